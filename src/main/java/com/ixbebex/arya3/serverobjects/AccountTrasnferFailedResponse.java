package com.ixbebex.arya3.serverobjects;

/**
 * A refused transfer reported in a reply body: the error flag and the core banking status
 * description, two responseData levels down.
 */
public class AccountTrasnferFailedResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private InnerResponseData responseData;

        public InnerResponseData getResponseData() {
            return responseData;
        }
    }

    public static class InnerResponseData {
        private boolean error;
        private Message message;

        public boolean isError() {
            return error;
        }

        public Message getMessage() {
            return message;
        }
    }

    public static class Message {
        private Status status;

        public Status getStatus() {
            return status;
        }
    }

    public static class Status {
        private String statusDescription;

        public String getStatusDescription() {
            return statusDescription;
        }
    }
}
