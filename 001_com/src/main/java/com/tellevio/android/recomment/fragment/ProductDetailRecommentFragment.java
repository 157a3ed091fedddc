/*
 * Shows a product's own comments on a detail page, and falls back to related route, ticket or
 * hotel comments when there are few or none. On the first visible load it adds a rating header and
 * two "more" footers. It then asks RecommentRequestUtil for the comment activity notice, the
 * rating scores (unless they came in the arguments) and page 1 of comments. Every answer returns
 * through onDataLoaded or onLoadFailed. A short or empty comment list triggers a related-count
 * request, whose answer picks a tab and requests that tab's related list into relatedList. The
 * visible underline (routeLine, ticketLine, hotelLine) serves as the selected-tab state, read by
 * the footer click and the related-list handler.
 */
package com.tellevio.android.recomment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.WebViewActivity;
import com.tellevio.android.event.CommonEventType;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.tellevio.android.model.RecommentData;
import com.tellevio.android.recomment.RecommentAdapter;
import com.tellevio.android.recomment.activity.RecommentListActivity;
import com.tellevio.android.recomment.model.RelatedCommentCountModel;
import com.tellevio.android.recomment.model.RopCmtActivityResponse;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.tellevio.android.recomment.view.CommentLatitudeView;
import com.alsaria.base.bean.CategoryType;
import com.alsaria.base.bean.ClientLatitudeStatisticVO;
import com.alsaria.base.bean.CmViews;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 产品详情-评论
 */
public class ProductDetailRecommentFragment extends ScrollableContainerFragment implements RequestCallback {
    /**
     *  产品ID
     */
    String productId;
    /**
     * 目的地ID
     */
    String destId;
    String categoryId;
    String subCategoryId;
    String businessUnit;

    /**
     * 评论类别
     */
    private String commentType;
    /**
     * Raw commentType from the arguments, kept before normalizeCommentType runs; checked later
     * with contains("SPECIAL"), contains("SHIP") and exact matches for footer tracking.
     */
    String comeFrom;

    /**
     * "PRODUCT" for the two ship types and "PLACE" for everything else; sent with the main comment
     * list request.
     */
    private String placeIdType;
    /**
     * 事业部
     */
    String buName;

    /**
     * Created in loadRecomment, so the tab click handlers rely on loadData having run first; every
     * request it sends reports back to this fragment as RequestCallback.
     */
    RecommentRequestUtil requestUtil;
    /**
     *  评论评价
     */
    ClientLatitudeStatisticVO commentLatitude;

    /**
     * Kept so that tab clicks and related-list requests can send the raw "commentType" argument
     * rather than the normalized field.
     */
    Bundle arguments;

    /**
     * Set only when the main list returned a few items and the list branch asked for the related
     * count; it makes the count answer update just the main footer text instead of building the
     * related tabs.
     */
    private boolean relatedLoaded;
    /**
     * The act_notice entry from the activity answer; besides the lottery link, it decides which
     * extras the "more" footer sends.
     */
    RopCmtActivityResponse activityResponse;
    private DisplayMetrics displayMetrics;
    private View footerView;
    private View relatedMoreLayout;

    WrapHeightListView relatedList;

    private TextView lotteryView;

    /**
     * 评论评价view
     */
    private CommentLatitudeView latitudeView;

    private View moreLayout;

    /**
     * 评论adapter
     */
    private RecommentAdapter adapter;
    /**
     * Created lazily on first use and reused; each related tab keeps its own adapter, and its data
     * is replaced on every answer rather than appended.
     */
    private RecommentAdapter shipAdapter;
    RecommentAdapter routeAdapter;
    RecommentAdapter ticketAdapter;
    RecommentAdapter hotelAdapter;
    /**
     * 布局根
     */
    private View rootView2;
    private View toLotteryView;
    private View relatedSpace;
    private View relatedHeader;
    private View routeTab;
    private TextView routeText;
    private WrapHeightListView recommentList;
    private View ticketTab;
    private TextView ticketText;
    private View hotelTab;
    private TextView hotelText;
    /**
     * Whichever of these underlines is VISIBLE marks the selected related tab; selectTab keeps at
     * most one visible.
     */
    View routeLine;
    View ticketLine;
    View hotelLine;

