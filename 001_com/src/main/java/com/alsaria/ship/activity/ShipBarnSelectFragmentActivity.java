/*
 * Shows the cabin selection screen for one cruise product. It reads the launch extras and the
 * shared page cache to settle the sailing date, then writes that date and its weekday into a
 * label. It sets up a title bar whose right button reaches customer service, and hosts
 * ShipBarnSelectFragment with the settled values as its arguments. The cache's check-in date is
 * read while starting and cleared on destroy, so it does not carry over to the next visit.
 */
package com.alsaria.ship.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.util.UtilityTool;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.HeaderBarView;
import com.alsaria.ship.R;
import com.alsaria.ship.fragment.ShipBarnSelectFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;

public class ShipBarnSelectFragmentActivity extends LvmmBaseActivity {
	private PageDataCache pageDataCache;
	HeaderBarView headerBar;
	RelativeLayout rootLayout;
	private String productId = null;
	private String specDate = null;
	private String from = null;
	private int liveInNumber;
	private String cabinType;
	private TextView dateText;
	private String weekday;
	private String title;
	private ArrayList<String> departureDates;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debug("ShipBarnSelectFragmentActivity...onCreate()...");
		setContentView(R.layout.ship_barn_activity);
		rootLayout = (RelativeLayout) findViewById(R.id.layout);
		// dateText must be found before initParams runs, because initParams writes the date label
		// into it.
		dateText = (TextView)findViewById(R.id.barn_board_time);
		// initParams runs before the fragment is built because it fills every field packed into
		// the fragment's arguments below.
		initParams();
		initTitleBar();
		ShipBarnSelectFragment fragment = new ShipBarnSelectFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("productId", productId);
		bundle.putString("specDate", specDate);
		bundle.putString("from", from);
		bundle.putInt("liveInNumber", liveInNumber);
		bundle.putString("cabinType", cabinType);
		// departureDates is passed on as read from the extra, so it is null when the launch bundle
		// carries no such list.
		bundle.putStringArrayList("departureDates", departureDates);
		fragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.fragment_container, fragment,"ShipBarnSelectFragment");
		ft.commit();
	}

	private void initParams() {
		pageDataCache = LvmmBaseApplication.getInstance().pageDataCache;
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle == null){
			finish();
			return;
		}
		title = bundle.getString("title");
		productId = bundle.getString("productId");
		liveInNumber = bundle.getInt("liveInNumber");
		if(StringUtils.isEmpty(productId)){
			finish();
			return;
		}
		// specDate defaults to the cached check-in date, and the two branches below swap in the
		// extra's specDate. For example, with isFromDetail false and from equal to
		// from_group_ship, the cached date is ignored and the extra's value is used.
		specDate=pageDataCache.getCheckIndate();
		if(bundle.getBoolean("isFromDetail")){
			specDate = bundle.getString("specDate");
			LogUtil.debug("specDate...普通..."+specDate);
		}
		from = bundle.getString("from");
		if(!StringUtils.isEmpty(from) && from.equals("from_group_ship")){
			specDate = bundle.getString("specDate");
		}
		cabinType=bundle.getString("cabinType");
		LogUtil.debug("ShipBarnSelectFragmentActivity initparam()...specDate......"+specDate);
		// The check comes after both overrides, so an empty specDate in the extra ends the screen
		// even when the cache held a date.
		if(StringUtils.isEmpty(specDate)){
			finish();
			return;
		}
		departureDates = bundle.getStringArrayList("departureDates");
		LogUtil.debug("ShipBarnSelectFragmentActivity initparam specDate:"+specDate+",,,productId:"+productId+",,,from:"+from);
		try {
			// If parsing or the weekday lookup throws, the trace is printed and weekday stays
			// unset, and the label below is still written.
			weekday = DateUtils.getWeekDay(DateUtils.parseDate(specDate));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		dateText.setText("开航日期 ："+specDate+" ("+weekday+")");
    }
	
	private void initTitleBar() {
        TopBarHelper top = new TopBarHelper(this, true);
        top.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        top.getTitleView().setText("选择舱房");
        // telBarClickListener is set by a field initializer, so it is already built when onCreate
        // reaches this call.
        top.getRightView().setOnClickListener(this.telBarClickListener);
        DisplayUtils.setBackground(top.getRightView(), getResources().getDrawable(R.drawable.ship_v7_tel_bar));
    }
	
	private View.OnClickListener telBarClickListener = new ShipBarnTelClickListener(this);
    
    View.OnClickListener defaultClickListener = new ShipBarnCallClickListener(this);
	
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause report under the same page code, which keeps the statistics calls
		// paired.
		StatisticsUtil.onPageResume(this, "YL027");
	}
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPagePause(this, "YL027");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared check-in date so the next read of the cache does not return this
		// visit's date.
		pageDataCache.setCheckIndate(null);
	}

	/** Dials the hotline. */
	private static class ShipBarnCallClickListener implements View.OnClickListener {
		/**
		 * The subclass reuses this reference for its own call.
		 */
		final ShipBarnSelectFragmentActivity activity;

		ShipBarnCallClickListener(ShipBarnSelectFragmentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			DisplayUtils.callPhone(activity, UtilityTool.SERVICE_PHONE);
		}
	}

	/** The title bar's phone: the hotline's call sheet. */
	private static class ShipBarnTelClickListener extends ShipBarnCallClickListener {
		ShipBarnTelClickListener(ShipBarnSelectFragmentActivity activity) {
			super(activity);
		}

		@Override
		public void onClick(View v) {
			// Replaces the direct dial of the parent class: the title bar button goes through
			// UtilityTool.callServer instead.
			UtilityTool.callServer(activity);
		}
	}
}
