/*
 * Shows a paged list of the user's orders for one query type and handles each row's detail, pay,
 * cancel and voucher actions. onCreate reads the query type from the arguments, onCreateView
 * builds the list and calls reload, and the pull gestures call loadOrders. Every network callback
 * passes its body to handleResponse, tagged with an endpoint method name that picks the parser,
 * and every failure goes to handleError. pageNo, lastPage and the adapter's rows are the shared
 * paging state. pendingOrder and requestState carry a flight order across the main-order amount
 * lookup, and cancelMethod and orderIdKey are set by resolveCancelUrl before a cancel request goes
 * out.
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
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmTracker;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.statistic.event.EventTracker;
import com.alsaria.base.dialog.ConfirmDialog;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.util.CategoryUtil;
import com.alsaria.android.pay.pbc.util.OrderDetailHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.RopResponseContent;
import com.alsaria.mine.order.OrderItemActionListener;
import com.alsaria.mine.order.activity.DestinationOrderCancelActivity;
import com.alsaria.mine.order.adapter.MineOrderAdapter;
import com.alsaria.mine.order.model.PlaneMergeOrderBean;
import com.alsaria.mine.order.model.PlaneOrderBaseModel;
import com.alsaria.mine.order.model.PreSellOrderCanRefBean;
import com.alsaria.mine.order.model.RopCancelOrderResponse;
import com.alsaria.mine.order.model.V7OrderCancelTrainModel;
import com.alsaria.mine.order.util.PreSellCancelOrderDialog;
import com.alsaria.mine.order.util.OrderHelper;
import com.alsaria.mine.order.util.OrderNavigator;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 
 * 我的订单列表界面
 */

public class MineOrderListFragment extends LvmmBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, PdfDownloader.PdfDownloadCallback {
	private PullToRefreshListView listView;
	private LoadingLayout1 loadingLayout;
	private MineOrderAdapter adapter;
	/**
	 * Page to request next. It starts at 1 and is reset to 1 by reload and by pull-down, and it
	 * advances only after a non-empty page arrives. handleResponse reads pageNo == 1 to choose
	 * between replacing and appending the rows.
	 */
	private int pageNo = 1;
	/**
	 * Read from the "orderQueryType" argument; sent as the queryType request parameter and used by
	 * the page tracking calls.
	 */
	private String queryType = "";
	/**
	 * Created on the first pre-sell cancel and reused after that. The pre-sell cancel branch of
	 * handleResponse dismisses it.
	 */
	private PreSellCancelOrderDialog cancelDialog;
	/**该界面是否被销毁*/
	private boolean destroyed;
	/**管理是否还有更多订单 */
	private boolean lastPage;
	/**是否在onResume中刷新*/
	private boolean refreshOnResume = false;
	/**
	 * Method name of the cancel endpoint picked by resolveCancelUrl; the cancel callbacks pass it
	 * to handleResponse so that the matching cancel parser runs.
	 */
	private String cancelMethod = "";
	/**
	 * Name of the order id parameter: "orderid" for train cancels, "orderId" for all other
	 * cancels.
	 */
	private String orderIdKey = "";
	/**
	 * Flight order waiting for the main-order amount lookup. It is cleared at the start of every
	 * row action and set only on the flight pay path, then read by both the success and the
	 * failure handling of that lookup.
	 */
	private RopBaseOrderResponse pendingOrder = null;
	/**
	 * Set to "error" only when the amount lookup fails, so that handleError falls back to single
	 * flight payment only in that case.
	 */
	private String requestState = "";

