/*
 * Builds a popup with a title, an optional subtitle, a close button and a content area on top of
 * BasePopupWindow. The constructor inflates the shared layout and keeps its views. When
 * createContentView runs, the subclass's buildContent supplies the body, which replaces the
 * content area's children, and the root layout is returned. setTitle and setTip change the header
 * at any time.
 */
package com.tellevio.android.holiday.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.view.BasePopupWindow;
import com.tellevio.android.view.LoadingLayout1;

/**
 * 度假详情中的带标题、副标题的弹窗基类
 * 
 *
 */
public abstract class BaseHolidayNoteView extends BasePopupWindow {

	
	private View rootView = null;
	private View closeButton = null;
	private TextView titleView = null;
	private TextView subtitleView = null;
	private LinearLayout contentContainer = null;
	
	/**
	 * Protected so that subclasses can drive the loading indicator inside the shared layout.
	 */
	protected LoadingLayout1 loadingLayout = null;
	
	public BaseHolidayNoteView(Activity activity) {
		super(activity);
		initWindow();
	}
	
	private void initWindow() {
		rootView = inflater.inflate(R.layout.base_pop_note_view, null);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
		titleView = ((TextView) rootView.findViewById(R.id.title));
		subtitleView = ((TextView) rootView.findViewById(R.id.tip));
		closeButton = rootView.findViewById(R.id.close);
		closeButton.setOnClickListener(new CloseClickListener(this));
		contentContainer = (LinearLayout) rootView.findViewById(R.id.contentview);
	}
	
	
	/**
	 * Subclasses return the body view. They get the container only for reference, because the base
	 * class does the adding itself.
	 */
	public abstract View buildContent(LinearLayout container);
	
	
	@Override
	public View createContentView() {
		try{
			// buildContent runs before the old children are removed. If it throws, the previous
			// content stays in place and the root is still returned.
			View content = this.buildContent(contentContainer);
			contentContainer.removeAllViews();
			contentContainer.addView(content);
		}catch(Exception e){
			e.printStackTrace();
		}
		return this.rootView;
	}
	
	public void setTip(String tip) {
		// A null or empty tip leaves the subtitle as it was, whether hidden or still showing
		// earlier text.
		if (!TextUtils.isEmpty(tip)) {
			subtitleView.setText(tip);
			subtitleView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}


   }
