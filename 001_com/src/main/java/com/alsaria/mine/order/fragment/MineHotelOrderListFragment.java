/*
 * Shows a paged list of hotel orders in a pull-to-refresh list and lets the user open, pay for or
 * cancel each order. onCreateView builds the views and loads page 1 through the loading layout.
 * Pull-down reloads from page 1, and pull-up fetches the next page unless the last page said there
 * is none. List and cancel responses both pass through handleResponse, which picks a branch by
 * method name. pageIndex is shared by loading and parsing: it decides whether a page replaces or
 * extends the adapter's orders, and it advances only after a non-empty page.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmStatistic;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.base.dialog.ConfirmDialog;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.helper.OrderDetailHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.RopResponseContent;
import com.alsaria.mine.order.OrderItemActionListener;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.adapter.OrderListAdapter;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.util.OrderHelper;

/**
 * 酒店订单列表
 */
public class MineHotelOrderListFragment extends LvmmBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private LoadingLayout1 loadingLayout;
	private PullToRefreshListView pullListView;
	private OrderListAdapter adapter;
	/**
	 * 1-based page to request next. refreshOrders resets it to 1, and it is incremented only when
	 * a page holding at least one order arrives, so a failed or empty page is requested again.
	 */
	private int pageIndex = 1;
	/**
	 * Set to true only when a non-empty page reports no next page. onPullUpToRefresh reads it to
	 * skip the request.
	 */
	private boolean noMoreData;
	private final String productType = "HOTEL";
	/**
	 * Set before leaving for the detail or payment screens, and consumed once in onResume to
	 * reload the list.
	 */
	private boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the fragment to have an arguments bundle. A null or non-"hotel" query type
		// takes the else branch.
		String orderQueryType = getArguments().getString("orderQueryType");
		LogUtil.log("MineHotelOrderList queryType:" + orderQueryType);
		if ("hotel".equals(orderQueryType)) {
			CmStatistic.sendView(getActivity(), CmViews.MINEORDER_HOTELDJORDER, null, null, "", new Object[]{""});
		} else {
			// The three flags differ by lifecycle step: the first is set here, the second in
			// onResume and the third in onPause.
			OrderHelper.updateOrderRecord(getActivity(), productType, true, false, false);
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle instanceState) {
		View v = inflater
				.inflate(R.layout.mine_allorder_layout, container, false);
		// initViews must run before the first load, because loadOrders uses loadingLayout and
		// handleResponse uses pullListView and adapter.
		initViews(v);
		refreshOrders(false);
		return v;
	};

	@Override
	public void onResume() {
		super.onResume();
		OrderHelper.updateOrderRecord(getActivity(), productType, false, true, false);
		// Redraws the existing rows without refetching them.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (needRefresh) {
			// Cleared before reloading so each return from a detail or payment screen triggers one
			// reload.
			needRefresh = false;
			refreshOrders(false);
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		OrderHelper.updateOrderRecord(getActivity(), productType, false, false, true);

	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initViews(View indexLayout) {
		pullListView = (PullToRefreshListView) indexLayout
				.findViewById(R.id.mine_order_listview);
		pullListView.setOnRefreshListener(this);
		ListView listView = pullListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
		listView.setVerticalScrollBarEnabled(false);
		loadingLayout = (LoadingLayout1) indexLayout
				.findViewById(R.id.load_view);
		// The adapter gets itemClickListener, which routes each row button tap by its flag.
		adapter = new OrderListAdapter(getActivity(), itemClickListener);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载订单
	 * 
	 */
	private void loadOrders(boolean isRefresh) {
		// Asks for pageIndex in fixed pages of 10 orders, filtered to the hotel product code.
		HttpRequestParams rp = new HttpRequestParams();
		rp.addIntParam("page", pageIndex);
		rp.addParam("queryType", PRODUCTYPE.HOTEL.getCode());
		rp.addParam("pageSize", "10");
		ApiCallback httpCallback = new ApiCallback(false) {

			@Override
			public void onSuccess(String response) {
				handleResponse(response,
						MineUrls.MINE_ORDER_BY_PRODUCT_TYPE.getMethod());
			}

			@Override
			public void onFailure(int status, Throwable error) {
				handleError(error);
			}

		};
		// Pull-to-refresh and reload calls go straight through ApiProvider. The first load goes
		// through loadingLayout, the same view later used for the empty message.
		if (isRefresh) {
			ApiProvider.request(getActivity(), MineUrls.MINE_ORDER_BY_PRODUCT_TYPE, rp,
					httpCallback);
		} else {
			loadingLayout.request(MineUrls.MINE_ORDER_BY_PRODUCT_TYPE, rp,
					httpCallback);
		}
	}

	/**
	 * 处理订单列表及取消订单的返回数据
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void handleResponse(String response, String method) {
		// Both order-list loads and cancel results arrive here, told apart only by the method
		// string.
		if (method.equals(MineUrls.MINE_ORDER_BY_PRODUCT_TYPE.getMethod())) {
			LogUtil.log("HotelOrderList response is:" + response);
			CommonModel<RopResponseContent<RopBaseOrderResponse>> hotelInfo = (CommonModel<RopResponseContent<RopBaseOrderResponse>>) JsonUtil
					.parseJson(response,
							new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>() {
							}.getType());
			// Success needs code 1 and non-null data. A failed parse yields null and shows no
			// toast.
			if (hotelInfo != null && hotelInfo.getCode() == 1
					&& hotelInfo.data != null) {
				// Page 1 means a fresh load, so it replaces the list, and later pages append to
				// it.
				if (pageIndex == 1) {
					showFirstPage(hotelInfo.data);
				} else {
					appendPage(hotelInfo.data);
				}
			} else {
				if (hotelInfo != null) {
					ToastUtils.showMessage(getActivity(),
							hotelInfo.getMessage(), false);
				}
			}
			// Runs for every list response, so the pull indicator stops even on failure.
			pullListView.onRefreshComplete();
		} else if (method.equals(MineUrls.MINE_ORDER_CANCEL.getMethod())) {
			LogUtil.log("HotelOrderList cancel response is:" + response);
			// Pairs with showLoading in cancelOrder.
			hideLoading();
			CommonModel<RopCancelOrderResponse> model = (CommonModel<RopCancelOrderResponse>) JsonUtil
					.parseJson(response,
							(new TypeToken<CommonModel<RopCancelOrderResponse>>() {
							}).getType());
			if (model != null && model.getCode() == 1) {
				ToastUtils.showMessage(getActivity(), "已经成功取消该订单！", true);
				// Reloads from page 1 so the cancelled order's new state is fetched.
				refreshOrders(true); // 刷新
			} else {
				if (model != null && !StringUtils.isEmpty(model.getMessage())) {
					ToastUtils.showMessage(getActivity(),
							model.getMessage(), false);
				} else {
					ToastUtils.showMessage(getActivity(), "订单取消失败！", false);
				}
			}
		}
	}

	/**
	 * Shared by list and cancel failures. pageIndex is left unchanged, so the next pull retries
	 * the same page.
	 */
	public void handleError(Throwable error) {
		error.printStackTrace();
		pullListView.onRefreshComplete();
	}

	/**
	 * 显示第一页订单
	 */
	private void showFirstPage(RopResponseContent<RopBaseOrderResponse> pageInfo) {
		// An empty or missing list on page 1 shows the empty message and clears any old orders.
		if (pageInfo != null && pageInfo.getList() != null
				&& pageInfo.getList().size() > 0) {
			adapter.getOrders().clear();
			adapter.addOrders(pageInfo.getList());
			adapter.notifyDataSetChanged();
			pullListView.onRefreshComplete();
			// For example, hasNext false makes noMoreData true, so the next pull-up only ends the
			// indicator.
			noMoreData = pageInfo.isHasNext() ? false : true;
			// After page 1 loads, pageIndex becomes 2 for the next pull-up.
			pageIndex++;
		} else {
			noMoreData = false;
			loadingLayout.showEmpty("还没有任何酒店订单哦");
			adapter.getOrders().clear();
			adapter.notifyDataSetChanged();
		}
		pullListView.setNoMoreData(noMoreData);
	}

	/**
	 * Adds to the adapter's list in place. An empty page leaves pageIndex and the list as they
	 * were and sets noMoreData to false, so the next pull-up asks for the same page.
	 */
	private void appendPage(RopResponseContent<RopBaseOrderResponse> pageInfo) {
		if (pageInfo != null && pageInfo.getList() != null
				&& pageInfo.getList().size() > 0) {
			adapter.getOrders().addAll(pageInfo.getList());
			adapter.notifyDataSetChanged();
			pullListView.onRefreshComplete();
			noMoreData = pageInfo.isHasNext() ? false : true;
			pageIndex++;
		} else {
			noMoreData = false;
		}
		pullListView.setNoMoreData(noMoreData);
	}

	private void refreshOrders(boolean isRefresh) {
		// Reset before loading so handleResponse sees page 1 and replaces the list instead of
		// appending.
		pageIndex = 1;
		loadOrders(isRefresh);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshOrders(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!noMoreData) {
			loadOrders(true);
		} else {
			pullListView.onRefreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消订单页面返回后刷新列表
		if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
			refreshOrders(true);
			ToastUtils.showToast(getActivity(), R.drawable.comm_face_success,
                    getResources().getString(R.string.cancel_order_success), Toast.LENGTH_LONG);
		}
		// A result carrying data with this result code also reloads the list from page 1.
		if (data != null && resultCode == 22134) {
			refreshOrders(true);
		}
	}

	// 监听：item中按钮的点击
	private OrderItemActionListener itemClickListener = new OrderItemActionListener() {
		@Override
		public void onItemAction(View view, int position, int flag) {
			// Ignores positions outside the adapter's current range, for example after a reload
			// shrank the list.
			if (adapter == null || position < 0
					|| position > adapter.getCount() - 1) {
				return;
			}
			RopBaseOrderResponse order = adapter.getOrder(position);
			if (order == null) {
				return;
			}
			String orderId = order.getOrderId();

			// Flag 1 opens details, 3 pays and 2 cancels. Any other flag does nothing.
			if (flag == 1) {
				needRefresh = true;
				OrderDetailHelper
						.openOrderDetail(getActivity(), orderId,
								order.getBizType(),
								order.getFatherCategoryCode(),
								order.getGuarantee(),
								order.ticketDetailUrl);
			} else if (flag == 3) {
				// Pay is offered only when the order allows it, and needRefresh is set only if the
				// payment screen actually opens.
				if (order.isCanToPay()) {
					needRefresh = true;
					OrderHelper.goToPay(
							getActivity(), order, false);
				}
			} else if (flag == 2) {
				if (order.isCanCancel()) {// 取消按钮可点击的判断
					// Orders for which isBusinessBuOrder is true are cancelled on a separate
					// screen, which receives the order and its id in a bundle. Other orders get a
					// confirm dialog here.
					if ((order.isBusinessBuOrder())) {
						Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", order);
						bundle.putString("orderId", order.getOrderId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent, 17);
					} else {
						// The isCancelDisabled result picks the dialog text and decides whether
						// confirming sends a request.
						showCancelDialog(order,
								OrderHelper
										.isCancelDisabled(order));
					}
				}
			}

		}
	};

	/**
	 * 取消点击的时候，加个对话框
	 * 
	 * @param order
	 */
	private void showCancelDialog(RopBaseOrderResponse order,
			final boolean disableCancel) {
		if (null != order) {
			String tempStr = getActivity().getResources().getString(
					R.string.v730cancelorder_one);
			// When cancelling is disabled, the dialog only informs the user: the cancel button is
			// hidden and confirm sends nothing.
			if (disableCancel) {
				tempStr = getActivity().getResources().getString(
						R.string.v730cancelorder_two);
			}
			ConfirmDialog dialog = new ConfirmDialog(getActivity(), tempStr,
					new ConfirmDialog.OnButtonClickListener() {
						@Override
						public void onConfirm() {
							if (!disableCancel) {
								cancelOrder(order);
							}// 允许取消时才发起取消请求
						}

						@Override
						public void onCancel() {
						}
					});
			dialog.getTitleView().setText("取消订单");
			if (disableCancel) {
				dialog.getCancelButton().setVisibility(View.GONE);
			} else {
				dialog.getCancelButton().setVisibility(View.VISIBLE);
				dialog.getCancelButton().setText("取消");
			}
			dialog.getConfirmButton().setText("确定");
			dialog.show();
		}
	}

	/*
	 * 
	 * 取消订单
	 */
	private void cancelOrder(RopBaseOrderResponse order) {
		if (order != null) {
			// Loading is hidden again either in handleResponse's cancel branch or in onFailure.
			showLoading();
			HttpRequestParams params1 = new HttpRequestParams();
			params1.addParam("orderId", order.getOrderId());
			ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL,
					params1, new ApiCallback(false) {

						@Override
						public void onSuccess(String response) {
							CommonModel<RopCancelOrderResponse> model = (CommonModel<RopCancelOrderResponse>) JsonUtil
									.parseJson(response,
											(new TypeToken<CommonModel<RopCancelOrderResponse>>() {
											}).getType());
							// The order is marked cancelled only once the server confirms it.
							if (model != null && model.getCode() == 1) {
								OrderHelper.markOrderCanceled(order);
							}
							// The response is parsed a second time in handleResponse, which shows
							// the toast and reloads the list.
							handleResponse(response,
									MineUrls.MINE_ORDER_CANCEL.getMethod());
						}

						@Override
						public void onFailure(int status, Throwable error) {
							// handleError does not hide the loading view, so it is hidden here
							// first.
							hideLoading();
							handleError(error);
						}

					});
		}
	}

}
