package com.ixbebex.arya3.serverobjects.interbanktransferresponse;

/**
 * Reply of in/interBankTransfer/getTIme: the note shown for a transfer type (NEFT, RTGS, IMPS).
 */
public class InterBankTransferTypeMessageResponse {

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
