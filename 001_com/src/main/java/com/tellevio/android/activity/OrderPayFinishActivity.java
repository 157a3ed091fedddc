/*
 * Shows the payment-complete screen for the order whose ID arrives in the intent. Without an ID
 * the activity closes at once; otherwise LoadingLayout is asked to load "api.com.user.getOrder"
 * for that ID, with this activity passed as the listener. requestFinished parses the reply into a
 * BookOrderDetailResponse and, when the code is 1 and data is present, shows the order in a
 * BookOrderPayToTicketFragment. Back leads to the main screen instead of the previous one.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.fragment.BookOrderPayToTicketFragment;
import com.tellevio.android.model.BookOrderDetailResponse;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;

public class OrderPayFinishActivity extends BaseFragMentActivity
{
	private ActionBarView actionBarView;
	private BookOrderPayToTicketFragment payFragment;
	private BookOrderDetailResponse detailResponse;
	private LoadingLayout loadingLayout;
	private String orderId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		orderId = getIntent().getStringExtra("orderId");
		// finish() only schedules closing, so return at once to skip the layout and the request
		// below.
		if (StringUtils.equalsNullOrEmpty(orderId))
		{
			finish();
			return;
		}
		
		//加载主界面布局
		setContentView(R.layout.activity_order_pay_finish);
		pageDataCache = ((LvmmApplication) getApplicationContext()).pageDataCache;
		
		//初始化actionBar
		actionBarView = new ActionBarView(this, true);
		actionBarView.getTitleView().setText("支付完成");
		//添加返回按钮功能
		actionBarView.getBackButton().setOnClickListener(new BackClickListener(this));
		
		loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
		//开启服务，根据订单ID从Server获取订单信息
		loadingLayout.loadData(null, "api.com.user.getOrder", 0, "orderId=" + orderId, this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		
		M.ee(this, "B030");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		M.eb(this, "B030");
	}

	/**
	 * Leaves outState empty and does not call the superclass, so nothing, fragment state included,
	 * is saved for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		
	}
	
	/**
	 * 服务开启后回调方法
	 */
	public void requestFinished(String jsonString, String serviceType)
	{
		S.p("OrderPayFinishActivity:" + jsonString);
		detailResponse = JsonUtil.parseJson(jsonString, BookOrderDetailResponse.class);
		// Only code 1 is acted on, and any other code does nothing here; code 1 with null data
		// closes the screen.
		if (detailResponse.getCode() == 1)
		{
			if (detailResponse.getData() == null)
			{
				finish();
			}
			else 
			{
				payFragment = new BookOrderPayToTicketFragment();
				Bundle bundle = new Bundle();
				// The order detail goes to the fragment as a Serializable under the key
				// "bookOrderDetailItem".
				bundle.putSerializable("bookOrderDetailItem", detailResponse.getData());
				payFragment.setArguments(bundle);
				getSupportFragmentManager().beginTransaction().replace(2131099807, payFragment).commit();
			}
		}
	}
	
	/**
	 * 服务出现失败情况后回调方法
	 */
	public void requestFailure(Throwable error, String serviceType) 
	{
		
	}
	
	//用户按下了键盘上的某个键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back opens the main screen through Utils.intentToMain with 0, and the key is
			// consumed so that the default back handling does not run.
			Utils.intentToMain(this, 0);
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);
		
		return result;
	}

}
