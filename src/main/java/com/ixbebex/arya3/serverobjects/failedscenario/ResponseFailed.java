/*
 * Models the error body with its status kept as text and a nested message. Both levels have
 * getters and setters, and a missing responseData makes getResponseData() return null.
 */
package com.ixbebex.arya3.serverobjects.failedscenario;

/**
 * The error body the server sends with a refused request: {"status":"400","responseData":{"message":"..."}}.
 */
public class ResponseFailed {
    /**
     * A String, so compare it with "400" as text; a numeric comparison needs parsing first.
     */
    private String status;
    private ResponseData responseData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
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
