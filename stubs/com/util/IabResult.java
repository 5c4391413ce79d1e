package com.util;

/**
 * Stand-in for the in-app billing result (see IabHelper): a response code, 0 meaning success.
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
