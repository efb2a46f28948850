/*
 * Same layout as the begin response, with userCostGold added as field 4, so fields 1-3 decode
 * identically.
 */
package com.d.net.protocol;

/**
 * 1v1 每次扣费的应答：userCostGold 为本次扣费，其余同开始计费应答
 */
public class OneVOneUserCostResponse extends ThriftStruct {

    public int userAccountId;
    public int userAccountGold;
    public int userAccountBean;
    public int userCostGold;

    public OneVOneUserCostResponse() {
        super("userAccountId", "userAccountGold", "userAccountBean", "userCostGold");
    }
}
