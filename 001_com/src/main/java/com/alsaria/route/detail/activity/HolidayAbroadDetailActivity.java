/*
 * Shows the detail page of an outbound holiday product. The product JSON held in detailModel is
 * parsed into productVoData, which fills a header, several promotional blocks and four tab
 * sections with fragments. The tab strip exists twice, once inline and once pinned at the top.
 * Scroll callbacks swap the two copies and check the tab whose section has reached the pinned
 * strip, while a tab tap sets isClick and posts a delayed scroll message that delayMessage
 * handles. Picking a route line rebinds the itinerary, notice and booking fragments, and choosing
 * another departure city refetches the product, removes every added fragment and rebuilds the
 * page.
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
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoBean;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoView;
import com.alsaria.android.foundation.uikit.toast.AppToast;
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
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.HolidayWebviewFragment;
import com.alsaria.route.common.ProductDetailTagsShowLayout;
import com.alsaria.route.date.activity.HolidayDateSelectAbroadActivity;
import com.alsaria.route.date.activity.HolidayDateSelectAroundActivity;
import com.alsaria.route.detail.adapter.HolidayDateAdapter;
import com.alsaria.route.detail.ensure.ServiceEnsureDialog;
import com.alsaria.route.detail.fragment.HolidayBookingFragment;
import com.alsaria.route.detail.fragment.HolidayCommentFragment;
import com.alsaria.route.detail.fragment.HolidayDetailStructuredFragment;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayTravelFragment;
import com.alsaria.route.detail.fragment.HolidayTravelStructuredFragment;
import com.alsaria.route.detail.fragment.RouteNoticeFragment;
import com.alsaria.route.detail.product_feature.IProductFeatureContract;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.HappyLvxingView;
import com.alsaria.route.detail.view.HolidayDetailTopView;
import com.alsaria.route.detail.view.HolidayHorizontalChoiceView;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.http.RouteUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 出境游产品详情页
 */
public class HolidayAbroadDetailActivity extends HolidayBaseDetailActivity implements MyScrollView.OnScrollChangedListener, HolidayDetailStructuredFragment.OnNavigationClickListener, IProductFeatureContract.IProductFeatureModel {
    /**
     * Set by parseProductProps from the prop coded "feature". setupFragments passes it as the web
     * page URL for the first tab, but only when clientRouteFeatureVos is null.
     */
    private String introduce_product_url;
    /**
     * Value of the prop coded "traffic_reach". It is handed to HolidayTravelFragment together with
     * each line's trip list, and only when bizCategoryId is 17.
     */
    private String traffic_reach;
    /**
     * Request code for the two date-selection screens. The same value is also put into their
     * bundle under "flag".
     */
    public static int PAY_CODE = 4100;

    private MyScrollView scrollView;
    private DiamondTextView titleView;
    private TextView favorablePriceView;
    private LinearLayout firstFragmentContain;
    private View firstFragmentLine;
    /**
     * Message codes for delayMessage, numbered 1 to 4 in tab order; each one scrolls to its tab's
     * section. Code 5 is used as a literal and caches the pinned strip's screen position instead.
     */
    private static final int FIRST_DELAY = 0X01;
    private static final int SECOND_DELAY = 0X02;
    private static final int THIRD_DELAY = 0X03;
    private static final int FOUTH_DELAY = 0X04;
    private TextView tv_holiday_product;
    private TextView tv_category_name;
    private LinearLayout tabScrollMid;
    private LinearLayout tabScrollTop;
    private LinearLayout above_indicator_layout;

    private FrameLayout fragment_tab_first;
    private FrameLayout fragment_tab_second;
    private FrameLayout fragment_tab_third;
    private FrameLayout fragment_tab_fourth;
    private LinearLayout favourable_container;
    private RelativeLayout holiday_detail_presell_layout;

    /**
     * Reusable two-element buffers for getLocationOnScreen. Index 1 holds the on-screen y that
     * setTabsVisible compares against the pinned strip.
     */
    private int[] location_first_tab = new int[2];
    private int[] location_second_tab = new int[2];
    private int[] location_third_tab = new int[2];
    private int[] location_fourth_tab = new int[2];
    /**
     * Screen position of the pinned strip, filled by the message with code 5 that requestFinished
     * posts. Until that message runs, both entries stay 0.
     */
    private int[] location_top_tab = new int[2];
    private int[] location_tab = new int[2];
    private LinearLayout service_ensure_layout;
    /**
     * Text of the prop coded "recommend". With the empty default, setupRecommend keeps the
     * recommendation block hidden.
     */
    private String recommendstr = "";
    private View holiday_detail_announcement_include;
    private View announcement_layout;
    /**
     * Toggle state for the recommendation text (isExpandOther) and the announcement text
     * (isExpand). True means the text is shown in full, so the next tap collapses it to four
     * lines.
     */
    private boolean isExpandOther = false;
    private boolean isExpand = false;

    private HolidayHorizontalChoiceView domesticMultiRoute;

    private LvbaitiaoView staging_layout;
    private TextView staging_price;
    private HolidayDetailTopView routeDetailTopView;
    private View blank_view;
    /**
     * Analytics event ids, filled by initUmIds once product data parses. The field is null until
     * then, which is why the customer service click checks it.
     */
    private String[] UM_ID;

    private ActionBarView actionBarView;
    private String productDestId;
    private String routeBizType;
    private String happyTravelAdsPictureURL;

    private TextView tv_address_from;
    private TextView start_from;
    private View vertical_line;
    private TextView book_now;
    private LinearLayout favorites;
    private ImageView favorites_img;
    private FavoriteUtil favoriteUtil;

    private Button scroll_detail;//点击返回或下拉 行程详情
    /**
     * Floating button that is visible only while the pinned tab strip is shown. A tap checks the
     * first tab and scrolls to the top.
     */
    private Button scroll_top;
    /**
     * Only ever made visible for products whose category code is category_route_group.
     * setupFragments points its clicks at holidayDetailStructuredFragment.
     */
    private Button scrollTravelNavigation;

    /**
     * Routes messages to delayMessage through the base class's ActivityHandler. Every message sent
     * here is posted with a 500 ms delay.
     */
    private Handler delayHandler = new HolidayBaseDetailActivity.ActivityHandler(this);

    @Override
    public void delayMessage(Message msg) {
        // Heights are read when the message is handled, not when it was posted, so they reflect
        // any layout done during the delay after tabs or fragments changed.
        int firstFragmentHeight = fragment_tab_first.getMeasuredHeight();
        // Height of the first section: its fragment, the container above it, one blank spacer and
        // 1 px. For example, 800 + 400 + 20 + 1 = 1221.
        int firstHeight = firstFragmentHeight + firstFragmentContain.getMeasuredHeight() + blank_view.getMeasuredHeight() + 1;
        int secondFragmentHeight = fragment_tab_second.getMeasuredHeight();
        // End of the second section, measured from the start of the first section. For example,
        // 1221 + 1500 = 2721.
        int secondHeight = firstHeight + secondFragmentHeight;
        // Base of every target: the height of above_indicator_layout minus the gradient top bar.
        // For example, 600 - 120 = 480.
        int offsetHeight = above_indicator_layout.getMeasuredHeight() - gradientTopBar.getMeasuredHeight();

        switch (msg.what) {
            case FIRST_DELAY:
                // The route bar height is added and then subtracted, so this target equals
                // offsetHeight, for example 480.
                scrollView.scrollTo(0, offsetHeight + domesticMultiRoute.getMeasuredHeight() - domesticMultiRoute.getMeasuredHeight());
                break;
            case SECOND_DELAY:
                // Adds firstHeight to reach the second section. With the numbers above, 480 + 100
                // - 100 + 1221 = 1701.
                scrollView.scrollTo(0, offsetHeight + domesticMultiRoute.getMeasuredHeight() + firstHeight - domesticMultiRoute.getMeasuredHeight());
                break;
            case THIRD_DELAY:
                // Past both sections plus one more spacer and 1 px. With a route bar of 100, the
                // target is 480 + 100 + 2721 + 20 + 1 = 3322.
                scrollView.scrollTo(0, offsetHeight + domesticMultiRoute.getMeasuredHeight() + secondHeight + blank_view.getMeasuredHeight() + 1);
                break;
            case FOUTH_DELAY:
                // Adds the third fragment and two spacers on top of the third target's base. With
                // a third section of 900, the target is 480 + 100 + 2721 + 900 + 20 + 20 + 1 =
                // 4242.
                scrollView.scrollTo(0, offsetHeight + domesticMultiRoute.getMeasuredHeight() + secondHeight + fragment_tab_third.getMeasuredHeight() + blank_view.getMeasuredHeight() + blank_view.getMeasuredHeight() + 1);
                break;
            case 5:
                // Caches the pinned strip's screen y for setTabsVisible. This message is sent
                // after data binding, so the strip has been laid out.
                tabScrollTop.getLocationOnScreen(location_top_tab);
                break;
        }
    }

