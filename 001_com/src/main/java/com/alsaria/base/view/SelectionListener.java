package com.alsaria.base.view;

/** Told when a selection is cleared and when it is completed. */
public interface SelectionListener {
    void onSelectionCleared();

    void onComplete();
}
