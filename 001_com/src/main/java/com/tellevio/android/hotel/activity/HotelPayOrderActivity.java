/*
 * Loads one order's detail by its id and shows the matching page. Supplier-paid orders get a
 * booking-submitted page, completed orders get a paid page, and prepaid orders get one of two
 * payment fragments. onCreate reads the order id and source from the intent's "bundle" extra and
 * sends the detail request through the loading layout. requestFinished then parses the reply and
 * calls showPaymentFragment, which records the page it chose in flags. handleBack reads those
 * flags to decide whether to track an event and leave, reopen the hotel detail, or pass the back
 * press to the active payment fragment.
 */
package com.tellevio.android.hotel.activity;

import com.alsaria.mine.base.PAYMENTTARGETENUM;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.hotel.fragment.HotelPaySuccessFragment;
import com.tellevio.android.hotel.model.HotelOrderDetailV52Response;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.orderpay.fragment.BookOrderPayVSTPayCardFragment;
import com.tellevio.android.orderpay.fragment.BookOrderPayVSTPayLvmmFragment;
import com.tellevio.android.orderpay.fragment.OrderPaySuccessFragment;
import com.tellevio.android.orderpay.model.BookOrderVSTDetailModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.EventIdsVo;
import com.loopj.android.http.RequestParams;

public class HotelPayOrderActivity extends BaseFragMentActivity {

	private ActionBarView actionBar;
	private LoadingLayout1 loadingLayout;
	/**
	 * Read from the "hotel_orderId" entry of the intent's bundle and sent as the "orderId" request
	 * parameter.
	 */
	private String orderId = "";

	private BookOrderVSTDetailModel orderDetail;
	/**
	 * Set when the payment target is the supplier code; handleBack checks it first.
	 */
	private boolean hotelPaySuccess = false;
	/**
	 * Set together with cardPayFragment, so handleBack can call onBackKey on that fragment without
	 * a null check.
	 */
	private boolean cardPayPending = false;
	/**
	 * The caller's source tag. handleBack compares it with "hotelcardpay" and "from_h5hotel" to
	 * pick where back leads, and it is passed to the paid and prepaid fragments.
	 */
	private String fromSource = "";

	private BookOrderPayVSTPayCardFragment cardPayFragment;
	private BookOrderPayVSTPayLvmmFragment lvmmPayFragment;
	
