package com.ixbebex.arya3.serverobjects;

/**
 * The reply to a nickname change: status 200 and the server's message.
 */
public class Nicknameresponse {
    private int status;
    private ResponseData responseData;

    public int getStatus() {
        return status;
    }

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
