package com.ixbebex.arya3.dto;

/**
 * One row of an imported positive pay CSV file. Transaction_Indicator holds the status computed
 * for the row (Pending, Void, Delete, Duplicate, Invalid Date or Account Not Mapped to Customer).
 */
public class PositivePayIssueCSV {

    private String accountNo;
    private String checkNo;
    private String transaction_Indicator;
    private String date;
    private String amount;
    private String payeeName;
    private String fileName;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getCheckNo() {
        return checkNo;
    }

    public void setCheckNo(String checkNo) {
        this.checkNo = checkNo;
    }

    public String getTransaction_Indicator() {
        return transaction_Indicator;
    }

    public void setTransaction_Indicator(String transaction_Indicator) {
        this.transaction_Indicator = transaction_Indicator;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
