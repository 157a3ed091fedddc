/*
 * Shows the bank instalment plans for an order, lets the user pick one, and starts payment with
 * the chosen period count. onCreate reads the order and product parameters from the intent bundle,
 * sets up the action bar and asks the presenter to load the plans. The presenter answers through
 * onInstalmentsLoaded or onInstalmentsFailed; a successful load stores the tip and pay URL, shows
 * or hides the traveller panel, and rebuilds the plan rows through ZBankPayChannelView. Tapping a
 * row updates chosenPeriods and the bottom amount. Submit is blocked while travellers are
 * required; otherwise the presenter pays and then calls onPayReady or onPayFailed. Completing
 * traveller info returns through onActivityResult and triggers a reload.
 */
package com.alsaria.orderpay.vstpayzbank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.TraverRequired;
import com.alsaria.android.foundation.business.router.Router;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopInstalmentInfosBean;
import com.alsaria.orderpay.model.RopZbInstalmentBean;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.ExplainDialog;
import com.alsaria.orderpay.vstpayzbank.mvp.view.ZBankPayView;
import com.alsaria.orderpay.vstpayzbank.presenter.ZBankPayPresenter;
import com.alsaria.orderpay.vstpayzbank.utils.ZBankPayChannelView;
import com.alsaria.orderpay.vstpayzbank.utils.ZBankPayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 众邦分期支付
 */
public class ZBankPayInstallmentsActivity extends BaseMvpActivity implements ZBankPayView {
    /**
     * These fields start as empty strings, but initParams3 overwrites them with Bundle.getString
     * results, which are null for absent keys.
     */
    private String orderId = "";                        //订单编号
    private String fromSource = "";                     //订单来源
    private String orderMainId = "";                    //主订单号
    private String queryType = "";
    private String fatherCategoryCode = "";             /** 分类  单项商品*/
    /**
     * Only passed through to the order detail and pay web page helpers.
     */
    private String trafficH5Url = null;

    private LoadingLayout1 loadingLayout;
    private TextView titleTwoMoney;                 //标题分期支付金额

    private LinearLayout bottomLayout;              //底部布局
    private LinearLayout bottomLeftLayout;          //左边布局，返回到普通的布局中了，其实就是显示体验人信息了
    private TextView bottomOneMoney;                //底部第一个支付金额
    private TextView bottomTwoTv;                   //底部第二个，旅游人数布局中了，默认是隐藏的
    private TextView bottomLeftTv;                  //底部左边TextView，默认也是隐藏的，旅游人的信息进度，比如:2/3人信息
    private TextView bottomSubmit;

    private FrameLayout travelLayout;               //浮在中间的出游人布局
    private TextView travelTips;                    //出游人的信息提示

    private LinearLayout middleAddLayout;           //中间布局
    private TextView middleTv;                         //中间分期付款提示

    //===============相关变量=====================
    private boolean travellerRequired = false;      // 是否是必填的 出游人
    /**
     * The first row's icon, captured during showInstalments and used as the default selection.
     */
    private ImageView checkIcon;                    //单选图标
    /**
     * The icon currently drawn as checked; it is reset to null each time the rows are rebuilt.
     */
    private ImageView selectedCheckIcon = null;     //选中的分期的选项
    private String tip = "";                        //分期提示
    /**
     * Base pay URL from the last successful load, emptied on failure so that submitPay refuses.
     */
    private String payUrl = "";                     //分期支付地址
    private double totalAmount;
    /**
     * Appended to the pay URL. It starts as the first row's period count and changes whenever
     * another row is tapped.
     */
    private int chosenPeriods = 0;                  //选择的分期选项，即分几期
    /**
     * These lists are replaced by the bundle values in initParams3 and become null when a key is
     * absent.
     */
    private ArrayList<String> goodsIds = new ArrayList<String>();
    private ArrayList<String> quantities = new ArrayList<String>();
    private ArrayList<String> categoryIds = new ArrayList<String>();
    private String productId;                       // 产品id

    @Override
    public int getLayoutId() {
        return R.layout.zbank_payinstallments_layout;
    }


