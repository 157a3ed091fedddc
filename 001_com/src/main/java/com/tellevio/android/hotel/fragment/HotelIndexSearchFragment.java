/*
 * Drives the hotel search start screen: it picks a starting city from stored history, a stored GPS
 * city or a fixed default, shows check-in today and check-out tomorrow with the night count, and
 * loads a banner for the selected station. Taps open the city and keyword pickers with request
 * codes 3 and 4, or fetch price and star filters before a bottom popup, or switch to the user's
 * position. onActivityResult then writes the chosen values back into shared fields such as
 * cityName, cityId, locationType and the keyword text. onCreate must run before onCreateView
 * because the banner request reads stationCode, and initDates must run before initViews because
 * the date views need today, tomorrow and dateFormat.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.hotel.activity.HotelCitySelectActivity;
import com.tellevio.android.hotel.activity.HotelIndexSearchActivity;
import com.tellevio.android.hotel.activity.HotelKeywordActivity;
import com.tellevio.android.hotel.model.HotelListModel;
import com.tellevio.android.view.DoubleSlideBlockSeekBar;
import com.tellevio.android.view.HotelDateSelectInPop;
import com.tellevio.android.view.HotelPriceAndStarSelectView;
import com.tellevio.android.view.MyViewPagerTop;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.ClickTracker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店首页
 */
