package com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce.wireAddRecipientRequest;

/**
 * A wire recipient filled in by the add-recipient screens. fromRecipientInternational tells the
 * send form which screen filled it: "Domestic", "International", or "" when none did. fromRecipient
 * is true while the domestic recipient is the one the wire goes to.
 */
public class AddRecipient {
    private String beneficiaryName;
    private String addressLine1;
    private String country;
    private RecipientBankInfo recipientBankInfo = new RecipientBankInfo();
    private String fromRecipientInternational = "";
    private Boolean fromRecipient = false;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public RecipientBankInfo getRecipientBankInfo() {
        return recipientBankInfo;
    }

    public String getFromRecipientInternational() {
        return fromRecipientInternational;
    }

    public void setFromRecipientInternational(String fromRecipientInternational) {
        this.fromRecipientInternational = fromRecipientInternational;
    }

    public Boolean getFromRecipient() {
        return fromRecipient;
    }

    public void setFromRecipient(boolean fromRecipient) {
        this.fromRecipient = fromRecipient;
    }

    /**
     * bankRoutingNo holds the routing number of a domestic bank or the SWIFT code of an
     * international one.
     */
    public static class RecipientBankInfo {
        private String accountNo;
        private String bankName;
        private String bankRoutingNo;

        public String getAccountNo() {
            return accountNo;
        }

        public void setAccountNo(String accountNo) {
            this.accountNo = accountNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankRoutingNo() {
            return bankRoutingNo;
        }

        public void setBankRoutingNo(String bankRoutingNo) {
            this.bankRoutingNo = bankRoutingNo;
        }
    }
}
