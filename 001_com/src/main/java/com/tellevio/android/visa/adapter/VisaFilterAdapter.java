/*
 * A list adapter over a String array that draws each row as text plus a radio button and marks the
 * one row whose index equals selectedPosition. The selection starts at -1, so no row is marked
 * until setSelectedPosition or selectByText changes it. Only selectByText refreshes the list
 * itself; after setSelectedPosition the caller has to trigger the redraw.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;

public class VisaFilterAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private String items[] = null;
    int selectedPosition = -1;	// 选中的位置
    
    public VisaFilterAdapter(Context context, String items[])
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
    	// A null array is reported as an empty list, so getView is never asked for a row.
    	return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position)
    {
        return getItemText(position);
    }
    
    public String getItemText(int position)
    {
        return items[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	VisaFilterViewHolder holder = null;
        if(convertView == null)
        {
            holder = new VisaFilterViewHolder(this);
            convertView = inflater.inflate(R.layout.keyword_adapter_layout, null);
            holder.textView = (TextView)convertView.findViewById(R.id.text);
            holder.radioButton = (RadioButton)convertView.findViewById(R.id.radiobtn);
            convertView.setTag(holder);
        } else
        {
            holder = (VisaFilterViewHolder)convertView.getTag();
        }
        // Recycled rows keep their old state, so both the text colour and the radio state are set
        // again on every call.
        holder.textView.setText(items[position]);
        
        // The selected row gets the accent text colour and a checked radio button. Every other row
        // gets grey text and is unchecked.
        if(selectedPosition == position)
        {
            holder.textView.setTextColor(Color.parseColor("#f3007a"));
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(true);
        } else
        {
            holder.textView.setTextColor(Color.parseColor("#9b9b9b"));
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(false);
        }
        return convertView;
    }

    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }
    
    /**
     * 根据TextView的文字选中对应的项，找不到时选中第一项
     * @param view
     */
    public void selectByText(TextView view)
    {
    	String text = view.getText().toString();
    	// index starts at 0, so text that matches nothing selects the first item. For items
    	// {"A","B"} and the text "C", the index stays 0 and the view's text is rewritten to "A".
    	// With duplicates, the first match wins. The array must be non-null and non-empty.
    	int index = 0;
    	for(int i = 0;i < items.length;++i)
    	{
    		if(items[i].equals(text))
    		{
    			index = i;
    			break;
    		}
    	}
    	this.selectedPosition = index;
    	// The text is written back, so the TextView always shows an actual item even when its old
    	// text matched nothing.
    	view.setText(items[selectedPosition]);
    	notifyDataSetChanged();
    }
}