public class HotelIndexSearchFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * root view
	 */
	private View rootView;

	/**
	 * banner
	 */
	MyViewPagerTop bannerPager;
	/**
	 * Fields without a modifier, like this one, are package-private, so classes in the same
	 * package that are handed this fragment can read and write them.
	 */
	LinearLayout bannerLayout;

	/**
	 * 日历
	 */
	private RelativeLayout leaveDateArea;
	private RelativeLayout checkInDateArea;

	/**
	 * Created in initDateViews and anchored to the check-in area; onKeyDown dismisses it only
	 * while datePopupShowing is true.
	 */
	HotelDateSelectInPop datePopup;

	/**
	 * date
	 */
	TextView leaveDateText;
	TextView leaveWeekText;
	TextView checkInDateText;
	TextView checkInWeekText;

	/**
	 * Held as yyyy-MM-dd text so daysBetween can parse it with dateFormat; it starts as tomorrow,
	 * and checkInDate starts as today.
	 */
	String leaveDate;
	String checkInDate;

	/**
	 * 日期显示
	 */
	TextView stayDateText;

	private String today;
	private String tomorrow;
	/**
	 * 要显示的城市列表名称
	 */
	private List<String> historyCities;

	/**
	 * location type
	 */
	String locationType;

	private TitleBar titleBar;
	private LinearLayout priceRankLayout;
	TextView priceText;
	private LinearLayout cityListLayout;
	private TextView cityText;
	TextView addressText;
	TextView keywordText;
	private TextView myPositionText;

	private ImageView deleteKeywordImage;
	ImageView deletePriceImage;

	/**
	 * data
	 */
	String cityName;
	String cityId;
	PageDataCache pageDataCache;

	private String keyword;

	private boolean keywordIsDest;

	HotelListModel hotelListModel;
	ArrayList<HotelListModel.HotelFilter> hotelFilters;
  HotelPriceAndStarSelectView priceStarView;
  PopupWindow popupWindow;
	/**
	 * Only read in onKeyDown, where the seek-bar popup is dismissed first if it is showing.
	 */
	private DoubleSlideBlockSeekBar priceSeekBar;

	private LinearLayout keywordLayout;
	private View searchView;
	private Context context;
	private String searchKeyword;
	private String stationCode;
	private CitySelectedModel selectedCity;

	/**
	 * 价格星级板块是否显示
	 */
	private boolean seekBarShowing=false;

	/**
	 * 日期选择弹窗是否显示
	 */
	boolean datePopupShowing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Kept for the SharedPrefsUtil and DisplayUtils calls made later from views and popups.
        context=getActivity();
		Bundle b = getArguments();
		if (null != b) {
			keyword = b.getString("keyword");
			keywordIsDest = b.getBoolean("keywordIsDest");
		}
		// Assumes the application object is a LvmmApplication; any other type makes this cast
		// throw.
		pageDataCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
		selectedCity = CityUtil.getSelectedCity(this.getActivity());
		// Read here so it is ready before onCreateView runs, because loadBanner sends it as the
		// banner station.
		stationCode = selectedCity.getStationCode();
		ClickTracker.trackEvent(getActivity(), "HT100");
		EventTracker.trackView(this.getActivity(), CmViews.HOTELINEXSEARCH, selectedCity.getStationName());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerPager != null) {
			// Paired with stopAutoScroll in onStop, so the banner scrolls only while the fragment
			// is in the foreground.
			bannerPager.startAutoScroll();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (bannerPager != null) {
			bannerPager.stopAutoScroll();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initDates comes before initViews because initDateViews reads today and tomorrow, and
		// daysBetween needs dateFormat.
		rootView = inflater.inflate(R.layout.hotel_index_search, container, false);
		initTitleBar();
		initDates();

		initViews();
		return rootView;
	}

	private void initDates() {
		// 日期
		today = DateUtils.getToday();//系统今天
		tomorrow = DateUtils.getNextDay(today);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	}

	private void initTitleBar() {
		// The cast requires the host to be a HotelIndexSearchActivity; any other host throws
		// ClassCastException.
		titleBar = new TitleBar((HotelIndexSearchActivity)getActivity(), true);
		titleBar.init();
		titleBar.getTitleText().setText("酒店");
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		bannerPager = (MyViewPagerTop) rootView.findViewById(R.id.hotel_banner);
		bannerLayout = (LinearLayout) rootView.findViewById(R.id.layout_hotel_banner);
		stayDateText = (TextView) rootView.findViewById(R.id.txt_stay_date);
		initBanner();

		initDateViews();
		priceRankLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_rank);
		priceText = (TextView) rootView.findViewById(R.id.price_tv);
		priceRankLayout.setOnClickListener(this);

		// Each entry is logged as "cityId,cityName", so element 1 after splitting on the comma is
		// the city name of the newest entry. With no history the stored GPS city is used, and if
		// that is empty too, the fixed default city.
		historyCities = SharedPrefsUtil.getStringList(this.getActivity(), "show_hotel_history_city");
		if (null != historyCities && historyCities.size() > 0) {
			cityName = historyCities.get(0).split(",")[1];
				for (int i = 0; i < historyCities.size(); i++) {
					AppLogger.log("HotelIndexSearchFragment historyCities:" + i + "   cityId,cityName:" + historyCities.get(i));
				}
		} else {
			if (!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsCity"))) {
				cityName = SharedPrefsUtil.getString(context, "gpsCity");
			} else {
				cityName = "上海";
			}
		}

		cityText = (TextView) rootView.findViewById(R.id.city_tv);
		cityText.setText(cityName);

		keywordText = (TextView) rootView.findViewById(R.id.keyword_tv);
		deleteKeywordImage = (ImageView) rootView.findViewById(R.id.img_delete_keyword);
		deleteKeywordImage.setOnClickListener(this);
		deletePriceImage = (ImageView) rootView.findViewById(R.id.img_delete_price);
		deletePriceImage.setOnClickListener(this);
		cityListLayout = (LinearLayout) rootView.findViewById(R.id.ll_getCityList);
		cityListLayout.setOnClickListener(this);

		addressText = (TextView) rootView.findViewById(R.id.address_tv);
		if (!StringUtils.isEmpty(cityName)) {
			// A city name containing this text is treated as the user's position, so the location
			// type becomes "4" and the stored GPS address is shown.
			if (cityName.contains("我的")) {
				locationType = "4";
				addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
			}
		}

		myPositionText = (TextView) rootView.findViewById(R.id.txt_my_position);
		myPositionText.setOnClickListener(this);

		//如果是从顶部搜索框的大目的地过来,把大目的地名字赋值
		if (!StringUtils.isEmpty(keyword) && keywordIsDest) {
			cityName = keyword;
			cityText.setText(keyword);
		} else {
			//目的地
			keywordText.setText(keyword);
		}

		// The delete icon is shown only when the keyword field ended up non-empty.
		if(!StringUtils.isEmpty(keywordText.getText().toString())){
			deleteKeywordImage.setVisibility(View.VISIBLE);
		}

		keywordLayout=(LinearLayout)rootView.findViewById(R.id.ll_key_word);
		keywordLayout.setOnClickListener(this);
		//搜索
		searchView = rootView.findViewById(R.id.ll_hotel_search);
		//查询酒店
		searchView.setOnClickListener(new HotelSearchClickListener(this));

	}

	private void initBanner() {
		bannerPager.setAdCode("A014");
		bannerPager.setAutoScroll(true);
		loadBanner();
	}

	/**
	 * The response is handled by BannerRequestCallback, which gets this fragment.
	 */
	private void loadBanner() {
		RequestParams params = new RequestParams();
		params.put("stationCode", stationCode);
		params.put("channelCode", "JD");
		params.put("tagCodes", "JD_BANNER");
		RequestSender.sendCmsRequest(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params,
				new BannerRequestCallback(this));
	}

	private void initDateViews() {
		leaveDateArea = (RelativeLayout) rootView.findViewById(R.id.leave_date_area);
		checkInDateArea = (RelativeLayout) rootView.findViewById(R.id.rl_check_in_date);
		checkInDateText = (TextView) rootView.findViewById(R.id.check_in_date_tv);
		checkInWeekText = (TextView) rootView.findViewById(R.id.check_in_week_tv);
		leaveDateText = (TextView) rootView.findViewById(R.id.leave_date_tv);
		leaveWeekText = (TextView) rootView.findViewById(R.id.leave_date_week_tv);

		//初始化
		leaveDate = tomorrow;
		leaveDateText.setText(leaveDate);
		// A failure in the weekday lookup is only printed, which leaves the weekday label blank
		// and lets setup go on.
		try {
			leaveWeekText.setText(DateUtils.getWeekDay(leaveDate));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		checkInDate = today;
		checkInDateText.setText(checkInDate);
		try {
			checkInWeekText.setText(DateUtils.getWeekDay(checkInDate));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		stayDateText.setText("共" + daysBetween(leaveDate,checkInDate) + "晚");


		// One popup serves both date areas; it is anchored to the check-in area, and each area
		// gets its own click listener that holds this fragment.
		datePopup = new HotelDateSelectInPop(getActivity());
		datePopup.setAnchorView(checkInDateArea);
		checkInDateArea.setOnClickListener(new CheckInDateClickListener(this));
		leaveDateArea.setOnClickListener(new LeaveDateClickListener(this));
	}

	/**
	 * 计算 endDate 比 startDate 晚几天
	 */
	private long daysBetween(String endDate, String startDate) {
		// Whole days come from truncating integer division: a leave date one day after check-in
		// differs by 86,400,000 ms, and dividing by nd gives 1. If either string fails to parse,
		// the method returns 0.
		long nh = 1000 * 60 * 60;//一小时的毫秒数
		long nd = 24 * nh;//一天的毫秒数
		long diff = 0;
		try {
			long endTime = dateFormat.parse(endDate).getTime();
			long startTime = dateFormat.parse(startDate).getTime();
			diff = (endTime - startTime) / (nd);//计算差几天
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diff;
	}

	/**
	 * Assigned in initDates; daysBetween throws a NullPointerException if it runs before that.
	 */
	private DateFormat dateFormat;

	@Override
	public void onClick(View v) {
		// Every path through the switch reaches onClickEventExit, so the enter and exit trace
		// calls stay paired.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.ll_getCityList://城市列表
				ClickTracker.trackEvent(getActivity(), "HT200");
				Intent intent = new Intent(getActivity(), HotelCitySelectActivity.class);
				// Request code 3 is passed along, but onActivityResult branches on resultCode, so
				// the picker must set result code 3 for its data to be applied.
				startActivityForResult(intent, 3);
				break;
			case R.id.txt_my_position://我的位置
				ClickTracker.trackEvent(getActivity(), "HT102");

				// The label changes on every tap, but cityName and cityId switch to the user's
				// position only when a GPS city has been stored.
				cityText.setText("我的位置");
				locationType = "4";

				if (!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsCity"))) {
					cityName = "我的位置";
					cityId = "";
				}

				if (!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsAddress"))) {
					addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
				} else {
					addressText.setText("");
				}
				break;
			case R.id.ll_key_word:
				ClickTracker.trackEvent(getActivity(), "HT105");
				Intent intent1 = new Intent(getActivity(), HotelKeywordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cityName", cityName);
				bundle.putString("cityId", cityId);
				// The keyword screen receives the current city and the keyword now shown, trimmed.
				bundle.putString("history", keywordText.getText().toString().trim());
				intent1.putExtras(bundle);
				startActivityForResult(intent1, 4);
				break;
			case R.id.img_delete_keyword:
				deleteKeywordImage.setVisibility(View.GONE);
				keywordText.setText("");
				break;
			case R.id.ll_price_rank://价格星级
				ClickTracker.trackEvent(getActivity(), "HT106");
				RequestParams params = new RequestParams();
                // The dialog is shown before the request; PriceStarRequestCallback receives this
                // fragment and handles the filter list that comes back.
                showLoadingDialog();
                RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.HOTEL_PRICE_AND_STAR_LIST, params, new PriceStarRequestCallback(this));
				break;
			case R.id.img_delete_price:
				deletePriceImage.setVisibility(View.GONE);
				priceText.setText("");
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();

	}

	final void showFilterPopup(){
		// The popup and its view are built once and reused on later taps. Its height is the screen
		// height minus the top of the visible frame.
		if(popupWindow==null){
      priceStarView=new HotelPriceStarSelectPopupView(this,context,
					false);
      popupWindow = new PopupWindow(priceStarView, ViewGroup.LayoutParams.MATCH_PARENT,
          getPopupHeight());
      popupWindow.setFocusable(true);//获取焦点
      popupWindow.setTouchable(true);//开启点击事件
      popupWindow.setBackgroundDrawable(new BitmapDrawable());
      popupWindow.setOutsideTouchable(true);
      popupWindow.setAnimationStyle(R.style.AnimBottom);
		}
    // The popup, the filters and the dismiss listener are passed to the view only on its first
    // show, so hotelFilters must already be filled then; later changes to that list are not sent
    // again.
    if (priceStarView.getPopupWindow()==null) {
      priceStarView.setPopupWindow(popupWindow);
      priceStarView.setFilters(hotelFilters);
      priceStarView.setDismissListener(this);
    }
		// Each call toggles: an open popup is closed, and a closed one opens at the bottom of the
		// root view.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}

	private int getPopupHeight() {
		return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getVisibleFrame(context).top;
	}

	/**
	 * request 失败
	 */
    public void requestFailure(Throwable throwable, String msg) {
        throwable.printStackTrace();
        ToastUtil.showToast(getActivity(), com.tellevio.android.R.drawable.face_fail, getActivity().getResources().getString
                (com.tellevio.android.R.string.error_str_network_slow), 0);
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on the result code set by the returning screen, not on the request code: 4 and
		// 41 bring a keyword, 3 brings a city, and 42 brings a city with a keyword.
		switch (resultCode) {
			case 4:
				if(data != null){
					searchKeyword = data.getStringExtra("hotel_keyword");
					if(!StringUtils.isEmpty(searchKeyword)){
						deleteKeywordImage.setVisibility(View.VISIBLE);
						keywordText.setText(searchKeyword);
					}else{
						deleteKeywordImage.setVisibility(View.GONE);
					}
				}
				break;
			case 3:

				if (data != null) {
					String newCityName = data.getStringExtra("cityName");
					// The keyword is cleared only when both names are non-empty and differ, so
					// picking the same city again keeps it.
					if(!StringUtils.isEmpty(newCityName) &&
							!StringUtils.isEmpty(cityName) &&
							!cityName.equals(newCityName)){
						keywordText.setText("");
						deleteKeywordImage.setVisibility(View.GONE);
					}

					cityName = data.getStringExtra("cityName");
					cityId = data.getStringExtra("cityId");
					// Cleared first, then set back to "4" only when the picked entry is the user's
					// position.
					locationType = "";
					if (!StringUtils.isEmpty(cityName)) {
						cityText.setText(cityName);
					}

					if(cityName.equals("我的位置")){
						locationType = "4";
						addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
					} else {

						addressText.setText("");
					}
				}
				break;
			case 41:
				if (data != null) {
					searchKeyword = data.getStringExtra("keyWordSearch");
					if(!StringUtils.isEmpty(searchKeyword)){
						deleteKeywordImage.setVisibility(View.VISIBLE);
						keywordText.setText(searchKeyword);
					}else{
						deleteKeywordImage.setVisibility(View.GONE);
					}
				}
				break;
			case 42:
				if (data != null) {
					String keyWord = data.getStringExtra("showKeyWord");

					// Only non-empty values overwrite the current city, so a result that has only
					// a keyword keeps the selected city.
					if(!StringUtils.isEmpty(data.getStringExtra("cityId"))){
						cityId = data.getStringExtra("cityId");
					}

					if(!StringUtils.isEmpty(data.getStringExtra("cityName"))){
						cityName = data.getStringExtra("cityName");
						cityText.setText(cityName);
					}
					if (keyWord != null) {
						keywordText.setText(keyWord);
					}

					if(!StringUtils.isEmpty(cityName) && cityName.equals("我的位置")){
						addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
					}else{
						addressText.setText("");
					}

					// The delete icon is updated only when the result carries a city id; otherwise
					// its visibility stays as it was.
					if(!StringUtils.isEmpty(data.getStringExtra("cityId"))){
						if(!StringUtils.isEmpty(keyWord)){
							deleteKeywordImage.setVisibility(View.VISIBLE);
						}else{
							deleteKeywordImage.setVisibility(View.GONE);
						}
					}
				}
				break;

			default:
				break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理返回按钮和back按钮冲突的情况
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key is consumed because the method always returns true. On the first back press,
		// an open seek bar closes first, then an open date popup, and the activity finishes only
		// when neither flag is set.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (priceSeekBar != null && seekBarShowing){
				priceSeekBar.dismissPopup();
				seekBarShowing = false;
			}else if(datePopup != null && datePopupShowing){
				datePopup.dismiss();
				datePopupShowing = false;
			}else if(!seekBarShowing && !datePopupShowing){
				getActivity().finish();
			}
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDismiss() {
		// Dismissing the filter popup only logs the root view here; no state is reset.
		AppLogger.log("view = " + rootView);
	}

}
