/*
 * Favorites tab for the PLACE object type, which getTitle tracks as 门票, also the default title for
 * any unknown type. createAdapter builds a single MineFavoriteTicketAdapter the first time, sets
 * touch scrolling from isFirstLoad then, and returns it on every later call. The response and
 * failure overrides only pass through to the base class.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteTicketAdapter;

/**
 * 门票item页面
 *
 */
public class MineFavoriteTicketFragment extends MineBaseFavoriteFragment {
    private MineFavoriteBaseAdapter adapter7;

    @Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.PLACE.getTypeName();
    }

    @Override
    public MineFavoriteBaseAdapter createAdapter() {
        if (adapter7 == null) {
            adapter7 = new MineFavoriteTicketAdapter(getActivity());
            adapter7.setTouchScrollEnable(isFirstLoad);
        }
        return adapter7;
    }

    @Override
    protected String getEmptyTip() {
        return "还没有收藏任何景点哦";
    }

    @Override
    public void onResponse(String response) {
        super.onResponse(response);
    }

    @Override
    public void requestFailure(Throwable arg0, String arg1) {
        super.requestFailure(arg0, arg1);
    }

}