    @Override
    public void setListener() {
        bottomSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  如果有必填出游人
                if (travellerRequired) {
                    PayUtils.showToast(ZBankPayInstallmentsActivity.this, "您还未填写游玩人信息");
                } else {
                    submitPay();
                }
            }
        });
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }


    public ZBankPayPresenter createPresenter() {
        return new ZBankPayPresenter();
    }

    @Override
    protected void initViews() {
        loadingLayout = (LoadingLayout1) findView(R.id.loadingLayout);

        titleTwoMoney = (TextView) findView(R.id.zbank_title_two_money);

        bottomLayout = (LinearLayout) findView(R.id.zbank_bottom_layout);
        bottomLeftLayout = (LinearLayout) findView(R.id.zbank_bottom_left_layout);
        bottomOneMoney = (TextView) findView(R.id.zbank_bottom_one_money);
        bottomTwoTv = (TextView) findView(R.id.zbank_bottom_two_tv);
        bottomLeftTv = (TextView) findView(R.id.zbank_bottom_left_tv);
        bottomSubmit = (TextView) findView(R.id.zbank_bottom_submit);

        travelLayout = (FrameLayout) findView(R.id.zbank_traver_layout);
        travelTips = (TextView) findView(R.id.zbank_traver_tips);

        middleAddLayout = (LinearLayout) findView(R.id.zbank_middle_addlayout);
        middleTv = (TextView) findView(R.id.zbank_middle_tv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parameters must be read before loadInstalments, which uses the order id, product id and
        // lists.
        initParams3();
        initActionBar();
        loadInstalments();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4097 is the request code used when opening the traveller page from showTravellerPanel.
        // On success the panel is hidden and the plans are reloaded to pick up the updated order
        // state.
        if (requestCode == 4097 && resultCode == RESULT_OK) {
            hideTravellerPanel();
            loadInstalments();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so only ZBankPayUtils.handleBack runs, the same as
        // the action bar left button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        ZBankPayUtils.handleBack(this);
    }

    private void initParams3() {
        // The parameters arrive nested under the "bundle" extra; without it the activity finishes.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null == bundle) {
            finish();
            return;
        }

        orderId = bundle.getString("orderId");
        orderMainId = bundle.getString("orderMainId");

        // At least one of the two ids is required, because getQueryOrderId falls back from
        // orderMainId to orderId.
        if (StringUtils.isEmpty(orderId) && StringUtils.isEmpty(orderMainId)) {
            finish();
            return;
        }

        fromSource = bundle.getString("from");
        queryType = bundle.getString("queryType");
        fatherCategoryCode = bundle.getString("FatherCategoryCode");
        trafficH5Url = bundle.getString("Traffic_H5Url");

        LogUtil.log("ZBankPayInstallments..initParams()..orderId:" + orderId + ",from:" + fromSource + ",type:" + queryType + ",mainId:" + orderMainId + ",fatherCode:" + fatherCategoryCode + ",trafficH5Url:" + trafficH5Url);

        //下面是添加参数
        productId = bundle.getString("pay_product_id");
        // The product id and these three lists are forwarded unchanged to the presenter's
        // loadInstalments.
        goodsIds = bundle.getStringArrayList("pay_goods_id");
        quantities = bundle.getStringArrayList("pay_quantitles");
        categoryIds = bundle.getStringArrayList("pay_category_id");
    }

    private void initActionBar() {
        ActionBarView actionBar = new ActionBarView(this, true);
        actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        actionBar.getTitleView().setText("众邦分期支付");
        actionBar.getRightIcon().setVisibility(View.INVISIBLE);
        actionBar.getRightButton().setText("说明");
        actionBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tip is empty before the first load and after a failed one, and in those cases
                // the toast is shown instead of the dialog.
                if (!TextUtils.isEmpty(tip)) {
                    ExplainDialog dialog = new ExplainDialog(ZBankPayInstallmentsActivity.this, tip);
                    dialog.show();
                } else {
                    PayUtils.showToast(ZBankPayInstallmentsActivity.this, "暂无众邦分期说明");
                }
            }
        });
    }

    /**
     * 优先orderMainId
     */
    private String getQueryOrderId() {
        // For example, orderMainId "" and orderId "A1" yield "A1"; if both are set, orderMainId
        // wins.
        return !TextUtils.isEmpty(orderMainId) ? orderMainId : orderId;
    }

    //=======================获取分期信息 ==========================
    /**
     * 加载众邦分期付款
     */
    private void loadInstalments() {
        ((ZBankPayPresenter) presenter).loadInstalments(getQueryOrderId(), productId, goodsIds, quantities, categoryIds, loadingLayout);
    }

    /**
     * Captures one row's values when the row is built; onClick forwards only the period count and
     * the row total.
     */
    private class PeriodClickListener implements View.OnClickListener {
        int periodCount;
        double feeAmount;
        double totalAmount;
        double oughtAmount;

        PeriodClickListener(double oughtAmount, int periodCount, double feeAmount, double totalAmount) {
            this.oughtAmount = oughtAmount;
            this.periodCount = periodCount;
            this.feeAmount = feeAmount;
            this.totalAmount = totalAmount;
        }

        @Override
        public void onClick(View v) {
            selectPeriod(v, periodCount, totalAmount);
        }
    }

    /**
     * 选中某一项
     *
     * @param v      for get current ChildView
     * @param period for get period count
     */
    private void selectPeriod(View v, int period, double totalAmount) {
        // The icon is looked up inside the tapped row v, so each row toggles its own icon.
        ImageView currentImageView = (ImageView) v.findViewById(R.id.zBankCheckIv);
        // Tapping the already checked row does nothing. Otherwise the previous icon is unchecked,
        // the new one is checked, and the selection state is updated.
        if (selectedCheckIcon != currentImageView) {
            if (selectedCheckIcon != null) {
                DisplayUtils.setImageResource(selectedCheckIcon, R.drawable.comm_pay_choose_nocheck);
            }
            DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
            selectedCheckIcon = currentImageView;

            //选择选项
            chosenPeriods = period;

            // totalAmount here is the row's bean.totalAmount / 100.0 from the listener; for
            // example, 120000 shows as the formatted 1200.0.
            bottomOneMoney.setText(PayUtils.formatAmount(totalAmount));
            bottomTwoTv.setVisibility(View.GONE);
        }
    }

    private void submitPay() {
        if (!TextUtils.isEmpty(payUrl)) {
            // The progress dialog shown here is dismissed in onPayFailed or onPayReady.
            dialogShow(true);
            ((ZBankPayPresenter) presenter).pay(this, buildPayUrl());
        } else {
            PayUtils.showToast(this, "众邦分期支付接口出现问题啦");
        }
    }

    /**
     * 添加期 例如 &periods=6
     */
    private String buildPayUrl() {
        // For example, a payUrl ending in "?id=1" with chosenPeriods 6 gives "?id=1&periods=6".
        // The value is read at call time, so the latest selection is used.
        return this.payUrl + "&periods=" + chosenPeriods;
    }

    //======================显示VIEW======================
    /**
     * 隐藏出游人 view
     */
    public void hideTravellerPanel() {
        // Restores full opacity and the left bottom layout, and clears travellerRequired so submit
        // can proceed.
        travelLayout.setVisibility(View.GONE);
        travelTips.setVisibility(View.GONE);
        bottomLeftLayout.setVisibility(View.VISIBLE);
        bottomLeftTv.setVisibility(View.GONE);
        bottomLayout.setAlpha(1f);

        travellerRequired = false;
    }

    //=======返回view======
    /**
     * 显示出游人 view
     *
     * @param bundle
     */
    public void showTravellerPanel(final Bundle bundle) {
        //======底部显示显示序列TraverRequired数目=========
        travelLayout.setVisibility(View.VISIBLE);
        travelTips.setVisibility(View.VISIBLE);
        // 设置底部的布局 ,切换为显示 体检人信息tv，左边布局隐藏起来
        bottomLeftLayout.setVisibility(View.GONE);
        bottomLeftTv.setVisibility(View.VISIBLE);
        // Dims the bottom bar to signal that submit is blocked.
        bottomLayout.setAlpha(0.3f);

        travellerRequired = true;

        // The listener is replaced on each call, so it always forwards the bundle from the most
        // recent load.
        travelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("bundle", bundle);
                // The result comes back to onActivityResult with request code 4097.
                Router.startForResult(ZBankPayInstallmentsActivity.this, "comminfo/CompleteTraverActivity", intent, 4097);
            }
        });
    }

    //===================outview 方法========================
    @Override
    public void onInstalmentsLoaded(RopZbInstalmentBean bean) {
        // Both values are replaced on every successful load, which also enables the "说明" dialog
        // and submit.
        tip = bean.tip;
        payUrl = bean.payUrl;

        // oughtAmount arrives divided by 100 here, so 123456 becomes 1234.56 for the title and for
        // each row listener.
        double oughtAmount = bean.oughtAmount / 100.0;
        titleTwoMoney.setText(PayUtils.formatAmount(oughtAmount));

        //======出游人信息========
        if (bean.needTravellerFlag) {
            // Built from bean.orderRequired, whose size is also stored as "sum", with 0 used when
            // the list is null.
            ArrayList<TraverRequired> list = ZBankPayUtils.getTraverRequiredList(bean.orderRequired);

            Bundle bundle = new Bundle();
            bundle.putString("orderId", getQueryOrderId());
            bundle.putStringArrayList("travelId", ZBankPayUtils.getTravelIds(bean.orderRequired));
            bundle.putInt("sum", bean.orderRequired == null ? 0 : bean.orderRequired.size());
            bundle.putParcelableArrayList("TraverRequiredS", list);

            //======需要显示体检人信息========
            showTravellerPanel(bundle);
        } else {
            hideTravellerPanel();
        }

        //========分期数目=======
        showInstalments(bean.instalmentInfos, oughtAmount);
    }

    @Override
    public void onInstalmentsFailed(int code, String msg) {
        // With both values cleared, "说明" shows its toast and submit shows the error toast. Rows
        // from an earlier load are left as they were.
        tip = "";
        payUrl = "";
    }

    /**
     * 初始化布局
     */
    private void showInstalments(List<RopInstalmentInfosBean> instalmentsList, double oughtAmount) {
        // A null or empty list hides both the hint text and the row container.
        if (instalmentsList != null && instalmentsList.size() > 0) {
            middleTv.setVisibility(View.VISIBLE);
            middleAddLayout.setVisibility(View.VISIBLE);
            int count = instalmentsList.size();
            // The row count is passed so the channel view knows which row is last.
            ZBankPayChannelView zbankPayChannelView = new ZBankPayChannelView(ZBankPayInstallmentsActivity.this, count, middleAddLayout);

            // Old rows are removed and the selection is cleared first, so a reload after traveller
            // completion does not duplicate rows or keep a stale checked icon.
            middleAddLayout.removeAllViews();
            selectedCheckIcon = null;
            for (int i = 0; i < count; i++) {
                RopInstalmentInfosBean bean = instalmentsList.get(i);

                // Each row gets its own listener carrying its period count and bean.totalAmount /
                // 100.0.
                zbankPayChannelView.addInstalmentView(getLayoutInflater(), bean, i, new PeriodClickListener(oughtAmount, bean.perdCnt, bean.perdFeeAmt, bean.totalAmount / 100.0));
                //默认第一个选中
                if (i == 0) {
                    // The first row's icon is used as the default.
                    checkIcon = zbankPayChannelView.getCheckIcon();
                    // The period count and total are read from the channel view right after row 0
                    // is added, so they are the first row's defaults.
                    chosenPeriods = zbankPayChannelView.getPeriodCount();
                    totalAmount = zbankPayChannelView.getTotalAmount();

                    LogUtil.log("ZBankPayInstallments i == 0 ,,,mTotalAmount:" + totalAmount + ",,choosePerdCnt:" + chosenPeriods);
                }
            }

            //添加完成后，默认第一个选择
            if (selectedCheckIcon == null) {
                LogUtil.log("ZBankPayInstallments currentImageView == null ,, defaultCheck:" + checkIcon);
                // The first row is checked and its total is shown. Because selectPeriod compares
                // against this icon, a later tap on the first row changes nothing.
                selectedCheckIcon = checkIcon;

                DisplayUtils.setImageResource(selectedCheckIcon, ZBankPayInstallmentsActivity.this, R.drawable.comm_pay_choose_ischeck);
                bottomOneMoney.setText(PayUtils.formatAmount(totalAmount));
                bottomTwoTv.setVisibility(View.GONE);
            }
        } else {
            middleTv.setVisibility(View.GONE);
            middleAddLayout.setVisibility(View.GONE);
        }
    }

    //===========支付的回调===========
    @Override
    public void onPayFailed(int errorCode, String msg) {
        dialogDismiss();
        // Error code -10 shows the message in a confirm dialog. Any other code shows a toast, and
        // -10001 additionally navigates to the order detail page.
        if (-10 == errorCode) {
            ConfirmDialog dialog = new ConfirmDialog(this, msg);
            dialog.show();
        } else {
            PayUtils.showToast(this, msg);
            //支付失败，即不能支付了，直接跳转回去
            if (-10001 == errorCode) {
                OrderPayUtil.toOrderDetail(this, fromSource, orderId, orderMainId, queryType, fatherCategoryCode, trafficH5Url);
            }
        }
    }

    @Override
    public void onPayReady() {
        dialogDismiss();
        // The URL is rebuilt here with the current chosenPeriods and opened in the pay web page.
        OrderPayUtil.toPayWebPage(this, buildPayUrl(), orderId, orderMainId, fromSource, queryType, fatherCategoryCode, trafficH5Url, "众邦分期", true, true);
    }
}
