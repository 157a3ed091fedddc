/*
 * Shows a list of cities in a RecyclerView and hands a tapped city's id to a listener. Each row's
 * view type comes from its CityChoiceVo: 0 is a city with a price, 1 is a section title and 3 is
 * the current city. A single CityItemHolder, CityTitleHolder or CityCurrentHolder builds and fills
 * every row of its type. Binding gives each row a click listener that stores the row's type and
 * position. On a tap, that listener turns the row's districtId into a Long and passes it to the
 * item or current-city listener that was set.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.route.bean.CityChoiceVo;
import com.alsaria.route.detail.view.CityCurrentHolder;
import com.alsaria.route.detail.view.CityItemHolder;
import com.alsaria.route.detail.view.CityTitleHolder;

import java.util.ArrayList;
import java.util.List;

public class HolidayCityChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor copies the caller's list into this one, so later changes to the caller's
     * list do not reach the adapter.
     */
    List<CityChoiceVo> cities = new ArrayList<>();
    private Context context;
    private CityItemHolder itemHolder;
    private CityTitleHolder titleHolder;
    private CityCurrentHolder currentHolder;
    CityCurrentHolder.CityCurrentSelectListener currentListener;
    CityItemHolder.CityItemSelectListener itemListener;

    public HolidayCityChoiceAdapter(Context context, List<CityChoiceVo> cities) {
        this.context = context;
        this.cities.addAll(cities);
        itemHolder = new CityItemHolder(context);
        titleHolder = new CityTitleHolder(context);
        currentHolder = new CityCurrentHolder(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // No holder is created for any view type other than 0, 1 or 3, so the data must use only
        // those.
        if (viewType == 0) {
            holder = itemHolder.createViewHolder(viewGroup);
        } else if (viewType == 1) {
            holder = titleHolder.createViewHolder(viewGroup);
        } else if (viewType == 3) {
            holder = currentHolder.createViewHolder(viewGroup);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        if (type == 0) {
            itemHolder.bindViewHolder(viewHolder, cities.get(i));
        } else if (type == 1) {
            titleHolder.bindViewHolder(viewHolder, cities.get(i));
        } else if (type == 3) {
            currentHolder.bindViewHolder(viewHolder, cities.get(i));
        }
        // A new listener is set on every bind, and it captures the type and position of the data
        // it was bound with.
        viewHolder.itemView.setOnClickListener(new CityChoiceClickListener(this, type, i));
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is read from the data, which ties onCreateViewHolder and onBindViewHolder
        // to the type codes in CityChoiceVo.
        return cities.get(position).getType();
    }

    /**
     * A listener may stay unset; taps on rows of that type are then ignored, because onClick
     * checks for null.
     */
    public void setItemListener(CityItemHolder.CityItemSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setCurrentListener(CityCurrentHolder.CityCurrentSelectListener currentListener) {
        this.currentListener = currentListener;
    }

    /**
     * A tapped row hands its city's id to the listener of its type: a city row to the item
     * listener, the current city to the current-city listener; a title row does nothing.
     */
    private static class CityChoiceClickListener implements View.OnClickListener {
        private final HolidayCityChoiceAdapter adapter;
        private final int type;
        private final int position;

        CityChoiceClickListener(HolidayCityChoiceAdapter adapter, int type, int position) {
            this.adapter = adapter;
            this.type = type;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The id is read when the row is tapped, not when it is bound, from the stored
            // position in the adapter's own list.
            String districtId = adapter.cities.get(position).districtId;
            // A null districtId is passed on as null; a value such as "1024" becomes 1024L.
            Long placeId = districtId == null ? null : Long.valueOf(districtId);
            if (type == 0 && adapter.itemListener != null) {
                adapter.itemListener.onCitySelected(placeId);
            } else if (type == 3 && adapter.currentListener != null) {
                adapter.currentListener.onCitySelected(placeId);
            }
        }
    }
}
