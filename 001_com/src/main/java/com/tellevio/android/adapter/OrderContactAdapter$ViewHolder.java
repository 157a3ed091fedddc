package com.tellevio.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for one contact row. It is created fresh for each getView and keeps a reference to its
 * adapter.
 */
public final class  OrderContactAdapter$ViewHolder
{
    public TextView nameView;
    public ImageView checkIcon;
    public View divider;
    public View actionArea;
    final  OrderContactAdapter adapter;
    
    public  OrderContactAdapter$ViewHolder( OrderContactAdapter orderContactAdapter )
    {
        this.adapter=orderContactAdapter;
    }
    
}
