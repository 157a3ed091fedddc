/*
 * Base screen for gift card lists with two tabs, available and unavailable. A subclass supplies
 * the tab fragments through createFragments and the layout through getLayoutId. The fragments
 * report back through MessageCallback: showErrorWithCode writes a card count into a tab title, and
 * showError stores the help page URL that opens when the title is tapped. The right action bar
 * button opens BindingGiftCardActivity with request code 4112, and a RESULT_OK for that code makes
 * every fragment reload. The layout must contain R.id.tab and R.id.view_pager, and onViewsReady
 * runs after all of this is set up.
 */
package com.alsaria.mine.wallet.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.ui.indicator.TabIndicator;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BaseGiftCardListFragment;
import com.alsaria.mine.wallet.view.iview.MessageCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品卡列表基类，分可用和不可用两个标签页.
 */
public abstract class GiftCardListActivity extends LvmmBaseActivity implements MessageCallback {

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Kept in tab order, matching tabTitles: index 0 is the available tab and index 1 the
     * unavailable tab.
     */
    private List<BaseGiftCardListFragment> fragments = new ArrayList<>(2);
    /**
     * The pager's getCount reads this list, so there are always two pages. createFragments must
     * therefore return at least two fragments for getItem to fill both tabs.
     */
    private List<String> tabTitles = new ArrayList<>(2);
    /**
     * Stays empty until a fragment calls showError, and until then the help tap only shows a
     * toast.
     */
    private String aboutUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initActionBar();

        initTabs();
        // Runs last, after the pager and indicator are set up.
        onViewsReady();
    }

    private void initActionBar() {
        ActionBarView actionbar = new ActionBarView(this, true);
        actionbar.showIcon();
        actionbar.showTitle().setText("礼品卡");
        // The help icon is drawn to the right of the title text; the four arguments are left, top,
        // right and bottom.
        actionbar.showTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.comm_help_ic),
                null);
        actionbar.showTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showHelp();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionbar.showTitle().setCompoundDrawablePadding(6);
        actionbar.showRightButton().setText("绑定新卡");
        actionbar.showRightButton().setTextColor(Color.parseColor("#666666"));
        actionbar.showRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(GiftCardListActivity.this, BindingGiftCardActivity.class);
                // 4112 must match the check in onActivityResult, or the lists will not reload
                // after a card is bound.
                startActivityForResult(intent, 4112);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 如何玩礼品卡.
     */
    private void showHelp() {
        AppLogger.logInfo("GiftCardListActivity help() mGiftCardListAboutUrl:" + aboutUrl);
        // A non-empty URL opens the hybrid WebViewActivity through SchemaRouter, with url and
        // title extras. A null or empty URL shows a toast saying the gift card guide cannot be
        // viewed yet.
        if (!TextUtils.isEmpty(aboutUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", aboutUrl);
            intent.putExtra("title", "如何玩转礼品卡");
            SchemaRouter.openSchemaWithIntent(GiftCardListActivity.this, "hybrid/WebViewActivity", intent);
        } else {
            ToastUtils.showToast(GiftCardListActivity.this, R.drawable.comm_face_fail, "暂不能查看礼品卡说明", Toast.LENGTH_SHORT);
        }
    }

    private void initTabs() {
        TabIndicator tabIndicator = (TabIndicator) findViewById(R.id.tab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        FragmentManager manager = getSupportFragmentManager();
        // Pages restored after a recreation are removed, so the pager shows the ones createFragments
        // makes, which the list and the subclasses hold.
        for (Fragment restored : manager.getFragments()) {
            if (restored instanceof BaseGiftCardListFragment) {
                // commitNow removes the fragment at once, so the removal is finished before
                // initFragments and the new adapter run.
                manager.beginTransaction().remove(restored).commitNow();
            }
        }
        initFragments();
        pagerAdapter = new FragmentPagerAdapter(manager) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return tabTitles.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
    }

    private void initFragments() {
        // Titles are added once per instance. Their order, 0 then 1, is the order
        // showErrorWithCode relies on.
        tabTitles.add("可用卡");
        tabTitles.add("不可用卡");
        List<BaseGiftCardListFragment> fs = createFragments();
        // A null result leaves the fragment list empty while the titles still report two pages.
        if (fs != null) {
            fragments.addAll(fs);
        }
    }

    @Override
    public void showErrorWithCode(String failCode, int count) {
        // failCode chooses the title: "valid" updates index 0 and "invalid" updates index 1, and
        // any other code changes nothing but still notifies. For example, ("valid", 3) sets the
        // first title to "可用卡(3)".
        if ("valid".equals(failCode)) {
            tabTitles.set(0, "可用卡(" + count + ")");
        } else if ("invalid".equals(failCode)) {
            tabTitles.set(1, "不可用卡(" + count + ")");
        }
        // Makes the pager read the titles and count again.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String about_url) {
        // The value received here is stored as the help page URL that showHelp opens.
        this.aboutUrl = about_url;
        AppLogger.logInfo("GiftCardListActivity mGiftCardListAboutUrl:" + aboutUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4112 && resultCode == RESULT_OK) {
            for (BaseGiftCardListFragment fragment : fragments) {
                // Every tab is reloaded, because a newly bound card may belong on either list.
                fragment.reload();
            }
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Empty by default; subclasses may add setup that needs the tabs to exist.
     */
    protected void onViewsReady() {

    }

    protected abstract List<BaseGiftCardListFragment> createFragments();
}
