/*
 * Shows alternative hotel packages for a group order and returns the user's pick to the caller.
 * readIntentExtras takes the package group, the chosen package, its price and a count from the
 * launching intent. initViews then builds an expandable list in which packages with the same
 * product form one group, headed by its first package. Picking a row sets RESULT_OK with the
 * chosen package under "select_hotel" and closes the screen. The two detail links open other
 * screens and leave this one open.
 */
package com.alsaria.route.order.group.change.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.order.group.change.base.PackageGrouper;
import com.alsaria.route.order.group.detail.hotel.HolidayGroupHotelDetailActivity;
import com.alsaria.route.order.group.detail.hotel.branch.HolidayGroupHotelBranchDetail;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class HolidayGroupHotelChangeActivity extends BaseActivity {

    private ExpandableListView hotelListView;

    private ProdPackageGroupVo packageGroup;

    private ProdPackageDetailVo selectedHotel;

    private double currentPrice;

    private int currentCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_hotel_activity;
    }

    @Override
    protected void initViews() {
        ((LvmmToolBarView) findView(R.id.toolBar)).setTitle("更换酒店或房型");
        hotelListView = (ExpandableListView) findView(R.id.elv_hotel);
        // Reads packageGroup as set by readIntentExtras, so that must already have run; a null
        // group throws at its prodPackageDetails field.
        setupHotelList(packageGroup);
    }

    @Override
    public void readIntentExtras() {
        packageGroup = (ProdPackageGroupVo) getIntent().getSerializableExtra("hotel");
        selectedHotel = (ProdPackageDetailVo) getIntent().getSerializableExtra("select_hotel");
        // Missing extras default to 0; with a current price of 0 the adapter shows each row's full
        // price instead of a difference.
        currentPrice = getIntent().getDoubleExtra("current_price", 0);
        currentCount = getIntent().getIntExtra("current_count", 0);
    }

    private void setupHotelList(ProdPackageGroupVo packageGroup) {
        List<ProdPackageDetailVo> packageList = packageGroup.prodPackageDetails;
        // With no packages the list never gets an adapter and stays empty.
        if (!CollectionUtils.isNotEmpty(packageList)) {
            return;
        }
        ArrayList<ProdPackageDetailVo> groups = new ArrayList<>();
        ArrayList<List<ProdPackageDetailVo>> childGroups = new ArrayList<>();
        // Observable.from with no scheduler emits synchronously, so both lists are filled before
        // the adapter is built below. Each grouped list must hold at least one package, or get(0)
        // throws.
        Observable.from(PackageGrouper.groupByProductId(packageList)).subscribe(new Action1<List<ProdPackageDetailVo>>() {
            @Override
            public void call(List<ProdPackageDetailVo> group) {
                groups.add(group.get(0));
                childGroups.add(group);
            }
        });

        // groups and childGroups stay index-aligned: entry i of groups is the first package of
        // entry i of childGroups.
        HolidayGroupHotelChangeAdapter adapter = new HolidayGroupHotelChangeAdapter(this, groups, childGroups, selectedHotel);
        adapter.setCurrentPrice(currentPrice);
        adapter.setCurrentCount(currentCount);
        adapter.setListener(new HolidayGroupHotelChangeAdapter.HotelChangeListener() {
            @Override
            public void onSelect(ProdPackageDetailVo selectedHotel) {
                Intent intent = new Intent();
                intent.putExtra("select_hotel", selectedHotel);
                setResult(RESULT_OK, intent);
                // Calling finish right after setResult hands the chosen package back to the
                // launching screen.
                finish();
            }

            @Override
            public void onBranchDetail(ProdPackageDetailVo hotel) {
                new HolidayGroupHotelBranchDetail(HolidayGroupHotelChangeActivity.this).bindPackage(hotel);
            }

            @Override
            public void onDetail(ProdPackageDetailVo hotel) {
                Intent intent = new Intent(HolidayGroupHotelChangeActivity.this, HolidayGroupHotelDetailActivity.class);
                intent.putExtra("hotel", hotel);
                startActivity(intent);
            }
        });
        hotelListView.setAdapter(adapter);
        // Every group is expanded up front, and the click listener below keeps it that way, so
        // child rows are always visible.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            hotelListView.expandGroup(i);
        }
        // Consume group clicks so the groups stay expanded
        hotelListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true;
            }
        });
    }

    @Override
    public void releaseData() {

    }
}
