/*
 * Shows a paged list of the user's orders, filtered by a query type taken from the fragment
 * arguments, and turns each item's action buttons (detail, pay or confirm, cancel, voucher) into
 * navigation or server calls. Every network callback sends its response to onRequestFinished
 * together with the endpoint's method string, and that string picks the parser and the follow-up
 * step. Most successful cancels then call reloadData to start again from page 1. The page and
 * noMoreData fields drive paging, and nextPageClicked makes onResume reload after the user returns
 * from detail or payment. The pendingOrder and errorState fields carry a payment across the
 * asynchronous main-order amount query.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.util.CategoryUtil;
import com.alsaria.android.pay.pbc.util.OrderDetailRouter;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.RopResponseContent;
import com.alsaria.mine.order.OrderItemActionListener;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.adapter.OrderListAdapter;
import com.alsaria.mine.order.model.PlaneMergeOrderBean;
import com.alsaria.mine.order.model.PlaneOrderBaseModel;
import com.alsaria.mine.order.model.PreSellOrderCanRefBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.model.V7OrderCancelTrainModel;
import com.alsaria.mine.order.util.OrderHelper;
import com.alsaria.mine.order.util.OrderNavigator;
import com.alsaria.mine.order.util.PreSellCancelOrderDialog;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Registers itself as the pull-to-refresh listener in initListView and as the PDF download
 * callback in downloadPdf; isPageDestroyed serves the latter.
 */
public class MineOrderStateListFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PdfDownloader.PdfDownloadCallback {

    /**
     * Next page number to request. reloadData and pull-down reset it to 1, and it is incremented
     * only after a non-empty page is bound. onRequestFinished reads it to choose between replacing
     * the list (page 1) and appending.
     */
    private int page = 1;

    private PullToRefreshListView refreshListView;
    private LoadingLayout1 loadingLayout;

    /**
     * True once the server reports no next page or returns an empty list; while it is true,
     * pull-up only closes the indicator.
     */
    private boolean noMoreData;

    private OrderListAdapter adapter;

