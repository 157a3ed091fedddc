/*
 * Shows a hotel-and-scenic-spot product detail screen whose content is pushed in by
 * HolidayHotelScenePresenter through the HotelSceneView callbacks, while user actions such as
 * choosing a date, a trip length, retrying or booking are sent back to the presenter. Package
 * sections are built as item objects and appended to the shared InsuranceItemList, which renders
 * them into the container layout; finishLoading clears that list and its ticket counter before a
 * new batch. Scrolling fades the top bar and swaps the in-page calendar and tab indicator for
 * pinned copies at the top. The same scroll callback also picks the tab that matches the visible
 * section. Tab clicks and showCount do not scroll directly: they post a message to
 * ActivityHandler, which calls scrollToSection a few milliseconds later, and the scrollListening
 * flag stops that scroll from re-selecting a tab.
 */
package com.alsaria.route.detail.hotelscene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.bean.ShareStatusModel;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.lvbaitiao.InstalmentDesc;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoBean;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoView;
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.foundation.uikit.view.ImmersionAppBar;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.ShareProvider.ShareBuilder;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.ClientCostVo;
import com.alsaria.route.bean.ClientRouteFeatureVo;
import com.alsaria.route.bean.ClientRoutePriceDetailGroupVo;
import com.alsaria.route.bean.ClientServiceEnsure;
import com.alsaria.route.bean.ClientTravelAlertVo;
import com.alsaria.route.bean.HolidayTravelTag;
import com.alsaria.route.bean.ListNotice;
import com.alsaria.route.bean.ProdLineRouteDetailVoList;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.RelationSaleVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse.RopHolidayTimePriceItem;
import com.alsaria.route.bean.RoutePositionVo;
import com.alsaria.route.bean.ServiceEnsureKey;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.common.HolidayWebviewFragment;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.detail.activity.MediaPlayerActivity;
import com.alsaria.route.detail.fragment.HolidayGuessLikeFragment;
import com.alsaria.route.detail.fragment.HolidayHSNoticeFragment;
import com.alsaria.route.detail.fragment.groupnotice.HolidayHSCostFragment;
import com.alsaria.route.detail.hotelscene.HotelSceneContract.HotelSceneView;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHSEnsureDialog;
import com.alsaria.route.detail.hotelscene.dialog.HolidaySingleTextDialog;
import com.alsaria.route.detail.hotelscene.dialog.HolidayTourDateDialog;
import com.alsaria.route.detail.hotelscene.dialog.HolidayTourDateDialog.DateClickListener;
import com.alsaria.route.detail.hotelscene.dialog.HolidayTripDialog;
import com.alsaria.route.detail.hotelscene.item.BaseHotelSceneItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSDetailCalendarItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHSLoadingLayout;
import com.alsaria.route.detail.hotelscene.item.HolidayHSMultiGoodTicketItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHotelCombItem;
import com.alsaria.route.detail.hotelscene.item.HolidayHotelItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneMoreItem;
import com.alsaria.route.detail.hotelscene.item.HotelSceneTicketItem;
import com.alsaria.route.detail.hotelscene.item.InsuranceItemList;
import com.alsaria.route.detail.hotelscene.order.HolidayHSOrderActivity;
import com.alsaria.route.detail.product_feature.IProductFeatureContract.IProductFeatureModel;
import com.alsaria.route.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.route.detail.view.DiamondTextView;
import com.alsaria.route.detail.view.HolidayDetailBanner;
import com.alsaria.route.detail.view.HolidayHotelSceneMixlayout;
import com.alsaria.route.detail.view.HolidayTabIndicator;
import com.alsaria.route.detail.view.HolidayTabIndicator.TabSelectListener;
import com.alsaria.route.detail.view.LvxingView;
import com.alsaria.route.detail.view.TagClickListener;
import com.alsaria.route.detail.view.TagLabelLayout;
import com.alsaria.route.detail.view.TagSelectListener;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.base.lifecycle.LifecycleCallback;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.group.chooseres.base.dialog.FeeDetailPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call into the inherited presenter field casts it to HolidayHotelScenePresenter, so the
 * presenter must be the instance that createPresenter returns.
 */
public class HolidayHSDetailActivity extends BaseMvpActivity implements MyScrollView.OnScrollChangedListener, HotelSceneView, ChooseResHostView {
    /**
     * Created on the first showSharePopup call and reused after that; both scrolling past the
     * banner and finish close it through dismissSharePopup.
     */
    protected PopupWindow sharePopup;
    /**
     * Holds whichever fragment showFeatures put in the first tab: a web page when there are no
     * features, otherwise the feature list.
     */
    private LvmmBaseFragment currentFragment;
    /**
     * Built once by initFavorite; the null check there prevents a second instance from taking over
     * the icon's click listener.
     */
    private FavoriteUtil favoriteUtil;
    /**
     * Looked up lazily from ServiceLocator. If that lookup throws, the field stays null and every
     * share action is silently skipped.
     */
    private ShareProvider shareService = null;
    /**
     * Copy of the favourite state, refreshed on each refreshIcon so the top bar icon matches
     * FavoriteUtil.
     */
    private boolean favoriteSelected = false;
    /**
     * Running number for ticket sections. It is incremented before use, so the first ticket item
     * after finishLoading gets 1.
     */
    private int ticketPosition = 0;
    /**
     * Turned off by a tab click so the scroll callback caused by that click leaves the chosen tab
     * alone; onScrollChanged turns it back on after skipping that one pass.
     */
    private boolean scrollListening = true;
    /**
     * These arrays are refilled by getLocationOnScreen on every scroll; index 0 is the screen x
     * and index 1 is the screen y.
     */
    private int[] productLocation = new int[2];
    private int[] topCalendarLocation = new int[2];
    private int[] middleIndicatorLocation = new int[2];
    private int[] topIndicatorLocation = new int[2];
    private int[] secondTabLocation = new int[2];
    private int[] thirdTabLocation = new int[2];
    private int[] guessLikeLocation = new int[2];
    /**
     * Screen y where the pinned calendar sits, taken from topCalendar on the first scroll event
     * and never updated afterwards; it stays null until that first scroll.
     */
    private int[] stickyLocation = null;

    private ImmersionAppBar topBar;
    private HolidayDetailBanner bannerView;
    private DiamondTextView productName;
    private LvxingView lvxingView;
    private TextView priceView;
    private TextView priceTipView;
    private LvbaitiaoView stagingView;
    private TagLabelLayout couponLayout;
    private TagLabelLayout redPacketLayout;
    private TagLabelLayout tourDateLayout;
    private HolidayHotelSceneMixlayout commentMapView;
    private RecyclerView spotRecyclerView;
    private FrameLayout spotLayout;
    private HolidayHSDetailCalendarItem topCalendar;
    private HolidayHSDetailCalendarItem middleCalendar;
    private LinearLayout container;
    private HolidayTabIndicator topIndicator;
    private HolidayTabIndicator middleIndicator;
    private TagLabelLayout tripRecommendLayout;
    private TagLabelLayout trafficLayout;
    private TagLabelLayout customTourLayout;
    private TagLabelLayout tourNoteLayout;
    private TextView nextText;
    private TextView priceText;
    private TextView priceTitleText;
    private TextView saveMoneyText;
    private ImageView feeDetailIcon;
    private TextView customerServiceText;
    private View customerLine;
    private ConstraintLayout priceLayout;
    private View topGradientView;
    private MyScrollView scrollView;
    private LinearLayout aboveLayout;
    private LinearLayout featureLayout;
    private HolidayHSLoadingLayout loadingLayout;
    private FrameLayout secondTabLayout;
    private FrameLayout thirdTabLayout;
    private FrameLayout guessLikeLayout;
    private ImageView backTopView;
    private View priceGradientView;
    /**
     * Owns the list of package section items and inflates them into container once initViews has
     * linked the two.
     */
    private InsuranceItemList itemAdapter = new InsuranceItemList();
    /**
     * Delayed messages sent here carry a section index in what, and the handler passes that index
     * to scrollToSection.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * Scroll offset computed by showCount and read only by case 5 of scrollToSection.
     */
    private int scrollTarget;
    /**
     * Created on the first fee-detail icon click; later clicks toggle it or refill it.
     */
    private FeeDetailPopup feeDetailPopup;
    private HolidayHSCostFragment costFragment;
    private HolidayHSNoticeFragment noticeFragment;
    /**
     * Share settings delivered by the share service callback. Until they arrive, showShareDialog
     * starts from an empty builder.
     */
    private ShareBuilder shareData;

