/*
 * Runs the payment screen for one order. The user can combine the lvShells, bonus, deposit,
 * amusement, littleDonkeyIou and gift-card balances with one channel from the server's list, and
 * the screen then carries out the payment as a chain of steps. onCreate and onActivityCreated load
 * the order model from the arguments, start the pay countdown and draw the summary, the balance
 * rows and the channel rows. Every toggle recomputes the amount due on the bottom bar and updates
 * the shared payStateFlag. payOrder starts the chain, and the PayCallback overrides move it to the
 * next step, with SMS, password and face checks in between. Countdown threads post to a Handler
 * that holds the fragment only weakly.
 */
package com.alsaria.orderpay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alipay.sdk.app.PayTask;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.BusinessCache;
import com.alsaria.android.foundation.business.ClientInfoUtil;
import com.alsaria.android.foundation.business.MobileBindState;
import com.alsaria.android.foundation.business.route.Router;
import com.alsaria.android.foundation.business.webview.WebViewPayHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.LoadingDialogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.LittleDonkeyIouPayVo;
import com.alsaria.android.pay.pbc.bean.MiniProgramPayModel;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopLianLianAgreeCard;
import com.alsaria.android.pay.pbc.bean.RopLianLianPay;
import com.alsaria.android.pay.pbc.bean.RopOrdBankCard;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.android.pay.pbc.bean.WeiXinPayInfoModel;
import com.alsaria.android.pay.pbc.utils.MessageUtil;
import com.alsaria.android.pay.pbc.utils.ORDER_CATEGORY;
import com.alsaria.android.pay.pbc.utils.PayAmountUtils;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayNoticeUtils;
import com.alsaria.android.pay.pbc.utils.PayPriceUtil;
import com.alsaria.android.pay.pbc.utils.PayToastUtil;
import com.alsaria.android.pay.pbc.utils.PayUtils;
import com.alsaria.android.pay.pbc.utils.PbcToastUtil;
import com.alsaria.android.pay.pbc.utils.ToastUtil;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.PayCallback;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.model.BBCBankMessageBean;
import com.alsaria.orderpay.model.BankCardBinQuery;
import com.alsaria.orderpay.model.BasePayOrderModel;
import com.alsaria.orderpay.model.RopRentCarOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficBusOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficCarOrderInfoBean;
import com.alsaria.orderpay.model.RopTrafficVipOrderInfoBean;
import com.alsaria.orderpay.model.RopTrainOrderInfoBean;
import com.alsaria.orderpay.model.UnionPayModel;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.AliPayResultUtil;
import com.alsaria.orderpay.util.MiniProgramPayUtils;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.util.OrderPayViewUtil;
import com.alsaria.orderpay.util.analytics.PayAnalyticsHelper;
import com.alsaria.orderpay.view.CodeDialog;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.HotelOrderPayView;
import com.alsaria.orderpay.view.LimitAllMethodCallListener;
import com.alsaria.orderpay.view.LittleDonkeyIouStageView;
import com.alsaria.orderpay.view.LocalPlayShowTicketView;
import com.alsaria.orderpay.view.LvShellsDiscountDialog;
import com.alsaria.orderpay.view.MessageDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.alsaria.orderpay.view.PaymentChannelsView;
import com.alsaria.orderpay.view.PaymentInternationalTicketView;
import com.alsaria.orderpay.view.PlaneOrderPayView;
import com.alsaria.orderpay.view.RentCarView;
import com.alsaria.orderpay.view.TrafficBusView;
import com.alsaria.orderpay.view.TrafficCarView;
import com.alsaria.orderpay.view.TrafficVipView;
import com.alsaria.orderpay.view.TrainOrderInfoView;
import com.alsaria.orderpay.yingtong.LianLianMobileSecurePay;
import com.alsaria.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tellevio.android.Utils.JsonUtil;
import com.unionpay.UPPayAssistEx;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 整合支付
 */
@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {
    public NBSTraceUnit _nbs_trace;

    /**
     * Inflater saved in onCreateView. It is reused later to inflate channel rows, order-item rows
     * and littleDonkeyIou stage items, so those builders only work after the view exists.
     */
    private LayoutInflater mInflaterAll;

    /**
     * Set from outside through setActionBarView and may stay null. The confirming-state branch of
     * showResponseOrderDetail checks it before renaming the title.
     */
    private ActionBarView mActionBarView = null;

    /**
     * Root view inflated in onCreateView. PayModuleDescDialog is shown against it as the anchor.
     */
    private View mLayoutView;

    /**
     * Channel code of the row at position 0, recorded while rows are built. It is set to -1 when a
     * limited row clears the current choice. showNormalPayment copies it into payStateFlag when no
     * row ended up ticked.
     */
    private int defaultPayState = 0;

    /**
     * Code of the chosen channel: 1 ALIPAY_APP, 2 ALIPAY_WAP, 3 TENPAY_WAP, 4 UPOMP1_5, 5
     * UPOMP_OTHER, 6 WEIXIN_APP, 9 ICCB, 10 BILL99PAY, 11 split pay, 12 ICBC, 13 YEEPAY, 14
     * BBC_UPOMP, 15 BOCCREDIT_APP, 16 Z_BTPAY_TWO, 17 LIANLIANPAY, 18 CEB_CREDIT, 19 Z_BANKTWO, 20
     * Z_BANKBOCCREDIT, 21 ANT_FLOWER, 23 SUNINGQUICKPAY, 24 ANDROIDPAY, 25 SWIFTPASS, 26
     * ANTCREDIT_PAY. 0 means not chosen yet and -1 means no usable channel. paymentOfMethod and
     * wapPaymentGoOn both dispatch on it.
     */
    private int payStateFlag = 0;

    /**
     * Remaining pay time in seconds. dealCountDown or payCountDownSuccess writes it, the countdown
     * thread decrements it once a second, and handlerMsgOne treats any negative value as expired.
     */
    private int seconds;

    /**
     * Set in onDestroy. It ends the countdown loop and makes FragmentHandler drop every later
     * message, so no view is touched after the fragment is gone.
     */
    private boolean isExit = false;

    /**
     * True from the moment requestFinishUnionPay launches UPPayAssistEx until onActivityResult
     * request 10 consumes the result. A pay_result that arrives while it is false is reported as a
     * failure.
     */
    private boolean hasUnionPay = false;

    /**
     * Starts ticked, and defaultValue leaves it that way, so bonus is preselected. initBonus
     * clears it whenever the row can't be used or was already paid.
     */
    private boolean isChooseBonus = true;

    /**
     * defaultValue clears it. hasSetPayPassword turns it on unless lvShells is ticked or already
     * deducted, so deposit is preselected only for users with a pay password.
     */
    private boolean isChooseDeposit = true;

    /**
     * Set when a third-party or cts payment is launched, so onResume reloads the order when the
     * user comes back. requestFinishAppPay clears it because that result comes back through the
     * handler, which reloads on its own.
     */
    private boolean hasRaisedToPay = false;

    /**
     * False when the ticked balances already cover the whole amount. choosePayMethod then refuses
     * any channel, and showNormalPayment(true) unticks the current row.
     */
    private boolean isPayToChooseMethod = true;

    /**
     * initDeposit sets it false whenever the deposit row ends up non-selectable (already paid,
     * closed, invalid, empty or inactive), and depositListener ignores taps while it is false.
     * onResume sets it back after a successful mobile binding.
     */
    private boolean isNoOnInitCunkuan = true;

    /**
     * Product id from the arguments, passed to the expiry and timeout handlers. orderInformation
     * has a parameter with the same name that hides this field.
     */
    private String productId = "";

    /**
     * The "from" argument, or empty when absent. It is passed through to every finish, success and
     * wap pay call.
     */
    private String fromWhere = "";

    /**
     * This field and the URL and name fields below belong to one channel each. publicShowPayment
     * empties them all and then refills them from the rows it builds, so a channel missing from
     * the current list keeps an empty URL. payAliPayApp, toUnionPay, lianLianPay and toWeiXinPay
     * return without doing anything on an empty URL.
     */
    private String alipay_app_url = "";

    private String alipay_wap_url = "";

    private String tenpay_url = "";

    private String umpay_url = "";

    private String weixin_url = "";

    private String iccb_wap_url = "";

    private String bill99PayUrl = "";

    private String iicbc_wappay_Url = "";

    private String paymentNameIIcbc = "";

    private String bbc_upomp_Url = "";

    private String paymentNameBbc = "";

    private String paymentNameiccb = "";

    private String paymentNamebill = "";

    private String boccredit_Url = "";

    private String paymentNameBocc = "";

    private String paymentNameDtPay = "";

    private String lianlianPayUrl = "";

    private String ceb_creditUrl = "";

    private String paymentNameCeb = "";

    private String paymentNameZBank = "";

    private String zBank_Url = "";

    private String umpayOtherUrl = "";

    private String btPayTwoUrl = "";

    private String suningSpeedyName = "";

    private String suningSpeedyUrl = "";

    /**
     * URL of the single ANDROIDPAY channel. paymentOfMethod sends it through getPaymentUrl with
     * route 1, which ends in UPPayAssistEx.startSEPay.
     */
    private String androidPayUrl = "";

    private String wxMiNiUrl = "";

    /**
     * androidPayType of the ANDROIDPAY channel. It chooses the row icon and is passed as the SE
     * type to startSEPay.
     */
    private String androidPaySeType = "";

    /**
     * List positions of the rows whose amount exceeds their ceiling. showNormalPayment compares
     * its size with the number of channels to decide whether every channel is limited and only the
     * limit notice should show.
     */
    private List<Integer> addLimitMethod = new ArrayList<>();

    /**
     * Expanded state of the order-detail panel, shared by every category's panel. defaultShowOrder
     * applies it to a rebuilt panel and showOrder toggles it.
     */
    private boolean isShowOrder = false;

    /**
     * Expanded state of the normal-payment section under the cts card, shared by
     * defaultPayChannelView and showPayChannelView.
     */
    private boolean isShowFirstSwimPayment = true;

    /**
     * submitBtnGray clears it when the order expires, is cancelled or can't be paid.
     * submitListener ignores taps while it is false.
     */
    private boolean isSubmitClick = true;

    /**
     * Card number typed into the BBC_UPOMP row, kept current by BankCardTextWatcher type 0 and
     * read by wapPaymentGoOn.
     */
    private String inputBankCard = "";

    /**
     * Values returned by a successful getPayMessage and sent back by payBankOrder. Both are reset
     * on every successful answer, so they always belong to the latest code request.
     */
    private String invioceNoStr = "";

    private String serialNumberStr = "";

    /**
     * The only pay-countdown thread. dealWaitPayTime starts one only while this is null, and later
     * calls just change the shared seconds field.
     */
    private Thread timesThread = null;

    /**
     * Card number typed into the LIANLIANPAY row by BankCardTextWatcher type 1. It is checked by
     * cardBinQuery and added as card_no to the pay JSON.
     */
    private String lianlianInputBankCard = "";

    /**
     * Order id, main order id and query type from the arguments, used in every detail query and
     * pay request.
     */
    private String vstOrderId = "";

    private String vstOrderMainId = "";

    private String queryTypes = "";

    /**
     * Numbers of the gift cards chosen in the card list. onUsedGiftCard replaces the list,
     * clearCheckedGiftCardState empties it, and the gift-card pay requests send it.
     */
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);

    /**
     * True once the presenter reports that a pay password exists. Deposit can be ticked and paid
     * only while it is true.
     */
    private boolean isSetPayPassBool = false;

    /**
     * Deposit amount to spend, set by the selectable branch of initDeposit. The password dialog
     * shows it and cashPay sends it.
     */
    private double lastCunKuanMoney = 0.0;

    /**
     * Six-digit password from showInputPayPasswordDialog. It is reset every time the dialog opens
     * and read by cashPayPresenter.
     */
    private String passWordStr = "";

    /**
     * Mobile number the presenter returned for setting or resetting the pay password. It is empty
     * when the user has no mobile, and depositListener then asks them to bind one.
     */
    private String noSetPassMobile = "";

    /**
     * Records which step opened the password dialog: "noChooseBonus" from payOrder, "BonusPayed"
     * after a bonus payment. Closing the dialog after a bonus payment reloads the order, and the
     * risk dialogs and forgot-password flow also read it.
     */
    private String cashPayType = "";

    /**
     * Set by cashContinuePay once deposit has paid. It decides whether the deposit row is redrawn
     * on render and whether cancelling later risk dialogs reloads the order.
     */
    private boolean isCashPayed = false;

    /**
     * Code of the row at position 0, kept even when a later limited row resets defaultPayState to
     * -1. showNormalPayment uses it as the last fallback.
     */
    private int subscript0PayStateFlag = 0;

    /**
     * The only Handler. Both countdown threads, the PayTask thread and LianLianMobileSecurePay
     * post to it, so all view updates run on the main thread.
     */
    protected Handler handler = new FragmentHandler(this);

    /**
     * Promotion list of the selected list channel, passed to standByMoney when pricing. Rebuilding
     * the rows clears it, and split pay always clears it.
     */
    private List<RopPromotionInfo> mPromotionInfo;

    /**
     * Promotion list of the ANDROIDPAY row. It takes the place of mPromotionInfo while
     * payStateFlag is 24.
     */
    private List<RopPromotionInfo> mPromotionInfoAndroidPay;

    /**
     * Order detail, first read from the arguments and then replaced by payChannelSuccess. Most
     * methods use it without a null check, so it must be present from onActivityCreated on.
     */
    private RopBaseOrderResponse vstOrderDetailModel;

    private ImageView littleDonkeyIouCheck;

    private HorizontalScrollView littleDonkeyIouStageView;

    private LinearLayout littleDonkeyIouStageAdd;

    private TextView littleDonkeyIouStageViewShowTv;

    private LinearLayout littleDonkeyTopTips;

    private TextView player_tipstv762;

    /**
     * The bank SMS dialog currently open. CodeCountDownTimer writes to its send button.
     */
    private CodeDialog codedialog;

    /**
     * Balance of the partly used last gift card, returned by the card list and sent back on the
     * next visit. It is cleared together with the card choice.
     */
    private double tempBalance = 0.0;


    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {

        /**
         * Web URL this listener opens through wapPayPackaging with the fixed channel code and no
         * display name.
         */
        private String payUrl;

        WapPayClickListener(String url) {
            payUrl = url;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Every click handler in this class is wrapped the same way: NBS enter, the work, NBS
            // exit, then SensorsData tracking. Early returns repeat the exit and tracking calls so
            // each enter is matched.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener {
        /**
         * Activity description text of a channel, shown in PayModuleDescDialog mode 1. The
         * dialog's own button only closes it.
         */
        private String descText;

        PayDescClickListener(String text) {
            descText = text;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }).show(mLayoutView, 1, descText);
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * Static, and holds the fragment through a WeakReference, so messages still queued after the
     * fragment is gone don't keep it alive.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<OrderPayVstPayLvmmFragment> fragmentRef;

        private FragmentHandler(OrderPayVstPayLvmmFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPayVstPayLvmmFragment fragment = fragmentRef.get();
            // Once the fragment is collected or destroyed, every message is dropped, including
            // countdown ticks already in the queue.
            if (fragment == null || fragment.isExit) {
                return;
            }
            // Countdown ticks are sent by paySecondsMessage with the key in obj and what left at
            // 0, so they are routed by the obj string and not by what.
            if ("seconds".equals(msg.obj)) {
                fragment.handlerMsgOne(msg.arg1);
            }
            if ("windControlSecond".equals(msg.obj)) {
                fragment.handlerWindControl(msg.arg1);
            }
            // what 10 is the PayTask result posted from requestFinishAppPay's thread. obj holds
            // the raw result string.
            if (msg.what == 10) {
                fragment.handlerMsgAliPay((String) msg.obj);
            }
            // what 1 is posted by LianLianMobileSecurePay, which requestFinishedLianLian gives
            // this handler and the code 1.
            if (msg.what == 1) {
                fragment.handlerMsgBank((String) msg.obj);
            }
            // Sent by requestOrderDetail 100 ms after a default query. It starts the second query,
            // which upQuerySEPay lets run only once.
            if (msg.what == 305) {
                fragment.upQuerySEPay("", 0);
            }
        }
    }


    /**
     * 提交订单
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Order of guards: no model, no channel chosen while a channel list is showing, submit
            // grayed out, then expiry. payStateFlag 0 or -1 counts as not chosen, but the check
            // applies only while the list, the split-pay row or the ANDROIDPAY row is visible.
            if (vstOrderDetailModel == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (payStateFlag <= 0 && (pay_methods_layout.getVisibility() == View.VISIBLE
                    || pay_gradation_layout.getVisibility() == View.VISIBLE || android_pay_layout.getVisibility() == View.VISIBLE)) {
                com.alsaria.android.pay.pbc.utils.PayToastUtils.showToast(getActivity(), "请选择支付方式");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (!isSubmitClick) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // 先判断是否过期
            if (countdownlayout.getVisibility() == View.VISIBLE && order_countdown.getText().toString().trim().equals("00:00")) {
                // 那么该订单已经过期
                OrderPayUtil.showOrderExpired(vstOrderDetailModel, productId, getActivity(), fromWhere);
            } else {
                // The countdown shows "00:00" once time runs out, so that text on a visible
                // countdown sends the user to the expired flow. Otherwise orderCanToPay is checked
                // again in case the status changed after rendering, the tap is tracked and
                // payOrder starts the chain.
                if (vstOrderDetailModel.orderCanToPay()) {
                    OrderPayUtil.trackPayClick(getActivity(), vstOrderDetailModel, false, false, false, true, false, "", false);
                    payOrder();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private RelativeLayout orderNameLayout;

    private TextView orderIdTv;

    private RelativeLayout orderIdLayout;

    private TextView orderMoneyNsV819Tv;

    private RelativeLayout plane_detail_layout;

    private RelativeLayout hotelorder_detail_layout;

    private RelativeLayout countdownlayout;

    private RelativeLayout order_stand_areas;

    private RelativeLayout resour_notice_child;

    private TextView order_countdown;

    private TextView orderMoney;

    private RelativeLayout orderMoney_layout;

    private RelativeLayout gomain_layout;


    private RelativeLayout resour_notice;

    private TextView playtimetv;

    private TextView playtime_qipiao;

    private TextView presell_paytypetv;

    private LinearLayout more_payment_layout;

    private LinearLayout qipiao_orderItem_790;

    private TextView orderMoney_v750two;

    private RelativeLayout open_orderinfo_v750;

    private ImageView jiantou_v750two;

    private RelativeLayout orderinfo_v750one;

    private TextView v740hotel_moneyshow;

    private TextView v740public_money;

    private TextView additionalDetail_tv;

    private RelativeLayout detail_layout;

    private LinearLayout vstplayer_tipsll;

    private LinearLayout summib_layout;

    private TextView submit_order;

    private LinearLayout two_bottom_layouts;

    private LinearLayout pay_order_layout;

    private LinearLayout pay_gradation_layout;

    private LinearLayout pay_methods_layout;

    private ImageView currentImageView;

    private ImageView immediatePaymentCheckIv;

    private RelativeLayout immediatePaymentLayout;

    private LinearLayout pay_check_layout;

    private LinearLayout android_pay_layout;

    private RelativeLayout currentBankLayout;

    private TextView pay_notice_one;

    private TextView pay_notice_two;

    private TextView pay_notice_three;

    private TextView pay_notice_fours;

    private RelativeLayout mInternationalView;

    private RelativeLayout limit_allmethod_layout;

    private ImageView pay_notice_images;

    private RelativeLayout lvmmpay_layout;

    private TextView pay_notice;


    private LinearLayout traffic_conarea;

    private LinearLayout trainOrderLayout;

    private RelativeLayout trafficVipView;

    private RelativeLayout trafficBusView;

    private RelativeLayout trafficCarView;

    private RelativeLayout rentCarView;


    private ImageView cunkuan_check;

    private ImageView bonus_check;

    private ImageView amusementCheck;

    private ImageView defaultCheck;

    private RelativeLayout bonus_layout;

    private TextView bonus_notice;

    private TextView bonus_money;

    private View bonus_line;

    private RelativeLayout amusementLayout;

    private TextView amusementNotice;

    private TextView amusementMoney;

    private View amusement_line;

    private RelativeLayout cunkuan_layout;

    private TextView cunkuan_notice;

    private TextView cunkuan_money;

    private View deposit_line;


    private TextView windControlReacquireTv;

    private Thread windControlTimesThread = null;

    private int windControlSeconds = 0;

    private boolean windControlStopHandler = false;

    private boolean closedWindControl = false;

    private boolean bonusPayWindSms = false;

    private boolean cashPayWindSms = false;

    private boolean amusementPaySms = false;

    private boolean iChooseAmusement = true;


    private double chooseAmuseShowMoney = 0.0;

    private boolean iAmusementPayed = false;

    private boolean useCtsPay = true;

    private RelativeLayout firstSwimPayLayout;

    private ImageView firstSwimPayOneIv;

    private TextView firstSwimPayOneRecommend;

    private TextView firstSwimPayOneTitle;

    private ImageView firstSwimPayRightIv;

    private RelativeLayout lvShellsLayout;

    private ImageView lvShellsCheck;

    private LinearLayout littleDonkeyIouLayout;

    private View littleDonkeyIouLine;

    private TextView littleDonkeyIouNotice;

    private TextView littleDonkeyIouMoney;

    private RelativeLayout littleDonkeyIouShow;

    private RelativeLayout littleDonkeyIouClick;

    private TextView littleDonkeyIouClickBtn;

    private TextView lvShellsMoney;

    private TextView lvShellsNotice;

    private double chooseLvShellsBottomPayMoney = 0.0;

    private boolean iChooseLvShells = true;

    private boolean iChooseLittleDonkeyIou = true;

    private boolean isClickCtsPay = false;

    private boolean hasRequest = false;


    private View.OnClickListener lvShellsListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Guards come before any change to the ticks: cancelled order, lvShells unusable here,
            // lvShells already deducted.
            if (orderCancelNoClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // lvShells can't be used when fintechIsAvailable is "n" or when lvShellsUnavailable
            // finds bonus, cash, amusement or gift-card money already paid. The tap then only
            // explains an earlier lvShells deduction, if there is one.
            if ("n".equals(vstOrderDetailModel.fintechIsAvailable) || lvShellsUnavailable()) {
                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    OrderPayUtil.showLvShellsPayedTip(getActivity());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // An earlier lvShells deduction on the order locks the row. The tip explains why
            // nothing changes.
            if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                OrderPayUtil.showLvShellsPayedTip(getActivity());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DisplayUtils.hideSoftInput(getActivity());
            // With a discount (discountsYuan > 0) and the row not yet ticked,
            // LvShellsDiscountDialog first shows the ought amount and the discount, and its
            // confirm button calls lvShellsChoiceClick. Unticking, or ticking with no discount,
            // toggles straight away.
            double rebate = vstOrderDetailModel.discountsYuan;
            if (rebate <= 0 || iChooseLvShells) {
                lvShellsChoiceClick();
            } else {
                lvShellsDiscounts(vstOrderDetailModel.getOughtAmountYuan(), rebate);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    private View.OnClickListener depositListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (orderCancelNoClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // An lvShells deduction already on the order excludes deposit, and lvShellsPayed shows
            // the toast naming it.
            if (lvShellsPayed("存款")) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DisplayUtils.hideSoftInput(getActivity());
            // Deposit needs a pay password. When the presenter gave a mobile, the set-password
            // dialog opens; otherwise the user is sent to bind a mobile first.
            if (!isSetPayPassBool) {
                if (!TextUtils.isEmpty(noSetPassMobile)) {
                    OrderPayUtil.showSetPayPasswordDialog(getActivity(),
                            "为了您的账户安全, 请先设置支付密码再进行存款支付", "设置支付密码",
                            "add_pay_password", noSetPassMobile, false);
                } else {
                    OrderPayUtil.showBindMobileDialog(getActivity());
                }
            } else {
                // Checks in order: an earlier deposit payment locks the row; an invalid cash
                // account that still needs mobile verification shows its tip; only then can the
                // row be toggled.
                if (vstOrderDetailModel.cashPaidAmountYuan > 0) {
                    OrderPayUtil.showCashPayedTip(getActivity());
                } else if (!vstOrderDetailModel.isCashAccountValid() && !vstOrderDetailModel.isTempCloseCashAccountPay() && vstOrderDetailModel.getMaxPayMoney() > 0
                        && vstOrderDetailModel.isMobileCanChecked()) {
                    OrderPayUtil.showCashAccountInvalidTip(getActivity());
                } else {
                    // isNoOnInitCunkuan false means initDeposit left the row in a non-selectable
                    // state, so the tap does nothing.
                    if (!isNoOnInitCunkuan) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // lvShells excludes deposit. If lvShells is ticked it is unticked, with a
                    // toast, before deposit toggles.
                    if (lvShellsChoose("存款")) {
                        iChooseLvShells = false;
                        initLvShells(iChooseLvShells);
                    }
                    // A gift-card choice was sized against the old remainder, so it is dropped.
                    // initDeposit runs before the IOU, gift-card and channel redraws because all
                    // three read lastCunKuanMoney. true marks a deposit tap, which refuses
                    // selection when nothing is left to pay.
                    clearCheckedGiftCardState(false);
                    isChooseDeposit = !isChooseDeposit;
                    initDeposit(true, false, false, false);
                    littleDonkeyRefresh("deposit");
                    initGiftCardLayout();
                    refreshPaymentMethodLayout();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    private class SwipeVisibilityListener implements SwipeLinearLayout.OnSwipeListener {
        private TextView targetView;

        SwipeVisibilityListener(TextView tv) {
            targetView = tv;
        }

        @Override
        public void onSwipe(boolean z) {
            // z true means the row was swiped open. The target fades out and becomes INVISIBLE, so
            // the row keeps its size. false fades it back in.
            if (z) {
                targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.gone_anim));
                targetView.setVisibility(View.INVISIBLE);
            } else {
                targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.visi_anim));
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Total of the gift cards chosen for this payment, on top of giftCardAmount already paid.
     * standByMoney, surplusWaitPayAmount and initDeposit subtract it from the amount due.
     */
    private double mCheckedGiftCardBalance;


    private View mGiftCardLayout;

    private TextView mGiftCardMoneyTv;

    private TextView mGiftCardNoticeTv;


    /**
     * Created in onCreate with this fragment as its callback. Every request it sends is answered
     * through the PayCallback overrides below.
     */
    private OrderPayPresenter mOrderPayPresenter;
// 小驴白条

	private LittleDonkeyIouStageView stageView = null;
//分期的view
	private double chooseLittleDonkeyIouShowMoney = 0.0D;

	/**
	 * accountType of the littleDonkeyIou product, stored when its share is computed. "401" sends
	 * the IOU check to the pay-password dialog; any other value sends it to face detection.
	 */
	private String chooseAccountType = null;
