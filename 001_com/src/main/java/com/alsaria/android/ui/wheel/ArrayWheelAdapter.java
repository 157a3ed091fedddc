/*
 * Adapts an Object array to the wheel. getItem and getEmptyItem reuse the convert view when it is
 * a TextView and otherwise build one with createTextView; they then set the element's toString
 * text or an empty string. A null array counts as empty, so the wheel shows no items. Registered
 * observers are held in a list.
 */
package com.alsaria.android.ui.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Wheel items from an array: each item shows as a centred line of text. */
public class ArrayWheelAdapter implements WheelViewAdapter {
    private final Object[] items;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public ArrayWheelAdapter(Object[] items) {
        this.items = items == null ? new Object[0] : items;
    }

    public ArrayWheelAdapter(Context context, Object[] items) {
        this(items);
    }

    public String getItemText(int index) {
        // Out-of-range indexes and null elements give null, which setText shows as empty text.
        if (index < 0 || index >= items.length || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView(parent);
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView(parent);
        // Empty rows use the same styled TextView so their height and look match the real items.
        textView.setText("");
        return textView;
    }

    private TextView createTextView(ViewGroup parent) {
        // The context comes from the parent, so callers must pass a non-null parent; WheelView
        // passes itself.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xff333333);
        textView.setSingleLine(true);
        return textView;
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
