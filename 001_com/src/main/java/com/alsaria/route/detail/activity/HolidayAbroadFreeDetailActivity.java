/*
 * Shows the detail page of a holiday route product by parsing the JSON in detailModel into
 * productVoData and filling the header, price, tags, announcement, service guarantees and a set of
 * fragments for itinerary, fees, booking notes and date selection. loadProductDetail runs a fixed
 * chain of init steps: parseProductProps and initFragments must come before showLineRoutes,
 * because switchRouteLine pushes the chosen route line into those fragments and reads
 * trafficReach. The date, copy, adult and child counts picked in the date fragment are kept in
 * fields, and both the book button and updateProductFragment read them. Two tab bars, one
 * scrolling with the content and one pinned at the top, are kept in step by syncTabsWithScroll,
 * while tab clicks post message codes that delayMessage turns into smooth scrolls. Picking another
 * departure city refetches the product, removes every added fragment and runs loadProductDetail
 * again.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoBean;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoView;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.DatePriceBean;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.ProductDetailTagsShowLayout;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAbroadActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.detail.ensure.ServiceEnsureDialog;
import com.alsaria.route.detail.fragment.HolidayAbroadFreeBookingFragment;
import com.alsaria.route.detail.fragment.HolidayAbroadFreeProductFragment;
import com.alsaria.route.detail.fragment.HolidayAbroadFreeRouteNoticeFragment;
import com.alsaria.route.detail.fragment.HolidayAbroadFreeSelectDateFragment;
import com.alsaria.route.detail.fragment.HolidayAbroadFreeTravelDetailFragment;
import com.alsaria.route.detail.fragment.HolidayCommentFragment;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayTravelFragment;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailActivity;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.FreeTrafficView;
import com.alsaria.route.detail.view.HappyLvxingView;
import com.alsaria.route.detail.view.HolidayDetailTopView;
import com.alsaria.route.detail.view.HolidayHorizontalChoiceView;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;
import com.alsaria.route.order.flight.ChangeFlightActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假长线自由行详情
 */
