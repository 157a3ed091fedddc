/*
 * The top bar of the edit screen, holding back, browse and more buttons and a title text. All
 * three constructors inflate the same layout. The setters attach click listeners to the buttons
 * and ignore null, so an earlier listener stays in place.
 */
package com.alsaria.travelnote.fuck.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.travelnote.R;

/**
 * 编辑游记Tab视图view
 * 1: 返回， 浏览， 更多
 * 
 */
public class EditTravelTabView extends RelativeLayout {
	private View backView = null;

	private View browseView = null;

	private View moreView = null;
	
	private TextView titleView = null;

	public EditTravelTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public EditTravelTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public EditTravelTabView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.edit_travel_tabbar_layout, this);
		backView = findViewById(R.id.back);
		browseView = findViewById(R.id.travel_browse);
		moreView = findViewById(R.id.travel_more);
		titleView = (TextView)findViewById(R.id.title);
	}

	/**
	 * 获取返回按钮的view
	 * @return
	 */
	public View getBackView() {
		// Callers needing more than a click listener, for example to change visibility, can reach
		// the back button directly through this getter.
		return backView;
	}

	/**
	 * 设置返回按钮的监听事件
	 * @param l
	 */
	public void setBackListener(OnClickListener l) {
		if (l != null) {
			backView.setOnClickListener(l);
		}
	}

	/**
	 * 设置浏览事件监听事件
	 * @param l
	 */
	public void setBrowseListener(OnClickListener l) {
		if (l != null) {
			browseView.setOnClickListener(l);
		}
	}

	/**
	 * 设置更多按钮的监听事件
	 * @param moreListener
	 */
	public void setMoreListener(OnClickListener moreListener) {
		if(moreListener != null) {
			moreView.setOnClickListener(moreListener);
		}
	}
}
