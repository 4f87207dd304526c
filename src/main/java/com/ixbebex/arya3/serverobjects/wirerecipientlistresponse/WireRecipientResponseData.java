/*
 * Holds one recipient's details and flattens them into a Parcel in a fixed order that the Parcel
 * constructor reads back field by field. The nested bank info is not Parcelable, so its three
 * strings are written inline behind a presence byte. Any field added must be written and read at
 * the same position in both methods, or every later value is read into the wrong field.
 */
package com.ixbebex.arya3.serverobjects.wirerecipientlistresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One wire recipient. The country is empty for a domestic recipient, whose flag is false.
 */
public class WireRecipientResponseData implements Parcelable {
    private String beneficiaryId;
    private String beneficiaryName;
    private String addressLine1;
    private String country;
    private Boolean flag;
    private RecipientBankInfo recipientBankInfo;

    protected WireRecipientResponseData(Parcel in) {
        beneficiaryId = in.readString();
        beneficiaryName = in.readString();
        addressLine1 = in.readString();
        country = in.readString();
        // flag is a boxed Boolean, so writeValue and readValue keep null apart from false; a plain
        // byte would lose the null.
        flag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A byte of 0 means the writer had no bank info and wrote nothing after it, so the field
        // stays null; any other value means three strings follow, in the order accountNo,
        // bankName, bankRoutingNo. For example, a recipient without bank info writes four strings,
        // the flag and a 0 byte, and reads back with recipientBankInfo null.
        if (in.readByte() != 0) {
            // The outer class sets the nested class's private fields directly, since
            // RecipientBankInfo has no setters or parcel support of its own.
            recipientBankInfo = new RecipientBankInfo();
            recipientBankInfo.accountNo = in.readString();
            recipientBankInfo.bankName = in.readString();
            recipientBankInfo.bankRoutingNo = in.readString();
        }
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

    public String getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCountry() {
        return country;
    }

    public Boolean getFlag() {
        return flag;
    }

    public RecipientBankInfo getRecipientBankInfo() {
        return recipientBankInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(beneficiaryId);
        dest.writeString(beneficiaryName);
        dest.writeString(addressLine1);
        dest.writeString(country);
        dest.writeValue(flag);
        // Writes the marker the constructor checks, which must come before the bank strings.
        dest.writeByte((byte) (recipientBankInfo == null ? 0 : 1));
        if (recipientBankInfo != null) {
            dest.writeString(recipientBankInfo.accountNo);
            dest.writeString(recipientBankInfo.bankName);
            dest.writeString(recipientBankInfo.bankRoutingNo);
        }
    }

    /**
     * bankRoutingNo holds the routing number of a domestic bank or the SWIFT code of an
     * international one.
     */
    public static class RecipientBankInfo {
        private String accountNo;
        private String bankName;
        private String bankRoutingNo;

        public String getAccountNo() {
            return accountNo;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankRoutingNo() {
            return bankRoutingNo;
        }
    }
}
