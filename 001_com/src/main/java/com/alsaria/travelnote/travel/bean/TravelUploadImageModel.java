/*
 * Pairs an uploaded image's file name with its image URL.
 */
package com.alsaria.travelnote.travel.bean;

public class TravelUploadImageModel {

    public String fileName;
    public String imageUrl;
}
