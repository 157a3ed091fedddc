/*
 * Base for pager fragments that load content only when the user sees them. setUserVisibleHint
 * records visibility and calls onVisible, which runs lazyLoad, or onInvisible when hidden. The
 * inflated view is cached and returned again by later onCreateView calls.
 */
package com.alsaria.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;

public abstract class LazyFragment extends LvmmBaseFragment {
    protected View contentView;
    protected boolean lazyLoaded;
    protected boolean created;
    public boolean userVisible;

    public LazyFragment() {
        if (ClassVerifier.a) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once from getLayoutId. Later calls reuse it, so its state survives
        // when the view is recreated.
        if(this.contentView == null) {
            this.contentView = inflater.inflate(this.getLayoutId(), container, false);
        }

        // Reuse the cached view, detaching it from its previous parent
        ViewGroup parent = (ViewGroup)this.contentView.getParent();
        if(parent != null) {
            parent.removeView(this.contentView);
        }

        return this.contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs on every visible hint, and it can run before onCreateView or
        // onActivityCreated. Implementations must therefore check lazyLoaded, created or
        // contentView themselves.
        if (this.getUserVisibleHint()) {
            this.userVisible = true;
            this.onVisible();
        } else {
            this.userVisible = false;
            this.onInvisible();
        }
    }

    protected void onVisible() {
        this.lazyLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.created = true;
    }

    protected abstract int getLayoutId();

    protected abstract void lazyLoad();

    protected abstract void onInvisible();
}
