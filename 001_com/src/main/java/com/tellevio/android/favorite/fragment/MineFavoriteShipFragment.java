/*
 * Favorites tab for the SHIP object type, tracked as 邮轮. createAdapter builds one
 * MineFavoriteShipAdapter the first time and returns it afterwards, with touch scrolling set from
 * isFirstLoad at creation. Responses and failures use the base class handling.
 */
package com.tellevio.android.favorite.fragment;

import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.favorite.adapter.MineFavoriteBaseAdapter;
import com.tellevio.android.favorite.adapter.MineFavoriteShipAdapter;

/**
 * 邮轮
 */
public class MineFavoriteShipFragment extends MineBaseFavoriteFragment {
	private MineFavoriteBaseAdapter adapter5;
	
	@Override
	protected String getObjectType() {
		return FavoriteUtil.ObjectType.SHIP.getTypeName();
	}
	
	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter5 == null) {
			adapter5 = new MineFavoriteShipAdapter(getActivity());
			adapter5.setTouchScrollEnable(isFirstLoad);
		}
		return adapter5;
	}
	@Override
	protected String getEmptyTip() {
		return "没有收藏任何邮轮哦";
	}
	
	

}
