/*
 * Shows a pull-to-refresh grid of destinations found for a place passed in the host activity's
 * intent under "place". The action bar is built first and then the grid. The place's name becomes
 * the title, and its id and name are sent with TRIP_SEARCH_POIS, 21 per page. When the intent
 * carries no place, the title is fixed, no request is made and later pulls just end. Every request
 * shares the single responseCallback.
 */
package com.tellevio.android.travel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.MoreDestinationsAdapter;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshGridView;
import com.alsaria.resource.other.Place;

/**
 * 搜索更多目的地
 */
public class SearchMoreDestinationsFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<GridView> {

    private View rootView = null; // 根视图
    /**
     * Kept as a field because initGrid sets the title after initActionBar has created the bar.
     */
    private ActionBarView actionBar = null; // 标题栏
    PullToRefreshGridView pullGridView = null; // 列表视图
    private GridView gridView = null; // 图视图 
    MoreDestinationsAdapter destAdapter = null; // 目的地适配器
    private Place place = null; // 目的地信息
    int pageIndex = 1; // 页码
    private HttpCallback responseCallback = new DestResponseCallback(this);
    
    /**
     * 构造函数
     */
    public SearchMoreDestinationsFragment ( ) {
        
    }
    
  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
      rootView=inflater.inflate(R.layout.fragment_search_more_des_layout,null);
      return super.onCreateView(inflater, container, savedInstanceState);
  }
    
  @Override
  public void onViewCreated(View view,Bundle savedInstanceState){
      addContentView(rootView);
      // initActionBar must run before initGrid, which writes to actionBar's title view; reversing
      // the calls would reach a null actionBar.
      initActionBar();
      initGrid();
      super.onViewCreated(view, savedInstanceState);
  }
    /** 初始化列表视图 **/
    private void initGrid() {
        pullGridView = ( PullToRefreshGridView ) rootView.findViewById( R.id.pullToRefreshGridView );
        // The adapter and the item-click listener go on the inner grid, while refresh events come
        // from the pull wrapper.
        gridView = ( GridView ) pullGridView.getRefreshableView();
        pullGridView.setOnRefreshListener( this );
        destAdapter = new MoreDestinationsAdapter( getActivity( ) );
        gridView.setAdapter( destAdapter );
        gridView.setOnItemClickListener( new DestItemClickListener(this) );
        // Read from the host activity's intent, not from the fragment arguments.
        this.place = ( Place ) getActivity( ).getIntent( ).getSerializableExtra( "place" );
        if ( this.place != null ) {
        	actionBar.getTitleView().setText(this.place.name);
        	// The first load runs behind the loading dialog, and only when a place exists.
        	loadSearchPois(true);
        } else {
        	actionBar.getTitleView().setText("更多目的地" );
        }
    }

    /** 初始化标题栏 **/
    private void initActionBar() {
        actionBar = new ActionBarView( (LvmmBaseActivity) getActivity( ), true );
        actionBar.getBackView().setOnClickListener(new DestBackClickListener(this));
        // INVISIBLE hides the right view but keeps its space in the bar.
        actionBar.getRightView().setVisibility( View.INVISIBLE );
    }
    /** 加载目的地列表 **/
    private void loadSearchPois(boolean isDialog) {
        // Without a place it only ends the pull, because both place.id and place.name are read.
        if ( place == null ) {
            pullGridView.onRefreshComplete();
            return;
        }
        RequestParams params=new RequestParams();
        params.put("destId", place.id);
        params.put("keyword", place.name);
        // Fixed page size, sent as a string along with the page number.
        params.put("pageSize", "21");
        params.put("pageIndex", pageIndex+"");
        if(isDialog){
            loadingLayout.requestWithLoading(Urls.UrlEnum.TRIP_SEARCH_POIS, params, responseCallback);
        }else{
            HttpClient.request( getActivity( ),Urls.UrlEnum.TRIP_SEARCH_POIS , params, responseCallback);
        }
    }
    /** 下拉刷新 **/
    @Override
    public void onPullDownToRefresh ( PullToRefreshBase<GridView> refreshView ) {
        // Goes back to page 1 and reloads without the dialog.
        pageIndex = 1;
        loadSearchPois(false);
    }

    /** 加载下一页 **/
    @Override
    public void onPullUpToRefresh ( PullToRefreshBase<GridView> refreshView ) {
        // Requests whatever page pageIndex currently holds; within this class pageIndex is only
        // ever set to 1.
        loadSearchPois( false );
    }
}
