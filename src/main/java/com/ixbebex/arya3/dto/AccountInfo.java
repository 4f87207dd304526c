package com.ixbebex.arya3.dto;

/**
 * One label/value row of an account summary. The value "IM HEADER" marks the row as a sub-header.
 */
public class AccountInfo {
    private final String label;
    private final String value;

    public AccountInfo(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
