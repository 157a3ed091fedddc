/*
 * Turns an order response's item list into parallel arrays of product ID, yuan price and quantity,
 * and offers page, event, login, order and web-view hooks. Every method does its work only while
 * ControlPaneConfig.bfdEnabled is true, so with the flag off each call returns at once. The flag
 * is read on each call, so a change to it takes effect on the next call.
 */
package com.tellevio.android.comm.bfdagent;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alsaria.base.controlpane.ControlPaneConfig;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrderItemBaseVo;

import java.util.List;

public class BfdAgentUtils {

    /**
     * 整理订单商品的 ID、价格和数量
     * @param context 上下文
     * @param infoVo 订单基础响应对象
     */
    public static void collectOrderItems(Context context, RopBaseOrderResponse infoVo) {
        if (ControlPaneConfig.bfdEnabled) {
            // infoVo must be non-null; a null or empty item list skips the conversion entirely.
            List<RopOrderItemBaseVo> itemList = infoVo.getOrderItemList();
            if (itemList != null && itemList.size() > 0) {
                int size = itemList.size();
                // The three arrays stay index-aligned with itemList: slot i of each array
                // describes item i, so the second item fills index 1 of all three.
                String[] item_id_arr = new String[size];
                double[] item_price_arr = new double[size];
                int[] item_num_arr = new int[size];
                
                for (int i = 0; i < size; i++) {
                    RopOrderItemBaseVo obj = itemList.get(i);
                    // A null entry is skipped, leaving its slots at the array defaults: a null ID,
                    // a price of 0.0 and a quantity of 0.
                    if (obj != null) {
                        item_id_arr[i] = obj.getProductId();
                        // A null or empty price or quantity string becomes 0; any other text must
                        // parse as a number, so "12.50" gives 12.5, while "abc" makes valueOf
                        // throw NumberFormatException and ends the call.
                        item_price_arr[i] = TextUtils.isEmpty(obj.getPriceYuan()) ? 0 : Double.valueOf(obj.getPriceYuan()).doubleValue();
                        item_num_arr[i] = TextUtils.isEmpty(obj.getQuantity()) ? 0 : Integer.valueOf(obj.getQuantity()).intValue();
                    }
                }
            }
        }
    }

    /**
     * 整理订单商品的 ID、价格和数量
     * @param context 上下文
     * @param infoVo 订单基础响应对象
     */
    public static void collectOrderItemsFallback(Context context, RopBaseOrderResponse infoVo) {
        // Repeats the conversion of collectOrderItems step for step, with the same null, empty and
        // parsing rules.
        if (ControlPaneConfig.bfdEnabled) {
            List<RopOrderItemBaseVo> itemList = infoVo.getOrderItemList();
            if (itemList != null && itemList.size() > 0) {
                int size = itemList.size();
                String[] item_id_arr = new String[size];
                double[] item_price_arr = new double[size];
                int[] item_num_arr = new int[size];
                
                for (int i = 0; i < size; i++) {
                    RopOrderItemBaseVo obj = itemList.get(i);
                    if (obj != null) {
                        item_id_arr[i] = obj.getProductId();
                        item_price_arr[i] = TextUtils.isEmpty(obj.getPriceYuan()) ? 0 : Double.valueOf(obj.getPriceYuan()).doubleValue();
                        item_num_arr[i] = TextUtils.isEmpty(obj.getQuantity()) ? 0 : Integer.valueOf(obj.getQuantity()).intValue();
                    }
                }
            }
        }
    }

    public static void setupWebTracking(Context context, WebView webView, WebChromeClient webChromeClient) {
        if (ControlPaneConfig.bfdEnabled) {
        }
    }

    public static void trackPageView(Context context, String pageName) {
        if (ControlPaneConfig.bfdEnabled) {
        }
    }

    public static void trackEvent(Context context, String eventName) {
        if (ControlPaneConfig.bfdEnabled) {
        }
    }

    public static void trackLogin(Context context, String userId, boolean loginType) {
        if (ControlPaneConfig.bfdEnabled) {
        }
    }

    public static void trackOrder(Context context, String orderId) {
        if (ControlPaneConfig.bfdEnabled) {
        }
    }
}
