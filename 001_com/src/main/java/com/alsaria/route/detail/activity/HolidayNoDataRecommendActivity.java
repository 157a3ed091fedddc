/*
 * Shows a notice that a route product is no longer on sale, and below it a grid of similar routes
 * fetched from the server. onCreate builds the action bar and its more-menu popup, then the views
 * and grid adapter, and then initParams. initParams reads the intent bundle, parses the passed
 * product JSON into base-class state, and posts the intent's ids to the recommendation endpoint.
 * Only a successful, non-empty reply fills the adapter, reveals the grid and title and extends the
 * tip text. Tapping a recommended item opens a web page, a special-offer detail or a holiday
 * detail, depending on the item's fields.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.RopRouteSearchBean;
import com.alsaria.route.bean.RopRouteSearchResponse;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Uses productId, detailModel, productVoData, getData, topBarItemClick and showCustomerDialog
 * without declaring them here, so they come from HolidayBaseDetailActivity.
 */
public class HolidayNoDataRecommendActivity extends HolidayBaseDetailActivity {

    private ActionBarView actionBar;

    private WrapHeightGridView recommendGridView;

    /**
     * Starts empty and is filled only by replaceItems in the recommendation callback.
     */
    private BaseListAdapter<RopRouteSearchBean> recommendAdapter;

    private TextView noDataTip;

