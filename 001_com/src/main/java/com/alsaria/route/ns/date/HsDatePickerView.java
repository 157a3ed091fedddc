/*
 * Hosts the calendar RecyclerView in a seven-column grid where month headers span the whole row
 * and each day takes one column. setAdapter gives the adapter to the RecyclerView and also passes
 * the RecyclerView back to the adapter, which needs it to resolve click positions. As a
 * DateInfoProvider, this view returns header text and status per position from HsAdapterItem. It
 * is passed to the sticky decoration that the stickyGroup attribute turns on.
 */
package com.alsaria.route.ns.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.date.view.dateCalendar.basic.DateInfoProvider;
import com.alsaria.route.date.view.dateCalendar.basic.StickyDecoration;

public class HsDatePickerView extends FrameLayout implements DateInfoProvider {

    private RecyclerView recyclerView;
    private LinearLayout weekLayout;

    /**
     * Set only by the attribute constructor, so a view created from code alone never gets the
     * sticky decoration.
     */
    private boolean stickyGroup = false;
    private BaseDatePriceAdapter adapter;


    public HsDatePickerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ns_date_daypicker_layout, this, true);
        initView();
    }

    public HsDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView);
        stickyGroup = typedArray.getBoolean(R.styleable.DatePickerView_stickyGroup, false);
        typedArray.recycle();
        // Inflation and initView come after the attribute is read, because initView uses
        // stickyGroup to decide on the sticky decoration.
        LayoutInflater.from(context).inflate(R.layout.ns_date_daypicker_layout, this, true);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.date_dayPickerRv);
        recyclerView.setHasFixedSize(true);
        if (stickyGroup) {
            StickyDecoration decoration = StickyDecoration.StickyDecorationBuilder.create(getContext(), this).build();
            recyclerView.addItemDecoration(decoration);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header returns 7 so it fills a row, and a day returns 1 of the 7 columns;
                // adapter is set in setAdapter together with the RecyclerView's adapter, so it is
                // present whenever layout asks.
                if (adapter.isMonthHeader(position)) {
                    return 7; // if is month header then offset 7 (full span)
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        weekLayout = findViewById(R.id.date_week_layout);
    }

    public void setAdapter(BaseDatePriceAdapter adapter) {
        this.adapter = adapter;
        // The date adapter uses this reference in onClick and onAdapterReady; until it is set,
        // clicks are ignored.
        this.adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public BaseDatePriceAdapter getAdapter() {
        return this.adapter;
    }


    @Override
    public String getHeaderText(int pos) {

        if (adapter == null) {
            return null;
        }

        // The cast assumes the adapter holds HsAdapterItem entries; for a day this is the group
        // key the builder copied from its DayItem.
        HsAdapterItem item = (HsAdapterItem) adapter.getItem(pos);
        return item.getMonthTitle();
    }

    @Override
    public String getStatus(int pos) {
        if (adapter == null) {
            return "";
        }

        HsAdapterItem item = (HsAdapterItem) adapter.getItem(pos);
        // Returns the day label of the item at pos; for a header item that label is never set by
        // the builder.
        return item.getDayLabel();
    }
}
