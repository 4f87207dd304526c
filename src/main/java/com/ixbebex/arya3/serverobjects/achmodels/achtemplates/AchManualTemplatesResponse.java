/*
 * Holds the ACH batch templates as an array of read-only entries. Each entry keeps its identifier,
 * name, account number and SEC code as strings.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achtemplates;

/**
 * The ACH batch templates (batch headers) of the signed-in user.
 */
public class AchManualTemplatesResponse {
    /**
     * Null when the reply carries no responseData array, so check it before iterating.
     */
    private AchManualTemplatesResponseData[] responseData;

    public AchManualTemplatesResponseData[] getResponseData() {
        return responseData;
    }

    public static class AchManualTemplatesResponseData {
        private String batchHeaderId;
        private String batchName;
        private String accountNo;
        private String secCode;

        public String getBatchHeaderId() {
            return batchHeaderId;
        }

        public String getBatchName() {
            return batchName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getSecCode() {
            return secCode;
        }
    }
}
