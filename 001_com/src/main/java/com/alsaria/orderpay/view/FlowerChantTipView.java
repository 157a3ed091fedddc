/*
 * Shows a tip text in a popup that slides up from the bottom of the screen and closes when the
 * user taps outside the content or taps the acknowledge button. The (Context, String) constructor
 * must be used, because showTip inflates with the stored context and fills in the stored text.
 * Each showTip call builds a new popup and replaces the field that the click handlers dismiss.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.popup.SlidePopupWindow;
import com.alsaria.orderpay.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 底部弹出的提示框
 */

public class FlowerChantTipView extends LinearLayout {

	private Context context;
	private SlidePopupWindow popupWindow;
	private String tipContent;

	public FlowerChantTipView(Context context) {
		super(context);
	}
	public FlowerChantTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public FlowerChantTipView(Context context, String content) {
		super(context);
		this.context = context;
		tipContent = content;
	}

	private View createTipView(){
		View tipsLayout = View.inflate(context, R.layout.flowerchant_tips_pop, null);
		tipsLayout.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				// The monitoring enter and exit calls bracket the dismiss, and the analytics
				// tracking runs after them.
				NBSActionInstrumentation.onClickEventEnter(view, this);
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});

		View infoLayout = tipsLayout.findViewById(R.id.flower_chant_layout);
		// Setting even a null listener makes the content area clickable, so taps on it are
		// consumed and never reach the outer layout's dismiss handler.
		infoLayout.setOnClickListener(null);
		View closeTv = tipsLayout.findViewById(R.id.flower_chant_know);
		closeTv.setOnClickListener(new android.view.View.OnClickListener(){

			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				popupWindow.dismiss();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		});
		TextView contentTv = (TextView) tipsLayout.findViewById(R.id.flower_chant_content);
		contentTv.setText(tipContent);
		return tipsLayout;
	}

	public void showTip(View view){
		popupWindow = new SlidePopupWindow(
				context, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom,
				createTipView());
		popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
