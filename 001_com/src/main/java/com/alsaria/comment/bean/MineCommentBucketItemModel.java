/*
 * Serializable record of one device image: path, id, thumbnail path and a selection flag that
 * starts false.
 */
package com.alsaria.comment.bean;

import java.io.Serializable;

/**
 * 手机里面的图片资源
 */

public class MineCommentBucketItemModel implements Serializable {

    public String imagePath;
    public String imageId;
    public String thumbnailPath;

    public boolean isSelected = false;


    private static final long serialVersionUID = 1L;
}
