/*
 * Holds the start-up configuration in three parts: the OTP length as text, an MPIN block with one
 * login-PIN flag, and a branding block that leads to the QuickLinks list. Every level has both
 * getters and setters.
 */
package com.ixbebex.arya3.serverobjects.initResponse;

/**
 * The app's start-up configuration: the OTP length, the MPIN settings and the branding (quick links).
 */
public class InitResponse {
    /** The number of OTP digits, "4" to "8". */
    private String otpLength;
    private MPinConfig mPinConfig;
    private Branding branding;

    /**
     * Returns the length as text, so a caller needing a digit count must parse it; for example,
     * Integer.parseInt turns "6" into 6.
     */
    public String getOtpLength() {
        return otpLength;
    }

    public void setOtpLength(String otpLength) {
        this.otpLength = otpLength;
    }

    public MPinConfig getMPinConfig() {
        return mPinConfig;
    }

    public void setMPinConfig(MPinConfig mPinConfig) {
        this.mPinConfig = mPinConfig;
    }

    public Branding getBranding() {
        return branding;
    }

    public void setBranding(Branding branding) {
        this.branding = branding;
    }

    public static class MPinConfig {
        /**
         * Reads false when the reply omits it, since a Java boolean field starts false.
         */
        private boolean isLoginPinEnabled;

        public boolean getIsLoginPinEnabled() {
            return isLoginPinEnabled;
        }

        public void setIsLoginPinEnabled(boolean isLoginPinEnabled) {
            this.isLoginPinEnabled = isLoginPinEnabled;
        }
    }

    public static class Branding {
        private QuickLinks quickLinks;

        public QuickLinks getQuickLinks() {
            return quickLinks;
        }

        public void setQuickLinks(QuickLinks quickLinks) {
            this.quickLinks = quickLinks;
        }
    }
}
