/*
 * errorCode is encoded as i32 field 1 and errorMsg as string field 2.
 */
package com.d.net.protocol;

/**
 * 错误应答（余额不足等）
 */
public class ErrorResponse extends ThriftStruct {

    public int errorCode;
    public String errorMsg;

    public ErrorResponse() {
        super("errorCode", "errorMsg");
    }
}
