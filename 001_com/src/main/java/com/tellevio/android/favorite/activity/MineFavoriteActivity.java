/*
 * Shows the user's favorites, one fragment per product category, in a single placeholder, with a
 * dropdown title tab to pick the category and a manage/done button for edit mode. Setup runs only
 * after login is confirmed, either in onCreate or, after the login screen returns, in
 * onActivityResult. Its order (createFragments, initFragment, initActionBar, loadTitles, initTabs)
 * matters because later steps use fields set by earlier ones. fragmentMap ties the tag strings to
 * the fragments, switchFragment also uses those strings as fragment manager tags, and
 * finishOtherActivities keeps the button label, editMode and the current fragment's edit state in
 * step.
 */
package com.tellevio.android.favorite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.favorite.fragment.MineBaseFavoriteFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteHolidayFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteHotelFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteSaleAndSeckillFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteShipFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteTicketFragment;
import com.tellevio.android.favorite.fragment.MineFavoriteVisaFragment;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.ExpandOrderTabView;
import com.tellevio.android.view.OrderTextAdapter;
import com.tellevio.android.view.ViewMiddle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 收藏单独成一个界面
 */
public class MineFavoriteActivity extends BaseFragMentActivity {

	FragmentTransaction fragmentTransaction;
	FragmentManager fragmentManager;
	ArrayList<String> titles;
	ExpandOrderTabView tabView;
	private ViewMiddle viewMiddle;
	private ActionBarView actionBar;

	private MineBaseFavoriteFragment ticketFragment;// 门票Fragment
	private MineBaseFavoriteFragment holidayFragment;// 度假Fragment
	private MineBaseFavoriteFragment shipFragment;// 邮轮Fragment
	private MineBaseFavoriteFragment hotelFragment;// 酒店Fragment
	private MineBaseFavoriteFragment visaFragment;// 签证Fragment
	private MineBaseFavoriteFragment saleAndSeckillFragment;// 特价和秒杀Fragment
	/**
	 * Result of the last switchEditMode call; it keeps its old value when currentFragment matches
	 * none of the six fragment fields.
	 */
	private boolean fragmentHandled = false;
	/**
	 * Fragment that the manage button drives: the ticket fragment after initFragment, then
	 * whichever fragment switchFragment picked.
	 */
	MineBaseFavoriteFragment currentFragment;
	private Map<String, MineBaseFavoriteFragment> fragmentMap;

	/**
	 * Each tag is both a fragmentMap key and the fragment manager tag under which that fragment is
	 * added.
	 */
	static String tabTicket = "ticket";
	static String tabHoliday = "holiday";
	static String tabShip = "ship";
	static String tabHotel = "hotel";
	static String tabVisa = "visa";
	static String tabSaleAndSeckill = "sale_and_second_kill";
	private boolean editMode = false;

	/**
	 * Must run before initTabs, which hands titles to both the tab view and the list adapter.
	 */
	private void loadTitles() {
		String[] resourceArray = getResources().getStringArray(R.array.name_favorite_tab_list);
		titles = new ArrayList<String>();
		Collections.addAll(titles, resourceArray);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 未登录去登陆
		if (UserUtil.isLoggedIn(this)) {
			createFragments();
			initFragment();
			initActionBar();
			loadTitles();
			initTabs();
		} else {
			// The login screen's result arrives in onActivityResult, which either repeats the
			// setup above or closes this activity.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", "login");
			startActivityForResult(intent, 1001);
		}
	}

	private void createFragments() {
		ticketFragment = new MineFavoriteTicketFragment();
		holidayFragment = new MineFavoriteHolidayFragment();
		shipFragment = new MineFavoriteShipFragment();
		hotelFragment = new MineFavoriteHotelFragment();
		visaFragment = new MineFavoriteVisaFragment();
		saleAndSeckillFragment = new MineFavoriteSaleAndSeckillFragment();

		fragmentMap = new HashMap<String, MineBaseFavoriteFragment>();
		fragmentMap.put(tabTicket, ticketFragment);
		fragmentMap.put(tabHoliday, holidayFragment);
		fragmentMap.put(tabShip, shipFragment);
		fragmentMap.put(tabHotel, hotelFragment);
		fragmentMap.put(tabVisa, visaFragment);
		fragmentMap.put(tabSaleAndSeckill, saleAndSeckillFragment);
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Only the ticket fragment is added at start, and only it gets this argument; the other
		// fragments are added on demand by switchFragment.
		setContentView(R.layout.activity_mine_favorite);
		Bundle bundle = new Bundle();
		bundle.putString("MineFavoriteActivity", "MineFavoriteActivity");
		ticketFragment.setArguments(bundle);

		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.homepage_fragment_placeholder, ticketFragment, tabTicket);
		// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if the
		// activity state has already been saved, which can be the case when this runs from
		// onActivityResult.
		fragmentTransaction.commitAllowingStateLoss();
		currentFragment = ticketFragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.onPageStart(this, "WD126");
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * 显示顶部导航条
	 */
	private void initActionBar() {
		actionBar = new ActionBarView(this, true);
		actionBar.getLeftIcon().setOnClickListener(new BackClickListener(this));
		actionBar.getActionButton().setVisibility(View.VISIBLE);
		actionBar.getActionButton().setText("管理");
		actionBar.getActionButton().setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		actionBar.getActionButton().setOnClickListener(new ManageClickListener(this));
		// tabView is created here but filled in initTabs, so this method must run first.
		tabView = new ExpandOrderTabView(this, false);// 页面标题Tab控制
		tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tabView.setGravity(Gravity.CENTER);
		actionBar.getContainer().addView(tabView);
	}// end initActionBar

