/*
 * Plain data holders mirror one section of a JSON payload. The outer class has one field per
 * screen. Each screen's settings sit in a static nested class, and some of those nest further:
 * loan pay types, recipient account types, activity overview and details, and alert visibility.
 * The Gson annotation import ties the shape to JSON by field name, so a field's name, or its
 * @SerializedName value, is the key it reads. Nothing is computed or validated here; getters and
 * setters only read and write fields. A section or key the payload lacks keeps the Java default:
 * null for objects and strings, false for booleans, 0 for ints.
 */
package com.ixbebex.arya3.serverobjects.loginresponse;

import com.google.gson.annotations.SerializedName;

/**
 * Per-screen settings sent with the login reply: which fields and options each screen shows.
 */
public class PagewiseConfig {
    /**
     * The eight section fields are independent: a payload may carry any mix of them, and each one
     * it omits stays null. Code that reaches into a screen's settings must null-check the section
     * before reading from it.
     */
    private ViewPersonalInfo viewPersonalInfo;
    private FundTransfer fundTransfer;
    private InterBankTransfer interBankTransfer;
    private StopPay stopPay;
    private PositivePay positivePay;
    private AccountActivitiesDetails accountActivitiesDetails;
    private Alerts alerts;
    private WireTransfer wireTransfer;

    /**
     * Accessors carry no logic, and Gson's default binding reads fields, not these methods.
     * Renaming a getter or setter changes only the Java API, while renaming a field changes the
     * JSON key it is filled from.
     */
    public ViewPersonalInfo getViewPersonalInfo() {
        return viewPersonalInfo;
    }

    public void setViewPersonalInfo(ViewPersonalInfo viewPersonalInfo) {
        this.viewPersonalInfo = viewPersonalInfo;
    }

    public FundTransfer getFundTransfer() {
        return fundTransfer;
    }

    public void setFundTransfer(FundTransfer fundTransfer) {
        this.fundTransfer = fundTransfer;
    }

    public InterBankTransfer getInterBankTransfer() {
        return interBankTransfer;
    }

    public void setInterBankTransfer(InterBankTransfer interBankTransfer) {
        this.interBankTransfer = interBankTransfer;
    }

    public StopPay getStopPay() {
        return stopPay;
    }

    public void setStopPay(StopPay stopPay) {
        this.stopPay = stopPay;
    }

    public PositivePay getPositivePay() {
        return positivePay;
    }

    public void setPositivePay(PositivePay positivePay) {
        this.positivePay = positivePay;
    }

    public AccountActivitiesDetails getAccountActivitiesDetails() {
        return accountActivitiesDetails;
    }

    public void setAccountActivitiesDetails(AccountActivitiesDetails accountActivitiesDetails) {
        this.accountActivitiesDetails = accountActivitiesDetails;
    }

    public Alerts getAlerts() {
        return alerts;
    }

    public void setAlerts(Alerts alerts) {
        this.alerts = alerts;
    }

    public WireTransfer getWireTransfer() {
        return wireTransfer;
    }

    public void setWireTransfer(WireTransfer wireTransfer) {
        this.wireTransfer = wireTransfer;
    }

    /**
     * Holds nine booleans, one per personal-info field. An empty JSON object for this section
     * leaves all nine false, the same as a section whose keys are all false.
     */
    public static class ViewPersonalInfo {
        private boolean userName;
        private boolean cellPhone;
        private boolean emailId;
        private boolean addressLine1;
        private boolean addressLine2;
        private boolean city;
        private boolean state;
        private boolean zip;
        private boolean country;

        /**
         * This class uses the isX form for its boolean accessors, but other nested classes in this
         * file use getX for booleans. Check which form the class uses before calling it.
         */
        public boolean isUserName() {
            return userName;
        }

        public void setUserName(boolean userName) {
            this.userName = userName;
        }

        public boolean isCellPhone() {
            return cellPhone;
        }

