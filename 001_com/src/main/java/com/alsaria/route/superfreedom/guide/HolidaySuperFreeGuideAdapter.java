/*
 * Feeds a RecyclerView of guide detail rows and sends each row to one of three helper objects by
 * the row's type field: 0 goes to the top helper, 1 to the scene helper and 2 to the hotel helper.
 * The constructor creates the helpers once, and they both create and bind the row views, so the
 * adapter only dispatches. The list passed in is kept by reference.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.bean.HolidaySuperFreeGuideDetailVo;

import java.util.List;

class HolidaySuperFreeGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<HolidaySuperFreeGuideDetailVo> details;

  HolidaySuperFreeGuideDetailHotelHolder hotelHolder;
  HolidaySuperFreeGuideDetailSceneHolder sceneHolder;
  HolidaySuperFreeGuideDetailTopHolder topHolder;

  public HolidaySuperFreeGuideAdapter(Context context, List<HolidaySuperFreeGuideDetailVo> dataList) {
    hotelHolder = new HolidaySuperFreeGuideDetailHotelHolder(context);
    sceneHolder = new HolidaySuperFreeGuideDetailSceneHolder(context);
    topHolder = new HolidaySuperFreeGuideDetailTopHolder(context);
    this.details = dataList;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return topHolder.createViewHolder(parent);
    } else if (viewType == 1) {
      return sceneHolder.createViewHolder(parent);
    } else if (viewType == 2) {
      return hotelHolder.createViewHolder(parent);
    }
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The type is read again from the item, so each row is bound by the same helper that created
    // its holder; a type other than 0, 1 or 2 binds nothing.
    int viewType = getItemViewType(position);
    if (viewType == 0) {
      topHolder.bindViewHolder(holder, details.get(position));
    } else if (viewType == 1) {
      sceneHolder.bindViewHolder(holder, details.get(position));
    } else if (viewType == 2) {
      hotelHolder.bindViewHolder(holder, details.get(position));
    }

  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The item's own type field is the view type that both if-chains above switch on.
    return details.get(position).type;
  }

}
