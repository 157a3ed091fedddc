/*
 * Renders the detail page of a packaged holiday product from a JSON detail model, and lets the
 * user pick a date or package, switch to a sibling product and start booking. onCreate wires the
 * views, then loadDetail hands detailModel to requestFinished, which parses it into productVoData
 * and passes it to the bind and init methods and to the date-choice, feature, itinerary, notice,
 * comment and guess-like fragments. A scroll listener keeps two copies of the tab bar, one inline
 * and one pinned, in step with the section under the pinned bar. Tab taps post delayed messages to
 * delayHandler, which scrolls to a summed section offset. Switching product and onNewIntent share
 * one teardown order (reset the scroll, synchronously remove the four reusable fragments, reload),
 * and they coordinate through productVoData, isClick, isOnNewIntent and isStop.
 */
package com.alsaria.route.detail.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.widget.Space;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoBean;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoView;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientDestinationAnnouncementVo;
import com.alsaria.route.bean.ClientImageBaseVo;
import com.alsaria.route.bean.ClientProdProductPropBaseVos;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRouteProductVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.HolidayNearbyComboModel;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.ProdGroupVo;
import com.alsaria.route.bean.ProdLineRouteVoList;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.HolidayWebviewFragment;
import com.alsaria.route.common.ProductDetailTagsShowLayout;
import com.alsaria.route.common.activity.HolidayTextPopActivity;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.detail.adapter.RouteImageGalleryPageAdapter;
import com.alsaria.route.detail.fragment.HolidayCombDateChooseFragment;
import com.alsaria.route.detail.fragment.HolidayCommentFragment;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayNoticeFragment;
import com.alsaria.route.detail.fragment.HolidayTravelFragment;
import com.alsaria.route.detail.product_feature.IProductFeatureContract;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.HolidayIncludeView;
import com.alsaria.route.detail.view.RouteDetailTopView;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.http.RouteUrls;
import com.alsaria.route.order.activity.HolidayFillOrderActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the scroll-to-top button, as the scroll-change listener that
 * drives tab syncing, and as the model behind ProductFeatureDetailFragment through getRawData.
 * productVoData, productId, detailModel, gradientTopBar, pagerAdapter, imageList and favourSpace
 * are used here but not declared in this class, so they come from HolidayBaseDetailActivity.
 */
public class HolidayCombDetailActivity extends HolidayBaseDetailActivity implements View.OnClickListener, MyScrollView.OnScrollChangedListener, IProductFeatureContract.IProductFeatureModel {
    /**
     * Code given to the extra fee-tip notice that bindRouteLines inserts into the route's notice
     * list, so code reading that list can tell this entry apart from the notices the server
     * supplied.
     */
    public static final String FEETIP_CODE = "feetip_code";
    public static int PAY_CODE = 4100;
    public static int DATE_CODE = 4099;

    private static String detailTab = "detail";
    private static String travelTab = "travel";
    private static String noticeTab = "notice";
    private static String recommentTab = "recomment";
    private TextView book_now;
    private LvbaitiaoView staging_layout;
    private TextView staging_price;
    private TextView stayDay;
    private TextView remark;
    private TextView favorablePriceView;
    private View holiday_detail_recommend_layout;

    private RelativeLayout introduce_recommen_layout;
    private ImageView arr3;

    private RelativeLayout shopping_introdction_layout;

    public Bundle bundle;

    private String UM_ID[];
    private TextView fragment_detail_recommed_tv;
    private View fragment_detail_include_tv;
    private View fragment_detail_fee_tv;
    boolean isExpand = false;
    /**
     * Expansion state of the recommendation text in bindRecommend. The posted line-count check
     * sets it false when the text has more than four lines and true otherwise. Each tap on the
     * block flips it: when true the tap collapses the text to four lines, when false it expands
     * it.
     */
    boolean isExpandOther = false;

    private View holiday_detail_shopping_layout;

    private View holiday_detail_project_layout;

    private LoadingLayout1 load_view;

    private RelativeLayout service_ensure_layout;
    private FlowLayout guaranteeLayout;

    private TextView subtitleView;

    private View holiday_detail_visa_layout;

    /**
     * 标签小icon
     */
    private TextView holidayCombIcon;
    private TextView tab_feature_icon;
    private TextView tab_travel_icon;
    private TextView tab_notice_icon;

    private LinearLayout include_container;
    private LinearLayout product_include_layout;

    private RelativeLayout visa;

    private RelativeLayout holiday_detail_presell_layout;
    private RelativeLayout distanceView;
    private RouteDetailTopView routeDetailTopView;
    private LinearLayout switchProductLayout;
    private View switchProductLine;
    private RadioButton combTopBtn, combBtn, detailTopBtn, detailBtn, travelTopBtn, travelBtn, noticeTopBtn, noticeBtn, recommentTopBtn, recommentBtn;
    private TextView preferential_hint;
    private TextView preferential_desc;
    private boolean isActive = true;
    private FavoriteUtil favoriteUtil;
    private AlertPopupWindow menuWindow;
    private PopupWindow popupTitleWindow;
    private ActionBarView actionBarView;
    private RouteImageGalleryPageAdapter adapter;
    private LvmmBaseFragment holidayDetailFragment;
    /**
     * The itinerary, notice and date-choice fragments are created once per activity instance and
     * reused. initFragments adds them, and the product-switch and onNewIntent paths remove them so
     * the next load can add the same objects again.
     */
    private HolidayTravelFragment holidayTravelFragment = new HolidayTravelFragment();
    private HolidayNoticeFragment holidayNoticeFragment = new HolidayNoticeFragment();
    private HolidayCombDateChooseFragment holidayCombDateChooseFragment = new HolidayCombDateChooseFragment();

    private Button scroll_top;
    private View topTabLayout;
    private View tabLayout;
    private MyScrollView scrollView;

    private FrameLayout fragment_tab_comb;

    private FrameLayout fragment_tab_first;
    private FrameLayout fragment_tab_second;
    private FrameLayout fragment_tab_third;
    private FrameLayout fragmentTabGuess;

    private LinearLayout above_indicator_layout;
    private LinearLayout holiday_header;
    private TextView tv_category_name;
    private LinearLayout favourable_container;

    /**
     * Set by onNewIntent and by a successful product switch, both of which call fullScroll first.
     * onScrollChanged then skips tab syncing and top-bar fading for exactly one callback and
     * clears the flag.
     */
    private boolean isOnNewIntent = false;
    /**
     * True from onStop until onResume, and also cleared on a new intent or a product switch. While
     * it is set, requestFinished returns at once, so no views are bound and no fragment
     * transactions are queued on a stopped activity.
     */
    private boolean isStop;
    private boolean isDefaultTwo;
    private int lastY = 0;

    /**
     * Recommendation text, filled from the "recommend" product property by parseProductProps.
     * initRecommend hides the recommendation block while this is empty.
     */
    private String recommendstr = "";
    private String traffic_reach;
    private String cmtString;

    /**
     * Web URLs taken from product properties by parseProductProps. introduce_product_url feeds the
     * web-view detail fragment. The project and shopping URLs are read only when tapped, and
     * bindRouteLines can overwrite them later with route-level values.
     */
    private String introduce_cost_url,
            introduce_product_url, introduce_remind_url, recommended_project_url, shopping_introdction_url;

    /**
     * Booking values copied into every booking bundle by initBundle. buyListener then overwrites
     * the "adultNum" and "childNum" keys, and for hotel combos "productNum"; when a departure is
     * selected it also overwrites "date".
     */
    private String adultNum = null;
    //儿童人数
    private String childNum = null;
    //份数
    private String productNum = null;
    //出团日期
    private String date = null;

    private String sellPrice = null;
    private String childSellPrice = null;

    private boolean saleByCopiesFlag = false;
    private boolean lineFlag = false;

    /**
     * Cleared by bindProductInfo when the sell price is empty or not above zero; while it is false
     * the booking listener does nothing. A price string that fails to parse leaves the flag
     * unchanged.
     */
    private boolean visPrice = true;

    private String pm_url;

    private RelativeLayout recommended_project_layout;
    private int announceCount;
    /**
     * Default traveller counts copied from the product in bindProductData and forwarded by
     * initBundle under the "from_holiday_default_adult" and "from_holiday_default_child" keys.
     */
    private long defaultAdultBook;
    private long defaultChildBook;
    /**
     * Copied from the product in requestFinished and passed through initBundle as "hasApiFlight".
     */
    private boolean hasApiFlight;

    /**
     * Set when a tab or the scroll-to-top button is tapped, and cleared by both scroll-listener
     * callbacks. While it is set, setTabsVisible still updates which bar is visible but does not
     * re-pick the checked tab, so the tapped tab stays checked during the programmatic scroll.
     */
    private boolean isClick;
    private ImageView img_holiday_type, mobile_icon_v7;
    private String productDestId;
    /**
     * Feature list from the "feature" product property. initFragments picks
     * ProductFeatureDetailFragment when this is non-null and a web-view fragment otherwise, and
     * getRawData hands the same list to that fragment.
     */
    private List<ClientRouteFeatureVo> clientRouteFeatureVos;
    /**
     * Route business type taken from the product, defaulting to "INBOUNDLINE" when the product has
     * none. It selects the rule set in getCategoryLabel, drives applyRouteBizType, and travels as
     * "routeType" in initBundle.
     */
    private String routeBizType;
    private ArrayList<String> pageTitles;
    private List<ListNotice> rimNotice;
    private View tagView;
    private View view;
    List<View> multiItemList = new ArrayList<>();

