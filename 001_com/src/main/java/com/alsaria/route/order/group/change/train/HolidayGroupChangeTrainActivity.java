/*
 * A screen with a tool bar, a two-tab header and a view pager. The presenter, built from the
 * launch intent, supplies the pages and tab titles through showFragments and can hide the header
 * through setTabsVisible. Tabs and pager stay in step both ways: a tab click moves the pager, and
 * a page change restyles the tabs.
 */
package com.alsaria.route.order.group.change.train;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.route.R;

import java.util.List;

/**
 * 更换火车票: the train the choose-resources page hands over ("train", the traveller counts, the
 * selected goods and prices), one tab per way of choosing that TrainChangePresenter builds (the
 * round-trip package first, then the free mix); a tab's page returns the choice as this screen's
 * result. Same page shape as the flight change, whose layout it uses.
 */
public class HolidayGroupChangeTrainActivity extends BaseMvpActivity implements TrainChangeContract.TrainChangeUi {

    private ViewPager viewPager;
    private ConstraintLayout tabLayout;
    /**
     * Index i of tabs, of tabIcons and of the pager's pages all refer to the same tab. initViews
     * fixes both arrays at two entries each.
     */
    private TextView[] tabs;
    private ImageView[] tabIcons;

    @Override
    public ComponentHost createPresenter() {
        return new TrainChangePresenter(new TrainChangeViewImpl(), getIntent());
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_flight_activity;
    }

    @Override
    protected void initViews() {
        LvmmToolBarView toolBar = (LvmmToolBarView) findView(R.id.toolBar);
        toolBar.setTitle("更换火车票");
        viewPager = (ViewPager) findView(R.id.viewPager);
        tabLayout = (ConstraintLayout) findView(R.id.cl_tab);
        tabs = new TextView[]{(TextView) findView(R.id.tv_comb), (TextView) findView(R.id.tv_free)};
        tabIcons = new ImageView[]{(ImageView) findView(R.id.iv_comb_choose), (ImageView) findView(R.id.iv_free_choose)};
        for (int i = 0; i < tabs.length; i++) {
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    // Restyled here directly as well, so the header updates on the click itself
                    // without relying on the page listener.
                    updateTabStyle(position);
                }
            });
        }
    }

    @Override
    public void showFragments(final List<Fragment> fragmentList, List<String> titles) {
        for (int i = 0; i < tabs.length; i++) {
            // Titles fill the tabs in order. With a single title the second tab is blank, and
            // titles beyond the second are not shown.
            tabs[i].setText(i < titles.size() ? titles.get(i) : "");
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }
        });
        // A new adapter starts on page 0, so the first tab is drawn as selected.
        updateTabStyle(0);
    }

    @Override
    public void setTabsVisible(boolean show) {
        tabLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateTabStyle(int position) {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == position;
            // The selected tab gets the darker colour, bold type and a visible icon. The others
            // get the lighter colour, normal type and no icon.
            tabs[i].setTextColor(Color.parseColor(selected ? "#333333" : "#666666"));
            tabs[i].setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
            tabIcons[i].setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
