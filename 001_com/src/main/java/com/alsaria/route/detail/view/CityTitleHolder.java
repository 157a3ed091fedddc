/*
 * Builds and fills a section title row in the shared city row layout, using the city text view for
 * the title and clearing the price view.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;

/**
 * 标题
 */
public class CityTitleHolder {

    private Context context;
    public CityTitleHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_choice_city_item, parent, false);
        TitleViewHolder itemViewHolder = new TitleViewHolder(view);
        return itemViewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CityChoiceVo data) {
        TitleViewHolder holder = (TitleViewHolder) viewHolder;
        // Titles are shown in upper case whatever case the data holds.
        holder.titleText.setText(data.title.toUpperCase());
        // The price view is cleared on every bind, so a reused title row never shows text left
        // over from before.
        holder.extraText.setText("");
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText,extraText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The background is set once, when the holder is created; because these holders only
            // ever serve title rows, every later rebind keeps it.
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f1f1f1));
            titleText = (TextView) itemView.findViewById(R.id.item_city);
            extraText = (TextView) itemView.findViewById(R.id.item_price);
        }
    }
}
