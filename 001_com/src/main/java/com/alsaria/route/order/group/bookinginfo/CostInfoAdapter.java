/*
 * Feeds a RecyclerView with a flat list of CostInfoBean rows, where the bean's type field picks
 * the row style: 1 is a large black heading, 2 is a small grey note, and 3 is an inflated
 * title/value cost row. getItemViewType passes the bean's type to onCreateViewHolder. That method
 * builds a plain TextView or inflates the cost layout, and onBindViewHolder fills each holder
 * according to its class. The list is handed over once through setItems and is read by reference.
 */
package com.alsaria.route.order.group.bookinginfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.CostInfoBean;

import java.util.List;

public class CostInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<CostInfoBean> items;
  private Context context;

  public CostInfoAdapter(Context context) {
    this.context = context;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    // 1: 标题, 2: 说明文字, 3: 费用条目
    if (viewType == 1) {
      TextView textView = new TextView(context);
      textView.setTextSize(16f);
      textView.setTextColor(context.getResources().getColor(R.color.color_000000));
      // Padding is converted from 10 dp so that it scales with screen density.
      int padding10 = DisplayUtils.dpToPx(10);
      textView.setPadding(padding10, padding10, padding10, padding10);
      viewHolder = new TitleViewHolder(textView);
    }
    if (viewType == 2) {
      TextView textView = new TextView(context);
      textView.setTextSize(12f);
      textView.setTextColor(context.getResources().getColor(R.color.color_999999));
      int padding10 = DisplayUtils.dpToPx(10);
      // Unlike the heading's 10 dp on every side, the note has no top padding.
      textView.setPadding(padding10, 0, padding10, padding10);
      viewHolder = new InfoViewHolder(textView);
    }
    if (viewType == 3) {
      View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_cost_item, parent, false);
      viewHolder = new CostItemViewHolder(view);
    }
    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TitleViewHolder) {
      ((TitleViewHolder) holder).textView.setText(items.get(position).info);
    }
    if (holder instanceof InfoViewHolder) {
      ((InfoViewHolder) holder).textView.setText(items.get(position).info);
    }
    if (holder instanceof CostItemViewHolder) {
      CostItemViewHolder holder2 = (CostItemViewHolder) holder;
      // The divider under a cost row is hidden only when the next row is also a cost row; it shows
      // before a heading or note, and on the last row. With types [1,3,3,1], row 1 is followed by
      // a cost row and hides its line, while row 2 is followed by a heading and shows it.
      int nextPosition = position + 1;
      if (position < items.size() - 1) {
        if (items.get(nextPosition).type != 3) {
          holder2.bottomLine.setVisibility(View.VISIBLE);
        } else {
          holder2.bottomLine.setVisibility(View.GONE);
        }
      } else {
        holder2.bottomLine.setVisibility(View.VISIBLE);
      }
      holder2.titleView.setText(items.get(position).title);
      holder2.infoView.setText(items.get(position).info);
    }
  }

  @Override public int getItemCount() {
    // A null list, before setItems is called, counts as empty, so getItemViewType and
    // onBindViewHolder are reached only once items is set.
    return items == null ? 0 : items.size();
  }

  @Override public int getItemViewType(int position) {
    // The bean type is used directly as the view type, so it has to be 1, 2 or 3 to match a branch
    // in onCreateViewHolder.
    return items.get(position).type;
  }

  class CostItemViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView infoView;
    View bottomLine;

    public CostItemViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.tv_title);
      infoView = (TextView) itemView.findViewById(R.id.tv_info);
      bottomLine = itemView.findViewById(R.id.bottom_line);
    }
  }

  class TitleViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public TitleViewHolder(View itemView) {
      super(itemView);
      this.textView = (TextView) itemView;
    }
  }

  class InfoViewHolder extends RecyclerView.ViewHolder {
    TextView textView;

    public InfoViewHolder(View itemView) {
      super(itemView);
      this.textView = (TextView) itemView;
    }
  }

  /**
   * Stores the caller's list without notifying the adapter; the fragment calls this before
   * attaching the adapter to its RecyclerView.
   */
  public void setItems(List<CostInfoBean> items) {
    this.items = items;
  }
}
