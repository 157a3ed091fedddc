package com.alsaria.android.foundation.framework.component.mvp;

import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * A screen whose layout is getLayoutId: onCreate reads the intent's parameters (initParams), sets
 * the layout, runs the view hooks, then initData and loadData.
 */
public abstract class BaseActivity extends LvmmBaseActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        readIntentExtras();
        setContentView(getLayoutId());
        initViews();
        initView();
        initListeners();
        setListeners();
        initData();
        loadData();
    }

    public void initParams() {
    }

    public void readIntentExtras() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public final <V extends View> V findChildView(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
