/*
 * Reads the alert setup reply through three nested levels: responseData, then the INSTANCE object,
 * then status. Any level missing from the reply leaves its reference null.
 */
package com.ixbebex.arya3.serverobjects.alertsetupresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of setup/bulk/alert: {"responseData":{"INSTANCE":{"status":{"statusDescription":"..."}}}}.
 */
public class AlertSetUpResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        /**
         * Gson fills this field from the upper-case key INSTANCE, so the Java field keeps a
         * lower-case name.
         */
        @SerializedName("INSTANCE")
        private Instance instance;

        public Instance getINSTANCE() {
            return instance;
        }
    }

    public static class Instance {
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
