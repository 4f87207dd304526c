/*
 * Maps the JSON reply of the sub-user list call onto a tree of plain holders that Gson fills field
 * by field. The top level holds an array of per-user records; each record carries identity
 * strings, a contact, a list of account access entries and a privilege block split into
 * per-account transfer access, text-valued limits for funds, wire and ACH, and userViews, a set of
 * boolean page flags grouped by screen area. Data enters only through deserialization and leaves
 * through getters. Only the limits and userViews branches have setters, so those are the parts a
 * caller can change after parsing. Every nested type is a non-static inner class, so building one
 * in code needs an enclosing instance of the type around it.
 */
package com.ixbebex.arya3.serverobjects.subuser;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of supervisor/list/users: the main user's sub users, each with profile, account access
 * and privileges (access, limits and the pages it may open). The nested classes are inner classes,
 * because the sub-user screens build them as new SubUserListResponse().new SubUserListResponseData().
 */
public class SubUserListResponse {
    /**
     * Filled from the JSON key responseData. If the key is absent this stays null, and if the
     * server sends an empty list it is an array of length zero, so callers must tell these two
     * cases apart before iterating.
     */
    private SubUserListResponseData[] responseData;

    /**
     * Returns the array itself, not a copy, so a caller that reorders or overwrites entries
     * changes what every later caller sees.
     */
    public SubUserListResponseData[] getResponseData() {
        return responseData;
    }

    /**
     * One sub user's record, read from one element of the responseData array. As a non-static
     * inner class, code that creates one needs an instance of SubUserListResponse to attach it to.
     */
    public class SubUserListResponseData {
        /**
         * The identity strings are taken as the server sends them. Nothing here checks their
         * format or presence, so any of them may be null when its key is missing.
         */
        private String userId;
        private String userName;
        private String customerName;
        private String customerId;
        private String emailId;
        /**
         * Null when the reply has no contact object, so reading the mobile number needs a null
         * check on this first.
         */
        private Contact contact;
        /**
         * Each element is the empty subclass declared below, so its fields and methods all come
         * from the parent type in the subuseraccessdetailsresponse package.
         */
        private AccountsAccess[] accountsAccess;
        /**
         * Holds three independent parts (access, limits and userViews). Any of them is null when
         * its key is missing, even if the others are present.
         */
        private SubUserPrivilege privilege;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getEmailId() {
            return emailId;
        }

        public Contact getContact() {
            return contact;
        }

        /**
         * Returns the array itself, so changes made to its elements by a caller are shared with
         * this record.
         */
        public AccountsAccess[] getAccountsAccess() {
            return accountsAccess;
        }

        public SubUserPrivilege getPrivilege() {
            return privilege;
        }

        /**
         * Only mobileNo is mapped. Gson by default skips JSON keys that have no matching field, so
         * other contact keys are dropped without error.
         */
        public class Contact {
            private String mobileNo;

            public String getMobileNo() {
                return mobileNo;
            }
        }

        /** One account of the sub user and its services, as customer/accessDetails lists them. */
        public class AccountsAccess extends com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse.AccountsAccess {
        }

        /**
         * Groups what the sub user may do. This level only has getters, so a caller changes
         * privileges by working on the objects that the limits and userViews getters return.
         */
        public class SubUserPrivilege {
            private SubUserPrivilegeAccess access;
            private SubUserPrivilegeLimits limits;
            private SubUserPrivilegeUserViews userViews;

            public SubUserPrivilegeAccess getAccess() {
                return access;
            }

            public SubUserPrivilegeLimits getLimits() {
                return limits;
            }

            public SubUserPrivilegeUserViews getUserViews() {
                return userViews;
            }

            /**
             * Lists transfer rights per account, as opposed to the page flags in userViews that
             * apply to the whole user.
             */
            public class SubUserPrivilegeAccess {
                /**
                 * One entry per account, in server order. This stays null if the key is absent.
                 */
                private AccountsTransferAccess[] accountsTransferAccess;

                public AccountsTransferAccess[] getAccountsTransferAccess() {
                    return accountsTransferAccess;
                }

                /**
                 * Pairs an account number, kept as text, with one flag that says whether fund
                 * transfer is allowed from that account.
                 */
                public class AccountsTransferAccess {
                    private String accountNo;
                    private boolean fundTransfer;

                    public String getAccountNo() {
                        return accountNo;
                    }

