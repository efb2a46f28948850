package com.d.net.protocol;

/**
 * 1v1 接收方已结束（发给对方）
 */
public class OneVOneAnchorEndResponse extends ThriftStruct {
}
