package com.ixbebex.arya3.serverobjects.interbankscheduledtransferlist;

/**
 * Reply of in/interBankTransfer/getTransactionSchedule: the dates a recurring transfer would run
 * on.
 */
public class ScheduledListResponse {

    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String[] transactionSchedule;

        public String[] getTransactionSchedule() {
            return transactionSchedule;
        }
    }
}
