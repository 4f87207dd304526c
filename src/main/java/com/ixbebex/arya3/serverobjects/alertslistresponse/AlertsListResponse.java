package com.ixbebex.arya3.serverobjects.alertslistresponse;

/**
 * The reply of v3/list/alert: every alert of the signed-in user, each naming its account in
 * accountInfo.
 */
public class AlertsListResponse {
    private int status;
    private AlertList[] responseData;

    public int getStatus() {
        return status;
    }

    public AlertList[] getResponseData() {
        return responseData;
    }
}
