/*
 * Shows the user's travel orders in a paged list, lets them pick at most one, and returns the pick
 * to the calling activity. The activity keeps no order data itself: the accumulated list and the
 * selection live in the presenter made by createPresenter, and both onItemClick and the adapter's
 * bind read the selection back from it. Scrolling to the list end asks the presenter for the next
 * page, and the presenter answers through the OrderView callbacks, which replace the adapter
 * contents and set the load-more footer state. The confirm button finishes with the selected order
 * as the result, the back button without one.
 */
package com.alsaria.travelnote.order.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.BaseMvpActivity;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.bean.TravelOrder;
import com.alsaria.travelnote.order.contract.OrderContract;
import com.alsaria.travelnote.order.presenter.OrderPresenterImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TravelsOrderActivity extends BaseMvpActivity implements View.OnClickListener,
        BaseRVAdapter.OnItemClickListener, OrderContract.OrderView {

    private LoadMoreRecyclerView recyclerView;

    private LoadingLayout1 loadingLayout;

    private Adapter adapter;

    @Nullable
    @Override
    public ComponentHost createPresenter() {
        return initPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travels_order;
    }

    @Override
    protected void initView() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLoadMoreEnabled(true);
        // onLoadMore calls the presenter's loadOrders, which sends the page number held by its own
        // counter; the activity never passes a page.
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onScrolled(int dx, int dy) {

            }

            @Override
            public void onLoadMore() {
                ((OrderContract.OrderPresenter) TravelsOrderActivity.this.presenter).loadOrders();
            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollUp() {

            }
        });
        // Item clicks from this adapter come back to onItemClick below.
        adapter = new Adapter(this, R.layout.item_travel_order);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
        loadingLayout.showLoading();
        loadingLayout.hideLoading();
    }

    @Override
    public void initListeners() {

    }

    @Nullable
    public OrderContract.OrderPresenter initPresenter() {
        return new OrderPresenterImpl();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_ensure) {
            returnSelectedOrder();
        }
        // Tracking runs after the branch, so clicks that call finish are still recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Sets result code 8 with the order under the extra key travelOrder only when one is selected;
     * with none selected it finishes without calling setResult, so the caller gets the default
     * canceled result.
     */
    private void returnSelectedOrder() {
        TravelOrder order = ((OrderContract.OrderPresenter) getPresenter()).getSelectedOrder();
        if (order != null) {
            Intent intent = new Intent();
            intent.putExtra("travelOrder", order);
            setResult(8, intent);
        }
        finish();
    }

    @Override
    public void showProgress() {
        dialogShow(false);
    }

    @Override
    public void showOrders(List<TravelOrder> orders) {
        // The presenter hands over its whole accumulated list after each page, so the adapter is
        // cleared first; appending instead would show earlier pages twice.
        adapter.clear();
        adapter.addAll(orders);
    }

    @Override
    public void hideProgress() {
        dialogDismiss();
    }

    @Override
    public void showMessage(String msg) {
       loadingLayout.showMessage(msg);
    }

    /**
     * Shows the message as a toast and switches the loading layout to its failure state.
     */
    @Override
    public void showError(String msg) {
        showToast(msg);
        loadingLayout.showLoadFailure();
    }

    public void showToast(String msg) {
        ToastUtils.createToast(this)
                .setText3(msg)
                .show();
    }

    @Override
    public void showNoMoreData() {
        // Called by the presenter when the loaded count reaches the server total or a page comes
        // back empty.
        recyclerView.setNoMore(true);
    }

    @Override
    public void finishLoadMore() {
        // Ends the current load-more round so that a later scroll to the end can request the next
        // page.
        recyclerView.loadMoreComplete();
    }

    /**
     * Toggles the selection by reference: tapping the row holding the stored object clears it,
     * tapping any other row replaces it. Example: select row 2, tap row 2 again, selection becomes
     * null. Every row is rebound because both the old and the new row's check box change.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        TravelOrder selectedOrder = ((OrderContract.OrderPresenter) getPresenter()).getSelectedOrder();
        TravelOrder order = adapter.getItem(position);
        if (selectedOrder == order) {
            order = null; //取消选择
        }
        ((OrderContract.OrderPresenter) getPresenter()).setSelectedOrder(order);
        adapter.notifyDataSetChanged();
    }

    public class Adapter extends BaseRVAdapter<TravelOrder> {

        private Adapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bind(CommonViewHolder holder, int position, TravelOrder item) {
            // The selection is read from the presenter on every bind, so no row keeps its own
            // checked state; only the row holding the same object is marked selected.
            TravelOrder selectedOrder = ((OrderContract.OrderPresenter) TravelsOrderActivity.this.getPresenter()).getSelectedOrder();
            holder.setText2(R.id.tv_name, item.getProductName());
            holder.setText2(R.id.tv_date, item.getDate());
            // The rebate label shows only for orders whose isRebate is true.
            holder.setVisible(R.id.tv_rebate, item.isRebate());
            ImageView selectView = (ImageView) holder.findView(R.id.iv_check_box);
            selectView.setSelected(selectedOrder == item);
        }
    }
}