	/**
	 * Row action codes handled here: 1 opens the order detail, 3 pays or confirms, 2 cancels, and
	 * 17 shows the voucher. Any other code does nothing.
	 */
	private OrderItemActionListener itemListener = new OrderItemActionListener(){

		@Override
		public void onItemAction(View view, int position, int action) {
			// Rejects positions outside the adapter's range; with 5 rows, only positions 0 to 4
			// pass.
			if(adapter!=null && position>=0 && position<=adapter.getCount()-1) {
				pendingOrder = null;
			RopBaseOrderResponse order = adapter.getOrder(position);
			if(order!=null) {
			  String fatherCategoryCode = order.getFatherCategoryCode();
			  if(action == 1) {
			    // Makes onResume reload the list when the user comes back from the detail screen.
			    refreshOnResume = true;
				EventTracker.onEvent(MineOrderListFragment.this.getActivity(), "WD050");
					
					String h5OrderUrl = null;
					// International flights pass orderDetailUrl as the H5 address; all other
					// categories pass ticketDetailUrl.
					if (CategoryUtil.isIntlFlight(fatherCategoryCode)) {
						h5OrderUrl = order.orderDetailUrl;
					} else {
						h5OrderUrl = order.ticketDetailUrl;
					}
					OrderDetailHelper.openOrderDetail(MineOrderListFragment.this.getActivity(), order.getOrderId(), order.getBizType(), fatherCategoryCode, order.getGuarantee(), h5OrderUrl);
				}else if(action == 3) {

					// For international flights, payment is tried first, then confirmation; if
					// neither flag is set, the tap does nothing.
					if(CategoryUtil.isIntlFlight(fatherCategoryCode)) {
						if(order.canIntlLvfPay) {
							OrderNavigator.goToPay(MineOrderListFragment.this.getActivity(), order, fatherCategoryCode, 0);
						} else if(order.canConfirm) {
							if(!TextUtils.isEmpty(order.orderConfirmUrl)) {
								Intent toWebIntent = new Intent();
								toWebIntent.putExtra("url", order.orderConfirmUrl);
								ActivityRouter.start(context, "hybrid/WebViewActivity", toWebIntent);
							} else {
								ToastUtils.showMessage(MineOrderListFragment.this.getActivity(), "哎呀，暂不能确认", false);
							}
						}
					}else {
						if(order.isCanToPay()) {
							EventTracker.onEvent(MineOrderListFragment.this.getActivity(), "WD054");
							refreshOnResume = true;	

							// For pre-sell orders, the tracked label is "继续支付" when
							// isPreSellDownHasPayed is true and "去支付" otherwise.
							if(CategoryUtil.isPreSell(fatherCategoryCode) ) {
								if(order.isPreSellDownHasPayed()) {
									CmTracker.trackClick(MineOrderListFragment.this.getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, "继续支付");
								} else {
									CmTracker.trackClick(MineOrderListFragment.this.getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, "去支付");
								}
							}
							// Flight orders first ask for the main-order amount. The
							// FLIGHT_MAINORDER_AMOUNT branch of handleResponse then chooses merged
							// or single payment, with pendingOrder holding the order across the
							// async call.
							if(CategoryUtil.isFlight(fatherCategoryCode)) {
								pendingOrder = order;
								requestMainOrderAmount(order.orderMainId);

							} else {
								OrderNavigator.goToPay(MineOrderListFragment.this.getActivity(), order, fatherCategoryCode, 0);
							}
						}

					}
						} else if(action == 2) {
							// International flights that allow cancelling go to the web page at
							// cancelOrderUrl, or show a toast when that URL is empty.
							if(CategoryUtil.isIntlFlight(fatherCategoryCode) && order.canIntlLvfCancel) {
								if(!TextUtils.isEmpty(order.cancelOrderUrl)) {
									Intent toWebIntent = new Intent();
									toWebIntent.putExtra("url", order.cancelOrderUrl);
									ActivityRouter.start(context, "hybrid/WebViewActivity", toWebIntent);
								} else {
									ToastUtils.showMessage(MineOrderListFragment.this.getActivity(), "哎呀，暂不能取消订单", false);
								}
							} else {
								if(order.isCanCancel()) {
									EventTracker.onEvent(MineOrderListFragment.this.getActivity(), "WD053");
									// Three cancel paths. Pre-sell orders use the reason dialog,
									// which submits through CancelReasonListener. Business or
									// destination orders open DestinationOrderCancelActivity with
									// request code 1. All other orders get a confirm dialog.
									if(CategoryUtil.isPreSell(fatherCategoryCode)) {
										//                              取消订单
										if(cancelDialog == null) {
											cancelDialog = new PreSellCancelOrderDialog(MineOrderListFragment.this.getActivity());
										}
										LogUtil.info(" 预售券取消订单 orderId:"+order.getOrderId());
										// The listener is replaced on every tap, so the reused
										// dialog always submits for the order that was tapped.
										cancelDialog.setOnSubmitListener(new CancelReasonListener(order));
										cancelDialog.setCancelReasons(order.getCancleReasonList());
										cancelDialog.show();
										CmTracker.trackClick(MineOrderListFragment.this.getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, "取消订单");
									} else {
										if(order.isBusinessBuOrder() || CategoryUtil.isDestinationCategory(fatherCategoryCode,order.getCategoryCode()) ) {
											Intent intent = new Intent(getActivity(),DestinationOrderCancelActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("order", order);
											bundle.putString("orderId", order.getOrderId());
											intent.putExtra("bundle", bundle);
											startActivityForResult(intent,1);
										} else{
											// When isCancelRestricted is true, the dialog only
											// informs the user, and confirming does not cancel.
											showCancelConfirm(order, OrderHelper.isCancelRestricted(order));
										}
									}
								}
							}
						} else if(action == 17) {
							// With the PDF flag set, the file is downloaded by its file id;
							// otherwise the voucher screen is opened for the order.
							if(order.isImangePdfFlag()) {
								downloadPdf(order.getFileId());
							} else {
								OrderHelper.openVoucher(getActivity(), order.getOrderId(), "TICKETORDER");
							}
						}
					}
				}			
			}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before trackPage, which reads queryType; the fragment needs arguments holding
		// "orderQueryType".
		loadQueryType();
		OrderHelper.trackPage(getActivity(), queryType, true, false, false);
	}

	private void loadQueryType() {
		queryType = getArguments().getString("orderQueryType");
		LogUtil.debug("MineOrderFragment queryType:"+queryType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.mine_allorder_layout, container, false);
		initViews(v);
		// Each new view loads page 1 through the loading layout, not through the pull indicator.
		reload();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		OrderHelper.trackPage(getActivity(), queryType, false, true, false);
		// Redraws rows without fetching; a full reload happens only when an action set
		// refreshOnResume. The flag is cleared before reload so it fires once.
		if(adapter!=null) 
			adapter.notifyDataSetChanged();
		if(refreshOnResume) {
			refreshOnResume = false;
			reload();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		OrderHelper.trackPage(getActivity(), queryType, false, false, true);
	}

	private void initViews(View indexLayout) {
		listView = (PullToRefreshListView)indexLayout.findViewById(R.id.mine_order_listview);
		listView.setOnRefreshListener(this);
		ListView lv = listView.getRefreshableView();
		lv.setDivider(new ColorDrawable(Color.parseColor("#dddddd")));
		lv.setVerticalScrollBarEnabled(false);
		loadingLayout = (LoadingLayout1)indexLayout.findViewById(R.id.load_view);
		
		adapter = new MineOrderAdapter(getActivity(),itemListener);
		lv.setAdapter(adapter);
	}
/**
 * Dispatches on the method name m, parses r with that endpoint's model, and treats code 1 as
 * success. The order list branch replaces the rows when pageNo is 1 and appends them otherwise.
 * Each cancel branch hides the loading view, shows the result, and reloads only on success.
 */
public void handleResponse(String r, String m) {
	LogUtil.debug("method:"+m+",,,response:"+r);
	if(MineUrls.MINE_ORDER_BY_PRODUCT_TYPE.getMethod().equals(m)) {
		CommonModel<RopResponseContent<RopBaseOrderResponse>> model = JsonUtil.fromJson(r,new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>(){}.getType());
		if(model!=null && model.getCode() == 1 ) {
			if(pageNo == 1) {
				replaceOrderList(model.data);
			}else {
				appendOrderList(model.data);
			}
		} else if(model!=null){
			ToastUtils.showMessage(getActivity(),model.getMessage(), false);
		}
		// Ends the pull indicator whether the page succeeded, failed or could not be parsed.
		listView.onRefreshComplete();
	} else if(MineUrls.MINE_ORDER_CANCEL.getMethod().equals(m) ||
			MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod().equals(m) ||
			MineUrls.MINE_ORDER_TRAIN_CANCEL.getMethod().equals(m) ||
			MineUrls.MINE_ORDER_PLANE_CANCEL.getMethod().equals(m)) {
		if(m.equals(MineUrls.MINE_ORDER_CANCEL.getMethod()) || m.equals(MineUrls.MINE_CANCEL_INTENTION_ORDER.getMethod())) {
			hideLoading();
			CommonModel<RopCancelOrderResponse> model = JsonUtil.fromJson(r,new TypeToken<CommonModel<RopCancelOrderResponse>>(){}.getType());
			if(model!=null && model.getCode() == 1) {
				OrderHelper.showCancelResult(getActivity(),model.getMessage(), true);
				reload();
			} else if(model!=null) {
				OrderHelper.showCancelResult(getActivity(),model.getMessage(), false);
			}
		} else if(m.equals(MineUrls.MINE_ORDER_TRAIN_CANCEL.getMethod())){
			hideLoading();
			CommonModel<V7OrderCancelTrainModel> models = JsonUtil.fromJson(r,new TypeToken<CommonModel<V7OrderCancelTrainModel>>(){}.getType());
			// Train cancel also needs data.operationResult to equal "succeed" on top of code 1.
			if(models!=null && models.getCode() == 1 && models.data!=null && "succeed".equals(models.data.operationResult)) {
				OrderHelper.showCancelResult(getActivity(),models.getMessage(), true);
				reload();
			} else if(models!=null) {
				OrderHelper.showCancelResult(getActivity(),models.getMessage(), false);
			}
		} else if(m.equals(MineUrls.MINE_ORDER_PLANE_CANCEL.getMethod())){
			hideLoading();
			PlaneOrderBaseModel planeOrder = JsonUtil.parseObject(r,PlaneOrderBaseModel.class);
			// Plane cancel succeeds only when isData() is also true.
			if(planeOrder!=null && planeOrder.getCode() == 1 && planeOrder.isData()) {
				OrderHelper.showCancelResult(getActivity(),planeOrder.getMessage(), true);
				reload();
			} else if(planeOrder!=null) {
				OrderHelper.showCancelResult(getActivity(),planeOrder.getMessage(), false);
			}
		}


	}  else if(m.equals(MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod()) ) {
		// 预售券取消订单
		hideLoading();
		PreSellOrderCanRefBean canRefBean = JsonUtil.parseObject(r, PreSellOrderCanRefBean.class);
		// With data present, the dialog closes and the list reloads even if data.success is false.
		// Without data, the dialog stays open and only the failure is shown.
		if(canRefBean!=null && canRefBean.getCode() == 1 && canRefBean.data!=null) {
			cancelDialog.dismissDialog();
			if(canRefBean.data.success) {
				OrderHelper.showCancelResult(getActivity(), canRefBean.getMessage(), true);
			}else{
				OrderHelper.showCancelResult(getActivity(), canRefBean.getMessage(), false);
			}
			reload();
		} else if(canRefBean!=null) {
			OrderHelper.showCancelResult(getActivity(), canRefBean.getMessage(), false);
		}
	} else if(m.equals(MineUrls.FLIGHT_MAINORDER_AMOUNT.getMethod())) {
		hideLoading();
		PlaneMergeOrderBean orderBean = JsonUtil.parseObject(r, PlaneMergeOrderBean.class);
		// Any other outcome, such as a null parse, a code other than 1 or missing data, still
		// continues to single flight payment for pendingOrder.
		if(orderBean != null && orderBean.getCode() == 1 && orderBean.data != null) {
			OrderNavigator.goToMergedPay(getActivity(), orderBean.data.oughtAmountYuan, orderBean.data.oughtAmount, orderBean.data.waitPayOrderAmount,pendingOrder);
		} else  {
			OrderNavigator.goToFlightPay(getActivity(), pendingOrder, 0);
		}
	}
}
/**
 * Shared failure path for every request here: it hides the loading view and ends the pull
 * indicator. Only a failed amount lookup, marked by requestState "error", still goes on to flight
 * payment, and the flag is cleared first.
 */
public void handleError(Throwable t) {
	t.printStackTrace();
	this.hideLoading();
	listView.onRefreshComplete();
	if("error".equals(requestState)){
		requestState = "";
		OrderNavigator.goToFlightPay(getActivity(), pendingOrder, 0);
	}
}
/**
 * A non-empty page replaces all rows, takes lastPage from hasNext, and moves pageNo from 1 to 2.
 * An empty or null page shows the empty message and clears the rows, leaving pageNo at 1.
 */
private void replaceOrderList(RopResponseContent<RopBaseOrderResponse> res ) {
	if(res!=null && res.getList()!=null && res.getList().size()>0) {
		adapter.getOrders().clear();
		adapter.addOrders(res.getList());
		listView.onRefreshComplete();
		lastPage = res.isHasNext()?false:true;
		pageNo++;
	} else {
		lastPage = true;
		loadingLayout.showEmpty("还没有任何订单哦");
		adapter.getOrders().clear();
	}
	adapter.notifyDataSetChanged();
	listView.setNoMoreData(lastPage);
		
}
/**
 * Example: after page 1 with hasNext true, pageNo is 2; a non-empty page 2 is added to the rows
 * and pageNo becomes 3. An empty page sets lastPage without advancing pageNo.
 */
private void appendOrderList(RopResponseContent<RopBaseOrderResponse> res ) {
	if(res!=null && res.getList()!=null && res.getList().size()>0) {
		adapter.getOrders().addAll(res.getList());
		listView.onRefreshComplete();
		lastPage = res.isHasNext()?false:true;
		pageNo++;
	} else {
		lastPage = true;
	}
	adapter.notifyDataSetChanged();
	listView.setNoMoreData(lastPage);
}
/**
 * Requests page pageNo, 10 orders per page, for queryType. When refreshOrInit is true, as for the
 * pull gestures, the request goes straight to ApiProvider. When false, as for reload, it runs
 * through the loading layout. Both routes end in handleResponse or handleError.
 */
private void loadOrders(boolean refreshOrInit) {
	HttpRequestParams rp = new HttpRequestParams();
	rp.addIntParam("page", pageNo);
	rp.addParam("pageSize", "10");
	rp.addParam("queryType", queryType);
	ApiCallback httpCallback = new ApiCallback(false) {
		@Override
		public void onSuccess(String s) {
			handleResponse(s,MineUrls.MINE_ORDER_BY_PRODUCT_TYPE.getMethod());
		}
		@Override
		public void onFailure(int i, Throwable e) {
			handleError(e);
		}
	};
	if(refreshOrInit) {
		ApiProvider.request(getActivity(), MineUrls.MINE_ORDER_BY_PRODUCT_TYPE, rp, httpCallback);
	} else {
		loadingLayout.request(MineUrls.MINE_ORDER_BY_PRODUCT_TYPE, rp, 
				httpCallback);
	}
		
	
}

/***
 * 下拉刷新 
 */
@Override
public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	// Restarting at page 1 makes handleResponse replace the rows instead of appending.
	pageNo = 1;
	loadOrders(true);
}
@Override
public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	// On the last page, pull-up sends no request and just ends the indicator.
	if(!lastPage)
		loadOrders(true);
	else {
		listView.onRefreshComplete();
	}
}

@Override
public void onActivityResult(int code1, int code2, Intent data) {
	super.onActivityResult(code1, code2, data);
	LogUtil.debug("OrderList onActivityResult code1:"+code1+",,code2:"+code2+",,data:"+data);
	// Request code 1 matches the cancel activity started below.
	if(code1 == 1 && code2 == Activity.RESULT_OK){
		reload();
		ToastUtils.showMessage(getActivity(),getResources().getString(R.string.cancel_order_success), true);
	}
	// A result code of 22134 reloads the list whatever the request code was.
	if(code2 == 22134){
		reload();
	}
}

@Override
public void onDestroy() {
	// Read through isPageDestroyed.
	destroyed = true;
	super.onDestroy();
}
private void reload() {
	// Resets paging so that the response replaces the list.
	pageNo = 1;
	loadOrders(false);
}
private void submitPreSellCancel(String cancelReasonStr, String editTvStr,String orderId, String userId) {
	HttpRequestParams rp = new HttpRequestParams();
	rp.addParam("orderId", orderId);
	rp.addParam("userId", userId);
	rp.addParam("reason", cancelReasonStr);
	// The memo is sent only with the reason "其他" and non-empty text.
	if("其他".equals(cancelReasonStr) && !TextUtils.isEmpty(editTvStr)) {
		rp.addParam("memo", editTvStr);
		
	}
	// The loading view is hidden again by the pre-sell branch of handleResponse or by handleError.
	showLoading();
	
	ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_PRESELL_CANCEL, rp, new ApiCallback(false) {
		@Override
		public void onSuccess(String s) {
			handleResponse(s,MineUrls.MINE_ORDER_PRESELL_CANCEL.getMethod());
		}
		@Override
		public void onFailure(int i, Throwable e) {
			handleError(e);

		}
	});
		
}

