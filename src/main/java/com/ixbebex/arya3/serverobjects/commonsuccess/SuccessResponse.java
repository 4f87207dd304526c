/*
 * Models the generic success reply as a numeric status plus a message. The nested response object
 * is null unless the reply includes it, so callers check getResponse() for null before reading
 * otpForService. Every level has setters as well as getters.
 */
package com.ixbebex.arya3.serverobjects.commonsuccess;

/**
 * A plain success reply: {"status":200,"responseData":{"message":"..."}}. When the action must
 * still be confirmed with an OTP, responseData.response.otpForService names the OTP service.
 */
public class SuccessResponse {
    /**
     * An int, unlike ResponseFailed where status is a String, so a numeric 200 maps here directly
     * and stays 0 when absent.
     */
    private int status;
    private ResponseData responseData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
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
        /**
         * Left null when the reply carries only a message.
         */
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
        private String otpForService;

        public String getOtpForService() {
            return otpForService;
        }

        public void setOtpForService(String otpForService) {
            this.otpForService = otpForService;
        }
    }
}