    /**
     * Favourite state, seeded from the product in requestFinished and updated by
     * favoriteUtil.refreshIcon. The top-bar popup adapter reads it to choose the icon of row 2.
     */
    private boolean isHasIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTopBar must run before any scroll callback, because onScrollChanged uses
        // gradientTopBar. initViews and initTabButtons must run before loadDetail, because
        // requestFinished writes into those views and radio buttons. loadDetail reads detailModel,
        // which this class assigns only in the product-switch callback, so the model has to be in
        // place once initParams has run.
        initParams();
        setContentView(R.layout.holiday_nearby_comb_detail_activity);
        // Removes the window background drawable, so only the content view paints the window.
        getWindow().setBackgroundDrawable(null);
        initTopBar();
        initViews();
        initTabButtons();
        loadDetail();
        postRefer("03001",productDestId);
    }

    private void loadDetail() {
        // No network request happens here. The JSON already held in detailModel is parsed
        // synchronously by requestFinished, and an empty model shows the failure message with an
        // icon instead. The loader is hidden first, so if requestFinished rejects the JSON the
        // page is left blank rather than spinning.
        load_view.hideLoading();
        if (!StringUtils.isEmpty(detailModel)) {
            requestFinished(detailModel);
        } else {
            load_view.showMessageWithIcon("亲,信息未加载成功", R.drawable.bg_none_history);
        }
    }

    private void initViews() {
        // Only binds view references and their starting visibility. The inline tab bar starts
        // visible and the pinned copy gone; setTabsVisible swaps them as the user scrolls.
        load_view = (LoadingLayout1) findViewById(R.id.load_view);
        img_holiday_type = (ImageView) findViewById(R.id.img_holiday_type);
        topTabLayout = findViewById(R.id.activity_indicator);
        tabLayout = (RadioGroup) findViewById(R.id.comm_mid_indicator);
        tabLayout.setVisibility(View.VISIBLE);
        topTabLayout.setVisibility(View.GONE);
        scrollView = (MyScrollView) findViewById(R.id.holiday_detail_scroll);

        scroll_top = (Button) findViewById(R.id.scroll_top);
        scroll_top.setVisibility(View.GONE);
        tv_holiday_product = (TextView) findViewById(R.id.tv_holiday_product);
        scrollView.setOnScrollChangedListener(this);
        // Both callbacks clear isClick, so automatic tab selection in setTabsVisible resumes once
        // a tap-triggered scroll reports progress or stops.
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int curretPosition) {
                isClick = false;
            }

            @Override
            public void onScrollStopped() {
                isClick = false;
            }
        });
        scroll_top.setOnClickListener(this);
        tv_person_count = (TextView) findViewById(R.id.tv_person_count);
        visa = (RelativeLayout) findViewById(R.id.visa);
        // The visa row and its section start hidden; bindVisa shows them later when the first
        // route line has a visa.
        visa.setVisibility(View.GONE);
        holiday_detail_visa_layout = findViewById(R.id.holiday_detail_visa_layout);
        holiday_detail_visa_layout.setVisibility(View.GONE);
        titleView = (DiamondTextView) findViewById(R.id.holiday_info_title);
        subtitleView = (TextView) findViewById(R.id.holiday_info_subtitle);
        remark = (TextView) findViewById(R.id.price_desc);
        favorablePriceView = (TextView) findViewById(R.id.favour_price);
        holiday_detail_project_layout = findViewById(R.id.holiday_detail_project_layout);
        holiday_detail_project_layout.setVisibility(View.GONE);
        introduce_recommen_layout = (RelativeLayout) findViewById(R.id.introduce_recommen_layout);
        holiday_detail_shopping_layout = findViewById(R.id.holiday_detail_shopping_layout);
        holiday_detail_shopping_layout.setVisibility(View.GONE);
        shopping_introdction_layout = (RelativeLayout) findViewById(R.id.shopping_introdction_layout);
        recommended_project_layout = (RelativeLayout) findViewById(R.id.recommended_project_layout);
        tv_category_name = (TextView) findViewById(R.id.tv_category_name);
        product_include_layout = (LinearLayout) findViewById(R.id.product_include_layout);
        include_container = (LinearLayout) findViewById(R.id.include_container);
        fragment_detail_recommed_tv = (TextView) findViewById(R.id.fragment_detail_recommed_tv);
        holiday_detail_recommend_layout = findViewById(R.id.holiday_detail_recommend_layout);
        fragment_detail_include_tv = findViewById(R.id.fragment_detail_include_tv);
        fragment_detail_fee_tv = findViewById(R.id.fragment_detail_fee_tv);
        service_ensure_layout = (RelativeLayout) findViewById(R.id.service_ensure_layout);
        guaranteeLayout = (FlowLayout) findViewById(R.id.guarantee_layout);
        favourable_container = (LinearLayout) findViewById(R.id.favourable_container);
        distanceView = (RelativeLayout) findViewById(R.id.distance_view);
        book_now = (TextView) findViewById(R.id.book_now);
        routeDetailTopView = (RouteDetailTopView) findViewById(R.id.route_detail_top);
        switchProductLine = findViewById(R.id.switch_product_line);
        switchProductLayout = (LinearLayout) findViewById(R.id.switch_product);
        holiday_detail_presell_layout = (RelativeLayout) findViewById(R.id.holiday_detail_presell_layout);
        // The booking button is wired before any product is bound. buyListener returns early when
        // productVoData is null, which covers taps that arrive before a load or after a failed
        // one.
        book_now.setOnClickListener(buyListener);
        staging_layout = (LvbaitiaoView) findViewById(R.id.staging_layout);
        staging_price = (TextView) findViewById(R.id.staging_price);
        fragment_tab_comb = (FrameLayout) findViewById(R.id.fragment_tab_comb);
        fragment_tab_first = (FrameLayout) findViewById(R.id.fragment_tab_first);
        fragment_tab_second = (FrameLayout) findViewById(R.id.fragment_tab_second);
        fragment_tab_third = (FrameLayout) findViewById(R.id.fragment_tab_third);
        fragmentTabGuess = (FrameLayout) findViewById(R.id.fragment_guess_like);
        above_indicator_layout = (LinearLayout) findViewById(R.id.above_indicator_layout);
        holidayCombIcon = (TextView) findViewById(R.id.holiday_comb_ic);
        tab_feature_icon = (TextView) findViewById(R.id.holiday_feature_icon);
        tab_travel_icon = (TextView) findViewById(R.id.holiday_travel_icon);
        tab_notice_icon = (TextView) findViewById(R.id.holiday_notice_icon);
        usableCouponLayout = (TagLabelLayout) findViewById(R.id.usable_coupon_layout);
        stayDay = (TextView) findViewById(R.id.tv_stay_day);
        favourSpace = (Space) findViewById(R.id.favour_space);
        favourSpace.setVisibility(View.GONE);
    }

    private TextView tv_holiday_product, tv_person_count;
    private DiamondTextView titleView;

    private void bindProductInfo() {

        // Fills the header: traveller counts for per-copy or hotel-combo products, the title with
        // grade and self-support marker, the subtitle, the remarks dialog, the styled starting
        // price, the instalment strip and the price-reduction button. It needs productVoData set,
        // decides visPrice, and may grey out the booking button.
        int adultQuantity = productVoData.getBaseAdultQuantity();
        int childQuantity = productVoData.getBaseChildQuantity();

        if (productVoData.saleByCopiesFlag || productVoData.isCombHotelFlag()) {

            // A count of zero is left out, and two spaces separate the counts when both are
            // present. For example, 2 adults and 1 child give "2  1", 0 adults and 1 child give
            // "1", and two zeros give an empty label.
            StringBuilder peopleNum = new StringBuilder();
            if (adultQuantity > 0) {
                peopleNum.append("" + adultQuantity + "");
            }
            if (adultQuantity > 0 && childQuantity > 0) {
                peopleNum.append("  ");
            }
            if (childQuantity > 0) {
                peopleNum.append("" + childQuantity + "");
            }
            String formatNum = peopleNum.toString();
            tv_person_count.setText(formatNum);
        }

        // The recommendation block and visa row are hidden on every bind. initRecommend and
        // bindVisa, which run later in the same load, show them again when their data exists.
        introduce_recommen_layout.setVisibility(View.GONE);
        visa.setVisibility(View.GONE);
        titleView.setTextWithTag(productVoData.getProductName(), productVoData.getProductGrade(), productVoData.selfSupport);
        if (StringUtils.isNotEmpty(productVoData.getSubTitle())) {
            subtitleView.setText(productVoData.getSubTitle());
        } else
            subtitleView.setVisibility(View.GONE);
        final String remarks = productVoData.remarks;
        // When the product has remarks, tapping the price note opens a dialog with them. Without
        // remarks, the note becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        if (StringUtils.isNotEmpty(remarks)) {
            remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogHelper.showDialog(HolidayCombDetailActivity.this, "", remarks);
                }
            });
        } else remark.setVisibility(View.INVISIBLE);
        //显示价格
        String priceCategoryLabel = getCategoryLabel();
        String adultSellPrice = productVoData.getMarketPrice() + "";
        // The price text is the sell price, then the R.string.qi suffix, then the category label.
        // The first character gets a 14sp size span. The tail gets a 14sp grey span: the last
        // character when the label is empty, or the last three characters otherwise. For a
        // 10-character string the tail covers indexes 9 to 10 or 7 to 10.
        String sellMarketPrice = productVoData.getSellPrice() + "" + getResources().getString(R.string.qi) + priceCategoryLabel;
        SpannableString ss = new SpannableString(sellMarketPrice);
        ss.setSpan(new AbsoluteSizeSpan(14, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When a label is present, the full text must have at least three characters. A shorter
        // string would give setSpan a negative start, and setSpan throws.
        int length = 3;
        if (StringUtils.isEmpty(priceCategoryLabel)) {
            int length1 = 1;
            ss.setSpan(new AbsoluteSizeSpan(14, true), sellMarketPrice.length() - length1, sellMarketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), sellMarketPrice.length() - length1, sellMarketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss.setSpan(new AbsoluteSizeSpan(14, true), sellMarketPrice.length() - length, sellMarketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)), sellMarketPrice.length() - length, sellMarketPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        favorablePriceView.setText(ss);
        // An empty price, or one that parses to zero or less such as "0" or "-1", hides the price
        // and greys the booking button. A non-numeric price throws NumberFormatException here; it
        // is caught and printed, visPrice stays true, and the price stays shown with booking still
        // possible.
        try {
            String sellPrice = productVoData.getSellPrice();
            if (StringUtils.isEmpty(sellPrice)) {
                visPrice = false;
            } else if (Double.parseDouble(sellPrice) <= 0) {
                visPrice = false;
            }
            if (!visPrice) {
                favorablePriceView.setVisibility(View.GONE);
                disableBuyButton();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        favorablePriceView.setMovementMethod(LinkMovementMethod.getInstance());
        // The instalment strip appears only when the product has an instalment price and its
        // display flag is set. LvbaitiaoView receives a new bean carrying just the price and the
        // description list.
        if (!StringUtils.isEmpty(productVoData.instalmentPrice) && productVoData.instalmentDisplayFlag) {
            staging_layout.setVisibility(View.VISIBLE);
            LvbaitiaoBean lvbaitiao = new LvbaitiaoBean();
            lvbaitiao.instalmentPrice = productVoData.instalmentPrice;
            lvbaitiao.instalmentDescList = productVoData.instalmentDescList;
            staging_layout.setData(lvbaitiao);
        } else {
            staging_layout.setVisibility(View.GONE);
        }
        // The reduction button is visible only when remindShavePriceUrl is set. Its listener reads
        // the URL from productVoData at tap time, so after a product switch it opens the current
        // product's page.
        findViewById(R.id.price_reduce_btn).setVisibility(StringUtils.isNotEmpty(productVoData.remindShavePriceUrl) ? View.VISIBLE : View.GONE);
        findViewById(R.id.price_reduce_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", productVoData.remindShavePriceUrl);
                intent.putExtra("isShowActionBar", true);
                intent.putExtra("isShowCloseView", false);
                intent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
                overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            }
        });
    }

    /**
     * Each section has a pair of radio buttons, one in the inline bar and one in the pinned top
     * bar. Every code path checks both buttons of a pair together, so the two bars always show the
     * same tab. The fifth pair starts GONE and appears only when the guess-like fragment reports
     * that it is shown. All ten buttons share onCheckedListener.
     */
    private void initTabButtons() {
        combTopBtn = (RadioButton) findViewById(R.id.first_top_btn);
        combBtn = (RadioButton) findViewById(R.id.first_btn);
        detailTopBtn = (RadioButton) findViewById(R.id.second_top_btn);
        detailBtn = (RadioButton) findViewById(R.id.second_btn);
        travelTopBtn = (RadioButton) findViewById(R.id.third_top_btn);
        travelBtn = (RadioButton) findViewById(R.id.third_btn);
        noticeTopBtn = (RadioButton) findViewById(R.id.fourth_top_btn);
        noticeBtn = (RadioButton) findViewById(R.id.fourth_btn);
        recommentTopBtn = (RadioButton) findViewById(R.id.fifth_top_btn);
        recommentBtn = (RadioButton) findViewById(R.id.fifth_btn);
        combTopBtn.setVisibility(View.VISIBLE);
        combBtn.setVisibility(View.VISIBLE);

        detailTopBtn.setVisibility(View.VISIBLE);
        detailBtn.setVisibility(View.VISIBLE);
        travelTopBtn.setVisibility(View.VISIBLE);
        travelBtn.setVisibility(View.VISIBLE);
        noticeTopBtn.setVisibility(View.VISIBLE);
        noticeBtn.setVisibility(View.VISIBLE);
        recommentTopBtn.setVisibility(View.GONE);
        recommentBtn.setVisibility(View.GONE);

        combTopBtn.setOnClickListener(onCheckedListener);
        combBtn.setOnClickListener(onCheckedListener);
        detailTopBtn.setOnClickListener(onCheckedListener);
        detailBtn.setOnClickListener(onCheckedListener);
        travelTopBtn.setOnClickListener(onCheckedListener);
        travelBtn.setOnClickListener(onCheckedListener);
        noticeTopBtn.setOnClickListener(onCheckedListener);
        noticeBtn.setOnClickListener(onCheckedListener);
        recommentTopBtn.setOnClickListener(onCheckedListener);
        recommentBtn.setOnClickListener(onCheckedListener);
    }

    /**
     * 这里判断是否需要切换到顶部的Tab
     */
    int[] location = new int[2];
    /**
     * Buffers for getLocationOnScreen, allocated once so that setTabsVisible, which runs on every
     * scroll change, creates no arrays. Index 1 holds the on-screen y coordinate compared below.
     */
    int[] location2 = new int[2];
    int[] location_first = new int[2];
    int[] location_second = new int[2];
    int[] location_third = new int[2];
    int[] location_fourth = new int[2];
    int[] locationGuessTab = new int[2];

    /**
     * 显示对应的Tab
     */
    public void setTabsVisible() {
        // When the inline bar's top reaches or passes the pinned bar's top (for example inline y
        // 180 against pinned y 200), the pinned copy and the scroll-to-top button appear. The
        // inline bar turns INVISIBLE, keeping its height so the content does not jump. Otherwise
        // the inline bar returns and the pinned one is GONE.
        tabLayout.getLocationOnScreen(location);
        topTabLayout.getLocationOnScreen(location2);
        if (location[1] <= location2[1]) {
            topTabLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.INVISIBLE);
            scroll_top.setVisibility(View.VISIBLE);
        } else {
            topTabLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            scroll_top.setVisibility(View.GONE);
        }
        if (isClick)
            return;//如果是点击tab切换 则不进行下列对切换
        holidayCombIcon.getLocationOnScreen(location_first);
        tab_feature_icon.getLocationOnScreen(location_second);
        tab_travel_icon.getLocationOnScreen(location_third);
        tab_notice_icon.getLocationOnScreen(location_fourth);
        fragmentTabGuess.getLocationOnScreen(locationGuessTab);

        // Reference line at the pinned bar's bottom edge. The checks run top to bottom, and each
        // later setChecked replaces the one before, so the last section whose marker has reached
        // the line wins. With the line at 300 and markers at y 120, 250 and 900, the travel pair
        // ends up checked. The combo pair is checked first as the fallback when no marker has
        // reached the line.
        int standard = topTabLayout.getMeasuredHeight() + location2[1];
        combTopBtn.setChecked(true);
        combBtn.setChecked(true);

        if (location_second[1] <= standard) {
            detailBtn.setChecked(true);
            detailTopBtn.setChecked(true);
        }
        if (location_third[1] <= standard) {
            travelBtn.setChecked(true);
            travelTopBtn.setChecked(true);
        }
        if (location_fourth[1] <= standard) {
            noticeBtn.setChecked(true);
            noticeTopBtn.setChecked(true);
        }

        if (locationGuessTab[1] <= standard) {
            recommentBtn.setChecked(true);
            recommentTopBtn.setChecked(true);
        }
    }

    /**
     * Picks the price suffix from the product's category code, compared case-insensitively.
     * Around-line routes use one rule set and all other routes another. An empty code, or a
     * category not listed, yields the initial value.
     */
    private String getCategoryLabel() {
        String categoryCode = productVoData.getCategoryCode();
        if (StringUtils.isEmpty(categoryCode)) {
            return "";
        }
        String priceCategoryLabel = "";
        if (HolidayUtils.isAroundLine(routeBizType)) {
            if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM")) {
                priceCategoryLabel = productVoData.saleByCopiesFlag ? "" : "";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
                priceCategoryLabel = "";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
                priceCategoryLabel = "";
            }
        } else {
            if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_FREEDOM") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_LOCAL") || categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_GROUP")) {
                priceCategoryLabel = "";
            } else if (categoryCode.equalsIgnoreCase("CATEGORY_ROUTE_HOTELCOMB")) {
                priceCategoryLabel = "";
            }
        }
        return priceCategoryLabel;
    }

    /**
     * Booking flow. The three early returns cover no product loaded, the date fragment not yet
     * having its data, and a price hidden by bindProductInfo. Products flagged for phone booking
     * open the customer dialog instead. All others get a bundle from initBundle, extended with
     * product and starting-price fields.
     */
    View.OnClickListener buyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (productVoData == null) {
                return;
            }
            if (holidayCombDateChooseFragment != null && !holidayCombDateChooseFragment.dataLoaded) {
                return;
            }
            if (!visPrice) {
                return;
            }
            Intent intent = new Intent();
            if (productVoData.isPhoneFlag()) {
                initUpPopunWindow();
            } else {
                Bundle bundle = initBundle();
                bundle.putString("product_name", productVoData.getProductName());
                bundle.putString("product_id", productVoData.getProductId());
                bundle.putString("product_first_category", "" + productVoData.bizCategoryId);
                bundle.putString("product_second_category", productVoData.subCategoryId);
                bundle.putString("product_starting_price", productVoData.getSellPrice());

                // For hotel combos the traveller counts scale with the minimum number of copies. A
                // minimum of 2 with a base of 2 adults and 1 child sends productNum "2", adultNum
                // "4" and childNum "2". Other products send the default booking counts.
                if(productVoData.isCombHotelFlag()){
                    int productNum=productVoData.getClientQuantity().getMinQuantity();
                    bundle.putString("productNum", productNum+"");
                    bundle.putString("adultNum", productNum*productVoData.getBaseAdultQuantity()+"");
                    bundle.putString("childNum",productNum* productVoData.getBaseChildQuantity()+"");
                }else{
                    bundle.putString("adultNum", productVoData.defaultAdultBook + "");
                    bundle.putString("childNum", productVoData.defaultChildBook + "");
                }
                // A selected departure adds the date, the line route and the two child-ticket
                // flags. For products that are not hotel combos, either flag being true resets
                // childNum to "0"; a defaultChildBook of 1 with childOnSaleFlag true is sent as
                // "0".
                if (holidayCombDateChooseFragment != null) {
                    if (holidayCombDateChooseFragment.selectedDate != null) {
                        bundle.putString("date", holidayCombDateChooseFragment.selectedDate.departureDate);
                        boolean relationFlag = productVoData.suppChildOnSaleFlag;//是否关联儿童票
                        boolean childOnSaleFlag = holidayCombDateChooseFragment.selectedDate.childOnSaleFlag;//是否支持儿童票
                        bundle.putString("isChildOnSaleFlag", childOnSaleFlag + "");
                        bundle.putBoolean("suppChildOnSaleFlag", relationFlag);
                        bundle.putString("lineRouteId", holidayCombDateChooseFragment.selectedDate.lineRouteId);
                        if (!productVoData.isCombHotelFlag()&&(relationFlag || childOnSaleFlag)) {
                            bundle.putString("childNum", "0");
                        }
                    }
                }
                bundle.putBoolean("allowUnLogin", true);

                // The target depends on how many packages the date fragment loaded. Exactly one
                // goes straight to HolidayFillOrderActivity with its goods id and stock, and logs
                // the booking event. Any other size, zero included, opens
                // HolidayNearbyComboActivity with the whole list. A null list starts nothing.
                List<HolidayNearbyComboModel.Data> combList = holidayCombDateChooseFragment.comboList;
                if (combList != null) {
                    if (combList.size() == 1) {
                        bundle.putString("supperGoodsId", combList.get(0).suppGoodsId);
                        bundle.putInt("stock", HolidayUtils.parseIntOrZero(combList.get(0).stock));
                        intent.setClass(HolidayCombDetailActivity.this, HolidayFillOrderActivity.class);
                        senserPoint(RouteCollecter.Event.FreetourBookingAction.getName(), RouteCollecter.PageName.CombDetailPage.getName(), combList.get(0).suppGoodsId, combList.get(0).packageName);
                    } else {
                        bundle.putSerializable("combList", (Serializable) holidayCombDateChooseFragment.comboList);
                        intent.setClass(HolidayCombDetailActivity.this, HolidayNearbyComboActivity.class);
                    }
                    bundle.putString("packageFront", "nearby_package");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        }
    };

    private View.OnClickListener homeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HolidayUtils.launchMainActivity(HolidayCombDetailActivity.this, new Intent(), 0);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach favoriteUtil only after the first favourite tap has created it; before
        // that, only the base class sees them.
        super.onActivityResult(requestCode, resultCode, data);
        if (favoriteUtil != null) {
            favoriteUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the base bundle used by the booking path. It reads productVoData directly, so it may
     * only run after requestFinished has accepted a product. subCategoryId travels as an int
     * parsed from the product's string. clientQuantity is added for every product, but the base
     * adult and child quantities only for hotel combos.
     */
    public Bundle initBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_holiday");
        bundle.putBoolean("is_losc", isLosc);
        bundle.putString("productId", productId);
        bundle.putString("productDestId", productDestId);
        bundle.putBoolean("from_holiday_detail", true);
        bundle.putLong("from_holiday_default_adult", defaultAdultBook);
        bundle.putLong("from_holiday_default_child", defaultChildBook);
        bundle.putBoolean("hasApiFlight", hasApiFlight);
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
        bundle.putString("adultNum", adultNum);
        bundle.putString("childNum", childNum);
        bundle.putString("productNum", productNum);
        bundle.putString("date", date);
        bundle.putString("childSellPrice", childSellPrice);
        bundle.putString("sellPrice", sellPrice);
        bundle.putBoolean("lineFlag", lineFlag);

        bundle.putInt("bizCategoryId", productVoData.bizCategoryId);
        bundle.putInt("subCategoryId", HolidayUtils.parseIntOrZero(productVoData.subCategoryId));
        bundle.putString("stampGroupsUrl", productVoData.stampGroupsUrl);
        return bundle;
    }

    /**
     * Rebuilds the guarantee chips from scratch each time, so a product switch never stacks old
     * chips. Only checked entries get a chip, but the section stays visible whenever the list is
     * non-empty. Tapping it opens HolidayDetailEnsureActivity with the full list, unchecked
     * entries included.
     */
    private void bindGuarantees(ClientRouteProductVo.ClientRouteProductVoData productVoData) {

        if (productVoData != null) {
            final List<ClientServiceEnsure> ensures = productVoData.getClientServiceEnsures();
            guaranteeLayout.removeAllViews();
            if (CollectionUtils.isNotEmpty(ensures)) {
                service_ensure_layout.setVisibility(View.VISIBLE);
                for (ClientServiceEnsure g : ensures) {
                    if (!g.isChecked()) continue;
                    View item = View.inflate(this, R.layout.holiday_comb_guarantee_view, null);
                    ((TextView) item.findViewById(R.id.guarantee_title)).setText(ServiceEnsureKey.getServiceEnsureKey(g.getItemKey()).getValue());
                    guaranteeLayout.addView(item);
                }
                service_ensure_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HolidayCombDetailActivity.this, HolidayDetailEnsureActivity.class);
                        intent.putExtra("ensures", (Serializable) ensures);
                        startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    }
                });
            } else {
                service_ensure_layout.setVisibility(View.GONE);
            }

        } else {
            service_ensure_layout.setVisibility(View.GONE);
        }
    }

    private void bindProductData() {

        // Binding order matters. parseProductProps fills recommendstr, pm_url and the URL fields
        // that initRecommend reads right after it. It also fills the feature list and product URL
        // that requestFinished later needs for initFragments. A null product only clears the price
        // text.
        if (productVoData == null) {
            favorablePriceView.setText("");
            return;
        }

        tv_holiday_product.setText("" + productId);
        defaultAdultBook = productVoData.defaultAdultBook;
        defaultChildBook = productVoData.defaultChildBook;

        initPresellLayout();
        bindProductInfo();
        bindGuarantees(productVoData);
        parseProductProps();
        initProjectLayouts();
        initDistanceView();
        initRecommend();
        showGiftPromotions();
        // If either the promotion tags or the client tags have entries, they replace whatever tag
        // layout the container held and reveal the spacer. When both are empty, the earlier tags
        // and spacer are left as they were.
        if (((productVoData.getPromotionTags() != null && productVoData.getPromotionTags().size() > 0) || (productVoData.getClientTagVos() != null && productVoData.getClientTagVos().size() > 0))) {
            ProductDetailTagsShowLayout tagsShowLayout = new ProductDetailTagsShowLayout(this, productVoData.getPromotionTags(), productVoData.getClientTagVos());
            tagsShowLayout.setBorder(1);
            favourable_container.removeAllViews();
            favourable_container.addView(tagsShowLayout);
            favourSpace.setVisibility(View.VISIBLE);
        }

        initIncludes();
    }

    private void initPresellLayout() {
        // The presale block shows only for products with a stamp. Tapping it opens stampGroupsUrl
        // in the hybrid web view, and does nothing when that URL is empty.
        if (productVoData.hasStamp) {
            holiday_detail_presell_layout.setVisibility(View.VISIBLE);
            holiday_detail_presell_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(productVoData.stampGroupsUrl)) {
                        String categoryName = productVoData.getCategoryName();
                        String buName_value;
                        if (!TextUtils.isEmpty(productVoData.getBuName())) {
                            buName_value = productVoData.getBuName();
                        } else {
                            buName_value = productVoData.getBu();
                        }

                        Intent intent = new Intent();
                        intent.putExtra("url", productVoData.stampGroupsUrl);
                        intent.putExtra("isShowActionBar", true);
                        intent.putExtra("isShowCloseView", false);
                        SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                    }
                }
            });
        } else {
            holiday_detail_presell_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Customer-service entry, used for phone-booking products and for the customer_service view;
     * it delegates to the base dialog.
     */
    @Override
    public void initUpPopunWindow() {
        showCustomerDialog("");
    }

    private void initTopBar() {
        // The standard action bar is hidden in favour of the gradient bar from the layout. The
        // "more" popup is built on its first tap and reused afterwards, so its adapter reads live
        // state: getData() for the rows and isHasIn for the favourite row.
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
                if (popupTitleWindow == null) {
                    popupTitleWindow = new PopupWindow(HolidayCombDetailActivity.this);
                    popupTitleWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                    popupTitleWindow.setWidth(DisplayUtils.dpToPx(HolidayCombDetailActivity.this, 160));
                    View contentView = LayoutInflater.from(HolidayCombDetailActivity.this).inflate(R.layout.route_popup_window, null);
                    ListView popupList = (ListView) contentView.findViewById(R.id.popup_list);
                    popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            topBarItemClick(position, view);
                            popupTitleWindow.dismiss();
                        }
                    });
                    popupList.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return getData().size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return getData().get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = LayoutInflater.from(HolidayCombDetailActivity.this).inflate(R.layout.route_popup_item, null);
                            }
                            ImageView imgView = (ImageView) convertView.findViewById(R.id.popup_img);
                            TextView txtView = (TextView) convertView.findViewById(R.id.popup_txt);

                            // Row 2 is the favourite row and is drawn from isHasIn. Every other
                            // row must be a Map holding an Integer drawable id under "img" and a
                            // title under "title", or the casts below throw.
                            if (position == 2) {
                                if (isHasIn) {
                                    imgView.setBackgroundResource(R.drawable.pop_collect_select);
                                    txtView.setText("");
                                } else {
                                    imgView.setBackgroundResource(R.drawable.comm_pop_collect);
                                    txtView.setText("");
                                }
                            } else {
                                imgView.setBackgroundResource((Integer) ((Map) getData().get(position)).get("img"));
                                txtView.setText(((Map) getData().get(position)).get("title").toString());
                            }
                            return convertView;
                        }
                    });
                    // A background drawable, together with outside-touchable and focusable, lets
                    // taps outside the popup and the back key dismiss it.
                    popupTitleWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupTitleWindow.setOutsideTouchable(true);
                    popupTitleWindow.setFocusable(true);
                    popupTitleWindow.setContentView(contentView);
                }
                popupTitleWindow.showAsDropDown(gradientTopBar.getMoreButton(), 0, DisplayUtils.dpToPx(HolidayCombDetailActivity.this, 2));
            }
        });
    }

    @Override
    public void aboutFavorite(View collectView) {
        // Does its work only on the first call. It builds favoriteUtil bound to this row's icon,
        // seeds it with product data and isHasIn, installs it as the row's click listener, and
        // fires a click so the first tap takes effect. Later taps on that row go straight to
        // favoriteUtil, whose onClick also dismisses the popup.
        if (favoriteUtil == null) {
            final ImageView imgView = (ImageView) collectView.findViewById(R.id.popup_img);
            final TextView txtView = (TextView) collectView.findViewById(R.id.popup_txt);
            favoriteUtil = new FavoriteUtil(this, imgView) {
                @Override
                public void refreshIcon() {
                    // Copies favoriteUtil.isCollected() into isHasIn, so the popup adapter draws
                    // row 2 correctly the next time it binds that row.
                    if (favoriteUtil != null) {
                        if (favoriteUtil.isCollected()) {
                            isHasIn = true;
                            txtView.setText("");
                            DisplayUtils.setDrawable(imgView, HolidayCombDetailActivity.this.getResources().getDrawable(R.drawable.pop_collect_select));
                        } else {
                            isHasIn = false;
                            txtView.setText("");
                            DisplayUtils.setDrawable(imgView, HolidayCombDetailActivity.this.getResources().getDrawable(R.drawable.comm_pop_collect));
                        }
                    }
                }

                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    popupTitleWindow.dismiss();
                }
            };
            // The thumbnail is the first image with a non-empty compressed URL, or an empty string
            // when there is none.
            String imgUrl = "";
            if (productVoData.getClientImageBaseVos() != null && productVoData.getClientImageBaseVos().size() > 0) {
                for (ClientImageBaseVo img : productVoData.getClientImageBaseVos()) {
                    if (!StringUtils.isEmpty(img.getCompressPicUrl())) {
                        imgUrl = img.getCompressPicUrl();
                        break;
                    }
                }
            }

            Map<String, String> ctrip = getCollecterMap(productVoData);
            favoriteUtil.setFavoriteData(productVoData.getProductId(), productDestId, FavoriteUtil.ObjectType.PRODUCT.getCode(), productVoData.getProductName(), imgUrl, productVoData.getSellPrice(), productVoData.getMarketPrice(), ctrip.get(""), ctrip.get(""));
            favoriteUtil.setCollected(isHasIn);
            collectView.setOnClickListener(favoriteUtil);
            collectView.performClick();
        }
    }

    /**
     * Entry point for fetched detail JSON. It needs code 1 and non-null data; anything else
     * returns without touching the page. On success it stores the product and binds in a fixed
     * order: sibling switches, header data, service label, the date fragment's data before the
     * fragments are added, then itinerary and notices, guess-like, and finally the image pager.
     */
    public void requestFinished(String jsonResult) {
        if (isStop)
            return;
        ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(jsonResult, ClientRouteProductVo.class);
        if ((clientRouteProductVo != null) && (clientRouteProductVo.getCode() == 1) && (clientRouteProductVo.getData() != null)) {
            productVoData = clientRouteProductVo.getData();
            productDestId = clientRouteProductVo.getData().productDestId;
            lineFlag = productVoData.lineFlag;
            // A missing route type falls back to "INBOUNDLINE", so later checks such as the one in
            // applyRouteBizType never see null.
            if (productVoData.getRouteBizType() == null) {
                routeBizType = "INBOUNDLINE";
            } else {
                routeBizType = productVoData.getRouteBizType();
            }
            isHasIn = productVoData.isHasIn();
            initSwitchProducts();
            applyRouteBizType(routeBizType, productVoData);
            bindProductData();
            playVideo(productVoData.getCategoryCode());
            if (productVoData.getClientImageBaseVos() != null && productVoData.getClientImageBaseVos().size() > 0) {
                for (ClientImageBaseVo img : productVoData.getClientImageBaseVos()) {
                    if (!StringUtils.isEmpty(img.getCompressPicUrl())) {
                        img.getCompressPicUrl();
                        break;
                    }
                }
            }
            hasApiFlight = productVoData.hasApiFlight;
            // The date fragment must receive its product before initFragments adds it, because
            // that transaction attaches this same instance.
            holidayCombDateChooseFragment.setProductData(productVoData, productId);
            initFragments(); //初始化fragment
            bindRouteLines(); //显示线路
            if (!StringUtils.isEmpty(productVoData.guessToDest)) {//猜你喜欢
                findViewById(R.id.fragment_guess_like).setVisibility(View.VISIBLE);
                initGuessLike(productVoData);
            } else {
                findViewById(R.id.fragment_guess_like).setVisibility(View.GONE);
            }
            // initPagerList fills the inherited pagerAdapter and imageList, which the top view
            // receives next.
            initPagerList(productVoData, true);
            routeDetailTopView.setData(this.pagerAdapter, true, null, this.imageList);
            routeDetailTopView.setup();
            // The combo pair is checked after every load, so a newly switched product starts on
            // the first tab.
            combBtn.setChecked(true);
            combTopBtn.setChecked(true);
            noticeBtn.setText("");
            noticeTopBtn.setText("");
            recommentBtn.setText("");
            recommentTopBtn.setText("");
            load_view.hideLoading();
            scroll_top.setVisibility(View.GONE);
        }
    }

    private void initSwitchProducts() {
        // Shows one chip per sibling product group when the product has several multi-night
        // variants, clearing old chips first. The current group is outlined in the highlight
        // colour and ignores taps; the other chips fetch their own detail.
        if (productVoData.hasManyNightGroupProds) { //是否存在多行程打包产品，存在显示出来
            switchProductLayout.removeAllViews();
            switchProductLayout.setVisibility(View.VISIBLE);
            switchProductLine.setVisibility(View.VISIBLE);
            if (productVoData.getProdGroupVos() != null && productVoData.getProdGroupVos().size() > 0) {
                for (final ProdGroupVo group : productVoData.getProdGroupVos()) {
                    TextView prodView = new TextView(this);
                    prodView.setGravity(Gravity.CENTER);
                    prodView.setText((group.routeNum + "") + "" + (group.stayNum + "") + "");
                    prodView.setPadding(DisplayUtils.dpToPx(this, 15), DisplayUtils.dpToPx(this, 6), DisplayUtils.dpToPx(this, 15), DisplayUtils.dpToPx(this, 6));
                    if (group.currentProd) {
                        prodView.setBackgroundResource(R.drawable.route_border_d30775_corner);
                        prodView.setTextColor(getResources().getColor(R.color.color_d30775));
                    } else {
                        prodView.setBackgroundResource(R.drawable.route_border_aaaaaa_corner);
                        prodView.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                    }
                    LinearLayout.LayoutParams lay_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lay_params.setMargins(0, 0, DisplayUtils.dpToPx(this, 10), 0);
                    prodView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (group.currentProd) {
                                return;
                            }
                            // A tap on another group requests that product's detail by id, adding
                            // its destination id when present. A progress dialog shows meanwhile,
                            // and every outcome dismisses it.
                            EventTracker.trackEvent(HolidayCombDetailActivity.this, EventIdsVo.ZBY182);
                            dialogShow(true);
                            HttpRequestParams requestParams = new HttpRequestParams();
                            requestParams.addParam("productId", group.productId);
                            if (!StringUtils.isEmpty(group.productDestId)) {
                                requestParams.addParam("productDestId", group.productDestId);
                            }
                            ApiProvider.request(HolidayCombDetailActivity.this, RouteUrls.HOLIDAY_DETAIL_PRO, requestParams, new ApiCallback(false) {
                                @Override
                                public void onSuccess(String detailModel) {
                                    dialogDismiss();
                                    ClientRouteProductVo clientRouteProductVo = JsonUtils.fromJson(detailModel, ClientRouteProductVo.class);
                                    if ((clientRouteProductVo != null) && (clientRouteProductVo.getCode() == 1) && (clientRouteProductVo.getData() != null)) {
                                        // On success the page is reset the same way as in
                                        // onNewIntent. The scroll and top bar go back to the top,
                                        // the pinned tab bar is hidden, isOnNewIntent is set to
                                        // swallow the scroll callback that fullScroll causes, and
                                        // the four reusable fragments are removed.
                                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                                        gradientTopBar.updateScroll(0);
                                        scroll_top.setVisibility(View.GONE);
                                        isStop = false;
                                        isOnNewIntent = true;
                                        FragmentManager fragmentManager = getSupportFragmentManager();
                                        adapter = new RouteImageGalleryPageAdapter();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        tabLayout.setVisibility(View.VISIBLE);
                                        topTabLayout.setVisibility(View.GONE);
                                        if (holidayDetailFragment != null) {
                                            transaction.remove(holidayDetailFragment);
                                        }
                                        if (holidayTravelFragment != null) {
                                            transaction.remove(holidayTravelFragment);
                                        }
                                        if (holidayNoticeFragment != null) {
                                            transaction.remove(holidayNoticeFragment);
                                        }
                                        if (holidayCombDateChooseFragment != null) {
                                            transaction.remove(holidayCombDateChooseFragment);
                                        }
                                        // commitNow runs the removal synchronously, so loadDetail
                                        // below can add the same fragment instances again. With a
                                        // queued commit they would still be attached, and adding
                                        // them would fail with an already-added error.
                                        transaction.commitNowAllowingStateLoss();
                                        actionBarView.hideActionBar();
                                        combBtn.setChecked(true);
                                        combTopBtn.setChecked(true);
                                        // productId and detailModel switch to the chosen group
                                        // before loadDetail, so requestFinished and later booking
                                        // bundles see the new product.
                                        productId = group.productId;
                                        HolidayCombDetailActivity.this.detailModel = detailModel;
                                        loadDetail();
                                        postRefer("03001",group.productDestId);
                                    } else {
                                        dialogDismiss();
                                        // On a rejected response, the server's message is shown
                                        // when it has one, and the standard action bar comes back
                                        // with its icon.
                                        if ((clientRouteProductVo != null) && (!StringUtils.isEmpty(clientRouteProductVo.getMessage()))) {
                                            load_view.showMessage(clientRouteProductVo.getMessage());
                                        } else {
                                            load_view.showMessage("亲,信息未加载成功");
                                        }
                                        actionBarView.showActionBar();
                                        actionBarView.showIcon();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, Throwable msg) {
                                    dialogDismiss();
                                    load_view.showMessage("亲,信息未加载成功");
                                    actionBarView.showActionBar();
                                    actionBarView.showIcon();
                                }
                            });
                        }
                    });
                    switchProductLayout.addView(prodView, lay_params);
                }
            }
        } else {
            switchProductLayout.setVisibility(View.GONE);
            switchProductLine.setVisibility(View.GONE);
        }
    }

    private void initFragments() {
        // Picks the detail fragment. With no feature list parsed, it is a web view of
        // introduce_product_url. Otherwise it is ProductFeatureDetailFragment with this activity
        // as its model, and its container gets a white background and 10 dp side padding. All four
        // fragments are added in one transaction that allows state loss, so the commit does not
        // throw after state has been saved.
        Bundle bundle = null;
        if (clientRouteFeatureVos == null) {
            bundle = new Bundle();
            bundle.putString("url", introduce_product_url);
            bundle.putString("title", "");
            holidayDetailFragment = new HolidayWebviewFragment();
            holidayDetailFragment.setArguments(bundle);
        } else {
            ProductFeatureDetailFragment fragment = new ProductFeatureDetailFragment();
            fragment.setModel(this);
            holidayDetailFragment = fragment;
            ViewGroup tabDetail = (ViewGroup) findViewById(R.id.fragment_tab_first);
            int padding = DisplayUtils.dpToPx(10);
            tabDetail.setBackgroundColor(Color.WHITE);
            tabDetail.setPadding(padding, 0, padding, 0);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_tab_first, holidayDetailFragment)
                .add(R.id.fragment_tab_second, holidayTravelFragment)
                .add(R.id.fragment_tab_third, holidayNoticeFragment)
                .add(R.id.fragment_tab_comb, holidayCombDateChooseFragment);
        transaction.commitAllowingStateLoss();
        initCommentFragment();
    }

    private void initCommentFragment() {
        // The comment tab is hidden for the customized-route category, matched with exact,
        // case-sensitive equals. Otherwise a new HolidayCommentFragment replaces any earlier one
        // in its container, so product switches do not stack comment fragments.
        boolean isPreSale = "category_route_customized".equals(productVoData.getCategoryCode());
        if (isPreSale) {
            findViewById(R.id.fragment_tab_comment).setVisibility(View.GONE);
        } else {
            findViewById(R.id.fragment_tab_comment).setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("productId", productVoData.getProductId());
            bundle.putString("commentType", "ROUTE");
            bundle.putString("from", productVoData.getRouteBizType());
            bundle.putString("categoryId", productVoData.bizCategoryId + "");
            bundle.putString("subCategoryId", productVoData.subCategoryId);
            bundle.putString("", productVoData.getBu());
            bundle.putString("buName", productVoData.getBuName());
            bundle.putString("productName", productVoData.getProductName());
            HolidayCommentFragment holidayCommentFragment = new HolidayCommentFragment();
            holidayCommentFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_tab_comment, holidayCommentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void applyRouteBizType(String routeBizType, ClientRouteProductVo.ClientRouteProductVoData product) {
        // Only "AROUNDLINE" assigns a new eight-slot UM_ID array; any other type leaves UM_ID as
        // it was. The product argument is not read.
        if (TextUtils.equals(routeBizType, "AROUNDLINE")) {
            UM_ID = new String[]{"", "", "", "", "", "", "", ""};
        }
    }

    private void playVideo(String categoryCode){
        // Binds the service label strip and the category and departure line; nothing here plays
        // media.
        LinearLayout llProductLabel = (LinearLayout) findViewById(R.id.happy_lvxing_nearby);
        boolean existHappyLabel = false;
        if (CollectionUtils.isNotEmpty(productVoData.travelTags)) {
            // Tags are scanned in order, and the first "happyTravel" or "freeTravel" tag ends the
            // scan; "freeTravel" also swaps the icon and description. Either tag makes the strip
            // visible, and the strip responds to taps only if that tag has a URL.
            for (final HolidayTravelTag tag : productVoData.travelTags) {
                if ("happyTravel".equalsIgnoreCase(tag.code)) {
                    existHappyLabel = true;
                    if (!StringUtils.isEmpty(tag.url)) {
                        llProductLabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.trackEvent(HolidayCombDetailActivity.this, EventIdsVo.GNY047);
                                Intent intent = new Intent();
                                intent.putExtra("url", tag.url);
                                intent.putExtra("isShowActionBar", false);
                                intent.putExtra("isShowCloseView", true);
                                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
                    }
                    break;
                } else if ("freeTravel".equalsIgnoreCase(tag.code)) {
                    ImageView iconView = (ImageView) findViewById(R.id.happy_lvxing_icon);
                    iconView.setImageResource(R.drawable.holiday_free_travel);
                    TextView descView = (TextView) findViewById(R.id.service_desc);
                    descView.setText("品质自由行  服务背书");
                    if (!StringUtils.isEmpty(tag.url)) {
                        llProductLabel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.trackEvent(HolidayCombDetailActivity.this, EventIdsVo.GNY047);
                                Intent intent = new Intent();
                                intent.putExtra("url", tag.url);
                                intent.putExtra("isShowActionBar", false);
                                intent.putExtra("isShowCloseView", true);
                                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
                    }
                    existHappyLabel = true;
                    break;
                }
            }
        }
        if (existHappyLabel) {
            llProductLabel.setVisibility(View.VISIBLE);
        } else {
            llProductLabel.setVisibility(View.GONE);
        }

        // Category and departure are joined with " | " when both exist: "A" and "B" give "A | B".
        // A single value stands alone, and when both are missing the line is hidden.
        StringBuilder addressBuilder = new StringBuilder();
        String categoryName = productVoData.getCategoryName();
        String fromDest = productVoData.getFromDest();
        if (StringUtils.isNotEmpty(categoryName)) addressBuilder.append(categoryName);
        if (StringUtils.isNotEmpty(categoryName) && StringUtils.isNotEmpty(fromDest))
            addressBuilder.append(" | ");
        if (StringUtils.isNotEmpty(fromDest))
            addressBuilder.append(StringUtils.normalize(productVoData.getFromDest() + ""));
        String tourRoute = addressBuilder.toString();
        if (!StringUtils.isEmpty(tourRoute)) {
            tv_category_name.setText(tourRoute);
        } else {
            tv_category_name.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the recommendation block only when parseProductProps found text, trims the text before
     * binding it, and always rebuilds the announcement section afterwards.
     */
    private void initRecommend() {
        if (StringUtils.isEmpty(recommendstr)) {
            holiday_detail_recommend_layout.setVisibility(View.GONE);
        } else {
            holiday_detail_recommend_layout.setVisibility(View.VISIBLE);
            introduce_recommen_layout.setVisibility(View.VISIBLE);
            fragment_detail_recommed_tv.setBackgroundResource(R.color.color_ffffff);
            bindRecommend(recommendstr.trim());
        }
        initAnnouncement();
    }

    /**
     * 绑定签证信息
     */
    private void bindVisa(boolean hasVisa, final String visaUrl) {
        // Visibility follows the route's visa flag. The tap handler is installed either way and
        // does nothing without a URL.
        if (hasVisa) {
            visa.setVisibility(View.VISIBLE);
            holiday_detail_visa_layout.setVisibility(View.VISIBLE);
        } else {
            visa.setVisibility(View.GONE);
            holiday_detail_visa_layout.setVisibility(View.GONE);
        }
        visa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(visaUrl)) return;
                Intent intent = new Intent();
                intent.putExtra("url", visaUrl);
                intent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
                Analytics.logEvent(HolidayCombDetailActivity.this, "");
            }
        });
    }

    /**
     * Fills the recommendation block. The default avatar is set first. If pm_url exists, the
     * processor crops the loaded image to a circle and frames it with 3 dp padding; without a URL
     * the avatar is hidden.
     */
    private void bindRecommend(String recommend) {
        final TextView recommend_detail = (TextView) introduce_recommen_layout.findViewById(R.id.introduce_recomment_detail);
        ImageView logo = (ImageView) introduce_recommen_layout.findViewById(R.id.pm_portrait);
        recommend_detail.setText(recommend);
        final ImageView arr3 = (ImageView) introduce_recommen_layout.findViewById(R.id.arrow_left);
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.comm_mine_avatar_default);
        logo.setImageBitmap(drawable.getBitmap());
        if (!StringUtils.isEmpty(pm_url)) {
            ImageLoader.displayWithOptions(pm_url, logo, new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bitmap, ImageView targetView) {
                    if (bitmap != null) {
                        Bitmap bitmap2 = BitmapUtils.toCircle(bitmap);
                        targetView.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
                        int padding = DisplayUtils.dpToPx(HolidayCombDetailActivity.this, 3);
                        targetView.setPadding(padding, padding, padding, padding);
                        targetView.setImageBitmap(bitmap2);
                    }
                    return bitmap;
                }


            }, null);
        } else {
            logo.setVisibility(View.GONE);
        }
        // The line count is only known after layout, so the check is posted. Text longer than four
        // lines shows the arrow and is treated as collapsed.
        recommend_detail.post(new Runnable() {
            @Override
            public void run() {
                if (recommend_detail.getLineCount() > 4) {
                    arr3.setVisibility(View.VISIBLE);
                    isExpandOther = false;
                } else {
                    isExpandOther = true;
                }
            }
        });
        // findViewById matches a view against its own id, so this listener sits on the whole
        // recommendation block. Collapsing sets four max lines; expanding sets max lines to the
        // count read at tap time.
        introduce_recommen_layout.findViewById(R.id.introduce_recommen_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int line = recommend_detail.getLineCount();
                if (isExpandOther) {
                    recommend_detail.setMaxLines(4);
                    arr3.setImageResource(R.drawable.comm_bottom_down_arrow);
                    isExpandOther = false;
                } else {
                    recommend_detail.setMaxLines(line);
                    arr3.setImageResource(R.drawable.comm_top_arrow);
                    isExpandOther = true;
                }
            }
        });
    }

    /**
     * Announcement contents are joined with a newline after each, destination entries first and
     * the product's own announcement last; destination texts "X" and "Y" plus product text "Z"
     * give "X\nY\nZ\n". The section shows only when the title string is non-empty. "More" opens
     * HolidayTextPopActivity with the same title and body.
     */
    private void initAnnouncement() {
        View announcementInclude = findViewById(R.id.holiday_detail_announcement_include);
        String titles = "";
        String announcement = "";
        if (productVoData.getDestinationAnnouncementList() != null && productVoData.getDestinationAnnouncementList().size() > 0) {
            for (ClientDestinationAnnouncementVo announce : productVoData.getDestinationAnnouncementList()) {
                announcement += announce.content + "\n";
            }
            titles += "" + "";
        }
        if (!StringUtils.isEmpty(productVoData.getAnnouncement())) {
            if (!StringUtils.isEmpty(titles)) {
                titles += "/";
            }
            titles += "";
            announcement += productVoData.getAnnouncement() + "\n";
        }
        if (!StringUtils.isEmpty(titles)) {
            announcementInclude.setVisibility(View.VISIBLE);//内含信息可见
            final String announceTitle = titles;
            final String announceContent = announcement;

            TextView announceTitleView = (TextView) findViewById(R.id.announcement_tv);
            announceTitleView.setText(titles);

            TextView moreTV = (TextView) findViewById(R.id.announcement_more);
            moreTV.setVisibility(View.VISIBLE);
            moreTV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HolidayCombDetailActivity.this, HolidayTextPopActivity.class);
                    intent.putExtra("title", announceTitle);
                    intent.putExtra("firstContent", announceContent);

                    startActivity(intent, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
            });

            View includeView = findViewById(R.id.announcement);
            TextView contentView = (TextView) includeView.findViewById(R.id.introduce_announcement_detail);
            contentView.setText(announcement);
        } else {
            announcementInclude.setVisibility(View.GONE);
        }
    }

    /**
     * Makes one pass over the product properties, dispatching on exact, case-sensitive codes. Null
     * entries and entries without a code are skipped, and a repeated code overwrites the earlier
     * value. Codes missing from the list leave their fields with whatever they already held.
     */
    private void parseProductProps() {
        if ((productVoData == null) || (productVoData.getClientProdProductPropBaseVos() == null) || (productVoData.getClientProdProductPropBaseVos().size() <= 0)) {
            return;
        }
        for (ClientProdProductPropBaseVos temp : productVoData.getClientProdProductPropBaseVos()) {
            if ((temp == null) || (StringUtils.isEmpty(temp.getCode()))) {
                continue;
            }
            if (temp.getCode().equals("feature")) {
                clientRouteFeatureVos = temp.clientRouteFeatureVos;
                introduce_product_url = temp.getUrl();
            } else if (temp.getCode().equals("the_fee_includes")) {
                introduce_cost_url = temp.getUrl();
            } else if (temp.getCode().equals("attention")) {
                introduce_remind_url = temp.getUrl();
            } else if (temp.getCode().equals("recommended_items")) {
                recommended_project_url = temp.getUrl();
            } else if (temp.getCode().equals("shopping_help")) {
                shopping_introdction_url = temp.getUrl();
            } else if (temp.getCode().equals("recommend")) {
                recommendstr = temp.getValue();
                pm_url = temp.getManagerUrl();
            } else if (temp.getCode().equals("traffic_reach")) {
                traffic_reach = temp.getValue();
            }

        }

    }

    private void initProjectLayouts() {
        // Both listeners read their URL fields when tapped, not now, so the route-level URLs that
        // bindRouteLines writes after this call are the ones opened. An empty URL makes the tap do
        // nothing.
        recommended_project_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(recommended_project_url)) return;
                Intent intent = new Intent();
                intent.putExtra("url", recommended_project_url);
                intent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
            }
        });
        shopping_introdction_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(shopping_introdction_url)) return;
                Intent intent = new Intent();
                intent.putExtra("url", shopping_introdction_url);
                intent.putExtra("title", "");
                SchemaRouter.openSchemaWithIntent(HolidayCombDetailActivity.this, "hybrid/WebViewActivity", intent);
            }
        });
    }

    private void initIncludes() {
        initIncludeView();
    }

    private void initIncludeView() {
        // Clears the earlier include views each time. The include section is shown, with a new
        // HolidayIncludeView, only when the product's include map has entries.
        Map<String, List<String>> map = productVoData.getProductIncludes();
        include_container.removeAllViews();
        if (map != null && map.size() > 0) {
            product_include_layout.setVisibility(View.VISIBLE);
            HolidayIncludeView view = new HolidayIncludeView(this, map);
            include_container.addView(view);
        } else {
            product_include_layout.setVisibility(View.GONE);
        }
    }

    public void requestFailure(Throwable error) {
        // Shows the network-failure toast and prints the stack trace; the page is left as it was.
        ToastUtils.showToast(HolidayCombDetailActivity.this, R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);
        error.printStackTrace();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent from here on. The rest mirrors the
        // product-switch success path, except that initParams runs before loadDetail.
        setIntent(intent);
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        gradientTopBar.updateScroll(0);
        scroll_top.setVisibility(View.GONE);
        isStop = false;
        isOnNewIntent = true;
        FragmentManager fragmentManager = getSupportFragmentManager();
        adapter = new RouteImageGalleryPageAdapter();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        tabLayout.setVisibility(View.VISIBLE);
        topTabLayout.setVisibility(View.GONE);
        if (holidayDetailFragment != null) {
            transaction.remove(holidayDetailFragment);
        }
        if (holidayTravelFragment != null) {
            transaction.remove(holidayTravelFragment);
        }
        if (holidayNoticeFragment != null) {
            transaction.remove(holidayNoticeFragment);
        }
        if (holidayCombDateChooseFragment != null) {
            transaction.remove(holidayCombDateChooseFragment);
        }
        // Runs synchronously for the same reason as in the product switch: loadDetail re-adds
        // these same instances through initFragments.
        transaction.commitNowAllowingStateLoss();
        combBtn.setChecked(true);
        combTopBtn.setChecked(true);
        initParams();
        loadDetail();
        postRefer("03001",productDestId);
    }

    @Override
    public void onResume() {
        // isStop is cleared before the base class resumes, so any load that finishes from now on
        // is bound.
        isStop = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        // From here on, requestFinished ignores input until onResume, onNewIntent or a product
        // switch clears the flag.
        isStop = true;
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Sets isClick so the scroll to the top does not re-pick the tab, and checks the combo
        // pair directly. The customer_service branch opens the customer dialog.
        if (view.getId() == R.id.scroll_top) {
            isClick = true;
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            combTopBtn.setChecked(true);
            combBtn.setChecked(true);

        } else if (view.getId() == R.id.customer_service) {
            initUpPopunWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press first closes the share popup, then the key is passed on to normal
        // handling.
        dismissSharePopWindow();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The callback raised by fullScroll after a reload is skipped once. After onNewIntent, the
        // first change neither syncs tabs nor fades the top bar; the flag is then cleared, and
        // later changes pass t to gradientTopBar as usual.
        if (!isOnNewIntent) {
            setTabsVisible();
            gradientTopBar.updateScroll(t);
        }
        isOnNewIntent = false;
    }

    /**
     * Uses only the first route line. It shows the day and night text when either count is
     * positive. Trips and notices go to their fragments through setData before those fragments are
     * added, and through the update methods once they are.
     */
    private void bindRouteLines() {
        List<ProdLineRouteVoList> routeLines = productVoData.getProdLineRouteVoList();
        if (CollectionUtils.isNotEmpty(routeLines)) {
            ProdLineRouteVoList route = routeLines.get(0);
            if (route.stayNum > 0 || route.routeNum > 0) {
                this.stayDay.setText((route.routeNum + "") + "" + (route.stayNum + "") + "");
                this.stayDay.setVisibility(View.VISIBLE);
            } else {
                this.stayDay.setVisibility(View.GONE);
            }
            if (!holidayTravelFragment.isAdded()) {
                holidayTravelFragment.setData(route.getProdLineRouteDetailVoList(), traffic_reach);
            } else {
                holidayTravelFragment.updateTrips(route.getProdLineRouteDetailVoList(), traffic_reach);
            }
            List<ListNotice> lstNotices = route.getListNotice();
            // Index of the last notice coded "cost_free" or "the_fee_includes", or -1 when there
            // is none.
            int idxBase = -1; //基础费用包含
            if (CollectionUtils.isNotEmpty(lstNotices)) {
                for (int i = 0, I = lstNotices.size(); i < I; i++) {
                    ListNotice notice = lstNotices.get(i);
                    if (notice != null && ("cost_free".equals(notice.code) || "the_fee_includes".equals(notice.code))) {
                        idxBase = i;
                    }
                }
            }
            String feetips = productVoData.feeTips;
            if (StringUtils.isNotEmpty(feetips)) {
                ListNotice fee = new ListNotice();
                fee.code = FEETIP_CODE;
                fee.value = feetips;
                if (lstNotices == null) {
                    lstNotices = new ArrayList<>();
                }
                // The fee tip goes right after that notice only when it is neither the first nor
                // the last entry; otherwise it is appended. With five notices, idxBase 2 inserts
                // at index 3, while idxBase 0, 4 or -1 append at index 5.
                if (idxBase > 0 && idxBase < lstNotices.size() - 1) {
                    lstNotices.add(idxBase + 1, fee);
                } else {
                    lstNotices.add(fee);
                }

            }
            //订购须知
            if (!holidayNoticeFragment.isAdded()) {
                holidayNoticeFragment.setData(lstNotices, route.getNewAlertUrl());
            } else {
                holidayNoticeFragment.updateNotices(lstNotices, route.getNewAlertUrl());
            }
            bindVisa(route.visa, route.visaUrl);
            if (routeLines != null) {
                // Route-level "recommended_items" and "shopping_help" properties decide whether
                // the project and shopping sections show, by whether their value is empty. They
                // also replace the product-level URLs that the tap handlers from
                // initProjectLayouts read.
                if (route.getClientProdProductPropBaseVos() != null && route.getClientProdProductPropBaseVos().size() > 0) {
                    for (int j = 0; j < route.getClientProdProductPropBaseVos().size(); j++) {
                        if ("recommended_items".equals(((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).code)) {
                            if (StringUtils.isEmpty(((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).value)) {

                                holiday_detail_project_layout.setVisibility(View.GONE);
                                recommended_project_layout.setVisibility(View.GONE);
                            } else {
                                holiday_detail_project_layout.setVisibility(View.VISIBLE);
                                recommended_project_layout.setVisibility(View.VISIBLE);
                            }
                            recommended_project_url = ((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).url;

                        }
                        if ("shopping_help".equals(((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).code)) {
                            if (StringUtils.isEmpty(((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).value)) {
                                holiday_detail_shopping_layout.setVisibility(View.GONE);
                                shopping_introdction_layout.setVisibility(View.GONE);
                            } else {
                                holiday_detail_shopping_layout.setVisibility(View.VISIBLE);
                                shopping_introdction_layout.setVisibility(View.VISIBLE);
                            }
                            shopping_introdction_url = ((ClientProdProductPropBaseVos) route.getClientProdProductPropBaseVos().get(j)).url;
                        }
                    }
                }
            }
        }


    }

    public void setBuyBtnText(String text) {
        book_now.setText(text);
    }

    private void disableBuyButton() {
        // Changes only how the button looks; taps are still blocked by the visPrice check in
        // buyListener.
        book_now.setText("");
        book_now.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
    }

    private void initDistanceView() {
        // The map entry appears only when the product has position data with showPositionFlag set.
        // Tapping it passes that position object to HolidayNearbyMapActivity inside a "bundle"
        // extra.
        if (productVoData.getRoutePositionVo() != null && productVoData.getRoutePositionVo().showPositionFlag) {
            distanceView.setVisibility(View.VISIBLE);
            distanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("holidayList", productVoData.getRoutePositionVo());
                    intent.putExtra("bundle", bundle);
                    intent.setClass(HolidayCombDetailActivity.this, HolidayNearbyMapActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            distanceView.setVisibility(View.GONE);
        }
    }

    private void initGuessLike(ClientRouteProductVo.ClientRouteProductVoData productVoData) {
        // Adds a new guess-like fragment with the destination, category, number of days, route
        // type and ids. Arguments are set after add but before the queued commit runs, while the
        // fragment is not yet attached. The listener only ever shows the fifth tab pair, when the
        // fragment reports itself shown.
        Bundle bundle = new Bundle();
        bundle.putString("dest", productVoData.guessToDest);
        bundle.putString("categoryName", productVoData.getCategoryName());
        bundle.putString("lineRouteNumOfDays", productVoData.getLineRouteNumOfDays());
        bundle.putString("routeBizType", productVoData.routeBizType);
        bundle.putString("productId", productVoData.getProductId());
        bundle.putString("productDestId", productDestId);
        bundle.putString("reqPageId", reqPageId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        HolidayGuessLikeFragment holidayGuessLikeFragment = new HolidayGuessLikeFragment();
        transaction.add(R.id.fragment_guess_like, holidayGuessLikeFragment);
        holidayGuessLikeFragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
        holidayGuessLikeFragment.setListener(new HolidayGuessLikeFragment.OnGuessLikeShownListener() {
            @Override
            public void onGuessLikeShown(boolean shown) {
                if (shown) {
                    recommentBtn.setVisibility(View.VISIBLE);
                    recommentTopBtn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private View.OnClickListener onCheckedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab tap marks the scroll as tap-driven, checks both buttons of the pair at once,
            // and posts message 1 to 5 so delayHandler scrolls 500 ms later. Earlier messages are
            // not cancelled, so quick taps run their scrolls in order.
            isClick = true;
            if (v.getId() == R.id.first_btn || v.getId() == R.id.first_top_btn) {
                delayHandler.sendEmptyMessageDelayed(1, 500);
                combTopBtn.setChecked(true);
                combBtn.setChecked(true);
            } else if (v.getId() == R.id.second_btn || v.getId() == R.id.second_top_btn) {
                delayHandler.sendEmptyMessageDelayed(2, 500);
                detailBtn.setChecked(true);
                detailTopBtn.setChecked(true);
            } else if (v.getId() == R.id.third_btn || v.getId() == R.id.third_top_btn) {
                delayHandler.sendEmptyMessageDelayed(3, 500);
                travelBtn.setChecked(true);
                travelTopBtn.setChecked(true);
            } else if (v.getId() == R.id.fourth_btn || v.getId() == R.id.fourth_top_btn) {
                delayHandler.sendEmptyMessageDelayed(4, 500);
                noticeBtn.setChecked(true);
                noticeTopBtn.setChecked(true);
            } else if (v.getId() == R.id.fifth_btn || v.getId() == R.id.fifth_top_btn) {
                delayHandler.sendEmptyMessageDelayed(5, 500);
                recommentBtn.setChecked(true);
                recommentTopBtn.setChecked(true);
            }
        }
    };

    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int topTabHeight = above_indicator_layout.getMeasuredHeight() - gradientTopBar.getMeasuredHeight();
            switch (msg.what) {
                case 1:
                    scrollView.scrollTo(0, topTabHeight + 1);
                    break;
                case 2:
                    scrollView.scrollTo(0, topTabHeight + fragment_tab_comb.getMeasuredHeight() + holidayCombIcon.getMeasuredHeight() + 3);
                    break;
                case 3:
                    scrollView.scrollTo(0, topTabHeight + fragment_tab_comb.getMeasuredHeight() + holidayCombIcon.getMeasuredHeight() + fragment_tab_first.getMeasuredHeight() + tab_feature_icon.getMeasuredHeight() + holiday_detail_recommend_layout.getMeasuredHeight() + 5);
                    break;
                case 4:
                    scrollView.scrollTo(0, topTabHeight + fragment_tab_comb.getMeasuredHeight() + holidayCombIcon.getMeasuredHeight() + fragment_tab_first.getMeasuredHeight() + holiday_detail_recommend_layout.getMeasuredHeight() + fragment_tab_second.getMeasuredHeight() + tab_feature_icon.getMeasuredHeight() + tab_travel_icon.getMeasuredHeight() + 8);
                    break;
                case 5:
                    // The recommend tab's target also adds the notices, visa, project and shopping
                    // sections plus a 10 dp margin, so it lands correctly only after all of them
                    // have been measured.
                    scrollView.scrollTo(0, topTabHeight + fragment_tab_comb.getMeasuredHeight() + holidayCombIcon.getMeasuredHeight() + fragment_tab_first.getMeasuredHeight() + holiday_detail_recommend_layout.getMeasuredHeight() + fragment_tab_second.getMeasuredHeight() + tab_feature_icon.getMeasuredHeight() + tab_travel_icon.getMeasuredHeight() + 9 + DisplayUtils.dpToPx(10) + tab_notice_icon.getMeasuredHeight() + fragment_tab_third.getMeasuredHeight() + holiday_detail_visa_layout.getMeasuredHeight() + holiday_detail_project_layout.getMeasuredHeight() + holiday_detail_shopping_layout.getMeasuredHeight());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the feature list captured by parseProductProps, which stays null unless a "feature"
     * property was present; ProductFeatureDetailFragment is created only when the list is
     * non-null.
     */
    @Override
    public List<ClientRouteFeatureVo> getRawData() {
        return clientRouteFeatureVos;
    }

}
