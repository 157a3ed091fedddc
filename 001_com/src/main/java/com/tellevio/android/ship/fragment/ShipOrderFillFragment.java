/*
 * Builds and drives a ship order form. The cabin selections passed in the arguments are shown
 * first and summed into adult, child, room and people counts. Those counts then go into a server
 * load, and the visa, addition, shore sightseeing and insurance rows built from loaded fill data
 * copy them into their price models. Each option group keeps a list of checked icons and a
 * parallel list of models, and a change to either reruns computePrice. computePrice, checkOrder,
 * commitOrder and openContactActivity all use buildOrderParams, which flattens every selected
 * model, the promotions and the contact fields into one RequestParams. On submit, the loaded
 * traveller delay flag decides whether the order is committed at once or first checked.
 */
package com.tellevio.android.ship.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.OrderContactActivity;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.resource.other.FlatClientProdPackageGroupVo;
import com.alsaria.base.bean.SuppGoodsSaleReVo;
import com.alsaria.base.bean.order.RopTicketCheckOrderResponse;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.constant.Constants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.Urls.ApiEndpointType;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestParamsHelper;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.CustomDialog;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.base.view.TitleBar;
import com.alsaria.ship.adapter.TravellerConfirmAdapter;
import com.alsaria.ship.bean.ShipBarnSelectCostsDetail;
import com.alsaria.ship.bean.ShipOrderFillCountPriceCustomModel;
import com.alsaria.ship.bean.ShipOrderFillCountPriceModel;
import com.alsaria.ship.bean.ShipOrderFillModel;
import com.alsaria.ship.bean.ShipOrderFillModel.ClientOrderTravellerConfirmVo;
import com.alsaria.ship.bean.ShipOrderFillModel.ClientRelationSale;
import com.alsaria.ship.bean.ShipOrderFillModel.GoodsList;
import com.alsaria.ship.bean.ShipOrderFillModel.GoodsSingleSimpleTimePriceList;
import com.alsaria.ship.bean.ShipOrderFillModel.RopAdditionProductBranchList;
import com.alsaria.ship.bean.ShipOrderFillModel.RopSightSeeingProductBranchList;
import com.alsaria.ship.bean.ShipOrderFillModel.RopVisaProductBranchList;
import com.alsaria.ship.bean.ShipOrderGoodsCabinModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Fragment holding all order-form state. Cabin totals are summed once in addCabinItem and then
 * read by every option row, insurance counter and request builder. Selection state lives in the
 * view and model lists below; the server reads only those lists.
 */
public class ShipOrderFillFragment extends BaseFragment {

	private String shipTitle;
	/**
	 * productId and specDate come from the arguments. If either is empty, or there are no cabins,
	 * readArguments finishes the host activity. Both go into every request built here.
	 */
	String productId;
	String specDate;
	TextView descRemindView;
	TextView descCostView;
	TextView descRefundView;
	TextView orderDescContentView;
	ImageView arrowUpLeftView;
	ImageView arrowUpMidView;
	ImageView arrowUpRightView;
	ImageView expandIconView;
	ImageView expandIconUpView;
	private LinearLayout ydtstkLayout;
	private LinearLayout sightseeingLayout;
	private LinearLayout sightseeingAddLayout;
	private View couponDividerLine;
	/**
	 * Fill data whose isCanUseCoupon decides in updateCoupon whether the coupon row is shown.
	 */
	ShipOrderFillModel.ShipOrderFillData orderFillData;
	/**
	 * Checked icons of the addition rows. This list stays index-aligned with additionModels:
	 * toggleSelection removes entry i from both lists together, so the i-th icon and the i-th
	 * model describe the same row.
	 */
	List<ImageView> additionCheckViews;
	ArrayList<ShipOrderFillCountPriceCustomModel> additionModels;
	List<ImageView> sightseeingCheckViews;
	ArrayList<ShipOrderFillCountPriceCustomModel> sightseeingModels;
	ShipOrderFillModel.ClientRelationSale clientRelationSale;
	/**
	 * Insurance sale currently shown. inflateInsuranceItem sets it, and a result for request 105
	 * with a sale object replaces it.
	 */
	SuppGoodsSaleReVo insuranceSaleVo;
	/**
	 * Becomes true once an insurance choice comes back from the picker. After that,
	 * initInsuranceCount takes the count from the count view instead of defaulting to the number
	 * of people.
	 */
	private boolean insuranceSelected;
	/**
	 * Category id of the first relation sale. A result for request 105 is applied only when this
	 * equals the insurance category key.
	 */
	private long insuranceCategoryId;
	/**
	 * Inflated insurance row, kept so that bindInsuranceItem can find its views and rebind them
	 * after the picker returns.
	 */
	private View insuranceItemView;
	/**
	 * Insurance models sent with the order. buildInsuranceModel and the count buttons clear the
	 * list before adding, so after any of those steps it holds at most one model. It stays null
	 * when the fill data has no relation sales.
	 */
	ArrayList<ShipOrderFillCountPriceCustomModel> insuranceModels;
	boolean loaded;
	/**
	 * Price result whose couponToYuan and couponCode updateCoupon reads. It must be set before
	 * updateCoupon runs.
	 */
	ShipOrderFillCountPriceModel.ShipOrderCountPriceData couponCountPriceData;
	String fromWhere;
	boolean isEditCoupon;
	/**
	 * Coupon code set by the coupon screen result or by the price result. clearCoupon resets it to
	 * null at the start of every computePrice.
	 */
	String couponCode;
	/**
	 * Comes from the coupon screen result. buildOrderParams sends its negation as useCouponFlag,
	 * so false (the default) sends true.
	 */
	boolean operateCoupon;
	/**
	 * Read from the "islosc" preference (default false) and passed unchanged to the contact
	 * screen.
	 */
	boolean isLoscEnabled;
	/**
	 * Loaded model whose traveller delay flag chooses, case-insensitively, between direct commit
	 * ("Y") and check-first, and which buildOrderParams copies as "Y" or "N".
	 */
	ShipOrderFillModel orderFillModel;
	private LinearLayout insuranceLayout;
	private LinearLayout insuranceAddLayout;
	TextView summitButton;
	/**
	 * Cost details from the arguments, forwarded as-is to the contact screen. They may be null
	 * because readArguments does not check them.
	 */
	LinkedHashSet<ShipBarnSelectCostsDetail> costsDetails;
	ImageView costsDetailIcon;
	View summitLayout;
	/**
	 * Clones of the loaded traveller confirm entries. The adapter shows these clones, and
	 * buildOrderParams puts each entry's restriction code and value as a request parameter.
	 */
	private List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> travellerConfirmList;
	/**
	 * Sum over promotions of discountAmount / 100 using integer division per item. For example,
	 * "1550" and "250" add 15 + 2 = 17.
	 */
	int discountAmount;
	/**
	 * Whole-number part of the last coupon saving shown. For example, 12.5 gives 12. It is reset
	 * to 0 by clearCoupon.
	 */
	int couponDiscount;
	/**
	 * One model per cabin that has at least one person, added in display order. These models come
	 * first in every order request.
	 */
	private List<ShipOrderFillCountPriceCustomModel> goodsModels;
	List<ImageView> visaCheckViews;
	ArrayList<ShipOrderFillCountPriceCustomModel> visaModels;
	/**
	 * Promotions from the last price result. Each one with both a key and an id is sent as
	 * "key,promPromotionId".
	 */
	private ArrayList<ShipOrderFillCountPriceModel.PromotionListItem> promotionList;
	ShipOrderFillModel.ProductPropMap productPropMap;
	/**
	 * Returned by getState. Nothing in this class assigns it, so it keeps its default of 0 here.
	 */
	int state;
	private LayoutInflater layoutInflater;
	LoadingLayout1 loadingLayout;
	CustomDialog dialog;
	/**
	 * Set true in onCreate. validateInput blocks submission only when this is false and the
	 * agreement name text is not empty.
	 */
	boolean agreementAccepted;
	private TextView topTitleView;
	private TextView gameDateView;
	private TextView gameWeekView;
	private TextView agreementNameView;
	private TextView peopleChuyouView;
	private TextView roomCountView;
	private TextView totalMoneyView;
	private EditText contactNameEdit;
	private EditText contactTelEdit;
	private EditText contactEmailEdit;
	private TextView couponView;
	private LinearLayout cabinItemsLayout;
	private LinearLayout visaLayout;
	private LinearLayout visaAddLayout;
	private LinearLayout additionLayout;
	private LinearLayout additionAddLayout;
	LinearLayout couponsLayout;
	private LinearLayout couponJuanLayout;
	private LinearLayout couponActionLayout;
	Map<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();
	int selectedIndex = 0;
	/**
	 * Cabin totals, summed in addCabinItem and never reset here. Every option row, insurance limit
	 * and request reads them. For example, cabins (2 adults) and (1 adult, 1 child) give
	 * adultCount 3 and childCount 1.
	 */
	int adultCount = 0;
	int childCount = 0;
	private int roomCount = 0;
	private int totalPeople = 0;
	/**
	 * Copied from the fill data in updateCoupon. addPromotionItem reads it to decide whether to
	 * show the coupon divider.
	 */
	private boolean couponAvailable = false;
	private List<ShipOrderGoodsCabinModel> cabinModels = null;
	/**
	 * Set to true by computePrice and to false by checkOrder before each calls buildOrderParams.
	 * When true, a group-ship order gets the common parameters; every other buildOrderParams
	 * caller sees whatever value was last set.
	 */
	boolean isOrderCheck = false;
	/**
	 * One-element lists reused by buildRequestParams, which clears them and adds the current adult
	 * and child totals.
	 */
	private ArrayList<Integer> adultQtyList = new ArrayList<Integer>();
	private ArrayList<Integer> childQtyList = new ArrayList<Integer>();
	/**
	 * Comb type of the last visa branch built. An empty value is replaced by "REQUIR", which marks
	 * the row as required.
	 */
	String visaCombType = "";
	private String visaPrice = "";
	String additionCombType = "";
	private String additionAdultPrice = "";
	private String additionChildPrice = "";
	String sightCombType = "";
	private String sightAdultPrice = "";
	private String sightChildPrice = "";
	/**
	 * Current insurance quantity. initInsuranceCount and the count buttons set it, and
	 * bindInsuranceItem reuses it when a new insurance choice comes back.
	 */
	private int currentCount = 0;
	/**
	 * Branch id of the insurance shown, taken from inflateInsuranceItem or bindInsuranceItem.
	 */
	String productBranchId = null;
	/**
	 * Last total parsed by showOrderMoney. It is formatted to two decimals as the contact screen's
	 * price.
	 */
	double orderMoney = 0.0;

	/**
	 * Static forwarders to private instance methods; each passes its arguments straight through to
	 * the given fragment. They allow code outside this class body to reach these methods.
	 */
	static void callInflateTravellerConfirm(ShipOrderFillFragment fragment, View view) {
		fragment.inflateTravellerConfirm(view);
	}

	static void callShowCouponSelected(ShipOrderFillFragment fragment, ImageView imageView, TextView textView) {
		fragment.showCouponSelected(imageView, textView);
	}

	static void callOpenContactActivity(ShipOrderFillFragment fragment, RopTicketCheckOrderResponse.RopTicketCheckOrderData data) {
		fragment.openContactActivity(data);
	}

	static void callShowOrderMoney(ShipOrderFillFragment fragment, String money) {
		fragment.showOrderMoney(money);
	}

	/**
	 * Forwards to computePrice. The flag only controls whether the loading dialog is shown before
	 * the request.
	 */
	static void callComputePrice(ShipOrderFillFragment fragment, boolean showLoading) {
		fragment.computePrice(showLoading);
	}

	/**
	 * Raw-typed forwarder to toggleSelection. Callers must pass an icon list and a model list that
	 * are index-aligned.
	 */
	static boolean callToggleSelection(ShipOrderFillFragment fragment, List checkViews, ImageView checkView, List checkModels) {
		return fragment.toggleSelection(checkViews, checkView, checkModels);
	}

	static void callShowPromotions(ShipOrderFillFragment fragment, ShipOrderFillCountPriceModel.ShipOrderCountPriceData data) {
		fragment.showPromotions(data);
	}

	static void callShowVisaItems(ShipOrderFillFragment fragment, ShipOrderFillModel.ShipOrderFillData data) {
		fragment.showVisaItems(data);
	}

	static void callShowAdditionItems(ShipOrderFillFragment fragment, ShipOrderFillModel.ShipOrderFillData data) {
		fragment.showAdditionItems(data);
	}

