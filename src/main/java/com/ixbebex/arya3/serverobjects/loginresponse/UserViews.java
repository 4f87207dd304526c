/*
 * Nested data holders mirror a privilege section of a JSON payload: nine section fields, each
 * typed by a static nested class. Binding is by field name, with @SerializedName used only in the
 * ACH section, where the JSON keys start with upper-case letters. The getters and setters only
 * read and write fields. A section missing from the payload stays null and a missing key stays
 * false, so a privilege check needs a null check on its section before reading the flag.
 */
package com.ixbebex.arya3.serverobjects.loginresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's privileges: which features the menus offer. Every leaf is a flag.
 */
public class UserViews {
    /**
     * Sections are independent: a payload may include any subset, and each omitted one stays null.
     * A false flag and a missing section are different cases for callers.
     */
    private Payments payments;
    private CheckDeposit checkDeposit;
    private BusinessServices businessServices;
    private BusinessServicesPositivePay businessServicesPositivePay;
    private BusinessServicesWireTransfer businessServicesWireTransfer;
    private BusinessServicesACH businessServicesACH;
    private OtherServices otherServices;
    private AdministrativeToolsUserManagement administrativeToolsUserManagement;
    private ProfileManagement profileManagement;

    /**
     * Gson's default binding reads these fields directly, not the accessors. Renaming a getter
     * leaves parsing unchanged, while renaming a field changes the key it is filled from.
     */
    public Payments getPayments() {
        return payments;
    }

    public void setPayments(Payments payments) {
        this.payments = payments;
    }

    public CheckDeposit getCheckDeposit() {
        return checkDeposit;
    }

    public void setCheckDeposit(CheckDeposit checkDeposit) {
        this.checkDeposit = checkDeposit;
    }

    public BusinessServices getBusinessServices() {
        return businessServices;
    }

    public void setBusinessServices(BusinessServices businessServices) {
        this.businessServices = businessServices;
    }

    public BusinessServicesPositivePay getBusinessServicesPositivePay() {
        return businessServicesPositivePay;
    }

    public void setBusinessServicesPositivePay(BusinessServicesPositivePay businessServicesPositivePay) {
        this.businessServicesPositivePay = businessServicesPositivePay;
    }

    public BusinessServicesWireTransfer getBusinessServicesWireTransfer() {
        return businessServicesWireTransfer;
    }

    public void setBusinessServicesWireTransfer(BusinessServicesWireTransfer businessServicesWireTransfer) {
        this.businessServicesWireTransfer = businessServicesWireTransfer;
    }

    public BusinessServicesACH getBusinessServicesACH() {
        return businessServicesACH;
    }

    public void setBusinessServicesACH(BusinessServicesACH businessServicesACH) {
        this.businessServicesACH = businessServicesACH;
    }

    public OtherServices getOtherServices() {
        return otherServices;
    }

    public void setOtherServices(OtherServices otherServices) {
        this.otherServices = otherServices;
    }

    public AdministrativeToolsUserManagement getAdministrativeToolsUserManagement() {
        return administrativeToolsUserManagement;
    }

    public void setAdministrativeToolsUserManagement(AdministrativeToolsUserManagement administrativeToolsUserManagement) {
        this.administrativeToolsUserManagement = administrativeToolsUserManagement;
    }

    public ProfileManagement getProfileManagement() {
        return profileManagement;
    }

    public void setProfileManagement(ProfileManagement profileManagement) {
        this.profileManagement = profileManagement;
    }

    /**
     * Four payment flags. billPay here is a different key path from BusinessServices.billPay, so
     * the two are set independently and may disagree.
     */
    public static class Payments {
        private boolean fundsTransfer;
        private boolean billPay;
        private boolean transferMoneyAtOtherFI;
        private boolean thirdPartyTransfer;

        public boolean getFundsTransfer() {
            return fundsTransfer;
        }

        public void setFundsTransfer(boolean fundsTransfer) {
            this.fundsTransfer = fundsTransfer;
        }

