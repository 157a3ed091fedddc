/*
 * Lets the user search destinations by name from a custom action bar and browse the results across
 * a row of swipeable tabs. onCreateView inflates the layout, builds the search bar and then builds
 * the tabs and pager. onViewCreated attaches the layout and, when a location is known, fills in
 * its city and searches at once. Tabs and pager stay in step both ways: checking a tab moves the
 * pager and slides the indicator, and selecting a page clicks its tab. Searches go out through the
 * inherited loadingLayout with a callback that is given this fragment.
 */
package com.tellevio.android.travel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.LocationHelper;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.ActionBarViewSearch;
import com.alsaria.base.bean.LocationInfoModel;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 新增目的地/景点
 */
public class AddPoiFragment extends BaseTravelFragment{

	// 搜索输入框
	EditText searchEdit = null;
	
	// 搜索栏
	ActionBarViewSearch searchBar = null;
	
	// 标题点击事件
	View.OnClickListener titleClickListener = new TitleClickListener(this);
	
	// 搜索点击事件
	View.OnClickListener searchClickListener = new SearchClickListener(this);
	
	/**
	 * Set in onCreate and used for the action bar, the location lookup and the result; null until
	 * onCreate runs.
	 */
	Activity activity = null;

	// 搜索图标
	private ImageView searchIcon = null;
	
	// 搜索栏标题
	private TextView titleText = null;
	
	private View rootView = null;

	private RequestParams requestParams = null;

	// tab滑动
	HorizontalScrollView tabScrollView = null;
	RadioGroup tabGroup = null;
	
	// 指示条
	ImageView indicatorLine = null;

	ViewPager viewPager = null;

	int pageIndex;
	
	public View.OnKeyListener keyListener = new SearchKeyListener(this);
	
	// tab布局容器
	LinearLayout lineLayout = null;
	
	/**
	 * One fifth of the screen width in pixels, set in initViews; tab widths, the indicator
	 * container's width and its offset are all computed from it.
	 */
	private int tabWidth;
	
	private String[] tabTitles = null;
	
	/**
	 * The intent that started the host activity, handed back by cancelWithResult; null until
	 * initViews runs.
	 */
	private Intent launchIntent = null;
	