public class HolidayAbroadFreeDetailActivity extends
		HolidayBaseDetailActivity implements
		MyScrollView.OnScrollChangedListener,
		MyScrollView.OnScrollStateListener,
		HolidayAbroadFreeSelectDateFragment.ChangeListener, FreeTrafficView.MoreClickListener {
	// 选择日期标志
	public static int dateSelectFlag = 4100;
	private HolidayDetailTopView detailTopView;
	private RelativeLayout presellLayout;
	private FrameLayout secondTabLayout;
	private FrameLayout thirdTabLayout;
	private FrameLayout fourthTabLayout;
	private FrameLayout dateLayout;
	private LinearLayout serviceEnsureLayout;
	private View announcementInclude;
	private View announcementView;
	private ImageView favoritesImage;
	private Button scrollTopButton;
	private Button scrollDetailButton;
	private TextView bookNowText;
	private TextView categoryNameText;
	private LinearLayout firstFragmentContainer;
	private View secondFragmentLine;
	private TextView addressFromText;
	private View verticalLine;
	private LvbaitiaoView stagingView;
	private TextView stagingPriceText;
	//产品目的地Id
	private String productDestId;

	private TextView featureDetailText;

	/**
	 * Route lines of the current product. The index chosen in multiRouteView or by
	 * multiProductShow picks which entry switchRouteLine shows.
	 */
	private List<ProdLineRouteVoList> lineRouteList;
	/**
	 * Value of the "traffic_reach" product property set by parseProductProps. It is handed to
	 * travelFragment with the itinerary of the chosen line.
	 */
	private String trafficReach;
	/**
	 * URL of the "feature" product property. The feature link opens it in a web page when no
	 * feature list exists.
	 */
	private String featureUrl;
	/**
	 * Analytics event codes set by initServiceCodes. It stays null until a product has loaded, and
	 * the customer service click reads index 7, the last of the eight codes.
	 */
	private String[] serviceCodes;
	/**
	 * Taken from the product, or "INBOUNDLINE" when the product has none. It picks the price unit
	 * suffix and is sent on to the order, comment, guess-like and package screens.
	 */
	private String routeBizType;
	/**
	 * Set together with selectedDate in onDateSelected. The book button refuses to continue while
	 * either is missing.
	 */
	private DatePriceBean selectedDatePrice;
	private String selectedDate;
	/**
	 * A value of -1 means the user has not changed this count, so the product defaults are used.
	 * For example, with selectedProductNum -1 and a minimum quantity of 2, booking uses 2 copies.
	 */
	private long selectedProductNum = -1;
	private long selectedAdultNum = -1;
	private long selectedChildNum = -1;
	/**
	 * Set after a tab click so that syncTabsWithScroll stops re-checking tabs from scroll position
	 * while the programmatic scroll runs. It is cleared by onScrollStateChanged with status 0 or
	 * by onScrollEnd.
	 */
	private boolean manualTabSelect;
	/**
	 * Whether the recommendation text currently shows all its lines. It is flipped by the click on
	 * the introduce layout.
	 */
	private boolean recommendExpanded;

	// 消息由基类Handler转发到delayMessage处理
	private Handler messageHandler = new ActivityHandler(this);

	/**
	 * The mid-content and pinned variants of each tab share one message code, so either bar
	 * scrolls to the same section. Codes 22, 33 and 44 map to the second, third and fourth
	 * sections in delayMessage.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.second_btn ||  view.getId() == R.id.second_top_btn) {
				messageHandler.obtainMessage(22).sendToTarget();
			} else if (view.getId() == R.id.third_btn ||  view.getId() == R.id.third_top_btn) {
				messageHandler.obtainMessage(33).sendToTarget();
			} else if (view.getId() == R.id.fourth_btn ||  view.getId() == R.id.fourth_top_btn) {
				messageHandler.obtainMessage(44).sendToTarget();
			}
			// Set for every click, including a click on an id not matched above, so the
			// scroll-driven tab sync pauses until scrolling next settles.
			manualTabSelect = true;
		}
	};
	//行程详情
	private HolidayAbroadFreeTravelDetailFragment travelDetailFragment;
	//费用说明
	private HolidayAbroadFreeRouteNoticeFragment routeNoticeFragment;
	//跟线登
	private HolidayTravelFragment travelFragment;
	//预订须知
	private HolidayAbroadFreeBookingFragment bookingFragment;
	//日历选择
	private HolidayAbroadFreeSelectDateFragment selectDateFragment;
	//套餐产品选择
	private HolidayAbroadFreeProductFragment productFragment;
	private FavoriteUtil favoriteUtil;
	private LoadingLayout1 loadingLayout;
	/**
	 * midIndicator scrolls with the content, and activityIndicator is the pinned bar whose radio
	 * group is topIndicator. Every check or clear in this class is applied to both groups as a
	 * pair.
	 */
	private RadioGroup midIndicator;
	private RadioGroup topIndicator;
	private View activityIndicator;
	private MyScrollView scrollView;
	private RadioButton firstBtn;
	private RadioButton firstTopBtn;
	private RadioButton secondBtn;
	private RadioButton secondTopBtn;
	private RadioButton thirdBtn;
	private RadioButton thirdTopBtn;
	private RadioButton fourthBtn;
	private RadioButton fourthTopBtn;
	/**
	 * Horizontal picker of route lines. It is shown only when the product has more than one line.
	 */
	private HolidayHorizontalChoiceView multiRouteView;
	private LinearLayout favourableContainer;
	private DiamondTextView infoTitleView;
	private TextView favourPriceText;
	private TextView remarksText;
	private TextView holidayProductText;

	/**
	 * Views are looked up and listeners wired before loadProductDetail runs, because every init
	 * step it calls writes into these fields. postRefer comes last so it gets the productDestId
	 * that loadProductDetail reads from the product.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		setContentView(R.layout.holiday_abroad_free_detail_activity);

		// 界面组件
		new ActionBarView(this, true).hideActionBar();
		gradientTopBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);

		// 分享
		gradientTopBar.getShareButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						share();
					}
				});
		// 更多按钮
		gradientTopBar.getMoreButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopWindow(gradientTopBar.getMoreButton(),
								HolidayAbroadFreeDetailActivity.this);
					}
				});
		loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
		scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
		// The casts only pick the listener interface. This activity implements both interfaces.
		scrollView.setOnScrollStateListener((MyScrollView.OnScrollStateListener)this);
		scrollView.setOnScrollChangedListener((MyScrollView.OnScrollChangedListener)this);
		// 项目标题
		infoTitleView = (DiamondTextView) findViewById(R.id.holiday_info_title);
		// 价格
		favourPriceText = (TextView) findViewById(R.id.favour_price);
		// 价格说明
		remarksText = (TextView) findViewById(R.id.tv_remarks);
		// 产品编号
		holidayProductText = (TextView) findViewById(R.id.tv_holiday_product);
		// 品类名称
		categoryNameText = (TextView) findViewById(R.id.tv_category_name);
		
		activityIndicator = findViewById(R.id.activity_indicator);
		midIndicator = (RadioGroup) findViewById(R.id.comm_mid_indicator);
		topIndicator = (RadioGroup) findViewById(R.id.comm_top_indicator);

		// Initially the in-content tab bar is visible and the pinned one hidden.
		// syncTabsWithScroll swaps them once the content scrolls past the pinned bar's position.
		midIndicator.setVisibility(View.VISIBLE);
		activityIndicator.setVisibility(View.INVISIBLE);

		secondTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_second);
		thirdTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_third);
		fourthTabLayout = (FrameLayout) findViewById(R.id.fragment_tab_fourth);
		dateLayout = (FrameLayout) findViewById(R.id.fragment_date);
		favourableContainer = (LinearLayout) findViewById(R.id.favourable_container);
		presellLayout = (RelativeLayout) findViewById(R.id.holiday_detail_presell_layout);
		firstFragmentContainer = (LinearLayout) findViewById(R.id.first_fragment_contains);
		serviceEnsureLayout = (LinearLayout) findViewById(R.id.service_ensure_layout);
		announcementInclude = findViewById(R.id.holiday_detail_announcement_include);
		announcementView = findViewById(R.id.announcement);
		detailTopView = (HolidayDetailTopView) findViewById(R.id.route_detail_top);
		multiRouteView = (HolidayHorizontalChoiceView) findViewById(R.id.domestic_multi_route);
		// A tap both reloads the fragments for the new line and moves the picker highlight to it.
		multiRouteView.setOnChoiceListener(new HolidayHorizontalChoiceView.OnChoiceClickListener() {
			@Override
			public void onClick(int which) {
				switchRouteLine(which);
				multiRouteView.selectItem(which);
			}
		});

		// 客服
		((LinearLayout) findViewById(R.id.customer_service)).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Logging is skipped before a product has loaded, but the dialog still
						// opens.
						if (serviceCodes != null)
							Analytics.logEvent(HolidayAbroadFreeDetailActivity.this, serviceCodes[7]);
						initUpPopunWindow();
					}
				});
		
		// 收藏
		LinearLayout favoritesLayout = (LinearLayout) findViewById(R.id.favorites);
		favoritesImage = (ImageView) findViewById(R.id.favorites_img);
		// The subclass only swaps the bottom icon between its selected and plain drawables
		// according to isCollected. The null check returns early when the field has not been
		// assigned yet.
		favoriteUtil = new FavoriteUtil(this, favoritesImage) {
			@Override
			public void refreshIcon() {
				if(favoriteUtil == null)
					return;
				if (favoriteUtil.isCollected())
					DisplayUtils
					.setDrawable(favoritesImage,
							getResources()
							.getDrawable(
									R.drawable.comm_detail_bottom_collect_select));
				else
					DisplayUtils
					.setDrawable(favoritesImage,
							getResources().getDrawable(
									R.drawable.comm_detail_bottom_collect));
			}
		};
		favoritesLayout.setOnClickListener(favoriteUtil);

		// 现在预订
		bookNowText = (TextView) findViewById(R.id.book_now);
		// Without a chosen date and price, the handler scrolls to the date section (code 55),
		// makes the date fragment show its warning and stops. Otherwise it builds the order-fill
		// bundle from the current selection.
		bookNowText.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("serial")
			@Override
			public void onClick(View view) {
				if ((StringUtils.isEmpty(selectedDate)||selectedDatePrice==null)
						&& selectDateFragment != null) {
					messageHandler.obtainMessage(55).sendToTarget();
					selectDateFragment.showWarning();
					return;
				}

				Intent intent = new Intent(HolidayAbroadFreeDetailActivity.this,
						HolidayFillOrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId", productId);
				// For combined hotel products, the counts derive from the number of copies. For
				// example, with minimum quantity 2, base adults 2 and base children 1, and no user
				// change, it sends productNum 2, adultNum 4 and childNum 2.
				if (productVoData.isCombHotelFlag()) {
					int defaultProductNum = productVoData.getClientQuantity()
							.getMinQuantity();
					long realProductNum = (selectedProductNum == -1) ? defaultProductNum
							: selectedProductNum;
					bundle.putString("productNum", realProductNum + "");
					bundle.putString("adultNum",
							realProductNum
									* productVoData.getBaseAdultQuantity() + "");
					bundle.putString("childNum",
							realProductNum
									* productVoData.getBaseChildQuantity() + "");
				} else {
					// Other products send the user's adult and child counts, or the product
					// defaults when a count is still -1.
					long realAdultNum = (selectedAdultNum == -1 ? productVoData.defaultAdultBook
							: selectedAdultNum);
					long realChildNum = (selectedChildNum == -1 ? productVoData.defaultChildBook
							: selectedChildNum);
					bundle.putString("adultNum", realAdultNum + "");
					bundle.putString("childNum", realChildNum + "");
				}
				if (!TextUtils.isEmpty(productDestId)) {
					bundle.putString("productDestId", productDestId);
				}
				bundle.putString("routeBizType", routeBizType);
				bundle.putString("date", selectedDate);
				boolean suppChild = productVoData.suppChildOnSaleFlag;
				boolean childOnSaleFlag = selectedDatePrice.isChildOnSaleFlag();
				bundle.putString("isChildOnSaleFlag", childOnSaleFlag + "");
				bundle.putBoolean("suppChildOnSaleFlag", suppChild);

				bundle.putString("lineRouteId",
						selectedDatePrice.getLineRouteId());
				// Stock arrives as a string on the date bean and is passed as an int through
				// HolidayUtils.parseIntOrZero.
				bundle.putInt("stock", HolidayUtils.parseIntOrZero(selectedDatePrice.getStock()));
				// For products that are not combined hotels, childNum is replaced with "0" when
				// either child-on-sale flag is set. This overwrites only the value put earlier.
				if (!productVoData.isCombHotelFlag() && (suppChild || childOnSaleFlag))
					bundle.putString("childNum", "0");
				// The same value is sent under both "routeType" and "routeBizType".
				bundle.putString("routeType", routeBizType);
				bundle.putInt("bizCategoryId", productVoData.bizCategoryId);
				bundle.putString("subCategoryId",
						productVoData.subCategoryId);
				bundle.putBoolean("allowUnLogin", true);
				bundle.putString("from", "from_holiday");
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});

		// 返回顶部
		scrollTopButton = (Button) findViewById(R.id.scroll_top);
		scrollTopButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Jumps straight to the top, and onScrollChanged then restores the in-content tab
				// bar.
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});
		scrollTopButton.setVisibility(View.GONE);

		// 行程详情
		scrollDetailButton = (Button) findViewById(R.id.scroll_detail);
		scrollDetailButton.setVisibility(View.GONE);
		scrollDetailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only an attached itinerary fragment can open its line detail web page, so taps
				// before it attaches do nothing.
				if (travelDetailFragment != null
						&& travelDetailFragment.isAdded())
					travelDetailFragment.openLineDetailWeb();
			}
		});
		secondFragmentLine = findViewById(R.id.second_fragment_line);
		// 出发地
		addressFromText = (TextView) findViewById(R.id.tv_address_from);
		// 分割线
		verticalLine = findViewById(R.id.vertical_line);
		// 分期信息
		stagingView = (LvbaitiaoView) findViewById(R.id.staging_layout);
		// 分期价格
		stagingPriceText = (TextView) findViewById(R.id.staging_price);
		// 特色详情
		featureDetailText = (TextView) findViewById(R.id.featureDetail);
		// 优惠券
		usableCouponLayout = (TagLabelLayout)findViewById(R.id.usable_coupon_layout);
		// 优惠信息右边间隔
		favourSpace = (Space) findViewById(R.id.favour_space);
		// Kept hidden until initTagsLayout actually adds promotion or client tags.
		favourSpace.setVisibility(View.GONE);
		firstTopBtn = (RadioButton) findViewById(R.id.first_top_btn);
		firstBtn = (RadioButton) findViewById(R.id.first_btn);

		/**
		 * 隐藏产品特色选项卡
		 */
		firstTopBtn.setVisibility(View.GONE);
		firstBtn.setVisibility(View.GONE);
		
		secondTopBtn = (RadioButton) findViewById(R.id.second_top_btn);
		secondBtn = (RadioButton) findViewById(R.id.second_btn);
		thirdTopBtn = (RadioButton) findViewById(R.id.third_top_btn);
		thirdBtn = (RadioButton) findViewById(R.id.third_btn);
		fourthTopBtn = (RadioButton) findViewById(R.id.fourth_top_btn);
		fourthBtn = (RadioButton) findViewById(R.id.fourth_btn);
		
		// Tabs two to four are shown on both bars, and their captions are set later in
		// switchRouteLine.
		secondTopBtn.setVisibility(View.VISIBLE);
		secondBtn.setVisibility(View.VISIBLE);
		thirdTopBtn.setVisibility(View.VISIBLE);
		thirdBtn.setVisibility(View.VISIBLE);
		fourthTopBtn.setVisibility(View.VISIBLE);
		fourthBtn.setVisibility(View.VISIBLE);
		
		secondTopBtn.setOnClickListener(tabClickListener);
		secondBtn.setOnClickListener(tabClickListener);
		thirdTopBtn.setOnClickListener(tabClickListener);
		thirdBtn.setOnClickListener(tabClickListener);
		fourthTopBtn.setOnClickListener(tabClickListener);
		fourthBtn.setOnClickListener(tabClickListener);

		// 加载界面
		loadProductDetail();
		postRefer("05002", productDestId);
	}
	//展示线路
	private void showLineRoutes(ClientRouteProductVo.ClientRouteProductVoData productVoData) {
		lineRouteList = productVoData.getProdLineRouteVoList();
		if (lineRouteList == null || lineRouteList.size() <= 0) {
			multiRouteView.setVisibility(View.GONE);
		} else {
			int index = multiProductShow(lineRouteList);
			switchRouteLine(index);
			if (lineRouteList.size() > 1) {
				multiRouteView.setRoutes(lineRouteList);
				multiRouteView.selectItem(index);
			} else {
				multiRouteView.setVisibility(View.GONE);
			}
		}
	}
	//线路切换
	private void switchRouteLine(int which) {
		/** 判断如果是周边跟线登切换方法也要调用 */
		if(!StringUtils.isEmpty(productVoData.subCategoryId)
				 &&"181".equals(productVoData.subCategoryId)){
			if(travelFragment !=null && travelFragment.isAdded())
				travelFragment.updateTrips(lineRouteList.get(which).getProdLineRouteDetailVoList(), trafficReach);
			else
				travelFragment.setData(lineRouteList.get(which).getProdLineRouteDetailVoList(), trafficReach);
		}else{
			if(null != travelDetailFragment){
				HolidayAbroadFreeTravelDetailFragment.DetailData holidayBaseData=new HolidayAbroadFreeTravelDetailFragment.DetailDataBuilder().setProductId(productId).setLineId(lineRouteList.get(which).lineRouteId).
						setTrafficGroups(productVoData.getTrafficGroups()).
						setProductName(productVoData.trafficGroupsUrl).
						setTrafficTag(productVoData.getTips()).
						build();
				if(travelDetailFragment.isAdded()){
					travelDetailFragment.updateAndReload(holidayBaseData);
				}else{
					travelDetailFragment.applyData(holidayBaseData);
				}
			}
		}
		// Fee notes and booking notes both come from the same line entry. The booking fragment
		// also gets the visa data, alert URL and safety list.
		if(!routeNoticeFragment.isAdded()){
			routeNoticeFragment.setData(
					lineRouteList.get(which).getListNotice(),lineRouteList.get(which).getClientProdProductPropBaseVos());
			
		}else{
			routeNoticeFragment.showNotices(lineRouteList.get(which).getListNotice(),lineRouteList.get(which).getClientProdProductPropBaseVos());
		}
		if(!bookingFragment.isAdded()){
			bookingFragment.setData(
					lineRouteList.get(which).getListNotice(), 
					lineRouteList.get(which).visa,
					lineRouteList.get(which).visaUrl,
					lineRouteList.get(which).getNewAlertUrl(),
					lineRouteList.get(which).getSafetyVoList());
		}else{
			bookingFragment.showNotices(
					lineRouteList.get(which).getListNotice(), 
					lineRouteList.get(which).visa,
					lineRouteList.get(which).visaUrl,
					lineRouteList.get(which).getNewAlertUrl(),
					lineRouteList.get(which).getSafetyVoList());
		}
		// Captions are rewritten on every line switch. The first tab stays hidden from onCreate.
		firstBtn.setText("产品特色");
		firstTopBtn.setText("产品特色");

		secondBtn.setText("行程介绍");
		secondTopBtn.setText("行程介绍");

		thirdBtn.setText("费用说明");
		thirdTopBtn.setText("费用说明");

		fourthBtn.setText("预订须知");
		fourthTopBtn.setText("预订须知");
		
		
		firstFragmentContainer.setVisibility(View.VISIBLE);
		
		// Same entry as lineRouteList.get(which), since lineRouteList is the product's line list.
		ProdLineRouteVoList prod= productVoData.getProdLineRouteVoList().get(which);
        ArrayList<DatePriceBean> priceBeanList = new ArrayList<DatePriceBean>();// 日历数据
		List<GroupDateVoInFive> groupDateVoInFive = prod.getGroupDateVoInFive();
		// Each departure in the line becomes one unselected calendar bean carrying the date, adult
		// and child prices, stock, line id and both child flags. A null list gives an empty
		// calendar.
		if(groupDateVoInFive!=null)
		 for(GroupDateVoInFive vo:groupDateVoInFive){
			 String date =vo.departureDate;
			 DatePriceBean datePrice= new DatePriceBean();
			 datePrice.setSelected(false);
			 datePrice.setChildOnSaleFlag(vo.childOnSaleFlag);
			 datePrice.setSuppChildOnSaleFlag(productVoData.suppChildOnSaleFlag);
			 datePrice.setDate(vo.specDate);
			 datePrice.setSellPrice(vo.sellPrice);
			 datePrice.setChildSellPrice(vo.childSellPrice);
			 datePrice.setStock(vo.stock);
			 datePrice.setLineRouteId(vo.lineRouteId);
			 priceBeanList.add(datePrice);
		}
		 // Posting defers this until the current work returns, so the transactions committed in
		 // initFragments have run by the time showDates is called. With no dates the book button
		 // is disabled and greyed and the date fragment is removed. Otherwise the button is
		 // re-enabled in the active colour.
		 thirdTabLayout.post(new Runnable() {
				
				@Override
				public void run() {
					selectDateFragment
							.showDates(priceBeanList);
					if(priceBeanList.size()==0){
						bookNowText.setEnabled(false);
						bookNowText.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
						getSupportFragmentManager()
						.beginTransaction().remove(selectDateFragment).commitAllowingStateLoss();
					}else{
						bookNowText.setEnabled(true);
						bookNowText.setBackgroundColor(getResources().getColor(R.color.color_d30775));
					}
				}});
	}
	/**
	 * Parses detailModel. If it is empty, an error icon and message replace the page. A parsed
	 * result counts only when its code is 1 and it has data; any other result leaves the page
	 * without content and without a message.
	 */
	private void loadProductDetail() {
		loadingLayout.hideLoading();

		if (TextUtils.isEmpty(detailModel)) {
			loadingLayout.showMessageWithIcon("亲,信息未加载成功",
					R.drawable.bg_none_history);
			return;
		}

		ClientRouteProductVo productDetail = JsonUtils.fromJson(
				detailModel, ClientRouteProductVo.class);
		if (productDetail != null && productDetail.getCode() == 1
				&& productDetail.getData() != null) {
			loadingLayout.hideLoading();

			productVoData = productDetail.getData();
			productDestId = productDetail.getData().productDestId;
			String pictureUrl = "";
			// The favorite picture is the first image whose compressed URL is non-empty. It stays
			// an empty string when none has one.
			if (productVoData.getClientImageBaseVos() != null && productVoData.getClientImageBaseVos().size()>0) {
				for(ClientImageBaseVo vo : productVoData.getClientImageBaseVos()){
					if(!StringUtils.isEmpty(vo.getCompressPicUrl())){
						pictureUrl = vo.getCompressPicUrl();
						break;
					}
				}
			}
			Map<String, String> map = getCollecterMap(productVoData);
			// 收藏数据
			favoriteUtil.setFavoriteData(productVoData.getProductId(),
					productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(),
					productVoData.getProductName(), pictureUrl,
					productVoData.getSellPrice(),
					productVoData.getMarketPrice(), map.get("ci"),
					map.get("cn"));
			favoriteUtil.setCollected(productVoData.isHasIn());

			// Must be set before the init steps, because getPriceUnitSuffix, the fragment bundles
			// and the order bundle all read routeBizType.
			if (productVoData.getRouteBizType() == null)
				routeBizType = "INBOUNDLINE";
			else
				routeBizType = productVoData.getRouteBizType();

			// Order matters: parseProductProps fills featureUrl, recommendText and trafficReach
			// for initRecommendAndFeature and showLineRoutes. initFragments creates the fragments
			// that showLineRoutes feeds.
			initServiceCodes();
			parseProductProps();
			initFragments();
			bindProductInfo();
			initHappyTravelView();
			initServiceEnsure();
			initCommentFragment();
			initTagsLayout();
			initRecommendAndFeature();
			initAnnouncement();
			initStamp();
			showLineRoutes(productVoData);
			initGuessLike();
			initDestCity();
			initRelateNote();
			

			showGiftPromotions();



			// After half a second, when layout is likely done, it records the pinned tab bar's
			// on-screen position. syncTabsWithScroll compares against it, and until then
			// topIndicatorLocation holds zeros.
			messageHandler.postDelayed(new Runnable() {
				public void run() {
					activityIndicator.getLocationOnScreen(topIndicatorLocation);
					AppLogger.logError("location_topTabLayout" + topIndicatorLocation[1]);
				}
			}, 500);
		}
	}
	/**
	 * Fills the gallery, title, price line, remarks popup, sold-out state, product number,
	 * instalment block, departure, category and price-drop link from productVoData.
	 */
	private void bindProductInfo() {
		initPagerList(productVoData);
		detailTopView.setPagerAdapter(pagerAdapter);
		detailTopView.setupPager();
		//产品名称
		infoTitleView.setFeatureText(productVoData.getProductName(),productVoData.selfSupport);
		String showPrice = getPriceUnitSuffix();
		// The price is "¥", the sell price, the R.string.qi text and the unit suffix. With a
		// suffix the special span covers the last three characters, for example a two-character
		// "/人" plus the character before it; without a suffix only the last character gets the
		// edge span.
		String price="¥" + productVoData.getSellPrice()+ getResources().getString(R.string.qi)+ showPrice;
		if(!StringUtils.isEmpty(showPrice))
			TextSpanHelper.getInstance().setSpecialSuffixSpan(this, favourPriceText, price, price.length()-3, price.length());
		else
			TextSpanHelper.getInstance().setEdgeCharSpans(this, favourPriceText, price, price.length()-1, price.length());
	
		final String remarks = productVoData.remarks;
		// The remarks popup is attached only when remarks exist, and tapping it opens the text
		// pop-up activity titled with the starting price note.
		if(!TextUtils.isEmpty(remarks)){
			remarksText.setOnClickListener(new View.OnClickListener() {
		      	 
			       @SuppressWarnings("synthetic-access")
				@Override
			       public void onClick(View v) {
			           Intent intent = new Intent(HolidayAbroadFreeDetailActivity.this,HolidayTextPopActivity.class);
			           intent.putExtra("title", "起价说明");
			           intent.putExtra("firstContent", "");
			           intent.putExtra("secondContent", remarks);
			           startActivity(intent);
			           overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
			       }
			   });
		}	
		// 售罄处理
		if (StringUtils.isEmpty(productVoData.getSellPrice())) {
			favourPriceText.setVisibility(View.GONE);
			bookNowText.setText("已售罄");
			bookNowText.setBackgroundColor(getResources().getColor(
					R.color.color_aaaaaa));
		}

		holidayProductText = (TextView) findViewById(R.id.tv_holiday_product);
		if (!StringUtils.isEmpty(productId)) {
			holidayProductText.setText("产品编号:" + productId);
			holidayProductText.setVisibility(View.VISIBLE);
		} else {
			holidayProductText.setVisibility(View.GONE);
		}
		
		// The instalment block needs both a non-empty instalment price and the display flag.
		if((!StringUtils.isEmpty(productVoData.instalmentPrice))&&productVoData.instalmentDisplayFlag){//是否显示分期辅助
			stagingView.setVisibility(View.VISIBLE);
			LvbaitiaoBean bean=new LvbaitiaoBean();
			bean.instalmentPrice=productVoData.instalmentPrice;
			bean.instalmentDescList=productVoData.instalmentDescList;
			stagingView.setData(bean);
		}else{
			stagingView.setVisibility(View.GONE);
		}
		// 出发地
		if (!StringUtils.isEmpty(productVoData.getFromDest())) {
			addressFromText.setVisibility(View.VISIBLE);
			addressFromText.setText(productVoData.getFromDest() + "出发");
		} else {
			addressFromText.setVisibility(View.GONE);
		}
		// 目的地or周边城市
		if (!StringUtils.isEmpty(productVoData.getCategoryName())) {
			categoryNameText.setVisibility(View.VISIBLE);
			categoryNameText.setText(productVoData.getCategoryName());
		} else {
			categoryNameText.setVisibility(View.GONE);
		}
		// 分割线
		if (!StringUtils.isEmpty(productVoData.getCategoryName())
				&& !StringUtils.isEmpty(productVoData.getFromDest())) {
			verticalLine.setVisibility(View.VISIBLE);
		} else {
			verticalLine.setVisibility(View.GONE);
		}
		
		// The price-drop reminder button is visible only when its URL exists, and it opens that
		// URL in a web page with the action bar shown.
		findViewById(R.id.price_reduce_btn).setVisibility(StringUtils.isNotEmpty(productVoData.remindShavePriceUrl) ? View.VISIBLE : View.GONE);
		findViewById(R.id.price_reduce_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", productVoData.remindShavePriceUrl);
				intent.putExtra("isShowActionBar", true);
				intent.putExtra("isShowCloseView", false);
				intent.putExtra("title", "降价提醒");
				SchemaRouter.openSchemaWithIntent(HolidayAbroadFreeDetailActivity.this,
						"hybrid/WebViewActivity", intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.lvmm_base_fade_out);
			}
		});
	
	}

	/**
	 * 获取价格后缀
	 */
	private String getPriceUnitSuffix() {
		String showPrice="";
		String productLargeType = productVoData.getCategoryCode();
		if (StringUtils.isEmpty(productLargeType))
			return showPrice;
		if(HolidayUtils.isOutboundLine(routeBizType)){//境外
			if(productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM"))
				showPrice = productVoData.saleByCopiesFlag?"/份":"/人";
			else if(productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB"))
				showPrice = "/份";
			else if(productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")||productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_GROUP"))
				showPrice = "/人";
		}else{//国内
			if(productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")||productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")||productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_GROUP"))
				showPrice = "/人";
			else if(productLargeType.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB"))
				showPrice = "/份";
		}
		return showPrice;
	}

	/**
	 * 初始化欢乐行
	 */
	private void initHappyTravelView(){
		HappyLvxingView mHappyLvxingViewt = (HappyLvxingView) findViewById(R.id.happy_lvxing_view);
		mHappyLvxingViewt.setVisibility(View.GONE);
		// 欢乐行信息
		if(CollectionUtils.isNotEmpty(productVoData.travelTags)){
			for(HolidayTravelTag tag : productVoData.travelTags){
				if("happyTravel".equalsIgnoreCase(tag.code)){
					mHappyLvxingViewt.setVisibility(View.VISIBLE);
					mHappyLvxingViewt.bindTag(tag);
					break;
				}
			}
		}
	}
	/**
	 * Lists only the checked guarantees. The divider and layout become visible when at least one
	 * is checked, and removeAllViews keeps a reload from duplicating items.
	 */
	private void initServiceEnsure() {
	
		findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
		if (productVoData != null) {
			List<ClientServiceEnsure> serviceEnsures = productVoData
					.getClientServiceEnsures();
			serviceEnsureLayout.removeAllViews();
			if (serviceEnsures != null && serviceEnsures.size() > 0) {
				for (ClientServiceEnsure ensure : serviceEnsures) {
					if (ensure.isChecked()) {
						findViewById(R.id.service_ensure_line).setVisibility(View.VISIBLE);
						serviceEnsureLayout.setVisibility(View.VISIBLE);
						// inflate adds the item to serviceEnsureLayout, so the new row is the last
						// child.
						View.inflate(this, R.layout.route_guarantee_item,
								serviceEnsureLayout);
						TextView item = (TextView) serviceEnsureLayout
								.getChildAt(serviceEnsureLayout.getChildCount() - 1);
						ServiceEnsureKey key = ServiceEnsureKey
								.getServiceEnsureKey(ensure.getItemKey());
						item.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.comm_guarantee_icon, 0, 0, 0);
						item.setText(key.getValue());
						// Every item carries the full guarantee list, unchecked ones included, so
						// tapping any item opens the dialog with the whole list.
						item.setTag(serviceEnsures);
						item.setOnClickListener(new View.OnClickListener() {
							@SuppressWarnings("unchecked")
							@Override
							public void onClick(View v) {
								List<ClientServiceEnsure> mList = (List<ClientServiceEnsure>) v.getTag();
								if(mList != null && mList.size() != 0)
									new ServiceEnsureDialog(HolidayAbroadFreeDetailActivity.this, mList).show();
							}
						});
					}
				}
			}
		}			
	}
	/**
	 * The comment section is hidden only for the exact category code "category_route_customized".
	 * Otherwise a new comment fragment is put in with replace, so a reload swaps out the previous
	 * one instead of stacking it.
	 */
	private void initCommentFragment() {
		if ("category_route_customized".equals(productVoData.getCategoryCode())){
			findViewById(R.id.fragment_tab_comment).setVisibility(View.GONE);
		}
		else {
			findViewById(R.id.fragment_tab_comment).setVisibility(View.VISIBLE);
			FragmentManager fragmentManager = getSupportFragmentManager();
			Bundle bundle = new Bundle();
			bundle.putString("productId", productVoData.getProductId());
			bundle.putString("commentType", "ROUTE");
			bundle.putString("from", productVoData.getRouteBizType());
			bundle.putString("categoryId", productVoData.bizCategoryId + "");
			bundle.putString("subCategoryId", productVoData.subCategoryId);
			bundle.putString("bu", productVoData.getBu());
			bundle.putString("buName", productVoData.getBuName());
			bundle.putBoolean("abroadFreeComment", true);

			HolidayCommentFragment commentFragment = new HolidayCommentFragment();
			commentFragment.setArguments(bundle);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.fragment_tab_comment, commentFragment);
			transaction.commitAllowingStateLoss();
		}
	}
	/**
	 * The tag layout is built when either promotion tags or client tags exist, and the spacer is
	 * then shown. When neither exists, the container is left as it was.
	 */
	private void initTagsLayout() {
		if (productVoData.getPromotionTags() != null && productVoData.getPromotionTags().size() > 0
				|| (productVoData.getClientTagVos() != null && productVoData.getClientTagVos().size() > 0)) {
			ProductDetailTagsShowLayout showLayout = new ProductDetailTagsShowLayout(this, productVoData.getPromotionTags(),
					productVoData.getClientTagVos());
			favourableContainer.removeAllViews();
			favourableContainer.addView(showLayout);
			favourSpace.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Creates a fresh set of fragments on every load. The date fragment goes into fragment_date,
	 * and fees and booking notes go into tabs three and four. Tab two holds travelFragment when
	 * subCategoryId is "181" and travelDetailFragment otherwise. Package products also get a
	 * productFragment in fragmentPack, committed in a separate transaction.
	 */
	private void initFragments() {
		// line
		travelDetailFragment = new HolidayAbroadFreeTravelDetailFragment();

		// clientRouteNoticeVoList
		routeNoticeFragment = new HolidayAbroadFreeRouteNoticeFragment();

		// 跟线登
		travelFragment = new HolidayTravelFragment();
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("holidayAbroadFree", true);
		travelFragment.setArguments(bundle);
		
		
		bookingFragment = new HolidayAbroadFreeBookingFragment();

		selectDateFragment = createSelectDateFragment();
		 //如果是周边跟线登不显示产品特色，显示行程介绍，显示跟线登
        if(!StringUtils.isEmpty(productVoData.subCategoryId)
        		 &&"181".equals(productVoData.subCategoryId)){
        	//1、如果是套餐类型需要显示飞机和酒店
        	if(productVoData.isPackageTypeFlag()){
        		productFragment = createProductFragment();
        		getSupportFragmentManager().beginTransaction()
        		.add(R.id.fragmentPack, productFragment)
        		.commitAllowingStateLoss();
        	}
        	getSupportFragmentManager()
			.beginTransaction().add(R.id.fragment_date, selectDateFragment)
			.add(R.id.fragment_tab_second, travelFragment)
			.add(R.id.fragment_tab_third, routeNoticeFragment)
			.add(R.id.fragment_tab_fourth, bookingFragment)
			.commitAllowingStateLoss();
        }else{
        	//1、如果是套餐类型需要显示飞机和酒店
        	if(productVoData.isPackageTypeFlag()){
        		productFragment = createProductFragment();
        		getSupportFragmentManager().beginTransaction()
        		.add(R.id.fragmentPack, productFragment)
        		.commitAllowingStateLoss();
        	}
        	//交通更多点击回调到当前页面
        	travelDetailFragment.setTrafficListener(this);
    		getSupportFragmentManager()
    				.beginTransaction().add(R.id.fragment_date, selectDateFragment)
    				.add(R.id.fragment_tab_second, travelDetailFragment)
    				.add(R.id.fragment_tab_third, routeNoticeFragment)
    				.add(R.id.fragment_tab_fourth, bookingFragment)
    				.commitAllowingStateLoss();
        }
	}

	/**
	 * 构造HolidayAbroadFreeSelectDateFragment实例
	 */
	private HolidayAbroadFreeSelectDateFragment createSelectDateFragment() {
		HolidayAbroadFreeSelectDateFragment fragment = new HolidayAbroadFreeSelectDateFragment();
		Bundle bundle = buildProductBundle();
		
		bundle.putString("childPriceDesc", productVoData.getChildPriceDesc());
		fragment.setArguments(bundle);
		fragment.setSelectionListener(new HolidayAbroadFreeSelectDateFragment.SelectionListener() {
			
			@Override
			public void onDateSelected(DatePriceBean datePriceBean) {
				selectedDate = datePriceBean.getOriginalDate();
				selectedDatePrice = datePriceBean;
				updateProductFragment();
			}
			
			@Override
			public void onTotalChanged(int total) {
				selectedProductNum = total;
				updateProductFragment();

			}
			
			@Override
			public void onAdultCountChanged(int adult) {
				selectedAdultNum = adult;
				updateProductFragment();
			}
			
			@Override
			public void onChildCountChanged(int child) {
				selectedChildNum = child;
				updateProductFragment();
			}
		});
		fragment.setChangeListener(this);
		return fragment;
	}

	/**
	 * Registers this activity as the fragment's callback.
	 */
	private HolidayAbroadFreeProductFragment createProductFragment() {
		HolidayAbroadFreeProductFragment fragment = new HolidayAbroadFreeProductFragment();
	     fragment.setCallback(this);
	     return fragment;
	}
	
	/**
	 * Only for package products whose product fragment exists. Counts follow the same rule as the
	 * book button: combined hotels multiply base adults and children by the copy count, for
	 * example base 2 and 1 with 3 copies gives 6 and 3, and others use the chosen or default
	 * counts.
	 */
	private void updateProductFragment(){
		if(!productVoData.isPackageTypeFlag()||productFragment ==null)return ;
		boolean cobmHotel = productVoData.isCombHotelFlag();
		int baseAdult = productVoData.getBaseAdultQuantity();
		int baseChild = productVoData.getBaseChildQuantity();
		long finallyAdult=-1;
		long finallyChild=-1;
		if(cobmHotel){//计算组合房
			//如果选择了购物车数量计算成人数量和
			long finallyProductNum=(selectedProductNum == -1) ? productVoData.getClientQuantity().getMinQuantity(): selectedProductNum;
			 finallyAdult = baseAdult * finallyProductNum;
			finallyChild = baseChild * finallyProductNum;
		}else{
			 finallyAdult = selectedAdultNum == -1 ? productVoData.defaultAdultBook : selectedAdultNum;
			 finallyChild=selectedChildNum == -1 ? productVoData.defaultChildBook : selectedChildNum;

		}
		// Reads the date and line id from selectedDatePrice, so it depends on a date having been
		// chosen first.
		productFragment.loadGoodsInfo(finallyAdult,finallyChild,productId,selectedDatePrice.getOriginalDate(),routeBizType,selectedDatePrice.getLineRouteId(),productDestId);
	}
	/**
	 *展示推荐人
	 */
	private void initRecommendAndFeature(){
		
		View recommentLayout = firstFragmentContainer
				.findViewById(R.id.holiday_detail_recommend_layout);
		recommentLayout.setVisibility(View.GONE);
		RelativeLayout introduceLayout = (RelativeLayout) firstFragmentContainer
				.findViewById(R.id.introduce_recommen_layout);
		introduceLayout.setVisibility(View.VISIBLE);
		introduceLayout.findViewById(R.id.pm_portrait).setVisibility(View.GONE);
		introduceLayout.findViewById(R.id.arrow_left).setVisibility(View.GONE);
		if (!StringUtils.isEmpty(recommendText)) {
			recommentLayout.setVisibility(View.VISIBLE);
			TextView textView = (TextView) recommentLayout
					.findViewById(R.id.fragment_detail_recommed_tv);
			textView.setText("产品经理推荐");
			textView.setTextColor(getResources().getColor(
					R.color.color_333333));
			textView.setBackgroundColor(getResources().getColor(
					R.color.color_ffffff));
			final TextView introduceText = (TextView) introduceLayout
					.findViewById(R.id.introduce_recomment_detail);
			final ImageView arrowView = (ImageView) introduceLayout
					.findViewById(R.id.arrow_left);
			introduceText.setText(formatBullets(recommendText.trim()));
			// Line count is known only after layout, hence the post. More than 4 lines collapses
			// the text to 4 with an ellipsis and shows the arrow; otherwise the text counts as
			// expanded and no arrow is shown.
			introduceText.post(new Runnable() {
				@Override
				public void run() {
					if (introduceText.getLineCount() > 4) {
						introduceText.setMaxLines(4);
						introduceText.setEllipsize(TextUtils.TruncateAt.END);
						arrowView.setVisibility(View.VISIBLE);
						recommendExpanded = false;
					} else {
						recommendExpanded = true;
						arrowView.setVisibility(View.GONE);
					}
				}
			});
			introduceLayout.findViewById(R.id.introduce_recommen_layout)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// The tap toggles between 4 ellipsized lines and unlimited lines and
							// switches the arrow image to match.
							if (recommendExpanded) {
								introduceText.setMaxLines(4);
								introduceText.setEllipsize(TextUtils.TruncateAt.END);
								arrowView
										.setImageResource(R.drawable.comm_bottom_down_arrow);
								recommendExpanded = false;
							} else {
								introduceText
										.setMaxLines(Integer.MAX_VALUE);
								arrowView
										.setImageResource(R.drawable.comm_top_arrow);
								recommendExpanded = true;
							}
						}
					});
		}
	
		// 产品特色
		featureDetailText.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("serial")
			@Override
			public void onClick(View view) {
				List<ClientRouteFeatureVo> featureList = null;
				// There is no break, so when several properties have code "feature", the last
				// one's list is used. If no list is found, the feature URL opens in a web page;
				// otherwise the list is passed to the feature detail screen.
				for (ClientProdProductPropBaseVos vos : CollectionUtils.emptyIfNull(productVoData
						.getClientProdProductPropBaseVos())) {
					if ("feature".equals(vos.code)) 
						featureList = vos.getClientRouteFeatureVos();
				}
				
				if (featureList == null) {
					Intent intent = new Intent();
					intent.putExtra("title", "产品特色");
					intent.putExtra("url", featureUrl);
					intent.putExtra("isShowActionBar", true);
					intent.putExtra("isShowCloseView", false);
					SchemaRouter.openSchemaWithIntent(HolidayAbroadFreeDetailActivity.this,
							"hybrid/WebViewActivity", intent);
				} else {
					Intent intent = new Intent(HolidayAbroadFreeDetailActivity.this,
							ProductFeatureDetailActivity.class);
					intent.putExtra("data", (Serializable) featureList);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 换行处理
	 */
	private String formatBullets(String value) {
		if (TextUtils.isEmpty(value)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = value.split("\\r\\n");
		int size = parts.length;
		String part;
		for (int i = 0; i < size; ++i) {
			part = parts[i];
			sb.append("• ").append(part);
			if (i < size - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	private boolean announcementExpanded = false;
	/**
	 * Scratch arrays for getLocationOnScreen, reused on each scroll. Index 1 holds the on-screen
	 * y.
	 */
	private int[] secondLineLocation = new int[2];
	private int[] thirdTabLocation = new int[2];
	private int[] fourthTabLocation = new int[2];
	private int[] topIndicatorLocation = new int[2];
	private int[] midIndicatorLocation = new int[2];
	/**
	 * Starts empty so the recommendation block stays hidden unless a "recommend" property sets it.
	 */
	private String recommendText = "";

	/**
	 * Shows the announcement as HTML when present and hides the whole include otherwise. The line
	 * count is checked after layout: more than 4 lines shows the arrow and marks it collapsed.
	 */
	private void initAnnouncement() {
		String announcementContent = productVoData.getAnnouncement();
		if (!StringUtils.isEmpty(announcementContent)) {
			announcementInclude.setVisibility(View.VISIBLE);
			announcementView.setVisibility(View.VISIBLE);
			final TextView announcementDetail = ((TextView) announcementView
					.findViewById(R.id.introduce_announcement_detail));
			announcementDetail.setText(Html.fromHtml(announcementContent));
			final ImageView iconLeft = (ImageView) announcementView
					.findViewById(R.id.arrow_left);
			announcementDetail.post(new Runnable() {
				@Override
				public void run() {
					if (announcementDetail.getLineCount() > 4) {
						iconLeft.setVisibility(View.VISIBLE);
						announcementExpanded = false;
					} else {
						announcementExpanded = true;
					}
				}
			});
			announcementView.findViewById(R.id.announcement).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Expanding uses the line count read at tap time as the max, and
							// collapsing goes back to 4 lines.
							int lineCcount = announcementDetail.getLineCount();
							if (announcementExpanded) {
								announcementDetail.setMaxLines(4);
								iconLeft.setImageResource(R.drawable.comm_bottom_down_arrow);
								announcementExpanded = false;
							} else {
								announcementDetail.setMaxLines(lineCcount);
								iconLeft.setImageResource(R.drawable.comm_top_arrow);
								announcementExpanded = true;
							}
						}
					});
		} else {
			announcementInclude.setVisibility(View.GONE);
		}
	}
	/**
	 * The stamp banner is shown only when the product has a stamp. A tap opens stampGroupsUrl in a
	 * web page only when that URL is non-empty.
	 */
	private void initStamp() {
		if (productVoData.hasStamp) {
			presellLayout.setVisibility(View.VISIBLE);
			presellLayout.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View arg0) {
					if(!StringUtils.isEmpty(productVoData.stampGroupsUrl)){	
						// 邮戳
						String bu="";					
						String productCategoryName = productVoData.getCategoryName();
						if (!TextUtils.isEmpty(productVoData.getBuName())) {
							bu = productVoData.getBuName();
						} else
							bu = productVoData.getBu();
						Intent intent = new Intent();
						intent.putExtra("url", productVoData.stampGroupsUrl);
						intent.putExtra("isShowActionBar", true);
						intent.putExtra("isShowCloseView", false);
						SchemaRouter.openSchemaWithIntent(HolidayAbroadFreeDetailActivity.this,
								"hybrid/WebViewActivity", intent);
						overridePendingTransition(R.anim.push_bottom_in,
								R.anim.lvmm_base_fade_out);
					}
				}
			});
		}else{
			presellLayout.setVisibility(View.GONE);
		}

	}
	/**
	 * The guess-like section is shown and loaded only when guessToDest is non-empty.
	 */
	private void initGuessLike() {
		if(!StringUtils.isEmpty(productVoData.guessToDest)){
			findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
			loadGuessLikeFragment(productVoData);
		}else{
			findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
		}
	}
	/**
	 * 加载猜你想去部分
	 */
	private void loadGuessLikeFragment(ClientRouteProductVo.ClientRouteProductVoData productVoData) {
		Bundle bundle = new Bundle();
		bundle.putString("dest", productVoData.guessToDest);
		bundle.putString("categoryName", productVoData.getCategoryName());
		bundle.putString("lineRouteNumOfDays", productVoData.getLineRouteNumOfDays());
		bundle.putString("routeBizType", productVoData.routeBizType);
		bundle.putString("productId", productVoData.getProductId());
		bundle.putString("productDestId", productDestId);
		bundle.putString("reqPageId", reqPageId);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		HolidayGuessLikeFragment guessLikeFragment = new HolidayGuessLikeFragment();
		transaction.replace(R.id.fragment_guess_like, guessLikeFragment);
		guessLikeFragment.setArguments(bundle);
		transaction.commitAllowingStateLoss();
	}
	/**
	 * 相关游记
	 */
	private void initRelateNote() {
		RelativeLayout  relateNoteLayout = (RelativeLayout) findViewById(R.id.relate_note);
		TextView textView = (TextView) relateNoteLayout.findViewById(R.id.text);
		TextView rightText = (TextView) relateNoteLayout.findViewById(R.id.right);
		textView.setText("相关游记（123）");
		textView.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.holiday_relate_note_icon, 0, 0, 0);
		rightText.setText("写游记返现100元");
	}

	/**
	 * 出发地
	 */
	private void initDestCity(){
		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.dest_city);
		relativeLayout.setVisibility(View.VISIBLE);
		TextView textView = (TextView) relativeLayout.findViewById(R.id.text);
		TextView rightText = (TextView) relativeLayout.findViewById(R.id.right);
		if(StringUtils.isEmpty(productVoData.getFromDest()))
			textView.setText("出发城市：全国");
		else
			textView.setText("出发城市：" + productVoData.getFromDest());
		//判断是否有可选城市
		if(productVoData.getMultipleDeparture() != null && productVoData.getMultipleDeparture().size() > 1){
			rightText.setText(productVoData.getMultipleDeparture().size() + "个可选城市");
			rightText.setVisibility(View.VISIBLE);
			rightText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HolidayAbroadFreeDetailActivity.this, HolidayChoiceCityActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("SimpleDistrict", productVoData.getMultipleDeparture());
					mBundle.putString("CurrentCity", productVoData.getFromDest());
					intent.putExtras(mBundle);
					startActivityForResult(intent, 0x56);
				}
			});
		}else
			rightText.setVisibility(View.GONE);
	}
	//返回选择
	@Override
	public void onActivityResult(int requestCode, int resultCode,
									 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(favoriteUtil != null)
			favoriteUtil.onActivityResult(requestCode, resultCode,
					data);
		if(0x56 == requestCode && 0x56 == resultCode){
			String districtId = data.getStringExtra("districtId");
			if((!StringUtils.isEmpty(districtId))&&!districtId.equals(productDestId)){
				dialogShow(true);
				HttpRequestParams httpRequestParams = new HttpRequestParams();
				httpRequestParams.addParam("productId", productId);
				if(!StringUtils.isEmpty(districtId))
					httpRequestParams.addParam("productDestId", districtId);
				// Refetches the product for the new destination id while a progress dialog is
				// shown. Failure only shows a toast and keeps the current page.
				ApiProvider.request(HolidayAbroadFreeDetailActivity.this, RouteUrls.HOLIDAY_DETAIL_PRO, httpRequestParams, new ApiCallback(false){
					@Override
					public void onFailure(int statusCode, Throwable throwable) {
						dialogDismiss();
						ToastUtils.showToast(HolidayAbroadFreeDetailActivity.this, R.drawable.comm_face_fail, "网络异常", Toast.LENGTH_SHORT);
					}

					@Override
					public void onSuccess(final String response) {
						dialogDismiss();
						//必须重新处理新的数据
						final ClientRouteProductVo productDetail = JsonUtils.fromJson(
								response, ClientRouteProductVo.class);
						if (productDetail != null && productDetail.getCode() == 1
								&& productDetail.getData() != null) {
							//设置数据
							detailModel = response;
							scrollView.fullScroll(View.FOCUS_UP);
							gradientTopBar.updateScroll(0);
							scrollTopButton.setVisibility(View.GONE);
							midIndicator.setVisibility(View.VISIBLE);
							activityIndicator.setVisibility(View.INVISIBLE);
							firstBtn.setChecked(true);
							firstTopBtn.setChecked(true);
							//移除fragment (可能已经添加 否则不)
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
							if (selectDateFragment != null) transaction.remove(selectDateFragment);
							if (productFragment != null) transaction.remove(productFragment);
							if (travelFragment != null) transaction.remove(travelFragment);
							if (routeNoticeFragment != null) transaction.remove(routeNoticeFragment);
							if (bookingFragment != null) transaction.remove(bookingFragment);
							if (travelDetailFragment != null) transaction.remove(travelDetailFragment);
							transaction.commitAllowingStateLoss();
							loadProductDetail();
						}else{
							// When the response is unusable, its own message is shown if it
							// parsed, and a generic network error otherwise.
							ToastUtils.showToast(HolidayAbroadFreeDetailActivity.this, R.drawable.comm_face_fail, productDetail != null ? productDetail.getMessage() : "网络异常", Toast.LENGTH_SHORT);
						}
					}
				});
			}
		}
	}

	/**
	 * 解析产品属性
	 */
	private void parseProductProps() {
		if (productVoData != null
						&& productVoData.getClientProdProductPropBaseVos() != null
						&& productVoData.getClientProdProductPropBaseVos().size() > 0) {
			for (ClientProdProductPropBaseVos propVo : productVoData
					.getClientProdProductPropBaseVos()) {
				if (propVo != null && !StringUtils.isEmpty(propVo.getCode()))
					if (propVo.getCode().equals("feature"))
						featureUrl = propVo.getUrl();
					else if (propVo.getCode().equals("recommend"))
						recommendText = propVo.getValue();
					else if (propVo.getCode().equals("traffic_reach"))
						trafficReach = propVo.getValue();
			}
		}
	}
	
	/**
	 * 初始化服务属性所需 codes
	 */
	private void initServiceCodes() {
		String[] codesTemp = { "CJY040", "CJY041", "CJY042", "CJY043",
				"CJY044", "CJY045", "CJY046", "CJY0341" };
		serviceCodes = codesTemp;
	}
	
	/**
	 *	组装填写订单所需bundle
	 */
	public Bundle buildProductBundle() {
		Bundle b = new Bundle();
		b.putString("from", "from_holiday");
		b.putBoolean("is_losc", isLosc);
		b.putString("productId", productId);
		b.putString("productDestId", productDestId);
		b.putBoolean("from_holiday_detail", true);
		b.putLong("from_holiday_default_adult", productVoData.defaultAdultBook);
		b.putLong("from_holiday_default_child", productVoData.defaultChildBook);
		b.putBoolean("hasApiFlight", productVoData.hasApiFlight);
		b.putBoolean("category_route_hotelcomb",
				productVoData.isCombHotelFlag());
		b.putBoolean("packageTypeFlag", productVoData.isPackageTypeFlag());
		if (productVoData != null) {
			b.putString("productName", productVoData.getProductName());
			b.putString("productName", productVoData.getProductName());
		}

		if (productVoData.isCombHotelFlag()) {
			b.putInt("baseAdultQuantity", productVoData.getBaseAdultQuantity());
			b.putInt("baseChildQuantity", productVoData.getBaseChildQuantity());
			b.putSerializable("clientQuantity",
					productVoData.getClientQuantity());
		} else
			b.putSerializable("clientQuantity",
					productVoData.getClientQuantity());

		b.putString("routeType", routeBizType);
		b.putBoolean("lineFlag", productVoData.lineFlag);
		b.putInt("bizCategoryId", productVoData.bizCategoryId);
		// Maps each line id to whether that line has detail entries. For example, lines A with two
		// entries and B with none give {A=true, B=false}.
		if (productVoData.getProdLineRouteVoList() != null
				&& productVoData.getProdLineRouteVoList().size() > 0) {
			Map<String, Object> routeDetailMap = new HashMap<String, Object>();
			for (ProdLineRouteVoList routeVo : productVoData
					.getProdLineRouteVoList()) {
				List<ProdLineRouteDetailVoList> mList = routeVo
						.getProdLineRouteDetailVoList();
				if (mList != null && mList.size() > 0)
					routeDetailMap.put(routeVo.lineRouteId, true);
				else
					routeDetailMap.put(routeVo.lineRouteId, false);
			}
			b.putSerializable("routeDetail", (Serializable) routeDetailMap);
		}
		b.putString("subCategoryId", productVoData.subCategoryId);
		b.putString("stampGroupsUrl", productVoData.stampGroupsUrl);
		return b;
	}
	
	@Override
	public void initUpPopunWindow() {
		showCustomerDialog("10106060");
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		syncTabsWithScroll();
		gradientTopBar.updateScroll(t);
		AppLogger.logError("onScrollChanged " + scrollView.getHeight()
				+ " fragment_tab_third " + thirdTabLayout.getMeasuredHeight()
				+ " fragment_tab_second " + secondTabLayout.getMeasuredHeight());
	}
	
	/**
	 * Once the in-content bar reaches the recorded pinned-bar y, the pinned bar and the scroll-top
	 * button are shown. The section check is then skipped while a tab click scroll is in progress.
	 */
	public void syncTabsWithScroll() {
		secondFragmentLine.getLocationOnScreen(secondLineLocation);
		thirdTabLayout.getLocationOnScreen(thirdTabLocation);
		fourthTabLayout.getLocationOnScreen(fourthTabLocation);
		midIndicator.getLocationOnScreen(midIndicatorLocation);
		if (midIndicatorLocation[1] <= topIndicatorLocation[1]) {
			activityIndicator.setVisibility(View.VISIBLE);
			midIndicator.setVisibility(View.INVISIBLE);
			scrollTopButton.setVisibility(View.VISIBLE);
		} else {
			activityIndicator.setVisibility(View.INVISIBLE);
			midIndicator.setVisibility(View.VISIBLE);
			scrollTopButton.setVisibility(View.GONE);
		}
		if (this.manualTabSelect) {
			return;
		}
		// The probe line sits one pixel below the pinned bar, and the last section whose top is at
		// or above it is checked. For example, a bar at y 100 with height 44 gives 145; with the
		// third tab at 140 and the fourth at 600, the third tab is checked.
		int sy = topIndicatorLocation[1]
				+ activityIndicator.getMeasuredHeight() + 1;
		if (sy >= fourthTabLocation[1]) {
			midIndicator.check(R.id.fourth_btn);
			topIndicator.check(R.id.fourth_top_btn);
			scrollDetailButton.setVisibility(View.GONE);
		} else if (sy >= thirdTabLocation[1] && sy < fourthTabLocation[1]) {
			midIndicator.check(R.id.third_btn);
			topIndicator.check(R.id.third_top_btn);
			scrollDetailButton.setVisibility(View.GONE);
		} else if (sy >= secondLineLocation[1] && sy < thirdTabLocation[1]) {
			midIndicator.check(R.id.second_btn);
			topIndicator.check(R.id.second_top_btn);
			// The itinerary detail button appears only while the second section is current, and it
			// is hidden for subCategoryId "181".
			scrollDetailButton.setVisibility(View.VISIBLE);
		} else {
			midIndicator.clearCheck();
			topIndicator.clearCheck();
		}
		if((!StringUtils.isEmpty(productVoData.subCategoryId))
				&&"181".equals(productVoData.subCategoryId)){
			scrollDetailButton.setVisibility(View.GONE);
		}
	}
	/**
	 * Traffic "more" handler. Package products need a chosen date and open the flight change
	 * screen with counts computed as on the book button, with the copy count left at 0 for
	 * non-combined products. Other products open trafficGroupsUrl in a web page.
	 */
	@Override
	public void onClick() {
		if (productVoData.isPackageTypeFlag()) {
			long adultBook = 0;
			long childBook = 0;
			long plannum=0;
			boolean cobmHotel = productVoData.isCombHotelFlag();
			int baseAdult = productVoData.getBaseAdultQuantity();
			int baseChild = productVoData.getBaseChildQuantity();
			if (cobmHotel) {
				// 如果选择了购物车数量计算成人数量和
				plannum = (selectedProductNum == -1) ? productVoData.getClientQuantity().getMinQuantity() : selectedProductNum;
				adultBook = baseAdult * plannum;
				childBook = baseChild * plannum;
			} else {
				adultBook = selectedAdultNum == -1 ? productVoData.defaultAdultBook : selectedAdultNum;
				childBook = selectedChildNum == -1 ? productVoData.defaultChildBook : selectedChildNum;
			}
			// Without a date it scrolls to the date section, warns when the date fragment exists,
			// and stops.
			if (selectedDatePrice == null) {
				if (selectDateFragment != null) {
					messageHandler.obtainMessage(55).sendToTarget();
					selectDateFragment.showWarning();
				}
				return;
			}
			startActivity(ChangeFlightActivity.createIntent(this, null, (int) adultBook, (int) childBook,
					productId, selectedDatePrice.getOriginalDate(), (int)plannum,productDestId,0,null,true,null,null,productVoData.autoPackTransport,false,null,true));
		}else{
			Intent intent = new Intent();
			intent.putExtra("url", productVoData.trafficGroupsUrl);
			intent.putExtra("isShowActionBar", false);
			intent.putExtra("isShowCloseView", true);
			SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", intent);
			overridePendingTransition(R.anim.push_bottom_in,
					R.anim.lvmm_base_fade_out);
			}
	}
	@Override
	public void onChangeClicked() {
		if (productVoData == null)
			return;

		if (productVoData.isPhoneFlag()) {
			initUpPopunWindow();
			return;
		}
		Intent intent = new Intent();
		Bundle b = buildProductBundle();
		b.putInt("flag", dateSelectFlag);
		intent.putExtra("bundle", b);
		if (productVoData.bizCategoryId == EnumCategoryCodeType.category_route_local
				.getKey()) {
			intent.setClass(this, HolidayDateSelectAroundActivity.class);
		} else {
			intent.setClass(this, HolidayDateSelectAbroadActivity.class);
		}
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(int status) {
		if (status == 0) {
			manualTabSelect = false;
		}
	}

	@Override
	public void onScrollEnd() {
		manualTabSelect = false;
	}

	@Override
	protected void delayMessage(Message message) {
		int height = gradientTopBar.getMeasuredHeight();
		int activityIndicatorHeight = activityIndicator.getMeasuredHeight();
		switch (message.what) {
			case 22:
				scrollView.smoothScrollTo(0, secondTabLayout.getTop() - height - activityIndicatorHeight + 1);
				midIndicator.check(R.id.second_btn);
				topIndicator.check(R.id.second_top_btn);
				break;
			case 33:
				scrollView.smoothScrollTo(0, thirdTabLayout.getTop() - height - activityIndicatorHeight + 1);
				midIndicator.check(R.id.third_btn);
				topIndicator.check(R.id.third_top_btn);
				break;
			case 44:
				scrollView.smoothScrollTo(0, fourthTabLayout.getTop() - height - activityIndicatorHeight + 1);
				midIndicator.check(R.id.fourth_btn);
				topIndicator.check(R.id.fourth_top_btn);
				break;
			case 55:
				scrollView.smoothScrollTo(0, dateLayout.getTop() - height + 1);
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first closes the share popup and then falls through to the default handling.
		dismissSharePopWindow();
		return super.onKeyDown(keyCode, event);
	}
}
