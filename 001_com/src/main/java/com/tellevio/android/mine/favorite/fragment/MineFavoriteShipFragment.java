/*
 * Lists favorited cruises by giving the base fragment the SHIP object type, a cruise adapter and
 * its empty-list text, and keeps the inherited response handling.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteShipAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 邮轮
 */
public class MineFavoriteShipFragment extends MineBaseFavoriteFragment {

	public MineFavoriteShipFragment(){
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Built on the first createAdapter call and returned on every later one.
	 */
	private MineFavoriteBaseAdapter adapter5;

	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.SHIP.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		// editMode is copied into the adapter only here, when it is first created.
		if (adapter5 == null) {
			adapter5 = new MineFavoriteShipAdapter(getActivity());
			adapter5.setTouchScrollEnabled(editMode);
		}
		return adapter5;
	}

	@Override
	protected String getEmptyMessage() {
		return "没有收藏任何邮轮哦";
	}

}
