/*
 * Collects feedback text and sends it through FeedbackServiceImpl. The picture count shown comes
 * from the process-wide CommentImageUtil.selectedPaths list. Add-picture opens
 * MineCommentBucketActivity with the type comment_feedback, and onResume reads the list's size
 * again, so the count is current after that screen closes. Submit rejects blank text with a toast.
 * A successful send clears the shared list and closes the page; a failure keeps the text and the
 * selection for another try.
 */
package com.alsaria.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.comment.R;
import com.alsaria.comment.util.CommentImageUtil;
import com.alsaria.mine.about.feedback.impl.FeedbackServiceImpl;

/**
 * 点评反馈: the user's word on the comment lists (an order missing from the list to comment, ...)
 * with up to three pictures from the picture folder (MineCommentBucketActivity with the type
 * "comment_feedback", whose grid comes back here), sent as the app's feedback.
 */
public class CommentFeedbackActivity extends LvmmBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_feedback_layout);
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.getTitleView().setText("点评反馈");
		findViewById(R.id.feedback_add_picture).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.feedback_pictures)).setText("已选" + CommentImageUtil.selectedPaths.size() + "张图片");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_add_picture) {
			Intent intent = new Intent(this, MineCommentBucketActivity.class);
			intent.putExtra("type", "comment_feedback");
			startActivity(intent);
			return;
		}
		// Trimmed, so text of only spaces counts as empty.
		String content = ((EditText) findViewById(R.id.feedback_content)).getText().toString().trim();
		if (content.isEmpty()) {
			ToastUtils.showMessage(this, "请填写反馈内容", false);
			return;
		}
		new FeedbackServiceImpl().submit(this, content, null, new ApiCallback(false) {
			@Override
			public void onSuccess(String response) {
				ToastUtils.showMessage(CommentFeedbackActivity.this, "反馈已提交", false);
				// The list outlives this activity, so pictures left in it would still be counted
				// on the next visit.
				CommentImageUtil.selectedPaths.clear();
				finish();
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				ToastUtils.showMessage(CommentFeedbackActivity.this, "提交失败，请重试", false);
			}
		});
	}
}
