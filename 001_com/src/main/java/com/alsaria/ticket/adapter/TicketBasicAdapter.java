/*
 * Base for list adapters that keep their items in an ArrayList owned by the adapter. Subclasses
 * supply getView and read rows through getItem and the public context. Data changes made through
 * addItems and replaceItems notify the view.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : basic adapter
 *
 */
public abstract class TicketBasicAdapter<T> extends BaseAdapter {

    public Context context = null;
    private List<T> items = null;

    public TicketBasicAdapter(Context context) {

        this.context = context;
        items = new ArrayList<T>();
    }

    /**
     * The input is appended and the list refreshed only when it is non-null and non-empty. The
     * method returns whether anything was added.
     */
    public boolean addItems(List<T> alist) {

        boolean ret = false;

        if (alist != null && alist.size() > 0) {
            items.addAll(alist);
            notifyDataSetChanged();
            ret =  true;
        }

        return ret;
    }

    /**
     * Clearing does not notify. If alist is null or empty, the list ends up empty, a refresh is
     * sent here and false is returned.
     */
    public boolean replaceItems(List<T> alist) {

        clearItems();

        boolean added = addItems(alist);
        if (!added) {
            notifyDataSetChanged();
        }
        return added;
    }

    /**
     * Returns the live list; changes made through it are not notified.
     */
    public List<T> getItems() {
        return items;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }


    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

}
