/*
 * Builds the supervisor/update/user request body as a tree of plain properties. The top level
 * holds identifiers, a transaction-check flag, six account lists, a profile, a SubUserLimits tree
 * of limits held as text, and a SubUserViews tree of on/off page flags. Most page flags carry Gson
 * SerializedName keys, so their JSON names start with a capital while the Java names do not. Each
 * nested class is a non-static inner class of the class enclosing it, so every level must be
 * created from an instance of its parent. No setter checks or copies its input: unset references
 * stay null and unset flags stay false.
 */
package com.ixbebex.arya3.serverobjects.subuser;

import com.google.gson.annotations.SerializedName;

/**
 * The sub user being edited, in the shape of the supervisor/update/user request. The nested classes
 * are inner classes, built as new EditSubUser().new SubUserViews() and so on.
 */
public class EditSubUser {
    /**
     * Plain text identifiers, with no check on format or presence; a field left unset stays null.
     */
    private String customerId;
    /**
     * Set on its own, apart from customerId and mainUserName. Nothing here checks that the three
     * belong together.
     */
    private String mainUserId;
    private String mainUserName;
    /**
     * Set on its own as well. Nothing in this class ties it to mainUserId or customerId.
     */
    private String listedUserId;
    /**
     * A primitive, so it is false unless set and has no null state that could mean "not given".
     */
    private boolean checkTransactions;
    /**
     * Six separate account lists, one for each service, all of type UserAccount. The same account
     * may appear in several lists, and nothing here removes duplicates or keeps the lists in step.
     */
    private UserAccount[] userAccountAccess;
    private UserAccount[] userTransferAccess;
    private UserAccount[] userWireAccess;
    /**
     * The field and its accessors are spelled userpostivePay. With no SerializedName, the JSON key
     * is this field name exactly as written under Gson's default naming.
     */
    private UserAccount[] userpostivePayAccess;
    private UserAccount[] userACHAccess;
    /**
     * Like the other lists, an array that the setter stores as given, so later changes to the
     * passed array show through the getter.
     */
    private UserAccount[] userEStatementsAccess;
    /**
     * The page-access tree. Unlike the lists above, its members mostly carry capitalised JSON keys
     * through SerializedName.
     */
    private SubUserViews userViewAccess;
    /**
     * Limits grouped by channel. Every amount inside is a String, so parsing and comparison are
     * left to whoever reads them.
     */
    private SubUserLimits userLimits;
    /**
     * Contact details of the sub user. Null unless set, because no profile object is created when
     * an EditSubUser is constructed.
     */
    private UserProfile userProfile;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getMainUserId() {
        return mainUserId;
    }

    public void setMainUserId(String mainUserId) {
        this.mainUserId = mainUserId;
    }

    public String getMainUserName() {
        return mainUserName;
    }

    public void setMainUserName(String mainUserName) {
        this.mainUserName = mainUserName;
    }

    public String getListedUserId() {
        return listedUserId;
    }

    public void setListedUserId(String listedUserId) {
        this.listedUserId = listedUserId;
    }

    public boolean isCheckTransactions() {
        return checkTransactions;
    }

    public void setCheckTransactions(boolean checkTransactions) {
        this.checkTransactions = checkTransactions;
    }

    public UserAccount[] getUserAccountAccess() {
        return userAccountAccess;
    }

    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setUserAccountAccess(UserAccount[] userAccountAccess) {
        this.userAccountAccess = userAccountAccess;
    }

    public UserAccount[] getUserTransferAccess() {
        return userTransferAccess;
    }

    public void setUserTransferAccess(UserAccount[] userTransferAccess) {
        this.userTransferAccess = userTransferAccess;
    }

    public UserAccount[] getUserWireAccess() {
        return userWireAccess;
    }

    public void setUserWireAccess(UserAccount[] userWireAccess) {
        this.userWireAccess = userWireAccess;
    }

    public UserAccount[] getUserpostivePayAccess() {
        return userpostivePayAccess;
    }

    public void setUserpostivePayAccess(UserAccount[] userpostivePayAccess) {
        this.userpostivePayAccess = userpostivePayAccess;
    }

    public UserAccount[] getUserACHAccess() {
        return userACHAccess;
    }

    public void setUserACHAccess(UserAccount[] userACHAccess) {
        this.userACHAccess = userACHAccess;
    }

    public UserAccount[] getUserEStatementsAccess() {
        return userEStatementsAccess;
    }

    public void setUserEStatementsAccess(UserAccount[] userEStatementsAccess) {
        this.userEStatementsAccess = userEStatementsAccess;
    }

