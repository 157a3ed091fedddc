/*
 * Shows a bonus-info message in a popup that slides up from the bottom of the screen.
 * showBonusInfo builds a fresh content view and SlideAnimPopupWindow on each call and stores the
 * window in popup so that closePopup can dismiss it. Taps on the backdrop or the close view only
 * dismiss. A tap on the OK view dismisses and then forwards the click to the listener given at
 * construction. Content is inflated with the stored context, which only the constructor taking a
 * click listener sets.
 */
package com.alsaria.mine.order.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OrderBonusInfoView extends RelativeLayout{

	private Context context;
	private OnClickListener clickListener;
	private SlideAnimPopupWindow popup;

	public OrderBonusInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OrderBonusInfoView(Context context, OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.clickListener = clickListener;
	}
	
	@SuppressLint("InflateParams")
	private View buildContentView(String bonusInfoMessage) {
		// The root's click handler acts as the backdrop. Setting a null listener on the title and
		// scroll area still marks them clickable, so taps there are consumed and never reach that
		// handler.
		View contentView = View.inflate(context, R.layout.order_bonus_info_view, null);
		//点击区域不执行隐藏
		contentView.findViewById(R.id.bonusInfo_TitleView).setOnClickListener(null);
		((LinearLayout) contentView.findViewById(R.id.bonusInfo_ScrollLayout)).setOnClickListener(null);
		
		//赋值
		((TextView)contentView.findViewById(R.id.bonusInfo_DialogTv)).setText(bonusInfoMessage);

		//关闭事件
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// This close path passes false, so clickListener is not invoked from this
				// handler.
				closePopup(v, false);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		//好了事件
		contentView.findViewById(R.id.bonusInfo_OkView).setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Only this path passes true, so only the OK view reaches clickListener, which
				// receives the OK view itself.
				closePopup(v, true);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		//关闭按钮事件
		contentView.findViewById(R.id.bonusInfo_CloseView).setOnClickListener(new OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				closePopup(v, false);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return contentView;
	}

	private void closePopup(View v, boolean clickOK) {
		// The popup is dismissed first and the listener runs after; a null clickListener makes OK
		// behave like close.
		popup.dismiss();
		if(clickOK && clickListener != null)
			clickListener.onClick(v);
	}

	public void showBonusInfo(View anchor, String bonusInfoMessage) {
		// A new window is made on each call and replaces the stored one, so closePopup dismisses
		// the most recent popup.
		popup = new SlideAnimPopupWindow(context, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, buildContentView(bonusInfoMessage));
		// Placed at the bottom centre of the anchor's window with no offset; the anchor only
		// supplies the window.
		popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
