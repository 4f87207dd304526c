/*
 * Two country constants, IN and US, used as enum values.
 */
package com.ixbebex.arya3.screens.enums;

public enum Country {
    IN, US
}
