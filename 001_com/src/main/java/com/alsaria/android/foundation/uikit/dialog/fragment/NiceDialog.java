/*
 * Dialog fragment configured through chained setters rather than by subclassing: newInstance, then
 * setLayoutId and setConvertListener, and optionally setViewListener. It overrides BaseNiceDialog
 * hooks to hand the layout id, the bound content view and a ViewHolder2 to those listeners. Only
 * the convert listener is written into the saved-state bundle.
 */
package com.alsaria.android.foundation.uikit.dialog.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public class NiceDialog extends BaseNiceDialog {

  private ViewConvertListener convertListener;
  private OnViewClickListener viewListener;

  public static NiceDialog newInstance() {
    return new NiceDialog();
  }

  @Override
  public int getLayoutId() {
    return layoutId;
  }

  @Override
  public void convert(ViewHolder2 viewHolder, BaseNiceDialog dialog) {
    if (convertListener != null) {
      convertListener.convert(viewHolder, dialog);
    }
  }

  @Override
  public void onViewReady(BaseNiceDialog baseNiceDialog) {
    // The view listener fires only when a convert listener is also set, so setting it alone has no
    // effect here.
    if (convertListener != null && viewListener != null) {
      viewListener.onViewClick(contentView, baseNiceDialog);
    }
  }

  @Override
  public View bindView(View contentView) {
    // Kept in the inherited field so onViewReady can pass it to the view listener.
    this.contentView = contentView;
    return this.contentView;
  }

  public NiceDialog setLayoutId(@LayoutRes int layoutId) {
    this.layoutId = layoutId;
    return this;
  }

  public NiceDialog setConvertListener(ViewConvertListener convertListener) {
    this.convertListener = convertListener;
    return this;
  }

  public NiceDialog setViewListener(OnViewClickListener viewListener) {
    this.viewListener = viewListener;
    return this;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Reads back, under the same "listener" key, what onSaveInstanceState stored; the view
      // listener is not restored.
      convertListener = savedInstanceState.getParcelable("listener");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("listener", convertListener);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared together with the view, so convert then has no listener to call.
    convertListener = null;
  }
}
