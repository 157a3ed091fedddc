/*
 * Shared base for the traveller and address list screens. It inflates the subclass layout; once
 * the activity exists, it wires up the list, the add button and the loading layout, then asks a
 * new MineCommonInfoPresenter to fetch data. Subclasses pick the data kind through getType, where
 * 256 means contacts and any other value means addresses, and receive results through the view
 * interface methods, whose defaults here only log. onCreateView must run before onActivityCreated
 * because showLoading looks up views in rootView. showLoading must run before loadData because
 * loadData starts the loading layout that showLoading finds.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.mine.commoninfo.presenter.MineCommonInfoPresenter;
import com.tellevio.android.mine.commoninfo.ui.view.IMineCommonInfoView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LoadingLayout;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 
 * 个人信息基类
 * 
 */
public abstract class MineCommonInfoBaseFragment extends LvmmBaseFragment implements IMineCommonInfoView {
    protected View rootView;
    protected LoadingLayout loadingLayout;
    protected Context context;

    public MineCommonInfoBaseFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before showLoading because createAdapter in the subclasses, and
        // getDrawableWithBounds here, both use context.
        context = getActivity();
        showLoading();
        loadData();
    }

    private void loadData() {
        // A fresh presenter is made on every load, including a refresh, so no presenter state
        // carries over between loads.
        MineCommonInfoPresenter presenter = new MineCommonInfoPresenter(this);
        // 256：常用游客，其余：常用地址
        if (getType() == 256) {
            presenter.loadContacts(context);
        } else {
            presenter.loadAddresses(context);
        }
        // Started after the request is issued; the subclasses' show methods call hideLoading when
        // results arrive.
        loadingLayout.startLoading();
    }

    public void showLoading() {
        // Must be found here, before loadData runs, because loadData and the show methods all use
        // loadingLayout.
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        RecyclerView rvCommonInfo = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        rvCommonInfo.setHasFixedSize(true);
        rvCommonInfo.setItemAnimator(new DefaultItemAnimator());
        rvCommonInfo.setAdapter(createAdapter());
        TextView tvAddContact = (TextView) rootView.findViewById(R.id.tv_add_common_info);
        tvAddContact.setText(getTitle());
        // The left drawable is the subclass icon and the right one is a fixed arrow. Both need
        // bounds set, because setCompoundDrawables draws nothing for a drawable without bounds.
        tvAddContact.setCompoundDrawables(getDrawableWithBounds(getTitleIcon()), null,
                getDrawableWithBounds(R.drawable.turn_right), null);
        tvAddContact.setOnClickListener(getAddClickListener());
    }

    protected void refresh() {
        loadData();
    }

    @Override
    public void showMessage(String message) {
        loadingLayout.showMessage(message);
    }

    @Override
    public void showError(String message) {
        // The message is wrapped in an IllegalStateException because the loading layout's
        // showError takes a throwable.
        loadingLayout.showError(new IllegalStateException(message));
    }

    @Override
    public void showPersonList(List<PersonItem> list) {
        LogUtil.log("由子类具体实现");
    }

    @Override
    public void showAddressList(List<AddressItem> list) {
        LogUtil.log("由子类具体实现");
    }

    protected abstract int getType();

    protected abstract int getTitleIcon();

    protected abstract String getTitle();

    protected abstract View.OnClickListener getAddClickListener();

    protected abstract BaseRVAdapter createAdapter();

    protected abstract int getLayoutRes();

    /**
     * Sizes the drawable to its minimum width and height. A null from ContextCompat is returned
     * unchanged, and setCompoundDrawables treats that as no drawable.
     */
    private Drawable getDrawableWithBounds(int resID) {
        Drawable drawable = ContextCompat.getDrawable(context, resID);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        return drawable;
    }

}
