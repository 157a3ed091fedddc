/*
 * Base for wheel adapters whose items are text: a subclass supplies getCount and getItemText, and
 * getView inflates or reuses an item view and puts the text into it. The wheel's calls route
 * through these: getItemsCount returns getCount, getItem checks the index before getView, and
 * getEmptyItem gives a blank view for rows beyond the ends. Registered observers are held in a
 * list.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items inflated from an item layout, each showing its text in the layout's text view
 * (setItemTextResource) or in the layout itself when that is a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected final Context context;
    private final int itemResource;
    /**
     * 0 means no text view id has been set.
     */
    private int itemTextResource;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public abstract int getCount();

    public View getView(int index, View cachedView, ViewGroup parent) {
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // With no id set, the inflated root must itself be a TextView for this cast to succeed.
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : (TextView) view;
        text.setText(getItemText(index));
        return view;
    }

    @Override
    public int getItemsCount() {
        return getCount();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Outside 0 to count−1 this returns null, which WheelView replaces with a blank view.
        return index >= 0 && index < getCount() ? getView(index, convertView, parent) : null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