@NBSInstrumented
private class CancelReasonListener implements View.OnClickListener {
	private RopBaseOrderResponse order;
	/**
	 * Takes any object; anything that is not a RopBaseOrderResponse leaves order null.
	 */
	CancelReasonListener(Object obj) {
		if(obj instanceof RopBaseOrderResponse) {
			this.order = (RopBaseOrderResponse)obj;
		}
	}
	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
		// The chosen reason is the first element of the clicked view's Object[] tag. A null or
		// empty tag prompts the user and returns, exiting the trace first so enter and exit stay
		// paired.
		Object[] temp = (Object[])v.getTag();
		if(temp == null || temp.length<1){
            ToastUtils.showMessage(getActivity(), "请选择取消原因", false);
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        String reasonStr = (String) temp[0];
        String memoStr = "";
        if(cancelDialog!=null) {
        	memoStr = cancelDialog.getMemo();
        }
        LogUtil.debug("bookListener reason:"+reasonStr+",,memo:"+memoStr);
        submitPreSellCancel(reasonStr,memoStr, order.getOrderId(), order.getUserId());
           	        	
        OrderHelper.trackCancel(order);
        NBSEventTraceEngine.onClickEventExit();
	}
}
/***
 * 根据订单类型确定取消订单的接口
 * @param order
 */
