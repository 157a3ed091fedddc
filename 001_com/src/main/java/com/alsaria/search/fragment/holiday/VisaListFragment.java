/*
 * Shows a paged list of visa products for the current keyword, with a three-tab filter bar above
 * it for sort order, visa type and consular range. Each successful response from the visa list
 * endpoint goes through onDataLoaded into renderList. renderList appends items, moves pageNo on,
 * and the first time it sees them stores the option arrays that the filter popups are built from.
 * Picking a popup item stores the choice in a selection field, restyles its tab and calls refresh.
 * createRequestParams then turns those fields into query parameters and rebuilds filterMap, so the
 * next page reflects the filters.
 */
package com.alsaria.search.fragment.holiday;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListVisaAdapter;
import com.alsaria.search.bean.CollectVo;
import com.alsaria.search.bean.VisaListModel;
import com.alsaria.search.view.FilterPopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class VisaListFragment extends BaseSearchListFragment {

    private String[] sortCodes;
    private String[] visaTypes;
    /**
     * Display names of the range options, index-aligned with rangeTypes; they are the labels of
     * the range popup.
     */
    private String[] rangeNames;
    private String selectedVisaType;
    /**
     * The chosen sort entry; createRequestParams derives the "sort" parameter from its filter
     * field.
     */
    private RopGroupbuyQueryConditionsProd selectedSort;
    private RopGroupbuyQueryConditionsProd[] sortFilters;
    /**
     * Display labels of the sort options, index-aligned with sortFilters; they are the labels of
     * the sort popup.
     */
    private String[] sortLabels;
    private RopGroupbuyQueryConditionsProd[] rangeTypes;
    /**
     * The chosen range entry; when set, its code is sent as "rangeId", even for the unrestricted
     * default.
     */
    private RopGroupbuyQueryConditionsProd rangeFilter;
    /**
     * Display value of the chosen sort, kept only so trackFilterClick can report it.
     */
    private String sortValue;

    private View filterLayout;
    /**
     * Tab views indexed 0 = sort, 1 = visa type, 2 = range; the same index is the type argument of
     * showFilter and createPopup.
     */
    private CheckedTextView[] filterViews;

    private FilterPopupWindow sortPopup;
    private FilterPopupWindow typePopup;
    private FilterPopupWindow rangePopup;

    private ListVisaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortCodes = getResources().getStringArray(R.array.visa_sortCode);
        // Selects which endpoint the base list fragment requests.
        this.request = Urls.UrlEnum.HOLIDAY_NEW_VISA_LIST;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before the base onCreateView runs. parseArguments then reads
        // inherited views such as recyclerView, so it comes after the base call, and the first
        // load starts only after the adapter is attached.
        rootView = inflater.inflate(R.layout.fragment_visa_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        parseArguments();
        loadData(null,true);
        return rootView;
    }

    private void parseArguments() {

        // Sets the default labels of the type and range tabs. The label of the sort tab comes from
        // the layout.
        filterLayout = rootView.findViewById(R.id.filterLayout);
        filterViews = new CheckedTextView[3];
        filterViews[0] = rootView.findViewById(R.id.ctv_search_filter_1);
        filterViews[1] = rootView.findViewById(R.id.ctv_search_filter_2);
        filterViews[2] = rootView.findViewById(R.id.ctv_search_filter_3);
        filterViews[1].setText("全部类型");
        filterViews[2].setText("不限领区");

        for (CheckedTextView textView : filterViews) {
            textView.setOnClickListener(filterClickListener);
        }

        adapter = new ListVisaAdapter(getActivity());
        // Drops the inherited list decoration before the visa adapter is attached.
        if (listDecoration != null) {
            recyclerView.removeItemDecoration(listDecoration);
        }
        recyclerView.setAdapter(adapter);

    }

    /**
     * Closes whichever popups are open, so that only one shows at a time; onDestroy also calls it
     * so no window outlives the fragment.
     */
    private void dismissPopups() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        if (typePopup != null && typePopup.isShowing()) {
            typePopup.dismiss();
        }
        if (rangePopup != null && rangePopup.isShowing()) {
            rangePopup.dismiss();
        }
    }

    /**
     * Opens the popup for tab type, or returns without checking the tab if no options have been
     * loaded yet. Each popup is built on first use from the arrays that were current then, and is
     * reused after that.
     */
    protected void showFilter(int type) {
        switch (type) {
            case 0:
                if(sortFilters == null || sortFilters.length == 0){
                    return;
                }
                if (sortPopup == null) {
                    getResources().getStringArray(R.array.visa_filter);
                    sortPopup = createPopup(sortLabels, type);
                }
                sortPopup.showAt(filterLayout);
                break;
            case 1:
                if(visaTypes == null || visaTypes.length == 0){
                    return;
                }
                if (typePopup == null) {
                    typePopup = createPopup(visaTypes, type);
                }
                typePopup.showAt(filterLayout);
                break;
            case 2:
                if(rangeTypes == null || rangeTypes.length == 0){
                    return;
                }
                if (rangePopup == null) {
                    rangePopup = createPopup(rangeNames, type);
                }
                rangePopup.showAt(filterLayout);
                break;
        }
        // Shows the tab as active while its popup is open; the dismiss listener in createPopup
        // clears it again.
        filterViews[type].setChecked(true);
    }


    /**
     * Builds a full-height popup with its first entry preselected, and a dismiss listener that
     * unchecks every tab.
     */
    private synchronized FilterPopupWindow createPopup(String[] src, final int type) {
        FilterPopupWindow popup = new FilterPopupWindow(getActivity(), src) {
            @Override
            public int computeHeight() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }
        };

        popup.expandLayout();
        popup.getAdapter().setSelectedIndex(0);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                for (CheckedTextView filterView : filterViews) {
                    filterView.setChecked(false);
                }
            }
        });

        popup.setListener(new FilterPopupWindow.FilterListener() {
            @Override
            public void onItemSelected(String value, int position) {
                // Sort and range choices are resolved by matching the picked label against the
                // stored entries. If no entry matches, the previous selection stays. The type
                // choice is kept as the raw label.
                if (type == 0) {
                    for (RopGroupbuyQueryConditionsProd item : sortFilters) {
                        if (value.equals(item.displayValue)) {
                            selectedSort = item;
                            sortValue = item.displayValue;
                            break;
                        }
                    }
                } else if (type == 1) {
                    selectedVisaType = value;
                } else if (type == 2) {
                    for (RopGroupbuyQueryConditionsProd item : rangeTypes) {
                        if (value.equals(item.getValue())) {
                            rangeFilter = item;
                            break;
                        }
                    }
                }

                // Position 0 is the default entry, such as "全部类型", so the tab shows that label in
                // normal style; any other position gets the highlighted color and arrow.
                if (position == 0){
                    updateFilterTab(value, type, false);
                } else {
                    updateFilterTab(value, type, true);
                }
                Analytics.logEventWithLabel(getActivity(), type == 0 ? "VISA031" : "VISA035", value);

                // Reloads the list so the new selection reaches createRequestParams.
                refresh(false, true);
            }
        });

        return popup;
    }

    public void updateFilterTab(String filterValue, int index, boolean highlight) {
        // An empty value leaves the current tab text unchanged, and only the color and arrow are
        // updated.
        if (!TextUtils.isEmpty(filterValue)) {
            filterViews[index].setText(filterValue);
        }

        Drawable right;
        if (highlight) {
            filterViews[index].setTextColor(getResources().getColor(R.color.color_d30775));
            right = getResources().getDrawable(R.drawable.search_filter_tab_triangle_red_selector);
        } else {
            filterViews[index].setTextColor(getResources().getColorStateList(R.color.search_filter_rb_text_selector));
            right = getResources().getDrawable(R.drawable.search_filter_tab_triangle_selector);
        }
        //必须设置图片的大小否则不显示
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        filterViews[index].setCompoundDrawables(null, null, right, null);
    }

    @Override
    public void onDataLoaded(String json) {
        VisaListModel model = JsonUtils.fromJson(json, VisaListModel.class);
        // Success needs a parsed model with data and code 1. On success, the filter choices are
        // logged and the bar shown, and each product id is added to filterCategories. Otherwise
        // the bar is hidden and filterCategories cleared.
        if(model != null && model.data != null && model.getCode() == 1) {
            this.trackFilterClick("VISA");
            filterLayout.setVisibility(View.VISIBLE);
            renderList(model);
            if (model.data.visaGoodsList != null) {
                for (int i = 0; i < model.data.visaGoodsList.size(); i++) {
                    filterCategories.add(model.data.visaGoodsList.get(i).productId);
                }
            }
        }else{
            filterLayout.setVisibility(View.GONE);
            filterCategories.clear();
        }
    }

    /**
     * An empty page is shown as the empty view on page 1, or as end of list on a later page.
     */
    private synchronized void renderList(VisaListModel model) {
        if (model.data.visaGoodsList == null || model.data.visaGoodsList.size() <= 0) {
            if (pageNo == 1) {
                showEmptyView();
            }else{
                recyclerView.setNoMoreData(true);
            }
            return;
        }
        // pageOffset holds the size of the latest page only; getExtraParams reports it as
        // pageCount.
        pageOffset = model.data.visaGoodsList.size();
        // On page 1 the list scrolls to the top and old items are cleared. Option arrays are
        // captured only while still null, so later filtered responses never replace the choices
        // the popups were built from.
        if (pageNo == 1) {
            recyclerView.scrollToPosition(0);

            if (adapter != null && adapter.getVisas() != null && adapter.getVisas().size() > 0)
                adapter.getVisas().clear();

            if (visaTypes == null) {
                visaTypes = model.data.visaTypes;
            }

            if (sortFilters == null && model.data.sortFilters != null && model.data.sortFilters.length > 0) {
                sortFilters = model.data.sortFilters;
                sortLabels = new String[sortFilters.length];
                for (int i = 0; i < sortFilters.length; i++) {
                    sortLabels[i] = sortFilters[i].displayValue;
                }
            }

            if (rangeTypes == null && model.data.rangeTypes != null && model.data.rangeTypes.length > 0) {
                rangeTypes = model.data.rangeTypes;
                rangeNames = new String[rangeTypes.length];
                for (int i = 0; i< rangeTypes.length; i++) {
                    rangeNames[i] = rangeTypes[i].value;
                }
            }

            // The range tab is hidden only when no range popup was ever built and no range options
            // exist.
            if(rangePopup == null && (rangeTypes == null || rangeTypes.length == 0)){
                filterViews[2].setVisibility(View.GONE);
            } else {
                filterViews[2].setVisibility(View.VISIBLE);
            }


            if (model.data.promoteTag != null) {
                promoteTag = model.data.promoteTag;
                promoteTagView.setVisibility(View.VISIBLE);
                promoteTagView.bind(promoteTag);
            }
        }

        adapter.getVisas().addAll(model.data.visaGoodsList);
        adapter.notifyDataSetChanged();
        recyclerView.setNoMoreData(!model.data.hasNext);
        // pageNo advances only when the server reports another page, so the next request asks for
        // the following page.
        if(model.data.hasNext) {
            pageNo ++;
        }
    }

    private View.OnClickListener filterClickListener = new View.OnClickListener(){
        @Override
        @SensorsDataInstrumented
        public void onClick(View v){
            // Marks that a filter tab was used; trackFilterClick sends this as "act" on the next
            // successful load and then resets it to "0".
            sortType = "1";
            int[] locations = new int[2];
            filterLayout.getLocationInWindow(locations);
            dismissPopups();
            if(v.getId() == R.id.ctv_search_filter_1){
                showFilter(0);
            }else if(v.getId() == R.id.ctv_search_filter_2){
                showFilter(1);
            }else if(v.getId() == R.id.ctv_search_filter_3){
                showFilter(2);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @Override
    public HttpRequestParams createRequestParams(boolean refresh) {

        // filterMap is rebuilt on every request, so it holds only the current non-default choices;
        // the default labels "综合排序", "全部类型" and "不限领区" are left out.
        filterMap.clear();
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("pageNum", String.valueOf(pageNo));
        httpRequestParams.addParam("pageSize", "20");
        String keyWord = keyword;
        httpRequestParams.addParam("keyword",keyWord);

        if (selectedSort != null) {
            String filter = selectedSort.filter;
            // A filter of the form key=value sends only the part after the first "=": "key=3"
            // sends "3". An empty filter, or one with no "=", is sent unchanged.
            httpRequestParams.addParam("sort", StringUtils.isEmpty(filter) || !filter.contains("=") ? filter : selectedSort.filter.split("=")[1]);
            if (!StringUtils.isEmpty(selectedSort.displayValue) && !selectedSort.displayValue.equals("综合排序")) {
                filterMap.put("综合排序", selectedSort.displayValue);
            }
        }

        if (!StringUtils.isEmpty(selectedVisaType) && !selectedVisaType.equals("全部类型")) {
            httpRequestParams.addParam("visaType", selectedVisaType);
            filterMap.put("全部类型", selectedVisaType);
        }

        // baseId comes from the stored root city selection, so results follow the saved departure
        // city.
        httpRequestParams.addParam("baseId", LocationStore.loadRootCitySelection(getActivity()).getFromDestId());

        if (rangeFilter != null) {
            httpRequestParams.addParam("rangeId", rangeFilter.getCode());
            if (!StringUtils.isEmpty(rangeFilter.value) && !rangeFilter.value.equals("不限领区")) {
                filterMap.put("领区", rangeFilter.value);
            }
        }

        // The promote tag is sent only when a tag exists and it is selected.
        if (promoteTag != null && promoteTagSelected) {
            httpRequestParams.addParam("promoteTagId", promoteTag.tagId);
        }
        return httpRequestParams;
    }

    @Override
    public void onDestroy() {
        dismissPopups();
        super.onDestroy();
    }

    /**
     * Logs the current type, sort and range choices with keyword, page and sortType; the range
     * entry is added under its own code only when that code is not blank.
     */
    private void trackFilterClick(String text) {
        Map<String, Object> paramsMaps = new HashMap<>();
        paramsMaps.put("visaType", selectedVisaType);
        paramsMaps.put("sort", sortValue);
        if (rangeFilter != null && !StringUtils.isBlank(rangeFilter.getCode())) {
            CollectVo collectVo = new CollectVo();
            collectVo.code = rangeFilter.getCode();
            collectVo.value = rangeFilter.getValue();
            paramsMaps.put(rangeFilter.getCode(), collectVo);
        }
        Map map = new HashMap<>();
        map.put("sk", keyword);
        map.put("lab", text);
        map.put("pag", pageNo + "");
        map.put("act", sortType);
        StatisticFacade.logEventWithParams(map, "click", "3SouSmda", "filter", paramsMaps);
        sortType = "0";
    }

    @Override
    public Map<String,String> getExtraParams(){
        Map<String, String> extra = new HashMap<String,String>();
        extra.put("keyword", keyword);
        extra.put("filterDetail", "");
        extra.put("pageCount", pageOffset + "");
        appendFilterParams(extra);
        return extra;
    }

    /**
     * Replaces the keyword and reloads through the same loadData call that onCreateView uses.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        loadData(null, true);
    }
}
