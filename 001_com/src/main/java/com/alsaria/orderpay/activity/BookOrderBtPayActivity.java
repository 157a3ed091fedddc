/*
 * Runs the instalment credit payment screen for one order. initParams reads order ids and item
 * lists from the launch bundle, a BtPayPresenter loads the payment detail and answers through the
 * BtPayView callbacks, and bindDetail fills in the amounts, balance, phone number and instalment
 * options. The user picks an option, which sets the shared periods field, asks for an SMS code,
 * which starts the resend countdown, and then submits the code with that period count to the pay
 * URL from the loaded detail. The detail has to be loaded before submitting, because the pay URL,
 * phone number and default period all come from it. The traveler-info callbacks can block
 * submission until the completion screen returns OK.
 */
package com.alsaria.orderpay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.business.route.RouteHelper;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBtPayResponseBean;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.contract.BtPayView;
import com.alsaria.orderpay.presenter.BtPayPresenter;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.model.BtPayResponseBean;
import com.alsaria.orderpay.model.RopBtPayDetailBean;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.BtPayChannelView;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.ExplainDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BtPayView so the presenter created in loadPayDetail can report loaded detail, load
 * failures and traveler-info state back to this screen.
 */
public class BookOrderBtPayActivity extends LvmmBaseActivity implements BtPayView {

    private LoadingLayout1 loadingLayout;
    private TextView firstAmountText, secondAmountText, totalMoneyText, usedMoneyText, middleText, tipsText, tipsNewText;
    private TextView submitView;
    private TextView phoneText;
    private View middleLine;
    private LinearLayout middleAddLayout;
    private ImageView channelIcon;
    private EditText verCodeEdit;

    private Button getCodeButton;
    /**
     * The most recently loaded detail. It is replaced on every onDetailLoaded, including the
     * reload after traveler info has been completed.
     */
    private RopBtPayDetailBean payDetail;
    private LayoutInflater layoutInflater;

    /**
     * These default to empty, but initParams overwrites them with bundle values, which are null
     * when a key is missing.
     */
    private String orderId = "";
    private String from = "";
    private String orderMainId = "";
    private String queryType = "";
    private View traverLayout;
    private String productId;
    private ImageView selectedIcon = null; //当前选择分期方式的图标
    private ResendCodeTimer resendCodeTimer;
    /**
     * Read from the launch bundle. goBack uses it to choose between jumping to the order list and
     * simply closing this screen.
     */
    private boolean isBtPay = false;
    /**
     * Set only when the loaded detail carries btPayResponse. While it is empty, the get-code
     * button shows a toast instead of requesting a code.
     */
    private String mobileNo = "";
    /**
     * Text for the right-hand action bar button. onLoadFailed clears it, so the button then shows
     * the no-explanation toast.
     */
    private String tip = "";

    private RopBtPayResponseBean btPayResponse = null;          //包含支付需要的参数
    private int periods = 0;        //分期期数

    private String fatherCategoryCode = null;
    private String trafficH5Url = null;

