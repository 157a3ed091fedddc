/*
 * Fetches paged route search results around the selected city, shows them as list rows, and on tap
 * opens a web page, a special-deal detail or a route detail. Arguments supply request fields such
 * as type and paternityFlag, and title picks the place text and the analytics tab label. pageIndex
 * starts at 1 and goes up after each non-empty page. The first page is posted through the loading
 * layout and later pages through ApiProvider.post. The success handler turns each
 * RopRouteSearchBean into a HolidayNearbyItemVo, replaces or extends the adapter's items and sets
 * noMoreData. Success and failure both end in finishLoading, which reports to the host scroll
 * view.
 */
package com.alsaria.route.channel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyItemVo;
import com.alsaria.route.bean.RopRouteSearchBean;
import com.alsaria.route.bean.RopRouteSearchResponse;
import com.alsaria.route.channel.activity.HolidayNearbyActivity;
import com.alsaria.route.channel.adapter.HolidayNearbyAdapter;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.http.RouteUrls;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HolidayNearbyChanelAroundFragment extends HolidayNearbyAbstractFragment {

	/**
	 * 渠道CODE
	 */
	private String channelCode;
	/**
	 * 类别
	 */
	private String type;

	/**
	 * 标签代码
	 */
	private String tagCode;
	
	/**
	 * Compared against the codes "jjj", "qzy" and "gty" to choose the place text and the tab
	 * label. Any other value gets neither.
	 */
	private String title;

	private boolean paternityFlag;

	private String eventId;

	/**
	 * 列表是否加载完成
	 */
	private boolean noMoreData = false;

	private int tabIndex = 0;

	private CitySelectedModel cityModel;

	private LoadingLayout1 loadingLayout;

	private HolidayNearbyAdapter adapter;

	/**
	 * Holds only the beans of the most recently received non-empty page.
	 */
	private List<RopRouteSearchBean> routeList;

	/**
	 * One-based index sent as "pageIndex". It is incremented only after a non-empty page, so an
	 * empty or failed response requests the same index next time.
	 */
	private int pageIndex ;

	@Override
	protected int getItemLayoutId() {
		return 0;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			channelCode = getArguments().getString("channelCode");
			type = getArguments().getString("type");
			eventId = getArguments().getString("eventId");
			paternityFlag = getArguments().getBoolean("paternityFlag");
			title = getArguments().getString("title");
			tagCode = getArguments().getString("tagCode");
			tabIndex = getArguments().getInt("tabIndex");
		}
		// The selection is keyed by channelCode and supplies stationCode and the keyword (the city
		// name), so it must be non-null when requestRoutes runs.
		cityModel = LocationStore.loadCitySelection(getActivity(), channelCode);
		pageIndex = 1;
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadingLayout =  (LoadingLayout1) inflater.inflate(R.layout.holiday_fragment_nearby_list, container, false);
		// With clipToPadding off, list content can draw into the 10 dp bottom padding instead of
		// being cut off there.
		loadingLayout.setClipToPadding(false);
		loadingLayout.setPadding(0, 0, 0, DisplayUtils.dpToPx(10));
		return loadingLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		WrapHeightListView listView = (WrapHeightListView) view.findViewById(R.id.listview);
		if (adapter == null) {
			adapter = new HolidayNearbyAdapter(getActivity(),eventId);
		}
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
		requestRoutes();
	}

	/**
	 * 获取推荐
	 */
	private void requestRoutes() {

		HttpRequestParams params = new HttpRequestParams();
		params.addParam("stationCode", cityModel.getStationCode());
		params.addParam("type", type);
		params.addBooleanParam("paternityFlag", paternityFlag);
		params.addParam("keyword", cityModel.getName());
		// fromDestId comes from the root city selection, not from the channel-specific one loaded
		// in onCreate.
		params.addParam("fromDestId", LocationStore.loadRootCitySelection(getActivity()).getFromDestId());
		params.addIntParam("pageIndex", pageIndex);
		params.addParam("dataFrom", "ALL");

		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				// 所在的Fragment已Stop，则不处理后续逻辑。
				if (isStop) {
					// A stopped fragment only dismisses the dialog, leaving the items, pageIndex
					// and the scroll view unchanged.
					dialogDismiss();
					return ;
				}
				RopRouteSearchResponse result = JsonUtils.fromJson(response, RopRouteSearchResponse.class);
				// An unparsable response or one without data leaves pageIndex and noMoreData as
				// they were.
				if (result == null || result.getData() == null) {
					finishLoading();
					return;
				}
				noMoreData = false;
				if (result.getData().getRouteList() == null
						|| result.getData().getRouteList().size() == 0) {
					// For example, after two full pages pageIndex is 3. An empty third page sets
					// noMoreData and pageIndex stays at 3, while an empty first page shows the
					// no-data message instead.
					if (pageIndex == 1) {
						loadingLayout.showMessage("抱歉，当前无数据");
					} else {
						noMoreData = true;
					}
				} else {
					routeList = result.getData().getRouteList();
					ArrayList<HolidayNearbyItemVo> vos = new ArrayList<HolidayNearbyItemVo>();
					for (RopRouteSearchBean bean : routeList) {
						HolidayNearbyItemVo vo = new HolidayNearbyItemVo();
						vo.productId = bean.getProductId();
						vo.productDestId = bean.getProductDestId();
						vo.title = bean.getProductName();
						vo.content = bean.desc;		
						vo.img = bean.getMiddleImage();
						vo.routeDataFrom = bean.getRouteDataFrom();
						vo.nsDetailUrl = bean.nsDetailUrl;
						vo.setBean(bean);
						// "jjj" and "qzy" show the destination district. "gty" shows the departure
						// district with a prefix, and only when that name is not empty.
						if("jjj".equals(title) || "qzy".equals(title)){  //只显示目的地
							vo.place = bean.destDistrictName;
						}else{
							if("gty".equals(title)){
								if(!StringUtils.isEmpty(bean.firstDistrictName)){
									vo.place = "出发地："+ bean.firstDistrictName;
								}
								
							}
						}
						vo.price = bean.getSellPrice();
						vo.zeng = bean.isHasBuyPresent();
						// groupon receives the same value as routeDataFrom.
						vo.groupon = bean.getRouteDataFrom();
						vo.hui = bean.isPromotionFlag();
						vo.fan = bean.getCashBack();
						vo.url = bean.cmsH5Url;
						vos.add(vo);
					}
					// Page 1 replaces the items; later pages append to the list that getItems
					// returns.
					if (pageIndex == 1) {
						adapter.setItems(vos);
					} else {
						adapter.getItems().addAll(vos);
					}
					adapter.notifyDataSetChanged();
					loadingLayout.hideLoading();
					pageIndex++;
				}
				// After any non-empty page the index is above 1, so an empty later page also hides
				// the loading view. An empty first page leaves the index at 1 and keeps the
				// no-data message visible.
				if (pageIndex != 1) {
					loadingLayout.hideLoading();
				}
				if (getActivity() instanceof HolidayNearbyActivity) {
					((HolidayNearbyActivity) getActivity()).getScrollView().setNoMoreData(noMoreData);
				}
				finishLoading();
			}

			@Override
			public void onFailure(int statusCode, Throwable throwable) {
				finishLoading();
			}
		};
		// Only page 1 is posted through the loading layout. Later pages are posted directly
		// through ApiProvider with the same params and callback.
		if (pageIndex == 1) {
			loadingLayout.postData(RouteUrls.HOLIDAY_CHANEL_PAGE_AROUND_ROUTE, params, callback);
		}else {
			ApiProvider.post(getActivity(), RouteUrls.HOLIDAY_CHANEL_PAGE_AROUND_ROUTE, params, callback);
		}
	}

	/**
	 * 列表中的Item点击监听
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A null row is only passed to trackListView; it opens nothing and sends no product
			// event.
			if (adapter.getItems().get(position) == null) {
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				return;
			}
			// The analytics event is sent before navigating, for every non-null row.
			trackProductClick(adapter.getItems().get(position));
			// Navigation order: the CMS H5 url, shown with an action bar; else nsDetailUrl, shown
			// without one; else a native detail screen chosen by routeDataFrom.
			if(!StringUtils.isEmpty(adapter.getItems().get(position).url)){
				openWebView(getActivity(), adapter.getItems().get(position).url, true);
			}else{
				if(!StringUtils.isBlank(adapter.getItems().get(position).nsDetailUrl)){
					openWebView(getActivity(), adapter.getItems().get(position).nsDetailUrl, false);
				}else{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					if (!StringUtils.isBlank(adapter.getItems().get(position).nsDetailUrl)) {
						intent.putExtra("url", adapter.getItems().get(position).nsDetailUrl);
						intent.putExtra("isShowActionBar", false);
						SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
						SensorsDataAutoTrackHelper.trackListView(parent, view, position);
						return;
					}
					// TUANGOU and SECKILL rows open the special detail with an empty suppGoodsId
					// and branchType PROD. Other rows open the route detail with productDestId
					// passed as suppGoodsId.
					if (TextUtils.equals(adapter.getItems().get(position).routeDataFrom, "TUANGOU") ||
							TextUtils.equals(adapter.getItems().get(position).routeDataFrom, "SECKILL")) {
						bundle.putString("productId", adapter.getItems().get(position).productId);
						bundle.putString("suppGoodsId", "");
						bundle.putString("branchType", "PROD");
						intent.putExtra("bundle", bundle);
						SchemaRouter.openSchemaWithIntent(getActivity(), "special/SpecialDetailActivity", intent);
					} else {
						bundle.putString("productId", adapter.getItems().get(position).productId);
						bundle.putString("suppGoodsId", adapter.getItems().get(position).productDestId);
						Intent goHolidayDetailInent = new Intent();
						goHolidayDetailInent.putExtra("bundle", bundle);
						SchemaRouter.openSchemaWithIntent(getActivity(), "route/HolidayDetailActivity", goHolidayDetailInent);
					}
				}
			}
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};

	/**
	 * The argument is not used: the page comes from pageIndex, which advances only after a
	 * non-empty response.
	 */
	@Override
	public void loadPage(int pageNo) {
		requestRoutes();

	}

	public boolean isNoMoreData() {
		return noMoreData;
	}
	/**
	 * Maps the title code to a tab label. An unknown code sends an empty tab name.
	 */
	private void trackProductClick(HolidayNearbyItemVo vo) {
		// 底部商品货架
		String tab_name = "";
		if("jjj".equals(title)){
			tab_name = "酒+景";
		}else{
			if("qzy".equals(title)){
				tab_name = "亲子游";
			}else{
				if("gty".equals(title)){
					tab_name = "跟团游";
				}
			}
		}
		PointEvent.PointEventBuilder pointEventBuilder = new PointEvent.PointEventBuilder();
		pointEventBuilder.setEventName(RouteCollecter.Event.ProductClick.getName()).setCurrentPage(RouteCollecter.PageName.HotelSceneChannelPage.getName())
				.setModuleName("底部商品货架")
				.setProductId(vo.productId)
				.setProductName(vo.title)
				.setProductPrice(vo.price)
				.setProductTab(tab_name).build().send();
	}

	/**
	 * Opens the hybrid web view through the schema router, passing the url and whether to show the
	 * action bar.
	 */
	private void openWebView(Context contenxt, String url, boolean isShowActionBar) {
		Intent webViewIntent = new Intent();
		webViewIntent.putExtra("url", url);
		webViewIntent.putExtra("isShowActionBar", isShowActionBar);
		SchemaRouter.openSchemaWithIntent(contenxt, "hybrid/WebViewActivity", webViewIntent);
	}

	/**
	 * Runs at the end of both success and failure. It dismisses the dialog and, when hosted by
	 * HolidayNearbyActivity, reports load completion to its scroll view.
	 */
	private void finishLoading() {
		dialogDismiss();
		if (getActivity() instanceof HolidayNearbyActivity) {
			((HolidayNearbyActivity) getActivity()).getScrollView().onLoadComplete();
		}
	}
}
