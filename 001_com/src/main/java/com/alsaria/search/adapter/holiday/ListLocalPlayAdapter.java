/*
 * Lists local play search results in a recycler view: an entry with a tour label gets a tour row,
 * and every other entry gets the standard local play row. getItemViewType decides the type, and
 * onCreateViewHolder and onBindViewHolder both dispatch on it to the two holder helpers.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.search.bean.LocalPlaySearchBean;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.ListLocalPlayHolder;

import java.util.ArrayList;
import java.util.List;

public class ListLocalPlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LocalPlaySearchBean> localPlays = new ArrayList<>();

    private ListLocalPlayHolder localPlayHolder;

    private HolidaySearchTourHolder tourHolder;

    public ListLocalPlayAdapter(Context context) {
        localPlayHolder = new ListLocalPlayHolder(context);
        tourHolder = new HolidaySearchTourHolder(context);
    }

    public void setLocalPlays(List<LocalPlaySearchBean> localPlays) {
        // Stores the caller's list reference rather than copying its entries, so later changes to
        // that list show up here.
        this.localPlays = localPlays;
    }

    public List<LocalPlaySearchBean> getLocalPlays() {
        return localPlays;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return localPlayHolder.createViewHolder(parent);
        } else if (viewType == 1) {
            return tourHolder.createViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int position = getItemViewType(i);
        if (position == 0) {
            localPlayHolder.bindViewHolder(holder, localPlays.get(i), i);
        } else if (position == 1) {
            tourHolder.bindTour(holder, localPlays.get(i).showTour, localPlays.get(i).productName, i);
        }
    }

    @Override
    public int getItemCount() {
        return localPlays.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty tour label selects the tour row, which is bound with that label and the
        // product name.
        if (!StringUtils.isEmpty(localPlays.get(position).showTour)) {
            return 1;
        }
        return 0;
    }
}
