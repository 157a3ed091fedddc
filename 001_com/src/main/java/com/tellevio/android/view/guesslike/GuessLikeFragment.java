/*
 * Shows a paged strip of related holiday routes. After the view is created, it reads the fragment
 * arguments and the user's selected city into fields. From those fields it builds search
 * parameters and starts a search through the loading layout, with a callback built around this
 * fragment. showRoutes turns the results into GuessLikeVo items and drops the route whose ID
 * equals productId. It then splits the rest into pages of four, at most three pages, and hands
 * them to a GuessLikeViewPagerAdapter. The loading layout stays hidden unless at least one item
 * remains.
 */
package com.tellevio.android.view.guesslike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.groupon.view.TopViewpager;
import com.tellevio.android.model.GuessLikeVo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CitySelectedModel;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.api.ApiPaths;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuessLikeFragment extends LvmmBaseFragment {
	LoadingLayout1 loadingLayout;
	private TopViewpager viewPager;
	
	/**
	 * Set from routeBizType in initArguments; it stays null if the type is none of the three known
	 * values.
	 */
	private ApiPaths.RequestType routeSearchType;

	/**
	 * 线路ID
	 */
	private String productId;

	/**
	 * 上一级页面城市
	 */
	private String dest;

	/**
	 * 天数
	 */
	private String routeNumOfDays;

	/**
	 * 线路分类ID
	 */
	private String categoryId;

	/**
	 * fromDest
	 */
	private String fromDest;

	/**
	 * fromDestId
	 */
	private String fromDestId;

	private String selectedFromDestId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guess_like, container, false);
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
		// Hidden here and made visible only when showRoutes has at least one item to show.
		loadingLayout.setVisibility(View.GONE);
		viewPager = (TopViewpager) view.findViewById(R.id.guess_like_viewpager);
		// Arguments must be read before loadData, since the request type and every value in
		// buildParams come from fields set in initArguments.
		initArguments();
		loadData();
	}

	private void initArguments() {
		// routeBizType must be present in the arguments, as equals is called on it directly.
		String routeBizType = this.getArguments().getString("routeBizType");

		if (routeBizType.equals("AROUNDLINE")) {
			routeSearchType = ApiPaths.RequestType.HOLIDAY_SEARCH_AROUND;
		} else if (routeBizType.equals("OUTBOUNDLINE")) {
			routeSearchType = ApiPaths.RequestType.HOLIDAY_SEARCH_OUTBOUND;
		} else if (routeBizType.equals("INBOUNDLINE")) {
			routeSearchType = ApiPaths.RequestType.HOLIDAY_SEARCH_INLAND;
		} 
		
		this.productId = this.getArguments().getString("productId");
		this.routeNumOfDays = this.getArguments().getString("lineRouteNumOfDays");
		this.dest = this.getArguments().getString("dest");
		String categoryName = this.getArguments().getString("categoryName");
		// Each of three category names maps to a categoryId string, the first to two IDs joined by
		// a comma. A missing or other name leaves categoryId null.
		if (categoryName != null) {
			if ("自由行".equals(categoryName)) {
				this.categoryId = "17,18";
			} else if ("跟团游".equals(categoryName)) {
				this.categoryId = "15";
			} else if ("当地游".equals(categoryName)) {
				this.categoryId = "16";
			}
		}
		// The origin city comes from the user's selected city, not from the arguments.
		CitySelectedModel model = LocationUtils.getSelectedCity(getActivity());
		fromDest = model.getName();
		fromDestId = model.getFromDestId();
	}




	private void loadData() {
		RequestParams params = buildParams();
		// The search result is delivered to a RouteSearchCallback constructed with this fragment.
		loadingLayout.load(routeSearchType, params, new RouteSearchCallback(this));
	}
	
	
	final void showRoutes(List<RopRouteSearchResponse.RopRouteSearchBean> ropRouteSearchBeans)
	{
		LogUtil.debug("ropRouteSearchBeans.size()) " + ropRouteSearchBeans.size() + " " + dest);
		List<GuessLikeVo> ropRouteListBeans = new ArrayList<GuessLikeVo>();
		for (Iterator<RopRouteSearchResponse.RopRouteSearchBean> it = ropRouteSearchBeans.iterator();it.hasNext();){
			RopRouteSearchResponse.RopRouteSearchBean routeList = it.next();
			// Skips the route matching the current product. it.remove() also deletes it from the
			// list passed in, and productId must be non-null because equals is called on it.
			if (productId.equals(routeList.getProductId())) {
				LogUtil.debug("routeList.productId()) " + routeList.getProductId() + " " + productId);
				it.remove();
				continue;
			} 
			GuessLikeVo lvo = new GuessLikeVo();
			lvo.routeDataFrom = routeList.getRouteDataFrom();
			lvo.productId = routeList.getProductId();
			lvo.productDestId = routeList.getProductDestId();
			lvo.smallImage = routeList.getSmallImage();
			lvo.middleImage = routeList.getMiddleImage();
			lvo.productType = routeList.getProductType();
			lvo.productName = routeList.getProductName();
			lvo.marketPrice = routeList.getMarketPrice();
			lvo.sellPrice = routeList.getSellPrice();
			// Search results carry no goods ID, so suppGoodId is blank and branchType is fixed to
			// PROD.
			lvo.suppGoodId = "";
			lvo.branchType = "PROD";
			ropRouteListBeans.add(lvo);
		}
		if (ropRouteListBeans != null && ropRouteListBeans.size() > 0) {
			loadingLayout.setVisibility(View.VISIBLE);
			List<GuessLikeVo> lvo1 = new ArrayList<GuessLikeVo>();
			List<GuessLikeVo> lvo2 = new ArrayList<GuessLikeVo>();
			List<GuessLikeVo> lvo3 = new ArrayList<GuessLikeVo>();
			for (int i = 0; i < ropRouteListBeans.size(); i++) {
				// i / 4 gives the page: indices 0-3 go to page one, 4-7 to page two and 8-11 to
				// page three. Index 12 and above match no case and are not shown, so 13 results
				// with no match to productId show 12.
				switch (i / 4) {
				case 0:
					lvo1.add(ropRouteListBeans.get(i));
					break;
				case 1:
					lvo2.add(ropRouteListBeans.get(i));
					break;
				case 2:
					lvo3.add(ropRouteListBeans.get(i));
					break;
				}
			}
			List<List> vos = new ArrayList<List>();
			vos.add(lvo1);
			// Only non-empty pages are added. With 6 items, size > 4 adds lvo2 (indices 4-5) but
			// size > 8 fails, giving two pages.
			if (ropRouteListBeans.size() > 4) {
				vos.add(lvo2);
			}
			if (ropRouteListBeans.size() > 8) {
				vos.add(lvo3);
			}
			GuessLikeViewPagerAdapter productPagerAdapter = new GuessLikeViewPagerAdapter(
					getActivity(), vos, false, false);
			viewPager.setAdapter(productPagerAdapter);
			viewPager.refresh();
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private RequestParams buildParams()
	{
		RequestParams params = new RequestParams();
		params.put("keyword", dest);
		params.put("page", "1");
		// With 13 results, 12 remain to fill three pages of four when the current product is among
		// them and is removed.
		params.put("pageSize", "13");
		params.put("routeNum", routeNumOfDays);
		params.put("categoryId", categoryId);
		params.put("fromDest", fromDest);
		// An empty selectedFromDestId falls back to the selected city's fromDestId.
		if (StringUtils.isEmpty(selectedFromDestId)) {
			params.put("fromDestId", fromDestId);
		} else {
			params.put("fromDestId", selectedFromDestId);
		}
		
		return params;
	}
}
