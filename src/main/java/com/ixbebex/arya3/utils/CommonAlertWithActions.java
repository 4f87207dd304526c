package com.ixbebex.arya3.utils;

/** The two answers of a yes/no alert. */
public interface CommonAlertWithActions {
    void actionYes();

    void actionNo();
}
