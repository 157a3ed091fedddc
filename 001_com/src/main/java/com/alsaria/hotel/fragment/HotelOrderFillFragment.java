/*
 * Runs the hotel booking form. It reads the stay dates and room identifiers from the fragment
 * arguments and posts the order-fill request twice: once without pricing to bind the page, and
 * once with countPriceFlag to bind the price, coupon, promotion and insurance parts. Changes that
 * affect the price post the priced request again; these are room count, coupon or promotion
 * choice, insurance and its copies, and invoice data. A room-count change also runs a flag-check
 * request whose response rebuilds one guest row per room. On submit the form is validated, then
 * the order is created directly, handed to the insurer-info screen, or for guaranteed rooms sent
 * through stored-card lookup, with an SMS-code login first for anonymous users. Anonymous users
 * also get a session id, an optional image captcha and an SMS resend countdown, and every child
 * screen reports back through onActivityResult by request code.
 */
package com.alsaria.hotel.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.bean.HotelEverydayDetailData;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.losc.LoscUploader;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconCallbackHelper;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconSpacedPhoneWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconWatcher;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.ChangLongHotelChoosePlayPeopleActivity;
import com.alsaria.hotel.activity.ChooseInsuranceActivity;
import com.alsaria.hotel.activity.HotelCardPayActivity;
import com.alsaria.hotel.activity.HotelChooseCardActivity;
import com.alsaria.hotel.activity.HotelEverydayDetailActivity;
import com.alsaria.hotel.activity.HotelInsurerInfoActivity;
import com.alsaria.hotel.adapter.HotelRoomSelectAdapter;
import com.alsaria.hotel.adapter.MapItemListener;
import com.alsaria.hotel.adapter.PersonAdapter;
import com.alsaria.hotel.adapter.PromotionAdapter;
import com.alsaria.hotel.base.CERT_TYPE;
import com.alsaria.hotel.bean.ClientInsureDetailVO;
import com.alsaria.hotel.bean.ContactModel;
import com.alsaria.hotel.bean.HotelCardInfoModel;
import com.alsaria.hotel.bean.HotelClientCheckPersonFlagModel;
import com.alsaria.hotel.bean.HotelDetailV52Response;
import com.alsaria.hotel.bean.HotelOrderResponse;
import com.alsaria.hotel.bean.HotelOrderResponseModel;
import com.alsaria.hotel.bean.HotelPoi;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;
import com.alsaria.hotel.bean.OrderFillResponse;
import com.alsaria.hotel.bean.OrderPersonInvoiceInfoVo;
import com.alsaria.hotel.bean.RegisterGetSessionInfo;
import com.alsaria.hotel.bean.RegisterVerificationModel;
import com.alsaria.hotel.bean.RopCreateOrderTravellerRequest;
import com.alsaria.hotel.bean.SerializableMap;
import com.alsaria.hotel.business.HotelInvoiceHelper;
import com.alsaria.hotel.http.HotelUrlEnum;
import com.alsaria.hotel.map.EmptyEditCallback;
import com.alsaria.hotel.map.HotelUtil;
import com.alsaria.hotel.touch.EditTextClearListener;
import com.alsaria.hotel.views.HotelCouponWindow;
import com.alsaria.hotel.views.HotelDetailPopup;
import com.alsaria.hotel.views.HotelPlusAndMinusView;
import com.alsaria.hotel.views.HotelPriceDetailWindow;
import com.alsaria.hotel.views.HotelRoomContactsWindow;
import com.alsaria.hotel.views.ScrollLoginHelper;
import com.alsaria.hotel.views.ToolBarController;
import com.alsaria.hotel.views.dialogue.HotelInsuranceDescDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 酒店预订填写页Fragment
 */