                    /**
                     * Returns the primitive field, so a missing fundTransfer key reads as false,
                     * the same as an explicit denial.
                     */
                    public boolean getFundTransfer() {
                        return fundTransfer;
                    }
                }
            }

            /**
             * Limit amounts are kept as Strings, not numbers, so they keep whatever format the
             * server uses. Any arithmetic or comparison needs parsing by the caller, and null
             * means the key was absent rather than zero.
             */
            public class SubUserPrivilegeLimits {
                private FundsLimits fundsLimits;
                private WireLimits wireLimits;
                private ACHLimits achLimits;

                public FundsLimits getFundsLimits() {
                    return fundsLimits;
                }

                /**
                 * Replaces the whole funds group. A new FundsLimits is an inner class of this
                 * object, so it has to be created as limits.new FundsLimits() before it is passed
                 * in here.
                 */
                public void setFundsLimits(FundsLimits fundsLimits) {
                    this.fundsLimits = fundsLimits;
                }

                public WireLimits getWireLimits() {
                    return wireLimits;
                }

                public void setWireLimits(WireLimits wireLimits) {
                    this.wireLimits = wireLimits;
                }

                public ACHLimits getAchLimits() {
                    return achLimits;
                }

                public void setAchLimits(ACHLimits achLimits) {
                    this.achLimits = achLimits;
                }

                /**
                 * Holds a per-day cap and a per-transaction cap for funds transfer. Nothing here
                 * checks that the per-transaction value does not exceed the per-day value, or that
                 * either value is numeric.
                 */
                public class FundsLimits {
                    private String fundsLimitPerDay;
                    private String fundsLimitPerTranc;

                    public String getFundsLimitPerDay() {
                        return fundsLimitPerDay;
                    }

                    /**
                     * Sets the text as given. No parsing or range check runs here, so a value that
                     * is not a number is stored and returned as it is.
                     */
                    public void setFundsLimitPerDay(String fundsLimitPerDay) {
                        this.fundsLimitPerDay = fundsLimitPerDay;
                    }

                    public String getFundsLimitPerTranc() {
                        return fundsLimitPerTranc;
                    }

                    public void setFundsLimitPerTranc(String fundsLimitPerTranc) {
                        this.fundsLimitPerTranc = fundsLimitPerTranc;
                    }
                }

                /**
                 * Wire caps come in three separate values: one-time transfers per day, recurring
                 * transfers per day, and a single transfer. Each value is independent text and may
                 * be null on its own.
                 */
                public class WireLimits {
                    private String wireLimitPerDayOneTime;
                    private String wireLimitPerTranc;
                    private String wireLimitPerDayRecurring;

                    public String getWireLimitPerDayOneTime() {
                        return wireLimitPerDayOneTime;
                    }

                    public void setWireLimitPerDayOneTime(String wireLimitPerDayOneTime) {
                        this.wireLimitPerDayOneTime = wireLimitPerDayOneTime;
                    }

                    public String getWireLimitPerTranc() {
                        return wireLimitPerTranc;
                    }

                    public void setWireLimitPerTranc(String wireLimitPerTranc) {
                        this.wireLimitPerTranc = wireLimitPerTranc;
                    }

                    public String getWireLimitPerDayRecurring() {
                        return wireLimitPerDayRecurring;
                    }

                    public void setWireLimitPerDayRecurring(String wireLimitPerDayRecurring) {
                        this.wireLimitPerDayRecurring = wireLimitPerDayRecurring;
                    }
                }

                /**
                 * ACH caps are split by direction (credit and debit) and by kind (per day and per
                 * recurring), plus one daily cap for files. That makes five text values in all.
                 */
                public class ACHLimits {
                    private String achCreditLimitPerDay;
                    private String achCreditLimitPerRecurring;
                    private String achDebitLimitPerDay;
                    private String achDebitLimitPerRecurring;
                    private String ACHFileLimitPerDay;

                    public String getAchCreditLimitPerDay() {
                        return achCreditLimitPerDay;
                    }

                    public void setAchCreditLimitPerDay(String achCreditLimitPerDay) {
                        this.achCreditLimitPerDay = achCreditLimitPerDay;
                    }

                    public String getAchCreditLimitPerRecurring() {
                        return achCreditLimitPerRecurring;
                    }

