package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * An amount of the account summary, as a numeric string.
 */
public class AmountNextPayment {
    private String amount;

    public String getAmount() {
        return amount;
    }
}
