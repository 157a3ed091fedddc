/*
 * Builds property maps for Sensors analytics events and sends each through SensorsFacade.track,
 * using a SensorsEventName constant's name as the event name. Click helpers take page, module and
 * button names, while product clicks pull id, name and formatted price from a history or favourite
 * entry; these three return the map they sent. Order events take the shared order fields from
 * buildOrderParams or buildCancelOrderParams, the latter also counting items, then add a refund or
 * cancel reason before tracking.
 */
package com.alsaria.mine.utils;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.mine.base.bean.FavoriteData;

import java.util.HashMap;

/**
 * 神策统计相关
 */

public class SensorsEventHelper {

    /**
     * 点击事件
     */
    public static HashMap<String, Object> trackModuleClick(String currentPage, String moduleName, String buttonName) {
        // The three names are stored as given, nulls included, and the same map is returned after
        // tracking.
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("current_page", currentPage);              //当前页面
        params.put("module_name", moduleName);                //模块名
        params.put("button_name", buttonName);                //按键名称
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
        return params;
    }

    public static HashMap<String, Object> trackHistoryProductClick(String buttonName, HistoryBean historyBean){

        HashMap<String, Object> params = new HashMap<>(5);

        // The page name is fixed, and the caller's buttonName is stored as module_name, not
        // button_name.
        params.put("current_page", "浏览历史");                            //当前页面
        params.put("module_name", buttonName);                             //模块名
        params.put("product_id", historyBean.getProductId());              //产品id
        params.put("product_name", historyBean.getProductName());          //产品名称
        params.put("product_price", ArithmeticUtils.formatPrice(historyBean.getPrice()));   //产品价格

        SensorsFacade.track(SensorsEventName.ProductClick.name(), params);
        return params;
    }

    /**
     * 关注
     */
    public static HashMap<String, Object> trackFavoriteProductClick(String buttonName, FavoriteData favoriteData) {
        HashMap<String, Object> params = new HashMap<>(5);

        params.put("current_page", "我的关注");                               //当前页面
        params.put("module_name", buttonName);                              //模块名
        String productId = favoriteData.productId;
        // A null or empty productId falls back to objectId, so product_id is empty only when
        // objectId is too.
        if(TextUtils.isEmpty(productId)){
            productId = favoriteData.objectId;
        }
        params.put("product_id", productId);              //产品id
        params.put("product_name", favoriteData.productName);                                     //产品名称
        params.put("product_price", ArithmeticUtils.formatPrice(favoriteData.sellPriceYuan));     //产品价格

        SensorsFacade.track(SensorsEventName.ProductClick.name(), params);

        return params;
    }

    /**
     * 退款
     */
    public static void trackRefundment(RopBaseOrderResponse orderBean, String reason) {

        // The reason is added on top of the shared order fields; a null reason is kept as a key
        // with a null value.
        HashMap<String, Object> params = buildOrderParams(orderBean);
        params.put("refundment_reason", reason);              //退款原因

        SensorsFacade.track(SensorsEventName.RefundmentAction.name(), params);
    }

    /**
     * Shared order fields for the refund event; the same as buildCancelOrderParams except that
     * order_quantity is not included.
     */
    private static HashMap<String, Object> buildOrderParams(RopBaseOrderResponse orderBean) {
        HashMap<String, Object> orderParams = new HashMap<>(7);

        orderParams.put("order_id", orderBean.getOrderId());                //订单ID
        orderParams.put("order_price", orderBean.getOughtAmountYuan());     //订单总价
        orderParams.put("product_name", orderBean.productName);             //产品名称

        //获取主订单子项ID
        orderParams.put("product_id", getMainProductId(orderBean));               //产品id
        orderParams.put("product_first_category", orderBean.getFatherCategoryCode());   //一级品类
        orderParams.put("product_second_category", orderBean.getCategoryCode());        //二级品类

        return orderParams;
    }

    /**
     * 取消订单
     */
    public static void trackOrderCancel(RopBaseOrderResponse orderBean) {
        // The cancel reason is read from the order bean itself; trackOrderCancelWithReason takes
        // it from the caller instead.
        HashMap<String, Object> params = buildCancelOrderParams(orderBean);
        params.put("order_cancel_reason", orderBean.cancelReason);          //取消原因

        SensorsFacade.track(SensorsEventName.CancelOrderAction.name(), params);
    }

