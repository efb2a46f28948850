package com.d.net.protocol;

/**
 * 登录应答：result 为 1 表示成功，否则 message 为原因
 */
public class LoginResponse extends ThriftStruct {

    public int result;
    public String message;

    public LoginResponse() {
        super("result", "message");
    }
}
