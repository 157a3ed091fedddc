/*
 * Holds one page of favorite entries and a hasNext flag that tells a pager whether to request
 * another page. The setter stores the given list reference without copying it.
 */
package com.alsaria.mine.base.bean;

import java.util.List;

public class MineFavoritePageInfo {
	private List<FavoriteData> favoritesBeanList;

	private boolean hasNext;

	public List<FavoriteData> getFavoritesBeanList() {
		return favoritesBeanList;
	}

	public void setFavoritesBeanList(List<FavoriteData> favoritesBeanList) {
		this.favoritesBeanList = favoritesBeanList;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}
}
