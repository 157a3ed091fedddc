/*
 * Base for the traveler and address pages. Each subclass names its layout, adapter, add-button
 * text, icon and listener, and a content type that picks which list to fetch. After the view is
 * inflated, onActivityCreated stores the activity as context, builds the list and the add button,
 * then asks a new InfoPresenter for data and shows the loading state. The presenter answers
 * through the InfoView callbacks. The loaded-data callbacks here only log, so each subclass
 * overrides the one matching its type, while errors and failures go to the shared LoadingLayout.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.presenter.InfoPresenter;
import com.alsaria.mine.commoninfo.ui.view.InfoView;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 常用信息base
 *
 */
public abstract class MineCommonInfoBaseFragment extends LvmmBaseFragment implements InfoView {

    protected Context context;
    protected LoadingLayout loadingLayout;
    protected View rootView;

    protected abstract int getContentType();

    protected abstract int getIconRes();

    protected abstract String getTitle();

    protected abstract View.OnClickListener createAddClickListener();

    protected abstract BaseRVAdapter createAdapter();

    protected abstract int getLayoutRes();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The context must be set before initViews, because createAdapter and loadDrawable read
        // it. The views must also exist before loadData calls startLoading on loadingLayout.
        context = getActivity();
        initViews();
        loadData();
    }

    private void loadData() {
        // A fresh presenter is made on every call, including each reload. For example, type 257 is
        // not 256, so it falls into the else branch and loads addresses.
        InfoPresenter presenter = new InfoPresenter(this);
        int contentType = getContentType();
        // 256: 常用游客，其余为常用地址
        if (contentType == 256) {
            presenter.loadTravelers(context);
        } else {
            presenter.loadAddresses(context);
        }
        loadingLayout.startLoading();
    }

    private void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(createAdapter());
        TextView textView = (TextView) rootView.findViewById(R.id.tv_add_common_info);
        textView.setText(getTitle());
        // The icon goes on the left and the arrow on the right; top and bottom stay empty.
        textView.setCompoundDrawables(loadDrawable(getIconRes()), null, loadDrawable(R.drawable.turn_right), null);
        textView.setOnClickListener(createAddClickListener());
    }

    @Override public void onTravelersLoaded(List<PersonItem> personItems) {
        LogUtil.log("由子类具体实现");
    }

    @Override public void onAddressesLoaded(List<AddressItem> addressItems) {
        LogUtil.log("由子类具体实现");
    }

    @Override public void showError(String error) {
        loadingLayout.showMessage(error);
    }

    /**
     * 重新加载数据
     */
    protected void reload() {
        loadData();
    }

    /**
     * 加载图标
     */
    private Drawable loadDrawable(int id) {
        // setCompoundDrawables draws a drawable only within its bounds, so each one is sized here
        // to its minimum width and height. A null drawable is passed through and leaves that side
        // empty.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

    @Override public void onLoadFailed(String msg) {
        // The message reaches the loading layout wrapped in an IllegalStateException.
        loadingLayout.loadFailed(new IllegalStateException(msg));
    }
}
