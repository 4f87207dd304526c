package com.ixbebex.arya3.serverobjects.surity;

/**
 * Reply of surityGivenRq: the loans for which the customer stands surety.
 */
public class SurityResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private Response response;

        public Response getResponse() {
            return response;
        }
    }

    public static class Response {
        private LoansurityList[] loansurityList;

        public LoansurityList[] getLoansurityList() {
            return loansurityList;
        }
    }

    /**
     * One loan: its account number, the borrower's name and the loan amount.
     */
    public static class LoansurityList {
        private String accountNumber;
        private String customerName;
        private String loanAmount;

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getLoanAmount() {
            return loanAmount;
        }
    }
}
