/*
 * Drives a home screen list of recommended focus items with pull-to-refresh, backed by an offline
 * cache that holds the reply JSON and a version string. onCreateView wires the header click
 * listeners and fills the adapter from the cached JSON. onResume and pull-down then either request
 * page one directly or, when a cached version exists, first send a version check. requestFinished
 * handles both kinds of reply, telling them apart by isGetVersion. It either re-requests page one,
 * replaces the cache with page one, or appends a later page to the cache and the adapter.
 * currentPage, lastPage and isGetVersion are shared by these callbacks and are read when each
 * reply arrives.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tellevio.android.R;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.tellevio.android.Utils.FileUtil;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.FreedomWalkerActivity;
import com.tellevio.android.activity.GrouponActivity;
import com.tellevio.android.activity.MineHistoryActivity;
import com.tellevio.android.activity.RaidersActivity;
import com.tellevio.android.activity.SensorShakeActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.adapter.IndexFocusListAdapter;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.model.FocusPageInfo;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 */
public class IndexFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2
{

    /**
     * Action bar custom view and DISPLAY_SHOW_CUSTOM state as found at view creation, restored in
     * onDetach.
     */
    private View customActionBarView;
    private boolean displayShowCustomEnabled;
    GrouponFragment grouponFragment = new GrouponFragment();
    /**
     * Next page number to request; showFocusData advances it by the number of data blocks shown,
     * requestFinished by one per appended page.
     */
    private int currentPage = 1;
    int index;
    private IndexFocusListAdapter focusAdapter;
    private LoadingLayout loadingLayout;
    /**
     * Last-page flag handed to refreshListView after each reply, so the list knows whether more
     * pages can be pulled up.
     */
    private boolean lastPage;
    /**
     * True while the outstanding request is a version check, so requestFinished reads versionData
     * instead of list data.
     */
    private boolean isGetVersion = false; //是否为获取版本号
    /**
     * cachedVersion is read from the cache just before a version check and compared with the
     * version in the reply.
     */
    private String version, cachedVersion;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    LinearLayout rootView;
    private ImageView firstFocusImage, secondFocusImage;
    private Animation firstImageAnimation, secondImageAnimation;

    /**
     * Builds the full image URL of every item currently in the adapter by prefixing a fixed image
     * host to recommendImageUrl, and hands that list with the key "index" to ImageCache.clear.
     */
    private void clearFocusImageCache(){
        List<FocusPageInfo.FocusInfo> focusInfoList = focusAdapter.getFocusInfos();
        List<String> cacheList = new ArrayList<String>();

        for(FocusPageInfo.FocusInfo f : focusInfoList){
            String url = "http://pic.alsaria.com" + f.recommendImageUrl;
            cacheList.add(url);
        }
        ImageCache.getInstance().clear("index", cacheList);
    }

