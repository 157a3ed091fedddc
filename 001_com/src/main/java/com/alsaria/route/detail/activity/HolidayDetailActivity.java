/*
 * Routes a product id to the right detail screen: it reads the "bundle" extra, fetches the product
 * detail, and opens the matching screen with the raw response JSON, or shows an error page in
 * place when the fetch fails. A non-null recommend date sends the user to a recommend screen;
 * otherwise the business type and category id choose among outbound free, outbound group,
 * domestic, hotel-combo and other around-line screens. Every child starts with request code 5566,
 * and this screen closes once one returns RESULT_OK. The static responseCache carries responses
 * too large for the bundle.
 */
package com.alsaria.route.detail.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.hotelscene.HolidayHSDetailActivity;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 跟团游详情路由，用于跳转自由行详情或者跟团游详情
 */
@Target(path = "/route/HolidayDetailActivity")
public class HolidayDetailActivity extends LvmmBaseActivity {
    private String productId;
    private String productDestId;
    private boolean isLosc;
    /**
     * Holds the full JSON only when it is too large for the bundle; onCreate clears it so a
     * payload from an earlier visit does not linger.
     */
    public static String responseCache = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseCache = "";
        DisplayUtils.setStatusBarTransparent(this,true);
        readIntentArgs();
        requestDetail();
        // Cancelling the loading dialog closes the screen, as the router has no content of its own
        // until the request ends.
        commLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 读取Intent参数
     */
    private void readIntentArgs() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null == bundle) {
            finish();
            return ;
        }
        productId = bundle.getString("productId");
        productDestId = bundle.getString("productDestId");
        isLosc = bundle.getBoolean("is_losc", false);

        if (StringUtils.isEmpty(productId)) {
            finish();
        }
    }

    /**
     * 请求详情产品数据进行跳转详情页面
     */
    private void requestDetail() {
        dialogShow(true);
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("productId", productId);
        // productDestId is sent only when non-empty, so otherwise the server gets productId alone.
        if (!StringUtils.isEmpty(productDestId)) {
            requestParams.addParam("productDestId", productDestId);
        }
        ApiProvider.request(HolidayDetailActivity.this, RouteUrls.HOLIDAY_DETAIL_PRO, requestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseJson) {
                dialogDismiss();
                Intent intent = new Intent();
                // 获取详情产品数据
                ClientRouteProductVo routeProductVo = JsonUtils.fromJson(responseJson, ClientRouteProductVo.class);
                // Success needs a parsed response, code 1 and non-null data; a parsed response
                // with another code shows its own message, and JSON that does not parse shows the
                // default error text.
                if (routeProductVo != null && routeProductVo.getCode() == 1 && routeProductVo.getData() != null) {// 请求详情产品数据成功
                    String bizType = routeProductVo.getData().getRouteBizType();
                    long categoryId = routeProductVo.getData().bizCategoryId;
                    // The page id is derived from "detail", the business type, the category id and
                    // the sub-category id, with an empty sub-category counted as 0.
                    String reqPageId = HolidayOrderUtils.getOrderCode("detail", bizType, categoryId,
                            StringUtils.isEmpty(routeProductVo.getData().subCategoryId) ? 0 : Long.parseLong(routeProductVo.getData().subCategoryId));
                    setReqPageId(reqPageId);
                    Bundle b = new Bundle();
                    b.putString("productId", productId);
                    // Compares the JSON's byte length in the platform default charset against
                    // 409,600 bytes: a 512,000-byte response goes into responseCache and the
                    // bundle carries only the "responseStatic" marker.
                    if (responseJson.getBytes().length < 400 * 1024) { // 大于400K时改用静态变量缓存传递
                        b.putString("hotel_detail_model", responseJson);
                    } else {
                        b.putString("hotel_detail_model", "responseStatic");
                        responseCache = responseJson;
                    }
                    // This branch returns early, so it saves no history and its bundle lacks
                    // reqPageId and is_losc.
                    if(routeProductVo.getData().getClientRecommendDate() != null){
                        intent.setClass(HolidayDetailActivity.this, HolidayNoDataRecommendActivity.class);
                        String districtId = "";
                        // The first listed district id wins; with none, the departure id from the
                        // stored root city selection is used.
                        if (CollectionUtils.isNotEmpty(routeProductVo.getData().getClientRecommendDate().districtIds)) {
                            districtId = routeProductVo.getData().getClientRecommendDate().districtIds.get(0);
                        } else {
                            districtId = LocationStore.loadRootCitySelection(HolidayDetailActivity.this).getFromDestId();
                        }
                        intent.putExtra("baseId", districtId);
                        intent.putExtra("routeNum", routeProductVo.getData().getClientRecommendDate().routeNum);
                        // Joins destination ids with commas and drops the trailing one:
                        // ["10","20"] builds "10,20," and ends as "10,20"; an empty or absent list
                        // leaves "".
                        String destIds = "";
                        if (CollectionUtils.isNotEmpty(routeProductVo.getData().getClientRecommendDate().destIds)) {
                            for (String s : routeProductVo.getData().getClientRecommendDate().destIds) {
                                destIds += s + ",";
                            }
                        }
                        if(destIds.length() > 1){
                            destIds = destIds.substring(0, destIds.length() - 1);
                        }
                        intent.putExtra("dest_id",destIds);
                        intent.putExtra("categoryId",routeProductVo.getData().getClientRecommendDate().bizCategoryId);
                        intent.putExtra("bundle", b);
                        // 跳转到置换推荐页面
                        startActivityForResult(intent,5566);
                        return ;
                    }
                    // 保存浏览历史
                    saveHistory(routeProductVo.getData());
                    // bizType is matched case-insensitively. Outbound and around-line products are
                    // further split by category id. Any other type, null included, opens the
                    // domestic detail, which reads a missing type as INBOUNDLINE.
                    if ("OUTBOUNDLINE".equalsIgnoreCase(bizType)) {// 出境
                        // 判断是否是自由行
                        if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) { // 出境自由行
                            intent.setClass(HolidayDetailActivity.this, HolidayAbroadFreeDetailActivity.class);
                        } else {// 出境跟团游
                            intent.setClass(HolidayDetailActivity.this, HolidayAbroadDetailActivity.class);
                        }
                    } else if (!"AROUNDLINE".equalsIgnoreCase(bizType)) { // 国内游
                        intent.setClass(HolidayDetailActivity.this, HolidayDomesticDetailActivity.class);
                    } else { // 周边游
                        // 判断是否是周边酒加景
                        if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) { // 周边酒加景
                            intent.setClass(HolidayDetailActivity.this, HolidayCombDetailActivity.class);
                        } else {
                            intent.setClass(HolidayDetailActivity.this, HolidayHSDetailActivity.class);
                        }
                    }
                    b.putString("reqPageId", reqPageId);
                    b.putBoolean("is_losc", isLosc);
                    intent.putExtra("bundle", b);
                    startActivityForResult(intent, 5566);
                } else if(routeProductVo != null){
                    showErrorPage(routeProductVo.getMessage());
                }else{
                    showErrorPage(null);
                }
            }

            @Override
            public void onFailure(int code, Throwable ex) {
                // Network failure shows the error page with its default text.
                dialogDismiss();
                showErrorPage(null);
            }
        });
    }

    /**
     * 保存历史就记录
     *
     * @param routeProductVoData 详情产品实体
     */
    private void saveHistory(ClientRouteProductVo.ClientRouteProductVoData routeProductVoData) {
        // 产品图片
        String picUrl = "";
        // Takes an image only when the list has more than one entry, preferring the compressed URL
        // and falling back to the photo URL when it is empty.
        if (routeProductVoData.getClientImageBaseVos() != null && routeProductVoData.getClientImageBaseVos().size() > 1) {
            ClientImageBaseVo clientBaseVoSecond = (ClientImageBaseVo) routeProductVoData.getClientImageBaseVos().get(0);
            if (clientBaseVoSecond != null) {
                picUrl = TextUtils.isEmpty(clientBaseVoSecond.getCompressPicUrl()) ?
                        clientBaseVoSecond.getPhotoUrl() : clientBaseVoSecond.getCompressPicUrl();
            }
        }

        String bizType = routeProductVoData.getRouteBizType();
        List<String> destList = new ArrayList<>();
        // Outbound products record destinations of the country type, all others the city type;
        // entries lacking a type name or id are skipped.
        for (ClientRouteProductVo.ClientProdDestReVo clientProdDestReVo : routeProductVoData.getProdDestReList()) {
            String cnName = clientProdDestReVo.getDestTypeCnName();
            String destId = clientProdDestReVo.getDestId();
            if (cnName == null || destId == null)
                continue;

            if ("OUTBOUNDLINE".equalsIgnoreCase(bizType)) {
                if (cnName.equals("国家")) {
                    destList.add(destId);
                }
            } else {
                if (cnName.equals("城市/直辖市/特区")) {
                    destList.add(destId);
                }

            }

        }

        HistoryBean bean = HistoryBean.newInstanceRouteType(
                routeProductVoData.getProductId(),
                routeProductVoData.getProductName(), picUrl,
                routeProductVoData.getSellPrice(), routeProductVoData.cmCategoryName,
                routeProductVoData.productDestId,
                destList);
        HistoryManager.addHistory(bean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored Intent lets readIntentArgs see the new bundle before the detail is
        // fetched again for this reused instance.
        setIntent(intent);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        readIntentArgs();
        requestDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logInfo("HolidayDetailActivity, onActivityResult");
        // Any request code counts: when an opened screen reports RESULT_OK this router closes too,
        // otherwise it stays on screen.
        if (Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    private void showErrorPage(String tv) {
        // The theme is set before setContentView so the no-data layout inflates with it; the back
        // arrow behaves like the system back key.
        setTheme(R.style.CustomActivityTheme);
        setContentView(R.layout.holiday_transform_no_data);
        ImageView img_finish = findViewById(R.id.img_finish);
        TextView tv_context = findViewById(R.id.tv_context);
        ImageView img_back = findViewById(R.id.back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        DisplayUtils.setBackground(img_finish, getResources().getDrawable(R.drawable.bg_none_history));
        tv_context.setText(StringUtils.isEmpty(tv)? "亲,信息未加载成功":tv);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not outlive the activity window.
        dialogDismiss();
    }
}
