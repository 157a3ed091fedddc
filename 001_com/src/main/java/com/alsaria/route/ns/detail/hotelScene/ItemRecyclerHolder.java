/*
 * Wraps a view inflated from a layout resource, without attaching it to the parent, in a plain
 * RecyclerView view holder.
 */
package com.alsaria.route.ns.detail.hotelScene;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemRecyclerHolder extends RecyclerView.ViewHolder {
    public ItemRecyclerHolder(Context context, int layoutID, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutID, parent, false));
    }
}
