/*
 * Shows a paged, pull-to-refresh grid of destinations for one area identity taken from the
 * fragment arguments. onActivityCreated binds the views, then reads the arguments, finishing the
 * activity when they are missing, and makes the first request through the loading view; later
 * pulls go straight through HttpClient instead. Each response handed to requestFinished is parsed
 * into travelData and merged into destinationList by showResult, which uses pageIndex to choose
 * between replacing and appending and advances it after each usable page. Tapping an item opens
 * the detail screen for that destination.
 */
package com.tellevio.android.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.adapter.DestinationMoreAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多目的地列表
 * 
 */
@NBSInstrumented
public class DestinationMoreFragment extends BaseTravelFragment implements AdapterView.OnItemClickListener, 
    PullToRefreshBase.OnRefreshListener2 {

    /**
     * 根视图
     */
    private View rootView;
    private PullToRefreshScrollView refreshView;

    /**
     * Owned by this fragment and changed in place; the adapter is built on it and
     * notifyDataSetChanged is called after each change.
     */
    private List<TravelList> destinationList;
    
    private TravelJson travelData;

    private DestinationMoreAdapter adapter;
    
    String objectType;
    
    private WrapHeightGridView gridView;
    
    private TextView moreButton;
    
    /**
     * Number of the next page to request; 1 means the next response replaces the list.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size sent with every request.
     */
    private int pageSize = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.destination_more_fragment, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        addContentView(rootView);
        super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are bound before initData, which sets the grid's adapter and fires the first
        // request.
        initViews();
        initData();
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initViews() {
        refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.prsv);
        refreshView.setOnRefreshListener(this);
        gridView = (WrapHeightGridView)rootView.findViewById(R.id.gv);
        gridView.setOnItemClickListener(this);
        moreButton = (TextView) rootView.findViewById(R.id.more);
    }
    
    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments there is no identity to query, so the host activity is closed.
        if(bundle == null){
            getActivity().finish();
            return;
        }
        objectType = bundle.getString(TravelConstant.identityKey);
        destinationList = new ArrayList<TravelList>();
        adapter = new DestinationMoreAdapter(getActivity(), destinationList, "DestinationMore");
        gridView.setAdapter(adapter);
        moreButton.setOnClickListener(new MoreClickListener(this));
        requestData(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 makes the next showResult clear the list before adding the fresh first
        // page.
        pageIndex = 1;
        requestData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When refreshView.isNoMoreData() is true, only refreshView.onRefreshComplete() is called and no page is requested.
        if(this.refreshView.isNoMoreData()){
            this.refreshView.onRefreshComplete();
        } else {
            requestData(false);
        }
    }
    
    /**
     * 网络请求
     */
    private void requestData(boolean useLoadding) {
        RequestParams rp = new RequestParams();
        rp.put("objectType", objectType);
        rp.put("pageIndex", pageIndex);
        rp.put("pageSize", pageSize);
        // The first load goes through loadingLayout; refreshes go through HttpClient with a
        // separate callback.
        if(useLoadding){
            loadingLayout.get(Urls.UrlEnum.TRIP_AREADESTS, rp, new MoreListCallback(this));
        } else {
            HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_AREADESTS, rp, new MoreListRefreshCallback(this));
        }
    }
    
    public void requestFinished(String result) {
        // A response that fails to parse leaves travelData null, which showResult treats as empty.
        travelData = JsonUtils.fromJson(result, TravelJson.class);
        showResult();
    }
    
    private void showResult() {
        if (travelData != null && travelData.code == 1) {
            if (travelData.data != null) {
                // Worked case: a first page of 15 items replaces the list and moves pageIndex to
                // 2; a pull-up then requests page 2, appends it and moves to 3.
                if(travelData.data.list != null && travelData.data.list.size() > 0) {
                    if (pageIndex == 1) {
                        destinationList.clear();
                    }
                    destinationList.addAll(travelData.data.list);
                } else {
                    // An empty first page shows the empty state, calls refreshView.onRefreshComplete() and
                    // returns.
                    if(pageIndex == 1){
                        loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
                        refreshView.onRefreshComplete();
                        return;
                    }
                }
                // An empty later page still advances pageIndex and falls through to the hasNext
                // check.
                pageIndex ++;
                adapter.notifyDataSetChanged();
                // Only the exact string true keeps paging on; null, empty or any other value marks
                // the end of the data.
                if(!TextUtils.isEmpty(travelData.data.hasNext) 
                        && "true".equals(travelData.data.hasNext)){
                    refreshView.setNoMoreData(false);
                } else {
                    refreshView.setNoMoreData(true);
                }
            } else {
                loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
            }
        } else {
            loadingLayout.showEmpty(getResources().getString(R.string.no_list_data));
        }
        // Every path except the empty first page ends the refresh indicator here.
        refreshView.onRefreshComplete();
    }
    
    public void showNetworkError(){
        // refreshView is null if the views were never bound.
        if(refreshView != null){
            refreshView.onRefreshComplete();
        }
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent = new Intent(getActivity(), TravelDetailInfoActivity.class);
        // position indexes destinationList, which backs the grid's adapter.
        intent.putExtra(TravelConstant.destIdKey, destinationList.get(position).destId);
        intent.putExtra(TravelConstant.nameKey, destinationList.get(position).title);
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
