/*
 * Filter tab bar for the ticket list, built on BaseSearchFilterTabView. An area tab and an
 * optional sub-area tab each open a list popup, an orderable tab toggles a query key, and a sort
 * tab toggles the inherited filter view. Callers feed option lists through setFirstOptions and
 * setSecondOptions. Each popup is created lazily on the first tab tap from the names available
 * then, and a picked item's filter string goes to keyListener. setConditions prepares condition
 * data for filterView, and buildQueryParams adds each selected key of the form name=value to the
 * request params and to the returned query string.
 */
package com.alsaria.search.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票列表筛选栏
 *
 */
public class TicketListFilterTabView extends BaseSearchFilterTabView implements View.OnClickListener {

    // text views
    private CheckedTextView areaTab;
    private CheckedTextView subAreaTab;
    private CheckedTextView orderableTab;
    private CheckedTextView sortTab;
    /**
     * Tracks the orderable toggle and stays in step with whether todayOrderableFlag=1 is present
     * in selectedKeys.
     */
    private boolean orderableOnly;

    /**
     * tab文本
     */
    private String[] firstOptionNames;

    /**
     * Set when the popups are built; selectFirstOption reads firstAdapter only after forcing its
     * popup to exist.
     */
    private VisaFilterAdapter firstAdapter;
    private VisaFilterAdapter secondAdapter;

    /**
     * popupWindow
     */
    private CommonListViewPopupWindow firstPopup;

    private CommonListViewPopupWindow secondPopup;

    /**
     * Full option beans behind firstOptionNames, index for index; item clicks read the filter
     * string from the bean at the clicked position.
     */
    private List<RopGroupbuyQueryConditionsProd> firstOptions;

    private List<RopGroupbuyQueryConditionsProd> secondOptions;
    private String[] secondOptionNames;

    public TicketListFilterTabView(Context context) {
        super(context);
    }

    public TicketListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflates the shared four-button bar into this view; the tab references are looked up
        // right after.
        LayoutInflater.from(context).inflate(R.layout.common_search_filter_button, this, true);
        areaTab = (CheckedTextView) findViewById(R.id.ctv_search_filter_1);
        subAreaTab = (CheckedTextView) findViewById(R.id.ctv_search_filter_11);
        orderableTab = (CheckedTextView) findViewById(R.id.ctv_search_filter_2);
        sortTab = (CheckedTextView) findViewById(R.id.ctv_search_filter_3);

        // The orderable tab is a toggle rather than a drop-down, so its compound drawables are
        // removed.
        orderableTab.setText("");
        orderableTab.setCompoundDrawables(null, null, null, null);
        sortTab.setText("");
        subAreaTab.setText("");

