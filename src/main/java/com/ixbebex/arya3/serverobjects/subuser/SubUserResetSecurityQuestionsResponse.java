/*
 * Maps the reply to resetting a sub user's security questions; the message sits one level down, so
 * callers read getResponseData().getMessage(), which fails if responseData is absent.
 */
package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of reset/securityq.
 */
public class SubUserResetSecurityQuestionsResponse {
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
