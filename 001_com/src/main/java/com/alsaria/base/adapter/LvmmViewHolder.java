package com.alsaria.base.adapter;

import android.view.View;

/**
 * The holder of one row of an AutoAdapter: the row's view, and whatever object the adapter's
 * convert() keeps on it between binds (its found child views).
 */
public class LvmmViewHolder {
    private final View itemView;
    private Object holderObject;

    public LvmmViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public Object getHolderObject() {
        return holderObject;
    }

    public void setHolderObject(Object holderObject) {
        this.holderObject = holderObject;
    }
}
