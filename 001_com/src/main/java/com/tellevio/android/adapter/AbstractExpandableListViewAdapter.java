/*
 * Base adapter for an ExpandableListView in which groups and children are parallel lists indexed
 * by group position. Every group reports exactly one child row. getChildView hands that group's
 * whole child list to createChildView, so a subclass renders all of the group's children inside
 * that single row. Group rows reuse or inflate a LinearLayout and pass its group_title TextView,
 * the group item and arrowIcons to bindGroupView.
 */
package com.tellevio.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;

import java.util.List;

public abstract class AbstractExpandableListViewAdapter<T, E> extends BaseExpandableListAdapter{
	protected List<T> groups;
	protected List<List<E>> children;
	/**
	 * May be null; subclasses decide how to use it in bindGroupView.
	 */
	protected Integer[] arrowIcons;
	public Context context;
	
	public List<T> getGroups() {
		return groups;
	}
	
	public AbstractExpandableListViewAdapter(final Context context, final List<T> groups, List<List<E>> children) {
		this(context, groups, children, null);
	}
	
	public AbstractExpandableListViewAdapter(final Context context, final List<T> groups, List<List<E>> children, Integer[] arrowIcons) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.arrowIcons = arrowIcons;
	}
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one whatever children.get(groupPosition) holds, since that one row shows the
		// full list.
		return 1;
	}

	@Override
	public T getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public E getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions; with hasStableIds true, the list treats a position as the same
		// item across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// convertView is taken to be a group row inflated earlier by this method.
		LinearLayout layout = (LinearLayout)convertView;
		
		if (null == layout) {
			layout = (LinearLayout)View.inflate(context, R.layout.expandable_listview_group_layout, null);
		} 
		bindGroupView((TextView) layout.findViewById(R.id.group_title), getGroup(groupPosition), groupPosition, arrowIcons);
		return layout;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return createChildView(convertView, children.get(groupPosition), groupPosition, childPosition);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	public abstract View createChildView(View convertView, List<E> childrenArray, int groupPosition, int childPosition);
	
	public abstract void bindGroupView(TextView tv, T t, int groupPosition, Integer[] arrowIcons);

}
