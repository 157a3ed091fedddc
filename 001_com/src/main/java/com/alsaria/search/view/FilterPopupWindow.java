/*
 * Shows a full-width popup whose dimmed content view holds a single-choice list built from the
 * string array given to the constructor. The constructor inflates the layout, sets the window
 * behavior and builds the list, and a subclass supplies the height through computeHeight. Tapping
 * a row marks it in the adapter, stores its text in selectedItem, notifies the FilterListener and
 * dismisses the popup. Tapping the dimmed area only dismisses it. expandLayout lets the inner list
 * fill the window instead of sitting at the bottom.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.android.ui.layout.LimitHeightLinearLayout;
import com.alsaria.search.R;
import com.alsaria.search.adapter.VisaFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 【搜索】搜索结果筛选弹窗
 *
 */
public abstract class FilterPopupWindow extends PopupWindow {

    private Context context;
    private View contentView;
    private LimitHeightLinearLayout innerLayout;

    private ListView listView;
    private String[] items;
    /**
     * Text of the last tapped row. It is null until a row is tapped, and dismissing by tapping
     * outside leaves it unchanged.
     */
    String selectedItem;

    public FilterPopupWindow(Context context, String[] items) {
        super(context);
        this.context = context;
        this.items = items;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //获取自定义布局文件search_filter_pop.xml的视图
        contentView = inflater.inflate(R.layout.search_filter_pop, null);
        innerLayout = (LimitHeightLinearLayout) contentView.findViewById(R.id.inner_layout);

        // 0x90000000 is ARGB, so this is translucent black laid over whatever lies beneath the
        // full-width window.
        contentView.setBackgroundColor(0x90000000);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(computeHeight());

        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体外部可触摸
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // This call must follow inflation, because initList looks up the list inside contentView.
        initList();
    }

    /**
     * 计算弹窗高度
     */
    public abstract int computeHeight();

    /**
     * 列表全屏显示
     */
    public void expandLayout() {
        // The cast assumes inner_layout sits in a RelativeLayout. Below API 17 removeRule is
        // unavailable, so the bottom alignment stays and only the height changes.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) innerLayout.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        innerLayout.setLayoutParams(lp);
    }

    public VisaFilterAdapter getAdapter() {
        return adapter;
    }

    private VisaFilterAdapter adapter;

    private void initList() {
        listView = (ListView) contentView.findViewById(R.id.filter_listView);
        adapter = new VisaFilterAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setSelectedIndex(position);
            selectedItem = adapter.getItemText(position).toString();
            // listener is used without a null check, so setListener must be called before the user
            // can tap a row.
            listener.onItemSelected(selectedItem, position);
            dismiss();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    public interface FilterListener {
        void onItemSelected(String option, int position);
    }

    private FilterListener listener;

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public void showAt(View v) {
        PopupWindowHelper.showDropDownInWindow(context, this, v);
    }
}
