/*
 * Drives a three-tab sort bar: the first tab opens a sort list, the second a destination filter,
 * and the third a product-type list. Each choice is written back to its tab through updateTab()
 * and marked by a dot. Tab labels and codes come from the condition list passed to
 * setConditions(), looked up by type ("sort", "productType") as parallel value and code arrays
 * whose positions match the list rows. The two list popups are built lazily on the first tap and
 * reused after that. The filter popup wraps the CommonDynamicFilterView built in the constructor.
 * selectProductType() can preselect a product type before or after its popup exists.
 */
package com.alsaria.special.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.special.R;
import com.alsaria.special.adapter.VisaFilterAdapter;

import java.util.ArrayList;
import java.util.List;

public class SpecialSaleSortView extends SpecialBaseSortView {
    private CommonListViewPopupWindow sortPopup;
    private CommonListViewPopupWindow productTypePopup;
    private int[] iconResIds;
    private PopupWindow filterPopup;
    private CommonDynamicFilterView filterView;

    private List<RopGroupbuyQueryConditions> conditions;

    public SpecialSaleSortView(Context context) {
        super(context);
        // The filter view reports selection changes here. Dot 1, on the second tab, is visible
        // exactly when at least one destination is selected.
        filterView = new CommonDynamicFilterView(context, this, true) {
            @Override
            public void onSelectionChanged() {

                SpecialSaleSortView.this.dots.get(1).setVisibility(getSelectedProducts().size() > 0 ? VISIBLE : GONE);
            }
        };
    }

