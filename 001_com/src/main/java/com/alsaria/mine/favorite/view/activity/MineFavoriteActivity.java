/*
 * Shows the signed-in user's saved favorites, with one fragment per category: ticket, holiday,
 * ship, hotel, visa, and sale and seckill. A dropdown tab in the action bar switches categories,
 * and a right-hand button toggles the current fragment's manage mode. A signed-out user is first
 * sent to login for a result, and onActivityResult either builds the page or finishes. Setup must
 * run in this order: initFragments (which reads favoriteType), showCurrentFragment, loadTitles,
 * initActionBar (which creates tabView), then initTabs, which needs titles, fragments and tabView.
 * The position of a category key among the fragments keys is used as its index into titles.
 */
package com.alsaria.mine.favorite.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.mine.R;
import com.alsaria.mine.base.widget.MineExpandOrderTabView;
import com.alsaria.mine.base.widget.ViewMiddle;
import com.alsaria.mine.favorite.view.adapter.CategoryChooseAdapter;
import com.alsaria.mine.favorite.view.adapter.CategoryChooseAdapter.ItemClickListener;
import com.alsaria.mine.favorite.view.fragment.MineBaseFavoriteFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteHolidayFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteHotelFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteSaleAndSeckillFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteShipFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteTicketFragment;
import com.alsaria.mine.favorite.view.fragment.MineFavoriteVisaFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的收藏页
 */
