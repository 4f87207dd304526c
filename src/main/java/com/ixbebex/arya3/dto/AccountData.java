/*
 * A mutable holder for one account row: its number, name, type, balance, nickname and favourite
 * flag, a hidden flag, a bank-id flag, a credit-or-debit marker, and a debit and a credit
 * transaction stored as separate field sets. Two static constants are exposed through static
 * getters, and the type field is a free int that nothing ties to them. Every member is a plain
 * getter or setter with no checks or conversion. The only shared state is the balance, which two
 * pairs of accessors read and write.
 */
package com.ixbebex.arya3.dto;

public class AccountData {

    // for list type

    private static final int HEADER_TYPE = 0;
    private static final int LIST_TYPE = 1;
    /**
     * Boxed Boolean, so it stays null until setHIdden is called; callers that unbox it in a
     * condition must check for null first or get a NullPointerException.
     */
    private Boolean isHIdden;
    private int data;
    private String text;
    /**
     * Nothing checks this value; a new object holds 0, which equals HEADER_TYPE (0) and not
     * LIST_TYPE (1), until setType is called.
     */
    private int type;

    private boolean isFav;
    /**
     * Starts as the empty string, so getNickName returns "" rather than null unless null is passed
     * to setNickName.
     */
    private String nickName = "";

    /**
     * Plain int starting at 0; no set of allowed values is enforced here.
     */
    private int creditORDebit = 0;

    public int getCreditORDebit() {
        return creditORDebit;
    }

    public void setCreditORDebit(int creditORDebit) {
        this.creditORDebit = creditORDebit;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String accNo;
    private String accountBalance;
    private String acctType;

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }


    // amount is stored as the account balance
    public void setAmount(String amount) {
        this.accountBalance = amount;
    }

    /**
     * Reads the same field as getAccountBalance, so both return whatever setAmount or
     * setAccountBalance wrote last.
     */
    public String getAmount() {
        return accountBalance;
    }

    public String getAcctType() {
        return acctType;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    private String accName;

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public AccountData() {
        super();

    }

    public String getAccNo() {
        return accNo;
    }


    public String getAccountBalance() {
        return accountBalance;
    }

    /**
     * Overwrites the value that setAmount stored, because both setters share one field.
     */
    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }


    /**
     * Static, so callers can read the constant without an instance.
     */
    public static int getHeaderType() {
        return HEADER_TYPE;
    }

    public static int getListType() {
        return LIST_TYPE;
    }

    private String transactionDebitTitle;
    private String transactionDebitDescription;
    /**
     * Amounts and balances are doubles starting at 0.0, unlike the text amounts in
     * AccountTransactionData.
     */
    private double transactionDebitAmount, transactionDebitBalance;
    private String transactionCreditTitle;
    private String transactionCreditDescription;
    private double transactionCreditAmount, transactionCreditBalance;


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

    public double getTransactionDebitAmount() {
        return transactionDebitAmount;
    }

    public void setTransactionDebitAmount(double transactionDebitAmount) {
        this.transactionDebitAmount = transactionDebitAmount;
    }

    public double getTransactionDebitBalance() {
        return transactionDebitBalance;
    }

    public void setTransactionDebitBalance(double transactionDebitBalance) {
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

    public double getTransactionCreditAmount() {
        return transactionCreditAmount;
    }

    public void setTransactionCreditAmount(double transactionCreditAmount) {
        this.transactionCreditAmount = transactionCreditAmount;
    }

    public double getTransactionCreditBalance() {
        return transactionCreditBalance;
    }

    public void setTransactionCreditBalance(double transactionCreditBalance) {
        this.transactionCreditBalance = transactionCreditBalance;
    }

    /**
     * Returns null until setHIdden has been called.
     */
    public Boolean getHIdden() {
        return isHIdden;
    }

    public void setHIdden(Boolean HIdden) {
        isHIdden = HIdden;
    }
    /**
     * A boolean flag despite the name, false until set; it holds no identifier.
     */
    private boolean bankId;

    public boolean isBankId() {
        return bankId;
    }

    public void setBankId(boolean bankId) {
        this.bankId = bankId;
    }
}
