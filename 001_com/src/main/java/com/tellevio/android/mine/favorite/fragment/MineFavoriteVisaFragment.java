/*
 * Lists favorited visa products by giving the base fragment the VISA object type, a visa adapter
 * and its empty-list text.
 */
package com.tellevio.android.mine.favorite.fragment;

import com.tellevio.android.mine.favorite.adapter.MineFavoriteVisaAdapter;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.favorite.MineFavoriteBaseAdapter;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;

/**
 * 签证
 */
public class MineFavoriteVisaFragment extends MineBaseFavoriteFragment {

	public MineFavoriteVisaFragment(){
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Kept after the first createAdapter call so later calls reuse it; editMode is applied only at
	 * that first creation.
	 */
	private MineFavoriteBaseAdapter adapter7;

	@Override
	protected String getFavoriteType() {
		return FavoriteUtil.ObjectType.VISA.getCode();
	}

	@Override
	public MineFavoriteBaseAdapter createAdapter() {
		if (adapter7 == null) {
			adapter7 = new MineFavoriteVisaAdapter(getActivity());
			adapter7.setTouchScrollEnabled(editMode);
		}
		return adapter7;
	}
	
	@Override
	protected String getEmptyMessage() {
		return "没有收藏任何签证产品哦";
	}

	/**
	 * Passes the content on to the base handler unchanged; the failure override below does
	 * likewise.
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
