/*
 * Shows a product's comments as a tabbed ViewPager of filtered lists, built once star and latitude
 * statistics are known. onActivityCreated starts requests through CommentRequestUtil with this
 * fragment as the callback. onSuccess routes each response by its endpoint: the activity banner,
 * latitude scores (which lead to initTextAndStar), and related-comment counts that append one more
 * tab. initTextAndStar fills titleList and a parallel type list, and initFragmentPager turns them
 * into fragmentList and the adapter, so titleList and fragmentList must stay index-aligned because
 * the adapter and tab strip read both by position.
 */
package com.alsaria.comment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.comment.pbc.network.callback.CommentRequestCallback;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.AppContextProvider;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.view.ScrollableLayout;
import com.alsaria.comment.R;
import com.alsaria.comment.util.CommentLatitudeViewUtil;
import com.alsaria.comment.view.PagerSlidingTabStrip;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：点评列表合集
 * 实际上就是一个ViewPager，子页面是各种条件刷选出来的点评列表
 * <p/>
 * 目前的子列表有：
 * 全部
 * 精华			isBest
 * 有图			isPicture
 * 相关点评		related
 */
@NBSInstrumented
public class AllCommentFragment extends LvmmBaseFragment implements CommentRequestCallback {
    public NBSTraceUnit _nbs_trace;
    // 所有点评
    private ViewPager commentPager;
    // 列表
    private ArrayList<ScrollableContainerFragment> fragmentList;
    // ViewPager的适配器
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Comes from the arguments or from the RELATED_COMMENT_COUNT response. When null,
     * initTextAndStar requests it, and a total above 0 adds a related tab.
     */
    private RelatedCommentCountModel relatedCommentCountModel;
    // 每个子列表的标题
    private List<String> titleList = new ArrayList<String>();
    private PagerSlidingTabStrip tabIndicator;
    /**
     * cmtType "HOTEL" switches the latitude view into its hotel form in onActivityCreated and is
     * passed with every request.
     */
    private String productId, categoryId, subCategoryId, businessUnit, routeType, destId,
            cmtType = "";
    private ScrollableLayout scrollableLayout;
    /**
     * Null means the scores are not loaded yet. A loaded value with totalCount 0 is treated the
     * same as no comments by hasTotalComment.
     */
    private ClientLatitudeStatisticVO recommentLatitudeVo;
    // 当前商品详情中的星评，带默认
    private CommentLatitudeViewUtil mLatitudeView;
    private View latitudeLayout;
    private CommentRequestUtil mRequestUtil;
    // 点评活动入口
    private View to_lottery_view;
    private TextView lottery_view;
    private RopCmtActivityResponse commentActivityResponse;
    private boolean mIsGroupPackageType = false; // 是否有国内跟团游打包的关联点评
    /**
     * A value of 0 is what makes initTextAndStar request the group list. It is replaced by the
     * parsed count from the RELATED_GROUP_COMMENT_LIST response.
     */
    private Integer mGroupRelatedCount = 0;//打包跟团游的关联点评数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initParams, so the traced span
        // includes argument parsing.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        initParams();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    private void initParams() {
        Bundle bundle = getArguments();
        // getArguments is read without a null check, so callers must always supply a Bundle.
        productId = bundle.getString("productId");
        categoryId = bundle.getString("categoryId");
        subCategoryId = bundle.getString("subCategoryId");
        businessUnit = bundle.getString("bu");
        String buName = bundle.getString("buName");
        routeType = bundle.getString("routeType");
        destId = bundle.getString("dest_id");
        cmtType = bundle.getString("commentType");
        recommentLatitudeVo = (ClientLatitudeStatisticVO) bundle
                .getSerializable("commentLatitude");
        relatedCommentCountModel = (RelatedCommentCountModel) bundle
                .getSerializable("relatedCommentCount");
        // Defaults to true when absent, so group-package mode needs the caller to pass false
        // explicitly.
        boolean packageTypeFlag = bundle.getBoolean("packageTypeFlag", true);
        LogUtil.d("...点评列表...initParams()...productId:" + productId + ",,categoryId:" + categoryId + ",subCategoryId:" + subCategoryId);
        LogUtil.d("...点评列表...initParams()...bu:" + businessUnit + ",,destId:" + destId + ",,buName:" + buName + ",,cmtType:" + cmtType);

