/*
 * Lists places by name for a ticket search screen, in reverse order of the public places list by
 * default. When reversed, row positions are mapped from the end of the list and the last row shows
 * a clear view instead of a place name. getPlaceItem applies the same reversed mapping that
 * getView uses to pick the name.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketSearcherPlaceItem;
import com.alsaria.util.LogUtil;

import java.util.ArrayList;

public class TicketSearcherAdapter extends BaseAdapter {
    
    public ArrayList<TicketSearcherPlaceItem> places = new ArrayList<TicketSearcherPlaceItem>();
    
    private Context context;
    
    public TicketSearcherAdapter(Context context) {
        
        
        this.context = context;
    }
    
    
    @Override
    public int getCount() {
        
        return places == null ? 0 : places.size();
    }
    
    public TicketSearcherPlaceItem getPlaceItem(int position) {
        // With reversed set, position p maps to index size - p - 1, so for three places position 0
        // gives index 2 and position 2 gives index 0; an empty list yields null only in reversed
        // mode.
        return reversed ? places.size() == 0 ? null : places.get(places.size() - position - 1) : places.get(position);
    }
    
    @Override
    public Object getItem(int position) {
        
        return getPlaceItem(position);
    }
    
    @Override
    public long getItemId(int position) {
        
        return position;
    }
    
    /**
     * Starts true, which selects the reversed mapping in both getPlaceItem and getView.
     */
    private boolean reversed = true;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        
        if (places != null) {
            
            LogUtil.debug("TicketSeacherAdapter getView:" + position);
            
            if (position < places.size()) {
                ViewHolder2 holder;
                if (convertView == null) {
                    holder = new ViewHolder2();
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.ticket_list_text, null);
                    
                    holder.textView = (TextView) convertView.findViewById(R.id.tv);
                    holder.clearView = (TextView) convertView.findViewById(R.id.tv_clear);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ViewHolder2) convertView.getTag();
                }
                
                // In reversed mode the final row shows only the clear view, so for three places
                // rows 0 and 1 show the names at indexes 2 and 1, and row 2 shows the clear view.
                if (position == places.size() - 1 && reversed) {
                    holder.clearView.setVisibility(View.VISIBLE);
                    holder.textView.setVisibility(View.GONE);
                    return convertView;
                }
                // Each branch resets both visibilities because a recycled row may previously have
                // been the clear row.
                if(reversed) {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.clearView.setVisibility(View.GONE);
                    holder.textView.setText(this.places.get(places.size() - 1 - position).getName());
                }
                else {
                    holder.textView.setVisibility(View.VISIBLE);
                    holder.clearView.setVisibility(View.GONE);
                    holder.textView.setText(this.places.get(position).getName());
                }
            }
        }
        
        return convertView;
    }
    
    private class ViewHolder2 {
        
        TextView textView, clearView;
    }
    
}
