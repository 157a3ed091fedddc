/*
 * Shows a popup holding a wheel picker over a fixed list of strings, with an optional title and
 * cancel and OK buttons, and passes the chosen string to the subclass's onDateSelected.
 * createContentView builds the wheel, and its change listener stores the current string in
 * selectedItem. onClick reads that field when OK is pressed. Either button dismisses the popup.
 */
package com.alsaria.special.view;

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
import com.alsaria.special.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public abstract class DateSelectorDialog extends DimPopupWindow implements View.OnClickListener {

    private List<String> items = null;
    private View okButton = null;
    private String selectedItem = null;
    private String title;
    private TextView centerName;
    
    /**
     * items must be non-empty for OK to work, because onClick falls back to items.get(0), and that
     * throws IndexOutOfBoundsException on an empty list.
     */
    public DateSelectorDialog(Activity activity,List<String> items,String title) {
        super(activity);
        this.items = items;
        this.title = title;
    }

    public abstract void onDateSelected(String value);
    
    @Override
    public View createContentView() {
        View view = inflater.inflate(R.layout.special_holiday_date_selector_layout, null);
        centerName = (TextView) view.findViewById(R.id.center_name);
        MyWheelView wv = (MyWheelView) view.findViewById(R.id.myWheelView);
        // This is reset each time the content is built, so a pick from an earlier build is not
        // reported. Null means the wheel has not reported a change yet.
        selectedItem = null;
        wv.setCurrentItem(0);
        wv.setVisibleItems(7);
        wv.setViewAdapter(new WheelViewAdapter() {

            private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            private TextView textView = null;
            private int textSize = 22;

            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public View getItem(int index, View convertView, ViewGroup parent) {
                // A new TextView is built for every request and convertView is ignored, so no item
                // view is reused.
                textView = new TextView(activity);
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setText(items.get(index));
                TextViewUtils.setTextSize(textView, textSize);
                return textView;
            }

            @Override
            public View getEmptyItem(View convertView, ViewGroup parent) {
                return null;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver dataSetObserver) {

            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

            }
        });
        wv.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                // Out-of-range positions are ignored, so selectedItem keeps the last valid pick.
                if (newValue >= 0 && newValue < items.size())
                    selectedItem = items.get(newValue);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(this);
        okButton = view.findViewById(R.id.ok);
        okButton.setOnClickListener(this);
        if(!StringUtils.isEmpty(title)){
            centerName.setVisibility(View.VISIBLE);
            centerName.setText(title);
        }
        return view;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok) {
            // If the wheel never moved, selectedItem is still null and position 0 is used, which
            // matches setCurrentItem(0) above. Example: items [a, b, c] and OK pressed without
            // scrolling gives onDateSelected("a").
            if(TextUtils.isEmpty(selectedItem))
                selectedItem = items.get(0);
            onDateSelected(selectedItem);
        }
            
        // This runs for both buttons, so on OK the value is reported before the popup closes.
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
