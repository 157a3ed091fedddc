/*
 * Builds a price and star-rating filter panel meant to sit inside a PopupWindow. setFilters splits
 * incoming filter groups into a single-choice price grid and a multi-choice star grid. Each
 * group's current choices live in the shared selectedByGroup map: the two grid adapters write it
 * on taps, and the chip grid of selected items reads it and edits it through its close buttons.
 * Every selection change rebuilds the chip list, and the grids redraw by checking membership in
 * that map. setPopupWindow must be called before any button tap, because OK sets a flag that the
 * dismiss listener turns into a call to the subclass's onFilterChanged.
 */
package com.tellevio.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelListModel.HotelFilter;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.base.bean.ExpandableGroupEntity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * Subclasses supply onFilterChanged, which runs only when the popup closes after the OK button.
 */
public abstract class HotelPriceAndStarSelectView extends LinearLayout implements OnClickListener {

	private TextView priceAndStarText;

	/**
	 * Current choices per filter group. The price and star adapters replace a group's list here,
	 * and the chip grid, getSelectedFilters and the item views all read it.
	 */
	HashMap<ExpandableGroupEntity, List<HotelFilter>> selectedByGroup;
	private PopupWindow popupWindow;
	HashMap<ExpandableGroupEntity, List<HotelFilter>> allByGroup;
	/**
	 * Last price chosen, read by getSelectedValue and getSelectedCode. When its chip is closed,
	 * removeItem moves it to the first entry the group still holds.
	 */
	private HotelFilter selectedFilter;
	/**
	 * Star choices as last built by selectStar; getSelectedValues and getSelectedCodes join these.
	 */
	private List<HotelFilter> selectedFilters;
	private ArrayList<HotelFilter> filters;
	private WrapHeightGridView selectedGrid;
	/**
	 * All options per group, as given to setFilters. findGroupEntity matches an adapter to its
	 * group through these lists, and removeItem refills an emptied group from the first option
	 * here.
	 */
	private HashMap<ExpandableGroupEntity, List<HotelFilter>> groupOptions;
	private GridView priceGrid;
	private GridView starGrid;
	PriceAdapter priceAdapter;
	StarAdapter starAdapter;

	PopupWindow.OnDismissListener dismissListener;
	/**
	 * Set by the OK button and cleared after every dismiss, so only a confirmed close reports a
	 * change.
	 */
	boolean confirmed;
	boolean changed;
	private List<HotelFilter> tempSelection;
	private boolean showClearButton;

	public HotelPriceAndStarSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	/**
	 * showClearButton is assigned before initView because initView reads it. The AttributeSet
	 * constructor leaves it false, so that path hides the chip grid.
	 */
	public HotelPriceAndStarSelectView(Context context,boolean showClearButton) {
		super(context);
		this.showClearButton = showClearButton;
		initView(context);
	}

	private void initLists() {
		filters = new ArrayList<HotelFilter>();
		selectedByGroup = new HashMap<ExpandableGroupEntity, List<HotelFilter>>();
		groupOptions = new HashMap<ExpandableGroupEntity, List<HotelFilter>>();
		allByGroup = new HashMap<ExpandableGroupEntity, List<HotelFilter>>();
	}