        // 是否有国内跟团游打包的关联点评
        if (categoryId != null && EnumCategoryCodeType.category_route_group.getKey().toString().equals(categoryId)
                && "LOCAL_BU".equals(businessUnit) && !packageTypeFlag) {
            // Set only when all three hold: categoryId equals the route-group category key, the
            // business unit is "LOCAL_BU", and packageTypeFlag is false.
            mIsGroupPackageType = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.alsaria.comment.fragment.AllCommentFragment");
        // The views found here are filled later in onActivityCreated and in the request callbacks,
        // which assume these fields are already set.
        View v = inflater.inflate(
                R.layout.all_comment_layout, container, false);
        scrollableLayout = (ScrollableLayout) v.findViewById(R.id.scroll_layout);
        to_lottery_view = v.findViewById(R.id.to_lottery_view);
        lottery_view = (TextView) v.findViewById(R.id.lottery_view);
        tabIndicator = (PagerSlidingTabStrip) v.findViewById(R.id.tab);
        commentPager = (ViewPager) v.findViewById(R.id.tab_comment_pager);
        latitudeLayout = v.findViewById(R.id.latitude_layout);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.alsaria.comment.fragment.AllCommentFragment");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before requestDatas because initTextAndStar calls setLatitudeData on it.
        mLatitudeView = new CommentLatitudeViewUtil(getActivity());
        mLatitudeView.initView("HOTEL".equals(cmtType), latitudeLayout);
        requestDatas();
    }

    private void requestDatas() {
        mRequestUtil = new CommentRequestUtil(getActivity());
        // The activity-banner request is always made. Its result is handled in the
        // COMMENT_ACTIVITY branch of onSuccess.
        mRequestUtil.requestCommentActivity(this);
        // With passed-in scores the tabs are built at once. Otherwise tab building waits for the
        // COMMENT_GET_LATITUDE_SCORES response, which calls initTextAndStar.
        if (recommentLatitudeVo == null) {
            mRequestUtil.requestLatitudeScores(productId, destId, cmtType,
                    this);
        } else {
            // 设置默认的星级和标题
            initTextAndStar();
        }

    }

    /**
     * A zero totalCount counts as having no comments, the same as missing statistics.
     */
    private boolean hasTotalComment() {
        return recommentLatitudeVo != null && recommentLatitudeVo.totalCount != 0;
    }

    // 星级数据可用后，初始化标题和星级
    private void initTextAndStar() {
        // 国内跟团游有普通关联点评的攻略请求产品列表
        if (mIsGroupPackageType && mGroupRelatedCount == 0) {
            // This request runs asynchronously, so the tabs are built below first and the group
            // related tab is appended later by onSuccess. In this branch the plain related-count
            // request is skipped.
            mRequestUtil.requestGroupRelatedComments(productId, categoryId, businessUnit, cmtType, true, this);
        } else if (relatedCommentCountModel == null) {
            // 默认关联点评总数为0,去关联点评数接口获取一下关联点评总数
            mRequestUtil.requestRelatedCommentCount(productId, categoryId, subCategoryId,
                    businessUnit, cmtType, this);
        }
        // Clearing means a later call rebuilds the titles from scratch instead of appending to the
        // old ones.
        titleList.clear();
        // 对应子列表的类型，没有类型表示全部点评
        List<String> typeList = new ArrayList<String>();
        // An empty type selects the all-comments list. typeList stays index-aligned with
        // titleList.
        typeList.add("");
        // The activity field can be null, so the application context is used instead for reading
        // string resources.
        Context context = activity;
        if (context == null) {
            context = AppContextProvider.getInstance().getContext();
        }
        // With no comments, the star view is left unfilled and only "all (0)" plus an optional
        // related tab are built.
        if (!hasTotalComment()) {
            titleList.add(context.getString(R.string.all_comment,
                    "0"));
            if (relatedCommentCountModel != null && relatedCommentCountModel.total > 0) {
                typeList.add("related");
                titleList.add(
                        context.getString(R.string.relative_comment, relatedCommentCountModel.total + ""));
            }
            initFragmentPager(scrollableLayout,
                    commentPager, tabIndicator,
                    typeList);
            return;
        }

        // Example: totalCount 120, bestCount 0, hasPictureCount 15 and related total 3 give types
        // ["", "isPicture", "related"] and three tabs.
        mLatitudeView.setLatitudeData(recommentLatitudeVo);// 星级
        titleList.add(context.getString(R.string.all_comment,
                recommentLatitudeVo.totalCount + ""));

        if (recommentLatitudeVo.bestCount > 0) {
            typeList.add("isBest");
            titleList.add(context.getString(R.string.essence_comment,
                    recommentLatitudeVo.bestCount + ""));
        }
        if (recommentLatitudeVo.hasPictureCount > 0) {
            typeList.add("isPicture");
            titleList.add(context.getString(R.string.picture_comment,
                    recommentLatitudeVo.hasPictureCount + ""));
        }
        if (relatedCommentCountModel != null && relatedCommentCountModel.total > 0) {
            typeList.add("related");
            titleList.add(
                    context.getString(R.string.relative_comment, relatedCommentCountModel.total + ""));
        }

        initFragmentPager(scrollableLayout,
                commentPager, tabIndicator,
                typeList);
    }

