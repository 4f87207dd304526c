/*
 * A mutable holder for one account transaction, with a debit set and a credit set of title,
 * description, amount and balance, plus account and check numbers, several date fields, a sequence
 * number, a code, paging and item-type values, and a few flags. Every member is a plain getter or
 * setter that stores or returns the value as given, with no parsing or validation. Defaults matter
 * to callers. The account number, check number, transaction type and the eight debit and credit
 * fields start as "", so their getters return "" until set. The remaining references start as
 * null, and the int fields start at 0.
 */
package com.ixbebex.arya3.dto;

import java.util.Date;

public class AccountTransactionData {

    /**
     * Starts at 0. The value is stored on each record as given, and nothing here counts records or
     * keeps the value in step across instances.
     */
    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Starts as null. This field is independent of dateOfTrans, entryDate, postedDate and
     * dateTime, so setting one never updates the others.
     */
    private String date;

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    private String interest;

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    private String principal;
    private int totalRecords;

    /**
     * Boxed Boolean that is null until set, so callers must check for null before unboxing it.
     */
    public Boolean getPaperItem() {
        return paperItem;
    }

    public void setPaperItem(Boolean paperItem) {
        this.paperItem = paperItem;
    }

    private Boolean paperItem;


    public String getDateOfTrans() {
        return dateOfTrans;
    }

    public void setDateOfTrans(String dateOfTrans) {
        this.dateOfTrans = dateOfTrans;
    }

    private String dateOfTrans;
    /**
     * Initialised to "" so callers can concatenate or compare these strings without a null check,
     * unless a setter is later passed null.
     */
    private String transactionType = "";
    private String transactionDebitTitle = "";
    private String transactionDebitDescription = "";
    /**
     * Amounts and balances are kept as text, so any string is accepted, including "" or a
     * non-numeric value; parsing and formatting are left to the caller.
     */
    private String transactionDebitAmount = "";
    private String transactionDebitBalance = "";
    private String accountNumber = "";
    private String checkNumber = "";
    private String transactionCreditTitle = "";
    private String transactionCreditDescription = "";
    private String transactionCreditAmount = "";
    private String transactionCreditBalance = "";
    /**
     * From here down, reference fields start as null and itemType starts at 0.
     */
    private String sequenceNumber;
    private String transCode;
    private String entryDate;
    private String postedDate;
    private int itemType;
    /**
     * Boxed Boolean that returns null until setV2 is called.
     */
    private Boolean v2;
    /**
     * The only typed date field. The setter keeps the caller's Date reference, so later changes to
     * that object show through getDateTime.
     */
    private Date dateTime;
    private String otherCR;

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionDebitTitle() {
        return transactionDebitTitle;
    }

    public void setTransactionDebitTitle(String transactionDebitTitle) {
        this.transactionDebitTitle = transactionDebitTitle;
    }

    public String getTransactionDebitDescription() {
        return transactionDebitDescription;
    }

    public void setTransactionDebitDescription(String transactionDebitDescription) {
        this.transactionDebitDescription = transactionDebitDescription;
    }

    public String getTransactionDebitAmount() {
        return transactionDebitAmount;
    }

    public void setTransactionDebitAmount(String transactionDebitAmount) {
        this.transactionDebitAmount = transactionDebitAmount;
    }

    public String getTransactionDebitBalance() {
        return transactionDebitBalance;
    }

    public void setTransactionDebitBalance(String transactionDebitBalance) {
        this.transactionDebitBalance = transactionDebitBalance;
    }

    public String getTransactionCreditTitle() {
        return transactionCreditTitle;
    }

    public void setTransactionCreditTitle(String transactionCreditTitle) {
        this.transactionCreditTitle = transactionCreditTitle;
    }

    public String getTransactionCreditDescription() {
        return transactionCreditDescription;
    }

    public void setTransactionCreditDescription(String transactionCreditDescription) {
        this.transactionCreditDescription = transactionCreditDescription;
    }

    public String getTransactionCreditAmount() {
        return transactionCreditAmount;
    }

    public void setTransactionCreditAmount(String transactionCreditAmount) {
        this.transactionCreditAmount = transactionCreditAmount;
    }

    public String getTransactionCreditBalance() {
        return transactionCreditBalance;
    }

    public void setTransactionCreditBalance(String transactionCreditBalance) {
        this.transactionCreditBalance = transactionCreditBalance;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Boolean getV2() {
        return v2;
    }

    public void setV2(Boolean v2) {
        this.v2 = v2;
    }

    public Date getDateTime() {
        return dateTime;
    }

    /**
     * Assigns the reference directly, without copying it.
     */
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Returns null until setOtherCR is called, unlike the credit fields, which start as "".
     */
    public String getOtherCR() {
        return otherCR;
    }

    public void setOtherCR(String otherCR) {
        this.otherCR = otherCR;
    }
}