        public boolean getBillPay() {
            return billPay;
        }

        public void setBillPay(boolean billPay) {
            this.billPay = billPay;
        }

        public boolean getTransferMoneyAtOtherFI() {
            return transferMoneyAtOtherFI;
        }

        public void setTransferMoneyAtOtherFI(boolean transferMoneyAtOtherFI) {
            this.transferMoneyAtOtherFI = transferMoneyAtOtherFI;
        }

        public boolean getThirdPartyTransfer() {
            return thirdPartyTransfer;
        }

        public void setThirdPartyTransfer(boolean thirdPartyTransfer) {
            this.thirdPartyTransfer = thirdPartyTransfer;
        }
    }

    /**
     * A single flag under its own section key, so reading it needs the section null check like the
     * rest.
     */
    public static class CheckDeposit {
        private boolean depositCheck;

        public boolean getDepositCheck() {
            return depositCheck;
        }

        public void setDepositCheck(boolean depositCheck) {
            this.depositCheck = depositCheck;
        }
    }

    /**
     * Three flags under a separate section key from Payments. Its billPay does not follow the
     * Payments one.
     */
    public static class BusinessServices {
        private boolean businessFundsTransfer;
        private boolean billPay;
        private boolean businessThirdPartyTransfer;

        public boolean getBusinessFundsTransfer() {
            return businessFundsTransfer;
        }

        public void setBusinessFundsTransfer(boolean businessFundsTransfer) {
            this.businessFundsTransfer = businessFundsTransfer;
        }

        public boolean getBillPay() {
            return billPay;
        }

        public void setBillPay(boolean billPay) {
            this.billPay = billPay;
        }

        public boolean getBusinessThirdPartyTransfer() {
            return businessThirdPartyTransfer;
        }

        public void setBusinessThirdPartyTransfer(boolean businessThirdPartyTransfer) {
            this.businessThirdPartyTransfer = businessThirdPartyTransfer;
        }
    }

    /**
     * A single flag. If this section is missing, the getter on the outer class returns null rather
     * than a false flag.
     */
    public static class BusinessServicesPositivePay {
        private boolean issueInput;

        public boolean getIssueInput() {
            return issueInput;
        }

        public void setIssueInput(boolean issueInput) {
            this.issueInput = issueInput;
        }
    }

    /**
     * Five separate flags. Authorization, history, instruction and request are distinct keys, so a
     * user may hold any one without the others.
     */
    public static class BusinessServicesWireTransfer {
        private boolean listBeneficiary;
        private boolean wireTransferAuthorization;
        private boolean wireTransferHistory;
        private boolean wireTransferInstruction;
        private boolean wireTransferRequest;

        public boolean getListBeneficiary() {
            return listBeneficiary;
        }

        public void setListBeneficiary(boolean listBeneficiary) {
            this.listBeneficiary = listBeneficiary;
        }

        public boolean getWireTransferAuthorization() {
            return wireTransferAuthorization;
        }

        public void setWireTransferAuthorization(boolean wireTransferAuthorization) {
            this.wireTransferAuthorization = wireTransferAuthorization;
        }

        public boolean getWireTransferHistory() {
            return wireTransferHistory;
        }

        public void setWireTransferHistory(boolean wireTransferHistory) {
            this.wireTransferHistory = wireTransferHistory;
        }

        public boolean getWireTransferInstruction() {
            return wireTransferInstruction;
        }

        public void setWireTransferInstruction(boolean wireTransferInstruction) {
            this.wireTransferInstruction = wireTransferInstruction;
        }

        public boolean getWireTransferRequest() {
            return wireTransferRequest;
        }

        public void setWireTransferRequest(boolean wireTransferRequest) {
            this.wireTransferRequest = wireTransferRequest;
        }
    }

