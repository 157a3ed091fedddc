/*
 * Shows the logged-in user's favorites, one fragment per category, under a title bar whose center
 * holds a drop-down of category names and whose right button toggles edit mode. Without a login it
 * opens LoginActivity for a result and builds the screen only if login then holds, otherwise
 * finishing. Building runs in order: read the start category from the intent, make the
 * category-to-fragment map, show that fragment, load names, create the title bar, then the tabs.
 * Picking a name hides the current fragment, maps the label back to a key and shows or adds that
 * key's fragment.
 */
package com.tellevio.android.mine.favorite.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.mine.favorite.adapter.MineFavoriteFragmentAdapter;
import com.tellevio.android.mine.favorite.fragment.MineBaseFavoriteFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteHolidayFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteHotelFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteSaleAndSeckillFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteShipFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteTicketFragment;
import com.tellevio.android.mine.favorite.fragment.MineFavoriteVisaFragment;
import com.tellevio.android.view.ViewMiddle;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.base.account.login.LoginStatus;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.ExpandOrderTabView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class MineFavoriteActivity extends LvmmBaseActivity {

    /** 标题处理 */
    private TopBarHelper titleBar;

    /** 当前收藏类型 */
    private String favoriteType = "ticket";

    /**
     * Created by initTitleBar and placed in the title bar's center layout; initTabs and
     * dismissTabView use it.
     */
    ExpandOrderTabView orderTabView;

    /**
     * Labels from the favorite_names array, indexed by the map's insertion position, so the array
     * must list labels in the same order as the keys in initFragments.
     */
    ArrayList<String> favoriteNames;

    /**
     * Insertion order of the keys is what turns favoriteType into a tab position.
     */
    private LinkedHashMap<String, MineBaseFavoriteFragment> fragments;

    MineBaseFavoriteFragment currentFragment;

    /** 管理状态：编辑,完成 */
    private boolean canManage, editMode;

    private void loadFavoriteNames() {
        String[] nameArray = getResources().getStringArray(R.array.favorite_names);
        favoriteNames = new ArrayList<String>();
        Collections.addAll(favoriteNames, nameArray);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a login the screen is built later, in onActivityResult, once the login activity
        // returns.
        if (LoginStatus.isLoggedIn(this)) {
            // initFragments must precede showCurrentFragment, which looks favoriteType up in the
            // map, and initTitleBar must precede initTabs, which uses the orderTabView it creates.
            initFragments();
            showCurrentFragment();
            loadFavoriteNames();
            initTitleBar();
            initTabs();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", "login");
            startActivityForResult(intent, 1001);
        }
    }

    private void initFragments() {
        loadFavoriteType();
        fragments = new LinkedHashMap<String, MineBaseFavoriteFragment>();
        fragments.put("ticket", new MineFavoriteTicketFragment());
        fragments.put("holiday", new MineFavoriteHolidayFragment());
        fragments.put("ship", new MineFavoriteShipFragment());
        fragments.put("hotel", new MineFavoriteHotelFragment());
        fragments.put("visa", new MineFavoriteVisaFragment());
        fragments.put("sale_and_second_kill", new MineFavoriteSaleAndSeckillFragment());
    }

    private void showCurrentFragment() {
        // The content view is set here, just before adding the fragment into R.id.content, which
        // lives in that layout.
        setContentView(R.layout.activity_mine_favorite);
        currentFragment = fragments.get(favoriteType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, currentFragment, favoriteType);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onEvent(this, "WD126");
    }

    private void toggleManage(boolean isCreated) {
        // A tap passes false: "管理" flips to "完成" with editMode true, and "完成" flips back to "管理"
        // with editMode false. A tab switch passes true and always lands on "管理" with editMode
        // false.
        if (titleBar.getRightButton().getText().toString().equals("管理") && !isCreated) {
            titleBar.getRightButton().setText("完成");
            editMode = true;
        } else {
            titleBar.getRightButton().setText("管理");
            editMode = false;
        }

        // The current fragment is found by identity in the map and its updateAdapter reports
        // whether anything can be managed; if it is absent, canManage keeps its previous value.
        for (Map.Entry<String, MineBaseFavoriteFragment> entry : fragments.entrySet()) {
            if (currentFragment == entry.getValue()) {
                canManage = entry.getValue().updateAdapter(editMode);
                break;
            }
        }

        if (editMode && !isCreated) {
            currentFragment.createAdapter().extraInt = false;
        }

        // When nothing can be managed, the button text returns to "管理" even if edit mode was just
        // entered.
        if (!canManage) {
            titleBar.getRightButton().setText("管理");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("MineFavoriteActivity onActivityResult");
        // The result code is not checked: the screen is rebuilt if login now holds and the
        // activity closes otherwise.
        if (LoginStatus.isLoggedIn(this)) {
            initFragments();
            showCurrentFragment();
            loadFavoriteNames();
            initTitleBar();
            initTabs();
        } else {
            finish();
        }
    }

    /**
     * 初始化标题控件
     *
     */
    private void initTitleBar() {
        titleBar = new TopBarHelper(this, true);
        // Collapses the drop-down before finishing, as the hardware back key does in onKeyDown.
        titleBar.getBackView().setOnClickListener(v -> {
            dismissTabView();
            finish();
        });
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setText("管理");
        titleBar.getRightButton().setOnClickListener(v -> toggleManage(false));

        orderTabView = new ExpandOrderTabView(this, false);
        orderTabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        orderTabView.setGravity(Gravity.CENTER);
        titleBar.getCenterLayout().addView(orderTabView);
    }

    private void initTabs() {
        // 关联标题下拉
        orderTabView.setExpandable(true);
        ViewMiddle view = new ViewMiddle(this, false);
        ArrayList<View> views = new ArrayList<View>();
        views.add(view);
        ArrayList<Integer> icons = new ArrayList<Integer>();
        // One ViewMiddle supplies the list of names shown when the tab expands; the icon list
        // stays empty.
        orderTabView.setTabs(favoriteNames, views);
        MineFavoriteFragmentAdapter adapter =
                new MineFavoriteFragmentAdapter(this, favoriteNames, icons, R.color.color_ff7dc3,
                        R.color.color_eaeaea, false, false);

        view.getListView().setAdapter(adapter);
        // 切换收藏类型
        adapter.setOnItemClickListener(position -> {
            // The title, collapse and hide happen here; switchFragment completes the same
            // transaction and commits it.
            String title = favoriteNames.get(position);
            orderTabView.setTitle(title, position);
            dismissTabView();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            switchFragment(fragmentManager, transaction, favoriteTypeOfLabel(title));
        });

        // Position of favoriteType among the map keys; for "ship" the loop passes ticket and
        // holiday and stops at 2, selecting the third label.
        int currentTicketType = 0;
        for (String key : fragments.keySet()) {
            if (favoriteType.equals(key)) {
                break;
            }
            currentTicketType++;
        }
        adapter.setSelectedPosition(currentTicketType);
        orderTabView.setTitle(favoriteNames.get(currentTicketType), 0);
    }

    /**
     * @param title
     * @return
     */
    private String favoriteTypeOfLabel(String title) {
        // Each category's string resource is compared with the label; a match returns its key and
        // logs that category's statistics event, a non-matching label yields null and an empty one
        // yields "ALL".
        String ticketType = null;
        String currentTitle = null;
        if (!StringUtils.isEmpty(title)) {
            currentTitle = title;
            if (currentTitle.equals(getResources().getString(R.string.favorite_ticket))) {
                ticketType = "ticket";
                StatisticsUtil.onEvent(this, "WD118");
            } else if (currentTitle.equals(getResources().getString(R.string.favorite_holiday))) {
                ticketType = "holiday";
                StatisticsUtil.onEvent(this, "WD119");
            } else if (currentTitle.equals(getResources().getString(R.string.favorite_ship))) {
                ticketType = "ship";
                StatisticsUtil.onEvent(this, "WD120");
            } else if (currentTitle.equals(getResources().getString(R.string.favorite_hotel))) {
                ticketType = "hotel";
                StatisticsUtil.onEvent(this, "WD121");
            } else if (currentTitle.equals(getResources().getString(R.string.favorite_visa))) {
                ticketType = "visa";
                StatisticsUtil.onEvent(this, "WD122");
            } else if (currentTitle.equals(getResources().getString(R.string.favorite_saleAndSecondsKill))) {
                ticketType = "sale_and_second_kill";
                StatisticsUtil.onEvent(this, "WD123");
            }
        } else {
            ticketType = "ALL";
        }

        return ticketType;
    }

    private void loadFavoriteType() {
        // With no "bundle" extra the default "ticket" stays, and an empty "favorite_type" inside
        // it falls back to "ticket" too.
        Bundle bd = getIntent().getBundleExtra("bundle");
        if (bd != null) {
            favoriteType = bd.getString("favorite_type");
            favoriteType = StringUtils.isEmpty(favoriteType) ? "ticket" : favoriteType;
        }
    }

    private void switchFragment(FragmentManager fragmentManager, FragmentTransaction transaction, String type) {
        MineBaseFavoriteFragment fragment = fragments.get(type);
        // A fragment tagged with this key exists if it was shown before; if none is found, the
        // map's instance is added under the key as tag, otherwise the found one is shown.
        currentFragment = (MineBaseFavoriteFragment) fragmentManager.findFragmentByTag(type);

        if (null == currentFragment) {
            transaction.add(R.id.content, fragment, type);
        } else {
            transaction.show(currentFragment);
        }
        currentFragment = fragment;
        // Passing true resets the manage button and edit mode for the newly shown category.
        toggleManage(true);

        // Allowing state loss, like showCurrentFragment, keeps a switch after the state is saved
        // from throwing.
        transaction.commitAllowingStateLoss();
    }

    final void dismissTabView() {
        // orderTabView stays null until initTitleBar runs after login, so back presses before then
        // skip the collapse.
        if (orderTabView != null) {
            orderTabView.collapse();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismissTabView();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
