/*
 * Holds the saved recipients as an array of read-only entries. Each entry carries its naming,
 * account and identifier values as plain strings. With no setters, the values come only from
 * deserialization.
 */
package com.ixbebex.arya3.serverobjects.getrecipientlistresponse;

/**
 * The customer's saved transfer recipients, one entry each.
 */
public class GetRecipientListResponse {
    /**
     * Null when the reply lacks the array, and zero-length when it sends an empty list.
     */
    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String beneficiaryName;
        private String recipientBankAcc;
        private String accountType;
        private String customerId;
        private String thirdPartyBeneficiaryId;

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public String getRecipientBankAcc() {
            return recipientBankAcc;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getThirdPartyBeneficiaryId() {
            return thirdPartyBeneficiaryId;
        }
    }
}
