/*
 * Runs a holiday channel page that pairs a search bar and station picker with fixed CMS fragments
 * (banner, theme, hot recommend, operate activities) and a tab bar whose list fragment changes
 * with the chosen tab. onCreate must call initActionBar before loadTabs and loadSearchKeyword,
 * because it loads selectedCity, whose station code both requests send. loadTabs fetches tab
 * config, keeps only known keywords and shows the first tab through showTabFragment, which adds
 * each tab fragment the first time it is chosen. Pull-down refresh and a city switch both remove
 * the tab fragments, reload the fixed fragments, and rerun loadTabs 500 ms later through the
 * weakly referenced handler.
 */
package com.alsaria.route.channel.activity;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.refer.ReferHandler;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.route.R;
import com.alsaria.route.RouteBusinessService;
import com.alsaria.route.channel.activity.base.HolidayBaseActivity;
import com.alsaria.route.channel.fragment.HolidayBannerFragment;
import com.alsaria.route.channel.fragment.HolidayHotRecommendFragment;
import com.alsaria.route.channel.fragment.HolidayHotelListFragment;
import com.alsaria.route.channel.fragment.HolidayNearbyAbstractFragment;
import com.alsaria.route.channel.fragment.HolidayNearbyChanelActFragment;
import com.alsaria.route.channel.fragment.HolidayNearbyChanelAroundFragment;
import com.alsaria.route.channel.fragment.HolidayNearbyChanelGrouponFragment;
import com.alsaria.route.channel.fragment.HolidayOperateActFragment;
import com.alsaria.route.channel.fragment.HolidayThemeFragment;
import com.alsaria.route.channel.view.HolidayNearbyTabView;
import com.alsaria.route.common.SearchLableView;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Target(path = "/route/HolidayNearbyActivity")
public class HolidayNearbyActivity extends HolidayBaseActivity {
	/**
	 * In the shown code this layout is used only in showTabFragment, to show an error when a tab
	 * keyword matches no fragment.
	 */
	private LoadingLayout1 loadingLayout;
	private PullToRefreshScrollView pullRefreshScrollView;
	/**
	 * Visible only while the pinned top tab bar is visible; the scroll listener in initViews
	 * toggles both together.
	 */
	private Button scrollTopButton;

    private SearchLableView searchView;

	/**
	 * 搜索关键词
	 */
	private String searchKeyword;

    //多Tab容器
	private HolidayNearbyTabView middleTabView, topTabView;

    //轮播图， 主题游， 推荐活动， 操营活动
	private HolidayBannerFragment bannerFragment = new HolidayBannerFragment();
	/**
	 * The three Around fragments share one class and differ only in the arguments showTabFragment
	 * gives them. Like the other tab fragments, each is created once, added on first selection and
	 * removed on refresh or city switch.
	 */
	private HolidayNearbyChanelAroundFragment familyTourFragment = new HolidayNearbyChanelAroundFragment();
	private HolidayNearbyChanelAroundFragment groupTourFragment = new HolidayNearbyChanelAroundFragment();
	private HolidayNearbyChanelAroundFragment hotelSightFragment = new HolidayNearbyChanelAroundFragment();
	private HolidayNearbyChanelGrouponFragment saleFragment = new HolidayNearbyChanelGrouponFragment();
	private HolidayHotelListFragment hotelFragment = new HolidayHotelListFragment();
	private HolidayNearbyChanelActFragment hotActivityFragment = new HolidayNearbyChanelActFragment();

	/**
	 * These three, with bannerFragment, are placed once in initViews and are not removed; refresh
	 * and city switch tell them to reload instead.
	 */
	private HolidayOperateActFragment operateActFragment = new HolidayOperateActFragment();
	private HolidayHotRecommendFragment hotRecommendFragment = new HolidayHotRecommendFragment();
	private HolidayThemeFragment themeFragment = new HolidayThemeFragment();

