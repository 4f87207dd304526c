package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * The account's available balance. Nothing reads it yet.
 */
public class AvailableBalance {
    private String currency;
    private String amount;
    private int debitOrCredit;
}
