/*
 * Base fragment that creates and attaches its presenter in onCreate, before any view exists, and
 * reuses one inflated root view for its whole life. presenter.start runs on every onStart, and
 * detachView runs in onDestroy rather than when the view is destroyed.
 */
package com.alsaria.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.util.ClassVerifier;

/**
 * desc :fragment基类
 */
public abstract class BaseMvpFragment<P extends MvpPresenter> extends LvmmBaseFragment implements MvpView {
    protected P presenter;
    private View rootView;

    public BaseMvpFragment() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
        initData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so layout params from the container are not applied to
            // the root view.
            rootView = inflater.inflate(getLayoutId(), null);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs each time the view is created, including when the cached rootView is returned
        // again, so initView can see the same view more than once.
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Optional hook called from onCreate after the presenter is attached; empty by default.
     */
    protected void initData(Bundle savedInstanceState) {

    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract P createPresenter();
}
