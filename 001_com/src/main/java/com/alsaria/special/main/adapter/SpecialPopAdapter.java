/*
 * Supplies the rows of a ListView popup of SpecialMainPopVo options and marks the option whose
 * display text equals the sort value given at construction. Each row is a newly created TextView.
 */
package com.alsaria.special.main.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.special.R;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;

import java.util.List;

public class SpecialPopAdapter extends BaseAdapter {
    private Context context;
    private List<SpecialMainPopVo> items;
    /**
     * Fixed at construction and compared by equals against each item's display; null marks no row.
     */
    private String selectedDisplay;

    public SpecialPopAdapter(Context context, List<SpecialMainPopVo> items, String sortBy) {
        this.context = context;
        // The list is held by reference, so getCount and getView read whatever it holds when they
        // are called.
        this.items = items;
        this.selectedDisplay = sortBy;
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
        // convertView is ignored, so each call allocates a new 16sp TextView with 10dp padding on
        // every side.
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // An empty display leaves the row text blank.
        if (!(StringUtils.isEmpty(items.get(position).display))) {
            tv.setText(items.get(position).display);
        }
        tv.setPadding(DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 10), DisplayUtils.dp2px(context, 10),
                DisplayUtils.dp2px(context, 10));
        // The matching row gets the highlight colour and a hook drawable on its right; every other
        // row gets grey text and no drawable.
        if (selectedDisplay != null && selectedDisplay.equals(items.get(position).display)) {
            tv.setTextColor(ContextCompat.getColor(context,R.color.color_d30775));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.special_red_hook, 0);
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return tv;
    }
}
