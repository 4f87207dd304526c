package com.ixbebex.arya3.serverobjects.accountwidgetstotalbalanceresponse;

/**
 * The reply to a total-balances widget update: the server's message and the stored setting.
 */
public class TotalBalanceSuccessResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;
        private boolean showTotalBalance;

        public String getMessage() {
            return message;
        }

        public boolean isShowTotalBalance() {
            return showTotalBalance;
        }
    }
}