        public void setCellPhone(boolean cellPhone) {
            this.cellPhone = cellPhone;
        }

        public boolean isEmailId() {
            return emailId;
        }

        public void setEmailId(boolean emailId) {
            this.emailId = emailId;
        }

        public boolean isAddressLine1() {
            return addressLine1;
        }

        public void setAddressLine1(boolean addressLine1) {
            this.addressLine1 = addressLine1;
        }

        public boolean isAddressLine2() {
            return addressLine2;
        }

        public void setAddressLine2(boolean addressLine2) {
            this.addressLine2 = addressLine2;
        }

        public boolean isCity() {
            return city;
        }

        public void setCity(boolean city) {
            this.city = city;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public boolean isZip() {
            return zip;
        }

        public void setZip(boolean zip) {
            this.zip = zip;
        }

        public boolean isCountry() {
            return country;
        }

        public void setCountry(boolean country) {
            this.country = country;
        }
    }

    /**
     * Mixes two text limits, three feature flags and a nested loan pay-type block under one
     * section key.
     */
    public static class FundTransfer {
        /**
         * Held as a String, so any numeric use needs parsing by the reader. A missing key leaves
         * null, not 0, so a parse without a null check fails on a payload that omits it.
         */
        private String remarksLength;
        /**
         * Same String form as remarksLength, and null when the key is absent. Nothing in this
         * class links it to futureDateTransferAvailable, so either can arrive without the other.
         */
        private String maxDaysAllowedForFutureTransfers;
        private boolean futureDateTransferAvailable;
        private boolean recurringTransferAvailable;
        private boolean infoMessageAvailable;
        /**
         * Null when the payload omits the nested block, so no pay-type flag can be read from a
         * payload that lacks it without a null check first.
         */
        private LoanPayType loanPayType;

        public String getRemarksLength() {
            return remarksLength;
        }

        public void setRemarksLength(String remarksLength) {
            this.remarksLength = remarksLength;
        }

        public String getMaxDaysAllowedForFutureTransfers() {
            return maxDaysAllowedForFutureTransfers;
        }

        public void setMaxDaysAllowedForFutureTransfers(String maxDaysAllowedForFutureTransfers) {
            this.maxDaysAllowedForFutureTransfers = maxDaysAllowedForFutureTransfers;
        }

        public boolean isFutureDateTransferAvailable() {
            return futureDateTransferAvailable;
        }

        public void setFutureDateTransferAvailable(boolean futureDateTransferAvailable) {
            this.futureDateTransferAvailable = futureDateTransferAvailable;
        }

        public boolean isRecurringTransferAvailable() {
            return recurringTransferAvailable;
        }

        public void setRecurringTransferAvailable(boolean recurringTransferAvailable) {
            this.recurringTransferAvailable = recurringTransferAvailable;
        }

        public boolean isInfoMessageAvailable() {
            return infoMessageAvailable;
        }

        public void setInfoMessageAvailable(boolean infoMessageAvailable) {
            this.infoMessageAvailable = infoMessageAvailable;
        }

        public LoanPayType getLoanPayType() {
            return loanPayType;
        }

        public void setLoanPayType(LoanPayType loanPayType) {
            this.loanPayType = loanPayType;
        }

        /**
         * Seven booleans, one per loan payment kind. The accessors use the getX form even though
         * the fields are boolean.
         */
        public static class LoanPayType {
            /**
             * Each flag is its own key, so a payload may set several at once. Nothing here
             * requires at least one to be true: all seven false is a valid result.
             */
            private boolean regular;
            private boolean principal;
            private boolean curtailment;
            private boolean loanPayoff;
            private boolean interest;
            private boolean lateCharge;
            private boolean escrow;

            public boolean getRegular() {
                return regular;
            }

            public void setRegular(boolean regular) {
                this.regular = regular;
            }

            public boolean getPrincipal() {
                return principal;
            }

