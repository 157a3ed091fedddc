/*
 * Confirmation-style dialog listing the share rules. The first message line comes from the caller
 * and the later lines are fixed text. It has cancel and OK buttons, and the OK button runs a
 * caller-supplied listener after the dialog is dismissed.
 */
package com.alsaria.share.sdk.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.share.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShareRuleDialog extends BaseDialog {
	private TextView cancelView;
	private TextView okView;
	private TextView messageView;
    private TextView messageView2;
    private TextView messageView3;
    private TextView messageView4;
	private String titleText;
	private String content;
	private View.OnClickListener okListener;
	private Intent jumpIntent;

	/**
	 * The title, content and listener are stored before setupDialog is called, so work started
	 * from there can read them.
	 */
	public ShareRuleDialog(Context context, String title, String content, View.OnClickListener okListener) {
		super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
		titleText = title;
		this.content = content;
		this.okListener = okListener;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View contentView = View.inflate(context, getLayoutId(), null);
		// The title view is made visible and filled only when a non-empty title was given.
		if (!StringUtils.isEmpty(titleText)) {
			TextView titleView = (TextView) contentView.findViewById(R.id.msg_title_view);
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(titleText);
		}
		messageView = (TextView) contentView.findViewById(R.id.msg_view);
        messageView2 = (TextView) contentView.findViewById(R.id.msg_view_2);
        messageView3 = (TextView) contentView.findViewById(R.id.msg_view_3);
        messageView4 = (TextView) contentView.findViewById(R.id.msg_view_4);
		// Only the first line shows caller text; the following lines are fixed strings set on the
		// other message views.
		messageView.setText(content);
		messageView2.setText("2、好友通过链接注册可领取2张98折优惠券；");
		messageView3.setText("3、好友成功购买出游30天后您可获得其实付金额1%返利，单笔最高500；");
		messageView4.setText("4、活动详细规则见我的-会员俱乐部-推荐有礼。");
        messageView4.setText("5、等级为注册会员的用户无法参与活动福利资格。");
        // Each message view scrolls on its own when its text is taller than the view.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView2.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView3.setMovementMethod(ScrollingMovementMethod.getInstance());
        messageView4.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancelView = (TextView) contentView.findViewById(R.id.cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				dismiss();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		// With no OK listener and a jump intent present, the OK button falls back to starting that
		// intent.
		if (okListener == null && jumpIntent != null) {
			okListener = new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					context.startActivity(jumpIntent);
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			};
		}
		okView = (TextView) contentView.findViewById(R.id.ok);
		okView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// closed.
				dismiss();
				if (okListener != null) {
					okListener.onClick(v);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return contentView;
	}

	private int getLayoutId() {
        return R.layout.new_share_dialog_layout;
    }

	/**
	 * An empty or null text hides the OK button entirely. okView is assigned in createContentView,
	 * so this works only after that method has run.
	 */
	public void setOkText(final String okText) {
		if (!StringUtils.isEmpty(okText)) {
			okView.setText(okText);
		} else {
			okView.setVisibility(View.GONE);
		}
	}

	/**
	 * Can only hide the cancel button; passing true leaves its current visibility unchanged.
	 */
	public void setCancelVisible(boolean cancelVisible) {
		if (!cancelVisible) {
			cancelView.setVisibility(View.GONE);
		}
	}

}
