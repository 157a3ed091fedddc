package com.alsaria.route.order.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsManager;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.bean.ApiFlightNoVo;
import com.alsaria.route.bean.CashBackItemModel;
import com.alsaria.route.bean.ClientCheckPerson;
import com.alsaria.route.bean.ClientOrderBaseVo;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientRoutePriceDetailVo;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.GoodsRelationVo;
import com.alsaria.route.bean.HolidayFillOrderModel;
import com.alsaria.route.bean.HolidayNewTrafficOrderModel;
import com.alsaria.route.bean.HolidayOrderContractModel;
import com.alsaria.route.bean.LineRouteVo;
import com.alsaria.route.bean.PackageData;
import com.alsaria.route.bean.Params;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProdTrafficModel;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.ProductInfoModel;
import com.alsaria.route.bean.RegisterGetSessionInfo;
import com.alsaria.route.bean.RegisterVerificationModel;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopTicketCheckOrderResponse;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.bean.RoutePresentVo;
import com.alsaria.route.bean.RouteTravellerConfirmModel;
import com.alsaria.route.bean.SuppGoodsSaleReVo;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.common.util.RouteDialogs;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.date.activity.HolidayDateSelectDomesticActivity;
import com.alsaria.route.http.RouteUrls;
import com.tellevio.android.holiday.activity.HolidayChoosePlayPeopleAbroadAndDomesticActivity;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.alsaria.route.order.business.AgreementModule;
import com.alsaria.route.order.business.BusStopPicker;
import com.alsaria.route.order.business.CheckableOrderModule;
import com.alsaria.route.order.business.ContactInfoModule;
import com.alsaria.route.order.business.CouponSection;
import com.alsaria.route.order.business.DeliveryAddressPanel;
import com.alsaria.route.order.business.DomesticProductInfoView;
import com.alsaria.route.order.business.ContactModule;
import com.alsaria.route.order.business.CouponSection2;
import com.alsaria.route.order.business.FillOrderRelationSale;
import com.alsaria.route.order.business.FlightQuantityModule;
import com.alsaria.route.order.business.FlightWineProductInfoView;
import com.alsaria.route.order.business.HolidayAdditionModule;
import com.alsaria.route.order.business.HolidayCancelInsuranceModule;
import com.alsaria.route.order.business.HolidayInsuranceBuilder;
import com.alsaria.route.order.business.HolidayInsuranceModule;
import com.alsaria.route.order.business.HolidayOrderInfo;
import com.alsaria.route.order.business.HolidayOrderItem;
import com.alsaria.route.order.business.InvoicePanel;
import com.alsaria.route.order.business.NewTrafficOrderModule;
import com.alsaria.route.order.business.OrderInsuranceModule;
import com.alsaria.route.order.business.PassengerCountModule;
import com.alsaria.route.order.business.PeopleCountModule;
import com.alsaria.route.order.business.PlayContactsView;
import com.alsaria.route.order.business.PresentItemView;
import com.alsaria.route.order.business.ProductInfoView;
import com.alsaria.route.order.business.ProductQuantityModule;
import com.alsaria.route.order.business.RelationSaleAdapter;
import com.alsaria.route.order.business.RelationSaleSection;
import com.alsaria.route.order.business.RelationSaleViewHelper;
import com.alsaria.route.order.business.RoomDiffModule;
import com.alsaria.route.order.business.TicketOrderAdapterBuilder;
import com.alsaria.route.order.business.TopDescModule;
import com.alsaria.route.order.business.TravellerConfirmModule;
import com.alsaria.route.order.business.WineSceneProductInfoView;
import com.alsaria.route.order.business.a.OrderItem;
import com.alsaria.route.order.business.a.OrderItemFactory;
import com.alsaria.route.order.dialog.ChangeTipPopup;
import com.alsaria.route.order.dialog.HolidayProductChangeDialog;
import com.alsaria.route.order.person.PersonItemList;
import com.alsaria.route.order.holiday.HolidayUrlResolver;
import com.alsaria.route.order.view.ExpenseStatementPopup;
import com.alsaria.route.order.view.HolidayFrontLockWaitDialog;
import com.alsaria.storage.DatabaseHelperOrmlite;
import com.tellevio.android.model.Contacer;
import com.tellevio.android.model.OrderContactModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class HolidayFillOrderFragment extends LvmmBaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Page codes kept as public static state, so they outlive this fragment; loadPageIds
     * overwrites all six after each successful order-info load. reqPageId is added as req_page_id
     * to the price, check, create and anonymous-login requests whenever it is non-empty.
     */
    public static String reqPageId = "";
    public static String chooseFlightPageId = "";
    public static String choosePlayPeoplePageId = "";
    public static String changeHotelPageId = "";
    public static String changeTicketPageId = "";
    public static String changeCombPageId = "";
    private Button submitButton;
    private TextView orderPriceText;
    private LinearLayout productLayout;
    private LinearLayout additionalTitleLayout;
    private LinearLayout priceDiffLayout;
    private LinearLayout entityLayout;
    private LinearLayout emergencyLayout;
    private LinearLayout contactLayout;
    private LinearLayout playContactLayout;
    private LinearLayout couponLayout;
    private LinearLayout descLayout;
    private LinearLayout agreementLayout;
    private LinearLayout billLayout;
    private LinearLayout presentLayout;
    private TextView prePayDescView;
    /**
     * Built by addContactView only for around, inbound and outbound routes; it is null before the
     * first load and after clearViews, which is why an auth-code result that arrives early is
     * parked in pendingAuthCode.
     */
    private ContactInfoModule contactView;
    /**
     * The DeliveryAddressPanel placed in entityLayout; updateInsuranceView creates it once and
     * shows it only while some order item is selected, and appendDeliveryParams sends its address
     * only while it is visible.
     */
    private DeliveryAddressPanel insuranceView;
    /**
     * Chosen on the first successful price response: CouponSection when the price info has no
     * couponExclusion, CouponSection2 otherwise; the choice then stays fixed until clearViews
     * drops it.
     */
    private HolidayOrderItem couponView;
    private RoomDiffModule priceDiffView;
    private AgreementModule contractView;
    private BusStopPicker trafficView;
    private TravellerConfirmModule travellerConfirmView;
    private InvoicePanel invoiceView;
    private LoadingLayout1 loadingLayout;
    public ScrollView scrollView;
    /**
     * When true, createOrder uploads the new order id through LoscUploader.
     */
    private boolean isLosc;
    private LineRouteVo lineRouteVo;
    private String productType;
    /**
     * Set only when the auth-code check answers with code 1; the submit button and checkLoginState
     * keep anonymous users from going on until it is true.
     */
    private boolean authCodeVerified;
    /**
     * Starts as the fragment arguments, is replaced by the bundle returned from date selection
     * (request 4099), and gets a "flag" entry written into it before a date screen is opened.
     */
    private Bundle arguments;
    private String packageId;
    private String lineRouteId;
    private boolean allowUnLogin;
    private String supplierGoodsId;
    private String productDestId;
    private View expandLayout;
    private TextView expandIcon;
    private String insuranceMarked;
    private String insurancePop;
    private String insuranceImportance;
    /**
     * The last price response that passed the request-id guard; read later by the price-detail
     * popup, the checkOrder bundle and the tracking properties.
     */
    private RopTicketCountPriceResponse priceResponse;
    /**
     * Filled by the EventBus subscriber below and forwarded to the traveller chooser in the
     * checkOrder bundle.
     */
    private List<PersonItem> playPeopleList;
    private String realRouteType;
    private boolean travellerDelayFlag;
    private LinearLayout trafficLayout;
    private LinearLayout cashBackLayout;
    private LinearLayout travellerConfirmLayout;
    private String productId;
    private String productName;
    /**
     * Counts come from string arguments via parseIntOrZero, so a missing or bad value is 0; they
     * are overwritten after date selection, by updateDateAndQuantity, and productNum may also be
     * taken from a hotel-combo quantity range when it is 0.
     */
    private int adultNum;
    private int childNum;
    private int productNum;
    private String visitDate;
    /**
     * When the last price response sets it, doSubmit stops and shows resourceAuditTips in a dialog
     * that closes the page instead of submitting.
     */
    private boolean preAuthorizationFlag;
    private String resourceAuditTips;
    /**
     * The five price-difference fields are reset at the start of every buildOrderParams call and
     * recomputed from the selected items, then pushed into RoomDiffModule by addPriceDiffView.
     */
    private boolean priceDiffFlag;
    private double priceDiffAmount;
    private int priceDiffMinQuantity;
    private int priceDiffMaxQuantity;
    private String gapDescription;
    private String fromSource;
    private int baseAdultQuantity;
    private int baseChildQuantity;
    private String travelWarning;
    private String cancelInstructions;
    private String costExplanation;
    /**
     * The code of the last loaded order model; the toolbar back button calls ensureDelegate on the
     * host activity when it is 1 and just finishes otherwise.
     */
    private int resultCode;
    private boolean packageTypeFlag;
    private boolean combHotelFlag;
    public String oughtPay;
    /**
     * Derived from travellerDelayFlag and apiFlightFlag: true only when the server allows delayed
     * traveller entry and the flight is not an API flight. It changes the outbound button text,
     * the traveller-confirm section and the submit path.
     */
    private boolean travellerDelayState;
    private List<RouteTravellerConfirmModel> routeTravellerConfirms;
    private String travellerDelayTip;
    /**
     * Prices in fen (yuan times 100) parsed in readArguments; they stay null if the conversion
     * throws, and buildOrderParams reads them to compute groupPrice.
     */
    private Long childPriceFen;
    private Long adultPriceFen;
    /**
     * Set by doSubmit for inbound API-flight orders; the next price response then compares the new
     * amount due with oughtPay and continues the submit instead of only refreshing the price.
     */
    private boolean recheckPrice;
    /**
     * The UUID of the latest price request; each price callback compares its own id with this one
     * and drops itself when a newer request has been sent.
     */
    private String priceRequestId;
    private View rootView;
    /**
     * The synthetic group that buildPackageGroups fills with attach branches when combHotelFlag is
     * set; clearViews nulls it so a rebuild does not append to the group of an earlier load.
     */
    private ProdPackageGroupVo hotelCombGroup;
    private NewAlertDialog errorDialog;
    private RelationSaleSection mergeTicketView;
    /**
     * Copied from the order model; together with apiFlightFlag it makes createOrderWithLock wait
     * for a seat lock before creating the order.
     */
    private boolean lockSeatAdvance;
    /**
     * The image auth-code state returned by requestAuthCode; authUrl already has the session
     * parameters appended, and pendingAuthCode means the code must be shown once contactView
     * exists.
     */
    public boolean needImageAuthCode;
    public String sessionId;
    public String authUrl;
    public boolean apiFlightFlag;
    public boolean pendingAuthCode;
    public String cancelInsuranceMarked;
    public long bizCategoryId;
    public long subCategoryId;
    /**
     * Selects the auto-pack endpoints for load, price, contract and the spreadPrice and
     * shoppingUuid parameters, but only when the order is not a special sale.
     */
    public boolean autoPackTransport;
    public boolean lineStructure;
    public String shoppingUuid;
    public ClientQuantity clientQuantity;
    /**
     * Total price in fen from the last accepted price response, e.g. a price of 1234.5 becomes
     * 123450.
     */
    public long totalPriceFen;
    /**
     * Created on the first tap of the expand icon and reused; onDestroy dismisses it.
     */
    ExpenseStatementPopup priceDetailPopup;
    private LinearLayout moduleLayout;
    private LinearLayout additionalLayout;
    /**
     * Starts true and is cleared after the first price response that is applied in full.
     */
    public boolean firstPriceRequest = true;
    /**
     * A value of -1 means no cap; when positive, buildOrderParams caps the hotel-combo quantity it
     * sends at this value.
     */
    public int combQuantityLimit = -1;
    private PlayContactsView travellerView = null;
    private ContactModule emergencyView = null;
    /**
     * Every section built by updateModuleView and addRelationSaleViews, in display order;
     * buildOrderParams walks it to fill the per-item request lists, so this order is also the
     * order of the entries sent to the server.
     */
    private List<OrderItem> orderItems = new ArrayList<>();
    private String routeType = null;
    private Contacer contacer = null;
    private boolean ecFlag = false;
    private boolean needTravellerFlag = false;
    private boolean loggedIn = false;
    /**
     * Subsets of orderItems kept so refreshQuantities can find the largest product and flight
     * quantity without type checks over the whole list.
     */
    private List<ProductQuantityModule> quantityItems = new ArrayList<>();
    private List<FlightQuantityModule> flightItems = new ArrayList<>();
    /**
     * Lets the price-change popup appear at most once per fragment: showPriceChangeTip clears it
     * on its first call.
     */
    private boolean firstPriceTip = true;
    /**
     * Skips forward tracking on the first resume, because applyOrderInfo already tracks the
     * initial load.
     */
    private boolean firstResume = true;
    /**
     * Goods and group ids filled by buildOrderParams for hotel or wine-scenery around routes;
     * requestOrderInfo sends them back on wine-scenery reloads so the server sees the current
     * selection.
     */
    private List<String> goodsIds = new ArrayList<>();
    private List<String> groupIds = new ArrayList<>();

    public String getProductName() {
        return productName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before registering with EventBus; the registration is undone in
        // onDestroy.
        super.onCreate(savedInstanceState);
        readArguments();
        EventBus.getDefault().register(this);
    }

    /**
     * Copies the launch arguments into fields; everything else in the page reads these fields
     * rather than the bundle, except for a few values (stock, base quantities, child-sale flags)
     * read straight from arguments later.
     */
    private void readArguments() {
        arguments = getArguments();
        routeType = arguments.getString("routeType");
        contacer = (Contacer) arguments.getSerializable("contacer");
        productId = arguments.getString("productId");
        productDestId = arguments.getString("productDestId");
        lineRouteId = arguments.getString("lineRouteId");
        visitDate = arguments.getString("date");
        packageId = arguments.getString("tntSellPackageId");
        isLosc = arguments.getBoolean("is_losc");
        fromSource = arguments.getString("from");
        allowUnLogin = arguments.getBoolean("allowUnLogin");
        String adultString = arguments.getString("adultNum");
        String childString = arguments.getString("childNum");
        String productNumString = arguments.getString("productNum");
        // parseIntOrZero turns a missing or unparseable count into 0.
        adultNum = HolidayUtils.parseIntOrZero(adultString);
        childNum = HolidayUtils.parseIntOrZero(childString);
        productNum = HolidayUtils.parseIntOrZero(productNumString);

        realRouteType = arguments.getString("realRouteType");
        supplierGoodsId = arguments.getString("supperGoodsId");
        clientQuantity = (ClientQuantity) arguments.getSerializable("clientQuantity");
        autoPackTransport = arguments.getBoolean("autoPackTransport");
        lineStructure = arguments.getBoolean("lineStructure");
        shoppingUuid = arguments.getString("shoppingUuid");
        // Sale prices arrive in yuan as strings and are turned into whole fen, e.g. "12.5" becomes
        // 1250.0, then longValue 1250, then formatAmount("1250") parsed as a Long; each step
        // swallows its exception, so a missing price leaves the temporary value at 0 before
        // conversion.
        Double childSellPriceTemp = 0d;
        Double sellPrice = 0d;
        try {
            childSellPriceTemp = Double.valueOf(arguments.getString("childSellPrice")) * 100;
        } catch (Exception e) {}
        try {
            sellPrice = Double.valueOf(arguments.getString("sellPrice")) * 100;
        } catch (Exception e) {}
        try {
            childPriceFen = Long.valueOf(StringUtils.formatAmount("" + childSellPriceTemp.longValue()));
        } catch (Exception e) {}
        try {
            adultPriceFen = Long.valueOf(StringUtils.formatAmount("" + sellPrice.longValue()));
        } catch (Exception e) {}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonItemList event) {
        // A null event is ignored, so the last received list of play people is kept.
        if (event != null) {
            playPeopleList = event.getPersonItems();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initLoginHint looks up the login button through
        // it.
        rootView = inflater.inflate(R.layout.holiday_fill_order, null);
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        initToolBar(rootView);
        // Empties the OrderContactModel table before the page loads; checkOrder may write a row
        // back through saveOrderContact.
        DatabaseUtils.clearTable(getActivity(), OrderContactModel.class);
        // Snapshot of the login state at creation; onResume compares against it to detect a login
        // that happened while the page was open.
        loggedIn = UserManager.isLoggedIn(getActivity());
        initViews(rootView);
        // Initial load: not a refresh, shown through the loading layout.
        requestOrderInfo(false, true);
        return rootView;
    }

    private void initToolBar(View view) {
        LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
        // Around-line orders get one toolbar title, every other route type the other.
        if (HolidayUtils.isAroundLine(routeType)) {
            toolBar.setTitle("订单填写");
        } else {
            toolBar.setTitle("选择产品");
        }
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A result code of 1 from the last load hands back navigation to the host
                // activity, which is assumed to be a HolidayFillOrderActivity.
                if (getResultCode() == 1) {
                    ((HolidayFillOrderActivity) getActivity()).ensureDelegate();
                } else {
                    getActivity().finish();
                }
                // Every click handler reports the tap to the auto-track helper as its last step.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initViews(View view) {
        initLoginHint();
        scrollView = (ScrollView) view.findViewById(R.id.scrlRoot);
        // With FOCUS_BEFORE_DESCENDANTS and focusable set, the scroll view takes focus itself
        // before any input field inside it can.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        moduleLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_moudle);
        additionalLayout = (LinearLayout) view.findViewById(R.id.llAdditionalProductLayout);

        priceDiffLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_fangcha);
        entityLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_entity);
        playContactLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_play_contact);
        contactLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_contact);
        emergencyLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_emergency_contact);
        expandLayout = view.findViewById(R.id.expand_layout);
        expandIcon = (TextView) view.findViewById(R.id.expand_icon);
        couponLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_coupon);
        descLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_desc);
        prePayDescView = (TextView) view.findViewById(R.id.tvPrePayDescription);
        agreementLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_xieyi);
        submitButton = (Button) view.findViewById(R.id.submit_or_next_order);
        orderPriceText = (TextView) view.findViewById(R.id.holiday_order_price);
        additionalTitleLayout = (LinearLayout) view.findViewById(R.id.additionalProductTitle);
        trafficLayout = (LinearLayout) view.findViewById(R.id.llChooseBusAddress);
        cashBackLayout = (LinearLayout) view.findViewById(R.id.llCashBack);
        travellerConfirmLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_layout_traveller_confirm);
        productLayout = (LinearLayout) view.findViewById(R.id.llProductLayout);
        presentLayout = (LinearLayout) view.findViewById(R.id.holiday_fill_present_layout);
        billLayout = (LinearLayout) view.findViewById(R.id.ll_bill_layout);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only when this stays true do the form checks and submit run; otherwise the tap
                // only starts the session or auth-code step and the user must tap again.
                boolean checkPassed = true;
                // Anonymous users need a session and a verified auth code before submitting
                if (!UserManager.isLoggedIn(getActivity())) {
                    if (StringUtils.isEmpty(sessionId)) {
                        requestSessionThenAuth();
                        checkPassed = false;
                    } else if (!authCodeVerified) {
                        requestAuthCode();
                        checkPassed = false;
                    }
                }
                // validateForm scrolls to and reports the first failing section; submitOrder runs
                // only when every check passes.
                if (checkPassed) {
                    if (validateForm()) {
                        submitOrder();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Around-line orders submit from this page, so the button gets the submit label here;
        // outbound labels are set later in applyModel.
        if (HolidayUtils.isAroundLine(routeType)) {
            submitButton.setText("提交订单");
        }
    }

    /**
     * Shows a login prompt for anonymous users on every route except inbound, and hides it once
     * logged in.
     */
    private void initLoginHint() {
        TextView loginView = (TextView) rootView.findViewById(R.id.login_btn);
        loggedIn = UserManager.isLoggedIn(getActivity());
        if (loggedIn) {
            loginView.setVisibility(View.GONE);
            return;
        }
        if (!isInboundLine()) {
            // If the prompt is already visible, its spans and listener are already in place, so
            // nothing is redone.
            if (loginView.getVisibility() == View.VISIBLE) {
                return;
            }
            loginView.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder("有账号可先登录,享受更多优惠");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFFD30775);
            // Colours characters 5 and 6 of the prompt text; SPAN_EXCLUSIVE_INCLUSIVE also extends
            // the colour to text inserted at the span's end.
            builder.setSpan(foregroundColorSpan, 5, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            loginView.setText(builder);
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Opens the login screen through the schema router with request code 1001.
                    SchemaRouter.openActivityForResult(getActivity(), "account/LoginActivity", intent, 1001);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Loads the order model; refresh marks a reload, which skips forward tracking, and loading
     * chooses the full loading layout over a modal dialog with views cleared only after the
     * response arrives.
     */
    private void requestOrderInfo(final boolean refresh, final boolean loading) {
        // Starts the anonymous session and auth-code handshake in parallel with the load; it
        // returns at once for logged-in users.
        requestSessionThenAuth();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("productDestId", productDestId);
        params.addParam("adultQuantity", "" + adultNum);
        params.addParam("childQuantity", "" + childNum);
        params.addParam("visitDate", visitDate);
        params.addParam("routeBizType", routeType);
        params.addParam("lineRouteId", lineRouteId);
        if (StringUtils.isNotEmpty(packageId)) {
            params.addParam("packageId", packageId);
        }
        if (StringUtils.isNotEmpty(supplierGoodsId)) {
            params.addParam("goodsId", supplierGoodsId);
        }
        // Sale-channel parameters are only added for the group-holiday source, the same source
        // that isSpecialSell checks.
        if (!StringUtils.isEmpty(fromSource)) {
            if (fromSource.equals("from_group_holiday")) {
                params = appendSeckillParams(getActivity(), params);
            }
        }

        // Endpoint choice: special sale wins, then auto-pack transport (which also needs
        // shoppingUuid), then the default order-info endpoint.
        RouteUrls url = RouteUrls.HOLIDAY_ORDER_INFO;
        if (isSpecialSell()) {
            url = RouteUrls.HOLIDAY_SPECIAL_SELL_INPUT_ORDER;
        }
        if (!isSpecialSell()) {
            if (autoPackTransport) {
                url = RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_INPUT_ORDER;
                params.addParam("shoppingUuid", shoppingUuid);
            }
        }
        // On wine-scenery around reloads the last selection from buildOrderParams is sent back; on
        // the first load both lists are empty and nothing is added.
        if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId) && isAroundLine() && !isSpecialSell()) {
            if (CollectionUtils.isNotEmpty(goodsIds)) {
                params.addParam("goodsIds", HolidayOrderUtils.replaceNullWithEmpty(goodsIds));
            }
            if (CollectionUtils.isNotEmpty(groupIds)) {
                params.addParam("groupIds", HolidayOrderUtils.replaceNullWithEmpty(groupIds));
            }
        }

        // Loading path: the loading layout handles the page state; the other path shows a dialog
        // and must dismiss it on both success and failure.
        if (loading) {
            loadingLayout.fetchData(url, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    // Page codes are set before applyOrderInfo because applyModel ends with
                    // requestPrice, which sends reqPageId.
                    loadPageIds(content);
                    applyOrderInfo(content, refresh, loading);
                    // Passes the fill-order page code to the inherited setReqPageId after each
                    // load.
                    if (StringUtils.isNotEmpty(reqPageId)) {
                        setReqPageId(reqPageId);
                    }
                }

                @Override
                public void onFailure(int status, Throwable error) {
                    error.printStackTrace();
                }
            });
        } else {
            dialogShow(false);
            ApiProvider.request(getActivity(), url, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    dialogDismiss();
                    loadPageIds(content);
                    applyOrderInfo(content, refresh, loading);
                    if (StringUtils.isNotEmpty(reqPageId)) {
                        setReqPageId(reqPageId);
                    }
                }

                @Override
                public void onFailure(int status, Throwable error) {
                    dialogDismiss();
                }
            });
        }
    }

    /**
     * Parses the response on its own and derives all six page codes from the route type and the
     * two category ids; a null model or data leaves the old codes in place.
     */
    public void loadPageIds(String content) {
        HolidayFillOrderModel model = JsonUtils.fromJson(content, HolidayFillOrderModel.class);
        if (model == null || model.data == null) {
            return;
        }
        // Pre-orders (around routes whose real type is outbound) are coded by realRouteType, every
        // other order by routeType.
        if (isPreOrder()) {
            reqPageId = HolidayOrderUtils.getOrderCode("fill_order", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
            chooseFlightPageId = HolidayOrderUtils.getOrderCode("choose_flight", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
            choosePlayPeoplePageId = HolidayOrderUtils.getOrderCode("choose_play_people", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
            changeHotelPageId = HolidayOrderUtils.getOrderCode("change_hotel", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
            changeTicketPageId = HolidayOrderUtils.getOrderCode("change_ticket", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
            changeCombPageId = HolidayOrderUtils.getOrderCode("change_comb", realRouteType, model.data.bizCategoryId, model.data.subCategoryId);
        } else {
            reqPageId = HolidayOrderUtils.getOrderCode("fill_order", routeType, model.data.bizCategoryId, model.data.subCategoryId);
            chooseFlightPageId = HolidayOrderUtils.getOrderCode("choose_flight", routeType, model.data.bizCategoryId, model.data.subCategoryId);
            choosePlayPeoplePageId = HolidayOrderUtils.getOrderCode("choose_play_people", routeType, model.data.bizCategoryId, model.data.subCategoryId);
            changeHotelPageId = HolidayOrderUtils.getOrderCode("change_hotel", routeType, model.data.bizCategoryId, model.data.subCategoryId);
            changeTicketPageId = HolidayOrderUtils.getOrderCode("change_ticket", routeType, model.data.bizCategoryId, model.data.subCategoryId);
            changeCombPageId = HolidayOrderUtils.getOrderCode("change_comb", routeType, model.data.bizCategoryId, model.data.subCategoryId);
        }
    }

    /**
     * Applies a loaded order model; only the non-loading path clears views here, because the
     * loading path's caller clears them before requesting.
     */
    private void applyOrderInfo(String content, boolean refresh, boolean loading) {
        HolidayFillOrderModel model = JsonUtils.fromJson(content, HolidayFillOrderModel.class);
        if (model == null || model.data == null) {
            return;
        }
        // Read before the branch so the seat-lock setting is current on both paths.
        lockSeatAdvance = model.data.lockSeatAdvance;
        if (loading) {
            applyModel(model);
        } else {
            clearViews();
            applyModel(model);

            // A product that changed since it was chosen is announced in a dialog only on the
            // dialog-based reload path; its confirm button just closes it.
            if (model.data.loadChanged && model.data.loadChangeTipVo != null) {
                HolidayProductChangeDialog.Builder builder = new HolidayProductChangeDialog.Builder(getActivity());
                builder.setTipVo(model.data.loadChangeTipVo);
                builder.setOnConfirmListener(new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                HolidayProductChangeDialog dialog = builder.build();
                dialog.show();
            }

        }

        // Forward tracking runs only on the first load; a realRouteType in the current arguments
        // bundle takes precedence over routeType.
        if (!refresh) {
            String trackRouteType = routeType;
            String realRouteType = arguments.getString("realRouteType");
            trackRouteType = StringUtils.isNotEmpty(realRouteType) ? realRouteType : trackRouteType;
            HolidayOrderUtils.trackForward(getActivity(), trackRouteType, bizCategoryId, subCategoryId, productId, "", isSpecialSell());
        }
    }

    /**
     * Copies the model into fields and builds every section; the order matters because later steps
     * read what earlier ones set: flags before the product header, package items before relation
     * sales, items before updateInsuranceView checks their selection, contact view before a
     * pending auth code is shown, and requestPrice last because buildOrderParams reads every
     * section.
     */
    private void applyModel(HolidayFillOrderModel model) {
        HolidayOrderUtils.fillRecommendBaseVos(model);
        productName = model.data.productName;
        insuranceMarked = model.data.insuranceMarked;
        insurancePop = model.data.insurancePop;
        insuranceImportance = model.data.insuranceImportance;
        baseAdultQuantity = model.data.baseAdultQuantity;
        baseChildQuantity = model.data.baseChildQuantity;
        productType = model.data.productType;
        lineRouteVo = model.data.prodLineRouteVo;
        resultCode = model.getCode();
        gapDescription = model.data.gapDescription;
        travellerDelayFlag = model.data.travellerDelayFlag;
        travellerDelayTip = model.data.travellerDelayTip;
        cancelInsuranceMarked = model.data.cancelInsuranceMarked;
        bizCategoryId = model.data.bizCategoryId;
        subCategoryId = model.data.subCategoryId;

        // combHotelFlag must be set before buildPackageGroups and the product header read it.
        applyPackageFlags(model);
        // May fill productNum from the hotel-combo range before the product header shows it.
        updateHotelCombQuantity(model);
        // A product header is built for hotel or wine around routes that are not special sales and
        // for every around, inbound or outbound route; addProductView picks the view type.
        if ((isRouteHotelOrWine() && !isSpecialSell())
                || isInboundLine() || isAroundLine() || isOutboundLine()) {
            ProductInfoModel infoModel = new ProductInfoModel();
            infoModel.productName = productName;
            infoModel.visitDate = visitDate;
            infoModel.dayNight = model.data.dayNight;
            infoModel.including = model.data.including;
            infoModel.combHotelFlag = combHotelFlag;
            infoModel.bizCategoryId = bizCategoryId;
            infoModel.adultNum = adultNum;
            infoModel.childNum = childNum;
            infoModel.productNum = productNum;
            // Stock, base quantities and child-sale flags are read straight from the current
            // arguments bundle, while adult, child and product counts come from the fields.
            infoModel.stock = arguments.getInt("stock");
            infoModel.isChildOnSaleFlag = Boolean.valueOf(arguments.getString("isChildOnSaleFlag"));
            infoModel.suppChildOnSaleFlag = arguments.getBoolean("suppChildOnSaleFlag");
            infoModel.clientQuantity = clientQuantity;
            infoModel.baseAdultQuantity = arguments.getInt("baseAdultQuantity");
            infoModel.baseChildQuantity = arguments.getInt("baseChildQuantity");
            infoModel.supplierPackage = "SUPPLIER".equals(model.data.packageType);
            // For hotel-combo around products, the combo quantity bounds come from the first goods
            // of the first product branch.
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(bizCategoryId)
                    && isAroundLine()
                    && CollectionUtils.isNotEmpty(model.data.productBranchVoList)
                    && CollectionUtils.isNotEmpty(model.data.productBranchVoList.get(0).goodsBaseVoList)) {

                infoModel.combMaxQuantity = model.data.productBranchVoList.get(0).goodsBaseVoList.get(0).maxQuantity;
                infoModel.combMinQuantity = model.data.productBranchVoList.get(0).goodsBaseVoList.get(0).minQuantity;
            }
            addProductView(infoModel);
        }

        updateModuleView(model);

        addRelationSaleViews(model);

        updateInsuranceView();

        addPresentView(model.data.loadRoutePresentVo);

        addTrafficView(model.data.prodTraffic);

        if (StringUtils.isNotEmpty(model.data.prePayDescription)) {
            prePayDescView.setText(model.data.prePayDescription);
        } else {
            prePayDescView.setVisibility(View.GONE);
        }

        if (HolidayUtils.isAroundLine(routeType) || HolidayUtils.isInboundLine(routeType) || HolidayUtils.isOutboundLine(routeType)) {
            addContactView(model);
        }

        if (!HolidayUtils.isAroundLine(routeType)) {
            addDescView(model);
        }

        // travellerDelayState is true only when delay is allowed and the flight is not an API
        // flight; refreshTravellerState applies the same rule later.
        if (travellerDelayFlag) {
            if (apiFlightFlag) {
                travellerDelayState = false;
            } else {
                travellerDelayState = true;
            }
        } else {
            travellerDelayState = false;
        }

        // Outbound orders with delayed traveller entry submit from this page; the others show a
        // next-step label because travellers are chosen on a later screen.
        if (HolidayUtils.isOutboundLine(routeType)) {
            if (travellerDelayState) {
                submitButton.setText("提交订单");
            } else {
                submitButton.setText("下一步");
            }
        }

        routeTravellerConfirms = model.data.routeTravellerConfirms;
        // The confirm section appears for delayed around or outbound orders, and for inbound
        // orders whenever the model has confirm items.
        if ((travellerDelayState && (HolidayUtils.isAroundLine(routeType) || HolidayUtils.isOutboundLine(routeType)))
                || (HolidayUtils.isInboundLine(routeType) && CollectionUtils.isNotEmpty(model.data.routeTravellerConfirms))) {
            addTravellerConfirmView(model.data.routeTravellerConfirms);
        }

        addInvoiceView(model);

        // Shows an image code whose check finished before contactView existed.
        if (pendingAuthCode && contactView != null) {
            contactView.showImageCode(needImageAuthCode, authUrl);
        }
        // Prices the freshly built page; firstPriceRequest is still true on the first call.
        requestPrice();
    }

    private void addInvoiceView(HolidayFillOrderModel model) {
        // The invoice section is built only when the model asks for it and is added to billLayout
        // only if it produced a view.
        if (model.data.showInvoice) {
            invoiceView = new InvoicePanel(this, billLayout, model.data.invoiceAddressVo, "" + model.data.bizCategoryId);
            View view = invoiceView.createView();
            if (view != null) {
                billLayout.addView(view);
            }
        }
    }

    /**
     * When no product count was passed in, takes it from the selectQuantityRange of the first
     * branch of the first detail in the first hotel-combo group; e.g. productNum 0 and a range "2"
     * give 2. Only the first hotel-combo group is looked at.
     */
    private void updateHotelCombQuantity(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;
        if (!CollectionUtils.isNotEmpty(prodPackageGroupVoList)) {
            return;
        }

        for (final ProdPackageGroupVo packageGroup : prodPackageGroupVoList) {
            if (packageGroup != null && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(packageGroup.categoryId)) {
                // A count that was passed in is never overwritten; the loop still stops at this
                // group.
                if (productNum == 0) {
                    List<ProdPackageDetailVo> prodPackageDetailVoList = packageGroup.prodPackageDetails;
                    if (CollectionUtils.isNotEmpty(prodPackageDetailVoList)) {
                        ProdPackageDetailVo prodPackageDetailVo = prodPackageDetailVoList.get(0);
                        if (prodPackageDetailVo != null) {
                            List<ProductBranchBaseVo> productBranchList = prodPackageDetailVo.productBranchList;
                            if (CollectionUtils.isNotEmpty(productBranchList)) {
                                ProductBranchBaseVo productBranchBaseVo = productBranchList.get(0);
                                if (productBranchBaseVo != null) {
                                    String selectQuantityRange = productBranchBaseVo.selectQuantityRange;
                                    productNum = HolidayUtils.parseIntOrZero(selectQuantityRange);
                                }

                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Picks the product header for the route: hotel or wine around (non-special), inbound
     * (flight-and-wine for that sub-category or special sales, domestic otherwise), other around,
     * outbound; any other route gets no header.
     */
    private void addProductView(ProductInfoModel model) {
        View view;
        if (isRouteHotelOrWine() && !isSpecialSell()) {
            WineSceneProductInfoView wineProductInfoView = new WineSceneProductInfoView(this);
            wineProductInfoView.setProductInfo(model);
            view = wineProductInfoView.createView();
        } else if (isInboundLine()) {
            if (!EnumCategoryCodeType.category_route_traffic_wine.getKey().equals(subCategoryId) && !isSpecialSell()) {
                DomesticProductInfoView domInfoView = new DomesticProductInfoView(this);
                domInfoView.setProductInfo(model);
                view = domInfoView.createView();
            } else {
                FlightWineProductInfoView wineInfoView = new FlightWineProductInfoView(this);
                wineInfoView.setProductInfo(model);
                view = wineInfoView.createView();
            }
        } else if (isAroundLine()) {
            HolidayOrderInfo holidayOrderInfo = new HolidayOrderInfo(this);
            holidayOrderInfo.setProductInfo(model);
            view = holidayOrderInfo.createView();
        } else if (isOutboundLine()) {
            ProductInfoView productInfoView = new ProductInfoView(this);
            productInfoView.setProductInfo(model);
            view = productInfoView.createView();
        } else {
            view = null;
        }

        if (view != null) {
            productLayout.addView(view);
        }
    }

    /**
     * For anonymous users, gets a session id if none is held and then checks whether an auth code
     * is needed; with a session already held it goes straight to the auth-code check.
     */
    public void requestSessionThenAuth() {
        // Fetch a session first, then check whether an auth code is required for it
        if (UserManager.isLoggedIn(getActivity())) {
            return;
        }
        if (StringUtils.isEmpty(sessionId)) {
            HttpRequestParams params = new HttpRequestParams();
            ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    try {
                        RegisterGetSessionInfo session = JsonUtils.fromJson(content, RegisterGetSessionInfo.class);
                        // Only a code of "1" with session data is accepted; a null code throws
                        // inside the try and is only logged, leaving sessionId empty.
                        if (session != null && session.code.equals("1") && session.registerSessionData != null) {
                            sessionId = session.registerSessionData.lvsessionid;
                            requestAuthCode();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int status, Throwable error) {
                    error.printStackTrace();
                }
            });
        } else {
            requestAuthCode();
        }
    }

    /**
     * Asks the server whether this session must pass an image auth code before ordering; the
     * action name follows the same pre-order rule as the page codes.
     */
    public void requestAuthCode() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", sessionId);
        String productTypeCode = isPreOrder() ? HolidayUrlResolver.getProductTypeCode(realRouteType) : HolidayUrlResolver.getProductTypeCode(routeType);
        params.addParam("actionName", productTypeCode);
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                RegisterVerificationModel auth = JsonUtils.fromJson(content, RegisterVerificationModel.class);
                if (auth != null && auth.getCode() == 1 && auth.data != null) {
                    // Marked verified as soon as the check answers with code 1, whether or not an
                    // image code is required.
                    authCodeVerified = true;
                    needImageAuthCode = auth.data.needImageAuthCode;
                    authUrl = auth.data.url;
                    if (!StringUtils.isEmpty(authUrl)) {
                        // The session and template parameters are appended to a non-empty URL so
                        // the image code is tied to this session.
                        authUrl = authUrl + "&version=1.0.0&lvsessionid=" + sessionId + "&validateTemplateId=6";
                    }
                    // The code is shown now if the contact section exists, otherwise remembered
                    // for applyModel.
                    if (needImageAuthCode && contactView != null) {
                        contactView.showImageCode(needImageAuthCode, authUrl);
                    } else if (needImageAuthCode && contactView == null) {
                        pendingAuthCode = true;
                    }
                }
            }

            @Override
            public void onFailure(int status, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The present section is always constructed; it is added only if it builds a view, so an empty
     * present adds nothing.
     */
    public void addPresentView(RoutePresentVo routePresentVo) {
        PresentItemView presentView = new PresentItemView(this, presentLayout);
        presentView.setPresent(routePresentVo);
        View view = presentView.createView();
        if (view != null) {
            presentLayout.addView(view);
        }
    }

    /**
     * The traffic section is cleared first, so a model without traffic leaves it empty and
     * trafficView keeps whatever it held before.
     */
    private void addTrafficView(ProdTrafficModel prodTrafficModel) {
        if (trafficLayout != null) {
            trafficLayout.removeAllViews();
        }
        if (prodTrafficModel == null) {
            return;
        }
        trafficView = new BusStopPicker(this, prodTrafficModel);
        View view = trafficView.createView();
        if (view != null) {
            trafficLayout.addView(view);
        }
    }

    /**
     * Rebuilt from scratch on each call; the module also receives routeType.
     */
    private void addTravellerConfirmView(List<RouteTravellerConfirmModel> routeTravellerConfirmModels) {
        if (travellerConfirmLayout != null) {
            travellerConfirmLayout.removeAllViews();
        }
        travellerConfirmView = new TravellerConfirmModule(this, routeTravellerConfirmModels, routeType);
        View view = travellerConfirmView.createView();
        if (view != null) {
            travellerConfirmLayout.addView(view);
        }
    }

    /**
     * Called on every successful price response; clears first so responses do not stack, then
     * shows only the first entry whose tagType is RECOMMONDCASHBACK.
     */
    private void addCashBackViews(List<CashBackItemModel> cashBackList) {
        if (cashBackLayout != null) {
            cashBackLayout.removeAllViews();
        }
        if (cashBackList != null && cashBackList.size() > 0) {
            int size = cashBackList.size();
            for (int i = 0; i < size; i++) {
                CashBackItemModel cashBackItemModel = cashBackList.get(i);
                if ("RECOMMONDCASHBACK".equals(cashBackItemModel.tagType)) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.holiday_order_cash_back_item, null);
                    TextView tvName = (TextView) view.findViewById(R.id.tvName);
                    TextView tvDesc = (TextView) view.findViewById(R.id.tvDesc);
                    tvName.setText(cashBackItemModel.name);
                    tvDesc.setText(cashBackItemModel.desc);
                    cashBackLayout.addView(view);
                    break;
                }
            }
        }
    }

    /**
     * Adds the package item views built from the package groups.
     */
    private void updateModuleView(HolidayFillOrderModel model) {
        // PackageData groups are turned into OrderItems by OrderItemFactory; items the factory
        // cannot build are skipped, and items without a view still join orderItems so their params
        // are sent.
        List<PackageData> datas;
        // buildPackageGroups must run first: it turns the product branch list into extra groups
        // inside model.data.prodPackageGroupVoList, which the grouping below reads.
        buildPackageGroups(model);
        List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;

        // Hotel or wine around routes (non-special) merge hotels with hotel combos; the rest use
        // groupPackageData.
        if ((isRouteHotelOrWine() && !isSpecialSell())) {
            datas = groupPackageDataWithHotel(prodPackageGroupVoList);
        } else {
            datas = groupPackageData(prodPackageGroupVoList);
        }
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                final PackageData packageData = datas.get(i);
                final OrderItem orderItem = OrderItemFactory.create(this, packageData);
                if (orderItem == null) {
                    continue;
                }

                if (orderItem instanceof ProductQuantityModule) {
                    quantityItems.add((ProductQuantityModule) orderItem);
                }
                if (orderItem instanceof FlightQuantityModule) {
                    flightItems.add((FlightQuantityModule) orderItem);
                }

                orderItems.add(orderItem);
                final View itemView = orderItem.getView2();
                if (itemView == null) {
                    continue;
                }
                Long categoryId = packageData.categoryId;
                String groupType = packageData.groupType;
                // Addition, upgrade and change groups go to the additional-product area on
                // outbound routes (which also reveals its title) and to the main module area
                // otherwise.
                if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)
                        || EnumCategoryCodeType.UPDATE.getCode().equals(groupType)
                        || EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                    if (isOutboundLine()) {
                        additionalTitleLayout.setVisibility(View.VISIBLE);
                        additionalLayout.addView(itemView);
                    } else {
                        moduleLayout.addView(itemView);
                    }
                } else {
                    moduleLayout.addView(itemView);
                }
                if (orderItem instanceof TicketOrderAdapterBuilder) {
                    // Records where the ticket item sits in the scroll content: the module
                    // layout's top now plus the item's top after its first layout, e.g. 300 + 120
                    // = 420; the listener removes itself so this runs once.
                    final int[] p = new int[]{moduleLayout.getTop()};
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            p[0] += itemView.getTop();
                            ((TicketOrderAdapterBuilder) orderItem).setScrollPosition(0, p[0]);
                            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }


    /**
     * Reorders the relation sales so that the accident insurance and the cancel insurance stay next to each other.
     */
    private List<RelationSaleVo> reorderRelationSales(List<RelationSaleVo> allRelationSales) {
        // Returns a new list with the accident and cancel insurance side by side. When changeOrder
        // holds, [A, INS, B, CANCEL, C] becomes [A, B, CANCEL, INS, C]; otherwise [A, CANCEL, B,
        // INS, C] becomes [A, B, INS, CANCEL, C]. If only the insurance that is moved is present,
        // the input list is returned unchanged; null entries are dropped from the new list, and
        // null or empty input gives an empty list.
        List<RelationSaleVo> newAllRelationSales = new ArrayList<>();

        if (allRelationSales != null && allRelationSales.size() > 0) {
            boolean changeOrder = false;
            // The cancel-first order is used for hotel or wine around routes (non-special),
            // outbound and inbound routes; all other routes put accident insurance first.
            if ((isRouteHotelOrWine() && !isSpecialSell()) || isOutboundLine() || isInboundLine()) {
                changeOrder = true;
            }
            int insurance = -1;
            int cancelinsurance = -1;
            for (int j = 0, size = allRelationSales.size(); j < size; j++) {
                RelationSaleVo saleVo = allRelationSales.get(j);
                if (saleVo != null) {
                    if (changeOrder) {
                        // cancel insurance first, accident insurance after it
                        if (!EnumCategoryCodeType.category_insurance.getCode().equals(saleVo.name)) {
                            newAllRelationSales.add(saleVo);
                            if (EnumCategoryCodeType.category_cancel_insurance.getCode().equals(saleVo.name)) {
                                // Index of the cancel insurance in the new list, so the accident
                                // insurance can be inserted right after it.
                                cancelinsurance = newAllRelationSales.size() - 1;
                            }
                        } else {
                            // Index in the original list, used only to fetch the accident
                            // insurance back for insertion.
                            insurance = j;
                        }
                    } else {
                        // accident insurance first, cancel insurance after it
                        if (!EnumCategoryCodeType.category_cancel_insurance.getCode().equals(saleVo.name)) {
                            newAllRelationSales.add(saleVo);
                            if (EnumCategoryCodeType.category_insurance.getCode().equals(saleVo.name)) {
                                insurance = newAllRelationSales.size() - 1;
                            }
                        } else {
                            cancelinsurance = j;
                        }
                    }
                }
            }
            // Insertion happens after the scan so the target index is final, e.g. cancel at new
            // index 2 puts the accident insurance at 3.
            if (changeOrder) {
                if (insurance != -1) {
                    if (cancelinsurance == -1) {
                        return allRelationSales;
                    } else {
                        newAllRelationSales.add(cancelinsurance + 1, allRelationSales.get(insurance));
                    }
                }
            } else {
                if (cancelinsurance != -1) {
                    if (insurance == -1) {
                        return allRelationSales;
                    } else {
                        RelationSaleVo saleVo = allRelationSales.get(cancelinsurance);
                        // Inserts after the accident insurance unless its index equals the last
                        // index of the original list, in which case it appends.
                        if (insurance != allRelationSales.size() - 1) {
                            newAllRelationSales.add(insurance + 1, saleVo);
                        } else {
                            newAllRelationSales.add(saleVo);
                        }
                    }
                }
            }
        }
        return newAllRelationSales;
    }

    private void addRelationSaleViews(HolidayFillOrderModel model) {
        if (model == null) {
            return;
        }
        // Relation sales are built after the package items, so they follow them in orderItems and
        // on screen.
        List<RelationSaleVo> allRelationSales = reorderRelationSales(model.data.clientRelationSales);
        // Pre-scan: each insurance module is told whether the other insurance kind exists, by
        // passing the negated flag of the other kind.
        boolean hasCancel = false;
        boolean hasInsurance = false;
        for (RelationSaleVo saleVo : allRelationSales) {
            if (saleVo != null && EnumCategoryCodeType.category_insurance
                    .getKey().equals(saleVo.categoryId)) {
                if (EnumCategoryCodeType.category_insurance.getCode()
                        .equals(saleVo.name)) {
                    hasInsurance = true;
                } else if (EnumCategoryCodeType.category_cancel_insurance
                        .getCode().equals(saleVo.name)) {
                    hasCancel = true;
                }
            }
        }
        for (int i = 0; i < allRelationSales.size(); i++) {
            RelationSaleVo saleVo = allRelationSales.get(i);
            OrderItem orderItem = null;
            if (EnumCategoryCodeType.category_insurance.getKey().equals(saleVo.categoryId)) {
                if (EnumCategoryCodeType.category_insurance.getCode()
                        .equals(saleVo.name)) {
                    // Accident insurance uses HolidayInsuranceBuilder on hotel or wine around
                    // (non-special), outbound and inbound routes, and OrderInsuranceModule
                    // elsewhere.
                    boolean isNewInsurance = (isRouteHotelOrWine()
                            && !isSpecialSell()) || isOutboundLine() || isInboundLine();
                    if (isNewInsurance) {
                        orderItem = new HolidayInsuranceBuilder(this, saleVo, !hasCancel);
                    } else {
                        orderItem = new OrderInsuranceModule(this, saleVo);
                    }
                } else if (EnumCategoryCodeType.category_cancel_insurance.getCode()
                        .equals(saleVo.name)) {
                    // Cancel insurance is offered only on around routes, outbound non-pre-orders
                    // and inbound routes; elsewhere the entry is skipped without an item.
                    if (isAroundLine() || (isOutboundLine() && !isPreOrder()) || isInboundLine()) {
                        boolean isNewInsurance = isRouteHotelOrWine()
                                || (isOutboundLine() && !isPreOrder())
                                || isInboundLine();
                        if (isNewInsurance) {
                            orderItem = new HolidayCancelInsuranceModule(this, saleVo, !hasInsurance);
                        } else {
                            orderItem = new HolidayInsuranceModule(this, saleVo, !hasInsurance);
                        }
                    } else {
                        continue;
                    }
                }

            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(saleVo.categoryId)) {
                if (HolidayUtils.isOutboundLine(routeType) || HolidayUtils.isInboundLine(routeType)) {
                    orderItem = new RelationSaleViewHelper(this, saleVo);
                }
            } else {
                if ((isRouteHotelOrWine() && !isSpecialSell())) {
                    long categoryId = saleVo.categoryId;
                    // Merged ticket sales become a RelationSaleSection, kept in mergeTicketView so
                    // the quantity helpers can read its maxima.
                    if (EnumCategoryCodeType.merge_relation_tickets.getKey().equals(categoryId)) {
                        orderItem = new RelationSaleSection(this, saleVo);
                        mergeTicketView = (RelationSaleSection) orderItem;
                    } else {
                        orderItem = new HolidayAdditionModule(this, saleVo, routeType);
                    }
                } else if (isOutboundLine() || isInboundLine()) {
                    long categoryId = saleVo.categoryId;
                    // On outbound and inbound routes single and other tickets use
                    // FillOrderRelationSale, the rest RelationSaleAdapter.
                    if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId) ||
                            EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {
                        orderItem = new FillOrderRelationSale(this, saleVo);
                    } else {
                        orderItem = new RelationSaleAdapter(this, saleVo,
                                routeType);
                    }
                } else {
                    orderItem = new HolidayAdditionModule(this, saleVo, routeType);
                }
            }
            if (orderItem != null) {
                orderItems.add(orderItem);
                final View itemView = orderItem.getView2();
                if (itemView == null) {
                    continue;
                }
                // Outbound relation sales always go to the additional-product area; every other
                // route puts them in the main module area.
                if (isOutboundLine()) {
                    additionalTitleLayout.setVisibility(View.VISIBLE);
                    additionalLayout.addView(itemView);
                } else {
                    moduleLayout.addView(itemView);
                }

                if (orderItem instanceof RelationSaleSection) {
                    // Same one-time scroll-position capture as for ticket items in
                    // updateModuleView.
                    final int[] p = new int[]{moduleLayout.getTop()};
                    final OrderItem finalOrderItem = orderItem;
                    itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            p[0] += itemView.getTop();
                            ((RelationSaleSection) finalOrderItem).setScrollPosition(0, p[0]);
                            itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Turns each product branch of the model into a one-detail package group and adds it to
     * model.data.prodPackageGroupVoList, creating that list if needed. With combHotelFlag, attach
     * branches are pooled into the single hotelCombGroup; every other branch becomes its own
     * addition group. A second pass attaches to each new detail the goods relation that points at
     * its first goods.
     */
    private void buildPackageGroups(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        List<ProductBranchBaseVo> branchVos = model.data.productBranchVoList;
        // No branches means the model's groups are left untouched.
        if (branchVos == null || branchVos.size() < 1) {
            return;
        }
        List<ProdPackageGroupVo> packageGroups = model.data.prodPackageGroupVoList;
        if (packageGroups == null) {
            packageGroups = new ArrayList<>();
            model.data.prodPackageGroupVoList = packageGroups;
        }
        List<ProdPackageDetailVo> packageDetails = new ArrayList<>();
        for (int i = 0; i < branchVos.size(); i++) {
            ProductBranchBaseVo branchBaseVo = branchVos.get(i);
            ProdPackageDetailVo packageDetailVo = new ProdPackageDetailVo();
            List<ProductBranchBaseVo> productBranchVoList = new ArrayList<>();
            productBranchVoList.add(branchBaseVo);
            packageDetailVo.productBranchList = productBranchVoList;

            packageDetails.add(packageDetailVo);
            List<ProdPackageDetailVo> prodPackageDetailVos = new ArrayList<>();
            prodPackageDetailVos.add(packageDetailVo);
            // The first attach branch creates the combo group and adds it to the list; later ones
            // only add their detail to it.
            if (combHotelFlag && branchBaseVo.branchVo.attachBranchFlag) {
                if (hotelCombGroup == null) {
                    hotelCombGroup = new ProdPackageGroupVo();
                    hotelCombGroup.prodPackageDetails = prodPackageDetailVos;
                    hotelCombGroup.categoryId = EnumCategoryCodeType.category_route_hotelcomb_app.getKey();
                    // categoryIdApp keeps the branch's own category, which buildOrderParams later
                    // sends in place of the synthetic group category.
                    hotelCombGroup.categoryIdApp = branchBaseVo.categoryId;
                    hotelCombGroup.groupName = EnumCategoryCodeType.category_route_hotelcomb_app.getValue();
                    hotelCombGroup.groupType = EnumCategoryCodeType.category_route_hotelcomb_app.getCode();
                    String strProductId = branchBaseVo.productId;
                    if (!TextUtils.isEmpty(strProductId)) {
                        hotelCombGroup.productId = Long.valueOf(strProductId);
                    }
                    packageGroups.add(hotelCombGroup);
                } else {
                    hotelCombGroup.prodPackageDetails.add(packageDetailVo);
                }
            } else {
                ProdPackageGroupVo groupVo = new ProdPackageGroupVo();
                groupVo.prodPackageDetails = prodPackageDetailVos;
                groupVo.categoryId = EnumCategoryCodeType.ADDITION.getKey();
                groupVo.categoryIdApp = branchBaseVo.categoryId;
                groupVo.groupName = "附加";
                groupVo.groupType = "附加";
                String strProductId = branchBaseVo.productId;
                if (!TextUtils.isEmpty(strProductId)) {
                    groupVo.productId = Long.valueOf(strProductId);
                }
                if (branchBaseVo.goodsBaseVoList != null && branchBaseVo.goodsBaseVoList.size() > 0) {
                    // The select date is the start day of the group whose recommended goods relate
                    // to this goods, or the visit date when none does; the search also sees groups
                    // added earlier in this loop, because packageGroups is the model's own list.
                    ProdPackageGroupVo prodPackageGroupVo = findPackageGroup(branchBaseVo.goodsBaseVoList.get(0).suppGoodsId, model);
                    if (prodPackageGroupVo == null) {
                        branchBaseVo.selectDate = getVisitDate();
                    } else {
                        branchBaseVo.selectDate = prodPackageGroupVo.getStartDay(getVisitDate());
                    }

                }
                packageGroups.add(groupVo);
            }
        }
        // Done after all groups exist, so findGoodsRelation can match goods that relate to a
        // branch added later in the first loop.
        for (int i = 0; i < packageDetails.size(); i++) {
            ProdPackageDetailVo packageDetailVo = packageDetails.get(i);
            String suppGoodsId = "";
            if (packageDetailVo != null && packageDetailVo.productBranchList != null && packageDetailVo.productBranchList.size() > 0) {
                ProductBranchBaseVo productBranchBaseVo = packageDetailVo.productBranchList.get(0);
                if (productBranchBaseVo.goodsBaseVoList != null && productBranchBaseVo.goodsBaseVoList.size() > 0) {
                    suppGoodsId = productBranchBaseVo.goodsBaseVoList.get(0).suppGoodsId;
                }
                if (!StringUtils.isEmpty(suppGoodsId)) {
                    GoodsRelationVo goodsRelationVo = findGoodsRelation(suppGoodsId, model);
                    packageDetailVo.goodsRelationVo = goodsRelationVo;
                }
            }
        }

    }

    /**
     * Returns the first group whose first recommended goods lists suppGoodsId as a secondary goods
     * id. In addition and hotel-combo groups only attach branches count and their goods list is
     * searched; in other groups the recommended list is searched. An empty id returns null.
     */
    private ProdPackageGroupVo findPackageGroup(String suppGoodsId, HolidayFillOrderModel model) {
        if (TextUtils.isEmpty(suppGoodsId)) {
            return null;
        }
        if (model != null && model.data != null) {
            List<ProdPackageGroupVo> prodPackageGroupVoList = model.data.prodPackageGroupVoList;
            if (prodPackageGroupVoList != null && prodPackageGroupVoList.size() > 0) {
                for (int i = 0; i < prodPackageGroupVoList.size(); i++) {
                    ProdPackageGroupVo packageGroupVo = prodPackageGroupVoList.get(i);
                    if (packageGroupVo != null && packageGroupVo.prodPackageDetails != null) {
                        List<ProdPackageDetailVo> prodPackageDetails = packageGroupVo.prodPackageDetails;
                        for (int j = 0; j < prodPackageDetails.size(); j++) {
                            ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(j);
                            if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
                                ProductBranchBaseVo productBranchBaseVo = prodPackageDetailVo.productBranchList.get(0);
                                List<GoodsBaseVo> recommendVos;
                                if (EnumCategoryCodeType.ADDITION.getKey().equals(packageGroupVo.categoryId) ||
                                        EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageGroupVo.categoryId)) {
                                    if (productBranchBaseVo.branchVo.attachBranchFlag) {
                                        recommendVos = productBranchBaseVo.goodsBaseVoList;
                                    } else {
                                        // Non-attach branches of addition or hotel-combo groups
                                        // are never related targets.
                                        continue;
                                    }
                                } else {
                                    recommendVos = productBranchBaseVo.recommendBaseVoList;
                                }
                                if (recommendVos != null && recommendVos.size() > 0) {
                                    List<GoodsRelationVo> suppGoodsRelationVoList = recommendVos.get(0).suppGoodsRelationVoList;
                                    if (suppGoodsRelationVoList != null) {
                                        for (int k = 0; k < suppGoodsRelationVoList.size(); k++) {
                                            GoodsRelationVo goodsRelationVo = suppGoodsRelationVoList.get(k);
                                            if (goodsRelationVo != null && suppGoodsId.equals(goodsRelationVo.secGoodsId)) {
                                                return packageGroupVo;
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
     * Finds the group with findPackageGroup, then repeats the same scan inside it to return the
     * relation itself instead of the group; null when nothing matches.
     */
    private GoodsRelationVo findGoodsRelation(String suppGoodsId, HolidayFillOrderModel model) {
        if (model != null && model.data != null) {
            ProdPackageGroupVo packageGroupVo = findPackageGroup(suppGoodsId, model);
            if (packageGroupVo != null && packageGroupVo.prodPackageDetails != null) {
                List<ProdPackageDetailVo> prodPackageDetails = packageGroupVo.prodPackageDetails;
                for (int i = 0; i < prodPackageDetails.size(); i++) {
                    ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(i);
                    if (prodPackageDetailVo.productBranchList != null && prodPackageDetailVo.productBranchList.size() > 0) {
                        ProductBranchBaseVo productBranchBaseVo = prodPackageDetailVo.productBranchList.get(0);
                        List<GoodsBaseVo> recommendVos;
                        if (EnumCategoryCodeType.ADDITION.getKey().equals(packageGroupVo.categoryId) ||
                                EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(packageGroupVo.categoryId)) {
                            if (productBranchBaseVo.branchVo.attachBranchFlag) {
                                recommendVos = productBranchBaseVo.goodsBaseVoList;
                            } else {
                                continue;
                            }
                        } else {
                            recommendVos = productBranchBaseVo.recommendBaseVoList;
                        }
                        if (recommendVos != null && recommendVos.size() > 0) {
                            List<GoodsRelationVo> suppGoodsRelationVoList = recommendVos.get(0).suppGoodsRelationVoList;
                            if (suppGoodsRelationVoList != null) {
                                for (int j = 0; j < suppGoodsRelationVoList.size(); j++) {
                                    GoodsRelationVo goodsRelationVo = suppGoodsRelationVoList.get(j);
                                    if (goodsRelationVo != null && suppGoodsId.equals(goodsRelationVo.secGoodsId)) {
                                        return goodsRelationVo;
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
     * Relabels each transport group that has new traffic and the traffic category: the original
     * category moves to categoryIdApp and categoryId becomes the app traffic key, so the item
     * factory can tell it apart. Null or empty input returns null, which updateModuleView treats
     * as no items.
     */
    private List<PackageData> groupPackageData(List<ProdPackageGroupVo> prodPackageGroupVoList) {
        if (prodPackageGroupVoList == null || prodPackageGroupVoList.size() < 1) {
            return null;
        }
        for (ProdPackageGroupVo prodPackageGroupVo : prodPackageGroupVoList) {
            if ("TRANSPORT".equals(prodPackageGroupVo.groupType) && prodPackageGroupVo.hasNewTraffic && EnumCategoryCodeType.category_traffic.getKey().equals(prodPackageGroupVo.categoryId)) {
                // mark the group as new traffic
                prodPackageGroupVo.categoryIdApp = prodPackageGroupVo.categoryId;
                prodPackageGroupVo.categoryId = EnumCategoryCodeType.category_traffic_app.getKey();
            }
        }
        // Special sales and outbound routes attach additions to the combo they relate to; all
        // other routes group by category only.
        if (isSpecialSell() || isOutboundLine()) {
            return groupByHotelComb(prodPackageGroupVoList);
        } else {
            return groupByCategory(prodPackageGroupVoList);
        }
    }

    /**
     * Merges groups that share category id and group type into one PackageData, keeping first-seen
     * order; e.g. [hotel/A, ticket/B, hotel/A] gives two entries, the first holding two groups. A
     * null category id never merges, so each such group gets its own entry.
     */
    private List<PackageData> groupByCategory(List<ProdPackageGroupVo> prodPackageGroupVoList) {
        List<PackageData> packageDatas = new ArrayList<>();
        for (int i = 0; i < prodPackageGroupVoList.size(); i++) {
            ProdPackageGroupVo prodPackageGroupVo = prodPackageGroupVoList.get(i);
            Long categoryId = prodPackageGroupVo.categoryId;
            Long categoryIdApp = prodPackageGroupVo.categoryIdApp;
            String groupType = prodPackageGroupVo.groupType;
            boolean addSuc = false;
            for (int j = 0; j < packageDatas.size(); j++) {
                PackageData packageData = packageDatas.get(j);
                Long categoryId1 = packageData.categoryId;
                String groupType1 = packageData.groupType;
                if (categoryId1 != null && categoryId1.equals(categoryId) && groupType1 != null && groupType1.equals(groupType)) {
                    packageData.packageDataList.add(prodPackageGroupVo);
                    addSuc = true;
                }
            }
            if (!addSuc) {
                PackageData packageData = new PackageData();
                packageData.categoryId = categoryId;
                packageData.categoryIdApp = categoryIdApp;
                packageData.groupName = prodPackageGroupVo.groupName;
                packageData.groupType = prodPackageGroupVo.groupType;
                packageData.productId = productId;
                packageData.packageDataList.add(prodPackageGroupVo);
                packageDatas.add(packageData);
            }
        }
        return packageDatas;
    }

    /**
     * Groups the additional items under the combined package whose goods relations contain them.
     */
    private List<PackageData> groupByHotelComb(List<ProdPackageGroupVo> prodPackageGroupVoList) {
        // Splits the groups into anchor groups (hotel combo, group, local and free tours),
        // additions and the rest. Anchors and the rest are grouped by category first; each
        // addition whose first goods id appears in an anchor's relation lists is then collected
        // under that anchor's groupId, and the additions left over are grouped by category at the
        // end.
        List<PackageData> packageDatas = new ArrayList<>();
        List<ProdPackageGroupVo> otherGroups = new ArrayList<>();
        Iterator<ProdPackageGroupVo> iterator = prodPackageGroupVoList.iterator();
        ArrayList<ProdPackageGroupVo> additions = new ArrayList<>();
        // groupId -> (goods id -> related goods ids)
        ArrayMap<String, ArrayMap<String, List<String>>> hotelcomb = new ArrayMap<>();
        ArrayMap<String, String> groupNames = new ArrayMap<>();
        while (iterator.hasNext()) {
            ProdPackageGroupVo prodPackageGroupVo = iterator.next();
            Long categoryId = prodPackageGroupVo.categoryId;
            if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) ||
                    EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId) ||
                    EnumCategoryCodeType.category_route_group.getKey().equals(categoryId) ||
                    EnumCategoryCodeType.category_route_local.getKey().equals(categoryId) ||
                    EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                otherGroups.add(prodPackageGroupVo);
                ArrayMap<String, List<String>> map = new ArrayMap<String, List<String>>();
                // Keys are the group id as text; the inner map links each detail's first goods id
                // to the secondary goods ids it relates to.
                hotelcomb.put("" + prodPackageGroupVo.groupId, map);
                groupNames.put("" + prodPackageGroupVo.groupId, prodPackageGroupVo.groupName);
                for (ProdPackageDetailVo detail : prodPackageGroupVo.prodPackageDetails) {
                    String goodid = detail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                    // A goods without a relation list throws here and is logged, leaving it with
                    // no entry, so no addition can attach to it.
                    try {
                        for (GoodsRelationVo r : detail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsRelationVoList) {
                            List<String> ids = map.get(goodid);
                            if (ids == null) {
                                ids = new ArrayList<String>();
                                map.put(goodid, ids);
                            }
                            ids.add(r.secGoodsId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)) {
                additions.add(prodPackageGroupVo);
            } else {
                otherGroups.add(prodPackageGroupVo);
            }
        }
        packageDatas.addAll(groupByCategory(otherGroups));
        ArrayMap<String, List<ProdPackageGroupVo>> hotelGroups = new ArrayMap<>();
        List<ProdPackageGroupVo> otherAdditions = new ArrayList<>();
        for (ProdPackageGroupVo groupVo : additions) {
            boolean found = false;
            try {
                String id = groupVo.prodPackageDetails.get(0).productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                loop1:
                for (String goo : hotelcomb.keySet()) {
                    ArrayMap<String, List<String>> arrayMap = hotelcomb.get(goo);
                    for (String goodtmp : arrayMap.keySet()) {
                        List<String> list = arrayMap.get(goodtmp);
                        // An entry is made for each anchor that is visited, but only entries that
                        // end up non-empty become PackageData below.
                        List<ProdPackageGroupVo> packageGroupVos = hotelGroups.get(goo);
                        if (packageGroupVos == null) {
                            packageGroupVos = new ArrayList<>();
                            hotelGroups.put(goo, packageGroupVos);
                        }
                        if (list.contains(id)) {
                            packageGroupVos.add(groupVo);
                            found = true;
                            // The first anchor that matches, in the map's iteration order, takes
                            // the addition; the labelled break also stops the outer loop.
                            break loop1;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!found) {
                otherAdditions.add(groupVo);
            }
        }
        for (String groupid : hotelGroups.keySet()) {
            List<ProdPackageGroupVo> packageGroupVos = hotelGroups.get(groupid);
            if (packageGroupVos != null && packageGroupVos.size() >= 1) {
                // The PackageData takes the anchor's group name but the category and group type of
                // its first addition.
                ProdPackageGroupVo ppg = packageGroupVos.get(0);
                PackageData packageData = new PackageData();
                packageData.categoryId = ppg.categoryId;
                packageData.categoryIdApp = ppg.categoryIdApp;
                packageData.groupName = groupNames.get(groupid);
                packageData.groupType = ppg.groupType;
                packageData.productId = productId;
                packageData.packageDataList.addAll(packageGroupVos);
                packageDatas.add(packageData);
            }
        }
        if (otherAdditions.size() > 0) {
            packageDatas.addAll(groupByCategory(otherAdditions));
        }
        return packageDatas;
    }

    /**
     * Groups the packages, merging hotels with the combined hotel packages.
     */
    private List<PackageData> groupPackageDataWithHotel(List<ProdPackageGroupVo> prodPackageGroupVoList) {
        // Like groupByCategory, but a hotel group also merges into an existing hotel-combo entry
        // and a hotel-combo group into an existing hotel entry; e.g. [hotel-combo X, hotel Y]
        // gives one entry with category hotel combo holding both. It first relabels new-traffic
        // transport groups as groupPackageData does. Null or empty input returns null.
        List<PackageData> packageDatas = new ArrayList<>();
        if (prodPackageGroupVoList == null || prodPackageGroupVoList.size() < 1) {
            return null;
        }
        for (ProdPackageGroupVo prodPackageGroupVo : prodPackageGroupVoList) {
            if ("TRANSPORT".equals(prodPackageGroupVo.groupType) && prodPackageGroupVo.hasNewTraffic && EnumCategoryCodeType.category_traffic.getKey().equals(prodPackageGroupVo.categoryId)) {
                // mark the group as new traffic
                prodPackageGroupVo.categoryIdApp = prodPackageGroupVo.categoryId;
                prodPackageGroupVo.categoryId = EnumCategoryCodeType.category_traffic_app.getKey();
            }
        }
        for (int i = 0; i < prodPackageGroupVoList.size(); i++) {
            ProdPackageGroupVo prodPackageGroupVo = prodPackageGroupVoList.get(i);
            Long categoryId = prodPackageGroupVo.categoryId;
            Long categoryIdApp = prodPackageGroupVo.categoryIdApp;
            String groupType = prodPackageGroupVo.groupType;
            boolean addSuc = false;
            for (int j = 0; j < packageDatas.size(); j++) {
                PackageData packageData = packageDatas.get(j);
                Long categoryId1 = packageData.categoryId;
                String groupType1 = packageData.groupType;
                if (categoryId1 != null && categoryId1.equals(categoryId) && groupType1 != null && groupType1.equals(groupType)) {
                    packageData.packageDataList.add(prodPackageGroupVo);
                    addSuc = true;
                    // continue moves to the next candidate entry rather than stopping, so the
                    // remaining entries are still checked.
                    continue;
                }
                if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)
                        && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId1)) {
                    packageData.packageDataList.add(prodPackageGroupVo);
                    addSuc = true;
                    continue;
                }

                if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId1)
                        && EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                    packageData.packageDataList.add(prodPackageGroupVo);
                    addSuc = true;
                    continue;
                }
            }
            if (!addSuc) {
                PackageData packageData = new PackageData();
                packageData.categoryId = categoryId;
                packageData.categoryIdApp = categoryIdApp;
                packageData.groupName = prodPackageGroupVo.groupName;
                packageData.groupType = prodPackageGroupVo.groupType;
                packageData.productId = productId;
                packageData.packageDataList.add(prodPackageGroupVo);
                packageDatas.add(packageData);
            }
        }
        return packageDatas;
    }

    /**
     * Pushes the totals from the last buildOrderParams into the price-difference module, creating
     * it once. The amount is divided by 100 for display, e.g. 15000 becomes formatAmount("150.0").
     * The module's view is added only when some selected item has a gap price, and on outbound
     * routes that also reveals the additional-product title.
     */
    private void addPriceDiffView() {
        if (priceDiffView == null) {
            priceDiffView = new RoomDiffModule(this);
        }
        priceDiffView.setSelectable(priceDiffFlag);
        double price = priceDiffAmount / 100.0;
        priceDiffView.setUnitPrice(StringUtils.formatAmount("" + price));
        priceDiffView.setMaxCount(priceDiffMaxQuantity);
        priceDiffView.setMinCount(priceDiffMinQuantity);
        priceDiffView.setNote(gapDescription);
        AppLogger.logInfo("fangcha min is:" + priceDiffMinQuantity);
        // Always cleared first, because buildOrderParams calls this on every price and submit.
        priceDiffLayout.removeAllViews();
        if (priceDiffFlag) {
            View priceDiffContentView = priceDiffView.getView();
            priceDiffLayout.addView(priceDiffContentView);
            if (isOutboundLine()) {
                additionalTitleLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the delivery panel only while HolidayOrderUtils.hasSelectedItem finds a selected item
     * in orderItems, and enables or disables it to match; applyModel calls it after all items are
     * built.
     */
    public void updateInsuranceView() {
        boolean hasTicketItem = HolidayOrderUtils.hasSelectedItem(orderItems);
        if (insuranceView == null) {
            insuranceView = new DeliveryAddressPanel(this);
            View view = insuranceView.getView();
            entityLayout.addView(view);
        }
        insuranceView.setEnabled(hasTicketItem);
        if (hasTicketItem) {
            insuranceView.getView().setVisibility(View.VISIBLE);
        } else {
            insuranceView.getView().setVisibility(View.GONE);
        }
    }

    private void applyPackageFlags(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        packageTypeFlag = model.data.packageTypeFlag;
        combHotelFlag = model.data.combHotelFlag;
    }

    /**
     * Presets name, mobile and email from the model and shows the email field only when the model
     * asks for it.
     */
    private void addContactView(HolidayFillOrderModel model) {
        if (model == null || model.data == null) {
            return;
        }
        String contactName = model.data.contactName;
        String contactMobile = model.data.contactMobile;
        String contactEmail = model.data.contactEmail;
        contactView = new ContactInfoModule(this);
        contactView.setPresetEmail(contactEmail);
        contactView.setPresetMobile(contactMobile);
        contactView.setPresetName(contactName);
        contactView.setShowEmail(model.data.needMailFlag);
        contactView.cardTipText = model.data.travellerIDCardHint;
        View view = contactView.createView();
        contactLayout.addView(view);
    }

    /**
     * Rebuilt only when there is none or the traveller list changed, so input already typed
     * survives price refreshes that return the same travellers.
     */
    private void addTravellerView(List<ClientCheckPerson> checkPersons) {
        if (travellerView == null || !HolidayOrderUtils.isSameContent(checkPersons, travellerView.getCheckPersons())) {
            playContactLayout.removeAllViews();
            travellerView = new PlayContactsView(this, checkPersons, travellerDelayState, travellerDelayTip);
            playContactLayout.addView(travellerView.createContactsView());
        }
    }

    /**
     * Created only when no module is held; after clearViews it is rebuilt on the next price
     * response that sets ecFlag.
     */
    private void addEmergencyView() {
        if (emergencyView == null) {
            emergencyLayout.removeAllViews();
            emergencyView = new ContactModule(this);
            emergencyLayout.addView(emergencyView.getView());
        }
    }

    /**
     * The coupon section type is fixed when it is first built; later responses call addPriceInfo,
     * onCountChanged and removePriceInfo on the existing section before its price text is updated.
     */
    private void updateCouponView(RopTicketCountPriceResponse.ClientPriceInfoVo priceInfo) {
        if (priceInfo == null) {
            return;
        }
        if (couponView == null) {
            if (!priceInfo.couponExclusion) {
                couponView = new CouponSection(this);
            } else {
                couponView = new CouponSection2(this);
            }
            couponView.addPriceInfo(priceInfo);
            couponView.onCountChanged(priceInfo.usableActivityCouponCount, priceInfo.usableInvincibleCount);
            View view = couponView.createView();
            couponLayout.addView(view);
        } else {
            couponView.addPriceInfo(priceInfo);
            couponView.onCountChanged(priceInfo.usableActivityCouponCount, priceInfo.usableInvincibleCount);
            couponView.removePriceInfo(priceInfo);
        }
        String couponCode = priceInfo.getCouponCode();
        String couponToYuan = priceInfo.getCouponToYuan();
        couponView.updatePriceText(couponCode, couponToYuan);
    }

    /**
     * After a price error with code -18, asks the coupon section to refresh its price.
     */
    private void resetCoupon() {
        if (couponView != null) {
            couponView.refreshPrice();
        }
    }

    /**
     * Keeps the last warning, cancel and cost texts when the model is missing, then adds a
     * description block; special sales get a zero top margin.
     */
    private void addDescView(HolidayFillOrderModel model) {
        if (model != null && model.data != null) {
            travelWarning = model.data.travelWarning;
            cancelInstructions = model.data.changeAndCancellationInstructions;
            costExplanation = model.data.costExplanation;
        }
        View view = new TopDescModule(this, cancelInstructions, travelWarning, costExplanation).getView2();
        descLayout.setVisibility(View.VISIBLE);
        descLayout.addView(view);
        if (isSpecialSell()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.topMargin = 0;
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Replaces the agreement section on every contract response; validateForm requires it to be
     * agreed when it exists.
     */
    private void addContractView(HolidayOrderContractModel model) {
        if (agreementLayout != null) {
            agreementLayout.removeAllViews();
            contractView = new AgreementModule(this);
            contractView.setContractModel(model);
            View view = contractView.createView();
            agreementLayout.addView(view);
        }
    }

    /**
     * Prices the current selection. A recheck shows a modal dialog, a normal call the price bar's
     * loading state. The same params go to the contract request first, which adds
     * travellerDelayFlag to them, and the price request then drops any version parameter.
     */
    public void requestPrice() {
        if (recheckPrice) {
            dialogShow(false);
        } else {
            showPriceLoading();
        }
        // submit=false: no traffic-section params, no submit-only fields, no express goods.
        HttpRequestParams params = buildOrderParams(false);
        if (StringUtils.isNotEmpty(reqPageId)) {
            params.addParam("req_page_id", reqPageId);
        }
        requestContract(params);
        params.removeParam("version");
        RouteUrls url = RouteUrls.HOLIDAY_ORDER_COMPUTE_PRICE;
        RouteUrls specialUrl = isSpecialSell() ? RouteUrls.HOLIDAY_SPECIAL_SELL_COUNT_ROUTE_PRICE : url;
        // Endpoint choice: auto-pack transport for non-special sales, the special-sale endpoint
        // for special sales, the default otherwise.
        RouteUrls requestUrl = !isSpecialSell() && autoPackTransport ? RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_COUNT_ROUTE_PRICE : specialUrl;
        // Only the response of the latest price request is applied
        final String requestId = priceRequestId = UUID.randomUUID().toString();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                // A response for a request that is no longer the latest is dropped, so fast
                // changes cannot leave an older price on screen.
                if (!StringUtils.nullToEmpty(priceRequestId).equals(requestId)) {
                    return;
                }
                RopTicketCountPriceResponse response = JsonUtils.fromJson(content, RopTicketCountPriceResponse.class);
                if (response != null && response.getCode() == 1 && response.getData() != null) {
                    priceResponse = response;
                    String hasRecommendFlight = priceResponse.getData().hasRecommendFlight;
                    List<ApiFlightNoVo> recommendFlightList = priceResponse.getData().recommendFlightList;
                    // When flights are recommended, the list goes to the first
                    // NewTrafficOrderModule and the callback returns without updating the price,
                    // coupon or other sections.
                    if ("Y".equalsIgnoreCase(hasRecommendFlight) && CollectionUtils.isNotEmpty(recommendFlightList)
                            && !isSpecialSell() && CollectionUtils.isNotEmpty(orderItems)) {
                        for (OrderItem item : orderItems) {
                            if (item instanceof NewTrafficOrderModule) {
                                ((NewTrafficOrderModule) item).setRecommendFlights(recommendFlightList);
                                return;
                            }
                        }
                    }
                    firstPriceRequest = false;
                    updateCouponView(priceResponse.getData());
                    preAuthorizationFlag = priceResponse.getData().isPreAuthorizationFlag();
                    resourceAuditTips = priceResponse.getData().getResourceAduitTips();
                    boolean hasChangePrice = priceResponse.getData().hasChangePrice;
                    String priceChangeTips = priceResponse.getData().priceChangeTips;
                    // formatAmount of the price times 100, cast to long; a parse failure keeps the
                    // previous total.
                    try {
                        totalPriceFen = (long) (Double.valueOf(StringUtils.formatAmount(priceResponse.getData().getPrice())) * 100.0);
                    } catch (Exception e) {}
                    // Auto-pack orders never show the price-change popup.
                    if (!autoPackTransport) {
                        showPriceChangeTip(hasChangePrice, priceChangeTips);
                    }
                    // Recheck: compares the new amount due with the stored oughtPay, e.g. 2000
                    // then 2100 gives a rise of 100 and a tip with the new total of 2100. An equal
                    // price gives no tip and the submit goes on under the still-open dialog; with
                    // a tip the dialog is closed so the user can choose. A parse failure counts
                    // the old price as 0.
                    if (recheckPrice) {
                        String tip = "";
                        double newPrice = 0.0;
                        double oldPrice;
                        try {
                            newPrice = Double.valueOf(priceResponse.getData().getOughtPay());
                            oldPrice = Double.valueOf(oughtPay);
                        } catch (Exception e) {
                            oldPrice = 0.0;
                        }
                        double difference = newPrice - oldPrice;
                        if (difference > 0.0) {
                            tip = "真不巧！该产品上调价格¥"
                                    + StringUtils.formatAmount("" + difference) + "，总价需¥" + StringUtils.formatAmount("" + newPrice);
                        } else if (difference < 0.0) {
                            tip = "真不巧！该产品下调价格¥"
                                    + StringUtils.formatAmount("" + Math.abs(difference)) + "，总价需¥" + StringUtils.formatAmount("" + newPrice);
                        }
                        recheckPrice = false;
                        if (StringUtils.isNotEmpty(tip)) {
                            dialogDismiss();
                        }
                        continueAfterPriceCheck(tip);
                    }
                    // Stored only after the comparison, which needs the previous value.
                    oughtPay = priceResponse.getData().getOughtPay();
                    setOrderPrice(oughtPay);
                    if (insuranceView != null) {
                        RopTicketCountPriceResponse.ClientPriceInfoVo data = priceResponse.getData();
                        insuranceView.setPriceInfo(data);
                    }
                    // On around routes the response decides whether the emergency-contact and
                    // traveller sections are shown; they are removed from the layout when no
                    // longer needed.
                    if (HolidayUtils.isAroundLine(routeType)) {
                        RopTicketCountPriceResponse.ClientPriceInfoVo data = priceResponse.getData();
                        ecFlag = data.ecFlag;
                        needTravellerFlag = data.needTravellerFlag;
                        if (ecFlag) {
                            addEmergencyView();
                        } else if (emergencyLayout != null) {
                            emergencyLayout.removeAllViews();
                        }
                        if (needTravellerFlag && data.travellers != null) {
                            addTravellerView(data.travellers);
                        } else if (playContactLayout != null) {
                            playContactLayout.removeAllViews();
                        }
                    }
                    updatePriceDetailButton();
                    addCashBackViews(priceResponse.getData().cashBacks);
                } else if (response != null && response.getCode() == -18) {
                    ToastUtils.showMessage(getActivity(), response.getErrorMessage(), false);
                    updatePriceDetailButton();
                    setOrderPrice(oughtPay);
                    resetCoupon();
                    if (recheckPrice) {
                        recheckPrice = false;
                        dialogDismiss();
                    }
                } else if (recheckPrice) {
                    recheckPrice = false;
                    dialogDismiss();
                } else {
                    showPriceError();
                }
            }

            @Override
            public void onFailure(int status, Throwable error) {
                if (!StringUtils.nullToEmpty(priceRequestId).equals(requestId)) {
                    return;
                }
                if (!recheckPrice) {
                    showPriceError();
                } else {
                    recheckPrice = false;
                    dialogDismiss();
                }
                error.printStackTrace();
            }

            // An intercepted request only needs to end a recheck and close its dialog.
            @Override
            public void onIntercept() {
                if (recheckPrice) {
                    recheckPrice = false;
                    dialogDismiss();
                }
            }
        };
        ApiProvider.post(getActivity(), requestUrl, params, callback);
    }

    /**
     * The price bar lives inside the loading layout, so its views are found through it; submit is
     * greyed out and made unclickable until a price arrives.
     */
    private void showPriceLoading() {
        ((TextView) loadingLayout.findViewById(R.id.textView1)).setText("加载中...");
        ((TextView) loadingLayout.findViewById(R.id.holiday_order_price)).setVisibility(View.GONE);
        Button button = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
        button.setBackgroundResource(R.color.color_aaaaaa);
        button.setClickable(false);
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the price with an error text and an underlined refresh link that repeats
     * requestPrice; submit stays disabled.
     */
    private void showPriceError() {
        ((TextView) loadingLayout.findViewById(R.id.textView1)).setText("网络异常,  ");
        TextView refreshView = (TextView) loadingLayout.findViewById(R.id.holiday_order_price);
        refreshView.setText("刷新");
        refreshView.setClickable(true);
        refreshView.setVisibility(View.VISIBLE);
        refreshView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                requestPrice();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        Button button = (Button) loadingLayout.findViewById(R.id.submit_or_next_order);
        button.setBackgroundResource(R.color.color_aaaaaa);
        button.setClickable(false);
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the amount due and re-enables submit; e.g. "128" is shown as the sign plus
     * formatAmount("128.0"), and text that does not parse as a double is shown after the sign as
     * it is.
     */
    public void setOrderPrice(String oughtPay) {
        this.oughtPay = oughtPay;
        ((TextView) loadingLayout.findViewById(R.id.textView1)).setText("费用总额：");
        submitButton.setBackgroundResource(R.color.color_d30775);
        submitButton.setClickable(true);
        orderPriceText.setVisibility(View.VISIBLE);
        orderPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
        orderPriceText.setClickable(false);
        try {
            double parseDouble = Double.parseDouble(oughtPay);
            orderPriceText.setText("¥" + StringUtils.formatAmount("" + parseDouble));
        } catch (NumberFormatException | NullPointerException e) {
            orderPriceText.setText("¥" + oughtPay);
        }
    }

    /**
     * Fetches the booking agreement for the same selection as the price; the result replaces the
     * agreement section.
     */
    private void requestContract(HttpRequestParams params) {
        if (params != null) {
            params.addParam("travellerDelayFlag", travellerDelayState);
        }
        RouteUrls url = RouteUrls.HOLIDAY_ORDER_CONTRACT;
        RouteUrls requestUrl = !isSpecialSell() && autoPackTransport ? RouteUrls.HOLIDAY_AUTO_PACK_TRANSPORT_GET_CONTACT : url;
        ApiProvider.post(getActivity(), requestUrl, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                HolidayOrderContractModel model = JsonUtils.fromJson(content, HolidayOrderContractModel.class);
                addContractView(model);
            }

            @Override
            public void onFailure(int status, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Logs the route's submit event, then collects the ticket tips of every ticket item; when
     * there are any, the tips are joined one per line (e.g. [a, b, c] becomes "a\nb\nc") and shown
     * in a yes/no dialog, and only confirming goes on to doSubmit.
     */
    public void submitOrder() {
        if (!TextUtils.isEmpty(routeType)) {
            String eventId = "";
            if (routeType.equals("INBOUNDLINE")) {
                eventId = "GN277";
            } else if (routeType.equals("OUTBOUNDLINE")) {
                eventId = "CJY377";
            } else if (routeType.equals("AROUNDLINE")) {
                if ("OUTBOUNDLINE".equals(realRouteType)) {
                    eventId = "CJY377";
                } else {
                    eventId = "ZBY171";
                }
            }
            if (!TextUtils.isEmpty(eventId)) {
                Analytics.logEvent(getActivity(), eventId);
            }
        }
        if (CollectionUtils.isNotEmpty(orderItems)) {
            List<String> tips = new ArrayList<>();
            for (OrderItem item : orderItems) {
                if (item instanceof TicketOrderAdapterBuilder) {
                    tips.addAll(((TicketOrderAdapterBuilder) item).getAperTicketTips());
                }
            }
            if (CollectionUtils.isNotEmpty(tips)) {
                int size = tips.size();
                String message = "";
                for (int i = 0; i < size; i++) {
                    message = size > 1 && i != size - 1 ? message + tips.get(i) + "\n" : message + tips.get(i);
                }
                ConfirmDialogHelper.showDialog(getActivity(), null, message, "否", null, "是",
                        new ConfirmDialogHelper.ActionCallback() {
                            @Override
                            public void onAction() {
                                doSubmit();
                            }
                        });
            } else {
                doSubmit();
            }
        } else {
            doSubmit();
        }
    }

    /**
     * Submit order of precedence: a pre-authorisation notice stops the order; inbound API flights
     * (not special, not auto-pack) reprice first; routes other than inbound and outbound, and
     * logged-in users, go to checkOrder; anonymous inbound and outbound users log in anonymously
     * first.
     */
    private void doSubmit() {
        if (preAuthorizationFlag) {
            showCancelDialog(resourceAuditTips);
        } else if (isInboundLine() && apiFlightFlag && !isSpecialSell() && !autoPackTransport) {
            recheckPrice = true;
            requestPrice();
        } else if (!isInboundLine() && !isOutboundLine() || UserManager.isLoggedIn(getActivity())) {
            checkOrder(true);
        } else {
            loginAnonymous(true);
        }
    }

    /**
     * Zeroes the price-difference bounds, writes flag 4099 into the arguments and opens the around
     * date picker with request code 4099, which onActivityResult handles.
     */
    public void selectDate() {
        Analytics.logEvent(getActivity(), "ZBY161");
        priceDiffMaxQuantity = 0;
        priceDiffMinQuantity = 0;
        Intent intent = new Intent(getActivity(), HolidayDateSelectAroundActivity.class);
        arguments.putInt("flag", 4099);
        if (StringUtils.isNotEmpty(supplierGoodsId)) {
            intent.putExtra("supperGoodsId", supplierGoodsId);
        }
        intent.putExtra("bundle", arguments);
        getActivity().startActivityForResult(intent, 4099);
    }

    /**
     * Checks each section in turn and returns false at the first failure: order items, delivery
     * panel, route-specific contact and traveller forms, traveller confirmation, agreement, then
     * the insurance rule for hotel or wine around routes. On hotel or wine around routes that are
     * not special sales, the failing section is also scrolled into view.
     */
    private boolean validateForm() {
        HolidayInsuranceBuilder insuranceBuilder;
        HolidayCancelInsuranceModule cancelInsurance;
        boolean valid;
        if (CollectionUtils.isNotEmpty(orderItems)) {
            insuranceBuilder = null;
            cancelInsurance = null;
            valid = true;
            for (OrderItem item : orderItems) {
                if (item instanceof TicketOrderAdapterBuilder) {
                    TicketOrderAdapterBuilder ticketItem = (TicketOrderAdapterBuilder) item;
                    if (ticketItem.validateDates() && ticketItem.validateCircusSessions()) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return false;
                    }
                }
                if (item instanceof RelationSaleSection) {
                    RelationSaleSection relationSection = (RelationSaleSection) item;
                    if (relationSection.validateDates() && relationSection.validateSessions()) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                    if (!valid) {
                        return false;
                    }
                }
                if (item instanceof CheckableOrderModule) {
                    valid = ((CheckableOrderModule) item).validate();
                    if (!valid) {
                        return false;
                    }
                }
                if (item instanceof FillOrderRelationSale) {
                    valid = ((FillOrderRelationSale) item).checkDates();
                    if (!valid) {
                        return false;
                    }
                }
                // Only the last insurance builder and cancel insurance module seen are kept for
                // the final insurance rule.
                if (isRouteHotelOrWine()) {
                    if (item instanceof HolidayCancelInsuranceModule) {
                        cancelInsurance = (HolidayCancelInsuranceModule) item;
                    }
                    if (item instanceof HolidayInsuranceBuilder) {
                        insuranceBuilder = (HolidayInsuranceBuilder) item;
                    }
                }
            }
        } else {
            insuranceBuilder = null;
            cancelInsurance = null;
            valid = true;
        }
        // Any earlier failure already returned, so the delivery panel's answer decides valid here.
        if (insuranceView != null) {
            valid = insuranceView.validate();
        }
        if (!valid) {
            if (isRouteHotelOrWine() && !isSpecialSell()) {
                // Scrolls the delivery section towards the middle of the screen, e.g. top 1600,
                // screen 1920, 96dp as 288px and width 1080 give 1600 - ((1920 - 288) / 2 - 540) =
                // 1324.
                int scrollY = entityLayout.getTop() - ((DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(96)) / 2 - entityLayout.getWidth() / 2);
                HolidayOrderUtils.scrollWhenReady(this, scrollView, 0, scrollY);
            }
            return false;
        }
        // Around routes check travellers (when required), then contact, then emergency contact;
        // inbound and outbound routes check only the contact form.
        if (HolidayUtils.isAroundLine(routeType)) {
            if (needTravellerFlag && travellerView != null && !travellerView.validateForm()) {
                if (isRouteHotelOrWine() && !isSpecialSell()) {
                    int scrollY = playContactLayout.getTop() - (DisplayUtils.getScreenHeight(getActivity()) / 2 - playContactLayout.getWidth() / 2);
                    HolidayOrderUtils.scrollWhenReady(this, scrollView, 0, scrollY);
                }
                return false;
            }
            if (contactView != null && !contactView.validateForm()) {
                if (isRouteHotelOrWine() && !isSpecialSell()) {
                    int scrollY = contactLayout.getTop() - (DisplayUtils.getScreenHeight(getActivity()) / 2 - contactLayout.getWidth() / 2);
                    HolidayOrderUtils.scrollWhenReady(this, scrollView, 0, scrollY);
                }
                return false;
            }
            if (ecFlag && emergencyView != null && !emergencyView.validateInput()) {
                return false;
            }
        } else if (HolidayUtils.isInboundLine(routeType)) {
            if (contactView != null && !contactView.validateForm()) {
                return false;
            }
        } else if (HolidayUtils.isOutboundLine(routeType) && contactView != null && !contactView.validateForm()) {
            return false;
        }
        // Delayed-entry and inbound orders must have the traveller confirmation ticked when that
        // section exists.
        if ((travellerDelayState || HolidayUtils.isInboundLine(routeType)) && travellerConfirmView != null) {
            valid = travellerConfirmView.checkConfirmed();
        }
        if (!valid) {
            return false;
        }
        if (contractView != null) {
            valid = contractView.checkAgreed();
            if (!valid) {
                if (isRouteHotelOrWine() && !isSpecialSell()) {
                    int top = agreementLayout.getTop();
                    HolidayOrderUtils.scrollWhenReady(this, scrollView, 0, top);
                }
                return false;
            }
        }
        // Hotel or wine around orders need either a selected accident insurance or a ticked cancel
        // insurance; when neither holds, the builder's insurance dialog is shown and the form
        // fails.
        if (isRouteHotelOrWine() && insuranceBuilder != null) {
            if (insuranceBuilder != null) {
                valid = insuranceBuilder.hasSelection();
                if (valid) {
                    return true;
                }
            }
            if (cancelInsurance != null) {
                valid = cancelInsurance.isChecked();
                if (valid) {
                    return true;
                }
            }
            if (!valid) {
                insuranceBuilder.showInsuranceDialog();
            }
        }
        return valid;
    }

    /**
     * Logs an anonymous user in with the contact mobile and SMS code. Without a session it only
     * starts the session handshake and returns, so the user must submit again. On success the
     * login is saved and checkOrder(false) runs, since the dialog is already shown.
     */
    private void loginAnonymous(boolean showDialog) {
        if (StringUtils.isEmpty(sessionId)) {
            requestSessionThenAuth();
            return;
        }
        if (showDialog) {
            dialogShow(false);
        }
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", sessionId);
        if (contactView != null) {
            Map<String, String> map = contactView.getFormParams();
            if (map != null && map.size() > 0) {
                params.addParam("contactMobile", map.get("contactMobile"));
                params.addParam("msgAuthCode", map.get("msgAuthCode"));
            }
        }
        params.addParam("routeBizType", routeType);
        params.addParam("productDestId", productDestId);
        if (StringUtils.isNotEmpty(reqPageId)) {
            params.addParam("req_page_id", reqPageId);
        }
        // The action name follows the same pre-order rule as the page codes.
        params.addParam("actionName", isPreOrder() ? HolidayUrlResolver.getProductTypeCode(realRouteType) : HolidayUrlResolver.getProductTypeCode(routeType));
        ApiProvider.post(getActivity(), RouteUrls.HOLIDAY_ORDER_INFO_ANONYMOUS, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    UserInfo info = UserInfo.parseFromJson(content);
                    if (info != null && "1".equals(info.code) && info.loginData != null) {
                        UserInfo.LoginResultData loginData = info.loginData;
                        if (!UserManager.isLoggedIn(getActivity())) {
                            UserManager.saveLoginData(getActivity(), loginData);
                            UserManager.setSessionId(getActivity(), sessionId);
                        }
                        checkOrder(false);
                    } else {
                        dialogDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogDismiss();
                }
            }

            @Override
            public void onFailure(int status, Throwable error) {
                error.printStackTrace();
                dialogDismiss();
            }
        });
    }

    /**
     * Around routes and delayed outbound orders go straight to order creation; every other order
     * is checked by the server first. When the check says travellers or an emergency contact are
     * needed, the traveller chooser is opened with the full order state; otherwise the order is
     * created.
     */
    private void checkOrder(boolean showDialog) {
        if (!HolidayUtils.isAroundLine(routeType) && (!travellerDelayState || !HolidayUtils.isOutboundLine(routeType))) {
            HttpRequestParams params = buildOrderParams(true);
            if (StringUtils.isNotEmpty(reqPageId)) {
                params.addParam("req_page_id", reqPageId);
            }
            if (showDialog) {
                dialogShow(false);
            }
            ApiProvider.post(getActivity(), RouteUrls.HOLIDAY_ORDER_CHECK, params, new ApiCallback() {
                @Override
                public void onSuccess(String content) {
                    AppLogger.logInfo("checkOrder() content: " + content);
                    RopTicketCheckOrderResponse response = JsonUtils.fromJson(content, RopTicketCheckOrderResponse.class);
                    if (response != null && response.getData() != null) {
                        if (response.getData().isNeedTravellerFlag() || response.getData().isEcFlag()) {
                            dialogDismiss();
                            Intent intent = new Intent();
                            // The chooser class is set only for outbound and inbound routes.
                            if (HolidayUtils.isOutboundLine(routeType) || HolidayUtils.isInboundLine(routeType)) {
                                intent.setClass(getActivity(), HolidayChoosePlayPeopleAbroadAndDomesticActivity.class);
                            }
                            Bundle bundle = new Bundle();
                            // Only the first traffic module's tag list is passed on.
                            for (OrderItem item : orderItems) {
                                if (item instanceof NewTrafficOrderModule) {
                                    bundle.putSerializable("TAGLIST", (Serializable) ((NewTrafficOrderModule) item).getTagList());
                                    break;
                                }
                            }
                            bundle.putBoolean("apiFlightFlag", apiFlightFlag);
                            bundle.putBoolean("lockSeatAdvance", lockSeatAdvance);
                            bundle.putString("from", fromSource);
                            bundle.putString("routeType", routeType);
                            bundle.putString("unLoginSessionId", sessionId);
                            bundle.putSerializable("checkOrderEntity", response.getData());
                            // The full submit params are rebuilt here so the chooser can send the
                            // same order.
                            bundle.putParcelable("request_params", buildOrderParams(true));
                            bundle.putString("productId", productId);
                            bundle.putString("price", StringUtils.formatAmount(oughtPay));
                            bundle.putString("date", getVisitDate());
                            if (priceResponse != null && priceResponse.getData() != null) {
                                bundle.putSerializable("priceDetail", (Serializable) priceResponse.getData().priceDetailGroups);
                                bundle.putString("oughtPayToYuan", priceResponse.getData().getOughtPayToYuan());
                                bundle.putBoolean("showPriceDetail", priceResponse.getData().showPriceDetail);
                            }
                            bundle.putSerializable("playPeopleList", (Serializable) playPeopleList);
                            bundle.putBoolean("travellerDelayFlag", travellerDelayState);
                            if (HolidayUtils.isInboundLine(routeType)) {
                                bundle.putString("travellerDelayTip", travellerDelayTip);
                                bundle.putSerializable("routeTravellerConfirmModels", (Serializable) routeTravellerConfirms);
                            }
                            bundle.putBoolean("isSpecialSell", isSpecialSell());
                            bundle.putBoolean("autoPackTransport", autoPackTransport);
                            bundle.putBoolean("lineStructure", lineStructure);
                            bundle.putString("shoppingUuid", shoppingUuid);
                            bundle.putString("productName", productName);
                            bundle.putInt("bizCategoryId", (int) bizCategoryId);
                            bundle.putInt("subCategoryId", (int) subCategoryId);
                            intent.putExtra("bundle", bundle);
                            // A contact passed in at launch is stored so the next screen can read
                            // it back.
                            if (contacer != null) {
                                OrderContactModel contactModel = OrderContactModel.swapContacter(contacer);
                                if (contactModel != null) {
                                    saveOrderContact(getActivity(), contactModel);
                                }
                            }
                            getActivity().startActivity(intent);
                            return;
                        }
                        createOrderWithLock();
                        return;
                    }
                    // A response without data only closes the dialog.
                    dialogDismiss();
                }

                @Override
                public void onFailure(int status, Throwable error) {
                    dialogDismiss();
                }
            });
        } else {
            dialogShow(false);
            createOrderWithLock();
        }
    }

    /**
     * Keeps a single contact row: the key of the first stored row is reused so createOrUpdate
     * overwrites it instead of adding one. Database errors are logged and the helper is closed in
     * every case.
     */
    public static void saveOrderContact(Context context, OrderContactModel model) {
        DatabaseHelperOrmlite ormlite = new DatabaseHelperOrmlite(context.getApplicationContext());
        try {
            List list = ormlite.getIntegerIdDao(OrderContactModel.class).queryForAll();
            if (list != null && list.size() > 0) {
                model.setContactKey(((OrderContactModel) list.get(0)).getContactKey());
            }
            ormlite.getIntegerIdDao(OrderContactModel.class).createOrUpdate(model);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            ormlite.close();
        }
    }

    private void createOrderWithLock() {
        // Flights that lock seats in advance wait for the lock result before the order is created
        if (apiFlightFlag && lockSeatAdvance && !isSpecialSell()) {
            HolidayFrontLockWaitDialog dialog = new HolidayFrontLockWaitDialog();
            Bundle bundle = new Bundle();
            for (OrderItem item : orderItems) {
                if (item instanceof NewTrafficOrderModule) {
                    bundle.putSerializable("TAGLIST", (Serializable) ((NewTrafficOrderModule) item).getTagList());
                    break;
                }
            }
            bundle.putParcelable("PARAM", buildOrderParams(true));
            dialog.setArguments(bundle);
            // The dialog is shown through the activity that owns this fragment's view, which must
            // be a LvmmBaseActivity.
            dialog.show(((LvmmBaseActivity) getView().getContext()).getSupportFragmentManager(), "FRONTLOCK");
            dialog.setResultListener(new HolidayFrontLockWaitDialog.ResultListener() {
                @Override
                public void onLockResult(String lockSeatOrderId, String lockSeatToken, String message) {
                    // An empty token means the lock failed: the dialog shows the server message,
                    // or a default network-failure text when there is none.
                    if (StringUtils.isEmpty(lockSeatToken)) {
                        dialogDismiss();
                        RouteDialogs.showDialog(getActivity(), "订单提交失败",
                                !StringUtils.isNotEmpty(message) ? "请求网络失败" : message, "重新选择", null);
                    } else {
                        createOrder(lockSeatOrderId, lockSeatToken);
                    }
                }
            });
            return;
        }
        createOrder();
    }

    private void createOrder() {
        createOrder(null, null);
    }

    /**
     * Creates the order, with the lock id and token when a seat was locked. The endpoint is the
     * special-sale one for special sales, the anonymous one when nobody is logged in, and the
     * default otherwise. On success it opens the payment screen with the new order id.
     */
    private void createOrder(String lockSeatOrderId, String lockSeatToken) {
        if (isRouteHotelOrWine()) {
            // Hotel or wine orders send a submit event whose properties are read from the last
            // price response.
            trackEvent(RouteCollecter.Event.FreetourSubmitOrder.getName());
        }
        HttpRequestParams params = buildOrderParams(true);
        if (StringUtils.isNotEmpty(lockSeatToken)) {
            params.addParam("lockSeatOrderId", lockSeatOrderId);
            params.addParam("lockSeatToken", lockSeatToken);
        }
        if (StringUtils.isNotEmpty(reqPageId)) {
            params.addParam("req_page_id", reqPageId);
        }
        RouteUrls url = RouteUrls.HOLIDAY_ORDER_CREATE;
        RouteUrls anonymousUrl = !UserManager.isLoggedIn(getActivity())
                ? RouteUrls.HOLIDAY_ORDER_CREATE_ANONYMOUS : url;
        RouteUrls requestUrl = isSpecialSell() ? RouteUrls.HOLIDAY_SPECIAL_SELL_CREATE_ORDER : anonymousUrl;
        ApiProvider.post(getActivity(), requestUrl, params, new ApiCallback() {
            @Override
            public void onSuccess(String content) {
                AppLogger.logInfo("submit order content is:" + content);
                dialogDismiss();
                CommonModel model = (CommonModel) JsonUtils.fromJson(content,
                        new TypeToken<CommonModel<ClientOrderBaseVo>>() {}.getType());
                if (model != null && model.getCode() == 1 && model.data != null) {
                    ClientOrderBaseVo data = (ClientOrderBaseVo) model.data;
                    if (isLosc) {
                        LoscUploader.uploadLosc(getActivity(), data.getOrderId());
                    }
                    // An anonymous order returns registration data, which is saved as the login
                    // together with the session id.
                    if (!UserManager.isLoggedIn(getActivity())) {
                        UserManager.setSessionId(getActivity(), sessionId);
                        UserManager.saveLoginData(getActivity(), data.getUserRegisterResponse());
                    }
                    // The route is mapped to the line-type text used to match a home-tab LOSC id;
                    // a match is reported with the order id.
                    String lineType = "";
                    if (isAroundLine()) {
                        lineType = "AROUNDLINE";
                    } else if (isInboundLine()) {
                        lineType = "INBOUNDLINE";
                    } else if (isOutboundLine()) {
                        lineType = "OUTBOUNDLINE";
                    } else if ("SCENICTOUR".equals(routeType)) {
                        lineType = "FREETOUR";
                    }
                    String loscId = LoscManager.matchHomeTabProductId2(getContext(), productId, lineType);
                    if (!TextUtils.isEmpty(loscId) && !TextUtils.isEmpty(data.getOrderId())) {
                        LoscManager.reportOrderLosc(getContext(), data.getOrderId(), loscId);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("from", fromSource);
                    bundle.putString("orderId", data.getOrderId());
                    bundle.putString("productId", productId);
                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
                    trackSubmitResult(data.getOrderId(), null);
                } else if (model != null) {
                    // A failed response shows its message in a toast and is tracked as a failed
                    // submit.
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, model.getMessage(), 0);
                    trackSubmitResult(null, model.getMessage());
                }
            }

            @Override
            public void onFailure(int status, Throwable error) {
                trackSubmitResult(null, error.getMessage());
                dialogDismiss();
            }
        });
    }

    /**
     * Gathers every section's state into one request. The first half adds single parameters; the
     * loop then adds one entry per Params value of each order item to fourteen parallel lists
     * (goods id, detail id, relation, quantities, dates, category, combo flag, amounts, gap
     * quantity, goods type), so index i of every list describes the same item. Express goods are
     * appended to the same lists on submit. It also resets and recomputes the price-difference
     * totals, goodsIds and groupIds.
     */
    public HttpRequestParams buildOrderParams(boolean submit) {
        priceDiffFlag = false;
        priceDiffAmount = 0.0;
        priceDiffMinQuantity = 0;
        priceDiffMaxQuantity = 0;
        goodsIds.clear();
        groupIds.clear();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("routeBizType", routeType);
        params.addParam("lineRouteId", lineRouteId);
        // Anonymous requests carry the session id; on submit they also carry the action name and
        // template id used by the auth-code check.
        if (!UserManager.isLoggedIn(getActivity())) {
            params.addParam("lvsessionid", sessionId);
            if (submit) {
                params.addParam("actionName", isPreOrder() ? HolidayUrlResolver.getProductTypeCode(realRouteType) : HolidayUrlResolver.getProductTypeCode(routeType));
                params.addParam("validateTemplateId", "6");
            }
        }
        // Delivery address and price-difference quantities come from the state the views had
        // before this call; the price-difference view is refreshed near the end.
        HttpRequestParams orderParams = appendDeliveryParams(appendPriceDiffParams(params));
        // Around routes add contact, emergency-contact and traveller params; delayed entry sends
        // the traveller check params, otherwise the selected travellers. Other route types without
        // a contact view use the contact passed in at launch.
        if (HolidayUtils.isAroundLine(routeType)) {
            orderParams = appendContactParams(orderParams);
            if (ecFlag && emergencyView != null) {
                emergencyView.fillRequestParams(orderParams);
            }
            if (needTravellerFlag && travellerView != null) {
                if (travellerDelayState) {
                    travellerView.fillCheckParams(orderParams);
                } else {
                    travellerView.fillSelectedParams(orderParams);
                }
            }
        } else if (HolidayUtils.isInboundLine(routeType)) {
            orderParams = appendContactParams(orderParams);
        } else if (HolidayUtils.isOutboundLine(routeType)) {
            orderParams = appendContactParams(orderParams);
        } else if (contacer != null) {
            orderParams.addParam("contactName", contacer.name);
            orderParams.addParam("contactMobile", contacer.number);
            orderParams.addParam("contactEmail", contacer.email);
        }
        HttpRequestParams requestParams = appendCouponParams(orderParams, submit);
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_group_holiday")) {
            requestParams = appendSeckillParams(getActivity(), requestParams);
            if (!StringUtils.isEmpty(packageId)) {
                requestParams.addParam("packageId", packageId);
            }
        }
        requestParams.addParam("productId", productId);
        requestParams.addParam("productDestId", productDestId);
        requestParams.addParam("packageTypeFlag", String.valueOf(packageTypeFlag));
        requestParams.addParam("visitDate", visitDate);
        // The traffic section's params are only sent on submit.
        if (submit && trafficView != null) {
            trafficView.fillRequestParams(requestParams);
        }
        if (orderItems != null && orderItems.size() > 0) {
            int size = orderItems.size();
            for (int i = 0; i < size; i++) {
                OrderItem item = orderItems.get(i);
                // Only the first traffic module adds apiFlightFlag and its own params.
                if (item instanceof NewTrafficOrderModule) {
                    requestParams.addParam("apiFlightFlag", apiFlightFlag);
                    ((NewTrafficOrderModule) item).appendParams(requestParams);
                    break;
                }
            }
        }
        if (submit) {
            requestParams.addParam("travellerDelayFlag", travellerDelayState);
        }
        if (submit && travellerDelayState && travellerConfirmView != null) {
            travellerConfirmView.applyToParams(requestParams);
        }
        if (autoPackTransport && !isSpecialSell()) {
            requestParams.addParam("shoppingUuid", shoppingUuid);
        }
        // Group price in fen: adults at the adult price plus children at the child price, or at
        // the adult price when the child price is 0; e.g. 1000 and 600 with 2 adults and 1 child
        // give 2600, and with child price 0 give 3000.
        long groupPrice = childPriceFen.longValue() == 0L
                ? adultPriceFen.longValue() * adultNum + adultPriceFen.longValue() * childNum
                : adultPriceFen.longValue() * adultNum + childPriceFen.longValue() * childNum;
        requestParams.addParam("groupPrice", groupPrice);
        ArrayList goodsProductNames = new ArrayList<>();
        ArrayList insuranceTypes = new ArrayList<>();
        ArrayList circusActInfos = new ArrayList<>();
        ArrayList<String> goodsIdList = new ArrayList<>();
        ArrayList<String> detailIdList = new ArrayList<>();
        ArrayList<String> itemRelationList = new ArrayList<>();
        ArrayList quantityList = new ArrayList<>();
        ArrayList adultQuantityList = new ArrayList<>();
        ArrayList childQuantityList = new ArrayList<>();
        ArrayList<String> visitDateList = new ArrayList<>();
        ArrayList<String> departureDateList = new ArrayList<>();
        ArrayList categoryIdList = new ArrayList<>();
        ArrayList<String> combTicketList = new ArrayList<>();
        ArrayList adultAmtList = new ArrayList<>();
        ArrayList childAmtList = new ArrayList<>();
        ArrayList gapQuantityList = new ArrayList<>();
        ArrayList<String> goodsTypeList = new ArrayList<>();
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem item = orderItems.get(i);
            if (item != null && item.getParams() != null) {
                Map<String, Params> map = item.getParams();
                if (map != null) {
                    for (Map.Entry<String, Params> entry : map.entrySet()) {
                        Params value = entry.getValue();
                        if (value == null) {
                            continue;
                        }
                        String itemVisitDate = value.getVisitDate();
                        String endDate = value.getEndDate();
                        int count = value.getCount();
                        int adultQuantity = value.getAdultQuantitie();
                        int childQuantity = value.getChildQuantitie();
                        ProdPackageDetailVo detailVo = value.getDetailVo();
                        SuppGoodsSaleReVo goodsSaleVo = value.getGoodsSaleVo();
                        int gapQuantity = value.getGapQuantitie();
                        String goodsType = StringUtils.nullToEmpty(value.getGoodsType());
                        String goodsId = "";
                        Long categoryId = 0L;
                        String itemRelation = "";
                        String detailId = "";
                        String comTicket = value.getComTicket();
                        long adultAmt;
                        long childAmt;
                        // Per-person amounts are sent only for inbound non-traffic items; traffic
                        // items take theirs from the traffic model below; all others send 0.
                        if (isInboundLine() && !(item instanceof NewTrafficOrderModule)) {
                            adultAmt = value.adultAmt;
                            childAmt = value.childAmt;
                        } else {
                            adultAmt = 0L;
                            childAmt = 0L;
                        }
                        if (item instanceof NewTrafficOrderModule) {
                            HolidayNewTrafficOrderModel trafficModel = value.getHolidayNewTrafficOrderModel();
                            if (trafficModel != null
                                    && trafficModel.getHolidayFlightModel() != null) {
                                goodsId = trafficModel.getHolidayFlightModel().getGoodsId();
                                detailId = trafficModel.getHolidayFlightModel().getDetailId();
                            }
                            if (trafficModel != null) {
                                categoryId = trafficModel.getCategoryId();
                                itemRelation = trafficModel.getItemRelationvo();
                                try {
                                    // A traffic amount that cannot be parsed keeps the value set
                                    // above.
                                    adultAmt = Long.parseLong(StringUtils.formatAmount(trafficModel.getAdultAmt() + ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    childAmt = Long.parseLong(StringUtils.formatAmount("" + trafficModel.getChildAmt()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            goodsIdList.add(goodsId);
                            detailIdList.add(detailId);
                            itemRelationList.add(itemRelation);
                            quantityList.add("" + count);
                            adultQuantityList.add("" + adultQuantity);
                            childQuantityList.add("" + childQuantity);
                            visitDateList.add(StringUtils.isEmpty(itemVisitDate) ? visitDate : itemVisitDate);
                            departureDateList.add(endDate);
                            categoryIdList.add("" + categoryId);
                            combTicketList.add(comTicket);
                            adultAmtList.add(Long.valueOf(adultAmt));
                            childAmtList.add(Long.valueOf(childAmt));
                            gapQuantityList.add("" + gapQuantity);
                            goodsTypeList.add(goodsType);
                            // Traffic items fill every list here and skip the general handling
                            // below.
                            continue;
                        }
                        if (detailVo != null) {
                            if (detailVo.productBranchList != null && detailVo.productBranchList.size() > 0) {
                                // The category comes from the detail. Addition and hotel-combo
                                // groups send the first goods of the branch; other groups send the
                                // first recommended goods; ticket categories send the goods chosen
                                // in the item when it has one.
                                categoryId = detailVo.categoryId;
                                if (!EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)
                                        && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                                    if (detailVo.productBranchList.get(0).recommendBaseVoList != null
                                            && detailVo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                                        goodsId = detailVo.productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
                                    } else {
                                        goodsId = "";
                                    }
                                } else if (detailVo.productBranchList.get(0).goodsBaseVoList != null
                                        && detailVo.productBranchList.get(0).goodsBaseVoList.size() > 0) {
                                    goodsId = detailVo.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
                                } else {
                                    goodsId = "";
                                }
                                if ((EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId))
                                        && value.getGoodsBaseVo() != null) {
                                    goodsId = value.getGoodsBaseVo().suppGoodsId;
                                }
                                // goodsIds and groupIds record the selection of hotel or wine
                                // around orders for the next reload; a missing group id is sent as
                                // an empty string.
                                if (isRouteHotelOrWine() && !isSpecialSell()) {
                                    goodsIds.add(goodsId);
                                    Long groupId = detailVo.groupId;
                                    if (groupId != null) {
                                        groupIds.add(String.valueOf(groupId));
                                    } else {
                                        groupIds.add("");
                                    }
                                }
                                // Price difference: the gap price of each item is looked up by its
                                // own visit date, or by the main visit date for change groups, and
                                // summed. The bounds take the largest minimum and largest maximum
                                // over items, e.g. ranges "1,3" and "2" give min 2 and max 3; a
                                // single value is both bounds.
                                Map<String, String> selectGapPriceMap = detailVo.productBranchList.get(0).selectGapPriceMap;
                                String selectGapQuantityRange = detailVo.productBranchList.get(0).selectGapQuantityRange;
                                if (selectGapPriceMap != null && selectGapPriceMap.size() > 0
                                        && StringUtils.isNotEmpty(selectGapQuantityRange)) {
                                    String gapPrice = selectGapPriceMap.get(itemVisitDate);
                                    String groupType = value.getGroupType();
                                    if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
                                        gapPrice = selectGapPriceMap.get(visitDate);
                                    }
                                    if (StringUtils.isNotEmpty(gapPrice)) {
                                        priceDiffFlag = true;
                                        priceDiffAmount += Double.parseDouble(gapPrice);
                                    }
                                    String[] ranges = selectGapQuantityRange.split(",");
                                    if (ranges.length > 0) {
                                        try {
                                            int minQuantity = Integer.parseInt(ranges[0]);
                                            int maxQuantity;
                                            if (ranges.length >= 2) {
                                                maxQuantity = Integer.parseInt(ranges[ranges.length - 1]);
                                            } else {
                                                maxQuantity = minQuantity;
                                            }
                                            if (minQuantity > priceDiffMinQuantity) {
                                                priceDiffMinQuantity = minQuantity;
                                            }
                                            if (maxQuantity > priceDiffMaxQuantity) {
                                                priceDiffMaxQuantity = maxQuantity;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // Ticket names are recorded as "goodsId_productName", with circus
                                // session info when present.
                                if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                                        || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
                                    goodsProductNames.add(String.format("%s_%s", StringUtils.nullToEmpty(goodsId),
                                            StringUtils.nullToEmpty(detailVo.productBranchList.get(0).productName)));
                                    if (StringUtils.isNotEmpty(value.circusActInfo)) {
                                        circusActInfos.add(value.circusActInfo);
                                    }
                                }
                            }
                            if (detailVo.detailId != null) {
                                detailId = detailVo.detailId.toString();
                            }
                            itemRelation = detailVo.itemRelationvo;
                        } else if (goodsSaleVo != null) {
                            categoryId = goodsSaleVo.categoryId;
                            if (CollectionUtils.isNotEmpty(goodsSaleVo.goodsVOList)) {
                                goodsId = goodsSaleVo.goodsVOList.get(0).suppGoodsId;
                            }
                            detailId = "0";
                            itemRelation = "RELATION";
                            if (isRouteHotelOrWine() && !isSpecialSell() && ((item instanceof HolidayInsuranceBuilder || item instanceof HolidayCancelInsuranceModule) && goodsSaleVo.reProduct != null)) {
                                insuranceTypes.add(String.format("%s_%s_%s", StringUtils.nullToEmpty(goodsId), StringUtils.nullToEmpty(goodsSaleVo.reProduct.productType),
                                        Integer.valueOf(count)));
                            }
                            if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)
                                    || EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)
                                    || EnumCategoryCodeType.category_comb_ticket.getKey().equals(categoryId)) {
                                goodsProductNames.add(String.format("%s_%s", StringUtils.nullToEmpty(goodsId), StringUtils.nullToEmpty(goodsSaleVo.reProduct.productName)));
                                if (StringUtils.isNotEmpty(value.circusActInfo)) {
                                    circusActInfos.add(value.circusActInfo);
                                }
                            }
                        } else {
                            goodsId = "";
                        }
                        visitDateList.add(StringUtils.isEmpty(itemVisitDate) ? visitDate : itemVisitDate);
                        departureDateList.add(endDate);
                        goodsIdList.add(goodsId);
                        detailIdList.add(detailId);
                        itemRelationList.add(itemRelation);
                        // Addition and hotel-combo groups send the branch category saved in
                        // categoryIdApp, or "0" without a detail.
                        if (!EnumCategoryCodeType.ADDITION.getKey().equals(categoryId)
                                && !EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)) {
                            categoryIdList.add("" + categoryId);
                        } else {
                            if (detailVo != null) {
                                categoryIdList.add("" + detailVo.categoryIdApp);
                            } else {
                                categoryIdList.add("0");
                            }
                            // With a positive combo limit on hotel or wine orders, the quantity is
                            // the stock argument capped at the limit, e.g. limit 5 with stock 3
                            // gives 3 and with stock 0 or 8 gives 5.
                            if (isRouteHotelOrWine() && !isSpecialSell() && EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)
                                    && combQuantityLimit > 0) {
                                count = arguments.getInt("stock");
                                if (count <= 0 || count >= combQuantityLimit) {
                                    count = combQuantityLimit;
                                }
                            }
                        }
                        combTicketList.add(comTicket);
                        quantityList.add("" + count);
                        adultQuantityList.add("" + adultQuantity);
                        childQuantityList.add("" + childQuantity);
                        adultAmtList.add(Long.valueOf(adultAmt));
                        childAmtList.add(Long.valueOf(childAmt));
                        gapQuantityList.add("" + gapQuantity);
                        goodsTypeList.add(goodsType);
                    }
                }
            }
        }
        // Auto-pack orders send the summed price difference as spreadPrice, or 0 when it cannot be
        // formatted into a long.
        if (autoPackTransport && !isSpecialSell()) {
            long spreadPrice;
            try {
                spreadPrice = Long.valueOf(StringUtils.formatAmount(priceDiffAmount + ""));
            } catch (Exception e) {
                spreadPrice = 0L;
            }
            requestParams.addParam("spreadPrice", spreadPrice);
        }
        if (isRouteHotelOrWine() && !isSpecialSell() && submit) {
            requestParams.addParam("bizCategoryId", bizCategoryId);
            requestParams.addParam("subCategoryId", subCategoryId);
            requestParams.addParam("goodsProductNames", goodsProductNames);
        }
        if (isRouteHotelOrWine() && !isSpecialSell()) {
            requestParams.addParam("insuranceTypes", insuranceTypes);
        }
        if (CollectionUtils.isNotEmpty(circusActInfos)) {
            requestParams.addParam("circusActInfos", circusActInfos);
        }
        if (invoiceView != null) {
            invoiceView.fillRequestParams(requestParams);
        }
        // Refreshes the price-difference view with the totals just computed, then appends its
        // quantity params, which are sent only while the view is visible.
        addPriceDiffView();
        HttpRequestParams finalParams = appendPriceDiffParams(requestParams);
        // Each express goods of the delivery panel adds one entry with quantity 1, one adult,
        // relation ADDITION and the main visit date to every parallel list.
        if (insuranceView != null && submit) {
            List<RopTicketCountPriceResponse.ExpressGoodsWithKey> expressGoods = insuranceView.getExpressGoods();
            if (expressGoods != null && expressGoods.size() > 0) {
                for (int i = 0; i < expressGoods.size(); i++) {
                    RopTicketCountPriceResponse.ExpressGoodsWithKey key = expressGoods.get(i);
                    if (key != null && key.getGoods() != null) {
                        quantityList.add("1");
                        adultQuantityList.add("1");
                        childQuantityList.add("0");
                        goodsIdList.add(key.getGoods().getSuppGoodsId());
                        detailIdList.add("0");
                        itemRelationList.add("ADDITION");
                        visitDateList.add(visitDate);
                        departureDateList.add("");
                        categoryIdList.add(key.getGoods().getCategoryId());
                        combTicketList.add("N");
                        adultAmtList.add(Long.valueOf(0L));
                        childAmtList.add(Long.valueOf(0L));
                        gapQuantityList.add("0");
                        goodsTypeList.add("");
                    }
                }
            }
        }
        // replaceNullWithEmpty is applied to each string list before it is sent; the amount lists
        // are sent as built.
        finalParams.addParam("goodsIds", HolidayOrderUtils.replaceNullWithEmpty(goodsIdList));
        finalParams.addParam("detailIds", HolidayOrderUtils.replaceNullWithEmpty(detailIdList));
        finalParams.addParam("itemRelationVos", HolidayOrderUtils.replaceNullWithEmpty(itemRelationList));
        finalParams.addParam("quantities", HolidayOrderUtils.replaceNullWithEmpty(quantityList));
        finalParams.addParam("combTickets", HolidayOrderUtils.replaceNullWithEmpty(combTicketList));
        finalParams.addParam("adultQuantities", HolidayOrderUtils.replaceNullWithEmpty(adultQuantityList));
        finalParams.addParam("childQuantities", HolidayOrderUtils.replaceNullWithEmpty(childQuantityList));
        finalParams.addParam("loadAdultQuantity", "" + adultNum);
        finalParams.addParam("loadChildQuantity", "" + childNum);
        finalParams.addParam("baseAdultQuantity", "" + baseAdultQuantity);
        finalParams.addParam("baseChildQuantity", baseChildQuantity);
        finalParams.addParam("visitDates", HolidayOrderUtils.replaceNullWithEmpty(visitDateList));
        finalParams.addParam("departureDates", HolidayOrderUtils.replaceNullWithEmpty(departureDateList));
        finalParams.addParam("categoryIds", HolidayOrderUtils.replaceNullWithEmpty(categoryIdList));
        finalParams.addParam("adultAmts", adultAmtList);
        finalParams.addParam("childAmts", childAmtList);
        finalParams.addParam("gapQuantities", HolidayOrderUtils.replaceNullWithEmpty(gapQuantityList));
        finalParams.addParam("goodsTypes", HolidayOrderUtils.replaceNullWithEmpty(goodsTypeList));
        finalParams.addParam("distributorCode", CpsIdStore.getCpsId(getContext()));
        if (isSpecialSell()) {
            // Special sales also send the product count as a single quantity.
            finalParams.addParam("quantity", getProductNum());
        }
        return finalParams;
    }

    /**
     * Price-difference quantities are sent only while the difference view is visible.
     */
    private HttpRequestParams appendPriceDiffParams(HttpRequestParams params) {
        if (priceDiffView != null && priceDiffView.getView().getVisibility() == View.VISIBLE) {
            putAll(priceDiffView.getQuantityParams(), params);
        }
        return params;
    }

    /**
     * The delivery address is sent only while the panel is visible, which updateInsuranceView ties
     * to a selected item.
     */
    private HttpRequestParams appendDeliveryParams(HttpRequestParams params) {
        if (insuranceView != null && insuranceView.getView().getVisibility() == View.VISIBLE) {
            putAll(insuranceView.getAddressParams(), params);
        }
        return params;
    }

    private HttpRequestParams appendContactParams(HttpRequestParams params) {
        if (contactView != null) {
            putAll(contactView.getFormParams(), params);
        }
        return params;
    }

    /**
     * Sends whether a coupon price is chosen, the section's price map and its list map; the submit
     * and special-sale flags let the section vary what it returns.
     */
    private HttpRequestParams appendCouponParams(HttpRequestParams params, boolean submit) {
        if (couponView != null) {
            params.addParam("couponFlag", couponView.isPriceSelected());
            putAll(couponView.getPriceMap(submit), params);
            Map<String, List<String>> map = couponView.getPriceListMap(submit, isSpecialSell());
            if (map != null) {
                for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                    params.addParam(entry.getKey(), entry.getValue());
                }
            }
        }
        return params;
    }

    /**
     * Null maps or params are ignored.
     */
    private void putAll(Map<String, String> map, HttpRequestParams params) {
        if (map != null && params != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addParam(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("fill order requestCode is:" + requestCode + "   resultCode is:" + resultCode + "   size is:" + orderItems.size());
        // A result without data is ignored for every request code, including a cancelled date
        // selection.
        if (data == null) {
            return;
        }
        // Contact, emergency-contact and delivery results go to their own sections; 104 and 105 go
        // to the coupon section; any other code not listed below goes to every order item.
        if (requestCode == 1947) {
            if (contactView != null) {
                contactView.onContactPicked(requestCode, resultCode, data);
            }
        } else if (requestCode == 274) {
            if (emergencyView != null) {
                emergencyView.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1846) {
            if (insuranceView != null) {
                insuranceView.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode != 104 && requestCode != 105) {
            int i = 0;
            if (requestCode == 4099) {
                if (resultCode == Activity.RESULT_OK) {
                    arguments = data.getBundleExtra("bundle");
                    visitDate = arguments.getString("date");
                    // Hotel or wine orders recompute counts from the returned bundle. Hotel-combo
                    // products cap productNum by stock (a negative stock is ignored) and derive
                    // people from base quantities, e.g. 3 sets, stock 2, base 2 adults and 1 child
                    // give 2 sets, 4 adults and 2 children. Other products take the returned
                    // counts when children were chosen, warning when the date has no child sale,
                    // or else cap adults at stock with a notice.
                    if (isRouteHotelOrWine() && !isSpecialSell()) {
                        try {
                            int stock = arguments.getInt("stock");
                            int baseAdult = arguments.getInt("baseAdultQuantity");
                            int baseChild = arguments.getInt("baseChildQuantity");
                            if (combHotelFlag) {
                                if (stock < productNum && stock >= 0) {
                                    productNum = stock;
                                }
                                adultNum = productNum * baseAdult;
                                childNum = productNum * baseChild;
                            } else {
                                boolean suppChildOnSaleFlag = arguments.getBoolean("suppChildOnSaleFlag");
                                boolean isChildOnSaleFlag = false;
                                try {
                                    isChildOnSaleFlag = Boolean.valueOf(arguments.getString("isChildOnSaleFlag"));
                                } catch (Exception e) {}
                                if (childNum > 0) {
                                    adultNum = Integer.parseInt(arguments.getString("adultNum"));
                                    childNum = Integer.parseInt(arguments.getString("childNum"));
                                    productNum = Integer.parseInt(arguments.getString("productNum"));
                                    if (suppChildOnSaleFlag || isChildOnSaleFlag) {
                                        AppToast.showShort(getActivity(), "该团期产品无儿童票");
                                    }
                                } else if (stock < adultNum && stock >= 0) {
                                    adultNum = stock;
                                    AppToast.showShort(getActivity(), "库存不足，已显示上限");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            adultNum = Integer.parseInt(arguments.getString("adultNum"));
                            childNum = Integer.parseInt(arguments.getString("childNum"));
                            productNum = Integer.parseInt(arguments.getString("productNum"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reloads the whole page for the new date and counts.
                    reload();
                }
            } else if (requestCode == 273) {
                travellerView.onPersonsSelected(requestCode, resultCode, data);
            } else if (requestCode == 2149) {
                if (invoiceView != null) {
                    invoiceView.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // Unclaimed results are offered to every item; each item is expected to ignore
                // codes it did not start.
                for (; i < orderItems.size(); i++) {
                    OrderItem item = orderItems.get(i);
                    if (item != null) {
                        item.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        } else if (couponView != null) {
            couponView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the page allows anonymous ordering and a login happened since creation, the
        // traveller section, login prompt and contact verification are reset and the price is
        // fetched again for the logged-in user.
        if (allowUnLogin && !loggedIn && UserManager.isLoggedIn(getActivity())) {
            loggedIn = true;
            travellerView = null;
            if (playContactLayout != null) {
                playContactLayout.removeAllViews();
            }
            initLoginHint();
            if (contactView != null) {
                contactView.initVerification();
            }
            requestPrice();
        }
        // Every resume after the first tracks a forward to this page, using the real route type
        // from the arguments when present.
        if (!firstResume) {
            String trackRouteType = routeType;
            String realRouteType = arguments.getString("realRouteType");
            trackRouteType = StringUtils.isNotEmpty(realRouteType) ? realRouteType : trackRouteType;
            HolidayOrderUtils.trackForward(getActivity(), trackRouteType, bizCategoryId, subCategoryId, productId, "", isSpecialSell());
        }
        firstResume = false;
    }

    /**
     * Wine-scenery around orders (non-special) reload behind a dialog and clear the page only when
     * the new data arrives; every other order clears now and reloads through the loading layout.
     */
    public void reload() {
        if (EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId) && isAroundLine() && !isSpecialSell()) {
            requestOrderInfo(true, false);
        } else {
            clearViews();
            requestOrderInfo(true, true);
        }
    }

    /**
     * Drops every section and item list so lazily created sections are rebuilt and stale items do
     * not feed buildOrderParams; the layouts are emptied because every builder appends.
     */
    private void clearViews() {
        orderItems.clear();
        quantityItems.clear();
        flightItems.clear();
        mergeTicketView = null;
        hotelCombGroup = null;
        contactView = null;
        insuranceView = null;
        couponView = null;
        priceDiffView = null;
        contractView = null;
        travellerView = null;
        emergencyView = null;
        invoiceView = null;
        productLayout.removeAllViews();
        moduleLayout.removeAllViews();
        additionalLayout.removeAllViews();
        priceDiffLayout.removeAllViews();
        entityLayout.removeAllViews();
        contactLayout.removeAllViews();
        couponLayout.removeAllViews();
        descLayout.removeAllViews();
        agreementLayout.removeAllViews();
        playContactLayout.removeAllViews();
        emergencyLayout.removeAllViews();
        travellerConfirmLayout.removeAllViews();
        presentLayout.removeAllViews();
        billLayout.removeAllViews();
    }

    public void setContact(String name, String mobile, String email) {
        if (contactView != null) {
            contactView.fillContact(name, mobile, email);
        }
    }

    /**
     * For around routes, raises quantity to the largest product-item quantity and to the largest
     * adult plus largest child count of the ticket items and merged tickets; e.g. input 2, product
     * maximum 3 and tickets 2 adults and 2 children give 4. Other routes return quantity
     * unchanged.
     */
    public int getMaxQuantity(int quantity) {
        if (orderItems == null) {
            return quantity;
        }
        if (HolidayUtils.isAroundLine(routeType)) {
            int maxQuantity = 0;
            int maxAdult = 0;
            int maxChild = 0;
            for (int i = 0; i < orderItems.size(); i++) {
                OrderItem item = orderItems.get(i);
                if (item instanceof ProductQuantityModule) {
                    int itemQuantity = ((ProductQuantityModule) item).getQuantity();
                    if (itemQuantity > maxQuantity) {
                        maxQuantity = itemQuantity;
                    }
                }
                if (item instanceof TicketOrderAdapterBuilder) {
                    Map<String, Integer> map = ((TicketOrderAdapterBuilder) item).getMaxQuantities();
                    int adult = map.get("adult").intValue();
                    if (maxAdult < adult) {
                        maxAdult = adult;
                    }
                    int child = map.get("child").intValue();
                    if (maxChild < child) {
                        maxChild = child;
                    }
                }
            }
            if (mergeTicketView != null) {
                Map<String, Integer> map = mergeTicketView.getMaxQuantities();
                int adult = map.get("adult").intValue();
                if (maxAdult < adult) {
                    maxAdult = adult;
                }
                int child = map.get("child").intValue();
                if (maxChild < child) {
                    maxChild = child;
                }
            }
            int total = maxAdult + maxChild;
            if (maxQuantity > quantity) {
                quantity = maxQuantity;
            }
            if (total > quantity) {
                quantity = total;
            }
        }
        return quantity;
    }

    /**
     * For around routes, pushes quantities into the insurance and passenger modules: insurance
     * modules get the largest product or flight quantity, the insurance builder gets the adult
     * plus child minimum, and passenger modules get the people count (hotel or wine, non-special)
     * or the largest flight quantity.
     */
    public void refreshQuantities() {
        if (HolidayUtils.isAroundLine(routeType)) {
            int maxQuantity;
            if (quantityItems != null && quantityItems.size() > 0) {
                maxQuantity = 0;
                for (int i = 0; i < quantityItems.size(); i++) {
                    int itemQuantity = quantityItems.get(i).getQuantity();
                    if (itemQuantity > maxQuantity) {
                        maxQuantity = itemQuantity;
                    }
                }
            } else {
                maxQuantity = 0;
            }
            int maxFlightQuantity;
            if (flightItems != null && flightItems.size() > 0) {
                maxFlightQuantity = 0;
                for (int i = 0; i < flightItems.size(); i++) {
                    int itemQuantity = flightItems.get(i).getQuantity();
                    // Flight quantities also raise maxQuantity, so insurance follows the larger of
                    // product and flight counts.
                    if (itemQuantity > maxQuantity) {
                        maxQuantity = itemQuantity;
                    }
                    if (itemQuantity > maxFlightQuantity) {
                        maxFlightQuantity = itemQuantity;
                    }
                }
            } else {
                maxFlightQuantity = 0;
            }
            // Adult and child counts of the first ticket item
            int adultCount = 0;
            int childCount = 0;
            if (orderItems != null && orderItems.size() > 0) {
                for (int i = 0; i < orderItems.size(); i++) {
                    OrderItem item = orderItems.get(i);
                    if (item instanceof TicketOrderAdapterBuilder) {
                        Map<String, Integer> map = ((TicketOrderAdapterBuilder) item).getMaxQuantities();
                        adultCount = map.get("adult").intValue();
                        // Negative counts from the ticket item are treated as 0.
                        if (adultCount <= 0) {
                            adultCount = 0;
                        }
                        childCount = map.get("child").intValue();
                        if (childCount <= 0) {
                            childCount = 0;
                        }
                        break;
                    }
                }
            }
            // Traveller count of the first people count item
            int peopleCount = 0;
            if (orderItems != null && orderItems.size() > 0) {
                for (int i = 0; i < orderItems.size(); i++) {
                    OrderItem item = orderItems.get(i);
                    if (item instanceof PeopleCountModule) {
                        Map<String, Integer> map = ((PeopleCountModule) item).getTravellerCounts();
                        int adult = map.get("adult").intValue();
                        // The people-count module can only raise the ticket counts; peopleCount is
                        // its own adult plus child total.
                        if (adultCount < adult) {
                            adultCount = adult;
                        }
                        int child = map.get("child").intValue();
                        if (childCount < child) {
                            childCount = child;
                        }
                        peopleCount = child + adult;
                        break;
                    }
                }
            }
            if (mergeTicketView != null) {
                Map<String, Integer> map = mergeTicketView.getMaxQuantities();
                int adult = map.get("adult").intValue();
                if (adultCount < adult) {
                    adultCount = adult;
                }
                int child = map.get("child").intValue();
                if (childCount < child) {
                    childCount = child;
                }
            }
            // e.g. first ticket item 2 adults and 1 child, people module 3 adults and 0 children
            // give 3 + 1 = 4.
            int totalCount = adultCount + childCount;
            if (orderItems != null && orderItems.size() > 0) {
                for (int i = 0; i < orderItems.size(); i++) {
                    OrderItem item = orderItems.get(i);
                    if (item != null) {
                        if (item instanceof OrderInsuranceModule) {
                            ((OrderInsuranceModule) item).setSelectedCount(maxQuantity);
                        }
                        if (item instanceof HolidayInsuranceModule) {
                            ((HolidayInsuranceModule) item).setQuantity(maxQuantity);
                        }
                        if (item instanceof HolidayInsuranceBuilder) {
                            ((HolidayInsuranceBuilder) item).applyMinimumCount(totalCount);
                        }
                        if (isRouteHotelOrWine() && !isSpecialSell()) {
                            if (item instanceof PassengerCountModule) {
                                ((PassengerCountModule) item).setMaxQuantity(peopleCount);
                            }
                        } else if (item instanceof PassengerCountModule) {
                            ((PassengerCountModule) item).setMaxQuantity(maxFlightQuantity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes travellerDelayState with the same rule as applyModel, for when apiFlightFlag
     * changes after loading, then updates the outbound button text, the confirm section's
     * visibility and the traveller section.
     */
    public void refreshTravellerState() {
        if (travellerDelayFlag) {
            if (apiFlightFlag) {
                travellerDelayState = false;
            } else {
                travellerDelayState = true;
            }
        } else {
            travellerDelayState = false;
        }
        if (HolidayUtils.isOutboundLine(routeType)) {
            if (travellerDelayState) {
                submitButton.setText("提交订单");
            } else {
                submitButton.setText("下一步");
            }
        }
        if (travellerDelayState || HolidayUtils.isInboundLine(routeType)) {
            travellerConfirmLayout.setVisibility(View.VISIBLE);
        } else {
            travellerConfirmLayout.setVisibility(View.GONE);
        }

        if (travellerView != null) {
            travellerView.setDelayFlag(travellerDelayState);
            travellerView.applyDelayState(travellerDelayState);
        }
    }

    /**
     * Same gate as the submit button: anonymous users without a session or verified auth code
     * start the next handshake step and get false.
     */
    public boolean checkLoginState() {
        if (!UserManager.isLoggedIn(getActivity())) {
            if (StringUtils.isEmpty(sessionId)) {
                requestSessionThenAuth();
                return false;
            }
            if (!authCodeVerified) {
                requestAuthCode();
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the expand icon only when the last price response allows a price detail; the click
     * handler, installed again on each call, reads priceResponse at tap time and toggles the
     * popup.
     */
    public void updatePriceDetailButton() {
        if (priceResponse != null && priceResponse.getData() != null && priceResponse.getData().showPriceDetail) {
            if (expandIcon != null) {
                expandIcon.setVisibility(View.VISIBLE);
                expandIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (HolidayUtils.isOutboundLine(routeType)) {
                            EventTracker.trackEvent(getActivity(), EventIdsVo.CJY097);
                        }
                        if (priceResponse.getData().priceDetailGroups != null && priceResponse.getData().priceDetailGroups.size() > 0) {
                            // Popup height is the screen minus 48dp (96dp on tablets) minus the
                            // status bar, e.g. 1920 - 144 - 72 = 1704 at three pixels per dp.
                            int height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(getActivity(), 48)
                                    - DisplayUtils.getStatusBarInsets(getActivity()).top;
                            if (DisplayUtils.isTablet()) {
                                height = DisplayUtils.getScreenHeight(getActivity()) - DisplayUtils.dpToPx(getActivity(), 96)
                                        - DisplayUtils.getStatusBarInsets(getActivity()).top;
                            }
                            // The popup is created with the first response's groups; on later
                            // openings its groups and title are refreshed from the latest
                            // response.
                            if (priceDetailPopup == null) {
                                priceDetailPopup = new ExpenseStatementPopup(getActivity(), priceResponse.getData().priceDetailGroups, priceResponse.getData().getOughtPayToYuan());
                                priceDetailPopup.setArrowView(expandIcon);
                                expandIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);
                                priceDetailPopup.setHeight(height);
                                priceDetailPopup.showAsDropDown(expandLayout);
                            } else if (priceDetailPopup.isShowing()) {
                                priceDetailPopup.dismiss();
                                expandIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_top_arrow), null);
                            } else {
                                if (priceResponse != null && priceResponse.getData() != null) {
                                    priceDetailPopup.setPriceGroups(priceResponse.getData().priceDetailGroups);
                                    priceDetailPopup.setTitle(priceResponse.getData().getOughtPayToYuan());
                                }
                                priceDetailPopup.setArrowView(expandIcon);
                                priceDetailPopup.setHeight(height);
                                priceDetailPopup.showAsDropDown(expandLayout);
                                expandIcon.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.comm_bottom_down_arrow), null);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return;
        }
        if (expandIcon != null) {
            expandIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Used when another section changes the date or counts; reload rebuilds the page with them.
     */
    public void updateDateAndQuantity(String visitDate, int adultNum, int childNum, int productNum) {
        this.visitDate = visitDate;
        this.adultNum = adultNum;
        this.childNum = childNum;
        this.productNum = productNum;
        reload();
    }

    /**
     * firstPriceTip is cleared on the first call whether or not a popup was shown, so the change
     * tip can only appear for the first price that reaches here.
     */
    private void showPriceChangeTip(boolean hasChangePrice, String priceChangeTips) {
        if (hasChangePrice && firstPriceTip) {
            new ChangeTipPopup(getActivity(), priceChangeTips).showNearView(orderPriceText);
        }
        firstPriceTip = false;
    }

    /**
     * Continues a submit after a price recheck. With no change, anonymous inbound users log in
     * anonymously and others go to checkOrder, both without a new dialog. With a change, the user
     * may reselect, which closes this page and opens the domestic date picker with flag 4100, or
     * continue with a new dialog.
     */
    private void continueAfterPriceCheck(String tip) {
        if (StringUtils.isEmpty(tip)) {
            if (HolidayUtils.isInboundLine(routeType) && !UserManager.isLoggedIn(getActivity())) {
                loginAnonymous(false);
            } else {
                checkOrder(false);
            }
        } else {
            ConfirmDialogHelper.showDialog(getActivity(), "", tip, "重新选择",
                    new ConfirmDialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), HolidayDateSelectDomesticActivity.class);
                            arguments.putInt("flag", 4100);
                            intent.putExtra("bundle", arguments);
                            startActivity(intent);
                        }
                    }, "继续预订", new ConfirmDialogHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            if (HolidayUtils.isInboundLine(routeType)
                                    && !UserManager.isLoggedIn(getActivity())) {
                                loginAnonymous(true);
                            } else {
                                checkOrder(true);
                            }
                        }
                    }).setCanceledOnTouchOutside(false);
        }
    }

    public boolean isAroundLine() {
        return HolidayUtils.isAroundLine(routeType);
    }

    public boolean isInboundLine() {
        return HolidayUtils.isInboundLine(routeType);
    }

    public boolean isOutboundLine() {
        return HolidayUtils.isOutboundLine(routeType);
    }

    /**
     * A pre-order is an around route whose real route type is outbound; such orders use
     * realRouteType for page codes and auth action names.
     */
    public boolean isPreOrder() {
        return HolidayUtils.isAroundLine(routeType) && HolidayUtils.isOutboundLine(realRouteType);
    }

    /**
     * Only the group-holiday source counts as a special sale.
     */
    public boolean isSpecialSell() {
        return "from_group_holiday".equals(fromSource);
    }

    /** Cancel policies show on around-line orders that are not a group-tour special sale. */
    public boolean isShowCancelStrategy() {
        return isAroundLine() && !isSpecialSell();
    }

    /** Counts go by travellers, except in a hotel combo, where they go by sets. */
    public boolean isPricedPerPerson() {
        return !isCombHotel();
    }

    /**
     * True for around routes whose business category is hotel combo or whose sub-category is wine
     * scenery; before the first load both ids are 0 and it is false.
     */
    public boolean isRouteHotelOrWine() {
        boolean isHotelComb = EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(bizCategoryId);
        boolean isWineScenery = EnumCategoryCodeType.category_route_wine_scenery.getKey().equals(subCategoryId);
        return (isHotelComb || isWineScenery) && isAroundLine();
    }

    public boolean isAroundProduct() {
        return isAroundLine();
    }

    public String getInsuranceMarked() {
        return insuranceMarked;
    }

    public String getInsurancePop() {
        return insurancePop;
    }

    public String getInsuranceImportance() {
        return insuranceImportance;
    }

    public String getRouteType() {
        return routeType;
    }

    public String getRealRouteType() {
        return realRouteType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isCombHotel() {
        return combHotelFlag;
    }

    public int getChildNum() {
        return childNum;
    }

    public int getAdultNum() {
        return adultNum;
    }

    public int getProductNum() {
        return productNum;
    }

    public String getVisitDate() {
        return visitDate;
    }

    /**
     * Defaults to 1 when the model had no line route.
     */
    public int getRouteNum() {
        return lineRouteVo != null ? lineRouteVo.routeNum : 1;
    }

    public int getStayNum() {
        return lineRouteVo != null ? lineRouteVo.stayNum : 1;
    }

    public String getFromSource() {
        return fromSource;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public String getProductId() {
        return productId;
    }

    /** Adults and children together. */
    public int getTravellerCount() {
        return adultNum + childNum;
    }

    public boolean isFreeTravel() {
        return EnumCategoryCodeType.category_route_freedom.getKey().equals(bizCategoryId);
    }

    public long getCategoryId() {
        return bizCategoryId;
    }

    public boolean isLocalTour() {
        return EnumCategoryCodeType.category_route_local.getKey().equals(bizCategoryId);
    }

    public boolean isPackageRoute() {
        return packageTypeFlag;
    }

    /**
     * The dialog is created once and reused; each call sets the message again, and confirming
     * closes the page.
     */
    public void showCancelDialog(String message) {
        if (errorDialog == null) {
            errorDialog = new NewAlertDialog(getActivity(), message, new NewAlertDialog.ButtonClickListener() {

                @Override
                public void onConfirm() {
                    errorDialog.dismiss();
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        errorDialog.showContent().setText(message);
        errorDialog.showTitle().setText("提示");
        errorDialog.showConfirmButton().setText("我知道了");
        errorDialog.show();
    }

    @Override
    public void onDestroy() {
        // Cancels the contact section's timer, undoes the EventBus registration and dismisses an
        // open price popup; AppState.personItems is cleared so the next order starts without
        // people chosen here.
        super.onDestroy();
        if (contactView != null) {
            contactView.cancelTimer();
        }
        EventBus.getDefault().unregister(this);
        AppState.personItems.clear();
        if (priceDetailPopup != null) {
            priceDetailPopup.dismiss();
            priceDetailPopup = null;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 12121 is the request code for picking the main contact, 12122 for the emergency contact.
        if (requestCode == 12121) {
            if (contactView != null) {
                contactView.pickContact();
            }
        } else if (requestCode == 12122 && emergencyView != null) {
            emergencyView.pickContact();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial leads to the app-settings dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the system result to EasyPermissions, which calls back the two methods above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Picks a contact straight away when READ_CONTACTS is already granted; otherwise asks for it
     * with the rationale text, and onPermissionsGranted continues with the same request code.
     */
    public void requestContactPermission(int requestCode) {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)) {
            if (requestCode == 12121) {
                if (contactView != null) {
                    contactView.pickContact();
                }
            } else if (requestCode == 12122 && emergencyView != null) {
                emergencyView.pickContact();
            }
        } else {
            EasyPermissions.requestPermissions(this, getActivity().getResources().getString(R.string.rationale_contacts), requestCode,
                    Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * Adds sale-channel parameters from shared preferences: groupbuy adds channel, branch type and
     * sale id, seckill adds those plus the seckill key, any other stored value adds nothing. A
     * null params object is replaced by a new one.
     */
    private static HttpRequestParams appendSeckillParams(Context context,
                                                         HttpRequestParams params) {
        if (params == null) {
            params = new HttpRequestParams();
        }
        String isSeckillStr = SharedPrefsUtil.getString(context, "saleChannel");
        String saleIdStr = SharedPrefsUtil.getString(context, "saleId");
        String branchTypeStr = SharedPrefsUtil.getString(context, "branchType");
        String seckillPkStr = SharedPrefsUtil.getString(context, "seckillPk");
        AppLogger.logInfo("isSeckillStr:" + isSeckillStr + ",,,saleIdStr:" + saleIdStr + ",,,branchTypeStr:" + branchTypeStr + ",,,seckillPkStr:" + seckillPkStr);
        if ("groupbuy".equals(isSeckillStr)) {
            params.addParam("saleChannel", "groupbuy");
            params.addParam("branchType", branchTypeStr);
            params.addParam("saleId", saleIdStr);
        } else if ("seckill".equals(isSeckillStr)) {
            params.addParam("saleChannel", "seckill");
            params.addParam("branchType", branchTypeStr);
            params.addParam("saleId", saleIdStr);
            params.addParam("seckillPk", seckillPkStr);
        }
        AppLogger.logInfo("isSeckillStr params: " + params);
        return params;
    }

    protected void trackEvent(String status) {
        trackPageView(status, null);
    }

    /**
     * Sends order properties with the page name, taken from the last price response. Each price
     * detail overwrites the insurance and coupon flags, so the values sent come from the last
     * detail of the last group; empty groups and a missing group list send false and 0.
     */
    protected void trackPageView(String status, String reason) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("current_page", RouteCollecter.PageName.CombOrderPage.getName());
        properties.put("product_name", productName);
        properties.put("product_id", productId);
        properties.put("product_first_category", "线路");
        properties.put("product_second_category", "" + bizCategoryId);
        properties.put("date_checkin", visitDate);
        properties.put("order_price", ArithmeticUtils.parseDouble(priceResponse.getData().getPrice()));
        properties.put("order_price_actual_payment", ArithmeticUtils.parseDouble(priceResponse.getData().getOughtPay()));
        if (!StringUtils.isBlank(reason)) {
            properties.put("failure_reason", reason);
        }
        if (CollectionUtils.isNotEmpty(priceResponse.getData().priceDetailGroups)) {
            for (ClientRoutePriceDetailGroupVo groupVo : priceResponse.getData().priceDetailGroups) {
                if (!CollectionUtils.isNotEmpty(groupVo.details)) {
                    properties.put("is_use_insur_cancellation", false);
                    properties.put("is_use_insur_accident", false);
                    properties.put("coupon_total_price", 0);
                    continue;
                }
                for (ClientRoutePriceDetailVo detailVo : groupVo.details) {
                    if ("INSURANCE".equals(groupVo.code)) {
                        if (!TextUtils.isEmpty(detailVo.goodName) && detailVo.goodName.contains("取消险")) {
                            properties.put("is_use_insur_cancellation", true);
                        } else {
                            properties.put("is_use_insur_cancellation", false);
                        }

                        if (!TextUtils.isEmpty(detailVo.goodName) && detailVo.goodName.contains("意外险")) {
                            properties.put("is_use_insur_accident", true);
                        } else {
                            properties.put("is_use_insur_accident", false);
                        }
                    } else {
                        properties.put("is_use_insur_cancellation", false);
                        properties.put("is_use_insur_accident", false);
                    }
                    if ("DISCOUNT".equals(groupVo.code)) {
                        properties.put("coupon_total_price", ArithmeticUtils.parseDouble(detailVo.totalAmount));
                    } else {
                        properties.put("coupon_total_price", 0);
                    }
                }
            }
        } else {
            properties.put("is_use_insur_cancellation", false);
            properties.put("is_use_insur_accident", false);
            properties.put("coupon_total_price", 0);
        }
        RouteCollecter.trackEvent(status, properties);
        SensorsManager.getInstance().flush2();
    }

    // Tracks the result of submitting the order
    private void trackSubmitResult(String orderId, String failureReason) {
        // Success is recorded whenever failureReason is blank; the order id is added only when
        // present.
        HashMap<String, Object> properties = new HashMap<>();
        if (!StringUtils.isBlank(orderId)) {
            properties.put("order_id", orderId);
        }

        if (!StringUtils.isBlank(failureReason)) {
            properties.put("is_submit_order_success", false);
        } else {
            properties.put("is_submit_order_success", true);
        }

        if (!StringUtils.isBlank(failureReason)) {
            properties.put("failure_reason", failureReason);
        }

        properties.put("product_id", productId);
        properties.put("product_name", productName);

        properties.put("product_first_category", "线路");
        properties.put("product_second_category", "" + bizCategoryId);
        SensorsFacade.track("SubmitOrderResult", properties);
        SensorsManager.getInstance().flush2();
    }

}
