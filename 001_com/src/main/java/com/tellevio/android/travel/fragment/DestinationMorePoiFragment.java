/*
 * Shows a two-column, pull-to-refresh grid of the points of interest for one destination, paged
 * from the TRIP_DEST_POIS request. The destination id and type come from the fragment arguments,
 * and without arguments the host activity is finished. The first load goes through the inherited
 * loadingLayout with a dialog, while pull-down and pull-up loads request silently; pull-down first
 * resets pageIndex to 1. A reply string given to requestFinished is parsed and merged into
 * poiList, which the grid adapter shares. pageIndex and the scroll view's no-more-data flag then
 * decide what the next pull-up does, and a grid tap opens the detail activity for the tapped
 * entry.
 */
package com.tellevio.android.travel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.adapter.TravelDetailiInfoTravelToItemAdapter;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.google.gson.Gson;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地更多景点
 */
@NBSInstrumented
public class DestinationMorePoiFragment extends BaseTravelFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<MyScrollView>
{

    private View rootView;
    private WrapHeightGridView gridView;
    private RelativeLayout titleLayout;
    /**
     * Page number sent with the next request. It starts at 1 and goes back to 1 on pull-down. It
     * moves up by one after each code-1 reply whose data is not null, unless page 1 comes back
     * empty.
     */
    private int pageIndex = 1;
    /**
     * Fixed page size, sent with every request.
     */
    private int pageSize = 10;
    
    private String destType;
    private String destId;
    
    private TravelJson travelJson;
    
    /**
     * Shared by reference with poiAdapter, so it is changed in place and never replaced;
     * onItemClick indexes it by grid position.
     */
    private List<TravelList> poiList; 
    private PullToRefreshScrollView scrollView;
    private TravelDetailiInfoTravelToItemAdapter poiAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
    	// The inflated root is not returned here; it is placed inside the base layout only in
    	// onViewCreated through addContentView.
    	rootView=inflater.inflate(R.layout.destination_more_fragment,null);
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
    	addContentView(rootView);
    	super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated ( Bundle savedInstanceState )
    {
        // Views must be looked up before initData, which hides titleLayout and sets the grid
        // adapter.
        initViews();
        initData();
        super.onActivityCreated( savedInstanceState );
    }
    
