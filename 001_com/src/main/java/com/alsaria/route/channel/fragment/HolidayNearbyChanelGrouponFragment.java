/*
 * Shows a paged list of sale products for the selected city inside a HolidayNearbyActivity, whose
 * scroll view triggers loading more through loadPage. onCreate reads the channel, tag, event id
 * and tab index from the arguments and loads the city saved for that channel. onViewCreated binds
 * the adapter and click listener, then requests the current page. Each successful response maps
 * the sale entries into list items, replaces or appends them depending on the page, and advances
 * pageIndex. After a success or failure, onRequestFinished dismisses the dialog and ends the
 * scroll view's refresh.
 */
package com.alsaria.route.channel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyItemVo;
import com.alsaria.route.bean.HolidaySpecialSaleInfo;
import com.alsaria.route.bean.HolidaySpecialSortModel;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.adapter.HolidayNearbyAdapter;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边游频道 特卖商品列表 Fragment
 */
public class HolidayNearbyChanelGrouponFragment extends HolidayNearbyAbstractFragment {

    private CitySelectedModel citySelected; // 选择的城市信息
    private String channelCode;             // 频道code
    private String tagCode;                 // 标签code
    private String eventId;

    private LoadingLayout1 loadingLayout;   // 主布局
    private HolidayNearbyAdapter adapter;   // 商品列表适配器