    private TextView recommendTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday_no_data_recommend);
        initActionBar();
        initViews();
        // initViews must run before initParams, because the request callback writes to noDataTip,
        // recommendTitle, recommendAdapter and the grid.
        initParams();
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        actionBar.showIcon();
        actionBar.showTitle().setText("产品详情");
        //设置更多icon
        actionBar.showMenuTwo().setVisibility(View.VISIBLE);
        actionBar.showMenuTwo().setBackgroundResource(R.drawable.comm_more);
        actionBar.showMenuTwo().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Builds a new popup on every tap rather than reusing one, so the menu reflects
                // getData() at that moment.
                PopupWindow popupWindow = new PopupWindow(HolidayNoDataRecommendActivity.this);
                popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Fixed at 160dp wide, with a height that wraps its list.
                popupWindow.setWidth(DisplayUtils.dpToPx(HolidayNoDataRecommendActivity.this, 160));
                View popupView = LayoutInflater.from(HolidayNoDataRecommendActivity.this).inflate(R.layout.route_popup_window, null);
                ListView listView = (ListView) popupView.findViewById(R.id.popup_list);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The base class handles the chosen position, and the popup closes
                        // afterwards.
                        topBarItemClick(position);
                        popupWindow.dismiss();
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    }
                });
                // Reads getData() on every call, and each entry is a map whose "img" value is a
                // drawable resource id and whose "title" value is the label.
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return getData().size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return getData().get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(HolidayNoDataRecommendActivity.this).inflate(R.layout.route_popup_item, null);
                        }
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.popup_img);
                        TextView textView = (TextView) convertView.findViewById(R.id.popup_txt);
                        // The cast to int needs the "img" value to be an Integer, or this throws.
                        imageView.setBackgroundResource((int) getData().get(position).get("img"));
                        textView.setText(getData().get(position).get("title").toString());
                        return convertView;
                    }
                });
                // An empty background together with outside-touchable and focusable lets a tap
                // outside the popup, or the back key, dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setContentView(popupView);
                // Anchors the popup under the menu icon, 2dp lower.
                popupWindow.showAsDropDown(actionBar.showMenuTwo(), 0, DisplayUtils.dpToPx(2));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initUpPopunWindow() {
        // Replaces the base popup hook with the customer-service dialog, called with a fixed code.
        showCustomerDialog("10106060");
    }

    private void initViews() {
        recommendTitle = (TextView) findViewById( R.id.recommend_title );
        // Kept hidden until the recommendation request returns at least one route.
        recommendTitle.setVisibility(View.GONE);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        // Default tip shown when nothing is recommended, and swapped for the longer message on
        // success.
        noDataTip.setText("啊哦~该产品已下架");
        recommendGridView = (WrapHeightGridView) findViewById(R.id.recommend_view);
        recommendAdapter = new BaseListAdapter<RopRouteSearchBean>(this, R.layout.route_no_data_recommend_item) {
            @Override
            public void bind(CommonViewHolder helper, final int position, final RopRouteSearchBean item) {
                // The name row is hidden when the product name is empty.
                helper.setText2(R.id.guess_like_item_name, item.getProductName())
                        .setVisible(R.id.guess_like_item_name, !StringUtils.isEmpty(item.getProductName()));
                // Joins type and departure city, e.g. type "Tour" and district "X" give "Tour | X"
                // plus the departure suffix, while an empty type gives just "X" plus the suffix.
                String producttypes = StringUtils.nullToEmpty(item.getProductType());
                if (StringUtils.isNotEmpty(item.firstDistrictName)) {
                    if (StringUtils.isNotEmpty(producttypes)) {
                        producttypes = producttypes.concat(" | ");
                    }
                    producttypes = producttypes.concat(item.firstDistrictName + "出发");
                }
                // Visibility depends only on the product type, so a label built from the departure
                // city alone is still hidden.
                helper.setText2(R.id.label, producttypes)
                        .setVisible(R.id.label, !StringUtils.isEmpty(item.getProductType()));
                // An empty price hides the view and sets a single space as its text.
                helper.setVisible(R.id.guess_like_sale, !StringUtils.isEmpty(item.getSellPrice()))
                        .setText2(R.id.guess_like_sale, StringUtils.isEmpty(item.getSellPrice()) ? " " : item.getSellPrice());
                RatioImageView imageView = (RatioImageView) helper.findView(R.id.guess_like_image);
                // Shows the default cover while loading and on error, and caches the transformed
                // result on disk.
                Glide.with(HolidayNoDataRecommendActivity.this).load(item.getMiddleImage())
                        .centerCrop().crossFade()
                        .placeholder(R.drawable.comm_coverdefault_180)
                        .error(R.drawable.comm_coverdefault_180)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
                helper.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // A non-blank nsDetailUrl wins over every other field and opens the web
                        // view without its action bar.
                        if(!StringUtils.isBlank(item.nsDetailUrl))
                        {
                            intent.putExtra("url",item.nsDetailUrl);
                            intent.putExtra("isShowActionBar",false);
                            SchemaRouter.openSchemaWithIntent(HolidayNoDataRecommendActivity.this,"hybrid/WebViewActivity", intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Group-buy and flash-sale items go to the special detail screen with an
                        // empty goods id and fixed branch and source values.
                        if(TextUtils.equals(item.getRouteDataFrom(), "TUANGOU")
                                || TextUtils.equals(item.getRouteDataFrom(), "SECKILL"))
                        {
                            // Starts the special detail in a new task and clears any copy of it
                            // above in the stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            bundle.putString("productId", item.getProductId());
                            bundle.putString("suppGoodsId", "");
                            bundle.putString("branchType", "PROD");
                            bundle.putString("fromClass", "AlarmReceiver");
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(HolidayNoDataRecommendActivity.this,"special/SpecialDetailActivity", intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // Every other item opens the holiday detail, passing its destination and
                        // small image along with the product id.
                        bundle.putString("productId", item.getProductId());
                        bundle.putString("productDestId",item.getProductDestId());
                        bundle.putString("shareImage_url",item.getSmallImage());
                        Intent _intent = new Intent();
                        _intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(HolidayNoDataRecommendActivity.this,"route/HolidayDetailActivity", _intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recommendGridView.setAdapter(recommendAdapter);
    }

    @Override
    protected void initParams() {
        // Without a bundle the screen closes, and no request is sent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        productId = bundle.getString("productId");
        detailModel = bundle.getString("hotel_detail_model");
        // The "responseStatic" marker means the JSON was too large to pass in the intent, so it is
        // taken from the static cache, which is then cleared so it is consumed only once.
        if ("responseStatic".equals(detailModel)) {
            detailModel = HolidayDetailActivity.responseCache;
            HolidayDetailActivity.responseCache = "";
        }
        // productVoData is replaced only when the JSON parses with code 1 and non-null data, and
        // otherwise keeps its earlier value.
        ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(detailModel, ClientRouteProductVo.class);
        if (clientRouteProductVo != null && clientRouteProductVo.getCode() == 1 && clientRouteProductVo.getData() != null) {
            productVoData = clientRouteProductVo.getData();
        }

        // These ids are plain intent extras, read outside the bundle.
        String baseId = getIntent().getStringExtra("baseId");
        String routeNum = getIntent().getStringExtra("routeNum");
        String dest_id = getIntent().getStringExtra("dest_id");
        String categoryId = getIntent().getStringExtra("categoryId");

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("baseId", baseId);
        params.addParam("routeNum", routeNum);
        params.addParam("destIds",dest_id);
        params.addParam("categoryId", categoryId);
        // Sends the four ids as parameters, and any of them may be null if the extra was missing.
        ApiProvider.request(this, RouteUrls.HOLIDAY_INLAND_RECOMMEND, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                RopRouteSearchResponse guessLikeModel = JsonUtils.fromJson(response, RopRouteSearchResponse.class);
                // Acts only on code 1 with a non-empty route list, so an empty or failed reply
                // leaves the grid and title hidden.
                if (guessLikeModel != null && guessLikeModel.getData() != null && 1 == guessLikeModel.getCode()
                        && guessLikeModel.getData().getRouteList() != null && guessLikeModel.getData().getRouteList().size() > 0
                        ) {
                    noDataTip.setText("啊哦~该产品已下架，我们为您找到类似产品~");
                    recommendAdapter.replaceItems(guessLikeModel.getData().getRouteList());
                    recommendGridView.setVisibility(View.VISIBLE);
                    recommendTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {

            }
        });
    }
}