    /**
     * 初始化视图
     */
    private void initViews()
    {
    	gridView=(WrapHeightGridView) rootView.findViewById(R.id.gv);
        gridView.setNumColumns(2);
        scrollView = (PullToRefreshScrollView) rootView.findViewById( R.id.prsv );
        scrollView.setOnRefreshListener( this );
        gridView.setOnItemClickListener(this);
        titleLayout=(RelativeLayout)rootView.findViewById(R.id.title);
    }
    
    
    /**
     * 初始化数据
     */
    private void initData()
    {
        Bundle bunlde=getArguments();
        if(bunlde==null)
        {
            // Without arguments there is no destination to query, so the activity is closed and
            // nothing else is set up.
            getActivity().finish();
            return;
        }
        destId=bunlde.getString(TravelConstant.destIdKey);
        destType=bunlde.getString(TravelConstant.destTypeKey);
        titleLayout.setVisibility(View.GONE);
        poiList=new ArrayList<TravelList>();
        poiAdapter=new TravelDetailiInfoTravelToItemAdapter(getActivity(), poiList);
        gridView.setAdapter(poiAdapter);
        // Passing true makes the first page load behind the loading layout's dialog.
        loadPois(true);
    }
    
    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0) {
        // Resetting to 1 makes updatePois clear poiList before adding the reply, so a refresh
        // replaces the list rather than appending to it.
        pageIndex=1;
        loadPois(false);
    } 

    /**
     * 上拉加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {
        // A request is made only when scrollView.isNoMoreData() returns false. Otherwise only scrollView.onRefreshComplete()
        // is called.
        if(!scrollView.isNoMoreData())
        {
            loadPois(false);
        }
        else
        {
            scrollView.onRefreshComplete();
        }
    }
    
    private void loadPois(boolean isShowDialog)
    {
        String urlStr =String.format("&destId=%s&destType=%s&pageIndex=%s&pageSize=%s",destId,destType,pageIndex,pageSize);
        RequestParams params=new RequestParams();
        params.put("destId", destId);
        params.put("destType", destType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        HttpCallback callback=new PoiCallback(this);
        // Only the initial load uses loadingLayout; pull loads use plain HttpClient, so the pull
        // indicator is their only feedback.
        if(isShowDialog)
        {
            loadingLayout.requestWithLoading( Urls.UrlEnum.TRIP_DEST_POIS, params, callback);
        }
        else
        {
            HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_DEST_POIS,params, callback);
        }
       
       
    }
    
    public void requestFinished(String str)
    {
        Gson gson=new Gson();
        // gson is a freshly created Gson, so the instanceof test is true and parsing always goes
        // through the instrumentation helper's fromJson.
        travelJson=(TravelJson) (!(gson instanceof Gson) ? gson.fromJson(str, TravelJson.class)
                : NBSGsonInstrumentation.fromJson((Gson) gson, str, TravelJson.class));
        // updatePois reads the travelJson field, so the field must be set before the call.
        updatePois();
    }
    
    private void updatePois()
    {
        // Only a non-null reply with code 1 and non-null data touches the list, pageIndex or load
        // state. Any other reply falls through to the final scrollView.onRefreshComplete().
        if(travelJson!=null)
        {
            if(travelJson.code==1)
            {
                if(travelJson.data!=null)
                {
                    if(travelJson.data.list!=null&&travelJson.data.list.size()>0)
                    {
                        // Example: page 1 with 10 items clears the list, adds 10 and moves
                        // pageIndex to 2; a later pull-up with 10 more appends them, giving 20
                        // items and pageIndex 3.
                        if(pageIndex==1)
                        {
                            poiList.clear();
                        }
                        poiList.addAll(travelJson.data.list);
                    }
                    else
                    {
                        // A later page with an empty list adds nothing but still falls through, so
                        // pageIndex advances and hasNext is read again.
                        if(pageIndex==1)
                        {
                            // An empty page 1 shows the no-data message and returns early.
                            // pageIndex stays 1, and scrollView.onRefreshComplete() is called here before returning.
                            loadingLayout.showMessage(getResources().getString(R.string.no_list_data));
                            scrollView.onRefreshComplete();
                            return ;
                        }
                    }
                    pageIndex++;
                    poiAdapter.notifyDataSetChanged();
                    // Only the exact string "true" keeps pull-up loading enabled; null, empty or
                    // any other value marks that there is no more data.
                    if(!TextUtils.isEmpty(travelJson.data.hasNext)&&"true".equals(travelJson.data.hasNext))
                    {
                        scrollView.setNoMoreData(false);
                    }
                    else 
                    {
                        scrollView.setNoMoreData(true);
                    }
                    
                }
            }
        }
        // Ends the pull indicator on every path except the empty-first-page return, which ends it
        // itself.
        scrollView.onRefreshComplete();
    }
    
    public void requestFailure(Throwable arg0) 
    {
        // scrollView is assigned in initViews; the check covers a failure that arrives before
        // that.
        if(scrollView!=null)
        {
            scrollView.onRefreshComplete();
        }
        // Shows a fixed failure toast; poiList and pageIndex are left as they were, so a retry
        // asks for the same page.
        ToastUtil.showToast(getActivity(),R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /**
     * 目的地的景点信息
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
    {
        // Enter and exit tracing calls wrap the whole handler.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Intent intent=new Intent(getActivity(),TravelDetailInfoActivity.class);
        // The grid has no header, so position indexes poiList directly; the id goes under
        // destIdKey and the name under nameKey.
        intent.putExtra(TravelConstant.destIdKey, poiList.get(position).id);
        intent.putExtra(TravelConstant.nameKey, poiList.get(position).name);
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
    
    
}
