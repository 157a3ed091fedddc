/*
 * Groups a named device folder with its image list and a count that starts at 0.
 */
package com.alsaria.comment.bean;

import java.util.List;

/**
 * 手机里面文件夹实体
 */

public class MineCommentBucketModel {

	public String bucketName;

	public int count = 0;

	public List<MineCommentBucketItemModel> imageList;

}
