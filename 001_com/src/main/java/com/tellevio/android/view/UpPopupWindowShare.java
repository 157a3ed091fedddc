/*
 * A full-width dialog anchored to the bottom of the screen that shows share actions and hides some
 * of them according to the constructor flags. The constructor does all the work: it sets up the
 * window, inflates share_button_layout and wires clicks onto the top, left and right actions, four
 * item views and a bottom button. A listener passed by the caller is shared by every wired view.
 * With a null listener, each view instead gets its own ShareClickListener built from this dialog
 * and the hideAllItems flag. The setters only store the share strings in package-visible fields
 * and have no other effect here.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.Utils.ShareUtils;

public class UpPopupWindowShare extends Dialog {
	Activity activity;
	View contentView;
	// 分享标题
	String shareTitle;
	// 分享内容
	String shareContent;
	// 跳转的url
	String shareUrl;
	// 分享的图片url
	String shareImageUrl;
	// 分享短信内容
	String shareSmsContent;
	// 分享微博内容
	String shareWeiboContent;
	ShareUtils shareUtils;

	private TextView topAction;
	private TextView rightAction;
	private TextView leftAction;
	private TextView itemOne;
	private TextView itemTwo;
	private TextView itemThree;
	private TextView itemFour;
	private Button bottomButton;

	/**
	 * 
	 * @param activity
	 * @param onclickListener
	 *            自定义点击事件监听listener，为null时使用默认的点击处理
	 */
	public UpPopupWindowShare(Activity activity, View.OnClickListener onclickListener) {
		// Shows the top bar, keeps all four items clickable and hides the bottom button.
		this(activity, onclickListener, true, false, false);
	}

	public UpPopupWindowShare(Activity activity,
			View.OnClickListener onclickListener, boolean hideAllItems) {
		// The top bar is always hidden here. The bottom button is never shown: with hideAllItems
		// false all four items are wired, and with it true the items and the button are all
		// hidden.
		this(activity, onclickListener, false, hideAllItems, false);
	}

	public UpPopupWindowShare(Activity activity,
			View.OnClickListener onclickListener, boolean isShowTopBar,
			boolean hideAllItems, boolean isShowBottomButton) {
		super(activity);
		this.activity = activity;
		// Android needs window features requested before any content is set, so this comes before
		// setContentView further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window wind = this.getWindow();
		wind.setGravity(Gravity.BOTTOM);
		wind.setWindowAnimations(R.style.AnimBottom);
		// Clearing the decor padding and setting a MATCH_PARENT width let the sheet span the
		// screen from edge to edge instead of keeping the default dialog inset.
		wind.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = wind.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wind.setAttributes(lp);

		// Inflated without a parent, so the root's layout params are dropped and the window
		// attributes set above decide the size.
		contentView = wind.getLayoutInflater().inflate(
				R.layout.share_button_layout, null);

		topAction = (TextView) contentView
				.findViewById(R.id.share_view_top_action_text);
		rightAction = (TextView) contentView
				.findViewById(R.id.share_view_right_action_text_view);
		leftAction = (TextView) contentView
				.findViewById(R.id.share_view_left_action_text_view);
		itemOne = (TextView) contentView.findViewById(R.id.share_view_text_one);
		itemTwo = (TextView) contentView.findViewById(R.id.share_view_text_two);
		itemThree = (TextView) contentView
				.findViewById(R.id.share_view_text_three);
		itemFour = (TextView) contentView
				.findViewById(R.id.share_view_text_four);

		bottomButton = (Button) contentView.findViewById(R.id.share_cancel_btn);
		if (onclickListener != null) {
			if (isShowTopBar) {
				topAction.setOnClickListener(onclickListener);
			} else {
				// INVISIBLE rather than GONE, so the top bar keeps its space and the rows below do
				// not move up.
				topAction.setVisibility(View.INVISIBLE);
			}

			leftAction.setOnClickListener(onclickListener);
			rightAction.setOnClickListener(onclickListener);

			// When every item is hidden, itemOne only goes INVISIBLE so that its row keeps its
			// height, while the rest collapse. None of the items gets a listener in this case.
			if (hideAllItems) {
				itemOne.setVisibility(View.INVISIBLE);
				itemTwo.setVisibility(View.GONE);
				itemThree.setVisibility(View.GONE);
				itemFour.setVisibility(View.GONE);
				bottomButton.setVisibility(View.GONE);
			} else {
				// Bottom button mode wires only the first two items. The third and fourth items go
				// INVISIBLE, so the first two keep the positions they have in the four-item row.
				if (isShowBottomButton) {
					bottomButton.setVisibility(View.VISIBLE);
					itemOne.setOnClickListener(onclickListener);
					itemTwo.setOnClickListener(onclickListener);
					bottomButton.setOnClickListener(onclickListener);
					itemThree.setVisibility(View.INVISIBLE);
					itemFour.setVisibility(View.INVISIBLE);
				} else {
					itemOne.setOnClickListener(onclickListener);
					itemTwo.setOnClickListener(onclickListener);
					itemThree.setOnClickListener(onclickListener);
					itemFour.setOnClickListener(onclickListener);
					bottomButton.setVisibility(View.GONE);
				}
			}

		} else {
			if (isShowTopBar) {
				// Each view gets a separate ShareClickListener instance, but every one of them
				// holds the same dialog and the same hideAllItems value.
				topAction.setOnClickListener(new ShareClickListener(
						UpPopupWindowShare.this, hideAllItems));
			} else {
				topAction.setVisibility(View.INVISIBLE);
			}

			leftAction.setOnClickListener(new ShareClickListener(
					UpPopupWindowShare.this, hideAllItems));
			rightAction.setOnClickListener(new ShareClickListener(
					UpPopupWindowShare.this, hideAllItems));

			if (hideAllItems) {
				itemOne.setVisibility(View.INVISIBLE);
				itemTwo.setVisibility(View.GONE);
				itemThree.setVisibility(View.GONE);
				itemFour.setVisibility(View.GONE);
				bottomButton.setVisibility(View.GONE);
			} else {
				if (isShowBottomButton) {
					bottomButton.setVisibility(View.VISIBLE);
					itemOne.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					itemTwo.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					bottomButton.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					itemThree.setVisibility(View.INVISIBLE);
					itemFour.setVisibility(View.INVISIBLE);
				} else {
					itemOne.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					itemTwo.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					itemThree.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					itemFour.setOnClickListener(new ShareClickListener(
							UpPopupWindowShare.this, hideAllItems));
					bottomButton.setVisibility(View.GONE);
				}
			}

		}
		wind.setContentView(contentView);
		// The dialog closes on Back and on a touch outside the window.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		// From API 14 a ColorDrawable with a fixed ARGB value is set through SDKUtil. Older
		// versions use the alert_dialog_bg color resource, which is the only place the stored
		// activity is read.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ColorDrawable cd = new ColorDrawable(0x0bffffff);
			SDKUtil.setViewBackground(contentView, cd);
		} else {
			contentView.setBackgroundColor(activity.getResources().getColor(
					R.color.alert_dialog_bg));
		}
		// Touches on the content view go to a DismissTouchListener built with this dialog.
		contentView.setOnTouchListener(new DismissTouchListener(this));
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public void setShareSmsContent(String shareSmsContent) {
		this.shareSmsContent = shareSmsContent;
	}

	public void setShareWeiboContent(String shareWeiboContent) {
		this.shareWeiboContent = shareWeiboContent;
	}

}
