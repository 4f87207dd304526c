package com.ixbebex.arya3.serverobjects.mailInboxResponse;

/**
 * Reply of v3/mail (the inbox) and of mail/trash (the trash): one entry per message.
 */
public class MailInboxResponse {

    private ResponseData[] responseData;

    public ResponseData[] getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String senderName;
        private String sendFrom;
        private String subject;
        private String messageId;
        private String updatedOn;
        private String message;
        /**
         * "true" or "false" as text.
         */
        private String isUserRead;
        /**
         * Kept as the server sends them; they are only handed on to MailInboxData.
         */
        private Object reply;
        private Object attachments;

        public String getSenderName() {
            return senderName;
        }

        public String getSendFrom() {
            return sendFrom;
        }

        public String getSubject() {
            return subject;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }

        public String getMessage() {
            return message;
        }

        public String getIsUserRead() {
            return isUserRead;
        }

        public Object getReply() {
            return reply;
        }

        public Object getAttachments() {
            return attachments;
        }
    }
}
