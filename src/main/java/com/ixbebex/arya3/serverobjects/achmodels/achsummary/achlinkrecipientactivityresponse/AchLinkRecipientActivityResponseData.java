/*
 * A flat record of one recipient with account and routing data, a default amount, a transaction
 * code with its description, an expiry date, addenda and an identification value. Every value is
 * text exactly as sent.
 */
package com.ixbebex.arya3.serverobjects.achmodels.achsummary.achlinkrecipientactivityresponse;

/**
 * An ACH recipient that can be added to a batch or linked to a template.
 */
public class AchLinkRecipientActivityResponseData {
    private String recipientId;
    private String recipientName;
    private String accountNo;
    private String accountType;
    private String routingNumber;
    private String bankName;
    private String amount;
    /**
     * The code and its description arrive as two fields. The description is not derived from the
     * code here.
     */
    private String transactionCode;
    private String transactionCodeDescription;
    /**
     * A date kept as text. No format is checked here.
     */
    private String expirationDate;
    private String addenda;
    /**
     * A separate value from recipientId. Do not use one in place of the other.
     */
    private String recipientIdentification;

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

    public String getTransactionCode() {
        return transactionCode;
    }

    public String getTransactionCodeDescription() {
        return transactionCodeDescription;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getAddenda() {
        return addenda;
    }

    public String getRecipientIdentification() {
        return recipientIdentification;
    }
}
