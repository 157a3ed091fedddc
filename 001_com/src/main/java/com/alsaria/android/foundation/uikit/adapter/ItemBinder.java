/*
 * Fills a holder's views for one item; both adapters call it.
 */
package com.alsaria.android.foundation.uikit.adapter;

interface ItemBinder<T> {
    void bind(CommonViewHolder holder, int position, T item);
}
