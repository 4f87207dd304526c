/*
 * Plain bean for an inter-bank recipient. Every String field starts null and is filled only
 * through its setter. No field is checked for format or emptiness, so the screens get back exactly
 * what was stored.
 */
package com.ixbebex.arya3.dto;

/**
 * One saved inter-bank recipient as the transfer screens list it.
 */
public class InterBankTransferRecipientData {

    private String beneficiaryName;
    private String beneficiaryAccNo;
    private String ifscCode;
    private String bankName;
    private String recipientID;
    private String beneficiaryAccType;

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryAccNo() {
        return beneficiaryAccNo;
    }

    public void setBeneficiaryAccNo(String beneficiaryAccNo) {
        this.beneficiaryAccNo = beneficiaryAccNo;
    }

    /**
     * Returned exactly as set; nothing here validates its length or characters.
     */
    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRecipientID() {
        return recipientID;
    }

    public void setRecipientID(String recipientID) {
        this.recipientID = recipientID;
    }

    public void setBeneficiaryAccType(String beneficiaryAccType) {
        this.beneficiaryAccType = beneficiaryAccType;
    }
}
