package com.ixbebex.arya3.serverobjects.wirerecipientlistresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wire recipient. The country is empty for a domestic recipient.
 */
public class WireRecipientResponseData implements Parcelable {
    private String beneficiaryName;
    private String country;

    protected WireRecipientResponseData(Parcel in) {
        beneficiaryName = in.readString();
        country = in.readString();
    }

    public static final Creator<WireRecipientResponseData> CREATOR = new Creator<WireRecipientResponseData>() {
        @Override
        public WireRecipientResponseData createFromParcel(Parcel in) {
            return new WireRecipientResponseData(in);
        }

        @Override
        public WireRecipientResponseData[] newArray(int size) {
            return new WireRecipientResponseData[size];
        }
    };

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getCountry() {
        return country;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beneficiaryName);
        dest.writeString(country);
    }
}