    /**
     * createPresenter makes a new presenter on every call, so each call here returns a new
     * instance.
     */
    @Override
    @Nullable
    public ComponentHost getComponentHost() {
        return this.createPresenter();
    }

    /**
     * Binds each view field to its id in the layout from getLayoutId; every other method assumes
     * this has already run.
     */
    @Override
    protected void initViews() {
        this.topBar = (ImmersionAppBar) this.findView(R.id.top_bar);
        this.bannerView = (HolidayDetailBanner) this.findView(R.id.banner_view);
        this.productName = (DiamondTextView) this.findView(R.id.product_name);
        this.lvxingView = (LvxingView) this.findView(R.id.lvxing_view);
        this.priceView = (TextView) this.findView(R.id.price);
        this.priceTipView = (TextView) this.findView(R.id.price_tip);
        this.stagingView = (LvbaitiaoView) this.findView(R.id.staging);
        this.commentMapView = (HolidayHotelSceneMixlayout) this.findView(R.id.comment_map_view);
        this.couponLayout = (TagLabelLayout) this.findView(R.id.coupon_layout);
        this.redPacketLayout = (TagLabelLayout) this.findView(R.id.red_packet_layout);
        this.tourDateLayout = (TagLabelLayout) this.findView(R.id.tour_date_layout);
        this.spotRecyclerView = (RecyclerView) this.findView(R.id.spot_recyler_view);
        this.spotLayout = (FrameLayout) this.findView(R.id.spot_layout);
        this.middleCalendar = (HolidayHSDetailCalendarItem) this.findView(R.id.mid_calendar);
        this.topCalendar = (HolidayHSDetailCalendarItem) this.findView(R.id.top_calendar);
        this.container = (LinearLayout) this.findView(R.id.containner);
        this.middleIndicator = (HolidayTabIndicator) this.findView(R.id.middle_indicator);
        this.topIndicator = (HolidayTabIndicator) this.findView(R.id.top_indicator);
        this.tripRecommendLayout = (TagLabelLayout) this.findView(R.id.trip_recommend_layout);
        this.trafficLayout = (TagLabelLayout) this.findView(R.id.traffic_layout);
        this.customTourLayout = (TagLabelLayout) this.findView(R.id.custom_tour_layout);
        this.tourNoteLayout = (TagLabelLayout) this.findView(R.id.tour_note_layout);
        this.nextText = (TextView) this.findView(R.id.tv_next);
        this.priceText = (TextView) this.findView(R.id.tv_price);
        this.priceTitleText = (TextView) this.findView(R.id.tv_price_title);
        this.saveMoneyText = (TextView) this.findView(R.id.tv_save_money);
        this.feeDetailIcon = (ImageView) this.findView(R.id.iv_fee_detail);
        this.customerServiceText = (TextView) this.findView(R.id.customer_service);
        this.customerLine = this.findView(R.id.customer_line);
        this.priceLayout = (ConstraintLayout) this.findView(R.id.price_layout);
        this.topGradientView = this.findView(R.id.top_gradient_view);
        this.scrollView = (MyScrollView) this.findView(R.id.scroll_view);
        this.aboveLayout = (LinearLayout) this.findView(R.id.above_layout);
        this.featureLayout = (LinearLayout) this.findView(R.id.feature_layout);
        this.loadingLayout = (HolidayHSLoadingLayout) this.findView(R.id.no_good_layout);
        this.secondTabLayout = (FrameLayout) this.findView(R.id.fragment_tab_second);
        this.thirdTabLayout = (FrameLayout) this.findView(R.id.fragment_tab_third);
        this.guessLikeLayout = (FrameLayout) this.findView(R.id.fragment_guess_like);
        this.backTopView = (ImageView) this.findView(R.id.back_top);
        this.priceGradientView = this.findView(R.id.price_gradient_view);
        // This has to follow the container lookup above, because the adapter adds item views to
        // whatever container it was given.
        this.itemAdapter.setContainer(this.container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_holiday_hotel_scene_detail;
    }

    @Override
    public void bindListeners() {
        // Both indicators share this one listener, so a click on either one selects the same tab
        // in both.
        TabSelectListener tabSelected = new TabSelectListener() {
            @Override
            public void onTabSelected(HolidayTabIndicator indicator, View view, int position) {
                HolidayHSDetailActivity.this.topIndicator.selectTab(position);
                HolidayHSDetailActivity.this.middleIndicator.selectTab(position);
                // Clearing the flag makes the next onScrollChanged skip its position-based tab
                // choice, which would otherwise overwrite the tab the user just clicked.
                HolidayHSDetailActivity.this.scrollListening = false;
                // The tab position becomes the message code. After 5 ms ActivityHandler runs
                // scrollToSection with it, so positions 0 to 3 map to that method's first four
                // cases.
                HolidayHSDetailActivity.this.handler.sendEmptyMessageDelayed(position, 5L);
            }
        };
        this.topIndicator.setOnTabSelectedListener(tabSelected);
        this.middleIndicator.setOnTabSelectedListener(tabSelected);
        this.scrollView.setOnScrollChangedListener(this);
        this.nextText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Booking opens only when the presenter accepts the current selection. Otherwise
                // nothing starts, but the click is still tracked.
                if (((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).validateSelection()) {
                    Intent intent = new Intent(HolidayHSDetailActivity.this, HolidayHSOrderActivity.class);
                    ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).fillIntentExtras(intent);
                    ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).trackPageView(RouteCollecter.Event.FreetourBookingAction.getName());
                    // The presenter fills the intent extras and records the booking event before
                    // the order screen starts.
                    HolidayHSDetailActivity.this.startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.backTopView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Jumping to offset 0 fires onScrollChanged, which hides this button again once
                // the middle calendar is back below the pinned line.
                HolidayHSDetailActivity.this.scrollView.scrollTo(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Nullable
    public HolidayHotelScenePresenter createPresenter() {
        return new HolidayHotelScenePresenter();
    }

    /**
     * Returns the page to its starting state: it scrolls to the top, makes the bar transparent,
     * and hides every optional section until a later show call makes it visible again.
     */
    @Override
    public void hideLoading() {
        dialogDismiss();
        // Scrolls to the top. The top bar starts fully transparent.
        this.scrollView.fullScroll(View.FOCUS_UP);
        this.topBar.setScrollAlpha(0);
        this.lvxingView.setVisibility(View.GONE);
        this.redPacketLayout.setVisibility(View.GONE);
        this.couponLayout.setVisibility(View.GONE);
        this.tourDateLayout.setVisibility(View.GONE);
        this.tourNoteLayout.setVisibility(View.GONE);
        this.topIndicator.setVisibility(View.GONE);
        this.priceLayout.setVisibility(View.GONE);
        this.priceGradientView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the pinned calendar in the layout, so its screen
        // position can be read when stickyLocation is captured on the first scroll.
        this.topCalendar.setVisibility(View.INVISIBLE);
    }

    /**
     * Wires the top bar: a fixed title, back closes the screen, the right icon opens the more
     * menu, the second icon shares, and the third icon is set up as the favourite toggle.
     */
    @Override
    public void showEmpty() {
        this.topBar.setTitle("产品详情");
        this.topBar.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HolidayHSDetailActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.topBar.getRightIcon().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A new popup is built on each tap. A height of -2 is WRAP_CONTENT and the width
                // is a fixed 160 dp.
                final PopupWindow popup = new PopupWindow(HolidayHSDetailActivity.this);
                popup.setHeight(-2);
                popup.setWidth(DisplayUtils.dpToPx(160));
                View contentView = LayoutInflater.from(HolidayHSDetailActivity.this).inflate(R.layout.route_popup_window, null);
                ListView listView = (ListView) contentView.findViewById(R.id.popup_list);
                listView.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // The row index goes straight to handleMenuItem, so the row order from
                        // buildMenuItems must match the cases there.
                        HolidayHSDetailActivity.this.handleMenuItem(position);
                        popup.dismiss();
                        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
                    }
                });
                listView.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // The adapter asks the presenter for the menu list on every call and keeps
                        // no copy of its own.
                        return ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).buildMenuItems().size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).buildMenuItems().get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(HolidayHSDetailActivity.this).inflate(R.layout.route_popup_item, null);
                        }
                        ImageView imageView = (ImageView) convertView.findViewById(R.id.popup_img);
                        TextView textView = (TextView) convertView.findViewById(R.id.popup_txt);
                        // Each menu entry is a map whose "img" value must be an Integer drawable
                        // id and whose "title" value is shown through toString.
                        imageView.setBackgroundResource((Integer) ((Map) ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).buildMenuItems().get(position)).get("img"));
                        textView.setText(((Map) ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).buildMenuItems().get(position)).get("title").toString());
                        return convertView;
                    }
                });
                // Giving the popup a background drawable is what lets outside touches close it on
                // older platform versions.
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setOutsideTouchable(true);
                popup.setFocusable(true);
                popup.setContentView(contentView);
                // The menu drops down under the right icon, 2 dp lower.
                popup.showAsDropDown(HolidayHSDetailActivity.this.topBar.getRightIcon(), 0, DisplayUtils.dpToPx(HolidayHSDetailActivity.this, 2));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.topBar.getRightIcon2().setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HolidayHSDetailActivity.this.showShareDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        initFavorite();
    }

    /**
     * Finds the share service if it has not been found yet, then lets the presenter fill the
     * stored share builder, or a new one if none has arrived, and opens the share sheet.
     */
    private void showShareDialog() {
        if (this.shareService == null) {
            try {
                this.shareService = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.shareService != null) {
            this.shareService.shareWithParams(((HolidayHotelScenePresenter) this.presenter).fillShareInfo(this.shareData != null ? this.shareData : new ShareBuilder(this)));
        }
    }

    /**
     * Acts on the more menu by row: 0 launches the main activity, 1 calls shareProduct with a
     * fixed code, 2 opens a history route, and 3 opens a survey web page with a fixed title. Any
     * other row does nothing.
     */
    public void handleMenuItem(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                HolidayUtils.launchMainActivity(this, intent, 0);
                return;
            case 1:
                ((HolidayHotelScenePresenter) this.presenter).shareProduct("10106060");
                return;
            case 2:
                SchemaRouter.openSchemaWithIntent(this, "mine/MineHistoryActivity", intent);
                return;
            case 3:
                intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
                intent.putExtra("title", "调查问卷");
                SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", intent);
                return;
            default:
                return;
        }
    }

    /**
     * Runs its body only once. It turns the third top-bar icon into a favourite toggle whose
     * starting state comes from presenter.isInbound.
     */
    public void initFavorite() {
        if (this.favoriteUtil == null) {
            ImageView imageView = this.topBar.getRightIcon3();
            this.favoriteUtil = new FavoriteUtil(this, imageView) {
                @Override
                public void refreshIcon() {
                    // The field is assigned only after the FavoriteUtil constructor returns, so
                    // this guard skips any refreshIcon call made before that point.
                    if (HolidayHSDetailActivity.this.favoriteUtil != null) {
                        if (HolidayHSDetailActivity.this.favoriteUtil.isCollected()) {
                            HolidayHSDetailActivity.this.favoriteSelected = true;
                        } else {
                            HolidayHSDetailActivity.this.favoriteSelected = false;
                        }
                        HolidayHSDetailActivity.this.topBar.setCollected(HolidayHSDetailActivity.this.favoriteSelected);
                    }
                }

                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    super.onClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            ((HolidayHotelScenePresenter) this.presenter).addFavorite(this.favoriteUtil);
            // The presenter registers the helper first; then the helper and the top bar get the
            // same starting state, and only after that does the icon start forwarding clicks.
            this.favoriteUtil.setCollected(((HolidayHotelScenePresenter) this.presenter).isInbound());
            this.topBar.setCollected(((HolidayHotelScenePresenter) this.presenter).isInbound());
            imageView.setOnClickListener(this.favoriteUtil);
        }
    }

    /**
     * Fills the banner with the images and a caption of the product name and code. With a
     * non-empty videoId, the first image also becomes a placeholder view at banner slot 0, so
     * images must then hold at least one entry.
     */
    @Override
    public void showStringsWide(List<String> images, final String videoId, String productCode, String productName) {
        if (StringUtils.isNotEmpty(videoId)) {
            View videoPlaceholder = LayoutInflater.from(this).inflate(R.layout.holiday_double_imageview, null);
            ImageView imageView = (ImageView) videoPlaceholder.findViewById(R.id.image);
            // The video placeholder image is set to half the screen height.
            imageView.getLayoutParams().height = DisplayUtils.getScreenHeight(this) / 2;
            Glide.with(getContext()).load(images.get(0)).centerCrop().crossFade().placeholder(R.drawable.comm_coverdefault_180).error(R.drawable.comm_coverdefault_180).diskCacheStrategy(DiskCacheStrategy.RESULT).into(imageView);
            this.bannerView.setPlaceholder(videoPlaceholder, 0);
        }
        this.bannerView.setImages(images);
        this.bannerView.showMessage(productName + " | 产品编号" + productCode);
        final List<String> list = images;
        this.bannerView.setOnItemClickListener(new HolidayDetailBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                // Only slot 0 with a video plays media. It plays directly on Wi-Fi; on other
                // networks a bottom sheet asks first. Every other slot opens the gallery.
                if (StringUtils.isNotEmpty(videoId) && position == 0) {
                    if (NetworkUtils.isWifiConnected(HolidayHSDetailActivity.this)) {
                        intent = new Intent(HolidayHSDetailActivity.this, MediaPlayerActivity.class);
                        intent.putExtra("videoId", videoId);
                        HolidayHSDetailActivity.this.startActivity(intent);
                        return;
                    }

                    // On the confirm sheet, tapping the sheet's background or the cancel view only
                    // closes it; tel_view closes it and starts playback.
                    View popupView = View.inflate(HolidayHSDetailActivity.this, R.layout.holiday_pop_media, null);
                    final SlideAnimPopupWindow popupWindow = new SlideAnimPopupWindow(HolidayHSDetailActivity.this, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom, popupView);
                    popupView.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    popupView.findViewById(R.id.cancel_view).setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    popupView.findViewById(R.id.tel_view).setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            Intent intent = new Intent(HolidayHSDetailActivity.this, MediaPlayerActivity.class);
                            intent.putExtra("videoId", videoId);
                            HolidayHSDetailActivity.this.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    // 81: bottom, horizontally centred
                    popupWindow.showAtLocation(HolidayHSDetailActivity.this.bannerView, 81, 0, 0);
                    return;
                }
                // The gallery gets the full image array and the tapped position, wrapped in a
                // bundle under "bundle".
                intent = new Intent(HolidayHSDetailActivity.this, ImageGalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("images", list.toArray(new String[list.size()]));
                bundle.putInt("position", position);
                intent.putExtra("bundle", bundle);
                HolidayHSDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Asks the share service for this product's share settings. The callback keeps them for
     * showShareDialog and may show the share bubble.
     */
    @Override
    public void showRequestParams(HttpRequestParams params) {
        if (this.shareService == null) {
            try {
                this.shareService = ServiceLocator.getService(ShareProvider.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.shareService != null) {
            this.shareService.shareWith(this, params, new ShareCallback() {
                @Override
                public void onShareConfigured(ShareBuilder builder) {
                    // Callbacks that arrive after the screen has started closing are dropped, so
                    // no popup is anchored to a closing window.
                    if (!HolidayHSDetailActivity.this.isFinishing()) {
                        HolidayHSDetailActivity.this.shareData = builder;
                        // The "shareStatus" extra must be a ShareStatusModel, because it is cast
                        // without a check, and its canShowBubble decides whether the bubble
                        // appears.
                        if (((ShareStatusModel) builder.getExtras().get("shareStatus")).canShowBubble()) {
                            // Posting to the icon defers showSharePopup to the icon's message
                            // queue instead of running it inside the callback.
                            HolidayHSDetailActivity.this.topBar.getRightIcon2().post(new Runnable() {
                                @Override
                                public void run() {
                                    HolidayHSDetailActivity.this.showSharePopup();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the share bubble once and reuses it. It neither takes focus nor closes on outside
     * touches, so it stays up while the page is used until close, a scroll past the banner, or
     * finish hides it. Tapping its body opens the share sheet.
     */
    protected void showSharePopup() {
        if (this.sharePopup == null) {
            this.sharePopup = new PopupWindow(this);
            this.sharePopup.setHeight(-2);
            this.sharePopup.setWidth(-2);
            View contentView = LayoutInflater.from(this).inflate(R.layout.route_share_popup_window, null);
            contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    HolidayHSDetailActivity.this.sharePopup.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    HolidayHSDetailActivity.this.showShareDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            this.sharePopup.setBackgroundDrawable(new ColorDrawable(0));
            this.sharePopup.setOutsideTouchable(false);
            this.sharePopup.setFocusable(false);
            this.sharePopup.setContentView(contentView);
        }
        // The bubble sits under the second icon, shifted left by half the icon's measured width (a
        // 48 px icon gives an x offset of -24) and 2 dp down.
        this.sharePopup.showAsDropDown(this.topBar.getRightIcon2(), -this.topBar.getRightIcon2().getMeasuredWidth() / 2, DisplayUtils.dpToPx(2));
    }

    @Override
    public void showFlag(String title, String flight, boolean isNeed) {
        this.productName.setTextWithTag(title, flight, isNeed);
    }

    /**
     * A non-empty service list takes priority: its keys are mapped to display labels, and a tap
     * opens a dialog with the full list. Otherwise a non-null tag shows its description and opens
     * its url. With neither, the view stays hidden as hideLoading left it.
     */
    @Override
    public void showTravelTags(final HolidayTravelTag tag, final List<ClientServiceEnsure> tags) {
        if (CollectionUtils.isNotEmpty(tags)) {
            this.lvxingView.setVisibility(View.VISIBLE);
            List<String> labels = new ArrayList<>();
            for (ClientServiceEnsure tagValue : tags) {
                labels.add(ServiceEnsureKey.getServiceEnsureKey(tagValue.getItemKey()).getValue());
            }
            this.lvxingView.setLayoutType(2).setClickAction(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    HolidayHSEnsureDialog dialog = new HolidayHSEnsureDialog();
                    Bundle args = new Bundle();
                    // Passing the list as Serializable requires the list object the presenter
                    // supplied to be serializable.
                    args.putSerializable("TAGLIST", (Serializable) tags);
                    dialog.setArguments(args);
                    dialog.show(HolidayHSDetailActivity.this.getSupportFragmentManager(), "sales");
                }
            }).setItems(labels);
        } else if (tag != null) {
            this.lvxingView.setVisibility(View.VISIBLE);
            this.lvxingView.setLayoutType(1).setClickAction(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    Intent intent = new Intent();
                    intent.putExtra("url", tag.url);
                    intent.putExtra("isShowActionBar", false);
                    intent.putExtra("isShowCloseView", false);
                    SchemaRouter.openSchemaWithIntent(HolidayHSDetailActivity.this, "hybrid/WebViewActivity", intent);
                    HolidayHSDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                }
            }).setItems(tag.desc);
        }
    }

    @Override
    public void showInstalments(String priceInt, String priceDec, String stagingPrice, List<InstalmentDesc> instalmentDescList, final String remark, final String reduceUrl) {
        String price = "¥" + priceInt + priceDec;
        SpannableString priceSpan = new SpannableString(price);
        // Example: priceInt "1299" and priceDec ".50" give "¥1299.50". Indexes 1..5 cover "1299",
        // drawn at 24 dp and bold. The colour span 0..5 covers "¥1299" and leaves the decimals in
        // the default colour.
        priceSpan.setSpan(new AbsoluteSizeSpan(24, true), 1, priceInt.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 1, priceInt.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // INCLUSIVE_EXCLUSIVE lets text inserted at the start of the string take the colour as
        // well.
        priceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6600)), 0, priceInt.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        this.priceView.setText(priceSpan);
        // The tip opens a single-text dialog holding the remark from the presenter under a fixed
        // title.
        this.priceTipView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HolidaySingleTextDialog dialog = new HolidaySingleTextDialog();
                Bundle args = new Bundle();
                args.putSerializable("TITLE", "起价说明");
                args.putSerializable("CONTENT", remark);
                dialog.setArguments(args);
                dialog.show(HolidayHSDetailActivity.this.getSupportFragmentManager(), "remark");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.stagingView.setVisibility(View.VISIBLE);
        LvbaitiaoBean lvbaitiaoBean = new LvbaitiaoBean();
        lvbaitiaoBean.instalmentPrice = stagingPrice;
        lvbaitiaoBean.instalmentDescList = instalmentDescList;
        this.stagingView.setData(lvbaitiaoBean);
        // The price-drop button shows only with a non-empty reduceUrl and opens that url in the
        // web view with the action bar on.
        findViewById(R.id.price_reduce_btn).setVisibility(StringUtils.isNotEmpty(reduceUrl) ? View.VISIBLE : View.GONE);
        findViewById(R.id.price_reduce_btn).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("url", reduceUrl);
                intent.putExtra("isShowActionBar", true);
                intent.putExtra("isShowCloseView", false);
                intent.putExtra("title", "降价提醒");
                SchemaRouter.openSchemaWithIntent(HolidayHSDetailActivity.this, "hybrid/WebViewActivity", intent);
                HolidayHSDetailActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Shows the offers row only for a non-empty list. The count label is the list size followed by
     * a unit character, so three offers show "3个". A tap lets the presenter show the offers
     * dialog.
     */
    @Override
    public void showList(final List<String> list) {
        if (!CollectionUtils.isEmpty(list)) {
            this.couponLayout.setVisibility(View.VISIBLE);
            this.couponLayout.setTitle("优惠").setIconRes(R.drawable.holiday_hs_coupon).setAppearanceRes(R.style.style_12_666666).setTagStyle(R.drawable.border_dddddd_corner).setTags(list).setLabelStyle(1).setNumberText(list.size() + "个").setClickListener(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).showTagDialog();
                }
            }).render();
        }
    }

    /**
     * Shows the coupon row only for a non-empty list. The number label is largessValue as given,
     * and a tap opens url in the web view in a new task.
     */
    @Override
    public void showStrings(final List<String> list, final String url, String largessValue) {
        if (!CollectionUtils.isEmpty(list)) {
            this.redPacketLayout.setVisibility(View.VISIBLE);
            this.redPacketLayout.setTitle("领券").setIconRes(R.drawable.holiday_hs_red_packet).setAppearanceRes(R.style.style_12_666666).setTagStyle(R.drawable.hongbao_border).setTags(list).setLabelStyle(4).setNumberText(largessValue).setClickListener(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "领红包");
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(HolidayHSDetailActivity.this, "hybrid/WebViewActivity", intent);
                }
            }).render();
        }
    }

    /**
     * Lists the trip lengths with index preselected. Choosing one shows the loading dialog first;
     * then, with more than four options (for example six), a dialog asks again and its choice goes
     * to selectNightGroup, while four or fewer pass the tapped index straight through.
     */
    @Override
    public void showListAt(final List<String> list, int index) {
        if (!CollectionUtils.isEmpty(list)) {
            this.tourDateLayout.setVisibility(View.VISIBLE);
            this.tourDateLayout.setTitle("行程天数").setAppearanceRes(R.style.style_14_666666).setTagStyle(R.drawable.border_dddddd_corner).setTags(list).setLabelStyle(3).setSelectedIndex(index).setTagSelectListener(new TagSelectListener() {
                @Override
                public void onTagSelected(int which) {
                    HolidayHSDetailActivity.this.dialogShow(true);
                    if (list.size() > 4) {
                        HolidayTourDateDialog dialog = new HolidayTourDateDialog();
                        Bundle arguments = new Bundle();
                        arguments.putSerializable("CONTENT", (Serializable) list);
                        dialog.setArguments(arguments);
                        dialog.show(HolidayHSDetailActivity.this.getSupportFragmentManager(), "tour");
                        dialog.setDateClickListener(new DateClickListener() {
                            @Override
                            public void onClick(int position) {
                                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).selectNightGroup(position);
                            }
                        });
                        return;
                    }
                    ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).selectNightGroup(which);
                }
            }).render();
        }
    }

    @Override
    public void showRoutePosition(String subtitle, String price, String recommend, final String tagString, final int commentCount, RoutePositionVo position) {
        // The map and comment block opens all comments only when commentCount is above zero;
        // refresh applies the values set by the chain.
        this.commentMapView.setNotice(subtitle).setScore(price).setTip(recommend).setCommentCount(commentCount).setSubtitle(tagString).setPosition(position).setListener(new TagClickListener() {
            @Override
            public void onTagClicked() {
                if (commentCount > 0) {
                    SchemaRouter.openSchemaWithIntent(HolidayHSDetailActivity.this, "comment/AllCommentActivity", ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).buildCommentIntent());
                }
            }
        }).refresh();
    }

    /**
     * Both calendars get the same bundle and prices. The presenter first reads the middle
     * calendar's state and then loads packages, so a date must be selected before package groups
     * are fetched.
     */
    @Override
    public void showTimePrices(List<RopHolidayTimePriceItem> priceItems) {
        this.middleCalendar.setData(((HolidayHotelScenePresenter) this.presenter).buildDetailBundle(), priceItems);
        this.topCalendar.setData(((HolidayHotelScenePresenter) this.presenter).buildDetailBundle(), priceItems);
        ((HolidayHotelScenePresenter) this.presenter).readArguments(this.middleCalendar.saveState());
        ((HolidayHotelScenePresenter) this.presenter).loadPackageGroups();
        this.middleCalendar.setSelectionListener(new TagClickListener() {
            @Override
            public void onTagClicked() {
                // A date picked on either calendar is copied into the other before the presenter
                // reloads, so the pinned and in-page calendars always agree.
                HolidayHSDetailActivity.this.topCalendar.restoreState(HolidayHSDetailActivity.this.middleCalendar.saveState());
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).readArguments(HolidayHSDetailActivity.this.middleCalendar.saveState());
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).loadPackageGroups();
            }
        });
        this.topCalendar.setSelectionListener(new TagClickListener() {
            @Override
            public void onTagClicked() {
                HolidayHSDetailActivity.this.middleCalendar.restoreState(HolidayHSDetailActivity.this.topCalendar.saveState());
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).readArguments(HolidayHSDetailActivity.this.topCalendar.saveState());
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).loadPackageGroups();
            }
        });
    }

    /**
     * An empty or missing list hides the spot block; otherwise each name becomes a row with an
     * icon and 10 dp of space below it.
     */
    @Override
    public void showTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            this.spotLayout.setVisibility(View.GONE);
            return;
        }
        this.spotLayout.setVisibility(View.VISIBLE);
        this.spotRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.spotRecyclerView.addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DisplayUtils.dpToPx(10));
            }
        });
        this.spotRecyclerView.setAdapter(new BaseRVAdapter<String>(this, tags, R.layout.route_image_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, String item) {
                TextView view = (TextView) holder.findView(R.id.text_view);
                view.setTextSize(14.0f);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setTextColor(ContextCompat.getColor(HolidayHSDetailActivity.this, R.color.color_333333));
                view.setText(item);
                ((ImageView) holder.findView(R.id.icon)).setBackgroundResource(R.drawable.holiday_hs_spot);
            }
        });
    }

    /**
     * Without feature items, the first tab shows a web page for webViewUrl. With items, it shows
     * the feature fragment on a white background with 15 dp side padding. replace keeps a single
     * fragment in that slot.
     */
    @Override
    public void showFeatures(final List<ClientRouteFeatureVo> featureVoList, String webViewUrl) {
        if (CollectionUtils.isEmpty(featureVoList)) {
            this.currentFragment = new HolidayWebviewFragment();
            Bundle args = new Bundle();
            args.putString("url", webViewUrl);
            args.putString("title", "产品详情");
            this.currentFragment.setArguments(args);
        } else {
            ProductFeatureDetailFragment tab = new ProductFeatureDetailFragment();
            tab.setModel(new IProductFeatureModel() {
                @Override
                public List<ClientRouteFeatureVo> getRawData() {
                    return featureVoList;
                }
            });
            this.currentFragment = tab;
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.fragment_tab_first);
            int padding = DisplayUtils.dpToPx(15);
            viewGroup.setBackgroundColor(Color.WHITE);
            viewGroup.setPadding(padding, 0, padding, 0);
        }
        // commitAllowingStateLoss lets this commit run even after the activity state has been
        // saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_tab_first, this.currentFragment).commitAllowingStateLoss();
    }

    /**
     * Both rows open the same trip dialog with the same data; the position argument picks its
     * starting page, 0 for the route and 1 for traffic. Each row appears only when its own data is
     * present.
     */
    @Override
    public void showRouteDetails(final List<ProdLineRouteDetailVoList> routeDetailVoLists, final String trafficReach) {
        if (CollectionUtils.isNotEmpty(routeDetailVoLists)) {
            this.tripRecommendLayout.setVisibility(View.VISIBLE);
            this.tripRecommendLayout.setTitle("行程推荐").setAppearanceRes(R.style.style_16_333333).setIconRes(R.drawable.holiday_hs_trip_recommend_icon).setLabelStyle(1).setNumberText("").setClickListener(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    HolidayTripDialog dialog = new HolidayTripDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("CONTENT", (Serializable) routeDetailVoLists);
                    args.putString("trafficReach", trafficReach);
                    args.putInt("position", 0);
                    dialog.setArguments(args);
                    dialog.show(HolidayHSDetailActivity.this.getSupportFragmentManager(), "remark");
                }
            }).render();
        }
        if (StringUtils.isNotEmpty(trafficReach)) {
            this.trafficLayout.setVisibility(View.VISIBLE);
            this.trafficLayout.setTitle("交通到达").setAppearanceRes(R.style.style_16_333333).setIconRes(R.drawable.holiday_hs_traffic_icon).setLabelStyle(1).setNumberText("").setClickListener(new TagClickListener() {
                @Override
                public void onTagClicked() {
                    HolidayTripDialog dialog = new HolidayTripDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("CONTENT", (Serializable) routeDetailVoLists);
                    args.putString("trafficReach", trafficReach);
                    args.putInt("position", 1);
                    dialog.setArguments(args);
                    dialog.show(HolidayHSDetailActivity.this.getSupportFragmentManager(), "trip");
                }
            }).render();
        }
    }

    /**
     * Shows the custom tour row unconditionally; a tap sends message to showSubtitle, which opens
     * it as a url.
     */
    @Override
    public void showMessage(final String message) {
        this.customTourLayout.setVisibility(View.VISIBLE);
        this.customTourLayout.setTitle("你有个性需求，我们量身定制").setAppearanceRes(R.style.style_13_333333).setIconRes(R.drawable.holiday_custom_tour_icon).setLabelStyle(2).setNumberText("专业定制").setClickListener(new TagClickListener() {
            @Override
            public void onTagClicked() {
                HolidayHSDetailActivity.this.showSubtitle(message);
            }
        }).render();
    }

    /**
     * The value passed in is used as the web page url, opened in a new task.
     */
    @Override
    public void showSubtitle(String subtitle) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", subtitle);
        SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", intent);
    }

    /**
     * add places the cost fragment in the second tab container next to anything already there.
     */
    @Override
    public void showCostInfo(ClientCostVo costVo, List<ListNotice> noticeList, String travelerPackage) {
        this.costFragment = new HolidayHSCostFragment();
        this.costFragment.setCostData(costVo, noticeList, travelerPackage);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_second, this.costFragment).commitAllowingStateLoss();
    }

    @Override
    public void showTravelAlert(ClientTravelAlertVo alertVo, List<ListNotice> noticeList, AlertVo cancelAlert) {
        this.noticeFragment = new HolidayHSNoticeFragment();
        this.noticeFragment.setData(alertVo, noticeList, cancelAlert);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_tab_third, this.noticeFragment).commitAllowingStateLoss();
    }

    /**
     * Adds the recommendations fragment with arguments built by the presenter.
     */
    @Override
    public void showContent() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        HolidayGuessLikeFragment fragment = new HolidayGuessLikeFragment();
        fragment.setArguments(((HolidayHotelScenePresenter) this.presenter).buildGuessBundle());
        ft.add(R.id.fragment_guess_like, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Appends a hotel section. Its params carry the visit date, the adult, child and product
     * counts, and its position and total size as strings.
     */
    @Override
    public void showPackageGroupItem(ProdPackageGroupVo groupVo, int position, int size) {
        BaseHotelSceneItem<ProdPackageGroupVo> ticketSection = new HolidayHotelItem(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("date", ((HolidayHotelScenePresenter) this.presenter).getVisitDate());
        params.put("adultNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getAdultNum()));
        params.put("childNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getChildNum()));
        params.put("productNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getProductNum()));
        params.put("position", String.valueOf(position));
        params.put("size", String.valueOf(size));
        this.itemAdapter.addItem(ticketSection.configure(groupVo, params));
    }

    /**
     * Appends a combined hotel section with the same params as showPackageGroupItem but without a
     * size entry.
     */
    @Override
    public void showPackageGroup(ProdPackageGroupVo groupVo, int position) {
        BaseHotelSceneItem<ProdPackageGroupVo> calendarSection = new HolidayHotelCombItem(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("date", ((HolidayHotelScenePresenter) this.presenter).getVisitDate());
        params.put("adultNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getAdultNum()));
        params.put("childNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getChildNum()));
        params.put("productNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getProductNum()));
        params.put("position", String.valueOf(position));
        this.itemAdapter.addItem(calendarSection.configure(groupVo, params));
    }

    /**
     * Appends a ticket section. ticket_position is the running counter, so after finishLoading two
     * calls give 1 and then 2.
     */
    @Override
    public void updatePackageGroup(ProdPackageGroupVo groupVo, int position, int size) {
        this.ticketPosition++;
        BaseHotelSceneItem<ProdPackageGroupVo> ticketSection = new HotelSceneTicketItem(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("adultNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getAdultNum()));
        params.put("childNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getChildNum()));
        params.put("position", String.valueOf(position));
        params.put("size", String.valueOf(size));
        params.put("ticket_position", String.valueOf(this.ticketPosition));
        this.itemAdapter.addItem(ticketSection.configure(groupVo, params));
    }

    /**
     * Same as updatePackageGroup but with the multi-goods item. Both share ticketPosition, so
     * mixed ticket sections get one unbroken numbering.
     */
    @Override
    public void refreshPackageGroup(ProdPackageGroupVo groupVo, int position, int size) {
        this.ticketPosition++;
        BaseHotelSceneItem<ProdPackageGroupVo> ticketSection = new HolidayHSMultiGoodTicketItem(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("adultNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getAdultNum()));
        params.put("childNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getChildNum()));
        params.put("position", String.valueOf(position));
        params.put("size", String.valueOf(size));
        params.put("ticket_position", String.valueOf(this.ticketPosition));
        this.itemAdapter.addItem(ticketSection.configure(groupVo, params));
    }

    /**
     * Appends the related-sale section with the adult and child counts.
     */
    @Override
    public void showRelationSale(RelationSaleVo saleVo) {
        BaseHotelSceneItem<RelationSaleVo> productNoticeSection = new HotelSceneMoreItem(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("adultNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getAdultNum()));
        params.put("childNum", String.valueOf(((HolidayHotelScenePresenter) this.presenter).getChildNum()));
        this.itemAdapter.addItem(productNoticeSection.configure(saleVo, params));
    }

    /**
     * Removes only the first related-sale section found. When there is none the list is left
     * unchanged.
     */
    @Override
    public void showError() {
        int i = 0;
        while (i < this.itemAdapter.getItems().size()) {
            if (!(this.itemAdapter.getItems().get(i) instanceof HotelSceneMoreItem)) {
                i++;
            } else {
                removeItemAt(i);
                return;
            }
        }
    }

    /**
     * Drives the status block. The retry codes show that type 1 is time prices, 2 is package
     * groups and 3 is related goods. The block is made visible first, so "gone" is the only state
     * that hides it and any unknown state leaves it visible as it was.
     */
    @Override
    public void showNamedCount(String state, String code, final int type) {
        this.loadingLayout.setVisibility( View.VISIBLE);
        if ("loading".equals(state)) {
            this.loadingLayout.showLoading();
        } else if ("fail".equals(state)) {
            this.loadingLayout.showError(code);
            this.loadingLayout.getFreshBtn().setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (type) {
                        case 1:
                            ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).loadTimePrices();
                            break;
                        case 2:
                            ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).loadPackageGroups();
                            break;
                        case 3:
                            ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).loadRelationGoods();
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if ("no_data".equals(state)) {
            // An empty time-price result (type 1) shows the no-calendar view; other types show the
            // message on a background.
            if (1 == type) {
                this.loadingLayout.showNoCalendar(code);
            } else {
                this.loadingLayout.showMessageWithBg(code);
            }
        } else if ("gone".equals(state)) {
            this.loadingLayout.setVisibility( View.GONE);
        }
    }

    /**
     * Puts the price bar into its loading state and disables the booking button at half opacity.
     * departureDate must have at least three dash-separated parts: parts 1 and 2 become the month
     * and day in the button's second line.
     */
    @Override
    public void showTip(String departureDate) {
        this.priceLayout.setVisibility( View.VISIBLE);
        this.priceGradientView.setVisibility( View.VISIBLE);
        this.saveMoneyText.setVisibility( View.GONE);
        this.feeDetailIcon.setVisibility( View.GONE);
        this.priceTitleText.setVisibility( View.GONE);
        this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.priceText.setTextColor(getResources().getColor(R.color.color_666666));
        this.priceText.setClickable(false);
        this.priceText.setText("加载中...");
        this.saveMoneyText.setText("");
        this.nextText.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        this.nextText.setAlpha(0.5f);
        String[] dates = departureDate.split("-");
        String subStringDate = "\n已选" + dates[1] + "月" + dates[2] + "日出游";
        SpannableStringBuilder r = new SpannableStringBuilder("立即预订" + subStringDate);
        // The first four characters, the button label, are bold; the date line after them is
        // shrunk to 10 dp.
        r.setSpan(new AbsoluteSizeSpan(10, true), "立即预订".length(), ("立即预订" + subStringDate).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        r.setSpan(new StyleSpan(Typeface.BOLD), 0, "立即预订".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.nextText.setText(r);
        this.nextText.setClickable(false);
        this.customerServiceText.setVisibility( View.VISIBLE);
        this.customerLine.setVisibility( View.VISIBLE);
        // The customer service link calls shareProduct with the same fixed code as menu row 1.
        this.customerServiceText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).shareProduct("10106060");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows the final price and enables booking. For price "399" the text is "¥399": index 0 is
     * the 12 dp symbol and indexes 1 to 4 are the 18 dp bold digits.
     */
    @Override
    public void showPair(String price, String saveMoney) {
        this.priceTitleText.setVisibility( View.VISIBLE);
        String priceText = "¥" + price;
        AbsoluteSizeSpan priceSymSpan = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan priceIntSpan = new AbsoluteSizeSpan(18, true);
        SpannableStringBuilder r = new SpannableStringBuilder(priceText);
        r.setSpan(priceSymSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        r.setSpan(priceIntSpan, 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        r.setSpan(new StyleSpan(Typeface.BOLD), 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.priceText.setTextColor(getResources().getColor(R.color.color_ff6600));
        this.priceText.setClickable(false);
        this.priceText.setText(r);
        // The savings line appears only for a non-empty saveMoney.
        if (StringUtils.isNotEmpty(saveMoney)) {
            this.saveMoneyText.setVisibility( View.VISIBLE);
            this.saveMoneyText.setText("已省¥" + saveMoney);
        } else {
            this.saveMoneyText.setVisibility( View.GONE);
        }
        this.nextText.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        this.nextText.setAlpha(1.0f);
        this.nextText.setClickable(true);
    }

    /**
     * Puts the price bar into its error state. Characters 6 to 8 of the message, its last two, are
     * coloured, and tapping the price fetches ticket prices again. Booking stays disabled.
     */
    @Override
    public void refreshData() {
        this.priceTitleText.setVisibility( View.GONE);
        this.saveMoneyText.setVisibility( View.GONE);
        SpannableStringBuilder r = new SpanStyleBuilder().setText("网络异常,请刷新").setColor("#5ca2f8").setStart(6).setEnd(8).setTextSize(14).build();
        this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.priceText.setTextColor(getResources().getColor(R.color.color_666666));
        this.priceText.setText(r);
        this.priceText.setClickable(true);
        this.priceText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((HolidayHotelScenePresenter) HolidayHSDetailActivity.this.presenter).fetchTicketPrices();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.saveMoneyText.setText("");
        this.feeDetailIcon.setVisibility( View.GONE);
        this.nextText.setBackground(getResources().getDrawable(R.drawable.holiday_bg_next));
        this.nextText.setAlpha(0.5f);
        this.nextText.setClickable(false);
    }

    /**
     * Shows the fee-detail icon. A tap opens the fee popup under the price bar, closes it while it
     * is showing, or refills and reopens it if it exists but is hidden, and the arrow image is
     * switched each time.
     */
    @Override
    public void showPriceDetails(final List<ClientRoutePriceDetailGroupVo> detailVoList) {
        this.feeDetailIcon.setVisibility( View.VISIBLE);
        this.feeDetailIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                DisplayUtils.fitStatusBar(HolidayHSDetailActivity.this);
                // Popup height is the screen height minus 48 dp (96 dp on tablets) minus the top
                // of the visible frame; for example 1920 - 144 - 72 gives 1704 px.
                int maxHeight = DisplayUtils.getScreenHeight(HolidayHSDetailActivity.this) - DisplayUtils.dpToPx(48) - DisplayUtils.getDisplayFrame(HolidayHSDetailActivity.this).top;
                if (DisplayUtils.isTablet()) {
                    maxHeight = (DisplayUtils.getScreenHeight(HolidayHSDetailActivity.this) - DisplayUtils.dpToPx(96)) - DisplayUtils.getDisplayFrame(HolidayHSDetailActivity.this).top;
                }
                if (HolidayHSDetailActivity.this.feeDetailPopup == null) {
                    HolidayHSDetailActivity.this.feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_close);
                    HolidayHSDetailActivity.this.feeDetailPopup = new FeeDetailPopup(HolidayHSDetailActivity.this, detailVoList);
                    HolidayHSDetailActivity.this.feeDetailPopup.setHeight(maxHeight);
                    HolidayHSDetailActivity.this.feeDetailPopup.setArrowIcon(HolidayHSDetailActivity.this.feeDetailIcon);
                    HolidayHSDetailActivity.this.feeDetailPopup.showAsDropDown(HolidayHSDetailActivity.this.priceLayout);
                } else if (HolidayHSDetailActivity.this.feeDetailPopup.isShowing()) {
                    HolidayHSDetailActivity.this.feeDetailPopup.dismiss();
                    HolidayHSDetailActivity.this.feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_open);
                } else {
                    HolidayHSDetailActivity.this.feeDetailPopup.setGroups(detailVoList);
                    HolidayHSDetailActivity.this.feeDetailPopup.setHeight(maxHeight);
                    HolidayHSDetailActivity.this.feeDetailPopup.setArrowIcon(HolidayHSDetailActivity.this.feeDetailIcon);
                    HolidayHSDetailActivity.this.feeDetailPopup.showAsDropDown(HolidayHSDetailActivity.this.priceLayout);
                    HolidayHSDetailActivity.this.feeDetailIcon.setImageResource(R.drawable.holiday_fee_detail_close);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void removeItemAt(int position) {
        this.itemAdapter.removeItem(position);
    }

    /**
     * Called before a new set of sections arrives: it restarts ticket numbering at zero and
     * empties the item list.
     */
    @Override
    public void finishLoading() {
        this.ticketPosition = 0;
        this.itemAdapter.clear();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it affect the shown sections.
     */
    @Override
    public List<LifecycleCallback> getOrderGroupItems() {
        return this.itemAdapter.getItems();
    }

    /**
     * Activity results go to every section item, the favourite helper and both calendars, so each
     * can react to the screens it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.itemAdapter.dispatchActivityResult(requestCode, resultCode, data);
        if (this.favoriteUtil != null) {
            this.favoriteUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (this.middleCalendar != null) {
            this.middleCalendar.onActivityResult(requestCode, resultCode, data);
        }
        if (this.topCalendar != null) {
            this.topCalendar.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The bar opacity follows scroll depth over the banner height: with a 600 px banner, y =
        // 300 gives 127. Values above 225 jump to 255 and negative values are held at 0.
        int alpha = (y * 255) / this.bannerView.getMeasuredHeight();
        if (alpha > 225) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        this.topBar.setScrollAlpha(alpha);
        // Once the banner is mostly scrolled away, the share bubble is closed and the gradient
        // under the bar appears.
        if (alpha > 200) {
            dismissSharePopup();
        }
        this.topGradientView.setVisibility(alpha < 200 ? View.GONE : View.VISIBLE);
        this.middleCalendar.getLocationOnScreen(this.productLocation);
        this.topCalendar.getLocationOnScreen(this.topCalendarLocation);
        this.middleIndicator.getLocationOnScreen(this.middleIndicatorLocation);
        this.topIndicator.getLocationOnScreen(this.topIndicatorLocation);
        // The first scroll fixes the pinned line at the top calendar's position at that moment,
        // before any translation has been applied.
        if (this.stickyLocation == null) {
            this.stickyLocation = new int[2];
            this.stickyLocation[0] = this.topCalendarLocation[0];
            this.stickyLocation[1] = this.topCalendarLocation[1];
        }
        this.secondTabLayout.getLocationOnScreen(this.secondTabLocation);
        this.thirdTabLayout.getLocationOnScreen(this.thirdTabLocation);
        this.guessLikeLayout.getLocationOnScreen(this.guessLikeLocation);
        // Once the in-page calendar reaches the pinned line, the pinned copy takes its place. What
        // happens next depends on the in-page indicator: above the line it hides the pinned
        // calendar; at or below the calendar's bottom it leaves the calendar in place; in between
        // it pushes the calendar up.
        if (this.productLocation[1] <= this.stickyLocation[1]) {
            this.topCalendar.setVisibility( View.VISIBLE);
            this.middleCalendar.setVisibility( View.INVISIBLE);
            int distance;
            if (this.stickyLocation[1] >= this.middleIndicatorLocation[1] || this.middleIndicatorLocation[1] >= this.stickyLocation[1] + this.topCalendar.getMeasuredHeight()) {
                if (this.middleIndicatorLocation[1] >= this.stickyLocation[1] + this.topCalendar.getMeasuredHeight()) {
                    this.topCalendar.setTranslationY(0.0f);
                    this.topCalendar.setVisibility( View.VISIBLE);
                } else {
                    this.topCalendar.setTranslationY(0.0f);
                    this.topCalendar.setVisibility( View.GONE);
                }
            } else {
                // the middle indicator pushes the sticky calendar up
                distance = this.middleIndicatorLocation[1] - (this.stickyLocation[1] + this.topCalendar.getMeasuredHeight());
                this.topCalendar.setTranslationY((float) distance);
                this.topGradientView.setVisibility( View.GONE);
            }
            this.backTopView.setVisibility( View.VISIBLE);
        } else {
            this.backTopView.setVisibility( View.GONE);
            this.topCalendar.setVisibility( View.GONE);
            this.middleCalendar.setVisibility( View.VISIBLE);
        }
        // The pinned indicator replaces the in-page one once the in-page indicator reaches its
        // screen y.
        if (this.middleIndicatorLocation[1] <= this.topIndicatorLocation[1]) {
            this.topIndicator.setVisibility( View.VISIBLE);
            this.middleIndicator.setVisibility( View.INVISIBLE);
        } else {
            this.topIndicator.setVisibility( View.GONE);
            this.middleIndicator.setVisibility( View.VISIBLE);
        }
        if (!this.scrollListening) {
            // a scroll triggered by a tab click does not change the selected tab
            this.scrollListening = true;
        } else if (this.guessLikeLocation[1] <= this.topIndicatorLocation[1] + this.topBar.getMeasuredHeight()) {
            this.topIndicator.selectTab(3);
            this.middleIndicator.selectTab(3);
        } else if (this.thirdTabLocation[1] <= this.topIndicatorLocation[1] + this.topBar.getMeasuredHeight()) {
            this.topIndicator.selectTab(2);
            this.middleIndicator.selectTab(2);
        } else if (this.secondTabLocation[1] <= this.topIndicatorLocation[1] + this.topBar.getMeasuredHeight()) {
            this.topIndicator.selectTab(1);
            this.middleIndicator.selectTab(1);
        } else {
            this.topIndicator.selectTab(0);
            this.middleIndicator.selectTab(0);
        }
    }

    /**
     * Computes the scroll target for the package area: the header height minus the status block,
     * top bar and pinned calendar, minus each container child at index sign or later plus 10 dp
     * per child. For example, 3000 - 200 - 150 - 120 gives 2530, and with four children and sign 2
     * the heights of children 2 and 3 plus 30 px each are taken off.
     */
    @Override
    public void showCount(int sign) {
        this.scrollTarget = ((this.aboveLayout.getMeasuredHeight() - this.loadingLayout.getMeasuredHeight()) - this.topBar.getMeasuredHeight()) - this.topCalendar.getMeasuredHeight();
        for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
            if (i >= sign) {
                this.scrollTarget -= this.container.getChildAt(i).getMeasuredHeight();
                this.scrollTarget -= DisplayUtils.dpToPx(10);
            }
        }
        // Message code 5 makes ActivityHandler run case 5 of scrollToSection with this target.
        this.handler.sendEmptyMessageDelayed(5, 5L);
    }

    /**
     * Scrolls so the chosen section starts under the top bar and indicator. Each later case adds
     * the heights of the sections before it plus 10 dp of spacing per gap. Any code other than 0
     * to 3 and 5 does nothing.
     */
    private void scrollToSection(int which) {
        switch (which) {
            case 0:
                this.scrollView.scrollTo(0, (this.aboveLayout.getMeasuredHeight() - this.topBar.getMeasuredHeight()) - this.topIndicator.getMeasuredHeight());
                return;
            case 1:
                this.scrollView.scrollTo(0, ((this.aboveLayout.getMeasuredHeight() + this.featureLayout.getMeasuredHeight()) - this.topIndicator.getMeasuredHeight()) - this.topBar.getMeasuredHeight());
                return;
            case 2:
                this.scrollView.scrollTo(0, ((((this.aboveLayout.getMeasuredHeight() + this.featureLayout.getMeasuredHeight()) - this.topIndicator.getMeasuredHeight()) - this.topBar.getMeasuredHeight()) + this.secondTabLayout.getMeasuredHeight()) + DisplayUtils.dpToPx(10));
                return;
            case 3:
                this.scrollView.scrollTo(0, ((((((this.aboveLayout.getMeasuredHeight() + this.featureLayout.getMeasuredHeight()) - this.topIndicator.getMeasuredHeight()) - this.topBar.getMeasuredHeight()) + this.secondTabLayout.getMeasuredHeight()) + this.thirdTabLayout.getMeasuredHeight()) + DisplayUtils.dpToPx(10)) + DisplayUtils.dpToPx(10));
                return;
            case 5:
                // position computed in showCount
                this.scrollView.scrollTo(0, this.scrollTarget);
                return;
            default:
                return;
        }
    }

    @Override
    public void setLoading(boolean flag) {
        ((HolidayHotelScenePresenter) this.presenter).setApiFlightFlag(flag);
    }

    @Override
    public void refresh() {
        ((HolidayHotelScenePresenter) this.presenter).fetchTicketPrices();
    }

    /**
     * Closes the share bubble only when it exists and is showing, so it is safe to call at any
     * time.
     */
    private void dismissSharePopup() {
        if (this.sharePopup != null && this.sharePopup.isShowing()) {
            this.sharePopup.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open fee-detail popup and is consumed;
        // only when no popup is showing does it reach the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.feeDetailPopup == null || !this.feeDetailPopup.isShowing()) {
            return super.onKeyDown(keyCode, event);
        }
        this.feeDetailPopup.dismiss();
        return true;
    }

    @Override
    public void finish() {
        // Every exit reports success to the caller.
        setResult( RESULT_OK);
        // Closing the bubble before the finish leaves no popup showing over the closing window.
        dismissSharePopup();
        super.finish();
    }

    @Override
    public Context getContext2() {
        return this;
    }

    @Override
    public ViewGroup getContainerView() {
        return null;
    }

    /**
     * Holds the activity only weakly, so pending delayed scroll messages do not keep a closed
     * screen alive. A message that arrives after the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<HolidayHSDetailActivity> activityRef;

        ActivityHandler(HolidayHSDetailActivity value) {
            this.activityRef = new WeakReference<>(value);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HolidayHSDetailActivity activity = this.activityRef.get();
            if (activity != null) {
                // what is the section index: 0 to 3 come from tab clicks and 5 comes from
                // showCount.
                activity.scrollToSection(msg.what);
            }
        }
    }
}
