package com.ixbebex.arya3.serverobjects.stoppaymentresponse;

/**
 * The reply of stop/payment: a message, and nextStep "otp" with the OTP reference when the stop must be confirmed with an OTP.
 */
public class StopPaymentResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String message;
        private String nextStep;
        private Response response;

        public String getMessage() {
            return message;
        }

        public String getNextStep() {
            return nextStep;
        }

        public Response getResponse() {
            return response;
        }

        public static class Response {
            private String otpForService;

            public String getOtpForService() {
                return otpForService;
            }
        }
    }
}
