/*
 * Base class for a three-tab sort bar whose subclasses decide what each tab does. Clicks on the
 * layout's three text tabs reach onClick, which calls the matching abstract hook. A subclass then
 * calls updateTab to change the tab text and record a field-to-value choice in a map. That call
 * notifies the OnTextClick listener, so the owner can read the choices through getValues.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特价管家排序tab
 * 简单筛选
 *
 */
public abstract class SpecialBaseSortView extends LinearLayout implements View.OnClickListener {

    public TextView firstTab, secondTab, thirdTab;
    protected List<TextView> tabs;

    /**
     * Holds the dot views in the same order as tabs, so index i of both lists refers to the same
     * tab.
     */
    protected List<View> tabDots;

    OnTextClick textClickListener;

    public SpecialBaseSortView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        initView(context);
    }

    public SpecialBaseSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Context context;
    /**
     * Keyed by field; a later updateTab for the same field replaces the earlier value.
     */
    private Map<String, String> values;

    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // 获得主布局
        View layout = inflater.inflate(R.layout.base_sort_view, this);

        // 初始化
        firstTab = (TextView) layout.findViewById(R.id.first_tab);
        secondTab = (TextView) layout.findViewById(R.id.second_tab);
        thirdTab = (TextView) layout.findViewById(R.id.third_tab);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);

        tabs = new ArrayList<TextView>(Arrays.asList(firstTab, secondTab, thirdTab));
        tabDots = new ArrayList<View>(Arrays.asList((View)findViewById(R.id.first_tab_dot),(View)findViewById(R.id.second_tab_dot), (View)findViewById(R.id.third_tab_dot)));
        values = new HashMap<String, String>();
        // initData runs from the constructor, after the tabs and map exist but before a subclass's
        // own field initializers have run, so it must not rely on those fields.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Click handling is wrapped in the NBSEventTraceEngine enter and exit calls; new tab cases
        // belong inside the switch, so the exit call still runs after them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.first_tab:
                onFirstTab();
                break;
            case R.id.second_tab:
                onSecondTab();
                break;
            case R.id.third_tab:
                onThirdTab();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The listener fires on every update, even when the text and value are unchanged. It fires
     * after the value is stored, so it already sees the new map.
     */
    public void updateTab(TextView tab, String text, String field, String value){
        tab.setText(text);
        values.put(field, value);
        if(textClickListener != null){
            textClickListener.onClick();
        }
    }

    public void setOnTextClickListener(OnTextClick textClickLister){
        this.textClickListener = textClickLister;
    }

    /**
     * Returns the live map itself, so later updates show through it, and changes made by the
     * caller alter the view's own state.
     */
    public Map<String, String> getValues(){
        return values;
    }

    public interface OnTextClick {
        void onClick();
    }
    public abstract void initData();
    public abstract void onFirstTab();
    public abstract void onSecondTab();
    public abstract void onThirdTab();
}
