/*
 * Order payment screen. On each resume, unless e-contract signing has started, it requests the
 * order by id through the LoadingLayout, and requestFinished chooses which fragment fills the
 * frame. The back key either returns to the detail screen the user came from or asks before
 * leaving while payment is still possible. The flags eContractSigning and payToAlsaria, both set
 * in requestFinished, steer later resumes and back handling.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.CallBackHandler;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.BookOrderPayNeedResourceComfirmFragment;
import com.tellevio.android.fragment.BookOrderPayToLVMMFragment;
import com.tellevio.android.fragment.BookOrderPayToTicketFragment;
import com.tellevio.android.fragment.NeedEContractFragment;
import com.tellevio.android.model.BookOrderDetailItem;
import com.tellevio.android.model.BookOrderDetailResponse;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyAlertDialog;

/**
 * @说明 订单支付页
 *
 */
public class BookOrderPayActivity extends BaseFragMentActivity {

    private LoadingLayout loadingLayout;	
	
	private NeedEContractFragment eContractFragment;
	private BookOrderPayNeedResourceComfirmFragment resourceConfirmFragment;	
	BookOrderPayToLVMMFragment lvmmFragment;
	BookOrderPayToTicketFragment ticketFragment;
	
	ActionBarView actionBarView;
	
	BookOrderDetailResponse orderDetailResponse;
	String orderId = "";
	String from = "";
	String productId = "";
	String productType = "";
	
	/**
	 * Once set to true it stays true, so later onResume calls skip reloading the order.
	 */
	boolean eContractSigning = false;
	/**
	 * When true, back handling reads the order from the LVMM fragment instead of from the first
	 * response.
	 */
	boolean payToAlsaria = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		S.p("bookOrderpayActivity  onCreate:");
		setContentView(R.layout.activity_book_order_pay);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		orderId = bundle.getString("orderId");
		productId = bundle.getString("productId");
		productType = bundle.getString("productType");
		from = bundle.getString("from");
		// finish() does not stop onCreate, so the action bar and loading view are still set up.
		if(StringUtils.equalsNullOrEmpty(orderId)){
			finish();
		}
		
		actionBarView = new ActionBarView(this, true);
		actionBarView.getLeftButton().setOnClickListener(new BookOrderPayBackClickListener(this));
		
		loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
	}
	
	final void confirmLeave(){
		MyAlertDialog myAlertDialog = new MyAlertDialog(BookOrderPayActivity.this, "您的支付尚未完成，是否确定要离开当前页面？", new BookOrderPayLeaveListener(this));
		myAlertDialog.getTitleView().setText("提示");
		myAlertDialog.getCancelButton().setText("取消");
		myAlertDialog.getConfirmButton().setText("离开");
		myAlertDialog.show();
	}
	
	/**
	 * Routing depends on from. Holiday and ticket detail screens get productId inside a "bundle"
	 * extra, group-buy detail gets productType and productId as plain extras, and any other value
	 * just finishes. CLEAR_TOP reuses a detail screen already in the task and closes the screens
	 * above it.
	 */
	final void backToDetail(){
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		
		if(from !=null && from.equals("from_holiday")){
			Intent intent = new Intent(this, HolidayDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}else if(from !=null && from.equals("from_ticket")){
			Intent intent = new Intent(this, TicketDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}else if(!StringUtils.equalsNullOrEmpty(from) &&(from.equals("from_group_holiday") || from.equals("from_group_ticket"))){
			Intent intent = new Intent(this, GrouponDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("productType", productType);
			intent.putExtra("productId", productId);
			startActivity(intent);
		}else{
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// With no order loaded there is nothing to warn about, so back returns at once.
			if(orderDetailResponse ==null||orderDetailResponse.getData() == null){
				backToDetail();
			}else{				
				BookOrderDetailItem detailItem = null;
				
				if(payToAlsaria){
					detailItem = lvmmFragment.getOrderDetail();
				}else{
					detailItem = orderDetailResponse.getData();
				}
				if(detailItem == null){
					backToDetail();
				}else{
					// Because && binds tighter than ||, back skips the prompt while signing, when
					// the order cannot be paid, or when it needs resource confirmation and is
					// neither VERIFIED nor AMPLE. For example, a payable order needing
					// confirmation with status "WAIT" and resource "LOCK" goes straight back,
					// while a payable order needing no confirmation prompts.
					S.p("BookOrderPayActivity onKeyDown:"+payToAlsaria+" "+detailItem.getResourceConfirmStatus());
					// 可支付且无需资源确认或资源已确认时,提示是否离开;否则直接返回
					if(eContractSigning|| !detailItem.isCanToPay() || detailItem.isCanToPay() && detailItem.isNeedResourceConfirm() && !detailItem.getOrderViewStatus().equals("VERIFIED") && !"AMPLE".equals(detailItem.getResourceConfirmStatus())){
						backToDetail();
					}else{
						confirmLeave();
					}
					
				}
				
				
			}
		} else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Field initializers run at construction, so this handler exists before requestFinished passes
	 * it to the e-contract fragment.
	 */
	private CallBackHandler callBackHandler = new BookOrderPayCallBack(this);

	final public void hideLoading(){
		// loadingLayout stays null until onCreate has found the view.
		if (loadingLayout != null){
			loadingLayout.hideLoading();
		}
	};
	
	/**
	 * Left empty and without a call to super, so nothing, including fragment state, is written to
	 * outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Unlike BookOrderActivity, the "F034" pair runs in onPause and onResume.
		M.ee(this, "F034");
	}
	@Override
	public void onResume() {
		super.onResume();
		M.eb(this, "F034");
		S.p("bookOrderpayActivity  onResume:");
		// 未进入电子合同签署时请求订单详情
		if(!eContractSigning){
			// this is passed as the caller, and requestFinished and requestFailure below match the
			// signatures HttpUtils looks up by reflection.
			loadingLayout.requestGet("api.com.user.getOrder", "orderId"+"="+orderId, this);
		}
	}
	
	public void requestFinished(String json, String method) {
		S.p("bookOrderpayActivity:"+json);
		orderDetailResponse = JsonUtil.parseJson(json, BookOrderDetailResponse.class);
		// Code 1 means success, and the order id is then also stored on the application's
		// orderInfo.
		if(orderDetailResponse.getCode() == 1){
			((LvmmApplication)getApplication()).orderInfo.setOrderId(orderDetailResponse.getData().getOrderId());
			if(orderDetailResponse.getData().getOrderViewStatus().equalsIgnoreCase("CANCEL")){
				if(loadingLayout != null){
					loadingLayout.showMessage("订单已取消");
				}
			} else{
				// All four fragments are built from the same order before one is chosen. The
				// checks run in order, so signing wins over payTarget and TOSUPPLIER wins over a
				// paid or zero amount. TOLVMAMA is reached only for an unpaid positive amount, and
				// if no check matches, no fragment is shown.
				eContractFragment = new NeedEContractFragment(orderDetailResponse.getData(), callBackHandler, actionBarView);
				lvmmFragment = new BookOrderPayToLVMMFragment(orderDetailResponse.getData(), actionBarView);
				
				Bundle bundle = new Bundle();
				bundle.putString("from", from);
				bundle.putString("orderId", orderId);
				bundle.putString("productId", productId);
				lvmmFragment.setArguments(bundle);
				
				ticketFragment = new BookOrderPayToTicketFragment();
				bundle = new Bundle();
				bundle.putSerializable("bookOrderDetailItem", orderDetailResponse.getData());
				ticketFragment.setArguments(bundle);
				
				resourceConfirmFragment = new BookOrderPayNeedResourceComfirmFragment();
				bundle = new Bundle();
				bundle.putSerializable("bookOrderDetailItem", orderDetailResponse.getData());
				resourceConfirmFragment.setArguments(bundle);
				
				if(orderDetailResponse.getData().goToEcontractSign()){
					eContractSigning = true;
					hideLoading();
					actionBarView.getTitleView().setText("在线签约");
					actionBarView.getRightButton().setText("行程单");
					getSupportFragmentManager().beginTransaction().replace(R.id.frame, eContractFragment).commit();
				}else if(orderDetailResponse.getData().getPayTarget().equals("TOSUPPLIER")){
					hideLoading();
					actionBarView.getTitleView().setText("预订完成");
					getSupportFragmentManager().beginTransaction().replace(R.id.frame, ticketFragment).commit();
				}else if(orderDetailResponse.getData().getAmount()<=0 || orderDetailResponse.getData().getOrderViewStatus().equals("PAYED")){
					hideLoading();
					actionBarView.getTitleView().setText("支付完成");
					getSupportFragmentManager().beginTransaction().replace(R.id.frame, ticketFragment).commit();
				}else if(orderDetailResponse.getData().getPayTarget().equals("TOLVMAMA")){
					payToAlsaria = true;
					actionBarView.getTitleView().setText("订单信息");
					getSupportFragmentManager().beginTransaction().replace(R.id.frame, lvmmFragment).commit();
				}
			}
		}else{
			if(loadingLayout != null){
				loadingLayout.showMessage("订单加载失败");
			}
		}
	}
	
	public void requestFailure(Throwable error, String content) {
		// A failed request only hides the loading view, and the frame keeps whatever it showed
		// before.
		hideLoading();
	}
	
}
