package com.alsaria.orderpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.android.foundation.utils.PayResult;
import com.alsaria.orderpay.view.NewRetailDialog;
import com.alsaria.orderpay.view.PaymentDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Has only static methods and declares no fields, so results depend only on the arguments and on
 * the shared preferences and app state the methods read.
 */
public class OrderPayUtils {

    /**
     * Either signal alone is enough: the category code equals the NEWRETAIL code, or
     * OrderTypeChecks classifies the bizType as new retail. The enum code is the receiver of
     * equals, so a null categoryCode just makes that half false.
     */
    public static boolean isNewRetailOrder(String categoryCode, String bizType) {
        return ORDER_CATEGORY.NEWRETAIL.getCode().equals(categoryCode) || OrderTypeChecks.isNewRetail(bizType);
    }

    /**
     * Recognises the exceeds-maximum-amount state purely from the hint view: it must be VISIBLE
     * and its text must equal this exact literal, so any change to that hint wording where it is
     * set makes this return false.
     */
    public static boolean isExceedMaxAmountHint(TextView tvEmptyPayChannelHint) {
        if (tvEmptyPayChannelHint.getVisibility() != View.VISIBLE || !"超过最大支持金额，请选择其他支付渠道".equals(tvEmptyPayChannelHint.getText().toString())) {
            return false;
        }
        return true;
    }

