/*
 * Runs a payment screen for one order. When the base class asks for a presenter, the arguments
 * Bundle is read into fields and PayRouter.initPay is handed the order, so arguments must be set
 * beforehand. initView binds the child views; onActivityCreated then starts a two-hour countdown
 * whose background thread lowers remainingSeconds once a second and posts each value through
 * CountdownHandler. There the value is shown, and once it drops below zero the confirm view
 * switches to its second background and PayRouter.onPayTimeout is called. The destroyed flag, set
 * in onDestroy, stops both thread and handler.
 */
package com.alsaria.orderpay.orderpayment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.orderpayment.contract.OrderPaymentContract;
import com.alsaria.orderpay.orderpayment.presenter.OrderPaymentPresenter;
import com.alsaria.orderpay.orderpayment.view.PaymentBonusDepositCardView;
import com.alsaria.orderpay.orderpayment.view.PaymentConfirmView;
import com.alsaria.orderpay.orderpayment.view.PaymentMethodsView;
import com.alsaria.orderpay.orderpayment.view.PaymentRemainingTimeView;
import com.alsaria.orderpay.orderpayment.view.PaymentShrinkView;
import com.alsaria.orderpay.orderpayment.view.PaymentUnfoldedView;
import com.alsaria.orderpay.util.PayRouter;

import java.lang.ref.WeakReference;

public class OrderPaymentFragment extends BaseMvpFragment implements OrderPaymentContract.OrderPaymentView {
    private ActionBarView actionBar = null;
    private RopBaseOrderResponse orderResponse = null;
    private RopOrderItemBaseVo orderItem = null;
    /**
     * Only one countdown thread is ever started per fragment; see showRemainingTime.
     */
    private Thread timerThread = null;
    /**
     * Shared by the caller of showRemainingTime and the countdown thread, which lowers it by one
     * per loop; each posted tick carries a copy in arg1.
     */
    private int remainingSeconds = 0;
    /**
     * A Handler built with no arguments binds to the looper of the thread constructing the
     * fragment; the countdown thread posts its ticks here so view updates happen on that thread.
     */
    protected Handler handler = new CountdownHandler(this);

    /**
     * Set by onDestroy; the countdown loop checks it before each tick and CountdownHandler drops
     * messages once it is true.
     */
    private boolean destroyed = false;
    private int scratchValue = 0;
    /**
     * 0 means no state yet, in which case initOrderPayParams loads the stored "pay_state" value.
     */
    private int payStateFlag = 0;
    private String productId = "";
    private String fromWhere = "";      //订单来源
    private String orderId = "";
    private String orderMainId = "";
    private String queryType = "";

    private PaymentConfirmView confirmView;
    private PaymentRemainingTimeView remainingTimeView;
    private PaymentShrinkView shrinkView;
    private PaymentUnfoldedView unfoldedView;
    private PaymentBonusDepositCardView bonusDepositCardView;
    private PaymentMethodsView methodsView;
    private PaymentConfirmView methodsConfirmView;

    /**
     * Delegates to initPresenter, so argument parsing and PayRouter setup happen whenever the base
     * class creates the presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * 初始化参数
     */
    private void initOrderPayParams() {
        // getArguments returns null when no arguments were set, and the first getString would then
        // throw.
        Bundle bundle = getArguments();
        fromWhere = bundle.getString("from");
        //订单ID
        orderId = bundle.getString("orderId");
        //主订单ID
        orderMainId = bundle.getString("orderMainId");
        //产品ID
        productId = bundle.getString("productId");
        queryType = bundle.getString("queryType");
        // Must hold a RopBaseOrderResponse under "bookOrderDetailItem"; it is dereferenced at the
        // end of this method, so a missing entry throws there.
        orderResponse = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
        LogUtil.log("OrderPaymentFragment initOrderPayParams()...fromWhere:" + fromWhere
                + ",mPayStateFlag:" + payStateFlag + ",vstOrderMainId:" + orderMainId + ",queryTypes:" + queryType + ",productId:" + productId);

        if (payStateFlag == 0) {
            payStateFlag = SharedPrefsUtil.getInt(getActivity(), "pay_state");
            LogUtil.log("OrderPaymentFragment initOrderPayParams()...last mPayStateFlag:" + payStateFlag);
        }

        orderItem = orderResponse.getMainClientOrderItemBaseVo();
    }

    @Override
    public int getLayoutId() {
        LogUtil.log("OrderPaymentFragment...getLayoutId()...");
        return R.layout.payment_layout;
    }

