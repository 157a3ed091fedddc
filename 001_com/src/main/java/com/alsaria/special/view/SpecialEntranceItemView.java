/*
 * Pull-to-refresh list of sale products loaded a page at a time. The constructor builds the list
 * and immediately requests the first page; pulling down resets to page 1 and pulling up fetches
 * the next one. handleResponse parses each response, caches the raw text and, depending on
 * requestUrl, shows one of two product lists. showSaleInfos replaces or appends the adapter data
 * and advances the page counter that loadData sends, so the counter and adapter contents stay in
 * step.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.account.login.LoginActivity;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.special.R;
import com.alsaria.special.adapter.SpecialEntranceAdapter;
import com.alsaria.special.http.SpecialUrls;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.special.model.SpecialSecKillModel;
import com.alsaria.storage.StorageManager;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 专题入口列表，分页加载特卖商品
 */
public class SpecialEntranceItemView extends LoadingLayout1 implements PullToRefreshBase.OnRefreshListener2<ListView>{
    PullToRefreshListView listView;
    SpecialEntranceAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a page comes back non-empty.
     */
    private int page = 1;
    private SpecialSecKillModel secKillModel;
    private HttpCallback responseCallback = new ResponseCallback(this);
    /**
     * Chooses the extra request parameters and which product list in the response is shown.
     */
    private Urls.UrlEnum requestUrl;
    /**
     * Copied from each response that returns a non-empty page.
     */
    String groupSiteId;
    Context context2;
    public SpecialEntranceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context2 = context;
        initView();
    }

    private void initView(){
        // Inflated into this view, so the list sits inside the loading layout.
        final View view = LayoutInflater.from(context2).inflate(R.layout.fragment_special_sale_sec_kill, SpecialEntranceItemView.this);
        listView = (PullToRefreshListView) view.findViewById(R.id.special_sale_list);
        listView.setOnRefreshListener(this);

        ListView mListView = listView.getRefreshableView();

        // Items are separated by a 10dp gap drawn in a light grey.
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
        mListView.setDividerHeight(DisplayUtils.dip2px(context2, 10));
        if (adapter == null) {
            adapter = new SpecialEntranceAdapter(context2);
        }
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(itemClickListener);

        // The first request runs in the constructor, taking the cached path.
        loadData(true);
    }

    /**
     * 加载数据
     */
    public void loadData(boolean cached) {
        // The selected city supplies the station name and code sent with every request.
        CitySelectedModel location = LocationHelper.getSelectedCity(context2);

        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // Pages are requested 7 items at a time.
        params.put("pageSize", "7");

        params.put("stationName", LocationHelper.formatStationName(location.getName()));
        params.put("stationCode", location.getStationCode());

        // The two mark-based URLs add a product mark and seckill type; every other URL sends only
        // paging and location.
        if (requestUrl.equals(SpecialUrls.SALE_GET_SECKILL_PRODUCTS_BY_MARK))  {
            params.put("productMark", "MIAOSHA");
            params.put("seckillType", "1");
        }else if(requestUrl.equals(SpecialUrls.SALE_GET_GROUPBUY_LIST_BY_PRODUCT_MARK)){
            params.put("productMark", "WEIPIN");
            params.put("seckillType", "2");
        }
        // true goes through the inherited get, false calls HttpClient directly; both pass
        // responseCallback.
        if (cached) {
            get(requestUrl, params, responseCallback);
            return;
        }

        HttpClient.get(context2, requestUrl, params, responseCallback);
    }

    @Override
    protected void handleResponse(String respString) {
        if (!StringUtils.isEmpty(respString)) {
            secKillModel = JsonUtils.fromJson(respString, SpecialSecKillModel.class);
            if (secKillModel != null) {
                // The raw response is saved under the groupon filter key whenever it parses,
                // before its data is checked.
                StorageManager.getInstance().save(Enums.CLIENT_OFFLINE_CACHE_KEY.GROUPON_FILTER.name(), respString);
                if (secKillModel.getData() != null) {
                    // Hot-collection and seckill responses show the data list; any other URL shows
                    // the end-product list.
                    if (requestUrl.equals(SpecialUrls.SALE_GROUP_HOTCOLLECTIONS)
                            ||requestUrl.equals(SpecialUrls.SALE_GET_SECKILL_PRODUCTS_BY_MARK)) {
                        showSaleInfos(secKillModel.getData().getDataInfos());
                    } else {
                        showSaleInfos(secKillModel.getData().getEndProductInfos());
                    }

                }
            }
        }
    }
    private void showSaleInfos(List<SpecialSaleInfo> saleInfos) {
        // A non-empty page on page 1 replaces the list, and later pages append. For example, 7
        // items on page 1 set page to 2, and the next pull-up asks for page 2.
        if (saleInfos != null && saleInfos.size() > 0) {
            listView.setNoMoreData(false);
            listView.onRefreshComplete();
            groupSiteId = secKillModel.getData().groupSiteId;
            if (page == 1) {
                adapter.getData().clear();
            }
            page++;
            adapter.getData().addAll(saleInfos);
        } else {
            // An empty first page clears the list and shows the empty message; an empty later page
            // only marks that no more data exists.
            if (page == 1) {
                adapter.getData().clear();
                showEmpty("没有合适的旅游产品");
            } else {
                listView.setNoMoreData(true);
                listView.onRefreshComplete();
            }
        }
        // Runs in every branch, so cleared or appended data is always redrawn.
        adapter.notifyDataSetChanged();
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 makes the next non-empty response replace the list instead of appending
        // to it.
        page = 1;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page already holds the next page number, so no increment is needed here.
        loadData(false);
    }
    LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void callback() {
            new Intent(context2, LoginActivity.class);
        }
    };

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message code 0 runs loginCallback; every other code is ignored.
            switch (msg.what) {
                case 0:
                    loginCallback.callback();
                    break;
                default:
                    break;
            }
        };
    };
}
