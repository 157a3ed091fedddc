/*
 * Runs the filter tab bar for a life-service result list: a sort tab and a type tab that each open
 * a single-choice drop-down list, and a third tab that opens the inherited full filter panel.
 * loadFilterData posts a request and, on the first response with conditions, feeds the returned
 * groups to setConditions. setConditions pulls out the sort and type groups for the drop-downs and
 * hands the rest to filterView. Drop-down picks are reported through keyListener and relabel their
 * tab through updateTab, and dismissing either drop-down unchecks every tab. The drop-downs are
 * built lazily and kept in sortPopup and typePopup.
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

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.VisaFilterAdapter;
import com.alsaria.search.bean.RouteListModel;
import com.alsaria.search.helper.LifeServiceFilterListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab order in tabTexts is sort, type, then more filters, and the indices 0, 1 and 2 passed to
 * updateTab follow that order.
 */
public class LifeServiceListFilterTabView extends BaseSearchFilterTabView implements View.OnClickListener {
    private SearchFilterCommonView firstFilterView;
    private SearchFilterCommonView secondFilterView;
    private Context viewContext;
    /**
     * Set once setConditions has run on a response; later responses then only refresh result
     * counts and never rebuild the conditions.
     */
    private boolean filtersLoaded;

    /**
     * Items of the sort drop-down. They come from setSortConditions or from the sort group found
     * by setConditions, whichever sets them first, because setConditions only fills this when it
     * is null.
     */
    private List<RopGroupbuyQueryConditionsProd> sortConditions;
    private CommonListViewPopupWindow typePopup;
    private CommonListViewPopupWindow sortPopup;
    /**
     * Latest condition groups from the server. setConditions removes the sort and type groups from
     * this same list, so afterwards it holds only the groups shown in filterView.
     */
    private ArrayList<RopGroupbuyQueryConditions> filterConditions = new ArrayList<>();
    /**
     * Type groups split off by setConditions. Each call that finds one appends it, and only the
     * first entry feeds the type drop-down.
     */
    private ArrayList<RopGroupbuyQueryConditions> subCategoryConditions = new ArrayList<>();

