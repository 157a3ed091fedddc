/*
 * Shows a paged grid of content items for the station, channel and tag codes given in the fragment
 * arguments, with pull-down refresh and pull-up paging. The first page loads through the full-page
 * loading layout and later pages through a plain request; both callbacks pass the reply to
 * onRequestFinished or onRequestFailed. The page field is shared state: a pull-down resets it to
 * 1, and each usable reply moves it on by one. Tapping an item opens it with the event id from the
 * arguments.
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
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.tellevio.android.ticket.adapter.ReMaiAdpater;

public class ReMaiFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private ActionBarView actionBar;
    private LoadingLayout1 loadingLayout;
    private PullToRefreshGridView gridRefresh;
    private GridView gridView;
    /**
     * Next page to request, starting at 1.
     */
    private int page = 1;
    private String stationCode, channelCode, tagCodes;
    ReMaiAdpater adapter;
    String eventId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before the action bar is set up; with no arguments the activity is
        // finished and the code fields stay null.
        readArguments();
        setupActionBar();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
            return;
        }

        stationCode = bundle.getString("stationCode");
        channelCode = bundle.getString("channelCode");
        tagCodes = bundle.getString("tagCodes");
        eventId = bundle.getString("eventId");
    }

    private void setupActionBar() {
        actionBar=new ActionBarView((LvmmBaseActivity)getActivity(),true);
        actionBar.init();
        actionBar.getRightView().setVisibility(View.INVISIBLE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v=inflater.inflate(R.layout.remai_layout_fragment,null);
        loadingLayout=(LoadingLayout1)v.findViewById(R.id.loadingLayout);
        gridRefresh=(PullToRefreshGridView)v.findViewById(R.id.pullToRefreshGridView);
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView= (GridView) gridRefresh.getRefreshableView();
        gridRefresh.setOnRefreshListener(this);
        // The adapter also receives the tag codes.
        adapter=new ReMaiAdpater(getActivity(),tagCodes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ListItemClickListener(this));
        requestList(true);
    }

    private void  requestList(boolean flag){
        RequestParams params=new RequestParams();
        params.put("stationCode",stationCode);
        params.put("channelCode", channelCode);
        params.put("tagCodes",tagCodes);
        // Twelve items are asked for per page.
        params.put("pageSize", "12");
        params.put("page", page);
        // Only the first load uses the loading layout; refreshes and next pages use a plain
        // request, so the grid stays visible.
        if(flag){
            loadingLayout.get(ApiPaths.RequestType.CMS_INFO,params, new FirstPageCallback(this));
        }else{
            HttpClient.get(getActivity(), Urls.UrlEnum.CMS_INFO, params, new NextPageCallback(this));
        }
    }

    /**
     * Only a reply with code 1 is used. A page-1 success clears the old items before appending, so
     * after a pull-down the old list stays on screen until the new reply arrives. Only the first
     * data block is read: its tag name becomes the title on page 1, its items are appended, and
     * its isLastPage flag stops further paging. page advances only when the reply has a data
     * block, so an empty reply requests the same page next time.
     */
    public void onRequestFinished(String response) {
        LogUtil.log("ReMaiFragment requestFinished response:"+response);
        if(!StringUtils.isEmpty(response)){
            CrumbInfoModel  model= JsonUtils.fromJson(response,CrumbInfoModel.class);
            if(model!=null&&model.getCode()==1){
                if (page==1){adapter.getInfos().clear();adapter.notifyDataSetChanged();}
                if(model.getDatas()!=null && model.getDatas().size()>0){
                    if(page==1){
                        actionBar.getTitleView().setText(model.getDatas().get(0).getTag_name());
                    }
                    if(model.getDatas().get(0).getInfos()!=null&&model.getDatas().get(0).getInfos().size()>0){
                    adapter.getInfos().addAll(model.getDatas().get(0).getInfos());
                    adapter.notifyDataSetChanged();
                    }
                 page=page+1;
                 gridRefresh.setNoMoreData(model.getDatas().get(0).isLastPage());
                }

            }
        }
        // Runs whether or not the reply was usable, so the refresh indicator is closed in every
        // case.
        gridRefresh.onRefreshComplete();
    }

    public void onRequestFailed(Throwable error) {
        // The grid is null-checked here because a failure may arrive when the grid has not been
        // set.
        if(gridRefresh!=null)gridRefresh.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }



    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
      resetPage();
      requestList(false);

    }

    private void resetPage(){
        page=1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Once the last page has loaded, no request is sent; the pull-up indicator is just closed.
        if (gridRefresh.isNoMoreData())
            gridRefresh.onRefreshComplete();
        else
            requestList(false);
    }


    /** A tapped product opens its page, tracked under the list's event id. */
    static class ListItemClickListener implements AdapterView.OnItemClickListener {
        private final ReMaiFragment fragment;

        ListItemClickListener(ReMaiFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the adapter's item list, so the tapped cell and the item opened
            // stay in step.
            HybridNavigator.startActivityWithInfo(fragment.getActivity(), fragment.adapter.getInfo(position), fragment.eventId, "");
        }
    }

    /** The first page, loaded in the page's loading layout. */
    static class FirstPageCallback extends HttpCallback {
        final ReMaiFragment fragment;

        FirstPageCallback(ReMaiFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(String response) {
            fragment.onRequestFinished(response);
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            fragment.onRequestFailed(error);
        }
    }

    /** A refreshed or next page. */
    static class NextPageCallback extends FirstPageCallback {
        /**
         * Behaves exactly like FirstPageCallback; only its type differs.
         */
        NextPageCallback(ReMaiFragment fragment) {
            super(fragment);
        }
    }
}
