/*
 * Binds a list of ShareItem entries to grid cells, showing each item's icon and label in the
 * bottom sheet item layout. The adapter registers itself as the click listener of every cell it
 * inflates. A tap on any cell is passed to the one ItemClickListener given through
 * setItemClickListener and then reported to the analytics helper. Only the tapped View is passed
 * on, so the receiver must map it back to a list position. setItemClickListener must be called
 * before any cell can be tapped, because onClick calls the listener directly.
 */
package com.alsaria.share.sdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.share.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ShareGridAdapter extends RecyclerView.Adapter<ShareGridAdapter.ItemViewHolder>
    implements View.OnClickListener {

  /**
   * Holds the caller's list itself; getItemCount and onBindViewHolder read it on every call.
   */
  private ArrayList<ShareItem> items;
  private ItemClickListener clickListener;

  public interface ItemClickListener {
    void onClick(View view);
  }

  public ShareGridAdapter(ArrayList<ShareItem> items) {
    this.items = items;
  }

  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.bottomsheet_gridadapter_item, parent, false);
    // One listener serves all cells and no position is captured here, so the receiver works out
    // the position from the View.
    view.setOnClickListener(this);

    return new ItemViewHolder(view);
  }

  @Override public void onBindViewHolder(ItemViewHolder holder, int position) {

    // 获取数据模型
    ShareItem item = items.get(position);
    // bind overwrites both views, so a recycled holder never keeps the icon or label of its
    // previous position.
    holder.bind(item);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    // Throws if no listener was set; the analytics call runs only after the listener returns
    // normally.
    clickListener.onClick(view);
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  // 创建ViewHolder
  static class ItemViewHolder extends RecyclerView.ViewHolder {

    public AppCompatImageView imageView;
    public AppCompatTextView textView;
    public ShareItem item;

    ItemViewHolder(View view) {
      super(view);
      imageView = view.findViewById(R.id.bottomSheetImageView);
      textView = view.findViewById(R.id.bottomSheetTextView);
    }

    public void bind(ShareItem item) {
      this.item = item;
      imageView.setImageResource(item.getDrawableRes());
      textView.setText(item.getText());
    }
  }

  public void setItemClickListener(ItemClickListener clickListener) {
    this.clickListener = clickListener;
  }
}