	static void callShowSightseeingItems(ShipOrderFillFragment fragment, ShipOrderFillModel.ShipOrderFillData data) {
		fragment.showSightseeingItems(data);
	}

	static void callShowInsuranceItems(ShipOrderFillFragment fragment, ShipOrderFillModel.ShipOrderFillData data) {
		fragment.showInsuranceItems(data);
	}

	/**
	 * readArguments may finish the activity, but the title bar and tracking still run afterwards
	 * because finish() does not stop this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		initTitleBar();
		// Acceptance starts as granted, so validateInput passes the agreement check unless the
		// agreement icon listener changes this flag.
		agreementAccepted = true;
		EventTracker.trackView(getActivity(), CmViews.ORDERFILLSHIP);
	}

	/**
	 * The order here matters: fillHeader sums the cabin counts before loadAdditionProducts puts
	 * them into the request. The option rows the loaded data feeds also copy those counts.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// Inflated without a parent, so the layout is attached only when the framework adds the
		// returned view.
		View shipView = layoutInflater.inflate(R.layout.ship_orderfill_fragment, null);
		loadingLayout = (LoadingLayout1) shipView.findViewById(R.id.ship_orderfill_loadingLayout);
		// All views are looked up inside the loading layout, which must contain every id used in
		// bindViews.
		bindViews(loadingLayout);
		fillHeader();
		// The root view goes to the load callback along with the fragment.
		loadAdditionProducts(shipView);
		return shipView;
	}

	/**
	 * Reads the launch arguments. Missing arguments, an empty productId or specDate, or a null or
	 * empty cabin list finish the host activity. On the no-arguments path, every field stays
	 * unset.
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		if (arguments == null) {
			getActivity().finish();
			return;
		}

		productId = arguments.getString("productId");
		specDate = arguments.getString("specDate");
		shipTitle = arguments.getString("shipTitle");
		// These unchecked casts assume the caller put a List and a LinkedHashSet under these keys;
		// any other type fails here with a ClassCastException.
		cabinModels = (List<ShipOrderGoodsCabinModel>) arguments.getSerializable("barndata");
		fromWhere = arguments.getString("from");
		costsDetails = (LinkedHashSet<ShipBarnSelectCostsDetail>) arguments.getSerializable("ship_costs_detail");

		if (StringUtils.isEmpty(productId) || StringUtils.isEmpty(specDate) || cabinModels == null || cabinModels.size() <= 0) {
			getActivity().finish();
			return;
		}

		AppLogger.log("productId: " + productId + ",,,specDate: " + specDate + ",,,shipName:" + shipTitle + ",,,fromWhere:" + fromWhere);
		// Read from the activity's default preferences and later passed to the contact screen.
		isLoscEnabled = SharedPrefsUtil.getPreferences(getActivity()).getBoolean("islosc", false);
	}

	/**
	 * 初始化titleBar
	 */
	private void initTitleBar() {
		// The title bar works on the host activity, so that activity must be a BaseActivity. The
		// back control gets a listener bound to this fragment, and the right-hand icon opens the
		// phone action.
		TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
		titleBar.getBackView().setOnClickListener(new BackClickListener(this));
		titleBar.getTitleView().setText(getActivity().getResources().getString(R.string.order_fill_title));

		// 客服电话
		Drawable drawable = getResources().getDrawable(R.drawable.v7_tel_bar);
		DisplayUtils.setBackground(titleBar.getRightView(), drawable);
		titleBar.getRightView().setOnClickListener(phoneListener);
	}

	/**
	 * Handles three results: a picked contact, a coupon choice (request 104) and an insurance
	 * choice (request 105). Any result with null data is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLogger.log("...ShipOrderFill onActivityResult requestCode:" + requestCode + ",," + "resultCode:" + resultCode);
		if (data != null) {
			// Contact pick. The id is the last path segment of the returned URI, and the name and
			// phone are looked up from it. Each cursor is placed at the end of the inserted text.
			if ((requestCode == pickImageRequestCode) && (resultCode == Activity.RESULT_OK)) {
				String contactId = data.getData().getLastPathSegment();
				String name = Utils.getContactName(getActivity(), contactId);
				String phoneNumber = Utils.getContactPhone(getActivity(), contactId);
				contactNameEdit.setText(name);
				contactNameEdit.setSelection(name.length());
				contactTelEdit.setText(phoneNumber);
				contactTelEdit.setSelection(phoneNumber.length());
			} else if (requestCode == 104) {
				// 修改优惠券使用信息
				Bundle extras = data.getExtras();
				// Coupon screen result. With no extras, nothing changes.
				if (extras != null) {
					couponCode = extras.getString("sendCouponCode");
					isEditCoupon = extras.getBoolean("isEditCoupon");

					String saveMoney = extras.getString("saveMoney");
					String totalMoney = extras.getString("totalMoney");
					AppLogger.log(",,,优惠券,,,saveMoney:" + saveMoney + ",,,totalMoney:" + totalMoney);

					// If the extra is missing, this falls back to false, which makes
					// buildOrderParams send useCouponFlag as true.
					operateCoupon = extras.getBoolean("operateCoupon", false);
					// 没有优惠券代码时重新计算价格
					if (StringUtils.isEmpty(couponCode)) {
						// With no code chosen, the price is fetched again without a dialog.
						// computePrice clears the coupon row first.
						computePrice(false);
					}
					// 显示优惠金额和订单总额
					if (!StringUtils.isEmpty(saveMoney)) {
						// A non-empty saving shows both amounts from the returned extras without a
						// server round trip.
						showCouponAmount(saveMoney);
						showOrderMoney(totalMoney);
					}
				}
			} else if (requestCode == 105) {
				// 保存保险信息
				AppLogger.log("...insuranceData...categoryIdTemp:" + insuranceCategoryId);
				// Insurance picker result. It is applied only when the shown relation sale is in
				// the insurance category; the returned sale is tagged with that category id before
				// it is stored.
				if (insuranceCategoryId == EnumCategoryCodeType.category_insurance.getKey().longValue()) {
					// 给保险数据添加category_id
					SuppGoodsSaleReVo temp = (SuppGoodsSaleReVo) data.getSerializableExtra("data");
					if (temp != null) {
						temp.categoryId = insuranceCategoryId;
						AppLogger.log("...insuranceData...saleReVo.categoryId:" + temp.categoryId);
						// From now on initInsuranceCount trusts the count view. bindInsuranceItem
						// then rebinds the row using the current count.
						insuranceSelected = true;
						insuranceSaleVo = temp;
						// 根据数据刷新界面
						bindInsuranceItem(temp, currentCount, insuranceModels);
					}
				}
			}
		}
	}

	/**
	 * 清空已选择的优惠券
	 */
	private void clearCoupon() {
		// Resets the coupon only while its row is visible. computePrice calls this first, so every
		// recalculation drops a chosen coupon unless the price result brings a code back.
		if (couponJuanLayout.getVisibility() == View.VISIBLE && couponView != null) {
			AppLogger.log("...计算价格前先清空优惠券...");
			couponCode = null;
			couponView.setText(getActivity().getResources().getString(R.string.order_fill_coupon_juan_hint));
			couponView.setTextColor(getActivity().getResources().getColor(R.color.color_c9c9c9));
			couponDiscount = 0;
		}
	}

	/**
	 * 添加优惠券
	 */
	public void showCouponAmount(String money) {
		if (couponView != null) {
			try {
				// For example, "12.5" shows a minus-prefixed two-decimal amount and sets
				// couponDiscount to 12.
				double saveMoney = Double.parseDouble(money);
				// Shown as a negative amount with two decimals, and couponDiscount takes the whole
				// yuan part as an int. If the parse fails, the text becomes the raw amount without
				// the minus sign and couponDiscount keeps its old value.
				couponView.setText("-¥" + StringUtils.formatPrice("" + StringUtils.divide(saveMoney, 1.0, 2)));
				couponDiscount = (int) saveMoney;
			} catch (NumberFormatException e) {
				e.printStackTrace();
				couponView.setText("¥" + money);
			}
			couponView.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
		}
	}

	/**
	 * 绑定界面
	 */
	private void bindViews(LoadingLayout1 loadingLayout) {
		// Finds and wires every form view. It must run before any method that touches these
		// fields, because all of them stay null until this runs.
		topTitleView = (TextView) loadingLayout.findViewById(R.id.ship_order_top_title);
		gameDateView = (TextView) loadingLayout.findViewById(R.id.ship_order_top_gamedate);
		gameWeekView = (TextView) loadingLayout.findViewById(R.id.ship_order_top_gameweek);

		// 联系人信息
		contactNameEdit = (EditText) loadingLayout.findViewById(R.id.ship_edit_address_people);
		contactTelEdit = (EditText) loadingLayout.findViewById(R.id.ship_edit_address_tel);
		contactEmailEdit = (EditText) loadingLayout.findViewById(R.id.ship_edit_address_email);
		ImageView addressImageView = (ImageView) loadingLayout.findViewById(R.id.ship_order_top_address);
		addressImageView.setOnClickListener(addressListener);

		// 舱房明细
		cabinItemsLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_items);

