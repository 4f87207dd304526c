package com.ixbebex.arya3.serverobjects.deleterecipientresponse;

/**
 * The reply to a recipient delete. The status is compared as the text "200".
 */
public class DeleteRecipientResponse {
    private String status;
    private ResponseData responseData;

    public String getStatus() {
        return status;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
