/*
 * Shows a hotel's details on a scrollable page, using a hotel object and a list of map positions
 * read from the launching intent's extras. The views are looked up and their listeners attached in
 * initViews, and onCreate styles the action bar and then calls showHotelInfo to fill every section
 * from the hotel object. A scroll listener switches the action bar title between a fixed label and
 * the hotel name once the page has scrolled past a threshold. The facility section and the photo
 * banner open nested lists, a collapsible facility list, the nearby-map screen and the image
 * gallery.
 */
package com.alsaria.route.ns.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ComPhotoDTO;
import com.alsaria.route.ns.bean.HotelDTO;
import com.alsaria.route.ns.bean.HotelFacilityDTO;
import com.alsaria.route.ns.bean.HotelTrafficInfoDTO;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.alsaria.route.ns.detail.adapter.NsHotelFacilityAdapter;
import com.alsaria.route.ns.newmap.NsNearByMapActivity;
import com.alsaria.route.ns.view.NsHolidayDetailBanner;
import com.alsaria.route.order.group.detail.hotel.HotelDetailActionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen registered under this route path, and it expects a Bundle with the serialized hotel under
 * "hotelDTO" and a position list under "ResourcePositionDTOList".
 */
@Target(path = "/route/NsHotelSceneHotelDetailActivity")
public class NsHotelSceneHotelDetailActivity extends BaseActivity {
    /**
     * View references assigned in initViews; showHotelInfo and the listeners dereference them
     * without null checks, so every id looked up there must exist in the layout.
     */
    HotelDetailActionBar actionBar;
    NestedScrollView scrollView;
    NsHolidayDetailBanner holidayBanner;
    TextView nameText, addressText, telText, ratingText, establishmentDateText, renovationDateText, lastCheckInText,
            lastCheckOutText, descriptionText, mapClickText, callButton, trafficDescriptionText, showMoreText;
    LinearLayout establishmentRenovationLayout, facilityLayout, descriptionLayout, trafficDescriptionLayout;
    RecyclerView facilityRecycler;
    View renovationDateView;

    /**
     * Read from the "hotelDTO" extra; the scroll listener may replace its name with a shortened
     * copy through setName.
     */
    private HotelDTO hotel;
    /**
     * Passed on unchanged to the nearby-map screen; it is never read here.
     */
    private List<ResourcePositionDTO> resourcePositions;

    @Override
    public int getLayoutId() {
        return R.layout.ns_hotel_scene_hotel_detail_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background drawable, so only the layout's own backgrounds are drawn
        // behind the content.
        getWindow().setBackgroundDrawable(null);
        actionBar.setTitle("酒店详情");
        // The title view is restyled here to 18dip, fake-bold and the dark text colour, after the
        // default title text is set.
        TextView tv = actionBar.getTitleView();
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tv.getPaint().setFakeBoldText(true);
        tv.setTextColor(getResources().getColor(R.color.color_222222));
        DisplayUtils.setImageResource(actionBar.getBackView(), R.drawable.comm_back_ic_new);
        // Runs after super.onCreate, and every field used in showHotelInfo (views and the hotel)
        // is dereferenced there, so both must already be set.
        showHotelInfo();
    }

