/*
 * Holds the quick links as an array of label and link pairs; each OtherOPtions entry matches the
 * text to show with the link to open. Both levels offer setters as well as getters.
 */
package com.ixbebex.arya3.serverobjects.initResponse;

/**
 * The branding's quick links, shown on the quick-links screen before sign-in.
 */
public class QuickLinks {
    /**
     * Null when the reply omits otherOptions, so check it before listing entries.
     */
    private OtherOPtions[] otherOptions;

    public OtherOPtions[] getOtherOptions() {
        return otherOptions;
    }

    public void setOtherOptions(OtherOPtions[] otherOptions) {
        this.otherOptions = otherOptions;
    }

    public static class OtherOPtions {
        private String label;
        private String link;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
