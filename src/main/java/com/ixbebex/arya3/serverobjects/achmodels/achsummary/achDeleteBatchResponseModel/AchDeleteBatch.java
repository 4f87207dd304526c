/*
 * Binds only responseData.message. Any status in the reply is not read into this object.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achDeleteBatchResponseModel;

/**
 * The reply to deleting a batch.
 */
public class AchDeleteBatch {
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
