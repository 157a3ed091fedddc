/*
 * Runs the payment screen for one order. It reads the order from the fragment arguments and shows
 * its amount, countdown and details. The user combines bonus, deposit and gift-card deductions
 * with one third-party channel, chosen through the integer payStateFlag. A PayPresenter does the
 * network work and calls back through the PayView methods, which replace orderBean and redraw the
 * views. Paying is a chain: bonus first, then deposit behind a password dialog, then gift cards,
 * then the channel, with each step continuing from a presenter callback. Results from SDK threads
 * and the countdown thread come back through PayMsgHandler, and several choices persist in shared
 * preferences between visits.
 */
package com.alsaria.orderpay.vstpaylvmm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopBtPayResponseBean;
import com.alsaria.android.pay.pbc.bean.RopLianLianAgreeCard;
import com.alsaria.android.pay.pbc.bean.RopLianLianPay;
import com.alsaria.android.pay.pbc.bean.RopOrdBankCard;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.BankCardBinQuery;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.alsaria.orderpay.view.PayMessageDialog;
import com.alsaria.orderpay.view.PaymentChannelClickListener;
import com.alsaria.orderpay.view.VerifyCodeDialog;
import com.alsaria.orderpay.vstpaylvmm.mvp.view.PayView;
import com.alsaria.orderpay.vstpaylvmm.presenter.PayPresenter;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayBonusView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayDepositView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayGiftCardView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayGoMainView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayPaymentMethodView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayPlayersPostView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayResourceNoticeView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayShrinkView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPaySubmitView;
import com.alsaria.orderpay.vstpaylvmm.views.VstPayUnfoldedView;
import com.alsaria.orderpay.yingtong.LianLianMobileSecurePay;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VstPayToLvmmFragment extends BaseMvpFragment implements PayView {
    /**
     * The presenter comes from initPresenter, which first loads the arguments into orderBean and
     * the id fields. Everything that later reads orderBean depends on this having run before the
     * view callbacks.
     */
    @Override
    public com.alsaria.android.foundation.framework.component.mvp.BasePresenter createPresenter() {
        return initPresenter();
    }

    private ActionBarView actionBarView = null;
    private String productId = "";
    private String fromWhere = "";
    private String orderId = "";
    private String orderMainId = "";
    private String queryType = "";
    private RopBaseOrderResponse orderBean = null;
    private RopOrderItemBaseVo mainOrderItem = null;
    /**
     * Countdown worker thread. showPayCountdown creates it only once. Later calls only reset
     * remainingSeconds, which a running loop picks up.
     */
    private Thread timesThread = null;

    /**
     * Written on the main thread in onDestroy and read by the countdown thread and by
     * PayMsgHandler, hence volatile. Once it is true the countdown loop ends and queued messages
     * are dropped.
     */
    private volatile boolean isExit = false;
    private boolean isShowOrder = false;
    /**
     * isChooseBonus is the user's checkbox choice and starts checked. isCheckBonus records whether
     * showBonus2 actually took the bonus off the amount; showDeposit2 reads it to subtract the
     * bonus again when it recomputes the rest.
     */
    private boolean isChooseBonus = true;
    private boolean isCheckBonus = false;
    private boolean isChooseDeposit = false;
    private boolean isSetPayPassword = false;
    /**
     * Cleared by showDeposit2 when the deposit is already paid or cannot be used. The deposit
     * click listener then ignores clicks instead of toggling.
     */
    private boolean depositEnabled = true;
    /**
     * Deposit amount that showDeposit2 last planned to use. For example, with 250 left to pay and
     * a balance of 300 it is 250. goPay and bonusPayResult require it above zero before opening
     * the password dialog, which also displays it.
     */
    private double depositPayMoney = 0D;
    /**
     * Mobile number returned by the password query. It is emptied when the query failed, so a
     * deposit click then shows the query-failure tips instead of the set-password dialog.
     */
    private String passwordMobile;
    /**
     * Holds "noChooseBonus" when the deposit is paid without a bonus payment first, or
     * "BonusPayed" when the bonus was paid before. The password dialogs use it to pick the deposit
     * amount mode (0 or 1) and to decide whether closing refreshes the order.
     */
    private String bonusChoiceState = "";
    /**
     * Card numbers typed into the card inputs, kept current by InputTextWatcher. lianCardNo feeds
     * state 17 and bankCardNo feeds state 14.
     */
    private String lianCardNo = "";
    private String bankCardNo = "";
    /**
     * Filled by onVerifyCodeSent and sent with the bank-card payment that the verification dialog
     * confirms.
     */
    private String invoiceNo = "";
    private String serialNo = "";
    /**
     * Set when submit meets an order that is still being confirmed. The order refresh that follows
     * clears it and runs handleSubmitClick once with the new status. While it is set, further
     * submit clicks are ignored.
     */
    private boolean isWaitingConfirm = false;
    /**
     * False while bonus and deposit together cover the whole amount. choosePayChannel then refuses
     * every channel tap with a toast.
     */
    private boolean thirdPartyEnabled = true;
    /**
     * Seconds left on the pay countdown. It is shared with the countdown thread and changed only
     * inside blocks synchronized on this fragment.
     */
    private volatile int remainingSeconds;
    /**
     * payStateFlag is the chosen channel number: 1 alipay app, 4 or 5 union pay, 6 weixin, 9, 10,
     * 12, 14, 15 and 18 URL-based channels, 13 pre-authorisation, 16 bt pay, 17 lianlian, 11 split
     * payment, and -1 when no third party is needed. defaultPayState and firstPayState hold the
     * first built row's number as a fallback.
     */
    private int defaultPayState = 0;
    private int payStateFlag = 0;
    private int firstPayState = 0;
    /**
     * Indexes of the rows drawn as over their limit in the last channel build. showPaymentMethods
     * compares their count with the channel count to decide whether any channel is usable.
     */
    private List<Integer> limitedChannelIndexes = new ArrayList<>();
    private List<RopPromotionInfo> promotionInfoList;
    /**
     * Set just before leaving for an outside payment page. onResume clears it and refreshes the
     * order once on return.
     */
    private boolean hasRaisedToPay = false;
    /**
     * Set just before the union pay plugin starts. onActivityResult accepts a plugin result only
     * while it is true, then clears it, so a repeated result is not handled twice.
     */
    private boolean isUnionPaying = false;
    private VerifyCodeDialog verifyCodeDialog;
    /**
     * Receives countdown ticks and SDK results posted from background threads; PayMsgHandler
     * routes them to the handle methods.
     */
    protected Handler msgHandler = new PayMsgHandler(this);
    /**
     * currentBankLayout is the card-input area under the chosen row, hidden when another row is
     * chosen. currentPayCheck is the chosen row's check image, and defaultPayCheck is the first
     * built row's, used when nothing is chosen.
     */
    private RelativeLayout currentBankLayout;
    private ImageView currentPayCheck;
    private ImageView defaultPayCheck;

    private VstPaySubmitView submitView;
    private VstPayResourceNoticeView resourceNoticeView;
    private VstPayShrinkView shrinkView;
    private VstPayUnfoldedView unfoldedView;
    private View rootView;
    private RelativeLayout bonusDepositLayout;
    private VstPayBonusView bonusView;
    private VstPayDepositView depositView;
    private VstPayGiftCardView giftCardView;
    private VstPayPlayersPostView playersPostView;
    private VstPayGoMainView goMainView;
    private RelativeLayout payLayout;
    private VstPayPaymentMethodView paymentMethodView;

    /**
     * Called on the main thread for every value the countdown thread posts. A negative value means
     * the count went past zero. The text is then clamped to the formatted zero, submit is greyed
     * and the order-timeout screen opens.
     */
    private void handleCountdownTick(int arg1) {
        shrinkView.getCountdownText().setText(com.alsaria.orderpay.util.PayUtil.formatCountdown(arg1));
        if (arg1 < 0) {
            LogUtil.info("VstPayToLvmmFragment...handlerMsgOne arg1 < 0 :" + arg1);
            shrinkView.getCountdownText().setText(com.alsaria.orderpay.util.PayUtil.formatCountdown(0));
            showBottomSubmitBtn(false);
            com.alsaria.orderpay.util.PayUtil.goOrderTimeout(orderBean, mainOrderItem, productId, getActivity(), fromWhere);
        }
    }

    /**
     * Maps the Alipay result status. 9000 opens the success page. 8000 shows "result being
     * confirmed", 6001 shows "you cancelled the trade", and any other status shows a failure
     * toast. Every non-success case refreshes the order silently (type 0, no loading dialog), so
     * the paid parts and the status on screen stay current.
     */
    private void handleAliPayResult(String resultStr) {
        LogUtil.info("VstPayToLvmmFragment...handlerMsgAliPay...resultStr:" + resultStr);
        String resultStatus = com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getAliPayResultStatus(resultStr);
        com.alsaria.android.foundation.statistic.event.StatisticUtil.onEvent(getActivity(), "ALIPAY000000000001", resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            orderSuccessPay();
        } else {
            if (TextUtils.equals(resultStatus, "8000")) {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "支付结果确认中");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "您取消了本次交易");
            } else {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showPayFailToast(getActivity());
            }
            requestOrderDetail(0);
        }
    }

    /**
     * Maps the lianlian return code. 0000 opens the success page, 2008 means the result is being
     * confirmed, 1006 means the user cancelled, and 0317 means the card is not supported and
     * another must be chosen; anything else is a failure toast. No branch here refreshes the
     * order.
     */
    private void handleLianLianResult(String strRet) {
        LogUtil.info("VstPayToLvmmFragment...handlerMsgLian...strRet:" + strRet);
        JSONObject objContent = com.alsaria.orderpay.util.PayUtil.toJsonObject(strRet);
        LogUtil.info("VstPayToLvmmFragment...handlerMsgLian...objContent:" + objContent);
        String retCode = objContent.optString("ret_code");
        if (TextUtils.equals(retCode, "0000")) {
            orderSuccessPay();
        } else if (TextUtils.equals(retCode, "2008")) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "支付结果确认中");
        } else if (TextUtils.equals(retCode, "1006")) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "您取消了本次交易");
        } else if (TextUtils.equals(retCode, "0317")) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "该银行卡暂不支持，请选择其他银行卡进行支付");
        } else {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showPayFailToast(getActivity());
        }
    }

    /**
     * Loads the ids and the order from the arguments. An empty "from" becomes "". The order under
     * "bookOrderDetailItem" must be present, because its main item is read at the end of this
     * method.
     */
    private void initPayParams2() {
        Bundle bundle = getArguments();
        fromWhere = bundle.getString("from");
        if (StringUtils.isEmpty(fromWhere)) {
            fromWhere = "";
        }
        orderId = bundle.getString("orderId");
        orderMainId = bundle.getString("orderMainId");
        productId = bundle.getString("productId");
        queryType = bundle.getString("queryType");
        orderBean = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
        LogUtil.verbose("VstPayToLvmmFragment  initPayParams()...fromWhere:" + fromWhere + ",,,mPayStateFlag:" + payStateFlag + ",,vstOrderMainId:" + orderMainId + ",,queryTypes:" + queryType + ",,productId:" + productId);
        // payStateFlag is still 0 only when nothing was chosen in this fragment yet. The channel
        // that an earlier visit saved under "pay_state" then becomes the starting selection.
        if (payStateFlag == 0) {
            payStateFlag = SharedPrefsUtil.getInt(getActivity(), "pay_state");
            LogUtil.verbose("VstPayToLvmmFragment  initPayParams()  last  mPayStateFlag:" + payStateFlag);
        }
        mainOrderItem = orderBean.getMainClientOrderItemBaseVo();
    }

    public ActionBarView getActionBarView() {
        return actionBarView;
    }

    @Override
    public int getLayoutId() {
        LogUtil.info("VstPayToLvmmFragment  getLayoutId()...two");
        return R.layout.vstpaytolvmm_layout;
    }

    /**
     * Wires the fold toggle, bonus, deposit, gift card and home views and the limit tips. initView
     * must already have found these views.
     */
    @Override
    public void initListeners() {
        shrinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOrderDetail((View) unfoldedView);
            }
        });
        bonusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any bonus change clears the chosen gift cards, because their usable balance
                // depends on the amount left after bonus.
                giftCardView.clearGiftCardState();
                DisplayUtils.hideSoftInput(getActivity());
                // A bonus already paid on this order cannot be toggled; only tips are shown.
                if (orderBean.getBonusPaidAmount() > 0) {
                    com.alsaria.orderpay.util.PayUtil.showBonusPaidTips(getActivity());
                } else {
                    com.alsaria.android.foundation.statistic.event.StatisticUtil.onEvent(getActivity(), "MP065");
                    // Toggles the choice and resets isCheckBonus so showBonus2 decides again. It
                    // then redraws bonus (and deposit, through the true argument) and the gift
                    // card, and rebuilds the channel list, whose limits depend on the new amount.
                    isChooseBonus = !isChooseBonus;
                    LogUtil.info(" bonusListener 奖金选中框后 isChooseBonus:" + isChooseBonus);
                    isCheckBonus = false;
                    showBonus2(true);
                    showGiftCard();
                    refreshPaymentMethodIfNeeded();
                }
            }
        });
        depositView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftCardView.clearGiftCardState();
                DisplayUtils.hideSoftInput(getActivity());
                LogUtil.info("... depositListener ... isSetPayPassBool:" + isSetPayPassword + ",,noSetPassMobile:" + passwordMobile);
                // Deposit needs a pay password. Without one, the set-password dialog opens when
                // the mobile number is known; otherwise the query-failure tips are shown.
                if (!isSetPayPassword) {
                    if (!TextUtils.isEmpty(passwordMobile)) {
                        com.alsaria.orderpay.util.PayUtil.showSetPayPasswordDialog(getActivity(), "为了您的账户安全，请先设置支付密码再进行存款支付", "设置支付密码", "add_pay_password", passwordMobile, false);
                    } else {
                        com.alsaria.orderpay.util.PayUtil.showPasswordQueryFailTips(getActivity());
                    }
                } else {
                    // With a password, the checks run in order. An already paid deposit shows
                    // tips. A balance whose account is not active shows activation tips. A
                    // disabled deposit ignores the click. Only when all checks pass does the
                    // choice toggle and the views redraw.
                    if (com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPaid(orderBean) > 0) {
                        com.alsaria.orderpay.util.PayUtil.showDepositPaidTips(getActivity());
                    } else if (!orderBean.isCashAccountValid() && !orderBean.isTempCloseCashAccountPay() && orderBean.getMaxPayMoney() > 0 && orderBean.isMobileCanChecked()) {
                        com.alsaria.orderpay.util.PayUtil.showDepositNotActiveTips(getActivity());
                    } else if (!depositEnabled) {
                    } else {
                        isChooseDeposit = !isChooseDeposit;
                        LogUtil.info(" depositListener 点击存款选中框后 isChooseDeposit:" + isChooseDeposit);
                        showDeposit2();
                        showGiftCard();
                        refreshPaymentMethodIfNeeded();
                    }
                }
            }
        });
        giftCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens gift card selection, passing the amount still to pay after bonus and
                // deposit. The choice comes back through onActivityResult with request 296.
                giftCardView.toUseGiftCard2(VstPayToLvmmFragment.this, VstPayToLvmmFragment.this.getActivity(), calculateDeductions(), orderBean);
            }
        });
        goMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alsaria.android.pay.pbc.util.CategoryUtil.goHome(getActivity(), 0);
            }
        });
        submitView.getLimitCallText().setOnClickListener(new PaymentChannelClickListener(getActivity(), rootView));
    }

    /**
     * Runs before the view exists. It reads the arguments, reports the page as opened and creates
     * the presenter.
     */
    public PayPresenter initPresenter() {
        LogUtil.info("VstPayToLvmmFragment  initPresenter()...one");
        initPayParams2();
        com.alsaria.orderpay.util.PayUtil.trackPayPage(getActivity(), orderBean, true, false, false, false, false, "", false);
        return new PayPresenter();
    }

    /**
     * Finds every sub-view by id. All later methods assume these fields are set.
     */
    @Override
    protected void initView(View view) {
        LogUtil.info("VstPayToLvmmFragment  initView()...three");
        rootView = view;
        submitView = (VstPaySubmitView) findView(view, R.id.paySubmitLayout);
        resourceNoticeView = (VstPayResourceNoticeView) findView(view, R.id.resource_notice_allLayout);
        shrinkView = (VstPayShrinkView) findView(view, R.id.order_shrink_layout);
        unfoldedView = (VstPayUnfoldedView) findView(view, R.id.order_unfolded_layout);
        bonusDepositLayout = (RelativeLayout) findView(view, R.id.bonus_deposit_layout);
        bonusView = (VstPayBonusView) findView(view, R.id.bonus_layout);
        depositView = (VstPayDepositView) findView(view, R.id.deposit_layout);
        giftCardView = (VstPayGiftCardView) findView(view, R.id.gift_card_layout);
        playersPostView = (VstPayPlayersPostView) findView(view, R.id.players_post_layout);
        goMainView = (VstPayGoMainView) findView(view, R.id.gomain_layout);
        payLayout = (RelativeLayout) findView(view, R.id.lvmmpay_layout);
        paymentMethodView = (VstPayPaymentMethodView) findView(view, R.id.pay_methods_layout);
    }

    /**
     * Request 10 is the union pay plugin result, and request 296 with result 272 is the gift card
     * choice. A null intent ends handling for both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("VstPayToLvmmFragment...requestCode:" + requestCode + ",,,resultCode:" + resultCode + ",,data:" + data);
        if (data == null) return;
        if (requestCode == 10) {
            if (data.getExtras() == null) return;
                String payResultStr = data.getExtras().getString("pay_result");
                LogUtil.info("VST...PayToLVMMFragment... onActivityResult---银联手机支付:" + payResultStr);
                // A result that arrives while no union payment is pending, or that has an empty
                // "pay_result", falls through to the failure toast.
                if (!StringUtils.isEmpty(payResultStr) && isUnionPaying) {
                    isUnionPaying = false;
                    if ("success".equals(payResultStr)) {
                        orderSuccessPay();
                    } else if ("cancel".equals(payResultStr)) {
                        com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "您取消了本次交易");
                    } else {
                        com.alsaria.android.pay.pbc.util.PayCommonUtil.showPayFailToast(getActivity());
                    }
                } else {
                    com.alsaria.android.pay.pbc.util.PayCommonUtil.showPayFailToast(getActivity());
                }
        }
        if (requestCode == 296 && resultCode == 272) {
            handleGiftCardResult(data);
        }
    }
    /**
     * Returning from an outside payment page (hasRaisedToPay) triggers one silent order refresh,
     * so the screen shows what was paid there.
     */
    @Override
    public void onResume() {
        super.onResume();
        com.alsaria.orderpay.util.PayUtil.trackPayPage(getActivity(), orderBean, false, true, false, false, false, "", false);
        LogUtil.info("VstPayToLvmmFragment  onResume()...five...hasRaisedToPay:" + hasRaisedToPay);
        if (hasRaisedToPay) {
            hasRaisedToPay = false;
            requestOrderDetail(0);
        }
    }

    /**
     * Starts the password and order queries, then draws everything at once from the order given in
     * the arguments. The presenter callbacks later redraw the screen with fresh data.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.info("VstPayToLvmmFragment  onActivityCreated()...four");
        ((PayPresenter)presenter).queryPayPassword();
        ((PayPresenter)presenter).queryOrderInfo(orderBean, orderId);
        refreshPayInfo();
        showPaymentMethods();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.alsaria.orderpay.util.PayUtil.trackPayPage(getActivity(), orderBean, false, false, true, false, false, "", false);
    }

    @Override
    public void onDestroy() {
        LogUtil.info("VstPayToLvmmFragment...onDestroy() isExit:" + isExit);
        // isExit is set before release so the countdown thread and the handler stop touching the
        // views of a destroyed fragment.
        isExit = true;
        com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.release(getActivity());
        super.onDestroy();
    }

    /**
     * mType 1 shows a loading dialog. payChannelSuccess and payChannelFail dismiss it only for
     * mType 1, so the two values must match.
     */
    private void requestOrderDetail(int mType) {
        LogUtil.info("VstPayToLvmmFragment requestOrderDetail()..." + isWaitingConfirm);
        if (1 == mType) {
           showLoadingDialog();
        }
        ((PayPresenter)presenter).requestOrderDetail(orderId, orderMainId, queryType, mType);
    }

    /**
     * Arrow state 0 is drawn while expanded and 1 while collapsed.
     */
    private void toggleOrderDetail(View mLayout) {
        LogUtil.info("showUnfoldedOrder() click before isShowOrder:" + isShowOrder);
        DisplayUtils.hideSoftInput(getActivity());
        if (!isShowOrder) {
            isShowOrder = true;
            mLayout.setVisibility(View.VISIBLE);
            shrinkView.updateArrow(0);
        } else {
            isShowOrder = false;
            mLayout.setVisibility(View.GONE);
            shrinkView.updateArrow(1);
        }
        LogUtil.info("showUnfoldedOrder() click after isShowOrder:" + isShowOrder);
    }

    /**
     * Fills the unfolded order detail according to the parent category code. Hotel, flight and
     * train orders use their own layouts, shown or hidden per isShowOrder. Every other category
     * uses the generic layout with order id, product name, time line and amount.
     */
    private void refreshOrderInfo() {
        String fatherCodeStr = orderBean.getFatherCategoryCode();
        String childCodeStr = orderBean.getCategoryCode();
        unfoldedView.getOtherOrderLayout().setVisibility(View.GONE);
        if (com.alsaria.android.pay.pbc.util.CategoryUtil.isHotel(fatherCodeStr)) {
            shrinkView.toggleOrderVisibility(isShowOrder, unfoldedView.getHotelOrderLayout());
            unfoldedView.addHotelOrderLayout(orderBean);
        } else if (com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(fatherCodeStr)) {
            shrinkView.toggleOrderVisibility(isShowOrder, unfoldedView.getPlaneOrderLayout());
            unfoldedView.addPlaneOrderLayout(orderBean);
        } else if (com.alsaria.android.pay.pbc.util.CategoryUtil.isTrain(fatherCodeStr)) {
            shrinkView.toggleOrderVisibility(isShowOrder, unfoldedView.getTrainOrderLayout());
            unfoldedView.addTrainOrderLayout2(orderBean);
        } else {
            unfoldedView.getOtherOrderLayout().setVisibility(View.VISIBLE);
            unfoldedView.getOrderIdTv().setText(orderBean.getOrderId());
            // Pre-sale orders fill the generic layout through their own helper and skip the name,
            // time and amount lines below.
            if (com.alsaria.android.pay.pbc.util.CategoryUtil.isPreSale(fatherCodeStr)) {
                unfoldedView.addPreSaleOrderLayout2(orderBean);
            } else {
                String productNameStr = "产品名称：" + orderBean.getProductNameForPay();
                if (com.alsaria.android.pay.pbc.util.CategoryUtil.isShowTicket(fatherCodeStr, childCodeStr)) {
                    unfoldedView.addShowTicketOrderLayout2(orderBean, productNameStr);
                } else if (com.alsaria.android.pay.pbc.util.CategoryUtil.isTrafficPlay(fatherCodeStr, childCodeStr)
                           || com.alsaria.android.pay.pbc.util.CategoryUtil.isTrafficPackage(fatherCodeStr, childCodeStr)) {
                    unfoldedView.addTrafficEntertainmentOrderLayout2(orderBean, productNameStr,
                            fatherCodeStr,childCodeStr,inflateView(R.layout.orderpay_traffic_connection_item, null));
                } else {
                    unfoldedView.getOrderGoodsNameTv().setText(productNameStr);
                }
                // Route and traffic-package orders hide the play time. Ticket, traffic-play and
                // all other orders each fill that line their own way.
                if (com.alsaria.android.pay.pbc.util.CategoryUtil.isRoute(fatherCodeStr) || com.alsaria.android.pay.pbc.util.CategoryUtil.isTrafficPackage(fatherCodeStr, childCodeStr)) {
                    unfoldedView.getOrderPlayTimeTv().setVisibility(View.GONE);
                } else if (com.alsaria.android.pay.pbc.util.CategoryUtil.isTicket(fatherCodeStr)) {
                    unfoldedView.addTicketOrderView(orderBean, inflateView(R.layout.orderpayment_qipiao_details_790, null));
                } else if (com.alsaria.android.pay.pbc.util.CategoryUtil.isTrafficPlay(fatherCodeStr, childCodeStr)) {
                    unfoldedView.showUseTime(orderBean);
                } else {
                    unfoldedView.setShowOrPlayTime(orderBean, fatherCodeStr, childCodeStr);
                }
                unfoldedView.getOrderMoneyTv().setText(StringUtils.formatPrice(orderBean.getOughtAmountYuan() + "") + "(" + orderBean.getZhPaymentTarget() + ")");
            }
        }
    }

    private void showOrderCancelTips() {
        LogUtil.info("orderCancelTips()...orderCancel");
        resourceNoticeView.setVisibility(View.VISIBLE);
        resourceNoticeView.showCancelledNotice();
    }

    /**
     * Opens the success page with the ids and the category of the current order. Every success
     * path ends here.
     */
    private void orderSuccessPay() {
        LogUtil.info("orderSuccessPay()...fromWhere:" + fromWhere + ",,vstOrderId:" + orderId + ",,vstOrderMainId:" + orderMainId + ",,queryTypes:" + queryType);
        com.alsaria.orderpay.util.PayUtil.goPaySuccess(getActivity(), fromWhere, orderId, orderMainId, queryType, orderBean.getFatherCategoryCode(), orderBean.getRouteBizType());
    }

    /**
     * Returns what PayHelper.getPayMoney derives from the order, the bonus and deposit views and
     * the checked gift card balance. It serves as the bottom amount after gift cards and as the
     * input to gift card selection.
     */
    private double calculateDeductions() {
        return com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getPayMoney(orderBean, bonusView, depositView, giftCardView.getCheckedGiftCardBalance());
    }

    /**
     * Stores the chosen card numbers and their checked balance (0 when the extra is absent) on the
     * gift card view, then redraws it, which also updates the bottom amount.
     */
    private void handleGiftCardResult(Intent data) {
        ArrayList<String> mCardNumbers = data.getStringArrayListExtra("GIFT_CARD_NUMBERS");
        double mCheckedBalance = data.getDoubleExtra("CHECKED_BALANCE", 0);
        giftCardView.setGiftCardNumbers(mCardNumbers);
        giftCardView.setCheckedGiftCardBalance(mCheckedBalance);
        LogUtil.info("VstPayToLvmmFragment...onUsedGiftCard() mCardNumbers:" + giftCardView.getGiftCardNumbers() + ",,,mCheckedBalance:" + giftCardView.getCheckedGiftCardBalance());
        showGiftCard();
    }

    /**
     * The order matters because each step sets the bottom amount; the gift card step runs last and
     * leaves the final figure. showBonus2 gets false so it does not redraw the deposit a second
     * time.
     */
    private void refreshAllPayViews() {
        showBonus2(false);
        showDeposit2();
        showGiftCard();
    }

    /**
     * Redraws countdown, amount header, order details, status check and players-post tips, all
     * from the current orderBean.
     */
    private void refreshPayInfo() {
        ((PayPresenter)presenter).initCountdown(orderBean);
        com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.showOrderAmount(orderBean,shrinkView.getOrderMoneyText(),shrinkView.getPayTypeText());
        refreshOrderInfo();
        ((PayPresenter)presenter).checkOrderStatus(orderBean);
        showPlayersPost();
    }

    /**
     * Channel limits and promotion text depend on the bottom amount. The list is therefore rebuilt
     * after a deduction change, but only while the channel list or the split-payment row is on
     * screen.
     */
    private void refreshPaymentMethodIfNeeded() {
        if (paymentMethodView.getVisibility() == View.VISIBLE || paymentMethodView.getGradationLayout().getVisibility() == View.VISIBLE) {
            showPaymentMethods();
        }
    }

    /**
     * Rebuilds the channel rows from the first channelSize entries of the order's channel list.
     * Clearing first matters, because addPayChannelView refills limitedChannelIndexes and
     * promotionInfoList. Each known payment code maps to a state number and, for most codes,
     * stores its URL and name on paymentMethodView for payByChannel and onPaymentUrlReady. Null
     * entries and unknown codes add no row.
     */
    private void buildPaymentChannels(int channelSize, String bottomPayMoneyStr) {
        paymentMethodView.clearPaymentFields();
        promotionInfoList = null;
        paymentMethodView.getThirdPartyLayout().removeAllViews();
        limitedChannelIndexes.clear();
        boolean btPayAcctCurBal = com.alsaria.orderpay.util.PayUtil.isBtPayBalanceShort(orderBean);
        RopBtPayResponseBean btPayResponseBean = orderBean.btpayresponse;
        // The bottom amount string, normalised by formatPayMoney so that addPayChannelView can
        // parse it and compare it with each channel ceiling.
        String tempPayMoneyStr = com.alsaria.orderpay.util.PayUtil.formatPayMoney(bottomPayMoneyStr);

        for (int i = 0; i < channelSize; i++) {
            RopOrderMobilePayment payment = (RopOrderMobilePayment) orderBean.getPaymentChannels().get(i);
            if (payment != null) {
                List<RopPromotionInfo> mPromotionList = payment.getPromotionList();
                double mPaidAmount = payment.paidAmount;
                String mPaymentCode = payment.getPaymentCode();
                switch (mPaymentCode) {
                    case "ALIPAY_APP":
                        paymentMethodView.aliPayUrl = payment.getPaymentUrl();
                        addPayChannelView(payment, R.drawable.comm_app_payicon, i, new PayChannelClickListener(1, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "WEIXIN_APP":
                        paymentMethodView.weiXinPayUrl = payment.getPaymentUrl();
                        addPayChannelView(payment, R.drawable.comm_weixin_payicon, i, new PayChannelClickListener(6, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "UPOMP1_5":
                        paymentMethodView.unionPayUrl = payment.getPaymentUrl();
                        addPayChannelView(payment, R.drawable.comm_union_payicon, i, new PayChannelClickListener(4, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "UPOMP_OTHER":
                        addPayChannelView(payment, R.drawable.comm_cashcard_payicon, i, new PayChannelClickListener(5, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "ICCB":
                        paymentMethodView.ccbPayUrl = payment.getPaymentUrl();
                        paymentMethodView.ccbPayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v7iccb_payicon, i, new PayChannelClickListener(9, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    // The bill99 URL gets the mobile gateway parameter appended before it is
                    // stored.
                    case "BILL99PAY":
                        paymentMethodView.bill99PayUrl = payment.getPaymentUrl() + "&mobileGateway=phone";
                        paymentMethodView.bill99PayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v7bill99_payicon, i, new PayChannelClickListener(10, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "ICBC":
                        paymentMethodView.icbcPayUrl = payment.getPaymentUrl();
                        paymentMethodView.icbcPayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v730icbc_payicon, i, new PayChannelClickListener(12, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "YEEPAY":
                        addPayChannelView(payment, R.drawable.v7onlinepay_payicon, i, new PayChannelClickListener(13, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "BBC_UPOMP":
                        paymentMethodView.bbcPayUrl = payment.getPaymentUrl();
                        paymentMethodView.bbcPayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v763bbc_upomp_payicon, i, new PayChannelClickListener(14, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "BOCCREDIT_APP":
                        paymentMethodView.bocCreditPayUrl = payment.getPaymentUrl();
                        paymentMethodView.bocCreditPayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v771bocc_redit_payicon, i, new PayChannelClickListener(15, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    // The bt pay row keeps its payment name in payExtra, which checkBtPayAvailable
                    // passes to the activation page.
                    case "Z_BTPAY_TWO":
                        paymentMethodView.payExtra = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v773btpay_logo, i, new PayChannelClickListener(16, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "LIANLIANPAY":
                        paymentMethodView.lianLianPayUrl = payment.getPaymentUrl();
                        addPayChannelView(payment, R.drawable.v7lianlian_payicon, i, new PayChannelClickListener(17, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                    case "CEB_CREDIT":
                        paymentMethodView.cebCreditPayUrl = payment.getPaymentUrl();
                        paymentMethodView.cebCreditPayName = payment.getPaymentName();
                        addPayChannelView(payment, R.drawable.v7cebcredit_payicon, i, new PayChannelClickListener(18, mPromotionList, mPaidAmount, mPaymentCode), tempPayMoneyStr, btPayAcctCurBal, btPayResponseBean);
                        break;
                }
            }
        }
    }

    /**
     * Inflates one channel row and decides its state. A row is limited when the pay amount exceeds
     * the channel ceiling (for example 1200 against 1000), or, for the bt pay code, when its
     * balance is short. A limited row is faded to 35%, its check is hidden and a limit text is
     * shown. Afterwards paymentMethodView works out the selection, and its output fields are
     * copied back into this fragment's state.
     */
    private void addPayChannelView(RopOrderMobilePayment payment, int drawable, int index, View.OnClickListener listener, String bottomPayMoneyStr, boolean btPayAcctCurBal,RopBtPayResponseBean btPayResponseBean) {
        View layout1 = inflateView(R.layout.orderpay_pay_method_layout, null);
        RelativeLayout payLayoutTest = (RelativeLayout) layout1.findViewById(R.id.payLayout);
        ImageView payIcon = (ImageView) layout1.findViewById(R.id.payIcon);
        TextView payTitle = (TextView) layout1.findViewById(R.id.payTitle);
        TextView payRecommend = (TextView) layout1.findViewById(R.id.payRecomment);
        ImageView payCheck = (ImageView) layout1.findViewById(R.id.payCheck);
        TextView btPayCheckTv = (TextView) layout1.findViewById(R.id.btpay_checktv);
        View line = layout1.findViewById(R.id.line);
        TextView payTitleShowTv = (TextView) layout1.findViewById(R.id.payTitle_showtv);
        RelativeLayout payBankLayout = (RelativeLayout) layout1.findViewById(R.id.paybank_layout);
        payBankLayout.setVisibility(View.GONE);
        btPayCheckTv.setVisibility(View.GONE);
        String paymentCodeStr = payment.getPaymentCode();
        LogUtil.verbose("...initThirdPartyLayout()...000...paymentCodeStr:" + paymentCodeStr);
        // An empty ceiling or an empty amount takes neither branch, so the check keeps its layout
        // default and the row is never counted as limited.
        if ((TextUtils.isEmpty(payment.getPayCelling())) || (TextUtils.isEmpty(bottomPayMoneyStr))) {
        } else {
            if ((Double.parseDouble(bottomPayMoneyStr) > Double.parseDouble(payment.getPayCelling())) || (("Z_BTPAY_TWO".equals(paymentCodeStr)) && (btPayAcctCurBal))) {
                limitedChannelIndexes.add(index);
                payLayoutTest.setAlpha(0.35f);
                payCheck.setVisibility(View.INVISIBLE);
                btPayCheckTv.setVisibility(View.GONE);
                payTitleShowTv.setVisibility(View.VISIBLE);
                payTitleShowTv.setText("超过最大支持金额，请选择其他支付渠道");
            } else {
                payCheck.setVisibility(View.VISIBLE);
                btPayCheckTv.setVisibility(View.GONE);
                // Within the limit, the row shows its check, its bt pay state text and the
                // promotion amount for this channel given the current bonus, deposit and gift card
                // figures.
                paymentMethodView.updateBtPayState(btPayResponseBean, paymentCodeStr, payCheck, btPayCheckTv, payTitleShowTv);
                LogUtil.info("...initThirdPartyLayout()...白条 支付渠道 文案...");
                com.alsaria.orderpay.vstpaylvmm.helper.PayCalculator.showPromotionMoney(orderBean, payment.getPromotionList(), payTitleShowTv, true, payment.getPromotion(),
                        payment.paidAmount, payment.getPaymentCode(), bonusView.getBonusMoney(), depositView.getDepositMoney(), giftCardView.getCheckedGiftCardBalance(), submitView.getMoneyText());
            }
        }

        DisplayUtils.setImage(payIcon, drawable);
        payTitle.setText(payment.getPaymentName());
        if (payment.isRecommend()) {
            payRecommend.setVisibility(View.VISIBLE);
        } else {
            payRecommend.setVisibility(View.GONE);
        }
        // The divider is hidden on the last entry of the full channel list.
        if (index >= orderBean.getPaymentChannels().size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        LogUtil.info("...initThirdPartyLayout()...支付渠道限额start...index:" + index + ",,mPayStateFlag:" + payStateFlag + ",,mDefaultPayState:" + defaultPayState);
        // updatePayCheckState may reset the selection. When it does, its payStateFlag and backup
        // replace this fragment's values.
        paymentMethodView.updatePayCheckState(paymentCodeStr, payCheck, payStateFlag, payBankLayout);
        if (paymentMethodView.payStateReset) {
            payStateFlag = paymentMethodView.payStateFlag;
            defaultPayState = paymentMethodView.payStateBackup;
        }
        if (paymentMethodView.bankSelected) {
            currentBankLayout = paymentMethodView.bankLayout;
        }
        LogUtil.info("...initThirdPartyLayout()...支付渠道限额end...index:" + index + ",,mPayStateFlag:" + payStateFlag + ",,mDefaultPayState:" + defaultPayState);
        // The first row is the fallback. Its check, bank area, promotions and state become the
        // defaults that showPaymentMethods selects when nothing else is chosen.
        if (index == 0) {
            defaultPayCheck = payCheck;
            currentBankLayout = payBankLayout;
            promotionInfoList = payment.getPromotionList();
            defaultPayState = paymentMethodView.getPayStateForCode(paymentCodeStr);
            firstPayState = defaultPayState;
            LogUtil.info("...initThirdPartyLayout()...index==0...mPayStateFlag:" + payStateFlag + ",,mDefaultPayState:" + defaultPayState);
        }
        // If this row is the chosen channel, updateCheckState marks it and exposes its check
        // image, bank area and promotions, which become current.
        paymentMethodView.updateCheckState(payStateFlag, paymentCodeStr, payCheck, payBankLayout, payment.getPromotionList(), payment.paidAmount);
        if (paymentMethodView.promotionApplied) {
            currentPayCheck = paymentMethodView.checkImage;
            currentBankLayout = paymentMethodView.bankLayout;
            promotionInfoList = paymentMethodView.promotionList;
        }
        LogUtil.info("...initThirdPartyLayout()...two...index:" + index + ",,mPayStateFlag:" + payStateFlag + ",,mDefaultPayState:" + defaultPayState + ",,mPromotionInfoList:" + promotionInfoList);
        if (listener != null) {
            layout1.setOnClickListener(listener);
        }
        paymentMethodView.getThirdPartyLayout().addView(layout1);
        LogUtil.verbose("...initThirdPartyLayout()...111...paymentCodeStr:" + paymentCodeStr);
    }

    /**
     * Handles a tap on a channel row. The tap is refused when bonus and deposit already cover the
     * amount, or when the row's check is hidden because it is over the limit. A tap on a new row
     * moves the check, saves the state under "pay_state" (except 11, which depends on the order),
     * swaps the card area and recomputes the promotion amount. A tap on the chosen row only
     * refreshes its card area.
     */
    private void choosePayChannel(int state, View view, List<RopPromotionInfo> promotionList, double paidAmount, String paymentCode) {
        if (!thirdPartyEnabled) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "您已选奖金存款且足够支付，无需选择第三方支付");
           return ;
        }
        ImageView payCheck = (ImageView) view.findViewById(R.id.payCheck);
        TextView btPayCheckTv = (TextView) view.findViewById(R.id.btpay_checktv);
        btPayCheckTv.setVisibility(View.GONE);
        RelativeLayout payBankLayout = (RelativeLayout) view.findViewById(R.id.paybank_layout);
        payBankLayout.setVisibility(View.GONE);
        if (payCheck.getVisibility() != View.VISIBLE) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), getResources().getString(R.string.pay_order_limitmoney));
            return;
        }
        DisplayUtils.hideSoftInput(getActivity());
        if (currentPayCheck != payCheck && (payCheck.getVisibility() == View.VISIBLE || paymentMethodView.getGradationLayout().getVisibility() == View.VISIBLE)) {
            LogUtil.info("...payChannelChoose()... " + "mPayStateFlag:" + payStateFlag + ",,,state:" + state);
            payStateFlag = state;
            if (currentPayCheck != null) {
                DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_nocheck);
            }
            DisplayUtils.setImage(payCheck, R.drawable.comm_pay_choose_ischeck);
            currentPayCheck = payCheck;
            // State 11 is not saved, so the next visit never starts on split payment by default.
            if (state != 11) {
                LogUtil.info("...payChannelChoose()...save payStateFlag...mCurrentImageView:" + currentPayCheck + ",,,state:" + state);
                SharedPrefsUtil.putInt(getActivity(), "pay_state", payStateFlag);
            }
            if (currentBankLayout != null && currentBankLayout != payBankLayout) {
                currentBankLayout.setVisibility(View.GONE);
            }
            updatePayBankLayout(state, view, payBankLayout);
            com.alsaria.orderpay.vstpaylvmm.helper.PayCalculator.showPromotionMoney(orderBean, promotionList,null, false, null, paidAmount,paymentCode, bonusView.getBonusMoney(), depositView.getDepositMoney(), giftCardView.getCheckedGiftCardBalance(), submitView.getMoneyText());
            com.alsaria.orderpay.util.PayUtil.trackPayChannel(getActivity(), state, orderBean);
        } else {
            LogUtil.info("...payChannelChoose()... state:" + state);
            updatePayBankLayout(state, view, payBankLayout);
        }
    }

    /**
     * States 14 and 17 show a card area under the row, filled by setupBankCardView or
     * setupLianLianCardView. Every state records this row's area as current, so the next choice
     * can hide it.
     */
    private void updatePayBankLayout(int state, View v, RelativeLayout payBankLayout) {
        if (state == 14) {
            EditText inputEdit = (EditText) v.findViewById(R.id.paybank_inputedit);
            SwipeLinearLayout swipeLinear = (SwipeLinearLayout) v.findViewById(R.id.paybank_sll);
            RelativeLayout inputBind = (RelativeLayout) v.findViewById(R.id.paybank_inputbind);
            TextView inputBindTv = (TextView) v.findViewById(R.id.paybank_inputbind_tv);
            TextView replaceTv = (TextView) v.findViewById(R.id.paybank_inputbind_replace);
            TextView unbindTv = (TextView) v.findViewById(R.id.paybank_unbundtv);
            payBankLayout.setVisibility(View.VISIBLE);
            setupBankCardView(swipeLinear, inputEdit, inputBind, inputBindTv, replaceTv, unbindTv);
        } else if (state == 17) {
            EditText inputEdit = (EditText) v.findViewById(R.id.paybank_inputedit);
            SwipeLinearLayout swipeLinear = (SwipeLinearLayout) v.findViewById(R.id.paybank_sll);
            RelativeLayout inputBind = (RelativeLayout) v.findViewById(R.id.paybank_inputbind);
            TextView inputBindTv = (TextView) v.findViewById(R.id.paybank_inputbind_tv);
            TextView replaceTv = (TextView) v.findViewById(R.id.paybank_inputbind_replace);
            TextView unbindTv = (TextView) v.findViewById(R.id.paybank_unbundtv);
            payBankLayout.setVisibility(View.VISIBLE);
            setupLianLianCardView(swipeLinear, inputEdit, inputBind, inputBindTv, replaceTv, unbindTv);
        }
        currentBankLayout = payBankLayout;
    }

    /**
     * Gate for the bt pay row. It returns false with a message when bt pay was already used or the
     * balance is zero, and silently while approval is pending. When not activated and not in
     * approval, it opens the activation page, marks hasRaisedToPay so the order refreshes on
     * return, and returns false. With no bt pay data it returns true.
     */
    private boolean checkBtPayAvailable(double mPaidAmount) {
        if(mPaidAmount > 0) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "您已使用小驴白条支付过了");
            return false;
        }
        LogUtil.info("PayChannelChooseListener...处理白条...btPayResponse:" + orderBean.btpayresponse);
        if (orderBean.btpayresponse != null) {
            if (!orderBean.btpayresponse.activation) {
                if (orderBean.btpayresponse.inApprove) {
                    return false;
                }
                com.alsaria.orderpay.util.PayUtil.goWebPay( getActivity(), orderBean, orderBean.btpayresponse.activateUrl, orderId, fromWhere, paymentMethodView.payExtra, true, orderMainId, queryType, true);
                hasRaisedToPay = true;
                return false;
            } else {
                if (orderBean.btpayresponse.acctCurBal <= 0) {
                   com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "白条可用余额为0，请选择其他支付方式进行支付");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Submit flow by order status. A cancelled order shows a dialog. An order waiting for payment
     * or payable asks for confirmation and then pays. An order still being confirmed shows a
     * dialog. A visible countdown at zero opens the timeout page. Anything else pays directly.
     */
    private void handleSubmitClick() {
        if (orderBean == null) {
            return;
        }
        if (orderBean.orderCancel()) {
            com.alsaria.orderpay.util.PayUtil.showOrderCanceledDialog(getActivity());
        } else if (orderBean.orderWaitPay() || orderBean.isCanToPay()) {
            showConfirmDialog();
        } else if (orderBean.orderConfirming()) {
            com.alsaria.orderpay.util.PayUtil.showOrderConfirmingDialog(getActivity());
        } else if (shrinkView.getCountdownLayout().getVisibility() == View.VISIBLE && shrinkView.getCountdownText().getText().toString().equals("00:00")) {
            com.alsaria.orderpay.util.PayUtil.goOrderTimeout(orderBean, mainOrderItem, productId, getActivity(), fromWhere);
        } else {
            goPay();
        }
    }

    private void showConfirmDialog() {
        com.alsaria.base.dialog.ConfirmDialog dialog = new com.alsaria.base.dialog.ConfirmDialog(getActivity(), "已经通过资源审核并确认有资源，赶紧支付吧！", new com.alsaria.base.dialog.ConfirmDialog.DialogListener() {
            @Override
            public void onConfirm() {
                goPay();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.getTitleView().setText("审核通过");
        dialog.getCancelView().setText("取消");
        dialog.getConfirmView().setText("前往");
        dialog.show();
    }

    /**
     * First step of the chain; interceptPay may stop it for the chosen state. A usable chosen
     * bonus is paid first, and bonusPayResult continues from there. Otherwise a chosen deposit
     * opens the password dialog in mode 0. That needs a password, a positive planned amount and
     * balance, an account that is not blocked, an unpaid rest and no earlier deposit payment.
     * Failing those, the chain goes on to gift cards or the channel.
     */
    private void goPay() {
        boolean bool = com.alsaria.orderpay.util.PayStateChecker.interceptPay(getActivity(), payStateFlag);
        if (!bool) {
            if (isChooseBonus && orderBean.getActBonus() > 0) {
                showLoadingDialog();
                ((PayPresenter)presenter).payByBonus(orderId, orderBean.getFatherCategoryCode(), orderBean.subOrderId);
            } else if (isSetPayPassword && isChooseDeposit && depositPayMoney > 0 && !orderBean.isCashAccountValid() && !orderBean.isMobileCanChecked() && orderBean.getMaxPayMoney() > 0 && orderBean.getOughtAmountYuan() - orderBean.getActualPay() > 0 && com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPaid(orderBean) <= 0) {
                bonusChoiceState = "noChooseBonus";
                showPasswordDialog(com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPayAmount(orderBean, 0));
            } else {
               payWithGiftCardOrNext();
            }
        }
    }

    private void payWithGiftCardOrNext() {
        // Gift cards are paid only when the order allows them and at least one chosen card has a
        // positive checked balance.
        if ("Y".equals(orderBean.giftCardStatus) && giftCardView.getGiftCardNumbers() != null && giftCardView.getGiftCardNumbers().size() >= 1 && !(giftCardView.getCheckedGiftCardBalance() <= 0)) {
             showLoadingDialog();
            String tempFatherCode = orderBean.getFatherCategoryCode();
            // The risk flag is false for bus, ship, flight and train orders and true for all
            // others.
            boolean risk = !(com.alsaria.android.pay.pbc.util.CategoryUtil.isBus(tempFatherCode)
              || com.alsaria.android.pay.pbc.util.CategoryUtil.isShip(tempFatherCode)
              || com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(tempFatherCode)
              || com.alsaria.android.pay.pbc.util.CategoryUtil.isTrain(tempFatherCode));
            ((PayPresenter)presenter).payByGiftCard(orderBean.getOrderId(), tempFatherCode, orderBean.subOrderId, orderBean.buCode, giftCardView.getGiftCardNumbers(), risk);
        } else {
            payByChannel();
        }
    }

    /**
     * Starts the chosen channel. Alipay requests an order string, adding the stored tokens when a
     * refresh token exists; the reply comes to dealAliPayApp. Every other state first marks
     * hasRaisedToPay, so returning to the page refreshes the order. URL-based channels go through
     * payWithUrl and onPaymentUrlReady, while union pay and weixin go through their own presenter
     * requests and deal methods.
     */
    private void payByChannel() {
        if (payStateFlag == 1) {
             showLoadingDialog();
            String aliPayAccessToken = SharedPrefsUtil.getString(getActivity(), "alipayAccessToken");
            String aliPayRefreshToken = SharedPrefsUtil.getString(getActivity(), "alipayRefreshToken");
            HttpRequestParams params = new HttpRequestParams();
            if (!StringUtils.isEmpty(aliPayRefreshToken)) {
                params.addParam("alipayAccessToken", aliPayAccessToken);
                params.addParam("refreshToken", aliPayRefreshToken);
            }
            ((PayPresenter)presenter).requestAliPay(paymentMethodView.aliPayUrl, params);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "ALIPAY");
        } else {
            hasRaisedToPay = true;
            // Split payment is taken only while its row is visible.
            if (payStateFlag == 11 && paymentMethodView.getGradationLayout().getVisibility() == View.VISIBLE) {
                com.alsaria.orderpay.util.PayUtil.goGradedPay(getActivity(), fromWhere, orderId, true, orderMainId, queryType, orderBean.getFatherCategoryCode(), orderBean.getRouteBizType());
                com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "GRADED");
            } else if (payStateFlag == 4 || payStateFlag == 5) {
                 showLoadingDialog();
                ((PayPresenter)presenter).requestUnionPay(paymentMethodView.unionPayUrl);
                com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "UNIONPAY");
            } else if (payStateFlag == 6) {
                 showLoadingDialog();
                ((PayPresenter)presenter).requestWeiXinPay(paymentMethodView.weiXinPayUrl);
                com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "WECHAT");
            } else if (payStateFlag == 9) {
                payWithUrl(paymentMethodView.ccbPayUrl);
            } else if (payStateFlag == 10) {
                payWithUrl(paymentMethodView.bill99PayUrl);
            } else if (payStateFlag == 12) {
                payWithUrl(paymentMethodView.icbcPayUrl);
            } else if (payStateFlag == 13) {
                com.alsaria.orderpay.util.PayUtil.goPreAuthPay(getActivity(), fromWhere, orderBean, submitView.getPayMoney());
                com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "PREAUTHORIZATION");
            } else if (payStateFlag == 14) {
                payWithUrl(paymentMethodView.bbcPayUrl);
            } else if (payStateFlag == 15) {
                payWithUrl(paymentMethodView.bocCreditPayUrl);
            } else if (payStateFlag == 16) {
                com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.goBtPay(getActivity(), fromWhere, orderBean, orderMainId, queryType);
                com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "DTPAYEDIT");
            } else if (payStateFlag == 17) {
                RopLianLianPay ropLianLianPay = orderBean.ropLianLianPay;
                if (ropLianLianPay != null) {
                    String replaceLian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
                    // A stored card agreement that the user has not replaced pays at once.
                    // Otherwise a typed card number is required and is first checked by a card-bin
                    // query, which continues in dealLianCardBinQuery.
                    if (ropLianLianPay.retHasCard && ropLianLianPay.agreeCards != null && ropLianLianPay.agreeCards.size() > 0 && !"YES".equals(replaceLian)) {
                        showLoadingDialog();
                        ((PayPresenter)presenter).requestLianLianPay(paymentMethodView.lianLianPayUrl);
                    } else {
                        if (TextUtils.isEmpty(lianCardNo)) {
                            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "请输入信用卡或储蓄卡号");
                            return;
                        }
                         showLoadingDialog();
                        ((PayPresenter)presenter).queryLianCardBin(lianCardNo);
                    }
                } else {
                    com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "哎呀，暂不能使用银行卡支付");
                }
            } else if (payStateFlag == 18) {
                payWithUrl(paymentMethodView.cebCreditPayUrl);
            }
        }
    }

    /**
     * The loading dialog stays up until onPaymentUrlReady, showPayError or another presenter
     * callback dismisses it.
     */
    private void payWithUrl(String paymentUrl) {
        showLoadingDialog();
        ((PayPresenter)presenter).requestPaymentUrl(paymentUrl);
    }

    /**
     * Verification-code dialog for paying with a stored state-14 card. Send asks for a new code
     * and locks the button for 60 seconds. Confirm with a non-empty code pays with the card data
     * and the invoiceNo and serialNo stored by onVerifyCodeSent, then closes the dialog. Cancel
     * only closes it.
     */
    private void showBankCardVerifyDialog(String messageUrl, String payUrlStr, String telNumber, String cardNo, String name, String expiryDate, final String tel) {
        verifyCodeDialog = new VerifyCodeDialog(getActivity(), "已经向手机" + com.alsaria.orderpay.util.PayUtil.hidePhoneNumber(telNumber) + "发送验证码");
        // The code field accepts at most 8 characters.
        verifyCodeDialog.getCodeEdit().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        verifyCodeDialog.getCodeEdit().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 LogUtil.info("showBankDialog()...inputCode length:" + verifyCodeDialog.getCodeEdit().getText().toString().length());
             }
        });
        verifyCodeDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (( PayPresenter)presenter).sendVerifyCode(messageUrl, cardNo, name, expiryDate, tel, orderId, com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(orderBean.getFatherCategoryCode()));
                new CodeCountDownTimer(60000, 1000).start();
            }
        });
        verifyCodeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyCodeDialog != null) {
                    verifyCodeDialog.dismiss();
                }
            }
        });
        verifyCodeDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String verCode = verifyCodeDialog.getCodeEdit().getText().toString().trim();
                if (StringUtils.isEmpty(verCode)) {
                    com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "请输入验证码");
                } else {
                    ( (PayPresenter)presenter).payByBankCard(payUrlStr, verCode, cardNo, name, expiryDate, invoiceNo, serialNo, orderBean.getOrderId(), com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(orderBean.getFatherCategoryCode()), orderBean.getUserId());
                    if (verifyCodeDialog != null) {
                        verifyCodeDialog.dismiss();
                    }
                }
            }
        });
        verifyCodeDialog.show();
    }

    /**
     * Locks the send button while counting and shows the seconds left; for example, 59000 ms left
     * gives "重新发送(59)". onFinish unlocks it and shows "重新发送" (resend).
     */
    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verifyCodeDialog.getSendButton().setClickable(true);
            verifyCodeDialog.getSendButton().setPressed(false);
            verifyCodeDialog.getSendButton().setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String rebuildStr = "重新发送(" + Long.toString(millisUntilFinished / 1000) + ")";
            verifyCodeDialog.getSendButton().setText(rebuildStr);
            verifyCodeDialog.getSendButton().setClickable(false);
            verifyCodeDialog.getSendButton().setPressed(true);
        }
    }

    /**
     * Code -10001 is treated as already paid, so the message and then the success page are shown.
     * Any other code only shows the message, and -10000 also greys submit and shows the cancelled
     * notice. A null model does nothing.
     */
    private void handleBaseModelResult(BaseModel payModel) {
        if (payModel != null) {
            if (-10001 == payModel.getCode()) {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), payModel.getMessage());
                orderSuccessPay();
            } else {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), payModel.getMessage());
                if (-10000 == payModel.getCode()) {
                    showBottomSubmitBtn(false);
                    showOrderStatusTips(1);
                }
            }
        }
    }

    /**
     * The argument is the transaction number from dealUnionPay. isUnionPaying is set before
     * starting so onActivityResult accepts the result. Native-library and class-loading errors
     * from the plugin are caught along with exceptions, and they end in a plugin error toast.
     */
    private void startUnionPay(String unionMessage) {
        LogUtil.info("银联支付 接口返回 交易流水号:" + unionMessage);
        try {
            isUnionPaying = true;
            UPPayAssistEx.startPay(getActivity(), null, null, unionMessage, "00");
            com.alsaria.android.foundation.business.webview.WebViewHelper.markPaying(getActivity());
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError | Exception ex) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showPluginErrorToast(getActivity());
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result is
     * posted to msgHandler with what 10, where handleAliPayResult reads it. The loading dialog
     * closes as soon as the thread starts, not when the result arrives.
     */
    private void startAliPayApp(String aliPayMessage) {
        LogUtil.info("goAliPayApp() aliPayMessage:" + aliPayMessage);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask aliPayTask = new PayTask(getActivity());
                String result = aliPayTask.pay(aliPayMessage, true);
                LogUtil.debug("goAliPayApp() payRunnable result:" + result);
                Message msg = msgHandler.obtainMessage();
                msg.what = 10;
                msg.obj = result;
                msg.sendToTarget();
            }
        };
        new Thread(payRunnable).start();
        // The webview helper marks paying only when the Alipay app is not installed.
        if (!com.alsaria.android.foundation.utils.AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            com.alsaria.android.foundation.business.webview.WebViewHelper.markPaying(getActivity());
        }
        dismissLoadingDialog();
    }

    /**
     * Deposit password dialog, which neither back nor an outside touch can cancel. The amount
     * shown is depositPayMoney, while the request carries amountPay.
     */
    private void showPasswordDialog(double amountPay) {
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflateView(R.layout.input_pay_password_dialog, null);
        final EditText passwordEt = (EditText) view.findViewById(R.id.password_et);
        passwordEt.post(new Runnable() {
            @Override
            public void run() {
                passwordEt.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String passwordEd = passwordEt.getText().toString().trim();
                // The sixth character closes the dialog and sends payByDeposit at once, with no
                // confirm button.
                if (passwordEd.length() == 6) {
                    dialog.dismiss();
                    ((PayPresenter)presenter).payByDeposit(amountPay, orderBean.getOrderId(), orderBean.getFatherCategoryCode(), orderBean.subOrderId, passwordEd, orderBean.getSigKey(), orderBean.getObjectType(), orderBean.getCashPaymentType(), orderBean.getCashBizType(), isPartOrAllCashPay());
                }
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
               // Closing refreshes the order only when the bonus was already paid, because the
               // order has changed.
               if ("BonusPayed".equals(bonusChoiceState)) {
                    requestOrderDetail(1);
                }
            }
        });
        TextView amountTv = (TextView) view.findViewById(R.id.amount_tv);
        amountTv.setText("¥" + com.alsaria.android.pay.pbc.util.PayCommonUtil.formatMoney(depositPayMoney));
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns true when a chosen deposit with a password covers the rest. Example: amount due 500,
     * paid 100 and deposit balance 300 leave 100. With a chosen bonus of 150 that becomes -50, so
     * the result is true; without the bonus 100 remains, so it is false.
     */
    private boolean isPartOrAllCashPay() {
        double tempPayMoney = orderBean.getOughtAmountYuan() - orderBean.getActualPay() - orderBean.getMaxPayMoney();
        double one = tempPayMoney;
        if (orderBean.getActBonus() > 0) {
            one = tempPayMoney - orderBean.getActBonus();
        } else {
            one = tempPayMoney - 0D;
        }
        LogUtil.info("partOrAllCashPay()...isChooseDeposit:" + isChooseDeposit + ",,isChooseBonus:" + isChooseBonus);
        return (isChooseDeposit && isSetPayPassword && isChooseBonus && one <= 0D) || (isChooseDeposit && isSetPayPassword && !isChooseBonus && tempPayMoney <= 0D);
    }

    /**
     * Type 1 carries an error text, which is shown. Otherwise a response containing codeStr is
     * parsed as BaseModel and its code is handled (-10001 success, -10000 cancelled).
     */
    private void handleCodeResponse(String response, int type, String codeStr) {
         dismissLoadingDialog();
        if (1 == type) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), response);
        } else {
            if (response.contains(codeStr)) {
                BaseModel payModel = JsonUtil.parse(response, BaseModel.class);
                handleBaseModelResult(payModel);
            }
        }
    }

    /**
     * Dismisses loading; only type 1, an error text, is shown.
     */
    private void dismissAndToastError(int type, String response) {
         dismissLoadingDialog();
        if (1 == type) {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), response);
        }
    }

    /**
     * Builds the lianlian request from the server info and the typed card, then starts the secure
     * pay with msgHandler and what 1, so the result reaches handleLianLianResult. Empty info only
     * dismisses loading.
     */
    private void startLianLianPay(String infoApp) {
        LogUtil.info("goLianLianPay...000...infoApp:" + infoApp);
        if (StringUtils.isEmpty(infoApp)) {
             dismissLoadingDialog();
            return;
        }
        String lianLianPayInfo = com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.buildLianLianPayInfo(getActivity(), orderBean, infoApp, lianCardNo);
        LogUtil.info("goLianLianPay...111...infoApp:" + lianLianPayInfo);
        LianLianMobileSecurePay msp = new LianLianMobileSecurePay();
        msp.payTravle(lianLianPayInfo, msgHandler, 1, getActivity(), false);
         dismissLoadingDialog();
    }

    /**
     * Card area for state 17. With stored agreement cards and no replace flag, it shows the bound
     * card with replace, swipe-to-unbind and an unbind action. Otherwise it shows the input,
     * prefilled with the number saved after the last successful card-bin query. Both cases end by
     * tracking the input in lianCardNo.
     */
    private void setupLianLianCardView(SwipeLinearLayout swipeLinear, EditText inputEdit, RelativeLayout inputBind, TextView inputBindTv, TextView replaceTv, TextView unbindTv) {
        inputEdit.clearFocus();
        RopLianLianPay ropLianLianPay = orderBean.ropLianLianPay;
        String replaceLianStr = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
        if (ropLianLianPay != null && ropLianLianPay.retHasCard && ropLianLianPay.agreeCards != null && ropLianLianPay.agreeCards.size() > 0 && !"YES".equals(replaceLianStr)) {
            List<RopLianLianAgreeCard> agreeCardList = ropLianLianPay.agreeCards;
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.switchCardInput(inputEdit, swipeLinear, inputBind, 1);
            int sizes = agreeCardList.size();
            for (int k = 0; k < sizes; k++) {
                RopLianLianAgreeCard agreeCard = agreeCardList.get(0);
                if (agreeCard != null) {
                    String typeStr = "";
                    // Card type "2" is labelled as a debit card and "3" as a credit card; any
                    // other type shows the bank name alone.
                    if ("2".equals(agreeCard.cardType)) {
                        typeStr = "储蓄卡";
                    } else if ("3".equals(agreeCard.cardType)) {
                        typeStr = "信用卡";
                    }
                    if (!TextUtils.isEmpty(typeStr)) {
                        inputBindTv.setText(agreeCard.bankName + " | " + typeStr);
                    } else {
                        inputBindTv.setText(agreeCard.bankName);
                    }
                }
            }
            replaceTv.setOnClickListener(new ReplaceClickListener(inputEdit, inputBind, swipeLinear, 1));
            swipeLinear.setOnSwipeListener(new SwipeFinishListener(replaceTv));
            swipeLinear.scrollTo(0, 0);
            unbindTv.setVisibility(View.VISIBLE);
            unbindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestLianLianBind(inputEdit, swipeLinear, inputBind);
                }
            });
        } else {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.switchCardInput(inputEdit, swipeLinear, inputBind, 0);
            unbindTv.setVisibility(View.GONE);
            String lianCardStr = SharedPrefsUtil.getString(getActivity(), "SAVELIANLIANINPUTCARD");
            LogUtil.info("dealLianLian() readShared lianCardStr:" + lianCardStr);
            if (!TextUtils.isEmpty(lianCardStr)) {
                inputEdit.setText(lianCardStr);
                inputEdit.setSelection(lianCardStr.length());
            } else {
                com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.clearCardInput(inputEdit);
            }
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.focusCardInput(inputEdit, getActivity());
        }
        inputEdit.addTextChangedListener(new InputTextWatcher(inputEdit, 1));
    }

    /**
     * Unbinds the bound lianlian card. The agreement number is taken from the first agreement
     * card, but only in bound mode. The request is signed with an MD5 over the session id, the
     * agreement number and a fixed suffix, and dealLianUnbind handles the reply.
     */
    private void requestLianLianBind(EditText inputEdit, SwipeLinearLayout swipeLinear, RelativeLayout inputBind) {
         showLoadingDialog();
        String noAgree = "";
        RopLianLianPay ropLianLianPay = orderBean.ropLianLianPay;
        String replaceLianStr = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
        if (ropLianLianPay != null && ropLianLianPay.retHasCard && ropLianLianPay.agreeCards != null && ropLianLianPay.agreeCards.size() > 0 && !"YES".equals(replaceLianStr)) {
            noAgree = ropLianLianPay.agreeCards.get(0).agreeNo;
        }
        String lvSessionId = com.alsaria.android.foundation.business.SessionUtil.getSessionId(getActivity());
        String toMD5Data = lvSessionId + noAgree + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        String signStr = "";
        try {
           signStr = Md5Utils.md5(toMD5Data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        ((PayPresenter)presenter).unbindLianCard(noAgree, signStr, inputEdit, swipeLinear, inputBind);
    }

    /**
     * Card area for state 14. A stored card with no replace flag shows its tail number and a
     * replace action, but no unbind. Otherwise it shows the input, prefilled with the number saved
     * at the last payment with a typed card. The swipe listener is cleared because this card
     * cannot be unbound here.
     */
    private void setupBankCardView(SwipeLinearLayout swipeLinear, EditText inputEdit, RelativeLayout inputBind, TextView inputBindTv, TextView replaceTv, TextView unbindTv) {
        inputEdit.clearFocus();
        RopOrdBankCard ropOrdBankCard = orderBean.ropOrdBankCard;
        String replaceStr = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
        if (ropOrdBankCard != null && ropOrdBankCard.hasCard && !"YES".equals(replaceStr)) {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.switchCardInput(inputEdit, swipeLinear, inputBind, 1);
            unbindTv.setVisibility(View.GONE);
            inputBindTv.setText("尾号" + com.alsaria.orderpay.util.PayUtil.getCardTail(ropOrdBankCard.cardNo));
            replaceTv.setOnClickListener(new ReplaceClickListener(inputEdit, inputBind, swipeLinear, 0));
        } else {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.switchCardInput(inputEdit, swipeLinear, inputBind, 0);
            unbindTv.setVisibility(View.GONE);
            String cardStr = SharedPrefsUtil.getString(getActivity(), "SAVEBBCINPUTCARD");
            LogUtil.info("dealBBCBankCard() readShared cardStr:" + cardStr);
            if (!TextUtils.isEmpty(cardStr)) {
                inputEdit.setText(cardStr);
                inputEdit.setSelection(cardStr.length());
            }
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.focusCardInput(inputEdit, getActivity());
        }
        inputEdit.addTextChangedListener(new InputTextWatcher(inputEdit, 0));
        swipeLinear.setOnSwipeListener(null);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. Three kinds arrive: obj
     * "seconds" for the countdown, what 10 for Alipay and what 1 for lianlian. A countdown message
     * keeps the default what of 0, so it never matches the other two. After onDestroy every
     * message is dropped.
     */
    private static class PayMsgHandler extends Handler {
        private final WeakReference<VstPayToLvmmFragment> fragmentRef;

        private PayMsgHandler(VstPayToLvmmFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VstPayToLvmmFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (fragment.isExit) {
                    return;
                }
                if ("seconds".equals(msg.obj)) {
                    fragment.handleCountdownTick(msg.arg1);
                }
                if (msg.what == 10) {
                    fragment.handleAliPayResult((String) msg.obj);
                }
                if (msg.what == 1) {
                    fragment.handleLianLianResult((String) msg.obj);
                }
            }
        }
    }

    /**
     * Shows the countdown and sets the seconds. The thread is created only on the first call;
     * later calls change remainingSeconds, which a running loop picks up. Once the loop has ended,
     * later calls only update the text.
     */
    @Override
    public void showPayCountdown(int mPaySeconds) {
        shrinkView.getCountdownLayout().setVisibility(View.VISIBLE);
        synchronized (this) {
            remainingSeconds = mPaySeconds;
        }
        shrinkView.getCountdownText().setText(com.alsaria.orderpay.util.PayUtil.formatCountdown(mPaySeconds));
        Runnable timesRunnable = new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second, then decrements and posts the value. Starting at
                // 3 it posts 2, 1, 0 and finally -1. The -1 is what makes handleCountdownTick take
                // the timeout path. isExit ends the loop after onDestroy.
                while ((remainingSeconds >= 0) && (!isExit) && (shrinkView.getCountdownText() != null)) {
                    try {
                        Thread.sleep(1000);
                        int seconds;
                        synchronized (VstPayToLvmmFragment.this) {
                            remainingSeconds --;
                            seconds = remainingSeconds;
                        }
                        Message msg = msgHandler.obtainMessage();
                        msg.arg1 = seconds;
                        msg.obj = "seconds";
                        msg.sendToTarget();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (timesThread == null) {
            timesThread = new Thread(timesRunnable);
            timesThread.start();
        }
    }
    @Override
    public void hidePayCountdown() {
        shrinkView.getCountdownLayout().setVisibility(View.GONE);
    }

    /**
     * Draws the bonus row and the amount after bonus. The row is hidden when there is no balance
     * or no usable bonus and nothing was paid, or when isCashAccountValid() is true. A paid bonus
     * shows as checked and locked. mChoose, passed on a user toggle, re-runs showDeposit2 so the
     * deposit share follows the new rest.
     */
    public void showBonus2(final boolean mChoose){
        double d1 = orderBean.getOughtAmountYuan();
        LogUtil.info("showBonus()...应付金额:" + d1);
        double d2 = d1 - orderBean.getActualPay();
        LogUtil.info("showBonus()...奖金实付金额:" + d2);
        // Either no balance or no usable bonus, with nothing paid, hides the row; the bottom shows
        // the full unpaid amount.
        if ((orderBean.getBonusBalance() <= 0 && orderBean.getBonusPaidAmount() <= 0) || (orderBean.getActBonus() <= 0 && orderBean.getBonusPaidAmount() <= 0)) {
            isChooseBonus = false;
            isCheckBonus = false;
            bonusView.setVisibility(View.GONE);
            LogUtil.info("showBonus()...bonus gone price:" + d2);
            ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
        } else {
            bonusView.setVisibility(View.VISIBLE);
            LogUtil.info("showBonus()...show bonus price:" + d2);
            if (orderBean.getBonusPaidAmount() > 0) {
                isChooseBonus = false;
                isCheckBonus = false;
                bonusView.getBonusCheck().setImageBitmap(com.alsaria.orderpay.util.PayUtil.getCheckedBitmap(R.drawable.comm_rectangle_checked, bonusView.getBonusCheck()));
                String bonus_moneyStr = StringUtils.formatPrice(orderBean.getBonusPaidAmount() + "");
                bonusView.getBonusMoney().setText("¥" + bonus_moneyStr + "(已抵扣)");
                bonusView.getBonusNotice().setText("奖金余额¥" + StringUtils.formatPrice(orderBean.getBonusBalance() + "") + "当前订单已抵扣¥" + bonus_moneyStr);
                ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
                return;
            } else {
                if (orderBean.isCashAccountValid()) {
                    isChooseBonus = false;
                    isCheckBonus = false;
                    bonusView.setVisibility(View.GONE);
                    ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
                    return;
                }
                StringBuilder buf_bonus_notice = new StringBuilder();
                buf_bonus_notice.append("奖金余额¥" + StringUtils.formatPrice(orderBean.getBonusBalance() + ""));
                LogUtil.info("showBonus()...show bonus isChooseBonus:" + isChooseBonus);
                // A chosen bonus is taken off the rest; for example, amount due 300, paid 0 and
                // usable bonus 50 give 250.
                if (isChooseBonus) {
                    isCheckBonus = true;
                    // The remaining amount is rounded to 2 decimals through ArithmeticUtils so binary
                    // double error does not leave a tiny positive remainder. For example, 0.3 -
                    // 0.1 would otherwise exceed 0.2.
                    d2 = ArithmeticUtils.round(ArithmeticUtils.sub(d2, orderBean.getActBonus()), 2);
                    DisplayUtils.setImage(bonusView.getBonusCheck(), R.drawable.comm_rectangle_checked);
                    // The notice shows one figure when the balance covers the order's bonus limit,
                    // and otherwise shows both that limit and the amount actually used.
                    if (orderBean.getBonusBalance() >= orderBean.getBonus()) {
                        buf_bonus_notice.append(",当前订单用¥" + StringUtils.formatPrice(orderBean.getActBonus() + ""));
                    } else {
                        buf_bonus_notice.append(",当前订单可用¥" + StringUtils.formatPrice(orderBean.getBonus() + ""));
                        buf_bonus_notice.append(",实际用¥" + StringUtils.formatPrice(orderBean.getActBonus() + ""));
                    }
                    bonusView.getBonusMoney().setText("¥" + StringUtils.formatPrice(orderBean.getActBonus() + ""));
                } else {
                    isCheckBonus = false;
                    DisplayUtils.setImage(bonusView.getBonusCheck(), R.drawable.comm_rectangle_unchecked);
                    bonusView.getBonusMoney().setText("¥0");
                    buf_bonus_notice.append(",可勾选使用");
                }
                 ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
                // A rest of 0 or less disables third-party channels and unmarks the chosen row; a
                // positive rest enables them again.
                if (currentPayCheck != null && d2 > 0) {
                    thirdPartyEnabled = true;
                    DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_ischeck);
                } else if (currentPayCheck != null && d2 <= 0) {
                    thirdPartyEnabled = false;
                    DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_nocheck);
                }

                bonusView.getBonusNotice().setText(buf_bonus_notice.toString());
                LogUtil.info("showBonus()...isChooseDeposit:" + isChooseDeposit + ",,isSetPayPassBool:" + isSetPayPassword);
                if (mChoose && isChooseDeposit && isSetPayPassword) {
                    showDeposit2();
                }
            }
        }
    }



    /**
     * Draws the deposit row and the amount after deposit. The row is hidden when nothing was paid
     * and the deposit is closed, empty or the order is not payable; then only the bonus is taken
     * off. A shown row is locked with a notice when the deposit is paid, closed, frozen, empty or
     * not activated. Only the last branch lets the user choose it.
     */
    public void showDeposit2(){
        double d2, d3, d4 = 0D, orderOught;
        orderOught = orderBean.getOughtAmountYuan();
        LogUtil.info("showDeposit() maxPayMoney:" + orderBean.getMaxPayMoney() +",,orderOught:"+orderOught+",,isCheckBonus:"+isCheckBonus+",,actualPay:"+orderBean.getActualPay());
        d2 = ArithmeticUtils.round(ArithmeticUtils.sub(orderOught, orderBean.getActualPay()), 2);
        LogUtil.info("showDeposit() show price:" + d2);
        d3 = com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPaid(orderBean);
        LogUtil.info("showDeposit() depositPaid:" + d3);
        // Without a bonus row above, the deposit row needs no divider.
        if (bonusView.getVisibility() == View.GONE) {
            depositView.getDepositLine().setVisibility(View.GONE);
        }
        if (d3 <= 0
                && (orderBean.isTempCloseCashAccountPay() || orderBean.getMaxPayMoney() <= 0 || (!orderBean.orderWaitPay() && !orderBean.isCanToPay()))
                ) {
            isChooseDeposit = false;
            depositView.setVisibility(View.GONE);
            if (bonusView.getVisibility() == View.GONE && depositView.getVisibility() == View.GONE) {
                bonusDepositLayout.setVisibility(View.GONE);
                com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.collapseLayout(bonusDepositLayout);
            }
            LogUtil.info("initDeposit() no show deposit...price:" + d2 + ",,isCheckBonus:" + isCheckBonus);
            if (isCheckBonus) {
                d2 = ArithmeticUtils.round(ArithmeticUtils.sub(d2, orderBean.getActBonus()), 2);
            }
            ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
            LogUtil.info("showDeposit() no show deposit...price:" + d2 + ",,isCheckBonus:" + isCheckBonus);
        } else {
            depositView.setVisibility(View.VISIBLE);
            ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
            if (d3 > 0) {
                isChooseDeposit = false;
                depositEnabled = false;
                depositView.getDepositCheck().setImageBitmap(com.alsaria.orderpay.util.PayUtil.getCheckedBitmap(R.drawable.comm_rectangle_checked, depositView.getDepositCheck()));
                String depositMoneyStr = StringUtils.formatPrice(ArithmeticUtils.round(d3, 2) + "");
                depositView.getDepositMoney().setText("¥" + depositMoneyStr + "(已支付)");
                depositView.getDepositNotice().setText("存款余额¥" + StringUtils.formatPrice(orderBean.getMaxPayMoney() + "") + ",当前订单已支付¥" + depositMoneyStr);
            } else {
                if (orderBean.isTempCloseCashAccountPay()) {
                    isChooseDeposit = false;
                    depositEnabled = false;
                    depositView.getDepositCheck().setVisibility(View.GONE);
                    depositView.getDepositMoney().setText("¥0");
                    depositView.getDepositNotice().setText("抱歉,该产品不支持存款支付");
                } else {
                    if (orderBean.isCashAccountValid()) {
                        isChooseDeposit = false;
                        depositEnabled = false;
                        depositView.getDepositCheck().setVisibility(View.GONE);
                        depositView.getDepositMoney().setText("¥0");
                        depositView.getDepositNotice().setText("存款账户已冻结,请拨打4000000000");
                    } else if (orderBean.getMaxPayMoney() <= 0) {
                        isChooseDeposit = false;
                        depositEnabled = false;
                        depositView.getDepositCheck().setVisibility(View.GONE);
                        depositView.getDepositMoney().setText("¥0");
                        depositView.getDepositNotice().setText("存款余额¥0,存款支付记得要提前充值哦");
                    } else {
                        if (orderBean.getMaxPayMoney() > 0 && orderBean.isMobileCanChecked()) {
                            isChooseDeposit = false;
                            depositEnabled = false;
                            depositView.getDepositCheck().setVisibility(View.GONE);
                            depositView.getDepositMoney().setText("¥0");
                            depositView.getDepositNotice().setText("存款余额¥" + StringUtils.formatPrice(orderBean.getMaxPayMoney() + "") + ",存款账户没有激活");
                        } else {
                            StringBuilder depositBuilder = new StringBuilder();
                            depositBuilder.append("存款余额¥" + StringUtils.formatPrice(orderBean.getMaxPayMoney() + ""));
                            if (isCheckBonus) {
                                LogUtil.info("showDeposit() isChooseBonus = true,,actBonus:"+orderBean.getActBonus()+",,d2="+d2);
                                d2 = ArithmeticUtils.round(ArithmeticUtils.sub(d2, orderBean.getActBonus()), 2);
                            }
                            LogUtil.info("showDeposit() isChooseDeposit:"+isChooseDeposit+",,"+"isCheckBonus:"+isCheckBonus+",,price:"+d2);
                            // A chosen deposit covers the smaller of balance and rest. For
                            // example, rest 250 with balance 300 uses 250 and leaves 0, which
                            // disables third-party channels; a balance of 100 uses 100 and leaves
                            // 150.
                            if (isChooseDeposit) {
                                DisplayUtils.setImage(depositView.getDepositCheck(), R.drawable.comm_rectangle_checked);
                                double maxPayMoney = orderBean.getMaxPayMoney();
                                if (maxPayMoney >= d2) {
                                    d4 = d2;
                                    d2 = 0D;
                                    // A negative rest, when the bonus already exceeds it, is
                                    // clamped so the deposit uses 0.
                                    if (d4 < 0) {
                                        d4 = 0D;
                                    }
                                    depositBuilder.append(",当前订单用¥" + StringUtils.formatPrice(ArithmeticUtils.round(d4, 2) + ""));
                                } else {
                                    d4 = maxPayMoney;
                                    d2 = ArithmeticUtils.round(ArithmeticUtils.sub(d2, maxPayMoney), 2);
                                    depositBuilder.append(",当前订单用¥" + StringUtils.formatPrice(ArithmeticUtils.round(maxPayMoney, 2) + ""));
                                }
                            } else {
                                d4 = 0D;
                                DisplayUtils.setImage(depositView.getDepositCheck(), R.drawable.comm_rectangle_unchecked);
                                depositBuilder.append(",可勾选使用");
                            }
                            if (currentPayCheck != null && d2 > 0) {
                                thirdPartyEnabled = true;
                                DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_ischeck);
                            } else if (currentPayCheck != null && d2 <= 0) {
                                thirdPartyEnabled = false;
                                DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_nocheck);
                            }
                            LogUtil.info("showDeposit() payMoney:" + d2 + ",,depositPayMoney:" +d4+",,depositBuilder:"+ depositBuilder);
                            // The planned figure is stored for goPay, bonusPayResult and the
                            // password dialog.
                            depositPayMoney = d4;
                            depositView.getDepositMoney().setText("¥" + com.alsaria.android.pay.pbc.util.PayCommonUtil.formatMoney(d4));
                            depositView.getDepositNotice().setText(depositBuilder.toString());
                            ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, d2);
                        }
                    }
                }
            }
        }
    }



    /**
     * The gift card row is always visible, and its amount becomes the bottom figure.
     */
    public void showGiftCard(){
        giftCardView.showGiftCard2(orderBean, giftCardView.getCheckedGiftCardBalance());
        giftCardView.setVisibility(View.VISIBLE);
        ((PayPresenter)presenter).updateBottomPayMoney(orderBean, 1, calculateDeductions());
    }

    /**
     * Builds the channel section. When no third party is needed, the section is hidden and the
     * state is -1. More than 3 channels are folded to 3 plus a "more" row, unless the user
     * expanded them before ("oneclick"). After the build, a missing selection falls back to the
     * first row.
     */
    public void showPaymentMethods() {
        if (com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.isNoThirdPayNeeded(orderBean)) {
            paymentMethodView.setVisibility(View.GONE);
            payStateFlag = -1;
        } else {
            paymentMethodView.setVisibility(View.VISIBLE);
            String bottomPayMoneyStr = submitView.getPayMoney();
            int channelSize = com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getChannelSize(orderBean);
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setTopMargin(0, paymentMethodView.getThirdPartyLayout());
            promotionInfoList = null;
            if (channelSize > 3) {
                boolean isOneClick = SharedPrefsUtil.getBoolean(getActivity(), "oneclick");
                LogUtil.info("...showPaymentMethod()...更多支付方式 isOneClick:" + isOneClick);
                if (isOneClick) {
                    com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setTopMargin(DisplayUtils.dpToPx(4), paymentMethodView.getThirdPartyLayout());
                    paymentMethodView.getMorePaymentLayout().setVisibility(View.GONE);
                    buildPaymentChannels(channelSize, bottomPayMoneyStr);
                } else {
                    buildPaymentChannels(3, bottomPayMoneyStr);
                    paymentMethodView.getMorePaymentLayout().setVisibility(View.VISIBLE);
                    paymentMethodView.getMorePaymentLayout().setOnClickListener(new OneClickListener(channelSize, bottomPayMoneyStr));
                }
            } else {
                com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setTopMargin(DisplayUtils.dpToPx(4), paymentMethodView.getThirdPartyLayout());
                paymentMethodView.getMorePaymentLayout().setVisibility(View.GONE);
                buildPaymentChannels(channelSize, bottomPayMoneyStr);
            }
            LogUtil.info("...showPaymentMethod()...one...mPayStateFlag:" + payStateFlag + ",,mDefaultPayState:" + defaultPayState + ",,mCurrentImageView:" + currentPayCheck);
            if (currentPayCheck == null) {
                currentPayCheck = defaultPayCheck;
                DisplayUtils.setImage(currentPayCheck, R.drawable.comm_pay_choose_ischeck);
                // When both the state and the default are -1, the first row's state is used.
                if (payStateFlag == -1 && defaultPayState == -1) {
                    payStateFlag = firstPayState;
                } else {
                    payStateFlag = defaultPayState;
                }
                LogUtil.info("...showPaymentMethod()...currentImageView == null ...mPayStateFlag:" + payStateFlag);
            }
            // Split payment carries no channel promotion.
            if (payStateFlag == 11) {
                promotionInfoList = null;
            }
            com.alsaria.orderpay.vstpaylvmm.helper.PayCalculator.showPromotionMoney(orderBean, promotionInfoList, null, false, null, 0.0, null, bonusView.getBonusMoney(), depositView.getDepositMoney(), giftCardView.getCheckedGiftCardBalance(), submitView.getMoneyText());
            int limitSize = limitedChannelIndexes.size();
            if (!com.alsaria.android.pay.pbc.util.CategoryUtil.isTrain(orderBean.getFatherCategoryCode())
                    && !com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(orderBean.getFatherCategoryCode())) {
                // Example: 3 built rows, all over their limit, with channelSize 3 give 3 >= 3, so
                // the list is hidden and submit is disabled with limit tips. Train and flight
                // orders always keep the list.
                if (limitSize >= channelSize) {
                    paymentMethodView.setVisibility(View.GONE);
                    submitView.setPayButtonState(0);
                    submitView.setLimitTipsState(1);
                } else {
                    paymentMethodView.setVisibility(View.VISIBLE);
                    submitView.setPayButtonState(1);
                    submitView.setLimitTipsState(0);
                }
            } else {
                paymentMethodView.setVisibility(View.VISIBLE);
                submitView.setPayButtonState(1);
                submitView.setLimitTipsState(0);
            }
            LinearLayout gradationLayout = paymentMethodView.getGradationLayout();
            // A splittable order adds the split-payment row (state 11), which is checked when the
            // state is already 11.
            if (orderBean.isCanSplitToPay()) {
                gradationLayout.setVisibility(View.VISIBLE);
                PaymentChannelsView channelsView = new PaymentChannelsView(getActivity(), 0, gradationLayout, true);
                gradationLayout.removeAllViews();
                channelsView.addChannelView(null, null, R.drawable.v730_gradation_three, 0, new PayChannelClickListener(11, null, 0.0, null),
                        inflateView(R.layout.orderpay_pay_method_layout, null));
                if (payStateFlag == 11) {
                    LogUtil.info("分次支付：" + payStateFlag);
                    ImageView payCheck = (ImageView) gradationLayout.findViewById(R.id.payCheck);
                    ((TextView) gradationLayout.findViewById(R.id.btpay_checktv)).setVisibility(View.GONE);
                    RelativeLayout payBankLayout = (RelativeLayout) gradationLayout.findViewById(R.id.paybank_layout);
                    payBankLayout.setVisibility(View.GONE);
                    DisplayUtils.setImage(payCheck, R.drawable.comm_pay_choose_ischeck);
                    currentPayCheck = payCheck;
                    currentBankLayout = payBankLayout;
                    promotionInfoList = null;
                }
            } else {
                gradationLayout.setVisibility(View.GONE);
            }
            // A splittable order keeps the section and submit usable even when every channel is
            // limited, and hides the channel rows if no third party is needed.
            if (orderBean.isCanSplitToPay()) {
                paymentMethodView.setVisibility(View.VISIBLE);
                submitView.setLimitTipsState(0);
                submitView.setPayButtonState(1);
                if (com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.isNoThirdPayNeeded(orderBean)) {
                    paymentMethodView.getThirdPartyLayout().setVisibility(View.GONE);
                    gradationLayout.findViewById(R.id.line).setVisibility(View.GONE);
                } else {
                    paymentMethodView.getThirdPartyLayout().setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Switches a bound card back to typed input. Type 0 is the state-14 card and type 1 the
     * lianlian card. Each clears its number and stores "YES" under its replace key, so later
     * rebuilds and payments use the typed number.
     */
    @NBSInstrumented
    private class ReplaceClickListener implements View.OnClickListener {
        private EditText inputEdit;
        private RelativeLayout inputBindLayout;
        private SwipeLinearLayout swipeLayout;
        private int replaceType;
        ReplaceClickListener(EditText inputEdit, RelativeLayout inputBindLayout, SwipeLinearLayout swipeLayout, int replaceType) {
            this.inputEdit = inputEdit;
            this.inputBindLayout = inputBindLayout;
            this.swipeLayout = swipeLayout;
            this.replaceType = replaceType;
        }
        @Override
        public void onClick(View view) {
            inputEdit.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            inputBindLayout.setVisibility(View.GONE);
            if (replaceType == 0) {
                bankCardNo = "";
                SharedPrefsUtil.putString(getActivity(), "ISREPLACECLICK", "YES");
            } else if (replaceType == 1) {
                lianCardNo = "";
                com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.clearCardInput(inputEdit);
                SharedPrefsUtil.putString(getActivity(), "ISREPLACECLICK_LIAN", "YES");
            }
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.focusCardInput(inputEdit, getActivity());
        }
    }

    /**
     * Mirrors the input into bankCardNo (type 0) or lianCardNo (type 1). Emptying the field also
     * clears the saved number, so it is not prefilled next time.
     */
    private class InputTextWatcher implements TextWatcher {
        private EditText inputEditText;
        private int inputType;
        InputTextWatcher(EditText editText, int type) {
            inputEditText = editText;
            inputType = type;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (inputType == 0) {
                bankCardNo = inputEditText.getText().toString().trim();
                LogUtil.info("afterTextChanged() inputBankCard:" + bankCardNo);
                if (TextUtils.isEmpty(bankCardNo)) {
                    SharedPrefsUtil.putString(getActivity(), "SAVEBBCINPUTCARD", "");
                }
            } else if (inputType == 1) {
                lianCardNo = inputEditText.getText().toString().trim();
                LogUtil.info("afterTextChanged() lianInputBankCard:" + lianCardNo);
                if (TextUtils.isEmpty(lianCardNo)) {
                    SharedPrefsUtil.putString(getActivity(), "SAVELIANLIANINPUTCARD", "");
                }
            }
        }
    }

    /**
     * Hides the replace label while the swiped row shows its right side (the unbind action), and
     * shows it again when the row is swiped back.
     */
    private class SwipeFinishListener implements SwipeLinearLayout.OnSwipeListener {
        private TextView replaceTextView;
        SwipeFinishListener(TextView replaceTv) {
            replaceTextView = replaceTv;
        }
        @Override
        public void onSlideFinish(boolean isShowRight) {
            LogUtil.debug("onSildingFinish()...isShowRight:" + isShowRight);
            if (isShowRight) {
                replaceTextView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gone_anim));
                replaceTextView.setVisibility(View.INVISIBLE);
            } else {
                replaceTextView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visi_anim));
               replaceTextView.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * One listener per channel row, holding the row's state number, promotions, paid amount and
     * code. State 11 sets payStateFlag before choosing, so the split row counts as chosen. State
     * 16 must pass checkBtPayAvailable first.
     */
    @NBSInstrumented
    private class PayChannelClickListener implements View.OnClickListener {
        private int channelState;
        private List<RopPromotionInfo> channelPromotions;
        private double channelPaidAmount;
        private String channelPaymentCode;
        PayChannelClickListener(int state, List<RopPromotionInfo> promotionList, double paidAmount, String paymentCode) {
            channelState = state;
            channelPromotions = promotionList;
            channelPaidAmount = paidAmount;
            channelPaymentCode = paymentCode;
        }
        @Override
        public void onClick(View v) {

           View view = v;
            switch (channelState) {
                case 1:
                    choosePayChannel(1, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 4:
                    choosePayChannel(4, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 5:
                    choosePayChannel(5, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 6:
                    choosePayChannel(6, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 9:
                    choosePayChannel(9, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 10:
                    choosePayChannel(10, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 11:
                    payStateFlag = 11;
                    choosePayChannel(11, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 12:
                    choosePayChannel(12, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 13:
                    choosePayChannel(13, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 14:
                    choosePayChannel(14, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 15:
                    choosePayChannel(15, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 16:
                    if (checkBtPayAvailable(channelPaidAmount)) {
                        LogUtil.info("...PayChannelChooseListener...小驴白条点击...");
                        choosePayChannel(16, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    }
                    break;
                case 17:
                    choosePayChannel(17, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;
                case 18:
                    choosePayChannel(18, view, channelPromotions, channelPaidAmount, channelPaymentCode);
                    break;

            }
        }
    }

    /**
     * 0 opens the success page, 1 shows the cancelled notice and 2 hides the notice. 3 switches to
     * review mode: the title changes, the pay area and submit are hidden, and the home button and
     * review notice appear. Other values do nothing.
     */
    @Override
    public void showOrderStatusTips(int type) {
        LogUtil.info("showOrderStatusTips()...type:" + type);
        if (type == 0) {
            orderSuccessPay();
        } else if (type == 1) {
            showOrderCancelTips();
        } else if (type == 2) {
            resourceNoticeView.setVisibility(View.GONE);
        } else if (type == 3) {
            if (getActionBarView() != null) {
                getActionBarView().getTitleView().setText("订单审核");
                }
            payLayout.setVisibility(View.GONE);
            goMainView.setVisibility(View.VISIBLE);
            submitView.setVisibility(View.GONE);
            resourceNoticeView.setVisibility(View.VISIBLE);
            resourceNoticeView.showReviewNotice();
                com.alsaria.orderpay.util.PayUtil.trackPayPage(getActivity(), orderBean,false, false, false, false, false, "", true);
        }
    }

    /**
     * "More" row: stores the expanded choice, builds all channels and recomputes the promotion
     * amount for the current selection.
     */
    private class OneClickListener implements View.OnClickListener {
        private int channelSize;
        private String payMoneyStr;
        OneClickListener(int channelSize, String payMoneyStr) {
            this.channelSize = channelSize;
            this.payMoneyStr = payMoneyStr;
        }
        @Override
        public void onClick(View v) {
            DisplayUtils.hideSoftInput(getActivity());
            SharedPrefsUtil.putBoolean(getActivity(), "oneclick", true);
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setTopMargin(DisplayUtils.dpToPx(4), paymentMethodView.getThirdPartyLayout());
            paymentMethodView.getMorePaymentLayout().setVisibility(View.GONE);
            buildPaymentChannels(channelSize, payMoneyStr);
            com.alsaria.orderpay.vstpaylvmm.helper.PayCalculator.showPromotionMoney(orderBean, promotionInfoList, null,false, null,0, null, bonusView.getBonusMoney(), depositView.getDepositMoney(), giftCardView.getCheckedGiftCardBalance(), submitView.getMoneyText());
        }
    }

    public void showPlayersPost(){
        playersPostView.showPlayersPostTips(orderBean, playersPostView);
    }

    @Override
    public void showBottomOughtAmount(double payMoney) {
        LogUtil.info("showBottomOughtAmount()...payMoney:" + payMoney);
        submitView.setPayMoney("¥" + com.alsaria.android.pay.pbc.util.PayCommonUtil.formatMoney(payMoney));
    }

    /**
     * canPay colours submit and sets its click flow; false only greys it. A click is ignored when
     * there is no order or while waiting for confirmation, and it asks for a channel when none is
     * chosen while channels show.
     */
    @Override
    public void showBottomSubmitBtn(boolean canPay) {
        LogUtil.info("showBottomSubmitBtn()...canPay:" + canPay);
        TextView submitBtn = submitView.getSubmitText();
        if (canPay) {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setSubmitColor(submitBtn, "#d30775");
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (orderBean == null || isWaitingConfirm) {
                        return;
                    }
                    if (payStateFlag <= 0 && (paymentMethodView.getThirdPartyLayout().getVisibility() == View.VISIBLE || paymentMethodView.getGradationLayout().getVisibility() == View.VISIBLE)) {
                        com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "请选择支付方式");
                    } else {
                        com.alsaria.orderpay.util.PayUtil.trackPayPage(getActivity(), orderBean, false, false, false, true, false, "", false);
                        // A zero countdown opens the timeout page. An order that is not payable
                        // but still confirming is refreshed with loading, and payChannelSuccess
                        // then runs handleSubmitClick. Other non-payable statuses go to
                        // handleSubmitClick, and a payable order pays.
                        if (shrinkView.getCountdownLayout().getVisibility() == View.VISIBLE && shrinkView.getCountdownText().getText().toString().trim().equals("00:00")) {
                            com.alsaria.orderpay.util.PayUtil.goOrderTimeout(orderBean, mainOrderItem, productId, getActivity(), fromWhere);
                        } else if (!orderBean.orderWaitPay() && !orderBean.isCanToPay()) {
                            if (orderBean.orderConfirming()) {
                                isWaitingConfirm = true;
                                requestOrderDetail(1);
                            } else {
                                handleSubmitClick();
                            }
                        } else {
                            goPay();
                        }

                    }
                }
            });
        } else {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.setSubmitColor(submitBtn, "#aaaaaa");
        }
    }

    /**
     * A password exists, so the deposit starts chosen, and bonus, deposit and gift card are
     * redrawn.
     */
    @Override
    public void hasSetPayPassword(String mobileNumber) {
        LogUtil.verbose("VstPayToLvmmFragment hasSetPayPassword()...start...");
        passwordMobile = mobileNumber;
        isChooseDeposit = true;
        isSetPayPassword = true;
        refreshAllPayViews();
        LogUtil.verbose("VstPayToLvmmFragment hasSetPayPassword()...stop...");
    }

    /**
     * true means the query worked but no password is set, so the mobile number is kept for the
     * set-password dialog. false means the query failed and the number is cleared. The deposit is
     * unchosen either way.
     */
    @Override
    public void noSetPayPassword(boolean successOrFailure,String mobileNumber) {
        LogUtil.verbose("VstPayToLvmmFragment noSetPayPassword()...start...");
        if (successOrFailure) {
            passwordMobile = mobileNumber;
            LogUtil.verbose("VstPayToLvmmFragment noSetPayPassword()...未设置...mobile:" + passwordMobile);
        } else {
            passwordMobile = "";
            LogUtil.verbose("VstPayToLvmmFragment noSetPayPassword()...接口异常...");
        }
        isChooseDeposit = false;
        isSetPayPassword = false;
        refreshAllPayViews();
        LogUtil.verbose("VstPayToLvmmFragment noSetPayPassword()...stop...");
    }

    /**
     * Clears the gift card choice and then opens the success page.
     */
    @Override
    public void paySuccess(String message, boolean dismissDialog) {
        if (dismissDialog) {
            dismissLoadingDialog();
        }
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), message);
        giftCardView.clearGiftCardState();
        orderSuccessPay();
    }
    /**
     * Greys submit and shows the cancelled notice after the message.
     */
    @Override
    public void payFail(String message, boolean dismissDialog) {
        if (dismissDialog) {
             dismissLoadingDialog();
        }
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), message);
        showBottomSubmitBtn(false);
        showOrderStatusTips(1);
    }
    /**
     * After the bonus step: a finished payment goes to success. Otherwise the deposit step opens
     * in mode 1 when the goPay deposit conditions hold with the bonus taken off the rest. Failing
     * that, the chain goes on to gift cards or the channel.
     */
    @Override
    public void bonusPayResult(boolean payFinished, String message) {
        dismissLoadingDialog();
        if (payFinished) {
            paySuccess(message, false);
        } else if (isSetPayPassword && isChooseDeposit && depositPayMoney > 0 && !orderBean.isCashAccountValid() && !orderBean.isMobileCanChecked() && orderBean.getMaxPayMoney() > 0 && orderBean.getOughtAmountYuan() - orderBean.getActualPay() - orderBean.getActBonus() > 0) {
            bonusChoiceState = "BonusPayed";
            showPasswordDialog(com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPayAmount(orderBean, 1));
        } else {
            payWithGiftCardOrNext();
        }
    }
    /**
     * The order may have changed, so it is refreshed silently.
     */
    @Override
    public void payRequestFail(String message) {
        dismissLoadingDialog();
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), message);
        requestOrderDetail(0);
    }
    @Override
    public void showPayMessage(String message) {
        new PayMessageDialog(getActivity(), message).show();
    }
    /**
     * Lets the presenter resume the chain at the gift card step.
     */
    @Override
    public void continuePay() {
        payWithGiftCardOrNext();
    }
    /**
     * Wrong-password dialog that cannot be cancelled. "忘记密码" (forgot password) opens the reset
     * flow and tells it whether the bonus was paid. "重试" (retry) reopens the password dialog with
     * the amount mode of bonusChoiceState, or warns when no state is set.
     */
    @Override
    public void showPasswordErrorDialog(String message) {
        com.alsaria.base.dialog.ConfirmDialog dialog = new com.alsaria.base.dialog.ConfirmDialog(getActivity(), message, new com.alsaria.base.dialog.ConfirmDialog.DialogListener() {

            @Override
            public void onConfirm() {
                boolean bonusPaid = false;
                if ("BonusPayed".equals(bonusChoiceState)) {
                    bonusPaid = true;
                }
                com.alsaria.orderpay.util.PayUtil.showSetPayPasswordDialog(getActivity(), "", "重新设置支付密码", "update_pay_password", passwordMobile, bonusPaid);
            }

            @Override
            public void onCancel() {
                if ("noChooseBonus".equals(bonusChoiceState)) {
                    showPasswordDialog(com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPayAmount(orderBean, 0));
                } else if ("BonusPayed".equals(bonusChoiceState)) {
                    showPasswordDialog(com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.getDepositPayAmount(orderBean, 1));
                } else {
                    com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "重试出错啦！");
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getTitleView().setText("提示");
        dialog.getCancelView().setText("重试");
        dialog.getConfirmView().setText("忘记密码");
        dialog.show();
    }
    /**
     * Gift cards are paid, so the chain continues with the channel and skips bonus and deposit.
     */
    @Override
    public void giftCardPaySuccess() {
        LogUtil.debug(" giftCardPaySuccess() ");
        dismissLoadingDialog();
        giftCardView.clearGiftCardState();
        payByChannel();
    }
    /**
     * The gift card choice is dropped and the order refreshed, since part of it may have been
     * paid.
     */
    @Override
    public void giftCardPayFail(String message) {
        LogUtil.debug(" giftCardPayFail() message:" + message);
        dismissLoadingDialog();
        giftCardView.clearGiftCardState();
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), message);
        requestOrderDetail(0);
    }
    @Override
    public void showPayError(String message) {
        dismissLoadingDialog();
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), message);
    }
    /**
     * Runs after the URL request succeeds and opens the web page for the chosen URL-based channel.
     */
    @Override
    public void onPaymentUrlReady() {
        dismissLoadingDialog();
        if (payStateFlag == 9) {
            com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.ccbPayUrl, orderId, fromWhere, paymentMethodView.ccbPayName, true, orderMainId, queryType, true);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "CCB");
        }else if (payStateFlag == 10) {
            com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.bill99PayUrl, orderId, fromWhere, paymentMethodView.bill99PayName, true, orderMainId, queryType, true);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "KUAIQIAN");
        } else if (payStateFlag == 12) {
            com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.icbcPayUrl, orderId, fromWhere, paymentMethodView.icbcPayName, true, orderMainId, queryType, true);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "ICBC");
        } else if (payStateFlag == 15) {
            com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.bocCreditPayUrl, orderId, fromWhere, paymentMethodView.bocCreditPayName, true, orderMainId, queryType, true);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "BOCCREDIT");
        } else if (payStateFlag == 18) {
            com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.cebCreditPayUrl, orderId, fromWhere, paymentMethodView.cebCreditPayName, true, orderMainId, queryType, true);
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "CEB_CREDIT");
        } else if (payStateFlag == 14) {
            RopOrdBankCard ropOrdBankCard = orderBean.ropOrdBankCard;
            if (ropOrdBankCard != null) {
                String isReplaceStr = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
                // State 14 with a stored card that was not replaced sends a code now and shows the
                // verification dialog.
                if (ropOrdBankCard.hasCard && !"YES".equals(isReplaceStr)) {
                    ((PayPresenter)presenter).sendVerifyCode( ropOrdBankCard.verifyCodeUrl, ropOrdBankCard.cardNo, ropOrdBankCard.name, ropOrdBankCard.expiryDate, ropOrdBankCard.telphoneNumber, orderId, com.alsaria.android.pay.pbc.util.CategoryUtil.isFlight(orderBean.getFatherCategoryCode()));
                    showBankCardVerifyDialog(ropOrdBankCard.verifyCodeUrl, ropOrdBankCard.payUrl, ropOrdBankCard.telphoneNumber, ropOrdBankCard.cardNo, ropOrdBankCard.name, ropOrdBankCard.expiryDate, ropOrdBankCard.telphoneNumber);
                } else {
                    if (TextUtils.isEmpty(bankCardNo)) {
                        com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "请输入交行信用卡卡号");
                        return;
                    }
                    // A typed number must be non-empty and pass isCreditCardNo. It is then saved
                    // for prefill and sent on the no-card URL as cardNo. Without card data the
                    // plain URL opens.
                    if (!com.alsaria.orderpay.util.PayUtil.isCreditCardNo(bankCardNo)) {
                        com.alsaria.android.pay.pbc.util.PayCommonUtil.showErrorToast(getActivity(), "信用卡卡号错误，请核对后再试");
                        return;
                    }
                    String payUrlStr = ropOrdBankCard.noCardPayUrl + "&cardNo=" + bankCardNo;
                    SharedPrefsUtil.putString(getActivity(), "SAVEBBCINPUTCARD", bankCardNo);
                    com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, payUrlStr, orderId, fromWhere, paymentMethodView.bbcPayName, true, orderMainId, queryType, true);
                }
            } else {
                com.alsaria.orderpay.util.PayUtil.goWebPay(getActivity(), orderBean, paymentMethodView.bbcPayUrl, orderId, fromWhere, paymentMethodView.bbcPayName, true, orderMainId, queryType, true);
            }
            com.alsaria.orderpay.util.PayUtil.trackPayType(getActivity(), "BCM");
        }
    }
    /**
     * Replaces the order with the fresh one and redraws everything. When submit was waiting for
     * confirmation, the submit flow runs once with the new status.
     */
    @Override
    public void payChannelSuccess(RopBaseOrderResponse mVstOrderBean, int mType) {
        LogUtil.info("VstPayToLvmmFragment...payChannelSuccess()...mType:" + mType);
        if (1 == mType) {
           dismissLoadingDialog();
        }
        orderBean = null;
        mainOrderItem = null;
        orderBean = mVstOrderBean;
        if (orderBean.getMainClientOrderItemBaseVo() != null) {
            mainOrderItem = orderBean.getMainClientOrderItemBaseVo();
        }
        refreshPayInfo();
        refreshAllPayViews();
        if (isWaitingConfirm) {
            isWaitingConfirm = false;
            handleSubmitClick();
        }
    }
    @Override
    public void payChannelFail(int mType) {
        LogUtil.info("VstPayToLvmmFragment...payChannelFail()...");
        if (1 == mType) {
            dismissLoadingDialog();
        }
    }
    /**
     * Both values are reset first, so values from an earlier code request are never reused.
     */
    @Override
    public void onVerifyCodeSent(String invoiceNo, String serialNo) {
        this.invoiceNo = "";
        this.serialNo = "";
        if (!TextUtils.isEmpty(invoiceNo)) {
            this.invoiceNo = invoiceNo;
        }
        if (!TextUtils.isEmpty(serialNo)) {
            this.serialNo = serialNo;
        }
    }
    @Override
    public void showResponseError(String response) {
        dismissLoadingDialog();
        com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(), response);
    }
    /**
     * handleCodeResponse deals with error and code replies, and then the response is passed on as
     * pay info. startLianLianPay stops early only on an empty response.
     */
    @Override
    public void dealLianLianPay(String response, int mType) {
        LogUtil.info("VstPayToLvmmFragment...dealLianLianPay():" + response);
        handleCodeResponse(response, mType, "code");
        startLianLianPay(response);
    }
    /**
     * Only code 1 with retCode "0000" continues; it then requests payment and saves the typed
     * number for prefill.
     */
    @Override
    public void dealLianCardBinQuery(String response, int mType) {
        LogUtil.info("VstPayToLvmmFragment...dealLianCardBinQuery():" + response);
        dismissAndToastError(mType, response);
        BankCardBinQuery binQueryBean = JsonUtil.parse(response, BankCardBinQuery.class);
        if (binQueryBean != null && binQueryBean.getData() != null
                && binQueryBean.getCode() == 1 && "0000".equals(binQueryBean.getData().retCode)) {
             showLoadingDialog();
            ((PayPresenter)presenter).requestLianLianPay(paymentMethodView.lianLianPayUrl);
            SharedPrefsUtil.putString(getActivity(), "SAVELIANLIANINPUTCARD", lianCardNo);
        } else {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "卡号输入有误或暂不支持该卡");
        }
    }
    /**
     * On success the card area returns to an empty input, and the order refreshes with loading so
     * the bound card disappears.
     */
    @Override
    public void dealLianUnbind(String response, int mType,EditText inputEdit,SwipeLinearLayout swipeLinear,RelativeLayout inputBind) {
        dismissAndToastError(mType, response);
        BankCardBinQuery binQueryBean = JsonUtil.parse(response, BankCardBinQuery.class);
        if (binQueryBean != null && binQueryBean.getCode() == 1
                && binQueryBean.getData() != null && "0000".equals(binQueryBean.getData().retCode)) {
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.switchCardInput(inputEdit, swipeLinear, inputBind, 0);
            com.alsaria.orderpay.vstpaylvmm.helper.PayHelper.clearCardInput(inputEdit);
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showInfoToast(getActivity(), "银行卡解绑成功");
            requestOrderDetail(1);
        } else {
            com.alsaria.android.pay.pbc.util.PayCommonUtil.showWarnToast(getActivity(), "银行卡解绑失败");
        }
    }
    /**
     * Stops for type 1 or for a code reply that parsed. Otherwise the response is the order string
     * handed to the SDK.
     */
    @Override
    public void dealAliPayApp(String response, int mType) {
        LogUtil.info("VstPayToLvmmFragment...dealAliPayApp():" + response);
        handleCodeResponse(response, mType, "code");
        if (1 == mType || (response.contains("code") && JsonUtil.parse(response, BaseModel.class) != null)) {
            return;
        }
        startAliPayApp(response);
    }
    /**
     * Code 1 with success "true" and a transaction number starts the plugin. Other data shows the
     * message, and a reply with no data goes to handleBaseModelResult.
     */
    @Override
    public void dealUnionPay(String response, int mType) {
        LogUtil.info("VstPayToLvmmFragment...dealUnionPay():" + response);
        dismissAndToastError(mType, response);
        UnionPayModel payModel = JsonUtil.parse(response, UnionPayModel.class);
        if (payModel != null && 1 == payModel.getCode() && payModel.getData() != null) {
            UnionPayModel.UnionPaySuccess paySuccess = payModel.getData();
            if ("true".equals(paySuccess.success) && !TextUtils.isEmpty(paySuccess.tn)) {
                startUnionPay(paySuccess.tn);
            } else {
                com.alsaria.android.pay.pbc.util.PayCommonUtil.showMessageToast(getActivity(),payModel.getMessage());
            }
        } else {
            handleBaseModelResult(payModel);
        }
    }
    /**
     * After code handling, any reply that parses as a weixin model starts the weixin payment with
     * the order's ids and category.
     */
    @Override
    public void dealWeiXinPay(String response, int mType) {
        LogUtil.info("VstPayToLvmmFragment...dealWeiXinPay():" + response);
        handleCodeResponse(response, mType, "message");
        WeiXinPayInfoModel weiXinModel = JsonUtil.parse(response, WeiXinPayInfoModel.class);
        if (weiXinModel != null) {
            com.alsaria.orderpay.util.PayUtil.startWeiXinPay(getActivity(), weiXinModel, orderId, fromWhere, false, orderMainId, queryType, orderBean.getFatherCategoryCode(), orderBean.getRouteBizType());
        }
    }
}
