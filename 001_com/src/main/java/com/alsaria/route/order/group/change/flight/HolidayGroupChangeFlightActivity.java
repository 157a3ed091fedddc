/*
 * Hosts the change-flight screen. It creates the presenter with a new model and the launching
 * intent, and then implements the view calls: the presenter's pages go into a ViewPager, a two-tab
 * row is shown or hidden, and loading, messages and errors go to one LoadingLayout. Tab clicks and
 * page swipes both end in updateTabStyle, so the highlighted tab follows the current page. The
 * refresh button runs the presenter's start again, which rereads the intent and sends the request
 * again.
 */
package com.alsaria.route.order.group.change.flight;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 更换机票
 */
public class HolidayGroupChangeFlightActivity extends BaseMvpActivity implements ChangeFlightContract.ChangeFlightView {

    private LoadingLayout loadView;
    private ViewPager viewPager;
    private ConstraintLayout tabLayout;
    private TextView combTab;
    private TextView freeTab;
    private ImageView combChooseIcon;
    private ImageView freeChooseIcon;

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background and leaves the drawing to the layout.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_flight_activity;
    }

    @Override
    public void initListeners() {
        // Runs the whole load again. The cast holds because createPresenter returns the result of
        // buildPresenter.
        loadView.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((ChangeFlightPresenterImpl) presenter).start();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        combTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tab 0 is the combo page and tab 1 the free page, the order in which the
                // presenter adds them when both exist; that is the only case in which the tab row
                // is visible.
                selectTab(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        freeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectTab(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("更换机票");
        loadView = (LoadingLayout) findView(R.id.load_view);

        viewPager = (ViewPager) findView(R.id.viewPager);
        tabLayout = (ConstraintLayout) findView(R.id.cl_tab);
        combTab = (TextView) findView(R.id.tv_comb);
        freeTab = (TextView) findView(R.id.tv_free);
        combChooseIcon = (ImageView) findView(R.id.iv_comb_choose);
        freeChooseIcon = (ImageView) findView(R.id.iv_free_choose);
    }

    @Nullable
    public ChangeFlightPresenterImpl buildPresenter() {
        return new ChangeFlightPresenterImpl(new ChangeFlightModelImpl(), getIntent());
    }

    @Override
    public void setTabVisible(boolean visible) {
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE also removes the row's space, so a single page fills the area below the
            // toolbar.
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFragments(final List<Fragment> fragments) {
        // Each call makes a new adapter over the given list, so a refresh replaces the old pages,
        // and pager positions map directly to list indexes.
        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach updateTabStyle through onPageSelected, which keeps the tab highlight in
        // step with the page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Shows the chosen tab in dark bold text with its check icon and greys out the other tab;
     * positions other than 0 and 1 change nothing.
     */
    private void updateTabStyle(int position){
        if (position == 0) {
            combTab.setTextColor(Color.parseColor("#333333"));
            combTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            combChooseIcon.setVisibility(View.VISIBLE);
            freeTab.setTextColor(Color.parseColor("#666666"));
            freeTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            freeChooseIcon.setVisibility(View.GONE);
        } else if (position == 1) {
            freeTab.setTextColor(Color.parseColor("#333333"));
            freeTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            freeChooseIcon.setVisibility(View.VISIBLE);
            combTab.setTextColor(Color.parseColor("#666666"));
            combTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            combChooseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectTab(int position) {
        // Styling is applied here as well, because onPageSelected does not fire when the requested
        // page is already current.
        viewPager.setCurrentItem(position);
        updateTabStyle(position);
    }

    @Override
    public void showMessage(String message) {
        // Messages are shown as text inside the loading layout.
        loadView.showLoadingText(message);
    }

    @Override
    public void showLoading() {
        loadView.showLoading();
    }

    @Override
    public void hideLoading() {
        loadView.hideLoading();
    }

    @Override
    public void showError(Throwable throwable) {
        // The network error state carries the refresh button that initListeners wires to a reload.
        loadView.showNetworkError(throwable);
    }

}
