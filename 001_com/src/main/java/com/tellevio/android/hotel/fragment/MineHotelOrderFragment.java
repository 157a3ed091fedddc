/*
 * Shows the user's hotel orders in a pull-to-refresh list, loaded page by page from
 * "api.com.hotel.orderList", and lets each order be cancelled, opened or booked again. Pulling
 * down resets page to 1 and reloads. Pulling up fetches the next page unless isLastPage is set.
 * requestFinished handles each reply by URL string: it replaces the list when page is 1 and
 * appends otherwise. page and isLastPage are shared state that fillNewData and fillListData
 * advance. The nested click listeners hold a fragment, context or order and send taps to
 * cancelOrder or to the detail and hotel screens.
 */
package com.tellevio.android.hotel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MineHotelOrderListAdapter;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.hotel.model.MineHotelOrderDetailPageInfo;
import com.alsaria.account.login.model.LoginGetSessionInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshBase.OnRefreshListener2;
import com.alsaria.android.ui.ptr.PullToRefreshListView;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import com.tellevio.android.view.MyAlertDialog;
import android.content.Context;
import android.widget.BaseAdapter;
import com.tellevio.android.hotel.activity.MineHotelOrderDetailActivity;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.hotel.activity.HotelDetailActivity;

public class MineHotelOrderFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2 {

