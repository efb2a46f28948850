package com.d.net.protocol;

/**
 * 心跳
 */
public class PingRequest extends ThriftStruct {
}
