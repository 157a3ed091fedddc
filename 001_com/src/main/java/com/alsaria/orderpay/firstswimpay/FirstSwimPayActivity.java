/*
 * Runs a two-stage payment chooser for one order. It reads orderId and queryType from the
 * launching intent's "bundle" extra and asks the presenter for the amount and due date, whose
 * answer builds two method rows: pay now and instalment. Confirming pay now opens another route;
 * confirming instalment asks the presenter for the repayment plan, and a successful answer swaps
 * the method panel for the plan panel. There, a second confirm asks the presenter to pay by plan,
 * and the returned URL opens the finish screen. Which of immediatelyLayout and installmentLayout
 * is visible acts as the stage flag read by the confirm button, the back key and the action bar
 * back icon.
 */
package com.alsaria.orderpay.firstswimpay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.firstswimpay.contract.FirstSwimPayContract;
import com.alsaria.orderpay.firstswimpay.presenter.FirstSwimPayPresenter;
import com.alsaria.orderpay.firstswimpay.view.FirstSwimPayMethodView;
import com.alsaria.orderpay.firstswimpay.view.FirstSwimPayPlanListView;
import com.alsaria.orderpay.model.NsFirstSwimCustomBean;
import com.alsaria.orderpay.model.NsFirstSwimPayAmountDate;
import com.alsaria.orderpay.model.NsFirstSwimPayRepayPlanItem;
import com.alsaria.orderpay.model.NsFirstSwimPayRepayPlanResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 首先玩分期付款支付界面
 */
