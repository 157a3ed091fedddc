/*
 * Shows a hotel's details on one screen from a JSON model passed under "hotel_detail_model" in the
 * launching intent's "bundle" extra. onCreate runs in a fixed order. The title bar and view
 * lookups come first because bindHotelData writes into those views, and readIntent must run before
 * bindHotelData because it supplies the JSON that bindHotelData parses. Each section (image pager,
 * star text, address, description, facility row) is filled only when its data is present. The
 * close icon and the back key both finish the activity; the back key also plays a slide-out
 * animation.
 */
package com.tellevio.android.holiday.detail.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.detail.view.RouteDetailTopView;
import com.tellevio.android.holiday.model.HolidayHotelPopModel;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayHotelPopActivity extends LvmmBaseActivity {

	private TopBarHelper titleBar;
	private RouteDetailTopView detailTopView;
	private TextView starView, timeView, addressView, contentView;
	private LinearLayout timeLayout, addressLayout, otherInfo, otherInfoLayout;
	private MyPageAdapter pageAdapter;
	private ImageView closeView;

	private String hotelDetailModel; // 酒店详情动态数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.holiday_pop_layout);
		initTitleBar();
		initViews();
		readIntent();
		bindHotelData();
	}

	private void readIntent() {
		Bundle bd = this.getIntent().getBundleExtra("bundle");
		if (bd == null) {
			// finish() does not stop onCreate, so bindHotelData still runs afterwards with
			// hotelDetailModel left null.
			finish();
		} else {
			hotelDetailModel = bd.getString("hotel_detail_model");
		}
	}

	private void initTitleBar() {
		titleBar = new TopBarHelper(this, true);
		// Cleared here; bindHotelData replaces it with the product name when one is present.
		titleBar.getTitleView().setText("");
		EventTracker.track(this, CmViews.INBOUNDLINE_DETAIL_HOTELPAV750);
	}

	private void initViews() {
		detailTopView = (RouteDetailTopView) findViewById(R.id.route_detail_top);
		starView = (TextView) findViewById(R.id.star);
		timeView = (TextView) findViewById(R.id.time);
		timeLayout = (LinearLayout) findViewById(R.id.time_layout);
		addressView = (TextView) findViewById(R.id.address);
		addressLayout = (LinearLayout) findViewById(R.id.address_layout);
		contentView = (TextView) findViewById(R.id.content);
		otherInfo = (LinearLayout) findViewById(R.id.other_info);
		otherInfoLayout = (LinearLayout) findViewById(R.id.other_info_layout);
		closeView = (ImageView) findViewById(R.id.close_view);

		// Finishes without the push_bottom_out animation that the back key uses.
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void bindHotelData() {
		// Nothing from the model is shown unless it parses and has structured data.
		HolidayHotelPopModel model = JsonUtil.fromJson(hotelDetailModel, HolidayHotelPopModel.class);
		if (model != null && model.getStructuredData() != null) {
			// The top pager is shown only when there is at least one large image. The adapter
			// receives the images before setupViews is called on the top view.
			if (model.getStructuredData().getLargeImages() != null
					&& model.getStructuredData().getLargeImages().size() > 0) {
				detailTopView.setVisibility(View.VISIBLE);
				pageAdapter = new com.alsaria.base.adapter.MyPageAdapter();
				pageAdapter.setData(HolidayHotelPopActivity.this, model.getStructuredData().getLargeImages());
				detailTopView.setAdapter(pageAdapter);
				detailTopView.setupViews();
			}

			if (!StringUtils.isEmpty(model.getStructuredData().productName)) {
				titleBar.getTitleView().setText(model.getStructuredData().productName);
			}
			// The star view and address row are made visible only when their text is non-empty;
			// otherwise they keep the visibility set in the layout.
			if (!StringUtils.isEmpty(model.getStructuredData().placeType)) {
				starView.setVisibility(View.VISIBLE);
				starView.setText(model.getStructuredData().placeType);
			}

			if (!StringUtils.isEmpty(model.getStructuredData().productAddress)) {
				addressLayout.setVisibility(View.VISIBLE);
				addressView.setText(model.getStructuredData().productAddress);
			}

			if (!StringUtils.isEmpty(model.getStructuredData().description)) {
				contentView.setText(model.getStructuredData().description);
			}

			int width = DisplayUtils.getScreenWidth(this);
			int unwidth = DisplayUtils.dpToPx(this, 20);
			// Eight facility slots share the screen width minus 20dp. For example, a 1080px screen
			// at density 3 gives (1080 - 60) / 8 = 127px per item, because integer division drops
			// the remainder.
			int itemWidth = (width - unwidth) / 8;
			if (model.getStructuredData().getFacilitys() != null
					&& model.getStructuredData().getFacilitys().size() > 0) {
				otherInfo.setVisibility(View.VISIBLE);
				otherInfoLayout.setVisibility(View.VISIBLE);
				// Each facility gets one inflated tab view, added to the row with itemWidth and
				// wrap-content height.
				for (HolidayHotelPopModel.Facilitys p : model.getStructuredData().getFacilitys()) {
					View nearbyLayout = LayoutInflater.from(this).inflate(R.layout.holiday_nearby_tab_view, null);
					TextView tabName = (TextView) nearbyLayout.findViewById(R.id.tab_name);
					ImageView tabLine = (ImageView) nearbyLayout.findViewById(R.id.tab_line);
					ImageView tabIcon = (ImageView) nearbyLayout.findViewById(R.id.tab_icon);
					// Hides the tab line, so the entry shows just the facility value and its icon.
					tabLine.setVisibility(View.GONE);
					tabName.setText(p.value);
					tabName.setTextColor(getResources().getColor(R.color.color_666666));
					tabName.setPadding(0, DisplayUtils.dpToPx(this, 5), 0, 0);
					// Codes map to icon backgrounds; a code with no match leaves the icon as
					// inflated.
					if ("wifi".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.wifi_icon);
					} else if ("".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.gym_icon);
					} else if ("MEETINGROOM".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.meeting_room);
					} else if ("PACK".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.parking);
					} else if ("AIRSERVICE".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.pick_up_service);
					} else if ("LUNCHROOM".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.lunch_room);
					} else if ("SWIMMINGPOOL".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.swiming_pool);
					} else if ("INTERNET".equals(p.code)) {
						tabIcon.setBackgroundResource(R.drawable.wide_internet);
					}
					otherInfoLayout.addView(nearbyLayout, itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the push_bottom_out exit animation and returns true, so the
		// default back handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