    // 未填写游玩人信息标示位，true: 未填写，false:已填写
    private boolean travelerInfoMissing = false;
    /**
     * initParams replaces these with the bundle's lists, which are null when a key is absent. They
     * are only passed through to the presenter.
     */
    private ArrayList<String> goodsIds = new ArrayList<String>();
    private ArrayList<String> quantities = new ArrayList<String>();
    private ArrayList<String> categoryIds = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = this.getLayoutInflater();
        setContentView(R.layout.bookorder_payto_btpay);
        initParams();
        initActionBar();
        initViews();
        loadPayDetail();

    }

    /**
     * Everything comes from the Bundle stored under the intent extra "bundle". The screen needs at
     * least one of orderId or orderMainId and asks to finish otherwise.
     */
    private void initParams() {
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            this.finish();
            return;
        }
        orderId = bundle.getString("orderId");
        orderMainId = bundle.getString("orderMainId");
        if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderMainId)) {
            this.finish();
            return;
        }
        from = bundle.getString("from");
        isBtPay = bundle.getBoolean("isBtPay", false);
        queryType = bundle.getString("queryType");
        fatherCategoryCode = bundle.getString("FatherCategoryCode");
        trafficH5Url = bundle.getString("Traffic_H5Url");
        LogUtil.d("BtPayActivity..initParams()..orderId:" + orderId + ",from:" + from + ",fromLvmm:" + isBtPay + ",type:" + queryType + ",mainId:" + orderMainId +
                ",fatherCode:" + fatherCategoryCode + ",trafficH5Url:" + trafficH5Url);
        mobileNo = "";

        productId = bundle.getString("pay_product_id");
        goodsIds = bundle.getStringArrayList("pay_goods_id");
        quantities = bundle.getStringArrayList("pay_quantitles");
        categoryIds = bundle.getStringArrayList("pay_category_id");

    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        // The action bar's back arrow follows the same route as the hardware back key.
        actionBarView.getLeftView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goBack();
            }
        });
        actionBarView.getTitleView().setText("小驴白条支付");
        actionBarView.getRightIconView().setVisibility(View.INVISIBLE);
        actionBarView.getRightTextView().setText("说明");
        actionBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(tip)) {
                    new ExplainDialog(BookOrderBtPayActivity.this, tip).show();
                } else {
                    PayUtils.showToast(BookOrderBtPayActivity.this, "暂无说明");
                }
            }
        });


    }

    /**
     * 初始化视图
     */
    private void initViews() {

        loadingLayout = (LoadingLayout1) this.findViewById(R.id.loadingLayout);
        firstAmountText = (TextView) this.findViewById(R.id.btpay_bottom_one);
        secondAmountText = (TextView) this.findViewById(R.id.btpay_bottom_two);
        submitView = (TextView) this.findViewById(R.id.btpay_bottom_summit);
        totalMoneyText = (TextView) this.findViewById(R.id.btpay_title_two_money);
        usedMoneyText = (TextView) this.findViewById(R.id.btpay_title_usedmoney);

        middleText = (TextView) this.findViewById(R.id.btpay_middle_one);
        phoneText = (TextView) this.findViewById(R.id.btpay_show_phone);
        tipsText = (TextView) this.findViewById(R.id.btpay_tips_tv);

        middleLine = this.findViewById(R.id.btpay_middle_line);
        middleAddLayout = (LinearLayout) this.findViewById(R.id.btpay_middle_add);
        getCodeButton = (Button) this.findViewById(R.id.btpay_tv_getcode);
        verCodeEdit = (EditText) this.findViewById(R.id.btpay_edit_vercode);
        // This runs from onCreate before any detail has loaded, when the flag still holds its
        // false default. If it were true, the return would also skip both click listeners and the
        // lookups of traverLayout and tipsNewText below.
        if (travelerInfoMissing) {
            PayUtils.showToast(this, "游玩人信息未填写，请补充游玩人信息后，再重新支付");
            return;
        }
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mobileNo stays empty until a detail with btPayResponse has been bound, so
                // tapping before loading finishes lands here.
                if (StringUtils.isEmpty(mobileNo)) {
                    PayUtils.showToast(BookOrderBtPayActivity.this, "绑定手机号码有问题");
                    return;
                }
                //获取验证码
                sendAuthCode(mobileNo, getPayId());

                // 120000 ms with 1000 ms ticks gives a countdown of about 120 seconds. It starts
                // without waiting for the code request; a failed request ends it early.
                resendCodeTimer = new ResendCodeTimer(120000, 1000);
                resendCodeTimer.start();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed, so input made only of spaces counts as empty and sends
                // nothing.
                String verCode = verCodeEdit.getText().toString().trim();
                if (StringUtils.isEmpty(verCode)) {
                    PayUtils.showToast(BookOrderBtPayActivity.this, "请输入验证码");
                    return;
                }
                submitPayment(verCode);
            }
        });

        traverLayout = this.findViewById(R.id.add_traver_layout);
        tipsNewText = (TextView) this.findViewById(R.id.btpay_tips_new);
    }

    /**
     * Prefers the main order id and falls back to orderId. Loading and the code request use this
     * order, while submitPayment checks orderId first.
     */
    private String getPayId() {
        return !TextUtils.isEmpty(orderMainId) ? orderMainId : orderId;
    }

    private void loadPayDetail() {
        // Each call creates a new presenter with this activity as its view. It runs once at start
        // and again after traveler info is completed.
        new BtPayPresenter(this)
                .loadDetail(loadingLayout, getPayId(), productId, goodsIds, quantities, categoryIds);
    }

    @Override
    public void onDetailLoaded(RopBtPayDetailBean detail) {
        // The detail is stored before bindDetail runs, because bindDetail and submitPayment read
        // this field.
        payDetail = detail;
        hideLoading();
        bindDetail();
    }

    @Override
    public void onLoadFailed(int code, String msg) {
        // A code of 0 with a message shows that message both as a toast and in the loading layout.
        // Any other code shows an error page only when msg is exactly "Error". In every remaining
        // case the loading state is just hidden.
        hideLoading();
        tip = "";
        if (code == 0) {
            if (!TextUtils.isEmpty(msg)) {
                PayUtils.showToast(BookOrderBtPayActivity.this, msg);
                OrderPayUtil.showLoadError(loadingLayout, msg);
            }
        } else {
            if ("Error".equals(msg)) {
                OrderPayUtil.showLoadError(loadingLayout, "白条支付服务出现异常啦");
            }
        }
    }

    @Override
    public void onTravelerInfoFilled() {
        submitView.setEnabled(true);
        traverLayout.setVisibility(View.GONE);
        travelerInfoMissing = false;
    }

    @Override
    public void onTravelerInfoRequired(final Bundle bundle) {
        submitView.setEnabled(false);
        travelerInfoMissing = true;
        traverLayout.setVisibility(View.VISIBLE);
        traverLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // 4097: 补充游玩人信息的请求码
                RouteHelper.startActivityForResult(BookOrderBtPayActivity.this, "comminfo/CompleteTraverActivity", intent,
                        4097);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from that screen counts. The detail is then fetched again, which rebuilds
        // the instalment list and resets the selection to the first option.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            onTravelerInfoFilled();
            loadPayDetail();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its ticks do not keep updating the button after the screen is
        // destroyed.
        if (resendCodeTimer != null) {
            resendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the default finish never runs and goBack alone decides
        // where to go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 按返回键，fromLvmm 则跳到订单列表页面，否则结束自身，返回前页
    private void goBack() {
        if (isBtPay) {
            OrderPayUtil.exitToOrderList(BookOrderBtPayActivity.this);
        } else {
            finish();
        }
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.finishLoading();
        }
    }

    private void bindDetail() {
        //说明信息
        tip = payDetail.tip;
        //总金额
        double needPayTotalAmount = payDetail.waitPayAmount / 100.0d;
        totalMoneyText.setText(PayUtils.formatAmount(needPayTotalAmount));
        //可用额度、手机号码
        double usedMoney;
        btPayResponse = payDetail.btPayResponse;
        // When the nested response is present, it supplies both the balance and the phone number.
        // Without it, the balance comes from the detail itself, mobileNo stays empty, and
        // submitPayment finds no pay URL.
        if (btPayResponse != null) {
            usedMoney = btPayResponse.acctCurBal / 100.0d;
            mobileNo = btPayResponse.mobileNo;
            phoneText.setText(OrderPayUtil.maskMobile(mobileNo));
        } else {
            usedMoney = payDetail.acctCurBal / 100.0d;
        }
        String monReq = "白条可用额度：¥" + PayUtils.formatAmount(usedMoney);
        usedMoneyText.setText(monReq);

        //提示差额
        if (needPayTotalAmount > usedMoney) {
            tipsText.setVisibility(View.VISIBLE);
            String diffamount = "您还差" + ArithmeticUtils.subtract(needPayTotalAmount, usedMoney)
                    + "元，请您使用白条支付完成后，再选择其他方式支付差额。";
            tipsText.setText(diffamount);
        } else {
            tipsText.setVisibility(View.GONE);
        }

        //分期金额
        double oughtAmount = payDetail.oughtAmount / 100.0d;

        String ddd = "¥" + PayUtils.formatAmount(oughtAmount);
        middleText.setText(ddd);

        showInstalments(payDetail.instalmentInfos, oughtAmount);
        // The extra page tips are shown only when the detail carries them.
        if (!TextUtils.isEmpty(payDetail.pageTips)) {
            tipsNewText.setVisibility(View.VISIBLE);
            tipsNewText.setText(payDetail.pageTips);
        }
    }

    /**
     * 加载分期方式
     *
     * @param list 分期信息
     * @param aMoney 分期金额
     */
    private void showInstalments(List<RopInstalmentInfosBean> list, double aMoney) {
        // A null or empty list hides both the divider and the option container.
        if (list != null && list.size() > 0) {
            middleLine.setVisibility(View.VISIBLE);
            middleAddLayout.setVisibility(View.VISIBLE);
            int len = list.size();
            BtPayChannelView btPayChannelView = new BtPayChannelView(this, len, middleAddLayout);
            // Clears the options from an earlier load so a reload does not append duplicates. The
            // selection is reset along with them.
            middleAddLayout.removeAllViews();
            selectedIcon = null;
            for (int i = 0; i < len; i++) {
                RopInstalmentInfosBean bean = list.get(i);
                // Each option gets its own listener, which carries its period count and its total
                // converted from cents. For example, a totalAmount of 10200 becomes 102.0.
                btPayChannelView.addInstalmentView(layoutInflater, bean, i, new InstalmentClickListener(aMoney, bean.perdCnt, bean.perdFeeAmt, bean.totalAmount / 100d));
                // The first option supplies the defaults: its check icon, period count and total,
                // read from the channel view right after that option is added.
                if (i == 0) {
                    channelIcon = btPayChannelView.getCheckImage();
                    periods = btPayChannelView.getPerdCount();
                    firstInstalmentAmount = btPayChannelView.getTotalAmount();

                }
            }

            //更改默认选项
            if (selectedIcon == null) {
                selectedIcon = channelIcon;
                DisplayUtils.setBackground(selectedIcon, BookOrderBtPayActivity.this, R.drawable.comm_pay_choose_ischeck);
                firstAmountText.setText(PayUtils.formatPrice(firstInstalmentAmount));
                secondAmountText.setVisibility(View.GONE);

            }
        } else {
            middleLine.setVisibility(View.GONE);
            middleAddLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Captures one option's values when the list is built, so a tap can pass them to
     * onChannelSelected. Of those values, onChannelSelected only uses times and totalAmount.
     */
    private class InstalmentClickListener implements View.OnClickListener {

        double amount;
        int periods;
        double feeAmount;
        double totalAmount;

        InstalmentClickListener(double aMoney, int atimes, double afeeAmount, double atotalAmount) {
            amount = aMoney;
            periods = atimes;
            feeAmount = afeeAmount;
            totalAmount = atotalAmount;
        }

        @Override
        public void onClick(View v) {
            onChannelSelected(v, amount, periods, feeAmount, totalAmount);
        }
    }

    /**
     * The first option's total, kept so it can be shown as the default amount.
     */
    private double firstInstalmentAmount;

    /**
     * 选择分期方式
     */
    private void onChannelSelected(View view, double amount, int times, double feeAmount, double totalAmount) {
        //设置选中分期方式
        ImageView nowIcon = (ImageView) view.findViewById(R.id.donkeyCheckIv);
        if (selectedIcon != nowIcon) {
            if (null != selectedIcon) {
                DisplayUtils.setBackground(selectedIcon, R.drawable.comm_pay_choose_nocheck);
            }
            DisplayUtils.setBackground(nowIcon, R.drawable.comm_pay_choose_ischeck);
            selectedIcon = nowIcon;
            // submitPayment sends this field, so the option tapped last decides the instalment
            // count.
            periods = times;

            firstAmountText.setText(PayUtils.formatPrice(totalAmount));
            secondAmountText.setVisibility(View.GONE);
        }
    }

    private void submitPayment(String verCode) {
        ApiCallback callback=new ApiCallback(false){

            @Override
            public void onSuccess(String content) {
                // The progress dialog is dismissed before the parsed result is examined, so every
                // branch below runs with it closed.
                BtPayResponseBean result = JsonUtils.fromJson(content, BtPayResponseBean.class);
                dialogDismiss();
                if (result != null) {
                    // Code -10 shows the server message in a confirm dialog and leaves the screen
                    // open.
                    if (-10 == result.code) {
                        new ConfirmDialog(BookOrderBtPayActivity.this, result.message).show();
                    } else if (result.success) {
                        // A visible shortfall tip marks a partial payment. In that case the screen
                        // returns RESULT_CANCELED with the extra cunkuan_pay_success set to 108
                        // and finishes without opening a result page.
                        if (tipsText.getVisibility() == View.VISIBLE) {
                            Intent intent = new Intent();
                            intent.putExtra("cunkuan_pay_success", 108);
                            BookOrderBtPayActivity.this.setResult(RESULT_CANCELED, intent);
                            BookOrderBtPayActivity.this.finish();
                            return;
                        } else if ("Y".equals(result.newToH5) && !TextUtils.isEmpty(result.paySuccessUrl)) {
                            OrderPayUtil.openPayResult(BookOrderBtPayActivity.this, result.paySuccessUrl,
                                    orderId, orderMainId, from, queryType, fatherCategoryCode, trafficH5Url, "众邦白条", true, true);
                        } else {
                            OrderPayUtil.openPayResult(BookOrderBtPayActivity.this, from, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
                        }
                    } else {
                        // The server message is shown when there is one, and a generic error toast
                        // otherwise.
                        if (!TextUtils.isEmpty(result.message)) {
                            PayUtils.showToast(BookOrderBtPayActivity.this, result.message);
                        } else {
                            PayUtils.showErrorToast(BookOrderBtPayActivity.this);
                        }
                    }
                } else {
                    PayUtils.showErrorToast(BookOrderBtPayActivity.this);
                }
            }

            @Override
            public void onFailure(int arg0, Throwable arg1) {
                dialogDismiss();
                PayUtils.showErrorToast(BookOrderBtPayActivity.this);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        // Sends orderId, or the main order id when orderId is empty. periods is whatever option is
        // selected at this moment.
        params.addParam("orderId", TextUtils.isEmpty(orderId) ? orderMainId : orderId);
        // The bank code and business type are fixed values. Only the order id, the code and the
        // period count vary between submissions.
        params.addParam("jrBankCode", "BOC_CREDIT_APP");
        params.addParam("dynamicPwd", verCode);
        params.addIntParam("periods", periods);
        params.addParam("jrBizType", "LV_BAITIAO");
        // Without appPayUrl no request is made and an error toast is shown.
        if (null != btPayResponse && !TextUtils.isEmpty(btPayResponse.appPayUrl)) {
            // The dialog shown here is dismissed in both onSuccess and onFailure.
            dialogShow(true);
            ApiProvider.requestUrl(this, btPayResponse.appPayUrl, params, callback);


        } else {
            PayUtils.showErrorToast(BookOrderBtPayActivity.this);
        }
    }


    /**
     * A failed send shows an error toast and ends the countdown.
     */
    private void sendAuthCode(String amobile, String orderId) {
        ApiCallback callback = new ApiCallback(false) {

            // Success needs no action, because the countdown started by the click keeps running.
            @Override
            public void onSuccess(String content) {


            }

            @Override
            public void onFailure(int arg0, Throwable arg1) {
                // cancel() on a CountDownTimer does not call onFinish, so onFinish is called
                // directly to restore the button at once.
                if (resendCodeTimer != null) {
                    resendCodeTimer.cancel();
                    resendCodeTimer.onFinish();
                }
                PayUtils.showErrorToast(BookOrderBtPayActivity.this);
            }
        };
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("mobile", amobile);
        params.addParam("orderId", orderId);
        ApiProvider.request(this, OrderPayUrlEnum.ORDER_BTPAYMSGAUTHCODE, params, callback);
    }

    /**
     * Drives the get-code button. Each tick disables it and shows the remaining seconds, and
     * finishing restores its text, colour and background.
     */
    private class ResendCodeTimer extends CountDownTimer {

        ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setPressed(false);
            getCodeButton.setText("获取验证码");
            getCodeButton.setTextColor(0xff666666);
            DisplayUtils.setBackground(getCodeButton, R.drawable.orderpay_cancel_order);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setPressed(true);
            // Integer division truncates, so 119500 ms remaining displays as 119.
            String ccc = Long.toString(millisUntilFinished / 1000) + "秒后重发";
            getCodeButton.setText(ccc);
            getCodeButton.setTextColor(0xffffffff);
            getCodeButton.setBackgroundColor(Color.parseColor("#aaaaaa"));
        }
    }
}
