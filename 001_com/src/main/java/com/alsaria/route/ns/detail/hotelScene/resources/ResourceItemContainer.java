/*
 * Keeps scene items in step with the child views of a LinearLayout, so an item's list index is
 * also its view's index. setContainer must be called before any add, remove or clear.
 */
package com.alsaria.route.ns.detail.hotelScene.resources;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ResourceItemContainer {

    private LinearLayout container;
    private List<BindableSceneItem> items = new ArrayList<>();

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public List<BindableSceneItem> getItems() {
        return items;
    }

    public void addItem(BindableSceneItem item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        container.addView(item.createRootView(), params);
        items.add(item);

        // Binding follows attachment, so the item must already hold its data.
        item.bindData();
    }

    public void removeItemAt(int index) {
        // removeItem passes -1 for an item not in the list, which returns here unchanged.
        if (index < 0) {
            return;
        }
        container.removeViewAt(index);
        items.remove(index);
    }

    public void removeItem(HotelSceneObserver item) {
        removeItemAt(items.indexOf(item));
    }

    public void clear() {
        container.removeAllViews();
        items.clear();
    }
}