public class HotelOrderFillFragment extends LvmmBaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private static final int RC_CONTACTS_PERM = 1;

    /**
     * Static, so it is shared by every instance of this fragment; within this class it is only
     * cleared in onDestroy.
     */
    public static HotelDetailV52Response hotelDetailResponse;
    private TextView cancelInsurancePriceText;
    private TextView accidentInsurancePriceText;
    private TextView couponShareText;
    private TextView couponBoxText;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText pictureCodeEdit;
    private EditText verificationCodeEdit;
    private RecyclerView roomNumRecycler;
    private LinearLayout loginLayout;
    private LinearLayout costLayout;
    private LinearLayout cashPayLayout;
    private LinearLayout discountInfoLayout;
    private LinearLayout contactLayout;
    private LinearLayout emailLayout;
    private LinearLayout deductDescLayout;
    private LinearLayout promotionLayout;
    private LinearLayout commentLayout;
    private LinearLayout orderCopiesLayout;
    private LinearLayout couponLayout;
    private LinearLayout couponCodeLayout;
    private LinearLayout reverseLayout;
    private LinearLayout creditLayout;
    private LinearLayout insuranceLayout;
    private LinearLayout cancelInsuranceLayout;
    private LinearLayout accidentInsuranceLayout;
    /**
     * Guarantee amount from the order-fill model, forwarded to the card screens under the
     * "hotelcardguarantee" key by putOrderBundle.
     */
    private String guaranteePrice;
    /**
     * Product type from the page bind; "FOREIGNLINE" switches guest rows to separate English last
     * and first names, requires the email field and hides the saved-contact picker.
     */
    private String productType;
    /**
     * String form of the chosen room count; it is handed to each new room selector adapter so a
     * rebuilt grid keeps the current selection highlighted.
     */
    private String selectedRoomNum;
    /**
     * Coupon code returned by the coupon screen (request 6); it is compared against couponCode to
     * decide whether a re-price is needed.
     */
    private String selectedCouponCode;
    /**
     * Server flag read by the credit switch click handler; when it differs from the expected
     * value, or the user is anonymous, the click opens the credit dialog instead of toggling.
     */
    private String showCreditFlag;
    /**
     * Set from the model on each page bind; when true the book button validates and then goes to
     * the stored-card flow instead of creating the order here.
     */
    private boolean isGuarantee;
    private View verificationLineView;
    private TextView goodsNameText;
    private TextView roomTypeDetailText;
    private TextView promotionTitleText;
    private TextView cancelStrategyText;
    private TextView hotelInfoText;
    private TextView guaranteeMoneyText;
    private TextView payLocaleText;
    private TextView couponMoneyText;
    private LinearLayout cancelStrategyLayout;
    private LinearLayout payOffExplainLayout;
    private LinearLayout invoiceLayout;
    private RelativeLayout couponRelativeLayout;
    private LoadingLayout1 loadingLayout;
    private HotelPlusAndMinusView insuranceNumView;
    private String liveInDate;
    private String liveOutDate;
    private String hotelId;
    private String roomTypeId;
    private String ratePlanId;
    private String productName;
    /**
     * Name of the last visitor that had both name and mobile on initial load; it is used to
     * prefill the first guest row.
     */
    private String guestName;
    private String orderId;
    /**
     * Booking flow marker from the model; it picks the submit button label and decides whether a
     * commit dialog with a delayed jump precedes the pay screen.
     */
    private String successFlag;
    private String arrivalDate;
    private String departureDate;
    private String branchName;
    private String contactMobile;
    private String hotelGoodsName;
    private String fromSource;
    /**
     * Session id for the anonymous flow, fetched by requestNoLoginSession; it is sent with
     * captcha, SMS, auto-login, quick-order and coupon-screen requests, and stored as the user
     * session after an anonymous order or auto-login succeeds.
     */
    private String loginSessionId;
    private String imageCodeUrl;
    /**
     * Coupon code last returned by a priced response or picked on the coupon screen; pricing
     * requests include it only after the user has acted on coupons and while the room count is
     * unchanged.
     */
    private String couponCode;
    private String imageCode;
    private String couponPrice;
    /**
     * Set when a login completes in a child screen (requests 4, 8, 9) so that the next priced
     * order-fill response also runs the flag check and rebuilds guest rows.
     */
    boolean needContactInit;
    private SmsCountDownTimer countDownTimer;
    /**
     * True once the user has made a coupon choice; it is sent inverted as couponFlag and is
     * cleared when the room count changes or a login completes.
     */
    private boolean couponOperated;
    private boolean isEditCoupon;
    private HotelDetailPopup typeDetailWindow;
    /**
     * Parameters logged with the forward statistic event on every onResume.
     */
    private Map<String, String> trackParams;
    private HotelRoomSelectAdapter roomSelectAdapter;
    private ImageView chooseNameImage;
    private ImageView discountArrowImage;
    private ImageView cancelInsuranceImage;
    private ImageView accidentInsuranceImage;
    private ImageView promotionBoxImage;
    private CheckBox cancelInsuranceCheckBox;
    private CheckBox accidentInsuranceCheckBox;
    private TextView cancelInsuranceText;
    private TextView accidentInsuranceText;
    private HotelRoomContactsWindow contactsWindow;
    private HotelCouponWindow couponWindow;
    private HotelPriceDetailWindow priceDetailWindow;
    /**
     * Room count bounds from the model; maxQuantity is capped at 10 in bindOrderFillModel, and the
     * insurance copy range also starts from minQuantity in bindOrderDetails.
     */
    private int minQuantity;
    private int maxQuantity;
    /**
     * Room count recorded when the selector is built; a stored couponCode is sent while pricing
     * only if roomNum still equals this value.
     */
    private int lastRoomNum;
    private int discountLineCount;
    /**
     * Which phone-book pick is pending: 1 fills the contact mobile, 16 adds a name to the contacts
     * window; requestContactsPermission passes it to pickContact after the permission check.
     */
    private int pickContactRequestCode;
    /**
     * Upper bound on accident-insurance copies, roomNum times the model's maximum persons per
     * room; for example 3 rooms with 2 persons each allow 6 copies.
     */
    private int maxInsureNum;
    /**
     * Index of the guest row whose traveler screen is open, so the person returned under request
     * 19 replaces that slot in selectedPersons.
     */
    private int pickedContactIndex;
    private TextView shadeText;
    private TextView remindText;
    private TextView couponCashText;
    private TextView payOffExplainText;
    private TextView deductDescText;
    private View rootView;
    private View choosePhoneView;
    private FragmentActivity hostActivity;
    private long liveDays;
    private Dialog commitDialog;
    private Dialog verifyDialog;
    private Dialog discountDialog;
    private Dialog creditDialog;
    private Dialog backDialog;
    private LayoutInflater inflater;
    /**
     * Latest successful order-fill data; submit, coupon window, price window and insurer hand-off
     * read it, so those paths assume at least one response has arrived.
     */
    private OrderFillResponse.OrderFillModel orderFillModel;
    /**
     * Whether the anonymous flow must show an image captcha; set by the captcha check or by an SMS
     * send that returns code 2.
     */
    private boolean needImageCode;
    private boolean requestedImageCode;
    /**
     * Cached login state, compared with UserManager in onResume and onActivityResult to detect a
     * login made in another screen.
     */
    private boolean isLoggedIn;
    /**
     * Result flag written by validateContactNames and read right after it by validateOrderForm.
     */
    private boolean contactInvalid;
    private View verificationLayout;
    /**
     * Snapshots of the previous rows' EditText references, taken by reloadContacts before the rows
     * are rebuilt; rebuildContactList copies their text into the new rows.
     */
    private HashMap<Integer, EditText> savedLastNameEdits;
    private HashMap<Integer, EditText> savedFirstNameEdits;
    /**
     * Analytics fields for the submit event; it is created by putSubmitTrackData and later gets
     * success or failure fields from handleOrderResponse.
     */
    private HashMap<String, Object> submitTrackMap;
    private HashMap<String, Object> pageTrackMap;
    private List<PersonItem> contactItems;
    private ContactModel contactModel;
    private Dialog orderFailDialog;
    private View imageCodeRefreshView;
    /**
     * Set from the coupon screen result; when true and no coupon was picked, the next
     * bindOrderDetails resets the coupon text and then clears the flag.
     */
    private boolean needCouponRefresh;
    /**
     * Created once, on the first priced response; its fee id joins each pricing request and its
     * fields join the create-order request.
     */
    private HotelInvoiceHelper invoiceManager;
    private ToolBarController toolBarHelper;
    private HotelEverydayDetailData moneyDetail;
    /**
     * Promotions from the latest priced response; they are shown in the coupon window and sent on
     * submit as "key,promotionId" pairs.
     */
    private List<HotelRoomV52DatasModel.ClientPromotionInfo> promotionList;
    private HotelInsuranceDescDialog insuranceDescDialog;
    /**
     * Recommended cancellation and accident insurances from the model; they are stored as tags on
     * the insurance text views and become the selection when the matching checkbox is ticked.
     */
    private ClientInsureDetailVO recommendCancelInsure;
    private ClientInsureDetailVO recommendAccidentInsure;
    /**
     * Insurances currently chosen, or null when unticked; requestOrderFill turns them into the
     * insureDetail string and the insurer screen receives them.
     */
    private ClientInsureDetailVO selectedCancelInsure;
    private ClientInsureDetailVO selectedAccidentInsure;
    /**
     * Full insurance lists for the change-insurance screen, each with an added "none" entry whose
     * id is empty.
     */
    private OrderFillResponse.ClientOtherInsureResponseVO insureListVo;
    /**
     * Insurance descriptor rebuilt on each priced request, "id_type_num_price" entries joined by a
     * comma; it is appended to the create-order params handed to the insurer screen.
     */
    private String insureDetail;
    /**
     * Coupon and promotion choice from the model; when couponPromotionMutex is true only one of
     * the two is offered on submit, otherwise both are.
     */
    private boolean couponChooseFlag;
    private boolean promotionChooseFlag;
    private boolean couponPromotionMutex;
    /**
     * Becomes true when any traveler in the flag-check response has idFlag; guest rows then show
     * picked travelers with ID data instead of typed names.
     */
    private boolean isChangLong;
    /**
     * Traveler requirement entries from the flag check, indexed like guest rows; each is converted
     * into the required-field spec for that row's traveler screen.
     */
    private List<HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers> checkTravellers;
    private Button submitButton;
    private Button unsubmitButton;
    private TextView settlementPriceText;
    private TextView roomNumText;
    private TextView personSelectText;
    private TextView namePhoneText;
    private TextView phoneErrorText;
    private TextView arrivalInfoText;
    private TextView emailErrorText;
    private TextView couponAddText;
    private TextView pictureCodeErrorText;
    private TextView verificationCodeErrorText;
    private TextView reverseText;
    private TextView lessStockText;
    private TextView shouldCostText;
    private TextView creditText;
    private TextView creditRightText;
    private TextView commentText;
    private TextView discountInfoText;
    private TextView creditStatusText;
    private TextView changeInsuranceText;
    /**
     * True until the first page bind finishes with an empty first guest row; it gates the
     * room-count reset, the default room selection and name prefills, and is set again after a
     * login in a child screen.
     */
    boolean isInitialLoad = true;
    /**
     * Distinguishes the first priced response: only then are insurance copies set to the maximum
     * and the invoice helper created.
     */
    boolean isFirstOrderLoad = true;
    /**
     * Credit flag sent on submit; the credit switch flips it between two values when the user is
     * logged in and allowed to use credit.
     */
    private String creditTag = "";
    /**
     * Guest row maps keyed by row index 0..roomNum-1; LinkedHashMap keeps insertion order, so
     * iterating values() walks the rows top to bottom when building name lists.
     */
    private HashMap<Integer, TextView> savedReceiverNames = new LinkedHashMap<>();
    private HashMap<Integer, TextView> savedCardTypes = new LinkedHashMap<>();
    private HashMap<Integer, TextView> savedCardNumbers = new LinkedHashMap<>();
    private HashMap<Integer, EditText> lastNameEdits = new LinkedHashMap<>();
    private HashMap<Integer, EditText> firstNameEdits = new LinkedHashMap<>();
    private HashMap<Integer, TextView> lastNameErrorViews = new LinkedHashMap<>();
    private HashMap<Integer, View> contactItemViews = new LinkedHashMap<>();
    private HashMap<Integer, TextView> receiverNameViews = new LinkedHashMap<>();
    private HashMap<Integer, TextView> cardTypeViews = new LinkedHashMap<>();
    private HashMap<Integer, TextView> cardNumberViews = new LinkedHashMap<>();
    private boolean isLosc = false;
    private Handler handler = new Handler();
    /**
     * Pool of names offered in the contacts window; it collects saved contacts, typed names,
     * restored names and phone-book picks, and is deduplicated before display.
     */
    private List<String> customerNames = new ArrayList<>();
    /**
     * Current room count; it is also sent as the person count and customer count on every request.
     */
    private int roomNum = 1;
    /**
     * 选取的联系人下标
     */
    private int selectedIndex = -1;
    /**
     * 60 means no countdown is running; the send-code click is ignored while it is lower, and
     * timer ticks write the remaining seconds here.
     */
    private int countdownSeconds = 60;
    /**
     * Names ticked in the contacts window, at most roomNum entries; confirming the window writes
     * them into the guest rows in order.
     */
    private List<String> selectedContactNames = new ArrayList<>();
    /**
     * Set when a login is detected in onResume so OrderFillCallback reloads saved contacts once
     * after the next order-fill response.
     */
    private boolean needContactRefresh = false;
    /**
     * Makes only the first successful flag check also request saved contacts.
     */
    private boolean firstLoad = true;
    /**
     * Tells the server which discount to apply: "all", "coupon", "promotion" or "empty"; it is
     * reset to "all" when the room count changes or the model says coupon and promotion are not
     * mutually exclusive.
     */
    private String userPromCouponFlag = "all";
    /**
     * One slot per room in isChangLong mode, null for a room whose traveler is not chosen yet;
     * validation rejects the order while any slot is null.
     */
    private List<PersonItem> selectedPersons = new ArrayList<>();
    /**
     * Scratch copy used while resizing selectedPersons after a room-count change.
     */
    private List<PersonItem> previousPersonList = new ArrayList<>();

    /**
     * Passes the list through a HashSet, so the result holds each distinct value once but not in
     * the original order; for example [A, B, A] gives two elements in hash order.
     */
    private List<String> removeDuplicates(List<String> list) {
        Set<String> set = new HashSet<>();
        List<String> newList = new ArrayList<>();
        set.addAll(list);
        newList.addAll(set);
        return newList;
    }

    /**
     * Sets up host, inflater, arguments, tracking and the anonymous session before any view
     * exists; initArguments must run first because the tracking parameters use hotelId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = getActivity();
        this.inflater = LayoutInflater.from(this.hostActivity);

        // With no arguments the host activity is asked to finish, but onCreate still continues
        // with null stay fields.
        initArguments();
        trackParams = new HashMap<>();
        trackParams.put("", hotelId);
        trackParams.put("", "1");

        // Caches login state so onResume can later tell that a login happened elsewhere.
        isLoggedIn = UserManager.isLoggedIn(hostActivity);
        // For anonymous users this starts the session id fetch, which in turn runs the captcha
        // check.
        ensureLoginSession();

        pageTrackMap = new HashMap<>();
        pageTrackMap.put("current_page", "");
        EventTracker.trackEvent(hostActivity, EventIdsVo.DJJD127);
    }

    /**
     * Copies the stay dates, hotel, room type, rate plan and source from the arguments; liveDays
     * is the night count DateUtils derives from the two dates and is later forwarded to the card
     * screens.
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            hostActivity.finish();
            return;
        }
        isLosc = bundle.getBoolean("is_losc");
        liveInDate = bundle.getString("liveIn");
        liveOutDate = bundle.getString("liveOut");
        hotelId = bundle.getString("hotelId");
        roomTypeId = bundle.getString("roomTypeId");
        hotelGoodsName = bundle.getString("hotel_goods_name");
        ratePlanId = bundle.getString("ratePlanId");
        liveDays = DateUtils.countDays(liveInDate, liveOutDate);
        fromSource = bundle.getString("from");
        AppLogger.logInfo("hotelorderfill from:" + fromSource);
    }

    /**
     * Inflates the form, marks the loading layout to receive raw responses, builds the toolbar and
     * binds all views; the ScrollLoginHelper instance is not kept in a field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_order_fill_fragment, null);
        this.rootView = view;
        this.loadingLayout = (LoadingLayout1) this.rootView.findViewById(R.id.loadingLayout);
        this.loadingLayout.setRawResponse(true);
        initToolBar();
        new ScrollLoginHelper(toolBarHelper, view, hostActivity);
        // bindViews calls updateLoginState, which looks up a view inside loadingLayout, so
        // loadingLayout has to be assigned before this call.
        bindViews(view);
        return view;
    }

    /**
     * Wraps the toolbar so that its back arrow opens the leave-confirm dialog instead of closing
     * the screen.
     */
    private void initToolBar() {
        toolBarHelper = new ToolBarController((LvmmToolBarView) rootView.findViewById(R.id.toolBar)) {
            @Override
            protected void onBackClick() {
                showBackDialog();
            }
        };
        toolBarHelper.setTitle("");

    }

    /**
     * Sends both order-fill requests: the unpriced one through the loading layout binds the page
     * and starts the flag check, and the priced one binds prices, coupons, insurance and, on the
     * first response, the invoice section.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestOrderFill(false,false);
        requestOrderFill(true,false);

    }

    /**
     * 查询入住人证件校验标志
     */
    private void requestFlagCheck() {
        // Sends the current room count as both room and person count; the response goes through
        // onRequestFinished, which may set isChangLong and rebuilds one guest row per room.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", hotelId);
        params.addParam("goodsId", roomTypeId);
        params.addIntParam("roomNum", roomNum);
        params.addIntParam("personNum", roomNum);
        params.addParam("arrivalDate", liveInDate);
        params.addParam("departureDate", liveOutDate);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                onRequestFinished(json, HotelUrlEnum.CHANG_LONG_HOTEL_FLAG_CHECK.getMethod(), false);
                // Saved contacts are requested only after the first successful flag check, and
                // firstLoad then stops later checks from repeating it.
                if (firstLoad) {
                    requestContacts(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                onRequestError(error);
            }
        };
        ApiProvider.post(activity, HotelUrlEnum.CHANG_LONG_HOTEL_FLAG_CHECK, params, callback);
    }
    
    /**
     * Looks up every view of the form and wires click, focus and text listeners; it ends by
     * building the commit dialog and applying the logged-in or anonymous layout.
     */
    private void bindViews(View rootView) {
        roomNumText = (TextView) rootView.findViewById(R.id.txt_room_num);
        personSelectText = (TextView) rootView.findViewById(R.id.txt_select_person);

        personSelectText.setOnClickListener(this);

        namePhoneText = (TextView) rootView.findViewById(R.id.name_phone);

        phoneEdit = (EditText) rootView.findViewById(R.id.edit_hotel_phone);
        emailEdit = (EditText) rootView.findViewById(R.id.edit_hotel_email);
        phoneErrorText = (TextView) rootView.findViewById(R.id.tv_hotel_phone_error);
        emailErrorText = (TextView) rootView.findViewById(R.id.tv_email_error);
        arrivalInfoText = (TextView) rootView.findViewById(R.id.txt_arrival_info);
        choosePhoneView = rootView.findViewById(R.id.hotel_choose_phone);
        choosePhoneView.setOnClickListener(this);

        roomNumRecycler = (RecyclerView) rootView.findViewById(R.id.rcv_hotel_rom_num);
        roomNumText.setOnClickListener(this);

        contactLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_contact_layout);

        chooseNameImage = (ImageView) rootView.findViewById(R.id.img_hotel_choose_name);
        chooseNameImage.setOnClickListener(this);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_login);

        reverseText = (TextView) rootView.findViewById(R.id.txt_hotel_reverse);
        lessStockText = (TextView) rootView.findViewById(R.id.txt_less_stock);

        creditLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_credit);
        
        shouldCostText = (TextView) rootView.findViewById(R.id.txt_should_cost);

        creditText = (TextView) rootView.findViewById(R.id.txt_hotel_credit);
        creditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityRules();
            }
        });
        creditRightText = (TextView) rootView.findViewById(R.id.txt_credit_right);
        creditStatusText = (TextView) rootView.findViewById(R.id.txt_hotel_credit_status);

        insuranceNumView = (HotelPlusAndMinusView) rootView.findViewById(R.id.hotel_checked_accident_view);
        cancelInsurancePriceText = (TextView) rootView.findViewById(R.id.txt_cancel_insurance_price);
        accidentInsurancePriceText = (TextView) rootView.findViewById(R.id.txt_accident_insurance_price);

        changeInsuranceText = (TextView) rootView.findViewById(R.id.txt_hotel_change_insurance);
        changeInsuranceText.setOnClickListener(this);
        couponAddText = (TextView) rootView.findViewById(R.id.txt_hotel_coupon_add);
        commentText = (TextView) rootView.findViewById(R.id.txt_hotel_comment);

        discountInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_discount_info);
        discountInfoText = (TextView) rootView.findViewById(R.id.txt_discount_info);
        discountArrowImage = (ImageView) rootView.findViewById(R.id.img_hotel_discount);
        cancelInsuranceImage = (ImageView) rootView.findViewById(R.id.img_cancel_insurance);
        cancelInsuranceImage.setOnClickListener(this);
        accidentInsuranceImage = (ImageView) rootView.findViewById(R.id.img_accident_insurance);
        accidentInsuranceImage.setOnClickListener(this);
        cancelInsuranceText = (TextView) rootView.findViewById(R.id.txt_cancel_insurance);
        accidentInsuranceText = (TextView) rootView.findViewById(R.id.txt_accident_insurance);
        cancelInsuranceCheckBox = (CheckBox) rootView.findViewById(R.id.hotel_cancel_insurance_checkbox);
        accidentInsuranceCheckBox = (CheckBox) rootView.findViewById(R.id.hotel_accident_insurance_checkbox);
        orderCopiesLayout = (LinearLayout) rootView.findViewById(R.id.ll_input_order_copies);
        couponShareText = (TextView) rootView.findViewById(R.id.txt_coupon_share);
        couponBoxText = (TextView) rootView.findViewById(R.id.txt_hotel_coupon_box);
        promotionBoxImage = (ImageView) rootView.findViewById(R.id.img_promotion_box);

        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_coupon);
        couponCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_coupon_info);
        invoiceLayout = (LinearLayout) rootView.findViewById(R.id.hotel_invoice_layout);

        reverseLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_reverse);
        insuranceLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_insurance);
        couponRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_hotel_coupon);
        couponRelativeLayout.setOnClickListener(this);

        cancelStrategyLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_order_cancel_strategy);
        payOffExplainLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_pay_off_explain);

        cancelInsuranceLayout = (LinearLayout) rootView.findViewById(R.id.ll_cancel_insurance);
        accidentInsuranceLayout = (LinearLayout) rootView.findViewById(R.id.ll_accident_insurance);

        commentLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_comment);

        promotionLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_promotion);
        goodsNameText = (TextView) rootView.findViewById(R.id.txt_hotel_order_goods_name);
        promotionTitleText = (TextView) rootView.findViewById(R.id.txt_hotel_order_promotion_title);
        cancelStrategyText = (TextView) rootView.findViewById(R.id.txt_hotel_order_cancel_strategy);
        guaranteeMoneyText = (TextView) rootView.findViewById(R.id.txt_guarantee_money);
        payLocaleText = (TextView) rootView.findViewById(R.id.txt_pay_locale);
        hotelInfoText = (TextView) rootView.findViewById(R.id.txt_hotel_info);
        couponMoneyText = (TextView) rootView.findViewById(R.id.txt_coupon_money);
        shadeText = (TextView) rootView.findViewById(R.id.txt_shade);

        // 费用明细
        costLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_cost);
        cashPayLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_cash_pay);

        deductDescLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_deduct_desc);
        deductDescText = (TextView) rootView.findViewById(R.id.txt_hotel_deduct_desc);
        payOffExplainText = (TextView) rootView.findViewById(R.id.txt_hotel_pay_off_explain);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_email);
        couponCashText = (TextView) rootView.findViewById(R.id.txt_hotel_coupon_cash);

        verificationLayout = rootView.findViewById(R.id.pic_verification_layout);

        pictureCodeEdit = (EditText) rootView.findViewById(R.id.edit_verification_code_pic);
        pictureCodeErrorText = (TextView) rootView.findViewById(R.id.tv_code_pic_error);
        verificationCodeErrorText = (TextView) rootView.findViewById(R.id.tv_code__error);


        remindText = (TextView) rootView.findViewById(R.id.txt_hotel_remind);

        // The focus callback re-checks the email only when it still has text and the product is
        // FOREIGNLINE, because only that product requires an email.
        emailEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(emailEdit, new EmptyEditCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(emailEdit.getText().toString().trim()) && "FOREIGNLINE".equals(productType)) {
                    validateEmail();
                }
            }
        }));
        ClearIconWatcher emailClearWatch = new ClearIconWatcher(hostActivity, emailEdit);
        // The text watcher and touch listener are added in a posted runnable, so they are
        // registered after the current pass of the view; the touch listener's onClear hides the
        // email error.
        emailEdit.post(new Runnable() {
            @Override
            public void run() {
                emailEdit.addTextChangedListener(emailClearWatch);
                emailEdit.setOnTouchListener(new EditTextClearListener(emailEdit) {
                    @Override
                    public void onClear() {
                        hideView(emailErrorText);
                    }
                });
            }
        });

        // The captcha field is re-checked for presence when focus changes and it still has text.
        pictureCodeEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(pictureCodeEdit, new EmptyEditCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(pictureCodeEdit.getText().toString().trim())) {
                    checkRequiredText(pictureCodeErrorText, pictureCodeEdit.getText().toString(), "");
                }
            }
        }));
        ClearIconWatcher clearIconWatcher = new ClearIconWatcher(hostActivity, pictureCodeEdit);

        pictureCodeEdit.post(new Runnable() {
            @Override
            public void run() {
                pictureCodeEdit.addTextChangedListener(clearIconWatcher);
                pictureCodeEdit.setOnTouchListener(new EditTextClearListener(pictureCodeEdit) {
                    @Override
                    public void onClear() {
                        hideView(pictureCodeErrorText);
                    }
                });
            }
        });

        // The SMS code field follows the same pattern: deferred watcher and clear listener, plus a
        // focus check that requires at least six characters.
        verificationCodeEdit = (EditText) rootView.findViewById(R.id.edit_verification_code);
        ClearIconWatcher codeClearWatcher = new ClearIconWatcher(hostActivity, verificationCodeEdit);
        verificationCodeEdit.post(new Runnable() {
            @Override
            public void run() {
                verificationCodeEdit.addTextChangedListener(codeClearWatcher);
                verificationCodeEdit.setOnTouchListener(new EditTextClearListener(verificationCodeEdit) {
                    @Override
                    public void onClear() {
                        hideView(verificationCodeErrorText);
                    }
                });
            }
        });

        verificationCodeEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(verificationCodeEdit,
                new EmptyEditCallback() {
                    @Override
                    public void onClear() {
                        super.onClear();
                        if (!TextUtils.isEmpty(verificationCodeEdit.getText().toString().trim())) {
                            checkCodeLength(verificationCodeErrorText, verificationCodeEdit.getText().toString(), "");
                        }
                    }
                }));

        verificationLineView = rootView.findViewById(R.id.line_code_verification);
        // The separator under the captcha stays hidden until showImageCode decides a captcha is
        // needed.
        verificationLineView.setVisibility(View.GONE);

        // 房型详情
        roomTypeDetailText = (TextView) rootView.findViewById(R.id.txt_hotel_type_detail);
        roomTypeDetailText.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);

        settlementPriceText = (TextView) rootView.findViewById(R.id.txt_settlement_price);
        unsubmitButton = (Button) rootView.findViewById(R.id.btn_unSumbit);
        submitButton = (Button) rootView.findViewById(R.id.btn_hotel_book);
        submitButton.setOnClickListener(this);
        initCommitDialog();
        // Reads login state from UserManager directly, not from the cached field, to choose the
        // logged-in or anonymous layout.
        boolean isLoggedIn1 = UserManager.isLoggedIn(hostActivity);
        updateLoginState(isLoggedIn1);
    }

    /**
     * Removes the spaces added by formatPhoneNumber before checking; for example "123 4567 8901"
     * is checked as "12345678901".
     */
    private boolean validatePhone() {
        String phone = phoneEdit.getText().toString().replace(" ", "").trim();
        if (StringUtils.isEmpty(phone) || !(StringUtils.isValidMobile(phone.replace(" ", "")))) {
            showFieldError(phoneErrorText, "请输入正确的手机号");
            return false;
        }
        hideFieldError(phoneErrorText);
        return true;
    }

    private boolean checkRequiredText(TextView textView, String str, String errorMsg) {
        if (StringUtils.isEmpty(str)) {
            showFieldError(textView, errorMsg);
            return false;
        }
        hideFieldError(textView);
        return true;
    }

    /**
     * Opens a fixed promotional rules page through the router's hybrid web view; it is used by the
     * credit row link and the credit dialog.
     */
    private void openActivityRules() {
        Intent intent = new Intent();
        String url = "https://promo.example/template4/index/3882?lvStatisticCode=3zhTifuk";
        intent.putExtra("url", url);
        SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
    }

    /**
     * Fails on an empty code or one shorter than six characters, so "12345" fails while "123456"
     * and longer codes pass.
     */
    private boolean checkCodeLength(TextView textView, String str, String errorMsg) {
        if (StringUtils.isEmpty(str) || str.length() < 6) {
            showFieldError(textView, errorMsg);
            return false;
        }
        hideFieldError(textView);
        return true;
    }

    /**
     * Builds a five-column grid of room counts from startNum to endNum; grid position p stands for
     * count startNum + p.
     */
    private void setupRoomNumSelector(final int startNum, final int endNum, String selectedRoomNum) {
        roomSelectAdapter = new HotelRoomSelectAdapter(hostActivity, startNum, endNum, selectedRoomNum);
        roomNumRecycler.setLayoutManager(new GridLayoutManager(hostActivity, 5));
        roomNumRecycler.setAdapter(roomSelectAdapter);
        // Only the first build resets roomNum to the minimum; later rebuilds keep the user's
        // count.
        if (isInitialLoad) {
            roomNum = startNum;
        }
        lastRoomNum = roomNum;
        roomSelectAdapter.setListener(new MapItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A new room count drops any coupon choice, so pricing goes back to letting the
                // server choose.
                couponOperated = false;
                userPromCouponFlag = "all";
                if (selectedPersons.isEmpty()){
                    personSelectText.setText(""+(startNum + position)+"");
                }
                // temp counts the filled traveler slots; the label shows how many travelers are
                // still missing for the new count, for example 2 filled slots and a pick of 3
                // rooms shows 1.
                int temp = 0;
                for (int i = 0; i < selectedPersons.size(); i++) {
                    if (selectedPersons.get(i) == null){
                        if (temp < 1){
                            personSelectText.setText(""+(startNum + position)+"");
                        }
                    } else {
                        if (roomNum < (startNum + position)){
                            temp ++;
                            if (temp < (startNum + position)){
                                personSelectText.setText(""+(startNum + position - temp)+"");
                            }
                        } else if(roomNum == (startNum + position)){
                            temp++;
                            if (temp < (startNum + position)){
                                personSelectText.setText(""+(startNum + position - temp)+"");
                            } else {
                                if (temp + 1 == roomNum){
                                    personSelectText.setText("");
                                }
                            }
                        } else {
                            temp++;
                            if (temp < (startNum + position)){
                                personSelectText.setText(""+(startNum + position - temp)+"");
                            } else {
                                personSelectText.setText("");
                            }
                        }
                    }
                }
                // Room count and insurance cap change together: with 3 rooms and a maximum of 2
                // persons per room, copies range from 1 to 6 and are reset to 6.
                roomNum = position + startNum;
                maxInsureNum = roomNum * orderFillModel.getMaxPersonNum();
                //设置份数
                insuranceNumView.setRange(1, maxInsureNum);
                insuranceNumView.setMaxValue(maxInsureNum);
                insuranceNumView.setValue(maxInsureNum);
                if(selectedAccidentInsure != null){
                    selectedAccidentInsure.insureNum = maxInsureNum;
                }
                // The string copy keeps the grid highlight when the selector is rebuilt after the
                // next page bind.
                HotelOrderFillFragment.this.selectedRoomNum = roomNum + "";
                roomNumText.setText(roomNum + "");
                roomNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_down, 0);
                roomNumRecycler.setVisibility(View.GONE);
                personSelectText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_contacts, 0, 0, 0);
                // Resizes the traveler slots to the new count, keeping earlier picks by position;
                // [A, B, C] shrunk to 2 rooms becomes [A, B], and [A] grown to 3 rooms becomes [A,
                // null, null].
                previousPersonList.clear();
                for (int i = 0; i < selectedPersons.size(); i++) {
                    previousPersonList.add(i,selectedPersons.get(i));
                }
                selectedPersons.clear();
                if (selectedPersons.size() == 0){
                    for (int i = 0; i < roomNum; i++) {
                        selectedPersons.add(null);
                    }
                }
                for (int i = 0; i < previousPersonList.size(); i++) {
                    if (i < roomNum){
                        selectedPersons.set(i,previousPersonList.get(i));
                    }
                }
                // 根据房间数刷新联系人条目
                reloadContacts();

            }

            @Override
            public void onLocationClick(View mapView, HotelPoi.HotelMapPoi.MapLocation mapLocation) {

            }
        });

    }

    /**
     * Snapshots the current row views, not their text, before the rebuild clears the live maps;
     * the old views keep their text, so rebuildContactList can still copy it into the new rows.
     */
    private void reloadContacts() {
        // 重建联系人条目前保存已输入与已选择的内容
        savedLastNameEdits = new LinkedHashMap<>();
        savedFirstNameEdits = new LinkedHashMap<>();
        savedReceiverNames = new LinkedHashMap<>();
        savedCardTypes = new LinkedHashMap<>();
        savedCardNumbers = new LinkedHashMap<>();

        Iterator<Map.Entry<Integer, TextView>> iterReceiverName = receiverNameViews.entrySet().iterator();
        Iterator<Map.Entry<Integer, TextView>> iterCardType = cardTypeViews.entrySet().iterator();
        Iterator<Map.Entry<Integer, TextView>> iterCardNumber = cardNumberViews.entrySet().iterator();
        while (iterReceiverName.hasNext()) {
            Map.Entry<Integer, TextView> entry = iterReceiverName.next();
            savedReceiverNames.put(entry.getKey(), entry.getValue());
        }
        while (iterCardType.hasNext()) {
            Map.Entry<Integer, TextView> entry = iterCardType.next();
            savedCardTypes.put(entry.getKey(), entry.getValue());
        }
        while (iterCardNumber.hasNext()) {
            Map.Entry<Integer, TextView> entry = iterCardNumber.next();
            savedCardNumbers.put(entry.getKey(), entry.getValue());
        }


        Iterator<Map.Entry<Integer, EditText>> iter1 = lastNameEdits.entrySet().iterator();
        Iterator<Map.Entry<Integer, EditText>> iter2 = firstNameEdits.entrySet().iterator();
        while (iter1.hasNext()) {
            Map.Entry<Integer, EditText> entry = iter1.next();
            savedLastNameEdits.put(entry.getKey(), entry.getValue());
        }
        while (iter2.hasNext()) {
            Map.Entry<Integer, EditText> entry1 = iter2.next();
            savedFirstNameEdits.put(entry1.getKey(), entry1.getValue());
        }
        // 重新请求
        requestOrderFill(true,true);
        requestFlagCheck();
    }

    /**
     * Builds the confirmation dialog shown after certain successful orders; tapping its text
     * reaches onClick, which cancels the delayed jump and opens payment at once.
     */
    private void initCommitDialog() {
        View commitView = inflater.inflate(R.layout.hotel_order_commit_dialogue, null);
        final TextView commitText = (TextView) commitView.findViewById(R.id.txt_hotel_dialogue);
        commitText.setOnClickListener(this);
        commitDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        commitDialog.setCancelable(true);
        commitDialog.setCanceledOnTouchOutside(true);
        commitDialog.setContentView(commitView);
    }

    /**
     * countPriceFlag=false goes through the loading layout and its response binds the page; true
     * goes through ApiProvider, optionally behind a progress dialog, and its response binds the
     * price parts.
     */
    private void requestOrderFill(boolean countPriceFlag, boolean isDialogShow) {
        HttpRequestParams params = buildOrderFillParams();
        params.addBooleanParam("countPriceFlag", countPriceFlag);
        if (invoiceManager != null){
            params.addParam("", invoiceManager.getInvoiceFeeId());
        }
        // The coupon code is sent only after the user chose a coupon and while the room count is
        // the same as when the selector was built, since a coupon chosen for one count may not fit
        // another.
        if (!StringUtils.isEmpty(couponCode) && couponOperated && (lastRoomNum == roomNum)){
            params.addParam("couponCode", couponCode);
        }
        // insureDetail is rebuilt from scratch on each priced request; for example cancel "C1",
        // type "T", 1 copy, price "10" plus accident "A2", type "U", 4 copies, price "5" gives
        // "C1_T_1_10,A2_U_4_5".
        if (countPriceFlag){
            insureDetail = "";
            String cancelInsure = "";
            String accidentInsure = "";
            if (selectedCancelInsure != null && !selectedCancelInsure.insureId.isEmpty()){
                // Cancellation insurance is always sent with one copy, whatever value the object
                // held before.
                selectedCancelInsure.insureNum = 1;
                cancelInsure = selectedCancelInsure.insureId+"_"
                        +selectedCancelInsure.insureType+"_"+
                        selectedCancelInsure.insureNum+"_"+
                        selectedCancelInsure.insurePrice;
                insureDetail = cancelInsure;
            }
            if (selectedAccidentInsure != null && !selectedAccidentInsure.insureId.isEmpty()){
                accidentInsure =selectedAccidentInsure.insureId+"_"
                        +selectedAccidentInsure.insureType+"_"+
                        selectedAccidentInsure.insureNum+"_"+
                        selectedAccidentInsure.insurePrice;
                insureDetail = accidentInsure;
            }
            // When both insurances are selected, the combined string replaces the single value set
            // above.
            if (selectedCancelInsure != null && !selectedCancelInsure.insureId.isEmpty()
                    && selectedAccidentInsure != null && !selectedAccidentInsure.insureId.isEmpty()){
                insureDetail = cancelInsure+","+accidentInsure;
            }
            params.addParam("insureDetail", insureDetail);


        }
         ApiCallback orderFillCallback = new OrderFillCallback(countPriceFlag);
        if (!countPriceFlag) {
            loadingLayout.fetchData(Urls.UrlEnum.HOTEL_NEW_ORDER_FILL, params, orderFillCallback);
        } else {
            if (isDialogShow) {
                dialogShow(false);
            }
            ApiProvider.request(hostActivity, Urls.UrlEnum.HOTEL_NEW_ORDER_FILL, params, orderFillCallback);
        }
    }

    /**
     * Detects a login completed in another screen: it switches to the logged-in layout, schedules
     * a contact reload, drops picked travelers and re-prices.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatisticFacade.logEvent(trackParams, "forward", "");
        if (!isLoggedIn && UserManager.isLoggedIn(getActivity())) {
            isLoggedIn = true;
            boolean loggedIn = isLoggedIn;
            updateLoginState(loggedIn);
            needContactRefresh = true;
            selectedPersons.clear();
            requestOrderFill(true, true);
        }
    }

    /**
     * Switches between the logged-in layout (saved-contact picker) and the anonymous one (login
     * link, captcha and SMS code button).
     */
    private void updateLoginState(boolean isLoggedIn) {
        TextView phoneVerifyCodeButton = (TextView) loadingLayout.findViewById(R.id.tv_get_verification_code);
        if (isLoggedIn) {
            chooseNameImage.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.hotel_anonymous_info).setVisibility(View.GONE);
            phoneVerifyCodeButton.setVisibility(View.GONE);
        } else {
            chooseNameImage.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hotel_anonymous_info).setVisibility(View.VISIBLE);
            phoneVerifyCodeButton.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.hotel_login).setOnClickListener(this);
            // The anonymous branch reapplies the captcha state, since it may have been fetched
            // before the views were bound.
            showImageCode(needImageCode, imageCodeUrl);
            phoneVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while a countdown is running, because countdownSeconds
                    // drops below 60 on the first tick and goes back to 60 only when the timer
                    // finishes.
                    if (countdownSeconds < 60) return;
                    contactMobile = getPhone();
                    if (StringUtils.isEmpty(contactMobile)) {
                        ToastUtils.showToast(HotelOrderFillFragment.this.getActivity(),
                                R.drawable.comm_face_fail, "请输入入住人手机号码", 0);
                        return;
                    }
                    if (!StringUtils.isValidMobile(contactMobile)) {
                        ToastUtils.showToast(HotelOrderFillFragment.this.getActivity(),
                                R.drawable.comm_face_fail, "请输入正确的手机号码", 0);
                        return;
                    }
                    imageCode = pictureCodeEdit.getText().toString();
                    // When a captcha is required the SMS request is not sent until the captcha
                    // field has text.
                    if (needImageCode && StringUtils.isEmpty(imageCode)) {
                        ToastUtils.showToast(HotelOrderFillFragment.this.getActivity(), R.drawable.comm_face_fail, "",
                                0);
                        return;
                    }
                    // The SMS request carries the mobile, the captcha if typed, the anonymous
                    // session and fixed action and template ids that the captcha and login
                    // requests also use.
                    HttpRequestParams params = new HttpRequestParams();
                    params.addParam("mobile", contactMobile);
                    if (!StringUtils.isEmpty(imageCode)) {
                        params.addParam("validateCode", imageCode);
                    }
                    params.addParam("lvsessionid", loginSessionId);
                    params.addParam("actionName", "46");
                    params.addParam("validateTemplateId", "10");
                    dialogShow();
                    ApiProvider.post(HotelOrderFillFragment.this.getActivity(),
                            HotelUrlEnum.COMMON_HOTEL_SEND_MSG, params, new ApiCallback() {

                                @Override
                                public void onSuccess(String json) {
                                    dialogDismiss();
                                    RegisterVerificationModel verificationModel = JsonUtils.fromJson(json,
                                            RegisterVerificationModel.class);
                                    if (verificationModel != null) {
                                        // Code 1 starts a countdown of countdownSeconds*1000 =
                                        // 60000 ms with one tick per second on this button.
                                        if (verificationModel.getCode() == 1) {
                                            countDownTimer = new SmsCountDownTimer(
                                                    countdownSeconds * 1000, 1000L, phoneVerifyCodeButton);
                                            countDownTimer.start();
                                        } else if (verificationModel.getCode() == 2) {
                                            if (verificationModel.data != null) {
                                                needImageCode = verificationModel.data.needImageAuthCode;
                                                imageCodeUrl = String.format((verificationModel.data.url
                                                        + "&version=%s"
                                                        + "&actionName=%s" + "&lvsessionid=%s&validateTemplateId=%s"),
                                                        Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "46",
                                                        loginSessionId, "10");
                                            }
                                            showImageCode(true, imageCodeUrl);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Throwable error) {
                                    dialogDismiss();
                                    error.printStackTrace();
                                }

                                @Override
                                public void onIntercept() {
                                    // 拦截的情况下，清空输入框，刷新图形验证码
                                    dialogDismiss();
                                    pictureCodeEdit.setText("");
                                    imageCodeRefreshView.performClick();
                                }

                            });
                }

            });

        }

    }

    /**
     * Base parameters shared by pricing and the coupon screen; roomNum is sent as rooms, persons
     * and customers, and arrival time is fixed at 14:00.
     */
    private HttpRequestParams buildOrderFillParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("arrivalDate", liveInDate);
        params.addParam("departureDate", liveOutDate);
        params.addParam("productId", hotelId);
        if (!StringUtils.isEmpty(productName))
            params.addParam("productName", productName);
        params.addParam("goodsId", roomTypeId);
        if (!StringUtils.isEmpty(productName))
            params.addParam("productName", productName);
        params.addParam("productBranchId", ratePlanId);
        params.addIntParam("roomNum", roomNum);
        params.addIntParam("personNum", roomNum);
        // couponFlag is the inverse of couponOperated: true while the user has not chosen a
        // coupon, false after a choice on the coupon screen.
        params.addBooleanParam("couponFlag", !couponOperated);
        params.addParam("userPromCouponFlag",userPromCouponFlag);
        params.addParam("arrivalTime", "14:00");
        params.addParam("numberOfRooms", roomNum + "");
        params.addParam("numberOfCustomers", roomNum + "");
        params.addParam("req_page_id", "1103");
        return params;
    }

    /**
     * Also refreshes contactMobile from the phone field so the later session save uses the same
     * number.
     */
    private HttpRequestParams buildAutoLoginParams() {
        HttpRequestParams params = new HttpRequestParams();
        contactMobile = getPhone();
        String validateCode = verificationCodeEdit.getText().toString();
        params.addParam("mobile", contactMobile);
        params.addParam("lvsessionid", loginSessionId);
        params.addParam("msgAuthCode", validateCode);
        params.addParam("actionName", "46");
        return params;
    }

    /**
     * Looks up stored cards for the guaranteed-room flow; the response is tagged "getCard" and
     * handled by handleCardInfo.
     */
    private void requestNewCard() {
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", loginSessionId);
        ApiProvider.request(hostActivity, HotelUrlEnum.HOTEL_GET_NEW_CARD, params,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String json) {
                        onRequestFinished(json, "getCard", false);
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        onRequestError(error);
                    }
                });
    }

    /**
     * Checks every field instead of stopping at the first failure, so all error texts show, but
     * moves focus only to the first failing field while isPass is still true.
     */
    private boolean validateOrderForm() {
        // In isChangLong mode each room must have a picked traveler; an empty list or any null
        // slot stops validation at once with a toast.
        if (isChangLong) {
            if (selectedPersons.isEmpty()) {
                AppToast.showLong(activity, "请选择入住人");
                return false;
            }
            for (PersonItem traver : selectedPersons) {
                if (traver == null) {
                    AppToast.showLong(activity, "请选择足够入住人");
                    return false;
                }
            }
        }

        boolean isPass = true;

        // Typed-name mode walks rows by index 0..size-1, relying on the row maps being keyed that
        // way by rebuildContactList.
        if (!isChangLong) {
            for (int j = 0; j < lastNameEdits.size(); j++) {
                String lastName = lastNameEdits.get(j).getText().toString();
                String firstName = firstNameEdits.get(j).getText().toString();
                // FOREIGNLINE rows need an English last name, an English first name and a
                // concatenation that passes the pinyin check; all three checks write to the row's
                // one error view.
                if ("FOREIGNLINE".equals(productType)) {
                    if (!validateEnglishName(lastNameErrorViews.get(j), lastName)) {
                        if (isPass) {
                            focusEditText(lastNameEdits.get(j));
                        }
                        isPass = false;
                    } else {
                        markFieldValid(lastNameEdits.get(j));
                    }

                    if (!validateEnglishName(lastNameErrorViews.get(j), firstName)) {
                        if (isPass) {
                            focusEditText(firstNameEdits.get(j));
                        }
                        isPass = false;
                    } else {
                        markFieldValid(firstNameEdits.get(j));
                    }

                    String lastName3 = lastName + firstName;
                    if (validatePinyinName(lastNameErrorViews.get(j), lastName3)) {
                        markFieldValid(firstNameEdits.get(j));
                    } else {
                        if (isPass) {
                            focusEditText(firstNameEdits.get(j));
                        }
                        isPass = false;
                    }
                } else {
                    if (!validateChineseName(lastNameErrorViews.get(j), lastName)) {
                        if (isPass) {
                            focusEditText(lastNameEdits.get(j));
                        }
                        isPass = false;
                    } else {
                    	markFieldValid(firstNameEdits.get(j));
                    }
                }
            }
        } else {
            // In isChangLong mode the names come from picked travelers, and a failing check
            // returns right away after its toast.
            validateContactNames();
            if (contactInvalid) {
                return false;
            }
        }

        if (!validatePhone()) {
            if (isPass) {
                focusEditText(phoneEdit);
            }
            isPass = false;
        } else {
        	markFieldValid(phoneEdit);
        }

        if ("FOREIGNLINE".equals(productType)) {
            if(!validateEmail()) {
                if (isPass) {
                    focusEditText(emailEdit);
                }
                isPass = false;
            } else {
            	markFieldValid(emailEdit);
            }
        }

        // A zero or negative room count ends validation with a toast, without the keyboard step at
        // the end.
        if (roomNum <= 0) {
            ToastUtils.showToast(hostActivity, R.drawable.comm_failure, "订购数量必须大于0", 0);
            return false;
        }

        // Anonymous checks: the captcha only when one is required, and an SMS code of at least six
        // characters.
        if (!UserManager.isLoggedIn(getActivity())) {
            imageCode = pictureCodeEdit.getText().toString();
            if (needImageCode && StringUtils.isEmpty(imageCode)) {
                if(!checkRequiredText(pictureCodeErrorText, imageCode, "")) {
                    if (isPass) {
                        focusEditText(pictureCodeEdit);
                    }
                    isPass = false;
                } else {
                	markFieldValid(pictureCodeEdit);
                }
            }

            String verifyCode = verificationCodeEdit.getText().toString();
            if (StringUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
                if (!checkCodeLength(verificationCodeErrorText, verifyCode, "")) {
                    if (isPass) {
                        focusEditText(verificationCodeEdit);
                    }
                    isPass = false;
                } else {
                	markFieldValid(verificationCodeEdit);
                }
            }
        }

        // After any failure the keyboard is hidden.
        if (!isPass) {
            DisplayUtils.hideKeyboard(hostActivity);
        }

        return isPass;
    }


    /**
     * Logged-in users create the order directly; anonymous users use the quick-order endpoint,
     * which also takes the SMS code and session from buildCreateOrderParams.
     */
    private void submitOrder() {
        dialogShow();
        HotelUrlEnum submitUrl = isLoggedIn ? HotelUrlEnum.HOTEL_CREATE_ORDER : HotelUrlEnum.HOTEL_QUICK_ORDER;

        ApiCallback submitOrderCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String json) {
                onRequestFinished(json, "postOrder", false);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                onRequestError(error);
            }
        };
        ApiProvider.post(hostActivity, submitUrl, buildCreateOrderParams(), submitOrderCallback);
    }

    /**
     * Collects submit analytics; coupon and order prices are parsed to doubles and the day count
     * comes from the two stay dates in yyyy-MM-dd form. It must run before handleOrderResponse,
     * which adds the outcome fields to this map.
     */
    public void putSubmitTrackData() {
        submitTrackMap = new HashMap<>();
        submitTrackMap.put("current_page", "");
        submitTrackMap.put("product_name", orderFillModel.getProductName());
        submitTrackMap.put("product_id", hotelId);
        submitTrackMap.put("product_first_category", "");
        submitTrackMap.put("product_second_category", "");
        submitTrackMap.put("room_category_id", ratePlanId);
        submitTrackMap.put("room_category_name", branchName);
        submitTrackMap.put("date_checkin", liveInDate);
        submitTrackMap.put("booking_room_quantity", roomNum);
        submitTrackMap.put("coupon_total_price", ArithmeticUtils.parseDouble(couponPrice));
        if (accidentInsuranceCheckBox.isChecked()) {
            submitTrackMap.put("is_use_insur_accident", true);
        } else {
            submitTrackMap.put("is_use_insur_accident", false);
        }

        if (cancelInsuranceCheckBox.isChecked()) {
            submitTrackMap.put("is_use_insur_cancellation", true);
        } else {
            submitTrackMap.put("is_use_insur_cancellation", false);
        }
        long orderDays = DateUtils.daysBetween(liveInDate, liveOutDate, "yyyy-MM-dd");
        submitTrackMap.put("order_days_amount", orderDays);
        submitTrackMap.put("order_price", ArithmeticUtils.parseDouble(orderFillModel.getSettlementPrice()));
    }

    /**
     * Builds the create-order request from promotions, stay, guest rows or picked travelers,
     * contact, credit tag, anonymous credentials, invoice fields and the stored cps id.
     */
    private HttpRequestParams buildCreateOrderParams() {
        HttpRequestParams params = new HttpRequestParams();
        if (orderFillModel != null && promotionList != null && !promotionList.isEmpty()) {
            List<String> uniqueIdList = new ArrayList<>();
            for (HotelRoomV52DatasModel.ClientPromotionInfo promotion : promotionList) {
                if (!StringUtils.isEmpty(promotion.getKey()) && !StringUtils.isEmpty(promotion.getPromPromotionId())) {
                    uniqueIdList.add(promotion.getKey() + "," + promotion.getPromPromotionId());
                }
            }
            // Promotions are sent when coupon and promotion are not exclusive, or when they are
            // and the promotion is chosen; for example mutex with only the coupon chosen sends the
            // coupon but no promotions.
            if(((promotionChooseFlag && couponPromotionMutex) || !couponPromotionMutex) && !uniqueIdList.isEmpty()) {
                params.addListParam("promotionIdsAndKeys", uniqueIdList);
            }
        }

        params.addParam("req_page_id", "1103");
        params.addParam("arrivalDate", liveInDate);
        params.addParam("departureDate", liveOutDate);
        params.addParam("arrivalTime", "14:00");
        params.addParam("", generateRandomIp());
        params.addParam("goodsId", roomTypeId);
        params.addParam("productId", hotelId);
        params.addParam("quantity", roomNum + "");
        params.addParam("numberOfRooms", roomNum + "");
        params.addParam("numberOfCustomers", roomNum + "");
        params.addParam("contactName", getContactName());
        params.addParam("contactMobile", getPhone());
        params.addParam("needGuarantee", "UNGUARANTEE");//订单是否需要担保
        params.addParam("creditTag", creditTag);

        // Empty name fields are skipped, so these lists can be shorter than the room count, and
        // last and first names are matched by position among the non-empty ones.
        List<String> lastNameList = new ArrayList<>();
        for (EditText editText : lastNameEdits.values()) {
            if (editText != null && !StringUtils.isEmpty(editText.getText().toString())) {
                lastNameList.add(editText.getText().toString());
            }
        }

        List<String> firstNameList = new ArrayList<>();
        for (EditText editText : firstNameEdits.values()) {
            if (editText != null && !StringUtils.isEmpty(editText.getText().toString())) {
                firstNameList.add(editText.getText().toString());
            }
        }

        // Picked travelers carry full identity data; typed rows carry only the name, as separate
        // last and first names for FOREIGNLINE and as one customer name otherwise.
        List<RopCreateOrderTravellerRequest> travellerRequestList = new ArrayList<>();
        if (isChangLong) {
            for (PersonItem item : selectedPersons) {
                RopCreateOrderTravellerRequest request = new RopCreateOrderTravellerRequest();
                request.customerName = item.getReceiverName();
                request.lastName = item.getLastName();
                request.firstName = item.getFirstName();
                request.travellerIdType = item.getCertType();
                request.travellerIdNo = item.getCertNo();
                request.travellerGender = item.getReceiverGender();
                request.travellerBirth = item.getBirthday();
                request.travellerMobile = item.getMobileNumber();
                request.travellerEmail = item.getEmail();
                travellerRequestList.add(request);
            }
        } else {
            if ("FOREIGNLINE".equals(productType)) {
                params.addParam("email", emailEdit.getText().toString().trim());
            }
            for (int k = 0; k < lastNameList.size(); k++) {
                RopCreateOrderTravellerRequest request = new RopCreateOrderTravellerRequest();
                if ("FOREIGNLINE".equals(productType)) {
                    request.lastName = lastNameList.get(k);
                    request.firstName = firstNameList.get(k);
                } else {
                    request.customerName = lastNameList.get(k);
                }
                
                travellerRequestList.add(request);
            }
        }

        // Travellers go as one JSON array string built with Gson.
        String json = new Gson().toJson(travellerRequestList);

        params.addParam("travellers",json);
        // The coupon follows the same rule as promotions: sent when not exclusive, or when
        // exclusive and the coupon is chosen.
        if (((couponChooseFlag && couponPromotionMutex) || !couponPromotionMutex ) && !StringUtils.isEmpty(couponCode)) {
            params.addParam("couponCode", couponCode);
        }

        // Anonymous orders add the session id, booking mobile, SMS code and the fixed action and
        // template ids used for the SMS.
        if (!isLoggedIn) {
            String phone = getPhone();
            String verificationCode = verificationCodeEdit.getText().toString();
            params.addParam("lvsessionid", loginSessionId);
            if (!StringUtils.isEmpty(phone)) {
                params.addParam("bookMobile", phone);
            }
            if (!StringUtils.isEmpty(verificationCode)) {
                params.addParam("msgAuthCode", verificationCode);
            }
            params.addParam("actionName", "46");
            params.addParam("validateTemplateId", "10");
        }

        if (invoiceManager != null) {
            invoiceManager.fillRequestParams(params);
        }

        // cpsID
        if (!StringUtils.isEmpty(CpsIdStore.getCpsId(hostActivity))) {
            params.addParam("appCpsid", CpsIdStore.getCpsId(hostActivity));
        }
        AppLogger.logInfo("HotelOrderFillFragment getParams()");
        return params;
    }

    /**
     * Fills a bundle for the card screens with stay, room, contact and guarantee data; customer
     * names are the non-empty last-name fields in row order.
     */
    private void putOrderBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        bundle.putString("hotelName", productName);
        bundle.putString("hotelGoodsName", hotelGoodsName);
        bundle.putString("hotelBranchName", branchName);
        bundle.putLong("hotelLiveSum", liveDays);
        bundle.putString("showArriveWeek", DateUtils.getWeekDay(liveInDate));
        bundle.putString("visitTime", liveInDate);
        bundle.putString("leaveTime", liveOutDate);
        bundle.putString("arrivalTime", "14:00");
        bundle.putString("", generateRandomIp());
        bundle.putString("productId", hotelId);
        bundle.putString("goodsId", roomTypeId);
        bundle.putString("quantity", roomNum + "");
        bundle.putString("numberOfRooms", roomNum + "");
        bundle.putString("numberOfCustomers", roomNum + "");
        bundle.putString("contactName", getContactName());
        bundle.putString("contactMobile", getPhone());
        bundle.putString("needGuarantee", "UNGUARANTEE");//订单是否需要担保
        bundle.putString("hotelcardguarantee", guaranteePrice);
        AppLogger.logInfo("OrderFill setBundle guaranteePrice:" + guaranteePrice);

        ArrayList<String> nameList = new ArrayList<>();
        for (EditText lastName : lastNameEdits.values()) {
            if (lastName != null && !StringUtils.isEmpty(lastName.getText().toString())) {
                nameList.add(lastName.getText().toString());
            }
        }
        bundle.putStringArrayList("customerNames", nameList);
    }

    /**
     * Only an anonymous user without a session id starts the session fetch, so calling this again
     * does nothing once a session exists.
     */
    public void ensureLoginSession() {
        if (UserManager.isLoggedIn(getActivity())) {
            return;
        }

        if (StringUtils.isEmpty(loginSessionId)) {
            requestNoLoginSession();
        }

    }

    /**
     * On code "1" with session data it stores the id and runs the captcha check; parse errors are
     * caught and printed, leaving the session empty.
     */
    private void requestNoLoginSession() {
        AppLogger.logDebug("HotelFillOrder getNoLoginSessionId()");
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_LOGIN_GET_SESSION, params, new ApiCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    RegisterGetSessionInfo sessionInfo = JsonUtils.fromJson(json,
                            RegisterGetSessionInfo.class);
                    if (sessionInfo != null && sessionInfo.code.equals("1")) {
                        if (sessionInfo.registerSessionData != null) {
                            loginSessionId = sessionInfo.registerSessionData.lvsessionid;
                            onSessionReady();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Without a session it fetches one first; that callback calls onSessionReady, which always
     * passes forceImageCode=false, so a forced captcha is not kept on that path.
     */
    private void requestImageAuthCode(final boolean forceImageCode) {
        if (StringUtils.isEmpty(loginSessionId)) {
            requestNoLoginSession();
            return;
        }
        AppLogger.logDebug("getImageAuthCode()");
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("lvsessionid", loginSessionId);
        params.addParam("actionName", "46");
        ApiProvider.request(getActivity(), Urls.UrlEnum.HOLIDAY_CHECK_AUTHCODE, params,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String json) {
                        final RegisterVerificationModel verificationModel = JsonUtils.fromJson(json,
                                RegisterVerificationModel.class);

                        if (verificationModel != null && verificationModel.getCode() == 1) {
                            if (verificationModel.data != null) {
                                // forceImageCode overrides the server answer and requires a
                                // captcha even when the server does not.
                                needImageCode = forceImageCode ? true : verificationModel.data.needImageAuthCode;
                                imageCodeUrl = verificationModel.data.url;
                                requestedImageCode = true;
                                if (!StringUtils.isEmpty(imageCodeUrl)) {
                                    // The server url gets version, action, session and template
                                    // appended, the same way as the captcha url built in the SMS
                                    // flow.
                                    imageCodeUrl = String.format((imageCodeUrl + "&version=%s"
                                                    + "&actionName=%s" + "&lvsessionid=%s&validateTemplateId=%s"),
                                            Urls.UrlEnum.MINE_FEEDBACK_IMG_CODE.getVersion(), "46", loginSessionId, "10");
                                }
                                AppLogger.logDebug("getImageAuthCode() needImageCode:" + needImageCode
                                        + ",,requestImageCode:" + requestedImageCode);

                                if (needImageCode) {
                                    showImageCode(needImageCode, imageCodeUrl);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    private void onSessionReady() {
        requestImageAuthCode(false);
    }

    /**
     * Logged-in users never see the captcha. For anonymous users the layout is shown, and if a
     * captcha is needed but no url is known yet the method stops there and waits for a later call.
     */
    private void showImageCode(boolean needImageCode, final String imageCodeUrl) {
        if (isLoggedIn) {
            verificationLayout.setVisibility(View.GONE);
            verificationLineView.setVisibility(View.GONE);
            return;
        }
        verificationLayout.setVisibility(View.VISIBLE);
        if (needImageCode && StringUtils.isEmpty(imageCodeUrl)) {
            return;
        }
        imageCodeRefreshView = rootView.findViewById(R.id.login_img_layout);
        final ImageView imageView = (ImageView) rootView.findViewById(R.id.login_check_code_img);
        final ProgressBar imageProgressBar = (ProgressBar) rootView.findViewById(R.id.login_img_progressBar);

        if (needImageCode) {
            verificationLayout.setVisibility(View.VISIBLE);
            verificationLineView.setVisibility(View.VISIBLE);
            loadCaptchaImage(imageCodeUrl, imageView, imageProgressBar);
            // The refresh view reloads the same url; loadCaptchaImage appends a new timestamp, so
            // each reload requests a different address.
            imageCodeRefreshView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    imageView.setVisibility(View.GONE);
                    imageProgressBar.setVisibility(View.VISIBLE);
                    loadCaptchaImage(imageCodeUrl, imageView, imageProgressBar);
                }
            });
        } else {
            verificationLayout.setVisibility(View.GONE);
            verificationLineView.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the common request parameters without the session id and a millisecond timestamp to
     * the captcha url, then loads it with a processor that swaps the progress bar for the image.
     */
    private void loadCaptchaImage(String url, final ImageView imageView, final ProgressBar imageProgressBar) {
        HttpRequestParams params = CommonRequestParams.fillCommonParams(null);
        params.removeParam("lvsessionid");
        String paramsStr = params.toString();
        String timeStamp = new Date().getTime() + "";
        String realUrl = url + "&" + paramsStr + "&" + timeStamp;
        try {
            ImageLoader.displayWithOptions(realUrl, imageView, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView view) {
                    AppLogger.logInfo("LoginFragment bitmap:" + bitmap + ",,imageView:" + view);
                    imageProgressBar.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                    // The processor sets the bitmap on the view itself and then returns null.
                    return null;
                }
            }, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles saved contacts reloaded after a traveler edit: each picked slot whose receiver id
     * matches the contact at the same index gets that contact's name and certificate data, then
     * the rows are redrawn.
     */
    public void onContactResponse(String json, String method) {
        dialogDismiss();
        if (method.equals(Urls.UrlEnum.MINE_CONTACT.getMethod())) {
            contactModel = JsonUtils.fromJson(json, ContactModel.class);
            if (contactModel != null && contactModel.getData() != null && !contactModel.getData().isEmpty()) {
                contactItems = contactModel.getData();
                if (selectedPersons != null && !selectedPersons.isEmpty()) {
                    for (int i=0; i< selectedPersons.size(); i++){
                        if (selectedPersons.get(i) != null && selectedPersons.get(i).getReceiverId() != null
                                && selectedPersons.get(i).getReceiverId().equals(contactItems.get(i).getReceiverId())){
                            selectedPersons.get(i).setReceiverName(contactItems.get(i).getReceiverName());
                            selectedPersons.get(i).setCertType(contactItems.get(i).getCertType());
                            selectedPersons.get(i).setCertNo(contactItems.get(i).getCertNo());
                        }
                    }
                    // The person selector switches to its change-travelers icon once picks exist.
                    personSelectText.setText("");
                    personSelectText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.change_contacts,0,0,0);
                    refreshContactViews();
                }
            }
        }
    }

    /**
     * Dispatches every response of this screen by method name: order fill, card list, order
     * creation, auto-login, saved contacts and flag check.
     */
    public void onRequestFinished(String json, String method, boolean isCountPriceRequest) {
        AppLogger.logInfo("HotelOrderFillFragment requestFinished:" + method);
        dialogDismiss();
        if (method.equals(Urls.UrlEnum.HOTEL_NEW_ORDER_FILL.getMethod())) {
            OrderFillResponse orderFillResponse = JsonUtils.fromJson(json, OrderFillResponse.class);
            // A usable order-fill response needs code 1 and data; anything else shows the server
            // message in the loading layout with a link that closes the screen.
            if (orderFillResponse != null && orderFillResponse.getCode() == 1 && orderFillResponse.getData() != null) {
                pageTrackMap.put("page_type", "");
                orderFillModel = orderFillResponse.getData();
                String betterFlag = orderFillModel.getBetterFlag();
                String changeMessage = orderFillModel.getChangeMessage();
                // A non-empty betterFlag means the server reports a price change; the form is
                // hidden and a dialog offers to re-price or leave.
                if (StringUtils.isEmpty(betterFlag)) {
                    // Priced responses bind prices and coupons; after a login in a child screen
                    // (isInitialLoad set again while not the first priced load) they also rebind
                    // the page model.
                    if (isCountPriceRequest) {
                        bindOrderDetails();
                        if (isInitialLoad) {
                            if (!isFirstOrderLoad){
                                bindOrderFillModel(orderFillModel, method);
                            }
                        }
                        if (needContactInit) { // 用于登录后更新联系人
                            requestFlagCheck();
                        }
                        // The invoice helper is created from the first priced response only, and
                        // isFirstOrderLoad is cleared here.
                        if (isFirstOrderLoad) {
                            initInvoice(orderFillModel.getOrderPersonInvoiceInfoVo());
                            isFirstOrderLoad = false;
                        }
                    } else {
                        // The unpriced response binds the page model and then asks for the flag
                        // check that builds the guest rows.
                        bindOrderFillModel(orderFillModel, method);
                        requestFlagCheck();
                    }
                } else {
                    hostActivity.findViewById(R.id.loadingLayout).setVisibility(View.INVISIBLE);
                    showVerifyDialog(betterFlag, changeMessage);
                }
            } else {
                if (loadingLayout != null) {
                    String msg = orderFillResponse != null ? orderFillResponse.getMessage() : "当前房间暂不可预订";
                    loadingLayout.showMessage(msg);
                    TextView tv_toolbar = loadingLayout.getBackView();
                    tv_toolbar.setVisibility(View.VISIBLE);
                    tv_toolbar.setText("返回选择其他房间");
                    TextViewUtils.setTextSize(tv_toolbar, 18.0F);
                    tv_toolbar.setTextColor(getResources().getColor(R.color.color_d30775));
                    tv_toolbar.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv_toolbar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hostActivity.finish();
                        }
                    });
                }
                pageTrackMap.put("page_type", "");
            }

            // The page view event is tracked after both success and failure.
            SensorsFacade.track(SensorsEventName.HotelFillOrderView.name(), pageTrackMap);// 神策数据埋点
        } else if (method.equals("getCard")) {
            handleCardInfo(json);
        } else if (method.equals("postOrder")) {
            putSubmitTrackData();
            handleOrderResponse(json);

        } else if (method.equals(HotelUrlEnum.HOTEL_AUTO_LOGIN.getMethod())) {
            // A successful auto-login stores the anonymous session as the user session, saves the
            // login data and continues to the stored-card lookup.
            UserInfo userInfo = JsonUtils.fromJson(json, UserInfo.class);
            if (userInfo != null && userInfo.code.equals("1")) {
                UserManager.setSessionId(getActivity(), loginSessionId);
                UserManager.saveLoginData(getActivity(), userInfo.loginData);
                requestNewCard();
            }
        } else if (method.equals(Urls.UrlEnum.MINE_CONTACT.getMethod())) {
            // Saved contacts feed the name pool and show the picker; FOREIGNLINE and isChangLong
            // hide it again because those modes do not use typed single names.
            contactModel = JsonUtils.fromJson(json, ContactModel.class);
            if (contactModel != null && contactModel.getData() != null && !contactModel.getData().isEmpty()) {
                chooseNameImage.setVisibility(View.VISIBLE);
                contactItems = contactModel.getData();
                for (PersonItem personItem : contactItems) {
                    customerNames.add(personItem.getReceiverName());
                }
            } else {
                chooseNameImage.setVisibility(View.GONE);
            }

            if ("FOREIGNLINE".equals(productType)) {
                chooseNameImage.setVisibility(View.GONE);
            }
            if (isChangLong) {
                chooseNameImage.setVisibility(View.GONE);
            }

        }else if (method.equals(HotelUrlEnum.CHANG_LONG_HOTEL_FLAG_CHECK.getMethod())){
            // The loop stops at the first traveler flagged idFlag, which enables picked-traveler
            // mode; it never sets isChangLong back to false.
            HotelClientCheckPersonFlagModel model = JsonUtils.fromJson(json, HotelClientCheckPersonFlagModel.class);
            if (model != null && model.data != null && model.data.travellers != null){
                checkTravellers = model.data.travellers;
                for (HotelClientCheckPersonFlagModel.HotelClientCheckPersonFlag.HotelClientCheckPersonFlagTravellers travellers : model.data.travellers){
                    if (travellers.idFlag){
                        isChangLong = true;
                        personSelectText.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        personSelectText.setVisibility(View.GONE);
                    }
                }
                // Rows are rebuilt for the current room count after each flag-check response that
                // has travelers.
                rebuildContactList(roomNum);
            }
        }
    }

    /**
     * 支付金额的展示，优惠券信息的展示
     */
    private void bindOrderDetails() {
        // Binds the price-dependent parts from the latest priced response: pay note, insurance
        // copy range, price bar, coupon and promotion toggles, recommended insurances and their
        // listeners.
        String payTarget = orderFillModel.getPayTarget();
        String payoffExplain = orderFillModel.payoffExplain;

        if (!StringUtils.isEmpty(payTarget)) {
            if ("PREPAID".equals(payTarget)) {
                shouldCostText.setText("");
            } else if ("PAY".equals(payTarget)) {
                shouldCostText.setText("");
                if (!StringUtils.isEmpty(payoffExplain)) {
                    payOffExplainLayout.setVisibility(View.VISIBLE);
                    payOffExplainText.setText(payoffExplain);
                }
            }
        }

        moneyDetail = orderFillModel.getMoneyDetailForGoodsVo();
        // Copies range from the room minimum up to roomNum times the maximum persons; the value is
        // forced to the maximum only on the first priced load, so later re-prices keep the user's
        // count.
        maxInsureNum = roomNum * orderFillModel.getMaxPersonNum();
        insuranceNumView.setRange(minQuantity,maxInsureNum);
        insuranceNumView.setMaxValue(maxInsureNum);
        if (isFirstOrderLoad){
            insuranceNumView.setValue(maxInsureNum);
        }
        couponLayout.setVisibility(View.VISIBLE);
        shouldCostText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
        shadeText.setVisibility(View.GONE);
        settlementPriceText.setVisibility(View.VISIBLE);
        settlementPriceText.setText("" + StringUtils.formatPrice(orderFillModel.getSettlementPrice()));
        TextSpanHelper.getInstance().setFirstCharSize(settlementPriceText, 14);
        costLayout.setOnClickListener(this);

        unsubmitButton.setVisibility(View.GONE);

        couponCashText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));

        // When coupons are not allowed the coupon row stops responding to clicks; otherwise a
        // coupon amount other than "0" is shown with an arrow, else the grey description.
        if (!orderFillModel.isCanUseCouponFlag()) {
            couponRelativeLayout.setOnClickListener(null);
        } else {
            couponPrice = orderFillModel.getCouponToYuan();
            if (!StringUtils.isEmpty(couponPrice) && !couponPrice.equals("0")) {
                couponCashText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_turn_right_large, 0);
                couponCashText.setText("" + couponPrice);
            } else {
                String couponDesc = orderFillModel.getCouponDesc();
                if (!StringUtils.isEmpty(couponDesc)) {
                    couponCashText.setText(couponDesc);
                }
                couponCashText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_aaaaaa));
                couponCashText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            }
        }
        couponChooseFlag = orderFillModel.isCouponChooseFlag();
        promotionChooseFlag = orderFillModel.isPromotionChooseFlag();
        couponMoneyText.setText("");
        if (!StringUtils.isEmpty(orderFillModel.getCoupon()) && !orderFillModel.getCoupon().equals("0")) {
            couponMoneyText.setText("" + orderFillModel.getCoupon());
        }

        //优惠券与优惠活动
        if (!StringUtils.isEmpty(orderFillModel.getClientPromotionTitle())) {
            promotionLayout.setVisibility(View.VISIBLE);
            promotionTitleText.setText(orderFillModel.getClientPromotionTitle());
        } else {
            promotionLayout.setVisibility(View.GONE);
        }

        // In exclusive mode the promotion image and coupon text act as a pair of radio buttons;
        // each click updates userPromCouponFlag and re-prices.
        couponPromotionMutex = orderFillModel.isCouponPromotionMutex();
        if (couponPromotionMutex) {

             couponShareText.setVisibility(View.VISIBLE);
             promotionTitleText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hotel_turn_right_large,0);
             couponCashText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
             couponBoxText.setText("");
            if (couponChooseFlag && !promotionChooseFlag){
                promotionBoxImage.setImageResource(R.drawable.comm_circle_unselected_icon);
                couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_circle_selected_icon,0);
            } else if (!couponChooseFlag && promotionChooseFlag){
                promotionBoxImage.setImageResource(R.drawable.comm_circle_selected_icon);
                couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_circle_unselected_icon,0);

            }
            promotionBoxImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (promotionChooseFlag){
                        promotionBoxImage.setImageResource(R.drawable.comm_circle_unselected_icon);
                        promotionChooseFlag = false;
                    } else {
                        userPromCouponFlag = "promotion";
                        promotionBoxImage.setImageResource(R.drawable.comm_circle_selected_icon);
                        couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_circle_unselected_icon,0);
                    }
                    // When both choices end up off the server is told to apply neither.
                    if (!couponChooseFlag && !promotionChooseFlag){
                        userPromCouponFlag = "empty";

                    }
                    requestOrderFill(true,true);
                }
            });

            couponBoxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (couponChooseFlag){
                        couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_circle_unselected_icon,0);
                        couponChooseFlag = false;
                    } else {
                        userPromCouponFlag = "coupon";
                        promotionBoxImage.setImageResource(R.drawable.comm_circle_unselected_icon);
                        couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.comm_circle_selected_icon,0);
                        couponChooseFlag = true;
                    }
                    if (!couponChooseFlag && !promotionChooseFlag){
                        userPromCouponFlag = "empty";
                    }

                    requestOrderFill(true,true);
                }
            });
             couponAddText.setVisibility(View.VISIBLE);
             couponAddText.setText("");
        } else {
            // In non-exclusive mode both discounts apply together; the promotion image opens the
            // promotion window and the coupon text opens the coupon screen.
            couponShareText.setVisibility(View.GONE);
            userPromCouponFlag = "all";
            couponAddText.setVisibility(View.GONE);
            promotionBoxImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCouponWindow();
                }
            });
            couponBoxText.setOnClickListener(this);
            promotionTitleText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            couponCashText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

            couponBoxText.setText("");
            couponBoxText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.hotel_turn_right_large,0);
            promotionBoxImage.setImageResource(R.drawable.hotel_turn_right_large);
        }
        // The server's coupon code replaces the stored one on every priced response.
        couponCode = orderFillModel.getCouponCode();
        orderFillModel.isShowAddCouponcodeFlag();

        promotionList = orderFillModel.getPromotionVos();

        // After the coupon screen asked for a refresh without picking a code, the coupon row goes
        // back to its neutral look once.
        if (needCouponRefresh && StringUtils.isEmpty(selectedCouponCode)) {
            couponCashText.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_666666));
            couponAddText.setVisibility(View.GONE);
            if (StringUtils.isEmpty(orderFillModel.getCouponDesc())) {
                couponCashText.setText("");
            }
            needCouponRefresh = false;
        }
        //取消保险
        recommendCancelInsure = orderFillModel.getRecommendInsureCancel();
        if (recommendCancelInsure != null){
            cancelInsuranceLayout.setVisibility(View.VISIBLE);
            cancelInsuranceText.setText(recommendCancelInsure.insureName);
            cancelInsurancePriceText.setText("" + recommendCancelInsure.insurePrice + "");
        } else {
            cancelInsuranceLayout.setVisibility(View.GONE);

        }
        //意外保险
        recommendAccidentInsure = orderFillModel.getRecommendInsureAccident();
        if (recommendAccidentInsure != null) {
            accidentInsuranceLayout.setVisibility(View.VISIBLE);
            accidentInsuranceText.setText(recommendAccidentInsure.insureName);
            accidentInsurancePriceText.setText("" + recommendAccidentInsure.insurePrice + "");
        } else {
            accidentInsuranceLayout.setVisibility(View.GONE);

        }
        // Recommended insurances with zero copies default to one copy for cancellation and
        // maxInsureNum for accident.
        if (recommendCancelInsure != null && recommendCancelInsure.insureNum == 0){
            recommendCancelInsure.insureNum = 1;
        }
        if (recommendAccidentInsure != null && recommendAccidentInsure.insureNum == 0){
            recommendAccidentInsure.insureNum = maxInsureNum;
        }
        // The tags let toggleInsurance take the recommended objects as the selection when a box is
        // ticked.
        cancelInsuranceText.setTag(recommendCancelInsure);
        accidentInsuranceText.setTag(recommendAccidentInsure);
        //保险list
        insureListVo = orderFillModel.getInsureListVO();
        if (insureListVo != null && (insureListVo.insureCancelList != null || insureListVo.insureAccidentList != null)){
            insuranceLayout.setVisibility(View.VISIBLE);
            // Each priced response carries new lists, and one "none" entry with an empty id is
            // added to each list present.
            if (insureListVo.insureCancelList != null){
                addInsureItem(insureListVo.insureCancelList,"不需要  (若行程可能有变，建议购买保险）");
            }
            if (insureListVo.insureAccidentList != null){
                addInsureItem(insureListVo.insureAccidentList,"不需要  (安全出行，给自己和家人一份保障)");
            }

        } else {
            insuranceLayout.setVisibility(View.GONE);
        }
        //保险勾选的监听
        rootView.findViewById(R.id.ll_hotel_cancel_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleInsurance(cancelInsuranceCheckBox, cancelInsuranceText);
            }
        });
        rootView.findViewById(R.id.ll_hotel_accident_insurance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleInsurance(accidentInsuranceCheckBox, accidentInsuranceText);
                if ( accidentInsuranceCheckBox.isChecked()){
                    orderCopiesLayout.setVisibility(View.VISIBLE);

                } else {
                    orderCopiesLayout.setVisibility(View.GONE);
                }
            }
        });
        //意外保险份数的监听
        insuranceNumView.setListener(new HotelPlusAndMinusView.NumberChangeListener() {
            // Each step updates the accident copies and re-prices, except while the number field
            // has focus.
            @Override
            public void onMinus() {
                insuranceNumView.decrease();
                selectedAccidentInsure.insureNum = insuranceNumView.getValue();
                if (!insuranceNumView.hasFocus()){
                    requestOrderFill(true,true);
                }
            }

            @Override
            public void onPlus() {
                // The plus step is refused with a toast once the value has reached maxInsureNum.
                if (checkInsureLimit(insuranceNumView.getValue())){
                    insuranceNumView.increase();
                }
                selectedAccidentInsure.insureNum = insuranceNumView.getValue();
                if (!insuranceNumView.hasFocus()){
                    requestOrderFill(true,true);
                }

            }

            @Override
            public void onTextChanged(String number) {
                // Typed input: empty becomes 0, "007" becomes 7, values above the cap are clamped
                // to it with a toast, and a plain "0" is ignored.
                if (TextUtils.isEmpty(number)){
                    insuranceNumView.setValue(0);

                } else if (!"0".equals(number)) {
                    if (number.startsWith("0")){
                        int value = Integer.parseInt(number);
                        number = String.valueOf(value);
                        insuranceNumView.setValue(value);
                    }
                    if (Integer.parseInt(number) > maxInsureNum){
                        insuranceNumView.setValue(maxInsureNum);
                        AppToast.showLong(getView().getContext(), String.format("最多可购买%s份",maxInsureNum));
                    }
                    selectedAccidentInsure.insureNum = insuranceNumView.getValue();
                    requestOrderFill(true, true);
                }
            }
        });
    }

    /**
     * Requires a non-empty email that passes StringUtils.isValidEmail, and shows or hides the
     * email error to match.
     */
    private boolean validateEmail() {
        String email = emailEdit.getText().toString().trim();
        if (StringUtils.isEmpty(email) ||
                !StringUtils.isValidEmail(email)) {
            showFieldError(emailErrorText, "请输入正确的邮箱");
            return false;
        }
        hideFieldError(emailErrorText);
        return true;
    }

    /**
     * Binds the page-level parts of an order-fill model: titles, cashback and discount texts,
     * credit switch, cancel policy, room facts, room-count selector, visitor prefills, phone
     * listeners, dates and product-specific sections.
     */
    private void bindOrderFillModel(OrderFillResponse.OrderFillModel orderFillModel, String method) {
        if (orderFillModel == null) {
            return;
        }
        setSelectedIndex(1);
        productName = orderFillModel.getProductName();
        branchName = orderFillModel.getBranchName();
        toolBarHelper.setTitle(productName);
        // The goods name is prefixed with the branch name when one exists, in the form
        // "branch-goods".
        if (!StringUtils.isEmpty(branchName)) {
            goodsNameText.setText(branchName + "-" +orderFillModel.getGoodsName());
            toolBarHelper.getLeftTextView().setText(branchName + "-" +orderFillModel.getGoodsName());
        } else {
            goodsNameText.setText(orderFillModel.getGoodsName());
            toolBarHelper.getLeftTextView().setText(orderFillModel.getGoodsName());
        }

        //返现文案
        if (!StringUtils.isEmpty(orderFillModel.getCashBackDescInfo())){
            commentLayout.setVisibility(View.VISIBLE);
            commentText.setText(orderFillModel.getCashBackDescInfo());
        }else {
            commentLayout.setVisibility(View.GONE);
        }

        //优惠信息
        if (orderFillModel.getPromList() != null && !orderFillModel.getPromList().isEmpty()){
            discountInfoLayout.setVisibility(View.VISIBLE);
            String discountInfo = "";
            // Discount descriptions are joined with no separator.
            for (OrderFillResponse.ClientXiechengPromVO promVO : orderFillModel.getPromList()){
                discountInfo += promVO.promDesc;
            }
            discountInfoText.setText(discountInfo);
        } else {
            discountInfoLayout.setVisibility(View.GONE);
        }
        //优惠信息超过两行时折叠显示，点击展开或收起
        discountInfoText.post(new Runnable() {
            // The line count is only known after layout, so measuring is posted; text over two
            // lines is cut to two lines and the layout toggles between two lines and the full
            // count.
            @Override
            public void run() {
                discountLineCount = discountInfoText.getLineCount();
                if (discountLineCount <= 2){
                    discountArrowImage.setVisibility(View.GONE);
                    return;
                } else {
                    if (discountInfoText.getMaxLines() > 2){
                        discountInfoText.setMaxLines(2);
                        discountArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.hotel_down));
                    }
                }
                discountInfoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (discountInfoText.getMaxLines() > 2){
                            discountInfoText.setMaxLines(2);
                            discountArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.hotel_down));

                        } else {
                            discountInfoText.setMaxLines(discountLineCount);
                            discountArrowImage.setImageDrawable(getResources().getDrawable(R.drawable.hotel_up));
                        }
                    }
                });
            }
        });

        remindText.setText("" + orderFillModel.getEarliestArriveTime() + "开始办理入住，早到可能需要稍作等待，请入住客人携带好相关身份证。");

        // 信用住开关
        if ("".equals(orderFillModel.getCreditLiveFlag())){
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
        // Stored for the credit switch: anonymous users, or users without the expected flag, get
        // the credit dialog, and the others flip creditTag and the switch image.
        showCreditFlag = orderFillModel.getShowCreditFlag();
        creditStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isLoggedIn ||  !"".equals(showCreditFlag)){
                    showCreditDialog();
                } else {
                    if ("".equals(creditTag)){
                        creditTag = "";
                        creditStatusText.setBackgroundResource(R.drawable.hotel_credit_switch_on);
                    } else {
                        creditTag = "";
                        creditStatusText.setBackgroundResource(R.drawable.hotel_credit_switch_off);
                    }
                }
            }
        });

        // The credit link on the right is hidden only for logged-in users whose flag allows
        // credit.
        if (isLoggedIn){
            if ("".equals(showCreditFlag)){
                creditRightText.setVisibility(View.GONE);
            } else {
                creditRightText.setVisibility(View.VISIBLE);
            }

        } else {
            creditRightText.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(orderFillModel.getCancelStrategyDesc())) {
            cancelStrategyLayout.setVisibility(View.VISIBLE);
            cancelStrategyText.setText(orderFillModel.getCancelStrategyDesc());
        } else {
            cancelStrategyLayout.setVisibility(View.GONE);
        }

        // Room facts are joined into one line, each non-empty part except the last two followed by
        // " |", and the cancel policy is appended.
        String breakFastDesc = StringUtils.isEmpty(orderFillModel.getBreakFastDesc()) ? "" : orderFillModel.getBreakFastDesc() + " |";
        String bedType = StringUtils.isEmpty(orderFillModel.getBedType()) ? "" : orderFillModel.getBedType() + " |";
        String window = StringUtils.isEmpty(orderFillModel.getWindow()) ? "" : orderFillModel.getWindow() + " |";
        String area = StringUtils.isEmpty(orderFillModel.getRoomArea()) ? "" : orderFillModel.getRoomArea() + "";
        String internet = StringUtils.isEmpty(orderFillModel.getInternet()) ? "" : orderFillModel.getInternet() + "";

        hotelInfoText.setText(breakFastDesc + bedType + window + area + internet
                + orderFillModel.getCancelStrategy());
        

        minQuantity = orderFillModel.getMinQuantity();
        maxQuantity = orderFillModel.getMaxQuantity();

        // 订购数量不能超过10
        if (maxQuantity > 10) {
            // Caps the grid at ten counts whatever the server allows.
            maxQuantity = 10;
        }

        // The server's dates replace the argument dates, so later requests send the returned
        // values.
        liveInDate = orderFillModel.getArrivalDate();
        liveOutDate = orderFillModel.getDepartureDate();
        isGuarantee = orderFillModel.isGuarantee();
        guaranteePrice = orderFillModel.getGuaranteePrice();

        setupRoomNumSelector(minQuantity, maxQuantity, selectedRoomNum);
        // On initial load the minimum count is selected and shown in the grid, the count text and
        // the person selector.
        if (isInitialLoad) {
            selectedRoomNum = "" + minQuantity;
            roomSelectAdapter.setSelectedValue(selectedRoomNum);
            roomSelectAdapter.notifyDataSetChanged();
            roomNumText.setText(minQuantity + "");
            personSelectText.setText("" + minQuantity + "");
        }
        List<OrderFillResponse.HotelPersonModel> visitors = orderFillModel.getVisitorJsonArray();
        // For each visitor with both name and mobile the name is collected and the phone field is
        // filled, so the last such visitor's mobile stays in the field.
        if (isInitialLoad && visitors != null && !visitors.isEmpty()) {
            for (int i = 0; i < visitors.size(); i++) {
                OrderFillResponse.HotelPersonModel visitor = visitors.get(i);
                if (!StringUtils.isEmpty(visitor.getName())
                        && !StringUtils.isEmpty(visitor.getMobile())) {
                    guestName = visitor.getName();// 更新联系人信息
                    selectedContactNames.add(guestName);
                    phoneEdit.setText(formatPhoneNumber(visitor.getMobile()));
                    if (phoneEdit.hasFocus()) {
                        phoneEdit.setSelection(phoneEdit.getText().toString().length());

                    }
                    phoneEdit.setCompoundDrawables(null, null, null, null);
                    validatePhone();
                }
            }
        }

        phoneEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(phoneEdit, new EmptyEditCallback() {
            @Override
            public void onClear() {
                super.onClear();
                if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    validatePhone();
                }
            }
        }));
        // The phone watcher is added after the prefill above, in a posted runnable, so the spaced
        // formatting applies to later typing.
        ClearIconSpacedPhoneWatcher phoneWatcher = new ClearIconSpacedPhoneWatcher(hostActivity, phoneEdit);

        phoneEdit.post(new Runnable() {
            @Override
            public void run() {
                phoneEdit.addTextChangedListener(phoneWatcher);
                phoneEdit.setOnTouchListener(new EditTextClearListener(phoneEdit) {
                    @Override
                    public void onClear() {
                        hideView(phoneErrorText);
                    }
                });

            }
        });

        // 入住日期信息
        bindDateInfo(orderFillModel);

        String businessType = orderFillModel.getBu();
        productType = orderFillModel.getProductType();
        // FOREIGNLINE shows the email row; it is not hidden again by this method.
        if ("FOREIGNLINE".equals(productType)) {
            namePhoneText.setText("");
            emailLayout.setVisibility(View.VISIBLE);
        }

        if ("DESTINATION_BU".equals(businessType) && orderFillModel.isReserveFlag()) {
            reverseText.setVisibility(View.VISIBLE);
        } else {
            reverseText.setVisibility(View.GONE);
        }
        if ("".equals(orderFillModel.getLessStockFlag())) {
            lessStockText.setVisibility(View.VISIBLE);
        } else if ("".equals(orderFillModel.getLessStockFlag())) {
            lessStockText.setVisibility(View.GONE);
        }

        // The reserve section is hidden when the business is not DESTINATION_BU, or when the
        // reserve flag is off and the stock flag matches.
        if (!"DESTINATION_BU".equals(businessType)
                || !orderFillModel.isReserveFlag() && "".equals(orderFillModel.getLessStockFlag())) {
            reverseLayout.setVisibility(View.GONE);
        }
        // The invoice section shows only for DESTINATION_BU with INNERLINE products.
        if ("DESTINATION_BU".equals(businessType) && "INNERLINE".equals(productType)) {
            invoiceLayout.setVisibility(View.VISIBLE);
        } else {
            invoiceLayout.setVisibility(View.GONE);
        }
        // Initial load ends when no rows exist yet or the first row's name is empty.
        if (isInitialLoad && lastNameEdits != null && (lastNameEdits.size() == 0
                || ((lastNameEdits.size() >= 0) && StringUtils.isEmpty(lastNameEdits.get(0).getText().toString().trim())))) {
            isInitialLoad = false;
        }

    }

    private boolean checkInsureLimit(int temp) {
        // Returns false with a toast when the current value already equals or exceeds the cap; for
        // example with cap 6 a value of 6 refuses another step.
        if (temp >= maxInsureNum){
            AppToast.showLong(getView().getContext(), String.format("最多可购买%s份",maxInsureNum));
            return false;
        }
        return true;
    }

    /**
     * 切换保险
     */
    private void toggleInsurance(CheckBox currentCheck, TextView insurance) {
        // Flips the box, updates the submit label, then takes the selection from the row's tag
        // when ticked or clears it when unticked, and re-prices.
        boolean isCancelInsurance = false;
        currentCheck.toggle();
        updateSubmitButton();
        if (currentCheck == cancelInsuranceCheckBox){
            isCancelInsurance = true;
        } else if (currentCheck == accidentInsuranceCheckBox){
            isCancelInsurance = false;
        }
        if (currentCheck.isChecked()){
            if (insurance.getTag() != null){
                if(isCancelInsurance){
                    selectedCancelInsure = (ClientInsureDetailVO)insurance.getTag();
                } else {
                    selectedAccidentInsure = (ClientInsureDetailVO)insurance.getTag();
                }
            }
        } else {
            if (isCancelInsurance){
                selectedCancelInsure = null;
            } else {
                selectedAccidentInsure = null;
            }
        }
        requestOrderFill(true,true);
    }

    /**
     * 保险列表里添加无保险
     */
    private void addInsureItem(List<ClientInsureDetailVO> insureList, String insureName) {
        // Adds a "none" choice with an empty id; requestOrderFill skips entries with an empty id,
        // and the change-insurance result unticks the box for one.
        ClientInsureDetailVO insure = new ClientInsureDetailVO();
        insure.insureName = insureName;
        insure.insureId = "";
        insureList.add(insure);

    }

    /**
     * 展示发票填写布局
     */
    private void initInvoice(OrderPersonInvoiceInfoVo personInvoiceInfoVo){
        // The helper builds the invoice view from the person invoice data and the model; a null
        // view leaves the section empty.
        invoiceManager = new HotelInvoiceHelper(this,invoiceLayout,personInvoiceInfoVo,orderFillModel);
        View invoiceView = invoiceManager.createView();
        if (invoiceView != null) {
            invoiceLayout.addView(invoiceView);
        }
    }


    /**
     * Splits an 11-character number as 3-4-4 with spaces, so "12345678901" becomes "123 4567
     * 8901"; any other length is returned unchanged.
     */
    public static String formatPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && 11 == phoneNumber.length()) {
            String result = phoneNumber.substring(0, 3);
            result += " ";
            result += phoneNumber.substring(3, 7);
            result += " ";
            result += phoneNumber.substring(7, phoneNumber.length());
            return result;
        }
        return phoneNumber;
    }

    /**
     * 获得预订结果
     */
    private void handleOrderResponse(String json) {
        // Code 1 stores the order id and moves to payment; -2 shows the failure as a toast, -8
        // shows a discount dialog, and anything else shows a dialog that closes the screen.
        HotelOrderResponseModel orderResponse = JsonUtils.fromJson(json, HotelOrderResponseModel.class);
        if (orderResponse != null && orderResponse.getCode() == 1 && orderResponse.getData() != null) {
            submitTrackMap.put("is_submit_order_success", true);
            HotelOrderResponse orderResult = orderResponse.getData();
            orderId = orderResult.getOrderId();
            // For isLosc bookings the order id is uploaded with LoscUploader.
            if (isLosc) {
                LoscUploader.uploadLosc(hostActivity, orderId);
            }
            // 如首次购买登录，缓存session
            if (!UserManager.isLoggedIn(getActivity())) {
                // An anonymous order returns registration data, which is saved together with the
                // session id as the user's login.
                UserManager.setSessionId(getActivity(), loginSessionId);
                UserManager.saveLoginData(getActivity(), orderResult.getUserRegisterResponse());
            }

            String betterFlag = orderResult.getBetterFlag();
            String changeMessage = orderResult.getChangeMessage();
            if (StringUtils.isEmpty(betterFlag)) {
                // For these two flows a confirmation dialog appears and payment opens after 1500
                // ms unless the user taps the dialog first; other flows open payment at once.
                if ("nowOrder".equals(successFlag) || "bookLimitOrder".equals(successFlag)) {
                    commitDialog.show();
                    handler.postDelayed(goToPayRunnable, 1500L);
                } else {
                    goToOrderPay();
                }

            } else {
                hostActivity.findViewById(R.id.loadingLayout).setVisibility(View.INVISIBLE);
                showVerifyDialog(betterFlag, changeMessage);
            }

        } else if (orderResponse != null && orderResponse.getCode() == -2) {
            // The failure reason falls back to the error message when the message is empty.
            String failReason  = orderResponse.getMessage();
            if (StringUtils.isEmpty(failReason)) {
                failReason = orderResponse.getErrorMessage();
            }
            recordSubmitFailure(failReason);
            ToastUtils.showMessage(hostActivity, failReason, false);
        } else if (orderResponse != null && orderResponse.getCode() == -8) {
            // The dialog gets the raw message; the fallback to the error message only changes the
            // tracked reason.
            String discountFailMessage = orderResponse.getMessage();
            showDiscountDialog(discountFailMessage);
            if (StringUtils.isEmpty(discountFailMessage)) {
                discountFailMessage = orderResponse.getErrorMessage();
            }
            recordSubmitFailure(discountFailMessage);
        } else {
            if (orderResponse != null) {
                recordSubmitFailure(orderResponse.getMessage());
            } else {
                recordSubmitFailure(null);
            }
            showOrderFailDialog();
        }

        // The submit event is tracked for every outcome, using the map built by
        // putSubmitTrackData.
        SensorsFacade.track(SensorsEventName.HotelSubmitOrder.name(), submitTrackMap);

    }

    private void recordSubmitFailure(String failReason) {
        // Marks the submit event as failed and stores the reason, which may be null.
        submitTrackMap.put("is_submit_order_success", false);
        submitTrackMap.put("failure_reason", failReason);
    }

    public void showOrderFailDialog() {
        // A new dialog is built for each failure; tapping its text dismisses it and closes the
        // screen.
        View orderFailView = inflater.inflate(R.layout.hotel_order_fail_dialogue, null);
        final TextView orderFailText = (TextView) orderFailView.findViewById(R.id.txt_order_fail);
        orderFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFailDialog != null && orderFailDialog.isShowing()) {
                    orderFailDialog.dismiss();
                }
                hostActivity.finish();
            }
        });
        orderFailDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        orderFailDialog.setCancelable(true);
        orderFailDialog.setCanceledOnTouchOutside(true);
        orderFailDialog.setContentView(orderFailView);
        orderFailDialog.show();
    }

    /**
     * Posted with a delay after some successful orders; onClick and onDestroy remove it so payment
     * is not opened twice or after the fragment is gone.
     */
    Runnable goToPayRunnable = new Runnable() {

        @Override
        public void run() {
            goToOrderPay();
        }
    };

    private void goToOrderPay() {
        // Passes the order id and source to the pay screen through the router, dismisses the
        // commit dialog and finishes the host activity.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("from", fromSource);
        intent.putExtra("bundle", bundle);

        SchemaRouter.openSchemaWithIntent(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
        getActivity().finish();
    }

    /**
     * 信用卡信息
     */
    private void handleCardInfo(String json) {
        // When stored cards exist, the user chooses one on the card-choice screen (request 8);
        // with no cards the flow goes straight to the card pay screen (request 9).
        HotelCardInfoModel cardInfoModel = JsonUtils.fromJson(json, HotelCardInfoModel.class);
        if (cardInfoModel != null && cardInfoModel.getData() != null) {
            if (cardInfoModel.getData() != null) {
                List<HotelCardInfoModel.CardInfo> cardInfoList = cardInfoModel.getData().getData();
                Intent intent;

                if (cardInfoList != null && !cardInfoList.isEmpty()) {
                    EventTracker.trackEvent(hostActivity, EventIdsVo.DJJD134);
                    intent = new Intent(hostActivity, HotelChooseCardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", (Serializable) cardInfoList);
                    // The card-choice screen receives the stay and guest data from putOrderBundle
                    // along with hotel, price and source.
                    putOrderBundle(bundle);
                    bundle.putString("hotelId", hotelId);
                    bundle.putString("price", getPriceText());
                    bundle.putString("from", fromSource);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, 8);
                } else {
                    goToCardPay();
                }
            } else if (!StringUtils.isEmpty(cardInfoModel.getMessage())) {
                ToastUtils.showToast(hostActivity, R.drawable.comm_face_fail, cardInfoModel.getMessage(), 1);
            }
        }
    }

    private String getPriceText() {
        // Derives the price extra for the card screens from the text shown in the bottom bar, not
        // from the model.
        String price = settlementPriceText.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            int len = price.length();
            if (price.contains("") || price.contains("")) {
                price = price.substring(1, len);
            }
        }
        return price;
    }

    private void goToCardPay() {
        // 去信用卡担保支付
        Intent intent = new Intent(hostActivity, HotelCardPayActivity.class);
        // The card pay screen receives the same order bundle plus price, hotel and source, and
        // reports back under request 9.
        Bundle bundle = new Bundle();
        putOrderBundle(bundle);
        bundle.putString("price", getPriceText());
        bundle.putString("hotelId", hotelId);
        bundle.putString("from", fromSource);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 9);
    }

    private void bindDateInfo(OrderFillResponse.OrderFillModel orderFillModel) {
        if (orderFillModel != null) {
            // Builds the stay text from the night count and formatted arrival and departure dates
            // for the log, then a second text with weekday names for the header and the toolbar.
            String stayInfoText = "" + orderFillModel.getCountDays() + ""
					+ DateUtils.formatMonthDay(orderFillModel.getArrivalDate()) + ""
					+ DateUtils.formatMonthDay(orderFillModel.getDepartureDate()) + "";
            AppLogger.logInfo("酒店入住时间：" + orderFillModel.getArrivalDate() + "" + stayInfoText);
            arrivalDate = orderFillModel.getArrivalDate();
            departureDate = orderFillModel.getDepartureDate();
            String stayText = DateUtils.formatMonthDay(arrivalDate) + "("
                    + DateUtils.getWeekName(arrivalDate)
                    + ""
                    + DateUtils.formatMonthDay(departureDate) + "("
                    + DateUtils.getWeekName(departureDate) + ""
                    + orderFillModel.getCountDays() + "";
            this.arrivalInfoText.setText(stayText);
            toolBarHelper.getRightTextView().setText(stayText);

            // successFlag is stored here and later read by the order response handler, the coupon
            // window and the guarantee detail click.
            successFlag = orderFillModel.getSuccessFlag();
            if (!StringUtils.isEmpty(orderFillModel.getInstructionDesc())) {
                deductDescLayout.setVisibility(View.VISIBLE);
                deductDescText.setText(orderFillModel.getInstructionDesc());
            } else {
                deductDescLayout.setVisibility(View.GONE);
            }
            // 底部文案根据不同的流程进行显示
            if ("nowOrder".equals(successFlag)) {
                submitButton.setText("");
            } else if ("reservationOrder".equals(successFlag)) {
                submitButton.setText("");
            } else if ("bookLimitOrder".equals(successFlag)) {
                submitButton.setText("");
            } else if ("prepayOrder".equals(successFlag)) {
                // The prepay flow hides the coupon code row and uses a two-line label when a card
                // guarantee is needed.
                couponCodeLayout.setVisibility(View.GONE);
                if (orderFillModel.isGuarantee()) {
                    submitButton.setText("下一步\n(需信用卡担保)");
                } else {
                    submitButton.setText("");
                }
            } else if ("bookOff".equals(successFlag)) {
                // A sold-out flow greys the button and warns with a toast.
                submitButton.setText("");
                submitButton.setBackgroundResource(R.color.color_aaaaaa);
                ToastUtils.showToast(hostActivity, R.drawable.comm_face_fail, "已订完\n请选择其他房型！", 0);
            }
        }

    }

    private void rebuildContactList(int roomNum) {
        // Clears the rows and their view maps and inflates roomNum rows; each row is stored in the
        // maps under its index, which validation, restore and refresh all rely on.
        LayoutInflater inflater = LayoutInflater.from(hostActivity);
        contactLayout.removeAllViews();
        lastNameEdits.clear();
        firstNameEdits.clear();
        contactItemViews.clear();
        receiverNameViews.clear();
        cardTypeViews.clear();
        cardNumberViews.clear();
        for (int i = 0; i < roomNum; i++) {

            View contactItem = inflater.inflate(R.layout.hotel_order_contact_list, null);
            // In isChangLong mode a row stays hidden until its slot has a picked traveler.
            if (isChangLong){
                if (selectedPersons.isEmpty() || selectedPersons.get(i) == null){
                    contactItem.setVisibility(View.GONE);
                }  else {
                    contactItem.setVisibility(View.VISIBLE);
                }
            }
            View lineView = contactItem.findViewById(R.id.hotel_contact_line);
            TextView changLongReceiverName = (TextView) contactItem.findViewById(R.id.txt_changLong_receiver_name);
            TextView numTextView = (TextView) contactItem.findViewById(R.id.txt_hotel_contact_name);
            final LinearLayout contactsItemLayout = (LinearLayout) contactItem.findViewById(R.id.ll_hotel_contacts);
            // The row index stored as the tag lets the click handler find its slot after the loop
            // ends.
            contactsItemLayout.setTag(i);
            LinearLayout allNameLayout = (LinearLayout) contactItem.findViewById(R.id.ll_hotel_all_name);
            final RelativeLayout changLongLayout = (RelativeLayout) contactItem.findViewById(R.id.rl_changlong_hotel);
            final TextView lastNameErrorView = (TextView) contactItem.findViewById(R.id.tv_last_name_error);

            final EditText lastNameEdit = (EditText) contactItem.findViewById(R.id.edit_hotel_last_name);
            final EditText firstNameEdit = (EditText) contactItem.findViewById(R.id.edit_hotel_first_name);
            final TextView cardTypeText = (TextView) contactItem.findViewById(R.id.txt_changLong_card_type);
            final TextView cardNumberText = (TextView) contactItem.findViewById(R.id.txt_changLong_card_number);
            if (isChangLong){
                changLongLayout.setVisibility(View.VISIBLE);
                changLongReceiverName.setVisibility(View.VISIBLE);
                allNameLayout.setVisibility(View.GONE);
                // Opens the shared traveler screen for that slot with its current person, marked
                // as an edit when one exists, and the requirement spec for the same index; the
                // result comes back under request 19.
                contactsItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("allowUnLogin", true);
                        bundle.putString("from", "CHANG_LONG_HOTEL");
                        if (selectedPersons != null && !selectedPersons.isEmpty()) {
                            bundle.putSerializable("contact", selectedPersons.get((int) contactsItemLayout.getTag()));
                            if (selectedPersons.get((int) contactsItemLayout.getTag()) != null){
                                bundle.putBoolean("isEdit",true);
                            }
                        }
                        bundle.putBoolean("isHideDelete",true);

                        if (CollectionUtils.isNotEmpty(checkTravellers) && contactsItemLayout.getTag() != null){
                            pickedContactIndex = (int) contactsItemLayout.getTag();
                            bundle.putParcelable("TraverRequired", HotelUtil.buildTravellerRequired(checkTravellers.get((int) contactsItemLayout.getTag()),""));

                        }
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openFragmentForResult(HotelOrderFillFragment.this, "comminfo/CommonTraverActivity",intent,19);
                    }
                });
            } else {
                changLongLayout.setVisibility(View.GONE);
                changLongReceiverName.setVisibility(View.GONE);
                allNameLayout.setVisibility(View.VISIBLE);
            }
            // The separator is hidden under the last row, and row numbers are shown only when
            // there is more than one room.
            if (i == roomNum - 1) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            if (roomNum > 1) {
                numTextView.setText("" + (i + 1));
            } else {
                numTextView.setText("");
            }

            // 产品类型
            if ("FOREIGNLINE".equals(productType)) {
                // FOREIGNLINE keeps both name fields; other products hide the first-name field and
                // the foreign separator and use one name field per room.
                lastNameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else {
                contactItem.findViewById(R.id.foreign_line).setVisibility(View.GONE);
                firstNameEdit.setVisibility(View.GONE);
                lastNameEdit.setHint("请填写入住人姓名,每间写1个");
            }


            // 默认显示预填的入住人姓名
            if (isInitialLoad) {
                // Only the first row gets the prefilled visitor name, and only for non-FOREIGNLINE
                // products.
                if (i == 0 && !StringUtils.isEmpty(guestName) && !"FOREIGNLINE".equals(productType)) {
                    lastNameEdit.setText(guestName);
                    validateChineseName(lastNameErrorView, guestName);
                }
            }
            // Each row's watchers are attached in a posted runnable; clearing either field hides
            // the row error only once both fields are empty.
            ClearIconWatcher lastNameClearWatcher = new ClearIconWatcher(hostActivity, lastNameEdit);
            lastNameEdit.post(new Runnable() {
                @Override
                public void run() {
                    lastNameEdit.addTextChangedListener(lastNameClearWatcher);
                    lastNameEdit.setOnTouchListener(new EditTextClearListener(lastNameEdit) {
                        @Override
                        public void onClear() {
                            if (StringUtils.isEmpty(firstNameEdit.getText().toString().trim())
                                    && StringUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
                                hideView(lastNameErrorView);
                            }
                        }
                    });
                }
            });
            // On focus change a non-empty last name is checked as English for FOREIGNLINE and as
            // Chinese otherwise; the first name is always checked as English.
            lastNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(lastNameEdit, new EmptyEditCallback() {
                @Override
                public void onClear() {
                    super.onClear();
                    if (!TextUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
                        if ("FOREIGNLINE".equals(productType)) {
                            validateEnglishName(lastNameErrorView, lastNameEdit.getText().toString().trim());
                        } else {
                            validateChineseName(lastNameErrorView, lastNameEdit.getText().toString().trim());
                        }
                    }
                }
            }));


            ClearIconWatcher firstNameClearWatcher = new ClearIconWatcher(hostActivity, firstNameEdit);
            firstNameEdit.post(new Runnable() {
                @Override
                public void run() {
                    firstNameEdit.addTextChangedListener(firstNameClearWatcher);
                    firstNameEdit.setOnTouchListener(new EditTextClearListener(firstNameEdit) {

                        @Override
                        public void onClear() {
                            if (StringUtils.isEmpty(firstNameEdit.getText().toString().trim())
                                    && StringUtils.isEmpty(lastNameEdit.getText().toString().trim())) {
                                hideView(lastNameErrorView);
                            }
                        }
                    });
                }
            });
            firstNameEdit.setOnFocusChangeListener(new ClearIconCallbackHelper(firstNameEdit, new EmptyEditCallback() {
                @Override
                public void onClear() {
                    super.onClear();
                    if (!TextUtils.isEmpty(firstNameEdit.getText().toString().trim())) {
                        validateEnglishName(lastNameErrorView, firstNameEdit.getText().toString().trim());
                    }
                }
            }));


            contactItemViews.put(i, contactItem);
            receiverNameViews.put(i, changLongReceiverName);
            lastNameEdits.put(i, lastNameEdit);
            firstNameEdits.put(i, firstNameEdit);
            lastNameErrorViews.put(i, lastNameErrorView);
            cardTypeViews.put(i, cardTypeText);
            cardNumberViews.put(i, cardNumberText);

            contactLayout.addView(contactItem, i);
        }
        // 保持原有联系人输入记录
        if (!isChangLong){
            // Typed rows are refilled from the snapshot by index; when the count shrinks, rows
            // past the new count are null and skipped, for example 3 saved rows into 2 new ones
            // fill rows 0 and 1.
            if (savedLastNameEdits != null && !savedLastNameEdits.isEmpty()) {
                for (int i = 0; i < savedLastNameEdits.size(); i++) {
                    String lastName = savedLastNameEdits.get(i).getText().toString();
                    EditText editText = lastNameEdits.get(i);
                    if (editText != null) {
                        editText.setText(lastName);
                    }
                    if (editText != null && editText.hasFocus()) {
                        editText.setSelection(editText.getText().toString().trim().length());
                    }
                    // Restored names also join the contacts window pool.
                    if (!StringUtils.isEmpty(lastName)) {
                        customerNames.add(lastName);
                    }
                }
            }

            if (savedFirstNameEdits != null && !savedFirstNameEdits.isEmpty()) {
                for (int i = 0; i < savedFirstNameEdits.size(); i++) {
                    String firstName = savedFirstNameEdits.get(i).getText().toString();
                    EditText firstNameEdit = firstNameEdits.get(i);
                    if (firstNameEdit != null) {
                        firstNameEdit.setText(firstName);
                    }
                    if (firstNameEdit != null && firstNameEdit.hasFocus()) {
                        firstNameEdit.setSelection(firstNameEdit.getText().toString().trim().length());
                    }
                }
            }
        } else {
            // isChangLong rows get their name, certificate type and number texts back from the
            // snapshot, with the type text color set by its value.
            if (savedReceiverNames != null && !savedReceiverNames.isEmpty()) {
                for (int i = 0; i < savedReceiverNames.size(); i++) {
                    String receiverName = savedReceiverNames.get(i).getText().toString();
                    TextView receiverNameEdit = receiverNameViews.get(i);
                    if (receiverNameEdit != null) {
                        receiverNameEdit.setText(receiverName);
                    }
                }
            }
            if (savedCardTypes != null && !savedCardTypes.isEmpty()) {
                for (int i = 0; i < savedCardTypes.size(); i++) {
                    String cardType = savedCardTypes.get(i).getText().toString();
                    TextView cardTypeEdit = cardTypeViews.get(i);
                    if (cardTypeEdit != null) {
                        cardTypeEdit.setText(cardType);
                        if (cardType.equals("")){
                            cardTypeEdit.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_ff5465));
                        } else {
                            cardTypeEdit.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
                        }
                    }

                }
            }
            if (savedCardNumbers != null && !savedCardNumbers.isEmpty()) {
                for (int i = 0; i < savedCardNumbers.size(); i++) {
                    String cardNumber = savedCardNumbers.get(i).getText().toString();
                    TextView cardNumberEdit = cardNumberViews.get(i);
                    if (cardNumberEdit != null) {
                        cardNumberEdit.setText(cardNumber);
                    }

                }
            }
        }



        AppLogger.logInfo("HotelOrderFillFragment initContact after lastNameMap.size():" + lastNameEdits.size());

    }

    private void hideView(View view) {
        // Hides the view completely, so it takes no layout space.
        view.setVisibility(View.GONE);
    }

    /**
     * Fails on an empty name or one HotelUtil.isValidChineseName rejects, and shows or hides the
     * given error view to match.
     */
    private boolean validateChineseName(TextView textView, String str) {
        if (StringUtils.isEmpty(str) ||
                !HotelUtil.isValidChineseName(str)) {
            showFieldError(textView, "需包含汉字，生僻字可用拼音代替");
            return false;
        }
        hideFieldError(textView);
        return true;
    }

    /**
     * Fails on an empty string or one StringUtils.isEnglishName rejects after trimming.
     */
    private boolean validateEnglishName(TextView textView, String str) {
        if (StringUtils.isEmpty(str) ||
                !StringUtils.isEnglishName(str.trim())) {
            showFieldError(textView, "请输入正确的英文姓名");
            return false;
        }

        hideFieldError(textView);
        return true;
    }

    /**
     * Used on the concatenated last and first name; it must pass both the English name check and
     * the pinyin check.
     */
    private boolean validatePinyinName(TextView textView, String str) {
        if (StringUtils.isEmpty(str)
                || !StringUtils.isEnglishName(str.trim()) || !StringUtils.isValidPinyin(str)) {
            showFieldError(textView, "请输入正确的英文姓名");
            return false;
        }
        hideFieldError(textView);
        return true;
    }

    /**
     * Null-safe, since the error view map may have no entry for an index.
     */
    private void showFieldError(TextView textView, String text) {
    	if (textView == null) {
        	return;
        }
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    private void hideFieldError(TextView textView) {
    	if (textView == null) {
        	return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Moves the cursor to the end of the focused text.
     */
    private void focusEditText(EditText editText) {
    	if (editText != null) {
    		editText.requestFocus();
    		editText.setSelection(editText.getText().toString().length());
    	}
    }

    /**
     * Resets the field background to white after it passes.
     */
    private void markFieldValid(View view) {
    	int color = Color.parseColor("#ffffff");
        if (view != null) {
        	view.setBackgroundColor(color);
        }
    }

    /**
     * Stops at the first picked traveler whose name is empty or fails the Chinese name check,
     * shows one toast and sets contactInvalid; null slots are skipped here because
     * validateOrderForm checks them first.
     */
    private void validateContactNames() {
        contactInvalid = false;
        for (int i = 0; i < selectedPersons.size(); i++) {
            if (selectedPersons.get(i) != null
                    && (StringUtils.isEmpty(selectedPersons.get(i).getReceiverName())
                    || !HotelUtil.isValidChineseName(selectedPersons.get(i).getReceiverName()))) {
                ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "需包含汉字，生僻字可用拼音代替",0);
                contactInvalid = true;
                break;
            }
        }
    }

    public void onRequestError(Throwable error) {
        // Failures only close the progress dialog; the form keeps its current state.
        dialogDismiss();
    }

    public String getPhone() {
        // Returns the phone field with the display spaces removed, for example "123 4567 8901" as
        // "12345678901".
        return phoneEdit.getText().toString().replace(" ", "");
    }

    /**
     * The contact is the first room's guest: the picked name in isChangLong mode, "last/first" for
     * FOREIGNLINE, otherwise the single name; null when that row does not exist.
     */
    public String getContactName() {
        if (isChangLong) {
            if (!receiverNameViews.isEmpty() && receiverNameViews.get(0) != null) {
                return receiverNameViews.get(0).getText().toString();
            }
        } else if (lastNameEdits.get(0) != null) {
            if ("FOREIGNLINE".equals(productType) && firstNameEdits.get(0) != null) {
                return lastNameEdits.get(0).getText().toString() + "/" + firstNameEdits.get(0).getText().toString();
            }
            return lastNameEdits.get(0).getText().toString();
        }
        return null;
    }

    public void showBackDialog() {
        // Builds a new confirm dialog at 70% of screen width on each back press; quitting finishes
        // the host activity and the other choice just closes the dialog.
        View backView = inflater.inflate(R.layout.hotel_back_dialogue, null);
        ((TextView) backView.findViewById(R.id.txt_hotel_quit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
                hostActivity.finish();
            }
        });
        ((TextView) backView.findViewById(R.id.txt_hotel_book_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backDialog.dismiss();
            }
        });
        backDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        backDialog.setCancelable(true);
        backDialog.setCanceledOnTouchOutside(true);
        backDialog.setContentView(backView, new ViewGroup.LayoutParams(
                (int) (DisplayUtils.getScreenWidth(hostActivity) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT));
        backDialog.show();
    }

    private void showVerifyDialog(String betterFlag, String changeMessage) {
        // Shown when the server reports a price change; it cannot be cancelled, so the user must
        // re-price or leave.
        View verifyView = inflater.inflate(R.layout.hotel_order_verify_dialogue, null);
        TextView congratulateText = (TextView) verifyView.findViewById(R.id.txt_congratulate);
        TextView changeMessageText = (TextView) verifyView.findViewById(R.id.txt_change_Message);
        View verifyLine = verifyView.findViewById(R.id.verify_line);
        TextView changeRoomText = (TextView) verifyView.findViewById(R.id.txt_change_room);
        changeRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.finish();
            }
        });
        ((TextView) verifyView.findViewById(R.id.txt_book_again)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-pricing shows the form again and posts the priced request, which may raise
                // this dialog again.
                if (verifyDialog != null && verifyDialog.isShowing()) {
                    verifyDialog.dismiss();
                }
                hostActivity.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                requestOrderFill(true, true);
            }
        });
        if (!StringUtils.isEmpty(changeMessage) && changeMessage.contains("")) {
            String[] messages = changeMessage.split("");
            changeMessageText.setText(Html.fromHtml("<font color = '#333333'>" + messages[0] + "， </font> <b>" + messages[1] + ""));
        }
        // For REDUCE the change-room choice and its separator are hidden, leaving only the
        // re-price choice.
        if ("REDUCE".equals(betterFlag)) {
            congratulateText.setText("");
            verifyLine.setVisibility(View.GONE);
            changeRoomText.setVisibility(View.GONE);
        } else if ("ADD".equals(betterFlag)) {
            congratulateText.setText("");
        }
        verifyDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        verifyDialog.setCancelable(false);
        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.setContentView(verifyView);
        HotelUtil.setDialogWidthRatio(verifyDialog, 0.65, hostActivity);
        verifyDialog.show();
    }

    private void showDiscountDialog(String message) {
        // Shows the server's discount failure text in a 70%-wide dialog that touches outside do
        // not close.
        View discountView = inflater.inflate(R.layout.hotel_discount_dialogue, null);
        TextView failInfoText = (TextView) discountView.findViewById(R.id.txt_order_fail_info);
        ((TextView) discountView.findViewById(R.id.txt_discount_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountDialog != null && discountDialog.isShowing()) {
                    discountDialog.dismiss();
                }
            }
        });
        failInfoText.setText(message);
        discountDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        discountDialog.setCancelable(true);
        discountDialog.setCanceledOnTouchOutside(false);
        discountDialog.setContentView(discountView);
        HotelUtil.setDialogWidthRatio(discountDialog, 0.7, hostActivity);
        discountDialog.show();
    }

    private void showCreditDialog() {
        // Logged-in users get the rules page link; anonymous users get a login link that opens the
        // login screen under request 4.
        View creditView = inflater.inflate(R.layout.hotel_order_credit_dialogue, null);
        TextView remindCreditText = (TextView) creditView.findViewById(R.id.txt_login_credit_remind);
        ((TextView) creditView.findViewById(R.id.txt_credit_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creditDialog != null && creditDialog.isShowing()) {
                    creditDialog.dismiss();
                }
            }
        });
        TextView creditLoginText = (TextView) creditView.findViewById(R.id.txt_credit_login);
        if (isLoggedIn) {
            remindCreditText.setText("抱歉，您暂未开通旅行家信用住");
            creditLoginText.setText("");
            creditLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creditDialog.dismiss();
                    openActivityRules();
                }
            });
        } else {
            remindCreditText.setText("");
            creditLoginText.setText("");
            creditLoginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    creditDialog.dismiss();
                    SchemaRouter.openFragmentForResult(HotelOrderFillFragment.this, "account/LoginActivity",
                            new Intent(), 4);
                }
            });
        }
        creditDialog = new Dialog(hostActivity, R.style.DT_DIALOG_THEME);
        creditDialog.setCancelable(true);
        creditDialog.setCanceledOnTouchOutside(false);
        creditDialog.setContentView(creditView);
        HotelUtil.setDialogWidthRatio(creditDialog, 0.7, hostActivity);
        creditDialog.show();
    }

    /**
     * Dispatches clicks from the form, the commit dialog and the insurance rows by view id or by
     * view reference.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Picks a phone-book contact for the mobile field, using request code 1 once the contacts
        // permission is granted.
        if (view.getId() == R.id.hotel_choose_phone) {
            EventTracker.trackEvent(hostActivity, EventIdsVo.DJJD136);
            pickContactRequestCode = 1;
            requestContactsPermission();
        } else if (view.getId() == R.id.txt_hotel_type_detail) {
            // Opens the room detail popup for the current stay and room, sized to the available
            // content height.
            EventTracker.trackEvent(hostActivity, EventIdsVo.DJJD128);
            Map<String, String> params = new HashMap<>();
            params.put("arrivalDate", arrivalDate);
            params.put("departureDate", departureDate);
            params.put("goodsId", roomTypeId);
            params.put("productId", hotelId);
            params.put("from","from_hotel");

            typeDetailWindow = new HotelDetailPopup(getActivity(),params) {
                @Override
                public int getContentHeight() {
                    return HotelUtil.getAvailableContentHeight(context);
                }
            };
            typeDetailWindow.setReqPageId2("HOTELORDERFILL");
            typeDetailWindow.loadDetail(params);
            typeDetailWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        } else if (view.getId() == R.id.ll_hotel_promotion) {
            // The promotion row opens the promotion window in both coupon modes.
            showCouponWindow();

        } else if (view.getId() == R.id.txt_hotel_prepay_or_credit_card) {
            // Opens the daily detail screen in guarantee mode or in prepay mode depending on the
            // flow.
            if (orderFillModel.isGuarantee()) {
                openGuaranteeDetail("needGuarantee");
            } else if ("bookLimitOrder".equals(successFlag)) {
                openGuaranteeDetail("needPayMent");
            }
        } else if (view.getId() == R.id.txt_hotel_dialogue) {
            // Tapping the commit dialog skips the delay and opens payment now.
            handler.removeCallbacks(goToPayRunnable);
            goToOrderPay();
        } else if (view.getId() == R.id.img_hotel_choose_name) {
            // Collects typed names into the pool and the ticked list, deduplicates the pool and
            // opens the contacts window; the ticked list starts from the names already in the
            // rows.
            int sum = lastNameEdits.size();
            selectedContactNames.clear();
            bundle.putInt("sum", sum);
            bundle.putString("from", "HOTEL");
            bundle.putBoolean("getTraverInfo", true);
            bundle.putBoolean("allowUnLogin",true);
            List<String> customerNameList = new ArrayList<>();
            if (lastNameEdits != null) {
                for (Map.Entry<Integer, EditText> entry : lastNameEdits.entrySet()) {
                    AppLogger.logInfo(entry.getKey() + ":" + entry.getValue());
                    EditText lastName = entry.getValue();
                    if (lastName != null && !StringUtils.isEmpty(lastName.getText().toString())) {
                        String name = entry.getValue().getText().toString();
                        customerNameList.add(name);
                        customerNames.add(name.trim());
                        selectedContactNames.add(name.trim());
                    }
                }
            }
            customerNames = removeDuplicates(customerNames);
            AppLogger.logInfo("sum is fill:"+sum);
            showContactsWindow(customerNames);
        } else if (view.getId() == R.id.hotel_login) {
            // Opens login under request 4; onResume or onActivityResult then detect the new login.
            SchemaRouter.openFragmentForResult(this, "account/LoginActivity", intent, 4);
        } else if (view.getId() == R.id.rl_hotel_coupon || view.getId() == R.id.txt_hotel_coupon_box) {
            // The coupon screen gets the current pricing params, plus session, SMS code and phone
            // for anonymous users, and returns its choice under request 6.
            bundle.putString("from", fromSource);
            bundle.putString("usedCouponId", couponCode);
            bundle.putBoolean("isEditCoupon", isEditCoupon);
            HttpRequestParams params = buildOrderFillParams();
			// 非登录状态购买
            if (!UserManager.isLoggedIn(getActivity())) {
                params.addParam("lvsessionid", loginSessionId);
                params.addParam("msgAuthCode", verificationCodeEdit.getText().toString().trim());
                if (!StringUtils.isEmpty(getPhone())) {
                    params.addParam("contactMobile", getPhone());
                }
            }
            bundle.putParcelable("requestParams", params);

            bundle.putBoolean("operateCoupon", couponOperated);
            
            intent.putExtra("bundle", bundle);
            SchemaRouter.openFragmentForResult(this, "coupon/UseCouponActivity", intent, 6);
        } else if (view.getId() == R.id.btn_hotel_book) {
            EventTracker.trackEvent(hostActivity, EventIdsVo.DJJD146);
            AppLogger.logInfo("size is:"+lastNameEdits.size());

            // Guaranteed rooms validate and then go to the card lookup, logging in with the SMS
            // code first when the user is anonymous.
            if (isGuarantee) {
                if (!validateOrderForm()) return;
                if (UserManager.isLoggedIn(hostActivity)) {
                    requestNewCard();
                } else {
                    autoLogin();
                }
            } else {
                if (submitButton.getText().toString().equals("")) {
                    ToastUtils.showToast(hostActivity, R.drawable.comm_face_fail, "", 0);
                } else {
                    if (!validateOrderForm()) return;
                    // With no insurance ticked the order is created here; otherwise the insurer
                    // screen receives the create-order params with insureDetail, the model, both
                    // insurances and the analytics map, and creates the order itself.
                    if (!cancelInsuranceCheckBox.isChecked() && !accidentInsuranceCheckBox.isChecked()){
                        submitOrder();
                    } else {
                        updateSubmitButton();
                        intent.setClass(hostActivity,HotelInsurerInfoActivity.class);
                        // The cancellation insurance holder is taken from the first row: the
                        // picked name in isChangLong mode, the typed last name otherwise.
                        bundle.putString("cancel_insurance_person",isChangLong ? ((TextView) contactLayout.getChildAt(0).findViewById(R.id.txt_changLong_receiver_name)).getText().toString()
                                :((EditText) contactLayout.getChildAt(0).findViewById(R.id.edit_hotel_last_name)).getText().toString());
                        bundle.putBoolean("is_losc",isLosc);
                        bundle.putString("lvsessionid",loginSessionId);
                        bundle.putString("successFlag",successFlag);
                        bundle.putString("from",fromSource);
                        bundle.putString("getSettlementPrice",orderFillModel.getSettlementPrice());
                        bundle.putString("coupon",orderFillModel.getCoupon());
                        bundle.putInt("current_person_num",insuranceNumView.getValue());
                        bundle.putSerializable("orderFillModel", orderFillModel);
                        bundle.putParcelable("requestParams",buildCreateOrderParams().addParam("insureDetail",insureDetail));

                        bundle.putSerializable("cancel_insurance", selectedCancelInsure);
                        bundle.putSerializable("accident_insurance", selectedAccidentInsure);
                        putSubmitTrackData();
                        SerializableMap serializableMap = new SerializableMap();
                        serializableMap.setMap(submitTrackMap);
                        bundle.putSerializable("dotMap",serializableMap);


                        intent.putExtra("bundle",bundle);
                        getContext().startActivity(intent);
                    }

                }
            }
        } else if (view.getId() == R.id.txt_room_num) {
            // Toggles the room count grid and its arrow.
            if (roomNumRecycler.getVisibility() == View.VISIBLE) {
                roomNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_down, 0);
                roomNumRecycler.setVisibility(View.GONE);
            } else {
                roomNumText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_up, 0);
                roomNumRecycler.setVisibility(View.VISIBLE);
            }
        } else if (view.getId() == R.id.ll_hotel_cost) {
            // The window is rebuilt on each click, and the arrow on the coupon amount follows
            // whether it is showing.
            showPriceDetailWindow();
            if (priceDetailWindow.isShowing()) {
                couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_down, 0);
            } else {
                couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_up, 0);
            }
        } else if (view.getId() == R.id.txt_hotel_change_insurance) {
            // The change screen gets the ticked insurances, the cap and the lists; accident copies
            // are first written back into the list entry with the same id so that entry shows the
            // current count.
            intent.setClass(hostActivity,ChooseInsuranceActivity.class);
            if (cancelInsuranceCheckBox.isChecked()){
                bundle.putSerializable("cancel_insurance", selectedCancelInsure);
            }
            if (accidentInsuranceCheckBox.isChecked()){
                selectedAccidentInsure.insureNum = insuranceNumView.getValue();
                bundle.putSerializable("accident_insurance", selectedAccidentInsure);
            }
            if (insureListVo.insureAccidentList != null) {
                for (ClientInsureDetailVO tempInsure : insureListVo.insureAccidentList){
                    if (tempInsure.insureId != null && (selectedAccidentInsure != null && selectedAccidentInsure.insureId != null)) {
                        if (tempInsure.insureId.equals(selectedAccidentInsure.insureId)) {
                            tempInsure.insureNum = selectedAccidentInsure.insureNum;
                        }
                    }
                }
            }
            bundle.putInt("max_num",maxInsureNum);
            bundle.putSerializable("insure_list_vo",insureListVo);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 17);
        } else if (view == cancelInsuranceImage){
            // Each info icon shows the description of its recommended insurance.
            showInsuranceDesc(recommendCancelInsure);
        } else if (view == accidentInsuranceImage){
            showInsuranceDesc(recommendAccidentInsure);
        } else if (view == personSelectText){
            // The traveler picker receives the room count, the ids of picked travelers (receiver
            // id when logged in, local key otherwise), the requirement list and the slot indexes
            // 0..size-1; results come back under request 18.
            intent.setClass(hostActivity,ChangLongHotelChoosePlayPeopleActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("count", roomNum);
            if (CollectionUtils.isNotEmpty(selectedPersons)){
                List<Object> selectedList = new ArrayList<>();
                for (int i = 0; i < selectedPersons.size(); i++){
                    PersonItem temp = selectedPersons.get(i);
                    if (temp != null){
                        if (UserManager.isLoggedIn(hostActivity)){
                            selectedList.add(temp.getReceiverId());

                        } else {
                            selectedList.add("" + temp.key);
                        }
                    }
                }
                bundle1.putSerializable("selectedList",(Serializable) selectedList);
            }
            bundle1.putSerializable("clientChecks",(Serializable) checkTravellers);
            List<Integer> indexList = new ArrayList<>();
            if (selectedPersons != null){
                int tempSum = selectedPersons.size();
                if (tempSum > 0){
                    for (int i = 0; i < tempSum; i++){
                        indexList.add(i);
                    }
                }
                bundle1.putSerializable("indexList",(Serializable) indexList);

            }
            intent.putExtra("bundle", bundle1);
            startActivityForResult(intent,18);
        }
    }

    /**
     * 显示保险描述
     * @param recommendCancelInsure 要展示的保险
     */
    private void showInsuranceDesc(ClientInsureDetailVO recommendCancelInsure) {
        // The dialog is created once and reused; its details are replaced only when the insurance
        // has an id, otherwise the previous content stays.
        if (insuranceDescDialog == null){
            insuranceDescDialog = new HotelInsuranceDescDialog(getContext());
        }
        if (recommendCancelInsure != null && !TextUtils.isEmpty(recommendCancelInsure.insureId)){
            insuranceDescDialog.setInsureDetail(recommendCancelInsure);
        }
        insuranceDescDialog.show();
    }

    /**
     * 选取通讯录联系人
     * @param requestCode 请求码
     */

    private void pickContact(int requestCode) {
        // Opens the system contact picker; the result's data uri ends in the contact id, which
        // onActivityResult resolves to a phone or a name.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, requestCode);
    }

    private void requestContacts(final boolean isAddUser) {
        // isAddUser sends the response to onContactResponse, which refreshes picked travelers;
        // otherwise it goes to onRequestFinished to fill the name pool. Failures are ignored.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("receiversType", "CONTACT");
        ApiCallback commonCallback = new ApiCallback() {
            @Override
            public void onSuccess(String json) {
                if (isAddUser) {
                    onContactResponse(json, Urls.UrlEnum.MINE_CONTACT.getMethod());
                } else {
                    onRequestFinished(json, Urls.UrlEnum.MINE_CONTACT.getMethod(), false);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
            }
        };
        ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_CONTACT, params, commonCallback);
    }

    private void showCouponWindow() {
        // A new window is built on each call; promotions fill its list when present, and the
        // prepay text changes only for the bookLimitOrder flow.
        couponWindow = new HotelCouponWindow(getActivity()) {
            @Override
            public int getContentHeight() {
                return HotelUtil.getAvailableContentHeight(context);

            }
        };
        if (promotionList != null && !promotionList.isEmpty()){
            PromotionAdapter promotionAdapter = new PromotionAdapter(hostActivity, promotionList);
            couponWindow.getCouponListView().setAdapter(promotionAdapter);
        }
        couponWindow.getCouponListView().setVisibility(View.VISIBLE);
        couponWindow.getReturnLayout().setVisibility(View.GONE);
        couponWindow.getReturnExplainView().setText(orderFillModel.getCancelStrategyDesc());
        couponWindow.getPromotionView().setText(orderFillModel.getPromotionToYuan());
        if ("bookLimitOrder".equals(successFlag)) {
            couponWindow.getPrepayView().setText(getResources().getString(R.string.card_pay_payshowtv));
        }
        couponWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void showPriceDetailWindow() {
        // Anchored above the bottom bar; dismissing it resets the arrow on the coupon amount.
        priceDetailWindow = new HotelPriceDetailWindow(getActivity(),orderFillModel) {
            @Override
            public int getContentHeight() {
                return HotelUtil.getAvailableContentHeight(context);

            }
        };
        priceDetailWindow.setAnchorView(hostActivity.findViewById(R.id.orderbook_bottom_layout));

        priceDetailWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                couponMoneyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_up, 0);
            }
        });
        priceDetailWindow.showWithDirection(HotelPriceDetailWindow.SHOW_DIRECTION.SHOW_TOP);
    }

    private void showContactsWindow(final List<String> customerNameList) {
        // The counter shows ticked names out of roomNum, for example "1/2", and is updated after
        // each tap.
        contactsWindow = new HotelRoomContactsWindow(getActivity()) {
            @Override
            public int getContentHeight() {
                return HotelUtil.getAvailableContentHeight(context);

            }
        };
        contactsWindow.setAdapter(new PersonAdapter(getActivity(), customerNameList, selectedContactNames));
        contactsWindow.getSelectedText().setText("" + selectedContactNames.size() + "/" + roomNum + "");
        contactsWindow.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String personName = customerNameList.get(position);
                if (personName != null && !TextUtils.isEmpty(personName)) {
                    toggleContact(personName);
                }
                contactsWindow.getSelectedText().setText("" + selectedContactNames.size() + "/" + roomNum + "");
            }
        });
        contactsWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Confirming clears every row's name, writes the ticked names into rows 0, 1, ... in tick
        // order and validates each as a Chinese name.
        contactsWindow.getConfirmText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                contactsWindow.dismiss();
                for (EditText lastName :lastNameEdits.values()) {
                	lastName.setText("");
                }
                for (int i = 0; i < selectedContactNames.size(); i++) {
                    String selectedName = selectedContactNames.get(i);
                    EditText name = lastNameEdits.get(i);

                    name.clearFocus();
                    if (name != null) {
                        name.setText(selectedName);
                        name.setCompoundDrawables(null, null, null, null);
                    }
                    String lastName = lastNameEdits.get(i).getText().toString();
                    TextView lastNameErrorView = lastNameErrorViews.get(i);
                    validateChineseName(lastNameErrorView, lastName);
                }
            }
        });
        contactsWindow.getContactsText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The phone-book link picks one more name under request 16, which reopens this
                // window with that name added.
                pickContactRequestCode = 16;
            	requestContactsPermission();
            }
        });
    }

    /**
     * 选取或去除联系人：单间时直接替换；多间时已选中则去除，未选中且未超过房间数则加入
     *
     * @param saveName 联系人姓名
     */
    private void toggleContact(String saveName) {
        if (roomNum == 1) {
            selectedContactNames.clear();
            selectedContactNames.add(saveName);
        } else {
            if (!selectedContactNames.contains(saveName)){
                // With 2 rooms and two names ticked, tapping a third name shows a toast and leaves
                // the list unchanged.
                if (selectedContactNames.size() >= roomNum) {
                    Toast.makeText(hostActivity, "已超过所需选择的入住人", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selectedContactNames.add(saveName);
                }
            } else {
                selectedContactNames.remove(saveName);
            }
        }
        contactsWindow.getAdapter().notifyDataSetChanged();
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // Logs in with the phone, SMS code and anonymous session; success continues in
        // onRequestFinished, which saves the login and looks up stored cards.
        HttpRequestParams params = buildAutoLoginParams();
        ApiProvider.request(hostActivity, HotelUrlEnum.HOTEL_AUTO_LOGIN, params, new ApiCallback() {

            @Override
            public void onSuccess(String json) {
                onRequestFinished(json, HotelUrlEnum.HOTEL_AUTO_LOGIN.getMethod(), false);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                onRequestError(error);

            }
        });

    }

    private void openGuaranteeDetail(String payMentGuarantee) {
        // The result under request 2 only closes the promotion window if it is open.
        Intent intent = new Intent(getActivity(), HotelEverydayDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PaymentGuarantee", payMentGuarantee);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, 2);
    }

    /**
     * Handles child screen results by request code: phone picks, guarantee detail, login and card
     * screens, coupon, invoice, name picks, insurance change, traveler list and single traveler
     * edit.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resolves the picked contact's phone by the last path segment of the result uri,
        // normalizes it, shows it spaced and validates it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            String contactId = data.getData().getLastPathSegment();
            String phone = DisplayUtils.getContactPhone(hostActivity, contactId);
            // 对手机号的内容进行过滤
            phone = StringUtils.normalizePhone(phone);
            phoneEdit.setText(formatPhoneNumber(phone));
            validatePhone();
            phoneEdit.setCompoundDrawables(null, null, null, null);
            if (phoneEdit.hasFocus()) {
                phoneEdit.setSelection(phoneEdit.getText().toString().length());
            }

        } else if (requestCode == 2) {
            if (couponWindow != null && couponWindow.isShowing()) {
                couponWindow.dismiss();
            }
        } else if (requestCode == 4 || requestCode == 8 || requestCode == 9) {
            // After a login made from login or card screens, the next priced response rebinds the
            // page and rebuilds rows, and the coupon choice is reset.
            if (!isLoggedIn && UserManager.isLoggedIn(hostActivity)) {
                if (!StringUtils.isEmpty(couponPrice) && !couponPrice.equals("0")) {
                    couponCashText.setText("" + couponPrice);
                }
                needContactInit = true;
                isInitialLoad = true;
                couponOperated = false;
            }
        } else if (requestCode == 6) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            // The coupon screen returns its state; a different code re-prices, while the same code
            // with a refresh request only clears the refresh flag.
            isEditCoupon = bundle.getBoolean("isEditCoupon");
            couponOperated = bundle.getBoolean("operateCoupon");
            needCouponRefresh = bundle.getBoolean("need_refresh");
            selectedCouponCode = bundle.getString("sendCouponCode");
            if (couponCode.equals(selectedCouponCode) && !needCouponRefresh) {
                return;
            }
            if (!couponCode.equals(selectedCouponCode)) {
                couponCode = selectedCouponCode;
                requestOrderFill(true,true);
            } else {
                needCouponRefresh = false;
            }
        } else if (requestCode == 7) {
            if (data == null) {
                return;
            }
            // The invoice helper applies the result using the model's pay target, then the price
            // is requested again.
            invoiceManager.onInvoiceResult(requestCode, resultCode, data, orderFillModel.getPayTarget());
            requestOrderFill(true, true);
        } else if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // Adds the picked name to the ticked list if there is room and it is new, then reopens
            // the contacts window with the name at the top of a deduplicated copy of the pool, or
            // a toast if the name is already there.
            final String contactId = data.getData().getLastPathSegment();
            final String contactName = DisplayUtils.getContactName((Context) activity, contactId);
            contactsWindow.dismiss();
            if (selectedContactNames.size() < roomNum && !StringUtils.isEmpty(contactName)
                    && !selectedContactNames.contains(contactName)) {
                selectedContactNames.add(contactName);
            }

            List<String> customerNameList = removeDuplicates(customerNames);
            customerNames.add(contactName);
            if (!StringUtils.isEmpty(contactName)){
                if (!customerNameList.contains(contactName)){
                    customerNameList.add(0,contactName);
                } else {
                    Toast.makeText(hostActivity,"已存在相同的入住人",Toast.LENGTH_SHORT).show();
                }
            }
            showContactsWindow(customerNameList);
        } else if (requestCode == 17){
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            // The returned insurances replace the selection; an empty id unticks the box, and for
            // accident also hides and zeroes the copies, otherwise name, price and copies are
            // shown.
            selectedCancelInsure = (ClientInsureDetailVO)bundle.getSerializable("cancel_insurance");
            selectedAccidentInsure = (ClientInsureDetailVO) bundle.getSerializable("accident_insurance");
            if (selectedCancelInsure != null){
                if (!selectedCancelInsure.insureId.isEmpty()) {
                    cancelInsuranceText.setTag(selectedCancelInsure);
                }
                if (TextUtils.isEmpty(selectedCancelInsure.insureId)){
                    cancelInsuranceCheckBox.setChecked(false);
                } else {
                    cancelInsuranceText.setText(selectedCancelInsure.insureName);
                    cancelInsuranceCheckBox.setChecked(true);
                    cancelInsurancePriceText.setText("" + selectedCancelInsure.insurePrice + "");
                }

            }
            if (selectedAccidentInsure != null){
                if(!selectedAccidentInsure.insureId.isEmpty()) {
                    accidentInsuranceText.setTag(selectedAccidentInsure);
                }
                if (TextUtils.isEmpty(selectedAccidentInsure.insureId)){
                    accidentInsuranceCheckBox.setChecked(false);
                    orderCopiesLayout.setVisibility(View.GONE);
                    insuranceNumView.setValue(0);
                } else {
                    accidentInsuranceText.setText(selectedAccidentInsure.insureName);
                    accidentInsuranceCheckBox.setChecked(true);
                    accidentInsurancePriceText.setText("" + selectedAccidentInsure.insurePrice + "");
                    orderCopiesLayout.setVisibility(View.VISIBLE);
                    insuranceNumView.setValue(selectedAccidentInsure.insureNum);

                }
            }
            // The submit label and the price follow the new insurance state.
            updateSubmitButton();
            requestOrderFill(true,true);

        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK){
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle == null) return;
            // The traveler list replaces all slots, then the rows are redrawn from it.
            selectedPersons = (List<PersonItem>) bundle.getSerializable("list");
            if (selectedPersons != null && !selectedPersons.isEmpty()){
                personSelectText.setText("");
                personSelectText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.change_contacts, 0, 0, 0);

            }
            refreshContactViews();

        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK){
            if (data == null) {
                return;
            }
            Bundle bundle = data.getBundleExtra("bundle");
            if (bundle == null) return;
            PersonItem person = (PersonItem)bundle.getSerializable("personItem");
            // A single edited traveler replaces its slot; logged-in users then reload saved
            // contacts so the slot picks up the stored certificate data.
            selectedPersons.set(pickedContactIndex,person);
            if (isLoggedIn){
                requestContacts(true);
            } else {
                refreshContactViews();
            }
        }
    }
    /**
     * 刷新已选入住人信息
     */
    private void refreshContactViews() {
        // Fills and shows each row whose slot has a traveler, mapping the certificate type code to
        // its display name with CERT_TYPE.getCnName, then re-checks the names.
        for (int i = 0; i < selectedPersons.size(); i++) {
            if (selectedPersons.get(i) != null){
                String receiverName = selectedPersons.get(i).getReceiverName();
                String cardType = selectedPersons.get(i).getCertType();
                String cardNumber = selectedPersons.get(i).getCertNo();

                View contactItem = contactItemViews.get(i);
                TextView changLongReceiverName = receiverNameViews.get(i);
                TextView cardTypeText = cardTypeViews.get(i);
                TextView cardNumberText = cardNumberViews.get(i);
                contactItem.setVisibility(View.VISIBLE);
                if (changLongReceiverName != null) {
                    changLongReceiverName.setText(receiverName);
                }
                if (cardTypeText != null) {
                    cardTypeText.setTextColor(ContextCompat.getColor(getActivity(),R.color.color_666666));
                    cardTypeText.setText(CERT_TYPE.getCnName(cardType));
                }
                if (cardNumberText != null) {
                    cardNumberText.setText(cardNumber);
                }
            }

        }
        validateContactNames();
    }

    /**
     * 勾选了保险时提交按钮提示填写保险信息
     */
    private void updateSubmitButton() {
        // With any insurance ticked the button reads "下一步" plus a second line; the span starts at
        // index 3, right after those three characters, so only the second line gets the smaller
        // style.
        if (!cancelInsuranceCheckBox.isChecked() && !accidentInsuranceCheckBox.isChecked()) {
            submitButton.setText("");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("下一步\n填写保险信息");
            builder.setSpan(new TextAppearanceSpan(hostActivity, R.style.style_12_ffffff), 3, builder.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            submitButton.setText(builder);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending pay jump, clears the shared static response and cancels the SMS
        // countdown so none of them runs after destroy.
        super.onDestroy();

        handler.removeCallbacks(goToPayRunnable);
        hotelDetailResponse = null;
        if (countDownTimer  != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Row index value set to 1 on each page bind; this class itself does not read it.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Nothing to do here; the annotated requestContactsPermission runs again when the permission
     * is granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    /**
     * Only a permanent denial opens the app settings dialog; a normal denial leaves the pick
     * undone.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Forwards the result so EasyPermissions can call the granted or denied callbacks and the
     * annotated method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Opens the phone-book pick stored in pickContactRequestCode when READ_CONTACTS is held,
     * otherwise asks for it with a rationale; once granted the annotation calls this method again.
     */
    @AfterPermissionGranted(RC_CONTACTS_PERM)
    public void requestContactsPermission(){
        //Check Contact Permission has already been granted or not
        if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
            //permission is already granted
            pickContact(pickContactRequestCode);
        } else {
            //permission has not been granted
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_contacts),
                    RC_CONTACTS_PERM, Manifest.permission.READ_CONTACTS);
        }
    }

    private static String generateRandomIp(){
        Random r=new Random();
        String ip="";
        for(int i=0;i<4;i++){
            int a=r.nextInt(254);
            ip+=a;
            if(i==3){
                continue;
            }
            ip+=".";
        }
        return ip;
    }
    /**
     * Countdown for the SMS resend button; it keeps the enclosing countdownSeconds in step so the
     * button's click handler knows when a new send is allowed.
     */
    class SmsCountDownTimer extends CountDownTimer {

        TextView codeTextView;

        public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
            super(millisInFuture, countDownInterval);
            this.codeTextView = view;
        }

        @Override
        public void onFinish() {
            AppLogger.logInfo("thread name finish is:" + Thread.currentThread().getName());
            // Resetting to 60 lets the next click send a code again.
            countdownSeconds = 60;
            codeTextView.setText("");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AppLogger.logInfo("thread name tick is:" + Thread.currentThread().getName());
            // Whole seconds left, for example 59000 ms shown as 59; any value below 60 blocks new
            // sends.
            countdownSeconds = (int) (millisUntilFinished / 1000L);
            codeTextView.setText(millisUntilFinished / 1000L + "");
        }
    }

    /**
     * Order-fill callback that passes its flag on as isCountPriceRequest, so one class serves both
     * the page-binding and the pricing requests.
     */
    private class OrderFillCallback extends ApiCallback{
        private boolean refreshFlag;

        private OrderFillCallback(boolean refreshFlag){
            this.refreshFlag = refreshFlag;
        }

        @Override
        public void onSuccess(String json) {
            onRequestFinished(json, Urls.UrlEnum.HOTEL_NEW_ORDER_FILL.getMethod(), refreshFlag);
            // The contact reload set up by a detected login runs once, after the first order-fill
            // response that follows it.
            if (needContactRefresh) {
                requestContacts(false);
                needContactRefresh = false;
            }
        }

        /**
         * A failed order-fill only closes the progress dialog.
         */
        @Override
        public void onFailure(int statusCode, Throwable error) {
            dialogDismiss();
        }
    }

}
