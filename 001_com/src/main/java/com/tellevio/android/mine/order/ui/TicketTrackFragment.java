/*
 * Shows an order's tracking timeline and drives its loading. After the activity is created it
 * builds the list and loading layout, then reads the order from its arguments and, when an order
 * id is found, creates an OrderTrackPresenter and starts the load. The IOrderTrackView methods
 * feed the adapter or switch the loading layout between loading, error and message states.
 */
package com.tellevio.android.mine.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.tellevio.android.mine.order.bean.OrderTrackInfoBean.OrderTrackInfo;
import com.tellevio.android.mine.order.presenter.OrderTrackPresenter;
import com.tellevio.android.mine.order.ui.view.IOrderTrackView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class TicketTrackFragment extends LvmmBaseFragment implements IOrderTrackView {

	private LoadingLayout loadingLayout;
	private View rootView;
	/**
	 * Starts empty and is handed to the adapter, so the list shows nothing until showTrackInfo.
	 */
	private List<OrderTrackInfo> tracks = new ArrayList<OrderTrackInfo>();
	private OrderTrackAdapter adapter;
	OrderTrackPresenter presenter;
	/**
	 * Defaults to empty, so no request is sent when the arguments carry no order id.
	 */
	String orderId = "";
	private String categoryCode = "";

	public TicketTrackFragment() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_ticket_track, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initViews must run first, because loadOrderArguments uses the adapter it creates.
		initViews();
		loadOrderArguments();
	}

	private void loadOrderArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Arguments nest twice: the Bundle's bundle entry is an Intent, whose own bundle extra
			// holds the serialized order response.
			Intent intent = arguments.getParcelable("bundle");
			if (intent != null) {
				RopBaseOrderResponse orderResponse = (RopBaseOrderResponse) intent.getSerializableExtra("bundle");
				if (orderResponse != null) {
					orderId = orderResponse.getOrderId();
					adapter.setOrderResponse(orderResponse);
					categoryCode = orderResponse.getFatherCategoryCode();
				}
				// The presenter is created only once an id is found; without one it stays null and
				// no request is sent.
				if (!TextUtils.isEmpty(orderId)) {
					adapter.setOrderId(orderId);
					presenter = new OrderTrackPresenter(this);
					presenter.loadTrack(orderId);
				}
			}
		}
	}

	private void initViews() {
		RecyclerView rv_order_track = (RecyclerView) rootView.findViewById(R.id.rv_order_track);
		rv_order_track.setHasFixedSize(true);//如果你能保证Item的大小恒定不变，即你的改变不会使得RecyclerView的height或width二者之一发生改变的话,可以设置这个选项为true,这样的话对RecyclerView的size的改变也会更加高效.
		rv_order_track.setItemAnimator(new DefaultItemAnimator());

		// 实例化适配器
		adapter = new OrderTrackAdapter(getActivity(), tracks, R.layout.item_order_info_track);
		rv_order_track.setAdapter(adapter);
		// The root view serves as the adapter's popup anchor.
		adapter.setAnchorView(rootView);

		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading);
		loadingLayout.getRetryView().setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public void showTrackInfo(List<OrderTrackInfo> data) {
		// The tracking event fires only for ticket categories; categoryCode stays empty when no
		// order response was passed in.
		adapter.setItems(data);
		loadingLayout.hideLoading();
		if (AppUtil.isTicketCategory(categoryCode)) {
			EventTracker.track(getActivity(), CmViews.MINEORDERDETAIL_TRACK, null, null, "", "门票订单");
		}
	}

	@Override
	public void showError(String error) {
		// LoadingLayout takes a Throwable, so the message is wrapped in one.
		loadingLayout.showError(new Throwable(error));
	}

	@Override
	public void showToast(String message) {
		loadingLayout.showMessage(message);
	}

	@Override
	public void showLoading() {
		loadingLayout.showLoading();
	}
}
