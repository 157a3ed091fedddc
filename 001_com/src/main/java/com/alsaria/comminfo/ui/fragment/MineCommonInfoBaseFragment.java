/*
 * Shared base for the saved traveller, address and invoice lists. onCreateView inflates the
 * subclass's layout into rootView. onActivityCreated then stores the activity as context and runs
 * initViews, which wires the RecyclerView, title and add button from the subclass hooks. After
 * that it runs loadData, which chooses a MineInfoPresenter call from getFragmentType and shows the
 * loading view. Results come back through the AddressInfoView methods, which subclasses override
 * to fill their lists and hide the loading view. refreshData simply runs the same load again.
 */
package com.alsaria.comminfo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.comminfo.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.comminfo.presenter.MineInfoPresenter;
import com.alsaria.comminfo.ui.view.AddressInfoView;
import com.alsaria.comminfo.util.ModuleClickStats;
import com.alsaria.comminfo.widget.CommonLoadingLayout;

import java.util.List;

/**
 * 常用信息基类，游玩人，地址，发票三个子类
 */
public abstract class MineCommonInfoBaseFragment extends LvmmBaseFragment implements AddressInfoView {

    /**
     * Assigned in onActivityCreated before initViews, so subclasses can pass it to the adapters
     * they build in createAdapter.
     */
    protected Context context;

    protected View rootView;

    protected CommonLoadingLayout loadingLayout;

    /**
     * Set only by the base showPersons; read through isDataLoaded.
     */
    private boolean dataLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before initViews, because subclass adapters and listeners are created there
        // with this context.
        context = getActivity();
        initViews();
        loadData();
    }

    private void loadData() {
        // A new presenter is created on every load, including each refreshData.
        MineInfoPresenter presenter = new MineInfoPresenter(this);
        // 256、259 游玩人，257 地址，258 发票
        if (getFragmentType() == 256) {
            presenter.loadContacts(context, true);
        } else if (getFragmentType() == 259) {
            presenter.loadContacts(context, false);
        } else if (getFragmentType() == 257) {
            presenter.loadAddresses(context);
        } else if (getFragmentType() == 258) {
            presenter.loadInvoiceVouchers(context);
        }
        // The loading view is shown after the request starts; each subclass's show method hides it
        // again.
        loadingLayout.show();
    }

    private void initViews() {
        loadingLayout = (CommonLoadingLayout) rootView.findViewById(R.id.loading_layout);
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter comes from the subclass hook, which also stores it in the subclass's own
        // field.
        mRecyclerView.setAdapter(createAdapter());
        TextView tvAddCommonInfo = (TextView) rootView.findViewById(R.id.tv_add_common_info);
        TextView tvAddCommonInfoTitle = (TextView) rootView.findViewById(R.id.tv_add_common_info_title);
        // The header text comes from the subclass's getTitle, and the add button's behaviour from
        // createAddClickListener.
        tvAddCommonInfoTitle.setText(getTitle());
        tvAddCommonInfo.setOnClickListener(createAddClickListener());
    }

    protected abstract int getFragmentType();

    protected abstract String getTitle();

    protected abstract View.OnClickListener createAddClickListener();

    protected abstract BaseRVAdapter createAdapter();

    protected abstract int getLayoutId();

    protected void refreshData() {
        loadData();
    }

    /**
     * showError only hides the loading view, while showMessage puts the loading layout into its
     * error state with a fresh IllegalStateException.
     */
    @Override
    public void showError(String msg) {
        loadingLayout.hide();
    }

    @Override
    public void showMessage(String msg) {
        loadingLayout.showError(new IllegalStateException());
    }

    @Override
    public void showPersons(List<PersonItem> persons) {
        // The base versions of these three callbacks only log; showPersons also marks the data as
        // loaded. MineCommonInvoiceInfoFragment calls super.showInvoices before doing its own
        // work.
        AppLogger.logInfo("由子类具体实现");
        dataLoaded = true;
    }

    @Override
    public void showAddresses(List<AddressItem> addresses) {
        AppLogger.logInfo("由子类具体实现");
    }

    @Override
    public void showInvoices(List<InvoiceItem> invoices) {
        AppLogger.logInfo("由子类具体实现");
    }

    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    protected void trackEvent(String action, String label) {
        // Forwards action and label to ModuleClickStats with a fixed first argument.
        ModuleClickStats.trackModuleClick("", action, label);
    }

}
