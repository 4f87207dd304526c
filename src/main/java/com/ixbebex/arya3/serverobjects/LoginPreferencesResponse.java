package com.ixbebex.arya3.serverobjects;

/**
 * The reply to set/login/preferences. Only the message is read through this class; the screen reads
 * the changed factors from the decoded JSON itself.
 */
public class LoginPreferencesResponse {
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
