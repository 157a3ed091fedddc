/*
 * Renders a group-buy ticket detail screen from the GroupBuyDetail passed in the "groupInfo"
 * argument. A SpecialTicketPresenter is built in onCreate and attached as the view. onCreateView
 * binds the widgets and adds the detail, notice and cost child fragments. onActivityCreated then
 * loads data and fills each section from groupBuyDetail. The presenter reports back through the
 * view-interface methods (showMessage, showSeckillStatus, showProperties, the comment methods),
 * and the scroll listener keeps the top bar alpha, the two tab rows and the highlighted section in
 * step with the scroll position.
 */
package com.alsaria.special.detail.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.view.ImmersionAppBar;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.MyScrollView;
import com.alsaria.special.R;
import com.alsaria.special.detail.SpecialDetailContract;
import com.alsaria.special.detail.commview.CommentSummaryView;
import com.alsaria.special.detail.commview.GroupBuyInfoHolder;
import com.alsaria.special.detail.commview.GroupBuyNoticeBinder;
import com.alsaria.special.detail.commview.SpecialDetailTabLayoutHelper;
import com.alsaria.special.fragment.SpecialCostFragment;
import com.alsaria.special.fragment.SpecialGuessLikeFragment;
import com.alsaria.special.fragment.SpecialNoticeFragment;
import com.alsaria.special.fragment.SpecialTicketFeatureFragment;
import com.alsaria.special.model.ClientComCoordinateVo;
import com.alsaria.special.model.ClientRecommendProductVO;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialTicketDetailFragmentV2 extends LvmmBaseFragment implements SpecialDetailContract.SpecialPropertiesView {

    private Bundle extraBundle;
    /**
     * Product data read once in onCreate; every section setter and click handler reads this same
     * object, and the countdown callback mutates its remindStatus.
     */
    private SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    private SpecialTicketPresenter presenter;

    /**
     * Recommend block; becomes ticketAnchor when announcementHelper reports it visible.
     */
    private ViewGroup recommendLayout;
    private View addressView;
    private LinearLayout activityContainer;
    /**
     * Hosts the child fragment tagged "detail"; the notice and cost containers below host "notice"
     * and "cost", and tab selection scrolls to their tops.
     */
    private FrameLayout detailContainer; // fragment container
    private FrameLayout noticeContainer;
    private FrameLayout costContainer;

    private MyScrollView scrollView;
    private ImmersionAppBar immersionBar;
    private View backToTopButton;

    // stick tab
    private SpecialDetailTabLayoutHelper topTabHelper;
    /**
     * Two helpers over two tab rows with identical content: the mid row scrolls with the page, the
     * top row is shown in its place once the mid row reaches it, so every setup or selection is
     * applied to both.
     */
    private SpecialDetailTabLayoutHelper midTabHelper;

    // helpers
    private GroupBuyInfoHolder topStatusHelper;
    private GroupBuyNoticeBinder announcementHelper;
    private CommentSummaryView commentHelper;

    private RecyclerView recyclerDatePrice;
    private TextView bottomButton;

    private View rootView;
    /**
     * Scroll target of the first feature tab and the first position checked in updateStickyTab;
     * chosen in onActivityCreated.
     */
    private View ticketAnchor;

    private int statusBarHeight;
    /**
     * Height, in pixels, subtracted from a section's top when a tab scrolls to it; 88dp by
     * default, raised to 128dp in setupTabs for combination products.
     */
    private int tabBarHeight;

    /**
     * Screen y at which a section counts as reached, equal to tabBarHeight plus statusBarHeight;
     * for example 88dp at 3x density is 264px, plus a 72px status bar gives 336.
     */
    private int stickyOffset;
    /**
     * Index of the feature tab highlighted on both rows: 0 ticket, 1 notice, 2 cost.
     */
    private int stickyState = 0;
    /**
     * Reused buffers for getLocationOnScreen so the scroll callbacks allocate nothing per event.
     */
    private int[] midTabLocation = new int[2];
    private int[] topTabLocation = new int[2];
    private int[] ticketAnchorLocation = new int[2];
    private int[] noticeLocation = new int[2];
    private int[] costLocation = new int[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // No null check: the fragment must be created with arguments holding a serializable
        // "groupInfo"; "bundle" is passed on to the presenter as is.
        groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) arguments.getSerializable("groupInfo");
        extraBundle = arguments.getBundle("bundle");

        presenter = new SpecialTicketPresenter(groupBuyDetail, extraBundle);
        presenter.attachView(this);

        // getContext is overridden below to return the activity, so this measures the activity
        // window's visible frame; its top is taken as the status bar height.
        statusBarHeight = DisplayUtils.getWindowVisibleFrame(getContext()).top;
        tabBarHeight = DisplayUtils.dpToPx(88);

        stickyOffset = tabBarHeight + statusBarHeight;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params declared on the layout's root are not
        // applied.
        rootView = inflater.inflate(R.layout.special_fragment_detail_ticket_v2, null);
        // bindViews also adds the child fragments, which must exist before showProperties looks
        // them up by tag.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init
        presenter.loadData();
        topStatusHelper.showDetail(getActivity(), groupBuyDetail);

        GroupBuyInfoHolder.SeckillCallback topCallback = new GroupBuyInfoHolder.SeckillCallback() {
            @Override
            public void onStart() {
                // When the countdown starts, the local model is marked with remindStatus "2" and
                // the button switches to the clickable type 5 with the server's button text.
                groupBuyDetail.remindStatus = "2";
                showMessage(5, groupBuyDetail.buttonText);
            }

            @Override
            public void onEnd() {
                // When the countdown ends, the presenter is asked to refresh, and its callbacks
                // then restyle the button.
                requestPresenterRefresh();
            }
        };
        topStatusHelper.updateSeckillCountdown(groupBuyDetail, topCallback);
        // show info
        announcementHelper.bindNotices(groupBuyDetail, getActivity());

        // The first feature tab scrolls to whichever block comes first on screen: the recommend
        // block when visible, otherwise the detail fragment.
        if (announcementHelper.isRecommendVisible())
            ticketAnchor = recommendLayout;
        else
            ticketAnchor = detailContainer;

        // update view
        setupDatePrices();
        setupAddress();

        buildActivityEntries();

        setupTabs();
        setupTopBar(immersionBar);

        // Runs last so that it sets the initial button state after every section has been set up.
        updateBuyButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For this request code a logged-in user refreshes the group date without the flag that
        // the button clicks pass; every result, this one included, is still forwarded to the
        // presenter.
        if (requestCode == 0x1111 && UserManager.isLoggedIn(getActivity())) {
            presenter.updateGroupDate(false, null);
        }
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is stopped before the presenter is released, so its callbacks stop firing
        // into this fragment.
        topStatusHelper.releaseCountdown();
        presenter.release();
    }

    private void bindViews(View view) {
        View top = view.findViewById(R.id.rl_top_view);
        topStatusHelper = new GroupBuyInfoHolder(top, getActivity());
        backToTopButton = view.findViewById(R.id.btn_back2top);
        // Hidden until onScrolled finds the tabs stuck to the top.
        backToTopButton.setVisibility(View.GONE);

        ViewGroup blockAnnouncement = (ViewGroup) view.findViewById(R.id.holiday_detail_announcement_include);
        recommendLayout = (ViewGroup) view.findViewById(R.id.holiday_detail_recommend_layout);
        announcementHelper = new GroupBuyNoticeBinder(recommendLayout, blockAnnouncement);

        recyclerDatePrice = (RecyclerView) view.findViewById(R.id.recycler_date_price);

        View comment = view.findViewById(R.id.ll_comment);
        commentHelper = new CommentSummaryView(comment);

        immersionBar = (ImmersionAppBar) view.findViewById(R.id.gradient_top_bar);
        // Only the second bottom slot is used; the first is hidden, and showMessage restyles
        // tv_bottom_2 for every button state.
        view.findViewById(R.id.ll_bottom_1).setVisibility(View.GONE);
        bottomButton = (TextView) view.findViewById(R.id.tv_bottom_2);
        View midTabView = view.findViewById(R.id.special_tab_layout_mid);
        View topTabView = view.findViewById(R.id.special_tab_layout_top);

        midTabHelper = new SpecialDetailTabLayoutHelper(midTabView);
        topTabHelper = new SpecialDetailTabLayoutHelper(topTabView);

        scrollView = (MyScrollView) view.findViewById(R.id.myscroll_view);

        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Jumps straight to the top without animation; onScrolled then hides this button
                // again once the tabs unstick.
                scrollView.scrollTo(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addressView = view.findViewById(R.id.special_detail_ticket_mid2);
        activityContainer = (LinearLayout) view.findViewById(R.id.special_detail_ticket_mid1);
        detailContainer = (FrameLayout) view.findViewById(R.id.fl_detail);
        noticeContainer = (FrameLayout) view.findViewById(R.id.fl_notice);
        costContainer = (FrameLayout) view.findViewById(R.id.fl_cost);

        addChildFragments();
    }

    /**
     * Each child is added only if no fragment with its tag exists, so a child manager that
     * restored them after recreation does not get duplicates; showProperties relies on these three
     * tags.
     */
    private void addChildFragments() {
        FragmentManager cm = getChildFragmentManager();
        if (cm.findFragmentByTag("detail") == null) {
            SpecialTicketFeatureFragment specialTicketFeatureFragment = new SpecialTicketFeatureFragment();
            // commitAllowingStateLoss lets the add run even after state has been saved, at the
            // cost of the transaction not being kept in that saved state.
            cm.beginTransaction().replace(R.id.fl_detail, specialTicketFeatureFragment, "detail").commitAllowingStateLoss();
        }
        if (cm.findFragmentByTag("notice") == null) {
            SpecialNoticeFragment specialNoticeFragment = new SpecialNoticeFragment();
            cm.beginTransaction().replace(R.id.fl_notice, specialNoticeFragment, "notice").commitAllowingStateLoss();
        }
        if (cm.findFragmentByTag("cost") == null) {
            SpecialCostFragment specialCostFragment = new SpecialCostFragment();
            cm.beginTransaction().replace(R.id.fl_cost, specialCostFragment, "cost").commitAllowingStateLoss();
        }
    }

    private void setupDatePrices() {
        final Context context = getContext();
        final RecyclerView recyclerView = recyclerDatePrice;
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        final SpecialTicketDatePriceAdapter adapter = new SpecialTicketDatePriceAdapter(context, detail.prodGroupDateVoList, R.layout.special_ticket_date_price_item);
        // Four columns: the date cells wrap every four entries, so positions 0 to 3 fill the first
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                SpecialDetailModel.ProdGroupDateVo dateVo = null;
                // 超过 7 天统一为 nodate
                if (position < 7)
                    dateVo = detail.prodGroupDateVoList.get(position);
                // A tap on position 7 or later passes a null date; for example the eighth cell
                // books without a specific date, while position 2 books
                // prodGroupDateVoList.get(2).
                presenter.bookIfLoggedIn(dateVo);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showRecommendProducts(ArrayList<ClientRecommendProductVO> data) {
        // Null or empty data leaves the guess-like slot empty.
        if (data == null || data.size() <= 0)
            return;
        FragmentManager cm = getChildFragmentManager();
        // Added only once; later calls with different data are ignored while a "guessLike"
        // fragment exists.
        if (cm.findFragmentByTag("guessLike") == null) {
            Fragment fragment = new SpecialGuessLikeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);

            cm.beginTransaction().replace(R.id.fl_guess_like, fragment, "guessLike").commitAllowingStateLoss();
        }

    }

    private void buildActivityEntries() {
        // Cleared first so that calling this again rebuilds the rows instead of appending
        // duplicates.
        activityContainer.removeAllViews();
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        if (detail.getClientProdActivityVos() != null && detail.getClientProdActivityVos().size() > 0) {
            activityContainer.setVisibility(View.VISIBLE);
            for (final SpecialDetailModel.ClientProdActivityVos activity : detail.getClientProdActivityVos()) {
                // Entries without both a theme and a URL get no row.
                if (StringUtils.isEmpty(activity.actTheme) || StringUtils.isEmpty(activity.actUrl))
                    continue;

                View layout1 = LayoutInflater.from(getActivity()).inflate(R.layout.special_detail_bottom_tab_v7, null);
                TextView tv1 = (TextView) layout1.findViewById(R.id.text);
                tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_promote_sale, 0, 0, 0);
                tv1.setText(activity.actTheme);

                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Both paths below still record the click with the analytics helper before
                        // returning.
                        presenter.showError("layout1");
                        if (StringUtils.isEmpty(activity.actUrl)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        Intent bridge = new Intent();
                        bridge.putExtra("url", activity.actUrl);
                        bridge.putExtra("title", activity.actTheme);

                        // Opens the web view route with the entry's URL and theme as the page
                        // title.
                        SchemaRouter.openSchemaWithIntent(getContext(), "hybrid/WebViewActivity", bridge);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Each entry becomes a full-width row 40dp high.
                activityContainer.addView(layout1, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(40));
            }
        }
    }

    private void setupTabs() {

        // Initial state matches onScrolled's unstuck case: only the mid row is visible.
        topTabHelper.setRootVisibility(View.INVISIBLE);
        midTabHelper.setRootVisibility(View.VISIBLE);

        // Non-combination products have no goods tabs; their properties come straight from
        // groupBuyDetail.
        if (groupBuyDetail.combProductId <= 0) {
            topTabHelper.setupFirstTab(null, null, 2);
            midTabHelper.setupFirstTab(null, null, 2);
            final SpecialDetailModel.PropertiesV2 properties = groupBuyDetail.getPropertiesV2();
            // need to post async
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProperties(0, properties);
                }
            }, 100);

        } else {
            // Combination products use a 128dp tab bar, so both the tab scroll offset and the
            // sticky offset are recomputed here.
            tabBarHeight = DisplayUtils.dpToPx(128);
            stickyOffset = tabBarHeight + statusBarHeight;
            final ArrayList<SpecialDetailModel.CombGoodsVo> data = groupBuyDetail.combGoodsVos;
            if (data == null || data.isEmpty()) {
                topTabHelper.setupFirstTab(null, null, 2);
                midTabHelper.setupFirstTab(null, null, 2);
            } else {
                final long combProductId = groupBuyDetail.combProductId;
                ArrayList<String> titles = new ArrayList<>();
                final HashMap<String, String> goodsIdMap = new HashMap<>();
                // Titles and ids are paired by goodsName, so two goods with the same name share
                // one id: the later entry's goodsId wins for both tabs.
                for (SpecialDetailModel.CombGoodsVo vo : data) {
                    titles.add(vo.goodsName);
                    goodsIdMap.put(vo.goodsName, vo.goodsId);
                }
                SpecialDetailTabLayoutHelper.TabSelectListener listener = new SpecialDetailTabLayoutHelper.TabSelectListener() {
                    @Override
                    public void onTabSelected(int position, String tabTitle) {
                        String goodsId = goodsIdMap.get(tabTitle);
                        // Switching goods tab reloads that goods' properties; the presenter
                        // answers through showProperties.
                        presenter.loadProperties(goodsId, combProductId);
                    }
                };
                topTabHelper.setupFirstTab(titles, listener, 2);
                midTabHelper.setupFirstTab(titles, listener, 2);
                String titleZero = titles.get(0);
                String goodsIdZero = goodsIdMap.get(titleZero);
                // Properties for the first goods are requested at once, so the first tab's content
                // loads without a tap.
                presenter.loadProperties(goodsIdZero, combProductId);
            }
        }

        final ArrayList<String> featureTabs = new ArrayList<String>() {{
            add("详情");
            add("须知");
            add("费用");
        }};
        SpecialDetailTabLayoutHelper.TabSelectListener tabSelectListener = new SpecialDetailTabLayoutHelper.TabSelectListener() {
            @Override
            public void onTabSelected(int position, String tabTitle) {
                // The tab position is passed to the presenter's showError as "tab0", "tab1" or
                // "tab2" before scrolling.
                presenter.showError("tab" + position);
                switch (position) {
                    case 0:
                        // Scrolls so that the section's top lands tabBarHeight below the top; for
                        // example a notice top of 1800px with a 264px bar scrolls to 1536.
                        scrollView.scrollTo(0, ticketAnchor.getTop() - tabBarHeight);
                        break;
                    case 1:
                        scrollView.scrollTo(0, noticeContainer.getTop() - tabBarHeight);
                        break;
                    case 2:
                        scrollView.scrollTo(0, costContainer.getTop() - tabBarHeight);
                        break;
                }
            }
        };
        // The same three titles and listener go on both rows, so a tap on either row scrolls
        // identically.
        this.topTabHelper.bindTabTitles(featureTabs, tabSelectListener);
        this.midTabHelper.bindTabTitles(featureTabs, tabSelectListener);
    }

    private void setupAddress() {
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        // With an empty address this method leaves addressView's visibility as the layout set it
        // and attaches no click handler.
        if (!StringUtils.isEmpty(detail.address)) {
            addressView.setVisibility(View.VISIBLE);
            TextView addressText = (TextView) addressView.findViewById(R.id.text);
            addressText.setText(detail.address);
            addressText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_address_icon, 0, 0, 0);
            addressView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    presenter.showError("layout2");
                    // Ends as the first Baidu-type coordinate, or else the last in the list; for
                    // [A, B(Baidu), C] it is B, for [A, C] it is C, and it stays null when there
                    // is no list.
                    ClientComCoordinateVo comCoordinateVo = null;
                    if (detail.getClientDestVo() != null) {
                        List<ClientComCoordinateVo> coordinateVoList = detail.getClientDestVo().getClientComCoordinateVos();
                        if (coordinateVoList != null) {
                            for (ClientComCoordinateVo coordinateVo : coordinateVoList) {
                                comCoordinateVo = coordinateVo;
                                //优先取百度坐标系的经纬度，否则取最后一个
                                if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(coordinateVo.getCoordType())) {
                                    break;
                                }
                            }
                        }
                    }
                    // A latitude or longitude of exactly 0 counts as missing and falls through to
                    // the toast.
                    if (comCoordinateVo != null && comCoordinateVo.getLatitude() != 0 && comCoordinateVo.getLongitude() != 0) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "景点地图");
                        bundle.putString("name", detail.productName);
                        bundle.putDouble("lat", comCoordinateVo.getLatitude());
                        bundle.putDouble("lon", comCoordinateVo.getLongitude());
                        bundle.putString("id", comCoordinateVo.getCoordId());
                        // comCoordinateVo can only be non-null if getClientDestVo was non-null, so
                        // this dereference is reached only with a destination present.
                        if (groupBuyDetail.getClientDestVo().getClientDestContentVo() != null)
                            bundle.putString("adress", groupBuyDetail.getClientDestVo().getClientDestContentVo().getAddress());
                        if (detail.getClientDestVo() != null)
                            bundle.putString("cityId", groupBuyDetail.getClientDestVo().districtId);
                        bundle.putBoolean("hiddenTab", false);
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(getActivity(), "ticket/TicketLocationMapActivity", intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    Toast.makeText(getActivity(), "没有提供该景点经纬度", Toast.LENGTH_SHORT).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Picks the initial button type: remindStatus "5" before the seckill gives type 3,
     * remindStatus "1" before the seckill gives type 2, otherwise type 1 while the seckill or
     * group buy is running and type 0 in any other case.
     */
    private void updateBuyButton() {
        final SpecialDetailModel.GroupBuyDetail detail = groupBuyDetail;
        String seckillStatus = detail.seckillStatus;
        if ("5".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(3, null);
        } else if ("1".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(seckillStatus)) {
            showMessage(2, null);
        } else {
            // A missing button text becomes an empty string instead of null.
            String btnText = "";
            if (!StringUtils.isEmpty(detail.buttonText))
                btnText = detail.buttonText;
            if ("SECKILL_BEING".equals(seckillStatus) || "GROUPBUY_BEING".equals(detail.groupbuyStatus)) {
                // 参团
                showMessage(1, btnText);
            } else {
                showMessage(0, btnText);
            }

        }
        // Applied after the branch above, and since showMessage restyles the same button, the
        // first-order state replaces whatever type was just chosen.
        if (detail.displayFirstBuyFlg)
            showMessage(4, null);
    }

    /**
     * Shows one of six bottom button states on the single bottom TextView; the presenter is told
     * the type first through setSelectedTab.
     */
    @Override
    public void showMessage(int type, String message) {
        presenter.setSelectedTab(type);
        // Reset to white on every call so the green text set by type 3 does not carry into a later
        // state.
        bottomButton.setTextColor(ContextCompat.getColor(activity, R.color.color_ffffff));
        switch (type) {
            case 0:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText(message);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                // Non-clickable: any listener left from an earlier state stays attached but cannot
                // fire.
                bottomButton.setClickable(false);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 1:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setText(message);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_1);
                bottomButton.setClickable(true);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Both clickable join states, 1 here and 5 below, call updateGroupDate
                        // with true.
                        presenter.updateGroupDate(true, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                bottomButton.setOnClickListener(clickListener);
                break;
            case 2:
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setText("开抢提醒");
                // Unlike the other states, this one aligns vertically only, with a clock icon
                // drawn to the left of the text.
                bottomButton.setGravity(Gravity.CENTER_VERTICAL);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_2);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.special_knock_clock, 0, 0, 0);
                // No explicit setClickable here: setOnClickListener makes the view clickable again
                // after a type 0 or 4.
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Reminder on; type 3 below turns it off with false.
                        presenter.setRemindState(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 3:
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
            case 4:
                bottomButton.setVisibility(View.VISIBLE);
                // Fixed text, non-clickable; message is ignored.
                bottomButton.setText("首单专享");
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(false);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                break;
            case 5:

                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setGravity(Gravity.CENTER);
                bottomButton.setText(message);
                bottomButton.setBackgroundResource(R.drawable.shape_bar_status_5);
                bottomButton.setClickable(true);
                bottomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                View.OnClickListener clickListener1 = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        presenter.updateGroupDate(true, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                bottomButton.setOnClickListener(clickListener1);
                break;
        }
    }

    @Override
    public void showSeckillStatus(SeckillStatusModel.SeckillStatusData statusData) {

        // The top status block is updated for every status, while the button changes only for the
        // cases below.
        topStatusHelper.updateSeckillStatus(statusData);
        final String seckillStatus = statusData.getSeckillStatus();

        if ("SECKILL_BEING".equals(seckillStatus)) {
            showMessage(1, statusData.getButtonText());
        } else if ("SECKILL_AFTER".equals(seckillStatus)
                || "SECKILL_OFFLINE".equals(seckillStatus)
                || "SECKILL_FINISHED".equals(seckillStatus)) {
            // Any status not listed here or above, such as "SECKILL_BEFORE", leaves the button as
            // it was.
            showMessage(0, statusData.getButtonText());
        }

    }

    @Override
    public void showLoading(boolean collected) {
        // Forwarded to the app bar's collected flag.
        immersionBar.setCollected(collected);
    }

    private void setupTopBar(final ImmersionAppBar topBar) {
        // buttons
        ImageView shareButton = topBar.getRightIcon2();
        ImageView favButton = topBar.getRightIcon3();
        // title
        topBar.setTitle("产品详情");
        topBar.getRightIcon().setVisibility(View.GONE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap on the second right icon asks the presenter to loadDetail.
                presenter.loadDetail();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The presenter fills the third right icon itself, given this fragment.
        presenter.loadImageInto(favButton, this);

        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Maps scroll y to an alpha of 0 to 255 in integer math: y=100 gives 102, y=230
                // gives 234 which snaps to 255, and negative y from overscroll becomes 0.
                int v = y * 255 / 250;
                if (v > 225) {
                    v = 255;
                }
                if (v < 0) {
                    v = 0;
                }
                topBar.setScrollAlpha(v);
                updateStickyTab();
            }

            @Override
            public void onScrolled(int x, int y, int oldx, int oldy) {

                midTabHelper.rootView.getLocationOnScreen(midTabLocation);
                topTabHelper.rootView.getLocationOnScreen(topTabLocation);
                // Compares screen y: once the mid row has reached or passed the fixed top row, the
                // top row stands in for it and the back-to-top button appears; scrolling back
                // below reverses all three.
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

    /**
     * Picks which feature tab to highlight from where the three sections sit relative to
     * stickyOffset, then selects it on both rows.
     */
    private void updateStickyTab() {
        ticketAnchor.getLocationOnScreen(ticketAnchorLocation);
        noticeContainer.getLocationOnScreen(noticeLocation);
        costContainer.getLocationOnScreen(costLocation);

        // State 0 holds until the ticket anchor is at or above stickyOffset and the notice block
        // is within 10dp below it; for example with offset 336 and 10dp as 30px, an anchor at
        // -500, notice at 350 and cost at 900 gives state 1, and cost at 340 instead gives 2.
        if (ticketAnchorLocation[1] - stickyOffset < 1 && noticeLocation[1] - stickyOffset <= DisplayUtils.dpToPx(10)) {
            if (noticeLocation[1] - stickyOffset <= DisplayUtils.dpToPx(10) && costLocation[1] - stickyOffset > DisplayUtils.dpToPx(10)) {
                // case1, notice
                stickyState = 1;
            } else {
                // case2, cost
                stickyState = 2;
            }
        } else {
            // case 0, ticket
            stickyState = 0;
        }
        // Called on every scroll change, so the highlight follows the page position; the second
        // argument is passed as true on both rows.
        topTabHelper.selectTab(stickyState, true);
        midTabHelper.selectTab(stickyState, true);

    }

    /**
     * Used by the countdown's end callback.
     */
    private void requestPresenterRefresh() {
        presenter.refresh();
    }

    /**
     * Returns the host activity, so every getContext call here, including in onCreate, yields the
     * activity and is null while detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * The three comment-related callbacks below only forward presenter data to the comment summary
     * block.
     */
    @Override
    public void showStatistics(ClientLatitudeStatisticVO data, Bundle options) {
        commentHelper.bindStatistics(getActivity(), data, groupBuyDetail, options);
    }

    @Override
    public void showSection(int num, Bundle options) {
        commentHelper.bindCommentCount(getActivity(), num, options);
    }

    @Override
    public void showCommentActivity(RopCmtActivityResponse data) {
        commentHelper.bindLottery(getContext(), data);
    }


    @Override
    public void showProperties(int selectedIndex, SpecialDetailModel.PropertiesV2 data) {

        // Both rows sync their goods tab selection before the detach check, so the tabs update
        // even when the fragments are not filled.
        topTabHelper.syncFirstTabSelection(selectedIndex);
        midTabHelper.syncFirstTabSelection(selectedIndex);

        // Guards delayed or late presenter callbacks arriving after the fragment has left its
        // activity.
        if (getActivity() == null)
            return;

        FragmentManager cm = getChildFragmentManager();

        // Looked up by the tags from addChildFragments; the lookups rely on all three having been
        // added.
        SpecialTicketFeatureFragment specialTicketFeatureFragment = (SpecialTicketFeatureFragment) cm.findFragmentByTag("detail");
        SpecialNoticeFragment specialNoticeFragment = (SpecialNoticeFragment) cm.findFragmentByTag("notice");
        SpecialCostFragment specialCostFragment = (SpecialCostFragment) cm.findFragmentByTag("cost");

        // Null data clears all three child fragments; otherwise the detail and cost fragments get
        // the whole properties object and the notice fragment only its important notices.
        if (data == null) {
            specialTicketFeatureFragment.setProperties(null);
            specialNoticeFragment.setNotices(null);
            specialCostFragment.setProperties(null);
        } else {
            specialTicketFeatureFragment.setProperties(data);
            specialNoticeFragment.setNotices(data.getImportantNotice());
            specialCostFragment.setProperties(data);
        }

    }


}
