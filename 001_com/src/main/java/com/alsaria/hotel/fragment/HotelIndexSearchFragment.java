/*
 * Builds the hotel search home screen and opens the hotel list from it. The screen collects a
 * city, a keyword, check-in and leave dates and a price/star filter. Shared fields hold that form
 * state: cityName, cityId, positionType, checkInDate, leaveDate and the keyword text view. Click
 * handlers, the date popup callbacks and onActivityResult each rewrite those fields, and the
 * search button reads them into a Bundle. onCreate must run before onCreateView, because the
 * stationCode it reads feeds the banner request. Returning pages are told apart by result code,
 * not by request code.
 */
package com.alsaria.hotel.fragment;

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

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.MyViewPagerTop;
import com.alsaria.base.view.OverlayDialog;
import com.alsaria.hotel.R;
import com.alsaria.hotel.activity.HotelCitySelectActivity;
import com.alsaria.hotel.activity.HotelIndexSearchActivity;
import com.alsaria.hotel.activity.HotelKeywordActivity;
import com.alsaria.hotel.activity.HotelListActivity;
import com.alsaria.hotel.views.HotelDateSelectInPop;
import com.alsaria.hotel.views.HotelPriceAndStarSelectView;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 酒店首页
 */
@NBSInstrumented
public class HotelIndexSearchFragment extends LvmmBaseFragment implements
		View.OnClickListener, PopupWindow.OnDismissListener {
	private ActionBarView actionBar;
	private Context context;
	private RelativeLayout leaveDateArea, checkInArea;
	private LinearLayout priceRankLayout,cityListLayout,keywordLayout;
	LinearLayout bannerLayout;
	private View searchView, rootView;
	private String tomorrow, today;
	TextView stayDateText, leaveDateText, leaveWeekText, checkInDateText,
			checkInWeekText, keywordText,addressText,priceText;
	private TextView cityText, myPositionText;
	private ImageView deleteKeywordImage;
	ImageView deletePriceImage;
	private OverlayDialog overlayView;
	/**
	 * The back key reads these two flags to decide which layer to close: the overlay first, then
	 * the calendar.
	 */
	private boolean overlayShowing;
	boolean datePopShowing;
	MyViewPagerTop bannerPager;// 图片Banner
	HotelDateSelectInPop datePop;// 日历
    private String keyword;//关键字搜索词语
    /**
     * When true and a keyword arrived in the arguments, initViews uses the keyword as the city
     * name instead of as a search word.
     */
    private boolean keywordIsDest;


	HotelPriceAndStarSelectView priceStarView;
	PopupWindow priceStarPopup;
	HotelListModel hotelListModel;
	/**
	 * Filled from the price/star response in onClick. It is handed to the popup view inside
	 * showPriceStarPopup.
	 */
	ArrayList<HotelListModel.HotelFilter> hotelFilters;
	/**
	 * Created in initData and used only by getNightsBetween. Dates must be in "yyyy-MM-dd" to
	 * parse.
	 */
	private DateFormat dateFormat;
	/**
	 * positionType is "4" when the city is the user's own location and "" after a normal city
	 * pick. It is passed to the list page unchanged.
	 */
	String cityName,cityId,positionType, checkInDate, leaveDate;
	private String stationCode;
	private String selectedKeyword;
	/**
	 * Each stored entry is read as comma-separated text with the city name at index 1, so every
	 * entry must contain a comma.
	 */
	private List<String> historyCities;
	private CitySelectedModel citySelectedModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null){
            keyword = bundle.getString("keyword");
            keywordIsDest = bundle.getBoolean("keywordIsDest");
        }
		// The returned model is used without a null check, so a selected city must be available
		// here.
		citySelectedModel = LocationHelper.getSelectedCity(this.getActivity());
        stationCode = citySelectedModel.getStationCode();
		SortTracker.track(getActivity(), "HT100");
		CmViewTracker.track(getActivity(), CmViews.HOTELINEXSEARCH, citySelectedModel.getStationName());
	}

	@Override
	public void onResume() {
		super.onResume();
		if(bannerPager != null) bannerPager.resumeAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		if(bannerPager != null) bannerPager.pauseAutoScroll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initActionBar casts the host to HotelIndexSearchActivity, so this fragment only works
		// inside that activity.
		rootView = inflater.inflate(R.layout.hotel_index_search, container, false);
		initActionBar();
		// initData must come before initViews, because initDateViews reads today, tomorrow and
		// dateFormat.
		initData();
		initViews();
		return rootView;
	}

	private void initData() {
		today = DateUtils.getToday();
		tomorrow = DateUtils.getNextDay(today);
		// This pattern has to match the strings DateUtils returns, or getNightsBetween catches the
		// ParseException and returns 0.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	private void initActionBar(){
		actionBar = new ActionBarView((HotelIndexSearchActivity)getActivity(),true);
		actionBar.setup();
		actionBar.getTitleView().setText("酒店");
		actionBar.getRightButton().setVisibility(View.INVISIBLE);
		
	}
	private void initViews() {
		bannerPager = (MyViewPagerTop)rootView. findViewById(R.id.hotel_banner);
		bannerLayout = (LinearLayout) rootView.findViewById(R.id.layout_hotel_banner);
		stayDateText = (TextView) rootView.findViewById(R.id.txt_stay_date);

		// The banner request is asynchronous and its callback touches bannerLayout and
		// bannerPager, so both are looked up first.
		initBanner();
		initDateViews();
		priceRankLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_rank);
		priceText = (TextView) rootView.findViewById(R.id.price_tv);
		priceRankLayout.setOnClickListener(this);
		
		//获取历史搜索城市列表
        historyCities = SharedPrefsUtil.getStringList(getActivity(), "show_hotel_history_city");
        // The default city is chosen in order: first the newest history entry, then the stored GPS
        // city, then "上海".
        if (historyCities != null && historyCities.size() > 0) {
         	cityName = historyCities.get(0).split(",")[1];
         	for(int i=0;i<historyCities.size();i++){
         		LogUtil.d("HotelIndexSearchFragment historyCities:"+i+"   cityId,cityName:"+historyCities.get(i));
         	}
        }else{
        	if(!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsCity"))){
        		cityName = SharedPrefsUtil.getString(context, "gpsCity");
        	}else{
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
        //选择的是我的位置进来的
        if(!StringUtils.isEmpty(cityName))
        if(cityName.contains("我的")){
        	positionType = "4";
        	addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
        }
		myPositionText = (TextView) rootView.findViewById(R.id.txt_my_position);
		myPositionText.setOnClickListener(this);

         // A destination keyword replaces the city. Any other keyword is shown as search text.
         if (!StringUtils.isEmpty(keyword) && keywordIsDest){
             cityName = keyword;
             cityText.setText(keyword);
         }else {
             keywordText.setText(this.keyword);
         }
		// The delete icon is shown only when there is keyword text to delete.
		if(!StringUtils.isEmpty(keywordText.getText().toString())){
			deleteKeywordImage.setVisibility(View.VISIBLE);
		}
		keywordLayout = (LinearLayout) rootView.findViewById(R.id.ll_key_word);
		keywordLayout.setOnClickListener(this);
		searchView = rootView.findViewById(R.id.ll_hotel_search);
		searchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				//记录页面埋点
				if(!StringUtils.isEmpty(cityName) && cityName.equals(SharedPrefsUtil.getString(context, "gpsCity"))){
					SortTracker.track(getActivity(), "HT0042");
				}else{
					SortTracker.track(getActivity(), "HT0041");
				}
				Intent intent = new Intent(getActivity(),
						HotelListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("liveIn", checkInDate);
				bundle.putString("liveOut", leaveDate);
				// the word shown: the one the keyword page chose, or none once deleted
				keyword = keywordText.getText().toString();
				if (keyword != null) {
					// Removes the nearby marker, so "人民广场(附近)" is sent as "人民广场".
					keyword = keyword.replace("(附近)", "");
				}
				// A location search sends an empty keyword, so only the position drives the query.
				if (!StringUtils.isEmpty(cityName) && cityName.contains("我的")) {
					keyword = "";
				}
				//记录搜索词语埋点
				SortTracker.trackWithLabel(getActivity(), "HT0043", cityName+"|"+keyword);
				bundle.putString("queryText", keyword);
				bundle.putString("cityId", cityId);
				bundle.putString("cityName", cityName);
				bundle.putString("positionType", positionType);
				// The price/star choice is not carried over: priceStar is always sent as an empty
				// string.
				bundle.putString("priceStar", "");
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				SortTracker.track(getActivity(), "HT101");
			}

		});

	}

	private void initBanner() {
		requestBanner();
	}

	private void requestBanner() {
		RequestParams params = new RequestParams();
		params.put("stationCode", stationCode);
		params.put("channelCode", "JD");
		params.put("tagCodes","JD_BANNER");
		HttpClient.get(getActivity(),
	    		Urls.UrlEnum.CMS_INFO, params, new HttpCallback(getActivity()) {
			
			@Override
			public void onSuccess(String response) {
				CrumbInfoModel baseModel = JsonUtil.fromJson(response, CrumbInfoModel.class);
	    		// Returns without showing the banner unless the first data group has at least one
	    		// info item. Only that first group is displayed.
	    		if (baseModel == null || baseModel.getDatas() == null || baseModel.getDatas().isEmpty() || baseModel.getDatas().get(0).getInfos() == null || baseModel.getDatas().get(0).getInfos().size() <= 0) {
					return;
				}
				bannerLayout.setVisibility(View.VISIBLE);
				bannerPager.bindData(baseModel.getDatas().get(0).getInfos(), true, false, 0);
			}
			@Override
            public void onFailure(Throwable error, String content) {
                
                // Failure handling is left entirely to the base callback.
                super.onFailure(error, content);
            }
		});
	}

	private void initDateViews(){
		leaveDateArea = (RelativeLayout) rootView.findViewById(R.id.leave_date_area);
		checkInArea = (RelativeLayout) rootView.findViewById(R.id.rl_check_in_date);
		checkInDateText = (TextView) rootView.findViewById(R.id.check_in_date_tv);
		checkInWeekText = (TextView) rootView.findViewById(R.id.check_in_week_tv);
		leaveDateText = (TextView) rootView.findViewById(R.id.leave_date_tv);
		leaveWeekText = (TextView) rootView.findViewById(R.id.leave_date_week_tv);

		// The form starts at one night, today to tomorrow, so the stay text first reads "共1晚".
		leaveDate = tomorrow;
		leaveDateText.setText(leaveDate);
		// Any error from getWeekDay is caught, so a bad date leaves the weekday text unchanged
		// instead of crashing the screen.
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
		stayDateText.setText("共" + getNightsBetween(leaveDate, checkInDate) + "晚");
		// One calendar popup is shared by both date areas and anchored under the check-in area.
		datePop = new HotelDateSelectInPop(getActivity());
		datePop.setAnchorView(checkInArea);
		checkInArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This Runnable is the overlay's callback. It is where both chosen dates, their
				// weekdays and the night count are copied back into the fields and views.
				overlayView = new OverlayDialog(getActivity(), new Runnable() {

					@Override
					public void run() {
						overlayShowing = false;
						checkInDate = datePop.getCheckInDate();
						checkInDateText.setText(checkInDate);
						leaveDate = datePop.getCheckOutDate();
						leaveDateText.setText(leaveDate);
						try {
							checkInWeekText.setText(DateUtils.getWeekDay(checkInDate));
							leaveWeekText.setText(DateUtils.getWeekDay(leaveDate));
						} catch (Throwable e) {
							e.printStackTrace();
						}
						stayDateText.setText("共" + getNightsBetween(leaveDate, checkInDate) + "晚");
						// More than seven nights replaces the count with "大于7晚连住". From two to
						// seven nights the count stays and HT109 is tracked, so three nights show
						// "共3晚" and are tracked, while one night is not.
						if(getNightsBetween(leaveDate, checkInDate)>7){
							stayDateText.setText("大于7晚连住");
						}else if(getNightsBetween(leaveDate, checkInDate)>1){
							//记录多个入住日期埋点
							SortTracker.track(getActivity(), "HT109");
						}
					}
				});
				overlayView.show(getActivity(), R.style.dialog);
				// The flags are set only after showing, and they are cleared by the callbacks or
				// by onKeyDown.
				overlayShowing = true;
				// The calendar is placed inside the overlay's content. Its close callback
				// dismisses the overlay, which in turn runs the update Runnable above.
				datePop.show(overlayView.contentView, new Runnable() {

					@Override
					public void run() {
						datePopShowing = false;
						overlayView.dismiss();
					}
				},7);
				datePopShowing = true;
			}

		});

		leaveDateArea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overlayView = new OverlayDialog(getActivity(), new Runnable() {

					@Override
					public void run() {
						overlayShowing = false;
						// The leave area takes only the leave date from the popup and keeps the
						// current check-in date.
						leaveDate = datePop.getLeaveDate();
						leaveDateText.setText(leaveDate);
						try {
							checkInWeekText.setText(DateUtils.getWeekDay(checkInDate));
							leaveWeekText.setText(DateUtils.getWeekDay(leaveDate));
						} catch (Throwable e) {
							e.printStackTrace();
						}
						stayDateText.setText("共" + getNightsBetween(leaveDate, checkInDate) + "晚");	
						if(getNightsBetween(leaveDate, checkInDate)>7){
							stayDateText.setText("大于7晚连住");
						}else if(getNightsBetween(leaveDate, checkInDate)>1){
							//记录多个入住日期埋点
							SortTracker.track(getActivity(), "HT109");
						}
					}
				});
				overlayView.show(getActivity(), R.style.dialog);
				overlayShowing = true;
				datePop.show(overlayView.contentView, new Runnable() {

					@Override
					public void run() {
						datePopShowing = false;
						overlayView.dismiss();
					}
				},7);
				datePopShowing = true;
			}

		});
	}
	/**
	 * Whole days from date2 to date1, both "yyyy-MM-dd", so callers pass the leave date first to
	 * get a positive night count. The difference in milliseconds is divided by 86,400,000 and
	 * rounded to the nearest whole day, so a 23- or 25-hour day still counts as one: a check-in
	 * and a leave date two days later give 2. Returns 0 if either string
	 * fails to parse.
	 */
	private long getNightsBetween(String date1, String date2){
		long result = 0;
		try {
			// dateFormat is null before initData, so this must not be called before onCreateView.
			result = Math.round((double) (dateFormat.parse(date1).getTime() - dateFormat.parse(date2).getTime()) / (1000 * 3600 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Dispatches on the clicked view's id. Only ids registered in initViews reach this method.
		if (v.getId() == R.id.ll_price_rank) {
			SortTracker.track(getActivity(), "HT106");
        	RequestParams params = new RequestParams();
        	// The loading dialog is dismissed in onSuccess.
        	showLoadingDialog();
      	HttpClient.post(getActivity(), Urls.UrlEnum.HOTEL_PRICE_AND_STAR_LIST, params, new HttpCallback(getActivity()) {

        		@Override
        		public void onSuccess(String response) {
        			dismissLoadingDialog();
    				// The cast needs parseHotelFilters to return an ArrayList. The popup opens
    				// only when at least one filter came back.
    				hotelFilters = (ArrayList<HotelListModel.HotelFilter>) HotelListModel.parseHotelFilters(response);
    				if (hotelFilters.size() > 0) {
    					showPriceStarPopup();
    				}
    			}

        	});
		} else if (v.getId() == R.id.img_delete_keyword) {
			// Clearing the text is what removes the keyword from the next search, because the
			// search button reads keywordText.
			deleteKeywordImage.setVisibility(View.GONE);
			keywordText.setText("");
		}else if(v.getId() == R.id.img_delete_price){
			deletePriceImage.setVisibility(View.GONE);
			// Clearing the price only changes the display, since the search sends no price.
			priceText.setText("");
		} else if(v.getId() == R.id.ll_getCityList){
        	SortTracker.track(getActivity(), "HT200");
        	// The city page must also return result code 3, because onActivityResult switches on
        	// resultCode.
        	startActivityForResult(new Intent(getActivity(),
            		HotelCitySelectActivity.class), 3);
		} else if(v.getId() == R.id.txt_my_position){
			SortTracker.track(getActivity(), "HT102");
			// cityName and cityId switch to the user's position only if a GPS city is stored.
			// Otherwise only the label changes and the previous cityName stays.
			cityText.setText("我的位置");
			positionType = "4";
			if (!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsCity"))) {
				cityName = "我的位置";
				cityId = "";
			}
			if(!StringUtils.isEmpty(SharedPrefsUtil.getString(context, "gpsAddress"))){
				addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
			}else{
				addressText.setText("");
			}
		}else if(v.getId() == R.id.ll_key_word){
			SortTracker.track(getActivity(), "HT105");
			Intent intent = new Intent(getActivity(),
					HotelKeywordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putString("cityId", cityId);
			// The current keyword, trimmed, is passed so the keyword page can prefill it.
			bundle.putString("history", keywordText.getText().toString().trim());
			intent.putExtras(bundle);
			// The keyword page answers with result code 4, 41 or 42, and each code is handled
			// differently below.
			startActivityForResult(intent,4);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	final void showPriceStarPopup() {
		// The popup is built once and reused. Later calls only toggle it.
		if (priceStarPopup == null) {
			priceStarView = new HotelPriceAndStarSelectView(context,false) {
				@Override
				public void onSelectionChanged() {
				}
			};
			priceStarPopup = new PopupWindow(priceStarView,
					ViewGroup.LayoutParams.MATCH_PARENT,getPopupHeight());
			priceStarPopup.setFocusable(true);
			priceStarPopup.setTouchable(true);
			// PopupWindow needs a background drawable for outside touches to dismiss it.
			priceStarPopup.setBackgroundDrawable(new BitmapDrawable());
			priceStarPopup.setOutsideTouchable(true);
			priceStarPopup.setAnimationStyle(R.style.AnimBottom);
		}

    	// The popup, filters and dismiss listener are handed over only while the view has no popup
    	// window.
    	if (priceStarView.getPopupWindow() == null) {
    	     priceStarView.setPopupWindow(priceStarPopup);
    	     priceStarView.setFilters(hotelFilters);
    	     priceStarView.setOnDismissListener(this);
    	}
		if (priceStarPopup.isShowing()) {
			priceStarPopup.dismiss();
		} else {
			priceStarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}
	}
	
	 private int getPopupHeight() {
		// The height is the full screen height minus the top of the visible window area, for
		// example 1920 - 72 = 1848 pixels.
		return DisplayUtils.getDisplayMetrics(context).heightPixels - DisplayUtils.getWindowVisibleRect(context).top;
	}

    public void showNetworkError(Throwable error, String content) {
        error.printStackTrace();
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, getActivity().getResources().getString(R.string.error_str_network_slow), 0);
    }
	
	 @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Branches on the result code set by the returning page. The request code is ignored.
		 switch (resultCode) {
		case 3:
			if (data != null) {
				// This holds the city name returned by the city page. If it differs from the
				// current city, for example 北京 against 上海, the keyword is cleared.
				String oldCityName = data.getStringExtra("cityName");
				// 城市切换时，清空历史关键词
				if(!StringUtils.isEmpty(oldCityName) && !StringUtils.isEmpty(cityName)){
					if(!cityName.equals(oldCityName)){
						keywordText.setText("");
						deleteKeywordImage.setVisibility(View.GONE);
					}
				}
				cityName = data.getStringExtra("cityName");
			  	cityId = data.getStringExtra("cityId");
			  	// positionType is reset for every city pick and set back to "4" only when the pick
			  	// is "我的位置".
			  	positionType = "";
			  	if(!StringUtils.isEmpty(cityName)){
			  		cityText.setText(cityName);
			  	}
			  	// This dereferences cityName without a check, so the city page must always return
			  	// a cityName.
			  	if(!cityName.equals("我的位置")){
					addressText.setText("");
				}else{
					positionType = "4";
					addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
				}
			}
			break;
		case 4:
			if (data != null) {
				selectedKeyword = data.getStringExtra("hotel_keyword");
				// An empty keyword hides the delete icon but leaves the old text in place.
				if(!StringUtils.isEmpty(selectedKeyword)){
					deleteKeywordImage.setVisibility(View.VISIBLE);
					keywordText.setText(selectedKeyword);
				}else{
					deleteKeywordImage.setVisibility(View.GONE);
				}
			}
			break;
         case 41:
                if (data != null){
                    // Same handling as code 4, but the keyword is read from the "keyWordSearch"
                    // extra.
                    selectedKeyword = data.getStringExtra("keyWordSearch");
                    if(!StringUtils.isEmpty(selectedKeyword)){
                        deleteKeywordImage.setVisibility(View.VISIBLE);
                        keywordText.setText(selectedKeyword);
                    }else{
                        deleteKeywordImage.setVisibility(View.GONE);
                    }
                }
                break;
             case 42:
                if (data != null){
                    String showKeyword = data.getStringExtra("showKeyWord");
                    // City id and name are replaced only when the result carries non-empty values.
                    // Otherwise the current city is kept.
                    if (!StringUtils.isEmpty(data.getStringExtra("cityId"))){
                        cityId = data.getStringExtra("cityId");
                    }
                    if (!StringUtils.isEmpty(data.getStringExtra("cityName"))){
                        cityName = data.getStringExtra("cityName");
                        cityText.setText(cityName);
                    }

                    // A null keyword leaves the text as it is, while an empty one clears it.
                    if (showKeyword != null)
                    keywordText.setText(showKeyword);
                    if (!StringUtils.isEmpty(cityName) && cityName.equals("我的位置")){
                        addressText.setText(SharedPrefsUtil.getString(context, "gpsAddress"));
                    } else {
                        addressText.setText("");
                    }

                    // The delete icon is updated only when the result carries a city id.
                    if (!StringUtils.isEmpty(data.getStringExtra("cityId"))){

                        if(!StringUtils.isEmpty(showKeyword)){
                            deleteKeywordImage.setVisibility(View.VISIBLE);
                        }else{
                            deleteKeywordImage.setVisibility(View.GONE);
                        }
                    }

                }
                break;

		}
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Acts only on the first back press, ignoring key repeats. It closes the overlay,
    	// otherwise the calendar, otherwise finishes the activity.
    	if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){	
    		if (overlayView != null && overlayShowing) {
    			overlayView.dismiss();
    			overlayShowing = false;
    		} else if (datePop!= null && datePopShowing) {
    			datePop.hidePopupIfShowing();
    			datePopShowing = false;
    		} else if (!overlayShowing && !datePopShowing) {
				getActivity().finish();
			}
    	}
		// Returns true for every key, so all key events end here.
		return true;
		
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDismiss() {
		// Called when the price/star popup is dismissed. It only logs.
		LogUtil.d("view = " + rootView);
	}
}
