/*
 * Holds the customer part of the customer/inquiry reply: contact data, a default address, three
 * account arrays and five totals. Every field is private with a getter only, so values come from
 * parsing and are never changed here. Array fields are null, not empty, when the reply omits them.
 */
package com.ixbebex.arya3.serverobjects.CustomerInquiry;

/**
 * The customer part of the customer/inquiry reply. Totals are numeric strings.
 */
public class responseData {
    private String userName;
    private String bankId;
    private String emailAddress;
    private CellPhoneNumberData cellPhoneNumberData;
    private DefaultAddress defaultAddress;
    /**
     * The field shares its name with its element type; here customerAccounts is the array, and in
     * the type position it is the class.
     */
    private customerAccounts[] customerAccounts;
    private customerAccounts[] customerTransferAccounts;
    private CustomerPositivePayAccounts[] customerPositivePayAccounts;
    /**
     * Totals are kept as text, so callers parse them before any sum or comparison.
     */
    private String totalAssets;
    private String totalLiability;
    /**
     * The IN-prefixed totals are separate values from totalAssets and totalLiability; nothing here
     * derives one from the other.
     */
    private String totalINAssets;
    private String totalINLiability;
    private String totalINShares;

    public String getUserName() {
        return userName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public CellPhoneNumberData getCellPhoneNumberData() {
        return cellPhoneNumberData;
    }

    public DefaultAddress getDefaultAddress() {
        return defaultAddress;
    }

    public customerAccounts[] getCustomerAccounts() {
        return customerAccounts;
    }

    /**
     * The accounts money may be moved from, in the order the transfer screen lists them.
     */
    public customerAccounts[] getCustomerTransferAccounts() {
        return customerTransferAccounts;
    }

    public CustomerPositivePayAccounts[] getCustomerPositivePayAccounts() {
        return customerPositivePayAccounts;
    }

    public String getTotalAssets() {
        return totalAssets;
    }

    public String getTotalLiability() {
        return totalLiability;
    }

    public String getTotalINAssets() {
        return totalINAssets;
    }

    public String getTotalINLiability() {
        return totalINLiability;
    }

    public String getTotalINShares() {
        return totalINShares;
    }

    /**
     * The phone number sits inside its own object, so getCellPhoneNumberData must be checked for
     * null before getPhoneNumber is called.
     */
    public static class CellPhoneNumberData {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    /**
     * Each address part is a separate string with no combined form, so a caller joins them itself.
     */
    public static class DefaultAddress {
        private String addressLine1;
        private String addressLine2;
        private String addressType;
        private String city;
        private String state;
        private String zip;
        private String countryCode;

        public String getAddressLine1() {
            return addressLine1;
        }

        public String getAddressLine2() {
            return addressLine2;
        }

        public String getAddressType() {
            return addressType;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZip() {
            return zip;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }

    /**
     * An account enrolled in positive pay.
     */
    public static class CustomerPositivePayAccounts {
        /**
         * Only the account number is held for a positive pay account.
         */
        private String accountNo;

        public String getAccountNo() {
            return accountNo;
        }
    }
}
