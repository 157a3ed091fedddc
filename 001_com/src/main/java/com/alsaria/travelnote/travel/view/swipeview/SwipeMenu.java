package com.alsaria.travelnote.travel.view.swipeview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that show when a row is swiped to the left.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
