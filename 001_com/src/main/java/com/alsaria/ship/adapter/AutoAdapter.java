/*
 * Base adapter for a city search list. Subclasses fill the items list and supply a city name and a
 * styled display text for each position. getView inflates or reuses a row and finds its holder
 * under R.id.first_tag. It then calls the onBindHolder hook and styles the city view in one of two
 * ways. A row whose name equals the clear_holiday string gets grey 16dp text, vertically centered,
 * with a leading delete icon. Any other row gets left-aligned darker 18dp text from getDisplayText
 * and no icon. clearView runs last, after onBindHolder and the styling.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.ui.textview.Drawable2CenterTextView;
import com.alsaria.ship.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AutoAdapter<T> extends BaseAdapter {

    /**
     * Rows start as an empty list made by the constructor and are filled through getItems.
     * getCount and getItem still treat a null list as empty.
     */
    protected List<T> items;

    protected Context context;

    public AutoAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
    }


    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (items != null && position < items.size()) {
            return items.get(position);
        }

        return null;
    }


    /**
     * Sets the count view to a transparent background and empty text. getView calls it after all
     * other binding, so an override here is where a subclass can fill the count view for a
     * position.
     */
    public void clearView(TextView mCountTv,int position){
        mCountTv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        mCountTv.setText("");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public abstract String getCityName(int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if ((items == null) || position >= items.size()) {
            return null;
        } else {
            // A recycled view is reused only if it carries a holder under R.id.first_tag. Any
            // other view is dropped and a fresh row is inflated.
            if (convertView == null || convertView.getTag(R.id.first_tag) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ship_holiday_search_city_item, null);
                ViewHolder2 holder = new ViewHolder2();

                holder.cityView = (Drawable2CenterTextView) convertView.findViewById(R.id.search_city);
                holder.countView = (TextView)convertView.findViewById(R.id.tv_search_count);
                convertView.setTag(R.id.first_tag, holder);
            }

            String city = getCityName(position);

            ViewHolder2 holder = (ViewHolder2) convertView.getTag(R.id.first_tag);
            onBindHolder(holder, position);

            // The clear row is found by comparing its name with the clear_holiday resource string.
            // equals is called on the name, so getCityName must not return null.
            if (city.equals(context.getResources().getString(R.string.clear_holiday))) {
                holder.cityView.setGravity(Gravity.CENTER_VERTICAL);
                holder.cityView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.cityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                holder.cityView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comm_delete_travel, 0, 0, 0);
                holder.cityView.setText(city);
            }
            else{
                // Gravity, color, size and drawables are all set again here because a recycled row
                // may last have been styled by the other branch.
                holder.cityView.setGravity(Gravity.LEFT);
                holder.cityView.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.cityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                holder.cityView.setText(getDisplayText(position));
                holder.cityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            clearView(holder.countView,position);

            return convertView;
        }
    }

    public class ViewHolder2 {
        public TextView countView;
        public Drawable2CenterTextView cityView;
    }


    /**
     * Empty hook, called for each row after its holder is found and before the city view is styled
     * and the count view is reset.
     */
    public void onBindHolder(ViewHolder2 holder, int position) {

    }

    public abstract SpannableStringBuilder getDisplayText(int position);

    public List<T> getItems() {
        return items;
    }
}
