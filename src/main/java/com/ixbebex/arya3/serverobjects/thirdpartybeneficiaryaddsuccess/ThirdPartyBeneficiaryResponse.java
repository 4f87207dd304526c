/*
 * Maps the final add-recipient reply: a message string and a nested Response with the recipient's
 * account, account type, name and thirdPartyBeneficiaryId. All values stay strings, the id
 * included, and any key absent from the reply leaves its field null. A reply without a response
 * object makes getResponse() return null, so callers check it before reading the recipient.
 */
package com.ixbebex.arya3.serverobjects.thirdpartybeneficiaryaddsuccess;

/**
 * The reply to a completed add-recipient request: the server's message and the saved recipient.
 */
public class ThirdPartyBeneficiaryResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;
        private Response response;

        public String getMessage() {
            return message;
        }

        public Response getResponse() {
            return response;
        }
    }

    public static class Response {
        private String recipientBankAcc;
        private String accountType;
        private String beneficiaryName;
        private String thirdPartyBeneficiaryId;

        public String getRecipientBankAcc() {
            return recipientBankAcc;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public String getThirdPartyBeneficiaryId() {
            return thirdPartyBeneficiaryId;
        }
    }
}
