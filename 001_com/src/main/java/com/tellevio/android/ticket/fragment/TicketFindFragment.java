/*
 * Builds the ticket home screen from a server endpoint keyed by the current station code: a search
 * title bar, a banner pager, a middle activity section, a subject grid and a paged recommendation
 * list. The chosen station lives in selectedCity and in shared preferences. loadStationData and
 * onResume read those saved values to decide whether to resolve a station by name first or to load
 * content at once. Once a station is known, loadHomeData sends the tag request and the first
 * recommendation page, and their handlers parse the JSON into CrumbInfoModel and pass each tag to
 * its init method. Pull down reloads from page 1, pull up appends the next page, and a located
 * city whose station differs from the one shown prompts a switch.
 */
package com.tellevio.android.ticket.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.view.HomeBottomView;
import com.tellevio.android.view.HomeMiddleView;
import com.tellevio.android.view.HomeSubjectView;
import com.tellevio.android.view.MyViewPagerTop;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.StationModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.CityUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class TicketFindFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<MyScrollView>
{
	/**
	 * Sends the tag request and the keyword station lookup, which go through it rather than
	 * through RequestSender.
	 */
	LoadingLayout1 loadingLayout;

	/**
	 * Rebuilt on each non-empty banner render and null when there is no banner; onResume, onStop
	 * and onDestroy check it for null before using it.
	 */
	MyViewPagerTop topViewPager;
	private LinearLayout middleLayout;
	private LinearLayout bottomLayout;
	private HomeMiddleView middleView;
	private HomeBottomView bottomView;

	PullToRefreshScrollView refreshScrollView;

	/**
	 * True until the first onCreateView has stored "ticketFirst" as false; on that first launch
	 * the located-city check is skipped.
	 */
	private boolean firstLaunch;

	private TextView allAttractionsView, aroundAttractionsView;

	/**
	 * Number of the last recommendation page that rendered; renderRecommendPage sets it, and
	 * pull-up asks for page + 1.
	 */
	int page = 1;
	/**
	 * Set from the XBTJ tag's isLastPage flag and forced true once page 5 has rendered, so pull-up
	 * stops asking for more.
	 */
	boolean lastPage;

	/**
	 * True from sending a recommendation request until its onFinish, so pull-up cannot start a
	 * second page request alongside it.
	 */
	boolean requesting;

	private LinearLayout topBannerLayout;

	private View dividerLine;
	private LinearLayout subjectLayout;
	private HomeSubjectView subjectView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		EventTracker.onEvent(getActivity(), EventIdsVo.MP001);
		// Defaults to true when the key was never written, which is the first time the screen is
		// created.
		firstLaunch = SharedPrefsUtil.getBoolean(getActivity(), "ticketFirst", true);
		View view = inflater.inflate(R.layout.home_layout, container, false);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);

		// 当地跟周边
		topBannerLayout = (LinearLayout) view.findViewById(R.id.layout);
		allAttractionsView = (TextView) view.findViewById(R.id.all_attractions);
		aroundAttractionsView = (TextView) view.findViewById(R.id.around_attractions);
		// Both category labels share one listener, which tells them apart by view id.
		allAttractionsView.setOnClickListener(categoryClickListener);
		aroundAttractionsView.setOnClickListener(categoryClickListener);
		middleLayout = (LinearLayout) view.findViewById(R.id.layout_mid);


		bottomLayout = (LinearLayout) view.findViewById(R.id.layout_btm);
		dividerLine = view.findViewById(R.id.line1);
		subjectLayout = (LinearLayout) view.findViewById(R.id.subject_layout);


		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(TicketFindFragment.this);

		// The search bar must exist before the log line below reads its city view.
		initSearchBar();

		// selectedCity must be set before loadStationData, which reads its name when no station
		// name has been saved.
		selectedCity = CityUtil.getSelectedCity(getActivity(), "TICKET");

		loadStationData(1);

		// On the first launch both flags are written false and no located-city lookup is made; on
		// later launches requestGpsStation runs and may offer a city switch.
		if (firstLaunch)
		{
			SharedPrefsUtil.putBoolean(getActivity(), "ticketFirst", false);
			SharedPrefsUtil.putBoolean(getActivity(), "pop_city", false);
		}
		else {
			requestGpsStation();
		}

		AppLogger.log("staname:" + searchBar.getCityView().getText().toString().trim());
		// Records the page view with the station name of the city just loaded.
		EventTracker.trackPage(getActivity(), CmViews.TICKETFINDFRAGMENT, null, null, "PagePath", new Object[] {
				selectedCity.getStationName()
		});

		trackPageView();
		return view;
	}

	private void trackPageView() {
		LvmmBusiness.reportPage(getActivity(), "02000", null);
	}

	/**
	 * Only reports which category label was tapped; neither case changes what is listed.
	 */
	private View.OnClickListener categoryClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id)
			{
				case R.id.all_attractions:
				{
					EventTracker.trackButtonClick(getActivity(), CmViews.TICKETFINDFRAGMENT, "AttractionsTitleBar", "DistictAttractions");
				}


				break;

				case R.id.around_attractions:
				{
					EventTracker.trackButtonClick(getActivity(), CmViews.TICKETFINDFRAGMENT, "AttractionsTitleBar", "AroundAttractions");
				}


				break;
			}

		}

	};

	private View.OnClickListener bottomClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {


		}
	};

	private TitleBar searchBar;
	/**
	 * Shared by the title bar's search field and the banner's search view in initTop, and only
	 * records a search click event.
	 */
	private View.OnClickListener searchClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {
			EventTracker.trackClick(getActivity(), CmViews.TICKETFINDFRAGMENT, "Search");
		}
	};
	private View.OnClickListener voiceClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v) {

			EventTracker.trackClick(getActivity(), CmViews.TICKETFINDFRAGMENT, "SearchVoice");
		}

	};

	private void initSearchBar() {
		searchBar = new TitleBar((BaseActivity) getActivity(), true);
		searchBar.getLeftView().setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
			}

		});
		// Inflates the search field layout into the title bar's center area first, so the
		// findViewById calls below can find the edit field and the voice button.
		View.inflate(getActivity(), R.layout.seacher_edit_new, searchBar.getCenterLayout());
		EditText searchEdit = (EditText) searchBar.findViewById(R.id.seacher_edit);
		searchEdit.setHint(R.string.common_search_hint);
		// With TYPE_NULL the field takes no typed text and acts as a tap target for
		// searchClickListener.
		searchEdit.setInputType(InputType.TYPE_NULL);
		searchEdit.setOnClickListener(searchClickListener);
		searchBar.findViewById(R.id.voice).setOnClickListener(voiceClickListener);

		//选择城市按钮
		searchBar.getCityView().setCompoundDrawablePadding(DisplayUtils.dip2px(getActivity(), 4));
		// Places the arrow drawable to the right of the city name, with the 4 dp padding set above
		// between them.
		searchBar.getCityView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_select_city_arrow, 0);
		searchBar.getCityView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				EventTracker.trackClick(getActivity(), CmViews.TICKETFINDFRAGMENT, "SwitchCity");
			}
		});


	}

	/*******
	 * home api  获取首页tag
	 *******/

	final String getHomeTagsJson() {
		// Fixed reply used when the tag request fails. It lists the JDMP_BANNER, YYZTTJ and ZTSS
		// tags with empty infos, so renderHomeTags clears the banner, empties the middle view if
		// one exists and hides the subject section.
		String code = "{\"code\":\"1\",\"version\":\"9d3dbbdbf7911cf1705b910628cbd032\",\"datas\":[{\"id\":\"20\",\"tag_name\":\"景点门票BANNER（7）\",\"tag_code\":\"JDMP_BANNER\",\"created_time\":\"2014-01-1816:18:18\",\"relateId\":\"970\",\"infos\":[]},{\"id\":\"84\",\"tag_name\":\"推荐活动（7）\",\"tag_code\":\"YYZTTJ\",\"created_time\":\"2015-03-2011:14:45\",\"relateId\":\"2880\",\"infos\":[]},{\"id\":\"82\",\"tag_name\":\"主题搜索（7）\",\"tag_code\":\"ZTSS\",\"created_time\":\"2015-03-1816:31:16\",\"relateId\":\"2875\",\"infos\":[]}]}";
		return code;
	}

	/*******
	 * home api 获取小编推荐的标签
	 *******/
	final String getRecommendTagsJson() {
		// Fixed reply used when a recommendation request fails: one XBTJ tag with no infos and
		// isLastPage true, so renderRecommendPage marks the list as finished and initBottom
		// removes the bottom section.
		String code = "{\"code\":\"1\",\"version\":\"d42d0445c53f23a193383b44cf4d402f\",\"datas\":[{\"id\":\"80\",\"tag_name\":\"小编推荐（7）\",\"tag_code\":\"XBTJ\",\"created_time\":\"2015-03-1815:33:14\",\"relateId\":\"2873\",\"channel_code\":\"JDMP\",\"infos\":[],\"isLastPage\":true}]}";


		return code;
	}

	StationModel station;      //存储用户最终选择的station
	CitySelectedModel selectedCity;  //用于存储景点首页将要展示的城市


	//加载站点数据
	public void loadStationData(int page) {

		// Chooses among three paths from saved preferences. With no saved station name, a station
		// is resolved from selectedCity's name, or content loads directly if that name is empty
		// too. A saved name without a saved code is looked up by name, and a saved name and code
		// load content at once. The page argument only matters on the direct-load paths, since a
		// keyword lookup always reloads from page 1.
		String staname = SharedPrefsUtil.getString(getActivity(), "ticketStationName");
		if (StringUtils.isEmpty(staname))
		{
			/** gps数据先获取，最新*/
			String stationName = selectedCity.getName();
			AppLogger.log("stationName gps is:" + stationName);

			if (StringUtils.isEmpty(stationName))
			{
				loadHomeData(page);
			}
			else {
				requestStationByKeyword(stationName);
			}
		}
		else if (StringUtils.isEmpty(SharedPrefsUtil.getString(getActivity(), "ticketStationCode")))        //检查保存的城市站点
		{
			requestStationByKeyword(staname);//刷新旧城市数据
		}
		else {
			loadHomeData(page);
		}
	}

	private void requestGpsStation() {
		String perCity = SharedPrefsUtil.readString(getActivity(), "per_gpsCity");
		LocationInfoModel location = CityUtil.getLocation(getActivity());
		final String city = location != null ? location.city : null;
		boolean ispop = SharedPrefsUtil.getBoolean(getActivity(), "pop_city", true);
		// Time of the last prompt check; compared with the current time below to suppress repeated
		// prompts within an hour.
		long sysTime = SharedPrefsUtil.getLong(getActivity(), "line_time");

		long current = System.currentTimeMillis();
		long eval = current - sysTime;
		boolean ispopCity = true;

		if (!ispop)
		{
			// With "pop_city" false the prompt is held back inside one hour: a "line_time" saved
			// 30 minutes ago gives eval = 1,800,000 ms, within 3,600,000 ms, so ispopCity becomes
			// false.
			if (eval <= 60 * 60 * 1000)
			{
				ispopCity = false;
			}
		}

		AppLogger.log("perCity is:" + perCity + "  city is:" + city + "  ispop is:" + ispopCity);

		// With a saved previous city, the request goes ahead only if a location and a city name
		// exist. When the two names match by containment either way, it also needs the prompt not
		// to be held back. A city that does not match sets "pop_city" back to true and the request
		// is sent. With no saved previous city, none of these checks apply.
		if (!StringUtils.isEmpty(perCity))
		{
			if (location == null)
			{
				return;
			}
			if (!StringUtils.isEmpty(city))
			{
				if (city.contains(perCity) || perCity.contains(city))
				{

					if (!ispopCity)
					{
						return;
					}
				}
				else {
					SharedPrefsUtil.putBoolean(getActivity(), "pop_city", true);
				}
			}
			else {
				return;
			}
		}
		RequestParams params = new RequestParams();
		params.put("keyword", city);
		//建议站点类型: ROOT-根站点 TICKET-景点 ZBY-周边游 GNY-国内游 CJY-出境游
		params.put("type", "ROOT,TICKET,ZBY,GNY,CJY");
		AppLogger.log("gps code is:" + city);
		RequestSender.post(getActivity(), CmsConstants.ApiEndpointType.CMS_STATION, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				StationModel result = JsonUtil.fromJson(content, StationModel.class);
				if (result == null || result.getData() == null)
				{
					return;
				}
				// The result is kept in station even when no dialog follows; the dialog appears
				// only when the located station name differs from selectedCity's.
				station = result;
				String stationName = result.getData().getStationName();
				// 定位站点与当前站点不同时提示切换
				if (stationName != null && !stationName.equals(selectedCity.getStationName()))
				{
					showSwitchCityDialog(city, stationName, result.getData().getCode());
				}
			}
		});


	}


	/**
	 * Both requests read selectedCity's station code, so selectedCity must already point at the
	 * wanted station; each reply renders its own sections independently.
	 */
	private void loadHomeData(int page) {
		requestHomeTags();
		requestRecommendPage(page);
	}

	private void showStationName(String stationName) {
		// The title shows the station name with the "站" suffix, and the category label joins the
		// name with the scenic spot string.
		searchBar.getCityView().setText(stationName + "站");
		allAttractionsView.setText(stationName + getResources().getString(R.string.scenic_spot));
	}

	/*******
	 * home api 解析包含轮播图、推荐活动和主题搜索数据的json
	 *******/
	private void renderHomeTags(String homeJson) {
		// Dismissed before any check, so the dialog closes even when the reply is empty or cannot
		// be parsed.
		dismissLoadingDialog();
		// Rendering is skipped once the inherited destroyed flag is set, because the reply can
		// arrive after the fragment has been torn down.
		if (!destroyed && !StringUtils.isEmpty(homeJson))
		{
			CrumbInfoModel model = JsonUtil.fromJson(homeJson, CrumbInfoModel.class);
			if (model != null)
			{
				// The banner area is cleared before the loop, so a reply without JDMP_BANNER
				// leaves it empty; the middle and subject sections keep their content when their
				// tag is absent.
				topBannerLayout.removeAllViews();
				// Each tag code goes to its own section; codes other than the three requested are
				// ignored.
				for (CrumbInfoModel.Datas datas : model.getDatas())
				{
					if (datas.getTag_code().equals("JDMP_BANNER"))
					{
						initTop(datas);
						continue;
					}
					if (datas.getTag_code().equals("YYZTTJ"))
					{
						initMiddle(datas);
						continue;
					}
					if (datas.getTag_code().equals("ZTSS"))
					{
						initSubject(datas);
					}
				}
			}
		}
	}

	private void requestHomeTags() {
		RequestParams params = new RequestParams();
		params.put("channelCode", "JDMP");
		// Asks for exactly the three tag codes that renderHomeTags dispatches on.
		params.put("tagCodes", "JDMP_BANNER,YYZTTJ,ZTSS");
		params.put("stationCode", selectedCity.getStationCode());
		loadingLayout.get(CmsConstants.ApiEndpointType.CMS_INFO, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				renderHomeTags(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A failed request renders the fixed reply, which empties the sections instead of
				// leaving old content in place.
				renderHomeTags(getHomeTagsJson());
			}
		});
	}

	/*******
	 * home api 解析小编推荐分页数据的json
	 *******/
	private void renderRecommendPage(String recommendJson, int page) {
		// The pull-to-refresh spinner and the page loading dialog are closed first, whatever the
		// reply holds.
		refreshScrollView.onRefreshComplete();
		dismissLoadingDialog();
		if (!StringUtils.isEmpty(recommendJson))
		{
			CrumbInfoModel model = JsonUtil.fromJson(recommendJson, CrumbInfoModel.class);
			if (model == null)
			{
				return;
			}
			CrumbInfoModel.Datas recommendDatas = null;
			// If several XBTJ entries arrive the last one wins; if none does, recommendDatas stays
			// null, initBottom hides the list and lastPage keeps its previous value.
			for (CrumbInfoModel.Datas datas : model.getDatas())
			{
				if (datas.getTag_code().equals("XBTJ"))
				{
					lastPage = datas.isLastPage();
					refreshScrollView.setLastPage(lastPage);
					recommendDatas = datas;
				}
			}
			// page only advances after a non-empty reply, and it must be set before initBottom,
			// which reads it to choose between replacing and appending.
			this.page = page;
			initBottom(recommendDatas);
		}
		// 最多加载5页
		if (this.page == 5)
		{
			// Page 5 is the last one requested, whatever the server's isLastPage flag says.
			lastPage = true;
		}
	}

	private void requestRecommendPage(final int page) {
		RequestParams params = new RequestParams();
		params.put("channelCode", "JDMP");
		params.put("tagCodes", "XBTJ");
		params.put("stationCode", selectedCity.getStationCode());
		params.put("pageSize", "10");
		params.put("page", "" + page);
		// Set before sending and cleared in onFinish, which runs after either outcome, so
		// onPullUpToRefresh waits for the reply.
		requesting = true;
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				renderRecommendPage(content, page);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				renderRecommendPage(getRecommendTagsJson(), page);
			}

			@Override
			public void onFinish() {
				requesting = false;
			}
		};
		// The loading dialog is shown only for follow-up pages; page 1 loads without it.
		if (page > 1)
		{
			showLoadingDialog();
		}
		RequestSender.get(getActivity(), CmsConstants.ApiEndpointType.CMS_INFO, params, handler);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up a station saved elsewhere. When the saved name differs from selectedCity's, the
		// list restarts at page 1. The station is then resolved by name if no code was saved;
		// otherwise selectedCity is reread from CityUtil before loading.
		String staname = SharedPrefsUtil.getString(getActivity(), "ticketStationName");
		if (!StringUtils.isEmpty(staname) && !staname.equals(selectedCity.getStationName()))
		{
			page = 1;
			showStationName(staname);
			if (StringUtils.isEmpty(SharedPrefsUtil.getString(getActivity(), "ticketStationCode")))
			{
				requestStationByKeyword(staname);
			}
			else {
				selectedCity = CityUtil.getSelectedCity(getActivity(), "TICKET");
				loadHomeData(1);
			}
		}
		else {
			// With the station unchanged, the label is refreshed and the banner's auto scroll,
			// stopped in onStop, starts again.
			showStationName(selectedCity.getStationName());
			if (topViewPager != null)
			{
				topViewPager.startAutoScroll();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		AppLogger.log("TicketFindFragment onStop:");
		if (topViewPager != null)
		{
			// Pairs with startAutoScroll in onResume, so the banner does not scroll while the
			// screen is stopped.
			topViewPager.stopAutoScroll();
		}
	}

	private void initTop(CrumbInfoModel.Datas datas) {
		if (datas != null && datas.getInfos() != null && datas.getInfos().size() != 0)
		{
			// A new pager is built on each non-empty banner render; renderHomeTags has already
			// cleared the layout, so only this one is shown.
			topViewPager = new MyViewPagerTop(getActivity(), EventIdsVo.MP002.name());
			AppLogger.log("TicketFindFragment initTop :" + topViewPager.getSearchView());
			topViewPager.getSearchView().setOnClickListener(searchClickListener);
			// The pager's own search view gets the shared listener but stays hidden, since the
			// title bar carries the search field.
			topViewPager.getSearchView().setVisibility(View.GONE);
			topViewPager.setData(datas.getInfos());
			topBannerLayout.addView(topViewPager);
		}
		else {
			topBannerLayout.removeAllViews();
			topViewPager = null;
		}
	}

	private void initMiddleView() {
		// The middle view is created once and kept; later renders replace its data, and empty data
		// clears it through setData(null, ...) without removing the view.
		if (middleView == null)
		{
			dividerLine.setVisibility(View.VISIBLE);
			middleLayout.setVisibility(View.VISIBLE);
			middleView = new HomeMiddleView(getActivity(), EventIdsVo.MP006.name());
			middleLayout.addView(middleView);
		}
	}

	private void initMiddle(CrumbInfoModel.Datas datas) {
		if (datas != null && datas.getInfos() != null && datas.getInfos().size() != 0)
		{
			initMiddleView();
			middleView.setData(datas.getInfos(), false, false);
		}
		else if (middleView != null)
		{
			middleView.setData(null, false, false);
		}
	}

	private void initBottom(CrumbInfoModel.Datas datas) {
		if (datas != null && datas.getInfos() != null && datas.getInfos().size() != 0)
		{
			// Unlike the middle view, the bottom view is removed and nulled on empty data, so the
			// next non-empty page builds a fresh one here.
			if (bottomView == null)
			{
				bottomLayout.setVisibility(View.VISIBLE);
				bottomView = new HomeBottomView(getActivity(), EventIdsVo.MP007.name(), this);
				bottomView.setOnButtonClickListener(bottomClickListener);
				bottomLayout.addView(bottomView);
			}
			// Page 1 replaces the list; any later page appends to what is shown.
			if (page == 1)
			{
				bottomView.removeAllViews();
				bottomView.clear();
			}
			// The "no more" footer shows when the server flagged the last page or page 5 has been
			// reached; page 3 with isLastPage false keeps it hidden.
			if (!lastPage && page != 5)
			{
				bottomView.showNoMore(false);
			}
			else {
				bottomView.showNoMore(true);
			}
			bottomView.addData(datas.getInfos());
		}
		else {
			bottomLayout.removeAllViews();
			bottomLayout.setVisibility(View.GONE);
			bottomView = null;
		}
	}

	private void initSubject(CrumbInfoModel.Datas datas) {
		if (datas != null && datas.getInfos() != null && datas.getInfos().size() != 0)
		{
			if (subjectView == null)
			{
				subjectLayout.setVisibility(View.VISIBLE);
				subjectView = new HomeSubjectView(getActivity());
				subjectLayout.addView(subjectView);
			}
			// 最多展示8个主题
			List<CrumbInfoModel.Info> list = new ArrayList<>();
			// At most eight subjects are shown: a tag with 12 infos passes infos 0 to 7, and one
			// with 5 passes all five.
			if (datas.getInfos().size() > 8)
			{
				list.addAll(datas.getInfos().subList(0, 8));
			}
			else {
				list.addAll(datas.getInfos());
			}
			subjectView.setData(list);
			subjectView.setEventId(EventIdsVo.MP009.name());
		}
		else {
			subjectLayout.removeAllViews();
			subjectLayout.setVisibility(View.GONE);
			subjectView = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		NBSEventTraceEngine.onItemClickExit();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		AppLogger.log("TickerFindFragment onPullDownToRefresh:");
		// Pull down re-runs station selection, which ends in a page 1 load on each path except a
		// failed station lookup.
		loadStationData(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		AppLogger.log("TickerFindFragment onPullUpToRefresh:");
		// With no more pages or a request in flight, the spinner just closes; otherwise the page
		// after the last rendered one is requested, so page 2 rendered gives a request for page 3.
		if (!lastPage && !requesting)
		{
			requestRecommendPage(page + 1);
		}
		else {
			refreshScrollView.onRefreshComplete();
		}
	}

	private void requestStationByKeyword(final String stationName) {
		RequestParams params = new RequestParams();
		params.put("keyword", stationName);
		// Resolves a name to a station code within the TICKET type only.
		params.put("type", "TICKET");
		loadingLayout.post(CmsConstants.ApiEndpointType.CMS_STATION, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content) {
				station = JsonUtil.fromJson(content, StationModel.class);
				if (station == null || station.getData() == null)
				{
					onStationLoadFailed();
					return;
				}
				// The station is saved and selectedCity reread before loadHomeData, so the content
				// requests carry the new station code.
				applyStation(stationName, station.getData().getCode());
				showStationName(stationName);
				loadHomeData(1);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				onStationLoadFailed();
			}
		});
	}

	private void applyStation(String stationName, String stationCode) {
		CityUtil.saveStation(getActivity(), stationName, stationCode, "ticket", null);
		// Reread right after saving, so later requests use the station code just stored.
		selectedCity = CityUtil.getSelectedCity(getActivity(), "TICKET");
	}

	// 获取站点失败时恢复当前城市
	final void onStationLoadFailed() {
		// Saves the current selectedCity values again, pinyin included, so the preferences point
		// back at it; the labels then show its city name rather than a station name.
		CityUtil.saveStation(getActivity(), selectedCity.getStationName(), selectedCity.getStationCode(), "ticket", selectedCity.getPinyin());
		searchBar.getCityView().setText(selectedCity.getName());
		allAttractionsView.setText(selectedCity.getName() + getResources().getString(R.string.scenic_spot));
		ToastUtil.show(getActivity(), R.drawable.face_fail, "获取站点失败", 0);
	}

	final void showSwitchCityDialog(String cityName, final String stationName, final String stationCode) {
		AppLogger.log("ispop  gps cityName is:" + cityName + " stationName is:" + stationName + " stationCode is:" + stationCode);
		// The message names the located city and the suggested station; only the confirm button
		// gets a handler here.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(),
				"当前定位你在" + cityName + "，是否需要切换到" + stationName + "站", new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// Confirm saves the located station, relabels and reloads from page 1. Cancel
				// leaves everything as it is.
				applyStation(stationName, stationCode);
				showStationName(stationName);
				loadHomeData(1);
			}
		});
		dialog.getTitleView().setText("提示");
		dialog.getCancelButton().setText("取消");
		dialog.getOkButton().setText("确定");
		dialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLogger.log("ticket domestic destroy...");
		// The bottom view is cleared and the banner pager released before both references are
		// dropped.
		if (bottomView != null)
		{
			bottomView.removeAllViews();
			bottomView = null;
		}
		if (topViewPager != null)
		{
			topViewPager.release();
			topViewPager = null;
		}
	}


}
