/*
 * Holds one account as parsed from the reply: text fields for identity, type and rates, three
 * Balance values each pairing an amount with a debit or credit marker, and two DateData wrappers.
 * Only nickName can change after parsing, through its setter.
 */
package com.ixbebex.arya3.serverobjects.CustomerInquiry;

/**
 * One account of the customer/inquiry reply. isFavourite is the text "true" or "false";
 * debitOrCredit is 1 for credit and 0 for debit.
 */
public class customerAccounts {
    private String accountNo;
    private String accountType;
    private String accountTypeDesc;
    private String productTypeName;
    private String nickName;
    private String isFavourite;
    /**
     * A boxed Boolean, so it is null when the reply leaves it out, and unboxing it without a check
     * would throw.
     */
    private Boolean isHideStatus;
    private Balance availableBalance;
    private Balance principleBalance;
    private Balance ytdInterest;
    private String rateOfInterest;
    /**
     * Plain text, unlike maturityDate and dueDate, which arrive wrapped in DateData.
     */
    private String openDate;
    private String installmentAmount;
    private DateData maturityDate;
    private DateData dueDate;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountTypeDesc() {
        return accountTypeDesc;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The only setter, so a renamed account can be updated in place without loading the reply
     * again.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIsFavourite() {
        return isFavourite;
    }

    public Boolean getIsHideStatus() {
        return isHideStatus;
    }

    public Balance getAvailableBalance() {
        return availableBalance;
    }

    public Balance getPrincipleBalance() {
        return principleBalance;
    }

    public Balance getYtdInterest() {
        return ytdInterest;
    }

    public String getRateOfInterest() {
        return rateOfInterest;
    }

    public String getOpenDate() {
        return openDate;
    }

    public String getInstallmentAmount() {
        return installmentAmount;
    }

    public DateData getMaturityDate() {
        return maturityDate;
    }

    public DateData getDueDate() {
        return dueDate;
    }

    /**
     * The amount stays as text. debitOrCredit is a primitive int, so a missing marker reads as 0,
     * the debit value.
     */
    public static class Balance {
        private String amount;
        private int debitOrCredit;

        public String getAmount() {
            return amount;
        }

        public int getDebitOrCredit() {
            return debitOrCredit;
        }
    }

    /**
     * Wraps a single date string, matching a nested object in the reply rather than a bare string.
     */
    public static class DateData {
        private String date;

        public String getDate() {
            return date;
        }
    }
}
