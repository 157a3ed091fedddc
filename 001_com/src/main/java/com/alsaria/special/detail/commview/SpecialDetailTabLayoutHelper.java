/*
 * Drives two tab rows on a detail page: a fixed three-button RadioGroup for the top tabs, and a
 * RecyclerView of first-level tabs whose count comes from the caller. Radio changes reach the
 * caller through TabSelectListener, unless selectTab made the change with programmaticSelect true.
 * That flag stays set until a finger lifts or cancels on one of the buttons; the touch listener
 * installed in initViews clears it then. The first-level tabs keep their selected index in
 * FirstTabAdapter, which recolours items from it, and syncFirstTabSelection moves that highlight
 * without calling the listener. Bold text marks the checked radio button throughout.
 */
package com.alsaria.special.detail.commview;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.special.R;
import com.alsaria.special.view.SpecialTabDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 *  一级tab，二级tab
 */
public class SpecialDetailTabLayoutHelper {

    public View rootView;
    private RadioGroup indicatorGroup;
    private RadioButton tab0;
    private RadioButton tab1;
    private RadioButton tab2;

    private RecyclerView recyclerFirstTab;
    private View lineView;

    /**
     * Set by selectTab, and cleared either by selectTab with false or by a touch up or cancel on a
     * tab button. While it is true, checked changes are reported to analytics but not to the
     * listener.
     */
    private boolean programmaticSelect = false;  //是否是程序控制下的选择

    public SpecialDetailTabLayoutHelper(View rootView) {
        this.rootView = rootView;
        initViews();
    }

