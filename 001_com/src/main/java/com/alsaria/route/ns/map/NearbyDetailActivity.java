/*
 * Hosts the nearby screen with a collapsible map above tabbed list pages. onCreate creates the
 * presenter and binds the views, then passes the intent's entries to the presenter, which calls
 * back setPagerAdapter. Last, it hands the MapView to the presenter. Marker placement for page 0
 * is posted to the ViewPager, so it runs after onCreate returns, when mapUtil exists. Later page
 * changes place markers for the newly selected page's type.
 */
package com.alsaria.route.ns.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.swiftfintech.pay.utils.DisplayUtil;

import java.util.ArrayList;

public class NearbyDetailActivity extends LvmmBaseActivity implements INearbyDetailContract.NearbyHost {
    NavigationUtil navigationUtil;
    private MapView mapView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private NearByDetailPresenter presenter;

//  ---------------------------------- Activity自有方法生命周期  Start ---------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_detail);
        initPresenter();
        initViews();
        initData();
        presenter.initMapController(mapView);
    }

    private void initViews() {
        mapView = findViewById(R.id.mapView);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        CheckBox checkBox = findViewById(R.id.expandIcon);

        // 展开或折叠地图
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                // 100 dp converted to pixels: a checked box grows the map by that amount and an
                // unchecked one shrinks it by the same amount.
                int detaHeight = DisplayUtil.dip2Px(NearbyDetailActivity.this, 100);
                if (isChecked) {
                    params.height = params.height + detaHeight;
                } else {
                    detaHeight = -detaHeight;
                    params.height = params.height + detaHeight;
                }
                // Setting the params again makes the new height take effect.
                mapView.setLayoutParams(params);
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //页面切换
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Switching pages rebuilds the markers for that page's resource type.
                presenter.notifyCurrentFragmentLocateMark(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData() {
        // Expects a Bundle extra "bundle" that holds the serialized list under
        // "ResourcePositionDTOList".
        ArrayList<ResourcePositionDTO> list = (ArrayList<ResourcePositionDTO>) getIntent().getBundleExtra("bundle").getSerializable("ResourcePositionDTOList");
        presenter.initData(list);
    }

    private void initPresenter() {
        presenter = new NearByDetailPresenter(this);
    }

    public void close(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter releases its observer and type lists before the activity is torn down.
        presenter.destroy();
        super.onDestroy();
    }

//  ---------------------------------- Activity 生命周期  End  ---------------------------------

    /**
     * 设置Adapter
     *
     * @param adapter 分页适配器
     */
    @Override
    public void setPagerAdapter(NearbyPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // setAdapter does not fire onPageSelected for the first page, so page 0's markers are
        // requested explicitly once the pager has processed the adapter.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                presenter.notifyCurrentFragmentLocateMark(0);
            }
        });
    }

    @Override
    public void moveToBounds(LatLng oldLatLng, LatLng newLatLng) {
        if (navigationUtil == null) {
            navigationUtil = new NavigationUtil(this);
        }
        // Two zero coordinates are passed with the marker position and the extra point to
        // NavigationUtil.navigate; the helper is created on first use and then reused.
        navigationUtil.navigate(new LatLng(0, 0), new LatLng(0, 0), oldLatLng, newLatLng);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
