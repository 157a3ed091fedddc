package com.alsaria.orderpay.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopPromotionInfo;
import com.alsaria.base.view.SwipeLinearLayout;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.contract.PayCallback;
import com.alsaria.orderpay.presenter.OrderPayPresenter;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.CodeDialog;
import com.alsaria.orderpay.view.PayModuleDescDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class OrderPayVstPayLvmmFragment extends LvmmBaseFragment implements PayCallback {
    public NBSTraceUnit _nbs_trace;
    private LayoutInflater mInflaterAll;
    private ActionBarView mActionBarView = null;
    private View mLayoutView;
    private int defaultPayState = 0;
    /**
     * Zero or below means no payment method is chosen. The submit listener refuses to pay in that
     * state while any method list is visible.
     */
    private int payStateFlag = 0;
    private int seconds;
    /**
     * When set, the handler ignores every queued countdown and payment message.
     */
    private boolean isExit = false;
    private boolean hasUnionPay = false;
    private boolean isChooseBonus = true;
    private boolean isChooseDeposit = true;
    private boolean hasRaisedToPay = false;
    private boolean isPayToChooseMethod = true;
    private boolean isNoOnInitCunkuan = true;
    private String productId = "";
    private String fromWhere = "";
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
    private String androidPayUrl = "";
    private String wxMiNiUrl = "";
    private String androidPaySeType = "";
    private List<Integer> addLimitMethod = new ArrayList<>();
    private boolean isShowOrder = false;
    private boolean isShowFirstSwimPayment = true;
    /**
     * While false, taps on the submit button are swallowed without feedback.
     */
    private boolean isSubmitClick = true;
    private String inputBankCard = "";
    private String invioceNoStr = "";
    private String serialNumberStr = "";
    private Thread timesThread = null;
    private String lianlianInputBankCard = "";
    private String vstOrderId = "";
    private String vstOrderMainId = "";
    private String queryTypes = "";
    /**
     * 5 is only the starting capacity. The list can still grow past five card numbers.
     */
    private ArrayList<String> mCardNumbers = new ArrayList<>(5);
    private boolean isSetPayPassBool = false;
    private double lastCunKuanMoney = 0.0;
    private String passWordStr = "";
    private String noSetPassMobile = "";
    private String cashPayType = "";
    private boolean isCashPayed = false;
    private int subscript0PayStateFlag = 0;
    /**
     * Created with the fragment itself and reaches it only through FragmentHandler's weak
     * reference.
     */
    protected Handler handler = new FragmentHandler(this);
    private List<RopPromotionInfo> mPromotionInfo;
    private List<RopPromotionInfo> mPromotionInfoAndroidPay;
    private RopBaseOrderResponse vstOrderDetailModel;
    private ImageView littleDonkeyIouCheck;
    private HorizontalScrollView littleDonkeyIouStageView;
    private LinearLayout littleDonkeyIouStageAdd;
    private TextView littleDonkeyIouStageViewShowTv;
    private LinearLayout littleDonkeyTopTips;
    private TextView player_tipstv762;
    private CodeDialog codedialog;
    private double tempBalance = 0.0;

    @NBSInstrumented
    private class WapPayClickListener implements View.OnClickListener {

        private String payUrl;

        /**
         * Takes the WAP pay URL that the click will open.
         */
        WapPayClickListener(String url) {
            payUrl = url;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The payment name is always "小驴白条" and the second argument always empty, whatever URL
            // was given.
            wapPayPackaging(payUrl, "", "小驴白条");
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @NBSInstrumented
    private class PayDescClickListener implements View.OnClickListener {
        private String descText;

        PayDescClickListener(String text) {
            descText = text;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The dialog's own button listener only records instrumentation. Closing is left to
            // the dialog.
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
     * Holds the fragment only through a weak reference, so messages still queued after the
     * fragment is released do not keep it alive. Once it is gone, or isExit is set, every message
     * is dropped.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<OrderPayVstPayLvmmFragment> fragmentRef;

        private FragmentHandler(OrderPayVstPayLvmmFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPayVstPayLvmmFragment fragment = fragmentRef.get();
            // This check comes first, so a message that arrives after exit never reaches the
            // fragment's views or fields.
            if (fragment == null || fragment.isExit) {
                return;
            }
            // These tests are independent ifs, not else-ifs, so one message can run more than one
            // branch. Senders must keep the obj tags and the what codes from overlapping.
            if ("seconds".equals(msg.obj)) {
                fragment.handlerMsgOne(msg.arg1);
            }
            if ("windControlSecond".equals(msg.obj)) {
                fragment.handlerWindControl(msg.arg1);
            }
            // Codes 10 and 1 cast msg.obj to String, so their senders must pass a String or null
            // as obj.
            if (msg.what == 10) {
                fragment.handlerMsgAliPay((String) msg.obj);
            }
            if (msg.what == 1) {
                fragment.handlerMsgBank((String) msg.obj);
            }
            // Code 305 ignores obj and arg1 and always calls upQuerySEPay with an empty string and
            // 0.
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
            // Every early return below calls onClickEventExit and trackViewOnClick first, so each
            // recorded enter stays paired with an exit and a click event.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (vstOrderDetailModel == null) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The check for a chosen method runs before the isSubmitClick gate, so the toast still
            // shows while submit is blocked. With every method list hidden, a flag of 0 is allowed
            // through.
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
                // The order counts as expired only when the countdown is visible and reads exactly
                // "00:00". Otherwise payment goes ahead, but only if the order model still allows
                // it.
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
            if (orderCancelNoClick()) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // When lv shells are unavailable, the tap only shows the already-paid tip, and only if
            // some amount was paid. The selection never changes.
            if ("n".equals(vstOrderDetailModel.fintechIsAvailable) || lvShellsUnavailable()) {
                if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                    OrderPayUtil.showLvShellsPayedTip(getActivity());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Once any lv shells amount is paid, it can no longer be toggled.
            if (vstOrderDetailModel.fintechPayedMoneyYuan > 0) {
                OrderPayUtil.showLvShellsPayedTip(getActivity());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DisplayUtils.hideSoftInput(getActivity());
            double rebate = vstOrderDetailModel.discountsYuan;
            // Deselecting, or an order with no rebate, goes straight to the plain toggle.
            // Selecting with a positive rebate first goes through the discount path, using the
            // amount owed and that rebate.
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
            if (lvShellsPayed("存款")) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            DisplayUtils.hideSoftInput(getActivity());
            // Deposit use needs a payment password. If a mobile number is known, the user is sent
            // to set the password. Otherwise the user is first asked to bind a mobile.
            if (!isSetPayPassBool) {
                if (!TextUtils.isEmpty(noSetPassMobile)) {
                    OrderPayUtil.showSetPayPasswordDialog(getActivity(),
                            "为了您的账户安全, 请先设置支付密码再进行存款支付", "设置支付密码",
                            "add_pay_password", noSetPassMobile, false);
                } else {
                    OrderPayUtil.showBindMobileDialog(getActivity());
                }
            } else {
                // Once any cash amount is paid, the deposit choice is frozen and only the tip is
                // shown.
                if (vstOrderDetailModel.cashPaidAmountYuan > 0) {
                    OrderPayUtil.showCashPayedTip(getActivity());
                } else if (!vstOrderDetailModel.isCashAccountValid() && !vstOrderDetailModel.isTempCloseCashAccountPay() && vstOrderDetailModel.getMaxPayMoney() > 0
                        && vstOrderDetailModel.isMobileCanChecked()) {
                    OrderPayUtil.showCashAccountInvalidTip(getActivity());
                } else {
                    // While this flag is false, the tap is ignored after the earlier checks have
                    // passed.
                    if (!isNoOnInitCunkuan) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Lv shells and deposit are kept exclusive here, so choosing deposit drops lv
                    // shells first.
                    if (lvShellsChoose("存款")) {
                        iChooseLvShells = false;
                        initLvShells(iChooseLvShells);
                    }
                    // Gift card state is cleared before the deposit flag flips. The deposit,
                    // little donkey, gift card and method layouts are then rebuilt in that order
                    // from the new selection.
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

        /**
         * True hides the target text and false shows it again, each with its fade animation.
         */
        @Override
        public void onSwipe(boolean z) {
            if (z) {
                targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.gone_anim));
                // INVISIBLE rather than GONE keeps the text's space in the layout, so the row does
                // not shift while swiping.
                targetView.setVisibility(View.INVISIBLE);
            } else {
                targetView.setAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.visi_anim));
                targetView.setVisibility(View.VISIBLE);
            }
        }
    }

    private double mCheckedGiftCardBalance;

    private View mGiftCardLayout;
    private TextView mGiftCardMoneyTv;
    private TextView mGiftCardNoticeTv;

    private OrderPayPresenter mOrderPayPresenter;
}
