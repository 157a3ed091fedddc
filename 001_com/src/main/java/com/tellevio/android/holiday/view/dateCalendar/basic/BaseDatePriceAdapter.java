/*
 * Base RecyclerView adapter for the date picker grid. It holds the attached RecyclerView, an item
 * click listener and a selected position that starts at 0. Subclasses supply the binding and the
 * onClick handling.
 */
package com.tellevio.android.holiday.view.dateCalendar.basic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseDatePriceAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    public interface OnAdapterItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position, long id);
    }

    protected RecyclerView recyclerView;
    protected OnAdapterItemClickListener itemClickListener;
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setItemClickListener(OnAdapterItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    //11: 已过去的日期
    public boolean isPastItem(int position) {
        // View type 11 is the code DayPickerBuilder gives to days before today, so this relies on
        // subclasses returning that type for past days.
        return (getItemViewType(position) == 11);
    }
}
