package com.ixbebex.arya3.utils;

import com.ixbebex.arya3.dto.AccountTransferRecipientsData;

import java.util.List;

/** The transfer recipients last listed, kept for the search screen. */
public class StaticAccountRecipientsList {
    public static List<AccountTransferRecipientsData> accountTransferRecipientsData;
}
