/*
 * A generic row holder that caches child views by id. obtain builds a new holder, which inflates
 * the layout, for a fresh row, or takes the one stored in a recycled view's tag; getView looks
 * each id up once and reuses the result.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SparseViewHolder {
  private SparseArray<View> views = new SparseArray<View>();
  private View rootView;

  public SparseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
    // Inflated without attaching to a parent, so the layout root's own layout params are not
    // applied.
    this.rootView = LayoutInflater.from(context).inflate(layoutId, null,  false);
    rootView.setTag(this);
  }

  public static SparseViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
    if (convertView == null) {
      return new SparseViewHolder(context, parent, layoutId, position);
    } else {
      // The recycled view must carry a SparseViewHolder tag, as the constructor sets, or the cast
      // fails.
      return (SparseViewHolder) convertView.getTag();
    }
  }

  @SuppressWarnings("unchecked")
public <T extends View> T getView(int id) {
    // An id that is not found caches null, so it is searched again on the next call.
    View view = views.get(id);
    if (view == null) {
      view = rootView.findViewById(id);
      views.put(id, view);
    }
    // Unchecked cast: the caller's type must match the view, or a ClassCastException is thrown
    // where the result is assigned.
    return (T) view;
  }

  public View getRootView() {
    return rootView;
  }
}
