/*
 * Drives the payment page for one booked order: it shows the order, the bonus deduction and the
 * payment channels, and starts payment on the chosen channel. onActivityCreated asks for the
 * remaining pay time, and that response first calls renderOrderDetail; for today's orders with at
 * most 1800 seconds left it also starts a countdown thread. handleResourceConfirmation decides
 * between review dialogs, a timeout dialog and payWithBonus. payWithBonus posts a bonus payment
 * first when a bonus applies. submitPayment then dispatches on payState (1–5) to an app request, a
 * web view or a UPOMP request. requestFinished handles every response by its request tag, and
 * onResume reloads the order after a pay attempt and reads the UPOMP result.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.BitmapUtil;
import com.tellevio.android.Utils.EventTracker;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BookOrderPayActivity;
import com.tellevio.android.activity.GrouponDetailActivity;
import com.tellevio.android.activity.HolidayDetailActivity;
import com.tellevio.android.activity.OrderPayFinishActivity;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.activity.WebViewPayActivity;
import com.tellevio.android.alipay.MobileSecurePayHelper;
import com.tellevio.android.alipay.MobileSecurePayer;
import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.android.model.BookOrderDetailItem;
import com.tellevio.android.model.BookOrderDetailResponse;
import com.alsaria.orderpay.model.OrderWaitPayTimeResponse;
import com.tellevio.android.model.Upomp;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.UpPopupWindow;
import com.unionpay.upomp.bypay.util.UPOMP;

import java.util.HashMap;

/**
 * 订单支付页面：展示订单信息、奖金抵扣和支付方式，并发起支付。
 */
@SuppressLint({"ValidFragment", "HandlerLeak"})
public class BookOrderPayToLVMMFragment extends BaseFragment {
    // Fetches the first wait-time request and the order reloads made while needReload is false;
    // requestFailure switches it to its error view.
    private LoadingLayout loadingLayout;

    private ActionBarView actionBar; // 上方标题栏
    private TextView productNameText; // 产品名称
    private TextView totalAmountText; // 原价
    // handleResourceConfirmation reads this view's visibility and text, and treats a visible
    // "00:00" as pay timeout.
    TextView countdownText; // 倒计时

    private LinearLayout paymentLayout; // 支付方式区域
    private LinearLayout paymentOptionsLayout; // 支付方式区域
    BookOrderDetailItem orderDetail; // 订单详情bean
    private RelativeLayout bonusLayout; // 奖金旺layout

    private RelativeLayout statusLayout; // 订单状态layout
    /*状态log start*/
    private RelativeLayout resourceLayout; // 订单资源未审核、审核通过但是没有资源、有资源layout
    private TextView statusText; // 订单状态text
    private TextView tipText1; // 订单资源未审核、审核通过但是没有资源、有资源的提示状态
    private TextView tipHtmlText;//订单资源有资源时候的提示状态
    private TextView tipText2; // 订单资源未审核、审核通过但是没有资源、有资源的提示状态
    /*状态log end*/

    private RelativeLayout detailLayout; // 订单信息layout
    private RelativeLayout confirmLayout;//确认layout

    private LinearLayout supplierLayout; // 支付对象为供应商时显示
    private TextView orderIdText; // 订单号
    private LinearLayout bonusDetailLayout; // layout布局需要动态调整
    private TextView amountText; // 扣除奖金后的应付金额
    private TextView bonusLabel; // 奖金预支标签
    private TextView bonusTitleText; // 奖金抵现，余额
    private TextView bonusAmountText; // 当前可用奖金
    private TextView bonusInfoText; // 可用奖金帐户内容详情

    TextView payButton; // 去支付按钮
    private TextView countdownTipText;
    private OrderWaitPayTimeResponse waitPayTimeResponse;
    // Seconds left to pay, seeded from the wait-time response and shown through formatCountdown.
    int surplusSeconds;
    UpPopupWindow popupWindow;
    // The right-hand state icon of the option row currently drawn as selected; null while
    // renderOrderDetail rebuilds the rows.
    ImageView selectedIcon;
    private ImageView defaultIcon;
    // payState code of the first channel in the list. It is used when the stored payState matches
    // no rendered row.
    private int defaultPayState = 0;
    ImageView bonusIcon; // 奖金图标

    boolean destroyed = false;
    // Channel codes: 1 ALIPAY_APP, 2 ALIPAY_WAP, 3 TENPAY_WAP, 4 UPOMP, 5 UPOMP_OTHER. 0 means not
    // yet chosen, and -1 is set when the order has no channels, which makes submitPayment start
    // nothing.
    int payState = 0;
    // Set only when a UPOMP intent is launched, so onResume shows a UPOMP result only for a
    // payment this page started.
    private boolean awaitingUpompResult = false;
    // productId, productType and fromPage come from the arguments bundle in onCreateView;
    // backToProductDetail uses them to pick the page to return to.
    String productId = "";
    String productType = "";
    String fromPage = "";
    // renderBonusInfo and payWithBonus both read this. While it is false, the payable amount stays
    // at the full total and no bonus request is sent.
    boolean useBonus = true;
    // Set by submitPayment so the next onResume reloads the order, for example after returning
    // from a web payment page.
    private boolean payRequested = false;
    // When true, reloadOrder bypasses loadingLayout, and the order response runs
    // handleResourceConfirmation again before the flag is cleared.
    boolean needReload = false;


    // Channel URLs filled from the order's payment channels in renderOrderDetail. submitPayment
    // treats an empty URL as "do nothing" for that channel.
    private String alipayAppUrl = "";
    private String alipayWapUrl = "";
    private String tenpayWapUrl = "";
    private String upompUrl = "";
    private String upompOtherUrl = "";

