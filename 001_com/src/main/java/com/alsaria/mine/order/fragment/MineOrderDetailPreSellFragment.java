/*
 * Shows the detail of a pre-sale voucher order in a fragment and lets the user pay, book, cancel,
 * refund or buy again. The order comes in the fragment arguments, and initVstData renders every
 * section from it: status and amounts, the payment-method row, the product block, redemption codes
 * grouped by status, contacts and the bottom action bar. Detail reloads, cancel posts and refund
 * posts all return through requestFinished, which dispatches on the request's method string and
 * re-fetches the detail after a cancel or refund reply. Tapping pay sets isNeedRefresh so that
 * onResume reloads the order when the user returns. Money fields are divided by 100 before
 * formatting.
 */
package com.alsaria.mine.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.PreSellStampCode;
import com.alsaria.android.pay.pbc.bean.PreSellStampDuration;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.model.PreSellCustomizeCode;
import com.alsaria.mine.order.model.PreSellOrderCanRefBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.util.MineOrderUtils;
import com.alsaria.mine.order.util.OrderJumpUtils;
import com.alsaria.mine.order.util.PayDetailDialog;
import com.alsaria.mine.order.util.PreSellCancelOrderDialog;
import com.alsaria.mine.utils.OrderEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预售券 有分次核销码
 *
 */
@NBSInstrumented
public class MineOrderDetailPreSellFragment extends OrderDetailBaseFragment {

