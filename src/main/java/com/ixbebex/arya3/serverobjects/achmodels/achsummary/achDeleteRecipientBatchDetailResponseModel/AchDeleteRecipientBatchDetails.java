/*
 * Binds only the reply's responseData.message. No status field exists, so success must be judged
 * before this is read.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achDeleteRecipientBatchDetailResponseModel;

/**
 * The reply to removing recipients from a batch.
 */
public class AchDeleteRecipientBatchDetails {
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
