/*
 * Runs an order's payment page. Account balances (lvShells, bonus, deposit, amusement, little
 * donkey IOU and gift cards) are toggled against the amount due, third-party channel rows are
 * built from bookOrder, and the confirm button shows what is left to pay. Each init* method
 * recomputes that amount from bookOrder and the selection flags, so they re-run one another
 * whenever a selection changes. Confirming starts submitPay, which pays the chosen balances one
 * after another through PaymentHelper; each PaymentView callback starts the next step, and
 * checkPayState finally opens the selected channel. Worker threads post countdown ticks to
 * MessageHandler, which also receives the PayTask result and delayed order queries.
 */
package com.alsaria.orderpay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DebouncedClickListener;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.LittleDonkeyIouPayVo;
import com.alsaria.android.pay.pbc.bean.MiniProgramPayModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PaymentView;
import com.alsaria.orderpay.model.BasePayOrderModel;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.orderinfo.OrderInfoAssembler;
import com.alsaria.orderpay.payment.PaymentHelper;
import com.alsaria.orderpay.util.MiniProgramPayHelper;
import com.alsaria.orderpay.util.OrderPayQueryParams;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.view.LittleDonkeyIouStageView;
import com.alsaria.orderpay.view.LvShellsDiscountDialog;
import com.alsaria.orderpay.view.NewRetailDialog;
import com.alsaria.orderpay.view.NumberPasswordView;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.alsaria.orderpay.view.PayPasswordDialog;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.alsaria.orderpay.view.ServiceCallListener;
import com.alsaria.orderpay.view.WindControlBlockedDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * PaymentHelper, created in onCreate with this fragment, reports results through the PaymentView
 * methods overridden here. Several of them carry a payment result whatever their name says:
 * showNotice handles the bonus reply, hideLoading continues after deposit success, showAddress
 * handles the IOU reply and showToast records that a pay password exists.
 */