    public static class BusinessServicesACH {
        @SerializedName("ACHAddNewRecipients")
        private boolean achAddNewRecipients;
        @SerializedName("ACHBatchAuthorization")
        private boolean achBatchAuthorization;
        @SerializedName("ACHFileImport")
        private boolean achFileImport;
        @SerializedName("ACHFileImportAuthorization")
        private boolean achFileImportAuthorization;
        private boolean addBatchOrphan;
        private boolean createNewBatch;

        /**
         * Getter and setter names keep the upper-case ACH of the JSON keys, but they play no part
         * in binding.
         */
        public boolean getACHAddNewRecipients() {
            return achAddNewRecipients;
        }

        public void setACHAddNewRecipients(boolean achAddNewRecipients) {
            this.achAddNewRecipients = achAddNewRecipients;
        }

        public boolean getACHBatchAuthorization() {
            return achBatchAuthorization;
        }

        public void setACHBatchAuthorization(boolean achBatchAuthorization) {
            this.achBatchAuthorization = achBatchAuthorization;
        }

        public boolean getACHFileImport() {
            return achFileImport;
        }

        public void setACHFileImport(boolean achFileImport) {
            this.achFileImport = achFileImport;
        }

        public boolean getACHFileImportAuthorization() {
            return achFileImportAuthorization;
        }

        public void setACHFileImportAuthorization(boolean achFileImportAuthorization) {
            this.achFileImportAuthorization = achFileImportAuthorization;
        }

        public boolean getAddBatchOrphan() {
            return addBatchOrphan;
        }

        public void setAddBatchOrphan(boolean addBatchOrphan) {
            this.addBatchOrphan = addBatchOrphan;
        }

        public boolean getCreateNewBatch() {
            return createNewBatch;
        }

        public void setCreateNewBatch(boolean createNewBatch) {
            this.createNewBatch = createNewBatch;
        }
    }

    /**
     * Four flags. alerts here is one boolean, distinct from the Alerts object in PagewiseConfig
     * that shares the name.
     */
    public static class OtherServices {
        private boolean bankMail;
        private boolean orderChecks;
        private boolean alerts;
        private boolean stopPayments;

        public boolean getBankMail() {
            return bankMail;
        }

        public void setBankMail(boolean bankMail) {
            this.bankMail = bankMail;
        }

        public boolean getOrderChecks() {
            return orderChecks;
        }

        public void setOrderChecks(boolean orderChecks) {
            this.orderChecks = orderChecks;
        }

        public boolean getAlerts() {
            return alerts;
        }

        public void setAlerts(boolean alerts) {
            this.alerts = alerts;
        }

        public boolean getStopPayments() {
            return stopPayments;
        }

        public void setStopPayments(boolean stopPayments) {
            this.stopPayments = stopPayments;
        }
    }

    /**
     * A single users flag, false when absent.
     */
    public static class AdministrativeToolsUserManagement {
        private boolean users;

        public boolean getUsers() {
            return users;
        }

        public void setUsers(boolean users) {
            this.users = users;
        }
    }

    /**
     * viewPersonalInfo here is one boolean, while PagewiseConfig.ViewPersonalInfo is an object of
     * nine flags. The two share a name but are separate fields in separate classes, each filled
     * from its own place in the JSON.
     */
    public static class ProfileManagement {
        private boolean viewPersonalInfo;
        private boolean changePassword;
        private boolean changeSecurityQuestion;

        public boolean getViewPersonalInfo() {
            return viewPersonalInfo;
        }

        public void setViewPersonalInfo(boolean viewPersonalInfo) {
            this.viewPersonalInfo = viewPersonalInfo;
        }

        /**
         * changePassword and changeSecurityQuestion are separate keys, so either can be granted
         * without the other.
         */
        public boolean getChangePassword() {
            return changePassword;
        }

        public void setChangePassword(boolean changePassword) {
            this.changePassword = changePassword;
        }

        public boolean getChangeSecurityQuestion() {
            return changeSecurityQuestion;
        }

        public void setChangeSecurityQuestion(boolean changeSecurityQuestion) {
            this.changeSecurityQuestion = changeSecurityQuestion;
        }
    }
}
