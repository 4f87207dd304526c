/*
 * Holds a numeric status and an array of pending transfers. Each entry keeps its id, recipient,
 * bank, date, amount and type as strings, so dates and amounts arrive unparsed. Callers must
 * format or parse them themselves.
 */
package com.ixbebex.arya3.serverobjects.interbanktransferresponse;

/**
 * Reply of in/interBankTransfer/getPendingTransactions: the transfers not yet carried out.
 */
public class InterBankTransferPendingResponse {

    private int status;
    /**
     * Null when the reply sends no list; an empty JSON array gives a zero-length array.
     */
    private InterBankTransferPendingResponseData[] responseData;

    public int getStatus() {
        return status;
    }

    public InterBankTransferPendingResponseData[] getResponseData() {
        return responseData;
    }

    public static class InterBankTransferPendingResponseData {
        private String transactionId;
        private String recipientName;
        private String recipientBank;
        private String transactionDate;
        /**
         * Held as text, so it must be parsed before arithmetic; for example, convert "1500.00" to
         * a BigDecimal before summing.
         */
        private String amount;
        private String transactionType;

        public String getTransactionId() {
            return transactionId;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public String getRecipientBank() {
            return recipientBank;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public String getAmount() {
            return amount;
        }

        public String getTransactionType() {
            return transactionType;
        }
    }
}
