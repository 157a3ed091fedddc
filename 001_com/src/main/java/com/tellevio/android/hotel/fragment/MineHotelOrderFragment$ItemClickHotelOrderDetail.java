package com.tellevio.android.hotel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.tellevio.android.Utils.M;
import com.tellevio.android.adapter.MineHotelOrderListAdapter;
import com.tellevio.android.hotel.activity.MineHotelOrderDetailActivity;
import com.tellevio.android.hotel.model.MineHotelOrderDetailPageInfo$Data$HotelOrderDetailResult;

/**
 * Opens the order detail screen for the row at position.
 */
public class MineHotelOrderFragment$ItemClickHotelOrderDetail
  implements View.OnClickListener
{
  private BaseAdapter adapter;
  private int position;
  private Context context;

  /**
   * adapter must be a MineHotelOrderListAdapter. onClick casts it and throws ClassCastException
   * otherwise.
   */
  public MineHotelOrderFragment$ItemClickHotelOrderDetail(Context context, BaseAdapter adapter, int position)
  {
    this.adapter = adapter;
    // position is fixed when the listener is created. After a reload it indexes whatever order
    // then sits there.
    this.position = position;
    this.context = context;
  }

  @Override
  public void onClick(View paramView)
  {
    M.e(this.context, "I034");
    MineHotelOrderDetailPageInfo$Data$HotelOrderDetailResult hotelOrderDetailResult =
        ((MineHotelOrderListAdapter)this.adapter).getOrder(this.position);

    Intent localIntent = new Intent();
    localIntent.setClass(this.context, MineHotelOrderDetailActivity.class);

    Bundle localBundle = new Bundle();

    // Only the order id is passed, under the key "hotel_orderId".
    localBundle.putString("hotel_orderId", hotelOrderDetailResult.orderId);
    localIntent.putExtras(localBundle);
    this.context.startActivity(localIntent);
  }
}