            public void setPrincipal(boolean principal) {
                this.principal = principal;
            }

            public boolean getCurtailment() {
                return curtailment;
            }

            public void setCurtailment(boolean curtailment) {
                this.curtailment = curtailment;
            }

            public boolean getLoanPayoff() {
                return loanPayoff;
            }

            public void setLoanPayoff(boolean loanPayoff) {
                this.loanPayoff = loanPayoff;
            }

            public boolean getInterest() {
                return interest;
            }

            public void setInterest(boolean interest) {
                this.interest = interest;
            }

            public boolean getLateCharge() {
                return lateCharge;
            }

            public void setLateCharge(boolean lateCharge) {
                this.lateCharge = lateCharge;
            }

            public boolean getEscrow() {
                return escrow;
            }

            public void setEscrow(boolean escrow) {
                this.escrow = escrow;
            }
        }
    }

    /**
     * Holds three flags named as they stand, a future-date flag and a list of recipient account
     * types.
     */
    public static class InterBankTransfer {
        /**
         * The three flags are separate keys, so any combination can arrive, including all false.
         */
        private boolean neft;
        private boolean rtgs;
        private boolean imps;
        /**
         * Shares its name with FundTransfer's field but sits under a different section key. The
         * two screens are therefore configured independently.
         */
        private boolean futureDateTransferAvailable;
        /**
         * Filled from a JSON array, keeping the order sent. A missing key leaves null, while an
         * empty array gives length 0, so callers must handle both. The getter returns the stored
         * array reference, so writing into it changes this object.
         */
        private RecipientAccountType[] recipientAccountTypes;

        public boolean isNeft() {
            return neft;
        }

        public void setNeft(boolean neft) {
            this.neft = neft;
        }

        public boolean isRtgs() {
            return rtgs;
        }

        public void setRtgs(boolean rtgs) {
            this.rtgs = rtgs;
        }

        public boolean isImps() {
            return imps;
        }

        public void setImps(boolean imps) {
            this.imps = imps;
        }

        public boolean isFutureDateTransferAvailable() {
            return futureDateTransferAvailable;
        }

        public void setFutureDateTransferAvailable(boolean futureDateTransferAvailable) {
            this.futureDateTransferAvailable = futureDateTransferAvailable;
        }

        public RecipientAccountType[] getRecipientAccountTypes() {
            return recipientAccountTypes;
        }

        public void setRecipientAccountTypes(RecipientAccountType[] recipientAccountTypes) {
            this.recipientAccountTypes = recipientAccountTypes;
        }

        /**
         * Each entry pairs a code string with a value string. Both are raw text, and either is
         * null when its key is missing from that array element.
         */
        public static class RecipientAccountType {
            private String code;
            private String value;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /**
     * Twenty booleans in three groups: five per-field flags for multiple-check requests, five for
     * single-check requests, and ten account-kind flags.
     */
    public static class StopPay {
        /**
         * The multiple-check group mixes the spellings MultiCheck and MultipleCheck. Because field
         * names are the JSON keys, each must stay spelled exactly as it is.
         */
        private boolean showMultiCheckNo;
        private boolean showMultiCheckAmount;
        private boolean showMultipleCheckReason;
        private boolean showMultipleCheckPayee;
        private boolean showMultipleCheckComments;
        /**
         * The same five field kinds as the group above, set by separate keys, so a field can be on
         * for one request style and off for the other.
         */
        private boolean showSingleCheckCheckNo;
        private boolean showSingleCheckAmount;
        private boolean showSingleCheckReason;
        private boolean showSingleCheckPayee;
        private boolean showSingleCheckComments;
        /**
         * Each of the ten account-kind flags is its own key and reads false when absent.
         */
        private boolean showCDAcc;
        private boolean showCheckingsAcc;
        private boolean showSavingsAcc;
        private boolean showLoanAcc;
        private boolean showSBAcc;
        private boolean showCRAcc;
        private boolean showODAcc;
        private boolean showFDAcc;
        private boolean showPGAcc;
        private boolean showRDAcc;

