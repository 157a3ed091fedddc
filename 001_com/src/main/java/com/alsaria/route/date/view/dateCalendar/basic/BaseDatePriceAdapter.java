/*
 * Holds the state shared by the calendar price adapters: item list, selection index, holiday type,
 * context, click listener and host RecyclerView, each set by callers before display. Subclasses
 * must still supply the RecyclerView view types, holders and binding.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseDatePriceAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements View.OnClickListener {

  protected T selectedItem = null;
  protected ArrayList<T> items;
  protected String holidayType;
  protected Context context;
  protected OnItemClickListener itemClickListener;
  protected RecyclerView recyclerView;
  private int selectedPosition = 0;

  public int getSelectedPosition() {
    return selectedPosition;
  }

  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void setHolidayType(String holidayType) {
    this.holidayType = holidayType;
  }

  public void setItems(ArrayList<T> items) {
    this.items = items;
  }

  /**
   * Returns null only when no list was set; an out-of-range position throws from ArrayList.get.
   */
  public T getItem(int position) {
    if (items == null) {
      return null;
    }
    return items.get(position);
  }



  public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id);
  }

  public void setItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setRecyclerView(RecyclerView rv) {
    this.recyclerView = rv;
  }

  public void onAdapterReady() {}

  // 11: month header row
  public boolean isMonthHeader(int viewType) {
    // The argument goes to getItemViewType, which takes an adapter position, and DatePickerView's
    // span lookup calls this with a position.
    return getItemViewType(viewType) == 11;
  }

}
