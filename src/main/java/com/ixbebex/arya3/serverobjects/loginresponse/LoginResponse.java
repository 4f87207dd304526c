/*
 * Models the sign-in reply as a tree. The top level holds a numeric status and responseData.
 * responseData carries the identity strings, the OTP and expiry settings and links to nested
 * blocks for date formats, holidays, download formats, privileges and system configuration. Every
 * class has getters and setters, so it can be filled by Gson or built and adjusted in code. Flags
 * the reply omits stay false, ints stay 0 and objects stay null.
 */
package com.ixbebex.arya3.serverobjects.loginresponse;

import com.google.gson.annotations.SerializedName;

/**
 * The sign-in reply: who signed in, the privileges that shape the menus and the per-screen
 * configuration. otpForService is set only when the sign-in must be confirmed with an OTP.
 * lastLogin has the form yyyy-MM-dd'T'HH:mm:ss.SSS.
 */
public class LoginResponse {
    /**
     * An int, like SuccessResponse and unlike ResponseFailed's text status.
     */
    private int status;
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
        private String customerId;
        private String customerName;
        private String userId;
        private String geo;
        private String customerRole;
        /**
         * Kept as text, so a caller needing a date must parse it with a pattern matching the
         * stated form.
         */
        private String lastLogin;
        /**
         * Left null when the key is absent from the reply.
         */
        private String otpForService;
        /**
         * Gson fills this from the key OTPTimeValidator, whose capitals differ from the Java field
         * name; the field can be renamed only if the annotation stays.
         */
        @SerializedName("OTPTimeValidator")
        private String otpTimeValidator;
        /**
         * An int, so a missing value reads as 0, and a caller cannot tell 0 days from an absent
         * key.
         */
        private int daysBeforeExpiry;
        private boolean showExpiryWarning;
        /**
         * Gson reads this from the key isRdcDisclosureAccepted, field name and is prefix included;
         * its getter is named getIsRdcDisclosureAccepted.
         */
        private boolean isRdcDisclosureAccepted;
        /**
         * Also keeps the is prefix in its JSON key; it reads false when omitted.
         */
        private boolean isSubUser;
        private String transactionViewType;
        /**
         * Each nested block from here on is null when its key is missing, and its getter returns
         * that null as is.
         */
        private DateTimeFormats dateTimeFormats;
        private HolidayCalender holidayCalender;
        private DownloadTypesConfig downloadTypesConfig;
        private Privileges privileges;
        private SystemConfiguration systemConfiguration;

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getGeo() {
            return geo;
        }

        public void setGeo(String geo) {
            this.geo = geo;
        }

        public String getCustomerRole() {
            return customerRole;
        }

        public void setCustomerRole(String customerRole) {
            this.customerRole = customerRole;
        }

        public String getLastLogin() {
            return lastLogin;
        }

        public void setLastLogin(String lastLogin) {
            this.lastLogin = lastLogin;
        }

        public String getOtpForService() {
            return otpForService;
        }

        public void setOtpForService(String otpForService) {
            this.otpForService = otpForService;
        }

        /**
         * The getter and setter spell OTP in capitals while the field is lower-case; the
         * annotation, not these method names, decides the JSON key.
         */
        public String getOTPTimeValidator() {
            return otpTimeValidator;
        }

        public void setOTPTimeValidator(String otpTimeValidator) {
            this.otpTimeValidator = otpTimeValidator;
        }

        public int getDaysBeforeExpiry() {
            return daysBeforeExpiry;
        }

        public void setDaysBeforeExpiry(int daysBeforeExpiry) {
            this.daysBeforeExpiry = daysBeforeExpiry;
        }

        public boolean getShowExpiryWarning() {
            return showExpiryWarning;
        }

        public void setShowExpiryWarning(boolean showExpiryWarning) {
            this.showExpiryWarning = showExpiryWarning;
        }

        public boolean getIsRdcDisclosureAccepted() {
            return isRdcDisclosureAccepted;
        }

        public void setIsRdcDisclosureAccepted(boolean isRdcDisclosureAccepted) {
            this.isRdcDisclosureAccepted = isRdcDisclosureAccepted;
        }

        public boolean getIsSubUser() {
            return isSubUser;
        }

        public void setIsSubUser(boolean isSubUser) {
            this.isSubUser = isSubUser;
        }

        public String getTransactionViewType() {
            return transactionViewType;
        }

        public void setTransactionViewType(String transactionViewType) {
            this.transactionViewType = transactionViewType;
        }

        public DateTimeFormats getDateTimeFormats() {
            return dateTimeFormats;
        }

        public void setDateTimeFormats(DateTimeFormats dateTimeFormats) {
            this.dateTimeFormats = dateTimeFormats;
        }

        public HolidayCalender getHolidayCalender() {
            return holidayCalender;
        }

        public void setHolidayCalender(HolidayCalender holidayCalender) {
            this.holidayCalender = holidayCalender;
        }

        public DownloadTypesConfig getDownloadTypesConfig() {
            return downloadTypesConfig;
        }

