/*
 * Builds a three-tab bar for a local-play listing with destination, type and sort tabs, reusing
 * the hotel sort layout with the fourth tab and layout3 hidden. setConditions picks out the three
 * matching groups and stores their lists as they are, without rewriting any codes. On a click,
 * createPopup builds that tab's list popup once, with a LocalPlaySelectListener given the codes
 * and a type of 0 for destination, 1 for type or 2 for sort. showPopup then resets the popup's
 * highlighted row and shows it. setCurrentIndex records the chosen type row, so the type popup
 * reopens on that row.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alsaria.base.adapter.FilterAdapter;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HolidayListLocalPlaySortView extends BaseTabSortView implements View.OnClickListener{
	TextView[] tabs;
	View[] dots;
	/**
	 * Each stays null until its tab is first clicked while its condition list is non-empty.
	 */
	CommonListViewPopupWindow sortPopup, typePopup, destinationPopup;
	private List<RopGroupbuyQueryConditionsProd> sortConditions, typeConditions, destinationConditions;
	private int[] tabIcons;

	public HolidayListLocalPlaySortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HolidayListLocalPlaySortView(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		super.initController();
		LayoutInflater.from(context).inflate(R.layout.holiday_sort_view_v7, this, true);
		tabs = new TextView[]{(TextView) findViewById(R.id.tab_1), (TextView) findViewById(R.id.tab_2)
				, (TextView) findViewById(R.id.tab_3), (TextView) findViewById(R.id.tab_4)};
		for(TextView tab : tabs) { tab.setOnClickListener(this); }
		
		tabs[0].setText("目的地");
		tabs[1].setText("类型");
		tabs[2].setText("排序");
		// The fourth tab is hidden, yet initTabStyles still styles it, since that loop covers all
		// four entries.
		tabs[3].setVisibility(View.GONE);

		findViewById(R.id.layout3).setVisibility(View.GONE);
		dots = new View[]{findViewById(R.id.dot1), findViewById(R.id.dot2)
				, findViewById(R.id.dot3), findViewById(R.id.dot4)};
		
		// Same icons as the hotel view; tab i takes icon i whatever its label is.
		tabIcons = new int[]{
				R.drawable.v7_unselected_price_sort
				, R.drawable.hotel_star_price
				, R.drawable.hotel_location
				, R.drawable.hotel_facility
		};
		initTabStyles();
	}

	private void initTabStyles() {
		for(int i = 0; i < tabs.length; i ++) {
			TextView cur = tabs[i];
			cur.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
			cur.setTextColor(getResources().getColor(R.color.color_ffffff));
			cur.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0);
		}
	}

	@Override
	protected int getPopupHeight() {
		return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
	}

	/**
	 * Always moves the highlight before showing: destination and sort reopen at row 0, and type
	 * reopens at currentIndex.
	 */
	private void showPopup(CommonListViewPopupWindow selectPopup, int index) {
		// the popup is only created when its conditions are available
		if(selectPopup == null) { return; }
		((FilterAdapter) selectPopup.getAdapter()).setSelectedPosition(index);
		selectPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0,0);
	}

	private void createPopup(List<RopGroupbuyQueryConditionsProd> popupConditions, CommonListViewPopupWindow popup, int type) {
		if(popupConditions == null) { return; }
		if(popupConditions.size() == 0) { return; }
		// Reassigning the parameter does not reach the field, so the new popup is stored in the
		// field chosen by type; onClick then passes that field to showPopup.
		if(popup == null) {
			popup = new LocalPlaySortPopup(this, context);
			if(type == 2) {
				sortPopup = popup;
			}else if(type == 1) {
				typePopup = popup;
			}else if(type == 0) {
				destinationPopup = popup;
			}
			String[] sortChoices = new String[popupConditions.size()];
			String[] sortValues = new String[popupConditions.size()];
			// Labels and codes are parallel arrays, so row i selects sortValues[i].
			for (int i = 0; i < popupConditions.size(); i++) {
				sortChoices[i] = popupConditions.get(i).getValue();
				sortValues[i] = popupConditions.get(i).getCode();
			}
			popup.setAdapter(new FilterAdapter(context, sortChoices));
			popup.setOnItemClickListener(new LocalPlaySelectListener(this, sortValues, type));
			popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popup.setTabSortView(this);
		}
	}
	
	/**
	 * Row of the type popup to highlight; it stays 0 until setCurrentIndex is called.
	 */
	int currentIndex = 0;
	public void setCurrentIndex(int index) {
		currentIndex  = index;
		// The type tab's dot is hidden for row 0 and shown for any other row, e.g. index 2 shows
		// it.
		dots[1].setVisibility(index == 0 ? View.GONE : View.VISIBLE);
	}
	

	@Override
	protected void bindContent(View contentView) {

	}
	
	@Override
	public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... sortCondtions) {
		if(conditions == null || conditions.isEmpty()) { return; }
		
		// Runs only while the base view holds no conditions, and each group found is removed from
		// the caller's list.
		if(getConditions() == null || getConditions().size() == 0) {
			RopGroupbuyQueryConditions sort = findCondition(conditions, "排序", "找不到");
			RopGroupbuyQueryConditions type = findCondition(conditions, "类型", "找不到");
			RopGroupbuyQueryConditions destination = findCondition(conditions, "目的地", "找不到");
			
			if(sort != null) {
				sortConditions = sort.getConditionsList();
				conditions.remove(sort);
			}
			
			if(type != null) {
				typeConditions = type.getConditionsList();
				conditions.remove(type);
			}
			
			if(destination != null) {
				destinationConditions = destination.getConditionsList();
				conditions.remove(destination);
			}
		}
	}
	
	// Looks up by exact type name first, then falls back to any condition whose text contains possibleName
	private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditions, String name, String possibleName) {
		for(RopGroupbuyQueryConditions condition : conditions) {
			if(TextUtils.equals(condition.getConditionsType(), name)) {
				return condition;
			}
		}
		for(RopGroupbuyQueryConditions condition : conditions) {
			if(condition.toString().contains(possibleName)) {
				return condition;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// tab_1 opens destinations, tab_2 types and tab_3 sort; tab_4 is hidden and does nothing.
		if(v.getId() == R.id.tab_1) {
			createPopup(destinationConditions, destinationPopup, 0);
			showPopup(destinationPopup, 0);
		}else if(v.getId() ==  R.id.tab_2) {
			createPopup(typeConditions, typePopup, 1);
			showPopup(typePopup, currentIndex);
		}else if(v.getId() == R.id.tab_3) {
			createPopup(sortConditions, this.sortPopup, 2);
			showPopup(sortPopup, 0);
		}else if(v.getId() == R.id.tab_4) {
			
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void setDotVisible(boolean selected, int i) {
		dots[i].setVisibility(selected ? View.GONE : View.VISIBLE);
	}
	@Override
	public void setExpanded(boolean expanded) {
		// Only dots[3], which belongs to the hidden fourth tab, follows the expanded state.
		setDotVisible(expanded, 3);
	}
}
