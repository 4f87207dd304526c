/*
 * Has no fields of its own, so only the nested types hold data. SummaryResponseData describes one
 * manual batch with its transaction type, status, creator, schedule, company details and credit
 * and debit totals. SummaryRecipients is declared inside it but is not a field of it, so
 * recipients are bound on their own rather than through a batch.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * A manual batch summary; only its nested types are in use.
 */
public class SummaryResponse {
    public static class SummaryResponseData {
        private String transType;
        private String status;
        private String createdByUserName;
        private String dateScheduled;
        private String batchName;
        private String accountNo;
        private String companyId;
        private String batchDescription;
        private String companyDescription;
        private String dateLastProcessed;
        /**
         * credit and debit are separate text totals. Neither is derived from the other here.
         */
        private String credit;
        private String debit;

        public String getTransType() {
            return transType;
        }

        public String getStatus() {
            return status;
        }

        public String getCreatedByUserName() {
            return createdByUserName;
        }

        public String getDateScheduled() {
            return dateScheduled;
        }

        public String getBatchName() {
            return batchName;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getBatchDescription() {
            return batchDescription;
        }

        public String getCompanyDescription() {
            return companyDescription;
        }

        public String getDateLastProcessed() {
            return dateLastProcessed;
        }

        public String getCredit() {
            return credit;
        }

        public String getDebit() {
            return debit;
        }

        /**
         * Holds only name, account and amount, fewer fields than the upload recipient types.
         */
        public static class SummaryRecipients {
            private String recipientName;
            private String accountNo;
            private String amount;

            public String getRecipientName() {
                return recipientName;
            }

            public String getAccountNo() {
                return accountNo;
            }

            public String getAmount() {
                return amount;
            }
        }
    }
}
