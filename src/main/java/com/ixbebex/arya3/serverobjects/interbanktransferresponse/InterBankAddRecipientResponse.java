/*
 * Holds the add-recipient reply as a numeric status and a nested message, both read-only.
 */
package com.ixbebex.arya3.serverobjects.interbanktransferresponse;

/**
 * Reply of in/interBankTransfer/addRecipient.
 */
public class InterBankAddRecipientResponse {

    /**
     * Stays 0 when the reply has no status value.
     */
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
