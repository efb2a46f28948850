/*
 * Thrift message with a single i32, receiverId, as field 1; the setter returns this for chaining.
 */
package com.d.net.protocol;

/**
 * 1v1 接收方开始通话，receiverId 为对方
 */
public class AnchorBeginRequest extends ThriftStruct {

    public int receiverId;

    public AnchorBeginRequest() {
        super("receiverId");
    }

    public AnchorBeginRequest setReceiverId(int receiverId) {
        this.receiverId = receiverId;
        return this;
    }
}