    // Static, so it is shared by every instance of this fragment; dismissProgressDialog clears it.
    private static ProgressDialog progressDialog = null;

    // Passed to MobileSecurePayer.pay in the "apppay" branch of requestFinished.
    Handler handler = new PayCallbackHandler(this);

    // The framework calls a no-argument constructor when it re-creates a fragment.
    public BookOrderPayToLVMMFragment() {

    }

    // The order and the title bar arrive only through this constructor; the arguments bundle
    // supplies just the from, productId and productType strings.
    @SuppressLint("ValidFragment")
	public BookOrderPayToLVMMFragment(BookOrderDetailItem orderDetail, ActionBarView actionBar) {
        this.actionBar = actionBar;
        this.orderDetail = orderDetail;
    }

    /**
     * 标题栏右侧按钮的点击事件
     */
    private View.OnClickListener actionBarClickListener = new ActionBarClickListener(this);

    private View.OnClickListener orderClickListener = new OrderClickListener(this);

    /**
     * 点击确认支付
     */
    private View.OnClickListener payButtonClickListener = new PayButtonClickListener(this);
    /**
     * 支付宝客户端支付点击
     */
    private View.OnClickListener alipayAppClickListener = new AlipayAppClickListener(this);
    /**
     * 支付宝网页支付点击
     */
    private View.OnClickListener alipayWapClickListener = new AlipayWapClickListener(this);
    /**
     * 财付通网页支付点击
     */
    private View.OnClickListener tenpayWapClickListener = new TenpayWapClickListener(this);

    /**
     * 渠道银联控件支付点击
     */
    private View.OnClickListener upompClickListener = new UpompClickListener(this);
    /**
     * 其他渠道银联支付点击
     */
    private View.OnClickListener upompOtherClickListener = new UpompOtherClickListener(this);
    /**
     * 确认区域点击
     **/
    private View.OnClickListener confirmClickListener = new ConfirmClickListener(this);

    /**
     * 点击奖金旺
     */
    private View.OnClickListener bonusClickListener = new BonusClickListener(this);

    /**
     * 添加支付方式 UI
     */
    private void addPaymentOption(LayoutInflater layoutInflater, BookOrderDetailItem.PayMent pm, int resId, int index,
                                  View.OnClickListener listener) {
        // Each channel gets its own inflated row appended to paymentOptionsLayout;
        // renderOrderDetail empties that container before the first call.
        View paymentOption = layoutInflater.inflate(R.layout.order_payment_option, null);
        RelativeLayout root = (RelativeLayout) paymentOption.findViewById(R.id.option_root);
        ImageView icon = (ImageView) paymentOption.findViewById(R.id.option_icon);
        TextView title = (TextView) paymentOption.findViewById(R.id.option_title);
        TextView recomend = (TextView) paymentOption.findViewById(R.id.option_state);
        ImageView selectIcon = (ImageView) paymentOption.findViewById(R.id.option_state_right);
        View line = paymentOption.findViewById(R.id.line);
        SDKUtil.setBackground(icon, getActivity().getResources().getDrawable(resId));
        title.setText(pm.getPaymentName());
        // The ALIPAY_APP row always gets this fixed label, replacing the server-supplied name.
        if (pm.getPaymentCode().equals("ALIPAY_APP")) {
            title.setText("支付宝客户端支付");
        }
        if (pm.isRecommend()) {
            recomend.setVisibility(View.VISIBLE);
        } else {
            recomend.setVisibility(View.GONE);
        }
        // index is the position in the full channel list, so the divider is hidden on the last
        // listed channel. With 3 channels, index 2 >= 2 hides it.
        if (index >= orderDetail.getPaymentChannels().size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // The first channel's icon and code are kept as the fallback selection for
        // renderOrderDetail.
        if (index == 0) {
            defaultIcon = selectIcon;
            if (pm.getPaymentCode().equals("ALIPAY_APP")) {
                defaultPayState = 1;
            } else if (pm.getPaymentCode().equals("ALIPAY_WAP")) {
                defaultPayState = 2;
            } else if (pm.getPaymentCode().equals("TENPAY_WAP")) {
                defaultPayState = 3;
            } else if (pm.getPaymentCode().equals("UPOMP")) {
                defaultPayState = 4;
            } else if (pm.getPaymentCode().equals("UPOMP_OTHER")) {
                defaultPayState = 5;
            }
        }
        // && binds tighter than ||, so the else branch runs only for the ALIPAY_APP row when
        // payState is 1, 0 or negative. With payState 0, the ALIPAY_APP row is drawn selected.
        if (payState > 0 && payState != 1 || !pm.getPaymentCode().equals("ALIPAY_APP")) {
            // Any other row is drawn selected only when payState equals its own code; every
            // non-matching row gets the unselected drawable.
            if (payState == 2 && pm.getPaymentCode().equals("ALIPAY_WAP")) {
                SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
                selectedIcon = selectIcon;
            } else if (payState == 3 && pm.getPaymentCode().equals("TENPAY_WAP")) {
                SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
                selectedIcon = selectIcon;
            } else if (payState == 4 && pm.getPaymentCode().equals("UPOMP")) {
                SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
                selectedIcon = selectIcon;
            } else if (payState == 5 && pm.getPaymentCode().equals("UPOMP_OTHER")) {
                SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
                selectedIcon = selectIcon;
            } else {
                SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_unselected));
            }
        } else {
            SDKUtil.setBackground(selectIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
            selectedIcon = selectIcon;
        }
        if (listener != null) {
            root.setOnClickListener(listener);
        }
        paymentOptionsLayout.addView(paymentOption);
    }

