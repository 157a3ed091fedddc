/*
 * One trip segment: counts, flags and text as strings plus an optional image, all null until
 * assigned.
 */
package com.tellevio.android.travel.bean;

public class Segments {
    public String commentCount;
    public String didComment;
    public String didFavorite;
    public String didLike;
    public String id;
    public Image image;
    public String likeCount;
    public String text;
    public String travelDate;
    public String type;
}
