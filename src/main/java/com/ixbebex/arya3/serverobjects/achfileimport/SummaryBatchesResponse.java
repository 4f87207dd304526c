/*
 * Binds an array of batches for one imported file, each with schedule and processing dates, a
 * debit total and nested recipient lines. The fields match ApprovalFileBatchListResponse one for
 * one, but the types are separate. A batch read here cannot be handed to code that expects the
 * approval type without copying it.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * The batches of one imported file, as listed on its summary.
 */
public class SummaryBatchesResponse {
    /**
     * Null when the reply lacks responseData. An empty JSON array gives a zero-length array.
     */
    private SummaryResponseData[] responseData;

    public SummaryResponseData[] getResponseData() {
        return responseData;
    }

    /**
     * One batch of the file. Dates and amounts are text as sent.
     */
    public static class SummaryResponseData {
        private String batchName;
        private String dateScheduled;
        private String accountNo;
        private String batchId;
        private String secCode;
        private String batchDescription;
        private String scheduleType;
        private String dateLastProcessed;
        /**
         * The debit total as text. Parse it before doing any arithmetic.
         */
        private String debit;
        /**
         * Null when the batch has no recipients key, so check it before looping.
         */
        private SummaryRecipientsData[] recipients;

        public String getBatchName() {
            return batchName;
        }

        public String getDateScheduled() {
            return dateScheduled;
        }

        public String getAccountNo() {
            return accountNo;
        }

        public String getBatchId() {
            return batchId;
        }

        public String getSecCode() {
            return secCode;
        }

        public String getBatchDescription() {
            return batchDescription;
        }

        public String getScheduleType() {
            return scheduleType;
        }

        public String getDateLastProcessed() {
            return dateLastProcessed;
        }

        public String getDebit() {
            return debit;
        }

        public SummaryRecipientsData[] getRecipients() {
            return recipients;
        }

        /**
         * A recipient line with account, routing, transaction code, amount and addenda, all as
         * text.
         */
        public static class SummaryRecipientsData {
            private String recipientName;
            private String transactionCode;
            private String accountNo;
            private String routingNumber;
            private String recipientId;
            private String amount;
            private String addenda;

            public String getRecipientName() {
                return recipientName;
            }

            public String getTransactionCode() {
                return transactionCode;
            }

            public String getAccountNo() {
                return accountNo;
            }

            public String getRoutingNumber() {
                return routingNumber;
            }

            public String getRecipientId() {
                return recipientId;
            }

            public String getAmount() {
                return amount;
            }

            public String getAddenda() {
                return addenda;
            }
        }
    }
}
