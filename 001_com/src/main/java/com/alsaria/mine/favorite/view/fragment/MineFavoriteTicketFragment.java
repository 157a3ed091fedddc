/*
 * Backs the base favorite list with object type PLACE, drawing rows with a
 * MineFavoriteTicketAdapter and giving its own empty-list text.
 */
package com.alsaria.mine.favorite.view.fragment;

import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.mine.favorite.view.adapter.FavoriteAdapter;
import com.alsaria.mine.favorite.view.adapter.MineFavoriteTicketAdapter;

/**
 * 关注的景点门票
 */
public class MineFavoriteTicketFragment extends MineBaseFavoriteFragment {

    private FavoriteAdapter adapter6;

    @ Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.PLACE.getCode();
    }

    @Override
    public FavoriteAdapter createAdapter() {
        // Creates the adapter on the first call and caches it. Later calls return the same
        // instance, and the swipe state is copied only at creation.
        if (adapter6 == null) {
            adapter6 = new MineFavoriteTicketAdapter(this.getActivity(), this);
            adapter6.setTouchScrollEnabled(swipeEnabled);
        }
        return adapter6;
    }

    @Override
    public void handleResponse(String result) {
        super.handleResponse(result);
    }

    @Override
    protected String getEmptyMessage() {
        return "还没有关注任何景点哦";
    }
}
