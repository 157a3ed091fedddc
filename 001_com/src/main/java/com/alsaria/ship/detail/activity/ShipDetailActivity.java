/*
 * Shows a cruise product detail screen. initParams reads the product id from the launching intent,
 * the presenter built from that id loads the detail, and the presenter calls back through the
 * ShipDetailView methods to fill the views that initViews looked up. showShipDetail spreads one
 * response across the header, tags, notices, sailing dates, facilities, instalment block and the
 * cabin, comment, travel and notice fragments. Those fragment containers are also tied to two tab
 * indicators whose visibility swaps as the page scrolls. The booking, sharing, instalment,
 * favorite and more-menu actions read the latest detail back from the presenter, and a booking
 * that needs a login comes back through onActivityResult with request code 1001.
 */
package com.alsaria.ship.detail.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.presenter.CommentView2;
import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebSettingsHelper;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.android.foundation.uikit.view.GradientTopBar;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.android.ui.indicator.ScrollViewTabIndicator;
import com.alsaria.mine.service.ContactService;
import com.alsaria.ship.R;
import com.alsaria.ship.base.ShipDetailUrls;
import com.alsaria.ship.bean.ProductTagModel;
import com.alsaria.ship.bean.ProductUsableCouponVo;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.detail.contract.view.ShipDetailView;
import com.alsaria.ship.detail.helper.ShipIntroduceHelper;
import com.alsaria.ship.detail.presenter.ShipDetailPresenter;
import com.alsaria.ship.fragment.ProductDetailViewPageHeadFragment;
import com.alsaria.ship.fragment.ShipCabinFragment;
import com.alsaria.ship.fragment.ShipNoticeFragment;
import com.alsaria.ship.fragment.ShipTravelFragment;
import com.alsaria.ship.widget.ProductDetailTagsShowLayout;
import com.alsaria.ship.widget.WheelPickerPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮轮产品详情
 */
