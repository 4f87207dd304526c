/*
 * Wraps the delete reply in the same shape as the other message-only positive pay replies: an int
 * status and a ResponseData holding one message string, each with a plain getter and setter.
 */
package com.ixbebex.arya3.serverobjects.positivepay;

/**
 * Reply to delete/issue/input: {"status":200,"responseData":{"message":"..."}}.
 */
public class HistoryDeleteResponse {
    private int status;
    private ResponseData responseData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData {
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
