/*
 * Models the statement list as a two-level tree: an array of yearly groups, each holding an array
 * of monthly statements with their account, ids and download url. Screens walk responseData, then
 * each group's statementList. The statement date is wrapped in DateData because it arrives as an
 * object of its own rather than as a plain string.
 */
package com.ixbebex.arya3.serverobjects.accountstatementlistresponsedata;

/**
 * Reply of v3/statement/download: the account's statements, one entry per year.
 */
public class AccountStatementListResponseData {
    /**
     * Null, not empty, when the reply has no responseData key.
     */
    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String year;
        private StatementList[] statementList;

        public String getYear() {
            return year;
        }

        public StatementList[] getStatementList() {
            return statementList;
        }
    }

    public static class StatementList {
        private String month;
        /**
         * The date arrives as an object {"date": "..."}, so its text is read through
         * getDate().getDate().
         */
        private DateData date;
        private String accountNumber;
        private String accountTagId;
        private String statementId;
        /**
         * Kept as the text sent; nothing here checks or builds the link.
         */
        private String url;

        public String getMonth() {
            return month;
        }

        public DateData getDate() {
            return date;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountTagId() {
            return accountTagId;
        }

        public String getStatementId() {
            return statementId;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class DateData {
        private String date;

        public String getDate() {
            return date;
        }
    }
}
