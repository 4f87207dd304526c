/*
 * Holds one saved recipient: name, account number, account type and third-party id. Parcelable
 * lets the whole object ride in an Intent extra. The parcel constructor and writeToParcel must
 * handle the four strings in the same order.
 */
package com.ixbebex.arya3.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved transfer recipient. Parcelable, so it travels as the "beneficiaryAccount" extra between
 * the recipient screens.
 */
public class AccountTransferRecipientsData implements Parcelable {

    private String beneficiaryName;
    private String beneficiaryAccNo;
    private String beneficiaryAccType;
    private String thirdPartyBeneficiaryId;

    /**
     * Builds an empty recipient that is then filled through the setters.
     */
    public AccountTransferRecipientsData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If either side is
     * reordered, the strings land in the wrong fields without any error.
     */
    protected AccountTransferRecipientsData(Parcel in) {
        beneficiaryName = in.readString();
        beneficiaryAccNo = in.readString();
        beneficiaryAccType = in.readString();
        thirdPartyBeneficiaryId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild the object, or an array of them, when the extra
     * is read back.
     */
    public static final Creator<AccountTransferRecipientsData> CREATOR = new Creator<AccountTransferRecipientsData>() {
        @Override
        public AccountTransferRecipientsData createFromParcel(Parcel in) {
            return new AccountTransferRecipientsData(in);
        }

        @Override
        public AccountTransferRecipientsData[] newArray(int size) {
            return new AccountTransferRecipientsData[size];
        }
    };

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryAccNo() {
        return beneficiaryAccNo;
    }

    public void setBeneficiaryAccNo(String beneficiaryAccNo) {
        this.beneficiaryAccNo = beneficiaryAccNo;
    }

    public void setBeneficiaryAccType(String beneficiaryAccType) {
        this.beneficiaryAccType = beneficiaryAccType;
    }

    public String getThirdPartyBeneficiaryId() {
        return thirdPartyBeneficiaryId;
    }

    public void setThirdPartyBeneficiaryId(String thirdPartyBeneficiaryId) {
        this.thirdPartyBeneficiaryId = thirdPartyBeneficiaryId;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor. writeString also accepts null, which
        // reads back as null.
        dest.writeString(beneficiaryName);
        dest.writeString(beneficiaryAccNo);
        dest.writeString(beneficiaryAccType);
        dest.writeString(thirdPartyBeneficiaryId);
    }
}
