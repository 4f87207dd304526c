/*
 * Holds the delete reply's message inside a nested block. getResponseData() returns null when the
 * reply has no responseData, so check it before reading the message.
 */
package com.ixbebex.arya3.serverobjects.interbanktransferresponse;

/**
 * Reply of in/interBankTransfer/deleteTransaction.
 */
public class InterBankTransferPendingDeleteResponse {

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
