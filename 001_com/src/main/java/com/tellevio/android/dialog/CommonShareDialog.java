/*
 * Shows a bottom-anchored, full-width share panel whose channel buttons are filtered by the
 * ShareWhich set from ShareUtils. The constructor styles the window, inflates the layout, hides
 * unwanted channels, pads the remaining buttons and wires them to the caller's listener, then
 * installs the content. Every visible channel button and the optional cancel button report to the
 * same clickListener, so that listener must tell them apart by view.
 */
package com.tellevio.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShareUtils;
import com.tellevio.android.Utils.ShareUtils.ShareWhich;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.EnumSet;

public class CommonShareDialog extends Dialog{
	
	private Activity activity;
	private View.OnClickListener clickListener;
	private ShareUtils shareUtils;
	private View contentView;
	public CommonShareDialog(Activity activity,ShareUtils shareUtils,View.OnClickListener clickListener){
		super(activity);
		this.activity=activity;
		this.shareUtils = shareUtils;
		this.clickListener = clickListener;
		
		//统一设置浮层样式
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window=this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.shareDialogAnimationStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.copyFrom(window.getAttributes());
        // Full width and wrap-content height, together with the cleared decor padding above, let
        // the panel span the screen edge to edge at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
		
		contentView=window.getLayoutInflater().inflate(R.layout.alert_dialog_share, null);
		bindShareItems(contentView, clickListener);
		// Content is set only after requestWindowFeature and the window attributes, because
		// requesting a window feature after content is added throws.
		window.setContentView(contentView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// API 14 and above gets a nearly transparent white background through DisplayUtils,
		// while older versions get a solid color.
		if (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT) {
			DisplayUtils.setBackground(contentView, new ColorDrawable(0x0bffffff));
        } else {
        	contentView.setBackgroundColor(activity.getResources().getColor(R.color.color_f0f0f0));
        }
		// Touches that land on the panel itself rather than on a button close the dialog when the
		// finger lifts; onTouch always returns true, so it consumes the gesture.
		contentView.setOnTouchListener(new ShareDialogTouchListener(this));
	}
	/**
	 * 根据需要显示分享渠道
	 */
	private void applyShareVisibility(View shareall) {
		// Without ShareUtils or a ShareWhich set, every channel stays visible.
		if(null == shareUtils) {
			return;
		}
		EnumSet<ShareWhich> which = shareUtils.getShareWhich();
		if(null == which) {
			return;
		}

		// 如果显示的按钮少于4个，缩小宽度，并居中显示
		if(which.size() < 4) {
			// The layout params are edited in place, so with three channels, for example, the row
			// shrinks to its content and is centered instead of filling the width.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) shareall.getLayoutParams();
			params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			params.gravity = Gravity.CENTER_HORIZONTAL;
		}


		EnumSet<ShareWhich> setAll = EnumSet.allOf(ShareWhich.class);

		// Each channel missing from the set has its button set to GONE; channels in the set keep
		// the visibility the layout gives them.
		for (ShareWhich s:setAll) {
			if(which.contains(s)) {
				continue;
			}

			switch (s) {
				case ShareWeibo:
					shareall.findViewById(R.id.weibo_share).setVisibility(View.GONE);
					break;
				case ShareWeixin:
					shareall.findViewById(R.id.weixin_share_friend).setVisibility(View.GONE);
					break;
				case ShareWeixinTimeLine:
					shareall.findViewById(R.id.weixin_share_timeline).setVisibility(View.GONE);
					break;
				case ShareWeixinFavourite:
					shareall.findViewById(R.id.weixin_share_favourite).setVisibility(View.GONE);
					break;
				case ShareQQ:
					shareall.findViewById(R.id.qq_share).setVisibility(View.GONE);
					break;
				case ShareMessage:
					shareall.findViewById(R.id.message_share).setVisibility(View.GONE);
					break;
				case ShareLink:
					shareall.findViewById(R.id.linkCopy).setVisibility(View.GONE);
				default:
					break;
			}
		}
	}



	private void bindShareItems(View shareall, View.OnClickListener clickListener){
		// Channels are hidden before the loop, so hidden buttons get neither padding nor a
		// listener.
		FlowLayout flowLayout=(FlowLayout)shareall.findViewById(R.id.share_layout);

		applyShareVisibility(flowLayout);

		int paddingH = 0;
		
		for(int i=0;i<flowLayout.getChildCount();i++){
			View v=flowLayout.getChildAt(i);
			if(v.getVisibility() != View.VISIBLE) continue;
			// Padding is computed once, from the first visible button, and reused for all of them,
			// so the buttons are taken to share one width.
			if(paddingH == 0) {
				v.measure(0,0);

				int screenWidth = DisplayUtils.getScreenWidth(activity);
				// 按每行4个按钮计算左右留白
				int buttonWidth  = v.getMeasuredWidth() * 4;

				// Splits the space left by four buttons into eight side gaps: a 1080 screen and a
				// 200 button leave 280, and 280 / 8 = 35 in integer math; minus 0.5 gives 34.5,
				// which the cast takes down to 34.
				paddingH = (int) ((screenWidth - buttonWidth ) / 8 - 0.5);
			}
			v.setPadding(paddingH, 0, paddingH, 0);
			v.setOnClickListener(clickListener);
		}
		
	}
	/**是否显示取消按钮*/
	public void showCancelButton(boolean show){
		if(contentView!=null){
			if(show){
				contentView.findViewById(R.id.shareButtonCancel).setVisibility(View.VISIBLE);
				// The cancel button reports to the same clickListener as the channel buttons.
				contentView.findViewById(R.id.shareButtonCancel).setOnClickListener(clickListener);
			}else{
				contentView.findViewById(R.id.shareButtonCancel).setVisibility(View.GONE);
			}
		}
	}

	/** 点分享按钮以外的地方关闭 */
	static class ShareDialogTouchListener implements View.OnTouchListener {
		private final CommonShareDialog dialog;

		ShareDialogTouchListener(CommonShareDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dialog.dismiss();
			}
			return true;
		}
	}
}
