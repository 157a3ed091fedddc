/*
 * Builds a sort and filter bar of up to four tabs. Tab clicks and popup picks set a sort code and
 * extra query keys, then report them through the listener's onConditionChanged. Two flags shape
 * the bar. In ticket mode the second tab is hidden, the first tab toggles a today-orderable key,
 * and the price popup lists the supplied conditions. In spec mode the second tab opens a days
 * popup, and both popups yield fixed codes. The price and days popups are created on first use and
 * clear each other's selection, and buildQueryParams later adds the collected keys to the request.
 */
package com.alsaria.ticket.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseDynamicTabSortView;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VSTTabSortView extends BaseDynamicTabSortView implements View.OnClickListener {

    private TextView tab1View;
    private TextView tab2View;
    private TextView tab3View;
    private TextView tab4View;
    /**
     * Active tabs in display order; ticket mode leaves out tab 2, so indexes here line up with
     * tabIcons rather than with the tab numbers.
     */
    private List<TextView> tabViews;
    private CommonListViewPopupWindow priceSortPopup;
    private CommonListViewPopupWindow daysSortPopup;
    private List<RopGroupbuyQueryConditionsProd> conditionList;
    /**
     * Indicator dots: 0 marks the today-orderable toggle, 1 the days choice, 2 a price choice and
     * 3 the filter tab.
     */
    private View[] dotViews;
    /**
     * Parallel to tabViews: styleTab reads tabIcons[i] for tabViews.get(i), so both must have the
     * same length and order.
     */
    private int[] tabIcons;
    /**
     * Mirrors whether todayOrderableFlag=1 is currently in selectedKeys.
     */
    private boolean todayOrderable;
    /**
     * Display values of conditionList, used as the price popup's rows in ticket mode.
     */
    private String[] conditionNames;

    public VSTTabSortView(Context context) {
        super(context);
    }

    public VSTTabSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflating with attach set to true puts the layout inside this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.ticket_vst_tab_sort_layout, this, true);
        tab1View = (TextView) findViewById(R.id.tab_1);
        tab2View = (TextView) findViewById(R.id.tab_2);
        tab3View = (TextView) findViewById(R.id.tab_3);
        tab4View = (TextView) findViewById(R.id.tab_4);
        dotViews = new View[4];
        dotViews[0] = findViewById(R.id.order_today_dot);
        dotViews[1] = findViewById(R.id.dot2);
        dotViews[2] = findViewById(R.id.dot3);
        dotViews[3] = findViewById(R.id.filter_dot);
        tab1View.setOnClickListener(this);
        tab2View.setOnClickListener(this);
        tab3View.setOnClickListener(this);
        tab4View.setOnClickListener(this);
        // initTabs must run before refreshTabStyles, which walks the tabViews and tabIcons that
        // initTabs creates.
        initTabs();
        refreshTabStyles();
        tabViews.get(0).setTag("");

        // Ticket mode relabels the first tab, which onClick then treats as the today-orderable
        // toggle.
        if (ticketType) {
            tab1View.setText(getResources().getString(R.string.ticket_today_orderable));
        }
    }

    private void initTabs() {
        tabViews = new ArrayList<TextView>();
        // Ticket mode has three icons because it keeps three tabs (1, 3 and 4); otherwise there
        // are four icons for four tabs.
        if (ticketType) {
            tabIcons = new int[]{
                    R.drawable.comm_order_ic_white, R.drawable.comm_unselected_price_sort,
                    R.drawable.comm_unselected_filter_sort
            };
        } else {
            tabIcons = new int[]{
                    R.drawable.comm_unselected_recommend_sort,
                    R.drawable.comm_unselected_haopin_sort, R.drawable.comm_unselected_price_sort,
                    R.drawable.comm_unselected_filter_sort
            };
        }
        tabViews.add(tab1View);
        if (!ticketType) {
            tabViews.add(tab2View);
        }else {
            // Hides tab 2's container, so only the three listed tabs show.
            this.findViewById(R.id.tab2_layout).setVisibility(View.GONE);
        }
        tabViews.add(tab3View);
        tabViews.add(tab4View);
        // Spec mode swaps the icon at index 1 for a date icon and clears the tab 2 and tab 3
        // labels. Index 1 is tab 2 outside ticket mode, but tab 3 in ticket mode.
        if(specType){
            tabIcons[1] = R.drawable.comm_date_filter_normal;
            tab2View.setText("");
            tab3View.setText("");
        }
    }

    private void styleTab(int idx) {
        tabViews.get(idx).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        tabViews.get(idx).setTextColor(getResources().getColor(R.color.color_ffffff));//white ffffff
        tabViews.get(idx).setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[idx], 0, 0);
    }

    /**
     * Caches the conditions and their display names. In ticket mode the price popup builds its
     * rows from conditionNames only when it is first created. Outside spec mode every price pick
     * reads conditionList by position, so this must be called before the price tab is used.
     */
    public void setConditions(List<RopGroupbuyQueryConditionsProd> conditionList) {
        this.conditionList = conditionList;
        conditionNames = new String[conditionList.size()];
        for (int i = 0; i < this.conditionList.size(); i++) {
            conditionNames[i] = this.conditionList.get(i).displayValue;
        }
    }

    @Override
    public void setExpanded(boolean expand) {
        // Dot 3 is hidden while expanded and shown while collapsed.
        dotViews[3].setVisibility(expand ? View.GONE : View.VISIBLE);
    }

    /**
     * Creates the price popup once and reuses it; later calls only show it again.
     */
    private void showPriceSortPopup() {
        if (priceSortPopup == null) {
            priceSortPopup = new CommonListViewPopupWindow(context) {
                @Override
                public int getPopupHeight() {
                    return VSTTabSortView.this.getPopupHeight();
                }
            };
            // Ticket mode lists the conditions and preselects the first one; otherwise the rows
            // come from the comm_price_sort array with nothing preselected.
            if (ticketType) {
                priceSortPopup.setAdapter(new VisaFilterAdapter(context, conditionNames));
                ((VisaFilterAdapter)priceSortPopup.getAdapter()).setSelectedIndex(0);
                priceSortPopup.getAdapter().notifyDataSetChanged();
            } else {
                priceSortPopup.setAdapter(new VisaFilterAdapter(context, getResources().getStringArray(R.array.comm_price_sort)));
            }

            priceSortPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The code is stored first, so the tab and dots reflect the pick even when the
                    // callback is held back. Short-circuiting means ensureLocation, and so its
                    // dialog or toast, runs only for the distance code and only when a listener is
                    // present.
                    selectedCode = resolveSortKey(position);

                    // distance sorting needs a location; when it is missing the callback is skipped
                    boolean interceptCallback = listener != null
                            && "sort=DISTANCE_ASC".equals(selectedCode)
                            && ensureLocation();

                    updateTab3Label(position);
                    // Dot 2 shows only for a non-empty code; a position above 3 yields an empty
                    // code and hides it.
                    dotViews[2].setVisibility(StringUtils.isEmpty(selectedCode) ? View.GONE : View.VISIBLE);
                    if (specType) {
                        dotViews[1].setVisibility(View.GONE);
                    }
                    ((VisaFilterAdapter) priceSortPopup.getAdapter()).setSelectedIndex(position);
                    // Price and days sorts exclude each other, so picking a price clears the days
                    // highlight.
                    resetDaysSortSelection();
                    // When the location check holds the callback back, the new code stays in
                    // selectedCode for later callbacks.
                    if (!interceptCallback && listener != null) {
                        listener.onConditionChanged(selectedCode, "");
                    }
                    priceSortPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }

                // Spec mode maps position 0 to code 18 and every other position to 19. Otherwise
                // the code is the filter of the condition at that position, with tracking events
                // for positions 0, 2 and 3 and an empty code for any position above 3. The list
                // lookup runs before the switch, so the position must be inside conditionList.
                private String resolveSortKey(int position) {
                    if (specType) {
                        if(position==0){
                            Analytics.logEvent(context, "");
                        } else {
                            Analytics.logEvent(context, "");
                        }
                        return position == 0 ? "18" : "19";
                    }

                    String key = conditionList.get(position).filter;
                    switch (position) {
                        case 1:
                            return key;
                        case 3:
                            EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                            return key;
                        case 2:
                            EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                            return key;
                        case 0:
                            EventTracker.trackEvent(context, EventIdsVo.MP021);
                            return key;
                        default:
                            return "";
                    }
                }

                // Outside spec mode, tab 3 shows the text of the chosen row, which the adapter
                // returns as a String.
                private void updateTab3Label(int position) {
                    if (specType) {
                        return;
                    }
                    String label = (String) priceSortPopup.getAdapter().getItem(position);
                    tab3View.setText(label);
                }
            });
            priceSortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // In ticket mode every dismissal passes tab 3 to the adapter's selectByText,
                    // including dismissals without a pick.
                    if (ticketType) {
                        ((VisaFilterAdapter) priceSortPopup.getAdapter()).selectByText(tab3View);
                    }
                }
            });
            priceSortPopup.setAnchorView(this);
        }
        priceSortPopup.showInDirectionAt(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
    }

    /**
     * Returns true when no usable location is stored, after prompting the user, and false when one
     * is. A latitude or longitude of exactly 0.0 counts as missing. The checks unbox both
     * coordinates, so the stored model must hold non-null values.
     */
    private boolean ensureLocation() {
        LocationInfoModel infoModel = LocationStore.loadLocation(context);
        Double longitude = infoModel.longitude;
        Double latitude = infoModel.latitude;
        if (Double.toString(longitude).equalsIgnoreCase("") || Double.toString(latitude).equalsIgnoreCase("") || latitude == 0.0 || longitude == 0.0) {
            // With location services off, offers to open the system location settings; with them
            // on but no location stored, only a toast is shown.
            if (DisplayUtils.isLocationDisabled(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {

                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((LvmmBaseActivity) context).startActivityForResult(intent, 3);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }

                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                        .create()
                        .show();
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }
            // True whatever the user chooses, so the caller skips the callback for this pick.
            return true;
        }
        return false;
    }

    /**
     * Created once like the price popup; onClick opens it only in spec mode.
     */
    private void showDaysSortPopup() {
        if (daysSortPopup == null) {
            daysSortPopup = new CommonListViewPopupWindow(context) {
                @Override
                public int getPopupHeight() {
                    return VSTTabSortView.this.getPopupHeight();
                }
            };
            daysSortPopup.setAdapter(new VisaFilterAdapter(context, getResources().getStringArray(R.array.comm_days_sort)));
            daysSortPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 gives code 20 and any other position gives 21. Unlike in the
                    // price popup, the listener hears the change before the tab, dots and
                    // selection are updated.
                    selectedCode = resolveSortKey(position);
                    if (listener != null) {
                        listener.onConditionChanged(selectedCode, "");
                    }
                    updateTab3Label(position);
                    // The code here is never empty, so dot 1 always shows after a pick.
                    dotViews[1].setVisibility(StringUtils.isEmpty(selectedCode) ? View.GONE : View.VISIBLE);
                    if (specType) {
                        dotViews[2].setVisibility(View.GONE);
                    }
                    ((VisaFilterAdapter) daysSortPopup.getAdapter()).setSelectedIndex(position);
                    // Picking a days sort clears the price selection and resets the tab 3 label.
                    resetPriceSortSelection();
                    daysSortPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }

                private String resolveSortKey(int position) {
                    Analytics.logEvent(context, "");
                    return position == 0 ? "20" : "21";
                }

                // This popup opens only in spec mode, so on this path the method returns before
                // touching the label.
                private void updateTab3Label(int position) {
                    if (specType) {
                        return;
                    }
                    String label = getResources().getString(position == 0 ? R.string.price_2top
                            : R.string.price_2low);
                    tab3View.setText(label);
                }
            });
            daysSortPopup.setAnchorView(this);
        }
        daysSortPopup.showInDirectionAt(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
    }

    /**
     * Index -1 clears the days highlight; the method does nothing until the popup exists.
     */
    private void resetDaysSortSelection() {
        if (daysSortPopup != null && daysSortPopup.getAdapter() != null) {
            ((VisaFilterAdapter) daysSortPopup.getAdapter()).setSelectedIndex(-1);
        }
    }

    /**
     * Ticket mode falls back to the first condition instead of no selection. The tab 3 label is
     * reset only once the price popup has been created.
     */
    private void resetPriceSortSelection() {
        if (priceSortPopup != null && priceSortPopup.getAdapter() != null) {
            if (ticketType) {
                ((VisaFilterAdapter) priceSortPopup.getAdapter()).setSelectedIndex(0);
            } else {
                ((VisaFilterAdapter) priceSortPopup.getAdapter()).setSelectedIndex(-1);
            }
            if (specType) {
                tab3View.setText("");
            } else {
                tab3View.setText(R.string.sort);
            }
        }
    }

    /**
     * Sends tab analytics chosen by the host activity's simple class name; tab 3 and other hosts
     * send none.
     */
    @Override
    protected void onTabClicked(View tabView) {
        if (tabView.getId() == R.id.tab_1) {
            if (context.getClass().getSimpleName().equals("ShipListFragmentActivity")) {
                Analytics.logEvent(context, "");
            } else if (context.getClass().getSimpleName().equals("TicketSearchListActivity")) {
                EventTracker.trackEvent(context, EventIdsVo.MP021);
            }
        } else if (tabView.getId() == R.id.tab_2) {
            if (!context.getClass().getSimpleName().equals("ShipListFragmentActivity")
                    && context.getClass().getSimpleName().equals("TicketSearchListActivity")) {
                EventTracker.trackEvent(context, EventIdsVo.MP022);
            }
        } else if (tabView.getId() == R.id.tab_4) {
            if (context.getClass().getSimpleName().equals("ShipListFragmentActivity")) {
                Analytics.logEvent(context, "");
            } else if (context.getClass().getSimpleName().equals("TicketSearchListActivity")) {
                EventTracker.trackEvent(context, EventIdsVo.MP024);
            }
        }

    }

    /**
     * Applies the same base style to each active tab.
     */
    public void refreshTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            styleTab(i);
        }
    }

    /**
     * Clears both popup selections, the today toggle, all dots, the sort code and the extra keys,
     * without calling the listener. selectedCode becomes null rather than empty, so the next tab 1
     * click outside ticket mode is not skipped as a repeat.
     */
    public void resetFilters() {
        resetDaysSortSelection();
        resetPriceSortSelection();
        todayOrderable = false;
        for (View dotView : dotViews) {
            dotView.setVisibility(View.GONE);
        }
        selectedCode = null;
        selectedKeys.clear();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Analytics run first; each branch below then updates state and either returns early or
        // falls through to notify the listener.
        onTabClicked(v);
        if (v.getId() == R.id.tab_1) {
            if (specType) {
                dotViews[1].setVisibility(View.GONE);
                dotViews[2].setVisibility(View.GONE);
            }

            // Outside ticket mode, tab 1 selects the default empty code and clears both popups; a
            // repeat click returns without a callback.
            if (!ticketType) {
                if ("".equals(selectedCode)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedCode = "";
                resetDaysSortSelection();
                resetPriceSortSelection();
            } else {
                // In ticket mode, tab 1 toggles the todayOrderableFlag=1 key and its dot, then
                // notifies with the unchanged sort code; buildQueryParams carries the key into the
                // request.
                if (todayOrderable) {
                    todayOrderable = false;
                    dotViews[0].setVisibility(View.GONE);
                    selectedKeys.remove("todayOrderableFlag=1");
                } else {
                    todayOrderable = true;
                    dotViews[0].setVisibility(View.VISIBLE);
                    selectedKeys.add("todayOrderableFlag=1");
                }
             }
        } else if (v.getId() == R.id.tab_2) {
            // In spec mode tab 2 opens the days popup, whose item clicks send the callback.
            if (specType) {
                showDaysSortPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Code 27 is tab 2's own sort: reselecting it returns without a callback, and
            // selecting it replaces any price choice.
            if ("27".equals(selectedCode)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            selectedCode = "27";
            resetPriceSortSelection();
        } else if (v.getId() == R.id.tab_3) {
            // Tab 3 only opens the price popup; its item click updates the code and notifies.
            showPriceSortPopup();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else if (v.getId() == R.id.tab_4) {
            // Dot 3 reflects whether any filter products are selected after the toggle.
            togglePopup();
            dotViews[3].setVisibility(hasSelectedProds() ? View.VISIBLE : View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Reached from tab 1 and from the non-spec tab 2 path.
        if (listener != null) {
            listener.onConditionChanged(selectedCode, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Extends the base query string with each selectedKeys entry that contains '=', and also adds
     * that entry to params as a name and value split at '='. For example, base a=1 with key
     * todayOrderableFlag=1 returns a=1&todayOrderableFlag=1 and adds todayOrderableFlag with value
     * 1. A key such as x= is still appended to the string but added to no param, since split drops
     * the trailing empty part; for a=b=c only a and b are used.
     */
    @Override
    public String buildQueryParams(HttpRequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> conditions) {
        String queryParams = super.buildQueryParams(params, conditions);
        if (selectedKeys != null && selectedKeys.size() > 0) {
            StringBuilder exMap = new StringBuilder();
            for (String key : selectedKeys) {
                if (key.contains("=")) {
                    exMap.append("&");
                    exMap.append(key);
                    if (key.split("=").length >= 2) {
                        params.addParam(key.split("=")[0], key.split("=")[1]);
                    }
                }
            }
            queryParams = queryParams + exMap.toString();
        }
        AppLogger.logWarnWithTag("myTag", "ticket conditions = " + queryParams);
        return queryParams;
    }

}
