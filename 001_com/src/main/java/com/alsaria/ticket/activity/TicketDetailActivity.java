/*
 * Shows one ticket product's detail page. onCreate reads the product id from the intent's "bundle"
 * extra, binds the header and body views, and asks the loading layout to fetch the product.
 * onResponse parses the reply, then fills the header rows, the favorite helper and the banner,
 * swaps in the footer fragment, and builds the same tab pager for both tab strips. It then
 * requests comment scores, which come back through onDataLoaded and set the banner's score. The
 * bundle field is the one argument object shared with the footer fragment. updateFavoriteIcon
 * reads scrollRatio to pick between the red and white icon sets.
 */
package com.alsaria.ticket.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.account.SsoActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.dest.ClientComCoordinateVo;
import com.alsaria.base.bean.ticket.ClientTicketProductVo;
import com.alsaria.base.bean.ticket.TripWeather;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.listener.OnDataLoadListener;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.indicator.TabIndicator;
import com.alsaria.comment.bean.ClientLatitudeStatisticVO;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketDetailFootBranchesFragment;
import com.alsaria.ticket.view.TicketDetailBannerView;
import com.alsaria.ticket.view.TicketScrollView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ViewFinder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketDetailActivity extends SsoActivity implements OnDataLoadListener {

	/**
	 * Holds the intent's argument bundle. readIntent fills it only while it is null. showProduct
	 * adds keys to it and passes this same object to the footer fragment as its arguments, and
	 * onDestroy clears its "from" key.
	 */
	public Bundle bundle;
	TicketDetailFootBranchesFragment footBranchesFragment;
	/**
	 * Holds the last parsed detail reply. reportPageStat reads its category id and showProduct
	 * reads its image list.
	 */
	CommonModel<ClientTicketProductVo> productModel;
	private String productId;
	private String tailCode;
	private LoadingLayout1 loadingLayout;
	TicketScrollView scrollView;
	TextView titleView;
	/**
	 * updateFavoriteIcon switches to the red icon set when this is 0.75 or more.
	 */
	float scrollRatio;
	/**
	 * Pixel form of TITLE_FADE_START_HEIGHT, computed in readIntent.
	 */
	float titleFadeStart;
	ImageView backView;
	Drawable foregroundDrawable;
	Drawable bottomLineDrawable;
	private TextView addressView;
	private TextView openTimeView;
	TabIndicator topTabIndicator;
	TabIndicator tabIndicator;
	private ViewPager ticketTabPager;
	float scrollOffset = -1f;
	private FavoriteUtil favoriteHelper;
	private ImageView favoriteView;
	ShareUtils shareUtils;
	ImageView shareView;
	private com.alsaria.comment.util.CommentLatitudeHelper commentHelper;
	/**
	 * Set only in onDataLoaded. showProduct runs before the score request is sent, so on the first
	 * load it passes null here as "commentLatitude".
	 */
	private ClientLatitudeStatisticVO latitudeStatistic;
	private TicketDetailBannerView bannerView;
	TripWeather tripWeather;
	private TextView noticeView;

	private View.OnClickListener addressClickListener = new TicketDetailAddressClickListener(this);

	private View.OnClickListener openTimeClickListener = new TicketDetailOpenTimeClickListener(this);

	public TicketDetailActivity() {
	}

	/**
	 * Returns the first coordinate of the product's destination whose type is BAIDU, or null when
	 * there is no destination or no coordinate list. For example, a list typed A, BAIDU, C returns
	 * the second entry.
	 */
	public ClientComCoordinateVo findBaiduCoordinate(ClientTicketProductVo ticketProductVo){
		List<ClientComCoordinateVo> clientComCoordinateVos = ticketProductVo.getClientDestVo() == null ? null : ticketProductVo.getClientDestVo().getClientComCoordinateVos();
		ClientComCoordinateVo coord =null;
		if(clientComCoordinateVos != null){
			// falls back to the last coordinate when no Baidu one exists
			for (ClientComCoordinateVo vo : clientComCoordinateVos) {
				coord = vo;
				if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(vo.getCoordType())) {
					break;
				}
			}
		}
		return coord;
	}
	
	/**
	 * The order of these calls matters. readIntent sets productId, bindViews binds favoriteView
	 * before initFavorite uses it, and initViews sets loadingLayout, which requestProductDetail
	 * needs. requestProductDetail checks productId itself, so an intent without one still ends in
	 * finish() instead of a request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventTracker.trackEvent(this, EventIdsVo.MP026);
		setContentView(R.layout.ticket_detail_layout);
		readIntent();
		bindViews();
		initViews();
		requestProductDetail();
		reportProductDetail();
	}

	/**
	 * Sends the product id and its category id to the analytics collector. When no category is
	 * known yet, it sends "11" instead. It runs after the first successful load and on every later
	 * resume.
	 */
	private void reportPageStat() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("", productId);
		if (productModel != null && productModel.data != null && !StringUtils.isEmpty(productModel.data.getBizCategoryId())) {
			map.put("", productModel.data.getBizCategoryId());
		} else {
			map.put("", "11");
		}
		map.put("", "");
		AnalyticsCollector.collect(map, "", "");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// firstLoad stays true until the first successful product reply, and onResponse sends that
		// first report itself. So this only reports on resumes that come after the data is there.
		if (!firstLoad) {
			reportPageStat();
		}
	}

	private void reportProductDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", productId);
		com.alsaria.base.stat.StatReporter.report(this, "", map);
	}

	private void bindViews() {
		titleView = (TextView) ViewFinder.find(this, R.id.ticket_title);
		noticeView = (TextView) ViewFinder.find(this, R.id.notice_view);
		favoriteView = (ImageView) ViewFinder.find(this, R.id.favirote_view);
		shareView = (ImageView) ViewFinder.find(this, R.id.share_view);
        initFavorite();
		foregroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ffffff));
		// Alpha 0 makes the header's white background start fully transparent.
		foregroundDrawable.setAlpha(0);
		bottomLineDrawable = new ColorDrawable(getResources().getColor(R.color.color_cccccc));
		DisplayUtils.setBackground(ViewFinder.find(this, R.id.foreground_layout), foregroundDrawable);
		DisplayUtils.setBackground(ViewFinder.find(this, R.id.bar_bottom_line), bottomLineDrawable);
		titleView.setOnTouchListener(new TicketDetailTitleTouchListener(this));
		shareView.setOnClickListener(new TicketDetailShareClickListener(this));
		backView = (ImageView) ViewFinder.find(this, R.id.back_view);
		backView.setOnClickListener(new TicketDetailBackClickListener(this));
	}

	private void initFavorite(){
		favoriteHelper = new TicketDetailFavoriteHelper(this, this, favoriteView);

		favoriteView.setOnClickListener(favoriteHelper);
	}

	private void readIntent() {
		// The intent is read only while bundle is null, so the bundle first read is kept. A
		// missing bundle or an empty productId calls finish(). titleFadeStart is recomputed on
		// every call.
		if (bundle == null) {
			bundle = getIntent().getBundleExtra("bundle");
			if (bundle == null) {
				finish();
				return;
			}
			productId = bundle.getString("productId");
			if (StringUtils.isEmpty(productId)) {
				finish();
				return;
			}
			tailCode = bundle.getString("tailCode");
			com.alsaria.base.util.BrowseRecordUtil.record(this, productId);
		}
		titleFadeStart = DisplayUtils.dpToPx(TITLE_FADE_START_HEIGHT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bundle != null) {
			// The bundle is the same object the footer fragment got as its arguments, so the
			// fragment also sees this cleared key.
			bundle.putString("from", null);
		}
	}

	/**
	 * The reply is handled by a TicketDetailRequestCallback built on this activity. An empty
	 * productId finishes the screen without sending a request.
	 */
	private void requestProductDetail() {
		if (!StringUtils.isEmpty(productId)) {
			RequestParams params = new RequestParams();
			params.put("productId", productId);
			loadingLayout.request(RequestType.TICKET_PRODUCT_DETAIL, params, new TicketDetailRequestCallback(this));
		} else {
			finish();
		}
	}

	/**
	 * Picks one of four icons: red when scrollRatio is at least 0.75, white below that, each in a
	 * collected or uncollected form. For example, a ratio of 0.8 on a collected product shows the
	 * red collect icon. It does nothing before the helper exists.
	 */
	final void updateFavoriteIcon() {
		if (null != favoriteHelper) {
			if (scrollRatio >= 0.75) {
				if (favoriteHelper.isCollected()) {
					DisplayUtils.setImage(favoriteView, R.drawable.v7_red_collect_bar);
				} else {
					DisplayUtils.setImage(favoriteView, R.drawable.v7_red_uncollect_bar);
				}
			} else {
				if (favoriteHelper.isCollected()) {
					DisplayUtils.setImage(favoriteView, R.drawable.v7_white_collect_bar);
				} else {
					DisplayUtils.setImage(favoriteView, R.drawable.v7_white_uncollect_bar);
				}
			}
		}
	}

	/**
	 * These arrays are reused on each call to receive screen positions; index 1 holds the y value.
	 */
	private int[] topLocation = new int[2];
	private int[] tabLocation = new int[2];

	/**
	 * Compares the screen y of the pinned top strip with the in-content strip. While the
	 * in-content strip sits at or below the top one, the in-content strip is shown. Once it
	 * scrolls above, the top strip takes over and the in-content strip turns INVISIBLE, which
	 * keeps its layout space so the content does not shift.
	 */
	public void updateTabIndicators() {
		topTabIndicator.getLocationOnScreen(topLocation);
		tabIndicator.getLocationOnScreen(tabLocation);
		if(topLocation[1] <= tabLocation[1]) {
			topTabIndicator.setVisibility(View.GONE);
			tabIndicator.setVisibility(View.VISIBLE);
		}else{
			topTabIndicator.setVisibility(View.VISIBLE);
			tabIndicator.setVisibility(View.INVISIBLE);
			View view = topTabIndicator.getChildAt(topTabIndicator.getCurrentIndex());
			// Centres the underline under the selected tab's text. For example, with left 0, width
			// 120 and text width 60, the underline starts at x 30 and is 60 wide.
			if (view.getLeft() == 0) {
				int indicatorWidth = topTabIndicator.getTextWidth((TextView) view);
				topTabIndicator.moveIndicator(view.getLeft() + view.getWidth() / 2 - indicatorWidth / 2, indicatorWidth);
			}
		}
	}

	/**
	 * Maps a scroll position to a tab index. It does nothing while the comment top is still 0 or a
	 * scroll is in progress. A position above the comment top gives index 0. Below it, the index
	 * is 2 if the more-notice view is visible, otherwise 1. For example, with the comment top at
	 * 800, position 500 gives 0.
	 */
	private void syncTabSelection(int position) {
		if (footBranchesFragment.getCommentTop() == 0 || scrollView.isScrolling()) {
			return;
		}

		boolean top = position < footBranchesFragment.getCommentTop();
		boolean noticeVisible = footBranchesFragment.isMoreNoticeVisible();
		boolean middle = !top && !noticeVisible;
		boolean bottom = !top && !middle;
		// tab index start from zero
		int index = top ? 0 : bottom ? 2 : 1;

		// Both strips are clicked only when neither already shows the index, which keeps the two
		// strips in step.
		if(topTabIndicator.getCurrentIndex()!= index && tabIndicator.getCurrentIndex()!= index){
			topTabIndicator.onClick(topTabIndicator.getChildAt(index));
			tabIndicator.onClick(tabIndicator.getChildAt(index));
		}
	}

	/**
	 * In dp; readIntent converts it to pixels.
	 */
	private static final int TITLE_FADE_START_HEIGHT = 200;
	private boolean firstLoad = true;

	/**
	 * Must run before requestProductDetail, because this is where loadingLayout is set.
	 */
	private void initViews() {
		loadingLayout = (LoadingLayout1) ViewFinder.find(this, R.id.loading_layout);
		scrollView = (TicketScrollView) ViewFinder.find(this, R.id.scrollable_layout);
		scrollView.setOnScrollListener(new TicketDetailScrollListener(this));

        addressView = (TextView) ViewFinder.find(this, R.id.address_view);
		openTimeView = (TextView) ViewFinder.find(this, R.id.open_time_view);

		topTabIndicator = (TabIndicator) ViewFinder.find(this, R.id.top_tab);
		tabIndicator = (TabIndicator) ViewFinder.find(this, R.id.tab);
		ticketTabPager = (ViewPager)ViewFinder.find(this, R.id.ticket_tab_pager);

		addressView.setOnClickListener(addressClickListener);
		openTimeView.setOnClickListener(openTimeClickListener);
		findViewById(R.id.introduce_view).setOnClickListener(introduceClickListener);
	}

	/**
	 * Builds a pager of three tabs, each page an empty Space, and attaches it to the given strip.
	 * onResponse calls this once for each strip with the same pager.
	 */
	public void setupTabPager(ViewPager tabPager,TabIndicator tabIndicator){
		List<String> titleList = new ArrayList<String>();
		titleList.addAll(Arrays.asList(new String[] { "", "", "" }));
		List<Space> viewList = new ArrayList<Space>();
		for (int i = 0; i < titleList.size(); i++) {
			viewList.add(new Space(this));
		}

		PagerAdapter tabPagerAdapter = new TicketDetailTabPagerAdapter(this, titleList, viewList);
		tabPager.setAdapter(tabPagerAdapter);
		tabPager.setCurrentItem(0);
		tabPagerAdapter.notifyDataSetChanged();
		tabIndicator.setViewPager(tabPager, false);

		// These listeners are set after setViewPager, so they are the ones left on each tab child,
		// each bound to its own index.
		for (int len = tabIndicator.getChildCount(),i=0; i < len; i++) {
			View view = tabIndicator.getChildAt(i);
			final int index = i;
			view.setOnClickListener(new TicketDetailTabClickListener(this, index));
		}
	}

    /**
     * Each of the three rows is shown only when its text is non-empty and is otherwise GONE. The
     * opening-time row also needs a destination object.
     */
    private void showProductInfo(ClientTicketProductVo product) {
		if (!StringUtils.isEmpty(product.getImportantAnnouncement())) {
			noticeView.setVisibility(View.VISIBLE);
			noticeView.setText(product.getImportantAnnouncement());
			noticeView.setOnClickListener(new TicketDetailNoticeClickListener(this, product));
		} else {
			noticeView.setVisibility(View.GONE);
		}

		if (!StringUtils.isEmpty(product.getAddress())) {
            addressView.setVisibility(View.VISIBLE);
			addressView.setText(product.getAddress());
			// The tag keeps the whole product on the address view.
			addressView.setTag(product);
		} else {
            addressView.setVisibility(View.GONE);
		}

		if(product.getClientDestVo() != null && !StringUtils.isEmpty(product.getClientDestVo().getOpeningTime())) {
			openTimeView.setVisibility(View.VISIBLE);
			DisplayUtils.setText(openTimeView, "" + product.getClientDestVo().getOpeningTime());
		} else {
			openTimeView.setVisibility(View.GONE);
		}

    }

	/**
	 * Fills the banner and replaces the footer fragment. The banner is created once and reused,
	 * but each call makes a new footer fragment. The banner images come from productModel.data,
	 * which onResponse has just set to this same product.
	 */
	public void showProduct(ClientTicketProductVo product) {
		showProductInfo(product);
        bundle.putSerializable("ticket_detail", product);

		// set banner
		List<ClientImageBaseVo> clientImageBaseVos = productModel.data.getClientImageBaseVos();
		List<String> urls = new ArrayList<String>();
		for (int j = 0; clientImageBaseVos != null && j < clientImageBaseVos.size(); j++) {
			urls.add(clientImageBaseVos.get(j).getCompressPicUrl());
		}

		if(bannerView == null) {
			bannerView = new TicketDetailBannerView(this);
		}
		bannerView.setData(product.getProductName(), product.getStar(), null, "0", urls);

		footBranchesFragment = new TicketDetailFootBranchesFragment();
		bundle.putString("dest_id", product.getMainDestId());
		bundle.putSerializable("commentLatitude", latitudeStatistic);
		bundle.putString("commentType", "PLACE");
		bundle.putString("", product.getBu());
		bundle.putString("buName", product.getBuName());
		footBranchesFragment.setArguments(bundle);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.ticket_list_fragment, footBranchesFragment);
		// The reply can arrive after the activity's state has been saved, and a plain commit would
		// throw in that case.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Handles only the product-detail URL. A reply code of 1 counts as success; anything else,
	 * including a parse that yields null, shows the error view.
	 */
	public void onResponse(String result, String url) {
		if (url.equals(RequestType.TICKET_PRODUCT_DETAIL.getUrl())) {
			Type returnType = new TicketDetailProductTypeToken(this).getType();
			productModel = (CommonModel) JsonUtil.fromJson(result, returnType);

			if (null != productModel && productModel.getCode() == 1) {
				ClientTicketProductVo product=null;
				if (null != productModel.data) {
					product=productModel.data;
					String tailTitle = !TextUtils.isEmpty(tailCode)?"_" + tailCode:"";
					EventTracker.trackPageView(this, CmViews.TICKETDETAIL, "", "", "ProductPage"+tailTitle, productId);
					EventTracker.trackProductView(this, CmViews.TICKETDETAIL_PRODUCT, product.getProductName(), product.getSellPrice(), null, null, !TextUtils.isEmpty(product.getBuName()) ? product.getBuName() : product.getBu(), productId);

					com.alsaria.ticket.data.TicketProductHolder.save(product);
					// The favorite entry uses the first image with a non-empty compressed URL, or
					// "" when there is none.
					String imgUrl = "";
					if (product.getClientImageBaseVos() != null && product.getClientImageBaseVos().size() > 0) {
						for (ClientImageBaseVo clientImageBaseVo : product.getClientImageBaseVos()) {
							if (!StringUtils.isEmpty(clientImageBaseVo.getCompressPicUrl())) {
								imgUrl = clientImageBaseVo.getCompressPicUrl();
								break;
							}
						}
					}
					String price = product.getSellPrice();
					price = StringUtils.isEmpty(price) ? "" : price;
					String marketPrice = product.getMarketPrice();
					marketPrice = StringUtils.isEmpty(marketPrice) ? "" : marketPrice;
					favoriteHelper.setFavoriteDataBasic(product.getProductId(), "", "", FavoriteUtil.ObjectType.PLACE.name(), product.getProductName(), imgUrl, price, marketPrice);
					favoriteHelper.setCollected(productModel.data.isHasIn());
					showProduct(product);
					// tripWeather is the same object as product.weather, so the blanked data
					// fields below are what the banner receives.
					tripWeather = product.weather;
					if(null != product.weather) {
						//重置天气数据
						if(null != product.weather.today) {
							product.weather.today.data = "";
						}
						if(null != product.weather.tomorrow) {
							product.weather.tomorrow.data = "";
						}
						if(null != product.weather.acquired) {
							product.weather.acquired.data = "";
						}
					}
					bannerView.setWeather(tripWeather);

					if (firstLoad) {
						firstLoad = false;
						reportPageStat();
					}
				}

                // These run for any reply with code 1, even when data is null. In that case
                // mainDestId below is null.
                setupTabPager(ticketTabPager, tabIndicator);
                setupTabPager(ticketTabPager, topTabIndicator);

				if(commentHelper == null){
					commentHelper = new com.alsaria.comment.util.CommentLatitudeHelper(this, this);
				}
				String mainDestId = null == product ? null : product.getMainDestId();
				commentHelper.loadLatitudeScores(productId, mainDestId, "PLACE");
			} else {
				loadingLayout.showErrorView();
			}
		}
	}

	/**
	 * Here the second argument is compared with the request URL.
	 */
	public void onFailure(Throwable error, String msg) {
		if (msg.equals(RequestType.TICKET_PRODUCT_DETAIL.getUrl())) {
			loadingLayout.showError(error);
		}
	}

	private View.OnClickListener introduceClickListener = new TicketDetailIntroduceClickListener(this);

	/**
	 * The back key is always consumed: it records an event and finishes the screen. Other keys go
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnalyticsCollector.collectEvent("");
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onRequestStart(RequestType requestType) {

	}

	/**
	 * Ignores results after the activity is destroyed. It takes the average score of the entry
	 * whose latitudeId matches the fixed id, defaulting to 0.0, and passes both numbers as
	 * strings. For example, 4.5 and 120 become "4.5" and "120".
	 */
	@Override
	public void onDataLoaded(RequestType requestType, Object data) {
		if (destroyed)return;

		if(data != null && requestType == RequestType.COMMENT_GET_LATITUDE_SCORES){
			float avgScore = 0.0F;
			latitudeStatistic = (ClientLatitudeStatisticVO) data;
			if(latitudeStatistic.clientLatitudeStatistics != null) {
				for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : latitudeStatistic.clientLatitudeStatistics) {
					if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
						avgScore = model.avgScore;
						break;
					}
				}
			}

			bannerView.setCommentScore(avgScore+"",latitudeStatistic.totalCount+"");
		}
	}
}