    /**
     * Collapses three visibility states into two: an INVISIBLE dependency layout still makes the
     * control VISIBLE, and only GONE hides it.
     */
    public static void syncVisibility(RelativeLayout dependencyLayout, View controlView) {
        if (dependencyLayout.getVisibility() != View.GONE) {
            controlView.setVisibility(View.VISIBLE);
        } else {
            controlView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the ought amount unchanged unless balance use is enabled and both fintechBalanceYuan
     * and discountsYuan are above zero; then the discount is added back through
     * ArithmeticUtils.add2. Example: ought 100.00, balance 20.00 and discounts 5.00 give 105.00,
     * while the same order with balance 0.00 gives 100.00.
     */
    public static double getPayableAmount(boolean isUseBalEnabled, RopBaseOrderResponse orderResponse) {
        double oughtAmount = orderResponse.getOughtAmountYuan();
        if (!isUseBalEnabled || orderResponse.fintechBalanceYuan <= 0.0d || orderResponse.discountsYuan <= 0.0d) {
            return oughtAmount;
        }
        return ArithmeticUtils.add2(oughtAmount, orderResponse.discountsYuan);
    }

    /**
     * Shows a newretail_dialog with msg as its content; the listener handed to the constructor
     * only records the click, while the go listener closes the dialog. Both resultType branches
     * assign the same go and back texts, so resultType does not change what is shown.
     */
    public static void showNewRetailDialog(Context context, int resultType, String msg) {
        final NewRetailDialog dialog = new NewRetailDialog(context, "", msg, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each onClick in this class calls trackViewOnClick so the SensorsData
                // auto-tracking, together with the @SensorsDataInstrumented marker, records the
                // tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            // The anonymous subclass overrides getLayoutId so NewRetailDialog inflates this
            // module's newretail_dialog layout; every NewRetailDialog helper here repeats the same
            // override.
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setGoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener captures the final local dialog, which lets it close the same
                // instance it is attached to.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (resultType == 0) {
            dialog.setGoText("");
            dialog.setBackText("");
        } else {
            dialog.setGoText("");
            dialog.setBackText("");
        }
        dialog.show();
    }

    /**
     * Warns that payment is unfinished. The constructor listener leaves through openOrderDetail,
     * which may open an order screen and always finishes the activity; the go listener only closes
     * the dialog and keeps the user on the payment page.
     */
    public static void showLeaveConfirmDialog(Activity activity, RopBaseOrderResponse orderResponse, String from) {
        // The parameters are copied into final locals so the anonymous listener can capture them.
        final Activity activity2 = activity;
        final RopBaseOrderResponse ropBaseOrderResponse = orderResponse;
        final String str = from;
        final NewRetailDialog dialog = new NewRetailDialog(activity, "", "您的支付尚未完成，确认要离开吗？", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                OrderPayUtils.openOrderDetail(activity2, ropBaseOrderResponse, str);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setGoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setGoText("");
        dialog.setBackText("");
        dialog.show();
    }

    /**
     * Same warning as showLeaveConfirmDialog, but leaving just finishes the activity and opens no
     * order screen.
     */
    public static void showLeaveDialog(Activity activity) {
        final Activity activity2 = activity;
        final NewRetailDialog dialog = new NewRetailDialog(activity, "", "您的支付尚未完成，确认要离开吗？", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                activity2.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setGoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setGoText("");
        dialog.setBackText("");
        dialog.show();
    }

    /**
     * Forces the view visible first, then bindLabel hides it again for a null or empty label, so
     * afterwards the view is either GONE or visible with styled text, whatever its earlier state.
     */
    public static void showLabel(TextView labelTv, String label) {
        labelTv.setVisibility(View.VISIBLE);
        bindLabel(labelTv, label);
    }

    private static void bindLabel(TextView labelTv, String label) {
        if (TextUtils.isEmpty(label)) {
            labelTv.setVisibility(View.GONE);
        } else {
            setLabelText(labelTv, label);
        }
    }

    /**
     * Applies the text together with the fixed colour #FF5A68 and the payment_label_shape
     * background; called directly, it does not touch visibility, so a hidden view stays hidden.
     */
    public static void setLabelText(TextView labelTv, String label) {
        labelTv.setText(label);
        labelTv.setTextColor(Color.parseColor("#FF5A68"));
        labelTv.setBackgroundResource(R.drawable.payment_label_shape);
    }

    /**
     * Each track* wrapper forwards its arguments unchanged to one method of the PaySensorsTracker
     * singleton obtained through its Kotlin Companion.
     */
    public static void trackPaymentEvent(String optionName, String payOptId, int optionType) {
        PaySensorsTracker.Companion.getInstance().trackPayChannelClick(optionName, payOptId, optionType);
    }

    public static void trackPaymentStatus(String optionName, String payOptId, int optionType) {
        PaySensorsTracker.Companion.getInstance().trackPayElementImpression(optionName, payOptId, optionType);
    }

    public static void trackPaymentInfo(String optionName, String optionInfo) {
        PaySensorsTracker.Companion.getInstance().trackPayRebateClick(optionName, optionInfo);
    }

    public static void trackPaymentResult(String result) {
        PaySensorsTracker.Companion.getInstance().trackPayResultButtonClick(result);
    }

    public static void trackPaymentDetail(String title, String organizationName, String productSubCategory) {
        PaySensorsTracker.Companion.getInstance().trackPayOrderView(title, organizationName, productSubCategory);
    }

    public static void trackPaymentAction(String result, String pManId) {
        PaySensorsTracker.Companion.getInstance().trackFinishPaymentDetailView(result, pManId);
    }

    /**
     * Starts from tracker.buildPayParams(order) and adds, for balance, bonus, deposit, rights and
     * gift card, a usage flag plus the amount only when that item is used. An item counts as used
     * only when the caller's switch is on and its amount is positive: useBonus true with
     * getActBonus() at 0.0 still records is_use_bonus false and omits bonus_price. payment_terms
     * comes from tracker.getPayChannelName for the selected channel number.
     */
    public static void trackOrderPayment(RopBaseOrderResponse order, boolean useBalance, boolean useBonus, boolean useDeposit, boolean hasDeposit, double depositPrice, boolean useGeneralEquity, double generalEquityPrice, ArrayList<String> giftCardIdList, double giftCardPrice, int selectWeiXinOrWXChatPayMethod) {
        PaySensorsTracker tracker = PaySensorsTracker.Companion.getInstance();
        HashMap<String, Object> properties = tracker.buildPayParams(order);
        if (!useBalance || order.fintechBalanceYuan <= 0.0d) {
            properties.put("", Boolean.valueOf(false));
        } else {
            properties.put("", Boolean.valueOf(true));
            properties.put("", Double.valueOf(order.fintechBalanceYuan));
        }
        if (!useBonus || order.getActBonus() <= 0.0d) {
            properties.put("is_use_bonus", Boolean.valueOf(false));
        } else {
            properties.put("is_use_bonus", Boolean.valueOf(true));
            properties.put("bonus_price", Double.valueOf(order.getActBonus()));
        }
        // Deposit needs all three: the user switched it on, the order has a deposit, and
        // depositPrice is above zero.
        if (!useDeposit || !hasDeposit || depositPrice <= 0.0d) {
            properties.put("is_use_deposit", Boolean.valueOf(false));
        } else {
            properties.put("is_use_deposit", Boolean.valueOf(true));
            properties.put("deposit_price", Double.valueOf(depositPrice));
        }
        if (!useGeneralEquity || generalEquityPrice <= 0.0d) {
            properties.put("is_use_rights", Boolean.valueOf(false));
        } else {
            properties.put("is_use_rights", Boolean.valueOf(true));
            properties.put("rights_price", Double.valueOf(generalEquityPrice));
        }
        // The gift card counts as used only when order.giftCardStatus equals the literal in this
        // check, the id list is non-null with at least one entry, and giftCardPrice is positive;
        // the null test comes before size(), so a null list does not throw.
        if (!"".equals(order.giftCardStatus) || giftCardIdList == null || giftCardIdList.size() < 1 || giftCardPrice <= 0.0d) {
            properties.put("is_use_gift_card", Boolean.valueOf(false));
        } else {
            properties.put("is_use_gift_card", Boolean.valueOf(true));
            properties.put("gift_card_price", Double.valueOf(giftCardPrice));
        }
        properties.put("current_page", "");
        properties.put("payment_terms", tracker.getPayChannelName(selectWeiXinOrWXChatPayMethod));
        tracker.trackPayOrderAction(properties);
        // flush asks the SensorsData SDK to send queued events now instead of waiting for its own
        // batching.
        SensorsDataAPI.sharedInstance().flush();
    }

    /**
     * Collects one segment for each active option that cannot be combined (bonus, gift card,
     * rights, and a positive mini white strip amount). A "/" is inserted only when earlier text
     * exists, so segments A and B join as "A/B" with no leading separator. The toast appears only
     * when the joined text is non-empty.
     */
    public static void showMutexPaymentTip(Activity activity, boolean useBonus, boolean useGiftCard, boolean useGeneralEquity, double useMiniWhiteStripAmount) {
        String texts = "";
        if (useBonus) {
            texts = "";
        }
        if (useGiftCard) {
            if (!TextUtils.isEmpty(texts)) {
                texts = texts + "/";
            }
            texts = texts + "";
        }
        if (useGeneralEquity) {
            if (!TextUtils.isEmpty(texts)) {
                texts = texts + "/";
            }
            texts = texts + "";
        }
        if (useMiniWhiteStripAmount > 0.0d) {
            if (!TextUtils.isEmpty(texts)) {
                texts = texts + "/";
            }
            texts = texts + "";
        }
        if (!TextUtils.isEmpty(texts)) {
            PayNavigationHelper.showToast(activity, String.format("银贝不能与%s同时使用", texts));
        }
    }

    /**
     * Replaces any existing layout params with new RelativeLayout params of match-parent width,
     * wrap-content height and zero margins, so earlier alignment rules and margins on the view are
     * dropped; these params only fit a view whose parent is a RelativeLayout.
     */
    public static void fillParentLayout(View v) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        v.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty brand returns false before the loop. The brand is upper-cased with Locale.US
     * so the result does not depend on the user's locale, and the method returns true when any
     * array entry contains that brand as a substring; the test is entry.contains(brand), not the
     * reverse.
     */
    public static boolean isSamsungPhone() {
        String phoneModel = DisplayUtils.getDeviceBrand();
        if (TextUtils.isEmpty(phoneModel)) {
            return false;
        }
        String model = phoneModel.toUpperCase(Locale.US);
        String[] SPECIAL_PHONE_MODEL_ARRAY = new String[]{"", "SAMSUNG", "", ""};
        for (String contains : SPECIAL_PHONE_MODEL_ARRAY) {
            if (contains.contains(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 0 for a null or empty code and for every code without an icon. Only indexes 0, 1, 2
     * and 5 reach a drawable: "25" gives index 5 and its icon, while "21", "30", "32" and "33"
     * (indexes 4, 3, 7 and 6) reach the default and return 0, like unknown codes. Callers should
     * read 0 as no icon.
     */
    public static int getPayIconResId(String code) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        int resId = 0;
        // Map the channel code to an index, then the index to an icon
        int index = -1;
        // The case labels are String.hashCode values, and the equals check inside each case turns
        // away other strings that happen to share a hash.
        switch (code.hashCode()) {
            case 1538:
                if (code.equals("02")) {
                    index = 0;
                }
                break;
            case 1540:
                if (code.equals("04")) {
                    index = 1;
                }
                break;
            case 1599:
                if (code.equals("21")) {
                    index = 4;
                }
                break;
            case 1603:
                if (code.equals("25")) {
                    index = 5;
                }
                break;
            case 1605:
                if (code.equals("27")) {
                    index = 2;
                }
                break;
            case 1629:
                if (code.equals("30")) {
                    index = 3;
                }
                break;
            case 1631:
                if (code.equals("32")) {
                    index = 7;
                }
                break;
            case 1632:
                if (code.equals("33")) {
                    index = 6;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return R.drawable.payicon_samsung;
            case 1:
                return R.drawable.payicon_huawei;
            case 2:
                return R.drawable.payicon_meizu;
            case 5:
                return R.drawable.payicon_mi;
            default:
                return resId;
        }
    }

    /**
     * Takes the first size items into at most two rows of four. Indexes 0 to 3 go to the first
     * row, 4 to 7 to the second, and anything from 8 on is dropped; null entries are skipped
     * without shifting later items. Example: size 6 with item 2 null gives rows [0, 1, 3] and [4,
     * 5]. size must not exceed guessLike.size() or get throws IndexOutOfBoundsException. Empty
     * rows are left out, so the result holds zero, one or two lists.
     */
    public static List<List> splitGuessLikeList(int size, List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLike) {
        List left = new ArrayList();
        List right = new ArrayList();
        for (int i = 0; i < size; i++) {
            OrderPaySuccessGuessLikeModel.GuessLikeData g = guessLike.get(i);
            // Integer division makes i / 4 the row number of item i.
            switch (i / 4) {
                case 0:
                    if (g != null) {
                        left.add(g);
                        break;
                    }
                    break;
                case 1:
                    if (g != null) {
                        right.add(g);
                        break;
                    }
                    break;
                default:
                    break;
            }
        }
        List rows = new ArrayList();
        if (left.size() > 0) {
            rows.add(left);
        }
        // The second row is added only when more than four items were requested and it received at
        // least one non-null entry.
        if (size > 4 && right.size() > 0) {
            rows.add(right);
        }
        return rows;
    }

    /**
     * A null or empty url does nothing; otherwise the url goes as the "url" extra to SchemaRouter
     * under the hybrid/WebViewActivity route.
     */
    public static void openWebView(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * Builds a query fragment from two stored preference values, each with a leading "&" so it can
     * be appended to a url that already has parameters. Example: code A1 and type B give
     * "&newRetailCode=A1&newRetailType=B", type B alone gives "&newRetailType=B", and with neither
     * stored no parameters are added. The values are concatenated as stored, without URL encoding.
     */
    public static String buildNewRetailParams(Context mContext) {
        String params = "";
        String newRetailCode = SharedPrefsUtil.getStringValue(mContext, "new_retail_code");
        String newRetailType = SharedPrefsUtil.getStringValue(mContext, "new_retail_type");
        if (!TextUtils.isEmpty(newRetailCode)) {
            params = "&newRetailCode=" + newRetailCode;
        }
        if (!TextUtils.isEmpty(newRetailType)) {
            params += "&newRetailType=" + newRetailType;
        }
        return params;
    }

    public static void setClickableAndPressed(View btnStayPay, boolean clickable, boolean pressed) {
        btnStayPay.setClickable(clickable);
        btnStayPay.setPressed(pressed);
    }

    /**
     * Keeps the first three and last four characters with four asterisks between them, e.g.
     * "12345678901" becomes "123****8901"; null or empty input returns "". Input shorter than four
     * characters makes substring throw StringIndexOutOfBoundsException, and for lengths four to
     * six the kept parts overlap.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        }
        int length = phoneNumber.length();
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(length - 4, length);
    }

    /**
     * Walks the decimal characters of number, and each iteration overwrites result, so only the
     * value assigned for the last character is returned; 123 returns the value set for '3'. For
     * any int that last character is a digit, so null is never returned, and a leading minus sign
     * matches no branch.
     */
    public static String mapDigitsToLabel(int number) {
        String result = null;
        String numStr = String.valueOf(number);
        for (int i = 0; i < numStr.length(); i++) {
            char c = numStr.charAt(i);
            if (c == '1') {
                result = "";
            } else if (c == '2') {
                result = "";
            } else if (c == '3') {
                result = "";
            } else if (c == '4') {
                result = "";
            } else if (c == '5') {
                result = "";
            } else if (c == '6') {
                result = "";
            } else if (c == '7') {
                result = "";
            } else if (c == '8') {
                result = "";
            } else if (c == '9') {
                result = "";
            } else if (c == '0') {
                result = "";
            }
        }
        return result;
    }

    /**
     * orderMainId takes priority: when it is present, orderId is not sent at all; when it is null
     * or empty, orderId is added even if it is empty too. queryType is added only when non-empty.
     */
    public static HttpRequestParams buildOrderQueryParams(String orderId, String orderMainId, String queryType) {
        HttpRequestParams params = new HttpRequestParams();
        if (!TextUtils.isEmpty(orderMainId)) {
            params.addParam("orderMainId", orderMainId);
        } else {
            params.addParam("orderId", orderId);
        }
        if (!TextUtils.isEmpty(queryType)) {
            params.addParam("queryType", queryType);
        }
        return params;
    }

    /**
     * Derives a business type from the order's father category, route biz type, category id, cm
     * category name and sale channel. Checks run in fixed priority: ticket, then cruise, then all
     * non-visa orders, and visa orders last in the else branch; a ticket or cruise sold through a
     * group or seckill channel overrides its plain value. Free-travel routes return early from
     * inside the nesting, orders matching no inner branch keep the initial value, and every other
     * path ends at the final return.
     */
    public static String resolveCategoryCode(RopBaseOrderResponse mRopOrder) {
        String businessType = "";
        String categoryCode = mRopOrder.getFatherCategoryCode();
        String bizType = mRopOrder.getRouteBizType();
        String categoryId = mRopOrder.getCategoryCode();
        String cmCategoryName = mRopOrder.cmCategoryName;
        String saleChannel = mRopOrder.getSaleChannel();
        if (OrderTypeChecks.isTicket(categoryCode)) {
            businessType = "";
            if (OrderTypeChecks.isGroupOrSeckill(saleChannel)) {
                businessType = "";
            }
        } else if (OrderTypeChecks.isCruise(categoryCode)) {
            businessType = "";
            if (OrderTypeChecks.isGroupOrSeckill(saleChannel)) {
                businessType = "";
            }
        } else if (!OrderTypeChecks.isVisa(categoryCode) && !OrderTypeChecks.isNsAndVisa(categoryCode, categoryId)) {
            boolean isAround = OrderTypeChecks.isAround(bizType);
            if (!isAround && !OrderTypeChecks.isInbound(bizType)) {
                if (OrderTypeChecks.isOutbound(bizType)) {
                    if ("CATEGORY_ROUTE_GROUP".equals(categoryId)) {
                        businessType = "";
                    } else if ("CATEGORY_ROUTE_LOCAL".equals(categoryId)) {
                        businessType = "";
                    } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(categoryId)) {
                        businessType = "";
                    } else if ("CATEGORY_ROUTE_FREEDOM".equals(categoryId)) {
                        // Sub category of a free-travel route
                        int index = -1;
                        // cmCategoryName is dereferenced for its hash, so it must be non-null for
                        // outbound free-travel orders or a NullPointerException is thrown. Indexes
                        // 0 and 1 return "2206", index 2 returns "1504", and no match returns a
                        // blank code, ending the method early in every case.
                        switch (cmCategoryName.hashCode()) {
                            case -1782641431:
                                if (cmCategoryName.equals("")) {
                                    index = 1;
                                }
                                break;
                            case 25433921:
                                if (cmCategoryName.equals("")) {
                                    index = 0;
                                }
                                break;
                            case 35778678:
                                if (cmCategoryName.equals("")) {
                                    index = 2;
                                }
                                break;
                            default:
                                break;
                        }
                        switch (index) {
                            case 0:
                            case 1:
                                return "2206";
                            case 2:
                                return "1504";
                            default:
                                return "";
                        }
                    }
                } else if (OrderTypeChecks.isHotel(categoryCode)) {
                    businessType = "";
                } else if (OrderTypeChecks.isLocalPlayShowTicket(categoryCode, categoryId)) {
                    businessType = "";
                } else if (OrderTypeChecks.isLocalPlayConnects(categoryCode, categoryId)) {
                    businessType = "";
                }
            } else if ("CATEGORY_ROUTE_GROUP".equals(categoryId)) {
                businessType = "";
            } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(categoryId)) {
                businessType = "";
            } else if ("CATEGORY_ROUTE_LOCAL".equals(categoryId)) {
                businessType = "";
            } else if ("CATEGORY_ROUTE_FREEDOM".equals(categoryId)) {
                // Sub category of a free-travel route
                int index = -1;
                // The around and inbound free-travel branch follows the same pattern with its own
                // codes "2107" and "1406", and it also needs a non-null cmCategoryName.
                switch (cmCategoryName.hashCode()) {
                    case -1782641431:
                        if (cmCategoryName.equals("")) {
                            index = 1;
                        }
                        break;
                    case 25433921:
                        if (cmCategoryName.equals("")) {
                            index = 0;
                        }
                        break;
                    case 35778678:
                        if (cmCategoryName.equals("")) {
                            index = 2;
                        }
                        break;
                    default:
                        break;
                }
                switch (index) {
                    case 0:
                    case 1:
                        return "2107";
                    case 2:
                        return "1406";
                    default:
                        return "";
                }
            }
        } else {
            businessType = "";
        }
        return businessType;
    }

    /**
     * Builds the property map for the "forward" statistic event. The category code is chosen in
     * the same priority as resolveCategoryCode: ticket (the item's category id, or "11" when
     * empty), cruise "2", visa "4", routes by category id (group "15", local "16", hotel combo
     * "17", free travel through resolveRouteSubCode, else "14"), then wifi "28", hotel "1", local
     * show "31", insurance "3", local connects "41" and local sport "90". Product id, order id and
     * the formatted ought amount follow; payRow 1 adds two entries and selects the other label.
     */
    public static void sendPayStatistics(RopBaseOrderResponse mOrder, RopOrderItemBaseVo mRopOrderVo, String productId, int payRow) {
        String orderId = mOrder.getOrderId();
        String categoryCode = mOrder.getFatherCategoryCode();
        String bizType = mOrder.getRouteBizType();
        String categoryId = mOrder.getCategoryCode();
        String cmCategoryName = mOrder.cmCategoryName;
        Map<String, String> gaPayExpertProperties = new HashMap<>();
        if (OrderTypeChecks.isTicket(categoryCode)) {
            // mRopOrderVo is read here before the null check further down, so callers must pass a
            // non-null item for ticket orders.
            if (TextUtils.isEmpty(mRopOrderVo.getCategoryId())) {
                gaPayExpertProperties.put("", "11");
            } else {
                gaPayExpertProperties.put("", mRopOrderVo.getCategoryId());
            }
        } else if (OrderTypeChecks.isCruise(categoryCode)) {
            gaPayExpertProperties.put("", "2");
        } else if (!OrderTypeChecks.isVisa(categoryCode) && !OrderTypeChecks.isNsAndVisa(categoryCode, categoryId)) {
            // Around, inbound and outbound routes produce the same codes; the three branches
            // differ only in the order they test category ids.
            if (OrderTypeChecks.isAround(bizType)) {
                if ("CATEGORY_ROUTE_GROUP".equals(categoryId)) {
                    gaPayExpertProperties.put("", "15");
                } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(categoryId)) {
                    gaPayExpertProperties.put("", "17");
                } else if ("CATEGORY_ROUTE_LOCAL".equals(categoryId)) {
                    gaPayExpertProperties.put("", "16");
                } else if ("CATEGORY_ROUTE_FREEDOM".equals(categoryId)) {
                    gaPayExpertProperties.put("", resolveRouteSubCode(cmCategoryName));
                } else {
                    gaPayExpertProperties.put("", "14");
                }
            } else if (OrderTypeChecks.isInbound(bizType)) {
                if ("CATEGORY_ROUTE_GROUP".equals(categoryId)) {
                    gaPayExpertProperties.put("", "15");
                } else if ("CATEGORY_ROUTE_LOCAL".equals(categoryId)) {
                    gaPayExpertProperties.put("", "16");
                } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(categoryId)) {
                    gaPayExpertProperties.put("", "17");
                } else if ("CATEGORY_ROUTE_FREEDOM".equals(categoryId)) {
                    gaPayExpertProperties.put("", resolveRouteSubCode(cmCategoryName));
                } else {
                    gaPayExpertProperties.put("", "14");
                }
            } else if (OrderTypeChecks.isOutbound(bizType)) {
                if ("CATEGORY_ROUTE_GROUP".equals(categoryId)) {
                    gaPayExpertProperties.put("", "15");
                } else if ("CATEGORY_ROUTE_LOCAL".equals(categoryId)) {
                    gaPayExpertProperties.put("", "16");
                } else if ("CATEGORY_ROUTE_HOTELCOMB".equals(categoryId)) {
                    gaPayExpertProperties.put("", "17");
                } else if ("CATEGORY_ROUTE_FREEDOM".equals(categoryId)) {
                    gaPayExpertProperties.put("", resolveRouteSubCode(cmCategoryName));
                } else {
                    gaPayExpertProperties.put("", "14");
                }
            } else if (OrderTypeChecks.isWifi(categoryCode)) {
                gaPayExpertProperties.put("", "28");
            } else if (OrderTypeChecks.isHotel(categoryCode)) {
                gaPayExpertProperties.put("", "1");
            } else if (OrderTypeChecks.isLocalPlayShowTicket(categoryCode, categoryId)) {
                gaPayExpertProperties.put("", "31");
            } else if (OrderTypeChecks.isInsuranceOrder(categoryCode, categoryId)) {
                gaPayExpertProperties.put("", "3");
            } else if (OrderTypeChecks.isLocalPlayConnects(categoryCode, categoryId)) {
                gaPayExpertProperties.put("", "41");
            } else if (OrderTypeChecks.isLocalPlaySport(categoryCode, categoryId)) {
                gaPayExpertProperties.put("", "90");
            }
        } else {
            gaPayExpertProperties.put("", "4");
        }
        // A non-empty productId wins; otherwise the item's product id is used, and without an item
        // the argument is stored as given, even when empty.
        if (mRopOrderVo != null) {
            gaPayExpertProperties.put("", TextUtils.isEmpty(productId) ? mRopOrderVo.getProductId() : productId);
        } else {
            gaPayExpertProperties.put("", productId);
        }
        gaPayExpertProperties.put("", orderId);
        // The amount is stored as the string from PayNavigationHelper.formatAmount, not as the raw
        // double.
        gaPayExpertProperties.put("", PayNavigationHelper.formatAmount(mOrder.getOughtAmountYuan()));
        String label;
        if (payRow == 1) {
            gaPayExpertProperties.put("pson", "");
            gaPayExpertProperties.put("", mOrder.getZhPaymentTarget());
            label = "";
        } else {
            label = "";
        }
        StatisticFacade.logEvent(gaPayExpertProperties, "forward", label);
    }

    /**
     * Handles leaving the payment page. With a null order it opens main tab 4 unless the caller
     * came from the order list or order detail, then finishes. With an order, a screen opens only
     * when from is one of the listed tags: flight orders open the order list filtered to FLIGHT,
     * others open order detail with id, biz type, category code, guarantee and detail url. The
     * activity is finished on every path.
     */
    public static void openOrderDetail(Activity activity, RopBaseOrderResponse ropOrder, String from) {
        if (ropOrder == null) {
            // The negated OR opens the main tab for every from value other than the two order
            // tags, null included.
            if (!("mineorder_list".equals(from) || "mineorder_detail".equals(from))) {
                OrderTypeChecks.openMainTab(activity, 4);
            }
            activity.finish();
            return;
        }
        // This is a whitelist of source tags; a caller whose tag is missing here gets no order
        // screen, and the payment page just closes. A null from matches none of the entries,
        // because each test uses the literal or a helper as the equals receiver.
        if (isFromSpecialTicket(from) || "from_holiday".equals(from) || "from_holiday_input_order".equals(from) || "from_ticket".equals(from) || "from_ticket_input_order".equals(from) || "from_group_ticket".equals(from) || "from_group_holiday".equals(from) || "from_group_ship".equals(from) || "from_ship".equals(from) || isH5TrafficFill(from) || "from_visa".equals(from) || isH5NewRetailFill(from) || "from_hotel".equals(from) || isPrepaidSource(from) || "hotelcardpay".equals(from) || "".equals(from) || "".equals(from) || isH5FillOrderPage(from) || "super_free_choose_people".equals(from) || "".equals(from)) {
            Intent intent = new Intent();
            if (OrderTypeChecks.isFlight(ropOrder.getFatherCategoryCode())) {
                Bundle bundle = new Bundle();
                bundle.putString("from", "GOTOORDERLIST");
                bundle.putString("orderQueryType", "FLIGHT");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity, "mine/OrderListActivity", intent);
            } else {
                intent.putExtra("orderId", ropOrder.getOrderId());
                intent.putExtra("", ropOrder.getBizType());
                intent.putExtra("order_catecode", ropOrder.getFatherCategoryCode());
                intent.putExtra("guarantee", ropOrder.getGuarantee());
                intent.putExtra("url", ropOrder.orderDetailUrl);
                intent.putExtra("comefrom", "PAYMENT");
                if (!TextUtils.isEmpty(ropOrder.orderDetailUrl)) {
                    // With a detail url, FLAG_ACTIVITY_CLEAR_TOP makes Android clear the
                    // activities above an existing instance of the target rather than stack a new
                    // one on them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                SchemaRouter.openSchemaWithIntent(activity, "mine/MineOrderDetailActivity", intent);
            }
        }
        activity.finish();
    }

    /**
     * All values travel inside a single "bundle" extra. The caller is finished only when
     * isGotoGradation is false, so in gradation mode it stays on the back stack beneath the new
     * screen.
     */
    public static void openBookOrderGradationPay(Activity activity, String orderView, String orderId, boolean isGotoGradation, String orderMainId, String queryType, String fatherCategoryCode, String Traffic_H5Url) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("from", orderView);
        bundle.putBoolean("ISGOGRADATION", isGotoGradation);
        bundle.putString("orderMainId", orderMainId);
        bundle.putString("queryType", queryType);
        bundle.putString("FatherCategoryCode", fatherCategoryCode);
        bundle.putString("Traffic_H5Url", Traffic_H5Url);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/BookOrderGradationPayActivity", intent);
        if (!isGotoGradation) {
            activity.finish();
        }
    }

    /**
     * Logs an Analytics event labelled with the order id, then sends the ids and urls as separate
     * top-level extras rather than a bundle, and finishes the caller after starting the finish
     * screen.
     */
    public static void openOrderPayFinish(Activity activity, String fromWhere, String orderId, String orderMainId, String queryType, String fatherCategoryCode, String Traffic_H5Url) {
        Analytics.logEventWithLabel(activity, "", orderId);
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", fromWhere);
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("FatherCategoryCode", fatherCategoryCode);
        intent.putExtra("Traffic_H5Url", Traffic_H5Url);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/OrderPayFinishActivity", intent);
        activity.finish();
    }

    /**
     * Same as openOrderPayFinish plus the paychannel_code extra; when the extras of one change,
     * the other needs the same change.
     */
    public static void openOrderPayFinishWithChannel(Activity activity, String fromWhere, String orderId, String orderMainId, String queryType, String fatherCategoryCode, String Traffic_H5Url, String paychannel_code) {
        Analytics.logEventWithLabel(activity, "", orderId);
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", fromWhere);
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("FatherCategoryCode", fatherCategoryCode);
        intent.putExtra("Traffic_H5Url", Traffic_H5Url);
        intent.putExtra("paychannel_code", paychannel_code);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/OrderPayFinishActivity", intent);
        activity.finish();
    }

    /**
     * The notice entry is left out of the bundle when empty, so the target sees it as absent
     * rather than blank; from is always "from_pay", and the calling activity is not finished.
     */
    public static void openSetPayPasswordVerify(Activity activity, String notice, String title, String method, String mobileNo, boolean bonusPaid) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("mobile_no", mobileNo);
        if (!TextUtils.isEmpty(notice)) {
            bundle.putString("notice", notice);
        }
        bundle.putString("title", title);
        bundle.putString("from", "from_pay");
        bundle.putString("method", method);
        bundle.putBoolean("BONUS_PAID", bonusPaid);
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(activity, "mine/SetPayPasswordVerifyCodeActivity", intent);
    }

    /**
     * Starts mobile binding with fixed add-pay-password values; the caller stays open behind it.
     */
    public static void openBonusBindingMobile(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("CunKuan_Btn", "set_pay_password");
        bundle.putString("from", "from_pay");
        bundle.putString("method", "add_pay_password");
        bundle.putString("title", "");
        intent.putExtra("bundle", bundle);
        SchemaRouter.openSchemaWithIntent(activity, "mine/BonusCunkuanBindingMobileActivity", intent);
    }

    /**
     * Confirming runs openOrderDetail, so accepting the dialog leaves the payment screen; the
     * title argument is null and the message comes from the v730gradation_toast_tvfive string
     * resource.
     */
    public static void showGradationConfirm(Activity activity, RopBaseOrderResponse ropOrder, String from) {
        final Activity activity2 = activity;
        final RopBaseOrderResponse ropBaseOrderResponse = ropOrder;
        final String str = from;
        new PaymentDialog(activity, null, activity.getResources().getString(R.string.v730gradation_toast_tvfive), new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
                OrderPayUtils.openOrderDetail(activity2, ropBaseOrderResponse, str);
            }
        }).show();
    }

    /**
     * The deposit, bonus, equity and silver dialogs only inform: their onConfirm is empty, so
     * confirming triggers nothing beyond what PaymentDialog itself does.
     */
    public static void showDepositUsedDialog(Activity activity) {
        new PaymentDialog(activity, "", "该订单已经使用了存款支付，请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的存款稍候会退还到存款账户。", new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    public static void showBonusUsedDialog(Activity activity) {
        new PaymentDialog(activity, "", "该订单已经使用了奖金完成了部分支付，请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的奖金稍候会退还到奖金账户。", new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    public static void showEquityUsedDialog(Activity activity) {
        new PaymentDialog(activity, "", "该订单已经使用了权益完成了部分支付，请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的权益稍候会退还到权益账户。", new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    public static void showSilverUsedDialog(Activity activity) {
        new PaymentDialog(activity, "", "该订单已经使用了银贝完成了部分支付，请点击“确认支付”完成订单。如果订单取消或者订单过期未支付，已支付的银贝稍候会退还到银贝账户。", new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    /**
     * Same informational pattern as the used-balance dialogs, but with a fixed title instead of
     * the blank one.
     */
    public static void showMiniWhiteStripDialog(Activity activity) {
        new PaymentDialog(activity, "小驴白条支付", "已使用小驴白条支付，小驴白条当天开始计息，请于当天完成剩余订单支付。", new PaymentDialog.PaymentConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }).show();
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside tap, so the user must choose
     * one of its two actions. onStay sets the global AppState.bindingFrom before routing to the
     * binding screen with CunKuan_Btn "payOrder"; onBack does nothing.
     */
    public static void showDepositBindingDialog(Activity activity) {
        final Activity activity2 = activity;
        CommBackDialog dialog = new CommBackDialog(activity);
        dialog.setImageVisible(false).setContentText("绑定手机号去开通存款支付功能吗?").setStayText("").setBackText("").setCallback(new CommBackDialog.Callback() {
            @Override
            public void onStay() {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("CunKuan_Btn", "payOrder");
                AppState.bindingFrom = "";
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(activity2, "mine/BonusCunkuanBindingMobileActivity", intent);
            }

            @Override
            public void onBack() {
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The pay info model and order context go as flat extras to the WXPayEntryActivity route, with
     * the entered cash amount as INPUT_MONEY; the caller is not finished here.
     */
    public static void openWxPayEntry(Activity activity, WeiXinPayInfoModel model, String orderId, String from, boolean isGradation, String orderMainId, String queryType, String fatherCategoryCode, String Traffic_H5Url, String orderPayCash) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("orderId", orderId);
        intent.putExtra("", model);
        intent.putExtra("ISGRADATION", isGradation);
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("FatherCategoryCode", fatherCategoryCode);
        intent.putExtra("Traffic_H5Url", Traffic_H5Url);
        intent.putExtra("INPUT_MONEY", orderPayCash);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/WXPayEntryActivity", intent);
    }

    /**
     * Returns silently when the order is null or the pay url is empty, so callers get no sign that
     * nothing opened. isGotoGradation travels under the isShowActionBar key.
     */
    public static void openWebViewPay(Activity activity, RopBaseOrderResponse ropOrder, String payUrl, String orderId, String orderView, String orderMain, boolean isGotoGradation, String orderMainId, String queryType, boolean isPrependPay) {
        if (ropOrder == null) {
            return;
        }
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("url", payUrl);
        intent.putExtra("title", orderMain);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", orderView);
        intent.putExtra("isShowActionBar", isGotoGradation);
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("", isPrependPay);
        intent.putExtra("FatherCategoryCode", ropOrder.getFatherCategoryCode());
        // For a new retail queryType, Traffic_H5Url is the order's success url with the stored new
        // retail parameters appended; for every other type it carries the route biz type instead.
        String trafficH5Url = OrderTypeChecks.isNewRetail(queryType) ? ropOrder.newRetailPaySuccessUrl + buildNewRetailParams(activity) : ropOrder.getRouteBizType();
        intent.putExtra("Traffic_H5Url", trafficH5Url);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/WebViewPayActivity", intent);
    }

    /**
     * Like openOrderPayFinish, with the extra from_gradation set to GRADATIONPAY.
     */
    public static void openOrderPayFinishGradation(Activity activity, String orderPayFinishView, String orderId, String orderMainId, String queryType, String fatherCategoryCode, String Traffic_H5Url) {
        Analytics.logEventWithLabel(activity, "", orderId);
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", orderPayFinishView);
        intent.putExtra("from_gradation", "GRADATIONPAY");
        intent.putExtra("orderMainId", orderMainId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("FatherCategoryCode", fatherCategoryCode);
        intent.putExtra("Traffic_H5Url", Traffic_H5Url);
        SchemaRouter.openSchemaWithIntent(activity, "orderpay/OrderPayFinishActivity", intent);
        activity.finish();
    }

    /**
     * Removes only the first match of whichever literal is found first; the second check runs only
     * when the first literal is absent. replaceFirst treats its first argument as a regular
     * expression, and a null orderView throws NullPointerException.
     */
    public static String trimCodePrefix(String orderView) {
        if (orderView.contains("")) {
            return orderView.replaceFirst("", "");
        }
        if (orderView.contains("")) {
            return orderView.replaceFirst("", "");
        }
        return orderView;
    }

    /**
     * Null or empty input comes back unchanged; otherwise the result is trimmed only when the tag
     * was found and its first match removed.
     */
    public static String stripLeadingTag(String inputMoney) {
        String inputString = inputMoney;
        if (!TextUtils.isEmpty(inputString) && inputString.contains("")) {
            inputString = inputString.replaceFirst("", "").trim();
        }
        return inputString;
    }

    /**
     * Picks the promotion worth most at oughtAmount among those whose threshold amount is met. An
     * "amount" promotion is worth its factor; a "discount" one is worth (100 − factor) / 100 ×
     * oughtAmount. Because the checks use "<", a later item of equal value replaces an earlier
     * one. Example: ought 200, an amount promotion with threshold 100 and factor 20 is worth 20, a
     * discount with threshold 150 and factor 85 is worth 30, so the discount wins. Returns null
     * for an empty list or when no threshold is met; a null list throws.
     */
    public static RopPromotionInfo selectBestPromotion(double oughtAmount, List<RopPromotionInfo> promotionList) {
        RopPromotionInfo promotionInfo = null;
        double maxDouble = 0.0d;
        for (RopPromotionInfo item : promotionList) {
            String code = item.promotionMethodCode;
            double threshold = item.amount;
            double factor = item.factor;
            if (oughtAmount < threshold) {
                continue;
            }
            if ("amount".equals(code)) {
                if (factor < maxDouble) {
                    continue;
                }
                maxDouble = factor;
            } else if ("discount".equals(code)) {
                double compareValue = ((100.0d - factor) / 100.0d) * oughtAmount;
                if (compareValue < maxDouble) {
                    continue;
                }
                maxDouble = compareValue;
            }
            promotionInfo = item;
        }
        return promotionInfo;
    }

    /**
     * False for a null order; true only when the order is both a business BU order and a
     * prepend-pay order.
     */
    public static boolean isPrependPayOrder(RopBaseOrderResponse ropOrder) {
        return (ropOrder == null || !ropOrder.isBusinessBuOrder() || !ropOrder.isPrependPay()) ? false : true;
    }

    /**
     * Fills the product name and two description views from the main order item. With a branch
     * name, suppGoodsDesc shows the goods name and branchDesc shows the branch plus quantity;
     * without one, branchDesc is hidden and suppGoodsDesc shows goods name, a space and the
     * quantity. With no main item, the pay product name is shown and both descriptions are hidden.
     * Only branchDesc is ever made visible again here, so a suppGoodsDesc hidden by an earlier
     * call stays hidden.
     */
    public static void bindOrderItemText(RopBaseOrderResponse mRopOrder, TextView productName, TextView suppGoodsDesc, TextView branchDesc) {
        RopOrderItemBaseVo ropOrderVo = mRopOrder.getMainClientOrderItemBaseVo();
        if (ropOrderVo != null) {
            productName.setText(ropOrderVo.getProductName());
            String quantity = ropOrderVo.getQuantity();
            String branchName = ropOrderVo.getBranchName();
            StringBuilder suppGoodsBuilder = new StringBuilder();
            if (TextUtils.isEmpty(branchName)) {
                branchDesc.setVisibility(View.GONE);
                suppGoodsBuilder.append(ropOrderVo.getSuppGoodsName());
                suppGoodsBuilder.append(" ");
                if (!TextUtils.isEmpty(quantity)) {
                    suppGoodsBuilder.append(quantity);
                    suppGoodsBuilder.append("");
                }
                suppGoodsDesc.setText(suppGoodsBuilder.toString());
            } else {
                branchDesc.setVisibility(View.VISIBLE);
                suppGoodsDesc.setText(ropOrderVo.getSuppGoodsName());
                suppGoodsBuilder.append(branchName);
                if (!TextUtils.isEmpty(quantity)) {
                    suppGoodsBuilder.append(" ");
                    suppGoodsBuilder.append(quantity);
                    suppGoodsBuilder.append("");
                }
                branchDesc.setText(suppGoodsBuilder.toString());
            }
        } else {
            productName.setText(mRopOrder.getProductNameForPay());
            suppGoodsDesc.setVisibility(View.GONE);
            branchDesc.setVisibility(View.GONE);
        }
    }

    /**
     * A null loading layout is ignored and the message dropped.
     */
    public static void showLoadingMessage(LoadingLayout1 loadingLayout, String message) {
        if (loadingLayout != null) {
            loadingLayout.showMessage(message);
        }
    }

    /**
     * Parses the raw result string with PayResult and returns only its status field.
     */
    public static String parseAliPayResultStatus(String result) {
        return new PayResult(result).getResultStatus();
    }

    /**
     * The cast passes the channel list to CollectionUtils as a Collection; ropOrder itself must be
     * non-null.
     */
    public static boolean hasPaymentChannels(RopBaseOrderResponse ropOrder) {
        return CollectionUtils.isNotEmpty((Collection) ropOrder.getPaymentChannels());
    }

    public static String getBlankText() {
        return "";
    }

    /**
     * Values outside 0 to 5 keep the initial name.
     */
    public static String getPayTypeName(int payType) {
        String name = "";
        switch (payType) {
            case 0:
                name = "";
                break;
            case 1:
                name = "";
                break;
            case 2:
                name = "";
                break;
            case 3:
                name = "";
                break;
            case 4:
                name = "";
                break;
            case 5:
                name = "";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Maps a free-travel sub category name to a statistic code: null or empty gives "18", a name
     * matching one of the case labels gives "182", "181" or "183", and anything else falls back to
     * "18" as well. Testing emptiness first keeps hashCode from being called on null.
     */
    private static String resolveRouteSubCode(String cmCategoryName) {
        if (TextUtils.isEmpty(cmCategoryName)) {
            return "18";
        }
        int index = -1;
        switch (cmCategoryName.hashCode()) {
            case -1782641431:
                if (cmCategoryName.equals("")) {
                    index = 2;
                }
                break;
            case 25433921:
                if (cmCategoryName.equals("")) {
                    index = 0;
                }
                break;
            case 35778678:
                if (cmCategoryName.equals("")) {
                    index = 1;
                }
                break;
            default:
                break;
        }
        switch (index) {
            case 0:
                return "182";
            case 1:
                return "181";
            case 2:
                return "183";
            default:
                return "18";
        }
    }

    /**
     * The from-tag helpers below each compare one literal as the equals receiver, so a null tag
     * returns false; openOrderDetail uses several of them in its source whitelist.
     */
    private static boolean isPrepaidSource(String from) {
        return "".equals(from);
    }

    private static boolean isH5NewRetailFill(String from) {
        return "H5NewRetailFill".equals(from);
    }

    private static boolean isFromSpecialTicket(String from) {
        return "FROM_SPECIAL_TICKET".equals(from);
    }

    public static boolean isH5TrafficFill(String from) {
        return "h5TrafficFill".equals(from);
    }

    private static boolean isH5FillOrderPage(String from) {
        return "h5FillOrderPage".equals(from);
    }

    public static boolean isH5TrafficDetail(String from) {
        return "h5TrafficDetail".equals(from);
    }
}
