/*
 * Fragment base that creates and attaches its presenter in onCreate, defers presenter.init until
 * the view hooks have run, and detaches the presenter when the fragment is destroyed.
 */
package com.alsaria.base.framework.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alsaria.base.framework.ui.BaseFragment;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements MvpView {
    public P presenter;

    /**
     * BaseMvpFragment生命周期
     * ①、onAttach()，Fragment和Activity建立关联的时候调用。
     * ②、onCreate()，创建Fragment的时候调用。
     * ③、onCreateView()，为Fragment加载布局时调用。
     * ④、onActivityCreated()，与Fragment关联的Activity执行完onCreated()会调用。
     * ⑤、onStart()，启动Fragment时调用。
     * ⑥、onResume()，恢复Fragment时调用。
     * ⑦、onPause()，暂停Fragment时调用。
     * ⑧、onStop()，停止Fragment时调用。
     * ⑨、onDestroyView()，移除Fragment的布局时调用。
     * ⑩、onDestroy()，销毁Fragment时调用。
     * ⑪、onDetach()，Fragment和Activity解除关联的时候调用。
     */

    /**
     * 当Fragment初始化Presenter前面有其他任务时可重写此方法
     */
    public void beforeCreatePresenter(){};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeCreatePresenter();
        // Created before onCreateView, so the presenter already exists when initViews runs; a null
        // return skips every later presenter step.
        presenter = createPresenter();
        if(presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super.onViewCreated has already run initData, initViews and initListeners, so init sees
        // the built views.
        super.onViewCreated(view, savedInstanceState);
        if(presenter != null) {
            presenter.init();
        }
    }

    @Override
    public void onDestroy() {
        // Detach happens before super.onDestroy; a null presenter is skipped.
        if(presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public abstract P createPresenter();

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
