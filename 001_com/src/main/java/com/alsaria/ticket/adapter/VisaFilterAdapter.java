/*
 * Single-choice filter list over a fixed array of option strings. The row at selectedIndex, -1
 * meaning none, gets its own title colour and a checked radio button. selectByText syncs the
 * selection with a TextView's text and refreshes the list, while setSelectedIndex changes it
 * without a refresh.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.ticket.R;

/**
 * 签证列表筛选
 */
public class VisaFilterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] options=null;
    int selectedIndex=  -1;

    public VisaFilterAdapter(Context context, String[] _options) {
    	 inflater = LayoutInflater.from(context);
    	 this.context = context;
    	 options=_options;
    }

    @Override
    public int getCount() {
        return options==null?0:options.length;
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }
    
    public String getOption(int position) {
    	return options[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	VisaFilterHolder holder=null;
    	View itemView=null;
        if (convertView == null) {
        	holder = new VisaFilterHolder();
            itemView = inflater.inflate(R.layout.ticket_visa_list_filter_item, null);
            holder.titleView =(TextView) itemView.findViewById(R.id.visa_list_filter_title);
            holder.radioButton=(RadioButton) itemView.findViewById(R.id.visa_list_filter_radiobutton);
            itemView.setTag(holder);
        } else {
        	itemView=convertView;
        	holder = (VisaFilterHolder) convertView.getTag();
        }

        holder.titleView.setText(options[position]);
        // Every row sets both colour and checked state, because reused rows would otherwise keep
        // the selected look.
        if(selectedIndex == position){
        	holder.titleView.setTextColor(Color.parseColor("#f3007a"));
        	itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(true);
        }else{
            holder.titleView.setTextColor(Color.parseColor("#666666"));
            itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.radioButton.setChecked(false);
        }

        return itemView;
    }

    /**
     * The new index only shows after the caller calls notifyDataSetChanged.
     */
    public void setSelectedIndex(int _selectedIndex) {
    	selectedIndex=_selectedIndex;
    }
    
    /**
     * Selects the option equal to the view's text and writes it back. If nothing matches, index 0
     * is selected. Example: options {"全部","旅游"} with text "旅游" give index 1, while text "x" gives
     * index 0 and the view then shows "全部".
     */
    public void selectByText(TextView textView){
        if(options==null){
            return;
        }
        int index=0;
        String selectedOption=textView.getText().toString();
        for(int i=0;i<options.length;i++){
            if(options[i].equals(selectedOption)){
                index=i;
                break;
            }
        }
        selectedIndex=index;
        textView.setText(options[selectedIndex]);
        notifyDataSetChanged();
    }

    private class VisaFilterHolder {
        TextView titleView;
        RadioButton radioButton;
    }

}
