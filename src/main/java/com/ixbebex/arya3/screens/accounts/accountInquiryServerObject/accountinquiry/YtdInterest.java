package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * An amount of the account summary. Nothing reads it yet.
 */
public class YtdInterest {
    private String currency;
    private String amount;
}
