/*
 * A flat record of one ACH recipient with bank routing details, a default amount and addenda.
 * Lists of these are bound from a responseData array, and every value stays text.
 */
package com.ixbebex.arya3.serverobjects.achmanualrecipientsresponse;

/**
 * An ACH recipient of the signed-in user.
 */
public class AchManualRecipientsResponseData {
    private String recipientId;
    private String recipientName;
    private String accountNo;
    private String accountType;
    private String routingNumber;
    private String bankName;
    /**
     * The amount stays text as sent. Parse it before doing any arithmetic.
     */
    private String amount;
    private String addenda;

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAmount() {
        return amount;
    }

    public String getAddenda() {
        return addenda;
    }
}
