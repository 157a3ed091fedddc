/*
 * Shows a cruise group-buy detail screen from the "groupInfo" and "bundle" arguments and
 * implements SpecialDetailContract.SpecialDetailView, so GroupBuyDetailPresenter pushes loaded
 * data back into it through the show* callbacks. onCreate builds and attaches the presenter,
 * onCreateView inflates the layout and adds the detail, itinerary and notice child fragments, and
 * onActivityCreated binds the model to the header, notices, tabs, top bar, bottom bar and date
 * row. The same groupBuyDetail instance is read by most methods and mutated by the countdown
 * callback. Scroll callbacks keep a mid-page tab strip and a pinned copy of it in sync, and the
 * bottom button's look and action are chosen through showMessage status codes.
 */
package com.alsaria.special.detail.cruise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ImmersionAppBar;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.mine.service.ContactService;
import com.alsaria.special.R;
import com.alsaria.special.detail.GroupBuyDetailPresenter;
import com.alsaria.special.detail.SpecialDetailContract;
import com.alsaria.special.detail.commview.CommentSummaryView;
import com.alsaria.special.detail.commview.GroupBuyInfoHolder;
import com.alsaria.special.detail.commview.GroupBuyNoticeBinder;
import com.alsaria.special.detail.commview.SpecialDetailTabLayoutHelper;
import com.alsaria.special.detail.cruise.view.SpecialDetailCruiseIntroduceFragment;
import com.alsaria.special.fragment.SpecialGuessLikeFragment;
import com.alsaria.special.fragment.SpecialNoticeFragment;
import com.alsaria.special.model.ClientRecommendProductVO;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.travel.SpecialTravelFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class SpecialCruiseDetailFragmentV2 extends LvmmBaseFragment implements SpecialDetailContract.SpecialDetailView {
    /**
     * Renders the product header and runs the flash-sale countdown; its countdown is released in
     * onDestroy.
     */
    private GroupBuyInfoHolder topBarHelper;
    private GroupBuyNoticeBinder announcementHelper;
    private CommentSummaryView commentHelper;
    private MyScrollView scrollView;
    private View backToTopButton;

    /**
     * Tab strip placed inside the scrolling content; it is swapped with topTabHelper once it
     * scrolls up to the pinned position.
     */
    private SpecialDetailTabLayoutHelper midTabHelper;
    /**
     * Pinned copy of the tab strip, shown only while the mid strip has scrolled up to or past it.
     */
    private SpecialDetailTabLayoutHelper topTabHelper;

    private FrameLayout detailContainer;
    private FrameLayout travelContainer;
    private FrameLayout noticeContainer;

    private ImmersionAppBar topBar;
    private ViewGroup recommendContainer;
    private LinearLayout bottomLayout;
    private TextView bottomButton;
    private View rootView;
    private LinearLayout cruiseTimeLayout;
    /**
     * Height of the pinned area in pixels, without the status bar; subtracted from
     * content-relative getTop() values when a tab scrolls to its section.
     */
    private int tabOffset;
    private LinearLayout bottomIntroLayout;
    private LinearLayout bottomTabLayout;
    private SpecialDetailContract.SpecialDetailPresenter presenter;
    /**
     * Section that the first tab targets: the recommend block when it is visible, otherwise the
     * detail container; assigned in onActivityCreated before any tab or scroll listener can read
     * it.
     */
    private View introView;
    /**
     * Status bar height, taken as the top of the window's visible rect.
     */
    private int statusBarHeight;
    /**
     * Same 88dp as tabOffset plus the status bar, because updateStickyTabs compares on-screen y
     * positions, which include the status bar.
     */
    private int totalOffset;
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    private Bundle detailBundle;
    /**
     * Reusable buffers for getLocationOnScreen, so scroll callbacks do not allocate arrays on
     * every frame.
     */
    private int[] midTabLocation = new int[2];
    private int[] topTabLocation = new int[2];
    private int[] introLocation = new int[2];
    private int[] travelLocation = new int[2];
    private int[] noticeLocation = new int[2];
    /**
     * Index of the tab highlighted by the latest updateStickyTabs pass: 0 detail, 1 itinerary, 2
     * notices.
     */
    private int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and carry the serialized GroupBuyDetail under
        // "groupInfo"; otherwise the cast or field reads below fail.
        Bundle bundle = getArguments();
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) bundle.getSerializable("groupInfo");
        detailBundle = bundle.getBundle("bundle");
        // The presenter receives the same groupBuyDetail instance that this fragment reads and
        // mutates, and the extra bundle.
        presenter = new GroupBuyDetailPresenter(groupBuyDetail, detailBundle);
        presenter.attachView(this);
        statusBarHeight = DisplayUtils.getWindowRect(getContext()).top;
        tabOffset = DisplayUtils.dpToPx(88);
        // Example: on a 3x screen with a 72px status bar, tabOffset is 264 and totalOffset is 336.
        totalOffset = DisplayUtils.dpToPx(88) + statusBarHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied from the
        // container.
        rootView = inflater.inflate(R.layout.special_fragment_detail_cruise_v2, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data loading starts before the views are bound; the results arrive later through the
        // show* callbacks.
        presenter.loadData();
        topBarHelper.showDetail(getActivity(), groupBuyDetail);
        // While the countdown runs, its end triggers a full presenter refresh and its start
        // switches the bottom button to the buy action.
        topBarHelper.updateSeckillCountdown(groupBuyDetail, new GroupBuyInfoHolder.SeckillCallback() {
            @Override
            public void onEnd() {
                reloadData();
            }

            @Override
            public void onStart() {
                // Marks the reminder state as "2" once the sale starts, so a later
                // updateSeckillButton no longer takes either reminder branch for "5" or "1".
                groupBuyDetail.remindStatus = "2";
                showMessage(5, groupBuyDetail.buttonText);
            }
        });
        announcementHelper.bindNotices(groupBuyDetail, getActivity());
        // Checked only after bindNotices, since binding decides whether the recommend block is
        // visible.
        if (announcementHelper.isRecommendVisible()) {
            introView = recommendContainer;
        } else {
            introView = detailContainer;
        }
        // introView must already be assigned here, because the tab listener and the scroll
        // listener installed next both dereference it.
        setupTabs();
        setupTopBar(topBar);
        setupBottomBar();
        // Runs after setupTopBar and setupBottomBar and sets the initial bottom button state from
        // the model; later presenter callbacks may replace it through showMessage.
        updateSeckillButton();
        fillCruiseDate();

        // Final local copy so the anonymous click listener below can capture the model.
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;

        // The visa row appears only when the visa flag is set and a URL exists; it logs with index
        // 2 through setupLinkItem.
        if (detail.visa && !StringUtils.isEmpty(detail.visaUrl)) {
            setupLinkItem(bottomTabLayout, "签注/签证", R.drawable.comm_visa, detail.visaUrl, 2);
        }
        // The ship introduction row is shown only when a ship name exists and is labelled with the
        // ship name followed by the word for introduction.
        if (!StringUtils.isEmpty(detail.shipName)) {
            bottomIntroLayout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) bottomIntroLayout.findViewById(R.id.text);
            textView.setText(detail.shipName + "简介");
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ship_detail_intraduce_icon, 0, 0, 0);
            bottomIntroLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Logs the click under the "layout1" key, matching the "layout" + index keys
                    // that setupLinkItem uses.
                    presenter.showError("layout1");
                    Intent intent = new Intent();
                    // Builds the page URL from the cabin info's productId; getShipCabinInfo() must
                    // return non-null here or the click throws.
                    intent.putExtra("url", "http://m.cruise-travel.example/youlun/cruise-" + detail.getShipCabinInfo().productId);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request code 4369 while the user is logged in re-requests the group date
        // without the first-argument action flag; every result is then forwarded to the presenter
        // as well.
        if (requestCode == 4369 && UserManager.isLoggedIn(getActivity())) {
            presenter.updateGroupDate(false, null);
        }
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the countdown first, so its onEnd/onStart callbacks are no longer driven by a
        // destroyed fragment, then lets the presenter release its own work.
        topBarHelper.releaseCountdown();
        presenter.release();
    }

    /**
     * Called from onCreateView, so every field assigned here exists before onActivityCreated binds
     * data.
     */
    private void initViews(View rootView) {
        final View topBarBG = rootView.findViewById(R.id.rl_top_view);

        topBarHelper = new GroupBuyInfoHolder(topBarBG, getActivity());
        backToTopButton = rootView.findViewById(R.id.btn_back2top);
        // Hidden until the onScroll callback finds that the mid tab strip has reached the pinned
        // strip.
        backToTopButton.setVisibility(View.GONE);

        final ViewGroup mAnnouncementInclude = (ViewGroup) rootView.findViewById(R.id.holiday_detail_announcement_include);
        recommendContainer = (ViewGroup) rootView.findViewById(R.id.holiday_detail_recommend_layout);
        // The notice binder gets both the recommend container and the announcement include; the
        // recommend container is also kept as a field because it may become introView.
        announcementHelper = new GroupBuyNoticeBinder(recommendContainer, mAnnouncementInclude);

        final View commentBody = rootView.findViewById(R.id.ll_comment);
        commentHelper = new CommentSummaryView(commentBody);
        cruiseTimeLayout = (LinearLayout) rootView.findViewById(R.id.special_detail_cruise_time);
        topBar = (ImmersionAppBar) rootView.findViewById(R.id.gradient_top_bar);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_1);
        bottomButton = (TextView) rootView.findViewById(R.id.tv_bottom_2);

        // Both tab strips use the same helper type; which one is visible is decided later by
        // setupTabs and onScroll.
        View title1 = rootView.findViewById(R.id.special_tab_layout_mid);
        View title2 = rootView.findViewById(R.id.special_tab_layout_top);
        midTabHelper = new SpecialDetailTabLayoutHelper(title1);
        topTabHelper = new SpecialDetailTabLayoutHelper(title2);

        scrollView = (MyScrollView) rootView.findViewById(R.id.myscroll_view);
        backToTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Jumps straight to the top; the scroll listener then restores the mid strip and
                // hides this button.
                scrollView.scrollTo(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        detailContainer = (FrameLayout) rootView.findViewById(R.id.fl_detail);
        travelContainer = (FrameLayout) rootView.findViewById(R.id.fl_travel);
        noticeContainer = (FrameLayout) rootView.findViewById(R.id.fl_notice);
        // Needs the containers above to exist in the inflated layout, and uses groupBuyDetail,
        // which onCreate has already set.
        addChildFragments();
        bottomIntroLayout = (LinearLayout) rootView.findViewById(R.id.special_detail_bottom_intro);
        bottomTabLayout = (LinearLayout) rootView.findViewById(R.id.special_detail_bottom_tab1);
    }

    @Override
    public void showRecommendProducts(ArrayList<ClientRecommendProductVO> recommendProductVOs) {
        // A null or empty list adds nothing, so the guess-like slot stays empty.
        if (recommendProductVOs != null && recommendProductVOs.size() > 0) {
            FragmentManager fragmentManager = getChildFragmentManager();
            // Looking up by tag keeps repeated callbacks, or a restored fragment manager, from
            // adding a second guess-like fragment.
            Fragment guessLikeFragment = fragmentManager.findFragmentByTag("guessLike");
            if (guessLikeFragment == null) {
                SpecialGuessLikeFragment fragment = new SpecialGuessLikeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", recommendProductVOs);
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction()
                        .replace(R.id.fl_guess_like, fragment, "guessLike")
                        .commitAllowingStateLoss();
            }
        }
    }

    private void fillCruiseDate() {
        String specDate = groupBuyDetail.specDate;
        // A missing departure date hides the whole row instead of showing an empty label.
        if (StringUtils.isEmpty(specDate)) {
            cruiseTimeLayout.setVisibility(View.GONE);
            return;
        }
        ((ImageView) cruiseTimeLayout.findViewById(R.id.right)).setVisibility(View.GONE);
        // Shows the raw specDate string plus its weekday name, so specDate must be in a format
        // DateUtils.parseDate accepts.
        String weekDay = DateUtils.getWeekName(DateUtils.parseDate(specDate));
        ((TextView) cruiseTimeLayout.findViewById(R.id.text)).setText("开航日期  " + specDate + " " + weekDay);
    }

    private void setupTabs() {
        // Starts with only the mid strip visible; onScroll swaps the two as the page moves.
        topTabHelper.setRootVisibility(View.INVISIBLE);
        midTabHelper.setRootVisibility(View.VISIBLE);
        // Title order must match the switch in the listener: index 0 detail, 1 itinerary, 2 fee
        // notices.
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("详情");
        titles.add("行程");
        titles.add("费用须知");
        SpecialDetailTabLayoutHelper.TabSelectListener listener = new SpecialDetailTabLayoutHelper.TabSelectListener() {
            @Override
            public void onTabSelected(int index, String title) {
                // Logs each tab tap under "tab" + index before scrolling.
                presenter.showError("tab" + index);
                switch (index) {
                    case 0:
                        // Subtracting tabOffset lands the section just below the pinned bar; for
                        // example, a section top of 1500 with tabOffset 264 scrolls to 1236.
                        scrollView.scrollTo(0, introView.getTop() - tabOffset);
                        break;
                    case 1:
                        scrollView.scrollTo(0, travelContainer.getTop() - tabOffset);
                        break;
                    case 2:
                        scrollView.scrollTo(0, noticeContainer.getTop() - tabOffset);
                        break;
                    default:
                        break;
                }
            }
        };
        // Both strips share one listener, so tapping either scrolls the same way; selection
        // highlighting is kept in sync by updateStickyTabs.
        topTabHelper.bindTabTitles(titles, listener);
        midTabHelper.bindTabTitles(titles, listener);
    }

    /**
     * Shows a labelled row with a left icon that opens the URL in the hybrid web view, titled with
     * the row's label; logIndex forms the "layout" + index log key.
     */
    protected void setupLinkItem(LinearLayout container, final String title, int icon, final String url, final int logIndex) {
        container.setVisibility(View.VISIBLE);
        TextView textView = (TextView) container.findViewById(R.id.text);
        textView.setText(title);
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With an empty URL the click is only tracked; nothing is logged through the
                // presenter and no page opens.
                if (StringUtils.isEmpty(url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                presenter.showError("layout" + logIndex);
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each child fragment is added only when no fragment with its tag exists, so a restored child
     * fragment manager is not given duplicates.
     */
    private void addChildFragments() {
        if (getChildFragmentManager().findFragmentByTag("detail") == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", groupBuyDetail);
            // Marks the introduction fragment as opened from the cruise special page.
            bundle.putString("from", "SPECIALSHIP");
            Fragment fragment = new SpecialDetailCruiseIntroduceFragment();
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_detail, fragment, "detail")
                    .commitAllowingStateLoss();
        }

        if (getChildFragmentManager().findFragmentByTag("travel") == null) {
            SpecialTravelFragment travelFragment = new SpecialTravelFragment();
            // The itinerary fragment gets the route list directly through a setter rather than
            // arguments.
            travelFragment.setTrips(groupBuyDetail.prodLineRouteDetailVoList);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_travel, travelFragment, "travel")
                    .commitAllowingStateLoss();
        }

        if (getChildFragmentManager().findFragmentByTag("notice") == null) {
            SpecialNoticeFragment noticeFragment = new SpecialNoticeFragment();
            SpecialDetailModel.PropertiesV2 propertiesV2 = groupBuyDetail.getPropertiesV2();
            // Without PropertiesV2 the notice fragment is still added, just with no important
            // notices.
            if (propertiesV2 != null) {
                noticeFragment.addNotices(propertiesV2.getImportantNotice());
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_notice, noticeFragment, "notice")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Maps reminder and sale state to a showMessage code. Example: remindStatus "1" with
     * SECKILL_BEFORE gives code 2, remindStatus "5" gives 3, SECKILL_BEING or GROUPBUY_BEING gives
     * 1 with the button text, and anything else gives 0.
     */
    private void updateSeckillButton() {
        SpecialDetailModel.GroupBuyDetail groupBuyInfo = groupBuyDetail;
        String seckillStatus = groupBuyInfo.seckillStatus;
        if ("5".equals(groupBuyInfo.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(3, null);
        } else if ("1".equals(groupBuyInfo.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(2, null);
        } else {
            String text = "";
            // A missing buttonText is replaced by an empty string, so the button shows no label
            // instead of null.
            if (!StringUtils.isEmpty(groupBuyInfo.buttonText)) {
                text = groupBuyInfo.buttonText;
            }
            if ("SECKILL_BEING".equals(seckillStatus) || "GROUPBUY_BEING".equals(groupBuyInfo.groupbuyStatus)) {
                showMessage(1, text);
            } else {
                showMessage(0, text);
            }
        }
        // Runs after the branches above, and because showMessage overwrites the same button, the
        // first-order label wins whenever the flag is set.
        if (groupBuyInfo.displayFirstBuyFlg) {
            showMessage(4, null);
        }
    }

    /**
     * Reconfigures the single bottom button by status code: 0 and 4 disabled labels, 1 and 5 a buy
     * action, 2 set reminder, 3 cancel reminder; unknown codes only reset the text colour.
     */
    @Override
    public void showMessage(int status, String text) {
        // Resets the text colour to white first, because only code 3 switches to green and the
        // other codes would otherwise keep it.
        bottomButton.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));

        switch (status) {
            case 1:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(text);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_1);
                bottomButton.setClickable(true);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Buy action: asks the presenter for the group date with the first
                        // argument set to true.
                        presenter.updateGroupDate(true, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 0:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(text);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(false);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 2:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("开抢提醒");
                // Vertical-only gravity here, unlike the centred codes, because the label sits
                // next to a left clock icon.
                bottomButton.setGravity(Gravity.CENTER_VERTICAL);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_2);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_knock_clock, 0, 0, 0);
                // setOnClickListener also makes the view clickable, which is why codes 2 and 3 do
                // not call setClickable.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Turns the sale reminder on; code 3 turns it off.
                        presenter.setRemindState(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 3:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("取消提醒");
                bottomButton.setTextColor(ContextCompat.getColor(activity, R.color.color_48c37a));
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_3);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        presenter.setRemindState(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 4:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("首单专享");
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(false);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 5:
                // Used by the countdown's onStart; it behaves like code 1 but with the grey-style
                // background shared by codes 0 and 4.
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setText(text);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(true);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                bottomButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        presenter.updateGroupDate(true, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public void showSeckillStatus(SeckillStatusModel.SeckillStatusData data) {
        // Updates the header first, then the bottom button, from the same status payload.
        topBarHelper.updateSeckillStatus(data);
        String seckillStatus = data.getSeckillStatus();
        if ("SECKILL_BEING".equals(seckillStatus)) {//抢购中
            showMessage(1, data.getButtonText());
        } else if ("SECKILL_AFTER".equals(seckillStatus) ||
                "SECKILL_OFFLINE".equals(seckillStatus) ||
                "SECKILL_FINISHED".equals(seckillStatus)) {
            showMessage(0, data.getButtonText());
        }
    }

    @Override
    public void showLoading(boolean show) {
        // Forwards the flag as-is to the top bar's setCollected.
        topBar.setCollected(show);
    }

    private void setupTopBar(final ImmersionAppBar topBar) {
        // Right icon 2 is wired as the share button and right icon 3 as the collect button; the
        // first right icon is hidden.
        final ImageView shareButton = topBar.getRightIcon2();
        final ImageView collectButton = topBar.getRightIcon3();
        topBar.setTitle("产品详情");
        topBar.getRightIcon().setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The share tap is delegated entirely to presenter.loadDetail.
                presenter.loadDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The presenter fills the collect icon and receives this fragment as the view.
        presenter.loadImageInto(collectButton, this);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

                // Fades the top bar in over the first 250px of scroll; for example t = 100 gives
                // 100 * 255 / 250 = 102, and t = 240 gives 244, which is set to 255.
                int alpha = t * 255 / 250;
                if (alpha > 225) {
                    alpha = 255;
                }
                // Keeps the alpha from going negative when t is negative, as during overscroll.
                if (alpha < 0) {
                    alpha = 0;
                }
                topBar.setScrollAlpha(alpha);
                // Tab highlighting is recomputed on each scroll change, not just when the strips
                // swap.
                updateStickyTabs();
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Compares on-screen y positions: when the mid strip has reached or passed the
                // pinned strip, the pinned copy takes over and the back-to-top button appears.
                midTabHelper.rootView.getLocationOnScreen(midTabLocation);
                topTabHelper.rootView.getLocationOnScreen(topTabLocation);
                if (midTabLocation[1] <= topTabLocation[1]) {
                    topTabHelper.setRootVisibility(View.VISIBLE);
                    midTabHelper.setRootVisibility(View.INVISIBLE);
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    topTabHelper.setRootVisibility(View.INVISIBLE);
                    midTabHelper.setRootVisibility(View.VISIBLE);
                    backToTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    // Selects the tab whose section has scrolled up to the top bar
    private void updateStickyTabs() {
        // All three y values are on-screen positions, so they are compared with totalOffset, which
        // includes the status bar.
        introView.getLocationOnScreen(introLocation);
        travelContainer.getLocationOnScreen(travelLocation);
        noticeContainer.getLocationOnScreen(noticeLocation);
        // The intro section has reached the pinned bar's bottom edge, and the itinerary is within
        // 10dp of it. Example with totalOffset 336 and 10dp = 30px: intro at 200, itinerary at 350
        // and notices at 1200 give 350 - 336 = 14 <= 30 and 864 > 30, so tab 1.
        if (introLocation[1] - totalOffset < 1
                && (travelLocation[1] - totalOffset) <= DisplayUtils.dpToPx(10)) {

            if ((travelLocation[1] - totalOffset) <= DisplayUtils.dpToPx(10)
                    && (noticeLocation[1] - totalOffset) > DisplayUtils.dpToPx(10)) {
                currentTab = 1;
            } else {
                // Reached when the notices section is also within 10dp of the pinned edge; until
                // the intro section gets there, tab 0 is selected.
                currentTab = 2;
            }
        } else {
            currentTab = 0;
        }

        // Both strips get the same index so whichever one is visible shows the correct tab.
        topTabHelper.selectTab(currentTab, true);
        midTabHelper.selectTab(currentTab, true);
    }

    private void setupBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        // The whole bottom layout opens the consultant contact dialog on tap.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                contactConsultant();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void contactConsultant() {
        try {
            ContactService.ContactCallback contactCallback = new ContactService.ContactCallback() {
                @Override
                public void onClick(String s) {

                }
            };
            // The contact service is looked up at call time; the fixed string codes are passed
            // through unchanged along with the product's contact, share and URL fields and two
            // zero longs.
            ServiceLocator.getService(ContactService.class).showContactDialog(
                    getActivity(), "32051", "10106060", groupBuyDetail.productId,
                    groupBuyDetail.contactsAccount,
                    contactCallback, groupBuyDetail.weiXinShareTitle,
                    "邮轮", groupBuyDetail.weiXinShareContent,
                    "产品ID：" + groupBuyDetail.productId,
                    groupBuyDetail.viewJourneyUrl,
                    groupBuyDetail.wapUrl, 0L, 0L);
        } catch (Exception e) {
            // Any exception from the lookup or the dialog is only printed, so the tap never
            // crashes the screen.
            e.printStackTrace();
        }
        // Runs even when opening the dialog failed, logging the tap under the "call" key.
        presenter.showError("call");

    }

    private void reloadData() {
        // Called from the countdown's onEnd to refresh the whole page through the presenter.
        presenter.refresh();
    }

    @Override
    public Context getContext() {
        // Returns the host activity rather than the fragment's own context; the result is null
        // while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showStatistics(ClientLatitudeStatisticVO statistics, Bundle bundle) {
        // Comment statistics are bound together with the product model and the presenter's bundle.
        commentHelper.bindStatistics(getActivity(), statistics, groupBuyDetail, bundle);
    }

    @Override
    public void showSection(int section, Bundle bundle) {
        commentHelper.bindCommentCount(getActivity(), section, bundle);
    }

    @Override
    public void showCommentActivity(RopCmtActivityResponse activO) {
        commentHelper.bindLottery(getContext(), activO);

    }
}
