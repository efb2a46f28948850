/*
 * Thrift message with the single i32 receiverId as field 1; setReceiverId returns this, so it can
 * be built in one expression.
 */
package com.d.net.protocol;

/**
 * 1v1 付费方开始计费，receiverId 为对方
 */
public class UserBeginRequest extends ThriftStruct {

    public int receiverId;

    public UserBeginRequest() {
        super("receiverId");
    }

    public UserBeginRequest setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }
}
