/*
 * Holds one account's summary as plain fields, each reached through a getter and setter that store
 * and return values unchanged, with no parsing, defaults or validation. Identifiers, rates, counts
 * and some amounts and dates are kept as strings, while other amounts and dates sit in nested
 * wrapper types, some of which are declared here as inner classes. A field that is never set stays
 * null, or zero for the numeric fields inside the nested types.
 */
package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

public class AccountSummaryData {
    /**
     * These string fields keep numbers and dates as text; a caller doing arithmetic must parse
     * them and handle null or malformed values.
     */
    private String productTypeId;
    private String productTypeName;
    private String code;
    private String annualPercentage;
    private String accountCategory;
    private String netsanctionAmount;
    private String shareAmount;
    private String nextLoanEligibleDate;
    private String noofPendingInstallments;
    private String oldLoanPrincpal;
    private String otherDeduction;
    private String interest;
    /**
     * Null when never set; an empty array means there are no guarantor entries.
     */
    private Guarantors[] guarantorList;
    private String accountSubType;
    /**
     * The amount and date fields from here on use wrapper types; of these, only
     * PreviousYtdInterestPaid, OverdraftLimit, LedgerBalance and OpenDate are declared in this
     * class.
     */
    private AmountLastPayment amountLastPayment;
    private AmountNextPayment amountNextPayment;
    private DateNextPayment dateNextPayment;
    private AmountPayoff amountPayoff;
    private AvailableBalance availableBalance;
    private LedgerBalance ledgerBalance;
    private OverdraftLimit overdraftLimit;
    /**
     * Two accessor pairs share this one field: getPrimaryAccountOwner and getPrimaryOwnerData.
     */
    private PrimaryAccountOwner primaryAccountOwner;
    private Branch branch;
    private StatementDate statementDate;
    private MaturityDate maturityDate;
    private PrincipleBalance principleBalance;
    /**
     * The interest rate is a string while the principal balance beside it is a wrapper, so each
     * must be read through its own accessor type.
     */
    private String interestRate;
    private LoanAmount loanAmount;
    private String accountNo;
    private String accountStatmentAddress;
    private String accountStatus;
    private String iraPlanNumber;
    /**
     * term and tenure are independent fields; nothing here keeps them consistent with each other.
     */
    private String term;
    private String tenure;
    private String accountType;
    private String accountTypeDesc;
    private PreviousYtdInterestPaid previousYtdInterestPaid;
    /**
     * Accrued interest is text, while year-to-date interest is a YtdInterest wrapper.
     */
    private String interestAccrued;
    private YtdInterest ytdInterest;
    private OpenDate openDate;

    /**
     * Returned exactly as stored; no date format is checked or converted.
     */
    public String getNextLoanEligibleDate() {
        return nextLoanEligibleDate;
    }

    public void setNextLoanEligibleDate(String nextLoanEligibleDate) {
        this.nextLoanEligibleDate = nextLoanEligibleDate;
    }

    /**
     * A count kept as text, so it must be parsed before it is compared or used in arithmetic.
     */
    public String getNoofPendingInstallments() {
        return noofPendingInstallments;
    }

    public void setNoofPendingInstallments(String noofPendingInstallments) {
        this.noofPendingInstallments = noofPendingInstallments;
    }

    /**
     * Returns the stored array itself, so changing an element changes this object's data.
     */
    public Guarantors[] getGuarantorList() {
        return guarantorList;
    }

    /**
     * Keeps the caller's array reference; later edits the caller makes to it show up here.
     */
    public void setGuarantorList(Guarantors[] guarantorList) {
        this.guarantorList = guarantorList;
    }

    public String getOldLoanPrincpal() {
        return oldLoanPrincpal;
    }

    public void setOldLoanPrincpal(String oldLoanPrincpal) {
        this.oldLoanPrincpal = oldLoanPrincpal;
    }

    public String getOtherDeduction() {
        return otherDeduction;
    }

    public void setOtherDeduction(String otherDeduction) {
        this.otherDeduction = otherDeduction;
    }

    public String getNetsanctionAmount() {
        return netsanctionAmount;
    }

