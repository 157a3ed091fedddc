/*
 * One entry in a track, holding text or an Image plus like, comment and favorite state; no field
 * has an initializer, so all start null.
 */
package com.alsaria.travelnote.fuck.bean;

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