    public SpecialSaleSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the same filter-view setup as the single-argument constructor, so both construction
        // paths behave alike.
        filterView = new CommonDynamicFilterView(context, this, true) {
            @Override
            public void onSelectionChanged() {

                SpecialSaleSortView.this.dots.get(1).setVisibility(getSelectedProducts().size() > 0 ? VISIBLE : GONE);
            }
        };
    }

    @Override
    public void initData() {
        // There is one icon per tab, in tab order. tabs must hold at most three entries or
        // iconResIds[i] runs out of bounds.
        iconResIds = new int[]{R.drawable.comm_unselected_price_sort, R.drawable.comm_unselected_filter_sort, R.drawable.v7_filter_all_nornal};
        applyIconDrawables();
    }

    private void applyIconDrawables() {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            // Only the top compound drawable is set; left, right and bottom are cleared (0 means
            // none).
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, iconResIds[i], 0, 0);
        }
    }

    @Override
    public void selectFirstTab() {
        // Each tab tap logs its own event id before opening its popup.
        EventTracker.trackEvent(context, EventIdsVo.TMH223);
        showSortPopup();
    }

    @Override
    public void selectSecondTab() {
        EventTracker.trackEvent(context, EventIdsVo.TMH224);
        showFilterPopup();
    }

    @Override
    public void selectThirdTab() {
        EventTracker.trackEvent(context, EventIdsVo.TMH225);
        showProductTypePopup();
    }

    private void showSortPopup() {
        // The popup is built once and kept, so the adapter's selected row survives between
        // openings.
        if (null == sortPopup) {
            sortPopup = new CommonListViewPopupWindow(context) {
                @Override
                public int getPopupHeight() {
                    return SpecialSaleSortView.this.getPopupHeight();
                }
            };
            // Rows are the "sort" values, and a row's position indexes the matching codes array in
            // the click handler. The first row starts selected.
            sortPopup.setAdapter(new VisaFilterAdapter(context, getValuesByType("sort")));
            ((VisaFilterAdapter) sortPopup.getAdapter()).setSelectedIndex(0);
            sortPopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tab text becomes the tapped row's label and the value passed is that
                    // row's code. For example, tapping row 2 passes getCodesByType("sort")[2].
                    SpecialSaleSortView.this.updateTab(SpecialSaleSortView.this.firstTab, parent.getItemAtPosition(position).toString(), "sort", getCodesByType("sort")[position]);
                    ((VisaFilterAdapter) sortPopup.getAdapter()).setSelectedIndex(position);
                    // Dot 0 is hidden only for the code "seq"; any other sort code shows it.
                    dots.get(0).setVisibility("seq".equals(getCodesByType("sort")[position]) ? View.GONE : View.VISIBLE);
                    sortPopup.dismiss();
                }
            });
            sortPopup.setAnchorView(this);
        }
        // The popup is shown when it is already showing or the hosting activity is not finishing.
        // context must be an Activity for this cast.
        if (sortPopup.isShowing() || !((Activity) context).isFinishing()) {
            sortPopup.showInDirectionAt(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, true);
        }
    }

    private void showProductTypePopup() {
        if (null == productTypePopup) {
            productTypePopup = new CommonListViewPopupWindow(context) {
                @Override
                public int getPopupHeight() {
                    return SpecialSaleSortView.this.getPopupHeight();
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                }
            };
            // The initial selection comes from selectedProductIndex, which selectProductType() may
            // have set before this popup existed.
            productTypePopup.setAdapter(new VisaFilterAdapter(context, getValuesByType("productType")));
            ((VisaFilterAdapter) productTypePopup.getAdapter()).setSelectedIndex(selectedProductIndex);
            productTypePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An empty code marks the catch-all row: the tab is given the value "all" and
                    // dot 2 is hidden. Any other code is passed as is and shows the dot.
                    if (StringUtils.isEmpty(getCodesByType("productType")[position])) {
                        SpecialSaleSortView.this.updateTab(SpecialSaleSortView.this.thirdTab, parent.getItemAtPosition(position).toString(), "productType", "all");
                        dots.get(2).setVisibility(GONE);
                    } else {
                        SpecialSaleSortView.this.updateTab(SpecialSaleSortView.this.thirdTab, parent.getItemAtPosition(position).toString(), "productType", getCodesByType("productType")[position]);
                        dots.get(2).setVisibility(VISIBLE);
                    }
                    ((VisaFilterAdapter) productTypePopup.getAdapter()).setSelectedIndex(position);
                    productTypePopup.dismiss();
                }
            });
            productTypePopup.setAnchorView(this);
        }
        if (productTypePopup.isShowing() || !((Activity) context).isFinishing()) {
            productTypePopup.showInDirectionAt(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, true);
        }
    }

    protected void showFilterPopup() {
        // The dismiss listener is reinstalled on every open. When the filter closes, the second
        // tab shows the first selected destination's value, used as both label and value. When
        // nothing is selected, the tab shows the default label with an empty value.
        filterView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (filterView.getSelectedProducts().size() > 0) {
                    updateTab(SpecialSaleSortView.this.secondTab, ((RopGroupbuyQueryConditionsProd) filterView.getSelectedProducts().get(0)).getValue(), "dest", ((RopGroupbuyQueryConditionsProd) filterView.getSelectedProducts().get(0)).getValue());
                } else {
                    updateTab(SpecialSaleSortView.this.secondTab, "目的地", "dest", "");
                }
            }
        });
        if (filterPopup == null) {
            // Created once around the constructor's filterView, with getPopupHeight()
            // (MATCH_PARENT) as its height.
            filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, getPopupHeight());
            filterPopup.setFocusable(true);
            filterPopup.setTouchable(true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.AnimBottom);
            filterView.setPopupWindow(filterPopup);
        }
        // Acts as a toggle, so tapping the tab while the filter is open closes it. Otherwise the
        // filter is shown in this view's window with gravity 0 and no offset, unless the activity
        // is finishing.
        if (filterPopup.isShowing()) {
            filterPopup.dismiss();
        } else if (filterPopup.isShowing() || !((Activity) context).isFinishing()) {
            filterPopup.showAtLocation(this, 0, 0, 0);
        }
    }

    /**
     * Returns MATCH_PARENT (-1), so each popup built in this class asks for MATCH_PARENT height.
     */
    private int getPopupHeight() {
        int h = ViewGroup.LayoutParams.MATCH_PARENT;
        return h;
    }

    /**
     * 设置搜索条件详情
     *
     * @param conditions 搜索条件详情
     */
    public void setConditions(List<RopGroupbuyQueryConditions> conditions) {
        // The lookups below read this list on each call, but the list popups copy values and codes
        // only when they are first built.
        this.conditions = conditions;
    }

    public void initFilterItems(List<RopGroupbuyQueryConditions> filterConditions) {
        // Runs only while the filter view has no conditions, so repeated calls keep the first set.
        // filterConditions must hold at least three entries, and only the first three are passed
        // on.
        if ((filterView.getConditionsList() == null) || (filterView.getConditionsList().size() == 0)) {//数据为空时初始化
            ArrayList<RopGroupbuyQueryConditions> menus = new ArrayList<>();
            for (int i = 0; i < 3; i++) {//添加前3项数据
                menus.add(filterConditions.get(i));
            }
            AppLogger.logWarnWithTag("setConditions", menus.size() + "");
            filterView.setConditions(menus);
        }
    }

    /**
     * find the conditions product by given type
     *
     * @param conditionsType the type of product
     * @return the products of the given type, or null if none
     */
    private List<RopGroupbuyQueryConditionsProd> findConditionProducts(String conditionsType) {
        // Returns the list of the first condition whose type equals conditionsType. Each entry's
        // type must be non-null because equals is called on it. The result is null when nothing is
        // stored or no type matches.
        if (null == conditions || 0 == conditions.size()) {
            return null;
        }
        for (RopGroupbuyQueryConditions con : conditions) {
            if (con.getConditionsType().equals(conditionsType)) {
                return con.getConditionsList();
            }
        }
        return null;
    }

    /**
     * conditionsType to values
     *
     * @param conditionsType the type of product
     * @return the values of the conditions , if no the returned is null
     */
    private String[] getValuesByType(String conditionsType) {
        List<RopGroupbuyQueryConditionsProd> prods = findConditionProducts(conditionsType);
        if (null == prods || 0 == prods.size()) {
            return null;
        }
        // Values and codes are read from the same list in the same order, so values[i] and
        // codes[i] describe the same option.
        String[] values = new String[prods.size()];
        for (int i = 0; i < prods.size(); i++) {
            values[i] = prods.get(i).getValue();
        }
        return values;
    }

    /**
     * Conditions type codes by given type
     *
     * @param conditionsType the type of product
     * @return the codes of the conditions , if no the returned is null
     */
    private String[] getCodesByType(String conditionsType) {
        List<RopGroupbuyQueryConditionsProd> prods = findConditionProducts(conditionsType);
        if (null == prods || 0 == prods.size()) {
            return null;
        }
        String[] codes = new String[prods.size()];
        for (int i = 0; i < prods.size(); i++) {
            codes[i] = prods.get(i).getCode();
        }
        return codes;
    }

    /**
     * lookup product type name by given product type code
     *
     * @param code production code
     * @return value of the product type
     */
    private String getValueByCode(String code) {
        // A linear search over product types that returns the first matching value, or null.
        // selectProductType() treats null as an unknown code.
        List<RopGroupbuyQueryConditionsProd> prods = findConditionProducts("productType");
        if (null == prods || 0 == prods.size()) {
            return null;
        }
        for (int i = 0; i < prods.size(); i++) {
            if (code.equals(prods.get(i).getCode())) {
                return prods.get(i).getValue();
            }
        }
        return null;
    }

    /**
     * index of product type code
     *
     * @param code the production type code
     * @return the index of code , default 0
     */
    private int indexOfProductCode(String code) {
        // Falls back to 0 when the code is absent, which would select the first row.
        // selectProductType() avoids that case by checking getValueByCode() first.
        List<RopGroupbuyQueryConditionsProd> prods = findConditionProducts("productType");
        if (null == prods || 0 == prods.size()) {
            return 0;
        }
        for (int i = 0; i < prods.size(); i++) {
            if (code.equals(prods.get(i).getCode())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Holds the preselected product-type row so that a popup built later starts on it; it is 0 by
     * default.
     */
    private int selectedProductIndex = 0;

    /**
     * Ignores null or unknown codes. Otherwise it sets the third tab's text, records the row
     * index, updates an existing popup's adapter, and shows dot 2 unless the code at that row is
     * empty. Example: with codes ["", "A", "B"], the code "B" gives index 2, the tab takes row 2's
     * label, and the dot is shown.
     */
    public void selectProductType(String productTypeCode) {
        if (null == productTypeCode || null == getValueByCode(productTypeCode)) {
            return;
        }
        thirdTab.setText(getValueByCode(productTypeCode));
        selectedProductIndex = indexOfProductCode(productTypeCode);
        if (null != productTypePopup) {
            ((VisaFilterAdapter) productTypePopup.getAdapter()).setSelectedIndex(selectedProductIndex);
        }
        dots.get(2).setVisibility(StringUtils.isEmpty(getCodesByType("productType")[selectedProductIndex]) ? GONE : VISIBLE);
    }
}
