/*
 * Shows a day-by-day itinerary for the holiday route passed in the launching intent under
 * "routeLineDetailModel". onCreate reads the model and display metrics, binds the views, then
 * renderTrips fills tripLayout with one inflated row per route day, followed by optional
 * cost-included and cost-excluded notice blocks. Each day row hides its meal, hotel and traffic
 * sections when their text is empty, and is followed by a one-pixel divider. The back key closes
 * the screen with a slide-out-to-bottom animation.
 */
package com.tellevio.android.holiday.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.model.RouteLineDetailModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.ProdLineRouteDetailVoList;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class DateSelectTravelActivity extends LvmmBaseActivity { 
	
	/**
	 * Filled by initData from the intent extra and read throughout renderTrips, so it must be set
	 * before rendering.
	 */
	private RouteLineDetailModel routeLineDetailModel;
	private LoadingLayout1 loadingLayout;
	private LinearLayout tripLayout;//行程
	/**
	 * Supplies widthPixels, which addTripDay uses to size the two day pictures.
	 */
	private DisplayMetrics displayMetrics;
	int pageWidth;
	LinearLayout linearLayout ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_select_detail_view);
		// The order matters: initData loads the model and initViews binds tripLayout, and
		// renderTrips needs both.
		initData();
		initViews();
		renderTrips();
		// This is registered after initViews because linearLayout is only bound there.
		linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {

			}
		});
	}
	
	/**
	 * 数据初始化
	 */
	private void initData(){
		displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();
		pageWidth = DisplayUtils.getScreenWidth(this)*4/5;
		// If the extra is missing, this is null, and renderTrips throws a NullPointerException on
		// its first line.
		routeLineDetailModel = (RouteLineDetailModel) getIntent().getSerializableExtra("routeLineDetailModel");
	}
 
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		loadingLayout = (LoadingLayout1)findViewById(R.id.loading_layout);
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		linearLayout = (LinearLayout) findViewById(R.id.linear_layout);
		tripLayout = (LinearLayout) findViewById(R.id.trip_layout);
	}
	
	public void renderTrips() {
		
		List<ProdLineRouteDetailVoList> tripDatas = routeLineDetailModel.getData().getProdLineRouteDetailVoList();
		int tripSize = tripDatas.size();
		tripLayout.setVisibility(View.VISIBLE);
		// Clearing first keeps a repeated call from stacking a second copy of every row.
		tripLayout.removeAllViews();
		for (int i = 0; i < tripSize; i++) {
			// The index is passed so that addTripDay can number the day and hide the first row's
			// top line.
			addTripDay(tripDatas.get(i), i, tripSize);
		}
		
		// The notice blocks come after all day rows, with costInclude placed before costExclude;
		// each is skipped when its text is empty.
		if(!StringUtils.isEmpty(routeLineDetailModel.getData().costInclude))
		{
			View item = LayoutInflater.from(this).inflate(R.layout.holiday_view_notice_v7, null);
			TextView title = (TextView) item.findViewById(R.id.notice_title);
			TextView detail = (TextView) item.findViewById(R.id.holiday_notice_detail);
			title.setText("");
			detail.setText(routeLineDetailModel.getData().costInclude);
			tripLayout.addView(item);
		}
		
		if(!StringUtils.isEmpty(routeLineDetailModel.getData().costExclude))
		{
			View item = LayoutInflater.from(this).inflate(R.layout.holiday_view_notice_v7, null);
			TextView title = (TextView) item.findViewById(R.id.notice_title);
			TextView detail = (TextView) item.findViewById(R.id.holiday_notice_detail);
			title.setText("");	
			detail.setText(routeLineDetailModel.getData().costExclude);
			tripLayout.addView(item);
		}
	}

	private void addTripDay(ProdLineRouteDetailVoList trip,int i,int len)
	{
		// A null entry adds neither a row nor a divider, but numbering still uses the list index.
		// For example, [a, null, c] shows DAY 1 and DAY 3.
		if (trip != null) {
			View item = LayoutInflater.from(this).inflate(R.layout.detail_trip_item, null);
			View pic_layout = item.findViewById(R.id.trip_pic);
			View foodLayout = item.findViewById(R.id.trip_dinner);
			View hotelLayout = item.findViewById(R.id.trip_hotel);
			View trafficLayout = item.findViewById(R.id.trip_traffic);
			TextView top_title = (TextView) item.findViewById(R.id.trip_top_title);
			TextView contentV = (TextView) item.findViewById(R.id.trip_content);
			TextView dinnerContent = (TextView) item.findViewById(R.id.trip_dinner_content);
			TextView hotelContent = (TextView) item.findViewById(R.id.trip_hotel_content);
			TextView trafficContent = (TextView) item.findViewById(R.id.trip_traffic_content);
			TextView dayView = (TextView) item.findViewById(R.id.trip_day);
			ImageView pic_left = (ImageView) item.findViewById(R.id.trip_pic_left);
			ImageView pic_right = (ImageView) item.findViewById(R.id.trip_pic_right);
			
			// Two pictures share the screen width less 50dp. On a 1080px screen where dip2px gives
			// 150, width = (1080-150)/2 = 465, and height = 465/4*3 = 116*3 = 348, because the
			// integer division runs first.
			int width = (displayMetrics.widthPixels-DisplayUtils.dip2px(this, 50))/2;
			int height = width/4*3;
			pic_left.getLayoutParams().height = height;
			pic_left.getLayoutParams().width = width;
			pic_right.getLayoutParams().height = height;
			pic_right.getLayoutParams().width = width;
			dayView.setText("DAY "+(i+1));
			pic_layout.setVisibility(View.GONE);
			top_title.setText(trip.title);
			contentV.setText(trip.content);
			String breakfast = trip.breakfastDesc;
			String lunch = trip.lunchDesc;
			String dinner = trip.dinnerDesc;
			// The meal section is hidden only when all three meals are empty. Otherwise each
			// non-empty meal is appended with two trailing spaces, so breakfast plus dinner gives
			// "B  D  ".
			if(StringUtils.isEmpty(breakfast)&&StringUtils.isEmpty(lunch)&&StringUtils.isEmpty(dinner))
			{
				foodLayout.setVisibility(View.GONE);
			}else {
				foodLayout.setVisibility(View.VISIBLE);
				String foodString = "";
				if(!StringUtils.isEmpty(breakfast))foodString+=breakfast+"  ";
				if(!StringUtils.isEmpty(lunch))foodString+=lunch+"  ";
				if(!StringUtils.isEmpty(dinner))foodString+=dinner+"  ";
				dinnerContent.setText(foodString);
			}
			String hotel = trip.stayDesc;
			if(StringUtils.isEmpty(hotel))
			{
				hotelLayout.setVisibility(View.GONE);
			}else {
				hotelLayout.setVisibility(View.VISIBLE);
				hotelContent.setText(hotel);
			}
			if(StringUtils.isEmpty(trip.trafficTypeZh))
			{
				trafficLayout.setVisibility(View.GONE);
			}else {
				trafficLayout.setVisibility(View.VISIBLE);
				trafficContent.setText(trip.trafficTypeZh+" "+StringUtils.nullToEmpty(trip.trafficOther));
			}
			// The first day has no preceding row, so its connecting top line is hidden.
			if(i == 0) {
				item.findViewById(R.id.lineview).setVisibility(View.GONE);
			}
			item.setPadding(DisplayUtils.dip2px(this, 16), 0, DisplayUtils.dip2px(this, 16), 0);
			tripLayout.addView(item);
			
			// A full-width, 1px-high divider follows every day row, including the last one.
			ImageView lineView = new ImageView(this);
			lineView.setBackgroundColor(getResources().getColor(R.color.color_d4d4d4));
			tripLayout.addView(lineView,LinearLayout.LayoutParams.MATCH_PARENT,1);
		}
	}
	/**
	 * 返回键点击事件
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
		// Only the initial press is handled here. Auto-repeat events from a held key fall through
		// to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			this.finish();
			// This is called right after finish, so the closing uses push_bottom_out as its exit
			// animation and no enter animation.
			this.overridePendingTransition(0, R.anim.push_bottom_out); 
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