public class OrderPaymentFragment extends LvmmBaseFragment implements PaymentView {
    private RelativeLayout gomainLayout;
    private RelativeLayout cunkuanLayout;
    private RelativeLayout limitAllMethodLayout;
    private RelativeLayout lvShellsLayout;
    private RelativeLayout littleDonkeyIouShow;
    private RelativeLayout littleDonkeyIouClick;
    private RelativeLayout amusementLayout;
    private RelativeLayout firstSwimShowLayout;
    private LinearLayout payMethodsLayout;
    private LinearLayout payOrderLayout;
    private LinearLayout payCheckLayout;
    private LinearLayout v7publicLayout;
    private LinearLayout littleDonkeyStageAddLayout;
    private LinearLayout morePaymentLayout;
    private LinearLayout androidPayLayout;
    private LinearLayout littleDonkeyIouLayout;
    private LinearLayout firstSwimPayLayout;
    private LinearLayout gradationLayout;
    private LinearLayout littleDonkeyTopTipsLayout;
    private LinearLayout littleDonkeyIouTMLayout;
    private LinearLayout vstPeoplePlayTipsLayout;
    private LinearLayout littleDonkeyIouClickTitle;
    private ImageView bonusCheck;
    private ImageView cunKuanCheckImg;
    private ImageView currentImageView;
    private ImageView defaultImageView;
    /**
     * Order snapshot that every amount and flag check reads. It comes from the
     * "bookOrderDetailItem" argument and is replaced by each re-queried response in
     * onOrderDetailLoaded. Most methods dereference it directly, so the fragment needs that
     * argument.
     */
    private RopBaseOrderResponse bookOrder;
    /**
     * Promotions of the checked normal channel row. refreshPromotionAmount uses them to show a
     * promoted amount on the confirm button, and selecting split payment (11) clears them.
     */
    private List<RopPromotionInfo> currentPromotions;
    /**
     * Promotions of the ANDROIDPAY row, kept apart so they can be copied into currentPromotions
     * whenever code 24 is the selected channel.
     */
    private List<RopPromotionInfo> androidPayPromotions;
    /**
     * Every network call goes through this helper, and its results come back through the
     * overridden PaymentView callbacks.
     */
    private PaymentHelper presenter;
    /**
     * Gift card balance picked on the gift card list screen for this payment, in yuan. It is
     * subtracted from the amount due everywhere and zeroed by clearGiftCardState.
     */
    private double surplusCheckedMoney;
    private ImageView amusementCheck;
    private ImageView lvShellsCheck;
    private ImageView littleDonkeyIouCheck;
    private LayoutInflater layoutInflater;
    private HorizontalScrollView littleDonkeyStageScroll;
    private LinearLayout paymentInfoLayout;
    private OrderInfoAssembler orderInfoHelper;
    private View rootView;
    private View bonusLine;
    private View littleDonkeyIouLine;
    private View giftCardLayout;
    private TextView paymentNoticeTv;
    private TextView confirmPayMoneyTv;
    private TextView bonusMoney;
    private TextView bonusNotice;
    private TextView cunkuanNotice;
    private TextView cunkuanMoney;
    private TextView amusementMoney;
    private TextView amusementNotice;
    private TextView lvShellsMoney;
    private TextView lvShellsNotice;
    private TextView littleDonkeyIouMoney;
    private TextView littleDonkeyIouNotice;
    private TextView littleDonkeyIouClickBtn;
    private TextView vstPeoplePlayTips;
    private TextView littleDonkeyStageTv;
    private TextView giftCardMoney;
    private TextView giftCardNotice;
    private TextView reacquireTv;
    private TextView littleDonkeyTopTipsTv;
    private RelativeLayout bonusLayout;
    // 剩余支付时间，单位为秒
    private int seconds = 0;
    /**
     * Code of the first normal channel row, used as the default selection. It is set to -1 when
     * the selected channel or the first row turns out to be over its limit.
     */
    private int firstPayState = 0;
    /**
     * Selected channel code: 1 ALIPAY_APP, 4 UPOMP1_5, 6 WEIXIN_APP, 11 split payment, 12 ICBC, 23
     * SUNINGQUICKPAY, 24 ANDROIDPAY, 25 SWIFTPASS, 26 ANTCREDIT_PAY. A value of 0 or -1 means
     * nothing is selected; checkPayState then launches nothing, and the confirm button asks for a
     * method while any channel area is visible.
     */
    private int payStateFlag = 0;
    /**
     * Set in onDestroy. The pay-deadline thread stops looping on it, and MessageHandler drops
     * every message once it is true.
     */
    private boolean destroyed = false;
    /**
     * True only between starting the UnionPay SDK and reading its requestCode 10 result, so a
     * result with that code arriving at any other time is shown as a failure instead of being
     * acted on.
     */
    private boolean payResultIsPending = false;
    /**
     * Bonus starts selected while initPayState clears deposit, amusement and the IOU, so the first
     * render deducts the bonus whenever the order allows it.
     */
    private boolean isChooseBonus = true;
    private boolean isChooseDeposit = true;
    /**
     * Set when a channel or web payment is launched; onResume then re-queries the order once and
     * clears it. alipay clears it, because that result comes back through handler message 10.
     */
    private boolean hasRaisedToPay = false;
    /**
     * False when the selected balances already cover the amount due. choosePayMethod2 then refuses
     * channel taps, and the checked channel icon is drawn unchecked.
     */
    private boolean isPayToChooseMethod = true;
    /**
     * Cleared by initDeposit whenever the deposit row is shown but cannot be used (already
     * deducted, closed, frozen, empty or not activated). The deposit click listener then does
     * nothing.
     */
    private boolean isDepositEnabled = true;
    private String fromSource = "";
    private String icbcPayUrl = "";
    private String icbcPayName = "";
    private String suningPayName = "";
    private String suningPayUrl = "";
    private String androidPayUrl = "";
    private String swiftPayUrl = "";
    private String androidPayType = "";
    private String orderId = "";
    /**
     * Records where the deposit password dialog was opened: "noChooseBonus" from submitPay, or
     * "BonusPayed" after the bonus step succeeded. "BonusPayed" is passed to the password reset
     * screen and also makes later dialog cancels re-query the order.
     */
    private String pwdFromType = "";
    private String orderMainId = "";
    private String queryType = "";
    private String payPassword = "";
    private String depositPassword = "";
    private String exchangeOrderId = "";
    private boolean showPresaleFlag = false;
    /**
     * Indexes of channel rows whose amount exceeds their payCelling. The normal-row build keeps a
     * single entry when the ANDROIDPAY row is visible, which is that row's mark, and
     * refreshPaymentChannels compares the rest with the channel count.
     */
    private List<Integer> forbitPayChannelIndex = new ArrayList<>();
    // 标记是否可以调用支付接口
    private boolean canPay = true;
    /**
     * startCountdown creates the pay-deadline thread only while this is null, so repeated calls
     * share one loop over the seconds field.
     */
    private Thread secondsThread = null;
    /**
     * Gift card numbers returned by the gift card list screen. They are sent back when that screen
     * is reopened and are passed to the gift card payment request.
     */
    private ArrayList<String> cardNumbers = new ArrayList<>(5);
    /**
     * True once the showToast callback reports a deposit pay password; false after
     * setCheckedState. Without it the deposit row opens password setup or mobile binding instead
     * of toggling.
     */
    private boolean isDepositSetPassword = false;
    /**
     * Deposit amount that initDeposit chose, capped at the amount still due; 0 when deposit is not
     * selected. submitDepositPay sends this value.
     */
    private double depositPayMoney = 0.0;
    /**
     * Set after the deposit step succeeds. initPayLayouts then draws the deposit row itself,
     * onOrderDetailLoaded skips its own deposit redraw, and cancelling later SMS dialogs
     * re-queries the order.
     */
    private boolean hasDepositSuccess = false;
    /**
     * Copy of firstPayState taken right after the first normal row is built.
     * refreshPaymentChannels falls back to it when a later over-limit row has reset both
     * payStateFlag and firstPayState to -1.
     */
    private int recordState = 0;
    /**
     * Receives countdown ticks from both worker threads, the PayTask result (what 10) and the
     * delayed order query (what 305), and handles them on the main thread.
     */
    protected Handler handler = new MessageHandler(this);
    /**
     * SMS resend countdown state. smsSecond counts down from 60, passSmsPass ends the loop and
     * re-enables the resend button, and smsDialogClosed is set by stopSmsCountdown and never
     * cleared.
     */
    private Thread smsThread = null;
    private int smsSecond = 0;
    private boolean passSmsPass = false;
    private boolean smsDialogClosed = false;
    /**
     * Marks that the SMS check already passed in this payment round for bonus, deposit or
     * amusement. Later steps skip their own SMS dialog when one of these is set, and
     * onGiftCardPaySuccess clears all three.
     */
    private boolean bonusPayWindSms = false;
    private boolean cashPayWindSms = false;
    private boolean amusementPaySms = false;
    private boolean iChooseAmusement = true;
    /**
     * Amusement amount that initAmusement chose, at most hyconBalanceYuan; 0 when amusement is not
     * selected.
     */
    private double amusePayMoney = 0.0;
    /**
     * Set on amusement success. It is read only to decide whether closing the gift card SMS
     * dialog, or a type 2 wind control block, re-queries the order.
     */
    private boolean hasAmusementPaid = false;
    /**
     * Read from shared preferences in readArguments rather than from the arguments, and sent with
     * every order detail query.
     */
    private boolean useCtsPay = true;
    private boolean isChooseLvShells = true;
    /**
     * Amount due after lvShells, computed by initLvShells. setBottomPayMoney shows it instead of
     * its own argument whenever lvShells is the only selected balance.
     */
    private double lvShellsPayMoney = 0.0;
    private boolean isLittleDonkeyIouCheck = true;
    /**
     * Temporary balance value from the gift card screen. It is passed back as TEMP_BALANCE when
     * the screen is reopened and is cleared with the other gift card state.
     */
    private double surplusCheckedTempMoney = 0.0;
    /**
     * Guard shared by showCodeMessage and queryOrderDetail, so only the first of the two possible
     * query triggers reaches the presenter.
     */
    private boolean orderQueryStarted = false;
    /**
     * Holds at most one entry, under "payed", naming the last account step that succeeded (shells,
     * bonus, cash, amuse, donkey or card). Any entry means money was already taken, so
     * retryPendingPay re-queries the order after a later failure.
     */
    private Map<String, String> payedRecords = new HashMap<>();
    /**
     * Comes from the "onlyAli" argument. It skips the pre-query in queryOrderDetail and is sent
     * with the order query.
     */
    private boolean onlyAliPay = false;
    /**
     * lvShells toggle. It works only when the order allows lvShells and no other balance or gift
     * card has already been paid; otherwise it at most shows the already-used dialog.
     */
    private View.OnClickListener lvShellsClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (checkOrderCanceled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A fintechIsAvailable value of "n" blocks the toggle; any other value, null included,
            // allows it.
            if (!"n".equals(bookOrder.fintechIsAvailable) && !hasAnyPaidAmount()) {
                if (bookOrder.fintechPayedMoneyYuan > 0.0) {
                    OrderPayUtils.showSilverUsedDialog(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                OrderPayUtils.trackPaymentEvent("途悦账户支付", "银贝支付", 1);
                double shellsMoney = bookOrder.discountsYuan;
                // Selecting lvShells on an order with a lvShells discount first shows the discount
                // dialog, whose confirm button performs the toggle. Deselecting, or an order
                // without a discount, toggles directly.
                if (shellsMoney > 0.0 && !isChooseLvShells) {
                    showLvShellsDiscountDialog(shellsMoney);
                } else {
                    toggleLvShells();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Reached when lvShells cannot be toggled; the dialog is shown only if lvShells money
            // was already deducted.
            if (bookOrder.fintechPayedMoneyYuan > 0.0) {
                OrderPayUtils.showSilverUsedDialog(getActivity());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Deposit toggle. Without a pay password it routes to password setup (when depositPassword is
     * non-empty) or to mobile binding. With one, it checks the order state and switches lvShells
     * and gift cards off before flipping the selection.
     */
    private View.OnClickListener depositClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (checkOrderCanceled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (checkLvShellsPaid("存款")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (!isDepositSetPassword) {
                if (!TextUtils.isEmpty(depositPassword)) {
                    OrderPayUtils.openSetPayPasswordVerify(getActivity(),
                            "为了您的账户安全, 请先设置支付密码再进行存款支付", "设置支付密码",
                            "add_pay_password", depositPassword, false);
                } else {
                    OrderPayUtils.openBonusBindingMobile(getActivity());
                }
            } else {
                // Deposit already deducted on this order: only the used-deposit dialog is shown.
                if (bookOrder.cashPaidAmountYuan > 0.0) {
                    OrderPayUtils.showDepositUsedDialog(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // A deposit with a positive balance that still needs a mobile check shows the
                // binding dialog. Under the same condition, onResume selects deposit after a
                // successful binding.
                if (!bookOrder.isCashAccountValid() && !bookOrder.isTempCloseCashAccountPay()
                        && bookOrder.getMaxPayMoney() > 0.0 && bookOrder.isMobileCanChecked()) {
                    OrderPayUtils.showDepositBindingDialog(getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (!isDepositEnabled) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                OrderPayUtils.trackPaymentEvent("途悦账户支付", "存款支付", 3);
                // lvShells cannot be combined with deposit: the helper shows a toast, and lvShells
                // is switched off before deposit flips.
                if (checkLvShellsChosen("存款")) {
                    isChooseLvShells = false;
                    initLvShells(false, false);
                }
                // Any gift card selection is dropped before the toggle, so cards are picked again
                // against the new amount due.
                clearGiftCardState(false);
                isChooseDeposit = !isChooseDeposit;
                // isDepositAgo true makes initDeposit refuse the selection with a toast when the
                // other balances already cover the order.
                initDeposit(false, true, false, false, false);
                // The IOU amount and the gift card row depend on the deposit amount, so they are
                // recomputed after it. The channel rows come last, because their over-limit check
                // reads the confirm button text these steps just wrote.
                littleDonkeyRefresh("deposit");
                refreshGiftCardView();
                refreshPayMethodsIfVisible();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Bonus toggle. It has the same guards and follow-up refreshes as the deposit toggle, without
     * the password step.
     */
    private View.OnClickListener bonusClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (checkOrderCanceled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (checkLvShellsPaid("奖金")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Bonus already deducted from this order: only the used-bonus dialog is shown.
            if (bookOrder.getBonusPaidAmount() > 0.0) {
                OrderPayUtils.showBonusUsedDialog(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            OrderPayUtils.trackPaymentEvent("途悦账户支付", "奖金支付", 2);
            if (checkLvShellsChosen("奖金")) {
                isChooseLvShells = false;
                initLvShells(false, false);
            }
            clearGiftCardState(false);
            // initBonus with isCouponAgo false also redraws deposit and amusement, so their
            // amounts follow the new bonus.
            isChooseBonus = !isChooseBonus;
            initBonus(false, false);
            littleDonkeyRefresh("bonus");
            refreshGiftCardView();
            refreshPayMethodsIfVisible();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    // 权益
    private View.OnClickListener amusementClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (checkOrderCanceled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (checkLvShellsPaid("权益")) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (bookOrder.hyconBalanceYuan <= 0.0) {
                String allHyconPrice = ArithmeticUtils.formatMoney(bookOrder.hyconBalanceAllYuan);
                String currOrderHycon = ArithmeticUtils.formatMoney(bookOrder.hyconBalanceYuan);
                amusementNotice.setText("权益总余额¥" + allHyconPrice + ", 当前订单可用权益¥" + currOrderHycon
                        + ", 实际可用¥" + currOrderHycon);
                PayNavigationHelper.showToast(getActivity(), "当前订单可用权益0元, 您无需选择权益支付");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (bookOrder.hyconPayedMoneyYuan > 0.0) {
                OrderPayUtils.showEquityUsedDialog(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            OrderPayUtils.trackPaymentEvent("途悦账户支付", "权益支付", 4);
            if (checkLvShellsChosen("权益")) {
                isChooseLvShells = false;
                initLvShells(false, false);
            }
            clearGiftCardState(false);
            iChooseAmusement = !iChooseAmusement;
            // isAmuseAgo true makes initAmusement refuse the selection with a toast when the other
            // balances already cover the order.
            initAmusement(false, true);
            littleDonkeyRefresh("amusement");
            refreshGiftCardView();
            refreshPayMethodsIfVisible();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * IOU toggle. Unlike the other balances it does not switch lvShells off; initLittleDonkeyIou
     * with iskiller true refuses the selection when nothing is left to pay.
     */
    private View.OnClickListener littleDonkeyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (checkOrderCanceled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // btPayVo may be null; only a positive amount already paid by IOU blocks the toggle.
            if (bookOrder.btPayVo != null && bookOrder.btPayVo.getBaiTiaoPaidAmount() > 0.0) {
                OrderPayUtils.showMiniWhiteStripDialog(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            OrderPayUtils.trackPaymentEvent("途悦账户支付", "小驴白条支付", 7);
            clearGiftCardState(false);
            isLittleDonkeyIouCheck = !isLittleDonkeyIouCheck;
            initLittleDonkeyIou(false, true);
            refreshGiftCardView();
            refreshPayMethodsIfVisible();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Shared by the IOU agreement row and the IOU title row to show the product description
     * dialog.
     */
    private View.OnClickListener littleDonkeyDescListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            OrderPayUtils.showNewRetailDialog(getActivity(), 1,
                    "小驴白条是途悦推出的一款消费分期产品，订单最终应付金额满100元起可选择分期支付");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };
    /**
     * Instalment picker. It is created when the IOU is selected with plan details and is dropped
     * in the unselected and below-minimum cases. A selected index above 0 is required by
     * isLittleDonkeyIouAgreement before the IOU is paid.
     */
    private LittleDonkeyIouStageView littleDonkeyStageView = null;
    /**
     * IOU amount that initLittleDonkeyIou chose, capped at the IOU limit; 0 when the IOU is not
     * selected.
     */
    private double littleDonkeyPayMoney = 0.0;
    /**
     * accountType of the IOU account. "401" routes the IOU payment through the password dialog
     * instead of face verification.
     */
    private String littleDonkeyAccountType = null;
    /**
     * True when the IOU amount fell below its minimum. littleDonkeyRefresh then re-checks the IOU
     * on every balance change, so it can become usable again.
     */
    private boolean minPayAmount = false;

    /**
     * Handles one pay-deadline tick on the main thread. It updates the time view and, once the
     * value drops below 0, blocks the confirm button and shows the gradation confirm dialog.
     */
    private void onCountdownTick(int remainSeconds) {
        if (orderInfoHelper != null && orderInfoHelper.getAmountTimeView() != null) {
            orderInfoHelper.getAmountTimeView().setTimeInfo(true, remainSeconds);
        }
        if (remainSeconds < 0) {
            disablePay();
            OrderPayUtils.showGradationConfirm(getActivity(), bookOrder, fromSource);
        }
    }

    // 查看支付宝结果
    private void handleAliPayResult(String payResult) {
        // Only the parsed status decides the outcome. "9000" opens the success page. "8000",
        // "6001" and any other status show their toast and then re-query the order silently (state
        // 0), so the page reflects whatever was paid.
        String result = OrderPayUtils.parseAliPayResultStatus(payResult);
        if (TextUtils.equals(result, "9000")) {
            goToPaySuccess();
        } else {
            if (TextUtils.equals(result, "8000")) {
                PayNavigationHelper.showToast(getActivity(), "支付结果确认中");
            } else if (TextUtils.equals(result, "6001")) {
                PayNavigationHelper.showToast(getActivity(), "您取消了本次交易");
            } else {
                PayNavigationHelper.showPayFailedToast(getActivity());
            }
            queryOrderDetail(0);
        }
    }

    /**
     * Main-thread tick of the SMS resend countdown. A negative value ends it: the button becomes
     * clickable with the "获取验证码" text that its click listener compares against, and passSmsPass
     * stops the loop.
     */
    private void onSmsCountdownTick(int time) {
        TextView tv = getReacquireTv();
        if (time < 0) {
            OrderPayUtils.setClickableAndPressed(tv, true, false);
            tv.setText("获取验证码");
            tv.setTextColor(Color.parseColor("#FF8800"));
            passSmsPass = true;
        } else {
            OrderPayUtils.setClickableAndPressed(tv, false, true);
            // When the thread starts from 60 it posts after decrementing, so values here run from
            // 59 down to 0 and the modulo leaves them unchanged. Example: 45 shows "45s后重新获取".
            tv.setText(time % 60 + "s后重新获取");
            tv.setTextColor(Color.parseColor("#888888"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readArguments must run before onActivityCreated, which reads bookOrder without a null
        // check.
        super.onCreate(savedInstanceState);
        readArguments();
        presenter = new PaymentHelper(this);
    }

    /**
     * Missing arguments leave every field at its default, bookOrder included, which stays null.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        fromSource = arguments.getString("from");
        if (StringUtils.isEmpty(fromSource)) {
            fromSource = "";
        }
        orderId = arguments.getString("orderId");
        exchangeOrderId = arguments.getString("exchangeOrderId");
        showPresaleFlag = arguments.getBoolean("presaleFlag");
        orderMainId = arguments.getString("orderMainId");
        queryType = arguments.getString("queryType");
        onlyAliPay = arguments.getBoolean("onlyAli", false);
        useCtsPay = SharedPrefsUtil.getBoolean2(getActivity(), "useCtsPay");
        // bookOrder arrives serialized in the arguments; onOrderDetailLoaded later replaces it
        // with each fresh response.
        bookOrder = (RopBaseOrderResponse) arguments.getSerializable("bookOrderDetailItem");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The view references bound here are used by every init* method, so those methods run only
        // after onCreateView.
        rootView = layoutInflater.inflate(R.layout.bookorder_payto_alsaria_vst, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        paymentNoticeTv = (TextView) view.findViewById(R.id.paymentNoticeTv);
        payOrderLayout = (LinearLayout) view.findViewById(R.id.pay_order_layout);
        bonusLayout = (RelativeLayout) view.findViewById(R.id.bonus_layout);
        bonusCheck = (ImageView) view.findViewById(R.id.bonus_check);
        bonusMoney = (TextView) view.findViewById(R.id.bonus_money);
        bonusNotice = (TextView) view.findViewById(R.id.bonus_notice);
        cunkuanLayout = (RelativeLayout) view.findViewById(R.id.cunkuan_layout);
        cunkuanNotice = (TextView) view.findViewById(R.id.cunkuan_notice);
        cunkuanMoney = (TextView) view.findViewById(R.id.cunkuan_money);
        cunKuanCheckImg = (ImageView) view.findViewById(R.id.cunkuan_check);
        giftCardLayout = view.findViewById(R.id.gift_card_layout);
        giftCardMoney = (TextView) view.findViewById(R.id.gift_card_money);
        giftCardNotice = (TextView) view.findViewById(R.id.gift_card_notice);
        payMethodsLayout = (LinearLayout) view.findViewById(R.id.pay_methods_layout);
        payCheckLayout = (LinearLayout) view.findViewById(R.id.pay_check_layout);
        androidPayLayout = (LinearLayout) view.findViewById(R.id.android_pay_layout);
        v7publicLayout = (LinearLayout) view.findViewById(R.id.v7public_all_layout);
        confirmPayMoneyTv = (TextView) view.findViewById(R.id.confirmPayTv);
        gomainLayout = (RelativeLayout) view.findViewById(R.id.gomain_layout);
        limitAllMethodLayout = (RelativeLayout) view.findViewById(R.id.limit_allmethod_layout);
        TextView call = (TextView) view.findViewById(R.id.limit_allmethod_layout_call);
        // Call link in the layout that replaces the channel area when every channel is over its
        // limit.
        call.setOnClickListener(new ServiceCallListener(getActivity(), view));
        gradationLayout = (LinearLayout) view.findViewById(R.id.pay_gradation_layout);
        morePaymentLayout = (LinearLayout) view.findViewById(R.id.more_payment_layout);
        vstPeoplePlayTipsLayout = (LinearLayout) view.findViewById(R.id.vstpeopleplay_tipsll);
        vstPeoplePlayTips = (TextView) view.findViewById(R.id.vstpeopleplay_tipstvtwo);
        amusementLayout = (RelativeLayout) view.findViewById(R.id.amusementLayout);
        amusementMoney = (TextView) view.findViewById(R.id.amusementMoney);
        amusementNotice = (TextView) view.findViewById(R.id.amusementNotice);
        amusementCheck = (ImageView) view.findViewById(R.id.amusementCheck);
        firstSwimPayLayout = (LinearLayout) view.findViewById(R.id.firstSwimPayLayout);
        firstSwimShowLayout = (RelativeLayout) view.findViewById(R.id.firstSwimShowLayout);
        // 银贝
        lvShellsLayout = (RelativeLayout) view.findViewById(R.id.lvShellsLayout);
        lvShellsMoney = (TextView) view.findViewById(R.id.lvShellsMoney);
        lvShellsCheck = (ImageView) view.findViewById(R.id.lvShellsCheck);
        lvShellsNotice = (TextView) view.findViewById(R.id.lvShellsNotice);
        // 小驴白条
        littleDonkeyIouLayout = (LinearLayout) view.findViewById(R.id.littleDonkeyIouLayout);
        littleDonkeyIouShow = (RelativeLayout) view.findViewById(R.id.littleDonkeyIouShow);
        littleDonkeyIouMoney = (TextView) view.findViewById(R.id.littleDonkeyIouMoney);
        littleDonkeyIouNotice = (TextView) view.findViewById(R.id.littleDonkeyIouNotice);
        littleDonkeyIouCheck = (ImageView) view.findViewById(R.id.littleDonkeyIouCheck);
        littleDonkeyIouClick = (RelativeLayout) view.findViewById(R.id.littleDonkeyIouClick);
        littleDonkeyIouClickBtn = (TextView) view.findViewById(R.id.littleDonkeyIouClickBtn);
        littleDonkeyIouTMLayout = (LinearLayout) view.findViewById(R.id.littleDonkeyIouTMLayout);
        littleDonkeyIouClickTitle = (LinearLayout) view.findViewById(R.id.littleDonkeyIouClickTitle);
        bonusLine = view.findViewById(R.id.bonus_line);
        littleDonkeyIouLine = view.findViewById(R.id.littleDonkeyIouLine);
        littleDonkeyStageScroll = (HorizontalScrollView) view.findViewById(R.id.littleDonkeyIouStageView);
        littleDonkeyStageAddLayout = (LinearLayout) view.findViewById(R.id.littleDonkeyIouStageAdd);
        littleDonkeyStageTv = (TextView) view.findViewById(R.id.littleDonkeyIouStageViewShowTv);
        littleDonkeyTopTipsLayout = (LinearLayout) view.findViewById(R.id.littleDonkeyTopTips);
        littleDonkeyTopTipsTv = (TextView) view.findViewById(R.id.littleDonkeyTopTipsTv);
        paymentInfoLayout = (LinearLayout) view.findViewById(R.id.paymentInfoLayout);
    }

    /**
     * 初始化各支付方式选项，监听各支付方式的点击使用情况
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order of steps matters. initPayState sets the selection flags before any row
        // renders, and the info helper must exist before startCountdown writes to its time view.
        // refreshPayView then draws the rows, and loadPayData starts the password status query
        // last.
        super.onActivityCreated(savedInstanceState);
        String prodousctId = bookOrder.productId;
        // 取不到productId时，用主订单项的productId
        if (bookOrder.getMainClientOrderItemBaseVo() != null
                && !TextUtils.isEmpty(bookOrder.getMainClientOrderItemBaseVo().getProductId())
                && TextUtils.isEmpty(prodousctId)) {
            prodousctId = bookOrder.getMainClientOrderItemBaseVo().getProductId();
        }
        // Analytics only: product name, product id (taken from the main order item when the order
        // has none) and order id.
        OrderPayUtils.trackPaymentDetail(bookOrder.getProductNameForPay(), prodousctId, bookOrder.getOrderId());

        initPayState();
        bindClickListeners();

        paymentInfoLayout.removeAllViews();
        orderInfoHelper = new OrderInfoAssembler(getActivity(), paymentInfoLayout, bookOrder);
        orderInfoHelper.addAmountTimeView();
        orderInfoHelper.addInfoView();

        startCountdown();
        refreshPayView();

        loadPayData();
    }

    private void initPayState() {
        // An order with a lvShells discount starts with lvShells unselected; otherwise the field
        // default keeps it selected.
        if (bookOrder.discountsYuan > 0.0) {
            isChooseLvShells = false;
        }
        // 初始化时，不选择账户支付
        isChooseDeposit = false;
        iChooseAmusement = false;
        isLittleDonkeyIouCheck = false;
        // pay_state is read only when no channel has been chosen yet; choosePayMethod2 writes it
        // for normal channels only.
        if (payStateFlag == 0) {
            // 读取上次保存的支付方式
            payStateFlag = SharedPrefsUtil.getInt2(getActivity(), "pay_state");
        }
    }

    public void loadPayData() {
        // Starts the pay password status query, which decides whether deposit can be toggled.
        presenter.queryPassStatus(getActivity());
    }

    private void bindClickListeners() {
        // 去主页
        gomainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                OrderTypeChecks.openMainTab(getActivity(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // 确认支付按钮
        confirmPayMoneyTv.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick() {
                // canPay is cleared by disablePay when the deadline passes or when the order turns
                // out canceled, paid or not payable.
                if (!canPay) {
                    return;
                }
                // A channel is required only while a channel area is visible. When there are no
                // channels at all, the areas are hidden and balances alone can be submitted with
                // payStateFlag at 0 or -1.
                if (payStateFlag <= 0 && (payMethodsLayout.getVisibility() == View.VISIBLE
                        || gradationLayout.getVisibility() == View.VISIBLE
                        || androidPayLayout.getVisibility() == View.VISIBLE)) {
                    PayNavigationHelper.showToast(getActivity(), "请选择支付方式");
                    return;
                }
                OrderPayUtils.trackPaymentEvent("确认支付", "确认支付", 1);
                // A confirm tap on an order that cannot be paid is tracked and then ignored.
                if (bookOrder.orderCanToPay()) {
                    submitPay();
                }
            }
        });

        // 使用奖金
        bonusLayout.setOnClickListener(bonusClickListener);
        // 使用存款
        cunkuanLayout.setOnClickListener(depositClickListener);
        // 权益
        amusementLayout.setOnClickListener(amusementClickListener);
        // 银贝
        lvShellsLayout.setOnClickListener(lvShellsClickListener);

        giftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                chooseGiftCard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        firstSwimPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When canUseCtsPay is false, only an explanation dialog is shown; refreshPayView
                // already drew that row at half opacity.
                if (!bookOrder.canUseCtsPay) {
                    OrderPayUtils.showNewRetailDialog(getActivity(), 0, "当前账户暂不能使用先游后付，请试试其他付款方式");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                OrderPayUtils.trackPaymentEvent("先游后付", "了解并开通", 1);

                // Confirming the description dialog shows the loading dialog and asks the
                // presenter for the first-swim pay URL with the order id and query type.
                PayModuleDescDialog dialog = new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        dialogShow();
                        presenter.fetchFirstSwimPayUrl(getActivity(), orderId, queryType);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                dialog.showDialog(rootView, 0, "2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        littleDonkeyIouLayout.setOnClickListener(littleDonkeyClickListener);
        littleDonkeyIouTMLayout.setOnClickListener(littleDonkeyDescListener);
        littleDonkeyIouClickTitle.setOnClickListener(littleDonkeyDescListener);
    }

    /**
     * Re-reads the order from the server. state 1 shows the loading dialog first, state 0 queries
     * silently, and state is passed on to the presenter.
     */
    private void queryOrderDetail(int state) {
        // Clearing the guard here lets exactly one showCodeMessage call through for this query.
        orderQueryStarted = false;
        if (state == 1) {
            dialogShow();
        }
        // When the device check passes and onlyAliPay is not set, union pay info is fetched first
        // so the query can carry its code. Message 305, due 100 ms later, starts the query with an
        // empty code if that answer is late, and the guard in showCodeMessage stops whichever
        // trigger comes second.
        if (OrderPayUtils.isSamsungPhone() && !onlyAliPay) {
            presenter.queryUnionPayInfo(getActivity(), state);
            handler.sendEmptyMessageDelayed(305, 100L);
        } else {
            showCodeMessage("", state);
        }
    }

    @Override
    public void showCodeMessage(String code, int state) {
        // Once this flag is set, further calls return here until queryOrderDetail clears it for the
        // next query. The query can be requested both by the delayed message 305 and through this
        // PaymentView callback.
        if (orderQueryStarted) {
            return;
        }
        orderQueryStarted = true;
        // The query carries the arguments plus code, which is empty on the fallback paths.
        OrderPayQueryParams payParams = new OrderPayQueryParams.OrderPayQueryParamsBuilder().setOrderId(orderId)
                .setOrderMainId(orderMainId).setQueryType(queryType).setAndroidPayType(code).setUseCtsPay(useCtsPay)
                .setOnlyAli(onlyAliPay).setPresaleOrderId(exchangeOrderId).setPresaleFlag(showPresaleFlag).build();
        presenter.queryOrderDetail(getActivity(), payParams.getRequestParams(), state);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("OrderPayFragment onResume() hasRaisedToPay:" + hasRaisedToPay);
        // Returning from an external payment (hasRaisedToPay), or from face verification for the
        // IOU (btPayRefresh preference), re-queries the order once. Both marks are cleared first,
        // so the next resume does not repeat the query.
        if (hasRaisedToPay || isBtPayRefreshed()) {
            hasRaisedToPay = false;
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", false);
            queryOrderDetail(0);
        }
        // A binding result of "sucess" is handled once: each matching branch clears
        // AppState.mobileBindResult.
        if ("sucess".equals(AppState.mobileBindResult)) {
            // With lvShells selected, a successful binding only removes the mobile check; the user
            // confirms again to pay.
            if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0 && bookOrder.isMobileCanChecked()) {
                bookOrder.setMobileCanChecked(false);
                AppState.mobileBindResult = "";
                PayNavigationHelper.showToast(getActivity(), "手机号绑定成功, 点击确认支付进行支付");
            } else if (!bookOrder.isCashAccountValid() && !bookOrder.isTempCloseCashAccountPay()
                    && bookOrder.getMaxPayMoney() > 0.0 && bookOrder.isMobileCanChecked()) {
                // For deposit, a successful binding enables and selects deposit, then redraws its
                // row.
                isDepositEnabled = true;
                isChooseDeposit = true;
                bookOrder.setMobileCanChecked(false);
                AppState.mobileBindResult = "";
                initDeposit(false, false, false, false, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // destroyed stops the pay-deadline loop and the handler, and passSmsPass stops the SMS
        // loop. The preference marks are cleared, so the next payment page starts with the channel
        // list folded and no kept gift card selection.
        super.onDestroy();
        destroyed = true;
        passSmsPass = true;
        SharedPrefsUtil.putBoolean(getActivity(), "oneclick", false);
        SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        SharedPrefsUtil.putBoolean(getActivity(), "showwhat", false);
        if (orderInfoHelper != null) {
            orderInfoHelper.clear();
        }
        clearPayedRecords();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        AppLogger.log("OrderPayFragment requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Every branch reads the intent, so results without data are ignored.
        if (intent == null) {
            return;
        }
        // 存款支付返回结果
        if (requestCode == 1 && resultCode == 0) {
            // Deposit screen result: 1 continues the chain with amusement, or with gift cards and
            // the channel; 108 only shows the loading dialog.
            int returnCode = intent.getIntExtra("cunkuan_pay_success", -1);
            if (returnCode == 1) {
                if (iChooseAmusement && amusePayMoney > 0.0) {
                    payAmuseMoney();
                } else {
                    payWithGiftCardCheck();
                }
            } else if (returnCode == 108) {
                dialogShow();
            }
        }
        // 选择礼品卡返回结果
        if (requestCode == 296 && resultCode == 272) {
            onGiftCardSelected(intent);
        }
        // 人脸识别返回结果
        if (requestCode == 297 && resultCode == 304) {
            // Face verification passed. lvShells is paid through channel 1 unless lvShells was
            // already paid in this round; otherwise the IOU payment is submitted.
            if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0 && !"shells".equals(payedRecords.get("payed"))) {
                submitChannelPay(1);
            } else if (isLittleDonkeyIouAgreement()) {
                dialogShow();
                littleDonkeybtPayOrder();
            }
        }
        // The UnionPay branch and the generic resultCode branch both need extras.
        if (intent.getExtras() == null) {
            return;
        }
        // 银联支付返回结果
        if (requestCode == 10) {
            String str = intent.getExtras().getString("pay_result");
            // The result is used only once, and only while startUnionPay has set
            // payResultIsPending. "success" opens the finish page with channel UPOMP1_5.
            if (!StringUtils.isEmpty(str) && payResultIsPending) {
                payResultIsPending = false;
                switch (str) {
                    case "success":
                        OrderPayUtils.openOrderPayFinishWithChannel(getActivity(), fromSource, orderId, orderMainId,
                                queryType, bookOrder.getFatherCategoryCode(), getPaySuccessUrl(), "UPOMP1_5");
                        break;
                    case "cancel":
                        PayNavigationHelper.showToast(getActivity(), "您取消了本次交易");
                        break;
                    default:
                        PayNavigationHelper.showPayFailedToast(getActivity());
                        break;
                }
            } else {
                PayNavigationHelper.showPayFailedToast(getActivity());
            }
        }
        // Any result with a "resultCode" extra, whatever its request code, is treated as a payment
        // outcome: "success" in any case opens the success page, anything else shows a failure
        // toast.
        String payment = intent.getExtras().getString("resultCode");
        if (!TextUtils.isEmpty(payment)) {
            if (payment.equalsIgnoreCase("success")) {
                goToPaySuccess();
            } else {
                PayNavigationHelper.showPayFailedToast(getActivity());
            }
        }
    }

    /**
     * Stores the gift card choice, then redraws the gift card row, the bottom amount and the
     * channel rows.
     */
    private void onGiftCardSelected(Intent intent) {
        cardNumbers = intent.getStringArrayListExtra("GIFT_CARD_NUMBERS");
        surplusCheckedMoney = intent.getDoubleExtra("CHECKED_BALANCE", 0.0);
        surplusCheckedTempMoney = intent.getDoubleExtra("TEMP_CHECKED_BALANCE", 0.0);
        refreshGiftCardView();
        refreshPayMethodsIfVisible();
        // The giftCardRefresh preference keeps this selection through the next refreshPayView
        // (clearGiftCardState(true)). It is set only when a payment was already launched and cards
        // with a positive amount were chosen.
        if (hasRaisedToPay && cardNumbers.size() > 0 && surplusCheckedMoney > 0.0) {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", true);
        } else {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        }
    }

    /**
     * New retail orders go to their success URL plus extra parameters; other orders pass the route
     * biz type instead.
     */
    private String getPaySuccessUrl() {
        return OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())
                ? bookOrder.newRetailPaySuccessUrl + OrderPayUtils.buildNewRetailParams(getActivity())
                : bookOrder.getRouteBizType();
    }

    /**
     * Starts the pay-deadline countdown when the order does not hide its deadline and can be paid;
     * otherwise the time view gets setTimeInfo(false, 0).
     */
    private void startCountdown() {
        seconds = bookOrder.getSeconds();
        if (!bookOrder.hideCtsPayTime && bookOrder.orderCanToPay()) {
            // An already expired deadline posts a single negative tick, which disables paying at
            // once.
            if (seconds < 0) {
                postCountdownMessage(seconds, "seconds");
                return;
            }
            if (orderInfoHelper != null && orderInfoHelper.getAmountTimeView() != null) {
                orderInfoHelper.getAmountTimeView().setTimeInfo(true, seconds);
                Runnable secondsR = new Runnable() {
                    @Override
                    public void run() {
                        // Decrement, sleep, then post. Example: with 2 seconds left it posts 1, 0
                        // and then -1, one second apart; the -1 tick disables paying, and the loop
                        // ends. Any exception is swallowed, so an interrupt only skips that post.
                        while (seconds >= 0 && !destroyed) {
                            seconds--;
                            try {
                                Thread.sleep(1000L);
                                postCountdownMessage(seconds, "seconds");
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                // A second call does not start a second thread; the running one keeps counting the
                // shared seconds field.
                if (secondsThread == null) {
                    secondsThread = new Thread(secondsR);
                    secondsThread.start();
                }
            }
            return;
        }
        if (orderInfoHelper != null && orderInfoHelper.getAmountTimeView() != null) {
            orderInfoHelper.getAmountTimeView().setTimeInfo(false, 0);
        }
    }

    /**
     * Countdown ticks carry the remaining value in arg1 and the tick kind in obj ("seconds" or
     * "windControlSecond"). MessageHandler tells them apart by obj, not by what.
     */
    private void postCountdownMessage(int remainSeconds, String tag) {
        Message message = handler.obtainMessage();
        message.arg1 = remainSeconds;
        // 秒数的类型
        message.obj = tag;
        message.sendToTarget();
    }

    /**
     * Redraws everything from bookOrder: the pay permission, the first-swim row, the account rows
     * and the channel rows, then runs the status-driven actions and sets the delay tips. Both
     * onActivityCreated and onOrderDetailLoaded call it.
     */
    private void refreshPayView() {
        v7publicLayout.setVisibility(View.VISIBLE);
        if (bookOrder.orderCanToPay()) {
            canPay = true;
        } else {
            disablePay();
        }

        if (bookOrder.displayCtsPay) {
            firstSwimPayLayout.setVisibility(View.VISIBLE);
            if (!bookOrder.canUseCtsPay) {
                firstSwimShowLayout.setAlpha(0.5f);
            } else {
                firstSwimShowLayout.setAlpha(1.0f);
            }
        }

        // Account rows are drawn first, so the confirm button text that refreshPaymentChannels
        // reads already holds the amount after balances.
        initPayLayouts();
        refreshPaymentChannels(false);

        if (bookOrder.orderCancel()) {
            // 订单已取消
            paymentNoticeTv.setVisibility(View.VISIBLE);
        } else if (bookOrder.orderCanToPay()) {
            // A payable order drops the gift card selection unless the giftCardRefresh mark keeps
            // it.
            clearGiftCardState(true);
            refreshGiftCardView();
        } else if (bookOrder.orderPayCompleted() || bookOrder.orderPaymentStatus()) {
            // 已经支付完成了
            goToPaySuccess();
        }

        // Only delayed-travel orders use the paySuccessTips entry "tips3" to decide the tip row;
        // all others hide it.
        if (bookOrder.isTraveDelayFlag()) {
            Map<String, String> tips = bookOrder.getPaySuccessTips();
            if (tips != null && !tips.isEmpty()) {
                // Only a non-empty "tips3" entry sets the text and shows the layout.
                vstPeoplePlayTipsLayout.setVisibility(View.GONE);
                for (Map.Entry<String, String> entry : tips.entrySet()) {
                    String key = entry.getKey();
                    String str = entry.getValue();
                    if ("tips3".equals(key)) {
                        if (!TextUtils.isEmpty(str)) {
                            vstPeoplePlayTips.setText(str);
                            vstPeoplePlayTipsLayout.setVisibility(View.VISIBLE);
                            continue;
                        }
                        vstPeoplePlayTipsLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                vstPeoplePlayTipsLayout.setVisibility(View.GONE);
            }
        } else {
            vstPeoplePlayTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the payment chain at its first selected step; only one branch runs here. Each step's
     * success callback then moves to the next: bonus, then deposit, amusement, IOU, gift card and
     * channel. lvShells excludes bonus, deposit, amusement and gift card, so its chain continues
     * with the IOU or the channel.
     */
    private void submitPay() {
        // 支付信息埋点
        OrderPayUtils.trackOrderPayment(bookOrder, isChooseLvShells, isChooseBonus, isDepositSetPassword,
                isChooseDeposit, depositPayMoney, iChooseAmusement, amusePayMoney, cardNumbers, surplusCheckedMoney,
                payStateFlag);
        if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0) {
            // lvShells needs a bound mobile first. startMobileBind opens binding, and the user
            // confirms again after returning.
            if (startMobileBind()) {
                return;
            }
            // When the IOU is also agreed, IOU verification (password or face) comes first, and
            // its result submits lvShells. Otherwise an SMS code is sent, and dialog type 4
            // submits lvShells once the code checks out.
            if (isLittleDonkeyIouAgreement()) {
                openUrl(0);
            } else {
                presenter.requestMobileNotice(getActivity());
                showSmsCodeDialog(4, true);
            }
        } else if (isChooseBonus && bookOrder.getActBonus() > 0.0) {
            // Bonus needs no dialog: payBonus runs directly with the loading dialog shown.
            dialogShow();
            payBonus();
        } else if (isDepositSetPassword && isChooseDeposit && depositPayMoney > 0.0) {
            // 不使用奖金时要验证输入支付密码
            pwdFromType = "noChooseBonus";
            zhifuBox();
        } else if (iChooseAmusement && amusePayMoney > 0.0) {
            payAmuseMoney();
        } else if (isLittleDonkeyIouAgreement()) {
            // Among the balances only the IOU is agreed: verification comes next, and its result
            // submits the IOU payment (type 1).
            openUrl(1);
        } else {
            // No balance selected: gift cards if any, then the selected channel.
            payWithGiftCardCheck();
        }
    }

    /**
     * type 0 continues with lvShells after verification, type 1 with the IOU. Account type "401"
     * uses the six-digit password dialog; other types use face verification (request 297).
     */
    private void openUrl(int type) {
        if ("401".equals(littleDonkeyAccountType)) {
            showCheckPasswordDialog(type);
        } else {
            openFaceLoading();
        }
    }

    /**
     * 小驴白条授信后，先使用白条支付，再使用其他的方式
     */
    private void payAfterPasswordCheck() {
        // Called after an earlier step succeeded. For "401" accounts the IOU is submitted directly
        // with no further check. For other accounts btPayRefresh is stored before face
        // verification, so onResume re-queries the order on return.
        if ("401".equals(littleDonkeyAccountType)) {
            dialogShow();
            littleDonkeybtPayOrder();
        } else {
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", true);
            openFaceLoading();
        }
    }

    private boolean isBtPayRefreshed() {
        return SharedPrefsUtil.getBooleanOr(getActivity(), "btPayRefresh", false);
    }

    /**
     * 勾选了白条金额，且选择的白条分期大于0
     */
    private boolean isLittleDonkeyIouAgreement() {
        // The IOU is paid only when it is selected with a positive amount and an instalment item
        // with index above 0 is picked in the stage view.
        return isLittleDonkeyIouCheck && littleDonkeyPayMoney > 0.0 && littleDonkeyStageView != null
                && littleDonkeyStageView.getSelectedIndex() > 0;
    }

    private void openFaceLoading() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("faceBarTitle", "支付验证");
        intent.putExtra("bundle", bundle);
        // Request 297; onActivityResult acts on it only with result code 304.
        SchemaRouter.openSchemaForResult(this, "orderpay/FaceLoadingActivity", intent, 297);
    }

    private void littleDonkeybtPayOrder() {
        // Passes the picked instalment index, or 0 when the stage view was dropped.
        presenter.submitBaiTiaoPay(getActivity(), bookOrder.getOrderId(), bookOrder.getFatherCategoryCode(),
                bookOrder.subOrderId, littleDonkeyAccountType,
                littleDonkeyStageView != null ? littleDonkeyStageView.getSelectedIndex() : 0, exchangeOrderId,
                showPresaleFlag);
    }

    private void submitChannelPay(int payChannel) {
        dialogShow();
        // payChannel values used by callers: 0 for WEIXIN_APP, 1 for lvShells, 2 for
        // ANTCREDIT_PAY, 3 or 4 for ALIPAY_APP and 5 for UPOMP1_5.
        presenter.submitPayment(getActivity(), bookOrder.getOrderId(), bookOrder.getFatherCategoryCode(),
                bookOrder.subOrderId, payChannel, exchangeOrderId, showPresaleFlag);
    }

    /**
     * 选择奖金进行支付
     */
    private void payBonus() {
        // The bonus step sends no amount, only the order identifiers.
        presenter.queryPayStatus(getActivity(), bookOrder.getOrderId(), bookOrder.getFatherCategoryCode(),
                bookOrder.subOrderId);
    }

    private void payAmuseMoney() {
        // One SMS check per round. If bonus or deposit already passed SMS, amusement is paid
        // directly; otherwise SMS dialog type 3 pays it once the code checks out.
        if (!bonusPayWindSms && !cashPayWindSms) {
            presenter.requestMobileNotice(getActivity());
            showSmsCodeDialog(3, true);
        } else {
            requestAmusementPay();
        }
    }

    private void requestAmusementPay() {
        dialogShow();
        String fatherCategoryCode = bookOrder.getFatherCategoryCode();
        // New retail orders send queryType as the category. presenter.payWithGiftCard is the call
        // used for the amusement step.
        String categoryCode = OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())
                ? queryType : fatherCategoryCode;
        presenter.payWithGiftCard(getActivity(), bookOrder.getOrderId(), categoryCode, bookOrder.subOrderId);
    }

    /**
     * Final step of the chain. It marks that a payment is being launched, so onResume re-queries
     * on return, and then dispatches on payStateFlag. Codes not listed, 0 and -1 included, launch
     * nothing.
     */
    private void checkPayState() {
        hasRaisedToPay = true;
        // Split payment (11) opens the gradation pay screen only while its row is visible;
        // ANDROIDPAY (24) likewise needs its area visible.
        if (payStateFlag == 11 && gradationLayout.getVisibility() == View.VISIBLE) {
            OrderPayUtils.openBookOrderGradationPay(getActivity(), fromSource, orderId, true, orderMainId, queryType,
                    bookOrder.getFatherCategoryCode(), getPaySuccessUrl());
        } else if (payStateFlag == 1) {
            submitAlipay();
        } else if (payStateFlag == 6) {
            // WEIXIN_APP (6) and SWIFTPASS (25) go through checkChinaPay first, with type 2 and
            // type 4.
            checkChinaPay(null, 2);
        } else if (payStateFlag == 25) {
            checkChinaPay(swiftPayUrl, 4);
        } else if (payStateFlag == 26) {
            submitChannelPay(2);
        } else if (payStateFlag == 4) {
            submitChannelPay(5);
        } else if (payStateFlag == 24 && androidPayLayout.getVisibility() == View.VISIBLE) {
            // ANDROIDPAY fetches a pay token with type 1 from the URL stored when its row was
            // built.
            requestAndroidPay(androidPayUrl, 1);
        } else if (payStateFlag == 12) {
            submitBankPay(icbcPayUrl);
        } else if (payStateFlag == 23) {
            submitBankPay(suningPayUrl);
        }
    }

    /**
     * 确认支付
     */
    private void payWithGiftCardCheck() {
        // 有使用到礼品卡
        if ("Y".equals(bookOrder.giftCardStatus) && cardNumbers != null && cardNumbers.size() >= 1
                && !(surplusCheckedMoney <= 0.0)) {
            AppLogger.log("... paymentOfGiftCard() ... bonusPayWindSms:" + bonusPayWindSms + ",,cashPayWindSms:"
                    + cashPayWindSms + ",,amusementPaySms:" + amusementPaySms);
            // Reached only when the order allows gift cards ("Y") and at least one card with a
            // positive amount is selected. Gift cards need an SMS check unless bonus, deposit or
            // amusement already passed one in this round; SMS dialog type 2 then submits the gift
            // card payment.
            if (!bonusPayWindSms && !cashPayWindSms && !amusementPaySms) {
                presenter.requestMobileNotice(getActivity());
                showSmsCodeDialog(2, true);
            } else {
                requestGiftCardPay();
            }
            return;
        }
        // No gift card to pay: go straight to the selected channel.
        checkPayState();
    }

    private void requestGiftCardPay() {
        dialogShow();
        String fatherCategoryCode = bookOrder.getFatherCategoryCode();
        // Orders outside the three listed categories use the presale call, unless they are new
        // retail orders, which send queryType as the category. The three listed categories use
        // submitGiftCardPay with the parent category code.
        if (!OrderTypeChecks.isIntlAeroplane(fatherCategoryCode) && !OrderTypeChecks.isCar(fatherCategoryCode)
                && !OrderTypeChecks.isVip(fatherCategoryCode)) {
            // 新零售订单
            if (OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())) {
                presenter.submitGiftCardPay(getActivity(), bookOrder.getOrderId(), queryType, bookOrder.subOrderId,
                        bookOrder.buCode, cardNumbers);
            } else {
                presenter.submitGiftCardPayPresale(getActivity(), bookOrder.getOrderId(), fatherCategoryCode,
                        bookOrder.subOrderId, bookOrder.buCode, cardNumbers);
            }
        } else {
            presenter.submitGiftCardPay(getActivity(), bookOrder.getOrderId(), fatherCategoryCode,
                    bookOrder.subOrderId, bookOrder.buCode, cardNumbers);
        }
    }

    // 初始化第三方支付方式
    private void refreshPaymentChannels(boolean resetCurrentPayMethod) {
        // Without payment channels the normal channel list is hidden and no channel is selected.
        if (!OrderPayUtils.hasPaymentChannels(bookOrder)) {
            // With no channels, checkPayState later finds -1 and launches nothing.
            payMethodsLayout.setVisibility(View.GONE);
            payStateFlag = -1;
        } else {
            payMethodsLayout.setVisibility(View.VISIBLE);
            // Amount text of the confirm button, used by each row's over-limit check; the account
            // rows must have written it before this call.
            String messageText = OrderPayUtils.stripLeadingTag(confirmPayMoneyTv.getText().toString());
            List<RopOrderMobilePayment> paymentItems = bookOrder.getPaymentChannels();
            Iterator<RopOrderMobilePayment> iterator = paymentItems.iterator();
            List<RopOrderMobilePayment> mobilePayments = new ArrayList<>();
            while (iterator.hasNext()) {
                RopOrderMobilePayment item = iterator.next();
                // ANDROIDPAY entries, matched case-insensitively, are taken out through the
                // iterator and drawn in their own area; size counts only the entries left.
                if ("ANDROIDPAY".equals(item.getPaymentCode().toUpperCase())) {
                    mobilePayments.add(item);
                    iterator.remove();
                }
            }
            int size = paymentItems.size();
            addPaymentChannelViews(0, messageText, true, mobilePayments);
            // Computed after the ANDROIDPAY row is built and before the normal rows reset the
            // list, so a single entry at this point is that row's over-limit mark.
            int androidForbidCount = androidPayLayout.getVisibility() == View.VISIBLE
                    && forbitPayChannelIndex.size() == 1 ? 1 : 0;
            // payChannelNum limits how many rows show before the "more" button; 0 or less means 4.
            // Example: 6 channels with payChannelNum 0 show 4 rows and the more button.
            int payChannelNum = bookOrder.payChannelNum;
            if (payChannelNum <= 0) {
                payChannelNum = 4;
            }
            if (size > payChannelNum) {
                // oneclick is set by the more button and cleared in onDestroy, so after one
                // expansion every later rebuild shows all channels.
                if (SharedPrefsUtil.getBoolean2(getActivity(), "oneclick")) {
                    morePaymentLayout.setVisibility(View.GONE);
                    addPaymentChannelViews(size, messageText, false, null);
                } else {
                    addPaymentChannelViews(payChannelNum, messageText, false, null);
                    morePaymentLayout.setVisibility(View.VISIBLE);
                    morePaymentLayout.setOnClickListener(new MorePaymentClickListener(size, messageText));
                }
            } else {
                morePaymentLayout.setVisibility(View.GONE);
                addPaymentChannelViews(size, messageText, false, null);
            }
            // 没有选中的支付方式时，默认选中第一个
            if (currentImageView == null) {
                // With nothing checked, the first row becomes the default: its check icon (null
                // when that row is over its limit) and its code. If over-limit rows reset both
                // flags to -1, recordState is used. Example: a fitting ALIPAY_APP first row gives
                // recordState 1; if the selected WEIXIN_APP row is over its limit, both reset to
                // -1, and payStateFlag becomes 1.
                if (defaultImageView != null) {
                    currentImageView = defaultImageView;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
                }
                if (payStateFlag == -1 && firstPayState == -1) {
                    payStateFlag = recordState;
                } else {
                    payStateFlag = firstPayState;
                }
                AppLogger.log("showNormalPayment()..currentImageView==null..payStateFlag:" + payStateFlag);
            }
            // Split payment carries no promotions.
            if (payStateFlag == 11) {
                currentPromotions = null;
            }
            // Rewrites the confirm button with the selected channel's promotion, if one applies.
            refreshPromotionAmount(currentPromotions, null, false, null);
            // The kept ANDROIDPAY mark is left out of the count. Once it reaches the number of
            // normal channels, the service call layout replaces the channel area.
            if (forbitPayChannelIndex.size() - androidForbidCount >= size) {
                payMethodsLayout.setVisibility(View.GONE);
                limitAllMethodLayout.setVisibility(View.VISIBLE);
                v7publicLayout.setVisibility(View.GONE);
            } else {
                payMethodsLayout.setVisibility(View.VISIBLE);
                limitAllMethodLayout.setVisibility(View.GONE);
                v7publicLayout.setVisibility(View.VISIBLE);
            }
        }

        // The split-payment row is rebuilt on every call, with listener code 11.
        if (bookOrder.isCanSplitToPay()) {
            gradationLayout.setVisibility(View.VISIBLE);
            PaymentChannelsView gradationView = new PaymentChannelsView(getActivity(), gradationLayout, true);
            gradationLayout.removeAllViews();
            gradationView.bindPaymentView(layoutInflater, null, R.drawable.payment_gradation_icon,
                    new PayMethodClickListener(11, null), null, null);
            // Re-checks the split row when it is the selection; it takes over currentImageView.
            if (payStateFlag == 11) {
                ImageView imageView = (ImageView) gradationLayout.findViewById(R.id.payCheck);
                DisplayUtils.setImageResource(imageView, R.drawable.payment_ischeck);
                currentImageView = imageView;
                currentPromotions = null;
            }
        } else {
            gradationLayout.setVisibility(View.GONE);
        }

        // With split payment, the outer channel area is always shown. The normal list is hidden
        // only when there are no payment channels.
        if (bookOrder.isCanSplitToPay()) {
            payMethodsLayout.setVisibility(View.VISIBLE);
            v7publicLayout.setVisibility(View.VISIBLE);
            limitAllMethodLayout.setVisibility(View.GONE);
            // Without normal channels only the split row remains, so the normal list and the split
            // row's divider are hidden.
            if (!OrderPayUtils.hasPaymentChannels(bookOrder)) {
                payCheckLayout.setVisibility(View.GONE);
                gradationLayout.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                payCheckLayout.setVisibility(View.VISIBLE);
            }
        }

        // Rebuilt rows re-check the selected row. When a call from refreshPayMethodsIfVisible
        // finds the balances covering the order, that check is undone.
        if (resetCurrentPayMethod && !isPayToChooseMethod && currentImageView != null) {
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
        }
    }

    /**
     * 初始化支付view
     * @param size 普通支付方式展示个数
     * @param messageText 支付金额文字
     * @param isAndroidPay 是否是一站式支付
     * @param androidPayInfo 一站式支付方式
     */
    private void addPaymentChannelViews(int size, String messageText, boolean isAndroidPay,
            List<RopOrderMobilePayment> androidPayInfo) {
        // The trimmed text is what addPayMethodView parses as a number and compares with
        // payCelling.
        String amountText = OrderPayUtils.trimCodePrefix(messageText);
        if (androidPayInfo != null && isAndroidPay) {
            // Exactly one ANDROIDPAY entry is drawn; any other count returns before the stored
            // URL, type and over-limit marks are touched.
            if (androidPayInfo.size() != 1) {
                return;
            }
            RopOrderMobilePayment payment = androidPayInfo.get(0);
            List<RopPromotionInfo> promotions = payment.getPromotionList();
            androidPayType = "";
            androidPayUrl = "";
            androidPayPromotions = null;
            // Clearing the marks here restarts the over-limit list for this build, with the
            // ANDROIDPAY row first.
            forbitPayChannelIndex.clear();
            androidPayType = payment.androidPayType;
            // A pay type with no icon (0) draws no row and leaves the stored URL empty.
            int iconResId = OrderPayUtils.getPayIconResId(androidPayType);
            if (iconResId != 0) {
                androidPayLayout.setVisibility(View.VISIBLE);
                androidPayLayout.removeAllViews();
                androidPayUrl = payment.getPaymentUrl();
                addPayMethodView(layoutInflater, payment, iconResId, 0, new PayMethodClickListener(24, promotions),
                        amountText, true);
            }
        } else {
            // Channel URLs and names are rebuilt from the rows drawn now, so a channel missing
            // from this response keeps an empty URL.
            icbcPayUrl = "";
            icbcPayName = "";
            suningPayName = "";
            suningPayUrl = "";
            swiftPayUrl = "";
            currentPromotions = null;
            int forbidCount = forbitPayChannelIndex.size();
            // Only the ANDROIDPAY mark is kept; in any other state the list starts empty.
            if (androidPayLayout.getVisibility() != View.VISIBLE || forbidCount != 1) {
                forbitPayChannelIndex.clear();
            }
            payCheckLayout.removeAllViews();
            // Index i is both the position in the order's channel list and the row index stored in
            // forbitPayChannelIndex; the row with i == 0 sets the default selection.
            for (int i = 0; i < size; i++) {
                // Codes not matched below draw no row but still use up an index.
                RopOrderMobilePayment payItem = bookOrder.getPaymentChannels().get(i);
                if (payItem != null) {
                    List<RopPromotionInfo> promotions = payItem.getPromotionList();
                    switch (payItem.getPaymentCode()) {
                        case "ALIPAY_APP":
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_alipay_icon, i,
                                    new PayMethodClickListener(1, promotions), amountText, false);
                            break;
                        case "WEIXIN_APP":
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_wx_icon, i,
                                    new PayMethodClickListener(6, promotions), amountText, false);
                            break;
                        case "SWIFTPASS":
                            swiftPayUrl = payItem.getPaymentUrl();
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_wx_icon, i,
                                    new PayMethodClickListener(25, promotions), amountText, false);
                            break;
                        case "UPOMP1_5":
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_union_icon, i,
                                    new PayMethodClickListener(4, promotions), amountText, false);
                            break;
                        case "ANTCREDIT_PAY":
                            addPayMethodView(layoutInflater, payItem, R.drawable.comm_antcredit_icon, i,
                                    new PayMethodClickListener(26, promotions), amountText, false);
                            break;
                        case "ICBC":
                            icbcPayUrl = payItem.getPaymentUrl();
                            icbcPayName = payItem.getPaymentName();
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_iicbc_icon, i,
                                    new PayMethodClickListener(12, promotions), amountText, false);
                            break;
                        case "SUNINGQUICKPAY":
                            suningPayUrl = payItem.getPaymentUrl();
                            suningPayName = payItem.getPaymentName();
                            addPayMethodView(layoutInflater, payItem, R.drawable.payment_suning_icon, i,
                                    new PayMethodClickListener(23, promotions), amountText, false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * 支付方式选择
     */
    private void choosePayMethod2(int payState, View view, List<RopPromotionInfo> promotions) {
        // Guards in order: canceled order, balances already covering the amount, then a row over
        // its limit.
        if (checkOrderCanceled()) {
            return;
        }
        if (!isPayToChooseMethod) {
            PayNavigationHelper.showToast(getActivity(), "您已选银贝或奖金或存款或权益或小驴白条等且足够支付, 无需选择第三方支付");
            return;
        }
        // 超过支付金额弹消息提示
        if (OrderPayUtils.isExceedMaxAmountHint((TextView) view.findViewById(R.id.payTitle_showtv))) {
            PayNavigationHelper.showToast(getActivity(), "超过最大支持金额，请选择其他支付渠道");
            return;
        }
        ImageView payCheckImage = (ImageView) view.findViewById(R.id.payCheck);
        // A tap on the row that is already checked is ignored. Rows with a hidden check icon are
        // accepted only while the split or ANDROIDPAY area is visible.
        if (currentImageView != payCheckImage && (payCheckImage.getVisibility() == View.VISIBLE
                || gradationLayout.getVisibility() == View.VISIBLE
                || androidPayLayout.getVisibility() == View.VISIBLE)) {
            payStateFlag = payState;
            AppLogger.log("PayToAlsaRiaFragment choosePayMethod()...payStateFlag=" + payStateFlag + ",,state="
                    + payState);
            if (currentImageView != null) {
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
            }
            DisplayUtils.setImageResource(payCheckImage, R.drawable.payment_ischeck);
            currentImageView = payCheckImage;
            // Split (11) and ANDROIDPAY (24) are not stored, so initPayState restores only a
            // normal channel.
            if (payState != 11 && payState != 24) {
                SharedPrefsUtil.putInt(getActivity(), "pay_state", payStateFlag);
            }
            refreshPromotionAmount(promotions, null, false, null);
        }
    }

    private void refreshPromotionAmount(List<RopPromotionInfo> promotions, TextView view, boolean isRefreshMessage,
            String activityDescription) {
        // Remaining amount = amount due (plus the lvShells discount when lvShells is used) minus
        // actualPay, each selected balance and gift cards, floored at 0. Example: due 500,
        // actualPay 100, bonus 50 and deposit 200 leave 150.
        double lvShells = isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0 ? bookOrder.fintechBalanceYuan : 0.0;
        double bonus = isChooseBonus ? bookOrder.getActBonus() : 0.0;
        double cun = isChooseDeposit ? depositPayMoney : 0.0;
        double yi = iChooseAmusement ? amusePayMoney : 0.0;
        double lv = isLittleDonkeyIouCheck && littleDonkeyPayMoney > 0.0 ? littleDonkeyPayMoney : 0.0;
        double oughtAmountYuan = bookOrder.getOughtAmountYuan();
        double price = ArithmeticUtils.subtract(ArithmeticUtils.minus(
                isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0 && bookOrder.discountsYuan > 0.0
                        ? ArithmeticUtils.add(oughtAmountYuan, bookOrder.discountsYuan) : oughtAmountYuan,
                bookOrder.getActualPay()), lvShells, bonus, cun, yi, lv, surplusCheckedMoney);
        if (price < 0.0) {
            price = 0.0;
        }
        // Promotions apply only to a positive amount; otherwise the plain amount is shown.
        if (promotions != null && promotions.size() > 0 && price > 0.0) {
            // The amount is converted to fen and truncated, so the promotion maths works in whole
            // fen.
            long actualPrice = (long) (price * 100.0);
            RopPromotionInfo promotionInfo = OrderPayUtils.selectBestPromotion(price, promotions);
            if (promotionInfo != null) {
                // isRefreshMessage is the row-label mode used by addPayMethodView. It writes the
                // promotion tip, or the activity description, into the row and leaves the confirm
                // button alone.
                if (isRefreshMessage) {
                    if (!TextUtils.isEmpty(promotionInfo.tips)) {
                        view.setVisibility(View.VISIBLE);
                        OrderPayUtils.setLabelText(view, promotionInfo.tips);
                    } else {
                        OrderPayUtils.showLabel(view, activityDescription);
                    }
                } else {
                    String promotionMethodCode = promotionInfo.promotionMethodCode;
                    long fenAmountOne = 0L;
                    double amount = promotionInfo.factor;
                    // "amount" takes off a fixed sum; "discount" treats factor as the percentage
                    // kept. Example: 200.00 yuan is 20000 fen, and factor 95 takes off 20000 * 5 /
                    // 100 = 1000 fen, so the button shows 190.00. "amount" with factor 10 also
                    // takes off 1000 fen. Other codes take nothing off.
                    if ("amount".equals(promotionMethodCode)) {
                        fenAmountOne = (long) (amount * 100.0);
                    } else if ("discount".equals(promotionMethodCode)) {
                        fenAmountOne = (long) (actualPrice * (100.0 - amount) / 100.0);
                    }
                    setBottomPayMoneyText(PayNavigationHelper.formatPriceYuan((actualPrice - fenAmountOne) / 100.0),
                            "1");
                }
            } else {
                // No promotion fits the amount: the plain amount is shown, and in label mode the
                // activity description.
                setBottomPayMoneyText(PayNavigationHelper.formatPriceYuan(price), "2");
                if (view != null && isRefreshMessage) {
                    OrderPayUtils.showLabel(view, activityDescription);
                }
            }
        } else {
            setBottomPayMoneyText(PayNavigationHelper.formatPriceYuan(price), "3");
            if (view != null && isRefreshMessage) {
                OrderPayUtils.showLabel(view, activityDescription);
            }
        }
    }

    /**
     * 添加支付方式的view
     * @param mInflater
     * @param item 后端返回的支付方式
     * @param image 图标
     * @param i 位置
     * @param l 点击事件
     * @param messageText 价格显示文字
     * @param isAndroidPay 是否是一站式支付
     */
    private void addPayMethodView(LayoutInflater mInflater, RopOrderMobilePayment item, int image, int i,
            View.OnClickListener l, String messageText, boolean isAndroidPay) {
        // Builds one channel row. Besides drawing it, it updates payStateFlag, firstPayState,
        // defaultImageView, recordState, currentImageView, the promotion lists and
        // forbitPayChannelIndex, so rows must be added in list order.
        View methodView = mInflater.inflate(R.layout.orderpay_pay_method_layout, null);
        RelativeLayout payLayout = (RelativeLayout) methodView.findViewById(R.id.payLayout);
        ImageView payIcon = (ImageView) methodView.findViewById(R.id.payIcon);
        TextView payTitle = (TextView) methodView.findViewById(R.id.payTitle);
        ImageView payCheck = (ImageView) methodView.findViewById(R.id.payCheck);
        TextView payTitleShow = (TextView) methodView.findViewById(R.id.payTitle_showtv);
        ImageView unionSmallIcon = (ImageView) methodView.findViewById(R.id.unionSmallIv);
        ImageView unionMiddleIcon = (ImageView) methodView.findViewById(R.id.unionMiddleIv);
        TextView suningPromotion = (TextView) methodView.findViewById(R.id.suningPromotion);
        suningPromotion.setVisibility(View.GONE);
        ImageView payActiveImg = (ImageView) methodView.findViewById(R.id.payActiveIv);

        String payId = item.getPaymentCode();
        // Only channels with a payCelling and a non-empty amount text are checked. Example: amount
        // "1200.00" against payCelling "1000" records index i, dims the row and replaces its label
        // with the over-limit text.
        if (!StringUtils.isEmpty(item.getPayCelling()) && !StringUtils.isEmpty(messageText)) {
            if (Double.parseDouble(messageText) > Double.parseDouble(item.getPayCelling())) {
                forbitPayChannelIndex.add(Integer.valueOf(i));
                payLayout.setAlpha(0.5f);
                payTitleShow.setVisibility(View.VISIBLE);
                payTitleShow.setText("超过最大支持金额，请选择其他支付渠道");
                payTitleShow.setTextColor(Color.parseColor("#888888"));
                DisplayUtils.setImageResource(payCheck, R.drawable.payment_nocheck_gray);
            } else {
                DisplayUtils.setImageResource(payCheck, R.drawable.payment_nocheck);
                // Rows within their limit get their promotion label through refreshPromotionAmount
                // in label mode.
                refreshPromotionAmount(item.getPromotionList(), payTitleShow, true, item.getPromotion());
            }
        }

        DisplayUtils.setImageResource(payIcon, image);

        // 苏宁金融优惠标签
        if ("SUNINGQUICKPAY".equals(payId) && !TextUtils.isEmpty(item.suningPromotion)) {
            suningPromotion.setVisibility(View.VISIBLE);
            suningPromotion.setText(item.suningPromotion);
        }
        payTitle.setText(item.getPaymentName());
        // UPOMP1_5 rows show the small icon when the label line is visible and the middle icon
        // otherwise; ANDROIDPAY rows always show the middle icon.
        if ("UPOMP1_5".equals(payId)) {
            if (payTitleShow.getVisibility() == View.VISIBLE) {
                unionSmallIcon.setVisibility(View.VISIBLE);
                unionMiddleIcon.setVisibility(View.GONE);
            } else {
                unionSmallIcon.setVisibility(View.GONE);
                unionMiddleIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if ("ANDROIDPAY".equals(payId)) {
                unionMiddleIcon.setVisibility(View.VISIBLE);
            } else {
                unionMiddleIcon.setVisibility(View.GONE);
            }
            unionSmallIcon.setVisibility(View.GONE);
        }

        // The activity icon opens its description dialog only when the row is not over its limit.
        if (item.haveActiveSign && !TextUtils.isEmpty(item.activityDescription)) {
            payActiveImg.setVisibility(View.VISIBLE);
            // 超过最大支付金额时，不能进入优惠说明
            if (payTitleShow.getVisibility() != View.VISIBLE
                    || !payTitleShow.getText().toString().contains("超过最大支持金额")) {
                payActiveImg.setOnClickListener(new ActivityDescListener(item.activityDescription));
            }
        } else {
            payActiveImg.setVisibility(View.GONE);
        }

        // 超过最大支付金额时，取消该支付方式的选中
        if (isAndroidPay) {
            // A selected channel whose row is over its limit is unselected. firstPayState is reset
            // too, so refreshPaymentChannels falls back to recordState.
            if ("ANDROIDPAY".equals(payId) && OrderPayUtils.isExceedMaxAmountHint(payTitleShow)
                    && payStateFlag == 24) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("ALIPAY_APP".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 1) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("UPOMP1_5".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 4) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("WEIXIN_APP".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 6) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("SWIFTPASS".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 25) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("ICBC".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 12) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("SUNINGQUICKPAY".equals(payId)) {
            if (OrderPayUtils.isExceedMaxAmountHint(payTitleShow) && payStateFlag == 23) {
                payStateFlag = -1;
                firstPayState = -1;
            }
        } else if ("ANTCREDIT_PAY".equals(payId) && OrderPayUtils.isExceedMaxAmountHint(payTitleShow)
                && payStateFlag == 26) {
            payStateFlag = -1;
            firstPayState = -1;
        }

        // 记录第一个支付方式，作为默认选中
        if (i == 0) {
            // The first ANDROIDPAY row only records its promotions; the first normal row sets the
            // default selection.
            if (isAndroidPay) {
                if ("ANDROIDPAY".equals(payId)) {
                    androidPayPromotions = item.getPromotionList();
                }
            } else {
                // An over-limit first row gives no default icon and a firstPayState of -1.
                boolean firstOverLimit = OrderPayUtils.isExceedMaxAmountHint(payTitleShow);
                defaultImageView = firstOverLimit ? null : payCheck;
                if ("ALIPAY_APP".equals(payId)) {
                    firstPayState = 1;
                    currentPromotions = item.getPromotionList();
                } else if ("UPOMP1_5".equals(payId)) {
                    firstPayState = 4;
                    currentPromotions = item.getPromotionList();
                } else if ("WEIXIN_APP".equals(payId)) {
                    firstPayState = 6;
                    currentPromotions = item.getPromotionList();
                } else if ("SWIFTPASS".equals(payId)) {
                    firstPayState = 25;
                    currentPromotions = item.getPromotionList();
                } else if ("ICBC".equals(payId)) {
                    firstPayState = 12;
                    currentPromotions = item.getPromotionList();
                } else if ("SUNINGQUICKPAY".equals(payId)) {
                    firstPayState = 23;
                    currentPromotions = item.getPromotionList();
                } else if ("ANTCREDIT_PAY".equals(payId)) {
                    firstPayState = 26;
                    currentPromotions = item.getPromotionList();
                }
                if (firstOverLimit) {
                    firstPayState = -1;
                }
                // recordState keeps this first-row code even if a later, selected, over-limit row
                // sets firstPayState to -1.
                recordState = firstPayState;
            }
        }

        // 选中当前使用的支付方式
        if (isAndroidPay) {
            // The row matching payStateFlag is checked, becomes currentImageView and supplies the
            // current promotions; every other row is drawn unchecked.
            if (payStateFlag == 24 && "ANDROIDPAY".equals(payId)) {
                DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
                currentImageView = payCheck;
                androidPayPromotions = item.getPromotionList();
            } else {
                DisplayUtils.setImageResource(payCheck, R.drawable.payment_nocheck);
            }
        } else if (payStateFlag == 1 && "ALIPAY_APP".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 4 && "UPOMP1_5".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 6 && "WEIXIN_APP".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 25 && "SWIFTPASS".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 12 && "ICBC".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 23 && "SUNINGQUICKPAY".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else if (payStateFlag == 26 && "ANTCREDIT_PAY".equals(payId)) {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_ischeck);
            currentImageView = payCheck;
            currentPromotions = item.getPromotionList();
        } else {
            DisplayUtils.setImageResource(payCheck, R.drawable.payment_nocheck);
        }

        if (l != null) {
            methodView.setOnClickListener(l);
        }

        // ANDROIDPAY rows go to their own area, all others to the normal list.
        if (isAndroidPay) {
            androidPayLayout.addView(methodView);
        } else {
            payCheckLayout.addView(methodView);
        }
    }

    private void submitAlipay() {
        List<RopOrderMobilePayment> paymentChannels = bookOrder.getPaymentChannels();
        // A response that offers only ALIPAY_APP uses channel 3; any other channel list uses
        // channel 4.
        if (CollectionUtils.isNotEmpty(paymentChannels) && paymentChannels.size() == 1
                && "ALIPAY_APP".equals(paymentChannels.get(0).getPaymentCode())) {
            submitChannelPay(3);
        } else {
            submitChannelPay(4);
        }
    }

    /**
     * 支付宝
     */
    private void alipay(final String zhifubaoInfo) {
        // Without pay info nothing is launched, and a partially paid order is re-queried.
        if (StringUtils.isEmpty(zhifubaoInfo)) {
            dialogDismiss();
            retryPendingPay();
            return;
        }
        // Cleared here because this result comes back through handler message 10 rather than
        // through onResume.
        hasRaisedToPay = false;
        Runnable aliPayR = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the user finishes, so it runs on its own thread, and
                // its result string is posted as message 10 to the main-thread handler.
                String result = new PayTask(getActivity()).pay(zhifubaoInfo, true);
                Message message = new Message();
                message.what = 10;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        new Thread(aliPayR).start();
        // When that app package is not installed, WebViewPayHelper.onStartExternalPay is called as
        // well.
        if (!AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onStartExternalPay(getActivity());
        }
        dialogDismiss();
    }

    /**
     * 启动银联支付
     */
    private void startUnionPay(String tn, int state) {
        // payResultIsPending gates the requestCode 10 result in onActivityResult. State 0 uses
        // startPay, and any other state uses startSEPay with androidPayType. Link and class-init
        // errors from the SDK are caught along with exceptions. In that case the flag is cleared,
        // a failure toast is shown and a partial payment is refreshed.
        try {
            payResultIsPending = true;
            if (state == 0) {
                UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
            } else {
                UPPayAssistEx.startSEPay(getActivity(), null, null, tn, "00", androidPayType);
            }
            WebViewPayHelper.onStartExternalPay(getActivity());
        } catch (UnsatisfiedLinkError | ExceptionInInitializerError | NoClassDefFoundError | Exception e) {
            payResultIsPending = false;
            PayNavigationHelper.showPayFailedToast(getActivity());
            retryPendingPay();
        }
    }

    /**
     * If MiniProgramPayHelper reports the payment unavailable, type 2 submits channel 0 and other
     * types fetch a pay token from the given URL. If it reports the payment available, only a
     * partially paid order is re-queried.
     */
    private void checkChinaPay(String payUrl, int type) {
        if (!MiniProgramPayHelper.isPaymentAvailable(getActivity(), payStateFlag)) {
            if (type == 2) {
                submitChannelPay(0);
            } else {
                requestAndroidPay(payUrl, type);
            }
        } else {
            retryPendingPay();
        }
    }

    /**
     * 初始化账户支付部分
     */
    private void initPayLayouts() {
        // Account rows are drawn in display order. Deposit is drawn here only after a deposit step
        // succeeded; otherwise it waits for the password status callbacks, the toggles or
        // onOrderDetailLoaded.
        payOrderLayout.setVisibility(View.VISIBLE);
        // 银贝
        initLvShells(true, false);
        // 奖金
        initBonus(true, false);
        if (hasDepositSuccess) {
            AppLogger.log("initBonusAndDepositLayout() ,,isCashPayed=true");
            initDeposit(true, false, false, false, false);
        }
        // 权益
        initAmusement(true, false);
        // 小驴白条
        initLittleDonkeyIou(true, false);
    }

    /**
     * 刷新礼品卡界面
     */
    private void refreshGiftCardView() {
        // The gift card row exists only for orders with giftCardStatus "Y".
        if (!"Y".equals(bookOrder.giftCardStatus)) {
            return;
        }
        // The amount shown is what the order already paid by card plus the current selection.
        double giftCardMoneyShow = getGiftCardPayAmount();
        if (giftCardMoneyShow > 0.0) {
            giftCardMoney.setText(PayNavigationHelper.formatPriceYuan(giftCardMoneyShow));
            giftCardMoney.setVisibility(View.VISIBLE);
            giftCardNotice.setVisibility(View.GONE);
        } else {
            giftCardMoney.setVisibility(View.GONE);
            giftCardNotice.setVisibility(View.VISIBLE);
        }
        giftCardLayout.setVisibility(View.VISIBLE);
        // Type 4 also derives isPayToChooseMethod from this remaining amount.
        setBottomPayMoney(surplusWaitPayAmount(true, false), 4);
    }

    /**
     * @param withLittleDonkey 待支付金额是否扣除白条金额
     * @param additive 为true时返回已选账户支付的合计金额，否则返回剩余待支付金额
     */
    private double surplusWaitPayAmount(boolean withLittleDonkey, boolean additive) {
        // Two modes. additive false returns the amount still due after every selected balance, the
        // gift cards and (with withLittleDonkey) the IOU. additive true returns actualPay plus the
        // selected balances and gift cards, without the IOU. Example: due 500, actualPay 100,
        // bonus 50, deposit 200 and cards 30 give 120, or 380 in additive mode.
        double price = ArithmeticUtils.minus(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay());
        double additiveAmount;
        if (additive) {
            additiveAmount = ArithmeticUtils.add(0.0, bookOrder.getActualPay());
            if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0) {
                additiveAmount = ArithmeticUtils.add(additiveAmount, bookOrder.fintechBalanceYuan);
            }
        } else {
            additiveAmount = 0.0;
            if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0) {
                // lvShells adds back its discount before its balance comes off. Example: 400 left,
                // discount 10 and balance 40 give 370.
                price = ArithmeticUtils.minus(bookOrder.discountsYuan > 0.0
                        ? ArithmeticUtils.add(price, bookOrder.discountsYuan) : price, bookOrder.fintechBalanceYuan);
            }
        }
        if (isChooseBonus) {
            if (additive) {
                additiveAmount = ArithmeticUtils.add(additiveAmount, bookOrder.getActBonus());
            } else {
                price = ArithmeticUtils.minus(price, bookOrder.getActBonus());
            }
        }
        if (isChooseDeposit) {
            if (additive) {
                additiveAmount = ArithmeticUtils.add(additiveAmount, depositPayMoney);
            } else {
                price = ArithmeticUtils.minus(price, depositPayMoney);
            }
        }
        if (iChooseAmusement) {
            if (additive) {
                additiveAmount = ArithmeticUtils.add(additiveAmount, amusePayMoney);
            } else {
                price = ArithmeticUtils.minus(price, amusePayMoney);
            }
        }
        // The IOU is subtracted only in the remaining-amount mode.
        if (withLittleDonkey && isLittleDonkeyIouCheck && littleDonkeyPayMoney > 0.0) {
            price = ArithmeticUtils.minus(price, littleDonkeyPayMoney);
        }
        if (additive) {
            additiveAmount = ArithmeticUtils.add(additiveAmount, surplusCheckedMoney);
        } else {
            price = ArithmeticUtils.minus(price, surplusCheckedMoney);
        }
        AppLogger.log("...surplusWaitPayAmount()....waitPayAmount:" + price + ",,additiveAmount=" + additiveAmount);
        return additive ? additiveAmount : price;
    }

    private double getGiftCardPayAmount() {
        // What the order already paid by card plus the current selection.
        return ArithmeticUtils.add(bookOrder.giftCardAmount, surplusCheckedMoney);
    }

    /**
     * 已抵扣银贝时，提示不能同时使用
     */
    private boolean checkLvShellsPaid(String payType) {
        // Any lvShells already deducted blocks the other balance types; payType names the blocked
        // type in the toast.
        if (bookOrder.fintechPayedMoneyYuan > 0.0) {
            PayNavigationHelper.showToast(getActivity(), String.format("银贝不能与%s同时使用", payType));
            return true;
        }
        return false;
    }

    /**
     * 当前选择了银贝时，提示不能同时使用
     */
    private boolean checkLvShellsChosen(String payType) {
        // Shows the toast and returns true when lvShells is selected; callers then switch lvShells
        // off before selecting their own type.
        if (isChooseLvShells) {
            PayNavigationHelper.showToast(getActivity(), String.format("银贝不能与%s同时使用", payType));
            return true;
        }
        return false;
    }

    /**
     * 订单是否已经取消
     */
    private boolean checkOrderCanceled() {
        // Returns true, with a toast, on a canceled order; every toggle starts with this check.
        if (bookOrder.orderCancel()) {
            PayNavigationHelper.showToast(getActivity(), "订单已取消啦");
            return true;
        }
        return false;
    }

    private void toggleLvShells() {
        // Flip first, then redraw lvShells with isChooseShells true so that redraw keeps the other
        // flags. The mutual-exclusion tip is shown with those flags before they are cleared below.
        isChooseLvShells ^= true;
        initLvShells(false, true);
        OrderPayUtils.showMutexPaymentTip(getActivity(), isChooseBonus, isChooseDeposit, iChooseAmusement,
                surplusCheckedMoney);
        // 选择了银贝，取消奖金、存款、权益的使用
        if (isChooseBonus) {
            isChooseBonus = false;
            initBonus(false, true);
        }
        if (isChooseDeposit) {
            isChooseDeposit = false;
            initDeposit(false, false, true, false, false);
        }
        if (iChooseAmusement) {
            iChooseAmusement = false;
            initAmusement(false, false);
        }
        // After the other rows are reset, the IOU and the gift cards follow the new amount, and
        // the channels come last.
        littleDonkeyRefresh("lvShells");
        if (surplusCheckedMoney > 0.0) {
            clearGiftCardState(false);
            refreshGiftCardView();
        }
        refreshPayMethodsIfVisible();
    }

    private boolean startMobileBind() {
        // When the order still needs a mobile check, opens mobile binding and returns true; the
        // caller stops, and the user confirms again. The stored result is cleared so onResume
        // reacts only to this binding.
        if (bookOrder.isMobileCanChecked()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("CunKuan_Btn", "payOrder");
            AppState.mobileBindResult = "";
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "mine/BonusCunkuanBindingMobileActivity", intent);
            return true;
        }
        return false;
    }

    private void chooseGiftCard() {
        if (checkOrderCanceled()) {
            return;
        }
        if (checkLvShellsPaid("礼品卡")) {
            return;
        }
        // lvShells is switched off with a toast so gift cards can be chosen.
        if (checkLvShellsChosen("礼品卡")) {
            isChooseLvShells = false;
            initLvShells(false, false);
            littleDonkeyRefresh("card");
        }
        double waitPayAmount = surplusWaitPayAmount(true, false);
        // Nothing left to pay and no card selected: the gift card screen is not opened.
        if (waitPayAmount <= 0.0 && surplusCheckedMoney <= 0.0) {
            PayNavigationHelper.showToast(getActivity(), "您已选奖金或存款或权益或小驴白条等且足够支付, 无需选择礼品卡支付");
            return;
        }
        if (startMobileBind()) {
            return;
        }
        OrderPayUtils.trackPaymentEvent("礼品卡支付", "礼品卡支付", 1);
        Intent intent = new Intent();
        intent.putExtra("CAN_USE_NUMBERS", bookOrder.giftCardCount);
        intent.putExtra("GIFT_CARD_MAXCOUNT", bookOrder.giftCardMaxCount);
        // The waiting amount sent to the card screen adds back the current card selection, which
        // the screen replaces. Example: 120 still due with 30 on cards sends 150.
        intent.putExtra("WAIT_PAY_AMOUNT",
                surplusCheckedMoney > 0.0 ? waitPayAmount + surplusCheckedMoney : waitPayAmount);
        intent.putExtra("TEMP_BALANCE", surplusCheckedTempMoney);
        intent.putStringArrayListExtra("GIFT_CARD_NUMBERS", cardNumbers);
        intent.putExtra("CARDLIST_QUERY_TYPE", bookOrder.getFatherCategoryCode());
        intent.putExtra("CARDLIST_SUBCOMPANY_CODE", bookOrder.subCompanyCode);
        intent.putExtra("CARDLIST_ORDERID", bookOrder.getOrderId());
        // Request 296; a result with code 272 goes to onGiftCardSelected.
        SchemaRouter.openSchemaForResult(this, "mine/UseGiftCardListActivity", intent, 296);
    }

    private void clearGiftCardState(boolean isFetch) {
        // isFetch true is the refresh path in refreshPayView, where the selection survives only if
        // giftCardRefresh is set. Every other call clears it.
        boolean cardRefresh = SharedPrefsUtil.getBoolean2(getActivity(), "giftCardRefresh");
        AppLogger.log("...clearCheckedGiftCardState()....onResume:" + isFetch + ",,cardRefresh=" + cardRefresh);
        if (!isFetch || !cardRefresh) {
            cardNumbers.clear();
            surplusCheckedMoney = 0.0;
            surplusCheckedTempMoney = 0.0;
        }
    }

    /**
     * 刷新支付方式
     */
    private void refreshPayMethodsIfVisible() {
        // Channel rows are rebuilt only while some channel area is visible.
        if (payMethodsLayout.getVisibility() == View.VISIBLE || gradationLayout.getVisibility() == View.VISIBLE
                || androidPayLayout.getVisibility() == View.VISIBLE) {
            refreshPaymentChannels(true);
        }
    }

    private boolean hasAnyPaidAmount() {
        // True when any balance or gift card was already paid on the order; lvShells is then
        // unavailable.
        return bookOrder.getBonusPaidAmount() > 0.0 || bookOrder.cashPaidAmountYuan > 0.0
                || bookOrder.hyconPayedMoneyYuan > 0.0 || bookOrder.giftCardAmount > 0.0;
    }

    // 已使用银贝，直接抵扣支付
    private void showLvShellsDeducted(double price, double usedMoney, double allMoney) {
        // lvShells deducted earlier excludes bonus, deposit and amusement; when nothing is left,
        // no channel needs to be chosen.
        isChooseBonus = false;
        isChooseDeposit = false;
        iChooseAmusement = false;
        lvShellsCheck.setVisibility(View.GONE);
        String shellsUsedMoney = ArithmeticUtils.formatMoney(usedMoney);
        DisplayUtils.setText(lvShellsMoney, "¥" + shellsUsedMoney + "(已抵扣)");
        DisplayUtils.setText(lvShellsNotice,
                "总余额¥" + ArithmeticUtils.formatMoney(allMoney) + "当前订单已抵扣¥" + shellsUsedMoney);
        setBottomPayMoney(price, 0);
        if (price <= 0.0) {
            isPayToChooseMethod = false;
        }
    }

    /**
     * 初始化银贝
     */
    private void initLvShells(boolean isJustShow, boolean isChooseShells) {
        // The lvShells row exists only when fintechIsShow is "y"; otherwise lvShells is never
        // selected.
        if ("y".equals(bookOrder.fintechIsShow)) {
            lvShellsLayout.setVisibility(View.VISIBLE);
            double price = ArithmeticUtils.minus(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay());
            double usedMoney = bookOrder.fintechPayedMoneyYuan;
            double allMoney = bookOrder.fintechMoneyYuan;
            double balanceMoney = bookOrder.fintechBalanceYuan;
            AppLogger.log("initLvShells() ,,shellsSelect:" + isChooseShells + ",,shellsPrice:" + price
                    + ",,allMoney:" + allMoney + ",,balanceMoney=" + balanceMoney);
            DisplayUtils.setText(lvShellsNotice,
                    "总余额¥" + ArithmeticUtils.formatMoney(allMoney) + ", 不能与奖金/存款/权益/礼品卡同时使用");
            if (isJustShow) {
                OrderPayUtils.trackPaymentStatus("途悦账户支付", "银贝", 1);
            }
            // lvShells not allowed, or other payments already made: it is unselected, shown as
            // deducted or not usable, and dimmed.
            if ("n".equals(bookOrder.fintechIsAvailable) || hasAnyPaidAmount()) {
                isChooseLvShells = false;
                if (usedMoney > 0.0) {
                    showLvShellsDeducted(price, usedMoney, allMoney);
                } else {
                    lvShellsCheck.setVisibility(View.GONE);
                    DisplayUtils.setText(lvShellsMoney, "本单不可使用银贝抵扣");
                    setBottomPayMoney(price, 0);
                }
                lvShellsLayout.setAlpha(0.5f);
                return;
            }
            if (usedMoney > 0.0) {
                isChooseLvShells = false;
                showLvShellsDeducted(price, usedMoney, allMoney);
                return;
            }
            if (isChooseLvShells) {
                DisplayUtils.setImageResource(lvShellsCheck, R.drawable.payment_ischeck);
                // A discount raises the base before the balance comes off. Example: due 300,
                // discount 20, actualPay 0 and balance 50 leave 270.
                if (bookOrder.discountsYuan > 0.0) {
                    price = ArithmeticUtils.minus(ArithmeticUtils.minus(
                            ArithmeticUtils.add(bookOrder.getOughtAmountYuan(), bookOrder.discountsYuan),
                            bookOrder.getActualPay()), balanceMoney);
                } else {
                    price = ArithmeticUtils.minus(price, balanceMoney);
                }
                // Redraws not started by the lvShells toggle clear the other balances here; the
                // toggle clears them itself after showing its tip.
                if (!isChooseShells) {
                    isChooseBonus = false;
                    isChooseDeposit = false;
                    iChooseAmusement = false;
                }
            } else {
                DisplayUtils.setImageResource(lvShellsCheck, R.drawable.payment_nocheck);
            }
            DisplayUtils.setText(lvShellsMoney, "本单可用¥" + ArithmeticUtils.formatMoney(balanceMoney) + " (需组合支付)");
            // The checked channel icon and isPayToChooseMethod follow whether anything is left
            // after lvShells; each init* method ends with the same pattern.
            if (currentImageView != null && price > 0.0) {
                isPayToChooseMethod = true;
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
            } else if (currentImageView != null && price <= 0.0) {
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
            }
            // Stored for setBottomPayMoney, which shows it whenever lvShells is the only balance
            // selected.
            lvShellsPayMoney = price;
            AppLogger.trace("initLvShells() ,,bottomPayMoney:" + price + ",isPayToChooseMethod=" + isPayToChooseMethod);
            setBottomPayMoney(price, 0);
        } else {
            isChooseLvShells = false;
            lvShellsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化奖金
     */
    private void initBonus(boolean isJustShow, boolean isCouponAgo) {
        // Bonus row. price starts as the amount due minus actualPay, and only the bonus is taken
        // off here.
        double price = ArithmeticUtils.minus(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay());
        double allBonus = bookOrder.bonusBalance;
        double couponBonus = bookOrder.getActBonus();
        double shoudBonus = bookOrder.getBonus();
        double bonusDeduction = bookOrder.getBonusPaidAmount();
        AppLogger.log("initBonus() ,,price:" + price + ",,bonusBalance:" + allBonus + ",,actBonus:" + couponBonus
                + ",,bonus:" + shoudBonus + ",,bonusPaidAmount:" + bonusDeduction);

        // && binds tighter than ||: the row hides when nothing was deducted and either the bonus
        // balance or the usable bonus (actBonus) is not positive.
        if (allBonus <= 0.0 && bonusDeduction <= 0.0 || couponBonus <= 0.0 && bonusDeduction <= 0.0) {
            OrderPayUtils.syncVisibility(lvShellsLayout, bonusLine);
            isChooseBonus = false;
            bonusLayout.setVisibility(View.GONE);
            setBottomPayMoney(price, 1);
            return;
        }

        bonusLayout.setVisibility(View.VISIBLE);
        bonusCheck.setVisibility(View.VISIBLE);
        OrderPayUtils.syncVisibility(lvShellsLayout, bonusLine);

        if (isJustShow) {
            OrderPayUtils.trackPaymentStatus("途悦账户支付", "奖金", 2);
        }

        // Already deducted: shown as such and not selectable.
        if (bonusDeduction > 0.0) {
            isChooseBonus = false;
            bonusCheck.setVisibility(View.GONE);
            String have = ArithmeticUtils.formatMoney(bonusDeduction);
            DisplayUtils.setText(bonusMoney, "¥" + have + "(已抵扣)");
            DisplayUtils.setText(bonusNotice,
                    "奖金余额¥" + ArithmeticUtils.formatMoney(allBonus) + ", 当前订单已抵扣¥" + have);
            setBottomPayMoney(price, 1);
            return;
        }

        // isCashAccountValid true hides the bonus row as well.
        if (bookOrder.isCashAccountValid()) {
            isChooseBonus = false;
            bonusLayout.setVisibility(View.GONE);
            setBottomPayMoney(price, 1);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("奖金余额¥");
        builder.append(ArithmeticUtils.formatMoney(allBonus));
        if (isChooseBonus) {
            // The usable bonus comes off, rounded to 2 places.
            price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, couponBonus), 2);
            DisplayUtils.setImageResource(bonusCheck, R.drawable.payment_ischeck);
            // When the balance is below the order's bonus, the text shows both numbers. Example:
            // balance 30, bonus 50 and actBonus 30 give "当前订单可用¥50, 实际用¥30".
            if (allBonus >= shoudBonus) {
                builder.append(", 当前订单用¥");
                builder.append(ArithmeticUtils.formatMoney(couponBonus));
            } else {
                builder.append(", 当前订单可用¥");
                builder.append(ArithmeticUtils.formatMoney(shoudBonus));
                builder.append(", 实际用¥");
                builder.append(ArithmeticUtils.formatMoney(couponBonus));
            }
            DisplayUtils.setText(bonusMoney, "¥" + ArithmeticUtils.formatMoney(couponBonus));
        } else {
            DisplayUtils.setImageResource(bonusCheck, R.drawable.payment_nocheck);
            bonusMoney.setText("¥0");
            builder.append(", 可勾选使用");
        }
        bonusNotice.setText(builder.toString());

        if (currentImageView != null && price > 0.0) {
            isPayToChooseMethod = true;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
        } else if (currentImageView != null && price <= 0.0) {
            isPayToChooseMethod = false;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
        }
        AppLogger.trace("initBonus() ,,bottomPayMoney:" + price + ",isPayToChooseMethod=" + isPayToChooseMethod);
        setBottomPayMoney(price, 1);
        // A bonus change shifts the deposit and amusement amounts, so they are redrawn, unless
        // isCouponAgo marks a caller that redraws them itself.
        if (!isCouponAgo) {
            if (isChooseDeposit && isDepositSetPassword) {
                initDeposit(false, false, false, true, false);
            }
            if (iChooseAmusement && amusePayMoney > 0.0) {
                initAmusement(false, false);
            }
        }
    }

    /**
     * 初始化存款界面
     * @param isJustShow 是否只做展示埋点
     * @param isDepositAgo 是否由点击存款触发
     */
    private void initDeposit(boolean isJustShow, boolean isDepositAgo, boolean resetCurrentPayMethod,
            boolean isBonusIdeposit, boolean isFrompk) {
        // Deposit row. isDepositAgo comes from the deposit click, resetCurrentPayMethod from the
        // lvShells toggle, isBonusIdeposit from the bonus redraw and isFrompk from
        // onOrderDetailLoaded; isFrompk also subtracts amusement and the IOU from the amount.
        AppLogger.log("initDeposit() ,,depositSelect:" + isDepositAgo + ",,isChooseBonus:" + isChooseBonus
                + ",,iChooseAmusement:" + iChooseAmusement + ",,isChooseDeposit:" + isChooseDeposit);
        double price = ArithmeticUtils.round(
                ArithmeticUtils.subtract(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay()), 2);
        double currentPayPrice = bookOrder.cashPaidAmountYuan;
        double maxPayMoney = bookOrder.getMaxPayMoney();

        // Hidden when nothing was deducted and deposit is temporarily closed, has no balance or
        // isCanToPay is false; the bottom amount is still written.
        if (currentPayPrice <= 0.0
                && (bookOrder.isTempCloseCashAccountPay() || maxPayMoney <= 0.0 || !bookOrder.isCanToPay())) {
            isChooseDeposit = false;
            cunkuanLayout.setVisibility(View.GONE);
            littleDonkeyIouLine.setVisibility(
                    littleDonkeyIouLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // 账户支付都没有展示时，整体不展示
            if (bonusLayout.getVisibility() == View.GONE && cunkuanLayout.getVisibility() == View.GONE
                    && amusementLayout.getVisibility() == View.GONE && lvShellsLayout.getVisibility() == View.GONE
                    && littleDonkeyIouLayout.getVisibility() == View.GONE) {
                payOrderLayout.setVisibility(View.GONE);
                OrderPayUtils.fillParentLayout(payOrderLayout);
            }
            // The amount after bonus and gift cards (and, with isFrompk, amusement and the IOU) is
            // still shown, so the button stays correct without a deposit row.
            if (isChooseBonus) {
                price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, bookOrder.getActBonus()), 2);
            }
            if (surplusCheckedMoney > 0.0 && cardNumbers.size() > 0) {
                price = ArithmeticUtils.minus(price, surplusCheckedMoney);
            }
            if (isFrompk) {
                if (iChooseAmusement && amusePayMoney > 0.0) {
                    price = ArithmeticUtils.minus(price, amusePayMoney);
                }
                if (isLittleDonkeyIouAgreement()) {
                    price = ArithmeticUtils.minus(price, littleDonkeyPayMoney);
                }
            }
            AppLogger.log(" initDeposit() gone price:" + price);
            setBottomPayMoney(price, 2);
            return;
        }

        cunkuanLayout.setVisibility(View.VISIBLE);
        cunKuanCheckImg.setVisibility(View.VISIBLE);
        littleDonkeyIouLine.setVisibility(
                littleDonkeyIouLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        if (isJustShow) {
            OrderPayUtils.trackPaymentStatus("途悦账户支付", "存款", 3);
        }
        if (isChooseBonus) {
            price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, bookOrder.getActBonus()), 2);
        }
        if (surplusCheckedMoney > 0.0 && cardNumbers.size() > 0) {
            price = ArithmeticUtils.minus(price, surplusCheckedMoney);
        }
        if (isFrompk) {
            if (iChooseAmusement && amusePayMoney > 0.0) {
                price = ArithmeticUtils.minus(price, amusePayMoney);
            }
            if (isLittleDonkeyIouAgreement()) {
                price = ArithmeticUtils.minus(price, littleDonkeyPayMoney);
            }
        }
        AppLogger.log(" initDeposit() show price:" + price);
        setBottomPayMoney(price, 2);

        // Each unusable state below unselects and disables deposit and shows the reason; only a
        // usable deposit falls through to selection.
        if (currentPayPrice > 0.0) {
            isChooseDeposit = false;
            isDepositEnabled = false;
            cunKuanCheckImg.setVisibility(View.GONE);
            String deposit = ArithmeticUtils.formatMoney(currentPayPrice);
            DisplayUtils.setText(cunkuanMoney, "¥" + deposit + "(已抵扣)");
            DisplayUtils.setText(cunkuanNotice,
                    "存款余额¥" + ArithmeticUtils.formatMoney(maxPayMoney) + ", 当前订单已抵扣¥" + deposit);
            return;
        }
        if (bookOrder.isTempCloseCashAccountPay()) {
            isChooseDeposit = false;
            isDepositEnabled = false;
            cunKuanCheckImg.setVisibility(View.GONE);
            cunkuanMoney.setText("¥0");
            cunkuanNotice.setText("抱歉, 该产品不支持存款支付");
            return;
        }
        if (bookOrder.isCashAccountValid()) {
            isChooseDeposit = false;
            isDepositEnabled = false;
            cunKuanCheckImg.setVisibility(View.GONE);
            cunkuanMoney.setText("¥0");
            DisplayUtils.setText(cunkuanNotice, "存款账户已冻结, 请拨打12345678");
            return;
        }
        if (maxPayMoney <= 0.0) {
            isChooseDeposit = false;
            isDepositEnabled = false;
            cunKuanCheckImg.setVisibility(View.GONE);
            cunkuanMoney.setText("¥0");
            cunkuanNotice.setText("存款余额¥0, 存款支付记得要提前充值哦");
            return;
        }
        // A positive balance that still needs a mobile check is shown as not activated.
        if (maxPayMoney > 0.0 && bookOrder.isMobileCanChecked()) {
            isChooseDeposit = false;
            isDepositEnabled = false;
            cunKuanCheckImg.setVisibility(View.GONE);
            cunkuanMoney.setText("¥0");
            DisplayUtils.setText(cunkuanNotice,
                    "存款余额¥" + ArithmeticUtils.formatMoney(maxPayMoney) + ", 存款账户没有激活");
            return;
        }

        StringBuilder depositBuilder = new StringBuilder();
        depositBuilder.append("存款余额¥");
        depositBuilder.append(ArithmeticUtils.formatMoney(maxPayMoney));
        // Tapping deposit when nothing is left refuses the selection with a toast.
        if (isDepositAgo && price <= 0.0) {
            isChooseDeposit = false;
            isPayToChooseMethod = false;
            PayNavigationHelper.showToast(getActivity(), "您已选奖金或权益或小驴白条等且足够支付, 无需选择存款支付");
            depositBuilder.append(", 可勾选使用");
            cunkuanMoney.setText(PayNavigationHelper.formatPriceYuan(0.0));
            cunkuanNotice.setText(depositBuilder.toString());
            return;
        }
        if (isChooseDeposit) {
            // A redraw that finds nothing left unselects deposit.
            if (price <= 0.0) {
                isChooseDeposit = false;
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(cunKuanCheckImg, R.drawable.payment_nocheck);
                depositBuilder.append(", 可勾选使用");
                cunkuanMoney.setText(PayNavigationHelper.formatPriceYuan(0.0));
                cunkuanNotice.setText(depositBuilder.toString());
                price = 0.0;
                maxPayMoney = 0.0;
            } else {
                DisplayUtils.setImageResource(cunKuanCheckImg, R.drawable.payment_ischeck);
                // Deposit pays the smaller of its balance and the amount left. Example: with 150
                // left, a balance of 100 uses 100 and leaves 50, and a balance of 250 uses 150 and
                // leaves 0.
                if (maxPayMoney >= price) {
                    depositBuilder.append(", 当前订单用¥");
                    depositBuilder.append(ArithmeticUtils.formatMoney(price));
                    maxPayMoney = price;
                    price = 0.0;
                } else {
                    price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, maxPayMoney), 2);
                    depositBuilder.append(", 当前订单用¥");
                    depositBuilder.append(ArithmeticUtils.formatMoney(maxPayMoney));
                }
            }
        } else {
            DisplayUtils.setImageResource(cunKuanCheckImg, R.drawable.payment_nocheck);
            depositBuilder.append(", 可勾选使用");
            maxPayMoney = 0.0;
        }
        AppLogger.log(" initDeposit() payMoney:" + price + ",,depositPayMoney:" + maxPayMoney + ",,depositBuilder:"
                + depositBuilder);
        cunkuanMoney.setText(PayNavigationHelper.formatPriceYuan(maxPayMoney));
        cunkuanNotice.setText(depositBuilder.toString());
        // maxPayMoney now holds the amount used (0 when unselected), which submitDepositPay sends.
        depositPayMoney = maxPayMoney;
        if (currentImageView != null && price > 0.0) {
            isPayToChooseMethod = true;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
        } else if (currentImageView != null && price <= 0.0) {
            isPayToChooseMethod = false;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
        }
        AppLogger.trace("initDeposit() ,,bottomPayMoney:" + price + ",isPayToChooseMethod=" + isPayToChooseMethod
                + ",lastCunKuanMoney=" + depositPayMoney);
        setBottomPayMoney(price, 2);
        // Amusement follows the new deposit amount, unless the lvShells toggle or the bonus redraw
        // handles it afterwards.
        if (!resetCurrentPayMethod && !isBonusIdeposit && iChooseAmusement && amusePayMoney > 0.0) {
            initAmusement(false, false);
        }
    }

    /**
     * 初始化权益界面
     * @param isJustShow 是否只做展示埋点
     * @param isAmuseAgo 是否由点击权益触发
     */
    private void initAmusement(boolean isJustShow, boolean isAmuseAgo) {
        AppLogger.log("initAmusement() ,,amuseSelect:" + isAmuseAgo + ",,isChooseBonus:" + isChooseBonus
                + ",,isChooseDeposit:" + isChooseDeposit);
        // Amusement row. It starts from the amount due minus actualPay, less the bonus and the
        // selected deposit (deposit only when a password is set).
        double price = ArithmeticUtils.round(
                ArithmeticUtils.subtract(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay()), 2);
        double allJinKouMoney = bookOrder.hyconBalanceAllYuan;
        double currentJinKouMoney = bookOrder.hyconPayedMoneyYuan;
        if (isChooseBonus) {
            price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, bookOrder.getActBonus()), 2);
        }
        if (isChooseDeposit && isDepositSetPassword) {
            price -= depositPayMoney;
        }
        // No amusement balance and nothing deducted: the row is hidden and unselected.
        if (allJinKouMoney <= 0.0 && currentJinKouMoney <= 0.0) {
            amusementLayout.setVisibility(View.GONE);
            iChooseAmusement = false;
            setBottomPayMoney(price, 3);
            if (price <= 0.0) {
                isPayToChooseMethod = false;
            }
            return;
        }
        amusementLayout.setVisibility(View.VISIBLE);
        if (isJustShow) {
            OrderPayUtils.trackPaymentStatus("途悦账户支付", "权益", 4);
        }
        // Already deducted: display only.
        if (currentJinKouMoney > 0.0) {
            iChooseAmusement = false;
            amusementCheck.setVisibility(View.GONE);
            String jinKou = ArithmeticUtils.formatMoney(currentJinKouMoney);
            DisplayUtils.setText(amusementMoney, "¥" + jinKou + "(已抵扣)");
            DisplayUtils.setText(amusementNotice,
                    "权益总余额¥" + ArithmeticUtils.formatMoney(allJinKouMoney) + ", 当前订单已抵扣¥" + jinKou);
            setBottomPayMoney(price, 3);
            if (price <= 0.0) {
                isPayToChooseMethod = false;
            }
            return;
        }
        StringBuilder amuseBuilder = new StringBuilder();
        amuseBuilder.append("权益总余额¥");
        amuseBuilder.append(ArithmeticUtils.formatMoney(allJinKouMoney));
        // Tapping amusement when nothing is left refuses the selection with a toast.
        if (isAmuseAgo && price <= 0.0) {
            iChooseAmusement = false;
            isPayToChooseMethod = false;
            PayNavigationHelper.showToast(getActivity(), "您已选奖金或存款或小驴白条等且足够支付, 无需选择权益支付");
            amuseBuilder.append(", 可勾选使用");
            amusementMoney.setText(PayNavigationHelper.formatPriceYuan(0.0));
            amusementNotice.setText(amuseBuilder.toString());
            setBottomPayMoney(price, 3);
            return;
        }
        double payMoney;
        if (iChooseAmusement) {
            if (price <= 0.0) {
                iChooseAmusement = false;
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(amusementCheck, R.drawable.payment_nocheck);
                amuseBuilder.append(", 可勾选使用");
                amusementMoney.setText(PayNavigationHelper.formatPriceYuan(0.0));
                amusementNotice.setText(amuseBuilder.toString());
                price = 0.0;
                payMoney = 0.0;
            } else {
                DisplayUtils.setImageResource(amusementCheck, R.drawable.payment_ischeck);
                double hyconBalanceYuan = bookOrder.hyconBalanceYuan;
                // Amusement pays the smaller of hyconBalanceYuan and the amount left. Example: 80
                // left with a balance of 100 uses 80 and leaves 0.
                if (hyconBalanceYuan >= price) {
                    payMoney = price;
                    price = 0.0;
                } else {
                    price = ArithmeticUtils.round(ArithmeticUtils.subtract(price, hyconBalanceYuan), 2);
                    payMoney = hyconBalanceYuan;
                }
                String moneyShow = ArithmeticUtils.formatMoney(hyconBalanceYuan);
                amuseBuilder.append(", 当前订单可用权益¥");
                amuseBuilder.append(moneyShow);
                amuseBuilder.append(", 实际可用¥");
                amuseBuilder.append(moneyShow);
            }
        } else {
            DisplayUtils.setImageResource(amusementCheck, R.drawable.payment_nocheck);
            amuseBuilder.append(", 可勾选使用");
            payMoney = 0.0;
        }
        AppLogger.log(" initAmusement() bottomPayMoney:" + price + ",,amuseShowPayMoney:" + payMoney);
        amusementMoney.setText(PayNavigationHelper.formatPriceYuan(payMoney));
        // Stored for payAmuseMoney and for the remaining-amount maths; 0 when unselected.
        amusePayMoney = payMoney;
        amusementNotice.setText(amuseBuilder.toString());
        if (currentImageView != null && price > 0.0) {
            isPayToChooseMethod = true;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
        } else if (currentImageView != null && price <= 0.0) {
            isPayToChooseMethod = false;
            DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
        }
        AppLogger.trace("initAmusement() ,,bottomPayMoney:" + price + ",isPayToChooseMethod=" + isPayToChooseMethod
                + ",chooseAmuseShowMoney=" + amusePayMoney);
        setBottomPayMoney(price, 3);
    }

    /**
     * 白条已勾选或受最小支付金额限制时，账户支付变化后重新计算白条
     */
    private void littleDonkeyRefresh(String refreshType) {
        // Runs only when the IOU is in use or was blocked by its minimum. When blocked, the flag
        // is flipped to true so initLittleDonkeyIou re-checks the minimum; it clears the flag
        // again if the amount is still too low.
        if (isLittleDonkeyIouCheck && littleDonkeyPayMoney > 0.0 || minPayAmount) {
            AppLogger.log("littleDonkeyRefresh() ,,iChooseLittle:" + isLittleDonkeyIouCheck + ",,minPayAmount="
                    + minPayAmount + ",,refreshType=" + refreshType);
            if (minPayAmount) {
                isLittleDonkeyIouCheck ^= true;
            }
            initLittleDonkeyIou(false, false);
        }
    }

    /**
     * Shows the amount line of the IOU row and hides the open/activate button.
     */
    private void drawingShowStatus() {
        littleDonkeyIouShow.setVisibility(View.VISIBLE);
        littleDonkeyIouClick.setVisibility(View.GONE);
        littleDonkeyIouNotice.setVisibility(View.VISIBLE);
        littleDonkeyIouMoney.setVisibility(View.VISIBLE);
    }

    private void showLittleDonkeyTopTips(boolean show) {
        littleDonkeyTopTipsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            littleDonkeyTopTipsTv.setSelected(true);
        }
    }

    /**
     * 初始化小驴白条
     * 1. openFlag和activeFlag都为true时可选支付
     * 2. openFlag为false时显示开通入口
     * 3. activeFlag为false时显示激活入口
     */
    private void initLittleDonkeyIou(boolean isJustShow, boolean iskiller) {
        // IOU row. Its tips are hidden first and shown again only by the cases below that need
        // them.
        showLittleDonkeyTopTips(false);
        LittleDonkeyIouPayVo payVo = bookOrder.btPayVo;
        AppLogger.log("initLittleDonkeyIou() ,,isChooseBonus:" + isChooseBonus + ",,isChooseDeposit:"
                + isChooseDeposit);
        // The divider depends on the other account rows, so this method runs after them.
        if (amusementLayout.getVisibility() == View.GONE) {
            if (cunkuanLayout.getVisibility() == View.VISIBLE) {
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            } else if (bonusLayout.getVisibility() == View.VISIBLE) {
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            } else if (lvShellsLayout.getVisibility() == View.VISIBLE) {
                littleDonkeyIouLine.setVisibility(View.GONE);
            } else {
                littleDonkeyIouLine.setVisibility(View.GONE);
            }
        }
        if (lvShellsLayout.getVisibility() == View.GONE && bonusLayout.getVisibility() == View.GONE
                && amusementLayout.getVisibility() == View.GONE && cunkuanLayout.getVisibility() == View.GONE) {
            littleDonkeyIouLine.setVisibility(View.GONE);
        }
        // The row exists only when btPayVo is present and viewFlag is set.
        if (payVo != null && payVo.viewFlag) {
            littleDonkeyIouLayout.setVisibility(View.VISIBLE);
            if (isJustShow) {
                OrderPayUtils.trackPaymentStatus("途悦账户支付", "小驴白条", 5);
            }
            // payPrice is the payable amount from getPayableAmount (which takes the lvShells
            // selection) minus actualPay, rounded to 2 places.
            double payPrice = ArithmeticUtils.round(ArithmeticUtils.subtract(
                    OrderPayUtils.getPayableAmount(isChooseLvShells, bookOrder), bookOrder.getActualPay()), 2);
            AppLogger.log("initLittleDonkeyIou() ,select:" + iskiller + ",actualPay=" + payPrice);
            // 白条总额度
            StringBuilder builder = new StringBuilder();
            builder.append("可用额度¥");
            builder.append(ArithmeticUtils.formatMoney(payVo.getBaiTiaoTotalAmount()));
            double baiTiaoPaidAmount = payVo.getBaiTiaoPaidAmount();
            double leftMoney = 0.0;
            // 已经抵扣
            if (baiTiaoPaidAmount > 0.0) {
                // IOU already deducted: shown with its amount and not selectable.
                showLittleDonkeyTopTips(true);
                drawingShowStatus();
                isLittleDonkeyIouCheck = false;
                littleDonkeyPayMoney = 0.0;
                littleDonkeyIouCheck.setVisibility(View.GONE);
                String allMoney = ArithmeticUtils.formatMoney(payVo.getBaiTiaoPaidAmount());
                DisplayUtils.setText(littleDonkeyIouMoney, "¥" + allMoney + "(已抵扣)");
                DisplayUtils.setText(littleDonkeyIouNotice, builder + ", 当前订单已抵扣¥" + allMoney);
                setBottomPayMoney(payPrice, 5);
                return;
            }
            // A disabled account shows the server's reason or a default text, and the row loses
            // its click listener.
            if (payVo.disableFlag) {
                littleDonkeyIouShow.setVisibility(View.VISIBLE);
                littleDonkeyIouMoney.setVisibility(View.GONE);
                littleDonkeyIouNotice.setVisibility(View.VISIBLE);
                DisplayUtils.setText(littleDonkeyIouNotice, !TextUtils.isEmpty(payVo.reason) ? payVo.reason
                        : "订单中出行人未包含开通银行本人，无法使用小驴白条");
                littleDonkeyIouLayout.setOnClickListener(null);
                littleDonkeyIouLayout.setAlpha(0.5f);
                return;
            }
            // 需要开通或者需要激活
            if (!payVo.openFlag || !payVo.activeFlag) {
                // Account not opened or not active: an action button opens the matching URL
                // through BtPayClickListener (type 0 to open, 1 to activate).
                littleDonkeyIouShow.setVisibility(View.GONE);
                littleDonkeyIouClick.setVisibility(View.VISIBLE);
                if (!payVo.openFlag) {
                    littleDonkeyIouClickBtn.setText("立即开通");
                    littleDonkeyIouClickBtn.setOnClickListener(new BtPayClickListener(payVo.btnUrl, 0));
                    littleDonkeyIouLayout.setOnClickListener(null);
                    return;
                }
                if (!payVo.activeFlag) {
                    littleDonkeyIouClickBtn.setText("立即激活");
                    littleDonkeyIouClickBtn.setOnClickListener(new BtPayClickListener(payVo.btnUrl, 1));
                    littleDonkeyIouLayout.setOnClickListener(null);
                    return;
                }
            }
            drawingShowStatus();
            // additiveAmount is actualPay plus the selected balances and gift cards.
            double additiveAmount = surplusWaitPayAmount(false, true);
            double btPayWaitPayPrice;
            // 保险金额大于已选账户支付合计时，白条只能支付扣除保险后的金额
            if (payVo.getOrderInsuranceAmount() > additiveAmount) {
                // When order insurance exceeds what the balances cover, the IOU may pay only
                // payPrice minus insurance; otherwise it pays what is left after the balances.
                // Example: payable 1000 and additive 100 give 700 with insurance 300, and 900 with
                // insurance 50.
                btPayWaitPayPrice = ArithmeticUtils.minus(payPrice, payVo.getOrderInsuranceAmount());
            } else {
                btPayWaitPayPrice = ArithmeticUtils.minus(
                        OrderPayUtils.getPayableAmount(isChooseLvShells, bookOrder), additiveAmount);
            }
            AppLogger.log("initLittleDonkeyIou() ,,11,,btPayWaitPayAmount:" + btPayWaitPayPrice);
            // A tap (iskiller) with nothing left refuses the selection.
            if (iskiller && (payPrice <= 0.0 || btPayWaitPayPrice <= 0.0)) {
                isLittleDonkeyIouCheck = false;
                isPayToChooseMethod = false;
                littleDonkeyPayMoney = 0.0;
                littleDonkeyIouMoney.setVisibility(View.GONE);
                PayNavigationHelper.showToast(getActivity(), "您已选银贝或奖金或存款或权益等且足够支付, 无需选择小驴白条支付");
                DisplayUtils.setText(littleDonkeyIouNotice, builder);
                return;
            }
            // 小于最小支付金额时禁用小驴白条
            if (btPayWaitPayPrice < payVo.getMinPayAmount()) {
                // Below the minimum the IOU is unselected and blocked, and the bottom shows
                // payPrice minus additiveAmount. minPayAmount lets later balance changes re-check
                // it.
                minPayAmount = true;
                isLittleDonkeyIouCheck = false;
                littleDonkeyPayMoney = 0.0;
                littleDonkeyIouMoney.setVisibility(View.GONE);
                DisplayUtils.setText(littleDonkeyIouNotice, !TextUtils.isEmpty(payVo.minPayMsg) ? payVo.minPayMsg
                        : "小驴白条最小支付金额为" + ArithmeticUtils.formatMoney(payVo.getMinPayAmount()) + "元");
                littleDonkeyIouLayout.setOnClickListener(null);
                littleDonkeyIouLayout.setAlpha(0.5f);
                littleDonkeyStageView = null;
                littleDonkeyStageScroll.setVisibility(View.GONE);
                showLittleDonkeyTopTips(false);
                littleDonkeyStageTv.setVisibility(View.GONE);
                AppLogger.log("initLittleDonkeyIou() ,,22,,btPayWaitPayAmount:" + btPayWaitPayPrice);
                setBottomPayMoney(ArithmeticUtils.minus(payPrice, additiveAmount), 5);
                return;
            }
            // The IOU is usable again: its click listener and full opacity are restored.
            minPayAmount = false;
            littleDonkeyIouLayout.setOnClickListener(littleDonkeyClickListener);
            littleDonkeyIouLayout.setAlpha(1.0f);
            littleDonkeyIouCheck.setImageBitmap(null);
            if (btPayWaitPayPrice <= 0.0) {
                isLittleDonkeyIouCheck = false;
            }
            if (isLittleDonkeyIouCheck) {
                DisplayUtils.setImageResource(littleDonkeyIouCheck, R.drawable.payment_ischeck);
                littleDonkeyIouMoney.setVisibility(View.VISIBLE);
                littleDonkeyIouNotice.setVisibility(View.VISIBLE);
                String baiTiaoShowMoney;
                // Above the IOU limit only the limit is used. Example: 900 against a limit of 500
                // uses 500 and leaves 400 for a channel.
                if (btPayWaitPayPrice > payVo.getBaiTiaoTotalAmount()) {
                    baiTiaoShowMoney = "本单可用¥" + ArithmeticUtils.formatMoney(payVo.getBaiTiaoTotalAmount())
                            + "  需组合支付";
                    leftMoney = ArithmeticUtils.minus(btPayWaitPayPrice, payVo.getBaiTiaoTotalAmount());
                    littleDonkeyPayMoney = payVo.getBaiTiaoTotalAmount();
                    showLittleDonkeyTopTips(true);
                } else {
                    baiTiaoShowMoney = "本单可用¥" + ArithmeticUtils.formatMoney(btPayWaitPayPrice);
                    littleDonkeyPayMoney = btPayWaitPayPrice;
                    // The insurance case leaves a remainder for a channel. Example: payPrice 1000,
                    // additive 100 and IOU 700 leave 1000 - 100 - 700 = 200.
                    if (btPayWaitPayPrice < ArithmeticUtils.minus(payPrice, additiveAmount)) {
                        showLittleDonkeyTopTips(true);
                        baiTiaoShowMoney = baiTiaoShowMoney + "  需组合支付";
                        leftMoney = ArithmeticUtils.subtract(payPrice, additiveAmount, btPayWaitPayPrice);
                    } else {
                        showLittleDonkeyTopTips(false);
                    }
                }
                DisplayUtils.setText(littleDonkeyIouMoney, baiTiaoShowMoney);
                littleDonkeyIouNotice.setText(builder.toString());
                // accountType is stored only while the IOU is selected; openUrl and
                // payAfterPasswordCheck read it.
                littleDonkeyAccountType = payVo.accountType;
                List<LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail> btPlanDetails = payVo.btPlanDetails;
                // Instalment items are rebuilt for the new IOU amount; the stage view object is
                // reused, but its layout is emptied first.
                if (CollectionUtils.isNotEmpty(btPlanDetails) && littleDonkeyPayMoney > 0.0) {
                    littleDonkeyStageScroll.setVisibility(View.VISIBLE);
                    littleDonkeyStageScroll.scrollTo(0, 0);
                    int detailSize = btPlanDetails.size();
                    if (littleDonkeyStageView == null) {
                        littleDonkeyStageView = new LittleDonkeyIouStageView(getActivity(),
                                littleDonkeyStageAddLayout);
                    }
                    littleDonkeyStageAddLayout.removeAllViews();
                    for (int i = 0; i < detailSize; i++) {
                        LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail payDetail = btPlanDetails.get(i);
                        if (payDetail != null) {
                            littleDonkeyStageView.addStageItem(layoutInflater, payDetail, i, detailSize,
                                    littleDonkeyPayMoney);
                        }
                    }
                    littleDonkeyStageTv.setVisibility(View.VISIBLE);
                } else {
                    littleDonkeyStageView = null;
                    littleDonkeyStageScroll.setVisibility(View.GONE);
                    littleDonkeyStageTv.setVisibility(View.GONE);
                }
            } else {
                // Unselected: the stage view is dropped, so isLittleDonkeyIouAgreement returns
                // false.
                littleDonkeyStageView = null;
                littleDonkeyStageScroll.setVisibility(View.GONE);
                showLittleDonkeyTopTips(false);
                littleDonkeyStageTv.setVisibility(View.GONE);
                DisplayUtils.setImageResource(littleDonkeyIouCheck, R.drawable.payment_nocheck);
                littleDonkeyIouMoney.setVisibility(View.GONE);
                littleDonkeyIouNotice.setVisibility(View.GONE);
                leftMoney = ArithmeticUtils.minus(payPrice, additiveAmount);
                littleDonkeyPayMoney = 0.0;
            }
            // leftMoney is what a channel must still pay; it decides isPayToChooseMethod and the
            // bottom amount.
            if (currentImageView != null && leftMoney > 0.0) {
                isPayToChooseMethod = true;
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_ischeck);
            } else if (currentImageView != null && leftMoney <= 0.0) {
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
            }
            AppLogger.trace("initLittleDonkeyIou() ,,bottomPayMoney:" + leftMoney + ",isPayToChooseMethod="
                    + isPayToChooseMethod + ",chooseLittleDonkeyIouShowMoney=" + littleDonkeyPayMoney);
            setBottomPayMoney(leftMoney, 5);
            return;
        }
        littleDonkeyIouLayout.setVisibility(View.GONE);
    }

    private void setBottomPayMoney(double bottomPayMoney, int type) {
        // Each init* passes its own type. With lvShells as the only selection, every type except 0
        // (lvShells itself) shows lvShellsPayMoney, so redraws of other rows do not overwrite the
        // lvShells amount.
        if (type != 0 && isChooseLvShells && !isChooseBonus && !isChooseDeposit && !iChooseAmusement
                && !isLittleDonkeyIouCheck) {
            bottomPayMoney = lvShellsPayMoney;
        }
        // Only type 4, the gift card refresh, sets isPayToChooseMethod here.
        if (4 == type) {
            isPayToChooseMethod = bottomPayMoney > 0.0;
        }
        AppLogger.log(" setBottomOrderPayMoney() bottomPayMoney:" + bottomPayMoney + ",,mType:" + type);
        DisplayUtils.setText(confirmPayMoneyTv, "确认支付 " + PayNavigationHelper.formatPriceYuan(bottomPayMoney));
    }

    /**
     * Writes an already formatted amount; type is only logged.
     */
    private void setBottomPayMoneyText(String bottomPayMoney, String type) {
        AppLogger.log(" publicSetOrderPayMoney() bottomPayMoney:" + bottomPayMoney + ",,mType:" + type);
        DisplayUtils.setText(confirmPayMoneyTv, "确认支付 " + bottomPayMoney);
    }

    @Override
    public void showToast(String depositPasswordNew) {
        // Records that a deposit pay password exists. Deposit is preselected unless lvShells is
        // selected or already deducted, and then deposit and the promotion amount are redrawn.
        depositPassword = depositPasswordNew;
        isChooseDeposit = !isChooseLvShells && !(bookOrder.fintechPayedMoneyYuan > 0.0);
        isDepositSetPassword = true;
        initDepositAfterSetPassword();
    }

    @Override
    public void setCheckedState(boolean ischecked, String password) {
        // No pay password: deposit is unselected, and its toggle will open password setup (when
        // the password string is non-empty) or mobile binding.
        if (ischecked) {
            depositPassword = password;
        } else {
            depositPassword = "";
        }
        isChooseDeposit = false;
        isDepositSetPassword = false;
        initDepositAfterSetPassword();
    }

    private void initDepositAfterSetPassword() {
        initDeposit(true, false, false, false, false);
        AppLogger.log("depositInitStand() payStateFlag:" + payStateFlag + ",,isChooseDeposit=" + isChooseDeposit);
        // With ANDROIDPAY selected, its promotions become the current ones before the amount is
        // recomputed.
        if (payStateFlag == 24) {
            currentPromotions = androidPayPromotions;
        }
        refreshPromotionAmount(currentPromotions, null, false, null);
    }

    // 银贝支付结果
    public void onLvShellsPayResult(String response) {
        // lvShells reply. Code 1 continues the chain unless the server reports the order fully
        // paid. Failures go to showPayResult with type 4, which can ask for the SMS code of
        // lvShells.
        dialogDismiss();
        BasePayOrderModel payOrderModel = JsonUtils.fromJson(response, BasePayOrderModel.class);
        if (payOrderModel != null && 1 == payOrderModel.getCode()) {
            if (payOrderModel.getData() != null && payOrderModel.getData().payFinished) {
                goToPaySuccess();
                return;
            }
            payedRecords.put("payed", "shells");
            // lvShells excludes the other balances, so only the IOU or the channel can follow.
            if (isLittleDonkeyIouAgreement()) {
                payAfterPasswordCheck();
            } else {
                checkPayState();
            }
        } else {
            showPayResult(4, payOrderModel);
        }
    }

    // 奖金支付结果
    @Override
    public void showNotice(String value) {
        // Bonus reply, handled like the lvShells reply with failure type 0.
        dialogDismiss();
        BasePayOrderModel bonusModel = JsonUtils.fromJson(value, BasePayOrderModel.class);
        if (bonusModel != null && 1 == bonusModel.getCode()) {
            if (bonusModel.getData() != null && bonusModel.getData().payFinished) {
                goToPaySuccess();
                return;
            }
            payedRecords.put("payed", "bonus");
            // Next step after bonus: deposit (through the password dialog marked "BonusPayed"),
            // then amusement, the IOU, or gift cards and the channel.
            if (isDepositSetPassword && isChooseDeposit && depositPayMoney > 0.0) {
                pwdFromType = "BonusPayed";
                zhifuBox();
            } else if (iChooseAmusement && amusePayMoney > 0.0) {
                payAmuseMoney();
            } else if (isLittleDonkeyIouAgreement()) {
                payAfterPasswordCheck();
            } else {
                payWithGiftCardCheck();
            }
        } else {
            showPayResult(0, bonusModel);
        }
    }

    @Override
    public void showAmount(String errorMsg) {
        // Bonus failure: the bonus SMS mark is dropped so the next try asks again.
        bonusPayWindSms = false;
        dialogDismiss();
        PayNavigationHelper.showToast(getActivity(), errorMsg);
    }

    // 存款支付成功
    @Override
    public void hideLoading() {
        // Deposit succeeded: the step is recorded, then amusement, the IOU, or gift cards and the
        // channel follow.
        payedRecords.put("payed", "cash");
        hasDepositSuccess = true;
        if (iChooseAmusement && amusePayMoney > 0.0) {
            payAmuseMoney();
        } else if (isLittleDonkeyIouAgreement()) {
            payAfterPasswordCheck();
        } else {
            payWithGiftCardCheck();
        }
    }

    // 存款支付失败
    @Override
    public void showOrderId(String errorMsg) {
        // Deposit failure: the SMS mark is dropped, and a non-cancelable dialog offers a password
        // reset or a retry through the password dialog.
        cashPayWindSms = false;
        CommBackDialog dialog = new CommBackDialog(getActivity());
        dialog.setImageVisible(false).setContentText(errorMsg).setStayText("忘记密码").setBackText("重试")
                .setCallback(new CommBackDialog.Callback() {
                    @Override
                    public void onStay() {
                        boolean fromBonusPayed = "BonusPayed".equals(pwdFromType);
                        OrderPayUtils.openSetPayPasswordVerify(getActivity(), "", "重新设置支付密码",
                                "update_pay_password", depositPassword, fromBonusPayed);
                    }

                    @Override
                    public void onBack() {
                        zhifuBox();
                    }
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 权益支付成功
    @Override
    public void onAmusementPaySuccess() {
        // Amusement succeeded: the IOU comes next, otherwise gift cards and the channel.
        payedRecords.put("payed", "amuse");
        hasAmusementPaid = true;
        if (isLittleDonkeyIouAgreement()) {
            payAfterPasswordCheck();
        } else {
            payWithGiftCardCheck();
        }
    }

    // 权益支付失败
    @Override
    public void showPhone(String value) {
        // Amusement failure: its SMS mark is dropped, the message is shown, and a partially paid
        // order is re-queried.
        amusementPaySms = false;
        PayNavigationHelper.showToast(getActivity(), value);
        retryPendingPay();
    }

    // 白条支付结果
    @Override
    public void showAddress(String value) {
        // IOU reply: success continues with gift cards and the channel; failures use type 5.
        dialogDismiss();
        BasePayOrderModel payOrderModel = JsonUtils.fromJson(value, BasePayOrderModel.class);
        if (payOrderModel != null && 1 == payOrderModel.getCode()) {
            if (payOrderModel.getData() != null && payOrderModel.getData().payFinished) {
                goToPaySuccess();
                return;
            }
            payedRecords.put("payed", "donkey");
            payWithGiftCardCheck();
        } else {
            showPayResult(5, payOrderModel);
        }
    }

    /**
     * Failure callback: shows the message, then re-queries a partially paid order.
     */
    @Override
    public void showTitle(String value) {
        dialogDismiss();
        PayNavigationHelper.showToast(getActivity(), value);
        retryPendingPay();
    }

    /**
     * Maps a failed reply of a chain step (type numbered as in showSmsCodeDialog) to the next
     * action; a null model does nothing.
     */
    private void showPayResult(int type, BasePayOrderModel payOrderModel) {
        if (payOrderModel != null) {
            int code = payOrderModel.getCode();
            // -9 asks for an SMS code and re-sends the same step once it checks out; -10 shows the
            // wind control dialog.
            if (code == -9) {
                presenter.requestMobileNotice(getActivity());
                showSmsCodeDialog(type, true);
            } else if (code == -10) {
                showWindControlBlocked(payOrderModel.getMessage(), type);
            } else {
                PayNavigationHelper.showToast(getActivity(), payOrderModel.getMessage());
                switch (code) {
                    // handleOrderStatus treats -10001 as paid and -10000 as canceled.
                    case -10001:
                        handleOrderStatus(1);
                        break;
                    case -10000:
                        handleOrderStatus(0);
                        break;
                    default:
                        // Other failures drop the bonus SMS mark for the bonus step and re-query a
                        // partially paid order.
                        if (type == 0) {
                            bonusPayWindSms = false;
                        }
                        retryPendingPay();
                        break;
                }
            }
        }
    }

    @Override
    public void onPayStatusResult(String message) {
        // The gift card selection is dropped whatever the result.
        clearGiftCardState(false);
        // "orderStatus" goes straight to success. New retail orders get the paid dialog; others
        // show the message and still go to success.
        if ("orderStatus".equals(message)) {
            goToPaySuccess();
        } else if (OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())) {
            showNewRetailResultDialog(1);
        } else {
            PayNavigationHelper.showToast(getActivity(), message);
            goToPaySuccess();
        }
    }

    @Override
    public void onOrderCanceled(String message) {
        // Canceled: paying is blocked and the notice shown. Orders that are not new retail are
        // re-queried with the loading dialog.
        disablePay();
        paymentNoticeTv.setVisibility(View.VISIBLE);
        if (OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())) {
            showNewRetailResultDialog(0);
        } else {
            PayNavigationHelper.showToast(getActivity(), message);
            queryOrderDetail(1);
        }
    }

    // 礼品卡支付成功
    @Override
    public void onGiftCardPaySuccess() {
        // Gift cards are the last balance step, so the SMS marks are cleared for the next round
        // before the channel starts.
        payedRecords.put("payed", "card");
        bonusPayWindSms = false;
        cashPayWindSms = false;
        amusementPaySms = false;
        clearGiftCardState(false);
        checkPayState();
    }

    @Override
    public void onGiftCardPayFailed(String message) {
        // Failure: the selection is dropped, the message shown, and a partially paid order
        // re-queried.
        clearGiftCardState(false);
        PayNavigationHelper.showToast(getActivity(), message);
        retryPendingPay();
    }

    @Override
    public void onPayPasswordChecked(int type, String result) {
        // "PASS" continues with lvShells for type 0 or with the IOU for type 1; any other result
        // is shown, and the dialog opens again.
        if ("PASS".equals(result)) {
            if (type == 0) {
                submitChannelPay(1);
            } else {
                dialogShow();
                littleDonkeybtPayOrder();
            }
        } else {
            PayNavigationHelper.showToast(getActivity(), result);
            showCheckPasswordDialog(type);
        }
    }

    // 白条支付密码校验
    private void showCheckPasswordDialog(final int type) {
        // Six-digit pay password dialog for openUrl. The check starts as soon as six characters
        // (after trimming) are typed.
        final PayPasswordDialog dialog = new PayPasswordDialog(getActivity(), R.style.satisfication_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.check_pay_password_dialog, null);
        final EditText passwordEt = (EditText) view.findViewById(R.id.checkPasswordEt);
        passwordEt.post(new Runnable() {
            @Override
            public void run() {
                passwordEt.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String password = passwordEt.getText().toString().trim();
                if (password.length() == 6) {
                    dialog.dismiss();
                    presenter.checkPayPassword(getActivity(), password, type);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // Leaving the dialog re-queries the order silently whenever any balance is
                // selected.
                if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0
                        || isChooseBonus && bookOrder.getActBonus() > 0.0
                        || isDepositSetPassword && isChooseDeposit && depositPayMoney > 0.0
                        || iChooseAmusement && amusePayMoney > 0.0) {
                    queryOrderDetail(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                if (isChooseLvShells && bookOrder.fintechBalanceYuan > 0.0
                        || isChooseBonus && bookOrder.getActBonus() > 0.0
                        || isDepositSetPassword && isChooseDeposit && depositPayMoney > 0.0
                        || iChooseAmusement && amusePayMoney > 0.0) {
                    queryOrderDetail(0);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.checkForgetPasswordTv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                OrderPayUtils.openSetPayPasswordVerify(getActivity(), "", "重新设置支付密码", "update_pay_password",
                        depositPassword, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContent(view, false);
        dialog.show();
    }

    // 存款支付密码输入
    private void zhifuBox() {
        // Deposit password dialog. Six characters start submitDepositPay with that password;
        // payPassword is cleared first, so an earlier entry is never reused.
        payPassword = "";
        final PayPasswordDialog dialog = new PayPasswordDialog(getActivity(), R.style.satisfication_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.check_pay_password_dialog, null);
        final EditText passwordEt = (EditText) view.findViewById(R.id.checkPasswordEt);
        passwordEt.post(new Runnable() {
            @Override
            public void run() {
                passwordEt.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String password = passwordEt.getText().toString().trim();
                if (password.length() == 6) {
                    dialog.dismiss();
                    payPassword = password;
                    submitDepositPay();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
        });
        view.findViewById(R.id.backIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                // Closing without a password re-queries a partially paid order.
                retryPendingPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                retryPendingPay();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.checkForgetPasswordTv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                boolean fromBonusPayed = "BonusPayed".equals(pwdFromType);
                OrderPayUtils.openSetPayPasswordVerify(getActivity(), "", "重新设置支付密码", "update_pay_password",
                        depositPassword, fromBonusPayed);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContent(view, false);
        dialog.show();
    }

    private void submitDepositPay() {
        // Sends depositPayMoney with the password, the order keys and the flag from
        // isDepositFullPay.
        dialogShow();
        presenter.payWithCash(getActivity(), depositPayMoney, bookOrder.getOrderId(),
                bookOrder.getFatherCategoryCode(), bookOrder.subOrderId, payPassword, bookOrder.getSigKey(),
                bookOrder.getObjectType(), bookOrder.getCashPaymentType(), bookOrder.getCashBizType(),
                isDepositFullPay());
    }

    // 存款是否足够支付剩余金额
    private boolean isDepositFullPay() {
        // remain is the amount due minus actualPay minus the deposit balance; with bonus chosen
        // the bonus comes off too. Returns true when deposit with a password is chosen and that
        // remainder is 0 or less. Example: due 300, balance 250 and bonus 60 give 50 - 60 = -10,
        // so true.
        double remain = ArithmeticUtils.subtract(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay(),
                bookOrder.getMaxPayMoney());
        double remainAfterBonus = bookOrder.getActBonus() > 0.0
                ? ArithmeticUtils.minus(remain, bookOrder.getActBonus()) : remain;
        double remainWithoutBonus = ArithmeticUtils.subtract(bookOrder.getOughtAmountYuan(), bookOrder.getActualPay(),
                bookOrder.getMaxPayMoney());
        return isChooseDeposit && isDepositSetPassword && isChooseBonus && remainAfterBonus <= 0.0
                || isChooseDeposit && isDepositSetPassword && !isChooseBonus && remainWithoutBonus <= 0.0;
    }

    private void submitBankPay(String payUrl) {
        // Bank channels start with a presenter query; showProgress opens the web pay page for
        // codes 12 and 23.
        dialogShow();
        presenter.queryPayResult(getActivity(), payUrl);
    }

    private void requestAndroidPay(String payUrl, int type) {
        dialogShow();
        presenter.fetchPayToken(getActivity(), payUrl, type);
    }

    private void disablePay() {
        // Only the confirm button reads canPay, and only refreshPayView sets it back to true, for
        // a payable order.
        canPay = false;
    }

    private void goToPaySuccess() {
        // Records are cleared so nothing re-queries the order after success.
        clearPayedRecords();
        OrderPayUtils.openOrderPayFinish(getActivity(), fromSource, orderId, orderMainId, queryType,
                bookOrder.getFatherCategoryCode(), getPaySuccessUrl());
    }

    @Override
    public void onPayError(int type, String message) {
        // type 3 is a wind control block; 0 means canceled and 1 paid, and other types re-query a
        // partially paid order. New retail orders get no toast here.
        dialogDismiss();
        if (type == 3) {
            new WindControlBlockedDialog(getActivity(), message).show();
            retryPendingPay();
            return;
        }
        if (!OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())) {
            PayNavigationHelper.showToast(getActivity(), message);
        }
        switch (type) {
            case 0:
                handleOrderStatus(0);
                break;
            case 1:
                handleOrderStatus(1);
                break;
            default:
                retryPendingPay();
                break;
        }
    }

    @Override
    public void showProgress() {
        // Opens the web pay page of the stored bank channel for codes 12 and 23; other codes only
        // close the loading dialog.
        dialogDismiss();
        if (payStateFlag == 12) {
            openOrderPayUrl(icbcPayUrl, icbcPayName);
        } else if (payStateFlag == 23) {
            openOrderPayUrl(suningPayUrl, suningPayName);
        }
    }

    private void openOrderPayUrl(String url, String payPlatformName) {
        OrderPayUtils.openWebViewPay(getActivity(), bookOrder, url, orderId, fromSource, payPlatformName, true,
                orderMainId, queryType, true);
    }

    @Override
    public void onOrderDetailLoaded(RopBaseOrderResponse response, int state) {
        // New order data: the info view is rebuilt with the current countdown value and everything
        // is redrawn. Deposit is then redrawn with isFrompk, unless a deposit step already
        // succeeded, in which case refreshPayView has drawn it.
        dialogDismiss();
        bookOrder = response;
        paymentInfoLayout.removeAllViews();
        orderInfoHelper = new OrderInfoAssembler(getActivity(), paymentInfoLayout, bookOrder);
        orderInfoHelper.addAmountTimeView();
        orderInfoHelper.getAmountTimeView().setTimeInfo(true, seconds);
        orderInfoHelper.addInfoView();
        refreshPayView();
        if (!hasDepositSuccess) {
            initDeposit(true, false, false, false, true);
        }
    }

    @Override
    public void resetView(int state) {
        // Only closes the loading dialog; state is not used.
        dialogDismiss();
    }

    @Override
    public void showWindControlBlocked(String message, int type) {
        new WindControlBlockedDialog(getActivity(), message).show();
        // For type 2, the order is re-queried silently if bonus, deposit or amusement already
        // succeeded. For type 5, it is re-queried with loading if face verification for the IOU
        // was started.
        if (type == 2 && ("BonusPayed".equals(pwdFromType) || hasDepositSuccess || hasAmusementPaid)) {
            queryOrderDetail(0);
        } else if (type == 5 && isBtPayRefreshed()) {
            queryOrderDetail(1);
        }
    }

    @Override
    public void requestSmsVerify() {
        // Deposit needs an SMS code; type 1 submits the deposit once the code checks out.
        presenter.requestMobileNotice(getActivity());
        showSmsCodeDialog(1, true);
    }

    @Override
    public void onSmsCodeChecked(boolean passed, int type) {
        // Types: 0 bonus, 1 deposit, 2 gift card, 3 amusement, 4 lvShells (channel 1), 5 IOU. The
        // matching SMS mark is set so later steps skip their own check. A wrong code reopens the
        // dialog with codeSent false.
        if (passed) {
            stopSmsCountdown();
            if (type == 0) {
                dialogShow();
                bonusPayWindSms = true;
                payBonus();
            } else if (1 == type) {
                cashPayWindSms = true;
                submitDepositPay();
            } else if (2 == type) {
                requestGiftCardPay();
            } else if (3 == type) {
                amusementPaySms = true;
                requestAmusementPay();
            } else if (4 == type) {
                submitChannelPay(1);
            } else if (5 == type) {
                dialogShow();
                littleDonkeybtPayOrder();
            }
        } else {
            showSmsCodeDialog(type, false);
        }
    }

    // 短信验证码输入
    private void showSmsCodeDialog(final int type, boolean codeSent) {
        // SMS code dialog. As soon as the number view completes, the code and the step type go to
        // presenter.verifySmsCode.
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.input_pay_password_dialog, null);
        final NumberPasswordView passwordView = (NumberPasswordView) view.findViewById(R.id.password_et);
        passwordView.post(new Runnable() {
            @Override
            public void run() {
                passwordView.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });
        passwordView.setCompleteListener(new NumberPasswordView.OnPasswordCompleteListener() {
            @Override
            public void onComplete(String code) {
                dialog.dismiss();
                presenter.verifySmsCode(getActivity(), code, type);
            }
        });
        ((TextView) view.findViewById(R.id.input_dialog_title)).setText("输入手机验证码");
        TextView tipView = (TextView) view.findViewById(R.id.amount_reacquire_title);
        ((LinearLayout) view.findViewById(R.id.reacquire_layout)).setVisibility(View.VISIBLE);
        reacquireTv = (TextView) view.findViewById(R.id.reacquire_tv);
        setReacquireTv(reacquireTv);
        // A fresh send restarts the countdown at 60, unless an earlier dialog was closed while the
        // countdown was still running. In that case startSmsCountdown finds the old thread, and
        // the remaining seconds carry on.
        if (codeSent) {
            tipView.setText(new StringBuilder().append("验证码已发送到")
                    .append(OrderPayUtils.maskPhoneNumber(CommonRequestParams.getBindMobile(getActivity())))
                    .append("，确认使用途悦账户抵扣"));
            if (!smsDialogClosed || smsSecond < 0) {
                smsSecond = 60;
                passSmsPass = false;
                smsThread = null;
            }
            startSmsCountdown();
        } else {
            tipView.setText("短信验证码有误，请重新获取");
            tipView.setTextColor(Color.parseColor("#FF5465"));
            tipView.setGravity(Gravity.CENTER);
            // After a wrong code, a finished countdown only re-enables the resend button; a
            // running one keeps going.
            if (smsSecond < 0) {
                onSmsCountdownTick(smsSecond);
            } else {
                startSmsCountdown();
            }
        }
        reacquireTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Works only while the button shows "获取验证码", which is after the countdown has
                // ended.
                if ("获取验证码".equals(reacquireTv.getText().toString())) {
                    presenter.requestMobileNotice(getActivity());
                    smsSecond = 60;
                    passSmsPass = false;
                    smsThread = null;
                    startSmsCountdown();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                stopSmsCountdown();
                dialog.dismiss();
                // Closing the SMS dialog after an earlier step succeeded re-queries with loading:
                // amusement after bonus or deposit, gift card after bonus, deposit or amusement,
                // and IOU after face verification was started.
                if (type == 3 && ("BonusPayed".equals(pwdFromType) || hasDepositSuccess)) {
                    queryOrderDetail(1);
                } else if (type == 2 && ("BonusPayed".equals(pwdFromType) || hasDepositSuccess
                        || hasAmusementPaid)) {
                    queryOrderDetail(1);
                } else if (type == 5 && isBtPayRefreshed()) {
                    queryOrderDetail(1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void stopSmsCountdown() {
        // Marks the dialog as closed. A finished countdown is reset so the next send starts a new
        // one; a running one keeps counting.
        smsDialogClosed = true;
        if (passSmsPass) {
            smsSecond = -1;
            smsThread = null;
        }
    }

    /**
     * 获取验证码的按钮
     */
    public TextView getReacquireTv() {
        return reacquireTv;
    }

    public void setReacquireTv(TextView reacquireTv) {
        this.reacquireTv = reacquireTv;
    }

    private void startSmsCountdown() {
        Runnable smsR = new Runnable() {
            @Override
            public void run() {
                // Same pattern as the pay deadline: decrement, sleep, then post with tag
                // "windControlSecond". Example: from 60 the ticks are 59 down to 0 and then -1;
                // the -1 tick re-enables resend, and the loop ends.
                while (smsSecond >= 0 && !passSmsPass) {
                    smsSecond--;
                    try {
                        Thread.sleep(1000L);
                        postCountdownMessage(smsSecond, "windControlSecond");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // A new thread starts only when smsThread was reset to null.
        if (smsThread == null) {
            smsThread = new Thread(smsR);
            smsThread.start();
        }
    }

    @Override
    public void showMessage(String message) {
        PayNavigationHelper.showToast(getActivity(), message);
    }

    private void handleOrderStatus(int status) {
        // New retail orders show a result dialog (0 canceled, 1 paid) and block paying. Other
        // orders either re-query a canceled order with loading or go to success.
        if (OrderPayUtils.isNewRetailOrder(queryType, bookOrder.getFatherCategoryCode())) {
            if (status == 0) {
                showNewRetailResultDialog(0);
            } else {
                showNewRetailResultDialog(1);
            }
            disablePay();
        } else if (status == 0) {
            disablePay();
            paymentNoticeTv.setVisibility(View.VISIBLE);
            queryOrderDetail(1);
        } else {
            goToPaySuccess();
        }
    }

    // 新零售订单已支付或已取消的提示
    private void showNewRetailResultDialog(final int type) {
        // Both buttons open a web page and finish the activity. The dialog's own button opens the
        // new retail index; the go button opens the order detail for a paid order, or the index
        // for a canceled one.
        String content = type == 1 ? "订单已支付成功，您可以" : "报歉，订单已取消，您可以";
        final NewRetailDialog dialog = new NewRetailDialog(getActivity(), "", content, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                OrderPayUtils.openWebView(getActivity(), bookOrder.newRetailIndexUrl);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setGoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.dismiss();
                String orderDetailUrl = bookOrder.orderDetailUrl;
                String newRetailIndexUrl = bookOrder.newRetailIndexUrl;
                OrderPayUtils.openWebView(getActivity(), type != 1 ? newRetailIndexUrl : orderDetailUrl);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setGoText(type == 1 ? "查看订单" : "再次购买");
        dialog.show();
    }

    private void showLvShellsDiscountDialog(double discountsYuan) {
        // Confirming the discount dialog performs the lvShells toggle.
        new LvShellsDiscountDialog(getActivity(), discountsYuan, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleLvShells();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.orderpay_lvshells_discouunts_dialog;
            }
        }.show();
    }

    @Override
    public void dismissLoading() {
        dialogDismiss();
    }

    @Override
    public void showCountdown(String value, int code) {
        // Code 4 replies are mini program pay data; other codes are UnionPay replies, and their
        // code becomes the startUnionPay state.
        if (4 == code) {
            weichatCode(value);
        } else {
            showUnionPayResult(value, code);
        }
    }

    @Override
    public void showInvalid(int statusCode, String value) {
        // statusCode 1 is the lvShells reply; 0 and 2 to 5 go to checkChinaMessage with the same
        // number as kind.
        if (statusCode == 0) {
            checkChinaMessage(value, 0);
        } else if (statusCode == 1) {
            onLvShellsPayResult(value);
        } else if (statusCode == 2) {
            checkChinaMessage(value, 2);
        } else if (statusCode == 3) {
            checkChinaMessage(value, 3);
        } else if (statusCode == 4) {
            checkChinaMessage(value, 4);
        } else if (statusCode == 5) {
            checkChinaMessage(value, 5);
        }
    }

    @Override
    public void showRetry(int statusCode, String value) {
        dialogDismiss();
        PayNavigationHelper.showToast(getActivity(), value);
        // Every code except 1 re-queries a partially paid order.
        if (statusCode == 0 || statusCode == 2 || statusCode == 3 || statusCode == 4 || statusCode == 5) {
            retryPendingPay();
        }
    }

    private void handleErrorCode(int code, String message) {
        // -10 shows the wind control dialog; -10000 and -10001 go to handleOrderStatus; other
        // codes re-query a partially paid order.
        if (-10 == code) {
            new WindControlBlockedDialog(getActivity(), message).show();
            retryPendingPay();
        } else {
            PayNavigationHelper.showToast(getActivity(), message);
            if (-10000 == code) {
                handleOrderStatus(0);
            } else if (-10001 == code) {
                handleOrderStatus(1);
            } else {
                retryPendingPay();
            }
        }
    }

    private boolean handleErrorResult(String value) {
        dialogDismiss();
        // Any reply with a non-empty message is handled here as an error, whatever its code, and
        // the caller stops.
        BaseModel model = JsonUtils.fromJson(value, BaseModel.class);
        if (model != null && !TextUtils.isEmpty(model.getMessage())) {
            handleErrorCode(model.getCode(), model.getMessage());
            return true;
        }
        return false;
    }

    private void checkChinaMessage(String value, int kind) {
        if (handleErrorResult(value)) {
            return;
        }
        dialogDismiss();
        // 提交支付渠道成功并且返回支付信息
        BasePayOrderModel payOrderModel = JsonUtils.fromJson(value, BasePayOrderModel.class);
        // Code 1 with data: either the server reports the order paid, or result carries the pay
        // info for the channel's SDK.
        if (payOrderModel != null && 1 == payOrderModel.getCode() && payOrderModel.getData() != null) {
            if (payOrderModel.getData().payFinished) {
                goToPaySuccess();
                return;
            }
            String payInfo = payOrderModel.getData().result;
            if (TextUtils.isEmpty(payInfo)) {
                PayNavigationHelper.showToast(getActivity(), "支付出现问题啦，请重试");
                retryPendingPay();
                return;
            }
            // kind 0 opens the WEIXIN_APP pay entry, kinds 2 to 4 start PayTask and kind 5 starts
            // the UnionPay SDK with state 0; other kinds do nothing.
            if (kind == 0) {
                WeiXinPayInfoModel wxPayInfoModel = JsonUtils.fromJson(payInfo, WeiXinPayInfoModel.class);
                if (wxPayInfoModel != null) {
                    OrderPayUtils.openWxPayEntry(getActivity(), wxPayInfoModel, orderId, fromSource, false,
                            orderMainId, queryType, bookOrder.getFatherCategoryCode(), getPaySuccessUrl(), null);
                }
            } else if (2 != kind && 3 != kind && 4 != kind) {
                if (5 == kind) {
                    startUnionPay(payInfo, 0);
                }
            } else {
                alipay(payInfo);
            }
        } else if (payOrderModel != null) {
            // A reply without code 1 or without data shows its message (or its error message) and
            // re-queries a partially paid order.
            showRetry(0, !TextUtils.isEmpty(payOrderModel.getMessage()) ? payOrderModel.getMessage()
                    : payOrderModel.getErrorMessage());
        }
    }

    // 小程序支付
    private void weichatCode(String value) {
        if (handleErrorResult(value)) {
            return;
        }
        MiniProgramPayModel programModel = JsonUtils.fromJson(value, MiniProgramPayModel.class);
        if (programModel != null) {
            // Mini program data goes to MiniProgramPayHelper; a reply that does not parse does
            // nothing.
            MiniProgramPayHelper.launchMiniProgramPay(getActivity(), programModel);
        }
    }

    private void showUnionPayResult(String value, int code) {
        UnionPayModel payModel = JsonUtils.fromJson(value, UnionPayModel.class);
        dialogDismiss();
        if (payModel != null && 1 == payModel.getCode() && payModel.getData() != null) {
            UnionPayModel.UnionPaySuccess payContent = payModel.getData();
            // The SDK needs a tn to start; other replies show their message and re-query a
            // partially paid order.
            if ("true".equals(payContent.success) && !StringUtils.isEmpty(payContent.tn)) {
                startUnionPay(payContent.tn, code);
            } else {
                PayNavigationHelper.showToast(getActivity(), payModel.getMessage());
                retryPendingPay();
            }
        } else if (payModel != null) {
            handleErrorCode(payModel.getCode(), payModel.getMessage());
        }
    }

    @Override
    public void showDialog(String url, String value, int pro) {
        dialogDismiss();
        // pro 0 opens the returned URL as a web payment and marks it launched, so onResume
        // re-queries on return; other values only show value.
        if (pro == 0) {
            hasRaisedToPay = true;
            openOrderPayUrl(url, "");
        } else {
            PayNavigationHelper.showToast(getActivity(), value);
        }
    }

    // 已有部分支付完成时，重新查询订单
    private void retryPendingPay() {
        // A non-empty payedRecords means a step already took money, so the page is refreshed
        // silently instead of keeping stale amounts.
        if (payedRecords != null && payedRecords.size() > 0) {
            queryOrderDetail(0);
        }
    }

    private void clearPayedRecords() {
        // Emptied on success and in onDestroy, so no re-query follows.
        if (payedRecords != null && payedRecords.size() > 0) {
            payedRecords.clear();
        }
    }

    /**
     * Open (type 0) or activate (type 1) button of the IOU row; the URL comes from btPayVo.btnUrl.
     */
    private class BtPayClickListener implements View.OnClickListener {
        private String url;
        private int type;

        BtPayClickListener(String url, int type) {
            this.url = url;
            this.type = type;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Analytics label and index depend on type; the URL then opens as a web page.
            OrderPayUtils.trackPaymentEvent("途悦账户支付", type == 0 ? "小驴白条开通" : "小驴白条激活", type == 0 ? 5 : 6);
            openOrderPayUrl(url, "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Activity icon of a channel row; shows the row's activityDescription in the description
     * dialog.
     */
    private class ActivityDescListener implements View.OnClickListener {
        private String description;

        ActivityDescListener(String description) {
            this.description = description;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).showDialog(rootView, 1, description);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * 更换支付方式点击事件
     */
    private class PayMethodClickListener implements View.OnClickListener {
        /**
         * Channel code stored into payStateFlag when the row is tapped.
         */
        private int payType;
        private List<RopPromotionInfo> promotionList;

        PayMethodClickListener(int payType, List<RopPromotionInfo> promotionList) {
            this.payType = payType;
            this.promotionList = promotionList;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Known codes are forwarded; any other code only tracks the tap.
            switch (payType) {
                case 1:
                    choosePayMethod2(1, v, promotionList);
                    break;
                case 4:
                    choosePayMethod2(4, v, promotionList);
                    break;
                case 6:
                    choosePayMethod2(6, v, promotionList);
                    break;
                case 11:
                    choosePayMethod2(11, v, promotionList);
                    break;
                case 12:
                    choosePayMethod2(12, v, promotionList);
                    break;
                case 23:
                    choosePayMethod2(23, v, promotionList);
                    break;
                case 24:
                    choosePayMethod2(24, v, promotionList);
                    break;
                case 25:
                    choosePayMethod2(25, v, promotionList);
                    break;
                case 26:
                    choosePayMethod2(26, v, promotionList);
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Unfolds the channel list once; paymentSize is the full channel count from the same build.
     */
    private class MorePaymentClickListener implements View.OnClickListener {
        private int paymentSize;
        private String payText;

        MorePaymentClickListener(int paymentSize, String payText) {
            this.paymentSize = paymentSize;
            this.payText = payText;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            OrderPayUtils.trackPaymentEvent("第三方支付", "更多支付", 1);
            // Stored so later rebuilds of this page stay unfolded; onDestroy clears it.
            SharedPrefsUtil.putBoolean(getActivity(), "oneclick", true);
            morePaymentLayout.setVisibility(View.GONE);
            // Rebuilding the normal rows runs the over-limit and selection logic again for every
            // channel.
            addPaymentChannelViews(paymentSize, payText, false, null);
            if (payStateFlag == 24) {
                currentPromotions = androidPayPromotions;
            }
            refreshPromotionAmount(currentPromotions, null, false, null);
            AppLogger.trace("MorePayment ..isPayToChooseMethod=" + isPayToChooseMethod + ",currentImageView="
                    + String.valueOf(currentImageView));
            // When balances cover the order, the rebuilt checked row is drawn unchecked.
            if (!isPayToChooseMethod && currentImageView != null) {
                DisplayUtils.setImageResource(currentImageView, R.drawable.payment_nocheck);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive; messages
     * for a collected or destroyed fragment are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<OrderPaymentFragment> fragmentRef;

        private MessageHandler(OrderPaymentFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPaymentFragment fragment = fragmentRef.get();
            if (fragment != null && !fragment.destroyed) {
                // Countdown ticks are told apart by obj, the PayTask result and the delayed query
                // by what. All four checks run for every message.
                if ("seconds".equals(msg.obj)) {
                    fragment.onCountdownTick(msg.arg1);
                }
                if ("windControlSecond".equals(msg.obj)) {
                    fragment.onSmsCountdownTick(msg.arg1);
                }
                // 支付宝支付结果
                if (msg.what == 10) {
                    fragment.handleAliPayResult((String) msg.obj);
                }
                // 查询订单详情
                if (msg.what == 305) {
                    fragment.showCodeMessage("", 0);
                }
            }
        }
    }
}
