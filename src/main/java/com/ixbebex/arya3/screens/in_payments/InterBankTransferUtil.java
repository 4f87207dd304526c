package com.ixbebex.arya3.screens.in_payments;

import java.util.LinkedHashMap;

/**
 * Shared state of the inter-bank transfer screens.
 */
public class InterBankTransferUtil {

    /**
     * Recipient account types, code to label, in the order the login configuration lists them.
     * InterBankAddRecipient rebuilds it with a placeholder first.
     */
    public static LinkedHashMap<String, String> accountTypes = new LinkedHashMap<>();
}
