/*
 * Shows the detail page of a Wi-Fi rental or phone-card order and lets the user cancel it, pay for
 * it, share it or open a service-phone popup. The order passed in the fragment arguments is
 * rendered as soon as the activity is created. After that, the same shared orderResponse field is
 * replaced only by a successful detail refetch. A refetch happens after a successful cancel, or on
 * the resume that follows a pay click. Both network callbacks meet in requestFinished, which tells
 * them apart by request method name, and showOrderDetail redraws every section from whichever
 * order object is current.
 */
package com.tellevio.android.order.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.order.util.StandByView;
import com.google.gson.reflect.TypeToken;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopAddressPerson;
import com.alsaria.base.bean.base.RopOrdAddress;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.base.RopPickingPoints;
import com.alsaria.base.bean.base.WifiPhoneMapmodel;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.PhonePopupWindow;
import com.alsaria.share.util.ShareUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * wifi订单详情
 * 
 */
public class MineOrderDetailWifiPhoneFragment extends OrderDetailBaseFragment{
	private View rootView;
	private LoadingLayout1 loadingLayout;
	
	private TextView orderNumText;
	private TextView statusText;
	private TextView moneyText;
	private TextView payTypeText;
	private Button cancelButton;
	private Button payButton;
	
	private RelativeLayout fourArea;
	private RelativeLayout fiveArea;
	private RelativeLayout standArea;
	private RelativeLayout eightArea;
	private RelativeLayout nineArea;
	private LinearLayout contactBigArea;
	private LinearLayout contactArea;
	private LinearLayout travellerListArea;
	private LinearLayout travellerItemArea;
	private LinearLayout emergencyBigArea;
	private LinearLayout emergencyArea;
	private LinearLayout btnArea;
	private TextView middleTitleText;
	private TextView productNameText;
	
	private TextView secondValueText;
	private TextView thirdValueText;
	private TextView fourthValueText;
	private TextView fifthValueText;
	private TextView sixthValueText;
	private TextView seventhValueText;
	private TextView sevenAddressText;
	private TextView eightAddressText;
	private TextView nineAddressText;
	private TextView firstValueText;
	
	private TextView firstLabelText;
	private TextView fourthLabelText;

	private TextView payedTitleText;
	
	/**
	 * Order id read from the arguments in onCreate; every detail refetch sends it, so it must be
	 * set before requestOrderDetail runs.
	 */
	private String orderId7;
	/**
	 * Current order shown on screen: first taken from the arguments, then swapped for each
	 * successfully parsed detail response; the share and pay handlers also read it.
	 */
	private RopBaseOrderResponse orderResponse;
	private View lineThreeView;
	private View lineElevenView;
	private LinearLayout twoArea;
	private LinearLayout threeArea;
	private LinearLayout sixArea;
	private LinearLayout sixsArea;
	private LinearLayout sevenArea;
	private LinearLayout sevensArea;
	private LinearLayout fivesArea;
	private ShareUtils shareUtils2;
	
