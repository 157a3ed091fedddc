/*
 * Serializable picture entry that combines image metadata with its trip and its comment, like and
 * share counts, all strings starting empty. No serialVersionUID is declared, so Java derives one
 * from the class structure, and changing the fields breaks reading of earlier serialized forms.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;

///图片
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
