/*
 * Shows a scrolling wheel of string options in a popup with OK and cancel buttons, and hands the
 * chosen string to a subclass through onItemSelected. The constructor supplies the options list.
 * The starting index and the title are read only when createView builds the view. The wheel's
 * change listener keeps selectedItem in step with the wheel, and onClick reads it when OK is
 * tapped; cancel only dismisses.
 */
package com.alsaria.route.order.view;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.android.ui.wheel.OnWheelChangedListener;
import com.alsaria.android.ui.wheel.WheelViewAdapter;
import com.alsaria.route.R;
import com.alsaria.route.common.BasePopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 滚轮选择框
 */
abstract public class WheelSelectorDialog extends BasePopup implements View.OnClickListener {

    /**
     * The wheel's index maps directly to a position in this list, for both row building and the
     * change listener.
     */
    private List<String> items = null; // 选项
    private View okButton = null;
    /**
     * Holds the last value reported by the wheel's change listener. It stays null until that
     * listener fires with an index inside the list.
     */
    private String selectedItem = null;
    private TextView titleView;
    /**
     * Read only in createView, so changing it after the view is built does not move the wheel.
     */
    private int selectedIndex = 0;
    private String title;

    public WheelSelectorDialog(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View createView() {
        View contentView = inflater.inflate(R.layout.holiday_date_selector_layout, null);
        titleView=(TextView)contentView.findViewById(R.id.center_name);
        MyWheelView wheelView = (MyWheelView) contentView.findViewById(R.id.myWheelView);
        wheelView.setVisibleItems(7);
        // The adapter builds a fresh centered TextView for every row request and ignores
        // convertView, so no rows are reused. The textView field only holds the most recent row.
        // Observer registration does nothing, so later changes to items are not signalled to the
        // wheel.
        wheelView.setViewAdapter(new WheelViewAdapter() {

            private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            private TextView textView = null;
            private int textSize = 22;
            
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                textView = new TextView(activity);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setText(items.get(index));
                TextViewUtils.setSize(textView,textSize);
				return textView;
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {

            }
        });
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                // Indexes outside the list are ignored, which leaves the previous selectedItem in
                // place.
                if (newValue >= 0 && newValue < items.size()) {
                    selectedItem = items.get(newValue);
                }
            }
        });
        wheelView.setCurrentItem(selectedIndex);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        okButton = contentView.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        // The title view is made visible only when title is non-empty; otherwise it keeps the
        // visibility given by the layout.
        if(!StringUtils.isEmpty(title)){
        	titleView.setVisibility(View.VISIBLE);
        	titleView.setText(title);
        }
        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The OK and cancel buttons both route here. Only OK delivers a value, and both buttons
        // dismiss the popup.
        if (v.getId() == R.id.ok) {
            // 防止用户没有中断就点确定
            if (TextUtils.isEmpty(selectedItem)) {
                // With no value from the change listener, OK delivers the first option,
                // items.get(0), not the item at selectedIndex.
                selectedItem = items.get(0);
            }
            onItemSelected(selectedItem);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Called once per OK tap with the chosen option string, before the popup is dismissed.
     */
    abstract public void onItemSelected(String selectedItem);

    /**
     * 设置选中索引
     */
    public void setSelectedIndex(int selectedIndex) {
        // Takes effect only if called before createView runs.
        this.selectedIndex = selectedIndex;
    }
}
