/*
 * Serializable picture entry combining capture fields like those of Image with the trip's id and
 * title and its like, comment and share counters, all strings.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape and any field change
 * stops older serialized copies from being read.
 */
public class TravelDataPic implements Serializable {
    public String camera = "";
    public String imgTime = "";
    public String imgUrl = "";
    public String latitude = "";
    public String longitude = "";
    public String memo = "";
    public String segmentId = "";
    public String commentCount = "";
    public String didComment = "";
    public String didLike = "";
    public String praiseCount = "";
    public String shareCount = "";
    public String tripId = "";
    public String tripTitle = "";
 
   
}
