/*
 * Builds a two-pane filter sheet shown inside a PopupWindow: the left list holds filter groups,
 * the right list holds the options of the expanded group, and a grid shows each chosen option
 * whose code is non-empty. selectedFilters maps group entities to their pending choices and
 * savedFilters to the last confirmed ones; all three adapters read selectedFilters, and after each
 * change the callers refresh the grid and the left list by hand. setFilters loads the data, and
 * setPopupWindow must run before any button is tapped. Dismissing commits the pending choices only
 * after OK, otherwise restores the saved ones, and then calls onFilterDismissed.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.HotelBasicAdapter;
import com.alsaria.hotel.bean.ExpandableGroupEntity;
import com.alsaria.base.bean.hotel.HotelListModel.HotelFilter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

/**
 * 筛选弹层上拉菜单view
 */
public abstract class HotelFilterView extends LinearLayout implements View.OnClickListener {

	/**
	 * Supplied by setPopupWindow; onClick dismisses it for three of its four click targets, so it
	 * must be set before the sheet can be tapped.
	 */
	private PopupWindow popupWindow;
	/**
	 * Set by the OK button just before dismissing; the dismiss listener reads it to choose between
	 * commit and rollback, then clears it.
	 */
	private boolean confirmed;
	private GroupAdapter groupAdapter;
	private RightFilterAdapter rightAdapter;
	private SelectedAdapter selectedAdapter;
	private PopupWindow.OnDismissListener dismissListener;

	private ArrayList<HotelFilter> filters;
	/**
	 * Each group's option list, keyed by the entity shown in the left list; several loops match
	 * keys by identity, so the entity instances created in setFilters must be used throughout.
	 */
	private HashMap<ExpandableGroupEntity, List<HotelFilter>> groupFilters;
	/**
	 * Pending choice per group, changed by every tap, and the last confirmed choices that a
	 * dismiss without OK puts back.
	 */
	private HashMap<ExpandableGroupEntity, HotelFilter> selectedFilters, savedFilters;

	private ListView leftList, rightList;
	private WrapHeightGridView selectedGrid;
	/**
	 * Index of the expanded group; the clear button re-expands it to rebuild the right list.
	 */
	private int selectedGroupIndex;
	private LinearLayout detailLayout;
	private String selectedGroupTitle;
	/**
	 * Makes the detail pane 300dp tall instead of 240dp and turns on two-level options in
	 * RightFilterAdapter.selectItem; only the boolean constructor sets it.
	 */
	private boolean useLargeHeight;

	public HotelFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HotelFilterView(Context context, boolean extendedHeight) {
		super(context);
		// Assigned before initViews, which sizes the detail pane from it.
		useLargeHeight = extendedHeight;
		initViews(context);
	}

	private void initCollections() {
		filters = new ArrayList<>();
		groupFilters = new HashMap<>();
		selectedFilters = new HashMap<>();
		savedFilters = new HashMap<>();
	}