    public LifeServiceListFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.viewContext = context;
    }


    public LifeServiceListFilterTabView(Context context) {
        super(context);
        this.viewContext = context;
    }

    @Override
    protected void initView() {
        super.initView();
        // Reuses the shared four-slot filter button layout; the third slot is hidden, so the
        // visible tabs are slots 1, 2 and 4.
        LayoutInflater.from(context).inflate(R.layout.common_search_filter_button, this, true);
        findViewById(R.id.rr_search_filter_3).setVisibility(View.GONE);
        tabTexts = new CheckedTextView[]{
                (CheckedTextView) findViewById(R.id.ctv_search_filter_1),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_2),
                (CheckedTextView) findViewById(R.id.ctv_search_filter_4)
        };
        // Slot 4 becomes the more-filters entry and slot 2 the type entry, while slot 1 keeps the
        // layout's own text.
        findViewById(R.id.rr_search_filter_4).setVisibility(View.VISIBLE);
        ((CheckedTextView) findViewById(R.id.ctv_search_filter_4)).setText("更多筛选");
        ((CheckedTextView) findViewById(R.id.ctv_search_filter_2)).setText("类型");
        for (CheckedTextView textView : tabTexts) {
            textView.setOnClickListener(this);
        }
    }

    /**
     * Must be called before setConditions to take effect over the server's sort group, since
     * setConditions keeps an existing non-null list.
     */
    public void setSortConditions(List<RopGroupbuyQueryConditionsProd> sortConditions) {
        this.sortConditions = sortConditions;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The sort and type branches check and colour their tab, then open its drop-down; the
        // dismiss listener later unchecks the tabs.
        if (v.getId() == R.id.ctv_search_filter_1) {
            tabTexts[0].setChecked(true);
            tabTexts[0].setTextColor(Color.parseColor("#ff8800"));
            showSortPopup();
        } else if (v.getId() == R.id.ctv_search_filter_2) {
            tabTexts[1].setChecked(true);
            tabTexts[1].setTextColor(Color.parseColor("#ff8800"));
            showTypePopup();
        } else if (v.getId() == R.id.ctv_search_filter_4) {
            // Unlike the other tabs this one toggles: a tap while the panel is showing dismisses
            // it.
            togglePopup();
            tabTexts[2].setChecked(true);
            tabTexts[2].setTextColor(Color.parseColor("#ff8800"));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected int getPopupHeight() {
        // Full screen height minus the top of the visible window frame; for example, a 1920 px
        // screen with a frame top of 72 px gives 1848 px for the panel.
        return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
    }

    @Override
    protected void togglePopup() {
        // The panel window is created once, wrapping filterView at full width and height, and it
        // is focusable and dismissible by outside touch.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);//设置PopupWindow可获得焦点
            popupWindow.setTouchable(true);//设置PopupWindow可触摸
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // filterView is given the same window once, before its first showPopup call.
        if (filterView.getPopupWindow() == null) {
            filterView.setPopupWindow(popupWindow);
        }

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            filterView.showPopup(this);
        }
    }

    private void showSortPopup() {
        // With no sort items the tab does nothing and shows no message, unlike the type tab.
        if (null == sortConditions || 0 == sortConditions.size()) {
            return;
        }
        showPopup(sortPopup, 0, sortConditions);
    }

    private void showTypePopup() {
        // When no type group has arrived, a toast suggests clearing filters or changing keywords
        // instead of opening an empty list.
        if (null == subCategoryConditions || 0 == subCategoryConditions.size()) {
            ToastUtils.showMessage(getContext(), "无可用筛选，建议清除已筛选内容或更换关键词!", false);
            return;
        }
        showPopup(typePopup, 1, getConditionsProducts(subCategoryConditions));
    }


    /**
     * Returns the item list of the first type group only, or null for a null or empty list.
     */
    private List<RopGroupbuyQueryConditionsProd> getConditionsProducts(ArrayList<RopGroupbuyQueryConditions> subCategoryConditions) {
        if (subCategoryConditions != null && subCategoryConditions.size() > 0) {
            return subCategoryConditions.get(0).getConditionsList();
        }
        return null;
    }

    /**
     * Builds the drop-down on first use and caches it by index (0 for sort, 1 for type). Later
     * calls only show the cached popup, so its labels and codes stay as captured here even if the
     * data lists change. data must be non-null while the popup is still null.
     */
    private void showPopup(CommonListViewPopupWindow popup, final int index, List<RopGroupbuyQueryConditionsProd> data) {
        if (popup == null) {
            popup = new CommonListViewPopupWindow(context) {
                @Override
                public int getLayoutId() {
                    return R.layout.search_filter_pop;
                }

                @Override
                public int getPopupHeight() {
                    return ViewGroup.LayoutParams.MATCH_PARENT;
                }
            };
            // Labels and codes are copied into parallel arrays so an item click can look up its
            // code by position.
            final String[] str = new String[data.size()];
            final String[] codes = new String[data.size()];
            for (int i = 0; i < data.size(); i++) {
                str[i] = data.get(i).getValue();
                codes[i] = data.get(i).getCode();
            }
            final CommonListViewPopupWindow current = popup;
            popup.setAdapter(new VisaFilterAdapter(context, str));
            ((VisaFilterAdapter) popup.getAdapter()).setSelectedIndex(0);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    resetTabs();
                }
            });
            popup.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (null != keyListener) {
                        // The type list reports its code under the fixed key "type", while the
                        // sort list uses the item's label as the key. For example, picking sort
                        // row 2 with code c and label L calls onKeyChanged(c, L).
                        if (1 == index) {
                            keyListener.onKeyChanged(codes[position], "type");
                        } else {
                            keyListener.onKeyChanged(codes[position], str[position]);
                        }
                    }
                    // Position 0 restores the default tab text (the sort default or the type
                    // label) without highlight, and any other position shows the picked label
                    // highlighted.
                    if (0 == position) {
                        updateTab(0 == index ? "综合排序" : "类型", index, false);
                    } else {
                        updateTab(parent.getItemAtPosition(position).toString(), index, true);
                    }
                    ((VisaFilterAdapter) current.getAdapter()).setSelectedIndex(position);
                    current.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            popup.adjustInnerLayoutHeight();
            popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popup.setFocusable(true);
            popup.setTouchable(true);
            // Both the anchor and the drop-down position use this tab bar.
            popup.setAnchorView(this);
            // Storing the popup in its field is what makes it reusable; the local parameter is
            // lost when the method returns.
            if (0 == index) {
                sortPopup = popup;
            } else if (1 == index) {
                typePopup = popup;
            }
        }
        popup.showAsDropDownCompat(this);
    }

    private void resetTabs() {
        for (CheckedTextView tab : tabTexts) {
            tab.setChecked(false);
        }
    }

    @Override
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... selectedArr) {
        // Null or empty input leaves the tabs and filterView untouched.
        if (null == conditions || conditions.isEmpty()) {
            return;
        }
        // Groups are matched by conditionsType first and then by a text match on toString; see
        // findCondition.
        RopGroupbuyQueryConditions sortCondition = findCondition(conditions, "排序", "sort");
        RopGroupbuyQueryConditions typeCondition = findCondition(conditions, "类型", "subCategoryIds");
        if (sortCondition != null) {
            if (this.sortConditions == null) {
                sortConditions = sortCondition.getConditionsList();
            }
            // The sort and type groups are removed from the caller's own list, so filterConditions
            // in loadFilterData shrinks as well.
            conditions.remove(sortCondition);
        }
        if (typeCondition != null) {
            conditions.remove(typeCondition);
            subCategoryConditions.add(typeCondition);
        }
        // The remaining groups and the preselected items go to filterView, which then runs a
        // search with the current sortKey.
        filterView.setConditions(conditions, selectedArr);
        filterView.applySearch(sortKey);
    }

    /**
     * Runs two passes: an exact conditionsType match wins over any earlier entry whose toString
     * contains key. Returns null when neither pass finds one.
     */
    private RopGroupbuyQueryConditions findCondition(ArrayList<RopGroupbuyQueryConditions> cons, String type, String key) {
        for (RopGroupbuyQueryConditions con : cons) {
            if (TextUtils.equals(con.getConditionsType(), type)) {
                return con;
            }
        }
        for (RopGroupbuyQueryConditions con : cons) {
            if (con.toString().contains(key)) {
                return con;
            }
        }
        return null;
    }

    /**
     * 获取筛选项目
     *
     * @param url
     * @param params
     * @param listener
     * @param completion SearchFilterCommonView.Completion
     */
    public void loadFilterData(ApiEndpoint url,
                               HttpRequestParams params,
                               final LifeServiceFilterListener listener,
                               final SearchFilterCommonView.Completion completion) {
        // If parsing fails or the data block is missing, the callback ends with no UI change.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                RouteListModel resultModel = JsonUtils.fromJson(content, RouteListModel.class);
                if (null == resultModel || null == resultModel.getData()) {
                    return;
                }
                RouteListModel.SearchRouteData resultData = resultModel.getData();
                //筛选条件全空时toast
                if (null == resultData.getConditionsList() || resultData.getConditionsList().size() < 1) {
                    ToastUtils.showMessage(getContext(), "该筛选项无数据，已恢复至默认选项!", false);
                    // completion runs only on this empty-result path, after the toast.
                    if (null != completion) {
                        completion.run();
                    }
                    return;
                }
                // Result counts refresh on every response that has conditions, even after the
                // filters are loaded.
                setSelectedPosition(resultData.getTotalResultSize());
                if (null != firstFilterView) {
                    firstFilterView.updateCountView(resultData.getTotalResultSize());
                }
                if (null != secondFilterView) {
                    secondFilterView.updateCountView(resultData.getTotalResultSize());
                }
                if (filtersLoaded) {
                    return;
                }

                //处理一下属性的入参
                for (int j = 0; j < resultData.getConditionsList().size(); j++) {
                    // Each item is tagged with its group's conditionsType as filterName, so the
                    // item carries its group name once the groups are flattened.
                    RopGroupbuyQueryConditions bean = resultData.getConditionsList().get(j);
                    String filterName = bean.getConditionsType();
                    List<RopGroupbuyQueryConditionsProd> conProds = bean.conditionsList;
                    if (null != conProds && conProds.size() > 0) {
                        for (int i = 0; i < conProds.size(); i++) {
                            conProds.get(i).filterName = filterName;
                        }
                    }
                }
                // The list is cleared first so groups from two responses are never mixed.
                filterConditions.clear();
                filterConditions.addAll(resultData.getConditionsList());


                if (filterConditions != null && filterConditions.size() > 0) {
                    // listener supplies the already-checked items to preselect and must be
                    // non-null here.
                    setConditions(filterConditions, listener.getCheckedProducts());
                    filtersLoaded = true;
                }
            }

            @Override
            public void onFailure(int code, Throwable exception) {
            }
        };
        // The request uses the context kept at construction.
        ApiProvider.post(viewContext, url, params, callback);
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        // Marks the more-filters tab (index 2) as active when hasSelectedProds reports a
        // selection, then unchecks all tabs.
        updateTab("", 2, hasSelectedProds());
        resetTabs();
    }

    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProducts() {
        // Returns an empty list rather than null when the second filter view is absent.
        if (secondFilterView == null) {
            return new ArrayList<>();
        }
        return secondFilterView.getSelectedProds();
    }

    @Override
    protected void onTabClicked(View v) {

    }


}