    /**
     * Dereferences confirmView and shrinkView, so initView must already have bound them.
     */
    @Override
    public void setListener() {
        LogUtil.log("OrderPaymentFragment...setListener()...");
        confirmView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        confirmView.gradedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        shrinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Each cast needs payment_layout to declare that id with the matching view class, otherwise
     * the cast fails.
     */
    @Override
    protected void initView(View view) {
        LogUtil.log("OrderPaymentFragment...initView()...");
        confirmView = (PaymentConfirmView) findView(view, R.id.paymentConfirmView);
        remainingTimeView = (PaymentRemainingTimeView) findView(view, R.id.paymentRemainingTimeView);
        shrinkView = (PaymentShrinkView) findView(view, R.id.paymentShrinkView);
        unfoldedView = (PaymentUnfoldedView) findView(view, R.id.paymentUnfoldedView);
        bonusDepositCardView = (PaymentBonusDepositCardView) findView(view, R.id.paymentBonusDepositCardView);
        methodsView = (PaymentMethodsView) findView(view, R.id.paymentMethodsView);
        methodsConfirmView = (PaymentConfirmView) findView(view, R.id.paymentMethodsConfirmView);
    }

    /**
     * Parses the arguments before PayRouter.initPay because that call takes orderResponse, which
     * only initOrderPayParams fills in.
     */
    public OrderPaymentPresenter initPresenter() {
        LogUtil.log("OrderPaymentFragment...initPresenter()...");
        initOrderPayParams();
        PayRouter.initPay(getActivity(), orderResponse, true, false, false, false, false, "", false);
        return new OrderPaymentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.log("OrderPaymentFragment...onCreate()...");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.log("OrderPaymentFragment...onViewCreated()...");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.log("OrderPaymentFragment...onActivityCreated()...");
        // 7200 seconds is two hours, first shown as 02:00:00.
        showRemainingTime(7200);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("OrderPaymentFragment...onResume()...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log("OrderPaymentFragment...onActivityResult()...");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.log("OrderPaymentFragment...onPause()...");
    }

    @Override
    public void onDestroy() {
        // Set before anything else so the countdown thread stops after its current sleep and ticks
        // already queued are ignored.
        destroyed = true;
        super.onDestroy();
        LogUtil.log("OrderPaymentFragment...onDestroy()...");
    }

    /**
     * Shows the start value at once, then starts the ticking thread; needs remainingTimeView
     * bound. Example: 7200 is displayed, a second later the thread posts 7199, and so on.
     */
    public void showRemainingTime(int mRemainingSecond) {
        LogUtil.log("OrderPaymentFragment...showRemainingTime()...mRemainingSecond:" + mRemainingSecond);
        remainingSeconds = mRemainingSecond;
        remainingTimeView.setRemainingSeconds(remainingSeconds);
        Runnable TimesRunnable = new Runnable() {
            public void run() {
                // The check runs before the decrement, so the last tick posted is -1: at 0 the
                // loop lowers it to -1, posts it, then exits, and handleMsgTime treats -1 as the
                // timeout.
                while (remainingSeconds >= 0 && !destroyed) {
                    if (remainingTimeView == null) {
                        break;
                    }
                    remainingSeconds--;
                    try {
                        Thread.sleep(1000);
                        Message msg = new Message();
                        msg.arg1 = remainingSeconds;
                        msg.obj = "seconds";
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Only the first call starts a thread; later calls just reset remainingSeconds, which a
        // running thread continues from.
        if (timerThread == null) {
            timerThread = new Thread(TimesRunnable);
            timerThread.start();
        }
    }

    /**
     * 功能：设置是否可支付
     */
    public void setPayable(boolean canToPay) {
        if (canToPay) {
            confirmView.setStatusBackground(0);
        } else {
            confirmView.setStatusBackground(1);
        }
    }

    /**
     * 功能：订单支付倒计时
     */
    private void handleMsgTime(int msgTime) {
        // Runs on the handler's thread for each tick, so every view change here happens there; a
        // msgTime of -1 is the countdown's last tick.
        LogUtil.log("OrderPaymentFragment...handlerMsgTime()...msgTime:" + msgTime);
        remainingTimeView.setRemainingSeconds(msgTime);
        // Fires once per countdown thread, since the thread posts -1 and then stops.
        if (msgTime < 0) {
            //倒计时结束
            setPayable(false);
            PayRouter.onPayTimeout(orderResponse, orderItem, productId, getActivity(), fromWhere);
        }
    }

    /**
     * Static with a weak reference, so queued ticks do not keep a finished fragment alive.
     */
    private static class CountdownHandler extends Handler {
        private final WeakReference<OrderPaymentFragment> fragmentRef;

        private CountdownHandler(OrderPaymentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPaymentFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.destroyed) {
                return;
            }
            // msg.obj must be non-null; the countdown thread always sets it to "seconds".
            if (msg.obj.equals("seconds")) {
                fragment.handleMsgTime(msg.arg1);
            }
        }
    }
}
