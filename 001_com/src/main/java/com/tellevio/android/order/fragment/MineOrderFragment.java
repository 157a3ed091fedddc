/*
 * Shows the user's orders of one query type as a paged pull-to-refresh list and lets the user
 * cancel an order. The query type is read from the fragment arguments in onCreate, and
 * requestOrders sends the current page. requestFinished routes each response by its URL tag: page
 * 1 replaces the list, later pages append, and each non-empty result advances the page. Cancelling
 * picks an endpoint and order-id key from the order's business and product type, and a successful
 * response for any of the four cancel tags reloads from page 1. The refresh, load-more and
 * response paths all read and update page, noMoreData and the adapter data.
 */
package com.tellevio.android.order.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.MD5;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.model.CommonModel;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.tellevio.android.model.RopResponseContent;
import com.tellevio.android.order.adapter.MineOrderListAdapter;
import com.tellevio.android.order.model.PlaneOrderBaseModel;
import com.tellevio.android.order.model.RopBaseOrderResponse;
import com.tellevio.android.order.model.V7OrderCancelTrainModel;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyAlertDialog;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * "我的订单"列表界面
 */
public class MineOrderFragment extends BaseFragment implements OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private LoadingLayout1 loadingLayout;
    //当前查询页  初始为第一页
    private int page = 1;
	/**
	 * Set from the last response's hasNext flag, or true after an empty page; it gates
	 * onPullUpToRefresh and is passed to the list view.
	 */
	private boolean noMoreData;
	MineOrderListAdapter adapter;
	/**
	 * Sent as the queryType parameter with every list request and passed to each page-state
	 * recording.
	 */
	String queryType = "";
	/**
	 * onResume clears this flag before reloading, so each time it is set causes only one reload.
	 */
	boolean pendingReload = false;
	/**
	 * Built at field initialization so it already exists when initViews passes it to the adapter.
	 */
	private OnItemClickListener itemClickListener = new OrderItemClickListener(this);
	/**
	 * Raw path of the endpoint last chosen by resolveCancelUrl.
	 */
	String cancelUrl = "";
	/**
	 * Parameter name for the order id in cancel requests: "orderid" for train orders and "orderId"
	 * otherwise. resolveCancelUrl sets it, so that method must run before the params are built.
	 */
	private String cancelOrderKey = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before recordPageState because that call uses queryType.
		readArguments();
		// The three flags differ per lifecycle call: creation sets the first, onResume the second
		// and onPause the third.
		OrderUtils.recordPageState(getActivity(), queryType, true, false, false);
	}

	private void readArguments() {
		// Needs non-null arguments. If the key is missing, queryType becomes null and is sent that
		// way.
		queryType = getArguments().getString("orderQueryType");
		if (!StringUtils.isEmpty(queryType)) {
			S.log("MineOrderFragment queryType:" + queryType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.mine_order_fragment, container, false);
		initViews(root);
		// The first load starts as soon as the view exists, through the non-refresh path, so the
		// loading layout shows its loading view.
		reloadOrders();
		return root;
	}

    @Override
    public void onResume() {
        super.onResume();
		OrderUtils.recordPageState(getActivity(), queryType, false, true, false);
        // Redraws the rows in case item state changed while the fragment was paused.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        // 暂停后回来如果标志了需要请求 则请求
        if (pendingReload) {
            pendingReload = false;
            reloadOrders();
        }
    }

	@Override
	public void onPause() {
		super.onPause();
		OrderUtils.recordPageState(getActivity(), queryType, false, false, true);
	}

	private void initViews(View root) {
		listView = (PullToRefreshListView) root.findViewById(R.id.mine_order_list);
		listView.setOnRefreshListener(this);
		// The adapter and list styling go on the inner ListView that the pull-to-refresh wrapper
		// holds.
		ListView actualListView = listView.getRefreshableView();
		actualListView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray)));
		actualListView.setVerticalScrollBarEnabled(false);
		
		// 全局Loading
		loadingLayout = (LoadingLayout1) root.findViewById(R.id.load_layout);
		adapter = new MineOrderListAdapter(getActivity(), itemClickListener);
		actualListView.setAdapter(adapter);
	}

    public void requestFinished(String response, String tag) {
        S.log("method:" + tag + ",,,response:" + response);
        // A code of 1 means success. page still equal to 1 means the request was a first-page
        // load, so the list is replaced rather than appended.
        if (Urls.UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE.getRawPath().equals(tag)) {
            CommonModel<RopResponseContent<RopBaseOrderResponse>> mineOrderModel = JsonUtil.fromJson(response,
                new OrderListTypeToken(this).getType());
			if (mineOrderModel != null && mineOrderModel.getCode() == 1) {
				if (page == 1) {
					showOrders(mineOrderModel.data);
				} else {
					appendOrders(mineOrderModel.data);
				}
			} else {
				// If parsing gave null, no message is shown; the pull indicator is still stopped
				// below.
				if (mineOrderModel != null) {
					OrderUtils.showToast(getActivity(), mineOrderModel.getMessage(), false);
				}
			}
            // Runs for every list response, success or not, so the pull animation never stays
            // stuck.
            listView.onRefreshComplete();
        }
        // All four cancel tags hide the loading view and, on success, show the same toast and
        // reload from page 1.
        if (Urls.UrlEnum.MINE_ORDER_CANCEL.getRawPath().equals(tag) 
        || Urls.UrlEnum.MINE_ORDER_CANCEL_SUPER.getRawPath().equals(tag)
        || Urls.UrlEnum.MINE_ORDER_TRAIN_CANCEL.getRawPath().equals(tag)
        || Urls.UrlEnum.MINE_ORDER_PLANE_CANCEL.getRawPath().equals(tag)) {
            if (tag.equals(Urls.UrlEnum.MINE_ORDER_CANCEL.getRawPath())) {
                hideLoading();
                CommonModel<Object> mineOrderModel = JsonUtil.fromJson(response, new CancelOrderTypeToken(this).getType());
                if (mineOrderModel != null && mineOrderModel.getCode() == 1) {
					OrderUtils.showToast(getActivity(), "已经成功取消该订单！", true);
                    reloadOrders();
                } else {
                    String message = (mineOrderModel == null || StringUtils.isEmpty(mineOrderModel.getMessage())) ? "订单取消失败！" : mineOrderModel
                            .getMessage();
					OrderUtils.showToast(getActivity(), message, false);
                }
            } else if(tag.equals(Urls.UrlEnum.MINE_ORDER_TRAIN_CANCEL.getRawPath())){
                hideLoading();
                CommonModel<V7OrderCancelTrainModel> mineOrderModel = JsonUtil.fromJson(response, new CancelTrainOrderTypeToken(this).getType());
                // Train cancels succeed only if data is present and operationResult equals
                // "succeed", in addition to code 1.
                if (mineOrderModel != null && mineOrderModel.getCode() == 1 && mineOrderModel.data != null && (mineOrderModel.data.operationResult.equals("succeed"))) {
					OrderUtils.showToast(getActivity(), "已经成功取消该订单！", true);
                    reloadOrders();
                } else {
                    String message = (mineOrderModel == null || StringUtils.isEmpty(mineOrderModel.getMessage())) ? "订单取消失败！" : mineOrderModel
                            .getMessage();
					OrderUtils.showToast(getActivity(), message, false);
                }
            }else if(tag.equals(Urls.UrlEnum.MINE_ORDER_PLANE_CANCEL.getRawPath())){
                hideLoading();
				PlaneOrderBaseModel mineOrderModel = JsonUtil.fromJson(response, PlaneOrderBaseModel.class);
				// Plane cancels also need isData() to be true.
				if (mineOrderModel != null && mineOrderModel.getCode() == 1 && mineOrderModel.isData()) {
					OrderUtils.showToast(getActivity(), "已经成功取消该订单！", true);
					reloadOrders();
				} else {
					String message = (mineOrderModel == null || StringUtils.isEmpty(mineOrderModel.getMessage())) ? "订单取消失败！" : mineOrderModel
							.getMessage();
					OrderUtils.showToast(getActivity(), message, false);
				}
            }
            else {
                hideLoading();
                try {
                    LoginGetSessionInfo session = LoginGetSessionInfo.parseFromJson(response);
                    if ("1".equals(session.code)) {
                    	OrderUtils.showToast(getActivity(), "已经成功取消该订单！", true);
                        reloadOrders();
                    } else {
                        String message = session.message;
                        message = (StringUtils.isEmpty(message) ? "订单取消失败！" : message);
                        OrderUtils.showToast(getActivity(), message, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OrderUtils.showToast(getActivity(), "订单取消失败！", false);
                }
            }
        }
    }

    /**
     * Handles any failed request, list or cancel, so it both hides the loading view and ends the
     * pull animation.
     */
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        hideLoading();
        listView.onRefreshComplete();
		OrderUtils.showToast(getActivity(), "哎呀，网络不给力\n请稍后再试试吧", false);
    }

    /**
     * 显示订单列表
     */
    private void showOrders(RopResponseContent<RopBaseOrderResponse> response) {
        // An empty first page shows the empty message and clears the rows. page is not advanced,
        // so the next request still asks for page 1.
        if (response == null || response.getList() == null || response.getList().size() <= 0) {
            noMoreData = true;
            loadingLayout.showEmptyMessage("还没有任何订单哦");
            adapter.getData().clear();
        } else {
            adapter.getData().clear();
            adapter.setData(response.getList());
            listView.onRefreshComplete();
            if (response.isHasNext()) {
                noMoreData = false;
            } else {
                noMoreData = true;
            }
            // For example, after page 1 loads with hasNext true, page becomes 2 and the next
            // pull-up asks for page 2.
            page++;
        }
        adapter.notifyDataSetChanged();
        listView.setNoMoreData(noMoreData);
    }
    
	/**
	 * 加载更多，添加订单列表
	 */
	private void appendOrders(RopResponseContent<RopBaseOrderResponse> response) {
		// An empty later page only stops further loading; page stays put and the existing rows are
		// kept.
		if (response == null || response.getList() == null || response.getList().size() <= 0) {
			noMoreData = true;
		} else {
			adapter.getData().addAll(response.getList());
			listView.onRefreshComplete();
			if (response.isHasNext()) {
				noMoreData = false;
			} else {
				noMoreData = true;
			}
			page++;
		}
		adapter.notifyDataSetChanged();
		listView.setNoMoreData(noMoreData);
	}

    /**
     * 请求订单列表
     * @param refresh
     * 请求为下拉刷新或上拉加载更多：true；请求为不是下拉刷新或上拉加载更多的：false;即加载将显示加载界面
     */
    private void requestOrders(boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        // The page size is fixed at 10, so each successful page adds at most 10 rows to what
        // hasNext reports.
        params.put("pageSize", "10");
        params.put("queryType", queryType);
        OrderListCallback orderListCallback = new OrderListCallback(this);
        // Pull requests go directly through LvmmBusiness because the pull indicator shows the
        // progress. Other requests go through the loading layout, which shows its own loading
        // view.
        if (refresh) {
            LvmmBusiness.request(getActivity(), Urls.UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE, params, orderListCallback);
        } else {
            loadingLayout.sendAlternateRequest(Urls.UrlEnum.MINE_ORDER_BY_PRODUCT_TYPE, params, orderListCallback);
        }
    }

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to page 1 makes the response replace the list instead of appending to it.
		page = 1;
		requestOrders(true);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no more data, it only ends the pull animation and sends no request.
		if (!noMoreData) {
			requestOrders(true);
		} else {
			listView.onRefreshComplete();
		}
	}

    /**
     * Full reload through the loading layout, starting again at page 1.
     */
    private void reloadOrders() {
        page = 1;
        requestOrders(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // The two result codes are checked separately. 22134 reloads the list, and 105 needs
            // extras and an orderId to stop that order's countdown.
            if (resultCode == 22134) {
                reloadOrders();
            }
            Bundle extras = data.getExtras();
            if (extras != null) {
                if (resultCode == 105) {
                    String orderId = extras.getString("orderId");
                    CountDown.getInstance().remove(orderId);
                    S.log("MineOrderFragment onActivityResult orderId:" + orderId);
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        }
    }

	/**
	 * Train is checked before plane, so an order matching both is treated as a train order. The
	 * chosen path is also stored in cancelUrl.
	 */
	private Urls.UrlEnum resolveCancelUrl(RopBaseOrderResponse order) {
		Urls.UrlEnum method;
        if (OrderUtils.isTrainOrder(order)) {
            cancelOrderKey = "orderid";
            method = Urls.UrlEnum.MINE_ORDER_TRAIN_CANCEL;
        } else if (OrderUtils.isPlaneOrder(order)){
        	cancelOrderKey = "orderId";
        	method = Urls.UrlEnum.MINE_ORDER_PLANE_CANCEL;
        } else {
        	cancelOrderKey = "orderId";
        	method = Urls.UrlEnum.MINE_ORDER_CANCEL;
        }
		cancelUrl = method.getRawPath();
		return method;
	}

    /**
     * 取消订单
     * @param order 订单
     * @param orderId 订单号
     */
	public void cancelOrder(RopBaseOrderResponse order, String orderId) {
		String bizType = order.getBizType();
		// "BIZ_VST" orders use the endpoint from resolveCancelUrl. Every other business type uses
		// the signed super-cancel request below.
		if ("BIZ_VST".equals(bizType)) {
			Urls.UrlEnum method = resolveCancelUrl(order);
			// The plane cancel goes through the order's sale channel with null params, so orderId
			// is not added here.
			if (OrderUtils.isPlaneOrder(order)) {
				showLoading();
				LvmmBusiness.requestBySaleChannel(getActivity(), order.getSaleChannel(), 
					null, new PlaneCancelCallback(this, false));
			} else {
				RequestParams params = new RequestParams();
				params.put(cancelOrderKey, orderId);
				showLoading();
				LvmmBusiness.sendRequest(getActivity(), method, 
					params, new TrainCancelCallback(this, false));
			}
		} else {
			// The same time string, formatted with no separator between date and hour, is both
			// sent as the time parameter and included in the signature.
			String time = Utils.getCurrentTime("yyyy-MM-ddHH:mm:ss");
			// 签名：订单号 + 时间 + session_id + 密钥 的 MD5
			String encryptBefore = orderId + time + SharedPrefencesHelper.getString(getActivity(), "session_id")
					+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
			String sign = "";
			try {
				// If MD5 is unavailable, sign stays empty and the request is still sent.
				sign = MD5.hexDigest(encryptBefore);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("orderId", orderId);
			params.put("time", time);
			params.put("sign", sign);
			showLoading();
			LvmmBusiness.sendRequest(getActivity(),Urls.UrlEnum.MINE_ORDER_CANCEL_SUPER, 
					params, new SuperCancelCallback(this));
		}
	}

    /**
     * 取消订单对话框
     * @param order
     * @param orderId
     * @param cancelEnabled 是否能取消
     */
	final void showCancelDialog(final RopBaseOrderResponse order, final String orderId,
			final boolean cancelEnabled) {
        // The default text is the service-phone message; a cancel-specific message replaces it
        // when cancelling is allowed.
        String content = getActivity().getResources().getString(R.string.serviceTel);
        if (cancelEnabled) {
            content = getActivity().getResources().getString(R.string.serviceTel_cancel_order);
        }
        // The listener receives cancelEnabled together with the order and id, so the OK action can
        // decide whether to cancel.
        MyAlertDialog dialog = new MyAlertDialog(getActivity(), content, new CancelDialogListener(this, cancelEnabled,
				order, orderId));
		dialog.getTitleView().setText("取消订单");
        // When cancelling is allowed only the OK button shows; otherwise both buttons show.
        if (cancelEnabled) {
            dialog.getCancelButton().setVisibility(View.GONE);
        } else {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
            dialog.getCancelButton().setText("取消");
        }
		dialog.getOkButton().setText("确定");
		dialog.show();
	}
}
