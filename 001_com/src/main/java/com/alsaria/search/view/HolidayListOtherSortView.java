/*
 * Builds a tab bar of up to four tabs (sale status, play days, sort, filter) above a search list,
 * choosing tab set, icons and labels from the inherited ticketType, localPlayType and specType
 * flags. initController inflates the layout and must run initTabs before highlightAllTabs, since
 * highlighting reads tabViews and tabIcons by the same index. A click first fires tracking in
 * bindContent, then changes the inherited sortCode or selectedKeys or opens a popup, and unless it
 * returns early reports sortCode to callback. buildQueryString turns selectedKeys entries into
 * request parameters, and setConditions removes the sale-status group before the base class sees
 * the filter groups.
 */
package com.alsaria.search.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.R;
import com.alsaria.base.adapter.FilterAdapter;
import com.alsaria.base.archmage.ActivityClassLocator;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.util.ActivityChecker;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HolidayListOtherSortView extends BaseTabSortView implements View.OnClickListener {
    /**
     * True while the first tab's sale filter is on in ticket or local-play mode; kept in step with
     * tabDots[0] and the "saleStatus=1" entry in selectedKeys.
     */
    private boolean saleFilterOn;

    /**
     * Icon per entry of tabViews, same index and same length: 3 in ticket or local-play mode
     * (sale, sort, filter), 4 otherwise (sale, days, sort, filter).
     */
    private int[] tabIcons;
    private List<TextView> tabViews;
    private TextView tabSale;
    private TextView tabDays;
    TextView tabSort;
    private TextView tabFilter;
    /**
     * Indicator dots by fixed tab position, not by tabViews index: 0 sale, 1 days, 2 sort, 3
     * filter.
     */
    View[] tabDots;

    /**
     * Both popups are built lazily on first open and then reused, so their adapter selection
     * carries over between openings.
     */
    CommonListViewPopupWindow sortPopup;
    CommonListViewPopupWindow daysPopup;

    public HolidayListOtherSortView(Context context) {
        super(context);
    }

    public HolidayListOtherSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initController() {
        super.initController();
        // Inflation attaches the children to this view, so the findViewById calls below only work
        // after it.
        LayoutInflater.from(context).inflate(R.layout.vst_tab_sort_layout, this, true);
        tabSale = (TextView) findViewById(R.id.tab_1);
        tabDays = (TextView) findViewById(R.id.tab_2);
        tabSort = (TextView) findViewById(R.id.tab_3);
        tabFilter = (TextView) findViewById(R.id.tab_4);

        tabDots = new View[]{
                findViewById(R.id.order_today_dot),
                findViewById(R.id.dot2),
                findViewById(R.id.dot3),
                findViewById(R.id.filter_dot)
        };

        tabSale.setOnClickListener(this);
        tabDays.setOnClickListener(this);
        tabSort.setOnClickListener(this);
        tabFilter.setOnClickListener(this);

        // initTabs fills tabViews and tabIcons, which highlightAllTabs then reads, so this order
        // is required.
        initTabs();
        highlightAllTabs();

        tabViews.get(0).setTag("");//init data

        // Text overrides come after highlighting; if both flags are set, the local-play text is
        // applied last and wins.
        if (ticketType) {
            tabSale.setText(getResources().getString(R.string.ticket_today_orderable));
        }
        if (localPlayType) {
            tabSale.setText("售卖中");
        }
    }

    private void initTabs() {
        tabViews = new ArrayList<>();
        // In ticket and local-play mode tabIcons has 3 entries because the days tab is left out of
        // tabViews below.
        if (ticketType) {
            tabIcons = new int[]{
                    R.drawable.order_today_white,
                    R.drawable.v7_unselected_price_sort,
                    R.drawable.v7_unselected_filter_sort};
        } else if (localPlayType) {
            tabIcons = new int[]{
                    com.alsaria.search.R.drawable.holiday_ticket_list_sale,
                    R.drawable.v7_unselected_price_sort,
                    R.drawable.v7_unselected_filter_sort};
        } else {
            tabIcons = new int[]{
                    R.drawable.v7_unselected_tuijian_sort,
                    R.drawable.v7_unselected_haopin_sort,
                    R.drawable.v7_unselected_price_sort,
                    R.drawable.v7_unselected_filter_sort
            };
        }

        tabViews.add(tabSale);
        if (ticketType || localPlayType) {
            findViewById(R.id.tab2_layout).setVisibility(View.GONE);
        } else {
            tabViews.add(tabDays);
            // Both layouts are shown, and sale and days stay in tabViews so icon indices 0 to 3
            // still line up.
            findViewById(R.id.tab1_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.tab2_layout).setVisibility(View.VISIBLE);
        }
        tabViews.add(tabSort);
        tabViews.add(tabFilter);

        if (specType) {
            // Index 1 is the days tab only in the four-tab layout; in the three-tab modes it would
            // be the sort tab's icon.
            tabIcons[1] = R.drawable.v7_date_filter_normal;
            tabDays.setText("游玩天数");
            tabSort.setText("途悦推荐");
        }
    }

    /**
     * Applies the same selected colours to any tab; position indexes tabViews and tabIcons
     * together, so both must have the same length.
     */
    private void highlightTab(int position) {
        tabViews.get(position).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        tabViews.get(position).setTextColor(getResources().getColor(R.color.color_ffffff));
        tabViews.get(position).setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // The filter dot is hidden while the panel is expanded and shown again when it collapses.
        tabDots[3].setVisibility(expanded ? GONE : VISIBLE);
    }

    private void showSortPopup() {
        if (sortPopup == null) {
            sortPopup = new SortPopupWindow(this, context);
            // An adapter is set here only for local-play and spec modes, each starting with row 0
            // selected; other modes get no adapter from this method.
            if (localPlayType) {
                sortPopup.setAdapter(new FilterAdapter(context, getResources().getStringArray(R.array.list_local_play_sort)));
                ((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
                sortPopup.getAdapter().notifyDataSetChanged();
            } else if (specType) {//邮轮排序
                sortPopup.setAdapter(new FilterAdapter(context, getResources().getStringArray(R.array.list_ship_sort)));
                ((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            }
            // Listeners and the back reference are attached once, at creation.
            sortPopup.setOnItemClickListener(new SortItemClickListener(this));
            sortPopup.setOnDismissListener(new SortDismissListener(this));
            sortPopup.setTabSortView(this);
        }
        // Opens upward; fullScreen is passed through to the popup on every show.
        sortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
    }

    /**
     * Returns true when no usable location is available, after prompting the user, and false when
     * a fix exists.
     */
    final boolean checkLocationEnabled() {
        //检查是否已经开启了地址服务选项
        LocationInfoModel infoModel = LocationHelper.getLocationInfo(context);
        Double longitude = infoModel.longitude;
        Double latitude = infoModel.latitude;
        // A coordinate equal to zero or whose string form matches the smallest positive double is
        // treated as no fix; for example latitude 0.0 with any longitude takes this branch.
        if (Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase("4.9E-324") || latitude == 0 || longitude == 0) {
            // Offers a dialog leading to the system location settings when that screen can be
            // opened, otherwise just shows a short toast.
            if (DisplayUtils.canOpenLocationSettings(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("定位未开启")
                        .setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置")
                        .setPositiveButton("设置", new LocationSettingsListener(this))
                        .setNegativeButton("取消", new LocationCancelListener(this))
                        .create().show();
            } else {
                Toast.makeText(context, "无法定位", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    private void showDaysPopup() {
        if (daysPopup == null) {
            daysPopup = new DaysSortPopupWindow(this, context);
            daysPopup.setAdapter(new FilterAdapter(context, getResources().getStringArray(R.array.days_sort)));
            daysPopup.setOnItemClickListener(new DaysItemClickListener(this));
            daysPopup.setTabSortView(this);
        }
        daysPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
    }

    /**
     * Sets the days popup's selection to -1; does nothing before that popup has been built.
     */
    final void clearDaysSelection() {
        if (daysPopup != null && daysPopup.getAdapter() != null) {
            ((FilterAdapter) daysPopup.getAdapter()).setSelectedPosition(-1);
        }
    }

    /**
     * Resets the sort popup to its default row (0 in ticket and local-play mode, -1 otherwise) and
     * restores the sort tab's label; skipped entirely until the sort popup exists, so the label is
     * not reset before then.
     */
    final void updateSortSelection() {
        if (sortPopup != null && sortPopup.getAdapter() != null) {
            if (ticketType || localPlayType) {//门票默认选中第一个
                ((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
            } else {
                ((FilterAdapter) sortPopup.getAdapter()).setSelectedPosition(-1);
            }
            if (specType) {//邮轮默认排序文字
                tabSort.setText("途悦推荐");
            } else {
                tabSort.setText(R.string.sort);
            }
        }
    }

    @Override
    protected void bindContent(View view) {
        // Both classes are looked up by route name on every click and compared with the current
        // activity to pick which tracking event fires.
        Class shipListClass = ActivityClassLocator.findClass("ship/ShipListFramgmentActivity");
        Class ticketListClass = ActivityClassLocator.findClass("ticket/TicketSearchListActivity");
        // Only tab_1, tab_2 and tab_4 are tracked here; tab_3 sends no event from this method.
        if (view.getId() == R.id.tab_1) {
            if (ActivityChecker.isCurrentActivity(context, shipListClass)) {
                SortTracker.trackEvent(context, "YL008");
            } else if (ActivityChecker.isCurrentActivity(context, ticketListClass)) {
                CmViewTracker.onEvent(context, EventIdsVo.MP021);
            }
        } else if (view.getId() == R.id.tab_2) {
            //do nothing
            if (ActivityChecker.isCurrentActivity(context, shipListClass)) {

            } else if (ActivityChecker.isCurrentActivity(context, ticketListClass)) {
                CmViewTracker.onEvent(context, EventIdsVo.MP022);
            }
        } else if (view.getId() == R.id.tab_4) {
            if (ActivityChecker.isCurrentActivity(context, shipListClass)) {
                SortTracker.trackEvent(context, "YL012");
            } else if (ActivityChecker.isCurrentActivity(context, ticketListClass)) {
                CmViewTracker.onEvent(context, EventIdsVo.MP024);
            }
        }
    }

    /**
     * Applies the same highlighted style to every tab, not just one.
     */
    public void highlightAllTabs() {
        for (int i = 0; i < tabViews.size(); i++) {
            highlightTab(i);
        }
    }


    @Override
    public void onClick(View v) {
        // Each return path below calls onClickEventExit, so the enter and exit calls stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        bindContent(v);
        if (v.getId() == R.id.tab_1) {//切换销售状态
            if (specType) {//邮轮走这里
                // In spec mode choosing tab 1 clears the days and sort dots.
                tabDots[1].setVisibility(GONE);//游玩天数选中状态去除
                tabDots[2].setVisibility(GONE);//排序选中状态去除
            }
            // In ticket and local-play mode tab 1 is a toggle: each click flips saleFilterOn, its
            // dot and the "saleStatus=1" key together.
            if (ticketType || localPlayType) {//门票走这里
                if (saleFilterOn) {//取消售卖状态筛选
                    saleFilterOn = false;
                    tabDots[0].setVisibility(GONE);
                    selectedKeys.remove("saleStatus=1");
                } else {
                    saleFilterOn = true;
                    tabDots[0].setVisibility(VISIBLE);
                    selectedKeys.add("saleStatus=1");
                }
            } else {
                // Outside ticket and local-play mode tab 1 selects the empty sort code; if it is
                // already empty, nothing is reported.
                if ("".equals(sortCode)) {//同样的排序方式，不用再排
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                sortCode = "";
                // Switching to the empty code also clears the days selection and resets the sort
                // popup, so neither still shows an earlier choice.
                clearDaysSelection();
                updateSortSelection();
            }
        } else if (v.getId() == R.id.tab_2) {//切换游玩天数
            // In spec mode tab 2 opens the days popup instead of applying sort code "27" directly.
            if (specType) {//邮轮走这里
                showDaysPopup();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if ("27".equals(sortCode)) {//同样的排序方式，不用再排
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            sortCode = "27";
            updateSortSelection();
        } else if (v.getId() == R.id.tab_3) {
            showSortPopup();
            NBSEventTraceEngine.onClickEventExit();
            return;
        } else if (v.getId() == R.id.tab_4) {
            // The filter dot's visibility after toggling follows whether any condition products
            // are selected.
            toggleSortPopup();
            tabDots[3].setVisibility(hasConditionProds() ? VISIBLE : GONE);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Reached only from tab 1 or tab 2 when sortCode changed, or from any tab 1 click in
        // ticket and local-play mode; the second argument is always empty here.
        if (callback != null) {
            callback.onSortChanged(sortCode, "");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public String buildQueryString(RequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> filterProds) {
        String query = super.buildQueryString(params, filterProds);
        if (selectedKeys != null && selectedKeys.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String string : selectedKeys) {
                // Entries without "=" are skipped; for "saleStatus=1" the query gains
                // "&saleStatus=1" and params gets saleStatus to "1".
                if (string.contains("=")) {
                    builder.append("&").append(string);
                    // An entry like "a=" splits to one part, so it is appended to the query but
                    // not put into params; "a=b=c" puts a to "b" while the query keeps the whole
                    // string.
                    if (string.split("=").length >= 2) {
                        params.put(string.split("=")[0], string.split("=")[1]);
                    }
                }
            }
            query += builder.toString();
        }
        LogUtil.debug("myTag", "ticket conditions = " + query);
        return query;
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> filterGroups, RopGroupbuyQueryConditionsProd... selectedProds) {
        // With a null or empty list the base class is not called, so earlier conditions stay as
        // they were; selectedProds is never passed on.
        if (filterGroups != null && !filterGroups.isEmpty()) {
            RopGroupbuyQueryConditions saleStatus = findConditionByType(filterGroups, "售卖状态", "saleStatus");
            if (saleStatus != null) {
                // Removes the group from the caller's own list before the base class receives it.
                filterGroups.remove(saleStatus);
            }
            super.setConditions(filterGroups);
        }
    }

    /**
     * Matches on the exact conditions type first; only if none matches does it fall back to the
     * first condition whose toString contains the given text, and returns null if neither finds
     * one.
     */
    private RopGroupbuyQueryConditions findConditionByType(ArrayList<RopGroupbuyQueryConditions> conditions, String typeName, String condition) {
        for (RopGroupbuyQueryConditions con : conditions) {
            if (TextUtils.equals(con.getConditionsType(), typeName)) {
                return con;
            }
        }
        for (RopGroupbuyQueryConditions con : conditions) {
            if (con.toString().contains(condition)) {
                return con;
            }
        }
        return null;
    }
}
