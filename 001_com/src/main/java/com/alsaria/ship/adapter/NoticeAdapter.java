/*
 * Shows a list of notices as rows of a title and its content, inflated from a row layout. getView
 * creates or reuses a holder per row, and bindNotice copies the notice's name and value into that
 * holder's two text views. A null list counts as empty.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;

import java.util.List;

public class NoticeAdapter extends BaseAdapter{

    private final Context context;
    private final List<RopShipProductResponse.Notice> notices;

    public NoticeAdapter(Context context, List<RopShipProductResponse.Notice> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices == null ? 0 : notices.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        NoticeViewHolder holder;

        // The holder is attached as the tag only when the row is first inflated, so a recycled
        // convertView must have come from this adapter for the cast below to work.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ship_notice_display_item, null);
            holder = new NoticeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        bindNotice(holder, position);

        return convertView;
    }

    /**
     * Returns without changing the row when the list or the entry is null, so a reused row keeps
     * the text from whatever it showed before.
     */
    private void bindNotice(NoticeViewHolder holder, int position) {

        if (holder == null || notices == null ) {
            return;
        }

        RopShipProductResponse.Notice notice = notices.get(position);
        if (notice == null) {
            return;
        }

        holder.titleView.setText(notice.name);
        holder.contentView.setText(notice.value);

    }

    /**
     * Looks up the two text views once per inflated row so rebinding does not search the view tree
     * again.
     */
    private class NoticeViewHolder {
        private final TextView titleView;
        private final TextView contentView;

        private NoticeViewHolder(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.title);
            contentView = (TextView) convertView.findViewById(R.id.content);
        }
    }
}
