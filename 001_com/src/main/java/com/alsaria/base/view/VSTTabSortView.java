/*
 * Draws a row of sort and filter tabs above a product list and turns taps into a sort code, extra
 * query keys and popups. initController inflates the layout, builds the tabs list and a matching
 * icon array (three entries when ticketType, four otherwise), then styles the tabs. onClick first
 * logs analytics through bindContent, then either updates sortCode and notifies callback or opens
 * the price, days or filter popup. selectedKeys collects key=value pairs such as the
 * today-bookable flag, and buildQueryString merges them into the request. reset2 returns popups,
 * dots, sortCode and selectedKeys to their starting state.
 */
package com.alsaria.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.R;
import com.alsaria.base.adapter.FilterAdapter;
import com.alsaria.base.archmage.ActivityClassLocator;
import com.alsaria.base.filter.View.BaseTabSortView;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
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
public class VSTTabSortView extends BaseTabSortView implements View.OnClickListener{

    /**
     * Tabs in on-screen order; in ticket mode tabTwo is left out, so index 1 is tabThree and
     * indices here match tabIcons, not the tab_N ids.
     */
    private List<TextView> tabs;
    private TextView tabOne,tabTwo;
    TextView tabThree;
    private TextView tabFour;
    /**
     * Index 0 marks the today flag and 3 marks active filter conditions; 1 and 2 are hidden when
     * tab_1 is tapped in spec mode.
     */
    View[] dots; // 各标签上的状态红点
    /**
     * One icon per entry of tabs at the same index; setTabSelected reads both arrays with one
     * index, so their lengths must match.
     */
    private int[] tabIcons;
    CommonListViewPopupWindow priceSortPopup,daysSortPopup; // 价格排序、天数排序弹窗
    /**
     * Used only in ticket mode, where tab_1 toggles it together with the todayTicketFlag=1 entry
     * in selectedKeys.
     */
    private boolean todayFlagChecked; // 是否点击当天可预订

    public VSTTabSortView(Context context) {
        super(context);
    }

    public VSTTabSortView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    @Override
    protected void initController(){
        super.initController();
        // Inflates into this view, so the findViewById calls below search the new layout and must
        // run after this line.
        LayoutInflater.from(context).inflate(R.layout.vst_tab_sort_layout,this,true);

        tabOne = (TextView) findViewById(R.id.tab_1);
        tabTwo = (TextView) findViewById(R.id.tab_2);
        tabThree = (TextView) findViewById(R.id.tab_3);
        tabFour = (TextView) findViewById(R.id.tab_4);
        dots = new View[]{findViewById(R.id.order_today_dot),findViewById(R.id.dot2),findViewById(R.id.dot3),findViewById(R.id.filter_dot)};

        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);
        tabThree.setOnClickListener(this);
        tabFour.setOnClickListener(this);