    /**
     * Replaces the adapter's items with all data blocks of the reply. When called from
     * onCreateView with cached data, it already moves currentPage past the cached pages.
     */
    private void showFocusData(String result){
        FocusPageInfo info = FocusPageInfo.parseFromJson(result);

        // Each data block is one page, so a cache built from three pages fills the adapter with
        // the items of all three blocks in order.
        if(info.focusDatas.size() > 0){
            //设置Adatper的数据
            focusAdapter.setFocusInfos(info.focusDatas.get(0).focusInfo);
            // Appends to the list returned by getFocusInfos, relying on it being the adapter's own
            // list.
            for(int i = 1; i < info.focusDatas.size(); i++)
                focusAdapter.getFocusInfos().addAll(info.focusDatas.get(i).focusInfo);
            focusAdapter.notifyDataSetChanged();

            refreshListView.onRefreshComplete();
            lastPage = info.focusDatas.get(info.focusDatas.size() - 1).isLastPage;
            // Example: starting at 1 with three cached blocks, currentPage becomes 4, and lastPage
            // is taken from the third block.
            currentPage += info.focusDatas.size();
        }
        else{
            // With no blocks the list is emptied and marked as the last page, so pull-up issues no
            // further request.
            focusAdapter.getFocusInfos().clear();;
            focusAdapter.notifyDataSetChanged();

            lastPage = true;
        }
        refreshListView.setLastPage(lastPage);
        // Runs after every display, including the empty case, where the adapter list is already
        // cleared.
        clearFocusImageCache();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (LinearLayout) inflater.inflate(R.layout.home_bottom, container, false);

        // The ANDS of getDisplayOptions with DISPLAY_SHOW_CUSTOM is nonzero only when that bit is
        // set; both values are saved before anything else can change the action bar.
        SherlockFragmentActivity sherlockActivity = (SherlockFragmentActivity) getActivity();
        customActionBarView = sherlockActivity.getSupportActionBar().getCustomView();
        displayShowCustomEnabled = (sherlockActivity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;

        // Schedules a DelayedStartTask on the root view's queue 16 ms after creation.
        rootView.postDelayed(new DelayedStartTask(this), 16);

        refreshListView = (PullToRefreshListView)rootView.findViewById(R.id.index_focus_pullToRefresh_listView);
        refreshListView.setOnRefreshListener(this);
        listView = (ListView)refreshListView.getRefreshableView();
        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.loading);
        //隐藏滚动条
        listView.setVerticalScrollBarEnabled(false);
        // The adapter outlives view recreation, so items already loaded stay in it.
        if(focusAdapter == null){
            focusAdapter = new IndexFocusListAdapter(getActivity());
        }
        // Reset before the cached data is shown, because showFocusData adds the cached page count
        // to this value.
        listView.setAdapter(focusAdapter);

        //初始当前页为第一页
        currentPage = 1;

        /**
         * ListView HeaderView
         */
        LinearLayout headerView = (LinearLayout)inflater.inflate(R.layout.index_listview_header,null);
        //设置 限时特卖，热销排行
        String city = LvmmBusiness.getLocationInfo(getActivity()).getCity();

        // The one-argument URLEncoder.encode uses the platform default charset for the city name.
        String url = "http://api3g.alsaria.com/clutter/mobile/recommend/sell.do?city="+URLEncoder.encode(city);
        // The title given here also selects the event code in OpenWebViewListener, so it must
        // match the string tested there.
        headerView.findViewById(R.id.index_focus_listivew_header_sale).setOnClickListener(new OpenWebViewListener(this, "限时特卖", url));
        
        String hot = "http://api3g.alsaria.com/clutter/mobile/recommend/hot.do?city="+URLEncoder.encode(city);
        // Kept in fields so onResume can start their animations.
        firstFocusImage=(ImageView)headerView.findViewById(R.id.index_focus_listivew_header_hot_one);
        secondFocusImage=(ImageView)headerView.findViewById(R.id.index_focus_listivew_header_hot_two);
	     headerView.findViewById(R.id.index_focus_listivew_header_hot).setOnClickListener(new OpenWebViewListener(this, "热销排行", hot));   
        //设置摇一摇
        RelativeLayout shakeLayout = (RelativeLayout)headerView.findViewById(R.id.index_focus_listview_header_shake);
        shakeLayout.setOnClickListener(new OpenShakeListener(this));
        
        // 设置抢地攻略
      headerView.findViewById(R.id.index_focus_listview_header_tactic).setOnClickListener(new OpenTacticListener(this));

        // The header is given to the adapter rather than added to the ListView with addHeaderView.
        focusAdapter.setHeaderView(headerView);

        //读入首页数据缓存 
        String result = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA.name());
        // A null or whitespace-only cache entry is skipped; otherwise the cached pages are shown
        // before any network reply and move currentPage past them.
        if(result != null && result.trim().length() > 0){
            showFocusData(result);
        }
        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Puts back the action bar custom view and flag captured in onCreateView before the
        // fragment leaves the activity.
        SherlockFragmentActivity sherlockActivity = (SherlockFragmentActivity) getActivity();
        sherlockActivity.getSupportActionBar().setCustomView(customActionBarView);
        sherlockActivity.getSupportActionBar().setDisplayShowCustomEnabled(displayShowCustomEnabled);
        super.onDetach();
    }

    /** 
     * 下拉刷新事件监听； 
     *  
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        //判断是否有版本号缓存
        cachedVersion = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA_VERSION.name());
        // Without a cached version the list is fetched from page one, and currentPage is reset so
        // requestFinished treats the reply as page one and replaces the cache.
        if(cachedVersion == null || cachedVersion.trim().length() == 0){
            //无版本号缓存去获取数据
            isGetVersion = false;
            //初始下拉刷新当前为第一页
            currentPage = 1;
            String page = "&page=" + currentPage;
            HttpUtils.getInstance().doGet(null, "api.com.recommend.getFocusRecommend", 0, page, IndexFragment.this);

        }else{
            //有版本号缓存则检查是否需要并更新
            isGetVersion = true;
            // With a cached version only a check is sent; the data is refetched in requestFinished
            // if the server's version differs.
            String checkVersion = "&checkVersion=true";
            HttpUtils.getInstance().doGet(null, "api.com.recommend.getFocusRecommend", 0, checkVersion, IndexFragment.this);
        }
    }

    /** 
     * 上拉加载数据监听 
     *  
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ensures the reply is handled as list data, not as a version check.
        isGetVersion = false;
        FocusPageInfo info = FocusPageInfo.parseFromJson(CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA.name()));
        // No parsable cache means nothing to page from, so the refresh indicator is closed and no
        // request is made.
        if(info == null || info.focusDatas == null) { refreshListView.onRefreshComplete(); return; }
        // Reads the flag from the first cached block; requestFinished sets every block's flag once
        // the last page arrives, so block 0 reflects the end.
        lastPage = info.focusDatas.get(0).isLastPage;

        if(!lastPage){
            // currentPage already points past the pages in the cache, so this asks for the next
            // unseen page.
            String page = "page=" + currentPage;
            HttpUtils.getInstance().doGet(null, "api.com.recommend.getFocusRecommend", 0, page, IndexFragment.this);
        }
    }

    @Override
    public void onResume()
    {
        M.eb(getActivity(), "H001");
        super.onResume();


        //判断是否有版本号缓存
        cachedVersion = CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA_VERSION.name());
        // Same choice as pull-down, but the first load goes through the loading layout and
        // currentPage keeps the value onCreateView left.
        if(cachedVersion == null || cachedVersion.trim().length() == 0){
            //无版本号缓存去获取数据
            isGetVersion = false;
            String page = "&page=" + currentPage;
            loadingLayout.requestGetWithUrl(null, "api.com.recommend.getFocusRecommend", 0, page, IndexFragment.this);

        }else{
            //有版本号缓存则检查是否需要并更新
            isGetVersion = true;
            // The resume check also sends page=1 alongside checkVersion=true.
            String checkVersion = "&checkVersion=true&page="+ 1;
            HttpUtils.getInstance().doGet(null, "api.com.recommend.getFocusRecommend", 0, checkVersion, IndexFragment.this);
        }
        
        //首页“热销排行”动画
        if(firstImageAnimation==null){
        // Each animation is loaded once by its resource id and reused on later resumes.
        firstImageAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968608);
        }
        // The header images are null until onCreateView has run, hence the checks.
        if (firstFocusImage!=null) {
        	firstFocusImage.startAnimation(firstImageAnimation);
		}
        if(secondImageAnimation==null){
        secondImageAnimation = AnimationUtils.loadAnimation(getActivity(), 2130968607);
        }
        if (secondFocusImage!=null) {
        	secondFocusImage.startAnimation(secondImageAnimation);
		}
    }

    @Override
    public void onStop()
    {
        M.ee(getActivity(), "H001");
        super.onStop();
    }
    

    public void requestFailure(Throwable error, String content)
    {
        // Closes the refresh indicator so a failed pull does not leave it spinning, then shows a
        // fixed "network is poor, try again later" toast.
        error.printStackTrace();
        refreshListView.onRefreshComplete();
        NetworkUtils.isNetworkAvailable(getActivity());
        Utils.showToast(getActivity(), R.drawable.icon_shakefailure, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    public void requestFinished(String result, String content)
    {

        // Writes the raw reply to the file "indexfragmet" before it is parsed.
        FileUtil.saveFile("indexfragmet",result);
        FocusPageInfo info = FocusPageInfo.parseFromJson(result);
        S.p("isGetVersion is:" + isGetVersion);

        //判断接口返回标注是否成功
        if(info.code.equals("1")){
            if(isGetVersion){

                // In a version-check reply the version sits under versionData, unlike data
                // replies, which carry it at the top level.
                version = info.versionData.version;
                S.p("version is:" + version + " cachedVersion is:" + cachedVersion);
                // On a mismatch the flag is cleared and currentPage set to 1 before requesting, so
                // the next reply goes through the page-one branch below and replaces both cache
                // entries.
                if(!version.equals(cachedVersion)){
                    //版本号不相同则重新获取数据
                    isGetVersion = false;
                    currentPage = 1;
                    String page = "page=" + currentPage;
                    HttpUtils.getInstance().doGet(null, "api.com.recommend.getFocusRecommend", 0, page, IndexFragment.this);
                }else{
                    //版本号相同则结束刷新
                    refreshListView.onRefreshComplete();
                    refreshListView.setLastPage(lastPage);
                }

            }
            else{
                //把版本号更新
                version = info.version;
                FocusPageInfo cacheInfo;

                //缓存数据
                if(currentPage == 1){
                    //第一页的数据缓存
                    CacheManager.getInstance().putCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA.name(), result);
                    CacheManager.getInstance().putCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA_VERSION.name(),version);
                    showFocusData(result);
                }
                else{
                    //在第一页的数据后添加其后的页数据
                    cacheInfo = FocusPageInfo.parseFromJson(CacheManager.getInstance().getCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA.name()));
                    cacheInfo.focusDatas.addAll(info.focusDatas);
                    //最后一页为true时将整个缓存数据的最后一页标记
                    if(info.focusDatas.size() == 0 || info.focusDatas.get(0).isLastPage == true){
                        for(FocusPageInfo.FocusData d:cacheInfo.focusDatas)
                            d.isLastPage = true;
                    }
                    CacheManager.getInstance().putCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA.name(), cacheInfo.toJson());

                    CacheManager.getInstance().putCache(CLIENT_OFFLINE_CACHE_KEY.INDEX_DATA_VERSION.name(),version);

                    // Parses the reply again so the adapter gets objects separate from those
                    // appended to cacheInfo.
                    FocusPageInfo infoTmp = FocusPageInfo.parseFromJson(result);

                    if(infoTmp.focusDatas.size() > 0){
                        //设置Adatper的数据
                        focusAdapter.getFocusInfos().addAll(infoTmp.focusDatas.get(0).focusInfo);
                        focusAdapter.notifyDataSetChanged();

                        refreshListView.onRefreshComplete();
                        lastPage = infoTmp.focusDatas.get(0).isLastPage;
                        currentPage ++;
                    }
                    else{

                        lastPage = true;
                    }
                    refreshListView.setLastPage(lastPage);
                    // Runs after the items are appended, so the URLs passed include the new page's
                    // images.
                    clearFocusImageCache();
                }
                // Runs for both the page-one and later-page paths, closing the indicator even when
                // the later page was empty.
                refreshListView.onRefreshComplete();
                refreshListView.setLastPage(lastPage);
            }
        }else{
            //info.code 不是1
            refreshListView.onRefreshComplete();
            refreshListView.setLastPage(lastPage);
        }

    }

    /**
     * 首页点击事件处理	
     *
     */
    public static class ItemClickListener implements View.OnClickListener{

            private BaseAdapter adapter;
            private int position;
            private Context context;
            /**
             * Bound to one adapter position, so each list row needs its own instance.
             */
            public ItemClickListener(Context con, BaseAdapter adapter, int position){
                super();
                this.adapter = adapter;
                this.position = position;
                context = con;
            }

            @Override
            public void onClick(View v)
            {
                // Builds a two-digit code from position + 5: position 0 gives "05" and event
                // "H005", position 7 gives "12" and "H012".
                String pos = Integer.toString(position+5);
                if(position+5 < 10){
                    pos="0"+pos;
                }
                M.e(context, "H0"+pos);
                S.p("position:" + Integer.toString(position));
                S.p("str:" + Integer.toString(position));
                // The adapter must be an IndexFocusListAdapter or this cast fails.
                FocusPageInfo.FocusInfo info = ((IndexFocusListAdapter)adapter).getFocusInfo(position);

                Intent intent = new Intent();
                intent.setClass(context, WebViewIndexActivity.class);
                Bundle b = new Bundle();
                String url = info.url;
                // A URL with a query gets the urlRight("") suffix appended as is.
                if(url.contains("?"))
                    url += HttpUtils.getInstance().urlRight("");
                else{
                    String right = HttpUtils.getInstance().urlRight("");
                    // Without a query, the suffix's first character is dropped and "?" put in
                    // front, so a suffix "&k=v" yields "url?k=v"; an empty or null suffix leaves
                    // the URL unchanged.
                    if(!StringUtils.equalsNullOrEmpty(right)) url += "?" + right.substring(1);
                }
                // Title and final URL travel to WebViewIndexActivity as extras under "title" and
                // "url".
                b.putString("title", info.recommendTitle);
                b.putString("url", url);
            
                intent.putExtras(b);
                context.startActivity(intent);
            }

    }

    /**
     * DIY定制监听事件
     */
    public static class OpenDIYListener implements View.OnClickListener{

            IndexFragment fragment;
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // Uses the fragment's activity as the Intent context and starts the activity
                // through the fragment.
                intent.setClass(fragment.getActivity(), FreedomWalkerActivity.class);
                fragment.startActivity(intent);
            }
    }

    /**
     * 首页监听
     */
    public static class OpenGrouponLinstener implements View.OnClickListener{

            IndexFragment fragment;
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), GrouponActivity.class);
                fragment.startActivity(intent);
            }
    }

    /**
     * 历史足迹监听事件
     */
    public static class OpenHistoryListener implements View.OnClickListener{

            IndexFragment fragment;
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), MineHistoryActivity.class);
                fragment.startActivity(intent);
            }
    }

    /**
     * 摇一摇
     */
    public static class OpenShakeListener implements View.OnClickListener{
    		/**
    		 * The fragment supplies the context for both the event call and the launch.
    		 */
    		final IndexFragment fragment;
            public OpenShakeListener(IndexFragment fragment) {
            	super();
    			this.fragment = fragment;
    		}
    		@Override
            public void onClick(View v)
            {
            	 M.e(fragment.getActivity(), "H003");
            	 // Starts the activity through the fragment's activity rather than the fragment
            	 // itself.
            	 Intent intent = new Intent(fragment.getActivity(),SensorShakeActivity.class);  
            	 fragment.getActivity().startActivity(intent); 

            }
    }

    /**
     * 抢地攻略
     */
    public static class OpenTacticListener implements View.OnClickListener{
    		final IndexFragment fragment;
            public OpenTacticListener(IndexFragment fragment) {
    			this.fragment = fragment;
    		}
    		@Override
            public void onClick(View v)
            {
                // Records "H005" before starting RaidersActivity through the fragment.
                M.e(fragment.getActivity(), "H005");
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), RaidersActivity.class);
                fragment.startActivity(intent);
            }
    }

    /**
     * 通用的打开WebView界面
     */
    public static class OpenWebViewListener implements View.OnClickListener{
    		final IndexFragment fragment;
            private String url;
            private String title;

            public OpenWebViewListener(IndexFragment fragment, String title, String url){
            	super();
    			this.fragment = fragment;
                this.title = title;
                this.url = url;
            }

            @Override
            public void onClick(View v)
            {
                // Only the two header titles map to an event code ("H002" for sale, "H004" for
                // hot); any other or null title opens the page without one.
                if(title!=null){
                if(title.equals("限时特卖")){
                    M.e(fragment.getActivity(), "H002");
                }else if(title.equals("热销排行")){
                    M.e(fragment.getActivity(), "H004");
                }
                }
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), WebViewIndexActivity.class);
                Bundle b = new Bundle();
                // Same extras keys as ItemClickListener, but the URL is opened exactly as given,
                // with no suffix added.
                b.putString("title", title);
               b.putString("url", url);
                intent.putExtras(b);
                fragment.getActivity().startActivity(intent);
            }
    }
}
