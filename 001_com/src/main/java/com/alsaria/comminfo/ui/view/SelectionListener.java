/*
 * Callback pair for a picker: the chosen item's string, or a cancel.
 */
package com.alsaria.comminfo.ui.view;

public interface SelectionListener {

    void onSelected(String item);

    void onCancel();
}
