/*
 * Builds and fills the row for the current city, reusing the shared city row layout but styling it
 * apart from the other rows.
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
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 *当前城市
 */
public class CityCurrentHolder {
    /**
     * Used to inflate the layout and to turn dp values, colors and drawables into resources.
     */
    private Context context;

    /**
     * HolidayCityChoiceAdapter calls this with the Long parsed from the row's districtId, or with
     * null when that id is absent.
     */
    public interface CityCurrentSelectListener {
        void onCitySelected(Long placeId);
    }

    public CityCurrentHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // The row is inflated without attaching it to the parent, so the RecyclerView can add it
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_choice_city_item, parent, false);
        CurrentViewHolder itemViewHolder = new CurrentViewHolder(view);
        return itemViewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CityChoiceVo data) {
        CurrentViewHolder holder = (CurrentViewHolder) viewHolder;
        holder.cityText.setText(data.city);
        // The padding is 35 dp left and right and 10 dp top and bottom, each converted to pixels
        // for the screen's density.
        holder.cityText.setPadding(DisplayUtils.dpToPx(context, 35f), DisplayUtils.dpToPx(context, 10f),
                DisplayUtils.dpToPx(context, 35f), DisplayUtils.dpToPx(context, 10f));
        holder.cityText.setBackgroundResource(R.drawable.border_d30775);
        holder.cityText.setTextColor(ContextCompat.getColor(context, R.color.color_d30775));
        // The current-city row shows no price, so its price view is removed from the layout.
        holder.priceText.setVisibility(View.GONE);
    }

    private class CurrentViewHolder extends RecyclerView.ViewHolder {
        private TextView cityText, priceText;

        public CurrentViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.item_city);
            priceText = (TextView) itemView.findViewById(R.id.item_price);
        }
    }
}
