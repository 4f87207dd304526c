/*
 * Holds the biometric verification reply as a numeric status plus a nested block with the touch id
 * factor and the next-step text, both plain strings. Both levels have getters and setters, so the
 * object can be built or changed in code as well as filled from a reply.
 */
package com.ixbebex.arya3.serverobjects.biometricResponse;

/**
 * The reply to verify/biometrics: the new touch id factor and the step the app takes next.
 */
public class BiometricResponse {
    private int status;
    /**
     * Null when the reply omits responseData, so read the factor only after a null check.
     */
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
        private String touchIdFactor;
        private String nextStep;

        public String getTouchIdFactor() {
            return touchIdFactor;
        }

        public void setTouchIdFactor(String touchIdFactor) {
            this.touchIdFactor = touchIdFactor;
        }

        public String getNextStep() {
            return nextStep;
        }

        public void setNextStep(String nextStep) {
            this.nextStep = nextStep;
        }
    }
}
