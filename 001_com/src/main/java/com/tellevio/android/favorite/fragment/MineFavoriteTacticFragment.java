/*
 * Favorites tab for the GUIDE object type. getTitle has no GUIDE branch, so page views are tracked
 * with the default title 门票. createAdapter makes one MineFavoriteTacticListAdapter the first time,
 * sets touch scrolling from isFirstLoad only then, and returns that instance on later calls. The
 * response and failure overrides only delegate to the base class.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteTacticListAdapter;

/**
 * 攻略-收藏item页面
 * 
 */
@Deprecated
public class MineFavoriteTacticFragment extends MineBaseFavoriteFragment {
    private MineFavoriteBaseAdapter adapter6;

    @Override
    protected String getObjectType() {
        return FavoriteUtil.ObjectType.GUIDE.getTypeName();
    }

    @Override
    public MineFavoriteBaseAdapter createAdapter() {
        if (adapter6 == null) {
            adapter6 = new MineFavoriteTacticListAdapter(getActivity());
            adapter6.setTouchScrollEnable(isFirstLoad);
        }
        return adapter6;
    }

    @Override
    protected String getEmptyTip() {
        return "还没有收藏任何攻略哦";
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