    @Override
    protected void initViews() {
        actionBar = (HotelDetailActionBar) findView(R.id.ns_detail_action_bar);
        facilityRecycler = (RecyclerView) findView(R.id.rl_hotel_facility);
        showMoreText = (TextView) findView(R.id.tv_ns_hotel_show_more);
        scrollView = (NestedScrollView) findView(R.id.ns_hotel_detail_scroll);
        holidayBanner = (NsHolidayDetailBanner) findView(R.id.ns_hotel_banner_view);
        nameText = (TextView) findView(R.id.tv_hotel_dto_name);
        addressText = (TextView) findView(R.id.tv_hotel_dto_address);
        telText = (TextView) findView(R.id.tv_hotel_dto_tel);
        ratingText = (TextView) findView(R.id.tv_hotel_rating);
        establishmentRenovationLayout = (LinearLayout) findView(R.id.ll_establishment_renovation);
        renovationDateView = findView(R.id.renovation_date_view);
        establishmentDateText = (TextView) findView(R.id.tv_hotel_establishment_date);
        renovationDateText = (TextView) findView(R.id.tv_hotel_renovation_date);
        lastCheckInText = (TextView) findView(R.id.tv_hotel_last_check_in_time);
        lastCheckOutText = (TextView) findView(R.id.tv_hotel_last_check_out_time);
        descriptionText = (TextView) findView(R.id.tv_hotel_description);
        facilityLayout = (LinearLayout) findView(R.id.ll_hotel_facility);
        descriptionLayout = (LinearLayout) findView(R.id.ll_hotel_description);
        trafficDescriptionLayout = (LinearLayout) findView(R.id.ll_hotel_traffic_description);
        trafficDescriptionText = (TextView) findView(R.id.tv_hotel_traffic_description);
        mapClickText = (TextView) findView(R.id.tv_ns_map_click);
        mapClickText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The list is handed on under the same key it arrived with, wrapped in a nested
                // Bundle stored as the "bundle" extra, which is the shape the map screen is opened
                // with.
                bundle.putSerializable("ResourcePositionDTOList", (Serializable) resourcePositions);
                intent.putExtra("bundle", bundle);
                intent.setClass(NsHotelSceneHotelDetailActivity.this, NsNearByMapActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        callButton = (TextView) findView(R.id.tv_ns_hotel_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Dials the hotel's phone number through the shared helper; the number comes from
                // the hotel object, not from the text shown in telText.
                DisplayUtils.callPhone(NsHotelSceneHotelDetailActivity.this, hotel.getTel());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int y, int i2, int i3) {
                // Turns the vertical offset y into a fraction of 48dp in pixels, clamped to at
                // most 1; anything under 0.1 is snapped to 0.
                float alpha = y / DisplayUtils.dpToPx(48);
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0.1) {
                    alpha = 0;
                }
                // Above 0.2 the title shows the hotel name; at or below it the fixed label comes
                // back, so scrolling back to the top restores the default title.
                if (alpha > 0.2) {
                    // Without a hotel name the title is left as it was, rather than being set to
                    // an empty string.
                    if (hotel == null || TextUtils.isEmpty(hotel.getName())) {
                        return;
                    }
                    // Names longer than 14 characters are cut to 14 plus "..." and written back
                    // into the hotel; a 20-character name becomes 17 characters, and later scroll
                    // events cut it again to the same 17-character value, so the title stays
                    // stable.
                    if (hotel.getName().length() > 14) {
                        hotel.setName(hotel.getName().substring(0, 14) + "...");
                    }
                    actionBar.setTitle(hotel.getName());
                } else {
                    actionBar.setTitle("酒店详情");
                }
            }
        });
    }

    @Override
    public void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // getExtras is dereferenced directly, so this screen needs a Bundle of extras; the casts
        // assume the values were stored with these exact keys and types.
        hotel = (HotelDTO) bundle.getSerializable("hotelDTO");
        resourcePositions = (List<ResourcePositionDTO>) bundle.getSerializable("ResourcePositionDTOList");
    }

    @Override
    public void loadData() {

    }

    //渲染数据到页面
    public void showHotelInfo() {
        // Name, address and phone are shown as they come; a null value gives an empty TextView.
        nameText.setText(hotel.getName());
        addressText.setText(hotel.getHotelAddress());
        telText.setText(hotel.getTel());
        // The Chinese star-rating label is cleaned before display: it is trimmed, the two
        // spellings of "other" become empty, and the word for "hotel" is removed only when the
        // label is longer than 2 characters.
        String str = hotel.getHotelRatingCn();
        if (!TextUtils.isEmpty(str)) {
            str = str.trim();
            if ("其他".equals(str) || "其它".equals(str)) {
                str = "";
            } else if (str.length() > 2 && str.contains("酒店")) {
                str = str.replace("酒店", "");
            }
        }
        ratingText.setText(str);

        // The shared row is hidden only when both dates are empty; each date then controls its own
        // text, and the renovation date also controls its separator view.
        if (StringUtils.isEmpty(hotel.getEstablishmentDate()) && StringUtils.isEmpty(hotel.getRenovationDate())) {
            establishmentRenovationLayout.setVisibility(View.GONE);
        } else {
            establishmentRenovationLayout.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(hotel.getEstablishmentDate())) {
            establishmentDateText.setVisibility(View.VISIBLE);
            establishmentDateText.setText(hotel.getEstablishmentDate() + " 开业");
        } else {
            establishmentDateText.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(hotel.getRenovationDate())) {
            renovationDateView.setVisibility(View.VISIBLE);
            renovationDateText.setVisibility(View.VISIBLE);
            renovationDateText.setText(hotel.getRenovationDate() + " 装修");
        } else {
            renovationDateView.setVisibility(View.GONE);
            renovationDateText.setVisibility(View.GONE);
        }

        // Check-in and check-out lines are left blank when the time is missing.
        lastCheckInText.setText(TextUtils.isEmpty(hotel.getLastCheckInTime()) ? "" : hotel.getLastCheckInTime() + " 以后");
        lastCheckOutText.setText(TextUtils.isEmpty(hotel.getLastCheckOutTime()) ? "" : hotel.getLastCheckOutTime() + " 以前");
        // The description and traffic sections are only switched to visible here; when their data
        // is missing, their visibility is left as the layout sets it.
        if (!TextUtils.isEmpty(hotel.getHotelDescription())) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(hotel.getHotelDescription());
        }
        if (hotel.getHotelTrafficInfos() != null && !hotel.getHotelTrafficInfos().isEmpty()) {
            trafficDescriptionLayout.setVisibility(View.VISIBLE);
            // Only the first traffic entry is shown, and the list element is cast to
            // HotelTrafficInfoDTO.
            trafficDescriptionText.setText(((HotelTrafficInfoDTO) hotel.getHotelTrafficInfos().get(0)).getHotelTrafficDescription());
        }

        //加载设施列表
        final NsHotelFacilityAdapter adapter = new NsHotelFacilityAdapter(NsHotelSceneHotelDetailActivity.this, hotel.getHotelFacilityGroups());
        // The adapter starts with the full group map; with four or fewer groups it stays that way
        // and the facility layout and the "show more" control are not touched.
        facilityRecycler.setLayoutManager(new LinearLayoutManager(NsHotelSceneHotelDetailActivity.this));
        facilityRecycler.setAdapter(adapter);
        if (hotel.getHotelFacilityGroups() != null && hotel.getHotelFacilityGroups().size() > 4) {
            facilityLayout.setVisibility(View.VISIBLE);
            showMoreText.setVisibility(View.VISIBLE);
            showMoreText.setText("查看更多");
            // Collapsed subset of the groups, built once and reused by every later collapse. It is
            // a HashMap, so the order of its groups may differ from the hotel's own map.
            final Map<String, List<HotelFacilityDTO>> visibleGroups = new HashMap<>();
            int i = 0;
            // The counter keeps the first four entries in the source map's iteration order; with 6
            // groups, i runs 1 to 6 and only i = 1 to 4 pass the i < 5 test.
            for (Map.Entry<String, List<HotelFacilityDTO>> entry : hotel.getHotelFacilityGroups().entrySet()) {
                i++;
                if (i < 5) {
                    visibleGroups.put(entry.getKey(), entry.getValue());
                }
            }
            adapter.setFacilityGroups(visibleGroups);
            //设施列表收起/查看更多
            showMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // The current state is read from the adapter's map size: more than 4 means the
                    // full list is showing, so the click collapses it to the saved subset;
                    // otherwise it expands to all groups and the label switches to "collapse".
                    if (adapter.getFacilityGroups().size() > 4) {
                        showMoreText.setText("查看更多");
                        showMoreText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.ns_icon_more_blue, 0);
                        adapter.setFacilityGroups(visibleGroups);
                    } else {
                        showMoreText.setText("收起");
                        showMoreText.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.ns_icon_top_blue, 0);
                        adapter.setFacilityGroups(hotel.getHotelFacilityGroups());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // Photo URLs are collected in list order; the same list feeds the banner and the gallery,
        // so a banner position indexes the same URL in both.
        if (CollectionUtils.isNotEmpty(hotel.getPhotoList_f())) {
            final List<String> photoUrls = new ArrayList<>();
            for (ComPhotoDTO photo : hotel.getPhotoList_f()) {
                photoUrls.add(photo.getPhotoUrl());
            }
            holidayBanner.setImages(photoUrls);
            holidayBanner.setOnItemClickListener(new NsHolidayDetailBanner.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(NsHotelSceneHotelDetailActivity.this, ImageGalleryActivity.class);
                    Bundle bundle = new Bundle();
                    // The gallery receives every URL as a String array plus the tapped index,
                    // wrapped in a nested Bundle under "bundle".
                    bundle.putStringArray("images", photoUrls.toArray(new String[photoUrls.size()]));
                    bundle.putInt("position", position);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            });
        } else {
            // The banner is hidden when there are no photos, so no click listener is set in that
            // case.
            holidayBanner.setVisibility(View.GONE);
        }
    }
}
