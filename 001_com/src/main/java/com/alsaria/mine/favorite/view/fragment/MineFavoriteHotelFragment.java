/*
 * Uses the base paging list for favorites of object type HOTEL, rendered by a
 * HotelFavoriteAdapter, with its own empty-list text.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.HotelFavoriteAdapter;

/**
 * 关注的酒店
 */
public class MineFavoriteHotelFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter3;
    @ Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.HOTEL.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter() {
        // The adapter is created on the first call and cached, so each later first page reuses it.
        // swipeEnabled is applied only when the adapter is built.
        if(adapter3  == null){
            adapter3 = new HotelFavoriteAdapter(this.getActivity(),this);
            adapter3.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter3;
    }

    @Override
    public void handleResponse(String result) {
        super.handleResponse(result);
    }

    @Override
    protected String getEmptyMessage() {
        return "还没有关注任何酒店哦";
    }
}
