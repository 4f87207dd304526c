package com.ixbebex.arya3.serverobjects.deleteMailResponse;

/**
 * Reply of trash/message (inbox messages moved to trash) and of delete/trash (trash messages
 * deleted).
 */
public class DeleteMailResponse {

    private ResponseData responseData;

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
