/*
 * Drives the home search screen: a ViewPager carousel of recommended images with a row of dot
 * indicators, plus six shortcut tiles that share one touch listener and open the ticket, hotel,
 * hot-spring web page, free-travel, departure-city or group-buy screens. onCreateView binds the
 * views, seeds the image list with a placeholder and calls loadRecommend. showIndicators, a static
 * entry point, rebuilds the URL list from recommend data, adds one dot per item and starts a
 * background image-load thread. The listener, handler and callback helper classes are each given
 * this fragment and work through its package-visible fields (clickedView, currentPage,
 * recommendLoaded, pageResumed, userInteracted) and static bridge methods. Dot highlighting and
 * the scale animations are synchronized on the fragment.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.Utils.EventTracker;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.FreedomWalkerActivity;
import com.tellevio.android.activity.GrouponActivity;
import com.tellevio.android.activity.HolidayActivity;
import com.tellevio.android.activity.HolidayOutsetCityActivity;
import com.tellevio.android.activity.TicketFindActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.CacheManager;
import com.tellevio.android.hotel.activity.HotelIndexSearchActivity;
import com.tellevio.android.model.HolidayCity;
import com.tellevio.android.model.HolidayCityItem;
import com.tellevio.android.baidu.LocationInfoModel;
import com.tellevio.android.model.RecommendModel.Data;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment {
	private View rootView;
	ViewPager viewPager;
	LinearLayout indicatorLayout;
	private ImageView ticketButton;
	private ImageView hotSpringButton;
	private ImageView hotelButton;
	private ImageView grouponButton;
	private RelativeLayout outsetCityButton;
	private RelativeLayout freedomWalkerButton;

	/**
	 * These flags and the timestamp are package-visible so the separate touch, pager and handler
	 * classes can read and write them.
	 */
	boolean autoScrollEnabled = true;
	// 中介变量，保存被点击view的引用
	View clickedView;
	long lastSwitchTime;
	boolean userInteracted;
	// 推荐图片是否已经加载完毕
	boolean recommendLoaded;
	boolean pageResumed;
	// 图片列表的默认占位项
	String defaultTag = "default";
	// 图片地址集合
	List<String> imageUrls = new ArrayList<String>();
	List<Data> recommendList;

	ImageView[] indicatorImages = new ImageView[4];
	String[] indicatorTitles = new String[4];
	String[] indicatorUrls = new String[4];

	/**
	 * 指示器的点个数大于1时，高亮第position个点
	 * 
	 * @param position
	 */
	private synchronized void highlightIndicator(int position) {
		// With zero or one dot nothing is repainted. Otherwise the dot at position gets the
		// selected drawable and every other dot the plain one. currentPage changes only when
		// position matches a child index: position 5 with 4 dots paints all four plain and leaves
		// currentPage as it was.
		if (indicatorLayout != null) {
			int size = indicatorLayout.getChildCount();
			if (size > 1) {
				for (int i = 0; i < size; i++) {
					if (i == position) {
						currentPage = position;
						LogUtil.print("getActivity is:" + getActivity()
								+ " child is:"
								+ indicatorLayout.getChildAt(i));
						SDKUtil.setBackground(indicatorLayout
								.getChildAt(i), getActivity().getResources()
								.getDrawable(R.drawable.ad_select_point));
					} else {
						SDKUtil.setBackground(indicatorLayout
								.getChildAt(i), getActivity().getResources()
								.getDrawable(R.drawable.ad_point));
					}
				}
			}
		}
	}

	/**
	 * Static bridge so the helper classes can reach the private synchronized highlight method.
	 */
	static void selectIndicator(SearchFragment fragment, int position) {
		fragment.highlightIndicator(position);
	}

	/**
	 * 点击的时候缩小
	 * 
	 * @param needsShrinkView
	 */

	private synchronized void shrinkView(View needsShrinkView) {
		// Scales from full size to 90% about the view's centre (0.5 relative pivot on both axes).
		// fillAfter keeps the view at 90% after the 500 ms run, until growView plays the reverse.
		ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f,
				0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shrinkAnimation.setDuration(500);
		shrinkAnimation.setFillAfter(true);
		needsShrinkView.startAnimation(shrinkAnimation);
	}

	/**
	 * Static bridge to the private shrink animation.
	 */
	static void startShrink(SearchFragment fragment, View view) {
		fragment.shrinkView(view);
	}

	/**
	 * 触摸后效果
	 */

	View.OnTouchListener touchListener = new SearchTouchListener(this);

	/**
	 * 点击的时候放大
	 * 
	 * @param needGrowView
	 */
	final synchronized void growView(View needGrowView) {
		// Exact inverse of shrinkView, from 90% back to 100% over the same 500 ms, so playing the
		// pair restores the view's size.
		ScaleAnimation growAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		growAnimation.setDuration(500);
		growAnimation.setFillAfter(true);
		needGrowView.startAnimation(growAnimation);
	}

	/**
	 * ViewPager适配器
	 */
	PagerAdapter pagerAdapter = new SearchPagerAdapter(this);

	/**
	 * Index of the highlighted dot, written by highlightIndicator; starts at the first page.
	 */
	int currentPage = 0;

	OnPageChangeListener pageChangeListener = new SearchPageChangeListener(this);

	/**
	 * 根据推荐数据添加指示器的点，并记录图片地址
	 */
	static void showIndicators(SearchFragment fragment, List<Data> list) {
		// Clearing drops the "default" placeholder added in onCreateView. imageUrls then holds one
		// URL per recommend item, in the same order as the dots added below.
		fragment.imageUrls.clear();
		for (int i = 0; i < list.size(); i++) {
			ImageView view = new ImageView(fragment.getActivity());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// The first dot starts selected to match page 0, so three items yield dots selected,
			// plain, plain.
			if (i == 0) {
				SDKUtil.setBackground(view, fragment.getActivity().getResources()
						.getDrawable(R.drawable.ad_select_point));
			} else {
				SDKUtil.setBackground(view, fragment.getActivity().getResources()
						.getDrawable(R.drawable.ad_point));
			}
			Data data = list.get(i);
			// Each dot is 10x10 pixels with 5 px gaps on each side and 20 px below; these are raw
			// pixel values, not scaled for screen density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.gravity = Gravity.TOP;
			params.leftMargin = 5;
			params.rightMargin = 5;
			params.topMargin = 0;
			params.bottomMargin = 20;
			fragment.indicatorLayout.addView(view, params);
			String absoluteRecommendImageUrl = data.getAbsoluteRecommendImageUrl();
			fragment.imageUrls.add(absoluteRecommendImageUrl);
		}
		// The flag is written before Thread.start, so code running in the new thread sees it as
		// true.
		fragment.recommendLoaded = true;
		new Thread(new SearchImageLoadRunnable(fragment)).start();
	}

	/**
	 * markPageResumed and clearRecommendLoaded each write a flag and return the constant that
	 * matches the value just written.
	 */
	static boolean markPageResumed(SearchFragment fragment) {
		fragment.pageResumed = true;
		return true;
	}

	static boolean clearRecommendLoaded(SearchFragment fragment) {
		fragment.recommendLoaded = false;
		return false;
	}

	public final void loadRecommend() {
		
		// Old dots are removed first, so a reload does not append a second set beside the previous
		// ones.
		indicatorLayout.removeAllViews();
		RequestParams params = new RequestParams();
		params.put("page", "1");
		// The response is handled by SearchRecommendCallback, which is bound to this fragment, not
		// by this method.
		LvmmBusiness.sendRequestWithOption(getActivity(),
				"http://api.travel.example/clutter/router/rest.do?method=api.com.recommend.getIndexRecommend",
				null, false, new SearchRecommendCallback(this));
	}

	public final void markUserInteracted() {
		userInteracted = true;
	}

	/**
	 * 根据定位城市匹配出发地，匹配成功进入周边游，否则进入出发地选择页
	 */
	final void handleOutsetCity(HolidayCity city,String title) 
	{
		// Every path dismisses the dialog before starting a screen. A null city, an empty list or
		// no matching name all lead to the departure-city picker.
		if(city != null)
		{
			List<HolidayCityItem> list = city.getDatas();
			if (list != null && list.size() > 0) 
			{
				for(int i=0;i<list.size();i++)
				{
					HolidayCityItem item = list.get(i);
					String name = item.getName();
					// Matching is a two-way substring test: item "上海" matches located title "上海市"
					// because the title contains the name. Only the first match in list order is
					// used.
					if(name.contains(title) || title.contains(name))
					{
						String blockId = item.getId();
						String subName = item.getSubName();
						// The matched id, sub-name and name go to default preferences under the
						// gps keys. commit() writes synchronously, so they are stored before the
						// holiday screen is started.
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
						editor.putString("gpsBlockId", blockId);
						editor.putString("gpsSubName", subName);
						editor.putString("gpsOutsetCity", name);
						editor.commit();
						dialogDismiss();
						startHolidayActivity();
						return;
					}
				}
				dialogDismiss();
				startOutsetCityActivity();
			} 
			else 
			{
				dialogDismiss();
				startOutsetCityActivity();
			}
		}
		else
		{
			dialogDismiss();
			startOutsetCityActivity();
		}
	}

	final void startOutsetCityActivity() {
		Intent startIntent = new Intent(getActivity(), HolidayOutsetCityActivity.class);
		Bundle bundle = new Bundle();
		// The picker's flag "isLauch" travels inside a nested Bundle under the "bundle" extra, not
		// as a top-level extra.
		bundle.putBoolean("isLauch", true);
		startIntent.putExtra("bundle", bundle);
		startActivity(startIntent);
	}

	final void startHolidayActivity() {
		Intent intent = new Intent(getActivity(), HolidayActivity.class);
		startActivity(intent);
	}

	/**
	 * 根据被点击的view跳转到对应页面
	 */
	static void handleClickedView(SearchFragment fragment) {
		// Dispatches on the id of the stored clickedView; a null reference or an unlisted id does
		// nothing. Each of the six branches logs its own tracking event before opening its screen.
		if (fragment.clickedView != null) {
			switch (fragment.clickedView.getId()) {
			case R.id.search_item_ticket:
				EventTracker.onEvent(fragment.getActivity(), "A002");
				fragment.startActivity(new Intent(fragment.getActivity(), TicketFindActivity.class));
				break;

			case R.id.search_item_hotel:
				EventTracker.onEvent(fragment.getActivity(), "A003");
				fragment.startActivity(new Intent(fragment.getActivity(), HotelIndexSearchActivity.class));
				break;

			case R.id.search_item_hot_spring: {
				EventTracker.onEvent(fragment.getActivity(), "A004");
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), WebViewIndexActivity.class);
				intent.putExtra("title", "中国好温泉");
				intent.putExtra("url", "http://m.travel.example/static/zt/3.0.0/hotspring.html");
				fragment.startActivity(intent);
				break;
			}

			case R.id.search_item_freedom_walker: {
				EventTracker.onEvent(fragment.getActivity(), "A005");
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), FreedomWalkerActivity.class);
				fragment.startActivity(intent);
				break;
			}

			case R.id.search_item_outset_city:
				EventTracker.onEvent(fragment.getActivity(), "A006");
				// With a saved "outsetCity" preference the holiday screen opens directly.
				// Otherwise the device location decides: no location or an empty city name goes to
				// the picker. A cached route response is matched without a network call. If there
				// is no cache, or parsing or matching throws, a progress dialog is shown and the
				// same endpoint is requested for the city.
				if (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity())
						.getString("outsetCity", null) == null) {
					LocationInfoModel model = LvmmBusiness.getLocationInfo(fragment.getActivity(), false);
					if (model != null) {
						String city = model.getCity();
						if (StringUtils.equalsNullOrEmpty(city)) {
							fragment.startOutsetCityActivity();
							break;
						}
						String cache = CacheManager.getInstance(fragment.getActivity())
								.getCache("http://api.travel.example/clutter/router/rest.do?method=api.com.recommend.getRouteFromDest");
						if (!StringUtils.equalsNullOrEmpty(cache)) {
							try {
								fragment.handleOutsetCity(JsonUtil.parseJson(cache, HolidayCity.class), city);
								// This break runs only when handleOutsetCity returns normally. An
								// exception from parsing or from matching skips it and falls
								// through to the network request below.
								break;
							} catch (Exception e) {
								// 缓存解析失败时重新请求
							}
						}
						// The dialog shown here is the one handleOutsetCity dismisses on each of
						// its paths.
						fragment.dialogShow();
						LvmmBusiness.sendRequest(fragment.getActivity(),
								"http://api.travel.example/clutter/router/rest.do?method=api.com.recommend.getRouteFromDest",
								null, new SearchOutsetCityCallback(fragment, city));
						break;
					}
					fragment.startOutsetCityActivity();
					break;
				}
				fragment.startHolidayActivity();
				break;

			case R.id.search_item_groupon: {
				EventTracker.onEvent(fragment.getActivity(), "A007");
				Intent intent = new Intent();
				intent.setClass(fragment.getActivity(), GrouponActivity.class);
				fragment.startActivity(intent);
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_home_search, null);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.ad_indicate);
		// imageUrls holds this single placeholder until showIndicators clears and refills the
		// list.
		imageUrls.add(defaultTag);
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		ticketButton = (ImageView) rootView.findViewById(R.id.search_item_ticket);
		ticketButton.setOnTouchListener(touchListener);
		hotSpringButton = (ImageView) rootView.findViewById(R.id.search_item_hot_spring);
		hotSpringButton.setOnTouchListener(touchListener);
		outsetCityButton = (RelativeLayout) rootView.findViewById(R.id.search_item_outset_city);
		outsetCityButton.setOnTouchListener(touchListener);
		hotelButton = (ImageView) rootView.findViewById(R.id.search_item_hotel);
		hotelButton.setOnTouchListener(touchListener);
		freedomWalkerButton = (RelativeLayout) rootView.findViewById(R.id.search_item_freedom_walker);
		freedomWalkerButton.setOnTouchListener(touchListener);
		grouponButton = (ImageView) rootView.findViewById(R.id.search_item_groupon);
		grouponButton.setOnTouchListener(touchListener);
		// Recommend loading starts as soon as the views are bound; loadRecommend removes any
		// existing dots before requesting.
		loadRecommend();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page-change listener is attached on every resume. pageResumed is reset to false
		// here, and markPageResumed sets it back to true.
		viewPager.setOnPageChangeListener(pageChangeListener);
		pageResumed = false;
	}

	/**
	 * 消息处理
	 */
	Handler pageHandler = new SearchPageHandler(this);

	/**
	 * 首页自动播放广告用的Handler消息处理
	 */

	Handler autoScrollHandler = new SearchAutoScrollHandler(this);
}
