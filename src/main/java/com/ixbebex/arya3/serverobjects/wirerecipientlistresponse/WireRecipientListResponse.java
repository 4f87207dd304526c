/*
 * Wraps the recipient array from the list reply and flattens it into a Parcel, handing each
 * element to WireRecipientResponseData's own writeToParcel and CREATOR.
 */
package com.ixbebex.arya3.serverobjects.wirerecipientlistresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The wire recipients as list/beneficiary returns them. Parcelable so the list can be handed to the
 * search screen in an Intent.
 */
public class WireRecipientListResponse implements Parcelable {
    private WireRecipientResponseData[] responseData;

    protected WireRecipientListResponse(Parcel in) {
        // createTypedArray reads back what writeTypedArray wrote, so a null array comes back null
        // and each element is rebuilt through the element CREATOR.
        responseData = in.createTypedArray(WireRecipientResponseData.CREATOR);
    }

    public static final Creator<WireRecipientListResponse> CREATOR = new Creator<WireRecipientListResponse>() {
        @Override
        public WireRecipientListResponse createFromParcel(Parcel in) {
            return new WireRecipientListResponse(in);
        }

        @Override
        public WireRecipientListResponse[] newArray(int size) {
            return new WireRecipientListResponse[size];
        }
    };

    public WireRecipientResponseData[] getResponseData() {
        return responseData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor; anything written here has to be read
        // there, in the same order.
        dest.writeTypedArray(responseData, flags);
    }
}
