/*
 * Wraps an inflated view and caches findViewById results by id, so later lookups of a found id
 * skip the hierarchy search.
 */
package com.alsaria.android.foundation.uikit.dialog.fragment;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder2 {

  private View itemView;
  private SparseArray<View> views;

  private ViewHolder2(View itemView) {
    this.itemView = itemView;
    this.views = new SparseArray<>();
  }

  public static ViewHolder2 create(View itemView) {
    return new ViewHolder2(itemView);
  }

  public <T extends View> T getView(int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    // Unchecked cast: a mismatched target type throws ClassCastException at the caller's
    // assignment.
    return (T) view;
  }

  public View getConvertView() {
    return itemView;
  }
}
