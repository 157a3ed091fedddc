/*
 * Screen for switching an order's transport between flight combinations and single flights.
 * createIntent packs the inputs into one nested bundle. onCreate reads that bundle back, finds the
 * views and then requests the traffic options, using the auto-pack endpoint when autoPackTransport
 * is set. The response fills one tab for combination options and one for single options. Each
 * tab's fragment is configured from the same counts, prices and selected goods ids. The tab strip
 * is hidden when only one kind of option comes back, and read-only mode shows the notice view and
 * is passed on to both fragments.
 */
package com.alsaria.route.order.flight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChangeTrafficDataModel;
import com.alsaria.route.bean.ChangeTrafficModel;
import com.alsaria.route.bean.FreeCombiModel;
import com.alsaria.route.bean.RecommendCombModel;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.flight.free.FreeFlightFragment;
import com.alsaria.route.ns.map.NearbyPagerAdapter;
import com.alsaria.route.order.flight.recommend.RecommendFlightFragment;
import com.alsaria.route.order.fragment.HolidayFillOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 交通切换界面
 *
 *
 */
public class ChangeFlightActivity extends LvmmBaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private LoadingLayout1 loadingLayout;

    /**
     * Passed to both fragments as their discounts.
     */
    private double[] prices;

    private int adultCount;

    private int childCount;

    //参团日期
    private String date;

    private int trafficType;

    private ArrayList<String> goodsIds;

    private ArrayList<String> recommendGoodsIds;

    //是否能切换交通
    private boolean changeTrafficFlag;

    private String routeType;

    private String productId;

    private String productDestId;

    private boolean autoPackTransport;

    //是否是只读模式
    private boolean justShow = false;

    //操作说明
    private TextView noticeView;

    /**
     * Everything goes into a single Bundle under the extra key "bundle", which readArguments looks
     * up. Note that productType is stored under the key "productNum".
     */
    public static Intent createIntent(Context context, double[] prices, int adultCount,
                                      int childCount, String productId, String date,
                                      int productType, String productDestId,
                                      int trafficType, ArrayList<String> goodsIds,
                                      boolean changeTrafficFlag,
                                      ArrayList<String> recommendGoodsIds,
                                      String routeType, boolean autoPackTransport,
                                      boolean lineStructure, String shoppingUuid, boolean justShow) {
        Intent intent = new Intent(context, ChangeFlightActivity.class);

        Bundle bundle = new Bundle();
        bundle.putDoubleArray("price", prices);
        bundle.putInt("adultCount",adultCount);
        bundle.putInt("childCount",childCount);
        bundle.putString("productId", productId);
        bundle.putString("date",date);
        bundle.putInt("productNum", productType);
        bundle.putString("productDestId", productDestId);
        bundle.putInt("trafficType", trafficType);
        bundle.putStringArrayList("goodsIds", goodsIds);
        bundle.putBoolean("change_traffic_flag",
                changeTrafficFlag);
        bundle.putStringArrayList("extra_recommend_goodsids",recommendGoodsIds);
        bundle.putString("routeType", routeType);
        bundle.putBoolean("autoPackTransport", autoPackTransport);
        bundle.putBoolean("lineStructure", lineStructure);
        bundle.putString("shoppingUuid", shoppingUuid);
        bundle.putBoolean("justShow", justShow);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_activity_change_flight);
        getWindow().setBackgroundDrawable(null);
        // readArguments must run first because initViews reads justShow. loadTraffic needs the
        // arguments and the loadingLayout found by initViews.
        readArguments();
        initViews();
        loadTraffic();
    }

    private void initViews() {
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        loadingLayout = (LoadingLayout1)findViewById(R.id.loadView);
        noticeView = (TextView)findViewById(R.id.notice);
        ActionBarView actionBarView = new ActionBarView(this, true);
        String title = "";
        if (justShow) {
            title = "";
            noticeView.setVisibility(View.VISIBLE);
        }
        actionBarView.showTitle().setText(title);
        actionBarView.showIcon();
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    private void readArguments() {
        // Without the bundle, every field keeps its default: counts 0, strings and lists null,
        // flags false.
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (bundle != null) {
            prices = bundle.getDoubleArray("price");
            adultCount = bundle.getInt("adultCount");
            childCount = bundle.getInt("childCount");
            productId = bundle.getString("productId");
            productDestId = bundle.getString("productDestId");
            date = bundle.getString("date");
            trafficType = bundle.getInt("trafficType");
            goodsIds = bundle.getStringArrayList("goodsIds");
            recommendGoodsIds = bundle.getStringArrayList("extra_recommend_goodsids");
            changeTrafficFlag = bundle.getBoolean("change_traffic_flag");
            routeType = bundle.getString("routeType");
            autoPackTransport = bundle.getBoolean("autoPackTransport");
            justShow = bundle.getBoolean("justShow");
        }
    }

    private void loadTraffic() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("productId",productId);
        requestParams.addParam("specDate",date);
        // The counts are sent as strings, and quantity is their sum. For example, 2 adults and 1
        // child send "2", "1" and "3".
        requestParams.addParam("adultQuantity","" + adultCount);
        requestParams.addParam("childQuantity","" + childCount);
        requestParams.addParam("quantity", (adultCount + childCount) + "");
        if (StringUtils.isNotEmpty(productDestId)) {
            requestParams.addParam("productDestId",productDestId);
        }

        // The recommended goods ids are sent only when the list is non-empty.
        if (recommendGoodsIds != null && recommendGoodsIds.size() > 0) {
            requestParams.addListParam("recommendGoodsIds", recommendGoodsIds);
        }

        if (StringUtils.isNotEmpty(HolidayFillOrderFragment.chooseFlightPageId)) {
            requestParams.addParam("req_page_id", HolidayFillOrderFragment.chooseFlightPageId);
        }
        RouteUrls url = RouteUrls.HOLIDAY_CHANGE_TRAFFIC;
        if (autoPackTransport) {
            //自动打包交通
            url = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_CHANGE_TRAFFIC;
        }
        // The success content goes to showTraffic; a failure here only prints the stack trace.
        loadingLayout.fetchData(url, requestParams, new ApiCallback(){
            @Override
            public void onSuccess(String content) {
                showTraffic(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    private void showTraffic(String content) {
        // An empty or unparsable response, or one with no data, returns before any tab or adapter
        // is set up.
        ChangeTrafficModel result = JsonUtils.fromJson(content, ChangeTrafficModel.class);
        if (result == null || result.getData() == null) {
            return;
        }
        ChangeTrafficDataModel resultData = result.getData();
        if (resultData == null) {
            return;
        }
        final List<RecommendCombModel> combs = resultData.getComboTrafficVos();
        List<FreeCombiModel> freeFlightList = resultData.getSingleTrafficVos();
        List<String> tabTitles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        // The combination tab is added first, so it is page 0 whenever both kinds exist.
        if (combs != null && combs.size() > 0) {
            tabTitles.add("");
            RecommendFlightFragment recommendFlightFragment = new RecommendFlightFragment();
            if (goodsIds != null && goodsIds.size() > 0) {
                // 如果有选中的航班，默认选中第一个航班
                recommendFlightFragment.setSelectedGoodsId(goodsIds.get(0));
            }

            // Both fragments receive the same adult and child counts and the same price array from
            // the intent.
            recommendFlightFragment.setAdultRate(adultCount);
            recommendFlightFragment.setChildRate(childCount);
            recommendFlightFragment.setDiscounts(prices);
            recommendFlightFragment.setCombs(combs);
            recommendFlightFragment.setReadOnly(justShow);
            fragments.add(recommendFlightFragment);
        }

        if (freeFlightList != null && freeFlightList.size() > 0) {
            tabTitles.add("");
            FreeFlightFragment freeFlightFragment = new FreeFlightFragment();
            freeFlightFragment.setFlightList(freeFlightList);
            freeFlightFragment.setAdultCount(adultCount);
            freeFlightFragment.setChildCount(childCount);
            freeFlightFragment.setDiscounts(prices);
            freeFlightFragment.setAirlineNames(goodsIds);
            freeFlightFragment.setRoundTrip(justShow);
            fragments.add(freeFlightFragment);
        }


        // If neither list has entries, the tab strip and pager are left without content.
        if (tabTitles.size() == 0) {
            return;
        }
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The tab order follows tabTitles, which the adapter also receives together with the
        // fragments in the same order.
        for (String s : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(s));
        }

        NearbyPagerAdapter adapter = new NearbyPagerAdapter(getSupportFragmentManager(),
                fragments, tabTitles);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        //只有一个fragment，直接隐藏tab
        if (tabTitles.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        }

    }
}
