/*
 * Rebuilds its whole grid on every refresh(). The grid runs from the month of the earliest price
 * key to the month of the latest, one title, weekday header and rows of seven cells per month.
 * Each pick stores the selected date and calls refresh() again, so the highlight comes from
 * redrawing rather than from changing one cell. Prices must be set through setPriceMap and then
 * drawn by calling refresh(). The listeners are told only after the redraw.
 */
package com.alsaria.base.view.dataselect;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.view.SelectionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * A month-by-month date picker: the months from the first to the last priced day, each day a cell
 * tagged with its date ("yyyy-MM-dd") showing its price; only priced days can be picked, one at a
 * time (picking it again clears it). The picked day goes to the date click listener, the selection
 * listener hears that it is complete or cleared. from names the page that uses it (e.g. "from_visa"),
 * which picks the same way.
 */
public class CalendarView extends LinearLayout {
    /** Told of the day picked. */
    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    /**
     * Starts on Sunday to match Calendar.DAY_OF_WEEK, where Sunday is 1; the count of blank cells
     * depends on this.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Integer division, so a width of 1080 gives 154 per cell and 2 pixels go unused.
     */
    private final int cellWidth;
    private HashMap<String, String> priceMap = new HashMap<>();
    private String selectedDate;
    private SelectionListener selectionListener;
    private OnDateClickListener dateClickListener;

    public CalendarView(Context context, int width, String from) {
        super(context);
        setOrientation(VERTICAL);
        this.cellWidth = width / 7;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnDateClickListener(OnDateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }

    public void setPriceMap(HashMap<String, String> priceMap) {
        // Never left null, so refresh() can read the key set. Nothing is redrawn until refresh()
        // is called.
        this.priceMap = priceMap == null ? new HashMap<String, String>() : priceMap;
    }

    /** Lays the months out again for the prices and the selection. */
    public void refresh() {
        removeAllViews();
        // For zero-padded "yyyy-MM-dd" keys, string order is date order, so first() and last() are
        // the earliest and latest days.
        TreeSet<String> days = new TreeSet<>(priceMap.keySet());
        if (days.isEmpty()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar month = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        try {
            // Only the first and last keys are parsed; if either fails, the view stays empty,
            // because its children were already removed.
            month.setTime(format.parse(days.first()));
            last.setTime(format.parse(days.last()));
        } catch (java.text.ParseException e) {
            return;
        }
        // Starts from day 1, so the loop covers every month up to and including last's. A first
        // day in one month and a last day two months later give three months.
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.after(last)) {
            // Cloned because addMonth moves its calendar past the month's end.
            addMonth((Calendar) month.clone(), format);
            month.add(Calendar.MONTH, 1);
        }
    }

    private void addMonth(Calendar day, SimpleDateFormat format) {
        // Calendar.MONTH counts from 0, hence the +1 in the title.
        TextView title = text(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月");
        title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(title);
        LinearLayout row = row();
        for (String w : WEEK) {
            row.addView(text(w));
        }
        addView(row);
        int month = day.get(Calendar.MONTH);
        List<TextView> cells = new ArrayList<>();
        // If the 1st falls on a Wednesday (DAY_OF_WEEK 4), three blanks fill Sunday to Tuesday.
        for (int blank = 1; blank < day.get(Calendar.DAY_OF_WEEK); blank++) {
            cells.add(text(""));
        }
        // Runs until the day rolls over into the next month.
        while (day.get(Calendar.MONTH) == month) {
            final String date = format.format(day.getTime());
            String price = priceMap.get(date);
            TextView cell = text(day.get(Calendar.DAY_OF_MONTH) + (price == null ? "" : "\n¥" + price));
            cell.setTag(date);
            // Disabled cells do not fire their click listener, so only priced days can be picked.
            cell.setEnabled(price != null);
            cell.setTextColor(price == null ? Color.GRAY : Color.BLACK);
            // The highlight overrides the grey or black text chosen above.
            if (date.equals(selectedDate)) {
                cell.setBackgroundColor(Color.parseColor("#D30775"));
                cell.setTextColor(Color.WHITE);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(date);
                }
            });
            cells.add(cell);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Splits the cells into rows of seven, so the last row may be short. Three blanks plus 31
        // days make 34 cells: four full rows and a fifth row of six.
        for (int i = 0; i < cells.size(); i += 7) {
            row = row();
            for (TextView cell : cells.subList(i, Math.min(i + 7, cells.size()))) {
                row.addView(cell);
            }
            addView(row);
        }
    }

    private void pick(String date) {
        // Tapping the selected day again clears it. Only the selection listener hears about this;
        // the date listener is not called.
        if (date.equals(selectedDate)) {
            selectedDate = null;
            refresh();
            if (selectionListener != null) {
                selectionListener.onSelectionCleared();
            }
            return;
        }
        // Set before refresh() so the redraw highlights it. The date listener is told first, then
        // the selection listener.
        selectedDate = date;
        refresh();
        if (dateClickListener != null) {
            dateClickListener.onDateClick(date);
        }
        if (selectionListener != null) {
            selectionListener.onComplete();
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The minimum height equals the cell width, so cells are at least square.
        view.setMinHeight(cellWidth);
        view.setLayoutParams(new LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
        return view;
    }
}
