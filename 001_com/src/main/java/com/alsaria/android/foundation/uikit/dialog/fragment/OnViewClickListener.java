/*
 * Callback that NiceDialog invokes from onViewReady with its content view and the dialog.
 */
package com.alsaria.android.foundation.uikit.dialog.fragment;

import android.view.View;

public abstract class OnViewClickListener {
  protected abstract void onViewClick(View view, BaseNiceDialog dialog);
}
