/*
 * userId, token and anchorId are fields 1, 2 and 3. token has no setter and is assigned directly;
 * a null token is left out when the message is written.
 */
package com.d.net.protocol;

/**
 * 登录：用户号、令牌、主播号
 */
public class LoginRequest extends ThriftStruct {

    public int userId;
    public String token;
    public int anchorId;

    public LoginRequest() {
        super("userId", "token", "anchorId");
    }

    public LoginRequest setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public LoginRequest setAnchorId(int anchorId) {
        this.anchorId = anchorId;
        return this;
    }
}
