/*
 * Read-only model of one beneficiary entry of the list/beneficiary reply. No field has a setter,
 * so values come only from deserializing the reply; the bank details sit in the nested type.
 */
package com.ixbebex.arya3.serverobjects.wires.wireBeneficiaryResponce;

/**
 * One wire beneficiary. flag is false for a domestic beneficiary and true for an international
 * one.
 */
public class BeneficiaryResponseData {
    private String beneficiaryId;
    private String beneficiaryName;
    /**
     * Boxed, so it is null when the reply leaves it out, and unboxing a null throws.
     */
    private Boolean flag;
    private RecipientBankInfo recipientBankInfo;

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public Boolean getFlag() {
        return flag;
    }

    public RecipientBankInfo getRecipientBankInfo() {
        return recipientBankInfo;
    }

    /**
     * Read-only copy of the bank details. It is separate from the settable
     * AddRecipient.RecipientBankInfo.
     */
    public static class RecipientBankInfo {
        private String accountNo;
        private String bankName;
        private String bankRoutingNo;

        public String getAccountNo() {
            return accountNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankRoutingNo() {
            return bankRoutingNo;
        }
    }
}
