/*
 * Shows a list of notices, each row an icon and a line of text from a NoticeItem. getView inflates
 * ship_notice_list_item against the parent without attaching it, or reuses the holder from a
 * recycled view. bindItem then copies the item's icon resource and text into the holder.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.ship.R;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. A null list yields zero rows.
     */
    private final List<NoticeItem> items;

    private final LayoutInflater inflater;

    public NoticeListAdapter(Context context, List<NoticeItem> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NoticeItemHolder holder;

        if (view == null) {
            // Passing the parent with attachToRoot false keeps the layout params from the item
            // layout without adding the row here.
            view = inflater.inflate(R.layout.ship_notice_list_item, parent, false);
            holder = new NoticeItemHolder(view);
            view.setTag(holder);

        } else {
            holder = (NoticeItemHolder) view.getTag();
        }

        bindItem(holder, position);

        return view;
    }

    private void bindItem(NoticeItemHolder holder, int position) {
        if (items == null || holder == null) {
            return;
        }

        NoticeItem item = items.get(position);
        // Both the icon and the text are set on every bind, so a recycled row keeps nothing from
        // its previous item.
        holder.icon.setImageResource(item.iconRes);
        holder.text.setText(item.text);
    }

    private class NoticeItemHolder {

        private ImageView icon;

        private TextView text;

        private NoticeItemHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            text = (TextView) view.findViewById(R.id.txt);
        }
    }

    /**
     * Immutable notice data. iconRes is a drawable resource id, and extra is an integer the caller
     * supplies and reads back through getExtra.
     */
    public static class NoticeItem {

        private final String text;

        private final int iconRes;

        private final int extra;

        public NoticeItem(String text, int iconRes, int extra) {
            this.text = text;
            this.iconRes = iconRes;
            this.extra = extra;
        }

        public String getText() {
            return text;
        }

        public int getExtra() {
            return extra;
        }
    }

}
