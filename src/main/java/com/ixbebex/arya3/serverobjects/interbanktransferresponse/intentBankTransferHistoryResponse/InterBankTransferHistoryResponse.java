package com.ixbebex.arya3.serverobjects.interbanktransferresponse.intentBankTransferHistoryResponse;

/**
 * Reply of in/interBankTransfer/getTransactions: the inter-bank transfer history.
 */
public class InterBankTransferHistoryResponse {

    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }
}
