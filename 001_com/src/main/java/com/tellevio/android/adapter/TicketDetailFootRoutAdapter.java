/*
 * Binds holiday product items into search-result style rows showing a thumbnail loaded through
 * ImageCache, the product name, the formatted price, a struck-through market price and an average
 * score. Rows are recycled through a view holder kept in the view tag, and positions double as
 * item ids.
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
import com.tellevio.android.model.HolidayListItem;

import java.util.List;

public class TicketDetailFootRoutAdapter extends BaseAdapter {
    private List<HolidayListItem> holidayItems;
    private Context context;

    @Override
    public int getCount() {
        return this.holidayItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return this.holidayItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }
    
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        FootRoutViewHolder holder = null;
        // Child views are looked up once per inflated row and cached in the holder.
        if (convertView == null) {
            holder = new FootRoutViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_list_item_v2, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.search_list_item_imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_list_item_title_textView);
            holder.priceView = (TextView) convertView.findViewById(R.id.search_list_item_price_des_textView);
            holder.marketPriceView = (TextView) convertView.findViewById(R.id.search_list_item_price_textView);
            holder.scoreView = (TextView) convertView.findViewById(R.id.search_list_item_score_textView);
            convertView.setTag(holder);
        } else {
            holder = (FootRoutViewHolder) convertView.getTag();
        }
        HolidayListItem item = this.holidayItems.get(pos);
        // The item's small image path is appended to a fixed host prefix and passed to ImageCache
        // together with the target view and R.drawable.pic_normal_64.
        ImageCache.display("http://pic.travel.example/pics//" + item.getSmallImage(), holder.imageView, R.drawable.pic_normal_64);
        holder.nameView.setText(item.getProductName());
        // Concatenating with an empty string turns the formatted price into text whatever its
        // type.
        holder.priceView.setText("" + item.getFormatPrice());
        // Strike-through is added to the existing paint flags. The paint belongs to the
        // view, so repeating this on each bind has no further effect.
        holder.marketPriceView.getPaint().setFlags(holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The ¥ sign is added here, and the market price value comes already formatted from the
        // item.
        holder.marketPriceView.setText("¥" + item.getFormatMarketPrice());
        // The score text is written only when the score is non-empty; otherwise the view is
        // cleared.
        if (!StringUtils.equalsNullOrEmpty(item.getCmtAvgScore())) {
            holder.scoreView.setText(item.getCmtAvgScore() + "分");
        } else {
            holder.scoreView.setText("");
        }
        return convertView;
    }

	static class FootRoutViewHolder {
		ImageView imageView;
		TextView nameView;
		TextView priceView;
		TextView marketPriceView;
		TextView scoreView;
	}
}
