/*
 * Static helpers for order screens. They turn server status, pay-type and category codes into
 * display labels or booleans, format money, show dialogs and toasts, and launch payment, refund,
 * contract, visa and QR screens. They also build query parameters for order and payment lookups
 * and send analytics events. The class keeps no state, and every method works only on its
 * arguments. The small is*Category and is*Line predicates feed the larger decisions in
 * getCategoryName, startPayActivity, openPayPage and buildOrderQueryParams, and showPaymentPrice
 * relies on getPayTypeCode. Native screens receive their arguments in a Bundle stored under the
 * extra key "bundle", while the web-view pages read plain extras.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CATEGORY_CODE;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.hotel.activity.HotelPayOrderActivity;
import com.tellevio.android.mine.wealth.ui.activity.QRCodeDetailActivity;
import com.tellevio.android.order.activity.RefundDetailActivity;
import com.tellevio.android.order.activity.RequestRefundActivity;
import com.tellevio.android.orderpay.activity.BookOrderGradationPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderPayVSTActivity;
import com.tellevio.android.orderpay.util.BookOrderPayUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constant.Constants.CategoryType;
import com.alsaria.base.constant.Constants.OrderStatus;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.base.tracking.ClickTracker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrdPersonBaseVo;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单工具类
 */
public class OrderUtils {

    public static String getStatusName(String status) {
        // Empty string is the result for null, empty or any unlisted status, so callers can set it
        // on a view without a null check.
        String statusName = "";
        if (!TextUtils.isEmpty(status)) {
            // Matches are exact and case-sensitive. "UNUSE_LOCK" gets its own refund label,
            // separate from the one for "REFUNDING".
            if ("BALANCED_DUE".equals(status)) {
                statusName = "待支付";
            } else if ("UNUSE".equals(status)) {
                statusName = "未使用";
            } else if ("USED".equals(status)) {
                statusName = "已使用";
            } else if ("OUT_DATED".equals(status)) {
                statusName = "已过期";
            } else if ("INVALID".equals(status)) {
                statusName = "已作废";
            } else if ("PAID_INVALID".equals(status)) {
                statusName = "可退款";
            } else if ("REFUNDING".equals(status)) {
                statusName = "退款处理中";
            } else if ("REFUNDED".equals(status)) {
                statusName = "已退款";
            } else if ("REFUND_FAIL".equals(status)) {
                statusName = "退款失败";
            } else if ("UNUSE_LOCK".equals(status)) {
                statusName = "退款中";
            }
        }
        return statusName;
    }

    public static int getPayTypeCode(String payType) {
        // Starting at 2 means null and any unknown pay type are treated exactly like "FULL".
        // showPaymentPrice branches on these numbers: 0 for "PART", 1 for "LAST" and 2 for "FULL".
        int payTypeCode = 2;
        if ("PART".equals(payType)) {
            payTypeCode = 0;
        } else if ("LAST".equals(payType)) {
            payTypeCode = 1;
        } else if ("FULL".equals(payType)) {
            payTypeCode = 2;
        }
        return payTypeCode;
    }

    public static void showReservationNotReadyDialog(Context context, String reservationTime) {
        // The dialog shows a fixed not-yet-reservable message together with the given reservation
        // time, and a new ReservationConfirmListener is created for each call.
        ReservationDialog dialog = new ReservationDialog(context, R.style.alsariaDialog, "对不起，您的预约券还未到可预约时间", reservationTime, new ReservationConfirmListener());
        dialog.show();
    }

    /**
     * 金额格式化
     * 
     * @param totalPrice
     * @return
     */
    public static String formatPrice(final double totalPrice) {
        // The double is first turned into its Java string form, so 200.0 becomes "200.0". The
        // final format is whatever StringUtils.formatAmount produces for such a string.
        String priceString = "" + totalPrice;
        return StringUtils.formatAmount(priceString);
    }

    public static boolean isNotBizVst(String bizType) {
        // Returns true for anything except the exact "BIZ_VST", including null and empty input.
        boolean result = !"BIZ_VST".equals(bizType);
        return result;
    }