                    public void setAchCreditLimitPerRecurring(String achCreditLimitPerRecurring) {
                        this.achCreditLimitPerRecurring = achCreditLimitPerRecurring;
                    }

                    public String getAchDebitLimitPerDay() {
                        return achDebitLimitPerDay;
                    }

                    public void setAchDebitLimitPerDay(String achDebitLimitPerDay) {
                        this.achDebitLimitPerDay = achDebitLimitPerDay;
                    }

                    public String getAchDebitLimitPerRecurring() {
                        return achDebitLimitPerRecurring;
                    }

                    public void setAchDebitLimitPerRecurring(String achDebitLimitPerRecurring) {
                        this.achDebitLimitPerRecurring = achDebitLimitPerRecurring;
                    }

                    /**
                     * The accessor names follow the field's uppercase spelling, not the camelCase
                     * used by the other four ACH limits.
                     */
                    public String getACHFileLimitPerDay() {
                        return ACHFileLimitPerDay;
                    }

                    public void setACHFileLimitPerDay(String ACHFileLimitPerDay) {
                        this.ACHFileLimitPerDay = ACHFileLimitPerDay;
                    }
                }
            }

            public class SubUserPrivilegeUserViews {
                /**
                 * A free-text user type taken as sent. No values are checked or listed here.
                 */
                @SerializedName("UserType")
                private String userType;
                @SerializedName("Accounts")
                private SubUserAccounts accounts;
                @SerializedName("Payments")
                private SubUserPayments payments;
                @SerializedName("PaymentsWireTransfer")
                private SubUserPaymentsWireTransfer paymentsWireTransfer;
                @SerializedName("BusinessServices")
                private SubUserBusinessServices businessServices;
                @SerializedName("BusinessServicesACH")
                private SubUserBusinessServicesACH businessServicesACH;
                @SerializedName("BusinessServicesWireTransfer")
                private SubUserBusinessServicesWireTransfer businessServicesWireTransfer;
                @SerializedName("CheckDeposit")
                private SubUserCheckDeposit checkDeposit;
                @SerializedName("BusinessServicesPositivePay")
                private SubUserBusinessServicesPositivePay businessServicesPositivePay;
                @SerializedName("OtherServices")
                private SubUserOtherServices otherServices;
                @SerializedName("ProfileManagement")
                private SubUserProfileManagement profileManagement;
                @SerializedName("AdministrativeTools")
                private SubUserAdministrativeTools administrativeTools;
                @SerializedName("AdministrativeToolsUserManagement")
                private SubUserAdministrativeToolsUserManagement administrativeToolsUserManagement;
                @SerializedName("Calculators")
                private SubUserCalculators calculators;

                /**
                 * Each group has a setter. A replacement group is an inner class of this views
                 * object, so it is created as views.new SubUserAccounts() and the like before it
                 * is set.
                 */
                public String getUserType() {
                    return userType;
                }

                public void setUserType(String userType) {
                    this.userType = userType;
                }

                public SubUserAccounts getAccounts() {
                    return accounts;
                }

                /**
                 * Replaces the whole accounts group at once. The boolean fields inside each group
                 * have no setters, so changing one flag means building and setting a new group.
                 */
                public void setAccounts(SubUserAccounts accounts) {
                    this.accounts = accounts;
                }

                public SubUserPayments getPayments() {
                    return payments;
                }

                public void setPayments(SubUserPayments payments) {
                    this.payments = payments;
                }

                public SubUserPaymentsWireTransfer getPaymentsWireTransfer() {
                    return paymentsWireTransfer;
                }

                public void setPaymentsWireTransfer(SubUserPaymentsWireTransfer paymentsWireTransfer) {
                    this.paymentsWireTransfer = paymentsWireTransfer;
                }

                public SubUserBusinessServices getBusinessServices() {
                    return businessServices;
                }

                public void setBusinessServices(SubUserBusinessServices businessServices) {
                    this.businessServices = businessServices;
                }

                public SubUserBusinessServicesACH getBusinessServicesACH() {
                    return businessServicesACH;
                }

                public void setBusinessServicesACH(SubUserBusinessServicesACH businessServicesACH) {
                    this.businessServicesACH = businessServicesACH;
                }

                public SubUserBusinessServicesWireTransfer getBusinessServicesWireTransfer() {
                    return businessServicesWireTransfer;
                }

