/*
 * Wraps the responseData array of recipient records. It is null when the reply lacks that key.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse;

/**
 * The ACH recipients offered for linking.
 */
public class AchLinkRecipientActivityResponse {
    private AchLinkRecipientActivityResponseData[] responseData;

    public AchLinkRecipientActivityResponseData[] getResponseData() {
        return responseData;
    }
}
