/*
 * Serializable row holding a name, content type and value, an int icon, pictures and six
 * independent boolean flags. Several flags may be true at once.
 */
package com.alsaria.route.bean;

import java.io.Serializable;
import java.util.List;

public class HotelBranchDetailBean implements Serializable {
	public String name;
	public String contentType;
	public String contentValue;
	public int roomIcon;
	public boolean isName;
	public boolean isContent;
	public boolean isContent2;
	public boolean isPic;
	public boolean isPic2;
	public boolean isLine;
	public List<String> pics;
}