        /**
         * Accessors in this class use getX for booleans, whereas PositivePay uses isX for fields
         * with the same names, such as showCDAcc.
         */
        public boolean getShowMultiCheckNo() {
            return showMultiCheckNo;
        }

        public void setShowMultiCheckNo(boolean showMultiCheckNo) {
            this.showMultiCheckNo = showMultiCheckNo;
        }

        public boolean getShowMultiCheckAmount() {
            return showMultiCheckAmount;
        }

        public void setShowMultiCheckAmount(boolean showMultiCheckAmount) {
            this.showMultiCheckAmount = showMultiCheckAmount;
        }

        public boolean getShowMultipleCheckReason() {
            return showMultipleCheckReason;
        }

        public void setShowMultipleCheckReason(boolean showMultipleCheckReason) {
            this.showMultipleCheckReason = showMultipleCheckReason;
        }

        public boolean getShowMultipleCheckPayee() {
            return showMultipleCheckPayee;
        }

        public void setShowMultipleCheckPayee(boolean showMultipleCheckPayee) {
            this.showMultipleCheckPayee = showMultipleCheckPayee;
        }

        public boolean getShowMultipleCheckComments() {
            return showMultipleCheckComments;
        }

        public void setShowMultipleCheckComments(boolean showMultipleCheckComments) {
            this.showMultipleCheckComments = showMultipleCheckComments;
        }

        public boolean getShowSingleCheckCheckNo() {
            return showSingleCheckCheckNo;
        }

        public void setShowSingleCheckCheckNo(boolean showSingleCheckCheckNo) {
            this.showSingleCheckCheckNo = showSingleCheckCheckNo;
        }

        public boolean getShowSingleCheckAmount() {
            return showSingleCheckAmount;
        }

        public void setShowSingleCheckAmount(boolean showSingleCheckAmount) {
            this.showSingleCheckAmount = showSingleCheckAmount;
        }

        public boolean getShowSingleCheckReason() {
            return showSingleCheckReason;
        }

        public void setShowSingleCheckReason(boolean showSingleCheckReason) {
            this.showSingleCheckReason = showSingleCheckReason;
        }

        public boolean getShowSingleCheckPayee() {
            return showSingleCheckPayee;
        }

        public void setShowSingleCheckPayee(boolean showSingleCheckPayee) {
            this.showSingleCheckPayee = showSingleCheckPayee;
        }

        public boolean getShowSingleCheckComments() {
            return showSingleCheckComments;
        }

        public void setShowSingleCheckComments(boolean showSingleCheckComments) {
            this.showSingleCheckComments = showSingleCheckComments;
        }

        public boolean getShowCDAcc() {
            return showCDAcc;
        }

        public void setShowCDAcc(boolean showCDAcc) {
            this.showCDAcc = showCDAcc;
        }

        public boolean getShowCheckingsAcc() {
            return showCheckingsAcc;
        }

        public void setShowCheckingsAcc(boolean showCheckingsAcc) {
            this.showCheckingsAcc = showCheckingsAcc;
        }

        public boolean getShowSavingsAcc() {
            return showSavingsAcc;
        }

        public void setShowSavingsAcc(boolean showSavingsAcc) {
            this.showSavingsAcc = showSavingsAcc;
        }

        public boolean getShowLoanAcc() {
            return showLoanAcc;
        }

        public void setShowLoanAcc(boolean showLoanAcc) {
            this.showLoanAcc = showLoanAcc;
        }

        public boolean getShowSBAcc() {
            return showSBAcc;
        }

        public void setShowSBAcc(boolean showSBAcc) {
            this.showSBAcc = showSBAcc;
        }

        public boolean getShowCRAcc() {
            return showCRAcc;
        }

