/*
 * Shows a paged, pull-to-refresh list of the user's orders filtered by the queryType argument, and
 * sends cancel, pre-sale cancel and pre-sale refund requests for those orders. Pages are requested
 * through requestOrders() using the shared pageNo counter. requestFinished() takes each response
 * with its method tag and routes it either to applyFirstPage()/appendPage() or to the cancel and
 * refund handlers. Every successful cancel or refund calls reloadOrders(), which resets pageNo so
 * the list is fetched again from page 1. Failed requests go to requestFailure().
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.order.adapter.MineOrderListAdapter;
import com.tellevio.android.order.model.PlaneOrderBaseModel;
import com.tellevio.android.order.model.PreSellOrderCanRefBean;
import com.tellevio.android.order.model.V7OrderCancelTrainModel;
import com.tellevio.android.order.util.PreSellCancelOrderDialog;
import com.google.gson.reflect.TypeToken;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.LifecycleHelper;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * Acts as its own pull-down/pull-up listener for the list, and reports its destroyed flag through
 * the LifecycleHelper.DestroyCheck interface.
 */
public class MineOrderListFragment extends LvmmBaseFragment implements LifecycleHelper.DestroyCheck, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Next page to request. It is reset to 1 by reloads and by onPullDownToRefresh(), and increased only after a
     * non-empty page.
     */
    private int pageNo = 1;
    /**
     * Read from the "orderQueryType" argument in onCreate(). It is sent as the queryType request
     * parameter and is also passed to every AppUtil.trackPage call.
     */
    private String queryType = "";
    private PullToRefreshListView listView;
    /**
     * applyFirstPage() and appendPage() change the list returned by getItems() directly, then call
     * notifyDataSetChanged() so the rows redraw.
     */
    MineOrderListAdapter adapter;
    private LoadingLayout1 loadingLayout;
    /**
     * True after a response whose isHasNext() is false, or after an empty page. While it is set,
     * pull-up gestures send no request.
     */
    private boolean noMoreData;
    /**
     * Checked in onResume(), which clears it before reloading so that the reload runs once per
     * set.
     */
    boolean needRefresh = false;
    /**
     * Holds the method of the cancel type last chosen by resolveCancelType(). cancelOrder()
     * declares a local variable with the same name in its train branch, and that local hides this
     * field there.
     */
    String cancelUrl = "";
    /**
     * Name of the order-id parameter in a cancel request: "orderid" for train orders and "orderId"
     * for all others. resolveCancelType() sets it, and cancelOrder() reads it afterwards.
     */
    private String orderIdKey = "";
    /**
     * Set in onDestroy() and returned by isDestroyed().
     */
    private boolean destroyed;//tag destroy

    /**
     * 预售取消对话框
     */
    PreSellCancelOrderDialog preSellCancelDialog;


    /**
     * 预售退款对话框
     */
    PreSellCancelOrderDialog preSellRefundDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before trackPage, because the tracking call passes queryType. getArguments()
        // must be non-null here. If the key is missing, queryType becomes null.
        readArguments();
        // Each lifecycle step passes a different flag pattern: onCreate (true, false, false),
        // onResume (false, true, false) and onPause (false, false, true).
        AppUtil.trackPage(getActivity(), queryType, true, false,false);
    }

    private void readArguments() {
        queryType = getArguments().getString("orderQueryType");
        LogUtil.d("MineOrderFragment queryType:" + queryType);
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle arg2) {
        View view = mInflater.inflate(R.layout.mine_allorder_layout, container, false);
        // Views and the adapter must exist before the first request, because requestOrders() uses
        // loadingLayout and the response handlers use adapter and listView.
        initViews(view);
        reloadOrders();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtil.trackPage(getActivity(), queryType, false, true,false);
        // Redraws rows whose data may have changed while the fragment was paused, such as a
        // countdown entry removed in onActivityResult().
        if (adapter != null) adapter.notifyDataSetChanged();

    	if (needRefresh) {
            needRefresh = false;
            reloadOrders();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtil.trackPage(getActivity(), queryType, false, false, true);
    }

    private void initViews(View view) {
        // The pull-to-refresh wrapper gets this fragment as its listener, so onPullDownToRefresh()
        // and onPullUpToRefresh() receive the gestures.
        listView = (PullToRefreshListView) view.findViewById(R.id.mine_order_listview);
        listView.setOnRefreshListener(this);

        // getRefreshableView() returns the inner ListView. The divider and the adapter are set on
        // that inner list, not on the wrapper.
        ListView lv = (ListView) listView.getRefreshableView();
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        lv.setVerticalScrollBarEnabled(false);

        loadingLayout = (LoadingLayout1)view.findViewById(R.id.load_view);

        // itemClickListener is a field initializer, so it is already non-null when the constructor
        // has finished and this line runs.
        adapter = new MineOrderListAdapter(getActivity(), itemClickListener);
        lv.setAdapter(adapter);
    }

    /**
     * Sends each response to its handler by comparing urlTag against the method names of the
     * request types. A tag that matches none of them is logged and otherwise ignored.
     */
    public void requestFinished(String response, String urlTag) {
        LogUtil.d("method:" + urlTag + ",,,response:" + response);
        if (ApiPaths.RequestType.MINE_ORDER_BY_PRODUCT_TYPE.getMethod().equals(urlTag)) {
            CommonModel commonModel = (CommonModel) JsonUtil.fromJson(response,
                    new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>() {
                    }.getType());
            if (commonModel != null && commonModel.getCode() == 1) {

                // pageNo decides whether the page replaces or extends the list. After a first page
                // with more to come, pageNo is 2, so the next response is appended.
                if (pageNo == 1) { // 首页
                    applyFirstPage((RopResponseContent<RopBaseOrderResponse>) commonModel.data);
                } else {
                    appendPage((RopResponseContent<RopBaseOrderResponse>) commonModel.data);
                }
            } else {
                // A null parse result shows no toast, but the refresh indicator is still stopped
                // below.
                if (commonModel != null) {
                    ToastUtil.show(getActivity(), commonModel.getMessage(), false);
                }
            }
            // Runs on success, on error code and on parse failure alike, so the pull indicator
            // never stays spinning after this response.
            listView.onRefreshComplete();
        } else if (ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod().equals(urlTag) || ApiPaths.RequestType.MINE_ORDER_CANCEL_SUPER.getMethod().equals(urlTag)||
            ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER.getMethod().equals(urlTag) ||
            ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL.getMethod().equals(urlTag) ||
            ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL.getMethod().equals(urlTag)) {
            // Five cancel tags go to cancel(). There, each request type has its own success test.
            cancel(response, urlTag);
        }else if (urlTag.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL.getMethod())) {//预售取消
            PreSellOrderCanRefBean commonModel = JsonUtil.fromJson(response, PreSellOrderCanRefBean.class);
            // Dismissed before the result is checked, so the loading dialog closes on every
            // outcome of this branch.
            dismissLoadingDialog();
            if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                // Code 1 with data only means the server answered. data.success decides whether
                // the toast shows success or failure. In both cases the dialog closes and the list
                // reloads.
                if (commonModel.data.success) {
                    if (!StringUtils.isEmpty(commonModel.getMessage())) {
                        ToastUtil.show(getActivity(), commonModel.getMessage(), true);
                    } else {
                        ToastUtil.show(getActivity(), "订单取消成功！", true);
                    }
                } else {
                    if (!StringUtils.isEmpty(commonModel.getMessage())) {
                        ToastUtil.show(getActivity(), commonModel.getMessage(), false);
                    } else {
                        ToastUtil.show(getActivity(), "订单取消失败！", false);
                    }
                }
                // On code 1 with data, preSellCancelDialog.close() runs unconditionally, so the
                // field must be set before a cancel request can reach this line.
                preSellCancelDialog.close();
                reloadOrders();
            } else {
                if (commonModel != null && !StringUtils.isEmpty(commonModel.getMessage())) {
                    ToastUtil.show(getActivity(), commonModel.getMessage(), false);
                } else {
                    ToastUtil.show(getActivity(), "订单取消失败！", false);
                }
            }
        }else if (urlTag.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND.getMethod())) {//预售退款
            PreSellOrderCanRefBean commonModel = JsonUtil.fromJson(response, PreSellOrderCanRefBean.class);
            dismissLoadingDialog();
            if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
                // The refund response uses commitFlag rather than success to decide which toast to
                // show.
                if (commonModel.data.commitFlag) {
                    if (!StringUtils.isEmpty(commonModel.getMessage())) {
                        ToastUtil.show(getActivity(), commonModel.getMessage(), true);
                    } else {
                        ToastUtil.show(getActivity(), "订单退款成功！", true);
                    }
                } else {
                    if (!StringUtils.isEmpty(commonModel.getMessage())) {
                        ToastUtil.show(getActivity(), commonModel.getMessage(), false);
                    } else {
                        ToastUtil.show(getActivity(), "订单退款失败！", false);
                    }
                }
                preSellRefundDialog.close();
                reloadOrders();
            } else {
                if (commonModel != null && !StringUtils.isEmpty(commonModel.getMessage())) {
                    ToastUtil.show(getActivity(), commonModel.getMessage(), false);
                } else {
                    ToastUtil.show(getActivity(), "订单退款失败！", false);
                }
            }
        }

    }

    /**
     * Each branch dismisses the loading dialog first and then applies its own success test. The
     * plain and intention cancels need code 1. The train cancel needs code 1 and an
     * operationResult of "succeed". The plane cancel needs code 1 and isData(). Any other tag,
     * which here is only the signed MINE_ORDER_CANCEL_SUPER cancel, needs the string code "1". A
     * success reloads the list. A failure toasts the server message, or a default text when that
     * message is empty.
     */
    private void cancel(String response, String urlTag) {
        if (urlTag.equals(ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod()) || urlTag.equals(ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER.getMethod())) {
            dismissLoadingDialog();
            CommonModel model = (CommonModel) JsonUtil.fromJson(response,
                    new TypeToken<CommonModel<Boolean>>() {
                    }.getType());
            if (model != null && model.getCode() == 1) {
                if (!StringUtils.isEmpty(model.getMessage())) {
                    ToastUtil.show(getActivity(), model.getMessage(), true);
                } else {
                    ToastUtil.show(getActivity(), "订单取消成功！", true);
                }
                reloadOrders();
            } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
                ToastUtil.show(getActivity(), model.getMessage(), false);
            } else {
                ToastUtil.show(getActivity(), "订单取消失败！", false);
            }

        } else if (urlTag.equals(ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL.getMethod())) {
            dismissLoadingDialog();
            CommonModel trainCancelModel = (CommonModel) JsonUtil.fromJson(response, new TypeToken<CommonModel<V7OrderCancelTrainModel>>() {
            }.getType());
            // The check needs non-null data before the cast, and it compares operationResult with
            // the exact lowercase string "succeed".
            if (trainCancelModel != null && trainCancelModel.getCode() == 1 && trainCancelModel.data != null && ((V7OrderCancelTrainModel) trainCancelModel.data).operationResult.equals("succeed")) {// 已取消成功
                if (!StringUtils.isEmpty(trainCancelModel.getMessage())) {
                    ToastUtil.show(getActivity(), trainCancelModel.getMessage(), true);
                } else {
                    ToastUtil.show(getActivity(), "订单取消成功！", true);
                }
                reloadOrders();
            } else if (trainCancelModel != null && !StringUtils.isEmpty(trainCancelModel.getMessage())) {
                ToastUtil.show(getActivity(), trainCancelModel.getMessage(), false);
            } else {
                ToastUtil.show(getActivity(), "订单取消失败！", false);
            }

        } else if (urlTag.equals(ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL.getMethod())) {//机票取消
            dismissLoadingDialog();
            PlaneOrderBaseModel model = JsonUtil.fromJson(response, PlaneOrderBaseModel.class);
            if (model != null && model.getCode() == 1 && model.isData()) {
                if (!StringUtils.isEmpty(model.getMessage())) {
                    ToastUtil.show(getActivity(), model.getMessage(), true);
                } else {
                    ToastUtil.show(getActivity(), "订单取消成功！", true);
                }
                reloadOrders();
            } else if (model != null && !StringUtils.isEmpty(model.getMessage())) {
                ToastUtil.show(getActivity(), model.getMessage(), false);
            } else {
                ToastUtil.show(getActivity(), "订单取消失败！", false);
            }

        } else {
            dismissLoadingDialog();
            try {
                // Unlike the other branches, this one parses by hand. A malformed body throws
                // JSONException, which is caught below and shown as a failed cancel.
                LoginGetSessionInfo info = LoginGetSessionInfo.parseFromJson(response);
                if ("1".equals(info.code)) {
                    if (!StringUtils.isEmpty(info.message)) {
                        ToastUtil.show(getActivity(), info.message, true);
                    } else {
                        ToastUtil.show(getActivity(), "订单取消成功！", true);
                    }
                    reloadOrders();
                } else {
                    String msg = info.message;
                    if (StringUtils.isEmpty(msg)) msg = "订单取消失败！";
                    ToastUtil.show(getActivity(), msg, false);
                }
            } catch (JSONException e1) {
                ToastUtil.show(getActivity(), "订单取消失败！", false);
            }
        }
    }

    /**
     * Clears the loading dialog and calls listView.onRefreshComplete() for any failed request, whatever its tag.
     */
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        dismissLoadingDialog();
        listView.onRefreshComplete();
    }

    /**
     * Replaces the list with the first page when that page is non-empty, then advances pageNo to
     * 2. When the page is empty, null or missing, it clears the items, shows the empty-state text
     * and sets noMoreData. pageNo then stays 1, so the next pull-down asks for page 1 again.
     */
    private void applyFirstPage(RopResponseContent<RopBaseOrderResponse> content) {
        if (content != null && content.getList() != null && content.getList().size() > 0) {
            adapter.getItems().clear();
            adapter.setItems(content.getList());
            listView.onRefreshComplete();
            // Example: a first page of 10 items with hasNext false sets noMoreData to true, so the
            // next pull-up makes no request.
            noMoreData = content.isHasNext() ? false : true;
            pageNo++;
        } else {
            noMoreData = true;
            loadingLayout.showEmpty("还没有任何订单哦");
            adapter.getItems().clear();
        }
        adapter.notifyDataSetChanged();
        // The flag is pushed to the list view on both paths, so its end-of-data state always
        // matches noMoreData.
        listView.setNoMoreData(noMoreData);
    }

    /**
     * Adds a non-empty page to the end of the items and advances pageNo. An empty or null page
     * only sets noMoreData, leaving pageNo unchanged.
     */
    private void appendPage(RopResponseContent<RopBaseOrderResponse> content) {
        if (content != null && content.getList() != null && content.getList().size() > 0) {
            adapter.getItems().addAll(content.getList());
            listView.onRefreshComplete();
            noMoreData = content.isHasNext() ? false : true;
            pageNo++;
        } else noMoreData = true;
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(noMoreData);
    }


    /***
     * 订单列表
     *
     * @param isShowDialog
     */
    private void requestOrders(boolean isShowDialog) {
        RequestParams valuePairs = new RequestParams();
        // Sends the current pageNo. pageSize is fixed at "10" and sent as a string.
        valuePairs.put("page", pageNo);
        valuePairs.put("pageSize", "10");
        valuePairs.put("queryType", queryType);

        OrderListCallback callback = new OrderListCallback(this);


        // Pull gestures pass true and go through RequestManager.fetch. Reloads pass false and go
        // through loadingLayout.request. Both use the same callback type.
        if (isShowDialog) {
            RequestManager.fetch(getActivity(), ApiPaths.RequestType.MINE_ORDER_BY_PRODUCT_TYPE, valuePairs, callback);
        } else
            loadingLayout.request(ApiPaths.RequestType.MINE_ORDER_BY_PRODUCT_TYPE, valuePairs, callback);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Resetting to 1 makes requestFinished() send the response to applyFirstPage(), which
        // replaces the list instead of appending to it.
        pageNo = 1;
        requestOrders(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // When noMoreData is set, no request is made, but listView.onRefreshComplete() is still called as on the
        // response path.
        if (!noMoreData) {
            // Uses pageNo as already advanced by the last non-empty page. Example: after pages 1
            // and 2 have loaded, this asks for page 3.
            requestOrders(true);
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Called from onCreateView(), from onResume() when needRefresh is set, after each successful
     * cancel or refund, and from onActivityResult().
     */
    private void reloadOrders() {
        pageNo = 1;
        requestOrders(false);
    }

    @Override
    public void onActivityResult(int code1, int code2, Intent intent) {
        super.onActivityResult(code1, code2, intent);
        LogUtil.d("onActivityResult code1:" + code1 + ",,code2:" + code2 + "data:" + intent);
        // Request code 1 with Activity.RESULT_OK reloads the list and shows the
        // cancel-success text.
        if (1 == code1 && Activity.RESULT_OK == code2) {
            reloadOrders();
            ToastUtil.show(getActivity(), getResources().getString(R.string.cancel_order_success), true);
        }

        // This block is independent of the one above. Result 22134 with any intent reloads the
        // list. Result 105 with extras instead removes the returned orderId from the shared
        // CountDown singleton and only redraws the rows.
        if (intent != null) {
            if (code2 == 22134) {
                reloadOrders();
            } else {
                Bundle data = intent.getExtras();
                if (data != null && code2 == 105) {
                    String orderId = data.getString("orderId");
                    // CountDown is a process-wide singleton, so removing the entry affects every
                    // screen that reads it. If "orderId" is absent, a null key is passed.
                    CountDown.getInstance().remove(orderId);
                    LogUtil.d("MineOrderFragment onActivityResult orderId:" + orderId);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 预售取消
     *
     * @param string
     * @param cancelRemark
     * @param orderId
     * @param userId
     */
    private void cancelPreSellOrder(String string, String cancelRemark,
                                    String orderId, String userId) {
        // Sends the chosen reason. A "memo" is added only when the reason is exactly "其他" and the
        // remark is non-empty. Example: reason "其他" with remark "x" adds memo "x", while any other
        // reason drops the remark. The MINE_ORDER_PRESELL_CANCEL branch of requestFinished()
        // handles this tag.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("reason", string);

        if ("其他".equals(string) && !TextUtils.isEmpty(cancelRemark)) {
            params.put("memo", cancelRemark);
        }
        // The loading dialog opened here is dismissed in the pre-sale cancel branch of
        // requestFinished() or in requestFailure().
        showLoadingDialog();
        RequestManager.fetch(getActivity(),
                ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL, params,
                new PreSellCancelCallback(this,false));
    }

    /**
     * 预售退款
     *
     * @param string
     * @param cancelRemark
     * @param ticketNum
     * @param orderId
     * @param userId
     */
    private void refundPreSellOrder(String string, String cancelRemark, String ticketNum,
                                    String orderId, String userId) {
        // Like the cancel request, but it also sends ticketNum and names the reason
        // "refundReason". It goes through RequestManager.request, not fetch. The
        // MINE_ORDER_PRESELL_REFUND branch of requestFinished() handles this tag.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("userId", userId);
        params.put("ticketNum", ticketNum);
        params.put("refundReason", string);

        if ("其他".equals(string) && !TextUtils.isEmpty(cancelRemark)) {
            params.put("memo", cancelRemark);
        }

        showLoadingDialog();
        RequestManager.request(getActivity(),
                ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND, params,
                new PreSellRefundCallback(this, false));
    }

    /**
     * Captures the order from the constructor tag only when that tag is a RopBaseOrderResponse. On
     * click, it reads the selected reason from element 0 of the clicked view's Object[] tag.
     */
    public class PreSellCancelOrderListner implements View.OnClickListener {
        private RopBaseOrderResponse order;

        public PreSellCancelOrderListner(Object tag) {
            if (tag instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) tag;
            }
        }

        @Override
        public void onClick(View view) {
            Object[] strs = (Object[]) view.getTag();
            // A null or empty tag array means no reason was chosen. A toast is shown and no
            // request is sent.
            if (strs != null && strs.length >= 1) {
                String string = (String) strs[0];
                String cancelRemark = "";
                if (preSellCancelDialog != null) {
                    // Leaves the remark empty when preSellCancelDialog has not been set.
                    // cancelPreSellOrder() then sends no memo, even for "其他".
                    cancelRemark = preSellCancelDialog.getMemo();
                }
                LogUtil.d("bookListener reason:" + string + ",,memo:" + cancelRemark);
                cancelPreSellOrder(string, cancelRemark, order.getOrderId(), order.getUserId());
            } else {
                ToastUtil.show(getActivity(), "请选择取消原因", false);
            }

        }
    }

    /**
     * Works like the cancel listener, but it also reads the ticket count from preSellRefundDialog.
     * Both the remark and ticketNum stay empty when that dialog is null.
     */
    public class PreSellRefundOrderListner implements View.OnClickListener {
        private RopBaseOrderResponse order;

        public PreSellRefundOrderListner(Object tag) {
            if (tag instanceof RopBaseOrderResponse) {
                order = (RopBaseOrderResponse) tag;
            }
        }

        @Override
        public void onClick(View view) {
            Object[] strs = (Object[]) view.getTag();
            if (strs != null && strs.length >= 1) {
                String string = (String) strs[0];
                String cancelRemark = "";
                String ticketNum = "";
                if (preSellRefundDialog != null) {
                    cancelRemark = preSellRefundDialog.getMemo();
                    ticketNum = preSellRefundDialog.getTicketNum();
                }
                LogUtil.d("bookListener reason:" + string + ",,memo:" + cancelRemark + ",,refund:" + ticketNum);
                refundPreSellOrder(string, cancelRemark, ticketNum, order.getOrderId(), order.getUserId());
            } else {
                ToastUtil.show(getActivity(), "请选择退款原因", false);
            }
        }
    }

    /**
     * Checks in order: train, plane, intention, then everything else, so an order matching more
     * than one test gets the first match. As side effects, it sets orderIdKey and cancelUrl.
     * Example: a train order yields MINE_ORDER_TRAIN_CANCEL with key "orderid".
     */
    private ApiPaths.RequestType resolveCancelType(RopBaseOrderResponse model) {
        ApiPaths.RequestType cancelType;
        if (AppUtil.isTrainOrder(model)) {
            orderIdKey = "orderid";
            cancelType = ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL;
        } else if (AppUtil.isPlaneOrder(model)) {
            orderIdKey = "orderId";
            cancelType = ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL;
        } else if (AppUtil.isIntentionOrder(model.getGuarantee())) {
            orderIdKey = "orderId";
            cancelType = ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER;
        } else {
            orderIdKey = "orderId";
            cancelType = ApiPaths.RequestType.MINE_ORDER_CANCEL;

        }
        cancelUrl = cancelType.getMethod();
        return cancelType;
    }


    /**
     * For "BIZ_VST" orders, the request depends on the order kind. Plane orders request
     * model.getSaleChannel() as the address, with no parameters. Intention orders send
     * model.getOrderId(). Train orders with a sale channel post to that address. All other orders,
     * including train orders with an empty sale channel, send the orderId argument to the resolved
     * cancel type. Non-"BIZ_VST" orders use the signed MINE_ORDER_CANCEL_SUPER request.
     */
    public void cancelOrder(RopBaseOrderResponse model, String orderId) {
        if ("BIZ_VST".equals(model.getBizType())) {
            // Must run before the branches below, because they read the orderIdKey it sets.
            ApiPaths.RequestType cancelType = resolveCancelType(model);
            LogUtil.d("cancelOrder urlEnum:" + cancelType.getMethod());

            if (AppUtil.isPlaneOrder(model)) {
                showLoadingDialog();
                RequestManager.request(getActivity(), model.getSaleChannel(), null, new PlaneCancelCallback(this, false));
            } else if (AppUtil.isIntentionOrder(model.getGuarantee())) {
                RequestParams params = new RequestParams();
                params.put(orderIdKey, model.getOrderId());
                showLoadingDialog();
                RequestManager.request(getActivity(), cancelType, params, new IntentionCancelCallback(this,false));
            } else if (AppUtil.isTrainOrder(model) && !TextUtils.isEmpty(model.getSaleChannel())) {
                String cancelUrl = model.getSaleChannel();
                RequestParams params = new RequestParams();
                // Example: a channel address already containing "orderid=123" is posted with empty
                // params.
                if (!cancelUrl.contains("orderid=")) {// 如果地址不包含orderid的意思就是没有添加orderid，否则id重复追加
                    params.put(orderIdKey, model.getOrderId());
                }
                showLoadingDialog();
                RequestManager.request(getActivity(), model.getSaleChannel(), params, new TrainCancelCallback(this,false));
            } else {

                RequestParams params = new RequestParams();
                // This branch uses the orderId argument, not model.getOrderId(). For a train order
                // with no sale channel, the key here is "orderid".
                params.put(orderIdKey, orderId);
                showLoadingDialog();
                RequestManager.request(getActivity(), cancelType, params, new OrderCancelCallback(this,false));
            }

        } else {
            // The same time string is hashed into the sign and also sent as "time", so the two
            // always match.
            String time = AppInfoUtil.formatCurrentTime("yyyy-MM-ddHH:mm:ss");
            String afterSessionCode, encryptStr = "";
            String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
            // sign: hash of order id, time, session id and a fixed key
            encryptStr = orderId + time + sessionId + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
            try {
                // If MD5 is unavailable, the sign becomes empty and the request is still sent.
                afterSessionCode = Md5Utils.hash(encryptStr);
            } catch (NoSuchAlgorithmException e) {
                afterSessionCode = "";
                e.printStackTrace();
            }

            RequestParams params = new RequestParams();
            params.put("orderId", orderId);
            params.put("time", time);
            params.put("sign", afterSessionCode);
            showLoadingDialog();
            RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_CANCEL_SUPER, params, new SuperOrderCancelCallback(this,false));
        }

    }

    final void showCancelDialog(RopBaseOrderResponse model, String cancelUrl, boolean displaySinleButton) {
        String oneMsg = getActivity().getResources().getString(R.string.v730cancelorder_one);
        // displaySinleButton selects the second message text and hides the cancel button.
        // Otherwise the first message is shown with both buttons. The same flag, the order and
        // cancelUrl are passed to CancelDialogClickListener.
        String singleMsg = displaySinleButton ? getActivity().getResources().getString(R.string.v730cancelorder_two) : oneMsg;
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), singleMsg, new CancelDialogClickListener(this, displaySinleButton, model, cancelUrl));
        dialog.getTitleView().setText("取消订单");
        if (displaySinleButton) {
            dialog.getCancelButton().setVisibility(View.GONE);
        } else {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
            dialog.getCancelButton().setText("取消");
        }
        dialog.getConfirmButton().setText("确定");
        dialog.show();
    }


    /**
     * The adapter receives this in initViews(), so item clicks are handled by
     * OrderItemClickListener with a reference back to this fragment.
     */
    private OnItemClickListener itemClickListener = new OrderItemClickListener(this);


    private void showQrCodePdf(String orderID) {
        // Passes this fragment twice along with its activity, and loads MINE_QRCODE_GET_PDF for
        // the given order id.
        new QrCodePdfLoader(this, getActivity(), this, orderID).load(ApiPaths.RequestType.MINE_QRCODE_GET_PDF, orderID);
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy(), so isDestroyed() already returns true while the rest of
        // teardown runs.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }


}
