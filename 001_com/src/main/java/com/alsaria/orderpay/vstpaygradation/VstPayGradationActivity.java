/*
 * Drives a screen where the user pays part of an order's remaining balance. On creation it reads
 * order ids from the intent's "bundle" extra and asks the GradationPresenter to load the order;
 * onGradationDataLoaded then routes away, shows an error, or fills the views, starts a one-second
 * countdown thread and builds the payment channel rows. Tapping a channel checks the typed amount
 * against the remaining balance and asks the presenter for Alipay, UnionPay or WeChat payment
 * data, which returns through the onXxxResponse callbacks. Background threads report to the UI
 * through a weakly referenced handler, and the order is reloaded after a payment result or after
 * the user returns from a payment hand-off.
 */
package com.alsaria.orderpay.vstpaygradation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.statistic.tracker.EventTracker;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.util.PayCategoryUtil;
import com.alsaria.android.pay.pbc.util.PayToastUtil;
import com.alsaria.orderpay.R;
import com.alsaria.android.foundation.utils.PayResult;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.util.PayChannelUtils;
import com.alsaria.orderpay.util.PayRouter;
import com.alsaria.orderpay.view.LocalPlayShowTicketView;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.alsaria.orderpay.vstpaygradation.contract.GradationContract;
import com.alsaria.orderpay.vstpaygradation.helper.GradationCalculator;
import com.alsaria.orderpay.vstpaygradation.presenter.GradationPresenter;
import com.alsaria.orderpay.vstpaygradation.views.GradationPaymentChannelView;
import com.alsaria.orderpay.vstpaygradation.views.GradationRefreshView;
import com.alsaria.orderpay.vstpaygradation.views.GradationTimeOrderView;
import com.alsaria.orderpay.vstpaygradation.views.GradationTopView;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;

/**
 * Implements the view side of GradationContract; mPresenter is cast to GradationPresenter at every
 * call, so createPresenter must keep returning that type.
 */
public class VstPayGradationActivity extends BaseMvpActivity implements GradationContract.GradationView {
    private LoadingLayout1 loadingLayout;
    private GradationTopView topView;
    private GradationTimeOrderView timeOrderView;
    private GradationPaymentChannelView paymentChannelView;
    private GradationRefreshView refreshView;
    private LayoutInflater inflater;
    /**
     * Holds the trimmed text of the amount field, captured on each channel tap in choosePayMethod
     * and appended raw to the channel URL in payByChannel, so it must be set before payByChannel
     * runs.
     */
    private String inputMoney = "";
    private String orderId = "";
    private String fromWhere = "";
    private String productId = "";

    /**
     * Either orderId or orderMainId must be non-empty or parseIntentParams finishes the activity;
     * both are forwarded unchanged to every load and every reroute.
     */
    private String orderMainId = "";
    private String queryType = "";

    /**
     * Read from the ISGOGRADATION extra, default false; decides where a timeout, an expired
     * payment attempt and a back press send the user.
     */
    private boolean fromLvmmFragment = false;
    /**
     * Set only on the success path of onGradationDataLoaded, together with mainOrderItem; until
     * then both are null, and back handling and routing still pass them to PayRouter as they are.
     */
    private RopBaseOrderResponse orderResponse;
    private RopOrderItemBaseVo mainOrderItem;
    /**
     * Becomes true at the first resume after a payment hand-off and is never cleared, so every
     * later render passes true to PayRouter.prepareGradationRoute.
     */
    private boolean resumedAfterPay = false;
    /**
     * Created at most once; later calls to startCountdown keep whatever thread this holds and only
     * the shared remainingSeconds value changes.
     */
    private Thread timerThread = null;
    /**
     * Volatile because the UI thread sets it in showGradationView2 while the countdown thread
     * decrements and reads it.
     */
    private volatile int remainingSeconds = 0;
    /**
     * Volatile flag set in onDestroy and read by the countdown loop on another thread, which stops
     * at its next check.
     */
    private volatile boolean destroyed = false;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so timer
     * and Alipay messages posted from worker threads are handled there.
     */
    protected Handler handler = new ActivityHandler(this);
    /**
     * Set for every non-Alipay channel before its request is made; onResume consumes it to reload
     * the order once.
     */
    private boolean hasRaisedToPay = false;
    /**
     * True only between goUnionPay and the next result in onActivityResult; a result that arrives
     * while this is false is reported as a failure.
     */
    private boolean unionPayStarted = false;

