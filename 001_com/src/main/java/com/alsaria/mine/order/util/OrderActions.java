/*
 * Static helpers for order screens that classify an order by its parent category code, choose and
 * open a payment page, open other pages through SchemaRouter, filter traveller records, send
 * statistics events, show a delete dialog and fill in the amount still to pay. The payment
 * launchers all take their route from resolvePayActivity, which first asks canSplitToPay, so the
 * choice of payment page is made in one place. The class holds no fields, so each call depends
 * only on its arguments and the shared libraries. Most methods that take an order dereference it
 * without a null check; trackOrderCancel is the exception and returns early on null.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.mine.R;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.mine.order.ui.view.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 订单操作工具类
 */
public class OrderActions {

    /**
     * 显示吐司
     */
    public static void showToast(Context context, String msg, boolean isLong) {
        if (TextUtils.isEmpty(msg)) {
            if (isLong) {
                msg = "";
            } else {
                msg = "";
            }
        }
        // isLong is passed straight through as the toast duration flag.
        ToastUtils.showMessage(context, msg, isLong);
    }

    /**
     * 是否为机票订单
     */
    public static boolean isFlightOrder(RopBaseOrderResponse order) {
        // Only the parent category code is compared, not the sub-category; an empty code returns
        // false before the equals test runs.
        String parentCategory = order.getFatherCategoryCode();
        return !StringUtils.isEmpty(parentCategory) && CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(parentCategory);
    }

    /**
     * 是否为火车票订单
     */
    public static boolean isTrainOrder(RopBaseOrderResponse order) {
        String parentCategory = order.getFatherCategoryCode();
        return !StringUtils.isEmpty(parentCategory) && CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(parentCategory);
    }

    /**
     * 是否为汽车票订单
     */
    public static boolean isBusOrder(RopBaseOrderResponse order) {
        // Same parent-code test as the flight and train checks, against the bus code.
        String parentCategory = order.getFatherCategoryCode();
        return !StringUtils.isEmpty(parentCategory) && CATEGORY_CODE.CATEGORY_TRAFFIC_BUS.getCode().equals(parentCategory);
    }

