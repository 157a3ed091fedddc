/*
 * Lists favorited ticket places by giving the base fragment the PLACE object type, a ticket
 * adapter and its empty-list text.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteTicketAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 门票
 */
public class MineFavoriteTicketFragment extends MineBaseFavoriteFragment {

	public MineFavoriteTicketFragment(){
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Cached so createAdapter returns the same adapter each time; its touch-scroll setting comes
	 * from editMode at the first build only.
	 */
	private MineFavoriteBaseAdapter adapter6;
	
	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.PLACE.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter6 == null) {
			adapter6 = new MineFavoriteTicketAdapter(getActivity());
			adapter6.setTouchScrollEnabled(editMode);
		}
		return adapter6;
	}

	@Override
	protected String getEmptyMessage() {
		return "还没有收藏任何景点哦";
	}

	/**
	 * Only forwards to the base handler; requestFailure below forwards the same way.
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