    private LoadingLayout1 indexLayout;
    private LoadingLayout1 relatedLayout;
    /**
     * When false, loadRecomment hides the rating header and never asks for scores.
     */
    private boolean latitudeEnabled = true;
    /**
     * 分页
     */
    private int pageSize = 10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read first because the rest of setup depends on them.
        initParams4();
        this.displayMetrics = new DisplayMetrics();
        // Registration is paired with the unregister in onDestroy, so onEventMainThread only fires
        // between the two.
        EventBus.getDefault().register(this);
        // The metrics are filled here, before loadData hands them to any adapter.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
    /**
     * 初始化参数
     */
    private void initParams4() {
        // Requires a non-null arguments bundle; without one, the first getString fails.
        arguments = getArguments();
        productId = arguments.getString("productId");
        categoryId = arguments.getString("categoryId");
        subCategoryId = arguments.getString("subCategoryId");
        destId = arguments.getString("dest_id");

        commentLatitude = (ClientLatitudeStatisticVO) arguments.getSerializable("commentLatitude");
        businessUnit= arguments.getString("bu");
        commentType = arguments.getString("commentType");
        comeFrom = commentType;
        // Computed from the raw type before normalization, so both "SPECIALCOM_SHIP" and "SHIP"
        // give "PRODUCT".
        placeIdType = "SPECIALCOM_SHIP".equals(commentType) || "SHIP".equals(commentType) ? "PRODUCT"
                : "PLACE";

        buName = arguments.getString("buName");
        AppLogger.log("ProductDetailRecommentFragment initParams() productId:"+productId+",,categoryId:"+categoryId+",,subCategoryId:"+subCategoryId+",,mainDestId:"+destId+",,bu:"+businessUnit+",,buName:"+buName);
        // The fallback is applied after the log line, so the log shows the raw value.
        if (TextUtils.isEmpty(buName)) {
            buName = "其他";
        }
        pageSize = arguments.getInt("pageSize",pageSize);

        AppLogger.log("ProductDetailRecommentFragment initParams() commentType:"+commentType+",,comeFrom:"+comeFrom+",,placeIdType:"+placeIdType);
        // Runs last so that comeFrom and placeIdType keep the raw value; for example
        // "SPECIALROUTE" leaves comeFrom as "SPECIALROUTE" and turns commentType into "ROUTE".
        normalizeCommentType();
    }

    /**
     * 归一化点评商品类型
     */
    private void normalizeCommentType() {
        // Only the three SPECIAL variants are rewritten; any other value, including null, is left
        // as it is.
        if ("SPECIALCOM_SHIP".equals(commentType)) {
            commentType =CategoryType.SHIP.name();
        } else if ("SPECIALROUTE".equals(commentType)) {
            commentType = CategoryType.ROUTE.name();
        } else if ("SPECIALPLACE".equals(commentType)) {
            commentType = CategoryType.PLACE.name();
        }
    }
    private void trackPageView() {
        trackPageEvent();
    }

