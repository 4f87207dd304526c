package com.ixbebex.arya3.screens.accounts;

import com.ixbebex.arya3.serverobjects.CustomerInquiry.customerAccounts;

/**
 * Holds the credit-union member account last opened from CUAccountOverView, for the account
 * screen it opens.
 */
public class AccountsUtil {
    public static customerAccounts customerAccounts;
}
