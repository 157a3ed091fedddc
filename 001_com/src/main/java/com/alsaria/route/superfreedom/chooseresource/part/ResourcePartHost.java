package com.alsaria.route.superfreedom.chooseresource.part;

/**
 * The screen that holds the resource parts (flights, hotels, tickets, insurance): told when a part's
 * selection changes, and asked whether the trip is a fixed recommendation whose resources can't be
 * removed or added.
 */
public interface ResourcePartHost {

    void onSelectionChanged();

    boolean isSelectable();
}