	private LoadingLayout loadView;
	private LinearLayout rootView;
	private ListView listView;
	private MineHotelOrderListAdapter mineHotelOrderListAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ActionBarView actionBarView;
	/**
	 * One-based index of the next page to request; it is sent as pageIndex and rises by one after
	 * each non-empty page.
	 */
	private int page = 1;
	/**
	 * Set from the reply's hasNext flag, or forced true by an empty page; while true, pull-up only
	 * ends the refresh animation.
	 */
	private boolean isLastPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_mine_hotel_order, container, false);
		actionBarView = new ActionBarView((BaseFragMentActivity) getActivity(),
				true);
		actionBarView.initView();
		actionBarView.getTitleView().setText("我的酒店订单");
		// Resets paging because the fragment's fields can outlive a previous view, and the first
		// request must be treated as a fresh list.
		page = 1;

		LinearLayout orderalldata = (LinearLayout) rootView
				.findViewById(R.id.order_all_data);
		orderalldata.setVisibility(View.VISIBLE);
		initList(rootView);
		// The first load goes through the loading layout instead of the pull-to-refresh path.
		prepareData(false);
		return rootView;
	}

	private void initList(LinearLayout rootView) {

		this.pullToRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.list_mine_hotel_order);
		this.pullToRefreshListView.setOnRefreshListener(this);
		this.listView = this.pullToRefreshListView.getRefreshableView();

		listView.setVerticalScrollBarEnabled(false);

		this.loadView = (LoadingLayout) rootView.findViewById(R.id.loadView);

		// The adapter gets this fragment so that row listeners can call back into cancelOrder.
		mineHotelOrderListAdapter = new MineHotelOrderListAdapter(
				getActivity(), this);
		listView.setAdapter(mineHotelOrderListAdapter);
	}

	/**
	 * 数据加载
	 */
	private void prepareData(boolean isLoading) {
		String params = "pageIndex=" + page;
		if (isLoading) {
			HttpUtils.getInstance().doGet(null,
					"api.com.hotel.orderList", 0,
					params, this);
		} else {
			this.loadView.requestGetWithUrl(null,
					"api.com.hotel.orderList", 0,
					params, this);
		}
	}

	/**
	 * 上拉下拉监听器
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Starting again at page 1 makes requestFinished call fillNewData, which replaces the list
		// instead of appending.
		page = 1;
		this.prepareData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (!isLastPage) {
			this.prepareData(true);
		} else {
			// 为true，就不加载更多，当我们一直上拉加载更多的时候是否最后页 true :没下一页 不 加载
			pullToRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * 设置listview
	 * 
	 * @param json
	 */
	public void fillListData(String json) {
		MineHotelOrderDetailPageInfo mineOrderListPageInfo = MineHotelOrderDetailPageInfo
				.parseFromJson(json);

		if (mineOrderListPageInfo.data.orderDetailResults.size() > 0) {

			// Adds to the adapter's existing list, so the earlier pages stay in place.
			mineHotelOrderListAdapter.getOrderList().addAll(
					mineOrderListPageInfo.data.orderDetailResults);
			mineHotelOrderListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			isLastPage = !mineOrderListPageInfo.data.hasNext;
			page++;
		} else {
			isLastPage = true;
		}

		pullToRefreshListView.setLastPage(isLastPage);
	}

	/**
	 * 新数据
	 * 
	 * @param json
	 */
	public void fillNewData(String json) {

		MineHotelOrderDetailPageInfo mineOrderListPageInfo = MineHotelOrderDetailPageInfo
				.parseFromJson(json);

		if (mineOrderListPageInfo.data.orderDetailResults.size() > 0) {
			// The old list is cleared before the new page's list is installed.
			mineHotelOrderListAdapter.getOrderList().clear();
			mineHotelOrderListAdapter
					.setOrderList(mineOrderListPageInfo.data.orderDetailResults);
			mineHotelOrderListAdapter.notifyDataSetChanged();
			pullToRefreshListView.onRefreshComplete();

			isLastPage = !mineOrderListPageInfo.data.hasNext;
			page++;
		} else {
			isLastPage = true;
			this.loadView.showMessage("还没有任何酒店订单哦");
		}

		pullToRefreshListView.setLastPage(isLastPage);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Only result code 105 acts on the returned orderId. The adapter is then redrawn so
			// rows can reflect the new CountDown state.
			String orderId = data.getExtras().getString("orderId");
			if (resultCode == 105) {
				CountDown.getInstance().setSendingOrderId(orderId);
				if (mineHotelOrderListAdapter != null) {
					mineHotelOrderListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		M.eb(getActivity(), "I029");
		super.onResume();
		// Redraws rows on every return to the screen, so the visible state is current even when no
		// data has been reloaded.
		if (mineHotelOrderListAdapter != null) {
			mineHotelOrderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		M.ee(getActivity(), "I029");
	}

	/**
	 * The response is parsed once here only to check that code equals "1". fillNewData or
	 * fillListData then parse it again. Any exception in parsing or filling shows a failure toast.
	 */
	public void requestFinished(String response, String url) {
		S.p("response is:" + response);
		if (url.equals("api.com.hotel.orderList")) {
			MineHotelOrderDetailPageInfo mineHotelOrderDetailPageInfo;
			try {
				mineHotelOrderDetailPageInfo = MineHotelOrderDetailPageInfo
						.parseFromJson(response);
				if (mineHotelOrderDetailPageInfo.code.equals("1")) {
					if (page == 1) {
						fillNewData(response);
					} else {
						fillListData(response);
					}
				} else {
					Utils.showToast(getActivity(), R.drawable.toast_fail,
							"酒店订单加载失败！", Toast.LENGTH_LONG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showToast(getActivity(), R.drawable.toast_fail,
						"酒店订单加载失败！", Toast.LENGTH_LONG);
			}
			// Runs in every orderList outcome, so the refresh indicator stops even after a failure
			// toast.
			pullToRefreshListView.onRefreshComplete();
		} else if (url.equals("api.com.hotel.orderCancel")) {
			LoginGetSessionInfo cancelOrderPageinfo;
			try {
				cancelOrderPageinfo = LoginGetSessionInfo
						.parseFromJson(response);
				if (cancelOrderPageinfo.code.equals("1")) {
					Utils.showToast(getActivity(), R.drawable.toast_images,
							"已经成功取消该订单！", Toast.LENGTH_LONG);
					// After a successful cancel, the list is reloaded from page 1 through
					// loadView, so fillNewData replaces the rows with the server's current state.
					page = 1;
					String params = "pageIndex=" + page;
					this.loadView.requestGetWithUrl(null,
							"api.com.hotel.orderList",
							0, params, this);
				} else {
					Utils.showToast(getActivity(), R.drawable.toast_fail,
							"订单取消失败！", Toast.LENGTH_LONG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showToast(getActivity(), R.drawable.toast_fail, "订单取消失败！",
						Toast.LENGTH_LONG);
			}
		}
	}

	public void requestFailure(Throwable t, String url) {
		t.printStackTrace();
		// Ends any running pull-to-refresh so that the list does not stay stuck in its loading
		// state.
		pullToRefreshListView.onRefreshComplete();
		NetworkUtils.isNetworkAvailable(getActivity());
		Utils.showToast(getActivity(), R.drawable.toast_fail, "哎呀，网络不给力\n请稍后再试试吧",
				Toast.LENGTH_SHORT);

	}

	/**
	 * 取消订单，签名为订单号、时间、会话 id 与固定串拼接后的 MD5
	 */
	public void cancelOrder(String orderId) {
		String sessionid = SharedPrefencesHelper.getString(getActivity(),
				"session_id");
		// The pattern has no separator between the day and the hour. The same string goes into
		// both the signature and the time parameter.
		String time = Utils.getCurrentTime("yyyy-MM-ddHH:mm:ss");
		// Concatenation order matters: orderId, time, session id, then the fixed string.
		String sign1 = orderId
				+ time
				+ sessionid
				+ "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
		String sign = "";
		try {
			// If MD5 is unavailable, sign stays empty and the request is still sent.
			sign = MD5.encode(sign1);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String params = "orderId=" + orderId + "&time="
				+ time + "&sign=" + sign;
		HttpUtils.getInstance().doGet(null,
				"api.com.hotel.orderCancel", 0,
				params, this);
	}

	/**
	 * Row listener that asks for confirmation before cancelling the captured orderId through the
	 * captured fragment.
	 */
	public static class CancelorderListener
		implements View.OnClickListener
	{
		String orderId;
		MineHotelOrderFragment fragment;

		public CancelorderListener(MineHotelOrderFragment fragment, String orderId)
		{
			this.orderId = orderId;
			this.fragment = fragment;
		}

		@Override
		public void onClick(View view)
		{
			MyAlertDialog alertDialog = new MyAlertDialog(this.fragment.getActivity(), "你确认要取消该订单吗？",
					new CancelConfirmListener(this));
			alertDialog.getTitleView().setText("取消订单");
			alertDialog.getCancelButton().setText("取消");
			alertDialog.getConfirmButton().setText("确定");
			alertDialog.show();
		}

		/**
		 * Dialog callback that holds its parent listener to reach its fragment and orderId. Cancel
		 * does nothing, and confirm starts the cancel request.
		 */
		static class CancelConfirmListener
			implements MyAlertDialog.MyListener
		{
			final CancelorderListener cancelorderListener;

			CancelConfirmListener(CancelorderListener cancelorderListener)
			{
				this.cancelorderListener = cancelorderListener;
			}

			@Override
			public void onCancel()
			{
			}

			@Override
			public void onConfirm()
			{
				this.cancelorderListener.fragment.cancelOrder(this.cancelorderListener.orderId);
				M.e(this.cancelorderListener.fragment.getActivity(), "I032");
			}
		}
	}

	/**
	 * Opens the order detail screen for the row at the captured position. The adapter must be a
	 * MineHotelOrderListAdapter, or the cast in onClick fails.
	 */
	public static class ItemClickHotelOrderDetail
		implements View.OnClickListener
	{
		private BaseAdapter adapter;
		private int position;
		private Context context;

		public ItemClickHotelOrderDetail(Context context, BaseAdapter adapter, int position)
		{
			this.adapter = adapter;
			this.position = position;
			this.context = context;
		}

		@Override
		public void onClick(View view)
		{
			M.e(this.context, "I034");
			MineHotelOrderDetailPageInfo.Data.HotelOrderDetailResult hotelOrderDetailResult =
					((MineHotelOrderListAdapter)this.adapter).getOrder(this.position);

			Intent intent = new Intent();
			intent.setClass(this.context, MineHotelOrderDetailActivity.class);

			Bundle bundle = new Bundle();

			// The detail screen receives only the order id, under the key "hotel_orderId".
			bundle.putString("hotel_orderId", hotelOrderDetailResult.orderId);
			intent.putExtras(bundle);
			this.context.startActivity(intent);
		}
	}

	/**
	 * Opens the hotel page for booking again with the ordered hotel's id and a stay range built
	 * from the old order.
	 */
	public static class ReOrderListener
		implements View.OnClickListener
	{
		private MineHotelOrderDetailPageInfo.Data.HotelOrderDetailResult mineOrderListdata;
		private Context context;
		MineHotelOrderFragment mineHotelOrderFragment;

		public ReOrderListener(Context context, MineHotelOrderDetailPageInfo.Data.HotelOrderDetailResult mineOrderListdata, MineHotelOrderFragment mineHotelOrderFragment)
		{
			this.mineOrderListdata = mineOrderListdata;
			this.context = context;
			this.mineHotelOrderFragment = mineHotelOrderFragment;
		}

		@Override
		public void onClick(View view)
		{
			Intent intent = new Intent(this.context, HotelDetailActivity.class);
			String begin = DateUtils.getCurrentDay();
			String end = DateUtils.getSpecifiedDayAfter(DateUtils.getCurrentDay());
			String arrivalDate = "";
			String departureDate = "";
			// The order's arrival date is kept only when compare_date against today returns -1;
			// any other result uses today.
			if (DateUtils.compare_date(this.mineOrderListdata.arrivalDate, DateUtils.getCurrentDay()) == -1)
				arrivalDate = this.mineOrderListdata.arrivalDate;
			else
				arrivalDate = begin;
			// The order's departure date is kept the same way, but it is compared against
			// tomorrow, with tomorrow as the fallback.
			if (DateUtils.compare_date(this.mineOrderListdata.departureDate, DateUtils.getSpecifiedDayAfter(DateUtils.getCurrentDay())) == -1)
				departureDate = this.mineOrderListdata.departureDate;
			else
				departureDate = end;
			Bundle bundle = new Bundle();
			bundle.putString("productId", this.mineOrderListdata.hotelId);
			bundle.putString("liveIn", arrivalDate);
			bundle.putString("liveOut", departureDate);
			// The values are nested in a Bundle stored under the extra "bundle", not placed as
			// top-level extras.
			intent.putExtra("bundle", bundle);
			this.context.startActivity(intent);
		}
	}
}
