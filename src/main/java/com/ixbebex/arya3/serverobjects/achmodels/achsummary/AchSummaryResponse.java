package com.ixbebex.arya3.serverobjects.achmodels.achsummary;

/**
 * The manual ACH batches of the signed-in user.
 */
public class AchSummaryResponse {
    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }
}
