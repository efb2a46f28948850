package com.lordenia.eshop.util.dns;

/**
 * Outcome of one upload: retCode 0 on success, otherwise an error code with descMsg.
 */
public final class PublishResult {
    public int retCode;
    public String descMsg;

    PublishResult(int retCode, String descMsg) {
        this.retCode = retCode;
        this.descMsg = descMsg;
    }
}