    private void initViews() {
        recyclerFirstTab = rootView.findViewById(R.id.recycler_first_tab);
        lineView = rootView.findViewById(R.id.line);
        indicatorGroup = rootView.findViewById(R.id.comm_top_indicator);
        tab0 = rootView.findViewById(R.id.top_tab0);
        tab1 = rootView.findViewById(R.id.top_tab1);
        tab2 = rootView.findViewById(R.id.top_tab2);
        //默认，选中
        indicatorGroup.check(R.id.top_tab0);
        tab0.setChecked(true);
        tab0.getPaint().setFakeBoldText(true);

        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        programmaticSelect = false;
                        break;
                }
                return false;
            }
        };

        tab0.setOnTouchListener(touchListener);
        tab1.setOnTouchListener(touchListener);
        tab2.setOnTouchListener(touchListener);

    }

    /**
     * 一级tab，二级tab
     *
     * @param tabTitles size = 3
     */
    public void bindTabTitles(List<String> tabTitles, TabSelectListener listener) {
        // Anything other than exactly three titles, or a null listener, is ignored, and any
        // earlier checked-change listener stays in place.
        if (tabTitles == null || tabTitles.size() != 3 || listener == null) {
            return;
        }

        tab0.setText(tabTitles.get(0));
        tab1.setText(tabTitles.get(1));
        tab2.setText(tabTitles.get(2));

        indicatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Programmatic changes still reach analytics but skip the bold reset and the
                // callback, since selectTab has already set the bold state itself.
                if (programmaticSelect) {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                    return;
                }
                // Bold is cleared on all three buttons first, then set again only on the checked
                // one.
                tab0.getPaint().setFakeBoldText(false);
                tab1.getPaint().setFakeBoldText(false);
                tab2.getPaint().setFakeBoldText(false);

                String title;
                int whichTab;
                if (checkedId == R.id.top_tab0) {
                    whichTab = 0;
                    title = tabTitles.get(whichTab);
                    listener.onTabSelected(whichTab, title);
                    tab0.getPaint().setFakeBoldText(true);
                } else if (checkedId == R.id.top_tab1) {
                    whichTab = 1;
                    title = tabTitles.get(whichTab);
                    listener.onTabSelected(whichTab, title);
                    tab1.getPaint().setFakeBoldText(true);
                } else if (checkedId == R.id.top_tab2) {
                    whichTab = 2;
                    title = tabTitles.get(whichTab);
                    listener.onTabSelected(whichTab, title);
                    tab2.getPaint().setFakeBoldText(true);
                }

                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * 1：自适应宽度；2：平分宽度
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TAB_STYLE {
    }

    public void setupFirstTab(List<String> titles, TabSelectListener listener, @TAB_STYLE int tabStyle) {
        // Zero or one title hides both the tab row and its divider line.
        if (titles == null || titles.size() <= 1) {
            recyclerFirstTab.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            return;
        }
        lineView.setVisibility(View.VISIBLE);
        recyclerFirstTab.setVisibility(View.VISIBLE);
        final Context context = recyclerFirstTab.getContext();

        int actualStyle;
        // Equal width is kept for at most three titles. For example, style 2 with 5 titles becomes
        // style 1, a horizontally scrolling list, while style 2 with 3 titles stays a 3-column
        // grid.
        if (tabStyle == 2 && titles.size() > 3) {
            //超过三个，改用自适应宽度的横向列表
            actualStyle = 1;
        } else {
            actualStyle = tabStyle;
        }

        // A tabStyle other than 1 or 2 matches neither branch, so the row and line are shown with
        // no new layout manager or adapter.
        if (actualStyle == 1) {//自适应宽度，横向列表

            // Set when none is attached or a grid from an equal-width call is left; a list manager is kept.
            if (recyclerFirstTab.getLayoutManager() == null || recyclerFirstTab.getLayoutManager() instanceof GridLayoutManager) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerFirstTab.setLayoutManager(linearLayoutManager);
            }

            // The decoration is added only when none is attached yet. Without this check, each
            // later call would stack another 5dp inset decoration.
            if (recyclerFirstTab.getItemDecorationCount() == 0) {
                SpecialTabDecoration decoration = new SpecialTabDecoration(context, 1);

                int verticalInset = DisplayUtils.dp2px(5);
                int horizontalInset = DisplayUtils.dp2px(5);
                decoration.setOffsets(horizontalInset, verticalInset, horizontalInset, verticalInset);

                recyclerFirstTab.addItemDecoration(decoration);
            }
            // A new adapter is created on each call and starts at selectedIndex 0, so the first
            // title is highlighted again whatever was chosen before.
            FirstTabAdapter adapter = new FirstTabAdapter(context, titles, R.layout.special_detail_first_tab_item_wrap);

            adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    // A tap on the item that is already highlighted returns early, so the listener
                    // fires only on a real change.
                    if (adapter.getSelectedIndex() == position){
                        return;
                    }
                    adapter.setSelectedIndex(position);
                    listener.onTabSelected(position, titles.get(position));
                    // A full rebind is used because both the old and the new selected items change
                    // colour.
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerFirstTab.setAdapter(adapter);

        } else if(actualStyle == 2) {//平分宽度
            // The column count equals the title count, which the checks above limit to 2 or 3 for
            // this branch, so each tab takes an equal share of the row. Unlike the list branch,
            // decorations are not touched, so one added by an earlier list-style call stays on the
            // grid.
            int columnCount = titles.size();
            GridLayoutManager manager = new GridLayoutManager(context, columnCount);

            recyclerFirstTab.setLayoutManager(manager);

            FirstTabAdapter adapter = new FirstTabAdapter(context, titles, R.layout.special_detail_first_tab_item_match);
            adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                    //已选中的不再处理
                    if (adapter.getSelectedIndex() == position){
                        return;
                    }
                    adapter.setSelectedIndex(position);
                    listener.onTabSelected(position, titles.get(position));
                    adapter.notifyDataSetChanged();

                }
            });
            recyclerFirstTab.setAdapter(adapter);
        }
    }

    public void setRootVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    /**
     * @param programmaticSelect 程序控制下的跳转，不要触发监听方法
     */
    public void selectTab(int pos, boolean programmaticSelect) {
        // The flag is stored before setChecked so that the checked-change listener sees it during
        // this call. A pos outside 0 to 2 only stores the flag and clears bold on all three
        // buttons.
        this.programmaticSelect = programmaticSelect;
        //先退回去
        tab0.getPaint().setFakeBoldText(false);
        tab1.getPaint().setFakeBoldText(false);
        tab2.getPaint().setFakeBoldText(false);

        switch (pos) {
            case 0:
                tab0.setChecked(true);
                tab0.getPaint().setFakeBoldText(true);
                break;
            case 1:
                tab1.setChecked(true);
                tab1.getPaint().setFakeBoldText(true);
                break;
            case 2:
                tab2.setChecked(true);
                tab2.getPaint().setFakeBoldText(true);
                break;
        }

    }

    public void syncFirstTabSelection(int selectedIndex) {
        // The cast relies on setupFirstTab being the only place that sets this adapter; null means
        // no adapter has been set yet.
        FirstTabAdapter adapter = (FirstTabAdapter) recyclerFirstTab.getAdapter();
        if (adapter == null) {
            return;
        }
        if (selectedIndex == adapter.getSelectedIndex()) {
            return;
        }
        // Only the highlight moves; TabSelectListener is not called from here.
        adapter.setSelectedIndex(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    public interface TabSelectListener {
        void onTabSelected(int whichTab, String title);
    }

    public static class FirstTabAdapter extends BaseRVAdapter<String> {

        /**
         * Index into the title list. It starts at 0, so the first tab is highlighted at first, and
         * it is never checked against the list size.
         */
        private int selectedIndex = 0;
        private final int normalColor;

        public FirstTabAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            // The normal text colour is resolved once per adapter from the context's resources.
            normalColor = context.getResources().getColor(R.color.color_666666);
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public void bind(CommonViewHolder holder, int position, String item) {
            TextView tab = (TextView) holder.findView(R.id.tv_tab);
            tab.setText(item);
            View itemView = holder.getItemView();
            // The selected item gets the themed rounded background with white text, and every
            // other item gets a white background with grey text. Both branches set both properties
            // because a recycled holder keeps whatever its last bind set.
            if (selectedIndex == position){
                itemView.setBackgroundResource(R.drawable.special_shape_theme_color_with__radius);
                tab.setTextColor(Color.WHITE);
            }else {
                itemView.setBackgroundColor(Color.WHITE);
                tab.setTextColor(normalColor);
            }
        }
    }
}
