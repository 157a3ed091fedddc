/*
 * Builds a search header from an inflated layout with a back area, a station label, a search field
 * and a voice icon. The field is made non-focusable with no input type, so it acts as a tap target
 * for the listener given to setSearchClickListener rather than taking typing. The setters ignore
 * empty text and null listeners, and each hide method collapses its part and returns it.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class SearchLableView extends FrameLayout{
	private EditText searchEdit =null;
	private ImageView voiceView;
	private TextView stationView;
	private LinearLayout backView;

	public SearchLableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public SearchLableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public SearchLableView(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * All three constructors call this. The child views can only be found after inflate attaches
	 * the layout to this FrameLayout.
	 */
	private void initView() {
		inflate(getContext(), R.layout.action_bar_search_lable_layout, this);
		searchEdit = (EditText) findViewById(R.id.seacher_edit);
		voiceView = (ImageView) findViewById(R.id.voice);
		searchEdit.setFocusable(false);
		searchEdit.setHint("输入目的地或关键字");
		searchEdit.setInputType(InputType.TYPE_NULL);
		stationView = (TextView) findViewById(R.id.station);
		backView = (LinearLayout) findViewById(R.id.back);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	public void setHint(String hint){
		// An empty hint is ignored, which keeps the default hint set in initView.
		if(!TextUtils.isEmpty(hint))
			searchEdit.setHint(hint);
	}
	
	public void setStation(String station) {
		// Empty text leaves the previous station text. Non-empty text also adds a right-side arrow
		// drawable with 4 dp padding.
		if(!TextUtils.isEmpty(station)){
			stationView.setText(station);
			stationView.setCompoundDrawablePadding(DisplayUtils.dp2px(getContext(), 4));
			stationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
		}
	}
	
	public void setSearchClickListener(OnClickListener listener) {
		// A null listener is ignored, so these setters cannot clear a listener once it is set.
		if (listener != null)
			searchEdit.setOnClickListener(listener);
	}
	
	public void setVoiceClickListener(OnClickListener listener) {
		if (listener != null)
			findViewById(R.id.voice).setOnClickListener(listener);
	}
	
	public void setBackClickListener(OnClickListener listener) {
		if (listener != null)
			backView.setOnClickListener(listener);
	}
	
	public void setStationClickListener(OnClickListener listener) {
		if (listener != null)
			stationView.setOnClickListener(listener);
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public ImageView getVoiceView() {
		return voiceView;
	}
	
	/**
	 * 隐藏搜索框
	 */
	public EditText hideSearchEdit(){
		searchEdit.setVisibility(View.GONE);
		return searchEdit;
	}
	
	/**
	 * 隐藏语音按钮
	 */
	public ImageView hideVoiceView(){
		voiceView.setVisibility(View.GONE);
		return voiceView;
	}
	
	/**
	 * 隐藏返回按钮
	 */
	public LinearLayout hideBackView(){
		backView.setVisibility(View.GONE);
		return backView;
	}
	
}
