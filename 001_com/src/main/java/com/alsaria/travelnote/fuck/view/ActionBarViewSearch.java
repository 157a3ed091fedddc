/*
 * A search action bar that inflates a fixed layout into itself and exposes its child views through
 * getters so callers can wire them. The cancel, voice and delete buttons are shown or hidden from
 * three flags, which take effect only when updateVisibility runs.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;

/**
 * 
 * 自定义actionbar样式
 * 
 */
public class ActionBarViewSearch extends RelativeLayout {
	/** Context **/
	private Context context;

	/** 站点名称 **/
	private TextView stationNameView;

	/** 站点Line **/
	private View stationNameLine;

	/** 左侧图标 **/
	private ImageView barIconView;

	/** 语音 **/
	private ImageView voiceView;

	/** 取消按钮 **/
	private TextView cancelView;

	/** 搜索输入框 **/
	private EditText searchEdit;
	/**
	 * The clear-input button, visible only while showDelete is true.
	 */
	private ImageView deleteView;

	/** 是否显示 **/
	private boolean showVoice;
	/**
	 * These flags are read only by updateVisibility. setShowCancel and setShowDelete do not
	 * refresh the views, so call updateVisibility after them.
	 */
	private boolean showCancel;
	private boolean showDelete;

	public ActionBarViewSearch(Context context) {
		super(context);
		this.context = context;
		this.initViews();
	}

	public ActionBarViewSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initViews();
	}

	public ActionBarViewSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.initViews();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/** 初始化主视图 **/
	private void initViews() {
		setBackgroundColor(getResources().getColor(R.color.color_fafafa));
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.travelnote_v5_index_search_actionbar, this, true);
		stationNameView = (TextView) this.findViewById(R.id.search_stationName);
		stationNameLine = (View) this.findViewById(R.id.search_stationName_line);
		barIconView = (ImageView) this.findViewById(R.id.bar_icon);
		searchEdit = (EditText) this.findViewById(R.id.seacher_edit);

		voiceView = (ImageView) this.findViewById(R.id.voice);
		cancelView = (TextView) this.findViewById(R.id.cancel);
		deleteView = (ImageView) this.findViewById(R.id.delete);

		showVoice = false;
		updateVisibility();
	}

	public ImageView getBarIconView() {
		return barIconView;
	}

	public TextView getCancelView() {
		return cancelView;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public ImageView getVoiceView() {
		return voiceView;
	}

	public ImageView getDeleteView() {
		return deleteView;
	}

	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}
	
	/**
	 * 设置是否显示cancel
	 */
	public void setShowCancel(boolean showCancel) {
		this.showCancel = showCancel;
	}

	/**
	 * 更新取消、语音、删除按钮的显示状态
	 */
	public void updateVisibility() {
		if (showCancel) {
			cancelView.setVisibility(View.VISIBLE);
		} else {
			cancelView.setVisibility(View.GONE);
		}

		if (showVoice) {
			voiceView.setVisibility(View.VISIBLE);
		} else {
			voiceView.setVisibility(View.GONE);
		}
		
		if (showDelete) {
			deleteView.setVisibility(View.VISIBLE);
		} else {
			deleteView.setVisibility(View.GONE);
		}
	}

	/**
	 * 禁用语音
	 */
	public void disableVoice(boolean disable) {
		// Clears showVoice; the voice button stays as it is until the next updateVisibility.
		showVoice = false;
	}
}
