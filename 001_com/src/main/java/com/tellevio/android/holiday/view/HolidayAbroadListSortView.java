/*
 * Builds a four-tab bar for a product list that splits server-supplied query conditions into a
 * sort list, a date filter, a third-tab filter and an everything-else filter, each shown in its
 * own full-screen popup. setConditions must run before the tabs do anything: it picks conditions
 * out of the list by type or key, keeps them in fields, removes them from the list and hands what
 * is left to the inherited allFilterView. A tab click goes through onClick, which records the tab
 * with selectTab and then opens or toggles the matching popup; popups and filter views are built
 * on first use and cached in fields. applyProductType sets the group-mode flag, which decides both
 * the third tab's label and icon and which condition setConditions keeps for that tab, so it
 * should be called before setConditions.
 */
package com.tellevio.android.holiday.view;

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

import com.tellevio.android.R;
import com.alsaria.base.adapter.SimpleTextAdapter;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.filter.View.BaseFilterView;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HolidayAbroadListSortView extends BaseTabSortView implements View.OnClickListener {
    
    /**
     * Statistics event names read at index 0, 1 and 2 when tabs 1, 2 and 4 are clicked; the third
     * tab logs nothing, so at least three entries must be set before those clicks.
     */
    private String[] eventNames;
    /**
     * Filter popups created lazily in showFilterPopup; districtPopup serves the third tab in group
     * mode, spotPopup otherwise.
     */
    private PopupWindow spotPopup , dateFilterPopup , districtPopup;
    private BaseFilterView spotFilterView, dateFilterView, districtFilterView;
    /**
     * Options of the sort condition; each value is shown in the sort popup and the code at the
     * same position goes to its click listener.
     */
    private List<RopGroupbuyQueryConditionsProd> sortOptions;
    private ArrayList<RopGroupbuyQueryConditions> spotConditions ,dateConditions, districtConditions;
    CommonListViewPopupWindow sortPopup;
    /**
     * Tabs and their dots, indexed in step with tabIcons; index 3 is the all-filter tab.
     */
    TextView[] tabs;
    View[] dots;
    private int[] tabIcons;//排序、筛选下的icon
    /**
     * Last tab passed to selectTab; its tag holds the sort code that the next onClick reads.
     */
    private TextView selectedTab;
    private View sceneSubjectLayout;
    private boolean isGroupMode;
    
	public void setEventNames(String[] eventNames) {
		this.eventNames = eventNames;
	}
    
    public HolidayAbroadListSortView(Context context) {
        super(context);
    }

    public HolidayAbroadListSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initView() {
    	super.initView();
        LayoutInflater.from(context).inflate(R.layout.holiday_sort_view_v7, this, true);
        sceneSubjectLayout = findViewById(R.id.scene_subject_layout);
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_1), (TextView) findViewById(R.id.tab_2),
                (TextView) findViewById(R.id.tab_3), (TextView)findViewById(R.id.tab_4)};
        dots = new View[]{findViewById(R.id.dot1), findViewById(R.id.dot2),
                findViewById(R.id.dot3), findViewById(R.id.dot4)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        
        tabIcons = new int[]{R.drawable.v7_unselected_price_sort, R.drawable.v7_date_filter_normal,
            R.drawable.scene_subject, R.drawable.v7_unselected_filter_sort};
        // Starts on the first tab with an empty tag, so selectedTab is non-null before the first
        // click reads its tag.
        selectTab(tabs[0], "");
    }
    
    public void applyProductType(String productType) {
        // Only GROUP, FREETOUR and PLAY turn group mode on; any other value, null included, leaves
        // it off and the third tab unchanged.
        isGroupMode = "GROUP".equals(productType) || "FREETOUR".equals(productType)
                || "PLAY".equals(productType);
        if (isGroupMode) {
            // The icon is also written into tabIcons so that selectTab keeps it when it redraws
            // every tab.
            tabIcons[2] = R.drawable.departure;
            tabs[2].setText("出发地");
            tabs[2].setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        }
    }
    
    /**
     * Resets all four tabs to the same colours and their own icon, then touches only the fourth
     * dot, whose state depends on whether any filter is selected and whether the fourth tab is the
     * one being selected.
     */
    private void selectTab(TextView tab, String sort) {
		for (int i = 0; i < tabs.length; i++) {
			TextView txtv = tabs[i];
			txtv.setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
			txtv.setTextColor(getResources().getColor(R.color.color_ffffff));
            txtv.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[i], 0, 0);
			if (tab == txtv || i == 3) {
				if (i == 3) {
					if (hasSelectedFilter()) { // 有筛选条件
						setLastDotVisible(false);
					} else {
						if (tab == txtv) {
							setLastDotVisible(false);
							dots[3].setVisibility(View.GONE);
						} else {
							setLastDotVisible(true);
						}
					}
				}
			}
		}
		// Example: clicking tab 1 stores "-1" here; a later click on tab 2 reads "-1" from
		// selectedTab and passes it on to tabs[1].
		tab.setTag(sort);
		selectedTab = tab;
	}

    @Override
    protected int getPopupHeight() {
        // Full screen height minus the visible frame's top, e.g. 1920 − 72 = 1848 px.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleDisplayFrame(context).top;
    }

    private void showSortPopup() {
		// Nothing opens until setConditions has found a sort condition with at least one option.
		if (sortOptions == null || sortOptions.size() == 0) {
			return;
		}
		// Built once: values and codes are copied only here, so a later change to sortOptions does
		// not reach an existing popup.
		if (sortPopup == null) {
			sortPopup = new ProductTypePopupWindow(this, context);
            String[] strings = new String[sortOptions.size()];
            String[] codes = new String[sortOptions.size()];
            for (int j = 0; j < sortOptions.size(); j++) {
                strings[j] = sortOptions.get(j).getValue();
                codes[j] = sortOptions.get(j).getCode();
            }
			sortPopup.setAdapter(new SimpleTextAdapter(context, strings));
			((SimpleTextAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
			sortPopup.setOnItemClickListener(new ProductTypeClickListener(this, codes));
			sortPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            sortPopup.setTabSortView(this);
		}
		// Shown on every call; unlike the filter popups it is not toggled here.
		sortPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
	}

    /**
     * The view and popup arguments are copies of the cached fields, so anything created here is
     * written back to the matching field by the isDate and isGroupMode branches; isDate takes
     * precedence over group mode.
     */
    private void showFilterPopup(BaseFilterView filterView, PopupWindow filterPopup, ArrayList<RopGroupbuyQueryConditions> conditions, boolean isDate) {
    	if (filterView == null) {
            filterView = new FilterView(this, getContext(), this, isDate);
            filterView.setData(conditions);
            if (isDate) {
                dateFilterView = filterView;
            } else {
                if (isGroupMode) {
                    districtFilterView = filterView;
                    // In group mode the departure filter hides its tab bar and preselects its
                    // first entry.
                    filterView.setTabBarVisibility(View.GONE);
                    filterView.selectFirst();
                } else {
                    spotFilterView = filterView;
                }
            }
			filterView.setOnFilterListener(new FilterItemClickListener(this, filterView, isDate));
    	}
        if (filterPopup == null) {
        	filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        	filterPopup.setFocusable(true);
        	filterPopup.setTouchable(true);
        	// A background drawable is set so that the outside-touchable setting can dismiss the
        	// popup.
        	filterPopup.setBackgroundDrawable(new BitmapDrawable());
        	filterPopup.setOutsideTouchable(true);
        	filterPopup.setAnimationStyle(R.style.AnimBottom);
			filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            filterView.setPopupWindow(filterPopup);
            if (isDate) {
                dateFilterPopup = filterPopup;
            } else {
                if (isGroupMode) {
                    districtPopup = filterPopup;
                } else {
                    spotPopup = filterPopup;
                }
            }
        }
		// A second click on the same tab closes the popup it opened.
		if (filterPopup.isShowing()) {
			filterPopup.dismiss();
		} else {
			filterPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		}
    }

    private void showDateFilter() {
        // Skips when setConditions found neither a day-count nor a departure-date condition.
        if (dateConditions == null || dateConditions.isEmpty()) {
            return;
        }
        showFilterPopup(dateFilterView, dateFilterPopup, dateConditions, true);
    }

    private void showSpotFilter() {
        if (spotConditions == null || spotConditions.isEmpty()) {
            return;
        }
        showFilterPopup(spotFilterView, spotPopup, spotConditions, false);
    }
    
    private void showDistrictFilter() {
        if (districtConditions == null || districtConditions.isEmpty()) {
            return;
        }
        showFilterPopup(districtFilterView, districtPopup, districtConditions, false);
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> list){
		// Returns before any change while the inherited getSelectedConditions has entries, so an
		// existing filter setup is not rebuilt.
		if (list == null || list.isEmpty()) {
			return;
		}
		if(getSelectedConditions() != null && getSelectedConditions().size() != 0){
			return;
		}
        // All lookups run on the full list before anything is removed; matched conditions are then
        // removed from the caller's list.
        RopGroupbuyQueryConditions sortCondition = findCondition(list, "排序", "sort");
        RopGroupbuyQueryConditions routeDayCondition = findCondition(list, "日期天数", "routeNum");
        RopGroupbuyQueryConditions departTimeCondition = findCondition(list, "出发日期", "startMonths");
        RopGroupbuyQueryConditions spotCondition = findCondition(list, "景点", "viewPiont");
        RopGroupbuyQueryConditions subjectCondition = findCondition(list, "主题", "subjectId");
        RopGroupbuyQueryConditions districtCondition = findCondition(list, "出发地", "districtId");
        if (sortCondition != null) {
            sortOptions = sortCondition.getConditionsList();
            list.remove(sortCondition);
        }
        
        if (routeDayCondition != null || departTimeCondition != null) {
            dateConditions = new ArrayList<RopGroupbuyQueryConditions>();
            if (routeDayCondition != null) {
                dateConditions.add(routeDayCondition);
                list.remove(routeDayCondition);
            }
            if (departTimeCondition != null) {
                dateConditions.add(departTimeCondition);
                list.remove(departTimeCondition);
            }
        }

        // Group mode keeps only the departure condition for the third tab and leaves spot and
        // subject in the list for the all-filter view; otherwise spot and subject go to the third
        // tab and departure stays in the list.
        if (isGroupMode) {
            if (districtCondition != null) {
                districtConditions = new ArrayList<RopGroupbuyQueryConditions>();
                districtConditions.add(districtCondition);
                list.remove(districtCondition);
            } else {
                // With no condition for the third tab, its layout is hidden.
                sceneSubjectLayout.setVisibility(View.GONE);
            }
        } else {
            if (spotCondition == null && subjectCondition == null) {
                sceneSubjectLayout.setVisibility(View.GONE);
            } else {
                spotConditions = new ArrayList<RopGroupbuyQueryConditions>();
                if (spotCondition != null) {
                    spotConditions.add(spotCondition);
                    list.remove(spotCondition);
                }
                if (subjectCondition != null) {
                    spotConditions.add(subjectCondition);
                    list.remove(subjectCondition);
                }
            }
        }

		// Whatever was not claimed by a tab above ends up in the all-filter view.
		allFilterView.setData(list);
		allFilterView.setOnFilterListener(filterListener);
	}

    /**
     * Returns the first condition whose type equals type exactly; only if none matches does it
     * return the first whose string form contains the key, and null if neither matches. Example:
     * with no "排序" type present, an element whose text contains "sort" is returned.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditions, String type, String contains) {
        // match by condition type first, then fall back to the text of the condition
        for (RopGroupbuyQueryConditions condition : conditions) {
            if (TextUtils.equals(condition.getConditionsType(), type)) {
                return condition;
            }
        }
        for (RopGroupbuyQueryConditions condition : conditions) {
            if (condition.toString().contains(contains)) {
                return condition;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The previous tag is read before selectTab overwrites it; tabs 2 and 3 carry it forward,
        // while tabs 1 and 4 reset it to "-1".
        final String sort = (String) selectedTab.getTag();
        LogUtil.d("VSTTab onClick() sort: " + sort);
        switch (v.getId()) {
            case R.id.tab_1:
                StatisticsUtil.onEvent(getContext(), eventNames[0]);
			    selectTab(tabs[0], "-1");
                showSortPopup();
                break;
            case R.id.tab_2:
                StatisticsUtil.onEvent(getContext(), eventNames[1]);
                selectTab(tabs[1], sort);
                showDateFilter();
            	break;
            case R.id.tab_3:
                selectTab(tabs[2], sort);
                if (isGroupMode) {
                    showDistrictFilter();
                } else {
                    showSpotFilter();
                }
                break;
            case R.id.tab_4:
                StatisticsUtil.onEvent(getContext(), eventNames[2]);
                showAllPopup();
			    selectTab(tabs[3], "-1");
                break;
        }
    }

    @Override
    protected void onTabChanged(View selectedView) {
    }
    
    @Override
	protected void showAllPopup() {
		// allFilterPopup and allFilterView are inherited; the popup is built once, attached to the
		// view only if the view has none, then toggled like the filter popups.
		if(allFilterPopup == null){
	        allFilterPopup = new PopupWindow(allFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    	allFilterPopup.setFocusable(true);
	    	allFilterPopup.setTouchable(true);
	    	allFilterPopup.setBackgroundDrawable(new BitmapDrawable());
	    	allFilterPopup.setOutsideTouchable(true);
	    	allFilterPopup.setAnimationStyle(R.style.AnimBottom);
			allFilterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		if (allFilterView.getPopupWindow() == null) {
			allFilterView.setPopupWindow(allFilterPopup);
		}
		if (allFilterPopup.isShowing()) {
			allFilterPopup.dismiss();
		} else {
			allFilterPopup.showAtLocation(this, Gravity.NO_GRAVITY, 0, 0);
		}
	}
    
    private void setDotVisible(boolean visible, int index) {
        // Indexes outside 0 to 3, the bounds of dots, are ignored.
        if (index < 0 || index > 3) {
            return;
        }
        dots[index].setVisibility(visible ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void setLastDotVisible(boolean visible){
    	setDotVisible(visible, 3);
    }
}
