/*
 * Supplies the rows of a single-choice list of strings. Each row shows a text label, an optional
 * left icon, and a marker image that appears only on the selected row. The selection is stored
 * twice, as an index and as the text at that index. getView highlights rows by comparing their
 * text with the stored text, and setSelectedPosition updates both values and then redraws. Every
 * row view gets the same click listener, which the constructor builds from this adapter.
 */
package com.tellevio.android.mine.favorite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class MineFavoriteFragmentAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> items;
    private String[] labels;
    private ArrayList<Integer> iconIds;
    /**
     * -1 means nothing is selected. getSelectedPosition returns -1 until setSelectedPosition
     * accepts a valid index.
     */
    int selectedPosition = -1;
    /**
     * Text of the selected row. getView decides the highlight by matching this text, not
     * selectedPosition.
     */
    private String selectedText = "";
    private int textColor;
    private int extraInt;
    private boolean showCheck = true;
    private boolean commented;

    public MineFavoriteFragmentAdapter(Context context, ArrayList<String> list, ArrayList<Integer> iconIds, int textColor, int extraInt, boolean showCheck, boolean commented) {
        super(context, R.layout.favorite_category_choose_item, list);
        this.context = context;
        this.items = list;
        this.iconIds = iconIds;
        // The argument is a color resource id. It is resolved to a color value once, here, so the
        // field holds the resolved color and not the id.
        this.textColor = context.getResources().getColor(textColor);
        this.extraInt = extraInt;
        this.showCheck = showCheck;
        this.commented = commented;
        // Has to run in the constructor so that clickListener exists before the first getView call
        // attaches it to a row.
        initClickListener();
    }


    private void initClickListener() {
        clickListener = new FavoriteCategoryClickListener(this);
    }

    public void setSelectedPosition(int positon) {
        LogUtil.d("OrderTextAdapter  setSelectedPosition pos:" + positon);
        // items is tried first and labels only when the items check fails. A negative or
        // out-of-range position changes nothing and does not redraw. For example, with three
        // items, position 3 is ignored and position 2 selects items.get(2).
        if (positon >= 0 && items != null && positon < items.size()) {
            this.selectedPosition = positon;
            selectedText = items.get(selectedPosition);
            notifyDataSetChanged();
        } else if (positon >= 0 && labels != null && positon < labels.length) {
            this.selectedPosition = positon;
            selectedText = labels[selectedPosition];
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_category_choose_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The icon is hidden first because a recycled view may still show the marker from a row
        // that was selected before.
        holder.icon.setVisibility(View.GONE);
        // The position is stored as the row's id and as the tag on both child views, so it can be
        // read back from whichever view is touched.
        convertView.setId(position);
        holder.title.setTag(position);
        holder.icon.setTag(position);
        String text = "";

        // When items is non-null, labels are never read. A position past the end of items leaves
        // the text empty.
        if (null != items) {
            if (position < items.size()) {
                text = items.get(position);
            }
        } else if (null != labels && position < labels.length) {
            text = labels[position];
        }
        holder.title.setText(text);
        // The icon list is read at the row's position, so it needs at least as many entries as
        // there are rows.
        if (iconIds != null && iconIds.size() > 0) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(iconIds.get(position), 0, 0, 0);
        }
        // Rows are matched by text, so duplicate labels all light up. For example, with items
        // ["A","B","A"] and position 0 selected, rows 0 and 2 are both highlighted.
        if (selectedText != null && (selectedText.equals(text))) {
            holder.title.setPressed(true);
            holder.title.setTextColor(context.getResources().getColor(R.color.color_de1482));
            holder.icon.setVisibility(View.VISIBLE);
            if (commented) {
                DisplayUtils.setDrawable(holder.icon, context.getResources().getDrawable(R.drawable.mine_commented_icon));
            } else {
                DisplayUtils.setDrawable(holder.icon, context.getResources().getDrawable(R.drawable.turn_right));
            }

        } else {
            // Both branches set the color, the pressed state and the icon visibility, so a
            // recycled view never keeps another row's look.
            holder.title.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.title.setPressed(false);
            holder.icon.setVisibility(View.GONE);
        }
        // The same listener instance is attached to every row.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private class ItemHolder {
        ImageView icon;
        TextView title;
    }

    private View.OnClickListener clickListener;

    /**
     * Callback type for row clicks. This adapter only stores it, through setOnItemClickListener.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
