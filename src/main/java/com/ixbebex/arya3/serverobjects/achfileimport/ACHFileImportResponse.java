/*
 * Reads an ACH upload reply in one shape for both outcomes. status tells them apart: batchs holds
 * the parsed batches that a refused file still reports, fileError holds that file's errors, and
 * responseData holds the message. On status 200 the batches sit inside responseData instead, so
 * that case is read with ACHFileImportSuccessResponse. Each batch nests its recipients, and every
 * amount, date and code stays a string.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * The reply to an ACH file upload (plain JSON, not enveloped). A refused file carries its batches
 * at the top level and the validation errors in fileError: {"header":{..},"footer":{..},"<batch name>":{..}}.
 */
public class ACHFileImportResponse {
    /**
     * Reads 0 when the reply has no status key.
     */
    private int status;
    /**
     * The field name must match the JSON key exactly for it to be filled. It is null when the
     * reply has no top-level batches.
     */
    private ACHBatch[] batchs;
    /**
     * Typed Object because its keys include batch names that change from file to file. A JSON
     * object like this arrives as a map keyed by header, footer and each batch name, so read it by
     * key rather than through fixed fields.
     */
    private Object fileError;
    /**
     * Carries only the message. Whether the upload worked is read from status, not from here.
     */
    private ResponseData responseData;

    public int getStatus() {
        return status;
    }

    public ACHBatch[] getBatchs() {
        return batchs;
    }

    public Object getFileError() {
        return fileError;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * One parsed batch with its account, schedule and SEC code. Every value is kept as text.
     */
    public static class ACHBatch {
        private String batchName;
        private String accountNo;
        private String batchId;
        private String secCode;
        private String batchDescription;
        private String scheduleType;
        private String dateNextScheduled;
        /**
         * The total as the server sent it. Parse it before doing any arithmetic.
         */
        private String totalDebitAmountInBatch;
        /**
         * Null when the batch has no recipients key, so check it before looping.
         */
        private ACHBatchRecipient[] recipients;

        public String getBatchName() {
            return batchName;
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

        public String getDateNextScheduled() {
            return dateNextScheduled;
        }

        public String getTotalDebitAmountInBatch() {
            return totalDebitAmountInBatch;
        }

        public ACHBatchRecipient[] getRecipients() {
            return recipients;
        }

        /**
         * One recipient line of a batch, with account, routing and transaction code, all as text.
         */
        public static class ACHBatchRecipient {
            private String recipientName;
            private String transactionCode;
            private String accountNo;
            private String routingNumber;
            private String recipientId;
            /**
             * The line amount as text. Nothing here adds these up, so totalDebitAmountInBatch is
             * the server's figure and is not checked against them.
             */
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
