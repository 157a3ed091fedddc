package com.alsaria.comment.bean;

/**
 * The answer to a comment picture's upload: code 1 and the picture's URL, or another code.
 */
public class MineCommentUploadImgModel {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
