package com.ixbebex.arya3.serverobjects.achmodels.achsummary;

/**
 * A recipient of a manual batch. selected is the screen's own check mark, not sent by the server.
 */
public class ReciepientData {
    private String recipientId;
    private String recipientName;
    private String accountNo;
    private String amount;
    private String status;
    private boolean selected;

    public String getRecipientId() {
        return recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
