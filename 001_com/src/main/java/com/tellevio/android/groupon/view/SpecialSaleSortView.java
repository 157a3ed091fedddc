/*
 * Runs the three-tab sort and filter bar for the sale list. The first tab opens a sort list, the
 * second a full-screen filter panel, and the third a product-type list, each after logging a
 * tracking event. Both list popups are created lazily from conditionList on first use and then
 * reused. setConditions must therefore be called before a tab is first opened, and later calls do
 * not refresh popups that already exist. selectProductType keeps the third tab's text, the type
 * popup's selection and the third tab's dot in step with a chosen type code.
 */
package com.tellevio.android.groupon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellevio.android.R;
import com.alsaria.base.adapter.SimpleTextAdapter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.filter.View.FilterView;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.uikit.popup.CommonListViewPopupWindow;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpecialSaleSortView extends SpecialBaseSortView {
	/**
	 * Holds one drawable per tab, in tab order. Three are set in initData.
	 */
	private int[] sortIcons;
	CommonListViewPopupWindow sortPopup;
	CommonListViewPopupWindow typePopup;
	private List<RopGroupbuyQueryConditions> conditionList;

	/**
	 * The position of the chosen product type in the productType condition list. It seeds the type
	 * popup's selection when that popup is first built.
	 */
	private int selectedTypeIndex = 0;

	public SpecialSaleSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor, the one used when the view comes with attributes, creates the
		// attribute-based filter view. The context-only constructor below uses SaleFilterView.
		filterView = new AttrsSaleFilterView(this, context, this, true);
	}

	public SpecialSaleSortView(Context context) {
		super(context);
		filterView = new SaleFilterView(this, context, this, true);
	}

	@Override
	public void initData() {
		sortIcons = new int[] { R.drawable.v7_unselected_price_sort, R.drawable.v7_unselected_filter_sort, R.drawable.v7_filter_all_nornal };
		updateSortIcons();
	}

	/**
	 * Indexes sortIcons by tab position, so tabs must hold no more entries than sortIcons, which
	 * has three.
	 */
	private void updateSortIcons() {
		int size = tabs.size();
		for (int i = 0; i < size; i++) {
			tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, sortIcons[i], 0, 0);
		}
	}

	@Override
	public void onFirstTab() {
		EventTracker.onEvent(context, EventIdsVo.TMH223);
		showSortPopup();
	}

	@Override
	public void onSecondTab() {
		EventTracker.onEvent(context, EventIdsVo.TMH224);
		showFilterPopup();
	}

	@Override
	public void onThirdTab() {
		EventTracker.onEvent(context, EventIdsVo.TMH225);
		showTypePopup();
	}

	private void showSortPopup() {
		// The popup is built once. Its items come from the "sort" conditions, and the first entry
		// starts selected.
		if (sortPopup == null) {
			sortPopup = new SortPopupWindow(this, context);
			sortPopup.setAdapter(new SimpleTextAdapter(context, getValues("sort")));
			((SimpleTextAdapter) sortPopup.getAdapter()).setSelectedPosition(0);
			sortPopup.setOnItemClickListener(new SortItemClickListener(this));
			sortPopup.setSortView(this);
		}
		// Casts context to Activity, so this view must live in an Activity. The popup is shown
		// unless that Activity is finishing, which avoids showing a window for a closing screen.
		if (sortPopup.isShowing() || !((Activity) context).isFinishing()) {
			sortPopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, true);
		}
	}

	private void showTypePopup() {
		if (typePopup == null) {
			typePopup = new ProductTypePopupWindow(this, context);
			typePopup.setAdapter(new SimpleTextAdapter(context, getValues("productType")));
			((SimpleTextAdapter) typePopup.getAdapter()).setSelectedPosition(selectedTypeIndex);
			typePopup.setOnItemClickListener(new ProductTypeItemClickListener(this));
			typePopup.setSortView(this);
		}
		if (typePopup.isShowing() || !((Activity) context).isFinishing()) {
			typePopup.show(CommonListViewPopupWindow.SHOW_DIRECTION.SHOW_TOP, true);
		}
	}

	FilterView filterView;
	private PopupWindow filterPopupWindow;

	protected void showFilterPopup() {
		// The listener is replaced on every open, and the popup window itself is created only
		// once.
		filterView.setOnFilterListener(new FilterListener(this));
		if (filterPopupWindow == null) {
			// A width of -1 is MATCH_PARENT, and popupHeight also returns MATCH_PARENT, so the
			// panel covers the whole window.
			filterPopupWindow = new PopupWindow(filterView, -1, popupHeight());
			filterPopupWindow.setFocusable(true);
			filterPopupWindow.setTouchable(true);
			// A PopupWindow needs a background drawable for outside touches to dismiss it on older
			// Android versions.
			filterPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			filterPopupWindow.setOutsideTouchable(true);
			filterPopupWindow.setAnimationStyle(R.style.AnimBottom);
			filterView.setPopupWindow(filterPopupWindow);
		}
		// Works as a toggle: opening the tab while the panel is showing closes it.
		if (filterPopupWindow.isShowing()) {
			filterPopupWindow.dismiss();
		} else if (filterPopupWindow.isShowing() || !((Activity) context).isFinishing()) {
			filterPopupWindow.showAtLocation(this, 0, 0, 0);
		}
	}

	final int popupHeight() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void setConditions(List<RopGroupbuyQueryConditions> list) {
		this.conditionList = list;
	}

	public void setFilterConditions(List<RopGroupbuyQueryConditions> list) {
		// Fills the filter view only once, while it has no conditions yet. It copies the first
		// three entries of list, so list must hold at least three entries.
		if (filterView.getConditions() == null || filterView.getConditions().size() == 0) {
			List<RopGroupbuyQueryConditions> list2 = new ArrayList<RopGroupbuyQueryConditions>();
			for (int i = 0; i < 3; i++)
				list2.add(list.get(i));
			LogUtil.log("setConditions", "" + list2.size());
			filterView.setConditions(list2);
		}
	}

	/**
	 * Returns the item list of the first condition whose type equals type. It returns null when
	 * conditionList is null or empty or when nothing matches. Each condition's type must be
	 * non-null, since equals is called on it.
	 */
	private List<RopGroupbuyQueryConditionsProd> findProductsOfType(String type) {
		if ((this.conditionList == null) || (this.conditionList.size() == 0))
			return null;
		Iterator<RopGroupbuyQueryConditions> iterator = this.conditionList.iterator();
		while (true) {
			if (!iterator.hasNext())
				return null;
			RopGroupbuyQueryConditions conditions = iterator.next();
			if (conditions.getConditionsType().equals(type))
				return conditions.getConditionsList();
		}
	}

	/**
	 * Returns the display values of the matching condition's items in order. It returns null when
	 * the type is missing or has no items, and that null is passed on to the popup adapter as is.
	 */
	private String[] getValues(String type) {
		List<RopGroupbuyQueryConditionsProd> list = findProductsOfType(type);
		String[] values = null;
		if (list != null) {
			int size = list.size();
			if (size != 0) {
				values = new String[size];
				for (int i = 0; i < list.size(); i++)
					values[i] = list.get(i).getValue();
			}
		}

		return values;
	}

	/**
	 * Same lookup as getValues but returns the items' codes, so index i of both arrays refers to
	 * the same item.
	 */
	final String[] getCodes(String type) {
		List<RopGroupbuyQueryConditionsProd> list = findProductsOfType(type);
		String[] codes = null;
		if (list != null) {
			int size = list.size();
			if (size != 0) {
				codes = new String[size];
				for (int i = 0; i < list.size(); i++)
					codes[i] = list.get(i).getCode();
			}
		}
		return codes;
	}

	private String findProductValue(String code) {
		List<RopGroupbuyQueryConditionsProd> list = findProductsOfType("productType");
		if (list == null || list.size() == 0)
			return null;
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(list.get(i).getCode()))
				return list.get(i).getValue();

		}
		return null;
	}

	/**
	 * Returns the position of the first productType item whose code equals code, or 0 when none
	 * matches. For example, codes ["", "A", "B"] with code "B" give 2.
	 */
	private int findProductIndex(String code) {
		int index = 0;
		List<RopGroupbuyQueryConditionsProd> list = findProductsOfType("productType");
		if (list == null || list.size() == 0)
			return index;
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(list.get(i).getCode())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Does nothing for a null code or a code with no productType entry. For a known code it sets
	 * the third tab's label, remembers the index and updates the popup's selection if the popup
	 * already exists.
	 */
	public void selectProductType(String code) {
		if (code != null && findProductValue(code) != null) {
			thirdTab.setText(findProductValue(code));
			selectedTypeIndex = findProductIndex(code);
			if (typePopup != null) {
				((SimpleTextAdapter) typePopup.getAdapter()).setSelectedPosition(selectedTypeIndex);
			}
			// The dot on the third tab shows only when the selected item has a non-empty code, so
			// choosing an item whose code is empty hides it.
			tabDots.get(2).setVisibility(StringUtils.isEmpty(getCodes("productType")[selectedTypeIndex]) ? View.GONE : View.VISIBLE);
		}
	}
}
