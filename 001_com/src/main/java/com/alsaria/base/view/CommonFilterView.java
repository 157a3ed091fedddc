/*
 * A filter panel, shown inside a PopupWindow, that lets the user pick one condition per group. The
 * left list shows one group per non-empty condition type. The right list shows that group's
 * products and can drill down into nested condition lists. A grid shows the current picks as
 * removable chips. All three adapters share selectedItems (group to pick), groupProducts (group to
 * top-level list), subItems (group to last drilled-down list) and currentGroup. Call setData to
 * fill the panel and setPopupWindow before any button is tapped. OK sets confirmed, and the
 * dismiss listener then calls onFilterChanged.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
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

import com.alsaria.base.R;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.base.ExpandableGroupEntity;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.router.Router;
import com.alsaria.base.util.PageTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Description ：景点门票，去玩通用的筛选控件
 */
public abstract class CommonFilterView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Set through setPopupWindow. onClick dismisses it with no null check, so it must be set
	 * before any of the panel's buttons are tapped.
	 */
	private PopupWindow popupWindow;
	/**
	 * leftList lists the groups and rightList lists the current group's products. scrollToSelected
	 * also moves rightList to the picked entry.
	 */
	private ListView leftList, rightList;
	/**
	 * Grid of chips, one per group whose pick SelectedAdapter.rebuildItems decides to show.
	 */
	private WrapHeightGridView selectedGrid;

	SelectedAdapter selectedAdapter;
	GroupAdapter groupAdapter;
	ProductAdapter productAdapter;


	/**
	 * Copy of the list last passed to setData, returned unchanged by getConditions.
	 */
	private ArrayList<RopGroupbuyQueryConditions> conditionsData;

	/**
	 * Top-level product list for each group, taken as given from the conditions. Several loops
	 * below find groups by object identity, not by equals.
	 */
	HashMap<ExpandableGroupEntity, List<RopGroupbuyQueryConditionsProd>> groupProducts;
	/**
	 * The current pick for each group. setData gives every group exactly one entry, starting with
	 * its first product, and later code only replaces entries.
	 */
	HashMap<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> selectedItems;
	/**
	 * Snapshot of each group's first product taken at the end of setData. The header tap in
	 * ProductAdapter uses it to reset a group.
	 */
	HashMap<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> defaultItems;
	/**
	 * Group last chosen in the left list, set only by GroupAdapter.selectGroup. Most
	 * ProductAdapter methods dereference it, so they need a prior selectGroup on a non-empty group
	 * list.
	 */
	ExpandableGroupEntity currentGroup;
	/**
	 * Outside listener. It is called on every dismiss, after onFilterChanged when that runs.
	 */
	PopupWindow.OnDismissListener dismissListener;
	/**
	 * The drilled-down list each group last showed. selectGroup prefers a non-empty entry here
	 * over groupProducts, so returning to a group restores its depth.
	 */
	HashMap<ExpandableGroupEntity, List<RopGroupbuyQueryConditionsProd>> subItems;

	/**
	 * Set by the OK button just before dismiss so the dismiss listener can tell OK from cancel. It
	 * is reset after onFilterChanged runs.
	 */
	boolean confirmed;
	boolean compact;

	String filterType = "";

	/**
	 * Called from the dismiss listener only after OK. An implementation can read the picks through
	 * getSelectedProducts.
	 */
	public abstract void onFilterChanged();



	public CommonFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initViews builds the data maps before the adapters because the GroupAdapter and
		// SelectedAdapter constructors read them.
		initViews(context);
	}

	public CommonFilterView(Context context) {
		super(context);
		initViews(context);
	}

	public CommonFilterView(Context context, boolean compact) {
		super(context);
		this.compact = compact;
		initViews(context);
	}

	/**
	 * Must run before any adapter is created, since the adapter constructors read groupProducts
	 * and selectedItems.
	 */
	private void initData() {
		conditionsData = new ArrayList<>();
		groupProducts = new HashMap<>();
		selectedItems = new HashMap<>();
		defaultItems = new HashMap<>();
		subItems = new HashMap<>();

	}

	public void setFilterType(String typestr) {
		this.filterType = typestr;
		LogUtil.log("setFilterType typestr:" + this.filterType);
	}

	private void initViews(Context context) {
		initData();

		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is true, so the inflated layout becomes this view's children and the
		// findViewById calls below search it.
		inflater.inflate(R.layout.commen_filter_content_layout, this, true);
		// parentView, cancel_view, clear_filter and ok_view are each handled by id in onClick.
		findViewById(R.id.parentView).setOnClickListener(this);
		findViewById(R.id.cancel_view).setOnClickListener(this);
		findViewById(R.id.clear_filter).setOnClickListener(this);
		findViewById(R.id.ok_view).setOnClickListener(this);

		// Passing null still makes layout1 clickable, so it consumes its own taps with no action.
		findViewById(R.id.layout1).setOnClickListener(null);
		// onClick has no branch for layout2's id, so its taps are consumed and do nothing.
		findViewById(R.id.layout2).setOnClickListener(this);

		selectedGrid = (WrapHeightGridView) findViewById(R.id.selected_view);
		leftList = (ListView) findViewById(R.id.left_view);
		rightList = (ListView) findViewById(R.id.right_view);

		// The maps are still empty here, so the GroupAdapter list and the SelectedAdapter chips
		// start empty until setData fills them.
		groupAdapter = new GroupAdapter(context);
		leftList.setAdapter(groupAdapter);
		productAdapter = new ProductAdapter(context);
		rightList.setAdapter(productAdapter);

		selectedAdapter = new SelectedAdapter(context);
		selectedGrid.setAdapter(selectedAdapter);

		// Tapping a group marks it expanded, makes it currentGroup and loads its products on the
		// right.
		leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				groupAdapter.selectGroup(position);
			}
		});

		// A right-side tap either drills into a nested list or records a pick; onItemSelected
		// decides which.
		rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				productAdapter.onItemSelected(position);
			}
		});
	}

	/**
	 * initialize the data of filter view
	 * 
	 * @param data
	 *            the conditionsData
	 */
	public void setData(ArrayList<RopGroupbuyQueryConditions> data) {
		if (data == null || data.size() < 0) {
			return;
		}

		// All per-group state is rebuilt. New group objects are created below, so groups from an
		// earlier call no longer match any map key.
		conditionsData.clear();
		conditionsData.addAll(data);

		groupProducts.clear();
		selectedItems.clear();
		defaultItems.clear();
		groupAdapter.getList().clear();
		for (RopGroupbuyQueryConditions condition : data) {
			// A condition with an empty list, or whose list's string form contains the
			// todayTicketFlag=1 code, gets no group. The empty check also protects the get(0)
			// below.
			if(condition.getConditionsList().size() == 0 ||
					condition.getConditionsList().toString().contains("todayTicketFlag=1")){
				continue;
			}
			ExpandableGroupEntity groupEntity = new ExpandableGroupEntity();
			groupEntity.title = condition.getConditionsType();
			// Position 0 means no drill-down parent is remembered for this group yet.
			groupEntity.fatherSelectedPosition = 0;
			groupAdapter.getList().add(groupEntity);
			groupProducts.put(groupEntity, condition.getConditionsList());
			// default select first subgroup item
			selectedItems.put(groupEntity, condition.getConditionsList().get(0));
		}

		// Copied after the loop, so defaultItems holds each group's first product even after
		// selectedItems changes later.
		defaultItems.putAll(selectedItems);

		groupAdapter.notifyDataSetChanged();
		// Empties the right list before refresh selects group 0 and loads its top-level products.
		// With no groups, the list stays empty.
		productAdapter.setItems(null);
		refresh();
	}

	/**
	 * Drops every group's drill-down state (subItems, nav stacks, nav positions) but keeps
	 * selectedItems. For example, a pick made three levels deep in the first group survives, yet
	 * the right list goes back to that group's top-level products.
	 */
	final void refresh() {
		subItems.clear();
		productAdapter.getNavStacks().clear();
		productAdapter.getNavPositions().clear();
		groupAdapter.selectGroup(0);
		selectedAdapter.rebuildItems();
		selectedAdapter.notifyDataSetChanged();
	}

	/**
	 * Empties all state and sets currentGroup to null. Most ProductAdapter handlers dereference
	 * currentGroup, so setData must run again before the lists are used.
	 */
	public void clear2() {
		conditionsData.clear();
		groupProducts.clear();
		defaultItems.clear();
		subItems.clear();
		selectedItems.clear();

		currentGroup = null;
		groupAdapter.getList().clear();
		groupAdapter.notifyDataSetChanged();
		productAdapter.getList().clear();
		productAdapter.getNavStacks().clear();
		productAdapter.getNavPositions().clear();
		productAdapter.notifyDataSetChanged();
		selectedAdapter.getList().clear();
		selectedAdapter.notifyDataSetChanged();
	}

	public ArrayList<RopGroupbuyQueryConditions> getConditions() {
		return conditionsData;
	}

	/**
	 * For each group's pick: a collapsed entry (not isShowList, with children) reports its first
	 * child. Any other entry is reported only when its code is non-empty, so a group still on an
	 * entry with an empty code adds nothing. The order follows HashMap iteration, not the left
	 * list.
	 */
	public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProducts() {
		ArrayList<RopGroupbuyQueryConditionsProd> products = new ArrayList<>();
		for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> entry : selectedItems
				.entrySet()) {
			if (!entry.getValue().isShowList()) {
				if (entry.getValue().getConditionsList() != null
						&& entry.getValue().getConditionsList().size() > 0) {
					products.add(entry.getValue().getConditionsList().get(0));
				} else {
					if (!StringUtils.isEmpty(entry.getValue().getCode())) {
						products.add(entry.getValue());
					}
				}
			} else {
				if (!StringUtils.isEmpty(entry.getValue().getCode())) {
					products.add(entry.getValue());
				}
			}
		}
		return products;
	}

	@Override
	public void onClick(View v) {
		// Neither dismiss path sets confirmed, so onFilterChanged is not called and picks made so
		// far stay in selectedItems.
		if (v.getId() == R.id.parentView) {
			// dismiss directly without any action
			popupWindow.dismiss();
		} else if (v.getId() == R.id.cancel_view) {
			// dismiss directly without any action
			popupWindow.dismiss();
		} else if (v.getId() == R.id.clear_filter) {
			// clear filter and load default data
			for (Map.Entry<ExpandableGroupEntity, List<RopGroupbuyQueryConditionsProd>> entry : groupProducts
					.entrySet()) {
				// The inner search finds this same group object among selectedItems' keys. A group
				// with no entry there is left unchanged.
				ExpandableGroupEntity targetGroup = null;
				for (ExpandableGroupEntity group : selectedItems.keySet()) {
					if (entry.getKey() == group) {
						targetGroup = group;
						break;
					}
				}

				if (targetGroup != null) {
					selectedItems.put(targetGroup, entry.getValue().get(0));
					targetGroup.fatherSelectedPosition = 0;
				}
			}
			// refresh then clears subItems and every nav stack, so each group shows its top-level
			// list again on its first product.
			productAdapter.getPreviousItems().clear();
			refresh();
		} else if (v.getId() == R.id.ok_view) {
			// dismiss directly with action
			gotoTicketActivity();
			// Must be set before dismiss, because the dismiss listener reads confirmed to decide
			// whether to call onFilterChanged.
			confirmed = true;
			popupWindow.dismiss();
		}
	}

	/**
	 * Starts nothing. It only records event MP025 when the hosting context is the activity class
	 * the Router resolves for that path.
	 */
	private void gotoTicketActivity() {
		Class<?> cs = Router.findClass("ticket/TicketActivity");
		if (DisplayUtils.isActivityOf(getContext(), cs)) {
			PageTracker.onEvent(getContext(),EventIdsVo.MP025);
		}
	}

	/**
	 * Replaces any dismiss listener already on pop. Outside listeners must go through
	 * setOnDismissListener, and they run after onFilterChanged.
	 */
	public void setPopupWindow(PopupWindow pop) {
		this.popupWindow = pop;
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (confirmed) {
					onFilterChanged();
					confirmed = false;
				}

				if (dismissListener != null) {
					dismissListener.onDismiss();
				}
			}
		});
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setOnDismissListener(
			PopupWindow.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Left list of groups. It is only filled by setData, because groupProducts is still empty when
	 * this constructor runs from initViews.
	 */
	private class GroupAdapter extends BasicAdapter<ExpandableGroupEntity> {
		public GroupAdapter(Context context) {
			super(context);
			// initialize the content of the left side list
			getList().clear();
			getList().addAll(groupProducts.keySet());
			if (getList().size() > 0) {
				((ExpandableGroupEntity) getList().get(0)).isExpanded = true;
			}
		}

		/**
		 * getSelectedGroups rebuilds its set from selectedItems on every call, and this runs once
		 * per visible row.
		 */
		private boolean hasSelection(ExpandableGroupEntity subGroup) {
			return selectedAdapter.getSelectedGroups().contains(subGroup);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView item;

			if (convertView == null) {
				item = new TextView(context);
				convertView = item;
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						DisplayUtils.dpToPx(context, 40));
				item.setLayoutParams(params);
				item.setGravity(Gravity.CENTER);
				item.setBackgroundColor(context.getResources().getColor(
						R.color.color_ffffff));
				item.setTextColor(getResources()
						.getColor(R.color.color_666666));
				item.setPadding(0, 0, 5, 0);
			} else {
				item = (TextView) convertView;
			}

			// selectedGroup stays null for a group with no entry in selectedItems. The dot is
			// drawn only when the group has an entry and getSelectedGroups counts it as chosen.
			ExpandableGroupEntity group = (ExpandableGroupEntity) getItem(position);
			ExpandableGroupEntity selectedGroup = null;
			for (ExpandableGroupEntity key : selectedItems.keySet()) {
				if (key == group) {
					selectedGroup = key;
					break;
				}
			}

			item.setText(group.title);
			// Only the expanded group, the one selectGroup last chose, is drawn highlighted.
			if (group.isExpanded) {
				item.setTextColor(context.getResources().getColor(R.color.color_d30775));
				item.setBackgroundColor(context.getResources().getColor(
						R.color.color_fefefe));
			} else {
				item.setTextColor(context.getResources().getColor(R.color.color_535353));
				item.setBackgroundColor(context.getResources().getColor(
						R.color.color_f4f4f4));
			}

			if (group == selectedGroup) {
				if (hasSelection(group)) {
					item.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.d20674_dot, 0);
				} else {
					item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else {
				item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			return convertView;
		}

		/**
		 * An out-of-range index, including any index on an empty list, is ignored and leaves
		 * currentGroup as it was. Otherwise exactly one group ends up expanded.
		 */
		public void selectGroup(int index) {
			if (index < 0 || index >= getCount()) {
				return;
			}
			for (ExpandableGroupEntity entity : getList()) {
				entity.isExpanded = false;
			}
			((ExpandableGroupEntity) getItem(index)).isExpanded = true;
			notifyDataSetChanged();

			currentGroup = (ExpandableGroupEntity) getItem(index);
			// A group left drilled down reopens at that depth. Otherwise, and whenever subItems
			// holds an empty list, its top-level products are shown.
			if (subItems.get(currentGroup) != null
					&& subItems.get(currentGroup).size() > 0) {
				productAdapter.setItems(subItems.get(currentGroup));
			} else {
				productAdapter.setItems(groupProducts.get(currentGroup));
			}
		}
	}

	/**
	 * Right list for currentGroup, with drill-down into nested condition lists and per-group
	 * navigation history.
	 */
	private class ProductAdapter extends
			BasicAdapter<RopGroupbuyQueryConditionsProd> {

		/**
		 * Holds, for the most recent drill-down only, the list shown before it. Clear-filter and
		 * chip removal also empty it.
		 */
		HashMap<ExpandableGroupEntity, List<RopGroupbuyQueryConditionsProd>> previousItems;
		// the child selected stack
		HashMap<ExpandableGroupEntity, Stack<SparseArray<List<RopGroupbuyQueryConditionsProd>>>> navStacks;
		// the child selected position
		HashMap<ExpandableGroupEntity, ArrayList<Integer>> navPositions;

		public ProductAdapter(Context context) {
			super(context);
			previousItems = new HashMap<>();
			navStacks = new HashMap<>();
			navPositions = new HashMap<>();
		}

		public HashMap<ExpandableGroupEntity, List<RopGroupbuyQueryConditionsProd>> getPreviousItems() {
			return previousItems;
		}

		public HashMap<ExpandableGroupEntity, Stack<SparseArray<List<RopGroupbuyQueryConditionsProd>>>> getNavStacks() {
			return navStacks;
		}

		public HashMap<ExpandableGroupEntity, ArrayList<Integer>> getNavPositions() {
			return navPositions;
		}

		/**
		 * A null or empty list leaves the right list empty. scrollToSelected runs only when there
		 * is something to scroll to.
		 */
		public void setItems(List<RopGroupbuyQueryConditionsProd> items) {
			super.clearList();
			if (items != null && items.size() > 0) {
				super.getList().addAll(items);
				notifyDataSetChanged();
				scrollToSelected(getList());
			}else{
				notifyDataSetChanged();
			}
		}

		/**
		 * Searches every group's pick, not only the current one, for a code equal to an item's
		 * code, and the first match in HashMap order wins. For example, a pick with code "x" at
		 * index 3 scrolls to row 3. Empty codes never match. With no match, a non-zero
		 * fatherSelectedPosition is restored instead.
		 */
		final void scrollToSelected(List<RopGroupbuyQueryConditionsProd> items) {
			boolean found = false;
			for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> selectedItem : selectedItems
					.entrySet()) {
				for (int i = 0, size = items.size(); i < size; i++) {
					if (!StringUtils.isEmpty(selectedItem.getValue().getCode()) && selectedItem
							.getValue().getCode()
							.equals(items.get(i).getCode())) {
						rightList.setSelection(i);
						found = true;
						break;
					}
				}

				if (found) {
					break;
				}
			}

			//or restore last position
			if (!found && currentGroup.fatherSelectedPosition != 0) {
				rightList.setSelection(currentGroup.fatherSelectedPosition);
			}
		}

		/**
		 * True when the row has a nested condition list, whether or not that list is shown as a
		 * drill-down.
		 */
		private boolean hasSubItems(int pos) {
			RopGroupbuyQueryConditionsProd item = (RopGroupbuyQueryConditionsProd) (getItem(pos));
			return item.getConditionsList() != null
					&& item.getConditionsList().size() > 0;
		}

		/**
		 * Row 0 with no fatherValue is a top-level first entry, so picking it forgets any
		 * remembered parent position.
		 */
		private void selectItem(int position) {
			if (position == 0
					&& StringUtils.isEmpty(((RopGroupbuyQueryConditionsProd) getItem(position))
							.getFatherValue())) {
				currentGroup.fatherSelectedPosition = 0;
			}
			selectedItems.put(currentGroup, (RopGroupbuyQueryConditionsProd) getItem(position));
			notifyDataSetChanged();
		}

		/**
		 * True when the displayed list holds an element that is not in the group's top-level list
		 * (by the element's equals), that is, a drilled-down level is on screen. It needs
		 * currentGroup to be a key of groupProducts.
		 */
		private boolean hasChanged() {
			List<RopGroupbuyQueryConditionsProd> list = groupProducts.get(currentGroup);
			return !list.containsAll(getList());
		}

		/**
		 * Pushes a copy of the list on screen, keyed by the tapped position, and then restores the
		 * parent highlight for the new depth. For example, with navPositions [2, 5], the first
		 * push makes the stack size 1, so fatherSelectedPosition becomes element 0, which is 2. If
		 * no position is recorded for that depth, it becomes 0.
		 */
		private void pushLevel(
				Stack<SparseArray<List<RopGroupbuyQueryConditionsProd>>> navStack,
				int position) {
			// save navigation history
			SparseArray<List<RopGroupbuyQueryConditionsProd>> navResult = new SparseArray<>();
			List<RopGroupbuyQueryConditionsProd> products = new ArrayList<RopGroupbuyQueryConditionsProd>();
			for (RopGroupbuyQueryConditionsProd prod : getList()) {
				products.add(prod);
			}
			navResult.put(position, products);
			navStack.push(navResult);

			if (navPositions.get(currentGroup) != null
					&& navPositions.get(currentGroup).size() >= navStack.size()) {
				currentGroup.fatherSelectedPosition = navPositions
						.get(currentGroup).get(navStack.size() - 1);
			} else {
				currentGroup.fatherSelectedPosition = 0;
			}
		}

		/**
		 * Rows that have children and isShowList drill down without changing the pick. Every other
		 * row becomes the group's pick. An out-of-range position is ignored.
		 */
		public void onItemSelected(int position) {
			if (position < 0 || position >= getCount()) {
				return;
			}

			final RopGroupbuyQueryConditionsProd product = (RopGroupbuyQueryConditionsProd) getItem(position);
			if (product.getConditionsList() != null
					&& product.getConditionsList().size() > 0
					&& product.isShowList()) {
				// Copy of the current list, kept in previousItems after the list is replaced
				// below.
				List<RopGroupbuyQueryConditionsProd> products = new ArrayList<RopGroupbuyQueryConditionsProd>();
				for (RopGroupbuyQueryConditionsProd prod : getList()) {
					products.add(prod);
				}

				List<RopGroupbuyQueryConditionsProd> directSubItems = product
						.getConditionsList();

				// Children remember their parent's type as fatherValue, which the header row and
				// chip text show, and they remember the group they came from.
				for (RopGroupbuyQueryConditionsProd child : directSubItems) {
					child.setFatherValue(product.getConditionsType());
					child.setFromGroup(currentGroup);
				}

				if (directSubItems.size() > 0) {
					directSubItems.get(0).setConditionsNoLimitType(true);
				}

				// save navigation history
				if (navStacks.get(currentGroup) != null) {
					pushLevel(navStacks.get(currentGroup), position);
				} else {
					Stack<SparseArray<List<RopGroupbuyQueryConditionsProd>>> navStack = new Stack<>();
					pushLevel(navStack, position);
					navStacks.put(currentGroup, navStack);
				}

				// save current products
				super.clearList();
				super.getList().addAll(directSubItems);

				// Stored so that selectGroup reopens this group at this depth.
				subItems.put(currentGroup, directSubItems);
				notifyDataSetChanged();

				// the nav history
				previousItems.clear();
				previousItems.put(currentGroup, products);
			} else {
				// A collapsed entry with children: its first child is marked as the no-limit
				// entry, so its chip can show the parent name.
				if (!product.isShowList()
						&& product.getConditionsList() != null
						&& product.getConditionsList().size() > 0) {
					List<RopGroupbuyQueryConditionsProd> directSubItems = product
							.getConditionsList();
					RopGroupbuyQueryConditionsProd item = (RopGroupbuyQueryConditionsProd) directSubItems
							.get(0);
					directSubItems.get(0).setConditionsNoLimitType(true);
					// A single child with no code or value, but with children of its own, takes
					// the code and value of its first grandchild so it can stand for the pick.
					if (directSubItems.size() == 1
							&& StringUtils.isEmpty(item
									.getCode())
							&& StringUtils.isEmpty(item
									.getValue())
							&& item.getConditionsList() != null
							&& item.getConditionsList().size() > 0) {
						item.setFatherValue(product.getConditionsType());
						item.setFromGroup(currentGroup);
						item.setCode(item.getConditionsList().get(0)
								.getCode());
						item.setValue(item.getConditionsList().get(0)
								.getValue());
					} else {
						for (RopGroupbuyQueryConditionsProd child : directSubItems) {
							 // A "不限" or "全部" parent that carries a fatherValue passes that value
							 // down, so its children keep the higher level's name rather than "不限"
							 // or "全部".
							 if(("不限".equals(product.getConditionsType())
							  || "全部".equals(product.getConditionsType())) && !StringUtils.isEmpty(product.getFatherValue())) {
								child.setFatherValue(product.getFatherValue());
							 }else{
								child.setFatherValue(product.getConditionsType());
							 }
							    
							child.setFromGroup(currentGroup);
						}
					}
				}
				// Records the pick, then refreshes the chips and the left-side dots, which both
				// read selectedItems.
				selectItem(position);

				selectedAdapter.rebuildItems();
				selectedAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();

				if ("todayTicketFlag=1".equals(((RopGroupbuyQueryConditionsProd) getItem(position)).getCode())) {
					PageTracker.onEvent(CommonFilterView.this.getContext(),EventIdsVo.MP101);
				}

				// write the position of category stack
				if (navStacks.get(currentGroup) != null) {
					Stack<SparseArray<List<RopGroupbuyQueryConditionsProd>>> navStack = navStacks
							.get(currentGroup);
					if (navPositions.get(currentGroup) == null) {
						navPositions.put(currentGroup, new ArrayList<Integer>());
					}

					ArrayList<Integer> positions = navPositions
							.get(currentGroup);
					positions.clear();

					ListIterator<SparseArray<List<RopGroupbuyQueryConditionsProd>>> it = navStack
							.listIterator();
					while (it.hasNext()) {
						SparseArray<List<RopGroupbuyQueryConditionsProd>> item = it
								.next();
						positions.add(item.keyAt(0));
					}
				} else {
					currentGroup.fatherSelectedPosition = position;
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = View.inflate(context,
						R.layout.commen_filter_right_list_item, null);
				holder.secondLayout = (LinearLayout) convertView
						.findViewById(R.id.second_list_layout);
				holder.fatherNameView = (TextView) convertView
						.findViewById(R.id.father_name_view);
				holder.todayView = (TextView) convertView
						.findViewById(R.id.ticket_order_today);
				holder.actionsView = (TextView) convertView
						.findViewById(R.id.ticket_actions);
				holder.huiView = (TextView) convertView
						.findViewById(R.id.ticket_hui);
				holder.cashbackView = (TextView) convertView
						.findViewById(R.id.ticket_cashback);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.filter_name_view);

				// A null listener still makes the header clickable, so taps on it are consumed
				// there instead of selecting the row.
				holder.secondLayout.setOnClickListener(null);
				holder.fatherNameView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// While a "不限" or "全部" entry is selected, a tap on the header returns the
						// group to its default entry and top-level list, and drops only this
						// group's navigation stack.
						if ("不限".equals(selectedItems.get(currentGroup).getConditionsType()) ||
								"全部".equals(selectedItems.get(currentGroup).getConditionsType())) {
							ArrayList<Integer> positions = productAdapter
									.getNavPositions().get(currentGroup);
							if (positions != null && positions.size() > 0) {
								positions.clear();
							}
							currentGroup.fatherSelectedPosition = 0;
							selectedItems.put(currentGroup, defaultItems.get(currentGroup));
							subItems.put(currentGroup, groupProducts.get(currentGroup));
							productAdapter.getNavStacks().remove(currentGroup);
							productAdapter.setItems(subItems.get(currentGroup));
							notifyDataSetChanged();
							return;
						}
						// Outside the "不限"/"全部" case, a tap does nothing at the top level or when
						// the pick has no parent name.
						if(currentGroup.fatherSelectedPosition == 0 ||
								StringUtils.isEmpty(selectedItems.get(currentGroup).getFatherValue())){
							return;
						}
						// user click father name, return to first subitem
						ArrayList<Integer> positions = productAdapter.getNavPositions().get(currentGroup);
						// More than one recorded level resets the group to its default pick and
						// top-level list. Exactly one level, for example [3], picks top-level row
						// 3 and highlights it. With no recorded positions, only the list is
						// reloaded.
						if(positions != null && positions.size() > 1){
							// not at top level, reset
							currentGroup.fatherSelectedPosition = 0;
							selectedItems.put(currentGroup, defaultItems.get(currentGroup));
							subItems.put(currentGroup, groupProducts.get(currentGroup));
							productAdapter.getNavStacks().remove(currentGroup);
						}else if(positions != null && positions.size() == 1){
							currentGroup.fatherSelectedPosition = positions.get(0);
							selectedItems.put(currentGroup, groupProducts.get(currentGroup).get(positions.get(0)));
							subItems.put(currentGroup, groupProducts.get(currentGroup));
							productAdapter.getNavPositions().put(currentGroup, new ArrayList<Integer>());
						}
						productAdapter.setItems(subItems.get(currentGroup));
						notifyDataSetChanged();
					}
				});
				convertView.setTag(holder);
			}

			holder = (ItemHolder) convertView.getTag();
			RopGroupbuyQueryConditionsProd product = (RopGroupbuyQueryConditionsProd) getItem(position);
			// The header shows only on row 0 of a drilled-down list, unless fatherSelectedPosition
			// is -1. The negative top padding collapses the hidden header in a recycled row.
			if (hasChanged()
					&& position == 0
					&& currentGroup.fatherSelectedPosition != -1) {
				holder.secondLayout.setPadding(0, 0, 0, 0);
				holder.secondLayout.setVisibility(View.VISIBLE);
				holder.fatherNameView.setText(product.getFatherValue());
			} else {
				holder.secondLayout.setPadding(0,
						-holder.secondLayout.getHeight(), 0, 0);
				holder.secondLayout.setVisibility(View.GONE);
			}
			// Rows with children are labelled with their type. Leaves use their value, falling
			// back to their type when the value is empty.
			if (product.getConditionsList() != null
					&& product.getConditionsList().size() > 0) {
				holder.nameView.setText(product.getConditionsType());
			} else {
				if (!StringUtils.isEmpty(product.getValue())) {
					holder.nameView.setText(product.getValue());
				} else {
					holder.nameView.setText(product.getConditionsType());
				}
			}
			holder.nameView.setTextSize(16);
			TextPaint tp = holder.nameView.getPaint();
			tp.setFakeBoldText(false);
			// A drillable row is bold and black when it is the remembered parent and no leaf in
			// this list is the pick. Every drillable row gets the arrow icon.
			if (hasSubItems(position) && product.isShowList()) {
				boolean found = false;
				for (RopGroupbuyQueryConditionsProd p : getList()) {
					if ( p == selectedItems.get(currentGroup)
							&& !p.isShowList()) {
						found = true;
						break;
					}
				}
				if (currentGroup.fatherSelectedPosition == position && !found) {
					tp.setFakeBoldText(true);
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.black));
				} else {
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.color_535353));
				}
				holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.turn_right, 0);
			} else {
				// The picked leaf is compared by identity and gets the accent colour and the check
				// icon.
				if (product == selectedItems.get(currentGroup)
						&& !product.isShowList()) {
					holder.nameView.setTextColor(context.getResources()
							.getColor(R.color.color_d30775));
					holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0,
							0, R.drawable.mine_commented_icon, 0);
				} else {
					// A typed row with an empty child list at the remembered parent position is
					// also drawn as picked, but only while no leaf in this list is the pick.
					if (currentGroup.fatherSelectedPosition == position
							&& !StringUtils.isEmpty(product.getConditionsType())
							&& product.getConditionsList() != null
							&& (product.getConditionsList().size() == 0)
							&& !isSelectedLeaf()) {
						holder.nameView.setTextColor(context.getResources()
								.getColor(R.color.color_d30775));
						holder.nameView.setCompoundDrawablesWithIntrinsicBounds(
								0, 0, R.drawable.mine_commented_icon, 0);
					} else {
						holder.nameView.setTextColor(context.getResources()
								.getColor(R.color.color_535353));
						holder.nameView
								.setCompoundDrawablesWithIntrinsicBounds(0, 0,
										0, 0);
					}
				}
			}
			// Only the activeFlag=1 and promotionFlag=1 codes show a badge. bindTag hides the
			// today and cashback badges every time.
			holder.bindTag(product.getCode());
			return convertView;
		}

		/**
		 * Compares by identity with the current group's pick, ignoring entries that drill down.
		 */
		private boolean isSelectedLeaf() {
			for (RopGroupbuyQueryConditionsProd p : getList()) {
				if (p == selectedItems.get(currentGroup)
						&& !p.isShowList()) {
					return true;
				}
			}
			return false;
		}

		private class ItemHolder {
			private LinearLayout secondLayout;
			private TextView fatherNameView;
			TextView nameView;
			TextView todayView;
			TextView actionsView;
			TextView huiView;
			TextView cashbackView;

			public void hideAll() {
				todayView.setVisibility(View.GONE);
				actionsView.setVisibility(View.GONE);
				cashbackView.setVisibility(View.GONE);
				huiView.setVisibility(View.GONE);
			}

			public void bindTag(String code) {
				hideAll();
				if ("activeFlag=1".equals(code)) {
					actionsView.setVisibility(View.VISIBLE);
				} else if ("promotionFlag=1".equals(code)) {
					huiView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Grid of chips built from selectedItems. It follows getSelectedProducts, except that a
	 * collapsed pick's first child is shown only when it has both code and value. Otherwise the
	 * first grandchild is shown, if there is one.
	 */
	private class SelectedAdapter extends
			BasicAdapter<RopGroupbuyQueryConditionsProd> {
		/**
		 * A single set that each getSelectedGroups call refills, so a caller must not keep it
		 * across calls.
		 */
		private Set<ExpandableGroupEntity> selectedGroups = new HashSet<>();

		public SelectedAdapter(Context context) {
			super(context);

			rebuildItems();
		}

		public void rebuildItems() {
			super.getList().clear();
			for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> entry : selectedItems
					.entrySet()) {
				if(!entry.getValue().isShowList()){
					if(entry.getValue().getConditionsList() != null&&entry.getValue().getConditionsList().size()>0){
						RopGroupbuyQueryConditionsProd prod = (RopGroupbuyQueryConditionsProd) entry.getValue().getConditionsList().get(0);
						if(!StringUtils.isEmpty(prod.getCode()) && !StringUtils.isEmpty(prod.getValue())){
							super.getList().add(prod);
						}else{
							if(prod.getConditionsList() != null && prod.getConditionsList().size()>0){
								super.getList().add(prod.getConditionsList().get(0));
							}							
						}
					}else{
						if(!StringUtils.isEmpty(entry.getValue().getCode())){
							super.getList().add(entry.getValue());
						}						
					}
				}else{
					if(!StringUtils.isEmpty(entry.getValue().getCode())){
						super.getList().add(entry.getValue());
					}
				}
			}
		}

		/**
		 * A group counts as chosen when its pick is a collapsed entry with children, or when the
		 * pick has a non-empty code.
		 */
		public Set<ExpandableGroupEntity> getSelectedGroups() {
			selectedGroups.clear();
			for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> entry : selectedItems
					.entrySet()) {
				if(!entry.getValue().isShowList() && entry.getValue().getConditionsList() != null&&entry.getValue().getConditionsList().size()>0){
					selectedGroups.add(entry.getKey());
				}else{
					if(!StringUtils.isEmpty(entry.getValue().getCode())){
						selectedGroups.add(entry.getKey());
					}
				}
			}
			return selectedGroups;
		}

		/**
		 * Finds the group that owns the removed chip: first as a direct pick, then as the first
		 * child of a collapsed pick. If neither matches, only the chip list changes until the next
		 * rebuild.
		 */
		public void removeItem(int position) {
			if (position < 0 || position >= getCount()) {
				return;
			}

			RopGroupbuyQueryConditionsProd item = (RopGroupbuyQueryConditionsProd) getList().remove(position);
			ExpandableGroupEntity te = null;
			for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> entry : selectedItems
					.entrySet()) {
				if (entry.getValue() == item) {
					te = entry.getKey();
					break;
				}
			}

			if (te == null) {
				for (Map.Entry<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd> entry : selectedItems
						.entrySet()) {
					if(!entry.getValue().isShowList() && entry.getValue().getConditionsList() != null&&entry.getValue().getConditionsList().size()>0){
						if(item == entry.getValue().getConditionsList().get(0)){
							te = entry.getKey();
							break;
						}
					}
				}
			}
			if (te != null) {

				// Removing a chip resets its group to the first entry and drops that group's
				// drill-down history. The right list is reloaded only when that group is the one
				// now on screen.
				selectedItems.put(te, groupProducts.get(te).get(0));
				te.fatherSelectedPosition = 0;
				productAdapter.getPreviousItems().clear();

				// The stack is emptied, not removed, so a later pick in that group still takes the
				// nav-stack path and rebuilds an empty position list.
				if (productAdapter.getNavStacks().get(te) != null) {
					productAdapter.getNavStacks().get(te).clear();
				}

				// Only the group on screen needs its right list reloaded. Other groups reload from
				// subItems when next selected.
				if (te == currentGroup) {
					productAdapter.setItems(groupProducts.get(currentGroup));
				}

				// Set to the top-level list so that selectGroup reopens this group at the top.
				subItems.put(te, groupProducts.get(te));
				productAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ChipHolder holder;
			if (convertView == null) {
				holder = new ChipHolder();
				convertView = View.inflate(context,
						R.layout.commen_filter_select_item, null);
				holder.nameText = (TextView) convertView
						.findViewById(android.R.id.text1);
				holder.nameText.setTextColor(getResources().getColor(
						R.color.color_d20674));
				holder.nameText
						.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
				holder.closeIcon = (ImageView) convertView
						.findViewById(R.id.closeView);
				convertView.setTag(holder);
			}

			holder = (ChipHolder) convertView.getTag();
			RopGroupbuyQueryConditionsProd product = (RopGroupbuyQueryConditionsProd) getItem(position);
			// A no-limit entry with a parent name shows that name, so its chip reads as the
			// parent's category rather than its own value.
			if(!StringUtils.isEmpty(product.getFatherValue()) && product.isConditionsNoLimitType()){
				holder.nameText.setText(product.getFatherValue());
			}else{
				holder.nameText.setText(product.getValue());
			}
			
			// The listener is bound again on every getView, so the captured position matches the
			// row this recycled view now shows.
			holder.closeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem(position);
				}
			});

			return convertView;
		}

		private class ChipHolder {
			public TextView nameText;
			public ImageView closeIcon;
		}
	}
}
