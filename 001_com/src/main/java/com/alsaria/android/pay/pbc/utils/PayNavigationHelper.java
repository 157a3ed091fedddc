/*
 * Opens pages related to payment, formats prices, and shows toasts and dialogs for the pay module.
 * Each page opening builds an Intent, often with a nested Bundle under the "bundle" extra, and
 * routes it through SchemaRouter. openOrderDetail uses OrderTypeChecks to decide whether an H5 URL
 * is passed along. checkWeChatAvailable uses the WeChat open SDK and the package's
 * ReservationDialog to tell the user when WeChat cannot be used.
 */
package com.alsaria.android.pay.pbc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.R;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayNavigationHelper {

    /**
     * A negative price comes out as "¥0", through formatAmount.
     */
    public static String formatPriceYuan(double price) {
        return "¥" + formatAmount(price);
    }

    public static String formatAmount(double price) {
        // Any negative value is shown as "0" without formatting; zero and positive values go
        // through ArithmeticUtils.formatPrice.
        if (price < 0) {
            return "0";
        } else {
            return ArithmeticUtils.formatPrice(price);
        }
    }

    /**
     * 打开酒店每日费用明细
     */
    public static void openHotelEverydayDetail(Activity activity, RopBaseOrderResponse responseBean, String fromWhere) {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCostDetail", true);
        bundle.putSerializable("priceDetail", responseBean.getPriceDetail());
        // getMainClientOrderItemBaseVo() is dereferenced with no null check, so the response must
        // carry a main order item.
        bundle.putString("goodsId", responseBean.getMainClientOrderItemBaseVo().getSuppGoodsId());

        bundle.putString("productId", responseBean.getMainClientOrderItemBaseVo().getProductId());

        bundle.putString("paymentTarget", responseBean.getPaymentTarget());
        bundle.putString("arrivalDate", responseBean.getVisitTime());
        bundle.putString("departureDate", responseBean.getLeaveTime());

        //totalExpressPrice 配送费用
        bundle.putDouble("totalExpressPrice", responseBean.getTotalExpressPrice());


        // The quantity arrives as a String. Integer.parseInt throws NumberFormatException when it
        // is null or not a plain integer; for example, "2" gives 2.
        bundle.putInt("roomNum", Integer.parseInt(responseBean.getMainClientOrderItemBaseVo().getQuantity()));
        bundle.putString("fromWhere", fromWhere);

        // All values travel inside one Bundle nested under the "bundle" extra, not as top-level
        // extras.
        mIntent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelEverydayDetailActivity", mIntent);
    }


    /**
     *  打开猜你喜欢的产品详情
     */
    public static void openGuessLikeItem(Activity activity, OrderPaySuccessGuessLikeModel.GuessLikeData item, boolean isKeepOpen) {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", item.productId);

        //统计
        String type = item.type;
        // Tracking runs before any navigation, so it happens even when nothing ends up being
        // opened.
        EventTracker.trackFormattedEvent(activity, EventIdsVo.GG607, getTypeLabel(type));

        // The LOSC code saved depends on whether the calling activity stays open.
        if (isKeepOpen) {
            LoscManager.saveInLosc(activity, "073002");
        } else {
            LoscManager.saveInLosc(activity, "073001");
        }

        // A non-empty nsDetailUrl takes priority over routing by type and returns early, so the
        // activity is not finished here even when isKeepOpen is false.
        if (!TextUtils.isEmpty(item.nsDetailUrl)) {
            openWebView(activity, item.nsDetailUrl, false);
            return;
        }

        // Only ROUTE adds productDestId. Types other than ROUTE, TICKET and HOTEL open nothing,
        // but still reach the finish step.
        if ("ROUTE".equals(item.type)) {
            bundle.putString("productDestId", item.productDestId);
            mIntent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "route/HolidayDetailActivity", mIntent);
        } else if ("TICKET".equals(item.type)) {
            mIntent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "ticket/TicketDetailActivity", mIntent);
        } else if ("HOTEL".equals(item.type)) {
            // For hotels, a non-empty hotelDetailUrl opens in the web view instead of the native
            // detail route.
            if (!TextUtils.isEmpty(item.hotelDetailUrl)) {
                openWebView(activity, item.hotelDetailUrl, false);
            } else {
                mIntent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "hotel/HotelDetailActivity", mIntent);
            }
        }

        if (!isKeepOpen) {
            activity.finish();
        }
    }

    /**
     * Null and unknown types get the same label as ROUTE.
     */
    private static String getTypeLabel(String type) {
        return "ROUTE".equals(type) ? "线路" :
                "TICKET".equals(type) ? "门票" :
                        "HOTEL".equals(type) ? "酒店" : "线路";
    }

    public static void showToast(Activity activity, String errorString) {
        ToastUtils.showToast(activity, 0, errorString, 0);
    }

    public static void showPayFailedToast(Activity activity) {
        showToast(activity, "支付失败，请重试");
    }

    public static void showBankErrorToast(Activity activity) {
        showToast(activity, "银联出现问题啦，您可选择其他支付方式");
    }

    /**
     * 打开订单详情
     */
    public static void openOrderDetail(Context context, String orderId, String bizModel, String orderType, String guarantee, String h5Url) {
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("bizType", bizModel);
        intent.putExtra("order_catecode", orderType);
        intent.putExtra("guarantee", guarantee);
        // The H5 url extra is attached only for these categories; every other type, null included,
        // opens the detail route without it. The two notes checks here match literal text without
        // regard to case, while the rest compare against ORDER_CATEGORY constant names.
        if (OrderTypeChecks.isTrainTraffic(orderType)
                || OrderTypeChecks.isFlight(orderType)
                || OrderTypeChecks.isIntlAeroplane(orderType)
                || OrderTypeChecks.isBus(orderType)
                || OrderTypeChecks.isCar(orderType)
                || OrderTypeChecks.isVip(orderType)
                || OrderTypeChecks.isFinance(orderType)
                || OrderTypeChecks.isPintuan(orderType)
                || OrderTypeChecks.isDrive(orderType)
                || OrderTypeChecks.isNs(orderType)
                || OrderTypeChecks.isTicketNotes(orderType)
                || OrderTypeChecks.isHotelNotes(orderType)
                || OrderTypeChecks.isHotel(orderType)) {
            intent.putExtra("url", h5Url);
        }

        SchemaRouter.openSchemaWithIntent(context, "mine/MineOrderDetailActivity", intent);
    }

    private static void showAlertDialog(Activity activity, String content) {
        // Both callbacks do nothing; the dialog's own click handlers take care of dismissing it.
        ReservationDialog d = new ReservationDialog(activity, R.style.alsariaDialog, "提示", content, new ReservationDialog.ButtonListener() {
            @Override
            public void onPositiveClick() {
                //do nothing
            }

            @Override
            public void onNegativeClick() {
                //do nothing
            }
        });

        // getPositiveButton also makes the button visible before it is relabeled.
        d.getPositiveButton().setText("我知道了");
        // The width is 75% of the screen width, truncated to int (1080 px gives 810), and the
        // height wraps the content.
        d.setSize((int) (0.75 * DisplayUtils.getScreenWidth(activity)), WindowManager.LayoutParams.WRAP_CONTENT);
        d.show();
    }

    /**
     * Returns true when WeChat cannot be used, after showing a dialog that says why, and returns
     * false when it can be used.
     */
    public static boolean checkWeChatAvailable(Activity activity) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            showAlertDialog(activity, activity.getResources().getString(R.string.pay_order_weixin_an));
            return true;
        } else if (wxapi.getWXAppSupportAPI() < 570425345) {
            showAlertDialog(activity, activity.getResources().getString(R.string.pay_order_weixin_up));
            return true;
        } else {
            // Only this branch, where WeChat can be used, unregisters the app before returning.
            wxapi.unregisterApp();
            return false;
        }
    }

    public static void openWebView(Context context, String url, boolean isNeedFinish) {
        // A null or empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
    }


}
