/*
 * Common base for the two row kinds in the recommendation list. It carries the combination a row
 * belongs to and a selected flag, and getItemType returns the value the adapter uses as view type.
 */
package com.alsaria.route.order.flight.recommend;

import com.alsaria.route.bean.RecommendCombModel;

public abstract class RecommendListItem {
	public static final int TYPE_ITEM= 22;
	public static final int TYPE_GROUP= 11;
	private boolean selected= false;//选中？
	
	private RecommendCombModel combModel;

	public RecommendCombModel getCombModel() {
		return combModel;
	}
	public void setCombModel(RecommendCombModel combModel) {
		this.combModel = combModel;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public abstract int getItemType();
}
