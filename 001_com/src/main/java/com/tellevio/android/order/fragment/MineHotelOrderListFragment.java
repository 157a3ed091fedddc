/*
 * Shows the user's hotel orders in a pull-to-refresh list, fetched ten per page from the order
 * service, and lets the user cancel an order through a confirmation dialog. onCreateView builds
 * the list and adapter and then loads page 1. Pull-down, a successful cancellation and some
 * activity results reload from page 1, while pull-up asks for the page held in pageNumber.
 * requestFinished takes raw response text and a request id, then either replaces or appends orders
 * or reports the outcome of a cancellation. pageNumber and isLastPage are the paging state shared
 * by these paths.
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.adapter.MineHotelOrderListAdapter;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constants.OrderConstants;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.OrderPageStatistics;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import static com.alsaria.base.http.api.ApiUrl.MINE_ORDER_BY_PRODUCT_TYPE;
import static com.alsaria.base.http.api.ApiUrl.MINE_ORDER_CANCEL;

/**
 * 酒店订单列表
 */

public class MineHotelOrderListFragment extends LvmmBaseFragment implements PullToRefreshBase.OnPullRefreshListener<ListView> {

    MineHotelOrderListAdapter adapter;
    private PullToRefreshListView listView;
    private LoadingLayout1 loadingLayout;
    /**
     * Next page to request. reloadOrders resets it to 1, and each non-empty page adds one, so
     * requestFinished reads a value of 1 as a fresh load.
     */
    private int pageNumber = 1;
    /**
     * Set from the server's has-next flag; once true, pull-up stops sending requests.
     */
    private boolean isLastPage;
    /**
     * Used only as the key for page statistics; the query itself sends the enum value instead.
     */
    private final String productType = "HOTEL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been given arguments, since getArguments() is dereferenced
        // without a check. A query type of "hotel" tracks a dedicated view, and any other value
        // records the page open in statistics.
        String queryType = getArguments().getString("orderQueryType");
        LogUtil.debug("MineHotelOrderList queryType:" + queryType);
        if ("hotel".equals(queryType)) {
            CmViewTracker.trackView(getActivity(), CmViews.MINEORDER_HOTELDJORDER,
                null, null, "", "");
        } else {
            OrderPageStatistics.record(getActivity(), productType, true, false, false);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mine_allorder_layout, container, false);
        // Must come before reloadOrders, because loadOrders uses loadingLayout and the adapter
        // that initViews creates.
        initViews(view);
        reloadOrders(false);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();
        OrderPageStatistics.record(getActivity(), productType, false, true, false);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // A one-shot flag: clearing it before reloading means each request made through it
        // triggers exactly one reload on resume.
        if (this.pendingReload) {
            this.pendingReload = false;
            reloadOrders(false);
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        OrderPageStatistics.record(getActivity(), productType, false, false, true);
    }

