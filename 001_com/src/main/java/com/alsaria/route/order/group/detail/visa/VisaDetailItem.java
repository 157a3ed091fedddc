/*
 * Plain row data for VisaDetailAdapter: the has-flags choose the row kind, and the other fields
 * fill it.
 */
package com.alsaria.route.order.group.detail.visa;

import java.util.List;

public class VisaDetailItem {
	public boolean hasName;
	public String name;
	public boolean hasLabel;
	public String labelKey;
	public String labelValue;
	public boolean hasImages;
	public String title;
	public List<String> imageUrls;
}
