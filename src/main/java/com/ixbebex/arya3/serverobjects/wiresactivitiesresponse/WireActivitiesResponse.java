/*
 * Read-only wrapper of the wire-history reply. status is a primitive, so it reads 0 when the reply
 * omits it.
 */
package com.ixbebex.arya3.serverobjects.wiresactivitiesresponse;

/**
 * The reply of list/wire/transfer/history: {"status":200,"responseData":[wire, ...]}.
 */
public class WireActivitiesResponse {
    private int status;
    private WireActivitiesResponseData[] responseData;

    public int getStatus() {
        return status;
    }

    public WireActivitiesResponseData[] getResponseData() {
        return responseData;
    }
}
