/*
 * Header row of one recommended combination, holding its display title and the signed price text
 * built by RecommendFlightController. It reports TYPE_GROUP to the adapter.
 */
package com.alsaria.route.order.flight.recommend;

public class RecommendGroupItem extends RecommendListItem{
	private String title;
	private String price;
	
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public int getItemType() {
		return TYPE_GROUP;
	}


}
