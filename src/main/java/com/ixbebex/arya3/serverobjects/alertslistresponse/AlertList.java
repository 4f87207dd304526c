/*
 * Carries one alert across Android component boundaries as a Parcelable. writeToParcel writes the
 * six fields in a fixed order, and the Parcel constructor reads them back in that same order. The
 * account and time parts travel as their own nested Parcelables, and the two channel flags travel
 * as single bytes. A field added later must be written and read at the same position in both
 * methods, or every value after it is read from the wrong place.
 */
package com.ixbebex.arya3.serverobjects.alertslistresponse;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved alert of an account. alertType is "CURRENT BALANCE", "BALANCE GREATER THAN" or
 * "BALANCE LESS THAN"; accountInfo.amount is the threshold and alertTime the do-not-disturb window.
 * Parcelable so an account's alerts can be handed to BalanceAlerts in an Intent.
 */
public class AlertList implements Parcelable {
    private String alertId;
    private String alertType;
    private boolean alertThroughEmail;
    private boolean alertThroughPhone;
    private AccountInfo accountInfo;
    private AlertTime alertTime;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: two strings, two flag bytes,
     * then the two nested objects.
     */
    protected AlertList(Parcel in) {
        alertId = in.readString();
        alertType = in.readString();
        // A byte of 1 becomes true and 0 becomes false; any other nonzero byte would also read as
        // true.
        alertThroughEmail = in.readByte() != 0;
        alertThroughPhone = in.readByte() != 0;
        // Passes the nested class's loader so the Parcel can rebuild the AccountInfo object; a
        // null written for it comes back as null.
        accountInfo = in.readParcelable(AccountInfo.class.getClassLoader());
        alertTime = in.readParcelable(AlertTime.class.getClassLoader());
    }

    /**
     * Android looks up this static field to rebuild AlertList objects and arrays from a Parcel, so
     * it must stay public, static, final and named CREATOR.
     */
    public static final Creator<AlertList> CREATOR = new Creator<AlertList>() {
        @Override
        public AlertList createFromParcel(Parcel in) {
            return new AlertList(in);
        }

        @Override
        public AlertList[] newArray(int size) {
            return new AlertList[size];
        }
    };

    public String getAlertId() {
        return alertId;
    }

    public String getAlertType() {
        return alertType;
    }

    public boolean getAlertThroughEmail() {
        return alertThroughEmail;
    }

    public boolean getAlertThroughPhone() {
        return alertThroughPhone;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public AlertTime getAlertTime() {
        return alertTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alertId);
        dest.writeString(alertType);
        // Stores each boolean as one byte, 1 for true and 0 for false, matching the read in the
        // Parcel constructor.
        dest.writeByte((byte) (alertThroughEmail ? 1 : 0));
        dest.writeByte((byte) (alertThroughPhone ? 1 : 0));
        dest.writeParcelable(accountInfo, flags);
        dest.writeParcelable(alertTime, flags);
    }

    public static class AccountInfo implements Parcelable {
        private String accountNo;
        private String amount;

        /**
         * Restores the account number and then the amount, in the order writeToParcel writes them;
         * the amount stays text and is not parsed here.
         */
        protected AccountInfo(Parcel in) {
            accountNo = in.readString();
            amount = in.readString();
        }

        public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
            @Override
            public AccountInfo createFromParcel(Parcel in) {
                return new AccountInfo(in);
            }

            @Override
            public AccountInfo[] newArray(int size) {
                return new AccountInfo[size];
            }
        };

        public String getAccountNo() {
            return accountNo;
        }

        public String getAmount() {
            return amount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountNo);
            dest.writeString(amount);
        }
    }

    /**
     * The do-not-disturb window as "H:m" text; both are empty when none is set.
     */
    public static class AlertTime implements Parcelable {
        private String alertFrom;
        private String alertTo;

        /**
         * Restores the window start and then its end, mirroring writeToParcel; empty strings
         * survive the round trip unchanged.
         */
        protected AlertTime(Parcel in) {
            alertFrom = in.readString();
            alertTo = in.readString();
        }

        public static final Creator<AlertTime> CREATOR = new Creator<AlertTime>() {
            @Override
            public AlertTime createFromParcel(Parcel in) {
                return new AlertTime(in);
            }

            @Override
            public AlertTime[] newArray(int size) {
                return new AlertTime[size];
            }
        };

        public String getAlertFrom() {
            return alertFrom;
        }

        public String getAlertTo() {
            return alertTo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(alertFrom);
            dest.writeString(alertTo);
        }
    }
}
