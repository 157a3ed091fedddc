/*
 * Shows a grid of CMS theme entries for one station and channel, and opens a theme's page when it
 * is tapped. onCreate reads stationCode and channelCode from the arguments. onCreateView inflates
 * a LoadingLayout1 that wraps the grid, and onActivityCreated attaches the adapter and click
 * listener before it sends the first request. PageLoadCallback hands the response body to
 * handleResponse, which appends the first data group's infos to the adapter; a network failure
 * shows a toast instead. The page counter is the paging state that requestPage and handleResponse
 * share.
 */
package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.ticket.R;
import com.alsaria.ticket.adapter.ZhuTiYouAdapter;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

public class ZhuTiYouFragment extends LvmmBaseFragment {
    /**
     * 1-based page number sent with each request. handleResponse clears the list only while this
     * is 1, and increments it after any accepted response that has at least one data group.
     */
    private int page = 1;
    private String stationCode;
    String channelCode;
    private GridView gridView;
    LoadingLayout1 loadingLayout;
    ZhuTiYouAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        CmViewTracker.trackView(getActivity(), CmViews.TICKETZHUTIYOU);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments the host activity is finished, and both codes stay null.
        if (arguments == null) {
            getActivity().finish();
            return;
        }
        stationCode = arguments.getString("stationCode");
        channelCode = arguments.getString("channelCode");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to LoadingLayout1 because requestPage posts its request through it, and
        // it also supplies the grid.
        loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.ticket_home_zhutiyou_fragment, null);
        gridView = (GridView) loadingLayout.findViewById(R.id.theme_view);
        return loadingLayout;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after onCreateView, because gridView exists only from then
        // on. It must exist before requestPage, since handleResponse writes into it.
        adapter = new ZhuTiYouAdapter(getActivity());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemClickListener(this));
        requestPage(true);
    }

    /**
     * Asks for up to 50 entries tagged ZTSS on the current page of this station and channel.
     */
    private void requestPage(final boolean isPull) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("stationCode", stationCode);
        requestParams.put("channelCode", channelCode);
        requestParams.put("tagCodes", "ZTSS");
        requestParams.put("pageSize", "50");
        requestParams.put("page", page);

        loadingLayout.postForm(ApiPaths.RequestType.CMS_INFO, requestParams, new PageLoadCallback(this));
    }

    /**
     * Empty bodies, unparseable JSON and any code other than 1 return early, leaving the grid and
     * page unchanged. Only the first data group is shown. Example: on page 1 a response with 12
     * infos clears the list, adds all 12 and moves page to 2.
     */
    public void handleResponse(String response, String url) {
        if (StringUtils.isEmpty(response)) {
            return;
        }
        CrumbInfoModel respon = JsonUtils.fromJson(response, CrumbInfoModel.class);
        if (respon == null) {
            return;
        }
        if (respon.getCode() != 1) {
            return;
        }
        if (page == 1) {
            adapter.getItems().clear();
        }
        if (respon.getDatas() != null&&respon.getDatas().size()>0) {
            if (respon.getDatas().get(0).getInfos() != null&&respon.getDatas().get(0).getInfos().size()>0) {
                adapter.getItems().addAll(respon.getDatas().get(0).getInfos());
                adapter.notifyDataSetChanged();
            }
            // page advances whenever datas is non-empty, even when the first group has no infos to
            // add.
            page++;
        }

    }

    public void showNetworkError(Throwable error) {
        ToastUtil.showTip(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /** A tapped theme opens its page, as the channel's theme row does. */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final ZhuTiYouFragment fragment;

        ItemClickListener(ZhuTiYouFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes adapter.getItems() directly, so the grid is expected to hold no
            // header views.
            HybridNavigator.startActivityWithInfoSimple(fragment.getActivity(), fragment.adapter.getItems().get(position), null);
        }
    }

    /** A page of themes from the CMS. */
    static class PageLoadCallback extends HttpCallback {
        private final ZhuTiYouFragment fragment;

        PageLoadCallback(ZhuTiYouFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            fragment.handleResponse(response, ApiPaths.RequestType.CMS_INFO.getUrl());
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            fragment.showNetworkError(error);
        }
    }
}
