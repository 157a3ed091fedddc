/*
 * Shows a domestic holiday route product from a JSON detail string: requestFinished parses it into
 * productVoData, then a fixed sequence of setup calls fills the header, prices, tags, guarantees,
 * announcement and date grid and adds detail, itinerary, notice, comment and guess-like fragments,
 * each step reading fields set by earlier ones. Tab taps post what-codes through delayHandler, and
 * delayMessage scrolls to the matching section from measured heights. On every scroll,
 * setTabsVisible swaps the inline and pinned tab bars and checks the tab of the section under
 * them. Choosing another departure city refetches, removes all fragments and reruns the load.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.GroupDateVoInFive;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayWebviewFragment;
import com.alsaria.route.common.ProductDetailTagsShowLayout;
import com.alsaria.route.date.activity.HolidayDateSelectDomesticActivity;
import com.alsaria.route.date.group.HolidayDateSelectGroupActivity;
import com.alsaria.route.detail.adapter.HolidayDateAdapter;
import com.alsaria.route.detail.base.HolidayCategoryUtils;
import com.alsaria.route.detail.ensure.ServiceEnsureDialog;
import com.alsaria.route.detail.fragment.HolidayCommentFragment;
import com.alsaria.route.detail.fragment.HolidayDetailStructuredFragment;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayTravelStructuredFragment;
import com.alsaria.route.detail.fragment.RouteNoticeFragment;
import com.alsaria.route.detail.fragment.groupnotice.HolidayGroupNoticeFragment;
import com.alsaria.route.detail.product_feature.IProductFeatureContract;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.HappyLvxingView;
import com.alsaria.route.detail.view.HolidayDetailTopView;
import com.alsaria.route.detail.view.HolidayHorizontalChoiceView;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.http.RouteUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 度假 国内产品详情
 */
