/*
 * Shows the products related to one destination as a list inside a LinearLayout. The constructor
 * inflates the layout, finds the list and loading views, and requests destination details for
 * destId. requestFinished parses the response into TravelJson, copies its product list into the
 * shared products field and binds that list through the inner adapter, or shows an empty message
 * instead. Each row is built by getView from the products entry at its position, and a tap routes
 * to the product detail page with that entry's ids.
 */
package com.tellevio.android.travel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Products;
import com.tellevio.android.travel.bean.TravelJson;
import com.tellevio.android.travel.bean.ViewHolder;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

/**
 *
 * 目的地详情-相关产品
 *
 */
@NBSInstrumented
public class TravelDetailiInfoRelativeProductsFragment extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Created on the first successful response and reused after that; it stays null while nothing
     * has loaded.
     */
    private ProductsAdapter adapter;
    /**
     * Backing list read by both the adapter and onItemClick by position; each successful response
     * replaces its contents as a whole and never appends.
     */
    private ArrayList<Products> products = new ArrayList<Products>();
    private ListView listView;
    private String destId;
    private Context context;
    private LoadingLayout1 loadingLayout;

    public TravelDetailiInfoRelativeProductsFragment(Context context, String destId) {
        super(context);
        this.context = context;
        this.destId = destId;
        inflate(context, R.layout.microtravel_detaili_info_relativeproducts_fragment, this);
        // initViews must run before loadData, because the first load goes through loadingLayout,
        // which stays null until initViews assigns it.
        initViews();
        loadData(true);
    }

    private void loadData(boolean isFirstLoad){
        String.format("&destId=%s", destId);
        RequestParams params = new RequestParams();
        // destId is the only request parameter, and the callback is built with this view.
        params.put("destId", destId);
        RelativeProductsCallback callback = new RelativeProductsCallback(this);
        // The first load is sent through the loading layout; later loads go straight through
        // HttpClient with this view's context.
        if(isFirstLoad){
            loadingLayout.get(Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
        }else {
            HttpClient.request(getContext(), Urls.UrlEnum.TRIP_DETAIL_DEST, params, callback);
        }

    }
    public void requestFinished(String ret){
        Gson gson = new Gson();
        TravelJson data = null;
        if (gson instanceof Gson) {
            // Parses the raw response into TravelJson through the monitoring agent's Gson wrapper.
            data = NBSGsonInstrumentation.fromJson(gson, ret, TravelJson.class);
        } else {
            data = gson.fromJson(ret, TravelJson.class);
        }
        // Success needs code 1 and at least one product. Any other response, including an empty
        // product list, shows the empty message and leaves the current rows in place.
        if (data != null && 1 == data.code && data.data != null && data.data.products != null && data.data.products.size() > 0) {
            // Clearing before addAll replaces the old rows, so a reload never duplicates products.
            products.clear();
            products.addAll(data.data.products);
            // The adapter is attached only once; on later responses a redraw is enough, because
            // the adapter reads products directly.
            if(adapter == null){
                adapter = new ProductsAdapter();
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        }else {
            loadingLayout.showEmpty("该目的地暂无旅游产品");
        }
    }

    public void requestFailure(Throwable error){

    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
        listView.setOnItemClickListener(this);
    }

    /**
     * Adapter over the outer products list; each row's child views are cached in a ViewHolder
     * stored as the row's tag.
     */
    private class ProductsAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int arg0) {
            return products.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder viewHolder;
            // A new row is inflated and its views are looked up once; a recycled row reuses the
            // holder kept in its tag.
            if(arg1 == null){
                viewHolder = new ViewHolder();
                arg1 = View.inflate(context, R.layout.microtravel_detaili_info_freewalker_item, null);
                viewHolder.title = (TextView) arg1.findViewById(R.id.ticket_list_title);
                viewHolder.price = (TextView) arg1.findViewById(R.id.ticket_list_newMoney);
                viewHolder.type = (TextView) arg1.findViewById(R.id.ticket_list_rout);
                viewHolder.list_image = (ImageView) arg1.findViewById(R.id.ticket_list_image);
                viewHolder.left_tag1 = (TextView) arg1.findViewById(R.id.holiday_tag_one);
                viewHolder.left_tag2 = (TextView) arg1.findViewById(R.id.holiday_tag_two);
                viewHolder.tv_recommend_goods = (TextView) arg1.findViewById(R.id.tv_recommend_goods);
                viewHolder.fan_price = (TextView) arg1.findViewById(R.id.ticket_book_backMoney);
                viewHolder.ticket_hui = (TextView) arg1.findViewById(R.id.ticket_hui);
                viewHolder.ticket_di = (TextView) arg1.findViewById(R.id.ticket_di);
                arg1.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) arg1.getTag();
            }
            // Both tags are hidden first because a recycled row may still show the tags of the
            // product it displayed before.
            viewHolder.left_tag1.setVisibility(View.GONE);
            viewHolder.left_tag2.setVisibility(View.GONE);
            // At most two tag names are shown. With three names LengthSize becomes 2; with one
            // name the loop runs once, so only the first tag can appear.
            int LengthSize = products.get(arg0).tagNames.size();
            if (LengthSize >= 2){
                LengthSize = 2;
            }else {
                LengthSize = products.get(arg0).tagNames.size();
            }
            for (int i = 0; i<LengthSize; i++){
                if (i == 0){
                    if (!TextUtils.isEmpty(products.get(arg0).tagNames.get(0))) {
                        viewHolder.left_tag1.setVisibility(View.VISIBLE);
                        viewHolder.left_tag1.setText(products.get(arg0).tagNames.get(0));
                    }else{
                        viewHolder.left_tag1.setVisibility(View.GONE);
                    }
                }
                if (i == 1){
                    if (!TextUtils.isEmpty(products.get(arg0).tagNames.get(1))) {
                        viewHolder.left_tag2.setVisibility(View.VISIBLE);
                        viewHolder.left_tag2.setText(products.get(arg0).tagNames.get(1));
                    }else{
                        viewHolder.left_tag2.setVisibility(View.GONE);
                    }
                }
            }
            // The rebate label shows only for a non-empty amount other than "0". For example, an
            // amount of "15" is shown as 返  ¥15.
            if (!TextUtils.isEmpty(products.get(arg0).maxRebateAmountMobile) && !"0".equals(products.get(arg0).maxRebateAmountMobile)){
                viewHolder.fan_price.setVisibility(View.VISIBLE);
                viewHolder.fan_price.setText("返  ¥" + products.get(arg0).maxRebateAmountMobile);
            }else {
                viewHolder.fan_price.setVisibility(View.GONE);
            }

            // ticket_di is hidden on every row, and ticket_hui shows only when promotionFlag is
            // exactly "true".
            viewHolder.ticket_di.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(products.get(arg0).promotionFlag)) {
                if("true".equals(products.get(arg0).promotionFlag)) {
                    viewHolder.ticket_hui.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.ticket_hui.setVisibility(View.GONE);
                }
            }else{
                viewHolder.ticket_hui.setVisibility(View.GONE);
            }
            viewHolder.title.setText(products.get(arg0).productName);
            viewHolder.price.setText(products.get(arg0).sellPrice);
            // The type line joins the category name, the visit days and 天, so a category X with
            // visitDays 3 reads X3天.
            viewHolder.type.setText(products.get(arg0).categoryName + products.get(arg0).visitDays + "天");
            viewHolder.tv_recommend_goods.setText(products.get(arg0).commentAvg);
            viewHolder.tv_recommend_goods.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
            // The thumbnail path is turned into a full URL by TravelUtils and passed to the image
            // loader together with the coverdefault_comment_2 drawable.
            ImageLoader.displayImage(TravelUtils.toImageUrl(products.get(arg0).imageThumb), viewHolder.list_image, null,Integer.valueOf(R.drawable.coverdefault_comment_2));
            return arg1;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The clicked position indexes products directly. That product's productId and
        // productDestId are passed in a Bundle to the product detail route, between the agent's
        // click enter and exit calls.
        NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
        Bundle b = new Bundle();
        b.putString("productId", products.get(arg2).productId);
        b.putString("productDestId", products.get(arg2).productDestId);
        // 跳转单品页
        BundleRouteUtils.startProductDetail(context, b);
        NBSEventTraceEngine.onItemClickExit();
    }
}