@Target(path = "/mine/MineFavoriteActivity")
public class MineFavoriteActivity extends LvmmBaseActivity {
	/*当前显示的fragment*/
    private MineBaseFavoriteFragment currentFragment;
    /**
     * Tab captions from R.array.favorite_names, indexed the same way as the keys of fragments.
     */
    private ArrayList<String> titles;
    /** 收藏的类别 **/
    private String favoriteType = "ticket";
    /* 每个类别fragment的缓存*/
    private LinkedHashMap<String, MineBaseFavoriteFragment> fragments;
    private TextView manageButton;
    private ActionBarView actionBar;
    /**
     * Last result of the current fragment's switchManageMode. When it is false, the button text
     * falls back to 管理.
     */
    private boolean manageAccepted;
    private MineExpandOrderTabView tabView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is only built for a signed-in user. Otherwise login is opened with request code
        // 1001, and the build happens in onActivityResult.
        if (UserManager.isLoggedIn(this)) {
            initFragments();
            showCurrentFragment();
            loadTitles();
            initActionBar();
            initTabs();
        } else {
        	Intent intent = new Intent();
			intent.putExtra("type", "login");
			SchemaRouter.openActivityForResult(this, "account/LoginActivity",
					intent, 1001);
        }
        
    }

	@Override
	public void onResume() {
		super.onResume();
		// Records an analytics event on every resume, including the first one after onCreate.
		Analytics.trackEvent(this, "WD126");
		
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logInfo("MineFavoriteActivity onActivityResult");
        // requestCode is not checked, so any result rebuilds the page if the user is now signed
        // in. If the user is still signed out, the activity closes.
        if (UserManager.isLoggedIn(this)) {
            initFragments();
            showCurrentFragment();
            loadTitles();
            initActionBar();
            initTabs();
        }else{
            finish();
        }
    }

    /*初始化 收藏的fragment*/
    private void initFragments() {
        // Must run before the map is filled so that showCurrentFragment finds the requested
        // category.
        readFavoriteType();
        // A new map with new fragment instances is built on each call. Insertion order sets the
        // tab index: ticket is 0 and sale_and_second_kill is 5.
        fragments = new LinkedHashMap<>();
        fragments.put("ticket", new MineFavoriteTicketFragment());
        fragments.put("holiday", new MineFavoriteHolidayFragment());
        fragments.put("ship", new MineFavoriteShipFragment());
        fragments.put("hotel", new MineFavoriteHotelFragment());
        fragments.put("visa", new MineFavoriteVisaFragment());
        fragments.put("sale_and_second_kill", new MineFavoriteSaleAndSeckillFragment());
    }
    
    private void readFavoriteType(){
    	Bundle bundle = getIntent().getBundleExtra("bundle");
    	if(bundle !=null){
    		// A missing or empty favorite_type falls back to "ticket". Without a bundle, the
    		// current value is kept.
    		favoriteType = bundle.getString("favorite_type");
    		favoriteType = TextUtils.isEmpty(favoriteType)?"ticket":favoriteType;
    	}
    }

    private void showCurrentFragment() {
        // The layout must be set before the add below, because the fragment goes into
        // R.id.content.
        setContentView(R.layout.activity_mine_favorite);
        currentFragment = fragments.get(favoriteType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Tagged with its category key so that switchFragment can later find it with
        // findFragmentByTag.
        transaction.add(R.id.content, currentFragment, favoriteType);
        // Allows the commit after state has been saved, for example when reached from
        // onActivityResult, instead of throwing IllegalStateException.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * 获取tab的标题
     */
    private void loadTitles() {
        String[] arrayName = getResources().getStringArray(R.array.favorite_names);
        titles = new ArrayList<String>();
        Collections.addAll(titles, arrayName);
    }
    
    /**
     * 初始化actionBar
     */
    private void initActionBar(){
    	actionBar = new ActionBarView(this, true);
    	actionBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Same exit path as the back key: collapse or reset the tab view, then finish.
				resetTabView();
				finish();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
       manageButton = actionBar.getRightButton();
        // Hidden until showManageButton is called.
        manageButton.setVisibility(View.GONE);
        manageButton.setText("管理");
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // false means toggle: 管理 enters manage mode and 完成 leaves it.
                setManageMode(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tab view sits in the action bar title area. initTabs fills it later.
        tabView = new MineExpandOrderTabView(this,false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tabView.setLayoutParams(layoutParams);
        tabView.setGravity(Gravity.CENTER);
        actionBar.getTitleContainer().addView(tabView);
    }

    /**
     * 设置成管理模式，并相应界面元素刷新
     */
    private void setManageMode(boolean directSet) {
        // directSet true always forces manage mode off. For example, text 完成 with directSet false
        // becomes 管理 with set false, while text 管理 with directSet false becomes 完成 with set true.
        boolean set;
        String text = manageButton.getText().toString();
        if (text.equals("管理") && !directSet) {
            manageButton.setText("完成");
            set = true;
        } else {
            manageButton.setText("管理");
            set = false;
        }
        // Only the cached value identical to currentFragment is told the new mode. If none
        // matches, manageAccepted keeps its previous value.
        for (Map.Entry<String,MineBaseFavoriteFragment> entry : fragments.entrySet()) {
            if (currentFragment == entry.getValue()) {
                manageAccepted = entry.getValue().switchManageMode(set);
                break;
            }
        }
        if (set) {
        	// Entering manage mode clears the expanded flag on the adapter returned by
        	// createAdapter.
        	currentFragment.createAdapter().itemExpanded = false;
        }
        // A fragment that refuses the switch leaves the button reading 管理 even though set was
        // true.
        if (!manageAccepted)
            manageButton.setText("管理");
    }
    
    public void showManageButton(){
        manageButton.setVisibility(View.VISIBLE);
    }
    
    public void hideManageButton(){
        manageButton.setVisibility(View.GONE);
    }

    private void initTabs() {
    	tabView.setExpandable(true);
        // One dropdown view lists every title. Picking an entry goes to tabClickListener.
        ViewMiddle viewMiddle = new ViewMiddle(this);
        ArrayList<View> views = new ArrayList<View>();
        views.add(viewMiddle);
        ArrayList<Integer> tabTextViewIds = new ArrayList<Integer>();
        tabView.setTabs(titles, views);
        CategoryChooseAdapter categoryChooseAdapter = new CategoryChooseAdapter(this, titles, tabTextViewIds, R.color.color_ff7dc3, R.color.color_eaeaea,false,false);
        viewMiddle.getListView().setAdapter(categoryChooseAdapter);
        categoryChooseAdapter.setOnItemClickListener(tabClickListener);
        // Worked example: favoriteType "ship" passes ticket and holiday, stops at ship, and gives
        // index 2, so titles.get(2) becomes the tab caption.
        int defaultSelectedTab = 0;
        for(String k:fragments.keySet()){
            if(favoriteType.equals(k)){
                break;
            }
            defaultSelectedTab ++;
        }
        categoryChooseAdapter.setSelectedPosition(defaultSelectedTab);
        tabView.setTitle(titles.get(defaultSelectedTab), 0);
    }

    /**
     * Maps the chosen caption to a category, updates and collapses the tab, and switches fragments
     * only when the caption changed.
     */
    private ItemClickListener tabClickListener = new ItemClickListener() {

		@Override
		public void onItemClick(View v, int position) {
			String string = titles.get(position);
			AppLogger.logInfo("...title:"+string);
			// The old title is read from the tab before it is overwritten. favoriteTypeOf also
			// records an analytics event, so it is called only for the new title.
			String oldTitle = tabView.getTitle(0);
			String newType = favoriteTypeOf(string);
			if (!TextUtils.isEmpty(string))
			tabView.setTitle(string, 0);
			tabView.collapse();
			FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Choosing the current caption returns before any operation is added, so the begun
            // transaction is never committed.
            if(string.equals(oldTitle)){
                return;
            }
            if(currentFragment!=null){
                // The old fragment is hidden, not removed, so its view and state survive until it
                // is shown again.
                transaction.hide(currentFragment);
            }
            switchFragment(fm, transaction, newType);
		}
	};

    /**
     * Compares the caption with each category string resource and records a different analytics
     * event for each match. An empty caption gives "ALL", and a caption that matches nothing gives
     * null.
     */
    private String favoriteTypeOf(String string) {
        String type = null;
        if (TextUtils.isEmpty(string)) {
            type = "ALL";
        } else if (string.equals(getResources().getString(R.string.favorite_ticket))) {
        	Analytics.trackEvent(this, "WD118");
        	type = "ticket";
        } else if (string.equals(getResources().getString(R.string.favorite_holiday))) {
        	Analytics.trackEvent(this, "WD119");
        	type = "holiday";
        } else if (string.equals(getResources().getString(R.string.favorite_ship))) {
        	Analytics.trackEvent(this, "WD120");
        	type = "ship";
        } else if (string.equals(getResources().getString(R.string.favorite_hotel))) {
        	Analytics.trackEvent(this, "WD121");
        	type = "hotel";
        } else if (string.equals(getResources().getString(R.string.favorite_visa))) {
        	Analytics.trackEvent(this, "WD122");
        	type = "visa";
        } else if (string.equals(getResources().getString(R.string.favorite_saleAndSecondsKill))) {
        	Analytics.trackEvent(this, "WD123");
        	type = "sale_and_second_kill";
        }
        return type;
    }

    private void switchFragment(FragmentManager fm, FragmentTransaction transaction, String newVisibleTag) {
        MineBaseFavoriteFragment fragment = fragments.get(newVisibleTag);
        // A fragment already found by tag is only shown and kept in the cache; otherwise the cached
        // instance is added. currentFragment ends as the shown instance either way.
        currentFragment = (MineBaseFavoriteFragment) fm.findFragmentByTag(newVisibleTag);
        if (currentFragment == null) {
            transaction.add(R.id.content, fragment, newVisibleTag);
        } else {
            transaction.show(currentFragment);
            fragment = currentFragment;
            fragments.put(newVisibleTag, fragment);
        }
        currentFragment = fragment;
        // Each tab switch forces manage mode off and resets the button to 管理 for the newly shown
        // fragment.
        setManageMode(true);
        // The hide from the caller and the add or show from here take effect together in this
        // single commit.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * 恢复tab View初始状态
     */
    private void resetTabView() {
        // tabView exists only after initActionBar, which runs only for a signed-in user, so back
        // pressed before login finds it null.
        if(this.tabView != null){
        	this.tabView.reset();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, returning true, after resetting the tab. Every other key gets the
        // default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	resetTabView();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