                public void setBusinessServicesWireTransfer(SubUserBusinessServicesWireTransfer businessServicesWireTransfer) {
                    this.businessServicesWireTransfer = businessServicesWireTransfer;
                }

                public SubUserCheckDeposit getCheckDeposit() {
                    return checkDeposit;
                }

                public void setCheckDeposit(SubUserCheckDeposit checkDeposit) {
                    this.checkDeposit = checkDeposit;
                }

                public SubUserBusinessServicesPositivePay getBusinessServicesPositivePay() {
                    return businessServicesPositivePay;
                }

                public void setBusinessServicesPositivePay(SubUserBusinessServicesPositivePay businessServicesPositivePay) {
                    this.businessServicesPositivePay = businessServicesPositivePay;
                }

                public SubUserOtherServices getOtherServices() {
                    return otherServices;
                }

                public void setOtherServices(SubUserOtherServices otherServices) {
                    this.otherServices = otherServices;
                }

                public SubUserProfileManagement getProfileManagement() {
                    return profileManagement;
                }

                public void setProfileManagement(SubUserProfileManagement profileManagement) {
                    this.profileManagement = profileManagement;
                }

                public SubUserAdministrativeTools getAdministrativeTools() {
                    return administrativeTools;
                }

                public void setAdministrativeTools(SubUserAdministrativeTools administrativeTools) {
                    this.administrativeTools = administrativeTools;
                }

                public SubUserAdministrativeToolsUserManagement getAdministrativeToolsUserManagement() {
                    return administrativeToolsUserManagement;
                }

                public void setAdministrativeToolsUserManagement(SubUserAdministrativeToolsUserManagement administrativeToolsUserManagement) {
                    this.administrativeToolsUserManagement = administrativeToolsUserManagement;
                }

                public SubUserCalculators getCalculators() {
                    return calculators;
                }

                public void setCalculators(SubUserCalculators calculators) {
                    this.calculators = calculators;
                }

                /**
                 * Four account-page flags. They are primitives, so any key missing from the JSON
                 * reads as false, and an absent permission looks the same as a denied one.
                 */
                public class SubUserAccounts {
                    @SerializedName("Overview")
                    private boolean overview;
                    @SerializedName("DetailsHistory")
                    private boolean detailsHistory;
                    @SerializedName("Statements")
                    private boolean statements;
                    @SerializedName("StatementsEnrollment")
                    private boolean statementsEnrollment;

                    public boolean isOverview() {
                        return overview;
                    }

                    public boolean isDetailsHistory() {
                        return detailsHistory;
                    }

                    public boolean isStatements() {
                        return statements;
                    }

                    public boolean isStatementsEnrollment() {
                        return statementsEnrollment;
                    }
                }

                /**
                 * Payment-page flags from the Payments object. The BillPay key also appears in the
                 * BusinessServices group, but each is read from its own JSON object, so the two
                 * flags are set independently.
                 */
                public class SubUserPayments {
                    @SerializedName("BillPay")
                    private boolean billPay;
                    @SerializedName("ThirdPartyTransfer")
                    private boolean thirdPartyTransfer;
                    @SerializedName("PayOtherPeople")
                    private boolean payOtherPeople;
                    @SerializedName("FundsTransfer")
                    private boolean fundsTransfer;
                    @SerializedName("PendingTransfer")
                    private boolean pendingTransfer;
                    @SerializedName("TransferMoneyAtOtherFI")
                    private boolean transferMoneyAtOtherFI;

                    public boolean isBillPay() {
                        return billPay;
                    }

                    public boolean isThirdPartyTransfer() {
                        return thirdPartyTransfer;
                    }

                    public boolean isPayOtherPeople() {
                        return payOtherPeople;
                    }

                    public boolean isFundsTransfer() {
                        return fundsTransfer;
                    }

                    public boolean isPendingTransfer() {
                        return pendingTransfer;
                    }

                    public boolean isTransferMoneyAtOtherFI() {
                        return transferMoneyAtOtherFI;
                    }
                }

                /**
                 * Holds the same five keys as SubUserBusinessServicesWireTransfer but is a
                 * separate type read from the PaymentsWireTransfer object. Code written for one
                 * group does not accept the other.
                 */
                public class SubUserPaymentsWireTransfer {
                    @SerializedName("ListBeneficiary")
                    private boolean listBeneficiary;
                    @SerializedName("WireTransferRequest")
                    private boolean wireTransferRequest;
                    @SerializedName("WireTransferAuthorization")
                    private boolean wireTransferAuthorization;
                    @SerializedName("WireTransferHistory")
                    private boolean wireTransferHistory;
                    @SerializedName("WireTransferInstruction")
                    private boolean wireTransferInstruction;

