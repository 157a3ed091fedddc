/*
 * Shows holiday search results in one of two layouts, chosen by the shape of each server reply. A
 * grouped reply fills recyclerView3 with category groups. A paged reply fills the inherited
 * recyclerView through itemAdapter and advances pageNo. onCreateView reads the stored city before
 * the first load, and createRequestParams uses it. onDataLoaded records every shown product id in
 * filterCategories. getExtraParams later reports a product count taken from whichever list was
 * loaded last.
 */
package com.alsaria.search.fragment.holiday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.search.R;
import com.alsaria.search.activity.holiday.HolidayAbroadListActivity;
import com.alsaria.search.adapter.holiday.ListRecommendAdapter2;
import com.alsaria.search.adapter.holiday.RecommendItemAdapter;
import com.alsaria.search.bean.RecommendListModel;
import com.alsaria.search.bean.RecommendSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendListFragment2 extends BaseSearchListFragment {
    /**
     * Product list from the most recent paged reply, after brand tickets were inserted into it;
     * getExtraParams only counts it when groupList is empty.
     */
    private List<RecommendSearchBean.RecommendProductBean> pagedList;
    /**
     * The same list object as the reply's groupList, holding any "ALL" ad group at the front, the
     * "BOTTOM" entry and the "HENGDIAN" groups. Click positions from recommendAdapter index
     * straight into it.
     */
    private List<RecommendSearchBean> groupList;
    private ListRecommendAdapter2 recommendAdapter;
    private RecommendItemAdapter itemAdapter;
    private RecyclerView recyclerView3;
    //品牌门票集合
    private List<RecommendSearchBean.RecommendProductBean> brandTicketList;
    /**
     * Kept between calls: only the branches of getExtraParams that see a non-empty list reset it,
     * so otherwise the last count is reported again.
     */
    private int productCount;
    /**
     * Read once here from LocationStore; createRequestParams dereferences it, so it must be set
     * before any request is built.
     */
    private CitySelectedModel selectedCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before the super call so the base class runs with this layout.
        // selectedCity and request are set before loadData, so the first request has what it
        // needs.
        rootView = inflater.inflate(R.layout.fragment_recommend_2_list, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        request = Urls.UrlEnum.HOLIDAY_SEARCH_COMPREHENSIVE;
        selectedCity = LocationStore.loadRootCitySelection(getActivity());
        initViews(rootView);
        loadData(null, true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化UI
     */
    public void initViews(View view) {
        // recyclerView3 shows the grouped result, while the inherited recyclerView (set up below)
        // shows the paged one; onDataLoaded toggles which is visible.
        recyclerView3 = (RecyclerView) view.findViewById(R.id.rvRecommend);
        recommendAdapter = new ListRecommendAdapter2(getContext(), 0);
        recyclerView3.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView3.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                // The host must be a HolidayAbroadListActivity; a tapped group switches the
                // activity to the tab matching that group's category code.
                RecommendSearchBean bean = groupList.get(position);
                ((HolidayAbroadListActivity) getActivity()).selectTabByCode(bean.category);

            }
        });
        recyclerView3.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = layoutManager.findFirstVisibleItemPosition();
                // The activity's back-to-top button appears once the first visible row is at index
                // 2 or later, and showBackToTop mirrors that state.
                if (pos >= 2) {
                    ((HolidayAbroadListActivity) (getActivity())).topButton.setVisibility(View.VISIBLE);
                    showBackToTop = true;
                } else {
                    ((HolidayAbroadListActivity) (getActivity())).topButton.setVisibility(View.GONE);
                    showBackToTop = false;
                }
            }
        });
        itemAdapter = new RecommendItemAdapter(getContext(), true);
        recyclerView.setAdapter(itemAdapter);
    }

    @Override
    public void scrollToTop() {
        showBackToTop = false;
        // Scrolls whichever list onDataLoaded last made visible.
        if (recyclerView3.getVisibility() == View.VISIBLE) {
            recyclerView3.smoothScrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDataLoaded(String data) {
        RecommendListModel recommendListModel = JsonUtils.fromJson(data, RecommendListModel.class);
        if (recommendListModel != null && recommendListModel.data != null) {
            List<RecommendSearchBean> groundList = recommendListModel.data.groupList;
            // A non-null groupList selects grouped mode; otherwise the reply is treated as one
            // page of a flat list.
            if (groundList != null) {
                springView.setVisibility(View.GONE);
                recyclerView3.setVisibility(View.VISIBLE);
                // Ads become a synthetic "ALL" group placed first, so group positions shift by one
                // when ads are present.
                if (recommendListModel.data.adList != null && recommendListModel.data.adList.size() > 0) {
                    RecommendSearchBean bean = new RecommendSearchBean();
                    bean.productList = recommendListModel.data.adList;
                    bean.mainTitle = recommendListModel.data.adTitle;
                    bean.category = "ALL";
                    recommendListModel.data.groupList.add(0, bean);
                }
                groupList = recommendListModel.data.groupList;
                //把 品牌门票插入groupList中
                brandTicketList = recommendListModel.data.brandTicketList;
                RecommendSearchBean bean = new RecommendSearchBean();
                // A "BOTTOM" entry with no products always ends the group list; brand tickets are
                // placed relative to it.
                bean.category = "BOTTOM";
                groupList.add(bean);
                if (brandTicketList != null && !brandTicketList.isEmpty()) {
                    for (RecommendSearchBean.RecommendProductBean bean1 : brandTicketList) {
                        RecommendSearchBean bean2 = new RecommendSearchBean();
                        bean2.category = "HENGDIAN";
                        bean2.productList = new ArrayList<>();
                        bean2.productList.add(bean1);

                        // sort is a 1-based target position and must parse as an integer of at
                        // least 1. Example: with 5 entries including BOTTOM, sort 3 inserts at
                        // index 2, while sort 9 inserts at index 4, just before BOTTOM.
                        if (Integer.parseInt(bean1.sort) > groupList.size()) {
                            groupList.add(groupList.size() - 1, bean2);
                        } else {
                            groupList.add(Integer.parseInt(bean1.sort) - 1, bean2);
                        }
                    }
                }

                recommendAdapter.replaceAll2(groupList);
                recommendAdapter.notifyDataSetChanged();
                // Because groupList is this same list object, the loop also covers the ad and
                // brand ticket groups; BOTTOM has no productList and is skipped.
                for (int i = 0; i < recommendListModel.data.groupList.size(); i++) {
                    RecommendSearchBean recommendSearchBean = recommendListModel.data.groupList.get(i);
                    if (null != recommendSearchBean && recommendSearchBean.productList != null) {
                        for (int j = 0; j < recommendSearchBean.productList.size(); j++) {
                            filterCategories.add(recommendSearchBean.productList.get(j).productId);
                        }
                    }
                }
            } else {
                List<RecommendSearchBean.RecommendProductBean> newList = recommendListModel.data.pagedList;
                if (newList != null && newList.size() > 0) {
                    springView.setVisibility(View.VISIBLE);
                    // Only non-empty pages switch the view to the paged list; an empty first page
                    // changes nothing.
                    pagedList = recommendListModel.data.pagedList;
                    recyclerView3.setVisibility(View.GONE);
                    if (pageNo == 1) {
                        if (recommendListModel.data.brandTicketList != null && !recommendListModel.data.brandTicketList.isEmpty()) {
                            for (RecommendSearchBean.RecommendProductBean bean : recommendListModel.data.brandTicketList) {
                                bean.productBelong = "HENGDIAN";
                                // A sort beyond the page size goes to size-1, just before the
                                // page's last product, not after it. Example: with 30 products,
                                // sort 40 lands at index 29, while sort 5 lands at index 4.
                                if (Integer.parseInt(bean.sort) > recommendListModel.data.pagedList.size()) {
                                    recommendListModel.data.pagedList.add(recommendListModel.data.pagedList.size() - 1, bean);
                                } else {
                                    recommendListModel.data.pagedList.add(Integer.parseInt(bean.sort) - 1, bean);
                                }
                            }
                        }
                        // Page 1 replaces the adapter's products; later pages are appended below.
                        // Brand tickets are inserted into every page that returns them.
                        itemAdapter.setProductList(recommendListModel.data.pagedList);
                    } else {
                        if (recommendListModel.data.brandTicketList != null && !recommendListModel.data.brandTicketList.isEmpty()) {
                            for (RecommendSearchBean.RecommendProductBean bean : recommendListModel.data.brandTicketList) {
                                bean.productBelong = "HENGDIAN";
                                if (Integer.parseInt(bean.sort) > recommendListModel.data.pagedList.size()) {
                                    recommendListModel.data.pagedList.add(recommendListModel.data.pagedList.size() - 1, bean);
                                } else {
                                    recommendListModel.data.pagedList.add(Integer.parseInt(bean.sort) - 1, bean);
                                }
                            }
                        }
                        itemAdapter.productList.addAll(recommendListModel.data.pagedList);
                    }
                    // pageNo advances only after a non-empty page, so the next createRequestParams
                    // asks for the following page.
                    pageNo++;
                    hasMore = true;
                    recyclerView.setNoMoreData(false);
                    for (int i = 0; i < recommendListModel.data.pagedList.size(); i++) {
                        // Ids come from the page after insertion, so brand tickets are recorded
                        // too.
                        filterCategories.add(recommendListModel.data.pagedList.get(i).productId);
                    }
                } else if (pageNo > 1) {
                    // An empty later page ends the list.
                    hasMore = false;
                    recyclerView.setNoMoreData(true);
                }
            }
        }
    }


    @Override
    public HttpRequestParams createRequestParams(boolean isRefresh) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("keyword", this.keyword);
        // baseId comes from the city cached at view creation, while the inStation check below
        // reads the stored selection again.
        params.addParam("baseId", selectedCity.getFromDestId());
        params.addBooleanParam("homeSearch", isHomeSearch);
        params.addParam("pageNum", pageNo + "");
        // pageSize is fixed at 30 and pageNum is the page about to load.
        params.addParam("pageSize", "30");
        String bdMapCity = LocationStore.loadRootCitySelection(activity).getName();
        // inStation is true only when the located city name equals the selected root city name.
        if (LocationStore.loadLocation(activity).city.equals(bdMapCity)) {
            params.addBooleanParam("inStation", true);
        } else {
            params.addBooleanParam("inStation", false);
        }
        return params;
    }

    @Override
    public Map<String, String> getExtraParams() {
        Map<String, String> conditionParams = new HashMap<String, String>();
        conditionParams.put("keyword", keyword);
        String filterStr = "";
        conditionParams.put("filterDetail", filterStr);
        if (StringUtils.isEmpty(filterStr)) {
            conditionParams.put("filtered", "false");
        } else {
            conditionParams.put("filtered", "true");
        }
        // In grouped mode the count sums products over all groups, including the ad and brand
        // ticket groups. Example: groups holding 3, 2 and no products give 5.
        if (groupList != null && groupList.size() > 0) {
            productCount=0;
            for (int i=0; i < groupList.size(); i++) {
                List<RecommendSearchBean.RecommendProductBean> productBeanList = groupList.get(i).productList;
                if (productBeanList != null && productBeanList.size() > 0) {
                    StringBuffer productIds = new StringBuffer();
                    for (int j = 0; j < productBeanList.size(); j++) {
                        productIds.append(productBeanList.get(j).productId);
                        if (j < productBeanList.size() - 1) {
                            productIds.append(",");
                        }
                        productCount++;
                    }
                }
            }
        }else if(pagedList != null && pagedList.size() > 0){
            // In paged mode the count is the size of the last loaded page, not the running total
            // shown in the list.
            productCount=pagedList.size();
        }

        conditionParams.put("pageCount",productCount + "");
        return conditionParams;
    }
}
