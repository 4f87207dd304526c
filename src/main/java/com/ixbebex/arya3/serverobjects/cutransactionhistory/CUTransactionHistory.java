package com.ixbebex.arya3.serverobjects.cutransactionhistory;

/**
 * Transaction history of a credit-union member account. The account screen only declares a field
 * of this type; nothing is read from it.
 */
public class CUTransactionHistory {
}
