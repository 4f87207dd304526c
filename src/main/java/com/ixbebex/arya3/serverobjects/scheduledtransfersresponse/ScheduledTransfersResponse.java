package com.ixbebex.arya3.serverobjects.scheduledtransfersresponse;

import com.ixbebex.arya3.dto.AccountTransferScheduledData;

/**
 * The customer's scheduled (future-dated or recurring) transfers, one entry each.
 */
public class ScheduledTransfersResponse {
    private int status;
    private AccountTransferScheduledData[] responseData;

    public int getStatus() {
        return status;
    }

    public AccountTransferScheduledData[] getResponseData() {
        return responseData;
    }
}
