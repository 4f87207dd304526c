/*
 * Holds one inbox or trash message. The server's fields (sender, subject, id, display date, body)
 * sit next to two flags the list itself changes: selected and read. Both flags are false on a new
 * object until set.
 */
package com.ixbebex.arya3.dto;

/**
 * One message of the inbox or the trash, with the row's check state.
 */
public class MailInboxData {

    /**
     * Shown as stored; no formatting is applied here.
     */
    private String from;
    /**
     * The subject line.
     */
    private String inboxHint;
    private String msgID;
    /**
     * Already formatted for display, e.g. "21st Mar, 2020 @ 09:05 AM".
     */
    private String recieveOn;
    private Object reply;
    /**
     * The row's check state is held on the message, not on the row view, so it follows the message
     * when list rows are reused.
     */
    private boolean selected;
    private String msg;
    /**
     * False until setRead is called, so a freshly built message counts as unread.
     */
    private boolean read;
    private Object attachments;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getInboxHint() {
        return inboxHint;
    }

    public void setInboxHint(String inboxHint) {
        this.inboxHint = inboxHint;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getRecieveOn() {
        return recieveOn;
    }

    public void setRecieveOn(String recieveOn) {
        this.recieveOn = recieveOn;
    }

    public void setReply(Object reply) {
        this.reply = reply;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setAttachments(Object attachments) {
        this.attachments = attachments;
    }
}
