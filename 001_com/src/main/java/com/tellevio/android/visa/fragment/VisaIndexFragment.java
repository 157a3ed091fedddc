/*
 * Builds the visa home screen from one CMS endpoint queried with different tag codes: a banner
 * carousel, a help list, a rate block and a paged recommendation list. onCreate prepares the
 * recommendation adapter, the selected city and a one-time first-entry flag. onCreateView wires
 * the views, resolves the province and starts the three loaders. The chosen province is kept in
 * shared preferences and in province and provinceCode. onActivityResult and initProvince set
 * needRefresh when it changes, and onResume then reloads everything from page one. Pull-down
 * resets pageIndex to one, pull-up advances it, and every request's onFinish stops the pull
 * indicator.
 */
package com.tellevio.android.visa.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.visa.activity.VisaIndexHelpActivity;
import com.tellevio.android.visa.adapter.VisaIndexHotVisaAdapter;
import com.tellevio.android.visa.adapter.VisaIndexListAdapter;
import com.tellevio.android.visa.adapter.VisaListAdapter;
import com.tellevio.android.visa.util.ForwardUtils;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.AbstractHttpResponseHandler;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.MyViewPagerTop;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 签证首页Fragment
 *
 */
public class VisaIndexFragment extends LvmmBaseFragment implements OnItemClickListener,PullToRefreshBase.OnPullRefreshListener<MyScrollView> {

    /**
     * Root of the inflated layout; initViews looks up the widgets from it.
     */
    private View rootView;
    /**
     * Kept from onCreateView so initViews can inflate the hot-visa and recommendation sections
     * with it.
     */
    private LayoutInflater inflater;
    private MyViewPagerTop viewPager;
    private TextView cityView;
    private WrapHeightListView indexListView;
    private SearchLableView searchLabelView;
    /**推荐签证-列表**/
    private VisaListAdapter recommendAdapter;
    /**
     * Looked up lazily from hotVisaView on the first showHotVisa call; while it is null, the
     * grid's listeners have not yet been attached.
     */
    private GridView hotVisaGridView;
    VisaIndexHotVisaAdapter hotVisaAdapter;
    
    PullToRefreshScrollView pullToRefresh;
    /**
     * Items of the QZ_GJ group set by showListInfo; HelpItemClickListener indexes it by clicked
     * position, so it must be the same list the help adapter shows.
     */
    List<CrumbInfoModel.Info> infoList;
    //参数页面尺码
    private int pageSize=10;
    //当前页数。
    int pageIndex=1;
    
    //是不是有更多，不能刷新页数了
    boolean noMore;
    /**是否是刚进入APP,第一次进入首页*/
    private boolean firstIndex;
    /**是否刷新页面界面*/
    private boolean needRefresh = false;
    /**
     * Display name of the selected province; initProvince falls back to 上海 when preferences hold
     * nothing.
     */
    private String province;
    /**
     * Sent as stationCode by loadBanner and loadRecommend; falls back to SH.
     */
    private String provinceCode;

    /**
     * Filled by showRateInfo from the QZ_SJ group: the rate from an item's title and the count
     * from its keyword.
     */
    private TextView rateView,hassignNumView;
    CrumbInfoModel crumbInfo;

    /**
     * Read once in onCreate; supplies the action-bar station name, the banner subtitle and the
     * tracking labels.
     */
    CitySelectedModel citySelected;

    View hotVisaView;
    /**
     * Section holding the recommendation list; showRecommend detaches and re-adds it to
     * recommendLayout.
     */
    private View recommendView;
    //热门签证-数据
    LinearLayout hotVisaLayout;
    //推荐签证==数据
    LinearLayout recommendLayout;

    /**
     * Set to the host activity in onCreate before anything reads preferences through it.
     */
    Context context;

