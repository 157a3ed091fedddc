/*
 * Shows three lists for one destination (free tours, routes and tickets) as swipeable pages under
 * a row of tabs. The destination name comes from the Intent's "bundle" extra; without that bundle
 * the activity closes before any view is wired. Tab clicks and page swipes both end in selectTab,
 * which moves the highlight and keeps selectedIndex equal to the page shown.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.adapter.LinearLayoutAdapter;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoFreeWalkerListSpecialView;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由人与玩家列表
 */
public class TravelDetailiInfoFreeWalkerListSpecialActivity extends BaseTravelActivty implements View.OnClickListener {

    private LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab; it starts at 0, the pager's first page.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_freewalkerlistspecial_activity);

        getSupportActionBar().show();
        ActionBarView actionbarView = new ActionBarView(this, true);
        actionbarView.showIcon();

        actionbarView.showTitle().setText("");
        actionbarView.showMenuOne().setVisibility(View.INVISIBLE);
        initPages();
    }

    /**
     * 初始化，参数bundle中获取destName
     */
    private void initPages() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is no destination name, so the activity closes and returns
        // before touching the views.
        if (bundle == null) {
            finish();
            return;
        }
        String destName = bundle.getString(TravelConstant.destNameKey);

        tabLayout = (LinearLayout) findViewById(R.id.ll);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        int countChildView = tabLayout.getChildCount();
        // Every tab gets its index as a tag for onClick to read, even if the layout holds more
        // tabs than the three pages.
        for (int i = 0; i < countChildView; i++) {
            RelativeLayout child = (RelativeLayout) tabLayout.getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(this);
        }

        TravelDetailiInfoFreeWalkerListSpecialView view1;
        // Each page is the same list view class, given the destination name and a type string;
        // list order is tab order, 0 to 2.
        view1 = new TravelDetailiInfoFreeWalkerListSpecialView(this, destName, "FREETOUR");

        TravelDetailiInfoFreeWalkerListSpecialView view2;
        view2 = new TravelDetailiInfoFreeWalkerListSpecialView(this, destName, "ROUTE");

        TravelDetailiInfoFreeWalkerListSpecialView view3;
        view3 = new TravelDetailiInfoFreeWalkerListSpecialView(this, destName, "TICKET");


        List<LinearLayout> listViews = new ArrayList<LinearLayout>();
        listViews.add(view1);
        listViews.add(view2);
        listViews.add(view3);

        LinearLayoutAdapter mPagerAdapter = new LinearLayoutAdapter(listViews);
        viewPager.setAdapter(mPagerAdapter);
        // Swiping calls selectTab with the new page index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only tab views are handled, and only tags 0 to 2 map to pages, so any other click
        // changes nothing but is still tracked. Any exception prints its trace and closes the
        // activity.
        if (v instanceof RelativeLayout) {
            try {
                int position = (Integer) v.getTag();
                if (position >= 0 && position < 3) {
                    selectTab(position);
                    // For a new page, setCurrentItem fires onPageSelected, which runs selectTab
                    // again with the same index and leaves the same result.
                    viewPager.setCurrentItem(selectedIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择游记子标题，改变颜色的位置
     *
     * @param position
     */
    private void selectTab(int position) {
        //之前选中的元素
        View selecttedChild = (RelativeLayout) tabLayout.getChildAt(this.selectedIndex);
        ((TextView) ((RelativeLayout) selecttedChild).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_666666));
        ((ImageView) ((RelativeLayout) selecttedChild).getChildAt(1)).setVisibility(View.GONE);

        //当前选中的元素
        View cc = (RelativeLayout) tabLayout.getChildAt(position);
        ((TextView) ((RelativeLayout) cc).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        ((ImageView) ((RelativeLayout) cc).getChildAt(1)).setVisibility(View.VISIBLE);
        // Each tab must be a RelativeLayout with the label TextView at child 0 and the indicator
        // ImageView at child 1; the old indicator becomes GONE and the new one VISIBLE. The index
        // is stored last because the lines above read the old value to clear the previous tab.
        this.selectedIndex = position;
    }
}
