/*
 * Holds the inter-bank recipient list as an array of read-only entries. Each entry carries the
 * recipient's naming, account, bank, IFSC and identifier values as plain strings. There are no
 * setters, so an entry cannot be changed once deserialized.
 */
package com.ixbebex.arya3.serverobjects.interbankrecipientlistresponse;

/**
 * Reply of in/interBankTransfer/recipientList: the saved inter-bank recipients of the user.
 */
public class InterBankRecipientListResponse {

    /**
     * Null if the reply lacks the array, so check it before iterating or reading a length.
     */
    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String recipientName;
        private String recipientAccountNo;
        private String recipientIFSC;
        private String recipientBank;
        private String recipientId;
        private String recipientAccountType;

        public String getRecipientName() {
            return recipientName;
        }

        public String getRecipientAccountNo() {
            return recipientAccountNo;
        }

        public String getRecipientIFSC() {
            return recipientIFSC;
        }

        public String getRecipientBank() {
            return recipientBank;
        }

        public String getRecipientId() {
            return recipientId;
        }

        public String getRecipientAccountType() {
            return recipientAccountType;
        }
    }
}
