package com.alsaria.base.core.ui;

/**
 * A screen built from one layout: the layout's id, and the place where it wires its listeners.
 */
public interface UiPage {
    int getLayoutId();

    void initEvents();
}
