/*
 * Renders the date-price calendar in a RecyclerView. Type 11 rows are month headers that show the
 * group title. Type 22 rows are day cells that show the day text or holiday name, a price, and a
 * rest or work flag. Cell colors follow the item state: the selected day is filled and days
 * without a price are greyed. Day cells use this adapter as their click listener. A tap on a
 * priced day moves the selection there, redraws the old and new cells, then reports the position
 * to the item click listener that SuperFreeDatePriceAdapterBuilder set.
 */
package com.alsaria.route.superfreedom.ticketchangedate;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.date.view.dateCalendar.AdapterItem;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SuperFreeTicketChangeDateAdapter extends BaseDatePriceAdapter {

  @Override
  public Object getItem(int position) {
    return getAdapterItem(position);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    // SuperFreeDatePriceAdapterBuilder only creates items of type 11 and 22.
    if (viewType == 11) {
      TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_daypicker_adapter_item_group, parent, false);
      viewHolder = new GroupViewHolder(tv);
    }
    if (viewType == 22) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.super_free_ticket_date_item, parent, false);
      // Taps go to onClick below, which finds the position from the tapped view.
      v.setOnClickListener(this);
      viewHolder = new ItemViewHolder(v);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    AdapterItem holidayAdapterItem = getAdapterItem(position);
    if (viewHolder instanceof ItemViewHolder) {
      ItemViewHolder myItemViewHolder = (ItemViewHolder) viewHolder;
      String dayText = TextUtils.isEmpty(holidayAdapterItem.getDayText())
              ? "" : holidayAdapterItem.getDayText();
      // The price gets a ¥ prefix here. An empty price stays empty, and the color logic below
      // treats that day as unavailable.
      String dayPriceText = TextUtils.isEmpty(holidayAdapterItem.getPrice())
              ? "" : "¥" + holidayAdapterItem.getPrice();
      // 非今天并且当天有节日 显示节日名称, 否则显示日期文字
      String showText = !holidayAdapterItem.isToday() && holidayAdapterItem.hasHolidayName()
              ? holidayAdapterItem.getHolidayName() : dayText;
      myItemViewHolder.dayNumView.setText(showText);
      // Plain day numbers use 14dp, while holiday names and today's cell use 12dp.
      if(!holidayAdapterItem.isToday()
              && !holidayAdapterItem.hasHolidayName()) {
        myItemViewHolder.dayNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
      } else {
        myItemViewHolder.dayNumView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
      }
      myItemViewHolder.dayPriceView.setText(StringUtils.formatPrice(dayPriceText));

      // An empty rest label hides the flag; otherwise the label text, such as 休 or 班, is shown.
      if (TextUtils.isEmpty(holidayAdapterItem.getRestLabel())) {
        myItemViewHolder.vacationFlagView.setVisibility(View.GONE);
      } else {
        myItemViewHolder.vacationFlagView.setVisibility(View.VISIBLE);
        myItemViewHolder.vacationFlagView.setText(holidayAdapterItem.getRestLabel());
      }

      int color_dayNum;
      int color_dayPrice;
      int color_vacationFlagBackground;
      int color_vacationFlagText;
      // Only the selected cell gets a background color; the 0 used for every other cell is fully
      // transparent.
      int color_itemViewBackground = 0;

      Resources res = myItemViewHolder.dayNumView.getContext()
              .getApplicationContext().getResources();

      // The selected cell shows white text on the highlight color, and its flag takes that same
      // color as its background.
      if (holidayAdapterItem.isSelected()) {
        color_dayNum = res.getColor(R.color.color_ffffff);
        color_dayPrice = res.getColor(R.color.color_ffffff);
        color_vacationFlagBackground = res.getColor(R.color.color_d30775);
        color_vacationFlagText = res.getColor(R.color.color_ffffff);
        color_itemViewBackground = res.getColor(R.color.color_d30775);
      } else {
        // Days without a price get grey flag text and no flag background. Priced days color the
        // flag by its label: 休 and 班 each get their own background, and any other label gets none.
        if(TextUtils.isEmpty(dayPriceText)) {
          color_vacationFlagText = res.getColor(R.color.color_aaaaaa);
          color_vacationFlagBackground = 0;
        } else {
          if ("休".equals(holidayAdapterItem.getRestLabel())) {
            color_vacationFlagBackground = res.getColor(R.color.dateRestFlagBackground);
            color_vacationFlagText = res.getColor(R.color.color_ffffff);
          } else if ("班".equals(holidayAdapterItem.getRestLabel())) {
            color_vacationFlagBackground = res.getColor(R.color.dateWorkFlagBackground);
            color_vacationFlagText = res.getColor(R.color.color_ffffff);
          } else {
            color_vacationFlagBackground = 0;
            color_vacationFlagText = res.getColor(R.color.color_ffffff);
          }
        }
        // The day number is grey for unpriced days, uses the highlight color for priced days not
        // marked in-current-month, and uses color_666666 otherwise.
        if(TextUtils.isEmpty(dayPriceText)) {
          color_dayNum = res.getColor(R.color.color_aaaaaa);
        } else if (!holidayAdapterItem.isInCurrentMonth()) {
          color_dayNum = res.getColor(R.color.color_d30775);
        } else {
          color_dayNum = res.getColor(R.color.color_666666);
        }
        color_dayPrice = res.getColor(R.color.color_999999);
      }

      // All five colors are set on every bind, so a recycled cell never keeps the previous day's
      // colors.
      myItemViewHolder.itemView.setBackgroundColor(color_itemViewBackground);
      myItemViewHolder.dayNumView.setTextColor(color_dayNum);
      myItemViewHolder.dayPriceView.setTextColor(color_dayPrice);
      myItemViewHolder.vacationFlagView.setBackgroundColor(color_vacationFlagBackground);
      myItemViewHolder.vacationFlagView.setTextColor(color_vacationFlagText);
    }
    // Header rows only set their title text.
    if (viewHolder instanceof GroupViewHolder) {
      GroupViewHolder myGroupViewHolder = (GroupViewHolder) viewHolder;
      myGroupViewHolder.titleView.setText(holidayAdapterItem.getGroupTitle());
    }
  }

  @Override
  public int getItemCount() {
    // items is the list the builder passed to setItems.
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    return getAdapterItem(position).getItemType();
  }

  public AdapterItem getAdapterItem(int position) {
    return (AdapterItem) items.get(position);
  }


  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Without a RecyclerView the tapped position cannot be found, so the tap is only tracked.
    if (recyclerView == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    int position = recyclerView.getChildAdapterPosition(v);
    AdapterItem item = getAdapterItem(position);
    // Days without a price cannot be selected.
    if (TextUtils.isEmpty(item.getPrice())) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    item.setSelected(true);
    notifyItemChanged(position);
    // selectedItem now points at the tapped day.
    selectedItem = item;
    // Revert the previously selected day when a new one is selected
    for (int i = 0; i < items.size(); i++) {
      // Every other non-header row is cleared. Only rows that were selected are redrawn, which
      // keeps the refresh to the old and new selection.
      if (i != position) {
        AdapterItem otherItem = (AdapterItem) items.get(i);
        if (otherItem.getItemType() != 11) {
          if (otherItem.isSelected()) {
            otherItem.setSelected(false);
            notifyItemChanged(i);
          } else {
            otherItem.setSelected(false);
          }
        }
      }
    }
    if (itemClickListener == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    // The position is passed as both position and id, and the builder's listener maps it back to
    // its own item list.
    itemClickListener.onItemClick(recyclerView, v, position, position);
    // Each return path of this method calls trackViewOnClick exactly once.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Holds a day cell's day, price and flag views, looked up once from super_free_ticket_date_item.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView dayNumView;
    public TextView dayPriceView;
    public TextView vacationFlagView;

    public ItemViewHolder(View v) {
      super(v);
      dayNumView = (TextView) v.findViewById(R.id.dayNum);
      dayPriceView = (TextView) v.findViewById(R.id.dayPrice);
      vacationFlagView = (TextView) v.findViewById(R.id.tv_vacation_flag);
    }
  }

  /**
   * The header layout's root is itself the TextView that shows the month title.
   */
  public static class GroupViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public GroupViewHolder(TextView v) {
      super(v);
      titleView = v;
    }

  }


}
