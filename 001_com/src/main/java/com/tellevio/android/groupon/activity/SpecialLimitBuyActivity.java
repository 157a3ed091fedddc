/*
 * Lists limited-buy products for the selected city, with four filter tabs and pull-to-refresh
 * paging. onCreate wires the views, reads the city and the "productMark" extra, sets the title
 * from that mark, then sends two requests. One asks for filter options (filterCallback) and the
 * other for the first list page (listCallback). loadList sends the current filter fields
 * (productType, destParam, sortType, visitTime, filterFlag) with every page. showPopup(position)
 * builds popup rows from listData for one tab, marks that tab's current filter string, and shows
 * the popup under the tab bar.
 */
package com.tellevio.android.groupon.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.tellevio.android.groupon.adapter.SpecialEntranceAdapter;
import com.tellevio.android.groupon.adapter.SpecialMainPopAdapter;
import com.tellevio.android.groupon.model.SpecialLimitListModel;
import com.tellevio.android.groupon.model.vo.CategoryConverterVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDateVo;
import com.tellevio.android.groupon.model.vo.GroupbuyDestVo;
import com.tellevio.android.groupon.model.vo.GroupbuySortParamVo;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;
import com.tellevio.android.groupon.view.SpecialMainChildTab;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ResponseListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialLimitBuyActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	SpecialMainChildTab tabBar;
	PullToRefreshListView listView;
	LoadingLayout1 loadingLayout;
	private CitySelectedModel city;
	/**
	 * Filter values sent by loadList; each is null until assigned and is passed as is.
	 */
	String productType,destParam,sortType,visitTime;
	private String productMark;
	boolean filterFlag;
	SpecialEntranceAdapter adapter;
	SpecialLimitListModel.SpecialLimitListData listData;
	String siteId;
	ListView listViewRef;
	/**
	 * When pageNo is 1, loadList goes through the loading layout; any other value goes through
	 * RequestManager.
	 */
	int pageNo = 1;
	/**
	 * One list is reused: showPopup clears it and refills it, and the popup adapter receives this
	 * same object.
	 */
	List<SpecialMainPopVo> popItems = new ArrayList<SpecialMainPopVo>();

	PopupWindow popup = null;

	/**
	 * Selected value per tab (destination, category, sort, date), passed to the popup adapter as
	 * the current filter.
	 */
	String destFilter = "";
	String categoryFilter = "";
	String sortFilter = "";
	String dateFilter = "";

	/**
	 * 初始化组件
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_limit_buy);
		
		EventTracker.trackPageView(this, CmViews.SPECIALENDPRODUCT_PAV);

		initViews();
		// initCity must run before initTitle, which reads productMark, and before both requests,
		// which read city.
		initCity();
		initTitle();
		loadFilters();
		loadList();
	}

	/**
	 * 初始化头部
	 */
	private void initTitle(){
		TopBarHelper titleBar = new TopBarHelper(this, true);
		// Calling equals on the literal keeps a missing extra (null) from throwing and sends it to
		// the default branch.
		if ("MIAOSHA".equals(productMark)) {
			titleBar.getTitleView().setText("");
		} else if ("WEIPIN".equals(productMark)) {
			titleBar.getTitleView().setText("");
		} else {
			titleBar.getTitleView().setText("");
		}
		titleBar.setup();
	}

	private void initViews(){
		loadingLayout = (LoadingLayout1) findViewById(R.id.special_limit_buy_layout);
		tabBar = (SpecialMainChildTab) findViewById(R.id.special_limit_buy_tab);
		tabBar.setTabSelectCallback(new TabSelectCallback(this));
		// Four titles, one per tab; showPopup handles positions 0 to 3 in the same order.
		tabBar.setTabTitles("", "", "", "");

		listView = (PullToRefreshListView) findViewById(R.id.special_limit_buy_list);
		listView.setOnRefreshListener(this);
		listViewRef = (ListView) listView.getRefreshableView();
		listViewRef.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f1f1f1)));
		listViewRef.setDividerHeight(DisplayUtils.dip2px(10));
		if(adapter == null) adapter = new SpecialEntranceAdapter(this);
		listViewRef.setAdapter(adapter);
		listViewRef.setOnItemClickListener(itemClickListener);
	}
	
	private void initCity() {
		city = LocationUtils.getSelectedCity(this);
		productMark = getIntent().getStringExtra("productMark");
	}
	
	public AdapterView.OnItemClickListener itemClickListener = new LimitBuyItemClickListener(this);

	final void loadList(){
		RequestParams params = new RequestParams();
		params.put("stationName", LocationUtils.getStationName(city.getName()));
		params.put("stationCode", city.getStationCode());
		// Unlike the end-product screen, page and pageSize are put as ints here.
		params.put("page", pageNo);
		params.put("pageSize", 7);

		params.put("productType", productType);
		params.put("",destParam);
		params.put("sortType", sortType);
		params.put("", filterFlag);
		params.put("visitTime", visitTime);
		
		params.put("productMark", productMark);
		// A pull-down reset also lands here with pageNo 1, so a refresh goes through the loading
		// layout as well.
		if(pageNo == 1){
			loadingLayout.loadData(ApiPaths.RequestType.SALE_QUERY_TYPE_GROUP_BUY_LIST, params, listCallback);
		}else{
			RequestManager.request(this, ApiPaths.RequestType.SALE_QUERY_TYPE_GROUP_BUY_LIST, params, listCallback);
		}
	}

	private ResponseListener listCallback = new LimitBuyListCallback(this);

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Returns to the first page so the next request takes the loading-layout path.
		pageNo = 1;
		loadList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests whatever page pageNo currently holds.
		loadList();
	}

	/**
	 * Options are asked for all product types and keyed only by station name; the reply goes to
	 * filterCallback.
	 */
	private void loadFilters(){
		RequestParams params = new RequestParams();
		params.put("productType", "ALL");
		params.put("stationName", LocationUtils.getStationName(city.getName()));
		RequestManager.request(this,ApiPaths.RequestType.SALE_QUERY_PARAMS_PLACE_INFO, params,filterCallback);
	}
	private ResponseListener filterCallback = new LimitBuyFilterCallback(this);

	public void showPopup(int position){
		popItems.clear();
		String currentFilter = "";
		// If listData is null, the popup opens with no rows and an empty current filter.
		if(listData != null){
			// Position picks the source list: 0 destinations, 1 categories, 2 sort options, 3
			// months, each giving display text and param1. For example, tab 2 with two sort
			// entries yields two rows, and currentFilter becomes sortFilter. Any other position
			// leaves the rows empty.
			switch(position){
			case 0:
				if(listData.destList != null && listData.destList.size() > 0){
					for(GroupbuyDestVo vo : listData.destList){
						SpecialMainPopVo menu = new SpecialMainPopVo();
						menu.display = vo.destName;
						menu.param1 = vo.destId;
						popItems.add(menu);
					}
				}
				currentFilter = destFilter;
				break;
			case 1:
				if(listData.categoryConverterVo != null && listData.categoryConverterVo.size() > 0){
					for(CategoryConverterVo vo : listData.categoryConverterVo){
						SpecialMainPopVo menu = new SpecialMainPopVo();
						menu.display = vo.product_name;
						menu.param1 = vo.product_value;
						popItems.add(menu);
					}
				}
				currentFilter = categoryFilter;
				break;
			case 2:
				if(listData.groupbuySortParam != null && listData.groupbuySortParam.size() > 0){
					for(GroupbuySortParamVo vo : listData.groupbuySortParam){
						SpecialMainPopVo menu = new SpecialMainPopVo();
						menu.display = vo.sortConte;
						menu.param1 = vo.sortType;
						popItems.add(menu);
					}
				}
				currentFilter = sortFilter;
				break;
			case 3:
				if(listData.groupbuyDate != null && listData.groupbuyDate.size() > 0){
					for(GroupbuyDateVo vo : listData.groupbuyDate){
						SpecialMainPopVo menu = new SpecialMainPopVo();
						menu.display = vo.monthContent;
						menu.param1 = vo.monthNum;
						popItems.add(menu);
					}
				}
				currentFilter = dateFilter;
				break;
			}
		}

		View popView = LayoutInflater.from(this).inflate(R.layout.special_main_popwindow, null);
		popView.setOnClickListener(new PopupClickListener(this));
		ListView listView = (ListView) popView.findViewById(R.id.cs_list);
		listView.setAdapter(new SpecialMainPopAdapter(this,popItems,currentFilter));
		// The tab position is passed along so the click handler knows which filter the chosen row
		// belongs to.
		listView.setOnItemClickListener(new PopupItemClickListener(this,position));
		// Full-screen and focusable, so the popup takes input while it is open.
		popup = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popup.showAsDropDown(tabBar);
		// The dismiss listener is attached after showing, so it is in place before any dismissal
		// can be handled.
		popup.setOnDismissListener(new PopupDismissListener(this));
	}
}
