/*
 * Order-fill screen. It copies the product and branch extras from the incoming "bundle" into
 * arguments for an OrderFillFragment, passes that fragment to SsoActivity's two-argument onCreate,
 * and asks for confirmation before back leaves an unfinished order.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.fragment.OrderFillFragment;
import com.tellevio.android.view.MyAlertDialog;

/**
 * @说明 填写订单页
 *
 */
public class BookOrderActivity extends SsoActivity {
	private String productId = "";

	private String from = "";
	private boolean canOrderToday = false;
	private String branchId="";
	private String branchName = "";
	
    OrderFillFragment orderFillFragment;
    
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		canOrderToday = bundle.getBoolean("canOrderToday");
		from = bundle.getString("from");
		productId = bundle.getString("productId");
		
		branchId = bundle.getString("branchId");
		branchName = bundle.getString("branchName");
		
		// 缺少 branchId 时直接结束
		if(StringUtils.equalsNullOrEmpty(branchId)){
			// finish() only schedules closing; the rest of onCreate still runs, so the fragment is
			// built even with an empty branchId.
			finish();
		}
		
		Bundle bundles = new Bundle();
		bundles.putBoolean("canOrderToday", canOrderToday);
		bundles.putString("productId", productId);
		bundles.putString("branchId", branchId);
		bundles.putString("branchName", branchName);
		bundles.putString("from", from);
		
		orderFillFragment = new OrderFillFragment();
		orderFillFragment.setArguments(bundles);
		
		super.onCreate(savedInstanceState, orderFillFragment);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	int orderStatus = 0;
    	if(orderFillFragment!=null){
    		orderStatus = orderFillFragment.getOrderStatus();
    	}
    	
		// The dialog appears only for the back key when the inherited status is 0 and the fragment
		// reports order status 1. The event is then consumed by returning true, and the leave
		// listener decides what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK && status==0 && orderStatus == 1){
			MyAlertDialog myAlertDialog = new MyAlertDialog(BookOrderActivity.this, "您的订单尚未完成，是否确定要离开当前页面？", new BookOrderLeaveListener(this));
			myAlertDialog.getTitleView().setText("提示");
			myAlertDialog.getCancelButton().setText("取消");
			myAlertDialog.getConfirmButton().setText("离开");
			myAlertDialog.show();
		} else{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
    

    @Override
	public void onResume() {
		super.onResume();
		// onResume and onStop pass the same "F030" code, so keep the two in step if it changes.
		M.eb(this, "F030");
	}

	@Override
	public void onStop() {
		super.onStop();
		M.ee(this, "F030");
	}
}
