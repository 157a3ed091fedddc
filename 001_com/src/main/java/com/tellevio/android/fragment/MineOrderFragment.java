/*
 * Shows the user's orders in a pull-to-refresh list, fetched one page at a time from
 * "api.com.user.getOrderList". The page counter and lastPage flag are shared by the pull handlers,
 * loadOrderList and requestFinished. A pull-down resets page to 1, so the reply replaces the list.
 * A pull-up requests the current page, and the reply is appended. Each non-empty reply advances
 * page. The nested static click listeners for order rows open the payment or detail screens,
 * confirm and send a signed cancel request (a successful cancel reloads page 1), or start the
 * coupon resend screen, whose result is recorded in the shared CountDown singleton.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.MD5;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.BookOrderPayActivity;
import com.tellevio.android.activity.MineOrderDetailActivity;
import com.tellevio.android.activity.ReSendCertActivity;
import com.tellevio.android.adapter.MineOrderListAdapter;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.alsaria.base.bean.order.MineOrderPageInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyAlertDialog;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 我的订单
 * 
 */
public class MineOrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{

	private LinearLayout rootLayout;
	private ListView listView;
	private PullToRefreshListView refreshListView;
	private MineOrderListAdapter adapter;
	private ActionBarView actionBar;
	private LoadingLayout loadingLayout;
	
