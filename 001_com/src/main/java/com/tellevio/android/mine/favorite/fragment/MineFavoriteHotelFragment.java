/*
 * Lists favorited hotels by giving the base fragment the HOTEL object type, a hotel adapter and
 * its empty-list text.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteHotelAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 酒店
 */
public class MineFavoriteHotelFragment extends MineBaseFavoriteFragment {

	/**
	 * Holds the adapter after its first creation, so createAdapter keeps returning the same
	 * instance and applies editMode only once.
	 */
	private MineFavoriteBaseAdapter adapter3;
	
	public MineFavoriteHotelFragment(){
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	

	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.HOTEL.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter3 == null) {
			adapter3 = new MineFavoriteHotelAdapter(getActivity());
			adapter3.setTouchScrollEnabled(editMode);
		}
		return adapter3;
	}

	@Override
	protected String getEmptyMessage() {
		return "还没有收藏任何酒店哦";
	}

	/**
	 * Delegates to the base handler unchanged; the failure override below does the same.
	 */
	@Override
	public void handleResponse(String content) {
		super.handleResponse(content);
	}
	
	@Override
	public void requestFailure(Throwable t, String strMsg){
		super.requestFailure(t, strMsg);
	}
}
