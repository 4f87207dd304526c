/*
 * Holds one history entry as six read-only strings. Its field names match those of the
 * pending-transfer entry, so the same JSON shape fills both types.
 */
package com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse;

/**
 * One inter-bank transfer of the history reply.
 */
public class ResponseData {

    private String transactionId;
    private String recipientName;
    private String recipientBank;
    private String transactionDate;
    /**
     * Held as text, not a number; parse it before any arithmetic or numeric comparison.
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