    /**
     * Maps the business-unit name to a short tracking label; unknown names, including the "其他"
     * default, are tracked as "Other".
     */
    private void trackPageEvent() {
        String name = "Other";
        if ("门票事业部".equals(buName)) {
            name = "Piao";
        } else if ("目的地事业部".equals(buName)) {
            name = "Mudi";
        } else if ("国内游事业部".equals(buName)) {
            name = "Guonei";
        } else if ("出境游事业部".equals(buName)) {
            name = "Chujin";
        }

        EventTracker.track(getActivity(), CmViews.PRODUCTDETAIL_RECOMMENT, name, new Object[]{buName});
    }
    /**
     * 加载布局
     * @return 布局ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.product_detail_foot_recomment_fragment;
    }

    /**
     * 初始化视图
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toLotteryView=view.findViewById(R.id.to_lottery_view);
        lotteryView=(TextView)view.findViewById(R.id.lottery_view);
        indexLayout=(LoadingLayout1)view.findViewById(R.id.index_layout);
        recommentList = (WrapHeightListView)indexLayout.findViewById(R.id.lv_recomment_list);
        // An empty listener still makes the layout clickable, so taps on it are consumed here
        // instead of being passed on.
        indexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        relatedSpace=view.findViewById(R.id.related_space);
        relatedHeader=view.findViewById(R.id.related_header);
        routeTab=view.findViewById(R.id.route_tab);
        ticketTab=view.findViewById(R.id.ticket_tab);
        hotelTab=view.findViewById(R.id.hotel_tab);
        routeText=(TextView)view.findViewById(R.id.related_route);
        ticketText=(TextView)view.findViewById(R.id.related_ticket);
        hotelText=(TextView)view.findViewById(R.id.related_hotel);
        routeLine=view.findViewById(R.id.route_line);
        ticketLine=view.findViewById(R.id.ticket_line);
        hotelLine=view.findViewById(R.id.hotel_line);
        relatedLayout=(LoadingLayout1)view.findViewById(R.id.related_layout);
        relatedList=(WrapHeightListView)view.findViewById(R.id.relative_recomment_list);

        // selectTab must come before the request, because the RELATED_COMMENT_LIST handler picks
        // its adapter from whichever underline is visible when the answer arrives.
        routeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("ROUTE");
                requestUtil.requestRelatedCommentList(relatedLayout, productId, categoryId, subCategoryId, "1", businessUnit, "ROUTE",arguments.getString("commentType"));
            }
        });

        ticketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("TICKET");
                requestUtil.requestRelatedCommentList(relatedLayout, productId, categoryId, subCategoryId, "1", businessUnit, "TICKET",arguments.getString("commentType"));

            }
        });

        hotelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab("HOTEL");

                requestUtil.requestRelatedCommentList(relatedLayout, productId, categoryId, subCategoryId, "1", businessUnit, "HOTEL",arguments.getString("commentType"));

            }
        });

        rootView2=view;
        // The flag is set before loadData, whose guard needs it along with isUserVisible.
        isViewCreated = true;
        loadData();
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void loadData() {
        // Runs once: isDataLoaded is set right away, so later visibility changes cannot add a
        // second header or footer.
        if (!isViewCreated || !isUserVisible || isDataLoaded) {
            return;
        }

        isDataLoaded = true;
        latitudeView = new CommentLatitudeView(this.getActivity());
        // The header and footers are added before setAdapter; the boolean tells the rating view
        // whether the comment type is HOTEL.
        recommentList.addHeaderView(latitudeView.createView("HOTEL".equals(commentType)));
        footerView = createMoreFooter();

        recommentList.addFooterView(footerView);

        // A second footer with the same click behaviour, for the related list.
        View relatedFooter = createMoreFooter();
        relatedList.addFooterView(relatedFooter);

        // The "more" areas inside the footers are shown or hidden later by the response handlers.
        moreLayout = footerView.findViewById(R.id.more_layout);
        relatedMoreLayout = relatedFooter.findViewById(R.id.more_layout);
        adapter = new RecommentAdapter(getActivity(),displayMetrics,true,pageSize);

        recommentList.setAdapter(adapter);

        loadRecomment();
        trackPageView();
    }

    /**
     * Builds a footer whose click logs a tracking event based on comeFrom and then opens
     * RecommentListActivity. With an activity notice loaded it passes commentType; otherwise it
     * passes the selected related tab.
     */
    private View createMoreFooter() {
        View footerView = View.inflate(getActivity(), R.layout.addmore_layout, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("routeRecomment".equals(comeFrom)) {
                    EventTracker.track(getActivity(), buName, "相关线路-更多点评", 1);
                } else if ("TICKET".equals(comeFrom)) {
                    EventTracker.track(getActivity(), buName, "相关门票-更多点评", 1);
                } else if ("HOTEL".equals(comeFrom)) {
                    EventTracker.track(getActivity(), buName, "相关酒店-更多点评", 1);
                }
                Bundle bundle = new Bundle();
                if (activityResponse != null) {
                    Intent target=new Intent(getActivity(), RecommentListActivity.class);
                    bundle.putString("productId", productId);
                    bundle.putString("categoryId", categoryId);
                    bundle.putString("subCategoryId", subCategoryId);
                    bundle.putString("bu", businessUnit);
                    bundle.putString("commentType",commentType);
                    target.putExtras(bundle);
                    startActivity(target);
                } else{
                    Intent target=new Intent(getActivity(), RecommentListActivity.class);
                    bundle.putString("productId", productId);
                    bundle.putString("categoryId", categoryId);
                    bundle.putString("subCategoryId", subCategoryId);
                    bundle.putString("bu", businessUnit);

                    // The tab comes from the visible underline; for example, if only ticketLine is
                    // visible this gives "TICKET", and if none is visible it gives "".
                    bundle.putString("tab", routeLine.getVisibility() == View.VISIBLE ? "ROUTE" : (ticketLine.getVisibility() == View.VISIBLE ? "TICKET" : (hotelLine.getVisibility() == View.VISIBLE ? "HOTEL" : "")));
                    target.putExtras(bundle);
                    startActivity(target);
                }
            }

        });
        return footerView;
    }
    /**
     * 加载评论---增加相关的点评
     */
    private void loadRecomment() {
        // This fragment is the callback, so every answer below arrives in onDataLoaded or
        // onLoadFailed.
        requestUtil = new RecommentRequestUtil(getActivity(), this);
        requestUtil.requestCommentActivity();

        // Scores passed in the arguments are shown directly; a request goes out only when they are
        // missing.
        if (!latitudeEnabled) {
            latitudeView.setLatitudeVisibility(View.GONE);
        } else if (commentLatitude != null) {
            updateLatitudeView();
        } else {
            requestUtil.requestLatitudeScores(productId, destId, commentType);
        }

        // Always page 1; indexLayout is handed over so the request can show its loading state.
        requestUtil.requestCommentList(productId, destId, commentType, placeIdType, 1, indexLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 订阅者
     */
    public void onEventMainThread(CommonEventType event){
        // Only events of type "1" trigger a relayout of the comment list.
        if("1".equals(event.getType())){
            //需要更新布局
            recommentList.requestLayout();
        }
    }
    /**
     * 更新评论评价
     */
    private void updateLatitudeView() {
        // A missing statistic object or an empty list hides the header.
        if (commentLatitude == null || commentLatitude.clientLatitudeStatistics == null || commentLatitude.clientLatitudeStatistics.size() == 0) {
            latitudeView.setLatitudeVisibility(View.GONE);
            return;
        }
        latitudeView.setLatitudeVisibility(View.VISIBLE);
        latitudeView.showLatitudeStatistics(commentLatitude);
    }

    /**
     * Resets all three tabs to grey with no underline, then highlights the matching one; an
     * unknown type leaves none selected, which the footer turns into "" and the related-list
     * handler ignores.
     */
    private void selectTab(String type) {
        routeText.setTextColor(getResources().getColor(R.color.color_666666));
        ticketText.setTextColor(getResources().getColor(R.color.color_666666));
        hotelText.setTextColor(getResources().getColor(R.color.color_666666));
        routeLine.setVisibility(View.GONE);
        ticketLine.setVisibility(View.GONE);
        hotelLine.setVisibility(View.GONE);
        if ("ROUTE".equals(type)) {
            routeText.setTextColor(getResources().getColor(R.color.color_d30775));
            routeLine.setVisibility(View.VISIBLE);
        }

        if ("TICKET".equals(type)) {
            ticketText.setTextColor(getResources().getColor(R.color.color_d30775));
            ticketLine.setVisibility(View.VISIBLE);
        }

        if ("HOTEL".equals(type)) {
            hotelText.setTextColor(getResources().getColor(R.color.color_d30775));
            hotelLine.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 实现更新评论view接口
     * @param apiName
     * @param data
     */
    @Override
    public void onDataLoaded(CmsConstants.ApiEndpointType apiName, Object data) {
        // Each answer dismisses the loading dialog before it is handled.
        dismissLoadingDialog();
        switch (apiName) {
            case COMMENT_LIST:
                RopResponseContent content=(RopResponseContent)data;
                // With no comments, counts are requested while relatedLoaded is still false, so
                // the count answer builds the full related-tab UI instead of just the footer text.
                if (content==null || content.getList() == null || content.getList().size() <= 0) {
                    indexLayout.showMessage(getString(R.string.no_comments));
                    requestUtil.requestRelatedCommentCount(productId, categoryId, subCategoryId, businessUnit, commentType);
                    return;
                }

                // Appends to the adapter's data; only page 1 is requested here.
                adapter.getData().addAll(content.getList());
                adapter.notifyDataSetChanged();

                // Shows "more" when the server reports another page, or for SPECIAL sources
                // returning more items than pageSize; for example, with pageSize 10, comeFrom
                // "SPECIALROUTE" and 12 items it is shown.
                if (content.isHasNext() || (!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL") && pageSize < content.getList().size())) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else if ("TICKET".equals(commentType) || "HOTEL".equals(commentType)
                        || content.getList().size() <= 0 || content.getList().size() > 5) {
                    //不显示相关点评
                    moreLayout.setVisibility(View.GONE);
                } else {
                    // Reached for one to five items of a type other than TICKET or HOTEL with no
                    // next page; the count answer then only fills in the footer text.
                    relatedLoaded = true;
                    //加载相关点评
                    requestUtil.requestRelatedCommentCount(productId, categoryId, subCategoryId, businessUnit, commentType);
                }
                //需要再次更新子布局
                EventBus.getDefault().post(new CommonEventType("ProductDetailRecomment"));

                break;

            case COMMENT_GET_LATITUDE_SCORES:
                // A null answer is stored as is, and updateLatitudeView then hides the header.
                commentLatitude = (ClientLatitudeStatisticVO) data;
                updateLatitudeView();
                break;

            case COMMENT_ACTIVITY:
                List<RopCmtActivityResponse> responses = (List<RopCmtActivityResponse>) data;
                // A null list hides the lottery entry.
                if (responses == null) {
                    toLotteryView.setVisibility(View.GONE);
                    return;
                }
                RopCmtActivityResponse found = null;
                // The first act_notice entry wins; if there is none, the entry keeps its current
                // visibility.
                for(RopCmtActivityResponse response : responses){
                    if(RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_notice.name().equals(response.type)){
                        found=response;
                        break;
                    }
                }
                if (found == null) {
                    return;
                }
                activityResponse = found;
                toLotteryView.setVisibility(View.VISIBLE);
                lotteryView.setOnClickListener(activityClickListener);
                lotteryView.setText(activityResponse.content);
                break;

                //相关点评数量查询
            case RELATED_COMMENT_COUNT:
                RelatedCommentCountModel count = (RelatedCommentCountModel) data;

                // Footer-only path: a total of zero hides "more"; otherwise the text shows the
                // total, for example a total of 23 reads "点击查看为你推荐的23篇相关点评>>".
                if (relatedLoaded) {
                    if (count == null || count.total <= 0) {
                        moreLayout.setVisibility(View.GONE);
                        indexLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(View.VISIBLE);
                        //更多点评
                        TextView moreComment = (TextView) footerView.findViewById(R.id.more_comment);
                        moreComment.setText(String.format("点击查看为你推荐的%s篇相关点评>>", count.total));
                    }
                    return;
                }

                if (count == null) return;

                String tab = "";
                // Ship sources skip the tabs and load one combined related list with an empty tab.
                if ((!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SHIP"))) {
                    if (count.total > 0) {
                        relatedLayout.setVisibility(View.VISIBLE);
                        // With pageSize 10 and a total of 8, both tests fail and "more" stays
                        // hidden; with a total of 12 it is shown.
                        if(!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL") && pageSize < count.total ){
                            relatedMoreLayout.setVisibility(View.VISIBLE);
                        }else if (count.total > 10) {
                            relatedMoreLayout.setVisibility(View.VISIBLE);
                        } else {
                            relatedMoreLayout.setVisibility(View.GONE);
                        }

                        requestUtil.requestRelatedCommentList(relatedLayout, productId, categoryId, subCategoryId, "1", businessUnit, "", arguments.getString("commentType"));
                    }
                    return;
                }

                // Tab priority is route, then ticket, then hotel; the first non-zero count becomes
                // the initial tab.
                if (count.routeCount > 0) {
                    tab = "ROUTE";
                    EventTracker.track(getActivity(), buName, "相关线路", 2);
                } else if (count.ticketCount > 0) {
                    tab = "TICKET";
                    EventTracker.track(getActivity(), buName, "相关景点", 2);
                } else if (count.hotelCount > 0) {
                    tab = "HOTEL";
                    EventTracker.track(getActivity(), buName, "相关酒店", 2);
                }

                // The related "more" shows if any count exceeds pageSize for SPECIAL sources, or
                // exceeds 10 in all cases.
                if(!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL") && (pageSize < count.routeCount || pageSize < count.ticketCount || pageSize < count.hotelCount)){
                    relatedMoreLayout.setVisibility(View.VISIBLE);
                } else if (count.routeCount > 10 || count.ticketCount > 10 || count.hotelCount > 10) {
                    relatedMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    relatedMoreLayout.setVisibility(View.GONE);
                }

                // When all counts are zero, no header or tabs are shown.
                if (StringUtils.isEmpty(tab)) {
                    return;
                }
                // For SPECIAL sources the main comment area is hidden, so only related comments
                // show.
                if(!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SPECIAL")){
                    relatedSpace.setVisibility(View.GONE);
                    indexLayout.setVisibility(View.GONE);
                }
                // Selected before the list request for the same reason as in the tab clicks.
                selectTab(tab);
                relatedHeader.setVisibility(View.VISIBLE);

                if (count.routeCount > 0) {
                    routeTab.setVisibility(View.VISIBLE);
                    relatedLayout.setVisibility(View.VISIBLE);
                    // Counts above 999 are capped in the label; 1200 displays as "999+".
                    routeText.setText(getString(R.string.related_route, count.routeCount > 999 ? "999+" : count.routeCount));
                }

                if (count.ticketCount > 0) {

                    ticketTab.setVisibility(View.VISIBLE);
                    relatedLayout.setVisibility(View.VISIBLE);
                    ticketText.setText(getString(R.string.related_ticket, count.ticketCount > 999 ? "999+" : count.ticketCount));
                }

                if (count.hotelCount > 0) {
                    hotelTab.setVisibility(View.VISIBLE);
                    relatedLayout.setVisibility(View.VISIBLE);
                    hotelText.setText(getString(R.string.related_hotel, count.hotelCount > 999 ? "999+" : count.hotelCount));
                }
                // Loads page 1 of the initial tab into relatedLayout.
                requestUtil.requestRelatedCommentList(relatedLayout, productId, categoryId, subCategoryId, "1", businessUnit, tab,arguments.getString("commentType"));
                break;
            case RELATED_COMMENT_LIST:
                RopResponseContent responseContent=(RopResponseContent)data;
                // An empty answer returns early, so whatever the related list showed before stays
                // in place.
                if (responseContent == null || responseContent.getList()==null || responseContent.getList().size() == 0) return;

                // Ship sources use a single adapter whose data is cleared and refilled.
                if ((!StringUtils.isEmpty(comeFrom) && comeFrom.contains("SHIP"))) {
                    if (shipAdapter == null) {
                        shipAdapter = new RecommentAdapter(getActivity(),displayMetrics,true,pageSize);
                    }
                    indexLayout.showMessage(getString(R.string.related_comment));
                    shipAdapter.getData().clear();
                    shipAdapter.getData().addAll(responseContent.getList());
                    shipAdapter.setExpanded(true);
                    relatedList.setAdapter(shipAdapter);
                    return;
                }
                RecommentData recommentData=(RecommentData) responseContent.getList().get(0);
                recommentData.getVstType();
                RecommentAdapter relatedAdapter = null;
                // The adapter is picked by the visible underline, so an answer arriving after a
                // tab switch fills the newly selected tab's adapter.
                if (this.routeLine.getVisibility() == View.VISIBLE) {
                    if (this.routeAdapter == null) {
                        this.routeAdapter = new RecommentAdapter(getActivity(),this.displayMetrics,true,pageSize);
                    }
                    relatedAdapter = this.routeAdapter;
                } else if (this.ticketLine.getVisibility() == View.VISIBLE) {
                    if (this.ticketAdapter == null) {
                        this.ticketAdapter = new RecommentAdapter(getActivity(),this.displayMetrics,true,pageSize);
                    }
                    relatedAdapter = this.ticketAdapter;
                } else if (this.hotelLine.getVisibility() == View.VISIBLE) {
                    if (this.hotelAdapter == null) {
                        this.hotelAdapter = new RecommentAdapter(getActivity(),this.displayMetrics,true,pageSize);
                    }
                    relatedAdapter = this.hotelAdapter;
                }

                // When no tab is selected, the answer is dropped.
                if (relatedAdapter != null) {
                    indexLayout.showMessage(getString(R.string.related_comment));
                    relatedAdapter.getData().clear();
                    relatedAdapter.getData().addAll(responseContent.getList());
                    relatedAdapter.setExpanded(true);
                    this.relatedList.setAdapter(relatedAdapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFailed(CmsConstants.ApiEndpointType apiName) {
        // Failures only matter for the rating and activity requests; all others just dismiss the
        // dialog.
        dismissLoadingDialog();
        switch (apiName) {
            case COMMENT_GET_LATITUDE_SCORES:
                // Shows the rating header only if scores were already present; otherwise it hides
                // it.
                updateLatitudeView();
                break;
            case COMMENT_ACTIVITY:
                toLotteryView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public View getRootView() {
        // The view kept from onViewCreated; it is null before that.
        return rootView2;
    }

    /**
     * 活动入口点击
     */
    private View.OnClickListener activityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activityResponse == null || StringUtils.isEmpty(activityResponse.url)) return;
            Intent target = new Intent(getActivity(), WebViewActivity.class);
            target.putExtra("url", activityResponse.url);
            target.putExtra("title", activityResponse.title);
            startActivity(target);
        }
    };
}
