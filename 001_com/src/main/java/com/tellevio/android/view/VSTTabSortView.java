/*
 * Builds the sort and filter tab bar above a list: in ticket mode three tabs (today-orderable
 * toggle, price, filter), otherwise four (recommended, reviews, price or days, filter). On each
 * click the tap is tracked, every tab is reset, and the sort highlight is rebuilt from the
 * inherited sortType. The clicked tab then either opens a popup or changes sortType or the today
 * condition and notifies onSortListener. Popups are created on first use and reused. Because
 * tab2Text is left out of tabViews in ticket mode, tab indexes shift per mode, and getConditions
 * later appends the collected conditions to the query.
 */
package com.tellevio.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.ActivityTargets;
import com.alsaria.base.adapter.SortItemAdapter;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表排序、筛选Tab
 */
public class VSTTabSortView extends BaseTabSortView implements View.OnClickListener {
	/**
	 * Containers of the first and last tabs; setTabState colors them together with the tab text so
	 * the whole cell changes color.
	 */
	private LinearLayout layoutTab1;
	private LinearLayout layoutTab4;
	
	private TextView tab1Text;
	private TextView tab2Text;
	TextView tab3Text;
	private TextView tab4Text;
	
	/**
	 * Ordered tabs whose positions match unselectedIcons and selectedIcons: [tab1, tab3, tab4] in
	 * ticket mode, [tab1, tab2, tab3, tab4] otherwise.
	 */
	private List<TextView> tabViews;
	
	/**
	 * 未选中图标集合
	 */
	private int[] unselectedIcons;
	
	/**
	 * 选中图标集合
	 */
	private int[] selectedIcons;
	
	/**
	 * 价格排序弹出框
	 */
	CommonListViewPopupWindow priceSortPopup;
	
	/**
	 * 指定天数排序弹出框
	 */
	CommonListViewPopupWindow daysSortPopup;
	
	/**
	 * 今日可订
	 */
	private View orderTodayDot;
	
	/**
	 * Whether the ticket "todayTicketFlag=1" condition is on; toggled by the first tab in ticket
	 * mode and cleared by resetFilters.
	 */
	private boolean todayFlagOn;
	
	/**
	 * 筛选
	 */
	private View filterDot;

	public VSTTabSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public VSTTabSortView(Context context) {
		super(context);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The layout must be attached to this view before the findViewById calls below can find
		// the tabs.
		LayoutInflater.from(context).inflate(R.layout.vst_tab_sort_layout, this, true);
		layoutTab1 = (LinearLayout) findViewById(R.id.layout1);
		layoutTab4 = (LinearLayout) findViewById(R.id.layout4);
		tab1Text = (TextView) findViewById(R.id.tab_1);
		tab2Text = (TextView) findViewById(R.id.tab_2);
		tab3Text = (TextView) findViewById(R.id.tab_3);
		tab4Text = (TextView) findViewById(R.id.tab_4);
		orderTodayDot = findViewById(R.id.order_today_dot);
		filterDot = findViewById(R.id.filter_dot);
		
		layoutTab1.setOnClickListener(this);
		layoutTab4.setOnClickListener(this);
		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);
		tab3Text.setOnClickListener(this);
		tab4Text.setOnClickListener(this);
	        
		// Must run before resetTabStates, which indexes the tabViews list and icon arrays that
		// initTabs creates.
		initTabs();
		resetTabStates();
        tabViews.get(0).setTag("");
        
