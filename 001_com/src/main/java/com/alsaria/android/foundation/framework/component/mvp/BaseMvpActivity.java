package com.alsaria.android.foundation.framework.component.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * A screen with a presenter: onCreate reads its parameters, sets the layout of getLayoutId, runs
 * the view hooks and initData, then
 * takes the presenter from getPresenter (once), attaches this screen as its view and lets it load
 * its data.
 */
public abstract class BaseMvpActivity<P> extends LvmmBaseActivity implements MvpView {

    protected P presenter;
    /** The same presenter, under the name the Kotlin screens read. */
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        parseIntent();
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        findViews();
        initViews();
        initView();
        setupViews();
        initListeners();
        initListener();
        bindListeners();
        setListener();
        setListeners();
        initEvent();
        initData();
        presenter = getPresenter();
        mPresenter = presenter;
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).attachView(this);
            ((ComponentHost) presenter).loadData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).onStart();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).onDetach();
            ((ComponentHost) presenter).detachView();
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public P initPresenter() {
        return getComponentHost();
    }

    /**
     * The presenter a screen makes for itself (the Kotlin screens' name for initPresenter).
     */
    @SuppressWarnings("unchecked")
    public P getComponentHost() {
        return (P) createComponentHost();
    }

    /**
     * The presenter as its host type (the ship detail's name for it).
     */
    public ComponentHost createComponentHost() {
        return null;
    }

    public P createPresenter() {
        return initPresenter();
    }

    public P providePresenter() {
        return createPresenter();
    }

    /**
     * Called in onCreate, whose answer is kept as the screen's presenter; later calls return that one.
     */
    public P getPresenter() {
        return presenter != null ? presenter : providePresenter();
    }

    public P getMvpPresenter() {
        return presenter;
    }

    public void initParams() {
    }

    /**
     * Reads the screen's intent before its layout is set.
     */
    public void parseIntent() {
    }

    /**
     * Finds the layout's views, before initViews.
     */
    protected void findViews() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    /**
     * Fills the views found in initViews.
     */
    public void setupViews() {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    public void bindListeners() {
    }

    public void setListener() {
    }

    public void setListeners() {
    }

    public void initEvent() {
    }

    /**
     * Reads the data the presenter is made from (the last hook before getPresenter).
     */
    public void initData() {
    }

    public View inflateView(int layoutId, ViewGroup root) {
        return getLayoutInflater().inflate(layoutId, root);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findChildView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
