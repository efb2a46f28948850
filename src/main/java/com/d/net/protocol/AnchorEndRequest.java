package com.d.net.protocol;

/**
 * 1v1 接收方结束通话
 */
public class AnchorEndRequest extends ThriftStruct {
}
