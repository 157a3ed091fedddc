/*
 * Backs a list view with a replaceable list of favorites, reusing row views through a holder kept
 * on each row, so that each call to getView only rebinds data.
 */
package com.alsaria.mine.favorite2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsaria.mine.base.bean.FavoriteData;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * Starts empty; setFavorites swaps this reference without copying or calling
     * notifyDataSetChanged, so callers must refresh the list themselves.
     */
    List<FavoriteData> favorites = new ArrayList<>();
    private final Fav2Fragment fragment;

    public FavoriteAdapter(final Fav2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Guards against a null list, which setFavorites accepts.
        if (favorites == null) return 0;
        return favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getFavorite(position);
    }

    public FavoriteData getFavorite(int position) {
        return favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever items are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FavItemViewHolder holder;
        // A new row gets its holder from inflateView; a recycled row must already carry that
        // holder as its tag, or the cast fails.
        if (view == null) {
            holder = FavItemViewHolder.create(fragment);
            view = holder.inflateView();
        } else {
            holder = (FavItemViewHolder) view.getTag();
        }
        holder.bind(getFavorite(position), position);
        return view;
    }

    public void setFavorites(List<FavoriteData> favorites) {
        this.favorites = favorites;
    }

    public List<FavoriteData> getFavorites() {
        return favorites;
    }
}
