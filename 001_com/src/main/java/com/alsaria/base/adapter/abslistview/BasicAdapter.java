/*
 * List-backed base for AbsListView adapters. Rows come from an internal ArrayList that addItems
 * appends to and setItems replaces, and each change is followed by notifyDataSetChanged so the
 * view redraws. Subclasses supply getView, and the context and loadingDialog fields are left
 * public for them.
 */
package com.alsaria.base.adapter.abslistview;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alsaria.base.dialog.MyLoadingNowPageDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicAdapter<T> extends BaseAdapter
{
    public Context context = null;
    
    private List<T> items = null;


    public MyLoadingNowPageDialog loadingDialog = null;

    public BasicAdapter(Context context){
        this.context = context;
        this.items = new ArrayList<T>();
    }

    /**
     * Null or empty input is ignored: nothing is added, no notify is sent, and false is returned.
     */
    public boolean addItems(List<T> items)
    {
        boolean success = false;
        if(items != null && items.size() > 0)
        {
            this.items.addAll(items);
            notifyDataSetChanged();
            success = true;
        }

        return success;
    }

    /**
     * Clears first, so null or empty input leaves the list empty, notifies and returns false.
     */
    public boolean setItems(List<T> items)
    {
        clearItems();
        boolean success = addItems(items);
        if(!success){
            notifyDataSetChanged();
        }
        return success;
    }

    public List<T> getItems()
    {
        return this.items;
    }

    /**
     * Does not notify by itself; callers such as setItems send the change notification afterwards.
     */
    public void clearItems()
    {
        if(this.items != null){
			this.items.clear();
		}
    }

    @Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		// Position must lie within 0..getCount()-1, otherwise List.get throws
		// IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when items are inserted or removed.
		return position;
	}
}
