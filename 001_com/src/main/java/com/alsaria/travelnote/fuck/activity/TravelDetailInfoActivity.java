/*
 * Shows the detail of one travel destination as six swipeable pages under a horizontal strip of
 * tabs, with the destination id and name read from the launching Intent. onCreate requests a
 * location, builds the layout, then wires the tabs and pages. initTabs depends on readIntent
 * having set travelId and on findViews having found the pager. Tab clicks and page swipes both go
 * through selectTab, which keeps the highlighted tab, selectedIndex and the strip's scroll
 * position in step with the pager. The map view taken from the first page follows the activity's
 * resume, pause and destroy calls, and results coming back from the large-picture screen are
 * handed to the photo wall page.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.location.LocationClient;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.adapter.LinearLayoutAdapter;
import com.alsaria.travelnote.fuck.bean.GetDetailInfoActivityInter;
import com.alsaria.travelnote.fuck.bean.SeralizableMap;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoCommentListFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoIntroductionFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoPhotoWallFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoRelativeProductsFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoTravelToFragment;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfotravelNotesFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.view.TravelMapViews;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Target(path = "/travelnote/TravelDetailInfoActivity")
public class TravelDetailInfoActivity extends BaseTravelActivty implements View.OnClickListener, GetDetailInfoActivityInter {
    private LinearLayout tabLayout;
    private HorizontalScrollView tabScrollView;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab, equal to the tag set on that tab in initTabs; selectTab reads
     * it to clear the old highlight before overwriting it.
     */
    public int selectedIndex = 0;

    public String title;
    public String travelId;

    private LinearLayoutAdapter adapter;

    /**
     * Map view owned by the introduction page; onResume, onPause and onDestroy forward the
     * lifecycle to it, so initTabs must set it before the first resume.
     */
    public TravelMapViews mapViews;

    private LinearLayout contentLayout;
    private TravelDetailiInfoPhotoWallFragment photoWallFragment;
    /**
     * Gap placed to the left of every tab after the first. It is computed once in initTabs and
     * reused by selectTab when it works out how far to scroll.
     */
    private int tabMargin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The location request starts before super.onCreate, so a fix can already be on its way
        // while the pages are built.
        initLocation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_info);

        readIntent();
        findViews();
        initActionBar();
        initTabs();
    }

    private void initLocation() {
        LocationClient.getInstance().requestLocation();
    }

    private void readIntent() {
        travelId = getIntent().getStringExtra(TravelConstant.destIdKey);
        title = getIntent().getStringExtra(TravelConstant.nameKey);
        // finish() only marks the activity to close; the rest of onCreate still runs with the
        // empty id.
        if (TextUtils.isEmpty(travelId)) {
            finish();
        }
    }

    private void initActionBar() {
        getSupportActionBar().show();
        ActionBarView actionbarView = new ActionBarView(this, true);
        actionbarView.showIcon();

        actionbarView.showTitle().setText(title);
        actionbarView.showTitle().setSingleLine();
        actionbarView.showTitle().setEllipsize(TextUtils.TruncateAt.END);
        actionbarView.showMenuOne().setVisibility(View.INVISIBLE);
    }


    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
    }

    /**
     * 初始化
     */
    private void initTabs() {
        // The screen width in pixels is the space that the first five tabs are spread across.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        tabLayout = (LinearLayout) findViewById(R.id.ll);
        tabScrollView = (HorizontalScrollView) findViewById(R.id.hsv);

        RelativeLayout child;
        int realTW = 0;
        // Only the first five tabs are summed, so the layout must hold at least five. measure(0,
        // 0) asks each tab for its unconstrained size, since nothing has been laid out yet in
        // onCreate.
        for (int tm = 0; tm < 5; tm++) {
            child = (RelativeLayout) tabLayout.getChildAt(tm);
            child.measure(0, 0);
            realTW += child.getMeasuredWidth();
        }

        // The four gaps between five tabs share what is left after their widths and 20dp of
        // padding. Example: a 1080px screen, five 150px tabs and 20dp = 60px at density 3 give
        // (1080 - 750 - 60) / 4 = 67px; any tab past the fifth falls beyond the screen edge and is
        // reached by scrolling.
        tabMargin = (screenWidth - realTW - DisplayUtils.dpToPx(20)) / 4;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            child = (RelativeLayout) tabLayout.getChildAt(i);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                layout.leftMargin = tabMargin;
            }
            // The tag is the page index that selectTab and onClick read back, so tab order must
            // match the order in which pages are added below.
            child.setTag(i);
            child.setLayoutParams(layout);
            child.setOnClickListener(this);
        }
        // Tab 0 starts highlighted to match selectedIndex = 0: its text (child 0) takes the accent
        // colour and its indicator (child 1) is shown.
        child = (RelativeLayout) tabLayout.getChildAt(0);
        ((TextView) child.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        child.getChildAt(1).setVisibility(View.VISIBLE);
        TravelDetailiInfoIntroductionFragment tour = new TravelDetailiInfoIntroductionFragment(this, travelId);
        // Kept so that the activity lifecycle can drive the map inside the introduction page.
        mapViews = tour.mapView;

        TravelDetailiInfoTravelToFragment groupRelative = new TravelDetailiInfoTravelToFragment(this, travelId);
        TravelDetailiInfotravelNotesFragment diary = new TravelDetailiInfotravelNotesFragment(this, travelId);
        photoWallFragment = new TravelDetailiInfoPhotoWallFragment(this, travelId);
        TravelDetailiInfoRelativeProductsFragment advice = new TravelDetailiInfoRelativeProductsFragment(this, travelId);
        TravelDetailiInfoCommentListFragment comment = new TravelDetailiInfoCommentListFragment(this, travelId);

        // Page order here is the tab order: 0 is the introduction, followed by the travel-to,
        // notes, photo wall, related products and comment pages. The pages are LinearLayout views,
        // each given this activity and the destination id.
        List<LinearLayout> listView = new ArrayList<LinearLayout>();
        listView.add(tour);
        listView.add(groupRelative);
        listView.add(diary);
        listView.add(photoWallFragment);
        listView.add(advice);
        listView.add(comment);

        adapter = new LinearLayoutAdapter(listView);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages 1 to 5 each log an analytics event when selected; page 0 logs none.
                switch (arg0) {
                    case 0:
                        break;
                    case 1:
                        Analytics.logEvent(TravelDetailInfoActivity.this, "");
                        break;
                    case 2:
                        Analytics.logEvent(TravelDetailInfoActivity.this, "");
                        break;
                    case 3:
                        Analytics.logEvent(TravelDetailInfoActivity.this, "");
                        break;
                    case 4:
                        Analytics.logEvent(TravelDetailInfoActivity.this, "");
                        break;
                    case 5:
                        Analytics.logEvent(TravelDetailInfoActivity.this, "");
                        break;
                }
                // Swiping also moves the highlight, because the tab at the same index as the page
                // is passed to selectTab.
                selectTab(tabLayout.getChildAt(arg0));
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Only tab views are handled. The page change that setCurrentItem triggers calls selectTab
        // again with the same tab, and any exception here closes the activity.
        if (v instanceof RelativeLayout) {
            try {
                selectTab(v);
                viewPager.setCurrentItem(selectedIndex);
            } catch (Exception e) {
                finish();
            }
        }
        // Click tracking runs for every view, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择游记子标题，改变颜色的位置
     *
     * @param v
     */
    private void selectTab(View v) {
        //之前选中的元素
        View selecttedChild = tabLayout.getChildAt(selectedIndex);
        ((TextView) ((RelativeLayout) selecttedChild).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_666666));
        ((RelativeLayout) selecttedChild).getChildAt(1).setVisibility(View.INVISIBLE);

        //当前选中的元素
        View cc = (View) v;
        ((TextView) ((RelativeLayout) cc).getChildAt(0)).setTextColor(getResources().getColor(R.color.color_D30775));
        ((RelativeLayout) cc).getChildAt(1).setVisibility(View.VISIBLE);

        // From here on the tag is the new current index, so the selectedIndex > 1 check below sees
        // the new tab, not the old one.
        selectedIndex = (Integer) v.getTag();

        int position = (Integer) v.getTag();
        // The scroll target starts at 10dp and adds the width plus tabMargin of each tab from
        // index 1 up to the selected one. Tab 0 is skipped because it has no left margin.
        int tabSroll = DisplayUtils.dpToPx(10);
        int changerPosition = DisplayUtils.dpToPx(200);

        View child = null;
        for (int i = 0; i <= position; i++) {
            if (i < 1) {
                continue;
            } else {
                child = (View) tabLayout.getChildAt(i);
            }
            child.measure(0, 0);
            int childW = child.getMeasuredWidth();
            tabSroll += (childW + tabMargin);
            // changerPosition is an offset subtracted from the running sum. It is 200dp by
            // default, 200dp plus the previous tab's width when tab 2 is chosen, and the previous
            // tab's width minus 200dp for tabs 3 and up.
            if (i == position - 1) {
                if (selectedIndex > 1 && position == 2) {
                    changerPosition = DisplayUtils.dpToPx(200) + childW;
                } else {
                    changerPosition = childW - DisplayUtils.dpToPx(200);
                }
            }
        }
        // Worked with 1px per dp, 100px tabs and 20px margins: tab 2 gives 250 - 300 = -50, and
        // tab 3 gives 370 - (100 - 200) = 470. Negative targets, as for tabs 0 to 2, leave the
        // strip at its left edge because the scroll view clamps the target to its range.
        tabScrollView.smoothScrollTo(tabSroll - changerPosition, 0);
    }

    @Override
    public void onResume() {
        // The map is resumed before the base class here and paused before it in onPause.
        mapViews.resumeMap();
        super.onResume();
        Analytics.trackEvent(this, "");
    }

    @Override
    public void onPause() {
        mapViews.pauseMap();
        super.onPause();
        Analytics.recordEvent(this, "");
    }

    @Override
    protected void onDestroy() {
        // The map is released and the reference cleared before the base class tears down; the
        // garbage collection calls after that are only requests to the runtime.
        mapViews.destroyMap();
        mapViews = null;
        super.onDestroy();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 is what the large-picture screen sets on back when like or comment
        // counts changed.
        if (requestCode == 100 && resultCode == 200 && data != null) {
            Bundle b = data.getExtras();
            if (b != null) {
                SeralizableMap myMap = (SeralizableMap) b.get("");
                SeralizableMap myMap2 = (SeralizableMap) b.get("");
                SeralizableMap myMap3 = (SeralizableMap) b.get("");
                Map<Integer, String> changeCountMap = null;
                Map<Integer, String> changeStatusMap = null;
                Map changeTravelNodeCommentMap = null;
                // The count and status maps are used only as a pair: if either is absent, both
                // stay null. The third map is read on its own.
                if (myMap != null && myMap2 != null) {
                    changeCountMap = myMap.getMap();
                    changeStatusMap = myMap2.getMap();
                }
                if (myMap3 != null) {
                    changeTravelNodeCommentMap = myMap3.getMap();
                }

                // The photo wall page receives the maps even when some or all of them are null.
                photoWallFragment.applyPraiseAndComments(changeCountMap, changeStatusMap, changeTravelNodeCommentMap);
            }
        }
    }

    //此处是Activity的恢复与保存
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public TravelDetailInfoActivity getActivityObj() {
        // Satisfies GetDetailInfoActivityInter by handing out this activity itself.
        return TravelDetailInfoActivity.this;
    }


}