    /**
     * Read from the "orderQueryType" argument, then sent as the queryType request parameter and
     * passed to every tracking call.
     */
    private String queryType = "";
    /**
     * Filled only when queryType is non-empty, so otherwise the toolbar shows just the fixed
     * suffix.
     */
    private String title = "";
    /**
     * Set before leaving for order detail or payment, so onResume reloads the list once on return.
     */
    private boolean nextPageClicked = false;
    /**
     * Created on first use and reused for later pre-sell cancels; the pre-sell branch of
     * onRequestFinished dismisses it.
     */
    private PreSellCancelOrderDialog cancelDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before tracking, because the tracking call needs queryType.
        readArguments();
        // Each lifecycle point passes a single true flag in a different position; creation uses
        // the first.
        OrderHelper.trackOrderList(getActivity(), queryType, true, false, false, false, false, false, false);
    }


    /**
     * Back presses are tracked with their own flag and then finish the host activity rather than
     * just popping the fragment.
     */
    private void initToolBar(View convertV) {
        LvmmToolBarView viewById = (LvmmToolBarView) convertV.findViewById(R.id.toolBar);
        viewById.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                OrderHelper.trackOrderList(getActivity(), queryType, false, false, false, true, false, false,false);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The title string gets a fixed suffix appended, so an empty title still shows the suffix
        // alone.
        String titleStr = title + "订单";
        viewById.setTitle(titleStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.mine_order_layout, container, false);
        // Order matters: initListView creates loadingLayout and the adapter, and reloadData uses
        // both through loadingLayout.request and the response binding.
        initToolBar(contentView);
        initListView(contentView);
        reloadData();
        return contentView;
    }

    /**
     * Requires a non-null arguments Bundle. The title is read only when a query type is present.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        queryType = arguments.getString("orderQueryType");
        if (!StringUtils.isEmpty(queryType)) {
            title = arguments.getString("actionbar_title");
            LogUtil.debug("...MineOrderStateList...queryType:" + queryType + ",title:" + title);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderHelper.trackOrderList(getActivity(), queryType, false, true, false, false, false, false,false);
        // Redraws the rows so that changed item state shows after returning to the page.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LogUtil.debug("...MineOrderStateList...onResume() isOnclickNextPage:" + nextPageClicked);
        // The flag is cleared before reloading, so any later resume that did not follow a
        // navigation does not reload again.
        if (nextPageClicked) {
            nextPageClicked = false;
            reloadData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        OrderHelper.trackOrderList(getActivity(), queryType, false, false, true, false, false, false,false);
    }


    /**
     * Restarts paging from page 1 through the loading-layout path (isRefresh false), unlike
     * pull-down, which uses the plain request path.
     */
    private void reloadData() {
        this.page = 1;
        requestOrderList(false);
    }

    private void initListView(View indexLayout) {
        refreshListView = (PullToRefreshListView) indexLayout.findViewById(R.id.mine_order_listview);
        refreshListView.setOnRefreshListener(this);
        ListView listView = (ListView) refreshListView.getRefreshableView();
        // Sets a light grey divider between the order rows.
        listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
        listView.setVerticalScrollBarEnabled(false);
        loadingLayout = (LoadingLayout1) indexLayout.findViewById(R.id.load_view);
        adapter = new OrderListAdapter(getActivity(), itemClickListener);
        listView.setAdapter(adapter);
    }

    /**
     * The field initializer runs at construction, so the listener exists before initListView hands
     * it to the adapter. Positions outside 0..count-1 are ignored; with 3 rows, only 0, 1 and 2
     * reach handleOrderAction.
     */
    private OrderItemActionListener itemClickListener = new OrderItemActionListener() {
        @Override
        public void onAction(View view, int pos, int action) {
            if (adapter != null && pos >= 0 && pos <= adapter.getCount() - 1) {
                handleOrderAction(adapter.getOrder(pos), action);
            }
        }
    };

    /**
     * All request callbacks land here with rurl set to the endpoint method, and rurl chooses the
     * response type. A null model means the response could not be parsed, and then nothing is
     * shown.
     */
    public void onRequestFinished(String response, String rurl) {
        LogUtil.debug("MineOrderStateListFragment requestFinished response:" + response);
        // Order search: code 1 binds the data, any other code shows the server message, and the
        // refresh indicator is closed in every case.
        if (Urls.UrlEnum.MINE_ORDER_SEARCH.getMethod().equals(rurl)) {
            CommonModel<RopResponseContent<RopBaseOrderResponse>> model = (CommonModel) JsonUtils.fromJson(response, new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>() {
            }.getType());
            if (model != null && model.getCode() == 1) {
                if (page == 1) {
                    bindFirstPage(model.data);
                } else {
                    appendPage(model.data);
                }
            } else if (null != model) {
                ToastUtils.showMessage(getActivity(), model.getMessage(), false);
            }
            refreshListView.onRefreshComplete();
        } else if (rurl.equals(MineUrls.MINE_ORDER_CANCEL.getMethod())
                || rurl.equals(MineUrls.MINE_ORDER_TRAIN_CANCEL.getMethod())
                || rurl.equals(MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod()) || rurl.equals(MineUrls.MINE_ORDER_PLANE_CANCEL.getMethod())) {
            CommonModel<RopCancelOrderResponse> model;
            // The four cancel endpoints share this branch; each was started with showLoadingDialog
            // in cancelOrder, so the dialog is closed first.
            dismissLoadingDialog();
            // General and intention cancels share the same response shape; only code 1 counts as
            // success and triggers a reload.
            if (rurl.equals(MineUrls.MINE_ORDER_CANCEL.getMethod()) || rurl.equals(MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod())) {
                model = (CommonModel) JsonUtils.fromJson(response, new TypeToken<CommonModel<RopCancelOrderResponse>>() {
                }.getType());

                if (model != null && model.getCode() == 1) {
                    OrderHelper.showResult(getActivity(), model.getMessage(), true);
                    reloadData();
                } else if (null != model) {
                    OrderHelper.showResult(getActivity(), model.getMessage(), false);
                }
            } else if (rurl.equals(MineUrls.MINE_ORDER_TRAIN_CANCEL.getMethod())) {
                CommonModel<V7OrderCancelTrainModel> models = (CommonModel) JsonUtils.fromJson(response, new TypeToken<CommonModel<V7OrderCancelTrainModel>>() {
                }.getType());
                // Train cancels also need data.operationResult to equal "succeed"; code 1 alone is
                // not enough.
                if (models != null && models.getCode() == 1 && models.data != null
                        && "succeed".equals(models.data.operationResult)) {
                    OrderHelper.showResult(getActivity(), models.getMessage(), true);
                    reloadData();
                } else if (null != models) {
                    OrderHelper.showResult(getActivity(), models.getMessage(), false);
                }

            } else if (rurl.equals(MineUrls.MINE_ORDER_PLANE_CANCEL.getMethod())) {
                PlaneOrderBaseModel planeOrder = JsonUtils.fromJson(response, PlaneOrderBaseModel.class);
                // Flight cancels report success through a boolean data flag on top of code 1.
                if (planeOrder != null && planeOrder.getCode() == 1 && planeOrder.isData()) {
                    OrderHelper.showResult(getActivity(), planeOrder.getMessage(), true);
                    reloadData();
                } else if (null != planeOrder) {
                    OrderHelper.showResult(getActivity(), planeOrder.getMessage(), false);
                }

            }


        } else if (rurl.equals(MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod())) {
            // Pre-sell cancel: with code 1 and data present, the reason dialog is closed, the
            // result is shown according to data.success, and the list reloads either way. Any
            // other parsed reply leaves the dialog open and shows a failure message.
            dismissLoadingDialog();
            PreSellOrderCanRefBean canRefBean = JsonUtils.fromJson(response, PreSellOrderCanRefBean.class);
            if (canRefBean != null && canRefBean.getCode() == 1 && canRefBean.data != null) {
                cancelDialog.dismissDialog();
                if (canRefBean.data.success) {
                    OrderHelper.showResult(getActivity(), canRefBean.getMessage(), true);
                } else {
                    OrderHelper.showResult(getActivity(), canRefBean.getMessage(), false);
                }
                reloadData();
            } else if (null != canRefBean) {
                OrderHelper.showResult(getActivity(), canRefBean.getMessage(), false);
            }
        } else if (rurl.equals(MineUrls.FLIGHT_MAINORDER_AMOUNT.getMethod())) {
            // Main-order amount query: with a valid amount, the user goes to merged payment for
            // pendingOrder; any other outcome, including an unparseable reply, falls back to
            // paying pendingOrder directly with 0 as the last argument.
            dismissLoadingDialog();
            PlaneMergeOrderBean orderBean = JsonUtils.fromJson(response, PlaneMergeOrderBean.class);
            if (orderBean != null && orderBean.getCode() == 1 && orderBean.data != null) {
                PlaneMergeOrderBean.MergeOrderData orderData = orderBean.data;
                OrderNavigator.goMergedPay(getActivity(), orderData.oughtAmountYuan, orderData.oughtAmount, orderData.waitPayOrderAmount, pendingOrder);
            } else {
                OrderNavigator.goPayDirectly(getActivity(), pendingOrder, 0);
            }

        }
    }

    /**
     * The order waiting on the main-order amount query. It is set only for main-order payment
     * categories and cleared at the start of every handleOrderAction.
     */
    private RopBaseOrderResponse pendingOrder = null;

    /**
     * Shared failure handler for every request in this fragment: it closes the loading dialog and
     * the refresh indicator. It redirects to payment only when errorState was set by
     * queryMainOrderAmount, and clears the flag first so that a later unrelated failure does not
     * navigate.
     */
    public void onRequestError(Throwable error) {
        error.printStackTrace();
        dismissLoadingDialog();
        refreshListView.onRefreshComplete();
        //如果接口访问错误，跳转到去支付界面
        if ("error".equals(errorState)) {
            errorState = "";
            OrderNavigator.goPayDirectly(getActivity(), pendingOrder, 0);
        }
    }

    /**
     * Replaces the adapter contents with the first page. If page 1 returns 10 items and hasNext is
     * true, noMoreData becomes false and page becomes 2. A null or empty list marks the end and
     * shows the empty view with a message.
     */
    private void bindFirstPage(RopResponseContent<RopBaseOrderResponse> responseResult) {
        if (responseResult.getList() != null && responseResult.getList().size() > 0) {
            adapter.getOrders().clear();
            adapter.getOrders().addAll(responseResult.getList());
            adapter.notifyDataSetChanged();
            refreshListView.onRefreshComplete();
            noMoreData = !responseResult.isHasNext();
            page++;
        } else {
            noMoreData = true;
            loadingLayout.showEmptyView("还没有任何订单哦");
        }
        refreshListView.setNoMoreData(noMoreData);

    }

    /**
     * Adds a later page after the existing rows. A null or empty list only marks the end, leaving
     * page unchanged.
     */
    private void appendPage(RopResponseContent<RopBaseOrderResponse> responseResult) {
        if (responseResult.getList() != null && responseResult.getList().size() > 0) {
            adapter.getOrders().addAll(responseResult.getList());
            adapter.notifyDataSetChanged();
            refreshListView.onRefreshComplete();
            noMoreData = !responseResult.isHasNext();
            page++;
        } else {
            noMoreData = true;
        }
        refreshListView.setNoMoreData(noMoreData);
    }


    /**
     * Requests the current page with a page size of 10. Pull gestures (isRefresh true) call
     * ApiProvider directly so that only the pull indicator shows progress; reloads go through the
     * loading layout instead.
     */
    private void requestOrderList(final boolean isRefresh) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("page", this.page);
        params.addIntParam("pageSize", 10);
        params.addParam("queryType", queryType);
        ApiCallback httpCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                onRequestFinished(responseString, Urls.UrlEnum.MINE_ORDER_SEARCH.getMethod());
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                onRequestError(error);
            }
        };
        if (isRefresh) {
            ApiProvider.request(getActivity(), Urls.UrlEnum.MINE_ORDER_SEARCH, params, httpCallback);
        } else {
            loadingLayout.request(Urls.UrlEnum.MINE_ORDER_SEARCH, params, httpCallback);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always starts again from page 1, and bindFirstPage then replaces the rows.
        page = 1;
        requestOrderList(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page was already advanced after the last bind, so this fetches the next unseen page.
        if (!noMoreData) {
            requestOrderList(true);
        } else {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("OrderStateList onActivityResult code1:" + requestCode + ",,code2:" + resultCode + ",,data:" + data);
        // Result code 22134 reloads whatever the request code. Request code 1 is the destination
        // cancel activity started in handleOrderAction, and RESULT_OK from it shows a success
        // toast before reloading.
        if (resultCode == 22134) {
            reloadData();
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ToastUtils.showMessage(getActivity(), getResources().getString(R.string.cancel_order_success), true);
            reloadData();
        }
    }

    /**
     * Read by isPageDestroyed so that the PDF downloader can tell whether the page is gone. It is
     * set before super.onDestroy runs.
     */
    private boolean destroyed;
    /**
     * Holds "error" only between a failed main-order amount query and onRequestError, which
     * consumes and clears it.
     */
    private String errorState = "";

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Action codes follow the existing comments: 1 opens detail, 3 pays or confirms, 2 cancels,
     * and 17 opens a PDF voucher or ticket; any other code does nothing. pendingOrder is reset
     * first so that a stale order cannot be paid.
     */
    private void handleOrderAction(final RopBaseOrderResponse order, int action) {
        pendingOrder = null;
        if (order != null) {
            String fatherCategoryCode = order.getFatherCategoryCode();
            if (action == 1) {//查看订单详情
                nextPageClicked = true;
                EventTracker.onEvent(getActivity(), "WD050");
                String h5OrderUrl;
                // The international category uses the order-detail URL; all others use the
                // ticket-detail URL.
                if (CategoryUtil.isIntlLvfCategory(fatherCategoryCode)) {
                    h5OrderUrl = order.orderDetailUrl;
                } else {
                    h5OrderUrl = order.ticketDetailUrl;
                }
                OrderDetailRouter.openOrderDetail(getActivity(), order.getOrderId(), order.getBizType(), fatherCategoryCode, order.getGuarantee(), h5OrderUrl);
            } else if (action == 3) {//确认或去支付
                // International orders pay when canIntlLvfPay is set. Otherwise they confirm
                // through a web view if a confirm URL exists, show a toast if it is empty, and do
                // nothing when canConfirm is false.
                if (CategoryUtil.isIntlLvfCategory(fatherCategoryCode)) {
                    if (order.canIntlLvfPay) {
                        OrderNavigator.goPay(getActivity(), order, fatherCategoryCode, 0);
                    } else {//确认按钮
                        if (order.canConfirm) {
                            if (!TextUtils.isEmpty(order.orderConfirmUrl)) {
                                Intent intent = new Intent();
                                intent.putExtra("url", order.orderConfirmUrl);
                                ActivityRouter.navigate(context, "hybrid/WebViewActivity", intent);
                            } else {
                                ToastUtils.showMessage(getActivity(), "哎呀，暂不能确认", false);
                            }
                        }
                    }
                } else if (order.isCanToPay()) {//去支付按钮
                    OrderHelper.trackOrderList(getActivity(), queryType, false, false, false, false, false, false,
                            true);
                    // Payment leaves this page, so the list reloads on return.
                    nextPageClicked = true;
                    if (CategoryUtil.isPreSellCategory(fatherCategoryCode)) {
                        // Pre-sell tracking labels whether an order that is already part paid is
                        // continuing, or whether payment is starting.
                        if (order.isPreSellDownHasPayed()) {//继续支付
                            CmTracker.trackButtonEvent(getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, new Object[]{"继续支付"});
                        } else {
                            CmTracker.trackButtonEvent(getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, new Object[]{"去支付"});
                        }
                    }
                    // Main-order categories first query the combined amount. The actual navigation
                    // then happens in the FLIGHT_MAINORDER_AMOUNT branch of onRequestFinished, or
                    // in onRequestError on failure.
                    if (CategoryUtil.isMainOrderPayCategory(fatherCategoryCode)) {
                        pendingOrder = order;
                        queryMainOrderAmount(order.orderMainId);
                    } else {
                        OrderNavigator.goPay(getActivity(), order, fatherCategoryCode, 0);
                    }
                }
            } else if (action == 2) {//取消
                // International cancels open the order's cancel page in a web view. An empty URL
                // shows a toast instead.
                if (CategoryUtil.isIntlLvfCategory(fatherCategoryCode) && order.canIntlLvfCancel) {
                    if (!TextUtils.isEmpty(order.cancelOrderUrl)) {
                        Intent intent = new Intent();
                        intent.putExtra("url", order.cancelOrderUrl);
                        ActivityRouter.navigate(context, "hybrid/WebViewActivity", intent);
                    } else {
                        ToastUtils.showMessage(getActivity(), "哎呀，暂不能取消订单", false);
                    }
                } else if (order.isCanCancel()) {
                    OrderHelper.trackOrderList(getActivity(), queryType, false, false, false, false, false, true,false);
                    if (CategoryUtil.isPreSellCategory(fatherCategoryCode)) {
                        LogUtil.info(" 预售券取消订单 orderId:" + order.getOrderId());
                        if (cancelDialog == null) {
                            cancelDialog = new PreSellCancelOrderDialog(getActivity());
                        }
                        // The dialog is reused, so the listener is rebound to the current order
                        // each time; otherwise an earlier order would be cancelled.
                        cancelDialog.setOnConfirmListener(new CancelReasonListener(order));
                        cancelDialog.setCancelReasons(order.getCancleReasonList());
                        cancelDialog.show();
                        CmTracker.trackButtonEvent(getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, new Object[]{"取消订单"});
                    } else if (order.isBusinessBuOrder()
                            || CategoryUtil.isDestinationCancelCategory(fatherCategoryCode, order.getCategoryCode())) {
                        // The order goes in serialized together with its id, inside a nested
                        // bundle under "bundle". Request code 1 ties the result to
                        // onActivityResult.
                        Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", order);
                        bundle.putString("orderId", order.getOrderId());
                        intent.putExtra("bundle", bundle);
                        startActivityForResult(intent, 1);
                    } else {
                        //普通订单，取消
                        showCancelConfirmDialog(order, OrderHelper.isIntentionType(order));

                    }
                }
            } else if (action == 17) {//PDF凭证或票据
                // When the PDF flag is set, the file id is downloaded as a PDF; otherwise a ticket
                // QR code is shown for the order id.
                if (order.isImangePdfFlag()) {
                    String imangePdf = order.getFileId();
                    downloadPdf(imangePdf);
                } else {
                    OrderHelper.showTicketQrCode(getActivity(), order.getOrderId(), "TICKETORDER");
                }
            }
        }

    }


    @NBSInstrumented
    private class CancelReasonListener implements View.OnClickListener {// 预售券取消订单理由监听

        private RopBaseOrderResponse order;

        /**
         * Keeps the argument only when it is a RopBaseOrderResponse; any other object leaves order
         * null.
         */
        CancelReasonListener(Object objName) {

            if (objName instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) objName;
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The clicked view's tag must be an Object[] whose first element is the reason string.
            // A missing or empty tag asks the user to pick a reason, and nothing is sent.
            Object[] obj = (Object[]) v.getTag();
            if (obj != null && obj.length >= 1) {
                String reason = (String) obj[0];// 获取取消原因
                String memo = "";
                if (cancelDialog != null) {
                    memo = cancelDialog.getMemo();
                }
                LogUtil.debug("bookListener reason:" + reason + ",,memo:" + memo);
                // Submits the chosen reason and the dialog's memo, then records the cancel for the
                // order.
                submitPresellCancel(reason, memo, order.getOrderId(), order.getUserId());
                OrderHelper.recordCancel(order);
                NBSEventTraceEngine.onClickEventExit();
            } else {
                ToastUtils.showMessage(getActivity(), "请选择取消原因", false);
                NBSEventTraceEngine.onClickEventExit();
            }

        }
    }

    /**
     * 预售券提交取消理由
     */

    private void submitPresellCancel(String cancelReasonStr, String editTvStr,
                                     String orderId, String userId) {
        // Sends the order, user and reason. The memo is added only when the reason equals the one
        // option checked here and the memo text is non-empty.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("userId", userId);
        params.addParam("reason", cancelReasonStr);
        if ("其他".equals(cancelReasonStr)) {
            if (!TextUtils.isEmpty(editTvStr)) {
                params.addParam("memo", editTvStr);
            }
        }
        // Loading dialog
        showLoadingDialog();

        // Posts the form; the reply is handled by the pre-sell branch of onRequestFinished.
        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_PRESELL_CANCEL, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                onRequestFinished(responseString, MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                onRequestError(error);
            }
        });
    }

    /**
     * Method string of the cancel endpoint last chosen by resolveCancelRequest. Every cancel
     * callback hands it to onRequestFinished so that the matching parser is used.
     */
    private String cancelMethod = "";
    /**
     * The request key for the order id: "orderid" for train cancels, "orderId" for everything
     * else.
     */
    private String orderIdParamName = "";

    /**
     * Checks in a fixed order (train, flight, intention guarantee, then general) and sets both
     * fields as a side effect. The first match wins, so a train order never reaches the later
     * checks.
     */
    private ApiEndpoint resolveCancelRequest(RopBaseOrderResponse order) {
        ApiEndpoint cancelOrderUrl;

        if (OrderHelper.isTrainOrder(order)) {
            orderIdParamName = "orderid";
            cancelOrderUrl = MineUrls.MINE_ORDER_TRAIN_CANCEL;
        } else if (OrderHelper.isFlightOrder(order)) {
            orderIdParamName = "orderId";
            cancelOrderUrl = MineUrls.MINE_ORDER_PLANE_CANCEL;
        } else if (CategoryUtil.isIntentionOrder(order.getGuarantee())) {
            orderIdParamName = "orderId";
            cancelOrderUrl = MineUrls.MINE_CANCEL_INTENTION_ORDER;
        } else {
            orderIdParamName = "orderId";
            cancelOrderUrl = MineUrls.MINE_ORDER_CANCEL;
        }

        cancelMethod = cancelOrderUrl.getMethod();

        return cancelOrderUrl;
    }

    /**
     * 取消订单（包括飞机）
     */

    public void cancelOrder(RopBaseOrderResponse orderResponse) {
        // Only BIZ_VST orders send a request; other business types only reach recordCancel.
        if ("BIZ_VST".equals(orderResponse.getBizType())) {
            ApiEndpoint cancelOrderUrl = resolveCancelRequest(orderResponse);
            LogUtil.debug("cancelOrder urlEnum:" + cancelOrderUrl.getMethod());
            // Flight cancels call the order's own cancelOrderUrl with no parameters, and the reply
            // is parsed by the plane branch.
            if (OrderHelper.isFlightOrder(orderResponse)) {

                showLoadingDialog();
                ApiProvider.requestUrl(getActivity(), orderResponse.cancelOrderUrl, null, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String responseString) {
                        onRequestFinished(responseString, cancelMethod);
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable error) {
                        onRequestError(error);
                    }
                });
            } else if (CategoryUtil.isIntentionOrder(orderResponse.getGuarantee())) {  //意向单订单取消

                // Intention orders send only the order id to the intention cancel endpoint.
                HttpRequestParams params = new HttpRequestParams();
                params.addParam(orderIdParamName, orderResponse.getOrderId());
                showLoadingDialog();
                ApiProvider.request(getActivity(), cancelOrderUrl, params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String responseString) {
                        onRequestFinished(responseString, cancelMethod);
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable error) {
                        onRequestError(error);
                    }
                });
            } else if (OrderHelper.isTrainOrder(orderResponse) && !TextUtils.isEmpty(orderResponse.cancelOrderUrl)) {
                String cancelOrderUrlStr = orderResponse.cancelOrderUrl;
                HttpRequestParams params = new HttpRequestParams();
                // The order id is added only when the URL does not already carry "orderid=". For
                // example, a URL ending in "?orderid=5" gets no extra parameter.
                if (!cancelOrderUrlStr.contains("orderid=")) {
                    params.addParam(orderIdParamName, orderResponse.getOrderId());
                }
                showLoadingDialog();
                ApiProvider.requestUrl(getActivity(), cancelOrderUrlStr, params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String responseString) {
                        onRequestFinished(responseString, cancelMethod);
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable error) {
                        onRequestError(error);
                    }
                });
            } else { //常规取消订单
                // The general cancel sends the order id under the key chosen by
                // resolveCancelRequest.
                HttpRequestParams params = new HttpRequestParams();
                params.addParam(orderIdParamName, orderResponse.getOrderId());
                showLoadingDialog();
                ApiProvider.request(getActivity(), cancelOrderUrl, params, new ApiCallback(false) {
                    @Override
                    public void onSuccess(String responseString) {
                        onRequestFinished(responseString, cancelMethod);
                    }

                    @Override
                    public void onFailure(int errorNo, Throwable error) {
                        onRequestError(error);
                    }
                });
            }
        }
        // Runs after every call, whatever the business type and whether or not a request was sent.
        OrderHelper.recordCancel(orderResponse);
    }

    /**
     * Intention orders get the second message and no cancel button, and their confirm does not
     * call cancelOrder. Other orders get both buttons, and confirming cancels.
     */
    private void showCancelConfirmDialog(final RopBaseOrderResponse order, boolean isIntentionType) {
        String tempStr = getActivity().getResources().getString(R.string.v730cancelorder_one);
        if (isIntentionType) {
            tempStr = getActivity().getResources().getString(R.string.v730cancelorder_two);
        }
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), tempStr, new ConfirmDialog.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                if (!isIntentionType) {
                    cancelOrder(order);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.getTitleView().setText("取消订单");
        if (isIntentionType) {
            dialog.getCancelButton().setVisibility(View.GONE);
        } else {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
            dialog.getCancelButton().setText("取消");
        }
        dialog.getConfirmButton().setText("确定");
        dialog.show();
    }


    /**
     * An anonymous subclass names the file after the id with a .pdf extension and passes this
     * fragment as the callback.
     */
    private void downloadPdf(final String pdfFileId) {
        new PdfDownloader(getActivity(), this) {
            @Override
            public String getFileName() {
                return pdfFileId + ".pdf";
            }
        }.download(MineUrls.MINE_QRCODE_GET_PDF, pdfFileId);

    }

    @Override
    public boolean isPageDestroyed() {
        return destroyed;
    }


    /**
     * 查询主订单应付金额
     */

    private void queryMainOrderAmount(String orderMainId) {
        // Clears errorState before the request so that only this call's failure can trigger the
        // direct-pay fallback. The failure path sets "error" before calling onRequestError so the
        // flag is seen there.
        showLoadingDialog();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderMainId);
        errorState = "";
        ApiCallback httpCallback = new ApiCallback(false) {
            @Override
            public void onSuccess(String responseString) {
                onRequestFinished(responseString, MineUrls.FLIGHT_MAINORDER_AMOUNT.getMethod());
            }

            @Override
            public void onFailure(int errorNo, Throwable error) {
                errorState = "error";
                onRequestError(error);
            }
        };
        ApiProvider.request(getActivity(), MineUrls.FLIGHT_MAINORDER_AMOUNT, params, httpCallback);
    }

}
