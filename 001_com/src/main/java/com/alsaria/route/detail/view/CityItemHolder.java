/*
 * Builds and fills an ordinary city row, showing the city name and a starting price.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.base.util.SpannableHelper;
import com.alsaria.route.R;
import com.alsaria.route.bean.CityChoiceVo;

public class CityItemHolder {
    private Context context;

    public interface CityItemSelectListener {
        void onCitySelected(Long placeId);
    }
    public CityItemHolder(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_choice_city_item, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CityChoiceVo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        holder.cityText.setText(data.city);
        // The price is divided by 100 using whole-number division, so any remainder is dropped; a
        // price of 12345 gives "¥123起".
        String name = "¥" + data.price / 100L + "起";
        // The span covers only the last character of the text, the trailing "起".
        SpannableHelper.getInstance().setSpanText(context, holder.priceText, name, name.length()-1, name.length());
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView cityText, priceText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            cityText = (TextView) itemView.findViewById(R.id.item_city);
            priceText = (TextView) itemView.findViewById(R.id.item_price);
        }
    }
}
