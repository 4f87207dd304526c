package com.ixbebex.arya3.utils;

import com.ixbebex.arya3.dto.AccountData;
import com.ixbebex.arya3.dto.AccountsReorderData;

import java.util.List;

/** The account lists of the home screen, kept for the screens opened from it. */
public class StaticVariableAcccountsList {
    public static List<AccountsReorderData> accountList;
    public static List<AccountData> dataFavAcctList;
    public static List<AccountData> dataDepositAcctList;
    public static List<AccountData> dataLoanAccList;
    public static List<AccountData> dataShareAccList;
}