    /**
     * 初始化每个列表的fragment
     */
    private void initFragmentPager(
            final ScrollableLayout scrollLayout,
            final ViewPager pager,
            final PagerSlidingTabStrip tabIndicator, final List<String> typeList) {

        // Rebuilt on every call, so each call creates new child fragments.
        fragmentList = new ArrayList<ScrollableContainerFragment>();

        int currentIndex = 0;
        int relatedIndex = 0;
        for (int i = 0; i < titleList.size(); i++) {
            Bundle arg = new Bundle();
            // Each child gets a copy of this fragment's arguments plus its own "name" title.
            arg.putAll(getArguments());
            arg.putString("name", titleList.get(i));
            // The related page is chosen by its title text rather than by typeList, and it uses
            // RelatedCommentPagerFragment. relatedIndex keeps the position of the last such title.
            if (titleList.get(i).contains("相关点评")) {
                arg.putSerializable("relatedCommentCount", relatedCommentCountModel);
                fragmentList.add(RelatedCommentPagerFragment
                        .newInstance(arg));
                relatedIndex = i;
            } else {
                fragmentList.add(CommentListFragment
                        .newInstance(arg, typeList.get(i)));
            }
        }

        // The adapter reads the live lists, so pages appended later in onSuccess appear after
        // notifyDataSetChanged.
        pagerAdapter = new FragmentPagerAdapter(
                getChildFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
        };
        pager.setAdapter(pagerAdapter);
        tabIndicator.setTabCount(titleList.size());
        tabIndicator.setViewPager(pager);
        // On each page change, the scroll layout's current container is pointed at that page's
        // list, so header scrolling follows the visible tab.
        tabIndicator
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this);
                        scrollLayout
                                .getHelper()
                                .setCurrentScrollableContainer(fragmentList
                                        .get(position));
                        NBSActionInstrumentation.onPageSelectedExit();
                    }
                });
        // Keeps every page alive, so switching tabs does not recreate the lists.
        pager.setOffscreenPageLimit(fragmentList.size());
        // With no comments and either route type "AROUNDLINE" or categoryId "8", the pager opens
        // on the related tab. If there is no related tab, relatedIndex stays 0 and the first tab
        // opens.
        if (!hasTotalComment() && ("AROUNDLINE".equals(routeType) || "8".equals(categoryId))) {
            currentIndex = relatedIndex;
        }
        tabIndicator.setCurrentTab(currentIndex);
        scrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(currentIndex));
    }

    @Override
    public void onSuccess(ApiEndpoint request, Object res) {
        // Every response dismisses the loading dialog before it is handled.
        dialogDismiss();
        if (request == CommentUrlEnum.COMMENT_ACTIVITY) {
            @SuppressWarnings("unchecked")
            List<RopCmtActivityResponse> responses = (List<RopCmtActivityResponse>) res;
            // The first entry of type act_notice fills and shows the banner, and a null list hides
            // it. A non-null list with no such entry leaves the visibility unchanged.
            if (null != responses) {
                for (RopCmtActivityResponse vo : responses) {
                    if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_notice.name().equals(vo.type)) {
                        commentActivityResponse = vo;
                        to_lottery_view.setVisibility(View.VISIBLE);
                        lottery_view.setOnClickListener(toLotteryListener);
                        lottery_view.setText(vo.content);
                        break;
                    }
                }
            } else {
                to_lottery_view.setVisibility(View.GONE);
            }
        } else if (request == CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES) {
            // initTextAndStar also handles a null result here by building zero-count tabs.
            recommentLatitudeVo = (ClientLatitudeStatisticVO) res;
            initTextAndStar();
        } else if (request == CommentUrlEnum.RELATED_COMMENT_COUNT) {
            relatedCommentCountModel = (RelatedCommentCountModel) res;
            // fragmentList and pagerAdapter already exist at this point, because initTextAndStar
            // sends this request and then builds the pager synchronously. The new page is appended
            // at the end of both lists.
            if (relatedCommentCountModel != null && relatedCommentCountModel.total > 0) {
                Bundle arg = new Bundle();
                arg.putAll(getArguments());
                arg.putString("name", activity.getString(R.string.relative_comment, relatedCommentCountModel.total + ""));
                arg.putSerializable("relatedCommentCount", relatedCommentCountModel);
                // 子列表的标题
                titleList.add(activity.getString(R.string.relative_comment, relatedCommentCountModel.total + ""));
                fragmentList.add(RelatedCommentPagerFragment
                        .newInstance(arg));
                pagerAdapter.notifyDataSetChanged();

                // This follows initFragmentPager's rule. For example, with tabs "all (0)" and the
                // new related tab on an "AROUNDLINE" route, index 1 is selected. With comments
                // present, or on other routes, index 0 is selected.
                int currentIndex = fragmentList.size() - 1;
                if (hasTotalComment() || !("AROUNDLINE".equals(routeType) || "8".equals(categoryId))) {
                    currentIndex = 0;
                }
                commentPager.setCurrentItem(currentIndex);
                scrollableLayout.getHelper().setCurrentScrollableContainer(
                        fragmentList.get(currentIndex));

                if (commentPager.getAdapter() == null) {
                    commentPager.setAdapter(pagerAdapter);
                }
                // The tab strip is given the new count and rebound with the chosen index so the
                // new tab is shown and selected.
                tabIndicator.setTabCount(titleList.size());
                tabIndicator.setViewPager(commentPager, currentIndex);
            }
        } else if (request == CommentUrlEnum.RELATED_GROUP_COMMENT_LIST && res instanceof String) {
            // The count arrives as a String and is parsed into mGroupRelatedCount.
            mGroupRelatedCount = Integer.valueOf((String) res);
            if (mGroupRelatedCount > 0) {
                Bundle arg = new Bundle();
                arg.putAll(getArguments());
                arg.putString("name", activity.getString(R.string.relative_comment, mGroupRelatedCount + ""));
                // These extras mark the list as route related comments for the group package. It
                // is shown through CommentListFragment with type "related", not through the
                // related pager fragment.
                arg.putString("relatedCommentType", "ROUTE");
                arg.putBoolean("isDomesticGroupPackage", mIsGroupPackageType);

                // 子列表的标题
                titleList.add(activity.getString(R.string.relative_comment, mGroupRelatedCount + ""));
                fragmentList.add(CommentListFragment.newInstance(arg, "related"));
                pagerAdapter.notifyDataSetChanged();

                // Unlike the related-count branch, only hasTotalComment decides here: with no
                // comments the new tab opens whatever the route type.
                int currentIndex = fragmentList.size() - 1;
                if (hasTotalComment()) {
                    currentIndex = 0;
                }
                commentPager.setCurrentItem(currentIndex);
                scrollableLayout.getHelper().setCurrentScrollableContainer(
                        fragmentList.get(currentIndex));

                if (commentPager.getAdapter() == null) {
                    commentPager.setAdapter(pagerAdapter);
                }
                tabIndicator.setTabCount(titleList.size());
                tabIndicator.setViewPager(commentPager, currentIndex);
            }
        }
    }

    @Override
    public void onFailure(ApiEndpoint request) {
        dialogDismiss();
        // After any failed request, the existing adapter and tab count are rebound so the tabs
        // built so far are shown.
        commentPager.setAdapter(pagerAdapter);
        tabIndicator.setTabCount(titleList.size());
        tabIndicator.setViewPager(commentPager);
    }


    /**
     * The lifecycle overrides below only wrap the super calls with tracing session hooks.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());

        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.alsaria.comment.fragment.AllCommentFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.alsaria.comment.fragment.AllCommentFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.alsaria.comment.fragment.AllCommentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.alsaria.comment.fragment.AllCommentFragment");
    }

    /**
     * Opens the banner's activity page in the hybrid web view when the banner text is tapped.
     */
    private View.OnClickListener toLotteryListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (null != commentActivityResponse && !StringUtils.isEmpty(commentActivityResponse.url)) {
                Intent it = new Intent();
                // A URL that does not start with "http" or "www" is treated as relative and gets a
                // fixed base path prepended. Any other URL is passed through unchanged.
                if (!commentActivityResponse.url.startsWith("http") && !commentActivityResponse.url.startsWith("www")) {
                    it.putExtra("url", "http://api3g.alsaria.com/clutter/" + commentActivityResponse.url);
                } else {
                    it.putExtra("url", commentActivityResponse.url);
                }
                it.putExtra("title", commentActivityResponse.title);
                // The target is routed by the path "hybrid/WebViewActivity", with "url" and
                // "title" passed as intent extras.
                ActivityRouter.startActivity(activity, "hybrid/WebViewActivity", it);
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

}
