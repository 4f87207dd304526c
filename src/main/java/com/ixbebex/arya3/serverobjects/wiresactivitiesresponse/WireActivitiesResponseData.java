package com.ixbebex.arya3.serverobjects.wiresactivitiesresponse;

/**
 * One wire of the wire history: who made it, the amount and currency, the account it is sent
 * from, its status, the recipient and its schedule.
 */
public class WireActivitiesResponseData {
    private String wireTransferId;
    private String userName;
    private String amount;
    private String currency;
    private String status;
    private String fromAccount;
    private String fromAccountType;
    private Beneficiary beneficiary;
    private ScheduledInfo scheduledInfo;

    public String getWireTransferId() {
        return wireTransferId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromAccountType() {
        return fromAccountType;
    }

    public Beneficiary getBeneficiary() {
        return beneficiary;
    }

    public ScheduledInfo getScheduledInfo() {
        return scheduledInfo;
    }

    /**
     * flag is false for a domestic recipient and true for an international one, whose country is
     * set.
     */
    public static class Beneficiary {
        private String beneficiaryName;
        private String country;
        private Boolean flag;

        public String getBeneficiaryName() {
            return beneficiaryName;
        }

        public String getCountry() {
            return country;
        }

        public Boolean getFlag() {
            return flag;
        }
    }

    /**
     * Dates are MM/dd/yyyy text; frequency is a code of AccountTransferUtil.frequencies.
     */
    public static class ScheduledInfo {
        private String scheduledDate;
        private String frequency;
        private String expiryDate;

        public String getScheduledDate() {
            return scheduledDate;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getExpiryDate() {
            return expiryDate;
        }
    }
}