    public SubUserViews getUserViewAccess() {
        return userViewAccess;
    }

    /**
     * Stores the given tree as it is, so changes made to it afterwards through its own setters
     * show in the request built from this object.
     */
    public void setUserViewAccess(SubUserViews userViewAccess) {
        this.userViewAccess = userViewAccess;
    }

    public SubUserLimits getUserLimits() {
        return userLimits;
    }

    public void setUserLimits(SubUserLimits userLimits) {
        this.userLimits = userLimits;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * One account entry, used by all six access lists. As an inner class, a new one needs an
     * EditSubUser instance, for example editSubUser.new UserAccount().
     */
    public class UserAccount {
        private String accountNo;
        private String accountType;
        /**
         * Bank id and branch name are held on each entry, so one list can hold accounts with
         * different bank ids or branch names.
         */
        private String bankId;
        private String branchName;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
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
    }

    /**
     * Three text fields with no format checks; emailId and mobileNo are stored exactly as passed.
     */
    public class UserProfile {
        private String custName;
        private String emailId;
        private String mobileNo;

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public String getEmailId() {
            return emailId;
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }

    /**
     * Groups three limit objects. Each is an inner class of SubUserLimits, so it is built from a
     * limits instance, as in limits.new SubUserFundsLimits(). Any that is left unset stays null.
     */
    public class SubUserLimits {
        private SubUserFundsLimits fundsLimits;
        private SubUserWireLimits wireLimits;
        private SubUserACHLimits achLimits;

        public SubUserFundsLimits getFundsLimits() {
            return fundsLimits;
        }

        public void setFundsLimits(SubUserFundsLimits fundsLimits) {
            this.fundsLimits = fundsLimits;
        }

        public SubUserWireLimits getWireLimits() {
            return wireLimits;
        }

        public void setWireLimits(SubUserWireLimits wireLimits) {
            this.wireLimits = wireLimits;
        }

        public SubUserACHLimits getAchLimits() {
            return achLimits;
        }

        public void setAchLimits(SubUserACHLimits achLimits) {
            this.achLimits = achLimits;
        }

        /**
         * Two funds limits as text, one named per day and one per transaction. Nothing here checks
         * that the per-transaction amount stays within the daily one.
         */
        public class SubUserFundsLimits {
            private String fundsLimitPerDay;
            private String fundsLimitPerTranc;

            public String getFundsLimitPerDay() {
                return fundsLimitPerDay;
            }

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
         * Three wire limits as text: per day for one-time wires, per transaction, and per day for
         * recurring ones. Each is set on its own and none is checked against another.
         */
        public class SubUserWireLimits {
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
         * ACH limits as text, split into credit and debit and into per day and recurring, plus a
         * daily file limit.
         */
        public class SubUserACHLimits {
            private String achCreditLimitPerDay;
            private String achCreditLimitPerRecurring;
            private String achDebitLimitPerDay;
            private String achDebitLimitPerRecurring;
            /**
             * Starts with capitals, unlike its siblings, and its accessors follow it as
             * getACHFileLimitPerDay and setACHFileLimitPerDay. With no SerializedName, its JSON
             * key is the field name as written under Gson's default naming.
             */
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

            public String getACHFileLimitPerDay() {
                return ACHFileLimitPerDay;
            }

            public void setACHFileLimitPerDay(String ACHFileLimitPerDay) {
                this.ACHFileLimitPerDay = ACHFileLimitPerDay;
            }
        }
    }

    /**
     * Root of the page-access tree: a user type string plus one object for each menu area, each
     * holding boolean flags. Every member here, and every flag in the inner classes below except
     * five ACH flags, has a SerializedName giving its capitalised JSON key, so renaming those Java
     * fields leaves the request unchanged. For example, an accounts object with only overview set
     * to true is sent as "Accounts" holding "Overview" true and its other three flags false.
     */
    public class SubUserViews {
        /**
         * Free text, with no fixed set of allowed values in this class; sent under the key
         * UserType.
         */
        @SerializedName("UserType")
        private String userType;
        /**
         * Each area object below is null unless set, and Gson by default leaves null members out.
         * An unset area is therefore omitted from the request rather than sent with all flags
         * false.
         */
        @SerializedName("Accounts")
        private SubUserAccounts accounts;
        @SerializedName("Payments")
        private SubUserPayments payments;
        /**
         * Wire transfer flags appear twice, here under Payments and again under BusinessServices,
         * as two separate classes with the same five flags. Setting one does not set the other.
         */
        @SerializedName("PaymentsWireTransfer")
        private SubUserPaymentsWireTransfer paymentsWireTransfer;
        @SerializedName("BusinessServices")
        private SubUserBusinessServices businessServices;
        /**
         * ACH page flags; five of them keep their Java names as JSON keys, as noted on the class.
         */
        @SerializedName("BusinessServicesACH")
        private SubUserBusinessServicesACH businessServicesACH;
        @SerializedName("BusinessServicesWireTransfer")
        private SubUserBusinessServicesWireTransfer businessServicesWireTransfer;
        @SerializedName("CheckDeposit")
        private SubUserCheckDeposit checkDeposit;
        /**
         * Positive pay pages (issue input, exception review and file import), kept apart from the
         * single PositivePay flag inside BusinessServices.
         */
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

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public SubUserAccounts getAccounts() {
            return accounts;
        }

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
         * Account pages. Each flag is a primitive boolean, so once this area object exists every
         * flag is sent, false where unset.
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

            public void setOverview(boolean overview) {
                this.overview = overview;
            }

            public boolean isDetailsHistory() {
                return detailsHistory;
            }

            public void setDetailsHistory(boolean detailsHistory) {
                this.detailsHistory = detailsHistory;
            }

            public boolean isStatements() {
                return statements;
            }

            public void setStatements(boolean statements) {
                this.statements = statements;
            }

            public boolean isStatementsEnrollment() {
                return statementsEnrollment;
            }

            public void setStatementsEnrollment(boolean statementsEnrollment) {
                this.statementsEnrollment = statementsEnrollment;
            }
        }

        /**
         * Payment pages. BillPay here is a separate flag from BillPay in SubUserBusinessServices,
         * though each uses that same key inside its own object.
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

            public void setBillPay(boolean billPay) {
                this.billPay = billPay;
            }

            public boolean isThirdPartyTransfer() {
                return thirdPartyTransfer;
            }

            public void setThirdPartyTransfer(boolean thirdPartyTransfer) {
                this.thirdPartyTransfer = thirdPartyTransfer;
            }

            public boolean isPayOtherPeople() {
                return payOtherPeople;
            }

            public void setPayOtherPeople(boolean payOtherPeople) {
                this.payOtherPeople = payOtherPeople;
            }

            public boolean isFundsTransfer() {
                return fundsTransfer;
            }

            public void setFundsTransfer(boolean fundsTransfer) {
                this.fundsTransfer = fundsTransfer;
            }

            public boolean isPendingTransfer() {
                return pendingTransfer;
            }

            public void setPendingTransfer(boolean pendingTransfer) {
                this.pendingTransfer = pendingTransfer;
            }

            public boolean isTransferMoneyAtOtherFI() {
                return transferMoneyAtOtherFI;
            }

            public void setTransferMoneyAtOtherFI(boolean transferMoneyAtOtherFI) {
                this.transferMoneyAtOtherFI = transferMoneyAtOtherFI;
            }
        }

        /**
         * Same five keys as SubUserBusinessServicesWireTransfer, but the two classes are not
         * related by type. Code that fills one cannot fill the other without copying each flag.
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
            /**
             * Sent as WireTransferInstruction, the last of the five keys this class shares with
             * the business wire class.
             */
            @SerializedName("WireTransferInstruction")
            private boolean wireTransferInstruction;

            public boolean isListBeneficiary() {
                return listBeneficiary;
            }

            public void setListBeneficiary(boolean listBeneficiary) {
                this.listBeneficiary = listBeneficiary;
            }

            public boolean isWireTransferRequest() {
                return wireTransferRequest;
            }

            public void setWireTransferRequest(boolean wireTransferRequest) {
                this.wireTransferRequest = wireTransferRequest;
            }

            public boolean isWireTransferAuthorization() {
                return wireTransferAuthorization;
            }

            public void setWireTransferAuthorization(boolean wireTransferAuthorization) {
                this.wireTransferAuthorization = wireTransferAuthorization;
            }

            public boolean isWireTransferHistory() {
                return wireTransferHistory;
            }

            public void setWireTransferHistory(boolean wireTransferHistory) {
                this.wireTransferHistory = wireTransferHistory;
            }

            public boolean isWireTransferInstruction() {
                return wireTransferInstruction;
            }

            public void setWireTransferInstruction(boolean wireTransferInstruction) {
                this.wireTransferInstruction = wireTransferInstruction;
            }
        }

        /**
         * Business service pages. Here positivePay is a single switch, while the detailed positive
         * pay pages live in SubUserBusinessServicesPositivePay.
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

            public void setBillPay(boolean billPay) {
                this.billPay = billPay;
            }

            public boolean isPositivePay() {
                return positivePay;
            }

            public void setPositivePay(boolean positivePay) {
                this.positivePay = positivePay;
            }

            public boolean isBusinessFundsTransfer() {
                return businessFundsTransfer;
            }

            public void setBusinessFundsTransfer(boolean businessFundsTransfer) {
                this.businessFundsTransfer = businessFundsTransfer;
            }

            public boolean isBusinessThirdPartyTransfer() {
                return businessThirdPartyTransfer;
            }

            public void setBusinessThirdPartyTransfer(boolean businessThirdPartyTransfer) {
                this.businessThirdPartyTransfer = businessThirdPartyTransfer;
            }
        }

        /**
         * Three flags carry SerializedName keys and five, those starting with ACH, do not. Those
         * five go out under the field name exactly as written.
         */
        public class SubUserBusinessServicesACH {
            @SerializedName("AddBatchHeader")
            private boolean addBatchHeader;
            @SerializedName("CreateNewBatch")
            private boolean createNewBatch;
            /**
             * No SerializedName: under Gson's default naming it is sent under the key
             * ACHAddNewRecipients, so renaming this field would change the request key.
             */
            private boolean ACHAddNewRecipients;
            @SerializedName("AddBatchOrphan")
            private boolean addBatchOrphan;
            /**
             * These four also lack SerializedName, so their JSON keys depend on the field names
             * staying as written.
             */
            private boolean ACHFileImportOrphan;
            private boolean ACHBatchAuthorization;
            private boolean ACHFileImport;
            private boolean ACHFileImportAuthorization;

            public boolean isAddBatchHeader() {
                return addBatchHeader;
            }

            public void setAddBatchHeader(boolean addBatchHeader) {
                this.addBatchHeader = addBatchHeader;
            }

            public boolean isCreateNewBatch() {
                return createNewBatch;
            }

            public void setCreateNewBatch(boolean createNewBatch) {
                this.createNewBatch = createNewBatch;
            }

            /**
             * Named with the capitalised field, so the getter reads isACHAddNewRecipients rather
             * than a lower-case form.
             */
            public boolean isACHAddNewRecipients() {
                return ACHAddNewRecipients;
            }

            public void setACHAddNewRecipients(boolean ACHAddNewRecipients) {
                this.ACHAddNewRecipients = ACHAddNewRecipients;
            }

            public boolean isAddBatchOrphan() {
                return addBatchOrphan;
            }

            public void setAddBatchOrphan(boolean addBatchOrphan) {
                this.addBatchOrphan = addBatchOrphan;
            }

            public boolean isACHFileImportOrphan() {
                return ACHFileImportOrphan;
            }

            public void setACHFileImportOrphan(boolean ACHFileImportOrphan) {
                this.ACHFileImportOrphan = ACHFileImportOrphan;
            }

            public boolean isACHBatchAuthorization() {
                return ACHBatchAuthorization;
            }

            public void setACHBatchAuthorization(boolean ACHBatchAuthorization) {
                this.ACHBatchAuthorization = ACHBatchAuthorization;
            }

            public boolean isACHFileImport() {
                return ACHFileImport;
            }

            public void setACHFileImport(boolean ACHFileImport) {
                this.ACHFileImport = ACHFileImport;
            }

            public boolean isACHFileImportAuthorization() {
                return ACHFileImportAuthorization;
            }

            public void setACHFileImportAuthorization(boolean ACHFileImportAuthorization) {
                this.ACHFileImportAuthorization = ACHFileImportAuthorization;
            }
        }

        /**
         * Business wire transfer pages. They match SubUserPaymentsWireTransfer flag for flag and
         * use the same keys, but are nested under BusinessServicesWireTransfer.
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
            /**
             * Its key, WireTransferInstruction, matches the key of the same flag in the payments
             * wire class.
             */
            @SerializedName("WireTransferInstruction")
            private boolean wireTransferInstruction;

            public boolean isListBeneficiary() {
                return listBeneficiary;
            }

            public void setListBeneficiary(boolean listBeneficiary) {
                this.listBeneficiary = listBeneficiary;
            }

            public boolean isWireTransferRequest() {
                return wireTransferRequest;
            }

            public void setWireTransferRequest(boolean wireTransferRequest) {
                this.wireTransferRequest = wireTransferRequest;
            }

            public boolean isWireTransferAuthorization() {
                return wireTransferAuthorization;
            }

            public void setWireTransferAuthorization(boolean wireTransferAuthorization) {
                this.wireTransferAuthorization = wireTransferAuthorization;
            }

            public boolean isWireTransferHistory() {
                return wireTransferHistory;
            }

            public void setWireTransferHistory(boolean wireTransferHistory) {
                this.wireTransferHistory = wireTransferHistory;
            }

            public boolean isWireTransferInstruction() {
                return wireTransferInstruction;
            }

            public void setWireTransferInstruction(boolean wireTransferInstruction) {
                this.wireTransferInstruction = wireTransferInstruction;
            }
        }

        /**
         * Check deposit pages, one flag for depositing a check and one for deposit history; each
         * is false until set.
         */
        public class SubUserCheckDeposit {
            @SerializedName("DepositCheck")
            private boolean depositCheck;
            @SerializedName("DepositHistory")
            private boolean depositHistory;

            public boolean isDepositCheck() {
                return depositCheck;
            }

            public void setDepositCheck(boolean depositCheck) {
                this.depositCheck = depositCheck;
            }

            public boolean isDepositHistory() {
                return depositHistory;
            }

            public void setDepositHistory(boolean depositHistory) {
                this.depositHistory = depositHistory;
            }
        }

        /**
         * Positive pay pages. Each flag is set on its own, so exceptionReview can be true while
         * issueInput is false.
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

            public void setIssueInput(boolean issueInput) {
                this.issueInput = issueInput;
            }

            public boolean isExceptionReview() {
                return exceptionReview;
            }

            public void setExceptionReview(boolean exceptionReview) {
                this.exceptionReview = exceptionReview;
            }

            public boolean isIssueFileImport() {
                return issueFileImport;
            }

            public void setIssueFileImport(boolean issueFileImport) {
                this.issueFileImport = issueFileImport;
            }
        }

        /**
         * Other service pages: four flags sent under OtherServices, each false unless set.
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

            public void setOrderChecks(boolean orderChecks) {
                this.orderChecks = orderChecks;
            }

            public boolean isAlerts() {
                return alerts;
            }

            public void setAlerts(boolean alerts) {
                this.alerts = alerts;
            }

            public boolean isBankMail() {
                return bankMail;
            }

            public void setBankMail(boolean bankMail) {
                this.bankMail = bankMail;
            }

            public boolean isStopPayments() {
                return stopPayments;
            }

            public void setStopPayments(boolean stopPayments) {
                this.stopPayments = stopPayments;
            }
        }

        /**
         * Profile pages: four flags sent under ProfileManagement, each false unless set.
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

            public void setChangePassword(boolean changePassword) {
                this.changePassword = changePassword;
            }

            public boolean isViewPersonalInfo() {
                return viewPersonalInfo;
            }

            public void setViewPersonalInfo(boolean viewPersonalInfo) {
                this.viewPersonalInfo = viewPersonalInfo;
            }

            public boolean isChangeSecurityQuestion() {
                return changeSecurityQuestion;
            }

            public void setChangeSecurityQuestion(boolean changeSecurityQuestion) {
                this.changeSecurityQuestion = changeSecurityQuestion;
            }

            public boolean isReminders() {
                return reminders;
            }

            public void setReminders(boolean reminders) {
                this.reminders = reminders;
            }
        }

        /**
         * A one-flag area, sent under AdministrativeTools and holding only SessionsReport once the
         * object is set.
         */
        public class SubUserAdministrativeTools {
            @SerializedName("SessionsReport")
            private boolean sessionsReport;

            public boolean isSessionsReport() {
                return sessionsReport;
            }

            public void setSessionsReport(boolean sessionsReport) {
                this.sessionsReport = sessionsReport;
            }
        }

        /**
         * User management pages, kept apart from SubUserAdministrativeTools and sent under their
         * own key, AdministrativeToolsUserManagement.
         */
        public class SubUserAdministrativeToolsUserManagement {
            @SerializedName("ActivityReport")
            private boolean activityReport;
            @SerializedName("CreateNewUsers")
            private boolean createNewUsers;

            public boolean isActivityReport() {
                return activityReport;
            }

            public void setActivityReport(boolean activityReport) {
                this.activityReport = activityReport;
            }

            public boolean isCreateNewUsers() {
                return createNewUsers;
            }

            public void setCreateNewUsers(boolean createNewUsers) {
                this.createNewUsers = createNewUsers;
            }
        }

        /**
         * Calculator pages, the last area in the tree: Loan, Bond and Savings flags, each false
         * until set.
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

            public void setLoan(boolean loan) {
                this.loan = loan;
            }

            public boolean isBond() {
                return bond;
            }

            public void setBond(boolean bond) {
                this.bond = bond;
            }

            public boolean isSavings() {
                return savings;
            }

            public void setSavings(boolean savings) {
                this.savings = savings;
            }
        }
    }
}
