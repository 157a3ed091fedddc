/*
 * Serializable holder for one rated dimension of a comment, with a float score and a separate
 * channel score kept as a string.
 */
package com.alsaria.android.comment.pbc.bean;

import java.io.Serializable;

public class ClientLatitude implements Serializable {

    public String latitudeId; // 纬度ID
    public String latitudeName; // 纬度名称
    public float score; // 纬度评价
    public String cmtLatitudeId; // ID（主键）
    public String commentId; // 点评id
    public String chScore;  // 渠道分数
}
