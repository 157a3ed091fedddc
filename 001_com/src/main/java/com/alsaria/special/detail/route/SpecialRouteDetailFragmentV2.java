/*
 * Runs a route flash-sale product detail screen: one scroll view holds a detail section, an
 * itinerary, fee notes and a package list, with a bottom action button and a contact bar. onCreate
 * builds the presenter from the "groupInfo" and "bundle" arguments. onCreateView binds views and
 * adds the three section child fragments. onActivityCreated starts loading and sets up the
 * countdown, notices, tabs, departure picker, top bar and button. The SpecialProductView methods
 * take the loaded results (packages, route detail, seckill status, comments, recommendations) and
 * fill the views. Two tab bars, one inline and one pinned to the top, share one listener;
 * scrolling swaps which one is shown and which tab is highlighted.
 */
package com.alsaria.special.detail.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ImmersionAppBar;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.mine.service.ContactService;
import com.alsaria.special.R;
import com.alsaria.special.detail.SpecialDetailContract;
import com.alsaria.special.detail.commview.CommentSummaryView;
import com.alsaria.special.detail.commview.GroupBuyInfoHolder;
import com.alsaria.special.detail.commview.GroupBuyNoticeBinder;
import com.alsaria.special.detail.commview.SpecialDetailTabLayoutHelper;
import com.alsaria.special.detail.product_feature.ProductFeatureDetailFragment;
import com.alsaria.special.fragment.SpecialGuessLikeFragment;
import com.alsaria.special.fragment.SpecialNoticeFragment;
import com.alsaria.special.model.ClientProdProductPropBaseVos;
import com.alsaria.special.model.ClientRecommendProductVO;
import com.alsaria.special.model.GroupbuyDepartureInfo;
import com.alsaria.special.model.ListNotice;
import com.alsaria.special.model.ProdLineRouteDetailVoList;
import com.alsaria.special.model.RopSellPackage4RouteDetail;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.model.SpecialLineRouteInfo;
import com.alsaria.special.model.SpecialRouteDetailPackageInfo;
import com.alsaria.special.travel.SpecialTravelDetailFragment;
import com.alsaria.special.travel.SpecialTravelFragment;
import com.alsaria.special.view.DateSelectorDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * desc: 线路特卖详情页（详情、行程、费用须知、套餐列表）
 */
public class SpecialRouteDetailFragmentV2 extends LvmmBaseFragment implements SpecialDetailContract.SpecialProductView {

    /**
     * Section hosts for the "detail", "travel" and "notice" child fragments; their positions drive
     * both tab scrolling and active-tab detection.
     */
    private FrameLayout detailContainer;
    private FrameLayout travelContainer;
    private FrameLayout noticeContainer;

    // 公告 + 推荐
    private ViewGroup recommendLayout;

    // “详情”Tab 滚动定位的锚点
    private View detailAnchor;

    // 底部按钮状态
    private int buttonState;
    /**
     * Holds the state and the raw text last passed to showMessage, before "立即抢" is replaced, so
     * both can be handed on to a package adapter created or refreshed later.
     */
    private String buttonText;

    // 出发地、立即预定
    private LinearLayout bottomLayout;
    private TextView bottomButton;
    private LinearLayout departureLayout;

    // 套餐列表
    private RecyclerView comboRecyclerView;
    private TextView comboTopText;
    private TextView comboBottomText;

    /**
     * Link rows filled by showRouteDetail through setupLinkItem: tab1 visa, tab2 recommended
     * items, tab3 shopping, tab4 traffic.
     */
    private LinearLayout bottomTab1, bottomTab2, bottomTab3, bottomTab4;

    // 返回顶部
    private View backToTopButton;

    private MyScrollView scrollView;

    private ImmersionAppBar topBar;
    private GroupBuyInfoHolder seckillBarHelper;

    /**
     * Top of the visible window frame, added to tabOffset so positions measured on screen can be
     * compared with the bottom edge of the pinned tab bar.
     */
    private int statusBarHeight;
    /**
     * Distance kept between a section's top and the scroll position when a tab is tapped. It
     * starts at 88dp and becomes 128dp in showPackageInfo when several routes add a second tab
     * row.
     */
    private int tabOffset;
    /**
     * Always tabOffset plus statusBarHeight; it must be recomputed whenever tabOffset changes, as
     * showPackageInfo does.
     */
    private int stickyOffset;
    /**
     * Reused buffers for getLocationOnScreen, so each scroll callback writes into them and
     * allocates no new arrays.
     */
    private int[] midTabLocation = new int[2];
    private int[] topTabLocation = new int[2];

    private int[] detailLocation = new int[2];
    private int[] travelLocation = new int[2];
    private int[] noticeLocation = new int[2];

