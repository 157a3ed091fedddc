/*
 * Shows the user's hotel orders in a pull-to-refresh list, loaded page by page from
 * MINE_ORDER_BY_PRODUCT_TYPE with the hotel product code. requestFinished handles the responses
 * and tells list pages from cancel results by URL path. pageNo holds the next page to ask for, and
 * noMoreData stops pull-up loads. A successful cancel reloads page 1 at once, and coming back from
 * a payment screen reloads it in onResume.
 */
package com.tellevio.android.order.fragment;

import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Constant;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.adapter.MineHotelOrderListAdapter;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.hotel.activity.HotelPayOrderActivity;
import com.tellevio.android.model.CommonModel;
import com.tellevio.android.model.RopResponseContent;
import com.tellevio.android.order.model.RopBaseOrderResponse;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.orderpay.activity.BookOrderGradationPayActivity;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyAlertDialog;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

public class MineHotelOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Next page to request; it starts at 1 and is raised only after a non-empty page arrives.
     */
    private int pageNo = 1;

    private PullToRefreshListView listView;
    private boolean noMoreData;

    private LoadingLayout1 loadingLayout;

    MineHotelOrderListAdapter adapter;

    private OnItemClickListener itemClickListener = new ItemClickHandler( this );

    /**
     * Set before a payment screen opens, so the next onResume reloads page 1.
     */
    boolean needRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderUtils.trackPageState(getActivity(), "HOTEL", true, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_order_train, container, false);
        initViews(v);
        // The first load goes through the loading layout, with pageNo still 1.
        loadOrders(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        OrderUtils.trackPageState(getActivity(), "HOTEL", false, true, false);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        if (needRefresh) {
            needRefresh = false;
            pageNo = 1;
            loadOrders(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        OrderUtils.trackPageState(getActivity(), "HOTEL", false, false, true);
    }

    private void initViews(View v) {
        listView = (PullToRefreshListView) v.findViewById(R.id.listview);
        listView.setOnRefreshListener(MineHotelOrderFragment.this);
        ListView ref = listView.getRefreshableView();
        ref.setDivider(new ColorDrawable(getResources().getColor(R.color.color_line)));
        ref.setVerticalScrollBarEnabled(false);

        loadingLayout = (LoadingLayout1) v.findViewById(R.id.loading_layout);

        adapter = new MineHotelOrderListAdapter(getActivity(), itemClickListener);
        ref.setAdapter(adapter);
    }

    /**
     * true sends through LvmmBusiness.request, as pull gestures do; false goes through
     * loadingLayout, as the first load and the reloads after resume or cancel do. Both send the
     * current pageNo.
     */
    private void loadOrders(boolean inActivity) {
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("queryType", PRODUCTYPE.HOTEL.getCode());
        OrderListCallback2 handler = new OrderListCallback2(this);
        if (inActivity) {
            LvmmBusiness.request(getActivity(), UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE, params, handler);
        } else {
            loadingLayout.sendRequest(UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE, params, handler);
        }
    }

    /**
     * Dispatches by comparing url with each endpoint's raw path; other urls are ignored.
     */
    public void requestFinished(String response, String url) {
        if (url.equals(UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE.getRawPath())) {
            S.log("HotelOrderList response is:" + response);
            CommonModel<RopResponseContent<RopBaseOrderResponse>> model = JsonUtil.fromJson(response, new OrderListTypeToken2(this).getType());
            // A page is taken only with code 1 and non-null data: pageNo 1 replaces the list and
            // any other page appends. Otherwise a parsed model's message is toasted, and an
            // unparsed response shows nothing.
            if (model != null && model.getCode() == 1 && model.data != null) {
                if (pageNo == 1) {
                    showFirstPage(model.data);
                } else {
                    appendPage(model.data);
                }
            } else if (model != null) {
                OrderUtils.showToast(getActivity(), model.getMessage(), false);
            }
            listView.onRefreshComplete();
        } else if (url.equals(UrlEnum.MINE_ORDER_CANCEL.getRawPath())) {//取消订单
            S.log("HotelOrderList cancel response is:" + response);
            dismissLoadingDialog();
            CommonModel<Object> model = JsonUtil.fromJson(response, new CancelTypeToken(this).getType());
            // Code 1 toasts success and reloads from page 1. Otherwise the server message is
            // shown, or a fixed failure text when the message is empty or nothing was parsed.
            if (null != model && model.getCode() == 1) {
                OrderUtils.showToast(getActivity(), "已经成功取消该订单！", true);
                pageNo = 1;
                loadOrders(false);
            } else if (null != model && !StringUtils.isEmpty(model.getMessage())) {
                OrderUtils.showToast(getActivity(), model.getMessage(), false);
            } else {
                OrderUtils.showToast(getActivity(), "订单取消失败！", false);
            }
        }
    }

    /**
     * Leaves pageNo and noMoreData unchanged, so a retry asks for the same page.
     */
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        listView.onRefreshComplete();
        OrderUtils.showToast(getActivity(), "哎呀，网络不给力\n请稍后再试试吧", false);
    }

    private void showFirstPage(RopResponseContent<RopBaseOrderResponse> result) {
        // A non-empty result replaces the list and moves pageNo to 2. An empty or null result
        // clears the list, shows the empty-state message and leaves pageNo at 1.
        if (null != result && null != result.getList() && result.getList().size() > 0) {
            adapter.getData().clear();
            adapter.setData(result.getList());
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
            // noMoreData is the inverse of hasNext: hasNext false on page 1 makes the next pull-up
            // only stop the spinner.
            noMoreData = result.isHasNext() ? false : true;
            pageNo++;
        } else {
            // An empty first page leaves noMoreData false, so pull-up still sends a request, again
            // for page 1.
            noMoreData = false;
            loadingLayout.showMessage("还没有任何酒店订单哦");
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        listView.setNoMoreData(noMoreData);
    }

    private void appendPage(RopResponseContent<RopBaseOrderResponse> result) {
        if (null != result && null != result.getList() && result.getList().size() > 0) {
            adapter.getData().addAll(result.getList());
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();

            noMoreData = result.isHasNext() ? false : true;
            // After pages 1 and 2 both arrive non-empty, pageNo is 3, which the next pull-up
            // sends.
            pageNo++;
        } else {
            noMoreData = false;
        }
        listView.setNoMoreData(noMoreData);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNo = 1;
        loadOrders(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!noMoreData) {
            loadOrders(true);
        } else {
            listView.onRefreshComplete();
        }
    }

    /**
     * Opens the staged-payment screen when OrderUtils.isGradationPay is true, else the hotel
     * payment screen. Each gets the order id under its own key, inside a bundle stored as extra
     * "bundle".
     */
    private void gotoPayOrder(RopBaseOrderResponse model) {
        needRefresh = true;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (OrderUtils.isGradationPay(model)) {
            intent.setClass(getActivity(), BookOrderGradationPayActivity.class);
            bundle.putString("orderId", model.getOrderId());
        } else {
            intent.setClass(getActivity(), HotelPayOrderActivity.class);
            bundle.putString("hotel_orderId", model.getOrderId());
        }
        bundle.putString("from", "mineorder_hotellist");
        intent.putExtra("bundle", bundle);
        getActivity().startActivity(intent);

    }

    /**
     * cancelBtnGone chooses the hotel-booking hint and hides the negative button, leaving only
     * confirm; otherwise the default hint shows with both buttons.
     */
    private void showCancelDialog(final String orderId, boolean cancelBtnGone) {
        String defaultMsg = getActivity().getResources().getString(R.string.cancel_order_hint);
        String message = cancelBtnGone ? getActivity().getResources().getString(R.string.cancel_hotel_booking_order_hint) : defaultMsg;
        MyAlertDialog mDialog = new MyAlertDialog(getActivity(), message, new CancelDialogListener2(this, cancelBtnGone, orderId));
        mDialog.getTitleView().setText("取消订单");
        if (cancelBtnGone) {
            mDialog.getNegativeButton().setVisibility(View.GONE);
        } else {
            mDialog.getNegativeButton().setVisibility(View.VISIBLE);
            mDialog.getNegativeButton().setText("取消");
        }
        mDialog.getPositiveButton().setText("确定");
        mDialog.show();
    }

    /**
     * The loading dialog shown here is dismissed in requestFinished when the cancel response
     * arrives.
     */
    private void cancelOrder(String orderId) {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        LvmmBusiness.request(getActivity(), UrlEnum.MINE_ORDER_CANCEL, params, new CancelRequestCallback(this));
    }
}
