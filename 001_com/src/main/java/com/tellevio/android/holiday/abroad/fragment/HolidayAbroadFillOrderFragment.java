/*
 * Drives a holiday booking form. It reads the launch arguments, loads order data from a server
 * endpoint chosen by route type and source, and turns the returned package groups and related
 * sales into order item views. It keeps the total current through a compute-price request. Each
 * item object owns its own view and input, and buildOrderParams collects the items' parameters
 * into one request that serves both price refreshes and order submission. Submission runs
 * validateOrderItems and then goes one of several ways depending on route type, login state and
 * traveller-delay state: a price refresh, an anonymous info request, an order check, or direct
 * order creation. Each network request passes this fragment to a separate callback object.
 */
package com.tellevio.android.holiday.abroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.DialogUtils;
import com.tellevio.android.activity.DateSelectActivity;
import com.tellevio.android.cache.HoildayPageDataCache;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemAddress;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemBusiness;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemChooseBusAddress;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemContact;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemCoupon;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemDesc;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemEmergencyContact;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemFangcha;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemHotel;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemHotelPackage;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemInsurance;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemLocal;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemPlayContact;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemRelation;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemRelationTicket;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemTicket;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemTrafficNew;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemTravellerConfirm;
import com.tellevio.android.holiday.abroad.business.HolidayAbroadOrderItemXieyi;
import com.tellevio.android.holiday.activity.HolidayDetailActivity;
import com.tellevio.android.holiday.base.HolidayOrderItem;
import com.tellevio.android.holiday.bus.EventBusSavePlayPeople;
import com.tellevio.android.holiday.business.HolidayOrderItemAddition;
import com.tellevio.android.holiday.business.HolidayOrderItemHotelPackage;
import com.tellevio.android.holiday.business.HolidayOrderItemTicket;
import com.tellevio.android.holiday.dialog.HolidayOrderChangePricePopWindow;
import com.tellevio.android.holiday.model.HolidayNewTrafficOrderModel;
import com.tellevio.android.holiday.model.HolidayOrderContractModel;
import com.tellevio.android.holiday.model.Params;
import com.tellevio.android.holiday.model.ProdTrafficModel;
import com.tellevio.android.holiday.model.RouteTravellerConfirmModel;
import com.tellevio.android.holiday.model.ViewGroupNeedOption;
import com.tellevio.android.holiday.model.v6.HolidayFillOrderModel;
import com.tellevio.android.holiday.model.v6.LineRouteVo;
import com.tellevio.android.holiday.model.v6.PackageData;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.model.v6.RoutePresentVo;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.holiday.view.ExpenseStatementWindow;
import com.alsaria.base.account.login.LoginUtil;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.GoodsRelationVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.RelationSaleVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.bean.base.ClientQuantity;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.holiday.CashBackItemModel;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.constant.Constants;
import com.alsaria.base.dialog.TipDialog;
import com.alsaria.base.http.HttpUtil;
import com.alsaria.base.http.Urls;
import com.alsaria.base.route.RouteTypeUtil;
import com.alsaria.base.util.DbUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.SpecialSellUtil;
import com.alsaria.base.util.TimeUtil;
import com.alsaria.base.util.TrackUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.networksdk.RequestParams;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps all screen state in fields: item references, the layouts that hold their views, traveller
 * counts and fangcha totals. resetAndReload sets the item references to null and empties their
 * layouts, so the next load rebuilds every item instead of adding to stale ones.
 */
public class HolidayAbroadFillOrderFragment extends LvmmBaseFragment {
    private LinearLayout contactLayout;
    LinearLayout playContactLayout;
    private LinearLayout couponLayout;
    private LinearLayout descLayout;
    private LinearLayout actionInfoLayout;
    private LinearLayout xieyiLayout;
    TextView prePayDescView;
    String productId;
    String productName;
    HolidayAbroadOrderItemContact contactItem;
    HolidayAbroadOrderItemAddress addressItem;
    private HolidayAbroadOrderItemCoupon couponItem;
    private HolidayAbroadOrderItemFangcha fangchaItem;
    private HolidayAbroadOrderItemXieyi xieyiItem;
    private HolidayAbroadOrderItemChooseBusAddress busAddressItem;
    private HolidayAbroadOrderItemTravellerConfirm travellerConfirmItem;
    private LoadingLayout1 loadingLayout;
    private LinearLayout busAddressLayout;
    private LinearLayout cashBackLayout;
    private LinearLayout travellerConfirmLayout;
    /**
     * Traveller and copy counts come from the launch arguments and are replaced when the date
     * selector returns. They are sent as adult, child and load quantities, and they drive the
     * person-count text.
     */
    private int adultCount;
    private int childCount;
    private int productCount;
    public boolean orderFlag;
    public String lvSessionId;
    public String orderSource;
    /**
     * sessionFlag decides traveller delay in updateSubmitState, where the delay is its negation.
     * On inbound lines it also decides whether submission first refreshes the price, and it goes
     * out as apiFlightFlag alongside traffic parameters.
     */
    public boolean sessionFlag;
    public boolean priceFlag;
    public String productClass;
    /**
     * Both ids are compared only in isHotelCombSell. A match on either one, on an around line,
     * switches the insurance ordering in sortRelationSales.
     */
    public long hotelCombCategoryId;
    public long wineSceneryCategoryId;
    /**
     * When set, and the order does not come from group holiday, the load, price and contract
     * requests use the auto-pack endpoints. The request also carries shoppingUuid, and
     * buildOrderParams adds spreadPrice.
     */
    public boolean autoPackTransport;
    public boolean lineStructure;
    public String shoppingUuid;
    public ClientQuantity clientQuantity;
    ExpenseStatementWindow expenseStatementWindow;
    private LinearLayout moduleLayout;
    Button submitButton;
    private TextView priceView;
    TextView productInfoView;
    private TextView travelTimeView;
    private TextView personCountView;
    private TextView weekDayView;
    private LinearLayout productLayout;
    private LinearLayout fangchaLayout;
    private LinearLayout entityLayout;
    LinearLayout emergencyContactLayout;
    private HolidayAbroadOrderItemPlayContact playContactItem = null;
    private HolidayAbroadOrderItemEmergencyContact emergencyContactItem = null;
    /**
     * Holds every package and relation item in the order it was built, and each item's view sits
     * in moduleLayout in the same order. buildOrderParams walks this list, so its order sets the
     * row order of all the parallel goods lists sent to the server.
     */
    List<HolidayOrderItem> orderItems = new ArrayList<HolidayOrderItem>();
    String routeType = null;
    Contacer contacer = null;
    boolean emergencyContactRequired = false;
    boolean playContactRequired = false;
    private boolean loggedIn = false;
    public boolean couponFlag = true;
    /**
     * These are subsets of orderItems that the insurance count logic reads. initOrderItems fills
     * them and resetAndReload clears them.
     */
    private List<HolidayAbroadOrderItemTicket> ticketItems = new ArrayList<HolidayAbroadOrderItemTicket>();
    private List<HolidayAbroadOrderItemHotelPackage> hotelPackageItems = new ArrayList<HolidayAbroadOrderItemHotelPackage>();
    /**
     * This is a one-shot flag: the first call to showPriceChangeDialog sets it to false, whether
     * or not a popup was shown.
     */
    private boolean showPriceChangeDialog = true;
    public boolean needPriceRefresh = true;
    /**
     * Set by checkAndSubmit before it refreshes the price, so reloadPrice shows the blocking
     * loading dialog instead of the inline loading state.
     */
    boolean priceRefreshPending;
    /**
     * This is the launch bundle. It is reused, with a flag added, as the date selector's extra,
     * and it is replaced by the bundle the date selector returns.
     */
    Bundle arguments;
    private LinearLayout loginLayout;
    boolean loginRequired;
    boolean intentSubmit;
    private View rootView;
    /**
     * This is the single synthetic hotel-comb group that buildPackageGroups creates and then
     * extends. It must be null before each rebuild, or new details are added to the previous
     * group.
     */
    private ProdPackageGroupVo hotelCombGroup;
    TipDialog changePriceDialog;
    View expandLayout;
    ImageView expandIcon;
    private View orderbookBottomLayout;
    String promoCode;
    RopTicketCountPriceResponse priceResponse;
    private String destId;
    private String lineRouteId;
    private String visitDate;
    private String packageId;
    String fromSource;
    private String supplierGoodsId;
    /**
     * Adult and child prices are held in fen. buildOrderParams multiplies them by the counts to
     * get groupPrice.
     */
    private Long childSellPriceFen;
    private Long sellPriceFen;
    /**
     * While set, checkAndSubmit shows dialogMessage in a tip dialog and stops, even though every
     * item has passed validation.
     */
    boolean needsRetryDialog;
    String dialogMessage;
    String totalPrice;
    /**
     * hasFangchaPrice and fangchaPriceSum are reset and recomputed on each buildOrderParams call.
     * fangchaMin and fangchaMax only ever rise there, until openDateSelector sets them back to
     * zero.
     */
    private boolean hasFangchaPrice;
    private double fangchaPriceSum;
    private int fangchaMin;
    private int fangchaMax;
    String fangchaDesc;
    int baseAdultQuantity;
    int baseChildQuantity;
    /**
     * When this is false, updateSubmitState forces travellerDelayFlag to false, whatever
     * sessionFlag says.
     */
    boolean travellerConfirmEnabled;
    boolean travellerDelayFlag;
    List<RouteTravellerConfirmModel> travellerConfirmList;

    public HolidayAbroadFillOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initArguments();
        // This registration is paired with the unregister in onDestroy. From here on, play-people
        // events can arrive at any time.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the launch arguments, so getArguments() must not be null here. Missing counts become
     * whatever StringUtils.toInt gives for them.
     */
    private void initArguments() {
        arguments = this.getArguments();
        routeType = arguments.getString("routeType");
        contacer = (Contacer) arguments.getSerializable("contacer");
        productId = arguments.getString("productId");
        destId = arguments.getString("productDestId");
        lineRouteId = arguments.getString("lineRouteId");
        visitDate = arguments.getString("date");
        packageId = arguments.getString("tntSellPackageId");
        specialFlag = arguments.getBoolean(Constants.SPECIAL_FLAG);
        fromSource = arguments.getString("from");
        allowUnLogin = arguments.getBoolean("allowUnLogin");
        String adultNum = arguments.getString("adultNum");
        String childNum = arguments.getString("childNum");
        String productNum = arguments.getString("productNum");
        adultCount = StringUtils.toInt(adultNum);
        childCount = StringUtils.toInt(childNum);
        productCount = StringUtils.toInt(productNum);
        realRouteType = arguments.getString("realRouteType");
        supplierGoodsId = arguments.getString("supperGoodsId");
        clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        autoPackTransport = arguments.getBoolean("autoPackTransport");
        lineStructure = arguments.getBoolean("lineStructure");
        shoppingUuid = arguments.getString("shoppingUuid");
        // Prices arrive as yuan strings and are kept in fen: "12.5" gives 1250. If a parse fails,
        // that price stays 0. The formatted text must parse as a long.
        double childSellPrice = 0;
        double sellPrice = 0;
        try {
            childSellPrice = Double.valueOf(arguments.getString("childSellPrice")) * 100;
        } catch (Exception e) {
        }
        try {
            sellPrice = Double.valueOf(arguments.getString("sellPrice")) * 100;
        } catch (Exception e) {
        }
        childSellPriceFen = Long.valueOf(StringUtils.formatNumber("" + childSellPrice));
        sellPriceFen = Long.valueOf(StringUtils.formatNumber("" + sellPrice));
        intentSubmit = arguments.getBoolean("intentSubmit");
    }

