/*
 * Runs a hotel credit-card guarantee screen where the user picks a stored card, fills in its
 * missing details and submits a guaranteed hotel order. onCreate reads the Bundle arguments and
 * builds the summary model. onCreateView inflates and caches the views, and onActivityCreated then
 * draws the header and the card list, so it needs both earlier steps. Tapping a card replaces the
 * list with an input form and only then gives the submit button a listener. submitOrder validates
 * the form, merges the typed digits into the stored card number and posts the order; the reply
 * either opens payment, shows a verification web dialog or shows a toast.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.activity.HotelCardPayActivity;
import com.tellevio.android.hotel.model.HotelCardInfoModel;
import com.tellevio.android.hotel.model.HotelCardPayCustomModel;
import com.tellevio.android.hotel.model.HotelPayModel;
import com.tellevio.android.hotel.views.HotelCardTopView;
import com.tellevio.android.orderpay.util.BookOrderPayUtils;
import com.tellevio.android.view.PopDateSelectWheel;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.VerificationModel;
import com.alsaria.base.http.ApiUrls.ApiEndpointType;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.http.VerificationWebDialog;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 酒店信用卡担保页面（选已有卡）
 */
public class HotelChooseCardFragment extends BaseFragment{

	private View rootView;
	private LayoutInflater inflater;
	private LinearLayout topLayout , cardNumAddLayout;
	LinearLayout cardNumLayout , cardInfoLayout;
	TextView addCardPayButton , upCardButton , submitButton;
	private TextView titleView , moneyView;
	TextView cardTypeView  ,  expiryDateView;
	private EditText cardLastNoInput, cvv2Input , holderNameInput , idNumberInput;
	/**
	 * Display labels for ID card, passport and other, in the same order as the 0, 1 and 2 values
	 * of idTypeIndex.
	 */
	String[] cardTypeNames = new String[]{"身份证", "护照", "其他"};
	/**
	 * bindNewCardInput sets this from the stored card, and buildOrderParams turns it back into
	 * ID_CARD, HUZHAO or OTHER.
	 */
	int idTypeIndex;
	/**
	 * initDateOptions fills this with the current year followed by the 99 years after it.
	 */
	String[] yearOptions; // 年份选择列表
	/**
	 * Holds 1-based month strings from the current month through 12.
	 */
	private String[] monthOptions; // 月份选择列表

	//界面初始化数据
	private String price , visitTime , leaveTime , arrivalTime , ip , goodsId , quantity , numberOfRooms , numberOfCustomers
	, contactName , contactMobile , needGuarantee;
	/**
	 * Sent as-is in the order request and forwarded to the card-pay activity.
	 */
	private ArrayList<String> customerNames;
	private String productId, hotelName, hotelGoodsName ,hotelBranchName , showArriveWeek , from, hotelCardGuarantee;
	/**
	 * Number of nights, kept as a long and turned into a string for the header model.
	 */
	private long hotelLiveSum;
	/**
	 * Summary that HotelCardTopView draws at the top of the screen.
	 */
	private HotelCardPayCustomModel cardPayModel;

	//交易用户的数据
	private List<HotelCardInfoModel.CardInfo> cardList = null;

	/**
	 * cardNo first holds the stored card number; collectCardValues replaces it with the stored
	 * number plus the four typed digits.
	 */
	private String cardNo , cvv , holderName, idType, idNo;
	/**
	 * These two values are only read in the methods here: they go into the order request and the
	 * forwarded bundle.
	 */
	String expirationYear, expirationMonth;
	/**
	 * Index of the card whose form is shown; collectCardValues reads the stored number and ID
	 * through it.
	 */
	private int selectedIndex;

	/**
	 * Created on first use and then reused, with only its URL updated.
	 */
	private VerificationWebDialog verificationDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initParams must run before initPayModel, because the pay model copies the fields that
		// initParams fills.
		initParams();
		initTitleBar();
		initPayModel();
		EventTracker.onEvent(getActivity(), EventIdsVo.DJJD179);
		EventTracker.onEvent(getActivity(), CmViews.TRAVELHOTEL_CARDGUAR_CHOCA_PAV);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The inflater is kept because showCardList and showNewCardInput inflate rows after this
		// method has returned.
		rootView = inflater.inflate(R.layout.hotel_card_choose, null);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreate and onCreateView, so cardPayModel and the cached views already exist
		// here.
		super.onActivityCreated(savedInstanceState);
		//设置顶部信息显示
		HotelCardTopView topView = new HotelCardTopView(getActivity(), cardPayModel, true, "CHOOSECARD");
		// Clearing first keeps a single header if this method runs again.
		topLayout.removeAllViews();
		topLayout.addView(topView);
		//设置UI
		titleView.setText(getActivity().getResources().getString(R.string.v740order_cardpay_title));
		// Prefixes the formatted price with the yuan sign.
		String moneyStr = "¥" + StringUtils.formatPrice(price);
		moneyView.setText(moneyStr);
		submitButton.setText("提交担保订单");

