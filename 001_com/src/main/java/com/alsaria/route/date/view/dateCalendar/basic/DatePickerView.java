/*
 * Wraps a seven-column grid RecyclerView of calendar cells and a week bar, adding a
 * StickyDecoration when the stickyGroup attribute is true. The view is also that decoration's
 * DateInfoProvider, reading the month title and day text of the AdapterItem at each position. The
 * adapter passed to setAdapter must therefore hold AdapterItems.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;

public class DatePickerView extends FrameLayout implements DateInfoProvider {

  private RecyclerView recyclerView;
  private BaseDatePriceAdapter adapter;
  private LinearLayout weekLayout;
  private boolean stickyEnabled = false;
  private View divider;

  public DatePickerView(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.holiday_daypicker_layout, this, true);
    initViews();
  }

  public DatePickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePickerView);
    // Read before initViews, which uses this flag to decide whether to add the decoration; the
    // one-argument constructor leaves it false.
    stickyEnabled = typedArray.getBoolean(R.styleable.DatePickerView_stickyGroup, false);
    typedArray.recycle();
    LayoutInflater.from(context).inflate(R.layout.holiday_daypicker_layout, this, true);
    initViews();
  }

  private void initViews() {
    recyclerView = findViewById(R.id.dayPickerRecyclerView);
    recyclerView.setHasFixedSize(true);
    if (stickyEnabled) {
      StickyDecoration stickyDecoration =
          StickyDecoration.StickyDecorationBuilder.create(getContext(), this).build();
      recyclerView.addItemDecoration(stickyDecoration);
    }
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
    layoutManager.setSpanSizeLookup(
        new GridLayoutManager.SpanSizeLookup() {
          @Override
          public int getSpanSize(int position) {
            // Month header rows span all seven columns and every other item takes one, so day
            // cells line up as weeks; the adapter field is read at layout time.
            return adapter.isMonthHeader(position) ? 7 : 1;
          }
        });
    recyclerView.setLayoutManager(layoutManager);
    weekLayout = findViewById(R.id.week_layout);
    divider = findViewById(R.id.line);
  }

  public void setAdapter(BaseDatePriceAdapter adapter) {
    this.adapter = adapter;
    // Lets the adapter reach its host RecyclerView before it is attached.
    this.adapter.setRecyclerView(recyclerView);
    recyclerView.setAdapter(adapter);
  }

  public BaseDatePriceAdapter getAdapter() {
    return adapter;
  }

  public void scrollToPosition(int pos) {
    recyclerView.scrollToPosition(pos);
  }

  @Override
  public String getHeaderText(int pos) {
    if (adapter == null) {
      return null;
    }
    return ((AdapterItem) adapter.getItem(pos)).getGroupTitle();
  }

  @Override
  public String getStatus(int position) {
    if (adapter == null) {
      return "";
    }
    // For the builder's cells the day text is the day-of-month number or the today label, so
    // StickyDecoration's check for "1" finds the row holding a month's first day.
    return ((AdapterItem) adapter.getItem(position)).getDayText();
  }

  public LinearLayout getWeekLayout() {
    return weekLayout;
  }
}
