/*
 * Read-only two-level model: getResponseData, then getAccountSummaryData, reach the summary; both
 * fields lack setters, and a field never assigned stays null.
 */
package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * Reply of account/inquiry: the summary of one account.
 */
public class AccountInquiry {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private AccountSummaryData accountSummaryData;

        public AccountSummaryData getAccountSummaryData() {
            return accountSummaryData;
        }
    }
}
