/*
 * Abstract adapter that supplies a vertical banner with items: subclasses create and bind each
 * item view, and the banner registers a DataObserver that setItems notifies after replacing the
 * list. The constructor rejects a null or empty list, though setItems accepts any list later.
 */
package com.alsaria.android.main.home.view.verticalbanner;

import android.view.View;

import java.util.List;

public abstract class VerticalBannerAdapter<T> {
    interface DataObserver {
        void onDataChanged();
    }

    private List<T> items;
    private DataObserver observer;

    public T selectedItem;

    public VerticalBannerAdapter(List<T> items) {
        this.items = items;
        if (items == null || items.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataChanged();
    }

    void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * setObserver must run before this, since observer is called without a null check.
     */
    void notifyDataChanged() {
        observer.onDataChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public T getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(T selectedItem) {
        this.selectedItem = selectedItem;
    }

    public abstract View createView(VerticalBannerView parent);

    public abstract void bindView(View itemView, T item);
}