	private void initViews(Context context) {
		// The collections must exist first because the adapters built below read them in their
		// constructors.
		initCollections();
		LayoutInflater.from(context).inflate(R.layout.commen_filter_content_layout, this, true);
		findViewById(R.id.parentView).setOnClickListener(this);

		// 取消按钮
		TextView cancelView = findViewById(R.id.cancel_view);
		TextViewUtils.setTextSize(cancelView, 16.0F);
		cancelView.setOnClickListener(this);

		// 清除按钮
		TextView clearView = findViewById(R.id.clear_filter);
		TextViewUtils.setTextSize(clearView, 15.0F);
		clearView.setOnClickListener(this);

		// 确定按钮
		TextView okView = findViewById(R.id.ok_view);
		TextViewUtils.setTextSize(okView, 16.0F);
		okView.setOnClickListener(this);

		// Setting even a null listener makes the layout clickable, so taps on the content are
		// consumed there instead of reaching the parentView handler, which dismisses.
		findViewById(R.id.layout1).setOnClickListener(null);
		detailLayout = findViewById(R.id.layout2);
		// Taps here reach onClick with an id that matches no branch, so they are only tracked and
		// never dismiss the sheet.
		detailLayout.setOnClickListener(this);
		LayoutParams layoutParams = (LayoutParams) detailLayout.getLayoutParams();
		if (useLargeHeight) {
			layoutParams.height = DisplayUtils.dpToPx(context, 300);
		} else {
			layoutParams.height = DisplayUtils.dpToPx(context, 240);
		}
		detailLayout.setLayoutParams(layoutParams);

		selectedGrid = findViewById(R.id.selected_view);//已选条件
		leftList = findViewById(R.id.left_view);//左侧listview
		leftList.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
		rightList = findViewById(R.id.right_view);

		groupAdapter = new GroupAdapter(context);
		leftList.setAdapter(groupAdapter);
		rightAdapter = new RightFilterAdapter(context);
		rightList.setAdapter(rightAdapter);
		selectedAdapter = new SelectedAdapter(context);
		selectedGrid.setAdapter(selectedAdapter);

		// 监听下拉菜单的左边的event，来加载右边的内容
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View  view, int position, long id) {
				ExpandableGroupEntity item = (ExpandableGroupEntity) groupAdapter.getItem(position);
				// Tapping the group that is already expanded only records the tap and skips
				// rebuilding the right list.
				if (item.isExpanded) {
					SensorsDataAutoTrackHelper.trackListView(parent, view, position);
					return;
				}
				groupAdapter.selectGroup(position);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
		// 监听下拉菜单的右边的event
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rightAdapter.selectItem(position);
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
		});
	}

	/**
	 * 重置下拉菜单
	 */
	private void resetSelection() {
		// Expands the first group, which also refills the right list; with no groups selectGroup
		// ignores the call and the right list is left as it was.
		groupAdapter.selectGroup(0);
		// reload only rebuilds the chip list; the grid redraws on the notify that follows.
		selectedAdapter.reload();
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * The groups to choose from, each a type with its options; a group without options is left
	 * out. A group whose first option has an empty code starts with that option chosen.
	 */
	public void setFilters(List<HotelFilter> groups) {
		filters.clear();
		groupFilters.clear();
		selectedFilters.clear();
		savedFilters.clear();
		groupAdapter.clearItems();
		// A null list is treated as empty; because every map was cleared, new entities are created
		// for each group and the old ones are dropped.
		for (HotelFilter group : groups == null ? new ArrayList<HotelFilter>() : groups) {
			if (group.getConditionsList() == null || group.getConditionsList().isEmpty()) {
				continue;
			}
			ExpandableGroupEntity entity = new ExpandableGroupEntity();
			entity.title = group.getConditionsType();
			filters.add(group);
			groupFilters.put(entity, group.getConditionsList());
			groupAdapter.getItems().add(entity);
			// Example: options with codes ["", "x"] preselect the first option; options ["y", "z"]
			// leave the group without an entry until the user picks one.
			if (StringUtils.isEmpty(group.getConditionsList().get(0).getCode())) {
				selectedFilters.put(entity, group.getConditionsList().get(0));
			}
		}
		// The starting choices count as confirmed, so dismissing without OK returns to them.
		savedFilters.putAll(selectedFilters);
		resetSelection();
	}

	/**
	 * Only choices with a non-empty code are returned, and their order follows HashMap iteration,
	 * which is not fixed.
	 */
	public ArrayList<HotelFilter> getSelectedFilters() {
		ArrayList<HotelFilter> selected = new ArrayList<>();
		for (Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
			if (StringUtils.isEmpty(entry.getValue().getCode())) {
				continue;
			}
			selected.add(entry.getValue());
		}
		return selected;
	}

	private void confirmSelection() {
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		// Tapping outside the content or on cancel dismisses with confirmed false, so the dismiss
		// listener rolls the choices back.
		if (v.getId() == R.id.parentView) {
			popupWindow.dismiss();
		} else if (v.getId() == R.id.cancel_view) {
			popupWindow.dismiss();
		} else if (v.getId() == R.id.clear_filter) {
			// Each group that already has a choice goes back to its first option; a group without
			// an entry gets none.
			for (Entry<ExpandableGroupEntity, List<HotelFilter>> params : groupFilters.entrySet()) {
				ExpandableGroupEntity matchingKey = null;
				for (ExpandableGroupEntity key : selectedFilters.keySet()) {
					if (params.getKey() == key) {
						matchingKey = key;
						break;
					}
				}
				if (matchingKey != null) {
					selectedFilters.put(matchingKey, params.getValue().get(0));
				}
			}
			//重置选中的筛选条件
			groupAdapter.selectGroup(selectedGroupIndex);
			selectedAdapter.reload();
			selectedAdapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.ok_view) {
			confirmSelection();
			// Set before dismiss so that the dismiss listener, which reads it, commits instead of
			// restoring.
			confirmed = true;
			popupWindow.dismiss();
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 设置弹窗；关闭时若已确认则保存选择并回调，否则恢复之前保存的选择
	 */
	public void setPopupWindow(PopupWindow popup) {
		popupWindow = popup;
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// A commit needs a dismissListener: if OK was tapped but no listener is set, the
				// choices are rolled back. Both branches clear the flag for the next opening.
				if (confirmed && dismissListener != null) {
					confirmed = false;
					savedFilters.clear();
					savedFilters.putAll(selectedFilters);
					dismissListener.onDismiss();
				} else {
					confirmed = false;
					selectedFilters.clear();
					selectedFilters.putAll(savedFilters);
					// Redraws the lists from the restored map and expands the first group again.
					resetSelection();
				}
				// Runs after either branch, so subclasses see the committed or the restored state.
				onFilterDismissed();
			}
		});
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setDismissListener(PopupWindow.OnDismissListener listener) {
		dismissListener = listener;
	}

	/**
	 * Subclass hook, called at the end of every dismiss after the choices were committed or
	 * restored.
	 */
	public abstract void onFilterDismissed();

	/*************************************************************
	 * 右边的listview
	 *************************************************************/
	private class RightFilterAdapter extends HotelBasicAdapter<HotelFilter> {

		/**
		 * True while the right list shows the second-level options of one parent option instead of
		 * the group's own options.
		 */
		private boolean inSubView;
		/**
		 * Holds at most one entry, since it is cleared before each put: the drilled-down group
		 * mapped to its top-level options, so the header row can go back and setConditions can
		 * restore the drill-down.
		 */
		private HashMap<ExpandableGroupEntity, List<HotelFilter>> subGroups = new HashMap<>();

		public RightFilterAdapter(Context context) {
			super(context);
		}

		/**
		 * 设置右边的listview的内容
		 */
		public void setConditions(List<HotelFilter> conditions) {
			// With null or empty input the list is simply emptied; inSubView keeps its previous
			// value in that case.
			super.clearItems();
			if (null == conditions || conditions.size() <= 0) {
				notifyDataSetChanged();
				return;
			}
			inSubView = false;
			if (subGroups.size() > 0) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> group;
				ExpandableGroupEntity key;
				Iterator<ExpandableGroupEntity> iterator = subGroups.keySet().iterator();
				if (iterator.hasNext()) {
					group = subGroups.entrySet().iterator().next();
					key = group.getKey();
					// Restores the drill-down when the group being shown is the one drilled into:
					// all its options are in conditions and a parent position is recorded.
					// Example: a group with fatherSelectedPosition 2 shows option 2's sub-options
					// again when it is re-expanded.
					if (groupFilters.get(key) != null && conditions.containsAll(groupFilters.get(key)) && -1 != key.fatherSelectedPosition) {
						inSubView = true;
						super.getItems().addAll(subGroups.get(key).get(key.fatherSelectedPosition).getConditionsList());
					}
				}
				// Falls back to the plain options when no drill-down matched.
				if (super.getItems().size() == 0) {
					super.getItems().addAll(conditions);
				}
			}
			else {
				super.getItems().addAll(conditions);
			}
			notifyDataSetChanged();
		}

		/**
		 * Identifies the shown group by content: the first group, in HashMap order, whose whole
		 * option list is in the right list, or null when there is none.
		 */
		private ExpandableGroupEntity findMatchingGroup() {
			for (Entry<ExpandableGroupEntity, List<HotelFilter>> group : groupFilters.entrySet()) {
				if (super.getItems().containsAll(group.getValue())) {
					return group.getKey();
				}
			}
			return null;
		}

		/**
		 * Checks the drilled-down group first (that group wins if its parent option's sub-options
		 * are all shown) and otherwise falls back to the content match.
		 */
		private ExpandableGroupEntity findSelectedGroup() {
			ExpandableGroupEntity key;
			if (subGroups.size() > 0) {
				Entry<ExpandableGroupEntity, List<HotelFilter>> group;
				Iterator<ExpandableGroupEntity> iterator = subGroups.keySet().iterator();
				if (iterator.hasNext()) {
					group = subGroups.entrySet().iterator().next();
					key = group.getKey();
					if (-1 != key.fatherSelectedPosition
							&& super.getItems().containsAll(subGroups.get(key).get(key.fatherSelectedPosition).getConditionsList()))
						return group.getKey();
				}
				return findMatchingGroup();
			}
			return findMatchingGroup();
		}

		/**
		 * Leaf pick in two-level mode. Every group is first reset, to the first sub-option of its
		 * recorded parent when it has one and to its first option otherwise, and then the shown
		 * group gets the tapped item. Example: B drilled into parent 1 with sub-options [s0, s1];
		 * tapping index 2 in A leaves B at s0 and A at A[2].
		 */
		private void applyFilter(int index) {
			ExpandableGroupEntity group = findSelectedGroup();
			for (Entry<ExpandableGroupEntity, List<HotelFilter>> params : groupFilters.entrySet()) {
				if (params.getKey().fatherSelectedPosition != -1 && params.getValue().size() > params.getKey().fatherSelectedPosition &&
						params.getValue().get(params.getKey().fatherSelectedPosition).getConditionsList() != null) {
					selectedFilters.put(params.getKey(), params.getValue().get(params.getKey().fatherSelectedPosition).getConditionsList().get(0));
				} else {
					selectedFilters.put(params.getKey(), params.getValue().get(0));
				}
			}
			// If the shown list matches no group, only the reset above takes effect.
			if (group != null) {
				selectedFilters.put(group, super.getItems().get(index));
			}
			notifyDataSetChanged();
		}

		/**
		 * After a drill-down, keeps the group's choice only if it is one of the new sub-options
		 * (compared by identity); otherwise the first sub-option becomes the choice. The items
		 * must already be the sub-options.
		 */
		private void ensureSelection(ExpandableGroupEntity group) {
			if (selectedFilters.get(group) == null) {
				selectedFilters.put(group, super.getItems().get(0));
				return;
			}
			boolean found = false;
			for (HotelFilter item : super.getItems()) {
				if (selectedFilters.get(group) == item) {
					found = true;
					break;
				}
			}
			if (!found) {
				selectedFilters.put(group, super.getItems().get(0));
			}
		}

		public void selectItem(int index) {

			if (index < 0 || index >= getCount()) {
				return;
			}
			// Looked up before the list changes; the two-level leaf path looks the group up again
			// through findSelectedGroup inside applyFilter.
			ExpandableGroupEntity group = findMatchingGroup();
			if (useLargeHeight){
				// Tapping a parent option drills in: its index is stored on the group, the
				// top-level options are kept aside, and the items become that option's
				// sub-options.
				if (hasSubConditions(index)) {//判断conditionslist是否有值，有值表示有二级条件选择
					inSubView = true;
					group.fatherSelectedPosition = index;
					// Kept in a separate list before the items are replaced, so that the header
					// row can restore them.
					List<HotelFilter> mainConditions = new ArrayList<>();
					for (HotelFilter item : super.getItems()) {
						mainConditions.add(item);
					}
					List<HotelFilter> subConditions = super.getItems().get(group.fatherSelectedPosition).getConditionsList();
					super.clearItems();
					super.getItems().addAll(subConditions);
					ensureSelection(group);
					notifyDataSetChanged();
					// Only this group's drill-down is remembered; a drill-down from another group
					// is forgotten.
					subGroups.clear();
					subGroups.put(group, mainConditions);
				} else {
					applyFilter(index);
					selectedAdapter.reload();
					selectedAdapter.notifyDataSetChanged();
					groupAdapter.notifyDataSetChanged();
				}
			} else {
				// Single-level mode: the tapped option becomes the group's choice and the other
				// groups are left alone; the grid and the left list's dots are refreshed
				// afterwards.
				if (group != null) {
					selectedFilters.put(group, super.getItems().get(index));
					notifyDataSetChanged();
				}
				selectedAdapter.reload();
				selectedAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RightItemHolder holder;
			if (convertView == null) {
				holder = new RightItemHolder();
				convertView = View.inflate(parent.getContext(), R.layout.hotel_commen_filter_right_list_item, null);
				holder.secondListLayout = convertView.findViewById(R.id.second_list_layout);
				holder.fatherNameView = convertView.findViewById(R.id.father_name_view);
				holder.todayTicketBadge = convertView.findViewById(R.id.ticket_order_today);
				holder.activeBadge = convertView.findViewById(R.id.ticket_actions);
				holder.promotionBadge = convertView.findViewById(R.id.ticket_hui);
				holder.cashbackBadge = convertView.findViewById(R.id.ticket_cashback);
				holder.nameView = convertView.findViewById(R.id.filter_name_view);
				holder.secondListLayout.setOnClickListener(null);
				// A tap on the header goes back up: the saved top-level options replace the
				// sub-options and the drill-down record is dropped, while fatherSelectedPosition
				// stays set so the parent row remains bold.
				holder.fatherNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						List<HotelFilter> conditions = null;
						ExpandableGroupEntity group = findSelectedGroup();
						conditions = subGroups.get(group);
						clearItems();//清除之前的选项
						getItems().addAll(conditions);
						notifyDataSetChanged();//重新绑定item
						subGroups.clear();//清除子选项
						inSubView = false;
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
				convertView.setTag(holder);
			} else {
				holder = (RightItemHolder) convertView.getTag();
			}
			HotelFilter item = (HotelFilter) getItem(position);
			ExpandableGroupEntity group = findSelectedGroup();
			// The header row with the parent option's type appears only above the first
			// sub-option.
			if (inSubView && position == 0 && -1 != group.fatherSelectedPosition) {
				holder.secondListLayout.setVisibility(View.VISIBLE);
				holder.fatherNameView.setText(subGroups.get(findSelectedGroup()).get(group.fatherSelectedPosition).getConditionsType());
			} else {
				holder.secondListLayout.setVisibility(View.GONE);
			}

			//设置下拉菜单右边的内容，若有Conditions，则显示ConditionsType，否则显示Value
			if (item.getConditionsList() != null && item.getConditionsList().size() > 0){
				holder.nameView.setText(item.getConditionsType());
			} else {
				holder.nameView.setText(item.getValue());
			}
			TextViewUtils.setTextSize(holder.nameView, 16.0F);
			holder.nameView.getPaint().setFakeBoldText(false);
			// Top-level parent options get an arrow; the one the group last drilled into is bold
			// and dark.
			if (!inSubView && hasSubConditions(position)) {
				if (!inSubView && group.fatherSelectedPosition == position) {
					holder.nameView.getPaint().setFakeBoldText(true);
					holder.nameView.setTextColor(selectedGrid.getResources().getColor(R.color.black));
				} else {
					holder.nameView.setTextColor(selectedGrid.getResources().getColor(R.color.color_535353));
				}
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_turn_right_ic, 0);
			} else if (item == selectedFilters.get(findSelectedGroup()) && item.getConditionsList() == null) {
				holder.nameView.setTextColor(selectedGrid.getResources().getColor(R.color.color_d30775));
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_red_tick_ic, 0);
			} else {
				holder.nameView.setTextColor(selectedGrid.getResources().getColor(R.color.color_535353));
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			holder.showBadge(item.getCode());
			return convertView;
		}

		/**
		 * An option counts as a parent when its own conditions list is non-empty.
		 */
		private boolean hasSubConditions(int position) {
			return super.getItems().get(position).getConditionsList() != null && super.getItems().get(position).getConditionsList().size() > 0;
		}

		private class RightItemHolder {

			private TextView fatherNameView;
			private LinearLayout secondListLayout;
			TextView nameView;
			TextView todayTicketBadge;
			TextView promotionBadge;
			TextView activeBadge;
			TextView cashbackBadge;

			public void hideAllBadges() {
				todayTicketBadge.setVisibility(View.GONE);
				activeBadge.setVisibility(View.GONE);
				cashbackBadge.setVisibility(View.GONE);
				promotionBadge.setVisibility(View.GONE);
			}

			/**
			 * Matches the code string exactly; any other code, null included, leaves all four
			 * badges hidden.
			 */
			public void showBadge(String value) {
				hideAllBadges();
				if ("activeFlag=1".equals(value)) {
					activeBadge.setVisibility(View.VISIBLE);
				} else if ("promotionFlag=1".equals(value)) {
					promotionBadge.setVisibility(View.VISIBLE);
				} else if ("todayTicketFlag=1".equals(value)) {
					todayTicketBadge.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/*************************************************************
	 * 左边的listview
	 *************************************************************/
	private class GroupAdapter extends HotelBasicAdapter<ExpandableGroupEntity> {

		public GroupAdapter(Context context) {
			super(context);
			super.clearItems();
			// initViews builds this adapter before setFilters runs, so the copy is normally empty
			// and the groups are added by setFilters.
			super.getItems().addAll(groupFilters.keySet());
			if (super.getItems().size() > 0) {
				super.getItems().get(0).isExpanded = true;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				TextView tv = new TextView(parent.getContext());
				tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(parent.getContext(), 40)));
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundColor(selectedGrid.getResources().getColor(R.color.color_f4f4f4));
				tv.setTextColor(getResources().getColor(R.color.color_666666));
				tv.setPadding(0, 0, 5, 0);
				TextViewUtils.setTextSize(tv, 16.0F);
				convertView = tv;
			}
			TextView textView = (TextView) convertView;
			ExpandableGroupEntity item = (ExpandableGroupEntity) getItem(position);
			ExpandableGroupEntity matchingKey = null;
			// Searches the chosen keys by identity, so a group with no entry gets no dot.
			for (ExpandableGroupEntity key : selectedFilters.keySet()) {
				if (key == item) {
					matchingKey = key;
					break;
				}
			}
			textView.setText(item.title);
			if (item.isExpanded) {
				textView.setTextColor(selectedGrid.getResources().getColor(R.color.color_d30775));
				textView.setBackgroundColor(selectedGrid.getResources().getColor(R.color.color_fefefe));
			} else {
				textView.setTextColor(selectedGrid.getResources().getColor(R.color.color_535353));
				textView.setBackgroundColor(selectedGrid.getResources().getColor(R.color.color_f4f4f4));
			}
			// The dot marks a group whose choice has a non-empty code, which is the same rule that
			// puts a choice in the grid.
			if (item == matchingKey && !StringUtils.isEmpty(selectedFilters.get(item).getCode())) {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hotel_d20674_dot, 0);
			} else {
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return convertView;
		}

		public void selectGroup(int index) {

			// An out-of-range index, such as 0 when there are no groups, is ignored.
			if (index < 0 || index >= getCount()) {
				return;
			}
			// Only one group stays expanded; the right list is then refilled with its options,
			// which can also bring back its drill-down.
			for (ExpandableGroupEntity group : super.getItems()) {
				group.isExpanded = false;
			}
			super.getItems().get(index).isExpanded = true;
			selectedGroupIndex = index;
			selectedGroupTitle = super.getItems().get(index).title;
			notifyDataSetChanged();
			rightAdapter.setConditions(groupFilters.get(super.getItems().get(index)));
		}

	}

	/*************************************************************
	 * 已选项 gridview
	 *************************************************************/
	private class SelectedAdapter extends HotelBasicAdapter<HotelFilter> {

		public SelectedAdapter(Context context) {
			super(context);
			reload();
		}

		/**
		 * Chips are the choices with a non-empty code; callers notify afterwards.
		 */
		public void reload() {
			super.clearItems();
			for (Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
				if (StringUtils.isEmpty(entry.getValue().getCode())) {
					continue;
				}
				super.getItems().add(entry.getValue());
			}
		}

		/**
		 * Removes the chip and resets its group, found by the identity of its value, to the
		 * group's first option. Example: removing chip x of group A points A back at A[0], and the
		 * right list redraws without x's tick.
		 */
		public void removeItem(int index) {

			if (index < 0 || index >= getCount()) {
				return;
			}
			HotelFilter item = super.getItems().remove(index);
			notifyDataSetChanged();
			ExpandableGroupEntity matchingKey = null;
			for (Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
				if (entry.getValue() == item) {
					matchingKey = entry.getKey();
					break;
				}
			}
			if (matchingKey != null) {
				selectedFilters.put(matchingKey, groupFilters.get(matchingKey).get(0));
				rightAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SelectedItemHolder holder;
			if (convertView == null) {
				holder = new SelectedItemHolder();
				convertView = View.inflate(parent.getContext(), R.layout.commen_filter_select_item, null);
				holder.label = convertView.findViewById(android.R.id.text1);
				holder.label.setTextColor(getResources().getColor(R.color.color_d20674));
				holder.label.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
				holder.label.setPadding(30, 5, 0, 0);
				holder.closeView = convertView.findViewById(R.id.closeView);
				convertView.setTag(holder);
			} else {
				holder = (SelectedItemHolder) convertView.getTag();
			}
			HotelFilter item = (HotelFilter) getItem(position);
			holder.label.setText(item.getValue());
			// The listener is replaced on every bind, so it removes the row's current position and
			// not the position the view was first created for.
			holder.closeView.setOnClickListener(new OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View  v) {
					removeItem(position);
					groupAdapter.notifyDataSetChanged();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
			return convertView;
		}

		private class SelectedItemHolder {

			public TextView label;
			public ImageView closeView;
		}

	}

}