@Target(path = "/orderpay/FirstSwimPayActivity")
public class FirstSwimPayActivity extends BaseMvpActivity implements FirstSwimPayContract.FirstSwimPayView {
    private ActionBarView actionBar;
    private TextView moneyText;
    private TextView dateHintText;
    private LinearLayout immediatelyLayout;
    private LinearLayout installmentLayout;
    private LinearLayout installmentAddLayout;
    private TextView okText;
    private TextView installmentText;
    /**
     * Stays null until showMethodList marks the default row; onMethodSelected compares it by
     * reference to tell whether the same row was tapped again.
     */
    private ImageView selectedIcon = null;
    /**
     * 0 means pay now and 1 means instalment, matching the mType values of the method beans; it
     * starts at 1, and showMethodList sets 0 only when the method view reports no select icon.
     */
    private int payType = 1;
    private String orderId = "";
    private String queryType = "";
    /**
     * Set from the amount/date answer, then replaced by the plan's totalAmount once plans load.
     */
    private double amount;
    /**
     * Empty or null hides the date hint in refreshDateHint.
     */
    private String ctsPayDate = "";
    /**
     * 是否禁用分期付款
     */
    private boolean disableInstalment;

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return createPayPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is built before initParams4, which may finish the activity early and
        // starts the amount query whose results feed the title and hint helpers.
        initActionBar();
        initParams4();
    }

    @Override
    protected void initViews() {
        moneyText = (TextView) findView(R.id.nsOrderLayoutMoneyTv);
        dateHintText = (TextView) findView(R.id.nsOrderLayoutDateTv);
        okText = (TextView) findView(R.id.nsOrderLayoutOkTv);
        immediatelyLayout = (LinearLayout) findView(R.id.nsOrderLayoutMethodImmediately);
        installmentLayout = (LinearLayout) findView(R.id.nsOrderLayoutMethodInstallment);
        installmentAddLayout = (LinearLayout) findView(R.id.nsOrderLayoutMethodInstallmentAdd);
        installmentText = (TextView) findView(R.id.nsOrderLayoutMethodInstallmentTv1);
    }

    @Nullable
    public FirstSwimPayPresenter createPayPresenter() {
        return new FirstSwimPayPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.firstswim_pay;
    }

    @Override
    public void setListeners() {
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The visible panel decides the step: the method panel means a first confirm, and
                // the plan panel means the final instalment payment.
                if (View.VISIBLE == immediatelyLayout.getVisibility()) {
                    if (payType == 0) {
                        installmentLayout.setVisibility(View.GONE);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        bundle.putString("queryType", queryType);
                        bundle.putBoolean("usedCtsPay", false);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(FirstSwimPayActivity.this, "orderpay/BookOrderPayVSTActivity", intent);
                    } else if (1 == payType) {
                        // The loading dialog opened here is closed by showRepayPlans or showError
                        // when the presenter answers.
                        dialogShow(false);
                        ((FirstSwimPayPresenter) presenter).queryRepayPlanList(FirstSwimPayActivity.this, orderId, queryType);
                    }
                } else if (View.VISIBLE == installmentLayout.getVisibility()) {
                    // Confirms the plan; success arrives in showPayRoute and failure in showError,
                    // both of which dismiss this dialog.
                    dialogShow(false);
                    ((FirstSwimPayPresenter) presenter).payRepayPlan(FirstSwimPayActivity.this, orderId, queryType);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so handleBack can step from the plan panel back to
        // the method panel instead of leaving.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initParams4() {
        // A missing bundle or empty orderId closes the screen before any query is sent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null == bundle) {
            finish();
            return;
        }
        orderId = bundle.getString("orderId");
        if (StringUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        queryType = bundle.getString("queryType");
        AppLogger.logInfo("NsFirstSwimPay..initParams()..orderId:" + orderId + ",,queryType:" + queryType);
        ((FirstSwimPayPresenter) presenter).queryAmountDate(this, orderId, queryType);
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        //返回
        actionBar.showBackIcon().setOnClickListener(backClickListener);
        // Uses the private setTitle below, which writes to the action bar's bold title.
        setTitle("选择付款方式");
        // INVISIBLE hides the menu but keeps its space in the bar.
        actionBar.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * 界面回退调用，不被其他地方直接调用
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            handleBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void handleBack() {
        // On the method stage the screen is left; on the plan stage the method panel, title and
        // red date hint are restored, replacing the grey plan hint. If neither panel is visible,
        // nothing happens.
        if (View.VISIBLE == immediatelyLayout.getVisibility()) {
            onBackPressed();
        } else if (View.VISIBLE == installmentLayout.getVisibility()) {
            immediatelyLayout.setVisibility(View.VISIBLE);
            installmentLayout.setVisibility(View.GONE);
            setTitle("选择付款方式");
            refreshDateHint();
        }
    }

    private void refreshAmount() {
        moneyText.setText(PayNavigationHelper.formatAmount(amount));
        refreshDateHint();
    }

    private void refreshDateHint() {
        // For example, a ctsPayDate of D shows "请在D前完成支付" in red.
        if (!TextUtils.isEmpty(ctsPayDate)) {
            showHint("请在" + ctsPayDate + "前完成支付", "#FFFF6B6B");
        } else {
            dateHintText.setVisibility(View.GONE);
        }
    }

    private void showHint(String hint, String color) {
        dateHintText.setVisibility(View.VISIBLE);
        dateHintText.setText(hint);
        // Color.parseColor accepts the #AARRGGBB strings passed here and throws
        // IllegalArgumentException for an unparsable one.
        dateHintText.setTextColor(Color.parseColor(color));
    }

    private void setTitle(String strTitle) {
        actionBar.showBoldTitle().setText(strTitle);
    }

    /**
     * 设置付款方式
     */
    private void setupMethods(boolean disableInstalment) {
        // The list order fixes the row index handed to addPayMethod: pay now at 0, instalment at
        // 1.
        List<NsFirstSwimCustomBean> payTypeList = new ArrayList<>();
        //立即支付
        NsFirstSwimCustomBean customBean = new NsFirstSwimCustomBean();
        customBean.mType = 0;
        customBean.mTitle = "立即支付";
        customBean.mTips = "";
        // An empty flag never equals "1", so the pay-now row is never blocked.
        customBean.disableInstalment = "";
        payTypeList.add(customBean);
        payTypeList.add(buildInstalmentBean(disableInstalment));
        //显示列表
        showMethodList(payTypeList);
    }

    private NsFirstSwimCustomBean buildInstalmentBean(boolean disableInstalment) {
        NsFirstSwimCustomBean customBean = new NsFirstSwimCustomBean();
        customBean.mType = 1;
        customBean.mTitle = "分期付款";
        // A flag of "1" makes a tap on this row show a toast instead of selecting it; "0" lets it
        // be selected.
        if (disableInstalment) {
            customBean.mTips = "(您可在出游后选择使用分期付款)";
            customBean.disableInstalment = "1";
        } else {
            customBean.mTips = "(延用您已选择的分期付款方案)";
            customBean.disableInstalment = "0";
        }
        return customBean;
    }

    private void showMethodList(List<NsFirstSwimCustomBean> payTypeList) {
        int size = payTypeList.size();
        NsFirstSwimCustomBean pay;
        FirstSwimPayMethodView pmv = new FirstSwimPayMethodView(this, immediatelyLayout);
        // Clears earlier rows so a repeated amount answer does not duplicate them.
        immediatelyLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            pay = payTypeList.get(i);

            pmv.addPayMethod(
                    getLayoutInflater(),
                    pay,
                    i, new PayMethodClickListener(pay.mType, pay.disableInstalment));
        }
        //默认选择支付方式
        ImageView selectIcon = pmv.getSelectIcon();
        // With no select icon from the view, the arrow icon is marked and pay now becomes the
        // choice; otherwise payType keeps its current value.
        if (null == selectIcon) {
            selectIcon = pmv.getArrowIcon();
            payType = 0;
        }
        // The default is marked only once, so a later rebuild keeps the earlier selectedIcon
        // reference.
        if (null == selectedIcon) {
            selectedIcon = selectIcon;
            DisplayUtils.loadDrawable(selectedIcon, this, R.drawable.comm_selected_icon);
        }
    }

    /**
     * 支付方式选择的监听
     *
     * @param view 选中或者选中之前被点击的视图
     */
    private void onMethodSelected(View view, int checkoutPayType, String disableInstalment) {
        // Each row's own icon is looked up in the tapped view, so icons are distinguished by
        // reference.
        ImageView selectIcon = (ImageView) view.findViewById(R.id.nsFirstSwimPayMethodIv);
        if ("1".equals(disableInstalment)) {
            PayNavigationHelper.showToast(this, "您可在出游后选择使用分期付款");
        } else if (selectedIcon != selectIcon) {//判断是不是同一个按钮
            if (null != selectedIcon) {
                DisplayUtils.setDrawable(selectedIcon, R.drawable.comm_circle_unselected_icon);
            }
            DisplayUtils.setDrawable(selectIcon, R.drawable.comm_selected_icon);
            selectedIcon = selectIcon;
            payType = checkoutPayType;
        }
    }

    /**
     * Captures each row's type and flag when the row is built; its payType field shadows the
     * activity's, which only onMethodSelected writes.
     */
    private class PayMethodClickListener implements View.OnClickListener {
        private int payType;
        private String disableInstalment;

        PayMethodClickListener(int payType, String disableInstalment) {
            this.payType = payType;
            this.disableInstalment = disableInstalment;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            onMethodSelected(v, payType, disableInstalment);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }


    @Override
    public void showAmountDate(NsFirstSwimPayAmountDate.PayAmountDateData model) {
        // A null model keeps the previous values (initially 0, "" and false), but the amount is
        // still shown and the methods are still built.
        if (null != model) {
            amount = model.amount;
            ctsPayDate = model.ctsPayDate;
            disableInstalment = model.disableInstalment;
        }
        refreshAmount();
        //初始化相关的付款方式的控件
        setupMethods(disableInstalment);
    }

    @Override
    public void showRepayPlans(int resultCode, String msg, NsFirstSwimPayRepayPlanResult.RepayPlanResultData dataModel) {
        dialogDismiss();
        // Code 0 is success and switches to the plan stage; any other code toasts msg and stays
        // on, or returns to, the method stage.
        if (0 == resultCode) {
            setTitle("分期付款");
            showHint("系统将按照您出游前选择的期数进行支付\n确认后视为分期付款支付成功，不能撤回", "#FF999999");
            immediatelyLayout.setVisibility(View.GONE);
            installmentLayout.setVisibility(View.VISIBLE);
            showRepayPlan(dataModel.planList);
            // The displayed amount becomes the plan total, overwriting the value from the
            // amount/date answer.
            amount = dataModel.totalAmount;
            moneyText.setText(PayNavigationHelper.formatAmount(amount));
            StringBuilder sBuilder = new StringBuilder();
            String money = PayNavigationHelper.formatAmount(dataModel.totalInterest);
            if (!TextUtils.isEmpty(dataModel.totalPeriodNo)) {
                sBuilder.append("分").append(dataModel.totalPeriodNo).append("期/每期").append("\u00a5").append(money);
            } else {
                sBuilder.append("每期").append("\u00a5").append(money);
            }
            installmentText.setText(sBuilder.toString());
        } else {
            PayNavigationHelper.showToast(this, msg);
            immediatelyLayout.setVisibility(View.VISIBLE);
            installmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayRoute(String url) {
        dialogDismiss();
        Intent intent = new Intent();
        // queryType is sent twice, under "queryType" and "FatherCategoryCode", along with the pay
        // URL as "Traffic_H5Url".
        intent.putExtra("orderId", orderId);
        intent.putExtra("queryType", queryType);
        intent.putExtra("FatherCategoryCode", queryType);
        intent.putExtra("Traffic_H5Url", url);
        SchemaRouter.openSchemaWithIntent(FirstSwimPayActivity.this, "orderpay/OrderPayFinishActivity", intent);
        // Finishing stops a back press on the finish screen from returning to this chooser.
        finish();
    }

    @Override
    public void showError(String msg) {
        // Closes the loading dialog opened by either confirm step before showing the message.
        dialogDismiss();
        PayNavigationHelper.showToast(this, msg);
    }

    /**
     * 设置分期付款方案
     */
    private void showRepayPlan(List<NsFirstSwimPayRepayPlanItem> repayPlanList) {
        // A null or empty plan list hides the plan container; null items inside a non-empty list
        // are skipped.
        if (null != repayPlanList && repayPlanList.size() > 0) {
            installmentAddLayout.setVisibility(View.VISIBLE);
            int size = repayPlanList.size();
            FirstSwimPayPlanListView pView = new FirstSwimPayPlanListView(this, installmentAddLayout);
            // Clears rows left from a previous plan load before adding the new ones.
            installmentAddLayout.removeAllViews();
            for (int i = 0; i < size; i++) {
                NsFirstSwimPayRepayPlanItem item = repayPlanList.get(i);
                if (null != item) {
                    pView.addPlanItem(getLayoutInflater(), item);
                }
            }

        } else {
            installmentAddLayout.setVisibility(View.GONE);
        }
    }

}
