package com.ixbebex.arya3.screens.in_payments;

/**
 * Names the inter-bank transfer feature; its simple name is the log tag of the fund transfer tab.
 */
public class InterBankTransfer {
}