	/**
	 * initLists runs first because the SelectedAdapter constructor iterates selectedByGroup.
	 */
	private void initView(Context context) {
		initLists();
		LayoutInflater.from(context).inflate(R.layout.hotel_price_select_layout, this, true);

		findViewById(R.id.ll_hotel_parentView).setOnClickListener(this);
		findViewById(R.id.txt_cancel).setOnClickListener(this);
		findViewById(R.id.txt_ok).setOnClickListener(this);
		// Registering a listener, even a null one, makes the button bar clickable. Taps on it are
		// therefore consumed there rather than falling through to the views behind it.
		findViewById(R.id.rl_cancel_or_confirm).setOnClickListener(null);
		findViewById(R.id.ll_price_and_star).setOnClickListener(this);

		priceAndStarText = (TextView) findViewById(R.id.txt_price_and_star);
		selectedGrid = (WrapHeightGridView) findViewById(R.id.gv_select_price_star);

		// With the clear button, the header text becomes a clear action that resets both grids
		// through refresh, and the chip grid of current selections is shown.
		if (showClearButton) {
			priceAndStarText.setOnClickListener(this);
			priceAndStarText.setText(getResources().getText(R.string.clear_filter));
			priceAndStarText.setTextSize(15);
			priceAndStarText.setTextColor(getResources().getColor(R.color.color_999999));
			priceAndStarText.setBackgroundResource(R.drawable.c8c8c8_stroke_shape);
			selectedGrid.setVisibility(VISIBLE);
		} else {
			selectedGrid.setVisibility(GONE);
		}

		priceGrid = (GridView) findViewById(R.id.gv_price);
		starGrid = (GridView) findViewById(R.id.gv_star);

		priceAdapter = new PriceAdapter(context);
		priceGrid.setAdapter(priceAdapter);

		starAdapter = new StarAdapter(context);
		starGrid.setAdapter(starAdapter);

		selectedAdapter = new SelectedAdapter(context);
		selectedGrid.setAdapter(selectedAdapter);

		priceGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				priceAdapter.selectPrice(position);
			}
		});
		starGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				starAdapter.selectStar(position);
			}
		});
	}

	/**
	 * Replaces all groups and options. A group whose type title contains the price keyword feeds
	 * the price grid, and one containing the star keyword feeds the star grid. Each group starts
	 * with its first condition selected, e.g. options [o0, o1, o2] start as [o0].
	 */
	public void setFilters(ArrayList<HotelFilter> list) {
		if (list == null || list.size() < 0)
			return;
		filters.clear();
		filters.addAll(list);
		groupOptions.clear();
		selectedByGroup.clear();
		allByGroup.clear();
		priceAdapter.getItems().clear();
		starAdapter.getItems().clear();
		for (HotelFilter filter : list) {
			ExpandableGroupEntity entity = new ExpandableGroupEntity();
			entity.title = filter.getConditionsType();
			if (filter.getConditionsType().contains("价格")) {
				priceAdapter.getItems().addAll(filter.getConditionsList());
			}
			if (filter.getConditionsType().contains("星级")) {
				starAdapter.getItems().addAll(filter.getConditionsList());
			}
			groupOptions.put(entity, filter.getConditionsList());
			ArrayList<HotelFilter> tempSelected = new ArrayList<HotelFilter>();
			// Each group needs at least one condition; an empty list throws here.
			tempSelected.add(filter.getConditionsList().get(0));
			selectedByGroup.put(entity,  tempSelected);
		}
		allByGroup.putAll(selectedByGroup);
		refresh();
	}

	/**
	 * Puts both grids back on their first option, which also resets selectedFilters and
	 * selectedFilter, then rebuilds the chips.
	 */
	private void refresh() {
		priceAdapter.selectPrice(0);
		starAdapter.selectStar(0);
		selectedAdapter.rebuildItems();
		selectedAdapter.notifyDataSetChanged();
	}

	public ArrayList<HotelFilter> getFilters() {
		return filters;
	}
	
	/**
	 * 
	 * 选中的条件
	 */
	public ArrayList<HotelFilter> getSelectedFilters() {
		// Flattens every group's choices, leaving out any entry whose code StringUtils treats as
		// empty. The order follows HashMap iteration, not grid order.
		ArrayList<HotelFilter> selected = new ArrayList<HotelFilter>();
		Iterator<Entry<ExpandableGroupEntity, List<HotelFilter>>> iterator = selectedByGroup.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<ExpandableGroupEntity, List<HotelFilter>> e = iterator.next();
			for (HotelFilter f : e.getValue()) {
				if (!StringUtils.isEmpty(f.getCode()))
					selected.add(f);
			}
		}
		return selected;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Tapping outside the panel and Cancel both dismiss without setting confirmed, so the
		// subclass is not notified. OK sets the flag first so the dismiss listener sees it.
		switch (v.getId()) {
		case R.id.ll_hotel_parentView:
			popupWindow.dismiss();
			break;
		case R.id.txt_cancel:
			popupWindow.dismiss();
			break;
		case R.id.txt_ok:
			confirmed = true;
			popupWindow.dismiss();
			break;
		case R.id.txt_price_and_star:
			refresh();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Must be called before any dismissing tap, since onClick uses popupWindow without a null
	 * check. It takes over the popup's dismiss listener and forwards to the one given through
	 * setDismissListener.
	 */
	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (confirmed) {
					onFilterChanged();
				}
				if (dismissListener != null)
					dismissListener.onDismiss();
				// Reset after each close so a later cancel does not reuse an earlier confirmation.
				confirmed = false;
			}
		});
	}

	public abstract void onFilterChanged();

	/**
	 * Joins the star choices' display values with a full-width comma, e.g. [a, b] gives "a，b". An
	 * empty or unset list gives "".
	 */
	public String getSelectedValues() {
		if (selectedFilters == null || selectedFilters.size() == 0) {
			return "";
		} else {
			String temp = "";
			for (int i = 0; i < selectedFilters.size(); i++) {
				if (i < (selectedFilters.size() - 1)) {
					temp = temp + selectedFilters.get(i).getValue() + "，";
				} else {
					temp = temp + selectedFilters.get(i).getValue();
				}
			}
			return temp;
		}
	}

	/**
	 * Same join over codes with an ASCII comma, e.g. codes c1 and c2 give "c1,c2".
	 */
	public String getSelectedCodes() {
		if (selectedFilters == null || selectedFilters.size() == 0) {
			return "";
		} else {
			String temp = "";
			for (int i = 0; i < selectedFilters.size(); i++) {
				if (i < (selectedFilters.size() - 1)) {
					temp = temp + selectedFilters.get(i).getCode() + ",";
				} else {
					temp = temp + selectedFilters.get(i).getCode();
				}

			}
			return temp;
		}
	}

	/**
	 * Reflects the single price choice kept in selectedFilter.
	 */
	public String getSelectedValue() {
		if (selectedFilter == null) {
			return "";
		} else {
			return selectedFilter.getValue();
		}
	}

	public String getSelectedCode() {
		if (selectedFilter == null) {
			return "";
		} else {
			return selectedFilter.getCode();
		}
	}

	public boolean isChanged() {
		return changed;
	}

	private class StarAdapter extends BasicAdapter<HotelFilter> {

		public StarAdapter(Context c) {
			super(c);
		}
		
		/**
		 * Returns the first group whose whole option list is contained in this adapter's items, or
		 * null when none matches.
		 */
		private ExpandableGroupEntity findGroupEntity() {
			Iterator<Entry<ExpandableGroupEntity, List<HotelFilter>>> it = groupOptions.entrySet().iterator();
			while (it.hasNext()) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> e = it.next();
				if (super.getItems().containsAll(e.getValue())) {
					return e.getKey();
				}
			}
			return null;
		}


		/**
		 * Toggles a star option while keeping the first option exclusive. Example with items [o0,
		 * o1, o2] and selection [o0]: tapping 2 drops o0 and adds o2, giving [o2]. Tapping 1 then
		 * gives [o2, o1], and tapping 1 again removes it. Tapping 0 always resets to [o0].
		 */
		public void selectStar(int position) {
			if (position < 0 || position >= getCount()){
				return;
			}
			ExpandableGroupEntity groupEntity = findGroupEntity();
			// A fresh copy is built, so the list stored in selectedByGroup is replaced rather than
			// edited in place.
			selectedFilters = new ArrayList<HotelFilter>();
			for (HotelFilter f : selectedByGroup.get(groupEntity)) {
				selectedFilters.add(f);
			}
			if (selectedFilters.contains(super.getItems().get(0))) {
				selectedFilters.remove(super.getItems().get(0));
			}
			boolean isContain = selectedFilters.contains(super.getItems().get(position));
			if (position == 0) {
				selectedFilters.clear();
				selectedFilters.add(super.getItems().get(0));
			}
			if (position != 0) {
				if (!isContain) {
					selectedFilters.add(super.getItems().get(position));  
				} else {
					selectedFilters.remove(super.getItems().get(position));
				}
			} 
			this.notifyDataSetChanged();
			if (groupEntity != null) {
				// Any chosen entry whose value contains the fixed marker text collapses the whole
				// choice back to the first option.
				for (HotelFilter hotelFilter : selectedFilters) {
					if (hotelFilter.getValue().contains("不限")) {
						selectedFilters.clear();
						selectedFilters.add(super.getItems().get(0));
						break;
					}
				}
				selectedByGroup.put(groupEntity, selectedFilters);
				this.notifyDataSetChanged();
			}
			selectedAdapter.rebuildItems();
			selectedAdapter.notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				TextView view = new TextView(context);
				v = view;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 40));
				v.setLayoutParams(params);
				view.setGravity(Gravity.CENTER);
				v.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
				view.setTextColor(getResources().getColor(R.color.color_666666));
				view.setPadding(0, 0, 5, 0);
			}

			TextView view = (TextView) v;
			HotelFilter item = (HotelFilter) getItem(position);
			view.setText(item.getValue());
			view.setTextSize(16);
			List<HotelFilter> selected = selectedByGroup.get(findGroupEntity());
			if (selected.contains(item)) {
				view.setTextColor(context.getResources().getColor(R.color.color_d30775));
				view.setBackgroundResource(R.drawable.gridview_item_checked_bg);
			} else {
				view.setTextColor(context.getResources().getColor(R.color.color_666666));
				view.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
			}
			return v;
		}

	}
	

	/**
	 * Single-choice counterpart to StarAdapter, using the same group lookup and item styling.
	 */
	private class PriceAdapter extends BasicAdapter<HotelFilter> {


		public PriceAdapter(Context c) {
			super(c);
		}


		private ExpandableGroupEntity findGroupEntity() {
			Iterator<Entry<ExpandableGroupEntity, List<HotelFilter>>> it = groupOptions.entrySet().iterator();
			while (it.hasNext()) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> e = it.next();
				if (super.getItems().containsAll(e.getValue())) {
					return e.getKey();
				}
			}
			return null;
		}
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				TextView view = new TextView(context);
				v = view;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 40));
				v.setLayoutParams(params);
				view.setGravity(Gravity.CENTER);
				v.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
				view.setTextColor(getResources().getColor(R.color.color_666666));
				view.setPadding(0, 0, 5, 0);
			}

			TextView view = (TextView) v;
			HotelFilter item = (HotelFilter) getItem(position);
			view.setText(item.getValue());
			view.setTextSize(16);
			List<HotelFilter> selected = selectedByGroup.get(findGroupEntity());
			if (selected.contains(item)) {
				view.setTextColor(context.getResources().getColor(R.color.color_d30775));
				view.setBackgroundResource(R.drawable.gridview_item_checked_bg);
			} else {
				view.setTextColor(context.getResources().getColor(R.color.color_666666));
				view.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
			}
			return v;
		}

		/**
		 * Replaces the price group's choice with just the tapped item and records it in
		 * selectedFilter. If no group matches, only the chips are rebuilt.
		 */
		public void selectPrice(int position) {
			if (position < 0 || position >= getCount()){
				return;
			}
			ExpandableGroupEntity groupEntity = findGroupEntity();
			if (groupEntity != null) {
				//价格只能单选
				tempSelection = new ArrayList<HotelFilter>();
				tempSelection.add(super.getItems().get(position));
				selectedByGroup.put(groupEntity, tempSelection);
				selectedFilter = super.getItems().get(position);
				this.notifyDataSetChanged();
			}
			selectedAdapter.rebuildItems();
			selectedAdapter.notifyDataSetChanged();
		}

	}

	SelectedAdapter selectedAdapter;

	/**
	 * Backs the chip grid of current choices, each chip with a close button.
	 */
	private class SelectedAdapter extends BasicAdapter<HotelFilter> {
		

		public SelectedAdapter(Context c) {
			super(c);
			rebuildItems();
		}

		/**
		 * Collects every group's choices that have a non-empty code, so entries with an empty code
		 * show no chip.
		 */
		public void rebuildItems() {
			super.getItems().clear();
			Iterator<Entry<ExpandableGroupEntity, List<HotelFilter>>> iterator = selectedByGroup.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> e = iterator.next();
				for (HotelFilter f : e.getValue()) {
					if (!StringUtils.isEmpty(f.getCode()))
						super.getItems().add(f);
				}
			}

		}

		/**
		 * Removes a chip and the entry identical to it from its group. A group left empty gets its
		 * first option back, and selectedFilter follows if it was the removed entry. The subclass
		 * is not told until the popup is confirmed.
		 */
		public void removeItem(int position) {
			if (position < 0 || position >= getCount()){
				return;
			}
			HotelFilter item = super.getItems().remove(position);
			this.notifyDataSetChanged();
			ExpandableGroupEntity groupEntity = null;
			Iterator<Entry<ExpandableGroupEntity, List<HotelFilter>>> iterator = selectedByGroup.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> e = iterator.next();
				for (HotelFilter f : e.getValue()) {
					if (f == item) {
						groupEntity = e.getKey();
						e.getValue().remove(f);
						if (e.getValue().size() == 0) {
							e.getValue().add(groupOptions.get(e.getKey()).get(0));
						}
						if (item == selectedFilter) {
							selectedFilter = e.getValue().get(0);
						}
						// Stopping here avoids iterating further over a list that was just
						// modified, which would throw.
						break;
					}
				}
			}
			if (groupEntity != null) {
				starAdapter.notifyDataSetChanged();
				priceAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (v == null) {
				viewHolder = new ViewHolder();
				v = View.inflate(context, R.layout.commen_filter_select_item, null);
				viewHolder.textView = (TextView) v.findViewById(android.R.id.text1);
				viewHolder.textView.setTextColor(getResources().getColor(R.color.color_d20674));
				viewHolder.textView.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
				viewHolder.closeView = (ImageView) v.findViewById(R.id.closeView);
				v.setTag(viewHolder);
			}

			viewHolder = (ViewHolder) v.getTag();
			HotelFilter item = (HotelFilter) getItem(position);
			viewHolder.textView.setText(item.getValue());
			// A new listener is set on every bind, so a recycled view removes its current position
			// rather than the one it was created for.
			viewHolder.closeView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem(position);
				}
			});
			return v;
		}


		private class ViewHolder {
			public TextView textView;
			public ImageView closeView;
		}
	}

	public void setDismissListener(PopupWindow.OnDismissListener dismissListener2) {
		this.dismissListener = dismissListener2;
		
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

}
