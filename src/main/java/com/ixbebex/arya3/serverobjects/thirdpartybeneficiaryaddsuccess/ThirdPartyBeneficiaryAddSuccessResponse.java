package com.ixbebex.arya3.serverobjects.thirdpartybeneficiaryaddsuccess;

/**
 * The first reading of an add-recipient reply: the next step the server asks for and, when it asks
 * for a name check, the account holder's full name.
 */
public class ThirdPartyBeneficiaryAddSuccessResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String nextStep;
        private String fullName;

        public String getNextStep() {
            return nextStep;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
