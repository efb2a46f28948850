/*
 * Maps each command to the number that SocketConnection.send casts to a short. Login, ping and
 * error codes sit at 1-6, and 1v1 call codes at 101-110, where 105 has no constant. Renumbering
 * breaks agreement with the peer.
 */
package com.d.net.protocol;

import org.apache.thrift.TEnum;

/**
 * 报文命令号（报文头里的 cmd）
 */
public enum MessageType implements TEnum {
    LoginRequest(1),
    LoginResponse(2),
    PingRequest(3),
    PingResponse(4),
    ErrorResponse(5),
    AnotherLoginResponse(6),
    OneVOneUserBeginRequest(101),
    OneVOneUserBeginResponse(102),
    OneVOneAnchorBeginRequest(103),
    OneVOneAnchorBeginResponse(104),
    OneVOneUserCostResponse(106),
    OneVOneUserEndRequest(107),
    OneVOneUserEndResponse(108),
    OneVOneAnchorEndRequest(109),
    OneVOneAnchorEndResponse(110);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
