package com.ixbebex.arya3.utils;

import com.ixbebex.arya3.dto.AccountTransactionData;

import java.util.List;

/** The transactions last listed, kept for the search screens. */
public class StaticAccountTransactionsList {
    public static List<AccountTransactionData> accountTransactionData;
}
