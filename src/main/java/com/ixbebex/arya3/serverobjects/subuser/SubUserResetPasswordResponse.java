/*
 * Maps the JSON reply to a sub user's password reset, where the one message string sits inside a
 * responseData object.
 */
package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of reset/password.
 */
public class SubUserResetPasswordResponse {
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