		// 签证
		visaLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_qianzheng);
		visaAddLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_qianzheng_addlayout);

		// 附加关
		additionLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_fujia_layout);
		additionAddLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_fujia_addlayout);

		// 岸上观光
		sightseeingLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_asgg_layout);
		sightseeingAddLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_asgg_addlayout);

		checkStates.put(0, false);
		checkStates.put(1, false);
		checkStates.put(2, false);

		// 预定条款
		ydtstkLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_ydtstk_layout);

		orderDescContentView = (TextView) loadingLayout.findViewById(R.id.order_desc_content);

		arrowUpLeftView = (ImageView) loadingLayout.findViewById(R.id.arrow_up_left);
		arrowUpMidView = (ImageView) loadingLayout.findViewById(R.id.arrow_up_mid);
		arrowUpRightView = (ImageView) loadingLayout.findViewById(R.id.arrow_up_right);

		descRemindView = (TextView) loadingLayout.findViewById(R.id.desc_remind);
		descCostView = (TextView) loadingLayout.findViewById(R.id.desc_cost);
		descRefundView = (TextView) loadingLayout.findViewById(R.id.desc_refund);

		expandIconView = (ImageView) loadingLayout.findViewById(R.id.expand_icon);
		expandIconUpView = (ImageView) loadingLayout.findViewById(R.id.expand_icon_up);

		View couponDescLayout = loadingLayout.findViewById(R.id.order_top_desc_layout);
		couponDescLayout.setOnClickListener(orderDescListener);
		descRemindView.setOnClickListener(descDetailListener);
		descCostView.setOnClickListener(descDetailListener);
		descRefundView.setOnClickListener(descDetailListener);
		orderDescContentView.setOnClickListener(orderDescListener);

		// 协议
		ImageView agreementImageView = (ImageView) loadingLayout.findViewById(R.id.img_agreement);
		agreementImageView.setOnClickListener(agreementImageListener);
		TextView agreementTextView = (TextView) loadingLayout.findViewById(R.id.tv_agreement_1);
		agreementTextView.setText(getActivity().getResources().getString(R.string.order_fill_yuding_tv));
		agreementNameView = (TextView) loadingLayout.findViewById(R.id.tv_agreement_3);
		agreementNameView.setText(getActivity().getResources().getString(R.string.order_fill_xieyi_name));
		agreementNameView.setOnClickListener(agreementNameListener);
		TextView agreementTextView2 = (TextView) loadingLayout.findViewById(R.id.ship_xieyi_tex);
		agreementTextView2.setText(getActivity().getResources().getString(R.string.order_fill_xieyi_tishi));

		// 优惠券
		couponsLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_coupons_layout);
		couponJuanLayout = (LinearLayout) loadingLayout.findViewById(R.id.coupon_juan_layout);
		// The coupon row starts hidden. updateCoupon shows it only when the fill data allows
		// coupons.
		couponJuanLayout.setVisibility(View.GONE);
		couponJuanLayout.setOnClickListener(couponListener);
		couponView = (TextView) loadingLayout.findViewById(R.id.edit_coupon);
		couponView.setOnClickListener(couponListener);
		couponDividerLine = loadingLayout.findViewById(R.id.line_coupon__dottom);
		// 优惠券列表
		couponActionLayout = (LinearLayout) loadingLayout.findViewById(R.id.coupon_action_layout);

		peopleChuyouView = (TextView) loadingLayout.findViewById(R.id.ship_order_peoproom_chuyou);
		roomCountView = (TextView) loadingLayout.findViewById(R.id.ship_order_peoproom_room);
		totalMoneyView = (TextView) loadingLayout.findViewById(R.id.tv_amount);
		summitButton = (TextView) loadingLayout.findViewById(R.id.tv_summit);
		summitButton.setText(getActivity().getResources().getString(R.string.order_fill_next));
		summitButton.setOnClickListener(submitListener);

		// 保险列表
		insuranceLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_insurance_layout);
		insuranceAddLayout = (LinearLayout) loadingLayout.findViewById(R.id.ship_order_insurance_addlayout);

		costsDetailIcon = (ImageView) loadingLayout.findViewById(R.id.costs_detail_iv);
		costsDetailIcon.setOnClickListener(costsDetailListener);
		loadingLayout.findViewById(R.id.costs_detail_txt).setOnClickListener(costsDetailListener);

		summitLayout = loadingLayout.findViewById(R.id.summit_layout);
	}

	/**
	 * 构造请求参数
	 */
	private RequestParams buildRequestParams() {
		// Parameters for the initial load, carrying the cabin totals as one-element lists. For
		// example, 3 adults and 1 child send adultQty [3] and childQty [1].
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("specDate", specDate);
		adultQtyList.clear();
		childQtyList.clear();
		adultQtyList.add(adultCount);
		childQtyList.add(childCount);
		if (adultQtyList.size() > 0) {
			params.put("adultQty", adultQtyList);
		}
		if (childQtyList.size() > 0) {
			params.put("childQty", childQtyList);
		}
		// Group-ship orders get the shared common parameters on top. The helper's return value
		// replaces the local params.
		if (isFromGroupShip()) {
			params = RequestParamsHelper.addCommonParams(getActivity(), params);
		}
		AppLogger.log("params: " + params);
		return params;
	}

	/**
	 * 加载请求界面
	 */
	private void loadAdditionProducts(View view) {
		// Loads the fill data through the loading layout using the totals computed by fillHeader.
		loadingLayout.load(ApiEndpointType.SHIP_ORDERFILL_ADDITION, buildRequestParams(), new AdditionLoadCallback(this, view));
	}

	private boolean isFromGroupShip() {
		// True only when the "from" argument is exactly "from_group_ship".
		return !StringUtils.isEmpty(fromWhere) && fromWhere.equals("from_group_ship");
	}

	/**
	 * 填充联系人信息
	 */
	protected void fillContactInfo(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// orderFillModel must already hold the loaded data, because its traveller delay flag is
		// read here. The phone number is filled only when that flag is "N" (case-insensitive) or
		// the order comes from a group ship; name and email are always filled.
		contactNameEdit.setText(orderFillData.getContactName());
		AppLogger.d("initDefaultContact() travellerDelayFlag:" + orderFillModel.getData().getTravellerDelayFlag());
		if ("N".equalsIgnoreCase(orderFillModel.getData().getTravellerDelayFlag()) || isFromGroupShip()) {
			contactTelEdit.setText(orderFillData.getContactMobile());
		}
		contactEmailEdit.setText(orderFillData.getContactEmail());
	}

	private void inflateTravellerConfirm(View view) {
		List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> confirmVoList = orderFillModel.getData().getClientOrderTravellerConfirmVoList();
		// The confirm list appears only when the delay flag is "Y" and the loaded list is not
		// empty; otherwise travellerConfirmList stays null.
		if ("Y".equalsIgnoreCase(orderFillModel.getData().getTravellerDelayFlag()) && confirmVoList != null && !confirmVoList.isEmpty()) {
			travellerConfirmList = new ArrayList<ShipOrderFillModel.ClientOrderTravellerConfirmVo>(confirmVoList.size());
			for (ShipOrderFillModel.ClientOrderTravellerConfirmVo vo : confirmVoList) {
				try {
					// The adapter and the request see clones, not the loaded entries. An entry
					// whose clone fails is left out of the list.
					travellerConfirmList.add((ShipOrderFillModel.ClientOrderTravellerConfirmVo) vo.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			// A ViewStub can be inflated only once, so this path must run at most once per root
			// view.
			ViewStub viewStub = (ViewStub) view.findViewById(R.id.ship_traveller_confirm_layout);
			viewStub.inflate();

			WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.traveller_confirm_list);
			listView.setAdapter(new TravellerConfirmAdapter(getActivity(), travellerConfirmList));
		}
	}

	/**
	 * 填充最顶部船名和时间
	 */
	private void fillHeader() {
		// Shows the ship title and date, then the weekday. If the date cannot be parsed, the
		// exception is printed and dateNum stays null.
		topTitleView.setText(shipTitle);
		gameDateView.setText(specDate);
		String dateNum = null;
		try {
			dateNum = DateUtils.getWeekDay(DateUtils.parseDate(specDate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		gameWeekView.setText("(" + dateNum + ")");

		/** 显示舱房选择项 */
		showCabinItems(cabinModels);
	}

	/**
	 * 获得之前获得的舱房List，在界面上展示
	 */
	private void showCabinItems(List<ShipOrderGoodsCabinModel> goods) {
		// Adds a row for each cabin with at least one adult or child. The row gets its original
		// index and the full list size, so the divider check compares against the whole list. For
		// example, cabins (2 adults, 1 room) and (1 adult, 1 child, 1 room) produce "4" people and
		// "2" rooms.
		int size = goods.size();
		AppLogger.log("舱房...sizes: " + size);
		goodsModels = new ArrayList<ShipOrderFillCountPriceCustomModel>();
		for (int i = 0; i < size; i++) {
			int adultNum = goods.get(i).shipItemAdultNum;
			int childNum = goods.get(i).shipItemChildNum;
			if ((adultNum + childNum) > 0) {
				addCabinItem(goods.get(i), i, size);
			}
		}
		peopleChuyouView.setText("出游人：" + totalPeople + "人");
		roomCountView.setText("房间数：" + roomCount + "间");
	}

	/**
	 * 检测旅客信息
	 */
	final void checkTravellers() {
		// Posts the cabins and totals for a traveller check, with the loading view shown.
		showLoadingView();
		RequestParams params = new RequestParams();
		// Called for its side effect: it refreshes goodsIds, which the next lines send. The
		// RequestParams it returns is not used.
		buildOrderParams();
		ArrayList<String> items = buildItemList();
		params.put("productId", productId);
		params.put("goodsIds", goodsIds);
		params.put("loadAdultQuantity", adultCount);
		params.put("loadChildQuantity", childCount);
		params.put("visitDates", specDate);
		params.put("items", items);
		CheckTravellersCallback travellerCallback = new CheckTravellersCallback(this);
		RequestSender.post(getActivity(), ApiEndpointType.SHIP_CHECK_TRAVELLERS, params, travellerCallback);

	}

	private ArrayList<String> buildItemList() {
		// One string per cabin in the arguments, including cabins with no people. Each reads name,
		// adults, children, rooms; for example, 2 adults, 1 child and 1 room give "<name>,2,1,1".
		ArrayList<String> list = new ArrayList<String>();
		for (ShipOrderGoodsCabinModel shipOrderGoodsCabinModel : cabinModels) {
			int shipItemAdultNum = shipOrderGoodsCabinModel.shipItemAdultNum;
			int shipItemChildNum = shipOrderGoodsCabinModel.shipItemChildNum;
			int shipItemRoomNum = shipOrderGoodsCabinModel.shipItemRoomNum;
			String item = shipOrderGoodsCabinModel.shipItemCabinName + "," + shipItemAdultNum + "," + shipItemChildNum + "," + shipItemRoomNum;
			list.add(item);
		}
		return list;
	}

	/**
	 * 可自定义的checkbox选中方法
	 */

	final void selectSingle(List<ImageView> checkViews,

	ImageView targetCheckView, List<ShipOrderFillCountPriceCustomModel> checkModels) {
		// 单选模式

		if (!checkViews.contains(targetCheckView)) {
			// Single-choice selection. If the target is not checked yet, the first checked entry
			// is unchecked and the target is checked; then the price is recomputed. Clicking an
			// already checked target does nothing. checkViews must have at least one entry,
			// because index 0 is read.
			ImageView imageView = checkViews.get(0);
			if (imageView != null) {
				checkViews.remove(0);
				// The model at index 0 is removed only if it is the unchecked icon's tag, which
				// keeps the two lists index-aligned.
				if (checkModels.get(0) == (ShipOrderFillCountPriceCustomModel) imageView.getTag()) {
					checkModels.remove(0);
				}
				DisplayUtils.setBackground(imageView, getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
			}
			checkViews.add(targetCheckView);
			checkModels.add((ShipOrderFillCountPriceCustomModel) targetCheckView.getTag());
			DisplayUtils.setBackground(targetCheckView, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
			// 点击后重新计算价格
			computePrice(true);
		}
	}

	private void addCabinItem(ShipOrderGoodsCabinModel shipItem, int i, int size) {
		// Builds one cabin row, adds its counts to the running totals and records a price model
		// for it. Quantities are stored as strings because the request builder sends them as
		// string lists.
		View goodsItemView = layoutInflater.inflate(R.layout.ship_orderfill_fragment_goodsitem, null);
		TextView cabinType = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_title);
		TextView roomdesc = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_title_rooms);
		TextView allprice = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_allmoney);
		TextView tvOne = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_tvone);
		TextView peopleNum = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_peoplenum);
		TextView tvTwo = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_tvtwo);
		TextView roomNum = (TextView) goodsItemView.findViewById(R.id.ship_order_cabintype_roonnum);
		View line = goodsItemView.findViewById(R.id.ship_order_cabintype_lines);
		AppLogger.log("pos:----" + i + "size" + size);
		// Only the row at the last index of the full list hides its divider.
		if (i >= (size - 1)) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		cabinType.setText(shipItem.shipItemCabinName);
		roomdesc.setText("(" + shipItem.shipItemRoomNum + "间)");
		tvOne.setText("成人：");
		peopleNum.setText("" + shipItem.shipItemAdultNum + "人");
		// Cabins whose occupantNumer is 1 or less hide the child label and count.
		if (shipItem.occupantNumer <= 1) {
			tvTwo.setVisibility(View.GONE);
			roomNum.setVisibility(View.GONE);
		} else {
			tvTwo.setVisibility(View.VISIBLE);
			tvTwo.setText("儿童：");
			roomNum.setVisibility(View.VISIBLE);
			roomNum.setText("" + shipItem.shipItemChildNum + "人");
		}
		allprice.setText("￥" + shipItem.shipItemMoney);

		// These totals grow with every call and are never reset, so each cabin must be added only
		// once.
		totalPeople += shipItem.shipItemAdultNum + shipItem.shipItemChildNum;
		roomCount += shipItem.shipItemRoomNum;
		adultCount += shipItem.shipItemAdultNum;
		childCount += shipItem.shipItemChildNum;

		/** 把每个舱房数据添加到list集合中 */

		ShipOrderFillCountPriceCustomModel shipOrderFillCountPriceModel = new ShipOrderFillCountPriceCustomModel();
		if (!StringUtils.isEmpty(shipItem.shipItemproductId)) {
			shipOrderFillCountPriceModel.productID = shipItem.shipItemproductId;
		}
		if (!StringUtils.isEmpty(shipItem.shipItemgoodsType)) {
			shipOrderFillCountPriceModel.types = shipItem.shipItemgoodsType;
		}
		// For a cabin, the quantity sent is the room count, not the number of people.
		shipOrderFillCountPriceModel.totalRoomNum = "" + shipItem.shipItemRoomNum;
		shipOrderFillCountPriceModel.adultNum = "" + shipItem.shipItemAdultNum;
		shipOrderFillCountPriceModel.childNum = "" + shipItem.shipItemChildNum;
		shipOrderFillCountPriceModel.goodsID = shipItem.shipItemsuppGoodsId;
		goodsModels.add(shipOrderFillCountPriceModel);
		cabinItemsLayout.addView(goodsItemView);
	}

	/**
	 * 展示签证
	 */
	private void showVisaItems(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// A null or empty branch list hides the visa section. Otherwise both selection lists are
		// recreated before any row is added.
		if (orderFillData.getRopVisaProductBranchList() == null || orderFillData.getRopVisaProductBranchList().size() <= 0) {
			hideVisaLayout();
			return;
		}
		visaLayout.setVisibility(View.VISIBLE);
		List<RopVisaProductBranchList> visaProductBranchList = orderFillData.getRopVisaProductBranchList();
		final int visaProductBranch = visaProductBranchList.size();
		visaCheckViews = new ArrayList<ImageView>();
		visaModels = new ArrayList<ShipOrderFillCountPriceCustomModel>();
		for (int i = 0; i < visaProductBranch; i++) {
			RopVisaProductBranchList branchList = visaProductBranchList.get(i);
			if (branchList != null) {
				addVisaItem(branchList, visaProductBranch, i);
			} else {
				hideVisaLayout();
			}
		}
	}

	private void addVisaItem(RopVisaProductBranchList visaProductBranch, int size, int i) {
		// Builds one visa row. Its model is sent with the order if the row is required, or if it
		// is optional and checked.
		View goodsItemView = layoutInflater.inflate(R.layout.ship_order_fill_goods_item_layout, null);
		TextView goodsName = (TextView) goodsItemView.findViewById(R.id.tv_goodsName);
		TextView tvDetail = (TextView) goodsItemView.findViewById(R.id.ship_order_item_detail);
		// Each row gets its own detail listener holding its branch.
		tvDetail.setOnClickListener(new VisaItemDetailClickListener(this, visaProductBranch));
		LinearLayout qianzhengLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_qianzheng_layout);
		qianzhengLayout.setVisibility(View.VISIBLE);
		TextView qianzhengNum = (TextView) goodsItemView.findViewById(R.id.gooditem_qznum);
		TextView qianzhengPrice = (TextView) goodsItemView.findViewById(R.id.gooditem_qzprice);
		LinearLayout qianzhengImageLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_imageview_layout);
		final ImageView itemIcon = (ImageView) goodsItemView.findViewById(R.id.img_choose_ischeck);
		final TextView itemSelected = (TextView) goodsItemView.findViewById(R.id.img_selected);
		LinearLayout rlFujiaguan = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_fujiaguan_layout);
		rlFujiaguan.setVisibility(View.GONE);

		View lineView = goodsItemView.findViewById(R.id.order_fill_gooditem_lineview);
		if (i >= (size - 1)) {

			lineView.setVisibility(View.GONE);
		} else {
			lineView.setVisibility(View.VISIBLE);
		}

		visaCombType = visaProductBranch.getCombType();
		// The visa count is one per traveller, so the people total is shown.
		qianzhengNum.setText(totalPeople + "人");

		final ShipOrderFillCountPriceCustomModel model = new ShipOrderFillCountPriceCustomModel();
		if (!StringUtils.isEmpty(visaProductBranch.getProductId())) {
			model.productID = visaProductBranch.getProductId();
		}
		if (!StringUtils.isEmpty(visaProductBranch.getGoodsType())) {
			model.types = visaProductBranch.getGoodsType();
		}
		// The quantity sent is adults plus children. For example, 3 adults and 1 child send "4",
		// with adultNum "3" and childNum "1".
		model.totalRoomNum = "" + (adultCount + childCount);
		model.adultNum = "" + adultCount;
		model.childNum = "" + childCount;
		model.totalPeople = totalPeople + "";
		// When a branch has several goods, the last one sets the shown name, the goods id and the
		// price. Within a goods entry, the last non-null time price wins.
		if (visaProductBranch.getGoodsList() != null && visaProductBranch.getGoodsList().size() > 0) {
			List<GoodsList> goodList = visaProductBranch.getGoodsList();
			int goodsLists = goodList.size();
			for (int j = 0; j < goodsLists; j++) {
				goodsName.setText(goodList.get(j).getGoodsName());
				model.goodsName = goodList.get(j).getGoodsName();

				if (goodList.get(j) != null && !StringUtils.isEmpty(goodList.get(j).getSuppGoodsId())) {
					model.goodsID = goodList.get(j).getSuppGoodsId();
				}

				if (goodList.get(j) != null && goodList.get(j).getGoodsSimpleTimePriceList() != null && goodList.get(j).getGoodsSimpleTimePriceList().size() > 0) {
					List<GoodsSingleSimpleTimePriceList> goodsTimePrice = goodList.get(j).getGoodsSimpleTimePriceList();
					for (int k = 0; k < goodsTimePrice.size(); k++) {
						if (goodsTimePrice.get(k) != null) {
							// The visa price uses the simple time price list, not the single time
							// price list the other option groups use.
							visaPrice = goodsTimePrice.get(k).getPriceYuan();
							model.adultPrice = goodsTimePrice.get(k).getPriceYuan();
						}
					}
				} else {
					visaPrice = "0";
				}
				qianzhengPrice.setText(visaPrice);
			}
		}

		// The model is stored on the icon so that toggleSelection and selectSingle can recover it
		// from the clicked view.
		itemIcon.setTag(model);
		// A branch with no comb type is treated as required.
		if (StringUtils.isEmpty(visaCombType)) {
			visaCombType = "REQUIR";
		}
		// Required rows show the selected label instead of the icon and disable the icon layout.
		// They are added to the selection permanently, since the icon is hidden and no toggle
		// reaches them.
		if (Constants.CombType.REQUIR.getValue().equals(visaCombType)) {
			// 必选
			showView(itemSelected, itemIcon);
			disableView(qianzhengImageLayout);
			visaCheckViews.add(itemIcon);
			visaModels.add(model);
		} else {
			// 可选
			hideView(itemSelected, itemIcon);
			// Among optional rows, only the first branch (index 0) starts checked. Later optional
			// rows start unchecked.
			if (i == 0) {
				toggleSelection(visaCheckViews, itemIcon, visaModels);
			}
		}
		// Each icon gets its own click listener bound to this fragment.
		itemIcon.setOnClickListener(new VisaCheckClickListener(this));
		visaAddLayout.addView(goodsItemView);
	}

	private void hideVisaLayout() {
		visaLayout.setVisibility(View.GONE);
	}

	/**
	 * 展示附加关
	 */
	private void showAdditionItems(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// A null or empty list hides the addition section. Otherwise the selection lists are
		// recreated. A null branch hides the section but the loop continues.
		if (orderFillData.getRopAdditionProductBranchList() == null || orderFillData.getRopAdditionProductBranchList().size() <= 0) {
			hideAdditionLayout();
			return;
		}
		additionLayout.setVisibility(View.VISIBLE);
		List<RopAdditionProductBranchList> MRopAdditionProductBranchList = orderFillData.getRopAdditionProductBranchList();
		final int visaProductBranch = MRopAdditionProductBranchList.size();
		additionCheckViews = new ArrayList<ImageView>();
		additionModels = new ArrayList<ShipOrderFillCountPriceCustomModel>();
		for (int l = 0; l < visaProductBranch; l++) {
			RopAdditionProductBranchList branchListTwo = MRopAdditionProductBranchList.get(l);
			if (branchListTwo != null) {
				addAdditionItem(branchListTwo, visaProductBranch, l);
			} else {
				hideAdditionLayout();
			}
		}
	}

	/**
	 * Builds one addition row with separate adult and child counts and prices; it has no visa
	 * block. Selection rules match addVisaItem: rows with an empty comb type are required, and of
	 * the optional rows only index 0 starts checked.
	 */
	private void addAdditionItem(RopAdditionProductBranchList visaProductBranch, int size, int l) {
		View goodsItemView = layoutInflater.inflate(R.layout.ship_order_fill_goods_item_layout, null);
		TextView goodsName = (TextView) goodsItemView.findViewById(R.id.tv_goodsName);
		TextView tvDetail = (TextView) goodsItemView.findViewById(R.id.ship_order_item_detail);
		tvDetail.setOnClickListener(new AdditionDetailClickListener(this, visaProductBranch));
		LinearLayout qianzhengLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_qianzheng_layout);
		qianzhengLayout.setVisibility(View.GONE);

		LinearLayout qianzhengImageLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_imageview_layout);
		final ImageView itemIcon = (ImageView) goodsItemView.findViewById(R.id.img_choose_ischeck);
		final TextView itemSelected = (TextView) goodsItemView.findViewById(R.id.img_selected);
		LinearLayout rlFujiaguan = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_fujiaguan_layout);
		rlFujiaguan.setVisibility(View.VISIBLE);

		TextView tvAdultNum = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_adult_num);
		TextView tvAdultPrice = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_adult_price);
		TextView tvChildNum = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_child_num);
		TextView tvChildPrice = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_child_price);

		View lineviewOrderfill = goodsItemView.findViewById(R.id.order_fill_gooditem_lineview);
		if (l >= (size - 1)) {

			lineviewOrderfill.setVisibility(View.GONE);
		} else {
			lineviewOrderfill.setVisibility(View.VISIBLE);
		}

		additionCombType = visaProductBranch.getCombType();
		tvAdultNum.setText(adultCount + "人");
		tvChildNum.setText(childCount + "人");
		final ShipOrderFillCountPriceCustomModel model = new ShipOrderFillCountPriceCustomModel();
		if (!StringUtils.isEmpty(visaProductBranch.getProductId())) {
			model.productID = visaProductBranch.getProductId();
		}
		if (!StringUtils.isEmpty(visaProductBranch.getGoodsType())) {
			model.types = visaProductBranch.getGoodsType();
		}
		// The quantity sent is adults plus children, and the per-type counts are sent alongside.
		model.totalRoomNum = "" + (adultCount + childCount);
		model.adultNum = "" + adultCount;
		model.childNum = "" + childCount;

		if (visaProductBranch.getGoodsList() != null && visaProductBranch.getGoodsList().size() > 0) {
			List<GoodsList> goodList = visaProductBranch.getGoodsList();
			int goodsLists = goodList.size();
			for (int p = 0; p < goodsLists; p++) {
				goodsName.setText(goodList.get(p).getGoodsName());

				model.goodsName = goodList.get(p).getGoodsName();

				if (goodList.get(p) != null && !StringUtils.isEmpty(goodList.get(p).getSuppGoodsId())) {
					model.goodsID = goodList.get(p).getSuppGoodsId();
				}

				// Prices come from the single time price list; the last non-null entry sets both
				// the adult and child price. Without a list, both show "0".
				if (goodList.get(p) != null && goodList.get(p).getGoodsSingleTimePriceList() != null && goodList.get(p).getGoodsSingleTimePriceList().size() > 0) {
					List<GoodsSingleSimpleTimePriceList> goodsTimePriceTwo = goodList.get(p).getGoodsSingleTimePriceList();

					for (int q = 0; q < goodsTimePriceTwo.size(); q++) {
						if (goodsTimePriceTwo.get(q) != null) {

							additionAdultPrice = goodsTimePriceTwo.get(q).getAuditPriceYuan();
							additionChildPrice = goodsTimePriceTwo.get(q).getChildPriceYuan();
							model.adultPrice = goodsTimePriceTwo.get(q).getAuditPriceYuan();
							model.childPrice = goodsTimePriceTwo.get(q).getChildPriceYuan();
						}
					}
				} else {
					additionAdultPrice = "0";
					additionChildPrice = "0";
				}

				tvAdultPrice.setText(additionAdultPrice);
				tvChildPrice.setText(additionChildPrice);
			}
		}

		// The tag links the icon to its model for the selection lists.
		itemIcon.setTag(model);
		if (StringUtils.isEmpty(additionCombType)) {
			additionCombType = "REQUIR";
		}
		// Required rows are added to the selection immediately. Optional rows wait for a toggle,
		// except index 0, which starts checked.
		if (Constants.CombType.REQUIR.getValue().equals(additionCombType)) {
			// 必选
			showView(itemSelected, itemIcon);
			disableView(qianzhengImageLayout);
			additionCheckViews.add(itemIcon);
			additionModels.add(model);
		} else {
			// 可选
			hideView(itemSelected, itemIcon);
			if (l == 0) {
				toggleSelection(additionCheckViews, itemIcon, additionModels);
			}
		}
		itemIcon.setOnClickListener(new AdditionCheckClickListener(this));
		additionAddLayout.addView(goodsItemView);
	}

	private void hideAdditionLayout() {
		additionLayout.setVisibility(View.GONE);
	}

	/**
	 * 展示岸上观光
	 */
	private void showSightseeingItems(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// Same layout and selection rules as the addition section, but applied to the sightseeing
		// branches and lists.
		if (orderFillData.getRopSightSeeingProductBranchList() == null || orderFillData.getRopSightSeeingProductBranchList().size() <= 0) {
			hideSightseeingLayout();
			return;
		}
		sightseeingLayout.setVisibility(View.VISIBLE);
		List<RopSightSeeingProductBranchList> MRopAdditionProductBranchList = orderFillData.getRopSightSeeingProductBranchList();
		final int visaProductBranch = MRopAdditionProductBranchList.size();
		sightseeingCheckViews = new ArrayList<ImageView>();
		sightseeingModels = new ArrayList<ShipOrderFillCountPriceCustomModel>();
		for (int l = 0; l < visaProductBranch; l++) {
			RopSightSeeingProductBranchList branchListTwo = MRopAdditionProductBranchList.get(l);
			if (branchListTwo != null) {
				addSightseeingItem(branchListTwo, visaProductBranch, l);
			} else {
				hideSightseeingLayout();
			}
		}
	}

	private void addSightseeingItem(RopSightSeeingProductBranchList branch, int size, int l) {
		// Builds one sightseeing row. Unlike the visa and addition rows, the detail view carries
		// its branch as a tag and shares one listener.
		View goodsItemView = layoutInflater.inflate(R.layout.ship_order_fill_goods_item_layout, null);
		TextView goodsName = (TextView) goodsItemView.findViewById(R.id.tv_goodsName);
		TextView tvDetail = (TextView) goodsItemView.findViewById(R.id.ship_order_item_detail);
		tvDetail.setTag(branch);
		tvDetail.setOnClickListener(sightDetailListener);

		LinearLayout qianzhengLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_qianzheng_layout);
		qianzhengLayout.setVisibility(View.GONE);

		LinearLayout qianzhengImageLayout = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_imageview_layout);
		final ImageView itemIcon = (ImageView) goodsItemView.findViewById(R.id.img_choose_ischeck);
		final TextView itemSelected = (TextView) goodsItemView.findViewById(R.id.img_selected);
		LinearLayout rlFujiaguan = (LinearLayout) goodsItemView.findViewById(R.id.gooditem_fujiaguan_layout);
		rlFujiaguan.setVisibility(View.VISIBLE);

		TextView tvAdultNum = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_adult_num);
		TextView tvAdultPrice = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_adult_price);
		TextView tvChildNum = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_child_num);
		TextView tvChildPrice = (TextView) goodsItemView.findViewById(R.id.gooditem_fjgg_child_price);

		View lineviewOrderfill = goodsItemView.findViewById(R.id.order_fill_gooditem_lineview);
		if (l >= (size - 1)) {

			lineviewOrderfill.setVisibility(View.GONE);
		} else {
			lineviewOrderfill.setVisibility(View.VISIBLE);
		}
		// Later rows overwrite this field, so after the loop it holds the last branch's comb type.
		sightCombType = branch.getCombType();
		tvAdultNum.setText(adultCount + "人");
		tvChildNum.setText(childCount + "人");
		final ShipOrderFillCountPriceCustomModel model = new ShipOrderFillCountPriceCustomModel();
		if (!StringUtils.isEmpty(branch.getProductId())) {
			model.productID = branch.getProductId();
		}
		if (!StringUtils.isEmpty(branch.getGoodsType())) {
			model.types = branch.getGoodsType();
		}
		model.totalRoomNum = "" + (adultCount + childCount);
		model.adultNum = "" + adultCount;
		model.childNum = "" + childCount;

		if (branch.getGoodsList() != null && branch.getGoodsList().size() > 0) {
			List<GoodsList> goodList = branch.getGoodsList();
			int goodsLists = goodList.size();
			for (int p = 0; p < goodsLists; p++) {
				goodsName.setText(goodList.get(p).getGoodsName());
				model.goodsName = goodList.get(p).getGoodsName();

				if (goodList.get(p) != null && !StringUtils.isEmpty(goodList.get(p).getSuppGoodsId())) {
					model.goodsID = goodList.get(p).getSuppGoodsId();
				}
				// As with additions, the last non-null single time price sets both prices. Without
				// a list, both show "0".
				if (goodList.get(p) != null && goodList.get(p).getGoodsSingleTimePriceList() != null && goodList.get(p).getGoodsSingleTimePriceList().size() > 0) {
					List<GoodsSingleSimpleTimePriceList> goodsTimePriceTwo = goodList.get(p).getGoodsSingleTimePriceList();
					for (int q = 0; q < goodsTimePriceTwo.size(); q++) {
						if (goodsTimePriceTwo.get(q) != null) {
							sightAdultPrice = goodsTimePriceTwo.get(q).getAuditPriceYuan();
							sightChildPrice = goodsTimePriceTwo.get(q).getChildPriceYuan();
							model.adultPrice = goodsTimePriceTwo.get(q).getAuditPriceYuan();
							model.childPrice = goodsTimePriceTwo.get(q).getChildPriceYuan();
						}
					}
				} else {
					sightAdultPrice = "0";
					sightChildPrice = "0";
				}

				tvAdultPrice.setText(sightAdultPrice);
				tvChildPrice.setText(sightChildPrice);
			}
		}

		// The model goes on the icon before the comb type check because toggleSelection reads the
		// tag.
		itemIcon.setTag(model);
		if (StringUtils.isEmpty(sightCombType)) {
			sightCombType = "REQUIR";
		}
		if (Constants.CombType.REQUIR.getValue().equals(sightCombType)) {
			// 必选
			showView(itemSelected, itemIcon);
			disableView(qianzhengImageLayout);
			sightseeingCheckViews.add(itemIcon);
			sightseeingModels.add(model);
		} else {
			// 可选
			hideView(itemSelected, itemIcon);
			// Only the first optional sightseeing row starts checked.
			if (l == 0) {
				toggleSelection(sightseeingCheckViews, itemIcon, sightseeingModels);
			}
		}
		itemIcon.setOnClickListener(new SightseeingCheckClickListener(this));
		sightseeingAddLayout.addView(goodsItemView);
	}

	private void hideSightseeingLayout() {
		sightseeingLayout.setVisibility(View.GONE);
	}

	/**
	 * 展示保险选项
	 */
	private void showInsuranceItems(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// Only the first relation sale is used: the loop runs at most once and always reads index
		// 0. A row is added only if that sale is in the insurance category and its first sale item
		// is present; otherwise the section is hidden.
		if (orderFillData.getClientRelationSales() == null || orderFillData.getClientRelationSales().size() <= 0) {
			hideInsuranceLayout();
			return;
		}
		insuranceLayout.setVisibility(View.VISIBLE);
		List<ClientRelationSale> mClientRelationSales = orderFillData.getClientRelationSales();
		final int mClientRelationSale = mClientRelationSales.size();
		insuranceModels = new ArrayList<ShipOrderFillCountPriceCustomModel>();
		// insuranceModels is recreated here, before any row is inflated, because
		// buildInsuranceModel clears it.
		for (int l = 0; l < mClientRelationSale && l < 1; l++) {
			ClientRelationSale mClientRelationSaleTwo = mClientRelationSales.get(0);
			if (mClientRelationSaleTwo != null) {
				clientRelationSale = mClientRelationSales.get(0);
				// The category id is stored even when the section ends up hidden; onActivityResult
				// compares against it.
				insuranceCategoryId = clientRelationSale.categoryId;

				if (clientRelationSale.categoryId == EnumCategoryCodeType.category_insurance.getKey()) {
					// 显示保险单项
					List<SuppGoodsSaleReVo> mSuppGoodsSaleReVo = clientRelationSale.suppGoodsSaleReVos;
					if (mSuppGoodsSaleReVo != null && mSuppGoodsSaleReVo.size() > 0) {
						insuranceItemView = layoutInflater.inflate(R.layout.holiday_fill_order_module_additional_item, null);
						SuppGoodsSaleReVo item = mSuppGoodsSaleReVo.get(0);
						if (item != null) {
							// The number of sale items decides whether a change-type link is
							// offered, and the insurance remark is shown if present.
							inflateInsuranceItem(insuranceItemView, item, mSuppGoodsSaleReVo.size(), clientRelationSale.name, orderFillData.getInsuranceMarked());
							insuranceAddLayout.addView(insuranceItemView);
						} else {
							hideInsuranceLayout();
						}
					} else {
						hideInsuranceLayout();
					}
				} else {
					hideInsuranceLayout();
				}
			} else {
				hideInsuranceLayout();
			}
		}
	}

	private void hideInsuranceLayout() {
		insuranceLayout.setVisibility(View.GONE);
	}

	/**
	 * 船票 非必选商品 的description
	 */
	private View inflateInsuranceItem(View view, final SuppGoodsSaleReVo reVo, final int cnt, final String name, final String insuranceMarked) {
		// Fills the insurance row. It shows the unit price, sets the starting count through
		// initInsuranceCount and wires the count buttons, change link and detail link. The price
		// view's tag holds the unit price and the count view's tag holds the model.
		TextView product_name = (TextView) view.findViewById(R.id.product_name);
		TextView product_detail = (TextView) view.findViewById(R.id.product_detail);
		product_detail.setVisibility(View.VISIBLE);
		TextView tv_branch_name = (TextView) view.findViewById(R.id.branch_name);
		TextView layout_price = (TextView) view.findViewById(R.id.layout_price);
		TextView produce_number = (TextView) view.findViewById(R.id.produce_number);
		View countLine = view.findViewById(R.id.line);
		countLine.setVisibility(View.GONE);

		LinearLayout productDescriptionLayout = (LinearLayout) view.findViewById(R.id.insurance_layout);
		productDescriptionLayout.setVisibility(View.GONE);

		TextView productDescription = (TextView) view.findViewById(R.id.insurance_desc);
		// 保险不用显示方差说明
		view.findViewById(R.id.fangcha_note).setVisibility(View.GONE);
		LinearLayout detail_date_selector = (LinearLayout) view.findViewById(R.id.date_selector);
		detail_date_selector.setVisibility(View.GONE);
		TextView tv_change = (TextView) view.findViewById(R.id.tv_change);

		// 加减号处理
		ImageView produce_number_plus_iv = (ImageView) view.findViewById(R.id.produce_number_plus);
		ImageView produce_number_minus_iv = (ImageView) view.findViewById(R.id.produce_number_minus);

		// 构造单品对象
		productBranchId = reVo.reProductBranchBaseVo.productBranchId;

		// The sale's product, branch and goods data must be present, because they are read without
		// null checks.
		product_name.setText(reVo.reProduct.productName); // 产品名称

		// For example, a unit price of 25.0 shows "+￥" followed by 25 formatted as a price, and
		// the branch line shows the same amount per unit.
		double price = getUnitPrice(reVo);
		tv_branch_name.setText(reVo.reProductBranchBaseVo.branchName + "　" + "￥" + StringUtils.formatPrice("" + price) + "/份"); // 产品品类名
		String itemPrice = "" + price;
		itemPrice = StringUtils.formatPrice(itemPrice);
		layout_price.setTag(price);
		layout_price.setText("+" + "￥" + itemPrice); // 设置价格
		// The change link is shown only when the sale has more than one item.
		if (cnt > 1) {
			tv_change.setVisibility(View.VISIBLE);
			tv_change.setText("更换险种");
		}
		tv_change.setOnClickListener(new ChangeInsuranceClickListener(this));
		// Building the model clears insuranceModels; initInsuranceCount adds the model back if the
		// starting count is above zero.
		final ShipOrderFillCountPriceCustomModel model = buildInsuranceModel(reVo, name);
		// A remark is shown, indented, in a tappable layout; otherwise that layout stays hidden.
		if (!StringUtils.isEmpty(insuranceMarked)) {// 保险描述
			productDescription.setText("　　　　　" + insuranceMarked);
			productDescriptionLayout.setVisibility(View.VISIBLE);
			productDescriptionLayout.setOnClickListener(new InsuranceDescClickListener(this, productDescription));

		}

		String reType = reVo.reType;

		// For AMOUNT sales, the first goods' maximum quantity is capped at the number of
		// travellers. The other listed types, and an empty type, change nothing.
		if (StringUtils.isEmpty(reType) || reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.DEFAULT.getKey()) || reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey())
				|| reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey())) {
		} else if (reType.equals(FlatClientProdPackageGroupVo.AddtionRelationType.AMOUNT.getKey())) {
			if (reVo.goodsVOList != null && reVo.goodsVOList.size() > 0) {
				reVo.goodsVOList.get(0).maxQuantity = adultCount + childCount;
			}
		}
		// The count buttons update this tagged model, so it must be set before initInsuranceCount
		// and the listeners read it.
		produce_number.setTag(model);

		initInsuranceCount(layout_price, produce_number, reVo, produce_number_plus_iv, produce_number_minus_iv, insuranceModels, itemPrice, reVo.reProductBranchBaseVo.branchName);

		// Each button gets the other button as its partner; the flag 0 is plus and 1 is minus.
		produce_number_plus_iv.setOnClickListener(new ShipOrderFillFragment.ItemCountClickListener(produce_number_minus_iv, produce_number, layout_price, 0, reVo));
		produce_number_minus_iv.setOnClickListener(new ItemCountClickListener(produce_number_plus_iv, produce_number, layout_price, 1, reVo));

		// Recorded after the row is built, so a later picker result replaces this sale.
		this.insuranceSaleVo = reVo;

		product_detail.setOnClickListener(new InsuranceDetailClickListener(this));

		return view;
	}

	/**
	 * 更新保险界面size
	 */

	private void bindInsuranceItem(SuppGoodsSaleReVo insuranceSaleVoTemp, int currentCount, List<ShipOrderFillCountPriceCustomModel> insuranceModels) {
		// Rebinds the existing insurance row to a newly picked sale while keeping the current
		// count. If the row was never inflated, only productBranchId changes.
		productBranchId = insuranceSaleVoTemp.reProductBranchBaseVo.productBranchId;

		if (insuranceItemView != null) {
			TextView produce_number = (TextView) insuranceItemView.findViewById(R.id.produce_number);
			TextView product_name = (TextView) insuranceItemView.findViewById(R.id.product_name);
			TextView tv_branch_name = (TextView) insuranceItemView.findViewById(R.id.branch_name);
			TextView layout_price = (TextView) insuranceItemView.findViewById(R.id.layout_price);
			ImageView produce_number_plus_iv = (ImageView) insuranceItemView.findViewById(R.id.produce_number_plus);
			ImageView produce_number_minus_iv = (ImageView) insuranceItemView.findViewById(R.id.produce_number_minus);

			// This rebuilt model uses the fixed type "category_insurance", where the first inflate
			// used the relation sale's name. Building it also clears insuranceModels.
			ShipOrderFillCountPriceCustomModel model = buildInsuranceModel(insuranceSaleVoTemp, "category_insurance");
			product_name.setText(insuranceSaleVoTemp.reProduct.productName); // 产品名称

			// 数量框展示
			produce_number.setTag(model);
			// For example, a count of 3 and a unit price of 25.0 show the count "3" and a total of
			// 75.0, formatted.
			produce_number.setText("" + currentCount);

			double price = getUnitPrice(insuranceSaleVoTemp);
			tv_branch_name.setText(insuranceSaleVoTemp.reProductBranchBaseVo.branchName + "　" + "￥" + StringUtils.formatPrice("" + price) + "/份"); // 产品品类名
			layout_price.setTag(price);
			layout_price.setText("+" + "￥" + StringUtils.formatPrice("" + (currentCount * price)));

			// Only a positive count adds the model and recomputes the price. With zero,
			// insuranceModels stays empty and no request is sent.
			if (currentCount > 0) {
				ShipOrderFillCountPriceCustomModel pm = (ShipOrderFillCountPriceCustomModel) produce_number.getTag();
				pm.totalRoomNum = currentCount + "";
				pm.insuranceEachPrice = StringUtils.formatPrice("" + price);
				pm.goodsName = insuranceSaleVoTemp.reProduct.productName;
				insuranceModels.add(pm);
				// 重新计算价格
				computePrice(true);
			}
			// The buttons' images follow the count, and new listeners replace the old ones so that
			// they hold the new sale.
			updateCountButtons(produce_number_plus_iv, produce_number_minus_iv, currentCount, insuranceSaleVoTemp);

			produce_number_plus_iv.setOnClickListener(new ItemCountClickListener(produce_number_minus_iv, produce_number, layout_price, 0, insuranceSaleVoTemp));
			produce_number_minus_iv.setOnClickListener(new ItemCountClickListener(produce_number_plus_iv, produce_number, layout_price, 1, insuranceSaleVoTemp));
		}
	}

	/**
	 * 构造保险的特殊对象
	 */

	private ShipOrderFillCountPriceCustomModel buildInsuranceModel(final SuppGoodsSaleReVo reVo, final String name) {
		// Clears insuranceModels as a side effect, so callers must add the returned model
		// afterwards. The quantity defaults to the number of travellers until a caller overwrites
		// it.
		insuranceModels.clear();
		ShipOrderFillCountPriceCustomModel model = new ShipOrderFillCountPriceCustomModel();
		if (!StringUtils.isEmpty(reVo.productId)) {
			model.productID = reVo.productId;
		}
		if (!StringUtils.isEmpty(name)) {
			model.types = name;
		}
		model.totalRoomNum = "" + (adultCount + childCount);
		model.adultNum = "" + adultCount;
		model.childNum = "" + childCount;
		// With several goods, the last one's id is used.
		if (reVo.goodsVOList != null && reVo.goodsVOList.size() > 0) {
			for (int i = 0; i < reVo.goodsVOList.size(); i++) {
				model.goodsID = reVo.goodsVOList.get(i).suppGoodsId;
			}
		}
		return model;
	}

	/**
	 * 初始化保险数据
	 */
	private void initInsuranceCount(TextView numPrice, TextView count, SuppGoodsSaleReVo suppGoodsSaleReVo, ImageView addBtn, ImageView minusBtn, List<ShipOrderFillCountPriceCustomModel> models,
			String price, String product) {
		// The starting count is one per traveller. Once a picker result has been accepted, the
		// count is read from the count view; an unparsable value falls back to the traveller
		// total.
		int num = adultCount + childCount;
		AppLogger.log(" initDefault 00 count:" + num);
		if (insuranceSelected) {
			try {
				num = Integer.parseInt(count.getText().toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		int countInt = num;
		AppLogger.log(" initDefault 11 count:" + countInt);
		int max = adultCount + childCount;
		AppLogger.log(" initDefault 22 max:" + max + ",,min:0");
		// At or above the traveller total, the plus button greys out and becomes unclickable. For
		// example, 2 adults and 1 child give a count of 3 and a maximum of 3, so plus is disabled.
		if (countInt >= max) {
			addBtn.setImageResource(R.drawable.jiahao_normal);
			addBtn.setClickable(false);
		}

		// A positive count shows the active minus image.
		if (countInt > 0) {
			minusBtn.setImageResource(R.drawable.jianhao_pressed);
		}
		count.setText("" + countInt);
		AppLogger.log(" initDefault 33 count:" + countInt);
		// The model is sent only for a positive count. Its quantity becomes the count and it
		// records the formatted unit price.
		if (countInt > 0) {
			ShipOrderFillCountPriceCustomModel pm = (ShipOrderFillCountPriceCustomModel) count.getTag();
			pm.totalRoomNum = countInt + "";
			pm.insuranceEachPrice = price;
			pm.goodsName = suppGoodsSaleReVo.reProduct.productName;
			models.add(pm);
		}
		ShipOrderFillFragment.this.showInsurancePrice(countInt, numPrice, suppGoodsSaleReVo);
		// currentCount is stored so that a later picker result can rebind with the same quantity.
		currentCount = countInt;
		AppLogger.log(" initDefault 33 currentCount:" + currentCount);
	}

	/*
	 * 按数量显示保险总价
	 */
	private void showInsurancePrice(int countInt, TextView tempNumPrice, SuppGoodsSaleReVo suppGoodsSaleReVo) {
		// Shows count times unit price with its sign. For example, 3 × 25.0 shows "+￥" and 75
		// formatted. A count of 0 shows "+￥0" without formatting.
		if (tempNumPrice != null) {
			if (countInt == 0) {
				tempNumPrice.setText("+￥" + "0");
			} else {
				try {
					double price = ShipOrderFillFragment.this.getUnitPrice(suppGoodsSaleReVo);
					double countPriceTemp = countInt * price;
					// A negative total shows "-" and its absolute value.
					String sign = "+";
					if (countPriceTemp < 0) {
						sign = "-";
					}
					tempNumPrice.setText(sign + "￥" + StringUtils.formatPrice("" + Math.abs(countPriceTemp)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 设置按钮数量
	 */

	private void updateCountButtons(ImageView produce_number_plus_iv, ImageView produce_number_minus_iv, int count, SuppGoodsSaleReVo reVo) {
		// Only swaps images: minus is inactive at 0 or below, plus is inactive at the traveller
		// total or above. For example, count 0 with 3 travellers gives inactive minus and active
		// plus.
		long min = 0;
		long max = adultCount + childCount;
		if (count <= min) {
			produce_number_minus_iv.setImageResource(R.drawable.jianhao_normal);
		} else {
			produce_number_minus_iv.setImageResource(R.drawable.jianhao_pressed);
		}
		if (count >= max) {
			produce_number_plus_iv.setImageResource(R.drawable.jiahao_normal);
		} else {
			produce_number_plus_iv.setImageResource(R.drawable.jiahao_pressed);
		}
	}

	/**
	 * 获取单价
	 */
	private double getUnitPrice(SuppGoodsSaleReVo reVo) {
		// Unit price is the priceYuan of the first time price of the first goods. It is 0 when the
		// sale or either list is missing or empty.
		double price = 0;
		if (reVo != null) {
			if (reVo.goodsVOList != null && reVo.goodsVOList.size() > 0 && reVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList != null && reVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.size() > 0) {
				price = reVo.goodsVOList.get(0).suppGoodsBaseTimePriceVoList.get(0).priceYuan;
			}
		}
		return price;
	}

	/** 获取下单需要参数 */
	private ArrayList<String> goodsIds = new ArrayList<String>();// goods_id列表

	/**
	 * These lists are filled in step by buildOrderParams; the i-th entry of each describes the
	 * same item. They are fields so that checkTravellers can read goodsIds after a build.
	 */
	private ArrayList<String> productIds = new ArrayList<String>();

	private ArrayList<String> quantities = new ArrayList<String>();

	private ArrayList<String> adultQuantities = new ArrayList<String>();

	private ArrayList<String> childQuantities = new ArrayList<String>();

	private ArrayList<String> goodsTypes = new ArrayList<String>();

	private ArrayList<String> promotionKeys = new ArrayList<String>();

	/**
	 * Flattens the selection into the order request. Cabins come first, then visa, addition,
	 * sightseeing and insurance models, each adding one entry to every per-item list. Lists are
	 * cleared first, so repeated calls do not pile up. For example, one cabin and one visa send
	 * itemGoodsIds [cabin, visa] and itemQuantity [rooms, travellers].
	 */
	final RequestParams buildOrderParams() {
		goodsIds.clear();
		productIds.clear();
		quantities.clear();
		adultQuantities.clear();
		childQuantities.clear();
		goodsTypes.clear();
		promotionKeys.clear();

		if (goodsModels != null && goodsModels.size() > 0) {
			for (int i = 0; i < goodsModels.size(); i++) {
				if (goodsModels.get(i) != null) {
					ShipOrderFillCountPriceCustomModel pr = goodsModels.get(i);
					goodsIds.add(pr.goodsID);
					productIds.add(pr.productID);
					quantities.add(pr.totalRoomNum);
					adultQuantities.add(pr.adultNum);
					childQuantities.add(pr.childNum);
					goodsTypes.add(pr.types);
				}
			}
		}

		/** 签证数据 */
		if (visaModels != null && visaModels.size() > 0) {
			// Only models present in the selection lists are sent, so unchecked optional rows are
			// left out.
			for (int i = 0; i < visaModels.size(); i++) {
				if (visaModels.get(i) != null) {
					ShipOrderFillCountPriceCustomModel pr = visaModels.get(i);
					goodsIds.add(pr.goodsID);
					productIds.add(pr.productID);
					quantities.add(pr.totalRoomNum);
					adultQuantities.add(pr.adultNum);
					childQuantities.add(pr.childNum);
					goodsTypes.add(pr.types);
				}
			}
		}

		/** 附加关数据 */
		if (additionModels != null && additionModels.size() > 0) {
			for (int i = 0; i < additionModels.size(); i++) {
				if (additionModels.get(i) != null) {
					ShipOrderFillCountPriceCustomModel pr = additionModels.get(i);
					goodsIds.add(pr.goodsID);
					productIds.add(pr.productID);
					quantities.add(pr.totalRoomNum);
					adultQuantities.add(pr.adultNum);
					childQuantities.add(pr.childNum);
					goodsTypes.add(pr.types);
				}
			}
		}

		/** 岸上观光数据 */

		if (sightseeingModels != null && sightseeingModels.size() > 0) {
			for (int i = 0; i < sightseeingModels.size(); i++) {
				if (sightseeingModels.get(i) != null) {
					ShipOrderFillCountPriceCustomModel pr = sightseeingModels.get(i);
					goodsIds.add(pr.goodsID);
					productIds.add(pr.productID);
					quantities.add(pr.totalRoomNum);
					adultQuantities.add(pr.adultNum);
					childQuantities.add(pr.childNum);
					goodsTypes.add(pr.types);
				}
			}
		}

		/** 保险数据获取参数 */

		if (insuranceModels != null && insuranceModels.size() > 0) {
			// Insurance adds at most one entry, because the list is cleared before each add.
			for (int i = 0; i < insuranceModels.size(); i++) {
				if (insuranceModels.get(i) != null) {
					ShipOrderFillCountPriceCustomModel pr = insuranceModels.get(i);
					goodsIds.add(pr.goodsID);
					productIds.add(pr.productID);
					quantities.add(pr.totalRoomNum);
					adultQuantities.add(pr.adultNum);
					childQuantities.add(pr.childNum);
					goodsTypes.add(pr.types);
				}
			}
		}

		// 优惠券列表
		if (promotionList != null && promotionList.size() > 0) {
			// A promotion is sent only when both its key and id are non-empty, as
			// "key,promPromotionId".
			for (int i = 0; i < promotionList.size(); i++) {
				if (promotionList.get(i) != null) {
					ShipOrderFillCountPriceModel.PromotionListItem promotion = promotionList.get(i);
					// Entries missing either value are skipped, so promotionKeys may be shorter
					// than promotionList.
					if (!StringUtils.isEmpty(promotion.key) && !StringUtils.isEmpty(promotion.promPromotionId)) {
						String keyAndPromotionId = promotion.key + "," + promotion.promPromotionId;
						promotionKeys.add(keyAndPromotionId);
					}
				}
			}
		}

		// Each per-item list is sent only when non-empty. Since the arguments always hold at least
		// one cabin, goods lists are normally present.
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("visitTime", specDate);
		if (goodsIds.size() > 0) {
			params.put("itemGoodsIds", goodsIds);
		}
		if (productIds.size() > 0) {
			params.put("itemProductIds", productIds);
		}
		if (quantities.size() > 0) {
			params.put("itemQuantity", quantities);
		}
		if (adultQuantities.size() > 0) {
			params.put("itemAdultQuantity", adultQuantities);
		}
		if (childQuantities.size() > 0) {
			params.put("itemChildQuantity", childQuantities);
		}
		if (goodsTypes.size() > 0) {
			params.put("itemGoodsType", goodsTypes);
		}

		// Contact fields are sent trimmed, and as "" when blank.
		params.put("contactFullName", trimmedText(contactNameEdit));
		params.put("contactMobile", trimmedText(contactTelEdit));
		params.put("contactEmail", trimmedText(contactEmailEdit));
		// 优惠券代码
		String couponViewText = couponView.getText().toString().trim();
		// The coupon code is sent only when the coupon row is not gone, its text is not empty and
		// a code is held.
		if (couponJuanLayout.getVisibility() != View.GONE && !StringUtils.isEmpty(couponViewText)) {
			// 只有展示文本才将CouponCode发送到后台，才算有效的CouponCode
			if (!StringUtils.isEmpty(couponCode)) {
				AppLogger.log("...coupon..." + couponViewText + ",,,couponCode:" + couponCode);
				params.put("couponCode", couponCode);
			}
		}
		// Always sent, and true unless the coupon screen set operateCoupon.
		params.put("useCouponFlag", Boolean.valueOf(!operateCoupon));
		// 优惠券optionId
		if (promotionKeys.size() > 0) {
			// The promotion keys are sent as one list.
			AppLogger.log("...coupon..." + promotionKeys.size());
			params.put("promotionIdsAndKeys", promotionKeys);
		}

		// Common parameters are added only for group-ship orders on the price path (isOrderCheck
		// true), not after checkOrder has cleared the flag.
		if (isOrderCheck && isFromGroupShip()) {
			params = RequestParamsHelper.addCommonParams(getActivity(), params);
		}

		AppLogger.log("order...Params: " + params);

		// Each confirmed traveller restriction becomes its own parameter, named by its code.
		if (travellerConfirmList != null && !travellerConfirmList.isEmpty()) {
			for (ClientOrderTravellerConfirmVo vo : travellerConfirmList) {
				params.put(vo.travellerRestrictionCode, vo.travellerRestrictionValue);
			}
		}

		// orderFillModel must be loaded here. Any value other than "Y" (case-insensitive) is sent
		// as "N".
		if ("Y".equalsIgnoreCase(orderFillModel.getData().getTravellerDelayFlag())) {
			params.put("travellerDelayFlag", "Y");
		} else {
			params.put("travellerDelayFlag", "N");
		}

		return params;
	}

	/**
	 * 展示订单总金额
	 */
	private void showOrderMoney(String str) {
		// Parses and stores the total. For example, "1280.5" sets orderMoney to 1280.5 and shows
		// "¥" with it to two decimals.
		AppLogger.log("...OrderMoney...str: " + str);
		try {
			orderMoney = Double.parseDouble(str);
			totalMoneyView.setText("¥" + StringUtils.formatPrice("" + StringUtils.divide(orderMoney, 1.0, 2)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// If parsing fails, the raw text is shown and orderMoney keeps its previous value.
			totalMoneyView.setText("¥" + str);
		}
		AppLogger.log("...ship_orderbook_bottom_money...str:" + totalMoneyView.getText() + "end");
	}

	/**
	 * 计算订单价格
	 * 
	 * @param isLoadingDialogShow
	 *            加载窗的显隐
	 */

	private void computePrice(boolean isLoadingDialogShow) {
		// The coupon is cleared before the request is built, so the new price is computed without
		// the old code.
		clearCoupon();
		ComputePriceCallback priceCallback = new ComputePriceCallback(this, false);

		if (isLoadingDialogShow) {
			showLoadingDialog();
		}
		// Set before buildOrderParams so that a group-ship request gets the common parameters.
		isOrderCheck = true;
		RequestSender.post(getActivity(), ApiEndpointType.SHIP_ORDER_COMPUTE_PRICE, buildOrderParams(), priceCallback);
	}

	/**
	 * 点击下一页按钮，验证是否能下单
	 */
	private View.OnClickListener submitListener = new SubmitClickListener(this);

	/**
	 * Does nothing until validateInput passes. With the delay flag "Y" (case-insensitive), the
	 * order is committed at once; otherwise it is checked first with a loading dialog.
	 */
	final void submitOrder() {
		if (validateInput()) {
			if ("Y".equalsIgnoreCase(orderFillModel.getData().getTravellerDelayFlag())) {
				StatisticsUtil.onEvent(getActivity(), "YL061");
				showLoadingDialog();
				commitOrder(buildOrderParams());
			} else {
				StatisticsUtil.onEvent(getActivity(), "YL036");
				checkOrder(true);
			}

		}
	}

	private void commitOrder(RequestParams params) {
		// Posts the order as built, and OrderCommitCallback handles the result.
		RequestSender.post(getActivity(), ApiEndpointType.SHIP_ORDER_COMMIT, params, new OrderCommitCallback(this));
	}

	private void checkOrder(boolean isLoadingDialogShow) {
		// The check request is posted with isOrderCheck cleared, so group-ship common parameters
		// are not added.
		OrderCheckCallback checkCallback = new OrderCheckCallback(this);
		if (isLoadingDialogShow) {
			showLoadingDialog();
		}
		isOrderCheck = false;
		RequestSender.post(getActivity(), ApiEndpointType.SHIP_ORDER_CHECK, buildOrderParams(), checkCallback);
	}

	/**
	 * 跳转到订单联系人页面
	 */
	private void openContactActivity(RopTicketCheckOrderResponse.RopTicketCheckOrderData editOrderData) {
		// Opens the contact screen with the current request, the check result, the selected option
		// lists and the cost details.
		Intent intent = new Intent(getActivity(), OrderContactActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(BundleKeys.IS_LOSC, isLoscEnabled);
		bundle.putString("from", fromWhere);
		// The parameters are built again here, using whatever isOrderCheck the last request left.
		bundle.putSerializable("request_params", buildOrderParams());
		bundle.putSerializable("checkOrderEntity", editOrderData);
		bundle.putString("productId", productId);
		// The price shown there is orderMoney to two decimals.
		bundle.putString("price", StringUtils.formatPrice("" + StringUtils.divide(orderMoney, 1.0, 2)));
		bundle.putSerializable("ship_sightseeing_list", sightseeingModels);
		bundle.putSerializable("ship_addition_list", additionModels);
		bundle.putSerializable("ship_visa_list", visaModels);
		bundle.putSerializable("ship_insurance_list", insuranceModels);
		bundle.putSerializable("ship_costs_detail", costsDetails);
		// The combined discount is sent only when it is non-zero. For example, a coupon of 12 plus
		// promotions of 5 send "17".
		bundle.putString("ship_discount", (couponDiscount + discountAmount) == 0 ? null : String.valueOf(couponDiscount + discountAmount));
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 校验用户输入是否合法，不合法以提示框形式告诉用户哪里错了
	 */
	private boolean validateInput() {
		// Checks fields in order and toasts only the first failure: name, phone present, phone
		// format, email present, email format, then agreement.
		boolean isValid = false; // 验证的结果

		if (StringUtils.isEmpty(contactNameEdit.getText().toString())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入联系人姓名", 0);
		} else if (StringUtils.isEmpty(contactTelEdit.getText().toString())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入联系人的手机号码", 0);
		} else if (!StringUtils.isMobile(contactTelEdit.getText().toString())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入正确的订单联系人手机号码", 0);
		} else if (StringUtils.isEmpty(contactEmailEdit.getText().toString())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入电子邮箱地址", 0);
		} else if (!StringUtils.isEmail(contactEmailEdit.getText().toString())) {
			ToastUtil.show(getActivity(), R.drawable.face_fail, "请输入正确的电子邮箱地址", 0);
		}// 同意预定条款
		else if (!agreementAccepted && !StringUtils.isEmpty(agreementNameView.getText().toString())) {
			// The agreement is required only when its name text is shown.
			ToastUtil.show(getActivity(), R.drawable.face_fail, "你需要同意" + agreementNameView.getText().toString() + "才能预订哦", 0);
		} else {
			isValid = true;
		}

		return isValid;
	}

	/*********** 优惠券 ***********/

	/**
	 * 展示avaiable优惠券数据
	 */
	final void updateCoupon() {
		// Both orderFillData and couponCountPriceData must be set before this runs. The coupon row
		// is shown only when the fill data allows coupons.
		couponAvailable = orderFillData.isCanUseCoupon();
		AppLogger.log("...Coupon..." + couponAvailable);
		String couponToYuan = couponCountPriceData.couponToYuan;
		double discountYuan = 0;
		// An empty couponToYuan counts as no discount.
		if (!StringUtils.isEmpty(couponToYuan)) {
			discountYuan = Double.parseDouble(couponToYuan);
		}
		if (couponAvailable) {
			// 可用的时候才显示优惠券
			couponJuanLayout.setVisibility(View.VISIBLE);
			// "0" is treated as no code, so the code held before is kept.
			if (!StringUtils.isEmpty(couponCountPriceData.couponCode) && !"0".equals(couponCountPriceData.couponCode)) {
				couponCode = couponCountPriceData.couponCode;
			}
			// 抵扣金额大于零时显示在UI上
			if (discountYuan > 0) {
				showCouponAmount(couponToYuan);
			}
		} else {
			// When coupons are not allowed, both the coupon row and its divider are hidden.
			couponJuanLayout.setVisibility(View.GONE);
			couponDividerLine.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新界面的时候展示promotions数据
	 */
	private void showPromotions(ShipOrderFillCountPriceModel.ShipOrderCountPriceData orderCountPriceData) {
		// Rebuilds the promotion rows from the price result and recomputes discountAmount. With no
		// promotions, the list is cleared, the discount is zeroed and the section visibility
		// follows the coupon row.
		if (orderCountPriceData != null && orderCountPriceData.promotionList != null && orderCountPriceData.promotionList.size() > 0) {

			// 清空之前的列表界面
			couponActionLayout.removeAllViews();
			// Reset before summing, so repeated price results do not accumulate.
			discountAmount = 0; // 抵扣金额

			promotionList = orderCountPriceData.promotionList;
			int optionsSize = promotionList.size();
			for (int k = 0; k < promotionList.size(); k++) {
				if (promotionList.get(k) != null) {
					couponActionLayout.setVisibility(View.VISIBLE);
					ShipOrderFillCountPriceModel.PromotionListItem promotion = promotionList.get(k);
					addPromotionItem(promotion, optionsSize);
					// Each amount is divided by 100 using integer division. For example, "1550"
					// adds 15.
					discountAmount += TextUtils.isEmpty(promotion.discountAmount) ? 0 : Integer.valueOf(promotion.discountAmount) / 100;
				}
			}
		} else {
			updateCouponVisibility();
			promotionList = null;
			discountAmount = 0;
			couponActionLayout.setVisibility(View.GONE);
		}
	}

	/*********** 根据优惠券情况分别显示/隐藏 ***********/
	final void updateCouponVisibility() {
		// The whole coupons block follows the coupon row: it is hidden when that row is missing or
		// gone.
		if ((couponJuanLayout == null || couponJuanLayout.getVisibility() == View.GONE)) {
			couponsLayout.setVisibility(View.GONE);
		} else {
			couponsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 往view中添加优惠券条目
	 */
	private void addPromotionItem(ShipOrderFillCountPriceModel.PromotionListItem item, int size) {
		// Adds one promotion row showing its type and its HTML-rendered title, with no check box.
		View goodsItemView = layoutInflater.inflate(R.layout.order_fill_coupon_item, null);

		TextView desc = (TextView) goodsItemView.findViewById(R.id.coupon_desc);
		TextView actionCouponsTextView = (TextView) goodsItemView.findViewById(R.id.order_top_coupons);
		ImageView checkBoxImageView = (ImageView) goodsItemView.findViewById(R.id.coupon_choose_pic);
		View coupon_item_line = goodsItemView.findViewById(R.id.line);
		// When the coupons block is hidden, the row's divider keeps its space invisibly and its
		// margins are cleared.
		if (couponsLayout.getVisibility() == View.GONE) {
			coupon_item_line.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coupon_item_line.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
		}

		// With one promotion, its divider is hidden and the coupon divider is shown, but only if
		// coupons are allowed.
		if (size <= 1) {
			if (couponAvailable) {
				couponDividerLine.setVisibility(View.VISIBLE);
			}
			// 屏蔽分隔线
			coupon_item_line.setVisibility(View.INVISIBLE);
		}

		actionCouponsTextView.setTextSize(16);
		actionCouponsTextView.setText(item.promitionType);

		checkBoxImageView.setVisibility(View.GONE);

		// 内容提示
		desc.setTextSize(16);
		desc.setText(Html.fromHtml(item.title));
		couponActionLayout.addView(goodsItemView);

	}

	/********************************************* 优待条款 *******************************************/
	/**
	 * 展示优待条款数据
	 */

	final void showProductProps(ShipOrderFillModel.ShipOrderFillData orderFillData) {
		// Shows the booking terms block. The attention text is preferred; without it, the fee text
		// (or the default) is shown, the remind tab and its arrow are hidden, and the cost tab is
		// selected.
		if (orderFillData.getProductPropMap() != null) {
			productPropMap = orderFillData.getProductPropMap();

			ydtstkLayout.setVisibility(View.VISIBLE);
			String desc = "暂无";

			// pro_attention: 订单填写优待条款里面的重要提醒
			if (!StringUtils.isEmpty(productPropMap.getPro_attention())) {
				// With attention text, the remind tab stays visible and no tab is selected here.
				desc = productPropMap.getPro_attention();
			} else {
				// pro_fees: 填写费用说明
				if (!StringUtils.isEmpty(productPropMap.getPro_fees())) {
					desc = productPropMap.getPro_fees();
				}
				descRemindView.setVisibility(View.GONE);
				arrowUpLeftView.setVisibility(View.GONE);
				// Auto-select
				showCouponSelected(arrowUpMidView, descCostView);
			}
			// The text is set before the layout runnable is posted, so the runnable measures the
			// final text.
			orderDescContentView.setText(desc);

			// 显示/隐藏expand
			orderDescContentView.post(new OrderDescPostRunnable(this));
		} else {
			// Without a property map, the whole block is hidden and productPropMap keeps its
			// previous value.
			ydtstkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Marks one description tab as selected. It resets all three tab colours, hides the arrows,
	 * then shows the given arrow and darkens the given tab.
	 */
	private void showCouponSelected(ImageView imageView, TextView textView) {
		// The left arrow is hidden only when attention text exists; otherwise showProductProps has
		// already removed it.
		if (productPropMap != null && !StringUtils.isEmpty(productPropMap.getPro_attention())) {
			arrowUpLeftView.setVisibility(View.INVISIBLE);
		}
		// 隐藏中间和右边的箭头
		arrowUpMidView.setVisibility(View.INVISIBLE);
		arrowUpRightView.setVisibility(View.INVISIBLE);

		descRemindView.setTextColor(getResources().getColor(R.color.color_666666));
		descCostView.setTextColor(getResources().getColor(R.color.color_666666));
		descRefundView.setTextColor(getResources().getColor(R.color.color_666666));

		// show selected
		imageView.setVisibility(View.VISIBLE);
		// After the tab is highlighted, a runnable is posted to redo the description layout.
		textView.setTextColor(getResources().getColor(R.color.color_333333));

		// description收缩效果
		postDescriptionLayout();
	}

	private void postDescriptionLayout() {
		// Posting lets the runnable run after the text view has been laid out.
		orderDescContentView.post(new OrderDescLayoutRunnable(this));
	}

	/**
	 * Shows the label and hides the icon; required option rows use this.
	 */
	private void showView(TextView tv, View image) {
		tv.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
	}

	/**
	 * The reverse of showView: the label is hidden and the icon is shown, as optional rows need.
	 */
	private void hideView(TextView tv, View image) {
		tv.setVisibility(View.GONE);
		image.setVisibility(View.VISIBLE);
	}

	private void disableView(View imageLayout) {
		imageLayout.setEnabled(false);
	}

	/**
	 * 已选中则取消选中并返回false，否则选中并返回true
	 */
	private boolean toggleSelection(List<ImageView> checkViews, ImageView checkView, List<ShipOrderFillCountPriceCustomModel> checkModels) {
		// Finds the icon by identity. A checked icon is unchecked and removed, returning false; an
		// unchecked icon is appended with its tag model and checked, returning true. For example,
		// icons [a, b] with models [ma, mb] and a toggle of b leave [a] and [ma].
		for (int i = 0; i < checkViews.size(); i++) {
			if (checkViews.get(i) == checkView) {
				checkViews.remove(i);
				// The model is removed only when it is the icon's tag, so the two lists stay
				// aligned.
				if (checkModels.get(i) == (ShipOrderFillCountPriceCustomModel) checkView.getTag()) {
					checkModels.remove(i);
				}
				DisplayUtils.setBackground(checkView, getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
				return false;
			}
		}
		// New selections go to the end of both lists, so their order follows the order of clicks.
		checkViews.add(checkView);
		checkModels.add((ShipOrderFillCountPriceCustomModel) checkView.getTag());
		DisplayUtils.setBackground(checkView, getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
		return true;
	}

	/**
	 * 联系人头像点击监听
	 */
	private View.OnClickListener addressListener = new ContactPickClickListener(this);

	/**
	 * Request code for the contact pick, matched in onActivityResult. It is static and not final.
	 */
	static int pickImageRequestCode = 4097;

	/**
	 * 优惠券点击监听
	 */
	private View.OnClickListener couponListener = new CouponClickListener(this);

	/**
	 * 联系人信息（联系人、手机号码、邮件）的trim方法
	 */
	private String trimmedText(EditText editText) {
		// Returns the trimmed text, or "" when it is blank.
		return StringUtils.isEmpty(editText.getText().toString().trim()) ? "" : editText.getText().toString().trim();
	}

	private View.OnClickListener orderDescListener = new OrderDescClickListener(this);

	private View.OnClickListener descDetailListener = new DescTabClickListener(this);

	private View.OnClickListener agreementNameListener = new AgreementNameClickListener(this);

	private View.OnClickListener agreementImageListener = new AgreementCheckClickListener(this);

	private View.OnClickListener phoneListener = new PhoneClickListener(this);

	View.OnClickListener visaDetailListener = new VisaDetailClickListener(this);

	View.OnClickListener sightDetailListener = new SightseeingDetailClickListener(this);

	private View.OnClickListener costsDetailListener = new CostsDetailClickListener(this);

	/**
	 * Returns state, which no code in this class changes.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Click listener for the insurance count buttons. It steps the count within 0 and the
	 * traveller total, updates the price and buttons, replaces the insurance model and recomputes
	 * the price.
	 */
	class ItemCountClickListener implements View.OnClickListener {

		private TextView countView;

		private TextView priceView;

		private SuppGoodsSaleReVo saleVo;

		private ImageView plusButton;

		private ImageView minusButton;

		/**
		 * 购买数量加减方向 0--加，1--减
		 */
		private int direction;

		/**
		 * Stores the partner button in the slot for the opposite direction; the clicked button
		 * fills its own slot on the first click.
		 */
		public ItemCountClickListener(ImageView anotherButton, TextView tvCount, TextView priceView, int flag, SuppGoodsSaleReVo reVo) {
			countView = tvCount;
			direction = flag;// 0=加，1=减
			saleVo = reVo;
			this.priceView = priceView;

			// 另一个按钮：加号按钮对应减号，减号按钮对应加号
			if (flag == 0) {
				// A plus listener keeps the minus button here, so updateCountButtons can refresh
				// both.
				minusButton = anotherButton;

			} else {
				plusButton = anotherButton;
			}
		}

		/**
		 * Each path through onClick pairs the trace enter call with exactly one exit call.
		 */
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Without a count view, the click does nothing.
			if (countView == null) {
				NBSEventTraceEngine.onClickEventExit();
			} else {
				// The clicked view is recorded as this direction's button, so both slots are
				// filled before the images are updated.
				ImageView currentClickButton = (ImageView) v;
				if (direction == 0) {
					plusButton = currentClickButton;
				} else {
					minusButton = currentClickButton;
				}
				// The maximum is the traveller total.
				long max = adultCount + childCount;
				AppLogger.log("btn onClick max:" + max + ",,min:" + 0);
				String countText = countView.getText().toString();
				// The count text is set only by this class and always holds an integer.
				int count = Integer.parseInt(countText);
				AppLogger.log("btn onClick count:" + count);
				// At the limit, a toast is shown and nothing changes: plus stops at the traveller
				// total and minus stops at 0.
				if (count >= max && direction == 0) {
					ToastUtil.show(getActivity(), R.drawable.face_fail, "已到最大预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
				} else if (count <= 0 && direction == 1) {
					ToastUtil.show(getActivity(), R.drawable.face_fail, "已到最小预订数量", 0);
					NBSEventTraceEngine.onClickEventExit();
				} else {
					// reType may be empty, as inflateInsuranceItem accepts; it then steps by 1.
					String reType = saleVo.reType;
					int step;
					// OPTION sales step by the whole traveller total, so a count switches between
					// 0 and all travellers. For example, with 3 travellers, plus from 0 gives 3
					// and minus from 3 gives 0.
					if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTION.getKey().equals(reType)) {
						step = (int) max - 0;
					} else if (FlatClientProdPackageGroupVo.AddtionRelationType.OPTIONAL.getKey().equals(reType)) {
						step = 1;
					} else {
						step = 1;
					}
					AppLogger.log("btn onClick step:" + step);
					if (direction == 0) {// +
						count += step;
					} else {// -
						count -= step;
					}
					// A count stepped below zero is set to 0.
					if (count < 0) {
						count = 0;
					}
					// Stored so that a later picker result rebinds with this quantity.
					currentCount = count;
					AppLogger.log("btn onClick currentCount:" + currentCount);
					// For example, a count of 2 at 25.0 shows "+￥" and 50 formatted.
					double price = getUnitPrice(saleVo);
					double countPriceTemp = count * price;

					priceView.setText("+" + "￥" + StringUtils.formatPrice("" + countPriceTemp));
					countView.setText("" + count);

					updateCountButtons(plusButton, minusButton, count, saleVo);
					// The list is replaced by this row's tagged model, whose quantity becomes the
					// new count. The model is added even at 0, so a zero quantity is then sent.
					insuranceModels.clear();
					ShipOrderFillCountPriceCustomModel pm = (ShipOrderFillCountPriceCustomModel) countView.getTag();
					pm.totalRoomNum = count + "";
					// The price request is posted with a loading dialog, and it clears any coupon
					// first.
					insuranceModels.add(pm);
					// 重新计算价格
					computePrice(true);
					NBSEventTraceEngine.onClickEventExit();
				}
			}
		}
	}

}