                    public boolean isListBeneficiary() {
                        return listBeneficiary;
                    }

                    public boolean isWireTransferRequest() {
                        return wireTransferRequest;
                    }

                    public boolean isWireTransferAuthorization() {
                        return wireTransferAuthorization;
                    }

                    public boolean isWireTransferHistory() {
                        return wireTransferHistory;
                    }

                    public boolean isWireTransferInstruction() {
                        return wireTransferInstruction;
                    }
                }

                /**
                 * Business-service flags. The PositivePay flag here is a single switch, separate
                 * from the three finer positive-pay flags in SubUserBusinessServicesPositivePay.
                 */
                public class SubUserBusinessServices {
                    @SerializedName("BillPay")
                    private boolean billPay;
                    @SerializedName("PositivePay")
                    private boolean positivePay;
                    @SerializedName("BusinessFundsTransfer")
                    private boolean businessFundsTransfer;
                    @SerializedName("BusinessThirdPartyTransfer")
                    private boolean businessThirdPartyTransfer;

                    public boolean isBillPay() {
                        return billPay;
                    }

                    public boolean isPositivePay() {
                        return positivePay;
                    }

                    public boolean isBusinessFundsTransfer() {
                        return businessFundsTransfer;
                    }

                    public boolean isBusinessThirdPartyTransfer() {
                        return businessThirdPartyTransfer;
                    }
                }

                /**
                 * ACH page flags with mixed mapping. Three fields are annotated with camelCase
                 * keys, and the five fields that start with ACH have no annotation, so Gson's
                 * default reads them by their exact field names.
                 */
                public class SubUserBusinessServicesACH {
                    @SerializedName("AddBatchHeader")
                    private boolean addBatchHeader;
                    @SerializedName("CreateNewBatch")
                    private boolean createNewBatch;
                    /**
                     * With no annotation, this field reads the JSON key ACHAddNewRecipients,
                     * matched case-sensitively.
                     */
                    private boolean ACHAddNewRecipients;
                    @SerializedName("AddBatchOrphan")
                    private boolean addBatchOrphan;
                    /**
                     * This and the three fields below also have no annotation, so each one reads
                     * the key that spells its own field name. Renaming any of them silently drops
                     * the value to false.
                     */
                    private boolean ACHFileImportOrphan;
                    private boolean ACHBatchAuthorization;
                    private boolean ACHFileImport;
                    private boolean ACHFileImportAuthorization;

                    public boolean isAddBatchHeader() {
                        return addBatchHeader;
                    }

                    public boolean isCreateNewBatch() {
                        return createNewBatch;
                    }

                    public boolean isACHAddNewRecipients() {
                        return ACHAddNewRecipients;
                    }

                    public boolean isAddBatchOrphan() {
                        return addBatchOrphan;
                    }

                    public boolean isACHFileImportOrphan() {
                        return ACHFileImportOrphan;
                    }

                    public boolean isACHBatchAuthorization() {
                        return ACHBatchAuthorization;
                    }

                    public boolean isACHFileImport() {
                        return ACHFileImport;
                    }

                    public boolean isACHFileImportAuthorization() {
                        return ACHFileImportAuthorization;
                    }
                }

                /**
                 * Wire-transfer flags for the business area, read from the
                 * BusinessServicesWireTransfer object and independent of the payments wire group
                 * above.
                 */
                public class SubUserBusinessServicesWireTransfer {
                    @SerializedName("ListBeneficiary")
                    private boolean listBeneficiary;
                    @SerializedName("WireTransferRequest")
                    private boolean wireTransferRequest;
                    @SerializedName("WireTransferAuthorization")
                    private boolean wireTransferAuthorization;
                    @SerializedName("WireTransferHistory")
                    private boolean wireTransferHistory;
                    @SerializedName("WireTransferInstruction")
                    private boolean wireTransferInstruction;

                    public boolean isListBeneficiary() {
                        return listBeneficiary;
                    }

                    public boolean isWireTransferRequest() {
                        return wireTransferRequest;
                    }

