package com.ixbebex.arya3.utils;

import com.ixbebex.arya3.dto.AccountTransferScheduledData;

import java.util.List;

/** The scheduled transfers last listed, kept for the search screen. */
public class StaticTransferScheduledList {
    public static List<AccountTransferScheduledData> accountTransferScheduledData;
}
