/*
 * Shows popup choices as plain text rows and marks the one matching the current selection. The
 * list and the selected text are fixed at construction. getView builds a new 16sp TextView on
 * every call and ignores convertView. The row whose display text equals selected gets the
 * highlight colour and a right-hand drawable; every other row gets grey text and no drawable.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.vo.SpecialMainPopVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class SpecialMainPopAdapter extends BaseAdapter
{

    private Context context;

    private List<SpecialMainPopVo> popItems;

    private String selected;

    public SpecialMainPopAdapter(Context context, List<SpecialMainPopVo> popItems, String selected)
    {
        this.context = context;
        this.popItems = popItems;
        this.selected = selected;
    }

    @Override
    public int getCount()
    {
        // popItems has no null check, so a null list passed to the constructor fails here with a
        // NullPointerException.
        return popItems.size();
    }

    @Override
    public Object getItem(int position)
    {
        return popItems.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        TextView popText = new TextView(context);
        popText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // An empty display value leaves the row's text empty, and that row can then match only an
        // empty selected string.
        if (!StringUtils.isEmpty(popItems.get(position).display))
        {
            popText.setText(popItems.get(position).display);
        }

        // Applies 10dp on every side, converted to pixels with DisplayUtils.dip2px.
        popText.setPadding(DisplayUtils.dip2px(context, 10.0F), DisplayUtils.dip2px(context, 10.0F), DisplayUtils.dip2px(context, 10.0F), DisplayUtils.dip2px(context, 10.0F));

        // The match is an exact equals on the display text, and a null selected highlights no row.
        if (selected != null && selected.equals(popItems.get(position).display))
        {
            popText.setTextColor(context.getResources().getColor(R.color.color_d30775));
            popText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.red_hook, 0);
        }
        else
        {
            popText.setTextColor(context.getResources().getColor(R.color.color_666666));
            popText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return popText;
    }
}
