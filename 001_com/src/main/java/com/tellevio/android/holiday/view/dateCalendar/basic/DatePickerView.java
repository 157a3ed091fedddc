/*
 * FrameLayout, built from XML through its two-argument constructor, that inflates a RecyclerView
 * and lays it out as a seven-column grid with dividers and a span size lookup. Callers then attach
 * a BaseDatePriceAdapter and may scroll it to a position.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tellevio.android.R;

/**
 * 日期选择器
 */
public class DatePickerView extends FrameLayout {
    private RecyclerView recyclerView;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.daypicker_layout,
                this, true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.dayPickerRecyclerView);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new DividerGridItemDecoration(getContext()));
        // Seven spans give one column per weekday, matching DayPickerBuilder, which pads each
        // month with blank items to whole weeks.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
        gridLayoutManager.setSpanSizeLookup(new DatePickerSpanSizeLookup(this));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    BaseDatePriceAdapter adapter;
    public void setAdapter(BaseDatePriceAdapter adapter) {
        this.adapter = adapter;
        // The adapter receives the RecyclerView before it is attached, so the reference is already
        // set when the RecyclerView starts asking it for views.
        this.adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

}
