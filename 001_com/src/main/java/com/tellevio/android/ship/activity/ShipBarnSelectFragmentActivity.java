/*
 * Opens the cruise cabin selection screen. onCreate reads the launch bundle into fields, sets the
 * date title and the action bar, and then passes those fields to a ShipBarnSelectFragment as its
 * arguments. The sailing date comes from the application-wide PageDataCache unless the bundle
 * overrides it, and onDestroy clears that cache entry again. Page resume and pause are reported to
 * AnalyticsTracker under YL027.
 */
package com.tellevio.android.ship.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.ship.fragment.ShipBarnSelectFragment;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.UpPopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * 邮轮舱房选择
 *
 */
public class ShipBarnSelectFragmentActivity extends BaseFragMentActivity{
	
	/**
	 * Application-wide cache whose page name field is the default source of the sailing date here.
	 */
	private PageDataCache pageDataCache2;
	UpPopupWindow popupWindow;
	RelativeLayout layout;
	
	private String productId = null;//产品id
	private String specDate = null;//开船日期
	private String from = null;
	private String title;//抬头信息
	private int liveInNumber = 0;//入住人数
	private ArrayList<String> departureDates ;//出发日期
	private String cabinType;//舱型
	
	private String formattedDate;
	private TextView dateText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Logger.debug("ShipBarnSelectFragmentActivity...onCreate()...");
		setContentView(R.layout.activity_ship_barn_select);
		
		layout = (RelativeLayout) findViewById(R.id.rl_main);
		// Looked up before saveCacheKeys runs, because that method writes the date title into this
		// view.
		dateText = (TextView)findViewById(R.id.tv_date);		
		saveCacheKeys();
		
		removeNewCacheEntries();
		
		ShipBarnSelectFragment fm = new ShipBarnSelectFragment();
		// 传递bundle
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("productId", productId);
		bundle.putString("specDate",specDate);
		bundle.putString("from",from);
		bundle.putInt("liveInNumber", liveInNumber);
		bundle.putString("cabinType",cabinType);
		bundle.putStringArrayList("departureDates",departureDates);
		fm.setArguments(bundle);
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();

		// The tag lets the fragment manager find this fragment by that name.
		fragmentTransaction.add(R.id.framlayout_fragment_layout, fm, "ShipBarnSelectFragment");
		fragmentTransaction.commit();
    }
	

	

	/**
	 * Fills the fields from the intent's "bundle" extra and writes the date title. It calls
	 * finish() when the extra, the productId or the resolved sailing date is missing or empty.
	 */
	private void saveCacheKeys(){
		pageDataCache2 = ((LvmmApplication) getApplicationContext()).pageDataCache;
		
		Bundle extra = getIntent().getBundleExtra("bundle");
		if(extra == null){
			finish();
		}else{
			title = extra.getString("title");
			productId = extra.getString("productId");
			liveInNumber = extra.getInt("liveInNumber");
			if(StringUtils.isEmpty(productId)){
				finish();
			}else{
				
				// The cache page name is the default date, and the bundle's specDate replaces it
				// when isFromDetail is true or when from equals from_group_ship. For example, with
				// isFromDetail false and from set to "from_group_ship", the bundle value wins even
				// if the cache holds a date.
				specDate = pageDataCache2.getPageName();
				if(extra.getBoolean("isFromDetail")){
					specDate = extra.getString("specDate");
					Logger.debug("specDate...普通..."+specDate);
				}
				
				
				from = extra.getString("from");
				// The emptiness check comes first, so a null from never reaches equals.
				if(!StringUtils.isEmpty(from) && from.equals("from_group_ship")){
					specDate = extra.getString("specDate");
				}
				cabinType = extra.getString("cabinType");
				
				Logger.debug("ShipBarnSelectFragmentActivity initparam()...specDate......"+specDate);
				
				if(StringUtils.isEmpty(specDate)){
					finish();
				}else{
					departureDates = extra.getStringArrayList("departureDates");

					Logger.debug("ShipBarnSelectFragmentActivity " + "initparam specDate:" + specDate + ",,,productId:" + productId + ",,,from:" + from); 
					//触发获取日期对应的星期时间			
					try{
						// If parsing or the weekday lookup throws, the error is only printed and
						// formattedDate keeps its previous value, which the title then shows as
						// is.
						Date par = DateUtils.parseDate(specDate);
						formattedDate = DateUtils.getWeekDay(par);
					}catch(Throwable t){
						t.printStackTrace();
					}
					//设置日期标题
					dateText.setText("开船日期 ："+specDate+" ("+formattedDate+")");
				}
			}
		}
	}

	private void removeNewCacheEntries(){
		// Sets the action bar title, a listener on the left icon, and a listener and the collect
		// background on the first icon.
		ActionBarView actionBar = new ActionBarView(ShipBarnSelectFragmentActivity.this,true);
		actionBar.getLeftIcon().setOnClickListener(new ActionBarLeftClickListener(this));
		actionBar.getTitleView().setText("选择舱房");
		actionBar.getFirstIcon().setOnClickListener(backClickListener);
		
		SDKUtil.setBackground(actionBar.getFirstIcon(),getResources().getDrawable(R.drawable.menu_collect_normal));
	}
	
	private OnClickListener backClickListener = new RightButtonClickListener(ShipBarnSelectFragmentActivity.this);

	OnClickListener clickListener = new ClickListenerTwo(ShipBarnSelectFragmentActivity.this);

	@Override
	public void onResume()
	{
		super.onResume();
		AnalyticsTracker.onPageResume(ShipBarnSelectFragmentActivity.this, "YL027");
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		AnalyticsTracker.onPagePause(ShipBarnSelectFragmentActivity.this, "YL027");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the shared page name so that a later instance does not start from this sailing
		// date.
		pageDataCache2.setPageName(null);
	}
}
