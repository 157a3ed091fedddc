/*
 * Loads a paged list of content items for one channel and tag, shows them as list rows, and opens
 * an item's detail on tap. onCreate reads the channel, tag, event id and tab index from the
 * arguments and loads the city selection stored for the channel. onViewCreated attaches the
 * adapter and calls loadData, and loadPage calls it again for the next page using the fragment's
 * own counter. Each response replaces or extends the adapter's items, advances pageNo and, when
 * the host is HolidayNearbyActivity, passes the last-page flag and load completion to its scroll
 * view.
 */
package com.alsaria.route.channel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyItemVo;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.adapter.HolidayNearbyAdapter;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyChanelActFragment extends HolidayNearbyAbstractFragment {

    /**
     * 渠道CODE
     */
    private String channelCode;

    /**
     * 标签代码
     */
    private String tagCode;

    private int tabIndex = 0;

    private CitySelectedModel cityModel;

    private LoadingLayout1 loadingLayout;

    private HolidayNearbyAdapter adapter;

    /**
     * One-based page counter sent as "page". It is set to 1 in onCreate and advances only after a
     * response with at least one Datas entry, so an empty or failed response leaves it unchanged
     * and the same page is asked for again.
     */
    private int pageNo;

    private String eventId;

    /**
     * Holds the isLastPage value of the last non-null Datas entry handled in the most recent
     * response.
     */
    private boolean lastPage;

    /**
     * Rows come from the HolidayNearbyAdapter built in onViewCreated, so this hook returns no
     * layout id and createAdapter returns null.
     */
    @Override
    protected int getItemLayoutId() {
        return 0;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return null;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channelCode = getArguments().getString("channelCode");
            tagCode = getArguments().getString("tagCode");
            eventId = getArguments().getString("eventId");
            tabIndex = getArguments().getInt("tabIndex");
        }
        // Runs after the arguments are read because the stored selection is keyed by channelCode.
        // Its station code goes into every request, so loadData needs a non-null result here.
        cityModel = LocationStore.loadCitySelection(getActivity(), channelCode);
        pageNo = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a LoadingLayout1 or this cast throws ClassCastException.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.holiday_fragment_nearby_list, container, false);
        return loadingLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
        // The adapter outlives the view, so a rebuilt view shows the old items and loadData then
        // asks for the current pageNo, which appends to them if pageNo is past 1.
        if (adapter == null) {
            adapter = new HolidayNearbyAdapter(getActivity(), eventId);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        loadData();
    }

    /**
     * 列表中的Item点击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null row opens nothing and sends no product event, but it is still passed to
            // trackListView.
            if (adapter.getItems().get(position) != null) {
                HybridNavigator.startActivityWithInfo(getActivity(), adapter.getItems().get(position).info, null,
                        "from_nearby");
            	
            	new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ProductClick.getName())
    			.setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName()).setModuleName("底部商品货架")
    			.setProductId(adapter.getItems().get(position).productId).setProductName(adapter.getItems().get(position).title)
    			.setProductPrice(adapter.getItems().get(position).price).setProductTab("热门活动").build().send();
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    /**
     * 获取推荐
     */
    public void loadData() {
        AppLogger.logInfo("ByListFragment getRecommendData csm : " + cityModel.getStationCode());
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", channelCode);
        params.addParam("tagCodes", tagCode);
        params.addParam("stationCode", cityModel.getStationCode());
        params.addIntParam("page", pageNo);
        // Page size is fixed at 10 and sent as a string.
        params.addParam("pageSize", "10");
        ApiCallback callback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                // 所在的Fragment已Stop，则不处理后续逻辑。
                if (isStop) {
                    // A stopped fragment only dismisses the dialog: the items, pageNo and the
                    // scroll view are left untouched.
                    dialogDismiss();
                    return;
                }
                // On page 1 the no-data message is set first as the default. hideLoading below
                // replaces it only when the response holds at least one Datas entry.
                if (pageNo == 1) {
                    loadingLayout.showMessage("抱歉，当前无数据");
                }
                AppLogger.logInfo("ByListFragment response is:" + response);
                // If the response cannot be parsed or holds no Datas, nothing changes except the
                // page-1 message, and finishLoading runs.
                CrumbInfoModel crumbInfoModel = JsonUtils.fromJson(response, CrumbInfoModel.class);
                if (crumbInfoModel != null && crumbInfoModel.getDatas() != null && crumbInfoModel.getDatas().size() > 0) {
                    // Each entry builds its own rows, but only an entry whose tag code equals
                    // tagCode changes the adapter. For example, with entries tagged A and B and
                    // tagCode B, only B's rows are shown, while the last-page flag comes from
                    // whichever entry is handled last. tagCode must be non-null because equals is
                    // called on it.
                    for (int i = 0; i < crumbInfoModel.getDatas().size(); i++) {
                        CrumbInfoModel.Datas datas = crumbInfoModel.getDatas().get(i);
                        if (datas != null) {
                            ArrayList<HolidayNearbyItemVo> result = new ArrayList<HolidayNearbyItemVo>();
                            List<CrumbInfoModel.Info> infos = datas.getInfos();
                            // Each non-null entry is expected to carry a non-null infos list.
                            for (CrumbInfoModel.Info info : infos) {
                                HolidayNearbyItemVo chanel = new HolidayNearbyItemVo();
                                chanel.info = info;
                                chanel.img = info.getLarge_image();
                                chanel.title = info.getTitle();
                                chanel.content = info.getContent();
                                result.add(chanel);
                            }
                            String codes = datas.getTag_code();
                            if (tagCode.equals(codes)) {
                                if (pageNo == 1) {
                                    // Page 1 replaces the items through setItems. Later pages
                                    // append to the list that getItems returns, and
                                    // notifyDataSetChanged then redraws the list.
                                    adapter.setItems(result, true);
                                } else {
                                    adapter.getItems().addAll(result);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            if (getActivity() instanceof HolidayNearbyActivity) {
                                ((HolidayNearbyActivity) getActivity()).getScrollView()
                                .setNoMoreData(datas.isLastPage());
                            }
                            lastPage = datas.isLastPage();
                        }
                        // Sits inside the loop, so it runs once for each entry, including null
                        // ones.
                        loadingLayout.hideLoading();
                    }
                    // Advances once per non-empty response, whether or not any entry's tag
                    // matched.
                    pageNo++;
                }
                finishLoading();
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                finishLoading();
            }
        };
        if (pageNo == 1) {
            // Only page 1 is fetched through the loading layout. Later pages go straight to
            // ApiProvider with the same params and callback.
            loadingLayout.fetchDataWithCache(Urls.UrlEnum.CMS_INFO, params, callback);
        } else {
            ApiProvider.request(getActivity(), Urls.UrlEnum.CMS_INFO, params, callback);
        }
    }

    /**
     * The argument is not used: the page comes from pageNo. Two calls made before a response
     * arrives therefore request the same page.
     */
    @Override
    public void loadPage(int pageNo) {
        loadData();
    }

    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * Both success and failure end here. It dismisses the dialog and, when hosted by
     * HolidayNearbyActivity, tells its scroll view the load has completed.
     */
    private void finishLoading() {
        dialogDismiss();
        if (getActivity() instanceof HolidayNearbyActivity) {
            ((HolidayNearbyActivity) getActivity()).getScrollView().onLoadComplete();
        }
    }
}
