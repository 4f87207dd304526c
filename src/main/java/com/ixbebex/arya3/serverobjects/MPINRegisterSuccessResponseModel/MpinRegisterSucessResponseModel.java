package com.ixbebex.arya3.serverobjects.MPINRegisterSuccessResponseModel;

/**
 * The reply to validate/otp: a message, plus the MPIN factor and the remember-me factors when the
 * confirmed action changed them, and a status code for cheque-book orders.
 */
public class MpinRegisterSucessResponseModel {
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
        private String mPinValidationFactor;
        private String isXfactorChanged;
        /** A JSON object keyed by user name; Gson hands it over as a map. */
        private Object xFactor;
        private Status status;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMPinValidationFactor() {
            return mPinValidationFactor;
        }

        public void setMPinValidationFactor(String mPinValidationFactor) {
            this.mPinValidationFactor = mPinValidationFactor;
        }

        public String getIsXfactorChanged() {
            return isXfactorChanged;
        }

        public void setIsXfactorChanged(String isXfactorChanged) {
            this.isXfactorChanged = isXfactorChanged;
        }

        public Object getXFactor() {
            return xFactor;
        }

        public void setXFactor(Object xFactor) {
            this.xFactor = xFactor;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }
    }

    public static class Status {
        private String statusCode;

        public String getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }
}
