/*
 * Drives the row of up to four sort and filter tabs above a holiday list. Depending on the
 * today-orderable, on-sale and ship flags from the base view, initView picks which tabs are shown
 * and their icons. onClick turns taps into a new selectedValue or a change to the extraConditions
 * list, then notifies filterListener. The sort and play-days tabs open popups that are built on
 * first use, and their adapters remember the chosen row; resetSortSelection and clearDaysSelection
 * put those rows back when another tab takes over. When a request is built, buildConditions adds
 * each "key=value" entry of extraConditions to both the condition string and the request
 * parameters, while applyConditions keeps the server's sale-status condition away from the base
 * class.
 */
package com.tellevio.android.holiday.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.SortListAdapter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.router.ClassRouter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 度假列表页排序切换
 *
 */
public class HolidayListOtherSortView extends BaseTabSortView implements OnClickListener {
    /**
     * The four tab views by layout position, tab_1 to tab_4; tabPlayDays is hidden in
     * today-orderable and on-sale modes.
     */
    private TextView tabSaleStatus;
    private TextView tabPlayDays;
    TextView tabSort;
    private TextView tabFilter;

    /**
     * Tabs actually shown, in order. Indexes match tabIconResIds, so both hold three entries in
     * today-orderable or on-sale mode and four otherwise.
     */
    private List<TextView> tabViews;

    private int[] tabIconResIds;
    /**
     * Badge dots in layout order: [0] the sale-status toggle, [1] and [2] the middle tabs, [3] the
     * filter tab.
     */
    View[] dotViews;

    /**
     * Toggle state of the first tab in today-orderable or on-sale mode; true while saleStatus=1 is
     * in extraConditions.
     */
    private boolean saleStatusSelected;

