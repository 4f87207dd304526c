/*
 * Holds one account's identity strings and a set of service booleans, filled from the
 * access-details reply and also changed by screens through the setters. Each service comes as a
 * pair, a plain flag and an *enable flag, so one object can carry both a grant and whether that
 * grant is allowed. Nothing in the class ties the two flags of a pair together: a setter neither
 * checks nor changes its partner, so a screen that must keep a grant within what is allowed has to
 * enforce that itself.
 */
package com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse;

/**
 * One account and its services. In the customer/accessDetails reply the service flags tell what the
 * main user may grant on the account; the sub-user screens keep a list of these in which the plain
 * flags are what the sub user is granted and the *enable flags what may be granted.
 */
public class AccountsAccess {
    /**
     * The four strings are kept exactly as the server sends them; nothing here parses or checks
     * the account number, bank id, branch or type.
     */
    private String accountNo;
    private String bankId;
    private String branchName;
    private String accountType;
    /**
     * Every flag is a primitive boolean, so a key missing from the reply leaves it false, never
     * null. There are no name annotations, so under Gson's default naming the JSON keys are the
     * field names as written, such as ACHTransfer, fundenable and eStatements; renaming a field
     * changes the key it reads.
     */
    private boolean accountAccess;
    private boolean fundTransfer;
    private boolean fundenable;
    private boolean positivePay;
    private boolean positivepayenable;
    private boolean ACHTransfer;
    private boolean achenable;
    private boolean wireTransfer;
    private boolean wireenable;
    private boolean eStatements;
    private boolean estatementsenable;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Getter prefixes differ: accountAccess and the *enable flags use get, while the services use
     * is, so callers must use each name exactly as it stands.
     */
    public boolean getAccountAccess() {
        return accountAccess;
    }

    public void setAccountAccess(boolean accountAccess) {
        this.accountAccess = accountAccess;
    }

    public boolean isFundTransfer() {
        return fundTransfer;
    }

    public void setFundTransfer(boolean fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    public boolean getFundenable() {
        return fundenable;
    }

    public void setFundenable(boolean fundenable) {
        this.fundenable = fundenable;
    }

    public boolean isPositivePay() {
        return positivePay;
    }

    public void setPositivePay(boolean positivePay) {
        this.positivePay = positivePay;
    }

    public boolean getPositivepayenable() {
        return positivepayenable;
    }

    public void setPositivepayenable(boolean positivepayenable) {
        this.positivepayenable = positivepayenable;
    }

    public boolean isACHTransfer() {
        return ACHTransfer;
    }

    public void setACHTransfer(boolean ACHTransfer) {
        this.ACHTransfer = ACHTransfer;
    }

    public boolean getAchenable() {
        return achenable;
    }

    public void setAchenable(boolean achenable) {
        this.achenable = achenable;
    }

    public boolean isWireTransfer() {
        return wireTransfer;
    }

    public void setWireTransfer(boolean wireTransfer) {
        this.wireTransfer = wireTransfer;
    }

    public boolean getWireenable() {
        return wireenable;
    }

    public void setWireenable(boolean wireenable) {
        this.wireenable = wireenable;
    }

    public boolean iseStatements() {
        return eStatements;
    }

    /**
     * seteStatements and iseStatements keep the field's lowercase e after the prefix, matching the
     * field name eStatements.
     */
    public void seteStatements(boolean eStatements) {
        this.eStatements = eStatements;
    }

    public boolean getEstatementsenable() {
        return estatementsenable;
    }

    public void setEstatementsenable(boolean estatementsenable) {
        this.estatementsenable = estatementsenable;
    }
}
