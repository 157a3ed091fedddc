/*
 * An empty class with no fields or behavior.
 */
package com.tellevio.android.groupon.view;

public class SpecialMainSortView {
    public SpecialMainSortView() {
        super();

    }
}
