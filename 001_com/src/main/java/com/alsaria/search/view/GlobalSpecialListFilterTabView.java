/*
 * Drives a three-tab filter bar: a sort tab and a type tab that each open a single-choice list
 * popup, and a third tab that toggles the base class's full filter panel. setConditions feeds it
 * by pulling the sort condition out for the sort list and keeping the extra filters for the type
 * list. It hands the rest to filterView and reruns the search with sortKey. A choice in either
 * list popup goes to keyListener and updates the tab label through updateTab. Tab indexes 0, 1 and
 * 2 match both tabTexts and the tab argument of updateTab and showPopup.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表筛选的View 包含 排序、类型、更多筛选
 */
public class GlobalSpecialListFilterTabView extends BaseSearchFilterTabView implements View.OnClickListener {

    /**
     * Sort choices, set by setSortProducts or, if still null, from the sort condition in
     * setConditions, so a list given first is never replaced.
     */
    private List<RopGroupbuyQueryConditionsProd> sortProducts;
    private List<RopGroupbuyQueryConditionsProd> typeProducts;
    private ArrayList<RopGroupbuyQueryConditions> conditions = new ArrayList<>();
    private SearchFilterCommonView commonFilterView;
    /**
     * Both popups are built on first open and then reused. The type popup is rebuilt after
     * setConditions gives new type filters.
     */
    private CommonListViewPopupWindow sortPopup;
    private CommonListViewPopupWindow typePopup;
    private Context hostContext;

    public GlobalSpecialListFilterTabView(Context context) {
        super(context);
        // Starts empty, so the type tab shows its no-filters toast until setConditions supplies
        // filters.
        typeProducts = new ArrayList<RopGroupbuyQueryConditionsProd>();
        this.hostContext = context;
    }

