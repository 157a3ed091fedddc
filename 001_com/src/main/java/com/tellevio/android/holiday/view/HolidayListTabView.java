/*
 * Shows a horizontally scrollable row of text tabs. setTabs rebuilds the row from a list of labels
 * and marks one index as selected, and scrollToTab scrolls the row relative to a tab's position.
 * Tab width comes from the screen width, measured once in init. Each tab view carries its label
 * and underline as tags, and all tabs share one HolidayTabClickListener built with this view; the
 * OnTabClick callback is kept in tabClickListener.
 */
package com.tellevio.android.holiday.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选项卡
 * 
 *
 */
public class HolidayListTabView extends LinearLayout {
	private Context context;
	private HorizontalScrollView scrollView;
	// 选项卡的宽度
	private int tabWidth;
	private int screenWidth;

	// 选项卡的引用
	ArrayList<View> tabViews = new ArrayList<View>();

	public HolidayListTabView(Context context, AttributeSet atts) {
		super(context, atts);
		init(context);
	}

	public HolidayListTabView(Context context) {
		super(context);
		if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		scrollView = (HorizontalScrollView) LayoutInflater.from(context).inflate(R.layout.multi_product_view, this)
				.findViewById(R.id.multi_product_layout);
		scrollView.setPadding(0, DisplayUtils.dip2px(5), 0, 0);
		// The context must be an Activity, because it is cast to one to measure the screen width.
		screenWidth = DisplayUtils.getScreenWidth((Activity) context);
	}

	public void setTabs(int selectedId, List<String> tabs) {
		tabViews.clear();
		// 重置
		scrollView.removeAllViews();
		int size = tabs.size();
		LinearLayout container = new LinearLayout(context);
		// 选项卡
		if (size <= 4) {
			// Up to four tabs split the screen evenly; with more, each tab is 2/9 of the screen
			// and the row scrolls. On a 1080 px screen, 3 tabs are 360 px wide and 6 tabs are 240
			// px. Math.max keeps an empty list from dividing by zero.
			tabWidth = screenWidth / Math.max(size, 1);
		} else {
			tabWidth = screenWidth * 2 / 9;
		}

		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.holiday_list_tab_item, null);
			TextView textView = (TextView) view.findViewById(R.id.tab_name);
			View line = view.findViewById(R.id.tab_line);
			textView.setText(tabs.get(i));
			container.addView(view, tabWidth, LayoutParams.WRAP_CONTENT);
			// The label and underline are stored as tags so they can be read back from the tab
			// view alone.
			view.setTag(R.id.first_tag, textView);
			view.setTag(R.id.second_tag, line);
			// Only the tab at selectedId gets the highlight colour and a visible underline; an
			// index outside the list highlights none.
			if (i == selectedId) {
				textView.setTextColor(this.getResources().getColor(R.color.color_d30775));
				line.setVisibility(View.VISIBLE);
			}

			view.setOnClickListener(tabClickHandler);
			tabViews.add(view);
		}
        scrollView.addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	OnTabClick tabClickListener;

	public void setOnTabClickListener(OnTabClick tabClickListener) {
		this.tabClickListener = tabClickListener;
	}

	public interface OnTabClick {
		void onClick(int id);
	}

	View.OnClickListener tabClickHandler = new HolidayTabClickListener(this);

	public void scrollToTab(int i) {
		LogUtil.log("smooth " + i);
		// Targets the left edge of the tab before i, minus half a screen. With 240 px tabs on a
		// 1080 px screen, i = 4 gives 720 - 540 = 180. Negative results, as for the first tabs,
		// are passed on unchanged.
		int x = tabWidth * (i - 1);
		x -= screenWidth / 2;

		scrollView.smoothScrollTo(x, scrollView.getHeight());
	}
}
