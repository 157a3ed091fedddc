/*
 * Groups image items under a bucket name, with a count starting at zero.
 */
package com.tellevio.android.model;

import java.util.List;

public class MineCommentBucketModel {
	public int count = 0;
	public String bucketName;
	public List<MineCommentBucketItemModel> imageList;
}