        public void setShowCRAcc(boolean showCRAcc) {
            this.showCRAcc = showCRAcc;
        }

        public boolean getShowODAcc() {
            return showODAcc;
        }

        public void setShowODAcc(boolean showODAcc) {
            this.showODAcc = showODAcc;
        }

        public boolean getShowFDAcc() {
            return showFDAcc;
        }

        public void setShowFDAcc(boolean showFDAcc) {
            this.showFDAcc = showFDAcc;
        }

        public boolean getShowPGAcc() {
            return showPGAcc;
        }

        public void setShowPGAcc(boolean showPGAcc) {
            this.showPGAcc = showPGAcc;
        }

        public boolean getShowRDAcc() {
            return showRDAcc;
        }

        public void setShowRDAcc(boolean showRDAcc) {
            this.showRDAcc = showRDAcc;
        }
    }

    /**
     * Four account-kind flags with the same names as four of StopPay's, set separately, plus a
     * default range held as an int.
     */
    public static class PositivePay {
        private boolean showSavingsAcc;
        private boolean showCheckingsAcc;
        private boolean showCDAcc;
        private boolean showLoanAcc;
        /**
         * An int here but a String in AccountActivitiesDetails under the same name. A missing key
         * gives 0, which cannot be told apart from an explicit 0 in the payload.
         */
        private int defaultRangeInMonth;

        public boolean isShowSavingsAcc() {
            return showSavingsAcc;
        }

        public void setShowSavingsAcc(boolean showSavingsAcc) {
            this.showSavingsAcc = showSavingsAcc;
        }

        public boolean isShowCheckingsAcc() {
            return showCheckingsAcc;
        }

        public void setShowCheckingsAcc(boolean showCheckingsAcc) {
            this.showCheckingsAcc = showCheckingsAcc;
        }

        public boolean isShowCDAcc() {
            return showCDAcc;
        }

        public void setShowCDAcc(boolean showCDAcc) {
            this.showCDAcc = showCDAcc;
        }

        public boolean isShowLoanAcc() {
            return showLoanAcc;
        }

        public void setShowLoanAcc(boolean showLoanAcc) {
            this.showLoanAcc = showLoanAcc;
        }

        public int getDefaultRangeInMonth() {
            return defaultRangeInMonth;
        }

        public void setDefaultRangeInMonth(int defaultRangeInMonth) {
            this.defaultRangeInMonth = defaultRangeInMonth;
        }
    }

    /**
     * Holds paging and range settings, a check-link flag and three nested blocks for table type,
     * overview and details.
     */
    public static class AccountActivitiesDetails {
        /**
         * The field name, including its is prefix, is the JSON key. The accessors put get and set
         * in front of that whole name, giving getIsCorePagination.
         */
        private boolean isCorePagination;
        /**
         * A missing key yields 0, so any code that uses this as a page length or divisor has to
         * handle 0.
         */
        private int pageSize;
        /**
         * A String here, unlike PositivePay's int of the same name. A missing key gives null
         * rather than 0, and any numeric use needs parsing first.
         */
        private String defaultRangeInMonth;
        private boolean showCheckLink;
        private TableType tableType;
        private Overview overview;
        private Details details;

        public boolean getIsCorePagination() {
            return isCorePagination;
        }

