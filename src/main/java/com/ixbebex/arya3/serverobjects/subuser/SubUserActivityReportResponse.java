package com.ixbebex.arya3.serverobjects.subuser;

/**
 * The reply of supervisor/activity/report: what the main user's sub users did, one entry per
 * activity.
 */
public class SubUserActivityReportResponse {
    private ActivityReportData[] responseData;

    public ActivityReportData[] getResponseData() {
        return responseData;
    }

    public static class ActivityReportData {
        private String userName;
        private String activity;
        private String date;

        public String getUserName() {
            return userName;
        }

        public String getActivity() {
            return activity;
        }

        public String getDate() {
            return date;
        }
    }
}
