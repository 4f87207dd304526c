package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achLinkOrCreateRecipientModel;

/**
 * The reply to adding a recipient to a batch.
 */
public class AchCreateRecipient {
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
