/*
 * Fills a grid with at most nine cells, three per row, from a list of strings. getCount pads the
 * count up to a whole row, and getView builds a fresh cell for each position, hiding the cells
 * that exist only as padding.
 */
package com.tellevio.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;

import java.util.List;

public class AllCruiseCompanyGvAdapter extends BaseAdapter {

    private List<String>  items;
    private Activity activity;

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }else if (items.size()%3 == 0) {
                return Math.min(items.size(), 9);
        }else{
            // Rounds up to the next multiple of three, then caps at nine. For example, 4 items
            // give (3-1)+4 = 6, 8 items give 9, and 10 items give 12, capped to 9.
            return Math.min((3-items.size()%3)+items.size(), 9);
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Padding positions past the end are clamped to the last index so that items.get below
        // stays in range. With 4 items, positions 4 and 5 both read index 3.
        int mPosition = Math.min(position, items.size() - 1);

        // convertView is not reused; every call builds a new vertical cell with 10dp padding on a
        // white background.
        LinearLayout layout   = new LinearLayout(activity);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px((Context) activity, 10);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ImageView iv     = new ImageView(activity);
        iv.setBackgroundResource(R.drawable.icon_shaixuankuang_weixuan);
        layout.addView(iv);

        TextView  tv     = new TextView(activity);
        LinearLayout.LayoutParams tvLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLayout.setMargins(0, padding, 0, 0);
        tv.setLayoutParams(tvLayout);
        tv.setGravity(Gravity.CENTER);
        tv.setText("item" + items.get(mPosition));
        tv.setSingleLine();
        layout.addView(tv);

        // 补齐整行的空格子不显示内容
       if (position > items.size() - 1) {
            // INVISIBLE rather than GONE keeps the padding cell's space, so the row stays evenly
            // laid out.
            iv.setVisibility(View.INVISIBLE);
            tv.setVisibility(View.INVISIBLE);
        }

        return layout;
    }

}
