/*
 * Binds an array of file records, one per imported ACH file, each with its ids, names, status,
 * uploader and last update time. The same shape serves both tabs that list files, so a change to a
 * field name affects both.
 */
package com.ixbebex.arya3.serverobjects.achfileimport;

/**
 * A list of imported ACH files, as the summary and approval tabs load them.
 */
public class ApprovalResponse {
    private ApprovalResponseData[] responseData;

    public ApprovalResponseData[] getResponseData() {
        return responseData;
    }

    public static class ApprovalResponseData {
        /**
         * Keeps its leading underscore so it matches the JSON key. It is a separate value from
         * fileId.
         */
        private String _id;
        private String fileId;
        private String fileName;
        private String name;
        private String status;
        private String uploadedBy;
        private String updatedOn;

        public String get_id() {
            return _id;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getUploadedBy() {
            return uploadedBy;
        }

        public String getUpdatedOn() {
            return updatedOn;
        }
    }
}
