/*
 * Holds one row for AccountStatementAdapter. A year header uses only year. A statement row
 * supplies month, dateOfMonth and the url that a tap downloads.
 */
package com.ixbebex.arya3.dto;

/**
 * One row of the statements list: a year header (type 0) or a statement (type 1).
 */
public class AccountTransactionsStatementData {
    /**
     * Used directly as the RecyclerView view type: 0 inflates the year layout, and any other value
     * inflates the statement layout.
     */
    private int type;
    private String year;
    private String month;
    private String dateOfMonth;
    private String accountNumber;
    private String accountTagId;
    private String statementId;
    private String url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDateOfMonth() {
        return dateOfMonth;
    }

    public void setDateOfMonth(String dateOfMonth) {
        this.dateOfMonth = dateOfMonth;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountTagId(String accountTagId) {
        this.accountTagId = accountTagId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Handed to DownloadManager as is, and the saved file's name is guessed from it.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