	public NBSTraceUnit _nbs_trace;
	private TextView orderid_tv,orderstatus_tv,ordermoney_tv,order_productname,order_names,order_date;
	private LinearLayout orderlayout,orderlayout_add,order_btnlayout,order_peopleadd;
	private Button order_cancelbtn,order_bobuybtn,order_refundbtn;
	private View order_linebtn;
	private LayoutInflater mInflater;
	/**
	 * Index of the next contact row and, after a render, the count of contact rows added. It is
	 * reset to 0 on each render, so only the first row is built with its divider hidden.
	 */
	int contactpersonNum = 0;
	/**
	 * Starts as the order passed in the arguments and is replaced by each successful detail reply.
	 * initRequestUrl, the refund request and the used-code links all read it, so it must be
	 * non-null before they run.
	 */
	private RopBaseOrderResponse mineOrder;//订单对象
	/**
	 * Set only by the pay button. It is cleared in onActivityCreated and when onResume consumes
	 * it, so one return from the payment flow causes one reload.
	 */
	private boolean isNeedRefresh = false;
	private LinearLayout orderbalance_layout,orderitem_layout;
	private TextView orderbalance_title,orderbalance_tv;
	private RelativeLayout ordername_layout;
	private TextView v740public_money;
	private TextView v7public_tvsummit;
	private  LinearLayout v7public_all_layout;
	private TextView reserve_btn;
	/**
	 * Taken from the arguments and sent with every detail reload. Used-code links send the order's
	 * own getBizType instead.
	 */
	private String orderId;//订单编号
	private String bizType;//业务类型
	//========以下是预售券付款方式参数==========
	private PreSellCancelOrderDialog preSellDialog;//申请退款对话框
	private TextView order_paymethodtv;
	private LinearLayout order_paymethodadd;
	/**
	 * Check icon now shown as chosen. choosePayMethod resets it to unchecked when another row is
	 * tapped. Rebuilding the rows does not clear it.
	 */
	private ImageView currentImageView;
	/**
	 * Icon of the row built with index 0. addPayMethod marks it when no icon has been chosen yet.
	 */
	private ImageView defaultCheck;
	/**
	 * payStateFlag is the chosen category and starts at 0, which equals PARTPAY. defaultPayState
	 * is the category of row 0.
	 */
	private int payStateFlag = 0,defaultPayState=0;
	/**
	 * Compared with PayCategoryUtils.getPayCategory results. Because they are constant ints, they
	 * also serve as the switch labels in PayMethodClickListener.
	 */
	private final int PARTPAY = 0;
	private final int FULLPAY = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		MineOrderUtils.onPageCreate(getActivity(), "预售券订单");
		// Runs in onCreate, before onCreateView and onActivityCreated, so mineOrder is already set
		// for the first render.
		initParams();
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	/**
	 * 《接受参数》
	 */
	private void initParams() {
		// The fragment must be created with an argument bundle. Its "orderdetailbean" entry must
		// hold a RopBaseOrderResponse, because the first render reads it without a null check.
		Bundle bundle = getArguments();
		this.orderId = bundle.getString("orderId");
		this.bizType = bundle.getString("bizType");
		this.mineOrder = (RopBaseOrderResponse) bundle.getSerializable(
				"orderdetailbean");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
		// Kept because every dynamic row built later is inflated with mInflater. No row can be
		// built before onCreateView has run.
		mInflater = inflater;
		View view = mInflater.inflate(R.layout.mine_order_detail_presell, container,false);
		initView(view);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
		return view;
	}
	//=========================《View》========================
	/**
	 * 《View初始化》
	 */
	private void initView(View view){
		reserve_btn = (TextView) view.findViewById(R.id.presell_reserve_btn);
		TextView v740public_tvtitle = (TextView) view.findViewById(R.id.v7public_tvtitle);
		// Only the label is fixed here. initVstData fills the amount and the submit text for each
		// order.
		v740public_tvtitle.setText("应付金额：");
		v740public_money = (TextView) view.findViewById(R.id.v740public_money);
		TextView v7public_tvamount = (TextView) view.findViewById(
				R.id.v7public_tvamount);
		v7public_tvamount.setVisibility(View.GONE);
		v7public_tvsummit = (TextView) view.findViewById(R.id.v7public_tvsummit);
		orderid_tv = (TextView) view.findViewById(R.id.presell_orderid_tv);//订单编号
		orderstatus_tv = (TextView) view.findViewById(R.id.presell_orderstatus_tv);//订单状态
		ordermoney_tv = (TextView) view.findViewById(R.id.presell_ordermoney_tv);//订单的总金额
		orderbalance_title = (TextView) view.findViewById(R.id.presell_orderbalance_title);
		orderbalance_tv = (TextView) view.findViewById(R.id.presell_orderbalance_tv);
		order_productname = (TextView) view.findViewById(R.id.presell_order_productname);
		// 预售券订单所属类型名称
		order_names = (TextView) view.findViewById(R.id.presell_order_names);
		order_date = (TextView) view.findViewById(R.id.presell_order_date);
		order_paymethodtv = (TextView) view.findViewById(R.id.presell_order_paymethodtv);
		v7public_all_layout = (LinearLayout) view.findViewById(
				R.id.v7public_all_layout);
		
		orderbalance_layout = (LinearLayout) view.findViewById(R.id.presell_orderbalance_layout);
		// 商品添加
		orderitem_layout = (LinearLayout) view.findViewById(R.id.presell_orderitem_layout);
		orderlayout = (LinearLayout) view.findViewById(R.id.presell_orderlayout);
		orderlayout_add = (LinearLayout) view.findViewById(R.id.presell_orderlayout_add);
		order_btnlayout = (LinearLayout) view.findViewById(R.id.presell_order_btnlayout);//底部按钮的父布局
		
		order_peopleadd = (LinearLayout) view.findViewById(R.id.presell_order_peopleadd);// 联系人
		order_paymethodadd = (LinearLayout) view.findViewById(R.id.presell_order_paymethodadd);//付款方式的父布局
	
		ordername_layout = (RelativeLayout) view.findViewById(R.id.presell_ordername_layout);
		
		order_linebtn = (View)view.findViewById(R.id.presell_order_linebtn);//线
		// Each bottom button's visibility and listener are set per order in initVstData, which
		// also hides the whole bar when none is shown.
		order_cancelbtn = (Button) view.findViewById(R.id.presell_order_cancelbtn);//申请取消订单按钮
		order_bobuybtn = (Button) view.findViewById(R.id.presell_order_bobuybtn);//再次购买按钮
		order_refundbtn = (Button) view.findViewById(R.id.presell_order_refundbtn);//申请退款按钮
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Clearing the flag makes the first render use the argument order with no network call.
		isNeedRefresh = false;
		// 形成样式
		initVstData(mineOrder);
	} 
	
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
		super.onResume();
		// The flag is cleared before the request, so a second resume without a new pay tap does
		// not reload again.
		if(isNeedRefresh){
			isNeedRefresh = false;
			initRequestUrl();
		}
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
	}
	

	//===================《请求后台数据》===================
	private void initRequestUrl(){
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		httpRequestParams.addParam("orderId", orderId);
		httpRequestParams.addParam("bizType", bizType);
		// Reads the category code from the current mineOrder, so the reload needs an order to be
		// already shown.
		httpRequestParams.addParam("fatherCategoryCode", mineOrder.getFatherCategoryCode());
		// On success, the detail URL's method string sends requestFinished into its detail branch.
		// On failure, the stack trace is printed and the progress dialog is dismissed.
		ApiProvider.request(getActivity(),Urls.UrlEnum.MINE_ORDER_DETAIL, httpRequestParams, new ApiCallback() {
			@Override
			public void onSuccess(String content) {
				requestFinished(content,Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod());
				
			}

			@Override
			public void onFailure(int httpCode, Throwable error) {
				requestFailure(error);
				
			}
		});
		
	}

	/**
	 * Re-renders the whole page from one order. It can run again on each reload because every
	 * dynamic container is emptied before new rows are added.
	 */
	private void initVstData(final RopBaseOrderResponse order) {
			orderid_tv.setText("订单号：" + order.getOrderId());
		// productType holds the pre-sale status, compared below with UNPAY, PART_PAY and PAYED.
		// isPartPayed tells whether the deposit has been paid.
		String productType = order.getPreSellOrderStatus();
		boolean isPartPayed = order.isPreSellDownHasPayed();
		String payType = order.getPayType();
			// When the deposit is paid, the payment choice is hidden and the balance is total
			// minus paid. For example, 100000 and 20000 give 800.0 before formatting. The payment
			// text also shows the deposit paid.
			if (isPartPayed) {//判断是否已经支付定金
				order_paymethodadd.setVisibility(View.GONE);
				orderstatus_tv.setText("已付订金");
				orderstatus_tv.setTextColor(Color.argb(255, 243, 0, 122));
				orderbalance_layout.setVisibility(View.VISIBLE);
				orderbalance_title.setText("尾款：");
				orderbalance_tv.setText("¥" + MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0));
				ordermoney_tv.setTextColor(Color.argb(255, 120, 120, 120));
				order_paymethodtv.setText(order.getZhPaymentTarget() + "(订金支付¥" + MineOrderUtils.formatPrice(order.getPaidPrice()/100.0) + ")");
			} else {
					// Otherwise the status text comes from the server. The payment-method picker
					// is built only for UNPAY or PART_PAY, and it is hidden for any other status.
					orderstatus_tv.setText(order.getZhViewOrderStatus());
					if("UNPAY".equals(productType) || "PART_PAY".equals(productType)){
						orderstatus_tv.setTextColor(Color.argb(255, 243, 0, 122));
						order_paymethodadd.setVisibility(View.VISIBLE);
						addPayMethod(order);
					}else {
						order_paymethodadd.setVisibility(View.GONE);
						orderstatus_tv.setTextColor(Color.argb(255, 120, 120, 120));
					}
					// The "待付" row is shown only for an order that pays in parts and is in
					// PART_PAY status. showUnpaidAmount writes the amount into orderbalance_tv.
					if(MineOrderUtils.isPartPayOrder(order)&&"PART_PAY".equals(productType)){//待付信息展示// 是否是分次
						orderbalance_layout.setVisibility(View.VISIBLE);
						orderbalance_title.setText("待付：");
						MineOrderUtils.showUnpaidAmount(order, orderbalance_tv);
					}else {
						//不展示
						orderbalance_layout.setVisibility(View.GONE);
					}
					ordermoney_tv.setTextColor(Color.argb(255, 243, 0, 122));
					order_paymethodtv.setText(order.getZhPaymentTarget());
				
			}
			// In every branch the total shows getOughtAmountYuan. That value is not divided by
			// 100, unlike the other amounts here.
			ordermoney_tv.setText("¥" + MineOrderUtils.formatPrice(order.getOughtAmountYuan()));
			// Prefers the product name of the stamp's bound merchant and falls back to the order's
			// product name.
			if (null != order.getStamp() &&order.getStamp().boundMerchant !=null) {
				order_productname.setText(order.getStamp().boundMerchant.productName);
			} else {
				order_productname.setText(order.getProductName());
			}
			//点击进入商家
			order_productname.setOnClickListener(new OrderDetailClickListener(order));
			ordername_layout.setOnClickListener(new OrderDetailClickListener(order));
			
			// 商品名称
			if(null != order.getStamp() ){
				order_names.setVisibility(View.VISIBLE);
				order_names.setText(order.getStamp().name);
			}else{
				order_names.setVisibility(View.GONE);
			}
			// Emptied here because addPreSellOrderItem only appends. addPreSellLayout empties its
			// own container only when there are codes.
			orderitem_layout.removeAllViews();
			//商品区域添加
			addPreSellOrderItem(order);
			// 添加预售券订单下面的数据
			addPreSellLayout(order);
			order_date.setText(order.getOrderDate());
			// Counts the visible buttons, and each hidden one subtracts 1. If only cancel is
			// allowed, 3 - 2 = 1 and the bar shows. If all three are hidden, 0 hides both the bar
			// and its line.
			int sum = 3;
			//申请退款按钮
			if(order.isShowRefundOnlineBtn()){
				order_refundbtn.setVisibility(View.VISIBLE);
				// The grey background is used only when isGreyBtn is true and the business type is
				// BIZ_VST. The listener is still attached, and RefundClickListener checks
				// eligibility again.
				if(order.isGreyBtn() && "BIZ_VST".equals(order.getBizType())){
					DisplayUtils.setBackgroundResource(order_refundbtn, R.drawable.comm_order_anoclick);
				}else{
					DisplayUtils.setBackgroundResource(order_refundbtn, R.drawable.mine_cancel_order);
				}
				order_refundbtn.setOnClickListener(new RefundClickListener(order));
			}else{
				order_refundbtn.setVisibility(View.GONE);
				sum -=1;
			}
			//取消订单按钮
			if(order.isCanCancel()){
				order_cancelbtn.setVisibility(View.VISIBLE);
				order_cancelbtn.setOnClickListener(new CancelOrderClickListener(order));
			}else{
				order_cancelbtn.setVisibility(View.GONE);
				sum -=1;
			}
			//再次购买
			if(order.isCanPresellRepurchase()){
				order_bobuybtn.setVisibility(View.VISIBLE);
				order_bobuybtn.setOnClickListener(new RepurchaseClickListener(order));
			}else{
				order_bobuybtn.setVisibility(View.GONE);
				sum -=1;
			}
			
			if(sum == 0){
				order_linebtn.setVisibility(View.GONE);
				order_btnlayout.setVisibility(View.GONE);
			}else{
				order_linebtn.setVisibility(View.VISIBLE);
				order_btnlayout.setVisibility(View.VISIBLE);
			}
			// Contacts are rebuilt on each render, and only persons of type CONTACT get a row.
			// getOrderPersonList must not be null, because it is iterated directly.
			order_peopleadd.removeAllViews();
			contactpersonNum = 0;
			for(RopOrdPersonBaseVo v:order.getOrderPersonList()){
				if("CONTACT".equals(v.getPersonType())){
					LinearLayout addperson =  setPersonContent(v, contactpersonNum);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
					order_peopleadd.addView(addperson,params);
					contactpersonNum ++;
				}
			}
			if(contactpersonNum <= 0){
				order_peopleadd.setVisibility(View.GONE);
			} else {
				order_peopleadd.setVisibility(View.VISIBLE);
			}
			
			// The bottom area is considered only for these three statuses or when the deposit is
			// paid. In every other case, both the booking button and the pay bar are hidden.
			if("UNPAY".equals(productType) || "PART_PAY".equals(productType) || isPartPayed || "PAYED".equals(productType)){
				// The booking button replaces the pay bar. Its background shows whether booking is
				// allowed, but the listener is attached either way.
				if(order.isShowBookPreSellBtn()){//预约
					reserve_btn.setVisibility(View.VISIBLE);
					v7public_all_layout.setVisibility(View.GONE);
					if(order.isCanBookPreSell()){
						reserve_btn.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					}else{
						DisplayUtils.setBackgroundResource(reserve_btn, R.drawable.comm_order_anoclick);
					}
					reserve_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							// Opens the booking page only when booking is allowed and a URL is
							// set. Otherwise it shows a tip, whose message uses the redeemable
							// date range only when both ends are present and is empty in any other
							// case.
							if(order.isCanBookPreSell() && !StringUtils.isEmpty(order.getBookPreSellUrl())){//可预约 有跳转的链接,url如果配置了这个就走这个
								gotoWebViewIndex(getActivity(), order.getBookPreSellUrl(), "", true);
							}else {
								String message = "";
								if(null != order.getStamp() && order.getStamp().stampRedeemableDuration!=null){
									PreSellStampDuration duration = order.getStamp().stampRedeemableDuration;
									if(!TextUtils.isEmpty(duration.startDate) && !TextUtils.isEmpty(duration.endDate)){
										message = "请于"+ DateUtils.formatDate(duration.startDate)+" - " + DateUtils.formatDate(duration.endDate)+"之间预约";
									}
								}
								PayCategoryUtils.showReserveTips(getActivity(),message);
							}
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}else {//非预约按钮
					reserve_btn.setVisibility(View.GONE);
					// In the part-payment category, PAYED hides the bar. For PART_PAY, the amount
					// due is the down payment minus paid before the deposit is paid, e.g. 30000
					// and 10000 give 200.0, and total minus paid after it is paid.
					if(PayCategoryUtils.getPayCategory(payType) == PARTPAY){// 分次支付方式
						if("PAYED".equals(productType)){//全部支付
							v7public_all_layout.setVisibility(View.GONE);

						} else{
							v7public_tvsummit.setText("去支付");
							v7public_all_layout.setVisibility(View.VISIBLE);
							if("PART_PAY".equals(productType)){// 分次方式产品类型
								if(isPartPayed){
									v7public_tvsummit.setText("继续支付");
									v740public_money.setText("¥"+MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0));
								}else {
									v740public_money.setText("¥"+MineOrderUtils.formatPrice((order.getDownPayment()-order.getPaidPrice())/100.0));
								}
							}else{
								// UNPAY asks for the full down payment. The other branch is
								// reached here only through isPartPayed with a status outside the
								// three checked, and it asks for total minus paid.
								if("UNPAY".equals(productType)){//未支付
									v740public_money.setText("¥"+MineOrderUtils.formatPrice(order.getDownPayment()/100.0));
								}else {
									v740public_money.setText("¥"+MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0));
								}
							}
						}

					}else if(FULLPAY == PayCategoryUtils.getPayCategory(payType)){//全额支付
						if("PAYED".equals(productType)){
							v7public_all_layout.setVisibility(View.GONE);
						}else {
							v7public_all_layout.setVisibility(View.VISIBLE);
							v7public_tvsummit.setText("去支付");
							if("PART_PAY".equals(productType)){
								v740public_money.setText("¥"+MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0));
							}else{
								v740public_money.setText("¥"+MineOrderUtils.formatPrice(order.getTotalPrice()/100.0));
							}
						}
					}
					// Attached whenever the booking button is not shown, even when the bar was
					// just hidden.
					v7public_tvsummit.setOnClickListener(new PaySubmitClickListener(order));
				}

			}else{
				reserve_btn.setVisibility(View.GONE);
				v7public_all_layout.setVisibility(View.GONE);
			}
	}

	/**
	 * 添加预售券订单信息 有分次核销码的
	 * orderItem	订单子项
	 */
	private void addPreSellLayout(RopBaseOrderResponse orderItem){
		// Builds the redemption-code section. It groups codes by stamp status, then adds one
		// header row per group followed by one row per code.
		List<PreSellStampCode> preSellCodes = orderItem.getStampCodes();
		String isDetail = orderItem.getBizType();
		if(preSellCodes != null && preSellCodes.size() > 0){
			orderlayout.setVisibility(View.VISIBLE);
			// HashMap iteration order is not insertion order, so the groups may appear in a
			// different order from the server list.
			Map<String, List<String>> allPreSellCodes = new HashMap<String, List<String>>();
			orderlayout_add.removeAllViews();
			for(PreSellStampCode codes : preSellCodes){
				if(codes == null){
					continue;
				}
				if(allPreSellCodes.containsKey(codes.stampStatus)){
					// Each code is stored as serial, use-order id and show-detail flag joined by
					// "_". String concatenation turns a null field into the text "null". For
					// example, three codes with statuses X, Y, X give two groups, and X holds two
					// entries.
					allPreSellCodes.get(codes.stampStatus).add(codes.serialNumber + "_"+codes.useOrderId+"_"+codes.showDetail);
				}else{
					List<String> codeItems = new ArrayList<String>();
					codeItems.add(codes.serialNumber + "_"+codes.useOrderId+"_"+codes.showDetail);
					allPreSellCodes.put(codes.stampStatus, codeItems);
				}
			}
			// count is the number of status groups. allCodeNum goes up once per group
			// and is compared with count so that the last group's last row drops its closing
			// divider.
			int count = allPreSellCodes.size();
			// The group's 1-based position, so that the last group gets allCodeNum == count.
			int allCodeNum = 0;
			for(Map.Entry<String, List<String>> entry : allPreSellCodes.entrySet()){
				// The display name becomes the group title. Child rows compare this display name
				// with Chinese literals to choose their links.
				String itemData = MineOrderUtils.getStampStatusName(entry.getKey());//汉化
				allCodeNum ++;
				showPreSellData(itemData, entry.getValue(),isDetail,allCodeNum,count);
			}
		}else{
			orderlayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示预售券核销码的数据部分(分为一级显示和二级显示)
     * @param isDetail 业务类型
     * @param allCodeNum 所有的核销码数据循环
     * @param count 核销码状态分组的个数
	 */
	private void showPreSellData(String oneKey, List<String> codeList,String isDetail,int allCodeNum,int count){
		// A null or empty list leaves childSize at 0. The header is still added, but with its
		// count badge hidden.
		int childSize = 0;
		if(codeList != null && codeList.size() > 0){
			childSize = codeList.size();
		}
		//父方法
		addPreSellOrderData(oneKey,childSize);
		//显示子方法
		if(childSize > 0){
			for(int i  = 0 ; i < childSize ; i ++){
				String itemData = codeList.get(i);
				// Encoded entries split into serial, use-order id and flag, read at fixed indices,
				// so every pass of the inner loop assigns the same values. An entry without "_" is
				// shown as it is, with no order id and the flag "false".
				if(!TextUtils.isEmpty(itemData) && itemData.contains("_")){
					String[] datas = itemData.split("_");
					String twoData = "";
					String useOrderId = "";
					String showDetail = "";
					for(int n = 0 ; n < datas.length; n++){
						twoData = datas[0];
						useOrderId = datas[1];
						showDetail = datas[2];
					}
					// Passed in order, the show-detail flag lands in the parameter named isDetail,
					// and this method's isDetail, which is the order's business type, lands in the
					// one named bizType.
					addPreSellOrderChildData(twoData,oneKey,childSize,i,useOrderId,showDetail,isDetail,allCodeNum,count);
				}else{
					addPreSellOrderChildData(itemData, oneKey, childSize, i, "","false",isDetail,allCodeNum,count);
				}
			}
		}
	}
	/**
	 * 父分类条目
	 */
	private void addPreSellOrderData(String oneKey, int childSize){
		// One group header: the status title plus a count badge. The badge count is highlighted
		// only for the "未使用" group.
		LinearLayout listitem = (LinearLayout) mInflater.inflate(R.layout.mine_order_presell_listitem, null);
		TextView listitem_tvone = (TextView) listitem.findViewById(R.id.presell_listitem_tvone);
		LinearLayout listitem_numberlayout = (LinearLayout) listitem.findViewById(R.id.presell_listitem_numberlayout);
		TextView listitem_tvtwo = (TextView) listitem.findViewById(R.id.presell_listitem_tvtwo2);
		listitem_tvone.setText(oneKey);
		
		if(childSize > 0){
			listitem_numberlayout.setVisibility(View.VISIBLE);
			
			if("未使用".equals(oneKey)){
				listitem_tvtwo.setTextColor(getResources().getColor(R.color.color_f3007a));
			}else{
				listitem_tvtwo.setTextColor(getResources().getColor(R.color.color_666666));
			}
			listitem_tvtwo.setText(""+childSize);
		}else{
			listitem_numberlayout.setVisibility(View.GONE);
		}
		orderlayout_add.addView(listitem);
	}
	/**
	 * 子条目
     * @param allCodeNum 所有核销码数据
     * @param count 核销码状态分组的个数
	 */
	private void addPreSellOrderChildData(final String text,final  String oneKey, int childSize, final int childNum,final String orderId,
										  final String isDetail,final String bizType,final int allCodeNum,final int count){
		// One code row. Its link and its two dividers depend on the group title, the row's index
		// within the group, and the group's position among all groups.
		LinearLayout listitem = (LinearLayout) mInflater.inflate(R.layout.mine_order_presell_listitem_child, null);
		TextView listitem_tvtwo = (TextView) listitem.findViewById(R.id.presell_listitem_child_tvtwo);
		TextView listitem_tvthree = (TextView) listitem.findViewById(R.id.presell_listitem_child_tvthree);
		View linechild = (View)listitem.findViewById(R.id.presell_listitem_childline);
		View linechildtwo = (View)listitem.findViewById(R.id.presell_listitem_childlinetwo);
		listitem_tvtwo.setText(text);
		
		// Used codes link to the order that redeemed them. An empty id shows a toast instead of
		// opening anything.
		if("已使用".equals(oneKey)){
			listitem_tvthree.setVisibility(View.VISIBLE);
			listitem_tvthree.setText("查看订单>");
			listitem_tvthree.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if(TextUtils.isEmpty(orderId)){// null
						ToastUtils.showMessage(getActivity(), "暂不能查看订单", false);
					}else{
						Intent intent = new Intent();
						intent.putExtra("orderId", orderId);
						intent.putExtra("bizType",bizType);
						// The category code comes from the displayed order, not from the code
						// entry.
						intent.putExtra("order_catecode",mineOrder.getFatherCategoryCode());
						ActivityRouter.start(getActivity(), "mine/MineOrderDetailActivity", intent);
					}
					NBSActionInstrumentation.onClickEventExit();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}else if("true".equals(isDetail)){
			if("已退款".equals(oneKey) || "退款失败".equals(oneKey)||"退款处理中".equals(oneKey)){
				listitem_tvthree.setVisibility(View.VISIBLE);
				listitem_tvthree.setText("退款详情>");
				listitem_tvthree.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						PayDetailDialog dialog = new PayDetailDialog(getActivity(),text);
						dialog.show();
						NBSActionInstrumentation.onClickEventExit();
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}else{
				listitem_tvthree.setVisibility(View.GONE);
			}
		}else{
			listitem_tvthree.setVisibility(View.GONE);
		}
		// The inner divider separates rows within a group. In a 3-row group, rows 0 and 1 show it.
		// Row 2 shows the group-end divider unless its group is the last one; with count 2, only
		// the second group's last row hides both.
		if(childNum < childSize -1){
			linechild.setVisibility(View.VISIBLE);
			linechildtwo.setVisibility(View.GONE);
		}else{
			linechild.setVisibility(View.GONE);
			//最后一个最后一个子类了
			if(allCodeNum>= count){
				linechildtwo.setVisibility(View.GONE);
			}else {
				linechildtwo.setVisibility(View.VISIBLE);
			}
		}
		orderlayout_add.addView(listitem);
	}
	//===========================《付款方式》=====================
	/**
	 * 添加付款方式
	 */
	private void addPayMethod(final RopBaseOrderResponse order) {
		// Builds the payment-method card from the raw pay type "PART" or "FULL". The row itself is
		// picked by PayCategoryUtils's category.
		order_paymethodadd.removeAllViews();
		PreSellCustomizeCode paymethodbean = new PreSellCustomizeCode();
		String paymentType = order.getPayType();
		paymethodbean.paymentType = paymentType;// 付款方式
		if("PART".equals(paymentType)){//分次支付
			//==========判断是否为分次支付==============
			if(order.getDownPayment()>0.0){// 定金
				paymethodbean.downPaymentPrice = MineOrderUtils.formatPrice(order.getDownPayment()/100.0);
			}else{
				paymethodbean.downPaymentPrice = "0";
			}
			// downPaymentLastPrice depends on the status. PART_PAY gives total minus paid after
			// the deposit, or down payment minus paid before it. UNPAY gives total minus down
			// payment, e.g. 100000 and 30000 give 700.0. Any other status gives total minus paid.
			if("PART_PAY".equals(order.getPreSellOrderStatus())){
				if(order.isPreSellDownHasPayed()){
					paymethodbean.downPaymentLastPrice = MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0);
				}else{
					paymethodbean.downPaymentLastPrice = MineOrderUtils.formatPrice((order.getDownPayment()-order.getPaidPrice())/100.0);
				}
			}else{
				if("UNPAY".equals(order.getPreSellOrderStatus())){
					paymethodbean.downPaymentLastPrice = MineOrderUtils.formatPrice((order.getTotalPrice()-order.getDownPayment())/100.0);
				}else{
					paymethodbean.downPaymentLastPrice = MineOrderUtils.formatPrice((order.getTotalPrice()-order.getPaidPrice())/100.0);
				}
			}
		} else if ("FULL".equals(paymentType)) {
			// 全额支付方式
			if("PART_PAY".equals(order.getPreSellOrderStatus())){
				paymethodbean.balanceDuePrice = MineOrderUtils.formatPrice((order.getTotalPrice() - order.getPaidPrice())/100.0);
			}else{
				paymethodbean.balanceDuePrice = "0";
			}
			paymethodbean.totalPrice = MineOrderUtils.formatPrice(order.getTotalPrice() / 100.0);
		}
		// After the type branches, the remaining balance shown on the card is total minus down
		// payment for every pay type, e.g. 100000 and 30000 give 700.0.
		paymethodbean.balanceDuePrice = MineOrderUtils.formatPrice((order.getTotalPrice() - order.getDownPayment()) / 100.0);//剩余尾款
		if(null != order.getStamp()){
			paymethodbean.balanceDueDate = order.getStamp().finalPayDeadLine;
		}
		// Exactly one row is built, with count 1 and index 0. That makes it both the last row, so
		// it has no divider, and the default row.
		if (PayCategoryUtils.getPayCategory(paymentType) == PARTPAY) {
// 显示分次支付方式
			initPayCheckLayout(mInflater, paymethodbean, 1,0,new PayMethodClickListener(PARTPAY));
		} else if (FULLPAY == PayCategoryUtils.getPayCategory(paymentType)) {
// 全额支付
			initPayCheckLayout(mInflater, paymethodbean, 1,0,new PayMethodClickListener(FULLPAY));
		}
// 默认选中
		if(currentImageView ==null){
			currentImageView = defaultCheck;
			DisplayUtils.setBackgroundResource(currentImageView, R.drawable.comm_pay_choose_ischeck);
			payStateFlag = defaultPayState;
		}
	}
	/**
	 * 付款的几种方式(定金，全款)
	 * @param count 支付方式的个数
	 * @param num 当前支付方式的序号
     */
	private void initPayCheckLayout(LayoutInflater mInflater,PreSellCustomizeCode paymethodbean, int count, int num,View.OnClickListener listener) {
		// Inflates one selectable payment row. Part payment shows the deposit, the remaining
		// balance and its deadline. Full payment shows only the total.
		View paycheck = mInflater.inflate(R.layout.mine_order_detail_presell_paymethod, null);
		RelativeLayout paycheck_relayout = (RelativeLayout) paycheck.findViewById(R.id.presell_paymethod_layout);
		TextView paycheck_tv = (TextView) paycheck.findViewById(R.id.presell_paymethod_title);
		ImageView paylayout_paycheck = (ImageView) paycheck.findViewById(R.id.presell_paymethod_payCheck);
		View paycheck_line = (View) paycheck.findViewById(R.id.presell_paymethod_line);
		TextView paycheck_datejine = (TextView) paycheck.findViewById(R.id.presell_paymethod_totalprice);
		TextView paycheck_datejinetwo = (TextView) paycheck.findViewById(R.id.presell_paymethod_waitprice);
		TextView paycheck_datetime = (TextView) paycheck.findViewById(R.id.presell_paymethod_waitpricedate);

		// 支付方式
		final String paymentType = paymethodbean.paymentType;
		if (PayCategoryUtils.getPayCategory(paymentType) == PARTPAY) {
			paycheck_tv.setText("订金支付");
			paycheck_datejine.setText("¥"+ paymethodbean.downPaymentPrice);
			paycheck_datejinetwo.setText("(剩余尾款："+ "¥"+paymethodbean.balanceDuePrice+")");
			paycheck_datetime.setVisibility(View.VISIBLE);
			paycheck_datetime.setText(paymethodbean.balanceDueDate);
		} else if (FULLPAY == PayCategoryUtils.getPayCategory(paymentType)) {
			paycheck_tv.setText("全额支付");
			paycheck_datejine.setText("¥" + paymethodbean.totalPrice);
		}

		// 多种支付方式的显示
		if (num >= count-1) {
			paycheck_line.setVisibility(View.GONE);
		} else {
			paycheck_line.setVisibility(View.VISIBLE);
		}

		// 默认选中
		if (num == 0) {
			// Row 0 records its icon and category as the default for addPayMethod.
			defaultCheck = paylayout_paycheck;
// 判断默认选中的支付方式
			if (PayCategoryUtils.getPayCategory(paymentType) == PARTPAY) {
				defaultPayState = PARTPAY;
			} else if (FULLPAY == PayCategoryUtils.getPayCategory(paymentType)) {
				defaultPayState = FULLPAY;
			}
		}

		// A row is drawn checked, and becomes current, only when payStateFlag equals its own
		// category. Otherwise it is drawn unchecked.
		if (payStateFlag == PARTPAY && PayCategoryUtils.getPayCategory(paymentType) == PARTPAY ) {
			// 订金
			DisplayUtils.setBackgroundResource(paylayout_paycheck, R.drawable.comm_pay_choose_ischeck);
			currentImageView = paylayout_paycheck;
		} else if(payStateFlag == FULLPAY && FULLPAY == PayCategoryUtils.getPayCategory(paymentType)){
			DisplayUtils.setBackgroundResource(paylayout_paycheck, R.drawable.comm_pay_choose_ischeck);
			currentImageView = paylayout_paycheck;
		}else {
			DisplayUtils.setBackgroundResource(paylayout_paycheck, R.drawable.comm_pay_choose_nocheck);
		}
		if(null!=listener){
			paycheck_relayout.setOnClickListener(listener);
		}
		order_paymethodadd.addView(paycheck);
	}
	/**
	 * 当用户选择支付方法时的显示效果
     */
	private void choosePayMethod(int paysState,View v) {
		// Ignores a tap on the icon that is already current or on a hidden icon. Otherwise it
		// stores the category, unchecks the previous icon and checks this one.
		ImageView paylayout_paycheck = (ImageView) v.findViewById(R.id.presell_paymethod_payCheck);
		if(currentImageView!= paylayout_paycheck && paylayout_paycheck.getVisibility() == View.VISIBLE){
			payStateFlag = paysState;
		// 设置上一个为不选中状态,对于默认选中的也起到了作用
			if (currentImageView != null) {
				DisplayUtils.setBackgroundResource(currentImageView, R.drawable.comm_pay_choose_nocheck);
			}
		// 设置当前的选中图标
			DisplayUtils.setBackgroundResource(paylayout_paycheck, R.drawable.comm_pay_choose_ischeck);
			currentImageView = paylayout_paycheck;
		}
	}
	
	//=====================《商品项》=======================
	private void addPreSellOrderItem(RopBaseOrderResponse order){
		// Builds the product block. The short name and quantity views of the layout are always
		// hidden here, and the divider is hidden too.
		LinearLayout addgoods_view = (LinearLayout) mInflater.inflate(R.layout.mine_order_detail_goodsarea_v750,null);		RelativeLayout order_goods_relayout = (RelativeLayout) addgoods_view.findViewById(R.id.presell_numquan_layout);//数量时间价格layout
		TextView order_goods_tv = (TextView) addgoods_view.findViewById(R.id.shotName);//产品名称或单品名称
		TextView order_goods_number = (TextView) addgoods_view.findViewById(R.id.amount_quantity);//数目
		TextView order_goods_times = (TextView) addgoods_view.findViewById(R.id.order_goods_times);//购买数量
		TextView order_goods_acttime = (TextView) addgoods_view.findViewById(R.id.order_goods_acttime);//有效日期
		TextView order_goods_enterstyle = (TextView) addgoods_view.findViewById(R.id.order_goods_enterstyle);//出游有效期
		TextView order_goods_enterstyle_new = (TextView) addgoods_view.findViewById(R.id.order_goods_enterstyle_new);//出团日期
		View line_five = (View) addgoods_view.findViewById(R.id.line_five);
		RelativeLayout order_goods_enterstyle_newlayout = (RelativeLayout) addgoods_view.findViewById(R.id.order_goods_enterstyle_newlayout);
		line_five.setVisibility(View.GONE);
		order_goods_tv.setVisibility(View.GONE);
		order_goods_number.setVisibility(View.GONE);
		// The price line is shown only when both price and amount are positive. For example, 12800
		// and 2 give 128.0 before formatting, followed by " x 2".
		if(order.getPrice()>0.0 && order.getAmount()>0){
			order_goods_relayout.setVisibility(View.VISIBLE);
			order_goods_times.setVisibility(View.VISIBLE);
			order_goods_times.setText("购买数量：¥"+MineOrderUtils.formatPrice(order.getPrice()/100.0)+" x "+order.getAmount());
		}else{
			order_goods_times.setVisibility(View.GONE);
			order_goods_relayout.setVisibility(View.GONE);
		}
		//有效期
		if(null != order.getStamp() && order.getStamp().stampRedeemableDuration != null){
			PreSellStampDuration stampDuration =  order.getStamp().stampRedeemableDuration;
			if(!TextUtils.isEmpty(stampDuration.startDate) && !TextUtils.isEmpty(stampDuration.endDate)){
				order_goods_acttime.setVisibility(View.VISIBLE);
				order_goods_acttime.setText("预约有效期："+"请于"+ DateUtils.formatDate(stampDuration.startDate) + " - "+DateUtils.formatDate(stampDuration.endDate)+"之间预约");
			}else{
				order_goods_acttime.setVisibility(View.GONE);
			}
		}else{
			order_goods_acttime.setVisibility(View.GONE);
		}
		
		if(order.getClusterDateDuration() != null){// 出游有效期
			PreSellStampDuration chuyoudate = order.getClusterDateDuration();
			if(!TextUtils.isEmpty(chuyoudate.startDate) && !TextUtils.isEmpty(chuyoudate.endDate)){
				order_goods_enterstyle.setVisibility(View.VISIBLE);
				order_goods_enterstyle.setText("出游有效期："+DateUtils.formatDate(chuyoudate.startDate)+"至"+DateUtils.formatDate(chuyoudate.endDate));
			}else{
				order_goods_enterstyle.setVisibility(View.GONE);
			}
		}else{
			order_goods_enterstyle.setVisibility(View.GONE);
		}
		// Departure dates are joined with "，" and the trailing separator is cut off, so
		// ["d1","d2"] becomes "d1，d2". The text is then prefixed with five full-width spaces.
		if(order.getClusterDateList() != null && order.getClusterDateList().size() > 0){//出团时间
			order_goods_enterstyle_newlayout.setVisibility(View.VISIBLE);
			String chuyoudesc = "";
			for (String day : order.getClusterDateList()) {
				chuyoudesc = chuyoudesc+  DateUtils.formatDate(day) + "，";
			}
			order_goods_enterstyle_new.setText("\u3000\u3000\u3000\u3000\u3000"+(chuyoudesc.contains("，")&&chuyoudesc.length()>0?chuyoudesc.substring(0, chuyoudesc.length()-1):""));
		}else{
			order_goods_enterstyle_newlayout.setVisibility(View.GONE);
		}
		orderitem_layout.addView(addgoods_view);
	}
	
	//====================《联系人》=======================
	private LinearLayout setPersonContent(Object data,int sum){
		// The data must be a RopOrdPersonBaseVo. An index of 0 hides the top divider. An empty
		// name leaves the layout's own text in place, and an empty phone hides its line.
		RopOrdPersonBaseVo personpreson = (RopOrdPersonBaseVo) data;
		LinearLayout addperson = (LinearLayout) mInflater.inflate(R.layout.mine_order_detail_personarea,null);
		View personline = (View) addperson.findViewById(R.id.line);//线
		if(sum == 0){
			personline.setVisibility(View.GONE);
		} else {
			personline.setVisibility(View.VISIBLE);
		}
		TextView personname_tv = (TextView) addperson.findViewById(R.id.person_name);
		String contactpersonname = (personpreson.getFullName());
		String contactpersonnumber = personpreson.getMobile();
		if(!StringUtils.isEmpty(contactpersonname)){
			personname_tv.setText("联系人姓名："+contactpersonname);
		}
		
		TextView person_numbertv = (TextView) addperson.findViewById(R.id.phone_num);
		if(!StringUtils.isEmpty(contactpersonnumber)){
			person_numbertv.setVisibility(View.VISIBLE);
			person_numbertv.setText("联系人手机："+contactpersonnumber);
		}else{
			person_numbertv.setVisibility(View.GONE);
		}
		return addperson;
	}
	
	//===================《网络请求》========================
	private void requestFinished(String content,String method){
		// Dispatches on the method string passed by each request callback. The detail, cancel,
		// pre-sale cancel and pre-sale refund replies are each parsed into their own type.
		if(Urls.UrlEnum.MINE_ORDER_DETAIL.getMethod().equals(method)){
			if(mineOrder == null){
				mineOrder = new RopBaseOrderResponse();
			}

			// The TypeToken keeps the generic CommonModel type so the JSON parser can fill data.
			// mineOrder changes only when the code is 1 and data is present.
			TypeToken<CommonModel<RopBaseOrderResponse>> type = new TypeToken<CommonModel<RopBaseOrderResponse>>(){};
			CommonModel<RopBaseOrderResponse> result = JsonUtil.fromJson(content,
					type.getType());
			if (null != result && result.getCode() == 1 && result.data!=null) {
				mineOrder = result.data;
				// 形成样式
				initVstData(mineOrder);
			}
		}else if(MineUrls.MINE_ORDER_CANCEL.getMethod().equals(method)){
			//取消订单 
			
			TypeToken<CommonModel<RopCancelOrderResponse>> type = new TypeToken<CommonModel<RopCancelOrderResponse>>(){};
			CommonModel<RopCancelOrderResponse> result =JsonUtil.fromJson(content,type.getType());
			// A code of 1 shows a success toast and reloads the detail. Any other result shows the
			// server message, or a fixed text when that message is empty.
			if(null != result && result.getCode() == 1 ){//1 成功
				ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
				initRequestUrl();
			}else{
				if(null != result && !StringUtils.isEmpty(result.getMessage())){
					ToastUtils.showMessage(getActivity(), result.getMessage(), false);
				}else{
					ToastUtils.showMessage(getActivity(), "订单取消失败！", false);
				}
			}
		
		}else if(MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod().equals(method)){
			//预售券取消订单
			
			PreSellOrderCanRefBean cancelOrderResponse = JsonUtil.fromJson(content,
					PreSellOrderCanRefBean.class);
			// The progress dialog is dismissed first. The detail reloads whenever the code is 1
			// and data is present, whether or not data.success is true, and each toast prefers the
			// server message.
			dialogDismiss();// 关闭对话框
			if (null != cancelOrderResponse && cancelOrderResponse.getCode() == 1 && cancelOrderResponse.data!=null) {
				if (cancelOrderResponse.data.success) {
					if (!StringUtils.isEmpty(cancelOrderResponse.getMessage())) {
						ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), true);
					} else {
						ToastUtils.showMessage(getActivity(), "订单取消成功！", true);
					}
				} else {
					if (!StringUtils.isEmpty(cancelOrderResponse.getMessage())) {
						ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), false);
					} else {
						ToastUtils.showMessage(getActivity(), "订单取消失败！", false);
					}
				}
				initRequestUrl();
			} else {
				if(null != cancelOrderResponse && !StringUtils.isEmpty(cancelOrderResponse.getMessage())){
					ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), false);
				}else{
					ToastUtils.showMessage(getActivity(), "订单取消失败！", false);
				}
			}
		
		} else if (method.equals(MineUrls.MINE_ORDER_PRESELL_REFUND.getMethod())) {

			PreSellOrderCanRefBean cancelOrderResponse = JsonUtil.fromJson(content,
					PreSellOrderCanRefBean.class);
			// Same shape as the cancel reply, but keyed on commitFlag. It also closes the refund
			// dialog before reloading.
			dialogDismiss();// 关闭对话框
			if (null != cancelOrderResponse && cancelOrderResponse.getCode() == 1 && cancelOrderResponse.data!=null) {
				if (cancelOrderResponse.data.commitFlag) {
					if (!StringUtils.isEmpty(cancelOrderResponse.getMessage())) {
						ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), true);
					} else {
						ToastUtils.showMessage(getActivity(), "订单退款成功！", true);
					}
				} else {
					if (!StringUtils.isEmpty(cancelOrderResponse.getMessage())) {
						ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), false);
					} else {
						ToastUtils.showMessage(getActivity(), "订单退款失败！", false);
					}
				}
				preSellDialog.closeDialog();
				initRequestUrl();
			} else {
				if(null != cancelOrderResponse && !StringUtils.isEmpty(cancelOrderResponse.getMessage())){
					ToastUtils.showMessage(getActivity(), cancelOrderResponse.getMessage(), false);
				}else{
					ToastUtils.showMessage(getActivity(), "订单退款失败！", false);
				}
			}
		
		}
	}

	public void requestFailure(Throwable error){
		// Only prints the stack trace and dismisses the progress dialog. No toast appears, and the
		// page keeps its current content.
		error.printStackTrace();
		dialogDismiss();//取消正在上传的Dialog
	}
	
	//=====================《请求的一些设置》====================
	
	private void cancelOrderRequest(final RopBaseOrderResponse order,String userId) {
		// Shows progress, then posts the cancel. onOrderCancelled fires on any HTTP success before
		// the reply is parsed, while MineOrderUtils.onOrderCancel runs right after the post is
		// issued, without waiting for a reply.
		dialogShow();
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("orderId", order.getOrderId());
		params.addParam("userId", userId);

		ApiProvider.post(getActivity(),MineUrls.MINE_ORDER_PRESELL_CANCEL , params,
				new ApiCallback(false) {

					@Override
					public void onSuccess(String content) {
						OrderEventUtils.onOrderCancelled(order);
						requestFinished(content,MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod());
					}

					@Override
					public void onFailure(int httpCode, Throwable error) {
						requestFailure(error);
					}

				});
		MineOrderUtils.onOrderCancel(order);
	}
	
	/**
	 * 预售券订单退款申请
	 */
	private void refundPreSellOrderReason(String reason,String status,String ticketNum){
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		// The order id and user id come from mineOrder. The memo is added only when the reason is
		// "其他" and the remark is not empty. onOrderRefunded fires on HTTP success, before the
		// reply is parsed.
		httpRequestParams.addParam("orderId", mineOrder.getOrderId());
		httpRequestParams.put("userId", mineOrder.getUserId());
		httpRequestParams.addParam("ticketNum", ticketNum);
		httpRequestParams.addParam("refundReason", reason);
		if("其他".equals(reason) && !TextUtils.isEmpty(status)){//其他原因需要填写退款申请
			httpRequestParams.addParam("memo",status);

		}
		dialogShow();
		ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_PRESELL_REFUND,
				httpRequestParams,
				new ApiCallback(false) {

					@Override
					public void onSuccess(String content) {
						OrderEventUtils.onOrderRefunded(null, mineOrder);
						requestFinished(content,MineUrls.MINE_ORDER_PRESELL_REFUND.getMethod());

					}

					@Override
					public void onFailure(int httpCode, Throwable error) {
						requestFailure(error);

					}
				});
	}

	/**
	 * 跳转到WebView页面
	 */
	private static void gotoWebViewIndex(Context context, String url, String title, boolean isShowActionBar) {
		Intent it = new Intent();
		// FLAG_ACTIVITY_NEW_TASK allows the start from a Context that is not an Activity. Being
		// static, the method uses only its arguments.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("url", url);
		it.putExtra("title", title);
		it.putExtra("isShowActionBar", isShowActionBar);
		ActivityRouter.start(context, "hybrid/WebViewActivity", it);
	}
	//====================《Listener区域》=======================
	@NBSInstrumented
	private class RepurchaseClickListener implements View.OnClickListener {

		private RopBaseOrderResponse order;

		/**
		 * The order is stored only when the argument is a RopBaseOrderResponse. Otherwise it stays
		 * null, and onClick passes null along.
		 */
		RepurchaseClickListener(Object o) {
			if (o instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) o;
			}
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Passes true as the third argument. The product-name listener passes false for the
			// same call.
			OrderJumpUtils.gotoProductDetail(order, getActivity(), true,false);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	}
	/**
	 * Asks for confirmation first. Only onConfirm sends the cancel request, using the order's own
	 * user id, and onCancel does nothing.
	 */
	@NBSInstrumented
	private class CancelOrderClickListener implements View.OnClickListener {

		private RopBaseOrderResponse order;

		CancelOrderClickListener(Object o) {
			if (o instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) o;
			}
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(final View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			ConfirmDialog ropcancelorderdialog = new ConfirmDialog(getActivity(),
					"确认要取消预约券订单吗？", new ConfirmDialog.OnDialogClickListener() {
						@Override
						public void onConfirm() {
							cancelOrderRequest(order, order.getUserId());
						}

						@Override
						public void onCancel() {
						}
					});
			ropcancelorderdialog.getTitleView().setText("取消订单");
			ropcancelorderdialog.getCancelButton().setText("取消");
			ropcancelorderdialog.getConfirmButton().setText("确定");
			ropcancelorderdialog.show();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}
	/**
	 * Opens the product page for the shown order. It is attached to both the product name and its
	 * row.
	 */
	@NBSInstrumented
	private class OrderDetailClickListener implements View.OnClickListener {

		RopBaseOrderResponse order;

		OrderDetailClickListener(Object obj) {
			if (obj instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) obj;
			}
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			OrderJumpUtils.gotoProductDetail(order, getActivity(), false,false);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}

	}
	
	/**
	 * 点击去支付
	 */
	@NBSInstrumented
	private class PaySubmitClickListener implements View.OnClickListener{
		private RopBaseOrderResponse order;

		PaySubmitClickListener(Object obj){
			if (obj instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) obj;
			}
		}
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// The flag is set before leaving for payment so that onResume reloads the order and
			// its amounts when the user comes back.
			isNeedRefresh = true;
			MineOrderUtils.gotoPay(getActivity(), order);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}
	
	/**
	 * 申请退款
	 */
	@NBSInstrumented
	private class RefundClickListener implements View.OnClickListener{
		private RopBaseOrderResponse order;

		RefundClickListener(Object obj){
			if (obj instanceof RopBaseOrderResponse) {
				this.order = (RopBaseOrderResponse) obj;
			}
		}
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// Checks eligibility again because the button can be shown grey yet clickable. When
			// online refund is not allowed, the server's tip text is shown.
			if(!order.isShowRefundOnlineBtn()){
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if(order.isAllowRefundOnline()){//是否可以申请退款
				// The suggested refund is the per-unit price times the unused count. For example,
				// 9950 gives 99.5, and two unused codes make String.valueOf return "199.0".
				double eachPrice = order.getPreSellStampPerPrice()/100.0;//预售券每份的单价
				String refund = String.valueOf(eachPrice * order.getUnuseNum());
				int noUseCode = order.getUnuseNum();//未使用码
				preSellDialog = new PreSellCancelOrderDialog(getActivity());
				preSellDialog.setRefundListener(refundListener);
				preSellDialog.showRefund(order.getRefundReasonList(),refund,noUseCode,eachPrice);
				preSellDialog.show();
			}else{
				MineOrderUtils.showNotAllowTips(getActivity(), order.getNotAllowTips());
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}
	
	/**
	 * Handles the dialog's submit. The clicked view's tag must be an Object[] whose first element
	 * is the reason string. A missing tag asks the user to choose a reason.
	 */
	private View.OnClickListener refundListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			Object[] obj = (Object[]) v.getTag();
			if(obj!=null && obj.length>=1){
				String reason = (String) obj[0];
				String status = "",ticker="";
				// The remark and the refund count are read from the current dialog. Without a
				// dialog, both are sent as empty strings.
				if(preSellDialog!=null){
					status = preSellDialog.getRefundRemark();
					ticker = preSellDialog.getRefundCount();//退款的份数
				}

				refundPreSellOrderReason(reason,status,ticker);
			}else{
				ToastUtils.showMessage(getActivity(),"请选择退款原因",false);
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	@NBSInstrumented
	private class PayMethodClickListener implements View.OnClickListener {
		int payMethodType;// 支付类型

		PayMethodClickListener(int payMethodType) {
			this.payMethodType = payMethodType;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			NBSActionInstrumentation.onClickEventEnter(view, this);
			// Maps the row's stored category to choosePayMethod. Any other value does nothing.
			switch (payMethodType) {
				case PARTPAY:
	// 定金(分次支付)
					choosePayMethod(PARTPAY,view);
					break;
				case FULLPAY: // 全额支付
					choosePayMethod(FULLPAY,view);
					break;
				}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}

	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.alsaria.mine.order.fragment.MineOrderDetailPreSellFragment");
	}
}
