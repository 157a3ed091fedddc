/*
 * Base fragment that inflates its layout from getLayoutId once and returns the same view on later
 * onCreateView calls. When the activity is created, it sets context to the host activity and then
 * calls initData.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

public abstract class MineBaseFragment extends LvmmBaseFragment {

    protected Context context;
    protected View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing contentView means a repeated view creation returns the already inflated view.
        // The view is inflated without being attached to the container.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        this.initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);
}
