/*
 * Shows a two-column paged grid of points of interest for one destination, reusing the
 * destination-more layout with its title bar hidden. The destination id and type come from the
 * fragment arguments and are sent with pageIndex and pageSize on each request. The first page is
 * fetched through the loading layout and pull gestures through ApiProvider. Both share one
 * callback, which parses the response with Gson and passes it to updateList; that fills poiList in
 * place and advances pageIndex. Item clicks open the detail screen for the tapped entry.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailInfoActivity;
import com.alsaria.travelnote.fuck.adapter.TravelCategoryAdapter;
import com.alsaria.travelnote.fuck.bean.TravelJson;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DestinationMorePoiFragment extends BaseTravelFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<MyScrollView> {
    private View rootView;
    private WrapHeightGridView gridView;
    private List<TravelList> poiList;
    private TravelJson travelJson;
    private TravelCategoryAdapter adapter;
    /**
     * Next page to request; incremented after each accepted response and reset to 1 by pull-down.
     */
    private int pageIndex = 1;
    private int pageSize = 10;// 默认分页条数
    private String destId;
    private String destType;
    private PullToRefreshScrollView scrollView;
    private RelativeLayout titleLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.destination_more_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContent(rootView);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initViews();
        initData();
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        gridView = (WrapHeightGridView) rootView.findViewById(R.id.gv);
        // Column count is set in code; the layout is the same one DestinationMoreFragment
        // inflates.
        gridView.setNumColumns(2);
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.prsv);
        scrollView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.title);
    }

    private void initData() {
        Bundle intentExtras = getArguments();
        if (intentExtras == null) {
            getActivity().finish();
        }
        destId = intentExtras.getString(TravelConstant.destIdKey);
        destType = intentExtras.getString(TravelConstant.destTypeKey);
        // The shared layout's title bar is hidden for this list.
        titleLayout.setVisibility(View.GONE);
        poiList = new ArrayList<TravelList>();
        // poiList is handed to the adapter, so updates change it in place and call
        // notifyDataSetChanged.
        adapter = new TravelCategoryAdapter(getActivity(), poiList);
        gridView.setAdapter(adapter);
        requestPois(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Back at page 1, the next accepted non-empty response replaces poiList instead of
        // appending to it.
        pageIndex = 1;
        requestPois(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // Once hasNext has marked the end, the gesture is ended without sending a request.
        if (!scrollView.isNoMoreData()) {
            requestPois(false);
        } else {
            scrollView.onRefreshComplete();
        }
    }

    private void requestPois(boolean isFirstPage) {
        final String destPoisParams = String.format("&destId=%s&destType=%s&pageIndex=%s&pageSize=%s", destId, destType,
                pageIndex, pageSize);
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("destId", destId);
        httpRequestParams.addParam("destType", destType);
        httpRequestParams.addIntParam("pageIndex", pageIndex);
        httpRequestParams.addIntParam("pageSize", pageSize);
        // One callback serves both transports, so the first page and pull gestures are handled the
        // same way.
        ApiCallback apiCallback = new ApiCallback() {

            @Override
            public void onSuccess(String response) {
                AppLogger.logInfo("requestRemainOperateNum:" + response);
                onPoisLoaded(response);
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                onLoadFailed(e);
            }
        };

        if (isFirstPage) {
            // The first page goes through the loading layout's fetchData; later pages go straight
            // to ApiProvider.
            loadingLayout.fetchData(Urls.UrlEnum.TRIP_DEST_POIS, httpRequestParams, apiCallback);
        } else {
            ApiProvider.requestUrl(getActivity(), Urls.UrlEnum.TRIP_DEST_POIS, httpRequestParams, apiCallback);
        }
    }

    public void onPoisLoaded(String response) {
        // Malformed JSON makes Gson throw JsonSyntaxException here instead of returning null.
        Gson gson = new Gson();
        travelJson = gson.fromJson(response, TravelJson.class);
        updateList();
    }

    private void updateList() {
        // An invalid response (null, code other than 1, or no data) only ends the refresh below;
        // no message is shown for it.
        if (travelJson != null && travelJson.code == 1 && travelJson.data != null) {
            if (travelJson.data.list != null && travelJson.data.list.size() > 0) {
                // Page 1 replaces the list and later pages append. Example: ten items on page 1
                // leave pageIndex at 2 for the next pull-up.
                if (pageIndex == 1) {
                    poiList.clear();
                }
                poiList.addAll(travelJson.data.list);
            } else {
                // An empty first page shows the empty message and returns early; an empty later
                // page still advances pageIndex and reads hasNext.
                if (pageIndex == 1) {
                    loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
                    scrollView.onRefreshComplete();
                    return;
                }
            }
            pageIndex++;
            adapter.notifyDataSetChanged();
            // Paging stays open only for the exact string "true".
            if (!TextUtils.isEmpty(travelJson.data.hasNext) && "true".equals(travelJson.data.hasNext)) {
                scrollView.setNoMoreData(false);
            } else {
                scrollView.setNoMoreData(true);
            }
        }
        // Reached on every path that does not return early, so the pull gesture is ended in each
        // of them.
        scrollView.onRefreshComplete();
    }

    public void onLoadFailed(Throwable e) {
        // The refresh is only completed if scrollView has been bound.
        if (scrollView != null) {
            scrollView.onRefreshComplete();
        }
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力\n请稍后再试试吧",
                Toast.LENGTH_SHORT);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
        // Entries are read by id and name here, not destId and title as in the destination grids,
        // yet passed under the same destination id and name keys.
        intent.putExtra(TravelConstant.destIdKey, poiList.get(position).id);
        intent.putExtra(TravelConstant.nameKey, poiList.get(position).name);
        startActivity(intent);

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