public class HolidayDomesticDetailActivity extends HolidayBaseDetailActivity implements
        MyScrollView.OnScrollChangedListener, HolidayDetailStructuredFragment.OnNavigationClickListener,
        IProductFeatureContract.IProductFeatureModel {

    /**
     * Analytics event ids, filled only by resolveRouteBizType when the route type resolves to
     * INBOUNDLINE and left null otherwise, which is why each logEvent call checks it first. Only
     * indices 1 (date grid tap) and 7 (customer service tap) are read in this class.
     */
    private String[] UM_ID;
    private MyScrollView scrollView;
    /**
     * Shows the failure message when the detail JSON is empty or unusable, and is hidden once a
     * response parses with code 1 and data.
     */
    private LoadingLayout1 load_view;
    /**
     * Each section has two radio buttons, one in the inline tab bar and one in the pinned top bar;
     * the code checks and relabels them in pairs so both bars show the same state.
     */
    private RadioButton detailTopBtn, travelTopBtn, recommentTopBtn, noticeTopBtn;
    private RadioButton detailBtn, travelBtn, recommentBtn, noticeBtn;
    private TextView favorablePriceView, book_now, moreDestCity, staging_price, tv_category_name, tv_holiday_product;
    /**
     * topTabLayout is the pinned bar and tabLayout the inline one, and setTabsVisible shows one of
     * them at a time. firstFragmentLine and secondFragmentLine are used as on-screen position
     * markers for the first two sections, and blank_view's height is the gap added between
     * sections in the scroll targets.
     */
    private View topTabLayout, tabLayout, blank_view, secondFragmentLine, firstFragmentLine, holiday_detail_announcement_include,
            announcement_layout;
    /**
     * Floating shortcuts that start GONE: scroll_top jumps to the top, scrollDetail opens the line
     * detail of the attached structured fragment, and scrollTravelNavigation is wired to the
     * detail structured fragment. setTabsVisible and onCheckedListener show or hide them per
     * section.
     */
    private Button scroll_top, scrollDetail, scrollTravelNavigation;
    private LinearLayout favourableContainer, staging_layout;
    /**
     * Recommend and ad blocks placed under the first or second section. selectRouteLine shows only
     * one of them depending on the category, and delayMessage adds the visible one's height into
     * the scroll targets.
     */
    private LinearLayout firstFragmentContain, secondFragmentContain;
    private HolidayDetailStructuredFragment holidayDetailStructuredFragment;
    private HolidayTravelStructuredFragment holidayTravelStructuredFragment;
    private RouteNoticeFragment holidayNoticeFragment;
    private HolidayGroupNoticeFragment groupNoticeFragment;
    /**
     * Either a HolidayWebviewFragment for introduce_product_url or a ProductFeatureDetailFragment
     * fed through getRawData; setupFragments picks one by whether a feature list was parsed.
     */
    private LvmmBaseFragment holidayDetailFragment;
    private FrameLayout fragment_tab_first, fragment_tab_second, fragment_tab_third, fragmentTabGuess;
    /**
     * Two-element (x, y) screen positions written by getLocationOnScreen; only index 1, the
     * vertical position, is ever compared.
     */
    private int location_first_tab[] = new int[2];
    private int location_second_tab[] = new int[2];
    private int locationThirdTab[] = new int[2];
    private int locationGuessTab[] = new int[2];
    /**
     * Filled once by delayMessage case 5 after the post-load delay. Until that message runs,
     * location_top_tab holds zeros, so the pinned-bar threshold in setTabsVisible is y 0.
     */
    private int location_first_tab_init[] = new int[2];
    private int location_top_tab[] = new int[2];
    private int location_tab[] = new int[2];
    private ImageView favorites_img;
    private LinearLayout service_ensure_layout,
            above_indicator_layout, customer_service;
    /**
     * Destination id of the loaded product, taken from the parsed data. It is compared with the
     * city picker result so choosing the same destination does not reload, and it is passed on in
     * initBundle, the guess-like arguments and postRefer.
     */
    private String productDestId;
    /**
     * 推荐语
     */
    private String recommendstr = "";
    private LinearLayout favorites;
    private RelativeLayout holiday_detail_presell_layout;
    /**
     * Set by parseProductProps from the prop whose code is feature; setupFragments uses the list
     * and URL to choose the detail fragment type and whether to add it at all.
     */
    private String introduce_product_url;
    private List<ClientRouteFeatureVo> clientRouteFeatureVos;
    /**
     * Route lines of the product, set by setupRouteLines. selectRouteLine indexes into this list
     * by the chooser position, so it must be assigned before any selection.
     */
    private List<ProdLineRouteVoList> prodLineRouteVoLists;
    /**
     * Expanded state of the recommend text. One flag serves the recommend blocks in both
     * containers, since setupRecommendLayout runs for each. isExpand holds the same state for the
     * announcement.
     */
    private boolean isExpandOther = false;
    private boolean isExpand = false;
    private HolidayHorizontalChoiceView domesticMultiRoute;
    /**
     * Picture URL from a happyTravel tag, shown as an ad image in both recommend containers; it
     * stays null when no such tag is present.
     */
    private String happyTravelAdsPictureURL;

    /**
     * Route type sent to the date screens as routeType; resolveRouteBizType falls back to
     * INBOUNDLINE when the product has none.
     */
    private String routeBizType;
    private DiamondTextView titleView;
    private HolidayDetailTopView routeDetailTopView;
    private FavoriteUtil favoriteUtil;
    private TextView start_from;

    /**
     * Carries the what-codes 1 to 5 that delayMessage switches on. Each is posted with a 500 ms
     * delay, so the section heights are measured when the message is handled, not when the tab is
     * tapped.
     */
    private Handler delayHandler = new ActivityHandler(this);

    /**
     * True after a tab or scroll-to-top tap, so setTabsVisible keeps the tapped tab checked
     * instead of picking one from positions; both scroll-state callbacks set it back to false.
     */
    private boolean isClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist, via setContentView, initViews and initTabButtons, before
        // loadProductDetail fills them. postRefer runs last so productDestId holds the parsed
        // value, or null when parsing failed.
        initParams();
        setContentView(R.layout.holiday_domestic_detail_activity);
        initTopBar();
        initViews();
        initTabButtons();
        loadProductDetail();
        postRefer("04001", productDestId);
    }


    /**
     * Hides the standard action bar and wires the gradient top bar's share and more buttons.
     * gradientTopBar is a base-class field; delayMessage and onClick also read its measured
     * height, and onScrollChanged passes it the scroll offset.
     */
    private void initTopBar() {
        ActionBarView mActionBarView = new ActionBarView(this, true);
        mActionBarView.hideActionBar();
        gradientTopBar = (GradientTopBar) findViewById(R.id.gradient_top_bar);
        gradientTopBar.getShareButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });
        gradientTopBar.getMoreButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopWindow(gradientTopBar.getMoreButton(), HolidayDomesticDetailActivity.this);
            }
        });
    }

    private void initViews() {
        load_view = (LoadingLayout1) findViewById(R.id.load_view);
        scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
        scrollView.setOnScrollChangedListener(this);
        // Both callbacks clear isClick. A tab chosen by tapping therefore stays checked only until
        // the scroll view reports scrolling or a stop; after that, setTabsVisible picks the tab
        // from section positions again.
        scrollView.setOnScrollStateListener(new MyScrollView.OnScrollStateListener() {
            @Override
            public void onScroll(int t) {
                isClick = false;
            }

            @Override
            public void onScrollStop() {
                isClick = false;
            }
        });
        titleView = (DiamondTextView) findViewById(R.id.holiday_info_title);
        favorablePriceView = (TextView) findViewById(R.id.favour_price);
        tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        topTabLayout = findViewById(R.id.activity_indicator);
        tabLayout = findViewById(R.id.comm_mid_indicator);
        tabLayout.setVisibility(View.VISIBLE);
        topTabLayout.setVisibility(View.INVISIBLE);
        fragment_tab_first = (FrameLayout) this.findViewById(R.id.fragment_tab_first);
        fragment_tab_second = (FrameLayout) this.findViewById(R.id.fragment_tab_second);
        fragment_tab_third = (FrameLayout) this.findViewById(R.id.fragment_tab_third);
        fragmentTabGuess = (FrameLayout) this.findViewById(R.id.fragment_guess_like);
        favourableContainer = (LinearLayout) this.findViewById(R.id.favourable_container);
        holiday_detail_presell_layout = (RelativeLayout) this.findViewById(R.id.holiday_detail_presell_layout);
        firstFragmentContain = (LinearLayout) this.findViewById(R.id.first_fragment_contains);
        secondFragmentContain = (LinearLayout) this.findViewById(R.id.second_fragment_contains);
        service_ensure_layout = (LinearLayout) this.findViewById(R.id.service_ensure_layout);
        holiday_detail_announcement_include = (View) this.findViewById(R.id.holiday_detail_announcement_include);
        announcement_layout = (View) this.findViewById(R.id.announcement);
        routeDetailTopView = (HolidayDetailTopView) findViewById(R.id.route_detail_top);
        domesticMultiRoute = (HolidayHorizontalChoiceView) this.findViewById(R.id.domestic_multi_route);
        // A chosen line reconfigures the structured fragment, the notices, the tab titles and the
        // date grid through selectRouteLine, and only then does the chooser highlight the new
        // position.
        domesticMultiRoute.setOnChoiceListener(new HolidayHorizontalChoiceView.OnChoiceClickListener() {
            @Override
            public void onClick(int position) {
                selectRouteLine(position);
                domesticMultiRoute.selectItem(position);
            }
        });

        customer_service = (LinearLayout) findViewById(R.id.customer_service);
        customer_service.setOnClickListener(new View.OnClickListener() {
            // Logs event index 7 when the ids exist, then opens the same customer dialog that
            // phone-flag products reach from the booking button.
            @Override
            public void onClick(View v) {
                if (UM_ID != null) {
                    Analytics.logEvent(HolidayDomesticDetailActivity.this, UM_ID[7]);
                }
                initUpPopunWindow();
            }
        });

        favorites = (LinearLayout) findViewById(R.id.favorites);
        favorites_img = (ImageView) findViewById(R.id.favorites_img);
        // refreshIcon swaps the bottom collect icon according to isCollected(). The null guard
        // covers any call made while the FavoriteUtil constructor runs, because the favoriteUtil
        // field is assigned only after construction returns.
        favoriteUtil = new FavoriteUtil(this, favorites_img) {
            @Override
            public void refreshIcon() {
                if (favoriteUtil == null) return;
                if (favoriteUtil.isCollected()) {
                    DisplayUtils.setDrawable(favorites_img, getResources().getDrawable(R.drawable.comm_detail_bottom_collect_select));
                } else {
                    DisplayUtils.setDrawable(favorites_img, getResources().getDrawable(R.drawable.comm_detail_bottom_collect));
                }
            }
        };
        favorites.setOnClickListener(favoriteUtil);
        book_now = (TextView) findViewById(R.id.book_now);
        // Does nothing before data has loaded. Products with the phone flag open the customer
        // dialog instead of booking. Otherwise the date picker opens with initBundle as its bundle
        // extra, using the group variant when isRouteGroup(bizCategoryId) holds.
        book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productVoData == null) return;
                if (productVoData.isPhoneFlag()) {
                    initUpPopunWindow();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("bundle", initBundle());
                    if (HolidayCategoryUtils.isRouteGroup(productVoData.bizCategoryId)) {
                        intent.setClass(HolidayDomesticDetailActivity.this, HolidayDateSelectGroupActivity.class);
                    } else {
                        intent.setClass(HolidayDomesticDetailActivity.this, HolidayDateSelectDomesticActivity.class);
                    }
                    startActivity(intent);
                }
            }
        });

        scroll_top = (Button) findViewById(R.id.scroll_top);
        // Sets isClick first so the scroll it starts does not make setTabsVisible re-check tabs
        // from positions, then jumps to the top and checks the first tab in both bars.
        scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                scrollView.fullScroll(View.FOCUS_UP);
                detailTopBtn.setChecked(true);
                detailBtn.setChecked(true);
            }
        });
        scroll_top.setVisibility(View.GONE);
        scrollDetail = (Button) findViewById(R.id.scroll_detail);
        scrollDetail.setVisibility(View.GONE);
        // Forwards to whichever structured fragment is attached. setupFragments adds only one of
        // the two, so normally only one branch runs.
        scrollDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holidayTravelStructuredFragment != null && holidayTravelStructuredFragment.isAdded())
                    holidayTravelStructuredFragment.openLineDetail();
                if (holidayDetailStructuredFragment != null && holidayDetailStructuredFragment.isAdded())
                    holidayDetailStructuredFragment.openLineDetailPage();
            }
        });
        scrollTravelNavigation = (Button) findViewById(R.id.scrollTravelNavigation);
        scrollTravelNavigation.setVisibility(View.GONE);
        start_from = (TextView) findViewById(R.id.city_start_from);
        moreDestCity = (TextView) findViewById(R.id.more_dest_city);
        // Opens the departure city picker with request code 86, passing the departure list and the
        // current city. onActivityResult reloads the product when the picker returns result 86
        // with a different district id.
        moreDestCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HolidayDomesticDetailActivity.this, HolidayChoiceCityActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SimpleDistrict", productVoData.getMultipleDeparture());
                bundle.putString("CurrentCity", productVoData.getFromDest());
                intent.putExtras(bundle);
                startActivityForResult(intent, 86);
            }
        });
        blank_view = findViewById(R.id.blank_view);
        secondFragmentLine = findViewById(R.id.second_fragment_line);
        firstFragmentLine = findViewById(R.id.first_fragment_line);
        staging_layout = (LinearLayout) findViewById(R.id.staging_layout);
        staging_price = (TextView) findViewById(R.id.staging_price);
        above_indicator_layout = (LinearLayout) findViewById(R.id.above_indicator_layout);
        usableCouponLayout = (TagLabelLayout) findViewById(R.id.usable_coupon_layout);
        favourSpace = (Space) findViewById(R.id.favour_space);
        favourSpace.setVisibility(View.GONE);
    }

    /**
     * All eight buttons share onCheckedListener, which tells them apart by id. The fourth pair
     * starts hidden and is shown only when the guess-like fragment reports content, and the first
     * pair starts checked.
     */
    private void initTabButtons() {
        findViewById(R.id.first_top_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.first_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.second_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.second_top_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.third_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.third_top_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.fourth_btn).setOnClickListener(onCheckedListener);
        findViewById(R.id.fourth_top_btn).setOnClickListener(onCheckedListener);

        detailTopBtn = (RadioButton) findViewById(R.id.first_top_btn);
        detailBtn = (RadioButton) findViewById(R.id.first_btn);
        travelTopBtn = (RadioButton) findViewById(R.id.second_top_btn);
        travelBtn = (RadioButton) findViewById(R.id.second_btn);
        noticeTopBtn = (RadioButton) findViewById(R.id.third_top_btn);
        noticeBtn = (RadioButton) findViewById(R.id.third_btn);
        recommentTopBtn = (RadioButton) findViewById(R.id.fourth_top_btn);
        recommentBtn = (RadioButton) findViewById(R.id.fourth_btn);


        detailTopBtn.setVisibility(View.VISIBLE);
        detailBtn.setVisibility(View.VISIBLE);
        travelTopBtn.setVisibility(View.VISIBLE);
        travelBtn.setVisibility(View.VISIBLE);
        noticeTopBtn.setVisibility(View.VISIBLE);
        noticeBtn.setVisibility(View.VISIBLE);
        recommentTopBtn.setVisibility(View.GONE);
        recommentBtn.setVisibility(View.GONE);
        detailBtn.setChecked(true);
        detailTopBtn.setChecked(true);
    }

    /**
     * Parses the detailModel string held by the base class; an empty string shows the failure
     * message without parsing. It runs again after a city change, once onActivityResult has
     * replaced detailModel.
     */
    private void loadProductDetail() {
        load_view.hideLoading();
        if(!StringUtils.isEmpty(detailModel)){
            requestFinished(detailModel);
        }else{
            load_view.showMessageWithIcon("亲,信息未加载成功", R.drawable.bg_none_history);
        }
    }

    /**
     * Turns a detail JSON string into the page. It sets productVoData and productDestId, registers
     * the product with favoriteUtil, then runs the setup steps that build every section.
     */
    public void requestFinished(String detailModel) {
        ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(detailModel, ClientRouteProductVo.class);

        // A null parse, a code other than 1, or missing data shows the failure message and returns.
        if (clientRouteProductVo == null || clientRouteProductVo.getCode() != 1 || clientRouteProductVo.getData() == null) {
            load_view.showMessageWithIcon("亲,信息未加载成功", R.drawable.bg_none_history);
            return;
        }
        load_view.hideLoading();
        productVoData = clientRouteProductVo.getData();
        productDestId = clientRouteProductVo.getData().productDestId;
        String imageUrl = "";
        // Picks the first image with a non-empty compressed URL for the favorite record; imageUrl
        // stays empty when the list is missing or no image has one.
        if (productVoData.getClientImageBaseVos() != null && productVoData.getClientImageBaseVos().size() > 0) {
            for (ClientImageBaseVo clientImageBaseVo : productVoData.getClientImageBaseVos()) {
                if (!StringUtils.isEmpty(clientImageBaseVo.getCompressPicUrl())) {
                    imageUrl = clientImageBaseVo.getCompressPicUrl();
                    break;
                }
            }
        }
        // getCollecterMap supplies the ci and cn values passed as the last two favorite fields;
        // the collected state then comes from the product's hasIn flag.
        Map<String, String> map = getCollecterMap(productVoData);
        favoriteUtil.setFavoriteData(productVoData.getProductId(), productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(), productVoData.getProductName(),
                imageUrl, productVoData.getSellPrice(), productVoData.getMarketPrice(), map.get("ci"), map.get("cn"));
        favoriteUtil.setCollected(productVoData.isHasIn());

        // The order passes data between steps. parseProductProps fills clientRouteFeatureVos,
        // introduce_product_url and recommendstr for setupFragments and setupRecommendBlocks.
        // setupFragments creates the structured and notice fragments that setupRouteLines
        // configures through selectRouteLine. setupTravelTags sets happyTravelAdsPictureURL before
        // setupRecommendBlocks reads it.
        resolveRouteBizType();
        parseProductProps();
        setupFragments();
        showProductInfo();
        setupTravelTags();
        setupServiceEnsure();
        setupCommentFragment();
        setupPromotionTags();
        setupRecommendBlocks();
        setupAnnouncement();
        setupPresellEntry();
        setupRouteLines(productVoData);
        setupGuessLike();
        setupRelateNote();
        showGiftPromotions();

        //初始化国内跟团游顶部位置
        delayHandler.sendEmptyMessageDelayed(5, 500);
    }


    /**
     * Fills the image pager, the title with grade and self-support tag, the price, the product
     * number, the instalment row, the category name and the price-drop reminder.
     */
    private void showProductInfo() {
        initPagerList(productVoData);
        routeDetailTopView.setPagerAdapter(pagerAdapter);
        routeDetailTopView.setupPager();

        titleView.setTextWithTag(productVoData.getProductName(),
                productVoData.getProductGrade(), productVoData.selfSupport);
        // For a sellPrice of "2999" the string is ¥2999起/人, length 8, and the span runs from 5 to
        // 8, the last three characters. An empty price still builds ¥起/人; the price view is then
        // hidden and the book button turns grey with a sold-out label.
        final String price = "¥" + productVoData.getSellPrice() + "起/人";
        TextSpanHelper.getInstance().setSpecialSuffixSpan(this, favorablePriceView, price,
                price.length() - 3, price.length());
        if (StringUtils.isEmpty(productVoData.getSellPrice())) {
            favorablePriceView.setVisibility(View.GONE);
            book_now.setText("已售罄");
            book_now.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
        }
        tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
        // productId comes from the base class, not from the parsed data; the product number line
        // shows only when it is non-empty.
        if (!StringUtils.isEmpty(productId)) {
            tv_holiday_product.setText("产品编号:" + productId);
            tv_holiday_product.setVisibility(View.VISIBLE);
        } else {
            tv_holiday_product.setVisibility(View.GONE);
        }
        // The instalment row shows only for a positive payPlanPrice, and a non-empty value must
        // parse as a float. Its click opens payPlanUrl in the hybrid web view with a close button
        // and no action bar.
        if (!StringUtils.isEmpty(productVoData.payPlanPrice) && Float.parseFloat(
                productVoData.payPlanPrice) > 0) {
            staging_layout.setVisibility(View.VISIBLE);
            staging_price.setText("¥" + productVoData.payPlanPrice + "起/期");
            staging_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", productVoData.payPlanUrl);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", true);
                    intent.putExtra("title", "分期说明");
                    SchemaRouter.openSchemaWithIntent(HolidayDomesticDetailActivity.this, "hybrid/WebViewActivity", intent);
                    HolidayDomesticDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
            });
        } else {
            staging_layout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(productVoData.getCategoryName())) {
            tv_category_name.setVisibility(View.VISIBLE);
            tv_category_name.setText(productVoData.getCategoryName());
        } else {
            tv_category_name.setVisibility(View.GONE);
        }
        // The price-drop reminder button is visible only when remindShavePriceUrl is set, but its
        // click listener is attached either way.
        findViewById(R.id.price_reduce_btn).setVisibility(
                StringUtils.isNotEmpty(productVoData.remindShavePriceUrl) ? View.VISIBLE
                        : View.GONE);
        findViewById(R.id.price_reduce_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("url", productVoData.remindShavePriceUrl);
                intent.putExtra("isShowActionBar", true);
                intent.putExtra("isShowCloseView", false);
                intent.putExtra("title", "降价提醒");
                SchemaRouter.openSchemaWithIntent(HolidayDomesticDetailActivity.this, "hybrid/WebViewActivity", intent);
                HolidayDomesticDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }
        });
    }

    /**
     * Both tag views start hidden. The loop stops at the first happyTravel or freeTravel tag,
     * while a privateGroup tag binds the happy view and keeps looping. For example, tags
     * [privateGroup, freeTravel] show both views, and [privateGroup, happyTravel] rebinds the
     * happy view and also sets the ad picture.
     */
    private void setupTravelTags() {
        final HappyLvxingView happyLvxingView = (HappyLvxingView) findViewById(R.id.happy_lvxing_view);
        happyLvxingView.setVisibility(View.GONE);
        final LinearLayout free_lvxing = (LinearLayout) findViewById(R.id.free_lvxing);
        free_lvxing.setVisibility(View.GONE);

        if (CollectionUtils.isNotEmpty(productVoData.travelTags)) {
            for (final HolidayTravelTag travelTag : productVoData.travelTags) {
                if ("happyTravel".equalsIgnoreCase(travelTag.code)) {
                    happyLvxingView.setVisibility(View.VISIBLE);
                    happyLvxingView.bindTag(travelTag);
                    happyTravelAdsPictureURL = travelTag.pictureUrl;
                    break;
                } else if ("privateGroup".equalsIgnoreCase(travelTag.code)) {
                    happyLvxingView.setVisibility(View.VISIBLE);
                    happyLvxingView.bindTag(travelTag);
                } else if ("freeTravel".equalsIgnoreCase(travelTag.code)) {
                    free_lvxing.setVisibility(View.VISIBLE);
                    ImageView imageView = (ImageView) free_lvxing.findViewById(
                            R.id.happy_lvxing_icon);
                    imageView.setImageResource(R.drawable.holiday_free_travel);
                    TextView textView = (TextView) free_lvxing.findViewById(
                            R.id.service_desc);
                    textView.setText("品质自由行  服务背书");
                    // Without a url the free-travel row gets no click handler.
                    if (!StringUtils.isEmpty(travelTag.url)) {
                        free_lvxing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.putExtra("url", travelTag.url);
                                intent.putExtra("isShowActionBar", false);
                                intent.putExtra("isShowCloseView", true);
                                SchemaRouter.openSchemaWithIntent(HolidayDomesticDetailActivity.this, "hybrid/WebViewActivity", intent);
                                HolidayDomesticDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
                    }
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds the guarantee row from scratch: removeAllViews, then one inflated item per checked
     * entry. Unchecked entries are skipped, and the divider line appears only once at least one
     * item is added.
     */
    private void setupServiceEnsure() {
        findViewById(R.id.service_ensure_line).setVisibility(View.GONE);
        if (productVoData == null) return;
        final List<ClientServiceEnsure> clientServiceEnsures = productVoData.getClientServiceEnsures();
        service_ensure_layout.removeAllViews();
        if (clientServiceEnsures != null && clientServiceEnsures.size() > 0) {
            for (ClientServiceEnsure client : clientServiceEnsures) {
                if (!client.isChecked()) continue;
                findViewById(R.id.service_ensure_line).setVisibility(View.VISIBLE);
                service_ensure_layout.setVisibility(View.VISIBLE);
                // View.inflate with a parent attaches the new item and returns the parent, so the
                // new item is fetched as the last child.
                View.inflate(HolidayDomesticDetailActivity.this, R.layout.route_guarantee_item,
                        service_ensure_layout);
                final TextView item = (TextView) service_ensure_layout
                        .getChildAt(service_ensure_layout.getChildCount() - 1);
                // The item key is mapped to a ServiceEnsureKey, whose value becomes the item text.
                final ServiceEnsureKey key = ServiceEnsureKey.getServiceEnsureKey(client.getItemKey());
                item.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
                item.setText(key.getValue());
                // Each item carries the whole ensure list as its tag, so tapping any item opens
                // the dialog with all the entries.
                item.setTag(clientServiceEnsures);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<ClientServiceEnsure> list = (List<ClientServiceEnsure>) v.getTag();
                        if (list == null || list.size() == 0) return;
                        new ServiceEnsureDialog(HolidayDomesticDetailActivity.this, list).show();
                    }
                });
            }
        }
    }

    private void setupCommentFragment() {
        // Customized routes get no comment section. Other routes add a HolidayCommentFragment
        // whose arguments carry the product id, route type, category ids, bu, buName and packaging
        // flag.
        if ("category_route_customized".equals(productVoData.getCategoryCode())) {
            findViewById(R.id.fragment_tab_comment).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fragment_tab_comment).setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("productId", productVoData.getProductId());
            bundle.putString("commentType", "ROUTE");
            bundle.putString("from", productVoData.getRouteBizType());
            bundle.putString("categoryId", productVoData.bizCategoryId + "");
            bundle.putString("subCategoryId", productVoData.subCategoryId);
            bundle.putString("bu", productVoData.getBu());
            bundle.putString("buName", productVoData.getBuName());
            bundle.putBoolean("packageTypeFlag", productVoData.isPackageTypeFlag());
            HolidayCommentFragment commentFragment = new HolidayCommentFragment();
            commentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_comment, commentFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The tag strip is built when either promotion tags or client tags are non-empty. It replaces
     * any earlier strip, and favourSpace is shown with it.
     */
    private void setupPromotionTags() {
        if ((productVoData.getPromotionTags() != null && productVoData.getPromotionTags().size() > 0)
                || (productVoData.getClientTagVos() != null && productVoData.getClientTagVos().size() > 0)) {
            ProductDetailTagsShowLayout layout = new ProductDetailTagsShowLayout(this,
                    productVoData.getPromotionTags(), productVoData.getClientTagVos());
            favourableContainer.removeAllViews();
            layout.setPageName("DomesticDetail");
            favourableContainer.addView(layout);
            favourSpace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no lines the chooser is hidden and selectRouteLine, which fills the notices and the
     * date grid, is not called. With one line it is still selected but the chooser stays hidden.
     * With two or more, the chooser is filled and highlighted at the position multiProductShow
     * returns.
     */
    private void setupRouteLines(ClientRouteProductVo.ClientRouteProductVoData clientRouteProductVoData) {
        prodLineRouteVoLists = clientRouteProductVoData.getProdLineRouteVoList();
        if (prodLineRouteVoLists == null || prodLineRouteVoLists.size() <= 0) {
            domesticMultiRoute.setVisibility(View.GONE);
            return;
        }
        int position = multiProductShow(prodLineRouteVoLists);
        selectRouteLine(position);
        if (prodLineRouteVoLists.size() > 1) {
            domesticMultiRoute.setRoutes(prodLineRouteVoLists);
            domesticMultiRoute.selectItem(position);
        } else {
            domesticMultiRoute.setVisibility(View.GONE);
        }
    }

    /**
     * position indexes prodLineRouteVoLists. Group and local categories configure the detail
     * structured fragment; other categories configure the travel structured fragment with that
     * line's dates. Loading is triggered here only if the fragment is already attached; otherwise
     * only the setters run.
     */
    private void selectRouteLine(int position) {
        if ("category_route_group".equals(productVoData.getCategoryCode())
                || "category_route_local".equals(productVoData.getCategoryCode())) {
            if (holidayDetailStructuredFragment != null) {
                holidayDetailStructuredFragment
                        .setProductId(productId)
                        .setLineId(prodLineRouteVoLists.get(position).lineRouteId)
                        .setTrafficGroups(productVoData.getTrafficGroups())
                        .setStartDate(productVoData.trafficGroupsUrl)
                        .setTrafficVo(productVoData.getProdTraffic())
                        .setReqPageId(reqPageId);
                if (holidayDetailStructuredFragment.isAdded()) {
                    holidayDetailStructuredFragment.scheduleLoad();
                }
            }
        } else {
            if (holidayTravelStructuredFragment != null) {
                holidayTravelStructuredFragment.setProductId(productId)
                        .setLineId(prodLineRouteVoLists.get(position).lineRouteId)
                        .setTrafficGroups(productVoData.getTrafficGroups())
                        .setDepartureCity(productVoData.trafficGroupsUrl)
                        .setTrafficVo(productVoData.getProdTraffic())
                        .setGroupDates(prodLineRouteVoLists.get(position).getGroupDateVoInFive())
                        .setProductType("domestic")
                        .setReqPageId(reqPageId);
                if (holidayTravelStructuredFragment.isAdded()) {
                    holidayTravelStructuredFragment.loadDetail();
                }
            }
        }

        // Group routes bind the group notice fragment directly. Other routes call setNoticeData
        // while the notice fragment is not yet attached and bindNotices once it is.
        if (HolidayCategoryUtils.isRouteGroup(productVoData.bizCategoryId)) {
            groupNoticeFragment.bindData(prodLineRouteVoLists.get(position).costStatement, prodLineRouteVoLists.get(position).getListNotice(), prodLineRouteVoLists.get(position).getClientProdProductPropBaseVos(),
                    prodLineRouteVoLists.get(position).getNewAlertUrl());
        } else {
            if (!holidayNoticeFragment.isAdded()) {
                holidayNoticeFragment.setNoticeData(prodLineRouteVoLists.get(position).getListNotice(), prodLineRouteVoLists.get(position).getClientProdProductPropBaseVos(), "",
                        prodLineRouteVoLists.get(position).getNewAlertUrl(), prodLineRouteVoLists.get(position).getSafetyVoList());
            } else {
                holidayNoticeFragment.bindNotices(prodLineRouteVoLists.get(position).getListNotice(), prodLineRouteVoLists.get(position).getClientProdProductPropBaseVos(),
                        "", prodLineRouteVoLists.get(position).getNewAlertUrl(), prodLineRouteVoLists.get(position).getSafetyVoList());
            }
        }
        // Tab titles follow the category. Group and local show the line's day count first, e.g.
        // routeNum 5 gives 5日行程, and product features second. Other categories put features first
        // and itinerary second.
        if ("category_route_group".equals(productVoData.getCategoryCode())
                || "category_route_local".equals(productVoData.getCategoryCode())) {
            detailBtn.setText(prodLineRouteVoLists.get(position).routeNum + "日行程");
            detailTopBtn.setText(prodLineRouteVoLists.get(position).routeNum + "日行程");
            travelBtn.setVisibility(View.VISIBLE);
            travelTopBtn.setVisibility(View.VISIBLE);
            travelBtn.setText("产品特色");
            travelTopBtn.setText("产品特色");
            noticeBtn.setText("须知&费用");
            noticeTopBtn.setText("须知&费用");
            recommentBtn.setText("更多推荐");
            recommentTopBtn.setText("更多推荐");
            firstFragmentContain.setVisibility(View.GONE);
            secondFragmentContain.setVisibility(View.VISIBLE);
            scrollDetail.setBackgroundResource(R.drawable.holiday_content_brief);
        } else {
            detailBtn.setText("产品特色");
            detailTopBtn.setText("产品特色");
            travelBtn.setText("行程");
            travelTopBtn.setText("行程");
            noticeBtn.setText("须知&费用");
            noticeTopBtn.setText("须知&费用");
            recommentBtn.setText("更多推荐");
            recommentTopBtn.setText("更多推荐");
            firstFragmentContain.setVisibility(View.VISIBLE);
            secondFragmentContain.setVisibility(View.GONE);
            // The itinerary tabs stay only when the selected line has detail entries or the
            // product has traffic groups; otherwise both are hidden.
            if (((productVoData.getProdLineRouteVoList().get(position).getProdLineRouteDetailVoList() != null
                    && productVoData.getProdLineRouteVoList().get(position).getProdLineRouteDetailVoList().size() > 0)) ||
                    (productVoData.getTrafficGroups() != null && productVoData.getTrafficGroups().size() > 0)) {
                travelBtn.setVisibility(View.VISIBLE);
                travelTopBtn.setVisibility(View.VISIBLE);
            } else {
                travelBtn.setVisibility(View.GONE);
                travelTopBtn.setVisibility(View.GONE);
            }
            scrollDetail.setBackgroundResource(R.drawable.holiday_content_detail);
        }
        //日期赋值
        setupDateGrid(prodLineRouteVoLists.get(position).getGroupDateVoInFive());
    }

    /**
     * Creates every fragment anew on each load. With no feature list, the detail fragment is a web
     * view of introduce_product_url; otherwise it is a ProductFeatureDetailFragment that reads
     * this activity through getRawData. The detail fragment is added only when features or a URL
     * exist.
     */
    private void setupFragments() {
        if (clientRouteFeatureVos == null) {
            holidayDetailFragment = new HolidayWebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", introduce_product_url);
            bundle.putString("title", "产品详情");
            holidayDetailFragment.setArguments(bundle);
        } else {
            ProductFeatureDetailFragment fragment = new ProductFeatureDetailFragment();
            fragment.setModel(this);
            holidayDetailFragment = fragment;
        }

        holidayTravelStructuredFragment = new HolidayTravelStructuredFragment();
        holidayDetailStructuredFragment = new HolidayDetailStructuredFragment();
        holidayDetailStructuredFragment.setNavigationListener(this);

        // The detail structured fragment doubles as the click listener of the navigation shortcut,
        // even for categories where it is not added.
        scrollTravelNavigation.setOnClickListener(holidayDetailStructuredFragment);

        holidayNoticeFragment = new RouteNoticeFragment();
        groupNoticeFragment = new HolidayGroupNoticeFragment();

        // Group and local: structured itinerary in the first slot, detail in the second, notices
        // in the third, using the group notice fragment when isRouteGroup holds. Other categories:
        // detail first, travel structured second, route notices third. Both structured fragments
        // are created, but only one is added.
        if ("category_route_group".equals(productVoData.getCategoryCode())
                || "category_route_local".equals(productVoData.getCategoryCode())) {
            if (clientRouteFeatureVos != null || !TextUtils.isEmpty(introduce_product_url)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_second, holidayDetailFragment)
                        .commitAllowingStateLoss();
            }
            if (HolidayCategoryUtils.isRouteGroup(productVoData.bizCategoryId)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_first, holidayDetailStructuredFragment)
                        .add(R.id.fragment_tab_third, groupNoticeFragment)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_first, holidayDetailStructuredFragment)
                        .add(R.id.fragment_tab_third, holidayNoticeFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            if (clientRouteFeatureVos != null || !TextUtils.isEmpty(introduce_product_url)) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_first, holidayDetailFragment)
                        .commitAllowingStateLoss();
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_second, holidayTravelStructuredFragment)
                    .add(R.id.fragment_tab_third, holidayNoticeFragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Both containers get the same recommend and ad content; selectRouteLine decides which
     * container is visible.
     */
    private void setupRecommendBlocks() {
        setupRecommendLayout(firstFragmentContain);
        setupRecommendLayout(secondFragmentContain);
    }

    /**
     * Reads recommendstr and happyTravelAdsPictureURL, so it must run after parseProductProps and
     * setupTravelTags. Both blocks start hidden and appear only when the recommend text is
     * non-empty.
     */
    private void setupRecommendLayout(LinearLayout fragmentContain) {
        final View holiday_detail_recommend = fragmentContain.findViewById(
                R.id.holiday_detail_recommend_layout);
        final RelativeLayout recommend_layout = (RelativeLayout) fragmentContain.findViewById(
                R.id.introduce_recommen_layout);

        recommend_layout.setVisibility(View.GONE);
        holiday_detail_recommend.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(recommendstr)) {
            holiday_detail_recommend.setVisibility(View.VISIBLE);
            recommend_layout.setVisibility(View.VISIBLE);
            TextView recommend_title = (TextView) holiday_detail_recommend.findViewById(
                    R.id.fragment_detail_recommed_tv);
            recommend_title.setText("产品经理推荐");
            recommend_title.setTextColor(getResources().getColor(R.color.color_333333));
            recommend_title.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            final TextView recommend_detail = (TextView) recommend_layout
                    .findViewById(R.id.introduce_recomment_detail);
            recommend_detail.setText(recommendstr.trim());
            final ImageView pic = (ImageView) recommend_layout.findViewById(
                    R.id.pm_portrait);
            pic.setVisibility(View.GONE);
            final ImageView arrow_left = (ImageView) recommend_layout
                    .findViewById(R.id.arrow_left);

            // The line count is only known after layout, hence the post. Text longer than four
            // lines is clamped to four with the arrow shown and marked collapsed; shorter text is
            // marked expanded, so the first tap applies the four-line limit.
            recommend_detail.post(new Runnable() {
                @Override
                public void run() {
                    if (recommend_detail.getLineCount() > 4) {
                        arrow_left.setVisibility(View.VISIBLE);
                        recommend_detail.setMaxLines(4);
                        isExpandOther = false;
                    } else {
                        isExpandOther = true;
                    }

                }
            });

            // Toggles between four lines and the current getLineCount() value. findViewById on
            // recommend_layout with its own id returns the layout itself, so the whole block is
            // the tap target.
            recommend_layout.findViewById(R.id.introduce_recommen_layout)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            int lines = recommend_detail.getLineCount();
                            if (isExpandOther) {//如果是展开状态则收起
                                recommend_detail.setMaxLines(4);
                                arrow_left.setImageResource(R.drawable.comm_bottom_down_arrow);
                                isExpandOther = false;
                            } else {//如果是收起状态则展开
                                recommend_detail.setMaxLines(lines);
                                arrow_left.setImageResource(R.drawable.comm_top_arrow);
                                isExpandOther = true;
                            }

                        }
                    });
        }
        // The ad image appears in each container whenever a happyTravel picture URL was found,
        // independent of the recommend text.
        RatioImageView holidayAdsPicture = (RatioImageView) fragmentContain.findViewById(R.id.ads_picture);
        if (!StringUtils.isEmpty(happyTravelAdsPictureURL)) {
            holidayAdsPicture.setVisibility(View.VISIBLE);
            ImageLoader.display(happyTravelAdsPictureURL, holidayAdsPicture, R.drawable.comm_coverdefault_170);
        } else {
            holidayAdsPicture.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the announcement as HTML with Html.fromHtml. Text longer than four lines shows the
     * arrow and is marked collapsed; tapping the block switches between a four-line limit and the
     * current line count. An empty announcement hides the whole include.
     */
    private void setupAnnouncement() {
        String announcement_detail = productVoData.getAnnouncement();
        if (!StringUtils.isEmpty(announcement_detail)) {
            holiday_detail_announcement_include.setVisibility(View.VISIBLE);
            announcement_layout.setVisibility(View.VISIBLE);
            final TextView recommend_detail = (TextView) announcement_layout
                    .findViewById(R.id.introduce_announcement_detail);
            recommend_detail.setText(Html.fromHtml(announcement_detail));
            final ImageView arrow_left = (ImageView) announcement_layout
                    .findViewById(R.id.arrow_left);
            recommend_detail.post(new Runnable() {
                @Override
                public void run() {
                    if (recommend_detail.getLineCount() > 4) {
                        arrow_left.setVisibility(View.VISIBLE);
                        isExpand = false;
                    } else {
                        isExpand = true;
                    }
                }
            });
            announcement_layout.findViewById(R.id.announcement).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            int lines = recommend_detail.getLineCount();
                            if (isExpand) {//如果是展开状态则收起
                                recommend_detail.setMaxLines(4);
                                arrow_left.setImageResource(R.drawable.comm_bottom_down_arrow);
                                isExpand = false;
                            } else {//如果是收起状态则展开
                                recommend_detail.setMaxLines(lines);
                                arrow_left.setImageResource(R.drawable.comm_top_arrow);
                                isExpand = true;
                            }
                        }
                    });
        } else {
            holiday_detail_announcement_include.setVisibility(View.GONE);
        }
    }


    /**
     * The presell entry is shown only when hasStamp is set, and its click does nothing while
     * stampGroupsUrl is empty.
     */
    private void setupPresellEntry() {
        if (productVoData.hasStamp) {
            holiday_detail_presell_layout.setVisibility(View.VISIBLE);
            holiday_detail_presell_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(productVoData.stampGroupsUrl)) {
                        String loc = productVoData.getCategoryName();
                        if (!TextUtils.isEmpty(productVoData.getBuName())) {
                            loc += productVoData.getBuName();
                        } else {
                            loc += productVoData.getBu();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("url", productVoData.stampGroupsUrl);
                        intent.putExtra("isShowActionBar", true);
                        intent.putExtra("isShowCloseView", false);
                        SchemaRouter.openSchemaWithIntent(HolidayDomesticDetailActivity.this, "hybrid/WebViewActivity", intent);
                        HolidayDomesticDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    }
                }
            });
        } else {
            holiday_detail_presell_layout.setVisibility(View.GONE);
        }
    }

    private void setupGuessLike() {
        // The guess-like section exists only with a guessToDest value. Otherwise its container is
        // hidden and the fourth tab pair stays hidden.
        if (!StringUtils.isEmpty(productVoData.guessToDest)) {
            findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
            addGuessLikeFragment(productVoData);
        } else {
            findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
        }
    }

    private void addGuessLikeFragment(ClientRouteProductVo.ClientRouteProductVoData clientRouteProductVoData) {
        Bundle guessBundle = new Bundle();
        guessBundle.putString("dest", clientRouteProductVoData.guessToDest);
        guessBundle.putString("categoryName", clientRouteProductVoData.getCategoryName());
        guessBundle.putString("lineRouteNumOfDays", clientRouteProductVoData.getLineRouteNumOfDays());
        guessBundle.putString("routeBizType", clientRouteProductVoData.routeBizType);
        guessBundle.putString("productId", clientRouteProductVoData.getProductId());
        guessBundle.putString("productDestId", productDestId);
        guessBundle.putString("reqPageId", reqPageId);
        // Arguments are set before the commit and the listener right after it.
        // commitAllowingStateLoss only schedules the transaction, so both are in place before the
        // fragment is attached.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final HolidayGuessLikeFragment guessFragment = new HolidayGuessLikeFragment();
        transaction.add(R.id.fragment_guess_like, guessFragment);
        guessFragment.setArguments(guessBundle);
        transaction.commitAllowingStateLoss();
        guessFragment.setListener(new HolidayGuessLikeFragment.OnGuessLikeShownListener() {

            @Override
            public void onGuessLikeShown(boolean isShown) {
                // Showing the fourth tab pair also lets setTabsVisible treat the guess-like
                // section as a scroll target, since that check requires recommentBtn to be
                // visible.
                if (isShown) {
                    recommentBtn.setVisibility(View.VISIBLE);
                    recommentTopBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the related-notes row with fixed texts and an icon; nothing here depends on the
     * product data.
     */
    private void setupRelateNote() {
        final RelativeLayout relate_note = (RelativeLayout) findViewById(R.id.relate_note);
        TextView text = (TextView) relate_note.findViewById(R.id.text);
        TextView right = (TextView) relate_note.findViewById(R.id.right);
        text.setText("相关游记（123）");
        text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_relate_note_icon, 0, 0, 0);
        right.setText("写游记返现100元");
    }

    /**
     * Scans props by code: feature supplies the feature list and the detail URL, and recommend
     * supplies the recommendation text. Null entries and empty codes are skipped, and when a code
     * repeats the last entry wins.
     */
    private void parseProductProps() {
        if (productVoData != null && productVoData.getClientProdProductPropBaseVos() != null
                && productVoData.getClientProdProductPropBaseVos().size() > 0) {
            for (ClientProdProductPropBaseVos proddto : productVoData.getClientProdProductPropBaseVos()) {
                if (proddto != null && !StringUtils.isEmpty(proddto.getCode())) {
                    if (proddto.getCode().equals("feature")) {
                        clientRouteFeatureVos = proddto.clientRouteFeatureVos;
                        introduce_product_url = proddto.getUrl();
                    } else if (proddto.getCode().equals("recommend")) {
                        recommendstr = proddto.getValue();
                    }
                }
            }
        }
    }

    /**
     * date_layout shows when there is a departure city or any dates; the city line shows only with
     * a departure city.
     */
    private void setupDateGrid(List<GroupDateVoInFive> groupDateVoInFives) {
        final LinearLayout dataLayout = findViewById(R.id.date_layout);
        dataLayout.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(productVoData.getFromDest())) {
            start_from.setVisibility(View.VISIBLE);
            start_from.setText(productVoData.getFromDest() + "出发");
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            start_from.setVisibility(View.GONE);
        }
        // The more-cities link appears only when there is more than one departure option, since a
        // single option leaves nothing to choose.
        if (productVoData.getMultipleDeparture() != null && productVoData.getMultipleDeparture().size() > 1) {
            moreDestCity.setVisibility(View.VISIBLE);
        } else {
            moreDestCity.setVisibility(View.GONE);
        }
        WrapHeightGridView dateGrid = (WrapHeightGridView) findViewById(R.id.domestic_date_gridview);
        if (groupDateVoInFives != null && groupDateVoInFives.size() > 0) {
            dataLayout.setVisibility(View.VISIBLE);
            dateGrid.setVisibility(View.VISIBLE);
            // At most eight dates go into the four-column grid, two rows, and the adapter also
            // gets the full count. For example, 12 dates give 8 cells and a total of 12.
            final List<GroupDateVoInFive> displayItem = new ArrayList<>();
            for (int i = 0; i < groupDateVoInFives.size(); i++) {
                if (i < 8) {
                    displayItem.add(groupDateVoInFives.get(i));
                }
            }
            dateGrid.setNumColumns(4);
            HolidayDateAdapter adapter = new HolidayDateAdapter(HolidayDomesticDetailActivity.this, displayItem, groupDateVoInFives.size());
            dateGrid.setAdapter(adapter);
            dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    if (UM_ID != null) {
                        Analytics.logEvent(HolidayDomesticDetailActivity.this, UM_ID[1]);
                    }
                    // The same phone-flag rule as the booking button applies: phone-flag products
                    // get the customer dialog instead of the date picker.
                    if (productVoData == null) return;
                    if (productVoData.isPhoneFlag()) {
                        initUpPopunWindow();
                    } else {
                        Intent intent = new Intent();
                        if (HolidayCategoryUtils.isRouteGroup(productVoData.bizCategoryId)) {
                            intent.setClass(HolidayDomesticDetailActivity.this, HolidayDateSelectGroupActivity.class);
                        } else {
                            intent.setClass(HolidayDomesticDetailActivity.this, HolidayDateSelectDomesticActivity.class);
                        }
                        // For combined-hotel products the counts are the minimum quantity times
                        // the base counts: min 2, base adult 2, base child 1 give productNum 2,
                        // adultNum 4, childNum 2. Other products pass the default adult and child
                        // counts.
                        Bundle bundle = initBundle();
                        if (productVoData.isCombHotelFlag()) {
                            int productNum = productVoData.getClientQuantity().getMinQuantity();
                            bundle.putString("productNum", "" + productNum);
                            bundle.putString("adultNum", "" + productNum * productVoData.getBaseAdultQuantity());
                            bundle.putString("childNum", "" + productNum * productVoData.getBaseChildQuantity());
                        } else {
                            bundle.putString("adultNum", "" + productVoData.defaultAdultBook);
                            bundle.putString("childNum", "" + productVoData.defaultChildBook);
                        }
                        // Cells 0 to 6 pass their own date. Cell 7 passes its date only when
                        // exactly eight dates exist; with 12 dates, tapping cell 7 opens the
                        // picker with no date.
                        if (position != 7) {
                            bundle.putString("date", groupDateVoInFives.get(position).departureDate);
                        }
                        if (groupDateVoInFives.size() == 8) {
                            if (position == 7) {
                                bundle.putString("date", groupDateVoInFives.get(position).departureDate);
                            }
                        }
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            dateGrid.setVisibility(View.GONE);
        }
    }

    /**
     * A missing type falls back to INBOUNDLINE, so UM_ID is set for null types too; any other
     * non-null type leaves UM_ID null.
     */
    private void resolveRouteBizType() {
        if (productVoData.getRouteBizType() == null) {
            routeBizType = "INBOUNDLINE";
        } else {
            routeBizType = productVoData.getRouteBizType();
        }
        if (TextUtils.equals(routeBizType, "INBOUNDLINE")) {
            UM_ID = new String[]{"GN040", "GN041", "GN042", "GN043", "GN044", "GN045", "GN046", "GN0241"};
        }
    }

    /**
     * Builds the arguments for the date selection screens from the parsed product and the
     * base-class fields productId and isLosc. productVoData must already be set, since its fields
     * are read from the first lines. clientQuantity goes in for every product, and combined-hotel
     * products also get base adult and child quantities.
     */
    public Bundle initBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_holiday");
        bundle.putBoolean("is_losc", isLosc);
        bundle.putString("productId", productId);
        bundle.putString("productDestId", productDestId);
        bundle.putBoolean("from_holiday_detail", true);
        bundle.putLong("from_holiday_default_adult", productVoData.defaultAdultBook);
        bundle.putLong("from_holiday_default_child", productVoData.defaultChildBook);
        bundle.putBoolean("hasApiFlight", productVoData.hasApiFlight);
        bundle.putBoolean("category_route_hotelcomb", productVoData.isCombHotelFlag());
        bundle.putBoolean("packageTypeFlag", productVoData.isPackageTypeFlag());
        if (productVoData != null) {
            bundle.putString("productName", productVoData.getProductName());
            bundle.putString("productName", productVoData.getProductName());
        }
        if (productVoData.isCombHotelFlag()) {
            bundle.putInt("baseAdultQuantity", productVoData.getBaseAdultQuantity());
            bundle.putInt("baseChildQuantity", productVoData.getBaseChildQuantity());
            bundle.putSerializable("clientQuantity", productVoData.getClientQuantity());
        } else {
            bundle.putSerializable("clientQuantity", productVoData.getClientQuantity());
        }
        bundle.putString("routeType", routeBizType);
        bundle.putBoolean("lineFlag", productVoData.lineFlag);
        bundle.putBoolean("autoPackTransport", productVoData.autoPackTransport);
        bundle.putBoolean("lineStructure", productVoData.lineStructure);
        bundle.putString("shoppingUuid", productVoData.shoppingUuid);
        bundle.putString("stampGroupsUrl", productVoData.stampGroupsUrl);
        bundle.putInt("bizCategoryId", productVoData.bizCategoryId);
        bundle.putString("subCategoryId", productVoData.subCategoryId);
        bundle.putString("cmProductRangeType", productVoData.cmProductRangeType);
        bundle.putString("cmProducTourtType", productVoData.producTourtType);
        return bundle;
    }

    @Override
    public void delayMessage(Message msg) {
        int topHeight = above_indicator_layout.getMeasuredHeight() - gradientTopBar.getMeasuredHeight();
        int sc_height = 0, dtxc_height = 0; //滚动条自动卡位时参数
        if ("category_route_group".equals(productVoData.getCategoryCode())
                || "category_route_local".equals(productVoData.getCategoryCode())) {
            sc_height = fragment_tab_first.getMeasuredHeight();
            dtxc_height = fragment_tab_second.getMeasuredHeight() + secondFragmentContain.getMeasuredHeight();
        } else {
            sc_height = fragment_tab_first.getMeasuredHeight() + firstFragmentContain.getMeasuredHeight();
            dtxc_height = fragment_tab_second.getMeasuredHeight();
        }
        // With above_indicator 600 and top bar 150, topHeight is 450. With sc_height 1200 and
        // blank 20, case 2 scrolls to 1670. With dtxc_height 900, case 3 goes to 450 + 1200 + 900
        // + 20 + 20 + 1 = 2591. Case 4 further adds a third blank height and the notice section's
        // height.
        switch (msg.what) {
            case 1:
                scrollView.smoothScrollTo(0, topHeight);
                break;
            case 2:
                scrollView.smoothScrollTo(0, topHeight + sc_height + (blank_view.getMeasuredHeight()));
                break;
            case 3:
                scrollView.smoothScrollTo(0, topHeight + sc_height + dtxc_height + (blank_view.getMeasuredHeight()) + (blank_view.getMeasuredHeight()) + 1);
                break;
            case 4:
                scrollView.smoothScrollTo(0,
                        topHeight + sc_height + dtxc_height + (blank_view.getMeasuredHeight()) * 3 + fragment_tab_third.getMeasuredHeight() + 1);
                break;
            case 5:
                // Records the first section line and the pinned bar position after the post-load
                // delay. location_top_tab becomes the reference line that setTabsVisible compares
                // against.
                firstFragmentLine.getLocationOnScreen(location_first_tab_init);
                topTabLayout.getLocationOnScreen(location_top_tab);
                break;
        }
    }

    @Override
    public void initUpPopunWindow() {
        showCustomerDialog("10106060");
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        setTabsVisible();
        gradientTopBar.updateScroll(t);
    }

    /**
     * Reads the current screen positions of the section markers and of the inline bar, then
     * compares them with the pinned bar position recorded by delayMessage case 5.
     */
    public void setTabsVisible() {
        firstFragmentLine.getLocationOnScreen(location_first_tab);
        secondFragmentLine.getLocationOnScreen(location_second_tab);
        fragment_tab_third.getLocationOnScreen(locationThirdTab);
        fragmentTabGuess.getLocationOnScreen(locationGuessTab);
        tabLayout.getLocationOnScreen(location_tab);
        // Once the inline bar's screen y reaches the recorded pinned bar y, the pinned bar
        // replaces it and scroll-to-top appears. Scrolling back down reverses all three.
        if (location_tab[1] <= location_top_tab[1]) {
            topTabLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            scroll_top.setVisibility(View.VISIBLE);
        } else {
            topTabLayout.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            scroll_top.setVisibility(View.GONE);
        }
        // From here on the checked tab follows the positions, unless a tap is in progress or no
        // data has loaded. Checks run in section order and each later match overrides the earlier
        // one, so the last section whose marker has passed tabHeight wins. For example, a pinned
        // bar at y 100 with height 120 gives 220, and markers at 50, 210 and 600 check the second
        // tab.
        if (isClick || productVoData == null) return;
        int tabHeight = topTabLayout.getMeasuredHeight() + location_top_tab[1];
        detailTopBtn.setChecked(true);
        detailBtn.setChecked(true);
        if (location_first_tab[1] <= tabHeight) {
            if ("category_route_group".equals(productVoData.getCategoryCode())
                    || "category_route_local".equals(productVoData.getCategoryCode())) {
                scrollDetail.setVisibility(View.VISIBLE);
                scrollTravelNavigation.setVisibility(View.GONE);
            }
        } else {
            scrollDetail.setVisibility(View.GONE);
            scrollTravelNavigation.setVisibility(View.GONE);
        }
        // Once the second section is reached, the detail shortcut moves: it hides for group and
        // local products and shows for other categories.
        if (location_second_tab[1] <= tabHeight) {
            travelBtn.setChecked(true);
            travelTopBtn.setChecked(true);
            scrollTravelNavigation.setVisibility(View.GONE);
            if ("category_route_group".equals(productVoData.getCategoryCode())
                    || "category_route_local".equals(productVoData.getCategoryCode())) {
                scrollDetail.setVisibility(View.GONE);
            } else {
                scrollDetail.setVisibility(View.VISIBLE);
            }
        } else {
            if (!"category_route_group".equals(productVoData.getCategoryCode())
                    && !"category_route_local".equals(productVoData.getCategoryCode())) {
                scrollDetail.setVisibility(View.GONE);
            }
        }
        if (locationThirdTab[1] <= tabHeight) {
            noticeTopBtn.setChecked(true);
            noticeBtn.setChecked(true);
            scrollDetail.setVisibility(View.GONE);
        }
        // The recommend section counts only while its tabs are visible, that is after the
        // guess-like fragment has reported content.
        if (recommentBtn.getVisibility() == View.VISIBLE && locationGuessTab[1] <= tabHeight) {
            recommentTopBtn.setChecked(true);
            recommentBtn.setChecked(true);
            scrollDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Each pair posts its what-code 1 to 4 with a 500 ms delay, checks that pair and sets the
     * floating shortcuts. The detail shortcut shows for the first section on group and local
     * products and for the second section on other categories.
     */
    private View.OnClickListener onCheckedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isClick = true;
            if (v.getId() == R.id.first_btn || v.getId() == R.id.first_top_btn) {
                delayHandler.sendEmptyMessageDelayed(1, 500);
                detailTopBtn.setChecked(true);
                detailBtn.setChecked(true);
                if ("category_route_group".equals(productVoData.getCategoryCode())
                        || "category_route_local".equals(productVoData.getCategoryCode())) {
                    scrollDetail.setVisibility(View.VISIBLE);
                    scrollTravelNavigation.setVisibility(View.GONE);
                } else {
                    scrollDetail.setVisibility(View.GONE);
                    scrollTravelNavigation.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.second_btn || v.getId() == R.id.second_top_btn) {
                delayHandler.sendEmptyMessageDelayed(2, 500);
                travelBtn.setChecked(true);
                travelTopBtn.setChecked(true);
                if ("category_route_group".equals(productVoData.getCategoryCode())
                        || "category_route_local".equals(productVoData.getCategoryCode())) {
                    scrollDetail.setVisibility(View.GONE);
                } else {
                    scrollDetail.setVisibility(View.VISIBLE);
                }
                scrollTravelNavigation.setVisibility(View.GONE);
            } else if (v.getId() == R.id.third_btn || v.getId() == R.id.third_top_btn) {
                delayHandler.sendEmptyMessageDelayed(3, 500);
                noticeTopBtn.setChecked(true);
                noticeBtn.setChecked(true);
                scrollDetail.setVisibility(View.GONE);
                scrollTravelNavigation.setVisibility(View.GONE);
            } else if (v.getId() == R.id.fourth_btn || v.getId() == R.id.fourth_top_btn) {
                delayHandler.sendEmptyMessageDelayed(4, 500);
                recommentTopBtn.setChecked(true);
                recommentBtn.setChecked(true);
                scrollDetail.setVisibility(View.GONE);
                scrollTravelNavigation.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Favorite actions may start screens of their own, so every result is passed to
        // favoriteUtil before the city check.
        if (favoriteUtil != null) {
            favoriteUtil.onActivityResult(requestCode, resultCode, data);
        }
        // Only the city picker result, request and result code 86, is handled here. An empty
        // district id or the current destination triggers no request.
        if (86 == requestCode
                && 86 == resultCode) {
            String destid = data.getStringExtra("districtId");
            if (!StringUtils.isEmpty(destid)
                    && !destid.equals(productDestId)) {
                dialogShow(true);
                HttpRequestParams params = new HttpRequestParams();
                params.addParam("productId", productId);
                if (!StringUtils.isEmpty(destid)) {
                    params.addParam("productDestId", destid);
                }
                // Fetches the detail for the new destination with the same productId. A bad
                // response shows its message, or the network error text when it cannot be parsed,
                // and keeps the current page unchanged.
                ApiProvider.request(HolidayDomesticDetailActivity.this, RouteUrls.HOLIDAY_DETAIL_PRO, params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String detailModel) {
                        dialogDismiss();
                        ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(detailModel, ClientRouteProductVo.class);
                        if (clientRouteProductVo == null || clientRouteProductVo.getCode() != 1 || clientRouteProductVo.getData() == null) {
                            ToastUtils.showToast(HolidayDomesticDetailActivity.this, R.drawable.comm_face_fail,
                                    clientRouteProductVo != null ? clientRouteProductVo.getMessage() : "网络异常", 0);
                            return;
                        }
                        // The new JSON replaces detailModel, and the scroll position, top bar and
                        // tab bars are reset before the rebuild. topTabLayout is set GONE here,
                        // while setTabsVisible later switches it between VISIBLE and INVISIBLE.
                        HolidayDomesticDetailActivity.this.detailModel = detailModel;
                        scrollView.fullScroll(View.FOCUS_UP);
                        gradientTopBar.updateScroll(0);
                        scroll_top.setVisibility(View.GONE);
                        tabLayout.setVisibility(View.VISIBLE);
                        topTabLayout.setVisibility(View.GONE);
                        detailBtn.setChecked(true);
                        detailTopBtn.setChecked(true);

                        // The old detail, structured, notice, comment and guess-like fragments are
                        // removed in one transaction. It is committed before loadProductDetail queues
                        // the new instances that requestFinished creates.
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment oldCommentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_comment);
                        if (oldCommentFragment != null) {
                            fragmentTransaction.remove(oldCommentFragment);
                        }
                        Fragment oldGuessFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_guess_like);
                        if (oldGuessFragment != null) {
                            fragmentTransaction.remove(oldGuessFragment);
                        }
                        if (holidayDetailFragment != null) {
                            fragmentTransaction.remove(holidayDetailFragment);
                        }
                        if (holidayDetailStructuredFragment != null) {
                            fragmentTransaction.remove(holidayDetailStructuredFragment);
                        }
                        if (holidayTravelStructuredFragment != null) {
                            fragmentTransaction.remove(holidayTravelStructuredFragment);
                        }
                        if (holidayNoticeFragment != null) {
                            fragmentTransaction.remove(holidayNoticeFragment);
                        }
                        if (groupNoticeFragment != null) {
                            fragmentTransaction.remove(groupNoticeFragment);
                        }
                        fragmentTransaction.commitAllowingStateLoss();
                        // loadProductDetail reruns requestFinished, which creates fresh fragments
                        // and adds them into the containers the removal has just emptied.
                        loadProductDetail();
                    }

                    @Override
                    public void onFailure(int code, Throwable error) {
                        dialogDismiss();
                        ToastUtils.showToast(HolidayDomesticDetailActivity.this,
                                R.drawable.comm_face_fail, "网络异常", 0);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(int pos) {
        View topTabLayout = findViewById(R.id.activity_indicator);
        int topHeight = gradientTopBar.getMeasuredHeight();
        int tabHeight = topTabLayout.getMeasuredHeight();
        int height = fragment_tab_first.getTop() - topHeight - tabHeight + 1;
        scrollView.smoothScrollTo(0, height + pos);
    }

    @Override
    public List<ClientRouteFeatureVo> getRawData() {
        return clientRouteFeatureVos;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        dismissSharePopWindow();
        return super.onKeyDown(keyCode, event);
    }
}
