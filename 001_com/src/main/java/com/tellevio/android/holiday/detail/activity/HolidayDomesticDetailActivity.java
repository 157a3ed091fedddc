/*
 * Shows a holiday route product's detail screen from a JSON string the activity already holds.
 * onCreate binds the views, then loadData parses the string into a ClientRouteProductVo; on code 1
 * with data, playVideo fills every section and adds the web, itinerary, notice, comment and
 * guess-like fragments. The category code decides whether the web or the itinerary fragment takes
 * the first tab frame, and showRouteDetail keeps tab labels and containers in step with that
 * order. Scrolling drives updateIndicators, which compares on-screen section tops with the sticky
 * tab bar. productData stays null until a parse succeeds.
 */
package com.tellevio.android.holiday.detail.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.view.HorizontalChoiceView;
import com.tellevio.android.holiday.detail.adapter.HolidayDomesticDatelayoutAdapter;
import com.tellevio.android.holiday.detail.fragment.HolidayCommentFragment;
import com.tellevio.android.holiday.detail.fragment.HolidayTravelStructuredFragment;
import com.tellevio.android.holiday.detail.fragment.RouteNoticeFragment;
import com.tellevio.android.holiday.detail.view.HolidayDetailTopView;
import com.tellevio.android.holiday.fragment.HolidayWebviewFragment;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.view.guesslike.GuessLikeFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.base.bean.base.ClientServiceEnsure;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.constant.BundleKeys;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.view.GradientTopBar;
import com.alsaria.base.view.LoadingHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.PromotionTagView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.ticket.bean.ServiceEnsureKey;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地跟团游跟自由行详情
 */
public class HolidayDomesticDetailActivity extends HolidayBaseDetailActivity implements MyScrollView.ScrollViewListener {

    /**
     * 加载状态页面
     */
    private LoadingLayout1 loadingLayout;

    /**
     * 可滚动的主要内容
     */
    MyScrollView scrollView;

    /**
     * 产品特色的webview
     */
    private HolidayWebviewFragment webviewFragment = new HolidayWebviewFragment();

    /**
     * 用于呈现行程的fragment
     */
    HolidayTravelStructuredFragment structuredFragment = new HolidayTravelStructuredFragment();

    /**
     * 用于呈现须知的fragment
     */
    private RouteNoticeFragment noticeFragment = new RouteNoticeFragment();

    /***********
     * views
     *************/

    private TextView titleText;
    /**
     * 最低优惠价格
     */
    private TextView favourPriceText;
    /**
     * Shows 产品编号: plus productId; bindBasicInfo hides it when productId is empty.
     */
    private TextView productCodeText;

    /**
     * Holds the category name; gone when the product has none.
     */
    private TextView categoryNameText;

    /**
     * 图片布局
     */
    private HolidayDetailTopView topView;

    /**
     * Each tab exists twice: the Top button sits in the sticky bar and the other in the inline
     * bar. Every check or label change is applied to both so the two bars stay in step.
     */
    private RadioButton detailTopBtn;
    private RadioButton detailBtn;
    private RadioButton travelTopBtn;
    private RadioButton travelBtn;
    private RadioButton noticeTopBtn;
    private RadioButton noticeBtn;
    private RadioButton recommentTopBtn;
    private RadioButton recommentBtn;

    /**
     * 导航控件滚动后即时吸附到顶部显示的导航条视图
     */
    View activityIndicator;

    /**
     * Inline tab bar inside the scroll content; updateIndicators hides it once its top reaches the
     * sticky bar's position and shows activityIndicator instead.
     */
    private View commIndicator;

    /**
     * 多行程
     */
    HorizontalChoiceView multiRouteView;

    /**
     * Receives the single PromotionTagView built in bindPromotionTags; it is cleared first, so
     * rebinding does not stack tags.
     */
    private LinearLayout favourableContainer;

    /**
     * 有礼加载项
     */
    private LinearLayout presellLayout;

    /**
     * 可滚动的tab view
     */
    FrameLayout firstTabFrame;
    FrameLayout secondTabFrame;
    /**
     * Always holds noticeFragment; its on-screen top marks where the notice section starts in
     * updateIndicators.
     */
    private FrameLayout thirdTabFrame;

    /**
     * 品质保障
     */
    private LinearLayout serviceEnsureLayout;

    /**
     * The wrapper is shown or hidden as a whole in bindAnnouncement; announcementView inside it
     * carries the text and arrow.
     */
    private View announcementInclude;
    private View announcementView;

    /**
     * Shown only while the sticky tab bar is showing, that is, after the inline bar has scrolled
     * up to it.
     */
    private Button scrollTopButton;
    /**
     * Visible only while the structured itinerary section is the one under the sticky bar;
     * updateIndicators works this out per category.
     */
    private Button scrollDetailButton;

    /**
     * 供应商发车城市
     */
    private TextView cityStartFromText;

    /**
     * Click area for favouriting; its listener is favoriteHelper, which was built with
     * favoritesImage.
     */
    private LinearLayout favoritesLayout;
    private LinearLayout customerServiceLayout;
    ImageView favoritesImage;
    /**
     * Becomes a grey 已售罄 label when the product has no sell price.
     */
    private TextView bookNowButton;

    /**
     * 底部留白控件
     */
    View blankView;

    /**
     * 顶部导航条
     */
    GradientTopBar topBar;

    /**
     * Both containers carry the recommend block. showRouteDetail shows the first for categories
     * other than group/local and the second for group and local, so exactly one is visible.
     */
    LinearLayout firstFragmentContainer;
    LinearLayout secondFragmentContainer;
    /**
     * 第一个布局底部线条
     */
    View firstFragmentLine;

