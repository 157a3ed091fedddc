/*
 * Runs the ticket order form: it reads the product and goods ids from the fragment arguments,
 * takes the visit date from the shared page cache, loads the order input data and builds one
 * quantity row per ticket into goodsContainer. Each change to date, quantity, coupon, insurance or
 * address funnels into requestPriceCount, whose parameters come from buildGoodsParams walking the
 * rows in goodsViews and addedGoodsViews. Which layouts are VISIBLE is the shared state that
 * decides both what validateForm demands and what buildCreateOrderParams sends. Submitting checks
 * changci, validates the form, then sends checkOrder; createOrder posts buildCreateOrderParams to
 * the normal or group-buy create endpoint. visitDate starts null and is first set by
 * checkDateChange in onResume, so the date-dependent requests only run from there on.
 */
package com.tellevio.android.ticket.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.CommonInfoActivity;
import com.tellevio.android.activity.DateSelectActivity;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.dialog.CommonSimpleDialog;
import com.tellevio.android.mine.coupon.ui.activity.UseCouponActivity;
import com.tellevio.android.model.AddressItem;
import com.tellevio.android.model.ParameterForUseCoupon;
import com.tellevio.android.ticket.activity.AddMoreTicketActivity;
import com.tellevio.android.ticket.adapter.CardTypeAdapter;
import com.tellevio.android.ticket.adapter.TicketOrderCostDetailAdapter;
import com.tellevio.android.ticket.dialog.OrderDescDialog;
import com.tellevio.android.ticket.model.ChanglongInfos;
import com.tellevio.android.ticket.model.RopTicketCountPriceResponse;
import com.tellevio.android.ticket.model.TicketInsuranceVo;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.view.PopChangciSelectWheel;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.ClientTicketCombProductDetailVo;
import com.alsaria.base.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.ProvinceCityModel;
import com.alsaria.ticket.bean.ClientTicketGoodsDetailVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.bean.ticket.RopTicketInputOrderResponse;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.constant.Enums;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.DeviceUuidFactory;
import com.alsaria.base.http.HttpRequest;
import com.alsaria.base.http.Urls;
import com.alsaria.base.user.account.LoginStatus;
import com.alsaria.base.util.GroupBuyParams;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.util.StorageUtil;
import com.alsaria.base.view.CitySelectWheel;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 门票订单填写页面
 */