//支付类型
	private boolean isLittleDonkeyIouMinPayAmount = false;


	/**
	 * 小驴白条支付的点击监听
	 */
	@NBSInstrumented
	private class LittleDonkeyIouPayClickListener implements View.OnClickListener {
		/**
		 * Web URL opened through wapPayPackaging with no display name and the fixed channel code.
		 */
		private String payInfo;

		LittleDonkeyIouPayClickListener(String payInfo) {
			this.payInfo = payInfo;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			wapPayPackaging(payInfo, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}


	/**
	 * 奖金账户点击事件
	 */
	//	编号	 	名称			功能描述
	//	MP065 	点击奖金账户	选择/不选择奖金账户

	private View.OnClickListener bonusListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Same guards as the deposit row: cancelled order, then an earlier lvShells deduction.
			if(orderCancelNoClick()){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			if(lvShellsPayed("奖金")){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			LoadingDialogUtil.dismissLoading(getActivity());
			// Bonus already paid on this order locks the row, and the tip explains it.
			if (vstOrderDetailModel.getBonusPaidAmount() > 0) {
				OrderPayUtil.showBonusPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			// lvShells excludes bonus. If lvShells is ticked it is unticked with a toast, and the
			// bonus change follows.
			if(lvShellsChoose("奖金")){
				iChooseLvShells = false;
				initLvShells(false);
			}
			clearCheckedGiftCardState(false);
			EventTracker.onEvent(getActivity(),"MP065");
			// initBonus(false) also redraws deposit and amusement, because both are sized from
			// what bonus leaves over. The IOU, gift-card and channel redraws then follow in the
			// same order as for deposit.
			isChooseBonus = !isChooseBonus;
			initBonus(false);
			littleDonkeyRefresh("bonus");
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};



	private View.OnClickListener amusementClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (orderCancelNoClick()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (lvShellsPayed("权益")) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// hyconBalanceYuan is the usable amusement amount for this order and
			// hyconBalanceAllYuan the whole balance.
			if (vstOrderDetailModel.hyconBalanceYuan <= 0) {//最高可抵金额小于等于0时不执行点击，直接告诉用户情况
				String allAmount = "权益总余额¥" + ArithmeticUtils.formatPrice(vstOrderDetailModel.hyconBalanceAllYuan);//全部权益金额
				String userAmount = ArithmeticUtils.formatPrice(vstOrderDetailModel.hyconBalanceYuan);//当前订单最高可抵
				String thisOrderAmount = ", 当前订单可用权益¥" + userAmount + ", 实际可用¥" + userAmount;//输出给用户看的权益信息

				// The notice is rewritten to show the total, and the zero usable amount twice,
				// before the toast. The row itself stays unticked.
				amusementNotice.setText(allAmount + thisOrderAmount);
				PayToastUtil.showToast(getActivity(), "当前订单可用权益0元, 您无需选择权益支付");
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			LoadingDialogUtil.dismissLoading(getActivity());
			if (vstOrderDetailModel.hyconPayedMoneyYuan > 0) {//已用权益金额大于0时不执行点击
				OrderPayUtil.showAmusementPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// lvShells excludes amusement, as it excludes bonus and deposit.
			if(lvShellsChoose("权益")){
				iChooseLvShells = false;
				initLvShells(false);
			}
			clearCheckedGiftCardState(false);
			// initAmusement(true) marks a tap, so it refuses selection when bonus and deposit
			// already cover the order.
			iChooseAmusement = !iChooseAmusement;
			initAmusement(true);
			littleDonkeyRefresh("amusement");
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};


	// 小驴白条点击事件
	private View.OnClickListener littleDonkeyClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if (orderCancelNoClick()) {
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			LoadingDialogUtil.dismissLoading(getActivity());
			// btPayVo may be null when the order has no littleDonkeyIou data. The paid check only
			// runs when it exists.
			if (vstOrderDetailModel.btPayVo != null && vstOrderDetailModel.btPayVo.getBaiTiaoPaidAmount() > 0) {// 已用白条金额大于0时不执行点击
				OrderPayUtil.showLittleDonkeyIouPaidTip(getActivity());
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// No lvShells exclusion check is made here: initLittleDonkeyIou prices against the
			// lvShells-discounted amount. initLittleDonkeyIou(true) marks a tap.
			clearCheckedGiftCardState(false);
			iChooseLittleDonkeyIou = !iChooseLittleDonkeyIou;
			initLittleDonkeyIou(true);
			initGiftCardLayout();
			refreshPaymentMethodLayout();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};


	// 订单支付倒计时，结束后按超时处理
	private void handlerMsgOne(int remainTime) {
		// Runs on the main thread for each "seconds" message. The countdown thread posts -1 as its
		// last value, which grays submit and hands the order to the timeout handler.
		order_countdown.setText(OrderPayUtil.formatCountdown(remainTime));
		if (remainTime < 0) {
			submitBtnGray();
			OrderPayUtil.handleOrderTimeout(vstOrderDetailModel, productId, getActivity(), fromWhere);
		}
	}


	// 支付宝支付结果
	private void handlerMsgAliPay(String result) {
		// result is the raw string returned by PayTask.pay. Its status is parsed and logged as an
		// event before branching. Only "9000" completes the order; every other status shows a
		// toast and reloads the order quietly (flag 0), so any partial payment is reflected.
		String resultStatus = AliPayResultUtil.getResultStatus(result);
		EventTracker.onEventWithValue(getActivity(), "ALIPAY000000000001", resultStatus);
		if (TextUtils.equals(resultStatus, "9000")) {
			orderPayFinished();
		} else {
			if (TextUtils.equals(resultStatus, "8000")) {
				PayToastUtil.showToast(getActivity(), "支付结果确认中");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				PayToastUtil.showToast(getActivity(), "您取消了本次交易");
			} else {
				PayToastUtil.showPayFailedToast(getActivity());
			}
			requestOrderDetail(0);
		}
	}


	// 银行卡支付结果
	private void handlerMsgBank(String result) {
		// result is the JSON string that LianLianMobileSecurePay posts with what 1, and its
		// ret_code picks the message. Unlike the PayTask path, no reload follows a failure here.
		String retCode = OrderPayUtil.parseJson(result).optString("ret_code");
		if (TextUtils.equals(retCode, "0000")) {
			orderPayFinished();
		} else if (TextUtils.equals(retCode, "2008")) {
			PayToastUtil.showToast(getActivity(), "支付结果确认中");
		} else if (TextUtils.equals(retCode, "1006")) {
			PayToastUtil.showToast(getActivity(), "您取消了本次交易");
		} else if (TextUtils.equals(retCode, "0317")) {
			PayToastUtil.showToast(getActivity(), "该银行卡暂不支持, 请选择其他银行卡进行支付");
		} else {
			PayToastUtil.showPayFailedToast(getActivity());
		}
	}


	// 风控验证码重新获取的倒计时
	private void handlerWindControl(int seconds) {
		// Reads the label through the getter so that ticks reach whichever SMS dialog is open now.
		// At -1 the label turns into "获取验证码", the only text the reacquire click accepts, and the
		// loop is told to stop. Otherwise it shows the seconds left, so 45 shows 重新获取(45s).
		TextView windControlReacquireTv = getWindControlReacquireTv();
		if (seconds < 0) {
			OrderPayUtil.setReacquireState(windControlReacquireTv, true, false);
			windControlReacquireTv.setText("获取验证码");
			windControlReacquireTv.setTextColor(Color.parseColor("#FF8800"));
			windControlStopHandler = true;
		} else {
			OrderPayUtil.setReacquireState(windControlReacquireTv, false, true);
			windControlReacquireTv.setText("重新获取(" + seconds % 60 + "s)");
			windControlReacquireTv.setTextColor(Color.parseColor("#BBBBBB"));
		}
	}


	public RopBaseOrderResponse getVstOrderDetailModel() {
		return vstOrderDetailModel;
	}


	public ActionBarView getActionBarView() {
		return mActionBarView;
	}


	public void setActionBarView(ActionBarView mActionBarView) {
		this.mActionBarView = mActionBarView;
	}


	/**
	 * initParams has to run first, because initPayAmount reads the model it loads from the
	 * arguments. The presenter is created before onActivityCreated sends the first requests.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(this.getClass().getName());
		super.onCreate(savedInstanceState);
		initParams();
		mOrderPayPresenter = new OrderPayPresenter(this);
		OrderPayUtil.initPayAmount(getActivity(), vstOrderDetailModel, true, false, false, false, false, "", false);
		NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
	}


	private void defaultValue() {
		// With an lvShells discount, the lvShells row starts unticked so the first tap shows the
		// discount dialog; otherwise it stays ticked from its field default.
		if (vstOrderDetailModel.discountsYuan > 0) iChooseLvShells = false;

		// Deposit, amusement and IOU start unticked. Deposit is turned on later by
		// hasSetPayPassword once a password is confirmed.
		isChooseDeposit = false;
		iChooseAmusement = false;
		iChooseLittleDonkeyIou = false;//默认不选择小驴白条

		// A payStateFlag still at 0 is restored from the channel saved under "pay_state" by the
		// last choosePayMethod. showNormalPayment drops it if that channel is missing or limited.
		if (payStateFlag == 0) payStateFlag = SharedPrefsUtil.getInt(getActivity(), "pay_state");
	}


    private void initParams() {

        // getArguments() must not be null here. Missing string arguments stay null, except "from",
        // which becomes an empty string.
        Bundle data = getArguments();
        fromWhere = data.getString("from");
        if (StringUtils.isEmpty(fromWhere)) fromWhere = "";
        vstOrderId = data.getString("orderId");
        vstOrderMainId = data.getString("orderMainId");
        productId = data.getString("productId");
        queryTypes = data.getString("queryType");
        // useCtsPay from preferences is sent with every buildOrderQuery call.
        useCtsPay = SharedPrefsUtil.getBoolean(getActivity(),"useCtsPay");

        // The order model arrives serialized under "bookOrderDetailItem". Everything drawn before
        // the first detail query comes from this object.
        vstOrderDetailModel = (RopBaseOrderResponse) data.getSerializable("bookOrderDetailItem");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        mInflaterAll = inflater;
        // Inflated without attaching. initViews must bind every field before onActivityCreated
        // draws.
        mLayoutView = inflater.inflate(R.layout.bookorder_payto_alsaria_vst, container, false);

        initViews(mLayoutView);

		View view = mLayoutView;
		NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), container,
				"com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
		return view;
    }


	private class CodeCountDownTimer extends CountDownTimer {
		/**
		 * Counts down the resend button of the bank SMS dialog. showBankDialog starts one for 60 s
		 * in 1 s steps each time a code is sent.
		 */
		CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Finished: the button is clickable again with the plain resend text.
			codedialog.getSendCodeView().setClickable(true);
			codedialog.getSendCodeView().setPressed(false);
			codedialog.getSendCodeView().setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Shows whole seconds left and keeps the button disabled. With 42 500 ms left it reads
			// 重新发送(42).
			String address = "重新发送(" + Long.toString((millisUntilFinished / 1000)) + ")";
			codedialog.getSendCodeView().setText(address);
			codedialog.getSendCodeView().setClickable(false);
			codedialog.getSendCodeView().setPressed(true);
		}
	}











// 游乐
// 立即支付


// little donkey iou
// 展示点



    private void initViews(View v) {
        // Binds every screen view once. Later code reads only these fields, plus views it looks up
        // inside the rows it inflates itself.
        resour_notice = (RelativeLayout) v.findViewById(R.id.resour_notice);
        pay_notice_images = (ImageView) v.findViewById(R.id.pay_notice_images);
        pay_notice = (TextView) v.findViewById(R.id.pay_notice);
        resour_notice_child = (RelativeLayout) v.findViewById(R.id.resour_notice_child);
        pay_notice_one = (TextView) v.findViewById(R.id.pay_notice_one);
        pay_notice_two = (TextView) v.findViewById(R.id.pay_notice_two);
        pay_notice_three = (TextView) v.findViewById(R.id.pay_notice_three);
        pay_notice_fours = (TextView) v.findViewById(R.id.pay_notice_fours);

        detail_layout = (RelativeLayout) v.findViewById(R.id.detail_layout);
        orderIdTv = (TextView) v.findViewById(R.id.orderId);
        orderMoney = (TextView) v.findViewById(R.id.orderMoney);
        playtimetv = (TextView) v.findViewById(R.id.order_playtime_tv);
        // This arrow stays hidden. The expand arrow used by the detail panels is jiantou_v750two.
        ImageView jiantou = (ImageView) v.findViewById(R.id.jiantou);
        jiantou.setVisibility(View.GONE);
        lvmmpay_layout = (RelativeLayout) v.findViewById(R.id.lvmmpay_layout);
        pay_order_layout = (LinearLayout) v.findViewById(R.id.pay_order_layout);
        countdownlayout = (RelativeLayout) v.findViewById(R.id.lvmmpay_countdown_layout);
        order_countdown = (TextView) v.findViewById(R.id.order_countdown);
        bonus_layout = (RelativeLayout) v.findViewById(R.id.bonus_layout);
        bonus_check = (ImageView) v.findViewById(R.id.bonus_check);
        bonus_money = (TextView) v.findViewById(R.id.bonus_money);
        bonus_notice = (TextView) v.findViewById(R.id.bonus_notice);
        cunkuan_layout = (RelativeLayout) v.findViewById(R.id.cunkuan_layout);
        cunkuan_notice = (TextView) v.findViewById(R.id.cunkuan_notice);
        cunkuan_money = (TextView) v.findViewById(R.id.cunkuan_money);
        cunkuan_check = (ImageView) v.findViewById(R.id.cunkuan_check);
        mGiftCardLayout = v.findViewById(R.id.gift_card_layout);
        mGiftCardMoneyTv = (TextView) v.findViewById(R.id.gift_card_money);
        mGiftCardNoticeTv = (TextView) v.findViewById(R.id.gift_card_notice);
        pay_methods_layout = (LinearLayout) v.findViewById(R.id.pay_methods_layout);
        pay_check_layout = (LinearLayout) v.findViewById(R.id.pay_check_layout);
        android_pay_layout = (LinearLayout) v.findViewById(R.id.android_pay_layout);
        summib_layout = (LinearLayout) v.findViewById(R.id.v7public_all_layout);
        v740public_money = (TextView) v.findViewById(R.id.v740public_money);
        // The shared bottom bar's own amount label is hidden; this screen writes the amount into
        // v740public_money instead.
        TextView bt2 = (TextView) v.findViewById(R.id.v7public_tvamount);
        bt2.setVisibility(View.GONE);
        v740hotel_moneyshow = (TextView) v.findViewById(R.id.v740hotel_moneyshow);
        submit_order = (TextView) v.findViewById(R.id.v7public_tvsummit);
        submit_order.setText("确认支付");
        gomain_layout = (RelativeLayout) v.findViewById(R.id.gomain_layout);
        additionalDetail_tv = (TextView) v.findViewById(R.id.additionalDetail_tv);
        limit_allmethod_layout = (RelativeLayout) v.findViewById(R.id.limit_allmethod_layout);
        // Call action on the notice shown when every channel is over its limit.
        v.findViewById(R.id.limit_allmethod_layout_call).setOnClickListener(new LimitAllMethodCallListener(getActivity(), v));

        plane_detail_layout = (RelativeLayout) v.findViewById(R.id.plane_detail_layout);

        pay_gradation_layout = (LinearLayout) v.findViewById(R.id.pay_gradation_layout);
        hotelorder_detail_layout = (RelativeLayout) v.findViewById(R.id.hotelorder_detail_layout);

        // *更多支付方式
        more_payment_layout = (LinearLayout) v.findViewById(R.id.more_payment_layout);
        orderinfo_v750one = (RelativeLayout) v.findViewById(R.id.orderinfo_v750one);// 名称金额控件
        orderMoney_v750two = (TextView) v.findViewById(R.id.orderMoney_v750two);
        jiantou_v750two = (ImageView) v.findViewById(R.id.jiantou_v750two);
        open_orderinfo_v750 = (RelativeLayout) v.findViewById(R.id.open_orderinfo_v750);// 打开订单总价格明细
        vstplayer_tipsll = (LinearLayout) v.findViewById(R.id.vstpeopleplay_tipsll);
        player_tipstv762 = (TextView) v.findViewById(R.id.vstpeopleplay_tipstvtwo);
        presell_paytypetv = (TextView) v.findViewById(R.id.presell_paytypetv);
        orderMoney_layout = (RelativeLayout) v.findViewById(R.id.orderMoney_layout);
        playtime_qipiao = (TextView) v.findViewById(R.id.order_playtime_qipiaotv);

        order_stand_areas = (RelativeLayout) v.findViewById(R.id.order_stand_areas);
        qipiao_orderItem_790 = (LinearLayout) v.findViewById(R.id.qipiao_orderItem_790);// 景点门票

        traffic_conarea = (LinearLayout) v.findViewById(R.id.order_traffic_conarea);

        trainOrderLayout = (LinearLayout) v.findViewById(R.id.trainOrderLayout);
        orderIdLayout = (RelativeLayout) v.findViewById(R.id.orderId_layout);
        orderNameLayout = (RelativeLayout) v.findViewById(R.id.order_goodname_layout);
        // *国际机票
        mInternationalView = (RelativeLayout) v.findViewById(R.id.international_ticket_view);

        // *巴士，拼车，vip
        trafficBusView = (RelativeLayout) v.findViewById(R.id.trafficBusView);
        amusementLayout = (RelativeLayout) v.findViewById(R.id.amusementLayout);
        amusementMoney = (TextView) v.findViewById(R.id.amusementMoney);
        amusementNotice = (TextView) v.findViewById(R.id.amusementNotice);
        amusementCheck = (ImageView) v.findViewById(R.id.amusementCheck);


        trafficCarView = (RelativeLayout) v.findViewById(R.id.trafficCarView);
        trafficVipView = (RelativeLayout) v.findViewById(R.id.trafficVipView);
        rentCarView = (RelativeLayout) v.findViewById(R.id.rentCarView);

        firstSwimPayLayout = (RelativeLayout) v.findViewById(R.id.firstSwimPayLayout);
        immediatePaymentLayout = (RelativeLayout) v.findViewById(R.id.immediatePaymentLayout);
        firstSwimPayOneIv = (ImageView) v.findViewById(R.id.firstSwimPayOneIv);
        immediatePaymentCheckIv = (ImageView) v.findViewById(R.id.immediatePaymentCheckIv);
        firstSwimPayOneTitle = (TextView) v.findViewById(R.id.firstSwimPayOneTitle);
        firstSwimPayOneRecommend = (TextView) v.findViewById(R.id.firstSwimPayOneRecommend);
        firstSwimPayRightIv = (ImageView) v.findViewById(R.id.firstSwimPayRightIv);

        orderMoneyNsV819Tv = (TextView) v.findViewById(R.id.orderMoneyNsV819Tv);
        two_bottom_layouts = (LinearLayout) v.findViewById(R.id.two_bottom_layouts);

        orderMoneyNsV819Tv = (TextView) v.findViewById(R.id.orderMoneyNsV819Tv);

        lvShellsLayout = (RelativeLayout) v.findViewById(R.id.lvShellsLayout);
        lvShellsMoney = (TextView) v.findViewById(R.id.lvShellsMoney);
        lvShellsCheck = (ImageView) v.findViewById(R.id.lvShellsCheck);
        lvShellsNotice = (TextView) v.findViewById(R.id.lvShellsNotice);
        littleDonkeyIouLayout = (LinearLayout) v.findViewById(R.id.littleDonkeyIouLayout);
        littleDonkeyIouShow = (RelativeLayout) v.findViewById(R.id.littleDonkeyIouShow);
        littleDonkeyIouMoney = (TextView) v.findViewById(R.id.littleDonkeyIouMoney);
        littleDonkeyIouNotice = (TextView) v.findViewById(R.id.littleDonkeyIouNotice);
        littleDonkeyIouCheck = (ImageView) v.findViewById(R.id.littleDonkeyIouCheck);


        littleDonkeyIouClick = (RelativeLayout) v.findViewById(R.id.littleDonkeyIouClick);
        littleDonkeyIouClickBtn = (TextView) v.findViewById(R.id.littleDonkeyIouClickBtn);

        bonus_line = v.findViewById(R.id.bonus_line);// 每一行分割线
        deposit_line = v.findViewById(R.id.deposit_line);
        amusement_line = v.findViewById(R.id.amusement_line);
        littleDonkeyIouLine = v.findViewById(R.id.littleDonkeyIouLine);
        littleDonkeyIouStageView = (HorizontalScrollView) v.findViewById(R.id.littleDonkeyIouStageView);
        littleDonkeyIouStageAdd = (LinearLayout) v.findViewById(R.id.littleDonkeyIouStageAdd);
        littleDonkeyIouStageViewShowTv = (TextView) v.findViewById(R.id.littleDonkeyIouStageViewShowTv);
        littleDonkeyTopTips = (LinearLayout) v.findViewById(R.id.littleDonkeyTopTips);

    }


    // 初始化
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters. defaultValue sets the ticks and restores the channel before the first
        // draw. Listeners are attached before data can arrive. dealCountDown(0) may start the
        // timer. showResponseOrderDetail draws everything. The password check comes last because
        // its callback redraws deposit.
        super.onActivityCreated(savedInstanceState);
        defaultValue();// 初始化默认值
        AliPayResultUtil.init(getActivity());
        viewSetOnClick();// 设置控件的点击事件
        dealCountDown(0);
        showResponseOrderDetail();
        // Categories that skip the password check never get hasSetPayPassword or noSetPayPassword,
        // so their deposit row is only drawn when isCashPayed is set.
        if (!PayCategoryUtils.skipsCashPayPass(vstOrderDetailModel.getFatherCategoryCode())) {
            decideCashPayPass();
        }
    }


    public void decideCashPayPass() {
        // The answer arrives through hasSetPayPassword or noSetPayPassword, both of which end in
        // depositInitStand.
        mOrderPayPresenter.checkCashPayPass(getActivity());
    }


    private void viewSetOnClick() {
        // The home link and the info icons get inline listeners; the balance rows use the shared
        // listener fields above.
        gomain_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PayCategoryUtils.goHome(getActivity(), 0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });// 返回首页

        submit_order.setOnClickListener(submitListener);
        bonus_layout.setOnClickListener(bonusListener);
        cunkuan_layout.setOnClickListener(depositListener);
        amusementLayout.setOnClickListener(amusementClick);
        lvShellsLayout.setOnClickListener(lvShellsListener);
        mGiftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                gotoUseGiftCard();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstSwimPayOneIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Info icon on the cts card: description dialog mode 0 with key "1", whose button
                // only closes it.
                new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).show(mLayoutView, 0, "1");
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        firstSwimPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // If the order can't use cts pay, useCtsPayDialog offers the normal methods.
                // Otherwise a description dialog opens, and its button requests the cts pay URL,
                // answered in getCtsPayUrl.
                if (!vstOrderDetailModel.canUseCtsPay) {
                    useCtsPayDialog();
                } else {
                    new PayModuleDescDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            dialogShow();
                            mOrderPayPresenter.requestCtsPay(getActivity(), vstOrderId, queryTypes);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }).show(mLayoutView, 0, "2");
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        immediatePaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The header of the normal-payment section toggles it open or closed.
                showPayChannelView(lvmmpay_layout);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // initLittleDonkeyIou may later remove this listener (disabled, not open, below minimum)
        // or attach it again.
        littleDonkeyIouLayout.setOnClickListener(littleDonkeyClick);
    }


    // 处理倒计时
    private void dealCountDown(int from) {
        String orderSubCategory;
        // Countdown only for orders that can still be paid; otherwise the countdown is hidden.
        if (vstOrderDetailModel.orderCanToPay()) {
            orderSubCategory = vstOrderDetailModel.getFatherCategoryCode();
            // Cash-refund categories take getCashRefund() as the seconds left and fall back to
            // 1800 s if it throws.
            if (PayCategoryUtils.isCashRefundCategory(orderSubCategory)) {
                try {
                    seconds = (int) vstOrderDetailModel.getCashRefund();
                } catch (Exception e) {
                    seconds = 1800;
                }
                dealWaitPayTime(from, "onActivityCreated");
            } else if (!PayCategoryUtils.skipsCashPayPass(orderSubCategory) && !iNewRetail() && !PayCategoryUtils.isCarpool(orderSubCategory)
                    && !PayCategoryUtils.isVipTraffic(orderSubCategory) && !PayCategoryUtils.isRentCar(orderSubCategory) && !PayCategoryUtils.isBus(orderSubCategory)
                    && !PayCategoryUtils.isAmusement(orderSubCategory) && !PayCategoryUtils.isFlight(orderSubCategory) && !PayCategoryUtils.isInternationalFlight(orderSubCategory) &&
                    !PayCategoryUtils.isLocalCountdownType(queryTypes)) {
                // 剩余支付时间由服务端查询
                String routeType = PayCategoryUtils.isTrain(orderSubCategory) ? ORDER_CATEGORY.CATEGORY_TRAFFIC_TRAIN.getCode() : "";
                // Most categories ask the server for the time left, and the answer goes to
                // payCountDownSuccess. Train orders send the train category code as routeType and
                // the others send none. from (0 first render, 1 after payChannelSuccess) comes
                // back there as type.
                mOrderPayPresenter.requestWaitPayTime(getActivity(), vstOrderId, routeType, from);
            } else {
                // Local-countdown categories and query types use the seconds already in the model.
                seconds = vstOrderDetailModel.getSeconds();
                dealWaitPayTime(from, "onActivityCreated");// 计时器
            }
        } else {
            //不能进行在线支付，隐藏倒计时
            AliPayResultUtil.hideCountdown(countdownlayout);
        }
    }


    /**
     * 请求数据
     *
     * @param flag 事件类别
     */
    private void requestOrderDetail(int flag) {
        // flag 1 shows the loading dialog and is passed on to the presenter; flag 0 reloads
        // quietly.
        if (flag == 1) dialogShow();

        // In default-query mode a second query follows through message 305 after 100 ms.
        // upQuerySEPay lets that second query run only once per fragment.
        if (OrderPayUtil.useDefaultQuery()) {
            mOrderPayPresenter.requestOrderDetail(getActivity(), flag);
            handler.sendEmptyMessageDelayed(305, 100L);
        } else {
            mOrderPayPresenter.queryOrderDetail(getActivity(), OrderPayUtil.buildOrderQuery(vstOrderId, vstOrderMainId, queryTypes, "", useCtsPay), flag);
        }
    }


    //小胖请求
    @Override
    public void upQuerySEPay(String esque, int num) {
        // 只请求一次
        if (hasRequest) return;
        hasRequest = true;
        // esque and num are passed into the query unchanged. hasRequest has already been set, so
        // every later call, including later 305 messages, does nothing.
        mOrderPayPresenter.queryOrderDetail(getActivity(),
                OrderPayUtil.buildOrderQuery(vstOrderId, vstOrderMainId, queryTypes, esque, useCtsPay), num);
    }


    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        super.onResume();
        // Page view is tracked on every resume, including returns from payment pages.
        OrderPayUtil.trackPayPage(getActivity(), vstOrderDetailModel, false, true, false, false,false, "", false);

        LogUtil.log( " onResume() hasRaisedToPay:" + hasRaisedToPay);
        // Coming back after launching a payment (hasRaisedToPay), or after IOU face verification
        // ("btPayRefresh"), reloads the order once. Both flags are cleared first so the next
        // resume doesn't reload again.
        if (hasRaisedToPay || chooseLittleDonkeyRefresh()) {
            hasRaisedToPay = false;
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", false);
            requestOrderDetail(0);
        }

        //绑定手机号成功后刷新支付状态
        if ("sucess".equals(MobileBindState.bindResult)) {
            // After a mobile binding: with lvShells ticked and available, the verification flag is
            // cleared and the user is prompted to press pay; otherwise, if only mobile
            // verification was blocking deposit, deposit is ticked and redrawn. bindResult is
            // reset in both branches so the prompt shows once.
            if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.isMobileCanChecked()) {
                //清除绑定完后的提示信息
                vstOrderDetailModel.setMobileCanChecked(false);
                MobileBindState.bindResult = "";
                PayNoticeUtils.showNotice(getActivity(), "手机号绑定成功, 点击确认支付进行支付");
            } else if (!vstOrderDetailModel.isCashAccountValid() && !vstOrderDetailModel.isTempCloseCashAccountPay()
                    && vstOrderDetailModel.getMaxPayMoney() > 0 && vstOrderDetailModel.isMobileCanChecked()) {
                isNoOnInitCunkuan = true;
                isChooseDeposit = true;
                vstOrderDetailModel.setMobileCanChecked(false);
                MobileBindState.bindResult = "";
                initDeposit(false, false, false, false);
            }
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
    }


    @Override
    public void onDestroy() {
        // isExit stops the countdown loop and the handler; windControlStopHandler stops the SMS
        // loop.
        isExit = true;
        windControlStopHandler = true;
        // The expanded channel list and the kept gift-card choice are reset so the next payment
        // screen starts collapsed and clean.
        SharedPrefsUtil.putBoolean(getActivity(), "oneclick", false);
        SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        AliPayResultUtil.release(getActivity());
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes handled: 1 deposit payment, 10 UPPayAssistEx, 296 with result 272
        // gift-card list, 297 with result 304 face check. A null intent ends handling.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log( "OrderPayFragment onActivityResult() requestCode=" + requestCode + ",,resultCode=" + resultCode);
        if (data == null) return;
        // cunkuan_pay_success 1 means deposit paid: the chain goes on with amusement if it holds a
        // share, otherwise with gift cards or the channel. 108 only shows the loading dialog.
        if (requestCode == 1 && resultCode == 0) {
            int payValue = data.getIntExtra("cunkuan_pay_success", -1);
            if (payValue == 1) {
                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    amusementGoPay();
                } else {
                    paymentOfGiftCard();
                }
            } else if (payValue == 108) {
                dialogShow();
            }
        }
        // Everything below needs extras. Request 1 is handled above because it only reads an int
        // extra.
        if (data.getExtras() == null) return;

        if (requestCode == 10) {
            // pay_result is only trusted while hasUnionPay marks a plugin launch. It is cleared
            // before branching so a repeated result isn't treated as success.
            String typeValue = data.getExtras().getString("pay_result");//通过银联获得的交易结构码
            if (!StringUtils.isEmpty(typeValue)) {
                if (hasUnionPay) {
                    hasUnionPay = false;
                    if ("success".equals(typeValue)) {
                        String payType = "UPOMP1_5";
                        // Success goes to the success page with the UPOMP1_5 pay type and the
                        // category's return URL.
                        OrderPayUtil.toPaySuccess(getActivity(), fromWhere, vstOrderId, vstOrderMainId, queryTypes,
                                vstOrderDetailModel.getFatherCategoryCode(), payOkUrl(), payType);
                    } else if ("fail".equals(typeValue)) {
                        PayNoticeUtils.showPayFailed(getActivity());
                    } else if ("cancel".equals(typeValue)) {
                        PayNoticeUtils.showNotice(getActivity(), "您取消了本次交易");
                    } else {
                        PayNoticeUtils.showPayFailed(getActivity());
                    }
                } else {
                    PayNoticeUtils.showPayFailed(getActivity());
                }
            } else {
                PayNoticeUtils.showPayFailed(getActivity());
            }

        }

        if (requestCode == 296 && resultCode == 272) {
            // Gift-card list returned with its chosen cards.
            onUsedGiftCard(data);
        }

        // A "resultCode" extra is checked for every request code: "success", in any letter case,
        // finishes the order and any other non-empty value shows a failure.
        String payResult = data.getExtras().getString("resultCode");
        LogUtil.log( "onActivityResult()...respCode:" + payResult);

        if (!TextUtils.isEmpty(payResult)) {
            if (payResult.equalsIgnoreCase("success")) {
                orderPayFinished();  //支付成功...
            } else {
                PayNoticeUtils.showPayFailed(getActivity());
            }
        }

        // Face verification returned. It continues whichever step asked for it: lvShells pay
        // (basePay route 1) when lvShells is ticked with balance, otherwise the IOU payment if one
        // is fully chosen.
        if (requestCode == 297 && resultCode == 304) {
            LogUtil.log( "OrderPayFragment face requestCode=" + requestCode + ",,resultCode=" + resultCode);
            // 人脸识别返回后继续支付
            if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0) {
                basePayPresenter(1);
            } else if (littleDonkeyChoose()) {
                dialogShow();
                littleDonkeyPresenter();
            }
        }
    }


    /**
     * @param data 获取返回的数据
     */
    private void onUsedGiftCard(Intent data) {//根据选择的礼品卡数据，刷新使用礼品卡布局
        // Reads the card list's answer: chosen numbers, their total, and the partly used last
        // card's balance. The gift-card row and channel list are redrawn straight away.
        mCardNumbers = data.getStringArrayListExtra("GIFT_CARD_NUMBERS");
        mCheckedGiftCardBalance = data.getDoubleExtra("CHECKED_BALANCE", 0.0d);
        tempBalance = data.getDoubleExtra("TEMP_CHECKED_BALANCE", 0.0d);
        LogUtil.log( "VST...PayToLVMMFragment...onUsedGiftCard() mCardNumbers:" + mCardNumbers + ",,,mCheckedGiftCardBalance:" + mCheckedGiftCardBalance + ",,tempBalance=" + tempBalance);
        initGiftCardLayout();
        refreshPaymentMethodLayout();
        // giftCardRefresh is set only when a payment was already launched and cards were chosen.
        // The next render then calls clearCheckedGiftCardState(true), which keeps the choice
        // instead of clearing it.
        if (hasRaisedToPay && mCardNumbers.size() > 0 && mCheckedGiftCardBalance > 0) {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", true);
        } else {
            SharedPrefsUtil.putBoolean(getActivity(), "giftCardRefresh", false);
        }
    }


    private boolean iNewRetail() {
        // New-retail orders are detected by query type or category. They pay with queryTypes as
        // the category, use their own success URL and get dialogs instead of toasts.
        return ORDER_CATEGORY.NEWRETAIL.getCode().equals(queryTypes)
                || PayCategoryUtils.isNewRetail(vstOrderDetailModel.getFatherCategoryCode());
    }


    private String payOkUrl() {
        String url;
        // New retail uses the model's success URL plus the client URL parameters; other orders
        // pass getRouteBizType() to the result pages.
        if (iNewRetail()) {
            url = vstOrderDetailModel.newRetailPaySuccessUrl + OrderPayUtil.getUrlParams(getActivity());
        } else {
            url = vstOrderDetailModel.getRouteBizType();
        }
        return url;
    }


    private void dealWaitPayTime(int seconds, String flag) {
        //用来控制时间跑
        if(vstOrderDetailModel.hideCtsPayTime){
            // hideCtsPayTime turns the countdown off: no layout, no thread.
            return;
        }

        countdownlayout.setVisibility(View.VISIBLE);
        // The seconds parameter is the caller's from/type value, not the time, which lives in
        // this.seconds. On first render with the time already negative, the expiry message is
        // posted at once instead of starting a thread.
        if (seconds == 0 && "onActivityCreated".equals(flag) && this.seconds < 0) {
            paySecondsMessage(this.seconds, "seconds");
            return;
        }
        order_countdown.setText(OrderPayUtil.formatCountdown(this.seconds));
        Runnable runnable = new Runnable() {
            public void run() {
                // Each pass decrements first, sleeps 1 s, then posts. With 3 s left the screen
                // shows 3 now, then 2, 1, 0, and finally -1, which triggers the timeout and ends
                // the loop. Destruction ends it early.
                while (OrderPayVstPayLvmmFragment.this.seconds >= 0) {
                    if (isExit || OrderPayVstPayLvmmFragment.this.order_countdown == null) {
                        return;
                    }
                    OrderPayVstPayLvmmFragment.this.seconds = OrderPayVstPayLvmmFragment.this.seconds - 1 ;
                    try {
                        Thread.sleep(1000L);
                        paySecondsMessage(OrderPayVstPayLvmmFragment.this.seconds, "seconds");
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Only one countdown thread is started. Later calls with a new time just change the shared
        // field that the running loop reads.
        if (timesThread == null) {
            timesThread = new Thread(runnable);
            timesThread.start();
        }
    }


    private void paySecondsMessage(int seconds, String flag) {
        // The handler routes this message by obj ("seconds" or "windControlSecond") and reads the
        // value from arg1.
        Message message = handler.obtainMessage();
        message.arg1 = seconds;
        message.obj = flag;
        message.sendToTarget();
    }


    /**
     * 显示订单信息
     */
    private void showResponseOrderDetail() {
        // Full redraw from the model, run on first render and after every payChannelSuccess.
        // Order: submit state, presell amount, order summary, cts card, balance rows, channel
        // list, status banner, tour tips. The balance rows must come before the channel list,
        // which reads the amount they leave on the bottom bar.
        if (vstOrderDetailModel != null) {
            summib_layout.setVisibility(View.VISIBLE);
            if (vstOrderDetailModel.orderCanToPay()) {
                submit_order.setBackgroundColor(Color.parseColor("#d30775"));
                isSubmitClick = true;
            } else {
                submitBtnGray();
            }

            String fatherCategoryCode = vstOrderDetailModel.getFatherCategoryCode();
            String orderCategoryCode = vstOrderDetailModel.getCategoryCode();
            String payType = vstOrderDetailModel.getPayType();
            // Presell categories replace the ought amount, converting cents to yuan. Full-pay mode
            // with PART_PAY owes total minus paid once the down payment is in, and down payment
            // minus paid before that; UNPAY owes the down payment; any other status owes total
            // minus paid.
            if (PayCategoryUtils.isPreSellSupported(fatherCategoryCode)) {
                if (PayCategoryUtils.getPayMode(payType) == 0) {// 全款支付
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//预售定金
                        if (vstOrderDetailModel.isPreSellDownHasPayed()) {//定金已付
                            // For example total 50000 and paid 10000 give 40000 / 100.0 = 400.0.
                            vstOrderDetailModel.setOughtAmountYuan(
                                    ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                            vstOrderDetailModel.getPaidPrice()) / 100.0);
                        } else {//定金未付
                            vstOrderDetailModel.setOughtAmountYuan(
                                    ArithmeticUtils.subtract(vstOrderDetailModel.getDownPayment(),
                                            vstOrderDetailModel.getPaidPrice()) / 100.0);
                        }
                    } else if ("UNPAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//未支付
                        vstOrderDetailModel.setOughtAmountYuan(vstOrderDetailModel.getDownPayment() / 100.0);
                    } else {
                        vstOrderDetailModel.setOughtAmountYuan(
                                ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                        vstOrderDetailModel.getPaidPrice()) / 100.0);
                    }
                } else if (2 == PayCategoryUtils.getPayMode(payType)) {// 定金支付
                    // Down-payment mode: PART_PAY owes total minus paid; otherwise the whole
                    // total.
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus())) {//预售定金
                        // 支付信息为：剩余待付款: （总金额-已支付）
                        vstOrderDetailModel.setOughtAmountYuan(
                                ArithmeticUtils.subtract(vstOrderDetailModel.getTotalPrice(),
                                        vstOrderDetailModel.getPaidPrice()) / 100.0);
                    } else {//非预售
                        vstOrderDetailModel.setOughtAmountYuan(vstOrderDetailModel.getTotalPrice() / 100.0);
                    }
                }
            }

            // Every later amount on the screen starts from getOughtAmountYuan as set here.
            double oughtAmount = vstOrderDetailModel.getOughtAmountYuan();
            String priceString = PayNoticeUtils.formatAmount(oughtAmount);

            if (iNewRetail()) {
                // New retail shows the amount without a detail panel and writes it straight to the
                // bottom bar.
                orderMoney_v750two.setText(ArithmeticUtils.format(oughtAmount));
                jiantou_v750two.setVisibility(View.INVISIBLE);
                open_orderinfo_v750.setVisibility(View.GONE);
                publicSetOrderPayMoney(priceString, "Retail");
            } else {
                // Arguments by position: category, sub-category, formatted amount, pay type, ought
                // amount.
                orderInformation(fatherCategoryCode, orderCategoryCode, priceString, payType, oughtAmount);
            }

  //当前有小驴卡入口
        if (vstOrderDetailModel.displayCtsPay) {

//              显示新的区域卡片
                firstSwimPayLayout.setVisibility(View.VISIBLE);
                // The normal-payment section is collapsed on every redraw, except right after a
                // cts tap while it was open. In that case isClickCtsPay is used up, so the next
                // redraw collapses it again.
                immediatePaymentLayout.setVisibility(View.VISIBLE);
               //无论是可支付还是不可支付都显示小驴卡页面
                if (!isClickCtsPay || !isShowFirstSwimPayment) {
                    isShowFirstSwimPayment = false;
                    defaultPayChannelView(lvmmpay_layout); //初始化现金支付页面
                } else {

                    isClickCtsPay = false;
                }

//             不可用时置灰
                if (!vstOrderDetailModel.canUseCtsPay) {
                    // An order that can't use cts pay still shows the card, grayed: gray title and
                    // icon, no recommendation, faded arrow.
                    firstSwimPayOneTitle.setTextColor(Color.parseColor("#CCCCCC"));
                    DisplayUtils.setImageResource(firstSwimPayOneIv, R.drawable.firstswimpay_gray);
                    firstSwimPayOneRecommend.setVisibility(View.GONE);
                    firstSwimPayRightIv.setAlpha(0.35F);
                }

            }

            if (vstOrderDetailModel.hideCtsPayTime) {
               // hideCtsPayTime also hides a countdown that is already visible.
               if(countdownlayout.getVisibility() == View.VISIBLE) {
                   AliPayResultUtil.hideView(countdownlayout);
               }
            }
        //初始化红利、风景阁金、押金和小驴券布局
        initBonusDepositAmusementLayout();

        //隐藏普通支付
        showNormalPayment(false);

            // Status order: cancelled, payable, paid or partly paid, confirming. Only the payable
            // branch resets the gift-card choice (kept when giftCardRefresh is set) and draws the
            // gift-card row; the paid branch goes straight to the finished screen.
            if (vstOrderDetailModel.orderCancel()) {
                orderCancelTopNotice();
            } else if (vstOrderDetailModel.orderCanToPay()) { //创建和等待支付
                resour_notice.setVisibility(View.GONE);
                clearCheckedGiftCardState(true);
                initGiftCardLayout();
            } else if (vstOrderDetailModel.orderPayCompleted() || vstOrderDetailModel.orderPaymentStatus()) {  //支付完成 部分支付
                orderPayFinished();
            } else if (vstOrderDetailModel.orderConfirming()) { //审核
                // Confirming orders hide payment, show the go-home link and explain that payment
                // happens after confirmation.
                if (getActionBarView() != null) {
                    getActionBarView().getTitleView().setText("订单审核");
                }
                lvmmpay_layout.setVisibility(View.GONE);
                gomain_layout.setVisibility(View.VISIBLE);
                summib_layout.setVisibility(View.GONE);
                resour_notice.setVisibility(View.VISIBLE);
                pay_notice.setText("订单已提交，等待客服审核");
                resour_notice_child.setVisibility(View.VISIBLE);
                pay_notice_one.setText("客服审核中");
                pay_notice_two.setText("审核结果会尽快以短信方式通知到您");
                Spanned label_four = Html.fromHtml("<font color='#666666'>审核通过后请到</font><font color='#D30775'> 我的订单 </font><font color='#666666'>页面进行支付</font>");
                pay_notice_three.setText(label_four);
                pay_notice_fours.setVisibility(View.VISIBLE);

                OrderPayUtil.trackPayPage(getActivity(), vstOrderDetailModel, false, false, false, false,false, "", true);
            }


//             显示参团建议
            if(vstOrderDetailModel.isTraveDelayFlag()){
                // Tour tips apply only to orders with the delay flag; in every other case the
                // block stays hidden.
                Map<String,String> tipsMap = vstOrderDetailModel.getPaySuccessTips();
                if(tipsMap!=null && !tipsMap.isEmpty()){
                    // Only a non-empty "tips3" entry sets the text and shows the tips block.
                    vstplayer_tipsll.setVisibility(View.GONE);
                    for(Map.Entry<String, String> entry : tipsMap.entrySet()){
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if("tips3".equals(key)){//参团建议
                            if (!TextUtils.isEmpty(value)) {
                                player_tipstv762.setText(value);
                                vstplayer_tipsll.setVisibility(View.VISIBLE);
                            } else {
                                vstplayer_tipsll.setVisibility(View.GONE);
                            }
                        }
                    }
                }else{
                    vstplayer_tipsll.setVisibility(View.GONE);
                }
            }else{
                vstplayer_tipsll.setVisibility(View.GONE);
            }


        }
    }


    /**
     * 订单详情
     *
     */
    private void orderInformation(String categoryId, String subCategoryId, String productName, String productId, double ought) {

        // Parameters by position from showResponseOrderDetail: category, sub-category, formatted
        // amount (productName), pay type (productId, hiding the field) and ought amount. Each
        // category branch builds its own collapsible detail view, makes orderinfo_v750one toggle
        // it through showOrder, and writes the bottom amount.
        if (PayCategoryUtils.isHotel(categoryId)) {// 酒店
            detail_layout.setVisibility(View.VISIBLE);
            open_orderinfo_v750.setVisibility(View.GONE);
            // Hotel: the panel follows the saved expanded state and is rebuilt from
            // HotelOrderPayView on every redraw.
            defaultShowOrder(hotelorder_detail_layout);
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(hotelorder_detail_layout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            HotelOrderPayView wlPayView = new HotelOrderPayView(getActivity(), vstOrderDetailModel);
            hotelorder_detail_layout.removeAllViews();
            hotelorder_detail_layout.addView(wlPayView);
            // Stamp products pay getWaitPayAmoutYuan instead of the ought amount.
            if(vstOrderDetailModel.stampProd){
                publicSetOrderPayMoney(PayAmountUtils.formatYuan(vstOrderDetailModel.getWaitPayAmoutYuan()), "Prod");
                orderMoney_v750two.setText(ArithmeticUtils.format(vstOrderDetailModel.getWaitPayAmoutYuan()));
            }else{
                publicSetOrderPayMoney(productName, "Hotel");
                orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            }
            v740hotel_moneyshow.setVisibility(View.GONE);
        } else if(PayCategoryUtils.isFlight(categoryId)) {// 国内机票
            detail_layout.setVisibility(View.VISIBLE);
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(plane_detail_layout);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(plane_detail_layout);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Flight panel: order items, passenger names and the ought amount string from the
            // model.
            PlaneOrderPayView cBorderView = new PlaneOrderPayView(getActivity(),
                    vstOrderDetailModel.getOrderItemList(), vstOrderDetailModel.passengerNameArray, vstOrderDetailModel.oughtAmountYuanStr);
            plane_detail_layout.removeAllViews();
            plane_detail_layout.addView(cBorderView);
            publicSetOrderPayMoney(productName, "Plane");
        } else if(PayCategoryUtils.isInternationalFlight(categoryId)) {// 国际机票
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(mInternationalView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(mInternationalView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // International flight panel: route type, flight details and passengers.
            PaymentInternationalTicketView ticketview = new PaymentInternationalTicketView(getActivity(),
            		vstOrderDetailModel.routeType,vstOrderDetailModel.intilFlightOrderDetails,vstOrderDetailModel.passengerNameArray);
            mInternationalView.removeAllViews();
            mInternationalView.addView(ticketview);
            publicSetOrderPayMoney(productName, "AeroPlane");
        } else if(PayCategoryUtils.isBus(categoryId)) {// 汽车票
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficBusView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficBusView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Bus bean filled from the model; its total string is built below.
            RopTrafficBusOrderInfoBean b = new RopTrafficBusOrderInfoBean();
            b.trafficBusProductName = vstOrderDetailModel.getProductNameForPay();
            b.trafficBusDepartureTime = vstOrderDetailModel.departureTime;
            b.trafficBusPassengerNameArray = vstOrderDetailModel.passengerNameArray;
            // The total reads "¥", then the formatted ought, then the pay2LvmmTv() text in ASCII
            // parentheses. For ought 88 that is "¥", ArithmeticUtils.format(88), then "(" +
            // pay2LvmmTv() + ")".
            b.trafficBusOughtAmountYuan = "¥"+ ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
            TrafficBusView trafficBusView = new TrafficBusView(getActivity(),b);
            this.trafficBusView.removeAllViews();
            this.trafficBusView.addView(trafficBusView);
            publicSetOrderPayMoney(productName, "Bus");
        } else if(PayCategoryUtils.isCar(categoryId)) {// 接送机
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficCarView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficCarView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            RopTrafficCarOrderInfoBean b = new RopTrafficCarOrderInfoBean();
            b.trafficCarType = vstOrderDetailModel.productName;
            // Route text joins departure and arrival with " - " only when both exist, so A and B
            // give "A - B"; either one alone is used as it is.
            String s = "";
            if (!TextUtils.isEmpty(vstOrderDetailModel.depLocationName)) {
                s += vstOrderDetailModel.depLocationName;
            }
            if (!TextUtils.isEmpty(vstOrderDetailModel.arrLocationName)) {
                if (TextUtils.isEmpty(s)) {
                    s += vstOrderDetailModel.arrLocationName;
                } else {
                    s = s + " - " + vstOrderDetailModel.arrLocationName;
                }
            }
            b.trafficCarStroke = s;
            b.trafficCarTime = vstOrderDetailModel.departureTime;
            b.trafficCarPhone = vstOrderDetailModel.contactPhone;
            TrafficCarView carView = new TrafficCarView(getActivity(),b);
            trafficCarView.removeAllViews();
            trafficCarView.addView(carView);
            publicSetOrderPayMoney(productName, "Car");
        } else if(PayCategoryUtils.isVip(categoryId)) {// VIP接机
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(trafficVipView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(trafficVipView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // VIP panel: product, booking size and times, contact phone.
            RopTrafficVipOrderInfoBean b = new RopTrafficVipOrderInfoBean();
            b.trafficVipName = vstOrderDetailModel.productName;
            b.trafficVipSize = vstOrderDetailModel.bookSize;
            b.trafficVipTime = vstOrderDetailModel.bookTime;
            b.trafficVipTimeSize = vstOrderDetailModel.bookTimeSize;
            b.trafficVipPhone = vstOrderDetailModel.contactPhone;
            TrafficVipView vipView = new TrafficVipView(getActivity(),b);
            trafficVipView.removeAllViews();
            trafficVipView.addView(vipView);
            publicSetOrderPayMoney(productName, "Vip");
        } else if(PayCategoryUtils.isRentCar(categoryId)) {// 自驾租车
            open_orderinfo_v750.setVisibility(View.GONE);
            defaultShowOrder(rentCarView);
            orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(rentCarView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Rent-car panel: pick-up and return times and addresses, contact and ID data.
            RopRentCarOrderInfoBean b = new RopRentCarOrderInfoBean();
            b.carPickUpDateTime = vstOrderDetailModel.pickUpDateTime;
            b.carReturnDateTime = vstOrderDetailModel.returnDateTime;
            b.carPickUpAddress = vstOrderDetailModel.pickUpAddress;
            b.carReturnAddress = vstOrderDetailModel.returnAddress;
            b.carContactName = vstOrderDetailModel.contactName;
            b.carIdCardType = vstOrderDetailModel.idCardType;
            b.carIdCardNo = vstOrderDetailModel.idCardNo;
            b.carContactPhone = vstOrderDetailModel.contactPhone;
            RentCarView carView = new RentCarView(getActivity(),b);
            rentCarView.removeAllViews();
            rentCarView.addView(carView);
            publicSetOrderPayMoney(productName, "RentCar");
        } else {
            // Every other category uses the generic summary: order id, product name, amount and a
            // visit-time line, with variants for presell, train, show tickets and goods lists.
            plane_detail_layout.setVisibility(View.GONE);
            hotelorder_detail_layout.setVisibility(View.GONE);
            detail_layout.setVisibility(View.VISIBLE);
            double backstagePayMoney = 0d;
            if(vstOrderDetailModel.stampProd){
                orderMoney_v750two.setText(ArithmeticUtils.format(vstOrderDetailModel.getWaitPayAmoutYuan()));
            }else{
                // Money already paid elsewhere (backstagePayMoneyYuan) is shown on its own line
                // and added back, so ought 80 with 20 paid shows 100 as the order amount.
                backstagePayMoney = vstOrderDetailModel.backstagePayMoneyYuan;
                if(backstagePayMoney > 0){
                    orderMoneyNsV819Tv.setVisibility(View.VISIBLE);
                    orderMoneyNsV819Tv.setText("已支付金额：" + '¥' + ArithmeticUtils.format(backstagePayMoney));
                    ought += backstagePayMoney;
                }else{
                    orderMoneyNsV819Tv.setVisibility(View.GONE);
                }
                orderMoney_v750two.setText(ArithmeticUtils.format(ought));
            }
            orderIdLayout.setVisibility(View.VISIBLE);
            orderIdTv.setText(vstOrderDetailModel.getOrderId());
            orderNameLayout.setVisibility(View.VISIBLE);
            // The pay type passed in as productId chooses the presell stage. Stage 0 shows 订金,
            // which switches to 尾款 once the down payment is paid; stage 2 shows nothing.
            if (PayCategoryUtils.isPreSell(categoryId)) {
            	presell_paytypetv.setVisibility(View.VISIBLE);
            	trainOrderLayout.setVisibility(View.GONE);
            	int orderStatus = PayCategoryUtils.getPreSellPayStage(productId);
	            if (0 == orderStatus) {//预售商品待支付状态，区分定金和尾款
                    presell_paytypetv.setText("（订金）");
                    if ("PART_PAY".equals(vstOrderDetailModel.getPreSellOrderStatus()) && vstOrderDetailModel.isPreSellDownHasPayed()) {
                        presell_paytypetv.setText("（尾款）");
                    }
	            } else if (2 == orderStatus) {
	            	presell_paytypetv.setText("");
	            }
	            String productNameStr = "";
	            // A stamp's name is preferred over the product name.
	            if (vstOrderDetailModel.getStamp() != null && !TextUtils.isEmpty(vstOrderDetailModel.getStamp().name)) {
	                productNameStr = "产品名称：" + vstOrderDetailModel.getStamp().name;
	            } else {
	                productNameStr = "产品名称：" + vstOrderDetailModel.getProductNameForPay();
	            }
	            additionalDetail_tv.setText(productNameStr);
	            playtimetv.setVisibility(View.GONE);
	            orderMoney_layout.setVisibility(View.GONE);
            } else if (PayCategoryUtils.isTrain(categoryId)) {//火车票订单
                // Train orders hide the id and name lines and show TrainOrderInfoView with the
                // amount and payment-target label.
                presell_paytypetv.setVisibility(View.GONE);
                orderIdLayout.setVisibility(View.GONE);
                orderNameLayout.setVisibility(View.GONE);
                trainOrderLayout.setVisibility(View.VISIBLE);

                RopTrainOrderInfoBean data = new RopTrainOrderInfoBean();
                data.trainProductName = vstOrderDetailModel.getProductNameForPay();
                data.trainDepartureTime = vstOrderDetailModel.departureTime;
                data.trainPassengerNameArray = vstOrderDetailModel.passengerNameArray;
                data.trainOughtAmountYuan = "¥"+ ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
                TrainOrderInfoView trainView = new TrainOrderInfoView(getActivity(),data);
                trainOrderLayout.removeAllViews();
                trainOrderLayout.addView(trainView);

            } else {
            	presell_paytypetv.setVisibility(View.GONE);
            	trainOrderLayout.setVisibility(View.GONE);
            	String productNameStr = "产品名称：" + vstOrderDetailModel.getProductNameForPay();

	            //产品名称
                if(PayCategoryUtils.isShowTicket(categoryId,subCategoryId)){ //产品是演出门票
                    additionalDetail_tv.setText(productNameStr);
                    // When seat regions exist they are listed on the play-time line further down,
                    // so the stand-area view is hidden; otherwise LocalPlayShowTicketView lists
                    // the items.
                    if (CollectionUtils.isNotEmpty(vstOrderDetailModel.showTicketSeatsRegionInfo)) {
                        order_stand_areas.setVisibility(View.GONE);
                    } else {
                        order_stand_areas.setVisibility(View.VISIBLE);
                        LocalPlayShowTicketView localPlayShowTicketView = new LocalPlayShowTicketView(getActivity(), vstOrderDetailModel.getOrderItemList(),false);
                        order_stand_areas.removeAllViews();
                        order_stand_areas.addView(localPlayShowTicketView);
                    }

                } else if(PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)||PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId)) {
	            	// Branch and visit-time goods get one row per order item, and only the first
	            	// row carries the product-name title. An empty item list falls back to the
	            	// plain product name.
	            	order_stand_areas.setVisibility(View.GONE);
	            	traffic_conarea.setVisibility(View.VISIBLE);
                    List<RopOrderItemBaseVo> list = vstOrderDetailModel.getOrderItemList();

                    traffic_conarea.removeAllViews();
                    if (list != null && list.size() > 0) {
                        additionalDetail_tv.setVisibility(View.GONE);
                        int orderitemcontr = list.size();
                        for (int k = 0; k < orderitemcontr; k ++) {
                            final RopOrderItemBaseVo RopOrderItemBaseVo = list.get(k);
                            LinearLayout contralinear = (LinearLayout) mInflaterAll.inflate(R.layout.orderpay_traffic_connection_item, null);
                            TextView titletv = (TextView) contralinear.findViewById(R.id.order_traffic_contitle);
                            TextView contextv = (TextView) contralinear.findViewById(R.id.order_traffic_context);
                            String concontext = "";

                            StringBuilder stringBuilder = new StringBuilder();
                            // Branch goods: branch, goods and quantity joined by two spaces, so
                            // "East", "Adult" and 2 give "East  Adult  2", or just goods and
                            // quantity without a branch. Visit-time goods: goods " X " quantity,
                            // two spaces, visit time, plus visitDay in parentheses when present.
                            if(PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)) {
                                if (TextUtils.isEmpty(RopOrderItemBaseVo.getBranchName())) {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append("  ").append(RopOrderItemBaseVo.getQuantity()).toString();
                                } else {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getBranchName()).append("  ").append(RopOrderItemBaseVo.getSuppGoodsName()).append("  ").append(RopOrderItemBaseVo.getQuantity()).toString();
                                }

                            } else if (PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId)){
                                if (!TextUtils.isEmpty(RopOrderItemBaseVo.visitDay)) {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append(" X ").append(RopOrderItemBaseVo.getQuantity()).append("  ").append(RopOrderItemBaseVo.getVisitTime()).append("(").append(RopOrderItemBaseVo.visitDay).append(")").toString();
                                } else {
                                    concontext = stringBuilder.append(RopOrderItemBaseVo.getSuppGoodsName()).append(" X ").append(RopOrderItemBaseVo.getQuantity()).append("  ").append(RopOrderItemBaseVo.getVisitTime()).toString();
                                }
                            }

                            if( k == 0)
                            {
                                titletv.setVisibility(View.VISIBLE);
                                DisplayUtils.setText(titletv, "产品名称：" + RopOrderItemBaseVo.getProductName());
                            }else
                            {
                                titletv.setVisibility(View.GONE);
                            }
                            contextv.setText(concontext);
                            traffic_conarea.addView(contralinear);
                        }
                    } else {
                        additionalDetail_tv.setVisibility(View.VISIBLE);
                        additionalDetail_tv.setText(productNameStr);
                    }

                } else {
                    order_stand_areas.setVisibility(View.GONE);
                    traffic_conarea.setVisibility(View.GONE);
                    additionalDetail_tv.setText(productNameStr);
                }

                orderMoney_layout.setVisibility(View.VISIBLE);
                // Amount followed by the payment-target label in parentheses.
                String str = ArithmeticUtils.format(ought) + "(" + pay2LvmmTv() + ")";
                orderMoney.setText(str);

                // Express orders use the play-time line for the delivery fee.
                if(PayCategoryUtils.isExpress(queryTypes)){//如果是快递
                	playtimetv.setVisibility(View.VISIBLE);
                	str = "快递费用：¥" + ArithmeticUtils.format(ought);
                	playtimetv.setText(str );
                }else{
                    // These categories, sub-categories and query types show no play or visit time
                    // at all.
                    if(PayCategoryUtils.isPlayTimeHiddenCategory(categoryId) || PayCategoryUtils.isPlayTimeHiddenSubCategory(categoryId, subCategoryId)|| PayCategoryUtils.isVisitTimeGoodsCategory(categoryId, subCategoryId) || PayCategoryUtils.isNoVisitTimeCategory(categoryId)||PayCategoryUtils.isNoPlayTimeQueryType(queryTypes)){
                		playtimetv.setVisibility(View.GONE);
                	}else{
                		playtimetv.setVisibility(View.VISIBLE);

	                    // Tickets. A single item shows its validity (with notUseTime on the second
	                    // line) when it has an aperiodic ticket, otherwise the visit time. With
	                    // several items the main line is hidden at the first item, each aperiodic
	                    // CATEGORY_TICKET item adds a detail row, and any other item puts the
	                    // visit time back on the main line.
	                    if(PayCategoryUtils.isTicket(categoryId)){
                            List<RopOrderItemBaseVo> Orderlist = vstOrderDetailModel.getOrderItemList();
                            qipiao_orderItem_790.removeAllViews();

                            if ( null != Orderlist && Orderlist.size() > 0) {
                                final int orderitemconut = Orderlist.size();

                                for( int j= 0; j<orderitemconut;j++) {
                                    if (orderitemconut == 1) {
                                        RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(0);
                                        playtimetv.setVisibility(View.VISIBLE);
                                        if ((null != OrderItemBaseVo) && (OrderItemBaseVo.isHasTicketAperiodic())) { //有效期
                                            String  keydate= "有效期：";
                                            DisplayUtils.setText(playtimetv, keydate + OrderItemBaseVo.getTicketAperiodicDateDesc());
                                            if (!TextUtils.isEmpty(OrderItemBaseVo.notUseTime)) {
                                                playtime_qipiao.setVisibility(View.VISIBLE);
                                                playtime_qipiao.setText(OrderItemBaseVo.notUseTime);
                                            } else {
                                                playtime_qipiao.setVisibility(View.GONE);
                                            }
                                        } else {   // 否则显示“游玩时间”
                                            String playtime = "游玩时间：";
                                            DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                            playtime_qipiao.setVisibility(View.GONE);
                                        }

                                    } else {
                                        if (j == 0) {
                                            playtimetv.setVisibility(View.GONE);
                                        }
                                        playtime_qipiao.setVisibility(View.GONE);
                                        RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(j);
                                        if (("CATEGORY_TICKET".equals(OrderItemBaseVo.getCategoryCode()))
                                                && OrderItemBaseVo.isHasTicketAperiodic()) { //CATEGORY_TICKET

                                            // Detail row for one aperiodic ticket: goods name,
                                            // validity and optional not-use time, with the
                                            // quantity hidden.
                                            LinearLayout layoutChildLl = (LinearLayout) mInflaterAll.inflate(R.layout.orderpayment_qipiao_details_790, null);

                                            View  line_qipiao = layoutChildLl.findViewById(R.id.line_qipiao);

                                            RelativeLayout qipiaor_predel_layout = (RelativeLayout) layoutChildLl.findViewById(R.id.presell_numquan_layout);
                                            TextView shotName = (TextView) layoutChildLl.findViewById(R.id.shotName);
                                            TextView amount = (TextView) layoutChildLl.findViewById(R.id.amount_quantity);
                                            TextView order_goods_times = (TextView) layoutChildLl.findViewById(R.id.order_goods_times);
                                            TextView order_goods_notUseTime = (TextView) layoutChildLl.findViewById(R.id.order_goods_notUseTime);
                                            View line_five = layoutChildLl.findViewById(R.id.line_five);

                                            amount.setVisibility(View.GONE);

                                            qipiaor_predel_layout.setPadding(0, 0, 0, 0);
                                            shotName.setText(OrderItemBaseVo.getSuppGoodsName());

                                            order_goods_times.setVisibility(View.VISIBLE);
                                            String  keydate = "有效期：";
                                            DisplayUtils.setText(order_goods_times, keydate + OrderItemBaseVo.getTicketAperiodicDateDesc());

                                            if (!TextUtils.isEmpty(OrderItemBaseVo.notUseTime)) {
                                                order_goods_notUseTime.setVisibility(View.VISIBLE);
                                                order_goods_notUseTime.setText(OrderItemBaseVo.notUseTime);
                                            } else {
                                                order_goods_notUseTime.setVisibility(View.GONE);
                                            }

                                            // The top divider shows only on the first row and the
                                            // bottom divider only on the last, so the rows read as
                                            // one block.
                                            if (j == 0) {
                                                line_qipiao.setVisibility(View.VISIBLE);
                                            } else {
                                                line_qipiao.setVisibility(View.GONE);
                                            }

                                            if ( j == orderitemconut-1) {
                                                line_five.setVisibility(View.VISIBLE);
                                            } else {
                                                line_five.setVisibility(View.INVISIBLE);
                                            }

                                            if (order_goods_times.getVisibility() == View.VISIBLE) {
                                                qipiao_orderItem_790.setVisibility(View.VISIBLE);
                                            } else {
                                                qipiao_orderItem_790.setVisibility(View.GONE);
                                            }

                                            qipiao_orderItem_790.addView(layoutChildLl);

                                        } else {
                                            playtimetv.setVisibility(View.VISIBLE);
                                            String playtime = "游玩时间：";
                                            DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                        }

                                    }


                                }
                            } else {
                                // No items: the order's visit time, or the main item's visit time
                                // when that is empty.
                                if (StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())) {
                                    RopOrderItemBaseVo vo = vstOrderDetailModel.getMainClientOrderItemBaseVo();
                                    if (vo != null) {
                                        String playtime = "游玩时间：";
                                        DisplayUtils.setText(playtimetv, playtime + vo.getVisitTime());
                                    }
                                } else {
                                    String playtime = "游玩时间：";
                                    DisplayUtils.setText(playtimetv, playtime + vstOrderDetailModel.getVisitTime());
                                }
                            }

                        } else if (PayCategoryUtils.isBranchGoodsCategory(categoryId, subCategoryId)) {

	                        String strDateCal = "使用时间：";
                            List<RopOrderItemBaseVo> Orderlist = vstOrderDetailModel.getOrderItemList();
	                		if(null != Orderlist && Orderlist.size() > 0) {
                                final int orderitemconut = Orderlist.size();
                                // Branch goods show a usage time built from the first item and
                                // visitDay in full-width parentheses; the model's visit time is
                                // used when that item is null.
                                for(int n= 0; n<orderitemconut;n++ ){
                                    RopOrderItemBaseVo OrderItemBaseVo = Orderlist.get(0);
                                    String dateText;
                                    if (OrderItemBaseVo != null) {
                                        String visitTime = OrderItemBaseVo.getVisitTime();
                                        if (!TextUtils.isEmpty(OrderItemBaseVo.visitDay)) {
                                            visitTime += "（" + OrderItemBaseVo.visitDay + ")";
                                        }
                                        dateText = strDateCal + visitTime;
                                    } else {
                                        dateText = strDateCal + vstOrderDetailModel.getVisitTime();
                                    }
                                    playtimetv.setText(dateText);
                                }
                            } else {
                            	 DisplayUtils.setText(playtimetv, strDateCal+vstOrderDetailModel.getVisitTime());
                            }
                        } else if (PayCategoryUtils.isShowTicket(categoryId,subCategoryId)) {//产品是演出门票
                            // Show tickets with seat regions: the main line shows the date and
                            // playtime_qipiao lists the seats, one per line, with later lines
                            // indented to line up. Seats A1 and A2 give "座       位：A1", a newline,
                            // the indent, then "A2". Without seats the main line shows the show
                            // time.
                            String visitTimeStr = "";
                            List<String> showTicketSeatsRegionInfo = vstOrderDetailModel.showTicketSeatsRegionInfo;
                            if (CollectionUtils.isNotEmpty(showTicketSeatsRegionInfo)) { //有座位区域信息
                                if (!TextUtils.isEmpty(vstOrderDetailModel.visitTimeStr)) { //演出日期(演出时间)
                                    visitTimeStr = "日       期：" + vstOrderDetailModel.visitTimeStr;
                                } else {
                                    visitTimeStr = "日       期：" + vstOrderDetailModel.getVisitTime();
                                }
                                playtime_qipiao.setVisibility(View.VISIBLE);
                                StringBuilder sbStr = new StringBuilder();
                                sbStr.append("座       位：");
                                int length = showTicketSeatsRegionInfo.size();
                                for (int w = 0; w<length; w++) {
                                    if (w > 0 ) {
                                        sbStr.append("\n");
                                        sbStr.append("　　　　   ");
                                        sbStr.append(showTicketSeatsRegionInfo.get(w));
                                    } else {
                                        sbStr.append(showTicketSeatsRegionInfo.get(w));
                                    }
                                }
                                playtime_qipiao.setText(sbStr.toString());
                            } else {
                                playtime_qipiao.setVisibility(View.GONE);
                                if (!TextUtils.isEmpty(vstOrderDetailModel.visitTimeStr)) { //演出日期(演出时间)
                                    visitTimeStr = "演出时间：" + vstOrderDetailModel.visitTimeStr;
                                } else {
                                    visitTimeStr = "演出时间：" + vstOrderDetailModel.getVisitTime();
                                }
                            }
                            playtimetv.setText(visitTimeStr);
                        } else {

                            // Other categories fall back to the main order item's visit time when
                            // the order's own visit time is empty.
                            if(StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())) { //游玩时间为空时取主订单子项的游玩时间
                                RopOrderItemBaseVo vo = vstOrderDetailModel.getMainClientOrderItemBaseVo();
                                if(vo != null) {
                                    String playtime = "游玩时间：";
                                    DisplayUtils.setText(playtimetv, playtime+ vo.getVisitTime());
                                }
                            } else {
                                String playtime = "游玩时间：";
                                DisplayUtils.setText(playtimetv, playtime+vstOrderDetailModel.getVisitTime());
                            }

                        }

	                	// A play-time line that ended up empty is hidden instead of showing a
	                	// blank row.
	                	if (TextUtils.isEmpty(playtimetv.getText().toString())){
	                		playtimetv.setVisibility(View.GONE);
	                	}

                	}
                }
            }
            // The generic summary toggles the open_orderinfo_v750 panel.
            orderinfo_v750one.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    showOrder(open_orderinfo_v750);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
  //选择白条支付的账户类型

    /**
     * 小驴白条点击后按给定链接发起支付
     */
    @NBSInstrumented
    private class LittleDonkeyIouClickListener implements View.OnClickListener {
        /**
         * URL opened through wapPayPackaging with the IOU channel code and no display name.
         */
        private String payUrl;

        LittleDonkeyIouClickListener(String payUrl) {
            this.payUrl = payUrl;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            OrderPayVstPayLvmmFragment.this.wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    private void defaultShowOrder(RelativeLayout frame_two_v740) {
        // Applies isShowOrder to a panel that was just rebuilt without changing it, so a redraw
        // keeps the user's choice. The arrow points down when collapsed and up when expanded.
        if (!isShowOrder) {
            frame_two_v740.setVisibility(View.GONE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_bottom_down_arrow);
        } else {
            frame_two_v740.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_top_arrow);
        }
    }


    private void showOrder(RelativeLayout frame_two_v740) {
        // Toggles the shared expanded state, hiding the keyboard first so the panel doesn't open
        // under it.
        DisplayUtils.hideSoftInput(getActivity());
        if (!isShowOrder) { //原来关闭订单不显示的状态
            isShowOrder = true;
            frame_two_v740.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_top_arrow);
        } else { //原来订单是显示的状态
            isShowOrder = false;
            frame_two_v740.setVisibility(View.GONE);
            DisplayUtils.setImage(jiantou_v750two, R.drawable.comm_bottom_down_arrow);
        }

    }


    private void defaultPayChannelView(RelativeLayout payChannelView) {
        // Applies the normal-payment expanded state. The bottom bar becomes INVISIBLE, not GONE,
        // so the layout keeps its height while collapsed.
        if (!isShowFirstSwimPayment) {
            payChannelView.setVisibility(View.GONE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_bottom_down_arrow);
            two_bottom_layouts.setVisibility(View.INVISIBLE);
        } else {
            payChannelView.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_top_arrow);
            two_bottom_layouts.setVisibility(View.VISIBLE);
        }
    }


    private void showPayChannelView(RelativeLayout payChannelView) {
        // Toggles the normal-payment section and the bottom bar together.
        DisplayUtils.hideSoftInput(getActivity());
        if (!isShowFirstSwimPayment) {//原来是关闭
            isShowFirstSwimPayment = true;
            payChannelView.setVisibility(View.VISIBLE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_top_arrow);
            two_bottom_layouts.setVisibility(View.VISIBLE);
        } else {
            isShowFirstSwimPayment = false;
            payChannelView.setVisibility(View.GONE);
            DisplayUtils.setImage(immediatePaymentCheckIv, R.drawable.comm_bottom_down_arrow);
            two_bottom_layouts.setVisibility(View.INVISIBLE);

        }
    }


    private void sensorsPayMap(){
        // Analytics map: each balance gets a flag, plus an amount when used, under the same
        // conditions payOrder uses to run that step. The payment terms come from payStateFlag.
        HashMap<String,Object> map = PayAnalyticsHelper.getInstance().buildPayMap(vstOrderDetailModel);
        if (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0){
            map.put("is_use_yinbei",true);
            map.put("yinbei_price",vstOrderDetailModel.fintechBalanceYuan);
        }else{
            map.put("is_use_yinbei",false);
        }
        if (isChooseBonus && vstOrderDetailModel.getActBonus() > 0){
            map.put("is_use_bonus",true);
            map.put("bonus_price",vstOrderDetailModel.getActBonus());
        }else{
            map.put("is_use_bonus",false);
        }
        if (isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0){
            map.put("is_use_deposit",true);
            map.put("deposit_price",lastCunKuanMoney);
        }else{
            map.put("is_use_deposit",false);
        }
        if (iChooseAmusement && chooseAmuseShowMoney > 0){
            map.put("is_use_rights",true);
            map.put("rights_price",chooseAmuseShowMoney);
        }else{
            map.put("is_use_rights",false);
        }
        if ("Y".equals(vstOrderDetailModel.giftCardStatus) && mCardNumbers != null && mCardNumbers.size() >= 1 && mCheckedGiftCardBalance > 0){
            map.put("is_use_gift_card",true);
            map.put("gift_card_price",mCheckedGiftCardBalance);
        }else{
            map.put("is_use_gift_card",false);
        }
        map.put("payment_terms",PayAnalyticsHelper.getInstance().getPaymentTerms(payStateFlag));
        PayAnalyticsHelper.getInstance().track(map);
    }

    /***
     * payOrder整体流程:银贝->红包->存款->娱乐->小驴白条->礼品卡->正常支付
     */

    private void payOrder() {
        // Only the first applicable step starts here. The presenter callbacks chain the rest:
        // bonusPaySuccess, cashContinuePay, amusementPaySuccess, littleDonkeyIouSuccess,
        // giftCardPaySuccess, and finally paymentOfMethod. lvShells excludes bonus, deposit,
        // amusement and gift cards, so its chain goes straight to IOU or the channel.
        sensorsPayMap();
        // lvShells needs a verified mobile first; mobileBind navigates away and stops the chain.
        // With IOU also chosen, the password or face check runs first and its result continues
        // with lvShells pay. Otherwise an SMS code is sent and dialog type 4 continues.
        if(iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan >0){
            if(mobileBind()) {
                return;
            }
            if (littleDonkeyChoose()) {
                littleDonkeyDialogFace(0);
                return;
            }
            mOrderPayPresenter.sendWindControlMsgCode(getActivity());
            windControlMsgCodeDialog(4,true);
        }else if (isChooseBonus && vstOrderDetailModel.getActBonus() > 0) {
            // Bonus is paid with no SMS step here; the code dialog only appears if the server
            // answers -9.
            dialogShow();
            bonusPayPresenter();
        } else if (isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) {
            cashPayType = "noChooseBonus";
            showInputPayPasswordDialog();
        } else if (iChooseAmusement && chooseAmuseShowMoney > 0) {
            amusementGoPay();
        } else if (littleDonkeyChoose()){
            // payType 1 tells the password check to continue with the IOU payment.
            littleDonkeyDialogFace(1);
        } else {
            // With no balance step to run, this pays by gift cards or the chosen channel.
            paymentOfGiftCard();
        }
    }


    /**
     * 小驴白条和人脸支付弹窗验证顺序
     *
     */

    private void littleDonkeyDialogFace(int payType) {
        // payType 0 means the check comes before lvShells pay and 1 before IOU pay;
        // checkPayPassword gets it back. Face detection doesn't carry it: its result (request 297)
        // picks the step from the current ticks.
        if ("401".equals(chooseAccountType)) {
            checkPayPasswordDialog(payType);
        } else {
            littleDonkeyFaceDetector();
        }
    }

    
    /**
     * 小驴白条和人脸支付顺序
     *
     */

    private void littleDonkeyPayFace() {
        // Used in the middle of the chain after an earlier step succeeded. For "401" the IOU
        // payment is sent directly. Otherwise btPayRefresh is stored, so onResume reloads if the
        // user leaves, and face detection continues.
        if ("401".equals(chooseAccountType)) {
            dialogShow();
            littleDonkeyPresenter();
        } else {
            SharedPrefsUtil.putBoolean(getActivity(), "btPayRefresh", true);
            littleDonkeyFaceDetector();
        }
    }


    /**
     * 读取白条支付刷新标记
     */
    private boolean chooseLittleDonkeyRefresh(){
        // Set before IOU face detection in the middle of the chain and cleared by onResume. The
        // risk dialogs read it to decide whether to reload after a cancel.
        return SharedPrefsUtil.getBoolean(getActivity(), "btPayRefresh",false);
    }



    /**
     * 判断是否使用白条支付
     */

    private boolean littleDonkeyChoose() {
        // IOU pays only when it is ticked, has a positive share and a stage is chosen. stageView
        // is null whenever no stages are shown, which also rules IOU out.
        return iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0 && stageView != null && stageView.getSelectedStage() > 0;
    }


    /**
     *  小驴白条人脸检测
     *
     */

    private void littleDonkeyFaceDetector() {
        // Starts FaceLoadingActivity for request 297; onActivityResult continues only on result
        // 304.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("faceBarTitle", "支付验证");
        intent.putExtra("bundle", bundle);
        com.alsaria.android.foundation.business.router.ActivityRouter.startForResult(this, "orderpay/FaceLoadingActivity", intent, 297);
    }

    
    
    /**
     * 小驴白条请求
     *
     */
    private void littleDonkeyPresenter() {
        // Sends order, category, sub-order, the stored accountType and the chosen stage (0 without
        // a stage view). The answer comes in littleDonkeyIouSuccess or littleDonkeyIouFail.
        mOrderPayPresenter.littleDonkeyPay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, chooseAccountType, null != stageView ? stageView.getSelectedStage() : 0);
    }


    private void basePayPresenter(int mPayStateFlag){
        // mPayStateFlag comes back as the route in basePaySuccess: 0 WEIXIN_APP, 1 lvShells, 2
        // ANTCREDIT_PAY.
        dialogShow();
        mOrderPayPresenter.basePay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, mPayStateFlag);
    }


    private void bonusPayPresenter(){
        // The answer comes in bonusPaySuccess or bonusPayFail.
        mOrderPayPresenter.bonusPay(getActivity(), vstOrderDetailModel.getOrderId(),
                vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId);
    }


    private void amusementGoPay() {
        // An SMS check already passed in this chain for bonus or cash is reused. Otherwise a code
        // is sent, and dialog type 3 continues with amusementNormalPay.
        if (bonusPayWindSms || cashPayWindSms){
            amusementNormalPay();
        }else {
            mOrderPayPresenter.sendWindControlMsgCode(getActivity());
            windControlMsgCodeDialog(3,true);
        }
    }


    private void amusementNormalPay() {
        dialogShow();
        // New-retail orders send queryTypes as the pay category.
        String payCategory = vstOrderDetailModel.getFatherCategoryCode();
        if (iNewRetail()){
            payCategory = queryTypes;
        }
        mOrderPayPresenter.amusementPay(getActivity(), vstOrderDetailModel.getOrderId(),
                payCategory, vstOrderDetailModel.subOrderId);
    }


    private void paymentOfMethod(){
        // Last step of the chain: launches the chosen channel. hasRaisedToPay is set first so
        // onResume reloads the order when the user returns. Split pay and ANDROIDPAY launch only
        // while their row is showing. Web channels fetch their URL through wapPaymentRequestUrl,
        // answered in wapPaymentGoOn or wapPaymentInterrupt.
        hasRaisedToPay = true;
        if (payStateFlag == 11 && pay_gradation_layout.getVisibility() == View.VISIBLE) {// 阶梯支付
            OrderPayUtil.startGradationPay(getActivity(), fromWhere, vstOrderId, true, vstOrderMainId,
                    queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl());
            OrderPayUtil.recordPayType(getActivity(), "GRADED");
        } else if (payStateFlag == 1) {
            payAliPayApp();
            OrderPayUtil.recordPayType(getActivity(), "ALIPAY");
        } else if (payStateFlag == 6) {
            // WEIXIN_APP goes through basePay route 0, whose answer starts the app payment in
            // basePayResponse.
            toWeiXinPay(weixin_url, 2);
            OrderPayUtil.recordPayType(getActivity(), "WECHAT");
        } else if (payStateFlag == 25) {//微信小程序
            // SWIFTPASS uses route 4, which paymentUrlResponse sends on to the mini-program
            // payment.
            toWeiXinPay(wxMiNiUrl, 4);
            OrderPayUtil.recordPayType(getActivity(), "WXMINIPROGRAM");
        } else if (payStateFlag == 26) {//蚂蚁花呗
            // ANTCREDIT_PAY goes through basePay route 2; its result string is handed to
            // requestFinishAppPay.
            basePayPresenter(2);
            OrderPayUtil.recordPayType(getActivity(), "ANTCREDIT_PAY");
        } else if (payStateFlag == 4 || payStateFlag == 5) {// 银联支付
            // 4 is UPOMP1_5 and 5 is UPOMP_OTHER; both fetch a trade number and open
            // UPPayAssistEx.
            toUnionPay(payStateFlag);
            OrderPayUtil.recordPayType(getActivity(), "UNIONPAY");
        } else if (payStateFlag == 24 && android_pay_layout.getVisibility() == View.VISIBLE) {
            // ANDROIDPAY fetches its trade number with route 1, which opens the SE variant of the
            // plugin.
            getPaymentUrl(androidPayUrl, 1);
        } else if (payStateFlag == 2) {
            wapPaymentRequestUrl(alipay_wap_url);
        } else if (payStateFlag == 3) {
            wapPaymentRequestUrl(tenpay_url);
        } else if (payStateFlag == 9) {
            wapPaymentRequestUrl(iccb_wap_url);
        } else if (payStateFlag == 10) {
            wapPaymentRequestUrl(bill99PayUrl);
        } else if (payStateFlag == 12) {
            wapPaymentRequestUrl(iicbc_wappay_Url);
        } else if (payStateFlag == 13) {//预授权支付
            // YEEPAY is passed the amount currently shown on the bottom bar.
            OrderPayUtil.startPreAuthorizationPay(getActivity(), fromWhere, vstOrderDetailModel, v740public_money.getText().toString().trim());
            OrderPayUtil.recordPayType(getActivity(), "PREAUTHORIZATION");
        } else if (payStateFlag == 14) {//银联线上快捷
            wapPaymentRequestUrl(bbc_upomp_Url);
        } else if (payStateFlag == 15) {//中行支付
            wapPaymentRequestUrl(boccredit_Url);
        } else if (payStateFlag == 16) {//小驴白条2.0的支付
            wapPaymentRequestUrl(btPayTwoUrl);
        } else if (payStateFlag == 17) {//连连支付
            // LIANLIANPAY: a saved agreement card that the user hasn't replaced pays at once.
            // Otherwise the typed card must pass cardBinQuery first, which then pays. Empty input
            // stops with a toast and nothing is recorded.
            RopLianLianPay lianLianPay = vstOrderDetailModel.ropLianLianPay;
            if (lianLianPay != null) {
                String valueByKey = SharedPrefsUtil.getString(getActivity(),"ISREPLACECLICK_LIAN");
                if (lianLianPay.retHasCard && lianLianPay.agreeCards != null && lianLianPay.agreeCards.size() > 0 && !"YES".equals(valueByKey)){ //已绑定过的直接支付
                    lianLianPay();
                }else{  //判断类型
                    if (TextUtils.isEmpty(lianlianInputBankCard)){
                        PbcToastUtil.showToast(getActivity(), "请输入信用卡或储蓄卡号");
                        return;
                    }else {
                        cardBinQuery(lianlianInputBankCard);
                    }
                }
            } else {
                PbcToastUtil.showToast(getActivity(),"哎呀, 暂不能使用银行卡支付");
            }
        } else if(payStateFlag == 18){
            wapPaymentRequestUrl(ceb_creditUrl);
        } else if(payStateFlag == 19){
            wapPaymentRequestUrl(zBank_Url);
        }else if (payStateFlag == 20) {
            OrderPayUtil.startBocCreditPay(getActivity(), fromWhere, vstOrderDetailModel, vstOrderMainId, queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl(), 1);
            OrderPayUtil.recordPayType(getActivity(), "Z_BANKBOCCREDIT");
        }else if (payStateFlag == 21) {
            OrderPayUtil.startAntFlowerPay(getActivity(), vstOrderDetailModel.getOrderId(), vstOrderMainId, fromWhere, queryTypes, vstOrderDetailModel.getFatherCategoryCode(),payOkUrl(), vstOrderDetailModel.subOrderId);
            OrderPayUtil.recordPayType(getActivity(), "ANT_FLOWER");
        } else if(payStateFlag == 23){
            wapPaymentRequestUrl(suningSpeedyUrl);
        }
        // Every launch is recorded, including a payStateFlag no branch handles.
        OrderPayUtil.recordPayment(getActivity(), payStateFlag, vstOrderDetailModel);
    }


    // 礼品卡正常现金支付分发
    private void paymentOfGiftCard() {
        // Gift cards apply only when enabled ("Y"), numbers are chosen and their total is
        // positive. An SMS check already passed in this chain (bonus, cash or amusement) is
        // reused; otherwise dialog type 2 continues into giftCardTrafficRiskPay. Without gift
        // cards the chosen channel launches at once.
        if("Y".equals(vstOrderDetailModel.giftCardStatus) && mCardNumbers != null && mCardNumbers.size()>= 1 && mCheckedGiftCardBalance > 0){
            LogUtil.d("... paymentOfGiftCard() ... bonusPayWindSms:" + bonusPayWindSms + ",,cashPayWindSms:" + cashPayWindSms
                    + ",,amusementPaySms:" + amusementPaySms);
            if (bonusPayWindSms || cashPayWindSms || amusementPaySms) {
                giftCardTrafficRiskPay();
            } else {
                mOrderPayPresenter.sendWindControlMsgCode(getActivity());
                windControlMsgCodeDialog(2,true);
            }
        } else {// 非礼品卡的正常支付
            paymentOfMethod();
        }
    }


    // 礼品卡下面的其他支付方式分发
    private void giftCardTrafficRiskPay() {
        // Direct-pay categories and new retail use giftCardPay (new retail with queryTypes as the
        // category); the rest use vstGiftCardPay. Both are answered by giftCardPaySuccess or
        // giftCardPayFail.
        dialogShow();
        String payCategory = vstOrderDetailModel.getFatherCategoryCode();
        if (PayCategoryUtils.isDirectPayCategory(payCategory) || PayCategoryUtils.isDirectPaySubCategory(payCategory) || PayCategoryUtils.isDirectPayOtherCategory(payCategory)) {
            mOrderPayPresenter.giftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                    payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
        } else {
            if (iNewRetail()){
                payCategory = queryTypes;//新零售
                mOrderPayPresenter.giftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                        payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
            }else {
                mOrderPayPresenter.vstGiftCardPay(getActivity(), vstOrderDetailModel.getOrderId(),
                        payCategory, vstOrderDetailModel.subOrderId,vstOrderDetailModel.buCode, mCardNumbers);
            }

        }
    }






    private void showNormalPayment(final boolean isRefresh) {
        // 根据不同类型显示支付入口
        List<RopOrderMobilePayment> androidPayList;
        // Orders paid entirely elsewhere show no channel list and mark the channel as none (-1).
        if (AliPayResultUtil.isGoToThirdPay(vstOrderDetailModel)) {// 不展示支付方式列表
            pay_methods_layout.setVisibility(View.GONE);
            payStateFlag = -1;
        } else {
            pay_methods_layout.setVisibility(View.VISIBLE);
            // Amount text already on the bottom bar. Every row compares it with its ceiling, so
            // the balance rows must be drawn before this runs.
            String money = v740public_money.getText().toString().trim();
            List<RopOrderMobilePayment> paymentChannels = vstOrderDetailModel.getPaymentChannels();
            // 遍历所有支付渠道,移除或单独处理某些支付方式
            Iterator<RopOrderMobilePayment> iterator = paymentChannels.iterator();
            androidPayList = new ArrayList<>();// 保存AndroidPay集合
            // BAIDUPAY_WAP is removed and ANDROIDPAY moved to its own list; the code is
            // upper-cased for these two tests only. The rows below index getPaymentChannels()
            // again with counts taken from this filtered size, so both must see the same list.
            while (iterator.hasNext()) {
                RopOrderMobilePayment channel = iterator.next();
                String paymentCode = channel.getPaymentCode().toUpperCase();
                if ("BAIDUPAY_WAP".equals(paymentCode)) {
                    iterator.remove();
                }
                if ("ANDROIDPAY".equals(paymentCode)) {
                    androidPayList.add(channel);
                    iterator.remove();
                }
            }
            int payListSize = paymentChannels.size();
            AliPayResultUtil.setLayoutPadding(pay_check_layout, 0);
            // AndroidPay
            publicShowPayment(0, money, true, androidPayList);
            int moreShowSize;
            int paySizeMore = vstOrderDetailModel.payChannelNum;
            // payChannelNum sets how many channels show before "more"; 0 means 4. With 6 channels
            // and 0, four rows and the "more" row show until it is tapped, which stores "oneclick"
            // so every later rebuild shows all 6.
            if (paySizeMore > 0) {
                moreShowSize = paySizeMore;
            } else {
                moreShowSize = 4;
            }
            if (payListSize > moreShowSize) {
                boolean open = SharedPrefsUtil.getBoolean(getActivity(), "oneclick");
                if (open) {// 用户展开过,直接全部展开
                    AliPayResultUtil.setLayoutPadding(pay_check_layout, DisplayUtils.dpToPx(4));
                    more_payment_layout.setVisibility(View.GONE);
                    publicShowPayment(payListSize, money, false, null);
                } else {//默认值
                    publicShowPayment(moreShowSize, money, false, null);
                    more_payment_layout.setVisibility(View.VISIBLE);
                    more_payment_layout.setOnClickListener(
                        new MorePaymentClickListener(payListSize, money));
                }

            } else {
                AliPayResultUtil.setLayoutPadding(pay_check_layout, DisplayUtils.dpToPx(4));
                more_payment_layout.setVisibility(View.GONE);
                publicShowPayment(payListSize, money, false, null);
            }

            // Runs only when no row matched payStateFlag. The first row's check is ticked and its
            // code adopted.
            if (currentImageView == null) {
                if (defaultCheck != null) {
                    currentImageView = defaultCheck;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                }

                // Both at -1 means the current choice turned out limited, so the code falls back
                // to the first row's code kept in subscript0PayStateFlag.
                if (payStateFlag == -1
                    && defaultPayState == -1) {
                    payStateFlag = subscript0PayStateFlag;
                } else {
                    payStateFlag = defaultPayState;
                }
                LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...currentImageView...payStateFlag:"
                    + payStateFlag);
            }

            LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...payStateFlag:" + payStateFlag);

            // Split pay carries no promotions.
            if (payStateFlag == 11) {// 组合支付
                mPromotionInfo = null;
            }
            // Reprices the bottom bar with the selected channel's promotions.
            standByMoney(mPromotionInfo, null, false, null, 0, null);

            int LimitMethodSize = addLimitMethod.size();
            // Limit-free categories always keep the list and submit bar. Elsewhere, when every
            // channel is limited, only the limit notice with its call action shows.
            if (PayCategoryUtils.isLimitFreeCategory(vstOrderDetailModel.getFatherCategoryCode())
                || PayCategoryUtils.isLimitFreeSubCategory(vstOrderDetailModel.getFatherCategoryCode())) {
                pay_methods_layout.setVisibility(View.VISIBLE);
                limit_allmethod_layout.setVisibility(View.GONE);
                summib_layout.setVisibility(View.VISIBLE);
            } else {
                if (LimitMethodSize >= payListSize) {
                    //受限的支付方式不少于可用的支付方式时，显示全部受限的提示
                    pay_methods_layout.setVisibility(View.GONE);
                    limit_allmethod_layout.setVisibility(View.VISIBLE);
                    summib_layout.setVisibility(View.GONE);
                } else {
                    pay_methods_layout.setVisibility(View.VISIBLE);
                    limit_allmethod_layout.setVisibility(View.GONE);
                    summib_layout.setVisibility(View.VISIBLE);
                }
            }
        }
        // 是否可以分段支付
        if (vstOrderDetailModel.isCanSplitToPay()) {
            // Split pay adds a gradation row with code 11; tapping it goes through choosePayMethod
            // like any channel.
            pay_gradation_layout.setVisibility(View.VISIBLE);
            PaymentChannelsView paySeparater = new PaymentChannelsView(getActivity(), 0,
                pay_gradation_layout, true);
            pay_gradation_layout.removeAllViews();
            paySeparater.initPayCheckView(mInflaterAll, null, R.drawable.v730_gradation_three, 0,
                new PayMethodClickListener(11, null, 0.0, null),
                null, null);

            // When split pay is the choice its row is ticked and becomes current, with its tip and
            // card area hidden.
            if (payStateFlag == 11) {// 组合支付
                ImageView gradationIv = (ImageView) pay_gradation_layout
                    .findViewById(R.id.payCheck);
                TextView checkTv = (TextView) pay_gradation_layout.findViewById(R.id.btpay_checktv);
                checkTv.setVisibility(View.GONE);
                RelativeLayout bankpayLayout = (RelativeLayout) pay_gradation_layout
                    .findViewById(R.id.paybank_layout);
                bankpayLayout.setVisibility(View.GONE);

                DisplayUtils.setImageResource(gradationIv, R.drawable.comm_pay_choose_ischeck);
                currentImageView = gradationIv;
                currentBankLayout = bankpayLayout;

                mPromotionInfo = null;
            }
        } else {
            pay_gradation_layout.setVisibility(View.GONE);
        }
        // 是否可以分段支付
        if (vstOrderDetailModel.isCanSplitToPay()) {
            // Split-pay orders always keep the list and submit bar. Only the ordinary channel rows
            // are hidden for orders paid elsewhere.
            pay_methods_layout.setVisibility(View.VISIBLE);
            summib_layout.setVisibility(View.VISIBLE);
            limit_allmethod_layout.setVisibility(View.GONE);
            if (AliPayResultUtil.isGoToThirdPay(vstOrderDetailModel)) {
                // 隐藏
                pay_check_layout.setVisibility(View.GONE);
                pay_gradation_layout.findViewById(R.id.line).setVisibility(View.GONE);
            } else {
                pay_check_layout.setVisibility(View.VISIBLE);
            }
        }

        LogUtil.debug("PayToAlsaRiaFragment showNormalPayment()...isRefresh:" + isRefresh
            + ",,isPayToChooseMethod=" + isPayToChooseMethod + ",,currentImageView="
            + currentImageView);
        // A refresh after the balances changed unticks the current row when they already cover the
        // amount.
        if (isRefresh && !isPayToChooseMethod) {
            if (currentImageView != null) {
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
            }
        }
    }


    /**
     * 选中状态、所选支付方式的链接
     */
    private void choosePayMethod(int state, View view, List<RopPromotionInfo> ropPromotionInfo,
        double paidAmount, String paymentCode) {
        // state is the channel code from PayMethodClickListener and view is the tapped row.
        // Nothing changes while the order is cancelled.
        if (orderCancelNoClick()) {
            return;
        }

        // Refused while ticked balances cover everything, because no channel payment would run.
        if (!isPayToChooseMethod) {
            ToastUtil.showToast(
                    getActivity(), "您已选银贝或奖金或存款或权益或小驴白条等且足够支付, 无需选择第三方支付");
        } else {
            ImageView checkIv = (ImageView) view.findViewById(R.id.payCheck);
            TextView checkTv = (TextView) view.findViewById(R.id.btpay_checktv);
            checkTv.setVisibility(View.GONE);
            RelativeLayout bankpayLayout = (RelativeLayout) view.findViewById(R.id.paybank_layout);
            bankpayLayout.setVisibility(View.GONE);
            // An INVISIBLE check marks a row over its ceiling; tapping it only shows the limit
            // toast.
            if (checkIv.getVisibility() == View.VISIBLE) {
                DisplayUtils.hideSoftInput(getActivity());
                // A row other than the current one moves the tick and reprices with its
                // promotions; tapping the current row only redraws its card area.
                if (currentImageView != checkIv
                    && (checkIv.getVisibility() == View.VISIBLE
                    || pay_gradation_layout.getVisibility() == View.VISIBLE
                    || android_pay_layout.getVisibility() == View.VISIBLE)) {
                    payStateFlag = state;
                    LogUtil.debug("PayToAlsaRiaFragment choosePayMethod()...payStateFlag=" + payStateFlag
                        + ",,state=" + state);
                    if (currentImageView != null) {// 默认支付方式,第一次进来currentImageView=null
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                    }
                    DisplayUtils.setImageResource(checkIv, R.drawable.comm_pay_choose_ischeck);
                    currentImageView = checkIv;

                    // The choice is saved for the next visit (read back in defaultValue), except
                    // split pay and ANDROIDPAY, which depend on this order.
                    if (state != 11
                        && state != 24) {// 组合支付和AndroidPay不保存
                        SharedPrefsUtil.putInt(getActivity(), "pay_state", payStateFlag);
                    }

                    // Only one card area shows at a time: the previous row's area is hidden.
                    if (currentBankLayout != null && currentBankLayout != bankpayLayout) {
                        currentBankLayout.setVisibility(View.GONE);
                    }
                    showPayMethodBottomView(state, view, bankpayLayout);
                    standByMoney(ropPromotionInfo, null, false, null, paidAmount, paymentCode);
                } else {
                    showPayMethodBottomView(state, view, bankpayLayout);
                }
            } else {
                ToastUtil.showToast(getActivity(),
                    getResources().getString(R.string.pay_order_limitmoney));
            }
        }
    }


    /**
     * 公共的显示支付方式
     */
    private void publicShowPayment(int showCount, String money, boolean androidPayFlag,
        List<RopOrderMobilePayment> androidPayList) {
        // With androidPayFlag and a list, builds only the ANDROIDPAY row, and only when exactly
        // one such channel exists and its SE type has a known icon. Otherwise it rebuilds the
        // first showCount channel rows.
        if (androidPayList != null && androidPayFlag) {
            if (androidPayList.size() != 1) {
                return;
            }
            RopOrderMobilePayment andPayment = androidPayList.get(0);
            List<RopPromotionInfo> promotionInfoList = andPayment.getPromotionList();
            double amount = andPayment.paidAmount;
            String paymentCode = andPayment.getPaymentCode();
            androidPaySeType = "";
            androidPayUrl = "";
            mPromotionInfoAndroidPay = null;
            // Resetting here means a limited ANDROIDPAY row leaves exactly one entry, which the
            // list mode keeps.
            addLimitMethod.clear();
            androidPaySeType = andPayment.androidPayType;
            int payIcon = OrderPayUtil.getAndroidPayIcon(androidPaySeType);
            if (payIcon != 0) {
                android_pay_layout.setVisibility(View.VISIBLE);
                android_pay_layout.removeAllViews();
                // 上面显示
                androidPayUrl = andPayment.getPaymentUrl();
                initPayCheckLayout(mInflaterAll, andPayment, payIcon, 0,
                    new PayMethodClickListener(24, promotionInfoList,
                        amount, paymentCode),
                    OrderPayUtil.formatMoney(money), true);
            }
        } else {
            // 支付方式URL 支付
            alipay_app_url = "";
            alipay_wap_url = "";
            tenpay_url = "";
            umpay_url = "";
            umpayOtherUrl = "";
            weixin_url = "";
            iccb_wap_url = "";
            bill99PayUrl = "";
            iicbc_wappay_Url = "";
            paymentNameIIcbc = "";
            paymentNameBbc = "";
            paymentNameiccb = "";
            paymentNamebill = "";
            bbc_upomp_Url = "";
            boccredit_Url = "";
            lianlianPayUrl = "";
            ceb_creditUrl = "";
            paymentNameCeb = "";
            paymentNameZBank = "";
            zBank_Url = "";
            btPayTwoUrl = "";
            paymentNameDtPay = "";
            suningSpeedyName = "";
            suningSpeedyUrl = "";
            wxMiNiUrl = "";
            // 优惠金额
            mPromotionInfo = null;
            // The limit list is kept only while the ANDROIDPAY row is showing with its one entry;
            // otherwise the rows below rebuild it from nothing.
            int androidPaySize = addLimitMethod.size();
            LogUtil.debug("PayToAlsaRiaFragment publicShowPayment()...LimitMethodSize:" + androidPaySize);
            if (android_pay_layout.getVisibility() != View.VISIBLE || androidPaySize != 1) {
                addLimitMethod.clear();
            }
            pay_check_layout.removeAllViews();
            // showCount must not exceed the channel list size. A null channel or a code without a
            // case builds no row but still uses its position.
            for (int i = 0; i < showCount; i++) {
                RopOrderMobilePayment mobile = vstOrderDetailModel.getPaymentChannels().get(i);
                if (mobile != null) {
                    List<RopPromotionInfo> promotionInfoList = mobile.getPromotionList();
                    double amount = mobile.paidAmount;
                    String paymentCode = mobile.getPaymentCode();
                    int PaymentResId;
                    // Each case stores the channel's URL, plus its name where the web flow shows
                    // one, and builds the row with the channel code its listener will pass to
                    // choosePayMethod.
                    switch (paymentCode) {
                        case "ALIPAY_APP"://支付宝
                            alipay_app_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_app_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(1,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "WEIXIN_APP"://微信
                            weixin_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_weixin_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(6,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "UPOMP1_5"://银联
                            umpay_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_union_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(4,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ANT_FLOWER"://蚂蚁花呗
                            PaymentResId = R.drawable.comm_flowerchant_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(21,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ANTCREDIT_PAY"://借呗
                            PaymentResId = R.drawable.comm_antcredit_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(26,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ICBC"://工商
                            iicbc_wappay_Url = mobile.getPaymentUrl();
                            paymentNameIIcbc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v730icbc_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(12,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BBC_UPOMP":
                            bbc_upomp_Url = mobile.getPaymentUrl();
                            paymentNameBbc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v763bbc_upomp_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(14,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BOCCREDIT_APP":
                            boccredit_Url = mobile.getPaymentUrl();
                            paymentNameBocc = mobile.getPaymentName();
                            PaymentResId = R.drawable.v771bocc_redit_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(15,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "CEB_CREDIT":
                            ceb_creditUrl = mobile.getPaymentUrl();
                            paymentNameCeb = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7cebcredit_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(18,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BTPAY_TWO":
                            btPayTwoUrl = mobile.getPaymentUrl();
                            paymentNameDtPay = mobile.getPaymentName();
                            PaymentResId = R.drawable.v773btpay_logo;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(16,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BANKTWO":
                            zBank_Url = mobile.getPaymentUrl();
                            paymentNameZBank = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7zbank_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(19,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "Z_BANKBOCCREDIT":
                            PaymentResId = R.drawable.v7zbank_boccredit_icon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(20,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        // 易宝
                        case "YEEPAY":
                            PaymentResId = R.drawable.v7onlinepay_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(13,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "BILL99PAY"://快钱支付
                            // BILL99PAY gets "&mobileGateway=phone" added to its URL.
                            bill99PayUrl = (mobile.getPaymentUrl() + "&mobileGateway=phone");
                            paymentNamebill = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7bill99_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(10,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "ICCB":
                            iccb_wap_url = (mobile.getPaymentUrl());
                            paymentNameiccb = mobile.getPaymentName();
                            PaymentResId = R.drawable.v7iccb_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(9,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "TENPAY_WAP"://腾讯支付
                            tenpay_url = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.v7tencent_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(3,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "UPOMP_OTHER": // 地方行业卡
                            umpayOtherUrl = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_cashcard_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(5,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "SUNINGQUICKPAY"://苏宁闪付
                            suningSpeedyUrl = (mobile.getPaymentUrl());
                            suningSpeedyName = mobile.getPaymentName();
                            PaymentResId = R.drawable.suning_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(23,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        //连连支付
                        case "LIANLIANPAY":
                            lianlianPayUrl = (mobile.getPaymentUrl());
                            PaymentResId = R.drawable.v7lianlian_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(17,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        case "SWIFTPASS":
                            wxMiNiUrl = mobile.getPaymentUrl();
                            PaymentResId = R.drawable.comm_weixin_payicon;
                            initPayCheckLayout(mInflaterAll, mobile, PaymentResId, i,
                                new PayMethodClickListener(25,
                                    promotionInfoList, amount, paymentCode),
                                OrderPayUtil.formatMoney(money), false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

	private void showPayMethodBottomView(int position, View view,RelativeLayout currentLayout) {
		// Only BBC_UPOMP (14) and LIANLIANPAY (17) rows have a card area. It is shown and filled
		// from the saved-card data of the matching provider.
		if (position == 14) {// BBC银行卡
			EditText phoneNum = (EditText) view.findViewById(R.id.paybank_inputedit);
			SwipeLinearLayout moveLayout = (SwipeLinearLayout) view.findViewById(R.id.paybank_sll);
			RelativeLayout hasBind = (RelativeLayout) view.findViewById(R.id.paybank_inputbind);
			TextView bindPhoneTv = (TextView) view.findViewById(R.id.paybank_inputbind_tv);
			TextView changePhone = (TextView) view.findViewById(R.id.paybank_inputbind_replace);
			TextView unbindTv = (TextView) view.findViewById(R.id.paybank_unbundtv);
			currentLayout.setVisibility(View.VISIBLE);
			dealBBCBankCard(moveLayout,phoneNum,hasBind,bindPhoneTv,changePhone,unbindTv);
		} else if (position == 17) {// 连连支付
			EditText phoneNum = (EditText) view.findViewById(R.id.paybank_inputedit);
			SwipeLinearLayout moveLayout = (SwipeLinearLayout) view.findViewById(R.id.paybank_sll);
			RelativeLayout hasBind = (RelativeLayout) view.findViewById(R.id.paybank_inputbind);
			TextView bindPhoneTv = (TextView) view.findViewById(R.id.paybank_inputbind_tv);
			TextView changePhone = (TextView) view.findViewById(R.id.paybank_inputbind_replace);
			TextView unbindTv = (TextView) view.findViewById(R.id.paybank_unbundtv);
			currentLayout.setVisibility(View.VISIBLE);
			dealLianLian(moveLayout,phoneNum,hasBind,bindPhoneTv,changePhone,unbindTv);
		}
		// Every selected row's area becomes current, so the next selection can hide it.
		currentBankLayout = currentLayout;
	}


	/**
	 * 计算扣除已选余额后的待支付金额，并按可用的优惠信息设置支付金额或显示提示
	 */
	private void standByMoney(List<RopPromotionInfo> promoInfos, TextView tvTips, boolean payNode1, String defaultPayMoney, double tradeBTBalance, String payChannelCode) {
		// Works out the amount left for the channel. The lvShells discount is taken off the ought
		// amount only when lvShells is ticked with balance. Then actual pay, each ticked balance,
		// the IOU share and the gift cards are subtracted.
		double myOpenFlicyLoanMoney = iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 ? vstOrderDetailModel.fintechBalanceYuan : 0;
		double hongbaoPayMoney = isChooseBonus ? vstOrderDetailModel.getActBonus() : 0;
		double myOpenBonusMoney = isChooseDeposit ? lastCunKuanMoney : 0;
		double myOpenAmuseMoney = iChooseAmusement ? chooseAmuseShowMoney : 0;
		double myOpenLittleDonkeyIouMoney = iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0 ? chooseLittleDonkeyIouShowMoney : 0;
		double tradeBaseMoney = vstOrderDetailModel.getOughtAmountYuan();
		double bottomPayMoney;
		double startMoney = (iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.discountsYuan > 0) ? ArithmeticUtils.minus(tradeBaseMoney, vstOrderDetailModel.discountsYuan) : tradeBaseMoney;
		// For example ought 100, actual pay 0, bonus 20 ticked, deposit share 30 and nothing else:
		// 100 − 20 − 30 leaves 50.
		bottomPayMoney = ArithmeticUtils.subtractAll(ArithmeticUtils.subtract(startMoney, vstOrderDetailModel.getActualPay()), myOpenFlicyLoanMoney, hongbaoPayMoney, myOpenBonusMoney, myOpenAmuseMoney, myOpenLittleDonkeyIouMoney, mCheckedGiftCardBalance);
		LogUtil.debug(" standByMoney() bottomPayMoney:" + bottomPayMoney);
		// Overpayment by balances is clamped, so the bottom bar never shows a negative amount.
		if (bottomPayMoney < 0) {
			bottomPayMoney = 0;
		}
		if (promoInfos != null && promoInfos.size() > 0 && bottomPayMoney > 0) {
			// Promotions work in cents, so 50.0 becomes 5000.
			long longPayMoney = (long) (bottomPayMoney * 100);
			RopPromotionInfo promotionInfo = OrderPayUtil.findPromotionInfo(bottomPayMoney, promoInfos);
			//拿到可以使用的优惠信息
			if (promotionInfo != null) {
				// payNode1 is true while a row is being built: a matching promotion then writes
				// its tip on that row and leaves the bottom amount alone.
				if (payNode1) {
					if (!TextUtils.isEmpty(promotionInfo.tips)) {
						tvTips.setVisibility(View.VISIBLE);
						tvTips.setTextColor(Color.parseColor("#d30775"));
						tvTips.setText(promotionInfo.tips);
					} else {
						dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
					}
				} else {
					String promotionWay = promotionInfo.promotionMethodCode;
					long youhuiMoney = 0;
					// "amount" takes factor yuan off: factor 5 removes 500 cents, so 50 becomes
					// 45.0. "discount" keeps factor percent: factor 90 removes 5000 × 10 / 100 =
					// 500, also 45.0. Any other method leaves the amount as it is.
					if ("amount".equals(promotionWay)) {
						youhuiMoney = (long) (promotionInfo.factor * 100);
					} else if ("discount".equals(promotionWay)) {
						youhuiMoney = (long) (longPayMoney * (100 - promotionInfo.factor) / 100);
					}
					//处理、设置优惠信息
					double amount = (longPayMoney - youhuiMoney) / (double) 100;
					publicSetOrderPayMoney(PayPriceUtil.formatPrice(amount), "S1");
				}
			} else {//没有可以使用的优惠信息
				// No promotion fits the amount: the plain remainder is shown, and a row being
				// built gets its default tip.
				publicSetOrderPayMoney(PayPriceUtil.formatPrice(bottomPayMoney), "S2");
				if (tvTips != null && payNode1) {
					dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
				}
			}
		} else {
			publicSetOrderPayMoney(PayPriceUtil.formatPrice(bottomPayMoney), "S3");
			if (tvTips != null && payNode1) {
				dealPayChannelShowTv(tradeBTBalance, tvTips, defaultPayMoney, payChannelCode);
			}
		}
	}


	private void dealPayChannelShowTv(double tradeBTBalance, TextView tvTips, String defaultPayMoney, String payChannelCode) {
		// Tip under a channel row. Z_BTPAY_TWO shows the amount it already paid, or the available
		// credit when activated, or the channel's promotion text, or the server tip. Other
		// channels show the promotion text, and an empty tip hides the line.
		tvTips.setVisibility(View.VISIBLE);
		if ("Z_BTPAY_TWO".equals(payChannelCode)) {
			if (tradeBTBalance > 0) {
				dealShowTv(tvTips, "已使用白条支付" +PayPriceUtil.formatDisplayPrice(tradeBTBalance) + "元");
			} else {
				if(vstOrderDetailModel.btpayresponse !=null){
					if(vstOrderDetailModel.btpayresponse.activation){
						// acctCurBal is divided by 100, so 123456 becomes 1234.56 before
						// formatting.
						dealShowTv(tvTips, "可用额度 ¥" + PayPriceUtil.formatDisplayPrice(vstOrderDetailModel.btpayresponse.acctCurBal / 100.0) + "元");
					}else if(!TextUtils.isEmpty(defaultPayMoney)){
						dealShowTv(tvTips,defaultPayMoney);
					}else{
						//不满足条件，显示提示
						dealShowTv(tvTips,vstOrderDetailModel.btpayresponse.tips);
					}
				}else{
					dealShowTv(tvTips,defaultPayMoney);
				}
			}
		} else {
			dealShowTv(tvTips,defaultPayMoney);
		}
	}


	private void dealShowTv(TextView tvTips,String tips) {
		// Empty text hides the tip line instead of leaving a blank row.
		if(!TextUtils.isEmpty(tips)){
			tvTips.setTextColor(Color.parseColor("#d30775"));
			tvTips.setText(tips);
		}else{
			tvTips.setVisibility(View.GONE);
		}

	}



	// 构建单个支付方式条目：布局、限额、优惠文案、图标及选中状态
	private void initPayCheckLayout(LayoutInflater inflater,
			RopOrderMobilePayment payMethod, int icon, int pos,
			View.OnClickListener onclicklistener, String defaultPaidAmount, boolean isAndroidPay) {
		// Builds one channel row. pos is its list position (0 for the ANDROIDPAY row). Besides
		// drawing, it keeps shared state in step: it records over-limit rows in addLimitMethod,
		// drops payStateFlag to -1 when the current choice is limited, makes position 0 the
		// default and ticks the row matching payStateFlag.
		View layout = inflater.inflate(R.layout.orderpay_pay_method_layout,
				null);
		RelativeLayout payLayout = (RelativeLayout) layout
				.findViewById(R.id.payLayout);
		ImageView payIcon = (ImageView) layout.findViewById(R.id.payIcon);
		TextView payTitle = (TextView) layout.findViewById(R.id.payTitle);
		TextView payRecomment = (TextView) layout
				.findViewById(R.id.payRecomment);
		ImageView payCheck = (ImageView) layout.findViewById(R.id.payCheck);
		View line = layout.findViewById(R.id.line);
		TextView payTitleShowTv = (TextView) layout
				.findViewById(R.id.payTitle_showtv);
		RelativeLayout payBankLayout = (RelativeLayout) layout
				.findViewById(R.id.paybank_layout);
		ImageView unionPaySmallLogo = (ImageView)layout.findViewById(R.id.unionSmallIv);
		ImageView unionPayMiddleLogo = (ImageView)layout.findViewById(R.id.unionMiddleIv);
		payBankLayout.setVisibility(View.GONE);
		TextView suningPromotionTv = (TextView) layout.findViewById(R.id.suningPromotion);
		suningPromotionTv.setVisibility(View.GONE);
		
		View middleLayout = layout.findViewById(R.id.androidpay_space);
		TextView mActivityDesc = (TextView) layout.findViewById(R.id.payActiveTv);
		ImageView mActivityIv = (ImageView) layout.findViewById(R.id.payActiveIv);
		
		String paymentCode = payMethod.getPaymentCode();
		
		// Only applies when the channel has a ceiling and an amount was given; parseDouble throws
		// on text that isn't a number. && binds tighter than ||, so the row is limited if the
		// amount is over the ceiling, or if it is Z_BTPAY_TWO already used on this order. An
		// amount of 3000 with ceiling 2000 fades the row and hides its check.
		if(!StringUtils.isEmpty(payMethod.getPayCelling()) && !StringUtils.isEmpty(defaultPaidAmount)){
			if(Double.parseDouble(defaultPaidAmount) > Double.parseDouble(payMethod.getPayCelling()) || ("Z_BTPAY_TWO".equals(paymentCode)) && OrderPayUtil.isBaitiaoPaid(vstOrderDetailModel)){
				addLimitMethod.add(pos);//该支付方式存在限额提示，不加入默认
				payLayout.setAlpha(0.35f);
				payCheck.setVisibility(View.INVISIBLE);
				payTitleShowTv.setVisibility(View.VISIBLE);
				if(("Z_BTPAY_TWO".equals(paymentCode)) && OrderPayUtil.isBaitiaoPaid(vstOrderDetailModel) && payMethod.paidAmount>0){
					payTitleShowTv.setText("已使用白条支付"+ ArithmeticUtils.formatPrice(payMethod.paidAmount /100.0) +"元");
				}else{
					payTitleShowTv.setText("超过最大支持金额，请选择其他支付渠道");
				}
				
			}else{
				// A usable row shows its check and gets its tip from standByMoney, which also
				// writes the bottom amount unless a promotion matched.
				payCheck.setVisibility(View.VISIBLE);//显示
				standByMoney(payMethod.getPromotionList(), payTitleShowTv, true, payMethod.getPromotion(), payMethod.paidAmount, payMethod.getPaymentCode());
			}
		}
		
		DisplayUtils.displayImage(payIcon, icon);
		
		if("SUNINGQUICKPAY".equals(paymentCode)&&!TextUtils.isEmpty(payMethod.suningPromotion)){
			suningPromotionTv.setVisibility(View.VISIBLE);
			suningPromotionTv.setText(payMethod.suningPromotion);
		}
		
		payTitle.setText(payMethod.getPaymentName());
		if (payMethod.isRecommend()) {
			payRecomment.setVisibility(View.VISIBLE);
		} else {
			payRecomment.setVisibility(View.GONE);
		}

		// A limited UPOMP1_5 row is drawn with gray icons at full opacity instead of faded; its
		// recommend badge is faded by itself.
		if (("UPOMP1_5".equals(paymentCode))) {
			if (payTitleShowTv.getVisibility() == View.VISIBLE) {
				unionPaySmallLogo.setVisibility(View.VISIBLE);
				if(payTitleShowTv.getText().toString().contains("超过最大支持金额")){
					payLayout.setAlpha(1f);
					payTitle.setTextColor(Color.parseColor("#CACACA"));
					payTitleShowTv.setTextColor(Color.parseColor("#CACACA"));
					DisplayUtils.displayImage(payIcon, R.drawable.comm_union_payicon_gray);
					DisplayUtils.displayImage(unionPaySmallLogo, R.drawable.comm_union_payicon_small_gray);
					if(payRecomment.getVisibility() == View.VISIBLE){
						payRecomment.setAlpha(0.35f);
					}
				}
				unionPayMiddleLogo.setVisibility(View.GONE);
			}else{
				unionPaySmallLogo.setVisibility(View.GONE);
				unionPayMiddleLogo.setVisibility(View.VISIBLE);
			}
		}else{
			if(("ANDROIDPAY".equals(paymentCode))){
				unionPayMiddleLogo.setVisibility(View.VISIBLE);
			}else{
				unionPayMiddleLogo.setVisibility(View.GONE);
			}
			unionPaySmallLogo.setVisibility(View.GONE);
		}
		
		if (payMethod.haveActiveSign && !TextUtils.isEmpty(payMethod.activityDescription)) {
			mActivityDesc.setVisibility(View.VISIBLE);
			mActivityIv.setVisibility(View.VISIBLE);
			
			// The description link is attached only while the row isn't over its limit.
			if (payTitleShowTv.getVisibility()!=View.VISIBLE || !payTitleShowTv.getText().toString().contains("超过最大支持金额")) {
				mActivityIv.setOnClickListener(new PayDescClickListener(payMethod.activityDescription));
			}
		} else {
			mActivityDesc.setVisibility(View.GONE);
			mActivityIv.setVisibility(View.GONE);
		}
		
		Boolean isShowLine = true;
		// Every row but the last gets a divider.
		if (pos >= vstOrderDetailModel.getPaymentChannels().size() - 1) {
			isShowLine = false;
		} else {
			isShowLine = true;
		}
		if (isShowLine) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		
		// The ANDROIDPAY row gets a spacer below it in place of the divider.
		if(isAndroidPay && pos==0 && ("ANDROIDPAY".equals(paymentCode))){
			middleLayout.setVisibility(View.VISIBLE);
			if(line.getVisibility() == View.VISIBLE){
				line.setVisibility(View.GONE);
			}
		}else{
			middleLayout.setVisibility(View.GONE);
		}
		
		// Each usable row with a known code overwrites currentBankLayout, so the last one built
		// wins unless a later tick replaces it. A limited row whose code equals payStateFlag
		// resets payStateFlag and defaultPayState to -1, and showNormalPayment then falls back to
		// another row.
		if (isAndroidPay) {
			if (("ANDROIDPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 24) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}
			
		}else{
			if (("ALIPAY_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 1) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("ALIPAY_WAP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 2) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("TENPAY_WAP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 3) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("UPOMP1_5".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 4) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("UPOMP_OTHER".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 5) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("WEIXIN_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 6) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("SWIFTPASS".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 25) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("ICCB".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 9) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			} else if (("BILL99PAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 10) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ICBC".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 12) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("YEEPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 13) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("BBC_UPOMP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 14) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("BOCCREDIT_APP".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 15) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BTPAY_TWO".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 16) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("LIANLIANPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 17) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("CEB_CREDIT".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 18) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BANKTWO".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 19) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("Z_BANKBOCCREDIT".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 20) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ANT_FLOWER".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 21) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("SUNINGQUICKPAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 23) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}else if (("ANTCREDIT_PAY".equals(paymentCode))) {
				if (payCheck.getVisibility()==View.INVISIBLE && payStateFlag == 26) {
					payStateFlag=-1;
					defaultPayState = -1;
				}
				if (payCheck.getVisibility()==View.VISIBLE) {
					currentBankLayout = payBankLayout;
				}
			}
		}

		
		// 以默认的第一个的为准
		if (pos == 0) {//第一个
			if (isAndroidPay) {
				if (("ANDROIDPAY".equals(paymentCode))) {
					mPromotionInfoAndroidPay = payMethod.getPromotionList();
				}
			}else{
				// Position 0 of the list becomes the default: its check, card area, code and
				// promotions. This assignment comes after the reset above, so the first row's code
				// always ends up in subscript0PayStateFlag.
				defaultCheck = payCheck;
				currentBankLayout = payBankLayout;
				if (("ALIPAY_APP".equals(paymentCode))) {
					defaultPayState = 1;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("ALIPAY_WAP".equals(paymentCode))) {
					defaultPayState = 2;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("TENPAY_WAP".equals(paymentCode))) {
					defaultPayState = 3;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("UPOMP1_5".equals(paymentCode))) {
					defaultPayState = 4;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("UPOMP_OTHER".equals(paymentCode))) {
					defaultPayState = 5;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("WEIXIN_APP".equals(paymentCode))) {
					defaultPayState = 6;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("SWIFTPASS".equals(paymentCode))) {
					defaultPayState = 25;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("ICCB".equals(paymentCode))) {
					defaultPayState = 9;
					mPromotionInfo = payMethod.getPromotionList();
				} else if (("BILL99PAY".equals(paymentCode))) {
					defaultPayState = 10;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ICBC".equals(paymentCode))) {
					defaultPayState = 12;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("YEEPAY".equals(paymentCode))) {
					defaultPayState = 13;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("BBC_UPOMP".equals(paymentCode))) {
					defaultPayState = 14;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("BOCCREDIT_APP".equals(paymentCode))) {
					defaultPayState = 15;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BTPAY_TWO".equals(paymentCode))) {
					defaultPayState = 16;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("LIANLIANPAY".equals(paymentCode))) {
					defaultPayState = 17;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("CEB_CREDIT".equals(paymentCode))) {
					defaultPayState = 18;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BANKTWO".equals(paymentCode))) {
					defaultPayState = 19;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("Z_BANKBOCCREDIT".equals(paymentCode))) {
					defaultPayState = 20;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ANT_FLOWER".equals(paymentCode))) {
					defaultPayState = 21;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("SUNINGQUICKPAY".equals(paymentCode))) {
					defaultPayState = 23;
					mPromotionInfo = payMethod.getPromotionList();
				}else if (("ANTCREDIT_PAY".equals(paymentCode))) {
					defaultPayState = 26;
					mPromotionInfo = payMethod.getPromotionList();
				}
				
				subscript0PayStateFlag = defaultPayState;//记录下标为0的支付方式
			}
		}
		
		if (isAndroidPay) {
			if (payStateFlag == 24 && ("ANDROIDPAY".equals(paymentCode))) {
				// The row matching payStateFlag is ticked and becomes current, and its promotions
				// are used for pricing. Every other row gets the empty check, or the gray one for
				// a Z_BTPAY_TWO row that already paid.
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfoAndroidPay = payMethod.getPromotionList();
			}else{
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
			}
		}else{
			if (payStateFlag == 1 && ("ALIPAY_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 2
					&& ("ALIPAY_WAP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 3
					&& ("TENPAY_WAP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 4 && ("UPOMP1_5".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 5
					&& ("UPOMP_OTHER".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 6
					&& ("WEIXIN_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 25 && ("SWIFTPASS".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 9 && ("ICCB".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 10 && ("BILL99PAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 12 && ("ICBC".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 13 && ("YEEPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 14 && ("BBC_UPOMP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 15 && ("BOCCREDIT_APP".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 16 && ("Z_BTPAY_TWO".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 17 && ("LIANLIANPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 18 && ("CEB_CREDIT".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 19 && ("Z_BANKTWO".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 20 && ("Z_BANKBOCCREDIT".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else if (payStateFlag == 21 && ("ANT_FLOWER".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			}else if (payStateFlag == 23 && ("SUNINGQUICKPAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			}else if (payStateFlag == 26 && ("ANTCREDIT_PAY".equals(paymentCode))) {
				DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_ischeck);
				currentImageView = payCheck;
				currentBankLayout = payBankLayout;
				mPromotionInfo = payMethod.getPromotionList();
			} else{
				if("Z_BTPAY_TWO".equals(payMethod.getPaymentCode())){
					if(payMethod.paidAmount>0){
						DisplayUtils.displayImage(payCheck,R.drawable.pay_choose_nocheck_gray);
					}else{
						DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
					}
				}else{
					DisplayUtils.displayImage(payCheck,R.drawable.comm_pay_choose_nocheck);
				}
				
			}
		}
		
		if (onclicklistener != null) {
			// The ANDROIDPAY row goes into its own container above the list.
			layout.setOnClickListener(onclicklistener);
		}
		if (isAndroidPay) {
			android_pay_layout.addView(layout);
		}else{
			pay_check_layout.addView(layout);
		}
	}


	/**
	 * helper: 设置连连卡信息
	 */
	private void dealLianLian(final SwipeLinearLayout llCardLayout, final EditText inputCard, final RelativeLayout viewAll, final TextView bankName, final TextView replace, final TextView hideBankCard) {
		// With a saved agreement card and no earlier "replace" tap (ISREPLACECLICK_LIAN not
		// "YES"), the area shows bank name and card type ("2" 储蓄卡, "3" 信用卡), a swipe-revealed
		// replace action and an unbind action. Otherwise it shows the input, prefilled with the
		// last card that passed cardBinQuery, and opens the keyboard.
		inputCard.clearFocus();
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0 && !"YES".equals(isReplaceclick_Lian)) {
			List<RopLianLianAgreeCard> agreeCards = lianLianDetail.agreeCards;
			inputCard.setVisibility(View.GONE);
			llCardLayout.setVisibility(View.VISIBLE);
			viewAll.setVisibility(View.VISIBLE);
			int size = agreeCards.size();
			for (int i = 0; i < size; i++) {
				RopLianLianAgreeCard agreeCard = agreeCards.get(0);
				if (agreeCard != null) {
					String cardTypeName = "";
					if ("2".equals(agreeCard.cardType)) {
						cardTypeName = "储蓄卡";
					} else if ("3".equals(agreeCard.cardType)) {
						cardTypeName = "信用卡";
					}
					if (!TextUtils.isEmpty(cardTypeName)) {
						DisplayUtils.setText(bankName, agreeCard.bankName + " | " + cardTypeName);
					} else {
						bankName.setText(agreeCard.bankName);
					}
				}
			}
			replace.setOnClickListener(new BankCardReplaceListener(inputCard, viewAll, llCardLayout, 1));
			// Swiping the saved card hides or shows the replace text.
			llCardLayout.setOnSwipeListener(new SwipeVisibilityListener(replace));
			llCardLayout.scrollTo(0, 0);
			hideBankCard.setVisibility(View.VISIBLE);
			hideBankCard.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					lianCardUnBind(inputCard, llCardLayout, viewAll);
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		} else {
			inputCard.setVisibility(View.VISIBLE);
			llCardLayout.setVisibility(View.GONE);
			viewAll.setVisibility(View.GONE);
			hideBankCard.setVisibility(View.GONE);
			String lastInputBank = SharedPrefsUtil.getString(getActivity(), "SAVELIANLIANINPUTCARD");
			if (!TextUtils.isEmpty(lastInputBank)) {
				inputCard.setText(lastInputBank);
				inputCard.setSelection(lastInputBank.length());
			} else {
				OrderPayUtil.clearInput(inputCard);
			}
			OrderPayUtil.showKeyboard(getActivity(), inputCard);
		}
		// The watcher keeps lianlianInputBankCard in step with the input and empties the saved
		// number when the input is cleared.
		inputCard.addTextChangedListener(new BankCardTextWatcher(inputCard, 1));
	}


	/**
	 * 设置网银信息
	 */
	private void dealBBCBankCard(final SwipeLinearLayout llCardLayout, final EditText inputCard, final RelativeLayout viewAll, final TextView bankName,
			final TextView replace,
			final TextView hideBankCard) {
		// Same idea for BBC_UPOMP: a saved card shows 尾号 with the masked number and a replace
		// action; otherwise the input shows, prefilled from SAVEBBCINPUTCARD. There is no unbind
		// here, and swiping is turned off.
		inputCard.clearFocus();
		RopOrdBankCard bbcBankCardInfo = vstOrderDetailModel.ropOrdBankCard;
		String isReplaceclick = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
		if (bbcBankCardInfo != null && bbcBankCardInfo.hasCard && !"YES".equals(isReplaceclick)) {
			inputCard.setVisibility(View.GONE);
			llCardLayout.setVisibility(View.VISIBLE);
			viewAll.setVisibility(View.VISIBLE);
			hideBankCard.setVisibility(View.GONE);
			bankName.setText("尾号" + OrderPayUtil.maskCardNo(bbcBankCardInfo.cardNo));
			replace.setOnClickListener(new BankCardReplaceListener(inputCard, viewAll, llCardLayout, 0));
		} else {
			inputCard.setVisibility(View.VISIBLE);
			llCardLayout.setVisibility(View.GONE);
			viewAll.setVisibility(View.GONE);
			hideBankCard.setVisibility(View.GONE);
			String lastInputBank = SharedPrefsUtil.getString(getActivity(), "SAVEBBCINPUTCARD");
			if (!TextUtils.isEmpty(lastInputBank)) {
				inputCard.setText(lastInputBank);
				inputCard.setSelection(lastInputBank.length());
			}
			OrderPayUtil.showKeyboard(getActivity(), inputCard);
		}
		inputCard.addTextChangedListener(new BankCardTextWatcher(inputCard, 0));
		llCardLayout.setOnSwipeListener(null);
	}


	/**
	 * 卡bin查询
	 */
	private void cardBinQuery(final String inputCardStr) {
		// Checks a typed LIANLIANPAY card before paying. code 1 with retCode "0000" starts
		// lianLianPay and stores the number for the next prefill. Any other answer, or a network
		// failure, shows the same card error.
		ApiCallback post = new ApiCallback(false) {
			@Override
			public void onSuccess(String content) {
				dialogDismiss();
				BankCardBinQuery bindQueryinfo = JsonUtil
						.fromJson(content, BankCardBinQuery.class);
				if (bindQueryinfo != null && bindQueryinfo.getData() != null && bindQueryinfo.getCode() == 1 && "0000".equals(bindQueryinfo.getData().retCode)) {
					lianLianPay();
					SharedPrefsUtil.putString(getActivity(), "SAVELIANLIANINPUTCARD", inputCardStr);
				} else {
					MessageUtil.showMessage(getActivity(), "卡号输入有误或暂不支持该卡");
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable e) {
				dialogDismiss();
				MessageUtil.showMessage(getActivity(), "卡号输入有误或暂不支持该卡");
			}
		};
		dialogShow();
		HttpRequestParams params = new HttpRequestParams();
		params.put("cardNo", inputCardStr);
		ApiProvider.request(getActivity(), OrderPayUrlEnum.LIANLIAN_CARDBIN_QUERY, params, post);
	}


	/**
	 * 解绑
	 */
	private void lianCardUnBind(final EditText inputCard, final SwipeLinearLayout cardLayout, final RelativeLayout viewAll) {
		// Unbinds the saved agreement card. On success the area switches to manual input and the
		// order reloads with the loading dialog, so the card data is current.
		ApiCallback post = new ApiCallback(false) {
			@Override
			public void onSuccess(String content) {
				dialogDismiss();
				BankCardBinQuery bindQueryinfo = JsonUtil.fromJson(content, BankCardBinQuery.class);
				if (bindQueryinfo != null && bindQueryinfo.getData() != null && bindQueryinfo.getCode() == 1 && "0000".equals(bindQueryinfo.getData().retCode)) {
					inputCard.setVisibility(View.VISIBLE);
					cardLayout.setVisibility(View.GONE);
					viewAll.setVisibility(View.GONE);
					OrderPayUtil.clearInput(inputCard);
					MessageUtil.showMessage(getActivity(), "银行卡解绑成功");
					requestOrderDetail(1);
				} else {
					MessageUtil.showMessage(getActivity(), "银行卡解绑失败");
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable e) {
				dialogDismiss();
				MessageUtil.showMessage(getActivity(), "银行卡解绑失败");
			}
		};
		dialogShow();
		String no_agree = "";
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0 && !"YES".equals(isReplaceclick_Lian)) {
			RopLianLianAgreeCard agreeCard = lianLianDetail.agreeCards.get(0);
			no_agree = agreeCard.agreeNo;
		}
		// The string signed is the client id, then the agreement number (empty when no saved card
		// applies), then a fixed suffix. Only noAgree and the signature are sent. If Md5Utils
		// throws, the request still goes out with an empty sign.
		String transaction_id = ClientInfoUtil.getClientId(getActivity()) + no_agree + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String signValue = "";
		try {
			signValue = Md5Utils.sign(transaction_id);
		} catch (Exception e) {
		}
		HttpRequestParams params = new HttpRequestParams();
		params.put("noAgree", no_agree);
		params.put("sign", signValue);
		ApiProvider.post(getActivity(), OrderPayUrlEnum.LIANLIAN_CARD_UNBIND, params, post);
	}


	/**
	 * 连连支付调用
	 */
	private void lianLianPay() {
		// Route 3 is answered in paymentUrlResponse, then passes through aliPayResponse(…, 1) to
		// requestFinishedLianLian.
		if (StringUtils.isEmpty(lianlianPayUrl)) {
			return;
		}
		getPaymentUrl(lianlianPayUrl, 3);
	}


	/**
	 * 补全连连支付参数后调起支付
	 */
	private void requestFinishedLianLian(String url) {
		// url is the pay JSON from the server. An empty answer only closes the loading dialog.
		if (StringUtils.isEmpty(url)) {
			dialogDismiss();
			return;
		}
		final RopLianLianPay lianLianDetail = vstOrderDetailModel.ropLianLianPay;
		String isReplaceclick_Lian = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK_LIAN");
		// no_agree is added for a saved card, or card_no for a typed one, each only when the key
		// is missing or null, so server values win.
		if (lianLianDetail != null && lianLianDetail.retHasCard && lianLianDetail.agreeCards != null && lianLianDetail.agreeCards.size() > 0
				&& !"YES".equals(isReplaceclick_Lian)) {
			RopLianLianAgreeCard agreeCard = lianLianDetail.agreeCards.get(0);
			JSONObject objects = OrderPayUtil.toJsonObject(url);
			try {
				if (objects.isNull("no_agree")) {
					objects.put("no_agree", agreeCard.agreeNo);
					// Both sides of the test serialize the object; a JSONObject goes through the
					// instrumented toString.
					url = !(objects instanceof JSONObject) ? objects.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) objects);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else {
			if (!TextUtils.isEmpty(lianlianInputBankCard)) {
				JSONObject objects;
				objects = OrderPayUtil.toJsonObject(url);
				try {
					if (objects.isNull("card_no")) {
						objects.put("card_no", lianlianInputBankCard);
						url = !(objects instanceof JSONObject) ? objects.toString() : NBSJSONObjectInstrumentation.toString((JSONObject) objects);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		LianLianMobileSecurePay payInstance = new LianLianMobileSecurePay();
		// The result comes back to the handler as what 1 and is handled in handlerMsgBank.
		payInstance.payTravle(url, handler, 1, getActivity(), false);
		dialogDismiss();
	}


	/**
	 * 显示网银输入验证码
	 */
	private void showBankDialog(final String payType, final String orderId, final String mobile, final String pay_amount_no_lv, final String isSafePay,
			final String orderobjectId, final String banCode) {
		// By position, wapPaymentGoOn passes: verify-code URL, pay URL, phone, card number, holder
		// name, expiry date, phone. The send button passes the first, then card, name, expiry and
		// phone to getPayMessage; confirm passes the pay URL, code, card, name and expiry to
		// payBankOrder.
		codedialog = new CodeDialog(this.getActivity(), "已经向手机" + OrderPayUtil.formatMobile(mobile) + "发送验证码");
		// The code input takes at most 8 characters.
		codedialog.getCodeInput().setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
		codedialog.getCodeInput().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		codedialog.getSendButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Each send fetches a new invoice and serial number and restarts the 60 s resend
				// countdown.
				getPayMessage(payType, pay_amount_no_lv, isSafePay, orderobjectId, banCode);
				new CodeCountDownTimer(60 * 1000, 1000).start();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		codedialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (codedialog != null) {
					codedialog.dismiss();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		codedialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// An empty code is rejected with a message; otherwise payment starts and the
				// dialog closes.
				String code = codedialog.getCodeInput().getText().toString().trim();
				if (StringUtils.isEmpty(code)) {
					MessageUtil.showMessage(getActivity(), "请输入验证码");
				} else {
					payBankOrder(orderId, code, pay_amount_no_lv, isSafePay, orderobjectId);
					if (codedialog != null) {
						codedialog.dismiss();
					}
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		codedialog.show();

	}


    /**
     * 银行卡支付信息查询
     */
    private void getPayMessage(String bbcUrlMsg, String cardNo, String name, String young, String phone) {
        // Asks for an SMS code for a saved BBC card and keeps invioceNo and serialNumber from a
        // successful answer for payBankOrder. Failures are ignored. orderId is added except for
        // special categories.
        ApiCallback netListener = new ApiCallback(false) {
            @Override
            public void onSuccess(String json) {
                BBCBankMessageBean mBean = JsonUtil.parse(json, BBCBankMessageBean.class);
                if (mBean != null) {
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
        if (!PayCategoryUtils.isSpecialCategory(vstOrderDetailModel.getFatherCategoryCode())) {
            params.addParam("orderId", vstOrderId);
        }

        ApiProvider.requestUrl(getActivity(), bbcUrlMsg, params, netListener);
    }


    /**
     * 银行卡实际支付
     */
    private void payBankOrder(String bbcUrl, String code, String cardNo, String name, String young) {
        // Pays with the entered code, sending preStepoper DX02, the stored invoice and serial
        // number and the user id. Success finishes the order. Failure shows the server message,
        // then the data message, then a generic retry text.
        ApiCallback netListener = new ApiCallback(false) {
            @Override
            public void onSuccess(final String json) {
                dialogDismiss();
                BBCBankMessageBean mBean = JsonUtil.parse(json, BBCBankMessageBean.class);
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

        // The stored tokens are sent only when a refresh token exists. The signed pay string comes
        // back in aliPayPaymentUrlResponse.
        if (TextUtils.isEmpty(alipay_app_url)) {
            return;
        }

        String alipay_app_url = this.alipay_app_url;
        String accessToken = SharedPrefsUtil.getString(getActivity(), "alipayAccessToken");
        String refreshToken = SharedPrefsUtil.getString(getActivity(), "alipayRefreshToken");
        HttpRequestParams params = new HttpRequestParams();
        if (!StringUtils.isEmpty(refreshToken)) {
            params.addParam("alipayAccessToken", accessToken);
            params.addParam("refreshToken", refreshToken);
        }
        dialogShow();
        mOrderPayPresenter.requestAppPay(getActivity(), alipay_app_url, params);
    }


    /**
     * url is the pay string. PayTask.pay blocks, so it runs on its own thread and posts the result
     * as what 10. hasRaisedToPay is cleared because that result handler reloads the order itself.
     */
    private void requestFinishAppPay(String url) {

        if (StringUtils.isEmpty(url)) {
            dialogDismiss();
            return;
        }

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

        // When no app with that package is installed, WebViewPayHelper.onStartExternalPay is
        // called.
        if (!AppUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            WebViewPayHelper.onStartExternalPay(getActivity());
        }
        dialogDismiss();
    }


    /**
     * 银联支付
     */
    private void toUnionPay(int payMethod) {

        // 4 uses the UPOMP1_5 URL and 5 the UPOMP_OTHER URL. The trade number comes back in
        // unionResponse with route 0.
        String payUrl = ""; // 支付URL
        if (payMethod == 4) {
            payUrl = umpay_url;
        } else if (payMethod == 5) {
            payUrl = umpayOtherUrl;
        }
        if (TextUtils.isEmpty(payUrl)) {
            return;
        }

        getPaymentUrl(payUrl, 0);

    }


    /**
     * 银联支付
     *
     * @param url
     */
    protected void requestFinishUnionPay(String url, int androisPayBta) {

        // hasUnionPay is set before launching so onActivityResult request 10 accepts the result.
        // Route 0 starts the plugin; any other route starts the SE variant with androidPaySeType.
        try {
            hasUnionPay = true;
            if (androisPayBta == 0) {//银联支付
                UPPayAssistEx.startPay(getActivity(), null, null, url, "00");
            } else {//Android Pay, Apple Pay等
                String seType = androidPaySeType;
                UPPayAssistEx.startSEPay(getActivity(), null, null, url, "00", seType);
            }
            // A missing native library, a failing initializer, a missing class or any other
            // exception all end in the same plugin tip.
            WebViewPayHelper.onStartExternalPay(getActivity());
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

        // MiniProgramPayUtils.payByMiniProgram may take over the payment; if it returns true
        // nothing else happens here.
        if (MiniProgramPayUtils.payByMiniProgram(this.getActivity(), payStateFlag)) {
            return;// 如果使用小程序去支付, 直接返回
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Route 2 is WEIXIN_APP through basePay route 0; route 4 is SWIFTPASS through the URL
        // request.
        if (androisPayBta == 2) {
            basePayPresenter(0);
        } else {
            getPaymentUrl(url, androisPayBta);
        }
    }


    public void backHotelDialog() {
        // A payable order asks for confirmation before leaving; any other order closes the screen
        // at once.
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
        // Draws the balance rows in dependency order: lvShells, bonus, deposit (only after a cash
        // payment, since otherwise the password callback draws it), amusement, IOU. Each writes
        // the bottom amount, so the last one drawn wins.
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
        // Only for orders with gift cards enabled. The row shows the amount used so far (earlier
        // payments plus this choice), or the notice when nothing is used.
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

        // The bottom bar gets the remainder after the IOU share too; mType 4 also sets
        // isPayToChooseMethod from it.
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

        // With isAmountPayed false, returns ought − actual pay − ticked bonus, deposit and
        // amusement shares − the IOU share if asked − gift cards. With true, returns actual pay +
        // lvShells (if ticked with balance) + bonus, deposit, amusement and gift cards, never IOU.
        // Ought 100, actual 10, bonus 20 and cards 15 give 55 due and 45 covered.
        double orderWaitPayMoney = ArithmeticUtils.sub(vstOrderDetailModel.  getOughtAmountYuan(),vstOrderDetailModel.  getActualPay()); // 待付
        double orderPayedMoney = 0;// 已付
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
        // Gift-card money already paid on the order plus the cards chosen now.
        double giftCardAmount = ArithmeticUtils.add(vstOrderDetailModel.giftCardAmount, mCheckedGiftCardBalance);
        return giftCardAmount;
    }



    /**
     * 银贝: 已抵扣
     * 只要抵扣金额大于0即提示用户
     */
    private boolean lvShellsPayed(String text) {
        // Guard used by the other rows: an lvShells deduction already on the order blocks them,
        // with text naming the tapped row.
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
        // Same text when lvShells is only ticked. Callers untick it and carry on.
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
        // A cancelled order blocks every row and channel tap, with a toast.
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
        // Toggles lvShells and unticks the rows it excludes, redrawing each one as it goes, then
        // IOU, gift cards and the channel list. checkDiscountConflict runs while the other ticks
        // are still set, so it sees what is about to be dropped.
        iChooseLvShells = !iChooseLvShells;
        initLvShells(true);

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

        refreshPaymentMethodLayout();
    }


    /**
     * 优惠绑定手机号
     */
    private boolean mobileBind() {
        // When the model needs mobile verification, opens the binding page and returns true so the
        // caller stops. onResume handles the outcome when the user comes back.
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

        // Guards first: cancelled, lvShells already deducted, then lvShells ticked (it is unticked
        // and IOU refreshed).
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
        // Nothing left to pay and no cards chosen: the card list isn't opened.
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
        // Cards already chosen are left out of the remainder, so they are added back: remainder 30
        // with 20 chosen sends 50 as the amount the cards may cover.
        double hlPaymentUsedAmount = surplusWaitPayAmount + mCheckedGiftCardBalance;
        intent.putExtra("WAIT_PAY_AMOUNT", mCheckedGiftCardBalance > 0 ? hlPaymentUsedAmount : surplusWaitPayAmount);
        intent.putExtra("TEMP_BALANCE", tempBalance); // 礼品卡临时金额(最后一张仅使用部分余额用)
        intent.putStringArrayListExtra("GIFT_CARD_NUMBERS", mCardNumbers);// 上次已选择的礼品卡序列
        intent.putExtra("CARDLIST_QUERY_TYPE", vstOrderDetailModel.getFatherCategoryCode());
        intent.putExtra("CARDLIST_SUBCOMPANY_CODE", vstOrderDetailModel.subCompanyCode);// 子公司编码
        intent.putExtra("CARDLIST_ORDERID", vstOrderDetailModel.getOrderId());// 订单ID


        // The answer comes back as request 296 with result 272 and goes to onUsedGiftCard.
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

        // Clears the choice unless this is a render (isResume) and onUsedGiftCard set
        // giftCardRefresh. Every balance toggle and payment result clears it, because the cards
        // were sized against the old remainder.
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
        // Rebuilds only when some channel section is showing; showNormalPayment(true) may untick
        // the current row.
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
        // lvShells can't be combined with bonus, deposit, amusement or gift-card money already
        // paid on the order; any of them makes lvShells unavailable.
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

        // By position the caller passes the remainder, the lvShells amount paid and the lvShells
        // total. The exclusive rows are unticked and the deducted amount shown.
        String hyconPayedMoneySt = ArithmeticUtils.formatAmount(hyconPayedMoneyYuan);

        DisplayUtils.setText(lvShellsMoney, "¥" + hyconPayedMoneySt + "(已抵扣)");
        DisplayUtils.setText(lvShellsNotice, "总余额¥" + ArithmeticUtils.formatAmount(fintechBalanceYuan) + "当前订单已抵扣¥" + hyconPayedMoneySt);

        // 应付金额
        setBottomOrderPayMoney(surplusWaitPayAmount, 0);

        // mType 0 keeps this amount from being replaced; with nothing left the channel can't be
        // chosen.
        if (surplusWaitPayAmount <= 0) {
            isPayToChooseMethod = false;
        }
    }



    /**
     * shellsSelect is true from a tap. The row is locked when lvShells is unavailable or already
     * paid, and otherwise ticked or not.
     */
    private void initLvShells(boolean shellsSelect) {
        if ("".equals(vstOrderDetailModel.fintechIsShow)) {
            lvShellsLayout.setVisibility(View.VISIBLE);
            double shellsPrice = ArithmeticUtils.subtract(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay());
            double payedLvShellsMoney = vstOrderDetailModel.fintechPayedMoneyYuan;
            double allMoney=vstOrderDetailModel.fintechMoneyYuan;
            double balanceMoney = vstOrderDetailModel.fintechBalanceYuan;
            // shellsPrice is the remainder before lvShells (ought minus actual pay).
            LogUtil.debug("initLvShells() ,,shellsSelect:" + shellsSelect + ",,shellsPrice:" + shellsPrice+",,allMoney:"+allMoney + ",,balanceMoney=" + balanceMoney);
            DisplayUtils.setText(lvShellsNotice, "" + ArithmeticUtils.format(allMoney) + ", 不能与奖金/存款/权益/礼品卡同时使用");

            if ("".equals(vstOrderDetailModel.fintechIsAvailable) || lvShellsUnavailable()) {

                iChooseLvShells = false;

                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    lvShellsPayed(shellsPrice, payedLvShellsMoney,allMoney);
                } else {
                    lvShellsCheck.setVisibility(View.GONE);
                    DisplayUtils.setText(lvShellsMoney, "本单不可使用银贝抵扣");
                    setBottomOrderPayMoney(shellsPrice,0);
                }

                lvShellsLayout.setAlpha(0.35f);

            } else {

                // An earlier deduction always wins over a tick.
                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    iChooseLvShells = false;
                    lvShellsPayed(shellsPrice, payedLvShellsMoney,allMoney);
                } else {

                    double showPayMoney;
                    if (iChooseLvShells) {

                        DisplayUtils.setImageResource(lvShellsCheck, R.drawable.comm_rectangle_checked);

                        // Ticked with a discount: ought − discount − actual pay − balance, so 100
                        // − 10 − 0 − 30 = 60. Without a discount: remainder − balance.
                        if (vstOrderDetailModel.discountsYuan > 0) {
                            // 当前使用优惠券。
                            showPayMoney = ArithmeticUtils.minus(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.discountsYuan);
                            showPayMoney = ArithmeticUtils.subtract(showPayMoney, vstOrderDetailModel.getActualPay());
                            showPayMoney = ArithmeticUtils.subtract(showPayMoney, balanceMoney);
                        } else {
                            showPayMoney = ArithmeticUtils.subtract(shellsPrice, balanceMoney);
                        }

                        // On render, not from a tap, a ticked lvShells also clears bonus, deposit
                        // and amusement; a tap clears them in lvShellsChoiceClick.
                        if (!shellsSelect) {
                            isChooseBonus = false;
                            isChooseDeposit = false;
                            iChooseAmusement = false;
                        }

                    } else {

                        DisplayUtils.setImageResource(lvShellsCheck, R.drawable.comm_rectangle_unchecked);
                        showPayMoney = shellsPrice;
                    }

                    DisplayUtils.setText(lvShellsMoney, ("" + ArithmeticUtils.format(balanceMoney) + ""));


                    // The channel tick follows shellsPrice, the remainder before lvShells.
                    if (currentImageView != null && shellsPrice > 0) {
                        isPayToChooseMethod = true;
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                    } else if (currentImageView != null && shellsPrice <= 0) {
                        isPayToChooseMethod = false;
                        DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                    }

                    // Stored so setBottomOrderPayMoney can put this amount back while lvShells is
                    // the only tick.
                    chooseLvShellsBottomPayMoney = showPayMoney;
                    setBottomOrderPayMoney(showPayMoney,0);
                }
            }
        } else {
            iChooseLvShells = false;
            lvShellsLayout.setVisibility(View.GONE);
        }

    }


    /**
     * fromInit false also redraws deposit and amusement afterwards, because both are sized from
     * what bonus leaves over.
     */
    private void initBonus(boolean fromInit) {

        double waitPayAmout = ArithmeticUtils.subtract(vstOrderDetailModel.getOughtAmountYuan() , vstOrderDetailModel.getActualPay());
        double bonusBalance = vstOrderDetailModel.bonusBalance;
        double actBonus = vstOrderDetailModel.getActBonus(); //光取当前使用的赠送金
        double product_actBonus = vstOrderDetailModel.getBonus();//全部可用的赠送金
        double BonusYuan = vstOrderDetailModel.getBonusPaidAmount();
        LogUtil.debug("initBonus() ,,price:" + waitPayAmout + ",,bonusBalance:" + bonusBalance + ",,actBonus:" + actBonus +
                ",,bonus:" + product_actBonus + ",,bonusPaidAmount:" + BonusYuan);

        // The row shows when there is a balance and a usable amount, or when bonus was already
        // paid.
        if ((bonusBalance > 0||BonusYuan>0) && (actBonus > 0||BonusYuan>0)) {

            bonus_layout.setVisibility(View.VISIBLE);
            bonus_check.setVisibility(View.VISIBLE);

            // Already paid: shown ticked and fixed, and no new bonus is taken.
            if (BonusYuan > 0) {
                isChooseBonus = false;
                bonus_check.setImageBitmap(OrderPayUtil.getDrawableBitmap(R.drawable.comm_rectangle_checked,bonus_check));
                String name =   ArithmeticUtils.format(BonusYuan);
                DisplayUtils.setText(bonus_money, ("" + name + ""));
                DisplayUtils.setText(bonus_notice, ("" + ArithmeticUtils.format(bonusBalance) + ", 当前订单已抵扣¥" + name));

                setBottomOrderPayMoney(waitPayAmout,1);
                return;
            }else if(vstOrderDetailModel.isCashAccountValid()) {
                isChooseBonus = false;
                bonus_layout.setVisibility(View.GONE);

                setBottomOrderPayMoney(waitPayAmout,1);

                return;
            }

            StringBuilder tipBuild = new StringBuilder();//使用赠送金说明
            tipBuild.append("" + ArithmeticUtils.format(bonusBalance));
            double price;

            // Ticked: remainder minus actBonus, rounded to 2 places, so 100 and 20 give 80.
            if (isChooseBonus) {
                price = ArithmeticUtils.sub(waitPayAmout,actBonus);
                price = ArithmeticUtils.round(price,2);
                DisplayUtils.setImageResource(bonus_check, R.drawable.comm_rectangle_checked);

                // When the balance covers the product's usable bonus, the notice shows the amount
                // used; otherwise it shows the product's usable amount followed by the amount
                // used.
                if(bonusBalance >= product_actBonus) {
                    tipBuild.append(", 当前订单用¥" + ArithmeticUtils.format(actBonus));
                } else {
                    tipBuild.append(", 当前订单可用¥" + ArithmeticUtils.format(product_actBonus));
                    tipBuild.append("" + ArithmeticUtils.format(actBonus));
                }

                DisplayUtils.setText(bonus_money, ("" + ArithmeticUtils.format(actBonus)));

            } else {
                price = waitPayAmout;
                DisplayUtils.setImageResource(bonus_check, R.drawable.comm_rectangle_unchecked);
                bonus_money.setText("");
                tipBuild.append("");
            }

            bonus_notice.setText(tipBuild.toString());

            if (currentImageView != null && price > 0) {
                isPayToChooseMethod = true;
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
            } else if (currentImageView != null && price <= 0) {
                isPayToChooseMethod = false;
                DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
            }

            setBottomOrderPayMoney(price,1);

            // Without a visible lvShells row above it, the bonus divider is hidden.
            if (lvShellsLayout.getVisibility() == View.GONE) {
                bonus_line.setVisibility(View.GONE);
            }

            if (!fromInit) {
                if (isChooseDeposit && isSetPayPassBool) {
                    initDeposit(false, false , true, false);
                }

                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    initAmusement(false);
                }


            }

        } else {
            // Hidden row: the whole remainder stays, or the stamp product's wait-pay amount.
            isChooseBonus = false;
            bonus_layout.setVisibility(View.GONE);

            double price;

            if(vstOrderDetailModel.stampProd) {
                price = vstOrderDetailModel.getWaitPayAmoutYuan();
            } else {
                price = waitPayAmout;
            }

            setBottomOrderPayMoney(price,1);

        }
    }



    /**
     * isSelect comes from a deposit tap and refuses selection when nothing is left. isClickBouns
     * and isClickAmuse mean the bonus or amusement row called, so amusement isn't redrawn.
     * fromPayOrder, passed after payChannelSuccess, also subtracts the amusement and IOU shares.
     */
    private void initDeposit(boolean isSelect, boolean isClickBouns, boolean isClickAmuse, boolean fromPayOrder) {
        LogUtil.debug("initDeposit() ,,depositSelect:" + isSelect + ",,isChooseBonus:" + isChooseBonus + ",,iChooseAmusement:" + iChooseAmusement+ ",,isChooseDeposit:" + isChooseDeposit);

        double showPrice = ArithmeticUtils.round(ArithmeticUtils.sub(vstOrderDetailModel.getOughtAmountYuan() , vstOrderDetailModel.getActualPay()), 2);
        double payedCashPaidMoney = vstOrderDetailModel.cashPaidAmountYuan;
        double balanceMoney = vstOrderDetailModel.getMaxPayMoney();         //存款余额

        // With no earlier deposit payment, the row is hidden when deposit is paused, empty, or the
        // order can't use it.
        if (payedCashPaidMoney <= 0 && (vstOrderDetailModel.isTempCloseCashAccountPay() || balanceMoney <= 0 || !vstOrderDetailModel.isCanToPay())) {

            isChooseDeposit = false;
            cunkuan_layout.setVisibility(View.GONE);

            // When every balance row is hidden, the whole balance section goes.
            if(bonus_layout.getVisibility() == View.GONE && cunkuan_layout.getVisibility() == View.GONE && amusementLayout.getVisibility() == View.GONE
                    && lvShellsLayout.getVisibility() == View.GONE && littleDonkeyIouLayout.getVisibility() == View.GONE) {
                pay_order_layout.setVisibility(View.GONE);
                OrderPayUtil.hideLayout(pay_order_layout);
            }

            if (vstOrderDetailModel.stampProd) {
                setBottomOrderPayMoney(vstOrderDetailModel.getWaitPayAmoutYuan(),2);
            } else {

                if (isChooseBonus) {
                    showPrice = ArithmeticUtils.round(ArithmeticUtils.sub(showPrice, vstOrderDetailModel.getActBonus()),2);
                }

                if (mCheckedGiftCardBalance > 0 && mCardNumbers.size() > 0) {
                    showPrice = ArithmeticUtils.subtract(showPrice, mCheckedGiftCardBalance);
                }

                if (fromPayOrder) {
                    // 需要考虑玩币以及小毛驴欠条
                    if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                        showPrice = ArithmeticUtils.subtract(showPrice, chooseAmuseShowMoney);
                    }

                    if (littleDonkeyChoose()) {
                        showPrice = ArithmeticUtils.subtract(showPrice, chooseLittleDonkeyIouShowMoney);
                    }
                }

                LogUtil.debug(" initDeposit() gone price:" + showPrice);
                setBottomOrderPayMoney(showPrice,2);
            }
        } else {

            // From here the row is visible. realPrice is what remains for deposit after bonus,
            // gift cards and, with fromPayOrder, amusement and IOU.
            cunkuan_layout.setVisibility(View.VISIBLE);    //显示 存款布局
            cunkuan_check.setVisibility(View.VISIBLE);
            double realPrice = showPrice;

            if (isChooseBonus) {
                realPrice = ArithmeticUtils.round(ArithmeticUtils.sub(realPrice, vstOrderDetailModel.getActBonus()),2);
            }

            if (mCheckedGiftCardBalance > 0 && mCardNumbers.size() > 0) {
                realPrice = ArithmeticUtils.subtract(realPrice, mCheckedGiftCardBalance);
            }

            if (fromPayOrder) {
                // 需要考虑玩币以及小毛驴欠条
                if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                    realPrice = ArithmeticUtils.subtract(realPrice, chooseAmuseShowMoney);
                }

                if (littleDonkeyChoose()) {
                    realPrice = ArithmeticUtils.subtract(realPrice, chooseLittleDonkeyIouShowMoney);
                }
            }

            double price = realPrice;
            LogUtil.debug(" initDeposit() show price:" + price);
            setBottomOrderPayMoney(price,2);


            if (lvShellsLayout.getVisibility() == View.GONE && bonus_layout.getVisibility() == View.GONE) {
                deposit_line.setVisibility(View.GONE);
            }

            amusement_line.setVisibility(amusementLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
            littleDonkeyIouLine.setVisibility(littleDonkeyIouLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            // Non-selectable states, each with its own text: paid before, paused, invalid account,
            // zero balance, inactive account. Each sets isNoOnInitCunkuan false so taps are
            // ignored.
            if (payedCashPaidMoney > 0) {
                //已用存款支付过

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;

                cunkuan_check.setImageBitmap(OrderPayUtil.getDrawableBitmap(R.drawable.comm_rectangle_checked,cunkuan_check));
                String name =   ArithmeticUtils.format(payedCashPaidMoney);
                DisplayUtils.setText(cunkuan_money, ("" + name + ""));
                DisplayUtils.setText(cunkuan_notice, ("" + ArithmeticUtils.format(balanceMoney) + ", 当前订单已支付¥" + name));

            } else if(vstOrderDetailModel.isTempCloseCashAccountPay()) {

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");
                cunkuan_notice.setText("");

            } else if(vstOrderDetailModel.isCashAccountValid()) {

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");
                DisplayUtils.setText(cunkuan_notice, "");

            } else if (balanceMoney <= 0) {
                //存款余额为0 则【不显示勾选并给出提示】

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");

                cunkuan_notice.setText("存款余额¥0, 存款支付记得要提前充值哦");

            } else if (balanceMoney > 0&&vstOrderDetailModel.isMobileCanChecked()) {
                //存款账户没有激活 则【不显示勾选并给出提示】

                isChooseDeposit = false;
                isNoOnInitCunkuan = false;
                cunkuan_check.setVisibility(View.GONE);
                cunkuan_money.setText("");

                DisplayUtils.setText(cunkuan_notice, ("" + ArithmeticUtils.format(balanceMoney) + ", 存款账户没有激活"));

            } else {

                StringBuilder tipBuilder = new StringBuilder();
                tipBuilder.append("" + ArithmeticUtils.format(balanceMoney));
                double needDepositMoney; // 需要花费的存款
                // A tap with nothing left refuses selection and disables channel choice.
                if (isSelect && realPrice <= 0) {
                    isChooseDeposit = false;
                    isPayToChooseMethod = false;
                    com.alsaria.android.pay.pbc.utils.PbcPayUtils.showMessage(getActivity(), "");
                    StringBuilder selectedBuilder = tipBuilder.append("");
                    cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(0.0));
                    cunkuan_notice.setText(selectedBuilder.toString());
                    return;
                } else if (isChooseDeposit) {
                    if (realPrice <= 0) {
                        //即使是默认勾选也没办法了，还是未勾选吧
                        isChooseDeposit = false;
                        isPayToChooseMethod = false;
                        DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_unchecked);
                        tipBuilder.append("");
                        cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(0.0));

                        cunkuan_notice.setText(tipBuilder.toString());
                        realPrice = 0;
                        needDepositMoney = 0;

                    } else {
                        DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_checked);
                        double rightMoney;
                        if (balanceMoney >= realPrice) {
                            tipBuilder.append(", 当前订单用¥" + ArithmeticUtils.format(realPrice));
                            needDepositMoney = realPrice;
                            rightMoney = 0;
                        } else {
                            //需要的金额比存款金额大
                            rightMoney = ArithmeticUtils.round(ArithmeticUtils.sub(realPrice, balanceMoney), 2);
                            needDepositMoney = balanceMoney;
                            tipBuilder.append(", 当前订单用¥" + ArithmeticUtils.format(balanceMoney));
                        }
                        realPrice = rightMoney;
                    }
                } else {
                    DisplayUtils.setImageResource(cunkuan_check, R.drawable.comm_rectangle_unchecked);
                    tipBuilder.append("");
                    needDepositMoney = 0;
                }
                LogUtil.debug(" initDeposit() payMoney:" + realPrice + ",,depositPayMoney:" + needDepositMoney + ",,depositBuilder:" + tipBuilder);
                cunkuan_money.setText(com.alsaria.android.pay.pbc.utils.PbcPayUtils.formatMoney(needDepositMoney));

                cunkuan_notice.setText(tipBuilder.toString());
                // Amount the password dialog shows and cashPay sends.
                lastCunKuanMoney = needDepositMoney;

                if (currentImageView != null && realPrice > 0) {
                    isPayToChooseMethod = true;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
                } else if (currentImageView != null && realPrice <= 0) {
                    isPayToChooseMethod = false;
                    DisplayUtils.setImageResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
                }

                setBottomOrderPayMoney(realPrice,2);

                // Amusement is sized after deposit, so it is redrawn unless the bonus or amusement
                // row started this call.
                if (!isClickBouns && !isClickAmuse ) {
                    if (iChooseAmusement && chooseAmuseShowMoney > 0) {
                        initAmusement(false);
                    }

                }
            }

        }
    }



    /**
     * 游乐币
     */
    private void initAmusement(boolean savaAmuse) {
        // savaAmuse is true from a tap. The remainder is ought − actual pay − bonus if ticked −
        // deposit share if ticked and a password exists. Amusement then covers up to
        // hyconBalanceYuan of it.
        LogUtil.log("initAmusement() ,,amuseSelect:" + savaAmuse + ",,isChooseBonus:" + isChooseBonus + ",,isChooseDeposit:" + isChooseDeposit);
        double totalMoney = ArithmeticUtils.round(ArithmeticUtils.sub(vstOrderDetailModel.getOughtAmountYuan(),
                vstOrderDetailModel.getActualPay()), 2);
        double amusementWeq = vstOrderDetailModel.hyconBalanceAllYuan;
        double amusementWeqShow = vstOrderDetailModel.hyconPayedMoneyYuan;
        double shengyuMoney = totalMoney;

        if (isChooseBonus) {
            double hongbaoMoney = ArithmeticUtils.round(ArithmeticUtils.sub(totalMoney, vstOrderDetailModel.getActBonus()), 2);
            shengyuMoney = hongbaoMoney;
        }

        if (isChooseDeposit && isSetPayPassBool) {
            shengyuMoney = shengyuMoney - lastCunKuanMoney;
        }
        // With no balance and nothing paid, the row is hidden and the remainder goes to the bottom
        // bar.
        if (amusementWeq <= 0 && amusementWeqShow <= 0) {
            amusementLayout.setVisibility(View.GONE);
            iChooseAmusement = false;
            setBottomOrderPayMoney(shengyuMoney,3);
            if (shengyuMoney <= 0) {
                isPayToChooseMethod = false;
            }
            return;
        }
        amusementLayout.setVisibility(View.VISIBLE);

        if(lvShellsLayout.getVisibility() == View.GONE
                && bonus_layout.getVisibility()== View.GONE
                && cunkuan_layout.getVisibility()==View.GONE){
            amusement_line.setVisibility(View.GONE);
        }
        // Already paid: shown ticked and fixed.
        if (amusementWeqShow > 0) {
            iChooseAmusement = false;
            amusementCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, amusementCheck));
            String amusementShow = ArithmeticUtils.formatMoney(amusementWeqShow);
            DisplayUtils.setText(amusementMoney, "" + amusementShow + "");
            DisplayUtils.setText(amusementNotice,"" + ArithmeticUtils.formatMoney(amusementWeq) + ", 当前订单已支付¥" + amusementShow);
            setBottomOrderPayMoney(shengyuMoney,3);
            if (shengyuMoney <= 0) {
                isPayToChooseMethod = false;
            }
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("" + ArithmeticUtils.formatMoney(amusementWeq));
        // A tap with nothing left refuses selection.
        if (savaAmuse && shengyuMoney <= 0) {
            iChooseAmusement = false;
            isPayToChooseMethod = false;
            com.alsaria.android.pay.pbc.utils.PayUtils.showToast(getActivity(), "");
            builder.append("");
            amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(0.00));
            amusementNotice.setText(builder.toString());
            setBottomOrderPayMoney(shengyuMoney,3);
            return;
        }

        double chooseAmuseMoney;
        if (iChooseAmusement) {
            if (shengyuMoney <= 0) {
                iChooseAmusement = false;
                isPayToChooseMethod = false;
                DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_unchecked);
                builder.append("");
                amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(0.00));
                amusementNotice.setText(builder.toString());
                shengyuMoney = 0;
                chooseAmuseMoney = 0;
            } else {
                DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_checked);
                double amusementBalance = vstOrderDetailModel.hyconBalanceYuan;
                // With remainder 50 and usable 70, amusement takes 50 and leaves 0; with usable 40
                // it takes 40 and leaves 10.
                if (amusementBalance >= shengyuMoney) {
                    chooseAmuseMoney = shengyuMoney;
                    shengyuMoney = 0;
                } else {
                    shengyuMoney = ArithmeticUtils.round(ArithmeticUtils.sub(shengyuMoney, amusementBalance), 2);
                    chooseAmuseMoney = amusementBalance;
                }
                String amusement = ArithmeticUtils.formatMoney(amusementBalance);
                builder.append(", 当前订单可用权益¥" + amusement + "" + amusement);

            }
        } else {
            DisplayUtils.setImage(amusementCheck, R.drawable.comm_rectangle_unchecked);
            builder.append("");
            chooseAmuseMoney = 0;
        }
        LogUtil.log(" initAmusement() bottomPayMoney:" + shengyuMoney + ",,amuseShowPayMoney:" + chooseAmuseMoney);
        amusementMoney.setText(com.alsaria.android.pay.pbc.utils.PayUtils.formatYuan(chooseAmuseMoney));
        // The share later subtracted by standByMoney and the other rows.
        chooseAmuseShowMoney = chooseAmuseMoney;
        amusementNotice.setText(builder.toString());
        if (currentImageView != null && shengyuMoney > 0) {
            isPayToChooseMethod = true;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_ischeck);
        } else if (currentImageView != null && shengyuMoney <= 0) {
            isPayToChooseMethod = false;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_nocheck);
        }
        setBottomOrderPayMoney(shengyuMoney,3);
    }


    /**
     * 更新小驴白条界面
     * @param refreshType 刷新元素
     */
    private void littleDonkeyRefresh(String refreshType){
        //白条已选中且有金额，或待付金额低于白条最小支付金额
        if((iChooseLittleDonkeyIou && chooseLittleDonkeyIouShowMoney > 0) || isLittleDonkeyIouMinPayAmount){
            LogUtil.log("littleDonkeyRefresh() ,,iChooseLittle:" + iChooseLittleDonkeyIou + ",,minPayAmount="+isLittleDonkeyIouMinPayAmount+",,refreshType="+refreshType);
            // Runs only when IOU is ticked with a share, or was blocked by the minimum. After a
            // block, iChooseLittleDonkeyIou is false, so the flip ticks it again and the redraw
            // selects IOU if the new remainder meets the minimum.
            if(isLittleDonkeyIouMinPayAmount){
                iChooseLittleDonkeyIou = !iChooseLittleDonkeyIou;
            }
            initLittleDonkeyIou(false);
        }
    }


    /**
     * 计算总的订单金额,完成旅行股抵扣
     */
    private double shellsDiscountOughtAmount(){
        // Ought amount less the lvShells discount, applied only while lvShells is ticked with
        // balance.
        double oughtAmount = vstOrderDetailModel.getOughtAmountYuan();
        if(iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0 && vstOrderDetailModel.discountsYuan > 0){
            return ArithmeticUtils.deduct(oughtAmount ,vstOrderDetailModel.discountsYuan);
        }else{
            return oughtAmount;
        }
    }




    private void controlVisibility(){
        // Normal IOU layout: info area with notice and amount, activation button hidden.
        littleDonkeyIouShow.setVisibility(View.VISIBLE);
        littleDonkeyIouClick.setVisibility(View.GONE);
        littleDonkeyIouNotice.setVisibility(View.VISIBLE);
        littleDonkeyIouMoney.setVisibility(View.VISIBLE);
    }


    /**
     * 小驴白条
     * @param savaXld 为true且无需支付时，提示并取消白条选择
     */
    private void initLittleDonkeyIou(boolean savaXld) {

        // savaXld is true from a tap. The IOU share is worked out from what the other balances
        // leave, limited by the credit line, and an insurance amount can stay with the channel.
        littleDonkeyTopTips.setVisibility(View.GONE);
        LittleDonkeyIouPayVo btPayVo = vstOrderDetailModel.btPayVo;
        LogUtil.log("initLittleDonkeyIou() ,,isChooseBonus:" + isChooseBonus + ",,isChooseDeposit:" + isChooseDeposit);
        // No IOU data, or viewFlag false, hides the row.
        if(null == btPayVo || !btPayVo.viewFlag) {
            littleDonkeyIouLine.setVisibility(View.GONE);
            littleDonkeyIouLayout.setVisibility(View.GONE);
            return;
        }
        littleDonkeyIouLayout.setVisibility(View.VISIBLE);
        // The divider above IOU shows only when some row sits above it.
        if (amusementLayout.getVisibility() == View.GONE){
            if(cunkuan_layout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else if(bonus_layout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else if(lvShellsLayout.getVisibility() == View.VISIBLE){
                littleDonkeyIouLine.setVisibility(View.VISIBLE);
            }else {
                littleDonkeyIouLine.setVisibility(View.GONE);
            }
        }

        if(lvShellsLayout.getVisibility() == View.GONE
                && bonus_layout.getVisibility()== View.GONE
                && amusementLayout.getVisibility() == View.GONE
                && cunkuan_layout.getVisibility()==View.GONE){
            littleDonkeyIouLine.setVisibility(View.GONE);
        }

        /**需要支付的金额 = 旅行股抵扣后的订单金额 - 已支付金额*/
        double totalMoney = ArithmeticUtils.round(ArithmeticUtils.sub(shellsDiscountOughtAmount(),vstOrderDetailModel.getActualPay()), 2);
        LogUtil.log("initLittleDonkeyIou() ,select:"+savaXld+",actualPay="+totalMoney);
        StringBuilder builder = new StringBuilder();
        builder.append(ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoTotalAmount()));

        double renWaitPayMoney;//需要支付的金额
        double bottomPayMoney = 0.0;
        // Already used on this order: shown ticked and fixed, with nothing new taken.
        if (btPayVo.getBaiTiaoPaidAmount() > 0) {
            //当前订单已使用小驴白条抵扣
            littleDonkeyTopTips.setVisibility(View.VISIBLE);
            controlVisibility();

            iChooseLittleDonkeyIou = false;
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));
            String littleDonkeyIouShow = ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoPaidAmount());
            DisplayUtils.setText(littleDonkeyIouMoney, "" + littleDonkeyIouShow + "");//白条支付一定是大于0
            DisplayUtils.setText(littleDonkeyIouNotice, builder + ", 当前订单已抵扣¥" + littleDonkeyIouShow);

            setBottomOrderPayMoney(totalMoney,5);
            return;
        }

        // Disabled: the reason, or a default text, is shown, the row is faded and taps are
        // removed.
        if(btPayVo.disableFlag){
            littleDonkeyIouShow.setVisibility(View.VISIBLE);
            littleDonkeyIouMoney.setVisibility(View.GONE);
            littleDonkeyIouNotice.setVisibility(View.VISIBLE);
            DisplayUtils.setText(littleDonkeyIouNotice,TextUtils.isEmpty(btPayVo.reason)?"订单中出行人未包含开通银行本人，无法使用小驴白条":btPayVo.reason);
            //Gray Out
            littleDonkeyIouLayout.setOnClickListener(null);
            littleDonkeyIouLayout.setAlpha(0.35F);
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));
            return;
        }

        // Not opened or not active: the row turns into a button that opens btnUrl as a web page.
        if(!btPayVo.openFlag || !btPayVo.activeFlag){
            littleDonkeyIouShow.setVisibility(View.GONE);
            littleDonkeyIouClick.setVisibility(View.VISIBLE);
            if(!btPayVo.openFlag){
                littleDonkeyIouClickBtn.setText("");
                littleDonkeyIouClickBtn.setOnClickListener(new WapPayClickListener(btPayVo.btnUrl));
                littleDonkeyIouLayout.setOnClickListener(null);
                return;
            }
            if(!btPayVo.activeFlag){
                littleDonkeyIouClickBtn.setText("");
                littleDonkeyIouClickBtn.setOnClickListener(new WapPayClickListener(btPayVo.btnUrl));
                littleDonkeyIouLayout.setOnClickListener(null);
                return;
            }
        }

        controlVisibility();
        // Total already covered (actual pay, lvShells, bonus, deposit, amusement, gift cards),
        // computed without IOU.
        double insureAmount = surplusWaitPayAmount(false,true);
        // When the order's insurance exceeds that total, the IOU base is total minus insurance;
        // otherwise it is the lvShells-discounted ought minus the covered total. With ought 100,
        // bonus 20 and insurance 10 the base is 80; with insurance 30 it is 70.
        if (btPayVo.getOrderInsuranceAmount() > insureAmount){
            //订单保险金额大于剩余待付金额
            renWaitPayMoney = ArithmeticUtils.minus(totalMoney,btPayVo.getOrderInsuranceAmount());
            LogUtil.log("initLittleDonkeyIou() ,,00,,btPayWaitPayAmount:"+renWaitPayMoney);
        }else {
            double payMoney = shellsDiscountOughtAmount();
            renWaitPayMoney = ArithmeticUtils.minus(payMoney,insureAmount);
            LogUtil.log("initLittleDonkeyIou() ,,11,,btPayWaitPayAmount:"+renWaitPayMoney);
        }

        // A tap with nothing left unticks IOU and disables channel choice.
        if(savaXld && (totalMoney<=0 || renWaitPayMoney<=0) ){
            // 选项修改，需总额大于0
            iChooseLittleDonkeyIou = false;
            isPayToChooseMethod = false;//待付金额不大于0
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouMoney.setVisibility(View.GONE);
            com.alsaria.android.pay.pbc.utils.PayUtils.showToast(getActivity(), "");
            DisplayUtils.setText(littleDonkeyIouNotice,builder);
            return;
        }

        //待付金额低于白条最小支付金额
        if (renWaitPayMoney < btPayVo.getMinPayAmount()){
            // Below the credit minimum: the row is faded and taps are removed, and the minimum
            // text is shown. The flag lets littleDonkeyRefresh try again when the remainder
            // changes.
            isLittleDonkeyIouMinPayAmount = true;
            iChooseLittleDonkeyIou = false;
            chooseLittleDonkeyIouShowMoney = 0;
            littleDonkeyIouMoney.setVisibility(View.GONE);
            DisplayUtils.setText(littleDonkeyIouNotice, TextUtils.isEmpty(btPayVo.minPayMsg)?"小驴白条最小支付金额为" + ArithmeticUtils.formatMoney(btPayVo.getMinPayAmount()) + "":btPayVo.minPayMsg);
            //Gray Out
            littleDonkeyIouLayout.setOnClickListener(null);
            littleDonkeyIouLayout.setAlpha(0.35F);
            littleDonkeyIouCheck.setImageBitmap(OrderPayUtil.getCheckBitmap(R.drawable.comm_rectangle_checked, littleDonkeyIouCheck));

            stageView = null;
            littleDonkeyIouStageView.setVisibility(View.GONE);
            littleDonkeyTopTips.setVisibility(View.GONE);
            littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);
            LogUtil.log("initLittleDonkeyIou() ,,22,,btPayWaitPayAmount:"+renWaitPayMoney);
            setBottomOrderPayMoney(ArithmeticUtils.minus(totalMoney,insureAmount), 5);
            return;
        }

        LogUtil.log("initLittleDonkeyIou() ,,33,,btPayWaitPayAmount:"+renWaitPayMoney+",,iChooseLittleDonkeyIou="+iChooseLittleDonkeyIou);
        // Usable again: the tap listener and full opacity are restored.
        isLittleDonkeyIouMinPayAmount = false;
        littleDonkeyIouLayout.setOnClickListener(littleDonkeyClick);
        littleDonkeyIouLayout.setAlpha(1F);
        littleDonkeyIouCheck.setImageBitmap(null);

        if(iChooseLittleDonkeyIou){
            //显示选择框
            DisplayUtils.setImage(littleDonkeyIouCheck, R.drawable.comm_rectangle_checked);
            littleDonkeyIouMoney.setVisibility(View.VISIBLE);
            // With a base above the credit line, the share is the line and the rest goes to the
            // channel. Otherwise the share is the base, and any part of the remainder it leaves
            // (the insurance) stays with the channel. Base 70 with remainder 80 leaves 10; credit
            // 50 against base 80 leaves 30.
            littleDonkeyIouNotice.setVisibility(View.VISIBLE);
            //显示文案
            String littleDonkeyIou;
            if (renWaitPayMoney > btPayVo.getBaiTiaoTotalAmount()) {
                //白条可用额度不足以支付待付金额
                littleDonkeyIou =  ""+ArithmeticUtils.formatMoney(btPayVo.getBaiTiaoTotalAmount())+"";
                bottomPayMoney = ArithmeticUtils.minus(renWaitPayMoney,btPayVo.getBaiTiaoTotalAmount());
                chooseLittleDonkeyIouShowMoney = btPayVo.getBaiTiaoTotalAmount();
                littleDonkeyTopTips.setVisibility(View.VISIBLE);
            }else{
                littleDonkeyIou = ""+ArithmeticUtils.formatMoney(renWaitPayMoney);
                chooseLittleDonkeyIouShowMoney = renWaitPayMoney;
                if(renWaitPayMoney < ArithmeticUtils.minus(totalMoney,insureAmount)){
                    littleDonkeyTopTips.setVisibility(View.VISIBLE);
                    littleDonkeyIou += "";
                    bottomPayMoney = ArithmeticUtils.subtractBoth(totalMoney, insureAmount, renWaitPayMoney);
                }else{
                    littleDonkeyTopTips.setVisibility(View.GONE);
                }
                LogUtil.log("initLittleDonkeyIou() ,,xxxx,,bottomPayMoney:"+bottomPayMoney);
            }

            DisplayUtils.setText(littleDonkeyIouMoney, littleDonkeyIou);
            littleDonkeyIouNotice.setText(builder.toString());

            // Stored so the verification step knows which check to run.
            chooseAccountType = btPayVo.accountType;

            List<LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail> btPlanDetails = btPayVo.btPlanDetails;
            // Stage choices show only when there are plan details and a positive share. The stage
            // view is reused and its items rebuilt for the new share.
            if(com.alsaria.android.foundation.utils.CollectionUtils.isNotEmpty(btPlanDetails) && chooseLittleDonkeyIouShowMoney>0){
                //显示分期展示
                littleDonkeyIouStageView.setVisibility(View.VISIBLE);
                littleDonkeyIouStageView.scrollTo(0, 0);

                int size = btPlanDetails.size();
                if(null == stageView){
                    stageView = new LittleDonkeyIouStageView(getActivity(),littleDonkeyIouStageAdd);
                }
                littleDonkeyIouStageAdd.removeAllViews();
                for (int i=0; i<size; i++){
                    LittleDonkeyIouPayVo.LittleDonkeyIouPayDetail detail = btPlanDetails.get(i);
                    if(null != detail){
                        stageView.addStageItem(mInflaterAll,detail,i,size,chooseLittleDonkeyIouShowMoney);
                    }
                }
                littleDonkeyIouStageViewShowTv.setVisibility(View.VISIBLE);
            }else{
                stageView = null;
                littleDonkeyIouStageView.setVisibility(View.GONE);
                littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);
            }
        }else{
            //没有选择
            stageView = null;
            littleDonkeyIouStageView.setVisibility(View.GONE);
            littleDonkeyTopTips.setVisibility(View.GONE);
            littleDonkeyIouStageViewShowTv.setVisibility(View.GONE);

            DisplayUtils.setImage(littleDonkeyIouCheck, R.drawable.comm_rectangle_unchecked);
            littleDonkeyIouMoney.setVisibility(View.GONE);
            littleDonkeyIouNotice.setVisibility(View.GONE);
            bottomPayMoney = ArithmeticUtils.minus(totalMoney,insureAmount);
            chooseLittleDonkeyIouShowMoney = 0;
        }
        // The channel stays selectable only while money is left for it.
        if(currentImageView != null && bottomPayMoney>0){
            isPayToChooseMethod = true;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_ischeck);
        }else if(currentImageView != null && bottomPayMoney<=0){
            isPayToChooseMethod = false;
            DisplayUtils.setImage(currentImageView, R.drawable.comm_pay_choose_nocheck);
        }
        LogUtil.log("initLittleDonkeyIou() ,,bottomPayMoney:"+bottomPayMoney+",,isPayToChooseMethod="+isPayToChooseMethod+",,chooseLittleDonkeyIouShowMoney="+chooseLittleDonkeyIouShowMoney);
        setBottomOrderPayMoney(bottomPayMoney,5);
    }
//底部选择方式变为前往支付的标识：true:底部需要选择支付方式 false：底部需要前往支付
    private void setBottomOrderPayMoney(double bottomPayMoney_, int mType) {
        // mType names the caller: 0 lvShells, 1 bonus, 2 deposit, 3 amusement, 4 gift card, 5 IOU.
        // While lvShells is the only tick, any other caller's amount is replaced by the lvShells
        // remainder. Only mType 4 updates isPayToChooseMethod here.
        double bottomPayMoney = bottomPayMoney_;
        if (mType != 0 && iChooseLvShells && !isChooseBonus && !isChooseDeposit && !iChooseAmusement && !iChooseLittleDonkeyIou) {
            bottomPayMoney = chooseLvShellsBottomPayMoney;
        }
        if(4 == mType) {
            //根据底部金额决定是否需要选择支付方式
            isPayToChooseMethod = bottomPayMoney > 0 ? true : false;
        }
        LogUtil.log(" setBottomOrderPayMoney() bottomPayMoney:" + bottomPayMoney + ",,mType:" + mType + ",,isPayToChooseMethod=" + isPayToChooseMethod);
        v740public_money.setText(PayUtils.formatMoney(bottomPayMoney));
    }

    //公共设置
    private void publicSetOrderPayMoney(String payMoneys, String mType) {
        // mType only tags the log line; the text is written as given.
        String payMoney = payMoneys;
        LogUtil.log(" publicSetOrderPayMoney() bottomPayMoney:" + payMoney + ",,mType:" + mType);
        v740public_money.setText(payMoney);
    }


    //查询是否设置支付密码
    @Override
    public void hasSetPayPassword(String noSetPassMobile){
        // A password exists. Deposit is preselected unless lvShells is ticked or already deducted,
        // then redrawn.
        this.noSetPassMobile = noSetPassMobile;
        isChooseDeposit = iChooseLvShells || vstOrderDetailModel.fintechPayedMoneyYuan > 0 ? false : true;
        isSetPayPassBool = true;
        depositInitStand();
    }

    @Override
    public void noSetPayPassword(boolean hasMobile, String noSetPassMobile){
        // No password: the mobile is kept only when one exists, so depositListener can choose
        // between the set-password and bind-mobile dialogs.
        if(hasMobile) {
            this.noSetPassMobile = noSetPassMobile;
        }else {
            this.noSetPassMobile = "";
        }
        isChooseDeposit = false;
        isSetPayPassBool = false;
        depositInitStand();
    }

    private void depositInitStand() {
        // Redraws deposit, then reprices, using the ANDROIDPAY promotions when that is the chosen
        // channel.
        initDeposit(false, false, false, false);
        LogUtil.log("depositInitStand() payStateFlag:" + payStateFlag + ",,isChooseDeposit=" + isChooseDeposit);
        if(24 == payStateFlag){
            mPromotionInfo = mPromotionInfoAndroidPay;
        }
        standByMoney(mPromotionInfo, null, false, null, 0, null);
    }


    //lvShells支付返回后继续后续支付
    public void lvShellsPaySuccess(String data){
        // Answer to lvShells pay (basePay route 1). A finished order ends the chain; otherwise IOU
        // or the channel follows. Code -9 asks for an SMS code (type 4), -10 is a risk block,
        // -10000 cancelled, -10001 already paid, and anything else reloads.
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                if(littleDonkeyChoose()) {
                    littleDonkeyPayFace();
                }else {
                    paymentOfMethod();
                }
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(4, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 4);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                switch (orderCode) {
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        requestOrderDetail(1);
                        break;
                }
            }
        }
    }

    //红包支付返回结果
    @Override
    public void bonusPaySuccess(String data){
        // Answer to bonus pay. A finished order ends the chain; otherwise it continues with
        // deposit (password dialog, cashPayType "BonusPayed"), amusement, IOU or gift cards,
        // whichever applies first. Codes as for lvShells, except that -1 resets the bonus SMS flag
        // and reloads, and other codes only show the message.
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                //勾选了存款，弹出支付密码框
                if(isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) {
                    cashPayType = "BonusPayed";
                    showInputPayPasswordDialog();
                }else {
                    //底部游乐转账
                    if(iChooseAmusement && chooseAmuseShowMoney > 0) {
                        amusementGoPay();

                    }else {
                        //小驴白条或礼品卡支付
                        if(littleDonkeyChoose()) {
                            littleDonkeyPayFace();
                        }else {
                            paymentOfGiftCard();
                        }
                    }
                }
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(0, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 0);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                switch (orderCode) {
                    case -1:
                        bonusPayWindSms = false;
                        requestOrderDetail(1);
                        break;
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void bonusPayFail(String msg){
        // The SMS pass is reset so the next attempt asks again.
        bonusPayWindSms = false;
        dialogDismiss();
        PayUtils.showToast(getActivity(), msg);
    }


    //存款支付完成后继续其余支付
    @Override
    public void cashContinuePay(){
        // Deposit paid: isCashPayed lets risk cancels reload, then the chain goes on with
        // amusement, IOU or gift cards.
        isCashPayed = true;
        //底部游乐转账
        if(iChooseAmusement && chooseAmuseShowMoney > 0) {
            amusementGoPay();

        }else {
            //小驴白条或礼品卡支付
            if(littleDonkeyChoose()) {
                littleDonkeyPayFace();
            }else {
                paymentOfGiftCard();
            }
        }
    }


    //存款支付提示框：忘记密码或重试
    @Override
    public void cashShowDialog(String msg){
        // Failed deposit payment. Its SMS pass is reset, and the user can reset the password (told
        // whether bonus was already paid) or retry.
        cashPayWindSms = false;
        CommBackDialog backDialog = new CommBackDialog(getActivity());
        backDialog.setTitleVisible(false)
                .setMessage(msg)
                .setLeftText("忘记密码")
                .setRightText("重试")
                .setOnButtonClickListener(new CommBackDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftClick() {
                        boolean iSBonusCashPayed = "BonusPayed".equals(cashPayType);
                        OrderPayUtil.toSetPayPassword(getActivity(), "", "重新设置支付密码", "update_pay_password", noSetPassMobile, iSBonusCashPayed);
                    }

                    @Override
                    public void onRightClick() {
                        showInputPayPasswordDialog();
                    }
                });
        backDialog.setCancelable(false);
        backDialog.setCanceledOnTouchOutside(false);
        backDialog.show();
    }


    //游乐支付成功后继续其余支付
    @Override
    public void amusementPaySuccess(){
        // Amusement paid; the chain continues with IOU or gift cards.
        iAmusementPayed = true;
        if(littleDonkeyChoose()) {
            littleDonkeyPayFace();
        }else {
            paymentOfGiftCard();
        }
    }


    //游乐支付失败
    @Override
    public void amusementPayFail(String msg){
        // Reset so the next attempt asks for a code again; the order reloads.
        amusementPaySms = false;
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }


    //小驴白条
    @Override
    public void littleDonkeyIouSuccess(String data){
        // IOU answer: finished, or on to gift cards and the channel. Codes as for lvShells, with
        // SMS type 5.
        dialogDismiss();
        BasePayOrderModel basePayOrderModel = JsonUtil.fromJson(data, BasePayOrderModel.class);
        if(basePayOrderModel != null && 1==basePayOrderModel.getCode()){
            if(basePayOrderModel.getData() != null && basePayOrderModel.getData().payFinished) {
                orderPayFinished();
            }else {
                paymentOfGiftCard();
            }
        }else if(basePayOrderModel != null) {
            int orderCode = basePayOrderModel.getCode();
            if(orderCode == -9) {
                mOrderPayPresenter.requestWindControlSmsCode(getActivity());
                windControlMsgCodeDialog(5, true);
            }else if(orderCode == -10) {
                windControlBlockedDialog(basePayOrderModel.getMessage(), 5);
            }else {
                PayUtils.showToast(getActivity(), basePayOrderModel.getMessage());
                switch (orderCode) {
                    case -10000:
                        orderPaidCancelled(0);
                        break;
                    case -10001:
                        orderPaidCancelled(1);
                        break;
                    default:
                        requestOrderDetail(1);
                        break;
                }
            }
        }
    }

    //小驴白条支付失败
    @Override
    public void littleDonkeyIouFail(String msg){
        dialogDismiss();
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }


    //支付完成回调
    @Override
    public void payOrderFinished(String code){
        // Gift-card choice cleared. "orderStatus" finishes quietly; other codes are messages,
        // shown as a toast, or as a dialog for new retail.
        clearCheckedGiftCardState(false);
        if("orderStatus".equals(code)) {
            orderPayFinished();
        }else {
            //提示[非新零售，则跳转订单详情]
            if(iNewRetail()) {
                newRetailDialog(1);
            }else {
                PayUtils.showToast(getActivity(), code);
                orderPayFinished();
            }
        }
    }


    //用户取消支付
    @Override
    public void payOrderCancel(String msg){
        // The order was cancelled: submit grayed out and the banner shown, then a dialog for new
        // retail or a toast and a reload.
        submitBtnGray();
        orderCancelTopNotice();
        //提示[非新零售，则直接跳转订单详情]
        if(iNewRetail()) {
            newRetailDialog(0);
        }else {
            PayUtils.showToast(getActivity(), msg);
            requestOrderDetail(1);
        }
    }


    //礼品卡支付成功，继续支付方式支付
    @Override
    public void giftCardPaySuccess(){
        // Gift cards paid: every SMS pass is reset for a later attempt, the choice is cleared, and
        // the channel launches.
        bonusPayWindSms = false;
        cashPayWindSms = false;
        amusementPaySms = false;
        clearCheckedGiftCardState(false);
        paymentOfMethod();
    }

    //礼品卡支付失败，刷新订单详情
    @Override
    public void giftCardPayFail(String msg){
        clearCheckedGiftCardState(false);
        PayUtils.showToast(getActivity(), msg);
        requestOrderDetail(1);
    }



    //校验密码成功后，进行支付
    @Override
    public void checkPayPassword(int payType, String data){
        // payType 0 continues with lvShells pay and 1 with IOU pay. A failed check shows the
        // message and opens the dialog again.
        if("PASS".equals(data)) {
            if(payType == 0) {
                basePayPresenter(1);
            }else {
                dialogShow();
                littleDonkeyPresenter();
            }
        }else {
            PayUtils.showToast(getActivity(), data);
            checkPayPasswordDialog(payType);
        }
    }

    private void checkPayPasswordDialog(final int payType) {
        // The sixth character submits automatically.
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.check_pay_password_dialog, null);
        final EditText editText = (EditText) layout.findViewById(R.id.checkPasswordEt);
        editText.post(new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });

        /***添加change  监听器***/
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /****这里做密码长度和密码输入格式的判断****/
                String password = editText.getText().toString().trim();
                //输满6位后提交校验
                if(password.length() == 6) {
                    dialog.dismiss();
                    mOrderPayPresenter.checkPayPassword(getActivity(), password, payType);
                }

            }
        });
        //关闭
        layout.findViewById(R.id.checkCloseTv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // Closing reloads quietly when any balance was chosen, since earlier steps may
                // already have paid part of the order.
                if((iChooseLvShells && vstOrderDetailModel.fintechBalanceYuan > 0) || (isChooseBonus && vstOrderDetailModel.getActBonus() > 0) || (
                        isSetPayPassBool && isChooseDeposit && lastCunKuanMoney > 0) || (iChooseAmusement && chooseAmuseShowMoney > 0)) {
                    requestOrderDetail(0);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //忘记支付密码
        layout.findViewById(R.id.checkForgetPasswordTv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // Forgot password leads to the reset flow with the stored mobile.
                OrderPayUtil.toSetPayPassword(getActivity(), "", "重新设置支付密码", "update_pay_password", noSetPassMobile, false);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void showInputPayPasswordDialog() {
        // passWordStr is reset so an earlier entry can't be reused. The sixth digit starts the
        // deposit payment.
        passWordStr = "";
        LogUtil.log("showInputPayPasswordDialog() .,,lastCunKuanMoney=" + lastCunKuanMoney);
        final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.input_pay_password_dialog, null);
        final EditText editText = (EditText) layout.findViewById(R.id.password_et);
        editText.post(new Runnable() {

            @Override
            public void run() {
                editText.requestFocus();
                DisplayUtils.showSoftInput(getActivity());
            }
        });

        /***添加change  监听器***/
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /****这里做密码长度和密码输入格式的判断****/
                String password = editText.getText().toString().trim();
                //输满6位后发起存款支付
                if(password.length() == 6) {
                    dialog.dismiss();
                    passWordStr = password;
                    cashPayPresenter();
                }

            }
        });
        //关闭
        layout.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                //红包支付后弹出的密码框被关闭时，刷新订单详情
                if("BonusPayed".equals(cashPayType)) {
                    requestOrderDetail(1);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) layout.findViewById(R.id.amount_tv))
                .setText(PayUtils.formatMoney(lastCunKuanMoney));

        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //存款支付请求接口
    private void cashPayPresenter() {
        dialogShow();
        // Sends the deposit amount, password, signature key, object and payment types and
        // partOrAllCashPay(); the presenter answers through the cash callbacks.
        mOrderPayPresenter.cashPay(getActivity(), lastCunKuanMoney, vstOrderDetailModel.getOrderId(),
                vstOrderDetailModel.getFatherCategoryCode(), vstOrderDetailModel.subOrderId, passWordStr,
                vstOrderDetailModel.getSigKey(), vstOrderDetailModel.getObjectType(), vstOrderDetailModel.getCashPaymentType(),
                vstOrderDetailModel.getCashBizType(), partOrAllCashPay());
    }

    //true:存款可支付全部剩余金额
    private boolean partOrAllCashPay() {
        // Compares a payableAmount result from ought, actual pay and the deposit balance, after
        // taking off the bonus when bonus is ticked. Only true when deposit is ticked and a
        // password exists.
        double bonusRestMoney = 0;
        double cashRestMoney = 0;
        //红包剩余金额
        bonusRestMoney = ArithmeticUtils.payableAmount(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay(),
                vstOrderDetailModel.getMaxPayMoney());
        bonusRestMoney = vstOrderDetailModel.getActBonus() > 0 ? ArithmeticUtils.subtract(bonusRestMoney, vstOrderDetailModel.getActBonus()) : bonusRestMoney - 0;
        //现金支付剩余金额
        cashRestMoney = ArithmeticUtils.payableAmount(vstOrderDetailModel.getOughtAmountYuan(), vstOrderDetailModel.getActualPay(),
                vstOrderDetailModel.getMaxPayMoney());
        return (isChooseDeposit && isSetPayPassBool && isChooseBonus && bonusRestMoney <= 0) || (isChooseDeposit && isSetPayPassBool && !isChooseBonus
                && cashRestMoney <= 0);
    }


    /**
     * 点击底部发起支付,获取链接
     */
    private void wapPaymentRequestUrl(String url) {
        // The answer comes through wapPaymentGoOn or wapPaymentInterrupt.
        dialogShow();
        mOrderPayPresenter.requestWapPayment(getActivity(), url);
    }


    /**
     * 点击底部发起支付,获取链接
     */
    private void getPaymentUrl(String url, int fromType) {
        dialogShow();
        // fromType is the route handed back to paymentUrlResponse: 0 UPOMP, 1 ANDROIDPAY, 3
        // LIANLIANPAY, 4 mini program.
        mOrderPayPresenter.requestPaymentUrl(getActivity(), url, fromType);
    }


    /**
     * 提交按钮置灰
     */
    private void submitBtnGray() {
        // Submit turns gray and stops reacting.
        submit_order.setBackgroundColor(Color.parseColor("#aaaaaa"));
        isSubmitClick = false;
    }


    /**
     * 支付完成后的跳转
     */
    private void orderPayFinished() {
        // Opens the finished screen with this order's ids, category and success URL.
        OrderPayUtil.toPayFinished(getActivity(), fromWhere, vstOrderId, vstOrderMainId, queryTypes, vstOrderDetailModel.getFatherCategoryCode(), payOkUrl());
    }


    //底部订单已取消，顶部展示此提示
    private void orderCancelTopNotice() {
        // The top banner turns into the cancelled notice, without its image.
        resour_notice.setVisibility(View.VISIBLE);
        pay_notice_images.setVisibility(View.GONE);
        pay_notice.setText("抱歉，订单已取消或未审核通过");
    }


    //wap支付中断：3弹提示框，0、1订单已取消，其余刷新订单详情
    @Override
    public void wapPaymentInterrupt(int statusFlag, String msg){
        dialogDismiss();
        if(statusFlag == 3) {
            new ConfirmDialog(getActivity(), msg).show();
        }else {
            // New-retail orders skip the toast because the dialog that follows explains the
            // outcome.
            if(!iNewRetail()) {
                PayUtils.showToast(getActivity(), msg);
            }
            switch (statusFlag) {
                case 0:
                    orderPaidCancelled(0);
                    break;
                case 1:
                    orderPaidCancelled(1);
                    break;
                default:
                    requestOrderDetail(0);
            }
        }
    }

	
	/**
	 * 网页支付继续支付
	 */
	@Override
	public void wapPaymentGoOn() {
		// The pay URL was accepted: opens the web payment for the chosen channel and saves its
		// channel code.
		dialogDismiss();
		/** 支付宝网页支付 */
		if (payStateFlag == 2) {
			wapPayPackaging(alipay_wap_url, "支付宝网页支付", "ALIPAY_WAP");
		} 
		/** 财付通支付 */
		else if (payStateFlag == 3) {
			wapPayPackaging(tenpay_url, "财付通支付","TENPAY");
		} 
		/** 建行网页支付 */
		else if (payStateFlag == 9) {
			wapPayPackaging(iccb_wap_url,paymentNameiccb,"CCB");
		}
		/** 快钱网页支付 */
		else if (payStateFlag == 10) {
			wapPayPackaging(bill99PayUrl,paymentNamebill,"KUAIQIAN");
		}
		/** 工行网页支付 */
		else if (payStateFlag == 12) {
			wapPayPackaging(iicbc_wappay_Url,paymentNameIIcbc,"ICBC");
		} 
		/** 中行信用卡支付  */
		else if (payStateFlag == 15) {
			wapPayPackaging(boccredit_Url,paymentNameBocc,"BOCCREDIT");
		}
		/** 光大信用卡支付  */
		else if(payStateFlag == 18){
			wapPayPackaging(ceb_creditUrl,paymentNameCeb,"CEB_CREDIT");
		}
		/** 交行信用卡支付 */
		else if (payStateFlag == 14) {
			// BBC_UPOMP with a saved card (not replaced) goes through the SMS dialog. Otherwise
			// the typed number must be a valid credit card; it is added to noCardPayUrl and saved
			// for next time. Without card data the plain BBC URL is used.
			RopOrdBankCard data = vstOrderDetailModel.ropOrdBankCard;
            if(data != null){
            	String isReplace = SharedPrefsUtil.getString(getActivity(), "ISREPLACECLICK");
            	if(data.hasCard && !"YES".equals(isReplace)){
            		getPayMessage(data.verifyCodeUrl, data.cardNo, data.name, data.expiryDate, data.telphoneNumber);
            		showBankDialog(data.verifyCodeUrl, data.payUrl, data.telphoneNumber, data.cardNo,data.name, data.expiryDate, data.telphoneNumber);
            	}else{
            		if(!TextUtils.isEmpty(inputBankCard)){
            			if(OrderPayUtil.isValidCreditCardNo(inputBankCard)){
            				String noCardBbcUrl = data.noCardPayUrl+"&cardNo="+inputBankCard;
        					SharedPrefsUtil.putString(getActivity(), "SAVEBBCINPUTCARD", inputBankCard);
        					wapPayPackaging(noCardBbcUrl,paymentNameBbc,"BCM");
            			}else{
            				ToastUtil.showErrorToast(getActivity(), "信用卡卡号错误, 请核对后再试");
            			}
            		}else{
            			ToastUtil.showToast(getActivity(), "请输入交行信用卡卡号");
            		}
            	}
            }else {
            	wapPayPackaging(bbc_upomp_Url,paymentNameBbc,"BCM");
			}
		}
		else if (payStateFlag == 19) {
			wapPayPackaging(zBank_Url,paymentNameZBank,"Z_BANK");
		}
		/** 快钱快捷-新接口 */
		else if (payStateFlag == 16) {
			wapPayPackaging(btPayTwoUrl,paymentNameDtPay,"DTPAYEDIT");
		}
		/** 苏宁快捷 */
		else if(payStateFlag == 23){
			wapPayPackaging(suningSpeedyUrl, suningSpeedyName, "SUNINGQUICKPAY");
		}
	}

	
	/**
	 * 组装网页支付的数据 -- 支付接口使用
	 * @param url 支付宝/财付通等wap的url
	 * @param paymentName 支付名称
	 * @param channelCode 支付渠道编码
	 */
	private void wapPayPackaging(String url, String paymentName, String channelCode){
		// Opens the web payment and saves the channel code when there is one.
		OrderPayUtil.startWapPay(getActivity(), vstOrderDetailModel, url, vstOrderId, fromWhere, paymentName, true, vstOrderMainId, queryTypes, true);
		if(!TextUtils.isEmpty(channelCode)){
			OrderPayUtil.saveChannelCode(getActivity(), channelCode);
		}
	}

	
	/**处理支付倒计时*/
	@Override
	public void payCountDownSuccess(int seconds, int type) {
		// type is the caller's from value. On first render with time already up the expiry shows
		// at once; otherwise the countdown starts, or the running one takes the new time.
		this.seconds = seconds;
		if(type==0 && this.seconds < 0){
			countdownlayout.setVisibility(View.VISIBLE);
			paySecondsMessage(this.seconds, "seconds");
		}else {
			dealWaitPayTime(type, "");
		}
	}

	
	@Override
	public void payCountDownFail() {
		// Without a server time the countdown is hidden.
		OrderPayViewUtil.hideCountDownLayout(countdownlayout);
	}

	
	/**各支付渠道请求  返回各自支付渠道的data和渠道类型*/
	@Override
	public void payChannelSuccess(RopBaseOrderResponse vstOrderDetailModel,int payChannel) {
		// Fresh order detail: restarts the countdown with from 1, redraws everything and, unless
		// deposit is excluded or already paid, redraws deposit including the amusement and IOU
		// shares.
		dialogDismiss();
		this.vstOrderDetailModel = vstOrderDetailModel;
		dealCountDown(1);
		showResponseOrderDetail();
		if (!PayCategoryUtils.isNoDepositCategory(this.vstOrderDetailModel.getFatherCategoryCode()) && !isCashPayed) {
			initDeposit(false, false, false, true);
		}
	}


	@Override
	public void payChannelFail(int payChannel) {
		dialogDismiss();
	}

	
	/**风控拦截  type 5小毛驴 */
	@Override
	public void windControlBlockedDialog(String msg, int type) {
		// type is the blocked step: 0 bonus, 1 cash, 2 gift card, 3 amusement, 4 lvShells, 5 IOU.
		// When an earlier step already paid, the order reloads so its amounts are current.
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), msg);
		confirmDialog.show();
		
		if(type == 2 && ("BonusPayed".equals(cashPayType) || isCashPayed || iAmusementPayed)){
			requestOrderDetail(0);
		}else if(type == 5 && chooseLittleDonkeyRefresh()){
			requestOrderDetail(1);
		}
	}

	
	@Override
	public void windControlMsgCodeCashPay() {
		// The cash step asked for SMS verification; dialog type 1 continues it.
		mOrderPayPresenter.sendWindControlMsgCode(getActivity());
		windControlMsgCodeDialog(1, true);
	}


	/**验证码校验结果*/
	@Override
	public void windControlVerifyMsgCode(boolean isSuccess, int type) {
		// On success, marks the dialog closed and continues the step by type: bonus, cash, gift
		// card, amusement, lvShells (basePay route 1) or IOU. Bonus, cash and amusement record the
		// pass so later steps skip SMS. On failure the dialog reopens with the error.
		if(isSuccess){
			closedWindControl();
			if(type == 0){//储值
				dialogShow();
				bonusPayWindSms = true;
				bonusPayPresenter();
			}else if(1 == type){//现金
				cashPayWindSms = true;
				cashPayPresenter();
			}else if(2 == type){//券码
				giftCardTrafficRiskPay();
			}else if(3 == type){
				amusementPaySms = true;
				amusementNormalPay();
			}else if(4 == type){
				basePayPresenter(1);
			}else if(5 == type){//小毛驴
				dialogShow();
				littleDonkeyPresenter();
			}
		}else {
			windControlMsgCodeDialog(type, false);
		}
	}

	
	/**风控拦截发送验证码弹框*/
	private void windControlMsgCodeDialog(final int type, boolean isVerify){
		// Reuses the password dialog layout for a six-digit SMS code that submits itself. The
		// label field is pointed at this dialog so countdown ticks update it.
		final Dialog dialog = new Dialog(getActivity(), R.style.satisfication_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.input_pay_password_dialog, null);
		final EditText passwordEt = (EditText) dialogView.findViewById(R.id.password_et);
		passwordEt.post(new Runnable() {
			@Override
			public void run() {
				passwordEt.requestFocus();
				DisplayUtils.showSoftInput(getActivity());
			}
		});
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String msgCode = passwordEt.getText().toString().trim();
				if(msgCode.length() == 6){
					dialog.dismiss();
					mOrderPayPresenter.verifyWindControlMsgCode(getActivity(), msgCode, type);
				}
			}
		});
		
		TextView inputDialogTitle = (TextView) dialogView.findViewById(R.id.input_dialog_title);//标题
		TextView titleTv = (TextView)dialogView.findViewById(R.id.amount_reacquire_title);//短信内容提示语
		dialogView.findViewById(R.id.amount_tv).setVisibility(View.GONE);
		((LinearLayout)dialogView.findViewById(R.id.reacquire_layout)).setVisibility(View.VISIBLE);
		inputDialogTitle.setText("输入验证码");
		windControlReacquireTv = (TextView)dialogView.findViewById(R.id.reacquire_tv);
		setWindControlReacquireTv(windControlReacquireTv);
		
		// A fresh request restarts the 60 s count unless the user closed a dialog while the count
		// was still running; then the running count continues.
		if(isVerify){
			titleTv.setText(OrderPayUtil.getVerifyCodeHint(CommonRequestParams.getBindMobile(getActivity())));
			// 未主动关闭或倒计时已结束时重新开始倒计时
			if(!closedWindControl || windControlSeconds < 0){
				windControlSeconds = 60;
				windControlStopHandler = false;
				windControlTimesThread = null;
			}
			windControlThreadTimes();
		}else{
			// Wrong code: the title shows the error in red. The countdown resumes, or the label
			// shows the request link when it has already ended.
			titleTv.setText("短信验证码有误，请重新获取");
			titleTv.setTextColor(Color.parseColor("#"+"FF5465"));
			if(windControlSeconds < 0){
				handlerWindControl(windControlSeconds);
			}else{
				windControlThreadTimes();
			}
		}
		// The label only works once the countdown has ended and turned it into the request link;
		// then it sends a new code and restarts the 60 s count.
		windControlReacquireTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				String verifyCodeText = windControlReacquireTv.getText().toString();
				if("获取验证码".equals(verifyCodeText)){
					mOrderPayPresenter.sendWindControlMsgCode(getActivity());
					windControlSeconds = 60;
					windControlStopHandler = false;
					windControlTimesThread = null;
					windControlThreadTimes();
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialogView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				closedWindControl();
				dialog.dismiss();
				// Cancelling reloads the order when earlier steps of this chain already paid, so
				// the balances shown are current.
				if(type == 3 && ("BonusPayed".equals(cashPayType) || isCashPayed)){
					requestOrderDetail(1);
				}else if(type == 2 && ("BonusPayed".equals(cashPayType) || isCashPayed || iAmusementPayed)){//储值  券码  刷新订单获得券码相关数据
					requestOrderDetail(1);
				}else if(type == 5 && chooseLittleDonkeyRefresh()){//小毛驴点击取消  勾选
					requestOrderDetail(1);
				}
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	
    /**
     * Marks the dialog closed. After the count has ended, the count and thread are reset so the
     * next dialog starts fresh.
     */
    private void closedWindControl(){
    	closedWindControl = true;
    	if(windControlStopHandler){
    		windControlSeconds = -1;
    		windControlTimesThread = null;
    	}
    }


	public TextView getWindControlReacquireTv() {
		return windControlReacquireTv;
	}


	public void setWindControlReacquireTv(TextView windControlReacquireTv) {
		this.windControlReacquireTv = windControlReacquireTv;
	}

	
	/**风控短信验证码 计时器*/
	private void windControlThreadTimes(){
		// Same pattern as the pay countdown: decrement, sleep 1 s, post. Ends at -1 or when the
		// stop flag is set, and starts only when no thread is stored.
		Runnable runnable = new Runnable(){
            @Override
            public void run() { 
                while (windControlSeconds >= 0 && !windControlStopHandler) {
                	windControlSeconds--;
                    try {
						Thread.sleep(1000);
						paySecondsMessage(windControlSeconds, "windControlSecond");
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
            } 
        };
        if(windControlTimesThread == null){
        	windControlTimesThread = new Thread(runnable);
        	windControlTimesThread.start();
        }
	}

	
	@Override
	public void windControlMsgCodeSendToast(String message) {
		ToastUtil.showToast(getActivity(), message);
	}

	
	/**订单已取消或者已经支付 type：0 已取消 1 支付完成*/
	private void orderPaidCancelled(int type){
		// type 0 is cancelled and 1 is paid. New retail shows the matching dialog and grays
		// submit; otherwise a cancel shows the banner and reloads, and paid goes to the finished
		// screen.
		if(iNewRetail()){
			if(type == 0){
				newRetailDialog(0);
			}else {
				newRetailDialog(1);
			}
			submitBtnGray();
		}else {
			if (type == 0) {
				// 订单已取消 在顶部置位，刷新
				orderCancelTopNotice();
				submitBtnGray();
				requestOrderDetail(1);
			}else {
				orderPayFinished();
			}
		}
    }

	
	/**新零售订单 已支付/已取消 弹窗*/
	private void newRetailDialog(final int type){
		// type 1 offers 查看订单 opening orderDetailUrl; type 0 offers 再次购买 opening newRetailIndexUrl.
		// Both close the screen, and the dialog's other button opens the index URL.
		String positiveBtn = "";
		String dialogTitle = "报歉，订单已取消，您可以";
		if(type == 1){
			dialogTitle = "订单已支付成功，您可以";
        	positiveBtn = "查看订单";
		}else {
			positiveBtn = "再次购买";
		}
        final MessageDialog dialog = new MessageDialog(getActivity(), "",dialogTitle,new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				OrderPayUtil.openUrl(getActivity(), vstOrderDetailModel.newRetailIndexUrl);
				getActivity().finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
			}
		}){
			@Override
			public int getLayoutId() {
				return R.layout.newretail_dialog;
			}
		};
		dialog.setActionListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dialog.dismiss();
				String orderDetailUrl = vstOrderDetailModel.orderDetailUrl;
                String newRetailIndexUrl = vstOrderDetailModel.newRetailIndexUrl;
				OrderPayUtil.openUrl(getActivity(), type == 1 ? orderDetailUrl : newRetailIndexUrl);
				getActivity().finish();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		dialog.setActionText(positiveBtn);
        dialog.show();
	}


	/**小驴白条点击，进入网页支付*/
	@NBSInstrumented
	private class LittleDonkeyPayClickListener implements View.OnClickListener {
		/**
		 * URL opened through wapPayPackaging with the IOU channel code.
		 */
		private String payUrl;

		LittleDonkeyPayClickListener(String payUrl) {
			this.payUrl = payUrl;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			wapPayPackaging(payUrl, "", "小驴白条");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}


    @NBSInstrumented
    private class MorePaymentClickListener implements View.OnClickListener {
        /**
         * By position showNormalPayment passes the full channel count as payType and the bottom
         * amount as payParam. Tapping stores "oneclick", so later rebuilds show every channel,
         * then builds all rows and reprices.
         */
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
        /**
         * payType is the channel code given to choosePayMethod. promotionInfos, amount and
         * payParam come from the row's channel.
         */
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
        /**
         * inputType 0 tracks the BBC_UPOMP input and 1 the LIANLIANPAY input. Clearing the text
         * also clears the saved prefill.
         */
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


    @NBSInstrumented
    private class BankCardReplaceListener implements View.OnClickListener {
        /**
         * viewType 0 is BBC_UPOMP and 1 is LIANLIANPAY. The saved card is swapped for manual
         * input, and the "YES" preference makes later redraws and payments skip the saved card.
         */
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



    @Override
    public void mDialogDismiss() {
        dialogDismiss();
    }


    @Override
    public void paymentUrlResponse(String response, int paymentRouteCode) {
        // Route 4 is the mini program and 3 is LIANLIANPAY; the rest (0 UPOMP, 1 ANDROIDPAY) carry
        // a trade number.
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
        // Route 0 WEIXIN_APP, 1 lvShells, 2 ANTCREDIT_PAY. Other routes are ignored.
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
        // Only closes the loading dialog and shows the message; the order isn't reloaded.
        dialogDismiss();
        com.alsaria.android.pay.pbc.utils.ToastUtil.show(getActivity(), msg);
    }


    @Override
    public void aliPayPaymentUrlResponse(String response) {
        aliPayResponse(response, 0);
    }


    private void aliPayResponse(String response, int paymentRouteCode) {
        // An answer that parses as a BaseModel is treated as an error or risk result; otherwise
        // the raw text is the payment payload, for PayTask on route 0 and for LIANLIANPAY on route
        // 1.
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
        // -10 shows a blocking dialog. Other codes show a toast, and -10000 or -10001 update the
        // order as cancelled or paid.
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
        // An answer carrying a message is an error or risk result and is handled here; the caller
        // stops when this returns true.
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
        // A successful answer either finishes the order or returns the payment data: WEIXIN_APP
        // info on route 0, a pay string on route 2.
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
        // The mini-program payment starts only from a parsed model.
        if (orderPayStatus(response)) {
            return;
        }
        MiniProgramPayModel miniProgramPayModel = JsonUtil.parse(response, MiniProgramPayModel.class);
        if (miniProgramPayModel != null) {
            MiniProgramPayUtils.startPay(getActivity(), miniProgramPayModel);
        }
    }


    private void unionResponse(String response, int paymentRouteCode) {
        // A trade number (tn) with success "true" opens the plugin for the route. Other successful
        // answers show the message, and errors go through windCancelPaid.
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
        // Code 0 opens the cts web page. isClickCtsPay keeps the section open on the next redraw,
        // and hasRaisedToPay reloads the order on return.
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
        // The confirm button opens the normal-payment section when it is collapsed; the cancel
        // button only closes the dialog.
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
        // Shows the amount and the lvShells discount; confirming ticks lvShells through
        // lvShellsChoiceClick.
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
        // Label written in parentheses after the order amount in the summaries.
        if (vstOrderDetailModel.isPayToAlsaria() && "PREPAID".equals(vstOrderDetailModel.getPaymentTarget()) &&
                "".equals(vstOrderDetailModel.getZhPaymentTarget())) {
            return "";
        }
        return vstOrderDetailModel.getZhPaymentTarget();

    }


    @Override
    public void onPause() {
        // Reports the pause and whether the fragment was visible to the NBS session.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }


    @Override
    public void onStart() {
        // NBS session start and end marks around the framework's onStart.
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.alsaria.orderpay.fragment.OrderPayVstPayLvmmFragment");
    }
}
