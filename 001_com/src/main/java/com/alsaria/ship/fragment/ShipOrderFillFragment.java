/*
 * Runs the cruise order-fill screen. The cabins passed in the arguments are drawn first and summed
 * into adult, child, room and traveler totals. A form request then fills in contact defaults,
 * product notes, and visa, insurance, add-on and shore-excursion rows. Each selectable row keeps a
 * ShipOrderFillCountPriceCustomModel on its view tag, and the chosen ones sit in per-category
 * lists that buildOrderParams flattens into parallel item lists. Any change to the selection calls
 * requestPrice, which posts those lists and redraws the total, coupon and promotion rows.
 * Submitting first validates the contact fields, then either commits the order or checks it, and
 * on success opens the contact screen.
 */
package com.alsaria.ship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.collector.DataCollector;
import com.alsaria.base.constant.Constant;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.JsonCallback;
import com.alsaria.base.http.Urls;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.GroupShipUtils;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.util.UtilityTool;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.base.view.ProgressHelper;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.resource.order.RopTicketCheckOrderResponse;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.resource.other.SuppGoodsSaleReVo;
import com.alsaria.ship.R;
import com.alsaria.ship.activity.BankSightseeingGoodsDetailActivity;
import com.alsaria.ship.activity.ShipCouponActivity;
import com.alsaria.ship.activity.ShipInsuranceDetailActivity;
import com.alsaria.ship.activity.ShipInsuranceSelectActivity;
import com.alsaria.ship.adapter.TravellerConfirmAdapter;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.bean.ShipOrderFillCountPriceCustomModel;
import com.alsaria.ship.bean.ShipOrderFillCountPriceModel;
import com.alsaria.ship.bean.ShipOrderFillModel;
import com.alsaria.ship.bean.ShipOrderGoodsCabinModel;
import com.alsaria.ship.bean.ShipTravellerBean;
import com.alsaria.ship.view.ShipDetailCostsDialog;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class ShipOrderFillFragment extends LvmmBaseFragment{

  /**
   * Request code for the system contact picker, matched in onActivityResult. It must stay distinct
   * from 104 and 105, the codes this fragment uses for the coupon screen and the insurance picker.
   */
  static int PICK_CONTACT_REQUEST = 0x1001;
  private String shipTitle;
  /**
   * Cabins from the "barndata" argument. loadArguments finishes the activity when this is null or
   * empty, so every later loop over it assumes at least one cabin.
   */
  private List<ShipOrderGoodsCabinModel> cabinModels = null;
  String productId;
  String specDate;
  int selectedIndex;
  SparseBooleanArray checkStates = new SparseBooleanArray();

  int quantityTotal = 0;
  /**
   * Adult and child totals summed by addCabinItem over all cabins. They start at 0 and only grow,
   * so the cabin loop must run before any add-on row, base request or quantity stepper reads them.
   */
  int adultCount = 0;
  int childCount = 0;
  private int roomCount = 0;
  /**
   * Sum of adults and children over all drawn cabins. Visa rows show it as their head count.
   */
  private int travelerCount = 0;
  private boolean couponAvailable = false;
  boolean hasInsurance;
  /**
   * requestPrice sets this to true and checkOrder sets it to false, each before calling
   * buildOrderParams. Group-ship parameters are attached only while it is true, so price requests
   * carry them and check requests do not. A commit or hand-off carries them only if the last
   * request was a price request.
   */
  boolean commitMode = false;
  private ArrayList<Integer> adultQtyList = new ArrayList<>();
  private ArrayList<Integer> childQtyList = new ArrayList<>();
  /**
   * Comb type of the last visa item drawn, defaulting to "REQUIR" when empty. The addition and
   * sightseeing fields below work the same way for their own sections.
   */
  String visaCombType = "";
  String additionCombType = "";
  String sightseeingCombType = "";
  String from;

  boolean loscEnabled;
  /**
   * Current insurance count. updateInsuranceCount and the steppers write it, and onActivityResult
   * passes it to updateInsuranceItem so a newly picked insurance keeps the count.
   */
  private int insuranceQuantity = 0;
  /**
   * The single insurance row inflated by addInsuranceProducts. It stays null when no insurance row
   * was drawn, and then updateInsuranceItem only records the branch id.
   */
  private View insuranceItemView;
  String productBranchId = null;
  /**
   * Category of the first related sale in the form reply. onActivityResult accepts an insurance
   * pick (code 105) only while this equals the insurance category key.
   */
  private long categoryId;
  /**
   * Parallel lists rebuilt by each buildOrderParams call. Index i in every list describes the same
   * item, in the order cabins, visa, addition, sightseeing, insurance.
   */
  private ArrayList<String> itemGoodsIds = new ArrayList<>();
  private ArrayList<String> itemProductIds = new ArrayList<>();
  private ArrayList<String> itemQuantities = new ArrayList<>();
  private ArrayList<String> itemAdultQuantities = new ArrayList<>();
  private ArrayList<String> itemChildQuantities = new ArrayList<>();
  private ArrayList<String> itemGoodsTypes = new ArrayList<>();
  /**
   * Each entry is "key,promPromotionId" for a promotion in the latest price reply that has both
   * values set.
   */
  private ArrayList<String> promotionIdsAndKeys = new ArrayList<>();
  /**
   * Coupon code to send. It is set either by the coupon screen result or by refreshCouponState
   * from the price reply. clearCoupon nulls it before each price request while the coupon row is
   * visible.
   */
  String couponCode;
  boolean isEditCoupon;
  /**
   * Reported by the coupon screen. buildOrderParams sends useCouponFlag as its negation, so the
   * flag is true until that screen reports true.
   */
  boolean operateCoupon;

  private RelativeLayout topDescLayout;
  private LinearLayout couponActionLayout;
  private LinearLayout couponContainer;
  ImageView arrowUpLeft, arrowUpMid, arrowUpRight;
  TextView descRemindView, descCostView, refundDescView;
  TextView orderDescContentView;
  ImageView expandIcon, expandIconUp, insuranceExpandIcon;
  private TextView couponView;
  /**
   * Starts as true in onCreate and flips on each tap of the check image. validateInput blocks
   * submission only while it is false and the agreement text is not empty.
   */
  boolean agreementAgreed;
  private TextView agreementView;
  /**
   * Last parsed total, from the price reply or from the coupon screen's "totalMoney". When parsing
   * fails it keeps its previous value. gotoOrderContact forwards it as "price", formatted with two
   * decimals.
   */
  double totalPrice = 0;
  private TextView travelerCountView, roomCountView, amountView;
  TextView submitButton;
  private LinearLayout itemsContainer, visaContainer,sightseeingContainer, additionContainer;
  private LinearLayout insuranceContainer;
  private LinearLayout visaLayout,additionLayout, sightseeingLayout;
  private LinearLayout insuranceLayout;
  LinearLayout couponsLayout;
  /**
   * Whole-yuan coupon deduction. clearCoupon resets it to 0 and showCouponDeduction sets it.
   */
  int couponAmount;
  /**
   * Sum of the promotion discounts in the latest price reply, in whole yuan. gotoOrderContact adds
   * it to couponAmount to build "ship_discount".
   */
  int promotionDiscount;
  private EditText contactNameInput, contactPhoneInput, contactEmailInput; // 联系人，联系电话，联系邮箱
  View submitLayout;
  /**
   * Check images of the selected visa rows, kept index-aligned with visaModels so toggleCheck can
   * remove matching pairs.
   */
  List<ImageView> visaCheckList;
  /**
   * Holds the addition rows' selected check images, aligned with additionModels.
   */
  List<ImageView> visaCheckViews;
  /**
   * Selected sightseeing check images, aligned with sightseeingModels.
   */
  List<ImageView> sightseeingCheckViews;
  /**
   * One bean for each cabin that has at least one traveler. These beans form the first block of
   * every order parameter list.
   */
  private List<ShipOrderFillCountPriceCustomModel> goodsCountModels;

  ShipOrderFillModel.ProductPropMap productProps;
  /**
   * Selected beans for each add-on category. Each list is created only when its section has items;
   * buildOrderParams treats a null list as empty.
   */
  ArrayList<ShipOrderFillCountPriceCustomModel> additionModels;
  ArrayList<ShipOrderFillCountPriceCustomModel> visaModels;
  ArrayList<ShipOrderFillCountPriceCustomModel> insuranceModels;
  ArrayList<ShipOrderFillCountPriceCustomModel> sightseeingModels;
  ImageView costsDetailIcon;
  private View couponLineBottom;
  /**
   * Promotion items from the latest price reply, or null when the reply has none.
   */
  private ArrayList<ShipOrderFillCountPriceModel.PromotionListItem> promotions;
  SuppGoodsSaleReVo insuranceSale;
  private TextView sailDateView;
  private TextView sailWeekView;

  /**
   * Becomes true after the user picks an insurance on the select screen. From then on,
   * updateInsuranceCount reads the count from the view instead of defaulting it to every traveler.
   */
  private boolean insuranceChosen;
  /**
   * Form reply, null until the form request succeeds. buildOrderParams and submit call
   * fillModel.getData() without a check, so they rely on a loaded reply that has data.
   */
  ShipOrderFillModel fillModel;
  ProgressHelper progressHelper;
  ShipOrderFillModel.ShipOrderFillData fillData;
  ShipOrderFillModel.ClientRelationSale insuranceRelation;

  /**
   * Data from the latest price reply. The coupon row opens the coupon screen only when this is
   * non-null.
   */
  ShipOrderFillCountPriceModel.ShipOrderCountPriceData countPriceData;
  private LayoutInflater inflater;
  /**
   * Copies made with clone() of the form's traveller confirm entries. They are filled only when
   * the traveller delay flag is "Y", and each entry adds one request parameter named by its
   * restriction code.
   */
  private List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> travellerConfirmVos;
  private TextView titleView;
  /**
   * Cost breakdown from the arguments. It is shown as-is in the costs dialog and forwarded to the
   * contact screen.
   */
  LinkedHashSet<ShipBarnSelectCostsDetail> costsDetails;
  LoadingLayout1 loadingLayout;

  public ShipOrderFillFragment() {
    super();
    if (ClassVerifier.PREVENT_VERIFY) {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadArguments();
    agreementAgreed = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.inflater = inflater;
    View view = this.inflater.inflate(R.layout.fragment_ship_orderfill, container, false);
    initToolBar(view);
    bindViews(view);
    fillTitleAndDate();
    addCabinItems(cabinModels);
    requestAdditionProducts(view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reports a page view on every resume, tagged with the product id and whether the page came
    // from the group-ship flow.
    Map<String, String> map = new HashMap<>();
    map.put("pi", productId);
    map.put("ci", "8");
    map.put("ss", String.valueOf(isFromGroupShip()));
    DataCollector.collect(map, "forward", "3TXDD");
  }

  private void loadArguments() {
    // Reads the booking inputs. Without a bundle, or when product id, date or cabins are missing,
    // it finishes the host activity and returns before tracking runs.
    Bundle arguments = getArguments();
    if (arguments == null) {
      getActivity().finish();
      return;
    }
    productId = arguments.getString("productId");
    specDate = arguments.getString("specDate");
    shipTitle = arguments.getString("shipTitle");
    cabinModels = (List<ShipOrderGoodsCabinModel>) arguments.getSerializable("barndata");
    from = arguments.getString("from");
    costsDetails = (LinkedHashSet<ShipBarnSelectCostsDetail>) arguments.getSerializable("ship_costs_detail");
    if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(specDate) || cabinModels == null || cabinModels.size() <= 0) {
      getActivity().finish();
      return;
    }

    // Flag read from shared preferences and forwarded unchanged to the contact screen.
    loscEnabled = SharedPrefsUtil.getPreferences(getActivity()).getBoolean("islosc", false);
    // The tracking label puts the group-ship source tag between underscores, or uses the fixed
    // regular label for other entry points.
    String flag = "from_group_ship".equals(from) ? "_" +
        GroupShipUtils.getSourceTag(getActivity()) + "_" : "_常规_";
    CmViewTracker.track(getActivity(), CmViews.ADABROAD_BOOKING_NEWPAV790, null, null, "ProductPage", "Cruise", "邮轮_出境" + flag + productId);
  }

  private void initToolBar(View view) {
    // The back arrow asks for confirmation through showLeaveDialog instead of closing at once. The
    // right icon starts a phone call to customer service.
    LvmmToolBarView toolbarView = (LvmmToolBarView) view.findViewById(R.id.toolBar);
    toolbarView.setNavClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showLeaveDialog();
      }
    });
    toolbarView.setTitle(getActivity().getResources().getString(R.string.order_fill_title));
    toolbarView.setRightBackground(R.drawable.v7_tel_bar);
    toolbarView.setRightClickListener(toolbarCallListener);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data == null) {
      return;
    }
    if (requestCode == PICK_CONTACT_REQUEST && resultCode == Activity.RESULT_OK) {
      // The last path segment of the picked contact URI is its id. Name and phone are looked up
      // with it, and setSelection moves the cursor to the end of each field.
      String contactId = data.getData().getLastPathSegment();
      String contactName = DisplayUtils.getContactName(getActivity(), contactId);
      String phoneNum = DisplayUtils.getContactPhone(getActivity(), contactId);
      contactNameInput.setText(contactName);
      contactNameInput.setSelection(contactName.length());
      contactPhoneInput.setText(phoneNum);
      contactPhoneInput.setSelection(phoneNum.length());
    } else if (requestCode == 104) {
      Bundle extrasBundle = data.getExtras();
      if (extrasBundle != null) {
        couponCode = extrasBundle.getString("sendCouponCode");
        isEditCoupon = extrasBundle.getBoolean("isEditCoupon");
        String couponSavemoney = extrasBundle.getString("saveMoney");
        String couponTotalMoney = extrasBundle.getString("totalMoney");
        operateCoupon = extrasBundle.getBoolean("operateCoupon", false);
        // An empty code means the coupon was dropped, so the price is requested again. A non-empty
        // saveMoney overrides both the deduction and the total with the coupon screen's values.
        if(TextUtils.isEmpty(couponCode)){
          requestPrice(false);
        }
        if (!TextUtils.isEmpty(couponSavemoney)) {
          showCouponDeduction(couponSavemoney);
          showTotalAmount(couponTotalMoney);
        }
      }
    } else if (requestCode == 105 && categoryId == EnumCategoryCodeType.category_insurance.getKey()) {
      SuppGoodsSaleReVo result = (SuppGoodsSaleReVo) data.getSerializableExtra("data");
      if (result != null) {
        result.categoryId = categoryId;
        insuranceChosen = true;
        insuranceSale = result;
        updateInsuranceItem(result, insuranceQuantity, insuranceModels);
      }
    }
  }

  private void clearCoupon() {
    // Runs before every price request. While the coupon row is visible it resets the hint text,
    // gray color, code and couponAmount, so a stale deduction cannot reach ship_discount. The
    // price reply may then fill them again.
    if (couponContainer.getVisibility() == View.VISIBLE && couponView != null) {
      couponCode = null;
      couponView.setText(getActivity().getResources().getString(R.string.order_fill_coupon_juan_hint));
      couponView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c9c9c9));
      couponAmount = 0;
    }
  }

  /**
   * 优惠券减免
   *
   * @param total 货币
   */
  public void showCouponDeduction(String total) {
    if (couponView != null) {
      try {
        double price11 = Double.parseDouble(total);
        // The value is rounded to two places with StringUtils.divide(x, 1.0, 2) and then formatted
        // before the minus sign and yuan symbol are added.
        couponView.setText(String.valueOf("-" + "¥" + StringUtils.formatNumber("" + StringUtils.divide(price11, 1.0, 2))));
        // couponAmount keeps the deduction's whole yuan for ship_discount; "20" shows "-¥20"
        // and stores 20. If parsing rejects the value, the catch shows the raw
        // text without the minus sign, and couponAmount keeps its old value.
        couponAmount = (int) price11;
      } catch (NumberFormatException e) {
        e.printStackTrace();
        couponView.setText(String.valueOf("¥" + total));
      }
      // The text turns dark gray in both branches, marking that a deduction, not the hint, is
      // shown.
      couponView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    }

  }

  private void bindViews(View view) {
    // Caches every view reference and wires the listeners. Nothing is filled with data here; that
    // waits for the cabin loop and the form reply.
    loadingLayout = (LoadingLayout1) view.findViewById(R.id.ship_order_fill_loading_layout);
    titleView = (TextView) view.findViewById(R.id.tv_ship_order_top_title);
    sailDateView = (TextView) view.findViewById(R.id.tv_ship_order_top_sail_date);
    sailWeekView = (TextView) view.findViewById(R.id.tv_ship_order_top_sail_week);

    contactNameInput = (EditText) view.findViewById(R.id.et_ship_address_people);
    contactPhoneInput = (EditText) view.findViewById(R.id.et_ship_address_tel);
    contactEmailInput = (EditText) view.findViewById(R.id.et_ship_address_email);

    ImageView contactPick = (ImageView) view.findViewById(R.id.iv_ship_order_top_address);
    contactPick.setOnClickListener(addressClickListener);

    itemsContainer = (LinearLayout) view.findViewById(R.id.ll_ship_order_items);
    visaLayout = (LinearLayout) view.findViewById(R.id.ll_ship_order_visa);
    visaContainer = (LinearLayout) view.findViewById(R.id.ll_ship_order_visa_container);
    additionLayout = (LinearLayout) view.findViewById(R.id.ll_ship_order_addition);
    additionContainer = (LinearLayout) view.findViewById(R.id.ll_ship_order_addition_container);
    sightseeingLayout = (LinearLayout) view.findViewById(R.id.ll_ship_order_bank_sightseeing);
    sightseeingContainer = (LinearLayout) view.findViewById(R.id.ll_ship_order_bank_sightseeing_container);

    checkStates.put(0, false);
    checkStates.put(1, false);
    checkStates.put(2, false);

    orderDescContentView = (TextView) view.findViewById(R.id.tv_order_desc_content);
    arrowUpLeft = (ImageView) view.findViewById(R.id.arrow_up_left);
    arrowUpMid = (ImageView) view.findViewById(R.id.arrow_up_mid);
    arrowUpRight = (ImageView) view.findViewById(R.id.arrow_up_right);

    descRemindView = (TextView) view.findViewById(R.id.desc_remind);
    descCostView = (TextView) view.findViewById(R.id.desc_cost);
    refundDescView = (TextView) view.findViewById(R.id.tv_desc_refund);
    expandIcon = (ImageView) view.findViewById(R.id.expand_icon);
    expandIconUp = (ImageView) view.findViewById(R.id.expand_icon_up);
    topDescLayout = (RelativeLayout) view.findViewById(R.id.order_top_desc_layout);
    // Tapping the header or the text body opens or closes the notes text. The three tab labels
    // each swap in a different note.
    topDescLayout.setOnClickListener(descClickListener);
    descRemindView.setOnClickListener(remindClickListener);
    descCostView.setOnClickListener(remindClickListener);
    refundDescView.setOnClickListener(remindClickListener);
    orderDescContentView.setOnClickListener(descClickListener);

    ImageView agreementCheck = (ImageView) view.findViewById(R.id.img_agreement);
    agreementCheck.setOnClickListener(agreementCheckListener);
    ((TextView) view.findViewById(R.id.tv_agreement_1)).setText(getActivity().getResources().getString(R.string.order_fill_yuding_tv));
    agreementView = (TextView) view.findViewById(R.id.tv_agreement_3);
    agreementView.setText(getActivity().getResources().getString(R.string.order_fill_xieyi_name));
    agreementView.setOnClickListener(agreementClickListener);
    ((TextView) view.findViewById(R.id.tv_ship_agreement_desc)).setText(getActivity().getResources().getString(R.string.order_fill_xieyi_tishi));

    couponsLayout = (LinearLayout) view.findViewById(R.id.ll_ship_coupons_layout);
    couponContainer = (LinearLayout) view.findViewById(R.id.ll_coupon_container);
    // Hidden until refreshCouponState learns from a price reply that coupons may be used.
    couponContainer.setVisibility(View.GONE);
    couponContainer.setOnClickListener(couponClickListener);
    couponView = (TextView) view.findViewById(R.id.et_coupon);
    couponView.setOnClickListener(couponClickListener);
    couponLineBottom = view.findViewById(R.id.line_coupon_bottom);

    couponActionLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_action_layout);

    travelerCountView = (TextView) view.findViewById(R.id.tv_ship_order_traveler_count);
    roomCountView = (TextView) view.findViewById(R.id.tv_ship_order_room_count);
    amountView = (TextView) view.findViewById(R.id.tv_amount);
    submitButton = (TextView) view.findViewById(R.id.tv_submit);
    submitButton.setText(getActivity().getResources().getString(R.string.order_fill_next));
    submitButton.setOnClickListener(submitClickListener);

    insuranceLayout = (LinearLayout) view.findViewById(R.id.ll_ship_order_insurance);
    insuranceContainer = (LinearLayout) view.findViewById(R.id.ll_ship_order_insurance_container);
    costsDetailIcon = (ImageView) view.findViewById(R.id.iv_costs_detail);
    costsDetailIcon.setOnClickListener(costsDetailClickListener);
    view.findViewById(R.id.tv_costs_detail).setOnClickListener(costsDetailClickListener);
    submitLayout = view.findViewById(R.id.ll_submit_layout);

  }

  private RequestParams buildBaseParams() {
    // Base parameters for the form request. The quantity lists are cleared and then get exactly
    // one entry each, the fragment-wide adult and child totals. For example, 2 adults and 1 child
    // send adultQty [2] and childQty [1]. Group-ship parameters are added for that flow.
    RequestParams requestParams = new RequestParams();
    requestParams.put("productId", productId);
    requestParams.put("specDate", specDate);
    adultQtyList.clear();
    childQtyList.clear();
    adultQtyList.add(adultCount);
    childQtyList.add(childCount);
    if (adultQtyList.size() > 0) {
      requestParams.putList("adultQty", adultQtyList);
    }
    if (childQtyList.size() > 0) {
      requestParams.putList("childQty", childQtyList);
    }
    if (isFromGroupShip()) {
      requestParams = GroupShipUtils.attachGroupParams(getActivity(), requestParams);
    }
    return requestParams;
  }

  private boolean isFromGroupShip() {
    // True only when the entry point was exactly "from_group_ship". A null or any other value
    // gives false.
    return !TextUtils.isEmpty(from) && TextUtils.equals(from, "from_group_ship");
  }

  protected void fillContactInfo(ShipOrderFillModel.ShipOrderFillData fillData) {
    // Name and email always come from the reply. The mobile number is filled only when the delay
    // flag is "N" (case-insensitive) or in the group-ship flow; otherwise the field stays for the
    // user to type.
    contactNameInput.setText(fillData.getContactName());
    if ("N".equalsIgnoreCase(fillModel.getData().getTravellerDelayFlag()) || isFromGroupShip()) {
      contactPhoneInput.setText(fillData.getContactMobile());
    }
    contactEmailInput.setText(fillData.getContactEmail());
  }

  private void initTravellerConfirm(View rootView) {
    // Only with delay flag "Y" and a non-empty confirm list. Entries whose clone throws are
    // skipped, so the copy can be shorter than the reply. The stub is inflated here and then
    // replaced in the hierarchy, so this runs once per screen, from the single form success.
    List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> originTravellerConfirmVos = fillModel.getData().getClientOrderTravellerConfirmVoList();
    if ("Y".equalsIgnoreCase(fillModel.getData().getTravellerDelayFlag()) &&
        originTravellerConfirmVos != null && !originTravellerConfirmVos.isEmpty()) {
      travellerConfirmVos = new ArrayList<>(originTravellerConfirmVos.size());
      for (ShipOrderFillModel.ClientOrderTravellerConfirmVo vo : originTravellerConfirmVos) {
        try {
          travellerConfirmVos.add((ShipOrderFillModel.ClientOrderTravellerConfirmVo) vo.clone());
        } catch (CloneNotSupportedException e) {
          e.printStackTrace();
        }
      }

      ViewStub confirmStub = (ViewStub) rootView.findViewById(R.id.ship_traveller_confirm_layout);
      confirmStub.inflate();
      WrapHeightListView listView = (WrapHeightListView) rootView.findViewById(R.id.traveller_confirm_list);
      listView.setAdapter(new TravellerConfirmAdapter(getActivity(), travellerConfirmVos));
    }
  }

  private void fillTitleAndDate() {
    // Shows the title and sailing date from the arguments. The weekday comes from parsing specDate
    // with DateUtils and is shown in parentheses.
    titleView.setText(shipTitle);
    sailDateView.setText(specDate);
    String sailWeek = null;
    try {
      sailWeek = DateUtils.getWeekName(DateUtils.parseDate(specDate));
    } catch (Exception e) {
      e.printStackTrace();
    }
    sailWeekView.setText("(" + sailWeek + ")");
  }

  private void addCabinItems(List<ShipOrderGoodsCabinModel> shipOrderGoodsModels) {
    // Draws only cabins with at least one adult or child. Each drawn cabin adds to the counts and
    // to goodsCountModels. The divider check uses the index in the full list, so only the cabin at
    // the last index hides its line.
    final int size = shipOrderGoodsModels.size();
    goodsCountModels = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      int costQuantity = shipOrderGoodsModels.get(i).shipItemAdultNum;
      int totalQuantity = costQuantity + shipOrderGoodsModels.get(i).shipItemChildNum;
      if (totalQuantity > 0) {
        addCabinItem(shipOrderGoodsModels.get(i), i, size);
      }
    }

    String string_1 = "出游人数：" + travelerCount + "人";
    SpannableString spannableString = new SpannableString(string_1);
    ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
    // The label "出游人数：" is five characters long, so index 5 is the first digit, and only the
    // count and "人" take #333333.
    spannableString.setSpan(foregroundColorSpan1, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    travelerCountView.setText(spannableString);

    String string_2 = "房间数：" + roomCount + "间";
    SpannableString spannableString2 = new SpannableString(string_2);
    ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#333333"));
    // The label "房间数：" is four characters, so the color starts at index 4 and covers only the
    // count and "间".
    spannableString2.setSpan(foregroundColorSpan2, 4, spannableString2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    roomCountView.setText(spannableString2);
  }

  private void addCabinItem(ShipOrderGoodsCabinModel model, int position, int total) {
    // Inflates one cabin row and adds its numbers to the shared totals. It also records a bean
    // whose counts are strings, for the order parameters.
    View base = inflater.inflate(R.layout.ship_orderfill_fragment_goodsitem, itemsContainer, false);
    TextView titleTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_title);
    TextView titleRoomTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_title_rooms);
    TextView costTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_all_money);
    TextView adultTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_one);
    TextView adultNumTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_people_num);
    TextView childTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_two);
    TextView childNumTv = (TextView) base.findViewById(R.id.tv_ship_order_cabin_type_room_num);
    View lineView = base.findViewById(R.id.ship_order_cabin_type_line);

    if (position >= total - 1) {
      // 最后一个条目不需要line
      lineView.setVisibility(View.GONE);
    } else {
      lineView.setVisibility(View.VISIBLE);
    }
    titleTv.setText(model.shipItemCabinName);
    titleRoomTv.setText("(" + model.shipItemRoomNum + "间" + ")");
    adultTv.setText("成人：");
    adultNumTv.setText(String.valueOf(model.shipItemAdultNum + "人"));
    // Cabins with an occupancy of 1 or less hide the child label and count.
    if (model.occupantNumer <= 1) {
      childTv.setVisibility(View.GONE);
      childNumTv.setVisibility(View.GONE);
    } else {
      childTv.setVisibility(View.VISIBLE);
      childTv.setText("儿童：");
      childNumTv.setVisibility(View.VISIBLE);
      childNumTv.setText(String.valueOf(model.shipItemChildNum + "人"));
    }
    costTv.setText(String.valueOf("¥" + model.shipItemMoney));

    // These running totals are the only source of traveler counts. Every later row, stepper and
    // quantity cap reads them.
    travelerCount = travelerCount + model.shipItemAdultNum + model.shipItemChildNum;
    roomCount += model.shipItemRoomNum;
    adultCount = adultCount + model.shipItemAdultNum;
    childCount = childCount + model.shipItemChildNum;
    ShipOrderFillCountPriceCustomModel goodsDetailBean = new ShipOrderFillCountPriceCustomModel();
    // productID and types are copied only when non-empty, so blank values keep the bean's
    // defaults.
    if (!TextUtils.isEmpty(model.shipItemproductId)) {
      goodsDetailBean.productID = model.shipItemproductId;
    }
    if (!TextUtils.isEmpty(model.shipItemgoodsType)) {
      goodsDetailBean.types = model.shipItemgoodsType;
    }

    goodsDetailBean.totalRoomNum = model.shipItemRoomNum + "";
    goodsDetailBean.adultNum = model.shipItemAdultNum + "";
    goodsDetailBean.childNum = model.shipItemChildNum + "";
    goodsDetailBean.goodsID = model.shipItemsuppGoodsId;
    goodsCountModels.add(goodsDetailBean);
    itemsContainer.addView(base);
  }
  private void requestAdditionProducts(final View rootView) {
    // Loads the form through the loading layout, which shows its own loading state. On success
    // with data, the sections are built in order and then priced. Pricing comes last because
    // buildOrderParams reads the section lists. A null reply or null data leaves the sections
    // empty and sends no price request.
    loadingLayout.postForm(Urls.UrlEnum.SHIP_ORDERFILL_ADDITION, buildBaseParams(), new JsonCallback<ShipOrderFillModel>(ShipOrderFillModel.class) {
      @Override
      public void onSuccess(ShipOrderFillModel shipAdditionModel) {
        fillModel = shipAdditionModel;
        if (shipAdditionModel != null && shipAdditionModel.getData() != null) {
          fillData = shipAdditionModel.getData();
          fillContactInfo(fillData);
          initTravellerConfirm(rootView);
          showProductProps(fillData.getProductPropMap());
          addVisaProducts(fillData.getRopVisaProductBranchList());
          addInsuranceProducts(fillData);
          addAdditionProducts(fillData.getRopAdditionProductBranchList());
          addSightseeingProducts(fillData.getRopSightSeeingProductBranchList());
          requestPrice(false);
        }
      }
    });
  }
  /** 选择联系人 */
  private View.OnClickListener addressClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      startActivityForResult(intent, PICK_CONTACT_REQUEST);
    }
  };

  final void checkTravellers() {
    // buildOrderParams is called for its side effect of refreshing itemGoodsIds, which the
    // separate traveller request sends. Only a reply whose validation flag is "true"
    // (case-insensitive) moves on to the order check, without a progress dialog. A failure shows
    // the server message when there is one.
    dismissLoadingDialog();
    RequestParams params = new RequestParams();
    buildOrderParams();
    ArrayList<String> cabinItemNames = buildCabinItemNames();

    params.put("productId", productId);
    params.putList("goodsIds", itemGoodsIds);
    params.put("loadAdultQuantity", adultCount);
    params.put("loadChildQuantity", childCount);
    params.put("visitDates", specDate);
    params.putList("items", cabinItemNames);

    JsonCallback<ShipTravellerBean> travellerConfirmCallBack = new JsonCallback<ShipTravellerBean>(ShipTravellerBean.class) {
      @Override
      public void onSuccess(ShipTravellerBean travellerBean) {
        dismissLoadingDialog();
        if (travellerBean != null && "true".equalsIgnoreCase(travellerBean.getIsValidateForVisitor())) {
          checkOrder(false);
        }
      }

      @Override
      public void onFailure(int i, String s) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(s)) {
          ToastUtil.showToast(getActivity(), R.drawable.face_fail, s, 0);
        }
      }
    };
    HttpClient.post(getActivity(), Urls.UrlEnum.SHIP_CHECK_TRAVELLERS, params, travellerConfirmCallBack);

  }

  private ArrayList<String> buildCabinItemNames() {
    // Encodes each cabin as "name,adults,children,rooms". For example, cabin "A" with 2 adults, 1
    // child and 1 room becomes "A,2,1,1". Unlike addCabinItems, cabins with no travelers are
    // included.
    ArrayList<String> shipOrderGoodsModelList = new ArrayList<>();
    for (ShipOrderGoodsCabinModel traveler : cabinModels) {
      int adultNum = traveler.shipItemAdultNum;
      int childNum = traveler.shipItemChildNum;
      int roomNum = traveler.shipItemRoomNum;
      String result = traveler.shipItemCabinName + "," + adultNum + "," + childNum + "," + roomNum;
      shipOrderGoodsModelList.add(result);
    }
    return shipOrderGoodsModelList;
  }
  private void addVisaProducts(List<ShipOrderFillModel.RopVisaProductBranchList> ropVisaProductBranchLists) {
    // Hides the section when there are no items. A null entry also hides it, but the other entries
    // are still drawn into the hidden container.
    if (ropVisaProductBranchLists == null || ropVisaProductBranchLists.size() <= 0) {
      visaLayout.setVisibility(View.GONE);
    } else {
      visaLayout.setVisibility(View.VISIBLE);
      final int size = ropVisaProductBranchLists.size();
      visaCheckList = new ArrayList<>();
      visaModels = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        if (ropVisaProductBranchLists.get(i) != null) {
          addVisaItem(ropVisaProductBranchLists.get(i), size, i);
        } else {
          visaLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void addVisaItem(ShipOrderFillModel.RopVisaProductBranchList model, int total, final int position) {
    // Builds one visa row, whose bean is stored on the check image's tag. The row shows the total
    // traveler count. The details link has an empty click handler.
    View base = inflater.inflate(R.layout.ship_order_fill_goods_item_layout, visaContainer, false);
    TextView titleTv = (TextView) base.findViewById(R.id.tv_goods_name);
    TextView detailsTv = (TextView) base.findViewById(R.id.tv_ship_order_item_detail);
    detailsTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
      }
    });

    LinearLayout visaLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_visa_layout);
    visaLayout.setVisibility(View.VISIBLE);
    TextView visaNum = (TextView) base.findViewById(R.id.tv_goods_item_visa_num);
    TextView visaPrice = (TextView) base.findViewById(R.id.tv_goods_item_visa_price);
    LinearLayout layout = (LinearLayout) base.findViewById(R.id.ll_goods_item_img_layout);
    ImageView img = (ImageView) base.findViewById(R.id.iv_choose_is_check);
    TextView selectTitle = (TextView) base.findViewById(R.id.tv_selected);
    LinearLayout infoLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_addition_sightseeing_layout);
    infoLayout.setVisibility(View.GONE);
    View lineView = base.findViewById(R.id.order_fill_goods_item_line);

    if (position >= total - 1) {
      lineView.setVisibility(View.GONE);
    } else {
      lineView.setVisibility(View.VISIBLE);
    }

    // Overwrites the shared field with this item's comb type. Only the value from the last item
    // drawn remains.
    visaCombType = model.getCombType();
    visaNum.setText(String.valueOf(travelerCount + "人"));
    ShipOrderFillCountPriceCustomModel visaBean = new ShipOrderFillCountPriceCustomModel();
    if (!TextUtils.isEmpty(model.getProductId())) {
      visaBean.productID = model.getProductId();
    }
    if (!TextUtils.isEmpty(model.getGoodsType())) {
      visaBean.types = model.getGoodsType();
    }
    // A visa counts one unit per traveler. For example, 2 adults and 1 child give totalRoomNum "3"
    // and totalPeople "3".
    visaBean.totalRoomNum = (adultCount + childCount) + "";
    visaBean.adultNum = adultCount + "";
    visaBean.childNum = childCount + "";
    visaBean.totalPeople = "" + travelerCount;
    List<ShipOrderFillModel.GoodsList> goodsList = model.getGoodsList();
    if (goodsList != null && goodsList.size() > 0) {
      final int folderSize2 = goodsList.size();
      for (int j = 0; j < folderSize2; j++) {
        // When an item has several goods, the last one's name, id and price are what the row and
        // bean keep. Within a goods entry, the last non-null time-price wins. A list whose entries
        // are all null shows an empty price; a missing list shows "0".
        titleTv.setText(goodsList.get(j).getGoodsName());
        visaBean.goodsName = goodsList.get(j).getGoodsName();
        if (goodsList.get(j) != null && !TextUtils.isEmpty(goodsList.get(j).getSuppGoodsId())) {
          visaBean.goodsID = goodsList.get(j).getSuppGoodsId();
        }
        String price;
        if (goodsList.get(j) != null && goodsList.get(j).getGoodsSimpleTimePriceList() != null && goodsList.get(j).getGoodsSimpleTimePriceList().size() > 0) {
          List<ShipOrderFillModel.GoodsSingleSimpleTimePriceList> singleSimpleTimePriceLists = goodsList.get(j).getGoodsSimpleTimePriceList();
          price = "";
          for (int m = 0; m < singleSimpleTimePriceLists.size(); m++) {
            if (singleSimpleTimePriceLists.get(m) != null) {
              price = singleSimpleTimePriceLists.get(m).getPriceYuan();
              visaBean.adultPrice = singleSimpleTimePriceLists.get(m).getPriceYuan();
            }
          }
        } else {
          price = "0";
        }
        visaPrice.setText(price);
      }
    }
    img.setTag(visaBean);


    // An empty comb type counts as required. A required item shows the selected label, hides its
    // check image, disables its layout and is selected up front. Any other item shows the check
    // image, and the first item of the section starts selected.
    if (TextUtils.isEmpty(visaCombType)) {
      visaCombType = "REQUIR";
    }
    if (Constant.YOULUNTYPE.REQUIR.getCnName().equals(visaCombType)) {
      showView(selectTitle, img);
      disableView(layout);
      visaCheckList.add(img);
      visaModels.add(visaBean);
    } else {
      hideView(selectTitle, img);
      if (position == 0) {
        toggleCheck(visaCheckList, img, visaModels);
      }
    }
    // Tapping flips the item in or out of the selection and reprices with a progress dialog.
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleCheck(visaCheckList, (ImageView) v, visaModels);
        requestPrice(true);
      }
    });
    visaContainer.addView(base);
  }
  private void addAdditionProducts(List<ShipOrderFillModel.RopAdditionProductBranchList> ropAdditionProductBranchLists) {
    // Same flow as the visa section, for add-on items. Their selection lives in visaCheckViews and
    // additionModels.
    if (ropAdditionProductBranchLists == null || ropAdditionProductBranchLists.size() <= 0) {
      additionLayout.setVisibility(View.GONE);
    } else {
      additionLayout.setVisibility(View.VISIBLE);
      final int size = ropAdditionProductBranchLists.size();
      visaCheckViews = new ArrayList<>();
      additionModels = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        if (ropAdditionProductBranchLists.get(i) != null) {
          addAdditionItem(ropAdditionProductBranchLists.get(i), size, i);
        } else {
          additionLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void addAdditionItem(ShipOrderFillModel.RopAdditionProductBranchList model, int total, final int position) {
    // Builds one add-on row showing adult and child counts and prices. The bean, stored on the
    // check image's tag, prices adults and children separately.
    View base = inflater.inflate(R.layout.ship_order_fill_goods_item_layout, additionContainer, false);
    TextView titleTv = (TextView) base.findViewById(R.id.tv_goods_name);
    TextView detailsTv = (TextView) base.findViewById(R.id.tv_ship_order_item_detail);
    detailsTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    LinearLayout visaLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_visa_layout);
    visaLayout.setVisibility(View.GONE);
    LinearLayout layout = (LinearLayout) base.findViewById(R.id.ll_goods_item_img_layout);
    ImageView img = (ImageView) base.findViewById(R.id.iv_choose_is_check);
    TextView selectTitle = (TextView) base.findViewById(R.id.tv_selected);
    LinearLayout infoLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_addition_sightseeing_layout);
    infoLayout.setVisibility(View.VISIBLE);
    TextView adultNumTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_adult_num);
    TextView adultPriceTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_adult_price);
    TextView childNumTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_child_num);
    TextView childPriceTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_child_price);
    View lineView = base.findViewById(R.id.order_fill_goods_item_line);

    if (position >= total - 1) {
      lineView.setVisibility(View.GONE);
    } else {
      lineView.setVisibility(View.VISIBLE);
    }

    additionCombType = model.getCombType();
    adultNumTv.setText(String.valueOf(adultCount + "人"));
    childNumTv.setText(String.valueOf(childCount + "人"));

    ShipOrderFillCountPriceCustomModel additionBean = new ShipOrderFillCountPriceCustomModel();
    if (!TextUtils.isEmpty(model.getProductId())) {
      additionBean.productID = model.getProductId();
    }
    if (!TextUtils.isEmpty(model.getGoodsType())) {
      additionBean.types = model.getGoodsType();
    }
    additionBean.totalRoomNum = (adultCount + childCount) + "";
    additionBean.adultNum = adultCount + "";
    additionBean.childNum = childCount + "";
    List<ShipOrderFillModel.GoodsList> goodsList = model.getGoodsList();
    if (goodsList != null && goodsList.size() > 0) {
      final int folderSize2 = goodsList.size();
      for (int j = 0; j < folderSize2; j++) {
        titleTv.setText(goodsList.get(j).getGoodsName());

        additionBean.goodsName = goodsList.get(j).getGoodsName();
        if (goodsList.get(j) != null && !TextUtils.isEmpty(goodsList.get(j).getSuppGoodsId())) {
          additionBean.goodsID = goodsList.get(j).getSuppGoodsId();
        }
        String adultPriceText;
        String childPriceText;
        if (goodsList.get(j) != null && goodsList.get(j).getGoodsSingleTimePriceList() != null && goodsList.get(j).getGoodsSingleTimePriceList().size() > 0) {
          List<ShipOrderFillModel.GoodsSingleSimpleTimePriceList> singleSimpleTimePriceLists = goodsList.get(j).getGoodsSingleTimePriceList();
          childPriceText = "";
          adultPriceText = "";
          for (int m = 0; m < singleSimpleTimePriceLists.size(); m++) {
            if (singleSimpleTimePriceLists.get(m) != null) {
              // The adult and child prices come from the last non-null time-price entry. With no
              // entries both show "0"; with only null entries both show an empty string.
              adultPriceText = singleSimpleTimePriceLists.get(m).getAuditPriceYuan();
              childPriceText = singleSimpleTimePriceLists.get(m).getChildPriceYuan();
              additionBean.adultPrice = singleSimpleTimePriceLists.get(m).getAuditPriceYuan();
              additionBean.childPrice = singleSimpleTimePriceLists.get(m).getChildPriceYuan();
            }
          }
        } else {
          adultPriceText = "0";
          childPriceText = "0";
        }

        adultPriceTv.setText(adultPriceText);
        childPriceTv.setText(childPriceText);
      }
    }
    img.setTag(additionBean);

    if (TextUtils.isEmpty(additionCombType)) {
      additionCombType = "REQUIR";
    }
    // Add-ons have a third comb type. NONE shows the check image but never preselects it, so the
    // user opts in.
    if (Constant.YOULUNTYPE.REQUIR.getCnName().equals(additionCombType)) {
      showView(selectTitle, img);
      disableView(layout);
      visaCheckViews.add(img);
      additionModels.add(additionBean);
    } else if (Constant.YOULUNTYPE.NONE.getCnName().equals(additionCombType)) {
      hideView(selectTitle, img);
    } else {
      hideView(selectTitle, img);
      if (position == 0) {
        toggleCheck(visaCheckViews, img, additionModels);
      }
    }
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleCheck(visaCheckViews, (ImageView) v, additionModels);
        requestPrice(true);
      }
    });
    additionContainer.addView(base);
  }
  private void addSightseeingProducts(final List<ShipOrderFillModel.RopSightSeeingProductBranchList> ropSightSeeingProductBranchListList) {
    // Same flow as the visa section, for shore-excursion items, stored in sightseeingCheckViews
    // and sightseeingModels.
    if (ropSightSeeingProductBranchListList == null || ropSightSeeingProductBranchListList.size() <= 0) {
      sightseeingLayout.setVisibility(View.GONE);
    } else {
      sightseeingLayout.setVisibility(View.VISIBLE);
      final int size = ropSightSeeingProductBranchListList.size();
      sightseeingCheckViews = new ArrayList<>();
      sightseeingModels = new ArrayList<>();
      for (int i = 0; i < size; i++) {
        if (ropSightSeeingProductBranchListList.get(i) != null) {
          addSightseeingItem(ropSightSeeingProductBranchListList.get(i), size, i);
        } else {
          sightseeingLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private void addSightseeingItem(ShipOrderFillModel.RopSightSeeingProductBranchList model, int total, final int position) {
    // Builds one shore-excursion row. Unlike the other sections, its details link carries the item
    // model in its tag for the detail screen.
    View base = inflater.inflate(R.layout.ship_order_fill_goods_item_layout, sightseeingContainer, false);
    TextView titleTv = (TextView) base.findViewById(R.id.tv_goods_name);
    TextView detailsTv = (TextView) base.findViewById(R.id.tv_ship_order_item_detail);
    detailsTv.setTag(model);
    detailsTv.setOnClickListener(sightseeingDetailListener);

    LinearLayout visaLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_visa_layout);
    visaLayout.setVisibility(View.GONE);
    LinearLayout layout = (LinearLayout) base.findViewById(R.id.ll_goods_item_img_layout);
    ImageView img = (ImageView) base.findViewById(R.id.iv_choose_is_check);
    TextView selectTitle = (TextView) base.findViewById(R.id.tv_selected);
    LinearLayout infoLayout = (LinearLayout) base.findViewById(R.id.ll_goods_item_addition_sightseeing_layout);
    infoLayout.setVisibility(View.VISIBLE);
    TextView adultNumTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_adult_num);
    TextView adultPriceTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_adult_price);
    TextView childNumTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_child_num);
    TextView childPriceTv = (TextView) base.findViewById(R.id.tv_goods_item_addition_sightseeing_child_price);
    View lineView = base.findViewById(R.id.order_fill_goods_item_line);

    if (position >= total - 1) {
      lineView.setVisibility(View.GONE);
    } else {
      lineView.setVisibility(View.VISIBLE);
    }

    sightseeingCombType = model.getCombType();
    adultNumTv.setText(String.valueOf(adultCount + "人"));
    childNumTv.setText(String.valueOf(childCount + "人"));
    ShipOrderFillCountPriceCustomModel sightseeingBean = new ShipOrderFillCountPriceCustomModel();
    if (!TextUtils.isEmpty(model.getProductId())) {
      sightseeingBean.productID = model.getProductId();
    }
    if (!TextUtils.isEmpty(model.getGoodsType())) {
      sightseeingBean.types = model.getGoodsType();
    }
    sightseeingBean.totalRoomNum = (adultCount + childCount) + "";
    sightseeingBean.adultNum = adultCount + "";
    sightseeingBean.childNum = childCount + "";
    if (model.getGoodsList() != null && model.getGoodsList().size() > 0) {
      List<ShipOrderFillModel.GoodsList> goodsList = model.getGoodsList();
      final int folderSize2 = goodsList.size();
      for (int j = 0; j < folderSize2; j++) {
        titleTv.setText(goodsList.get(j).getGoodsName());
        sightseeingBean.goodsName = goodsList.get(j).getGoodsName();
        if (goodsList.get(j) != null && !TextUtils.isEmpty(goodsList.get(j).getSuppGoodsId())) {
          sightseeingBean.goodsID = goodsList.get(j).getSuppGoodsId();
        }
        String adultPriceText;
        String childPriceText;
        if (goodsList.get(j) != null && goodsList.get(j).getGoodsSingleTimePriceList() != null && goodsList.get(j).getGoodsSingleTimePriceList().size() > 0) {
          List<ShipOrderFillModel.GoodsSingleSimpleTimePriceList> singleSimpleTimePriceLists = goodsList.get(j).getGoodsSingleTimePriceList();
          childPriceText = "";
          adultPriceText = "";
          for (int m = 0; m < singleSimpleTimePriceLists.size(); m++) {
            if (singleSimpleTimePriceLists.get(m) != null) {
              adultPriceText = singleSimpleTimePriceLists.get(m).getAuditPriceYuan();
              childPriceText = singleSimpleTimePriceLists.get(m).getChildPriceYuan();
              sightseeingBean.adultPrice = singleSimpleTimePriceLists.get(m).getAuditPriceYuan();
              sightseeingBean.childPrice = singleSimpleTimePriceLists.get(m).getChildPriceYuan();
            }
          }
        } else {
          adultPriceText = "0";
          childPriceText = "0";
        }
        adultPriceTv.setText(adultPriceText);
        childPriceTv.setText(childPriceText);
      }
    }
    img.setTag(sightseeingBean);

    // Empty comb types count as required here as well. Non-required items get the first position
    // preselected, and no NONE case is handled.
    if (TextUtils.isEmpty(sightseeingCombType)) {
      sightseeingCombType = "REQUIR";
    }
    if (Constant.YOULUNTYPE.REQUIR.getCnName().equals(sightseeingCombType)) {
      showView(selectTitle, img);
      disableView(layout);
      sightseeingCheckViews.add(img);
      sightseeingModels.add(sightseeingBean);
    } else {
      hideView(selectTitle, img);
      if (position == 0) {
        toggleCheck(sightseeingCheckViews, img, sightseeingModels);
      }
    }
    img.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleCheck(sightseeingCheckViews, (ImageView) v, sightseeingModels);
        requestPrice(true);
      }
    });
    sightseeingContainer.addView(base);
  }
  /** 岸上观光点击事件 */
  View.OnClickListener sightseeingDetailListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // 跳转至岸上观光详情页
      Intent intent = new Intent(getActivity(), BankSightseeingGoodsDetailActivity.class);
      intent.putExtra("bankSightseeingGoodsDetail", (ShipOrderFillModel.RopSightSeeingProductBranchList) v.getTag());
      intent.putExtra("mOrderSpecDate", specDate);
      startActivity(intent);
    }
  };

  private void addInsuranceProducts(ShipOrderFillModel.ShipOrderFillData fillData) {
    // Only the first related sale is considered: the loop runs at most once and reads index 0.
    // That entry sets categoryId whatever its category. The section stays visible only when it is
    // insurance with a non-null first sale. The number of sales decides whether the change button
    // shows.
    List<ShipOrderFillModel.ClientRelationSale> clientRelationSales = fillData.getClientRelationSales();
    if (clientRelationSales == null || clientRelationSales.size() <= 0) {
      insuranceLayout.setVisibility(View.GONE);
    } else {
      insuranceLayout.setVisibility(View.VISIBLE);
      final int size = clientRelationSales.size();
      insuranceModels = new ArrayList<>();
      for (int i = 0; i < size && i < 1; i++) {
        if (clientRelationSales.get(0) != null) {
          insuranceRelation = clientRelationSales.get(0);
          categoryId = insuranceRelation.categoryId;
          if (insuranceRelation.categoryId == EnumCategoryCodeType.category_insurance.getKey()) {
            List<SuppGoodsSaleReVo> saleLists = insuranceRelation.suppGoodsSaleReVos;
            if (saleLists != null && saleLists.size() > 0) {
              insuranceItemView = inflater.inflate(R.layout.ship_fill_order_module_additional_item, insuranceContainer, false);
              SuppGoodsSaleReVo model = saleLists.get(0);
              if (model != null) {
                addInsuranceItem(insuranceItemView, model, saleLists.size(), insuranceRelation.name, fillData.getInsuranceMarked());
                insuranceContainer.addView(insuranceItemView);
              } else {
                insuranceLayout.setVisibility(View.GONE);
              }
            } else {
              insuranceLayout.setVisibility(View.GONE);
            }
          } else {
            insuranceLayout.setVisibility(View.GONE);
          }
        } else {
          insuranceLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  private View addInsuranceItem(View base, SuppGoodsSaleReVo model, int total, String typeName, String descText) {
    // Binds the insurance row and sets its starting count and price. The price comes from
    // getInsurancePrice and is stored as a double in the price view's tag.
    TextView titletv = (TextView) base.findViewById(R.id.product_name);
    TextView detailIv = (TextView) base.findViewById(R.id.product_detail);
    detailIv.setVisibility(View.VISIBLE);
    TextView branchNameTv = (TextView) base.findViewById(R.id.branch_name);
    TextView priceTv = (TextView) base.findViewById(R.id.layout_price);
    TextView countTv = (TextView) base.findViewById(R.id.produce_number);

    View lineView = base.findViewById(R.id.line);
    lineView.setVisibility(View.GONE);

    LinearLayout layout = (LinearLayout) base.findViewById(R.id.insurance_layout);
    layout.setVisibility(View.GONE);
    final TextView insuranceTv = (TextView) base.findViewById(R.id.insurance_desc);
    TextView priceDifferenceTv = (TextView) base.findViewById(R.id.tv_price_difference_note);
    priceDifferenceTv.setVisibility(View.GONE);
    LinearLayout dateLayout = (LinearLayout) base.findViewById(R.id.date_selector);
    dateLayout.setVisibility(View.GONE);
    TextView changeTv = (TextView) base.findViewById(R.id.tv_change);
    ImageView countPlusIv = (ImageView) base.findViewById(R.id.produce_number_plus);
    ImageView countMinusIv = (ImageView) base.findViewById(R.id.produce_number_minus);
    insuranceExpandIcon = (ImageView) base.findViewById(R.id.expand_icon);

    productBranchId = model.reProductBranchBaseVo.productBranchId;
    titletv.setText(model.reProduct.productName);
    double price = getInsurancePrice(model);
    branchNameTv.setText(model.reProductBranchBaseVo.branchName + "　¥" + StringUtils.formatNumber("" + price) + "/份");
    String priceText = StringUtils.formatNumber("" + (price));
    priceTv.setTag(price);
    priceTv.setText("+¥" + StringUtils.formatNumber("" + (price)));
    // A change button appears only when there is more than one insurance to choose from. The
    // picker returns with code 105.
    if (total > 1) {
      changeTv.setVisibility(View.VISIBLE);
      changeTv.setText("更换险种");
    }
    changeTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 保险切换弹框
        Intent intent = new Intent(getActivity(), ShipInsuranceSelectActivity.class);
        intent.putExtra("fillOrder", fillModel);
        startActivityForResult(intent, 105);
      }
    });

    // buildInsuranceModel empties insuranceModels. updateInsuranceCount below adds the bean back
    // when the count is positive, so this call must come first.
    ShipOrderFillCountPriceCustomModel insuranceBean = buildInsuranceModel(model, typeName);
    if (!TextUtils.isEmpty(descText)) {
      String insuranceInfo = "小驴提醒:" + descText;
      SpannableStringBuilder ssb = new SpannableStringBuilder(insuranceInfo);
      ForegroundColorSpan foregroundRedColorSpan1 = new ForegroundColorSpan(0xffd30775);
      // "小驴提醒:" is five characters, so the red span covers exactly that prefix.
      ssb.setSpan(foregroundRedColorSpan1, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      insuranceTv.setText(ssb);
      layout.setVisibility(View.VISIBLE);
      layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each tap flips the expand icon's selected state. Selected means the note shows in
          // full; otherwise it is cut to one line.
          boolean expanded = !insuranceExpandIcon.isSelected();
          insuranceExpandIcon.setSelected(expanded);
          insuranceTv.setMaxLines(expanded ? Integer.MAX_VALUE : 1);
        }
      });
    }
    String reType = model.reType;
    // When reType is non-empty, differs from the DEFAULT, OPTIONAL and OPTION keys and equals the
    // AMOUNT key, the first goods entry's maximum is capped at the traveler count.
    if (!TextUtils.isEmpty(reType)
        && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey())
        && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
        && !reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())
        && reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())
        && model.goodsVOList != null && model.goodsVOList.size() > 0) {
      model.goodsVOList.get(0).maxQuantity = adultCount + childCount;
    }

    countTv.setTag(insuranceBean);
    updateInsuranceCount(priceTv, countTv, model, countPlusIv, countMinusIv, insuranceModels, priceText);
    // The plus listener gets the minus button as its partner and the minus listener gets the plus
    // button, so each can redraw both icons. Mode 0 adds and mode 1 subtracts.
    countPlusIv.setOnClickListener(new QuantityClickListener(countMinusIv, countTv, priceTv, 0, model));
    countMinusIv.setOnClickListener(new QuantityClickListener(countPlusIv, countTv, priceTv, 1, model));
    insuranceSale = model;
    detailIv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ShipInsuranceDetailActivity.class);
        intent.putExtra("productBranchId", productBranchId);
        startActivity(intent);
      }
    });
    return base;
  }

  final RequestParams buildOrderParams() {
    // Builds the shared order body for pricing, checking, committing and the hand-off. Null beans
    // are skipped, so all six lists keep the same length. Each list is sent only when non-empty.
    itemGoodsIds.clear();
    itemProductIds.clear();
    itemQuantities.clear();
    itemAdultQuantities.clear();
    itemChildQuantities.clear();
    itemGoodsTypes.clear();
    promotionIdsAndKeys.clear();
    if (goodsCountModels != null && goodsCountModels.size() > 0) {
      for (int i = 0; i < goodsCountModels.size(); i++) {
        if (goodsCountModels.get(i) != null) {
          ShipOrderFillCountPriceCustomModel goodsDetailBean = goodsCountModels.get(i);
          itemGoodsIds.add(goodsDetailBean.goodsID);
          itemProductIds.add(goodsDetailBean.productID);
          itemQuantities.add(goodsDetailBean.totalRoomNum);
          itemAdultQuantities.add(goodsDetailBean.adultNum);
          itemChildQuantities.add(goodsDetailBean.childNum);
          itemGoodsTypes.add(goodsDetailBean.types);
        }
      }
    }
    if (visaModels != null && visaModels.size() > 0) {
      for (int i = 0; i < visaModels.size(); i++) {
        if (visaModels.get(i) != null) {
          ShipOrderFillCountPriceCustomModel goodsDetailBean = visaModels.get(i);
          itemGoodsIds.add(goodsDetailBean.goodsID);
          itemProductIds.add(goodsDetailBean.productID);
          itemQuantities.add(goodsDetailBean.totalRoomNum);
          itemAdultQuantities.add(goodsDetailBean.adultNum);
          itemChildQuantities.add(goodsDetailBean.childNum);
          itemGoodsTypes.add(goodsDetailBean.types);
        }
      }
    }
    if (additionModels != null && additionModels.size() > 0) {
      for (int i = 0; i < additionModels.size(); i++) {
        if (additionModels.get(i) != null) {
          ShipOrderFillCountPriceCustomModel goodsDetailBean = additionModels.get(i);
          itemGoodsIds.add(goodsDetailBean.goodsID);
          itemProductIds.add(goodsDetailBean.productID);
          itemQuantities.add(goodsDetailBean.totalRoomNum);
          itemAdultQuantities.add(goodsDetailBean.adultNum);
          itemChildQuantities.add(goodsDetailBean.childNum);
          itemGoodsTypes.add(goodsDetailBean.types);
        }
      }
    }
    if (sightseeingModels != null && sightseeingModels.size() > 0) {
      for (int i = 0; i < sightseeingModels.size(); i++) {
        if (sightseeingModels.get(i) != null) {
          ShipOrderFillCountPriceCustomModel goodsDetailBean = sightseeingModels.get(i);
          itemGoodsIds.add(goodsDetailBean.goodsID);
          itemProductIds.add(goodsDetailBean.productID);
          itemQuantities.add(goodsDetailBean.totalRoomNum);
          itemAdultQuantities.add(goodsDetailBean.adultNum);
          itemChildQuantities.add(goodsDetailBean.childNum);
          itemGoodsTypes.add(goodsDetailBean.types);
        }
      }
    }
    if (insuranceModels != null && insuranceModels.size() > 0) {
      for (int i = 0; i < insuranceModels.size(); i++) {
        if (insuranceModels.get(i) != null) {
          ShipOrderFillCountPriceCustomModel goodsDetailBean = insuranceModels.get(i);
          itemGoodsIds.add(goodsDetailBean.goodsID);
          itemProductIds.add(goodsDetailBean.productID);
          itemQuantities.add(goodsDetailBean.totalRoomNum);
          itemAdultQuantities.add(goodsDetailBean.adultNum);
          itemChildQuantities.add(goodsDetailBean.childNum);
          itemGoodsTypes.add(goodsDetailBean.types);
        }
      }
    }
    if (promotions != null && promotions.size() > 0) {
      for (int i = 0; i < promotions.size(); i++) {
        if (promotions.get(i) != null) {
          ShipOrderFillCountPriceModel.PromotionListItem promotionListItem = promotions.get(i);
          if (!TextUtils.isEmpty(promotionListItem.key) && !TextUtils.isEmpty(promotionListItem.promPromotionId)) {
            String promotionIdAndKey = promotionListItem.key + "," + promotionListItem.promPromotionId;
            promotionIdsAndKeys.add(promotionIdAndKey);
          }
        }
      }
    }
    RequestParams params = new RequestParams();
    params.put("productId", productId);
    params.put("visitTime", specDate);
    if (itemGoodsIds.size() > 0) {
      params.putList("itemGoodsIds", itemGoodsIds);
    }
    if (itemProductIds.size() > 0) {
      params.putList("itemProductIds", itemProductIds);
    }
    if (itemQuantities.size() > 0) {
      params.putList("itemQuantity", itemQuantities);
    }
    if (itemAdultQuantities.size() > 0) {
      params.putList("itemAdultQuantity", itemAdultQuantities);
    }
    if (itemChildQuantities.size() > 0) {
      params.putList("itemChildQuantity", itemChildQuantities);
    }
    if (itemGoodsTypes.size() > 0) {
      params.putList("itemGoodsType", itemGoodsTypes);
    }

    params.put("contactFullName", getTrimmedText(contactNameInput));
    params.put("contactMobile", getTrimmedText(contactPhoneInput));
    params.put("contactEmail", getTrimmedText(contactEmailInput));
    String couponNumText = couponView.getText().toString().trim();
    // The coupon code is sent only while the coupon row is visible, shows text and a code is held.
    if (couponContainer.getVisibility() != View.GONE && !TextUtils.isEmpty(couponNumText) && !TextUtils.isEmpty(couponCode)) {
      params.put("couponCode", couponCode);
    }
    params.put("useCouponFlag", operateCoupon ? false : true);

    if (promotionIdsAndKeys.size() > 0) {
      params.putList("promotionIdsAndKeys", promotionIdsAndKeys);
    }

    // Group-ship parameters go only on requests built while commitMode is true.
    if (commitMode && isFromGroupShip()) {
      params = GroupShipUtils.attachGroupParams(getActivity(), params);
    }
    if (travellerConfirmVos != null && !travellerConfirmVos.isEmpty()) {
      for (ShipOrderFillModel.ClientOrderTravellerConfirmVo vo : travellerConfirmVos) {
        // Each confirm entry adds a parameter keyed by its restriction code. The values are the
        // ones from the reply, since the adapter shows the same list.
        params.put(vo.travellerRestrictionCode, vo.travellerRestrictionValue);
      }
    }
    // Requires a loaded form reply. A missing flag or any value other than "Y" sends "N".
    if ("Y".equalsIgnoreCase(fillModel.getData().getTravellerDelayFlag())) {
      params.put("travellerDelayFlag", "Y");
    } else {
      params.put("travellerDelayFlag", "N");
    }
    params.put("distributorCode", AppInfo.getDistributorCode(getContext()));
    return params;
  }

  /**
   * 设置显示支付总价
   *
   * @param total 货币
   */
  private void showTotalAmount(String total) {

    try {
      // Stores and shows the total rounded to two places. A value that does not parse is shown raw
      // after the yuan symbol, and totalPrice keeps its old value.
      totalPrice = Double.parseDouble(total);
      amountView.setText(String.valueOf("¥" + StringUtils.formatNumber("" + StringUtils.divide(totalPrice, 1.0, 2))));
    } catch (NumberFormatException e) {
      e.printStackTrace();
      amountView.setText(String.valueOf("¥" + total));
    }
  }

  private void requestPrice(final boolean showProgress) {
    // The coupon is cleared before the request, so the shown deduction matches only what the reply
    // returns. With showProgress false, a failure is silent.
    clearCoupon();
    JsonCallback<ShipOrderFillCountPriceModel> handler = new JsonCallback<ShipOrderFillCountPriceModel>(ShipOrderFillCountPriceModel.class) {
      @Override
      public void onSuccess(ShipOrderFillCountPriceModel shipOrderFillCountPriceModel) {
        if (showProgress) {
          dismissLoadingDialog();
        }
        if (shipOrderFillCountPriceModel != null) {
          countPriceData = shipOrderFillCountPriceModel.getData();
          if (countPriceData != null) {
            showTotalAmount(countPriceData.realTotalPrice);
            // refreshCouponState must run before applyPromotions, because updateCouponVisibility
            // and addPromotionItem read the coupon row's visibility and couponAvailable, which it
            // sets.
            refreshCouponState();
            applyPromotions(countPriceData);
          }
        }
      }

      @Override
      public void onFailure(int i, String s) {
        if (showProgress) {
          dismissLoadingDialog();
          ToastUtil.showToast(getActivity(), R.drawable.face_fail, s, 0);
        }
      }
    };
    if (showProgress) {
      showLoadingDialog();
    }
    commitMode = true;

    Urls.UrlEnum url = Urls.UrlEnum.SHIP_ORDER_COMPUTE_PRICE;
    if (TextUtils.equals("from_group_ship", from)) {
      url = Urls.UrlEnum.SPECIAL_SHIP_ORDER_COMPUTE_PRICE;
    }
    // The group-ship flow uses its own price endpoint. Everything else goes to the regular one.
    HttpClient.post(getActivity(), url, buildOrderParams(), handler);
  }

  final void submit() {
    // When the delay flag is "Y" the order is committed at once with the current parameters.
    // Otherwise it is checked first, and the check result decides whether to move on.
    if (validateInput()) {
      if ("Y".equalsIgnoreCase(fillModel.getData().getTravellerDelayFlag())) {
        SortTracker.onEvent(getActivity(), "YL061");
        showLoadingDialog();
        commitOrder(buildOrderParams());
      } else {
        SortTracker.onEvent(getActivity(), "YL036");
        checkOrder(true);
      }
    }
  }

  private void commitOrder(RequestParams params) {
    // The caller shows the progress dialog, and both callbacks dismiss it. A reply that is not
    // successful shows only its first error message.
    JsonCallback<RopTicketCheckOrderResponse> handler = new JsonCallback<RopTicketCheckOrderResponse>(RopTicketCheckOrderResponse.class) {
      @Override
      public void onSuccess(RopTicketCheckOrderResponse ropTicketCheckOrderResponse) {
        dismissLoadingDialog();
        if (ropTicketCheckOrderResponse != null && ropTicketCheckOrderResponse.getData() != null) {
          if (ropTicketCheckOrderResponse.getData().successful) {
            gotoOrderContact(ropTicketCheckOrderResponse.getData());
          } else if (ropTicketCheckOrderResponse.getData().errorMessageList != null && ropTicketCheckOrderResponse.getData().errorMessageList.size() > 0) {
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, ropTicketCheckOrderResponse.getData().errorMessageList.get(0), 0);
          }
        }
      }

      @Override
      public void onFailure(int httpCode, String responseString) {
        dismissLoadingDialog();
        if (!TextUtils.isEmpty(responseString)) {
          ToastUtil.showToast(getActivity(), R.drawable.face_fail, responseString, 0);
        }
      }
    };
    Urls.UrlEnum url = Urls.UrlEnum.SHIP_ORDER_COMMIT;
    if (TextUtils.equals("from_group_ship", from)) {
      url = Urls.UrlEnum.SPECIAL_SHIP_ORDER_COMMIT;
    }
    HttpClient.post(getActivity(), url, params, handler);
  }

  private void checkOrder(final boolean showProgress) {
    // The reply is handled like a commit reply. On failure the dialog is dismissed and no message
    // is shown. commitMode is set to false before the parameters are built, so the check carries
    // no group-ship extras.
    JsonCallback<RopTicketCheckOrderResponse> handler = new JsonCallback<RopTicketCheckOrderResponse>(RopTicketCheckOrderResponse.class) {
      @Override
      public void onSuccess(RopTicketCheckOrderResponse ropTicketCheckOrderResponse) {
        if (showProgress) {
          dismissLoadingDialog();
        }
        if (ropTicketCheckOrderResponse != null && ropTicketCheckOrderResponse.getData() != null) {
          if (ropTicketCheckOrderResponse.getData().successful) {
            gotoOrderContact(ropTicketCheckOrderResponse.getData());
          } else {
            if (ropTicketCheckOrderResponse.getData().errorMessageList != null && ropTicketCheckOrderResponse.getData().errorMessageList.size() > 0) {
              ToastUtil.showToast(getActivity(), R.drawable.face_fail, ropTicketCheckOrderResponse.getData().errorMessageList.get(0), 0);
            }
          }
        }
      }

      @Override
      public void onFailure(int i, String s) {
        if (showProgress) {
          dismissLoadingDialog();
        }
      }
    };
    if (showProgress) {
      showLoadingDialog();
    }
    commitMode = false;
    Urls.UrlEnum url = Urls.UrlEnum.SHIP_ORDER_CHECK;
    if (TextUtils.equals("from_group_ship", from)) {
      url = Urls.UrlEnum.SPECIAL_SHIP_ORDER_CHECK;
    }
    HttpClient.post(getActivity(), url, buildOrderParams(), handler);
  }
  private void gotoOrderContact(RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderEntity) {
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putBoolean(TravelConstant.loscFlagKey, loscEnabled);
    bundle.putString("from", from);
    // The parameters are rebuilt here and reflect commitMode at that moment.
    bundle.putParcelable("request_params", buildOrderParams());
    bundle.putSerializable("checkOrderEntity", checkOrderEntity);
    bundle.putString("productId", productId);
    bundle.putString("price", StringUtils.formatNumber("" + StringUtils.divide(totalPrice, 1.0, 2)));
    bundle.putSerializable("ship_sightseeing_list", sightseeingModels);
    bundle.putSerializable("ship_addition_list", additionModels);
    bundle.putSerializable("ship_visa_list", visaModels);
    bundle.putSerializable("ship_insurance_list", insuranceModels);
    bundle.putSerializable("ship_costs_detail", costsDetails);

    // Coupon and promotion deductions are added together. For example, 20 + 15 gives "35", and
    // when both are 0 the value is null.
    String discount = couponAmount + promotionDiscount == 0 ? null : String.valueOf(couponAmount + promotionDiscount);
    bundle.putString("ship_discount", discount);
    intent.putExtra("bundle", bundle);
    IntentNavigator.navigate(getActivity(), "main/OrderContactActivity", intent);
  }

  private boolean validateInput() {
    // Returns true when every check passes. The variable named cancel actually means "may
    // proceed". The checks run in order: name, phone present, phone format, email present, email
    // format, agreement. Only the first failure is shown.
    boolean cancel = false;
    if (TextUtils.isEmpty(contactNameInput.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入联系人姓名", 0);
    } else if (TextUtils.isEmpty(contactPhoneInput.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入联系人的手机号码", 0);
    } else if (!StringUtils.isMobile(contactPhoneInput.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的订单联系人手机号码", 0);
    } else if (TextUtils.isEmpty(contactEmailInput.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入电子邮箱地址", 0);
    } else if (!StringUtils.isEmail(contactEmailInput.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入正确的电子邮箱地址", 0);
    } else if (agreementAgreed == false && !TextUtils.isEmpty(agreementView.getText().toString())) {
      ToastUtil.showToast(getActivity(), R.drawable.face_fail, "你需要同意" + agreementView.getText().toString() + "才能预订哦", 0);
    } else {
      cancel = true;
    }

    return cancel;
  }

  private View.OnClickListener submitClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      submit();
    }
  };

  final void refreshCouponState() {
    // Whether coupons apply comes from the form reply, and the usable amount from the price reply.
    // couponToYuan must be empty or numeric, because parseDouble is not guarded here. A code of
    // "0" is ignored, and a deduction shows only when the amount is above 0.
    couponAvailable = fillData.isCanUseCoupon();
    String canUseCoupon = countPriceData.couponToYuan;
    double price = 0;
    if (!TextUtils.isEmpty(canUseCoupon)) {
      price = Double.parseDouble(canUseCoupon);
    }
    if (couponAvailable) {
      couponContainer.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(countPriceData.couponCode) && !"0".equals(countPriceData.couponCode)) {
        couponCode = countPriceData.couponCode;
      }
      if (price > 0) {
        showCouponDeduction(canUseCoupon);
      }
    } else {
      couponContainer.setVisibility(View.GONE);
      couponLineBottom.setVisibility(View.GONE);
    }
  }

  private View.OnClickListener agreementCheckListener = new View.OnClickListener() {
    // Flips the acceptance flag and swaps the check image between its on and off drawables.
    @Override
    public void onClick(View v) {
      agreementAgreed = !agreementAgreed;
      ImageView img = (ImageView) v;
      int resId = agreementAgreed ? R.drawable.check_ison : R.drawable.check_isoff;
      img.setImageResource(resId);
    }
  };


  private View.OnClickListener agreementClickListener = new View.OnClickListener() {
    // The page title is the part after the first '&' in the agreement text. For example, "a&b"
    // gives "b", and text without '&' keeps the default name.
    @Override
    public void onClick(View v) {
      String protocolName = "购物协议";
      if (!TextUtils.isEmpty(agreementView.getText().toString())) {
        String[] split = agreementView.getText().toString().split("&");
        if (split.length >= 2) {
          protocolName = split[1];
        }
      }

      Intent intent = new Intent();
      Bundle bundle = new Bundle();
      bundle.putString("url", Urls.AGREEMENT_SHELL);
      bundle.putString("title", protocolName);
      intent.putExtra("bundle", bundle);
      IntentNavigator.navigate(getActivity(), "hybrid/WebViewActivity", intent);
    }

  };


  private View.OnClickListener couponClickListener = new View.OnClickListener() {
    // Opens the coupon picker only after a price reply exists and while the row is visible. Its
    // choice comes back as code 104.
    @Override
    public void onClick(View v) {
      if (countPriceData != null && couponContainer.getVisibility() != View.GONE) {
        Intent intent = new Intent(getActivity(), ShipCouponActivity.class);
        intent.putExtra("couponItems", countPriceData.counponList);
        startActivityForResult(intent, 104);
      }
    }
  };

  /**
   * 显示优惠条目
   *
   * @param priceModel 算价结果
   */
  private void applyPromotions(ShipOrderFillCountPriceModel.ShipOrderCountPriceData priceModel) {
    // With no promotions, the section is hidden and the stored promotions and discount are reset.
    // Otherwise the rows are rebuilt from scratch. Each discountAmount is parsed as an integer and
    // divided by 100, dropping the remainder: "1550" adds 15. Any value that is not an integer
    // throws.
    if (priceModel == null || priceModel.promotionList == null || priceModel.promotionList.size() <= 0) {
      updateCouponVisibility();
      // 没有优惠条目
      promotions = null;
      promotionDiscount = 0;
      couponActionLayout.setVisibility(View.GONE);
      return;
    }
    couponActionLayout.removeAllViews();
    promotionDiscount = 0;
    promotions = priceModel.promotionList;
    final int size = promotions.size();
    for (int i = 0; i < promotions.size(); i++) {
      if (promotions.get(i) != null) {
        // 有优惠条目
        couponActionLayout.setVisibility(View.VISIBLE);
        ShipOrderFillCountPriceModel.PromotionListItem promotionListItem = promotions.get(i);
        addPromotionItem(promotionListItem, size);
        int discountAmount = TextUtils.isEmpty(promotionListItem.discountAmount) ? 0 : Integer.valueOf(promotionListItem.discountAmount) / 100;
        promotionDiscount += discountAmount;
      }
    }
  }

  final void updateCouponVisibility() {
    // The coupons block follows the coupon row: hidden when the row is gone or was never bound,
    // shown otherwise.
    if (couponContainer == null || couponContainer.getVisibility() == View.GONE) {
      couponsLayout.setVisibility(View.GONE);
    } else {
      couponsLayout.setVisibility(View.VISIBLE);
    }
  }

  private void addPromotionItem(ShipOrderFillCountPriceModel.PromotionListItem model, final int total) {
    // Draws one promotion row. When the coupons block is hidden, the divider becomes invisible and
    // loses its margins. A single promotion also hides its divider, and shows the line under the
    // coupon row when coupons apply.
    View base = inflater.inflate(R.layout.order_fill_coupon_item, couponActionLayout, false);
    TextView couponDescTv = (TextView) base.findViewById(R.id.coupon_desc);
    TextView topCouponsTv = (TextView) base.findViewById(R.id.order_top_coupons);
    ImageView img = (ImageView) base.findViewById(R.id.coupon_choose_pic);
    View lineView = base.findViewById(R.id.line);

    if (couponsLayout.getVisibility() == View.GONE) {
      lineView.setVisibility(View.INVISIBLE);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
      layoutParams.setMargins(0, 0, 0, 0);
    }

    if (total <= 1) {
      if (couponAvailable) {
        couponLineBottom.setVisibility(View.VISIBLE);
      }
      lineView.setVisibility(View.INVISIBLE);
    }

    topCouponsTv.setTextSize(16);
    topCouponsTv.setText(model.promitionType);
    img.setVisibility(View.GONE);
    couponDescTv.setTextSize(16);
    // The promotion title is parsed as HTML, so the server can style parts of it.
    couponDescTv.setText(Html.fromHtml(model.title));
    couponActionLayout.addView(base);

  }

  private View.OnClickListener descClickListener = new View.OnClickListener() {
    // Opens the notes text when it is hidden and closes it otherwise. The down icon shows only
    // when closed and the up icon only when open.
    @Override
    public void onClick(View v) {
      boolean show = orderDescContentView.getVisibility() != View.VISIBLE;
      int visit = show ? View.VISIBLE : View.GONE;
      orderDescContentView.setVisibility(visit);
      expandIcon.setVisibility(!show ? View.VISIBLE : View.GONE);
      expandIconUp.setVisibility(!show ? View.GONE : View.VISIBLE);
    }
  };

  private View.OnClickListener remindClickListener = new View.OnClickListener() {
    // Each tab shows its note, or "暂无" when that note is empty, and marks itself as the active
    // tab. Taps do nothing until the form has delivered the notes.
    @Override
    public void onClick(View v) {
      if (productProps != null) {
        int id = v.getId();
        if (id == R.id.desc_remind) {
          orderDescContentView.setText(TextUtils.isEmpty(productProps.getPro_attention()) ? "暂无" : productProps.getPro_attention());
          showDescTab(arrowUpLeft, descRemindView);
        } else if (id == R.id.desc_cost) {
          orderDescContentView.setText(TextUtils.isEmpty(productProps.getPro_fees()) ? "暂无" : productProps.getPro_fees());
          showDescTab(arrowUpMid, descCostView);
        } else if (id == R.id.tv_desc_refund) {
          orderDescContentView.setText(TextUtils.isEmpty(productProps.getPro_resign()) ? "暂无" : productProps.getPro_resign());
          showDescTab(arrowUpRight, refundDescView);
        }
      }
    }
  };

  private void showProductProps(ShipOrderFillModel.ProductPropMap proMap) {
    // The attention note is the default tab. Without it, that tab and its arrow are hidden and the
    // fees tab is selected instead, showing the fees text or "暂无". The line count is read in a
    // posted runnable, because it is only known after layout.
    if (proMap != null) {
      productProps = proMap;
      topDescLayout.setVisibility(View.VISIBLE);
      String text = "暂无";
      if (!TextUtils.isEmpty(productProps.getPro_attention())) {
        text = productProps.getPro_attention();
      } else {
        if (!TextUtils.isEmpty(productProps.getPro_fees())) {
          text = productProps.getPro_fees();
        }
        // 没有注意事项时隐藏该页签，默认选中费用页签
        descRemindView.setVisibility(View.GONE);
        arrowUpLeft.setVisibility(View.GONE);
        showDescTab(arrowUpMid, descCostView);
      }
      orderDescContentView.setText(text);
      orderDescContentView.post(new Runnable() {
        @Override
        public void run() {
          expandIcon.setVisibility(orderDescContentView.getLineCount() > 1 ? View.VISIBLE : View.GONE);
        }
      });
    } else {
      topDescLayout.setVisibility(View.GONE);
    }
  }

  private View.OnClickListener costsDetailClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ShipDetailCostsDialog dialog = new ShipDetailCostsDialog(getActivity(), costsDetails);
      dialog.show();
    }
  };

  private void showDescTab(ImageView icon, TextView desc) {
    // Clears every tab marker and then highlights the chosen one. The left arrow is reset only
    // when the attention tab exists, so a hidden tab stays GONE.
    if (productProps != null && !TextUtils.isEmpty(productProps.getPro_attention())) {
      arrowUpLeft.setVisibility(View.INVISIBLE);
    }

    arrowUpMid.setVisibility(View.INVISIBLE);
    arrowUpRight.setVisibility(View.INVISIBLE);
    descRemindView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    descCostView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
    refundDescView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));

    icon.setVisibility(View.VISIBLE);
    desc.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));

    adjustDescHeight();
  }

  private void adjustDescHeight() {
    // Runs after the new text is laid out. The down icon shows only when the text spans more than
    // one line. The content stays open, and the up icon is hidden.
    orderDescContentView.post(new Runnable() {
      @Override
      public void run() {
        int lineCount = orderDescContentView.getLineCount();
        if (expandIcon.getVisibility() == View.GONE && lineCount > 1) {
          expandIcon.setVisibility(View.VISIBLE);
        } else if (expandIcon.getVisibility() == View.VISIBLE && lineCount <= 1) {
          expandIcon.setVisibility(View.GONE);
        }

        orderDescContentView.setVisibility(View.VISIBLE);
        expandIconUp.setVisibility(View.GONE);
      }
    });
  }

  private boolean toggleCheck(List<ImageView> checks, ImageView img, List<ShipOrderFillCountPriceCustomModel> state) {
    // The image list and the bean list are index-aligned. A selected image is removed, and its
    // bean is removed only when the same index holds that image's tag object. An unselected image
    // is appended with its tag. Returns true when the item was added.
    boolean result = false;
    for (int i = 0; i < checks.size(); i++) {
      if (checks.get(i) == img) {
        checks.remove(i);
        if (state.get(i) == img.getTag()) {
          state.remove(i);
        }
        DisplayUtils.setBackground(img, ContextCompat.getDrawable(getContext(), R.drawable.pay_choose_nocheck));
        return result;
      }
    }
    checks.add(img);
    state.add((ShipOrderFillCountPriceCustomModel) img.getTag());
    DisplayUtils.setBackground(img, ContextCompat.getDrawable(getContext(), R.drawable.pay_choose_ischeck));
    result = true;
    return result;
  }
  final void selectSingle(List<ImageView> checks, ImageView img, List<ShipOrderFillCountPriceCustomModel> state) {
    // Replaces the first selection with the given image and reprices, and does nothing when the
    // image is already selected. The lists must be non-empty, because index 0 is read first.
    if (!checks.contains(img)) {
      ImageView buf = checks.get(0);
      if (buf != null) {
        checks.remove(0);
        if (state.get(0) == buf.getTag()) {
          state.remove(0);
        }
        DisplayUtils.setBackground(buf, ContextCompat.getDrawable(getContext(), R.drawable.pay_choose_nocheck));
      }
      checks.add(img);
      state.add((ShipOrderFillCountPriceCustomModel) img.getTag());
      DisplayUtils.setBackground(img, ContextCompat.getDrawable(getContext(), R.drawable.pay_choose_ischeck));
      requestPrice(true);
    }
  }

  public int getSelectedIndex() {
    return selectedIndex;
  }

  /** 1 while an order is being filled in (the form's order data loaded), else 0. */
  public int getOrderStatus() {
    return fillModel == null ? 0 : 1;
  }

  /** 联系电话 */
  private View.OnClickListener toolbarCallListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      UtilityTool.callServer(getActivity());
    }
  };

  /** 重新算价 */
  View.OnClickListener retryClickListener = new View.OnClickListener() {
    // Requests the price again with the progress dialog shown.
    @Override
    public void onClick(View v) {
      requestPrice(true);
    }
  };

  final void showLeaveDialog() {
    // Asks before leaving. Only the confirm button finishes the host activity; cancel just closes
    // the dialog.
    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您的订单尚未完成，是否确定要离开当前页面？", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
    dialog.getTitleView().setText("提示");
    dialog.getCancelView().setText("取消");
    dialog.getConfirmView().setText("离开");
    dialog.show();
  }


  /** 选择项数字增减控制 */
  class QuantityClickListener implements View.OnClickListener {
    /**
     * Steps the insurance count between 0 and the traveler total. Each instance keeps its partner
     * button from the constructor and learns its own button on the first click, so both stepper
     * icons can be redrawn.
     */
    private int mode; // mode-0, 点击增加选择数量; mode-1, 点击减少选择数量
    private ImageView plusButton, minusButton;
    private TextView countView;
    private SuppGoodsSaleReVo model;
    private TextView priceView;

    QuantityClickListener(ImageView minusButton, TextView countView,TextView priceView, int mode, SuppGoodsSaleReVo model) {
      this.countView = countView;
      this.mode = mode;
      this.model = model;
      this.priceView = priceView;
      if (mode == 0) {
        this.minusButton = minusButton;
      } else {
        this.plusButton = minusButton;
      }
    }

    @Override
    public void onClick(View v) {
      TextView countTxt = countView;
      if (countTxt == null) {
        return;
      }
      ImageView b = (ImageView) v;
      if (mode == 0) {
        plusButton = b;
      } else {
        minusButton = b;
      }
      // The bounds are recalculated on every tap from the traveler totals. For example, 2 adults
      // and 1 child allow 0 to 3.
      long maxQuantity = adultCount + childCount;
      long minQuantity = 0;

      int count = Integer.parseInt(countTxt.getText().toString());
      if (count >= maxQuantity && mode == 0) {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "已到最大预订数量", 0);
        return;
      } else if (count <= minQuantity && mode == 1) {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "已到最小预订数量", 0);
        return;
      }
      int step = 1;
      // For OPTION-type insurance the step is the whole range, so with 3 travelers one tap goes
      // from 0 to 3 or from 3 to 0.
      if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(model.reType)) {
        step = (int) maxQuantity - (int) minQuantity;
      }
      if (mode == 0) {
        count += step;
      } else {
        count -= step;
      }
      // Clamps at 0, so a large step cannot leave a negative count.
      if (count < 0) {
        count = 0;
      }
      insuranceQuantity = count;
      double currentPrice = getInsurancePrice(model) * count;
      priceView.setText("+¥" + StringUtils.formatNumber(""+currentPrice));
      countTxt.setText(String.valueOf(count));
      updateStepperIcons(plusButton, minusButton, count);

      // The insurance selection is replaced by this row's bean, with the new count in
      // totalRoomNum, even when that count is 0, and then repriced.
      insuranceModels.clear();
      ShipOrderFillCountPriceCustomModel insuranceBean = (ShipOrderFillCountPriceCustomModel) countTxt.getTag();
      insuranceBean.totalRoomNum = count + "";
      insuranceModels.add(insuranceBean);
      requestPrice(true);
    }
  }

  private void updateInsuranceItem(SuppGoodsSaleReVo model, int count, List<ShipOrderFillCountPriceCustomModel> insuranceModels) {
    // Rebinds the single insurance row to a newly picked product and keeps the given count.
    // buildInsuranceModel empties insuranceModels, so the bean is added back, and repriced, only
    // when the count is positive. Fresh stepper listeners replace the old ones so the steps use
    // the new product.
    productBranchId = model.reProductBranchBaseVo.productBranchId;
    if (insuranceItemView != null) {
      TextView countTv = (TextView) insuranceItemView.findViewById(R.id.produce_number);
      TextView titleTv = (TextView) insuranceItemView.findViewById(R.id.product_name);
      TextView branchNameTv = (TextView) insuranceItemView.findViewById(R.id.branch_name);
      TextView priceView = (TextView) insuranceItemView.findViewById(R.id.layout_price);
      ImageView countPlusIv = (ImageView) insuranceItemView.findViewById(R.id.produce_number_plus);
      ImageView countMinusIv = (ImageView) insuranceItemView.findViewById(R.id.produce_number_minus);
      ShipOrderFillCountPriceCustomModel insuranceBean = buildInsuranceModel(model, "category_insurance");

      titleTv.setText(model.reProduct.productName);
      countTv.setTag(insuranceBean);
      countTv.setText(String.valueOf(count));
      double price = getInsurancePrice(model);
      branchNameTv.setText(model.reProductBranchBaseVo.branchName + "　¥" + StringUtils.formatNumber("" + (price)) + "/份");

      priceView.setTag(price);
      priceView.setText("+¥" + StringUtils.formatNumber("" + (count * price)));
      if (count > 0) {
        ShipOrderFillCountPriceCustomModel goodsDetailBean = (ShipOrderFillCountPriceCustomModel) countTv.getTag();
        goodsDetailBean.totalRoomNum = count + "";
        goodsDetailBean.insuranceEachPrice = StringUtils.formatNumber("" + price);
        goodsDetailBean.goodsName = model.reProduct.productName;
        insuranceModels.add(goodsDetailBean);
        requestPrice(true);
      }
      updateStepperIcons(countPlusIv, countMinusIv, count);
      countPlusIv.setOnClickListener(new QuantityClickListener(countMinusIv, countTv, priceView, 0, model));
      countMinusIv.setOnClickListener(new QuantityClickListener(countPlusIv, countTv, priceView, 1, model));
    }
  }

  private ShipOrderFillCountPriceCustomModel buildInsuranceModel(SuppGoodsSaleReVo model, String types) {
    // Empties insuranceModels as a side effect, so callers must add the returned bean back
    // themselves. The bean starts with one unit per traveler, and when there are several goods the
    // last one's id is kept.
    insuranceModels.clear();
    ShipOrderFillCountPriceCustomModel insuranceBean = new ShipOrderFillCountPriceCustomModel();
    if (!TextUtils.isEmpty(model.productId)) {
      insuranceBean.productID = model.productId;
    }
    if (!TextUtils.isEmpty(types)) {
      insuranceBean.types = types;
    }
    insuranceBean.totalRoomNum = (adultCount + childCount) + "";
    insuranceBean.adultNum = adultCount + "";
    insuranceBean.childNum = childCount + "";


    if (model.reProduct != null) {
      insuranceBean.goodsName = model.reProduct.productName;
    }
    insuranceBean.insuranceEachPrice = StringUtils.formatNumber("" +  getInsurancePrice(model));
    if (model.goodsVOList != null && model.goodsVOList.size() > 0) {
      for (int j = 0; j < model.goodsVOList.size(); j++) {
        insuranceBean.goodsID = model.goodsVOList.get(j).suppGoodsId;
      }
    }
    return insuranceBean;
  }

  private void updateInsuranceCount(TextView priceTv, TextView countTv, SuppGoodsSaleReVo model, ImageView countPlusIv, ImageView countMinusIv,
                                    List<ShipOrderFillCountPriceCustomModel> insuranceModels, String insuranceEachPrice) {
    // The count defaults to every traveler. Once the user has picked an insurance, it comes from
    // the count view, falling back to that default when the text does not parse. A positive count
    // puts the bean back into the list.
    int count = (adultCount + childCount);
    if (insuranceChosen) {
      try {
        count = Integer.parseInt(countTv.getText().toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if (count >= adultCount + childCount) {
      countPlusIv.setImageResource(R.drawable.jiahao_normal);
      countPlusIv.setClickable(false);
    }
    if (count > 0) {
      countMinusIv.setImageResource(R.drawable.jianhao_pressed);
    }

    countTv.setText(String.valueOf(count));
    if (count > 0) {
      ShipOrderFillCountPriceCustomModel goodsDetailBean = (ShipOrderFillCountPriceCustomModel) countTv.getTag();
      goodsDetailBean.totalRoomNum = count + "";
      goodsDetailBean.insuranceEachPrice = insuranceEachPrice;
      goodsDetailBean.goodsName = model.reProduct.productName;
      insuranceModels.add(goodsDetailBean);
    }
    showInsurancePrice(count, priceTv, model);
    insuranceQuantity = count;
  }

  private void showInsurancePrice(int count, TextView priceTv, SuppGoodsSaleReVo model) {
    // A count of 0 shows "+¥0". Otherwise the sign follows the total, and the amount shown is its
    // absolute value.
    if (priceTv != null) {
      if (count == 0) {
        priceTv.setText("+¥" + 0);
      } else {
        try {
          double price = count * getInsurancePrice(model);
          String operate = "+";
          if (price < 0) {
            operate = "-";
          }
          priceTv.setText(operate + "¥" + StringUtils.formatNumber("" + (Math.abs(price))));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private void updateStepperIcons(ImageView countPlusIv, ImageView countMinusIv, int count) {
    // Dims the minus icon at 0 or below and the plus icon at the traveler total or above.
    long maxQuantity = adultCount + childCount;
    if (count <= 0) {
      countMinusIv.setImageResource(R.drawable.icon_minus_normal);
    } else {
      countMinusIv.setImageResource(R.drawable.icon_minus_press);
    }
    if (count >= maxQuantity) {
      countPlusIv.setImageResource(R.drawable.icon_plus_normal);
    } else {
      countPlusIv.setImageResource(R.drawable.icon_plus_press);
    }
  }

  private double getInsurancePrice(SuppGoodsSaleReVo model) {
    // The price per unit is the yuan price of the first goods entry's first time-price. It is 0
    // when the model or either list is missing or empty.
    double childPrice = 0;
    if (model != null) {
      if (model.goodsVOList != null && model.goodsVOList.size() > 0
          && model.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null
          && model.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {

        childPrice = model.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
      }
    }

   return childPrice;
  }

  private String getTrimmedText(EditText v) {
    // Returns the trimmed field text, which is empty for blank input.
    if (TextUtils.isEmpty(v.getText().toString().trim())) {
      return "";
    } else {
      return v.getText().toString().trim();
    }
  }

  private void showView(TextView textView, View view) {
    // Used for required items: it shows the given label and hides the given view.
    textView.setVisibility(View.VISIBLE);
    view.setVisibility(View.GONE);
  }

  private void hideView(TextView textView, View view) {
    // The reverse of showView: hides the label and shows the view, used for optional items.
    textView.setVisibility(View.GONE);
    view.setVisibility(View.VISIBLE);
  }

  private void disableView(View v) {
    // Only disables the view itself; its children keep their own enabled state.
    v.setEnabled(false);
  }
}
