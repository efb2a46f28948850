package com.d.net.protocol;

/**
 * 1v1 付费方已结束（发给对方）
 */
public class OneVOneUserEndResponse extends ThriftStruct {
}
