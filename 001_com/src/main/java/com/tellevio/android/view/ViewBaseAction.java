/*
 * The pair of callbacks a panel implements: react when it is shown, and scroll to its selected
 * entry.
 */
package com.tellevio.android.view;

public interface ViewBaseAction {
    //显示
    public void onShow();
    //滚动到选中
    public void scrollToSelected();

}
