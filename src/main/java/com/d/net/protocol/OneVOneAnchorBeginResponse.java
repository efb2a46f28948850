package com.d.net.protocol;

/**
 * 1v1 接收方开始通话应答
 */
public class OneVOneAnchorBeginResponse extends ThriftStruct {
}