    /**
     * Both are read from the intent and forwarded unchanged to every routeToGradationPay call and
     * to the WeChat route.
     */
    private String fatherCategoryCode = null;
    private String trafficH5Url = null;

    @Override
    public BasePresenter createPresenter() {
        return initPresenter3();
    }

    @Override
    public int getLayoutId3() {
        LogUtil.debug("VstPayGradationActivity...getLayoutId()...two");
        return R.layout.vstpaygradation_layout;
    }

    /**
     * Calls methods on refreshView and timeOrderView directly, so initView3 must have bound them
     * before this runs.
     */
    @Override
    public void setListeners() {
        LogUtil.debug("VstPayGradationActivity...setListener()...");

        refreshView.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the progress dialog and reloads with no loading layout;
                // onGradationDataLoaded dismisses the dialog whatever the result.
                dialogShow(true);
                loadGradationData(null);
            }
        });

        timeOrderView.getExpandButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand and collapse handlers mirror each other, so exactly one of the two
                // buttons is visible, matching whether the order detail is shown.
                timeOrderView.getOrderDetailLayout().setVisibility(View.VISIBLE);
                timeOrderView.getExpandButton().setVisibility(View.GONE);
                timeOrderView.getCollapseButton().setVisibility(View.VISIBLE);
            }
        });

        timeOrderView.getCollapseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeOrderView.getOrderDetailLayout().setVisibility(View.GONE);
                timeOrderView.getExpandButton().setVisibility(View.VISIBLE);
                timeOrderView.getCollapseButton().setVisibility(View.GONE);
            }
        });
    }


    public GradationPresenter initPresenter3() {
        LogUtil.debug("VstPayGradationActivity...initPresenter()...one");
        return new GradationPresenter();
    }

    @Override
    protected void initView3() {
        LogUtil.debug("VstPayGradationActivity...initView()...three");
        // Binds the views that the render and payment methods use without null checks;
        // paymentChannelView also stores the channel URLs and the selected pay type.
        loadingLayout = (LoadingLayout1) findView(R.id.loadingLayout);
        topView = (GradationTopView) findView(R.id.gradation_top_layout);
        timeOrderView = (GradationTimeOrderView) findView(R.id.gradation_time_order_layout);
        paymentChannelView = (GradationPaymentChannelView) findView(R.id.gradation_payment_channel_layout);

        refreshView = (GradationRefreshView) findView(R.id.gradation_refresh_layout);
    }


    /**
     * Handles each countdown tick on the handler's thread. The raw value is written first; once it
     * drops below zero the label is reset to the zero format and the user is routed away, to the
     * list when opened from it and otherwise to order details. For example, with 1 second left the
     * thread sends 0, which still displays; on the next tick it sends -1, which triggers the exit,
     * and the loop then stops, so the exit fires once per timer run.
     */
    private void showWaitTime(int msgArg1) {
        LogUtil.debug("VstPayGradationActivity...handlerMsgWaitTime()...msgArg1:" + msgArg1);
        timeOrderView.getWaitTimeView().setText(PayRouter.formatWaitTime(msgArg1));

        if (msgArg1 < 0) {
            timeOrderView.getWaitTimeView().setText(PayRouter.formatWaitTime(0));

            if (fromLvmmFragment) {
                PayRouter.returnToLvmmFragment(this);
            } else {
                PayRouter.routeToOrderDetail(orderResponse, mainOrderItem, productId, this, fromWhere);
            }
        }
    }

    /**
     * Receives the string returned by PayTask.pay via the handler. The status is recorded with
     * EventTracker, a toast is shown for any status other than success, and in every case the
     * order is reloaded so the balance shown reflects the payment.
     */
    private void handleAliPayResult(String resultStr) {
        LogUtil.debug("VstPayGradationActivity...handlerMsgAliPay()...resultStr:" + resultStr);

        PayResult aliPayPayResult = new PayResult(resultStr);

        String resultStatus = aliPayPayResult.getResultStatus();

        /**阿里支付是否成功埋点*/
        EventTracker.onEvent(this, "ALIPAY000000000002", resultStatus);

        // resultStatus 为“9000”代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功，不提示
        } else {
            // “8000”代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
                PayToastUtil.show(this, "支付结果确认中");
            } else if (TextUtils.equals(resultStatus, "6001")) {
                PayToastUtil.show(this, "您取消了本次交易");
            } else {
                PayToastUtil.showPayFailed(this);
            }
        }

        // Passes null, so this reload shows no loading layout.
        loadGradationData(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose("VstPayGradationActivity...onCreate()...");

        inflater = getLayoutInflater();

        // The intent must be parsed before the first load, because loadGradationData reads
        // orderId, orderMainId and queryType from fields.
        parseIntentParams();

        initActionBar();

        // Only this first load passes the loading layout; every reload passes null.
        loadGradationData(loadingLayout);
    }

    /**
     * Finishes the activity when the "bundle" extra is missing or when both order ids are empty.
     * The other keys are optional; Bundle.getString returns null for a missing key, so those
     * fields can become null and replace their empty-string defaults.
     */
    private void parseIntentParams() {
        Bundle bundle = getIntent().getBundleExtra("bundle");

        if (null == bundle) {
            finish();
        } else {
            orderId = bundle.getString("orderId");

            orderMainId = bundle.getString("orderMainId");

            if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderMainId)) {
                finish();
            } else {
                fromWhere = bundle.getString("from");
                productId = bundle.getString("productId");
                // Defaults to false when the extra is absent.
                fromLvmmFragment = bundle.getBoolean("ISGOGRADATION", false);
                queryType = bundle.getString("queryType");
                fatherCategoryCode = bundle.getString("FatherCategoryCode");
                trafficH5Url = bundle.getString("Traffic_H5Url");

                LogUtil.debug("VstPayGradationActivity...initGradationParams()...orderId:" + orderId + ",fromWhere:" + fromWhere + ",productId:" + productId + ",fromLvmmFragment:" + fromLvmmFragment
                        + ",orderMainId:" + orderMainId + ",queryTypes:" + queryType + ",fatherCode:" + fatherCategoryCode + ",trafficH5Url:" + trafficH5Url);

            }
        }
    }

    /**
     * Forwards the current ids and the given layout to the presenter; the answer arrives
     * asynchronously in onGradationDataLoaded.
     */
    private void loadGradationData(LoadingLayout1 mLoadingLayout) {
        ((GradationPresenter) mPresenter).loadGradation(orderId, orderMainId, queryType, mLoadingLayout);
    }

    private void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.dismiss();
        }
    }

    /**
     * 初始化标题
     */
    private void initActionBar() {
        // The left button goes through handleBackAction, the same path as the hardware back key,
        // so both behave the same; the right button is made INVISIBLE, so it is hidden but keeps
        // its space in the bar.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackAction();
            }
        });

        actionBarView.getTitleView().setText("分次支付");

        actionBarView.getRightButton().setVisibility(View.INVISIBLE);
    }


    /**
     * 银联支付结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every returned Intent is read as a UnionPay result keyed by pay_result, whatever the
        // requestCode. The flag check rejects results that do not follow a goUnionPay call. No
        // reload happens here, because hasRaisedToPay was set before the UnionPay request and
        // onResume, which runs after this callback, does the reload.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String resultStr = data.getExtras().getString("pay_result");
            LogUtil.debug("VstPayGradationActivity...onActivityResult()...银联手机支付:" + resultStr);

            if (StringUtils.isEmpty(resultStr) || !unionPayStarted) {
                PayToastUtil.showPayFailed(this);
            } else {
                unionPayStarted = false;
                if ("success".equals(resultStr)) {
                    // 支付成功，不提示
                } else if ("fail".equals(resultStr)) {
                    PayToastUtil.showPayFailed(this);
                } else if ("cancel".equals(resultStr)) {
                    PayToastUtil.show(this, "您取消了本次交易");
                } else {
                    PayToastUtil.showPayFailed(this);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug("VstPayGradationActivity...onResume()...hasRaisedToPay:" + hasRaisedToPay);
        // Consuming the flag ties one reload to each hand-off; resumedAfterPay then stays true for
        // every later render.
        if (hasRaisedToPay) {
            hasRaisedToPay = false;
            resumedAfterPay = true;
            loadGradationData(null);
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so the countdown thread sees it within about one
        // sleep interval and exits.
        destroyed = true;
        super.onDestroy();
        LogUtil.debug("VstPayGradationActivity...onDestroy()...");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isCapture;
        // Back is always consumed and routed through handleBackAction; other keys keep the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isCapture = true;
            handleBackAction();
        } else {
            isCapture = super.onKeyDown(keyCode, event);
        }
        return isCapture;
    }

    /**
     * When opened from the list, a missing order or a pre-sell order goes back to the order;
     * otherwise the yuan amounts decide. For example, ought 100 with 40 still waiting means part
     * was paid, so it routes back with gradation, while 100 waiting of 100 means nothing was paid,
     * so it routes back to the order. A wait amount of zero or one above ought matches neither
     * branch, and no route is taken. When not opened from the list, it always routes back with
     * gradation, even if orderResponse is still null.
     */
    private void handleBackAction() {
        if (fromLvmmFragment) {
            if (null != orderResponse) {
                if (PayCategoryUtil.isPreSellCategory(orderResponse.getFatherCategoryCode())) {
                    PayRouter.routeBackToOrder(this);
                } else {

                    double waitPayAmount = orderResponse.getWaitPayAmoutYuan();
                    double ought = orderResponse.getOughtAmountYuan();

                    // 分次支付
                    LogUtil.debug("分次支付 waitPayAmount:" + waitPayAmount + ",,ought:" + ought);
                    if (waitPayAmount > 0 && waitPayAmount < ought) { // 之前已支付部分金额
                        PayRouter.routeBackWithGradation(orderResponse, mainOrderItem, productId, this, fromWhere, true);
                    } else if (waitPayAmount > 0 && waitPayAmount == ought) { // 尚未支付
                        PayRouter.routeBackToOrder(this);
                    }
                }
            } else {
                PayRouter.routeBackToOrder(this);
            }
        } else {
            PayRouter.routeBackWithGradation(orderResponse, mainOrderItem, productId, this, fromWhere, true);
        }
    }

    @Override
    public void onGradationDataLoaded(RopBaseOrderResponse vstOrderDetailModel, String message, int mType) {
        LogUtil.debug("VstPayGradationActivity...dealGradationData()...mType:" + mType);
        hideLoading();
        dialogDismiss();

        if (2 == mType) {
            PayRouter.showLoadingMessage(loadingLayout, "分次支付服务出现异常啦");
        } else if (1 == mType) {
            PayToastUtil.show(this, message);
        } else {
            // On the success path the model is dereferenced without a null check, so the presenter
            // must supply one here.
            orderResponse = vstOrderDetailModel;
            mainOrderItem = orderResponse.getMainClientOrderItemBaseVo();

            // A cancelled order ends here with a message. Pre-sell orders are handled only when
            // PayCategoryUtil.getPayType returns 2: paid orders are routed on and unpaid ones get
            // the form; for any other type value nothing is shown.
            if (vstOrderDetailModel.orderCancel()) {
                PayRouter.showLoadingMessage(loadingLayout, "订单已取消啦");
            } else if (PayCategoryUtil.isPreSellCategory(vstOrderDetailModel.getFatherCategoryCode())) {

                int typeEnum = PayCategoryUtil.getPayType(vstOrderDetailModel.getPayType());
                String preSellStatus = vstOrderDetailModel.getPreSellOrderStatus();
                LogUtil.debug("VstPayGradationActivity...showGradationData()...typeEnum:" + typeEnum + ",,preSellStatus:" + preSellStatus);

                if (2 == typeEnum) {
                    if ("PAYED".equals(preSellStatus)) { // 已支付
                        PayRouter.routeToGradationPay(this, fromWhere, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
                    } else { // 未支付
                        showGradationView2(vstOrderDetailModel);
                    }
                }
            } else {
                LogUtil.debug("VstPayGradationActivity...dealGradationData()...waitPayAmoutYuan:" + vstOrderDetailModel.getWaitPayAmoutYuan());

                // For a non-pre-sell order, nothing left to pay (0 yuan or less) routes to the
                // gradation pay route and any positive balance renders the form.
                if (vstOrderDetailModel.getWaitPayAmoutYuan() <= 0) {
                    PayRouter.routeToGradationPay(this, fromWhere, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
                } else {
                    showGradationView2(vstOrderDetailModel);
                }
            }
        }
    }


    /**
     * Fills the form in a fixed order: route preparation, product name, optional show tickets,
     * amount cap, countdown, then channels. Pre-sell orders take the cap from
     * GradationCalculator's static fields, read right after calculateByPayType sets them, and
     * write its ought amount back into the model before the ought label is set, so the label shows
     * the calculated value. Other orders let calculateByChannel set up the gradation type views
     * and use the model's waiting amount as the cap.
     */
    private void showGradationView2(RopBaseOrderResponse vstOrderDetailModel) {
        PayRouter.prepareGradationRoute(this, vstOrderDetailModel, resumedAfterPay);

        String fatherCode = vstOrderDetailModel.getFatherCategoryCode();
        String childCode = vstOrderDetailModel.getCategoryCode();
        String payTypeStr = vstOrderDetailModel.getPayType();
        LogUtil.debug("VstPayGradationActivity showGradationView() fatherCode:" + fatherCode + ",,payTypeStr:" + payTypeStr);

        timeOrderView.getProductNameView().setText(vstOrderDetailModel.getProductNameForPay());

        if (PayCategoryUtil.isLocalPlayShow(fatherCode, childCode)) {
            timeOrderView.getTicketLayout().setVisibility(View.VISIBLE);
            LocalPlayShowTicketView buyView = new LocalPlayShowTicketView(this, vstOrderDetailModel.getOrderItemList(), true);
            // Cleared before adding, so a re-render after a reload does not stack a second ticket
            // view.
            timeOrderView.getTicketLayout().removeAllViews();
            timeOrderView.getTicketLayout().addView(buyView);
        } else {
            timeOrderView.getTicketLayout().setVisibility(View.GONE);
        }

        String gradationMoney;
        if (PayCategoryUtil.isPreSellCategory(fatherCode)) {
            timeOrderView.getGradationTypeLayout().setVisibility(View.GONE);

            GradationCalculator.calculateByPayType(payTypeStr, vstOrderDetailModel);
            gradationMoney = StringUtils.formatMoney("" + GradationCalculator.gradationAmount);
            vstOrderDetailModel.setOughtAmountYuan(GradationCalculator.oughtAmountYuan);
        } else {
            GradationCalculator.calculateByChannel(timeOrderView.getGradationTypeLayout(), timeOrderView.getGradationTypeView(), fatherCode, childCode, vstOrderDetailModel);
            gradationMoney = StringUtils.formatMoney("" + vstOrderDetailModel.getWaitPayAmoutYuan());
        }
        timeOrderView.getOughtAmountView().setText(StringUtils.formatMoney("" + vstOrderDetailModel.getOughtAmountYuan()));

        setPayTipText(gradationMoney);

        // If a countdown thread is already running, this only changes the value it counts down
        // from.
        remainingSeconds = vstOrderDetailModel.getSeconds();
        startCountdown();

        showPaymentChannels(vstOrderDetailModel);
    }

    /**
     * The cap shown here is display only; choosePayMethod checks input against the model's waiting
     * amount, which for pre-sell orders can differ from GradationCalculator's amount.
     */
    private void setPayTipText(String gradationMoney) {
        String strMoney = ("本次支付不超过" + gradationMoney + "元").trim();
        topView.getPayTipView().setText(strMoney);
    }

    /**
     * Shows the starting value at once; the background loop then decrements, sleeps one second and
     * posts the new value with obj "second", which the handler passes to showWaitTime. The loop
     * ends when the value drops below zero, the activity is destroyed, or the wait-time view is
     * null. An interrupted sleep skips that tick's message, but the decrement has already happened
     * and the loop goes on.
     */
    private void startCountdown() {
        timeOrderView.getWaitTimeView().setText(PayRouter.formatWaitTime(remainingSeconds));
        Runnable timesRunnable = new Runnable() {
            @Override
            public void run() {
                while (remainingSeconds >= 0 && !destroyed && timeOrderView.getWaitTimeView() != null) {

                    remainingSeconds--;
                    try {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.arg1 = remainingSeconds;
                        msg.obj = "second";
                        handler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        if (timerThread == null) {
            timerThread = new Thread(timesRunnable);
            timerThread.start();
        }
    }

    /***************************************** 以下为支付方式模块 **************************************************************/
    private void showPaymentChannels(RopBaseOrderResponse vstOrderDetailModel) {
        // 支付方式
        if (vstOrderDetailModel.getPaymentChannels() != null
                && vstOrderDetailModel.getPaymentChannels().size() > 0) {

            paymentChannelView.setVisibility(View.VISIBLE);
            paymentChannelView.initChannels();
            int channelSize = vstOrderDetailModel.getPaymentChannels().size();
            PaymentChannelsView channelsView = new PaymentChannelsView(this, channelSize, paymentChannelView, false);

            // Removes rows from an earlier render so a reload does not duplicate them.
            paymentChannelView.removeAllViews();

            RopOrderMobilePayment mobilePayment;
            for (int i = 0; i < channelSize; i++) {
                mobilePayment = vstOrderDetailModel.getPaymentChannels().get(i);
                if (mobilePayment != null) {
                    if ("ALIPAY_APP".equals(mobilePayment.getPaymentCode())) {
                        paymentChannelView.alipayUrl = mobilePayment.getPaymentUrl();

                        channelsView.addChannel(inflater, mobilePayment, R.drawable.comm_app_payicon, i, new PayMethodClickListener(vstOrderDetailModel, 1), null);
                    } else if ("UPOMP1_5".equals(mobilePayment.getPaymentCode())) {
                        paymentChannelView.unionPayUrl = mobilePayment.getPaymentUrl();
                        channelsView.addChannel(inflater, mobilePayment, R.drawable.comm_union_payicon, i, new PayMethodClickListener(vstOrderDetailModel, 4), null);
                    } else if ("WEIXIN_APP".equals(mobilePayment.getPaymentCode())) {
                        paymentChannelView.weiXinUrl = mobilePayment.getPaymentUrl();
                        channelsView.addChannel(inflater, mobilePayment, R.drawable.comm_weixin_payicon, i, new PayMethodClickListener(vstOrderDetailModel, 6), null);
                    }
                }
            }
        } else {
            paymentChannelView.setVisibility(View.GONE);
            paymentChannelView.selectedPayType = -1;
        }
    }

    /**
     * 选择支付方式
     */
    private class PayMethodClickListener implements View.OnClickListener {

        private RopBaseOrderResponse orderResponse;
        private int payType;

        PayMethodClickListener(RopBaseOrderResponse mVstOrderDetailModel, int mState) {
            orderResponse = mVstOrderDetailModel;
            payType = mState;
        }

        @Override
        public void onClick(View v) {
            switch (payType) {
                case 1:
                    choosePayMethod(1, v, orderResponse);
                    break;
                case 4:
                    choosePayMethod(4, v, orderResponse);
                    break;
                case 6:
                    choosePayMethod(6, v, orderResponse);
                    break;
                default:
                    break;
            }
        }
    }

    private void choosePayMethod(int mState, View mView, RopBaseOrderResponse mVstOrderDetailModel) {
        // The amount is read fresh on each tap and stored even when the checks below reject it;
        // only a positive value no larger than the remaining yuan reaches doPay.
        inputMoney = topView.getMoneyInput().getText().toString().trim();
        LogUtil.debug("choosePayMethod lastInputMoney:" + inputMoney);

        if (!StringUtils.isEmpty(inputMoney)) {
            // Text with a dot is compared as a double, other text as a long. For example, "12.5"
            // against 20 remaining passes, and "30" against 20 is rejected. Text that does not
            // parse as a number shows the input prompt.
            try {
            if (inputMoney.contains(".")) {
                double doubleMoney = Double.parseDouble(inputMoney);
                LogUtil.debug("contains doubleMoney:" + doubleMoney);
                if (doubleMoney <= 0) {
                    PayToastUtil.show(this, "支付金额不能为0");
                } else if (doubleMoney > mVstOrderDetailModel.getWaitPayAmoutYuan()) {
                    PayToastUtil.show(this, "支付金额不能超出剩余金额");
                } else {
                    doPay(mState, mView, mVstOrderDetailModel);
                }
            } else {
                long longMoney = Long.parseLong(inputMoney);
                LogUtil.debug("longMoney:" + longMoney);
                if (longMoney <= 0) {
                    PayToastUtil.show(this, "支付金额不能为0");
                } else if (longMoney > mVstOrderDetailModel.getWaitPayAmoutYuan()) {
                    PayToastUtil.show(this, "支付金额不能超出剩余金额");
                } else {
                    doPay(mState, mView, mVstOrderDetailModel);
                }
            }
            } catch (NumberFormatException e) {
                PayToastUtil.show(this, "请输入本次支付金额");
            }
        } else {
            PayToastUtil.show(this, "请输入本次支付金额");
        }
    }

    private void doPay(int mState, View mView, RopBaseOrderResponse mVstOrderDetailModel) {
        // payByChannel branches on paymentChannelView.selectedPayType, so the tapped channel is
        // handed to the view first.
        paymentChannelView.choosePayChannel(this, mState, mView, mVstOrderDetailModel);

        payByChannel();
    }

    private void payByChannel() {
        // Expiry is detected from the label text rather than from remainingSeconds; an expired
        // order is routed away the same way as in showWaitTime, and no request is made.
        if (timeOrderView.getWaitTimeView() != null && timeOrderView.getWaitTimeView().getText().toString().trim().equals("00:00")) {
            if (fromLvmmFragment) {
                PayRouter.returnToLvmmFragment(this);
            } else {
                PayRouter.routeToOrderDetail(orderResponse, mainOrderItem, productId, this, fromWhere);
            }

            return;
        }

        // Alipay sends the saved access and refresh tokens only when a refresh token is stored.
        // Alipay does not set hasRaisedToPay; its reload comes from handleAliPayResult instead.
        if (paymentChannelView.selectedPayType == 1) {
            dialogShow(true);

            String aliPayAccessToken = SharedPrefsUtil.getString(this, "alipayAccessToken");
            String aliPayRefreshToken = SharedPrefsUtil.getString(this, "alipayRefreshToken");

            HttpRequestParams params = new HttpRequestParams();
            if (!StringUtils.isEmpty(aliPayRefreshToken)) {
                params.addParam("alipayAccessToken", aliPayAccessToken);
                params.addParam("refreshToken", aliPayRefreshToken);
            }

            ((GradationPresenter) mPresenter).payByAliPay(paymentChannelView.alipayUrl + inputMoney, params);
        } else {
            // Set before the branch, so it is also set when type 6 makes no request or the type is
            // -1.
            hasRaisedToPay = true;

            if (paymentChannelView.selectedPayType == 4) {
                dialogShow(true);
                ((GradationPresenter) mPresenter).payByUnionPay(paymentChannelView.unionPayUrl + inputMoney);
            } else if (paymentChannelView.selectedPayType == 6) {
                // The WeChat request and its dialog happen only when checkPayChannelInstalled
                // returns false.
                boolean bool = PayChannelUtils.checkPayChannelInstalled(this, paymentChannelView.selectedPayType);
                if (!bool) {
                    dialogShow(true);
                    ((GradationPresenter) mPresenter).payByWeiXin(paymentChannelView.weiXinUrl + inputMoney);
                }
            }
        }
    }

    @Override
    public void onAliPayResponse(String response, int mType) {
        LogUtil.debug("VstPayGradationActivity...dealAliPayApp()...response:" + response);

        if (response.contains("code")) {
            dialogDismiss();

            BaseModel model = JsonUtil.fromJson(response, BaseModel.class);
            if (null != model) {
                handleErrorCode(model.getMessage(), model.getCode());
            }
        } else {
            goAliPayApp2(response);
        }
    }

    @Override
    public void onUnionPayResponse(String response, int mType) {
        dialogDismiss();
        UnionPayModel payModel = JsonUtil.fromJson(response, UnionPayModel.class);

        if (payModel != null && payModel.getCode() == 1 && payModel.getData() != null) {
            UnionPayModel.UnionPaySuccess paySuccess = payModel.getData();
            if ("true".equals(paySuccess.success)
                    && !StringUtils.isEmpty(paySuccess.tn)) {
                goUnionPay(paySuccess.tn);
            } else {
                PayToastUtil.showServerMessage(this, payModel.getMessage());
                resetPaymentChannels();
            }
        } else if (payModel != null) {
            handleErrorCode(payModel.getMessage(), payModel.getCode());
        }
    }


    @Override
    public void onWeiXinPayResponse(String response, int mType) {
        LogUtil.debug("dealWeiXinPay()...response:" + response);

        if (response.contains("message")) {
            dialogDismiss();

            BaseModel model = JsonUtil.fromJson(response, BaseModel.class);
            if (null != model) {
                handleErrorCode(model.getMessage(), model.getCode());
            }
        } else {
            WeiXinPayInfoModel weiXinModel = JsonUtil.fromJson(response, WeiXinPayInfoModel.class);
            PayRouter.routeToWeiXinPay(this, weiXinModel, orderId, fromWhere, true, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
            dialogDismiss();
        }
    }

    /**
     * The server message is always shown first. -10001 routes to the gradation pay route with the
     * current ids; -10000 and every other code reset the channel view.
     */
    private void handleErrorCode(String mMessage, int mCode) {
        PayToastUtil.showServerMessage(this, mMessage);

        if (-10000 == mCode) {
            resetPaymentChannels();
        } else if (-10001 == mCode) {

            PayRouter.routeToGradationPay(this, fromWhere, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
        } else {
            resetPaymentChannels();
        }
    }

    private void resetPaymentChannels() {
        paymentChannelView.reset();
    }

    /**
     * 去阿里支付服务
     */
    private void goAliPayApp2(final String aliPayMessage) {
        LogUtil.debug("goAliPayApp() aliPayMessage:" + aliPayMessage);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask aliPayTask = new PayTask(VstPayGradationActivity.this);
                String result = aliPayTask.pay(aliPayMessage, true);

                LogUtil.info("goAliPayApp() payRunnable result:" + result);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

        if (!AppUtils.isAppInstalled(VstPayGradationActivity.this, "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onStartExternalPay(VstPayGradationActivity.this);
        }

        dialogDismiss();
    }

    private void goUnionPay(String tnStr) {
        LogUtil.debug("goUnionPay tnStr:" + tnStr);
        try {
            // Set before the SDK call so onActivityResult accepts the result; it stays true if the
            // call fails.
            unionPayStarted = true;
            // The mode string is passed to UPPayAssistEx.startPay unchanged.
            String mode = "00";
            UPPayAssistEx.startPay(this, null, null, tnStr, mode);
            WebViewPayHelper.onStartExternalPay(VstPayGradationActivity.this);
        } catch (UnsatisfiedLinkError e2) {
            PayToastUtil.showUnionPayUnavailable(this);
        } catch (ExceptionInInitializerError e3) {
            PayToastUtil.showUnionPayUnavailable(this);
        } catch (NoClassDefFoundError e4) {
            PayToastUtil.showUnionPayUnavailable(this);
        } catch (Exception e5) {
            PayToastUtil.showUnionPayUnavailable(this);
        }
    }

    /**
     * Holds the activity only weakly so queued timer or payment messages do not keep it alive;
     * messages for a collected or finishing activity are dropped. The countdown check on obj and
     * the Alipay check on what are independent, so one message could satisfy both.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<VstPayGradationActivity> activityRef;

        private ActivityHandler(VstPayGradationActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            VstPayGradationActivity mActivity = activityRef.get();
            if (null == mActivity || mActivity.isFinishing()) {
                return;
            }

            // 倒计时
            if (msg.obj.equals("second")) {
                mActivity.showWaitTime(msg.arg1);
            }

            switch (msg.what) {
                case SDK_PAY_FLAG:
                    mActivity.handleAliPayResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The what value for Alipay result messages; countdown messages leave what at its default 0,
     * so they never reach the Alipay branch.
     */
    private static final int SDK_PAY_FLAG = 10;

}
