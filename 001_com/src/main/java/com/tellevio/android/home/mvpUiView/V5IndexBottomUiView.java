/*
 * Manages the home page's bottom channel area: four channel tabs shown twice, as an inline radio
 * group and as a copy pinned at the top, plus a container that holds one cached
 * IndexBottomItemView per tab. showItems swaps the chosen cached view into the container and, when
 * that view is empty, requests page 1 through requestCmsPage. Each cached view carries its current
 * page and an all-loaded flag as view tags, which showItems copies into currentPage and tagFlag.
 * As the page scrolls, updateTopVisibility compares the screen positions of the two bars to pick
 * the one shown, while hideBottomViews hides both and can drop the caches.
 */
package com.tellevio.android.home.mvpUiView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tellevio.android.R;
import com.tellevio.android.home.listener.mvplinstener.IUiListener;
import com.tellevio.android.home.view.HomeMoreItem;
import com.tellevio.android.home.view.IndexBottomItemView;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.ApiUrls.ApiEndpoint;
import com.alsaria.base.util.CityUtils;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.networksdk.RequestParams;

/**
 * 首页底部频道tab及推荐内容的view
 */
public class V5IndexBottomUiView {

	Context context;

	private View rootView;
	private IUiListener uiListener;

	LinearLayout containerLayout;

	PullToRefreshScrollView scrollView;

	View toTopView;

	RadioGroup bottomLayout;
	RadioGroup bottomAlignTopLayout;
	RadioButton weekendView;
	RadioButton holidayView;
	RadioButton homelandView;
	RadioButton abroadView;

	RadioButton weekendAlignTopView;
	RadioButton holidayAlignTopView;
	RadioButton homelandAlignTopView;
	RadioButton abroadAlignTopView;

	IndexBottomItemView weekendItemView;
	IndexBottomItemView holidayItemView;
	IndexBottomItemView homelandItemView;
	IndexBottomItemView abroadItemView;

	/**
	 * 取自当前{@link IndexBottomItemView}上second_tag的标记
	 */
	boolean tagFlag;

	/**
	 * Reused buffers for getLocationOnScreen, so each scroll-driven check writes into the same
	 * arrays instead of allocating; index 1 holds the y coordinate.
	 */
	private int[] alignTopLocation = new int[2];
	private int[] bottomLocation = new int[2];

	boolean initialized;

	private String defaultTagCode = "NSY_JDMP";

	/**
	 * 当前分页，取自{@link IndexBottomItemView}上first_tag的内容
	 */
	int currentPage = 1;

	/**
	 * When true, which is the default, requestCmsPage asks for all four tab codes at once instead
	 * of only the selected one.
	 */
	boolean useAllTags = true;

	public V5IndexBottomUiView(Context context, View rootView, IUiListener uiListener) {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		this.context = context;
		this.rootView = rootView;
		this.uiListener = uiListener;
		initViews();
	}

	private void initViews() {
		containerLayout = (LinearLayout) rootView.findViewById(R.id.layout_container_bottom);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pullToRefreshScroll);

		weekendAlignTopView = (RadioButton) rootView.findViewById(R.id.weekend_align_top_view);
		holidayAlignTopView = (RadioButton) rootView.findViewById(R.id.holiday_align_top_view);
		homelandAlignTopView = (RadioButton) rootView.findViewById(R.id.homeland_align_top_view);
		abroadAlignTopView = (RadioButton) rootView.findViewById(R.id.abroad_align_top_view);
		weekendView = (RadioButton) rootView.findViewById(R.id.weekend_view);
		holidayView = (RadioButton) rootView.findViewById(R.id.holiday_view);
		homelandView = (RadioButton) rootView.findViewById(R.id.homeland_view);
		abroadView = (RadioButton) rootView.findViewById(R.id.abroad_view);
		bottomAlignTopLayout = (RadioGroup) rootView.findViewById(R.id.bottom_align_top_layout);
		bottomLayout = (RadioGroup) rootView.findViewById(R.id.bottom_layout);
		toTopView = rootView.findViewById(R.id.to_top_view);

		toTopView.setOnClickListener(new ToTopClickListener(this));

