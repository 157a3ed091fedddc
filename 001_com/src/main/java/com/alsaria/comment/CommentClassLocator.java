package com.alsaria.comment;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.comment.activity.AllCommentActivity;
import com.alsaria.comment.activity.ReplyDetailActivity;

public final class CommentClassLocator implements ClassLocator {
	@Override
	public Class<?> resolveClass(final String className) {

		// Maps exact simple activity names to their classes. Any other name, including null,
		// returns null. MineCommentActivity, MineCommentBucketActivity and MineCommentWriteActivity
		// come back here as their screens build (README).
		if ("ReplyDetailActivity".equals(className)) {
			return ReplyDetailActivity.class;
		}

		if ("AllCommentActivity".equals(className)) {
			return AllCommentActivity.class;
		}

		return null;
	}

	@Override
	public String getName() {
		// This fixed name "comment" identifies the locator.
		return "comment";
	}

}