	/**
	 * Set when the order reports its payment as completed; handleBack checks it second, after
	 * hotelPaySuccess.
	 */
	private boolean paidCompleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookorder_payvstorder);
		// Must run before requestOrderDetail, which sends the orderId filled in here.
		removeNewCacheEntries();
		actionBar = new ActionBarView(this, true);
		// The action bar's back icon gets its own listener, separate from the hardware back key
		// handled in onKeyDown.
		actionBar.getLeftIcon().setOnClickListener(new HotelPayOrderBackListener(this));
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		requestOrderDetail();
	}

	/**
	 * 读取订单号和来源，缺少时关闭页面
	 */
	private void removeNewCacheEntries() {
		// The page needs a non-empty "hotel_orderId" from the intent's "bundle" extra; if the
		// bundle or the id is missing, finish() is called.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		if(bundle == null){
			finish();
		}else{
			orderId = bundle.getString("hotel_orderId");
			if(StringUtils.isEmpty(orderId)){
				finish();
			}else{
				fromSource = bundle.getString("from");
				Logger.debug("HotelPayOrderActivity from:" + fromSource + ",,orderID:" + orderId);
			}
		}
	}

	/**
	 * 请求订单详情
	 */
	private void requestOrderDetail() {
		RequestParams rp = new RequestParams();
		rp.put("orderId", orderId);
		// The loading layout sends the request. Its reply is matched in requestFinished by
		// comparing the identify argument with MINE_ORDER_DETAIL's raw path.
		this.loadingLayout.sendRequest(UrlEnum.MINE_ORDER_DETAIL, rp, new HotelPayOrderDetailCallback(this));
	}

	/**
	 * Any other identify value is ignored, as is a reply whose code is not 1 or whose data is
	 * null. In those cases no fragment is shown.
	 */
	public void requestFinished(String content, String identify) {
		Logger.debug("HotelPayOrderActivity requestFinished response:" + content);
		if (identify.equals(UrlEnum.MINE_ORDER_DETAIL.getRawPath())) {
			HotelOrderDetailV52Response response = JsonUtil.fromJson(content, HotelOrderDetailV52Response.class);
			if (response != null && response.getCode() == 1 
					&& response.getData() != null) {
				orderDetail = response.getData();
				showPaymentFragment();
			}
		}

	}

	public void requestFailure(Throwable error) {
		error.printStackTrace();
	}

	/**
	 * 根据订单状态显示相应页面
	 */
	private void showPaymentFragment() {
		FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
		
		String tar = orderDetail.getPaymentTarget();
		Logger.debug("HotelPayOrderActivity...tar:"+tar+",,,statu:"+orderDetail.getViewOrderStatus());
		Logger.debug("HotelPayOrderActivity...amount:"+orderDetail.getOughtAmountYuan());
		Logger.debug("HotelPayOrderActivity...cantoPay:"+orderDetail.isCanToPay());
		Logger.debug("HotelPayOrderActivity...needPayMentType:"+orderDetail.isNeedPayMentType());
		
		if (!StringUtils.isEmpty(tar) && PAYMENTTARGETENUM.PAY.getCode().equals(tar)) {
			//供应商处付款的
			Logger.debug("HotelPayOrderActivity...到付（供应商）...");
			hotelPaySuccess = true;
			actionBar.getTitleView().setText("预订申请提交成功");
			HotelPaySuccessFragment paySuccessFragment = new HotelPaySuccessFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("bookOrderDetailItem", orderDetail);
			paySuccessFragment.setArguments(bundle);
			transaction.replace(R.id.container, paySuccessFragment);
			
		} else if (orderDetail.orderPayCompleted()) {
			//支付完成的
			Logger.debug("HotelPayOrderActivity...支付完成...");
			paidCompleted = true;
			actionBar.getTitleView().setText("支付完成");
			OrderPaySuccessFragment paySuccessFragment = new OrderPaySuccessFragment();
			Bundle bundle = new Bundle();
			bundle.putString("from", fromSource);
			bundle.putSerializable("bookOrderDetailItem", orderDetail);
			paySuccessFragment.setArguments(bundle);
			transaction.replace(R.id.container, paySuccessFragment);
			
		} else if (!StringUtils.isEmpty(tar) && PAYMENTTARGETENUM.PREPAID.getCode().equals(tar)) {
			//信用卡支付，或者预付支付
			
			if(!orderDetail.isNeedPayMentType() 
					&& orderDetail.isHasResourceAmple()){
				Logger.debug("HotelPayOrderActivity...paytoaccount...");
				lvmmPayFragment = new BookOrderPayVSTPayLvmmFragment(orderDetail,actionBar);
				Bundle bundle = new Bundle();
				bundle.putString("from", this.fromSource);
				bundle.putString("productId", orderDetail.getMainClientOrderItemBaseVo().getProductId());
				lvmmPayFragment.setArguments(bundle);
				transaction.replace(R.id.container, lvmmPayFragment);
				
			}else{
				Logger.debug("HotelPayOrderActivity...信用卡支付...");
				cardPayPending = true;
				cardPayFragment = new BookOrderPayVSTPayCardFragment(actionBar);
				Bundle bundle = new Bundle();
				bundle.putSerializable("bookOrderDetailItem", orderDetail);
				bundle.putString("from", "from_hotel");
				cardPayFragment.setArguments(bundle);
				transaction.replace(R.id.container, cardPayFragment);
			}
			
		}
		// The reply can arrive after the activity's state has been saved, and a plain commit()
		// would throw then. If no branch matched, this commits an empty transaction and the
		// container stays as it was.
		transaction.commitAllowingStateLoss();
	}

	
	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Every back press goes to handleBack and is consumed.
		if(i == KeyEvent.KEYCODE_BACK){
			handleBack();
		}else{
			return super.onKeyDown(i, keyevent);
		}
		return true;
	}
	
	/**
	 * 做回退用
	 */
	final void handleBack(){
		// The flags are tested in the same priority as the branches in showPaymentFragment. If no
		// page was chosen, the activity simply finishes.
		Logger.debug("HotelPayOrderActivity ToCard:"+cardPayPending+",.ToPaySuccess:"+paidCompleted);
		if(this.hotelPaySuccess){
			//预订提交成功
			AnalyticsTracker.onEvent(this, "C043");
			// An order that came from the "hotelcardpay" source returns to its hotel detail page.
			// An order from "from_h5hotel" opens the first main tab. Any other source just closes
			// this page.
			if("hotelcardpay".equals(fromSource)){
				//返回到他的酒店详情
				openHotelDetail();
			}else if("from_h5hotel".equals(fromSource)){
				Utils.openMainTab(this, 0);
			}else{
				finish();
			}
		}else if(paidCompleted){
			//支付完成
			Utils.trackEvent(this, EventIdsVo.GG601, new Object[]{OrderUtils.getEventCategoryName(orderDetail.getFatherCategoryCode(), 
					orderDetail.getRouteBizType(), orderDetail.getSaleChannel(),true)});
			if("hotelcardpay".equals(fromSource)){
				//返回到他的酒店详情
				openHotelDetail();
			}else{
				finish();
			}
		}else if(this.cardPayPending){
			// While a payment fragment is showing, it decides what back does.
			cardPayFragment.onBackKey();
		}else if(lvmmPayFragment != null){
			lvmmPayFragment.onBackKey();
		}else{
			finish();
		}
	}

	/**
	 * Only hides the loading indicator, and skips that if the layout was never found.
	 */
	public void saveCacheKeys() {
		if(loadingLayout != null){
			this.loadingLayout.hideLoading();
		}
	}
	
	/**
	 * 跳转到酒店详情
	 */
	private void openHotelDetail(){
		Intent intent = new Intent(this, HotelDetailActivity.class);
		// CLEAR_TOP reuses an existing HotelDetailActivity lower in the back stack and closes the
		// screens above it. It then receives this product id and name as its new "bundle".
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Bundle bundle = new Bundle();
		bundle.putString("productId", orderDetail.getMainClientOrderItemBaseVo().getProductId());
		bundle.putString("hotel_name", orderDetail.getProductNameForPay());
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		finish();
	}
	
	
}