		//显示用户卡列表
		showCardList();
	}

	/**
	 * Bundle keys here must match the keys the caller puts, including the lowercase
	 * "hotelcardguarantee".
	 */
	private void initParams() {

		Bundle bundle = getArguments();
		// With no arguments the host activity is finished and no field is filled.
		if (bundle == null) {
			getActivity().finish();
			return;
		}

		// Unchecked cast; the value is null when the key is absent, and showCardList treats null
		// like an empty list.
		cardList = (List<HotelCardInfoModel.CardInfo>) bundle.getSerializable("list");
		price = bundle.getString("price");
		visitTime = bundle.getString("visitTime");
		leaveTime = bundle.getString("leaveTime");
		arrivalTime = bundle.getString("arrivalTime");
		ip = bundle.getString("ip");
		goodsId = bundle.getString("goodsId");
		quantity = bundle.getString("quantity");
		numberOfRooms = bundle.getString("numberOfRooms");
		numberOfCustomers = bundle.getString("numberOfCustomers");
		contactName = bundle.getString("contactName");
		contactMobile = bundle.getString("contactMobile");
		needGuarantee = bundle.getString("needGuarantee");
		customerNames = bundle.getStringArrayList("customerNames");
		from = bundle.getString("from");
		productId = bundle.getString("productId");
		hotelName = bundle.getString("hotelName");
		hotelGoodsName = bundle.getString("hotelGoodsName");
		hotelBranchName = bundle.getString("hotelBranchName");
		hotelLiveSum = bundle.getLong("hotelLiveSum");
		showArriveWeek = bundle.getString("showArriveWeek");
		hotelCardGuarantee = bundle.getString("hotelcardguarantee");

		AppLogger.log("HotelChooseCardFragment initParams price:"+price+",visitTime:"+visitTime+",leaveTime:"+leaveTime);
		AppLogger.log("HotelChooseCardFragment initParams arrivalTime:"+arrivalTime+",ip:"+ip+",goodsId:"+goodsId);
		AppLogger.log("HotelChooseCardFragment initParams quantity:"+quantity+",numberOfRooms:"+numberOfRooms);
		AppLogger.log("HotelChooseCardFragment initParams numberOfCustomers:"+numberOfCustomers);
		AppLogger.log("HotelChooseCardFragment initParams needGuarantee:"+needGuarantee);
		AppLogger.log("HotelChooseCardFragment initParams customerNames.size():"+customerNames.size()+",,from:"+from);
	}

	private void initPayModel() {
		cardPayModel = new HotelCardPayCustomModel();
		cardPayModel.cardHotelOrderPrice = price;
		cardPayModel.cardHotelProductName = hotelName;
		cardPayModel.cardHotelGoodsName = hotelGoodsName;
		cardPayModel.cardHotelBranchName = hotelBranchName;
		cardPayModel.cardHotelRoomQuantity = numberOfRooms;
		cardPayModel.cardHotelVisttime = visitTime;
		// Converts the night count to text, for example 2 becomes "2".
		cardPayModel.cardHotelStayNights = "" + hotelLiveSum;
		cardPayModel.cardHotelVistWeek = showArriveWeek;
		cardPayModel.cardHotelProductID = productId;
		cardPayModel.cardHotelGoodsID = goodsId;
		cardPayModel.cardHotelLeaveDate = leaveTime;
		cardPayModel.cardHotelArrivalTime = arrivalTime;
		cardPayModel.cardHotelGuaranteePrice =hotelCardGuarantee;
	}

	private void initTitleBar() {
		// The cast requires the host activity to be a BaseActivity.
		TitleBar titleBar = new TitleBar((BaseActivity)getActivity(), true);
		titleBar.init();
		titleBar.getTitleView().setText("选择信用卡");
		titleBar.getRightView().setVisibility(View.INVISIBLE);
	}

	private void initViews() {

		topLayout = (LinearLayout) rootView.findViewById(R.id.top_layout);
		cardNumLayout = (LinearLayout) rootView.findViewById(R.id.card_info_numlayout);
		cardNumAddLayout = (LinearLayout) rootView.findViewById(R.id.card_info_numadd);

		addCardPayButton = (TextView) rootView.findViewById(R.id.hotel_addcard_pay);
		cardInfoLayout = (LinearLayout) rootView.findViewById(R.id.card_info_layout);
		upCardButton = (TextView) rootView.findViewById(R.id.hotel_upcard_pay);

		View addLayout = rootView.findViewById(R.id.add_card);
		addLayout.setOnClickListener(new AddCardClickListener(this));

		titleView = (TextView) rootView.findViewById(R.id.v7public_tvtitle);
		moneyView = (TextView) rootView.findViewById(R.id.v740public_money);
		((TextView) rootView.findViewById(R.id.v7public_tvamount)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		((TextView) rootView.findViewById(R.id.v740hotel_moneyshow)).setVisibility(View.GONE);

		submitButton = (TextView) rootView.findViewById(R.id.v7public_tvsummit);
	}

	/**
	 * Both branches leave the submit button grey and with no listener, so the order can only be
	 * submitted after a card is picked.
	 */
	private void showCardList() {
		// With no stored cards the list is hidden and only the add-card button is shown.
		if (cardList == null || cardList.size() <=0) {
			cardNumLayout.setVisibility(View.GONE);
			addCardPayButton.setVisibility(View.VISIBLE);
			upCardButton.setVisibility(View.GONE);
			submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
			submitButton.setOnClickListener(null);
			return;
		}

		cardNumLayout.setVisibility(View.VISIBLE);
		// Old rows are removed first so that calling this again does not duplicate cards.
		cardNumAddLayout.removeAllViews();

		int size = cardList.size();
		for (int index = 0; index < size; index++) {
			View view = inflater.inflate(R.layout.hotel_cardpay_cardnum_item, null);
			bindCardNumItem(view, index, size);
			cardNumAddLayout.addView(view);
		}

		//下面按钮状态
		addCardPayButton.setVisibility(View.VISIBLE);
		upCardButton.setVisibility(View.GONE);
		submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_aaaaaa));
		submitButton.setOnClickListener(null);
	}

	/**
	 * Label numbering starts at 1 only when there are several cards, so three cards get labels
	 * ending 1, 2 and 3, and a single card gets the bare label.
	 */
	private void bindCardNumItem(View view, int index, int size) {

		RelativeLayout cardnum_itemlayout =(RelativeLayout)view.findViewById(R.id.cardnum_itemlayout);
		TextView cardnum_itemtv = (TextView)view.findViewById(R.id.cardnum_itemtv);
		TextView cardnum_itemnotv = (TextView)view.findViewById(R.id.cardnum_itemnotv);
		View cardnum_itemline = (View)view.findViewById(R.id.cardnum_itemline);

		if (size == 1)
			cardnum_itemtv.setText("信用卡");
		else
			cardnum_itemtv.setText("信用卡" + (index+1));

		// The row shows only the masked card number.
		cardnum_itemnotv.setText(StringUtils.maskNumber(cardList.get(index).getCardNo()));

		// The divider is hidden on the last row, for example index 2 when size is 3.
		if (index >= size-1)
			cardnum_itemline.setVisibility(View.GONE);
		else
			cardnum_itemline.setVisibility(View.VISIBLE);

		// The tag carries the row index that the click handler reads back.
		cardnum_itemlayout.setTag(index);
		cardnum_itemlayout.setOnClickListener(new CardItemClickListener(index));
	}

	private class CardItemClickListener implements View.OnClickListener {

		int position=0;

		public CardItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			
			// 加入此方法用来追踪点击量
			NBSEventTraceEngine.onClickEventEnter(view, this);
			
			// The index comes from the view tag set in bindCardNumItem, not from the position
			// field.
			int index = (Integer)view.getTag();
			HotelCardInfoModel.CardInfo model = cardList.get(index);
			// A null entry in the list makes the tap do nothing but the trace calls.
			if (model != null) {

				EventTracker.onEvent(getActivity(), EventIdsVo.DJJD180);

				AppLogger.log("list click position:"+index);
				showNewCardInput(index);
			}
			
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Switches the screen to form mode: the list and add button are hidden, and the submit button
	 * gets its active colour and a listener.
	 */
	private void showNewCardInput(int index) {

		cardNumLayout.setVisibility(View.GONE);
		addCardPayButton.setVisibility(View.GONE);
		upCardButton.setVisibility(View.VISIBLE);
		cardInfoLayout.setVisibility(View.VISIBLE);
		submitButton.setBackgroundColor(getActivity().getResources().getColor(R.color.color_d30775));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		// Clearing first keeps exactly one form when the user picks another card.
		cardInfoLayout.removeAllViews();
		View view = inflater.inflate(R.layout.hotel_card_item, null);
		bindNewCardInput(view , index);
		cardInfoLayout.addView(view);
	}

	/**
	 * The input views are cached in fields because validateCardInput and collectCardValues read
	 * them later.
	 */
	private void bindNewCardInput(View view , int index) {

		TextView cardNumView = (TextView) view.findViewById(R.id.card_no_tv);
		cardLastNoInput = (EditText) view.findViewById(R.id.card_last_no);
		cvv2Input = (EditText) view.findViewById(R.id.card_cvv2_et);
		View expiryDateLayout =  view.findViewById(R.id.expiry_date_view);
		expiryDateView = (TextView) view.findViewById(R.id.expiry_datesEv);
		holderNameInput = (EditText) view.findViewById(R.id.cardholderEv);
		RelativeLayout cardtypeLayout = (RelativeLayout) view.findViewById(R.id.card_typeView);
		cardTypeView = (TextView) view.findViewById(R.id.card_typeEv);
		idNumberInput = (EditText) view.findViewById(R.id.ID_numbersEv);

		//赋值
		cardNo = cardList.get(index).getCardNo();
		AppLogger.log("initCardInfo card_number_str:" + StringUtils.maskNumber(cardNo));
		cardNumView.setText(this.formatCardNum(cardNo));
		holderNameInput.setText(cardList.get(index).getHolderName());
		cardTypeView.setText(cardTypeName(cardList.get(index).getIdType()));
		String storedType = cardList.get(index).getIdType();
		// Any stored type other than HUZHAO or OTHER maps to index 0, the ID card.
		idTypeIndex = "HUZHAO".equals(storedType) ? 1 : ("OTHER".equals(storedType) ? 2 : 0);
		// The ID is shown masked; collectCardValues puts the real stored value back if the field
		// is left unchanged.
		idNumberInput.setText(StringUtils.maskNumber(cardList.get(index).getIdNo()));
		selectedIndex = index;

		expiryDateLayout.setOnClickListener(new ExpiryDateClickListener(this));
		cardtypeLayout.setOnClickListener(new CardTypeClickListener(this));
	}

	/**
	 * Splits the number into three parts of length/3, with the remainder in the last part, and
	 * adds a dash after each part. For example, 16 digits give parts of 5, 5 and 6 characters
	 * followed by "-". Numbers of four characters or fewer are only trimmed.
	 */
	private String formatCardNum(String str) {
		String num = "";
		if(!StringUtils.isEmpty(str) && str.length()>4) {
			int length = str.length();// 总长度
			int segmentLen = length / 3;// 每段的长度
			num = str.substring(0, segmentLen) + "-" + str.substring(segmentLen, segmentLen * 2) + "-"
					+ str.substring(segmentLen * 2, length) + "-";
		} else
			num = str.trim();

		return num;
	}

	/**
	 * Maps a stored ID type key to its display label; an unknown or null key gives an empty
	 * string.
	 */
	private String cardTypeName(String key) {
		String name = "";
		if ("ID_CARD".equals(key)) {
			name = "身份证";
		} else if ("HUZHAO".equals(key)) {
			name = "护照";
		} else if ("OTHER".equals(key)) {
			name = "其他";
		}
		return name;
	}

	/**
	 * Expects validateCardInput to have passed and a card form to be bound, because it reads
	 * selectedIndex and the cached inputs.
	 */
	private void collectCardValues() {
		String cardnum = cardLastNoInput.getText().toString().trim();
		// The four typed digits are appended to the stored number, so a 12-character stored value
		// becomes 16 characters.
		cardNo = cardList.get(selectedIndex).getCardNo() + cardnum;

		cvv = cvv2Input.getText().toString().trim();
		holderName = holderNameInput.getText().toString().trim();
		// idType gets the displayed label; only saveArgs uses it, while the request uses
		// idTypeIndex.
		idType = cardTypeView.getText().toString().trim();
		idNo = idNumberInput.getText().toString().trim();
		String storedIdNo = cardList.get(selectedIndex).getIdNo();
		// A field that still equals the masked stored ID is taken as unedited, so the unmasked
		// stored ID is sent instead of the mask.
		if (idNo.equals(StringUtils.maskNumber(storedIdNo)))
			idNo = storedIdNo;

		AppLogger.log("getValues() type:" + idType);
	}

	/**
	 * Checks run in order; the first failure shows a toast and returns false. Only the lengths of
	 * the card digits and CVV are checked, and the expiry only has to be non-empty.
	 */
	private boolean validateCardInput() {

		String cardnum = cardLastNoInput.getText().toString().trim();
		if (StringUtils.isEmpty(cardnum)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入卡号后四位", 0);
			return false;
		}
		if (cardnum.length() != 4) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "卡号只能输入末4位", 0);
			return false;
		}

		String cvv2 = cvv2Input.getText().toString().trim();
		if (StringUtils.isEmpty(cvv2)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请输入卡背面末3位数字", 0);
			return false;
		}
		if (cvv2.length() != 3) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "CVV只能输入3位数字", 0);
			return false;
		}

		String datestr = expiryDateView.getText().toString().trim();
		if (StringUtils.isEmpty(datestr)) {
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "请选择有效期", 0);
			return false;
		}

		return true;
	}

	final void submitOrder() {
		if (validateCardInput()) {
			collectCardValues();
			// The loading dialog shown here is dismissed in handleOrderResponse or requestFailure.
			showLoadingDialog();
			// The first submit passes an empty verification code, so buildOrderParams leaves out
			// validateCode.
			RequestSender.send(getActivity(), ApiEndpointType.HOTEL_CREATE_ORDER, buildOrderParams(""), new OrderResponseCallback(this));
		}
	}

	private RequestParams buildOrderParams(String validcode) {
		RequestParams rp = new RequestParams();
		rp.put("arrivalDate", visitTime);
		rp.put("departureDate", leaveTime);
		// arrivalTime is sent only when it is non-empty.
		if (!StringUtils.isEmpty(arrivalTime))
			rp.put("arrivalTime", arrivalTime);
		rp.put("ip", ip);
		rp.put("goodsId", goodsId);
		rp.put("quantity", quantity);
		rp.put("numberOfRooms", numberOfRooms);
		rp.put("numberOfCustomers", numberOfCustomers);
		rp.put("contactName", contactName);
		rp.put("contactMobile", contactMobile);
		rp.put("needGuarantee", needGuarantee);
		rp.put("cardNo", cardNo);
		rp.put("cvv", cvv);
		rp.put("expirationYear", expirationYear);
		rp.put("expirationMonth", expirationMonth);
		rp.put("holderName", holderName);
		// Any idTypeIndex outside 0 to 2 falls back to ID_CARD.
		String idtype = "ID_CARD";
		if (idTypeIndex == 0) {
			idtype = "ID_CARD";
		} else if (idTypeIndex == 1) {
			idtype = "HUZHAO";
		} else if (idTypeIndex == 2) {
			idtype = "OTHER";
		}
		rp.put("idType", idtype);
		rp.put("idNo", idNo);
		rp.put("customerNames", customerNames);
		// validateCode is added only for a non-empty code.
		if (!StringUtils.isEmpty(validcode))
			rp.put("validateCode", validcode);

		AppLogger.log("getRquestMapStringValueParams");
		return rp;
	}

	private void showVerification(String url) {
		// An empty URL shows nothing.
		if (!StringUtils.isEmpty(url)) {
			if (verificationDialog == null)
				verificationDialog = new VerificationWebDialog(getActivity(), url, new VerificationCallback(this));// 建立验证码输入框
			else
				verificationDialog.setUrl(url);
			verificationDialog.show();
		}
	}

	private void handleOrderResponse(String res) {

		AppLogger.log("HotelChooseCardFragment responseOrder result:" + res);
		dismissLoadingDialog();

		HotelPayModel model = JsonUtil.fromJson(res, HotelPayModel.class);
		// Success needs code 1 and a non-empty order ID; the ID and the from value are then passed
		// on to open payment.
		if (model != null && model.getCode() == 1 && model.getData() != null && !StringUtils.isEmpty(model.getData().getOrderId())) {

			String orderId = model.getData().getOrderId();
			BookOrderPayUtils.openHotelPayOrder(getActivity(), orderId, from);

		} else if (model != null && model.getCode() == -5) {
			// 需要验证 验证码
			VerificationModel codeModel = JsonUtil.fromJson(res, VerificationModel.class);
			if (codeModel != null && codeModel.getCode() == -5)
				this.showVerification(codeModel.getData().getUrl());
		} else if (model != null) {
			// Other codes show errorMessage, falling back to message when that is empty.
			String errstr = model.getErrorMessage();
			if (StringUtils.isEmpty(errstr))
				errstr = model.getMessage();
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, errstr, 0);
		} else
			ToastUtil.showToast(getActivity(), R.drawable.face_fail, "", 0);
	}

	public void requestFailure(Throwable arg3) {
		// Dismisses the loading dialog that submitOrder opened, then shows a generic network error
		// toast.
		dismissLoadingDialog();
		arg3.printStackTrace();
		ToastUtil.showToast(getActivity(), R.drawable.face_fail, "网络异常，请稍后重试", 0);
	}

	final void gotoCardPay() {
		// Forwards all order and card fields in a nested Bundle under the key "bundle".
		Intent intent = new Intent(getActivity(), HotelCardPayActivity.class);
		Bundle bundle = new Bundle();
		this.saveArgs(bundle);
		bundle.putString("price", price);
		bundle.putString("from", from);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		// Finishing the host activity removes this screen from the back stack.
		getActivity().finish();
	}

	private void saveArgs(Bundle arg) {

		// A null bundle is ignored.
		if (arg == null) return;

		arg.putString("visitTime", visitTime);
		arg.putString("leaveTime", leaveTime);
		arg.putString("arrivalTime", arrivalTime);
		arg.putString("ip", ip);
		arg.putString("goodsId", goodsId);
		arg.putString("quantity", quantity);
		arg.putString("numberOfRooms", numberOfRooms);
		arg.putString("numberOfCustomers", numberOfCustomers);
		arg.putString("contactName", contactName);
		arg.putString("contactMobile", contactMobile);
		arg.putString("needGuarantee", needGuarantee);
		arg.putStringArrayList("customerNames", customerNames);
		// Card fields use cc-prefixed keys; the other keys match the ones initParams reads.
		arg.putString("ccNo", cardNo);
		arg.putString("ccCvv", cvv);
		arg.putString("ccExpirationYear", expirationYear);
		arg.putString("ccExpirationMonth", expirationMonth);
		arg.putString("ccHolderName", holderName);
		arg.putString("ccIdType", idType);
		arg.putString("ccIdNo", idNo);
		//额外
		arg.putString("productId", productId);
		arg.putString("hotelName", hotelName);
		arg.putString("hotelGoodsName", hotelGoodsName);
		arg.putString("hotelBranchName", hotelBranchName);
		arg.putLong("hotelLiveSum", hotelLiveSum);
		arg.putString("showArriveWeek", showArriveWeek);
		arg.putString("hotelcardguarantee",hotelCardGuarantee);
	}

	final void initDateOptions() {
		yearOptions = new String[100];
		int year = Calendar.getInstance().get(Calendar.YEAR);// 获取年份
		// Calendar.MONTH is zero-based, so in April (month 3) the month list holds the nine values
		// 4 through 12.
		int month = Calendar.getInstance().get(Calendar.MONTH);// 获取月份
		monthOptions = new String[12 - month];
		yearOptions[0] = String.valueOf(year);
		// Years run from the current year up to the current year plus 99.
		for (int i = 1; i < 100; i++) {
			yearOptions[i] = String.valueOf(year + i);
		}
		for (int i = 0; i < 12 - month; i++) {
			monthOptions[i] = String.valueOf(month + i + 1);
		}
	}

	/**
	 * Needs initDateOptions to have run first, because it passes yearOptions and monthOptions to
	 * the wheel.
	 */
	private void showDatePicker(TextView tv) {
		PopDateSelectWheel wheel = new PopDateSelectWheel(getActivity(), rootView, yearOptions, monthOptions);
		// The callback gets the wheel and the target TextView so it can write the chosen date into
		// that view.
		wheel.setSelectCallback(new DatePickedCallback(this, wheel, tv));
		wheel.show();
	}

}
