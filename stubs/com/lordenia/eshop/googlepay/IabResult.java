// Stand-in for the Google Play billing helper's IabResult (the app's copy of the Play billing sample code, not in
// the tree): the outcome of a billing call. Response 0 is success.
package com.lordenia.eshop.googlepay;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelperTb.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
