/*
 * Shows a ticket order's tracking timeline. In onActivityCreated, initViews first builds the
 * RecyclerView with an OrderTrackAdapter over the tracks list and wires the loading layout's
 * refresh button. loadOrder then reads the RopBaseOrderResponse from the "TicketTrack" argument,
 * hands the order and its id to the adapter, and starts the presenter. The presenter answers
 * through the OrderTrackView methods: received steps go to the adapter, and the loading layout
 * switches between loading, message, network error and content. initViews must run first because
 * loadOrder uses the adapter it creates.
 */
package com.alsaria.mine.order.track.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.mine.R;
import com.alsaria.mine.order.track.bean.OrderTrackInfoBean;
import com.alsaria.mine.order.track.presenter.OrderTrackPresenter;
import com.alsaria.mine.order.track.ui.contract.OrderTrackView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TicketTrackFragment extends LvmmBaseFragment implements OrderTrackView {

    private View rootView;
    private LoadingLayout loadingLayout;
    private OrderTrackAdapter adapter;
    /**
     * List given to the adapter when it is built; received steps arrive through adapter.addAll,
     * not by editing this field directly.
     */
    private List<OrderTrackInfoBean.OrderTrackInfo> tracks = new ArrayList<>();
    private OrderTrackPresenter presenter;
    /**
     * Starts as "" and is replaced with the id from the arguments. TextUtils.isEmpty treats null
     * and "" alike, so no request is made without an id.
     */
    private String orderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticket_track, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadOrder();
    }

    private void loadOrder() {
        Bundle intent = getArguments();
        // With no arguments the method returns before any request is made.
        if (intent != null) {
            RopBaseOrderResponse order = (RopBaseOrderResponse) intent.getSerializable("TicketTrack");
            orderId = order.getOrderId();
            adapter.setOrder(order);
        } else {
           return;
        }
        if (!TextUtils.isEmpty(orderId)) {
            adapter.setOrderId(orderId);
            // The presenter is created only here, after a non-empty id is known, and the refresh
            // button reuses it.
            presenter = new OrderTrackPresenter(this);
            presenter.loadOrderTrack(orderId);
        }

    }

    private void initViews() {
        RecyclerView rvTrack = (RecyclerView) rootView.findViewById(R.id.rv_order_track);
        rvTrack.setHasFixedSize(true);
        rvTrack.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderTrackAdapter(getActivity(), tracks, R.layout.item_order_info_track);
        rvTrack.setAdapter(adapter);
        // rootView is the anchor the adapter uses for the call popup shown from state "4" links.
        adapter.setAnchorView(rootView);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading);
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Refresh repeats the load for the current orderId through the presenter created
                // in loadOrder.
                presenter.loadOrderTrack(orderId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showTrackInfo(List<OrderTrackInfoBean.OrderTrackInfo> data) {
        // Hands the received steps to the adapter, then hides the loading layout so the list
        // shows.
        adapter.addAll(data);
        loadingLayout.hideLoading();
    }

    @Override
    public void showError(String errorMsg) {
        // showNetworkError takes a Throwable, so the message text is wrapped in one.
        loadingLayout.showNetworkError(new Throwable(errorMsg));
    }

    @Override
    public void showMessage(String message) {
        // Used for the empty-track message, so it is shown as loading-layout text rather than as
        // an error.
        loadingLayout.showLoadingText(message);
    }

    @Override
    public void showLoading() {
        loadingLayout.showLoading();
    }
}
