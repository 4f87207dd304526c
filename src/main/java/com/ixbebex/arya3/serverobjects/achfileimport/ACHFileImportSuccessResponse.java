/*
 * Binds the 200 reply of an ACH upload, where the imported batches sit under responseData.batchs
 * rather than at the top level. The batch and recipient types repeat the fields of
 * ACHFileImportResponse's nested types but are separate classes. Values therefore cannot be passed
 * from one to the other without copying them field by field. There are only getters, so every
 * value comes from the JSON reply.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * The same upload reply read when its status is 200: the imported batches sit in responseData.
 */
public class ACHFileImportSuccessResponse {
    /**
     * Null when the body has no responseData object, as happens when a refused upload, which puts
     * batchs at the top level, is read with this class.
     */
    private ACHFileImportSuccessResponseData responseData;

    public ACHFileImportSuccessResponseData getResponseData() {
        return responseData;
    }

    public static class ACHFileImportSuccessResponseData {
        /**
         * The JSON key must be batchs, spelled as the field. Each entry is one imported batch.
         */
        private ACHFileImportSuccessBatch[] batchs;

        public ACHFileImportSuccessBatch[] getBatchs() {
            return batchs;
        }

        /**
         * One imported batch, with account, SEC code, schedule and next run date, all as text.
         */
        public static class ACHFileImportSuccessBatch {
            private String batchName;
            private String accountNo;
            private String batchId;
            private String secCode;
            private String batchDescription;
            private String scheduleType;
            private String dateNextScheduled;
            /**
             * The batch total as the server's text. It is not recomputed from the recipients'
             * amounts.
             */
            private String totalDebitAmountInBatch;
            /**
             * The recipient lines of the batch. Null when the key is absent.
             */
            private ACHFileImportSuccessRecipient[] recipients;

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

            public ACHFileImportSuccessRecipient[] getRecipients() {
                return recipients;
            }

            /**
             * One recipient line of an imported batch. It has the same fields as the
             * refused-upload recipient but is a distinct type.
             */
            public static class ACHFileImportSuccessRecipient {
                private String recipientName;
                private String transactionCode;
                private String accountNo;
                private String routingNumber;
                private String recipientId;
                /**
                 * The amount stays a String, so "125.00" is held as text. Convert it before
                 * comparing or adding.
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
}