		// With a null uiListener the eight tab buttons get no click handler; the pinned and inline
		// copy of each tab use the same lookup, so both copies behave alike.
		if (null != uiListener) {
			weekendAlignTopView.setOnClickListener(uiListener.getListener(weekendAlignTopView));
			holidayAlignTopView.setOnClickListener(uiListener.getListener(holidayAlignTopView));
			homelandAlignTopView.setOnClickListener(uiListener.getListener(homelandAlignTopView));
			abroadAlignTopView.setOnClickListener(uiListener.getListener(abroadAlignTopView));
			weekendView.setOnClickListener(uiListener.getListener(weekendView));
			holidayView.setOnClickListener(uiListener.getListener(holidayView));
			homelandView.setOnClickListener(uiListener.getListener(homelandView));
			abroadView.setOnClickListener(uiListener.getListener(abroadView));
		}
	}

	/**
	 * 更新顶部栏按钮状态
	 */
	public void updateTopVisibility() {
		bottomAlignTopLayout.getLocationOnScreen(alignTopLocation);
		bottomLayout.getLocationOnScreen(bottomLocation);
		// Screen y grows downward, so a smaller y means the inline bar has scrolled above the
		// pinned bar's spot. For example, inline at y=150 and pinned at y=200 shows the pinned bar
		// and the to-top button. The inline bar becomes INVISIBLE rather than GONE, so it keeps
		// its space and the content does not shift.
		if (bottomLocation[1] < alignTopLocation[1]) {
			bottomAlignTopLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.INVISIBLE);
			toTopView.setVisibility(View.VISIBLE);
		} else {
			bottomAlignTopLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			toTopView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新Bar的显示
	 */
	public void updateVisibility(boolean backToTopFlag) {
		// Acts only while at least one bar is not GONE, so bars hidden by hideBottomViews stay
		// hidden here.
		if (bottomAlignTopLayout.getVisibility() != View.GONE || bottomLayout.getVisibility() != View.GONE) {
			// Going back to top forces the inline bar back without touching the to-top button.
			if (backToTopFlag) {
				bottomAlignTopLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
			} else {
				updateTopVisibility();
			}
		}
	}

	public IndexBottomItemView getWeekendItemView() {
		return this.weekendItemView;
	}

	public IndexBottomItemView getHolidayItemView() {
		return this.holidayItemView;
	}

	public IndexBottomItemView getHomelandItemView() {
		return this.homelandItemView;
	}

	public IndexBottomItemView getAbroadItemView() {
		return this.abroadItemView;
	}

	/**
	 * 如果底部所有缓存view都有内容，就更新按钮状态；
	 * 否则，不显示按钮
	 */
	final void refreshIfLoaded() {
		// Bars show only when all four tabs have a non-null cached view with at least one child;
		// any missing or empty view hides both bars but keeps the caches.
		if (weekendItemView == null || weekendItemView.getChildCount() == 0 || holidayItemView == null || holidayItemView.getChildCount() == 0
				|| homelandItemView == null || homelandItemView.getChildCount() == 0 || abroadItemView == null || abroadItemView.getChildCount() == 0) {
			hideBottomViews(false);
		} else {
			updateTopVisibility();
		}
	}

	/**
	 * 隐藏当前所有按钮，clearViews为true时同时清空缓存view
	 */
	public void hideBottomViews(boolean clearViews) {
		bottomAlignTopLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);

		if (clearViews) {
			containerLayout.removeAllViews();

			// Nulling the caches makes refreshIfLoaded keep the bars hidden until all four views
			// are set again.
			weekendItemView = null;
			holidayItemView = null;
			homelandItemView = null;
			abroadItemView = null;
		}
	}


	/**
	 * 将指定的{@link IndexBottomItemView}添加到底部界面.
	 */
	public void showItems(String defaultTagCode, IndexBottomItemView itemView) {
		setDefaultTagCode(defaultTagCode);
		// The container holds at most one tab view at a time.
		containerLayout.removeAllViews();
		if (itemView != null && itemView.getChildCount() != 0) {
			containerLayout.addView(itemView);
		} else {
			// An empty cached view is still attached while page 1 is requested for it; a null view
			// leaves the container empty but still triggers the request.
			if (itemView != null) {
				containerLayout.addView(itemView);
			}
			requestCmsPage(defaultTagCode, 1);
		}

		if (itemView != null) {
			// Both tags must already be set on the view, as resetItemView does with page 1 and
			// false; a missing tag fails on unboxing here.
			currentPage = (Integer) itemView.getTag(R.id.first_tag);
			tagFlag = (Boolean) itemView.getTag(R.id.second_tag);
			scrollView.setAllLoaded(tagFlag);
		}
	}


	/**
	 * 请求底部推荐数据.
	 * @param defaultTagCode 点击的tab对应所在的标签CODE
	 * @param page	加载的分页
	 */
	public void requestCmsPage(String defaultTagCode, int page) {
		final CmsPageCallback callback = new CmsPageCallback(this, defaultTagCode, page);
		RequestParams params = new RequestParams();
        params.put("channelCode", "NSY");
		// With all tags, one comma-separated value lists NSY_JDMP,NSY_ZBY,NSY_GNY,NSY_CJY;
		// otherwise only the clicked tab's code is sent. Pages hold six items each.
		if (useAllTags) {
			params.put("tagCodes", String.format("%s,%s,%s,%s", "NSY_JDMP", "NSY_ZBY", "NSY_GNY", "NSY_CJY"));
		} else {
			params.put("tagCodes", defaultTagCode);
		}
		params.put("stationCode", CityUtils.getCurrentCity(context).getStationCode());
		params.put("page", page);
		params.put("pageSize", "6");
		if (page == 1) {
			HttpClient.request(context, ApiEndpoint.CMS_INFO, params, callback);
		} else {
			HttpClient.request(context, ApiEndpoint.CMS_INFO, params, callback);
		}
	}

	/**
	 * 底部商品专辑
	 */
	private void loadSaleItems(IndexBottomItemView itemView, String defaultTagCode) {
		// getChildAt returns null past the last child, and null is never an instance of
		// HomeMoreItem, so a view with fewer than six children still gets a request. A tag code
		// outside the four sends nothing.
		if (!(itemView.getChildAt(5) instanceof HomeMoreItem)) {
			if ("NSY_JDMP".equals(defaultTagCode)) {
				requestSaleItems("SALE_JDPR,SALE_JDMORE", itemView);
			} else if ("NSY_ZBY".equals(defaultTagCode)) {
				requestSaleItems("SALE_ZBYPR,SALE_ZBYMORE", itemView);
			} else if ("NSY_GNY".equals(defaultTagCode)) {
				requestSaleItems("SALE_GNYPR,SALE_GNYMORE", itemView);
			} else if ("NSY_CJY".equals(defaultTagCode)) {
				requestSaleItems("SALE_CJYPR,SALE_CJYMORE", itemView);
			}
		}
	}

	/**
	 * 请求商品专辑
	 */
	private void requestSaleItems(String defaultTagCode, IndexBottomItemView itemView) {
		RequestParams rp = new RequestParams();
        rp.put("channelCode", "NSY");
		// The parameter holds the pair of sale codes picked in loadSaleItems, not a tab code; no
		// page or page size is sent.
		rp.put("tagCodes", defaultTagCode);
		rp.put("stationCode", CityUtils.getCurrentCity(context).getStationCode());
		HttpClient.request(context, ApiEndpoint.CMS_INFO, rp, new SaleItemsCallback(this, defaultTagCode, itemView));
	}

	/**
	 * 重置指定tab的缓存view
	 */
	public void resetItemView(IndexBottomItemView itemView) {
		if (null != itemView) {
			// Writes the same tags that showItems reads, so the next showItems on this view
			// requests page 1 again.
			itemView.removeAllViews();
			itemView.setTag(R.id.first_tag, 1);
			itemView.setTag(R.id.second_tag, false);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public String getDefaultTagCode() {
		return defaultTagCode;
	}

	public void setDefaultTagCode(String defaultTagCode) {
		this.defaultTagCode = defaultTagCode;
	}

	public boolean getTagFlag(){
		return tagFlag;
	}

	public void setUseAllTags(boolean useAllTags) {
		this.useAllTags = useAllTags;
	}

}
