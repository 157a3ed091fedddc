/*
 * Static helpers for order payment screens, with no fields and no shared state. The "from"
 * predicates tell which screen started a payment. The launchers pack order ids and flags into
 * Intents for the pay, hotel, gradation, pre-authorization, detail and finish screens. There are
 * also prompt dialogs, text formatting, RSA encryption of a string and analytics events. Several
 * launchers finish the calling Activity right after starting the next screen, so the caller should
 * not touch its UI after such a call. The tracking methods pick one event per call by testing
 * category codes in a fixed order, and the first branch that matches wins.
 */
package com.tellevio.android.orderpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.WebViewPayActivity;
import com.tellevio.android.baidu.BaiduPayActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.hotel.activity.HotelDetailActivity;
import com.tellevio.android.hotel.activity.HotelEverydayDetailActivity;
import com.tellevio.android.hotel.activity.HotelPayOrderActivity;
import com.tellevio.android.order.activity.MineOrderDetailActivity;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.orderpay.activity.BookOrderGradationPayActivity;
import com.tellevio.android.orderpay.activity.BookOrderOnlinePreAuthorization;
import com.tellevio.android.orderpay.activity.OrderPayFinishActivity;
import com.tellevio.android.orderpay.model.OrderPaySuccessGuessLikeModel;
import com.tellevio.android.ship.activity.ShipDetailsFragmentActivity;
import com.tellevio.android.wxapi.WXPayEntryActivity;
import com.tellevio.android.wxapi.WeixinPayInfoModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constant.ConstantParams;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.base.route.PageRouter;
import com.alsaria.base.stat.CategoryNameUtil;
import com.alsaria.base.stat.EventTracker;
import com.alsaria.base.stat.StatisticsUtil;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrderItemBaseVo;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class BookOrderPayUtils
{
    /**
     * True only when the response is non-null and reports both a business order and prepend pay. A
     * null response yields false rather than throwing.
     */
    public static boolean isBusinessPrependPay(RopBaseOrderResponse response) {
		if (response != null && response.isBusinessBuOrder()
				&& response.isPrependPay())
		{
			return true;
		}
		return false;
    }
    
    /**
     * Opens the hotel pay screen and finishes the caller. Every "from" value other than
     * "from_h5hotel", null included, is reduced to "hotelcardpay".
     */
    public static void openHotelPayOrder(Activity context, String orderId, String from) {
        Intent hotelpayintent = new Intent(context, HotelPayOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hotel_orderId", orderId);
        bundle.putString("from", "from_h5hotel".equals(from) ? "from_h5hotel" : "hotelcardpay");
        hotelpayintent.putExtra("bundle", bundle);
        context.startActivity(hotelpayintent);
        context.finish();
    }
    
    /**
     * Fills the three views from the main order item when there is one. Otherwise only the first
     * view is set, from the order-level pay name, and the other two keep whatever text they had.
     */
    public static void setProductNames(RopBaseOrderResponse orderDetailVo, TextView tvCateProductPay, TextView tvCateProductNamePay, TextView tvPayProductTime)
	{
		RopOrderItemBaseVo orderItemVo = orderDetailVo
				.getMainClientOrderItemBaseVo();
		if (orderItemVo != null)
		{
			tvCateProductPay.setText(orderItemVo.getProductName());
			tvCateProductNamePay.setText(orderItemVo.getSuppGoodsName());
			// Joins branch name, quantity and a room-count suffix, then trims. For example, an
			// empty branch name with quantity "2" gives " 2间", which trims to "2间", so there is no
			// leading space.
			tvPayProductTime.setText((orderItemVo.getBranchName() + " " + orderItemVo.getQuantity()+ "间").trim());
		}
		else
		{
			tvCateProductPay.setText(orderDetailVo.getProductNameForPay());
		}
	}
	
    /**
     * Opens the per-day hotel price screen without finishing the caller. It expects a non-null
     * main order item whose quantity parses as an int; otherwise parseInt throws
     * NumberFormatException.
     */
    public static void openHotelEverydayDetail(final Activity context, RopBaseOrderResponse orderDetailVo, String from)
	{
		Intent detailIntent = new Intent(context, HotelEverydayDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCostDetail", true);
		bundle.putSerializable("priceDetail", orderDetailVo.getPriceDetail());
		bundle.putString("goodsId", orderDetailVo.getMainClientOrderItemBaseVo().getSuppGoodsId());
		bundle.putString("productId", orderDetailVo.getMainClientOrderItemBaseVo().getProductId());
		bundle.putString("arrivalDate", orderDetailVo.getVisitTime());
		bundle.putString("departureDate", orderDetailVo.getLeaveTime());
		bundle.putInt("roomNum", Integer.parseInt(orderDetailVo.getMainClientOrderItemBaseVo().getQuantity()));
		bundle.putString("fromWhere", from);
		detailIntent.putExtra("bundle", bundle);
		context.startActivity(detailIntent);
	}
    
    /**
     * Records analytics before navigating, so the event is counted even when the type matches no
     * branch. When isFinish is false the caller is finished even if no screen was opened; when
     * true the caller stays open.
     */
    public static void openGuessLikeProduct(final Activity context, OrderPaySuccessGuessLikeModel.GuessLikeData guessLikeData, boolean isFinish) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("productId", guessLikeData.productId);
        String productType = guessLikeData.type;
        // The event label comes from getProductTypeLabel, so an unknown type is labelled like a
        // route.
        EventTracker.onEventWithLabel(context, EventIdsVo.GG607, getProductTypeLabel(productType));
        if (isFinish) {
            Utils.recordEvent(context, "073002");
        } else {
            Utils.recordEvent(context, "073001");
        }
        // The shared bundle always carries productId; only ROUTE adds productDestId, and only
        // HOTEL uses the plain intent built above.
        if ("ROUTE".equals(guessLikeData.type)) {
            bundle.putString("productDestId", guessLikeData.productDestId);
            PageRouter.openRouteDetail(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("TICKET".equals(guessLikeData.type)) {
            PageRouter.openTicketDetail(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else if ("HOTEL".equals(guessLikeData.type)) {
            intent.setClass(context, HotelDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
        if (!isFinish) {
            context.finish();
        }
    }
    
    /**
     * Maps a product type to its label for analytics. Null or unknown types fall back to the same
     * label as ROUTE.
     */
    private static String getProductTypeLabel(String dataType) {
	    String type = "线路";
        if ("ROUTE".equals(dataType)) {
	        type = "线路";
	    } else if ("TICKET".equals(dataType)) {
	        type = "门票";
	    } else if ("HOTEL".equals(dataType)) {
	        type = "酒店";
	    }
	    return type;
    }
    
    /**
     * The && group binds tighter than ||, so the three exact matches need a non-empty value, while
     * "from_h5hotel" is tested on its own with a null-safe equals.
     */
    public static boolean isHotelFrom(String from) {
        boolean isHotel = !StringUtils.isEmpty(from) && (from.equals("from_hotel") || from.equals("mineorder_hotellist") || from.equals("mineorder_hoteldetail"))
                || "from_h5hotel".equals(from);
        return isHotel;
    }
    
    /**
     * Each of these "from" predicates is an exact, case-sensitive match and returns false for null
     * or empty input.
     */
    public static boolean isTrainOrderFrom(String from) {
        return !StringUtils.isEmpty(from) && from.equals("train_orderId");
    }
    
    public static boolean isH5TrainIndex(String from) {
        return !StringUtils.isEmpty(from) && from.equals("H5APPINDEXTRAIN");
    }
    
    public static boolean isPlaneOrderFrom(String from) {
        return !StringUtils.isEmpty(from) && from.equals("plane_orderId");
    }
    
    public static boolean isH5PlaneIndex(String from) {
        return !StringUtils.isEmpty(from) && from.equals("H5APPINDEXPLANE");
    }
    
    public static boolean isH5FillOrderPage(String from) {
        return !StringUtils.isEmpty(from) && from.equals("h5fillOrderPage");
    }
    
    /**
     * The two face_fail toasts share an icon; showFailureToast uses the failure drawable instead.
     * All three are short toasts.
     */
    public static void showFaceFailToast(Activity activity, String msg) {
        ToastUtil.showToast(activity, R.drawable.face_fail, msg, Toast.LENGTH_SHORT);
    } 
    
    public static void showPayFailedToast(Activity activity) {
        ToastUtil.showToast(activity, R.drawable.face_fail, "支付失败，请重试", Toast.LENGTH_SHORT);
    }
    
    public static void showFailureToast(Activity activity, String msg) {
        ToastUtil.showToast(activity, R.drawable.failure, msg, Toast.LENGTH_SHORT);
    }
    
    /**
     * Maps certificate codes 0 to 5 to their type names. Any other code, such as 7 or -1, falls
     * back to "IDCARD".
     */
    public static String getCertTypeName(int certType) {
        String certTypeName = "IDCARD";
        if (certType == 0) {
            certTypeName = "IDCARD";
        } else if (certType == 1) {
            certTypeName = "PASSPORT";
        } else if (certType == 2) {
            certTypeName = "OFFICERPASS";
        } else if (certType == 3) {
            certTypeName = "HM_VISITORPASS";
        } else if (certType == 4) {
            certTypeName = "T_VISITORPASS";
        } else if (certType == 5) {
            certTypeName = "OTHER";
        }
        return certTypeName;
    }
    
    /**
     * Removes only the first currency sign, trying the half-width ¥ before the full-width ￥. For
     * example, "¥128.00" becomes "128.00". A string holding both signs keeps the full-width one.
     * money must not be null.
     */
    public static String stripCurrencySymbol(String money) {
        if (money.contains("¥")) {
            money = money.replaceFirst("¥", "");
        } else if (money.contains("￥")) {
            money = money.replaceFirst("￥", "");
        }
        return money;
    }
    
    /**
     * Records F038 with the order id, then opens the finish screen and closes the caller.
     */
    public static void openPayFinish(Activity context, String from, String orderid) {
        StatisticsUtil.trackWithValue(context, "F038", orderid);
        Intent intent = new Intent(context, OrderPayFinishActivity.class);
        intent.putExtra("orderId", orderid);
            intent.putExtra("from", from);
        context.startActivity(intent);
        context.finish();
    }
    
    /**
     * Same flow as openPayFinish, plus the "from_gradation" extra that marks the finish as part of
     * a gradation payment.
     */
    public static void openGradationPayFinish(final Activity context, String from, String orderid) {
        StatisticsUtil.trackWithValue(context, "F038", orderid);
        Intent success = new Intent(context, OrderPayFinishActivity.class);
        success.putExtra("orderId", orderid);
        success.putExtra("from", from);
        success.putExtra("from_gradation", "GRADATIONPAY");
        context.startActivity(success);
        context.finish();
    }
    
    /**
     * Does nothing when the order is null or the URL is empty; the order is used only as that
     * guard. CLEAR_TOP removes any activities above an existing pay page, and the caller is not
     * finished.
     */
    public static void openWebViewPay(final Activity context, RopBaseOrderResponse orderDetailVo, String payUrl, String orderid, String from,
            String title) {
        if (orderDetailVo != null && !StringUtils.isEmpty(payUrl)) {
            Intent intent = new Intent(context, WebViewPayActivity.class);
            intent.putExtra("url", payUrl);
            intent.putExtra("title", title);
            intent.putExtra("orderId", orderid);
            intent.putExtra("from", from);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
    
    /**
     * Starts the Baidu pay screen only when the pay info string is non-empty; otherwise the call
     * is silently ignored.
     */
    public static void openBaiduPay(final Activity context, String baiduInfo, String orderid, String from) {
        if (!StringUtils.isEmpty(baiduInfo)) {
            Intent intent = new Intent(context, BaiduPayActivity.class);
            intent.putExtra("from", from);
            intent.putExtra("orderId", orderid);
            intent.putExtra("BaiduInfo", baiduInfo);
            context.startActivity(intent);
        }
    }
    
    /**
     * The pay info model goes in as a single extra under "prePayId", so WeixinPayInfoModel has to
     * be Serializable or Parcelable for this putExtra overload. ISGRADATION tells the receiver
     * whether this is part of a gradation payment.
     */
    public static void openWeixinPay(final Activity context, WeixinPayInfoModel info, String orderid, String from, boolean goGradation) {
        Intent wxintent = new Intent(context, WXPayEntryActivity.class);
        wxintent.putExtra("from", from);
        wxintent.putExtra("orderId", orderid);
        wxintent.putExtra("prePayId", info);
        wxintent.putExtra("ISGRADATION", goGradation);
        context.startActivity(wxintent);
    }
    
    /**
     * REORDER_TO_FRONT brings an existing gradation pay screen forward instead of stacking a new
     * one. The caller is kept when fromRequest is true and finished otherwise.
     */
    public static void openGradationPay(final Activity context, String from, String orderid, boolean fromRequest) {
				Intent intent = new Intent(context, BookOrderGradationPayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Bundle bundle = new Bundle();
				bundle.putString("orderId", orderid);
				bundle.putString("from", from);
				bundle.putBoolean("ISGOGRADATION", fromRequest);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
				if (!fromRequest)
				{
				    context.finish();
				}
    }
    
    /**
     * The whole order goes in as a Serializable extra, so the receiver gets a copy of the order
     * rather than reloading it. The fixed "ONLINE_PREAUTH" entry marks the mode.
     */
    public static void openOnlinePreAuth(final Activity context, String from, RopBaseOrderResponse orderDetailVo, String ONLINE_PREAUTH_MONEY) {
        Intent intent = new Intent(context, BookOrderOnlinePreAuthorization.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("ONLINE_PREAUTH", "ONLINE_PREAUTH");
        bundle.putString("ONLINE_PREAUTH_MONEY", ONLINE_PREAUTH_MONEY);
        bundle.putSerializable("bookOrderDetailItem", orderDetailVo);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }
    
    /**
     * The flag b controls only REORDER_TO_FRONT. The url extra is added just for train and flight
     * categories, so other categories never carry it even when url is non-null.
     */
    public static void openMineOrderDetail(final Context context, String orderid, String bizType, String categoryCode, String guarantee,
			String url, boolean b) {
        Intent intent = new Intent(context, MineOrderDetailActivity.class);
        if (b) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        intent.putExtra("orderId", orderid);
        intent.putExtra("bizType", bizType);
        intent.putExtra("order_catecode", categoryCode);
        intent.putExtra("guarantee", guarantee);
        if (OrderUtils.isTrainCategory(categoryCode) ||OrderUtils.isFlightCategory(categoryCode)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
	}
    
	/**
	 * Formats seconds as "hh:mm:ss" above 3600 and as "mm:ss" otherwise, padding each part to two
	 * digits. For example, 3725 gives h=1, m=(3725-3600)/60=2, s=125%60=5, so "01:02:05". 125
	 * gives "02:05". Negative input returns "00:00".
	 */
	public static String formatDuration(int second)
	{
	    if (second < 0)
	    {
	        return "00:00";
	    }
	    // Minutes are computed up front but used only in the mm:ss branch.
	    int theTime_m = second / 60;
	    String theTime = "";
	    if (second > 3600)
	    {
	        // Hours are not capped, so 100 hours or more prints three or more hour digits.
	        int theTime_h = second / 3600;
	        String hStr = "";
	        int theTime_m_2 = (second - 3600 * theTime_h) / 60;
	        String mStr = "";
	        int theTime_s = (second - 3600 * theTime_h) % 60;
	        String sStr = "";
	        hStr = theTime_h + "";
	        mStr = theTime_m_2 + "";
	        sStr = theTime_s + "";
	        if (theTime_h < 10)
	        {
	            hStr = "0" + hStr;
	        }
	        if (theTime_m_2 < 10)
	        {
	            mStr = "0" + mStr;
	        }
	        if (theTime_s < 10)
	        {
	            sStr = "0" + sStr;
	        }
	        theTime = hStr + ":" + mStr + ":" + sStr;
	    }
	    else
	    {
	        int theTime_s = second % 60;
	        StringBuffer sb = new StringBuffer();
	        if (theTime_m >= 10)
	        {
	            sb.append(theTime_m + ":");
	        }
	        else
	        {
	            sb.append("0" + theTime_m + ":");
	        }
	        if (theTime_s >= 10)
	        {
	            sb.append(theTime_s + "");
	        }
	        else
	        {
	            sb.append("0" + theTime_s);
	        }
	        theTime = sb.toString();
	    }
	    return theTime;
	}
	
	/**
	 * Confirm and cancel clicks both go to BindPhoneClickListener, which holds the activity for
	 * any navigation it does.
	 */
	public static void showBindPhoneForDeposit(final Activity context) {
	    CommonDialog tipDlg = new CommonDialog(context, "绑定手机号去开通存款支付功能吗?", new BindPhoneClickListener(context));
        tipDlg.getTitleView().setText("提示");
        tipDlg.getConfirmButton().setText("确定");
        tipDlg.getCancelButton().setText("取消");
        tipDlg.show();
	}
	
	/**
	 * Single-button notice: only the confirm button is relabelled, and MessageDialogListener
	 * handles the click.
	 */
	public static void showMessageDialog(final Activity context, String message) {
        CommonDialog tipDlg = new CommonDialog(context, message, new MessageDialogListener());
        tipDlg.getTitleView().setText("提示");
        tipDlg.getConfirmButton().setText("我知道了");
        tipDlg.show();
    }
	
	public static void showOrderInReviewDialog(final Activity context) {
	    CommonDialog dialog = new CommonDialog(context, "订单还在审核中哦，请稍后再试", new OrderAuditingDialogListener());
        dialog.getTitleView().setText("提示");
        dialog.getConfirmButton().setText("我知道了");
        dialog.show();
	}
	
	/**
	 * SoldOutDialogListener is given the activity, unlike the plain notice listeners, so the click
	 * can act on the screen.
	 */
	public static void showSoldOutDialog(final Activity context) {
	    CommonDialog tipDlg = new CommonDialog(context, "抱歉，预订的产品已经全部卖完了", new SoldOutDialogListener(context));
        tipDlg.getTitleView().setText("资源审核未通过");
        tipDlg.getConfirmButton().setText("我知道了");
        tipDlg.show();
	}
	
	public static void showBonusPayDialog(final Activity context) {
        CommonDialog tipDlg = new CommonDialog(context, "该订单已经使用了奖金完成了部分支付， 请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的奖金稍候会自动退还到奖金账户。",
                new BonusPayDialogListener());
        tipDlg.getTitleView().setText("奖金支付");
        tipDlg.getConfirmButton().setText("我知道了");
        tipDlg.show();
    }
	
	public static void showDepositPayDialog(final Activity context) {
        CommonDialog tipDlg = new CommonDialog(context, "该订单已经使用了存款支付，请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的存款稍候会自动退还到存款账户。", new DepositPayDialogListener());
        tipDlg.getTitleView().setText("存款支付");
        tipDlg.getConfirmButton().setText("我知道了");
        tipDlg.show();
    }
	
    /**
     * The body text comes from the card_pay_toasttv string resource rather than a literal.
     */
    public static void showCreditCardInfoDialog(final Activity context) {
        CommonDialog csDialog = new CommonDialog(context, context.getResources().getString(R.string.card_pay_toasttv),
                new CreditCardInfoDialogListener());
        csDialog.getTitleView().setText("信用卡安全说明");
        csDialog.getConfirmButton().setText("我知道了");
        csDialog.show();

    }
    
    /**
     * The hotel text is chosen only for an exact "from_hotel"; every other value gets the generic
     * text. from must be non-null because equals is called on it.
     */
    public static void showPreauthDialog(final Activity context, String from) {
        String toastStr = from.equals("from_hotel") ? context.getResources().getString(R.string.card_pay_limit_hoteltv) : context
                .getResources().getString(R.string.card_pay_limit_showtv);
        CommonDialog tipDlg = new CommonDialog(context, toastStr, new PreauthDialogListener());
        tipDlg.getTitleView().setText("预授权说明");
        tipDlg.getConfirmButton().setText("我知道了");
        tipDlg.show();
    }
    
    /**
     * Back and outside taps are both disabled, so the confirm button is the only way out. Its
     * listener gets the order, item, product id and from, the same values navigateAfterPay takes.
     */
    public static void showPayTimeoutDialog(final RopBaseOrderResponse orderDetailVo, final RopOrderItemBaseVo orderItem, final String productId, final Activity context, final String from) {
        String dateStr = context.getResources().getString(R.string.v730gradation_toast_tvfive);
        CommonDialog alert = new CommonDialog(context, dateStr,
                new PayTimeoutDialogListener(orderDetailVo, orderItem, productId, context, from));
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.getTitleView().setText("支付超时");
        alert.getConfirmButton().setText("我知道了");
        alert.show();
    }
    
    /**
     * Same locked timeout dialog, but its listener gets only the activity, for callers with no
     * order details at hand.
     */
    public static void showPayTimeoutDefaultDialog(final Activity context) {
        String dateStr = context.getResources().getString(R.string.v730gradation_toast_tvfive);
        CommonDialog alert = new CommonDialog(context, dateStr, new PayTimeoutFinishDialogListener(context));
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.getTitleView().setText("支付超时");
        alert.getConfirmButton().setText("我知道了");
        alert.show();
    }
    
    /**
     * isConfirmLeave picks the message text (tvthree when true, tvfour when false); the buttons
     * and listener stay the same either way.
     */
    public static void showLeaveConfirmDialog(final RopBaseOrderResponse orderDetailVo, final RopOrderItemBaseVo orderItem, final String productId, final Activity context, final String from, final boolean isConfirmLeave) {
        String dateStr = "";
        if (isConfirmLeave) {
            dateStr = context.getResources().getString(R.string.v730gradation_toast_tvthree);
        } else {
            dateStr = context.getResources().getString(R.string.v730gradation_toast_tvfour);
        }
        CommonDialog alert = new CommonDialog(context, dateStr,
                new LeaveConfirmDialogListener(orderDetailVo, orderItem, productId, context, from));
        alert.getTitleView().setText("提示");
        alert.getCancelButton().setText("取消");
        alert.getConfirmButton().setText("离开");
        alert.show();
    }
    
    /**
     * Uses the same tvthree text as showLeaveConfirmDialog with isConfirmLeave true, but its
     * listener gets only the activity.
     */
    public static void showCancelOrLeaveDialog(final Activity context) {
        String dateStr = context.getResources().getString(R.string.v730gradation_toast_tvthree);
        CommonDialog alert = new CommonDialog(context, dateStr, new LeaveDialogListener(context));
        alert.getTitleView().setText("提示");
        alert.getCancelButton().setText("取消");
        alert.getConfirmButton().setText("离开");
        alert.show();
    }

    /**
     * Returns true when WeChat pay was chosen but WeChat is missing or too old to pay.
     */
    public static boolean isWeixinPayUnavailable(final Activity context, int paymentTarget) {
        // Only paymentTarget 6 runs the check; every other target returns false at once.
        boolean isUnavailable = true;
        if (paymentTarget == 6) {
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            // The app-missing and version-too-low cases each show their own message and return
            // true before unregisterApp is reached.
            if (!api.isWXAppInstalled()) {
                showMessageDialog(context, context.getResources().getString(R.string.pay_order_weixin_an));
                return isUnavailable;
            }
            if (api.getWXAppSupportAPI() < 570425345) {
                showMessageDialog(context, context.getResources().getString(R.string.pay_order_weixin_up));
                return isUnavailable;
            }
            api.unregisterApp();
        }
        return false;
    }
    
    /**
     * Picks the page to return to after payment from the "from" value. With no order item, it goes
     * to the main screen (tab argument 4) only for H5 train or plane entries and always finishes
     * the caller. With an item, it opens the product detail for the source screen, using CLEAR_TOP
     * so earlier pages above it are dropped.
     */
    public static void navigateAfterPay(RopBaseOrderResponse orderDetailVo, RopOrderItemBaseVo orderItem, String productId, Activity context, String from) {
        AppLogger.log("...payBackMethod()...from:" + from);
        if (orderItem == null) {
            if (isH5TrainIndex(from) || isH5PlaneIndex(from)) {
                Utils.backToMain(context, 4);
		}
		context.finish();
        } else {
            // Every branch below starts from this bundle with productId and adds its own keys. The
            // holiday and hotel branches also read orderDetailVo, so it must be non-null there.
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            if ("from_holiday".equals(from) || "from_holiday_input_order".equals(from)) {
                bundle.putString("productDestId", orderDetailVo.getProductDestId());
                PageRouter.openRouteDetail(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if ("from_ticket".equals(from) || "from_ticket_input_order".equals(from)) {
                PageRouter.openTicketDetail(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if ("from_group_holiday".equals(from) || "from_group_ticket".equals(from)
                    || "from_group_ship".equals(from)) {
                // Group-buy sources share one detail screen, keyed by supplier goods id and branch
                // type from the order item.
                Intent intent = new Intent(context, SpecialDetailBaseActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle.putString("suppGoodsId", orderItem.getSuppGoodsId());
                bundle.putString("branchType", orderItem.getBranchType());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else if ("from_ship".equals(from)) {
                Intent intent = new Intent(context, ShipDetailsFragmentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else if ("from_visa".equals(from)) {
                bundle.putString("goodsId", orderItem.getSuppGoodsId());
                PageRouter.openVisaDetail(context, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if ("from_hotel".equals(from)) {
                Intent intent = new Intent(context, HotelDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bundle.putString("hotel_name", orderDetailVo.getProductNameForPay());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else if (isH5TrainIndex(from) || isH5PlaneIndex(from)) {
		Utils.backToMain(context, 4);
            } else if ("from_h5hotel".equals(from) || isH5FillOrderPage(from) || "paysuccess_gopay".equals(from)) {
                Utils.backToMain(context, 4);
            } else {
                context.finish();
            }
		}
    }
    
    /**
     * Encrypts the UTF-8 bytes of the input with the embedded X.509 RSA public key and returns the
     * Base64 ciphertext with no line wraps. Any exception, such as a non-null-safe input or a key
     * error, is printed and turns into a null return.
     */
    public static String rsaEncrypt(String datasource) {
        String base64Publickey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCBl4ligHcceVUSI7C2bftGRGikrK3fMnMCNIBmF2WFixoC8LhqSJXVMoYdB4BjD3ivpBpvy+Vb94GP3Yri6kTryCgjyaI7DdUyPxzZV2PP5jRYnl416hCbeD0Ytv1ggDzLKA3bJ7zTYmqNuGKNMH7y6fCsBiPKfIoOPgbyuB1brQIDAQAB";
        try {
            byte[] buffer = Base64.decode(base64Publickey, Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] input = datasource.getBytes("UTF-8");
            int inputLen = input.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offset = 0;
            byte[] cache;
            int i = 0;
            // a 1024-bit key with PKCS#1 padding encrypts at most 117 bytes per block
            while (inputLen - offset > 0) {
                // Input longer than one block is cut into 117-byte pieces. For example, 300 bytes
                // go out as 117, 117 and 66, and the three ciphertext blocks are concatenated in
                // order.
                if (inputLen - offset > 117) {
                    // doFinal resets the cipher to its initialized state, so the same instance can
                    // encrypt the next block without another init.
                    cache = cipher.doFinal(input, offset, 117);
                } else {
                    cache = cipher.doFinal(input, offset, inputLen - offset);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block count, which keeps it an exact multiple
                // of 117.
                offset = i * 117;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Screen height in pixels minus the visible frame's top and minus 43 dp. For example, a height
     * of 1920, a top of 72 and 43 dp at 129 px give 1719. The result can go negative on very short
     * screens.
     */
    public static int getAvailableHeight(Activity context) {
        int availableHeight = DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top
                - DisplayUtils.dip2px(context, 43);
        return availableHeight;
    }
    
    /**
     * Maps the three category codes to product type values. Null, empty or any other code returns
     * "".
     */
    public static String getProductTypeByCategory(String categoryStr) {
        String returnStr = "";
        if (!StringUtils.isEmpty(categoryStr)) {
            if (categoryStr.equals("CATEGORY_TICKET")) {
                returnStr = ConstantParams.PRODUCT_TYPE.TICKET.getValue();
            } else if (categoryStr.equals("CATEGORY_ROUTE")) {
                returnStr = ConstantParams.PRODUCT_TYPE.ROUTE.getValue();
            } else if (categoryStr.equals("CATEGORY_CRUISE")) {
                returnStr = ConstantParams.PRODUCT_TYPE.CRUISE.getValue();
            } else {
                returnStr = "";
            }
        }
        AppLogger.log("ok returnProductType() returnstr:" + returnStr);
        return returnStr;
    }
    
    /**
     * Records pay-success analytics. Father-category tests run before the route-type tests, so a
     * ticket, cruise or visa order never reaches the line branches. Inside each branch the flags
     * are read in priority order: person-center pay, then third-party pay, then forced Alipay H5,
     * and only the first true one is used. Wifi and hotel orders record only the person-center
     * case.
     */
    public static void trackPaySuccessEvents(Activity context, String fatherCategoryCode, String routeBizType, String categoryCode, boolean isPersonCenterPayBtn, boolean isThirdPay, boolean isForceUseAlipayH5) {
		if (OrderUtils.isTicketCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_门票");
			}
			else if (isThirdPay)
			{
			    // Third-party pay starts a page timer under this id, and the forced-H5 branch
			    // below ends the timer with the same id.
			    StatisticsUtil.trackPageStart(context, "MP071");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "MP071");
			}
		}
		else if (OrderUtils.isCruiseCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_邮轮");
			}
			else if (isThirdPay)
			{
				StatisticsUtil.trackPageStart(context, "YL043");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "YL043");
			}
		}
		else if (OrderUtils.isVisaCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_签证");
			}
			else if (isThirdPay)
			{
				StatisticsUtil.trackPageStart(context, "VISA070");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "VISA070");
			}
		}
		else if (OrderUtils.isAroundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
                // The line branches add the category name to the label. For example, "AD_周边游_"
                // plus the name goes through trackAdPaySuccess, which appends "_支付成功".
                trackAdPaySuccess(context, "AD_周边游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				StatisticsUtil.trackPageStart(context, "ZBY093");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "ZBY093");
			}
		}
		else if (OrderUtils.isInboundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_国内游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				StatisticsUtil.trackPageStart(context, "GN093");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "GN093");
			}
		}
		else if (OrderUtils.isOutboundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_出境游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				StatisticsUtil.trackPageStart(context, "CJY093");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "CJY093");
			}
		}
		else if (OrderUtils.isWifiCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_wifi电话卡");
			}
		}
		else if (OrderUtils.isHotelCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdPaySuccess(context, "AD_度假酒店-常规支付");
			}
		}
    }
    
    /**
     * Records analytics for a pay button press. A channel click is logged first whenever
     * isForchkOrderPay is true; then one category branch runs. Each branch uses the first true
     * flag in the order person-center, third-party pay, forced Alipay H5, Alipay H5, channel pick,
     * third-party failure. orderDetailVo must be non-null because four of its fields are read at
     * the start.
     */
    public static void trackPayButtonEvents(Activity context, RopBaseOrderResponse orderDetailVo, boolean isPersonCenterPayBtn, boolean isThirdPay, boolean isForceUseAlipayH5, boolean isAlipayH5Pay, boolean isForchkOrderPay, String payChannel, boolean isThirdPayFailture) {
		String fatherCategoryCode = orderDetailVo.getFatherCategoryCode();
		String routeBizType = orderDetailVo.getRouteBizType();
		boolean orderConfirming = orderDetailVo.orderConfirming();
		String categoryCode = orderDetailVo.getCategoryCode();
		if (isForchkOrderPay)
		{
		    EventTracker.onElementClickWithLabel(context, CmViews.PAYMENTCHANNEL_BTN750, payChannel);
		}
		// Train and flight orders record only the person-center page view; the other flags are
		// ignored for them.
		if (OrderUtils.isTrainCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    EventTracker.onPageView(context, CmViews.BOOKORDERPAY_PAYMENT_TRAIN);
			}
		}
		else if (OrderUtils.isFlightCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    EventTracker.onPageView(context, CmViews.BOOKORDERPAY_PAYMENT_FLIGHT);
			}
		}
		else if (OrderUtils.isTicketCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "门票");
			}
			else if (isThirdPay)
			{
				// Whether the order is still being confirmed selects between two page ids. The
				// forced-H5 branch ends whichever timer this start used.
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageStart(context, "MP072");
				}
				else
				{
				    StatisticsUtil.trackPageStart(context, "MP064");
				}
			}
			else if (isForceUseAlipayH5)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageEnd(context, "MP072");
				}
				else
				{
				    StatisticsUtil.trackPageEnd(context, "MP064");
				}
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "MP070");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "MP069", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "门票" });
			}
		}
		else if (OrderUtils.isHotelCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    EventTracker.onPageView(context, CmViews.TRAVELHOTEL_GOPAY_PAV);
			}
			else if (isThirdPay)
			{
			    StatisticsUtil.trackPageStart(context, "DJJD147");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "DJJD147");
			}
			else if (isAlipayH5Pay)
			{
			    EventTracker.onEvent(context, EventIdsVo.DJJD148);
			    EventTracker.onElementClick(context, CmViews.TRAVELHOTEL_GOPAY_BTNEID,
			            new Object[] { orderDetailVo.getProductNameForPay() });
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "C040", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "酒店" });
			}
		}
		else if (OrderUtils.isCruiseCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "邮轮");
			}
			else if (isThirdPay)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageStart(context, "YL044");
				}
				else
				{
				    StatisticsUtil.trackPageStart(context, "YL040");
				}
			}
			else if (isForceUseAlipayH5)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageEnd(context, "YL044");
				}
				else
				{
				    StatisticsUtil.trackPageEnd(context, "YL040");
				}
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "YL042");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "YL041", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "邮轮" });
			}
		}
		else if (OrderUtils.isVisaCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "签证");
			}
			else if (isThirdPay)
			{
			    StatisticsUtil.trackPageStart(context, "VISA060");
			}
			else if (isForceUseAlipayH5)
			{
			    StatisticsUtil.trackPageEnd(context, "VISA060");
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "VISA062");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "VISA061", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "签证" });
			}
		}
		else if (OrderUtils.isAroundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "周边游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageStart(context, "ZBY094");
				}
				else
				{
				    StatisticsUtil.trackPageStart(context, "ZBY090");
				}
			}
			else if (isForceUseAlipayH5)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageEnd(context, "ZBY094");
				}
				else
				{
				    StatisticsUtil.trackPageEnd(context, "ZBY090");
				}
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "ZBY092");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "ZBY091", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "周边游" });
			}
		}
		else if (OrderUtils.isInboundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "国内游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageStart(context, "GN094");
				}
				else
				{
				    StatisticsUtil.trackPageStart(context, "GN090");
				}
			}
			else if (isForceUseAlipayH5)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageEnd(context, "GN094");
				}
				else
				{
				    StatisticsUtil.trackPageEnd(context, "GN090");
				}
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "GN092");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "GN091", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "国内游" });
			}
		}
		else if (OrderUtils.isOutboundLine(routeBizType))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "出境游_" + CategoryNameUtil.getCategoryName(categoryCode));
			}
			else if (isThirdPay)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageStart(context, "CJY094");
				}
				else
				{
				    StatisticsUtil.trackPageStart(context, "CJY090");
				}
			}
			else if (isForceUseAlipayH5)
			{
				if (orderConfirming)
				{
				    StatisticsUtil.trackPageEnd(context, "CJY094");
				}
				else
				{
				    StatisticsUtil.trackPageEnd(context, "CJY090");
				}
			}
			else if (isAlipayH5Pay)
			{
			    StatisticsUtil.track(context, "CJY092");
			}
			else if (isForchkOrderPay)
			{
			    StatisticsUtil.trackWithValue(context, "CJY091", payChannel);
			}
			else if (isThirdPayFailture)
			{
			    EventTracker.onPageViewWithArgs(context, CmViews.CHECKORDER_PAV750, new Object[] { "出境游" });
			}
		}
		else if (OrderUtils.isWifiCategory(fatherCategoryCode))
		{
			if (isPersonCenterPayBtn)
			{
			    trackAdGoPay(context, "wifi电话卡");
			}
		}
		else if (OrderUtils.isPresaleCategory(fatherCategoryCode) && isPersonCenterPayBtn)
		{
			String merchantCategory = "";
			// The merchant category stays empty when the stamp or its bound merchant is missing,
			// which gives labels such as "预售券__全额".
			if (orderDetailVo.getStamp() != null && orderDetailVo.getStamp().boundMerchant != null)
			{
			    merchantCategory = orderDetailVo.getStamp().boundMerchant.categoryName;
			}
			// For a PART payment whose down payment is already paid, the balance event is
			// recorded. Otherwise a deposit go-pay label is built; for example, merchant "Spa"
			// becomes "AD_预售券_Spa_订金_去支付" once trackAdGoPay adds its prefix and suffix. A payType
			// that is neither PART nor FULL records nothing.
			if ("PART".equals(orderDetailVo.getPayType()))
			{
				if (orderDetailVo.isPreSellDownHasPayed())
				{
				    trackAdBalancePay(context, "AD_预售券_" + merchantCategory);
				}
				else
				{
				    trackAdGoPay(context, "预售券_" + merchantCategory + "_订金");
				}
			}
			else if ("FULL".equals(orderDetailVo.getPayType()))
			{
			    trackAdGoPay(context, "预售券_" + merchantCategory + "_全额");
			}
		}
    }
    
    /**
     * The caller supplies the "AD_" prefix; this only appends "_支付成功" before logging the page
     * view.
     */
    public static void trackAdPaySuccess(Activity context, String haderString) {
        EventTracker.onPageViewWithArgs(context, CmViews.BOOKORDERPAYSUCCESS_NEW762, new Object[] { haderString + "_支付成功" });
    }
    
    /**
     * As with trackAdPaySuccess, the prefix comes from the caller, and "_支付尾款" is appended.
     */
    public static void trackAdBalancePay(Activity context, String haderString) {
        EventTracker.onPageViewWithArgs(context, CmViews.BOOKORDERPAYSUCCESS_BALANCE, new Object[] { haderString + "_支付尾款" });
    }
    
    /**
     * Unlike the two methods above, this one adds the "AD_" prefix itself, so callers pass the
     * bare label.
     */
    private static void trackAdGoPay(Activity context, String haderString) {
        EventTracker.onPageViewWithArgs(context, CmViews.BOOKORDERPAY_GOPAY_NEW762, new Object[] { "AD_" + haderString + "_去支付" });
    }
    
    public static void trackPayPick(Context context, String intentOfPaymentTarget) {
        EventTracker.onEventWithLabel(context, EventIdsVo.PAYPICK, intentOfPaymentTarget);
    }
    
    /**
     * Returns the ad channel name for an order. The group-buy or seckill test comes before every
     * group code, so such orders are "AD_Group" whatever their category. A route order whose
     * classify matches none of the three line types, and any unknown code, stays "AD_Other".
     */
    public static String getAdChannelName(String groupCode, String classify, String groupbuyType) {
        String channelName = "AD_Other";
		if (OrderUtils.isGroupbuyOrSeckill(groupbuyType))
		{
		    channelName = "AD_Group";
		}
		else if ("CATEGORY_HOTEL".equals(groupCode))
		{
		    channelName = "AD_HotelDJ";
		}
		else if ("CATEGORY_CRUISE".equals(groupCode))
		{
		    channelName = "AD_Cruise";
		}
		else if ("CATEGORY_VISA".equals(groupCode))
		{
		    channelName = "AD_Visa";
		}
		else if ("CATEGORY_TICKET".equals(groupCode))
		{
		    channelName = "AD_Ticket";
		}
		else if ("CATEGORY_WIFI".equals(groupCode))
		{
		    channelName = "AD_Wifi";
		}
		else if ("CATEGORY_PRESALE".equals(groupCode))
		{
		    channelName = "AD_Presale";
		}
		else if ("CATEGORY_ROUTE".equals(groupCode))
		{
			if (OrderUtils.isAroundLine(classify))
			{
			    channelName = "AD_Around";
			}
			else if (OrderUtils.isInboundLine(classify))
			{
			    channelName = "AD_Travel";
			}
			else if (OrderUtils.isOutboundLine(classify))
			{
			    channelName = "AD_Abraod";
			}
		}
		else if ("CATEGORY_TRAFFIC_TRAIN".equals(groupCode))
		{
		    channelName = "AD_Train";
		}
		else if ("CATEGORY_TRAFFIC_FLIGHT".equals(groupCode))
		{
		    channelName = "AD_Flight";
		}
		return channelName;
	}
    
	/**
	 * Logs the gradation pay page view with a category label, only when fromRequest is false.
	 * Father-category tests run first, then the route classify tests, then presale and wifi; an
	 * order matching none records nothing.
	 */
	public static void trackGradationPay(Activity context, RopBaseOrderResponse orderDetail, boolean fromRequest) {
		if (!fromRequest) {
			String fatherCategoryCode = orderDetail.getFatherCategoryCode();
			String classify = orderDetail.getRouteBizType();
			if (OrderUtils.isTrainCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "火车票"});
			} else if (OrderUtils.isFlightCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "机票"});
			} else if (OrderUtils.isTicketCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "门票"});
			} else if (OrderUtils.isHotelCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "酒店"});
			} else if (OrderUtils.isCruiseCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "邮轮"});
			} else if (OrderUtils.isVisaCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "签证"});
			} else if (OrderUtils.isAroundLine(classify)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "周边游"});
			} else if (OrderUtils.isInboundLine(classify)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "国内游"});
			} else if (OrderUtils.isOutboundLine(classify)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "出境游"});
			} else if (OrderUtils.isPresaleCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "预售券"});
			} else if (OrderUtils.isWifiCategory(fatherCategoryCode)) {
			    EventTracker.onPageViewWithArgs(context, CmViews.GRADATIONPAY, new Object[] { "Wifi电话卡"});
			}
		}
	}
}
