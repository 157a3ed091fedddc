/*
 * Base for a three-tab filter bar that inflates a shared layout into itself and sends each tab's
 * click to an abstract select method. Subclasses open their own choosers in selectFirstTab,
 * selectSecondTab and selectThirdTab, then report a choice through updateTab. updateTab relabels
 * the tab, stores the value under its key and notifies the single SortChangeListener, after which
 * the owner reads the collected filters from getParams.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 3个tab筛选器的父类
 * 筛选条件变化时 刷新对应tab文字+params 并回调监听
 */
public abstract class SpecialBaseSortView extends LinearLayout implements View.OnClickListener {


    public Context context;
    public TextView firstTab;
    public TextView secondTab;
    public TextView thirdTab;
    ;

    public SpecialBaseSortView(Context context) {
        super(context);
        initViews(context);
    }


    public SpecialBaseSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to this view, so the dot lookups below
        // can call findViewById on this directly.
        View view = LayoutInflater.from(context).inflate(R.layout.base_sort_view,
                SpecialBaseSortView.this);
        firstTab = (TextView) view.findViewById(R.id.first_tab);
        secondTab = (TextView) view.findViewById(R.id.second_tab);
        thirdTab = (TextView) view.findViewById(R.id.third_tab);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);
        // tabs and dots are parallel lists in first, second, third order, so a subclass can pair a
        // tab with its dot by index.
        tabs = new ArrayList<>(Arrays.asList(firstTab, secondTab, thirdTab));
        dots = new ArrayList<View>(Arrays.asList(findViewById(R.id.first_tab_dot),
                findViewById(R.id.second_tab_dot), findViewById(R.id.third_tab_dot)));
        params = new HashMap<String, String>();

        // initData runs during construction, before subclass field initializers, so any value it
        // writes to an initialized subclass field is overwritten once this constructor returns.
        initData();
    }

    public abstract void initData();

    protected List<TextView> tabs;//3个位置
    protected List<View> dots;//筛选结果存在
    private Map<String, String> params;//筛选条件结果

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        //选中某个tab 执行逻辑
        int id = view.getId();
        if (id == R.id.first_tab) {
            selectFirstTab();
        } else if (id == R.id.second_tab) {
            selectSecondTab();
        } else if (id == R.id.third_tab) {
            selectThirdTab();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void updateTab(TextView tabView, String tabName, String tabKey, String tabValue) {
        tabView.setText(tabName);
        // One entry per key: choosing again for the same tabKey replaces the earlier value rather
        // than adding another.
        params.put(tabKey, tabValue);
        // With no listener set, the label and value still change but nothing is told.
        if (listener != null) {
            listener.onClick();
        }
    }


    public abstract void selectFirstTab();

    public abstract void selectSecondTab();

    public abstract void selectThirdTab();

    public interface SortChangeListener {
        public void onClick();
    }

    SortChangeListener listener;

    public void setOnSortChangeListener(SortChangeListener listener) {
        this.listener = listener;
    }

    public Map<String, String> getParams() {

        // Returns the live map, so callers see later choices and any change they make alters the
        // stored filters.
        return params;
    }


}
