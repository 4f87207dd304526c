/*
 * Maps the inquiry JSON into a three-level tree: responseData holds a record count and an array of
 * date groups, each group holds the entries for its date, and each entry carries amounts, codes
 * and two wrapped dates. Callers loop over getTransactions() and then over each group's
 * getTransactionsData(), checking each array for null first.
 */
package com.ixbebex.arya3.serverobjects.transactionInquiry;

/**
 * Reply of v3/transaction/inquiry: the account's transactions grouped by date.
 * debitOrCredit is "CREDIT"/"DEBIT" or "1"/"0".
 */
public class TransactionInquiry {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        /**
         * A primitive int, so a reply without this key reads as 0; the value is taken as sent and
         * is not checked against how many entries the arrays hold.
         */
        private int totalRecords;
        private Transactions[] transactions;

        public int getTotalRecords() {
            return totalRecords;
        }

        public Transactions[] getTransactions() {
            return transactions;
        }
    }

    public static class Transactions {
        private String date;
        private TransactionsData[] transactionsData;

        public String getDate() {
            return date;
        }

        public TransactionsData[] getTransactionsData() {
            return transactionsData;
        }
    }

    public static class TransactionsData {
        /**
         * Money values, including principal, interest and otherCR, stay strings as the server
         * formats them, so any sum or comparison needs parsing by the caller.
         */
        private String currentAmount;
        private String stmtRunningBal;
        private String description;
        private String reference;
        private String debitOrCredit;
        /**
         * Dates arrive as objects with a date key rather than bare strings, so reading one takes
         * getPostedDate().getDate(), which throws a NullPointerException if the wrapper is absent.
         */
        private DateData postedDate;
        private DateData entryDate;
        private String sequence;
        private String checkNumber;
        private String transcode;
        /**
         * A boxed Boolean, so it is null rather than false when the key is missing; unboxing it
         * directly into a boolean would throw.
         */
        private Boolean isPaperItem;
        private String principal;
        private String interest;
        private String otherCR;

        public String getCurrentAmount() {
            return currentAmount;
        }

        public String getStmtRunningBal() {
            return stmtRunningBal;
        }

        public String getDescription() {
            return description;
        }

        public String getReference() {
            return reference;
        }

        public String getDebitOrCredit() {
            return debitOrCredit;
        }

        public DateData getPostedDate() {
            return postedDate;
        }

        public DateData getEntryDate() {
            return entryDate;
        }

        public String getSequence() {
            return sequence;
        }

        public String getCheckNumber() {
            return checkNumber;
        }

        public String getTranscode() {
            return transcode;
        }

        public Boolean getIsPaperItem() {
            return isPaperItem;
        }

        public String getPrincipal() {
            return principal;
        }

        public String getInterest() {
            return interest;
        }

        public String getOtherCR() {
            return otherCR;
        }
    }

    public static class DateData {
        private String date;

        public String getDate() {
            return date;
        }
    }
}