                    public boolean isWireTransferAuthorization() {
                        return wireTransferAuthorization;
                    }

                    public boolean isWireTransferHistory() {
                        return wireTransferHistory;
                    }

                    public boolean isWireTransferInstruction() {
                        return wireTransferInstruction;
                    }
                }

                /**
                 * Two check-deposit flags, for making a deposit and for seeing deposit history.
                 * Each reads as false when its key is missing.
                 */
                public class SubUserCheckDeposit {
                    @SerializedName("DepositCheck")
                    private boolean depositCheck;
                    @SerializedName("DepositHistory")
                    private boolean depositHistory;

                    public boolean isDepositCheck() {
                        return depositCheck;
                    }

                    public boolean isDepositHistory() {
                        return depositHistory;
                    }
                }

                /**
                 * Three positive-pay flags (issue input, exception review and issue file import)
                 * read from the BusinessServicesPositivePay object.
                 */
                public class SubUserBusinessServicesPositivePay {
                    @SerializedName("IssueInput")
                    private boolean issueInput;
                    @SerializedName("ExceptionReview")
                    private boolean exceptionReview;
                    @SerializedName("IssueFileImport")
                    private boolean issueFileImport;

                    public boolean isIssueInput() {
                        return issueInput;
                    }

                    public boolean isExceptionReview() {
                        return exceptionReview;
                    }

                    public boolean isIssueFileImport() {
                        return issueFileImport;
                    }
                }

                /**
                 * Flags for miscellaneous services: ordering checks, alerts, bank mail and stop
                 * payments.
                 */
                public class SubUserOtherServices {
                    @SerializedName("OrderChecks")
                    private boolean orderChecks;
                    @SerializedName("Alerts")
                    private boolean alerts;
                    @SerializedName("BankMail")
                    private boolean bankMail;
                    @SerializedName("StopPayments")
                    private boolean stopPayments;

                    public boolean isOrderChecks() {
                        return orderChecks;
                    }

                    public boolean isAlerts() {
                        return alerts;
                    }

                    public boolean isBankMail() {
                        return bankMail;
                    }

                    public boolean isStopPayments() {
                        return stopPayments;
                    }
                }

                /**
                 * Profile-page flags. Each is read separately, so, for example, a user may view
                 * personal info without being allowed to change the password.
                 */
                public class SubUserProfileManagement {
                    @SerializedName("ChangePassword")
                    private boolean changePassword;
                    @SerializedName("ViewPersonalInfo")
                    private boolean viewPersonalInfo;
                    @SerializedName("ChangeSecurityQuestion")
                    private boolean changeSecurityQuestion;
                    @SerializedName("Reminders")
                    private boolean reminders;

                    public boolean isChangePassword() {
                        return changePassword;
                    }

                    public boolean isViewPersonalInfo() {
                        return viewPersonalInfo;
                    }

                    public boolean isChangeSecurityQuestion() {
                        return changeSecurityQuestion;
                    }

                    public boolean isReminders() {
                        return reminders;
                    }
                }

                /**
                 * Holds a single flag, for the sessions report, read from the AdministrativeTools
                 * object.
                 */
                public class SubUserAdministrativeTools {
                    @SerializedName("SessionsReport")
                    private boolean sessionsReport;

                    public boolean isSessionsReport() {
                        return sessionsReport;
                    }
                }

                /**
                 * User-management flags from the AdministrativeToolsUserManagement object: one for
                 * the activity report and one for creating new users.
                 */
                public class SubUserAdministrativeToolsUserManagement {
                    @SerializedName("ActivityReport")
                    private boolean activityReport;
                    @SerializedName("CreateNewUsers")
                    private boolean createNewUsers;

                    public boolean isActivityReport() {
                        return activityReport;
                    }

                    public boolean isCreateNewUsers() {
                        return createNewUsers;
                    }
                }

                /**
                 * Calculator flags for the loan, bond and savings pages. Like the other groups, a
                 * missing key reads as false.
                 */
                public class SubUserCalculators {
                    @SerializedName("Loan")
                    private boolean loan;
                    @SerializedName("Bond")
                    private boolean bond;
                    @SerializedName("Savings")
                    private boolean savings;

                    public boolean isLoan() {
                        return loan;
                    }

                    public boolean isBond() {
                        return bond;
                    }

                    public boolean isSavings() {
                        return savings;
                    }
                }
            }
        }
    }
}