    public void setNetsanctionAmount(String netsanctionAmount) {
        this.netsanctionAmount = netsanctionAmount;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getShareAmount() {
        return shareAmount;
    }

    public void setShareAmount(String shareAmount) {
        this.shareAmount = shareAmount;
    }

    /**
     * Returns the same field as getPrimaryOwnerData, so a value set through either pair is seen by
     * both.
     */
    public PrimaryAccountOwner getPrimaryAccountOwner() {
        return primaryAccountOwner;
    }

    public void setPrimaryAccountOwner(PrimaryAccountOwner primaryAccountOwner) {
        this.primaryAccountOwner = primaryAccountOwner;
    }

    public String getTenure() {
        return tenure;
    }

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getAccountTypeDesc() {
        return accountTypeDesc;
    }

    public void setAccountTypeDesc(String accountTypeDesc) {
        this.accountTypeDesc = accountTypeDesc;
    }

    public AmountLastPayment getAmountLastPayment() {
        return amountLastPayment;
    }

    public void setAmountLastPayment(AmountLastPayment amountLastPayment) {
        this.amountLastPayment = amountLastPayment;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAccountCategory() {
        return accountCategory;
    }

    public void setAccountCategory(String accountCategory) {
        this.accountCategory = accountCategory;
    }

    /**
     * Same field as getPrimaryAccountOwner.
     */
    public PrimaryAccountOwner getPrimaryOwnerData() {
        return primaryAccountOwner;
    }

    /**
     * Replaces the value that getPrimaryAccountOwner returns as well.
     */
    public void setPrimaryOwnerData(PrimaryAccountOwner primaryOwnerData) {
        this.primaryAccountOwner = primaryOwnerData;
    }

    public AmountNextPayment getAmountNextPayment() {
        return amountNextPayment;
    }

    public void setAmountNextPayment(AmountNextPayment amountNextPayment) {
        this.amountNextPayment = amountNextPayment;
    }

    public YtdInterest getYtdInterest() {
        return ytdInterest;
    }

    public void setYtdInterest(YtdInterest ytdInterest) {
        this.ytdInterest = ytdInterest;
    }

    public String getAccountSubType() {
        return accountSubType;
    }

    public void setAccountSubType(String accountSubType) {
        this.accountSubType = accountSubType;
    }

    public DateNextPayment getDateNextPayment() {
        return dateNextPayment;
    }

    public void setDateNextPayment(DateNextPayment dateNextPayment) {
        this.dateNextPayment = dateNextPayment;
    }

    public AmountPayoff getAmountPayoff() {
        return amountPayoff;
    }

    public void setAmountPayoff(AmountPayoff amountPayoff) {
        this.amountPayoff = amountPayoff;
    }

    public StatementDate getStatementDate() {
        return statementDate;
    }

    public void setStatementDate(StatementDate statementDate) {
        this.statementDate = statementDate;
    }

    public Branch getBranch() {
        return branch;
    }

    public void setBranch(Branch branch) {
        this.branch = branch;
    }

    public AvailableBalance getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(AvailableBalance availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public MaturityDate getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(MaturityDate maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountStatmentAddress() {
        return accountStatmentAddress;
    }

    public void setAccountStatmentAddress(String accountStatmentAddress) {
        this.accountStatmentAddress = accountStatmentAddress;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getIraPlanNumber() {
        return iraPlanNumber;
    }

    public void setIraPlanNumber(String iraPlanNumber) {
        this.iraPlanNumber = iraPlanNumber;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    /**
     * Separate from annualPercentage; setting one never changes the other.
     */
    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public PrincipleBalance getPrincipleBalance() {
        return principleBalance;
    }

    public void setPrincipleBalance(PrincipleBalance principleBalance) {
        this.principleBalance = principleBalance;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public LoanAmount getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(LoanAmount loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getProductTypeId() {
        return productTypeId;
    }

    public void setProductTypeId(String productTypeId) {
        this.productTypeId = productTypeId;
    }

    public OverdraftLimit getOverdraftLimit() {
        return overdraftLimit;
    }

    public void setOverdraftLimit(OverdraftLimit overdraftLimit) {
        this.overdraftLimit = overdraftLimit;
    }

    public LedgerBalance getLedgerBalance() {
        return ledgerBalance;
    }

    public void setLedgerBalance(LedgerBalance ledgerBalance) {
        this.ledgerBalance = ledgerBalance;
    }

    public PreviousYtdInterestPaid getPreviousYtdInterestPaid() {
        return previousYtdInterestPaid;
    }

    public void setPreviousYtdInterestPaid(PreviousYtdInterestPaid previousYtdInterestPaid) {
        this.previousYtdInterestPaid = previousYtdInterestPaid;
    }

    public String getInterestAccrued() {
        return interestAccrued;
    }

    public void setInterestAccrued(String interestAccrued) {
        this.interestAccrued = interestAccrued;
    }

    public OpenDate getOpenDate() {
        return openDate;
    }

    public void setOpenDate(OpenDate openDate) {
        this.openDate = openDate;
    }

    /**
     * Text as stored; a value such as "7.5" must be parsed before any calculation.
     */
    public String getAnnualPercentage() {
        return annualPercentage;
    }

    public void setAnnualPercentage(String annualPercentage) {
        this.annualPercentage = annualPercentage;
    }

    /**
     * Inner classes here are non-static, so creating one from code needs an enclosing instance, as
     * in summary.new PreviousYtdInterestPaid().
     */
    public class PreviousYtdInterestPaid {
        private String currency;
        /**
         * A binary double: a decimal like 0.1 is held approximately, so rounding belongs at
         * display time.
         */
        private double amount;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    /**
     * Overdraft limit as a currency code plus an amount.
     */
    public class OverdraftLimit {
        private String currency;
        /**
         * Holds whole numbers only, unlike the double amounts of PreviousYtdInterestPaid and
         * LedgerBalance; the unset default 0 can't be told apart from a zero limit.
         */
        private int amount;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }


    /**
     * Ledger balance with an amount, a currency and a separate debit-or-credit code.
     */
    public class LedgerBalance {
        private String currency;
        private double amount;
        /**
         * An int code that nothing in this class interprets; it reads 0 until it is set.
         */
        private int debitOrCredit;

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getDebitOrCredit() {
            return debitOrCredit;
        }

        public void setDebitOrCredit(int debitOrCredit) {
            this.debitOrCredit = debitOrCredit;
        }
    }

    /**
     * Wraps a single date string; its format is never checked.
     */
    public class OpenDate {
        private String date;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * One guarantor entry: an account number and a customer name, both stored as text.
     */
    public class Guarantors {
        private String accountNumber;
        private String customerName;

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }
}
