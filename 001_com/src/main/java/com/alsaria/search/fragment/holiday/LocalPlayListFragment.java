/*
 * Shows a paged list of local-play search results with sort, type and destination filters and an
 * optional promotion tag. The list view and the inherited base class drive requests:
 * createRequestParams builds each query from the current filter fields, and onDataLoaded parses
 * the reply and passes it to renderList. The filter tab view and the check view both write the
 * same type state (playMethodTypeId) and keep each other's selection in step before reloading.
 * Filter conditions are read from the first loaded page only and kept in conditionsVOs and
 * conditionProducts for later loads.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.R;
import com.alsaria.search.adapter.holiday.ListLocalPlayAdapter;
import com.alsaria.search.bean.LocalPlayListModel;
import com.alsaria.search.bean.LocalPlayListNewModel;
import com.alsaria.search.bean.LocalPlaySearchBean;
import com.alsaria.search.view.LocalPlayListFilterTabView;
import com.alsaria.search.view.SearchCheckView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalPlayListFragment extends BaseSearchListFragment {

    private boolean firstLoad = true;
    /**
     * Name of the destination request parameter; it defaults to "city" and is replaced by the left
     * side of a destination key such as "x=y".
     */
    private String destinationKey = "city";
    private String destinationValue;
    private String destination;
    private String typeId;
    private String title = "";
    private ListLocalPlayAdapter adapter;


    private LocalPlayListFilterTabView sortTabView;
    private SearchCheckView searchCheckView;
    private String playMethodTypeId;
    private List<RopGroupbuyQueryConditionsProd> conditionProducts;
    private ArrayList<RopGroupbuyQueryConditions> conditionsVOs;

    /**
     * Filter tabs report a key of the form "name=value" and a label of the form "group_display".
     * The group picks which field changes, and the display part is kept for the filterMap summary
     * built in createRequestParams.
     */
    BaseSearchFilterTabView.OnKeyChangeListener filterListener = new BaseSearchFilterTabView.OnKeyChangeListener() {
        @Override
        public void onKeyChanged(String key, String label) {
            // label may carry the display name after an underscore, e.g. "sort_<name>"
            if (!StringUtils.isEmpty(label)) {
                // For label "sort_Price" the split gives group "sort" and display "Price". A label
                // with no underscore is used as the group unchanged.
                String[] split = label.split("_");
                if (split.length > 1) {
                    label = split[0];
                    if ("sort".equals(label)) {
                        sortOrder = split[1];
                    } else if ("type".equals(label)) {
                        typeId = split[1];
                    } else if ("dest".equals(label)) {
                        destination = split[1];
                    }
                }
            }
            if ("sort".equals(label)) {
                // Only the part after "=" is sent to the server, so key "sort=PRICE" sets
                // sortField to "PRICE". A blank key clears the field.
                sortField = (!StringUtils.isBlank(key)) ? key.split("=")[1] : "";
            } else if ("type".equals(label)) {
                playMethodTypeId = (!StringUtils.isBlank(key)) ? key.split("=")[1] : "";
                // Mirrors the tab choice into the check view by matching on the full key as the
                // product code.
                RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
                prod.setCode(key);
                searchCheckView.checkByProduct(prod);
            } else if ("dest".equals(label)) {
                if (!StringUtils.isBlank(key)) {
                    destinationValue = key.split("=")[1];
                    // The destination key also renames the request parameter, so one filter can
                    // send city or another field name.
                    destinationKey = key.split("=")[0];
                } else {
                    destinationValue = "";
                }
            }
            refresh(false, true);
        }
    };
    /**
     * Keeps the tab view in step with the check view. Checking a product selects the tab whose
     * index matches its code in conditionProducts; unchecking selects tab 0 and clears the type
     * filter.
     */
    SearchCheckView.OnCheckItemClickListener checkListener = new SearchCheckView.OnCheckItemClickListener() {
        @Override
        public void onClick(RopGroupbuyQueryConditionsProd prod, boolean isCheck) {
            if (isCheck) {
                for (int i = 0; i < conditionProducts.size(); i++) {
                    if (prod.getCode().equals(conditionProducts.get(i).getCode())) {
                        sortTabView.selectType(i);
                        playMethodTypeId = prod.getCode().split("=")[1];
                    }
                }
                searchCheckView.checkByProduct(prod);
            } else {
                sortTabView.selectType(0);
                playMethodTypeId = "";
            }
            refresh(false, true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The endpoint is set here, before any load starts.
        request = Urls.UrlEnum.SEARCH_CSA_SHOW;
        // parseArguments also writes title directly; assigning its return value repeats the same
        // string.
        title = parseArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_local_play_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(null, true);

    }

    /**
     * Builds a statistics prefix from where the search started, then appends a fixed suffix. For
     * example, from "nearby" gives the nearby prefix followed by that suffix.
     */
    private String parseArguments() {

        if (isHomeSearch) {
            title = "首页-";
        } else if ("abroad".equals(from) || "from_abroad".equals(from)) {
            title = "出境游-";
        } else if ("domestic".equals(from) || "from_domestic".equals(from)) {
            title = "国内游-";
        } else if ("nearby".equals(from) || "from_nearby".equals(from)) {
            title = "周边游-";
        } else {
            title = "线路-";
        }
        title += "酒+景-";

        return title;
    }

    private void initViews(View rootView) {
        sortTabView = (LocalPlayListFilterTabView) rootView.findViewById(R.id.tabSortView);
        sortTabView.setOnKeyChangeListener(filterListener);
        sortTabView.setOnDismissListener(this);

        searchCheckView = (SearchCheckView) rootView.findViewById(R.id.searchCheckView);
        searchCheckView.setOnCheckItemClickListener(checkListener);

        // The adapter is created once. Later pages add to its list instead of replacing it.
        adapter = new ListLocalPlayAdapter(getActivity());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onDataLoaded(String json) {
        LocalPlayListNewModel model = JsonUtils.fromJson(json, LocalPlayListNewModel.class);
        // A reply counts as a success only when it parses, has data and carries code 1; any other
        // reply is handled like an empty result.
        if (model != null && model.getData() != null && model.getCode() == 1) {
            logClick("LOCALPLAY");
            renderList(model.format(model.getData()));
            adapter.notifyDataSetChanged();
            if (model.getData().localplayList != null) {
                for (int i = 0; i < model.getData().localplayList.size(); i++) {
                    // Product ids from each successful page build up in filterCategories. They are
                    // cleared only when a reply fails.
                    filterCategories.add(model.getData().localplayList.get(i).productId);
                }
            }

        } else {
            filterCategories.clear();
            handleNoData();
        }
    }

    private void logClick(String lab) {
        Map<String, String> params = new HashMap<String, String>();

        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("sort", sortField);
        params2.put("playMethodTypeIds", playMethodTypeId);
        // Uses the same dynamic destination parameter name as the request, so the statistics event
        // matches the query that was sent.
        params2.put(destinationKey, destinationValue);


        params.put("sk", keyword);
        params.put("lab", lab);
        params.put("pag", pageNo + "");
        params.put("act", sortType);
        StatisticFacade.logEventWithParams(params, "click", "3SouSmda", "filter", params2);

        // Resets the action value after each logged event so one action is reported only once.
        sortType = "0";
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyword", keyword);
        // pageCount carries the size of the last page received (see renderList), not the page
        // number.
        params.put("pageCount", pageOffset + "");
        appendFilterParams(params);
        return params;
    }

    private void renderList(LocalPlayListModel model) {
        List<LocalPlaySearchBean> data = model.getData().getShowList();
        if (data != null && data.size() > 0) {
            // The size of the last page is remembered for getExtraParams.
            pageOffset = data.size();
            recyclerView.setLastPage(model.getData().lastPage);
            if (pageNo == 1) {
                // few results: append a customization entry at the end of the list
                if (data.size() > 0 && data.size() < 5) {
                    LocalPlaySearchBean footerTour = new LocalPlaySearchBean();
                    footerTour.showTour = model.getData().customizationUrl;
                    model.getData().getShowList().add(footerTour);
                    recyclerView.hideLoadMore();
                }
                // The footer is added to the same list before it is handed to the adapter, so the
                // adapter receives it.
                adapter.setLocalPlays(data);
                handleConditions(model);
            } else {
                adapter.getLocalPlays().addAll(data);
            }

            // pageNo is advanced only after a page with data, so an empty reply does not skip a
            // page.
            pageNo++;
        } else {
            handleNoData();
        }
    }

    private void handleConditions(LocalPlayListModel model) {

        // Conditions, the check view and the promotion tag are set up from the first successful
        // first page only. Later refreshes reuse the stored conditionsVOs.
        if (firstLoad) {
            firstLoad = false;
            conditionsVOs = model.getData().getConditionsVOs();
            searchCheckView.setVisibility(View.GONE);
            for (RopGroupbuyQueryConditions vo : conditionsVOs) {
                // Only the condition group labelled as type feeds the check view. If no group has
                // that label, the check view stays hidden.
                if ("类型".equals(vo.getConditionsType())) {
                    conditionProducts = vo.getConditionsList();
                }
            }
            if (conditionProducts != null && conditionProducts.size() > 0) {
                searchCheckView.setProducts(conditionProducts);
                searchCheckView.setVisibility(View.VISIBLE);
            }

            if (model.getData().promoteTag != null) {
                promoteTag = model.getData().promoteTag;
                promoteTagView.setVisibility(View.VISIBLE);
                promoteTagView.bind(promoteTag);
            } else {
                promoteTagView.setVisibility(View.GONE);
            }
        }
        sortTabView.setClickable(true);
        sortTabView.setVisibility(View.VISIBLE);
        // Every first-page load clears the tab view's selected keys and rebuilds its conditions
        // with no preselected products.
        sortTabView.getSelectedKeys().clear();
        sortTabView.setConditions(conditionsVOs, new RopGroupbuyQueryConditionsProd[0]);

    }

    @Override
    public HttpRequestParams createRequestParams(boolean refresh) {
        // filterMap is rebuilt on every request so it lists only the filters currently active.
        filterMap.clear();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("keyword", keyword);
        requestParams.addParam("pageNum", pageNo + "");
        requestParams.addParam("sort", sortField);
        // The page size is fixed at 30 per request.
        requestParams.addParam("pageSize", "30");
        requestParams.addParam("playMethodTypeIds", playMethodTypeId);
        requestParams.addParam(destinationKey, destinationValue);

        // The default PRODUCT_NUMBER sort is not listed as an active filter.
        if (!StringUtils.isEmpty(sortField) && !sortField.equals("PRODUCT_NUMBER")) {
            filterMap.put("综合排序", sortOrder);
        }
        if (!StringUtils.isEmpty(playMethodTypeId)) {
            filterMap.put("类型", typeId);
        }
        if (!StringUtils.isEmpty(destinationValue)) {
            filterMap.put("目的地", destination);
        }
        // The promotion tag is sent only when a tag exists and the user has selected it.
        if (promoteTag != null && promoteTagSelected) {
            requestParams.addParam("promoteTagId", promoteTag.tagId);
        }
        return requestParams;
    }

    /**
     * An empty first page shows the empty view. An empty later page ends paging by marking the
     * list as complete.
     */
    private void handleNoData() {
        if (pageNo == 1) {
            showEmptyView();
        } else {
            recyclerView.setLastPage(true);
        }
    }
}