        public void setIsCorePagination(boolean isCorePagination) {
            this.isCorePagination = isCorePagination;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public String getDefaultRangeInMonth() {
            return defaultRangeInMonth;
        }

        public void setDefaultRangeInMonth(String defaultRangeInMonth) {
            this.defaultRangeInMonth = defaultRangeInMonth;
        }

        public boolean getShowCheckLink() {
            return showCheckLink;
        }

        public void setShowCheckLink(boolean showCheckLink) {
            this.showCheckLink = showCheckLink;
        }

        public TableType getTableType() {
            return tableType;
        }

        public void setTableType(TableType tableType) {
            this.tableType = tableType;
        }

        public Overview getOverview() {
            return overview;
        }

        public void setOverview(Overview overview) {
            this.overview = overview;
        }

        public Details getDetails() {
            return details;
        }

        public void setDetails(Details details) {
            this.details = details;
        }

        /**
         * Carries one loan string as raw text. Null when the key is absent, or when the whole
         * tableType block is absent, in which case the getter on the parent already returns null.
         */
        public static class TableType {
            private String loan;

            public String getLoan() {
                return loan;
            }

            public void setLoan(String loan) {
                this.loan = loan;
            }
        }

        /**
         * Two flags for the overview part; both false when this block is present but empty.
         */
        public static class Overview {
            private boolean showBranch;
            private boolean showOpenDate;

            public boolean isShowBranch() {
                return showBranch;
            }

            public void setShowBranch(boolean showBranch) {
                this.showBranch = showBranch;
            }

            public boolean isShowOpenDate() {
                return showOpenDate;
            }

            public void setShowOpenDate(boolean showOpenDate) {
                this.showOpenDate = showOpenDate;
            }
        }

        /**
         * showIntrestRate is spelled as shown and is also the JSON key, so the payload must use
         * that exact spelling for the flag to be set.
         */
        public static class Details {
            private boolean showIntrestRate;
            private boolean showGuarantor;
            private boolean showDeductions;

            public boolean getShowIntrestRate() {
                return showIntrestRate;
            }

            public void setShowIntrestRate(boolean showIntrestRate) {
                this.showIntrestRate = showIntrestRate;
            }

            /**
             * Accessor forms are mixed within this one class: getShowIntrestRate above, then
             * isShowGuarantor and isShowDeductions.
             */
            public boolean isShowGuarantor() {
                return showGuarantor;
            }

            public void setShowGuarantor(boolean showGuarantor) {
                this.showGuarantor = showGuarantor;
            }

            public boolean isShowDeductions() {
                return showDeductions;
            }

            public void setShowDeductions(boolean showDeductions) {
                this.showDeductions = showDeductions;
            }
        }
    }

    /**
     * Wraps a single visibility block, which stays null when the payload omits it.
     */
    public static class Alerts {
        private Visibility visibility;

        public Visibility getVisibility() {
            return visibility;
        }

        public void setVisibility(Visibility visibility) {
            this.visibility = visibility;
        }

        public static class Visibility {
            @SerializedName("CURRENT_BALANCE")
            private boolean currentBalance;
            @SerializedName("BALANCE_GREATER_THAN")
            private boolean balanceGreaterThan;
            @SerializedName("BALANCE_LESS_THAN")
            private boolean balanceLessThan;

            /**
             * These accessor names echo the JSON keys rather than the field names. Renaming them
             * has no effect on parsing, while changing an annotation value does.
             */
            public boolean getCURRENT_BALANCE() {
                return currentBalance;
            }

            public void setCURRENT_BALANCE(boolean currentBalance) {
                this.currentBalance = currentBalance;
            }

            public boolean getBALANCE_GREATER_THAN() {
                return balanceGreaterThan;
            }

            public void setBALANCE_GREATER_THAN(boolean balanceGreaterThan) {
                this.balanceGreaterThan = balanceGreaterThan;
            }

            public boolean getBALANCE_LESS_THAN() {
                return balanceLessThan;
            }

            public void setBALANCE_LESS_THAN(boolean balanceLessThan) {
                this.balanceLessThan = balanceLessThan;
            }
        }
    }

    /**
     * A single flag, named checkerMaker as it stands; false when the key is absent.
     */
    public static class WireTransfer {
        private boolean checkerMaker;

        public boolean isCheckerMaker() {
            return checkerMaker;
        }

        public void setCheckerMaker(boolean checkerMaker) {
            this.checkerMaker = checkerMaker;
        }
    }
}