    /**
     * 取消订单，自定义取消原因
     */
    public static void trackOrderCancelWithReason(RopBaseOrderResponse orderBean, String cancelReason) {

        HashMap<String, Object> params = buildCancelOrderParams(orderBean);
        params.put("order_cancel_reason", cancelReason);                    //取消原因
        SensorsFacade.track(SensorsEventName.CancelOrderAction.name(), params);
    }

    /**
     * Same fields as buildOrderParams plus order_quantity, shared by both cancel events.
     */
    private static HashMap<String, Object> buildCancelOrderParams(RopBaseOrderResponse orderBean) {

        HashMap<String, Object> orderParams = new HashMap<>(8);
        orderParams.put("order_id", orderBean.getOrderId());                //订单ID
        orderParams.put("order_price", orderBean.getOughtAmountYuan());     //订单总价
        orderParams.put("product_name", orderBean.productName);             //产品名称

        //获取主订单子项ID
        orderParams.put("product_id", getMainProductId(orderBean));               //产品id
        orderParams.put("product_first_category", orderBean.getFatherCategoryCode());   //一级品类
        orderParams.put("product_second_category", orderBean.getCategoryCode());        //二级品类
        // A quantity that is not a plain integer makes Integer.parseInt throw, and the exception
        // leaves the tracking call without an event being sent.
        orderParams.put("order_quantity", getOrderQuantity(orderBean));     //订单数量

        return orderParams;
    }

    /**
     * Returns null when the order has no main item, so product_id is then sent as null.
     */
    private static String getMainProductId(RopBaseOrderResponse orderBean) {
        String productId = null;
        if(orderBean.getMainClientOrderItemBaseVo() != null){
            productId = orderBean.getMainClientOrderItemBaseVo().getProductId();
        }
        return productId;
    }

    private static int getOrderQuantity(RopBaseOrderResponse orderBean) {
        // When CollectionUtils.isEmpty reports no items, the main item's quantity is used; 0 is
        // returned when that item or its quantity is missing or blank.
        if(CollectionUtils.isEmpty(orderBean.getOrderItemList())){
            if(orderBean.getMainClientOrderItemBaseVo() != null){
                String quantity = orderBean.getMainClientOrderItemBaseVo().getQuantity();
                if(!TextUtils.isEmpty(quantity)){
                    return Integer.parseInt(quantity);
                }
            }
        }else{
            // Blank quantities are skipped, so items "2", "" and "3" give 5; a non-empty list
            // never consults the main item.
            int totalQuantity = 0;
            for(RopOrderItemBaseVo orderItemBean : orderBean.getOrderItemList()){
                if(TextUtils.isEmpty(orderItemBean.getQuantity())){
                    continue;
                }
                totalQuantity += Integer.parseInt(orderItemBean.getQuantity());
            }
            return totalQuantity;
        }
        return 0;
    }

    /**
     * 订单相关点击
     * @param pageType 1订单详情页   其余默认是订单列表页
     * @param btnName 按钮名称
     */
    public static void trackOrderModuleClick(int pageType, String orderId ,String productName, String btnName, int index){
        HashMap<String, Object> params = new HashMap<>(6);

        // The defaults describe the order list page; only pageType 1 switches to the detail page
        // and the top navigation module.
        String moduleName = "订单列表";
        String currentPage = "订单列表页";
        if(1 == pageType){
            moduleName = "顶部导航";
            currentPage = "订单详情页";
        }

        // An empty or null orderId or productName leaves its key out entirely; the order id is
        // stored under the product_id key.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("product_id", orderId);
        }
        if (!TextUtils.isEmpty(productName)) {
            params.put("product_name", productName);
        }
        params.put("current_page", currentPage);
        params.put("module_name", moduleName);
        params.put("button_name", btnName);          //按键名称
        // The button index is stored as an int, unlike the other string values.
        params.put("button_index", index);
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), params);
    }
}