    private String groupSiteId;
    private List<HolidaySpecialSaleInfo> productList;
    private int pageIndex;                  // 当前页码
    private boolean noMoreData;             // 是否没有下一页
    private int tabIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
            tabIndex = getArguments().getInt("tabIndex");
        }
        // Read after the arguments so the city is the one stored under this channel's code;
        // fetchRecommendData reads citySelected, so it must be set before the view is created.
        citySelected = LocationStore.loadCitySelection(getActivity(),channelCode);
        // Paging starts at 1; page 1 goes through the loading layout and replaces the adapter's
        // items instead of appending.
        pageIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_fragment_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        WrapHeightListView listView = (WrapHeightListView) v.findViewById(R.id.listview);
        // An existing adapter is kept when the view is recreated, so items already loaded stay
        // attached to the new list view.
        if (adapter == null) {
            adapter = new HolidayNearbyAdapter(getActivity(), eventId);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // Uses the current pageIndex, so after earlier pages have loaded, a recreated view
        // requests the next page rather than page 1.
        fetchRecommendData();
    }

    /**
     * 获取推荐商品列表数据
     */
    public void fetchRecommendData() {
        AppLogger.logInfo("ByListFragment getRecommendData csm : " + citySelected.getStationCode());
        HttpRequestParams params = new HttpRequestParams();
        // stationName is the province name looked up from the city name, while stationCode is the
        // city's own code.
        params.addParam("stationName", LocationStore.findProvinceName(citySelected.getName()));
        params.addParam("stationCode", citySelected.getStationCode());
        params.addIntParam("page", pageIndex);
        // Page size is fixed at 10; whether another page exists comes only from the server's
        // hasNext flag.
        params.addParam("pageSize", "10");

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // When the fragment is stopped only the dialog is dismissed; the list, pageIndex
                // and flags are left as they were, and onRequestFinished is not called.
                if (isStop) {
                    dialogDismiss();
                    return;
                }
                AppLogger.logInfo("ByListFragment response is:" + response);
                HolidaySpecialSortModel specialSortModel = JsonUtils.fromJson(response, HolidaySpecialSortModel.class);
                // Only a response with at least one sale entry counts as a page of data; anything
                // else falls through to the end-of-data branch.
                if (specialSortModel != null && specialSortModel.getSpecialSortData() != null && specialSortModel.getSpecialSortData().getRopGroupbuyList().size() > 0) {
                    ((HolidayNearbyActivity) getActivity()).getScrollView().setNoMoreData(!specialSortModel.getSpecialSortData().hasNext);
                    // Kept alongside the scroll view flag so isNoMoreData can answer without going
                    // through the activity.
                    noMoreData = !specialSortModel.getSpecialSortData().hasNext;
                    productList = specialSortModel.getSpecialSortData().getRopGroupbuyList();
                    groupSiteId = specialSortModel.getSpecialSortData().getGroupSiteId();
                    // Converts each sale entry into the adapter's item type: productName becomes
                    // title, recommandName content, largeImage img and sellPriceYuan price.
                    ArrayList<HolidayNearbyItemVo> list = new ArrayList<HolidayNearbyItemVo>();
                    for (HolidaySpecialSaleInfo specialSaleInfo : productList) {
                        HolidayNearbyItemVo vo = new HolidayNearbyItemVo();
                        vo.productId = specialSaleInfo.productId;
                        vo.suppGoodsId = specialSaleInfo.suppGoodsId;
                        vo.branchType = specialSaleInfo.branchType;
                        vo.title = specialSaleInfo.productName;
                        vo.content = specialSaleInfo.recommandName;
                        vo.img = specialSaleInfo.largeImage;
                        vo.place = specialSaleInfo.departurePlace;
                        vo.price = specialSaleInfo.sellPriceYuan;
                        list.add(vo);
                    }
                    // Example: page 1 with 10 entries sets 10 items; page 2 with 10 more appends
                    // them in place, giving 20 items and pageIndex 3.
                    if (pageIndex == 1) {
                        adapter.setItems(list);
                    } else {
                        adapter.getItems().addAll(list);
                    }
                    // Advances only after a non-empty page, so an empty or failed request leaves
                    // pageIndex as is and the next call asks for the same page again.
                    pageIndex++;
                    adapter.notifyDataSetChanged();
                    loadingLayout.hideLoading();

                } else {
                    // On the first page an empty result clears the list and shows the no-data
                    // message; on later pages the loaded items stay and only the end-of-data flag
                    // is set.
                    if (pageIndex == 1) {
                        adapter.getItems().clear();
                        loadingLayout.showMessage("抱歉，当前无数据");
                    }
                    ((HolidayNearbyActivity) getActivity()).getScrollView().setNoMoreData(true);
                    noMoreData = true;
                }
                onRequestFinished();
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                // A failure changes no list state; only the dialog and the refresh indicator are
                // closed.
                onRequestFinished();
            }
        };
        // The first page is requested through the loading layout so its loading states cover the
        // list area; later pages go straight to ApiProvider and leave the loading layout as it is.
        if (pageIndex == 1) {
            loadingLayout.fetchData(Urls.UrlEnum.SALE_AROUND_INDEX_LIST, params, callback);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.SALE_AROUND_INDEX_LIST, params, callback);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadPage(int loadType) {
        // loadType is not used; every call requests the page held in pageIndex.
        fetchRecommendData();
    }

    /**
     * 列表是否没有下一页数据了
     *
     * @return true-没有更多数据 false-有更多数据
     */
    public boolean isNoMoreData() {
        return noMoreData;
    }

    private void onRequestFinished() {
        dialogDismiss();

        // The refresh is ended only when the host activity is a HolidayNearbyActivity.
        if (getActivity() instanceof HolidayNearbyActivity) {
            ((HolidayNearbyActivity) getActivity()).getScrollView().onRefreshComplete();
        }
    }

    /**
     * The list's layout and adapter come from onViewCreated, not from these hooks.
     */
    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return null;
    }

    // 列表条目点击事件监听
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
            // Every field sent comes from the adapter item at the tapped position; groupSiteId, by
            // contrast, is the one from the most recently loaded page and is shared by all items.
            if(adapter.getItems().get(position) != null){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("productId", adapter.getItems().get(position).productId);
                bundle.putString("suppGoodsId", adapter.getItems().get(position).suppGoodsId);
                bundle.putString("branchType", adapter.getItems().get(position).branchType);
                bundle.putString("groupId", groupSiteId);
                intent.putExtra("bundle", bundle);
                // The detail screen is opened first, then the ProductClick event is sent with the
                // item's id, title and price.
                SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);


                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ProductClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
                        .setModuleName("底部商品货架")
                        .setProductId(adapter.getItems().get(position).productId)
                        .setProductName(adapter.getItems().get(position).title)
                        .setProductPrice(adapter.getItems().get(position).price)
                        .setProductTab("特卖会")
                        .build()
                        .send();
            }
            // The auto-track call runs on every click, including one on a null item.
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

}