    /**
     * Under the greenrobot EventBus naming rule, this runs on the main thread. A null event is
     * ignored; otherwise the selected persons and the selected flag replace whatever was stored
     * before.
     */
    public void onEventMainThread(EventBusSavePlayPeople event){
        if(event!=null){
            LogUtil.debug("play people event");
            playPeople = event.getPersons();
            playPeopleSelected = event.isSelected();
        }
    }

    List<PersonItem> playPeople;
    boolean playPeopleSelected;

    String realRouteType;
    private void trackDateChange(long mOutTime, long mInTime) {
        String dateText = TimeUtil.formatInterval(mOutTime, mInTime);
        if (RouteTypeUtil.isAroundLine(routeType)) {
            if(RouteTypeUtil.isOutboundLine(realRouteType)){
                TrackUtil.trackPage(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_OUTBOUNDLINE, dateText);
            }
            else {
                TrackUtil.trackPage(getActivity(), CmViews.ORDERFILLHOLIDAY_AROUND, dateText);
            }
        } else if (RouteTypeUtil.isInboundLine(routeType)) {
            TrackUtil.trackPage(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_INBOUNDLINE, dateText);
        } else if (RouteTypeUtil.isOutboundLine(routeType)) {
            TrackUtil.trackPage(getActivity(), CmViews.HOLIDAYORDERFRAGMENT_OUTBOUNDLINE, dateText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_fill_order, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        initToolBar(rootView);
        // Makes sure the order-contact table exists before any contact item can read from or write
        // to it.
        DbUtil.createTable(getActivity(),
                OrderContactModel.class);
        // Takes a snapshot of the login state. onResume compares this snapshot with the live state
        // to notice a login that happened on another screen.
        loggedIn = LoginUtil.isLogin(getActivity());
        initViews(rootView);
        // Starts the first load with reload set to false. resetAndReload later calls the same
        // method with true.
        loadOrderInfo(false);
        return rootView;
    }
    private void initToolBar(View rootView) {
        LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBar.setTitle("选择产品");
        toolBar.setBackClickListener(new ToolBarBackClickListener(this));
    }
    private void initViews(View rootView) {
        initLoginLayout();
        ScrollView scrollRoot = (ScrollView) rootView.findViewById(R.id.scrlRoot);

        //对ScrollView中的内容的监听
        scrollRoot.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        scrollRoot.setFocusable(true);
        scrollRoot.setFocusableInTouchMode(true);
        scrollRoot.setOnTouchListener(new ScrollTouchListener(this));

        moduleLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_moudle);
        fangchaLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_fangcha);
        entityLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_entity);
        playContactLayout = (LinearLayout) rootView
                .findViewById(R.id.holiday_fill_layout_play_contact);
        contactLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_contact);
        emergencyContactLayout = (LinearLayout) rootView
                .findViewById(R.id.holiday_fill_layout_emergency_contact);
        expandLayout = rootView.findViewById(R.id.expand_layout);
        orderbookBottomLayout = rootView.findViewById(R.id.orderbook_bottom_layout);
        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_coupon);
        descLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_desc);
        actionInfoLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_action_info);
        prePayDescView = (TextView) rootView.findViewById(R.id.tvPrePayDescription);
        xieyiLayout = (LinearLayout) rootView.findViewById(R.id.holiday_fill_layout_xieyi);
        submitButton = (Button) rootView.findViewById(R.id.submit_or_next_order);
        priceView = (TextView) rootView.findViewById(R.id.holiday_order_price);
        busAddressLayout = (LinearLayout) rootView.findViewById(R.id.llChooseBusAddress);
        cashBackLayout = (LinearLayout) rootView.findViewById(R.id.llCashBack);
        travellerConfirmLayout = (LinearLayout) rootView
                .findViewById(R.id.holiday_fill_layout_traveller_confirm);
        productLayout = (LinearLayout) rootView.findViewById(R.id.llProductLayout);

        submitButton.setOnClickListener(new SubmitClickListener(this));
        productInfoView = (TextView) rootView.findViewById(R.id.product_info);
        travelTimeView = (TextView) rootView.findViewById(R.id.product_travel_time);
        personCountView = (TextView) rootView.findViewById(R.id.product_person_count);
        weekDayView = (TextView) rootView.findViewById(R.id.visit_week_day);
        // The count text stays hidden until refreshPersonCountText fills it in and makes it
        // visible.
        personCountView.setVisibility(View.GONE);
        travelTimeView.setText(visitDate);
        // DateUtils.getWeekDay may throw on a missing or malformed date. Catching Throwable leaves
        // the weekday blank instead of stopping the view setup.
        try {
            weekDayView.setText(DateUtils.getWeekDay(visitDate));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        rootView.findViewById(R.id.date_selector).setOnClickListener(
                new DateSelectorClickListener(this));
        // Around lines show the product header and set the submit label. Inbound lines show the
        // header but hide the date selector and its divider, so the date cannot be changed there.
        // Every other route hides the header.
        if (RouteTypeUtil.isAroundLine(routeType)) {
            rootView.findViewById(R.id.product_infor)
                    .setVisibility(View.VISIBLE);
            submitButton.setText("提交订单");
        } else if (RouteTypeUtil.isInboundLine(routeType)) {
            View temp = rootView.findViewById(R.id.product_infor);
            if (temp != null) {
                temp.setVisibility(View.VISIBLE);
                View dateSelector = temp.findViewById(R.id.date_selector);
                View line = temp.findViewById(R.id.lineView);
                if (dateSelector != null) {
                    dateSelector.setVisibility(View.GONE);
                }
                if (line != null) {
                    line.setVisibility(View.GONE);
                }
            }
        } else {
            rootView.findViewById(R.id.product_infor)
                    .setVisibility(View.GONE);
        }
    }
    /**
     * Builds the header text. For example, 2 adults and 0 children shows only the adult part, and
     * a child count above zero appends the child part. When combHotelFlag is set, the whole text
     * is replaced by the product count.
     */
    final void refreshPersonCountText() {
        String text = "成人 " + adultCount;
        if (childCount > 0) {
            text += "　　儿童 " + childCount;
        }
        if (combHotelFlag) {
            text = "份数　" + productCount;
        }
        personCountView.setText(text);
        personCountView.setVisibility(View.VISIBLE);
    }
    private void initLoginLayout() {
        loginLayout = (LinearLayout) rootView
                .findViewById(R.id.login_layout);
        loggedIn = LoginUtil.isLogin(getActivity());
        if (loggedIn) {
            loginLayout.setVisibility(View.GONE);
        } else {
            // The login prompt is set up only for logged-out users off inbound lines, and only if
            // it is not already visible, so repeated calls do not attach another listener.
            if (!isInboundLine() && loginLayout.getVisibility() != View.VISIBLE) {
                loginLayout.setVisibility(View.VISIBLE);
                TextView loginButton = (TextView) rootView
                        .findViewById(R.id.login_btn);
                SpannableStringBuilder sp = new SpannableStringBuilder(
                        "有账号可先登录,享受更多优惠");
                // Colors the two characters at offsets 5 and 6 of the prompt. The offsets must
                // change if the prompt text changes.
                sp.setSpan(new ForegroundColorSpan(0xffd30775), 5, 7,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                loginButton.setText(sp);
                loginButton.setOnClickListener(new LoginClickListener(this));
            }
        }
    }
    /**
     * Sends the initial order-info request. The reload flag is only passed on to
     * OrderInfoCallback; packageId and goodsId are sent only when they are non-empty.
     */
    private void loadOrderInfo(boolean reload) {
        // ensureSession only starts its own requests and does not wait for them, so the order-info
        // request below goes out in parallel with them.
        ensureSession();
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("productDestId", destId);
        params.put("adultQuantity", "" + adultCount);
        params.put("childQuantity", "" + childCount);
        params.put("visitDate", visitDate);
        params.put("routeBizType", routeType);
        params.put("lineRouteId", lineRouteId);
        if (StringUtils.isNotEmpty(packageId)) {
            params.put("packageId", packageId);
        }
        if (StringUtils.isNotEmpty(supplierGoodsId)) {
            params.put("goodsId", supplierGoodsId);
        }
        if (!StringUtils.isEmpty(fromSource)
                && fromSource.equals("from_group_holiday")) {
            params = SpecialSellUtil.appendParams(getActivity(), params);
        }
        // Chooses the endpoint: group holiday uses the special-sell input, otherwise auto-pack
        // uses its own input plus shoppingUuid, and otherwise the default order-info endpoint is
        // used.
        Urls.UrlEnum type = Urls.UrlEnum.HOLIDAY_ORDER_INFO;
        if (isFromGroupHoliday()) {
            type = Urls.UrlEnum.HOLIDAY_SPECIAL_SELL_INPUT_ORDER;
        }
        if (!isFromGroupHoliday() && autoPackTransport) {
            type = Urls.UrlEnum.HOLIDAY_AUTO_PACK_TRANSPORT_INPUT_ORDER;
            params.put("shoppingUuid", shoppingUuid);
        }
        loadingLayout.loadData(type, params, new OrderInfoCallback(this, reload));
    }

    /**
     * Does nothing for a logged-in user. Without a session id it requests a new session; with one
     * it checks the auth code instead. Both are asynchronous and report to their callbacks.
     */
    public void ensureSession() {
        if (LoginUtil.isLogin(getActivity())) {
            return;
        }
        if (StringUtils.isEmpty(lvSessionId)) {
            RequestParams params = new RequestParams();
            HttpUtil.request(getActivity(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, new SessionCallback(this));
        } else {
            checkAuthCode();
        }
    }

    final void checkAuthCode() {
        RequestParams params = new RequestParams();
        params.put("lvsessionid", lvSessionId);
        HttpUtil.request(getActivity(), Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params,
                new CheckAuthCodeCallback(this));
    }

    /**
     * The views are looked up before the null checks, so a null or empty present leaves the
     * present section however it was before the call.
     */
    public void showPresent(RoutePresentVo presentVo) {
        View temp = loadingLayout.findViewById(R.id.holiday_fill_present_layout);
        TextView tvPresentName = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_name);
        View llRuleLayout = loadingLayout.findViewById(R.id.holiday_fill_present_rule_layout);
        TextView tvRuleText = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_rule_text);
        View llLimitLayout = loadingLayout.findViewById(R.id.holiday_fill_present_limit_layout);
        TextView tvLimitText = (TextView) loadingLayout.findViewById(R.id.holiday_fill_present_limit_text);
        View llInfoLayout = loadingLayout.findViewById(R.id.holiday_fill_present_info_layout);
        LinearLayout llInfo = (LinearLayout) loadingLayout.findViewById(R.id.holiday_fill_present_info);
        if (presentVo == null) {
            return;
        }
        if (presentVo.isEmpty()) {
            return;
        }
        temp.setVisibility(View.VISIBLE);
        tvPresentName.setText(presentVo.presentName);

        String type = presentVo.typeDesc;
        if (StringUtils.isEmpty(type)) {
            llRuleLayout.setVisibility(View.GONE);
        } else {
            tvRuleText.setText(type);
        }

        // limit layout
        String limit = presentVo.limiteDesc;
        // Colors the first occurrence of limiteCount inside limiteDesc. For example, with "Limit 2
        // per order" and "2", start is 6 and end is 7; if the count is not found, the text is
        // shown uncolored.
        if (!StringUtils.isEmpty(limit)) {
            int orangeColor = 0xffd30775;
            SpannableStringBuilder sp = new SpannableStringBuilder(limit);
            String orangeString = StringUtils.nullToEmpty(presentVo.limiteCount);
            int start = limit.indexOf(orangeString);
            int end = start + orangeString.length();
            if (start >= 0) {
                sp.setSpan(new ForegroundColorSpan(orangeColor),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            llLimitLayout.setVisibility(View.VISIBLE);
            tvLimitText.setText(sp);
        } else {
            llLimitLayout.setVisibility(View.GONE);
        }

        // info layout
        List<RoutePresentVo.LoadRoutePresentBaseVo> presentList = presentVo.presents;
        // Each present becomes its own TextView, with ticketCount highlighted inside ticketdesc by
        // the same first-occurrence rule as the limit text.
        if (presentList == null || presentList.size() < 1) {
            llInfoLayout.setVisibility(View.GONE);
        } else {
            if (llInfo != null) {
                llInfo.removeAllViews();
            }
            for (int i = 0; i < presentList.size(); i++) {
                RoutePresentVo.LoadRoutePresentBaseVo item = presentList.get(i);
                String desc = StringUtils.nullToEmpty(item.ticketdesc);
                String color = StringUtils.nullToEmpty(item.ticketCount);
                TextView temp2 = new TextView(getActivity());
                temp2.setTextSize(15);
                temp2.setTextColor(0xff666666);
                SpannableStringBuilder sp = new SpannableStringBuilder(desc);
                String orangeString = presentVo.limiteCount;
                int start = desc.indexOf(color);
                int end = start + color.length();
                if (start >= 0) {
                    sp.setSpan(new ForegroundColorSpan(0xffd30775),
                            start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                temp2.setText(sp);

                llInfo.addView(temp2);
            }
        }
    }

    /**
     * Rebuilds the bus-address section from scratch. A null model leaves the section empty and
     * creates no new item.
     */
    private void showBusAddress(ProdTrafficModel prodTrafficModel) {
        if (busAddressLayout != null) {
            busAddressLayout.removeAllViews();
        }
        if (prodTrafficModel != null) {
            busAddressItem = new HolidayAbroadOrderItemChooseBusAddress(getActivity(), prodTrafficModel);
            View temp = busAddressItem.getView();
            if (temp != null) {
                busAddressLayout.addView(temp);
            }
        }
    }

    /**
     * Recreates the traveller-confirm item on every call, even for a null list. Its section's
     * visibility is controlled separately, in updateSubmitState.
     */
    private void showTravellerConfirm(List<RouteTravellerConfirmModel> travellerConfirmList) {
        if (travellerConfirmLayout != null) {
            travellerConfirmLayout.removeAllViews();
        }
        travellerConfirmItem = new HolidayAbroadOrderItemTravellerConfirm(HolidayAbroadFillOrderFragment.this, travellerConfirmList);
        View temp = travellerConfirmItem.getView();
        if (temp != null) {
            travellerConfirmLayout.addView(temp);
        }
    }

    /**
     * Shows at most one entry: the first one whose tagType is RECOMMONDCASHBACK. Any later
     * matching entries are ignored.
     */
    private void showCashBack(List<CashBackItemModel> cashBackItemModelList) {
        if (cashBackLayout != null) {
            cashBackLayout.removeAllViews();
        }

        if(cashBackItemModelList != null && cashBackItemModelList.size() > 0){
            int size = cashBackItemModelList.size();

            for(int i=0;i< size;i++){
                CashBackItemModel model = cashBackItemModelList.get(i);
                if("RECOMMONDCASHBACK".equals(model.tagType)){
                    View temp = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_order_cash_back_item, null);

                    TextView tvName  = (TextView) temp.findViewById(R.id.tvName);
                    TextView tvDesc  = (TextView) temp.findViewById(R.id.tvDesc);

                    tvName.setText(model.name);
                    tvDesc.setText(model.desc);

                    cashBackLayout.addView(temp);//只添加一个
                    break;
                }
            }

        }
    }

    /**
     * Adds synthetic groups for the product branches, merges groups that share a category and
     * type, then creates one item per merged group. createItem may return null, and those groups
     * are skipped.
     */
    private void initOrderItems(HolidayFillOrderModel model) {
        buildPackageGroups(model);
        // groupPackages returns null when there are no groups, which the size check below handles.
        List<PackageData> packageDatas = groupPackages(model.data.prodPackageGroupVoList);
        if (packageDatas != null && packageDatas.size() > 0) {
            for (int i = 0; i < packageDatas.size(); i++) {
                PackageData data = packageDatas.get(i);
                HolidayOrderItem item = HolidayAbroadOrderItemBusiness.createItem(HolidayAbroadFillOrderFragment.this, data);
                if (item != null) {
                    if (item instanceof HolidayOrderItemTicket) {
                        ticketItems.add((HolidayAbroadOrderItemTicket) item);
                    }
                    if (item instanceof HolidayOrderItemHotelPackage) {
                        hotelPackageItems.add((HolidayAbroadOrderItemHotelPackage) item);
                    }
                    orderItems.add(item);
                    View v = item.getView();
                    if (v != null) {
                        moduleLayout.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Moves the cancellation-insurance entry next to the insurance entry. For hotel-comb sales
     * outside group holiday, the insurance entry is removed and reinserted right after
     * cancellation insurance. In every other case, cancellation insurance is removed and
     * reinserted after insurance.
     */
    private List<RelationSaleVo> sortRelationSales(List<RelationSaleVo> relationSaleVos) {
        List<RelationSaleVo> list = new ArrayList<RelationSaleVo>();
        if (relationSaleVos != null && relationSaleVos.size() > 0) {
            int insurancePosition = -1, cancelInsurancePosition = -1;
            for (int i = 0; i < relationSaleVos.size(); i++) {
                RelationSaleVo vo = relationSaleVos.get(i);
                if (vo != null) {
                    if (isHotelCombSell() && !isFromGroupHoliday()) {
                        if (!EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
                            list.add(vo);
                            if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
                                cancelInsurancePosition = list.size() - 1;
                            }
                        } else {
                            insurancePosition = i;
                        }
                    } else {
                        if (!EnumCategoryCodeType.category_cancel_insurance.getCode().equals(vo.name)) {
                            list.add(vo);
                            if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
                                insurancePosition = list.size() - 1;
                            }
                        } else {
                            cancelInsurancePosition = i;
                        }
                    }
                }
            }
            // If only one of the two insurance kinds is present, the original list comes back
            // unchanged. If neither is present, the filtered copy is returned, which keeps every
            // non-null entry.
            if (isHotelCombSell() && !isFromGroupHoliday()) {
                if (insurancePosition != -1) {
                    if (cancelInsurancePosition != -1) {
                        RelationSaleVo cancelInsurance = relationSaleVos.get(insurancePosition);
                        list.add(cancelInsurancePosition + 1, cancelInsurance);
                        relationSaleVos = list;
                    }
                    return relationSaleVos;
                }
            } else {
                if (cancelInsurancePosition != -1) {
                    if (insurancePosition != -1) {
                        RelationSaleVo cancelInsurance = relationSaleVos.get(cancelInsurancePosition);
                        if (insurancePosition == relationSaleVos.size() - 1) {
                            list.add(cancelInsurance);
                        } else {
                            list.add(insurancePosition + 1, cancelInsurance);
                        }
                        relationSaleVos = list;
                    }
                    return relationSaleVos;
                }
            }
        }
        return list;
    }

    /**
     * Creates one item per related sale, in the sorted order. Insurance-category entries whose
     * name is not the insurance code get no item.
     */
    private void initRelationItems(HolidayFillOrderModel model) {
        if (model != null) {
            List<RelationSaleVo> list = sortRelationSales(model.data.clientRelationSales);
            if (!CollectionUtils.isNotEmpty(list)) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                RelationSaleVo vo = list.get(i);
                if (EnumCategoryCodeType.category_insurance.getKey().equals(vo.categoryId)) {
                    if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
                        break;
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                RelationSaleVo vo = list.get(i);
                HolidayOrderItem item = null;
                if (EnumCategoryCodeType.category_insurance.getKey().equals(vo.categoryId)) {
                    if (EnumCategoryCodeType.category_insurance.getCode().equals(vo.name)) {
                        item = new HolidayAbroadOrderItemInsurance(HolidayAbroadFillOrderFragment.this, vo, true);
                    }
                } else if (vo.categoryId == EnumCategoryCodeType.category_route_local.getKey().longValue()) {
                    item = new HolidayAbroadOrderItemLocal(HolidayAbroadFillOrderFragment.this, vo);
                } else {
                    long categoryId = vo.categoryId;
                    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                        item = new HolidayAbroadOrderItemRelationTicket(HolidayAbroadFillOrderFragment.this, vo);
                    } else {
                        item = new HolidayAbroadOrderItemRelation(HolidayAbroadFillOrderFragment.this, vo, routeType);
                    }
                }
                if (item != null) {
                    orderItems.add(item);
                    View v = item.getView();
                    if (v != null) {
                        moduleLayout.addView(v);
                    }
                }
            }
        }
    }

    /**
     * Wraps each product branch in its own one-branch detail. combHotelFlag must already be set by
     * readPackageFlags before this runs; otherwise every branch becomes a separate addition group.
     */
    private void buildPackageGroups(HolidayFillOrderModel model) {
        if(model == null||model.data == null){
            return;
        }
        List<ProductBranchBaseVo> productBranchList = model.data.productBranchVoList;
        if (productBranchList == null || productBranchList.size() < 1) {
            return;
        }
        List<ProdPackageGroupVo> packageGroupList = model.data.prodPackageGroupVoList;
        if (packageGroupList == null) {
            packageGroupList = new ArrayList<ProdPackageGroupVo>();
            model.data.prodPackageGroupVoList = packageGroupList;
        }
        List<ProdPackageDetailVo> detailList = new ArrayList<ProdPackageDetailVo>();
        for (int i = 0; i < productBranchList.size(); i++) {
            ProductBranchBaseVo branch = productBranchList.get(i);
            ProdPackageDetailVo detail = new ProdPackageDetailVo();
            List<ProductBranchBaseVo> detailBranchList = new ArrayList<ProductBranchBaseVo>();
            detailBranchList.add(branch);
            detail.productBranchList = detailBranchList;
            detailList.add(detail);

            List<ProdPackageDetailVo> detailVoList = new ArrayList<ProdPackageDetailVo>();
            detailVoList.add(detail);
            // Attached branches on a comb-hotel order share one hotel-comb group. That group is
            // created for the first such branch and added to the group list once, and later
            // attached branches only add their details to it.
            if (combHotelFlag && branch.branchVo.attachBranchFlag) {
                if (hotelCombGroup == null) {
                    hotelCombGroup = new ProdPackageGroupVo();
                    hotelCombGroup.prodPackageDetails = detailVoList;
                    hotelCombGroup.categoryId = EnumCategoryCodeType.category_route_hotelcomb_app.getKey();
                    hotelCombGroup.categoryIdApp = branch.categoryId;
                    hotelCombGroup.groupName = EnumCategoryCodeType.category_route_hotelcomb_app.getValue();
                    hotelCombGroup.groupType = EnumCategoryCodeType.category_route_hotelcomb_app.getCode();
                    packageGroupList.add(hotelCombGroup);
                } else {
                    hotelCombGroup.prodPackageDetails.add(detail);
                }
            } else {
                ProdPackageGroupVo group = new ProdPackageGroupVo();
                group.prodPackageDetails = detailVoList;
                group.categoryId = EnumCategoryCodeType.ADDITION.getKey();
                group.categoryIdApp = branch.categoryId;
                group.groupName = "附加";
                group.groupType = "附加";

                // Sets the branch's selected date. If some group's goods relate to this branch's
                // first goods, the date comes from that group's getStartDay for the visit date;
                // otherwise the plain visit date is used.
                if (branch.goodsBaseVoList != null && branch.goodsBaseVoList.size() > 0) {
                    String supplierGoodsId = branch.goodsBaseVoList.get(0).suppGoodsId;
                    ProdPackageGroupVo baseGroup = findGroupBySupplierGoods(supplierGoodsId, model);
                    if (baseGroup == null) {
                        branch.selectDate = getVisitDate();
                    } else {
                        branch.selectDate = baseGroup.getStartDay(getVisitDate());
                    }
                }
                packageGroupList.add(group);
            }
        }
        // In a second pass, after every group exists, each detail gets the goods relation whose
        // secondary goods id equals its first goods id. A detail with no goods keeps a null
        // relation.
        for (int i = 0; i < detailList.size(); ++i) {
            ProdPackageDetailVo detailVo = detailList.get(i);
            if (detailVo != null && detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                ProductBranchBaseVo mainBranch = detailVo.productBranchList.get(0);
                String mainSupplierGoodsId = "";
                if (mainBranch.goodsBaseVoList != null && mainBranch.goodsBaseVoList.size() > 0) {
                    mainSupplierGoodsId = mainBranch.goodsBaseVoList.get(0).suppGoodsId;
                }
                if (!StringUtils.isEmpty(mainSupplierGoodsId)) {
                    GoodsRelationVo relation = findGoodsRelation(mainSupplierGoodsId, model);
                    detailVo.goodsRelationVo = relation;
                }
            }
        }
    }

    /**
     * Returns the first group whose main branch has a relation naming this goods id as secondary.
     * Ordinary groups are searched through the branch's recommended goods. Addition and hotel-comb
     * groups are searched through its own goods, and only if the branch is an attached one.
     */
    private ProdPackageGroupVo findGroupBySupplierGoods(String mainSupplierGoodsId, HolidayFillOrderModel model) {
        if (!TextUtils.isEmpty(mainSupplierGoodsId)) {
            if (model != null && model.data != null) {
                List<ProdPackageGroupVo> groups = model.data.prodPackageGroupVoList;
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < groups.size(); ++i) {
                        ProdPackageGroupVo group = groups.get(i);
                        if (group != null && group.prodPackageDetails != null) {
                            for (int j = 0; j < group.prodPackageDetails.size(); ++j) {
                                ProdPackageDetailVo detail = group.prodPackageDetails.get(j);
                                if (detail.productBranchList != null && detail.productBranchList.size() > 0) {
                                    ProductBranchBaseVo mainBranch = detail.productBranchList.get(0);
                                    List<GoodsBaseVo> recommendBaseVoList = null;
                                    // Only the first goods entry of the chosen list has its
                                    // relations checked. A relation on a later entry does not
                                    // produce a match.
                                    if (!EnumCategoryCodeType.ADDITION.getKey().equals(group.categoryId) && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(group.categoryId)) {
                                        recommendBaseVoList = mainBranch.recommendBaseVoList;
                                    } else {
                                        if (!mainBranch.branchVo.attachBranchFlag) {
                                            continue;
                                        }
                                        recommendBaseVoList = mainBranch.goodsBaseVoList;
                                    }
                                    if (recommendBaseVoList != null && recommendBaseVoList.size() > 0) {
                                        List<GoodsRelationVo> suppGoodsRelationVoList = recommendBaseVoList.get(0).suppGoodsRelationVoList;
                                        if (suppGoodsRelationVoList != null) {
                                            for (int k = 0; k < suppGoodsRelationVoList.size(); ++k) {
                                                GoodsRelationVo relation = suppGoodsRelationVoList.get(k);
                                                if (relation != null && mainSupplierGoodsId.equals(relation.secGoodsId)) {
                                                    return group;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Runs the same search in two passes: it first finds the matching group, then scans that group
     * again with the same rules and returns the relation itself instead of the group.
     */
    private GoodsRelationVo findGoodsRelation(String mainSupplierGoodsId, HolidayFillOrderModel model) {
        if (model != null && model.data != null) {
            ProdPackageGroupVo group = findGroupBySupplierGoods(mainSupplierGoodsId, model);
            if (group != null && group.prodPackageDetails != null) {
                for (int j = 0; j < group.prodPackageDetails.size(); ++j) {
                    ProdPackageDetailVo detail = group.prodPackageDetails.get(j);
                    if (detail.productBranchList != null && detail.productBranchList.size() > 0) {
                        ProductBranchBaseVo mainBranch = detail.productBranchList.get(0);
                        List<GoodsBaseVo> recommendBaseVoList = null;
                        if (!EnumCategoryCodeType.ADDITION.getKey().equals(group.categoryId) && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(group.categoryId)) {
                            recommendBaseVoList = mainBranch.recommendBaseVoList;
                        } else {
                            if (!mainBranch.branchVo.attachBranchFlag) {
                                continue;
                            }
                            recommendBaseVoList = mainBranch.goodsBaseVoList;
                        }
                        if (recommendBaseVoList != null && recommendBaseVoList.size() > 0) {
                            List<GoodsRelationVo> suppGoodsRelationVoList = recommendBaseVoList.get(0).suppGoodsRelationVoList;
                            if (suppGoodsRelationVoList != null) {
                                for (int k = 0; k < suppGoodsRelationVoList.size(); ++k) {
                                    GoodsRelationVo relation = suppGoodsRelationVoList.get(k);
                                    if (relation != null && mainSupplierGoodsId.equals(relation.secGoodsId)) {
                                        return relation;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when there are no groups. Otherwise it returns one
     * PackageData per distinct pair of categoryId and groupType, keeping the order in which each
     * pair first appears.
     */
    private List<PackageData> groupPackages(List<ProdPackageGroupVo> prodPackageGroupList) {
        List<PackageData> packageDataList = new ArrayList<PackageData>();
        if (prodPackageGroupList == null || prodPackageGroupList.size() < 1) {
            return null;
        }
        // Changes the input in place: a TRANSPORT group with new traffic keeps its traffic
        // category in categoryIdApp and takes the app traffic key as categoryId. This happens
        // before merging, so such groups merge under the app key.
        for (ProdPackageGroupVo vo : prodPackageGroupList) {
            if ("TRANSPORT".equals(vo.groupType)) {
                if (vo.hasNewTraffic &&
                        EnumCategoryCodeType.category_traffic.getKey().equals(vo.categoryId)) {
                    vo.categoryIdApp = vo.categoryId;
                    vo.categoryId = EnumCategoryCodeType.category_traffic_app.getKey();
                }
            }
        }
        // Each group joins the existing PackageData with the same category and type. For example,
        // two addition groups share one PackageData, and its categoryIdApp and groupName are taken
        // from the first of them.
        for (int i = 0; i < prodPackageGroupList.size(); i++) {
            boolean exists = false;
            ProdPackageGroupVo packageGroupVo = prodPackageGroupList.get(i);
            Long categoryId = packageGroupVo.categoryId;
            Long categoryIdApp = packageGroupVo.categoryIdApp;
            String groupType = packageGroupVo.groupType;
            for (int j = 0; j < packageDataList.size(); ++j) {
                PackageData packageData = packageDataList.get(j);
                Long packageDataCategoryId = packageData.categoryId;
                String packageDataGroupType = packageData.groupType;
                if (packageDataCategoryId != null && packageDataCategoryId.equals(categoryId) && packageDataGroupType != null && packageDataGroupType.equals(groupType)) {
                    packageData.packageDataList.add(packageGroupVo);
                    exists = true;
                }
            }
            if (!exists) {
                PackageData packageData = new PackageData();
                packageData.categoryId = categoryId;
                packageData.categoryIdApp = categoryIdApp;
                packageData.groupName = packageGroupVo.groupName;
                packageData.groupType = packageGroupVo.groupType;
                packageData.productId = productId;
                packageData.packageDataList.add(packageGroupVo);
                packageDataList.add(packageData);
            }
        }
        return packageDataList;
    }

    /**
     * The item object is kept across calls, but its view is re-added only while there is a fangcha
     * price; otherwise the section is left empty.
     */
    private void refreshFangchaItem() {
        if (fangchaItem == null) {
            fangchaItem = new HolidayAbroadOrderItemFangcha(HolidayAbroadFillOrderFragment.this);
        }
        fangchaItem.setShowFangcha(hasFangchaPrice);
        // The sum is held in hundredths and shown in whole units. For example, a sum of 25000 is
        // shown through formatNumber as 250.
        double tempPrice = fangchaPriceSum / 100;
        fangchaItem.setPrice(StringUtils.formatNumber("" + tempPrice));
        fangchaItem.setMaxCount(fangchaMax);
        fangchaItem.setMinCount(fangchaMin);
        fangchaItem.setDesc(fangchaDesc);
        LogUtil.log("fangcha min is:" + fangchaMin);
        fangchaLayout.removeAllViews();
        if (hasFangchaPrice) {
            View v = fangchaItem.getView();
            fangchaLayout.addView(v);
        }
    }

    /**
     * The address item is created and attached to entityLayout only once. Later calls only switch
     * its visibility, based on whether Utils.needAddress reports that the current items need an
     * address.
     */
    public void refreshAddressItem() {
        boolean showAddress = isItemListEmpty();
        if (addressItem == null) {
            addressItem = new HolidayAbroadOrderItemAddress(HolidayAbroadFillOrderFragment.this);
            View v = addressItem.getView();
            entityLayout.addView(v);
        }
        addressItem.setShowAddress(showAddress);
        if (showAddress) {
            addressItem.getView().setVisibility(View.VISIBLE);
        } else {
            addressItem.getView().setVisibility(View.GONE);
        }
    }

    /**
     * Copies both flags from the model. buildPackageGroups and the person-count text depend on
     * combHotelFlag, so this must run before them.
     */
    private void readPackageFlags(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        packageTypeFlag = model.data.packageTypeFlag;
        combHotelFlag = model.data.combHotelFlag;
    }

    /**
     * A fresh contact item is created and appended on each call. Email is hidden unless the model
     * asks for it, and only the first need option is applied.
     */
    private void initContact(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        List<ViewGroupNeedOption> needOptions = model.data.needOptions;
        String userName = model.data.contactName;
        String phoneNum = model.data.contactMobile;
        String emailAddress = model.data.contactEmail;
        contactItem = new HolidayAbroadOrderItemContact(HolidayAbroadFillOrderFragment.this);
        contactItem.setEmail(emailAddress);
        contactItem.setMobile(phoneNum);
        contactItem.setName(userName);
        if (!model.data.needMailFlag) {
            contactItem.setEmailVisible(false);
        }
        if (needOptions != null && needOptions.size() > 0) {
            ViewGroupNeedOption option = needOptions.get(0);
            contactItem.setNeedOption(option);
        }
        View v = contactItem.getView();
        contactLayout.addView(v);
    }

    /**
     * Replies that carry no data intent are ignored. The fixed request codes each go to their own
     * single item, and any other code is offered to every order item in turn.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("fill order requestCode is:" + requestCode + "   resultCode is:" + resultCode + "   size is:" + orderItems.size());
        if (data != null) {
            if (requestCode == 1047) {
                if (contactItem != null) {
                    contactItem.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 274) {
                if (emergencyContactItem != null) {
                    emergencyContactItem.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 1046) {
                if (addressItem != null) {
                    addressItem.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 104) {
                // Clearing couponFlag sends couponFlag=false on the next price request once the
                // user has chosen a coupon.
                if (couponItem != null) {
                    couponFlag = false;
                    couponItem.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == HolidayDetailActivity.REQUEST_SELECT_DATE) {
                if (resultCode == Activity.RESULT_OK) {
                    // The returned bundle replaces arguments, so a later date pick starts from the
                    // latest choice.
                    arguments = data.getBundleExtra("bundle");
                    visitDate = arguments.getString("date");

                    // If one count fails to parse, the counts parsed before it keep their new
                    // values and the rest keep their old ones. The form is rebuilt either way.
                    try {
                        adultCount = Integer.parseInt(arguments
                                .getString("adultNum"));
                        childCount = Integer
                                .parseInt(arguments.getString("childNum"));
                        productCount = Integer
                                .parseInt(arguments.getString("productNum"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resetAndReload();
                }
            } else if (requestCode == 273) {
                playContactItem.onActivityResult(requestCode, resultCode, data);
            } else {
                for (int i = 0; i < orderItems.size(); i++) {
                    HolidayOrderItem item = orderItems.get(i);
                    if (item != null) {
                        item.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only when logging in without an account is allowed and the user has logged in since
        // the last snapshot. The play-contact item is dropped so the next initPlayContact rebuilds
        // it, then the login prompt, the contact item and the price are refreshed.
        if (allowUnLogin && !loggedIn && LoginUtil.isLogin(getActivity())) {
            loggedIn = true;
            playContactItem = null;
            if (playContactLayout != null) {
                playContactLayout.removeAllViews();
            }
            initLoginLayout();
            if (contactItem != null) {
                contactItem.refresh();
            }
            reloadPrice();
        }
    }

    /**
     * Rebuilds the play-contact item only when there is none yet or when Utils.isSameList reports
     * a different person list. An unchanged list keeps the user's entries.
     */
    private void initPlayContact(List<RopTicketCheckOrderResponse.ClientCheckPerson> list) {
        if (playContactItem == null ||
                !Utils.isSameList(list, playContactItem.getPersonList())) {
            playContactLayout.removeAllViews();
            playContactItem = new HolidayAbroadOrderItemPlayContact(
                    HolidayAbroadFillOrderFragment.this, list, travellerDelayFlag, playContactCode);
            playContactLayout.addView(playContactItem.getView());
        }
    }

    /**
     * Creates the emergency-contact item once. Later calls do nothing until resetAndReload sets
     * the reference back to null.
     */
    final void initEmergencyContact() {
        if (emergencyContactItem == null) {
            emergencyContactLayout.removeAllViews();
            emergencyContactItem = new HolidayAbroadOrderItemEmergencyContact(
                    getActivity());
            emergencyContactLayout.addView(emergencyContactItem.getView());
        }
    }

    /**
     * The first call creates and attaches the coupon item, and later calls push new price info
     * into it. A coupon code is applied only when it is non-empty.
     */
    private void updateCoupon(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (priceInfo == null) {
            return;
        }
        if (couponItem == null) {
            couponItem = new HolidayAbroadOrderItemCoupon(
                    HolidayAbroadFillOrderFragment.this);
            couponItem.setPriceInfo(priceInfo);
            View v = couponItem.getView();
            couponLayout.addView(v);
        } else {
            couponItem.setPriceInfo(priceInfo);
            couponItem.updatePriceInfo(priceInfo);
        }
        String text = priceInfo.getCouponCode();
        String amount = priceInfo.getCouponToYuan();
        if (!StringUtils.isEmpty(text)) {
            couponItem.setCoupon(text, amount);
        }
    }

    private String travelWarning;
    private String changeInstructions;
    private String costExplanation;
    int routeDays;
    private String packageTypeFlag;
    private boolean combHotelFlag;
    boolean specialFlag;
    LineRouteVo lineRoute;
    String productType;
    int submitCount;
    /**
     * When the model or its data is null, the previous description texts are reused. Each call
     * appends another description view, so the layout must be cleared first, as resetAndReload
     * does.
     */
    final void initDescription(HolidayFillOrderModel model) {
        if (model != null && model.data != null) {
            travelWarning = model.data.travelWarning;
            changeInstructions = model.data.changeAndCancellationInstructions;//退改规则
            costExplanation = model.data.costExplanation;//费用说明
        }
        View v = new HolidayAbroadOrderItemDesc(
                HolidayAbroadFillOrderFragment.this, changeInstructions,
                travelWarning, costExplanation).getView();
        descLayout.setVisibility(View.VISIBLE);
        descLayout.addView(v);
    }
    /**
     * Creates the contract item on the first call and only updates its contract after that.
     */
    private void showContract(HolidayOrderContractModel model) {
        if (xieyiItem == null) {
            xieyiItem = new HolidayAbroadOrderItemXieyi(getActivity());
            xieyiItem.setContract(model);
            View v = xieyiItem.getView();
            xieyiLayout.addView(v);
        } else {
            xieyiItem.updateContract(model);
        }
    }
    /**
     * Resets the coupon item, shows either the blocking dialog or the inline loading state, then
     * starts the contract request and the price request built from the same parameters.
     */
    public void reloadPrice() {
        if (couponItem != null) {
            couponItem.reset();
        }
        if(priceRefreshPending){
            showLoadingDialog(false);
        }else{
            showLoadingState();
        }

        // submitCount counts price requests. checkAndSubmit refuses to submit while it is above
        // zero.
        submitCount++;
        RequestParams params = buildOrderParams(false);
        // appendContractParams both adds travellerDelayFlag and sends the contract request.
        // couponFlag is put into the parameters after that call.
        appendContractParams(params);
        params.put("couponFlag", couponFlag);

        // Uses the same endpoint precedence as loading: group holiday first, then auto-pack,
        // otherwise the default compute-price endpoint.
        Urls.UrlEnum httpConfig = Urls.UrlEnum.HOLIDAY_ORDER_COMPUTE_PRICE;
        if (isFromGroupHoliday()) {
            httpConfig = Urls.UrlEnum.HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE;
        }
        if (!isFromGroupHoliday() && autoPackTransport) {
            httpConfig = Urls.UrlEnum.HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE;
        }
        HttpUtil.requestLatest(getActivity(), httpConfig, params, new ComputePriceCallback(this));
    }

    /**
     * Greys out the submit button and makes it unclickable. setTotalPrice restores both once a
     * price arrives.
     */
    private void showLoadingState() {
        TextView priceText = (TextView) loadingLayout.findViewById(R.id.textView1);
        priceText.setText("加载中...");
        TextView priceView = (TextView) loadingLayout.findViewById(R.id.holiday_order_price);
        priceView.setVisibility(View.GONE);
        Button orderButton = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
        orderButton.setBackgroundResource(R.color.color_aaaaaa);
        orderButton.setClickable(false);
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the price view into an underlined, clickable refresh link that retries the price
     * request. setFlags replaces every paint flag, and setTotalPrice later resets them to
     * anti-alias only, which removes the underline.
     */
    final void showRefreshError() {
        TextView priceText = (TextView) loadingLayout.findViewById(R.id.textView1);
        priceText.setText("网络异常,  ");
        TextView priceView = (TextView) loadingLayout.findViewById(R.id.holiday_order_price);
        priceView.setText("刷新");
        priceView.setClickable(true);
        priceView.setVisibility(View.VISIBLE);
        LogUtil.log("paint flag is:"+priceView.getPaint().getFlags());
        priceView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        priceView.setOnClickListener(new RefreshPriceClickListener(this));
        Button orderButton = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
        orderButton.setBackgroundResource(R.color.color_aaaaaa);
        orderButton.setClickable(false);
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the raw total and enables submission. Numeric text is reformatted through
     * formatNumber, and text that does not parse is shown as it came after the currency sign.
     */
    public void setTotalPrice(String price) {
        totalPrice = price;
        TextView priceText = (TextView) loadingLayout.findViewById(R.id.textView1);
        priceText.setText("总额：");
        submitButton.setBackgroundResource(R.color.color_d30775);
        submitButton.setClickable(true);

        priceView.setVisibility(View.VISIBLE);
        priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        priceView.setClickable(false);

        try {
            double p = Double.parseDouble(price);
            priceView.setText("￥" + StringUtils.formatNumber("" + p));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            priceView.setText("￥" + price);
        }
    }
    private void appendContractParams(RequestParams params) {
        if (params != null) {
            params.put("travellerDelayFlag", travellerDelayFlag);
        }

        Urls.UrlEnum httpConfig = Urls.UrlEnum.HOLIDAY_ORDER_CONTRACT;
        if (!isFromGroupHoliday() && autoPackTransport) {
            httpConfig = Urls.UrlEnum.HOLIDAY_AUTO_PACK_TRANSPORT_GET_CONTACT;
        }
        HttpUtil.request(getActivity(), httpConfig, params, new ContractCallback(this));
    }
    /**
     * Fangcha min and max are reset here because buildOrderParams only ever raises them. The
     * bundle gets the request flag, and the activity is started from the host activity.
     */
    public void openDateSelector() {
        EventTracker.onEvent(getActivity(), "ZBY161");
        fangchaMax = 0;
        fangchaMin = 0;
        Intent temp = new Intent();
        temp.setClass(getActivity(), DateSelectActivity.class);
        arguments.putInt("flag", HolidayDetailActivity.REQUEST_SELECT_DATE);
        temp.putExtra("bundle", arguments);
        getActivity().startActivityForResult(temp, HolidayDetailActivity.REQUEST_SELECT_DATE);
    }

    final void checkAndSubmit() {
        // Submission is refused outright while submitCount is above zero.
        if(submitCount > 0){
            return;
        }

        // Picks a tracking event from the route type. An around line whose real route type is
        // outbound uses the outbound event, and an unknown route type sends no event.
        String umPath = "";
        if(!TextUtils.isEmpty(routeType)){
            if(routeType.equals("INBOUNDLINE")){
                umPath = "GN277";
            }
            else if(routeType.equals("OUTBOUNDLINE")){
                umPath = "CJY377";
            }else if(routeType.equals("AROUNDLINE")){
                if("OUTBOUNDLINE".equals(realRouteType)){
                    umPath = "CJY377";
                }
                else{
                    umPath = "ZBY171";
                }
            }
        }
        if(!TextUtils.isEmpty(umPath)){
            EventTracker.onEvent(getActivity(),umPath);
        }

        if (!validateOrderItems()) {
            return;
        }
        // The retry message is shown only after validation has passed, and it stops submission.
        if(needsRetryDialog){
            showTipDialog(dialogMessage);
            return;
        }
        // Inbound orders with sessionFlag, outside group holiday and auto-pack, refresh the price
        // with the pending flag instead of submitting. Other inbound and outbound orders from
        // logged-out users go through anonymous order info, and everything else goes to
        // checkOrder.
        if (isInboundLine() && sessionFlag  && !isFromGroupHoliday() && !autoPackTransport) {
            priceRefreshPending = true;
            reloadPrice();
        } else {
            if (isInboundLine() || isOutboundLine()) {
                if (!LoginUtil.isLogin(getActivity())) {
                    loadAnonymousOrderInfo(true);
                } else {
                    checkOrder(true);
                }
            } else {
                checkOrder(true);
            }
        }
    }

    /**
     * Checks items in a fixed order and stops at the first failure: ticket and relation-ticket
     * items, then the address, then the contacts for the route type, then traveller confirmation
     * when delayed, and the contract last.
     */
    private boolean validateOrderItems() {
        boolean result = true;
        if (CollectionUtils.isNotEmpty(orderItems)) {
            for (HolidayOrderItem orderItem : orderItems) {
                if (orderItem instanceof HolidayAbroadOrderItemTicket) {
                    result = ((HolidayAbroadOrderItemTicket) orderItem).validate();
                    if (!result) {
                        return false;
                    }
                }
                if (orderItem instanceof HolidayAbroadOrderItemRelationTicket) {
                    result = ((HolidayAbroadOrderItemRelationTicket) orderItem).validate();
                    if (!result) {
                        return false;
                    }
                }
            }
        }
        if (addressItem != null) {
            result = addressItem.validate();
        }
        if (!result) return false;
        if (RouteTypeUtil.isAroundLine(routeType)) {
            if (playContactRequired && playContactItem != null) {
                result = playContactItem.validate();
                if (!result) return false;
            }
            if (contactItem != null) {
                result = contactItem.validate();
                if (!result) return false;
            }
            if (emergencyContactRequired && emergencyContactItem != null) {
                result = emergencyContactItem.validate();
                if (!result) return false;
            }
        } else if (RouteTypeUtil.isInboundLine(routeType)) {
            if (contactItem != null) {
                result = contactItem.validate();
                if (!result) return false;
            }
        } else if (RouteTypeUtil.isOutboundLine(routeType)) {
            // Outbound orders that are marked as intent submissions skip contact validation, which
            // matches buildOrderParams falling back to the launch contact for them.
            if(!intentSubmit) {
                if (contactItem != null) {
                    result = contactItem.validate();
                    if (!result) return false;
                }
            }
        }
        if (travellerDelayFlag && travellerConfirmItem != null) {
            result = travellerConfirmItem.validate();
        }
        if (!result) return false;

        if (xieyiItem != null) {
            result = xieyiItem.validate();
        }
        return result;
    }

    /**
     * Without a session id, this only starts a session request and returns, so the caller's action
     * must be retried later. The contact mobile and auth code are sent only when the contact item
     * returns a non-empty map.
     */
    private void loadAnonymousOrderInfo(boolean check) {
        if (StringUtils.isEmpty(lvSessionId)) {
            ensureSession();
            return;
        }
        if (check) {
            showLoadingDialog(false);
        }
        RequestParams param = new RequestParams();
        param.put("lvsessionid", lvSessionId);
        if (contactItem != null) {
            Map<String, String> params = contactItem.getParams();
            if (params != null) {
                if (params.size() > 0) {
                    param.put("contactMobile", params.get("contactMobile"));
                    param.put("msgAuthCode", params.get("msgAuthCode"));
                }
            }
        }
        param.put("routeBizType", routeType);
        param.put("productDestId", destId);
        HttpUtil.request(getActivity(), Urls.UrlEnum.HOLIDAY_ORDER_INFO_ANONYMOUS,
                param, new AnonymousOrderInfoCallback(this));
    }
    /**
     * Inbound orders, outbound orders without traveller delay, and any other non-around route go
     * through the check endpoint first. Around-line orders and delayed outbound orders skip the
     * check and create the order straight away.
     */
    private void checkOrder(boolean check) {
        if (!RouteTypeUtil.isAroundLine(routeType)
                && (!travellerDelayFlag || !RouteTypeUtil.isOutboundLine(routeType))) {
            RequestParams params = buildOrderParams(true);
            if (check) {
                showLoadingDialog(false);
            }
            HttpUtil.request(getActivity(), Urls.UrlEnum.HOLIDAY_ORDER_CHECK, params,
                    new CheckOrderCallback(this));
        } else {
            showLoadingDialog(false);
            createOrder();
        }
    }
    /**
     * A logged-out user gets the anonymous create endpoint. The group-holiday endpoint overrides
     * both the logged-in and the anonymous choice.
     */
    final void createOrder() {
        RequestParams params = buildOrderParams(true);
        Urls.UrlEnum commitHttpConfig = Urls.UrlEnum.HOLIDAY_ORDER_CREATE;
        if (!LoginUtil.isLogin(getActivity())) {
            commitHttpConfig = Urls.UrlEnum.HOLIDAY_ORDER_CREATE_ANONYMOUS;
        }
        if (isFromGroupHoliday()) {
            commitHttpConfig = Urls.UrlEnum.HOLIDAY_SPECIAL_SELL_CREATE_ORDER;
        }
        HttpUtil.request(getActivity(), commitHttpConfig, params,
                new CreateOrderCallback(this));
    }
    /**
     * Builds the request for both price refreshes and order creation. create adds bus-address,
     * traveller-delay, traveller-confirm and express-address data. As a side effect, it recomputes
     * the fangcha totals and refreshes the fangcha section.
     */
    public RequestParams buildOrderParams(boolean create) {
        hasFangchaPrice = false;
        fangchaPriceSum = 0;
        RequestParams params = new RequestParams();
        params.put("routeBizType", routeType);
        params.put("lineRouteId", lineRouteId);
        if (!LoginUtil.isLogin(getActivity())) {
            params.put("lvsessionid", lvSessionId);
        }
        // Fangcha parameters are added here from the item's state before the recompute, and again
        // further down after refreshFangchaItem.
        params = appendFangchaParams(params);
        params = appendAddressParams(params);
        // Contact data depends on the route. Around lines add contact, emergency and play-contact
        // data, with delay parameters when travellers are delayed. Inbound lines, and outbound
        // lines that are not intent submissions, add contact data. Any other route falls back to
        // the launch contact, if there is one.
        if (RouteTypeUtil.isAroundLine(routeType)) {
            params = appendContactParams(params);
            if (emergencyContactRequired && emergencyContactItem != null) {
                emergencyContactItem.addParams(params);
            }
            if (playContactRequired && playContactItem != null) {
                if (travellerDelayFlag) {
                    playContactItem.addDelayParams(params);
                } else {
                    playContactItem.addParams(params);
                }
            }
        } else if (RouteTypeUtil.isInboundLine(routeType)) {
            params = appendContactParams(params);
        } else if (RouteTypeUtil.isOutboundLine(routeType) && !intentSubmit) {
            params = appendContactParams(params);
        } else {
            if (contacer != null) {
                params.put("contactName", contacer.name);
                params.put("contactMobile", contacer.number);
                params.put("contactEmail", contacer.email);
            }
        }
        params = appendCouponParams(params, create);

        if (!StringUtils.isEmpty(fromSource)
                && fromSource.equals("from_group_holiday")) {
            params = SpecialSellUtil.appendParams(getActivity(), params);
            if(!StringUtils.isEmpty(packageId)){
                params.put("packageId", packageId);
            }
        }

        params.put("productId", productId);
        params.put("productDestId", destId);
        params.put("version", "1.0.0");
        params.put("packageTypeFlag", String.valueOf(packageTypeFlag));

        if (create) {
            if (busAddressItem != null) {
                busAddressItem.addParams(params);
            }
        }

        HolidayOrderItem orderItem;
        // Only the first traffic item adds its own parameters, together with apiFlightFlag.
        if (orderItems != null && orderItems.size() > 0) {
            int len = orderItems.size();
            for (int i = 0; i < len; i++) {
                orderItem = orderItems.get(i);
                if (orderItem instanceof HolidayAbroadOrderItemTrafficNew) {
                    params.put("apiFlightFlag", sessionFlag);
                    ((HolidayAbroadOrderItemTrafficNew) orderItem).addParams(params);
                    break;
                }
            }
        }

        if (create) {
            params.put("travellerDelayFlag", travellerDelayFlag);
        }
        if (create && travellerDelayFlag) {
            if (travellerConfirmItem != null) {
                travellerConfirmItem.addParams(params);
            }
        }
        if (autoPackTransport && !isFromGroupHoliday()) {
            params.put("shoppingUuid", shoppingUuid);
        }

        // When there is no child price, children are charged the adult price. For example, 10000
        // fen for 2 adults and 1 child gives 30000; with a child price of 5000 it gives 25000.
        params.put("groupPrice", (childSellPriceFen.longValue() == 0) ? (sellPriceFen.longValue() * adultCount + sellPriceFen.longValue() * childCount) : (sellPriceFen.longValue() * adultCount + childSellPriceFen.longValue() * childCount));

        // These lists are parallel: each item parameter entry and each express goods adds exactly
        // one value to all fourteen lists, so index i describes the same goods in every list.
        List<String> goodsIds = new ArrayList<String>();
        List<String> detailIds = new ArrayList<String>();
        List<String> itemRelationVos = new ArrayList<String>();
        List<String> quantitys = new ArrayList<String>();
        List<String> adultQuantitys = new ArrayList<String>();
        List<String> childQuantitys = new ArrayList<String>();
        List<String> departDates = new ArrayList<String>();
        List<String> returnDates = new ArrayList<String>();
        List categoryIds = new ArrayList();
        List<String> useBindingAmt = new ArrayList<String>();
        List<Long> adultAmts = new ArrayList<Long>();
        List<Long> childAmts = new ArrayList<Long>();
        List<String> gapQuantitys = new ArrayList<String>();
        List<String> goodsTypes = new ArrayList<String>();
        for (int i = 0; i < orderItems.size(); i++) {
            HolidayOrderItem item = orderItems.get(i);
            if (item == null || item.getParams() == null) {
                continue;
            }
            Map<String, Params> parmsMap = item.getParams();
            Set<String> keys = parmsMap.keySet();
            if (keys == null || keys.size() < 1) {
                continue;
            }
            for (String key : keys) {
                Params pp = parmsMap.get(key);
                if (pp != null) {
                    String departDate = pp.getVisitDate();
                    String returnDate = pp.getEndDate();
                    int quantity = pp.getCount();
                    int adultQuantity = pp.getAdultQuantitie();
                    int childQuantity = pp.getChildQuantitie();
                    ProdPackageDetailVo detail = pp.getDetailVo();
                    SuppGoodsSaleReVo singleGoods = pp.getGoodsSaleVo();
                    int gapQuantity = pp.getGapQuantitie();
                    String goodsType = StringUtils.nullToEmpty(pp.getGoodsType());
                    Long categoryId = 0L;
                    String goodsId = "";
                    String detailId = "";
                    String itemRelationvo = "";
                    String combTickets = pp.getComTicket();
                    long adultAmt = 0;
                    long childAmt = 0;
                    // Inbound non-traffic entries send their own adult and child amounts. Other
                    // non-traffic entries send 0, and traffic entries take theirs from the traffic
                    // model below.
                    if (isInboundLine() && !(item instanceof HolidayAbroadOrderItemTrafficNew)) {
                        adultAmt = pp.adultAmt;
                        childAmt = pp.childAmt;
                    }
                    // A traffic entry fills its row from the traffic model and skips the package
                    // logic. If the model is null, the row carries empty ids and category 0, and
                    // the depart date falls back to the visit date.
                    if (item instanceof HolidayAbroadOrderItemTrafficNew) {
                        HolidayNewTrafficOrderModel trafficModel = pp.getHolidayNewTrafficOrderModel();
                        if (trafficModel != null) {
                            if (trafficModel.getHolidayFlightModel() != null) {
                                goodsId = trafficModel.getHolidayFlightModel().getGoodsId();
                                detailId = trafficModel.getHolidayFlightModel().getDetailId();
                            }
                        }
                        if (trafficModel != null) {
                            categoryId = trafficModel.getCategoryId();
                            itemRelationvo = trafficModel.getItemRelationvo();
                            try {
                                // If the adult amount parses and the child amount fails, the child
                                // amount stays 0.
                                adultAmt = Long.parseLong(StringUtils.formatNumber(""+trafficModel.getAdultAmt()));
                                childAmt = Long.parseLong(StringUtils.formatNumber(""+trafficModel.getChildAmt()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        goodsIds.add(goodsId);
                        detailIds.add(detailId);
                        itemRelationVos.add(itemRelationvo);
                        quantitys.add("" + quantity);
                        adultQuantitys.add("" + adultQuantity);
                        childQuantitys.add("" + childQuantity);
                        departDates.add(StringUtils.isEmpty(departDate) ? visitDate : departDate);
                        returnDates.add(returnDate);
                        categoryIds.add("" + categoryId);
                        useBindingAmt.add(combTickets);
                        adultAmts.add(adultAmt);
                        childAmts.add(childAmt);
                        gapQuantitys.add("" + gapQuantity);
                        goodsTypes.add(goodsType);
                        continue;
                    }
                    if (detail != null) {
                        if (detail.productBranchList != null && detail.productBranchList.size() > 0) {
                            categoryId = detail.categoryId;
                            // Ordinary groups order their first recommended goods. Addition and
                            // hotel-comb groups order the branch's first own goods. Either falls
                            // back to an empty id.
                            if (!EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)
                                    && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                                if (detail.productBranchList.get(0).recommendBaseVoList != null && detail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                                    goodsId = detail.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
                                } else {
                                    goodsId = "";
                                }
                            } else if (detail.productBranchList.get(0).goodsBaseVoList != null && detail.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                goodsId = detail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                            } else {
                                goodsId = "";
                            }
                            boolean isChildTicket = EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                                    EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId);
                            // a lone child ticket is ordered by its own goods id
                            if (isChildTicket && pp.getGoodsBaseVo() != null && pp.getGoodsBaseVo().child > 0
                                    && pp.getGoodsBaseVo().adult + pp.getGoodsBaseVo().child <= 1) {
                                // For example, adult 0 and child 1 passes this test, while adult 1
                                // and child 1 adds up to 2 and keeps the branch goods id.
                                goodsId = pp.getGoodsBaseVo().suppGoodsId;
                            }

                            // Gap prices are keyed by date. Change-type groups look up the visit
                            // date instead of the entry's depart date, and each value found is
                            // added to the fangcha sum.
                            Map<String, String> gapPirceMap = detail.productBranchList.get(0).selectGapPriceMap;
                            if (gapPirceMap != null && gapPirceMap.size() > 0) {
                                String value = gapPirceMap.get(departDate);
                                if (EnumCategoryCodeType.CHANGE.getCode().equals(pp.getGroupType())) {
                                    value = gapPirceMap.get(visitDate);
                                }
                                if (StringUtils.isNotEmpty(value)) {
                                    hasFangchaPrice = true;
                                    fangchaPriceSum += Double
                                            .parseDouble(value);
                                }
                                // The range text is split on commas: "1,3" gives min 1 and max 3,
                                // and "2" gives 2 for both. The totals keep the largest min and
                                // the largest max seen, and bad numbers are skipped.
                                String minGap = detail.productBranchList.get(0).selectGapQuantityRange;
                                if (!StringUtils.isEmpty(minGap)) {
                                    String[] temp = minGap.split(",");
                                    if (temp.length > 0) {
                                        try {
                                            int min = Integer.parseInt(temp[0]);
                                            int max;
                                            if (temp.length >= 2) {
                                                max = Integer.parseInt(temp[temp.length - 1]);
                                            } else {
                                                max = min;
                                            }
                                            if (min > fangchaMin) {
                                                fangchaMin = min;
                                            }
                                            if (max > fangchaMax) {
                                                fangchaMax = max;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (detail.detailId != null) {
                            detailId = detail.detailId.toString();
                        } else {
                            detailId = "";
                        }
                        itemRelationvo = detail.itemRelationvo;
                    } else if (singleGoods != null) {
                        categoryId = singleGoods.categoryId;
                        goodsId = singleGoods.goodsVOList.get(0).suppGoodsId;
                        detailId = "0";
                        itemRelationvo = "RELATION";
                    }
                    // A missing depart date falls back to the visit date, so every row carries a
                    // date.
                    if (StringUtils.isEmpty(departDate)) {
                        departDate = visitDate;
                    }
                    departDates.add(departDate);
                    returnDates.add(returnDate);
                    goodsIds.add(goodsId);
                    detailIds.add(detailId);
                    itemRelationVos.add(itemRelationvo);
                    // Rows from addition and hotel-comb groups report the branch's real category,
                    // which is stored in categoryIdApp, instead of the synthetic group key.
                    if (!EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)
                            && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                        categoryIds.add("" + categoryId);
                    } else {
                        categoryIds.add("" + detail.categoryIdApp);
                    }
                    useBindingAmt.add(combTickets);
                    quantitys.add("" + quantity);
                    adultQuantitys.add("" + adultQuantity);
                    childQuantitys.add("" + childQuantity);
                    adultAmts.add(adultAmt);
                    childAmts.add(childAmt);
                    gapQuantitys.add("" + gapQuantity);
                    goodsTypes.add(goodsType);
                }
            }
        }
        // For auto-pack orders, the whole fangcha sum is also sent as spreadPrice. It is 0 if the
        // formatted sum does not parse as a long.
        if (autoPackTransport && !isFromGroupHoliday()) {
            long spreadPrice = 0;
            try{
                spreadPrice = Long.valueOf(StringUtils.formatNumber(""+fangchaPriceSum));
            }catch (Exception ex){
            }
            params.put("spreadPrice", spreadPrice);
        }
        // The fangcha section is refreshed from the totals computed above, and its parameters are
        // then copied in again.
        refreshFangchaItem();
        params = appendFangchaParams(params);

        // On creation, each selected express goods adds a row with quantity 1, adult 1, child 0,
        // detail "0" and relation ADDITION, so the parallel lists stay aligned.
        if (addressItem != null && create) {
            List<RopTicketCountPriceResponse.ExpressGoodsWithKey> selectedAddressItems = addressItem.getExpressGoodsList();
            if(selectedAddressItems != null && selectedAddressItems.size() > 0){
                for(int i=0;i<selectedAddressItems.size();i++){
                    RopTicketCountPriceResponse.ExpressGoodsWithKey goodsWithKey = selectedAddressItems.get(i);
                    if(goodsWithKey!= null && goodsWithKey.getGoods() != null){
                        int quantity = 1;
                        int adultQuantity = 1;
                        int childQuantity = 0;

                        quantitys.add("" + quantity);
                        adultQuantitys.add("" + adultQuantity);
                        childQuantitys.add("" + childQuantity);
                        goodsIds.add(goodsWithKey.getGoods().getSuppGoodsId());
                        detailIds.add("0");
                        itemRelationVos.add("ADDITION");
                        departDates.add(getVisitDate());
                        returnDates.add("");
                        categoryIds.add(goodsWithKey.getGoods().getCategoryId());
                        useBindingAmt.add("N");
                        adultAmts.add(0L);
                        childAmts.add(0L);
                        gapQuantitys.add("0");
                        goodsTypes.add("");
                    }
                }
            }
        }

        params.put("goodsIds", goodsIds);
        params.put("detailIds", detailIds);
        params.put("itemRelationVos", itemRelationVos);
        params.put("quantities", quantitys);
        params.put("combTickets", useBindingAmt);
        params.put("adultQuantities", adultQuantitys);
        params.put("childQuantities", childQuantitys);
        params.put("loadAdultQuantity", "" + adultCount);
        params.put("loadChildQuantity", "" + childCount);
        params.put("baseAdultQuantity", "" + baseAdultQuantity);
        params.put("baseChildQuantity", baseChildQuantity);
        params.put("visitDates", departDates);
        params.put("departureDates", returnDates);
        params.put("categoryIds", categoryIds);
        params.put("adultAmts", adultAmts);
        params.put("childAmts", childAmts);
        params.put("gapQuantities", gapQuantitys);
        params.put("goodsTypes", goodsTypes);
        return params;
    }
    /**
     * Fangcha and address parameters are copied only while their item's view is visible, so a
     * hidden section sends nothing.
     */
    private RequestParams appendFangchaParams(RequestParams params) {
        if (fangchaItem != null && fangchaItem.getView().getVisibility() == View.VISIBLE) {
            copyParams(fangchaItem.getParams(), params);
        }
        return params;
    }
    private RequestParams appendAddressParams(RequestParams params) {
        if (addressItem != null && addressItem.getView().getVisibility() == View.VISIBLE) {
            copyParams(addressItem.getParams(), params);
        }
        return params;
    }
    private RequestParams appendContactParams(RequestParams params) {
        if (contactItem != null) {
            copyParams(contactItem.getParams(), params);
        }
        return params;
    }
    /**
     * Copies the coupon item's single-value parameters, then adds each multi-value coupon
     * parameter as a list under its key.
     */
    private RequestParams appendCouponParams(RequestParams params, boolean create) {
        if (couponItem != null) {
            copyParams(couponItem.getParams(), params);
            Map<String, String[]> couponParams = couponItem.getCouponParams(create, isFromGroupHoliday() ,autoPackTransport);
            if (couponParams != null) {
                for (String key : couponParams.keySet()) {
                    params.put(key, Arrays.asList(couponParams.get(key)));
                }
            }
        }
        return params;
    }
    /**
     * Copies every entry into the request. A null source or target does nothing.
     */
    private void copyParams(Map<String, String> source,
                            RequestParams target) {
        if (source != null && target != null) {
            Set<String> keys = source.keySet();
            for (String key : keys) {
                target.put(key, source.get(key));
            }
        }
    }
    /**
     * Updates the header for the new date and counts, drops every item reference and empties their
     * layouts, then reloads with reload set to true. The bus-address and cash-back sections are
     * cleared by their own show methods.
     */
    public void resetAndReload() {
        String text = "成人 " + adultCount;
        if (childCount > 0) {
            text += "　　儿童 " + childCount;
        }
        if (combHotelFlag) {
            text = "份数　" + productCount;
        }
        personCountView.setText(text);

        travelTimeView.setText(visitDate);
        productInfoView.setText(productName);
        try {
            weekDayView.setText(DateUtils.getWeekDay(visitDate));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        orderItems.clear();
        ticketItems.clear();
        hotelPackageItems.clear();
        hotelCombGroup = null;
        contactItem = null;
        addressItem = null;
        couponItem = null;
        fangchaItem = null;
        xieyiItem = null;
        playContactItem = null;
        emergencyContactItem = null;

        productLayout.removeAllViews();
        moduleLayout.removeAllViews();
        fangchaLayout.removeAllViews();
        entityLayout.removeAllViews();
        contactLayout.removeAllViews();
        couponLayout.removeAllViews();
        descLayout.removeAllViews();
        xieyiLayout.removeAllViews();
        playContactLayout.removeAllViews();
        emergencyContactLayout.removeAllViews();
        travellerConfirmLayout.removeAllViews();

        loadOrderInfo(true);
    }
    public void setContactInfo(String name, String mobile, String email) {
        if (contactItem != null) {
            contactItem.setContactInfo(name, mobile, email);
        }
    }
    /**
     * Only on around lines, returns the largest person count among ticket items. For example, for
     * cnt 2 with tickets of 3 and 1 it returns 3; with no ticket count above zero, cnt is returned
     * as given.
     */
    public int adjustTicketCount(int cnt) {
        if (orderItems != null &&
                RouteTypeUtil.isAroundLine(routeType)) {
            int maxCount = 0;
            for (int i = 0; i < orderItems.size(); i++) {
                HolidayOrderItem orderItem = orderItems.get(i);
                if (orderItem instanceof HolidayAbroadOrderItemTicket) {
                    int count = ((HolidayAbroadOrderItemTicket) orderItem).getPersonCount();
                    if (count > maxCount) {
                        maxCount = count;
                    }
                }
            }
            if (maxCount > 0) {
                cnt = maxCount;
            }
        }
        return cnt;
    }
    /**
     * Only on around lines. Insurance items get the largest person count among tickets, hotel
     * packages and the first hotel item. Addition items get the largest count among hotel packages
     * and that hotel item. For example, tickets of 5 and a package of 2 give 5 and 2.
     */
    public void updateInsuranceCounts() {
        if (!RouteTypeUtil.isAroundLine(routeType)) {
            return;
        }
        int maxCount = 0;
        if (ticketItems != null && ticketItems.size() > 0) {
            for (int i = 0; i < ticketItems.size(); i++) {
                int c = ticketItems.get(i).getPersonCount();
                if (c > maxCount) {
                    maxCount = c;
                }
            }
        }
        int additionCount = 0;
        if (hotelPackageItems != null && hotelPackageItems.size() > 0) {
            for (int i = 0; i < hotelPackageItems.size(); i++) {
                int c = hotelPackageItems.get(i).getPersonCount();
                if (c > maxCount) {
                    maxCount = c;
                }
                if (c > additionCount) {
                    additionCount = c;
                }
            }
        }
        if (orderItems != null && orderItems.size() > 0) {
            for (int i = 0; i < orderItems.size(); i++) {
                HolidayOrderItem temp = orderItems.get(i);
                if (temp instanceof HolidayAbroadOrderItemHotel) {
                    int c = ((HolidayAbroadOrderItemHotel) temp).getPersonCount();
                    if (c > maxCount) {
                        maxCount = c;
                    }
                    if (c > additionCount) {
                        additionCount = c;
                    }
                    break;
                }

            }
        }
        LogUtil.log("insurance productType is:" + productType + "  count is:" + maxCount);

        for (int i = 0; i < orderItems.size(); i++) {
            HolidayOrderItem temp = orderItems.get(i);
            if (temp instanceof HolidayAbroadOrderItemInsurance) {
                ((HolidayAbroadOrderItemInsurance) temp).setReferenceCount(maxCount);
            }

            if (temp instanceof HolidayOrderItemAddition) {
                ((HolidayOrderItemAddition) temp).setReferenceCount(additionCount);
            }
        }
    }
    /**
     * Delay is on when sessionFlag is false and traveller confirmation is enabled. On outbound
     * lines it relabels submission, then it toggles the confirm section and tells the play-contact
     * item.
     */
    public void updateSubmitState() {
        travellerDelayFlag = !sessionFlag;
        if(!travellerConfirmEnabled){
            travellerDelayFlag = false;
        }
        if (RouteTypeUtil.isOutboundLine(routeType)) {
            if (travellerDelayFlag) {
                submitButton.setText("提交订单");
            } else {
                submitButton.setText("下一步");
            }
        }
        if (travellerDelayFlag) {
            travellerConfirmLayout.setVisibility(View.VISIBLE);
        } else {
            travellerConfirmLayout.setVisibility(View.GONE);
        }
        if (playContactItem != null) {
            playContactItem.setTravellerDelayFlag(travellerDelayFlag);
            playContactItem.refreshDelayState(travellerDelayFlag);
        }
    }
    /**
     * Returns true for a logged-in user, or for a logged-out user with a session when
     * loginRequired is set. Otherwise it starts a session request or an auth-code check and
     * returns false.
     */
    public boolean checkLogin() {
        if (!LoginUtil.isLogin(getActivity())) {
            if (StringUtils.isEmpty(lvSessionId)) {
                ensureSession();
                return false;
            }
            if (!loginRequired) {
                checkAuthCode();
                return false;
            }
        }
        return true;
    }
    /**
     * The expand icon is shown only when the last price response asks for a price detail. The
     * listener is attached on every call.
     */
    public void updatePriceDetailButton() {
        if (priceResponse == null || priceResponse.getData() == null || !priceResponse.getData().showPriceDetail) {
            if (expandIcon != null) {
                expandIcon.setVisibility(View.GONE);
            }
            return;
        }
        if (expandIcon != null) {
            expandIcon.setVisibility(View.VISIBLE);
        }
        expandIcon.setOnClickListener(new PriceDetailClickListener(this));
    }
    /**
     * Once any call has run, the popup is never shown again on this fragment, even if that first
     * call had isLoadFinish set to false.
     */
    private void showPriceChangeDialog(boolean isLoadFinish, String info){
        if(isLoadFinish&&showPriceChangeDialog){
            new HolidayOrderChangePricePopWindow(getActivity(), info)
                    .showAt(priceView);
        }
        showPriceChangeDialog = false;
    }
    /**
     * An empty message continues without a loading dialog: inbound logged-out users go through
     * anonymous info, and everyone else goes to checkOrder. A non-empty message opens a two-button
     * dialog that a touch outside cannot dismiss.
     */
    private void handleCheckResult(String message) {
        if (StringUtils.isEmpty(message)) {
            if (RouteTypeUtil.isInboundLine(routeType)) {
                if (LoginUtil.isLogin(getActivity())) {
                    checkOrder(false);
                } else {
                    loadAnonymousOrderInfo(false);
                }
            } else {
                checkOrder(false);
            }
        } else {
            DialogUtils.showDialog(getActivity(), "",
                    message, "重新选择", new ReselectClickListener(this), "继续预定",
                    new ContinueBookClickListener(this)).setCanceledOnTouchOutside(false);
        }
    }
    public boolean isAroundLine() {
        return RouteTypeUtil.isAroundLine(routeType);
    }
    public boolean isInboundLine() {
        return RouteTypeUtil.isInboundLine(routeType);
    }
    public boolean isOutboundLine() {
        return RouteTypeUtil.isOutboundLine(routeType);
    }
    public boolean isFromGroupHoliday() {
        return "from_group_holiday".equals(fromSource);
    }
    /**
     * True only on around lines, and only when either the hotel-comb or the wine-scenery category
     * id matches its enum key.
     */
    public boolean isHotelCombSell() {
        boolean b1 = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(hotelCombCategoryId);
        boolean b2 = EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(wineSceneryCategoryId);
        return (b1
                || b2)
                && isAroundLine();
    }
    public boolean isAroundLineNotGroup() {
        return isAroundLine() && !isFromGroupHoliday();
    }
    public String getPromoCode() {
        return promoCode;
    }
    public String getRouteType() {
        return routeType;
    }
    public String getRealRouteType() {
        return realRouteType;
    }
    public int getRouteDays() {
        return routeDays;
    }
    public boolean isCombHotel() {
        return combHotelFlag;
    }
    public int getChildCount() {
        return childCount;
    }
    public int getAdultCount() {
        return adultCount;
    }
    public int getProductCount() {
        return productCount;
    }
    public String getVisitDate() {
        return visitDate;
    }
    /**
     * Without a line route, both the route count and the stay count default to 1.
     */
    public int getRouteNum() {
        return lineRoute != null ? lineRoute.routeNum : 1;
    }
    public int getStayNum() {
        return lineRoute != null ? lineRoute.stayNum : 1;
    }
    public boolean isItemListEmpty(){
        return Utils.needAddress(orderItems);
    }
    public RopTicketCountPriceResponse getPriceInfo(){
        return priceResponse;
    }
    public String getProductType(){
        return productType;
    }
    public String getDestId(){
        return destId;
    }

    /**
     * The dialog is built once, with the first tip and callback. Later calls only replace its
     * texts and show it again.
     */
    public void showTipDialog(String tip){
        if(changePriceDialog == null){
            changePriceDialog = new TipDialog(
                    getActivity(), tip, new TipDialogCallback(this));
        }
        changePriceDialog.getMessageView().setText(tip);
        changePriceDialog.getTitleView().setText("提示");
        changePriceDialog.getConfirmView().setText("我知道了");
        changePriceDialog.show();
    }

    @Override
    public void onDestroy() {
        // The EventBus unregister pairs with the registration in onCreate. Clearing the shared
        // holiday page cache drops data kept for this page.
        super.onDestroy();
        if (contactItem != null) {
            contactItem.destroy();
        }
        EventBus.getDefault().unregister(this);
        HoildayPageDataCache.cache.clear();
    }

    private boolean allowUnLogin;

    String playContactCode;
}
