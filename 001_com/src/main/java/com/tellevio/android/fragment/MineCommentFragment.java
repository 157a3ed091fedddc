/*
 * Shows the user's order comments in a paged pull-to-refresh list, filtered by the query type
 * passed in the fragment arguments, where "WAIT_COMMENT" selects orders still waiting for a
 * review. Loading starts in onCreateView through reload, which requests page 1. handleListResponse
 * then hands each result to setFirstPage or appendPage depending on the page field, and those
 * methods advance page and isLastPage for the next pull-up. An empty or failed result for the
 * waiting list switches to a no-data layout with a draft counter and recommended comments. Two
 * static click listeners open an order's detail screen or the comment editor, and returning from
 * the editor reloads the list and posts an event bus notice.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CATEGORY_CODE;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.MineCommentWriteActivity;
import com.tellevio.android.event.AnyEventType;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.recomment.adapter.MineCommentListAdapter;
import com.tellevio.android.recomment.util.RecommendCommentUtil;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.CommonModel;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.ClickTracker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.storage.model.CommentDraftModel;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.storage.model.RopOrderItemBaseVo;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MineCommentFragment extends BaseFragment implements RequestCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private View rootView;

    private LoadingLayout1 loadView;

    private ScrollView noDataLayout;

    private LoadingLayout1 noDataView;

    private PullToRefreshListView listView;

    private MineCommentListAdapter adapter;

    /**
     * True once a response reports no further page or returns no rows; onPullUpToRefresh then
     * stops requesting and only closes the refresh indicator.
     */
    private boolean isLastPage;

    /**
     * Next page number to request, starting at 1. It only advances after a non-empty response, so
     * a first load of 10 rows with hasNext true leaves page at 2 and isLastPage false.
     */
    private int page = 1;

    /**
     * Read from the "query_type" argument in onCreate; it is sent as queryType and decides both
     * the adapter mode and the empty-state behaviour.
     */
    private String queryType;

    private RecommendCommentUtil recommendCommentUtil;

    private DisplayMetrics displayMetrics;

    View draftLayout;

    TextView draftCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // getArguments must be non-null here, so the fragment has to be created with a bundle
        // holding "query_type".
        queryType = getArguments().getString("query_type");

        TitleBar titleBar = new TitleBar((BaseActivity) getActivity(), true);
        titleBar.init();
        titleBar.getLeftButton().setVisibility(View.INVISIBLE);
        titleBar.getTitleView().setText("我的点评");
        titleBar.getRightButton().setText("奖励规则");
        titleBar.getRightButton().setOnClickListener(new RuleClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance while unregistering only happens in
        // onDestroy, and EventBus rejects a second register of the same subscriber, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.mine_comment_list_layout, container, false);
        loadView = (LoadingLayout1) rootView.findViewById(R.id.load_view);
        draftLayout = rootView.findViewById(R.id.draft_layout);
        draftCountView = (TextView) rootView.findViewById(R.id.draft_count_view);
        noDataLayout = (ScrollView) rootView.findViewById(R.id.nodata_layout);
        noDataView = (LoadingLayout1) rootView.findViewById(R.id.nodata_view);
        // The list sits inside the loading layout, so it is looked up from loadView rather than
        // rootView.
        listView = (PullToRefreshListView) loadView.findViewById(R.id.mine_order_listview);
        listView.setOnRefreshListener(this);
        ListView mListView = listView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_f8f8f8)));
        mListView.setDividerHeight(DisplayUtils.dip2px(LvmmApplication.getContext(), 10));
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setCacheColorHint(0);
        mListView.setSelector(new ColorDrawable(0));
        // The boolean passed to the adapter marks the waiting-for-comment mode; only that mode
        // records a view event.
        if ("WAIT_COMMENT".equals(queryType)) {
            EventTracker.trackView(getActivity(), CmViews.MINECOMMONWAIT_COMMENT);
            adapter = new MineCommentListAdapter(getActivity(), this, true, displayMetrics);
        } else {
            adapter = new MineCommentListAdapter(getActivity(), this, false, displayMetrics);
        }

        mListView.setAdapter(adapter);
        reload();
        return rootView;
    }

    /**
     * Full restart: besides resetting the page it clears isLastPage, and it goes through loadView
     * so the loading state is shown, unlike a pull-down.
     */
    public void reload() {
        page = 1;
        isLastPage = false;
        loadData(false);
    }

    @Override
    public void onSuccess(CmsConstants.ApiEndpointType endPoint, Object object) {

    }

    @Override
    public void onFailure(CmsConstants.ApiEndpointType endPoint) {

    }

    private void updateDraftBar() {
        // Counts every stored draft, not only drafts for the orders on screen.
        List<CommentDraftModel> commentDraft = CommentDraftModel.queryForAll(getActivity());
        if (commentDraft == null || commentDraft.isEmpty()) {
            draftLayout.setVisibility(View.GONE);
        } else {
            draftLayout.setVisibility(View.VISIBLE);
            draftCountView.setText(String.valueOf(commentDraft.size()));
            draftLayout.setOnClickListener(new DraftClickListener(this));
        }
    }

    private void showNoData() {
        loadView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        updateDraftBar();
        noDataView.showEmptyText("暂无待点评的订单！");
        // Created on the first empty result and reused afterwards, so repeated empty loads do not
        // build another helper on the same bottom layout.
        if (recommendCommentUtil == null) {
            recommendCommentUtil = new RecommendCommentUtil(getActivity(), rootView.findViewById(R.id.bottom_layout));
        }
        recommendCommentUtil.loadRecommendedComments(null);
    }

    /**
     * Code 1 means success. When page is still 1, the data replaces the list; any higher page is
     * appended. Exceptions while parsing are printed and reported with a toast.
     */
    public void handleListResponse(String response) {
        AppLogger.log("MineCommentFragment" + response);
        try {
            CommonModel<RopResponseContent<RopBaseOrderResponse>> reponseModel = (CommonModel<RopResponseContent<RopBaseOrderResponse>>)
                    JsonUtil.fromJson(response, new CommentListTypeToken(this).getType());
            if (reponseModel != null && reponseModel.getCode() == 1) {
                // page is still 1 for the initial load and after a pull-down, because it only
                // advances once a non-empty page arrives.
                if (page==1) {
                    setFirstPage(reponseModel.data);
                } else {
                    appendPage(reponseModel.data);
                }
            } else {
                // A failed parse or a code other than 1 on the waiting list is treated like an
                // empty list, while other query types just report the failure.
                if ("WAIT_COMMENT".equals(queryType)) {
                    showNoData();
                } else {
                    ToastUtil.showToast(getActivity(), R.drawable.face_fail, "获取点评列表失败", 1);
                }
            }
            // Needed on every path, failures included, or the pull-to-refresh header stays in its
            // refreshing state.
            listView.onRefreshComplete();

        } catch (Exception e) {
            e.printStackTrace();
            listView.onRefreshComplete();
            ToastUtil.showToast(getActivity(), R.drawable.face_fail, "获取点评列表失败", 1);
        }
    }

    public void requestFailure(Throwable e) {
        e.printStackTrace();
        listView.onRefreshComplete();
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

    /**
     * Click handler built per row; it reads the order from the adapter at click time, so the
     * adapter must be a MineCommentListAdapter.
     */
    public static class OpenOrderDetail implements View.OnClickListener {

        private Context context;
        private BaseAdapter adapter;
        private int position;

        public OpenOrderDetail(Context context, BaseAdapter adapter, int position) {
            this.context = context;
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            final RopBaseOrderResponse order = ((MineCommentListAdapter) adapter).getOrder(position);
            // Orders of this business type have no detail screen here; the trace exit runs before
            // returning so each enter has a matching exit.
            if ("BIZ_BEE".equals(order.getBizType())){
                ToastUtil.showToast(context, R.drawable.face_fail, context.getString(R.string.order_not_exist), 0);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Group-buy and flash-sale orders open the special-offer detail with the product,
            // goods and branch ids of the main item; without a main item they fall back to
            // category routing.
            if (("groupbuy".equals(order.getSaleChannel()) || "seckill".equals(order.getSaleChannel()))
                    && null != order.getMainClientOrderItemBaseVo()) {// 团购/秒杀
                final RopOrderItemBaseVo itemVo = order.getMainClientOrderItemBaseVo();
                Intent intent = new Intent(context, SpecialDetailBaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("productId", itemVo.getProductId());
                bundle.putString("suppGoodsId", itemVo.getSuppGoodsId());
                bundle.putString("branchType", itemVo.getBranchType());
                intent.putExtra("bundle", bundle);
                context.startActivity(intent);
            } else {
                openByCategory(order);
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        private void openByCategory(RopBaseOrderResponse order) {
            // If no category matches the order, the click does nothing.
            CATEGORY_CODE categoryCode = CATEGORY_CODE.fromOrder(order);
            if (categoryCode != null) {
                categoryCode.openDetail(context, order);
            }
        }
    }

    /**
     * The parameter shadows the page field, which is why the counter is advanced through
     * this.page.
     */
    private void setFirstPage(RopResponseContent<RopBaseOrderResponse> page) {
        // A null response, a null list and zero rows all count as the end of data.
        if (page != null && page.getList()!=null && page.getList().size() > 0) {
            adapter.setOrders(page.getList());
            // hasNext false marks the last page, which also turns off the pull-up footer through
            // setNoMoreData.
            isLastPage = !page.isHasNext();
            this.page++;
        } else {
            isLastPage = true;
            if ("WAIT_COMMENT".equals(queryType)) {
                showNoData();
            } else {
                loadView.showEmptyText("还没有发表过任何点评");
            }
        }
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(isLastPage);
    }

    private void appendPage(RopResponseContent<RopBaseOrderResponse> page) {
        if (page != null && page.getList()!= null && page.getList().size() > 0) {
            // Rows are added to the adapter's current orders; notifyDataSetChanged below makes the
            // list redraw them.
            adapter.getOrders().addAll(page.getList());
            isLastPage = !page.isHasNext();
            this.page++;
        } else {
            // An empty later page only ends paging; unlike the first page it keeps the existing
            // rows and shows no empty state.
            isLastPage = true;
        }
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(isLastPage);
    }


    /**
     * Both branches send the same parameters with a fixed page size of 10; a pull request goes
     * straight to RequestSender, so the loading layout is not swapped in over the list being
     * pulled.
     */
    private void loadData(boolean isPullToRefresh) {
        CommentListCallback callback = new CommentListCallback(this);
        if (isPullToRefresh) {
            RequestParams params = new RequestParams();
            params.put("queryType", queryType);
            params.put("page", page);
            params.put("pageSize", 10);
            RequestSender.sendRequest(getActivity(), CmsConstants.ApiEndpointType.MINE_ORDER_SEARCH, params, callback);
        } else {
            RequestParams params = new RequestParams();
            params.put("queryType", queryType);
            params.put("page", page);
            params.put("pageSize", 10);
            loadView.loadRequest(CmsConstants.ApiEndpointType.MINE_ORDER_SEARCH, params, callback);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // isLastPage is not cleared here; setFirstPage recomputes it when the first page comes
        // back.
        page = 1;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no more pages the indicator still has to be closed, otherwise the pull-up footer
        // keeps spinning.
        if (!isLastPage) {
            loadData(true);
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Starts the comment editor through the fragment rather than the context, so the result comes
     * back to this fragment's onActivityResult.
     */
    public static class OpenWriteComment implements View.OnClickListener {

        private Context context;
        private RopBaseOrderResponse order;
        private BaseFragment fragment;

        public OpenWriteComment(Context context, RopBaseOrderResponse order, BaseFragment fragment) {
            this.context = context;
            this.order = order;
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            ClickTracker.trackClick(context, "WD080");
            Intent intent = new Intent();
            intent.setClass(context, MineCommentWriteActivity.class);
            intent.putExtra("bundle", Utils.buildCommentBundle(order));
            // Request code 0; onActivityResult does not check it.
            fragment.startActivityForResult(intent, 0);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled editor, so the list picks up comments
        // that were posted or saved.
        reload();
        //刷新待点评列表
        AnyEventType event = new AnyEventType();
        // Posted with its default fields; onEventMainThread in this class only reacts to events
        // whose name is "unComment".
        EventBus.getDefault().post(event);
    }

    String ruleUrl = "http://m.travel.example/static/zt/4.0.0/1603/markrule/index.html";

    /**
     * EventBus delivers this on the main thread. The draft bar is refreshed only while the no-data
     * layout is visible, because showNoData is the only other caller that updates it.
     */
    public void onEventMainThread(AnyEventType event) {
        if ("unComment".equals(event.name)) {
            adapter.notifyDataSetChanged();
            if (noDataLayout.getVisibility() == View.VISIBLE) {
                updateDraftBar();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in onCreateView; it runs in onDestroy rather than onDestroyView,
        // so the subscription survives view recreation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
