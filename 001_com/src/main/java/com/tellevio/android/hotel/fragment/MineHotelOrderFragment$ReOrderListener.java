package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.hotel.activity.HotelDetailActivity;
import com.tellevio.android.hotel.model.MineHotelOrderDetailPageInfo$Data$HotelOrderDetailResult;

/**
 * Opens the hotel's page to book again. It reuses the order's dates when they pass the checks
 * below and otherwise falls back to today and the next day.
 */
public class MineHotelOrderFragment$ReOrderListener
  implements View.OnClickListener
{
  private MineHotelOrderDetailPageInfo$Data$HotelOrderDetailResult mineOrderListdata;
  private Context context;
  MineHotelOrderFragment mineHotelOrderFragment;

  public MineHotelOrderFragment$ReOrderListener(Context context, MineHotelOrderDetailPageInfo$Data$HotelOrderDetailResult mineOrderListdata, MineHotelOrderFragment mineHotelOrderFragment)
  {
    this.mineOrderListdata = mineOrderListdata;
    this.context = context;
    this.mineHotelOrderFragment = mineHotelOrderFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.context, HotelDetailActivity.class);
    String begin = DateUtils.getCurrentDay();
    // The fallback stay runs from begin to the day after it.
    String end = DateUtils.getSpecifiedDayAfter(DateUtils.getCurrentDay());
    String arrivalDate = "";
    String departureDate = "";
    // The order's arrival date is kept only when compare_date against today returns exactly -1.
    // Any other result falls back to begin.
    if (DateUtils.compare_date(this.mineOrderListdata.arrivalDate, DateUtils.getCurrentDay()) == -1)
      arrivalDate = this.mineOrderListdata.arrivalDate;
    else
      arrivalDate = begin;
    // Same rule for departure, compared with the day after today. The two checks are independent,
    // so a kept arrival can pair with a fallback departure.
    if (DateUtils.compare_date(this.mineOrderListdata.departureDate, DateUtils.getSpecifiedDayAfter(DateUtils.getCurrentDay())) == -1)
      departureDate = this.mineOrderListdata.departureDate;
    else
      departureDate = end;
    Bundle localBundle = new Bundle();
    localBundle.putString("productId", this.mineOrderListdata.hotelId);
    localBundle.putString("liveIn", arrivalDate);
    localBundle.putString("liveOut", departureDate);
    // The dates and hotelId are nested under the key "bundle", not put on the Intent directly.
    localIntent.putExtra("bundle", localBundle);
    this.context.startActivity(localIntent);
  }
}
