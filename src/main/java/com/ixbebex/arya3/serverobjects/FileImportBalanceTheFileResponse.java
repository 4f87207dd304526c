/*
 * Holds the parsed reply to an issue file import. It carries an integer status, a message, and one
 * entry per check with account, check number, issue date, amount, payee and a status string.
 */
package com.ixbebex.arya3.serverobjects;

/**
 * The reply to a positive pay issue file import: each check of the file with its status.
 */
public class FileImportBalanceTheFileResponse {
    /**
     * The top-level status code, kept apart from the per-check status strings below.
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
        /**
         * Null when the reply omits the list; each entry is one check row.
         */
        private FileImportFinalResponse[] finalResponse;

        public String getMessage() {
            return message;
        }

        public FileImportFinalResponse[] getFinalResponse() {
            return finalResponse;
        }

        public static class FileImportFinalResponse {
            private String accountNo;
            private String checkNo;
            private String issueDate;
            /**
             * The amount and issue date stay as text, in the reply's own format.
             */
            private String amount;
            private String payeeName;
            private String status;

            public String getAccountNo() {
                return accountNo;
            }

            public String getCheckNo() {
                return checkNo;
            }

            public String getIssueDate() {
                return issueDate;
            }

            public String getAmount() {
                return amount;
            }

            public String getPayeeName() {
                return payeeName;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
