/*
 * Hosts one Fav2Fragment per FavEnum value in a view pager under a sliding tab bar, once the user
 * is logged in. It keeps the state its fragments read: the default and current tab, a change
 * counter and an editMode flag used as cross-tab reload signals, and the editing flag behind the
 * edit button. The edit button toggles edit mode on currentFragment and sets the pager's no-scroll
 * flag while it is on. Switching pages or finishing a removal leaves edit mode through
 * exitEditMode.
 */
package com.alsaria.mine.favorite2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.favorite2.Favutil.FavEnum;
import com.alsaria.android.lego.prodrcmd6.NoScrollViewPager;
import com.alsaria.mine.favorite2.widget.SlidingTabLayout;
import com.alsaria.mine.utils.MineTrackUtils;

import java.util.ArrayList;
import java.util.List;

@Target(path = "/mine/MineFavorite2Activity")
public class MineFavorite2Activity extends LvmmBaseActivity implements View.OnClickListener {


    private FavoritePagerAdapter pagerAdapter;
    private ImageView backButton;
    private TextView editButton;
    private NoScrollViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Lowercase type name read from the launching intent; only ship, holiday and hotel change the
     * default tab.
     */
    private String favType = "all";
    /**
     * Tab index (a FavEnum ordinal) to open first. Fav2Fragment compares it with its own index to
     * skip one resume reload.
     */
    private int defaultTab = 0;
    /**
     * Raised by the ALL tab after it removes favourites. Type tabs compare it with the value they
     * last saw and reload when it has grown.
     */
    private int changeCount = 0;

    /**
     * Updated by both the pager and the tab bar listeners. A fragment reloads on resume only when
     * this equals its own index.
     */
    private int currentTab = 0;

    public int getCurrentTab(){
        return currentTab;
    }

    public int getChangeCount() {
        return changeCount;
    }

    public void markChanged() {
        changeCount++;
    }

    /**
     * Not the edit button's state, which is editing. A type tab sets it after removing favourites,
     * and the ALL tab clears it and reloads.
     */
    private boolean editMode;

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }

    public boolean isEditMode(){
        return this.editMode;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the views are not built. The login screen opens for a result, and
        // onActivityResult decides what happens next.
        if (UserManager.isLoggedIn(this)) {
            initViews();
        } else {
            Intent intent = new Intent();
            intent.putExtra("type", "login");
            SchemaRouter.openSchemaForResult(this, "account/LoginActivity", intent, 1001);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "WD126");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("MineFavorite2Activity onActivityResult");
        if (UserManager.isLoggedIn(this)) {
            initViews();
        } else {
            finish();
        }
    }

    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<Fav2Fragment> fragments = new ArrayList<>();

    /**
     * Reads favorite_type from the intent's bundle extra and treats an empty value as all. For
     * example, favorite_type hotel selects FavEnum.HOTEL.ordinal(), which is 4, so the fifth tab
     * opens first.
     */
    private void initTabs() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            favType = bundle.getString("favorite_type");
            favType = StringUtils.isEmpty(favType) ? "all" : favType;
        }
        FavEnum[] values = FavEnum.values();
        // Creates one fragment per enum value and passes its position as the tab index, so it
        // matches the pager position.
        for (int i = 0; i < values.length; i++) {
            tabTitles.add(values[i].getChiName());
            fragments.add(Fav2Fragment.newInstance(values[i].getObjectType(), i));
        }

        if ("ship".equals(favType)) {
            defaultTab = FavEnum.SHIP.ordinal();
        } else if ("holiday".equals(favType)){
            defaultTab = FavEnum.HOLIDAY.ordinal();
        }else if ("hotel".equals(favType)){
            defaultTab = FavEnum.HOTEL.ordinal();
        }else {
            defaultTab = FavEnum.ALL.ordinal();
        }

        currentFragment = fragments.get(defaultTab);
        currentTab = defaultTab;
    }

    private void initViews() {
        setContentView(R.layout.activity_mine_favorite2);

        tabLayout = (SlidingTabLayout) findViewById(R.id.sl_tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.my_vp);

        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        editButton = (TextView) findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);

        initTabs();
        viewPager.setNoScroll(false);
        pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager());

        // Keeps every page alive while switching, so each fragment keeps its list and paging state
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setAdapter(pagerAdapter);

        bindPageListeners();
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(defaultTab, false);
    }

    private void bindPageListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // exitEditMode runs before currentFragment is reassigned, so the page being left
                // is the one taken out of edit mode.
                exitEditMode();
                currentFragment = fragments.get(position);
                FavEnum[] values = FavEnum.values();
                trackEvent("头部tab", values[position].getChiName());
                // Finds the value whose ordinal equals the position, the same value indexed above,
                // and logs its analytics code.
                for (FavEnum favEnum : FavEnum.values()) {
                    if (favEnum.ordinal() == position) {
                        Analytics.trackEvent(MineFavorite2Activity.this, favEnum.getCmCode());
                        break;
                    }
                }
            }
        });

        tabLayout.setOnTabSelectListener(new SlidingTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                currentTab = i;
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
    }


    private Fav2Fragment currentFragment;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_edit) {
            trackEvent("编辑", null);
            // Taps are ignored while the current page is loading or has no items.
            if (currentFragment.isLoading()) {
                return;
            }
            if (currentFragment.getAdapter().getFavorites().size() == 0) {
                return;
            }
            if (editing) {
                exitEditMode();
            } else {
                editButton.setText("完成");
                editing = true;
                currentFragment.setEditMode(true);
                viewPager.setNoScroll(true);
            }
        }
    }

    /**
     * State of the edit button. Entering edit mode sets it and calls setNoScroll(true) on the
     * pager.
     */
    boolean editing = false;

    /**
     * Also called by Fav2Fragment after a removal. It resets the button text, clears editing,
     * takes currentFragment out of edit mode and clears the pager's no-scroll flag.
     */
    void exitEditMode() {
        editButton.setText("编辑");
        editing = false;
        currentFragment.setEditMode(false);
        viewPager.setNoScroll(false);
    }

    private void trackEvent(String category, String value) {
        MineTrackUtils.trackEvent("我的关注", category, value);
    }

    /**
     * Serves the prebuilt fragments and titles. Both lists are filled in the same loop, so their
     * indexes line up.
     */
    class FavoritePagerAdapter extends FragmentPagerAdapter {

        public FavoritePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
