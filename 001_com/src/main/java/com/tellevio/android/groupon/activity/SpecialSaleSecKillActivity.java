/*
 * A flash-sale screen of three ViewPager pages, each mirrored by a radio button. The first two
 * pages are SpecialSecKillFragment instances with "seckillType" "1" and "0", and the third is the
 * notice fragment. Each of the two listeners moves the other control only when it is not already
 * there, so they do not trigger each other endlessly. Both set currentType to position + 1, and
 * onActivityResult uses that value to decide which fragments receive a result.
 */
package com.tellevio.android.groupon.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialMainSortFragmentAdapter;
import com.alsaria.special.notify.fragment.SpecialMyNoticeFragment;
import com.alsaria.special.notify.fragment.SpecialSecKillFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.util.EventTracker;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;

/**
 * 特卖会秒杀
 */
public class SpecialSaleSecKillActivity extends LvmmBaseActivity {

    ViewPager viewPager;

    /** 全部 */
    RadioButton allButton;
    /** 免费 */
    RadioButton freeButton;
    /** 我的关注 */
    RadioButton followButton;

    private SpecialSecKillFragment primaryFragment;
    private SpecialSecKillFragment secondaryFragment;
    private SpecialMyNoticeFragment noticeFragment;
    /**
     * 1, 2 and 3 stand for pages 0, 1 and 2; it starts at 1 to match the "all" button checked at
     * startup.
     */
    int currentType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_sale_sec_kill);
        EventTracker.trackEvent(this, EventIdsVo.TMH211);
        EventTracker.trackView(this, CmViews.SPECIALSALESECKILLACTIVITY);

        initRadioButtons();
        initViewPager();
    }

    private void initRadioButtons() {
        RadioGroup group = (RadioGroup) this.findViewById(R.id.group);
        allButton = (RadioButton) findViewById(R.id.all_btn);
        freeButton = (RadioButton) findViewById(R.id.free_btn);
        followButton = (RadioButton) findViewById(R.id.follow_btn);

        // Checked before the listener is attached, so no page change fires here.
        allButton.setChecked(true);

        group.setOnCheckedChangeListener(new SpecialSecKillCheckedChangeListener(this));
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.special_secKill_view_pager);
        // A limit of 4 is above the three pages, so none is destroyed when the user pages away.
        viewPager.setOffscreenPageLimit(4);

        primaryFragment = new SpecialSecKillFragment();
        secondaryFragment = new SpecialSecKillFragment();
        noticeFragment = new SpecialMyNoticeFragment();
        Bundle primaryBundle = new Bundle();
        // The two SpecialSecKillFragment instances differ only by this argument.
        primaryBundle.putString("seckillType", "1");
        primaryFragment.setArguments(primaryBundle);
        Bundle secondaryBundle = new Bundle();
        secondaryBundle.putString("seckillType", "0");
        secondaryFragment.setArguments(secondaryBundle);

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        fragmentList.add(primaryFragment);
        fragmentList.add(secondaryFragment);
        fragmentList.add(noticeFragment);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(new SpecialMainSortFragmentAdapter(this.getSupportFragmentManager(), fragmentList));
        viewPager.setOnPageChangeListener(new SpecialSecKillPageChangeListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.debug("SpecialSaleSecKillActivity onActivityResult " + currentType);

        // With currentType 1, notice and primary get the result; with 2, primary and secondary;
        // with 3, all three.
        if (noticeFragment != null && currentType != 2) {
            noticeFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (primaryFragment != null) {
            primaryFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (secondaryFragment != null && currentType != 1) {
            secondaryFragment.onActivityResult(requestCode, resultCode, data);
        }

        // The base class is called only after the fragments have been given the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 切换单选按钮时翻到对应的页 */
    private static class SpecialSecKillCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final SpecialSaleSecKillActivity activity;

        SpecialSecKillCheckedChangeListener(SpecialSaleSecKillActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // free_btn maps to position 1 and follow_btn to 2, and any other id to 0; tapping free
            // gives currentType 2.
            int position = checkedId == R.id.free_btn ? 1 : checkedId == R.id.follow_btn ? 2 : 0;
            activity.currentType = position + 1;
            // Skipped when the pager is already there, which breaks the loop with the page
            // listener.
            if (activity.viewPager.getCurrentItem() != position) {
                activity.viewPager.setCurrentItem(position);
            }
        }
    }

    /** 翻页时选中对应的单选按钮 */
    private static class SpecialSecKillPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private final SpecialSaleSecKillActivity activity;

        SpecialSecKillPageChangeListener(SpecialSaleSecKillActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.currentType = position + 1;
            // Position 1 picks free, 2 picks follow and any other the "all" button; the isChecked
            // guard keeps the checked-change listener from firing again.
            RadioButton button = position == 1 ? activity.freeButton : position == 2 ? activity.followButton : activity.allButton;
            if (!button.isChecked()) {
                button.setChecked(true);
            }
        }
    }
}
