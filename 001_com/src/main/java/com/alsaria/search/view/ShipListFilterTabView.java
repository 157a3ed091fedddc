/*
 * Two-tab filter bar for a ship list, built on BaseSearchFilterTabView, whose inherited fields
 * (context, tabTexts, tabTitle, keyListener, selectedKeys) it fills and reads. Tapping the first
 * tab opens a list popup built lazily from conditionProducts. Picking a row sends the part of its
 * code after '=' and its full code to keyListener. Tapping the second tab calls togglePopup.
 * setConditions strips the sale-status condition before handing the list to the base class, and
 * buildQueryParams adds each selected key=value both to the query string and to the request
 * params.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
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
 * 邮轮列表标签
 */
public class ShipListFilterTabView extends BaseSearchFilterTabView implements View.OnClickListener {

    private CheckedTextView firstFilterView;
    private CheckedTextView secondFilterView;
    private CommonListViewPopupWindow optionPopup;
    private List<RopGroupbuyQueryConditionsProd> conditionProducts;
    private String[] filterLabels;
    private String[] filterCodes;

    public ShipListFilterTabView(Context context) {
        super(context);
    }

    public ShipListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        // attachToRoot true adds the button layout to this view. The third button is hidden, so
        // only two tabs show.
        LayoutInflater.from(context).inflate(R.layout.common_search_filter_button, this, true);
        findViewById(R.id.rr_search_filter_3).setVisibility(GONE);
        firstFilterView = (CheckedTextView) this.findViewById(R.id.ctv_search_filter_1);
        secondFilterView = (CheckedTextView) this.findViewById(R.id.ctv_search_filter_2);
        secondFilterView.setText("");
        firstFilterView.setOnClickListener(this);
        secondFilterView.setOnClickListener(this);

