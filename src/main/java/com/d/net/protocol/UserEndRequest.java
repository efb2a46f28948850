package com.d.net.protocol;

/**
 * 1v1 付费方结束计费
 */
public class UserEndRequest extends ThriftStruct {
}
