/*
 * Shows the comment tab of a product detail page: a score header, the first page of comments, an
 * activity banner and, when the list is empty or short, either a link to related comments or a
 * pager of them. onCreate reads the arguments and registers for bus events. onViewCreated binds
 * the views and calls lazyLoad. Once the view exists and the tab is visible, lazyLoad adds the
 * header, footer and adapter, then starts the activity, score and list requests. Every answer
 * lands in onSuccess2 or onFailure2, which tell the requests apart by endpoint. comeFrom keeps the
 * raw type while commentType is normalized, and each check below reads one or the other.
 */
package com.alsaria.comment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.CommentConstants;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.bean.RopResponseContent;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.archmage.ArchmageRouter;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.ui.indicator.TabIndicator;
import com.alsaria.android.ui.viewpager.CustomPager;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.AllCommentActivity;
import com.alsaria.comment.adapter.CommentAdapter;
import com.alsaria.comment.model.CommentTag;
import com.alsaria.comment.util.CommentLatitudeViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 产品详情点评页签
 */
public class ProductDetailCommentFragment extends ScrollableContainerFragment implements ResultCallback {

    private Bundle arguments;
    private String productId;
    private String categoryId;
    private String subCategoryId;
    private String destId;
    /**
     * Type sent with the requests; normalizeCommentType maps the SPECIAL forms to SHIP, ROUTE or
     * PLACE.
     */
    private String commentType;
    /**
     * Raw type as passed in, never normalized, so the SPECIAL and SHIP checks below still see the
     * original value.
     */
    private String comeFrom;
    /**
     * 点评列表请求的类型：PRODUCT 或 PLACE
     */
    private String placeIdType;
    private String bu;
    private String buName;

    private LoadingLayout1 loadingLayout;
    private WrapHeightListView commentList;
    private View footerView;
    /**
     * More link inside the list footer; it is shown or hidden once the first page of comments
     * arrives.
     */
    private View moreLayout;
    private CommentAdapter commentAdapter;
    private CommentRequestUtil commentRequestUtil;
    private ClientLatitudeStatisticVO latitudeStatistic;
    private CommentLatitudeViewUtil latitudeViewUtil;
    private TabIndicator tabIndicator;
    private CustomPager customPager;

    /**
     * Only assigned here, so the score header is always requested or shown.
     */
    private boolean latitudeEnabled = true;
    /**
     * Defaults to 10 and is replaced by the pageSize argument; it is also the size a list must
     * exceed for the more link to appear.
     */
    private int pageSize = 10;
    private View rootView;

    /**
     * More link that belongs to the fragment rather than the list footer; it is used once the
     * related counts are known.
     */
    private View relatedMoreLayout;
    private TextView relatedTitle;
    private LinearLayout shipRelatedLayout;
    private TextView lotteryView;
    private View toLotteryView;
    /**
     * Notice picked from the activity result; activityClickListener reads it when the banner is
     * tapped.
     */
    private RopCmtActivityResponse activityResponse;

