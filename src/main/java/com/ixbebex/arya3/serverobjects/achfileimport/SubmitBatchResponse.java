/*
 * Only the message is bound. The numeric status in the reply has no field here, so it is dropped
 * when read.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * The reply to processing an imported file: {"status":200,"responseData":{"message":"..."}}.
 */
public class SubmitBatchResponse {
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
