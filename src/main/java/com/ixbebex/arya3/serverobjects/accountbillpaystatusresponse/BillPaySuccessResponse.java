package com.ixbebex.arya3.serverobjects.accountbillpaystatusresponse;

/**
 * The reply to a bill-pay widget update: a status and the server's message.
 */
public class BillPaySuccessResponse {
    private String status;
    private ResponseData responseData;

    public String getStatus() {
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
