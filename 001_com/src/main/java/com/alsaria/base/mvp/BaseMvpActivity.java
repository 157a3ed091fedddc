/*
 * Base activity that creates its presenter in onCreate and ties it to the activity's lifecycle.
 * onCreate sets the layout from getLayoutId, creates and attaches the presenter, then calls
 * initView, so both the views and the presenter exist there. presenter.start runs on every resume,
 * and detachView runs on destroy.
 */
package com.alsaria.base.mvp;

import android.os.Bundle;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;

/**
 * desc :Activity基类
 */
public abstract class BaseMvpActivity<P extends MvpPresenter> extends LvmmBaseActivity implements MvpView{
    protected P presenter;

    public BaseMvpActivity() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        presenter.attachView(this);
        initView(savedInstanceState);
    }



    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract P createPresenter();
}