        // tabTexts, inherited, receives the four tabs in bar order, and each tab routes its clicks
        // to onClick below.
        tabTexts = new CheckedTextView[]{areaTab, subAreaTab, orderableTab, sortTab};
        for (CheckedTextView btn : tabTexts) {
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void setExpanded(boolean selected) {
        // Resets the check marks on the drop-down tabs; the sub-area tab is touched only when
        // visible, which it becomes after setSecondOptions.
        updateTab("", 2, hasSelectedProds());
        areaTab.setChecked(false);
        if (subAreaTab.getVisibility() == View.VISIBLE) {
            subAreaTab.setChecked(false);
        }
        sortTab.setChecked(false);
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... staticConditions) {
        // Null or empty input leaves filterView untouched.
        if (conditions == null || conditions.isEmpty()) {
            return;
        }

        // The area and orderable groups are located by findCondition, which also records each
        // group's list index in selectPosition.
        RopGroupbuyQueryConditions areaCondition = findCondition(conditions, "", "city");
        RopGroupbuyQueryConditions orderableCondition = findCondition(conditions, "", "todayOrderableFlag");

        // give each area item the code of its first sub item
        if (areaCondition != null) {
            // An area group with no items is dropped from what filterView receives.
            if (areaCondition.conditionsList == null || areaCondition.conditionsList.isEmpty()) {
                conditions.remove(areaCondition);
            } else {
                for (int i = 0; i < areaCondition.conditionsList.size(); i++) {
                    RopGroupbuyQueryConditionsProd areaProd = areaCondition.conditionsList.get(i);
                    // Areas without sub items keep their own code.
                    if (areaProd.conditionsList == null || areaProd.conditionsList.isEmpty()) {
                        continue;
                    }
                    int j = areaProd.conditionsList.size();
                    // selectPosition is the index findCondition recorded, so this indexes
                    // areaCondition itself; an area whose sub items start with code 101 ends up
                    // with code 101.
                    conditions.get(areaCondition.selectPosition).conditionsList.get(i).setCode(areaProd.conditionsList.get(0).getCode());
                }
            }
        }

        // The orderable group is kept out of filterView because the orderable tab toggles that
        // flag; when none was found, remove(null) on the list simply returns false.
        conditions.remove(orderableCondition);

        // view
        filterView.setConditions(conditions, staticConditions);
        filterView.setSortKey(sortKey);
        filterView.setExpanded(false);
    }

    /**
     * Makes two passes: first the earliest group whose conditions type equals type, otherwise the
     * earliest whose toString contains key. The match's index is written to selectPosition, and
     * null is returned when neither pass matches.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> conditions, String type, String key) {

        for (int i = 0; i < conditions.size(); i++) {
            RopGroupbuyQueryConditions cond = conditions.get(i);
            if (TextUtils.equals(cond.getConditionsType(), type)) {
                cond.selectPosition = i;
                return cond;
            }
        }

        for (int i = 0; i < conditions.size(); i++) {
            RopGroupbuyQueryConditions cond = conditions.get(i);
            if (cond.toString().contains(key)) {
                cond.selectPosition = i;
                return cond;
            }
        }
        return null;
    }

    private void initFirstPopup() {
        if (firstPopup == null) {
            // Built only once, so later setFirstOptions calls change firstOptions but not the
            // adapter given here.
            firstPopup = new CommonListViewPopupWindow(context) {

                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return WindowManager.LayoutParams.MATCH_PARENT;
                }
            };
            firstPopup.adjustInnerLayoutHeight();
            VisaFilterAdapter adapter = new VisaFilterAdapter(context, firstOptionNames);
            this.firstPopup.setAdapter(adapter);
            firstAdapter = (VisaFilterAdapter) this.firstPopup.getAdapter();
            // Index 0 starts selected, and picking it clears the tab title instead of showing the
            // option name.
            firstAdapter.setSelectedIndex(0);
            this.firstPopup.getAdapter().notifyDataSetChanged();
            firstPopup.setItemClickListener(new AdapterView.OnItemClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    ((VisaFilterAdapter) firstPopup.getAdapter()).setSelectedIndex(position);
                    if (position == 0) {
                        updateTab("", 0, false);
                    } else {
                        // Any other position puts the picked name on the area tab.
                        updateTab(parent.getItemAtPosition(position).toString(), 0, true);
                    }
                    // Fires the tracking event tied to the picked position.
                    getFilterCode(position);
                    // tabTitle, inherited, keeps the last picked filter string; the orderable
                    // toggle sends it again.
                    tabTitle = firstOptions.get(position).filter;
                    // When sorting by distance without a known location, the user is prompted
                    // instead and the selection is not forwarded to keyListener.
                    boolean locationPrompted = false;
                    if (keyListener != null) {
                        if ("sort=DISTANCE_ASC".equals(tabTitle)) {
                            locationPrompted = ensureLocationAvailable();
                        }
                    }
                    if (!locationPrompted && keyListener != null) {
                        keyListener.onKeySelected(tabTitle, parent.getItemAtPosition(position).toString());
                    }
                    firstPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });

            // Unchecks the drop-down tabs however the popup closes, including after an item click.
            this.firstPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    areaTab.setChecked(false);
                    if (subAreaTab.getVisibility() == VISIBLE) {
                        subAreaTab.setChecked(false);
                    }
                    sortTab.setChecked(false);
                }
            });
            this.firstPopup.setAnchorView(this);
        }
    }

    private void initSecondPopup() {
        if (secondPopup == null) {
            // Same structure as the first popup, but over secondOptions and the sub-area tab, and
            // with no location check.
            secondPopup = new CommonListViewPopupWindow(context) {

                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return WindowManager.LayoutParams.MATCH_PARENT;
                }
            };
            secondPopup.adjustInnerLayoutHeight();
            VisaFilterAdapter adapter = new VisaFilterAdapter(context, secondOptionNames);
            this.secondPopup.setAdapter(adapter);
            secondAdapter = (VisaFilterAdapter) this.secondPopup.getAdapter();
            secondAdapter.setSelectedIndex(0);
            this.secondPopup.getAdapter().notifyDataSetChanged();
            this.secondPopup.setItemClickListener(new AdapterView.OnItemClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    ((VisaFilterAdapter) secondPopup.getAdapter()).setSelectedIndex(position);
                    if (position == 0) {
                        updateTab("", 1, false);
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), 1, true);
                    }
                    tabTitle = secondOptions.get(position).filter;
                    keyListener.onKeySelected(tabTitle, parent.getItemAtPosition(position).toString());
                    secondPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });

            // Unchecks every tab, the orderable tab included, when this popup closes.
            this.secondPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    areaTab.setChecked(false);
                    if (subAreaTab.getVisibility() == VISIBLE) {
                        subAreaTab.setChecked(false);
                    }
                    orderableTab.setChecked(false);
                    sortTab.setChecked(false);
                }
            });
            this.secondPopup.setAnchorView(this);
        }
    }

    /**
     * Maps a first-popup position to a code and fires a tracking event for positions 0, 2 and 3;
     * position 1 and positions beyond 3 fire no event.
     */
    private String getFilterCode(int pos) {
        switch (pos) {
            case 0:
                EventTracker.trackEvent(context, EventIdsVo.MP021);
                return "";

            case 1:
                return "15";
            case 2:
                EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                return "33";
            case 3:
                EventTracker.trackFormattedEvent(context, EventIdsVo.MP023, "", "");
                return "34";
            default:
                return "";
        }
    }

    /**
     * @return true if no location is known and the user was prompted
     */
    private boolean ensureLocationAvailable() {
        // Reads the last stored location; a latitude or longitude of exactly 0 counts as unknown.
        LocationInfoModel locationInfo = LocationStore.loadLocation(context);
        Double longitude = locationInfo.longitude;
        Double latitude = locationInfo.latitude;

        if (Double.toString(longitude).equalsIgnoreCase("") || Double.toString(latitude).equalsIgnoreCase("") ||
                (latitude == 0 || longitude == 0)) {
            // Shows a dialog leading to the system location settings when DisplayUtils allows it,
            // otherwise only a toast; in both cases true is returned so the caller skips the
            // selection.
            if (DisplayUtils.shouldShowLocationDialog(context)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("").setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置");
                alertDialogBuilder
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface dialog, int which) {
                                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                ((LvmmBaseActivity) context).startActivityForResult(settingsIntent, 3);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    public void setFirstOptions(List<RopGroupbuyQueryConditionsProd> options) {
        // A null list is ignored and keeps the previous options; names come from each bean's
        // displayValue in order, so index i of the names matches index i of the beans.
        if (options == null) {
            return;
        }
        this.firstOptions = options;
        firstOptionNames = new String[this.firstOptions.size()];
        for (int i = 0; i < this.firstOptions.size(); i++) {
            firstOptionNames[i] = this.firstOptions.get(i).displayValue;
        }
    }

    public void setSecondOptions(List<RopGroupbuyQueryConditionsProd> options) {
        if (options == null) {
            return;
        }
        this.secondOptions = options;
        secondOptionNames = new String[this.secondOptions.size()];
        for (int i = 0; i < this.secondOptions.size(); i++) {
            secondOptionNames[i] = this.secondOptions.get(i).displayValue;
        }

        // Reveals the sub-area tab container, which the visibility checks in setExpanded and the
        // dismiss listeners then honour.
        findViewById(R.id.ly_search_filter11).setVisibility(View.VISIBLE);
    }

    /**
     * Restores a selection in code: builds the first popup if needed, so setFirstOptions must come
     * first. It then shows title on the area tab and marks position in the list, without notifying
     * keyListener.
     */
    public void selectFirstOption(String title, int position){
        initFirstPopup();
        updateTab(title, 0, true);
        firstAdapter.setSelectedIndex(position);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // onTabClicked is overridden as empty below, so this call does nothing in this class.
        onTabClicked(v);
        if (v.getId() == R.id.ctv_search_filter_1) {
            // Without options a toast is shown and no popup is built.
            if (firstOptionNames == null || firstOptionNames.length == 0) {
                ToastUtils.showMessage(getContext(), "", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            areaTab.setChecked(true);
            initFirstPopup();
            firstPopup.showAsDropDownCompat(this);
        } else if (v.getId() == R.id.ctv_search_filter_11) {
            if (secondOptionNames == null || secondOptionNames.length == 0) {
                ToastUtils.showMessage(getContext(), "", false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            subAreaTab.setChecked(true);
            initSecondPopup();
            // Anchored to tab_layout rather than to this view, unlike the first popup.
            secondPopup.showAsDropDownCompat(findViewById(R.id.tab_layout));
        } else if (v.getId() == R.id.ctv_search_filter_2) {
            EventTracker.trackEvent(context, EventIdsVo.MP021);
            // The first tap adds todayOrderableFlag=1 to selectedKeys and colors the tab; the next
            // tap removes it and restores the grey color. Either way keyListener is notified with
            // the current tabTitle.
            if (orderableOnly) {
                orderableOnly = false;
                selectedKeys.remove("todayOrderableFlag=1");
                orderableTab.setTextColor(getResources().getColor(R.color.color_666666));
                orderableTab.setChecked(false);
            } else {
                orderableOnly = true;
                orderableTab.setChecked(true);
                selectedKeys.add("todayOrderableFlag=1");
                orderableTab.setTextColor(getResources().getColor(R.color.color_ff8800));
            }
            if (keyListener != null) {
                keyListener.onKeySelected(tabTitle, "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // Returns early so the click is tracked only once.
            return;
        } else if (v.getId() == R.id.ctv_search_filter_3) {
            sortTab.setChecked(true);
            // togglePopup, inherited, handles the sort tab's drop-down.
            togglePopup();
            EventTracker.trackEvent(context, EventIdsVo.MP024);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String buildQueryParams(HttpRequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> conditionsPropList) {
        // Starts from the base class's query string and params, then appends the keys selected
        // locally.
        String result = super.buildQueryParams(params, conditionsPropList);

        if (selectedKeys != null && selectedKeys.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String key : selectedKeys) {
                // Keys without '=' are skipped. todayOrderableFlag=1 appends &todayOrderableFlag=1
                // and adds the param todayOrderableFlag with value 1. A key such as a= is
                // appended, but it splits into one part and so adds no param.
                if (!key.contains("=")) {
                    continue;
                }
                builder.append("&").append(key);
                if (key.split("=").length >= 2) {
                    params.addParam(key.split("=")[0], key.split("=")[1]);
                }
            }
            result = result + builder.toString();
        }
        AppLogger.logWarnWithTag("myTag", "ticket conditions = " + result);
        return result;
    }
    /**
     * Left empty so that clicks on this bar skip any tab-click handling of the base class.
     */
    @Override
    protected void onTabClicked(View clickView) {

    }
}