	/**
	 * Becomes true when the server reports the last page or returns an empty page. After that, a
	 * pull-up only dismisses the refresh indicator and sends no request.
	 */
	private boolean lastPage;
	/**
	 * The next page to request. It moves forward only after a non-empty page arrives, and while it
	 * is 1 the next list reply replaces the rows instead of appending to them.
	 */
	private int page = 1;// 第几页

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootLayout = (LinearLayout) inflater.inflate(R.layout.mine_order, container,false);
		
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(), true);
		actionBar.init();
		actionBar.getTitleView().setText("我的订单");
		
		// Reset whenever the view is rebuilt, so the first reply replaces whatever the adapter
		// held before.
		page = 1;
		refreshListView = (PullToRefreshListView) rootLayout.findViewById(R.id.refreshListView);
		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		loadingLayout = (LoadingLayout) rootLayout.findViewById(R.id.loadingLayout);
		
		adapter = new MineOrderListAdapter(getActivity(),this);
		listView.setAdapter(adapter);
		// Passes false, so the first load is sent through loadingLayout rather than directly
		// through HttpUtils.
		loadOrderList(false);
		return rootLayout;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
    @Override
    public void onResume() {
        // Paired with the M.ee call in onStop, which uses the same "I029" key.
        M.eb(getActivity(), "I029");
        super.onResume();
        // The adapter is null before onCreateView has run, so the redraw is guarded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
	
	@Override
	public void onStop() {
		super.onStop();
        M.ee(getActivity(), "I029");
	}

	/**
	 * Handles replies for both the order list and the cancel call, chosen by apiName. For example,
	 * a page=1 reply with 10 orders and isLastPage false replaces the rows and sets page to 2, and
	 * the next pull-up then requests page=2 and appends its rows.
	 */
	public void requestFinished(final String response, String apiName) {
		S.p("response is:" + response);
		if(apiName.equals("api.com.user.getOrderList")){
			try {
				MineOrderPageInfo data = MineOrderPageInfo.parseFromJson(response);
				if(data.code.equals("1")){
					// A page of 1 means a fresh load or pull-down, so the rows are replaced rather
					// than added to.
					if(page == 1){//刷新时
						MineOrderPageInfo pageInfo = MineOrderPageInfo.parseFromJson(response);
						if(pageInfo.mineOrderListDatas.size() > 0){
							adapter.getOrders().clear();
							adapter.setOrders(pageInfo.mineOrderListDatas);
							adapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
							lastPage = pageInfo.isLastPage;
							page++;
						}else{
							// An empty first page clears the rows, shows the empty message and
							// stops further paging.
							adapter.getOrders().clear();
							adapter.notifyDataSetChanged();
							lastPage = true;
							loadingLayout.showMessage("还没有任何订单哦");
						}
						
						// Tells the list view whether more pages can be pulled up.
						refreshListView.setLastPage(lastPage);
						
					}else{//加载更多时
						MineOrderPageInfo pageInfo = MineOrderPageInfo.parseFromJson(response);
						if(pageInfo.mineOrderListDatas.size() > 0){
							adapter.getOrders().addAll(pageInfo.mineOrderListDatas);
							adapter.notifyDataSetChanged();
							refreshListView.onRefreshComplete();
							lastPage = pageInfo.isLastPage;
							page++;
						}else{
							// An empty later page ends paging without advancing page.
							lastPage = true;
						}
						refreshListView.setLastPage(lastPage);
					}
				
				}else{//否则直接提示信息
					// Any code other than "1" leaves the rows, page and lastPage untouched and
					// only shows the server's message.
					Utils.showToast(getActivity(), R.drawable.tost_fail_icon, data.message, Toast.LENGTH_LONG);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			// Runs after success, after an error code and after a parse exception alike, so every
			// list reply closes the refresh indicator.
			refreshListView.onRefreshComplete();
		}else if(apiName.equals("api.com.order.cancelOrder")){
			try{
				LoginGetSessionInfo data = LoginGetSessionInfo.parseFromJson(response);
				if (data.code.equals("1")) {
					Utils.showToast(getActivity(), R.drawable.tost_ok_icon, "已经成功取消该订单！", 1);
					// A successful cancel reloads from the first page, so the changed order
					// replaces the old rows.
					page = 1;
					String param = "page=" + page;
					loadingLayout.requestGetWithUrl(null, "api.com.user.getOrderList",0, param, this);
				} else {
					String message = data.message;
					// Falls back to a fixed text when the server sends no message.
					if(StringUtils.equalsNullOrEmpty(message))
						message = "订单取消失败！";
					Utils.showToast(getActivity(), R.drawable.tost_fail_icon, message, Toast.LENGTH_LONG);
				}
			}catch(JSONException e){
				e.printStackTrace();
				Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "订单取消失败！", Toast.LENGTH_LONG);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// getExtras is dereferenced without a check, so any result that carries an Intent must
			// include extras.
			String orderId = data.getExtras().getString("orderId");
			switch (resultCode) {
			case 105:
				// Marks this order as being resent. ReSendCert refuses another resend while
				// CountDown holds a non-null id.
				CountDown.getInstance().setSendingOrderId(orderId);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}

	}
	
	/**
	 * Closes the refresh indicator and shows the same network toast for any failed call, whichever
	 * api it was.
	 */
	public void requestFailure(Throwable error, String apiName) {
		error.printStackTrace();
		refreshListView.onRefreshComplete();
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
			return;
		}
		Utils.showToast(getActivity(), R.drawable.tost_fail_icon, "哎呀，网络不给力\n请稍后再试试吧", Toast.LENGTH_SHORT);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Restarting at page 1 makes the reply replace the list instead of appending to it.
		page = 1;
		loadOrderList(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// More pages are requested only while the server has not reported the last page. Otherwise
		// the indicator is closed at once.
		if(lastPage==false){
			loadOrderList(true);
		}else{
			refreshListView.onRefreshComplete();
		}
	}
	
	/**
	 * 加载订单列表
	 */
	private void loadOrderList(boolean needLoadingLayout){
		// True sends the request straight through HttpUtils (used by the pull gestures). False
		// routes it through loadingLayout (used by the first load). Either way the reply reaches
		// requestFinished.
		String param = "page=" + page;
		if(needLoadingLayout){
			HttpUtils.getInstance().doGet(null, "api.com.user.getOrderList",0, param, this);
		}else{
			loadingLayout.requestGetWithUrl(null, "api.com.user.getOrderList",0, param, this);
		}
	}
	/**
	 * 取消订单
	 * @param orderId
	 */
	public final void cancelOrder(String orderId) {
		// Concatenating with "" turns a null read into the text "null" rather than a null
		// reference.
		String sessionId = SharedPrefencesHelper.readString(getActivity(), "session_id") + "";
		// The same time string is sent as the time parameter and is also part of the signed text,
		// so both must stay identical.
		String time = Utils.getCurrentTime("yyyy-MM-ddHH:mm:ss");

		// The parts are joined in the order orderId, time, sessionId, then the fixed suffix. The
		// MD5 of exactly this text becomes the sign, so changing the order changes the signature.
		String str = orderId + time + sessionId
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String sign = "";
		try {
			// If MD5 is unavailable, sign stays empty and the request is still sent.
			sign = MD5.encode(str);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// The session id is not sent as its own parameter. It only enters the request through the
		// sign.
		String param = "orderId=" + orderId + "&" + "time=" + time + "&"
				+ "sign=" + sign;

		// The reply comes back to requestFinished under the cancelOrder api name.
		HttpUtils.getInstance().doGet(null, "api.com.order.cancelOrder" ,0, param,MineOrderFragment.this);
	}

	/**
	 * 团购完成、对应于点击后完成支付操作
	 * 
	 *
	 */
	public static class BookOrderPay implements android.view.View.OnClickListener {

		private Context context;

		private MineOrderPageInfo.MineOrderListData orderData;

		public BookOrderPay(Context context, MineOrderPageInfo.MineOrderListData orderData) {
			this.orderData = orderData;
			this.context = context;
		}

		/**
		 * Opens the payment screen for the order this listener was built with.
		 */
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, BookOrderPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderData.orderId);
			// Brings an existing payment activity to the front instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The order id is nested in a Bundle stored under the "bundle" extra, so the payment
			// screen must read it from there.
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
			// 统计：去订单支付
	        M.e(context, "J014");
		}
	}

	/**
	 * 取消订单的点击监听事件
	 * 
	 *
	 */
	public static class CancelorderListener implements android.view.View.OnClickListener {

		String orderId;
		MineOrderFragment fragment;

		public CancelorderListener(MineOrderFragment fragment, String orderId) {
			this.orderId = orderId;
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Only the dialog's confirm callback calls cancelOrder. The listener keeps the
			// fragment so the cancel reply returns to it.
			MyAlertDialog dialog = new MyAlertDialog(fragment.getActivity(), "你确认要取消该订单吗？", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							fragment.cancelOrder(orderId);
						}
					});
			dialog.getTitleView().setText("取消订单");
			dialog.getCancelButton().setText("取消");
			dialog.getConfirmButton().setText("确定");
			dialog.show();
		}
	}

	/**
	 * 查看订单详情
	 * 
	 *
	 */
	public static class ItemClickOrderDetail implements
			android.view.View.OnClickListener {

		private BaseAdapter adapter;

		private int position;

		private Context context;

		public ItemClickOrderDetail(Context context, BaseAdapter adapter,
				int position) {
			this.adapter = adapter;
			this.position = position;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
	        M.e(context, "I034");
			// The position is fixed when the listener is built, and the cast requires the adapter
			// to be a MineOrderListAdapter.
			final MineOrderPageInfo.MineOrderListData data = ((MineOrderListAdapter) adapter)
					.getOrderAt(position);
			Intent intent = new Intent();
			intent.setClass(context, MineOrderDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", data.orderId);
			// Unlike BookOrderPay, the order id is passed here as a top-level extra.
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * 重新发送优惠券监听事件
	 */
	public static class ReSendCert implements android.view.View.OnClickListener {

		private MineOrderPageInfo.MineOrderListData orderData;
		private Context context;
		MineOrderFragment fragment;
		/**
		 * Created on the thread that builds the listener and tied to that thread's Looper.
		 */
		private Handler handler = new Handler();

		public ReSendCert(Context context, MineOrderPageInfo.MineOrderListData orderData2, MineOrderFragment mineOrderFragment) {
			orderData = orderData2;
			this.context = context;
			this.fragment = mineOrderFragment;
		}

		@Override
		public void onClick(View v) {
			// 统计：重发短信
			M.e(context, "I033");
			// 检查是否存在倒计时，存在就提示，不存在就直接跳转
			if (CountDown.getInstance().getSendingOrderId() != null) {
				handler.post(new Runnable() {
					public void run() {
						Utils.showToast(context,
								R.drawable.tost_fail_icon,
								"当前正在重发其他优惠券，请稍后重试",
								Toast.LENGTH_LONG);
						return;
					}
				});
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ReSendCertActivity.class);
				intent.putExtra("order", orderData);
				// Started through the fragment so that the result reaches
				// MineOrderFragment.onActivityResult. That method acts on result code 105.
				fragment.startActivityForResult(intent,
						105);
			}
		}
	}
}
