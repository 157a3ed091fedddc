/*
 * Builds the nearby-holidays channel screen: a search bar in the top bar, a pull-to-refresh scroll
 * view with banner, theme, hot-recommend and operation-activity fragments, and a channel tab strip
 * whose choice swaps a list fragment in the bottom container. The selected city must be read
 * before any request, since both CMS calls use its station code. Tabs come from a CMS response; a
 * click on either strip goes through switchFragment and mirrors the choice onto the other strip.
 * Pull-down removes the channel fragments, refreshes the header ones and reloads tabs after a
 * delay; pull-up asks the current fragment for another page.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tellevio.android.R;
import com.tellevio.android.holiday.activity.base.HolidayBaseActivity;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyAbstractFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyChanelActFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyChanelAroundFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyChanelGrouponFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayNearbyChanelHotelFragment;
import com.tellevio.android.holiday.detail.view.HolidayNearbyTabView;
import com.tellevio.android.holiday.fragment.HolidayBannerFragment;
import com.tellevio.android.holiday.fragment.HolidayHotRecommendFragment;
import com.tellevio.android.holiday.fragment.HolidayOperateActFragment;
import com.tellevio.android.holiday.fragment.HolidayThemeFragment;
import com.tellevio.android.search.HolidaySearchActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CmsChannelTagInfo;
import com.alsaria.base.bean.CmsContentInfo;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.collect.CollectHelper;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.config.Config;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.VolleyListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.SearchLableView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 就在身边
 */
