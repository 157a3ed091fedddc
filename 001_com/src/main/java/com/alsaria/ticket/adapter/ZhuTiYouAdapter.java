/*
 * Shows Info entries as rows with a title and an image. Callers change the list returned by
 * getItems, and the count and bound data follow from it. Rows are reused through a holder kept in
 * the view tag.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.http.Urls;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;

public class ZhuTiYouAdapter extends BaseAdapter {

    private ArrayList<Info> items = new ArrayList<Info>();

    private Context context;

    public ZhuTiYouAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own backing list, not a copy, so changes made through it appear once
     * the list view is told the data changed.
     */
    public ArrayList<Info> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Info getInfo(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.ticket_home_zhutiyou_item, null);

            holder.iconView = (ImageView) convertView.findViewById(R.id.zhutiyou_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.zhutiyou_title);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // Indexes the backing list directly, so a position past its size throws
        // IndexOutOfBoundsException.
        Info info = items.get(position);

        holder.titleView.setText(info.getTitle());

        // An empty image path skips loading and sets the placeholder directly, so a recycled row
        // never keeps the previous row's picture.
        if (!StringUtils.isEmpty(info.getLarge_image())) {
            String large_image = info.getLarge_image();
            // Paths that don't start with "http:" or "https:" are treated as relative and prefixed with
            // Urls.picsHost. coverdefault_170 is the placeholder passed to the loader.
            ImageLoader.display(((large_image.startsWith("http:") || large_image.startsWith("https:")) ? large_image : Urls.picsHost + info.getLarge_image()), holder.iconView, Integer.valueOf(R.drawable.coverdefault_170));
        }
        else {
            holder.iconView.setImageResource(R.drawable.coverdefault_170);
        }

        return convertView;
    }

    private class ViewHolder2 {

        ImageView iconView;

        TextView titleView;
    }

}
