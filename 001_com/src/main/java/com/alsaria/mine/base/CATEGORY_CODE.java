/*
 * Maps an order's category to the page that shows its product. Each constant overrides
 * intent2DetailActivity and, from fields of a RopBaseOrderResponse, opens a web page, a routed
 * native activity or a hybrid page. Several constants first call initData, which copies the
 * category code, image, times and the main item's ids into fields of the constant itself; the
 * routing code then reads them back through the getters. Because each constant is one shared
 * instance, those fields keep the last order given to initData on that constant until the next
 * call. So initData must run before the getters are read for a new order.
 */
package com.alsaria.mine.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;

/**
 * The string passed to each constant is stored as cnName, while getCode returns the Java name, so
 * CATEGORY_CRUISE gives code "CATEGORY_CRUISE" and cnName "CRUISE".
 */
public enum CATEGORY_CODE {

    CATEGORY_CRUISE ("CRUISE") {//邮轮
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order){
            // initData must come first so getProductId reflects this order's main item; with no
            // main item the id is reset to "" and the check below opens nothing.
            initData(order);
            if(!StringUtils.isEmpty(this.getProductId())){
                // The page address is a fixed prefix with the product id appended.
                PayNavigationHelper.openWebView(context,"http://m.tripshop.example/youlun/cruise-" + this.getProductId(),false);
            }
        }
    },
    CATEGORY_HOTEL ("HOTEL") {//酒店
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            // Reads the address straight from the order and never calls initData, so the shared
            // fields keep whatever an earlier call left there.
            if (!StringUtils.isEmpty(order.getHotelDetailUrl())) {
                PayNavigationHelper.openWebView(context,order.getHotelDetailUrl(),false);
            }
        }
    },
    CATEGORY_TICKET ("TICKET") {//门票
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            initData(order);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String path = "";
            // The branches are checked in order: a non-empty redirectH5Url wins even when brandTag
            // is set, then brand tickets, then the plain ticket detail. In the H5 case the address
            // travels as its own "url" extra and the bundle stays empty.
            if (!TextUtils.isEmpty(order.redirectH5Url)) {
                path = "hybrid/WebViewActivity";
                intent.putExtra("url", order.redirectH5Url);
            } else if (order.brandTag) {//品牌票
                path = "ticket/BrandHallActivity";
                bundle.putString("brandId", order.brandTicketId);
            } else {
                path = "ticket/TicketDetailActivity";
                // getMainProductId falls back to productId when the main product id is empty or
                // "0", e.g. main "0" with product "123" sends "123".
                bundle.putString("productId", this.getMainProductId());
            }

            // Every branch attaches the bundle under the same "bundle" key, so the routed activity
            // reads its id from there.
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, path, intent);

        }
    },
    CATEGORY_LOCAL_PLAY ("CATEGORY_LOCAL_PLAY") {
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            // No initData here either; only the order's wap address is used.
            if (!StringUtils.isBlank(order.getWapUrl())) {
                PayNavigationHelper.openWebView(context, order.getWapUrl(), false);
            }
        }
    },
    CATEGORY_ROUTE ("ROUTE") {//当地参团
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order){
            // Fills productId and imageUrl used below; productDestId is read directly from the
            // order instead.
            initData(order);

            Bundle bundle = new Bundle();
            bundle.putString("productId", this.getProductId());
            bundle.putString("productDestId", order.getProductDestId());
            // The order image is passed under the key shareImage_url.
            bundle.putString("shareImage_url", this.getImageUrl());
            Intent intent = new Intent();
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent);

        }
    },
    CATEGORY_VISA ("VISA"){//签证
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order){
            RopOrderItemBaseVo mainClientOrderItemBaseVo = order.getMainClientOrderItemBaseVo();
            // Without a main item the method returns before any navigation, even if h5Url is set.
            if (mainClientOrderItemBaseVo == null)
                return;
            // A non-blank h5Url opens the web page and returns before initData runs, so the shared
            // fields are not updated on this path.
            if (!StringUtils.isBlank(order.h5Url)){
                PayNavigationHelper.openWebView(context, order.h5Url, false);
                return;
            }

            initData(order);
            Bundle bundle = new Bundle();
            // The goods id comes from the main item directly, not from the fields initData set.
            bundle.putString("goodsId", mainClientOrderItemBaseVo.getSuppGoodsId());
            OrderTypeChecks.openVisaDetail(context, bundle);

        }
    },
    CATEGORY_TRAFFIC_TRAIN("TRAIN") {
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {

        }
    },
    CATEGORY_TRAFFIC_FLIGHT("FLIGHT"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {

        }
    },
    CATEGORY_TRAFFIC_INTL_AEROPLANE("INTL_AEROPLANE"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {
            
        }
    },
    CATEGORY_TRAFFIC_BUS("BUS"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {
            
        }
    },
    CATEGORY_TRAFFIC_CAR("CAR"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {

        }
    },
    CATEGORY_TRAFFIC_VIP("VIP"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {
            
        }
    },
    CATEGORY_FINANCE("FINANCE"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {
            
        }
    },
    CATEGORY_PINTUAN("PINTUAN"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel) {
            
        }
    },
    
    CATEGORY_TRAFFIC_DRIVE("DRIVE"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
        	
        }
    },
    CATEGORY_TRAFFIC_NS("NS"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
        	
        }
    },
    CATEGORY_WIFI("CATEGORY_WIFI"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            // Opens only when the order carries a non-empty detail address; otherwise nothing
            // happens.
            if (!StringUtils.isEmpty(order.getWifiPhoneDetailUrl())) {
                PayNavigationHelper.openWebView(context, order.getWifiPhoneDetailUrl(), false);
            }
        }
    },
    VIEWSPOT("VIEWSPOT"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            // No emptiness check: the poi address and place name go to HybridNavigator as they
            // are. SHOP, RESTAURANT and SCENIC_ENTERTAINMENT make the same call.
            HybridNavigator.startActivityWithUrl(context,order.getPoiUrl(),order.getPlaceName(),false);
        }
    },
    SHOP("SHOP"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            HybridNavigator.startActivityWithUrl(context,order.getPoiUrl(),order.getPlaceName(),false);
        }
    },
    RESTAURANT("RESTAURANT"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            HybridNavigator.startActivityWithUrl(context,order.getPoiUrl(),order.getPlaceName(),false);
        }
    },
    SCENIC_ENTERTAINMENT("SCENIC_ENTERTAINMENT"){
        @Override
        public void intent2DetailActivity(Context context, RopBaseOrderResponse order) {
            HybridNavigator.startActivityWithUrl(context,order.getPoiUrl(),order.getPlaceName(),false);
        }
    };

    /**
     * Holds the constructor string, which for these constants is a code such as "HOTEL".
     */
    private String cnName;
    /**
     * The "" defaults are what the getters return before the first initData on a constant.
     */
    private String productType = "";
    private String productId = "";
    private String imageUrl = "";
    private String visitTime = "";
    private String leaveTime = "";
    /**
     * Like productId, initData clears this when the order has no main item, so it does not keep
     * the value from an earlier order.
     */
    private String mainProductId= "";//产品的id，相对详情页

    CATEGORY_CODE(String cnName){
        this.cnName = cnName;
    }

    public String getCode() {
        return this.name();
    }

    public String getCnName() {
        return this.cnName;
    }

    /**
     * Copies category code, image and visit and leave times from the order, then resets both ids
     * to "" and refills them only from a non-null main item. The order itself must not be null,
     * since its getters are called without a check.
     */
    public void initData(RopBaseOrderResponse order){
        this.productType = order.getFatherCategoryCode();
        this.productId = "";
        this.mainProductId = "";
        this.imageUrl = order.getImage();
        this.visitTime = order.getVisitTime();
        this.leaveTime = order.getLeaveTime();
        // The main item is fetched twice; both ids come from the same object only if the order
        // returns the same one each time.
        if (order.getMainClientOrderItemBaseVo()!=null){
            this.productId = order.getMainClientOrderItemBaseVo().getProductId();
            this.mainProductId = order.getMainClientOrderItemBaseVo().getMainProductId();
        }

    }

    /**
     * Callers choose the constant for an order's category and pass the order; each constant
     * decides what to open.
     */
    public abstract void intent2DetailActivity(Context context, RopBaseOrderResponse orderInfoRedesignModel);

    protected String getProductType() {
        return productType;
    }

    protected String getProductId() {
        return productId;
    }

    protected String getImageUrl() {
        return imageUrl;
    }

    protected String getVisitTime() {
        return visitTime;
    }

    protected String getLeaveTime() {
        return leaveTime;
    }

    public String getMainProductId() {
        //如果存在mainProductId，并且不为0，则直接返回mainProductId，相对详情
        //否则返回productId
        return (!TextUtils.isEmpty(mainProductId) && !"0".equals(mainProductId)) ?mainProductId:productId;
    }

    /**
     * Returns the Java name, so string concatenation gives "CATEGORY_HOTEL", the same as getCode,
     * not cnName.
     */
    @Override
    public String toString() {
        return this.name();
    }
}
