package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * A date of the account summary, as the server formats it.
 */
public class DateNextPayment {
    private String date;

    public String getDate() {
        return date;
    }
}
