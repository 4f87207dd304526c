package com.ixbebex.arya3.dto;

/**
 * One scheduled transfer, as the server lists it: read straight from the reply by Gson.
 */
public class AccountTransferScheduledData {

    private String amount;
    private String transDate;
    private String targetAccType;
    private String toAcc;

    public String getAmount() {
        return amount;
    }

    public String getTransDate() {
        return transDate;
    }

    public String getTargetAccType() {
        return targetAccType;
    }

    public String getToAcc() {
        return toAcc;
    }
}
