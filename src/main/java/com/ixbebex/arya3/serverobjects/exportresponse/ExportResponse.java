package com.ixbebex.arya3.serverobjects.exportresponse;

/**
 * Reply of an export request: where the generated file lies, its name and its extension.
 */
public class ExportResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        private String path;
        private String fileName;
        private String fileExt;

        public String getPath() {
            return path;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileExt() {
            return fileExt;
        }
    }
}
