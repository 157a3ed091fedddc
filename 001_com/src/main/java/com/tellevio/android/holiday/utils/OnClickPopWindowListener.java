/*
 * Opens a MixedDataNote pop-up when the view is tapped. Each listener builds its window once, in
 * the constructor, with the item ids, type and cancel strategy, and it shows that same window on
 * every click. Each show is bracketed by trace engine enter and exit calls.
 */
package com.tellevio.android.holiday.utils;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class OnClickPopWindowListener implements View.OnClickListener {

  private MixedDataNote popWindow = null;
  
  /**
   * Passes a null productBranchId, so the request keeps the goodsId key, and no cancel strategy is
   * set.
   */
  @Deprecated  
  public OnClickPopWindowListener(int pop_window_type, String goodId, Activity activity) {
    popWindow = new MixedDataNote(activity);
    popWindow.setGoodsParams(goodId, null, pop_window_type);
  }
  
  public OnClickPopWindowListener(int pop_window_type, String goodId, String productBranchId, String cancelStrategy,Activity activity) {
    popWindow = new MixedDataNote(activity);
    popWindow.setGoodsParamsWithStrategy(goodId, productBranchId, pop_window_type, cancelStrategy);
  }

  @Override
  public void onClick(View v) {
   NBSEventTraceEngine.onClickEventEnter(v, this);
   popWindow.show(v);
   NBSEventTraceEngine.onClickEventExit();
  }
}
