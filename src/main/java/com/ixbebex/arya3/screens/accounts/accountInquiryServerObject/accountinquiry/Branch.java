package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * The branch that holds the account.
 */
public class Branch {
    private String name;

    public String getName() {
        return name;
    }
}