	private void initTabs() {
		tabView.setSingleTab(true);// 显示唯一的TabView

		viewMiddle = new ViewMiddle(this, true);// 第1个内容View
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(viewMiddle);
		ArrayList<Integer> selected = new ArrayList<Integer>();
		// The selected list starts empty; position 0 is selected below to match the ticket
		// fragment that initFragment shows first.
		tabView.setTabs(titles, viewList);

		OrderTextAdapter middleAdapter = new OrderTextAdapter(this, titles, selected, R.color.text_adapter_room_select_year, R.color.text_white_to_orange, false, false);
		viewMiddle.getListView().setAdapter(middleAdapter);
		middleAdapter.setOnItemClickListener(new OrderTypeSelectListener(this));
		middleAdapter.setSelectedPosition(0);
	}

	/**
	 * With initiativeManage true the else branch always runs, so a tab switch forces the label to
	 * 管理 and editMode to false. With it false, the label toggles: 管理 becomes 完成 with editMode
	 * true, and 完成 goes back to 管理 with editMode false.
	 */
	final void finishOtherActivities(boolean initiativeManage) {
		/*-根据点击管理按钮后的文字来判断，当前按钮是管理按钮还是完成按钮。点击完成之后，应把该按钮变成管理按钮。-*/
		if (actionBar.getActionButton().getText().toString().equals("管理") && !initiativeManage) {
			// 点击管理
			actionBar.getActionButton().setText("完成");
			editMode = true;
		} else {
			// 点击完成
			actionBar.getActionButton().setText("管理");
			editMode = false;
		}

		// 1、在这里调用Fragment根据选项卡的不同，进行不同的调用。
		if (currentFragment == ticketFragment) {
			fragmentHandled = ticketFragment.switchEditMode(editMode);
		} else if (currentFragment == holidayFragment) {
			fragmentHandled = holidayFragment.switchEditMode(editMode);
		} else if (currentFragment == shipFragment) {
			fragmentHandled = shipFragment.switchEditMode(editMode);
		} else if (currentFragment == hotelFragment) {
			fragmentHandled = hotelFragment.switchEditMode(editMode);
		} else if (currentFragment == visaFragment) {
			fragmentHandled = visaFragment.switchEditMode(editMode);
		} else if (currentFragment == saleAndSeckillFragment) {
			fragmentHandled = saleAndSeckillFragment.switchEditMode(editMode);
		}

		// 2、如果非初始化状态，并且点击的是管理按钮
		if (editMode && !initiativeManage) {
			// Reached only when initiativeManage is false, so this sets the adapter's selectAll to
			// false each time edit mode is entered.
			currentFragment.getAdapter().selectAll = initiativeManage;
		}

		/*-Fragment没有成功处理时，按钮恢复为“管理”-*/
		if (!fragmentHandled) {
			actionBar.getActionButton().setText("管理");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request code. Setup repeats here because onCreate skipped it when the user
		// was not logged in; without a login the activity finishes.
		Logger.log("MineFavoriteActivity onActivityResult");
		if (UserUtil.isLoggedIn(this)) {
			createFragments();
			initFragment();
			initActionBar();
			loadTitles();
			initTabs();
		} else {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// super is not called, so nothing is written into outState.
		Logger.log("MineFavoriteActivity onSaveInstanceState");
	}

	/**
	 * The local holidayFragment shadows the field and holds the fragmentMap entry for tabTag; for
	 * example, "ship" gives shipFragment.
	 */
	final void switchFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, String tabTag) {
		MineBaseFavoriteFragment holidayFragment = fragmentMap.get(tabTag);
		// If the manager already has a fragment under this tag, that one is shown; otherwise the
		// map's fragment is added under the tag.
		currentFragment = (MineBaseFavoriteFragment) fragmentManager.findFragmentByTag(tabTag);
		if (currentFragment == null) {
			fragmentTransaction.add(R.id.homepage_fragment_placeholder, holidayFragment, tabTag);
		}
		// 如果已经有了，则显示
		else {
			fragmentTransaction.show(currentFragment);
		}
		// Either way, currentFragment ends as the map's fragment, and edit mode is reset to off
		// before the transaction commits.
		currentFragment = holidayFragment;
		finishOtherActivities(true);
		fragmentTransaction.commit();
	}

}