    /**
     * 选中支付方式，并保存到本地
     */
    static void selectPayment(BookOrderPayToLVMMFragment fragment, int payState, View view) {
        // payState changes even when the tapped row is already selected; only the redraw is
        // skipped in that case.
        fragment.payState = payState;
        ImageView selectIcon = (ImageView) view.findViewById(R.id.option_state_right);
        if (fragment.selectedIcon != selectIcon) {
            // The null check covers the case where no row is selected yet.
            if (fragment.selectedIcon != null) {
                SDKUtil.setBackground(fragment.selectedIcon,
                        fragment.getActivity().getResources().getDrawable(R.drawable.order_pay_unselected));
            }
            SDKUtil.setBackground(selectIcon, fragment.getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
            fragment.selectedIcon = selectIcon;
        }
        // The choice is saved under "pay_state" so onCreateView can restore it next time.
        SharedPrefencesHelper.putInt(fragment.getActivity(), "pay_state", fragment.payState);
    }

    /**
     * 倒计时
     *
     * @param seconds
     * @return
     */
    static String formatCountdown(int seconds) {
        // Example: 125 gives m=2, s=5, which becomes "02:05". 605 becomes "10:05". Minutes are not
        // capped, so 6000 gives "100:00".
        int m = seconds / 60;
        int s = seconds % 60;
        StringBuffer buffer = new StringBuffer();

        if (m >= 10) {
            buffer.append(m + ":");
        } else {
            buffer.append("0" + m + ":");
        }

        if (s >= 10) {
            buffer.append(String.valueOf(s));
        } else {
            buffer.append("0" + s);
        }

        return buffer.toString();
    }

    public static void dismissProgressDialog() {
        // The field is cleared only after dismiss returns. If dismiss throws, the exception is
        // printed and the field keeps the dialog.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开支付完成页面
     */
    final void openPayFinishPage() {
        // The host activity is finished after starting the finish page, so Back does not return to
        // this payment page.
        Intent intent = new Intent(getActivity(), OrderPayFinishActivity.class);
        intent.putExtra("orderId", orderDetail.getOrderId());
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * 提交奖金支付请求
     */
    final void payWithBonus() {
        // The last two clauses together cover every bonusPaidAmount, so this reduces to "!useBonus
        // or actBonus <= 0". Example: actBonus 0 and bonusPaidAmount 50 pay directly without a
        // bonus request.
        if ((!useBonus || (!(orderDetail.getActBonus() > 0) && orderDetail.getBonusPaidAmount() > 0) || (!(orderDetail
                .getActBonus() > 0) && orderDetail.getBonusPaidAmount() <= 0))) {
            submitPayment();
        } else {
            // For the app channel, if detectMobile_sp returns false, nothing is sent at all, not
            // even the bonus request.
            if (payState == 1 && !new MobileSecurePayHelper(getActivity()).detectMobile_sp()) {
                return;
            }
            dialogShow();
            // requestFinished handles the "api.com.user.bonusPay" reply. Code 1 continues to
            // submitPayment, and code -1 shows the message and reloads the order.
            HttpUtils.getInstance().doGet(null, "api.com.user.bonusPay", 0, "&orderId=" + orderDetail.getOrderId(), this);
        }
    }

    /**
     * 提交支付
     */
    private void submitPayment() {
        // Tracking fields collected here are sent as event "F037" at the end. This happens
        // whatever payState is and whether or not a channel actually started.
        HashMap mapEvent = new HashMap();
        mapEvent.put("ProductId", orderDetail.getProductId());
        mapEvent.put("PlaceId", orderDetail.getPlaceId());
        mapEvent.put("Amount", orderDetail.getAmount() + "");
        mapEvent.put("Coupon", orderDetail.getCouponUsageAmount());

        // Set before dispatch, so onResume reloads the order even when no channel URL was
        // available.
        payRequested = true;
        if (payState == 1) {
            mapEvent.put("payChannel", "ALIPAY_APP");
            if (orderDetail != null && !StringUtils.equalsNullOrEmpty(alipayAppUrl)) {
                String url = alipayAppUrl + "?orderId=" + orderDetail.getOrderId();
                String alipayAccessToken = SharedPrefencesHelper.getString(getActivity(), "alipayAccessToken");
                String refreshAccessToken = SharedPrefencesHelper.getString(getActivity(), "alipayRefreshToken");
                // Both tokens are appended only when the refresh token is non-empty; the access
                // token is appended as stored, even if empty.
                if (!StringUtils.equalsNullOrEmpty(refreshAccessToken)) {
                    url += "&alipayAccessToken=" + alipayAccessToken + "&refreshToken=" + refreshAccessToken;
                }
                dialogShow();
                // The "apppay" tag sends the response to the else branch of requestFinished, which
                // hands it to MobileSecurePayer.
                HttpUtils.getInstance().doGet(url, "apppay", 0, null, this);
            }
        } else if (payState == 2) {
            mapEvent.put("payChannel", "ALIPAY_WAP");
            if (orderDetail != null && !StringUtils.equalsNullOrEmpty(alipayWapUrl)) {
                Intent intent = new Intent(getActivity(), WebViewPayActivity.class);
                intent.putExtra("url", alipayWapUrl + "?orderId=" + orderDetail.getOrderId());
                intent.putExtra("title", "支付宝网页支付");
                intent.putExtra("orderId", orderDetail.getOrderId());
                // CLEAR_TOP removes any activities above an existing WebViewPayActivity instance
                // in the task before delivering this intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (payState == 3) {
            mapEvent.put("payChannel", "TENPAY_WAP");
            if (orderDetail != null && !StringUtils.equalsNullOrEmpty(tenpayWapUrl)) {
                Intent intent = new Intent(getActivity(), WebViewPayActivity.class);
                intent.putExtra("url", tenpayWapUrl + "?orderId=" + orderDetail.getOrderId());
                intent.putExtra("title", "财付通支付");
                intent.putExtra("orderId", orderDetail.getOrderId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        } else if (payState == 4 || payState == 5) {
            mapEvent.put("payChannel", "UPOMP");
            // Codes 4 and 5 are tracked under the same "UPOMP" name but use different URLs; both
            // replies come back tagged "unimpay".
            String channelUrl = payState == 5 ? upompOtherUrl : upompUrl;
            if (orderDetail != null && !StringUtils.equalsNullOrEmpty(channelUrl)) {
                String url = channelUrl + "?orderId=" + orderDetail.getOrderId();
                dialogShow();
                HttpUtils.getInstance().doGet(url, "unimpay", 0, null, this);
            }
        }
        EventTracker.onEvent(getActivity(), "F037", mapEvent);
    }

    /**
     * 处理资源审核，显示资源审核弹窗提示用户
     */
    final void handleResourceConfirmation() {
        // Does nothing when there is no order.
        if (orderDetail != null) {
            // A resource-confirm order shows one of three dialogs for lack, confirmed or
            // confirming; any other status shows nothing and does not pay.
            if (orderDetail.isNeedResourceConfirm()) {// 如果是资源确认单
                if (orderDetail.resourceFonfirmLack()) {
                    MyAlertDialog lalertDialog = new MyAlertDialog(getActivity(), "抱歉，预订的产品已经全部卖完了",
                            new SoldOutDialogListener(this));
                    lalertDialog.getTitleView().setText("资源审核未通过");
                    lalertDialog.getPositiveButton().setText("我知道了");
                    lalertDialog.show();
                } else if (orderDetail.resourceConfirmed()) {
                    MyAlertDialog lalertDialog = new MyAlertDialog(getActivity(), "已经通过资源审核并确认有资源，赶紧支付吧！",
                            new ResourceConfirmedDialogListener(this));
                    lalertDialog.getTitleView().setText(" 审核通过");
                    lalertDialog.getNegativeButton().setText("取消");
                    lalertDialog.getPositiveButton().setText("前往");
                    lalertDialog.show();
                } else if (orderDetail.resourceConfirming()) {
                    MyAlertDialog lalertDialog = new MyAlertDialog(getActivity(), "订单还在审核中哦，请稍后再试",
                            new ResourceConfirmingDialogListener(this));
                    lalertDialog.getTitleView().setText("提示");
                    lalertDialog.getPositiveButton().setText("我知道了");
                    lalertDialog.show();
                }
            } else if (countdownText.getVisibility() == View.VISIBLE && !orderDetail.getMainProductType().equals("ROUTE") && orderDetail.isTodayOrder() && countdownText.getText().toString().equals("00:00")) {
                showPayTimeoutDialog();
            } else {
                payWithBonus();
            }
        }
    }

    /**
     * 处理订单渲染
     */
    private void renderOrderDetail() {
        // Everything below dereferences orderDetail, so rendering is skipped until an order is
        // present.
        if (orderDetail == null) {
            return;
        }
        LogUtil.log("BookOrderPayToLVMMFragment showPayMent " + payState);
        // With no channels, the payment area is hidden and payState -1 leaves submitPayment with
        // no branch to take.
        if (orderDetail.getPaymentChannels() == null || orderDetail.getPaymentChannels().size() <= 0) {
            paymentLayout.setVisibility(View.GONE);
            payState = -1;
        } else {
            paymentLayout.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // alipayAppUrl, alipayWapUrl, tenpayWapUrl and upompUrl are cleared here and refilled
            // only from channels present in this order.
            alipayAppUrl = "";
            alipayWapUrl = "";
            tenpayWapUrl = "";
            upompUrl = "";
            paymentOptionsLayout.removeAllViews();
            // Cleared so the check after the loop can tell whether the current payState matched
            // any rendered row.
            selectedIcon = null;
            for (int i = 0; i < orderDetail.getPaymentChannels().size(); i++) {
                // Codes other than the five listed get no row but still count toward index in
                // addPaymentOption.
                BookOrderDetailItem.PayMent pm = (BookOrderDetailItem.PayMent) orderDetail.getPaymentChannels().get(i);
                if (pm.getPaymentCode().equals("ALIPAY_APP")) {
                    alipayAppUrl = pm.getPaymentUrl();
                    addPaymentOption(layoutInflater, pm, R.drawable.pay_alipay, i, alipayAppClickListener);
                } else if (pm.getPaymentCode().equals("ALIPAY_WAP")) {
                    alipayWapUrl = pm.getPaymentUrl();
                    addPaymentOption(layoutInflater, pm, R.drawable.pay_gray_alipay, i, alipayWapClickListener);
                } else if (pm.getPaymentCode().equals("TENPAY_WAP")) {
                    tenpayWapUrl = pm.getPaymentUrl();
                    addPaymentOption(layoutInflater, pm, R.drawable.pay_gray_tenpay, i, tenpayWapClickListener);
                } else if (pm.getPaymentCode().equals("UPOMP")) {
                    upompUrl = pm.getPaymentUrl();
                    addPaymentOption(layoutInflater, pm, R.drawable.gray_bank, i, upompClickListener);
                } else if (pm.getPaymentCode().equals("UPOMP_OTHER")) {
                    upompOtherUrl = pm.getPaymentUrl();
                    addPaymentOption(layoutInflater, pm, R.drawable.order_bank, i, upompOtherClickListener);
                }
            }
            // Example: stored payState 3 with channels ALIPAY_WAP and UPOMP matches no row, so the
            // first row is selected and payState becomes 2.
            if (selectedIcon == null) {
                selectedIcon = defaultIcon;
                SDKUtil.setBackground(selectedIcon, getActivity().getResources().getDrawable(R.drawable.order_pay_selected));
                payState = defaultPayState;
            }
        }

        // Both layouts start hidden here and one is shown again depending on the pay target.
        supplierLayout.setVisibility(View.GONE);
        detailLayout.setVisibility(View.GONE);
        actionBar.getTitleView().setText("订单信息");

        renderBonusInfo();

        // While resource confirmation is pending, only the button background turns gray; the click
        // listener stays attached.
        if (orderDetail.isNeedResourceConfirm() && !orderDetail.resourceConfirmed()) {
            SDKUtil.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.common_btn_gray));
        } else {
            SDKUtil.setBackground(payButton, getActivity().getResources().getDrawable(R.drawable.common_btn_orange));
        }
        // For TOSUPPLIER, only the supplier layout is shown, and the status block keeps its
        // earlier visibility.
        if (orderDetail.getPayTarget().equals("TOSUPPLIER")) {
            supplierLayout.setVisibility(View.VISIBLE);
        } else {
            actionBar.getTitleView().setText("订单信息");
            detailLayout.setVisibility(View.VISIBLE);
            countdownTipText.setVisibility(View.GONE);
            LogUtil.log("BookOrderPayToLvmmFragment responseOrderDetail " + orderDetail.isNeedResourceConfirm() + "  "
                    + orderDetail.getResourceConfirmStatus() + " " + orderDetail.getOrderViewStatus());
            // A lack of resources or a cancelled view status shows the cancelled message and hides
            // the resource tips.
            if (orderDetail.isNeedResourceConfirm()
                    && ("LACK".equals(orderDetail.getResourceConfirmStatus()) || "CANCEL".equals(orderDetail.getOrderViewStatus()))) {
                // 资源不足或订单已取消
                Resources resources = getResources();
                statusText.setTextColor(resources.getColor(R.color.diy_color));
                statusLayout.setVisibility(View.VISIBLE);
                resourceLayout.setVisibility(View.GONE);
                countdownTipText.setVisibility(View.GONE);
                statusText.setText("抱歉，订单已取消或未审核通过。");
                actionBar.getRightButton();
            } else {
                // Stays true for the VERIFIED/UNPAY/AMPLE branch, which only turns the text green.
                // That branch then falls through to the generic "submitted successfully" message
                // below.
                boolean showTodayOrderNoLayout = true; // 是否显示“订单提交成功”状态
                if (orderDetail.isNeedResourceConfirm()
                        && (orderDetail.getOrderViewStatus().equals("VERIFIED")
                        || orderDetail.getOrderViewStatus().equals("UNPAY")
                        || "AMPLE".equals(orderDetail.getResourceConfirmStatus()))) {
                    statusText.setTextColor(getActivity().getResources().getColor(R.color.color_green));
                } else if (orderDetail.isNeedResourceConfirm()
                        && (orderDetail.getOrderViewStatus().equals("UNVERIFIED")
                        || "UNCONFIRMED".equals(orderDetail.getResourceConfirmStatus()) || "BEFOLLOWUP"
                        .equals(orderDetail.getResourceConfirmStatus()))) {
                    // Orders still under review show the resource tip block with its three tip
                    // lines.
                    statusLayout.setVisibility(View.VISIBLE);
                    resourceLayout.setVisibility(View.VISIBLE);
                    countdownTipText.setVisibility(View.GONE);
                    statusText.setText("订单已提交，等待客服审核");
                    Resources resources = getResources();
                    statusText.setTextColor(resources.getColor(R.color.diy_color));
                    tipText1.setText("1.客服会尽快审核你的订单是否有资源，审核结果以短信方式通知到你。");
                    Spanned spanned = Html.fromHtml("<font color='#666666'>2.如果确认有资源，请到<br></font>" +
                                    "<font color='#ff6600'>我的乐途> 我的订单</font>" + "<font color='#666666'> 页面进行支付。</font>"
                    );
                    tipHtmlText.setText(spanned);
                    tipText2.setText("提示：如确定无资源，订单将自动取消");
                    actionBar.getRightButton();
                    showTodayOrderNoLayout = false;
                } else if (orderDetail.isTodayOrder()) {
                    // 今日订单提示在30分钟内完成支付
                    statusLayout.setVisibility(View.GONE);
                    // Today's orders show the 30-minute tip instead of the status layout, matching
                    // the 1800-second limit in requestFinished.
                    countdownTipText.setVisibility(View.VISIBLE);
                    countdownTipText.setText("请在30分钟内完成订单支付，超时系统将自动取消订单。");
                    actionBar.getRightButton().setVisibility(View.GONE);
                    showTodayOrderNoLayout = false;
                }

                if (showTodayOrderNoLayout) {
                    statusLayout.setVisibility(View.VISIBLE);
                    resourceLayout.setVisibility(View.GONE);
                    countdownTipText.setVisibility(View.GONE);
                    statusText.setText("订单提交成功，赶紧支付吧！");
                    actionBar.getRightButton().setVisibility(View.GONE);
                }
            }
        }
        // Name, order id and total are set on every render, whatever branch ran above.
        productNameText.setText(orderDetail.getProductName());
        orderIdText.setText(orderDetail.getOrderId());
        totalAmountText.setText(StringUtils.subZeroAndDot(orderDetail.getAmount() + ""));
        orderDetail.getOrderItem().iterator();
    }

    /**
     * 渲染奖金旺信息
     */
    final void renderBonusInfo() {
        // The bonus block appears when a bonus can be applied or has already been paid; otherwise
        // the payable amount is the full total.
        if ((orderDetail.getActBonus() > 0) || (orderDetail.getBonusPaidAmount() > 0)) {
            if (orderDetail.getBonusPaidAmount() > 0) {
                // A bonus that has already been paid grays out the bonus icon.
                bonusIcon.setImageBitmap(BitmapUtil.greyBitmap(getActivity(), R.drawable.icon_bonus_tag));
            }
            bonusLabel.setVisibility(View.VISIBLE);
            bonusDetailLayout.setVisibility(View.VISIBLE);
            StringBuffer cuffer = new StringBuffer();
            StringBuffer amountCuffer = new StringBuffer();
            amountCuffer.append("订单总额¥" + StringUtils.subZeroAndDot(orderDetail.getAmount() + ""));
            bonusTitleText.setText("奖金账户");
            double amount = orderDetail.getAmount();
            // Example: amount 300 and bonusPaidAmount 50 show ¥50 as bonus and ¥250 as payable,
            // formatted through subZeroAndDot.
            if (orderDetail.getBonusPaidAmount() > 0) {
                bonusAmountText.setText("¥" + StringUtils.subZeroAndDot(orderDetail.getBonusPaidAmount() + ""));
                amountCuffer.append("-奖金¥" + StringUtils.subZeroAndDot(orderDetail.getBonusPaidAmount() + ""));
                amount = amount - orderDetail.getBonusPaidAmount();
                amountText.setText("¥" + StringUtils.subZeroAndDot(amount + ""));
                bonusInfoText.setText("当前订单已使用奖金抵扣¥" + StringUtils.subZeroAndDot(orderDetail.getBonusPaidAmount() + ""));
            } else {
                cuffer.append("奖金总余额¥" + StringUtils.subZeroAndDot(orderDetail.getBonusBalance() + ""));
                cuffer.append(",当前订单可用奖金¥" + StringUtils.subZeroAndDot(orderDetail.getBonus() + ""));
                // Example with amount 300 and actBonus 20: useBonus true shows payable ¥280. When
                // false, payable stays ¥300 while the bonus amount text still shows ¥20.
                if (useBonus) {
                    amount = amount - orderDetail.getActBonus();
                    bonusAmountText.setText("¥" + StringUtils.subZeroAndDot(orderDetail.getActBonus() + ""));
                    cuffer.append(",实际可用¥" + StringUtils.subZeroAndDot(orderDetail.getActBonus() + ""));
                    amountCuffer.append("-奖金¥" + StringUtils.subZeroAndDot(orderDetail.getActBonus() + ""));
                } else {
                    bonusAmountText.setText("¥" + StringUtils.subZeroAndDot(orderDetail.getActBonus() + ""));
                    cuffer.append(",实际可用¥" + StringUtils.subZeroAndDot(orderDetail.getActBonus() + ""));
                    amountCuffer.append("-奖金¥0");
                }
                amountText.setText("¥" + StringUtils.subZeroAndDot(amount + ""));
                bonusInfoText.setText(cuffer + "");
            }
        } else {
            bonusLabel.setVisibility(View.GONE);
            bonusDetailLayout.setVisibility(View.GONE);
            double amount = orderDetail.getAmount();
            amountText.setText("¥" + StringUtils.subZeroAndDot(String.valueOf(amount)));
        }
    }

    /**
     * 支付超时弹出框
     */
    final void showPayTimeoutDialog() {
        MyAlertDialog lalertDialog = new MyAlertDialog(getActivity(), "亲,您已超过最晚可支付时间,请重新下单",
                new PayTimeoutDialogListener(this));

        // The dialog cannot be dismissed by Back or an outside touch, so only the positive
        // button's listener closes it.
        lalertDialog.setCancelable(false);
        lalertDialog.setCanceledOnTouchOutside(false);
        lalertDialog.getTitleView().setText("支付超时");
        lalertDialog.getPositiveButton().setText("我知道了");
        lalertDialog.show();
    }

    // Always returns true after setting the flag, so callers can use the call as a boolean
    // expression.
    static boolean markNeedReload(BookOrderPayToLVMMFragment fragment) {
        fragment.needReload = true;
        return true;
    }

    /**
     * 刷新订单信息
     */
    final void reloadOrder() {
        // With needReload, the order is fetched without the loading overlay, and the response then
        // reruns handleResourceConfirmation.
        if (needReload) {
            HttpUtils.getInstance().doGet(null, "api.com.user.getOrder", 0, "orderId=" + orderDetail.getOrderId(),
                    this);

        } else {
            loadingLayout.doGet(null, "api.com.user.getOrder", 0, "orderId=" + orderDetail.getOrderId(), this);
        }
    }

    /**
     * 奖金已部分支付的提示框
     */
    static void showBonusPaidDialog(BookOrderPayToLVMMFragment fragment) {
        // The dialog text tells the user that part of the order was already paid with the bonus.
        MyAlertDialog lalertDialog = new MyAlertDialog(fragment.getActivity(),
                "该订单已经使用了奖金完成了部分支付 ， 请点击“确认支付”完成订单 。如果你取消订单或者订单过期未支付 ，已支付的奖金稍候会自动退还到奖金账户 。",
                new BonusPaidDialogListener(fragment));
        lalertDialog.getTitleView().setText("奖金支付");
        lalertDialog.getPositiveButton().setText("我知道了");
        lalertDialog.show();
    }

    /**
     * 按来源返回对应的产品详情页，无来源时关闭页面
     */
    static void backToProductDetail(BookOrderPayToLVMMFragment fragment) {
        // The product id goes into a bundle extra for every detail page; group pages also get
        // productType and productId as direct extras.
        Bundle bundle = new Bundle();
        bundle.putString("productId", fragment.productId);
        if (!StringUtils.equalsNullOrEmpty(fragment.fromPage) && fragment.fromPage.equals("from_holiday")) {
            Intent intent = new Intent(fragment.getActivity(), HolidayDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("bundle", bundle);
            fragment.startActivity(intent);
        } else if (!StringUtils.equalsNullOrEmpty(fragment.fromPage) && fragment.fromPage.equals("from_ticket")) {
            Intent intent = new Intent(fragment.getActivity(), TicketDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("bundle", bundle);
            fragment.startActivity(intent);
        } else if (!StringUtils.equalsNullOrEmpty(fragment.fromPage)
                && (fragment.fromPage.equals("from_group_holiday") || fragment.fromPage.equals("from_group_ticket"))) {
            Intent intent = new Intent(fragment.getActivity(), GrouponDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("productType", fragment.productType);
            intent.putExtra("productId", fragment.productId);
            intent.putExtra("bundle", bundle);
            fragment.startActivity(intent);
        } else {
            // A null, empty or unmatched fromPage just closes the host activity.
            fragment.getActivity().finish();
        }
    }

    public final BookOrderDetailItem getOrderDetail() {
        return orderDetail;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The right title-bar button is styled and wired here but starts hidden.
        SDKUtil.setBackground(actionBar.getRightButton(),
                getResources().getDrawable(R.drawable.titlebar_right_black_btn_selector));
        actionBar.getRightButton().setOnClickListener(actionBarClickListener);
        actionBar.getRightButton().setVisibility(View.GONE);
        // Clears any leftover UPOMP wait before the page loads.
        awaitingUpompResult = false;
        // Rendering of the order waits for this wait-time response, because requestFinished calls
        // renderOrderDetail there.
        loadingLayout.doGet(null, "api.com.order.queryOrderWaitPayTimeSecond", 0, "orderId=" + orderDetail.getOrderId(),
                this);
        // The pay, confirm and bonus listeners are attached after the first request is sent.
        payButton.setOnClickListener(payButtonClickListener);
        confirmLayout.setOnClickListener(confirmClickListener);
        bonusLayout.setOnClickListener(bonusClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log("BookOrderPayToLVMMFragment  onCreateView:");
        // Assumes the fragment was given an arguments bundle; from, productId and productType are
        // read from it.
        Bundle bundle = getArguments();
        fromPage = bundle.getString("from");
        productId = bundle.getString("productId");
        productType = bundle.getString("productType");
        // payState 0 means nothing was chosen in this instance. The saved choice is restored, and
        // a saved 0 (never chosen) falls back to 1, the app channel.
        if (payState == 0) {
            payState = SharedPrefencesHelper.getInt(getActivity(), "pay_state");
            if (payState == 0) {
                payState = 1;
            }
        }
        View view = inflater.inflate(R.layout.book_order_detail_layout, null);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        productNameText = (TextView) view.findViewById(R.id.book_order_transport_place_text);
        bonusLayout = (RelativeLayout) view.findViewById(R.id.bookorder_bonus_pay_layout);
        totalAmountText = (TextView) view.findViewById(R.id.book_order_amount_text);
        supplierLayout = (LinearLayout) view.findViewById(R.id.book_order_supplier_layout);
        countdownTipText = (TextView) view.findViewById(R.id.book_order_countdown_tip_text);
        countdownText = (TextView) view.findViewById(R.id.book_order_countdown_text);
			
        detailLayout = (RelativeLayout) view.findViewById(R.id.book_order_detail_main_layout);
        paymentLayout = (LinearLayout) view.findViewById(R.id.book_order_payment_main_layout);
        paymentOptionsLayout = (LinearLayout) view.findViewById(R.id.payment_options_layout);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.book_order_confirm_layout);
        bonusIcon = (ImageView) view.findViewById(R.id.bookorder_bonus_icon);
        payButton = (TextView) view.findViewById(R.id.book_order_pay_button);
        bonusLabel = (TextView) view.findViewById(R.id.book_order_bonus_label);
        bonusAmountText = (TextView) view.findViewById(R.id.bookorder_bonus_amount_text);
        bonusInfoText = (TextView) view.findViewById(R.id.order_bonus_info_text);
        bonusTitleText = (TextView) view.findViewById(R.id.book_order_bonus_text);
        bonusDetailLayout = (LinearLayout) view.findViewById(R.id.book_order_bonus_detail_layout);
        amountText = (TextView) view.findViewById(R.id.book_order_total_discount_text);

        // 状态相关
        statusLayout = (RelativeLayout) view.findViewById(R.id.book_order_status_layout);
        /*状态相关 start*/
        resourceLayout = (RelativeLayout) view.findViewById(R.id.book_order_resource_layout);
        statusText = (TextView) view.findViewById(R.id.book_order_status_text);
        tipText1 = (TextView) view.findViewById(R.id.book_order_tip_text1);
        tipHtmlText = (TextView) view.findViewById(R.id.book_order_tip_html_text);
        tipText2 = (TextView) view.findViewById(R.id.book_order_tip_text2);
        /*状态相关  end*/
        orderIdText = (TextView) view.findViewById(R.id.book_order_id_text);
        // Status areas start hidden; renderOrderDetail decides what to show.
        statusLayout.setVisibility(View.GONE);
        resourceLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Package-visible flag marking that this fragment has been destroyed.
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("11111111111111111111111");
        // The UPOMP result is read on every resume but used only while awaitingUpompResult is set.
        String res = UPOMP.getPayResult();
        // 刷新当前订单
        if (payRequested) {
            payRequested = false;
            reloadOrder();
        }
        // 银联支付结果展示
        if (res != null && awaitingUpompResult) {
            awaitingUpompResult = false;
            Upomp result = StringUtils.parse(res);
            LogUtil.log("bookOrderPayTicketFragment onReSume id:" + result.getMerchantId() + ",code:"
                    + result.getRespCode() + ",desc:" + result.getRespDesc());
            // The response code "0000" leads to the finish page; any other code shows a "payment
            // failed" toast and stays on the page.
            if ("0000".equals(result.getRespCode())) {
                openPayFinishPage();
            } else {
                Utils.showToast(getActivity(), R.drawable.all_toast_ico_warning, "支付失败", 0);
            }
        }
    }

    public void requestFailure(Throwable error, String content) {
        // Clearing needReload makes the next reload use the loading layout again and not rerun the
        // resource checks.
        needReload = false;
        loadingLayout.showInputError();
        dialogDismiss();
        ((BookOrderPayActivity) getActivity()).hideLoading();
    }

    public void requestFinished(String response, String urlString) {
        LogUtil.log("BookOrderPayToLvmm requestFinished :" + response);
        ((BookOrderPayActivity) getActivity()).hideLoading();
        // Requests are told apart by their tag: "apppay" and "unimpay" carry channel payloads, and
        // the rest are API method names.
        if (!urlString.equals("apppay") && !urlString.equals("unimpay")) {
            if (urlString.equals("api.com.order.queryOrderWaitPayTimeSecond")) {
            	// The order is drawn before the wait-time data is parsed, so the page renders
            	// whatever that response contains.
            	renderOrderDetail();
                waitPayTimeResponse = JsonUtil.parseJson(response, OrderWaitPayTimeResponse.class);
                // A countdown is considered only for code 1 and today's orders whose pay target is
                // TOLVMAMA or whose view status is CANCEL.
                if (waitPayTimeResponse.getCode() == 1 && orderDetail != null && orderDetail.isTodayOrder() && (orderDetail.getPayTarget().equals("TOLVMAMA") || orderDetail.getOrderViewStatus().equals("CANCEL"))) {
                	// 1800 seconds is the 30-minute limit. Example: 1500 seconds left shows
                	// "25:00", and more than 1800 hides the countdown.
                	if(waitPayTimeResponse.getData().getSurplusSeconds()<=1800){
						countdownText.setVisibility(View.VISIBLE);
						surplusSeconds=waitPayTimeResponse.getData().getSurplusSeconds();
						countdownText.setText(formatCountdown(surplusSeconds));
						new Thread(new CountdownRunnable(this)).start();
					}else{
						countdownText.setVisibility(View.GONE);
					}
                }else{
                	countdownText.setVisibility(View.GONE);
                }
            } else if (urlString.equals("api.com.user.getOrder")) {
                // 处理获取订单结果
                BookOrderDetailResponse orderDetailResponse = JsonUtil.parseJson(response, BookOrderDetailResponse.class);
                // A missing or unparsable order leaves the previous orderDetail and the current
                // view unchanged.
                if (orderDetailResponse != null && orderDetailResponse.getData() != null) {
                    orderDetail = orderDetailResponse.getData();
                    renderOrderDetail();
                    if (needReload) {
                        needReload = false;
                        handleResourceConfirmation();
                    }
                }
            } else if (urlString.equals("api.com.user.bonusPay")) {
                // The progress dialog opened by payWithBonus is closed before the outcome is
                // handled.
                dialogDismiss();
                BaseModel bm = JsonUtil.parseJson(response, BaseModel.class);
                // Code 1 continues with the channel payment, and -1 shows the server message and
                // reloads. Any other code only closes the dialog.
                if (bm.getCode() == 1) {
                    submitPayment();
                } else if (bm.getCode() == -1) {
                    Utils.showToast(getActivity(), R.drawable.ic_right, bm.getMessage(), 0);
                    reloadOrder();
                }
            }
        } else {
            // A reply containing "code" is treated as a JSON error model and its message is shown
            // instead of paying.
            if (response.contains("code")) {
                BaseModel bm = JsonUtil.parseJson(response, BaseModel.class);
                dialogDismiss();
                Utils.showToast(getActivity(), R.drawable.ic_right, bm.getMessage(), 0);
            } else {
                dialogDismiss();
                // 银联支付需要转发到银联客户端
                if (urlString.equals("unimpay")) {
                    // Set before launching the payment intent, so the next onResume picks up the
                    // UPOMP result.
                    awaitingUpompResult = true;
                    if (!StringUtils.equalsNullOrEmpty(getActivity().getPackageName())) {
                        com.unionpay.upomp.bypay.util.Utils.setPackageName(getActivity().getPackageName());
                        UPOMP.init();

                        // The intent is addressed by an action string and carries the host
                        // intent's "bundle" extra, or a new bundle, with the raw response under
                        // "xml".
                        Intent intent = new Intent("lvmm_104310048995336_1_1");
                        Bundle bundle = getActivity().getIntent().getBundleExtra("bundle");
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("xml", response);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (urlString.equals("apppay")) {
                    // The response is passed unchanged as the order info; the progress dialog is
                    // dismissed only when pay returns true.
                    if (!StringUtils.equalsNullOrEmpty(response)) {
                        if (new MobileSecurePayHelper(getActivity()).detectMobile_sp()) {
                            String orderInfo = response;
                            MobileSecurePayer msp = new MobileSecurePayer();
                            boolean bRet = msp.pay(orderInfo, handler, 1, getActivity());
                            if (bRet) {
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            }
        }
    }

}