	private LocationInfoModel locationInfo = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and attached later by addContentView in onViewCreated; the
		// view returned to the framework comes from the base class.
		rootView = inflater.inflate(R.layout.fragment_add_destination_layout, null);
		((LvmmBaseActivity) activity).getSupportActionBar().show();
		// Both setup steps run here, so searchEdit, tabGroup and viewPager exist before
		// onViewCreated may start a search.
		initActionBar();
		initViews(inflater);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		addContentView(rootView);
		// With no location the search box stays empty and no request is made.
		locationInfo = LocationHelper.getLocation(activity);
		if(locationInfo != null){
			searchEdit.setText(locationInfo.city);
			searchDestinations(locationInfo.city);
		}
		super.onViewCreated(view, savedInstanceState);
	}
	
	/**
	 * 
	 * @description: 顶部搜索栏
	 */
	private void initActionBar() {
		
		ActionBarView v = new ActionBarView((LvmmBaseActivity)getActivity(), true);
		
		// 自定义actionbar,可显示左右图标
		searchBar = new ActionBarViewSearch(activity);
		
		v.addView(searchBar);
	
		//返回图标
		searchBar.getBackView().setOnClickListener(new SearchBarClickListener(this));
	
		// 设置搜索输入框
		searchEdit = searchBar.getEditText();
		// 设置提示语
		searchEdit.setHint(getResources().getString(R.string.travel_search_hint));
		// 设置键盘事件
		searchEdit.setOnKeyListener(keyListener);
		

		// 使搜索框能够获取焦点
		searchEdit.setFocusable(true);
		
		// searchWatcher is a field set when the fragment is constructed, so it already has a value
		// here although it is declared further down.
		searchEdit.addTextChangedListener(searchWatcher);
		
		// 还原搜索相关控件
		searchBar.setSearchEnabled(false);
		searchBar.resetSearch();
		
		// 保存标题的引用
		titleText = searchBar.getTitleView();

		titleText.setOnClickListener(titleClickListener);

		// 获取搜索图标
		searchIcon = searchBar.getSearchIcon();
		// 并设置点击事件
		searchIcon.setOnClickListener(searchClickListener);
	}

	private TextWatcher searchWatcher = new SearchTextWatcher(this);
	
	/***
	 * 
	 * @description: 发起搜索
	 * @param destinationName
	 * @return: void
	 */
	private void searchDestinations(String destinationName) {
		
		// 搜索输入框不为空
		if(!TextUtils.isEmpty(destinationName)){
			// Null and empty names are skipped; a name of only spaces passes this check and is
			// sent trimmed. Each search first returns to the first page and tab.
			viewPager.setCurrentItem(0);
			tabGroup.getChildAt(0).performClick();
			requestParams = new RequestParams();
			requestParams.put("destName", destinationName.trim());
			// pageSize is fixed at 1000, so results come back in one request with no paging.
			requestParams.put("pageSize", "1000");
			loadingLayout.get(Urls.UrlEnum.TRIP_DEST_LIST, requestParams, new DestinationSearchCallback(this));
		}
	}
	

	// 初始化界面
	private void initViews(LayoutInflater inflater) {
		launchIntent = getActivity().getIntent();
		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 每个tab占屏幕宽度的1/5
		tabWidth = dm.widthPixels / 5;
		tabTitles = getResources().getStringArray(R.array.poi_tabs);
		tabScrollView = (HorizontalScrollView) rootView.findViewById(R.id.tab);
		
		lineLayout = (LinearLayout) rootView.findViewById(R.id.lineLayout);
		
		indicatorLine = (ImageView) rootView.findViewById(R.id.line);

		// The indicator container spans exactly one tab, so translating it by whole tab widths
		// moves it from tab to tab; with a 1080-pixel screen it is 216 pixels wide.
		ViewGroup.LayoutParams params = lineLayout.getLayoutParams();
		params.width = tabWidth;
		lineLayout.setLayoutParams(params);

		tabGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		
		initTabs(inflater);

		viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new OnPagerChangeListener());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // searchEdit is only set once initActionBar has run; the soft keyboard is then raised on
	    // every resume.
	    if(searchEdit != null){
	    	DisplayUtils.showSoftInput(searchEdit, getActivity());
	    }
	}

	/* 初始化tab */
	float tabScale = 1.0f;
	float tabAlpha = 1.0f;
	private void initTabs(LayoutInflater inflater) {
		tabGroup.removeAllViews();
		
		for (int i = 0; i < tabTitles.length; i++) {
			RadioButton rb = (RadioButton) inflater.inflate(R.layout.radiobutton_layout, null);
			// Each button's id equals its index, so a checked id doubles as the child index and
			// page number used by tabCheckListener and onPageSelected.
			rb.setId(i);
			rb.setText(tabTitles[i]);
			rb.setWidth(tabWidth);
			if (i == 0){
				// Only the first tab starts checked, and the indicator is sized to that tab's text
				// so it matches before any other tab is chosen.
				rb.setChecked(true);
				
				ViewGroup.LayoutParams imageParams = indicatorLine.getLayoutParams();
				imageParams.width = measureTextWidth(rb);
				indicatorWidth = imageParams.width;
				indicatorLine.setLayoutParams(imageParams);
			}
			tabGroup.addView(rb);
		}
	}
	private int measureTextWidth(RadioButton rb) {
		// Rounds the drawn text width to the nearest pixel: 59.6 becomes (int) 60.1, that is 60.
		float textWidth = rb.getPaint().measureText(rb.getText().toString());
		return (int) (textWidth + 0.5);
	}

	// 指示线的宽度
	int indicatorWidth = 0;
	
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			
			int value = group.getLeft();
			group.scrollBy(value, 0);
			
			// Ids 0 to 4 select the same page number; any other id leaves the pager where it is
			// but still resizes and moves the indicator.
			switch (checkedId) {
			case 0:
				viewPager.setCurrentItem(0);
				break;
			case 1:
				viewPager.setCurrentItem(1);
				break;
			case 2:
				viewPager.setCurrentItem(2);
				break;
			case 3:
				viewPager.setCurrentItem(3);
				break;
			case 4:
				viewPager.setCurrentItem(4);
				break;
			default:
				break;
			}
			ViewGroup.LayoutParams imageParams = indicatorLine.getLayoutParams();
			imageParams.width = measureTextWidth((RadioButton)group.getChildAt(checkedId));
			indicatorWidth = imageParams.width;
			indicatorLine.setLayoutParams(imageParams);
			
			// Centres the indicator under the checked tab: with tabWidth 216 and 60-pixel text,
			// tab 2 gives 2 × 216 + (216 − 60) / 2 = 432 + 78 = 510 pixels.
			lineLayout.setTranslationX((checkedId) * tabWidth + (tabWidth - indicatorWidth)/ 2);
		}
		
	};
	
	/**
	 * 
	 * @description: 页面切换时选中对应的tab
	 */
	@NBSInstrumented
	public class OnPagerChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// Clicking the tab at this position goes through tabCheckListener, which moves the
			// indicator and sets the pager to the page it already shows; each page position needs
			// a tab at that index.
			NBSEventTraceEngine.onPageSelectedEnter(position, OnPagerChangeListener.this);
			((RadioButton)tabGroup.getChildAt(position)).performClick();
			NBSEventTraceEngine.onPageSelectedExit();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		
	}

	/**
	 * 
	 * @description: result_canceled
	 * @return: void
	 */
	public void cancelWithResult() {
		// 设置取消结果返回
		activity.setResult(Activity.RESULT_CANCELED, launchIntent);
	}
}
