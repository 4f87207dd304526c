package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse;

/**
 * The reply to linking a recipient to a template.
 */
public class AchLinkRecipientAddResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
