package com.renreto.frndlocfinder.imgurmodel;

/**
 * The image host's JSON answer to an upload.
 */
public class ImageResponse {
    public boolean success;
    public int status;
    public UploadedImage data;

    public static class UploadedImage {
        public String id;
        public String link;
    }
}