private ApiEndpoint resolveCancelUrl(RopBaseOrderResponse order) {
	// Besides returning the endpoint, it sets orderIdKey and cancelMethod, which cancelOrder and
	// its callbacks read afterwards. Checks run in order: train, flight, intention order, then the
	// general cancel.
	ApiEndpoint urlEnum;
	if(OrderHelper.isTrainOrder(order)){
		orderIdKey = "orderid";
		urlEnum = MineUrls.MINE_ORDER_TRAIN_CANCEL;
	} else if(OrderHelper.isFlightOrder(order)) {
		orderIdKey = "orderId";
		urlEnum = MineUrls.MINE_ORDER_PLANE_CANCEL;
	} else if(CategoryUtil.isIntentionOrder(order.getGuarantee())) {
		orderIdKey = "orderId";
		urlEnum = MineUrls.MINE_CANCEL_INTENTION_ORDER;
	} else {
		orderIdKey = "orderId";
		urlEnum = MineUrls.MINE_ORDER_CANCEL;
	}
	cancelMethod = urlEnum.getMethod();
	return urlEnum;
}
public void cancelOrder(RopBaseOrderResponse order) {
	// Only BIZ_VST orders send a cancel request; every order is tracked afterwards.
	if("BIZ_VST".equals(order.getBizType())) {
		ApiEndpoint urlEnum = resolveCancelUrl(order);
		LogUtil.debug("cancelOrder urlEnum:"+urlEnum.getMethod());
		// Flight cancel calls the order's own cancelOrderUrl with no parameters; the response is
		// parsed by the plane branch because cancelMethod was set to it.
		if(OrderHelper.isFlightOrder(order)) {
			showLoading();
			ApiProvider.requestUrl(getActivity(), order.cancelOrderUrl, null, new ApiCallback(false) {
				@Override
				public void onSuccess(String s) {
					handleResponse(s,cancelMethod);
				}
				@Override
				public void onFailure(int i, Throwable e) {
					handleError(e);
				}
			});
		} else if(CategoryUtil.isIntentionOrder(order.getGuarantee())){
			HttpRequestParams rp = new HttpRequestParams();
			rp.addParam(orderIdKey, order.getOrderId());
			showLoading();
			ApiProvider.request(getActivity(),urlEnum, rp, new ApiCallback(false) {
				@Override
				public void onSuccess(String s) {
					handleResponse(s,cancelMethod);
				}
				@Override
				public void onFailure(int i, Throwable e) {
					handleError(e);
				}
			});
		}else if(OrderHelper.isTrainOrder(order) && !TextUtils.isEmpty(order.cancelOrderUrl)) {
			String trainUrl = order.cancelOrderUrl;
			HttpRequestParams rp = new HttpRequestParams();
			// Keeps the order id from being added twice when the URL already carries "orderid=".
			if(!trainUrl.contains("orderid=")) {
				rp.addParam(orderIdKey, order.getOrderId());
			}
			showLoading();
			ApiProvider.requestUrl(getActivity(),trainUrl, rp, new ApiCallback(false) {
				@Override
				public void onSuccess(String s) {
					handleResponse(s,cancelMethod);
				}
				@Override
				public void onFailure(int i, Throwable e) {
					handleError(e);
				}
			});
		} else {
			HttpRequestParams rp = new HttpRequestParams();
			rp.addParam(orderIdKey, order.getOrderId());
			showLoading();
			ApiProvider.request(getActivity(),urlEnum, rp, new ApiCallback(false) {
				@Override
				public void onSuccess(String s) {
					handleResponse(s,cancelMethod);
				}
				@Override
				public void onFailure(int i, Throwable e) {
					handleError(e);
				}
			});
		}
	}
	OrderHelper.trackCancel(order);
}
/**
 * When bool is true (a restricted cancel), the dialog uses the second message, hides its cancel
 * button, and confirming does nothing. When false, it uses the first message, shows both buttons,
 * and confirming calls cancelOrder.
 */