    /**
     * 发起支付
     */
    public static void startPay(Context context, RopBaseOrderResponse order) {
        // The extras are nested in a Bundle under the "bundle" key, the layout every launcher in
        // this class uses; "from" is always the detail value here, and startPayWithSource is the
        // variant that can send the list value.
        Intent intent = new Intent();
        String payActivity = resolvePayActivity(order);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        bundle.putString("from", "mineorder_detail");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, payActivity, intent);
    }

    /**
     * 从订单详情页面发起支付
     */
    public static void startPayFromDetail(Context context, RopBaseOrderResponse order) {
        // getPayActivity only delegates to resolvePayActivity, so this builds the same intent as
        // startPay and opens the same page with the same extras.
        Intent intent = new Intent();
        String payActivity = getPayActivity(order);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        bundle.putString("from", "mineorder_detail");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, payActivity, intent);
    }

    /**
     * 获取支付页面路由
     */
    public static String getPayActivity(RopBaseOrderResponse order) {
        return resolvePayActivity(order);
    }

    /**
     * The checks run in order and the first match wins: an order that can be paid in stages and
     * also has openCtsBankPayment set still goes to the gradation page. Only when neither holds is
     * the default pay page used.
     */
    private static String resolvePayActivity(RopBaseOrderResponse order) {
        if (canSplitToPay(order)) {
            return "orderpay/BookOrderGradationPayActivity";
        } else if (order.openCtsBankPayment) {
            return "orderpay/FirstSwimPayActivity";
        } else {
            return "orderpay/BookOrderPayVSTActivity";
        }
    }

    /**
     * 从指定来源发起支付
     */
    public static void startPayWithSource(Context context, RopBaseOrderResponse order, boolean fromDetailPage) {
        // Only the "from" value depends on fromDetailPage: true sends the detail value and false
        // sends the list value. The route and orderId are the same as in startPay.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        if (fromDetailPage) {
            bundle.putString("from", "mineorder_detail");
        } else {
            bundle.putString("from", "mineorder_list");
        }
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, getPayActivity(order), intent);
    }

    /**
     * 打开二维码详情页面
     */
    public static void openQrCodeDetail(Context context, String productId, String from) {
        // Both values are put into the bundle exactly as given, with no check.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "mine/QRCodeDetailActivity", intent);
    }

    /**
     * 打开电子合同查看webview
     */
    public static void openContractPdf(Context context, String contractUrl) {
        // An empty URL, as StringUtils.isEmpty judges it, returns before the tracking event, so no
        // event is logged for it.
        if (StringUtils.isEmpty(contractUrl)) return;
        EventTracker.trackEvent(context, EventIdsVo.WD176);

        String encodeUrl = null;
        // The trimmed URL is percent-encoded as UTF-8, a charset every Java runtime supports. If
        // encoding fails anyway, encodeUrl stays null and the check below shows a toast instead of
        // opening the page.
        try {
            encodeUrl = URLEncoder.encode(contractUrl.trim(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(encodeUrl)) {
            ToastUtils.showMessage(context, "合同地址有误", false);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("title", "");
        // Because the contract URL is encoded, any & or ? it contains cannot break the viewer
        // page's own query string. Unlike openWebView, this page shows the action bar and allows
        // zoom.
        intent.putExtra("url", "https://m.travel.example/static/plugins/nativeJs/pdfViewer/index.html?url=" + encodeUrl);
        intent.putExtra("isShowActionBar", true);
        intent.putExtra("isZoom", true);
        intent.putExtra("decodeURL", false);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * 打开退款详情页
     */
    public static void openRefundDetail(Context context, String orderId, boolean isBusiness, boolean flag) {
        // The tracking event is sent before the page opens. The last argument is stored under
        // cardKangLvFlag as it stands.
        EventTracker.trackEvent(context, EventIdsVo.WD162);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("businessBuOrder", isBusiness);
        bundle.putBoolean("cardKangLvFlag", flag);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "mine/RefundDetailActivity", intent);

    }

    /**
     * 打开申请退款页
     */
    public static void openRequestRefund(Context context, RopBaseOrderResponse order, String orderId, boolean isBusiness) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The whole order is passed as a Serializable, so RopBaseOrderResponse has to stay
        // Serializable for this call to compile. orderId is passed separately from the order
        // object.
        bundle.putSerializable("order", order);
        bundle.putString("orderId", orderId);
        bundle.putBoolean("businessBuOrder", isBusiness);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(context, "mine/RequestRefundActivity", intent);
    }

    /**
     * 打开WebView
     */
    public static void openWebView(Context context, String url) {
        // The action bar is hidden here, unlike in openContractPdf.
        Intent intent = new Intent();
        intent.putExtra("title", "");
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", false);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }

    /**
     * 筛选出类型为 TRAVELLER 的出行人列表
     */
    public static ArrayList<RopOrdPersonBaseVo> filterTravellers(List<RopOrdPersonBaseVo> persons) {
        // Input order is kept; null entries and persons whose type is not TRAVELLER are dropped.
        // Example: [traveller A, null, a person of another type, traveller B] gives [A, B]. The
        // list itself must not be null.
        ArrayList<RopOrdPersonBaseVo> result = new ArrayList<>();
        int listSize = persons.size();
        for (int i = 0; i < listSize; i++) {
            RopOrdPersonBaseVo person = persons.get(i);
            if (person != null && "TRAVELLER".equals(person.getPersonType())) {
                result.add(person);
            }
        }
        return result;
    }

    /**
     * 处理订单操作事件追踪
     */
    public static void handleOrderAction(Context context, String fatherCategory, String orderCategory, String bizType) {
        // Branch order matters: cruise is tested before visa, and bizType is only looked at for
        // orders that are neither. Every branch reports through trackEvent.
        if (OrderTypeChecks.isCruise(fatherCategory)) {
            trackEvent(context, "");
        } else if (OrderTypeChecks.isVisa(fatherCategory) || OrderTypeChecks.isNsAndVisa(fatherCategory, orderCategory)) {
            trackEvent(context, "");
        } else if (!StringUtils.isEmpty(bizType) && "BIZ_INTENTION".equals(bizType)) {
            trackEvent(context, "");
        } else {
            trackEvent(context, "");
        }
    }

    /**
     * 追踪事件
     */
    public static void trackEvent(Context context, String extEventId) {
        // Every call logs event WD061 with extEventId as its formatted extension.
        EventTracker.trackFormattedEvent(context, EventIdsVo.WD061, extEventId);
    }

    /**
     * 取消订单统计埋点
     */
    public static void trackOrderCancel(RopBaseOrderResponse order) {
        // A null order logs nothing. Product and category fields are added only when a main order
        // item exists.
        if (order == null) return;
        Map<String, String> tagMap = new HashMap<>();
        tagMap.put("", order.getOrderId());
        if (order.getMainClientOrderItemBaseVo() != null) {
            tagMap.put("", order.getMainClientOrderItemBaseVo().getProductId());
            tagMap.put("", order.getMainClientOrderItemBaseVo().getCategoryId());
        }
        StatisticFacade.logEventWithTag(tagMap, "click", "", "ordercancel");
    }

    /**
     * 显示删除订单删除确认弹窗
     */
    public static void showDeleteDialog(Context context, String title) {
        // An empty title shows no dialog. The anonymous subclass swaps in the delete layout, and a
        // null click listener is passed to the dialog.
        if (StringUtils.isEmpty(title)) return;
        new MessageDialog(context, null, title, (View.OnClickListener) null) {
            @Override
            public int getLayoutId() {
                return R.layout.orderlist_delete_dlg;
            }
        }.show();
    }


    /**
     * 是否可以分阶段支付
     */
    public static boolean canSplitToPay(RopBaseOrderResponse order) {
        // Both conditions must hold. Example: an order that allows split payment but has an
        // actualPay of 0.0 returns false, so resolvePayActivity moves on to the bank-payment or
        // default page.
        return order.isCanSplitToPay() && order.getActualPay() > 0.0;
    }

    /**
     * 设置待支付金额文字
     */
    public static void setWaitPayAmount(RopBaseOrderResponse order, TextView amountText) {
        // The yuan amount still to pay is converted to a string and formatted by
        // StringUtils.formatYuan before it is shown.
        amountText.setText("" + StringUtils.formatYuan(String.valueOf(order.getWaitPayAmoutYuan())));
    }
}