    public HolidayListOtherSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HolidayListOtherSortView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.vst_tab_sort_layout, this, true);
        tabSaleStatus = (TextView) findViewById(R.id.tab_1);
        tabPlayDays = (TextView) findViewById(R.id.tab_2);
        tabSort = (TextView) findViewById(R.id.tab_3);
        tabFilter = (TextView) findViewById(R.id.tab_4);
        dotViews = new View[] {findViewById(R.id.order_today_dot), findViewById(R.id.dot2), findViewById(R.id.dot3),
                findViewById(R.id.filter_dot)};
        tabSaleStatus.setOnClickListener(this);
        tabPlayDays.setOnClickListener(this);
        tabSort.setOnClickListener(this);
        tabFilter.setOnClickListener(this);
        // initTabs must run before refreshTabs, because it builds the tabViews and tabIconResIds
        // that highlightTab indexes into.
        initTabs();
        refreshTabs();
        tabViews.get(0).setTag("");
        // In these modes the first tab becomes a sale-status toggle; if both flags are set, the
        // on-sale text is applied second and wins.
        if (isTodayOrderable) {// 今日可订按钮
            tabSaleStatus.setText(getResources().getString(R.string.ticket_today_orderable));
        }
        if (isOnSale) {// 开卖按钮
            tabSaleStatus.setText("售卖中");
        }
    }

    /**
     * 初始化选项卡列表
     */
    private void initTabs() {
        tabViews = new ArrayList<TextView>();
        // 判断是否进入今日可订，默认按钮位置不同
        if (isTodayOrderable) {
            // Today-orderable and on-sale modes get three icons (status, price sort, filter); the
            // default mode gets four.
            tabIconResIds =
                new int[] {R.drawable.order_today_white, R.drawable.v7_unselected_price_sort,
                        R.drawable.v7_unselected_filter_sort};
        } else if (isOnSale) {
            tabIconResIds =
                new int[] {R.drawable.ticket_list_sale, R.drawable.v7_unselected_price_sort,
                        R.drawable.v7_unselected_filter_sort};
        } else {
            tabIconResIds =
                new int[] {R.drawable.v7_unselected_tuijian_sort, R.drawable.v7_unselected_haopin_sort,
                        R.drawable.v7_unselected_price_sort, R.drawable.v7_unselected_filter_sort};
        }

        tabViews.add(tabSaleStatus);
        // 今日可订或售卖中时，隐藏第二位的选项
        if (isTodayOrderable || isOnSale) {
            findViewById(R.id.tab2_layout).setVisibility(GONE);
        } else {
            tabViews.add(tabPlayDays);
            findViewById(R.id.tab1_layout).setVisibility(VISIBLE);
            findViewById(R.id.tab2_layout).setVisibility(VISIBLE);
        }
        tabViews.add(tabSort);
        tabViews.add(tabFilter);

        // Index 1 is overwritten in any mode; in the default four-tab mode that slot belongs to
        // tabPlayDays, which is relabelled here.
        if (isShip) {
            tabIconResIds[1] = R.drawable.v7_date_filter_normal;
            tabPlayDays.setText("游玩天数");
            tabSort.setText("小游推荐");
        }
    }

    /**
     * Applies the dark background, white text and the icon at the same index of tabIconResIds; i
     * must be below the length of both lists.
     */
    private void highlightTab(int i) {
        tabViews.get(i).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        tabViews.get(i).setTextColor(getResources().getColor(R.color.color_ffffff));
        tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, tabIconResIds[i], 0, 0);
    }

    @Override
    public void updateFilterDot(boolean isShow) {
        dotViews[3].setVisibility(isShow == true ? View.GONE : View.VISIBLE);
    }

    /*
     * 排序选项弹出框
     */
    CommonListViewPopupWindow sortPopup;

    /**
     * Built only on first use, so the adapter depends on the mode flags at that moment: the
     * local-play sort list in on-sale mode, the ship sort list in ship mode, and no adapter
     * otherwise. Either adapter starts with row 0 selected. Later calls only show the same popup
     * again above anchorView.
     */
    private void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(this, context);
            if (isOnSale) {
                sortPopup.setAdapter(new SortListAdapter(context, getResources().getStringArray(R.array.list_local_play_sort)));
                ((SortListAdapter) sortPopup.getAdapter()).setSelectedPosition(0);

                sortPopup.getAdapter().notifyDataSetChanged();
            } else if (isShip) {
                sortPopup.setAdapter(new SortListAdapter(context, getResources().getStringArray(R.array.list_ship_sort)));
                ((SortListAdapter) sortPopup.getAdapter()).setSelectedPosition(0);

            }
            sortPopup.setOnItemClickListener(new SortItemClickListener(this));
            sortPopup.setOnDismissListener(new SortDismissListener(this));
            sortPopup.bindTabSortView(this);
        }
        sortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, anchorView);
    }


    /**
     * 游玩天数选择框
     */
    CommonListViewPopupWindow daysPopup;

    /**
     * 检查定位可用性并做提示. <br>
     *
     * @return 为true代表定位不可用
     */
    final boolean checkLocationAndPrompt() {
        // A coordinate counts as unusable when it prints as 4.9E-324 (the text form of
        // Double.MIN_VALUE) or equals 0; for example, latitude 0 with any longitude returns true.
        // With a network connection the user gets a dialog pointing to location settings,
        // otherwise a short toast, and true is returned in both cases.
        LocationInfoModel locationInfo = LocationUtils.getLocation(context);
        Double longitude = locationInfo.longitude;
        Double latitude = locationInfo.latitude;

        if (Double.toString(longitude).equalsIgnoreCase(
                "4.9E-324") || Double.toString(latitude).equalsIgnoreCase("4.9E-324") || latitude == 0 || longitude == 0) {
            if (DisplayUtils.isNetworkConnected(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("定位未开启")
                        .setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置")
                        .setPositiveButton("设置", new SettingsClickListener(this))
                        .setNegativeButton("取消", new CancelClickListener(this))
                        .create().show();
            } else {
                Toast.makeText(context, "无法定位", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }


    /**
     * Created once with the days list and no preselected row; later taps show the same instance
     * above anchorView.
     */
    private void showDaysPopup() {
        if (daysPopup == null) {
            daysPopup = new DaysPopupWindow(this, context);
            daysPopup.setAdapter(new SortListAdapter(context, getResources().getStringArray(R.array.days_sort)));
            daysPopup.setOnItemClickListener(new DaysItemClickListener(this));
            daysPopup.bindTabSortView(this);
        }
        daysPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, anchorView);
    }

    /**
     * 清除游玩天数排序的选中状态
     */
    final void clearDaysSelection() {
        // Position -1 leaves no row selected; this does nothing before the days popup has been
        // built.
        if (daysPopup != null && daysPopup.getAdapter() != null) {
            ((SortListAdapter) daysPopup.getAdapter()).setSelectedPosition(-1);
        }
    }

    /**
     * Does nothing until the sort popup and its adapter exist. The default mode clears the
     * selection (-1), while today-orderable and on-sale modes go back to row 0. In every case the
     * tab label returns to the ship text or the generic sort string.
     */
    final void resetSortSelection() {
        if (sortPopup != null && sortPopup.getAdapter() != null) {
            if (!isTodayOrderable && !isOnSale) {
                ((SortListAdapter) sortPopup.getAdapter()).setSelectedPosition(-1);
            } else {
                ((SortListAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            }
            if (isShip)
                tabSort.setText("小游推荐");
            else
                tabSort.setText(R.string.sort);
        }
    }

    @Override
    protected void trackTabClick(View v) {
        // Both activity classes are looked up on every click and compared with the hosting
        // context. tab_3 clicks are never tracked, and a tab_2 click inside the ship activity
        // reports nothing.
        Class shipActivity = ClassRouter.findClass("ship/ShipListFramgmentActivity");
        Class ticketActivity = ClassRouter.findClass("ticket/TicketActivity");
        if (v.getId() == R.id.tab_1) {
            if (DisplayUtils.isActivityOf(context, shipActivity)) {
                StatisticsUtil.onEvent(context, "YL008");
            } else if (DisplayUtils.isActivityOf(context, ticketActivity)) {
                EventTracker.track(context, EventIdsVo.MP021);
            }
        } else if (v.getId() == R.id.tab_2) {
            if (DisplayUtils.isActivityOf(context, shipActivity)) {

            } else if (DisplayUtils.isActivityOf(context, ticketActivity)) {
                EventTracker.track(context, EventIdsVo.MP022);
            }
        } else if (v.getId() == R.id.tab_4) {
            if (DisplayUtils.isActivityOf(context, shipActivity)) {
                StatisticsUtil.onEvent(context, "YL012");
            } else if (DisplayUtils.isActivityOf(context, ticketActivity)) {
                EventTracker.track(context, EventIdsVo.MP024);
            }
        }
    }

    /**
     * Styles every shown tab the same way through highlightTab; initView calls it after initTabs.
     */
    public void refreshTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            highlightTab(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Every return path below calls onClickEventExit first, so each enter call is paired with
        // exactly one exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        trackTabClick(v);
        if (v.getId() == R.id.tab_1) {
            if (isShip) {//选择邮轮
                dotViews[1].setVisibility(View.GONE);
                dotViews[2].setVisibility(View.GONE);
            }
            // Toggle mode: each tap flips saleStatusSelected, the first dot and the saleStatus=1
            // entry in extraConditions, then falls through to notify filterListener. Two taps
            // leave extraConditions as it was.
            if (isTodayOrderable || isOnSale) {
                if (saleStatusSelected) {
                    saleStatusSelected = false;
                    dotViews[0].setVisibility(View.GONE);
                    extraConditions.remove("saleStatus=1");
                } else {
                    saleStatusSelected = true;
                    dotViews[0].setVisibility(View.VISIBLE);
                    extraConditions.add("saleStatus=1");
                }
            } else {
                // Default mode: tab_1 stands for the empty selectedValue. If it is already empty,
                // nothing changes and no listener is called; otherwise the selections in both
                // popups are reset before notifying.
                if ("".equals(selectedValue)) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                selectedValue = "";
                clearDaysSelection();
                resetSortSelection();
            }
        } else if (v.getId() == R.id.tab_2) {
            // Ship mode opens the days popup instead of changing selectedValue, so filterListener
            // is not called here.
            if (isShip) {//选择邮轮
                showDaysPopup();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Tapping tab 2 again while its value "27" is already set returns early, so the
            // listener fires only when the value changes.
            if ("27".equals(selectedValue)) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            selectedValue = "27";
            resetSortSelection();

        } else if (v.getId() == R.id.tab_3) {
            // The sort and filter tabs return here without calling filterListener.
            showSortPopup();
            NBSEventTraceEngine.onClickEventExit();
            return;

        } else if (v.getId() == R.id.tab_4) {
            openFilter();
            // The filter dot is refreshed from isFilterActive right after openFilter returns.
            dotViews[3].setVisibility(isFilterActive() ? View.VISIBLE : View.GONE);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Reached only from tab_1 and from the non-ship tab_2 path; passes the new selectedValue
        // with an empty second argument.
        if (filterListener != null) {
            filterListener.onFilterChanged(selectedValue, "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String buildConditions(RequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> conditionsProds) {
        // 其他信息搜索条件
        String conditionInfo = super.buildConditions(params, conditionsProds);

        // 其他信息自定义搜索条件
        if (null != extraConditions && extraConditions.size() > 0) {
            // With a null or empty extraConditions list, the string from the base class is
            // returned unchanged. Each entry containing = is appended as &entry. When splitting on
            // = gives at least two parts, the entry is also put into params; for example,
            // saleStatus=1 adds &saleStatus=1 and the parameter saleStatus -> 1. For a=b=c only a
            // -> b is put, and entries without = are skipped entirely.
            StringBuilder extraBuilder = new StringBuilder();
            for (String itemStr : extraConditions) {
                if (itemStr.contains("=")) {
                    extraBuilder.append("&").append(itemStr);
                    if (itemStr.split("=").length >= 2) {
                        params.put(itemStr.split("=")[0], itemStr.split("=")[1]);
                    }
                }
            }
            conditionInfo += extraBuilder.toString();
        }
        LogUtil.logWithTag("myTag","ticket conditions = " + conditionInfo);
        return conditionInfo;
    }

    @Override
    public void applyConditions(ArrayList<RopGroupbuyQueryConditions> conditions) {
        // A null or empty list returns without calling the base class at all.
        if (conditions == null || conditions.isEmpty()) return;

        // Removes the first sale-status match from the caller's own list, so the base class never
        // receives it; this view sends saleStatus=1 through its first tab instead.
        RopGroupbuyQueryConditions condition = findCondition(conditions, "售卖状态", "saleStatus");
        if (condition != null) conditions.remove(condition);

        super.applyConditions(conditions);
    }

    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditions, String parentKeyName, String keyword) {
        // Searches in two passes. First it looks for an exact match of the condition type against
        // parentKeyName. Only if none matches does it take the first condition whose toString
        // contains keyword. Returns null when neither pass finds one.
        Iterator<RopGroupbuyQueryConditions> typeIterator = conditions.iterator();
        while (typeIterator.hasNext()) {
            RopGroupbuyQueryConditions condition = typeIterator.next();
            if (TextUtils.equals(condition.getConditionsType(), parentKeyName)) {
                return condition;
            }
        }
        Iterator<RopGroupbuyQueryConditions> keywordIterator = conditions.iterator();
        while (keywordIterator.hasNext()) {
            RopGroupbuyQueryConditions condition = keywordIterator.next();
            if (condition.toString().contains(keyword)) {
                return condition;
            }
        }
        return null;
    }
}
