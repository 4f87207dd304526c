package com.ixbebex.arya3.utils;

/** Runs once the user has closed an alert. */
public interface CustomAlert {
    void alertComplete();
}