public class HolidayNearbyActivity extends HolidayBaseActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_nearby);
		// initSearchLabel must run first because it sets city and searchLabel, which the CMS
		// requests and their callbacks read; initViews must also come before loadTabs, since the
		// tabs response uses scrollView2 and both tab views.
		initSearchLabel();
		initViews();
		loadTabs();
		checkFirstLaunch();
		loadCollectInfo();
		loadSearchBanner();
	}


	private void loadSearchBanner() {
		RequestParams params = new RequestParams();
		params.put("channelCode", "");
		params.put("tagCodes", "NSY_SEARCH");
		params.put("stationCode", city.getStationCode());
		// Requests CMS content for the NSY_SEARCH tag at the current station, so city has to be
		// set already.
		RequestManager.request(this, RequestType.CMS_INFO, params, new VolleyListener<String>(this) {

			@Override
			public void onResponseSuccess(int reqId, int reqResultCode, String productId, String resultMessage, String dataJson) {
				try {
					if(reqResultCode == 200) {
						LogUtil.debug(dataJson);
						JSONArray array = JSONArray.parseArray(dataJson);
						// Every element is checked, so when several carry NSY_SEARCH the last one
						// sets the hint; until a match arrives hintInfo stays null and startSearch
						// passes null as hint_info.
						for (int i = 0; i < array.size(); ++i) {
							CmsChannelTagInfo info = JSON.parseObject(array.getJSONObject(i).toJSONString(), CmsChannelTagInfo.class);
							if ("NSY_SEARCH".equals(info.tagCode)) {
								hintInfo = info.getTitle();
								searchLabel.setHint(hintInfo);
							}
						}
					}
				}catch(Exception e) {
					// A malformed payload is only logged, and the default hint set in
					// initSearchLabel stays.
					LogUtil.debug("loadSearchBanner: " + e);
				}
			}

			
		});
	}


	private void loadCollectInfo() {
		CollectHelper.collect(this, "", null);
	}


	SearchLableView searchLabel;
	private void initSearchLabel() {
		// The city read here feeds the label, the page tracking and every CMS request; changeCity
		// may replace it later.
		city = LocationUtils.getSelectedCity(this, "");
		// 切换到当前频道的模式
		Config.mode = 3;
        EventTracker.trackPage(this, CmViews.HOLIDAYNEARBYFRAGMENT, null, null, "PagePath", new Object[]{city.getName()});
		TopBarHelper topBar = new TopBarHelper(this, true);
		searchLabel = new SearchLableView(this);
		topBar.addView(searchLabel);
        searchLabel.setCityName(city.getName());
        searchLabel.setHint("\u8f93\u5165\u76ee\u7684\u5730/\u5173\u952e\u5b57/\u4e3b\u9898");
        // The city name and the arrow open the same picker, with hide_gps inside a nested bundle
        // extra that HolidayOutsetCityActivity hands unchanged to its fragment.
        searchLabel.setOnCityClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(HolidayNearbyActivity.this, HolidayOutsetCityActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putBoolean("hide_gps", true);
        		intent.putExtra("bundle", bundle);
        		startActivity(intent);
            }
        });
        searchLabel.setOnArrowClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		Intent intent = new Intent(HolidayNearbyActivity.this, HolidayOutsetCityActivity.class);
        		Bundle bundle = new Bundle();
        		bundle.putBoolean("hide_gps", true);
        		intent.putExtra("bundle", bundle);
        		startActivity(intent);
            }
        });
        // Tapping the hint and tapping the search button differ only in the boolean startSearch
        // writes into the bundle.
        searchLabel.setOnHintClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		startSearch(true);
            }
        });
        searchLabel.setOnSearchClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		startSearch(false);
            }
        });
	}
	
	/**
	 * Opens HolidaySearchActivity with from=nearby and the hint loaded by loadSearchBanner, all
	 * wrapped in a bundle extra; hasHint picks the boolean stored beside them.
	 */
	private void startSearch(boolean hasHint) {
		StatisticsUtil.onEvent(this, "AROUND");
		EventTracker.trackClick(this, CmViews.NEARBYCHANNEL_SEARCH_BTNEID, "", "");
		Intent intent = new Intent(this, HolidaySearchActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from","nearby");
		bundle.putString("hint_info", hintInfo);
		if(hasHint){
			bundle.putBoolean("",true);
		}else{
			bundle.putBoolean("",false);
		}
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
	
	Button scrollTopButton;
	/**
	 * Header and channel fragments are created once with the activity and reused; switchFragment
	 * adds a channel fragment only when it is not yet added, and pull-down removes them so they
	 * are added again with fresh arguments.
	 */
	HolidayBannerFragment bannerFragment = new HolidayBannerFragment();
	/**
	 * These three share one class and differ only in the arguments switchFragment gives them
	 * (type, title, paternityFlag).
	 */
	HolidayNearbyChanelAroundFragment tourFragment = new HolidayNearbyChanelAroundFragment();//亲子游
	HolidayNearbyChanelAroundFragment aroundFragment = new HolidayNearbyChanelAroundFragment();//周边游
	HolidayNearbyChanelAroundFragment scenicFragment = new HolidayNearbyChanelAroundFragment();//景点/演出
	HolidayNearbyChanelGrouponFragment grouponFragment = new HolidayNearbyChanelGrouponFragment();//团购
	HolidayNearbyChanelHotelFragment hotelFragment = new HolidayNearbyChanelHotelFragment();//酒店
	HolidayNearbyChanelActFragment actFragment = new HolidayNearbyChanelActFragment();//活动
	HolidayOperateActFragment operateActFragment = new HolidayOperateActFragment();
	HolidayHotRecommendFragment hotRecommendFragment = new HolidayHotRecommendFragment(); // 首页-热门推荐
	HolidayThemeFragment themeFragment = new HolidayThemeFragment();  // 首页-主题游
	
	PullToRefreshScrollView scrollView2;
	
	/**
	 * Two copies of the same strip: midTabView scrolls with the content, while topTabView sits
	 * above it and is shown once midTabView has scrolled past the top.
	 */
	HolidayNearbyTabView midTabView;
	HolidayNearbyTabView topTabView;

	/**
	 * Last fragment picked by switchFragment; null until the first tabs response, so a pull-up
	 * before then does nothing.
	 */
	HolidayNearbyAbstractFragment currentFragment;
	

    private void initViews() {
    	// 回到顶部
    	scrollTopButton = (Button) findViewById(R.id.scroll_top);
    	scrollTopButton.setVisibility(View.GONE);
    	
    	scrollView2 = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
    	// The activity itself handles both refresh directions; see onPullDownToRefresh and
    	// onPullUpToRefresh.
    	scrollView2.setOnRefreshListener(this);
    	
    	((MyScrollView)scrollView2.getRefreshableView()).setOnScrollListener(new MyScrollView.onScrollChanged() {
			public void onScroll(int l, int t, int oldl, int oldt) {
				// The back-to-top button shows only while the vertical offset is above 500: at 501
				// it is visible, at 500 it is gone.
				if(t > 500){
					scrollTopButton.setVisibility(View.VISIBLE);
				}else{
					scrollTopButton.setVisibility(View.GONE);
				}
				
				// 中间的标签栏滚出顶部后显示顶部标签栏
				midTabView.getLocationOnScreen(midLocation);
				scrollView2.getLocationOnScreen(topLocation);
				// A screen y of the mid strip at or above the scroll view's top means it has left
				// the view, e.g. mid at 180 and scroll view at 200 shows the top strip; the
				// visibility test keeps the top strip hidden before tabs load.
				if(midTabView.getVisibility() == View.VISIBLE && midLocation[1] <= topLocation[1]){
					topTabView.setVisibility(View.VISIBLE);
				}else{
					topTabView.setVisibility(View.GONE);
				}
			}
		});


		// 首页-焦点图
		Bundle bundle = new Bundle();
		bundle.putString("channelCode", "");
		bundle.putString("tagCode", "XL_BANNER");
		bannerFragment.setArguments(bundle);

		// 首页-主题游
		Bundle bundle2 = new Bundle();
		bundle2.putString("channelCode", "");
		bundle2.putString("tagCode", "");
		bundle2.putString("fromwhere", "NEARBYACTIVITY");
		themeFragment.setArguments(bundle2);

		// replace swaps out whatever sits in each container, and commitAllowingStateLoss lets the
		// commit go through even after state has been saved.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.layout_container_top, bannerFragment);
		transaction.replace(R.id.holiday_nearby_theme, themeFragment);
		transaction.replace(R.id.holiday_nearby_hot_recommend, hotRecommendFragment);
		transaction.replace(R.id.holiday_nearby_operate_act, operateActFragment);
		transaction.commitAllowingStateLoss();
    	
		midTabView = (HolidayNearbyTabView) findViewById(R.id.multi_mid);
		// Stays hidden until loadTabs fills it, which also keeps the scroll listener from showing
		// the top strip.
		midTabView.setVisibility(View.GONE);
		midTabView.setOnTabListener(new HolidayNearbyTabView.OnTabListener(){

			@Override
			public void click(String value) {
				// A click on the mid strip reveals the top strip at once and syncs its selection;
				// the next scroll event recomputes that visibility.
				switchFragment(value);
				topTabView.setVisibility(View.VISIBLE);
				topTabView.selectTab(value);
			}
		});
		
		topTabView = (HolidayNearbyTabView) findViewById(R.id.multi_top);
		topTabView.setVisibility(View.GONE);
		topTabView.setOnTabListener(new HolidayNearbyTabView.OnTabListener(){

			@Override
			public void click(String value) {
				// The top strip only syncs the mid one; its own visibility is left to the scroll
				// listener.
				switchFragment(value);
				midTabView.selectTab(value);
			}
			
		});
	}


	/**
	 * On the first launch the lineFirst flag is cleared and line_pop_city set to false without
	 * comparing cities; every later launch runs checkGpsCity.
	 */
	private void checkFirstLaunch() {
		// 首次进入 还没确定城市
		if (SharedPrefsUtil.getBoolean(this, "lineFirst", true)){
			SharedPrefsUtil.putBoolean(this, "lineFirst", false);	
			SharedPrefsUtil.putBoolean(this, "line_pop_city",false);
		} else {
			checkGpsCity();
		}
	}


	/**
	 * Cities count as the same when either name contains the other, so Hangzhou and Hangzhou City
	 * match. No earlier GPS city falls through to the final check; an empty current city returns;
	 * differing cities set line_pop_city and fall through; matching cities return unless ispop is
	 * true.
	 */
	private void checkGpsCity() {
                String perCity = SharedPrefsUtil.getString(this, "per_gpsCity");
                String city = LocationUtils.getLocation(this).city;
                boolean ispop = SharedPrefsUtil.getBoolean(this, "line_pop_city", true);
                long time = SharedPrefsUtil.getLong(this, "line_time");
                Date date = new Date();
                // More than an hour (3,600,000 ms) since line_time forces ispop, e.g. a time 90
                // minutes old gives 5,400,000 > 3,600,000.
                if(date.getTime() - time > 60 * 60 * 1000){
                	ispop = true;
                }

                LogUtil.debug("perCity is:"+perCity+"  city is:"+city+"  ispop is:"+ispop);
                if(StringUtils.isEmpty(perCity)){//首次定位过来的城市
                	
                }else if(StringUtils.isEmpty(city)){//放弃这次定位
                	return;
                }else if(!city.contains(perCity) && !perCity.contains(city)){
                	//两次定位的城市不同时，记下需要弹框
                	SharedPrefsUtil.putBoolean(this, "line_pop_city", true);
                }else if(!ispop){
                	return;
                }

                // Last gate: the dialog appears only when a start city is stored in outsetCityZby
                // and neither it nor the GPS city contains the other.
                String tmpCity = SharedPrefsUtil.getStoredString(this, "outsetCityZby");
                if(!StringUtils.isEmpty(tmpCity)){
                	if(!city.contains(tmpCity) && !tmpCity.contains(city)){//和保存下来的城市做对比
        				showSwitchCityDialog(city,city,"");
                	}
                }
 
	}
	
	/**
	 * cityName fills the message, name is what changeCity receives once the user confirms, and
	 * stationCode is only logged.
	 */
	private void showSwitchCityDialog(String cityName,final String name,String stationCode){
		LogUtil.debug("ispop  gps cityName is:" + cityName + " stationName is:" + name + " stationCode is:" + stationCode);
		ConfirmDialog dialog = new ConfirmDialog(this,
				"\u5f53\u524d\u5b9a\u4f4d\u4f60\u5728" + cityName + "\uff0c\u662f\u5426\u9700\u8981\u5207\u6362\u5230" + name,
				new ConfirmDialog.onOkListener() {
					@Override
					public void onOk(boolean ok, String msg) {
						//切换城市
						if(ok){
							changeCity(name, false);
						}
					}
				});
		
		dialog.getCancelView().setText("");
		dialog.getConfirmView().setText("");
		dialog.getTitleView().setText("");
		
		dialog.show();
	}
	

	/**
	 * Must be set from onCreate on, since onResume and both CMS requests dereference it.
	 */
	CitySelectedModel city;

	String hintInfo;

	
	/**
	 * Shows the loading state until the success callback; the parsed CitySelectedModel replaces
	 * city, so later tab loads use its station code, while a payload that fails to parse throws
	 * before the assignment and keeps the previous city.
	 */
	private void changeCity(String stationCode, boolean isTimeHint) {
		setLoading(true);
		LocationUtils.changeStation(this, stationCode, "", isTimeHint, new VolleyListener<String>(this) {
			public void onResponseSuccess(int reqId, int reqResultCode, String productId, String resultMessage, String dataJson) {
				setLoading(false);
	    		try {
	    			city = JSON.parseObject(dataJson, CitySelectedModel.class);
	    			if (city != null) {
	    				searchLabel.setCityName(city.getName());
	    			}
	            } catch (Exception e) {
	                LogUtil.debug("changeCity json parse exception: " + e);
	            }
			}
		});
	}
	
    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.onResume(this, "");
        AnalyticsCollector.enterPage(null, "", "");
        // When the stored start city differs from the current name (an exact comparison, unlike
        // checkGpsCity's containment test), the station is changed and the label updated at once,
        // without waiting for the response.
        String tmpCity = SharedPrefsUtil.getStoredString(this, "outsetCityZby");
        LogUtil.debug("tmp city is:"+tmpCity+"   city is:"+city.getName());
        if(!StringUtils.isEmpty(tmpCity) && !tmpCity.equals(city.getName())){
        	changeCity(tmpCity, true);
        	searchLabel.setCityName(tmpCity);
        }
    }

    @Override
    public void onPause() {
        super.onPause(); 
        StatisticsUtil.onPause(this, "");
    }
    	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase reView) {
		// Removing every channel fragment makes the next switchFragment find them not added and
		// add them again with fresh arguments.
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentFragment != null) {
			transaction.remove(currentFragment);
		}
		if (actFragment != null) {
			transaction.remove(actFragment);
		}
		if (tourFragment != null) {
			transaction.remove(tourFragment);
		}
		if (aroundFragment != null) {
			transaction.remove(aroundFragment);
		}
		if (scenicFragment != null) {
			transaction.remove(scenicFragment);
		}
		if (grouponFragment != null) {
			transaction.remove(grouponFragment);
		}
		if (hotelFragment != null) {
			transaction.remove(hotelFragment);
		}
		transaction.commitAllowingStateLoss();
		
		bannerFragment.refresh();
		themeFragment.refresh();
		hotRecommendFragment.refresh();
		operateActFragment.refresh();
		
		// After 500 ms the handler reloads the tabs; that response ends the refresh animation and
		// selects the default channel again.
		handler.sendEmptyMessageDelayed(0,500);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase reView) {
		// page starts at 1 and is raised before use, so the first pull-up asks for page 2; the one
		// counter serves all channels.
		page++;
		if(currentFragment != null){
			currentFragment.onSelected(page);
		}
	}
	
	@Override
	public PullToRefreshScrollView getScrollView() {
		return scrollView2;
	}
	

	
	/**
	 * Any message, whatever its what, triggers loadTabs; onPullDownToRefresh uses it to delay the
	 * reload.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadTabs();
		}
		
	};
	boolean pending = false;
	/**
	 * Fetches the PD_TAB CMS entry for the current station and builds both tab strips from it.
	 */
	final void loadTabs() {


		RequestParams params = new RequestParams();
		params.put("channelCode", "");
		params.put("tagCodes", "PD_TAB");
		params.put("stationCode", city.getStationCode());
		RequestManager.request(this, RequestType.CMS_INFO, params, new VolleyListener<String>(this) {

			@Override
			public void onResponseSuccess(int reqId, int reqResultCode, String productId, String resultMessage, String dataJson) {
				// The refresh animation is ended first, so it stops even when parsing below fails.
				scrollView2.onRefreshComplete();
				try {
					if (reqResultCode == 200) {
						LogUtil.debug(dataJson);
						JSONArray array = JSONArray.parseArray(dataJson);
						// Only the first array element is read; its contents give parallel lists
						// of destination codes, which come back as the click value, and display
						// names.
						JSONObject data = array.getJSONObject(0);
						if (data != null) {
							CmsChannelTagInfo info = JSON.parseObject(data.toJSONString(), CmsChannelTagInfo.class);
							List<CmsContentInfo> list = info.contents;
							List<String> tabs = new ArrayList<String>();
							List<String> tabTexts = new ArrayList<String>();
							for (CmsContentInfo j : list) {
								tabs.add(j.getPlaceDestCode());
								tabTexts.add(j.getName());
							}
							midTabView.setTabs(tabs, tabTexts, 0);
							topTabView.setTabs(tabs, tabTexts, 1);
							// Selects the default channel before the mid strip is revealed.
							switchFragment("");
							midTabView.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
					LogUtil.debug("loadTabs: " + e);
				}
			}

			
		});
    }

	/**
	 * Hides the current channel, adds the chosen fragment with its arguments the first time
	 * (isAdded false), records it as current, copies its pull-to-refresh mode to the scroll view
	 * and logs the click, all in one commit.
	 */
	private void switchFragment(String value) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		Bundle bundle = new Bundle();
		if ("".equals(value)) {
			if (!tourFragment.isAdded()) {
				LogUtil.debug("\u4eb2\u5b50\u6e38 listFragment null");
				bundle.putString("channelCode", "");
				bundle.putString("type","SCENICTOUR");
				bundle.putString("title","");
				bundle.putBoolean("paternityFlag",true);
				bundle.putString("tagCode", "");
				tourFragment.setArguments(bundle);

				transaction.add(R.id.holiday_nearby_bottom_view, tourFragment, "");
			}
			currentFragment = tourFragment;
			scrollView2.setMode(tourFragment.getMode());
			
			trackEvent(value, EventIdsVo.ZBY186);
		} else if ("".equals(value)) {
			if (!aroundFragment.isAdded()) {
				bundle.putString("channelCode", "");
				bundle.putString("type","AROUND");
				bundle.putString("title","");
				bundle.putBoolean("paternityFlag",false);
				bundle.putString("tagCode", "");
				aroundFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, aroundFragment, "");
			}
			currentFragment = aroundFragment;
			scrollView2.setMode(aroundFragment.getMode());
			trackEvent(value, EventIdsVo.ZBY184);
		} else if ("".equals(value)) {
			if (!hotelFragment.isAdded()) {
				bundle.putString("channelCode", "");
				bundle.putString("tagCode", "");
				hotelFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, hotelFragment, "");
			}
			currentFragment = hotelFragment;
			scrollView2.setMode(hotelFragment.getMode());
			trackEvent(value, EventIdsVo.ZBY185);
		} else if ("".equals(value)) {
			if (!scenicFragment.isAdded()) {
				bundle.putString("channelCode", "");
				bundle.putString("type","SCENICTOUR");
				bundle.putString("title","jjj");
				bundle.putBoolean("paternityFlag",false);
				bundle.putString("tagCode", "");
				scenicFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, scenicFragment, "");
			}
			currentFragment = scenicFragment;
			scrollView2.setMode(scenicFragment.getMode());
			trackEvent(value, EventIdsVo.ZBY183);
		} else if ("".equals(value)) {
			if (!actFragment.isAdded()) {
				bundle.putString("channelCode", "");
				bundle.putString("tagCode", "");
				actFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, actFragment, "");
			}
			currentFragment = actFragment;
			scrollView2.setMode(actFragment.getMode());
			trackEvent(value, EventIdsVo.ZBY187);
		} else if ("".equals(value)) {
			if (!grouponFragment.isAdded()) {
				bundle.putString("channelCode", "");
				bundle.putString("tagCode", "");
				grouponFragment.setArguments(bundle);
				transaction.add(R.id.holiday_nearby_bottom_view, grouponFragment, "");
			}
			currentFragment = grouponFragment;
			scrollView2.setMode(grouponFragment.getMode());
			trackEvent(value, null);
		}
		
		// Hide and show go in one transaction, so the switch lands as a single change.
		transaction.show(currentFragment);
		transaction.commitAllowingStateLoss();
	}

	public void backToTop(View view) {
		((MyScrollView)scrollView2.getRefreshableView()).fullScroll(View.FOCUS_UP);
	}
	
	/**
	 * Every switch records the area click with the tab value; the extra event is sent only when a
	 * branch passes one.
	 */
	private void trackEvent(String value, EventIdsVo e) {
		EventTracker.trackClick(this, CmViews.AROUNDLINE_INDEXAREAS_BTNEID, "", value);
		if (e != null) {
			EventTracker.trackEvent(this, e);
		}
	}
	
    @Override
	public void onBackPressed() {
		// The page exit is reported after the default back handling.
		super.onBackPressed();
		AnalyticsCollector.exitPage("");
	}

	/**
	 * Reused by every scroll callback for getLocationOnScreen; index 1 holds the y coordinate.
	 */
	int[] topLocation = new int[2];
	int[] midLocation = new int[2];

	/**
	 * Page counter for pull-up loading, starting at 1.
	 */
	private int page = 1;
	
}
