package com.alsaria.base.view;

/** A tab's content view that wants to know when its popup shows and hides. */
public interface TabContent {
    void onShow();

    void onHide();
}
