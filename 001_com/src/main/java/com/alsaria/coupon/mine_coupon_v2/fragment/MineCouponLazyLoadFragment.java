/*
 * Serves as a base for pages that load data only when their view exists and they are marked
 * visible to the user. onViewCreated, onViewCreatedWithTag and setUserVisibleHint all lead to
 * loadDataIfVisible, so whichever of them arrives last triggers lazyLoad. Hiding a page that has
 * already loaded calls onInvisible. onDestroyView resets both flags so that a recreated view loads
 * again.
 */
package com.alsaria.coupon.mine_coupon_v2.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

public abstract class MineCouponLazyLoadFragment extends LvmmBaseFragment {

    // 是否创建了view
    protected boolean viewCreated = false;
    // 是否已加载数据
    protected boolean loaded = false;
    // 根布局
    protected View rootView;

    private String pageTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        loadDataIfVisible();
    }

    /**
     * 初始化当前页面的标识
     */
    public void onViewCreatedWithTag(View view, @Nullable Bundle savedInstanceState, String pageTag) {
        // Calls the superclass's onViewCreated directly, skipping this class's override, so
        // loadDataIfVisible runs once here rather than twice.
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        this.pageTag = pageTag;

        loadDataIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; loadDataIfVisible then returns early, and
        // the load happens in onViewCreated instead.
        loadDataIfVisible();
    }

    private void loadDataIfVisible() {
        if (!viewCreated) {
            return;
        }

        if (getUserVisibleHint()) {
            // lazyLoad runs every time the page becomes visible, not only the first time.
            lazyLoad();
            loaded = true;
        } else if (loaded) {
            // onInvisible fires only after at least one load since the view was created.
            onInvisible();
        }
    }

    /**
     * 可见时调用
     */
    abstract void lazyLoad();

    /**
     * 已加载过且不可见时调用
     */
    abstract void onInvisible();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that visibility changes without a view do nothing, and the next view starts
        // unloaded.
        viewCreated = false;
        loaded = false;
    }

    abstract int getLayoutId();
}
