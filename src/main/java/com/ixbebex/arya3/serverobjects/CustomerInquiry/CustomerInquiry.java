package com.ixbebex.arya3.serverobjects.CustomerInquiry;

/**
 * Reply of customer/inquiry: the signed-in customer's profile, accounts and balance totals.
 */
public class CustomerInquiry {
    private responseData responseData;

    public responseData getResponseData() {
        return responseData;
    }
}
