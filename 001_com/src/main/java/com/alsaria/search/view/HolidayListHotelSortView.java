/*
 * Builds a four-tab filter bar for a hotel listing with sort, star/price, location and facility
 * tabs, each opening its own full-screen popup. setConditions must run before the tabs do
 * anything, because it splits the incoming condition groups into the per-tab lists and rewrites
 * their codes into key=value form. A tab whose list is null or empty ignores clicks. onClick sends
 * each tab to a show method, which builds that tab's popup on first use and then shows it or
 * closes it. The sort tab uses a list popup with HotelSortItemListener, and the other three share
 * showFilterPopup with a FilterContentView panel and a FilterSelectListener keyed by type 1, 2 or
 * 3.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.base.adapter.FilterAdapter;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.filter.View.ConditionManager;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HolidayListHotelSortView extends BaseTabSortView implements View.OnClickListener{
	/**
	 * Indexed 0 to 3 in the same order as tabIcons and as the R.id.tab_1 to tab_4 checks in
	 * onClick.
	 */
	TextView[] tabs;
	/**
	 * Indicator dots parallel to tabs; only index 3 is changed here, through setExpanded.
	 */
	View[] dots;
	CommonListViewPopupWindow sortPopup;
	/**
	 * Each is created the first time its tab opens with conditions and is then reused, so a tab
	 * keeps the same panel between openings.
	 */
	private PopupWindow priceStarPopup, locationPopup, facilityPopup;
	private ConditionManager priceStarPanel, locationPanel, facilityPanel;
	/**
	 * Filled only by setConditions, from the matching groups of the incoming list.
	 */
	private List<RopGroupbuyQueryConditionsProd> sortConditions;
	private ArrayList<RopGroupbuyQueryConditions> priceStarConditions;
	
	private ArrayList<RopGroupbuyQueryConditions > locationConditions;
	
	private ArrayList<RopGroupbuyQueryConditions > facilityConditions;
	private int[] tabIcons;

	public HolidayListHotelSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HolidayListHotelSortView(Context context) {
		super(context);
	}

	@Override
	protected void initController() {
		super.initController();
		// Attaching the layout to this view (third argument true) is what lets the tab and dot ids
		// below be found on this view.
		LayoutInflater.from(context).inflate(R.layout.holiday_sort_view_v7, this, true);
		tabs = new TextView[]{(TextView) findViewById(R.id.tab_1), (TextView) findViewById(R.id.tab_2)
				, (TextView) findViewById(R.id.tab_3), (TextView) findViewById(R.id.tab_4)};
		tabs[0].setText("排序");
		tabs[1].setText("星级价格");
		tabs[2].setText("酒店位置");
		tabs[3].setText("酒店设施");
		dots = new View[]{findViewById(R.id.dot1), findViewById(R.id.dot2)
				, findViewById(R.id.dot3), findViewById(R.id.dot4)};
		
		
		for(TextView tab : tabs) { tab.setOnClickListener(this); }
		tabIcons = new int[]{
				R.drawable.v7_unselected_price_sort
				, R.drawable.hotel_star_price
				, R.drawable.hotel_location
				, R.drawable.hotel_facility
		};
		// Must run after tabIcons is assigned, since each tab takes the icon at its own index.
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
		// Full display height minus the top of the visible window frame, e.g. 1920 - 72 = 1848 px.
		return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
	}

	private void showSortPopup() {
		if(sortConditions == null) { return; }
		if(sortConditions.size() == 0) { return; }
		// Built once and reused on later clicks, so the adapter's selection is set to 0 only here,
		// at creation.
		if (sortPopup == null) {
			sortPopup = new HotelSortPopup(this, context);
			// Labels and codes go into parallel arrays, so row i of the list maps to sortValues[i]
			// in HotelSortItemListener.
			String[] sortChoices = new String[sortConditions.size()];
			String[] sortValues = new String[sortConditions.size()];
			for (int i = 0; i < sortConditions.size(); i++) {
				sortChoices[i] = sortConditions.get(i).getValue();
				sortValues[i] = sortConditions.get(i).getCode();
			}
			sortPopup.setAdapter(new FilterAdapter(context, sortChoices));
			((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
			sortPopup.setOnItemClickListener(new HotelSortItemListener(this, sortValues));
			sortPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			sortPopup.setTabSortView(this);
		}
		sortPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0,0);
	}

	/**
	 * The panel and popup arrive as the current field values; reassigning the parameters does not
	 * change the fields, so the switch below writes any newly built panel and popup back to the
	 * fields for that type.
	 */
	private void showFilterPopup(ConditionManager panel, PopupWindow appSelectedPopup, ArrayList<RopGroupbuyQueryConditions > conditions,
					   int type, boolean selected) {
		if (panel == null) {
			panel = new FilterContentView(this, getContext(), this, selected, type);
			panel.setConditions(conditions);
			panel.setOnSelectListener(new FilterSelectListener(this, panel, type));
		}
		if (appSelectedPopup == null) {
			appSelectedPopup = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			appSelectedPopup.setFocusable(true);
			appSelectedPopup.setTouchable(true);
			// Setting a background together with outside-touchable lets a tap outside the popup
			// dismiss it.
			appSelectedPopup.setBackgroundDrawable(new BitmapDrawable());
			appSelectedPopup.setOutsideTouchable(true);
			appSelectedPopup.setAnimationStyle(com.alsaria.base.R.style.AnimBottom);
			appSelectedPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			panel.setPopupWindow(appSelectedPopup);
		}
		
		switch (type) {
		case 1:
			priceStarPanel = panel;
			priceStarPopup = appSelectedPopup;
			break;
		case 2:
			locationPanel = panel;
			locationPopup = appSelectedPopup;
			break;
		// Facilities hide the panel header and refresh on every opening, not only when the panel
		// is first built.
		case 3:
			facilityPanel = panel;
			facilityPopup = appSelectedPopup;
			panel.setHeaderVisibility(View.GONE);
			panel.refresh();
			break;
		}
		
		// Acts as a toggle: a second click on the same tab while its popup is open closes it.
		if (appSelectedPopup.isShowing()) {
			appSelectedPopup.dismiss();
		} else {
			appSelectedPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	private void showPriceStarPopup() {
		if (priceStarConditions == null || priceStarConditions.isEmpty()) { return; }
		// Type 1 with selected false, while location passes true; the flag only reaches the panel
		// when the panel is first created.
		showFilterPopup(priceStarPanel, priceStarPopup, priceStarConditions, 1, false);

	}

	private void showLocationPopup() {
		if (locationConditions == null || locationConditions.isEmpty()) { return; }
		showFilterPopup(locationPanel, locationPopup, locationConditions, 2, true);
	}
	
	private void showFacilityPopup() {
		if (facilityConditions == null || facilityConditions.isEmpty()) { return; }
		showFilterPopup(facilityPanel, facilityPopup, facilityConditions, 3, false);
		
	}

	@Override
	protected void bindContent(View contentView) {

	}
	
	@Override
	public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... sortCondtions) {
		if (conditions == null || conditions.isEmpty()) { return; }
		
		// Skipped when the base view already holds conditions; the rewriting below changes the
		// code objects in place, so running it twice on the same objects would prefix them twice.
		if(getConditions() == null || getConditions().size() == 0) {
			//排序
			RopGroupbuyQueryConditions sort = findCondition(conditions, "排序", "找不到");
			//价格星级
			RopGroupbuyQueryConditions priceAndStar = findCondition(conditions, "价格星级", "找不到");
			//区域位置
			RopGroupbuyQueryConditions location = findCondition(conditions, "区域位置", "找不到");
			//筛选
			RopGroupbuyQueryConditions select = findCondition(conditions, "筛选", "找不到");
			
			if(sort != null) {
				sortConditions = sort.getConditionsList();
				// Each group found is removed from the caller's list, so only groups that no tab
				// claims are left in it.
				conditions.remove(sort);
			}
			
			if(priceAndStar != null) {
				//价格星级
				conditions.remove(priceAndStar);
				//每个条件另起一个集合
				priceStarConditions = new ArrayList<RopGroupbuyQueryConditions>();
			
				// Each sub-group becomes its own condition so that price and star are listed
				// separately. A sub-type containing 价格 prefixes its codes with price= and one
				// containing 星级 with hotelStar=, e.g. code 3 becomes hotelStar=3; any other
				// sub-type leaves lastCode empty and gives =3. Empty codes are left as they are.
				for(RopGroupbuyQueryConditionsProd cur : priceAndStar.getConditionsList()) {
					//重构价格业务对象格式
					String lastCode = "";
					if(!StringUtils.isEmpty(cur.conditionsType) && cur.conditionsType.contains("价格")) {
						lastCode = "price";
					}else if(!StringUtils.isEmpty(cur.conditionsType) && cur.conditionsType.contains("星级")) {
						lastCode = "hotelStar";
					}
					
					for(RopGroupbuyQueryConditionsProd u : cur.conditionsList) {
						if(!StringUtils.isEmpty(u.getCode())) {
							u.setCode(lastCode + "=" + u.getCode());
						}
					}
					RopGroupbuyQueryConditions temp = new RopGroupbuyQueryConditions();
					temp.setConditionsList(cur.conditionsList);
					// Keeps only the first two characters of the sub-type as the new condition's
					// type.
					temp.setConditionsType(cur.conditionsType.substring(0, 2));
					temp.mutipleFlag = cur.mutipleFlag;
					priceStarConditions.add(temp);
				}
			}
			
			if(location != null) {
				//区域位置
				conditions.remove(location);
				
				locationConditions = new ArrayList<RopGroupbuyQueryConditions>();
				for(RopGroupbuyQueryConditionsProd cur : location.getConditionsList()) {
					for(RopGroupbuyQueryConditionsProd u : cur.conditionsList) {
						if(!StringUtils.isEmpty(u.getCode())) {
							// Location codes become landMarkIds=<code>; unlike price/star and
							// facilities, the multiple-choice flag is not copied here.
							u.setCode("landMarkIds=" + u.getCode());
						}
					}
					RopGroupbuyQueryConditions temp = new RopGroupbuyQueryConditions();
					temp.setConditionsList(cur.conditionsList);
					temp.setConditionsType(cur.conditionsType);
					locationConditions.add(temp);
				}
			}
			
			
			// Reset on every processing pass even when no 筛选 group exists, which leaves an empty
			// list so the facility tab ignores clicks.
			facilityConditions = new ArrayList<RopGroupbuyQueryConditions>();
			if(select != null) {
				//只有设施部分用到
				for(RopGroupbuyQueryConditionsProd cur : select.getConditionsList()) {
					// Only the 设施 sub-group of the filter group is kept, and its codes become
					// facilities=<code>.
					if("设施".equals(cur.conditionsType)) {
						
						
						for(RopGroupbuyQueryConditionsProd u : cur.conditionsList) {
							if(!StringUtils.isEmpty(u.getCode())) {
								u.setCode("facilities=" + u.getCode());
							}
						}
						RopGroupbuyQueryConditions temp = new RopGroupbuyQueryConditions();
						temp.setConditionsList(cur.conditionsList);
						temp.setConditionsType(cur.conditionsType);
						temp.mutipleFlag = cur.mutipleFlag;
						facilityConditions.add(temp);
					}
				}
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
		// The enter and exit calls bracket the handler for NBS click tracing; every branch falls
		// through to the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if(v.getId() == R.id.tab_1) {
			showSortPopup();
		}else if(v.getId() ==  R.id.tab_2) {
			showPriceStarPopup();
		}else if(v.getId() == R.id.tab_3) {
			showLocationPopup();
		}else if(v.getId() == R.id.tab_4) {
			showFacilityPopup();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * selected true hides the dot, and false shows it.
	 */
	private void setDotVisible(boolean selected, int i) {
		dots[i].setVisibility(selected ? View.GONE : View.VISIBLE);
	}
	@Override
	public void setExpanded(boolean expanded) {
		// Only the facility tab's dot follows the expanded state.
		setDotVisible(expanded, 3);
	}
}
