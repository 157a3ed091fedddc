/*
 * Drives the hotel order form: it loads order data for the dates, hotel, room type and rate plan
 * passed in the arguments, fills the views from it, and rechecks the order with the server when
 * the room count changes, the coupon choice changes or a login happens. The room count also adds
 * or removes guest name inputs in contactEditTexts, whose keys must stay 0 to size-1 to match the
 * children of contactLayout. Guests who are not logged in fill in booker name, phone and an SMS
 * code, and sometimes an image code, all tied to a session id fetched in onCreate. Submitting a
 * guarantee order fetches bound cards and opens a card screen; any other order posts to the create
 * or quick order endpoint. A successful order opens the pay screen, right away or after a confirm
 * dialog and a 1.5 second delay, depending on successFlag. requestFinished sends each server
 * result to its handler by tag, and order-check failures roll roomNum and arrivalTimeIndex back to
 * their last snapshot.
 */
package com.tellevio.android.hotel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import androidx.fragment.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.CommonInfoActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.hotel.activity.HotelCardPayActivity;
import com.tellevio.android.hotel.activity.HotelChooseCardActivity;
import com.tellevio.android.hotel.activity.HotelEverydayDetailActivity;
import com.tellevio.android.hotel.activity.HotelPayOrderActivity;
import com.tellevio.android.hotel.adapter.HotelOrderEventDesAdapter;
import com.tellevio.android.hotel.model.HotelCardInfoModel;
import com.tellevio.android.hotel.model.HotelCardInfoModel.CardInfo;
import com.tellevio.android.hotel.model.HotelOrderResponse;
import com.tellevio.android.hotel.model.HotelOrderResponseModel;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel.ClientPromotionInfo;
import com.tellevio.android.hotel.model.OrderFillResponse;
import com.tellevio.android.hotel.model.OrderFillResponse.HotelPersonModel;
import com.tellevio.android.hotel.model.OrderFillResponse.OrderFillModel;
import com.tellevio.android.mine.coupon.ui.activity.UseCouponActivity;
import com.tellevio.android.model.ParameterForUseCoupon;
import com.tellevio.android.travel.utils.TravelUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.VerificationModel;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.AppInfoUtils;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.VerificationWebDialog;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;

/**
 * Order form screen; each tap is handled in one onClick switch on view id, and each result from a
 * started screen comes back to onActivityResult by request code.
 */