private void showCancelConfirm(final RopBaseOrderResponse order,final boolean bool) {
	String tempStr = getActivity().getResources()
			.getString(R.string.v730cancelorder_one);
	if (bool) {
		tempStr = getActivity().getResources()
				.getString(R.string.v730cancelorder_two);

	}

	ConfirmDialog dialog = new ConfirmDialog(getActivity(),
			tempStr, new ConfirmDialog.Callback() {
				@Override
				public void onConfirm() {
					// 确定
					if (!bool) {
						cancelOrder(order);
					}
				}
				@Override
				public void onCancel() {
					// 取消
				}
			});
	dialog.getTitleView().setText("取消订单");
	if (bool) {
		dialog.getCancelView().setVisibility(View.GONE);
	} else {
		dialog.getCancelView().setVisibility(View.VISIBLE);
		dialog.getCancelView().setText("取消");
	}
	dialog.getConfirmView().setText("确定");
	dialog.show();
}

private void downloadPdf(String fileId) {
	// The anonymous downloader names the file after fileId plus ".pdf" and reports back to this
	// fragment as its PdfDownloadCallback.
	new PdfDownloader(getActivity(), this) {
		@Override
		public String getFileName() {
			return fileId+".pdf";
		}
	}.download(MineUrls.MINE_QRCODE_GET_PDF, fileId);
}

@Override
public boolean isPageDestroyed() {
	return destroyed;
}
/**
 * Sends the main order id as "orderId". requestState is cleared before the call so an earlier
 * failure cannot trigger the fallback. It is set to "error" before handleError so that a failure
 * here still reaches flight payment.
 */
private void requestMainOrderAmount(String orderMainId) {
	showLoading();
	HttpRequestParams rp = new HttpRequestParams();
	rp.addParam("orderId", orderMainId);
	requestState = "";
	ApiCallback httpCallback = new ApiCallback(false) {
		@Override
		public void onSuccess(String s) {
			handleResponse(s,MineUrls.FLIGHT_MAINORDER_AMOUNT.getMethod());
		}
		@Override
		public void onFailure(int i, Throwable e) {
			requestState = "error";
			handleError(e);
		}
	};
	ApiProvider.request(getActivity(), MineUrls.FLIGHT_MAINORDER_AMOUNT, rp,
			httpCallback);
}
}
