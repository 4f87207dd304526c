/*
 * Picks the style of a custom alert: success or error.
 */
package com.ixbebex.arya3.screens.enums;

public enum AlertType {
    SUCCESS, ERROR
}