    public GlobalSpecialListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeProducts = new ArrayList<RopGroupbuyQueryConditionsProd>();
        this.hostContext = context;
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.common_search_filter_button, this, true);
        findViewById(R.id.rr_search_filter_3).setVisibility(GONE);
        // Slot 3 is hidden, so tabTexts holds slots 1, 2 and 4 at indexes 0, 1 and 2; onClick,
        // clearTabStates and updateTab rely on that order.
        tabTexts = new CheckedTextView[]{
                (CheckedTextView) findViewById(R.id.ctv_search_filter_1),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_2), (CheckedTextView) findViewById(R.id.ctv_search_filter_4)};
        findViewById(R.id.rr_search_filter_4).setVisibility(VISIBLE);
        ((CheckedTextView) findViewById(R.id.ctv_search_filter_4)).
                setText("更多筛选");
        ((CheckedTextView) findViewById(R.id.ctv_search_filter_2)).setText("类型");
        for (CheckedTextView tabText : tabTexts) {
            tabText.setOnClickListener(this);
        }
    }

    public void setSortProducts(List<RopGroupbuyQueryConditionsProd> sortProducts) {
        this.sortProducts = sortProducts;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch checks its tab and turns it orange before opening its popup; for the third
        // tab the panel toggle runs first.
        if (v.getId() == R.id.ctv_search_filter_1) {
            tabTexts[0].setChecked(true);
            tabTexts[0].setTextColor(Color.parseColor("#ff8800"));
            showSortPopup();
        } else if (v.getId() == R.id.ctv_search_filter_2) {
            tabTexts[1].setChecked(true);
            tabTexts[1].setTextColor(Color.parseColor("#ff8800"));
            showTypePopup();
        } else if (v.getId() == R.id.ctv_search_filter_4) {
            togglePopup();
            tabTexts[2].setChecked(true);
            tabTexts[2].setTextColor(Color.parseColor("#ff8800"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 屏幕高度减去状态栏高度
     */
    @Override
    protected int getPopupHeight() {
        // Example: with a 1920 px display and a visible window whose top is at 63 px, the popup is
        // 1857 px tall.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getWindowVisibleRect(context).top;
    }

    /**
     * 筛选
     */
    @Override
    protected void togglePopup() {
        // The full-screen panel popup is built once and reused; the background drawable lets
        // outside touches dismiss it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // filterView receives the popup only once, on the first toggle.
        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(popupWindow);
        }
        // A second tap on the third tab while the panel is showing closes it instead of reopening
        // it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            filterView.showPopup(this);
        }
    }

    /**
     * 排序
     */
    private void showSortPopup() {
        // With no sort items the tab does nothing and shows no message, unlike the type tab.
        if (sortProducts == null || sortProducts.size() == 0) return;
        showPopup(sortPopup, 0, sortProducts);
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... tabFilter) {
        // Null or empty conditions leave everything untouched: the type list, its popup and
        // filterView keep their previous state and no search runs.
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        // Looked up by type name first, then by text; when found it is removed from the caller's
        // own list, not from a copy.
        RopGroupbuyQueryConditions sortItem = findCondition(conditions, "排序", "sort");
        if (sortItem != null) {
            if (sortProducts == null) sortProducts = sortItem.getConditionsList();
            conditions.remove(sortItem);//不在下一级菜单中显示排序
        }


        // With no tabFilter arguments this is an empty list, and the type tab then shows its
        // toast.
        typeProducts = Arrays.asList(tabFilter);
        // Dropping the cached popup makes the next type tap rebuild it from the new filters;
        // without this it would keep listing the old ones.
        typePopup = null;
        if (typeProducts != null && typeProducts.size() > 0 && typeProducts.get(0) != null) {
            ((CheckedTextView) this.findViewById(R.id.ctv_search_filter_2)).setText(typeProducts.get(0).filterName);
        }
        // filterView gets the conditions without the sort entry, and the search is rerun with the
        // current sortKey.
        filterView.setConditions(conditions, tabFilter);
        filterView.applySearch(sortKey);
    }

    /**
     * 类型
     */
    private void showTypePopup() {
        if (typeProducts == null || typeProducts.size() == 0) {
            ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
            return;
        }
        // Only the first entry of typeProducts is used, and its filterItems become the list rows;
        // if two filters reach setConditions, only the first one's items are listed.
        showPopup(typePopup, 1, typeProducts);
    }

    /**
     * @param tab              更新哪个tab
     */
    private void showPopup(final CommonListViewPopupWindow popup, final int tab, final List<RopGroupbuyQueryConditionsProd> filterProductses) {
        // A cached popup is shown as it is, keeping its last selected row; only a null popup is
        // built here.
        CommonListViewPopupWindow current = popup;
        if (current == null) {
            current = new CommonListViewPopupWindow(context) {
                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            // For sort (tab 0) each product is one row; for type (tab 1) each filterItem of the
            // first product is one row. labels and codes are parallel by row position.
            int length = filterProductses.size();
            if (tab == 1) {
                length = filterProductses.get(0).filterItems.size();
            }
            final String[] labels = new String[length];
            final String[] codes = new String[length];
            if (filterProductses != null && filterProductses.size() > 0) {
                for (int i = 0; i < length; i++) {
                    if (tab == 1) {
                        labels[i] = filterProductses.get(0).filterItems.get(i).getValue();
                        codes[i] = filterProductses.get(0).filterItems.get(i).getCode();
                    } else {
                        //tab=0 排序
                        labels[i] = filterProductses.get(i).getValue();
                        codes[i] = filterProductses.get(i).getCode();
                    }
                }
            }
            // The first row starts selected, matching the default tab label.
            current.setAdapter(new VisaFilterAdapter(context, labels));
            ((VisaFilterAdapter) current.getAdapter()).setSelectedIndex(0);

            // Dismissal, whether by a pick or an outside touch, unchecks all tabs.
            current.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    clearTabStates();
                }
            });
            // current is assigned twice, so it is not effectively final; this final copy lets the
            // click listener reach the popup.
            final CommonListViewPopupWindow created = current;
            current.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The type tab sends the code with the key "type"; the sort tab sends the code
                    // with its label. Example: picking row 2 of the type list sends codes[2] and
                    // "type".
                    if (keyListener != null) {
                        if (1 == tab) {
                            keyListener.onKeyChanged(codes[position], "type");
                        } else {
                            keyListener.onKeyChanged(codes[position], labels[position]);
                        }
                    }
                    // Row 0 restores the default label, "综合排序" or "类型", with false; any other row
                    // shows that row's adapter item as text, with true.
                    if (position == 0) {
                        updateTab(tab == 0 ? "综合排序" : "类型", tab, false);
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), tab, true);
                    }
                    ((VisaFilterAdapter) created.getAdapter()).setSelectedIndex(position);
                    created.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            current.adjustInnerLayoutHeight();
            current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            current.setFocusable(true);
            current.setTouchable(true);
            current.setAnchorView(this);

            // Caching by tab saves later taps from rebuilding; any other tab value would build a
            // new popup on every call.
            if (0 == tab) {
                sortPopup = current;
            } else if (1 == tab) {
                typePopup = current;
            }
        }
        current.showAsDropDownCompat(this);
    }

    /**
     * Only the checked state is cleared; text colours are not changed here.
     */
    private void clearTabStates() {
        for (CheckedTextView tab : tabTexts) {
            tab.setChecked(false);
        }
    }

    @Override
    protected void onTabClicked(View tab) {

    }

    /**
     * Runs two passes: an exact match of getConditionsType against s wins; otherwise the first
     * item whose toString contains s1 is returned; null if neither pass matches.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> list, String s, final String s1) {
        for (RopGroupbuyQueryConditions value : list) {
            if (TextUtils.equals(value.getConditionsType(), s)) {
                return value;
            }
        }
        for (RopGroupbuyQueryConditions value : list) {
            if (value.toString().contains(s1)) {
                return value;
            }
        }
        return null;
    }

    @Override
    public void setExpanded(boolean expanded) {
        updateTab("", 2, hasSelectedProds());
        clearTabStates();
    }


    /**
     * Returns a new empty list when commonFilterView is null, so callers never get null.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProducts() {
        return commonFilterView == null ? new ArrayList<RopGroupbuyQueryConditionsProd>() : commonFilterView.getSelectedProds();
    }
}
