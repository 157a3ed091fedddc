package com.alsaria.android.foundation.framework.component.mvp;

import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * A screen whose layout is getLayoutId: onCreate reads the intent's parameters (initParams and the
 * intent hooks), sets the layout, runs the view and listener hooks, then initData, loadData and the
 * ready hooks; onDestroy runs the release hooks.
 */
public abstract class BaseActivity extends LvmmBaseActivity {

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        readIntentExtras();
        readIntent();
        parseIntentData();
        setContentView(getLayoutId());
        initViews();
        initView();
        initListeners();
        setListeners();
        bindListeners();
        initData();
        loadData();
        onDataReady();
        onPostInit();
    }

    @Override
    protected void onDestroy() {
        releaseData();
        onPageDetached();
        super.onDestroy();
    }

    public void initParams() {
    }

    public void readIntentExtras() {
    }

    public void readIntent() {
    }

    public void parseIntentData() {
    }

    public void bindListeners() {
    }

    public void onDataReady() {
    }

    public void onPostInit() {
    }

    public void releaseData() {
    }

    public void onPageDetached() {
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
