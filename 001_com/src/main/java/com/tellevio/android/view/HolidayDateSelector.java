/*
 * Shows a list of date strings on a wheel inside a DetailDialog and hands the chosen one to the
 * subclass's onDateSelected. createContentView builds the wheel and passes this selector to both
 * its adapter and its change listener. onClick reads selectedDate, falls back to the first entry
 * of dates, and dismisses the dialog on either button.
 */
package com.tellevio.android.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.DetailDialog;
import com.alsaria.android.ui.wheel.MyWheelView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public abstract class HolidayDateSelector extends DetailDialog implements View.OnClickListener {

    /**
     * Read by onClick when OK is pressed with nothing selected; an empty list then makes get(0)
     * throw IndexOutOfBoundsException.
     */
    List<String> dates = null;
    private View okView = null;
    private String title;
    private TextView centerNameView;

    public HolidayDateSelector(Activity activity, List<String> dates, String title) {
        super(activity);
        this.dates = dates;
        this.title = title;
    }


    /**
     * Leaves title null, so createContentView keeps the center name view as the layout defines it.
     */
    public HolidayDateSelector(Activity activity, List<String> dates) {
        super(activity);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        this.dates = dates;
    }

    @Override
    public View createContentView() {
        View rootView = (View) layoutInflater.inflate(R.layout.holiday_date_selector_layout, null);

        centerNameView = (TextView)rootView.findViewById(R.id.center_name);

        MyWheelView myWheelView = (MyWheelView) rootView.findViewById(R.id.myWheelView);
        // Starts on the first entry with seven rows visible.
        myWheelView.setCurrentItem(0);
        myWheelView.setVisibleItems(7);
        myWheelView.setAdapter(new HolidayDateWheelAdapter(this));
        myWheelView.addChangingListener(new HolidayDateWheelListener(this));


        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        okView = rootView.findViewById(R.id.ok);
        okView.setOnClickListener(this);

        if(!StringUtils.isEmpty(title)){
            centerNameView.setVisibility(View.VISIBLE);
            centerNameView.setText(title);
        }

        return rootView;
    }

    /**
     * Package-visible and only read in onClick; while it is null or empty, OK reports
     * dates.get(0).
     */
    String selectedDate = null;

    public abstract void onDateSelected(String date);

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only OK reports a date; cancel, or any other view using this listener, just dismisses.
        if (v.getId() == R.id.ok) {
            // nothing picked on the wheel yet: fall back to the first date
            if (TextUtils.isEmpty(selectedDate))
                selectedDate = dates.get(0);
            onDateSelected(selectedDate);
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

}