    /**
     * Created in onCreate and needed by loadChildFragments, which runs from onCreateView, so
     * onCreate must come first.
     */
    SpecialRoutePresenter presenter;
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;

    private SpecialDetailTabLayoutHelper topTabHelper;
    private SpecialDetailTabLayoutHelper midTabHelper;

    /**
     * 公告
     */
    private GroupBuyNoticeBinder recommendHelper;

    /**
     * 评论
     */
    private CommentSummaryView commentHelper;

    private String productCategoryCode;

    /**
     * Index of the highlighted section tab (0 detail, 1 itinerary, 2 fee notes), recomputed on
     * every scroll change.
     */
    private int activeTabIndex = 0;

    // 套餐列表是否已全部展开
    private boolean packagesExpanded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a GroupBuyDetail under "groupInfo"; most methods below read
        // groupBuyDetail without checking it for null.
        Bundle arguments = getArguments();
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) arguments.getSerializable("groupInfo");
        Bundle bundle = arguments.getBundle("bundle");
        presenter = new SpecialRoutePresenter(groupBuyDetail, bundle);

        // The visible frame's top is the status bar height when it is read; stickyOffset adds it
        // to the 88dp tab offset.
        statusBarHeight = DisplayUtils.getWindowVisibleFrame(getContext()).top;
        tabOffset = DisplayUtils.dp2px(88);
        stickyOffset = tabOffset + statusBarHeight;
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own layout params are dropped and the fragment
        // container supplies the sizing.
        View rootView = inflater.inflate(R.layout.special_fragment_detail_route_v2, null);

        // Binding also adds the child fragments, which read presenter.routeFeatures and
        // isTravelList(), so whatever the presenter has at this point decides which fragments are
        // used.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading; results come back through the show* view methods, which use views bound
        // in onCreateView.
        presenter.loadData();

        seckillBarHelper.showDetail(getActivity(), groupBuyDetail);

        // Countdown callback: when the countdown ends the detail is reloaded through
        // onRemindClick; when the sale starts, remindStatus becomes "2" and the button switches to
        // state 5 with the detail's button text.
        GroupBuyInfoHolder.SeckillCallback seckillCallback = new GroupBuyInfoHolder.SeckillCallback() {
            @Override
            public void onEnd() {
                onRemindClick();
            }

            @Override
            public void onStart() {
                groupBuyDetail.remindStatus = "2";
                showMessage(5, groupBuyDetail.buttonText);
            }
        };
        seckillBarHelper.updateSeckillCountdown(groupBuyDetail, seckillCallback);

        // Notices must be bound before the anchor is chosen below, because isRecommendVisible
        // reflects the binding.
        recommendHelper.bindNotices(groupBuyDetail, getActivity());

        // The "详情" tab and the active-tab check both use detailAnchor, so the section starts at
        // the recommendation block when it is shown and at the detail container otherwise.
        if (recommendHelper.isRecommendVisible()) {
            detailAnchor = recommendLayout;
        } else {
            detailAnchor = detailContainer;
        }

        setupTabs();

        updateDepartureView();

        setupTopBar(topBar);

        // Runs last, after the top bar and tabs are set up; the seckill callback above can later
        // override the button it sets.
        updateSeckillButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and releases the presenter so neither keeps calling into this
        // fragment after it is destroyed.
        seckillBarHelper.releaseCountdown();
        presenter.release();
    }

    private void bindViews(View root) {
        View topView = root.findViewById(R.id.rl_top_view);
        seckillBarHelper = new GroupBuyInfoHolder(topView, getActivity());
        backToTopButton = root.findViewById(R.id.btn_back2top);
        // Hidden until the scroll listener sees the inline tab bar reach the pinned one.
        backToTopButton.setVisibility(View.GONE);

        ViewGroup noticeInclude = (ViewGroup) root.findViewById(R.id.holiday_detail_announcement_include);
        recommendLayout = (ViewGroup) root.findViewById(R.id.holiday_detail_recommend_layout);

        // Binds both the recommendation layout and the announcement include; onActivityCreated
        // later asks it whether recommendations are visible.
        recommendHelper = new GroupBuyNoticeBinder(recommendLayout, noticeInclude);

        View commentView = root.findViewById(R.id.ll_comment); // 评论区
        commentHelper = new CommentSummaryView(commentView);

        // 顶部bar
        topBar = (ImmersionAppBar) root.findViewById(R.id.gradient_top_bar);

        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom_1);
        bottomButton = (TextView) root.findViewById(R.id.tv_bottom_2);

        departureLayout = (LinearLayout) root.findViewById(R.id.ll_departure);

        comboRecyclerView = (RecyclerView) root.findViewById(R.id.combo_recycler_view);
        comboTopText = (TextView) root.findViewById(R.id.tv_combo_top);
        comboBottomText = (TextView) root.findViewById(R.id.tv_combo_bottom);

        // 中间的tab
        View midTab = root.findViewById(R.id.special_tab_layout_mid);
        // 顶部吸附的tab
        View topTab = root.findViewById(R.id.special_tab_layout_top);
        // Both helpers get the same titles and listener in setupTabs; only one of their roots is
        // visible at a time.
        midTabHelper = new SpecialDetailTabLayoutHelper(midTab);
        topTabHelper = new SpecialDetailTabLayoutHelper(topTab);

        scrollView = (MyScrollView) root.findViewById(R.id.myscroll_view);

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Jumps to the top at once; the scroll listener then hides the pinned tabs and
                // this button again.
                scrollView.scrollTo(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        detailContainer = (FrameLayout) root.findViewById(R.id.fl_detail);
        travelContainer = (FrameLayout) root.findViewById(R.id.fl_travel);
        noticeContainer = (FrameLayout) root.findViewById(R.id.fl_notice);

        // Child fragments are added here, before onActivityCreated, while the section containers
        // are bound but not yet filled.
        loadChildFragments();

        bottomTab1 = (LinearLayout) root.findViewById(R.id.special_detail_bottom_tab1);
        bottomTab2 = (LinearLayout) root.findViewById(R.id.special_detail_bottom_tab2);
        bottomTab3 = (LinearLayout) root.findViewById(R.id.special_detail_bottom_tab3);
        bottomTab4 = (LinearLayout) root.findViewById(R.id.special_detail_bottom_tab4);
    }

    /**
     * 出发地选择（多个出发地时显示）
     */
    private void updateDepartureView() {
        // The picker only appears with more than one departure; with zero or one it is hidden, and
        // with an empty departurePlace the method returns and leaves the layout's visibility as
        // the layout file sets it.
        final SpecialDetailModel.GroupBuyDetail detail = this.groupBuyDetail;
        if (detail.getDepartures() != null && detail.getDepartures().size() > 1) {
            final TextView departureText = (TextView) departureLayout.findViewById(R.id.text);
            String departurePlace = detail.departurePlace;
            if (StringUtils.isEmpty(departurePlace)) {
                return;
            }
            departureLayout.setVisibility(View.VISIBLE);
            // A place name that already contains "出发" is shown as it is; otherwise the "出发城市   "
            // label is put in front, e.g. "上海" shows as "出发城市   上海". The dialog callback below
            // applies the same rule.
            if (departurePlace.contains("出发")) {
                departureText.setText(departurePlace);
            } else {
                departureText.setText("出发城市   " + departurePlace);
            }
            TextView countText = (TextView) departureLayout.findViewById(R.id.tv_right);
            countText.setText("共" + detail.getDepartures().size() + "个出发城市可选");
            countText.setVisibility(View.VISIBLE);
            // Created once and refilled on each click, so the dialog always lists the current
            // departure names in the order getDepartures returns them.
            final ArrayList<String> departureNames = new ArrayList<>();
            departureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    departureNames.clear();
                    for (GroupbuyDepartureInfo info : detail.getDepartures()) {
                        departureNames.add(info.name);
                    }
                    new DateSelectorDialog(getActivity(), departureNames, "更多出发地") {
                        @Override
                        public void onDateSelected(String item) {
                            // An empty selection is ignored; a real one goes to
                            // presenter.changeDeparture and updates the label.
                            if (!StringUtils.isEmpty(item)) {
                                presenter.changeDeparture(item);
                                if (item.contains("出发")) {
                                    departureText.setText(item);
                                } else {
                                    departureText.setText("出发城市   " + item);
                                }
                            }
                        }
                    }.show(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            departureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommendProducts(ArrayList<ClientRecommendProductVO> list) {
        // A null or empty list adds nothing, and the "guessLike" tag ensures the fragment is added
        // at most once even if results arrive again.
        if (list != null && list.size() > 0) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager.findFragmentByTag("guessLike") == null) {
                Fragment fragment = new SpecialGuessLikeFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                fragment.setArguments(bundle);
                // commitAllowingStateLoss lets the commit go ahead if results arrive after the
                // state has been saved.
                childFragmentManager.beginTransaction().replace(R.id.fl_guess_like, fragment, "guessLike")
                        .commitAllowingStateLoss();
            }
        }
    }

    private void setupTabs() {
        // Starts with the inline tabs shown and the pinned copy hidden; the scroll listener swaps
        // them later.
        topTabHelper.setRootVisibility(View.INVISIBLE);
        midTabHelper.setRootVisibility(View.VISIBLE);
        ArrayList<String> titles = new ArrayList<>();
        titles.add("详情");
        titles.add("行程");
        titles.add("费用须知");
        SpecialDetailTabLayoutHelper.TabSelectListener tabClickListener = new SpecialDetailTabLayoutHelper.TabSelectListener() {
            @Override
            public void onTabSelected(int index, String title) {
                // Passes "tab0", "tab1" or "tab2" to the presenter before scrolling.
                presenter.showError("tab" + index);
                switch (index) {
                    case 0:
                        // Each case scrolls so the section top sits tabOffset below the top of the
                        // scroll view, leaving room for the pinned tab bar; with 88dp this puts
                        // the section 88dp lower than its own top.
                        scrollView.scrollTo(0, detailAnchor.getTop() - tabOffset);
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
        topTabHelper.bindTabTitles(titles, tabClickListener);
        midTabHelper.bindTabTitles(titles, tabClickListener);
    }

    private void loadChildFragments() {
        // Each section fragment is looked up by tag first, so a child fragment manager that
        // already holds it after recreation is not given a duplicate.
        Fragment detailFragment = getChildFragmentManager().findFragmentByTag("detail");
        if (detailFragment == null) {
            Fragment webFragment = null;
            // With no routeFeatures the section shows a hybrid web fragment loading
            // presenter.featureUrl; otherwise it shows ProductFeatureDetailFragment with the
            // presenter as host.
            if (presenter.routeFeatures == null) {
                // 没有产品特色数据时用 H5 展示产品详情
                webFragment = SchemaRouter.getSchemaFragment("hybrid/LoadUrlWebFragment");
                if (webFragment != null) {
                    Bundle args = new Bundle();
                    args.putString("url", presenter.featureUrl);
                    args.putString("detail", "产品详情");
                    webFragment.setArguments(args);
                }
            } else {
                ProductFeatureDetailFragment featureFragment = new ProductFeatureDetailFragment();
                detailFragment = featureFragment;
                featureFragment.setHost(presenter);
            }
            // The same null check picks which of the two fragments is placed under the "detail"
            // tag.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_detail, presenter.routeFeatures == null ? webFragment : detailFragment, "detail")
                    .commitAllowingStateLoss();
        }
        if (getChildFragmentManager().findFragmentByTag("travel") == null) {
            // The fragment type chosen here must match the isTravelList flag later passed to
            // showRouteDetail, which hands trips only to the matching type.
            LvmmBaseFragment travelFragment = presenter.isTravelList() ? new SpecialTravelFragment() : new SpecialTravelDetailFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.fl_travel, travelFragment, "travel")
                    .commitAllowingStateLoss();
        }
        if (getChildFragmentManager().findFragmentByTag("notice") == null) {
            SpecialNoticeFragment noticeFragment = new SpecialNoticeFragment();
            // The notice fragment starts with the product's important notices; showRouteDetail
            // later replaces them with route notices plus these.
            SpecialDetailModel.PropertiesV2 propertiesV2 = groupBuyDetail.getPropertiesV2();
            if (propertiesV2 != null) {
                noticeFragment.addNotices(propertiesV2.getImportantNotice());
            }
            getChildFragmentManager().beginTransaction().replace(R.id.fl_notice, noticeFragment, "notice")
                    .commitAllowingStateLoss();
        }
    }

    private void updateSeckillButton() {
        SpecialDetailModel.GroupBuyDetail detail = this.groupBuyDetail;
        String seckillStatus = detail.seckillStatus;
        // Before the sale starts, remindStatus "5" gives state 3 (cancel reminder) and "1" gives
        // state 2 (set reminder); the checks compare the strings with equals on the constant, so a
        // null status falls through.
        if ("5".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(3, null);
        } else if ("1".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(2, null);
        } else {
            String text;
            // A missing button text becomes an empty string, so the button never shows null text.
            if (!StringUtils.isEmpty(detail.buttonText)) {
                text = detail.buttonText;
            } else {
                text = "";
            }
            // State 1 (clickable, scrolls to packages) applies while the seckill or group buy is
            // running; otherwise state 0, a non-clickable label.
            if (!"SECKILL_BEING".equals(seckillStatus) && !"GROUPBUY_BEING".equals(detail.groupbuyStatus)) {
                showMessage(0, text);
            } else {
                showMessage(1, text);
            }
        }
        // Checked after the branches above, so when the first-order flag is set state 4 replaces
        // whatever was just shown.
        if (detail.displayFirstBuyFlg) {
            showMessage(4, null);
        }
    }

    @Override
    public void showMessage(int state, String text) {
        // Saved before the "立即抢" swap, so the package adapter later receives the original text.
        this.buttonState = state;
        this.buttonText = text;
        // The button shows "选择套餐" instead of "立即抢", since in states 1 and 5 a tap scrolls to the
        // package list.
        if (TextUtils.equals(text, "立即抢")) {
            text = "选择套餐";
        }
        // Resets the text colour to white on every call, so the green set by state 3 does not
        // carry over to other states.
        bottomButton.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        switch (state) {
            // State 0: a plain centred label with no icon, made non-clickable.
            case 0:
                showBottomLayout();
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(text);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(false);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                showBottomLayout();
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setText(text);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_1);
                bottomButton.setClickable(true);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Scrolls so the package title sits 48dp below the scroll view's top.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        int offset = DisplayUtils.dp2px(48);
                        scrollView.scrollTo(0, comboTopText.getTop() - offset);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            // State 2: "开抢提醒" with a clock icon, left-aligned vertically centred; a tap asks the
            // presenter to set the reminder.
            case 2:
                showBottomLayout();
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("开抢提醒");
                bottomButton.setGravity(Gravity.CENTER_VERTICAL);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_2);
                // Icon arguments are left, top, right, bottom; only this state puts a drawable on
                // the left, and the others clear it with zeros.
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_knock_clock, 0, 0, 0);
                // setOnClickListener also makes the view clickable, so this state and state 3 need
                // no setClickable call.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        presenter.setRemindState(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            // State 3: "取消提醒" in green on its own background; a tap asks the presenter to clear
            // the reminder.
            case 3:
                showBottomLayout();
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setText("取消提醒");
                bottomButton.setTextColor(ContextCompat.getColor(activity, R.color.color_48c37a));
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
            // State 4: fixed text "首单专享", not clickable; text passed in is ignored.
            case 4:
                showBottomLayout();
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("首单专享");
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(false);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            // State 5: set by the countdown's onStart; same background as state 0 but clickable,
            // scrolling to the package list like state 1.
            case 5:
                showBottomLayout();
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
                        int offset = DisplayUtils.dp2px(48);
                        scrollView.scrollTo(0, comboTopText.getTop() - offset);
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
        // The top bar is updated first; the button changes only for the listed statuses, and any
        // other status, such as one before the sale, leaves the button as it was.
        seckillBarHelper.updateSeckillStatus(data);
        String seckillStatus = data.getSeckillStatus();
        if ("SECKILL_BEING".equals(seckillStatus)) {
            showMessage(1, data.getButtonText());
        } else if ("SECKILL_AFTER".equals(seckillStatus) || "SECKILL_OFFLINE".equals(seckillStatus)
                || "SECKILL_FINISHED".equals(seckillStatus)) {
            showMessage(0, data.getButtonText());
        }
        // The adapter exists only after showPackageInfo has run; it is refreshed with the state
        // just set so every package row matches the bottom button.
        SpecialRouteDetailPackageInfoAdapter adapter = (SpecialRouteDetailPackageInfoAdapter) comboRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setButton(buttonState, buttonText);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading(boolean selected) {
        // Passes the flag to the top bar's collected state.
        topBar.setCollected(selected);
    }

    private void setupTopBar(ImmersionAppBar bar) {
        ImageView backView = bar.getBackButton();
        ImageView rightView = bar.getRightIcon();
        bar.setTitle("产品详情");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                presenter.onBackClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The presenter fills the top bar's right icon.
        presenter.loadImageInto(rightView, this);
        scrollView.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // 中间的tab滚到顶部tab位置时，切换为顶部吸附的tab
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

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // 顶部bar随滚动距离渐变
                int alpha = 255;
                // Integer scaling of scroll offset t to 0..255 over 250px: t=100 gives 102 and
                // t=221 gives 225. From t=222 the scaled value is 226, which is above 225, so
                // alpha jumps to the full 255. A negative t, as in overscroll, is clamped to 0.
                int scaledAlpha = t * 255 / 250;
                if (scaledAlpha <= 225) {
                    alpha = scaledAlpha;
                }
                int clampedAlpha = alpha < 0 ? 0 : alpha;
                topBar.setScrollAlpha(clampedAlpha);
                // Runs on every scroll change, so the highlighted tab tracks the position
                // continuously.
                updateActiveTab();
            }
        });
    }

    /**
     * 根据各模块在屏幕中的位置选中对应的tab
     */
    private void updateActiveTab() {
        detailAnchor.getLocationOnScreen(detailLocation);
        travelContainer.getLocationOnScreen(travelLocation);
        noticeContainer.getLocationOnScreen(noticeLocation);
        // Positions are measured against stickyOffset, the bottom of the pinned tabs. If dp2px(88)
        // returns 264, a status bar of 72 and dp2px(10) of 30 give 336: detail at y=300 (-36 < 1)
        // and travel at y=340 (4 <= 30) with notice at y=1000 (664 > 30) select tab 1. Notice at
        // y=350 selects tab 2. Detail at y=400 (64) keeps tab 0.
        if (detailLocation[1] - stickyOffset < 1 && travelLocation[1] - stickyOffset <= DisplayUtils.dp2px(10)) {
            if (travelLocation[1] - stickyOffset <= DisplayUtils.dp2px(10) && noticeLocation[1] - stickyOffset > DisplayUtils.dp2px(10)) {
                activeTabIndex = 1;
            } else {
                activeTabIndex = 2;
            }
        } else {
            activeTabIndex = 0;
        }
        // Both bars are updated so the hidden one matches when they are swapped.
        topTabHelper.selectTab(activeTabIndex, true);
        midTabHelper.selectTab(activeTabIndex, true);
    }

    protected void setupLinkItem(LinearLayout layout, final String title, int iconRes, final String url, final int index, boolean showLine) {
        // An empty URL hides the row; the click handler checks again, so a tap with an empty URL
        // only records the click.
        if (StringUtils.isEmpty(url)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) layout.findViewById(R.id.text);
        titleView.setText(title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (StringUtils.isEmpty(url)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Passes "layout" plus the index (1 to 4) to the presenter, then opens the URL
                // with the given title in the hybrid web view activity.
                presenter.showError("layout" + index);
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The divider shows only when showLine is true; showRouteDetail sets it from the rows
        // configured after this one.
        layout.findViewById(R.id.line).setVisibility(!showLine ? View.GONE : View.VISIBLE);
    }

    private void onRemindClick() {
        // Reached when the seckill countdown ends; the presenter reloads the detail.
        presenter.refresh();
    }

    private void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
        // The listener is set again on every showMessage call; each tap opens the contact dialog.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onContactClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void onContactClick() {
        try {
            // The category label starts as "特卖" and gets the route type appended when
            // bizCategoryId matches one of four known keys; any other id keeps the plain label.
            long categoryId = groupBuyDetail.bizCategoryId;
            String categoryName = "特卖";
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
                categoryName = "特卖" + "跟团游";
            } else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                categoryName = "特卖" + "当地游";
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                categoryName = "特卖" + "自由行";
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                categoryName = "特卖" + "酒店套餐";
            }
            ContactService.OnShareClickListener shareClickListener = new ContactService.OnShareClickListener() {
                @Override
                public void onClick(String channel) {
                    // Only the "weixin" channel is handled, and only when the product has a
                    // weiChatUrl; NEW_TASK is added to the intent before it is opened through the
                    // router.
                    if ("weixin".equals(channel) && StringUtils.isNotEmpty(groupBuyDetail.weiChatUrl)) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", groupBuyDetail.weiChatUrl);
                        SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                    }
                }
            };
            productCategoryCode = resolveCategoryCode(groupBuyDetail);
            // With a weiChatUrl the account argument is "LvmmToUrl" in place of contactsAccount;
            // the other arguments pass the product's share title, content, image and wap URL.
            ServiceLocator.getService(ContactService.class)
                    .showContactDialog(getActivity(), productCategoryCode, "10106060", groupBuyDetail.productId,
                            StringUtils.isNotEmpty(groupBuyDetail.weiChatUrl) ? "LvmmToUrl" : groupBuyDetail.contactsAccount,
                            shareClickListener, groupBuyDetail.weiXinShareTitle, categoryName,
                            groupBuyDetail.weiXinShareContent, "产品ID：" + groupBuyDetail.productId,
                            groupBuyDetail.smallImage, groupBuyDetail.wapUrl, 0L, 0L);
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and dropped, and the
            // presenter call below still runs.
            e.printStackTrace();
        }
        presenter.showError("call");
    }

    private String resolveCategoryCode(SpecialDetailModel.GroupBuyDetail detail) {
        // Writes the productCategoryCode field as well as returning it. Any routeBizType other
        // than the three handled, including null, gives "0".
        productCategoryCode = "0";
        String routeBizType = detail.routeBizType;
        long categoryId = detail.bizCategoryId;
        // INBOUNDLINE gives "35146", or "32050" for the local category; AROUNDLINE maps group to
        // "32050" and freedom or hotel combo to "31068", any other category staying "0";
        // OUTBOUNDLINE always gives "30109".
        if (TextUtils.equals(routeBizType, "INBOUNDLINE")) {
            productCategoryCode = "35146";
            if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {
                productCategoryCode = "32050";
            }
        } else if (TextUtils.equals(routeBizType, "AROUNDLINE")) {
            if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {
                productCategoryCode = "32050";
            } else if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {
                productCategoryCode = "31068";
            } else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
                productCategoryCode = "31068";
            }
        } else if (TextUtils.equals(routeBizType, "OUTBOUNDLINE")) {
            productCategoryCode = "30109";
        }
        return productCategoryCode;
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so every getContext call in this class gets the Activity; it
        // is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void showStatistics(ClientLatitudeStatisticVO statistic, Bundle bundle) {
        // Comment statistics, count and lottery data go to the comment summary view for display.
        commentHelper.bindStatistics(getActivity(), statistic, groupBuyDetail, bundle);
    }

    @Override
    public void showSection(int count, Bundle bundle) {
        commentHelper.bindCommentCount(getActivity(), count, bundle);
    }

    @Override
    public void showCommentActivity(RopCmtActivityResponse response) {
        commentHelper.bindLottery(getContext(), response);
    }

    @Override
    public void showPackageInfo(SpecialRouteDetailPackageInfo.DataBean bean, final Map<String, String> map) {
        // A null result hides the package title, list and expand link and shows a network error
        // toast.
        if (bean == null) {
            comboRecyclerView.setVisibility(View.GONE);
            comboTopText.setVisibility(View.GONE);
            comboBottomText.setVisibility(View.GONE);
            ToastUtils.showNetworkError(getActivity());
            return;
        }
        List<RopSellPackage4RouteDetail> sellPackageList = bean.getSellPackageList();
        // A non-empty list shows the three package views; the top bar price comes from the first
        // package in the list.
        if (sellPackageList != null && !sellPackageList.isEmpty()) {
            comboRecyclerView.setVisibility(View.VISIBLE);
            comboTopText.setVisibility(View.VISIBLE);
            comboBottomText.setVisibility(View.VISIBLE);
            RopSellPackage4RouteDetail firstPackage = sellPackageList.get(0);
            seckillBarHelper.setSellPrice(firstPackage.sellPrice);
            seckillBarHelper.updateTypeText(groupBuyDetail);
            // The layout manager is set only once, but a new adapter is built on every call with
            // the current button state, replacing any earlier one.
            if (comboRecyclerView.getLayoutManager() == null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                comboRecyclerView.setLayoutManager(layoutManager);
            }
            SpecialRouteDetailPackageInfoAdapter.OnPackageClickListener packageClickListener = new SpecialRouteDetailPackageInfoAdapter.OnPackageClickListener() {
                @Override
                public void onPackageSelected(RopSellPackage4RouteDetail item) {
                    presenter.onPackageSelected(item);
                }
            };
            final SpecialRouteDetailPackageInfoAdapter adapter = new SpecialRouteDetailPackageInfoAdapter(getActivity(),
                    bean.getSellPackageList(), groupBuyDetail.packageTypeFlag, packageClickListener);
            adapter.setButton(buttonState, buttonText);
            comboRecyclerView.setAdapter(adapter);
            packagesExpanded = false;
            final int packageCount = sellPackageList.size();
            // Up to three packages need no expand link. With five, the title reads "可选套餐(5个) " and
            // the link reads "展开全部5个套餐".
            if (packageCount <= 3) {
                comboTopText.setText("可选套餐(" + packageCount + "个) ");
                comboBottomText.setVisibility(View.GONE);
            } else {
                comboBottomText.setVisibility(View.VISIBLE);
                comboTopText.setText("可选套餐(" + packageCount + "个) ");
                comboBottomText.setText("展开全部" + packageCount + "个套餐");
                comboBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_down, 0);
                comboBottomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Toggles the flag and tells the adapter; expanding hides the link itself.
                        packagesExpanded = !packagesExpanded;
                        adapter.setExpanded(packagesExpanded);
                        if (packagesExpanded) {
                            comboBottomText.setVisibility(View.GONE);
                        } else {
                            comboBottomText.setText("展开全部" + packageCount + "个套餐");
                            comboBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.holiday_group_ic_blue_arrow_down, 0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // Route names are the map's keys in its iteration order, so which route loads first
            // depends on the Map implementation passed in. The first key's route is loaded with
            // index 0.
            if (map != null && !map.isEmpty()) {
                Set<Map.Entry<String, String>> entries = map.entrySet();
                List<String> routeNames = new ArrayList<>();
                for (Map.Entry<String, String> entry : entries) {
                    routeNames.add(entry.getKey());
                }
                presenter.loadRouteInfo(map.get(routeNames.get(0)), 0);
                // A single route needs no route switcher, so the first tab is set up with no names
                // and index -1.
                if (routeNames.size() == 1) {
                    midTabHelper.setupFirstTab(null, null, -1);
                    topTabHelper.setupFirstTab(null, null, -1);
                } else {
                    // 多条线路时tab下方多出一行线路切换，吸顶偏移随之变大
                    tabOffset = DisplayUtils.dp2px(128);
                    // stickyOffset is rebuilt from the new tabOffset so active-tab detection uses
                    // the taller bar.
                    stickyOffset = tabOffset + statusBarHeight;
                    SpecialDetailTabLayoutHelper.TabSelectListener routeTabListener = new SpecialDetailTabLayoutHelper.TabSelectListener() {
                        @Override
                        public void onTabSelected(int index, String title) {
                            // Tab titles are map keys, so the title looks up the route id, which
                            // is loaded with the tapped index.
                            String routeId = map.get(title);
                            presenter.loadRouteInfo(routeId, index);
                        }
                    };
                    // Both bars get the same route names and listener with selection 1.
                    midTabHelper.setupFirstTab(routeNames, routeTabListener, 1);
                    topTabHelper.setupFirstTab(routeNames, routeTabListener, 1);
                }
            }
            return;
        }
        comboRecyclerView.setVisibility(View.GONE);
        comboBottomText.setVisibility(View.GONE);
        comboTopText.setVisibility(View.GONE);
    }

    @Override
    public void showRouteDetail(SpecialLineRouteInfo.DataBean bean, int index, boolean isTravelList) {
        // A null result shows a network error toast and leaves the itinerary, notices and links
        // unchanged.
        if (bean == null) {
            ToastUtils.showNetworkError(getActivity());
            return;
        }
        // The trips go to the travel fragment only when its type matches isTravelList; a mismatch
        // leaves it without data.
        List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList = bean.getProdLineRouteDetailVoList();
        FragmentManager childFragmentManager = getChildFragmentManager();
        Fragment travelFragment = childFragmentManager.findFragmentByTag("travel");
        if (isTravelList && travelFragment instanceof SpecialTravelFragment) {
            ((SpecialTravelFragment) travelFragment).setTrips(prodLineRouteDetailVoList);
        } else if (!isTravelList && travelFragment instanceof SpecialTravelDetailFragment) {
            ((SpecialTravelDetailFragment) travelFragment).setTripList(prodLineRouteDetailVoList);
        }
        // Notices are the route's own notices followed by the product's important notices, either
        // list possibly absent.
        List<ListNotice> notices = new ArrayList<>();
        if (bean.getBaseVos() != null) {
            notices.addAll(bean.getBaseVos());
        }
        SpecialDetailModel.PropertiesV2 propertiesV2 = groupBuyDetail.getPropertiesV2();
        if (propertiesV2 != null && propertiesV2.getImportantNotice() != null) {
            notices.addAll(propertiesV2.getImportantNotice());
        }
        ((SpecialNoticeFragment) childFragmentManager.findFragmentByTag("notice")).setNotices(notices);
        // The traffic link comes from the presenter, while the other three links come from the
        // route's URL entries matched by code; for a repeated code the last entry wins.
        List<ClientProdProductPropBaseVos> urlBaseVos = bean.getUrlBaseVos();
        String trafficUrl = presenter.trafficUrl;
        if (urlBaseVos != null && !urlBaseVos.isEmpty()) {
            String shoppingUrl = null;
            String recommendUrl = null;
            String visaUrl = null;
            for (ClientProdProductPropBaseVos vos : urlBaseVos) {
                if (vos != null && !StringUtils.isEmpty(vos.getCode())) {
                    if (vos.getCode().equals("recommended_items")) {
                        recommendUrl = vos.getUrl();
                    } else if (vos.getCode().equals("shopping_help")) {
                        shoppingUrl = vos.getUrl();
                    } else if (vos.getCode().equals("visa")) {
                        visaUrl = vos.getUrl();
                    }
                }
            }
            // 下方还有可见条目时才显示分割线
            boolean showLine = StringUtils.isNotEmpty(trafficUrl);
            setupLinkItem(bottomTab3, "购物说明", 0, shoppingUrl, 2, showLine);
            if (StringUtils.isNotEmpty(shoppingUrl)) {
                showLine = true;
            }
            setupLinkItem(bottomTab2, "推荐项目", 0, recommendUrl, 1, showLine);
            boolean showVisaLine = StringUtils.isNotEmpty(recommendUrl) ? true : showLine;
            setupLinkItem(bottomTab1, "签注/签证", 0, visaUrl, 4, showVisaLine);
            setupLinkItem(bottomTab4, "交通信息", 0, trafficUrl, 3, false);
            // Route tab selection is synced to the loaded index only when URL entries exist.
            this.topTabHelper.syncFirstTabSelection(index);
            this.midTabHelper.syncFirstTabSelection(index);
            return;
        }
        // Without URL entries only the traffic row is updated; the other three rows keep their
        // earlier state.
        setupLinkItem(bottomTab4, "交通信息", 0, trafficUrl, 3, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are handed to the presenter; the fragment does not call super here.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }
}
