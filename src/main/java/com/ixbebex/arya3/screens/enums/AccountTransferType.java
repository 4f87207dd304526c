/*
 * Tells a transfer between own accounts from one to someone else.
 */
package com.ixbebex.arya3.screens.enums;

public enum AccountTransferType {
    MYACCOUNTS, SOMEONE_ELSE
}