public class HotelOrderFillFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Host activity, captured in onCreate; it is the context for dialogs, requests, toasts and
     * started activities, and finishing it closes the form.
     */
    FragmentActivity activity;
    /**
     * Inflater built from the activity in onCreate, used to build both dialogs; initContactViews
     * makes its own.
     */
    private LayoutInflater inflater;
    /**
     * 根视图
     */
    private View rootView;
    /**
     * 加载视图
     */
    private LoadingLayout1 loadingLayout;
    /**
     * 酒店名称
     */
    private TextView titleView;

    /**
     * Shows the coupon saving as "-" plus couponToYuan when the user is logged in and the amount
     * is not "0"; tapping it opens the coupon screen with request code 6.
     */
    private TextView couponCashView;

    /**
     * 更多弹窗
     */
    private Dialog returnDialog;
    /**
     * Shown after a successful nowOrder or bookLimitOrder submit while paymentRunnable waits;
     * tapping its text cancels the delay and opens payment at once.
     */
    private Dialog commitDialog;
    private TextView goodsNameView; // 房型
    private TextView branchNameView;

    /**
     * Made visible in bindPriceInfo only when the model carries an instruction description, which
     * goes into deductDescView.
     */
    private LinearLayout deductDescLayout;
    private TextView deductDescView;

    private TextView cancelStrategyView; // 退订规则
    private TextView hotelInfoView; // 酒店信息
    private TextView totalPriceView; // 总价
    private TextView couponMoneyView; // 优惠金额
    private LinearLayout couponLayout;

    private LinearLayout promotionLayout;
    /**
     * 退订规则说明布局
     */
    private LinearLayout returnExplainLayout;
    /**
     * Part of the shared returnDialog content; shown for the cancellation rule view and hidden
     * when the same dialog lists promotions.
     */
    private LinearLayout returnBackLayout;
    /**
     * 提交按钮
     */
    private Button bookButton;

    /**
     * Name view of the first guest row (key 0), recorded by initContactViews.
     */
    TextView contactNameView;
    /**
     * Contact phone input; initViews limits it to digits and a decimal point, and bindOrderModel
     * or a picked address book contact can fill it.
     */
    private EditText contactPhoneEdit;
    private LinearLayout contactLayout; // 联系人布局

    /**
     * Shows the night count, set as HTML with the number in black by bindPriceInfo.
     */
    private TextView countDaysView;
    private TextView roomNumView; // 房间数
    /**
     * Holds the chosen arrival time text; the part before any "(" is what goes into requests and
     * bundles.
     */
    TextView arriveInView; // 到店时间
    private TextView arrivalDateView;
    private TextView departureDateView;

    private TextView namePhoneView; // 联系人
    
    private TextView promotionTitleView; // 促销信息

    /**
     * 底部视图
     */
    private TextView totalPriceBottomView;
    private ImageView roomPlusView;
    private ImageView roomMinusView;

    /**
     * Arrival time options from the last bound model; null until one arrives, and the picker opens
     * only when it has entries.
     */
    String[] arrivalTimes;
    private RelativeLayout arriveInLayout;
    /**
     * Its visibility decides whether arrivalTime is added to the submit params and the card
     * bundle; bindOrderModel shows it only when the model has arrival times.
     */
    private View arriveTimeLayout;
    private View lineTime;

    /**
     * Divider above the promotion row, shown and hidden with promotionLayout.
     */
    private View couponLine;
    /**
     * 从通讯录选择联系电话
     */
    private View choosePhoneView;
    /**
     * Opens the per-day detail screen in EVERYDAYDETAIL mode.
     */
    private TextView everydayDetailView;
    /**
     * Opens the same detail screen in cost detail mode with EVERYDAYMONEYS.
     */
    private TextView payDetailView;

    /**
     * Starts as the "liveIn" argument and is replaced by the server value each time an order model
     * is bound.
     */
    private String arrivalDate;
    private String departureDate;
    /**
     * Sent as productId in every request and in bundles for card and detail screens.
     */
    private String hotelId;
    private String roomTypeId;
    private String ratePlanId;
    /**
     * Empty until the first model is bound, so the first order fill request has no productName;
     * later requests include the bound name.
     */
    private String productName;
    private String goodsName;
    /**
     * Name of the first visitor in the model with both name and mobile set; used to prefill the
     * first guest field once.
     */
    private String visitorName;
    private String visitorMobile;

    /**
     * Set from a successful submit response and handed to the pay screen by openPayOrder.
     */
    private String orderId;

    /**
     * 订单类型标识，决定提交按钮的文案及提交后的流程
     */
    private String successFlag;

    /**
     * 记录到店枚举的当前选择
     */
    int arrivalTimeIndex = 0;

    /**
     * 是否已登录
     */
    private boolean loggedIn;

    /**
     * 订购房间数量
     */
    private int roomNum = 1;

    /**
     * 居住人数
     */
    private int personNum = 1;

    /**
     * When set, a successful order is also passed to TravelUtils.handleOrderCreated with its id.
     */
    private boolean fromNowOrder = false;

    /**
     * The "from" argument, passed on to the pay, card, coupon screens unchanged.
     */
    private String fromSource;

    /**
     * 入住人输入框集合
     */
    private HashMap<Integer, EditText> contactEditTexts = new HashMap<Integer,EditText>();

    
    /**
     * Rate plan branch name from the model, shown on screen and copied into the card bundle as
     * hotelBranchName.
     */
    private String branchName;

    /**
     * Copied from the model in bindOrderModel; when true the book button goes through
     * submitWithGuarantee instead of submitOrder.
     */
    private boolean isGuarantee;

    private TextView dialogTitleView;
    /**
     * List inside returnDialog that shows the model's promotions through
     * HotelOrderEventDesAdapter.
     */
    private WrapHeightListView couponListView;

    private TextView returnExplainView;
    private TextView prepayOrCreditView;
    /**
     * Posts paymentRunnable with a delay; its pending callback is removed on dialog tap and in
     * onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Latest order data from the initial load or a successful check; the prepay/credit card link
     * reads isGuarantee from it.
     */
    private OrderFillModel orderModel;
    
    /**
     * Set to 1 each time a model is bound and read back through getSelectedIndex.
     */
    private int selectedIndex = -1;

    /**
     * Coupon saving as text, from the model or the coupon screen result; "0" and empty both mean
     * no saving is shown.
     */
    private String couponToYuan;

    /**
     * Image code row, hidden at start and shown only by setImageCodeVisible for anonymous users
     * when a key is present.
     */
    View picVerificationLayout;
    EditText picCodeEdit;// 验证码图片
    /**
     * 登录注册
     */
    private LinearLayout loginLayout;
    private EditText bookNameEdit;
    /**
     * Booker phone for anonymous orders, bound in setLoginVisible(false); also sent, with spaces
     * removed, as contactMobile to the coupon screen.
     */
    EditText bookPhoneEdit;
    /**
     * SMS code input; anonymous submits require it and send it as msgAuthCode.
     */
    private EditText codeEdit;

    /**
     * 未登录时的session
     */
    String sessionId;
    /**
     * 输入的图片验证码
     */
    String imageCodeKeyOrPic;

    /**
     * 是否需要图片验证码，false,不需要验证码；true,需要验证码
     */
    boolean needPicCode;
    boolean codeRequested;
    /**
     * Key passed to setImageCodeVisible together with needPicCode; the image URL is built from it.
     */
    String imageCodeKey;

    /**
     * 登录后需要重新生成入住人输入框
     */
    private boolean contactsDirty;

    /**
     * Divider shown and hidden together with the image code row.
     */
    private View codeVerificationLine;

    /**
     * Opens payment when posted from handleOrderResponse after 1500 ms; the delay lets
     * commitDialog stay on screen before the form is left.
     */
    Runnable paymentRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            openPayOrder();
        }
    };

    /**
     * Arguments are read before the login state is taken, and ensureSession then asks for a
     * session only for anonymous users, so the session request can run while the views are still
     * being built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        this.inflater = LayoutInflater.from(this.activity);
        readArguments();
        this.loggedIn = UserUtil.isLogin(activity);
        ensureSession();

        EventTracker.trackEvent(activity, EventIdsVo.DJJD127);
        EventTracker.trackPageView(activity, CmViews.TRAVELHOTEL_ORDERFILL_PAV);
    }

    /**
     * 赋值参数信息
     */
    private void readArguments()
    {
        // A missing bundle finishes the host activity; every order field then stays null.
        Bundle args = getArguments();
        if (args == null)
        {
            // 没有参数页面将无法正常显示，直接finish
            activity.finish();
        }
        else
        {
            // Keys read here are the contract with the screen that opens this form; renaming one
            // on either side leaves the field null.
            this.fromNowOrder = args.getBoolean(BundleKeys.FROM_NOW_ORDER);
            this.arrivalDate = args.getString("liveIn");
            this.departureDate = args.getString("liveOut");
            this.hotelId = args.getString("hotelId");
            this.roomTypeId = args.getString("roomTypeId");
            this.goodsName = args.getString("hotel_goods_name");
            this.ratePlanId = args.getString("ratePlanId");
            this.hotelLiveSum = args.getLong("hotel_live_sum");
            this.hotelLiveSum = DateUtils.daysBetween(arrivalDate, departureDate);
            this.fromSource = args.getString("from");
            AppLogger.debug("hotelorderfill from:"+fromSource);
        }
    }

    /**
     * The loading layout is found before initViews runs, because setLoginVisible looks up the
     * verification code button through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        this.rootView = inflater.inflate(R.layout.hotel_order_fill_fragment, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loadingLayout);
        initTitleBar();
        initViews(rootView);
        return this.rootView;
    }

    /**
     * 初始化顶部导航
     */
    private void initTitleBar()
    {
        // Back taps go to HotelOrderFillBackListener; the title is blanked and the right view
        // hidden but keeps its space.
        TitleBar titleBar = new TitleBar((BaseActivity) activity, true);
        titleBar.getBackView().setOnClickListener(new HotelOrderFillBackListener(this));
        titleBar.getTitleView().setText("");
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void initViews(View rootView)
    {
        bookButton = (Button) rootView.findViewById(R.id.btn_hotel_book);
        totalPriceBottomView = (TextView) rootView.findViewById(R.id.orderbook_bottom_money);

        arriveTimeLayout = rootView.findViewById(R.id.arrive_time_layout);
        lineTime = rootView.findViewById(R.id.line_time);
        
        titleView = (TextView) rootView.findViewById(R.id.txt_order_top_title);
        roomNumView = (TextView) rootView.findViewById(R.id.room_number);

        arriveInView = (TextView) rootView.findViewById(R.id.arriveIn);
        namePhoneView = (TextView) rootView.findViewById(R.id.name_phone);
        contactPhoneEdit = (EditText) rootView.findViewById(R.id.edit_address_people_phone);
        // Unsigned, decimal-allowed digit listener: the phone field accepts only 0 to 9 and a dot.
        DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false,true);
        contactPhoneEdit.setKeyListener(digitsKeyListener);
        namePhoneView.setText("");
        contactPhoneEdit.setHint("请输入联系人手机号");

        arrivalDateView = (TextView) rootView.findViewById(R.id.txt_arrival_date);
        departureDateView = (TextView) rootView.findViewById(R.id.txt_departure_date);
        countDaysView = (TextView) rootView.findViewById(R.id.txt_count_days);

        choosePhoneView = rootView.findViewById(R.id.hotel_choose_phone);
        couponLine = rootView.findViewById(R.id.hotel_coupon_line);

        choosePhoneView.setOnClickListener(this);

        this.roomPlusView = (ImageView) rootView.findViewById(R.id.room_number_plus);
        this.roomMinusView = (ImageView) rootView.findViewById(R.id.room_number_minus);

        arriveInLayout = (RelativeLayout) rootView.findViewById(R.id.arriveIn_layout);
        /**
         * 父容器，添加联系人等
         */
        contactLayout = (LinearLayout) rootView.findViewById(R.id.contact_layout);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_login);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_coupon);
        promotionLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_promotion);
        returnExplainLayout = (LinearLayout) rootView.findViewById(R.id.ll_return_explain);

        goodsNameView = (TextView) rootView.findViewById(R.id.txt_hotel_order_goods_name);
        branchNameView = (TextView) rootView.findViewById(R.id.txt_hotel_order_branch_name);

        promotionTitleView = (TextView) rootView.findViewById(R.id.txt_hotel_order_promotion_title);

        cancelStrategyView = (TextView) rootView.findViewById(R.id.txt_hotel_order_cancel_strategy);
        hotelInfoView = (TextView) rootView.findViewById(R.id.txt_hotel_info);
        totalPriceView = (TextView) rootView.findViewById(R.id.txt_hotel_price);
        couponMoneyView = (TextView) rootView.findViewById(R.id.txt_coupon_money);
        deductDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_deduct_desc);
        deductDescView = (TextView) rootView.findViewById(R.id.txt_hotel_deduct_desc);

        couponCashView = (TextView) rootView.findViewById(R.id.txt_hotel_coupon_cash);
        couponCashView.setOnClickListener(this);

        // Image code and its divider start hidden; only setImageCodeVisible can show them, and
        // only for anonymous users.
        picVerificationLayout = rootView.findViewById(R.id.pic_verification_layout);
        picVerificationLayout.setVisibility(View.GONE);
        picCodeEdit = (EditText) rootView.findViewById(R.id.edit_verification_code_pic);
        codeEdit = (EditText) rootView.findViewById(R.id.edit_verification_code);
        codeVerificationLine = rootView.findViewById(R.id.line_code_verification);
        codeVerificationLine.setVisibility(View.GONE);

        everydayDetailView = (TextView) rootView.findViewById(R.id.txt_everyday_detail);
        everydayDetailView.setOnClickListener(this);
        payDetailView = (TextView) rootView.findViewById(R.id.txt_hotel_pay_detail);
        payDetailView.setOnClickListener(this);

        // 优惠弹窗
        promotionLayout.setOnClickListener(this);

        // Both dialogs must exist before any click can reach onClick, which shows and fills them.
        initReturnDialog();
        initCommitDialog();

        // Picks the logged-in or anonymous layout and binds the booker inputs the anonymous checks
        // read.
        setLoginVisible(UserUtil.isLogin(activity));
    }

    /**
     * 初始化更多dialog
     */
    private void initReturnDialog()
    {
        // One dialog serves both the promotion list and the cancellation rule; onClick switches
        // couponListView and returnBackLayout before showing it, so content set for one use must
        // be reset for the other.
        View child = inflater.inflate(R.layout.hotel_order_fill_dialogue, null);
        ImageView imageView = (ImageView) child.findViewById(R.id.img_hotel_dialogue_delete);
        this.returnBackLayout = (LinearLayout) child.findViewById(R.id.ll_show_back_return);
        this.returnExplainView = (TextView) child.findViewById(R.id.txt_return_explain);
        this.prepayOrCreditView = (TextView) child.findViewById(R.id.txt_hotel_prepay_or_credit_card);
        this.prepayOrCreditView.setOnClickListener(this);
        this.dialogTitleView = (TextView) child.findViewById(R.id.txt_hotel_dialogue_title);
        couponListView = (WrapHeightListView) child.findViewById(R.id.lv_hotel_coupon);

        imageView.setOnClickListener(this);
        returnDialog = new Dialog(activity, R.style.DT_DIALOG_THEME);
        returnDialog.setCancelable(true);
        returnDialog.setCanceledOnTouchOutside(true);

        returnDialog.setContentView(child);

    }

    /**
     * 初始化弹出确定对话框
     */
    private void initCommitDialog()
    {
        // Its only clickable view is txt_hotel_dialogue, which onClick turns into an immediate
        // openPayOrder.
        View child = inflater.inflate(R.layout.hotel_order_commit_dialogue, null);
        TextView clickView = (TextView) child.findViewById(R.id.txt_hotel_dialogue);
        clickView.setOnClickListener(this);
        commitDialog = new Dialog(activity, R.style.DT_DIALOG_THEME);
        commitDialog.setCancelable(true);
        commitDialog.setCanceledOnTouchOutside(true);

        commitDialog.setContentView(child);
    }

    /**
     * The order fill request goes out before the book, arrival and room buttons get listeners, so
     * taps cannot start a check before the first load is under way.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        requestOrderFill();
        bookButton.setOnClickListener(this);
        arriveInLayout.setOnClickListener(this);
        roomPlusView.setOnClickListener(this);
        roomMinusView.setOnClickListener(this);
    }

    /**
     * Catches a login that happened on another screen: it runs once, when the flag goes from false
     * to true, hides the anonymous fields and rechecks the order.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (!this.loggedIn && UserUtil.isLogin(getActivity()))
        {
            this.loggedIn = true;
            setLoginVisible(loggedIn);
            checkOrder();
        }
    }

    /**
     * Found through the loading layout rather than the root view, so it depends on onCreateView
     * setting loadingLayout first.
     */
    private void setLoginVisible(boolean loggedIn)
    {
        // 获取验证码按钮
        Button code = (Button) loadingLayout.findViewById(R.id.tv_get_verification_code);

        // Logged in: the login row, anonymous info, divider, booker label and code button are all
        // hidden.
        if (loggedIn)
        {
            this.loginLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.hotel_anonymous_info).setVisibility(View.GONE);

            rootView.findViewById(R.id.hotel_login_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.txt_order_man).setVisibility(View.GONE);
            code.setVisibility(View.GONE);
        }
        else
        {
            this.loginLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hotel_login_line).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hotel_anonymous_info).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.img_address_book).setOnClickListener(this);
            // Booker inputs are bound only on this branch; the anonymous checks and anonymous
            // order params read them.
            this.bookNameEdit = (EditText) rootView.findViewById(R.id.edit_link_man);
            this.bookPhoneEdit = (EditText) rootView.findViewById(R.id.edit_phone);
            ((TextView) rootView.findViewById(R.id.txt_order_man)).setText("");
            code.setVisibility(View.VISIBLE);

            rootView.findViewById(R.id.hotel_login).setOnClickListener(this);

            // The listener gets the button so it can drive it, for example with
            // CountDownButtonTimer.
            code.setOnClickListener(new HotelOrderFillCodeListener(this, code));
            // Restores the image code row to its last known state whenever the anonymous layout is
            // shown.
            setImageCodeVisible(needPicCode, imageCodeKey);
        }
    }

    /**
     * 查询订单预定信息
     */
    private void requestOrderFill()
    {
        // Loaded through the loading layout so it shows its own loading state; the result goes to
        // HotelOrderFillLoadCallback.
        RequestParams param = buildOrderFillParams();
        loadingLayout.loadRequest(CmsConstants.ApiEndpointType.HOTEL_NEW_ORDER_FILL, param, new HotelOrderFillLoadCallback(this));
    }

    /**
     * 产生填写订单的请求参数
     */
    private RequestParams buildOrderFillParams()
    {
        // Shared by the first load, checkOrder and the coupon screen, so a change here changes all
        // three requests.
        RequestParams params = new RequestParams();
        params.put("arrivalDate",arrivalDate );
        params.put("departureDate",departureDate);
        params.put("productId",hotelId);
        if (!StringUtils.isEmpty(productName))
        {
            params.put("productName",productName);
        }

        params.put("goodsId",roomTypeId);

        params.put("productBranchId",ratePlanId);
        params.put("roomNum",roomNum);
        params.put("personNum",personNum);
        // 是否使用优惠券，operateCoupon 为优惠券操作开关
        params.put("couponFlag",!operateCoupon);
        // 只有到店时间 有时才加入参数
        if (!StringUtils.isEmpty(arriveInView.getText().toString()))
        {
            params.put("arrivalTime", trimParenthetical(arriveInView.getText().toString()));
        }
        return params;
    }

    /**
     * 担保订单，先获取已绑定的信用卡
     */
    private void submitWithGuarantee()
    {
        // validateInput returns true on error, so the card list is fetched only when every check
        // passes; requestFinished sends a "getCard" result to handleCardInfo.
        if (!validateInput())
        {
            showLoadingDialog();
            RequestSender.post(activity, CmsConstants.ApiEndpointType.HOTEL_GET_NEW_CARD , null , new HotelOrderFillCardCallback(this));
        }
    }

    /**
     * 对输入项，做基本校验
     */
    private boolean validateInput()
    {
        // Returns true at the first failing check and shows one toast for it. Guest names are
        // checked by key 0 to size-1, which relies on initContactViews keeping keys contiguous.
        // The phone is checked next, then the room count, then, only for anonymous users, booker
        // name, booker phone, image code when needPicCode is set, and SMS code.
        boolean isError = false;
        for (int i = 0; i < this.contactEditTexts.size(); i++)
        {
            if (StringUtils.isEmpty(this.contactEditTexts.get(i).getText().toString()))
            {
                AppLogger.debug("size is i:"+i);
                String name = "";
                // Guests are numbered only when there are two or more; index 1 is labelled 2.
                if (contactEditTexts.size() > 1)
                {
                    name = "" + (i + 1);
                }
                ToastUtil.showToast(activity, R.drawable.failure, "请输入入住人" + name + "", Toast.LENGTH_SHORT);
                isError = true;
                return isError;
            }
        }
        String peoplePhone = contactPhoneEdit.getText().toString();
        if (StringUtils.isEmpty(peoplePhone))
        {
            ToastUtil.showToast(activity, R.drawable.failure, "请输入手机号", Toast.LENGTH_SHORT);
            isError = true;
        }
        else if (!StringUtils.isMobile(peoplePhone))
        {
            ToastUtil.showToast(activity, R.drawable.failure, "请输入正确的手机号", Toast.LENGTH_SHORT);
            isError = true;
        }
        else if (this.roomNum <= 0)
        {
            ToastUtil.showToast(activity, R.drawable.failure, "订购数量必须大于0", Toast.LENGTH_SHORT);
            isError = true;
        }
        else if (!UserUtil.isLogin(getActivity()))
        {
            // The typed image code is stored here for anonymous checks, even if a later check
            // fails.
            imageCodeKeyOrPic = picCodeEdit.getText().toString();
            if (StringUtils.isEmpty(this.bookNameEdit.getText().toString()))
            {
                ToastUtil.showToast(activity, R.drawable.failure, "请输入预订人姓名", Toast.LENGTH_SHORT);
                isError = true;
            }
            else if (StringUtils.isEmpty(this.bookPhoneEdit.getText().toString()))
            {
                ToastUtil.showToast(activity, R.drawable.failure, "请输入预订人手机号", Toast.LENGTH_SHORT);
                isError = true;
            }
            else if (needPicCode && StringUtils.isEmpty(imageCodeKeyOrPic))
            {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "", Toast.LENGTH_SHORT);
                isError = true;
            }
            else if (StringUtils.isEmpty(this.codeEdit.getText().toString()))
            {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "", Toast.LENGTH_SHORT);
                isError = true;
            }
        }
        return isError;
    }

    /**
     * 根据订购数量变更相关按钮
     * @param number
     */
    private void updateRoomButtons(int number)
    {
        // Minus uses its pressed icon above 1 room and its normal one at 1 or below. Plus uses its
        // pressed icon below maxRoomNum. At the cap the plus icon goes normal, the cap is shown in
        // a toast, and it is tracked; with maxRoomNum 3, a value of 3 hits the cap.
        AppLogger.debug("minus number is:"+number);
        if (number > 1)
        {
            this.roomMinusView.setImageResource(R.drawable.jianhao_pressed);
        }
        else if (number <= 1)
        {
            this.roomMinusView.setImageResource(R.drawable.jianhao_normal);
        }
        else
        {
            roomMinusView.setImageResource(R.drawable.jianhao_normal);
        }

        if (number < maxRoomNum)
        {
            this.roomPlusView.setImageResource(R.drawable.jiahao_pressed);
        }
        else
        {
            ToastUtil.showToast(activity, R.drawable.face_success, "" + maxRoomNum + "", Toast.LENGTH_LONG);
            EventTracker.trackPageViewWithValue(activity,CmViews.TRAVELHOTEL_PLUSMAXQUANTITY_PAV, maxRoomNum);

            this.roomPlusView.setImageResource(R.drawable.jiahao_normal);
        }
    }

    /**
     * 显示到店时间选择器
     */
    private void showArrivalTimePicker()
    {
        // Single choice list preselects arrivalTimeIndex; choosing and cancelling are handled by
        // the two listener classes given this fragment.
        new AlertDialog.Builder(activity).setTitle("")
                .setNegativeButton("", new HotelOrderFillTimeCancelListener(this))
                .setSingleChoiceItems(arrivalTimes , arrivalTimeIndex, new HotelOrderFillTimeChoiceListener(this)).create()
                .show();
    }

    /**
     * 裁剪字符串括号之前的
     * @param text
     * @return
     */
    private String trimParenthetical(String text)
    {
        // Keeps the text before the first "(": "20:00(late)" becomes "20:00", and text without "("
        // is returned unchanged.
        return text.contains("(") ? text.substring(0 , text.indexOf("(")) : text;
    }

    /**
     * Coupon in use, taken from each bound model and replaced by the coupon screen result; sent
     * with the order and with the detail screens whenever non-empty.
     */
    private String couponCode;
    /**
     * 是否修改有效的优惠券
     */
    private boolean isEditCoupon;
    /**
     * Set only by the coupon screen result; it flips couponFlag and decides whether checkOrder
     * sends couponCode.
     */
    private boolean operateCoupon;
    /**
     * 验证预定信息
     */
    final void checkOrder()
    {
        // Sends the order fill params plus couponCode only when a code exists and operateCoupon is
        // set. requestFinished rebinds on success and restores lastRoomNum and lastTimeIndex on
        // failure.
        showLoadingDialog();

        RequestParams params = buildOrderFillParams();
        if(!StringUtils.isEmpty(couponCode) && operateCoupon)   params.put("couponCode", couponCode);
        RequestSender.get(activity , CmsConstants.ApiEndpointType.HOTEL_ORDER_CHECK, params, new HotelOrderFillCheckCallback(this));
    }

    /**
     * 提交，处理验证码等
     * @param validateCode 验证码
     */
    private void submitOrder(String validateCode)
    {
        // Logged-in users go to the create order endpoint and anonymous users to the quick order
        // endpoint; requestFinished sends a "postOrder" result to handleOrderResponse.
        if(!validateInput())
        {
            showLoadingDialog();
            CmsConstants.ApiEndpointType apiEndpointType;
            if (loggedIn)
            {
                apiEndpointType = CmsConstants.ApiEndpointType.HOTEL_CREATE_ORDER;
            }
            else
            {
                apiEndpointType = CmsConstants.ApiEndpointType.HOTEL_QUICK_ORDER;
            }
            RequestSender.post(activity, apiEndpointType, buildOrderParams(validateCode), new HotelOrderFillSubmitCallback(this));
        }
    }

    /**
     * 提交预定订单的参数
     * @return
     */
    private RequestParams buildOrderParams(String validateCode)
    {
        // Promotions go out as "key,promotionId" strings, and only when both parts are non-empty;
        // key "A" with id "7" gives "A,7". The list is left out when nothing qualifies.
        RequestParams params = new RequestParams();

        if (orderModel != null && orderModel.getPromotionVos() != null && orderModel.getPromotionVos().size() > 0)
        {
            List<String> values = new ArrayList<String>();
            for (ClientPromotionInfo promotionVo : orderModel.getPromotionVos())
            {
                if (!StringUtils.isEmpty(promotionVo.getKey()) && !StringUtils.isEmpty(promotionVo.getPromPromotionId()))
                {
                    values.add(promotionVo.getKey() + "," + promotionVo.getPromPromotionId());
                }
            }
            if(values.size()>0)
            {
                params.put("promotionIdsAndKeys",values);
            }
        }

        params.put("arrivalDate",arrivalDate );
        params.put("departureDate",departureDate);
        // arrivalTime is sent only while the arrival row is visible and shows text.
        if (arriveTimeLayout.getVisibility() == View.VISIBLE)
        {
            if (!StringUtils.isEmpty(arriveInView.getText().toString()))
            {
                params.put("arrivalTime", trimParenthetical(arriveInView.getText().toString()));
            }
        }
        params.put("",randomIpAddress());
        params.put("goodsId",roomTypeId);
        // quantity, numberOfRooms and numberOfCustomers all take roomNum, and needGuarantee is
        // UNGUARANTEE on this path.
        params.put("quantity",roomNum+"");
        params.put("numberOfRooms",roomNum+"");
        params.put("numberOfCustomers",roomNum + "");

        params.put("contactName",getContactName());
        params.put("contactMobile",getContactPhone());
        params.put("needGuarantee","UNGUARANTEE");
        if(!StringUtils.isEmpty(validateCode))        	    params.put("validateCode",validateCode);

        // Guest names come from every input, with blanks skipped, so an empty row drops out
        // instead of sending an empty name.
        ArrayList<String> valueList = new ArrayList<String>();
        for (EditText ed : contactEditTexts.values())
        {
            if (ed != null && !StringUtils.isEmpty(ed.getText().toString()))
            {
                valueList.add(ed.getText().toString());
                AppLogger.debug("HotelOrderFillFragment getRquestMapListValueParams ed.getText().toString():"+ed.getText().toString());
            }
        }
        params.put("customerNames",valueList);
        if (!StringUtils.isEmpty(couponCode))    params.put("couponCode",couponCode);
        // Anonymous orders carry the session id and booker data. msgAuthCode is added under the
        // same non-empty mobile test as bookMobile.
        if (!loggedIn)
        {
            String registerName = bookNameEdit.getText().toString();
            String registerMobile = bookPhoneEdit.getText().toString();
            String authCode = codeEdit.getText().toString();
            params.put("lvsessionid",sessionId);
            if (!StringUtils.isEmpty(registerName))      params.put("bookName",registerName);
            if (!StringUtils.isEmpty(registerMobile))    params.put("bookMobile",registerMobile);
            if (!StringUtils.isEmpty(registerMobile))    params.put("msgAuthCode",authCode);
        }
        AppLogger.debug("HotelOrderFillFragment getRequestMapStringValueParams() built");
        return params;
    }

    /**
     * Fills the bundle read by the card choose and card pay screens with the same order fields as
     * buildOrderParams, plus display fields and the guarantee price. It leaves out promotions,
     * coupon and anonymous booker data, and a null bundle is left untouched.
     */
    private void fillOrderBundle(Bundle bundle)
    {
        if (bundle != null)
        {
            bundle.putString("hotelName" , productName);
            bundle.putString("hotelGoodsName" , goodsName);
            bundle.putString("hotelBranchName" , branchName);
            bundle.putLong("hotelLiveSum" , hotelLiveSum);
            // A date that getWeekDay cannot read only drops showArriveWeek; the rest of the bundle
            // is still filled.
            try
            {
                String arriveWeek = DateUtils.getWeekDay(arrivalDate);
                bundle.putString("showArriveWeek" , arriveWeek);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            bundle.putString("visitTime" , arrivalDate);
            bundle.putString("leaveTime" , departureDate);
            if (arriveTimeLayout.getVisibility() == View.VISIBLE)
            {
                if (!StringUtils.isEmpty(arriveInView.getText().toString()))
                {
                    bundle.putString("arrivalTime", trimParenthetical(arriveInView.getText().toString()));
                }
            }

            bundle.putString("", randomIpAddress());
            bundle.putString("productId",hotelId);
            bundle.putString("goodsId",roomTypeId);
            bundle.putString("quantity",roomNum + "");
            bundle.putString("numberOfRooms",roomNum + "");
            bundle.putString("numberOfCustomers",roomNum + "");
            bundle.putString("contactName",getContactName());
            bundle.putString("contactMobile",getContactPhone());
            bundle.putString("needGuarantee","UNGUARANTEE");
            bundle.putString("hotelcardguarantee",guaranteePrice);

            AppLogger.debug("OrderFill setBundle guaranteePrice:"+guaranteePrice);
            ArrayList<String> list = new ArrayList<String>();
            for (EditText ed : contactEditTexts.values())
            {
                if (ed != null && !StringUtils.isEmpty(ed.getText().toString()))
                {
                    list.add(ed.getText().toString());
                }
            }
            bundle.putStringArrayList("customerNames", list);
        }
    }

    /**
     * 未登录且没有session时，请求session
     */
    public void ensureSession()
    {
        // Asks for a session only for an anonymous user without one, so repeated calls do not
        // start new sessions.
        if (!UserUtil.isLogin(getActivity()) && StringUtils.isEmpty(sessionId))
        {
            requestLoginSession();
        }
    }

    /**
     * 获取不登录状态的session
     */
    private void requestLoginSession()
    {
        // The session endpoint is called with empty params; HotelOrderFillSessionCallback handles
        // the result.
        AppLogger.info("HotelFillOrder getNoLoginSessionId() unLoginSession:"+sessionId);
        RequestParams params = new RequestParams();
        RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.MINE_LOGIN_GET_SESSION , params , new HotelOrderFillSessionCallback(this));
    }

    /**
     * 获取图片验证码
     */
    final void requestImageAuthCode() {
        // Without a session it asks for one instead of the image code, so the first call may need
        // to be repeated once the session arrives.
        if (StringUtils.isEmpty(sessionId))
        {
            requestLoginSession();
        }
        else
        {
            AppLogger.info("getImageAuthCode()");
            RequestParams params = new RequestParams();
            params.put("lvsessionid",sessionId);
            RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.HOLIDAY_CHECK_AUTHCODE , params , new HotelOrderFillAuthCodeCallback(this));
        }
    }

    /**
     * 根据控制决定展示图片验证码等
     */
    private void setImageCodeVisible(boolean visible,String imageCodeKey)
    {
        // Logged-in users never see the image code. For anonymous users, hidden is applied at
        // once, while shown needs a non-empty key. With visible true and an empty key the outer
        // test fails and the row keeps its current state.
        if (loggedIn)
        {
            // 登录状态不需要校验
            picVerificationLayout.setVisibility(View.GONE);
            codeVerificationLine.setVisibility(View.GONE);
        }
        else if (!visible || !StringUtils.isEmpty(imageCodeKey))
        {
            final View loginImgLayout = rootView.findViewById(R.id.login_img_layout);
            final ImageView imageView = (ImageView)rootView.findViewById(R.id.login_check_code_img);
            final ProgressBar progressBar = (ProgressBar)rootView.findViewById(R.id.login_img_progressBar);
            if (visible)
            {
                picVerificationLayout.setVisibility(View.VISIBLE);
                codeVerificationLine.setVisibility(View.VISIBLE);
                loadCheckCodeImage(imageCodeKey, imageView, progressBar);
                // Tapping the image area reloads the image through
                // HotelOrderFillImageRefreshListener with the same key.
                loginImgLayout.setOnClickListener(new HotelOrderFillImageRefreshListener(this, imageView, progressBar, imageCodeKey));
            }
            else
            {
                picVerificationLayout.setVisibility(View.GONE);
                codeVerificationLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载图片验证码
     */
    final void loadCheckCodeImage(String imageCodeKey,final ImageView imageView,final ProgressBar progressBar)
    {
        // The URL is the key, the device uuid and the current time in milliseconds joined by "&",
        // so each load has a distinct URL.
        String uuid =  AppInfoUtils.getUuid(getActivity(),null).toString();
        String currentTime = "" + new Date().getTime();
        final String url =
                imageCodeKey+"&"+uuid+"&"+ currentTime;
        // A failing displayImage is only logged; the row stays visible without an image.
        try
        {
            ImageLoader2.displayImage(url, imageView, new HotelOrderFillImageLoadListener(this, progressBar, imageView), null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The loading dialog is dismissed before the tag is matched, so every result closes it,
     * whatever its tag.
     */
    public void requestFinished(String content, String tag)
    {
        AppLogger.debug("HotelOrderFillFragment requestFinished:" + content);
        dismissLoadingDialog();
        if(tag.equals(CmsConstants.ApiEndpointType.HOTEL_NEW_ORDER_FILL.getMethod()))
        {
            OrderFillResponse response = JsonUtil.fromJson(content , OrderFillResponse.class);
            // After binding, roomNum minus the field count is added; the first load has 0 fields
            // and roomNum 1, so one guest row is created.
            if (response != null && response.getCode() == 1 && response.getData() != null)
            {
                orderModel = response.getData();
                bindOrderModel(orderModel);
                initContactViews(roomNum - contactEditTexts.size(), contactEditTexts.size() != 0);
            }
        }
        else if(tag.equals("getCard"))
        {
            handleCardInfo(content);
        }
        else if(tag.equals("postOrder"))
        {
            handleOrderResponse(content);
        }
        else if(tag.equals(CmsConstants.ApiEndpointType.HOTEL_ORDER_CHECK.getMethod()))
        {
            // A failed check restores the room count and time index saved before the change and
            // shows the server message, or empty text when nothing could be parsed.
            OrderFillResponse response = JsonUtil.fromJson(content , OrderFillResponse.class);
            if (response != null && response.getCode() == 1)
            {
                this.orderModel = response.getData();
                bindOrderModel(response.getData());
            }
            else // 失败会从上一次保存的地方恢复
            {
                this.roomNum = lastRoomNum;
                this.arrivalTimeIndex = lastTimeIndex;
                String message = response != null ? response.getMessage() : "";
                ToastUtil.showToast(activity, R.drawable.face_fail, message, Toast.LENGTH_LONG);
                updateRoomButtons(roomNum);
                // The arrival row is shown again and the restored option is redisplayed only when
                // the index is within range of the known times.
                if (arrivalTimes != null && arrivalTimes.length > lastTimeIndex)
                {
                    arriveTimeLayout.setVisibility(View.VISIBLE);
                    lineTime.setVisibility(View.VISIBLE);
                    if (arrivalTimeIndex >= 0 && arrivalTimeIndex < arrivalTimes.length)
                    {
                        arriveInView.setText(arrivalTimes[arrivalTimeIndex]);
                    }
                }
            }
        }
    }

    /**
     * 绑定订单信息
     * @param orderModel
     */
    private void bindOrderModel(OrderFillModel orderModel)
    {
        // A null model is ignored. Otherwise promotions, names, cancellation text, coupon, room
        // info, limits, dates and the guarantee flag are refreshed. bindPriceInfo then sets prices
        // and button text, and the arrival times are applied last.
        if (orderModel!= null)
        {
            setSelectedIndex(1);
            HotelOrderEventDesAdapter adapter = new HotelOrderEventDesAdapter(activity, orderModel.getPromotionVos());
            couponListView.setAdapter(adapter);
            this.productName = orderModel.getProductName();
            titleView.setText(productName);
            // 退订规则
            returnExplainView.setText(orderModel.getCancelStrategyDesc());
            // 房间名称等
            goodsNameView.setText(orderModel.getGoodsName());
			branchName = orderModel.getBranchName();
            branchNameView.setText(branchName);
			if (!StringUtils.isEmpty(orderModel.getClientPromotionTitle())) {
				couponLine.setVisibility(View.VISIBLE);
				promotionLayout.setVisibility(View.VISIBLE);
				promotionTitleView.setText(orderModel.getClientPromotionTitle()); // 促销信息
			}else {
				couponLine.setVisibility(View.GONE);
				promotionLayout.setVisibility(View.GONE);
			}

            this.couponToYuan = orderModel.getCouponToYuan();
            this.couponCode = orderModel.getCouponCode();
            // The coupon saving is shown only to logged-in users and only when it is not empty or
            // "0".
            if (UserUtil.isLogin(activity))
            {
	            if(!StringUtils.isEmpty(couponToYuan) && !couponToYuan.equals("0"))
                    couponCashView.setText("-" + couponToYuan);
            }
            cancelStrategyView.setText(orderModel.getCancelStrategyDesc());
            String area = orderModel.getRoomArea();
            if (!StringUtils.isEmpty(area))
            {
                area = area + "";
            }
            String breakfast = orderModel.getBreakFastDesc();
            if (!StringUtils.isEmpty(breakfast))
            {
                breakfast = "" + breakfast;
            }
            String hotelInfo = area + orderModel.getBedType() + "  " + orderModel.getWindow() + breakfast;
            hotelInfoView.setText(hotelInfo);
            totalPriceView.setText(orderModel.getTotalPrice());

            couponMoneyView.setText("" + orderModel.getCoupon() + "");
            // Upper bound for the plus button and updateRoomButtons; it comes from the server on
            // every bind.
            this.maxRoomNum = orderModel.getMaxQuantity();
            // Server dates replace the ones from the arguments, so later requests use what the
            // server returned.
            this.arrivalDate = orderModel.getArrivalDate();
            this.departureDate = orderModel.getDepartureDate();

            this.isGuarantee = orderModel.isGuarantee();
            this.guaranteePrice = orderModel.getGuaranteePrice();
            List<HotelPersonModel> persons = orderModel.getVisitorJsonArray();
            // The first visitor with both name and mobile fills the phone field and visitorName;
            // later visitors are ignored.
            if (persons != null && persons.size() > 0)
            {
                for (int i = 0; i < persons.size(); i++)
                {
                    HotelPersonModel person = persons.get(i);
                    if (!StringUtils.isEmpty(person.getName()) && !StringUtils.isEmpty(person.getMobile()))
                    {
                        this.visitorName = person.getName();
                        this.visitorMobile = person.getMobile();
                        contactPhoneEdit.setText(visitorMobile);
                        break;
                    }
                }

            }
            bindPriceInfo(orderModel);
            // Without arrival times the row and its divider are hidden, which also keeps
            // arrivalTime out of the submit params.
            if (orderModel.getArrivalTimes() != null && orderModel.getArrivalTimes().length > 0)
            {
                arriveTimeLayout.setVisibility(View.VISIBLE);
                lineTime.setVisibility(View.VISIBLE);
                arrivalTimes = orderModel.getArrivalTimes();
                if (arrivalTimeIndex >= 0 && arrivalTimeIndex < arrivalTimes.length)
                {
                    arriveInView.setText(arrivalTimes[arrivalTimeIndex]);
                }
            }
            else
            {
                arriveTimeLayout.setVisibility(View.GONE);
                lineTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理提交订单后的反馈
     */
    private void handleOrderResponse(String content)
    {
        // Success needs code 1, data and a non-empty order id. Code -5 means a verification page
        // must be shown first, and any other case shows the error message, or the plain message
        // when that is empty.
        dismissLoadingDialog();
        HotelOrderResponseModel response = JsonUtil.fromJson(content, HotelOrderResponseModel.class);
        if (response != null && response.getCode() == 1 && response.getData() != null && !StringUtils.isEmpty(response.getData().getOrderId()))
        {
            HotelOrderResponse order = response.getData();
            orderId = order.getOrderId();
            if(fromNowOrder)
            {
                TravelUtils.handleOrderCreated((Context) activity,orderId);
            }
            // 未登录时保存session及用户信息
            if (!UserUtil.isLogin(getActivity()))
            {
                SharedPrefsUtil.putString(getActivity(), "session_id", sessionId);
                // 设置用户信息
                UserUtil.saveUserInfo(getActivity(), order.getUserRegisterResponse());
            }

			// For nowOrder and bookLimitOrder the confirm dialog stays up for 1500 ms before
			// payment opens; other flags open payment at once.
			if ("nowOrder".equals(successFlag) || "bookLimitOrder".equals(successFlag))
			{
				commitDialog.show();
				handler.postDelayed(paymentRunnable, 1500);
			}
			else
			{
				openPayOrder();
			}
        }
        else if(response != null && response.getCode() == -5) // 需要验证
        {
        	// The content is parsed again as VerificationModel to reach the verification URL.
        	VerificationModel vryModel = JsonUtil.fromJson(content, VerificationModel.class);
        	if(vryModel != null && vryModel.getCode() == -5)
			{
				this.showVerifyUrl(vryModel.getData().getUrl());
			}
        }
        else
        {
            String errorMessage = "";
            if (response!=null)
            {
                errorMessage = response.getErrorMessage();
                if(StringUtils.isEmpty(errorMessage))
                {
                    errorMessage = response.getMessage();
                }
            }
            ToastUtil.showToast(activity, R.drawable.face_fail, errorMessage, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 打开订单支付页面
     */
    final void openPayOrder()
    {
        // Payment gets the order id and source in a nested "bundle" extra. The host activity is
        // then finished, so back from payment does not return to this form.
        Intent intent = new Intent(activity, HotelPayOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("hotel_orderId", orderId);
        bundle.putString("from", fromSource);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        if (commitDialog != null) commitDialog.dismiss();
        activity.finish();
    }
    
    private VerificationWebDialog verifyWebHelper;
    /**
     * 填写订单验证
     * @param url
     */
    private void showVerifyUrl(String url)
	{

		// An empty URL is ignored; otherwise one dialog is created and later reused with the new
		// URL.
		if (!StringUtils.isEmpty(url))
		{
			if(verifyWebHelper == null)
			{
				verifyWebHelper = new VerificationWebDialog(activity, url, new HotelOrderFillVerifyCallback(this));
			}
			else
			{
				verifyWebHelper.setUrl(url);
			}
			verifyWebHelper.show();
		}
	}

    private void handleCardInfo(String content)
    {
        // A non-empty card list opens the card choose screen with the list, the order bundle, the
        // hotel id and the price. An empty or missing list goes straight to new card payment.
        HotelCardInfoModel cardResponse = JsonUtil.fromJson(content , HotelCardInfoModel.class);
        if (cardResponse != null && cardResponse.getData() != null)
        {
            if (cardResponse.getData() != null)
            {
                List<CardInfo> cardList = cardResponse.getData().getData();
                if(cardList != null && cardList.size() > 0)
                {
                	EventTracker.trackEvent(activity, EventIdsVo.DJJD134);
                	
                    Intent intent = new Intent(activity, HotelChooseCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) cardList);
                    fillOrderBundle(bundle);
                    bundle.putString("hotelId",hotelId);
                    bundle.putString("price", getPriceText());

                    bundle.putString("from", fromSource);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                else
                {
                	// 没有已绑定的卡，直接使用新卡
                    openCardPay();
                }
            }
            else
            {
                if(!StringUtils.isEmpty(cardResponse.getMessage()))
                    ToastUtil.showToast(activity,R.drawable.face_fail,cardResponse.getMessage(), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Reads the bottom total set by bindPriceInfo or the coupon result. Non-empty text has its
     * first character cut off when the check passes; empty text is returned as is.
     */
    private String getPriceText()
    {
        String price = totalPriceBottomView.getText().toString();
        if (!TextUtils.isEmpty(price))
        {
            int length = price.length();
            if (price.contains("") || price.contains(""))
            {
                price = price.substring(1,length);
            }
        }
        return price;
    }

    /**
     * New card path: the same order bundle and price as the choose card screen, without a card
     * list.
     */
    private void openCardPay()
    {
        Intent intent = new Intent(activity, HotelCardPayActivity.class);
        Bundle bundle = new Bundle();
        fillOrderBundle(bundle);
        bundle.putString("price", getPriceText());
        bundle.putString("hotelId",hotelId);
        bundle.putString("from", fromSource);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 绑定底部金额等信息
     * @param model
     */
    private void bindPriceInfo(OrderFillModel model)
    {
        // Sets dates with weekdays, night count, total, and the successFlag that decides button
        // text and the later submit flow; a null model changes nothing.
        if(model != null)
        {
            int totalDays = model.getCountDays();
            String totalDaysHtml = "" + totalDays + ""
                    + StringUtils.formatDate(model.getArrivalDate())
                    + ""
                    + StringUtils.formatDate(model.getDepartureDate()) + "";
            AppLogger.debug("酒店入住时间："+model.getArrivalDate()+""+totalDaysHtml);
            
            String arrivalTime = model.getArrivalDate();
            String departureTime = model.getDepartureDate();
            // If getWeekDay throws, the weekday from the previous bind stays in the text, or null
            // on the first bind.
            try
            {
                arrivalWeek = DateUtils.getWeekDay(arrivalTime);
                departureWeek = DateUtils.getWeekDay(departureTime);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
            this.arrivalDateView.setText(""+ StringUtils.formatDate(arrivalTime) + "  ("+arrivalWeek+")");
            this.departureDateView.setText("" + StringUtils.formatDate(departureTime) + "  ("+departureWeek+")");
            this.countDaysView.setText(Html.fromHtml("共<font color='#000000'>" + model.getCountDays() + "</font>晚"));
            // The bottom total is the formatted settlement price; the coupon result may replace it
            // later.
            totalPriceBottomView.setText("" + StringUtils.formatPrice(model.getSettlementPrice()
            ));
            successFlag = model.getSuccessFlag();

            prepayOrCreditView.setText("");
            if (!StringUtils.isEmpty(model.getInstructionDesc()))
            {
                deductDescLayout.setVisibility(View.VISIBLE);
                deductDescView.setText(model.getInstructionDesc());
            }
            // Each order type sets its own button text; prepayOrder also hides the coupon row, and
            // bookOff greys the button and warns that the room is sold out.
            if ("nowOrder".equals(successFlag))
            {
                bookButton.setText("");
            }
            else if ("reservationOrder".equals(successFlag))
            {
                bookButton.setText("");
            }
            else if ("bookLimitOrder".equals(successFlag))
            {
            	prepayOrCreditView.setText(getResources().getString(R.string.card_pay_payshowtv));
                bookButton.setText("");
            }
            else if ("prepayOrder".equals(successFlag))
            {
            	// 预付模式隐藏优惠券功能
				couponLayout.setVisibility(View.GONE);
                // Prepay with guarantee reads "Next (credit card guarantee required)"; without it,
                // "Submit (pay at hotel)".
                if (model.isGuarantee())
                {
                	prepayOrCreditView.setText(getResources().getString(R.string.v740order_whocard_two));
                    bookButton.setText("下一步\n(需信用卡担保)");
                }
                else
                {
                    bookButton.setText("提交\n(到店付款)");
                }
            }
            else if ("bookOff".equals(successFlag))
            {
                bookButton.setText("");
				bookButton.setBackgroundResource(R.color.color_aaaaaa);
                ToastUtil.showToast(activity, R.drawable.face_fail, "已订完\n请选择其他房型！",
                        Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 设置选择的index
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex)
    {
        // Plain setter; bindOrderModel sets 1 on each bind.
        this.selectedIndex = selectedIndex;
    }

    /**
     * Lets visitorName prefill a guest field only once per fragment; it is cleared after the first
     * row ever built.
     */
    boolean firstContact = true;

    /**
     * 根据数量动态初始化联系人，（赋值，添加 等）
     */
    private void initContactViews(int number,boolean isFirst)
    {
        // number is a change in row count: a positive value adds rows at keys lastCount onward,
        // and a negative value removes rows from the end. With 3 rows and number -1, key and child
        // 2 are removed; with 1 row and number 1, key 1 is added at child 1.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View child = null;

        // After a login, all rows are dropped and rebuilt once, so the choose-name icon matches
        // the new state.
        if (contactsDirty && UserUtil.isLogin(activity))
        {
            contactLayout.removeAllViews();
            contactEditTexts.clear();
            contactsDirty = false;
        }
        int lastCount = contactEditTexts.size();
        AppLogger.debug("HotelOrderFillFragment initContact before contactMap.size():"+lastCount+" number:"+number);
        for (int i = 0; i < number ; i++)
        {
            child = inflater.inflate(R.layout.hotel_order_contact_list, null);
            final View line = child.findViewById(R.id.line);
            final TextView name = (TextView) child.findViewById(R.id.name);
            EditText edit = (EditText) child.findViewById(R.id.edit_address_people);
            ImageView imageView = (ImageView)child.findViewById(R.id.img_hotel_choose_name);
            // The choose-name icon is shown only when logged in; INVISIBLE keeps its space in the
            // row.
            if (UserUtil.isLogin(getActivity()))
            {
                imageView.setVisibility(View.VISIBLE);
            }
            else
            {
                imageView.setVisibility(View.INVISIBLE);
            }
            imageView.setOnClickListener(this);
            if(isFirst)
            {
                line.setVisibility(View.GONE);
            }
            else
            {
                line.setVisibility(View.GONE);
            }
            // 第一次进入 才赋值个visitorName
            if(firstContact){
	            if (i == 0){
	            	edit.setText(visitorName);
	            }
	            firstContact = false;
            }
            // Key and child index are the same number, which validateInput, getContactName and the
            // removal loop depend on.
            contactEditTexts.put(lastCount + i , edit);
            contactLayout.addView(child, lastCount + i);
            
            // 记录第一个入住人的名称视图
            if((lastCount + i)==0){
	            contactNameView = name;
            }
        }

        // 数量为负数时移除多余的入住人
        for (int i = number; i < 0; i++)
        {
            if (contactLayout.getChildAt(lastCount + i) != null)
            {
                contactLayout.removeViewAt(lastCount + i);
            }
            contactEditTexts.remove(lastCount + i);
        }
        AppLogger.debug("HotelOrderFillFragment initContact after contactMap.size():"+contactEditTexts.size());
    }

    /**
     * Any failed request only closes the loading dialog; the form keeps its state.
     */
    public void requestFailure(Throwable e)
    {
        dismissLoadingDialog();
    }

    public String getContactPhone()
    {
        return this.contactPhoneEdit.getText().toString();
    }

    /**
     * Name of the row with key 0, or null when no rows exist yet.
     */
    public String getContactName()
    {
        return contactEditTexts.get(0) != null ? contactEditTexts.get(0).getText().toString() : null;
    }

    /**
     * 生成随机Ip
     * @return
     */
    public String randomIpAddress()
    {
        Random r = new Random();
        String str = "";
        for (int i = 0; i < 4; i++)
        {
            str += r.nextInt(254);
            if (i != 3)
            {
                str += ".";
            }
        }
        return str;
    }

    /**
     * 离开确认提示
     */
    public void showLeaveConfirm()
    {
        // Confirmation before leaving the unfinished order; HotelOrderFillLeaveListener handles
        // the answer.
        ConfirmDialog confirm = new ConfirmDialog(activity, "您的订单尚未完成，是否确定要离开当前页面？", new HotelOrderFillLeaveListener(this));
        confirm.getTitleView().setText("");
        confirm.getNegativeButton().setText("");
        confirm.getPositiveButton().setText("");
        confirm.show();
    }

    private String arrivalWeek;
    private String departureWeek;
    /**
     * Seconds left on the code timer; onTick updates it and onFinish resets it to 60.
     */
    int countDownSeconds = 60;
    /**
     * Cancelled and cleared in onDestroy so no tick reaches a detached fragment.
     */
    CountDownButtonTimer countDownTimer;
    private long	hotelLiveSum;

    /**
     * Room count saved before each plus or minus tap and restored when the order check fails.
     */
    private int lastRoomNum = 1;

    /**
     * Arrival time index restored together with lastRoomNum when a check fails.
     */
    int lastTimeIndex = 0;

    /**
     * Stays 1 until a model arrives, so plus does nothing before the first load.
     */
    private int maxRoomNum = 1;

    /**
     * Guests returned by the common info screen; their receiver ids are sent back as selectedList
     * the next time it opens.
     */
    private List<PersonItem> selectedPersons;

    /**
     * Guarantee amount from the model, passed to the card screens as hotelcardguarantee.
     */
    private String guaranteePrice;

    /**
     * Drives the verification code button: each tick shows whole seconds left (45300 ms shows 45),
     * and the finish resets text colour to opaque grey and the background.
     */
    class CountDownButtonTimer extends CountDownTimer
    {
        Button button;

        public CountDownButtonTimer(long millisInFuture,long countDownInterval, Button button)
        {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish()
        {
            AppLogger.debug("thread name finish is:"+Thread.currentThread().getName());
            countDownSeconds = 60;
            button.setTextColor(0xff666666);
            button.setText("");
            // getResources needs the fragment to be attached; onDestroy cancels the timer so this
            // does not run afterwards.
            DisplayUtils.setBackground(button, getResources().getDrawable(R.drawable.mine_cancel_order));
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            AppLogger.debug("thread name tick is:"+Thread.currentThread().getName());
            countDownSeconds = (int)(millisUntilFinished / 1000);
            button.setText(millisUntilFinished/1000+"");
        }
    }

    /**
     * Every path, including the early returns for the room buttons, calls onClickEventExit exactly
     * once after onClickEventEnter.
     */
    @Override
    public void onClick(View v)
    {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId())
        {
            // The delayed payment is removed first so payment opens only once.
            case R.id.txt_hotel_dialogue:
                handler.removeCallbacks(paymentRunnable);
                openPayOrder();
                break;
            // The picker is told the current row count as "sum" and gets the names already filled
            // in; the chosen guests return under request code 3.
            case R.id.img_hotel_choose_name:
                Intent contactIntent = new Intent(activity , CommonInfoActivity.class);
                int size = contactEditTexts.size();
                bundle.putInt("sum" , size);
                bundle.putString("from" , "HOTEL");
                bundle.putBoolean("getTraverInfo" , true);
                bundle.putBoolean("allowUnLogin" , true);
                List<String> natList = new ArrayList<String>();
                if(contactEditTexts != null)
                {
                    for(Entry<Integer,EditText> entry:contactEditTexts.entrySet())
                    {
                        AppLogger.debug(entry.getKey() + ":" + entry.getValue());
                        EditText nat = entry.getValue();
                        if (nat != null && !StringUtils.isEmpty(nat.getText().toString()))
                        {
                            natList.add(((EditText)entry.getValue()).getText().toString());
                        }
                    }
                }
                if (natList != null && selectedPersons != null && selectedPersons.size() > 0)
                {
                    List<String> selectedNames = new ArrayList<String>();
                    for (int i = 0; i < selectedPersons.size(); i++)
                    {
                        selectedNames.add(selectedPersons.get(i).getReceiverId());
                    }
                    bundle.putSerializable("selectedList",(Serializable) selectedNames);
                }

                AppLogger.debug("sum is fill:"+size);
                contactIntent.putExtra("bundle" , bundle);
                startActivityForResult(contactIntent,3);
                break;
            case R.id.hotel_choose_phone: // 选择联系电话
                EventTracker.trackEvent(activity, EventIdsVo.DJJD136);
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.img_hotel_dialogue_delete: // 取消
                if (returnDialog != null && returnDialog.isShowing()) returnDialog.dismiss();
                break;
            // Guarantee orders open the detail screen with needGuarantee and bookLimitOrder with
            // needPayMent; both use request code 2, which closes returnDialog on return.
            case R.id.txt_hotel_prepay_or_credit_card: // 预付模式，担保模式
                if (orderModel.isGuarantee())
                {
                    openGuaranteeDetail("needGuarantee");
                }
                else if("bookLimitOrder".equals(successFlag))
                {
                    openGuaranteeDetail("needPayMent");
                }
                break;
            case R.id.txt_hotel_pay_detail: // 金额详情
                openEverydayDetail(true, "EVERYDAYMONEYS");
                break;
            case R.id.btn_hotel_book: // 提交预定下单（分担保与非担保）
                EventTracker.trackEvent(activity, EventIdsVo.DJJD146);
                AppLogger.debug("size is:"+contactEditTexts.size());
                // isGuarantee from the last bound model picks the card flow or a direct submit
                // with no validate code.
                if (isGuarantee)
                    submitWithGuarantee();
                else
                    submitOrder("");
                break;
            case R.id.hotel_login: // 登录注册
                startActivityForResult(new Intent(getActivity(), LoginActivity.class) , 4);
                break;
            case R.id.txt_everyday_detail: // 每日均价 每日详情
                EventTracker.trackEvent(activity, EventIdsVo.DJJD128);
                openEverydayDetail(false, "EVERYDAYDETAIL");
                break;
            // Saves the count, lowers it if above 1, drops one guest row, updates the buttons and
            // rechecks; going from 2 to 1 calls initContactViews with -1.
            case R.id.room_number_minus: // 房间数量减少按钮
                EventTracker.trackEvent(activity, EventIdsVo.DJJD130);
                lastRoomNum = roomNum;
                if (roomNum > 1)
                {
                    this.roomNum--;
                    initContactViews(roomNum - contactEditTexts.size(), contactEditTexts.size() == 0 ? false : true);
                    roomNumView.setText("" + roomNum);
                    updateRoomButtons(roomNum);
                    checkOrder();
                }
                else
                {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                break;
            // At the cap the count is clamped and nothing is sent; otherwise one row is added and
            // the order rechecked.
            case R.id.room_number_plus: // 房间数量增加按钮
                EventTracker.trackEvent(activity, EventIdsVo.DJJD130);
                lastRoomNum = roomNum;
                if(roomNum >= maxRoomNum)
                {
                    roomNum = maxRoomNum;
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                else
                {
                    this.roomNum++;
                    initContactViews(roomNum - contactEditTexts.size(), contactEditTexts.size() == 0 ? false : true);
                    roomNumView.setText("" + roomNum);
                    updateRoomButtons(roomNum);
                    checkOrder();
                }
                break;
            case R.id.arriveIn_layout: // 选择到店时间
                if (arrivalTimes != null && arrivalTimes.length > 0)
                {
                    showArrivalTimePicker();
                }
                break;
            // Fills the shared dialog with the promotion list and hides the cancellation rule
            // before showing it.
            case R.id.ll_hotel_promotion: // 优惠说明
                dialogTitleView.setText("已参与活动说明");
                couponListView.setVisibility(View.VISIBLE);
                returnBackLayout.setVisibility(View.GONE);
                returnDialog.show();
                EventTracker.trackPageView(activity, CmViews.TRAVELHOTEL_COUPON_PAV);
                break;
            // The coupon screen gets the current coupon, the edit flag and the order fill params.
            // Anonymous users also send session, SMS code and booker phone without spaces; the
            // result returns under request code 6.
            case R.id.txt_hotel_coupon_cash: // 去使用优惠券
                Intent couponIntent = new Intent(getActivity(), UseCouponActivity.class);
                bundle.putString("from",fromSource);
                ParameterForUseCoupon parameterForUseCoupon=new ParameterForUseCoupon();
                parameterForUseCoupon.setUsedCouponId(couponCode);
                parameterForUseCoupon.setIsEditCoupon(isEditCoupon);

                bundle.putParcelable("parameterForUseCoupon", parameterForUseCoupon);
                bundle.putString("from", fromSource);
                RequestParams params = buildOrderFillParams();
                if (!UserUtil.isLogin(getActivity()))
                {
                    // 未登录状态下需要带上验证码
                    params.put("lvsessionid",sessionId);
                    params.put("msgAuthCode",codeEdit.getText().toString().trim());
                    if(!StringUtils.isEmpty(bookPhoneEdit.getText().toString()))
                    {
                        params.put("contactMobile",bookPhoneEdit.getText().toString().trim().replaceAll(" ", ""));
                    }
                }
                bundle.putSerializable("requestParams", params);
                bundle.putBoolean("operateCoupon", operateCoupon);
                couponIntent.putExtra("bundle", bundle);
                startActivityForResult(couponIntent, 6);
                break;
            // Same shared dialog switched to the cancellation rule, with the promotion list
            // hidden.
            case R.id.ll_return_explain: // 退订规则
                EventTracker.trackEvent(activity, EventIdsVo.DJJD142);
                dialogTitleView.setText("");
                couponListView.setVisibility(View.GONE);
                returnBackLayout.setVisibility(View.VISIBLE);
                returnDialog.show();
                break;
            // Anonymous address book pick for the booker; request code 5 fills both name and
            // phone.
            case R.id.img_address_book: // 匿名状态通讯录选择电话
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 5);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 每日详情或详细费用
     * @param isCostDetail
     * @param fromWhere
     */
    private void openEverydayDetail(boolean isCostDetail, String fromWhere)
    {
        // Opens the detail screen with the current order keys and coupon; roomNum is parsed from
        // the displayed count, so that view must hold a plain integer.
        Intent intent = new Intent(activity, HotelEverydayDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCostDetail", isCostDetail);
        bundle.putString("goodsId", roomTypeId);
        bundle.putString("productId", hotelId);
        bundle.putString("arrivalDate", arrivalDate);
        bundle.putString("departureDate", departureDate);
        bundle.putString("arrivalTime", trimParenthetical(arriveInView.getText().toString()));
        bundle.putInt("roomNum",Integer.parseInt(roomNumView.getText().toString()));
        bundle.putString("fromWhere", fromWhere);
        if (!StringUtils.isEmpty(couponCode))    bundle.putString("couponCode",couponCode);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    private void openGuaranteeDetail(String needGuarantee)
    {
        // Only the payment or guarantee mode is passed; returning under request code 2 closes
        // returnDialog.
        Intent intent = new Intent(getActivity() , HotelEverydayDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PaymentGuarantee",needGuarantee);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Request codes: 1 contact phone, 2 back from guarantee detail, 3 guest names, 4 back from
     * login, 5 booker contact, 6 coupon choice; only code 1 checks RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择手机通讯录
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {// 选择本地联系人
            if (data != null)
            {
                // The last path segment of the picked contact URI is used as the contact id to
                // look up a phone.
                String uriStr = data.getData().getLastPathSegment();
                String phone = Utils.getPhoneByContactId(activity, uriStr);
                contactPhoneEdit.setText(phone);
            }
        }
        else if (requestCode == 2)
        {
            if (returnDialog != null && returnDialog.isShowing()) returnDialog.dismiss();
        }
        else if (requestCode == 3 && data != null) {

            Bundle bundle = data.getBundleExtra("bundle");
            selectedPersons = (List<PersonItem>) bundle.getSerializable("list");
            if (contactEditTexts != null)
            {
                // All guest names are cleared, then filled by index from the chosen list;
                // selections beyond the row count are dropped because no input exists for them.
                for (Entry<Integer,EditText> key : contactEditTexts.entrySet())
                {
                    AppLogger.debug(key.getKey() + ":" + key.getValue());
                    key.getValue().setText("");
                }
            }
            for (int i= 0; i< selectedPersons.size(); i++)
            {
                String surname = selectedPersons.get(i).getReceiverName();
                AppLogger.debug("fill hotelName is:"+surname);
                EditText editText = contactEditTexts.get(i);
                if (editText != null)
                    editText.setText(surname);
            }
        }
        else if(4 == requestCode)
        {
            // Marks rows for a rebuild. When logged in they are rebuilt at once with the full
            // roomNum, since initContactViews clears them first and starts from 0.
            contactsDirty = true;
            if (UserUtil.isLogin(activity))
            {
                if (!StringUtils.isEmpty(couponToYuan) && !couponToYuan.equals("0"))
                {
                    couponCashView.setText("-" + couponToYuan);
                }
                initContactViews(roomNum , contactEditTexts.size() == 0 ? false : true);
            }
        }
        else if(requestCode == 5)
        {
            if (data != null)
            {
                String uriStr = data.getData().getLastPathSegment();
                String phone = Utils.getPhoneByContactId(activity, uriStr);
                String name = Utils.getContactName(activity,uriStr);
                if (phone!=null) bookPhoneEdit.setText(phone);
                if (name!=null) bookNameEdit.setText(name);
            }
        }
        else if(6 == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            // The coupon result replaces the coupon code, both flags, the savings text and the
            // bottom total; "0" amounts clear their text.
            isEditCoupon = bundle.getBoolean("isEditCoupon");
            operateCoupon = bundle.getBoolean("operateCoupon");
            couponCode = bundle.getString("sendCouponCode");
            String settlementPrice = bundle.getString("settlementPrice");
            couponToYuan = bundle.getString("saveMoney");
            String couponMoney = bundle.getString("totalMoney");
            if(!StringUtils.isEmpty(settlementPrice))
            {
                totalPriceBottomView.setText(""+ StringUtils.formatPrice(settlementPrice));
            }
            if(!StringUtils.isEmpty(couponToYuan))
            {
                if (couponToYuan.equals("0"))
                {
                    couponCashView.setText("");
                }
                else
                {
                    couponCashView.setText("-"+couponToYuan);
                }
            }
            if(!StringUtils.isEmpty(couponMoney))
            {
                if (couponMoney.equals("0"))
                {
                    couponMoneyView.setText("");
                }
                else
                {
                    couponMoneyView.setText(""+couponMoney+"");
                }
            }
            // 未使用优惠券时重新校验订单
            if(StringUtils.isEmpty(couponCode))
            {
                couponCashView.setText("");
                checkOrder();
            }
        }
    }

    /**
     * Removing the pending runnable keeps openPayOrder from running after the fragment is gone,
     * and the code timer is stopped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        handler.removeCallbacks(paymentRunnable);
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns the index last given to setSelectedIndex, -1 before any model is bound.
     */
    public int getSelectedIndex()
    {
        return selectedIndex;
    }

}
