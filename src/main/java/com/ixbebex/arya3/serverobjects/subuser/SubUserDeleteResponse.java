package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of supervisor/delete/user, also read from the error body of supervisor/update/user.
 */
public class SubUserDeleteResponse {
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
