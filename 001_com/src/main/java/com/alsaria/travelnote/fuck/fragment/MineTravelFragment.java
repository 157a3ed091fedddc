/*
 * Hosts three tabbed pages of travel notes, with a radio button and an underline per tab kept in
 * step with a ViewPager. Tapping a tab moves the pager, and swiping the pager checks the matching
 * button and shows only its underline. The userClicked and pageSelected flags tell a tab tap from
 * a swipe, so the analytics event in handlePageSelected is logged only for swipes. The three page
 * views are built once in initTabs, and the Adapter adds and removes those same instances rather
 * than creating new ones. Resuming the fragment forwards a CREATE call type to the first page.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.ICallBcak;
import com.alsaria.travelnote.fuck.view.MineTreavelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 我的旅记，收藏，机翼旅拍
 */
public class MineTravelFragment extends BaseTravelFragment implements View.OnClickListener {
    private View rootView = null;
    /**
     * Index i of tabLines, tabButtons and pages all belong to the same tab, so all three arrays
     * must keep the same length and order.
     */
    private View[] tabLines = new View[3];
    private RadioButton[] tabButtons = new RadioButton[3];
    private ViewPager viewPager = null;
    private MineTreavelView[] pages = new MineTreavelView[3];
    /**
     * Set by resetFlags and cleared again by clearFlags, so it is false again once a selection has
     * been handled.
     */
    private boolean pageSelected = false;
    /**
     * True only while a tab tap is moving the pager, so a selection reported during that move is
     * not treated as a swipe.
     */
    private boolean userClicked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the fragment container
        // when the fragment manager attaches it.
        rootView = inflater.inflate(R.layout.fragment_mine_travel_layout, null);
        initToolBar();
        initTabs();
        return rootView;
    }

    private void initToolBar() {
        LvmmToolBarView toolBar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBar.setTitle(getResources().getString(R.string.mine_travel));
    }

    private void initTabs() {
        tabButtons[0] = (RadioButton) rootView.findViewById(R.id.my_travel);
        // Tab 0 starts checked with its underline visible, which matches the pager's default first
        // page. Any "index" argument then moves both to another tab.
        tabButtons[0].setChecked(true);
        tabButtons[1] = (RadioButton) rootView.findViewById(R.id.collect_travel);
        tabButtons[2] = (RadioButton) rootView.findViewById(R.id.travelWing);
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
            // The second argument passes each page its tab index, 0 to 2.
            pages[i] = new MineTreavelView(getActivity(), i);
        }

        tabLines[0] = rootView.findViewById(R.id.my_travel_line);
        tabLines[0].setVisibility(View.VISIBLE);
        tabLines[1] = rootView.findViewById(R.id.collect_travel_line);
        tabLines[2] = rootView.findViewById(R.id.travel_wing_line);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setPageMargin(DisplayUtils.dpToPx(getActivity(), 15));
        Adapter adapter = new Adapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int selectedIndex) {
                tabButtons[selectedIndex].setChecked(true);
                tabLines[selectedIndex].setVisibility(View.VISIBLE);
                for (int i = 0; i < tabButtons.length; i++) {
                    if (tabButtons[selectedIndex] != tabButtons[i] && tabButtons[i].isChecked()) {
                        tabButtons[i].setChecked(false);
                    }
                    if (tabLines[selectedIndex] != tabLines[i] && tabLines[i].getVisibility() == View.VISIBLE) {
                        tabLines[i].setVisibility(View.INVISIBLE);
                    }
                }
                handlePageSelected(selectedIndex);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        Bundle savedInstance = this.getArguments();
        if (savedInstance != null) {
            // getInt returns 0 when the key is absent. The value must be 0 to 2, because it
            // indexes tabButtons directly.
            int index = savedInstance.getInt("index");
            tabButtons[index].setChecked(true);
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * For a swipe (userClicked false) on any of the three pages, logs the event and then runs
     * resetFlags and clearFlags. Together these leave both flags false: pageSelected is set true,
     * then cleared at once.
     */
    private void handlePageSelected(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                if (!userClicked) {
                    Analytics.logEvent(getActivity(), "");
                    resetFlags();
                    clearFlags(0);
                }
                break;
            case 1:
                if (!userClicked) {
                    Analytics.logEvent(getActivity(), "");
                    resetFlags();
                    clearFlags(1);
                }
                break;
            case 2:
                if (!userClicked) {
                    Analytics.logEvent(getActivity(), "");
                    resetFlags();
                    clearFlags(2);
                }
                break;
        }
    }

    private void resetFlags() {
        pageSelected = true;

        userClicked = false;
    }

    @Override
    public void onResume() {
        Analytics.trackEvent(getActivity(), "");
        dispatchCallType(ICallBcak.CallType.CREATE);
        super.onResume();
    }

    @Override
    public void onStop() {
        Analytics.recordEvent(getActivity(), "");
        super.onStop();
    }

    /**
     * Only page 0 is told about the call type. The null and length checks guard the array before
     * it is indexed.
     */
    public void dispatchCallType(ICallBcak.CallType type) {
        if (pages == null || pages.length == 0)
            return;
        pages[0].onCallTypeChanged(type);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The parent-container ids forward to the matching button's performClick, which comes back
        // into this method with the button's own id.
        if (v.getId() == R.id.my_travel_parent) {
            tabButtons[0].performClick();
        } else if (v.getId() == R.id.collect_travel_parent) {
            tabButtons[1].performClick();
        } else if (v.getId() == R.id.travelWingParent) {
            tabButtons[2].performClick();
        } else if (v.getId() == R.id.my_travel) {
            // userClicked is set before setCurrentItem so that a selection the pager reports
            // during the move skips the swipe log. After that, clearFlags with pageSelected false
            // resets userClicked to false.
            userClicked = true;
            viewPager.setCurrentItem(0);
            pageSelected = false;
            clearFlags(0);
        } else if (v.getId() == R.id.collect_travel) {
            userClicked = true;
            viewPager.setCurrentItem(1);
            pageSelected = false;
            clearFlags(1);
        } else if (v.getId() == R.id.travelWing) {
            userClicked = true;
            viewPager.setCurrentItem(2);
            pageSelected = false;
            clearFlags(2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears only one flag per call: pageSelected if it is set, otherwise userClicked.
     */
    private void clearFlags(int index) {
        if (pageSelected) {
            pageSelected = false;
        } else if (userClicked) {
            userClicked = false;
        }
    }

    public class Adapter extends PagerAdapter {
        private MineTreavelView currentPage = null;

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the prebuilt page, so the same view object is added each time.
            // isViewFromObject can therefore compare by identity, and destroyItem must remove the
            // view before it can be added again.
            currentPage = pages[position];
            container.addView(currentPage);
            return currentPage;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