public class TicketOrderFillFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 常用联系人页面
     */
    private static final int FROM_TRAVELER_ACTIVITY = 4097;

    /**
     * 收件地址页面
     */
    private static final int FROM_ADDRESS_ACTIVITY = 4098;

    /**
     * 系统通讯录
     */
    private static final int FROM_CONTACTS_ACTIVITY = 4099;
    /**
     * 保险列表选择
     */
    private static final int FROM_INSURANCE_LIST_ACTIVITY = 107;

    /**
     * 更多门票选择
     */
    private static final int FROM_RELATED_TICKET_ACTIVITY = 106;

    /**
     * Quick-date buttons for today, tomorrow and a later day; setDateRadioVisibility shows all
     * three together or hides them in favour of gameTimeView and its arrow, and onClick treats
     * their visibility as the switch between quick picking and the date page.
     */
    RadioButton todayRadio;
    RadioButton tomorrowRadio;
    RadioButton moreDayRadio;
    /**
     * When non-empty, updateDateViews restores this as the later-day button label before it
     * matches visitDate against today and tomorrow.
     */
    String moreDayText;
    TextView gameTimeView;
    TextView gameDateView1;
    TextView gameDateView2;

    /**
     * The contact form is read straight from these views by validateForm and
     * buildCreateOrderParams, so whatever text they hold at submit time is what gets checked and
     * sent.
     */
    EditText contactNameEdit, firstNameEdit, lastNameEdit;
    EditText phoneEdit, emailEdit, idCardEdit;
    /**
     * genderView text must equal one of genderOptions for the gender dialog to preselect it and
     * for buildCreateOrderParams to map it; birthdayView holds the date text exactly as sent.
     */
    TextView genderView, birthdayView;

    EditText picCodeEdit;
    private EditText checkCodeEdit;
    private TextView agreementLinkView;
    private TextView submitView, refundTipsView, priceLoadingView, couponView;
    TextView amountView;
    private ImageView addressBookImage, agreementImage, gameTimeArrow;
    TextView idCardTypeView;
    private View picVerificationLayout, phoneVerificationLayout, loginLayout, submitBottomLine, dateSelectLayout;
    /**
     * Whole seconds left on the verification-code countdown, written by CodeCountDownTimer on
     * every tick and reset to 60 when it finishes.
     */
    int resendSeconds = 60;
    private FrameLayout agreementLayout;
    /**
     * Login state captured in initData and only flipped to true in onResume; it picks the
     * logged-in or quick price and check endpoints and drives setPicVerification, while other
     * checks query LoginStatus afresh.
     */
    private boolean isLoggedIn;
    /**
     * One of three conditions in submitOrder that lets a logged-out user go on to checkOrder
     * instead of restarting the session flow through checkLoginState.
     */
    boolean picCodeRequested;
    /**
     * True until checkDateChange first runs its reload branch; that first pass loads the whole
     * order input behind the loading layout, later passes only reload related goods.
     */
    private boolean firstDateCheck = true;
    /**
     * Set on the first onResume so fillFromContact copies the stored contact only once and later
     * picks or typed text are never overwritten.
     */
    private boolean contactFilled;
    /**
     * Sent as lvsessionid with quick requests when logged out; while empty, checkLoginState asks
     * the server for a new session instead of checking the auth code.
     */
    String sessionId;

    /**
     * Points at the changci row of the goods row created last, because createGoodsItemView
     * reassigns it each time; checkDateChange resets its label and submitOrder reads its chosen
     * text.
     */
    View changciLayout;
    LinearLayout idCardLayout, couponLayout, insuranceLayout, chooseInsuranceLayout, addMoreTicketLayout;
    private LinearLayout firstNameLayout, lastNameLayout, emailLayout, genderLayout, birthdayLayout, summitLayout, couponActionLayout;
    private LinearLayout couponJuanLayout;
    private View costLayout,
            couponTopLine, firstNameLine, lastNameLine, idCardLine, phoneVerifyLine, codeVerifyLine, emailLine, genderLine, birthLine,
            entityAddressBookView;
    View chooseInsuranceLine;
    CheckBox insuranceCheck;
    private TextView insuranceNameView, insurancePriceView;
    TextView changeInsuranceView;

    private LinearLayout entityLayout, entityCityLayout;
    LinearLayout expressLayout;
    private EditText entityNameEdit, entityPhoneEdit, entityAddressEdit, zipCodeEdit;
    TextView entityCityView;
    /**
     * Display names of the ID document types needed by rows with a positive quantity, without
     * duplicates; refreshOptionTypes rebuilds it and its first entry becomes the default type.
     */
    List<String> optionTypes;
    //记录证件信息，证件类型->证件号码
    HashMap<String, String> idCardMap;
    //是否为不定期商品
    private boolean aperiodic;
    /**
     * Rows for the cost-detail popup, cleared and rebuilt by collectCostItems each time the popup
     * is opened, so its order is goods, coupon, express fee, promotion, insurance.
     */
    private List<ClientTicketGoodsDetailVo> costItems;
    private TicketOrderCostDetailAdapter costAdapter;

    /**
     * Created on first use by showCostDetail and then reused, so its title, anchor and dismiss
     * listener are set only once.
     */
    private CommonListViewPopupWindow costDetailPopup;
    /**
     * Passed through unchanged from the arguments to every price request built by
     * buildPriceParams.
     */
    private String bizCategoryId;
    /**
     * Set from the coupon page result; when true couponCode is sent with price requests and
     * useCouponFlag goes out as false, and the reverse when it is false.
     */
    private boolean operateCoupon;

    private LoadingLayout1 loadingLayout;

    boolean isBookingFromSearch;
    /**
     * Insurance offers are requested by resetInsurance only when this argument flag is true.
     */
    private boolean payTarget;
    /**
     * Forwarded unchanged to the add-more-ticket page and to OrderDescDialog.
     */
    private boolean supplierType;

    /**
     * Required argument; when it is empty readArguments finishes the host activity.
     */
    String productId;
    /**
     * Main goods ids from the arguments; together with combProductId at least one must be present
     * or the activity is finished.
     */
    private ArrayList<String> goodsIds;
    /**
     * When non-empty the order is a combination product, shown as one synthetic fixed row and
     * expanded into its component goods by buildGoodsParams and collectCombItems.
     */
    private String combProductId;
    /**
     * The value "from_group_ticket" switches the order-input, time-price, price and create
     * requests to their group-buy endpoints and suppresses the insurance request.
     */
    String fromSource;
    private String clientGoodsType;
    //游玩日期<yyyy-MM-dd>
    String visitDate;
    //订单填写页初始数据
    RopTicketInputOrderResponse.RopTicketInputOrderData orderData;
    //订单校验接口返回的数据
    RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData;
    /**
     * Province and city display names taken from the chosen address in fillAddress and sent only
     * in the create-order parameters.
     */
    String addressProvince, addressCity;
    /**
     * Coupon code currently applied; cleared on every date change, set from the coupon page result
     * and overwritten by a non-"0" code in a price response.
     */
    private String couponCode;
    private boolean isEditCoupon;
    /**
     * Travelers last returned by the traveler picker; their receiver ids are sent back as
     * selectedList so the picker can mark the current choice.
     */
    List<PersonItem> travelerList;
    /**
     * Address last returned by the address picker, or a blank placeholder when the picker returned
     * none; its address number is passed back as the current selection.
     */
    private AddressItem entityAddress;
    /**
     * Province and city chosen for delivery; their keys go into price requests as provinceId and
     * cityId only while the delivery block is visible.
     */
    ProvinceCityModel.CityItem selectedProvince, selectedCity;

    /**
     * When both flags are set, pressing submit only shows pendingMessage and skips all validation
     * and requests.
     */
    boolean hasPendingSubmit, hasPendingAlert;
    String pendingMessage;

    //保险index
    int insuranceIndex = -1;
    /**
     * Insurance offers for the current visit date, with insuranceIndex pointing into it; every
     * reader checks the list and the index range before use, and resetInsurance sets it back to
     * null.
     */
    List<TicketInsuranceVo> insuranceList;

    /**
     * Fixed rows for the main ticket or combination product; fillOrderData adds at most one, and
     * only these rows count in hasTicketCount.
     */
    private List<View> goodsViews = new ArrayList<View>();
    //记录选择的更多门票
    List<View> addedGoodsViews = new ArrayList<View>();
    /**
     * Only read and written through getTicketIndex and setTicketIndex.
     */
    int ticketIndex = -1;

    private LayoutInflater inflater;
    /**
     * Last amount parsed by setPriceText, falling back to 0.0 when the text is not a number.
     */
    double priceValue;
    /**
     * Last price result; collectCostItems reads express fee, promotion and insurance quantity from
     * it, buildGoodsParams reads express goods, and checkOrder and buildCreateOrderParams read the
     * insurance quantity.
     */
    RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo;

    /**
     * Number of goods ids in the last buildGoodsParams call, used to repeat visitDate that many
     * times so visitDates lines up one to one with goodsIds.
     */
    private int visitDayCount = 0;
    LinearLayout goodsContainer;

    /**
     * Cancelled and cleared in onDestroy so no tick reaches the button after the fragment is gone.
     */
    CodeCountDownTimer countDownTimer;
    CommonListViewPopupWindow contactPopup;
    private CardTypeAdapter cardTypeAdapter;

    /**
     * The two gender labels; index 0 maps to "MAN" in create-order parameters and any other text
     * maps to "FEMAN".
     */
    String[] genderOptions;

    /**
     * changciWheel is cached after the first changci load and reused until checkDateChange drops
     * it on a date change; changliInfos must hold a non-empty act list before submitOrder lets an
     * order through.
     */
    CommonSimpleDialog changciDialog;
    PopChangciSelectWheel changciWheel;
    ConfirmDialog messageDialog;
    CommonModel<ChanglongInfos> changliInfos;

    /**
     * Whether the server wants a picture code and the captcha URL for it; setLoginSection passes
     * both to setPicVerification, and validateForm requires the picture code only when the first
     * is true.
     */
    boolean picCodeRequired;
    String captchaText;


    /**
     * The order matters: initData checks the login state before any arguments are read,
     * readArguments may finish the activity, and the title bar is still set up afterwards.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorageUtil.init(getActivity(), OrderContactModel.class);
        initData();
        readArguments();
        initTitleBar();
    }

    /**
     * Prepares the collections read later by refreshOptionTypes and collectCostItems, records the
     * page view and captures the login state before starting the session check.
     */
    private void initData() {
        costItems = new ArrayList<ClientTicketGoodsDetailVo>();
        optionTypes = new ArrayList<String>();
        idCardMap = new HashMap<String, String>();
        genderOptions = new String[] { "男", "女" };
        StatisticsUtil.onPageView(getActivity(), CmViews.ORDERFILLTICKET);
        isLoggedIn = LoginStatus.isLoggedIn(getActivity());
        // Runs before any view exists, so at this point it only sends requests; with sessionId
        // still null a logged-out user always starts by asking for a new session.
        checkLoginState();
    }

    //解析参数
    private void readArguments() {
        // A missing bundle leaves every field null, which the check below then treats as invalid.
        Bundle data = getArguments();
        if (data != null) {
            isBookingFromSearch = data.getBoolean(BundleKeys.IS_FROM_SEARCH);
            payTarget = data.getBoolean("payTarget");
            productId = data.getString("productId");
            // The unchecked cast relies on the caller having stored an ArrayList of strings under
            // "goodsId".
            goodsIds = (ArrayList<String>) data.getSerializable("goodsId");
            combProductId = data.getString("combProductId");
            bizCategoryId = data.getString("bizCategoryId");
            fromSource = data.getString("from");
            clientGoodsType=data.getString("clientGoodsType");
            supplierType = data.getBoolean("supplier_type", false);
        }

        // Example: productId "p1" with goodsIds null and combProductId "" fails, while goodsIds
        // null with combProductId "c1" passes; finish only asks the activity to close and onCreate
        // continues.
        if (StringUtils.isEmpty(productId) || (goodsIds == null && StringUtils.isEmpty(combProductId))) {
            getActivity().finish();
        }
    }

    //初始化标题栏
    private void initTitleBar() {
        // The title bar is built on the host activity, so the host must be a BaseActivity or this
        // cast fails.
        TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.getLeftButton().setOnClickListener(new TitleBackClickListener(this));
        titleBar.getTitleView().setText(getActivity().getResources().getString(R.string.order_select_ticket));
        titleBar.getRightButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Asks before leaving with a two-button confirm dialog; the positive button's listener
     * receives this fragment.
     */
    public void showLeaveDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您的订单尚未完成，是否确定要离开当前页面？", new LeaveConfirmClickListener(this));
        dialog.getTitleView().setText("提示");
        dialog.getNegativeButton().setText("取消");
        dialog.getPositiveButton().setText("离开");
        dialog.show();
    }

    /**
     * The inflater is kept because createGoodsItemView inflates goods rows with it long after this
     * call returns.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View mainView = inflater.inflate(R.layout.ticket_order_fill_fragment, container, false);
        StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP046);
        bindViews(mainView);
        return mainView;
    }

    /**
     * Looks up every view once and wires click handling to this fragment's onClick; fields read by
     * other methods are all assigned here, so no method that touches views may run before
     * onCreateView.
     */
    private void bindViews(View view) {
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
        agreementLayout = (FrameLayout) view.findViewById(R.id.isAgreement_layout);
        agreementLayout.setOnClickListener(this);
        goodsContainer = (LinearLayout) view.findViewById(R.id.order_content_layout);
        couponTopLine = view.findViewById(R.id.coupon_top_line);
        couponJuanLayout = (LinearLayout) view.findViewById(R.id.coupon_juan_layout);
        couponJuanLayout.setOnClickListener(this);
        firstNameLayout = (LinearLayout) view.findViewById(R.id.first_name_layout);
        lastNameLayout = (LinearLayout) view.findViewById(R.id.last_name_layout);
        idCardLayout = (LinearLayout) view.findViewById(R.id.idCard_layout);
        genderLayout = (LinearLayout) view.findViewById(R.id.gender_layout);
        birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        firstNameLine = view.findViewById(R.id.line_first_name);
        lastNameLine = view.findViewById(R.id.line_last_name);
        emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
        idCardLine = view.findViewById(R.id.line_idCard);
        phoneVerifyLine = view.findViewById(R.id.line_phone_verification);
        codeVerifyLine = view.findViewById(R.id.line_code_verification);
        // The code divider stays hidden until setPicVerification decides a picture code is needed.
        codeVerifyLine.setVisibility(View.GONE);
        emailLine = view.findViewById(R.id.line_email);
        genderLine = view.findViewById(R.id.line_gender);
        birthLine = view.findViewById(R.id.line_birth);
        dateSelectLayout=view.findViewById(R.id.choose_data_layout);
        dateSelectLayout.setOnClickListener(this);
        addMoreTicketLayout = (LinearLayout) view.findViewById(R.id.add_more_ticket_layout);
        addMoreTicketLayout.setOnClickListener(this);
        view.findViewById(R.id.add_more_ticket_view).setOnClickListener(this);

        addressBookImage = (ImageView) view.findViewById(R.id.img_address_book);
        // Logged-out users pick from the system contacts and logged-in users from saved travelers,
        // and the icon reflects which picker the same click will open.
        if (!LoginStatus.isLoggedIn(getActivity())) {
            addressBookImage.setImageResource(R.drawable.v7_contacts);
        } else {
            addressBookImage.setImageResource(R.drawable.v7_add_contact_man);
        }
        addressBookImage.setOnClickListener(this);
        agreementImage = (ImageView) view.findViewById(R.id.img_agreement);
        gameTimeArrow = (ImageView) view.findViewById(R.id.img_choose_data);
        // The agreement tag must hold a Boolean before onClick or validateForm reads it, so the
        // form starts with the agreement accepted.
        setAgreementChecked(true);
        submitView = (TextView) view.findViewById(R.id.tv_summit);
        submitView.setText(getResources().getString(R.string.order_fill_summit));
        submitView.setOnClickListener(this);
        amountView = (TextView) view.findViewById(R.id.tv_amount);

        priceLoadingView = (TextView) view.findViewById(R.id.price_loading_view);
        submitBottomLine = view.findViewById(R.id.submit_bottom_line);
        updateAddedGoodsVisibility(false);
        refundTipsView = (TextView) view.findViewById(R.id.refound_tips);

        todayRadio = (RadioButton) view.findViewById(R.id.today_btn);
        tomorrowRadio = (RadioButton) view.findViewById(R.id.tomorrow_btn);
        moreDayRadio = (RadioButton) view.findViewById(R.id.more_day_btn);
        todayRadio.setOnClickListener(this);
        tomorrowRadio.setOnClickListener(this);
        moreDayRadio.setOnClickListener(this);
        gameTimeView = (TextView) view.findViewById(R.id.tv_choose_gametime);
        gameTimeView.setVisibility(View.GONE);
        gameDateView1=(TextView) view.findViewById(R.id.tv_gameData1);
        gameDateView1.setVisibility(View.GONE);
        gameDateView2=(TextView) view.findViewById(R.id.tv_gameData2);
        gameDateView2.setVisibility(View.GONE);
        agreementLinkView = (TextView) view.findViewById(R.id.tv_agreement_3);
        agreementLinkView.setOnClickListener(this);
        // The login, phone and picture verification views live inside loadingLayout rather than
        // the main view, so they are looked up there.
        loginLayout = loadingLayout.findViewById(R.id.login_layout);
        loginLayout.setVisibility(View.GONE);
        phoneVerificationLayout = loadingLayout.findViewById(R.id.phone_verification_layout);
        picCodeEdit = (EditText) loadingLayout.findViewById(R.id.edit_verification_code_pic);
        checkCodeEdit = (EditText) loadingLayout.findViewById(R.id.edit_verification_code);
        couponView = (TextView) view.findViewById(R.id.edit_coupon);
        contactNameEdit = (EditText) view.findViewById(R.id.edit_link_man);
        firstNameEdit = (EditText) view.findViewById(R.id.edit_first_name);
        lastNameEdit = (EditText) view.findViewById(R.id.edit_last_name);
        phoneEdit = (EditText) view.findViewById(R.id.edit_phone);
        emailEdit = (EditText) view.findViewById(R.id.edit_email);
        emailEdit.setHint(R.string.order_fill_email_for_ticket_hint);
        idCardTypeView = (TextView) view.findViewById(R.id.tv_idCard);
        idCardEdit = (EditText) view.findViewById(R.id.edit_idCard);
        picVerificationLayout = loadingLayout.findViewById(R.id.pic_verification_layout);
        genderView = (TextView) view.findViewById(R.id.edit_gender);
        birthdayView = (TextView) view.findViewById(R.id.edit_birthday);
        genderView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);

        // Only the name and email fields get the shared text watcher.
        bindFormatter(firstNameEdit);
        bindFormatter(lastNameEdit);
        bindFormatter(emailEdit);

        entityLayout = (LinearLayout) view.findViewById(R.id.entity_layout);
        entityLayout.setVisibility(View.GONE);
        expressLayout = (LinearLayout) view.findViewById(R.id.express_layout);

        entityAddressBookView = view.findViewById(R.id.img_entity_address_book);
        entityAddressBookView.setOnClickListener(this);
        // The saved-address picker needs an account, so it is hidden for guests and revealed by
        // onResume after a login.
        if (!LoginStatus.isLoggedIn(getActivity())) {
            entityAddressBookView.setVisibility(View.GONE);
        }
        entityNameEdit = (EditText) view.findViewById(R.id.edit_entity);
        entityPhoneEdit = (EditText) view.findViewById(R.id.edit_entity_phone);
        entityAddressEdit = (EditText) view.findViewById(R.id.edit_entity_address);
        zipCodeEdit = (EditText) view.findViewById(R.id.edit_zip_code);
        entityCityView = (TextView) view.findViewById(R.id.edit_entity_city_content);
        entityCityLayout = (LinearLayout) view.findViewById(R.id.entity_city_layout);
        entityCityLayout.setOnClickListener(this);
        couponLayout = (LinearLayout) view.findViewById(R.id.coupon_layout);
        couponActionLayout=(LinearLayout)view.findViewById(R.id.order_fill_coupon_action);
        insuranceLayout = (LinearLayout) view.findViewById(R.id.insurance_layout);
        chooseInsuranceLayout=(LinearLayout) view.findViewById(R.id.choose_insurance);
        chooseInsuranceLine=view.findViewById(R.id.choose_insurance_line);

        insuranceCheck = (CheckBox) view.findViewById(R.id.check_insurance);
        // The insurance switch, price label and change link each get their own listener bound to
        // this fragment.
        insuranceCheck.setOnCheckedChangeListener(new InsuranceCheckedChangeListener(this));
        insuranceNameView = (TextView) view.findViewById(R.id.name_view);
        insurancePriceView = (TextView) view.findViewById(R.id.price_view);
        insurancePriceView.setOnClickListener(new InsurancePriceClickListener(this));
        changeInsuranceView = (TextView) view.findViewById(R.id.change_insurance);
        changeInsuranceView.setOnClickListener(new ChangeInsuranceClickListener(this));
        summitLayout=(LinearLayout)view.findViewById(R.id.summit_layout);
        costLayout = view.findViewById(R.id.cost_layout);
        costLayout.setOnClickListener(this);
        // Called last because it touches loginLayout, picVerificationLayout and the verification
        // lines assigned above.
        setLoginSection(LoginStatus.isLoggedIn(getActivity()));
    }



    /**
     * Attaches the watcher built by Utils.createTextWatcher for this same field.
     */
    private void bindFormatter(EditText editText) {
        editText.addTextChangedListener(Utils.createTextWatcher(editText));
    }

    /**
     * Does nothing for a logged-in user; a guest without a session first asks for one, while a
     * guest who already has one gets the auth code checked under it.
     */
    public void checkLoginState() {
        if (!LoginStatus.isLoggedIn(getActivity())) {
            if (StringUtils.isEmpty(sessionId)) {
                RequestParams params = new RequestParams();
                HttpRequest.send(getActivity(), Urls.Api.MINE_LOGIN_GET_SESSION, params, new SessionResponseHandler(this));
            } else {
                requestSession();
            }
        }
    }

    /**
     * Checks the auth code under the current lvsessionid; the response goes to the handler bound
     * to this fragment.
     */
    final void requestSession() {
        RequestParams params = new RequestParams();
        params.put("lvsessionid", sessionId);
        HttpRequest.send(getActivity(), Urls.Api.HOLIDAY_CHECK_AUTHCODE, params, new AuthCodeCheckResponseHandler(this));
    }


    /**
     * Logged in hides every verification row and the code button and shows the top spacer; logged
     * out shows the phone row, wires the login and get-code buttons and then applies the
     * picture-code state.
     */
    private void setLoginSection(boolean isLogin) {
        Button button = (Button) loadingLayout.findViewById(R.id.tv_get_verification_code);
        if (isLogin) {
            loginLayout.setVisibility(View.GONE);
            loadingLayout.findViewById(R.id.choose_data_top_space).setVisibility(View.VISIBLE);
            picVerificationLayout.setVisibility(View.GONE);
            phoneVerificationLayout.setVisibility(View.GONE);
            codeVerifyLine.setVisibility(View.GONE);
            phoneVerifyLine.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            loadingLayout.findViewById(R.id.choose_data_top_space).setVisibility(View.GONE);
            phoneVerificationLayout.setVisibility(View.VISIBLE);
            phoneVerifyLine.setVisibility(View.VISIBLE);
            button.setVisibility(View.VISIBLE);
            loadingLayout.findViewById(R.id.login_btn).setOnClickListener(new LoginClickListener(this));

            button.setOnClickListener(new VerificationCodeClickListener(this, button));
            // Uses the current field values, so the picture-code rows reflect whatever the last
            // session response stored there.
            setPicVerification(picCodeRequired, captchaText);
        }
    }

    /**
     * Four outcomes: logged in hides the picture row; required with no captcha URL shows the row
     * but loads nothing; required with a URL loads the image and wires tap-to-refresh; not
     * required hides the row again.
     */
    private void setPicVerification(boolean picCodeRequired, String captchaText) {
        if (isLoggedIn) {
            picVerificationLayout.setVisibility(View.GONE);
            codeVerifyLine.setVisibility(View.GONE);
        } else {
            picVerificationLayout.setVisibility(View.VISIBLE);
            codeVerifyLine.setVisibility(View.VISIBLE);

            // Leaves the row visible but empty until a captcha URL arrives and this runs again.
            if (picCodeRequired && StringUtils.isEmpty(captchaText)) {
                return;
            }
            View imgLayout = loadingLayout.findViewById(R.id.login_img_layout);
            ImageView imgView = (ImageView) loadingLayout.findViewById(R.id.login_check_code_img);
            ProgressBar progress = (ProgressBar) loadingLayout.findViewById(R.id.login_img_progressBar);
            if (picCodeRequired) {
                picVerificationLayout.setVisibility(View.VISIBLE);
                codeVerifyLine.setVisibility(View.VISIBLE);
                loadCaptcha(captchaText, imgView, progress);
            } else {
                picVerificationLayout.setVisibility(View.GONE);
                codeVerifyLine.setVisibility(View.GONE);
                return;
            }

            // The refresh listener keeps the captcha URL as it was at this moment, so a later
            // change to captchaText needs another call to take effect.
            imgLayout.setOnClickListener(new CaptchaRefreshClickListener(this, imgView, progress, captchaText));
        }
    }

    /**
     * Builds the image URL by appending the device UUID and the current time in milliseconds, for
     * example "u?a=1" becomes "u?a=1&<uuid>&<millis>", so each load asks for a distinct URL; a
     * loader exception is only printed.
     */
    private void loadCaptcha(String captchaUrl, ImageView imgView, ProgressBar progress) {
        String sUuid = DeviceUuidFactory.getUuid(getActivity(), null).toString();
        String time = "" + new Date().getTime();
        String verImgUrl = captchaUrl + "&" + sUuid + "&" + time;
        try {
            ImageLoader2.displayImage(verImgUrl, imgView, new CaptchaLoadingListener(this, progress, imgView), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three label states: no text shows the prompt, the not-exist text greys the title and hides
     * the choice, anything else shows it as the chosen session.
     */
    private void setChangciView(View layout, String text) {
        TextView title = (TextView) layout.findViewById(R.id.changci_title_view);
        title.setTextColor(getResources().getColor(R.color.color_666666));
        title.setText(getResources().getString(R.string.changci_title));
        TextView chooseView = (TextView) layout.findViewById(R.id.choose_changci_view);
        // The divider is a sibling in the goods row, so the layout passed in must have a View
        // parent.
        View changciLine = ((View) layout.getParent()).findViewById(R.id.changci_line);
        changciLine.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(text)) {
            chooseView.setVisibility(View.VISIBLE);
            chooseView.setText(getResources().getString(R.string.changci_tip));
        } else if (getResources().getString(R.string.changci_not_exist).equals(text)) {
            title.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            title.setText(text);
            chooseView.setVisibility(View.GONE);
        } else {
            chooseView.setText(text);
            chooseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new wheel each time and stores it, so later calls to requestChangci reuse it
     * instead of asking the server again.
     */
    private void showChangciWheel(View layout, List<ChanglongInfos.ChanglongInfo> list) {
        changciWheel = new PopChangciSelectWheel(getActivity(), layout, list);
        changciWheel.setSelectListener(new ChangciSelectCallback(this, layout));
        changciWheel.show();
    }

    /**
     * Reuses the wheel once loaded; checkDateChange drops it on a date change so the sessions for
     * the new date are fetched with that date.
     */
    private void requestChangci(View layout, ClientTicketGoodsDetailVo item) {
        if (changciWheel != null) {
            changciWheel.show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("goodsId", item.getSuppGoodsId());
        params.put("visitTime", visitDate);

        HttpRequest.post(getActivity(), Urls.Api.TICKET_CIRCUS_ACT, params, new ChangciResponseHandler(this, layout));
    }

    /**
     * Only the first date triggers the full order-input load behind the loading layout, on the
     * group-buy endpoint when coming from a group ticket; later date changes reload just the
     * related goods.
     */
    private void requestOrderInput(boolean isInit) {
        OrderInputResponseHandler listener = new OrderInputResponseHandler(this);
        RequestParams params = buildBaseParams();

        Urls.Api apiType = Urls.Api.TICKET_ORDER_INPUT;
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_ticket")) {
            apiType = Urls.Api.TICKET_GROUPBUY_ORDER_INPUT;
        }
        if (isInit) {
            loadingLayout.requestWithLoading(apiType, params, listener);
        } else {
            requestRelatedGoods();
        }
    }


    /**
     * Asks for goods related to the current product and date; the loading dialog is shown before
     * sending.
     */
    final void requestRelatedGoods() {
        showLoadingDialog();
        RelateGoodsResponseHandler listener = new RelateGoodsResponseHandler(this, false);
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsIds", goodsIds);
        if (!StringUtils.isEmpty(combProductId)) {
            params.put("combProductId", combProductId);
        }
        params.put("date", visitDate);

        HttpRequest.post(getActivity(), Urls.Api.TICKET_ORDER_RELATE_GOODS, params, listener);
    }

    /**
     * Sends the union of the main goods ids and every related goods entry marked checked, plus the
     * chosen insurance id, so the server can say which contact fields are needed; orderData and
     * its related list must not be null here.
     */
    final void requestInputOptions() {
        InputOptionsResponseHandler listener = new InputOptionsResponseHandler(this, false);
        RequestParams params = buildBaseParams();

        List<String> goodsList = new ArrayList<String>();
        if (goodsIds != null && !goodsIds.isEmpty()) {
            goodsList.addAll(goodsIds);
        }
        for (ClientTicketGoodsDetailVo detailVo : orderData.getRelateTicketGoodsVos()) {
            if (detailVo.isChecked()) {
                goodsList.add(detailVo.getSuppGoodsId());
            }
        }

        params.put("goodsIds", goodsList);
        // The insurance id is added only when the block is shown, the switch is on and the index
        // lands on an offer with a non-empty goods id.
        if (insuranceLayout.getVisibility() == View.VISIBLE && insuranceCheck.isChecked() && insuranceList != null && insuranceIndex >= 0 && insuranceList.size() > insuranceIndex && !StringUtils.isEmpty(
                insuranceList.get(insuranceIndex).suppGoodsId)) {
            params.put("insurId", insuranceList.get(insuranceIndex).suppGoodsId);
        }

        showLoadingDialog();

        HttpRequest.post(getActivity(), Urls.Api.TICKET_INPUT_OPTIONS, params, listener);
    }

    /**
     * This preselects the cheapest offer by sellPrice; on a tie the earlier offer wins, so prices
     * 5, 3, 3 select index 1. Any exception, such as a null list or a price that is not a number,
     * is swallowed, the remaining steps are skipped, the block is hidden and no offer stays chosen.
     */
    private void showInsurance(boolean flag) {
        try {
            double leastPrice = Double.MAX_VALUE;
            for (int i = 0; i < insuranceList.size(); i++) {
                TicketInsuranceVo insurance = insuranceList.get(i);
                if (leastPrice > Double.valueOf(insurance.sellPrice)) {
                    insuranceIndex = i;
                    leastPrice = Double.valueOf(insurance.sellPrice);
                }
            }
            // Reached only when every price parsed; flag decides whether the change-offer row and
            // its divider are shown.
            insuranceLayout.setVisibility(View.VISIBLE);
            chooseInsuranceLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
            chooseInsuranceLine.setVisibility(flag ? View.VISIBLE : View.GONE);
            TicketInsuranceVo detailVo = insuranceList.get(insuranceIndex);
            insuranceNameView.setText(detailVo.insuranceName);
            insurancePriceView.setText(detailVo.sellPrice + "/人");
        } catch (Exception ex) {
            insuranceLayout.setVisibility(View.GONE);
            insuranceIndex = -1;
        }

    }

    /**
     * Clears the current offers and the switch first, then asks for new offers only for dated,
     * non-aperiodic, pay-target orders outside the group-ticket flow.
     */
    private void resetInsurance() {
        insuranceLayout.setVisibility(View.GONE);
        insuranceIndex = -1;
        insuranceList = null;
        insuranceCheck.setChecked(false);

        chooseInsuranceLayout.setVisibility(View.GONE);
        chooseInsuranceLine.setVisibility(View.GONE);

        if (payTarget && !aperiodic && !StringUtils.isEmpty(visitDate)) {
            if (StringUtils.isEmpty(fromSource) || !fromSource.equals("from_group_ticket")) {
                InsuranceResponseHandler listener = new InsuranceResponseHandler(this);
                RequestParams params = new RequestParams();
                params.put("productId", productId);
                params.put("visitDate", visitDate);

                HttpRequest.post(getActivity(), Urls.Api.TICKET_GET_INSURANCE, params, listener);
            }
        }
    }

    /**
     * Group-buy parameters are added for the group-ticket source, or for the plain ticket source
     * when clientGoodsType is the TUANGOU product type; any other source adds nothing.
     */
    private void addGroupParams(RequestParams params) {
        if (!StringUtils.isEmpty(fromSource) && (fromSource.equals("from_group_ticket") || (fromSource.equals("from_ticket")
                && RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(clientGoodsType)))) {
            GroupBuyParams.append(getActivity(), params);
        }
    }

    /**
     * Shared base of the order-input and input-options requests: product, main goods, optional
     * combination id, optional visit date and the group-buy extras.
     */
    private RequestParams buildBaseParams() {
        RequestParams params = new RequestParams();

        params.put("productId", productId);
        params.put("goodsIds", goodsIds);
        if (!StringUtils.isEmpty(combProductId)) {
            params.put("combProductId", combProductId);
        }
        if (!StringUtils.isEmpty(visitDate)) {
            params.put("visitDate", visitDate);
        }

        addGroupParams(params);
        return params;
    }
    /**
     * Copies the agreement name into its link once order data is present; does nothing before
     * that.
     */
    final void refreshXieyi(){
        if(orderData!=null)
        agreementLinkView.setText(orderData.getXieyiName());
    }
    /**
     * Opens the ID document type list only when more than one type is needed; the current number
     * is first saved under its type in idCardMap so switching back restores it.
     */
    final void showContactPicker() {
        if (optionTypes.size() > 1) {
            if (!StringUtils.isEmpty(idCardEdit.getText().toString()))
                idCardMap.put(idCardTypeView.getText().toString(), idCardEdit.getText().toString());
            // The popup and adapter are created once and reused, so only the data and the selected
            // index change between openings.
            if (contactPopup == null) {
                contactPopup = new CardTypePopupWindow(this, getActivity());
                cardTypeAdapter = new IdCardTypeAdapter(this, getActivity());
                contactPopup.setAdapter(cardTypeAdapter);
                contactPopup.setOnDismissListener(new CardTypeDismissListener(this));
                contactPopup.setAnchorView(submitBottomLine);
            }

            // The arrow icon is swapped while the list is open; the dismiss listener bound to this
            // fragment handles what happens after.
            idCardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_away, 0);
            cardTypeAdapter.setData(optionTypes);
            cardTypeAdapter.setSelectedIndex(optionTypes.indexOf(idCardTypeView.getText().toString()));
            contactPopup.showPopup(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
        }
    }

    /**
     * Recomputes which contact fields the rows with a positive quantity need, over fixed and added
     * rows alike, then updates the ID type row and its picker.
     */
    final void refreshOptionTypes() {
        List<View> list = new ArrayList<View>();
        list.addAll(goodsViews);
        list.addAll(addedGoodsViews);

        optionTypes.clear();
        boolean needEntity = false, needEmail = false, needFirstName = false, needLastName = false;
        for (View view : list) {
            ClientTicketGoodsVo tag = (ClientTicketGoodsVo) view.getTag();
            TextView quantityView = (TextView) view.findViewById(R.id.tv_number);

            // Rows with an empty or zero quantity need nothing, so they are skipped before any
            // lookup.
            if (StringUtils.isEmpty(quantityView.getText().toString())) {
                continue;
            }
            if (Integer.parseInt(quantityView.getText().toString()) <= 0) {
                continue;
            }


            if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue());
                }
            }
            if (RopTicketInputOrderResponse.NeedOptionType.HUZHAO.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.HUZHAO.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.HUZHAO.getValue());
                }
            }
            if (RopTicketInputOrderResponse.NeedOptionType.GANGAO.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.GANGAO.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.GANGAO.getValue());
                }
            }
            if (RopTicketInputOrderResponse.NeedOptionType.TAIBAO.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.TAIBAO.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.TAIBAO.getValue());
                }
            }
            if (RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.TAIBAOZHENG.getValue());
                }
            }
            if (RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.isNeedTheOption(tag.getSuppGoodsId(), orderData)) {
                if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.getValue())) {
                    optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.HUIXIANG.getValue());
                }
            }

            // Each flag latches once any row needs that field, so later rows stop querying it.
            if (!needEntity) {
                int length = getEntityVisibility(tag.getSuppGoodsId());
                needEntity = (length == View.VISIBLE);
            }
            if (!needEmail) {
                int length = getEmailVisibility(tag.getSuppGoodsId());
                needEmail = (length == View.VISIBLE);
            }
            if (!needFirstName) {
                int length = getFirstNameVisibility(tag.getSuppGoodsId());
                needFirstName = (length == View.VISIBLE);
            }
            if (!needLastName) {
                int length = getLastNameVisibility(tag.getSuppGoodsId());
                needLastName = (length == View.VISIBLE);
            }
        }
        // A checked insurance offer also needs an ID card, even when no ticket does.
        if (insuranceLayout.getVisibility() == View.VISIBLE && insuranceCheck.isChecked()) {
            if (!optionTypes.contains(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue())) {
                optionTypes.add(RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue());
            }
        }

        if (optionTypes.size() > 0) {//如果有证件类型显示内容
            idCardLayout.setVisibility(View.VISIBLE);
            idCardLine.setVisibility(View.VISIBLE);

            String cardType = idCardTypeView.getText().toString();

            if (!optionTypes.contains(cardType)) {//当前选中类型与实际需要类型不符则重置为第一个
                cardType = optionTypes.get(0);
                idCardTypeView.setText(cardType);
                if (!StringUtils.isEmpty(idCardMap.get(cardType))) {
                    idCardEdit.setText(idCardMap.get(cardType));
                } else {
                    idCardEdit.setText("");
                }
            }
            // The type kept or just chosen decides whether gender and birthday rows are shown.
            updateIdCardVisibility(cardType);
            // With one type the label is plain and not clickable; with two or more it shows an
            // arrow and opens the type picker.
            if (optionTypes.size() > 1) {//如果类型超过1个则可以选择
                idCardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.details_of_expansion, 0);
                idCardTypeView.setOnClickListener(new IdCardTypeClickListener(this));
            } else {
                idCardTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                idCardTypeView.setOnClickListener(null);
            }
        } else {
            setIdCardVisible(View.GONE);
        }

        // When no row needs any extra field, each visibility helper is called once more with an
        // empty goods id and its result discarded.
        if (optionTypes.size() == 0 && !needEntity && !needEmail && !needFirstName && !needLastName) {
            setIdCardVisible(View.GONE);
            getEntityVisibility("");
            getEmailVisibility("");
            getFirstNameVisibility("");
            getLastNameVisibility("");
        }
    }

    /**
     * Gender and birthday are asked for every document type except the ID card.
     */
    private void updateIdCardVisibility(String cardType) {
        if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue().equals(cardType)) {
            //身份证类型的证件不需要填写生日和性别
            genderLine.setVisibility(View.GONE);
            genderLayout.setVisibility(View.GONE);
            birthLine.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
        } else {
            genderLine.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.VISIBLE);
            birthLine.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides or shows the ID row together with its divider.
     */
    private void setIdCardVisible(int visible) {
        idCardLayout.setVisibility(visible);
        idCardLine.setVisibility(visible);
    }

    /**
     * The next four helpers wrap NeedOptionType.getIsVisible for one field each, handing it the
     * goods id, the order data and the views, and turn its answer into VISIBLE or GONE.
     */
    private int getEmailVisibility(String suppGoodsId) {
        boolean visible = RopTicketInputOrderResponse.NeedOptionType.EmailType.getIsVisible(suppGoodsId, orderData, emailLayout, emailLine);
        return visible ? View.VISIBLE : View.GONE;
    }

    private int getEntityVisibility(String suppGoodsId) {
        boolean visible = RopTicketInputOrderResponse.NeedOptionType.EntityTicketType.getIsVisible(suppGoodsId, orderData, entityLayout);
        return visible ? View.VISIBLE : View.GONE;
    }
    private int getFirstNameVisibility(String suppGoodsId) {
        boolean visible = RopTicketInputOrderResponse.NeedOptionType.FirstNameType.getIsVisible(suppGoodsId, orderData, firstNameLayout,firstNameLine);
        return visible ? View.VISIBLE : View.GONE;
    }
    private int getLastNameVisibility(String suppGoodsId) {
        boolean visible = RopTicketInputOrderResponse.NeedOptionType.LastNameType.getIsVisible(suppGoodsId, orderData, lastNameLayout,lastNameLine);
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Rebuilds the goods area from orderData: prefills the contact, adds one fixed row for the
     * main ticket or a synthetic one for a combination product, then asks for input options and a
     * price.
     */
    final void fillOrderData() {
        // All rows, fixed and added, are dropped first, so a second call never duplicates rows.
        goodsContainer.removeAllViews();
        goodsViews.clear();
        addedGoodsViews.clear();

        if (orderData != null) {
            // 联动预联系人 联系电话 证件信息 电子邮箱
            boolean isFil = false;
            // The server's contact details are used only when the contact name field is still
            // empty; when the server sends no name, isFil stays false and mobile, ID and email are
            // filled even over typed text.
            if (!StringUtils.isEmpty(orderData.getContactName())) {
                isFil = !StringUtils.isEmpty(contactNameEdit.getText().toString());
                if (!isFil) {
                    contactNameEdit.setText(orderData.getContactName());
                    if (!StringUtils.isEmpty(orderData.getContactName())) {
                        contactNameEdit.setSelection(orderData.getContactName().length()); //光标移到最后
                    }
                }

            }
            if (!StringUtils.isEmpty(orderData.getContactMobile()) && !isFil) {
                phoneEdit.setText(orderData.getContactMobile());
            }
            if (!StringUtils.isEmpty(orderData.getContactIdType()) && !StringUtils.isEmpty(orderData.getContactIdNo()) && !isFil) {
                // The server sends the ID type as a code, which getOptionType turns into the
                // display name; the pair is also kept in idCardMap for type switching.
                idCardTypeView.setText(RopTicketInputOrderResponse.NeedOptionType.getOptionType(orderData.getContactIdType()).getValue());
                idCardEdit.setText(orderData.getContactIdNo());
                idCardMap.put(idCardTypeView.getText().toString(), idCardEdit.getText().toString());
            }
            if (!StringUtils.isEmpty(orderData.getContactEmail()) && !isFil) {
                emailEdit.setText(orderData.getContactEmail());
            }

            //设置产品信息
            ClientTicketGoodsDetailVo mainTicketGoodsVo = orderData.getClientTicketGoodsDetailVo();
            ClientTicketCombProductDetailVo combDetailVo = orderData.getCombProductDetailVo();
            // && binds tighter than ||, so this reads: a main goods entry exists, or a combination
            // product with at least one component exists.
            if (mainTicketGoodsVo != null || combDetailVo != null && combDetailVo.getClientTicketGoodsVos() != null && combDetailVo.getClientTicketGoodsVos().size()
                    > 0) {
                if (mainTicketGoodsVo != null && !StringUtils.isEmpty(mainTicketGoodsVo.getSuppGoodsId())) {
                    aperiodic = mainTicketGoodsVo.isAperiodic();
                    View goodsView = createGoodsItemView(mainTicketGoodsVo, true);
                    goodsContainer.addView(goodsView);
                    goodsViews.add(goodsView);
                } else if (combDetailVo != null) {//把组合商品当门票处理
                    aperiodic = combDetailVo.isAperiodic();
                    ClientTicketGoodsDetailVo mainTicketGoodsDetailVo = new ClientTicketGoodsDetailVo();
                    mainTicketGoodsDetailVo.setCombTicket(true);
                    mainTicketGoodsDetailVo.setSuppGoodsId(combDetailVo.getProductId());
                    mainTicketGoodsDetailVo.setBeforeTralNotice(combDetailVo.getBeforeTralNotice());
                    mainTicketGoodsDetailVo.setImportantTips(combDetailVo.getImportantTips());
                    mainTicketGoodsDetailVo.setPriceIncludes(combDetailVo.getPriceIncludes());
                    mainTicketGoodsDetailVo.setRefundNotice(combDetailVo.getRefundNotice());
                    mainTicketGoodsDetailVo.setGoodsName(combDetailVo.getProductName());
                    mainTicketGoodsDetailVo.setMinQuantity(combDetailVo.getMinQuantity());
                    mainTicketGoodsDetailVo.setMaxQuantity(combDetailVo.getMaxQuantity());
                    mainTicketGoodsDetailVo.setSellPrice(combDetailVo.getSellPrice());
                    mainTicketGoodsDetailVo.setHasFreeInsurance(combDetailVo.isHasFreeInsurance());
                    mainTicketGoodsDetailVo.setNoChange(combDetailVo.isNoChange());
                    mainTicketGoodsDetailVo.setFirstTagItems(combDetailVo.getFirstTagItems());
                    mainTicketGoodsDetailVo.setSecondTagItems(combDetailVo.getSecondTagItems());

                    View goodsView = createGoodsItemView(mainTicketGoodsDetailVo, true);
                    goodsContainer.addView(goodsView);
                    goodsViews.add(goodsView);
                }
                // Input options are always refreshed, but a price is asked for only when there is
                // a date or the product needs none.
                requestInputOptions();
                if (aperiodic || !StringUtils.isEmpty(visitDate)) {
                    requestPriceCount(false);
                }
            }
        }
    }

    /**
     * Shows a price with a currency sign, and a minus for discounts, after passing it through
     * StringUtils.divide at scale 2 and formatPrice; a null view or empty text leaves the view
     * unchanged, and text that is not a number shows as zero.
     */
    private void setPriceText(TextView view, String price, boolean negative) {
        if (view != null && !StringUtils.isEmpty(price)) {
            try {
                priceValue = Double.parseDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceValue = 0.0;
            }
            if (negative) {
                view.setText("-￥" + StringUtils.formatPrice("" + StringUtils.divide(priceValue, 1.0, 2)));
            } else {
                view.setText("￥" + StringUtils.formatPrice("" + StringUtils.divide(priceValue, 1.0, 2)));
            }
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The total is never negative, so it always uses the plain currency prefix.
     */
    private void setTotalAmount(String totalAmount) {
        setPriceText(amountView, totalAmount, false);
    }

    /**
     * todayFlag swaps the three quick-date buttons against the single time label with arrow;
     * gameTimeFlag separately shows or hides the two date labels.
     */
    private void setDateRadioVisibility(boolean todayFlag, boolean gameTimeFlag) {
        todayRadio.setVisibility(todayFlag ? View.VISIBLE : View.GONE);
        tomorrowRadio.setVisibility(todayFlag ? View.VISIBLE : View.GONE);
        moreDayRadio.setVisibility(todayFlag ? View.VISIBLE : View.GONE);
        gameTimeView.setVisibility(!todayFlag ? View.VISIBLE : View.GONE);
        gameTimeArrow.setVisibility(!todayFlag ? View.VISIBLE : View.GONE);
        gameDateView1.setVisibility(gameTimeFlag ? View.VISIBLE : View.GONE);
        gameDateView2.setVisibility(gameTimeFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * The first tag of type "refund" with a name wins; with none the view keeps its layout text.
     */
    private void setRefundTag(List<ClientTicketGoodsTagItems> tagItems, TextView refundTagView) {
        if (tagItems != null && tagItems.size() > 0) {
            Iterator<ClientTicketGoodsTagItems> tagIt = tagItems.iterator();
            while (tagIt.hasNext()) {
                ClientTicketGoodsTagItems tagItem = tagIt.next();
                if ("refund".equals(tagItem.getTagType()) && !StringUtils.isEmpty(tagItem.getName())) {
                    refundTagView.setText(tagItem.getName());
                    return;
                }
            }
        }
    }

    /**
     * Inflates one goods row; fixed rows have no remove icon, the row's tag is the goods entry,
     * and each minus and plus icon holds the row plus the fixed flag under second_tag for onClick.
     */
    private View createGoodsItemView(ClientTicketGoodsDetailVo mainTicketGoodsVo, boolean fixed) {
        View goodsView = inflater.inflate(R.layout.ticket_order_fill_goods_item_layout, null);

        ImageView removeImg = (ImageView) goodsView.findViewById(R.id.remove_view);
        if (fixed) {
            removeImg.setVisibility(View.GONE);
        } else {
            removeImg.setVisibility(View.VISIBLE);
            removeImg.setTag(goodsView);
            removeImg.setOnClickListener(this);
        }

        TextView goodsNameView = (TextView) goodsView.findViewById(R.id.tv_goodsName);
        View changciLine = goodsView.findViewById(R.id.changci_line);
        // changciLayout is overwritten for every row built, so it ends up pointing at the last
        // row.
        changciLayout = goodsView.findViewById(R.id.changci_layout);
        TextView bookNoticeView = (TextView) goodsView.findViewById(R.id.tv_bookNotice);
        TextView priceView = (TextView) goodsView.findViewById(R.id.price_view);
        TextView backPriceView = (TextView) goodsView.findViewById(R.id.back_price_view);
        TextView numberView = (TextView) goodsView.findViewById(R.id.tv_number);
        ImageView cutView = (ImageView) goodsView.findViewById(R.id.img_number_minus);
        ImageView addView = (ImageView) goodsView.findViewById(R.id.img_number_plus);

        if (orderData.isChangLongFlag()) {
            changciLine.setVisibility(View.VISIBLE);
            changciLayout.setVisibility(View.VISIBLE);
            changciLayout.setOnClickListener(this);
            setChangciView(changciLayout, null);
        }

        bookNoticeView.setOnClickListener(this);
        cutView.setOnClickListener(this);
        addView.setOnClickListener(this);
        goodsView.setTag(mainTicketGoodsVo);
        changciLayout.setTag(mainTicketGoodsVo);
        bookNoticeView.setTag(mainTicketGoodsVo);
        cutView.setTag(goodsView);
        cutView.setTag(R.id.second_tag, fixed);
        addView.setTag(goodsView);
        addView.setTag(R.id.second_tag, fixed);

        goodsNameView.setText(mainTicketGoodsVo.getGoodsName());


        if (mainTicketGoodsVo.isHasFreeInsurance()) {
            goodsView.findViewById(R.id.free_insurance).setVisibility(View.VISIBLE);
        } else {
            goodsView.findViewById(R.id.free_insurance).setVisibility(View.GONE);
        }

        if (mainTicketGoodsVo.isNoChange()) {
            goodsView.findViewById(R.id.no_change).setVisibility(View.VISIBLE);
        } else {
            goodsView.findViewById(R.id.no_change).setVisibility(View.GONE);
        }

        priceView.setText("￥" + mainTicketGoodsVo.getSellPrice());
        setRefundTag(mainTicketGoodsVo.getSecondTagItems(), backPriceView);

        // Both limits must be numeric strings; an empty or non-numeric limit throws here.
        int minQuantity = Integer.parseInt(mainTicketGoodsVo.getMinQuantity());
        int maxQuantity = Integer.parseInt(mainTicketGoodsVo.getMaxQuantity());

        // The plus icon looks active only when there is room above the minimum.
        if (maxQuantity > minQuantity) {
            cutView.setImageResource(R.drawable.jianhao_normal);
            addView.setImageResource(R.drawable.jiahao_pressed);
        } else {
            cutView.setImageResource(R.drawable.jianhao_normal);
            addView.setImageResource(R.drawable.jiahao_normal);
        }

        // Starting count: fixed rows use the minimum; added rows reuse copies chosen earlier;
        // otherwise the minimum, raised to 1 when below 1, so a minimum of "0" starts at "1" and
        // "3" starts at "3".
        if(fixed){//固定票直接使用最小数量
            numberView.setText(mainTicketGoodsVo.getMinQuantity());
        }else if(!StringUtils.isEmpty(mainTicketGoodsVo.getItemCopies())){//已选过份数则沿用
            numberView.setText(mainTicketGoodsVo.getItemCopies());
            if(Integer.parseInt(mainTicketGoodsVo.getItemCopies()) > 0){
                cutView.setImageResource(R.drawable.jianhao_pressed);
            }
        }else{
            if(!StringUtils.isEmpty(mainTicketGoodsVo.getMinQuantity()) && Integer.parseInt(mainTicketGoodsVo.getMinQuantity()) < 1) {
                numberView.setText("1");
            } else {
                numberView.setText(mainTicketGoodsVo.getMinQuantity());
            }
            cutView.setImageResource(R.drawable.jianhao_pressed);
        }

        return goodsView;
    }

    //判断日历是否需要检查更新
    private void checkDateChange() {
        PageDataCache pageDataCache = ((LvmmApplication) getActivity().getApplication()).pageDataCache;

        if ((firstDateCheck && StringUtils.isEmpty(visitDate)) || (!StringUtils.isEmpty(pageDataCache.getCheckIndate()) && !pageDataCache.getCheckIndate().equals(visitDate))) {
            // visitDate may become null here on the first check, which later requests treat as no
            // date chosen.
            visitDate = pageDataCache.getCheckIndate();
            // Dropping the wheel and resetting the label forces a new session list for the new
            // date.
            changciWheel = null;
            if (changciLayout != null) {
                TextView chooseView = (TextView) changciLayout.findViewById(R.id.choose_changci_view);
                chooseView.setText(R.string.changci_tip);
            }
            updateDateViews();
            // A coupon is tied to the old date, so it is cleared before the reload.
            couponCode = "";
            couponView.setText("");
            requestOrderInput(firstDateCheck);
            resetInsurance();
            firstDateCheck = false;
        }

        // When the later-day button is checked but the date is today or tomorrow, the matching
        // button takes over; with no date it is simply unchecked.
        if (moreDayRadio.isChecked()) {
            if (StringUtils.isEmpty(visitDate)) {
                moreDayRadio.setChecked(false);
            } else {
                if (formatDate(true).equals(visitDate)) {
                    todayRadio.setChecked(true);
                } else if (formatDate(false).equals(visitDate)) {
                    tomorrowRadio.setChecked(true);
                }
            }
        }
    }

    /**
     * Copies the first stored contact into the form; the ID is filled only when the ID row is
     * visible and the stored card tag maps to a known type.
     */
    private void fillFromContact() {
        List contactList = StorageUtil.queryAll(getActivity(), OrderContactModel.class);
        if (contactList != null && contactList.size() > 0 && contactNameEdit != null) {
            OrderContactModel contactModel = (OrderContactModel) contactList.get(0);
            contactNameEdit.setText(contactModel.getFullName());
            firstNameEdit.setText(contactModel.getFirstName());
            lastNameEdit.setText(contactModel.getLastName());
            phoneEdit.setText(contactModel.getMobile());
            emailEdit.setText(contactModel.getEmail());
            birthdayView.setText(contactModel.getBirth());
            genderView.setText(contactModel.getGender());

            if (idCardLayout.getVisibility() == View.VISIBLE) {
                RopTicketInputOrderResponse.NeedOptionType openType = RopTicketInputOrderResponse.NeedOptionType.getOptionTypeByCardType(contactModel.getCardTag());
                if (RopTicketInputOrderResponse.NeedOptionType.UNKOWN != openType) {
                    idCardTypeView.setText(openType.getValue());
                    openType.setValue2View(contactModel, idCardEdit);
                }
            }
        }
    }

    /**
     * Runs on return from any page, so a date picked on the date page, or today or tomorrow
     * written to the cache, is picked up here.
     */
    @Override public void onResume() {
        super.onResume();
        checkDateChange();

        // A login on another page is detected here: guest-only controls switch to account mode and
        // the price is fetched again from the logged-in endpoint.
        if (!isLoggedIn && LoginStatus.isLoggedIn(getActivity())) {
            isLoggedIn = true;
            entityAddressBookView.setVisibility(View.VISIBLE);
            addressBookImage.setImageResource(R.drawable.v7_add_contact_man);
            setLoginSection(true);
            requestPriceCount(false);
        }
        // When a contact is stored, the first one fills the contact fields on the first resume
        // only, so later picks and typed text are kept.
        if (!contactFilled) {
            contactFilled = true;
            fillFromContact();
        }
    }


    /**
     * Formats today or tomorrow in device time as yyyy-MM-dd; on 31 December tomorrow rolls into 1
     * January of the next year.
     */
    private String formatDate(boolean isToday) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        if (isToday) {
            return format.format(calendar.getTime());
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        }
    }

    /**
     * Asks for the goods' dated prices, sending the main goods ids under "goodsId" with the
     * aperiodic flag as "true" or "false"; the endpoint switches for group tickets.
     */
    private void requestGoodsTimePrice(boolean isAperiodic) {
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("goodsId", goodsIds);
        if (!StringUtils.isEmpty(combProductId)) {
            params.put("combProductId", combProductId);
        }
        params.put("aperiodicFlag", String.valueOf(isAperiodic));

        addGroupParams(params);

        Urls.Api apiType = Urls.Api.TICKET_GOODS_TIME_PRICE;
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_ticket")) {
            apiType = Urls.Api.TICKET_GROUPBUY_GOODS_TIME_PRICE;
        }

        HttpRequest.post(getActivity(), apiType, params, new TimePriceResponseHandler(this, isAperiodic));
    }

    //显示处理日期和游玩时间选择
    final void updateDateViews() {

        if (aperiodic) {
            gameTimeArrow.setVisibility(View.GONE);
            gameTimeView.setVisibility(View.GONE);
            gameDateView1.setVisibility(View.GONE);
            gameDateView2.setVisibility(View.VISIBLE);
            requestGoodsTimePrice(aperiodic);
        } else {
            if (!StringUtils.isEmpty(visitDate)) {
                dismissLoadingDialog();
                if (todayRadio.getVisibility() == View.VISIBLE) {
                    if (!StringUtils.isEmpty(moreDayText)) {
                        moreDayRadio.setText(moreDayText);
                    }
                    // A date that is neither today nor tomorrow selects the later-day button and
                    // labels it with the date, a line break and the price cached for that day.
                    if (visitDate.equals(formatDate(true))) {
                        todayRadio.setChecked(true);
                    } else if (visitDate.equals(formatDate(false))) {
                        tomorrowRadio.setChecked(true);
                    } else {
                        moreDayRadio.setChecked(true);
                        PageDataCache ds = ((LvmmApplication) getActivity().getApplication()).pageDataCache;

                        String choosePrice = visitDate + "\n";
                        if (!StringUtils.isEmpty(ds.getChoose_price())) {
                            choosePrice += ds.getChoose_price();
                        }
                        moreDayRadio.setText(choosePrice);
                    }
                } else {
                    gameTimeArrow.setVisibility(View.VISIBLE);
                    gameTimeView.setVisibility(View.GONE);
                    gameDateView1.setVisibility(View.VISIBLE);
                    gameDateView2.setVisibility(View.VISIBLE);

                    try {
                        // When DateUtils gives a day label it comes first and the date second;
                        // otherwise the date comes first and the second label gets whatever the
                        // call returns.
                        if(StringUtils.hasText(DateUtils.getDayLabel(visitDate))  ){
                            gameDateView1.setText(DateUtils.getDayLabel(visitDate));
                            gameDateView2.setText(visitDate );
                        }else {
                            gameDateView1.setText( visitDate );
                            gameDateView2.setText( DateUtils.getDayLabel(visitDate));
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } else {
                setDateRadioVisibility(false, false);
                requestGoodsTimePrice(false);
            }
        }

    }


    /**
     * Stores the accepted state in the layout's tag and switches the checkbox image to match.
     */
    private void setAgreementChecked(boolean isAgreement) {
        agreementLayout.setTag(isAgreement);
        agreementImage.setBackgroundResource(
                isAgreement ? R.drawable.v7_rectangle_checked : R.drawable.v7_rectangle_unchecked);
    }


    /**
     * Raises every related goods entry's minimum to 1, so an empty or "0" minimum becomes "1"
     * while "3" stays; the change is made on orderData's own list before it is sent to the
     * add-more page.
     */
    private void ensureMinQuantity() {
        for (ClientTicketGoodsDetailVo relatedVo : orderData.getRelateTicketGoodsVos()) {
            if (StringUtils.isEmpty(relatedVo.getMinQuantity())) {
                relatedVo.setMinQuantity("1");
            } else if (Integer.parseInt(relatedVo.getMinQuantity()) <= 1) {//最小值为1
                relatedVo.setMinQuantity("1");
            }
        }
    }

    /**
     * Opens the add-more page only when related goods exist, passing the list in a bundle under
     * "select_list"; the result comes back under the related-ticket request code.
     */
    private void openAddMoreTicket() {
        if (orderData.getRelateTicketGoodsVos() != null && orderData.getRelateTicketGoodsVos().size() > 0) {
            Intent intent = new Intent(getActivity(), AddMoreTicketActivity.class);
            ensureMinQuantity();
            Bundle bundle = new Bundle();
            bundle.putBoolean("supplier_type", supplierType);
            bundle.putString("order_tip", orderData.getOrderTips());
            bundle.putSerializable("select_list", (Serializable) orderData.getRelateTicketGoodsVos());
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, FROM_RELATED_TICKET_ACTIVITY);
        }
    }


    /**
     * Expands the combination row into its components, using the first row's count as the package
     * count; 2 packages of a component with 3 per package gives copies "6".
     */
    private void collectCombItems() {
        if (goodsContainer.getChildCount() == 0) {
            return;
        } else {
            ClientTicketCombProductDetailVo combProductDetailVo = orderData.getCombProductDetailVo();
            int packageCount = Integer.parseInt(((TextView) goodsContainer.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
            if (packageCount > 0 && combProductDetailVo.getClientTicketGoodsVos().size() > 0) {
                for (ClientTicketCombProductVo vo : combProductDetailVo.getClientTicketGoodsVos()) {
                    ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
                    item.setGoodsName(vo.getGoodsName());
                    item.setSellPrice(vo.getGoodsSellPrice());
                    item.setItemCopies("" + vo.getPackageCount() * packageCount);
                    costItems.add(item);
                }
            }

        }
    }

    /**
     * Rebuilds the cost lines from the current rows and price state; discount lines carry a
     * negative flag and a copy count of 1.
     */
    private void collectCostItems() {
        costItems.clear();

        //产品
        ClientTicketGoodsDetailVo mainTicketGoodsVo = orderData.getClientTicketGoodsDetailVo();
        ClientTicketCombProductDetailVo combDetailVo = orderData.getCombProductDetailVo();
        if (mainTicketGoodsVo != null && !StringUtils.isEmpty(mainTicketGoodsVo.getSuppGoodsId())) {
            // Walks the container's children rather than the row lists, so every row shown is
            // costed, and writes each positive count back into its goods entry.
            for (int i = 0; i < goodsContainer.getChildCount(); i++) {
                View goodsView = goodsContainer.getChildAt(i);
                ClientTicketGoodsDetailVo tag = (ClientTicketGoodsDetailVo) goodsView.getTag();
                TextView numberView = (TextView) goodsView.findViewById(R.id.tv_number);
                if (Integer.parseInt(numberView.getText().toString()) > 0) {
                    tag.setItemCopies(numberView.getText().toString());
                    costItems.add(tag);
                }
            }
        } else if (combDetailVo != null) {//组合商品
            collectCombItems();
        }

        if (!StringUtils.isEmpty(couponView.getText().toString())) {
            ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
            item.setGoodsName("优惠券");
            String moneyPrice = couponView.getText().toString();
            String price = "0";
            // Recovers the number from the coupon label, so "-￥5.00" becomes "5.00"; any other
            // text loses just its first character.
            if (moneyPrice.contains("-￥")) {
                price = moneyPrice.substring(2, moneyPrice.length());
            } else {
                price = moneyPrice.substring(1, moneyPrice.length());
            }
            item.setPriceNegativeSign(true);
            item.setSellPrice(price);
            item.setItemCopies(1 + "");
            costItems.add(item);
        }

        //快递费
        if (priceInfo != null && !StringUtils.isEmpty(priceInfo.getExpressPriceToYuan()) && Double.parseDouble(priceInfo.getExpressPriceToYuan()) > 0.0) {
            ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
            item.setGoodsName("快递费用");
            item.setSellPrice(priceInfo.getExpressPriceToYuan());
            item.setItemCopies(1 + "");
            costItems.add(item);
        }

        //优惠活动
        if (priceInfo != null && !StringUtils.isEmpty(priceInfo.getPromotionAmountToYuan()) && Double.parseDouble(priceInfo.getPromotionAmountToYuan()) > 0) {
            ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
            item.setGoodsName("优惠活动");

            item.setPriceNegativeSign(true);
            item.setSellPrice(priceInfo.getPromotionAmountToYuan());
            item.setItemCopies(1 + "");
            costItems.add(item);
        }

        //保险
        if (insuranceLayout.getVisibility() == View.VISIBLE && insuranceCheck.isChecked() && -1 != insuranceIndex && insuranceList.size() > insuranceIndex
                && !StringUtils.isEmpty(insuranceList.get(insuranceIndex).suppGoodsId) && priceInfo != null) {
            TicketInsuranceVo insuranceVo = insuranceList.get(insuranceIndex);
            ClientTicketGoodsDetailVo item = new ClientTicketGoodsDetailVo();
            item.setGoodsName("保险");
            item.setSellPrice(insuranceVo.sellPrice);
            item.setItemCopies(priceInfo.getIsurQuantity() + "");
            costItems.add(item);
        }
    }


    /**
     * Opens the cost popup above the submit bar when there is at least one cost line; otherwise
     * nothing is shown.
     */
    private void showCostDetail() {
        collectCostItems();
        if (costItems.size() > 0) {
            if (costDetailPopup == null) {
                costDetailPopup = new CostDetailPopupWindow(this, getActivity());
                costDetailPopup.setTitle(getActivity().getString(R.string.cost_detail));
                costDetailPopup.getRightView().setVisibility(View.GONE);
                costAdapter = new TicketOrderCostDetailAdapter(getActivity());
                costDetailPopup.setAdapter(costAdapter);
                costDetailPopup.setAnchorView(summitLayout);
                costDetailPopup.setOnDismissListener(new CostDetailDismissListener(this));
            }
            costAdapter.setData(costItems);
            costDetailPopup.showPopup(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP);
        }


    }

    /**
     * Builds the date page intent with the source, product, goods, combination and current date;
     * each call also records a statistics event.
     */
    private Intent buildDateSelectIntent() {
        StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP048);
        Intent intent = new Intent(getActivity(), DateSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", fromSource);
        bundle.putString("productId", productId);
        bundle.putSerializable("goodsId", goodsIds);
        bundle.putString("combProductId", combProductId);
        bundle.putString("date", visitDate);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Every exit path ends with onClickEventExit, so the Enter call above is always paired; an
     * early return has to call it first.
     */
    @Override public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.isAgreement_layout://是否同意预订协议
                // The tag always holds a Boolean, set by setAgreementChecked, so toggling just
                // flips it.
                setAgreementChecked(!(Boolean) agreementLayout.getTag());
                break;
            case R.id.tv_agreement_3://预订协议

                if(orderData==null){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP057);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", orderData.getXieyiUrl());
                intent.putExtra("title", orderData.getXieyiName());

                startActivity(intent);
                break;
            case R.id.choose_data_layout:
                // The layout opens the date page only when the quick buttons are hidden and the
                // goods are not aperiodic.
                if (todayRadio.getVisibility() == View.VISIBLE) {
                    break;
                }
                dateSelectLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                if (!aperiodic) {
                    startActivity(buildDateSelectIntent());
                }
                break;
            case R.id.today_btn:
            case R.id.tomorrow_btn:
                dateSelectLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP108);
                ((LvmmApplication)getActivity().getApplication()).pageDataCache.setCheckIndate(formatDate(v.getId() == R.id.today_btn ? true : false));
                checkDateChange();
                break;
            case R.id.more_day_btn:
                dateSelectLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP109);
                if (!aperiodic) {
                    startActivity(buildDateSelectIntent());
                }
                break;
            case R.id.tv_bookNotice:
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP050);
                ClientTicketGoodsDetailVo detailVo = (ClientTicketGoodsDetailVo) v.getTag();
                showOrderDesc(detailVo);
                break;
            case R.id.coupon_juan_layout:
                // Coupons need a visit date; the page is opened with the literal request code 104
                // that onActivityResult checks.
                if (StringUtils.isEmpty(visitDate)) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩时间", 0);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP056);
                Intent intentCoupon = new Intent(getActivity(), UseCouponActivity.class);
                ParameterForUseCoupon parameterForUseCoupon = new ParameterForUseCoupon();
                parameterForUseCoupon.setVisitTime(visitDate);
                parameterForUseCoupon.setUsedCouponId(couponCode);
                parameterForUseCoupon.setIsEditCoupon(isEditCoupon);
                Bundle bundle = new Bundle();
                bundle.putParcelable("parameterForUseCoupon", parameterForUseCoupon);
                bundle.putString("from", fromSource);
                // The price parameters are built with requestFromPrice false, so the coupon page
                // gets them without group-buy extras.
                bundle.putSerializable("requestParams", buildPriceParams(false));
                bundle.putBoolean("operateCoupon", operateCoupon);
                intentCoupon.putExtra("bundle", bundle);
                startActivityForResult(intentCoupon, 104);
                break;
            case R.id.tv_summit://提交
                // Tagging the submit view makes checkDateSelected show a dialog that links to the
                // date page instead of a toast; it clears the tag itself.
                v.setTag("submit");
                submitOrder();
                break;
            case R.id.img_address_book://选择联系人
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP054);
                Intent intentAddress = new Intent();
                // Guests pick from the system contacts, logged-in users from saved travelers with
                // the current choice preselected.
                if (!LoginStatus.isLoggedIn(getActivity())) {
                    intentAddress.setAction(Intent.ACTION_PICK);
                    intentAddress.setData(ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intentAddress, FROM_CONTACTS_ACTIVITY);
                } else {
                    intentAddress.setClass(getActivity(), CommonInfoActivity.class);
                    Bundle addressBundle = new Bundle();
                    addressBundle.putInt("sum", 1);
                    addressBundle.putBoolean("getTraverInfo", true);
                    if (travelerList != null) {
                        List<String> idList = new ArrayList<String>();
                        for (int i = 0; i < travelerList.size(); i++) {
                            idList.add(travelerList.get(i).getReceiverId());
                        }
                        addressBundle.putSerializable("selectedList", (Serializable) idList);
                    }
                    addressBundle.putString("from", fromSource);

                    intentAddress.putExtra("bundle", addressBundle);
                    startActivityForResult(intentAddress, FROM_TRAVELER_ACTIVITY);
                }
                break;
            case R.id.img_entity_address_book://选择收件地址
                // The address picker and city picker both need a date first.
                if (checkDateSelected()) {
                    StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP055);
                    Intent intentEntityAddress = new Intent(getActivity(), CommonInfoActivity.class);
                    Bundle entityAddressBundle = new Bundle();
                    entityAddressBundle.putInt("sum", 1);
                    entityAddressBundle.putBoolean("getAddressInfo", true);
                    if (entityAddress != null) {
                        List<String> idList = new ArrayList<String>();
                        idList.add(entityAddress.getAddressNo());
                        entityAddressBundle.putSerializable("selectedList", (Serializable) idList);
                    }
                    intentEntityAddress.putExtra("bundle", entityAddressBundle);
                    startActivityForResult(intentEntityAddress, FROM_ADDRESS_ACTIVITY);
                }
                break;
            case R.id.entity_city_layout:
                if (checkDateSelected()) {
                    chooseCity();
                }
                break;
            case R.id.img_number_minus://减号
                // Example with minimum 2: a count of 3 drops to 2; at 2 a fixed row stays; an
                // added row drops to 0; at 0 nothing happens.
                if (checkDateSelected()) {
                    View container = (View) v.getTag();
                    TextView view = (TextView) container.findViewById(R.id.tv_number);
                    int numOfTickets = Integer.parseInt(view.getText().toString());
                    ClientTicketGoodsDetailVo goodsDetailVo = (ClientTicketGoodsDetailVo) container.getTag();
                    boolean fixed = (Boolean) v.getTag(R.id.second_tag);

                    if (numOfTickets > Integer.parseInt(goodsDetailVo.getMinQuantity())) {
                        numOfTickets -= 1;
                    } else {
                        if (fixed) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        if (numOfTickets == 0) {
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        //低于最小数量的附加票直接减为0
                        numOfTickets = 0;
                    }
                    updateCountView(fixed,container,numOfTickets);
                }
                break;

            case R.id.img_number_plus: //加号
                // Example with minimum 2 and maximum 5: 0 jumps to 2, 2 goes to 3, and 5 stays;
                // reaching the maximum returns early.
                if (checkDateSelected()) {
                    StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP049);
                    View layout = (View) v.getTag();
                    TextView view = (TextView) layout.findViewById(R.id.tv_number);
                    int num = Integer.parseInt(view.getText().toString());
                    ClientTicketGoodsDetailVo detail = (ClientTicketGoodsDetailVo) layout.getTag();
                    boolean fixed = (Boolean) v.getTag(R.id.second_tag);
                    int maxQuantity = Integer.parseInt(detail.getMaxQuantity());
                    int minQuantity = Integer.parseInt(detail.getMinQuantity());

                    if (num >= maxQuantity) {
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if (num >= minQuantity) {
                        num += 1;
                    } else {
                        num = minQuantity;
                    }
                    updateCountView(fixed,layout,num);
                }
                break;
            case R.id.edit_gender://选择性别
                // -1 opens the gender dialog with nothing selected; a known label preselects its
                // index.
                int index = 0;
                String genderString = genderView.getText().toString();
                if (StringUtils.isEmpty(genderString)) {
                    index = -1;
                } else if (genderString.equals("男")) {
                    index = 0;
                } else if (genderString.equals("女")) {
                    index = 1;
                }
                AlertDialog genderDialog = new AlertDialog.Builder(getActivity()).setTitle("性别")
                        .setSingleChoiceItems(genderOptions, index, new GenderChoiceListener(this)).create();
                genderDialog.show();
                break;
            case R.id.edit_birthday://选择出生日期
                BirthdaySetListener listener = new BirthdaySetListener(this);
                // The birthday picker opens at today's date.
                BirthdayPickerDialog dialogDate = new BirthdayPickerDialog(this, getActivity(), 0, listener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                dialogDate.show();
                break;
            // The removed entry is unchecked and its copies reset to its minimum, at least 1, on
            // the same object held in orderData's related list, so the add-more page sees it as
            // unselected.
            case R.id.remove_view:
                View goodsView = (View) v.getTag();
                ClientTicketGoodsDetailVo removeGoods = (ClientTicketGoodsDetailVo) goodsView.getTag();
                removeGoods.setChecked(false);
                if(Integer.parseInt(removeGoods.getMinQuantity()) < 1){
                    removeGoods.setItemCopies("1");
                }else{
                    removeGoods.setItemCopies(removeGoods.getMinQuantity());
                }
                goodsContainer.removeView(goodsView);
                addedGoodsViews.remove(goodsView);
                refreshOptionTypes();
                requestPriceCount(false);
                break;
            case R.id.cost_layout: //查看价格明细
                // Costs show only with a date and a shown total; the arrow icon then tracks
                // whether the popup ended up showing.
                if (checkDateSelected() && !StringUtils.isEmpty(amountView.getText().toString())) {
                    StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP063);
                    showCostDetail();
                    if(costDetailPopup!=null && costDetailPopup.isShowing()){
                        amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_show_more, 0);
                    }else{
                        amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_show_more, 0);
                    }
                }
                break;
            case R.id.add_more_ticket_view:
            case R.id.add_more_ticket_layout:
                // More tickets depend on the date, so the page opens only once one is chosen.
                if (StringUtils.isEmpty(visitDate)) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择游玩时间", 0);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP051);
                openAddMoreTicket();
                break;
            case R.id.changci_layout:
                if (checkDateSelected()) {
                    requestChangci(v, (ClientTicketGoodsDetailVo) v.getTag());
                }
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * Order of checks: a pending alert, then a chosen changci session when the goods need one,
     * then the form; only a valid form reaches checkOrder, or checkLoginState for a guest whose
     * picture row is hidden and who has not asked for a code.
     */
    private void submitOrder() {
        StatisticsUtil.onEvent(getActivity(), EventIdsVo.MP058);
        if (hasPendingSubmit && hasPendingAlert) {
            showMessageDialog(pendingMessage);
        } else {
            if (orderData.isChangLongFlag()) {
                if (!checkDateSelected()) {
                    return;
                }
                // Reads the label of the last built row, which is where the session choice is
                // shown.
                TextView chooseChangciView = (TextView) changciLayout.findViewById(R.id.choose_changci_view);
                if (getString(R.string.changci_tip).equals(chooseChangciView.getText().toString())) {
                    changciDialog = new CommonSimpleDialog(getActivity(), getString(R.string.changci_tip), new ChangciDialogClickListener(this));
                    changciDialog.show();
                    return;
                } else if (changliInfos == null || changliInfos.data == null || changliInfos.data.getActInfoBeans() == null) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, getString(R.string.changci_not_exist), 0);
                    return;
                }if (changliInfos.data.getActInfoBeans().size() == 0) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, getString(R.string.changci_not_exist), 0);
                    return;
                } else if (changciWheel == null || changciWheel.getSelectedInfo() == null) {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, getString(R.string.changci_tip), 0);
                    return;
                }
            }
            if (validateForm()) {
                // Guests go to the check only after a code was requested or while the picture row
                // is shown; otherwise the session flow starts again.
                if (LoginStatus.isLoggedIn(getActivity()) || picCodeRequested || picVerificationLayout.getVisibility() != View.GONE) {
                    checkOrder();
                } else {
                    checkLoginState();
                }
            }
        }
    }

    /**
     * One dialog is kept and reused; its listener is bound once, while the message text is
     * replaced on every show.
     */
    public void showMessageDialog(String message) {
        if (messageDialog == null) {
            messageDialog = new ConfirmDialog(getActivity(), message, new MessageDialogClickListener(this));
        }

        messageDialog.getMessageView().setText(message);
        messageDialog.getTitleView().setText("提示");
        messageDialog.getPositiveButton().setText("我知道了");
        messageDialog.show();
    }


    /**
     * Fetches the province and city tree; the handler bound to this fragment receives it.
     */
    private void chooseCity() {
        showLoadingDialog();
        HttpRequest.fetch(getActivity(), Urls.Api.HOLIDAY_ORDER_ADDRESS_CITY, new RequestParams(), new CityResponseHandler(this));
    }


    /**
     * Turns the province tree into a province array and a matching array of city arrays for the
     * wheel; a null province or a province without cities leaves a null slot, and a response
     * without data only shows its message.
     */
    private void loadCityData(String object) {
        ProvinceCityModel.CityItem[] provinceArray = null;
        ProvinceCityModel model = JsonUtil.fromJson(object, ProvinceCityModel.class);
        ProvinceCityModel.CityItem[][] cityArray = null;
        if (model != null && model.getData() != null) {
            List<ProvinceCityModel.CityItem> provinceList = model.getData().getTree();
            if (provinceList != null) {
                provinceArray = new ProvinceCityModel.CityItem[provinceList.size()];
                cityArray = new ProvinceCityModel.CityItem[provinceList.size()][];
                for (int i = 0; i < provinceList.size(); i++) {
                    ProvinceCityModel.CityItem province = provinceList.get(i);
                    if (province == null) {
                        continue;
                    }
                    provinceArray[i] = province;
                    List<ProvinceCityModel.CityItem> cityList = province.getList();
                    if (cityList != null) {
                        ProvinceCityModel.CityItem[] cityItems = new ProvinceCityModel.CityItem[cityList.size()];
                        for (int j = 0; j < cityList.size(); j++) {
                            ProvinceCityModel.CityItem city = cityList.get(j);
                            cityItems[j] = city;
                        }
                        cityArray[i] = cityItems;
                    }
                }
            }

        } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, model.getMessage(), 1);
        }

        if (provinceArray == null || cityArray == null) {
            return;
        }
        CitySelectWheel selectCityWheel = new CitySelectWheel(getActivity(), entityCityLayout, provinceArray, cityArray);
        selectCityWheel.setSelectListener(new CitySelectCallback(this, selectCityWheel, provinceArray, cityArray));
        selectCityWheel.show();
    }


    /**
     * Prices only when there is a date or the goods need none; the submit button is disabled until
     * the result comes in, and the endpoint depends on login and group-ticket source.
     */
    private void requestPriceCount(boolean showLoading) {
        if (aperiodic || !StringUtils.isEmpty(visitDate)) {
            setSubmitLoading(true);
            PriceCountResponseHandler listener = new PriceCountResponseHandler(this, false);
            RequestParams params = buildPriceParams(true);
            if (showLoading) {
                showLoadingDialog();
            }

            Urls.Api apiType = isLoggedIn ? Urls.Api.TICKET_ORDER_COUNT_PRICE : Urls.Api.TICKET_QUICK_ORDER_COUNT_PRICE;
            if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_ticket")) {
                apiType = Urls.Api.TICKET_GROUPBUY_ORDER_COUNT_PRICE;
            }
            HttpRequest.post(getActivity(), apiType, params, listener);
        }
    }


    /**
     * buildGoodsParams runs first so visitDayCount is fresh; with 2 goods counted and date D,
     * visitDates is [D, D].
     */
    private RequestParams buildPriceParams(boolean requestFromPrice) {
        List<String> bookingDateList = new ArrayList<String>();
        RequestParams params = buildGoodsParams(false);
        if (!StringUtils.isEmpty(visitDate)) {
            for (int i = 0; i < visitDayCount; i++) {
                bookingDateList.add(visitDate);
            }
        }
        if (bookingDateList.size() > 0) {
            params.put("visitDates", bookingDateList);
        }
        //区域信息
        if (entityLayout.getVisibility() == View.VISIBLE && selectedProvince != null && selectedCity != null) {
            params.put("provinceId", selectedProvince.getKey());
            params.put("cityId", selectedCity.getKey());
        }
        if (!StringUtils.isEmpty(couponCode)&&operateCoupon) {
            params.put("couponCode", couponCode);
        }

        // The server applies its own coupon choice unless the user picked one on the coupon page.
        params.put("useCouponFlag", Boolean.valueOf(!operateCoupon));
        params.put("bizCategoryId", bizCategoryId);

        if (requestFromPrice) {
            addGroupParams(params);
        }
        return params;
    }

    /**
     * Updates the refund tip, coupon and promotion rows from a price result; a null result changes
     * nothing.
     */
    private void updatePriceInfo(final RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (priceInfo != null) {
            if (!StringUtils.isEmpty(priceInfo.getRefoundTips())) {
                refundTipsView.setVisibility(View.VISIBLE);
                refundTipsView.setText(priceInfo.getRefoundTips());
            } else {
                refundTipsView.setVisibility(View.GONE);
            }

            if (priceInfo.isHasPromotion() || priceInfo.isHasDiscountCoupon()) {
                couponLayout.setVisibility(View.VISIBLE);
                String couponPriceString = priceInfo.getCouponToYuan();
                if (priceInfo.isHasDiscountCoupon()) {
                    couponTopLine.setVisibility(View.VISIBLE);
                    couponJuanLayout.setVisibility(View.VISIBLE);
                    // A coupon code from the server replaces the local one unless it is empty or
                    // "0".
                    if (!StringUtils.isEmpty(priceInfo.getCouponCode()) && !"0".equals(priceInfo.getCouponCode())) {
                        couponCode = priceInfo.getCouponCode();
                    }
                    double couponPrice = 0;
                    if (!StringUtils.isEmpty(couponPriceString)) {
                        couponPrice = Double.parseDouble(couponPriceString);
                    }
                    // The coupon label is written only for a positive saving; otherwise it keeps
                    // its previous text.
                    if (couponPrice > 0) {
                        setPriceText(couponView, couponPriceString, true);
                    }
                } else {
                    couponTopLine.setVisibility(View.GONE);
                    couponJuanLayout.setVisibility(View.GONE);
                }

                //活动优惠
                List<RopTicketCountPriceResponse.ClientBasePromPromotionVo> promitionList = priceInfo.getPromotionList();
                if (promitionList != null && promitionList.size() > 0) {
                    couponActionLayout.setVisibility(View.VISIBLE);
                    // Old promotion rows are removed before adding new ones, so repeated results
                    // do not stack.
                    couponActionLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    for (RopTicketCountPriceResponse.ClientBasePromPromotionVo promiton : promitionList) {
                        View promitionView = inflater.inflate(R.layout.order_fill_coupon_item_layout, null);
                        TextView promitionTagView = (TextView) promitionView.findViewById(R.id.tv_coupon_action);
                        TextView promitionTitleView = (TextView) promitionView.findViewById(R.id.tv_coupon_action_content);
                        ImageView promitionCheckView = (ImageView) promitionView.findViewById(R.id.img_coupon_choose);
                        promitionTagView.setText(promiton.getPromitionType());
                        promitionTitleView.setText(promiton.getTitle());
                        promitionCheckView.setVisibility(View.GONE);
                        couponActionLayout.addView(promitionView);
                    }
                } else {
                    couponActionLayout.setVisibility(View.GONE);
                }
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows the row's booking notes with the order tips; before order data arrives nothing opens.
     */
    private void showOrderDesc(ClientTicketGoodsDetailVo goodsDetail) {
        if (orderData != null) {
            OrderDescDialog orderDescDialog = new OrderDescDialog(getActivity(), goodsDetail, orderData.getOrderTips(), supplierType);
            orderDescDialog.show();
        }
    }

    private boolean checkDateSelected() {//检查是否选了日期（不定期商品无需选择），选完时返回true，否则返回false
        if (!aperiodic && StringUtils.isEmpty(visitDate)) {
            // Side effects on failure: a dialog after submit or a toast otherwise, plus a
            // highlight on the date row.
            if (submitView.getTag() != null) {
                submitView.setTag(null);
                CommonSimpleDialog simpleDialog = new CommonSimpleDialog(getActivity(), "请选择游玩日期", buildDateSelectIntent());
                simpleDialog.show();
            } else {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, getResources().getString(R.string.order_fill_play_choose_data), 0);
            }
            dateSelectLayout.setBackgroundColor(getResources().getColor(R.color.color_fffdf1));
            return false;
        } else {
            return true;
        }
    }


    /**
     * Only fixed rows count, so an order of only added tickets with the main count at 0 is
     * rejected; a count of 1 on the main row is enough.
     */
    private boolean hasTicketCount() {
        for (View goodsView : goodsViews) {
            TextView quantityView = (TextView) goodsView.findViewById(R.id.tv_number);
            if (Integer.parseInt(quantityView.getText().toString()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Highlights the field's parent and adds a watcher once, tracked in the textwatcher_tag slot
     * so repeated errors do not stack listeners.
     */
    private void markFieldError(TextView view) {
        if (null != view.getParent() && view.getParent() instanceof View) {
            View viewParent = (View) view.getParent();
            viewParent.setBackgroundColor(0xfffffdf1);
            FillAfterWatcher fillWatch = new FillAfterWatcher(this, view);
            if (view.getTag(R.id.textwatcher_tag) == null) {//保证只添加一次监听
                view.setTag(R.id.textwatcher_tag, fillWatch);
                view.addTextChangedListener(fillWatch);
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast and a highlight: date
     * and count, delivery address, contact and phone, guest codes, ID, email, gender, birthday,
     * agreement.
     */
    private boolean validateForm() {
        if (!checkDateSelected()) {
            return false;
        } else if (!hasTicketCount()) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "订购数量总数必须大于0", 0);
            return false;
        }

        if (entityLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(entityNameEdit.getText().toString())) {
                markFieldError(entityNameEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入邮寄收件人姓名", 0);
                return false;
            } else if (StringUtils.isEmpty(entityPhoneEdit.getText().toString())) {
                markFieldError(entityPhoneEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入邮寄收件人手机号码", 0);
                return false;
            } else if (StringUtils.isEmpty(entityCityView.getText().toString())) {
                markFieldError(entityCityView);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择邮寄收件人的省份/城市", 0);
                return false;
            } else if (StringUtils.isEmpty(entityAddressEdit.getText().toString())) {
                markFieldError(entityAddressEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择邮寄收件人的详细地址", 0);
                return false;
            } else if (!StringUtils.isMobile(entityPhoneEdit.getText().toString())) {
                markFieldError(entityPhoneEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的邮寄收件人手机号码", 0);
                return false;
            }
        }

        if (StringUtils.isEmpty(contactNameEdit.getText().toString())) {
            markFieldError(contactNameEdit);
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入预订人姓名", 0);
            return false;
        }else if (lastNameLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(lastNameEdit.getText().toString())) {
            markFieldError(lastNameEdit);
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入姓(拼音)", 0);
            return false;
        }else if (firstNameLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(firstNameEdit.getText().toString())) {
            markFieldError(firstNameEdit);
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入名(拼音)", 0);
            return false;
        }  else if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            markFieldError(phoneEdit);
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入预订人的手机号码", 0);
            return false;
        } else if (!StringUtils.isMobile(phoneEdit.getText().toString())) {
            markFieldError(phoneEdit);
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的订单预订人手机号码", 0);
            return false;
        }

        // Guests must give the SMS code, and the picture code too when required.
        if (!LoginStatus.isLoggedIn(getActivity())) {

            String picCode = picCodeEdit.getText().toString();

            if (picCodeRequired && StringUtils.isEmpty(picCode)) {
                markFieldError(picCodeEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入图片验证码", 0);
                return false;
            } else if (StringUtils.isEmpty(checkCodeEdit.getText().toString())) {
                markFieldError(checkCodeEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入短信验证码", 0);
                return false;
            }
        }
        if (idCardLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(idCardEdit.getText().toString())) {

                markFieldError(idCardEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入预订人的证件号码", 0);
                return false;
            } else if (RopTicketInputOrderResponse.NeedOptionType.ID_CARD.getValue().equals(idCardTypeView.getText().toString())) {
                if (!StringUtils.isIdCard(idCardEdit.getText().toString())) {
                    markFieldError(idCardEdit);
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "证件号码有误", 0);
                    return false;
                }
            }
        }

        if (emailLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(emailEdit.getText().toString())) {
                markFieldError(emailEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入电子邮箱地址", 0);
                return false;
            } else if (!StringUtils.isEmail(emailEdit.getText().toString())) {
                markFieldError(emailEdit);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的电子邮箱地址", 0);
                return false;
            }
        }
        if (genderLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(genderView.getText().toString())) {
                markFieldError(genderView);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择性别", 0);
                return false;
            }
        }

        if (birthdayLayout.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(birthdayView.getText().toString())) {
                markFieldError(birthdayView);
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择出生日期", 0);
                return false;
            }
        }

        // The message names the agreement from the order data when one is given.
        if (!((Boolean) agreementLayout.getTag())) {
            if (orderData != null && !StringUtils.isEmpty(orderData.getXieyiName())) {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "你需要同意" + orderData.getXieyiName() + "才能预订哦", 0);
            } else {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "你需要同意示例网预订协议才能预订哦", 0);
            }
            return false;
        }
        return true;
    }


    /**
     * Lists goods ids and counts for price, check and create; a combination product repeats its
     * package count for each component, so 3 components at count 2 give three ids with "2", "2",
     * "2".
     */
    private RequestParams buildGoodsParams(boolean checkSelected) {
        List<String> goodsList = new ArrayList<String>();
        List<String> quantities = new ArrayList<String>();
        List<View> viewList = new ArrayList<View>();
        if (!StringUtils.isEmpty(combProductId) && goodsViews.size() >= 1) {
            View currentView = goodsViews.get(0);
            TextView view = (TextView) currentView.findViewById(R.id.tv_number);
            if (Integer.parseInt(view.getText().toString()) > 0) {
                for (ClientTicketGoodsVo vo : orderData.getCombProductDetailVo().getClientTicketGoodsVos()) {
                    goodsList.add(vo.getSuppGoodsId());
                    quantities.add(view.getText().toString());
                }
            }
        } else {
            viewList.addAll(goodsViews);
        }

        // Added rows are always included, and any row with count 0 is left out.
        viewList.addAll(addedGoodsViews);

        for (View goodsView : viewList) {
            ClientTicketGoodsVo tag = (ClientTicketGoodsVo) goodsView.getTag();
            TextView quantityView = (TextView) goodsView.findViewById(R.id.tv_number);

            if (Integer.parseInt(quantityView.getText().toString()) > 0) {
                goodsList.add(tag.getSuppGoodsId());
                quantities.add(quantityView.getText().toString());
            }
        }
        RequestParams params = new RequestParams();
        // Express goods ids are sent only for check and create, not for pricing.
        if (checkSelected && priceInfo != null && priceInfo.getExpressGoodsMaps() != null && priceInfo.getExpressGoodsMaps().size() > 0 && entityLayout.getVisibility() == View.VISIBLE) {
            List<String> expressGoodsIds = new ArrayList<String>();
            for (RopTicketCountPriceResponse.ExpressGoodsWithKey expressGoodsWithKey : priceInfo.getExpressGoodsMaps()) {
                RopTicketCountPriceResponse.ExpressGoodsMap expressGoodsVo = expressGoodsWithKey.getGoods();
                if (expressGoodsVo == null) {
                    continue;
                }
                expressGoodsIds.add(expressGoodsVo.getSuppGoodsId());
            }
            if (expressGoodsIds.size() > 0) {
                params.put("expressGoodsIds", expressGoodsIds);
            }

        }
        if (!StringUtils.isEmpty(productId)) {
            params.put("productId", productId);
        }
        if (!StringUtils.isEmpty(combProductId)) {
            params.put("combProductId", combProductId);
        }
        if (goodsList.size() > 0) {
            params.put("goodsIds", goodsList);
        }
        if (quantities.size() > 0) {
            params.put("quantities", quantities);
        }

        // Guests prove the phone with the session id and the trimmed SMS code.
        if (!LoginStatus.isLoggedIn(getActivity())) {
            params.put("lvsessionid", sessionId);
            params.put("msgAuthCode", checkCodeEdit.getText().toString().trim());
        }
        params.put("contactMobile", phoneEdit.getText().toString().trim().replaceAll(" ", ""));
        // Must be set before the callers repeat visitDate, and it counts component ids for a
        // combination product.
        visitDayCount = goodsList.size();
        // The chosen session's id, start and end are sent only when the goods need a session and
        // one was picked.
        if (orderData.isChangLongFlag() && changciWheel != null && changciWheel.getSelectedInfo() != null) {
            ChanglongInfos.ChanglongInfo info = changciWheel.getSelectedInfo();
            params.put("circusActId", info.getClientCircusActId());
            params.put("circusActStartTime", info.getClientCircusActStartTime());
            params.put("circusActEndTime", info.getClientCircusActEndTime());
        }
        if (insuranceLayout.getVisibility() == View.VISIBLE && insuranceCheck.isChecked() && insuranceList != null && insuranceIndex >= 0 && insuranceList.size() > insuranceIndex
                && !StringUtils.isEmpty(insuranceList.get(insuranceIndex).suppGoodsId)) {
            params.put("insurIds", insuranceList.get(insuranceIndex).suppGoodsId);
        }
        return params;
    }


    /**
     * Adds the contact, address, coupon and promotion details to the goods parameters; visible
     * rows alone decide which contact fields are sent.
     */
    final RequestParams buildCreateOrderParams() {
        List<String> bookingDateList = new ArrayList<String>();
        RequestParams params = buildGoodsParams(true);
        if (!StringUtils.isEmpty(visitDate)) {
            for (int i = 0; i < visitDayCount; i++) {
                bookingDateList.add(visitDate);
            }
        }
        if (bookingDateList.size() > 0) {
            params.put("visitDates", bookingDateList);
        }
        if (entityLayout.getVisibility() == View.VISIBLE) {
            params.put("addressName", entityNameEdit.getText().toString().trim());
            params.put("addressMobile", entityPhoneEdit.getText().toString().trim().replaceAll(" ", ""));
            params.put("addressProvince", addressProvince);
            params.put("addressCity", addressCity);
            params.put("addressAddress", entityAddressEdit.getText().toString().trim());
            if (!StringUtils.isEmpty(zipCodeEdit.getText().toString())) {
                params.put("zipCode", zipCodeEdit.getText().toString().trim());
            }
        }
        params.put("contactName", contactNameEdit.getText().toString().trim());
        params.put("contactMobile", phoneEdit.getText().toString().trim().replaceAll(" ", ""));
        if (lastNameLayout.getVisibility() == View.VISIBLE) {
            params.put("contactLastName", lastNameEdit.getText().toString().trim());
        }
        if (firstNameLayout.getVisibility() == View.VISIBLE) {
            params.put("contactFirstName", firstNameEdit.getText().toString().trim());
        }
        if (idCardLayout.getVisibility() == View.VISIBLE) {
            // The type sent is the NeedOptionType looked up from the shown type name, not the name
            // itself.
            params.put("contactIdType", RopTicketInputOrderResponse.NeedOptionType.getOptionType(idCardTypeView.getText().toString()));
            params.put("contactIdNo", idCardEdit.getText().toString().trim());
        }
        if (emailLayout.getVisibility() == View.VISIBLE) {
            params.put("contactEmail", emailEdit.getText().toString().trim());
        }
        if (genderLayout.getVisibility() == View.VISIBLE && genderOptions.length > 0) {
            // Only the first gender label maps to "MAN"; any other text, including empty, goes as
            // "FEMAN".
            String gender = genderOptions[0].equals(genderView.getText().toString()) ? "MAN" : "FEMAN";
            params.put("contactGender", gender);
        }
        if (birthdayLayout.getVisibility() == View.VISIBLE) {
            params.put("contactBirth", birthdayView.getText().toString());
        }

        //优惠券
        if (!StringUtils.isEmpty(couponCode)) {
            params.put("couponCode", couponCode);
        }

        //活动优惠
        if (priceInfo != null && priceInfo.getPromotionList() != null && priceInfo.getPromotionList().size() > 0) {
            List<String> promotionList = new ArrayList<String>();
            for (RopTicketCountPriceResponse.ClientBasePromPromotionVo promitonVo : priceInfo.getPromotionList()) {
                if (!StringUtils.isEmpty(promitonVo.getKey()) && !StringUtils.isEmpty(promitonVo.getPromPromotionId())) {
                    // Each promotion is sent as key and id joined by a comma, for example "k1,42";
                    // entries missing either part are dropped.
                    promotionList.add(promitonVo.getKey() + "," + promitonVo.getPromPromotionId());
                }
            }
            if (promotionList.size() > 0) {
                params.put("promotionIdsAndKeys", promotionList);
            }
        }
        // The insurance quantity is read from the last price result, which must exist once the
        // switch is on.
        if (insuranceCheck.isChecked()) {
            params.put("insurQuantity", priceInfo.getIsurQuantity());
        }

        addGroupParams(params);
        return params;
    }

    /**
     * Posts the create-order parameters to the normal or group-buy endpoint; the handler bound to
     * this fragment gets the result.
     */
    final void createOrder() {
        CreateOrderResponseHandler listener = new CreateOrderResponseHandler(this, false);
        RequestParams params = buildCreateOrderParams();
        Urls.Api apiType = Urls.Api.TICKET_ORDER_CREATE;
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_ticket")) {
            apiType = Urls.Api.TICKET_GROUPBUY_ORDER_CREATE;
        }
        HttpRequest.post(getActivity(), apiType, params, listener);
    }


    /**
     * Sends the goods parameters with express goods and insurance quantity to the logged-in or
     * quick check endpoint behind a loading dialog.
     */
    private void checkOrder() {
        CheckOrderResponseHandler listener = new CheckOrderResponseHandler(this);

        RequestParams params = buildGoodsParams(true);

        if(insuranceCheck.isChecked()){
            params.put("insurQuantity", priceInfo.getIsurQuantity());
        }
        showLoadingDialog();

        Urls.Api apiType = isLoggedIn ? Urls.Api.TICKET_ORDER_CHECK : Urls.Api.TICKET_ORDER_QUICK_CHECK;

        HttpRequest.post(getActivity(), apiType, params, listener);
    }

    /**
     * Copies an address into the delivery form; the city label joins province and city, so "A" and
     * "B" give "AB", and only when both are present is the selection built and the price
     * refreshed.
     */
    private void fillAddress(AddressItem item) {
        entityNameEdit.setText(item.getRecipientName());
        entityPhoneEdit.setText(item.getMobileNumber());
        entityAddressEdit.setText(item.getAddress());
        entityCityView.setText(item.getProvince() + item.getCity());
        zipCodeEdit.setText(item.getPostCode());
        expressLayout.removeAllViews();
        if (!StringUtils.isEmpty(item.getProvince()) && !StringUtils.isEmpty(item.getCity())) {
            selectedProvince = new ProvinceCityModel.CityItem();
            selectedProvince.setKey(item.getProvinceId());
            addressProvince = item.getProvince();
            selectedProvince.setValue(addressProvince);
            selectedCity = new ProvinceCityModel.CityItem();
            selectedCity.setKey(item.getCityId());
            addressCity = item.getCity();
            selectedCity.setValue(addressCity);
            requestPriceCount(false);
        }
    }

    /**
     * A null data intent is ignored whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // An empty code clears the coupon and reprices; otherwise the saving and total
            // computed on the coupon page are shown without a new price request.
            if (requestCode == 104) {
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    couponCode = bundle.getString("sendCouponCode");
                    isEditCoupon = bundle.getBoolean("isEditCoupon");
                    String couponPirce = bundle.getString("saveMoney");
                    String amount=bundle.getString("totalMoney");
                    operateCoupon=bundle.getBoolean("operateCoupon");
                    if (StringUtils.isEmpty(couponCode)) {
                        couponView.setText("");
                        requestPriceCount(false);
                    } else {
                        setPriceText(couponView, couponPirce, true);
                        setTotalAmount(amount);
                    }
                }
            } else if (requestCode == FROM_TRAVELER_ACTIVITY) {
                Bundle bundle = data.getBundleExtra("bundle");

                if(bundle == null){
                    return;
                }

                // Only the first traveler fills the form, and empty values become empty text.
                travelerList = (List<PersonItem>) bundle.getSerializable("list");

                if (travelerList != null) {
                    if (travelerList.size() > 0) {
                        PersonItem personItem = travelerList.get(0);

                        contactNameEdit.setText(StringUtils.isEmpty(personItem.getReceiverName()) ? "" : personItem.getReceiverName());
                        firstNameEdit.setText(StringUtils.isEmpty(personItem.getFirstName()) ? "" : personItem.getFirstName());
                        lastNameEdit.setText(StringUtils.isEmpty(personItem.getLastName()) ? "" : personItem.getLastName());
                        phoneEdit.setText(StringUtils.isEmpty(personItem.getMobileNumber()) ? "" : personItem.getMobileNumber());
                        emailEdit.setText(StringUtils.isEmpty(personItem.getEmail()) ? "" : personItem.getEmail());
                        idCardEdit.setText(""); //先清空，防止证件类型与当前选中不符
                        if (personItem.getCertType() != null) {
                            RopTicketInputOrderResponse.NeedOptionType personType = RopTicketInputOrderResponse.NeedOptionType.getOptionType(personItem.getCertType());
                            if (!StringUtils.isEmpty(personItem.getCertNo())) {
                                idCardMap.put(personType.getValue(), personItem.getCertNo());
                            }
                            // The number is shown only when the person's type equals the shown
                            // type; otherwise it waits in idCardMap for a type switch.
                            if (RopTicketInputOrderResponse.NeedOptionType.getOptionType(idCardTypeView.getText().toString()).name().equals(personItem.getCertType())) {
                                idCardEdit.setText(StringUtils.isEmpty(personItem.getCertNo()) ? "" : personItem.getCertNo());
                            }
                        }
                        birthdayView.setText(StringUtils.isEmpty(personItem.getBirthday()) ? "" : personItem.getBirthday());
                        genderView.setText(StringUtils.isEmpty(personItem.getReceiverGender()) ? "" : Enums.Gender.getDisplayName(personItem.getReceiverGender()));
                    }
                }
            } else if (requestCode == FROM_ADDRESS_ACTIVITY) {

                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    entityAddress = (AddressItem) bundle.getSerializable("addressItem");

                    // A picker result without an address still clears the delivery fields through
                    // a blank placeholder.
                    if (entityAddress == null) {
                        entityAddress = new AddressItem();
                        entityAddress.setRecipientName("");
                        entityAddress.setMobileNumber("");
                        entityAddress.setProvince("");
                        entityAddress.setCity("");
                        entityAddress.setAddress("");
                        entityAddress.setPostCode("");
                    }
                    fillAddress(entityAddress);
                }
            } else if (requestCode == FROM_CONTACTS_ACTIVITY) {
                // Only name and phone come from the system contact; email and ID are cleared.
                String id = data.getData().getLastPathSegment();
                String name = Utils.getContactName(getActivity(), id);
                String phoneNumber = Utils.getContactPhone(getActivity(), id);
                contactNameEdit.setText(name);
                phoneEdit.setText(phoneNumber);
                emailEdit.setText("");
                idCardEdit.setText("");
            } else if (requestCode == FROM_RELATED_TICKET_ACTIVITY) {
                //手工选择更多门票
                Bundle bundle = data.getBundleExtra("bundle");
                // The added rows are rebuilt from scratch from the checked entries, then the price
                // and input options are refreshed.
                if (bundle == null || bundle.getSerializable("select_list") == null) {
                    return;
                }
                List<ClientTicketGoodsDetailVo> selectList = (List<ClientTicketGoodsDetailVo>) bundle.getSerializable("select_list");
                for (View view : addedGoodsViews) {
                    goodsContainer.removeView(view);
                }
                addedGoodsViews.clear();
                for (ClientTicketGoodsDetailVo detailVo : selectList) {
                    if (detailVo.isChecked()) {
                        View goodsView = createGoodsItemView(detailVo, false);
                        goodsContainer.addView(goodsView);
                        addedGoodsViews.add(goodsView);
                    }
                }

                requestPriceCount(false);
                requestInputOptions();
                // The returned list becomes orderData's related list, so the add-more page and
                // remove action work on the same objects.
                orderData.setRelateTicketGoodsVos(selectList);
            } else if (requestCode == FROM_INSURANCE_LIST_ACTIVITY) {
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle == null || bundle.getSerializable("select_list") == null) {
                    return;
                }
                TicketInsuranceVo insuranceVo = (TicketInsuranceVo) bundle.getSerializable("select_list");
                // The chosen offer's index comes back with it, -1 when missing; the price is
                // refreshed only when the switch is on and the index points at an offer with a
                // goods id.
                insuranceIndex = bundle.getInt("selected_index", -1);
                insuranceNameView.setText(insuranceVo.insuranceName);
                if (!StringUtils.isEmpty(insuranceVo.sellPrice)) {//价格为空则不显示
                    insurancePriceView.setVisibility(View.VISIBLE);
                    insurancePriceView.setText(insuranceVo.sellPrice + "/人");
                } else {
                    insurancePriceView.setVisibility(View.GONE);
                }

                if (insuranceCheck.isChecked() && -1 != insuranceIndex && insuranceList != null && !StringUtils.isEmpty(insuranceList.get(insuranceIndex).suppGoodsId)) {
                    requestPriceCount(false);
                }
            }
        }
    }

    /**
     * With show true every added row appears; otherwise rows with a count below 1 are hidden.
     */
    private void updateAddedGoodsVisibility(boolean show) {
        for (View view : addedGoodsViews) {
            TextView quantityView = (TextView) view.findViewById(R.id.tv_number);
            int quantity = Integer.parseInt(quantityView.getText().toString());
            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                if (quantity < 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * While a price is loading the cost row is hidden and submit has no listener, so it cannot be
     * pressed; false restores both.
     */
    final void setSubmitLoading(boolean enabled) {
        if (enabled) {
            costLayout.setVisibility(View.GONE);
            priceLoadingView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(null);
            submitView.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
        } else {
            costLayout.setVisibility(View.VISIBLE);
            priceLoadingView.setVisibility(View.GONE);
            submitView.setOnClickListener(this);
            submitView.setBackgroundColor(getResources().getColor(R.color.color_d30775));
        }
    }

    /**
     * Applies a new count to a row within its limits, a negative minimum being read as 0, updates
     * the icons, stores the count on the goods entry and refreshes fields and price; with minimum
     * 1 and maximum 4, a count of 4 shows "4" with plus greyed.
     */
    private void updateCountView(boolean fixed, View layout,int num) {
        ClientTicketGoodsVo tag = (ClientTicketGoodsVo) layout.getTag();
        ImageView cutView = (ImageView) layout.findViewById(R.id.img_number_minus);
        ImageView addView = (ImageView) layout.findViewById(R.id.img_number_plus);
        TextView numView = (TextView) layout.findViewById(R.id.tv_number);

        int defMinQuantity = Integer.parseInt(tag.getMinQuantity());
        int defMaxQuantity = Integer.parseInt(tag.getMaxQuantity());
        defMinQuantity=defMinQuantity<0?0:defMinQuantity;

        if (num == defMinQuantity) {
            numView.setText(defMinQuantity+"");
            if (!fixed && defMinQuantity > 0) {
                cutView.setImageResource(R.drawable.jianhao_pressed);
            } else {
                cutView.setImageResource(R.drawable.jianhao_normal);
            }
        } else if (num > defMinQuantity) {
            numView.setText(""+num);
            cutView.setImageResource(R.drawable.jianhao_pressed);
        } else {
            numView.setText(defMinQuantity+"");
            cutView.setImageResource(R.drawable.jianhao_normal);
        }
        //已到最大值
        if (num >= defMaxQuantity) {
            numView.setText(defMaxQuantity+"");
            addView.setImageResource(R.drawable.jiahao_normal);
        } else {
            numView.setText(""+num);
            addView.setImageResource(R.drawable.jiahao_pressed);
        }
        // The count is kept on the goods entry, so a recreated row starts from it.
        tag.setItemCopies(numView.getText().toString());
        refreshOptionTypes();
        // With no fixed ticket counted the total is blanked instead of asking for a price.
        if (!hasTicketCount()) {
            amountView.setText("");
        } else {
            requestPriceCount(false);
        }
    }

    /**
     * The cached date is cleared so the next order page does not start with this one's date.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        ((LvmmApplication)getActivity().getApplication()).pageDataCache.setCheckIndate(null);
    }

    /**
     * Plain accessor for ticketIndex, which no shown code besides these two methods uses.
     */
    public int getTicketIndex() {
        return ticketIndex;
    }

    public void setTicketIndex(int ticketIndex) {
        this.ticketIndex = ticketIndex;
    }

    /**
     * Counts down the resend wait on the code button, keeping resendSeconds in step with the
     * remaining time.
     */
    class CodeCountDownTimer extends CountDownTimer {
        Button button;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        /**
         * Restores the button text, colour and background and resets the counter to 60.
         */
        @Override public void onFinish() {
            LogUtil.d("thread name finish is:" + Thread.currentThread().getName());
            resendSeconds = 60;
            button.setTextColor(0xFF666666);
            button.setText("免费获校验码");
            DisplayUtils.setBackground(button, getResources().getDrawable(R.drawable.mine_cancel_order));
        }

        /**
         * Remaining time is cut to whole seconds, so 59500 ms shows 59.
         */
        @Override public void onTick(long millisUntilFinished) {
            LogUtil.d("thread name tick is:" + Thread.currentThread().getName());
            resendSeconds = (int) (millisUntilFinished / 1000L);
            button.setText(millisUntilFinished / 1000L + "秒后重发");
        }
    }
}