    /**
     * true:点评列表较少，已查询相关点评数
     */
    private boolean useRelatedCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before registering for events; getArguments must not be null, or the
        // first getString in initParams3 fails.
        initParams3();
        EventBus.getDefault().register(this);
    }

    private void initParams3() {
        arguments = getArguments();
        productId = arguments.getString("productId");
        categoryId = arguments.getString("categoryId");
        subCategoryId = arguments.getString("subCategoryId");
        destId = arguments.getString("dest_id");
        latitudeStatistic = (ClientLatitudeStatisticVO) arguments.getSerializable("commentLatitude");
        bu = arguments.getString("bu");
        commentType = arguments.getString("commentType");
        // comeFrom copies the raw type here, before normalizeCommentType rewrites commentType at
        // the end of this method.
        comeFrom = commentType;
        // Decided from the raw type: SPECIALCOM_SHIP, SHIP and COMBSHIP request by PRODUCT, and
        // anything else, for example SPECIALROUTE, requests by PLACE.
        placeIdType = "SPECIALCOM_SHIP".equals(commentType)
                || "SHIP".equals(commentType)
                || "COMBSHIP".equals(commentType) ? "PRODUCT" : "PLACE";
        buName = arguments.getString("buName");
        AppLogger.logInfo("ProductDetailCommentFragment initParams() productId:" + productId
                        + ",,categoryId:" + categoryId + ",,subCategoryId:" + subCategoryId + ",,mainDestId:" + destId
                        + ",,bu:" + bu + ",,buName:" + buName
        );
        // A blank buName falls back to a default label; the log above still prints the value as
        // received.
        if (TextUtils.isEmpty(buName)) {
            buName = "其他";
        }
        // A missing key keeps the default of 10.
        pageSize = arguments.getInt("pageSize", pageSize);
        AppLogger.logInfo("ProductDetailCommentFragment initParams() commentType:" + commentType + ",,comeFrom:" + comeFrom + ",,placeIdType:" + placeIdType
        );
        // Runs last so that the logs and placeIdType above see the raw type.
        normalizeCommentType();
    }

    /**
     * 转化专门类型的点评到普通类型
     */
    private void normalizeCommentType() {
        // Example: SPECIALCOM_SHIP becomes SHIP; any other value, COMBSHIP included, is left as it
        // is.
        if ("SPECIALCOM_SHIP".equals(commentType)) {
            commentType = CommentConstants.CategoryType.SHIP.name();
        } else if ("SPECIALROUTE".equals(commentType)) {
            commentType = CommentConstants.CategoryType.ROUTE.name();
        } else if ("SPECIALPLACE".equals(commentType)) {
            commentType = CommentConstants.CategoryType.PLACE.name();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_comment_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toLotteryView = view.findViewById(R.id.to_lottery_view);
        lotteryView = view.findViewById(R.id.lottery_view);

        loadingLayout = (LoadingLayout1) view.findViewById(R.id.index_layout);
        // The list is looked up inside the loading layout, so hiding that layout also hides the
        // list.
        commentList = (WrapHeightListView) loadingLayout.findViewById(R.id.lv_recomment_list);

        //点击屏蔽
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tabIndicator = (TabIndicator) view.findViewById(R.id.tab);
        customPager = (CustomPager) view.findViewById(R.id.comment_fragment_pager);
        relatedMoreLayout = view.findViewById(R.id.more_layout);
        relatedTitle = (TextView) view.findViewById(R.id.tv_related_title);
        shipRelatedLayout = (LinearLayout) view.findViewById(R.id.ll_ship_related);
        View topLinnTop = view.findViewById(R.id.top_line);
        topLinnTop.setVisibility(View.VISIBLE);
        // The standalone more link opens the full comment page through the same handler as the
        // list footer.
        bindAddMoreClick(relatedMoreLayout);
        // Kept for getScrollableView.
        rootView = view;
        // This is set before lazyLoad, whose first guard returns while it is false.
        created = true;
        lazyLoad();
    }

    /**
     * 设置相关评论pager
     */
    private void setupRelatedPager(final ViewPager pager, TabIndicator indicator,
                                   final List<String> titles, final List<String> types,
                                   RelatedCommentCountModel datas) {
        // Ship types hide the loading layout and show the ship header; other types keep the
        // loading layout above the pager and show a related-comments message in it.
        if (isShipType()) {
            loadingLayout.stopLoadingAnimation();
            loadingLayout.setVisibility(View.GONE);
            relatedTitle.setVisibility(View.VISIBLE);
            shipRelatedLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.showMessage(activity.getString(R.string.related_comment));
            relatedTitle.setVisibility(View.GONE);
            shipRelatedLayout.setVisibility(View.GONE);
        }
        final ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            Bundle bundle = new Bundle();
            // Each page gets a copy of all the fragment arguments plus its tab name and related
            // type.
            bundle.putAll(arguments);
            bundle.putString("name", titles.get(i));
            bundle.putString("relatedCommentType", types.get(i));
            // The count model is attached only when comeFrom contains SHIP; the child uses its
            // total to decide whether to show its own more link.
            if ((comeFrom.contains("SHIP") || TextUtils.equals(comeFrom, "COMBSHIP")) && datas != null) {
                bundle.putSerializable("relatedCommentCount", datas);
            }
            fragments.add(ProductDetailRelatedCommentListFragment.newInstance(bundle));
        }
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            // Last position handed to customPager, so the same page is not set again on every
            // setPrimaryItem call.
            private int currentPosition = -1;

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // A child's loading layout stays null until its view is created, so customPager
                // switches only once the page exists; a later call for the same position does the
                // switch then.
                if (currentPosition != position && fragments.size() > position && ((ProductDetailRelatedCommentListFragment) fragments.get(position)).getLoadingLayout() != null) {
                    currentPosition = position;
                    customPager.setCurrentView(((ProductDetailRelatedCommentListFragment) fragments.get(position)).getLoadingLayout());
                }
            }
        };
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // Keeps every page alive; with three tabs, both off-screen pages are retained.
        pager.setOffscreenPageLimit(fragments.size() - 1);
        adapter.notifyDataSetChanged();
        // The indicator is wired only when it is visible; the ship branch hides it and builds a
        // single page.
        if (indicator.getVisibility() == View.VISIBLE) {
            indicator.setViewPager(pager);
            indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    pager.setCurrentItem(position);
                }
            });
        }
    }

    /**
     * Exact match of comeFrom against SHIP or COMBSHIP; SPECIALCOM_SHIP does not match here,
     * although the contains("SHIP") checks elsewhere accept it.
     */
    private boolean isShipType() {
        return TextUtils.equals(comeFrom, CommentConstants.CategoryType.SHIP.name())
                || TextUtils.equals(comeFrom, "COMBSHIP");
    }

    /**
     * 初始化点评列表
     */
    @Override
    protected void lazyLoad() {
        //还未加载view
        if (!created) {
            return;
        }
        //没有显示给用户
        if (!userVisible) {
            return;
        }
        //已经请求过数据
        if (lazyLoaded) {
            // lazyLoaded is set before any work, so the header, footer and requests are added once
            // however often visibility changes.
            return;
        }
        lazyLoaded = true;
        latitudeViewUtil = new CommentLatitudeViewUtil(getActivity());
        // The score header is built in its hotel form only for the HOTEL type.
        commentList.addHeaderView(latitudeViewUtil.createView("HOTEL".equals(commentType)));

        footerView = createFooterView();
        commentList.addFooterView(footerView);
        moreLayout = footerView.findViewById(R.id.more_layout);
        // The adapter receives the same pageSize that is used as the more-link threshold.
        commentAdapter = new CommentAdapter(getActivity(), true, pageSize);
        commentList.setAdapter(commentAdapter);

        //初始化加载数据
        requestComments();
    }

    /**
     * 创建底部加载更多view
     */
    private View createFooterView() {
        View footerView = View.inflate(getActivity(), R.layout.addmore_layout, null);
        bindAddMoreClick(footerView);
        return footerView;
    }

    private void bindAddMoreClick(View footerView) {
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllCommentActivity.class);
                // Writes the current values back into the shared arguments bundle, with
                // commentType set to the raw comeFrom, so the full comment page receives the
                // unnormalized type.
                arguments.putString("productId", productId);
                arguments.putString("dest_id", destId);
                arguments.putString("commentType", comeFrom);
                arguments.putSerializable("commentLatitude", latitudeStatistic);
                arguments.putString("categoryId", categoryId);
                arguments.putString("subCategoryId", subCategoryId);
                arguments.putString("bu", bu);
                arguments.putString("buName", buName);
                // The fragment's own arguments bundle is the object that is passed on.
                intent.putExtra("bundle", arguments);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求点评相关数据：活动按钮、评分(latitudeEnabled为true)、点评列表
     */
    private void requestComments() {
        // A new helper is created on each call; lazyLoad makes this call only once.
        commentRequestUtil = new CommentRequestUtil(getActivity());
        // All requests report to this fragment, and onSuccess2 routes each answer by its endpoint.
        commentRequestUtil.loadCommentActivities(null, null, this);
        if (!latitudeEnabled) {
            latitudeViewUtil.setLatitudeVisibility(View.GONE);
        } else {
            // A statistic passed in the arguments is shown directly, and no score request is sent.
            if (latitudeStatistic != null) {
                showLatitude();
            } else {
                commentRequestUtil.loadLatitudeScores(productId, destId, commentType, null, this);
            }
        }
        // Always requests page 1; this fragment does no further paging.
        commentRequestUtil.loadCommentListByPage(productId, destId, commentType, placeIdType, 1, loadingLayout, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommentTag tag) {
        //告知listview重新布局
        if ("1".equals(tag.getText())) {
            // Only a tag whose text is "1" forces a relayout; other tags are ignored.
            commentList.requestLayout();
        }
    }

    /**
     * 评分的显示
     */
    private void showLatitude() {
        // Hides the header when there is no statistic or it has no entries. Both success and
        // failure of the score request call this, so after a failure a statistic passed in the
        // arguments is still shown.
        if (latitudeStatistic == null || latitudeStatistic.clientLatitudeStatistics == null || latitudeStatistic.clientLatitudeStatistics.size() == 0) {
            latitudeViewUtil.setLatitudeVisibility(View.GONE);
            return;
        }
        //显示评分view
        latitudeViewUtil.setLatitudeVisibility(View.VISIBLE);
        latitudeViewUtil.bindData(latitudeStatistic);
    }

    @Override
    public void onSuccess2(ApiEndpoint api, Object result) {
        // Dismisses any dialog before routing the result.
        dialogDismiss();
        // Endpoints are compared by reference, so a branch matches only if getEndpoint returns the
        // same instance the request used.
        if (api == ArchmageRouter.getEndpoint("comment/url", "COMMENT_ACTIVITY")) {//评论活动数据
            List<RopCmtActivityResponse> list = (List<RopCmtActivityResponse>) result;
            if (list == null) {
                toLotteryView.setVisibility(View.GONE);
            } else {
                // Only the first act_notice entry is used; if there is none, the banner's
                // visibility is left unchanged.
                for (RopCmtActivityResponse data : list) {
                    if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_notice.name().equals(data.type)) {
                        this.activityResponse = data;
                        toLotteryView.setVisibility(View.VISIBLE);
                        lotteryView.setOnClickListener(activityClickListener);
                        lotteryView.setText(data.content);
                        break;
                    }
                }
            }
        } else if (api == ArchmageRouter.getEndpoint("comment/url", "COMMENT_GET_LATITUDE_SCORES")) {//评分信息
            // The result may be null; showLatitude then hides the header.
            this.latitudeStatistic = (ClientLatitudeStatisticVO) result;
            showLatitude();
        } else if (api == ArchmageRouter.getEndpoint("comment/url", "COMMENT_LIST")) {// 底部列表
            RopResponseContent datas = (RopResponseContent) result;
            // Empty list: the message is shown except for ship types, and related counts are
            // requested with useRelatedCount still false, so that answer builds the related pager.
            if (datas == null || datas.getList() == null || datas.getList().size() <= 0) {
                if (!isShipType()) {
                    loadingLayout.showMessage(activity.getString(R.string.no_comments));
                }
                commentRequestUtil.loadRelatedCommentCount(productId, categoryId, subCategoryId, bu, commentType, null, this);
                return;
            }
            // Items are appended to the adapter's list, not replaced.
            commentAdapter.getRecommends().addAll(datas.getList());
            commentAdapter.notifyDataSetChanged();

            // Example: the link appears when the server reports another page, or for SPECIAL or
            // ship comeFrom values when the list holds more than pageSize items, such as 12 items
            // with pageSize 10.
            if (datas.isHasNext()
                    || (!StringUtils.isEmpty(comeFrom)
                    && (comeFrom.contains("SPECIAL") || isShipType())
                    && pageSize < datas.getList().size())) {//如果有第二页点评或点评数大于默认显示数目
                moreLayout.setVisibility(View.VISIBLE);
                // Checks the normalized commentType, so SPECIALCOM_SHIP, which is now SHIP, also
                // gets the ship styling.
                if (TextUtils.equals(commentType, CommentConstants.CategoryType.SHIP.name()) || TextUtils.equals(commentType, "COMBSHIP")) {
                    //邮轮使用无左边距的分隔线
                    commentList.setDivider(ContextCompat.getDrawable(getContext(), R.drawable.no_left_type_divider));
                    TextView tvFooter = (TextView) moreLayout.findViewById(R.id.more_comment);
                    tvFooter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    tvFooter.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
                    tvFooter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
                }
            } else if (
                // 非门票、酒店且点评较少时请求一次相关点评数接口
                    !"TICKET".equals(commentType)
                            && !"HOTEL".equals(commentType)
                            && datas.getList().size() > 0
                            && datas.getList().size() <= 5) {
                // The flag is set before the request so that the count answer only updates the
                // more link and leaves this list in place. Example: 3 ROUTE comments with no next
                // page lead here, while 3 HOTEL comments do not.
                useRelatedCount = true;
                commentRequestUtil.loadRelatedCommentCount(productId, categoryId, subCategoryId, bu, commentType, null, this);
            } else {
                // Example: 8 TICKET comments with no next page end here, and the footer link stays
                // hidden.
                moreLayout.setVisibility(View.GONE);
            }
            // Posted after every non-empty list, whichever branch above ran.
            EventBus.getDefault().post(new CommentTag("ProductDetailRecomment"));
        } else if (api == ArchmageRouter.getEndpoint("comment/url", "RELATED_COMMENT_COUNT")) {
            // Answers both requests that ask for related counts; useRelatedCount tells them apart.
            RelatedCommentCountModel related = (RelatedCommentCountModel) result;

            if (useRelatedCount) {
                // No related comments: the link is hidden and the loading layout is made visible
                // again.
                if (related == null || related.total <= 0) {
                    relatedMoreLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    relatedMoreLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.equals(commentType, CommentConstants.CategoryType.SHIP.name()) || TextUtils.equals(commentType, "COMBSHIP")) {
                        //邮轮不显示分隔线
                        commentList.setDivider(null);
                        View topLine = relatedMoreLayout.findViewById(R.id.top_line);
                        topLine.setVisibility(View.VISIBLE);
                        topLine.setBackgroundResource(R.drawable.no_left_type_divider);
                        TextView tvFooter = (TextView) relatedMoreLayout.findViewById(R.id.more_comment);
                        tvFooter.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        tvFooter.setPadding(DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10), 0);
                        tvFooter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
                    } else {
                        TextView tvFooter = (TextView) relatedMoreLayout.findViewById(R.id.more_comment);
                        // Example: a total of 7 shows a prompt for 7 related comments; ship types
                        // get the styling above instead of this text.
                        tvFooter.setText(String.format("点击查看为你推荐的%s篇相关点评>>", related.total));
                    }
                }
                // Returns so the pager is never built while the short list is on screen.
                return;
            }
            if (related != null && related.total > 0) {
                customPager.setVisibility(View.VISIBLE);
                // Any comeFrom containing SHIP gets one page of COMBSHIP related comments, with no
                // tabs and with the count model attached.
                if (!StringUtils.isEmpty(comeFrom) && (comeFrom.contains("SHIP") || TextUtils.equals(comeFrom, "COMBSHIP"))) {
                    tabIndicator.setVisibility(View.GONE);
                    setupRelatedPager(customPager, tabIndicator, Collections.singletonList("邮轮"), Collections.singletonList(
                            "COMBSHIP"), related);
                    return;
                }
                List<String> titles = new ArrayList<>();
                List<String> types = new ArrayList<>();
                // Tabs are added in route, ticket, hotel order, each only when its count is above
                // zero; for example, routeCount 3 and hotelCount 12 give two tabs.
                if (related.routeCount > 0) {
                    titles.add(activity.getString(R.string.related_route, related.routeCount + ""));
                    types.add(CommentConstants.CategoryType.ROUTE.name());
                }
                if (related.ticketCount > 0) {
                    titles.add(activity.getString(R.string.related_ticket, related.ticketCount + ""));
                    types.add("TICKET");
                }
                if (related.hotelCount > 0) {
                    titles.add(activity.getString(R.string.related_hotel, related.hotelCount + ""));
                    types.add("HOTEL");
                }
                //专门产品 点评数超过pageSize才显示更多操作
                if (!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL") && (pageSize < related.routeCount || pageSize < related.ticketCount || pageSize < related.hotelCount)) {
                    relatedMoreLayout.setVisibility(View.VISIBLE);
                } else if (related.routeCount > 10 || related.ticketCount > 10 || related.hotelCount > 10) {
                    relatedMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    relatedMoreLayout.setVisibility(View.GONE);
                }
                // Total can be positive while all three counts are zero; then no pager is built.
                if (types.isEmpty()) {
                    return;
                }
                // SPECIAL types hide the loading layout so that only the tabs remain.
                if (!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL")) {
                    loadingLayout.setVisibility(View.GONE);
                }
                tabIndicator.setVisibility(View.VISIBLE);
                setupRelatedPager(customPager, tabIndicator, titles, types, related);
            } else {
                // A null or zero total leaves the no-comments message.
                loadingLayout.showMessage(activity.getString(R.string.no_comments));
            }
        }
    }

    @Override
    public void onFailure2(ApiEndpoint api) {
        dialogDismiss();
        if (api == ArchmageRouter.getEndpoint("comment/url", "COMMENT_ACTIVITY")) {
            toLotteryView.setVisibility(View.GONE);
        } else if (api == ArchmageRouter.getEndpoint("comment/url", "COMMENT_GET_LATITUDE_SCORES")) {
            // A failed score request still shows a statistic passed in the arguments, or hides the
            // header if there is none.
            showLatitude();
        } else if (api == CommentUrlEnum.RELATED_COMMENT_COUNT) {
            // For ship types a failed count hides the tips, the pager and the loading layout.
            if (isShipType()) {
                latitudeViewUtil.setTipsVisibility(View.GONE);
                customPager.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onInvisible() {

    }
    /**
     * Ignores taps until a notice with a URL has been stored. A URL starting with http or www is
     * used as given, and any other is appended to a fixed base; the web view route then opens with
     * the notice title.
     */
    private View.OnClickListener activityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(activityResponse == null || StringUtils.isEmpty(activityResponse.url)) return;
            Intent intent = new Intent();
            if (activityResponse.url.startsWith("http") || activityResponse.url.startsWith("www")) {
                intent.putExtra("url", activityResponse.url);
            } else {
                intent.putExtra("url", "http://api3g.example/clutter/" + activityResponse.url);
            }
            intent.putExtra("title", activityResponse.title);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    };

    @Override
    public View getScrollableView() {
        // The whole fragment view is the scrollable view.
        return rootView;
    }
}
