package com.d.net.protocol;

/**
 * 心跳应答
 */
public class PingResponse extends ThriftStruct {
}
