package com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse;

/**
 * The ACH recipients of the signed-in user.
 */
public class AchManualRecipientsResponse {
    private AchManualRecipientsResponseData[] responseData;

    public AchManualRecipientsResponseData[] getResponseData() {
        return responseData;
    }
}