    public static String getCategoryName(String categoryCode, String subCategoryCode, String sellType, boolean isShorter) {
        String categoryName = "";
        // Flash-sale orders ("groupbuy" or "seckill") override every category code. The short form
        // gets the sale label and the long form stays empty.
        if (isGroupbuyOrSeckill(sellType)) {
            if (isShorter) {
                categoryName = "特卖会";
            }
        } else {
            // Checks run in a fixed order and the first match wins: ticket and hotel category
            // codes first, then the three route sub-category codes, then cruise, visa, flight and
            // train. For example, category code cruise with sub-category "OUTBOUNDLINE" gets the
            // outbound-travel label, not the cruise one.
            if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(categoryCode)) {
                // Long names come from the CategoryType constants, short names from the literals
                // here.
                categoryName = isShorter ? "门票" : CategoryType.TICKET.getName();
            } else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(categoryCode)) {
                categoryName = isShorter ? "酒店" : CategoryType.HOTEL.getName();
            } else if (isInboundLine(subCategoryCode)) {
                // Route sub-categories have only short labels, so with isShorter false these
                // branches leave the name empty.
                if (isShorter) {
                    categoryName = "国内游";
                }
            } else if (isOutboundLine(subCategoryCode)) {
                if (isShorter) {
                    categoryName = "出境游";
                }
            } else if (isAroundLine(subCategoryCode)) {
                if (isShorter) {
                    categoryName = "周边游";
                }
            } else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(categoryCode)) {
                categoryName = isShorter ? "邮轮" : CategoryType.SHIP.getName();
            } else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(categoryCode)) {
                categoryName = isShorter ? "签证" : CategoryType.VISA.getName();
            } else if (CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(categoryCode)) {
                categoryName = isShorter ? "机票" : CategoryType.FLIGHT.getName();
            } else if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(categoryCode)) {
                categoryName = isShorter ? "火车票" : CategoryType.TRAIN.getName();
            }
        }

        // Empty when no branch matched, for example an unknown category code with no route
        // sub-category.
        return categoryName;
    }

    /**
     * 是否可以拆单支付
     * 
     * @param ropOrdOrderDto
     * @return
     */
    public static boolean isSplitPayable(RopBaseOrderResponse ropOrdOrderDto) {
        // Both the server flag and a positive actual-pay amount are needed. An order that allows
        // splitting but has 0 or less to pay is not split-payable. The order must not be null,
        // because it is dereferenced directly.
        if (ropOrdOrderDto.isCanSplitToPay() && ropOrdOrderDto.getActualPay() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析url中的orderId
     * 
     * @param url
     * @return
     */
    public static String parseOrderIdFromUrl(String url) {
        String orderId = "";
        // Null or empty input returns the empty string before any searching, and so does a URL
        // with neither pay marker.
        if (StringUtils.isEmpty(url)) {
            return orderId;
        }
        // Both markers include "method=goToPay&", so only go-to-pay URLs are parsed. The orderId
        // marker is tested before the orderMainId one.
        String orderIdFlag = "method=goToPay&orderId=";
        String orderMainIdFlag = "method=goToPay&orderMainId=";
        if (url.contains(orderIdFlag)) {
            orderId = url.substring(url.indexOf("orderId="));
            int tail = orderId.length();
            // Example: from "...?method=goToPay&orderId=123&x=1", the tail "orderId=123&x=1" is
            // cut from index 8 (the length of "orderId=") to the first "&" at index 11, giving
            // "123". With no later "&" the id runs to the end of the URL.
            orderId = orderId.substring(8, orderId.contains("&") ? orderId.indexOf("&") : tail);
        }else if (url.contains(orderMainIdFlag)) {
            orderId = url.substring(url.indexOf("orderMainId="));
            int tail = orderId.length();
            // Same slicing, using 12 as the length of "orderMainId=". For example,
            // "orderMainId=77" yields "77".
            orderId = orderId.substring(12, orderId.contains("&") ? orderId.indexOf("&") : tail);
        }
        
        return orderId;
    }

    public static boolean isGroupbuyOrSeckill(String sellType) {
        boolean isSellType = !StringUtils.isEmpty(sellType);
        boolean flag = false;
        if (isSellType) {
            // Only the exact lowercase values "groupbuy" and "seckill" count. Null or empty input
            // gives false.
            if ("groupbuy".equals(sellType) || "seckill".equals(sellType)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isTrainCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            // Like the other category predicates below, this compares against one CATEGORY_CODE
            // code case-sensitively and returns false for null or empty input.
            if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isHotelCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isCruiseCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isRouteCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            // This is the parent route category code, which differs from the three sub-category
            // predicates that follow.
            if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isInboundLine(String subCategoryCode) {
        boolean isSubCcode = !StringUtils.isEmpty(subCategoryCode);
        boolean flag = false;
        if (isSubCcode) {
            // The line predicates take a sub-category code, not a category code, and match literal
            // uppercase strings.
            if ("INBOUNDLINE".equals(subCategoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isOutboundLine(String subCategoryCode) {
        boolean isSubCcode = !StringUtils.isEmpty(subCategoryCode);
        boolean flag = false;
        if (isSubCcode) {
            if ("OUTBOUNDLINE".equals(subCategoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isAroundLine(String subCategoryCode) {
        boolean isSubCcode = !StringUtils.isEmpty(subCategoryCode);
        boolean flag = false;
        if (isSubCcode) {
            if ("AROUNDLINE".equals(subCategoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isVisaCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isTicketCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isFlightCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            if (CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isBizIntention(String bizType) {
        boolean isBiz = !StringUtils.isEmpty(bizType);
        boolean flag = false;
        if (isBiz) {
            // Only the exact "BIZ_INTENTION" matches. trackOrderCategoryView makes the same check
            // inline.
            if ("BIZ_INTENTION".equals(bizType)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isWifiCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            // Checks a category code, whereas isWifiType and isPhoneType below check a product
            // type string.
            if (CATEGORY_CODE.CATEGORY_WIFI.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isWifiType(String productType) {
        boolean isCcode = !StringUtils.isEmpty(productType);
        boolean flag = false;
        if (isCcode) {
            // Compared ignoring case, so "wifi" and "Wifi" also match. "PHONE" below is compared
            // after toUpperCase.
            if ("WIFI".equalsIgnoreCase(productType)) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean isPhoneType(String productType) {
        boolean isCcode = !StringUtils.isEmpty(productType);
        boolean flag = false;
        if (isCcode) {
            if ("PHONE".equals(productType.toUpperCase())) {
                flag = true;
            }
        }
        return flag;
    }


    public static boolean isPresaleCategory(String categoryCode) {
        boolean isCcode = !StringUtils.isEmpty(categoryCode);
        boolean flag = false;
        if (isCcode) {
            // startPayActivity and openPayPage use this to send split-payable presale orders to
            // the plain payment screen instead of the staged one.
            if (CATEGORY_CODE.CATEGORY_PRESALE.getCode().equals(categoryCode)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 拆分支付时候的等待支付金额
     * @param tvWaitPayamount
     */
    public static void showWaitPayAmount(LinearLayout llayWaitPayAmount, RopBaseOrderResponse ropOrdOrderDto, TextView tvWaitPayamount) {
        // This amount is shown without dividing by 100, unlike the amounts in showPaymentPrice.
        // The whole row is hidden when the value is zero or negative; for example, 0 hides it and
        // 12.5 shows "¥" plus the formatted "12.5".
        if (ropOrdOrderDto.getWaitPayAmoutYuan() > 0) {
            llayWaitPayAmount.setVisibility(View.VISIBLE);
            tvWaitPayamount.setText("¥" + StringUtils.formatAmount(String.valueOf(ropOrdOrderDto.getWaitPayAmoutYuan())));
        } else {
            llayWaitPayAmount.setVisibility(View.GONE);
        }
    }

    /**
     * 设置支付金额
     * 
     * @param tvPrice
     */
    public static void showPaymentPrice(RopBaseOrderResponse acComPayInfoTO, TextView tvPrice) {
        // Amounts from the order are divided by 100 before formatting. The text stays empty,
        // clearing the view, when the pay type maps to 1 ("LAST").
        String priceString = "";
        if (OrderUtils.getPayTypeCode(acComPayInfoTO.getPayType()) == 0) {
            // For part-pay orders (code 0), the amount shown depends on the presale status.
            if ("PART_PAY".equals(acComPayInfoTO.getPreSellOrderStatus())) {
                if (acComPayInfoTO.isPreSellDownHasPayed()) {
                    // Once the down payment is paid, the rest of the total is due. For example,
                    // total 30000 and paid 5000 give (30000-5000)/100 = 250.0.
                    priceString = "¥"  + OrderUtils.formatPrice((acComPayInfoTO.getTotalPrice() - acComPayInfoTO.getPaidPrice()) / 100d);
                } else {
                    // While the down payment is still open, only its unpaid part is shown. For
                    // example, down payment 5000 with 2000 paid shows 30.0.
                    priceString = "¥"  + OrderUtils.formatPrice((acComPayInfoTO.getDownPayment() - acComPayInfoTO.getPaidPrice()) / 100d);
                }
            } else if ("UNPAY".equals(acComPayInfoTO.getPreSellOrderStatus())) {
                // Nothing is paid yet, so the whole down payment is shown.
                priceString = "¥"  + OrderUtils.formatPrice(acComPayInfoTO.getDownPayment() / 100d);
            } else {
                priceString = "¥"  + OrderUtils.formatPrice((acComPayInfoTO.getTotalPrice() - acComPayInfoTO.getPaidPrice()) / 100d);
            }
        } else if (2 == OrderUtils.getPayTypeCode(acComPayInfoTO.getPayType())) {
            if ("PART_PAY".equals(acComPayInfoTO.getPreSellOrderStatus())) {
                // A partly paid full-pay order shows the outstanding balance; otherwise the whole
                // total is shown.
                priceString = "¥"  + OrderUtils.formatPrice((acComPayInfoTO.getTotalPrice() - acComPayInfoTO.getPaidPrice()) / 100d);
            } else {
                priceString = "¥"  + OrderUtils.formatPrice(acComPayInfoTO.getTotalPrice() / 100d);
            }
        }
        tvPrice.setText(priceString);
    }

    /**
     * 展示提示信息
     * 
     * @param context
     * @param tip
     */
    public static void showTipDialog(Context context, String tip) {
        // Null or empty tip shows nothing. Title and button text are set after construction but
        // before show, so the dialog opens with them.
        if (!StringUtils.isEmpty(tip)) {
            CommonDialog dialog = new CommonDialog(context, tip, new TipConfirmListener());
            dialog.getTitleView().setText("提示");
            dialog.getConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    public static boolean isTrainOrder(RopBaseOrderResponse order) {
        boolean result = false;
        // Decided by the father category code alone, giving the same result as isTrainCategory on
        // that code. The order must not be null.
        String fatherCategoryCode = order.getFatherCategoryCode();
        if (!StringUtils.isEmpty(fatherCategoryCode)) {
            if (CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode().equals(fatherCategoryCode)) {
                // 判断是否火车订单
                result = true;
            }
        }
        return result;
    }

    public static boolean isFlightOrder(RopBaseOrderResponse order) {
        boolean result = false;
        // Flight counterpart of isTrainOrder, also using only the father category code.
        String fatherCategoryCode = order.getFatherCategoryCode();
        if (!StringUtils.isEmpty(fatherCategoryCode)) {
            if (CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode().equals(fatherCategoryCode)) {
                // 判断是否飞机订单
                result = true;
            }
        }
        return result;
    }

    /**
     * 展示客服热线电话
     * 
     * @param context
     * @param isApplyRefund
     */
    public static void showServiceHotlineDialog(Context context, boolean isApplyRefund) {
        // The dialog body is the fixed hotline number string, and confirming is handled by a
        // ServiceHotlineListener bound to the same context. Only the title text depends on
        // isApplyRefund.
        CommonDialog dialog = new CommonDialog(context, "10000000-0-0", new ServiceHotlineListener(context));
        String titleDialog = "退改签请呼叫服务热线：";
        if (isApplyRefund) {
            titleDialog = "申请退票请拨打客服：";
        }
        dialog.getTitleView().setText(titleDialog);
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setText("呼叫");
        dialog.show();
    }

    /**
     * 展示提示框
     * 
     * @param context
     * @param resultMsg
     * @param status
     */
    public static void showResultToast(Context context, String resultMsg, boolean status) {
        if (status) {
            // Only the icon differs between success and failure. The trailing 0 is passed to
            // ToastUtil unchanged.
            ToastUtil.showToast(context, R.drawable.face_success, resultMsg, 0);
        } else {
            ToastUtil.showToast(context, R.drawable.face_fail, resultMsg, 0);
        }

    }

    /**
     * 服务器访问出错提示
     * 
     * @param context
     */
    public static void showNetworkErrorToast(Context context) {
        // Uses the same failure icon as showResultToast with status false, and a fixed two-line
        // message.
        ToastUtil.showToast(context, R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    public static void startPayActivity(Context context, RopBaseOrderResponse order, String categoryCode) {
        Intent payIntent = new Intent();
        Bundle bundle = new Bundle();

        // Hotel orders are detected by the literal "CATEGORY_HOTEL" and go to the hotel payment
        // screen with their own id key "hotel_orderId". Every other category follows the routing
        // below.
        if (!"CATEGORY_HOTEL".equals(categoryCode)) {
            // The order of checks matters: "BIZ_BEE" wins over everything, then split-payable
            // presale orders and stamp products go to the non-staged screen. Only the remaining
            // split-payable orders reach the staged screen. For example, a presale order with
            // canSplitToPay true and actualPay 100 opens BookOrderPayVSTActivity, while a
            // non-presale order with the same values opens BookOrderGradationPayActivity.
            if ("BIZ_BEE".equals(order.getBizType())) {
                payIntent.setClass(context, BookOrderPayActivity.class);
            } else {
                if (isPresaleCategory(categoryCode) && isSplitPayable(order)) {
                    payIntent.setClass(context, BookOrderPayVSTActivity.class);
                } else if (order.stampProd) {// 印花产品去不分段支付页面
                    payIntent.setClass(context, BookOrderPayVSTActivity.class);
                } else {
                    if (isSplitPayable(order)) {
                        // 如果是可以分单支付的跳转到分单支付页面
                        payIntent.setClass(context, BookOrderGradationPayActivity.class);
                    } else {
                        payIntent.setClass(context, BookOrderPayVSTActivity.class);
                    }
                }
            }

            bundle.putString("orderId", order.getOrderId());
            // Train and flight orders, judged by father category, get their own "from" markers.
            // All other orders are marked as coming from the order list.
            if (isTrainOrder(order)) {
                bundle.putString("from", "train_orderId");
            } else if (isFlightOrder(order)) {
                bundle.putString("from", "plane_orderId");
            } else {
                bundle.putString("from", "mineorder_list");
            }
        } else {
            payIntent.setClass(context, HotelPayOrderActivity.class);
            bundle.putString("hotel_orderId", order.getOrderId());
            bundle.putString("from", "mineorder_hotellist");
        }

        // REORDER_TO_FRONT brings an existing instance of the target screen in the task to the
        // front instead of stacking a second one. The target must read its arguments from the
        // nested "bundle" extra.
        payIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        payIntent.putExtra("bundle", bundle);
        context.startActivity(payIntent);
    }

    /**
     * 去支付
     * 
     * @param order
     */
    public static void openPayPage(Context context, RopBaseOrderResponse order) {

        Intent payIntent = new Intent();
        // Routing matches startPayActivity for non-hotel orders but has no BIZ_BEE or
        // stamp-product branch. Presale is judged from the order's own father category code, and
        // the marker is always "mineorder_detail".
        if (isPresaleCategory(order.getFatherCategoryCode()) && isSplitPayable(order)) {
            payIntent.setClass(context, BookOrderPayVSTActivity.class);
        } else {
            if (isSplitPayable(order)) {
                // 如果是可以分单支付的跳转到分单支付页面
                payIntent.setClass(context, BookOrderGradationPayActivity.class);
            } else {
                payIntent.setClass(context, BookOrderPayVSTActivity.class);
            }
        }
        payIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        bundle.putString("from", "mineorder_detail");
        payIntent.putExtra("bundle", bundle);
        context.startActivity(payIntent);

    }

    /**
     * 支付状态查询参数
     * 
     * @param from
     */
    public static RequestParams buildPayQueryParams(String from, String orderId) {

        // Query keys are chosen from the "from" marker. Native or H5 train markers send the train
        // queryType, flight markers send the flight queryType, and any other marker sends only
        // orderId with no queryType.
        RequestParams httpRequestParams = new RequestParams();

        if (BookOrderPayUtils.isTrainOrderFrom(from) || BookOrderPayUtils.isH5TrainIndex(from)) {// 火车
            httpRequestParams.put("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode());
            httpRequestParams.put("orderId", orderId);
        } else if (BookOrderPayUtils.isPlaneOrderFrom(from)) {// 查询机票
            httpRequestParams.put("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode());
            httpRequestParams.put("orderId", orderId);
        } else if (BookOrderPayUtils.isH5PlaneIndex(from)) {
            // H5机票入口的订单ID命名有所区别,orderId--》orderMainId
            httpRequestParams.put("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode());
            httpRequestParams.put("orderMainId", orderId);
        } else {
            httpRequestParams.put("orderId", orderId);
        }
        return httpRequestParams;
    }

    /**
     * 查询订单
     * 
     * @param fatherCategoryCode
     * @param orderId
     * @return
     */
    public static RequestParams buildOrderQueryParams(String fatherCategoryCode, String orderId) {
        // Same shape as buildPayQueryParams but keyed by father category code, and the id always
        // goes under "orderId". Null or empty codes fall through to the orderId-only case.
        RequestParams httpRequestParams = new RequestParams();
        if (isTrainCategory(fatherCategoryCode)) {// 火车
            httpRequestParams.put("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_TRAIN.getCode());
            httpRequestParams.put("orderId", orderId);
        } else if (isFlightCategory(fatherCategoryCode)) {// 查询机票
            httpRequestParams.put("queryType", CATEGORY_CODE.CATEGORY_TRAFFIC_FLIGHT.getCode());
            httpRequestParams.put("orderId", orderId);
        } else {
            httpRequestParams.put("orderId", orderId);
        }
        return httpRequestParams;
    }

    /**
     * 打开2维码展示页面
     */
    public static void openQrCodeDetail(Context context, String productId, String from) {
        // productId and from travel inside the nested "bundle" extra, not as top-level extras.
        Intent intent = new Intent(context, QRCodeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("productId", productId);
        bundle.putString("from", from);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 打开查看合同页面
     * 
     * @param contractUrl
     */
    public static void openContractPage(Context context, String contractUrl) {

        // A null or empty URL does nothing, and no analytics event is sent. Otherwise the event is
        // logged first, then the page opens with zoom enabled and the action bar hidden.
        if (!StringUtils.isEmpty(contractUrl)) {
            EventTracker.trackEvent(context, EventIdsVo.WD176);// 看查看合同
            Intent intent = new Intent();
            intent.setClass(context, WebViewActivity.class);
            intent.putExtra("title", "查看合同");
            intent.putExtra("url", contractUrl);
            intent.putExtra("isShowActionBar", false);
            intent.putExtra("isZoom", true);
            context.startActivity(intent);
        }
    }

    /**
     * 打开退款详情页面
     * 
     * @param orderId
     * @param businessBuOrder
     */
    public static void openRefundDetail(Context context, String orderId, boolean businessBuOrder) {
        // The event is logged every time, before the screen starts. businessBuOrder is stored as a
        // boolean in the bundle.
        EventTracker.trackEvent(context, EventIdsVo.WD162);// 看退款详情
        Intent intent = new Intent(context, RefundDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("businessBuOrder", businessBuOrder);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 打开退款申请页面
     * @param context
     * @param url
     */
    public static void openRefundApplyPage(Context context, String url) {
        // Unlike openContractPage, the URL is not checked for emptiness, and the event is always
        // logged.
        EventTracker.trackEvent(context, EventIdsVo.WD161);// 看退款申请
        Intent intent = new Intent();
        intent.setClass(context, WebViewIndexActivity.class);
        intent.putExtra("title", "退票申请");
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", false);
        context.startActivity(intent);
    }

    /**
     * 打开签证进度页面
     * @param context
     * @param url
     */
    public static void openVisaProgressPage(Context context, String url) {
        // Same web-view launch as openRefundApplyPage, but with a different title and no analytics
        // event.
        Intent intent = new Intent();
        intent.setClass(context, WebViewIndexActivity.class);
        intent.putExtra("title", "签证进度");
        intent.putExtra("url", url);
        intent.putExtra("isShowActionBar", false);
        context.startActivity(intent);
    }

    /**
     * 打开退款申请页面
     * 
     * @param orderId
     * @param businessBuOrder
     */
    public static void openRequestRefund(Context context, String orderId, boolean businessBuOrder) {
        // Same extras as openRefundDetail, but no analytics event is sent.
        Intent intent = new Intent(context, RequestRefundActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putBoolean("businessBuOrder", businessBuOrder);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 获取去人员信息中的旅客
     * 
     * @param personList
     * @return
     */
    public static ArrayList<RopOrdPersonBaseVo> filterTravellers(List<RopOrdPersonBaseVo> personList) {
        // Keeps only non-null entries whose person type is exactly "TRAVELLER", preserving their
        // order, in a new list, leaving personList unchanged. personList itself must not be null.
        // Example: [traveller A, null, other type B, traveller C] gives [A, C] and logs sizes 4
        // and 2.
        ArrayList<RopOrdPersonBaseVo> passengerList = new ArrayList<RopOrdPersonBaseVo>();
        int originSize = personList.size();
        AppLogger.info("traversalTravels before size:" + originSize);
        for (int i = 0; i < originSize; i++) {
            RopOrdPersonBaseVo personObject = personList.get(i);
            if (personObject != null && "TRAVELLER".equals(personObject.getPersonType())) {
                passengerList.add(personObject);
            }
        }
        // Reads personList.size() again. It equals originSize because the loop never modifies the
        // input list.
        AppLogger.info("traversalTravels last size:" + personList.size() + ",,cussize:" + passengerList.size());
        return passengerList;
    }

    /**
     * 统计订单列表点击事件
     * @param context
     * @param orderStatusType
     * @param flag
     * @param orderModuleOne
     * @param orderModuleTwo
     * @param orderModuleThree
     * @param orderModuleFour
     * @param oneTrack
     * @param twoTrack
     */
    public static void reportOrderListClick(Context context,
                                            String orderStatusType,
                                            boolean flag, boolean orderModuleOne, boolean orderModuleTwo,
                                            boolean orderModuleThree, boolean orderModuleFour, boolean oneTrack,
                                            boolean twoTrack) {
        // For each supported status, the first true flag wins: flag sends a page-view event,
        // otherwise a module or track flag selects a click event. Statuses not listed here send
        // nothing.
        if (OrderStatus.REFUND_PROCESSING.getCode().equals(orderStatusType)) {
            if (flag) {
                EventTracker.trackEvent(context, CmViews.MINEORDERLIST_REFUND_PROCESSING);
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD085");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD085");
            } else if (orderModuleThree) {
                ClickTracker.trackEvent(context, "WD087");
            } else if (orderModuleFour) {
                // This is the only branch that reads orderModuleFour. It ignores oneTrack and
                // twoTrack.
                ClickTracker.trackEvent(context, "WD086");
            }
        } else if (OrderStatus.WAIT_PERFORM.getCode().equals(orderStatusType)) {
            if (flag) {
                EventTracker.trackEvent(context, CmViews.MINEORDERLIST_WAIT_PERFORM);
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD075");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD075");
            } else if (orderModuleThree) {
                ClickTracker.trackEvent(context, "WD077");
            } else if (oneTrack) {
                // Here, and in the two branches below, oneTrack fills the slot that
                // orderModuleFour holds for refund processing.
                ClickTracker.trackEvent(context, "WD076");
            }
        } else if (OrderStatus.WAIT_PAY.getCode().equals(orderStatusType)) {
            if (flag) {
                EventTracker.trackEvent(context, CmViews.MINEORDERLIST_WAIT_PAY);
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD071");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD071");
            } else if (orderModuleThree) {
                ClickTracker.trackEvent(context, "WD074");
            } else if (oneTrack) {
                ClickTracker.trackEvent(context, "WD072");
            } else if (twoTrack) {
                // Only the wait-pay branch reads twoTrack, and only after every other flag is
                // false.
                ClickTracker.trackEvent(context, "WD073");
            }
        } else if (OrderStatus.WAIT_APPROVE.getCode().equals(orderStatusType)) {
            if (flag) {
                EventTracker.trackEvent(context, CmViews.MINEORDERLIST_WAIT_APPROVE);
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD068");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD068");
            } else if (orderModuleThree) {
                ClickTracker.trackEvent(context, "WD070");
            } else if (oneTrack) {
                ClickTracker.trackEvent(context, "WD069");
            }
        }
    }

    /**
     * 线上统计事件 - 邮轮/签证/意向单/线路 详情页点击
     * @param context
     * @param categoryCode
     * @param bizType
     */
    public static void trackOrderCategoryView(Context context, String categoryCode, String bizType) {
        // Matches full category codes such as "CATEGORY_CRUISE", unlike trackCategoryClick, which
        // uses short codes. Cruise and visa are checked before the intention business type.
        // Everything else, including null codes, is tracked as a route order, and both events
        // carry the same label.
        if ("CATEGORY_CRUISE".equals(categoryCode)) { // 邮轮
            trackCategoryEvent(context, "邮轮订单");
            trackDetailView(context, "邮轮订单");
        } else if ("CATEGORY_VISA".equals(categoryCode)) {
            trackCategoryEvent(context, "签证订单");
            trackDetailView(context, "签证订单");
        } else if (!StringUtils.isEmpty(bizType) && "BIZ_INTENTION".equals(bizType)) {
            trackCategoryEvent(context, "意向单订单");
            trackDetailView(context, "意向单订单");
        } else {
            trackCategoryEvent(context, "线路订单");
            trackDetailView(context, "线路订单");
        }
    }

    /**
     * 线上统计事件 订单类型
     * @param context
     * @param cmViews
     */
    public static void trackCategoryEvent(Context context, String cmViews) {
        // The label passed as cmViews is attached as extra data to a fixed event id. It is a plain
        // string, not a CmViews constant.
        EventTracker.trackEvent(context, EventIdsVo.WD061, cmViews);
    }

    /**
     * 线上统计事件 - 用于订单列表页面详情/线上统计获取用户行为数据
     * @param context
     * @param categoryCode  订单类型
     */
    public static void trackDetailView(Context context, String categoryCode) {
        // Callers here pass a display label such as a Chinese order-type name as categoryCode, not
        // a category code.
        EventTracker.trackEvent(context, CmViews.MINEORDERDETAIL, categoryCode);
    }


    /**
     * 线上统计事件 - 用于订单列表页面列表点击事件 统计点击事件
     * @param context
     * @param categoryCode
     */
    public static void trackListView(Context context, String categoryCode) {
        // trackCategoryClick calls this with the Chinese label of the selected list tab.
        EventTracker.trackEvent(context, CmViews.MINEORDERLIST, categoryCode);
    }

    /**
     * 线上统计  统计点击事件
     * @param context
     * @param categoryCode
     * @param flag
     * @param orderModuleOne
     * @param orderModuleTwo
     */
    public static void trackCategoryClick(Context context,
                                          String categoryCode,
                                          boolean flag,
                                          boolean orderModuleOne, boolean orderModuleTwo) {

        // Each tab follows one pattern: flag sends a list-view event with the tab label, otherwise
        // orderModuleOne or orderModuleTwo sends the tab's click id through the type-one or
        // type-two tracker. Unknown codes send nothing.
        if ("TICKET".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "门票");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD055");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD055");
            }

        } else if ("HOTEL".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "酒店");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD056");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD056");
            }

        } else if ("CRUISE".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "邮轮");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD057");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD057");
            }

        } else if ("ROUTE".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "线路");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD058");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD058");
            }

        } else if ("VISA".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "签证");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD059");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD059");
            }

        } else if ("TRAIN".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "火车票");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD060");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD060");
            }

        } else if ("ALL".equals(categoryCode)) {
            if (flag) {
                trackListView(context, "全部");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD049");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD049");
            }
        } else if ("FLIGHT".equals(categoryCode)) {
            // 机票
            if (flag) {
                trackListView(context, "机票");
            } else if (orderModuleOne) {
                ClickTracker.trackEventTypeOne(context, "WD153");
            } else if (orderModuleTwo) {
                ClickTracker.trackEventTypeTwo(context, "WD153");
            }
        } else if ("PHONE_WIFI".equals(categoryCode)) {
            // Wifi-电话卡
            if (flag) {
                // The PHONE_WIFI and PRE_SELL tabs only track the list view. Their module flags
                // are ignored, and no click id is sent.
                trackListView(context, "Wifi-电话卡");
            }
        } else if ("PRE_SELL".equals(categoryCode) && flag) {
            // 预售券
            trackListView(context, "预售券");
        }
    }


}
