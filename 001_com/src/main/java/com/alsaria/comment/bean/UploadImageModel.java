/*
 * Carries a single image URL field and nothing else.
 */
package com.alsaria.comment.bean;

public class UploadImageModel {
    public String imageUrl;
}
