/*
 * Three transaction type constants: Basic, Detailed and Standard.
 */
package com.ixbebex.arya3.screens.enums;

public enum TransactionType {
    Basic, Detailed, Standard
}