@Target(path = "/ship/ShipDetailActivity")
public class ShipDetailActivity extends BaseMvpActivity<ShipDetailPresenter>
		implements NestedScrollView.OnScrollChangeListener, ShipDetailView
{
    /**
     *  产品ID
     */
    private String productId;

    /**
     * Flag read from the "is_losc" bundle entry, false when absent; bindFragments writes it to
     * shared preferences under "islosc" before the fragments are added.
     */
    private boolean isLosc;

    /**
     * 页面加载loading
     */
    private LoadingLayout loadingLayout;

    /**
     * 页面主滚动条
     */
    private MyScrollView scrollView;

    /**
     * 产品编号
     */
    private TextView productText;

    /**
     * 顶部悬浮tab条
     */
    private ScrollViewTabIndicator topTabIndicator;

    /**
     * 产品上方tab条
     */
    private ScrollViewTabIndicator middleTabIndicator;

    /**
     * appRecommend容器
     */
    private WebView webView;

    /**
     * 舱房信息容器
     */
    private FrameLayout cabinContainer;

    /**
     * 出行须知容器
     */
    private FrameLayout noticeContainer;

    /**
     * 分期容器
     */
    private LinearLayout instalmentLayout;

    /**
     * 分期产品报价
     */
    private TextView instalmentPriceText;

    /**
     * 说明分期
     */
    private ImageView instalmentExplainIcon;

    /**
     * 用户点评标题
     */
    private RelativeLayout commentTitleLayout;

    /**
     * 行程安排标题
     */
    private RelativeLayout travelTitleLayout;

    /**
     * 分享和更多导航栏
     */
    private GradientTopBar topBar;

    /**
     * 底部导航栏
     */
    private View bottomBar;

    /**
     * 收藏
     */
    private LinearLayout favoritesLayout;

    /**
     * 联系客服
     */
    private LinearLayout customerServiceLayout;

    /**
     * 立即预订
     */
    private TextView bookNowText;

    /**
     * Swapped between the selected and unselected collect drawables by the refreshIcon override
     * built in setupViews.
     */
    private ImageView favoritesIcon;

    /**
     * 出行须知
     */
    private LinearLayout noticeLayout;

    /**
     * Collapsed notice text, cut to three lines by limitTextLines; noticeMoreText holds the same
     * content for the expanded state, and noticeToggleListener shows exactly one of the two.
     */
    private TextView noticeText;

    /**
     * Full notice text shown only while the section is expanded.
     */
    private TextView noticeMoreText;

    /**
     * Visible only when the collapsed notice needs more than three lines; its drawable points up
     * while expanded and down while collapsed.
     */
    private ImageView noticeArrow;

    /**
     * 推荐与说明
     */
    private LinearLayout recommendLayout;

    /**
     * Collapsed recommendation text; recommendToggleListener swaps it with recommendMoreText the
     * same way the notice views are swapped.
     */
    private TextView recommendText;

    /**
     * Full recommendation text shown only in the expanded state.
     */
    private TextView recommendMoreText;

    /**
     * Arrow flipped by recommendToggleListener between the up and down drawables.
     */
    private ImageView recommendArrow;

    /**
     * Shows the first group date after loading and is then replaced by each date picked in the
     * wheel picker.
     */
    private TextView sailingDateText;

    /**
     * Shows the first ten characters of backTime after loading; a picked date replaces it with the
     * backTimes entry at that date's index.
     */
    private TextView backDateText;

    /**
     * The specDate strings of all group dates, in group order. showSailingDates clears and refills
     * the same list object, so a picker that is opened later always sees the latest dates.
     */
    private List<String> dateList;

    /**
     * Most recently created date picker, kept so that onDestroy can dismiss it if it is still
     * showing.
     */
    private WheelPickerPopup datePopup;

    /**
     * Cabin fragment from the last bindFragments call; the date listener tells it about each
     * selection, and it asks the presenter to reload by departure dates.
     */
    private ShipCabinFragment cabinFragment;

    /**
     * Coupon strip, hidden unless showUsableCoupons receives a non-empty coupon list.
     */
    private ProductDetailTagsShowLayout couponLayout;

    /**
     * Renders the ship facility block into the ll_ship_introduce container given at construction.
     */
    private ShipIntroduceHelper introduceHelper;

    /**
     * Acts as the click listener of the favorites layout; showPriceInfo supplies its product data
     * and collected state, so it must exist before that callback, which setupViews ensures.
     */
    private FavoriteUtil favoriteUtil;

    /**
     * New-order URL saved by the book button; onActivityResult reopens it after the login screen
     * returns with request code 1001.
     */
    private String bookingUrl;

    /**
     * appRecommend是否有数据
     */
    private boolean hasAppRecommend = false;

    /**
     * Reused buffer for the middle indicator's on-screen x and y, filled on every scroll event
     * instead of allocating a new array per call.
     */
    private int[] topLocation = new int[2];

    /**
     * Reused buffer for the top indicator's on-screen x and y.
     */
    private int[] tabLocation = new int[2];

    /**
     * Date passed into both booking URLs; bindFragments seeds it from the detail's departureDate
     * and the date picker overwrites it with the chosen date.
     */
    private String departureDate;

    /**
     * Set to true by the first picker selection and never reset; passed to buildChooseRoomUrl when
     * booking.
     */
    private boolean dateSelected;

    @Override
    public void initParams() {
        // The launcher must put the product data in a Bundle under "bundle"; without one the
        // screen closes at once.
        Bundle data = getIntent().getBundleExtra("bundle");
        if (data == null) {
            finish();
            return;
        }

        productId = data.getString("productId");
        // A missing or empty id also closes the screen, because the presenter and every later
        // request are keyed on it.
        if (StringUtils.isEmpty(productId)) {
            finish();
            return;
        }

        isLosc = data.getBoolean("is_losc", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ship_detail;
    }

    /**
     * Relies on initParams having already set productId. Each call returns a new presenter, and
     * createComponentHost goes through this same method.
     */
    public ShipDetailPresenter createPresenter() {
        ShipDetailPresenter presenter = new ShipDetailPresenter();
        presenter.setProductId(productId);
        return presenter;
    }

    @Override
    public void initViews() {
        initTopBar();

        loadingLayout = findView(R.id.ship_load_layout);
        scrollView = findView(R.id.ship_scroll);
        productText = findView(R.id.tv_ship_product);
        topTabIndicator = findView(R.id.tab_top);
        middleTabIndicator = findView(R.id.tab_middle);
        cabinContainer = findView(R.id.fl_cabin_container);
        webView = findView(R.id.web_view);
        noticeContainer = findView(R.id.fl_notice_container);
        instalmentLayout = findView(R.id.ll_instalment);
        instalmentPriceText = findView(R.id.tv_instalment_price);
        instalmentExplainIcon = findView(R.id.iv_instalment_explain);
        commentTitleLayout = findView(R.id.rl_ship_comment_title);
        travelTitleLayout = findView(R.id.rl_ship_travel_title);
        bottomBar = findView(R.id.bottom);
        favoritesLayout = findView(R.id.favorites);
        customerServiceLayout = findView(R.id.customer_service);
        bookNowText = findView(R.id.book_now);
        favoritesIcon = findView(R.id.favorites_img);
        noticeLayout = findView(R.id.ship_detail_notice);
        noticeText = findView(R.id.ship_notice_tv);
        noticeMoreText = findView(R.id.ship_notice_more_tv);
        noticeArrow = findView(R.id.ship_notice_arrow);
        recommendLayout = findView(R.id.ship_detail_recommend);
        recommendText = findView(R.id.tv_ship_recommend_detail);
        recommendMoreText = findView(R.id.tv_ship_recommend_detail_more);
        recommendArrow = findView(R.id.iv_ship_recommend_arrow);
        sailingDateText = findView(R.id.ship_sailing_date_tv);
        backDateText = findView(R.id.tv_ship_back_date);
        couponLayout = findView(R.id.usable_coupon_layout);

        // The helper gets the introduce container directly and draws facility rows into it when
        // showShipFacilities runs.
        introduceHelper = new ShipIntroduceHelper(this, findView(R.id.ll_ship_introduce));
    }

    /**
     * Clears the title and wires the more and share buttons. The listener fields are assigned by
     * field initializers, which run during construction, so they are already non-null here.
     */
    private void initTopBar() {
        topBar = findView(R.id.gradient_top_bar);
        topBar.getTitleView().setText("");
        topBar.getMoreButton().setOnClickListener(morePopupClickListener);
        topBar.getShareButton().setOnClickListener(shareClickListener);
    }

    @Override
    public void setupViews() {
        // Concatenating with an empty string turns the id into display text; initParams has
        // already ensured it is non-empty.
        productText.setText("" + productId);
        productText.setVisibility(View.VISIBLE);

        // The floating tab bar starts hidden; updateTabIndicator reveals it once the middle bar
        // scrolls up to its position.
        topTabIndicator.setVisibility(View.INVISIBLE);
        instalmentExplainIcon.setOnClickListener(instalmentClickListener);

        // The anonymous subclass decides which drawable to show. The null check covers any
        // refreshIcon call that arrives before the assignment to favoriteUtil has completed.
        favoriteUtil = new FavoriteUtil(this, favoritesIcon) {
            @Override
            public void refreshIcon() {
                if (favoriteUtil == null) {
                    return;
                }

                if (favoriteUtil.isCollected()) {
                    DisplayUtils.setImageResource(favoritesIcon, R.drawable.comm_detail_bottom_collect_select);
                } else {
                    DisplayUtils.setImageResource(favoritesIcon, R.drawable.comm_detail_bottom_collect);
                }
            }
        };

        // FavoriteUtil is itself the click listener, so collect and uncollect taps are handled
        // entirely inside it.
        favoritesLayout.setOnClickListener(favoriteUtil);

        bookNowText.setOnClickListener(bookClickListener);
        noticeLayout.setOnClickListener(noticeToggleListener);
        recommendLayout.setOnClickListener(recommendToggleListener);

        // Retry only asks the presenter to load again; the results come back through the same view
        // callbacks as the first load.
        loadingLayout.getRetryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShipDetailPresenter) getPresenter()).loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showShipDetail(RopShipProductResponse.ShipDetail shipDetail) {
        // Every successful load records a browsing-history entry and fires detail tracking before
        // any view is filled.
        HistoryManager.addHistory(buildHistoryBean(shipDetail));
        trackShipDetail(shipDetail);

        // Each section fills its own views, bindFragments then adds the fragments, and showContent
        // runs last so the content appears only after all sections are populated.
        showBasicInfo(shipDetail);
        showFavourableTags(shipDetail.favourlTags);
        showNotices(shipDetail.clientProductNoticeVos);
        hideRecommend(shipDetail.recommend);
        showSailingDates(shipDetail);
        showShipFacilities(shipDetail);
        showInstalment(shipDetail.doesSupportInstalment, shipDetail.perdTotAmtYuan);

        bindFragments(shipDetail);

        loadingLayout.showContent();
    }

    private HistoryBean buildHistoryBean(RopShipProductResponse.ShipDetail detail) {
        // The history entry copies the id, name, share image, price, departure city and departure
        // date from the loaded detail.
        return HistoryBean.newInstanceShipType(detail.productId, detail.productName, detail.shareImageUrl, detail.priceYuan, detail.fromCity, detail.departureDate);
    }

    @Override
    public void showUsableCoupons(final ProductUsableCouponVo coupon) {

        // Hidden first, so every early return below leaves the strip hidden, for example on a null
        // coupon object or an empty coupon list.
        couponLayout.setVisibility(View.GONE);

        if (coupon == null) {
            return;
        }

        if (coupon.userCouponsProductResponse == null || coupon.userCouponsProductResponse.size() <= 0) {
            return;
        }

        couponLayout.setVisibility(View.VISIBLE);
        couponLayout.setDefaultColor("orange");
        couponLayout.setEllipsize(false);
        couponLayout.setTagData(null, coupon.userCouponsProductResponse);
        couponLayout.setTitle("");
        // A tap opens the coupon's hongBaoUrl in the hybrid web view screen through the schema
        // router.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", coupon.hongBaoUrl);

                SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showBasicInfo(final RopShipProductResponse.ShipDetail shipDetail) {
        // These views are looked up again on each call instead of being cached in fields.
        final TextView infoTitleTv = findView(R.id.ship_info_title);
        final LinearLayout shipMarkLayout = findView(R.id.ship_mark_layout);
        final TextView shipTagTv = findView(R.id.ship_tag_one);
        final TextView shipTagTwo = findView(R.id.ship_tag_two);
        final TextView priceTv = findView(R.id.price);

        infoTitleTv.setText(shipDetail.productName);

        // Builds the price text. The first character is set to 14dp, and the next two spans size
        // to 14dp and gray whatever follows the priceYuan text inside price. For a price "2999",
        // the "2" gets the 14dp span.
        final String price = "" + shipDetail.priceYuan + "";
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        //第一个值是字体大小，true表示单位是dp
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(14, true);
        builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(14, true);
        builder.setSpan(sizeSpan2, ("" + shipDetail.priceYuan).length(), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan grayColor = new ForegroundColorSpan(Color.parseColor("#999999"));
        builder.setSpan(grayColor, ("" + shipDetail.priceYuan).length(), price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceTv.setText(builder);

        // Only indices 0 and 1 fill the two tag views, and any further tags are ignored. A null
        // entry leaves its view unchanged. The mark layout is hidden whenever the tag list is
        // non-null.
        if (shipDetail.firstTagItems != null) {
            shipMarkLayout.setVisibility(View.GONE);

            for (int i = 0; i < shipDetail.firstTagItems.size(); i++) {
                if (i == 0 && shipDetail.firstTagItems.get(0) != null) {
                    shipTagTv.setVisibility(View.VISIBLE);
                    shipTagTv.setText(shipDetail.firstTagItems.get(0).getName());
                } else if (i == 1 && shipDetail.firstTagItems.get(1) != null) {
                    shipTagTwo.setVisibility(View.VISIBLE);
                    shipTagTwo.setText(shipDetail.firstTagItems.get(1).getName());
                }
            }
        }

        TextView bottomInfoTv = findView(R.id.ship_info_tv);
        bottomInfoTv.setVisibility(View.VISIBLE);
        // The city is followed by "|" and the days description only when that description is
        // non-empty. For example, city "Shanghai" with description "5 days" gives "Shanghai|5
        // days", and with no description gives "Shanghai".
        bottomInfoTv.setText(shipDetail.fromCity + ""
                + (TextUtils.isEmpty(shipDetail.lineRouteDaysDesc) ? "" : "|" + shipDetail.lineRouteDaysDesc));

        bottomBar.setVisibility(View.VISIBLE);

        // The listener captures this load's detail, and a later load replaces it with a listener
        // bound to the newer detail.
        customerServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactCustomerService(shipDetail);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Gathers contact and share fields from the detail for the contact dialog. The phone defaults
     * to an empty string when the contact object is missing or its phone is empty, while the
     * account is copied as is.
     */
    private void contactCustomerService(final RopShipProductResponse.ShipDetail shipDetail) {
        final RopShipProductResponse.RopShipWeiXinContact ropShipWeiXinContact = shipDetail.ropShipWeiXinContact;
        final String productId = shipDetail.productId;
        final String shareTitle = shipDetail.shareTitle;
        final String weixinShareContent = shipDetail.weixinShareContent;
        final String productIdText = "" + shipDetail.productId;
        final String shareImage = shipDetail.shareImageUrl;
        final String wapUrl = shipDetail.wapUrl;
        String phoneNum = "";
        String contactsAccount = "";
        if (null != ropShipWeiXinContact) {
            if (!TextUtils.isEmpty(ropShipWeiXinContact.phoneNum)) {
                phoneNum = ropShipWeiXinContact.phoneNum;
            }
            contactsAccount = ropShipWeiXinContact.contactsAccount;
        }
        // The service lookup and the dialog call sit inside one try, so a failing lookup only
        // prints the stack trace and no dialog appears. The callback given to the dialog does
        // nothing with the URL.
        try {
            ContactService.ContactCallback contactCallback = new ContactService.ContactCallback() {
                @Override
                public void onClick(String url) {
                }
            };
            ServiceLocator.getService(ContactService.class).showContactDialog(this, "32051", phoneNum, productId, contactsAccount, contactCallback,
                    shareTitle, weixinShareContent, productIdText, shareImage, wapUrl, 0L, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFavourableTags(List<ProductTagModel> tagData) {
        LinearLayout favourableContainer = findView(R.id.favourable_container);
        // Old tags are removed first so that repeated loads do not stack tag layouts. A null list
        // hides the container, and a non-null empty list still shows it with an empty tag layout.
        favourableContainer.removeAllViews();

        if (tagData == null) {
            favourableContainer.setVisibility(View.GONE);
            return;
        }

        favourableContainer.setVisibility(View.VISIBLE);
        final ProductDetailTagsShowLayout tagsLayout = new ProductDetailTagsShowLayout(this, tagData);
        tagsLayout.setExpandable(true);
        // The tags layout can be expanded and shows at most two lines until it is.
        tagsLayout.setMaxLines(2);
        favourableContainer.addView(tagsLayout);
    }

    /**
     * Joins the trimmed, non-empty notice contents with no separator, so " A " and "B" give "AB".
     * The section is hidden for a null or empty list; otherwise both text views get the joined
     * text and the three-line check runs.
     */
    private void showNotices(List<RopShipProductResponse.ClientProductNoticeVos> data) {
        if (data == null) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }

        String noticeContent = "";
        for (int i = 0; i < data.size(); i++) {
            String tempText = data.get(i).content.trim();
            if (!TextUtils.isEmpty(tempText)) {
                noticeContent += tempText;
            }
        }

        if (data.size() <= 0) {
            noticeLayout.setVisibility(View.GONE);
            return;
        }

        noticeLayout.setVisibility(View.VISIBLE);
        noticeText.setText(noticeContent);
        noticeMoreText.setText(noticeContent);
        limitTextLines(noticeText, noticeArrow);

    }

    private void hideRecommend(String recommendReason) {
        // 推荐理由不展示
        recommendLayout.setVisibility(View.GONE);
    }

    /**
     * With no group dates the method returns before touching any view, so texts from an earlier
     * load stay as they are. Otherwise the first group date becomes the shown sailing date.
     */
    private void showSailingDates(final RopShipProductResponse.ShipDetail shipDetail) {
        ImageView arrowIv = findView(R.id.right_arrow);
        TextView countTv = findView(R.id.tv_count);

        if (shipDetail.prodGroupDates == null || shipDetail.prodGroupDates.isEmpty()) {
            return;
        }

        List<RopShipProductResponse.ProdGroupDate> prodGroupDates =
                Collections.unmodifiableList(shipDetail.prodGroupDates);
        RopShipProductResponse.ProdGroupDate prodGroupDate = prodGroupDates.get(0);
        try {
            sailingDateText.setText(prodGroupDate.specDate);
            // The length check keeps substring(0, 10) within bounds; a backTime shorter than ten
            // characters leaves the return date unchanged. Any exception in this block is
            // swallowed, leaving the texts partly set.
            if (!TextUtils.isEmpty(shipDetail.backTime) && shipDetail.backTime.length() >= 10) {
                backDateText.setText(shipDetail.backTime.substring(0, 10));
            }

        } catch (Exception ex) {
            // 无动作
        }

        // The arrow needs more than one group date. The count text needs more than one departure
        // date, else both the count and the arrow are hidden; for example, three departure dates
        // show "3".
        arrowIv.setVisibility(prodGroupDates.size() > 1 ? View.VISIBLE : View.GONE);
        if (shipDetail.departureDates.size() > 1) {
            countTv.setText("" + shipDetail.departureDates.size() + "");
        } else {
            arrowIv.setVisibility(View.GONE);
            countTv.setVisibility(View.GONE);
        }

        // The list object is kept and refilled rather than replaced, so a listener built on an
        // earlier load still reads the current dates.
        if (dateList == null) {
            dateList = new ArrayList<>(prodGroupDates.size());
        } else {
            dateList.clear();
        }

        for (int i = 0, len = prodGroupDates.size(); i < len; i++) {
            dateList.add(prodGroupDates.get(i).specDate);
        }

        // The picker opens only when there is more than one date. Each tap builds a new popup over
        // dateList, stores it in datePopup and shows it anchored to the tapped row.
        if (prodGroupDates.size() > 1) {
            findView(R.id.ship_sailing_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePopup = new WheelPickerPopup(ShipDetailActivity.this, dateList,
                            datePickListener, productId, "");
                    datePopup.showAt(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    private void showShipFacilities(final RopShipProductResponse.ShipDetail shipDetail) {
        introduceHelper.showFacilities(shipDetail.shipName,
                shipDetail.shipProductId, shipDetail.perFacilityTotalNum,
                shipDetail.recommendFacilities);
    }

    /**
     * The block is shown only when instalment is supported. The float is turned into text with
     * String.valueOf (1234.5f gives "1234.5"), and it is shown only when formatPrice of that text
     * is non-empty.
     */
    private void showInstalment(boolean doesSupportInstalment, float payTotalAmount) {
        if (doesSupportInstalment) {
            instalmentLayout.setVisibility(View.VISIBLE);

            final String instalmentPrice = String.valueOf(payTotalAmount);
            if (!TextUtils.isEmpty(StringUtils.formatPrice(instalmentPrice))) {
                instalmentPriceText.setText("" + instalmentPrice + "");
            }
        } else {
            instalmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // Fires page analytics and detail tracking on every resume. On the first resume the
        // presenter's detail may still be null, and trackShipDetail then sends only the base
        // parameters.
        super.onResume();
        Analytics.trackEvent(this, "");
        trackShipDetail(((ShipDetailPresenter) getPresenter()).getShipDetail());
    }

    /**
     * Base parameters are always added; the name and price are added only when a detail is
     * present, and the market price falls back to priceYuan when it is empty.
     */
    private void trackShipDetail(RopShipProductResponse.ShipDetail shipDetail) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("", productId);
        parameters.put("", "8");
        parameters.put("", "");
        parameters.put("ss", "false");

        if (shipDetail != null) {
            parameters.put("", shipDetail.productName);
            parameters.put("", shipDetail.priceYuan);
            parameters.put("", TextUtils.isEmpty(shipDetail.marketPriceYuan) ? shipDetail.priceYuan : shipDetail.marketPriceYuan);
        }

        StatisticFacade.logEvent(parameters, "forward", "");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.recordEvent(this, "");
    }

    @Override
    public void showPriceInfo(String productId, String productName, String imgUrl, String price, String productOldPrice, boolean isCollected) {
        // Feeds FavoriteUtil the product data it needs for collect requests, then sets the current
        // collected state, which drives refreshIcon.
        favoriteUtil.setFavoriteDataBasic(productId, "2", "", FavoriteUtil.ObjectType.SHIP.getCode(), productName, imgUrl, price, productOldPrice);
        favoriteUtil.setCollected(isCollected);
    }

    @Override
    public void showMessage(String msg) {
        // Loading, message and error states all go through loadingLayout, whose retry view was
        // wired in setupViews to reload through the presenter.
        loadingLayout.showMessage(msg);
    }

    @Override
    public void dismissLoading() {
        loadingLayout.dismissLoading();
    }

    @Override
    public void showError(Throwable error) {
        loadingLayout.showError(error);
    }

    @Override
    public void showImages(ArrayList<String> picUrls) {
        // Replaces the header image fragment on each call, passing the picture URLs and bottom
        // gravity as arguments. commitAllowingStateLoss lets the commit happen after the activity
        // state is saved without throwing.
        ProductDetailViewPageHeadFragment photoFragment = new ProductDetailViewPageHeadFragment();
        Bundle bundlePicHead = new Bundle();
        bundlePicHead.putInt("gravity", Gravity.BOTTOM);
        bundlePicHead.putStringArrayList("data_list", picUrls);

        photoFragment.setArguments(bundlePicHead);
        FragmentTransaction headTransaction = getSupportFragmentManager().beginTransaction();
        headTransaction.replace(R.id.ship_fragment_top, photoFragment);
        headTransaction.commitAllowingStateLoss();
    }

    @Override
    public ComponentHost createComponentHost() {
        // Hands the framework a presenter made by createPresenter, so the component host is built
        // with the same productId.
        return createPresenter();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each scroll event recomputes which tab bar is visible and passes the vertical offset to
        // the gradient top bar.
        updateTabIndicator();

        topBar.updateScroll(scrollY);
    }

    public void bindFragments(final RopShipProductResponse.ShipDetail shipDetail) {
        // hasAppRecommend is only ever set to true here, never back to false.
        if (shipDetail.recommendForApp != null) {
            hasAppRecommend = true;
        }

        departureDate = shipDetail.departureDate;

        // The tabs and fragmentLayouts lists are parallel, index for index. The web view comes
        // first only when there is recommendation HTML, giving five entries instead of four; the
        // rest are cabins, comments, travel and notices.
        List<String> tabs = new ArrayList<>();
        final List<View> fragmentLayouts = new ArrayList<>();
        if(hasAppRecommend){
            tabs.add("");
            fragmentLayouts.add(webView);
        }
        tabs.add("");
        tabs.add("");
        tabs.add("");
        tabs.add("");
        fragmentLayouts.add(cabinContainer);
        fragmentLayouts.add(commentTitleLayout);
        fragmentLayouts.add(travelTitleLayout);
        fragmentLayouts.add(noticeContainer);

        // The top indicator gets this activity as its second argument and the middle indicator
        // gets the top indicator, linking the two bars over the same scroll view and sections.
        topTabIndicator.bind(scrollView, this, tabs, fragmentLayouts);
        middleTabIndicator.bind(scrollView, topTabIndicator, tabs, fragmentLayouts);

        // One Bundle carries the product id, the serialized detail and the category ids for every
        // fragment created below.
        Bundle bundle = new Bundle();
        bundle.putString("productId", shipDetail.productId);
        bundle.putSerializable("shipDetail", shipDetail);
        bundle.putString("", shipDetail.bu);
        bundle.putString("categoryId", shipDetail.bizCategoryId);
        bundle.putString("subCategoryId", shipDetail.subCategoryId);

        // The recommendation HTML is loaded only when present. The custom client routes link taps
        // to native navigation, the default settings are applied, and resumeTimers is called
        // before the data is loaded with a null base URL.
        if (hasAppRecommend) {
            webView.setWebViewClient(createWebViewClient());
            WebSettingsHelper.applyDefaults(webView.getSettings());
            webView.resumeTimers();
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(webView, null, shipDetail.recommendForApp, "text/html", "utf-8",
                    null);
        }

        cabinFragment = ShipCabinFragment.newInstance(bundle);
        // When the cabin fragment reports departure dates, the presenter reloads with this product
        // id, those dates and the detail's product type.
        cabinFragment.setOnDepartureDatesListener(new ShipCabinFragment.OnDepartureDatesListener() {
            @Override
            public void onDepartureDates(List<String> departureDates) {
                ((ShipDetailPresenter) getPresenter()).loadByDepartureDates(productId, departureDates, shipDetail.productType);
            }
        });

        // 用于产品详情 - 行程安排
        ShipTravelFragment travelFragment = new ShipTravelFragment();
        travelFragment.setArguments(bundle);

        // 邮轮出行须知
        ShipNoticeFragment shipNoticeFragment = new ShipNoticeFragment();
        shipNoticeFragment.setArguments(bundle);

        // The comment fragment comes from a service lookup. Any failure leaves it null, and the
        // transaction below then skips the comment container.
        Fragment commentFragment = null;
        bundle.putString("commentType", "COMBSHIP");
        bundle.putInt("pageSize", 1);
        try {
            commentFragment = ServiceLocator.getService(CommentView2.class).getCommentFragment();
            commentFragment.setArguments(bundle);
            commentFragment.setUserVisibleHint(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Written before the fragment transaction is committed.
        SharedPrefsUtil.putBoolean(this, "islosc", isLosc);

        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();

        // Each fragment is added under a fixed tag into its own container; the comment fragment is
        // added only when the lookup succeeded.
        transaction.add(R.id.fl_cabin_container, cabinFragment, "cabin");
        if (commentFragment != null) {
            transaction.add(R.id.fl_comment_container, commentFragment, "comment");
        }
        transaction.add(R.id.fl_travel_container, travelFragment, "travel");
        transaction.add(R.id.fl_notice_container, shipNoticeFragment, "notice");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Compares the vertical screen positions of the two bars; note that topLocation holds the
     * middle bar's position. If the middle bar is at y=200 and the top bar at y=120, the middle
     * bar stays visible; once scrolling brings the middle bar to y=110, which is at or above 120,
     * the top bar shows and the middle bar becomes invisible.
     */
    public void updateTabIndicator() {
        middleTabIndicator.getLocationOnScreen(topLocation);
        topTabIndicator.getLocationOnScreen(tabLocation);
        if (topLocation[1] <= tabLocation[1]) {
            topTabIndicator.setVisibility(View.VISIBLE);
            middleTabIndicator.setVisibility(View.INVISIBLE);
        } else {
            topTabIndicator.setVisibility(View.INVISIBLE);
            middleTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both overloads send the URL to openUrl, which opens it through HybridNavigator and returns
     * true, so the WebView itself never navigates. The request-based overload is marked as API 24.
     */
    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openUrl(url);
            }

            @RequiresApi(24)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openUrl(request.getUrl().toString());
            }

            private boolean openUrl(String url) {
                HybridNavigator.startActivityWithUrl(getContext(), url, null, false);
                return true;
            }
        };
    }

    /**
     * The check is posted so that it runs after layout, when getLineCount reflects the real
     * wrapping. Five lines are clamped to three with the arrow shown; three or fewer lines hide
     * the arrow.
     */
    private void limitTextLines(final TextView target, final ImageView arrowIv) {
        target.post(new Runnable() {
            @Override
            public void run() {
                if (target.getLineCount() > 3) {
                    target.setLines(3);
                    arrowIv.setVisibility(View.VISIBLE);
                } else {
                    arrowIv.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open date picker before the base class tears the activity down.
        dismissAndFinish();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FavoriteUtil gets every result first. Request 1001 then opens the saved booking URL only
        // in the new order flow, when the user is now logged in and a URL was saved. The result
        // code is not checked; the login state decides.
        super.onActivityResult(requestCode, resultCode, data);

        if (favoriteUtil != null) {
            favoriteUtil.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 1001) {
            if (((ShipDetailPresenter) getPresenter()).isNewOrderFlow() && UserManager.isLoggedIn(this)) {
                if (!TextUtils.isEmpty(bookingUrl)) {
                    HybridNavigator.startActivityWithUrl(this, bookingUrl, "", false);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The page event is logged after the base class has handled the back press.
        StatisticFacade.logPage("");
    }

    private void dismissAndFinish() {
        if (datePopup != null) {
            datePopup.dismiss();
        }
        finish();
    }

    /**
     * Finds the picked date by a case-insensitive match on specDate and uses the same index into
     * backTimes, so the two lists are read as parallel. Picking the second date reads
     * backTimes.get(1). An exception in the text updates is swallowed, but the cabin fragment
     * still receives selectDate. When nothing matches, only the selected flags change.
     */
    private WheelPickerPopup.DateSelectListener datePickListener = new WheelPickerPopup.DateSelectListener() {
        @Override
        public void onSelected(String dateString) {
            RopShipProductResponse.ShipDetail shipDetail = ((ShipDetailPresenter) getPresenter()).getShipDetail();
            if (shipDetail.prodGroupDates == null || shipDetail.prodGroupDates.isEmpty()) {
                return;
            }

            List<RopShipProductResponse.ProdGroupDate> prodGroupDates =
                    Collections.unmodifiableList(shipDetail.prodGroupDates);
            dateSelected = true;
            if (cabinFragment != null) {
                cabinFragment.setDateSelected(true);
            }
            for (int i = 0; i < prodGroupDates.size(); i++) {
                RopShipProductResponse.ProdGroupDate tempDate = prodGroupDates.get(i);
                if (dateString.equalsIgnoreCase(tempDate.specDate)) {
                    try {
                        sailingDateText.setText(tempDate.specDate);
                        departureDate = dateString;
                        backDateText.setText(shipDetail.backTimes.get(i));
                    } catch (Exception ex) {
                        // 无动作
                    }
                    if (cabinFragment != null) {
                        cabinFragment.selectDate(dateString);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Does nothing until a detail with a non-empty instalmentUrl exists; otherwise it opens that
     * URL in the hybrid web view with the close view and action bar shown, sliding in from the
     * bottom. Every exit path records the click.
     */
    private View.OnClickListener instalmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RopShipProductResponse.ShipDetail shipDetail = ((ShipDetailPresenter) getPresenter()).getShipDetail();
            if (shipDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (TextUtils.isEmpty(shipDetail.instalmentUrl)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("url", shipDetail.instalmentUrl);
            intent.putExtra("title", "");
            intent.putExtra("isShowCloseView", true);
            intent.putExtra("isShowActionBar", true);
            SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "hybrid/WebViewActivity", intent);
            overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Builds a new 160dp-wide popup on each tap. Item positions 0 to 4 follow the order of
     * buildMenuItems, and position 4 exists only while the questionnaire switch is on. The popup
     * is dismissed after any item, including unknown positions.
     */
    private View.OnClickListener morePopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            PopupWindow popupWindow = new PopupWindow(ShipDetailActivity.this);
            popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(DisplayUtils.dp2px(160));
            View contentView = inflateView(R.layout.ship_popup_window, null);
            ListView listView = findView(contentView, R.id.popup_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                    Intent intent = new Intent();
                    switch (positon) {
                        case 0: // 返回首页
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "app/MainActivity", intent);
                            break;
                        case 1: // 联系客服
                            if (presenter != null && ((ShipDetailPresenter) presenter).getShipDetail() != null) {
                                contactCustomerService(((ShipDetailPresenter) presenter).getShipDetail());
                            }
                            break;
                        case 2: // 收藏
                            Bundle bundle = new Bundle();
                            bundle.putString("favorite_type", "ship");
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "mine/MineFavorite2Activity", intent);
                            break;
                        case 3: // 浏览历史
                            SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "mine/MineHistoryActivity", intent);
                            break;
                        case 4: // 问卷调查
                            StringBuilder urlBuilder = new StringBuilder("http://wj.qq.com/survey.html?id=333899&hash=bbf2");
                            intent.putExtra("url", urlBuilder.toString());
                            intent.putExtra("title", "");
                            SchemaRouter.openSchemaWithIntent(ShipDetailActivity.this, "hybrid/WebViewActivity", intent);
                            break;
                        default:
                            break;
                    }

                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, positon);
                }
            });
            // Every adapter call rebuilds the whole menu through buildMenuItems, so the item count
            // follows the current value of the questionnaire switch.
            BaseAdapter baseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return buildMenuItems().size();
                }

                @Override
                public Object getItem(int i) {
                    return buildMenuItems().get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = inflateView(R.layout.ship_popup_item, null);
                    }
                    ImageView iv = findView(convertView, R.id.popup_img);
                    TextView tv = findView(convertView, R.id.popup_txt);
                    iv.setBackgroundResource((Integer) buildMenuItems().get(i).get("img"));
                    tv.setText(buildMenuItems().get(i).get("title").toString());

                    return convertView;
                }
            };
            listView.setAdapter(baseAdapter);

            // The transparent background together with outside touch and focus lets a tap outside
            // the popup close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(contentView);

            PopupWindowHelper.showDropDownCompat(popupWindow, topBar.getMoreButton());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Four fixed entries (home, contact, favorites, history), then a fifth questionnaire entry
     * only when the "QuestionnaireSwitch" preference is true. The item click switch depends on
     * exactly this order.
     */
    protected List<Map<String, Object>> buildMenuItems() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.comm_pop_back_main);
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.comm_pop_telephone);
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.comm_pop_collect);
        list.add(map);
        map = new HashMap<String, Object>();
        map.put("title", "");
        map.put("img", R.drawable.comm_pop_history);
        list.add(map);

        boolean isQuestionnaireSwitchOpen = SharedPrefsUtil.getBoolean2 (ShipDetailActivity.this, "QuestionnaireSwitch");

        if(isQuestionnaireSwitchOpen){
            map = new HashMap<String, Object>();
            map.put("title", "");
            map.put("img", R.drawable.comm_pop_questionnaire);
            list.add(map);
        }
        return list;
    }

    /**
     * Looked up on the first share tap and cached for later taps.
     */
    private ShareProvider shareService = null;

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sharing needs a loaded detail; without one the click is only recorded.
            final RopShipProductResponse.ShipDetail shipDetail = ((ShipDetailPresenter) getPresenter()).getShipDetail();
            if (shipDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (shareService == null) {
                try {
                    shareService = ServiceLocator.getService(ShareProvider.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The share text for each channel comes from the matching share fields of the detail,
            // with its share image.
            ShareProvider.ShareBuilder shareBuilder = new ShareProvider.ShareBuilder(ShipDetailActivity.this);

            shareBuilder.setTitle(shipDetail.shareTitle)
                    .setUrl(shipDetail.wapUrl)
                    .setWeiboContent(shipDetail.weiboShareContent)
                    .setOverrideContent(shipDetail.weixinShareContent)
                    .setCopyContent(shipDetail.qqShareContent)
                    .setWxMomentsContent(shipDetail.msgShareContent)
                    .setImageUrl(shipDetail.shareImageUrl)
                    .setThumbUrl(PRODUCTYPE.SHIP.getCnName());

            // The call sits inside a try, so any exception from it, including one caused by a
            // failed lookup that left shareService null, is printed and the click is still
            // recorded.
            try {
                shareService.shareWithParams(shareBuilder);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * In the new order flow the booking URL is built from the detail and departureDate. A
     * logged-in user opens it at once; otherwise it is kept in bookingUrl while the login screen
     * opens with request code 1001. The other flow opens the choose-room URL directly with
     * departureDate, 0 and dateSelected, without a login check.
     */
    private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RopShipProductResponse.ShipDetail shipDetail = ((ShipDetailPresenter) getPresenter()).getShipDetail();
            if (shipDetail == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            Analytics.logEvent(ShipDetailActivity.this, "");
            if (((ShipDetailPresenter) getPresenter()).isNewOrderFlow()) {
                bookingUrl = ShipDetailUrls.buildNewOrderUrl(shipDetail, departureDate);
                if (UserManager.isLoggedIn(ShipDetailActivity.this)) {
                    HybridNavigator.startActivityWithUrl(ShipDetailActivity.this, bookingUrl, "", false);
                } else {
                    Intent intent = new Intent();
                    SchemaRouter.openActivityForResult(ShipDetailActivity.this, "account/LoginActivity",
                            intent, 1001);
                }
            } else {
                HybridNavigator.startActivityWithUrl(ShipDetailActivity.this,
                        ShipDetailUrls.buildChooseRoomUrl(shipDetail, departureDate, 0, dateSelected),
                        "", false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener noticeToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles even when the arrow is hidden, so a short notice still switches between its
            // two text views.
            if (noticeText.getVisibility() == View.VISIBLE) {
                noticeText.setVisibility(View.GONE);
                noticeMoreText.setVisibility(View.VISIBLE);
                DisplayUtils.setImageResource(noticeArrow, R.drawable.comm_top_arrow);
            } else {
                noticeText.setVisibility(View.VISIBLE);
                noticeMoreText.setVisibility(View.GONE);
                DisplayUtils.setImageResource(noticeArrow, R.drawable.comm_bottom_down_arrow);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener recommendToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logs an analytics event, then swaps the collapsed and full recommendation views the
            // same way the notice toggle does.
            Analytics.logEvent(ShipDetailActivity.this, "");
            if (recommendText.getVisibility() == View.VISIBLE) {
                recommendText.setVisibility(View.GONE);
                recommendMoreText.setVisibility(View.VISIBLE);
                DisplayUtils.setImageResource(recommendArrow, R.drawable.comm_top_arrow);
            } else {
                recommendText.setVisibility(View.VISIBLE);
                recommendMoreText.setVisibility(View.GONE);
                DisplayUtils.setImageResource(recommendArrow, R.drawable.comm_bottom_down_arrow);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
}
