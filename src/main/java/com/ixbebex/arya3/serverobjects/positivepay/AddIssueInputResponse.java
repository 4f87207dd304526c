/*
 * Maps the add/issue/input reply onto three levels: an int status, a ResponseData with the overall
 * message, and an array of FinalResponse rows, one for each row the server reports back. Every
 * field is a bare property with a getter and a setter and no checks. Members that are never set
 * stay null, or 0 for status.
 */
package com.ixbebex.arya3.serverobjects.positivepay;

/**
 * Reply to add/issue/input: {"status":200,"responseData":{"message":"...","finalResponse":[
 * {"accountNo","checkNo","issueDate","amount","payeeName","status"}, ...]}}. finalResponse holds the
 * status the server gave each submitted row.
 */
public class AddIssueInputResponse {
    /**
     * Numeric here, unlike the text status of OTPSuccess; it reads 0 until set.
     */
    private int status;
    private ResponseData responseData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData {
        private String message;
        /**
         * May be null or empty. Each element pairs a submitted cheque's details with the server's
         * result for it, held in its own status field.
         */
        private FinalResponse[] finalResponse;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public FinalResponse[] getFinalResponse() {
            return finalResponse;
        }

        public void setFinalResponse(FinalResponse[] finalResponse) {
            this.finalResponse = finalResponse;
        }

        /**
         * One reported row. Every value, the amount included, is kept as text, so any arithmetic
         * or date handling must parse it first.
         */
        public static class FinalResponse {
            private String accountNo;
            private String checkNo;
            private String issueDate;
            private String amount;
            private String payeeName;
            /**
             * Per-row result text, separate from the int status of the whole reply. Two rows can
             * carry different values here while the reply as a whole reports 200.
             */
            private String status;

            public String getAccountNo() {
                return accountNo;
            }

            public void setAccountNo(String accountNo) {
                this.accountNo = accountNo;
            }

            public String getCheckNo() {
                return checkNo;
            }

            public void setCheckNo(String checkNo) {
                this.checkNo = checkNo;
            }

            public String getIssueDate() {
                return issueDate;
            }

            public void setIssueDate(String issueDate) {
                this.issueDate = issueDate;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPayeeName() {
                return payeeName;
            }

            public void setPayeeName(String payeeName) {
                this.payeeName = payeeName;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
