package com.alsaria.base.framework.ui;

/**
 * A screen built from one layout: the layout's id, and the place where it wires its listeners.
 */
public interface BaseView {
    int getLayoutId();

    void initListeners();
}
