/*
 * Binds ticket items into list rows showing an image, an order-today badge, name, address, price,
 * struck-through market price, score and distance. getView recycles rows through a view holder
 * kept in the view tag and overwrites every field on each bind, since a recycled row still carries
 * the previous item's values. Positions serve as item ids.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.TicketItem;

import java.util.ArrayList;

public class TicketListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TicketItem> tickets;

    @Override
    public int getCount() {
        return this.tickets.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.tickets.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        TicketViewHolder holder = null;
        // Eight child views are cached once per inflated row.
        if (convertView == null) {
            holder = new TicketViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_list_ticket_item_v2, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.search_list_item_imageView);
            holder.availableView = (ImageView) convertView.findViewById(R.id.available_label);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_list_item_title_textView);
            holder.priceView = (TextView) convertView.findViewById(R.id.search_list_item_price_des_textView);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.search_list_item_price_textView);
            holder.scoreView = (TextView) convertView.findViewById(R.id.search_list_item_score_textView);
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (TicketViewHolder) convertView.getTag();
        }

        TicketItem item = this.tickets.get(pos);
        // A null entry skips all binding, so a recycled row keeps whatever the previous item put
        // in it.
        if (item != null) {
            // The item's middle-size image path is appended to a fixed host prefix.
            String url = "http://pic.travel.example/" + item.getMiddleImage();
            // FIT_XY stretches the image to the view bounds. It is set before ImageCache.display
            // fills the view.
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageCache.display(url, holder.imageView, R.drawable.pic_normal_64);
            // The badge uses GONE, so its space collapses when the ticket cannot be ordered today.
            if (item.isCanOrderToday()) {
                holder.availableView.setVisibility(View.VISIBLE);
            } else {
                holder.availableView.setVisibility(View.GONE);
            }
            holder.nameView.setText(item.getName());
            holder.addressView.setText(item.getAddress());
            holder.priceView.setText("" + item.getFormatPrice());
            // setFlags adds strike-through to the paint's existing flag set.
            holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.marketPriceView.setText("¥" + item.getFormatMarketPrice());
            // The score gets the 分 suffix here, and it is cleared when empty.
            if (!StringUtils.equalsNullOrEmpty(item.getCmtStarts())) {
                holder.scoreView.setText(item.getCmtStarts() + "分");
            } else {
                holder.scoreView.setText("");
            }
            // juli is in metres. Zero or negative hides the distance. Under 1000, the raw value is
            // shown with "m". From 1000 up, it is converted to kilometres with StringUtils.div and
            // round at one decimal.
            if (item.getJuli() <= 0) {
                holder.distanceView.setVisibility(View.GONE);
            } else if (item.getJuli() < 1000) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(item.getJuli() + "m");
            } else {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(StringUtils.round(StringUtils.div(item.getJuli(), 1000.0, 1), 1) + "km");
            }
        }
        return convertView;
    }

	static class TicketViewHolder {
		ImageView imageView;
		ImageView availableView;
		TextView nameView;
		TextView priceView;
		TextView marketPriceView;
		TextView scoreView;
		TextView addressView;
		TextView distanceView;
	}
}