    private void initViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.mine_order_listview);
        listView.setOnRefreshListener(this);
        ListView refreshableView = (ListView) listView.getRefreshableView();
        refreshableView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
        refreshableView.setVerticalScrollBarEnabled(false);

        loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);

        adapter = new MineHotelOrderListAdapter(getActivity(), this.itemClickListener);
        refreshableView.setAdapter(adapter);

    }

    private OnItemClickListener itemClickListener = new ItemClickHandler(this);

    /**
     * With bottomSlide true, the request goes straight through HttpClient and the list's own
     * refresh indicator shows progress. With false, as on first display, loadingLayout makes the
     * request and shows its own loading state.
     */
    private void loadOrders(boolean bottomSlide) {
        RequestParams params = new RequestParams();
        params.put("page", this.pageNumber);
        params.put("queryType", OrderConstants.ProductType.HOTEL.getValue());
        params.put("pageSize", "10");
        OrderListCallback orderListCallback = new OrderListCallback(this);
        if (bottomSlide) {
            HttpClient.request(this.getActivity(), MINE_ORDER_BY_PRODUCT_TYPE, params, orderListCallback);
        } else {
            loadingLayout.load(MINE_ORDER_BY_PRODUCT_TYPE, params, orderListCallback);
        }
    }

    public void requestFinished(String content, String requestId) {
        // Requests are told apart by comparing the id with each API's method name; an id that
        // matches neither is ignored.
        if (requestId.equals(MINE_ORDER_BY_PRODUCT_TYPE.getMethod())) {
            LogUtil.debug("HotelOrderList response is:" + content);
            CommonModel<RopResponseContent<RopBaseOrderResponse>> cmd =
                    (CommonModel<RopResponseContent<RopBaseOrderResponse>>) JsonUtil.fromJson(content, new OrderListTypeToken(this).getType());
            // A code of 1 means success. A failure with a parsed body shows the server's message,
            // and unparseable content shows nothing. Either way the refresh indicator is stopped
            // below.
            if (cmd != null && cmd.getCode() == 1 && cmd.data != null) {
                // Because pageNumber is incremented only after a non-empty page arrives, it is
                // still 1 when the response to a reload comes back.
                if (this.pageNumber == 1) {
                    this.replaceOrders(cmd.data);
                } else {
                    this.appendOrders(cmd.data);
                }
            } else if (cmd != null) {
                ToastUtil.showToast(getActivity(), cmd.getMessage(), false);
            }
            listView.onRefreshComplete();
        } else if (requestId.equals(MINE_ORDER_CANCEL.getMethod())) {
            LogUtil.debug("HotelOrderList cancel response is:" + content);
            // Closes the dialog that cancelOrder opened before sending the request.
            dismissLoadingDialog();
            CommonModel cmd;
            cmd = (CommonModel) JsonUtil.fromJson(content, new CancelTypeToken(this).getType());
            if (cmd != null && cmd.getCode() == 1) {
                ToastUtil.showToast(getActivity(), "已经成功取消该订单！", true);
                // After a cancellation, the list reloads from page 1 without the full-screen
                // loading view, so the cancelled order's new state appears.
                reloadOrders(true);
            } else if (cmd != null && !StringUtils.isEmpty(cmd.getMessage())) {
                ToastUtil.showToast(getActivity(), cmd.getMessage(), false);
            } else {
                ToastUtil.showToast(getActivity(), "订单取消失败！", false);
            }
        }
    }

    public void requestFailure(Throwable arg0) {
        arg0.printStackTrace();
        listView.onRefreshComplete();
    }

    private void replaceOrders(RopResponseContent<RopBaseOrderResponse> response) {
        if (response != null && response.getList() != null && response.getList().size() > 0) {
            adapter.getList().clear();
            adapter.setList(response.getList());
            adapter.notifyDataSetChanged();
            this.listView.onRefreshComplete();

            // Example: a first page with hasNext true leaves isLastPage false and moves pageNumber
            // from 1 to 2, ready for the next pull-up.
            this.isLastPage = !response.isHasNext();
            this.pageNumber++;
        } else {
            // An empty first page shows the empty message and clears any rows from an earlier
            // load. isLastPage is reset so that pull-up is not blocked.
            this.isLastPage = false;
            this.loadingLayout.showEmpty("还没有任何酒店订单哦");
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        this.listView.setNoMoreData(this.isLastPage);
    }

    private void appendOrders(RopResponseContent<RopBaseOrderResponse> response) {

        if (response != null && response.getList() != null && response.getList().size() > 0) {
            adapter.getList().addAll(response.getList());
            adapter.notifyDataSetChanged();
            this.listView.onRefreshComplete();
            this.isLastPage = !response.isHasNext();
            this.pageNumber++;
        } else {
            // An empty later page leaves pageNumber unchanged, so the next pull-up asks for the
            // same page again.
            this.isLastPage = false;
        }
        this.listView.setNoMoreData(this.isLastPage);
    }


    private void reloadOrders(boolean bottomSlide) {
        this.pageNumber = 1;
        this.loadOrders(bottomSlide);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.reloadOrders(true);
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Once the last page is known, the pull-up gesture only dismisses its indicator and sends
        // no request.
        if (!this.isLastPage) {
            this.loadOrders(true);
        } else {
            this.listView.onRefreshComplete();
        }
    }

    boolean pendingReload = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK reloads the list and shows a success toast. Separately,
        // result code 22134 with non-null data only reloads.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                this.reloadOrders(true);
                ToastUtil.showImageToast(getActivity(), R.drawable.face_success, getResources().getString(R.string.cancel_order_success), 1);
            }

        }
        if (null != data) {
            switch (resultCode) {
            	case 22134:
            		this.reloadOrders(true);
            		break;
            }
        }

    }

    /**
     * For a single-pay order, the dialog shows the second message and hides the cancel button,
     * leaving only confirm. The listener receives the flag and the order id for acting on the
     * choice.
     */
    private void showCancelDialog(String cancelOrderId, boolean isSinglePay) {

        String dlgContent = this.getActivity().getResources().getString(R.string.v730cancelorder_one);
        if (isSinglePay) {
            dlgContent = this.getActivity().getResources().getString(R.string.v730cancelorder_two);
        }

        ConfirmDialog dialog = new ConfirmDialog(this.getActivity(), dlgContent, new CancelConfirmListener(this, isSinglePay, cancelOrderId));

        dialog.getTitleView().setText("取消订单");
        if (isSinglePay) {
            dialog.getCancelButton().setVisibility(View.GONE);
        } else {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
            dialog.getCancelButton().setText("取消");
        }
        dialog.getConfirmButton().setText("确定");
        dialog.show();
    }

    private void cancelOrder(String orderId) {
        // The loading dialog stays up until the cancel branch of requestFinished dismisses it.
        showLoadingDialog();
        RequestParams params = new com.alsaria.android.networksdk.RequestParams();
        params.put("orderId", orderId);
        HttpClient.request(getActivity(), MINE_ORDER_CANCEL, params, new CancelCallback(this));
    }

}
