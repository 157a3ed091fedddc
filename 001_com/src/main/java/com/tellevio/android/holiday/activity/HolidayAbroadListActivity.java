/*
 * Runs a holiday keyword search and hosts its result fragments. onCreate first finds the views,
 * then reads the search inputs from the intent's "bundle" extra, then builds a top bar whose
 * search field shows the keyword, and only then calls requestData. requestData needs loadingLayout
 * and the parsed inputs, so this order matters. requestData loads all-category results through
 * loadingLayout with requestListener and reports a BI statistic chosen from comeFrom. showFragment
 * swaps the visible result fragment, and showNoResult shows the empty state with tracking. A
 * keyword returned under request code 0x0001 replaces the current one and runs the search again.
 */
package com.tellevio.android.holiday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.tellevio.android.holiday.fragment.HolidayAbroadListFragment;
import com.tellevio.android.holiday.fragment.HolidayFreeStyleListFragment;
import com.tellevio.android.holiday.fragment.HolidayListHotelFragment;
import com.tellevio.android.holiday.fragment.HolidayListLocalPlayFragment;
import com.tellevio.android.holiday.fragment.HolidayListShipFragment;
import com.tellevio.android.holiday.fragment.HolidayListTicketFragment;
import com.tellevio.android.holiday.fragment.HolidayListVisaFragment;
import com.tellevio.android.holiday.view.HolidayListTabView;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.stat.BiStatistics;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.SearchTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayAbroadListActivity extends LvmmBaseActivity{
	
	HolidayListTabView tabView;
	HolidayListTicketFragment ticketFragment = null;
	HolidayListHotelFragment hotelFragment;
	HolidayListShipFragment shipFragment;
	HolidayListVisaFragment visaFragment;
	HolidayAbroadListFragment abroadFragment1;
	HolidayAbroadListFragment abroadFragment2;
	HolidayAbroadListFragment abroadFragment3;
	HolidayFreeStyleListFragment freeStyleFragment1;
	HolidayFreeStyleListFragment freeStyleFragment2;
	HolidayFreeStyleListFragment freeStyleFragment3;
	HolidayFreeStyleListFragment freeStyleFragment4;
	HolidayListLocalPlayFragment localPlayFragment;

	/**
	 * Holds the fragment most recently added by showFragment, so that the next call can hide it
	 * before adding its own.
	 */
	LvmmBaseFragment currentFragment = null;
	
	/**
	 * Filled by initParams2 from the intent bundle. keyword is later replaced in onActivityResult,
	 * and channel may be derived from comeFrom.
	 */
	String keyword, channel, destId, comeFrom;
	/**
	 * Sent to the server as "type". It is cleared to an empty string when a new keyword arrives
	 * through onActivityResult.
	 */
	private String autoSearchType;
	boolean homeSearch = false;
	/**
	 * Used only as the suffix of the no-result tracking label. For example, keyword "Paris" with
	 * pageNum 0 gives the label "Paris_0".
	 */
	int pageNum = 0;
	String  brandId;//酒店的brandId

	private TopBarHelper topBar;
	EditText searchEdit;
	private LoadingLayout1 loadingLayout;
	List<String> hotKeywords;
	List<String> historyKeywords;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_holiday_abroad_list);
		// Views come first because requestData uses loadingLayout. Params come before the top bar
		// so that searchEdit can show the intent keyword.
		initViews();
		initParams2();
		initTopBar();

		requestData();

	}
	
	private void initTopBar() {
		topBar = new TopBarHelper(this, true);
		topBar.init();

		View view = LayoutInflater.from(this).inflate(R.layout.seacher_edit_new, null);

		searchEdit = (EditText) view.findViewById(R.id.seacher_edit);
		searchEdit.setText(keyword);

		// TYPE_NULL keeps the soft keyboard from opening, so the field only displays the keyword.
		// Touches go to searchTouchListener instead.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setOnTouchListener(searchTouchListener);

		view.findViewById(R.id.voice).setOnClickListener(voiceClickListener);

		// The search view fills the top bar's center.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		topBar.getCenterLayout().addView(view, lp);
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1)findViewById(R.id.load_view);
		tabView = (HolidayListTabView) findViewById(R.id.top_tab);
		tabView.setOnTabClickListener(new ListTabClickListener(this));
	}

	/**
	 * Chooses the click event by checking homeSearch first and then comeFrom, accepting both the
	 * plain and the "from_" prefixed source names. Any other source falls back to the generic
	 * result-list event, which uses a prefixed label.
	 */
	private void trackSearch(String keyword) {
		if (homeSearch) {
			EventTracker.trackClick(this, CmViews.SEARCHLIST_HOMETAB781_BTNID, keyword);
		}
		else {
			if ("nearby".equals(comeFrom) || "from_nearby".equals(comeFrom)) {
				EventTracker.trackClick(this, CmViews.SEARCHLIST_NEARBYTAB781_BTNID, keyword);
			}
			else {
				if ("domestic".equals(comeFrom) || "from_domestic".equals(comeFrom)) {
					EventTracker.trackClick(this, CmViews.SEARCHLIST_DOMESTICTAB781_BTNID, keyword);
				}
				else {
					if ("abroad".equals(comeFrom) || "from_abroad".equals(comeFrom)) {
						EventTracker.trackClick(this, CmViews.SEARCHLIST_ABROADTAB781_BTNID, keyword);
					}
					else {
						EventTracker.trackClick(this, CmViews.SEARCH_RESULTLIST_BTN760, "搜索-" + keyword);
					}
				}
			}
		}
	}

	/**
	 * The intent must carry a "bundle" extra. getBundleExtra returns null when it is absent, and
	 * the reads below would then fail.
	 */
	private void initParams2() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");

		keyword = bundle.getString("keyword");//关键字
		channel = bundle.getString("word_belong");//搜索关键字渠道
		autoSearchType = bundle.getString("auto_search_type");

		destId = bundle.getString("dest_id");//目的地ID
		comeFrom = bundle.getString("from");//来源页面

		homeSearch = bundle.getBoolean("homeSearch");

		brandId = bundle.getString("brandId");//酒店的brandId

		LogUtil.d("HolidayAbroadListActivity initParams() keyword:" + keyword + ",,channel:" + channel + ",,type:" +
				autoSearchType + ",,destId:" + destId + ",,comeFrom:" + comeFrom + ",,homeSearch:" + homeSearch);

		// A source page fills in the channel only when no explicit channel was given. For example,
		// from="from_domestic" with no word_belong gives channel "inland". An unrecognised source
		// gives "".
		if(StringUtils.isEmpty(channel) && !StringUtils.isEmpty(comeFrom)){
			channel = getRouteCode(comeFrom,true);
		}
		LogUtil.d("initParams channel:" + channel);
	}

	/**
	 * Every call builds a fresh request and also reports the statistic again, and onActivityResult
	 * relies on this for repeat searches. The origin city is the one currently chosen through
	 * LocationUtils. Server keys are sent exactly as written.
	 */
	private void requestData() {
		RequestParams params = new RequestParams();
		params.put("type", autoSearchType);
		params.put("channel", channel);
		params.put("keyword", keyword);
		params.put("homeSearch", homeSearch);

		CitySelectedModel curLocation = LocationUtils.getSelectedCity(HolidayAbroadListActivity.this);
		params.put("fromDest", curLocation.getName());
		params.put("fromDestId", curLocation.getFromDestId());
		params.put("hotleBrandId", brandId);
		params.put("districtId", destId);

		loadingLayout.load(ApiPaths.RequestType.HOLIDAY_SEARCH_ALL_CATEGORY, params, requestListener);

		requestAllCategories();
	}
	/**
	 * Maps a source page, in plain or "from_" form, to a channel name when needName is true and to
	 * a BI code otherwise. Any other source returns "" in both modes.
	 */
	private String getRouteCode(String comeFrom,boolean needName){
		String channel = "";
		String bi = "";
		if("abroad".equals(comeFrom) || "from_abroad".equals(comeFrom)){
			channel = "outbound";
			bi = "05005";//出境
		}else  if("domestic".equals(comeFrom) || "from_domestic".equals(comeFrom)){
			channel = "inland";
			bi = "04006";//国内
		}else if("nearby".equals(comeFrom) || "from_nearby".equals(comeFrom)){
			channel = "around";
			bi = "03006";
		}
		return needName?channel:bi;
	}
	private void requestAllCategories() {
		// With no source page the default code is used. A non-empty source that getRouteCode does
		// not recognise reports with "".
		String bi = StringUtils.isEmpty(comeFrom) ? "01020" : getRouteCode(comeFrom,false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword",keyword );
		BiStatistics.report(this, bi, map);
	}

	/**
	 * Constructed with this activity and handed to loadingLayout.load in requestData as the
	 * response listener.
	 */
	private ResponseListener requestListener =
			new RequestCallback(this);

	/**
	 * Unlike trackSearch, the page events here match only the exact names "nearby", "domestic" and
	 * "abroad". A "from_" source or an unknown source outside home search records only the
	 * SearchTracker no-result call.
	 */
	final void showNoResult(){
		loadingLayout.showNoData("对不起，没有找到相关的搜索结果");
		String label = keyword + "_" + pageNum;
		if (homeSearch) {
			EventTracker.trackPage(this, CmViews.INDEXSEARCH_PAGENUM_NORESULT_PAV741, null, null,
					"PagePath", keyword, String.valueOf(pageNum), new Object[]{label});
		} else {
			if ("nearby".equals(comeFrom)) {
				EventTracker.trackPage(this, CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_AROUNDLINE, null, null,
						"PagePath", keyword, String.valueOf(pageNum), new Object[]{label});
			}
			else {
				if ("domestic".equals(comeFrom)) {
					EventTracker.trackPage(this, CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_INBOUNDLINE, null, null,
							"PagePath", keyword, String.valueOf(pageNum), new Object[]{label});
				}
				else if("abroad".equals(comeFrom)){
					EventTracker.trackPage(this, CmViews.HOLIDAYNEWLISTFRAG_SEARCHRESULT_OUTBOUNDLINE, null, null,
							"PagePath", keyword, String.valueOf(pageNum), new Object[]{label});
				}
			}
		}
		SearchTracker.trackNoResult(this, keyword, true);
	}

	Handler handler = new MessageHandler(this);

	/**
	 * Earlier fragments are hidden rather than removed, so they stay in the fragment manager. Each
	 * call sets fresh arguments from the current search state and adds routeCode as "routeType".
	 * commitAllowingStateLoss lets the commit run even after the state is saved, at the risk of
	 * losing it on restore.
	 */
	private void showFragment(String routeCode, LvmmBaseFragment lvmmBaseFragment) {
		com.alsaria.util.LogUtil.d("showFragment routeType "+routeCode + " lvmmBaseFragment " +lvmmBaseFragment);


		FragmentManager supportFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = supportFragmentManager.beginTransaction();
		if (currentFragment != null)
			ft.hide(currentFragment);

		Bundle bundle = new Bundle();
		bundle.putString("word_belong", channel);
		bundle.putString("keyword", keyword);
		bundle.putString("dest_id", destId);
		bundle.putBoolean("homeSearch", homeSearch);
		bundle.putString("brandId", brandId);
		bundle.putString("routeType",routeCode);
		bundle.putString("from", comeFrom);

		lvmmBaseFragment.setArguments(bundle);

		ft.add(R.id.fragment_container, lvmmBaseFragment);
		ft.commitAllowingStateLoss();
		currentFragment = lvmmBaseFragment;
	}
	
	public void setTopBarVisible(boolean visible) {
		if (visible) {
			topBar.show();
		} else {
			topBar.hide();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 0x0001: {

				if (data != null) {
					String new_keyword = data.getStringExtra("keyWord");
					com.alsaria.util.LogUtil.d("...onActivityResult()...0x0001...new_keyword: " + new_keyword);

					if (!StringUtils.isEmpty(new_keyword)) {
						keyword = new_keyword;
						// The new keyword is searched without the earlier type constraint.
						autoSearchType = "";

						searchEdit.setText(keyword);
						requestData();

					}
				}
				break;
			}
		}
	}

	private View.OnClickListener voiceClickListener = new VoiceClickListener(this);

	private View.OnTouchListener searchTouchListener = new SearchTouchListener(this);
}
