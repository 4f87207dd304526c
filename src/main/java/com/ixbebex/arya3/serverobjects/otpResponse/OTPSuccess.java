/*
 * Carries the OTP check outcome as a text status and a nested object holding the server's message.
 * Each field is a plain property with a getter and a setter, and both stay null until set.
 */
package com.ixbebex.arya3.serverobjects.otpResponse;

/**
 * The reply to a funds-transfer OTP check. The status is compared as the text "200".
 */
public class OTPSuccess {
    /**
     * Held as text, not a number, so a check against 200 must compare strings.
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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
