package com.alsaria.android.foundation.framework.component.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;

/**
 * A fragment with a presenter: onCreate takes the presenter from onCreatePresenter (once) and
 * attaches this fragment as its view; the view is the layout of getLayoutId, on which the view
 * hooks run before the presenter loads its data.
 */
public abstract class BaseMvpFragment<P> extends LvmmBaseFragment implements MvpView {

    protected P presenter;
    protected P mPresenter;
    protected Context context;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = onCreatePresenter();
        mPresenter = presenter;
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).attachView(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        parseArguments();
        initView(view);
        initViews(view);
        setupActionBar();
        initListeners();
        bindListeners();
        setListener();
        bindScrollListeners();
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).onStart();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter instanceof ComponentHost) {
            ((ComponentHost) presenter).onDetach();
            ((ComponentHost) presenter).detachView();
        }
        super.onDestroy();
    }

    public int getLayoutId() {
        return 0;
    }

    public P createPresenter() {
        return getComponentHost();
    }

    /**
     * The presenter a fragment makes for itself (the Kotlin fragments' name for createPresenter).
     */
    public P getComponentHost() {
        return null;
    }

    /**
     * Called once in onCreate; the answer is kept as the fragment's presenter.
     */
    public P onCreatePresenter() {
        return getMvpPresenter();
    }

    public P getMvpPresenter() {
        return createPresenter();
    }

    /** The screen's action bar, set up once the views are found. */
    public void setupActionBar() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    public void initListeners() {
    }

    /** Reads the fragment's arguments and the data its views are built from, first of the view hooks. */
    public void parseArguments() {
    }

    public void setListener() {
    }

    /** Attaches the list's scroll listeners, last of the view hooks. */
    public void bindScrollListeners() {
    }

    public void bindListeners() {
    }

    public void showLoadingDialog() {
        dialogShow();
    }

    public void dismissLoadingDialog() {
        dialogDismiss();
    }

    @SuppressWarnings("unchecked")
    protected final <V extends View> V findView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
