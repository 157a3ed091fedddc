/*
 * Hosts the app's five-tab home screen. It swaps one lazily created fragment per tab in and out of
 * R.id.contentLayout and keeps the bottom icons and a badge in step with server data. onCreate
 * wires the tab views and opens tab 0, then fires startup requests: statistics, one-time
 * activation, tab-icon config and, through onResume, the daily version check and the red-point
 * queries. Red-point state lives in two flags, messagePoint and couponPoint, and the badge shows
 * when either is set. Those flags are fed by HTTP callbacks and two broadcast receivers that live
 * from onCreate to onDestroy.
 */
package com.tellevio.android.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.business.VacationManager;
import com.tellevio.android.cache.WebViewCacheHelper;
import com.tellevio.android.dialog.APPVersionDownLoad;
import com.tellevio.android.fragment.NearbyFragment;
import com.tellevio.android.groupon.fragment.SpecialEntranceFragment;
import com.tellevio.android.home.fragment.HomeFragment4Ctrip;
import com.tellevio.android.home.fragment.V5IndextFragment2;
import com.tellevio.android.mine.homepage.view.MineFragment;
import com.tellevio.android.model.AppVersionUpdateModel;
import com.tellevio.android.model.CampaignRedPointModel;
import com.tellevio.android.model.CountModel;
import com.tellevio.android.model.MainTabModel;
import com.tellevio.android.model.RedPointModel;
import com.tellevio.android.model.StatisticsModel;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.tellevio.android.travel.utils.OfflineTravelTasker;
import com.tellevio.android.travel.utils.SynchronousTravel;
import com.tellevio.android.webview.LvmmWebFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.AsyncHttpResponseHandler;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.event.PageEvent;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.DeviceUtil;
import com.alsaria.base.http.RequestHelper;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.user.util.UserUtil;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.ConfigKeys;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends LvmmBaseActivity implements View.OnClickListener
{
	private LinearLayout[] tabLayouts; // 底部Tab图层
	ImageView[] tabIcons; // 底部Tab图片

	private LinearLayout currentTab; // 当前选中的底部Tab

	private Fragment activeFragment; // 当前Activity正在显示页面

	private LvmmBaseFragment homeFragment; // 首页
	private SpecialEntranceFragment specialFragment; // 发现特权
	private LvmmWebFragment webFragment; // 目的地
	private NearbyFragment nearbyFragment; // 周边
	MineFragment mineFragment; // 个人中心

	private FragmentManager fragmentManager;

	private APPVersionDownLoad versionDownLoader;

	UnReadCountModel unReadCountModel;// 新版消息数量实体

	private TopBarHelper loadingView;// 加载动画

	private boolean firstFocus = true; // 是否第一次获取焦点
	/**
	 * Remote tab icons keyed by tab index 0–4, filled asynchronously by loadTabImage; highlightTab
	 * uses them only for an index where both the normal and the selected bitmap have arrived.
	 */
	SparseArray<Bitmap> normalIcons = new SparseArray<Bitmap>();
	SparseArray<Bitmap> selectedIcons = new SparseArray<Bitmap>();

	private String pendingTag = null;
	private String pendingUrl = null;

	public MainActivity()
	{
		super();
		if (ClassVerifier.enabled)
		{
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_main);

		// 初始化加载动画
		initLoadingDialog();
		// 初始化底部Tab及页面
		initTabViews();
		// Must follow initLoadingDialog and initTabViews, because switchTab calls
		// loadingView.show() and compares against tabLayouts.
		switchTab(tabLayouts[0]);


		// 启动统计
		requestStatistics();

		// 底部Tab配置
		requestTabConfig();

		// 监听网络状态改变
		registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
		// Both receivers are registered here and unregistered in onDestroy, so they run only while
		// this activity exists.
		registerReceiver(redPointReceiver, new IntentFilter("com.lvmm.redpoint"));

		/**
		 * 行程数据
		 */
		VacationManager.getInstance().fetchVacations();
	}

	/**
	 * 加载动画
	 */
	private void initLoadingDialog() {
		// Created before any switchTab call; switchTab shows it on every tab change, and only the
		// reused destination tab hides it here.
		loadingView = new TopBarHelper(this,true);
		loadingView.show();
	}

	private void requestTabConfig() {
		RequestParams params = new RequestParams();
		params.put("channelId","2");
		// A failed or empty response is ignored, so the tabs keep the default drawables from the
		// layout.
		RequestManager.post(this, ApiPaths.RequestType.CMS_CONFIG_TABS, params,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
				applyTabConfig(JSONObject.parseObject(new String(responseBody), MainTabModel.class));
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});

	}

	/**
	 * Each entry resizes its icon slot for a full-size remote image at once, while the bitmaps
	 * load later and are applied only by the next highlightTab call.
	 */
	private void applyTabConfig(MainTabModel tabModel) {
		if(tabModel != null){
			if(tabModel.isSuccess()){
				for (MainTabModel.DataBean data : tabModel.data) {
					if(data != null){
						// The server type is 1-based and must be "1" to "5". For example, type "3"
						// gives index 2, the third tab.
						int index = Integer.valueOf(data.type) - 1;
						updateTabLayout(tabIcons[index],false);
						loadTabImage(data.imageUrl,index,normalIcons);
						loadTabImage(data.selectImageUrl,index,selectedIcons);
					}
				}
			}
		}
	}

	/**
	 * 加载底部Tab图片
	 */
	private void loadTabImage(String url, final int index, final SparseArray<Bitmap> icon) {
		// Loads the image as a Bitmap with the source data cached on disk. The bitmap is only
		// stored in the given array on arrival and does not refresh the visible icon.
		Glide.with(this)
				.load(url)
				.asBitmap()
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
						icon.put(index, bitmap);
					}
				});

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// A tab index left in shared app data (0–4) selects that tab on resume. Any other value,
		// including the -1 reset below, leaves the current tab alone.
		int index = LvmmApplication.getInstance().appData.getIndexTab();
		LogUtil.d("MainActivity onResume tab:" + index);
		if (index >= 0 && index <= 4)
		{
			switchTab(tabLayouts[index]);
			highlightTab(tabIcons[index].getId());
		}
		// Cleared so a later resume does not jump back to the same tab.
		LvmmApplication.getInstance().appData.setIndexTab(-1);

		// Runs on every resume, but checkDailyUpdate issues the network request only once per day
		// of the month.
		checkVersionUpdate();// App版本更新

		refreshRedPoints();
	}

	@Override
	protected void onDestroy()
	{
		LogUtil.d("MainActivity onDestroy");
		// Each release is guarded so a partly initialised activity can still be destroyed.
		if (versionDownLoader != null)
		{
			versionDownLoader.unregister();// APP版本更新监听反注册
		}
		if (connectivityReceiver != null)
		{
			unregisterReceiver(connectivityReceiver);// 网络监听反注册
		}
		if(null != redPointReceiver){
			unregisterReceiver(redPointReceiver); //消息红点
		}
		super.onDestroy();
	}

	/**
	 * 初始化Tab按钮及图层
	 */
	private void initTabViews()
	{
		// Tab初始化
		tabLayouts = new LinearLayout[5];
		tabLayouts[0] = (LinearLayout) findViewById(R.id.tab_1);
		tabLayouts[1] = (LinearLayout) findViewById(R.id.tab_2);
		tabLayouts[2] = (LinearLayout) findViewById(R.id.tab_3);
		tabLayouts[3] = (LinearLayout) findViewById(R.id.tab_4);
		tabLayouts[4] = (LinearLayout) findViewById(R.id.tab_5);


		tabIcons = new ImageView[5];
		tabIcons[0] = (ImageView) findViewById(R.id.tab_iv_1);
		tabIcons[1] = (ImageView) findViewById(R.id.tab_iv_2);
		tabIcons[2] = (ImageView) findViewById(R.id.tab_iv_3);
		tabIcons[3] = (ImageView) findViewById(R.id.tab_iv_4);
		tabIcons[4] = (ImageView) findViewById(R.id.tab_iv_5);

		// All five tab layouts share this activity as click handler, and onClick maps the view id
		// back to an index.
		for (LinearLayout tabLayout : tabLayouts)
		{
			tabLayout.setOnClickListener(this);
		}

		// Must be assigned before any setBadgeVisible call, which uses badgeView without a null
		// check.
		badgeView = (ImageView) findViewById(R.id.badge);
	}

	/**
	 * 将控件ID转换为序号
	 * @param id
	 * @return 控件ID对应序号，找不到返回-1
	 */
	private int tabIdToIndex(int id)
	{
		switch(id){
			case R.id.tab_1:
				return 0;
			case R.id.tab_2:
				return 1;
			case R.id.tab_3:
				return 2;
			case R.id.tab_4:
				return 3;
			case R.id.tab_5:
				return 4;
			default :
				return -1;
		}
	}


	/**
	 * 底部Tab按钮切换方法
	 * @param tab
	 */
	private void switchTab(LinearLayout tab)
	{
		// A null tab does nothing. Otherwise the previous fragment is hidden and the chosen tab's
		// fragment is added once or shown again, all in one transaction.
		if (tab != null)
		{
			currentTab = tab;

			loadingView.show();
			if (fragmentManager == null)
			{
				fragmentManager = getSupportFragmentManager();
			}
			// Hiding rather than removing keeps each tab fragment and its state alive between
			// switches.
			FragmentTransaction trans = fragmentManager.beginTransaction();
			if (activeFragment != null)
			{
				trans.hide(activeFragment);
			}

			if (tab == tabLayouts[0])
			{// 首页
				highlightTab(tabIcons[0].getId());
				if (homeFragment == null)
				{
					//初始化状态C端/携程端
					SharedPrefsUtil.putBoolean(this, "isCtripCm", false);//初始化false
					boolean isCtrip1 = SharedPrefsUtil.getBoolean(this, "isCtripUi", false);// 切换C端/携程端（线上）
					boolean isCtrip2 = SharedPrefsUtil.getBoolean(this, ConfigKeys.IS_CTRIP_TEST, false);// 切换C端/携程端（测试用）
					if(isCtrip1 || isCtrip2){
						SharedPrefsUtil.putBoolean(this, "isCtripCm", true);//携程,提供出国返现
					}

					if(isCtrip1){
						homeFragment = new HomeFragment4Ctrip(); // ctrip
					}else{
						homeFragment = new V5IndextFragment2();
					}

					// Tags are not tab positions: home "tab1", privileges "tab2", nearby "tab3",
					// mine "tab4", destination "tab5". Reuse looks the fragments up by these tags.
					trans.add(R.id.contentLayout, homeFragment, "tab" + 1);

				} else
				{
					// On reuse the home fragment is re-read from the manager by tag and shown
					// without the activeFragment check the other tabs use.
					homeFragment = (LvmmBaseFragment) fragmentManager.findFragmentByTag("tab" + 1);
					trans.show(homeFragment);
				}
				activeFragment = homeFragment;
				EventTracker.trackEvent(this, EventIdsVo.HOMEH001);
			} else if (tab == tabLayouts[1])
			{// 特权
				highlightTab(tabIcons[1].getId());

				if (specialFragment == null)
				{
					specialFragment = new SpecialEntranceFragment();
					trans.add(R.id.contentLayout, specialFragment, "tab" + 2);
				} else
				{
					if(null != activeFragment){
						specialFragment = (SpecialEntranceFragment) fragmentManager.findFragmentByTag("tab" + 2);
						trans.show(specialFragment);
					}
				}

				activeFragment = specialFragment;
				EventTracker.trackEvent(this, EventIdsVo.HOMEH002);
			} else if (tab == tabLayouts[2])
			{// 目的地
				highlightTab(tabIcons[2].getId());
				if (webFragment == null)
				{
					webFragment = new LvmmWebFragment();
					Bundle b = new Bundle();
					b.putString("url", "http://m.travel.example/dest/");
					b.putBoolean("isShowActionBar", true);
					b.putString("isBundleValue", "YES");
					b.putBoolean("fromMain", true);
					webFragment.setArguments(b);
					// The destination web page gets its URL and display flags through arguments
					// set before the fragment is added.
					trans.add(R.id.contentLayout, webFragment, "tab" + 5);
					LogUtil.d("destination fragment is:" + webFragment.getActivity());
				} else
				{
					if(null != activeFragment){
						webFragment = (LvmmWebFragment) fragmentManager.findFragmentByTag("tab" + 5);
						// Hidden here because switchTab showed it above and the reused web
						// fragment is displayed at once.
						loadingView.hide();
						trans.show(webFragment);
					}
				}

				activeFragment = webFragment;
				EventTracker.trackEvent(this, EventIdsVo.HOMEH005);
			} else if (tab == tabLayouts[3])
			{// 周边
				highlightTab(tabIcons[3].getId());
				if (nearbyFragment == null)
				{
					nearbyFragment = new NearbyFragment();
					trans.add(R.id.contentLayout, nearbyFragment, "tab" + 3);
				} else
				{
					if (activeFragment != null)
					{
						nearbyFragment = (NearbyFragment) fragmentManager.findFragmentByTag("tab" + 3);
						// Reshowing an existing nearby fragment asks it not to refresh, so its
						// earlier results stay.
						nearbyFragment.setNeedRefresh(false);
						trans.show(nearbyFragment);
					}
				}
				activeFragment = nearbyFragment;
				EventTracker.trackEvent(this, EventIdsVo.HOMEH003);
			} else if (tab == tabLayouts[4])
			{// 我的
				highlightTab(tabIcons[4].getId());
				if (mineFragment == null)
				{
					mineFragment = new MineFragment();
					trans.add(R.id.contentLayout, mineFragment, "tab" + 4);
					LogUtil.d("mine fragment is:" + mineFragment.getActivity());
				} else
				{
					if(null != activeFragment){
						mineFragment = (MineFragment) fragmentManager.findFragmentByTag("tab" + 4);
						trans.show(mineFragment);
					}
				}
				activeFragment = mineFragment;

				// Opening the personal tab re-requests message and campaign counts, so the badge
				// and MineFragment get fresh data.
				refreshRedPoints();// 刷新消息数量

				EventTracker.trackEvent(this, EventIdsVo.HOMEH004);
			}
			// Allows committing after state is saved, for example during onResume, at the cost
			// that the change may be lost if the activity is restored.
			trans.commitAllowingStateLoss();
		}
	}


	/**
	 * APP更新检查
	 */
	private void checkVersionUpdate()
	{
		// A true result means today's request is in flight and its callback calls
		// showVersionDownload(true). A false result means today was already checked, so
		// showVersionDownload(false) fetches update info instead.
		boolean isUpdated = checkDailyUpdate();
		if (!isUpdated)
		{
			showVersionDownload(false);
		}
	}

	/**
	 * 检查是否每天第一次打开App，每天请求一次更新信息
	 * @return 返回true表示今天还没有检查过更新，加载Config
	 * 后续会根据Config重新判断是否需要更新
	 */
	final boolean checkDailyUpdate()
	{
		// Calendar.DATE is the day of the month (1–31). For example, a stored 13 and today 14
		// triggers the requests, and a second open on the 14th does not.
		long day = Calendar.getInstance().get(Calendar.DATE);
		long saveDay = SharedPrefsUtil.getLong(this, "update_version");
		LogUtil.d("MainActivity 用户后台统计  day:" + day + ",saveDay:" + saveDay);
		if (day != saveDay)
		{ // 用户当天第一次打开给服务器发送访问信息
			// Stored before the request is sent, so a failed request is not retried until the day
			// number changes.
			SharedPrefsUtil.putLong(this, "update_version", day);

			// 填写version上传服务器
			RequestManager.get(this, ApiPaths.RequestType.APP_UPDATE_APPLICATION, null, // params
					new AsyncHttpResponseHandler()
					{
						@Override
						public void onStart()
						{
						}

						@Override
						public void onSuccess(int responseCode, Header[] headers, byte[] responseBody)
						{
							AppVersionUpdateModel model = JSONObject.parseObject(new String(responseBody), AppVersionUpdateModel.class);
							// Stored in a static field of APPVersionDownLoad before
							// showVersionDownload(true), which tells the downloader the data is
							// already there.
							APPVersionDownLoad.jsonData2AppVersionUpdateModel = model;
							showVersionDownload(true);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
						{
						}
					});
			// 刷新SessionId.
			RequestHelper.request(this, ApiPaths.RequestType.APP_REFRESH_SESSIONID, new RequestParams(), new AsyncHttpResponseHandler()
			{
				@Override
				public void onStart()
				{

				}

				@Override
				public void onSuccess(int responseCode, Header[] headers, byte[] responseBody)
				{
					String result = new String(responseBody);
					LogUtil.d(" MainAvtivity checkDailyUpdate refreshSessionId RequestType.APP_REFRESH_SESSIONID " + result);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					String result = new String(responseBody);
					LogUtil.d(" MainAvtivity checkDailyUpdate refreshSessionId RequestType.APP_REFRESH_SESSIONID onFailure " + result);
				}
			});
			// The update request and the session-id refresh both share this once-per-day gate.
			return true;
		}
		return false;
	}

	/**
	 * 版本更新下载请求
	 * @param flag true表示有更新，直接display，false表示没有更新，先请求下载更新信息
	 */
	final void showVersionDownload(boolean flag)
	{
		// One downloader is reused across calls, so onDestroy has a single instance to unregister.
		if (versionDownLoader == null)
		{
			versionDownLoader = new APPVersionDownLoad(this);
		}

		versionDownLoader.check(new APPVersionDownLoad.OnCheckListener()
		{
			public void success()
			{
			}
		}, flag);
	}

	/**
	 * 高亮选中的tab按钮
	 * @param tabBtnId
	 */
	private void highlightTab(int tabBtnId)
	{
		ImageView currentTabBtn;
		// Loops over all five icons. The chosen one gets selected state and, if both remote
		// bitmaps for its index exist, the selected bitmap; the others get their normal bitmap.
		// Without both bitmaps an icon falls back to its layout drawable and wrap-content size.
		for (int i = 0; i < 5; i++)
		{
			currentTabBtn = tabIcons[i];

			if (tabBtnId == currentTabBtn.getId())
			{
				currentTabBtn.setSelected(true);
			} else
			{
				currentTabBtn.setSelected(false);
			}
			if (null != selectedIcons && null != normalIcons && null != selectedIcons.get(i) && null != normalIcons.get(i)){
				updateTabLayout(currentTabBtn,false);
				if (tabBtnId == currentTabBtn.getId()) {
					currentTabBtn.setImageBitmap(selectedIcons.get(i));
				} else {
					currentTabBtn.setImageBitmap(normalIcons.get(i));
				}
			} else {
				updateTabLayout(currentTabBtn,true);
			}
		}
	}

	private void updateTabLayout(ImageView currentTabBtn, boolean flag) {
		ViewGroup.LayoutParams params = currentTabBtn.getLayoutParams();
		// flag true wraps both sides for the built-in drawable. flag false fills the width and
		// sets the height from a fifth of the screen width scaled by 92/160.
		params.width = flag ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.FILL_PARENT;
		// Integer arithmetic runs left to right. For example, a 1080 px screen gives 1080/5=216,
		// 216*92=19872 and 19872/160=124 px; a 720 px screen gives 144*92/160=82.
		params.height = !flag ? DisplayUtils.getScreenWidth(this) / 5 * 92 / 160 : ViewGroup.LayoutParams.WRAP_CONTENT;
		currentTabBtn.setLayoutParams(params);
	}

	/**
	 * 刷新消息数量
	 */
	private void refreshRedPoints(){
		// 登录状态
		if(UserUtil.isLogin(this)){
			// 请求红点消息提醒
			requestRedPointCount();
		}

		// 发现特权CMS更新标识，campaign红点
		requestCampaignRedPoint();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Posts the "fromHome" PageEvent only once per activity instance, on the first time the
		// window gains focus.
		if(hasFocus && firstFocus){
			firstFocus = false;
			PageEvent iFEvent = new PageEvent();
			iFEvent.from = "fromHome";
			EventBus.getDefault().post(iFEvent);
		}
	}

	/**
	 * 启动统计
	 */
	private void requestStatistics()
	{
		LogUtil.d("MainActivity statistics()");
		RequestParams params = new RequestParams();
		params.put("fromUpdate", LvmmApplication.fromUpdate);

		RequestManager.get(this, ApiPaths.RequestType.APP_INIT, params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onStart()
			{

			}

			@Override
			public void onSuccess
					(int arg0,
					 Header[] headers,
					 byte[] responseBody)
			{
				// Saves the login and trade-number flags and the statistics target and interval.
				// The update flag is cleared when the server says no update happened.
				StatisticsModel startModel = JSONObject.parseObject(new String(responseBody), StatisticsModel.class);
				LogUtil.d("MainActivity startTime:" + Calendar.getInstance().getTimeInMillis());
				SharedPrefsUtil.putBoolean(MainActivity.this, "login", startModel.isLogin());
				SharedPrefsUtil.putBoolean(MainActivity.this, "alipay_out_trade_no_key", startModel.isOutTradeNo());
				AppInfoUtil.setStatisticsTo(MainActivity.this, startModel.getTo());
				AppInfoUtil.setStatisticsInterval(MainActivity.this, startModel.getInterval());

				if (!startModel.isUpdated())
				{
					AppInfoUtil.clearUpdateFlag(MainActivity.this);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Only when no earlier statistics run succeeded (status 0) is the status set to
				// -1, at most once per day-of-month value.
				if(AppInfoUtil.getStatisticsStatus(MainActivity.this) == 0){// 先前没有统计成功的话，每自然日统计一次
					long day = Calendar.getInstance().get(Calendar.DATE);
					long saveDay = SharedPrefsUtil.getLong(MainActivity.this, "update_status");
					LogUtil.d("MainActivity 用户启动统计  day:" + day + ",saveDay:" + saveDay);
					if (day != saveDay)
					{ // 用户当天第一次打开给服务器发送访问信息
						SharedPrefsUtil.putLong(MainActivity.this, "update_status", day);
						AppInfoUtil.setStatisticsStatus(MainActivity.this, -1);
					}
				}
			}
		});

		// This one-time request stops once a success has set its flag, and a failure leaves the
		// flag false so it retries on the next launch.
		if (!SharedPrefsUtil.isFlagSet(MainActivity.this, "miaozhen")) {
			RequestManager.get(MainActivity.this, ApiPaths.RequestType.APP_MIAOZHEN_STATIS, null, new AsyncHttpResponseHandler(false) {
				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(int i, Header[] headers, byte[] bytes) {
					SharedPrefsUtil.putBoolean(MainActivity.this, "miaozhen", true);
				}

				@Override
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					SharedPrefsUtil.putBoolean(MainActivity.this, "miaozhen", false);
				}
			});
		}

		//激活统计
		activateApp();
	}

	/**
	 * 激活统计
	 */
	private void activateApp() {
		// The activation call repeats on each launch until one succeeds and sets "activationApp".
		boolean isActivationApp = SharedPrefsUtil.isFlagSet(this, "activationApp");
		if (!isActivationApp) {// 未激活才统计
			String identify = "com.tellevio.android";
			String idfa = DeviceUtil.getDeviceId(this);
			RequestParams params = new RequestParams();
			params.put("identify", identify);
			params.put("idfa", idfa);
			Date date = new Date();
			// The same formatted time string is sent as "time" and fed into the signature, so both
			// sides can rebuild it.
			String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
			params.put("time", dateStr);
			// The signature is the MD5 of device id, package identifier, time string and a fixed
			// constant, in that order. It is sent in lower case.
			String sign = Md5Utils.encode(idfa + identify + dateStr
					+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=");
			if (!TextUtils.isEmpty(sign)) {
				params.put("sign",sign.toLowerCase());
			}
			RequestManager.get(this, ApiPaths.RequestType.APP_ACTIVATION, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
					SharedPrefsUtil.putBoolean(MainActivity.this, "activationApp", true);
				}

				@Override
				public void onFailure(int responseCode, Header[] headers, byte[] responseBody, Throwable throwable) {
					SharedPrefsUtil.putBoolean(MainActivity.this, "activationApp", false);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	public UnReadCountModel getUnReadCountModel() {
		return unReadCountModel;
	}


	/**
	 * 是否有消息未读
	 */
	private boolean messagePoint = false;

	public boolean isMessagePoint() {
		return messagePoint;
	}

	public void setMessagePoint(boolean messagePoint) {
		this.messagePoint = messagePoint;

		// Chooses the dotted message icon when unread messages exist and passes it to whichever
		// home fragment type is active.
		int messageIcon = R.drawable.icon_message_point;
		if (!messagePoint){
			messageIcon = R.drawable.icon_message;
		}
		if(homeFragment instanceof V5IndextFragment2){
			((V5IndextFragment2) homeFragment).setMessageIcon(messageIcon);
		}else if(homeFragment instanceof HomeFragment4Ctrip){
			((HomeFragment4Ctrip) homeFragment).setMessageIcon(messageIcon);
		}

		// The badge stays visible while either the message flag or the coupon flag is set.
		setBadgeVisible(messagePoint || couponPoint);
	}

	private boolean couponPoint = false;

	public void setCouponPoint(boolean couponPoint) {
		this.couponPoint = couponPoint;
		setBadgeVisible(couponPoint || messagePoint);
	}

	/**
	 * 请求红点消息提醒
	 */
	private void requestRedPointCount(){
		// 电子发票的上一次点击时间
		// 卡券的上一次点击时间

		RequestParams params = new RequestParams();

		// Each timestamp falls back to the stored login time when its last-click time is empty.
		String lastClickElectronTime = SharedPrefsUtil.getString(this, "last_click_electron_date");
		if(!StringUtils.isEmpty(lastClickElectronTime)) {
			params.put("createTime", lastClickElectronTime);
		}else{
			params.put("createTime", SharedPrefsUtil.getString(this, "login_success_date"));
		}

		String lastClickCouponTime = SharedPrefsUtil.getString(this, "last_click_coupon_time");
		if(!StringUtils.isEmpty(lastClickCouponTime)) {
			params.put("lastTimeToClick", lastClickCouponTime);
		}else{
			params.put("lastTimeToClick", SharedPrefsUtil.getString(this, "login_success_date"));
		}

		RequestManager.get(this, ApiPaths.RequestType.MINE_GET_RED_POINT_COUNT, params,
				new AsyncHttpResponseHandler(false) {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(int responseCode, Header[] headers,byte[] responseBody) {
						LogUtil.i("MineMessageFragment--MINE_GET_RED_POINT_COUNT:"+new String(responseBody));

						RedPointModel redMap = JSONObject.parseObject(new String(responseBody), new TypeReference<RedPointModel>(){});

						// The badge and message flag are cleared first. Because setMessagePoint
						// recomputes visibility from couponPoint, the badge can come back from an
						// earlier coupon state until couponNum is parsed.
						setBadgeVisible(false);
						setMessagePoint(false);
						if(redMap != null && "SUCCESS".equals(redMap.getCode())){
							if(redMap.getData() != null){
								if(!TextUtils.isEmpty(redMap.getData().getCouponNum())){
									// couponNum is a numeric string. For example, "3" turns the
									// badge and coupon flag on and "0" turns both off. An empty
									// value leaves the earlier coupon state.
									int num = Integer.parseInt(redMap.getData().getCouponNum());
									setBadgeVisible(num > 0);
									setCouponPoint(num > 0);
								}

								// The whole model is forwarded only when the personal tab is the
								// one on screen.
								if(null != activeFragment){
									if(activeFragment instanceof MineFragment){
										((MineFragment) activeFragment).setRedData(redMap);
									}
								}
							}
						}
					}

					@Override
					public void onFailure(int responseCode, Header[] headers,byte[] responseBody, Throwable error) {
						String response = "";
						try
						{
							response = new String(responseBody, "UTF-8");
							LogUtil.i("MineMessageFragment--MINE_GET_RED_POINT_COUNT onFailure:"+response);
						} catch(UnsupportedEncodingException e1)
						{
							e1.printStackTrace();
						}
					}
				});
	}


	/** 发现特权CMS更新标识，campaign红点 **/
	private void requestCampaignRedPoint() {
		RequestParams params = new RequestParams();
		String deviceid = DeviceUtil.getDeviceId(this);
		params.put("deviceToken", deviceid);
		RequestManager.get(this, ApiPaths.RequestType.APP_CAMPAIGN_REDPOINT, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int responseCode, Header[] headers, byte[] responseBody) {
				CampaignRedPointModel redMap = JSONObject.parseObject(new String(responseBody), CampaignRedPointModel.class);
				if (redMap != null) {
					String updateTime = SharedPrefsUtil.getString(MainActivity.this, "updateTime");
					if (!TextUtils.isEmpty(updateTime)) {
						// "is_campaign_red" is set to true when no time was stored or the server
						// time differs. This code never sets it to false, and the new time is
						// always saved.
						if (!updateTime.equals(redMap.updateTime)) {
							// 特权CMS更新
							SharedPrefsUtil.putBoolean(MainActivity.this, "is_campaign_red", true);
						}
					} else {
						// 特权CMS更新
						SharedPrefsUtil.putBoolean(MainActivity.this, "is_campaign_red", true);
					}
					// 记录当前时间
					SharedPrefsUtil.putString(MainActivity.this, "updateTime", redMap.updateTime);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

			}
		});
	}



	private ImageView badgeView;
	public void setBadgeVisible(boolean visible) {
		if (visible){
			badgeView.setVisibility(View.VISIBLE);
		}else{
			badgeView.setVisibility(View.GONE);
		}
	}


	/**
	 * 连续点击间隔在2秒内则退出程序
	 */
	private long lastBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is always consumed, while Menu and any other key return false without calling
		// super.
		boolean consumed = false;
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK: // 底部虚拟KEY事件
				handleBackPress();
				consumed = true;
				break;
			case KeyEvent.KEYCODE_MENU: // 底部虚拟KEY事件
				break;
		}
		return consumed;
	}

	private void handleBackPress() {
		// A press more than 2000 ms after the last one only shows the toast and records its time.
		// For example, presses at 10000 and 11500 ms are 1500 apart, so the second exits. The
		// initial 0 makes the first press always toast.
		if (System.currentTimeMillis() - lastBackTime > 2000)
		{
			Toast.makeText(getApplicationContext(), R.string.notify_quit, Toast.LENGTH_SHORT).show();
			lastBackTime = System.currentTimeMillis();
		} else
		{
			exitApp();
			if(!AppInfoUtil.isServiceRunning(this, "com.tellevio.android.DownloadFileService")) {
				System.exit(0);
			}
		}
	}

	private void exitApp() {
		// Web cache and both travel sync tasks are stopped before the process is killed.
		isExit = true;
		WebViewCacheHelper.clearCache(getApplicationContext());
		finish();
		OfflineTravelTasker otask = OfflineTravelTasker.getInstance();
		if (otask != null)
			otask.stop();
		SynchronousTravel onlineTask = SynchronousTravel.getInstance();
		if (onlineTask != null && onlineTask.isRunning())
			onlineTask.stop();
		// 只有在停止下载服务后，才真正执行App退出
		if(!AppInfoUtil.isServiceRunning(this, "com.tellevio.android.DownloadFileService")) {
			// The process is killed only when the download service is not running, so an active
			// download keeps the app alive after finish().
			android.os.Process.killProcess(android.os.Process.myPid());
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			manager.killBackgroundProcesses(getPackageName());
		}
	}

	/**
	 * 底部Tab按钮点击切换
	 */
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// A click on the current tab returns early. The trace engine's enter and exit calls stay
		// paired on both paths.
		if(currentTab.getId() == v.getId()) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		int index = tabIdToIndex(v.getId());
		// Tracked positions are 1-based, so the third tab is reported as "3".
		if (index >= 0 && index <= 4)
		{
			switchTab(tabLayouts[index]);

			/** 埋点收集数据 **/
			EventTracker.trackClick(MainActivity.this, CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页底部导航", (index + 1) + "");
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// EXTRA_NO_CONNECTIVITY is true only when all connectivity is gone.
			boolean notConnected = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

			// 网络没连接的时候
			if(notConnected)
			{
				// The tips view goes on the parent of the content frame and is found by id, so
				// repeated disconnect broadcasts add it only once.
				ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content).getParent();
				View view = contentView.findViewById(com.tellevio.android.R.id.net_tips);
				// 如果tips已经显示了就不再显示
				if(null == view)
				{
					ViewGroup container = (ViewGroup) findViewById(R.id.container);
					LayoutInflater inflater = getLayoutInflater();
					view = inflater.inflate(com.tellevio.android.R.layout.network_disabled_tips, container, false);
					contentView.addView(view);

				}
				// 没网络连接的时候不能跳到消息中心
				setBadgeVisible(false);
			} else
			{
				// Reconnecting removes the tips view if it is there and re-requests the red-point
				// counts.
				ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content).getParent();
				View view = contentView.findViewById(com.tellevio.android.R.id.net_tips);
				if(null != view)
					contentView.removeView(view);

				requestRedPointCount();
			}
		}
	};

	/**
	 * 消息显示的红点
	 */

	private BroadcastReceiver redPointReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a serializable UnReadCountModel extra are ignored.
			Object extra = intent.getSerializableExtra("unReadCountModel");
			if (!(extra instanceof UnReadCountModel)) {
				return;
			}
			unReadCountModel = (UnReadCountModel) extra;
			List<CountModel> list = unReadCountModel.data;
			if(list != null && !list.isEmpty()){
				for(CountModel model : list){
					// Entries are handled in order, so the last one decides the badge. For
					// example, keys "0" then "1" with couponPoint false show the badge and then
					// hide it.
					if(model != null && "0".equals(model.key)){
						setBadgeVisible("0".equals(model.key));
					}else{
						if(!couponPoint) {
							setBadgeVisible(false);
						}
					}
					// Each entry, including null ones, goes to MineFragment when it is the active
					// tab.
					if(activeFragment != null && activeFragment instanceof MineFragment){
						((MineFragment) activeFragment).setRedData(model);
					}
				}
			}
		}
	};
}