    /**
     * Fragments for the tab containers. setupFragments recreates all of them on each data load but
     * adds only the set that matches the category, so some instances here are never attached.
     */
    private HolidayTravelFragment holidayTravelFragment;
    private HolidayTravelStructuredFragment holidayTravelStructuredFragment;
    private LinearLayout customer_service;
    private RadioButton detailTopBtn;
    private RadioButton detailBtn;
    private RadioButton travelTopBtn;
    private RadioButton travelBtn;
    private RadioButton noticeTopBtn;
    private RadioButton noticeBtn;
    private RadioButton recommentTopBtn;
    private RadioButton recommentBtn;
    private LvmmBaseFragment holidayDetailFragment;
    private RouteNoticeFragment holidayNoticeFragment;
    private HolidayBookingFragment holidayBookingFragment;
    /**
     * Set to true by a tab tap or a scroll-top tap, and set back to false by MyScrollView's scroll
     * callbacks. While it is true, setTabsVisible swaps the strips and then returns without
     * recomputing the checked tab.
     */
    private boolean isClick;


    /**
     * Shared by the inline and the pinned copy of every tab, so both RadioButtons of a tab are
     * checked together. It schedules the matching section scroll. Every tab except the itinerary
     * hides the floating line-detail button, while the itinerary tab goes through showTravelTab
     * instead.
     */
    private View.OnClickListener onCheckedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isClick = true;
            if (v.getId() == R.id.first_btn || v.getId() == R.id.first_top_btn) {
                delayHandler.sendEmptyMessageDelayed(FIRST_DELAY, 500L);
                detailTopBtn.setChecked(true);
                detailBtn.setChecked(true);
                scroll_detail.setVisibility(View.GONE);
                // For group-tour products, the travel navigation button and the pinned route bar
                // are shown only while the itinerary section is active, so leaving for this tab
                // hides them.
                if ("category_route_group".equals(productVoData.getCategoryCode())) {
                    scrollTravelNavigation.setVisibility(View.GONE);
                    domesticMultiRouteTop.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.second_btn || v.getId() == R.id.second_top_btn) {
                showTravelTab();

            } else if (v.getId() == R.id.third_btn || v.getId() == R.id.third_top_btn) {
                delayHandler.sendEmptyMessageDelayed(THIRD_DELAY, 500L);
                noticeTopBtn.setChecked(true);
                noticeBtn.setChecked(true);
                scroll_detail.setVisibility(View.GONE);
                if ("category_route_group".equals(productVoData.getCategoryCode())) {
                    scrollTravelNavigation.setVisibility(View.GONE);
                    domesticMultiRouteTop.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.fourth_btn || v.getId() == R.id.fourth_top_btn) {
                delayHandler.sendEmptyMessageDelayed(FOUTH_DELAY, 500L);
                recommentTopBtn.setChecked(true);
                recommentBtn.setChecked(true);
                scroll_detail.setVisibility(View.GONE);
                if ("category_route_group".equals(productVoData.getCategoryCode())) {
                    scrollTravelNavigation.setVisibility(View.GONE);
                    domesticMultiRouteTop.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Called by both the itinerary tab click and selectRoute. It schedules the scroll to the
     * second section and checks both itinerary buttons. It shows the line-detail button unless
     * bizCategoryId is 17, the category whose itinerary uses HolidayTravelFragment rather than a
     * structured fragment.
     */
    private void showTravelTab() {
        delayHandler.sendEmptyMessageDelayed(SECOND_DELAY, 500L);
        travelBtn.setChecked(true);
        travelTopBtn.setChecked(true);
        if (17 != productVoData.bizCategoryId) {
            scroll_detail.setVisibility(View.VISIBLE);
        }
        if ("category_route_group".equals(productVoData.getCategoryCode())) {
            scrollTravelNavigation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used in onActivityResult both as the request code and as the expected result code of the
     * departure-city picker.
     */
    private static int CHOICE_CITY = 86;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        setContentView(R.layout.holiday_abroad_detail_activity);

        initActionBar();
        initViews();

        initTabButtons();

        loadDetailData();
        // productDestId is set only when the parse in loadDetailData succeeded; otherwise it is
        // still null at this point.
        postRefer("05002", productDestId);
    }

    private void initActionBar() {
        // The standard action bar is created and then hidden. The share and more buttons come from
        // the GradientTopBar in the layout instead.
        actionBarView = new ActionBarView(this, true);
        actionBarView.hideActionBar();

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
                showPopWindow(gradientTopBar.getMoreButton(), HolidayAbroadDetailActivity.this);
            }
        });
    }

    /**
     * Only looks up views and attaches listeners. Handlers that need product data check
     * productVoData or UM_ID when they run, because data is bound later.
     */
    private void initViews() {
        scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);
        scrollView.setOnScrollChangedListener(this);
        // Any scroll movement or scroll finish clears isClick, which re-enables automatic tab
        // checking in setTabsVisible.
        scrollView.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScrolled(int value) {
                isClick = false;
            }

            @Override
            public void onScrollFinished() {
                isClick = false;
            }
        });
        titleView = (DiamondTextView) findViewById(R.id.holiday_info_title);
        favorablePriceView = (TextView) findViewById(R.id.favour_price);
        tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);

        fragment_tab_first = (FrameLayout) findViewById(R.id.fragment_tab_first);
        fragment_tab_second = (FrameLayout) findViewById(R.id.fragment_tab_second);
        fragment_tab_third = (FrameLayout) findViewById(R.id.fragment_tab_third);
        fragment_tab_fourth = (FrameLayout) findViewById(R.id.fragment_tab_fourth);

        favourable_container = (LinearLayout) findViewById(R.id.favourable_container);
        holiday_detail_presell_layout = (RelativeLayout) findViewById(R.id.holiday_detail_presell_layout);

        firstFragmentContain = (LinearLayout) findViewById(R.id.first_fragment_contains);
        service_ensure_layout = (LinearLayout) findViewById(R.id.service_ensure_layout);

        holiday_detail_announcement_include = findViewById(R.id.holiday_detail_announcement_include);
        announcement_layout = findViewById(R.id.announcement);
        routeDetailTopView = (HolidayDetailTopView) findViewById(R.id.route_detail_top);
        domesticMultiRoute = (HolidayHorizontalChoiceView) findViewById(R.id.domestic_multi_route);
        // The inline and pinned route bars both send choices to selectRoute, which keeps their
        // selected items in step.
        domesticMultiRoute.setOnChoiceListener(new HolidayHorizontalChoiceView.OnChoiceClickListener() {
            @Override
            public void onClick(int position) {
                selectRoute(position);
            }
        });
        domesticMultiRouteTop = (HolidayHorizontalChoiceView) findViewById(R.id.domestic_multi_route_top);
        domesticMultiRouteTop.setOnChoiceListener(new HolidayHorizontalChoiceView.OnChoiceClickListener() {
            @Override
            public void onClick(int position) {
                selectRoute(position);
            }
        });

        customer_service = (LinearLayout) findViewById(R.id.customer_service);
        customer_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UM_ID is null until product data parses. Index 7 is the event sent for this
                // button.
                if (UM_ID != null) {
                    Analytics.logEvent(HolidayAbroadDetailActivity.this, UM_ID[7]);
                }
                initUpPopunWindow();
            }
        });
        favorites = (LinearLayout) findViewById(R.id.favorites);
        favorites_img = (ImageView) findViewById(R.id.favorites_img);
        // The anonymous subclass overrides refreshIcon to swap the bottom-bar icon between its
        // collected and uncollected drawables. The method returns early if it runs before this
        // field has been assigned.
        favoriteUtil = new FavoriteUtil(this, favorites_img) {
            @Override
            public void refreshIcon() {
                if (favoriteUtil == null) {
                    return;
                }

                if (favoriteUtil.isCollected()) {
                    DisplayUtils.setDrawable(favorites_img, getResources().getDrawable(R.drawable.comm_detail_bottom_collect_select));
                } else {
                    DisplayUtils.setDrawable(favorites_img, getResources().getDrawable(R.drawable.comm_detail_bottom_collect));
                }
            }
        };

        favorites.setOnClickListener(favoriteUtil);
        book_now = (TextView) findViewById(R.id.book_now);
        book_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone-booking products open the customer service dialog. Other products open a
                // date calendar with initBundle's extras, choosing the around-trip calendar when
                // bizCategoryId equals the key of category_route_local.
                if (productVoData == null) {
                    return;
                }
                if (productVoData.isPhoneFlag()) {//如果是电话预订产品
                    initUpPopunWindow();
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = initBundle();
                    bundle.putInt("flag", PAY_CODE);
                    intent.putExtra("bundle", bundle);
                    if (productVoData.bizCategoryId == EnumCategoryCodeType.category_route_local.getKey()) {//跳转周边游日历页
                        intent.setClass(HolidayAbroadDetailActivity.this, HolidayDateSelectAroundActivity.class);
                    } else {
                        intent.setClass(HolidayAbroadDetailActivity.this, HolidayDateSelectAbroadActivity.class);
                    }
                    // The result comes back under PAY_CODE. onActivityResult only forwards it to
                    // super and to favoriteUtil.
                    startActivityForResult(intent, PAY_CODE);
                }
            }
        });

        scroll_top = (Button) findViewById(R.id.scroll_top);
        scroll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick is set before the scroll, so the scroll callbacks do not re-check tabs
                // until the scroll listener clears it.
                isClick = true;
                detailBtn.setChecked(true);
                detailTopBtn.setChecked(true);
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        scroll_top.setVisibility(View.GONE);

        scroll_detail = (Button) findViewById(R.id.scroll_detail);
        scroll_detail.setVisibility(View.GONE);
        scroll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setupFragments adds at most one of these two structured fragments, so at most
                // one of these calls opens a line detail page.
                if (holidayTravelStructuredFragment != null && holidayTravelStructuredFragment.isAdded()) {
                    holidayTravelStructuredFragment.openLineDetail();
                }
                if (holidayDetailStructuredFragment != null && holidayDetailStructuredFragment.isAdded()) {
                    holidayDetailStructuredFragment.openLineDetailPage();
                }
            }
        });
        scrollTravelNavigation = (Button) findViewById(R.id.scrollTravelNavigation);
        scrollTravelNavigation.setVisibility(View.GONE);//默认隐藏导航图标

        start_from = (TextView) findViewById(R.id.city_start_from);
        blank_view = findViewById(R.id.blank_view);
        firstFragmentLine = findViewById(R.id.first_fragment_line);
        tv_address_from = (TextView) findViewById(R.id.tv_address_from);
        vertical_line = (View) findViewById(R.id.vertical_line);
        staging_layout = (LvbaitiaoView) findViewById(R.id.staging_layout);
        staging_price = (TextView) findViewById(R.id.staging_price);
        above_indicator_layout = (LinearLayout) findViewById(R.id.above_indicator_layout);

        usableCouponLayout = (TagLabelLayout) findViewById(R.id.usable_coupon_layout);

        tabScrollMid = (LinearLayout) findViewById(R.id.tab_scroll_mid);
        tabScrollTop = (LinearLayout) findViewById(R.id.tab_scroll_top);
        // The pinned strip starts INVISIBLE rather than GONE, so it keeps its place in the layout.
        // setTabsVisible relies on that when it reads its position with getLocationOnScreen.
        tabScrollMid.setVisibility(View.VISIBLE);
        tabScrollTop.setVisibility(View.INVISIBLE);

        // Stays hidden until setupPromotionTags adds a tag layout.
        favourSpace = (Space) findViewById(R.id.favour_space);
        favourSpace.setVisibility(View.GONE);
    }

    /**
     * Each of the four tabs has an inline RadioButton (first_btn and so on) and a pinned one
     * (first_top_btn and so on). All eight share onCheckedListener, and the first tab starts
     * checked. updateRouteFragments sets their labels later.
     */
    private void initTabButtons() {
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
        recommentTopBtn.setVisibility(View.VISIBLE);
        recommentBtn.setVisibility(View.VISIBLE);

        detailTopBtn.setOnClickListener(onCheckedListener);
        detailBtn.setOnClickListener(onCheckedListener);
        travelTopBtn.setOnClickListener(onCheckedListener);
        travelBtn.setOnClickListener(onCheckedListener);
        noticeTopBtn.setOnClickListener(onCheckedListener);
        noticeBtn.setOnClickListener(onCheckedListener);
        recommentTopBtn.setOnClickListener(onCheckedListener);
        recommentBtn.setOnClickListener(onCheckedListener);
        detailBtn.setChecked(true);
        detailTopBtn.setChecked(true);
    }

    /**
     * Rebinds the tab fragments for the chosen line, sets both route bars to that index and jumps
     * to the itinerary tab. The index must be valid for prodLineRouteVoLists, because
     * updateRouteFragments reads that position.
     */
    private void selectRoute(int index) {
        updateRouteFragments(index);
        domesticMultiRoute.selectItem(index);
        domesticMultiRouteTop.selectItem(index);
        updateRouteFragments(index);
        showTravelTab();
    }

    private void loadDetailData() {
        // detailModel holds the product JSON. An empty value only shows a load-failure toast and
        // leaves the page unbound. onActivityResult also calls this method after it replaces
        // detailModel.
        if (!StringUtils.isEmpty(detailModel)) {
            requestFinished(detailModel);
        } else {
            AppToast.showLong(this, "亲,信息未加载成功");
        }
    }

    /**
     * 请求成功回调方法
     */
    public void requestFinished(String responseString) {
        // The page is bound only when the response parses, its code is 1 and its data is non-null.
        // Any other response is ignored without a message.
        ClientRouteProductVo productVo = JsonUtils.fromJson(responseString, ClientRouteProductVo.class);
        if (productVo != null && productVo.getCode() == 1 && productVo.getData() != null) {
            productVoData = productVo.getData();
            productDestId = productVo.getData().productDestId;
            String imgUrl = "";
            // The favorite thumbnail is the first image with a non-empty compressed URL. If there
            // is none, it stays an empty string.
            if (productVoData.getClientImageBaseVos() != null && productVoData.getClientImageBaseVos().size() > 0) {
                for (ClientImageBaseVo baseVo : productVoData.getClientImageBaseVos()) {
                    if (!StringUtils.isEmpty(baseVo.getCompressPicUrl())) {
                        imgUrl = baseVo.getCompressPicUrl();
                        break;
                    }
                }
            }

            // The "ci" and "cn" entries from getCollecterMap are passed as the last two favorite
            // fields.
            Map<String, String> map = getCollecterMap(productVoData);
            favoriteUtil.setFavoriteData(productVoData.getProductId(), productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode()
                    , productVoData.getProductName(), imgUrl, productVoData.getSellPrice(), productVoData.getMarketPrice(), map.get("ci"), map.get("cn"));
            // The favorite icon's initial state comes from the product's hasIn flag.
            favoriteUtil.setCollected(productVoData.isHasIn());


            // A missing routeBizType defaults to INBOUNDLINE. getPriceSuffix and initBundle both
            // read this field.
            if (productVoData.getRouteBizType() == null) {
                routeBizType = "INBOUNDLINE";
            } else {
                routeBizType = productVoData.getRouteBizType();
            }
            // The order of these calls matters. parseProductProps sets clientRouteFeatureVos,
            // introduce_product_url, recommendstr and traffic_reach before setupFragments and
            // setupRecommendLayout read them. setupHappyTravel sets the ad picture URL before
            // setupRecommendLayout shows it. setupFragments creates the fragments that
            // setupRouteLines then fills.
            initUmIds();
            parseProductProps();
            setupFragments();
            bindHeaderInfo();
            setupHappyTravel();
            setupServiceEnsure();//服务保障
            setupComment();
            setupRecommendLayout();
            setupAnnouncement();
            setupPresell();
            setupRouteLines(productVoData);
            setupGuessLike();
            setupDestCity();
            setupRelateNote();
            setupPromotionTags();
            showGiftPromotions();
            // Posted with a delay so the pinned strip has been laid out before message code 5
            // caches its position.
            delayHandler.sendEmptyMessageDelayed(5, 500L);
        }
    }

    private void bindHeaderInfo() {
        // The image pager is filled from the product first and then handed to the top view.
        initPagerList(productVoData);
        routeDetailTopView.setPagerAdapter(pagerAdapter);
        routeDetailTopView.setupPager();
        titleView.setFeatureText(productVoData.getProductName(), productVoData.selfSupport);
        // The price string is "¥", the sell price, the R.string.qi text and an optional suffix.
        String priceSuffix = getPriceSuffix();
        String sellPrice = "¥" + productVoData.getSellPrice() + getResources().getString(R.string.qi) + priceSuffix;
        // With a suffix such as "/人" (two characters), the special span covers the last three
        // characters, which are the suffix and the character just before it. Without a suffix,
        // only the final character is styled.
        if (!StringUtils.isEmpty(priceSuffix)) {
            TextSpanHelper.getInstance().setSpecialSuffixSpan(this, favorablePriceView, sellPrice, sellPrice.length() - 3, sellPrice.length());
        } else {
            TextSpanHelper.getInstance().setEdgeCharSpans(this, favorablePriceView, sellPrice, sellPrice.length() - 1, sellPrice.length());
        }

        // An empty sell price hides the price and turns the booking button grey, with a sold-out
        // label.
        if (StringUtils.isEmpty(productVoData.getSellPrice())) {
            favorablePriceView.setVisibility(View.GONE);
            book_now.setText("已售罄");
            book_now.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
        }
        tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
        // The product number shown is the requested productId, not an id taken from the parsed
        // data.
        if (!StringUtils.isEmpty(productId)) {
            tv_holiday_product.setText("产品编号:" + productId);
            tv_holiday_product.setVisibility(View.VISIBLE);
        } else {
            tv_holiday_product.setVisibility(View.GONE);
        }
        // The instalment view appears only when an instalment price exists and the display flag is
        // set. Its price and description list are copied into a new LvbaitiaoBean.
        if (!StringUtils.isEmpty(productVoData.instalmentPrice) && productVoData.instalmentDisplayFlag) {
            staging_layout.setVisibility(View.VISIBLE);
            LvbaitiaoBean data = new LvbaitiaoBean();
            data.instalmentPrice = productVoData.instalmentPrice;
            data.instalmentDescList = productVoData.instalmentDescList;
            staging_layout.setData(data);
        } else {
            staging_layout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(productVoData.getFromDest())) {
            tv_address_from.setVisibility(View.VISIBLE);
            tv_address_from.setText(productVoData.getFromDest() + "出发");
        } else {
            tv_address_from.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(productVoData.getCategoryName())) {
            tv_category_name.setVisibility(View.VISIBLE);
            tv_category_name.setText(productVoData.getCategoryName());
        } else {
            tv_category_name.setVisibility(View.GONE);
        }
        // The divider is shown only when both the category name and the departure city are shown
        // on either side of it.
        if (!StringUtils.isEmpty(productVoData.getCategoryName()) && !StringUtils.isEmpty(productVoData.getFromDest())) {
            vertical_line.setVisibility(View.VISIBLE);
        } else {
            vertical_line.setVisibility(View.GONE);
        }
        // The price-drop button is visible only when remindShavePriceUrl is non-empty. A tap opens
        // that URL in the hybrid web view, titled and with the action bar shown, and slides it in
        // from the bottom.
        findViewById(R.id.price_reduce_btn).setVisibility(StringUtils.isNotEmpty(productVoData.remindShavePriceUrl)?View.VISIBLE:View.GONE);
        findViewById(R.id.price_reduce_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.putExtra("url", productVoData.remindShavePriceUrl);
                i.putExtra("isShowActionBar", true);
                i.putExtra("isShowCloseView", false);
                i.putExtra("title", "降价提醒");
                SchemaRouter.openSchemaWithIntent(HolidayAbroadDetailActivity.this,"hybrid/WebViewActivity", i);//处理降价提醒
                overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }
        });
    }


    /**
     * 判断产品的大分类动态设定价格后缀
     */
    private String getPriceSuffix() {
        // The suffix depends on routeBizType and the category code, and codes are compared
        // ignoring case. For around lines, FREEDOM gives "/份" when sold by copies and "/人"
        // otherwise, HOTELCOMB gives "/份", and LOCAL and GROUP give "/人". For other lines,
        // FREEDOM, LOCAL and GROUP give "/人" and HOTELCOMB gives "/份". Any other code, or an empty
        // one, gives an empty suffix.
        String categoryCode = productVoData.getCategoryCode();
        String priceSuffix = "";
        if (StringUtils.isEmpty(categoryCode)) {
            return "";
        }

        if (HolidayUtils.isAroundLine(routeBizType)) {//周边
            if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")) {
                priceSuffix = productVoData.saleByCopiesFlag ? "/份" : "/人";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
                priceSuffix = "/份";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
                priceSuffix = "/人";
            }
        } else {
            if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL")
                    || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
                priceSuffix = "/人";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
                priceSuffix = "/份";
            }
        }
        return priceSuffix;
    }

    /**
     * Binds the first travel tag whose code is happyTravel, ignoring case, and keeps its picture
     * URL for the ad image that setupRecommend shows. If there is no such tag, the view stays
     * hidden.
     */
    private void setupHappyTravel() {
        final HappyLvxingView happyLvxingView = (HappyLvxingView) findViewById(R.id.happy_lvxing_view);
        happyLvxingView.setVisibility(View.GONE);
        if (CollectionUtils.isNotEmpty(productVoData.travelTags)) {
            for (HolidayTravelTag travelTag : productVoData.travelTags) {
                if ("happyTravel".equalsIgnoreCase(travelTag.code)) {
                    happyLvxingView.setVisibility(View.VISIBLE);
                    happyLvxingView.bindTag(travelTag);
                    happyTravelAdsPictureURL = travelTag.pictureUrl;
                    break;

                }
            }
        }
    }

    /**
     * Adds one row for each checked ensure and skips unchecked entries. The divider becomes
     * visible only once at least one row is added. Old rows are removed first, so a rebuild after
     * a city change does not stack them.
     */
    private void setupServiceEnsure() {
        findViewById(R.id.service_ensure_line).setVisibility(View.GONE);

        if (productVoData != null) {
            final List<ClientServiceEnsure> ensures = productVoData.getClientServiceEnsures();
            service_ensure_layout.removeAllViews();
            if (ensures != null && ensures.size() > 0) {

                for (ClientServiceEnsure ensure : ensures) {
                    if (!ensure.isChecked()) {
                        continue;
                    }

                    findViewById(R.id.service_ensure_line).setVisibility(View.VISIBLE);
                    service_ensure_layout.setVisibility(View.VISIBLE);

                    View.inflate(this, R.layout.route_guarantee_item, service_ensure_layout);

                    // View.inflate with a parent attaches the row and returns the parent, so the
                    // new row is read back as the last child.
                    TextView guaranteeItem= (TextView) service_ensure_layout.getChildAt(service_ensure_layout.getChildCount()-1);

                    // Each row's label comes from the ServiceEnsureKey looked up by the ensure's
                    // item key.
                    final ServiceEnsureKey serviceEnsureKey = ServiceEnsureKey.getServiceEnsureKey(ensure.getItemKey());
                    guaranteeItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_guarantee_icon, 0, 0, 0);
                    guaranteeItem.setText(serviceEnsureKey.getValue());
                    // Every row carries the whole ensure list, unchecked entries included, so
                    // tapping any row opens a dialog with the full list.
                    guaranteeItem.setTag(ensures);
                    guaranteeItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ClientServiceEnsure> ensures = (List<ClientServiceEnsure>) v.getTag();
                            if (ensures == null || ensures.size() == 0) {
                                return;
                            }
                            new ServiceEnsureDialog(HolidayAbroadDetailActivity.this, ensures).show();
                        }
                    });


                }
            }
        }
    }

    private void setupComment() {
        // Customized products hide the comment container. Every other product adds a new
        // HolidayCommentFragment with product, category and bu arguments. commitAllowingStateLoss
        // lets the add run even after state has been saved, at the cost of the change not being
        // restored.
        if ("category_route_customized".equals(productVoData.getCategoryCode())) {//如果是私人定制类型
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
            HolidayCommentFragment holidayCommentFragment = new HolidayCommentFragment();
            holidayCommentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_comment, holidayCommentFragment).commitAllowingStateLoss();
        }
    }

    private void setupPromotionTags() {
        // The tag layout is built when either promotion tags or client tags exist. The container
        // is cleared before the generated layout is added, so only one layout is ever present.
        if (productVoData.getPromotionTags() != null && productVoData.getPromotionTags().size() > 0 ||
                productVoData.getClientTagVos() != null && productVoData.getClientTagVos().size() > 0) {
            ProductDetailTagsShowLayout tagLayout = new ProductDetailTagsShowLayout(this, productVoData.getPromotionTags(), productVoData.getClientTagVos());//生成促销标签的页面
            favourable_container.removeAllViews();
            favourable_container.addView(tagLayout);
            favourSpace.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Lines of the current product, which selectRoute and updateRouteFragments index into. Null or
     * empty when the product has no lines.
     */
    private List<ProdLineRouteVoList> prodLineRouteVoLists;

    private void setupRouteLines(ClientRouteProductVo.ClientRouteProductVoData data) {
        prodLineRouteVoLists = data.getProdLineRouteVoList();
        domesticMultiRoute.setVisibility(View.GONE);
        domesticMultiRouteTop.setVisibility(View.GONE);
        if (prodLineRouteVoLists == null || prodLineRouteVoLists.size() <= 0) {
            return;
        }
        int key = multiProductShow(prodLineRouteVoLists);
        if ("category_route_group".equals(data.getCategoryCode())) {
            key = 0;
        }
        updateRouteFragments(key);
        if (prodLineRouteVoLists.size() > 0) {
            domesticMultiRoute.setRoutes(prodLineRouteVoLists);
            domesticMultiRoute.selectItem(key);
            domesticMultiRoute.setVisibility(View.VISIBLE);
            // Only group tours fill the pinned route bar. setTabsVisible shows it for them once
            // the itinerary is reached.
            if ("category_route_group".equals(data.getCategoryCode())) {
                domesticMultiRouteTop.setRoutes(prodLineRouteVoLists);
                domesticMultiRouteTop.selectItem(key);
            }
        }
    }

    /**
     * Pushes the selected line's data into the tab fragments. Fragments that are not yet attached
     * get the data through a setter, and attached ones through an update or reload call, so the
     * same method serves both the first bind and later route switches.
     */
    private void updateRouteFragments(int position) {
        if ("category_route_group".equals(productVoData.getCategoryCode())) {
            // Group tours place the structured detail fragment in the itinerary slot. Its chained
            // setters store the line id, traffic data and dates, and scheduleLoad runs only once
            // the fragment is attached.
            if (holidayDetailStructuredFragment != null) {
                holidayDetailStructuredFragment
                        .setProductId(productId)
                        .setLineId(prodLineRouteVoLists.get(position).lineRouteId)
                        .setTrafficGroups(productVoData.getTrafficGroups())
                        .setStartDate(productVoData.trafficGroupsUrl)
                        .setTrafficVo(productVoData.getProdTraffic())
                        .setGroupDates(prodLineRouteVoLists.get(position).getGroupDateVoInFive())
                        .setReqPageId(reqPageId);
                if (holidayDetailStructuredFragment.isAdded()) {
                    holidayDetailStructuredFragment.scheduleLoad();
                }
            }
        } else {
            // Category 17 uses the plain travel fragment with the line's trip list and
            // traffic_reach: setData is called before the fragment is attached, and updateTrips
            // after.
            if (productVoData.bizCategoryId == 17) {
                if (!holidayTravelFragment.isAdded()) {
                    holidayTravelFragment.setData(prodLineRouteVoLists.get(position).getProdLineRouteDetailVoList(), traffic_reach);
                } else {
                    holidayTravelFragment.updateTrips(prodLineRouteVoLists.get(position).getProdLineRouteDetailVoList(), traffic_reach);
                }
            } else {
                // All other categories use the structured travel fragment, which reloads its
                // detail only if it is already attached.
                if (holidayTravelStructuredFragment != null) {
                    holidayTravelStructuredFragment
                            .setProductId(productId)
                            .setLineId(prodLineRouteVoLists.get(position).lineRouteId)
                            .setTrafficGroups(productVoData.getTrafficGroups())
                            .setDepartureCity(productVoData.trafficGroupsUrl)
                            .setTrafficVo(productVoData.getProdTraffic())
                            .setGroupDates(prodLineRouteVoLists.get(position).getGroupDateVoInFive())
                            .setReqPageId(reqPageId);
                    if (holidayTravelStructuredFragment.isAdded()) {
                        holidayTravelStructuredFragment.loadDetail();
                    }
                }
            }
        }

        // The notice fragment gets the line's notices, props, alert URL and safety list, plus the
        // fixed mode string "abroad".
        if (!holidayNoticeFragment.isAdded()) {
            holidayNoticeFragment.setNoticeData(
                    prodLineRouteVoLists.get(position).getListNotice(),
                    prodLineRouteVoLists.get(position).getClientProdProductPropBaseVos(),
                    "abroad",
                    prodLineRouteVoLists.get(position).getNewAlertUrl(),
                    prodLineRouteVoLists.get(position).getSafetyVoList()
            );
        } else {
            holidayNoticeFragment.bindNotices(
                    prodLineRouteVoLists.get(position).getListNotice(),
                    prodLineRouteVoLists.get(position).getClientProdProductPropBaseVos(),
                    "abroad",
                    prodLineRouteVoLists.get(position).getNewAlertUrl(),
                    prodLineRouteVoLists.get(position).getSafetyVoList()
            );
        }

        // The booking fragment gets the line's notices together with its visa text and visa URL,
        // its alert URL and its safety list.
        if (!holidayBookingFragment.isAdded()) {
            holidayBookingFragment.setBookingData(
                    prodLineRouteVoLists.get(position).getListNotice(),
                    prodLineRouteVoLists.get(position).visa,
                    prodLineRouteVoLists.get(position).visaUrl,
                    prodLineRouteVoLists.get(position).getNewAlertUrl(),
                    prodLineRouteVoLists.get(position).getSafetyVoList());

        } else {
            holidayBookingFragment.showBookingNotices(
                    prodLineRouteVoLists.get(position).getListNotice(),
                    prodLineRouteVoLists.get(position).visa,
                    prodLineRouteVoLists.get(position).visaUrl,
                    prodLineRouteVoLists.get(position).getNewAlertUrl(),
                    prodLineRouteVoLists.get(position).getSafetyVoList()
            );
        }
        // The four tab labels are the same for every category: product features, itinerary, cost
        // notes and booking notes.
        detailBtn.setText("产品特色");
        detailTopBtn.setText("产品特色");
        travelBtn.setText("行程介绍");
        travelTopBtn.setText("行程介绍");
        noticeBtn.setText("费用说明");
        noticeTopBtn.setText("费用说明");
        recommentBtn.setText("预订须知");
        recommentTopBtn.setText("预订须知");
        // The floating line-detail button uses the brief drawable for group tours and the detail
        // drawable for every other category.
        if ("category_route_group".equals(productVoData.getCategoryCode())) {
            scroll_detail.setBackgroundResource(R.drawable.holiday_content_brief);
        }else{
            scroll_detail.setBackgroundResource(R.drawable.holiday_content_detail);
        }
        firstFragmentContain.setVisibility(View.VISIBLE);
        fragment_tab_first.setVisibility(View.VISIBLE);
        // The date grid uses the product-level group dates, not the selected line's dates, so it
        // is the same whichever line is chosen.
        setupDateGrid(productVoData.getProdGroupDateVoList());
    }

    private void setupFragments() {
        // Creates a fresh set of tab fragments on each data load. The first tab is a web page of
        // introduce_product_url when no feature list was parsed, and otherwise a feature fragment
        // that reads its data back through getRawData.
        if (clientRouteFeatureVos == null) {
            holidayDetailFragment = new HolidayWebviewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", introduce_product_url);
            bundle.putString("title", "产品详情");
            holidayDetailFragment.setArguments(bundle);
        } else {
            ProductFeatureDetailFragment productFeatureDetailFragment = new ProductFeatureDetailFragment();
            productFeatureDetailFragment.setModel(this);
            holidayDetailFragment = productFeatureDetailFragment;
        }
        holidayTravelFragment = new HolidayTravelFragment();
        holidayTravelStructuredFragment = new HolidayTravelStructuredFragment();
        holidayDetailStructuredFragment = new HolidayDetailStructuredFragment();
        holidayDetailStructuredFragment.setNavigationListener(this);
        // The structured detail fragment handles the navigation button's clicks and also has this
        // activity as its navigation listener. The listener method, onClick(int y), scrolls inside
        // the second section.
        scrollTravelNavigation.setOnClickListener(holidayDetailStructuredFragment);
        holidayNoticeFragment = new RouteNoticeFragment();

        holidayBookingFragment = new HolidayBookingFragment();

        // Only the plain travel fragment receives the holidayAbroadFree argument.
        Bundle bundle = new Bundle();
        bundle.putBoolean("holidayAbroadFree", true);
        holidayTravelFragment.setArguments(bundle);
        // The second slot holds one of three itinerary fragments: structured detail for group
        // tours, plain travel for category 17, and structured travel otherwise. All four slots are
        // filled in a single transaction.
        if ("category_route_group".equals(productVoData.getCategoryCode())) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_tab_first, holidayDetailFragment)
                    .add(R.id.fragment_tab_second, holidayDetailStructuredFragment)
                    .add(R.id.fragment_tab_third, holidayNoticeFragment)
                    .add(R.id.fragment_tab_fourth, holidayBookingFragment)
                    .commitAllowingStateLoss();
        } else {
            if (productVoData.bizCategoryId == 17) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_first, holidayDetailFragment)
                        .add(R.id.fragment_tab_second, holidayTravelFragment)
                        .add(R.id.fragment_tab_third, holidayNoticeFragment)
                        .add(R.id.fragment_tab_fourth, holidayBookingFragment)
                        .commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_tab_first, holidayDetailFragment)
                        .add(R.id.fragment_tab_second, holidayTravelStructuredFragment)
                        .add(R.id.fragment_tab_third, holidayNoticeFragment)
                        .add(R.id.fragment_tab_fourth, holidayBookingFragment)
                        .commitAllowingStateLoss();
            }
        }

    }


    private void setupRecommendLayout() {
        setupRecommend(firstFragmentContain);
    }

    /**
     * Fills the recommendation block inside the first section's container and the happy-travel ad
     * image below it. Both are looked up inside that container rather than on the whole page.
     */
    private void setupRecommend(LinearLayout firstFragmentContain) {
        View block = firstFragmentContain.findViewById(R.id.holiday_detail_recommend_layout);
        final RelativeLayout recommenLayout = (RelativeLayout) firstFragmentContain.findViewById(R.id.introduce_recommen_layout);
        recommenLayout.setVisibility(View.GONE);
        block.setVisibility(View.GONE);
        // An empty recommendstr leaves both the block and its inner layout hidden.
        if (!StringUtils.isEmpty(recommendstr)) {
            block.setVisibility(View.VISIBLE);
            recommenLayout.setVisibility(View.VISIBLE);
            TextView headerTheme = (TextView) block.findViewById(R.id.fragment_detail_recommed_tv);
            headerTheme.setText("产品经理推荐");
            headerTheme.setTextColor(getResources().getColor(R.color.color_333333));
            headerTheme.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            final TextView recommenText = (TextView) recommenLayout.findViewById(R.id.introduce_recomment_detail);
            recommenText.setText(recommendstr.trim());
            ImageView icon_pm = (ImageView) recommenLayout.findViewById(R.id.pm_portrait);
            icon_pm.setVisibility(View.GONE);
            final ImageView arrowView = (ImageView) recommenLayout.findViewById(R.id.arrow_left);
            // The line count is known only after layout, so the check is posted. Text longer than
            // four lines is cut to four with an ellipsis and gets the arrow; shorter text counts
            // as fully expanded.
            recommenText.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = recommenText.getLineCount();
                    if (lineCount > 4) {
                        arrowView.setVisibility(View.VISIBLE);
                        recommenText.setMaxLines(4);
                        recommenText.setEllipsize(TextUtils.TruncateAt.END);
                        isExpandOther = false;
                    } else {
                        isExpandOther = true;
                        arrowView.setVisibility(View.GONE);
                    }
                }
            });

            // Looking up the layout's own id returns the layout itself, so the whole block is the
            // tap target. Each tap flips between four lines and unlimited lines and swaps the
            // arrow drawable to match.
            recommenLayout.findViewById(R.id.introduce_recommen_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpandOther) {
                        recommenText.setMaxLines(4);
                        recommenText.setEllipsize(TextUtils.TruncateAt.END);
                        arrowView.setImageResource(R.drawable.comm_bottom_down_arrow);
                        isExpandOther = false;
                    } else {
                        recommenText.setMaxLines(Integer.MAX_VALUE);
                        arrowView.setImageResource(R.drawable.comm_top_arrow);
                        isExpandOther = true;
                    }
                }
            });
        }

        // The ad image shows the happyTravel tag picture that setupHappyTravel stored, using the
        // default cover while it loads.
        RatioImageView adsPicture = (RatioImageView) firstFragmentContain.findViewById(R.id.ads_picture);
        if (!StringUtils.isEmpty(happyTravelAdsPictureURL)) {
            adsPicture.setVisibility(View.VISIBLE);
            ImageLoader.display(happyTravelAdsPictureURL, adsPicture, R.drawable.comm_coverdefault_170);
        } else {
            adsPicture.setVisibility(View.GONE);
        }
    }

    private void setupAnnouncement() {
        // The announcement text is rendered from HTML. The posted check shows the arrow and sets
        // isExpand to false when the text runs longer than four lines.
        String announcement = productVoData.getAnnouncement();
        if (!StringUtils.isEmpty(announcement)) {
            holiday_detail_announcement_include.setVisibility(View.VISIBLE);
            announcement_layout.setVisibility(View.VISIBLE);
            final TextView announcementDetail = (TextView) announcement_layout.findViewById(R.id.introduce_announcement_detail);
            announcementDetail.setText(Html.fromHtml(announcement));
            final ImageView arrowView = (ImageView) announcement_layout.findViewById(R.id.arrow_left);
            announcementDetail.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = announcementDetail.getLineCount();
                    if (lineCount > 4) {
                        arrowView.setVisibility(View.VISIBLE);
                        isExpand = false;
                    } else {
                        isExpand = true;
                    }
                }
            });
            // The lookup of its own id returns announcement_layout itself. Expanding sets the
            // maximum lines to the line count read at the time of the tap, and collapsing sets it
            // back to four.
            announcement_layout.findViewById(R.id.announcement).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int lineCount = announcementDetail.getLineCount();
                    if (isExpand) {
                        announcementDetail.setMaxLines(4);
                        arrowView.setImageResource(R.drawable.comm_bottom_down_arrow);
                        isExpand = false;
                    } else {
                        announcementDetail.setMaxLines(lineCount);
                        arrowView.setImageResource(R.drawable.comm_top_arrow);
                        isExpand = true;
                    }
                }
            });
        } else {
            holiday_detail_announcement_include.setVisibility(View.GONE);
        }
    }

    private void setupPresell() {
        // hasStamp shows the presale entry. A tap opens stampGroupsUrl in the hybrid web view and
        // does nothing when that URL is empty.
        if (productVoData.hasStamp) {
            holiday_detail_presell_layout.setVisibility(View.VISIBLE);
            holiday_detail_presell_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(productVoData.stampGroupsUrl)) {
                        String categoryCode = productVoData.getCategoryName();
                        String bu = "";
                        if (!TextUtils.isEmpty(productVoData.getBuName())) {
                            bu = productVoData.getBuName();
                        } else {
                            bu = productVoData.getBu();
                        }
                        Intent intent = new Intent();
                        intent.putExtra("url", productVoData.stampGroupsUrl);
                        intent.putExtra("isShowActionBar",true);
                        intent.putExtra("isShowCloseView", false);
                        SchemaRouter.openSchemaWithIntent(HolidayAbroadDetailActivity.this, "hybrid/WebViewActivity", intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    }
                }
            });
        } else {
            holiday_detail_presell_layout.setVisibility(View.GONE);
        }


    }

    private void setupGuessLike() {
        // The guess-like section is shown and filled only when guessToDest is non-empty.
        if (!StringUtils.isEmpty(productVoData.guessToDest)) {
            findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
            bindGuessLike(productVoData);
        } else {
            findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
        }
    }

    /**
     * setArguments follows add but runs before commit, so the arguments are in place before the
     * transaction attaches the fragment.
     */
    private void bindGuessLike(ClientRouteProductVo.ClientRouteProductVoData data) {
        Bundle bundle = new Bundle();
        bundle.putString("dest", data.guessToDest);
        bundle.putString("categoryName", data.getCategoryName());
        bundle.putString("lineRouteNumOfDays", data.getLineRouteNumOfDays());
        bundle.putString("routeBizType", data.routeBizType);
        bundle.putString("productId", data.getProductId());
        bundle.putString("productDestId", productDestId);
        bundle.putString("reqPageId", reqPageId);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        HolidayGuessLikeFragment guessLikeFragment = new HolidayGuessLikeFragment();
        fragmentTransaction.add(R.id.fragment_guess_like, guessLikeFragment);
        guessLikeFragment.setArguments(bundle);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setupRelateNote() {
        // Both labels are fixed strings and do not depend on product data.
        RelativeLayout relate_note = (RelativeLayout) findViewById(R.id.relate_note);
        TextView left = (TextView) relate_note.findViewById(R.id.text);
        TextView right = (TextView) relate_note.findViewById(R.id.right);
        left.setText("相关游记（123）");
        left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.holiday_relate_note_icon, 0, 0, 0);
        right.setText("写游记返现100元");
    }

    private void setupDestCity() {
        // With no departure city, the label falls back to a nationwide text. The chooser link
        // appears only with more than one departure option, and the pick returns through
        // onActivityResult under CHOICE_CITY.
        RelativeLayout city = (RelativeLayout) findViewById(R.id.dest_city);
        city.setVisibility(View.VISIBLE);
        TextView left = (TextView) city.findViewById(R.id.text);
        TextView right = (TextView) city.findViewById(R.id.right);
        if (StringUtils.isEmpty(productVoData.getFromDest())) {
            left.setText("出发城市：全国");
        } else {
            left.setText("出发城市：" + productVoData.getFromDest());
        }
        if (productVoData.getMultipleDeparture() != null && productVoData.getMultipleDeparture().size() > 1) {
            right.setText(productVoData.getMultipleDeparture().size() + "个可选城市");
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(HolidayAbroadDetailActivity.this, HolidayChoiceCityActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SimpleDistrict", productVoData.getMultipleDeparture());
                    bundle.putString("CurrentCity", productVoData.getFromDest());
                    i.putExtras(bundle);
                    startActivityForResult(i, CHOICE_CITY);
                }
            });
        } else {
            right.setVisibility(View.GONE);
        }
    }


    private void parseProductProps() {
        // Scans the props by code. A later duplicate code overwrites an earlier one, and null
        // entries, empty codes and unknown codes are skipped.
        if (productVoData != null) {
            if (productVoData.getClientProdProductPropBaseVos() != null && productVoData.getClientProdProductPropBaseVos().size() > 0) {
                for (ClientProdProductPropBaseVos propBaseVos : productVoData.getClientProdProductPropBaseVos()) {
                    if (propBaseVos != null && !StringUtils.isEmpty(propBaseVos.getCode())) {
                        if (propBaseVos.getCode().equals("feature")) {
                            clientRouteFeatureVos = propBaseVos.clientRouteFeatureVos;
                            introduce_product_url = propBaseVos.getUrl();
                        } else if (propBaseVos.getCode().equals("recommend")) {
                            recommendstr = propBaseVos.getValue();
                        } else if (propBaseVos.getCode().equals("traffic_reach")) {
                            traffic_reach = propBaseVos.getValue();
                        }
                    }
                }
            }
        }
    }


    /**
     * 根据line获取日历信息 设置日历
     */
    private void setupDateGrid(List<GroupDateVoInFive> dates) {
        // Shows at most eight departure dates in a four-column grid. The adapter also receives the
        // full count; for example, 12 dates give 8 cells and a count of 12.
        LinearLayout date_layout = (LinearLayout) findViewById(R.id.date_layout);
        WrapHeightGridView domestic_date_gridview = (WrapHeightGridView) findViewById(R.id.domestic_date_gridview);
        if (dates != null && dates.size() > 0) {
            date_layout.setVisibility(View.VISIBLE);
            start_from.setVisibility(View.VISIBLE);
            start_from.setText("出发日期");
            start_from.setCompoundDrawablesWithIntrinsicBounds(R.drawable.abroad_date_icon, 0, 0, 0);
            domestic_date_gridview.setVisibility(View.VISIBLE);
            List<GroupDateVoInFive> futureThing = new ArrayList<>();
            for (int i = 0; i < dates.size(); i++) {
                if (i >= 8) {
                    break;
                }
                futureThing.add(dates.get(i));
            }
            domestic_date_gridview.setNumColumns(4);
            domestic_date_gridview.setAdapter(new HolidayDateAdapter(this, futureThing, dates.size()));
            domestic_date_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Logs the date-tap event before the null check, using index 1 of UM_ID.
                    Analytics.logEvent(HolidayAbroadDetailActivity.this, UM_ID[1]);
                    if (productVoData == null) {
                        return;
                    }
                    if (productVoData.isPhoneFlag()) {//如果是电话预订产品
                        initUpPopunWindow();
                    } else {
                        int categoryId = productVoData.bizCategoryId;
                        Intent intent = new Intent();
                        Bundle bundle = initBundle();
                        bundle.putInt("flag", PAY_CODE);
                        // Products whose category is category_route_local get only initBundle's
                        // extras, with no preset date or passenger counts.
                        if (categoryId != EnumCategoryCodeType.category_route_local.getKey()) {
                            // Position 7 carries a date only when there are exactly eight dates.
                            // For example, with 12 dates a tap on position 7 adds no "date" extra,
                            // while with 8 dates it passes the eighth date.
                            if (position != 7) {
                                bundle.putString("date", dates.get(position).departureDate);
                            }
                            if (dates.size() == 8 && position == 7) {
                                bundle.putString("date", dates.get(position).departureDate);
                            }
                            // Hotel combos scale the base adult and child counts by the minimum
                            // quantity. For example, base 2 adults and 1 child with a minimum of 2
                            // gives productNum 2, adultNum 4 and childNum 2.
                            if (productVoData.isCombHotelFlag()) {
                                int numNum = productVoData.getClientQuantity().getMinQuantity();
                                bundle.putString("productNum", numNum + "");
                                bundle.putString("adultNum", productVoData.getBaseAdultQuantity() * numNum + "");
                                bundle.putString("childNum", productVoData.getBaseChildQuantity() * numNum + "");
                            } else {//其他类型
                                bundle.putString("adultNum", productVoData.defaultAdultBook + "");
                                bundle.putString("childNum", productVoData.defaultChildBook + "");
                            }

                        }
                        intent.putExtra("bundle", bundle);
                        if (categoryId == EnumCategoryCodeType.category_route_local.getKey()) {//跳转周边游日历页
                            intent.setClass(HolidayAbroadDetailActivity.this, HolidayDateSelectAroundActivity.class);
                        } else {
                            intent.setClass(HolidayAbroadDetailActivity.this, HolidayDateSelectAbroadActivity.class);
                        }
                        startActivityForResult(intent, PAY_CODE);
                    }
                }
            });
        } else {
            date_layout.setVisibility(View.GONE);
            domestic_date_gridview.setVisibility(View.GONE);
            start_from.setVisibility(View.GONE);
        }
    }

    private void initUmIds() {
        // Eight event ids. This class reads index 1 on a date tap and index 7 on the customer
        // service tap.
        UM_ID = new String[]{
                "CJY040",
                "CJY041",
                "CJY042",
                "CJY043",
                "CJY044",
                "CJY045",
                "CJY046",
                "CJY0341",//客服按钮
        };
    }


    /**
     * Extras for the date-selection screens. Requires productVoData to be set; both callers return
     * early when it is null.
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
        // clientQuantity is passed in both cases. The base adult and child quantities are added
        // only for hotel combos.
        if (productVoData.isCombHotelFlag()) {
            bundle.putInt("baseAdultQuantity", productVoData.getBaseAdultQuantity());
            bundle.putInt("baseChildQuantity", productVoData.getBaseChildQuantity());
            bundle.putSerializable("clientQuantity", productVoData.getClientQuantity());
        } else {
            bundle.putSerializable("clientQuantity", productVoData.getClientQuantity());
        }

        bundle.putString("routeType", routeBizType);
        bundle.putBoolean("lineFlag", productVoData.lineFlag);
        bundle.putInt("bizCategoryId", productVoData.bizCategoryId);


        // routeDetail maps each lineRouteId to whether that line has any itinerary detail entries.
        // A repeated id keeps the value of the last line that has it.
        if (productVoData.getProdLineRouteVoList() != null && productVoData.getProdLineRouteVoList().size() > 0) {
            // 每条线路是否带有行程明细
            Map<Object, Boolean> map = new HashMap<Object, Boolean>();
            for (ProdLineRouteVoList voList : productVoData.getProdLineRouteVoList()) {

                List<ProdLineRouteDetailVoList> lists = voList.getProdLineRouteDetailVoList();
                if (lists != null && lists.size() > 0) {
                    map.put(voList.lineRouteId, true);
                } else {
                    map.put(voList.lineRouteId, false);
                }
            }
            // HashMap is Serializable, so the cast lets the map be stored in the bundle.
            bundle.putSerializable("routeDetail", (Serializable) (map));
        }
        bundle.putString("subCategoryId", productVoData.subCategoryId);
        bundle.putString("stampGroupsUrl", productVoData.stampGroupsUrl);
        bundle.putString("cmProductRangeType", productVoData.cmProductRangeType);
        bundle.putString("cmProducTourtType", productVoData.producTourtType);

        return bundle;

    }

    /**
     * Both the customer service button and phone-booking products open this dialog through the
     * base class helper, which gets a fixed id.
     */
    @Override
    public void initUpPopunWindow() {
        showCustomerDialog("10106060");
    }


    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        setTabsVisible();
        gradientTopBar.updateScroll(y);
    }

    private HolidayDetailStructuredFragment holidayDetailStructuredFragment;

    public void setTabsVisible() {
        // Section markers: the first section uses firstFragmentLine, the second uses the route bar
        // so it counts as reached when the route bar is, and the third and fourth use their
        // containers.
        firstFragmentLine.getLocationOnScreen(location_first_tab);
        domesticMultiRoute.getLocationOnScreen(location_second_tab);
        fragment_tab_third.getLocationOnScreen(location_third_tab);
        fragment_tab_fourth.getLocationOnScreen(location_fourth_tab);
        tabScrollMid.getLocationOnScreen(location_tab);
        // Once the inline strip's y reaches the cached y of the pinned strip, the pinned copy and
        // the scroll-top button are shown. For example, a pinned y of 120 with the inline strip at
        // 118 shows the pinned copy.
        if (location_tab[1] <= location_top_tab[1]) {//显示头部导航
            tabScrollTop.setVisibility(View.VISIBLE);
            tabScrollMid.setVisibility(View.INVISIBLE);
            scroll_top.setVisibility(View.VISIBLE);
        } else {
            tabScrollTop.setVisibility(View.INVISIBLE);
            tabScrollMid.setVisibility(View.VISIBLE);
            scroll_top.setVisibility(View.GONE);
        }

        // After a tap, only the strip swap runs, so the tab the user chose stays checked.
        if (isClick) {
            return;
        }

        // height is the bottom edge of the pinned strip. The checks run in section order and each
        // later match overwrites the check, so the last section whose marker has reached this edge
        // wins. For example, a height of 220 with markers at -900, 100, 600 and 1400 checks the
        // second tab.
        int height = location_top_tab[1] + tabScrollTop.getMeasuredHeight();
        detailTopBtn.setChecked(true);
        detailBtn.setChecked(true);//默认第一个选中
        if (location_first_tab[1] <= height) {
            scroll_detail.setVisibility(View.GONE);
            if ("category_route_group".equals(productVoData.getCategoryCode())) {
                scrollTravelNavigation.setVisibility(View.GONE);
                domesticMultiRouteTop.setVisibility(View.GONE);
            }
        }

        if (location_second_tab[1] <= height) {//刚刚接触到导航栏底部
            travelBtn.setChecked(true);
            travelTopBtn.setChecked(true);
            if (17 != productVoData.bizCategoryId) {
                scroll_detail.setVisibility(View.VISIBLE);//行程详情悬浮球
            }
            if ("category_route_group".equals(productVoData.getCategoryCode())) {//跟团游 显示导航和行程图标
                scrollTravelNavigation.setVisibility(View.VISIBLE);
                if (prodLineRouteVoLists != null && prodLineRouteVoLists.size() > 0) {
                    domesticMultiRouteTop.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Above the itinerary section, the line-detail button and the group-tour route
            // controls are hidden.
            scroll_detail.setVisibility(View.GONE);
            if ("category_route_group".equals(productVoData.getCategoryCode())) {
                scrollTravelNavigation.setVisibility(View.GONE);
                domesticMultiRouteTop.setVisibility(View.GONE);
            }
        }

        if (location_third_tab[1] <= height) {
            noticeTopBtn.setChecked(true);
            noticeBtn.setChecked(true);
            scroll_detail.setVisibility(View.GONE);
            if ("category_route_group".equals(productVoData.getCategoryCode())) {
                scrollTravelNavigation.setVisibility(View.GONE);
                domesticMultiRouteTop.setVisibility(View.GONE);
            }
        }
        if (location_fourth_tab[1] <= height) {
            recommentTopBtn.setChecked(true);
            recommentBtn.setChecked(true);
            scroll_detail.setVisibility(View.GONE);
            if ("category_route_group".equals(productVoData.getCategoryCode())) {
                scrollTravelNavigation.setVisibility(View.GONE);
                domesticMultiRouteTop.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (favoriteUtil != null) {
            favoriteUtil.onActivityResult(requestCode, resultCode, data);
        }
        /**
         * 选择地点的改变
         */
        if (CHOICE_CITY == requestCode) {
            // The pick must also return CHOICE_CITY as its result code; any other result code is
            // ignored.
            if (CHOICE_CITY == resultCode) {
                String result = data.getStringExtra("districtId");
                // Choosing the current productDestId again sends no request.
                if (!StringUtils.isEmpty(result) && !result.equals(productDestId)) {
                    dialogShow(true);
                    HttpRequestParams params = new HttpRequestParams();
                    params.addParam("productId", productId);
                    if (!StringUtils.isEmpty(result)) {
                        params.addParam("productDestId", result);
                    }
                    // Refetches the product for the new departure city. On success the page
                    // scrolls back to the top and the first tab, every added fragment is removed
                    // in one transaction, and loadDetailData rebuilds the page from the new JSON.
                    ApiProvider.request(this, RouteUrls.HOLIDAY_DETAIL_PRO, params,
                            new ApiCallback(false) {

                                @Override
                                public void onSuccess(String responseString) {
                                    dialogDismiss();
                                    final ClientRouteProductVo productVo = JsonUtils.fromJson(responseString, ClientRouteProductVo.class);
                                    if (productVo != null && productVo.getCode() == 1 && productVo.getData() != null) {
                                        // Stored before the rebuild, so loadDetailData below
                                        // parses this new response.
                                        detailModel = responseString;
                                        scrollView.fullScroll(View.FOCUS_UP);

                                        gradientTopBar.updateScroll(0);
                                        scroll_top.setVisibility(View.GONE);
                                        tabScrollMid.setVisibility(View.VISIBLE);
                                        tabScrollTop.setVisibility(View.GONE);
                                        detailBtn.setChecked(true);
                                        detailTopBtn.setChecked(true);

                                        // The old fragments are removed before setupFragments adds
                                        // a new set into the same containers. The comment and
                                        // guess-like fragments are found by container id, because
                                        // no field holds them.
                                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                        if (holidayDetailFragment != null) {
                                            ft.remove(holidayDetailFragment);
                                        }
                                        if (holidayTravelStructuredFragment != null) {
                                            ft.remove(holidayTravelStructuredFragment);
                                        }
                                        if (holidayTravelFragment != null) {
                                            ft.remove(holidayTravelFragment);
                                        }
                                        if (holidayDetailStructuredFragment != null) {
                                            ft.remove(holidayDetailStructuredFragment);
                                        }
                                        if (holidayNoticeFragment != null) {
                                            ft.remove(holidayNoticeFragment);
                                        }
                                        if (holidayBookingFragment != null) {
                                            ft.remove(holidayBookingFragment);
                                        }
                                        Fragment oldComment = getSupportFragmentManager().findFragmentById(R.id.fragment_tab_comment);
                                        if (oldComment != null) {
                                            ft.remove(oldComment);
                                        }
                                        Fragment oldGuessLike = getSupportFragmentManager().findFragmentById(R.id.fragment_guess_like);
                                        if (oldGuessLike != null) {
                                            ft.remove(oldGuessLike);
                                        }
                                        ft.commitAllowingStateLoss();
                                        loadDetailData();
                                    } else {
                                        // A rejected response shows the server message when one
                                        // was parsed, and a generic load-failure text otherwise.
                                        ToastUtils.showToast(HolidayAbroadDetailActivity.this, R.drawable.comm_face_fail, productVo != null ? productVo.getMessage() : "亲,信息未加载成功", 0);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Throwable error) {
                                    dialogDismiss();
                                    ToastUtils.showToast(HolidayAbroadDetailActivity.this, R.drawable.comm_face_fail, "网络异常", 0);
                                }
                            });
                }
            }
        }
    }

    /**
     * Pinned copy of the route bar. Only group tours fill it and show it.
     */
    private HolidayHorizontalChoiceView domesticMultiRouteTop;

    @Override
    public void onClick(int y) {
        LinearLayout view = (LinearLayout) findViewById(R.id.tab_scroll_mid);
        int tabScrollMidHeight = view.getMeasuredHeight();
        int tagBrowserHeight = gradientTopBar.getMeasuredHeight() + domesticMultiRoute.getMeasuredHeight() - 0;
        int h3 = fragment_tab_second.getTop() - tagBrowserHeight - tabScrollMidHeight + 1;
        scrollView.smoothScrollTo(0, h3 + y);

    }

    @Override
    public List<ClientRouteFeatureVo> getRawData() {
        return clientRouteFeatureVos;
    }

    /**
     * Feature list from the prop coded "feature", set by parseProductProps and read back through
     * getRawData.
     */
    public List<ClientRouteFeatureVo> clientRouteFeatureVos;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        dismissSharePopWindow();
        return super.onKeyDown(keyCode, event);
    }


}
