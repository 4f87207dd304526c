/*
 * Holds the check image reply as a status string and an array of image pairs. Each pair keeps its
 * front and rear images as Base64 text, which callers must decode before display.
 */
package com.ixbebex.arya3.serverobjects.checkimageresponse;

/**
 * Reply of check/image: front and rear images of each check as Base64 text.
 */
public class CheckImagesResponse {
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData {
        /**
         * Null when the reply carries no images key, so check it before looping.
         */
        private Images[] images;
        private String checkImageStatus;

        public Images[] getImages() {
            return images;
        }

        public String getCheckImageStatus() {
            return checkImageStatus;
        }
    }

    public static class Images {
        private String frontImage;
        private String rearImage;

        public String getFrontImage() {
            return frontImage;
        }

        public String getRearImage() {
            return rearImage;
        }
    }
}
