/*
 * Renders filter conditions as expandable groups whose single child row is a WrapHeightGridView of
 * selectable options. The list-based constructors turn each RopGroupbuyQueryConditions into a
 * group entity and its option list, then give each group a default selection. Expansion is read
 * from and toggled on conditionsList, and selection lives in each option's checked flag. A header
 * or option click changes that state and calls notifyDataSetChanged, which redraws the child rows
 * and resets each grid's adapter; cached grid adapters report no items while collapsed.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.ExpandableGroupEntity;
import com.alsaria.base.bean.RopGroupbuyQueryConditions;
import com.alsaria.base.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandEntityAdapter extends AbstractExpandableListViewAdapter<ExpandableGroupEntity, RopGroupbuyQueryConditionsProd>{

	/**
	 * Set only by the list-based constructors. updateArrow, the header click and createChildView
	 * index into it by group position, matching groups and children.
	 */
	ArrayList<RopGroupbuyQueryConditions> conditionsList;
	/**
	 * One grid adapter per group position, filled lazily by createChildView.
	 */
	List<ChildGridAdapter> childAdapters = new ArrayList<ChildGridAdapter>();
	private boolean multiSelect;

	public ExpandEntityAdapter(final Context context, ArrayList<RopGroupbuyQueryConditions> conditionsList, Integer[] arrowIcons) {
		// Passing null lists makes the four-argument constructor skip ensureDefaultChecked; it
		// runs below once groups and children are built.
		this(context, null, null, arrowIcons);
		this.conditionsList = conditionsList;
		this.groups = new ArrayList<ExpandableGroupEntity>();
		this.children = new ArrayList<List<RopGroupbuyQueryConditionsProd>>();

		for (RopGroupbuyQueryConditions conditions : conditionsList) {
			ExpandableGroupEntity gentity = new ExpandableGroupEntity();
			gentity.title = conditions.getConditionsType();
			// This copy is not updated later; the header click toggles the flag on conditionsList
			// instead.
			gentity.isExpanded = conditions.isExpanded();
			groups.add(gentity);
			children.add(conditions.getConditionsList());
		}
		
		ensureDefaultChecked();
	}
	
	public ExpandEntityAdapter(final Context context, ArrayList<RopGroupbuyQueryConditions> conditionsList) {
		this(context, conditionsList, null);
	}

	public ExpandEntityAdapter(Context context,
			List<ExpandableGroupEntity> groups,
			List<List<RopGroupbuyQueryConditionsProd>> children, Integer[] arrowIcons) {
		super(context, groups, children, arrowIcons);
		
		if(groups != null && children != null) {
			ensureDefaultChecked();
		}
	}
	
	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	
	/**
	 * In each group with no checked option, the first option with an empty code is checked. For
	 * codes ["A", "", ""] with none checked, only the second option becomes checked. A group with
	 * no empty code, or no options, is left as is.
	 */
	public void ensureDefaultChecked() {
		//确保所有条件下都有一个选中项
		for(List<RopGroupbuyQueryConditionsProd> conditions : children) {
			boolean hasChecked = false;
			for(RopGroupbuyQueryConditionsProd c : conditions) {
				if(c.isChecked()) {
					//第i组已有选中项
					hasChecked = true;
					break;
				}
			}
			
			if(!hasChecked) {
				for(RopGroupbuyQueryConditionsProd c : conditions) {
					if(StringUtils.isEmpty(c.getCode())) {
						c.setChecked(true);
						break;
					}
				}
			}
		}
	}

	public ArrayList<RopGroupbuyQueryConditions> getConditions() {
		return this.conditionsList;
	}

	public void resetSelection() {
		for(List<RopGroupbuyQueryConditionsProd> prods : children) {
			// Unlike ensureDefaultChecked, this checks index 0 of every group whatever its code
			// and unchecks the rest, even in multi-select mode.
			for (int j = 0; j < prods.size(); j++) {
				if(j == 0) { //默认选中第一项
					prods.get(j).setChecked(true);
				} else{
					prods.get(j).setChecked(false);
				}
			}
		}

		notifyDataSetChanged();
	}

	final void updateArrow(final int position, Integer[] arrowIcons,
			TextView tv) {
		if (conditionsList.get(position).isExpanded()) {
			// arrowIcons replaces the built-in arrows only when it holds exactly two ids: index 0
			// when expanded, index 1 when collapsed. Both go in the right-hand drawable slot.
			if (null != arrowIcons && 2 == arrowIcons.length) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcons[0], 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_bottom_sanjiaoxing, 0);
			}
		} else {
			if (null != arrowIcons && 2 == arrowIcons.length) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowIcons[1], 0);
			} else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v7_top_sanjiaoxing, 0);
			}
		}

	}

	@Override
	public void bindGroupView(TextView tv,
			ExpandableGroupEntity group, final int groupPosition,
			Integer[] arrowIcons) {
		tv.setText(group.title);
		tv.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
		updateArrow(groupPosition, arrowIcons, tv);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				conditionsList.get(groupPosition).setExpanded(
						!conditionsList.get(groupPosition).isExpanded());

				notifyDataSetChanged();
			}
		});

	}

	@Override
	public View createChildView(View convertView,
			List<RopGroupbuyQueryConditionsProd> childrenArray,
			int groupPosition, int childPosition) {
		View layout = null;
		if (null == convertView) {
			View temp = View.inflate(context, R.layout.expand_child_view, null);
			// The grid view is kept as the layout's tag so reused rows skip findViewById.
			temp.setTag((WrapHeightGridView) temp.findViewById(R.id.grid_view));
			layout = temp;
		} else {
			layout = convertView;
		}

		ChildGridAdapter gridAdapter;
		// Adapters are cached by group position; slots of groups not yet drawn hold null.
		if (childAdapters.size() > groupPosition && childAdapters.get(groupPosition) != null) {
			gridAdapter = childAdapters.get(groupPosition);
		} else {
			gridAdapter = new ChildGridAdapter(context, childrenArray, this.multiSelect);
			// Pads the cache with nulls up to groupPosition: drawing group 2 first on an empty
			// cache adds three nulls, then fills slot 2. A cached adapter keeps the option list
			// and multiSelect value it was created with, so setMultiSelect affects only groups not
			// yet drawn.
			while (childAdapters.size() <= groupPosition) {
				childAdapters.add(null);
			}
			childAdapters.set(groupPosition, gridAdapter);
		}

		// The cached adapter's expanded flag is refreshed from conditionsList on every draw,
		// before setAdapter makes the grid re-read its count.
		if (conditionsList.get(groupPosition).isExpanded()) {
			gridAdapter.expand();
		} else {
			gridAdapter.collapse();
		}
		((WrapHeightGridView) layout.getTag()).setAdapter(gridAdapter);

		return layout;
	}

	class ChildGridAdapter extends BaseAdapter {
		private boolean expanded = false;
		private Context context;
		List<RopGroupbuyQueryConditionsProd> prods;
		boolean multiSelect;
	
		
		public ChildGridAdapter(Context context, List<RopGroupbuyQueryConditionsProd> prods,boolean multiSelect) {
			super();
			this.context = context;
			this.prods = prods;
			this.multiSelect = multiSelect;
			
		}

		public void expand() {
			expanded = true;
		}

		public void collapse() {
			expanded = false;
		}

		@Override
		public int getCount() {

			// Reporting zero items while collapsed is what hides the options; the grid row itself
			// is still drawn.
			return expanded?prods.size():0;
		}

		public RopGroupbuyQueryConditionsProd getProd(int i) {
			return prods.get(i);
		}

		@Override
		public Object getItem(int position) {
			return getProd(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout holder = (LinearLayout) convertView;
			// 每次都重新创建条目视图
			if (true) {
				holder = (LinearLayout) View.inflate(context, R.layout.expand_list_item, null);
				TextView tv = (TextView) holder.findViewById(android.R.id.text1);
				tv.setGravity(Gravity.CENTER);
				tv.setMaxLines(2);
				holder.setTag(tv);
			}
			// convertView is never reused here, so the TextView always comes from the tag set just
			// above.
			TextView tv = (TextView) holder.getTag();
			//在TextView上增加点击事件
			tv.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// In single-select mode every option is unchecked first. getCount equals
					// prods.size() here, since a collapsed grid has no items to click.
					if(!multiSelect){
						for (int i = 0; i < getCount(); i++) {
							getProd(i).setChecked(false);
						}
						//直接将isChecked属性设为true
						getProd(position).setChecked(true);
					}else{
						RopGroupbuyQueryConditionsProd prod = getProd(position);
						prod.setChecked(!prod.isChecked());
					}
					// Notifying the outer adapter redraws the child rows, so createChildView
					// resets the grid adapter and the new checked styling appears.
					ExpandEntityAdapter.this.notifyDataSetChanged();
					
				}
			});
			RopGroupbuyQueryConditionsProd prod = getProd(position);
			// An empty value leaves the freshly inflated layout's default text in place.
			if (!StringUtils.isEmpty(prod.getValue())) {
				tv.setText(prod.getValue());
			}
			
			if(prod.isChecked()) {
				tv.setBackgroundResource(R.drawable.gridview_item_checked_bg);
                tv.setTextColor(context.getResources().getColor(R.color.color_d30775));
			}
			else {
				tv.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
                tv.setTextColor(context.getResources().getColor(R.color.color_707070));
			}
			return holder;
		}

	}

}