	/**
	 * Kept from onCreateView so createPersonView can inflate rows later, when the callbacks
	 * rebuild the page.
	 */
	private LayoutInflater layoutInflater;
	PhonePopupWindow phoneDialog;
	/**
	 * Set by the pay click and consumed once in onResume, so returning from the payment screen
	 * triggers exactly one detail refetch.
	 */
	private boolean needRefresh = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestShareSuccessData();
	}
	
	/**
	 * Reads the launch arguments. getArguments() must be non-null here, and "orderdetailbean" must
	 * hold an order, because onActivityCreated renders it without a null check.
	 */
	private void requestShareSuccessData() {
		Bundle bundle = getArguments();
		orderId7 = bundle.getString("orderId");
		orderResponse = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");

		LogUtil.debug("...WifiPhoneFragment..initParams()..orderId:"+orderId7);
		String tailCode = bundle.getString("tailCode");
		AppUtil.trackPageView(getActivity(), "WIFI电话卡订单", tailCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutInflater = inflater;
		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view itself.
		rootView = layoutInflater.inflate(R.layout.mine_order_detail_wifi_phone, container, false);
		bindViews(rootView);
		return rootView;
	}
	
	/**
	 * Caches every view the render methods touch and wires the share and phone click targets; it
	 * must run before showOrderDetail, which writes to these fields.
	 */
	private void bindViews(View rootView){
		loadingLayout = (LoadingLayout1)rootView.findViewById(R.id.load_view);
		orderNumText = (TextView)rootView.findViewById(R.id.order_detail_num);
		statusText = (TextView)rootView.findViewById(R.id.order_detail_status);
		moneyText = (TextView)rootView.findViewById(R.id.order_detail_money);
		payTypeText = (TextView)rootView.findViewById(R.id.order_detail_paytype);
		
		btnArea = (LinearLayout)rootView.findViewById(R.id.order_detail_btnarea);
		cancelButton = (Button)rootView.findViewById(R.id.cancelorder);
		payButton = (Button)rootView.findViewById(R.id.gotopayorder);
		
		contactBigArea = (LinearLayout)rootView.findViewById(R.id.contact_person_big_area);
		contactArea = (LinearLayout)rootView.findViewById(R.id.contact_person_area);
		travellerListArea = (LinearLayout)rootView.findViewById(R.id.play_person_list);
		travellerItemArea = (LinearLayout)rootView.findViewById(R.id.play_person_list_item);
		emergencyBigArea = (LinearLayout)rootView.findViewById(R.id.emergency_person_big_area);
		emergencyArea = (LinearLayout)rootView.findViewById(R.id.emergency_person_area);
		
		middleTitleText = (TextView)rootView.findViewById(R.id.order_detail_middle_titlev7);
		productNameText = (TextView)rootView.findViewById(R.id.order_detail_name);
		
		//分享
		RelativeLayout order_share_area = (RelativeLayout)rootView.findViewById(R.id.order_share_area_v7);
		TextView order_share_btn= (TextView)rootView.findViewById(R.id.order_sharetitle_v7);
		//电话
		RelativeLayout order_phone_area = (RelativeLayout)rootView.findViewById(R.id.order_phone_area_v7);
		TextView order_phone_text= (TextView)rootView.findViewById(R.id.order_phonetitle_v7);
		TextView order_phone_btn= (TextView)rootView.findViewById(R.id.order_phonenum_v7);
		// The whole row and its title text get separate listener instances, so a tap on either one
		// opens the share panel.
		order_share_area.setOnClickListener(new ShareClickListener());
		order_share_btn.setOnClickListener(new ShareClickListener());
		
		order_phone_btn.setText("400-000-0000");
		order_phone_area.setOnClickListener(new PhoneClickListener());
		order_phone_text.setOnClickListener(new PhoneClickListener());
		order_phone_btn.setOnClickListener(new PhoneClickListener());
		
		firstValueText = (TextView)rootView.findViewById(R.id.lyone_tv1content);
		secondValueText = (TextView)rootView.findViewById(R.id.lytwo_tv2content);
		thirdValueText = (TextView)rootView.findViewById(R.id.lythree_tv3content);
		fourArea = (RelativeLayout)rootView.findViewById(R.id.order_detail_lyfour);
		fourthValueText = (TextView)rootView.findViewById(R.id.lyfour_tv4content);
		fiveArea = (RelativeLayout)rootView.findViewById(R.id.order_detail_lyfive);
		fifthValueText = (TextView)rootView.findViewById(R.id.lyfive_tv5content);
		sixArea = (LinearLayout)rootView.findViewById(R.id.order_detail_lysix);
		sixthValueText = (TextView)rootView.findViewById(R.id.lysix_tv6);
		seventhValueText = (TextView)rootView.findViewById(R.id.lysix_tv7);
		sevenAddressText = (TextView)rootView.findViewById(R.id.lyseven_tvaddress);
		eightArea = (RelativeLayout)rootView.findViewById(R.id.order_detail_lyeight);
		eightAddressText = (TextView)rootView.findViewById(R.id.lyeight_tvaddress);
		nineArea = (RelativeLayout)rootView.findViewById(R.id.order_detail_lynine);
		nineAddressText = (TextView)rootView.findViewById(R.id.lynine_tvaddress);
		sevenArea = (LinearLayout)rootView.findViewById(R.id.order_detail_lyseven);
		firstLabelText = (TextView)rootView.findViewById(R.id.lyone_tv1);
		fourthLabelText = (TextView)rootView.findViewById(R.id.lyfour_tv4);
		payedTitleText = (TextView)rootView.findViewById(R.id.order_detail_payedtitle);
		twoArea = (LinearLayout)rootView.findViewById(R.id.order_detail_two);
		threeArea = (LinearLayout)rootView.findViewById(R.id.order_detail_three);
		fivesArea = (LinearLayout)rootView.findViewById(R.id.order_detail_fives);
		sixsArea = (LinearLayout)rootView.findViewById(R.id.order_detail_sixs);
		sevensArea = (LinearLayout)rootView.findViewById(R.id.order_detail_sevens);
		lineThreeView = rootView.findViewById(R.id.line_three);
		lineElevenView = rootView.findViewById(R.id.line_eleven);
		standArea = (RelativeLayout) rootView.findViewById(R.id.order_stand_areas);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debug("...WifiPhoneFragment..onActivityCreated()..");
		// Clears the flag so a resume that follows the first render does not refetch an order that
		// was just drawn from the arguments.
		needRefresh = false;
		// First render uses the order from the arguments with no network call, so the page fills
		// in at once.
		showOrderDetail(orderResponse);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("WifiPhoneFragment onResume()..isNeedRefresh:"+needRefresh);
		
		// The flag is cleared before the request starts, so several resumes during one slow
		// request cannot queue duplicate refetches.
		if(needRefresh){
			needRefresh = false;
			//重新拉取订单详情
			requestOrderDetail();
		}
	}
	
	/**
	 * Fetches the latest detail through the loading layout, which manages its own loading state.
	 * The response is routed to requestFinished, tagged with the detail method name so the right
	 * branch parses it.
	 */
	private void requestOrderDetail() {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId7);
		loadingLayout.requestData(ApiPaths.RequestType.MINE_ORDER_DETAIL, params, new HttpCallback() {
			@Override
			public void onSuccess(String response) {
				requestFinished(response, ApiPaths.RequestType.MINE_ORDER_DETAIL.getMethod());
			}

			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		});
	}

	/**
	 * Despite its name, this sends the order-cancel request: it shows the loading dialog, and
	 * requestFinished or requestFailure dismisses it once the call ends.
	 */
	private void showShareSuccessDialog(String orderId) {
		showLoadingDialog();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_CANCEL, params, new HttpCallback(false) {
			@Override
			public void onSuccess(String response) {
				requestFinished(response, ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod());
			}

			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void requestFinished(String responseBody, String requestType) {
		LogUtil.debug("wifiphone response is:"+responseBody);
		if (ApiPaths.RequestType.MINE_ORDER_DETAIL.getMethod().equals(requestType)) {
			// Guarantees the field is non-null even if the parsed response below turns out
			// unusable.
			if(orderResponse == null){
				orderResponse = new RopBaseOrderResponse();
			}
			CommonModel<RopBaseOrderResponse> orderResp = (CommonModel<RopBaseOrderResponse>) JsonUtil.fromJson(responseBody, new TypeToken<CommonModel<RopBaseOrderResponse>>() {}.getType());
			// The displayed order is replaced only on code 1 with a data payload; otherwise the
			// previous order stays on screen unchanged.
			if(orderResp != null && orderResp.getCode() == 1 && orderResp.data != null) {
				orderResponse = orderResp.data;
				showOrderDetail(orderResponse);
			}
		} else if(ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod().equals(requestType)) {
			CommonModel<RopBaseOrderResponse> cancelOrderResponse = (CommonModel<RopBaseOrderResponse>) JsonUtil.fromJson(responseBody, new TypeToken<CommonModel<RopBaseOrderResponse>>(){}.getType()); 
			// The dialog is dismissed before any toast, whatever the outcome, so the screen never
			// stays blocked after a cancel reply.
			dismissLoadingDialog();
			if(cancelOrderResponse != null && cancelOrderResponse.getCode() == 1) {
				ToastUtil.showToast(getActivity(), R.drawable.face_success, "订单取消成功！", Toast.LENGTH_SHORT);	
				// After a successful cancel, the detail is fetched again so the status, buttons
				// and colours show the cancelled state.
				requestOrderDetail();
			} else {
				// The server's message is preferred when it is non-empty; otherwise the generic
				// failure text is shown.
				if(cancelOrderResponse != null && !StringUtils.isEmpty(cancelOrderResponse.getMessage()))
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, cancelOrderResponse.getMessage(), Toast.LENGTH_SHORT);
				else
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, "订单取消失败！", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		dismissLoadingDialog();
	}
	
	/**
	 * Redraws every section from the given order, in this order: header, status colour, amount,
	 * discount strip, buttons, product block, people, then loadOrderData. The order and its main
	 * item must be non-null, and so must its person list, because these are read without checks.
	 */
	private void showOrderDetail(RopBaseOrderResponse orderResponse){
		orderNumText.setText("订单号："+orderResponse.getOrderId());
		String orderStatus = orderResponse.getViewOrderStatus();
		// The status label shows the display text, while the colour decision below uses the raw
		// status code read above.
		statusText.setText(orderResponse.getZhViewOrderStatus().trim());
		// Grey marks orders that are finished, or unpaid while isPayToAlsaria() is false. Every
		// other state uses the highlight colour.
		if("CANCEL".equals(orderStatus)// 订单已取消
				 || "PAYED".equals(orderStatus) //订单已支付，“待兑换”
				 || "COMPLETE".equals(orderStatus) //“已兑换”
				 || (!orderResponse.isPayToAlsaria() && "UNPAY".equals(orderResponse.getPaymentStatus()))){
			 statusText.setTextColor(Color.argb(255, 120, 120, 120));
		 }else{
			statusText.setTextColor(Color.argb(255, 243, 0, 122)) ;
		}
		String money = "订单总额：¥"+StringUtils.formatMoney(orderResponse.getOughtAmountYuan()+"");
		// The money text is "订单总额：¥" plus the formatted amount. The five characters before ¥ put
		// it at index 5, so the span colours index 5 to the end: the currency sign and the amount,
		// but not the label.
		SpannableString moneySpanStr = SpannableString.valueOf(money);
		moneySpanStr.setSpan(new ForegroundColorSpan(Color.argb(255, 243, 0, 122)), money.indexOf("¥"), money.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		moneyText.setText(moneySpanStr);
		//站立去优惠
		if(orderResponse.payVerticalReduction > 0){
			standArea.setVisibility(View.VISIBLE);
			StandByView standByView = new StandByView(getActivity(),orderResponse.payVerticalReduction,true);
			standArea.removeAllViews();
			standArea.addView(standByView);
		}else{
			standArea.setVisibility(View.GONE);
		}
		payTypeText.setText("支付方式："+orderResponse.getZhPaymentTarget());
		
		// Paid and completed orders hide the whole button row and show the paid title instead; the
		// remaining states compute which buttons to show.
		if("PAYED".equals(orderStatus)//待兑换
				 || "COMPLETE".equals(orderStatus)//已兑换
				 ){
			payedTitleText.setVisibility(View.VISIBLE);
			btnArea.setVisibility(View.GONE);
		}else {
			payedTitleText.setVisibility(View.GONE);
			btnArea.setVisibility(View.VISIBLE);
			// Counts visible buttons: it starts at 2 and drops by one for each hidden button. For
			// example, an order that cannot be cancelled and cannot be paid ends at 0, and the row
			// and its divider are hidden.
			int shownum = 2;
			if(orderResponse.isCanCancel()){
				cancelButton.setVisibility(View.VISIBLE);
				// needsCancelConfirm picks the dialog wording and whether its cancel button
				// appears.
				cancelButton.setOnClickListener(new CancelOrderListner(orderResponse,AppUtil.needsCancelConfirm(orderResponse)));
			}else{
				cancelButton.setVisibility(View.GONE);
				shownum--;
			}
			// The active pay button, with its click handler, is shown only when the order can be
			// paid and isPayToAlsaria() is true.
			if(orderResponse.isCanToPay() && orderResponse.isPayToAlsaria()){//立即付款
				payButton.setVisibility(View.VISIBLE);
				DisplayUtils.setBackground(payButton, getResources().getDrawable(R.drawable.mine_v7order_gopay));
				payButton.setOnClickListener(new BookOrderPay(orderResponse));
			}else if(!orderResponse.isCanToPay() && orderResponse.isNeedResourceConfirm() && orderResponse.resourceConfirming() && orderResponse.isPayToAlsaria()){//等待确认
				payButton.setVisibility(View.VISIBLE);
				DisplayUtils.setBackground(payButton, getResources().getDrawable(R.drawable.v7_order_anoclick));
			}else if(orderResponse.isCanToPay() && orderResponse.isNeedResourceConfirm() && orderResponse.resourceFonfirmLack()){//资源不足，不能显示按钮
				payButton.setVisibility(View.GONE);
				shownum--;
			}else if(!"PAYED".equals(orderStatus) && !"COMPLETE".equals(orderStatus)){
				payButton.setVisibility(View.GONE);
				shownum--;
			}else{
				payButton.setVisibility(View.GONE);
				shownum--;
			}
			
			if(shownum == 0){
				lineThreeView.setVisibility(View.GONE);
				btnArea.setVisibility(View.GONE);
			}else{
				lineThreeView.setVisibility(View.VISIBLE);
				btnArea.setVisibility(View.VISIBLE);
			}
		}
		
		//产品信息
		productNameText.setText(orderResponse.getProductName());
		
		// The product type selects the layout. Wi-Fi orders show rental time plus pickup and
		// return points; phone-card orders show only the play date and the mailing address. Any
		// other type leaves the product block as it was.
		String productType = orderResponse.getMainClientOrderItemBaseVo().getProductType();
		if(AppUtil.isWifiProduct(productType)){
			middleTitleText.setText("Wifi信息");
			//产品详情
			showProductInfo(orderResponse);
			fourArea.setVisibility(View.VISIBLE);
			// This test relies on showProductInfo having just run, since that call makes threeArea
			// visible when the order has an EXPRESS fee. Delivery orders therefore show a date
			// range and the mailing address, while self-pickup orders show only the pickup date.
			if(threeArea.getVisibility()==View.VISIBLE){//邮寄
				fourthLabelText.setText("游玩时间");
				fourthValueText.setText(orderResponse.getMainClientOrderItemBaseVo().getVisitTime()+"至"+orderResponse.getMainClientOrderItemBaseVo().getBackTime());
				showAddressInfo(orderResponse);
			}else{//自取
				fourthLabelText.setText("取件时间");
				fourthValueText.setText(orderResponse.getMainClientOrderItemBaseVo().getVisitTime());
			}
			
			fiveArea.setVisibility(View.VISIBLE);
			fifthValueText.setText(orderResponse.getMainClientOrderItemBaseVo().getBackTime());
			showPickingPoints(orderResponse);
		}else if(AppUtil.isPhoneCardProduct(productType)){
			middleTitleText.setText("电话卡信息");
			showProductInfo(orderResponse);
			// Hidden after showProductInfo, so any deposit row it turned on is overridden for
			// phone cards.
			twoArea.setVisibility(View.GONE);
			fivesArea.setVisibility(View.GONE);
			fourArea.setVisibility(View.VISIBLE);
			fourthLabelText.setText("游玩时间");
			fourthValueText.setText(orderResponse.getMainClientOrderItemBaseVo().getVisitTime());
			
			showAddressInfo(orderResponse);
		}
		
		//取票人信息
		contactArea.removeAllViews();
		travellerItemArea.removeAllViews();
		emergencyArea.removeAllViews();
		// Each person type keeps its own counter. The first row of each group is created with
		// index 0, which hides its top divider, and a zero count later hides that whole group.
		int contactNum = 0;
		int travellerNum = 0;
		int emergencyNum = 0;
		for(RopOrdPersonBaseVo personBaseVo : orderResponse.getOrderPersonList()){//取票人、游玩人、紧急联系人
			if("CONTACT".equals(personBaseVo.getPersonType())){//取票人
				LinearLayout personView = createPersonView(personBaseVo,contactNum);
				LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				contactArea.addView(personView,linearParams);
				contactNum++;
			}else if("TRAVELLER".equals(personBaseVo.getPersonType())){//游玩人
				LinearLayout personView = createPersonView(personBaseVo,travellerNum);
				LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				travellerItemArea.addView(personView,linearParams);
				travellerNum++;
			}else if("EMERGENCY".equals(personBaseVo.getPersonType())){//紧急联系人
				LinearLayout personView = createPersonView(personBaseVo,emergencyNum);
				LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				emergencyArea.addView(personView,linearParams);
				emergencyNum++;
			}
		}
		if(contactNum <= 0){
			contactBigArea.setVisibility(View.GONE);
		}else{
			contactBigArea.setVisibility(View.VISIBLE);
		}
		
		if(travellerNum <= 0){
			travellerListArea.setVisibility(View.GONE);
		}else{
			travellerListArea.setVisibility(View.VISIBLE);
		}
		
		if(emergencyNum <= 0){
			emergencyBigArea.setVisibility(View.GONE);
		}else{
			emergencyBigArea.setVisibility(View.VISIBLE);
		}
		
		// Runs after every section is filled, handing the current order to loadOrderData.
		loadOrderData(orderResponse);
	}
	//产品详情
	private void showProductInfo(RopBaseOrderResponse orderResponse) {
		Map<String,WifiPhoneMapmodel> productInfoMap = orderResponse.getWifiPhoneMap();
		if(productInfoMap == null){
			return;
		}
		Set<String> keySet = productInfoMap.keySet();
		for(String key : keySet){
			WifiPhoneMapmodel wifiPhoneMapmodel = productInfoMap.get(key);
			if(wifiPhoneMapmodel == null){continue;}
			 if("DEPOSIT".equals(key)){
				 twoArea.setVisibility(View.VISIBLE);
				 secondValueText.setText("¥"+wifiPhoneMapmodel.price+"/台");
			 }else if("EXPRESS".equals(key)){
				 threeArea.setVisibility(View.VISIBLE);
				 thirdValueText.setText("¥"+wifiPhoneMapmodel.price);
			 }else if("WIFI".equals(key)){
				 firstLabelText.setText("租赁台数");
				 // Wi-Fi is priced per day per device, e.g. price 30 and quantity 2 give "¥30/天 x
				 // 2台".
				 firstValueText.setText("¥"+wifiPhoneMapmodel.price+"/天"+" x "+wifiPhoneMapmodel.quantity+"台");
			 }else if("PHONE".equals(key)){
				 firstLabelText.setText("租赁张数");
				 firstValueText.setText("¥"+wifiPhoneMapmodel.price+" x "+wifiPhoneMapmodel.quantity+"张");
			 }
		}
	}
	
	//Wifi取件（还）点
	private void showPickingPoints(RopBaseOrderResponse orderResponse) {
		List<RopPickingPoints> ropPickingPointsList = orderResponse.getRopPickingPoints();
		if(ropPickingPointsList != null && ropPickingPointsList.size() > 0){
			sevensArea.setVisibility(View.VISIBLE);
			for(int index=0;index<ropPickingPointsList.size();index++){
				RopPickingPoints ropPickingPoints = ropPickingPointsList.get(index);
				if(ropPickingPoints == null){continue;}
				LogUtil.debug("type:"+ropPickingPoints.type);
				if("TAKE".equals(ropPickingPoints.type)){
					eightArea.setVisibility(View.VISIBLE);
					lineElevenView.setVisibility(View.VISIBLE);
					eightAddressText.setText(ropPickingPoints.pickingAddr);
				}else if("BACK".equals(ropPickingPoints.type)){
					nineArea.setVisibility(View.VISIBLE);
					nineAddressText.setText(ropPickingPoints.pickingAddr);
				}
			}
		}else{
			sevensArea.setVisibility(View.GONE);
		}
	}
	//邮寄地址信息
	private void showAddressInfo(RopBaseOrderResponse orderResponse) {
		// The outer area is made visible first, so the check at the end can hide it again when
		// both inner rows turned out empty.
		sixsArea.setVisibility(View.VISIBLE);
		RopAddressPerson ropAddressPerson = orderResponse.getRopAddressPerson();//收件人
		if(ropAddressPerson != null){
			sixArea.setVisibility(View.VISIBLE);
			sixthValueText.setText("收件人："+ropAddressPerson.fullName);
			seventhValueText.setText("收件人电话："+ropAddressPerson.mobile);
		}else{
			sixArea.setVisibility(View.GONE);
		}
		RopOrdAddress ropOrdAddress = orderResponse.getRopOrdAddress();//地址
		if(ropOrdAddress != null){
			sevenArea.setVisibility(View.VISIBLE);
			// The address is the plain concatenation of province, city and street, with no
			// separators.
			sevenAddressText.setText(ropOrdAddress.province+ropOrdAddress.city+ropOrdAddress.street);
		}else{
			sevenArea.setVisibility(View.GONE);
		}
		// The outer area is hidden when neither a recipient nor an address is present.
		if(sixArea.getVisibility() == View.GONE && sevenArea.getVisibility() == View.GONE){
			sixsArea.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds one person row. The item is inflated with a null parent, so the caller supplies the
	 * layout params when adding it; personIndex 0 hides the divider at the top of each group.
	 */
	private LinearLayout createPersonView(Object personObj,int personIndex){
		RopOrdPersonBaseVo personBaseVo = (RopOrdPersonBaseVo)personObj;
		LinearLayout itemView = (LinearLayout)layoutInflater.inflate(R.layout.mine_order_detail_personarea, null);
		View lineView = itemView.findViewById(R.id.line);
	    if(personIndex == 0){
	    	lineView.setVisibility(View.GONE);
	    }else{
	    	lineView.setVisibility(View.VISIBLE);
	    }
	    
	    
		TextView nameText = (TextView)itemView.findViewById(R.id.person_name);
		String name = personBaseVo.getFullName();
		String phone = personBaseVo.getMobile();
		String idType = personBaseVo.getIdType();
		String cardNum = personBaseVo.getIdNo();
		
		// An empty name leaves the name view with the layout's default content.
		if(!StringUtils.isEmpty(name)){
			nameText.setText("姓名："+name);
		}
		
		TextView phoneText = (TextView)itemView.findViewById(R.id.phone_num);
		if(!StringUtils.isEmpty(phone)){
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText("手机号："+phone);
		}else{
			phoneText.setVisibility(View.GONE);
		}
		
		TextView cardNumText = (TextView)itemView.findViewById(R.id.card_num);
		// The ID line appears only when both the ID type and number are present. With no ID type,
		// the view keeps its layout default visibility.
		if(!StringUtils.isEmpty(idType)){
			if(!StringUtils.isEmpty(cardNum)){
				cardNumText.setVisibility(View.VISIBLE);
				cardNumText.setText(QueryType.IdType.getDisplayName(idType)+"："+cardNum);
			}else{
				cardNumText.setVisibility(View.GONE);
			}
		}
		
		return itemView;
	}
	
	/**
	 * The share panel is built lazily once and reused. If construction throws, the error is logged
	 * and nothing is shown; shareUtils2 stays null, so the next tap tries again.
	 */
	private void shareOrder(){
		if(shareUtils2 == null){
			String shareContent = null;
			if(rootView.getId() == R.id.weibo_share)//微博
				shareContent = orderResponse.getShareWeiBoContent();
			else//微信
				shareContent = orderResponse.getShareWeiXinContent();
			String imageUrl = orderResponse.getImage();
			Bundle bundle = new Bundle();
			bundle.putString("productURL", orderResponse.getWapUrl());
			bundle.putString("shareTitle", orderResponse.getShareContentTitle());
			bundle.putString("shareContent", shareContent);
			bundle.putString("shareImage_url", imageUrl);
			//wifi电话卡 使用ticket 分享
			bundle.putString("productType", QueryType.ProductType.TICKET.getKey());
			try {
				shareUtils2 = new ShareUtils(getActivity(), bundle);
			} catch (Exception e) {
				LogUtil.debug("shareUtils "+e.getMessage());
				return;
			}
		}
		shareUtils2.show();
   }
	
	//分享按钮
	private class ShareClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			shareOrder();
		}
	}
	
	/**
	 * Creates a new popup on each tap and anchors it at the bottom centre of the fragment's root
	 * view.
	 */
	private void showServicePhoneDialog(){
		phoneDialog = new PhonePopupWindow(getActivity(), callClickListener, null);
		phoneDialog.getPhoneText().setText("400-000-0000");
		phoneDialog.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	private OnClickListener callClickListener = new OnClickListener(){
		public void onClick(View v) {
	    }
	};
	
	/**
	 * Opens a confirmation dialog for cancelling the order it was given; confirming sends the
	 * cancel request for that order's id.
	 */
	public class CancelOrderListner implements
		OnClickListener {
		RopBaseOrderResponse order;
		boolean needsConfirm;
	
		/**
		 * The order and confirm flag are stored only when obj is an order; otherwise order stays
		 * null and needsConfirm stays false.
		 */
		public CancelOrderListner(Object obj, boolean needsConfirm) {
			if(obj instanceof RopBaseOrderResponse){
				order = (RopBaseOrderResponse)obj;
				this.needsConfirm = needsConfirm;
			}
		}
	
		@Override
		public void onClick(View v) {
			// The message string is chosen by the flag passed in from needsCancelConfirm.
			String cancelTitle = getActivity().getResources().getString(R.string.v730cancelorder_one);
			if (needsConfirm)
				cancelTitle = getActivity().getResources().getString(R.string.v730cancelorder_two);
			
			ConfirmDialog dialog = new ConfirmDialog(
					getActivity(),cancelTitle,new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							showShareSuccessDialog(String.valueOf(order.getOrderId()));
						}
					});
			dialog.getTitleView().setText("取消订单");
			// When confirmation is required, the dialog keeps only the confirm button, leaving no
			// cancel button to dismiss it from.
			if (needsConfirm){
				dialog.getCancelButton().setVisibility(View.GONE);
			}else{
				dialog.getCancelButton().setVisibility(View.VISIBLE);
				dialog.getCancelButton().setText("取消");
			}
			dialog.getConfirmButton().setText("确定");
			dialog.show();
		
		}

	}
	
	/** 支付按钮事件 **/
	public class BookOrderPay implements OnClickListener {
		private RopBaseOrderResponse order;
	
		public BookOrderPay(Object obj) {
			if(obj instanceof RopBaseOrderResponse){
				order = (RopBaseOrderResponse)obj;
			}
		}
	
		@Override
		public void onClick(View v) {
			// Set before leaving for payment, so onResume refetches the order once the payment
			// screen closes.
			needRefresh = true;
			AppUtil.gotoPay(getActivity(), order);
		}
	}
	
	//电话按钮
	private class PhoneClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			showServicePhoneDialog();
		}
	}
}
