/*
 * Holds one row of the flat accounts list for AccountsReorderAdapter, which picks the layout from
 * type. Every value is fixed by the constructor except name, account type, nickname and the hidden
 * flag.
 */
package com.ixbebex.arya3.dto;

/**
 * One row of the flat accounts list: a section header (type 0, isHeader true, text holds the title)
 * or an account (type 1). The hidden flag collapses the row without removing it.
 */
public class AccountsReorderData {

    /**
     * Public and read directly by AccountsReorderAdapter.getItemViewType: 0 gives the header
     * layout, and any other value gives an account row.
     */
    public int type;
    private String text;
    private String accNo;
    private String accName;
    private String accType;
    private int creditOrDebit;
    private boolean isFav;
    private String nickName;
    /**
     * Kept as the raw string. The adapter formats it and strips every "-" before showing it.
     */
    private String availBalance;
    private boolean isHeader;
    /**
     * Boxed, but isAccHidden unboxes it, so a null passed to the constructor throws
     * NullPointerException when the row is bound.
     */
    private Boolean accHidden;

    public AccountsReorderData(int type, String text, String accNo, String accName, String accType, int creditOrDebit,
                               boolean isFav, String nickName, String availBalance, boolean isHeader, Boolean accHidden) {
        this.type = type;
        this.text = text;
        this.accNo = accNo;
        this.accName = accName;
        this.accType = accType;
        this.creditOrDebit = creditOrDebit;
        this.isFav = isFav;
        this.nickName = nickName;
        this.availBalance = availBalance;
        // Separate from type; the adapter chooses the layout by type, not by this flag.
        this.isHeader = isHeader;
        this.accHidden = accHidden;
    }

    public String getText() {
        return text;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public String getAccType() {
        return accType;
    }

    public void setAccType(String accType) {
        this.accType = accType;
    }

    public int getCreditOrDebit() {
        return creditOrDebit;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvailBalance() {
        return availBalance;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isAccHidden() {
        return accHidden;
    }

    public void setAccHidden(boolean accHidden) {
        this.accHidden = accHidden;
    }
}
