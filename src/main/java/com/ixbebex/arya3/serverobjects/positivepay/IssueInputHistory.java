/*
 * Maps the list/issue/input reply onto an int status and an array of ResponseData rows, one for
 * each cheque entered before. Each row is keyed by issueInputId and has a selected flag that lives
 * only on the device. All row values are text, and the accessors store and return references
 * without copying them.
 */
package com.ixbebex.arya3.serverobjects.positivepay;

/**
 * Reply to list/issue/input: {"status":200,"responseData":[{"issueInputId","accountNo","checkNo",
 * "issueDate","amount","payeeName","status"}, ...]}. selected is the row's check state on this
 * device; the server does not send it.
 */
public class IssueInputHistory {
    private int status;
    /**
     * getResponseData returns this same array, so calling setSelected on one of its elements
     * changes the row held here.
     */
    private ResponseData[] responseData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResponseData[] getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData[] responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData {
        /**
         * The row's identifier in this list, kept apart from the cheque number in checkNo.
         */
        private String issueInputId;
        private String accountNo;
        private String checkNo;
        private String issueDate;
        private String amount;
        private String payeeName;
        /**
         * The server's text status for the row, not the same as the int status of the whole reply.
         */
        private String status;
        /**
         * Starts false because the reply carries no selected member; only setSelected changes it.
         */
        private boolean selected;

        public String getIssueInputId() {
            return issueInputId;
        }

        public void setIssueInputId(String issueInputId) {
            this.issueInputId = issueInputId;
        }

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
