/*
 * Serializable record of one selectable image, with an id, full path, thumbnail path and a
 * selection flag that starts false.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class MineCommentBucketItemModel implements Serializable {

	 
	private static final long serialVersionUID = 1L;
	public String imageId; // 系统分配的唯一ID
	public boolean isSelected = false;
	public String imagePath; // 图片路径
    public String thumbnailPath;//缩略图路径
    
}
