/*
 * Hosts a special-sale product detail screen. It reads a "bundle" extra from the intent, requests
 * the group-buy/seckill detail and, based on the returned productType, places a ticket, route or
 * cruise fragment under the tag "detail". A LoadingLayout covers the screen while the request runs
 * and shows a network error or an empty-state message; its refresh button calls loadDetail again
 * with the same params. groupBuyDetail is set once a response reaches showDetailFragment and
 * drives the request page ID and the resume tracking. A new intent from "AlarmReceiver" removes
 * the current fragment and loads again.
 */
package com.alsaria.special.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.special.R;
import com.alsaria.special.detail.cruise.SpecialCruiseDetailFragmentV2;
import com.alsaria.special.detail.route.SpecialRouteDetailFragmentV2;
import com.alsaria.special.detail.ticket.SpecialTicketDetailFragmentV2;
import com.alsaria.special.http.SpecialUrls;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.util.SpecialCollecter;
import com.alsaria.special.util.SpecialUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

@Target(path = "/special/SpecialDetailActivity")
public class SpecialDetailActivity extends LvmmBaseActivity {
    /**
     * Holds the intent's "bundle" extra, stored only when it has a non-empty branchType;
     * loadDetail builds its request from it.
     */
    private Bundle detailParams;
    /**
     * Null until showDetailFragment runs. onResume skips its tracking while it is null, so the
     * first resume before loading logs nothing.
     */
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    private LoadingLayout loadingLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_detail_v2);

        // readIntentBundle may call finish() and leave detailParams null, but onCreate still
        // continues; loadDetail(null) then shows the network-error state instead of sending a
        // request.
        readIntentBundle(getIntent());
        setupLoadingLayout();
        loadDetail(detailParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentBundle(intent);

        // If readIntentBundle rejected the new bundle, detailParams still holds the earlier one at
        // this point.
        if ("AlarmReceiver".equals(detailParams.getString("fromClass"))) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("detail");
            if (fragment != null) {
                // commitNow removes the fragment synchronously, so it is gone before the reload
                // places a new "detail" fragment.
                fragmentManager.beginTransaction().remove(fragment).commitNow();
            }
            loadDetail(detailParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (groupBuyDetail != null) {
            long subCategoryId = 0L;
            if (!StringUtils.isEmpty(groupBuyDetail.subCategoryId)) {
                // Throws NumberFormatException if the server sends a non-numeric subCategoryId.
                subCategoryId = Long.parseLong(groupBuyDetail.subCategoryId);
            }
            // The value passed in the branchType slot of buildTrackParams is the bundle's
            // productId.
            String branchType = detailParams.getString("productId");
            Map<String, String> params = SpecialUtil.buildTrackParams(groupBuyDetail.productName
                    , true, groupBuyDetail.sellPriceYuan, groupBuyDetail.marketPriceYuan, groupBuyDetail.routeBizType, groupBuyDetail.bizCategoryId, subCategoryId, branchType, "");
            StatisticFacade.logEvent(params, "forward", "3XagQ");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //exit detail logger
        StatisticFacade.logPage("3XagQ");
    }

    private void setupLoadingLayout() {
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setLoadingAnimation(R.drawable.loading_anim);
        // The refresh listener is attached in a posted Runnable, so it runs on a later main-thread
        // pass rather than inside onCreate.
        loadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        loadDetail(detailParams);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    private void loadDetail(Bundle details) {
        if (details == null) {
            loadingLayout.showNetworkError(null);
            return;
        }

        loadingLayout.showLoading();

        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addParam("productId", details.getString("productId"));
        httpRequestParams.addParam("suppGoodsId", details.getString("suppGoodsId"));
        httpRequestParams.addParam("branchType", details.getString("branchType"));
        httpRequestParams.addParam("fromPlaceId",details.getString("groupId"));
        // The departure city name comes from the saved root city selection, not from the intent.
        httpRequestParams.addParam("fromPlaceName", LocationStore.loadRootCitySelection(this).getName());

        ApiCallback apiCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String s) {
                handleDetailResponse(s, SpecialUrls.SALE_GROUPBUY_SECKILL_DETAIL.getMethod(), details);
                // Runs after handleDetailResponse, so it reads the groupBuyDetail field set by
                // showDetailFragment. ROUTE products and failed loads leave the page ID unchanged.
                refreshReqPageId();
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                loadingLayout.showNetworkError(throwable);
            }

            private void refreshReqPageId() {
                if (groupBuyDetail != null) {
                    if ("TICKET".equals(groupBuyDetail.productType)) {
                        setReqPageId("1011");
                    } else if ("CRUISE".equals(groupBuyDetail.productType)) {
                        setReqPageId("1311");
                    }
                }
            }
        };
        ApiProvider.request(this, SpecialUrls.SALE_GROUPBUY_SECKILL_DETAIL, httpRequestParams, apiCallback);
    }

    private void handleDetailResponse(String response, String tag, Bundle params) {
        // The only caller passes this same method name, so the branch is always taken as the code
        // stands.
        if (tag.equals(SpecialUrls.SALE_GROUPBUY_SECKILL_DETAIL.getMethod())) {

            SpecialDetailModel mModel = JsonUtils.fromJson(response, SpecialDetailModel.class);
            if (mModel != null) {
                // Code "1" with non-null data counts as success. Any other code shows the server's
                // message; a null model is treated as an offline product.
                if (mModel.getCode().equals("1") && mModel.data != null) {
                    SpecialDetailModel.GroupBuyDetail groupBuyDetail = mModel.data.getGroupBuyDetail();
                    // This local shadows the field; the field is assigned only inside
                    // showDetailFragment.
                    long subCategoryId = 0l;
                    if (!StringUtils.isEmpty(groupBuyDetail.subCategoryId)) {
                        subCategoryId = Long.parseLong(groupBuyDetail.subCategoryId);
                    }
                    String branchType = params.getString("productId");
                    Map<String, String> params2 = SpecialUtil.buildTrackParams(groupBuyDetail.productName
                            , true, groupBuyDetail.sellPriceYuan, groupBuyDetail.marketPriceYuan, groupBuyDetail.routeBizType, groupBuyDetail.bizCategoryId, subCategoryId, branchType, "");
                    StatisticFacade.logEvent(params2, "forward", "3XagQ");

                    // A missing productId is shown as an offline product rather than opening a
                    // fragment.
                    if(groupBuyDetail.productId==null){
                        showError("该产品已下线");
                    } else{
                        showDetailFragment(groupBuyDetail);
                        trackDetailView(groupBuyDetail);
                    }

                } else {
                    showError("" + mModel.getMessage());
                }
            } else {
                // response为空
                showError("该产品已下线");
            }
        }
    }

    private void showDetailFragment(SpecialDetailModel.GroupBuyDetail detail) {
        // The field is assigned before the type check, so onResume tracks even when the type is
        // unknown and no fragment is shown.
        this.groupBuyDetail = detail;
        LvmmBaseFragment fragment = null;
        if ("TICKET".equals(detail.productType)) {
            fragment = new SpecialTicketDetailFragmentV2();
        } else if ("ROUTE".equals(detail.productType)) {
            fragment = new SpecialRouteDetailFragmentV2();
        } else if ("CRUISE".equals(detail.productType)) {
            fragment = new SpecialCruiseDetailFragmentV2();
        }

        if (fragment == null) {
            showError("数据错误,请稍后再试!");
            return;
        }
        Bundle extra = new Bundle();
        // The fragment receives the original intent bundle nested under "bundle" plus the detail
        // serialized as "groupInfo".
        extra.putBundle("bundle", getIntent().getBundleExtra("bundle"));
        extra.putSerializable("groupInfo", detail);
        fragment.setArguments(extra);
        // commitAllowingStateLoss lets the replace go through even when the response arrives after
        // the activity has saved its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, "detail").commitAllowingStateLoss();

        loadingLayout.hideLoading();
    }

    private void readIntentBundle(Intent intent) {
        // Either a missing bundle or an empty branchType finishes the activity without changing
        // detailParams.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        String branchType = bundle.getString("branchType");
        if (StringUtils.isEmpty(branchType)) {
            finish();
            return;
        }
        detailParams = bundle;
    }

    private void showError(String msg) {
        loadingLayout.showLoadingWithIcon(msg, R.drawable.bg_none_history);
    }

    protected void trackDetailView(SpecialDetailModel.GroupBuyDetail detail) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("current_page", SpecialCollecter.PageName.SpecialDetailPage.getName());
        map.put("product_name", detail.productName);
        map.put("product_id", detail.productId);
        String productCategory = "";
        if ("TICKET".equals(detail.productType)) {
            productCategory = "门票";
        } else if ("ROUTE".equals(detail.productType)) {
            productCategory = "线路";
        } else if ("CRUISE".equals(detail.productType)) {
            productCategory = "邮轮";
        }
        map.put("product_first_category", productCategory);
        map.put("product_second_category", "" + detail.bizCategoryId);
        // The starting price is sent as a number parsed from the yuan string, while the second
        // category is sent as a string.
        map.put("product_starting_price", ArithmeticUtils.parseDouble(detail.sellPriceYuan));
        SpecialCollecter.trackEvent(SpecialCollecter.Event.TMDetailView.getName(), map);
    }

}
