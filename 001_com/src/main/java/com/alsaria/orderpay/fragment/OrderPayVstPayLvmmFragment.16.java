package com.alsaria.orderpay.fragment;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.MiniProgramPayModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.model.BasePayOrderModel;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.util.MiniProgramPayUtils;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.CodeDialog;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.LvShellsDiscountDialog;
import com.alsaria.orderpay.view.MessageDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {

    private RelativeLayout lvmmpay_layout;
    private LinearLayout pay_check_layout;
    // 其它支付方式
    private LinearLayout more_payment_layout;

    private CodeDialog codedialog;

    private RopBaseOrderResponse vstOrderDetailModel;

    private List<RopPromotionInfo> mPromotionInfo, mPromotionInfoAndroidPay;
    private int payStateFlag = 0;
    private boolean isExit = false;

    /**
     * 先游后付
     */
    private boolean hasRaisedToPay = false;
    private String fromWhere = "";
    /**
     * 存储银行卡号
     */
    private String inputBankCard = "";
    /**
     * 存储连连支付银行卡号
     */
    private String lianlianInputBankCard = "";

    private String vstOrderId = "";
    private String vstOrderMainId = "";
    private String queryTypes = "";

    private View mLayoutView;


    // 是否点击了先游后付
    private boolean isClickCtsPay = false;

    private static class FragmentHandler extends Handler {
        private final WeakReference<OrderPayVstPayLvmmFragment> fragmentRef;

        private FragmentHandler(OrderPayVstPayLvmmFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPayVstPayLvmmFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isExit) {
                return;
            }
            if ("seconds".equals(msg.obj)) {
                fragment.handlerMsgOne(msg.arg1);
            }

            if ("windControlSecond".equals(msg.obj)) {
                fragment.handlerWindControl(msg.arg1);

            }
            if (msg.what == 10) {
                fragment.handlerMsgAliPay((String) msg.obj);
            }
            if (msg.what == 1) {
                String str = (String) msg.obj;
                fragment.handlerMsgBank(str);
            }
            if (msg.what == 305) {
                fragment.upQuerySEPay("", 0);
            }
        }
    }

    private class CodeCountDownTimer extends CountDownTimer {
        CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            codedialog.getCodeView().setClickable(true);
            codedialog.getCodeView().setPressed(false);
            codedialog.getCodeView().setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String text = "" + Long.toString(millisUntilFinished / 1000L) + ")";
            codedialog.getCodeView().setText(text);
            codedialog.getCodeView().setClickable(false);
            codedialog.getCodeView().setPressed(true);
        }

    }

    @NBSInstrumented
    private class MorePaymentClickListener implements View.OnClickListener {
        private int payType;
        private String payParam;

        MorePaymentClickListener(int payType, String payParam) {
            this.payType = payType;
            this.payParam = payParam;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            DisplayUtils.hideSoftInput(getActivity());
            SharedPrefsUtil.putBoolean(getActivity(), "oneclick", true);
            AliPayResultUtil.updateLayout(pay_check_layout, DisplayUtils.dpToPx(4));
            more_payment_layout.setVisibility(View.GONE);
            publicShowPayment(payType, payParam, false, null);
            LogUtil.log("PayToAlsaRiaFragment MorePaymentListener()...payStateFlag:" + payStateFlag);
            if (payStateFlag == 24) {
                mPromotionInfo = mPromotionInfoAndroidPay;
            }
            standByMoney(mPromotionInfo, null, false, null, 0, null);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 支付方式点击响应
     */
    @NBSInstrumented
    private class PayMethodClickListener implements View.OnClickListener {
        private int payType;
        private List<RopPromotionInfo> promotionInfos;
        private double amount;
        private String payParam;

        PayMethodClickListener(int payType, List<RopPromotionInfo> promotionInfos, double amount, String payParam) {
            this.payType = payType;
            this.promotionInfos = promotionInfos;
            this.amount = amount;
            this.payParam = payParam;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (payType) {
                case 1:
                    choosePayMethod(1, v, promotionInfos, amount, payParam);
                    break;
                case 2:
                    choosePayMethod(2, v, promotionInfos, amount, payParam);
                    break;
                case 3:
                    choosePayMethod(3, v, promotionInfos, amount, payParam);
                    break;
                case 4:
                    choosePayMethod(4, v, promotionInfos, amount, payParam);

                    break;
                case 5:
                    choosePayMethod(5, v, promotionInfos, amount, payParam);
                    break;
                case 6:
                    choosePayMethod(6, v, promotionInfos, amount, payParam);
                    break;
                case 9:
                    choosePayMethod(9, v, promotionInfos, amount, payParam);
                    break;
                case 10:
                    choosePayMethod(10, v, promotionInfos, amount, payParam);

                    break;
                case 11:
                    choosePayMethod(11, v, promotionInfos, amount, payParam);
                    break;
                case 12:
                    choosePayMethod(12, v, promotionInfos, amount, payParam);
                    break;
                case 13:
                    choosePayMethod(13, v, promotionInfos, amount, payParam);
                    break;
                case 14:
                    choosePayMethod(14, v, promotionInfos, amount, payParam);
                    break;
                case 15:
                    choosePayMethod(15, v, promotionInfos, amount, payParam);
                    break;
                case 16:
                    // 需先校验才可选择
                    if (OrderPayUtil.canPay(getActivity(), amount)) {
                        choosePayMethod(16, v, promotionInfos, amount, payParam);
                    }
                    break;
                case 17:
                    choosePayMethod(17, v, promotionInfos, amount, payParam);
                    break;
                case 18:
                    choosePayMethod(18, v, promotionInfos, amount, payParam);
                    break;
                case 19:
                    choosePayMethod(19, v, promotionInfos, amount, payParam);
                    break;
                case 20:
                    choosePayMethod(20, v, promotionInfos, amount, payParam);
                    break;
                case 21:
                    choosePayMethod(21, v, promotionInfos, amount, payParam);
                    break;
                case 23:
                    choosePayMethod(23, v, promotionInfos, amount, payParam);
                    break;
                case 24:
                    choosePayMethod(24, v, promotionInfos, amount, payParam);
                    break;
                case 25:
                    choosePayMethod(25, v, promotionInfos, amount, payParam);
                    break;
                case 26:
                    choosePayMethod(26, v, promotionInfos, amount, payParam);
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private class BankCardTextWatcher implements TextWatcher {
        private EditText editText;

        private int inputType = 0;

        BankCardTextWatcher(EditText editText, int inputType) {
            this.editText = editText;
            this.inputType = inputType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (inputType == 0) {
                inputBankCard = editText.getText().toString().trim();
                if (TextUtils.isEmpty(inputBankCard)) {
                    SharedPrefsUtil.putString(getActivity(), "SAVEBBCINPUTCARD", "");
                }

            } else if (inputType == 1) {
                lianlianInputBankCard = editText.getText().toString().trim();
                if (TextUtils.isEmpty(lianlianInputBankCard)) {
                    SharedPrefsUtil.putString(getActivity(),
                            "SAVELIANLIANINPUTCARD", "");
                }
            }
        }

    }

    private class SwipeVisibilityListener implements SwipeLinearLayout.OnSwipeListener {
        private TextView targetView;

        SwipeVisibilityListener(TextView targetView) {
            this.targetView = targetView;
        }

        @Override
        public void onSwipe(boolean gone) {
            if (gone) {

                targetView
                        .setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.gone_anim));
                targetView.setVisibility(View.INVISIBLE);

            } else {
                targetView
                        .setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.visi_anim));
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener {
        private String descText;

        PayDescClickListener(String descText) {
            this.descText = descText;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).showAt(mLayoutView, 1, descText);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @NBSInstrumented
    private class BankCardReplaceListener implements View.OnClickListener {
        private EditText editText;
        private RelativeLayout layout;
        private SwipeLinearLayout swipeLayout;
        private int viewType = 0;

        BankCardReplaceListener(EditText editText, RelativeLayout layout,
                                SwipeLinearLayout swipeLayout, int viewType) {
            this.editText = editText;
            this.layout = layout;
            this.swipeLayout = swipeLayout;
            this.viewType = viewType;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            editText.setVisibility(View.VISIBLE);
            swipeLayout.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
            if (viewType == 0) {
                inputBankCard = "";
                SharedPrefsUtil.putString(getActivity(), "ISREPLACECLICK", "YES");

            } else if (viewType == 1) {
                lianlianInputBankCard = "";
                OrderPayUtil.clearInput(editText);
                SharedPrefsUtil.putString(getActivity(),
                        "ISREPLACECLICK_LIAN", "YES");

            }
            OrderPayUtil.showSoftInput(getActivity(), editText);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            wapPayPackaging(payUrl, "", "");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    @Override
    public void mDialogDismiss() {
        dialogDismiss();
    }

    @Override
    public void paymentUrlResponse(String response, int paymentRouteCode) {
        switch (paymentRouteCode) {
            case 4:
                weiXinMiniProgramResponse(response);
                break;
            case 3:
                aliPayResponse(response, 1);
                break;
            default:
                unionResponse(response, paymentRouteCode);
                break;
        }

    }

    @Override
    public void basePaySuccess(int paymentRouteCode, String complete) {
        if (paymentRouteCode == 0) {
            basePayResponse(complete, 0);
        } else if (paymentRouteCode == 1) {
            lvShellsPaySuccess(complete);
        } else if (paymentRouteCode == 2) {
            basePayResponse(complete, 2);
        }
    }

    @Override
    public void basePayFail(int code, String msg) {
        dialogDismiss();
        com.alsaria.android.pay.pbc.utils.ToastUtil.show(getActivity(), msg);
    }

    @Override
    public void aliPayPaymentUrlResponse(String response) {
        aliPayResponse(response, 0);
    }

    private void aliPayResponse(String response, int paymentRouteCode) {
        BaseModel baseModel = JsonUtil.parse(response, BaseModel.class);
        if (baseModel != null) {
            dialogDismiss();
            windCancelPaid(baseModel.getCode(), baseModel.getMessage());
        } else {
            if (0 == paymentRouteCode) {
                requestFinishAppPay(response);
            } else if (1 == paymentRouteCode) {
                requestFinishedLianLian(response);
            }
        }
    }

    /**
     * 风控,已取消支付
     */
    private void windCancelPaid(int code, String msg) {
        if (-10 == code) {
            new ConfirmDialog(getActivity(), msg).show();
        } else {
            // 提示风控阻止提示文字
            com.alsaria.android.pay.pbc.utils.ToastUtil.show(getActivity(), msg);

            if (-10000 == code) {
                orderPaidCancelled(0);
            } else if (-10001 == code) {
                orderPaidCancelled(1);
            }
        }
    }

    /**
     * 判断订单是否已支付或风控
     */
    private boolean orderPayStatus(String response) {
        dialogDismiss();
        BaseModel baseModel = JsonUtil.parse(response, BaseModel.class);
        if (baseModel != null && !TextUtils.isEmpty(baseModel.getMessage())) {
            windCancelPaid(baseModel.getCode(), baseModel.getMessage());
            return true;
        } else {
            return false;
        }
    }

    private void basePayResponse(String response, int paymentRouteCode) {
        if (orderPayStatus(response)) {
            return;
        }
        BasePayOrderModel basePayOrderModel = JsonUtil.parse(response, BasePayOrderModel.class);

        if (basePayOrderModel != null && 1 == basePayOrderModel.getCode() && basePayOrderModel.getData() != null) {
            if (basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            } else {
                String result = basePayOrderModel.getData().result;
                if (paymentRouteCode == 0) {
                    WeiXinPayInfoModel weiXiPayModel = JsonUtil.parse(result, WeiXinPayInfoModel.class);
                    if (weiXiPayModel != null) {
                        OrderPayUtil.startWeiXinPay(getActivity(), weiXiPayModel, vstOrderId, fromWhere, false,
                                vstOrderMainId, queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl());
                    }

                } else if (paymentRouteCode == 2) {
                    requestFinishAppPay(result);
                }
            }

        } else if (basePayOrderModel != null) {
            String msg = "";
            if (!TextUtils.isEmpty(basePayOrderModel.getMessage())) {
                msg = basePayOrderModel.getMessage();
            } else {
                msg = basePayOrderModel.getErrorMessage();
            }
            basePayFail(0, msg);
        }
    }

    private void weiXinMiniProgramResponse(String response) {
        if (orderPayStatus(response)) {
            return;
        }
        MiniProgramPayModel miniProgramPayModel = JsonUtil.parse(response, MiniProgramPayModel.class);
        if (miniProgramPayModel != null) {
            MiniProgramPayUtils.startPay(getActivity(), miniProgramPayModel);
        }
    }

    private void unionResponse(String response, int paymentRouteCode) {
        UnionPayModel unionPayModel = JsonUtil.parse(response, UnionPayModel.class);
        dialogDismiss();
        if (unionPayModel != null && 1 == unionPayModel.getCode() && unionPayModel.getData() != null) {

            UnionPayModel.UnionPaySuccess unionPaySuccess = unionPayModel.getData();
            if ("true".equals(unionPaySuccess.success)
                    && !StringUtils.isEmpty(unionPaySuccess.tn)) {
                requestFinishUnionPay(unionPaySuccess.tn, paymentRouteCode);
            } else {
                com.alsaria.android.pay.pbc.utils.ToastUtil.show(getActivity(), unionPayModel.getMessage());
            }
        } else if (unionPayModel != null) {
            windCancelPaid(unionPayModel.getCode(), unionPayModel.getMessage());
        }
    }


    @Override
    public void getCtsPayUrl(String url, String msg, int code) {
        dialogDismiss();
        if (code == 0) {
            isClickCtsPay = true;
            hasRaisedToPay = true;
            wapPayPackaging(url, "", "");
        } else {
            com.alsaria.android.pay.pbc.utils.ToastUtil.show(getActivity(), msg);
        }
    }


    /**
     * 先游后付不可用时的提示弹框
     */
    private void useCtsPayDialog() {
        final MessageDialog dialog = new MessageDialog(getActivity(), "",
                "\u5f53\u524d\u8d26\u6237\u6682\u4e0d\u80fd\u4f7f\u7528\u5148\u6e38\u540e\u4ed8\uff0c\u8bf7\u8bd5\u8bd5\u5176\u4ed6\u4ed8\u6b3e\u65b9\u5f0f",
                new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (lvmmpay_layout.getVisibility() != View.VISIBLE) {
                    showPayChannelView(lvmmpay_layout);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelText("");
        dialog.setConfirmText("\u5176\u4ed6\u4ed8\u6b3e\u65b9\u5f0f");
        dialog.show();
    }

    // 驴贝抵扣的弹框
    private void lvShellsDiscounts(double amount, double lvShellsAmount) {
        LvShellsDiscountDialog dialog = new LvShellsDiscountDialog(getActivity(), amount, lvShellsAmount, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                lvShellsChoiceClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.orderpay_lvshells_discouunts_dialog;
            }
        };
        dialog.show();
    }


    private String pay2LvmmTv() {
        if (vstOrderDetailModel.isPayToAlsaria() && "PREPAID".equals(vstOrderDetailModel.getPaymentTarget()) &&
                "".equals(vstOrderDetailModel.getZhPaymentTarget())) {
            return "";
        }
        return vstOrderDetailModel.getZhPaymentTarget();

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
    }
}
