/*
 * Plain holder of two indices, a count and fragment items, all starting at -1 or null.
 */
package com.alsaria.travelnote.fuck.fragment;

import com.alsaria.travelnote.fuck.bean.fragment;

import java.util.List;

class SearchResultState {
	public int selectedIndex = -1;
	public int lastIndex = -1;
	public int count = -1;
	public List<fragment> items = null;
	public fragment current = null;
}