    /**
     * 第二个布局底部线条
     */
    private View secondFragmentLine;

    /**
     * 定金计划的container
     */
    private LinearLayout stagingLayout;

    /**
     * 定金计划价格
     */
    private TextView stagingPriceText;

    /**
     * 导航条上方布局
     */
    LinearLayout aboveIndicatorLayout;

    /**
     * 产品信息
     */
    ClientRouteProductVo.ClientRouteProductVoData productData;

    /**
     * Taken from the parsed product in playVideo and null until then, so the jump in onCreate and
     * the booking and favourite data only see it after a successful parse.
     */
    private String productDestId;

    /**
     * Lines of the current product; showRouteDetail indexes into it with the selected route
     * position, so it must be non-empty before any route is shown.
     */
    private List<ProdLineRouteVoList> routeList;

    /**
     * 产品特色网页地址
     */
    private String featureUrl;

    /**
     * 推荐语管理后台网页地址
     */
    private String recommendManagerUrl;

    /**
     * Filled only for INBOUNDLINE products in trackPageView; stays null otherwise.
     */
    String[] inboundTabCodes;
    /**
     * Set in trackPageView, defaulting to INBOUNDLINE when the product gives none, and later
     * copied into the booking bundle as routeType.
     */
    private String routeBizType;

    /**
     * 收藏
     */
    FavoriteUtil favoriteHelper;

    /**
     * 分享
     */
    ShareUtils shareUtils;

    /**
     * Reused buffers for getLocationOnScreen: index 0 is x and index 1 is y, and only y is
     * compared in updateIndicators.
     */
    private int[] firstFragmentLocation = new int[2];
    private int[] secondFragmentLocation = new int[2];
    private int[] thirdFragmentLocation = new int[2];
    /**
     * updateIndicators only reads indicatorLocation, using index 1 as the sticky bar's top y; this
     * class never writes either of these two arrays.
     */
    int[] aboveIndicatorLocation = new int[2];
    int[] indicatorLocation = new int[2];
    private int[] commIndicatorLocation = new int[2];

    /**
     * 推荐语
     */
    private String recommendText = "";

    /**
     * Package-visible expanded flags for the recommend and announcement blocks; both start
     * collapsed.
     */
    boolean recommendExpanded = false;
    boolean announcementExpanded = false;

    /**
     * Both handlers are built around this activity. delayHandler receives message 0 half a second
     * after the product is bound.
     */
    Handler detailHandler = new DetailHandler(this);
    private Handler delayHandler = new DelayHandler(this);

    /**
     * Created on the first showLoading call and reused after that.
     */
    LoadingHelper loadingHelper = null;

    /**
     * One listener instance serves all eight tab buttons.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Prints the AntilazyLoad class only when ClassVerifier.ENABLED is set, which makes the
     * constructor reference that class; otherwise the constructor does nothing.
     */
    public HolidayDomesticDetailActivity() {
        // 开启校验标记时引用 AntilazyLoad
        if (ClassVerifier.ENABLED) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readBundle runs before the layout is set. loadData waits until the views, top bar and
        // tabs are bound, because playVideo writes into all of them synchronously.
        super.onCreate(savedInstanceState);
        readBundle();

        setContentView(R.layout.holiday_domestic_detail_activity);
        initTopBar();
        initViews();
        initTabButtons();

        loadData();

        // productDestId is filled during loadData, so this call sees the parsed value on success
        // and null when the parse failed.
        jumpWithParams("04001", productDestId);
    }

    private void initTopBar() {
        // TopBarHelper is applied before the bar is looked up; the left and right views then get
        // their own click listeners.
        new TopBarHelper(this, true).apply();
        topBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);

