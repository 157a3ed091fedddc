/*
 * Serializable diary block of a trip, holding text, travel date, block type, an Image built up
 * front, and comment, like and favourite flags; source defaults to "android".
 */
package com.alsaria.travelnote.fuck.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class fragment implements Serializable {
    private static final long serialVersionUID = 1L;
    public String source = "android";
    public String commentCount = "";
    public String id = "";
    public String likeCount = "";
    public String text = "";
    public String travelDate = "";
    //旅记的日记块的类型
    public String type = "";
    public Image image = new Image();
    //对于某条旅记是否发表过评论
    public String didComment = "";
    public String didFavorite = "";//是否已收藏
    public String didLike = "";//是否喜欢
    /**
     * Starts at -1 until a position is assigned.
     */
    @Expose(deserialize = true)
    public int localPosition = -1;//控制行程列表中的该日旅记块是否是首部
}
