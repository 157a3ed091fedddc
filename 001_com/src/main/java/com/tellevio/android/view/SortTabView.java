/*
 * Row of four sort tabs that sends a sort key to OnClickSortListener on every click. The key comes
 * from the tapped tab's arrow tag, read before selectTab flips it. The tab is then highlighted and
 * the previously selected tab reset. Each arrow's tag, "1" or "0", records its direction between
 * clicks.
 */
package com.tellevio.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;

/**
 * 产品排序工具类
 * 
 * 
 */
public class SortTabView extends LinearLayout implements View.OnClickListener {

	private View lastTab = null;
	private OnClickSortListener listener = null;

	@SuppressLint("NewApi")
	public SortTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTabs(context);
	}

	public SortTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabs(context);
	}

	public SortTabView(Context context) {
		super(context);
		initTabs(context);
	}

	private void initTabs(Context context) {
		inflate(context, R.layout.sort_tab_layout, this);
		this.findViewById(R.id.tab1).setOnClickListener(this);
		this.findViewById(R.id.tab2).setOnClickListener(this);
		this.findViewById(R.id.tab3).setOnClickListener(this);
		this.findViewById(R.id.tab4).setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		String key = "";

		// An id outside the four tabs leaves the key as initialised, and the listener still
		// receives it.
		switch (view.getId()) {
		case R.id.tab1:
			key = isArrowUp(view) ? "orderCount" : "orderCountAsc";
			break;
		case R.id.tab2:
			// Tab 2 after a reset has tag "0": the first click sends "priceAsc" and flips the tag
			// to "1", the next sends "priceDesc". The other tabs reset to "1", so their first
			// click sends the first key of their pair.
			key = isArrowUp(view) ? "priceDesc" : "priceAsc";
			break;
		case R.id.tab3:
			key = isArrowUp(view) ? "recentDesc" : "recentAsc";
			break;
		case R.id.tab4:
			key = isArrowUp(view) ? "closeDesc" : "closeAsc";
			break;

		default:
			break;
		}

		// updateTabSelection compares with lastTab, so lastTab may only be updated afterwards.
		updateTabSelection(view);

		lastTab = view;

		if (listener != null) {
			listener.onSortChanged(key);
		}
	}

	private boolean isArrowUp(View tab) {
		String up = (String) tab.findViewById(R.id.arrow).getTag();
		if (!TextUtils.isEmpty(up) && up.equals("1"))
			return true;
		else
			return false;
	}

	private void updateTabSelection(View curtTab) {
		selectTab(curtTab);
		// Clicking the selected tab again skips the reset and only toggles its arrow.
		if (lastTab != null && curtTab != lastTab) {
			deselectTab(lastTab);
		}
	}

	private void selectTab(View tab) {
		tab.setBackgroundColor(Color.parseColor("#4cabfc"));
		TextView t = (TextView) tab.findViewById(R.id.lable);
		t.setTextColor(Color.parseColor("#FFFFFF"));
		ImageView arrow = (ImageView) tab.findViewById(R.id.arrow);
		String up = arrow.getTag().toString();
		// Tag "1" switches to the down icon and tag "0"; anything else switches to the up icon and
		// "1".
		if (!TextUtils.isEmpty(up) && up.equals("1")) {
			arrow.setBackgroundResource(R.drawable.arrow_sift_down_white);
			arrow.setTag("0");
		} else {
			arrow.setBackgroundResource(R.drawable.arrow_sift_up_white);
			arrow.setTag("1");
		}
	}

	private void deselectTab(View tab) {
		tab.setBackgroundColor(Color.parseColor("#FFFFFF"));
		TextView t = (TextView) tab.findViewById(R.id.lable);
		t.setTextColor(Color.parseColor("#666666"));
		ImageView arrow = (ImageView) tab.findViewById(R.id.arrow);
		// Tab 2 resets to "0" and the others to "1", though all show the plain down arrow.
		if (tab.getId() == R.id.tab2) {
			arrow.setTag("0");
		} else {
			arrow.setTag("1");
		}
		arrow.setBackgroundResource(R.drawable.arrow_sift_down);// down
	}

	public interface OnClickSortListener {
		/**
		 * 排序条件发生变化的监听
		 * 
		 */
		public void onSortChanged(String sortKey);
	}

}
