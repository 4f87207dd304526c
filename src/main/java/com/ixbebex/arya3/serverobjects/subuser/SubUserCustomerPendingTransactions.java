package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of customer/pendingTransactions: the number of the sub user's pending transactions, as
 * a string ("0" when there are none).
 */
public class SubUserCustomerPendingTransactions {
    private String responseData;

    public String getResponseData() {
        return responseData;
    }
}
