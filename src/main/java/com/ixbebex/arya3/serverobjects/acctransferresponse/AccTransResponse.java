/*
 * Mirrors the transfer reply: status, then responseData holding a message and a response with
 * otpForService. The OTP service name is reached through
 * getResponseData().getResponse().getOtpForService(), which is null at any step the reply leaves
 * out. Setters sit beside every getter, so an instance can also be filled by hand.
 */
package com.ixbebex.arya3.serverobjects.acctransferresponse;

/**
 * The reply to a transfer request: a message, and the OTP service name the transfer is confirmed
 * with.
 */
public class AccTransResponse {
    /**
     * Text here, unlike the int status of the MPIN replies, so compare it as a string and not as a
     * number.
     */
    private String status;
    private ResponseData responseData;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    public static class ResponseData {
        private String message;
        private Response response;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Response getResponse() {
            return response;
        }

        public void setResponse(Response response) {
            this.response = response;
        }
    }

    public static class Response {
        /**
         * Null when the reply carries no otpForService key.
         */
        private String otpForService;

        public String getOtpForService() {
            return otpForService;
        }

        public void setOtpForService(String otpForService) {
            this.otpForService = otpForService;
        }
    }
}