	/**
	 * The tab fragment now shown. It stays null until showTabFragment matches a keyword; it is
	 * what gets hidden on a tab change and asked for more pages on pull-up.
	 */
	private HolidayNearbyAbstractFragment currentFragment;
	/**
	 * Reused buffers for getLocationOnScreen, where index 1 is the y position. topLocation holds
	 * the middle tab bar's position and tabLocation the pinned bar's.
	 */
	private int[] topLocation = new int[2];
	private int[] tabLocation = new int[2];

	/**
	 * Set only when loadTabs finds at least one usable tab; it keeps the scroll listener from
	 * touching the tab bars before they are filled.
	 */
	private boolean hasTabs = false;

	/**
	 * Starts at 1 and goes up before each pull-up, so the first pull-up asks the current fragment
	 * for page 2.
	 */
	private int pageIndex = 1;
	/**
	 * Loaded in initActionBar and reloaded after a successful city switch; its station code and
	 * name feed the CMS requests, the station label and the onResume comparison.
	 */
	private CitySelectedModel selectedCity;

	private Map<String, Object> trackParams = new HashMap<>();
	/**
	 * Every message it receives makes the activity rerun loadTabs; it is posted only with a 500 ms
	 * delay after fragments are removed.
	 */
	private Handler handler = new ActivityHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_activity_nearby);
        // initActionBar loads selectedCity and initViews finds the tab bars and scroll view, and
        // loadTabs' callback needs both.
        initActionBar();
        initViews();
        loadTabs();
        checkFirstLaunch();
		trackPageView();
		loadSearchKeyword();
        // Only a warning: the requests above are still sent when offline.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, 0, "网络连接异常，请检查网络设置", 1);
        }
    }

    /**
     * Asks the CMS endpoint for the NSY_SEARCH tag at the current station. On success every data
     * block with that tag and at least one info sets the hint from its first info's keyword, so if
     * several match the last one wins. On failure the default hint set in initActionBar stays.
     */
    private void loadSearchKeyword() {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("channelCode","ZBY");
		params.addParam("tagCodes","NSY_SEARCH");
		params.addParam("stationCode", selectedCity.getStationCode());

		ApiProvider.requestWithCache(this, Urls.UrlEnum.CMS_INFO, params, new ApiCallback() {
           @Override
           public void onSuccess(String results) {
			   CrumbInfoModel model = JsonUtils.fromJson(results, CrumbInfoModel.class);
			   if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
				   for (int i = 0; i < model.getDatas().size(); i++) {
					   CrumbInfoModel.Datas data = model.getDatas().get(i);
					   if ("NSY_SEARCH".equals(data.getTag_code()) && data.getInfos() != null && data.getInfos().size() > 0) {
						   // Also kept in searchKeyword so openSearch can pass the same text to
						   // the search page.
						   searchKeyword = data.getInfos().get(0).getKeyword();
						   searchView.setSearchHint(searchKeyword);
					   }
				   }
			   }
           }

           @Override
           public void onFailure(int code, Throwable error) {

           }
       });
    }

    private void trackPageView() {
        ReferHandler.postRefer(this, "03000", null);
    }

	/**
	 * Actionbar 初始化
	 */
    private void initActionBar() {
		// Loaded here, before anything else reads it, because loadTabs and loadSearchKeyword both
		// need its station code.
		selectedCity = LocationStore.loadCitySelection(this, "ZBY");
        RouteBusinessService.sceneType = 3;

		ActionBarView actionBarView = new ActionBarView(this, true);
		searchView = new SearchLableView(this);
		actionBarView.addView(searchView);

		searchView.setStation(selectedCity.getName());
		searchView.setSearchHint("输入目的地/关键字/主题");
		// Opens the departure city picker for channel ZBY. On return, onResume compares the stored
		// outsetCityZby with selectedCity and switches if they differ.
		searchView.setStationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.logEvent(HolidayNearbyActivity.this, "ZBY015");
				Intent intent = new Intent(HolidayNearbyActivity.this, HolidayOutsetCityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("type", "ZBY");
				intent.putExtra("bundle", bundle);
				startActivity(intent);

				// 埋点
				new PointEvent.PointEventBuilder()
						.setEventName(RouteCollecter.Event.ModuleClick.getName())
						.setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
						.setButtonName("站点")
						.setButtonIndex("3")
						.setModuleName("顶部搜索栏")
						.build()
						.send();
			}
		});
		searchView.setSearchClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text search and voice search share openSearch and differ only in the from_yuyin
				// flag.
				openSearch(false);
				// 埋点
				new PointEvent.PointEventBuilder()
						.setEventName(RouteCollecter.Event.ModuleClick.getName())
						.setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
						.setButtonName("搜索框")
						.setButtonIndex("2")
						.setModuleName("顶部搜索栏")
						.build()
						.send();
			}
		});
		searchView.setVoiceClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch(true);
			}
		});

		searchView.setBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DisplayUtils.hideKeyboard(HolidayNearbyActivity.this);
				// 埋点
				new PointEvent.PointEventBuilder()
						.setEventName(RouteCollecter.Event.ModuleClick.getName())
						.setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
						.setButtonName("返回")
						.setButtonIndex("1")
						.setModuleName("顶部搜索栏")
						.build()
						.send();
				// Keyboard is hidden and the click tracked before going back, since the activity
				// may finish on this call.
				onBackPressed();
			}
		});
    }

	/**
	 * Builds the search page's bundle and opens it by schema. hint_info carries the CMS keyword,
	 * which is still null if loadSearchKeyword has not yet succeeded.
	 */
	private void openSearch(boolean isVoiceInput) {
		Analytics.logEvent(HolidayNearbyActivity.this, "AROUND");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("from", "from_holiday_hotel_scene");
		bundle.putString("from", "nearby");
		bundle.putString("comefrom", "hotelTicket");
		bundle.putString("hint_info", searchKeyword);
		if (isVoiceInput) {
			bundle.putBoolean("from_yuyin", true);
		} else {
			bundle.putBoolean("from_yuyin", false);
		}
		intent.putExtra("bundle", bundle);
		SchemaRouter.openSchemaWithIntent(HolidayNearbyActivity.this,
				"search/HolidaySearchActivity", intent);
	}

    private void initViews() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loading_layout);
		scrollTopButton = (Button) findViewById(R.id.scroll_top);
		scrollTopButton.setVisibility(View.GONE);

		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView.setOnRefreshListener(this);

		((MyScrollView) pullRefreshScrollView.getRefreshableView()).setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				if (hasTabs) {
					middleTabView.getLocationOnScreen(topLocation);
					topTabView.getLocationOnScreen(tabLocation);
					if (topLocation[1] <= tabLocation[1]) {
						topTabView.setVisibility(View.VISIBLE);
						// INVISIBLE, not GONE, keeps the middle bar's space in the layout so the
						// content below does not jump as the bars swap.
						middleTabView.setVisibility(View.INVISIBLE);
						scrollTopButton.setVisibility(View.VISIBLE);
					} else {
						topTabView.setVisibility(View.GONE);
						middleTabView.setVisibility(View.VISIBLE);
						scrollTopButton.setVisibility(View.GONE);
					}
				}
			}
		});

		// Banner shows channel ZBY's XL_BANNER content with the ad tip enabled; the theme fragment
		// below gets XL_ZTTJ and a fromwhere marker.
		Bundle bundle = new Bundle();
		bundle.putString("channelCode", "ZBY");
		bundle.putString("tagCode", "XL_BANNER");
		bundle.putBoolean("show_ad_tip", true);
		bannerFragment.setArguments(bundle);

		Bundle bundle1 = new Bundle();
		bundle1.putString("channelCode", "ZBY");
		bundle1.putString("tagCode", "XL_ZTTJ");
		bundle1.putString("fromwhere", "NEARBYACTIVITY");
		themeFragment.setArguments(bundle1);

		// Fixed sections go into their own containers with replace; commitAllowingStateLoss does
		// not throw if the activity state has already been saved.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.layout_container_top, bannerFragment);
		transaction.replace(R.id.holiday_nearby_theme, themeFragment);
		transaction.replace(R.id.holiday_nearby_hot_recommend, hotRecommendFragment);
		transaction.replace(R.id.holiday_nearby_operate_act, operateActFragment);
		transaction.commitAllowingStateLoss();

		middleTabView = (HolidayNearbyTabView) findViewById(R.id.multi_mid);
		// Both bars start hidden: loadTabs reveals the middle one once tabs exist, and only the
		// scroll listener shows the top one.
		middleTabView.setVisibility(View.GONE);
		middleTabView.setOnTabClickListener(new HolidayNearbyTabView.OnTabClickListener() {
			@Override
			public void onClick(int index, String keyword) {
				middleTabView.selectTab(index);
				topTabView.selectTab(index);
				showTabFragment(keyword, index);
			}
		});
		topTabView = (HolidayNearbyTabView) findViewById(R.id.multi_top);
		topTabView.setVisibility(View.GONE);
		topTabView.setOnTabClickListener(new HolidayNearbyTabView.OnTabClickListener() {
			@Override
			public void onClick(int index, String keyword) {
				middleTabView.selectTab(index);
				topTabView.selectTab(index);
				showTabFragment(keyword, index);
			}
		});
    }

    /**
     * On the very first entry (lineFirst missing, so true) it clears the flags and skips the GPS
     * check; every later entry runs checkGpsCity.
     */
    private void checkFirstLaunch() {
        boolean b = SharedPrefsUtil.getBooleanOr(this, "lineFirst", true);

		//首次进门
		if (b) {
			SharedPrefsUtil.putBoolean(this, "lineFirst", false);
			SharedPrefsUtil.putBoolean(this, "line_pop_city", false);
		} else {
			checkGpsCity();
		}
    }

    /**
     * Decides whether to offer switching to the located city. A prompt is due (ispop) when
     * line_pop_city is true, which defaults to true when missing, or when more than an hour has
     * passed since line_time. For example, 90 minutes gives 5,400,000 ms, which is more than
     * 3,600,000, so ispop is true.
     */
    private void checkGpsCity() {
        String perGpsCity = SharedPrefsUtil.getString(this, "per_gpsCity");
        String city = LocationStore.loadLocation(this).city;

        boolean ispop = SharedPrefsUtil.getBooleanOr(this, "line_pop_city", true);
        long time = SharedPrefsUtil.getLong(this, "line_time");
        long timeInterval = new Date().getTime() - time;
        if (ispop || (timeInterval > AlarmManager.INTERVAL_HOUR)) {
            ispop = true;
        } else {
            ispop = false;
        }

        AppLogger.logInfo("perCity is:" + perGpsCity + "  city is:" + city + "  ispop is:" + ispop);

		// A known previous city with no current location gives nothing to compare, so stop.
		if (!StringUtils.isEmpty(perGpsCity) && StringUtils.isEmpty(city)) {
			return;
		}

		// Cities count as the same when either name contains the other, such as a name with and
		// without a city suffix. Then no prompt is shown unless one is due.
		if (!StringUtils.isEmpty(perGpsCity) && !StringUtils.isEmpty(city)
                && (city.contains(perGpsCity) || perGpsCity.contains(city))
				&& !ispop) {
			return;
		}

		// 定位城市与上次记录的城市不同，需要再次提示
		if (!StringUtils.isEmpty(perGpsCity) && !StringUtils.isEmpty(city) && !city.contains(perGpsCity) && !perGpsCity.contains(city)) {
			SharedPrefsUtil.putBoolean(this, "line_pop_city", true);
		}

        // The dialog itself depends only on the stored departure city differing from the located
        // one by the same containment test; both dialog names are the located city and the station
        // code is empty.
        String cityName = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
        if (!StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(city) && !city.contains(cityName)
				&& !cityName.contains(city)) {
        	showCitySwitchDialog(city, city, "");
		}
	}

    /**
     * Both buttons record gpsCity as per_gpsCity, clear line_pop_city and stamp line_time, so
     * checkGpsCity stays quiet for that city until an hour passes. Only confirm also stores it as
     * the departure city with its destination id and switches to it. stationCode is only logged.
     */
    private void showCitySwitchDialog(final String gpsCity, final String stationName, final String stationCode) {
		// 供对话框点击事件使用
        AppLogger.logInfo("ispop  gps cityName is:" + gpsCity + " stationName is:" + stationName + " stationCode is:" + stationCode);
        NewAlertDialog mDialog = new NewAlertDialog(HolidayNearbyActivity.this, "当前定位你在"+gpsCity+"，是否需要切换到" + stationName, new NewAlertDialog.ButtonClickListener() {
			@Override
			public void onConfirm() {
                AppLogger.logInfo("onConfirm() stationName is:" + stationName);
                SharedPrefsUtil.putString(HolidayNearbyActivity.this, "per_gpsCity", gpsCity);
                SharedPrefsUtil.putBoolean(HolidayNearbyActivity.this, "line_pop_city", false);
                Date date = new Date();
                long time = date.getTime();
                SharedPrefsUtil.putLong(HolidayNearbyActivity.this, "line_time", time);

				SharedPrefsUtil.putStringValue(HolidayNearbyActivity.this, "outsetCityZby", gpsCity);
				SharedPrefsUtil.putString(HolidayNearbyActivity.this, "outsetCityDestIdZby", LocationStore.findDestId(gpsCity));
				AppLogger.logInfo("HolidayNearbyActivity" + " ispop  gps cityName is:" + gpsCity);

				// The label is set right after the async switch starts; switchCity's failure
				// callback puts the old name back.
				switchCity(gpsCity, true);
				searchView.setStation(gpsCity);
			}

			@Override
			public void onCancel() {
                AppLogger.logInfo("onCancel() stationName is:" + stationName);
                SharedPrefsUtil.putString(HolidayNearbyActivity.this, "per_gpsCity", gpsCity);
                SharedPrefsUtil.putBoolean(HolidayNearbyActivity.this, "line_pop_city", false);
                Date date = new Date();
                long time = date.getTime();
                SharedPrefsUtil.putLong(HolidayNearbyActivity.this, "line_time", time);
			}
		});
		 mDialog.showTitle().setText("提示");
		 mDialog.showCancelButton().setText("取消");
		 mDialog.showConfirmButton().setText("确定");
		mDialog.show();
	}

    /**
     * Shows a progress dialog, then queries stations for the name. On success it reloads
     * selectedCity from LocationStore, refreshes the search hint, removes every tab fragment,
     * pushes the new city into the fixed fragments, and queues a delayed loadTabs. On failure it
     * restores the station label to the current city.
     */
    private void switchCity(String stationName, boolean useMylocation) {
        dialogShow(true);
		LocationStore.queryStations(this, stationName,
				"ZBY", useMylocation, new ApiCallback() {
					@Override
					public void onSuccess(String response) {
                        selectedCity = LocationStore.loadCitySelection(HolidayNearbyActivity.this, "ZBY");
                        dialogDismiss();
						loadSearchKeyword();

						// Removing the tab fragments makes isAdded false, so showTabFragment adds
						// them again with arguments for the new city.
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						if (currentFragment != null) {
							transaction.remove(currentFragment);
						}
						if (hotActivityFragment != null) {
							transaction.remove(hotActivityFragment);
						}
						if (familyTourFragment != null) {
							transaction.remove(familyTourFragment);
						}
						if (groupTourFragment != null) {
							transaction.remove(groupTourFragment);
						}
						if (hotelSightFragment != null) {
							transaction.remove(hotelSightFragment);
						}
						if (saleFragment != null) {
							transaction.remove(saleFragment);
						}
						if (hotelFragment != null) {
							transaction.remove(hotelFragment);
						}
						transaction.commitAllowingStateLoss();

                        bannerFragment.setCitySelected(selectedCity);
                        themeFragment.updateCity(selectedCity);
                        hotRecommendFragment.setSelectedCity(selectedCity);
                        operateActFragment.updateCity(selectedCity);

                        // The 500 ms delay lets the queued removal run before loadTabs, so the tab
                        // fragments are no longer added when showTabFragment checks isAdded.
                        handler.sendEmptyMessageDelayed(0, 500);
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable) {
						dialogDismiss();
						searchView.setStation(selectedCity.getName());
					}
				});
	}
	@Override
    public void onResume() {
        super.onResume();
        Analytics.trackEvent(this, "ZBY010");
		StatisticFacade.logEvent(null, "forward", "3PinDuau");
		String cityName = SharedPrefsUtil.getStringValue(this, "outsetCityZby");
		AppLogger.logInfo("tmp city is:" + cityName + "   city is:" + selectedCity.getName());
		// Exact equality, unlike the containment test in checkGpsCity, so any change made in the
		// city picker triggers a switch.
		if (!StringUtils.isEmpty(cityName) && !cityName.equals(selectedCity.getName())) {
			switchCity(cityName, true);
			searchView.setStation(cityName);
		}
		StatisticFacade.logEvent(null, "forward", "3PinD4qc");
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending delayed loadTabs message so it cannot arrive after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		StatisticFacade.logPage("3PinD4qc");
	}

	@Override
	public void onPause() {
		super.onPause();
        Analytics.recordEvent(this, "ZBY010");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Same removal as in switchCity, so the reloaded tabs get fresh fragments.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.remove(currentFragment);
		}
		if (hotActivityFragment != null) {
			transaction.remove(hotActivityFragment);
		}
		if (familyTourFragment != null) {
			transaction.remove(familyTourFragment);
		}
		if (groupTourFragment != null) {
			transaction.remove(groupTourFragment);
		}
		if (hotelSightFragment != null) {
			transaction.remove(hotelSightFragment);
		}
		if (saleFragment != null) {
			transaction.remove(saleFragment);
		}
		if (hotelFragment != null) {
			transaction.remove(hotelFragment);
		}
		transaction.commitAllowingStateLoss();

		// Fixed fragments reload in place, and the tab bar is rebuilt 500 ms later through the
		// handler.
		bannerFragment.loadBanners();
		themeFragment.loadData();
		hotRecommendFragment.loadData();
        operateActFragment.loadActivities();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pages past the first go only to the visible tab fragment; with no current fragment the
		// counter still rises.
		pageIndex ++;
		if (currentFragment != null) {
			currentFragment.loadPage(pageIndex);
		}
	}

	@Override
	public PullToRefreshScrollView getScrollView() {
		return pullRefreshScrollView;
	}

	/**
	 * Fetches PD_TAB config for the current station. Both bars are hidden and hasTabs cleared
	 * before parsing, so an empty or unusable response leaves no stale tabs. Only the first data
	 * block is read, and the first filtered tab is shown. This method ends the refresh indicator
	 * only when no tabs are shown.
	 */
	private void loadTabs() {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("channelCode", "ZBY");
		params.addParam("tagCodes", "PD_TAB");
		params.addParam("stationCode", selectedCity.getStationCode());

		ApiProvider.requestWithCache(this, Urls.UrlEnum.CMS_INFO, params,
				new ApiCallback() {
					@Override
					public void onSuccess(String response) {
						middleTabView.setVisibility(View.GONE);
						topTabView.setVisibility(View.GONE);
						hasTabs = false;

						CrumbInfoModel model = JsonUtils.fromJson(response, CrumbInfoModel.class);
						if (model != null && model.getDatas() != null && model.getDatas().size() > 0) {
							CrumbInfoModel.Datas data = model.getDatas().get(0);
							List<CrumbInfoModel.Info> infos = data.getInfos() != null ? filterTabs(data.getInfos()) : null;
							if (infos != null && infos.size() > 0) {
								hasTabs = true;
								middleTabView.setVisibility(View.VISIBLE);
								middleTabView.setTabs(true, infos);
								topTabView.setTabs(false, infos);
								Info info = infos.get(0);
								String keyword = info.getKeyword();
								showTabFragment(keyword, 0);
							} else {
                                pullRefreshScrollView.onRefreshComplete();
                            }
						} else {
                            pullRefreshScrollView.onRefreshComplete();
                        }
					}

					@Override
					public void onFailure(int statusCode, Throwable throwable) {
                        pullRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * Keeps, in their original order and with any duplicates, only the tabs whose keyword
	 * showTabFragment can map to a fragment. For example, [亲子游, 门票, 特卖会] becomes [亲子游, 特卖会].
	 */
	private List<Info> filterTabs(List<Info> tabs) {
		List<Info> newTabs = new ArrayList<>();
		for (Info tab : tabs) {
			String title = tab.getKeyword();
			if ("亲子游".equals(title) || "跟团游".equals(title)) {
				newTabs.add(tab);
			} else if ("度假酒店".equals(title) || "酒店".equals(title)) {
				newTabs.add(tab);
			} else if ("酒+景".equals(title)) {
				newTabs.add(tab);
			} else if ("热门活动".equals(title)) {
				newTabs.add(tab);
			} else if ("特卖会".equals(title)) {
				newTabs.add(tab);
			}
		}
		return newTabs;
	}

	/**
	 * Hides the current tab fragment, picks a fragment by keyword, adds it on first use with its
	 * arguments, makes it current, and shows it in one transaction. The bundle always carries
	 * tabIndex. The scroll view's no-more-data state is copied from the chosen fragment so pull-up
	 * matches that tab.
	 */
	private void showTabFragment(String keyword, int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}

		Bundle bundle = new Bundle();
		bundle.putInt("tabIndex", index);

		// 亲子游
		if ("亲子游".equals(keyword)) {
			if (!familyTourFragment.isAdded()) {
				AppLogger.logInfo("亲子游 listFragment null");
				bundle.putString("channelCode", "ZBY");
				bundle.putString("type", "SCENICTOUR");
				bundle.putString("title", "qzy");
				bundle.putBoolean("paternityFlag", true);
				bundle.putString("tagCode", "ZBY_QZY");
				familyTourFragment.setArguments(bundle);
				// All tab fragments share one container; each has its own tag, and hide and show
				// keep only one visible.
				transaction.add(R.id.holiday_nearby_bottom_view, familyTourFragment, "QZY");
			}
			currentFragment = familyTourFragment;
			pullRefreshScrollView.setNoMoreData(familyTourFragment.isNoMoreData());
			trackTab(keyword, EventIdsVo.ZBY186, index);
		} else if ("跟团游".equals(keyword)) {
			if (!groupTourFragment.isAdded()) {
				bundle.putString("channelCode", "ZBY");
				bundle.putString("type", "AROUND");
				bundle.putString("title", "gty");
				bundle.putBoolean("paternityFlag", false);
				bundle.putString("tagCode", "ZBY_GTY");
				groupTourFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, groupTourFragment, "GTY");
			}
			currentFragment = groupTourFragment;
			pullRefreshScrollView.setNoMoreData(groupTourFragment.isNoMoreData());
			trackTab(keyword, EventIdsVo.ZBY184, index);
		} else if ("度假酒店".equals(keyword) || "酒店".equals(keyword)) {
			if (!hotelFragment.isAdded()) {
				bundle.putString("channelCode", "VACATIOHOTEL");
				bundle.putString("tagCode", "HOTEL");
				hotelFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, hotelFragment, "DJJD");
			}
			currentFragment = hotelFragment;
			pullRefreshScrollView.setNoMoreData(hotelFragment.isLoading());
			trackTab(keyword, EventIdsVo.ZBY185, index);
		} else if ("酒+景".equals(keyword)) {
			if (!hotelSightFragment.isAdded()) {
				bundle.putString("channelCode", "ZBY");
				bundle.putString("type", "SCENICTOUR");
				bundle.putString("title", "jjj");
				bundle.putBoolean("paternityFlag", false);
				bundle.putString("tagCode", "ZBY_JDTI");
				hotelSightFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, hotelSightFragment, "JD");
			}
			currentFragment = hotelSightFragment;
			pullRefreshScrollView.setNoMoreData(hotelSightFragment.isNoMoreData());
			trackTab(keyword, EventIdsVo.ZBY183, index);
		} else if ("热门活动".equals(keyword)) {
			if (!hotActivityFragment.isAdded()) {
				bundle.putString("channelCode", "ZBY");
				bundle.putString("tagCode", "ZBY_RMHD");
				hotActivityFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, hotActivityFragment, "RMHD");
			}
			currentFragment = hotActivityFragment;
			pullRefreshScrollView.setNoMoreData(hotActivityFragment.isLastPage());
			trackTab(keyword, EventIdsVo.ZBY187, index);
		} else if ("特卖会".equals(keyword)) {
			if (!saleFragment.isAdded()) {
				bundle.putString("channelCode", "ZBY");
				bundle.putString("tagCode", "ZBY_TMH");
				saleFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, saleFragment, "TMH");
			}
			currentFragment = saleFragment;
			pullRefreshScrollView.setNoMoreData(saleFragment.isNoMoreData());
			// A null event id makes trackTab record nothing, so this tab and unknown keywords are
			// not tracked.
			trackTab(keyword, null, index);
		} else {
			trackTab(keyword, null, index);
		}

		if (currentFragment != null) {
			transaction.show(currentFragment);
			transaction.commitAllowingStateLoss();
		} else {
			loadingLayout.showLoading();
			loadingLayout.showError((Throwable) null);
		}
		// Offline, no load will finish the refresh, so the indicator is ended here to stop it
		// spinning.
		if (!NetworkUtils.isNetworkConnected(this)) {
            pullRefreshScrollView.onRefreshComplete();
        }
	}

    /**
     * Its public View-parameter signature fits a layout onClick handler; it scrolls the inner
     * scroll view to the very top.
     */
    public void backToTop(View v) {
        MyScrollView myScrollView = (MyScrollView) pullRefreshScrollView.getRefreshableView();
        myScrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Fills the shared trackParams with this button's module-click fields. A logged-in user goes
     * straight to consultation; otherwise login opens with request code 0x1000, which
     * onActivityResult checks. The tracking event is sent in both cases.
     */
    public void jumpToCustomService(View v) {
		if (trackParams == null) {
			trackParams = new HashMap<>();
		} else {
			trackParams.clear();
		}
		trackParams.put("current_page", RouteCollecter.PageName.HotelSceneChannelPage.getName());
		trackParams.put("module_name", "悬浮工具栏");
		trackParams.put("button_name", "在线客服");
		trackParams.put("button_index", 1); // 按钮标识，1：在线客服

			if (UserManager.isLoggedIn(this)) {
				ServiceLocator.get(CustomerServiceApi.class).startConsultByIds(this, "31068", 1023669L, 0L);
			} else {
				SchemaRouter.openSchemaForResult(this, "account/LoginActivity", new Intent(), 0x1000);
			}
		// 埋点
		SensorsFacade.track(SensorsEventName.ModuleClick.name(), trackParams);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only login state and the request code decide this; the result code is ignored.
        if (UserManager.isLoggedIn(this) && requestCode == 0x1000) {
            ServiceLocator.get(CustomerServiceApi.class).startConsultByIds(this, "31068", 1023669L, 0L);
        }
    }

    /**
     * Static with a weak reference, so a queued delayed message does not keep a finished activity
     * alive. Any message, whatever its what, reruns loadTabs if the activity still exists and is
     * not finishing.
     */
    private static class ActivityHandler extends Handler {
		private WeakReference<HolidayNearbyActivity> activityRef;

		private ActivityHandler(HolidayNearbyActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HolidayNearbyActivity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				activity.loadTabs();
			}
		}
	}

	/**
	 * Does nothing when eventId is null. Otherwise it records the event and a module-click point,
	 * with the tab index sent as a string built by concatenation.
	 */
	private void trackTab(String keyword, EventIdsVo eventId, int index) {
		if (eventId != null) {
			EventTracker.trackEvent(this, eventId);

			new PointEvent.PointEventBuilder()
					.setEventName(RouteCollecter.Event.ModuleClick.getName())
					.setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
					.setModuleName("频道tab")
					.setButtonIndex("" + index)
					.setButtonName(keyword)
					.build()
					.send();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The page log comes after super, which may already have started finishing the activity.
		StatisticFacade.logPage("3PinDuau");
	}
}
