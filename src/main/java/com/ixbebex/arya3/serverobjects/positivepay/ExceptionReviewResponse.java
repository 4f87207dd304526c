/*
 * Maps the exceptions list reply onto an int status and an array of ResponseData rows, each one a
 * cheque listed for review. Each row also has a selected flag that is kept on the device. A row's
 * identifier sits in _id, and its getter and setter keep the leading underscore. Every other row
 * value is text.
 */
package com.ixbebex.arya3.serverobjects.positivepay;

/**
 * Reply to user/pospay/exceptions: {"status":200,"responseData":[{"_id","accountNo","checkNo","date",
 * "amount","payeeName","remarks","status"}, ...]}. selected is the row's check state on this
 * device; the server does not send it.
 */
public class ExceptionReviewResponse {
    private int status;
    /**
     * Null until set, and may be empty; getResponseData hands back this same array rather than a
     * copy.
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
         * The underscore matches the _id key of the reply shown above, and the accessor names keep
         * it too.
         */
        private String _id;
        private String accountNo;
        private String checkNo;
        private String date;
        private String amount;
        private String payeeName;
        private String remarks;
        /**
         * The row's review status as text from the server, separate from the selected flag, which
         * never comes from the reply.
         */
        private String status;
        /**
         * Starts false for each row because the reply has no selected member. Within this class
         * only setSelected changes it, and it records which rows are checked on this device.
         */
        private boolean selected;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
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
