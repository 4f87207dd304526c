/*
 * Binds only responseData.message. Any status in the reply is not read into this object.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achExcludeRecipientResponseModel;

/**
 * The reply to excluding recipients of a batch.
 */
public class AchExcludeRecipient {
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