        // initTabs needs the four tab views found above, and refreshTabStyles needs the tabs list
        // and tabIcons that initTabs builds, so this order is fixed.
        initTabs();
        refreshTabStyles();
        tabs.get(0).setTag("");
        if(ticketType) tabOne.setText(getResources().getString(R.string.ticket_today_orderable));
    }
    private void initTabs(){
        tabs = new ArrayList<>();
        // Ticket mode has no second tab, so it gets three icons for tabOne, tabThree and tabFour.
        if(ticketType){
            tabIcons = new int[]{R.drawable.order_today_white,R.drawable.v7_unselected_price_sort,R.drawable.v7_unselected_filter_sort};
        }else{
            tabIcons = new int[]{R.drawable.v7_unselected_tuijian_sort,R.drawable.v7_unselected_haopin_sort,R.drawable.v7_unselected_price_sort,R.drawable.v7_unselected_filter_sort};
        }
        tabs.add(tabOne);
        if(!ticketType) tabs.add(tabTwo);
        else findViewById(R.id.tab2_layout).setVisibility(GONE);
        tabs.add(tabThree);
        tabs.add(tabFour);
        // Overwrites icon index 1: tabTwo's icon in non-ticket mode, tabThree's in ticket mode.
        if(specType){
            tabIcons[1] = R.drawable.v7_date_filter_normal;
            tabTwo.setText("游玩天数");
            tabThree.setText("价格排序");
        }
    }
    private void setTabSelected(int index){
        // Applies the dark background, white text and the top icon from tabIcons at the same
        // index.
        tabs.get(index).setBackgroundColor(getResources().getColor(R.color.color_3b3b3b));
        tabs.get(index).setTextColor(getResources().getColor(R.color.color_ffffff));
        tabs.get(index).setCompoundDrawablesWithIntrinsicBounds(0,tabIcons[index],0,0);
    }
    @Override
    public void setExpanded(boolean isVstExpanded){
        // The filter dot shows while collapsed and hides while expanded.
        dots[3].setVisibility(isVstExpanded? GONE :VISIBLE);
    }
    private void showPriceSortPopup(){
        // Built once and reused, so the adapter's selection persists between openings until
        // resetPriceSortSelection changes it.
        if(priceSortPopup == null){
            priceSortPopup = new PriceSortPopup(this,context);
            if(this.ticketType){
                // Ticket lists preselect the first price option; other lists start with no
                // selection.
                priceSortPopup.setAdapter(new FilterAdapter(context,getResources().getStringArray(R.array.ticket_price_sort)));
                ((FilterAdapter) priceSortPopup.getAdapter()).setSelectedPosition(0);
                priceSortPopup.getAdapter().notifyDataSetChanged();
            }else{
                priceSortPopup.setAdapter(new FilterAdapter(context,getResources().getStringArray(R.array.ship_price_sort)));
            }
            priceSortPopup.setOnItemClickListener(new PriceSortItemListener(this));
            priceSortPopup.setOnDismissListener(new PriceSortDismissListener(this));
            priceSortPopup.attachTo(this);
        }
        priceSortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, fullScreen);
    }
    final boolean checkLocation(){
        LocationInfoModel locInfo = LocationHelper.getLocation(context);
        Double longitude = locInfo.longitude;
        Double latitude = locInfo.latitude;
        // Treats the location as unusable when either coordinate is exactly zero or prints as
        // 4.9E-324, the text form of Double.MIN_VALUE; e.g. latitude 0.0 with any longitude takes
        // this branch.
        if(Double.toString(longitude).equalsIgnoreCase("4.9E-324") || Double.toString(latitude).equalsIgnoreCase("4.9E-324") || (latitude==0.00D) || (longitude==0.00D)){
            // Offers a dialog leading to the system location settings when the device can open
            // them, otherwise only a short toast.
            if(DisplayUtils.canOpenLocationSettings(context)) {
                new AlertDialog.Builder(context).setTitle("定位未开启").setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置").setPositiveButton("设置", new LocationSettingsListener(this)).setNegativeButton("取消", new LocationCancelListener(this)).create().show();
            }else{
                Toast.makeText(context,"无法定位", Toast.LENGTH_SHORT).show();
            }
            // Returns true for an unusable location, after the prompt has already been shown, and
            // false when both coordinates pass.
            return true;
        }else{
            return false;
        }
    }
    private void showDaysSortPopup(){
        if(daysSortPopup == null){
            daysSortPopup = new DaysSortPopup(this,context);
            daysSortPopup.setAdapter(new FilterAdapter(context,getResources().getStringArray(R.array.days_sort)));
            daysSortPopup.setOnItemClickListener(new DaysSortItemListener(this));
            daysSortPopup.attachTo(this);
        }
        daysSortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP,fullScreen);
    }
    final void clearDaysSortSelection(){
        // -1 leaves no row selected; nothing happens before the popup is first built.
        if(daysSortPopup!=null && daysSortPopup.getAdapter()!=null){
            ((FilterAdapter) daysSortPopup.getAdapter()).setSelectedPosition(-1);
        }
    }
    final void resetPriceSortSelection(){
        if(priceSortPopup!=null && priceSortPopup.getAdapter()!=null){
            // Ticket lists fall back to the first option, others to none; tabThree's label is
            // restored only inside this check, so before the popup exists the label is left as is.
            if(ticketType) ((FilterAdapter)priceSortPopup.getAdapter()).setSelectedPosition(0);
            else ((FilterAdapter) priceSortPopup.getAdapter()).setSelectedPosition(-1);
            if(specType) tabThree.setText("价格排序");
            else tabThree.setText(R.string.sort);
        }
    }

    @Override
    protected void bindContent(View view) {
        // Sends analytics only, choosing the event by which list activity is on top. tab_3 has no
        // branch here, and tab_2 logs only when the ticket activity, not the ship one, is on top.
        Class ship = ActivityClassLocator.findClass("ship/ShipListFramgmentActivity");
        Class ticket = ActivityClassLocator.findClass("ticket/TicketSearchListActivity");
        if(view.getId() == R.id.tab_1){
            if(ActivityChecker.isTopActivity(context,ship)){
                SortTracker.onEvent(context,"YL008");
            } else if(ActivityChecker.isTopActivity(context,ticket)){
                CmViewTracker.trackEvent(context, EventIdsVo.MP021);
            }
        }else if(view.getId() == R.id.tab_2){
            if(!ActivityChecker.isTopActivity(context,ship) && ActivityChecker.isTopActivity(context,ticket)){
                CmViewTracker.trackEvent(context, EventIdsVo.MP022);
            }
        }else if(view.getId() == R.id.tab_4){
            if(ActivityChecker.isTopActivity(context,ship)){
                SortTracker.onEvent(context,"YL012");
            } else if(ActivityChecker.isTopActivity(context,ticket)){
                CmViewTracker.trackEvent(context, EventIdsVo.MP024);
            }
        }
    }

    public void refreshTabStyles(){
        // Every tab gets the same highlighted look; no unselected style is applied here.
        for (int i = 0; i < tabs.size(); i++) {
            setTabSelected(i);
        }
    }
    public void reset2(){
        clearDaysSortSelection();
        resetPriceSortSelection();
        todayFlagChecked = false;
        for(View dot:dots){
            dot.setVisibility(GONE);
        }
        // null rather than "", so the next tab_1 tap in non-ticket mode is not swallowed by its
        // already-selected check.
        sortCode = null;
        selectedKeys.clear();
    }
    @Override
    public void onClick(View v) {
        // Each return path below calls onClickEventExit before leaving, so every enter is matched
        // by one exit.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        bindContent(v);
        if(v.getId() == R.id.tab_1){
            if(specType){
                dots[1].setVisibility(GONE);
                dots[2].setVisibility(GONE);
            }
            if(!ticketType){
                // Already on the recommended sort: return without notifying callback.
                if("".equals(sortCode)){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                sortCode = ""; // 产品推荐排序
                clearDaysSortSelection();
                resetPriceSortSelection();
            }else if(todayFlagChecked){
                todayFlagChecked = false;
                dots[0].setVisibility(GONE);
                selectedKeys.remove("todayTicketFlag=1");
            }else{
                todayFlagChecked = true;
                dots[0].setVisibility(VISIBLE);
                selectedKeys.add("todayTicketFlag=1");
            }
        }else if(v.getId() == R.id.tab_2){
            if(specType){
                showDaysSortPopup();
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Tapping the already active sort code 27 does nothing.
            if("27".equals(sortCode)){
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            sortCode = "27";
            resetPriceSortSelection();
        }else if(v.getId() == R.id.tab_3){
            // Tabs 3 and 4 only open popups and return early, so they never reach onSortChanged
            // from this method.
            showPriceSortPopup();
            NBSEventTraceEngine.onClickEventExit();
            return;
        }else if(v.getId() == R.id.tab_4){
            toggleSortPopup();
            // After toggling, the dot reflects whether any filter conditions are set.
            dots[3].setVisibility(hasConditionProds()? VISIBLE:GONE);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Reached only by tab_1 and by non-spec tab_2 changes; in ticket mode tab_1 passes
        // sortCode unchanged.
        if(callback!=null) callback.onSortChanged(sortCode,"");
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public String buildQueryString(RequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> conditionProds){
        String queryString = super.buildQueryString(params,conditionProds);
        // Each key=value entry is appended to the query as &key=value and also put into params;
        // e.g. todayTicketFlag=1 adds &todayTicketFlag=1 and the param todayTicketFlag with value
        // 1.
        if(selectedKeys!=null && selectedKeys.size()>0){
            StringBuilder selectionConditionStr = new StringBuilder();
            for(String keyValue:selectedKeys){
                // Entries without '=' are skipped entirely.
                if(!keyValue.contains("=")) continue;
                selectionConditionStr.append("&").append(keyValue);
                // An entry like key= splits into one part, so it reaches the query string but not
                // params; with extra '=' only the first two parts go into params.
                if (keyValue.split("=").length >= 2) {
                    params.put(keyValue.split("=")[0], keyValue.split("=")[1]);
                }
            }
            queryString += selectionConditionStr.toString();
        }
        LogUtil.log("myTag","ticket conditions = " + queryString);
        return queryString;
    }

}