        if (isTicket) {
        	//门票tab(今日可订,价格,筛选)
        	tab1Text.setText(getResources().getString(R.string.ticket_today_orderable));
        	// Ticket mode starts with the first tab in the normal look, since isActive is ignored
        	// when isNormal is true; other modes start with tab 0 highlighted on the default
        	// background.
        	setTabState(0, true, true);
        } else {
         	//推荐,好评,价格,筛选
        	setTabState(0, false, false);
        }
	}
	
	private void initTabs() {
		tabViews = new ArrayList<TextView>();
		
		// Icon arrays are sized to the tab count of the mode (3 or 4), so every index passed to
		// setTabState must stay below that count.
		if (isTicket) {
			//门票Tab
			unselectedIcons = new int[] {
					R.drawable.order_today_white,
					R.drawable.v7_unselected_price_sort,
					R.drawable.v7_unselected_filter_sort
			};
			
			selectedIcons = new int[] {
					R.drawable.order_today_red,
					R.drawable.v7_selected_price_sort,
					R.drawable.v7_selected_filter_sort
			};
		} else {
			unselectedIcons = new int[] {
					R.drawable.v7_unselected_tuijian_sort,
					R.drawable.v7_unselected_haopin_sort,
					R.drawable.v7_unselected_price_sort,
					R.drawable.v7_unselected_filter_sort
			};
			
			selectedIcons = new int[] {
					R.drawable.v7_selected_tuijian_sort,
					R.drawable.v7_selected_haopin_sort,
					R.drawable.v7_selected_price_sort,
					R.drawable.v7_selected_filter_sort
			};
		}
		
		tabViews.add(tab1Text);
		if (!isTicket) {
			tabViews.add(tab2Text);
		} else {
			//门票不显示第二个tab
			tab2Text.setVisibility(View.GONE);
		}
		tabViews.add(tab3Text);
		tabViews.add(tab4Text);
		
		// In days-sort mode index 1 gets the date icons and tab2's label is cleared, leaving only
		// its icon.
		if (isDaysSort) {
			//按天数查询
			unselectedIcons[1] = R.drawable.v7_date_filter_normal;
			selectedIcons[1] = R.drawable.v7_date_filter_pressed;
			tab2Text.setText("");
		}
	}
	
	/**
	 * 设置Tab状态
	 * @param index tab下标
	 * @param isNormal 是否为普通(未选中)状态
	 * @param isActive 非普通状态下是否使用选中背景色
	 */
    final void setTabState(int index, boolean isNormal, boolean isActive) {
		// Normal look: bar-gray background, white text, unselected icon; index 0 and the last
		// index also recolor their container layouts.
		if (isNormal) {
        	if (index == 0) {
        		layoutTab1.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        	}
        	else if ((isTicket && index == 2) || (!isTicket && index == 3))
        		layoutTab4.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        	
    		tabViews.get(index).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
    		tabViews.get(index).setTextColor(getResources().getColor(R.color.color_ffffff));
    		tabViews.get(index).setCompoundDrawablesWithIntrinsicBounds(0, unselectedIcons[index], 0, 0);
        } else {
        	// Selected look: pink text and selected icon; the darker background is used only when
        	// isActive, so highlights from syncFilterTabState keep the bar color while clicked
        	// tabs get the pressed shade.
        	int bgColor = isActive ? R.color.color_313131 : R.color.color_3b3b3b;
        	if (index == 0) {
        		layoutTab1.setBackgroundColor(getResources().getColor(bgColor));
        	}
        	else if ((isTicket && index == 2) || (!isTicket && index == 3))
        		layoutTab4.setBackgroundColor(getResources().getColor(bgColor));
        	
    		tabViews.get(index).setBackgroundColor(getResources().getColor(bgColor));
			tabViews.get(index).setTextColor(getResources().getColor(R.color.color_d20674));
    		tabViews.get(index).setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[index], 0, 0);
        }
	}
    
	
    /**
     * 根据当前排序方式高亮对应的排序tab(门票除外)
     */
    private void syncFilterTabState() {
    	if (isTicket) {
    		return;
    	}
    	
    	// Only the three sort tabs 0–2 are reset here, so the filter tab's state is left alone.
    	for (int i = 0; i < 3; i++) {
    		setTabState(i, true, false);
    	}
    	
    	// Example: sortType "19" resets tabs 0–2 and then highlights tab 2 (price); "21"
    	// highlights tab 1; an empty value highlights tab 0; any other value leaves all three
    	// normal.
    	if (StringUtils.isEmpty(sortType)) {
    		setTabState(0, false, false);
    	} else if ("20".equals(sortType) || "21".equals(sortType)) {
    		setTabState(1, false, false);
    	} else if ("18".equals(sortType) || "19".equals(sortType)) {
    		setTabState(2, false, false);
    	}
	}
    
    /**
	 * 刷新筛选tab及筛选红点
	 */
    @Override
	public void refreshFilterTab(boolean shouldReset) {
    	// The dot is shown unless the caller asks for a reset.
    	filterDot.setVisibility(shouldReset ? View.GONE : View.VISIBLE);
    	
    	//设置筛选tab为选中状态
    	setTabState(tabViews.size() -1, false, true);
		// Runs after the filter tab is highlighted; it touches only tabs 0–2, so the filter
		// highlight stays.
		syncFilterTabState();
		
	}
    
    /**
     * 显示价格排序popupwindow(倒序,正序)
     */
    private void showPriceSortPopup() {
    	// Built once and reused, so the adapter, listeners and any selection persist between
    	// showings.
    	if (priceSortPopup == null) {
    		priceSortPopup = new PriceSortPopup(this, context);
    		
        	if (isTicket) {
        		priceSortPopup.setAdapter(new SortItemAdapter(context, getResources().getStringArray(R.array.ticket_price_sort)));
        		//默认选中首项
        		((SortItemAdapter) priceSortPopup.getAdapter()).setSelectedPosition(0);
        		priceSortPopup.getAdapter().notifyDataSetChanged();
        	} else {
        		priceSortPopup.setAdapter(new SortItemAdapter(context, getResources().getStringArray(R.array.ship_price_sort)));
        	}
        	
        	priceSortPopup.setOnItemClickListener(new PriceSortItemClickListener(this));
        	priceSortPopup.setOnDismissListener(new PriceSortDismissListener(this));
        	
        	priceSortPopup.setAnchorView(this);	
    	}
    	
    	// Shown from the anchor set to this bar, in the SHOW_TOP direction.
    	priceSortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
	}
    
    /**
     * 判断当前定位功能是否可用,不可用给出提示
     * @return false 可用
     */
    final boolean checkLocationEnabled() {
    	// Returns true when location is unavailable, despite the name of the caller-facing result;
    	// false means coordinates are present.
    	boolean locationUnenabled = false;
    	LocationInfoModel model = CityUtil.getLocationInfo(context);
    	Double lng = model.longitude;
    	Double lat = model.latitude;
    	// The cast requires the hosting context to be a BaseActivity.
    	BaseActivity activity = (BaseActivity) context;
    	
    	//未打开定位功能
    	if (Double.toString(lng).equalsIgnoreCase("") || Double.toString(lat).equalsIgnoreCase("") || lat == 0 || lng == 0) {
    		locationUnenabled = true;
    		// Three outcomes: permission not allowed gives a toast, GPS provider off gives a
    		// dialog whose buttons go to the listener classes, otherwise a toast.
    		if(!activity.isLocationAllowed()) {
    			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    		} else if (!activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
    			new AlertDialog.Builder(context).setTitle("").
				setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置").
				setPositiveButton("", new LocationSettingsListener(this)).
				setNegativeButton("", new LocationCancelListener(this)).
				create().show();
    		} else {
    			Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
    		}
		}
		
		return locationUnenabled;
	}
    
    /**
     * 显示指定天数排序popupwindow
     */
    private void showDaysSortPopup() {
    	if (daysSortPopup == null) {
    		daysSortPopup = new DaysSortPopup(this, context);
    		daysSortPopup.setAdapter(new SortItemAdapter(context, getResources().getStringArray(R.array.days_sort)));
        	daysSortPopup.setOnItemClickListener(new DaysSortItemClickListener(this));
        	daysSortPopup.setOnDismissListener(new DaysSortDismissListener(this));
        	daysSortPopup.setAnchorView(this);	
    	}
    	
    	daysSortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
	}
    
    /**
     * 清除按天数排序选中的item
     */
    final void clearDaysSortSelection() {
    	// Position -1 leaves no item selected; nothing happens if the popup was never opened.
    	if (daysSortPopup != null && daysSortPopup.getAdapter() != null)
    		((SortItemAdapter) daysSortPopup.getAdapter()).setSelectedPosition(-1);
	}
    
    /**
     * 清除价格排序选中的item
     */
    final void clearPriceSortSelection() {
    	if (priceSortPopup != null && priceSortPopup.getAdapter() != null) {
    		// Ticket mode falls back to the first item and others to no selection; the price tab
    		// label then returns to the generic sort text.
    		if (isTicket) 
    			((SortItemAdapter) priceSortPopup.getAdapter()).setSelectedPosition(0);
    		else 
    			((SortItemAdapter) priceSortPopup.getAdapter()).setSelectedPosition(-1);
    		
    		tab3Text.setText(R.string.sort);
    	}
	}
    
    @Override
    protected void trackClick(View view) {
    	// The first and filter tabs send a page track in page-tracking activities, otherwise an
    	// event id in event-tracking activities; tab 2 sends only the event, and tab 3 sends
    	// nothing.
    	int viewId = view.getId();
    	switch (viewId) {
    	case R.id.layout1:
    	case R.id.tab_1:
    		if (ActivityTargets.pageTrackActivity.isAssignableFrom(context.getClass())) {
    			EventTracker.track(context, "");
    		} else if (ActivityTargets.eventTrackActivity.isAssignableFrom(context.getClass())) {
				EventTracker.onEvent(context, EventIdsVo.MP021);
    		}
    		break;
    		
    	case R.id.tab_2:
    		if (!ActivityTargets.pageTrackActivity.isAssignableFrom(context.getClass())
    				&& ActivityTargets.eventTrackActivity.isAssignableFrom(context.getClass())) {
				EventTracker.onEvent(context, EventIdsVo.MP022);
    		}
    		break;
    		
    	case R.id.tab_4:
    	case R.id.layout4:
    		if (ActivityTargets.pageTrackActivity.isAssignableFrom(context.getClass())) {
    			EventTracker.track(context, "");
    		} else if (ActivityTargets.eventTrackActivity.isAssignableFrom(context.getClass())) {
				EventTracker.onEvent(context, EventIdsVo.MP024);
    		}
    		break;
    		
    	case R.id.tab_3:
    		break;
    	}
    }
   
    
    public void resetTabStates() {
		// Puts every tab in tabViews into the normal look.
		for (int i = 0; i < tabViews.size(); i++) {
    		setTabState(i,true,false);
    	}
	}
    
    /**
     * Clears popups, today flag, both dots, sortType and all conditions, then in non-ticket mode
     * highlights the first tab again.
     */
    public void resetFilters(){
    	resetTabStates();
    	clearDaysSortSelection();
    	clearPriceSortSelection();
    	
    	todayFlagOn = false;
    	orderTodayDot.setVisibility(View.GONE);
    	filterDot.setVisibility(View.GONE);
    	
    	sortType = null;
    	// Clearing the list also drops the today condition, matching todayFlagOn being reset
    	// above.
    	conditions.clear();
    	
		//非门票tab1默认选中
        if (!isTicket) {
        	setTabState(0, false, false);
        }
    }


	@Override
	public void onClick(final View v) {
		// Every return path in this method calls onClickEventExit first so the enter and exit
		// calls stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int index;
		trackClick(v);
		
		// All tabs are reset and the sort tab matching sortType is re-highlighted before the
		// clicked tab is marked below.
		resetTabStates();
		//状态重置后按当前排序重新高亮
    	syncFilterTabState();
    	
		switch (v.getId()) {
		case R.id.tab_2:
    		index = 1;
    		
    		setTabState(index, false, true);
    		
    		// Days-sort mode only opens the popup and returns without notifying onSortListener.
    		if (isDaysSort) {
    			//显示按天数排序
    			showDaysSortPopup();
    			NBSEventTraceEngine.onClickEventExit();
    			return;
			} else {
				// A sortType of "27" returns early, so no sort callback fires.
				if ("27".equals(sortType)) {
					//与当前排序一致,不处理
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Otherwise this tab sets an empty sortType and clears the price selection before
				// falling through to the onSort call.
				sortType = "";
				
				//清除价格排序设置
				clearPriceSortSelection();
			}
    		break;
    		
    	case R.id.tab_3:
    		// The price tab is index 2 in tabViews, or 1 in ticket mode where tab2 is absent.
    		index = 2;
    		if (isTicket) {
    			index = 1;
    		}
    		
    		setTabState(index, false, true);
    		
			//显示价格排序
			showPriceSortPopup();
			// Returns without calling onSort.
			NBSEventTraceEngine.onClickEventExit();
			return;
    		
        case R.id.tab_4:
        case R.id.layout4:
        	// After the filter popup opens, the dot follows hasFilter; the filter tab is index 3,
        	// or 2 in ticket mode.
        	showFilterPopup();
        	filterDot.setVisibility(hasFilter() ? View.VISIBLE : View.GONE);
        	
        	index = 3;
        	if (isTicket) {
        		index = 2;
        	}
        	
        	setTabState(index, false, true);
        	
        	NBSEventTraceEngine.onClickEventExit();
        	return;
        	
    	case R.id.tab_1:
        case R.id.layout1:
        {
	        	if(!isTicket) {
	        		setTabState(1, true, false);
	        		setTabState(2, true, false);
	        		
	        		setTabState(0, false, true);
	        		// If sortType is already empty the tab is re-highlighted but no sort callback
	        		// fires.
	        		if ("".equals(sortType)) {
	        			//与当前排序一致,不处理
	        			NBSEventTraceEngine.onClickEventExit();
	        			return;
	        		}
	        		sortType = "";
	        		
	        		//清除所有排序设置
		    		clearDaysSortSelection();
		    		clearPriceSortSelection();
	        	} else {
	        		setTabState(0, false, true);
	        		// Ticket mode toggles the today condition: each click adds or removes the
	        		// exact string "todayTicketFlag=1", and the dot follows the flag.
	        		if (todayFlagOn) {
		        		todayFlagOn = false;
		        		orderTodayDot.setVisibility(View.GONE);
		        		
		        		//移除今日可订条件
		        		conditions.remove("todayTicketFlag=1");

		        		// Overrides the selected text and icon set just above so the tab looks off
		        		// while keeping the active background.
		        		tabViews.get(0).setTextColor(getResources().getColor(R.color.color_ffffff));
		        		tabViews.get(0).setCompoundDrawablesWithIntrinsicBounds(0, unselectedIcons[0], 0, 0);
					} else {
						todayFlagOn = true;
						orderTodayDot.setVisibility(View.VISIBLE);
						
		        		//设置今日可订条件
		        		conditions.add("todayTicketFlag=1");
						
						tabViews.get(0).setTextColor(getResources().getColor(R.color.color_d20674));
						tabViews.get(0).setCompoundDrawablesWithIntrinsicBounds(0, selectedIcons[0], 0, 0);
					}
	        	}
	        }
        	break;
        }
        
		// Reached only by first-tab clicks that change state and non-days tab 2 clicks that were
		// not skipped; onSort always receives an empty second argument.
		if (onSortListener != null) {
			onSortListener.onSort(sortType,"");
		}
		
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 获取完整的查询条件
	 */
	@Override
	public String getConditions(RequestParams params,ArrayList<RopGroupbuyQueryConditionsProd> list){
		// Starts from the base class's condition string and appends this view's own conditions.
		String condition = super.getConditions(params, list);
		
		if (conditions != null && conditions.size() > 0) {
			
			StringBuffer sb = new StringBuffer();
			for (String s : conditions) {
				sb.append("&").append(s);
				
				// Example: "todayTicketFlag=1" appends "&todayTicketFlag=1" and puts key
				// "todayTicketFlag" with value "1" into params; an entry without "=" is appended
				// but not put.
				if (s.split("=").length >= 2) {
					params.put(s.split("=")[0],s.split("=")[1]);
				}
				
			}
			condition += sb.toString();
			
		}
		// An empty conditions list returns the base string unchanged.
		AppLogger.debug("myTag", "ticket conditions = " + condition);
		return condition;
	}
}
