/*
 * Maps the access-details JSON into nested objects with Gson: a responseData holder with the user
 * name, an array of per-account service flags and a pageToAccess tree. pageToAccess splits the
 * grantable pages into seven groups, each a small class of booleans whose JSON keys are pinned by
 * @SerializedName, so the Java field names can differ from the server's capitalised keys. Readers
 * walk getResponseData().getPageToAccess(), then a group getter, then a flag getter. Every object
 * level is null when its key is absent, while a missing flag key reads as false.
 */
package com.ixbebex.arya3.serverobjects.subuseraccessdetailsresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of customer/accessDetails: the main user's name, the accounts and services the main
 * user may grant to a sub user, and the pages the main user may grant (pageToAccess, under the same
 * capitalised keys the sub-user requests send).
 */
public class SubUserAccessDetailsResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    /**
     * Getters return the parsed objects as they are; an absent key gives null for userName,
     * accountsAccess or pageToAccess.
     */
    public static class ResponseData {
        private String userName;
        /**
         * Parsed as an array, not a list; it is null when the reply has no accountsAccess key and
         * may also be empty, so callers check both before iterating.
         */
        private AccountsAccess[] accountsAccess;
        private PageToAccess pageToAccess;

        public String getUserName() {
            return userName;
        }

        public AccountsAccess[] getAccountsAccess() {
            return accountsAccess;
        }

        public PageToAccess getPageToAccess() {
            return pageToAccess;
        }
    }

    /**
     * Each group is its own object, so a reply may carry some groups and omit others; a caller
     * must check the group for null before reading its flags.
     */
    public static class PageToAccess {
        /**
         * The annotation fixes the key to Accounts; under Gson's default naming, which is case
         * sensitive, the field name accounts alone would not match, and the whole group would stay
         * null.
         */
        @SerializedName("Accounts")
        private Accounts accounts;
        @SerializedName("BusinessServices")
        private BusinessServices businessServices;
        @SerializedName("CheckDeposit")
        private CheckDeposit checkDeposit;
        @SerializedName("BusinessServicesACH")
        private BusinessServicesACH businessServicesACH;
        @SerializedName("BusinessServicesWireTransfer")
        private BusinessServicesWireTransfer businessServicesWireTransfer;
        @SerializedName("OtherServices")
        private OtherServices otherServices;
        @SerializedName("ProfileManagement")
        private ProfileManagement profileManagement;

        public Accounts getAccounts() {
            return accounts;
        }

        public BusinessServices getBusinessServices() {
            return businessServices;
        }

        public CheckDeposit getCheckDeposit() {
            return checkDeposit;
        }

        public BusinessServicesACH getBusinessServicesACH() {
            return businessServicesACH;
        }

        public BusinessServicesWireTransfer getBusinessServicesWireTransfer() {
            return businessServicesWireTransfer;
        }

        public OtherServices getOtherServices() {
            return otherServices;
        }

        public ProfileManagement getProfileManagement() {
            return profileManagement;
        }

        /**
         * Each group class holds nothing but primitive booleans, so a page the reply does not
         * mention reads as not grantable.
         */
        public static class Accounts {
            @SerializedName("Overview")
            private boolean overview;

            public boolean getOverview() {
                return overview;
            }
        }

        public static class BusinessServices {
            @SerializedName("BusinessFundsTransfer")
            private boolean businessFundsTransfer;

            public boolean getBusinessFundsTransfer() {
                return businessFundsTransfer;
            }
        }

        public static class CheckDeposit {
            @SerializedName("DepositCheck")
            private boolean depositCheck;

            public boolean getDepositCheck() {
                return depositCheck;
            }
        }

        public static class BusinessServicesACH {
            @SerializedName("AddBatchHeader")
            private boolean addBatchHeader;
            @SerializedName("CreateNewBatch")
            private boolean createNewBatch;
            /**
             * ACHAddNewRecipients, ACHFileImportOrphan, ACHBatchAuthorization, ACHFileImport and
             * ACHFileImportAuthorization carry no annotation because their field names already
             * spell the capitalised keys, so under Gson's default naming they match as written;
             * renaming one of these fields would silently change its key and leave it false.
             */
            private boolean ACHAddNewRecipients;
            @SerializedName("AddBatchOrphan")
            private boolean addBatchOrphan;
            private boolean ACHFileImportOrphan;
            private boolean ACHBatchAuthorization;
            private boolean ACHFileImport;
            private boolean ACHFileImportAuthorization;

            public boolean getAddBatchHeader() {
                return addBatchHeader;
            }

            public boolean getCreateNewBatch() {
                return createNewBatch;
            }

            public boolean getACHAddNewRecipients() {
                return ACHAddNewRecipients;
            }

            public boolean getAddBatchOrphan() {
                return addBatchOrphan;
            }

            public boolean getACHFileImportOrphan() {
                return ACHFileImportOrphan;
            }

            public boolean getACHBatchAuthorization() {
                return ACHBatchAuthorization;
            }

            public boolean getACHFileImport() {
                return ACHFileImport;
            }

            public boolean getACHFileImportAuthorization() {
                return ACHFileImportAuthorization;
            }
        }

        /**
         * The four wire pages are independent flags; one being true says nothing about the others.
         */
        public static class BusinessServicesWireTransfer {
            @SerializedName("ListBeneficiary")
            private boolean listBeneficiary;
            @SerializedName("WireTransferAuthorization")
            private boolean wireTransferAuthorization;
            @SerializedName("WireTransferHistory")
            private boolean wireTransferHistory;
            @SerializedName("WireTransferInstruction")
            private boolean wireTransferInstruction;

            public boolean getListBeneficiary() {
                return listBeneficiary;
            }

            public boolean getWireTransferAuthorization() {
                return wireTransferAuthorization;
            }

            public boolean getWireTransferHistory() {
                return wireTransferHistory;
            }

            public boolean getWireTransferInstruction() {
                return wireTransferInstruction;
            }
        }

        public static class OtherServices {
            @SerializedName("OrderChecks")
            private boolean orderChecks;
            @SerializedName("Alerts")
            private boolean alerts;
            @SerializedName("BankMail")
            private boolean bankMail;
            @SerializedName("StopPayments")
            private boolean stopPayments;

            public boolean getOrderChecks() {
                return orderChecks;
            }

            public boolean getAlerts() {
                return alerts;
            }

            public boolean getBankMail() {
                return bankMail;
            }

            public boolean getStopPayments() {
                return stopPayments;
            }
        }

        /**
         * These two flags are read from the keys ChangeSecurityQuestion and ChangePassword under
         * the same rules as the other groups.
         */
        public static class ProfileManagement {
            @SerializedName("ChangeSecurityQuestion")
            private boolean changeSecurityQuestion;
            @SerializedName("ChangePassword")
            private boolean changePassword;

            public boolean getChangeSecurityQuestion() {
                return changeSecurityQuestion;
            }

            public boolean getChangePassword() {
                return changePassword;
            }
        }
    }
}
