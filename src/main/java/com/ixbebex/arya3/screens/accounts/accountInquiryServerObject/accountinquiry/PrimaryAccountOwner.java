/*
 * Read-only model reached through getCustomer: Customer keeps the type, organisation name and full
 * name as plain strings with getters and no setters, so an unassigned field returns null.
 */
package com.ixbebex.arya3.screens.accounts.accountInquiryServerObject.accountinquiry;

/**
 * The account's primary owner. customerType "Commercial" marks an organisation.
 */
public class PrimaryAccountOwner {
    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }

    public static class Customer {
        private String customerType;
        private String organizationName;
        private String fullName;

        public String getCustomerType() {
            return customerType;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
