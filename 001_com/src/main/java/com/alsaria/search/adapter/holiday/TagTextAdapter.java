/*
 * Supplies plain TextView cells for a list of tag strings and highlights at most one position,
 * which is fixed when the adapter is built. getView creates a new TextView on every call instead
 * of reusing convertView. The selected cell gets the orange text color and background, and every
 * other cell gets grey. Each cell then gets vertical padding and centered text.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.search.R;

import java.util.List;

public class TagTextAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Holds -1 when the two-argument constructor is used, which means no cell is highlighted;
     * nothing in this class changes the value later.
     */
    private int selectedIndex = -1;

    public TagTextAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public TagTextAdapter(Context context, List<String> items, int selectIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is built for each position, so no styling from an earlier position can carry
        // over into this one.
        TextView textView = new TextView(context);
        textView.setText(items.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        // Only the one position equal to selectedIndex is highlighted; for example, with
        // selectedIndex 2 only the third item turns orange.
        if (selectedIndex != -1 && selectedIndex == position) {
            textView.setTextColor(context.getResources().getColor(R.color.color_ff8800));
            textView.setBackgroundResource(R.drawable.shape_orange_angel);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_666666));
            textView.setBackgroundResource(R.drawable.solid_eef2f6_conner);
        }
        // 5dp is converted to pixels for the top and bottom; horizontal padding stays 0, so the
        // width comes from the parent layout.
        textView.setPadding(0, DisplayUtils.dpToPx(5), 0, DisplayUtils.dpToPx(5));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
