/*
 * Displays one hotel's details: an image gallery, name, star type, address, description and a row
 * of facility icons. The data comes from a JSON string under the "bundle" extra. onCreate builds
 * the action bar and binds views before reading and filling, because fillData writes into those
 * views and replaces the action bar title. fillData only ever makes sections visible, so a section
 * without data keeps the visibility it has in the layout. Both the close icon and the back key
 * finish the page with a slide-down exit animation.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayHotelPopModel;
import com.alsaria.route.detail.adapter.RouteImageGalleryPageAdapter;
import com.alsaria.route.detail.view.RouteDetailTopView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Registers this page under the given route path so it can be opened by path.
 */
@Target(path = "/route/HolidayHotelPopActivity")
public class HolidayHotelPopActivity extends LvmmBaseActivity {

    private TextView addressView;
    private TextView contentView;
    private TextView timeView;
    private ImageView closeView;
    private LinearLayout otherInfo;
    private LinearLayout otherInfoLayout;
    private LinearLayout timeLayout;
    private LinearLayout addressLayout;
    private RouteDetailTopView topView;
    private RouteImageGalleryPageAdapter imageAdapter;
    /**
     * Raw JSON from the bundle, parsed once in fillData into a HolidayHotelPopModel.
     */
    private String hotelDetailJson;
    private ActionBarView actionBar;
    private TextView starView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_pop_layout);
        initActionBar();
        bindViews();
        // finish() only schedules the close, so when the bundle is missing onCreate still goes on
        // into fillData with hotelDetailJson left null.
        readArguments();
        fillData();
    }

    private void readArguments() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");

        if (bundle == null) {
            finish();
            return;
        }
        hotelDetailJson = bundle.getString("hotel_detail_model");
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        // The title starts empty and is replaced by the product name in fillData when one is
        // present.
        actionBar.showTitle().setText("");
    }

    private void bindViews(){
        topView = (RouteDetailTopView)findViewById(R.id.route_detail_top);
        starView = (TextView)findViewById(R.id.star);
        timeView = (TextView)findViewById(R.id.time);
        timeLayout  = (LinearLayout)findViewById(R.id.time_layout);
        addressView = (TextView)findViewById(R.id.address);
        addressLayout  = (LinearLayout)findViewById(R.id.address_layout);
        contentView = (TextView)findViewById(R.id.content);
        otherInfo = (LinearLayout)findViewById(R.id.other_info);
        otherInfoLayout = (LinearLayout)findViewById(R.id.other_info_layout);
        closeView = (ImageView) findViewById(R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // Called right after finish: 0 gives the page underneath no enter animation, while
                // this page leaves with push_bottom_out.
                overridePendingTransition(0, R.anim.push_bottom_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void fillData(){
        // Without a parsed model or its structured data, the page stays as inflated, with an empty
        // title and no sections filled.
        final HolidayHotelPopModel hotelPopModel = JsonUtils.fromJson(hotelDetailJson, HolidayHotelPopModel.class);
        if(null == hotelPopModel || null == hotelPopModel.getStructuredData()){
            return;
        }
        //初始化图片
        if(null != hotelPopModel.getStructuredData().getLargeImages() && hotelPopModel.getStructuredData().getLargeImages().size() > 0) {
            topView.setVisibility(View.VISIBLE);
            imageAdapter = new RouteImageGalleryPageAdapter();
            imageAdapter.setImages(this, hotelPopModel.getStructuredData().getLargeImages());
            topView.setAdapter(imageAdapter);
            topView.setup();
        }

        if(!StringUtils.isEmpty(hotelPopModel.getStructuredData().productName)){
            actionBar.showTitle().setText(hotelPopModel.getStructuredData().productName);
        }

        if(!StringUtils.isEmpty(hotelPopModel.getStructuredData().placeType)){
            starView.setVisibility(View.VISIBLE);
            starView.setText(hotelPopModel.getStructuredData().placeType);
        }
        if(!StringUtils.isEmpty(hotelPopModel.getStructuredData().productAddress)){
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(hotelPopModel.getStructuredData().productAddress);
        }

        if(!StringUtils.isEmpty(hotelPopModel.getStructuredData().description)){
            contentView.setText(hotelPopModel.getStructuredData().description);
        }

        // Each facility cell gets one eighth of the screen width minus 20dp. For example, a 1080px
        // screen at density 3 gives 1080 - 60 = 1020, and 1020 / 8 = 127 px after integer
        // division.
        int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 20);
        int rootWidth = (width / 8);
        if(hotelPopModel.getStructuredData().getFacilitys() != null && hotelPopModel.getStructuredData().getFacilitys().size() > 0) {
            otherInfo.setVisibility(View.VISIBLE);
            otherInfoLayout.setVisibility(View.VISIBLE);
            for (HolidayHotelPopModel.Facilitys data : hotelPopModel.getStructuredData().getFacilitys()) {
                // Inflated without a parent; its size comes from the layout params given to
                // addView below.
                View view = LayoutInflater.from(this).inflate(R.layout.holiday_nearby_tab_view, null);
                TextView textView = (TextView) view.findViewById(R.id.tab_name);
                ImageView imageView = (ImageView) view.findViewById(R.id.tab_line);
                ImageView imageIcon = (ImageView) view.findViewById(R.id.tab_icon);

                // The reused tab layout has an underline image that is not wanted here, so it is
                // hidden.
                imageView.setVisibility(View.GONE);
                textView.setText(data.value);
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setPadding(0, DisplayUtils.dip2px(this, 5), 0, 0);

                // Codes are matched case-sensitively ("wifi" in lower case, the rest in upper
                // case). An unknown code still shows its text, but its icon gets no background.
                if ("wifi".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_wifi_icon);
                } else if ("GYM".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_gym_icon);
                } else if ("MEETINGROOM".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_meeting_room);
                } else if ("PACK".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_parking);
                } else if ("AIRSERVICE".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_pick_up_service);
                } else if ("LUNCHROOM".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_lunch_room);
                } else if ("SWIMMINGPOOL".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_swiming_pool);
                } else if ("INTERNET".equals(data.code)) {
                    imageIcon.setBackgroundResource(R.drawable.holiday_wide_internet);
                }
                // Cells are appended in the order the facilities arrive, each rootWidth wide and
                // as tall as its content.
                otherInfoLayout.addView(view, rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键关闭页面并播放退出动画
        // Consuming the back key by returning true stops the default back handling, so the custom
        // exit animation is the one that plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