        public void setDownloadTypesConfig(DownloadTypesConfig downloadTypesConfig) {
            this.downloadTypesConfig = downloadTypesConfig;
        }

        public Privileges getPrivileges() {
            return privileges;
        }

        public void setPrivileges(Privileges privileges) {
            this.privileges = privileges;
        }

        public SystemConfiguration getSystemConfiguration() {
            return systemConfiguration;
        }

        public void setSystemConfiguration(SystemConfiguration systemConfiguration) {
            this.systemConfiguration = systemConfiguration;
        }
    }

    /**
     * Holds the short date pattern exactly as sent, with no validation here.
     */
    public static class DateTimeFormats {
        private String shortDate;

        public String getShortDate() {
            return shortDate;
        }

        public void setShortDate(String shortDate) {
            this.shortDate = shortDate;
        }
    }

    /**
     * The funds-transfer holiday dates arrive as a string array: null when omitted and zero-length
     * when the reply sends an empty list.
     */
    public static class HolidayCalender {
        private String[] fundsTransfer;

        public String[] getFundsTransfer() {
            return fundsTransfer;
        }

        public void setFundsTransfer(String[] fundsTransfer) {
            this.fundsTransfer = fundsTransfer;
        }
    }

    /**
     * Holds one boolean per export format. Each defaults to false, so a format absent from the
     * reply reads as false. The field names keep the Seperated spelling, which must match the JSON
     * keys.
     */
    public static class DownloadTypesConfig {
        private boolean pdf;
        private boolean commaSeperated;
        private boolean fixedLength;
        private boolean quickBooks;
        private boolean quicken;
        private boolean tabSeperated;

        /**
         * Boolean getters here use the is prefix, unlike ResponseData, whose flag getters start
         * with get.
         */
        public boolean isPdf() {
            return pdf;
        }

        public void setPdf(boolean pdf) {
            this.pdf = pdf;
        }

        public boolean isCommaSeperated() {
            return commaSeperated;
        }

        public void setCommaSeperated(boolean commaSeperated) {
            this.commaSeperated = commaSeperated;
        }

        public boolean isFixedLength() {
            return fixedLength;
        }

        public void setFixedLength(boolean fixedLength) {
            this.fixedLength = fixedLength;
        }

        public boolean isQuickBooks() {
            return quickBooks;
        }

        public void setQuickBooks(boolean quickBooks) {
            this.quickBooks = quickBooks;
        }

        public boolean isQuicken() {
            return quicken;
        }

        public void setQuicken(boolean quicken) {
            this.quicken = quicken;
        }

        public boolean isTabSeperated() {
            return tabSeperated;
        }

        public void setTabSeperated(boolean tabSeperated) {
            this.tabSeperated = tabSeperated;
        }
    }

    /**
     * Groups the limits and user views; either is null when the reply leaves it out. Read
     * privileges.getLimits().getWireLimits() only after a null check at each step.
     */
    public static class Privileges {
        private Limits limits;
        private UserViews userViews;

        public Limits getLimits() {
            return limits;
        }

        public void setLimits(Limits limits) {
            this.limits = limits;
        }

        public UserViews getUserViews() {
            return userViews;
        }

        public void setUserViews(UserViews userViews) {
            this.userViews = userViews;
        }
    }

    /**
     * Wraps only the wire limits block, one more level to step through.
     */
    public static class Limits {
        private WireLimits wireLimits;

        public WireLimits getWireLimits() {
            return wireLimits;
        }

        public void setWireLimits(WireLimits wireLimits) {
            this.wireLimits = wireLimits;
        }
    }

    /**
     * Holds three wire limits as text. Compare them with an amount only after parsing both, since
     * as strings "10000" sorts before "9000" because '1' is less than '9'.
     */
    public static class WireLimits {
        private String wireLimitPerTranc;
        private String wireLimitPerDayOneTime;
        private String wireLimitPerDayRecurring;

        public String getWireLimitPerTranc() {
            return wireLimitPerTranc;
        }

        public void setWireLimitPerTranc(String wireLimitPerTranc) {
            this.wireLimitPerTranc = wireLimitPerTranc;
        }

        public String getWireLimitPerDayOneTime() {
            return wireLimitPerDayOneTime;
        }

        public void setWireLimitPerDayOneTime(String wireLimitPerDayOneTime) {
            this.wireLimitPerDayOneTime = wireLimitPerDayOneTime;
        }

        public String getWireLimitPerDayRecurring() {
            return wireLimitPerDayRecurring;
        }

        public void setWireLimitPerDayRecurring(String wireLimitPerDayRecurring) {
            this.wireLimitPerDayRecurring = wireLimitPerDayRecurring;
        }
    }

    /**
     * Wraps the page-wise configuration; it is null when the reply omits it.
     */
    public static class SystemConfiguration {
        private PagewiseConfig pagewiseConfig;

        public PagewiseConfig getPagewiseConfig() {
            return pagewiseConfig;
        }

        public void setPagewiseConfig(PagewiseConfig pagewiseConfig) {
            this.pagewiseConfig = pagewiseConfig;
        }
    }
}
