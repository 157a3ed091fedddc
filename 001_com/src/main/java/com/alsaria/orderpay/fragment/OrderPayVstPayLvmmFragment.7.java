package com.alsaria.orderpay.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.ToastUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {
    private RopBaseOrderResponse vstOrderDetailModel;
    // 支付相关
    private LayoutInflater mInflaterAll;

    private TextView v740public_money;

    private LinearLayout summib_layout, pay_methods_layout, android_pay_layout, pay_gradation_layout, pay_check_layout, more_payment_layout;
    private RelativeLayout limit_allmethod_layout;

    private ImageView currentImageView;
    private ImageView defaultCheck;
    private RelativeLayout currentBankLayout;

    /**
     * defaultPayState is used as the selection when nothing is checked yet. A value of -1 defers
     * to subscript0PayStateFlag.
     */
    private int defaultPayState = 0;
    /**
     * A value of -1 means no method is selectable because third-party checkout is used. State 11
     * is combined payment, and state 24 is Android Pay.
     */
    private int payStateFlag = 0;// 当前选中的支付方式
    private boolean isPayToChooseMethod = true;

    // 支付链接地址
    private String alipay_app_url = "", alipay_wap_url = "";// 支付宝
    private String tenpay_url = "";// 腾讯
    private String umpay_url = "";// 银联
    private String weixin_url = "";// 微信
    private String iccb_wap_url = "";
    private String bill99PayUrl = "";
    private String iicbc_wappay_Url = "", paymentNameIIcbc = "";// 工行支付
    private String bbc_upomp_Url = "", paymentNameBbc = "";
    private String paymentNameiccb = "", paymentNamebill = "";
    private String boccredit_Url = "", paymentNameBocc = "";
    private String paymentNameDtPay = "";
    private String lianlianPayUrl = "";// 连连支付
    private String ceb_creditUrl = "";
    private String paymentNameCeb = "";
    private String paymentNameZBank = "";
    private String zBank_Url = "";
    private String umpayOtherUrl = "";// 地方行业卡
    private String btPayTwoUrl = "";
    private String suningSpeedyName = "";// 苏宁闪付
    private String suningSpeedyUrl = "";
    private String androidPaySeType = "";
    private String androidPayUrl = "";
    private String wxMiNiUrl = "";

    /**
     * This holds restricted methods. If its size reaches the number of drawn channels, the list is
     * hidden and the all-restricted notice is shown instead.
     */
    private List<Integer> addLimitMethod = new ArrayList<>();

    private List<RopPromotionInfo> mPromotionInfo, mPromotionInfoAndroidPay;

    private int subscript0PayStateFlag = 0;

    private void showNormalPayment(final boolean isRefresh) {
        // 根据不同类型显示支付入口
        List<RopOrderMobilePayment> androidPayList;
        // For third-party checkout, the method list is hidden and the selection is set to -1. The
        // split-payment blocks below still run.
        if (AliPayResultUtil.isGoToThirdPay(vstOrderDetailModel)) {// 不展示支付方式列表
            pay_methods_layout.setVisibility(View.GONE);
            payStateFlag = -1;
        } else {
            pay_methods_layout.setVisibility(View.VISIBLE);
            String money = v740public_money.getText().toString().trim();
            List<RopOrderMobilePayment> paymentChannels = vstOrderDetailModel.getPaymentChannels();
            // 遍历所有支付渠道,移除或单独处理某些支付方式
            Iterator<RopOrderMobilePayment> iterator = paymentChannels.iterator();
            androidPayList = new ArrayList<>();// 保存AndroidPay集合
            while (iterator.hasNext()) {
                RopOrderMobilePayment channel = iterator.next();
                // Codes are upper-cased only for these two checks, so the removal of BAIDUPAY_WAP
                // and ANDROIDPAY ignores case. The switch in publicShowPayment uses the raw code
                // and is case-sensitive. A null payment code throws here.
                String paymentCode = channel.getPaymentCode().toUpperCase();
                if ("BAIDUPAY_WAP".equals(paymentCode)) {
                    // This removes from the list the model returns. publicShowPayment later reads
                    // getPaymentChannels().get(i) up to payListSize, which assumes it sees this
                    // filtered list.
                    iterator.remove();
                }
                // The two codes are distinct, so an element is removed at most once. Calling
                // iterator.remove() twice on one element would throw IllegalStateException.
                if ("ANDROIDPAY".equals(paymentCode)) {
                    androidPayList.add(channel);
                    iterator.remove();
                }
            }
            int payListSize = paymentChannels.size();
            AliPayResultUtil.setLayoutPadding(pay_check_layout, 0);
            // AndroidPay
            publicShowPayment(0, money, true, androidPayList);
            int moreShowSize;
            // If payChannelNum is positive, it sets how many rows show before "more"; otherwise
            // the count is 4. For example, with 6 channels and payChannelNum 0, 4 rows show plus
            // the more button. With payChannelNum 3, 3 rows show.
            int paySizeMore = vstOrderDetailModel.payChannelNum;
            if (paySizeMore > 0) {
                moreShowSize = paySizeMore;
            } else {
                moreShowSize = 4;
            }
            if (payListSize > moreShowSize) {
                // The "oneclick" preference records that the user expanded the list before. If
                // set, every channel is drawn and the more button stays hidden.
                boolean open = SharedPrefsUtil.getBoolean(getActivity(), "oneclick");
                if (open) {// 用户展开过,直接全部展开
                    // Padding is 4dp when the full list is drawn and 0 when it is collapsed behind
                    // the more button.
                    AliPayResultUtil.setLayoutPadding(pay_check_layout, DisplayUtils.dpToPx(4));
                    more_payment_layout.setVisibility(View.GONE);
                    publicShowPayment(payListSize, money, false, null);
                } else {//默认值
                    publicShowPayment(moreShowSize, money, false, null);
                    more_payment_layout.setVisibility(View.VISIBLE);
                    more_payment_layout.setOnClickListener(
                        new MorePaymentClickListener(payListSize, money));
                }

            } else {
                AliPayResultUtil.setLayoutPadding(pay_check_layout, DisplayUtils.dpToPx(4));
                more_payment_layout.setVisibility(View.GONE);
                publicShowPayment(payListSize, money, false, null);
            }

            // This applies only when nothing is selected yet, and the first row is then checked.
            // If both payStateFlag and defaultPayState are -1, the flag falls back to
            // subscript0PayStateFlag.
            if (currentImageView == null) {
                if (defaultCheck != null) {
                    currentImageView = defaultCheck;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                }

                if (payStateFlag == -1
                    && defaultPayState == -1) {
                    payStateFlag = subscript0PayStateFlag;
                } else {
                    payStateFlag = defaultPayState;
                }
                LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...currentImageView...payStateFlag:"
                    + payStateFlag);
            }

            LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...payStateFlag:" + payStateFlag);

            // State 11 is combined payment, which is calculated without any channel promotion.
            if (payStateFlag == 11) {// 组合支付
                mPromotionInfo = null;
            }
            // The payable amount is recomputed with no paid amount and no payment code, using the
            // promotions gathered from the drawn rows.
            standByMoney(mPromotionInfo, null, false, null, 0, null);

            int LimitMethodSize = addLimitMethod.size();
            if (PayCategoryUtils.isLimitFreeCategory(vstOrderDetailModel.getFatherCategoryCode())
                || PayCategoryUtils.isLimitFreeSubCategory(vstOrderDetailModel.getFatherCategoryCode())) {
                pay_methods_layout.setVisibility(View.VISIBLE);
                limit_allmethod_layout.setVisibility(View.GONE);
                summib_layout.setVisibility(View.VISIBLE);
            } else {
                // payListSize excludes Android Pay and BAIDUPAY_WAP. With no channels and no
                // restrictions, 0 >= 0 still shows the all-restricted notice.
                if (LimitMethodSize >= payListSize) {
                    //受限的支付方式不少于可用的支付方式时，显示全部受限的提示
                    pay_methods_layout.setVisibility(View.GONE);
                    limit_allmethod_layout.setVisibility(View.VISIBLE);
                    summib_layout.setVisibility(View.GONE);
                } else {
                    pay_methods_layout.setVisibility(View.VISIBLE);
                    limit_allmethod_layout.setVisibility(View.GONE);
                    summib_layout.setVisibility(View.VISIBLE);
                }
            }
        }
        // 是否可以分段支付
        if (vstOrderDetailModel.isCanSplitToPay()) {
            pay_gradation_layout.setVisibility(View.VISIBLE);
            PaymentChannelsView paySeparater = new PaymentChannelsView(getActivity(), 0,
                pay_gradation_layout, true);
            pay_gradation_layout.removeAllViews();
            paySeparater.initPayCheckView(mInflaterAll, null, R.drawable.v730_gradation_three, 0,
                new PayMethodClickListener(11, null, 0.0, null),
                null, null);

            // The split view was just rebuilt, so a previously chosen combined payment has its
            // check mark restored. It also becomes the current selection.
            if (payStateFlag == 11) {// 组合支付
                ImageView gradationIv = (ImageView) pay_gradation_layout
                    .findViewById(R.id.payCheck);
                TextView checkTv = (TextView) pay_gradation_layout.findViewById(R.id.btpay_checktv);
                checkTv.setVisibility(View.GONE);
                RelativeLayout bankpayLayout = (RelativeLayout) pay_gradation_layout
                    .findViewById(R.id.paybank_layout);
                bankpayLayout.setVisibility(View.GONE);

                DisplayUtils.setImageResource(gradationIv, R.drawable.comm_pay_choose_ischeck);
                currentImageView = gradationIv;
                currentBankLayout = bankpayLayout;

                mPromotionInfo = null;
            }
        } else {
            pay_gradation_layout.setVisibility(View.GONE);
        }
        // 是否可以分段支付
        if (vstOrderDetailModel.isCanSplitToPay()) {
            pay_methods_layout.setVisibility(View.VISIBLE);
            summib_layout.setVisibility(View.VISIBLE);
            limit_allmethod_layout.setVisibility(View.GONE);
            if (AliPayResultUtil.isGoToThirdPay(vstOrderDetailModel)) {
                // 隐藏
                pay_check_layout.setVisibility(View.GONE);
                // The R.id.line view exists only after the split block above has inflated
                // pay_gradation_layout. Both blocks test isCanSplitToPay, so it is present here.
                pay_gradation_layout.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                pay_check_layout.setVisibility(View.VISIBLE);
            }
        }

        LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...isRefresh:" + isRefresh
            + ",,isPayToChooseMethod=" + isPayToChooseMethod + ",,currentImageView="
            + currentImageView);
        // On refresh, when the balance already covers the order, the check mark is cleared.
        // currentImageView keeps pointing at that view.
        if (isRefresh && !isPayToChooseMethod) {
            if (currentImageView != null) {
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
            }
        }
    }

    /**
     * 选中状态、所选支付方式的链接
     */
    private void choosePayMethod(int state, View view, List<RopPromotionInfo> ropPromotionInfo,
        double paidAmount, String paymentCode) {
        // A cancelled order ignores every selection.
        if (orderCancelNoClick()) {
            return;
        }

        // When isPayToChooseMethod is false, the balance or other credits cover the order. No
        // third-party method can be selected then.
        if (!isPayToChooseMethod) {
            ToastUtil.showToast(
                    getActivity(), "您已选银贝或奖金或存款或权益或小驴白条等且足够支付, 无需选择第三方支付");
        } else {
            // The tapped row must contain payCheck, btpay_checktv and paybank_layout, or these
            // calls throw.
            ImageView checkIv = (ImageView) view.findViewById(R.id.payCheck);
            TextView checkTv = (TextView) view.findViewById(R.id.btpay_checktv);
            checkTv.setVisibility(View.GONE);
            RelativeLayout bankpayLayout = (RelativeLayout) view.findViewById(R.id.paybank_layout);
            bankpayLayout.setVisibility(View.GONE);
            // A hidden check icon marks a method that cannot be chosen. Tapping it only shows the
            // limit toast.
            if (checkIv.getVisibility() == View.VISIBLE) {
                DisplayUtils.hideSoftInput(getActivity());
                // checkIv is known to be visible at this point, so the OR is always true. Only the
                // identity test decides, and tapping the already-selected method just re-shows its
                // bottom view.
                if (currentImageView != checkIv
                    && (checkIv.getVisibility() == View.VISIBLE
                    || pay_gradation_layout.getVisibility() == View.VISIBLE
                    || android_pay_layout.getVisibility() == View.VISIBLE)) {
                    payStateFlag = state;
                    LogUtil.debug("PayToAlsaRiaFragment choosePayMethod()...payStateFlag=" + payStateFlag
                        + ",,state=" + state);
                    if (currentImageView != null) {// 默认支付方式,第一次进来currentImageView=null
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                    }
                    DisplayUtils.setImageResource(checkIv, R.drawable.comm_pay_choose_ischeck);
                    currentImageView = checkIv;

                    // Combined payment (11) and Android Pay (24) are never written to "pay_state".
                    // Every other state is remembered.
                    if (state != 11
                        && state != 24) {// 组合支付和AndroidPay不保存
                        SharedPrefsUtil.putInt(getActivity(), "pay_state", payStateFlag);
                    }

                    // Only one bank sub-layout may be open, so the previous method's layout is
                    // hidden when another method is picked.
                    if (currentBankLayout != null && currentBankLayout != bankpayLayout) {
                        currentBankLayout.setVisibility(View.GONE);
                    }
                    showPayMethodBottomView(state, view, bankpayLayout);
                    // The amount is recalculated with the picked method's promotions and paid
                    // amount.
                    standByMoney(ropPromotionInfo, null, false, null, paidAmount, paymentCode);
                } else {
                    showPayMethodBottomView(state, view, bankpayLayout);
                }
            } else {
                ToastUtil.showToast(getActivity(),
                    getResources().getString(R.string.pay_order_limitmoney));
            }
        }
    }

    /**
     * Every click opens the stored URL with an empty second argument and the fixed name "小驴白条".
     */
    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {
        private String payUrl;

        WapPayClickListener(String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The instrumentation enter and exit calls must stay around the payment call, and the
            // Sensors tracking call must come after them.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            OrderPayVstPayLvmmFragment.this.wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 公共的显示支付方式
     */
    private void publicShowPayment(int showCount, String money, boolean androidPayFlag,
        List<RopOrderMobilePayment> androidPayList) {
        // A null list or a false flag takes the normal branch, which rebuilds pay_check_layout.
        if (androidPayList != null && androidPayFlag) {
            // Android Pay is drawn only for exactly one such channel. With zero or several, this
            // returns with all Android Pay fields and the layout left as they were.
            if (androidPayList.size() != 1) {
                return;
            }
            RopOrderMobilePayment andPayment = androidPayList.get(0);
            List<RopPromotionInfo> promotionInfoList = andPayment.getPromotionList();
            double amount = andPayment.paidAmount;
            String paymentCode = andPayment.getPaymentCode();
            androidPaySeType = "";
            androidPayUrl = "";
            mPromotionInfoAndroidPay = null;
            addLimitMethod.clear();
            androidPaySeType = andPayment.androidPayType;
            int payIcon = OrderPayUtil.getAndroidPayIcon(androidPaySeType);
            // An icon of 0 means the type has no icon, so the row is not drawn. The fields above
            // stay cleared, and the layout's visibility is not changed.
            if (payIcon != 0) {
                android_pay_layout.setVisibility(View.VISIBLE);
                android_pay_layout.removeAllViews();
                // 上面显示
                androidPayUrl = andPayment.getPaymentUrl();
                initPayCheckLayout(mInflaterAll, andPayment, payIcon, 0,
                    new PayMethodClickListener(24, promotionInfoList,
                        amount, paymentCode),
                    OrderPayUtil.formatMoney(money), true);
            }
        } else {
            // 支付方式URL 支付
            alipay_app_url = "";
            // Every URL and name is blanked before the loop, so a channel missing from this
            // response keeps no link from an earlier call.
            alipay_wap_url = "";
            tenpay_url = "";
            umpay_url = "";
            umpayOtherUrl = "";
            weixin_url = "";
            iccb_wap_url = "";
            bill99PayUrl = "";
            iicbc_wappay_Url = "";
            paymentNameIIcbc = "";
            paymentNameBbc = "";
            paymentNameiccb = "";
            paymentNamebill = "";
            bbc_upomp_Url = "";
            boccredit_Url = "";
            lianlianPayUrl = "";
            ceb_creditUrl = "";
            paymentNameCeb = "";
            paymentNameZBank = "";
            zBank_Url = "";
            btPayTwoUrl = "";
            paymentNameDtPay = "";
            suningSpeedyName = "";
            suningSpeedyUrl = "";
            wxMiNiUrl = "";
            // 优惠金额
            mPromotionInfo = null;
            int androidPaySize = addLimitMethod.size();
            LogUtil.debug("PayToAlsaRiaFragment publicShowPayment()...LimitMethodSize:" + androidPaySize);
            // The restricted list survives only if Android Pay is shown and added exactly one
            // entry. Otherwise the count starts from zero for the rows drawn below.
            if (android_pay_layout.getVisibility() != View.VISIBLE || androidPaySize != 1) {
                addLimitMethod.clear();
            }
            // Rows are rebuilt from scratch, so calling again with a larger showCount for "more"
            // redraws the first rows too.
            pay_check_layout.removeAllViews();
            // showCount must not exceed the filtered channel count, or get(i) throws. Callers pass
            // either payListSize or a smaller moreShowSize.
            for (int i = 0; i < showCount; i++) {
                RopOrderMobilePayment mobile = vstOrderDetailModel.getPaymentChannels().get(i);
                if (mobile != null) {
                    List<RopPromotionInfo> promotionInfoList = mobile.getPromotionList();
                    double amount = mobile.paidAmount;
                    String paymentCode = mobile.getPaymentCode();
                    int PaymentResId;
                    // The numbers given to PayMethodClickListener are the payStateFlag values for
                    // each channel. Unknown codes draw nothing, though index i still advances.
                    switch (paymentCode) {
                        case "ALIPAY_APP"://支付宝
                            alipay_app_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_app_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(1,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "WEIXIN_APP"://微信
                            weixin_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_weixin_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(6,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "UPOMP1_5"://银联
                            umpay_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_union_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(4,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        // Ant Flower, Antcredit, Z_BANKBOCCREDIT and YEEPAY store no URL here.
                        // Their row is drawn with its state number only.
                        case "ANT_FLOWER"://蚂蚁花呗
                            PaymentResId = R.drawable.comm_flowerchant_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(21,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ANTCREDIT_PAY"://借呗
                            PaymentResId = R.drawable.comm_antcredit_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(26,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ICBC"://工商
                            iicbc_wappay_Url = mobile.getPaymentUrl();
                            paymentNameIIcbc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v730icbc_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(12,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BBC_UPOMP":
                            bbc_upomp_Url = mobile.getPaymentUrl();
                            paymentNameBbc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v763bbc_upomp_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(14,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BOCCREDIT_APP":
                            boccredit_Url = mobile.getPaymentUrl();
                            paymentNameBocc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v771bocc_redit_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(15,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "CEB_CREDIT":
                            ceb_creditUrl = mobile.getPaymentUrl();
                            paymentNameCeb = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7cebcredit_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(18,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BTPAY_TWO":
                            btPayTwoUrl = mobile.getPaymentUrl();
                            paymentNameDtPay = mobile.getPaymentName();
                            PaymentResId = R.drawable.v773btpay_logo;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(16,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BANKTWO":
                            zBank_Url = mobile.getPaymentUrl();
                            paymentNameZBank = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7zbank_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(19,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BANKBOCCREDIT":
                            PaymentResId = R.drawable.v7zbank_boccredit_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(20,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        // 易宝
                        case "YEEPAY":
                            PaymentResId = R.drawable.v7onlinepay_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(13,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BILL99PAY"://快钱支付
                            // The gateway parameter is appended with "&", which assumes the URL
                            // already has a query string. A null URL gives
                            // "null&mobileGateway=phone".
                            bill99PayUrl = (mobile.getPaymentUrl() + "&mobileGateway=phone");
                            paymentNamebill = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7bill99_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(10,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ICCB":
                            iccb_wap_url = (mobile.getPaymentUrl());
                            paymentNameiccb = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7iccb_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(9,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "TENPAY_WAP"://腾讯支付
                            tenpay_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.v7tencent_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(3,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "UPOMP_OTHER": // 地方行业卡
                            umpayOtherUrl = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_cashcard_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(5,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "SUNINGQUICKPAY"://苏宁闪付
                            suningSpeedyUrl = (mobile.getPaymentUrl());
                            suningSpeedyName = mobile.getPaymentName();
                            PaymentResId = R.drawable.suning_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(23,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        //连连支付
                        case "LIANLIANPAY":
                            lianlianPayUrl = (mobile.getPaymentUrl());
                            PaymentResId = R.drawable.v7lianlian_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(17,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "SWIFTPASS":
                            // SWIFTPASS reuses the WeChat icon but has its own state, 25.
                            wxMiNiUrl = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_weixin_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(25,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
