/*
 * Shows a paginated, pull-to-refresh list of the user's orders, filtered by the queryType
 * argument, and carries out the per-order actions that the adapter's row buttons report through
 * itemClickListener: cancel, refund, pay, comment, SMS resend, e-ticket, pre-sell booking and a
 * few link-outs. Each list, cancel and refund response funnels into requestFinished(), which picks
 * a parser by the tag string; list pages are then replaced or appended depending on pageIndex.
 * Most successful cancels and refunds toast and reload page one. The methods share pageIndex,
 * hasNextPage, needRefresh, the two reusable pre-sell dialogs, and cancelUrl/orderIdKey, which
 * resolveCancelAction() must fill before cancelOrder() builds its request.
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.activity.OnLineBackMoneyActivity;
import com.tellevio.android.activity.ReSendCertActivity;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.tellevio.android.order.activity.DestinationOrderCancelActivity;
import com.tellevio.android.order.adapter.MineOrderStateListAdapter;
import com.tellevio.android.order.model.PlaneOrderBaseModel;
import com.tellevio.android.order.model.PreSellOrderCanRefBean;
import com.tellevio.android.order.model.V7OrderCancelTrainModel;
import com.tellevio.android.order.util.PreSellCancelOrderDialog;
import com.google.gson.reflect.TypeToken;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.tellevio.android.model.RopResponseContent;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.PreSellStampDuration;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestCallBack;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.FileRequestTask;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The pull-to-refresh callbacks are onPullDownToRefresh() and onPullUpToRefresh(). isDestroyed()
 * reports the flag that onDestroy() sets. downloadPdf() passes this fragment as the host to
 * FileRequestTask.
 */
