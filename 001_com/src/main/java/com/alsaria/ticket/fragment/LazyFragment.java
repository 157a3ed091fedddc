package com.alsaria.ticket.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * A page of a pager that loads its data only once it is both created and shown: loadData runs
 * each time the page becomes visible and once its view exists; subclasses check viewCreated and
 * visibleToUser there.
 */
public abstract class LazyFragment extends LvmmBaseFragment {
    protected boolean viewCreated;
    protected boolean visibleToUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        resetLazyState();
    }

    /** Called when the view is gone, so that the next view loads afresh. */
    protected void resetLazyState() {
    }

    protected abstract int getLayoutId();

    protected abstract void loadData();
}
