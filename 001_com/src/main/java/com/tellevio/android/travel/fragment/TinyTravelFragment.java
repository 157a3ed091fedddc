/*
 * Shows the travel index feed, a pull-to-refresh list with a banner pager as its header, loaded
 * from TRIP_INDEX six items per page, and a banner fetched from TRIP_INDEX_BANNER through
 * loadBanner. The banner header is created before the list adapter is set. Its auto-scroll follows
 * the fragment's resume, pause and destroy. Index replies go to indexCallback and banner replies
 * to bannerCallback, each created once with this fragment. onDestroy stops and drops the header,
 * and loadBanner rebuilds it when it is missing.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.BaseTravelBannerPagerAdapter;
import com.tellevio.android.travel.adapter.MineTravelAdapter;
import com.tellevio.android.travel.adapter.TinyTravelIndexListViewAdapter;
import com.tellevio.android.travel.bean.TravelIndexBean;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.view.indicator.ViewPagerIndicator;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 热门 结果
 */
public class TinyTravelFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private View rootView = null;
    PullToRefreshListView listView = null; // 列表视图
    /**
     * Declared with the MineTravelAdapter type but holds a TinyTravelIndexListViewAdapter.
     */
    MineTravelAdapter<TravelIndexBean.DataInner> indexAdapter = null; // 适配器
    int pageIndex = 1; // 页码
    /**
     * Null after onDestroy; the lifecycle methods and loadBanner check for that.
     */
    ViewPagerIndicator headerIndicator = null; // 头部
    BaseTravelBannerPagerAdapter<TravelList> bannerAdapter = null; // 头部适配器
    int headerMode = 0; // 头部模式
    private HttpCallback indexCallback=new IndexResponseCallback(this);
    private HttpCallback bannerCallback=new AreaSelectCallback(this);
    /**
     * 构造函数
     */
    public TinyTravelFragment ( ) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView=inflater.inflate(R.layout.fragment_tiny_travel_layout,null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onViewCreated(View view,Bundle savedInstanceState){
        addContentView(rootView);
        initListView(rootView);
        super.onViewCreated(view, savedInstanceState);
    }
    
    /** 初始化视图 **/
    private void initListView(View rootView) {
        listView = ( PullToRefreshListView ) rootView.findViewById( R.id.travelListView );
        // The header is added before setAdapter because older Android ListView versions reject
        // addHeaderView once an adapter is set.
        initBanner();
        listView.setOnRefreshListener(this);
        indexAdapter = new TinyTravelIndexListViewAdapter( getActivity( ) );
        listView.setAdapter( indexAdapter );
        listView.setOnItemClickListener( new IndexItemClickListener( this) );
        // The first page loads behind the loading dialog.
        loadIndex(true);
    }
    
    /** 初始化banner **/
    private void initBanner() {
        headerMode = 2;
        headerIndicator = new ViewPagerIndicator( getActivity( ));
        // Width fills the list; height is TravelUtils.getScaledScreenWidth with factor 0.5,
        // truncated to int, plus one pixel. AbsListView.LayoutParams is used because the view
        // becomes a list header.
        headerIndicator.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ( int ) ( TravelUtils.getScaledScreenWidth(getActivity(),.5f) + 1 ) ) );
        // Adds 15dp of bottom padding below the banner.
        headerIndicator.setPadding( 0, 0, 0, DisplayUtils.dpToPx(15) );
        headerIndicator.styleIndicator( );
        ((ListView)listView.getRefreshableView()).addHeaderView( headerIndicator );
        bannerAdapter = new TravelBannerAdapter( getActivity( ) );
        headerIndicator.setPagerAdapter( bannerAdapter );
    }
    
    /** 加载首页游记结果 **/
    private void loadIndex(boolean isDialog) {
        RequestParams params=new RequestParams();
        params.put("pageIndex", pageIndex+"");
        params.put("pageSize", "6");
        if(isDialog){
            loadingLayout.requestWithLoading(Urls.UrlEnum.TRIP_INDEX, params, indexCallback);
        }else{
            HttpClient.request( getActivity( ),Urls.UrlEnum.TRIP_INDEX , params, indexCallback);
        }
    }
    
    /** 加载广告结果 **/
    final void loadBanner( ) {
        // The banner is only requested while pageIndex is 1, that is, on the first page or after a
        // pull-down.
        if ( this.pageIndex == 1 ) {
            if (headerIndicator == null) {
                initBanner( );
                // Setting the adapter again after adding a new header lets the list pick up that
                // header.
                this.listView.setAdapter( this.indexAdapter );
            }
            RequestParams params=new RequestParams();
            // Fixed object type, object id and identity that select the banner content.
            params.put("objectType", "trip");
            params.put("objectId", "index");
            params.put("identity", "tripfocus");
            // The dialog is shown only when both the list and the banner are empty; otherwise the
            // request is silent, so existing content stays visible.
            if(indexAdapter.getCount()==0&&bannerAdapter.getCount()==0){
                loadingLayout.requestWithLoading(Urls.UrlEnum.TRIP_INDEX_BANNER, params, bannerCallback);
            }else{
                HttpClient.request(getActivity(), Urls.UrlEnum.TRIP_INDEX_BANNER,params, bannerCallback);
            }
        }
    }
    
    @Override
    public void onResume() {
        // Null-guarded because onDestroy clears headerIndicator.
        if (headerIndicator != null) {
            headerIndicator.resumeAutoScroll();
        }
        super.onResume();
    }
    
    @Override
    public void onPause() {
        if (headerIndicator != null) {
            headerIndicator.pauseAutoScroll();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (headerIndicator != null) {
            headerIndicator.stopAutoScroll();
            // Dropping the reference is what makes loadBanner rebuild the header later.
            headerIndicator = null;
        }
        System.gc();
        super.onDestroy();
    }

    /** 下拉刷新 **/
    @Override
    public void onPullDownToRefresh ( PullToRefreshBase<ListView> refreshView ) {
        // Goes back to page 1 and reloads without the dialog.
        pageIndex = 1;
        loadIndex(false);
    }

    /** 加载下一页 **/
    @Override
    public void onPullUpToRefresh ( PullToRefreshBase<ListView> refreshView ) {
        // Requests whatever page pageIndex currently holds; within this class pageIndex is only
        // ever set to 1.
        loadIndex( false );
    }

    /** 广告适配器 **/
    class TravelBannerAdapter extends BaseTravelBannerPagerAdapter<TravelList> {

        /**
         * 构造函数
         */
        TravelBannerAdapter ( Activity context ) {
            super( context );
        }

        /** 处理数据 **/
        @Override
        public void bindViewHolder ( TravelList data, BaseTravelBannerPagerAdapter.ViewHolder holder ) {
            // Loads the item's image, with the cover placeholder drawable as the default.
            TravelUtils.loadImage(holder.image, data.image, R.drawable.coverdefault);
            // The image carries its TravelList as tag and gets a new SendEmailCallback click
            // listener bound to this adapter.
            holder.image.setTag( data );
            holder.image.setOnClickListener(new SendEmailCallback(this));
            holder.bottomLine.setVisibility( View.VISIBLE );
        }
    }
}