public class MineOrderStateListFragment extends LvmmBaseFragment implements FileRequestTask.Host,com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Next page number to request. It starts at 1, is reset to 1 by reloads and pull-down, and is
	 * incremented only after a non-empty page is shown. requestFinished() treats pageIndex == 1 as
	 * "replace the list", so it must not change while a list request is in flight.
	 */
	private int pageIndex = 1;

	/**
	 * True once the server reports no further page (isHasNext() false) or a page comes back empty.
	 * onPullUpToRefresh() loads more only while this is false.
	 */
	private boolean hasNextPage;

	private LoadingLayout1 loadingLayout;
	/**
	 * Filled from the "orderQueryType" argument; it is null if that argument is absent. It is sent
	 * as the queryType request parameter and passed to every trackOrderList() call.
	 */
	String queryType = "";//查询状态
	private String title = "";	//订单类型标题
	/**
	 * Set just before handing off to a comment, payment or refund screen. onResume() clears it and
	 * reloads page one, so the list reflects what changed there.
	 */
	private boolean needRefresh = false; //点击btn，返回刷新列表
	
	/**
	 * 取消订单弹窗
	 */
	private PreSellCancelOrderDialog cancelOrderDialog;

	/**
	 * 申请退款弹窗
	 */
	private PreSellCancelOrderDialog refundOrderDialog;
	

	/**
	 * Created in initListView(). Its item list is edited in place by showOrderListFirstPage() and
	 * appendOrderList() before each notifyDataSetChanged().
	 */
	MineOrderStateListAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs in onCreate, before onCreateView(), so queryType and title are ready for the
		// toolbar and the first request. getArguments() is dereferenced without a check, so the
		// fragment must be created with arguments.
		readArguments();
		
		//统计当前页面
		AppUtil.trackOrderList(getActivity(), queryType, true, false, false, false, false, false, false); 
	}
	
	/**
	 * 初始化标题栏
	 * @param view
	 */
	private void initToolBar(View view) {
		LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		lvmmToolBarView.setBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back closes the whole host activity, not just this fragment.
				getActivity().finish();
			}
		});
		// title stays "" unless a non-empty queryType came with the arguments, so the toolbar may
		// show only the suffix.
		lvmmToolBarView.setTitle(title + "订单");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_order_layout, container, false);
		initToolBar(view);
		initListView(view);
		// The first load goes through reloadFirstPage(), which passes false, so it uses the
		// loading layout rather than RequestManager.
		reloadFirstPage();
		return view;
	}

	/**
	 * 读传参
	 */
	private void readArguments() {
		Bundle arguments = getArguments();
		queryType = arguments.getString("orderQueryType");
		// actionbar_title is read only when a query type was supplied; otherwise the title keeps
		// its empty default.
		if(!StringUtils.isEmpty(queryType)){
			title = arguments.getString("actionbar_title");
			LogUtil.log("...MineOrderStateList...quertype:" + queryType + ",title:" + title);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtil.trackOrderList(getActivity(), queryType, false, true, false, false, false, false, false);
		// Redraws the current rows without refetching them. This covers state kept outside the
		// list, such as the SMS-resend countdown started in onActivityResult().
		if(adapter != null)
			adapter.notifyDataSetChanged();
		LogUtil.log("...MineOrderStateList...onResume() isOnclickNextPage:" + needRefresh);
		if(needRefresh){
			needRefresh = false;
			// The flag is cleared before reloading, so a later resume with no new hand-off does
			// not fetch again.
			reloadFirstPage();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AppUtil.trackOrderList(getActivity(), queryType, false, false, true, false, false, false, false);
	}

	/**
	 * 刷新列表
	 */
	private void reloadFirstPage() {
		// Resetting pageIndex before the request makes requestFinished() take the first-page
		// branch and replace the rows instead of appending.
		pageIndex = 1;
		requestOrderList(false);
	}
	
	/**
	 * 对listView的设置
	 * @param view
	 */
	private void initListView(View view){
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.mine_order_listview);
		pullToRefreshListView.setOnRefreshListener(this);

		// The divider and scroll bar are set on the inner ListView that PullToRefreshListView
		// wraps, not on the wrapper.
		ListView listView = pullToRefreshListView.getRefreshableView();
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_dddddd)));
		listView.setVerticalScrollBarEnabled(false);
		
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		// The adapter reports button taps through itemClickListener with the row object and a
		// numeric action code.
		adapter = new MineOrderStateListAdapter(getActivity(), itemClickListener);
		listView.setAdapter(adapter);
	}
	
	
	/**
	 * listView Item上的点击事件
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		
		@Override
		public void onItemClick(Object obj, int type) {
			// Anything that is not a RopBaseOrderResponse is ignored. The int code is decoded in
			// handleOrderAction().
			if(obj instanceof RopBaseOrderResponse){
				handleOrderAction((RopBaseOrderResponse) obj, type);
			}
		}

	};

	/**
	 * 预售兑换券 - 取消订单
	 */
	public class PreSellCancelOrderListner implements View.OnClickListener{

		/**
		 * Stays null when the constructor receives another type. onClick() then dereferences it
		 * when building the cancel request.
		 */
		private RopBaseOrderResponse order;
		
		public PreSellCancelOrderListner(Object data){
			if(data instanceof RopBaseOrderResponse){
				this.order = (RopBaseOrderResponse) data;
			}
		}
		
		@Override
		public void onClick(View v) {
			// Expects the clicked view's tag to be an Object[] whose first element is the selected
			// reason string. A null or empty tag means no reason was chosen, so it toasts and
			// sends nothing.
			Object[] params = (Object[]) v.getTag();
			
			if(params == null || params.length < 1){
				ToastUtil.showToast(getActivity(), "请选择取消原因", false);
				return;
			}
			
			String reason = (String) params[0];
			
			String memo = "";
			
			// The free-text memo is read from the shared dialog. cancelPreSellOrder() sends it
			// only when the reason is "其他".
			if(cancelOrderDialog != null){
				memo = cancelOrderDialog.getReason();
			}
			
			LogUtil.log("bookListener reason:" + reason + ",,memo:" + memo);
			
			//保存数据
			cancelPreSellOrder(reason,memo,order.getOrderId(),order.getUserId());
		}
		
	}
	
	/**
	 * 预售兑换券 - 退款
	 */
	public class PreSellRefundOrderListner implements View.OnClickListener{

		/**
		 * Same contract as the cancel listener: null unless the constructor received a
		 * RopBaseOrderResponse.
		 */
		private RopBaseOrderResponse order;
		
		public PreSellRefundOrderListner(Object data){
			if(data instanceof RopBaseOrderResponse){
				this.order = (RopBaseOrderResponse) data;
			}
		}
		
		@Override
		public void onClick(View v) {
			Object[] params = (Object[]) v.getTag();
			
			if(params == null || params.length < 1){
				ToastUtil.showToast(getActivity(), "请选择退款原因", false);
				return;
			}
			
			String reason = (String) params[0];
			
			String memo = "";
			String refund = "";
			
			if(refundOrderDialog != null){
				memo = refundOrderDialog.getReason();
				// The dialog's remark is passed on as refundPreSellOrder()'s ticketNum argument,
				// the number of tickets to refund.
				refund = refundOrderDialog.getRemark();
			}
			
			LogUtil.log("bookListener reason:" + reason + ",,memo:" + memo + ",,refund:" + refund);
			//保存数据
			refundPreSellOrder(reason,memo,refund,order.getOrderId(),order.getUserId());
		}
		
	}
	
	
	/**
	 * Central response handler for list, cancel and refund calls, keyed by the request URL passed
	 * as tag. List responses go to the first-page or append path. The five cancel variants each
	 * have their own parser. Pre-sell cancel and refund read a success flag inside the data. A tag
	 * matching none of these does nothing.
	 */
	public void requestFinished(String str, String tag) {
		LogUtil.log("MineOrderStateListFragment requestFinished response:" + str);
		// 订单查询
		if (ApiPaths.RequestType.MINE_ORDER_SEARCH.getUrl().equals(tag)) {
			// code == 1 marks success. On a non-1 code the server message is toasted; a null parse
			// shows nothing.
			CommonModel data = (CommonModel) JsonUtil.fromJson(str, new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>(){}.getType());	
			if(data != null && data.getCode() == 1){
				// pageIndex is still 1 only for a first-page request. After one page is shown it
				// becomes 2, so the next response is appended.
				if (pageIndex == 1) {
					// 显示第一页
					showOrderListFirstPage((RopResponseContent)data.data);
				} else {
					appendOrderList((RopResponseContent)data.data);
				}
			}else if(data!=null){
				ToastUtil.showToast(getActivity(),data.getMessage(),false);
			}
			
			// Runs for success, server error and parse failure alike, so the spinner never stays
			// stuck after a list call.
			pullToRefreshListView.onRefreshComplete();
			
		}else if(tag.equals(ApiPaths.RequestType.MINE_ORDER_CANCEL.getUrl()) 
				|| tag.equals(ApiPaths.RequestType.MINE_ORDER_CANCEL_SUPER.getUrl()) 
				|| tag.equals(ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL.getUrl())
				|| tag.equals(ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER.getUrl())
				|| tag.equals(ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL.getUrl()))
		{ //取消订单
			
			// Plain and intention cancels share the generic CommonModel shape. Local-group cancels
			// need operationResult "succeed". Flight cancels need a true boolean data. The last
			// branch is the signed super-order cancel.
			if(tag.equals(ApiPaths.RequestType.MINE_ORDER_CANCEL.getUrl()) 
					|| tag.equals(ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER.getUrl())){
				dismissLoadingDialog();
				CommonModel data = (CommonModel) JsonUtil.fromJson(str, new TypeToken<CommonModel<RopResponseContent<RopBaseOrderResponse>>>(){}.getType());	
				if(data != null && data.getCode() == 1){
					if(!StringUtils.isEmpty(data.getMessage())){
						ToastUtil.showToast(getActivity(), data.getMessage(), true);
					}else{
						ToastUtil.showToast(getActivity(), "订单取消成功！", true);
					}
					reloadFirstPage();
				}else if(data != null && !StringUtils.isEmpty(data.getMessage())){
					ToastUtil.showToast(getActivity(), data.getMessage(), false);
				}else{
					ToastUtil.showToast(getActivity(), "订单取消失败！", false);
				}
			}else if(tag.equals(ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL.getUrl())){//当地游跟团-取消订单
				dismissLoadingDialog();
				CommonModel model = (CommonModel)JsonUtil.fromJson(str, new TypeToken<CommonModel<V7OrderCancelTrainModel>>(){}.getType());
				// Success needs all of: code 1, non-null data, and operationResult equal to
				// "succeed". Any other outcome shows the server message or the default failure
				// text.
				if(model != null && model.getCode() == 1 && model.data != null && ((V7OrderCancelTrainModel)model.data).operationResult.equals("succeed")){
					if(!StringUtils.isEmpty(model.getMessage())){
						ToastUtil.showToast(getActivity(), model.getMessage(), true);
					}else{
						ToastUtil.showToast(getActivity(), "订单取消成功！", true);
					}
					reloadFirstPage();
				}else if(model != null && !StringUtils.isEmpty(model.getMessage())){
					ToastUtil.showToast(getActivity(), model.getMessage(), false);
				}else{
					ToastUtil.showToast(getActivity(),  "订单取消失败！", false);
				}
			}else if(tag.equals(ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL.getUrl())){//机票-取消订单
				dismissLoadingDialog();
				// PlaneOrderBaseModel carries a boolean data flag. isData() must be true,
				// alongside code 1, for the cancel to count.
				PlaneOrderBaseModel model = JsonUtil.fromJson(str, PlaneOrderBaseModel.class);
				if(model != null && model.getCode() ==1 && model.isData()){
					if(!StringUtils.isEmpty(model.getMessage())){
						ToastUtil.showToast(getActivity(), model.getMessage(), true);
					}else{
						ToastUtil.showToast(getActivity(), "订单取消成功！", true);
					}
					reloadFirstPage();
				}else if(model !=null && !StringUtils.isEmpty(model.getMessage())){
					ToastUtil.showToast(getActivity(), model.getMessage(), false);
				}else{
					ToastUtil.showToast(getActivity(),"订单取消失败！", false);
				}
			}else{ // 超级订单取消
				dismissLoadingDialog();
				LoginGetSessionInfo loginInfo = null;
				try {
					// The super-order response is parsed with LoginGetSessionInfo. Its code is a
					// string, so success is the text "1" rather than the number.
					loginInfo = LoginGetSessionInfo.parseFromJson(str);

					if (loginInfo.code.equals("1")) {
						if (!StringUtils.isEmpty(loginInfo.message))
							ToastUtil.showToast(getActivity(), loginInfo.message, true);
						else
							ToastUtil.showToast(getActivity(), "订单取消成功！", true);
						
						reloadFirstPage();
					} else {
						String message = loginInfo.message;
						if (StringUtils.isEmpty(message))
							message = "订单取消失败！";
						ToastUtil.showToast(getActivity(), message, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed super-order response is reported as a failed cancel rather than
					// being dropped silently.
					ToastUtil.showToast(getActivity(), "订单取消失败！", false);
				}
				
			}
			
		}else if (tag.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL.getUrl())){//取消 预售兑换券
			// With code 1 and data present, data.success chooses between a success and a failure
			// toast. Either way, the dialog is closed and page one reloaded. On any other outcome
			// the dialog stays open so the user can try again.
			PreSellOrderCanRefBean data = JsonUtil.fromJson(str, PreSellOrderCanRefBean.class);
			dismissLoadingDialog();
			if(data != null && data.getCode() == 1 && data.data != null){
				if(data.data.success){
					if(!StringUtils.isEmpty(data.getMessage())){
						ToastUtil.showToast(getActivity(), data.getMessage(), true);
					}else{
						ToastUtil.showToast(getActivity(), "订单取消成功！", true);
					}
				}else{
					if(!StringUtils.isEmpty(data.getMessage())){
						ToastUtil.showToast(getActivity(), data.getMessage(), false);
					}else{
						ToastUtil.showToast(getActivity(), "订单取消失败！", false);
					}
				}
				
				//隐藏弹窗
				cancelOrderDialog.close();
				
				//刷新
				reloadFirstPage();
			}else if(data != null && !StringUtils.isEmpty(data.getMessage())){
				ToastUtil.showToast(getActivity(), data.getMessage(), false);
			}else{
				ToastUtil.showToast(getActivity(), "订单取消失败！", false);
			}
		}else if (tag.equals(ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND.getUrl())){//预售兑换券申请退款
			// Mirrors the pre-sell cancel branch, but success is read from data.commitFlag and
			// refundOrderDialog is the one closed.
			PreSellOrderCanRefBean data = JsonUtil.fromJson(str, PreSellOrderCanRefBean.class);
			dismissLoadingDialog();
			if(data != null && data.getCode() == 1 && data.data != null){
				if(data.data.commitFlag){
					if(!StringUtils.isEmpty(data.getMessage())){
						ToastUtil.showToast(getActivity(), data.getMessage(), true);
					}else{
						ToastUtil.showToast(getActivity(), "订单退款成功！", true);
					}
				}else{
					if(!StringUtils.isEmpty(data.getMessage())){
						ToastUtil.showToast(getActivity(), data.getMessage(), false);
					}else{
						ToastUtil.showToast(getActivity(), "订单退款失败！", false);
					}
				}
				
				//隐藏弹窗
				refundOrderDialog.close();
				
				//刷新
				reloadFirstPage();
			}else if(data != null && !StringUtils.isEmpty(data.getMessage())){
				ToastUtil.showToast(getActivity(), data.getMessage(), false);
			}else{
				ToastUtil.showToast(getActivity(), "订单退款失败！", false);
			}
		}
	}

	/**
	 * Shared by every request in this fragment. It cannot tell which call failed, so it clears
	 * both the loading dialog and the pull spinner, and shows no message.
	 */
	public void requestFailure(Throwable t) {
		t.printStackTrace();
		dismissLoadingDialog();
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * 展示首页数据
	 * @param data
	 */
	private void showOrderListFirstPage(RopResponseContent<RopBaseOrderResponse> data) {
		// A null or empty first page shows the empty view and sets hasNextPage, so onPullUpToRefresh() stops
		// asking.
		if (data.getList() != null && data.getList().size() > 0){
			// Clears the old rows before adding, so a reload or pull-down replaces the list rather
			// than duplicating it.
			adapter.getItems().clear();
			adapter.getItems().addAll(data.getList());
			adapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			// Example: if isHasNext() is true, hasNextPage becomes false and the next pull-up
			// requests the now-incremented pageIndex (2 after the first page).
			hasNextPage = data.isHasNext() ? false : true;
			pageIndex++;
		} else {
			hasNextPage = true;
			// pageIndex stays at 1 here, so a later pull-down or reload still requests the first
			// page.
			loadingLayout.showEmptyView("还没有任何订单哦");
		}

		// The flag is passed straight through, so the list's no-more-data footer follows the same
		// meaning as hasNextPage.
		pullToRefreshListView.setNoMoreData(hasNextPage);
	}
	
	
	/**
	 * Adds one more page below the existing rows. An empty page only sets hasNextPage and leaves
	 * pageIndex as it is; requestFinished() ends the refresh either way.
	 */
	private void appendOrderList(RopResponseContent<RopBaseOrderResponse> data) {
		if (data.getList() != null && data.getList().size() > 0) {
			adapter.getItems().addAll(data.getList());
			adapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();
			hasNextPage = data.isHasNext() ? false : true;
			pageIndex++;
		} else {
			hasNextPage = true;
		}

		pullToRefreshListView.setNoMoreData(hasNextPage);
	}
	
	/**
	 * 请求订单列表
	 */
	private void requestOrderList(boolean hasDiloag) {
		RequestParams params = new RequestParams();
		params.put("page", pageIndex);
		// Pages hold 10 orders. Page numbers count from 1 and match pageIndex.
		params.put("pageSize", 10);
		params.put("queryType", queryType);//查询条件

		RequestCallBack callBack = new RequestCallBack() {

			@Override
			public void onSuccess(String response) {
				requestFinished(response, ApiPaths.RequestType.MINE_ORDER_SEARCH.getUrl());
			}

			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		};
		// Pull gestures pass true and request through RequestManager. Reloads pass false and go
		// through the LoadingLayout1 view, which is also where the empty view is shown.
		if(hasDiloag){
			RequestManager.get(getActivity(), ApiPaths.RequestType.MINE_ORDER_SEARCH, params, callBack);
		}else{
			loadingLayout.requestData(ApiPaths.RequestType.MINE_ORDER_SEARCH, params, callBack);
		}
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts from page one, whatever hasNextPage says.
		pageIndex = 1;
		requestOrderList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up requests pageIndex only while more pages exist; otherwise it just calls onRefreshComplete().
		if (!hasNextPage)
			requestOrderList(true);
		else
			pullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("onActivityResult code1:"+ requestCode+",,code2:"+ resultCode + "data:"+ data);
		// Only the result code is checked here, so any screen returning 22134 triggers a reload.
		if (resultCode == 22134) {//在线退款返回
			reloadFirstPage();
		}else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {//目的地新订单取消功能
			ToastUtil.showToast(getActivity(), getResources().getString(R.string.cancel_order_success), true);
			reloadFirstPage();
		}
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Result 105 from ReSendCertActivity, which is also started with request code 105,
			// starts the resend countdown for the returned orderId. handleOrderAction() then
			// blocks further resends while a countdown is running.
			if (bundle != null && resultCode == 105) {//短信重发回调结果
				String orderId = bundle.getString("orderId");
				CountDown.getInstance().start(orderId);
				LogUtil.log("MineOrderFragment onActivityResult orderId:" + orderId);
				if(adapter != null)
					adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 处理订单列表按钮点击
	 * @param ropBaseOrder
	 * @param type
	 */
	private void handleOrderAction(RopBaseOrderResponse ropBaseOrder,
			int type) {
		// Dispatches a row button by its numeric code. Several actions first check a permission
		// flag on the order, and an unknown code does nothing. Actions that leave for another
		// screen set needRefresh or use startActivityForResult, so the list refreshes on return.
		if (ropBaseOrder == null) {
			return;
		}
		String fatherCategoryCode = ropBaseOrder.getFatherCategoryCode();
		if (type == 1) {//1 点评
			// Set before opening the comment screen, so onResume() reloads the list afterwards.
			needRefresh = true;
			StatisticsUtil.onEvent(getActivity(), "WD050");
			DialogUtil.goToComment(getActivity(),ropBaseOrder.getOrderId(), ropBaseOrder.getBizType(), fatherCategoryCode, ropBaseOrder.getGuarantee(),ropBaseOrder.getRouteTravelUrl(),false);
		} else if (type == 3) {// 3 支付
			if (ropBaseOrder.isCanToPay()){
				//统计
				AppUtil.trackOrderList(getActivity(), queryType, false, false, false, false, false, false, true);
				
				needRefresh = true;
				AppUtil.goToPay(getActivity(), ropBaseOrder, fatherCategoryCode);
			}
		} else if (type == 4) {// 4 重发短信
			if ( ropBaseOrder.isCanSendCert()){
				
				//发送短信防连点
			    if(!StringUtils.isEmpty(CountDown.getInstance().getCountingOrderId())){
			    	ToastUtil.showToast(getActivity(), "请稍候，60秒内只能重发短信凭证一次 ！", false);
			    }else{
			    	// Any running countdown blocks resend for every order, not only the order that
			    	// started it.
			    	Intent intent = new Intent();
			    	intent.setClass(getActivity(), ReSendCertActivity.class);
					
					// BIZ_VST orders pass the whole order. Others get a MineOrderListData holding
					// the orderId and at most one CONTACT person; if no contact exists, listPerson
					// is left empty.
					if("BIZ_VST".equals(ropBaseOrder.getBizType())){
						intent.putExtra("order", ropBaseOrder);
					}else{
						MineOrderPageInfo.MineOrderListData l_MineOrderListData = new MineOrderPageInfo.MineOrderListData();
						l_MineOrderListData.orderId=ropBaseOrder.getOrderId();
						l_MineOrderListData.listPerson=new ArrayList<MineOrderPageInfo.MineOrderListData.ListPerson>();
						List<RopOrdPersonBaseVo> orderPersonList=ropBaseOrder.getOrderPersonList();
						if(orderPersonList!=null && orderPersonList.size()>0){
							for (RopOrdPersonBaseVo ropOrdPersonBaseVo : orderPersonList) {
								//取第一个联系人的手机号,重发短信
								if("CONTACT".equals(ropOrdPersonBaseVo.getPersonType())){
									MineOrderPageInfo.MineOrderListData.ListPerson l_ListPerson=new MineOrderPageInfo.MineOrderListData.ListPerson();
									l_ListPerson.personType=ropOrdPersonBaseVo.getPersonType();
									l_ListPerson.personMobile=ropOrdPersonBaseVo.getMobile();
									l_MineOrderListData.listPerson.add(l_ListPerson);
									break;
								}
							}
						}
							
					    intent.putExtra("order", l_MineOrderListData);
					}
					startActivityForResult(intent, 105);
			    }	
			}
		} else if (type == 2) {// 2 取消
			if (ropBaseOrder.isCanCancel()){
				//统计
				AppUtil.trackOrderList(getActivity(), queryType, false, false, false, false, false, true, false);
				
				// Three cancel routes: pre-sell orders use the reason dialog, business-BU orders
				// open the destination cancel screen, and everything else gets the confirm dialog
				// and cancelOrder().
				if(AppUtil.isPreSell(fatherCategoryCode)){ //预售券取消

					LogUtil.logDebug(" 预售券取消订单 orderid:" + ropBaseOrder.getOrderId());
					
					// One dialog is reused across orders. The listener and reasons are replaced on
					// every open, so the listener always holds the order that was tapped.
					if(cancelOrderDialog == null){
						cancelOrderDialog = new PreSellCancelOrderDialog(getActivity());
					}
					
					cancelOrderDialog.setCancelOrderListener(new PreSellCancelOrderListner(ropBaseOrder));
					
					cancelOrderDialog.setCancelReasons(ropBaseOrder.getCancleReasonList());
					cancelOrderDialog.show();
					
					//统计->取消订单
					EventTracker.onClickEvent(getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, "取消订单");
				
				}else if(ropBaseOrder.isBusinessBuOrder()){//目的地新跟团游取消功能
					/**
					 * 目的地新取消订单界面
					 */
					Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("orderId", ropBaseOrder.getOrderId());
					intent.putExtra("bundle", bundle);
					// Request code 1 returns through onActivityResult(), which toasts success and
					// reloads page one.
					startActivityForResult(intent, 1);
				}else{
					//老取消确认
					showCancelDialog(ropBaseOrder,AppUtil.needCallCenter(ropBaseOrder));
				}
			}
		} else if (type == 6) {// 6 在线退款
			// A true allowNotRefundOnline shows the not-allowed tips and wins over every other
			// refund check.
			if(ropBaseOrder.allowNotRefundOnline){
				AppUtil.showNotAllowTips(getActivity(), ropBaseOrder.getNotAllowTips());
				
			} else if (ropBaseOrder.isShowRefundOnlineBtn()) {
				AppUtil.trackOrderList(getActivity(), queryType, false, false, false, false, true, false, false);
				if (AppUtil.isPreSell(fatherCategoryCode)) { //预售券退票
					LogUtil.logDebug(" 预售券退票 orderid:" + ropBaseOrder.getOrderId());
					if(ropBaseOrder.isAllowRefundOnline()){
						// Example: a per-stamp price of 2500 gives price 25.0; with 3 unused
						// stamps, mTotalCount is "75.0".
						double price = ropBaseOrder.getPreSellStampPerPrice()/100.0;
						String mTotalCount = String.valueOf(ropBaseOrder.getUnuseNum() * price);
						
						int mUnUseCount = ropBaseOrder.getUnuseNum();
						
						if(refundOrderDialog == null){
							refundOrderDialog = new PreSellCancelOrderDialog(getActivity());
						}
						refundOrderDialog.setRefundOrderListener(new PreSellRefundOrderListner(ropBaseOrder));
						refundOrderDialog.setRefundInfo(ropBaseOrder.getRefundReasonList(),mTotalCount,mUnUseCount,price);
						refundOrderDialog.show();
						
						//统计->申请退款
						EventTracker.onClickEvent(getActivity(), CmViews.MINEORDER_PRESELLLIST_BTNEID, "申请退款");
					}else{
						AppUtil.showNotAllowTips(getActivity(), ropBaseOrder.getNotAllowTips());
					}
				} else {
					//当地游跟团/自助餐取消订单跳轉
					if (AppUtil.isLocalGroupOrder(ropBaseOrder)) {	
						if(!TextUtils.isEmpty(ropBaseOrder.getWapUrl())){
							AppUtil.openWapUrl(getActivity(), ropBaseOrder.getWapUrl());
						}else{
							AppUtil.openDefaultPage(getActivity(), true);
						}
					} else {
						if(ropBaseOrder.isAllowRefundOnline()){
							EventTracker.onEvent(getActivity(), EventIdsVo.WD161);
							// Offline orders cannot be refunded online, so only the tips are
							// shown, even when online refund is otherwise allowed.
							if (ropBaseOrder.isOfflineBuOrOTO()) {//线下的不能退款
								AppUtil.showNotAllowTips(getActivity(), ropBaseOrder.getNotAllowTips());
							} else {
								if(StringUtils.isEmpty(ropBaseOrder.getOrderId())){
									ToastUtil.showToast(getActivity(), "没有订单号，您不能退款哦", false);
								}else{
									// Business-BU and BIZ_VST orders both go through
									// AppUtil.openRefund() and rely on needRefresh. Other orders
									// open OnLineBackMoneyActivity, whose 22134 result reloads the
									// list.
									if (ropBaseOrder.isBusinessBuOrder()) {
										needRefresh = true;
										AppUtil.openRefund(getActivity(),ropBaseOrder.getOrderId(),ropBaseOrder.isBusinessBuOrder());
									} else if ("BIZ_VST".equals(ropBaseOrder.getBizType())){
										needRefresh = true;
										AppUtil.openRefund(getActivity(),ropBaseOrder.getOrderId(),ropBaseOrder.isBusinessBuOrder());
									} else {
										Intent intent = new Intent(getActivity(), OnLineBackMoneyActivity.class);
										intent.putExtra("orderId", ropBaseOrder.getOrderId());
										// This branch is reached only when bizType is not BIZ_VST,
										// so old_order is always true here.
										intent.putExtra("old_order",!"BIZ_VST".equals(ropBaseOrder.getBizType()) ? true : false);
										startActivityForResult(intent,22134);
									}
								}
							}
						} else {
							AppUtil.showNotAllowTips(getActivity(), ropBaseOrder.getNotAllowTips());
						}
					}
				}
			}
		}else if (type == 16) { //合同查看
			AppUtil.openCompact(getActivity(),ropBaseOrder.getCompactInfo());
		}else if (type == 7) {// 7 查看详情
			if(!TextUtils.isEmpty(ropBaseOrder.getWapUrl())){
				AppUtil.openWapUrl(getActivity(),ropBaseOrder.getWapUrl());
			}else{
				AppUtil.openDefaultPage(getActivity(), false);
			}
		}else if (type == 8) {// 8 付款明细
			if(!TextUtils.isEmpty(ropBaseOrder.getWapUrl())){
				AppUtil.openWapUrl(getActivity(),ropBaseOrder.getWapUrl());
			}else{
				AppUtil.openDefaultPage(getActivity(), false);
			}
		} else if (type == 9) {// 9 保险信息
				AppUtil.openInsurance(getActivity(), ropBaseOrder.getOrderId(),ropBaseOrder.isBusinessBuOrder());
		}else if (type == 17) {// 17 查看电子票
			// PDF tickets are downloaded and opened in a viewer; otherwise the QR-code ticket page
			// for the order is shown.
			if(ropBaseOrder.isImangePdfFlag()){
				downloadPdf(ropBaseOrder.getFileId());
			}else{
				AppUtil.openQrCode(getActivity(), ropBaseOrder.getOrderId(),"TICKETORDER");
			}
		}else if (type == 18) { // 18 签证订单跟进
			AppUtil.openVisaProgress(getActivity(), ropBaseOrder.getVisaOrderProgressUrl());
		}else if (type == 19) { //19 预售兑换
			if(ropBaseOrder.isShowBookPreSellBtn()){
				// The booking URL is opened only when booking is allowed and the URL is non-empty.
				// Otherwise a tip is shown, with the redeemable date range when both dates exist,
				// or an empty tip if not.
				if(ropBaseOrder.isCanBookPreSell() && !StringUtils.isEmpty(ropBaseOrder.getBookPreSellUrl())){
					//预约取票，跳H5页面
					WebNavigator.openUrl(getActivity(), ropBaseOrder.getBookPreSellUrl(), "", true);
				}else{
					String tip = "";
					if(ropBaseOrder.getStamp() != null && ropBaseOrder.getStamp().stampRedeemableDuration != null){
						PreSellStampDuration duration = ropBaseOrder.getStamp().stampRedeemableDuration;
						if(!TextUtils.isEmpty(duration.startDate) && !TextUtils.isEmpty(duration.endDate)){
							String start = DateUtils.formatDate(duration.startDate);
							String end = DateUtils.formatDate(duration.endDate);
							
							tip = "请于" + start + " - " + end + "之间预约";
						}
						
					}
					
					AppUtil.showBookTip(getActivity(), tip);
				}
			}
			
		}
	}
	
	/**
	 * 取消预售兑换券
	 * @param reason
	 * @param memo
	 * @param orderId
	 * @param userId
	 */
	private void cancelPreSellOrder(String reason, String memo, String orderId,String userId) {
		// Sends a GET request. memo is included only when the reason is "其他" and the memo is
		// non-empty. The response is routed back with the pre-sell cancel tag.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("userId", userId);
		params.put("reason", reason);
		if("其他".equals(reason) && !TextUtils.isEmpty(memo))
			params.put("memo", memo);
		
		showLoadingDialog();
		RequestManager.get(getActivity(), ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL, params, new RequestCallBack(false) {

			@Override
			public void onSuccess(String response) {
				requestFinished(response, ApiPaths.RequestType.MINE_ORDER_PRESELL_CANCEL.getUrl());
			}

			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		});
	}

	
	/**
	 * 退款 预售兑换券
	 * @param reason
	 * @param memo
	 * @param ticketNum
	 * @param orderId
	 * @param userId
	 */
	private void refundPreSellOrder(String reason, String memo,String ticketNum, final String orderId, String userId) {
		// Sends a POST request with the same memo rule as the cancel call. ticketNum is the dialog
		// remark read by PreSellRefundOrderListner.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("userId", userId);
		params.put("ticketNum", ticketNum);
		params.put("refundReason", reason);
		if("其他".equals(reason) && !TextUtils.isEmpty(memo))
			params.put("memo", memo);
		
		showLoadingDialog();
		RequestManager.post(getActivity(), ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND, params, new RequestCallBack(false) {

			@Override
			public void onSuccess(String response) {
				requestFinished(response, ApiPaths.RequestType.MINE_ORDER_PRESELL_REFUND.getUrl());
			}

			@Override
			public void onFailure(Throwable error) {
				requestFailure(error);
			}
		});
	}
	
	/**
	 * 判断取消的类型
	 */
	private ApiPaths.RequestType resolveCancelAction(RopBaseOrderResponse order){
		// Besides returning the endpoint, this sets orderIdKey ("orderid" for local-group orders,
		// "orderId" otherwise) and cancelUrl. cancelOrder() uses both: orderIdKey in its params
		// and cancelUrl as the callback tag. The checks run in order: local group first, then
		// flight, then intention.
		ApiPaths.RequestType urlEnum = ApiPaths.RequestType.MINE_ORDER_CANCEL;
		if(AppUtil.isLocalGroupOrder(order)){//当地游跟团的请求
			urlEnum = ApiPaths.RequestType.MINE_ORDER_TRAIN_CANCEL;
			orderIdKey = "orderid";
		}else if(AppUtil.isFlightOrder(order)){//机票取消
			urlEnum = ApiPaths.RequestType.MINE_ORDER_PLANE_CANCEL;
			orderIdKey = "orderId";
		}else if(AppUtil.isIntentionOrder(order.getGuarantee())){//只预订未确认 取消
			urlEnum = ApiPaths.RequestType.MINE_CANCEL_INTENTION_ORDER;
			orderIdKey = "orderId";
		}else{//默认普通取消
			urlEnum = ApiPaths.RequestType.MINE_ORDER_CANCEL;
			orderIdKey = "orderId";
		}
		// cancelUrl becomes the tag passed to requestFinished(), which chooses the matching
		// response parser.
		cancelUrl = urlEnum.getUrl();
		return urlEnum;
	}
	@Override
	public boolean isDestroyed() {
		// Returns the flag set at the start of onDestroy().
		return destroyed;
	}
	
	
	// //////最主要的订单取消部分//////
	String cancelUrl = "";
	/**
	 * Request parameter name for the order id. It is only valid after resolveCancelAction() has
	 * run for the current order.
	 */
	private String orderIdKey = "";
	/**
	 * 取消订单,分为普通订单和超级订单
	 * @param order
	 */
	public void cancelOrder(final RopBaseOrderResponse order){
		// BIZ_VST orders take one of four routes chosen by resolveCancelAction(). All other orders
		// use the signed super-order cancel.
		if("BIZ_VST".equals(order.getBizType())){
			ApiPaths.RequestType urlEnum = resolveCancelAction(order);
			LogUtil.log("cancelOrder urlEnum:" + urlEnum.getUrl());
			
			// Flight cancels post to the URL carried in the order's saleChannel, with no
			// parameters.
			if(AppUtil.isFlightOrder(order)){//机票取消
				showLoadingDialog();
				RequestManager.post(getActivity(),order.getSaleChannel(), null, new RequestCallBack(false) {

					@Override
					public void onSuccess(String response) {
						requestFinished(response, cancelUrl);
					}

					@Override
					public void onFailure(Throwable error) {
						requestFailure(error);
					}
				});
			}else if(AppUtil.isIntentionOrder(order.getGuarantee())){//只预订未确认 取消
				RequestParams params = new RequestParams();
				params.put(orderIdKey, order.getOrderId());// 订单的ID
				showLoadingDialog();
				RequestManager.post(getActivity(), urlEnum, params, new RequestCallBack(false) {

					@Override
					public void onSuccess(String response) {
						requestFinished(response, cancelUrl);
					}

					@Override
					public void onFailure(Throwable error) {
						requestFailure(error);
					}
				});
			}else if(AppUtil.isLocalGroupOrder(order) && !TextUtils.isEmpty(order.getSaleChannel())){//当地游跟团 取消
				// A local-group order with an empty saleChannel falls through to the default
				// branch. That branch still posts to MINE_ORDER_TRAIN_CANCEL with the "orderid"
				// key, because resolveCancelAction() already chose them.
				String saleChannel = order.getSaleChannel();
				RequestParams params = new RequestParams();
				// The id is added only when the saleChannel URL lacks "orderid=", so it is not
				// sent twice.
				if(!saleChannel.contains("orderid=")){//地址中已有orderid=时不再拼接
					params.put(orderIdKey, order.getOrderId());// 订单的ID
				}
				showLoadingDialog();
				RequestManager.post(getActivity(), order.getSaleChannel(), params, new RequestCallBack(false) {

					@Override
					public void onSuccess(String response) {
						requestFinished(response, cancelUrl);
					}

					@Override
					public void onFailure(Throwable error) {
						requestFailure(error);
					}
				});
			}else{//默认普通取消
				RequestParams params = new RequestParams();
				params.put(orderIdKey, order.getOrderId());// 订单的ID
				showLoadingDialog();
				RequestManager.post(getActivity(), urlEnum, params, new RequestCallBack(false) {

					@Override
					public void onSuccess(String response) {
						requestFinished(response, cancelUrl);
					}

					@Override
					public void onFailure(Throwable error) {
						requestFailure(error);
					}
				});
				
			}
		}else{//超级订单取消
			// The timestamp has no separator between date and hour. The same string goes into the
			// signature and the time parameter, so both must be built from this one value.
			String datetime = AppInfoUtil.getCurrentTime("yyyy-MM-ddHH:mm:ss");
			String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
			String v = order.getOrderId() + datetime + sessionId
					+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
			String sign = "";
			try {
				// The sign is the MD5 of orderId + time + session_id + a fixed constant. If MD5 is
				// unavailable, sign stays "" and the request is still sent.
				sign = Md5Utils.hash(v);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			RequestParams params = new RequestParams();
			params.put("orderId", order.getOrderId());
			params.put("time", datetime);
			params.put("sign", sign);//签名验证
			showLoadingDialog();
			RequestManager.post(getActivity(), ApiPaths.RequestType.MINE_ORDER_CANCEL_SUPER, params, new RequestCallBack(false) {

				@Override
				public void onSuccess(String response) {
					requestFinished(response, ApiPaths.RequestType.MINE_ORDER_CANCEL_SUPER.getUrl());
				}

				@Override
				public void onFailure(Throwable error) {
					requestFailure(error);
				}
			});
		}
		
	}
	
	
	/**
	 * 确认取消订单
	 */
	private void showCancelDialog(final RopBaseOrderResponse order, boolean isCancelDlg){
		// isCancelDlg comes from AppUtil.needCallCenter(). When it is true, the second title is
		// used and the cancel button is hidden, leaving only OK, which still calls cancelOrder().
		String title = getActivity().getResources().getString(R.string.v730cancelorder_one);
		if(isCancelDlg){
			title = getActivity().getResources().getString(R.string.v730cancelorder_two);
		}
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), title, new ConfirmDialog.CallBack() {
			@Override
			public void onOk(Dialog dialog) {
				if(dialog != null){
					dialog.dismiss();
				}
				cancelOrder(order);
			}

			@Override
			public void onCancel(Dialog dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.getTitleView().setText("取消订单");
		if(isCancelDlg){
			dialog.getCancelButton().setVisibility(View.GONE);
		}else{
			dialog.getCancelButton().setVisibility(View.VISIBLE);
			dialog.getCancelButton().setText("取消");
		}
		dialog.getOkButton().setText("确定");
		dialog.show();
	}

	/**
	 * Fetches the e-ticket file through FileRequestTask, with this fragment as host, and opens it
	 * with an application/pdf view intent. A null file means the download failed.
	 */
	private void downloadPdf(String fileId) {
		new FileRequestTask(getActivity(), this) {
			@Override
			protected void onFileReady(File pdfFile) {
				if (pdfFile == null) {
					ToastUtil.showToast(getActivity(),"下载失败，请稍后重试",false);
					return;
				}
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(pdfFile),"application/"
					+ "pdf");
				try {
					// With no app able to show PDFs, startActivity throws. The catch turns that
					// into a toast instead of a crash.
					startActivity(intent);
				} catch (Exception e) {
					ToastUtil.showToast(getActivity(), "电子票为PDF格式", false);
				}
			}
		}.execute(ApiPaths.RequestType.MINE_QRCODE_GET_PDF, fileId);
	}
	
	private boolean destroyed;
	@Override
	public void onDestroy() {
		// Set before super.onDestroy(), so isDestroyed() already reports true while teardown runs.
		destroyed = true;
		super.onDestroy();
	}
}
