/*
 * Lets a resource report whether it can be selected and react when its selection changes.
 */
package com.alsaria.route.superfreedom.chooseresource.helper;

public interface SelectableResource {
    boolean isSelectable();
    void onSelectionChanged();
}
