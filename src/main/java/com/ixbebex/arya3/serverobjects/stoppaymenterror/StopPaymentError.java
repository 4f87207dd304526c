/*
 * Keeps only the message from the stop/payment error body. The body's status member has no field
 * here, so it is not held.
 */
package com.ixbebex.arya3.serverobjects.stoppaymenterror;

/**
 * The error body of stop/payment: {"status":"400","responseData":{"message":"..."}}.
 */
public class StopPaymentError {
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
