/*
 * Builds a paged destination picker. onCreateView inflates the screen and asks loadingLayout to
 * GET the city-area list, with this fragment as the callback; the answer arrives in
 * requestFinished or requestFailure. On success, each returned FreedomWalkerItem becomes one
 * ViewPager page holding a GridView of its cities, and its name goes into cityNames at the same
 * index. One indicator dot is built per page, and the page-change listener keeps the title text
 * and the highlighted dot in step with the page shown. Grid taps all go to the shared
 * itemClickListener.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.FreedomWalkerViewPageAdapter;
import com.tellevio.android.model.FreedomWalkerItem;
import com.tellevio.android.model.FreedomWalkerModel;
import com.tellevio.android.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由行 目的地
 */
public class FreedomWalkerFragment extends BaseFragment {
	
	private LinearLayout rootLayout;
	private RelativeLayout headerLayout;
	private RelativeLayout searchLayout;
	private ViewPager viewPager;
	private ViewGroup indicatorContainer;
	private ImageView indicatorView;
	private EditText searchEditText;
	private LoadingLayout loadingLayout;
	
	Context context;
	LayoutInflater inflater;
	ImageView[] indicators;
	TextView cityNameView;
	/**
	 * One inflated grid page per FreedomWalkerItem; index i here matches cityNames and indicators
	 * at i, and the list is rebuilt on each successful response.
	 */
	List<View> pageViews= new ArrayList<View>();//分页view
	int pageSize = 16;
	private String type = "freedom";
	List<FreedomWalkerItem> items;
	List<String> cityNames;
    
	/**
	 * Used for a null result, a null data list and a failed request alike; does nothing while
	 * loadingLayout has not been assigned.
	 */
	private void showEmptyView(){
		if(loadingLayout != null)
			loadingLayout.showMessage("暂无自由行数据");
	}
	
	/**
	 * Fills indicators, which must already be sized to the page count, with new dots appended to
	 * indicatorContainer. Dot 0 gets the point drawable to match the pager's first page, and the
	 * rest get point1. Example: 3 pages give [point, point1, point1].
	 */
	private void addIndicatorDots(){
		for(int i = 0; i < indicators.length; i++){
			indicatorView= new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(7, 0, 0, 0);
			indicatorView.setLayoutParams(lp);
			indicatorView.setScaleType(ImageView.ScaleType.FIT_XY);
			indicators[i] = indicatorView;
			if(i== 0){
				indicators[i].setBackgroundResource(R.drawable.point);
			}else{
				indicators[i].setBackgroundResource(R.drawable.point1);
			}
			indicatorContainer.addView(indicators[i]);
		}
	}
	
	@Override 
	public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
        inflater= _inflater;
		rootLayout = (LinearLayout) inflater.inflate(R.layout.filghtticket_main, container, false);
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loading_layout);
		headerLayout = (RelativeLayout) loadingLayout.findViewById(R.id.city_layout);
		searchLayout = (RelativeLayout) loadingLayout.findViewById(R.id.search_layout);
		searchEditText = (EditText) searchLayout.findViewById(R.id.search_edit);
		// Not focusable, so the field takes no focus or typing and a tap only runs the search
		// click handler.
		searchEditText.setFocusable(false);
		searchEditText.setOnClickListener(new FreedomWalkerSearchClickListener(this));
		// The paging header (city title, pager and dots) is inflated separately and added into the
		// header layout inside loadingLayout.
		View view = inflater.inflate(R.layout.filghtticket_paging,null);
		cityNameView = (TextView) view.findViewById(R.id.flight_am_pm);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorContainer = (ViewGroup) view.findViewById(R.id.indicater);
		headerLayout.addView(view);
		// Starts the load; both callbacks receive this same url string and use it to tell this
		// request apart.
		loadingLayout.requestGetWithUrl(null, "api.com.recommend.getCitiesArea", 0, null, this);
		
		return rootLayout;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	/********************接口回调********************/
	public void requestFailure(Throwable error, String url) {
		//提示网络链接不可用
		if(url.equals("api.com.recommend.getCitiesArea")){
			NetworkUtils.isNetworkAvailable(context);
			Utils.showToast(getActivity(), R.drawable.smile_negative, "哎呀，网络不给力\n请稍后再试试吧",0);
			error.printStackTrace();
			
			showEmptyView();
		}
	}

	public void requestFinished(String result, String url) {
		if(result != null){
			if(url.equals("api.com.recommend.getCitiesArea")){
				FreedomWalkerModel root = JsonUtil.parseJson(result, FreedomWalkerModel.class);
				items = root.getDatas();
				// A null data list shows the empty message; an empty list builds nothing and
				// leaves the pager without an adapter.
				if(items == null){
					showEmptyView();
					return;
				}else{
					cityNames = new ArrayList<String>();
					// Cleared so that a repeated response does not add its pages after the old
					// ones.
					pageViews.clear();
					for(int i=0;i<items.size();i++){
						ViewGroup viewGroup=(ViewGroup)inflater.inflate(R.layout.cmt_commentary_header_grid, null);
						GridView gridView = (GridView) viewGroup.findViewById(R.id.comment_grid_view);
						gridView.setAdapter(new CityListAdapter(this,items.get(i)));
						gridView.setOnItemClickListener(itemClickListener);
						pageViews.add(viewGroup);
						cityNames.add(items.get(i).getName());
					}
				}
				// Reports the first city to M.e here, because onPageSelected runs only on later
				// page changes, not for the initial page.
				if(cityNames != null && cityNames.size() > 0)
					M.e(context, "C001", cityNames.get(0));
				// Any exception while wiring the pager is printed and swallowed, so the screen can
				// be left partly set up.
				try{
					int size = cityNames.size();
					if(size>0){
						cityNameView.setText(cityNames.get(0));
						// Sized before addIndicatorDots, which fills every slot.
						indicators = new ImageView[size];
						addIndicatorDots();//添加分页导航点
						viewPager.setAdapter(new FreedomWalkerViewPageAdapter(context, pageViews));
						viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// position indexes cityNames and indicators directly, relying on
								// both having exactly one entry per page.
								cityNameView.setText(cityNames.get(position).trim());
								
								// Highlights the selected dot and resets all others; for example,
								// moving to page 2 of 3 gives [point1, point1, point].
								indicators[position].setBackgroundResource(R.drawable.point);
								for(int i = 0; i < indicators.length; i++){
									if(i != position){
										indicators[i].setBackgroundResource(R.drawable.point1);
									}
								}
								
								M.e(context, "C001", cityNames.get(position));
							}
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
							@Override
							public void onPageScrollStateChanged(int state) {}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}else{
			showEmptyView();
		}
	}
	
	/****************item 点击监听******************/
	public AdapterView.OnItemClickListener itemClickListener = new FreedomWalkerItemClickListener(this);
}