        // Hands both tabs to the base class in this order.
        this.tabTexts = new CheckedTextView[]{firstFilterView, secondFilterView};
    }

    /**
     * Ignores the expanded flag. It refreshes tab 1 from hasSelectedProds and then unchecks both
     * tabs.
     */
    @Override
    public void setExpanded(boolean expanded) {
        updateTab("", 1, hasSelectedProds());
        clearFilterChecks();
    }

    @Override
    protected void onTabClicked(View v) {

    }

    /**
     * The popup and the label and code arrays are built only on the first call. Later changes to
     * conditionProducts are not reflected.
     */
    private void showFilterPopup() {
        if (optionPopup == null) {
            optionPopup = new CommonListViewPopupWindow(context) {

                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            optionPopup.adjustInnerLayoutHeight();
            int count = conditionProducts != null ? conditionProducts.size() : 0;
            filterLabels = new String[count];
            filterCodes = new String[count];
            if (conditionProducts != null && conditionProducts.size() > 0) {
                for (int i = 0; i < conditionProducts.size(); i++) {
                    String product = "";
                    String productName = "";
                    // Null entries and entries with a blank displayValue keep an empty label and
                    // code. This keeps indexes lined up with conditionProducts and with the
                    // adapter rows.
                    if (conditionProducts.get(i) != null && !StringUtils.isBlank(conditionProducts.get(i).displayValue)) {
                        product = conditionProducts.get(i).filter;
                        productName = conditionProducts.get(i).displayValue;
                    }
                    filterCodes[i] = product;
                    filterLabels[i] = productName;

                }
            }
            optionPopup.setAdapter(new VisaFilterAdapter(context, filterLabels));
            ((VisaFilterAdapter) optionPopup.getAdapter()).setSelectedIndex(0);
            optionPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row 0 clears the tab label and marks the tab unselected. Any other row shows
                    // its text as the selected label.
                    tabTitle = extractFilterValue(position);
                    if (position == 0) {
                        updateTab("", 0, false);
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), 0, true);
                    }

                    ((VisaFilterAdapter) optionPopup.getAdapter()).setSelectedIndex(position);

                    if (null != keyListener) {
                        // Sends the full key=value code with the extracted value. The bounds check
                        // falls back to an empty filter if position lies past the arrays.
                        String filter = (filterCodes != null && position < filterCodes.length ? filterCodes[position] : "");
                        keyListener.onKeyChanged(tabTitle, filter);
                    }

                    optionPopup.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }

            });
            // Any dismissal unchecks both tabs, undoing the check set in onClick.
            optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    clearFilterChecks();
                }
            });
            optionPopup.setAnchorView(this);
        }
        // Runs on every tap, reusing the popup built on the first one.
        optionPopup.showAsDropDownCompat(this);
    }

    private void clearFilterChecks() {
        firstFilterView.setChecked(false);
        secondFilterView.setChecked(false);
    }

    /**
     * Example: the code "shipId=12" gives "12". A code without '=' is returned whole, and missing
     * data or an out-of-range position gives an empty string.
     */
    private String extractFilterValue(int position) {
        if (conditionProducts != null && filterCodes != null && position < filterCodes.length) {
            String filter = filterCodes[position];
            filter = (filter.contains("=") ? filter.substring(filter.indexOf("=") + 1) : filter);
            return filter;
        }
        return "";
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The first tab opens this view's own popup and the second calls togglePopup. Any other
        // clicked view resends the current tabTitle with an empty filter.
        if (v.getId() == R.id.ctv_search_filter_1) {
            firstFilterView.setChecked(true);
            showFilterPopup();
        } else if (v.getId() == R.id.ctv_search_filter_2) {
            Analytics.logEvent(context, "");
            secondFilterView.setChecked(true);
            togglePopup();
        } else {
            if (null != keyListener) {
                keyListener.onKeyChanged(tabTitle, "");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 把已选条件拼接到查询参数中
     */
    @Override
    public String buildQueryParams(HttpRequestParams params, ArrayList<RopGroupbuyQueryConditionsProd> selectedProducts) {
        // Starts from the base query string and appends each selected entry that contains '=' as
        // "&" plus the entry. When an entry splits into at least two parts, its first part and
        // second part are also added to params. Example: "a=1" appends "&a=1" and adds param a
        // with value 1, while "b" is skipped.
        String queryParams = super.buildQueryParams(params, selectedProducts);
        if (selectedKeys != null && selectedKeys.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String arg : selectedKeys) {
                if (!arg.contains("=")) {
                    continue;
                }
                sb.append("&");
                sb.append(arg);
                if (arg.split("=").length >= 2) {
                    params.addParam(arg.split("=")[0], arg.split("=")[1]);
                }
            }
            queryParams += sb.toString();
        }
        AppLogger.logWarnWithTag("myTag", "ticket conditions = " + queryParams);
        return queryParams;
    }

    /**
     * 设置显示条件
     *
     * @param conditions 条件
     */
    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... products) {
        // A null or empty list returns before the base class is called, so the conditions already
        // shown stay as they are.
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        // Removes the entry from the caller's list in place, so the caller also sees it gone.
        RopGroupbuyQueryConditions saleStatus = findConditionByType(conditions, "", "saleStatus");
        if (saleStatus != null) {
            conditions.remove(saleStatus);
        }
        super.setConditions(conditions);
    }

    public void setConditionProducts(List<RopGroupbuyQueryConditionsProd> conditionProducts) {
        this.conditionProducts = conditionProducts;
    }

    /**
     * Returns the first item whose conditionsType equals defType; TextUtils.equals treats two
     * nulls as equal. If none matches, it returns the first item whose toString contains defKey,
     * or null when neither search matches.
     */
    private RopGroupbuyQueryConditions findConditionByType(ArrayList<RopGroupbuyQueryConditions> list, String defType, String defKey) {
        RopGroupbuyQueryConditions target = null;
        for (RopGroupbuyQueryConditions item : list) {
            if (TextUtils.equals(item.getConditionsType(), defType)) {
                target = item;
                break;
            }
        }
        if (target == null) {
            for (RopGroupbuyQueryConditions item : list) {
                if (item.toString().contains(defKey)) {
                    target = item;
                    break;
                }
            }
        }
        return target;
    }
}