        topBar.getLeftView().setOnClickListener(new TopBarLeftClickListener(this));
        topBar.getRightView().setOnClickListener(new TopBarRightClickListener(this));
    }

    private void initViews() {
        loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
        scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
        // Registers this activity so that every scroll runs onScrollChanged.
        scrollView.setScrollViewListener(this);

        titleText = (TextView) findViewById(R.id.holiday_info_title);
        favourPriceText = (TextView) findViewById(R.id.favour_price);
        productCodeText = (TextView) findViewById(R.id.tv_holiday_product);
        categoryNameText = (TextView) findViewById(R.id.tv_category_name);
        activityIndicator = findViewById(R.id.activity_indicator);
        commIndicator = findViewById(R.id.comm_mid_indicator);
        // The inline bar starts visible and the sticky one INVISIBLE rather than GONE. The sticky
        // bar therefore stays laid out, and its measured height is usable in updateIndicators from
        // the first scroll.
        commIndicator.setVisibility(View.VISIBLE);
        activityIndicator.setVisibility(View.INVISIBLE);
        firstTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_first);
        secondTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_second);
        thirdTabFrame = (FrameLayout) findViewById(R.id.fragment_tab_third);
        favourableContainer = (LinearLayout) findViewById(R.id.favourable_container);
        presellLayout = (LinearLayout) findViewById(R.id.holiday_detail_presell_layout);
        firstFragmentContainer = (LinearLayout) findViewById(R.id.first_fragment_contains);
        secondFragmentContainer = (LinearLayout) findViewById(R.id.second_fragment_contains);
        serviceEnsureLayout = (LinearLayout) findViewById(R.id.service_ensure_layout);
        announcementInclude = findViewById(R.id.holiday_detail_announcement_include);
        announcementView = findViewById(R.id.announcement);
        topView = (HolidayDetailTopView) findViewById(R.id.route_detail_top);

        multiRouteView = (HorizontalChoiceView) findViewById(R.id.domestic_multi_route);
        multiRouteView.setOnChoiceListener(new RouteSelectListener(this));

        customerServiceLayout = (LinearLayout) findViewById(R.id.customer_service);
        customerServiceLayout.setOnClickListener(new CustomerServiceClickListener(this));
        favoritesLayout = (LinearLayout) findViewById(R.id.favorites);
        favoritesImage = (ImageView) findViewById(R.id.favorites_img);
        // The favourite click listener is also kept as favoriteHelper, because playVideo later
        // hands it the product data and the collected state.
        favoriteHelper = new FavoritesClickListener(this, this, favoritesImage);
        favoritesLayout.setOnClickListener(favoriteHelper);

        bookNowButton = (TextView) findViewById(R.id.book_now);
        bookNowButton.setOnClickListener(new BookNowClickListener(this));
        scrollTopButton = (Button) findViewById(R.id.scroll_top);
        scrollTopButton.setOnClickListener(new ScrollTopClickListener(this));
        // Both scroll buttons start hidden; updateIndicators decides when each appears.
        scrollTopButton.setVisibility(View.GONE);
        scrollDetailButton = (Button) findViewById(R.id.scroll_detail);
        scrollDetailButton.setVisibility(View.GONE);
        scrollDetailButton.setOnClickListener(new ScrollDetailClickListener(this));
        cityStartFromText = (TextView) findViewById(R.id.city_start_from);
        blankView = findViewById(R.id.blank_view);

        secondFragmentLine = findViewById(R.id.second_fragment_line);
        firstFragmentLine = findViewById(R.id.first_fragment_line);

        stagingLayout = (LinearLayout) findViewById(R.id.staging_layout);
        stagingPriceText = (TextView) findViewById(R.id.staging_price);
        aboveIndicatorLayout = (LinearLayout) findViewById(R.id.above_indicator_layout);
    }

    private void initTabButtons() {
        detailTopBtn = (RadioButton) findViewById(R.id.detail_top_btn);
        detailBtn = (RadioButton) findViewById(R.id.detail_btn);
        travelTopBtn = (RadioButton) findViewById(R.id.travel_top_btn);
        travelBtn = (RadioButton) findViewById(R.id.travel_btn);
        noticeTopBtn = (RadioButton) findViewById(R.id.notice_top_btn);
        noticeBtn = (RadioButton) findViewById(R.id.notice_btn);
        recommentTopBtn = (RadioButton) findViewById(R.id.recomment_top_btn);
        recommentBtn = (RadioButton) findViewById(R.id.recomment_btn);
        // The recommend tabs get a bottom line drawable but stay hidden.
        recommentBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.d20674_60dp_line_selector);
        recommentTopBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.d20674_60dp_line_selector);
        recommentBtn.setVisibility(View.GONE);
        recommentTopBtn.setVisibility(View.GONE);
        detailTopBtn.setOnClickListener(tabClickListener);
        detailBtn.setOnClickListener(tabClickListener);
        travelTopBtn.setOnClickListener(tabClickListener);
        travelBtn.setOnClickListener(tabClickListener);
        noticeTopBtn.setOnClickListener(tabClickListener);
        noticeBtn.setOnClickListener(tabClickListener);
        recommentTopBtn.setOnClickListener(tabClickListener);
        recommentBtn.setOnClickListener(tabClickListener);
        // The first tab starts checked in both bars.
        detailBtn.setChecked(true);
        detailTopBtn.setChecked(true);
    }

    private void loadData() {
        // The loading view is hidden before parsing. Either playVideo binds the page or an error
        // message is shown, and an empty hotelDetailModel string goes straight to the error state.
        loadingLayout.hideLoading();
        if (!StringUtils.isEmpty(hotelDetailModel)) {
            playVideo(hotelDetailModel);
        } else {
            loadingLayout.showError("亲,信息未加载成功");
        }
    }

    public void playVideo(String result) {
        ClientRouteProductVo cModel = JsonUtil.fromJson(result, ClientRouteProductVo.class);
        // Binding goes on only when the JSON maps to a ClientRouteProductVo with code 1 and a
        // non-null data object. Any other result, including a null from JsonUtil, shows the same
        // error as an empty string.
        if (cModel != null && cModel.getCode() == 1 && cModel.getData() != null) {

            loadingLayout.hideLoading();

            productData = cModel.getData();
            productDestId = cModel.getData().productDestId;

            // set like product bar
            String productImageUrl = "";
            // The favourite entry uses the first image with a non-empty compressed URL; if there
            // is no such image, the URL stays the empty string.
            if (productData.getClientImageBaseVos() != null && productData.getClientImageBaseVos().size() > 0) {
                for (ClientImageBaseVo clientImageBaseVo : productData.getClientImageBaseVos()) {
                    if (!StringUtils.isEmpty(clientImageBaseVo.getCompressPicUrl())) {
                        productImageUrl = clientImageBaseVo.getCompressPicUrl();
                        break;
                    }
                }
            }

            // setFavoriteData seeds the favourite helper with this product; setCollected then sets
            // its starting state from isHasIn.
            favoriteHelper.setFavoriteData(productData.getProductId(), productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(),
                    productData.getProductName(), productImageUrl, productData.getSellPrice(),
                    productData.getMarketPrice(), "", "");
            favoriteHelper.setCollected(productData.isHasIn());
            // trackPageView also sets routeBizType, which buildBookingArgs reads, so it must run
            // before any booking.
            trackPageView();

            // Must run before setupFragments and setupRecommendLayouts. It fills featureUrl, which
            // goes into the web fragment's arguments, and recommendText, which decides whether the
            // recommend block shows.
            parseProductProps();
            // Fragments are added before bindRouteLines, whose showRouteDetail feeds data to the
            // itinerary and notice fragments.
            setupFragments();

            bindBasicInfo();
            bindHappyLvxing();
            bindServiceEnsure();
            addCommentFragment();
            bindPromotionTags();
            setupRecommendLayouts();
            bindAnnouncement();
            bindStamp();
            bindRouteLines(productData);
            bindGuessLike();
            bindRelateNote();
            // Message 0 reaches delayHandler 500 ms after all binding has been queued.
            delayHandler.sendEmptyMessageDelayed(0, 500);
        } else {
            loadingLayout.showError("亲,信息未加载成功");
        }
    }


    /**
     * 填充基本信息
     */
    private void bindBasicInfo() {
        // 顶部切换图
        populateGallery(productData);

        topView.setAdapter(pagerAdapter);
        topView.setupPager();

        titleText.setText(productData.getProductName());

        // The price string ends with 起/人, and the span covers its last three characters. For a
        // sell price of 1299 the text is ¥1299起/人, eight characters long, so characters 5 to 8 get
        // the span.
        String goTitle = "¥" + productData.getSellPrice() + "起/人";
        SpannableHelper.getInstance().setSpannableText(this, favourPriceText, goTitle, goTitle.length() - 3, goTitle.length());
        // An empty sell price hides the price and turns the book button into a grey sold-out
        // label.
        if (StringUtils.isEmpty(productData.getSellPrice())) {
            favourPriceText.setVisibility(View.GONE);
            bookNowButton.setText("已售罄");
            bookNowButton.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
        }
        productCodeText = (TextView) findViewById(R.id.tv_holiday_product);
        // Uses the productId the activity already holds, not productData.getProductId().
        if (!StringUtils.isEmpty(productId)) {
            productCodeText.setText("产品编号:" + productId);
            productCodeText.setVisibility(View.VISIBLE);
        } else {
            productCodeText.setVisibility(View.GONE);
        }
        //定金计划
        if (!StringUtils.isEmpty(productData.payPlanPrice) && Float.parseFloat(productData.payPlanPrice) > 0) {
            stagingLayout.setVisibility(View.VISIBLE);
            stagingPriceText.setText("￥" + productData.payPlanPrice + "起/期");
            stagingLayout.setOnClickListener(new StagingClickListener(this));
        } else {
            stagingLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(productData.getCategoryName())) {
            categoryNameText.setVisibility(View.VISIBLE);
            categoryNameText.setText(productData.getCategoryName());
        } else {
            categoryNameText.setVisibility(View.GONE);
        }
    }

    private void bindHappyLvxing() {
        // The block shows only when the product has this subject; otherwise it is gone.
        if (productData.isHasHappyLvXingSubject()) {
            findViewById(R.id.happy_lvxing).setVisibility(View.VISIBLE);
            TextView mLvxing1 = (TextView) findViewById(R.id.lvxing_1);
            TextView mLvxing2 = (TextView) findViewById(R.id.lvxing_2);
            TextView mLvxing3 = (TextView) findViewById(R.id.lvxing_3);
            TextView mLvxing4 = (TextView) findViewById(R.id.lvxing_4);
            TextView mLvxing5 = (TextView) findViewById(R.id.lvxing_5);
            TextView mLvxing6 = (TextView) findViewById(R.id.lvxing_6);

            TextView[] mLvxings = {mLvxing1, mLvxing2, mLvxing3, mLvxing4, mLvxing5, mLvxing6};

            if (productData.getHappyLvXingdesc() != null && productData.getHappyLvXingdesc().size() > 0) {
                // Fills at most six text views. With eight descriptions only the first six appear;
                // with three, the last three views keep their layout text.
                for (int i = 0; i < productData.getHappyLvXingdesc().size() && i < mLvxings.length; i++) {
                    mLvxings[i].setText(productData.getHappyLvXingdesc().get(i));
                }
            }

            findViewById(R.id.happy_lvxing).setOnClickListener(new HappyLvxingClickListener(this));
        } else {
            findViewById(R.id.happy_lvxing).setVisibility(View.GONE);
        }

    }

    /**
     * 填充品质保障数据
     */
    private void bindServiceEnsure() {
        // The divider starts hidden and the layout is cleared, so only checked ensures appear and
        // rebinding does not duplicate rows.
        findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
        if (productData != null) {
            List<ClientServiceEnsure> ensures = productData.getClientServiceEnsures();
            serviceEnsureLayout.removeAllViews();
            if (ensures != null && ensures.size() > 0) {
                for (ClientServiceEnsure ensure : ensures) {
                    if (ensure.isChecked()) {

                        findViewById(R.id.service_ensure_line).setVisibility(View.VISIBLE);
                        serviceEnsureLayout.setVisibility(View.VISIBLE);
                        // View.inflate with a root attaches the item and returns the root, so the
                        // new item is read back as the last child. The item layout's root must be
                        // a TextView for the cast below.
                        View.inflate(HolidayDomesticDetailActivity.this, R.layout.guarantee_item, serviceEnsureLayout);
                        TextView sView = (TextView) serviceEnsureLayout.getChildAt(serviceEnsureLayout.getChildCount() - 1);
                        ServiceEnsureKey itemKey = ServiceEnsureKey.getServiceEnsureKey(ensure.getItemKey());

                        sView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.guarantee_icon, 0, 0, 0);
                        sView.setText(itemKey.getValue());
                        // Each item is tagged with the whole ensure list, not just its own entry.
                        sView.setTag(ensures);
                        sView.setOnClickListener(new ServiceEnsureClickListener(this));
                    }
                }
            }
        }

    }

    /**
     * 您对产品的评论
     */
    private void addCommentFragment() {
        Bundle commentBundle = new Bundle();
        commentBundle.putString("productId", productData.getProductId());
        commentBundle.putString("commentType", "ROUTE");
        commentBundle.putString("from", productData.getRouteBizType());
        // bizCategoryId is turned into a string by concatenating it with an empty string.
        commentBundle.putString("categoryId", productData.bizCategoryId + "");
        commentBundle.putString("subCategoryId", productData.subCategoryId);
        commentBundle.putString("bu", productData.getBu());
        commentBundle.putString("buName", productData.getBuName());

        HolidayCommentFragment commentFragment = new HolidayCommentFragment();
        commentFragment.setArguments(commentBundle);
        // commitAllowingStateLoss lets the add go through even after state has been saved; the
        // transaction runs asynchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_comment, commentFragment).commitAllowingStateLoss();
    }

    private void bindPromotionTags() {
        PromotionTagView promotionTagView = new PromotionTagView(this, productData.getPromotionTags(), productData.getClientTagVos());

        favourableContainer.removeAllViews();
        promotionTagView.setSource("DomesticDetail");
        favourableContainer.addView(promotionTagView);
    }

    /**
     * 显示行程路线
     */
    private void bindRouteLines(ClientRouteProductVo.ClientRouteProductVoData modelData) {
        routeList = modelData.getProdLineRouteVoList();
        // A null or empty list hides the line picker and shows no route. A single line also hides
        // the picker, while two or more lines fill it.
        if (routeList != null && routeList.size() > 0) {
            // The first route shown is the index that findFirstGroupDateIndex returns for this
            // list.
            showRouteDetail(findFirstGroupDateIndex(routeList));
            if (routeList.size() > 1) {
                multiRouteView.setData(routeList);
            } else {
                multiRouteView.setVisibility(View.GONE);
            }
        } else {
            multiRouteView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示指定路线的内容
     */
    private void showRouteDetail(int selectedRouteIndex) {
        // Fragments that are already added get refreshData; the others get setData. setupFragments
        // commits asynchronously, so the first call right after it may still take the setData
        // path.
        if (structuredFragment != null && structuredFragment.isAdded()) {
            structuredFragment.refreshData(
                    productId,
                    routeList.get(selectedRouteIndex).lineRouteId,
                    productData.getTrafficGroups(),
                    productData.trafficGroupsUrl,
                    productData.getProdTraffic(),
                    "domestic"
            );
        } else {
            // 产品结构化行程
            structuredFragment.setData(
                    productId,
                    routeList.get(selectedRouteIndex).lineRouteId,
                    productData.getTrafficGroups(),
                    productData.trafficGroupsUrl,
                    productData.getProdTraffic(),
                    "domestic"
            );
        }

        // 产品须知
        if (!noticeFragment.isAdded()) {
            noticeFragment.setData(
                    routeList.get(selectedRouteIndex).getListNotice(),
                    routeList.get(selectedRouteIndex).getClientProdProductPropBaseVos());
        } else {
            noticeFragment.refreshData(
                    routeList.get(selectedRouteIndex).getListNotice(),
                    routeList.get(selectedRouteIndex).getClientProdProductPropBaseVos());
        }

        // 根据产品大类显示tab按钮
        if ("category_route_group".equals(productData.getCategoryCode()) || "category_route_local".equals(productData.getCategoryCode())) {
            detailBtn.setText(routeList.get(selectedRouteIndex).routeNum + "日行程");
            detailTopBtn.setText(routeList.get(selectedRouteIndex).routeNum + "日行程");
            travelBtn.setVisibility(View.VISIBLE);
            travelTopBtn.setVisibility(View.VISIBLE);
            travelBtn.setText("产品特色");
            travelTopBtn.setText("产品特色");
            noticeBtn.setText("须知&费用");
            noticeTopBtn.setText("须知&费用");
            // 交换切换按钮
            firstFragmentContainer.setVisibility(View.GONE);
            secondFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            // Other categories lead with 产品特色 and show the first container.
            detailBtn.setText("产品特色");
            detailTopBtn.setText("产品特色");

            travelBtn.setText("行程");
            travelTopBtn.setText("行程");
            noticeBtn.setText("须知&费用");
            noticeTopBtn.setText("须知&费用");
            // 交换切换按钮
            firstFragmentContainer.setVisibility(View.VISIBLE);
            secondFragmentContainer.setVisibility(View.GONE);
            // && binds tighter than ||. The 行程 tab shows when this line has route details or the
            // product has traffic groups, and hides only when both are null or empty.
            if (productData.getProdLineRouteVoList().get(selectedRouteIndex)
                    .getProdLineRouteDetailVoList() != null
                    && productData.getProdLineRouteVoList()
                    .get(selectedRouteIndex).getProdLineRouteDetailVoList()
                    .size() > 0
                    || productData.getTrafficGroups() != null
                    && productData.getTrafficGroups().size() > 0) {
                travelBtn.setVisibility(View.VISIBLE);
                travelTopBtn.setVisibility(View.VISIBLE);
            } else {
                travelBtn.setVisibility(View.GONE);
                travelTopBtn.setVisibility(View.GONE);
            }
        }

        // Dates come from the selected line, so switching lines redraws the grid.
        bindDateGrid(routeList.get(selectedRouteIndex).getGroupDateVoInFive());
    }

    /**
     * 实例化并绑定fragments数据
     */
    private void setupFragments() {
        Bundle productFeaturesBundle = new Bundle();
        productFeaturesBundle.putString("url", featureUrl);
        productFeaturesBundle.putString("title", "产品详情");
        // set webviewFragment
        webviewFragment.setArguments(productFeaturesBundle);

        // Categories other than group/local get web, itinerary, notice; group and local get
        // itinerary, web, notice. The notice fragment is always third.
        if (!"category_route_group".equals(productData.getCategoryCode()) && !"category_route_local".equals(productData.getCategoryCode())) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_first, webviewFragment)
                    .add(R.id.fragment_tab_second, structuredFragment)
                    .add(R.id.fragment_tab_third, noticeFragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_first, structuredFragment)
                    .add(R.id.fragment_tab_second, webviewFragment)
                    .add(R.id.fragment_tab_third, noticeFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void setupRecommendLayouts() {
        // Both containers get the same recommend block, so it is present in whichever one
        // showRouteDetail leaves visible.
        bindRecommend(firstFragmentContainer);
        bindRecommend(secondFragmentContainer);
    }

    /**
     * 向tab按钮上方的区域添加推荐模块
     */
    private void bindRecommend(LinearLayout container) {
        View recommendInclude = container.findViewById(R.id.holiday_detail_recommend_layout);
        // 推荐语
        RelativeLayout recommendLayout = (RelativeLayout) container.findViewById(R.id.introduce_recommen_layout);
        // Both views start gone and show only for a non-empty recommendText; it starts as the
        // empty string, so without a recommend prop they stay hidden.
        recommendLayout.setVisibility(View.GONE);
        recommendInclude.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(recommendText)) {
            recommendInclude.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            TextView recommendTv = (TextView) recommendInclude
                    .findViewById(R.id.fragment_detail_recommed_tv);
            recommendTv.setText("产品经理推荐");
            recommendTv.setTextColor(getResources().getColor(
                    R.color.color_333333));
            recommendTv.setBackgroundColor(getResources().getColor(
                    R.color.color_ffffff));
            TextView introduceRecommen = (TextView) recommendLayout.findViewById(R.id.introduce_recomment_detail);
            introduceRecommen.setText(recommendText.trim());
            ImageView pmPortrait = (ImageView) recommendLayout
                    .findViewById(R.id.pm_portrait);
            pmPortrait.setVisibility(View.GONE);
            findViewById(R.id.recommed_tv_line).setVisibility(View.GONE);
            final ImageView arrow = (ImageView) recommendLayout
                    .findViewById(R.id.arrow_left);
            // Posted to the text view's queue, so the runnable runs after this binding pass
            // returns. The click listener gets the same text view and arrow.
            introduceRecommen
                    .post(new RecommendPostRunnable(this, introduceRecommen, arrow));
            recommendLayout
                    .findViewById(R.id.introduce_recommen_layout)
                    .setOnClickListener(new RecommendClickListener(this, introduceRecommen, arrow));
        }
    }

    private void bindAnnouncement() {
        String announcementText = productData.getAnnouncement();
        if (!StringUtils.isEmpty(announcementText)) {
            announcementInclude.setVisibility(View.VISIBLE);
            announcementView.setVisibility(View.VISIBLE);

            TextView announcement = (TextView) announcementView.findViewById(R.id.introduce_announcement_detail);
            // The announcement text is treated as HTML and rendered through Html.fromHtml.
            announcement.setText(Html.fromHtml(announcementText));

            final ImageView arrow = (ImageView) announcementView.findViewById(R.id.arrow_left);
            announcement.post(new AnnouncementPostRunnable(this, announcement, arrow));
            announcementView.findViewById(R.id.announcement).setOnClickListener(new AnnouncementClickListener(this, announcement, arrow));
        } else {
            announcementInclude.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定消费有礼模块
     */
    private void bindStamp() {
        // The gift row shows and becomes clickable only when hasStamp is set.
        if (productData.hasStamp) {
            presellLayout.setVisibility(View.VISIBLE);
            presellLayout.setOnClickListener(new StampClickListener(this));
        } else {
            presellLayout.setVisibility(View.GONE);
        }
    }

    private void bindGuessLike() {
        // 猜你喜欢
        if (!StringUtils.isEmpty(productData.guessToDest)) {
            // The guess-like section and its fragment appear only when guessToDest is non-empty.
            findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
            addGuessLikeFragment(productData);
        } else {
            findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
        }
    }

    private void addGuessLikeFragment(ClientRouteProductVo.ClientRouteProductVoData modelData) {
        Bundle guessLikeArgs = new Bundle();
        guessLikeArgs.putString("dest", modelData.guessToDest);
        guessLikeArgs.putString("categoryName", modelData.getCategoryName());
        guessLikeArgs.putString("lineRouteNumOfDays", modelData.getLineRouteNumOfDays());
        guessLikeArgs.putString("routeBizType", modelData.routeBizType);
        guessLikeArgs.putString("productId", modelData.getProductId());
        guessLikeArgs.putString("productDestId", productDestId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        GuessLikeFragment guessLikeFragment = new GuessLikeFragment();
        fragmentTransaction.add(R.id.fragment_guess_like, guessLikeFragment);
        // Arguments are set after add but before commit, so they are in place before the fragment
        // is attached.
        guessLikeFragment.setArguments(guessLikeArgs);

        fragmentTransaction.commitAllowingStateLoss();
    }

    private void bindRelateNote() {
        LinearLayout relateNoteLayout = (LinearLayout) findViewById(R.id.relate_note);
        TextView text = (TextView) relateNoteLayout.findViewById(R.id.text);
        TextView rightText = (TextView) relateNoteLayout.findViewById(R.id.right);
        // The note count and reward text are fixed strings here.
        text.setText("相关游记（123）");
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.relate_note_icon, 0, 0, 0);
        rightText.setText("写游记返现100元");
    }

    /**
     * 解析产品属性列表
     */
    private void parseProductProps() {
        // Null entries and entries with an empty code are skipped, and a later feature or
        // recommend entry overwrites an earlier one. Without a feature entry, featureUrl stays
        // null.
        if (productData != null && productData.getClientProdProductPropBaseVos() != null && productData.getClientProdProductPropBaseVos().size() > 0) {
            for (ClientRouteProductVo.ClientProdProductPropBaseVos prodProductPropBaseVo : productData.getClientProdProductPropBaseVos()) {
                if (prodProductPropBaseVo != null && !StringUtils.isEmpty(prodProductPropBaseVo.getCode())) {
                    if (prodProductPropBaseVo.getCode().equals("feature")) {
                        featureUrl = prodProductPropBaseVo.getUrl();
                    } else if (prodProductPropBaseVo.getCode().equals("recommend")) {
                        recommendText = prodProductPropBaseVo.getValue();
                        recommendManagerUrl = prodProductPropBaseVo.getManagerUrl();
                    }
                }
            }
        }
    }

    /**
     * 绑定日期格子
     */
    private void bindDateGrid(List<GroupDateVoInFive> groupDateVoInFives) {
        LinearLayout dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        // The date layout starts gone and shows if either a departure city or at least one date is
        // present.
        dateLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(productData.getFromDest())) {
            cityStartFromText.setVisibility(View.VISIBLE);
            cityStartFromText.setText(productData.getFromDest() + "出发");
            dateLayout.setVisibility(View.VISIBLE);
        } else {
            cityStartFromText.setVisibility(View.GONE);
        }
        final WrapHeightGridView wGridview = (WrapHeightGridView) findViewById(R.id.domestic_date_gridview);
        if (groupDateVoInFives != null && groupDateVoInFives.size() > 0) {

            dateLayout.setVisibility(View.VISIBLE);
            wGridview.setVisibility(View.VISIBLE);
            List<GroupDateVoInFive> crowdGroupdates = new ArrayList<GroupDateVoInFive>();
            for (int i = 0; i < groupDateVoInFives.size(); i++) {
                // Only the first eight dates go to the adapter, which at four columns makes at
                // most two rows. With 11 dates, indexes 0 to 7 show and 8 to 10 are dropped.
                if (i < 8) {
                    crowdGroupdates.add(groupDateVoInFives.get(i));
                }
            }

            wGridview.setNumColumns(4);
            wGridview.setAdapter(new HolidayDomesticDatelayoutAdapter(HolidayDomesticDetailActivity.this, crowdGroupdates));
            // The click listener gets the full list; grid positions 0 to 7 point to the same
            // entries in both lists.
            wGridview.setOnItemClickListener(new DateItemClickListener(this, groupDateVoInFives));

        } else {
            wGridview.setVisibility(View.GONE);
        }
    }

    /**
     * 记录浏览事件
     */
    private void trackPageView() {
        // A null biz type counts as INBOUNDLINE, and only that type sends the page-view and
        // product events.
        if (productData.getRouteBizType() == null) {
            routeBizType = "INBOUNDLINE";
        } else {
            routeBizType = productData.getRouteBizType();
        }

        // 国内游触发统计事件
        if (TextUtils.equals(routeBizType, "INBOUNDLINE")) {
            inboundTabCodes = new String[]
                    {"GN040", "GN041", "GN042", "GN043", "GN044", "GN045", "GN046", "GN0241"};

            String tailCodeS = "";
            // A non-empty tailCode adds a suffix: tailCode A1 gives ProductPage_A1, and without
            // one the label is ProductPage.
            if (!TextUtils.isEmpty(tailCode))
                tailCodeS = "_" + tailCode;
            EventTracker.trackPageView(this,
                    CmViews.HOLIDAYDETAILPAGEVIEW_INBOUNDLINE, "ProductPage" + tailCodeS,
                    "AD_国内游_" + productData.getCategoryName() + "_产品详情页_",
                    productId);

            // The BU name is sent when present, otherwise the BU code.
            EventTracker.trackProduct(this,
                    CmViews.HOLIDAYDETAIL_INBOUNDLINE_PRODUCT,
                    productData.getProductName(), productData.getSellPrice(), productData.getFromDest(), productData.getToDest(),
                    !TextUtils.isEmpty(productData.getBuName()) ? productData.getBuName() : productData.getBu(),
                    productId);
        }
    }

    /**
     * Reads productData and routeBizType directly, so call it only after playVideo has bound a
     * product.
     */
    public Bundle buildBookingArgs() {
        Bundle bookingArgs = new Bundle();
        bookingArgs.putString("from", "from_holiday");
        bookingArgs.putBoolean(BundleKeys.EXTRA_FLAG, extraFlag);
        bookingArgs.putString("productId", productId);
        bookingArgs.putString("productDestId", productDestId);
        bookingArgs.putBoolean("from_holiday_detail", true);
        bookingArgs.putLong("from_holiday_default_adult", productData.defaultAdultBook);
        bookingArgs.putLong("from_holiday_default_child", productData.defaultChildBook);
        bookingArgs.putBoolean("hasApiFlight", productData.hasApiFlight);
        bookingArgs.putBoolean("category_route_hotelcomb", productData.isCombHotelFlag());
        bookingArgs.putBoolean("packageTypeFlag", productData.isPackageTypeFlag());
        if (productData != null) {
            bookingArgs.putString("productName", productData.getProductName());
            bookingArgs.putString("productName", productData.getProductName());
        }
        // clientQuantity goes in either way; combined-hotel products also carry base adult and
        // child counts.
        if (productData.isCombHotelFlag()) {
            bookingArgs.putInt("baseAdultQuantity", productData.getBaseAdultQuantity());
            bookingArgs.putInt("baseChildQuantity", productData.getBaseChildQuantity());
            bookingArgs.putSerializable("clientQuantity", productData.getClientQuantity());
        } else {
            bookingArgs.putSerializable("clientQuantity", productData.getClientQuantity());
        }
        bookingArgs.putString("routeType", routeBizType);

        bookingArgs.putBoolean("lineFlag", productData.lineFlag);
        bookingArgs.putBoolean("autoPackTransport", productData.autoPackTransport);
        bookingArgs.putBoolean("lineStructure", productData.lineStructure);
        bookingArgs.putString("shoppingUuid", productData.shoppingUuid);

        return bookingArgs;
    }

    /**
     * The loading helper is built once with this activity and then shown over loadingLayout on
     * every call.
     */
    public void showLoading(String msg) {
        if (loadingHelper == null) {
            loadingHelper = new LoadingCallback(this, this);
        }
        loadingHelper.show(loadingLayout);
    }

    /**
     * 滚动的主要内容位置改变时监听
     */
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Each scroll refreshes the tab state and passes the vertical offset to the top bar's
        // gradient.
        updateIndicators();
        topBar.updateGradient(y);
        LogUtil.d("onScrollChanged " + scrollView.getHeight() + " fragment_tab_third " + thirdTabFrame.getMeasuredHeight() + " fragment_tab_second " + secondTabFrame.getMeasuredHeight());
    }

    /**
     * 获取各模块在屏幕上的位置，与顶部切换导航的位置作比较，切换导航选中状态及按钮显示
     */
    public void updateIndicators() {
        // Returns before any product is bound, because the category checks below read productData.
        if (productData == null) {
            return;
        }
        // 每个fragment的顶部位置
        firstFragmentLine.getLocationOnScreen(firstFragmentLocation);
        secondFragmentLine.getLocationOnScreen(secondFragmentLocation);
        thirdTabFrame.getLocationOnScreen(thirdFragmentLocation);
        commIndicator.getLocationOnScreen(commIndicatorLocation);
        // When the inline bar's top reaches the sticky bar's top, the sticky bar and scroll-top
        // button appear and the inline bar hides. Scrolling back down reverses this.
        if (commIndicatorLocation[1] <= indicatorLocation[1]) {
            activityIndicator.setVisibility(View.VISIBLE);
            commIndicator.setVisibility(View.INVISIBLE);
            scrollTopButton.setVisibility(View.VISIBLE);
        } else {
            activityIndicator.setVisibility(View.INVISIBLE);
            commIndicator.setVisibility(View.VISIBLE);
            scrollTopButton.setVisibility(View.GONE);
        }
        // A section counts as reached once its top is at or above the bottom of the sticky bar.
        // With the bar at y 200 and 90 tall, changeValue is 290; sections at 100, 250 and 900
        // leave the 行程 tab checked.
        int changeValue = activityIndicator.getMeasuredHeight() + indicatorLocation[1];
        // The three checks run in order and each one checks its own tab, so the tab of the last
        // reached section stays checked.
        if (firstFragmentLocation[1] <= changeValue) {
            detailTopBtn.setChecked(true);
            detailBtn.setChecked(true);

            // For group and local products the first section is the itinerary, so the
            // scroll-detail button shows here. The later branches hide it again once the second or
            // third section is reached.
            if ("category_route_group".equals(productData.getCategoryCode()) || "category_route_local".equals(productData.getCategoryCode())) {
                scrollDetailButton.setVisibility(View.VISIBLE);
            }
        } else {
            scrollDetailButton.setVisibility(View.GONE);
        }

        if (secondFragmentLocation[1] <= changeValue) {
            travelBtn.setChecked(true);
            travelTopBtn.setChecked(true);

            // For other categories the itinerary is second, so the button shows only while this
            // section is reached and hides when it is not.
            if (!"category_route_group".equals(productData.getCategoryCode()) && !"category_route_local".equals(productData.getCategoryCode())) {
                scrollDetailButton.setVisibility(View.VISIBLE);
            } else {
                scrollDetailButton.setVisibility(View.GONE);
            }
        } else if (!"category_route_group".equals(productData.getCategoryCode()) && !"category_route_local".equals(productData.getCategoryCode())) {
            scrollDetailButton.setVisibility(View.GONE);
        }

        // Reaching the notice section always hides the scroll-detail button.
        if (thirdFragmentLocation[1] <= changeValue) {
            noticeTopBtn.setChecked(true);
            noticeBtn.setChecked(true);
            scrollDetailButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (productData != null) {
            // An empty subCategoryId becomes 0. A non-empty one must parse as a long, or
            // Long.parseLong throws NumberFormatException.
            long subCategoryId = !StringUtils.isEmpty(productData.subCategoryId) ? Long.parseLong(productData.subCategoryId) : 0;
            // Runs on every resume once a product is bound, including the first resume after
            // onCreate when parsing succeeded.
            AnalyticsCollector.record(Utils.getCollectParams(productData.getRouteBizType(), productData.bizCategoryId, subCategoryId, productData.getProductId(), ""), "forward", "3XagQ");
        }
    }
}
