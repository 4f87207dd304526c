/*
 * Holds the bank and branch name found for an IFSC code, alongside the reply's integer status.
 */
package com.ixbebex.arya3.serverobjects.InterbankIFSCValidationResponse;

/**
 * Reply of in/interBankTransfer/ifscSearch: the bank and branch an IFSC code belongs to.
 */
public class InterbankIFSCValidation {

    /**
     * A primitive int, so an absent status reads as 0.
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
        private String bankName;
        private String branchName;

        public String getBankName() {
            return bankName;
        }

        public String getBranchName() {
            return branchName;
        }
    }
}