    public VisaIndexFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before consumeFirstIndexFlag, which reads and writes shared preferences
        // through context.
        this.context = getActivity();
        // recommendList is initialised at its declaration, so it already exists here;
        // showRecommend later fills it and notifies this adapter.
        recommendAdapter = new VisaListAdapter(recommendList, getActivity());
        citySelected = LocationHelper.getSelectedCity(getActivity());
        // Read-and-clear: this is true only while the stored flag is still absent or true.
        firstIndex = consumeFirstIndexFlag();
        CmViewTracker.trackPageView(getActivity(), CmViews.VISAINDEXFRAGMENT, null, null, "PagePath", new Object[]{citySelected.getName()});
    }

    /**
     * Reads the stored flag, which defaults to true, and then stores false, so only the first call
     * after install sees true.
     */
    private boolean consumeFirstIndexFlag() {
        boolean isFirstIndex = SharedPrefsUtil.getBoolean(context, "visa_is_first_index", true);
        //第一次进入APP是否为首页打标记为false
        SharedPrefsUtil.putBoolean(context, "visa_is_first_index", false);
        return isFirstIndex;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.visa_index_layout, null);

        // Order matters: initProvince writes to searchLabelView and cityView, so both must exist
        // first. The loaders then need provinceCode from initProvince, and their onFinish
        // callbacks need pullToRefresh from initViews.
        initActionBar();
        initViews(rootView);
        initProvince();
        loadBanner();
        loadTopInfo(1);
        loadRecommend(1, false);
        return rootView;
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {

        // Search-style action bar: the station label opens the province picker with this fragment
        // as the result target, the search box opens visa search, and back finishes the activity.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(), true);
        searchLabelView = new SearchLableView(getActivity());
        actionBarView.addView(searchLabelView);

        searchLabelView.getVoiceView().setVisibility(View.GONE);
        searchLabelView.setStation(citySelected.getName());
        searchLabelView.getSearchEdit().setHint("全部国家/地区");

        searchLabelView.setStationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardUtils.jumpToVisaProvinceFragment(getActivity(), VisaIndexFragment.this);
            }
        });

        searchLabelView.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardUtils.jumpToVisaSearchFragment(getActivity());
            }
        });

        // The voice button is hidden above, so its listener does nothing.
        searchLabelView.setVoiceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        searchLabelView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * 初始化默认的省份信息
     */
    private void initProvince() {
        // Missing keys fall back to 上海 and SH, so province and provinceCode are never empty after
        // this method.
        province = SharedPrefsUtil.getString(context, "visaProvince");
        provinceCode = SharedPrefsUtil.getString(context, "visaProvinceCode");
        if (StringUtils.isEmpty(province)) {
            province = "上海";
        }
        if (StringUtils.isEmpty(provinceCode)) {
            provinceCode = "SH";
        }
        // On first entry the label is set before the comparison. In every later call the
        // comparison runs first, so needRefresh turns true when the shown city differs from the
        // stored province. This branch never resets it to false.
        if (firstIndex) {
            searchLabelView.setStation(province);
            cityView.setText(province);
            if (!TextUtils.equals(cityView.getText().toString().trim(),
                    province.trim())) {
                needRefresh = true;
            }
        } else {
            if (!TextUtils.equals(cityView.getText().toString().trim(),
                    province.trim())) {
                needRefresh = true;
            }
            searchLabelView.setStation(province);
            cityView.setText(province);
        }
        // Cleared so later calls, including those from onResume, take the compare-first branch.
        firstIndex = false;
    }

    /**
     * 初始化所有的控件
     *
     * @param rootView
     */
    private void initViews(View rootView) {
        ImageView back = (ImageView) rootView.findViewById(R.id.visa_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Both sections are inflated without a parent; recommendView gets attached by
        // showRecommend.
        hotVisaView = inflater.inflate(R.layout.visa_index_hot_visa, null);
        recommendView = inflater.inflate(R.layout.visa_index_recommend, null);

        cityView = (TextView) rootView.findViewById(R.id.visa_city);
        cityView.setText(province);
        // The city label and the search text share clickListener, which sends both to the province
        // picker.
        cityView.setOnClickListener(clickListener);
        TextView visaSearchEdit = (TextView)rootView.findViewById(R.id.visa_search_edit);
        visaSearchEdit.setOnClickListener(clickListener);

        pullToRefresh =(PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScroll);
        // This fragment receives the pull-down and pull-up callbacks.
        pullToRefresh.setOnRefreshListener(this);
        //初始化图片轮播viewPager
        viewPager = new MyViewPagerTop(getActivity(), false, 0, "visa", true);
        // The carousel is created in code and appended to visa_top_layout; showBanner fills it
        // after loadBanner returns.
        viewPager.setKeyword("VISA011");
        viewPager.setSubtitle(citySelected.getStationName());
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.visa_top_layout);
        topLayout.addView(viewPager);

        hotVisaLayout = (LinearLayout) rootView.findViewById(R.id.layout_hot_visa);;
        rateView = (TextView) rootView.findViewById(R.id.visa_rate);
        hassignNumView = (TextView) rootView.findViewById(R.id.visa_hassign_num);

        recommendLayout = (LinearLayout) rootView.findViewById(R.id.layout_recommend);;
        indexListView = (WrapHeightListView) rootView.findViewById(R.id.visa_index_listview);
        // This local variable shadows the recommendList field: it is the list view inside
        // recommendView, bound to recommendAdapter, and its clicks go to this fragment's
        // onItemClick.
        WrapHeightListView recommendList = (WrapHeightListView) recommendView.findViewById(R.id.visa_index_recommend_listview);

        recommendList.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        recommendList.setDividerHeight(1);
        recommendList.setAdapter(recommendAdapter);
        recommendList.setOnItemClickListener(this);
        // Help-list clicks are handled separately and resolve items through infoList.
        indexListView.setOnItemClickListener(new HelpItemClickListener());
    }


    /**
     * 异步加载顶部推荐数据
     * @param page
     */
    private void loadTopInfo(int page) {
        // One call requests three tag groups: QZ_GJ feeds the help list, QZ_SJ the rate block,
        // QZ_WD nothing. It uses station code SH and page 1.
        RequestParams params = new RequestParams();
        params.put("stationCode", "SH");
        params.put("channelCode","QZ");
        params.put("pageSize", "" + pageSize);
        params.put("tagCodes","QZ_GJ,QZ_WD,QZ_SJ");
        params.put("page", 1 + "");
        AbstractHttpResponseHandler hander = new AbstractHttpResponseHandler() {
            @Override
            public void onSuccess(Context context, String content) {
                super.onSuccess(context,content);

                CrumbInfoModel model = JsonUtils.fromJson(content, CrumbInfoModel.class);
                // A response that fails to parse, has a code other than 1, or has no data groups
                // leaves the views unchanged.
                if(model==null||model.getCode() != 1) {
                    return;
                }
                if(model==null || model.getData()==null|| model.getData().size()==0){
                    return;
                }
                // Each group is routed by its tagCode; groups with an empty tag are skipped.
                for (CrumbInfoModel.Datas info : model.getData()) {
                    if (StringUtils.isEmpty(info.getTagCode()))
                        continue;
                    if ("QZ_GJ".equals(info.getTagCode())) {
                        showListInfo(info);
                    } else if ("QZ_WD".equals(info.getTagCode())) {

                    } else if ("QZ_SJ".equals(info.getTagCode())) {
                        showRateInfo(info);
                    }
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish(){
                // Runs after both success and failure, so the pull indicator stops when whichever
                // request finishes.
                pullToRefresh.onRefreshComplete();
            }
        };
        HttpClient.request(getActivity(), Urls.UrlEnum.CMS_INFO, params, hander);
    }



    /**
     * Fetches one page of the QZ_TJ group for the selected province; showRecommend checks
     * pageIndex to decide between replacing and appending.
     */
    private void loadRecommend(int page, boolean isReset) {
        RequestParams params = new RequestParams();
        params.put("stationCode", provinceCode);
        params.put("channelCode", "QZ");
        params.put("pageSize", "" + pageSize);
        params.put("tagCodes", "QZ_TJ");
        params.put("page", page+"");
        AbstractHttpResponseHandler hander = new AbstractHttpResponseHandler() {
            @Override
            public void onSuccess(Context context, String content) {
                super.onSuccess(context, content);

                CrumbInfoModel model = JsonUtils.fromJson(content, CrumbInfoModel.class);
                if (model == null || model.getCode() != 1) {
                    return;
                }
                if (model == null || model.getData() == null || model.getData().size() == 0) {
                    return;
                }
                // Only the first returned data group is shown.
                showRecommend(model.getData().get(0));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                pullToRefresh.onRefreshComplete();
            }
        };
        HttpClient.request(getActivity(), Urls.UrlEnum.CMS_INFO, params, hander);

    }

    /**
     * 异步加载轮播图片数据
     */
    private void loadBanner() {
        // Fetches the QZ_BANNER group for provinceCode, always page 1.
        RequestParams rq = new RequestParams();
        rq.put("stationCode", provinceCode);
        rq.put("channelCode","QZ");
        rq.put("pageSize", "" + pageSize);
        rq.put("tagCodes", "QZ_BANNER");
        rq.put("page", "1");
        AbstractHttpResponseHandler bannerHandler = new AbstractHttpResponseHandler() {
            @Override
            public void onSuccess(Context context, String content) {
                super.onSuccess(context, content);
                CrumbInfoModel model = JsonUtils.fromJson(content,
                        CrumbInfoModel.class);
                if (model == null || model.getCode() != 1) {
                    return;
                }
                // A valid response without data clears the carousel, while a parse failure or a
                // code other than 1 leaves it as it was.
                if (model == null || model.getData() == null) {
                    showBanner(null);
                    return;
                }
                // The first group tagged QZ_BANNER is shown and the loop stops; if none matches,
                // the carousel keeps its content.
                for (CrumbInfoModel.Datas infoModel : model.getData()) {
                    if (StringUtils.isEmpty(infoModel.getTagCode())) {
                        continue;
                    } else if ("QZ_BANNER".equals(infoModel.getTagCode())) {
                        showBanner(infoModel);
                        return;
                    }
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed request also clears the carousel.
                showBanner(null);
            }

            @Override
            public void onFinish() {
                pullToRefresh.onRefreshComplete();
            }
        };


        HttpClient.request(getActivity(), Urls.UrlEnum.CMS_INFO, rq, bannerHandler);

    }

    /**
     * Keeps the group's items in infoList and binds a new adapter to the same list, so click
     * positions map straight onto infoList.
     */
    protected void showListInfo(CrumbInfoModel.Datas info) {
        infoList = info.getInfos();
        VisaIndexListAdapter indexListAdapter = new VisaIndexListAdapter(info.getInfos(), getActivity());
        indexListView.setAdapter(indexListAdapter);
    }

    /**
     * Uses the first item: its title becomes the rate, with % added only when missing (e.g. "98"
     * shows "98%", "98%" stays), and its keyword becomes the count. Empty values leave the old
     * text.
     */
    protected void showRateInfo(CrumbInfoModel.Datas info) {
        for (int i = 0; i < info.getInfos().size(); i++) {
            if (!StringUtils.isEmpty(info.getInfos().get(0).getTitle())){
                if(info.getInfos().get(0).getTitle().contains("%")){
                    rateView.setText(info.getInfos().get(0).getTitle());
                }else{
                    rateView.setText(info.getInfos().get(0).getTitle() + "%");
                }
            }
            if (!StringUtils.isEmpty(info.getInfos().get(0).getKeyword()))
                hassignNumView.setText(info.getInfos().get(0).getKeyword());
        }
    }

    /**
     * On first use it finds the grid and its "more" button and attaches listeners once. "More"
     * shows only for more than six items, matching the two-row cap in updateHotVisaGridHeight. The
     * adapter is created once and reused; a null list changes neither the data nor the height.
     */
    final void showHotVisa(CrumbInfoModel.Datas info) {
        List<CrumbInfoModel.Info> hotVisaList = info.getInfos();
        if (hotVisaGridView == null) {
            hotVisaGridView = (GridView) hotVisaView.findViewById(R.id.visa_index_hotvisa_gridview);
            LinearLayout hotVisaMore = (LinearLayout)hotVisaView.findViewById(R.id.hot_visa_more);
            hotVisaMore.setOnClickListener(clickListener);
            if(hotVisaList != null && hotVisaList.size()>6){
                hotVisaMore.setVisibility(View.VISIBLE);
            }else{
                hotVisaMore.setVisibility(View.GONE);
            }
            hotVisaGridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the adapter's list, and that item's sub_object_id is
                    // passed to the detail screen as goodsId.
                    CrumbInfoModel.Info hotVisaInfo = hotVisaAdapter.getHotVisas().get(position);
                    CmViewTracker.trackEvent(getActivity(), CmViews.VISA_HOMEPAGE793, "_签证_", hotVisaInfo.getTitle());
                    Bundle b = new Bundle();
                    b.putString("goodsId", hotVisaInfo.getSub_object_id());
                    BundleRouteUtils.startVisaDetail(context, b);
                }
            });
        }

        if (hotVisaAdapter == null)
            hotVisaAdapter = new VisaIndexHotVisaAdapter(getActivity());
        hotVisaGridView.setAdapter(hotVisaAdapter);
        if (hotVisaList != null) {
            hotVisaAdapter.setHotVisas(hotVisaList);
            hotVisaAdapter.notifyDataSetChanged();
            updateHotVisaGridHeight(hotVisaList.size());
        }
    }

    /**
     * Sizes the grid to whole rows of three, at most two rows of 90dp; len is the row count minus
     * one. Examples: 7 is capped to 6, 6%3 is 0, so len is 1 and there are 2 rows; 4 gives len 1
     * and 2 rows; 3 gives len 0 and 1 row; 0 gives len -1 and height 0.
     */
    private void updateHotVisaGridHeight(int size) {
        LogUtil.debug("computeCompanyGridViewHeight size:" + size);
        //每行3个，最多显示两行，高度单位为px
        if(size>6)size=6;
        int len = 0;
        len = size % 3 == 0 ? (size / 3 - 1) : size / 3;
        int hotVisaGridViewHeight  = (len + 1) * DisplayUtils.dpToPx(getActivity(), 90);
        LogUtil.debug("VisaIndexFragment  initHotVisaGridViewHeight height is:" + hotVisaGridViewHeight + ",len:" + len);
        ViewGroup.LayoutParams hotGridParams = hotVisaGridView.getLayoutParams();
        hotGridParams.height = hotVisaGridViewHeight;
    }

    /**
     * Page one replaces the list's contents and later pages append to it.
     */
    protected void showRecommend(CrumbInfoModel.Datas recommend) {
        if(recommend==null || recommend.getInfos()==null || recommend.getInfos().size()<0){
                return;
            }
        if (pageIndex == 1) {
            recommendList.clear();
            recommendList.addAll(recommend.getInfos());
        } else {
            recommendList.addAll(recommend.getInfos());
        }
        recommendAdapter.notifyDataSetChanged();
        // Removing first keeps the section from being added while it still has a parent, which
        // addView rejects with an exception.
        recommendLayout.removeView(recommendView);
        recommendLayout.addView(recommendView);
    }

    final void showBanner(CrumbInfoModel.Datas recommends) {
        if (recommends == null) {
            viewPager.setData((List<CrumbInfoModel.Info>) null);
        } else {
            viewPager.setData(recommends.getInfos());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the province so that a changed choice sets needRefresh. Then the screen reloads
        // from page one behind a loading dialog, and the flag is cleared so later resumes skip the
        // reload unless the province changes again.
        initProvince();

        if (needRefresh) {
            pageIndex = 1;
        	super.showLoadingDialog();
            loadBanner();
            loadTopInfo(1);
            loadRecommend(1,true);
            needRefresh = false;
        }
        // viewPager is null after onDestroy.
        if (viewPager != null){
            viewPager.resumeAutoScroll();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // Reloads all three sections; since pageIndex is 1, showRecommend replaces the list.
        pageIndex = 1;
        this.loadBanner();
        this.loadTopInfo(1);
        this.loadRecommend(1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
        // With noMore set, only the indicator stops. Otherwise pageIndex advances and the next
        // recommendation page is appended, while the banner and top info reload as well.
        if(noMore){
            pullToRefresh.onRefreshComplete();
        }else{
            pageIndex++;
            this.loadBanner();
            this.loadTopInfo(pageIndex);
            this.loadRecommend(pageIndex, true);
        }
    }

    /**
     * Holds recommendAdapter's data; onItemClick indexes it by position.
     */
    private List<CrumbInfoModel.Info> recommendList = new ArrayList<CrumbInfoModel.Info>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click event carries the title when one exists. The tracking label pads the 1-based
        // position after "00": position 0 with station X gives "X_B区_001_<title>". Then the detail
        // screen opens with goodsId.
        CrumbInfoModel.Info info = recommendList.get(position);
        if(TextUtils.isEmpty(info.getTitle())){
        	com.alsaria.base.util.SortTracker.onEvent(context, "VISA014");
        }else{
        	com.alsaria.base.util.SortTracker.onEvent(context, "VISA014", info.getTitle());
        }
        CmViewTracker.trackEvent(getActivity(),CmViews.VISA_HOMEPAGE793,"_签证首页_",(citySelected.getStationName()+"_B区_00"+(position+1)+"_"+info.getTitle()));
        Bundle b = new Bundle();
        b.putString("goodsId", info.getSub_object_id());
        BundleRouteUtils.startVisaDetail(this.context, b);
    }

    /**
     * 事件监听器
     **/
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id: the city label and the search text open the province picker,
            // and the "more" button opens the visa list with argument "5".
            switch (v.getId()) {
                case R.id.visa_city:
                case R.id.visa_search_edit:
                    ForwardUtils.jumpToVisaProvinceFragment(getActivity(), VisaIndexFragment.this);
                    break;
                case R.id.hot_visa_more:
                    ForwardUtils.jumpToVisaListFragment(getActivity(), "5");
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 with RESULT_OK is handled. The new name and code are shown, saved
        // to preferences, and needRefresh is set so the next onResume reloads for them. An empty
        // result clears the flag.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                province = data.getStringExtra("visaProvince");
                searchLabelView.setStation(province);
                cityView.setText(province);
                provinceCode = data.getStringExtra("visaProvinceCode");
                SharedPrefsUtil.putString(context, "visaProvince", province);
                SharedPrefsUtil.putString(context, "visaProvinceCode", provinceCode);
                needRefresh = true;
            } else {
                needRefresh = false;
            }
        }
    }

    @Override
    public void onDestroy() {

        // Releases the carousel before the base-class teardown and nulls the field so onResume
        // skips it.
        if (viewPager != null){
            viewPager.release();
            viewPager = null;
        }

        super.onDestroy();
    }

    /**
     * 签证帮助信息的侦听器
     */
    class HelpItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // infoList is filled by showListInfo, whose adapter supplies the positions clicked
            // here.
            CrumbInfoModel.Info info = infoList.get(position);

            Intent intent = new Intent(getActivity(), VisaIndexHelpActivity.class);
            Bundle b = new Bundle();
            b.putString("title_name", info.getTitle());
            b.putString("index_content", info.getContent());
            // Title and content travel in a nested Bundle under the "bundle" extra, using the keys
            // title_name and index_content, which VisaIndexHelpFragment reads from its arguments.
            intent.putExtra("bundle", b);
            startActivity(intent);
        }

    }
}
