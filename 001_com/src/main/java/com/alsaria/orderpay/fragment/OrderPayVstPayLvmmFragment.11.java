package com.alsaria.orderpay.fragment;

import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.business.BusinessCache;
import com.alsaria.android.foundation.business.route.Router;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.contract.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.model.BBCBankMessageBean;
import com.alsaria.orderpay.util.MiniProgramPayUtils;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;
import java.util.ArrayList;

/**
 * 订单支付(含礼品卡)
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

    private LinearLayout android_pay_layout;
    private ImageView lvShellsCheck;
    private TextView lvShellsMoney;
    private TextView lvShellsNotice;
    private View mGiftCardLayout;
    private TextView mGiftCardMoneyTv;
    private TextView mGiftCardNoticeTv;
    private LinearLayout pay_gradation_layout;
    private LinearLayout pay_methods_layout;
    private LinearLayout pay_order_layout;

    private RopBaseOrderResponse vstOrderDetailModel;
    private int payStateFlag = 0;
    private boolean hasUnionPay = false;// 是否已拉起银联支付

    private OrderPayPresenter mOrderPayPresenter;

    // 奖金
    private boolean isChooseBonus = true;

    // 存款
    private boolean isChooseDeposit = true;

    private boolean hasRaisedToPay = false; //标记应用内支付是否已拉起
    private boolean isPayToChooseMethod = true;

    private String alipay_app_url = "";// 支付宝App支付
    private String umpay_url = "";// 银联支付
    private String umpayOtherUrl = "";//银联支付(Android Pay, Apple Pay等)
    private String androidPaySeType = "";//Android Pay 'seType' param

    private String invioceNoStr = "";
    private String serialNumberStr = "";

    private String vstOrderId = "";

    /**
     * The selected card numbers are passed back to the list so previous choices are kept.
     */
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);
    private double mCheckedGiftCardBalance;

    // 记录存款还剩余多少
    private double lastCunKuanMoney = 0;

    private boolean isCashPayed = false;// 现金已经支付


    protected Handler handler = new FragmentHandler(this);

    // 体验券
    private boolean iChooseAmusement = true;
    private double chooseAmuseShowMoney = 0;


    // 银贝
    private boolean iChooseLvShells = true;
    // 小驴白条
    private boolean iChooseLittleDonkeyIou = true;


    // 礼品卡临时金额
    private double tempBalance = 0.0;


    // 小驴白条展示金额
    private double chooseLittleDonkeyIouShowMoney = 0;

    /**
     * 银行卡支付信息查询
     */
    private void getPayMessage(String bbcUrlMsg, String cardNo, String name, String young, String phone) {
        ApiCallback netListener = new ApiCallback(false) {
            @Override
            public void onSuccess(String json) {
                BBCBankMessageBean mBean = JsonUtil.parse(json, BBCBankMessageBean.class);
                if (mBean != null) {
                    // Invoice and serial numbers are replaced only on a successful reply. On
                    // failure, the previous values stay and are sent by payBankOrder, so this
                    // query must succeed before the card payment.
                    if (mBean.getCode() == 1 && mBean.data != null && "true".equals(mBean.data.success)) {
                        invioceNoStr = "";
                        serialNumberStr = "";
                        if (!TextUtils.isEmpty(mBean.data.invioceNo)) {
                            invioceNoStr = mBean.data.invioceNo;
                        }
                        if (!TextUtils.isEmpty(mBean.data.serialNumber)) {
                            serialNumberStr = mBean.data.serialNumber;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {

            }
        };

        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cardNo", cardNo);
        params.addParam("name", name);
        params.addParam("expiryDate", young);
        params.addParam("telphoneNumber", phone);
        // Special categories omit orderId in both bank requests; keep the two conditions the same.
        if (!PayCategoryUtils.isSpecialCategory(vstOrderDetailModel.getFatherCategoryCode())) {
            params.addParam("orderId", vstOrderId);
        }

        ApiProvider.requestUrl(getActivity(), bbcUrlMsg, params, netListener);
    }

    /**
     * 银行卡实际支付
     */
    private void payBankOrder(String bbcUrl, String code, String cardNo, String name, String young) {
        ApiCallback netListener = new ApiCallback(false) {
            @Override
            public void onSuccess(final String json) {
                dialogDismiss();
                BBCBankMessageBean mBean = JsonUtil.parse(json, BBCBankMessageBean.class);
                // Error text precedence is the top-level message, then data.message, then the
                // generic text. A failed request only closes the dialog and shows no toast.
                if (null != mBean && mBean.getCode() == 1 && mBean.data != null && "true".equals(mBean.data.success)) {
                    orderPayFinished();
                } else if (  null != mBean ) {
                    if( !TextUtils.isEmpty(mBean.getMessage()) ) {
                        PayUtils.showToast(getActivity(), mBean.getMessage());
                    } else if( mBean.data != null ) {
                        PayUtils.showToast(getActivity(), mBean.data.message);
                    }
                } else {
                    PayUtils.showToast(getActivity(), "支付失败, 请重试");
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                dialogDismiss();
            }
        };
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cardNo", cardNo);
        params.addParam("name", name);
        params.addParam("expiryDate", young);
        params.addParam("verCode", code);
        params.addParam("preStepoper", "DX02");
        params.addParam("invioceNo", invioceNoStr);
        params.addParam("serialNumber", serialNumberStr);
        params.put("userId", vstOrderDetailModel.getUserId());
        if (!PayCategoryUtils.isSpecialCategory(vstOrderDetailModel.getFatherCategoryCode())) {
            params.addParam("orderId", vstOrderId);
        }
        ApiProvider.requestUrl(getActivity(), bbcUrl, params, netListener);
    }

    //支付宝客户端支付
    private void payAliPayApp() {

        if (TextUtils.isEmpty(alipay_app_url)) {
            return;
        }

        // This local copy shadows the field for the request below.
        String alipay_app_url = this.alipay_app_url;
        String accessToken = SharedPrefsUtil.getString(getActivity(), "alipayAccessToken");
        String refreshToken = SharedPrefsUtil.getString(getActivity(), "alipayRefreshToken");
        HttpRequestParams params = new HttpRequestParams();
        // Tokens are sent only when a refresh token exists; the access token then goes along even
        // if it is empty.
        if (!StringUtils.isEmpty(refreshToken)) {
            params.addParam("alipayAccessToken", accessToken);
            params.addParam("refreshToken", refreshToken);
        }
        dialogShow();
        mOrderPayPresenter.requestAppPay(getActivity(), alipay_app_url, params);
    }

    private void requestFinishAppPay(String url) {

        if (StringUtils.isEmpty(url)) {
            dialogDismiss();
            return;
        }

        // PayTask.pay blocks until the user finishes, so it runs off the main thread. Its result
        // comes back through the handler as what=10.
        hasRaisedToPay = false;
        final String payInfo = url;
        Runnable signAlipay = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo, true);
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                msg.sendToTarget();
            }
        };
        Thread signAlipayThread = new Thread(signAlipay);
        signAlipayThread.start();

        // onPayStarted is called here only when the Alipay app package is not installed.
        if (!AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onPayStarted(getActivity());
        }
        // The progress dialog closes as soon as the thread starts, not when the result arrives.
        dialogDismiss();
    }

    /**
     * 银联支付
     */
    private void toUnionPay(int payMethod) {

        String payUrl = ""; // 支付URL
        // Method 4 uses umpay_url and 5 uses umpayOtherUrl. Any other value, or an empty URL, does
        // nothing.
        if (payMethod == 4) {
            payUrl = umpay_url;
        } else if (payMethod == 5) {
            payUrl = umpayOtherUrl;
        }
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }

        // This always passes 0, so requestFinishUnionPay takes the plain startPay branch.
        getPaymentUrl(payUrl, 0);

    }

    /**
     * 银联支付
     *
     * @param url
     */
    protected void requestFinishUnionPay(String url, int androisPayBta) {

        // The plugin's native library or classes may be absent. Every linkage or other failure
        // shows the same plugin tip instead of crashing.
        try {
            // The flag is set before the plugin call, so it stays true even when the plugin fails
            // below.
            hasUnionPay = true;
            if (androisPayBta == 0) {//银联支付
                UPPayAssistEx.startPay(getActivity(), null, null, url, "00");
            } else {//Android Pay, Apple Pay等
                String seType = androidPaySeType;
                UPPayAssistEx.startSEPay(getActivity(), null, null, url, "00", seType);
            }
            WebViewPayHelper.onPayStarted(getActivity());
        } catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError - if the library does not exist.
            PayUtils.showUnionPayPluginTip(getActivity());
        } catch (ExceptionInInitializerError e) {
            // ExceptionInInitializerError - if the initializer fails;
            PayUtils.showUnionPayPluginTip(getActivity());
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError - if the class cannot be loaded
            PayUtils.showUnionPayPluginTip(getActivity());
        } catch (Exception e) {
            PayUtils.showUnionPayPluginTip(getActivity());
        }
    }

    /**
     * 微信支付
     */
    private void toWeiXinPay(String url, int androisPayBta) {

        // The mini-program check comes before the URL check, so that path runs even with an empty
        // URL.
        if (MiniProgramPayUtils.payByMiniProgram(this.getActivity(), payStateFlag)) {
            return;// 如果使用小程序去支付, 直接返回
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Mode 2 goes through the presenter; the URL is checked for emptiness but not passed on.
        if (androisPayBta == 2) {
            basePayPresenter(0);
        } else {
            getPaymentUrl(url, androisPayBta);
        }
    }

    public void backHotelDialog() {
        // A confirm dialog appears only for a loaded, still payable order; otherwise the screen
        // closes at once.
        if ((vstOrderDetailModel != null) && vstOrderDetailModel.orderCanToPay()) {
            OrderPayUtil.showBackConfirmDialog(getActivity());
        }else{
            getActivity().finish();
        }
    }





    /**
     * 渲染小驴白条, 体验券, 银贝, 奖金存款支付布局
     */
    private void initBonusDepositAmusementLayout() {
        pay_order_layout.setVisibility(View.VISIBLE);

        // 银贝
        initLvShells(false);

        // 奖金
        initBonus(false);

        // 有过现金支付时刷新存款
        if (isCashPayed) {
            LogUtil.log("initBonusAndDepositLayout() ,,isCashPayed=true");
            initDeposit(false, false, false, false);
        }

        // 体验券
        initAmusement(false);

        // 小驴白条
        initLittleDonkeyIou(false);
    }

    /**
     * 礼品卡初始化
     */
    private void initGiftCardLayout() {
        // Without status "Y", the layout is untouched and the bottom amount is not refreshed from
        // here.
        if (!"Y".equals(vstOrderDetailModel.giftCardStatus)) {
            return;
        }

        LogUtil.log("initGiftCardLayout() ,,mCheckedGiftCardBalance=" + mCheckedGiftCardBalance);

        // 礼品卡支付金额
        double showGiftAmount = giftCardShowMoney();
        if (showGiftAmount > 0) {
            mGiftCardMoneyTv.setText("" + String.valueOf("已使用金额¥" + PayUtils.formatMoney(showGiftAmount)));
            mGiftCardMoneyTv.setVisibility(View.VISIBLE);
            mGiftCardNoticeTv.setVisibility(View.GONE);
        } else {
            mGiftCardMoneyTv.setVisibility(View.GONE);
            mGiftCardNoticeTv.setVisibility(View.VISIBLE);
        }

        mGiftCardLayout.setVisibility(View.VISIBLE);

        // 待支付金额 ,带小驴白条金额
        setBottomOrderPayMoney(surplusWaitPayAmount(true, false), 4);
    }


    /**
     * 实付金额(根据选择的各种优惠实时更新待付金额)
     *
     * @param isAmountPayed 返回值: true-已支付金额 false-待支付金额
     */
    private double surplusWaitPayAmount(boolean withLittleIou, boolean isAmountPayed) {

        // Remaining due is the ought amount minus what the server reports as already paid; each
        // chosen discount is then subtracted. For example, 500 due, 100 paid, 50 bonus, 30 deposit
        // and 120 of gift cards leave 200. The result can go to zero or below, and callers test it
        // with <= 0.
        double orderWaitPayMoney = ArithmeticUtils.sub(vstOrderDetailModel.  getOughtAmountYuan(),vstOrderDetailModel.  getActualPay()); // 待付
        double orderPayedMoney = 0;// 已付
        // Silver shells count only in the paid total; they never reduce the remaining due here.
        if (isAmountPayed) {
            // 现金支付金额: 取后台返回值
            orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,vstOrderDetailModel.  getActualPay());
            // 银贝
            if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0) {
                orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,vstOrderDetailModel.fintechBalanceYuan);
            }
        }

        if (isChooseBonus) {
            if (isAmountPayed) {
                orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,vstOrderDetailModel.  getActBonus());
            } else {
                orderWaitPayMoney =ArithmeticUtils.sub(orderWaitPayMoney,vstOrderDetailModel.  getActBonus());
            }
        }
        if (isChooseDeposit) {
            if (isAmountPayed) {
                orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,lastCunKuanMoney);
            } else {
                orderWaitPayMoney =ArithmeticUtils.sub(orderWaitPayMoney,lastCunKuanMoney);
            }
        }
        if (iChooseAmusement) {
            if (isAmountPayed) {
                orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,chooseAmuseShowMoney);
            } else {
                orderWaitPayMoney =ArithmeticUtils.sub(orderWaitPayMoney,chooseAmuseShowMoney);
            }
        }

        // 小驴白条
        if (withLittleIou) {
            if (iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0) {
                orderWaitPayMoney =ArithmeticUtils.sub(orderWaitPayMoney,chooseLittleDonkeyIouShowMoney);
            }
        }

        // Checked gift card balance is applied whatever the other flags are, so it must be reset
        // to 0 when cards are cleared.
        if (isAmountPayed) {
            orderPayedMoney =ArithmeticUtils.add(orderPayedMoney,mCheckedGiftCardBalance);
        } else {
            orderWaitPayMoney =ArithmeticUtils.sub(orderWaitPayMoney,mCheckedGiftCardBalance);
        }

        LogUtil.log("...surplusWaitPayAmount()....waitPayAmount:" + orderWaitPayMoney + ",,additiveAmount=" + orderPayedMoney);

        return isAmountPayed ? orderPayedMoney : orderWaitPayMoney;
    }

    /**
     * 礼品卡: 本次已使用金额
     */
    private double giftCardShowMoney() {
        double giftCardAmount = ArithmeticUtils.add(vstOrderDetailModel.giftCardAmount, mCheckedGiftCardBalance);
        return giftCardAmount;
    }


    /**
     * 银贝: 已抵扣
     * 只要抵扣金额大于0即提示用户
     */
    private boolean lvShellsPayed(String text) {
        // Shells already deducted on the server block the other discount. This returns true so the
        // caller stops.
        if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
            PayUtils.showToast(getActivity(), String.format("银贝不能与%s同时使用", text));
            return true;
        }
        return false;
    }

    /**
     * 银贝: 拟抵扣
     * 仅在银贝选中状态时提示用户
     */
    private boolean lvShellsChoose(String text) {
        // Unlike lvShellsPayed, this only reports the local selection. The caller decides whether
        // to deselect.
        if (iChooseLvShells) {
            PayUtils.showToast(getActivity(), String.format("银贝不能与%s同时使用", text));
            return true;
        }
        return false;
    }

    /**
     * 订单是否已取消
     */
    private boolean orderCancelNoClick() {
        if (vstOrderDetailModel.orderCancel()) {
            PayUtils.showToast(getActivity(), "订单已取消啦");
            return true;
        }
        return false;
    }


    /**
     * 点击银贝
     */
    private void lvShellsChoiceClick() {
        iChooseLvShells = !iChooseLvShells;
        initLvShells(true);

        // The conflict check runs before the flags below are cleared, so it sees the previous
        // selection.
        OrderPayUtil.checkDiscountConflict(getActivity(), isChooseBonus, isChooseDeposit, iChooseAmusement, mCheckedGiftCardBalance);

        // 清除其他优惠
        if (isChooseBonus) {
            isChooseBonus = false;
            initBonus(true);
        }
        if (isChooseDeposit) {
            isChooseDeposit = false;
            initDeposit(false, true, false, false);
        }
        if (iChooseAmusement) {
            iChooseAmusement = false;
            initAmusement(false);
        }
        // 小驴白条
        littleDonkeyRefresh("lvShells");

        // 清除礼品卡状态
        if (mCheckedGiftCardBalance > 0) {
            clearCheckedGiftCardState(false);
            initGiftCardLayout();
        }

        // This refresh runs last so the payment methods see the final amounts.
        refreshPaymentMethodLayout();
    }

    /**
     * 优惠绑定手机号
     */
    private boolean mobileBind() {
        // When binding is required, this navigates away and returns true so the caller aborts.
        boolean boolean1 = vstOrderDetailModel.isMobileCanChecked();
        if (boolean1) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("CunKuan_Btn", "payOrder");

            BusinessCache.mobileBindFrom = "";

            intent.putExtra("bundle", bundle);
            Router.navigate(activity, "mine/BonusCunkuanBindingMobileActivity", intent);

            return true;
        }
        return false;
    }

    // 礼品卡
    @SuppressWarnings("unused")
    private void gotoUseGiftCard() {

        // Checks run in this order: cancelled order, shells already deducted, then shells chosen.
        // A chosen shell is deselected rather than blocking.
        if (orderCancelNoClick()) {
            return;
        }

        if (lvShellsPayed("礼品卡")) {
            return;
        }

        if (lvShellsChoose("礼品卡")) {
            iChooseLvShells = false;
            initLvShells(false);
            littleDonkeyRefresh("card");
        }

        double surplusWaitPayAmount = surplusWaitPayAmount(true, false);
        // This blocks only when nothing is left to pay and no cards are chosen. With cards chosen,
        // the list can still be reopened to change them.
        if (surplusWaitPayAmount <= 0 && mCheckedGiftCardBalance <= 0) {
            PayUtils.showToast(getActivity(), "您已选奖金或存款或权益或小驴白条等且足够支付, 无需选择礼品卡支付");
            return;
        }

        if (mobileBind()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("CAN_USE_NUMBERS", vstOrderDetailModel.giftCardCount);
        intent.putExtra("GIFT_CARD_MAXCOUNT", vstOrderDetailModel.giftCardMaxCount);
        // Checked cards are added back so the list sees the amount before cards, e.g. 30 left
        // after 70 of cards passes 100.
        double hlPaymentUsedAmount = surplusWaitPayAmount + mCheckedGiftCardBalance;
        intent.putExtra("WAIT_PAY_AMOUNT", mCheckedGiftCardBalance > 0 ? hlPaymentUsedAmount : surplusWaitPayAmount);
        intent.putExtra("TEMP_BALANCE", tempBalance); // 礼品卡临时金额(最后一张仅使用部分余额用)
        intent.putStringArrayListExtra("GIFT_CARD_NUMBERS", mCardNumbers);// 上次已选择的礼品卡序列
        intent.putExtra("CARDLIST_QUERY_TYPE", vstOrderDetailModel.getFatherCategoryCode());
        intent.putExtra("CARDLIST_SUBCOMPANY_CODE", vstOrderDetailModel.subCompanyCode);// 子公司编码
        intent.putExtra("CARDLIST_ORDERID", vstOrderDetailModel.getOrderId());// 订单ID


        // The result arrives under request code 296.
        Router.navigateForResult(this, "mine/UseGiftCardListActivity", intent, 296);
    }


    /**
     * 清除礼品卡选择状态
     * @param isResume
     */
    private void clearCheckedGiftCardState(boolean isResume) {

        // 礼品卡刷新
        boolean giftCardRefresh = SharedPrefsUtil.getBoolean(getActivity(), "giftCardRefresh");

        LogUtil.log("...clearCheckedGiftCardState()....onResume:" + isResume + ",,cardRefresh=" + giftCardRefresh);

        // State survives only on resume with the giftCardRefresh preference set; every other call
        // clears it.
        if (!isResume || !giftCardRefresh) {
            mCardNumbers.clear();
            mCheckedGiftCardBalance = 0;
            tempBalance = 0;// 务必,以防下次选择时带入
        }
    }

    /**
     * 支付方式布局已展示时刷新
     */
    private void refreshPaymentMethodLayout() {
        // Payment methods are redrawn only if one of the three layouts is already visible.
        if (pay_methods_layout.getVisibility() == View.VISIBLE
                || pay_gradation_layout.getVisibility() == View.VISIBLE
                || android_pay_layout.getVisibility() == View.VISIBLE) {
            showNormalPayment(true);
        }
    }

    /**
     * 探测货币型排它优惠是否使用
     */
    private boolean lvShellsUnavailable() {
        // Shells are unavailable once any bonus, cash, hycon or gift card amount has been paid.
        return
                vstOrderDetailModel.getBonusPaidAmount() > 0
                        ||
                        vstOrderDetailModel.cashPaidAmountYuan > 0
                        ||
                        vstOrderDetailModel.hyconPayedMoneyYuan > 0
                        ||
                        vstOrderDetailModel.giftCardAmount > 0;
    }

    /**
     * 银贝已支付
     * @param surplusWaitPayAmount
     */
    private void lvShellsPayed(double surplusWaitPayAmount, double hyconPayedMoneyYuan, double fintechBalanceYuan) {

        // 重置
        isChooseBonus = false;
        isChooseDeposit = false;
        iChooseAmusement = false;

        // 银贝状态
        lvShellsCheck.setVisibility(View.VISIBLE);
        lvShellsCheck.setImageBitmap(OrderPayUtil.getDrawableBitmap(R.drawable.comm_rectangle_checked, lvShellsCheck));

        String hyconPayedMoneySt = ArithmeticUtils.formatAmount(hyconPayedMoneyYuan);

        DisplayUtils.setText(lvShellsMoney, "¥" + hyconPayedMoneySt + "(已抵扣)");
        DisplayUtils.setText(lvShellsNotice, "总余额¥" + ArithmeticUtils.formatAmount(fintechBalanceYuan) + "当前订单已抵扣¥" + hyconPayedMoneySt);

        // 应付金额
        setBottomOrderPayMoney(surplusWaitPayAmount, 0);

        // This only switches the method choice off; it never turns it back on.
        if (surplusWaitPayAmount <= 0) {
            isPayToChooseMethod = false;
        }
    }

    /**
     * 支付方式说明点击事件
     */
    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener {

        private String contentStr;

        PayDescClickListener(String contentStr) {
            this.contentStr = contentStr;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The dialog's own listener only records tracking.
            new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            }).show(mLayoutView, 1, contentStr);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {

        private String payUrl;

        WapPayClickListener(String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The label is always the IOU text, whatever payUrl is.
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
