/*
 * Callback for a click on an item, given its view, position and id.
 */
package com.tellevio.android;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position, int id);
  }
