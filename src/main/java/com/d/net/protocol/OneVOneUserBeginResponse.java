/*
 * Three i32 fields numbered 1-3 in declared order; any field absent from the wire keeps 0.
 */
package com.d.net.protocol;

/**
 * 1v1 开始计费应答：对付费方是其余额，对接收方是本次收入累计
 */
public class OneVOneUserBeginResponse extends ThriftStruct {

    public int userAccountId;
    public int userAccountGold;
    public int userAccountBean;

    public OneVOneUserBeginResponse() {
        super("userAccountId", "userAccountGold", "userAccountBean");
    }
}
