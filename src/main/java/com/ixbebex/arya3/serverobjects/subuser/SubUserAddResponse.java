package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of supervisor/add/user and supervisor/update/user: a message, and a nextStep when the server asks for a further step.
 */
public class SubUserAddResponse {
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
        private String nextStep;

        public String getMessage() {
            return message;
        }

        public String getNextStep() {
            return nextStep;
        }
    }
}
