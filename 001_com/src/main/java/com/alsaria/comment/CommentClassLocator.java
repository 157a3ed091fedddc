/*
 * Maps a short activity name to its class for the locator named "comment". Matches are exact and
 * case-sensitive.
 */
package com.alsaria.comment;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.comment.activity.AllCommentActivity;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.comment.activity.MineCommentBucketActivity;
import com.alsaria.comment.activity.ReplyDetailActivity;
import com.alsaria.comment.writeComment.MineCommentWriteActivity;

public final class CommentClassLocator implements ClassLocator {
	@Override
	public Class<?> resolveClass(final String className) {

		if ("ReplyDetailActivity".equals(className)) {
			return ReplyDetailActivity.class;
		}

		if ("AllCommentActivity".equals(className)) {
			return AllCommentActivity.class;
		}

		if ("MineCommentActivity".equals(className)) {
			return MineCommentActivity.class;
		}

		if ("MineCommentBucketActivity".equals(className)) {
			return MineCommentBucketActivity.class;
		}

		if ("MineCommentWriteActivity".equals(className)) {
			return MineCommentWriteActivity.class;
		}

		// Any other name, null included, returns null, because each literal-first equals call is
		// false for it.
		return null;
	}

	@Override
	public String getName() {
		return "comment";
	}

}
