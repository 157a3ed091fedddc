/*
 * Shows an ExpandableListAdapter's data as plain stacked views in a vertical LinearLayout rather
 * than in a scrolling list. setAdapter builds every group view and all of its child views at once,
 * hiding the children, and records each group's children in a map keyed by the group view.
 * expandGroup makes one group's children visible. setGroupClickListener attaches only to groups
 * that already exist, so it must be called after setAdapter.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alsaria.base.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleExpandableListView extends LinearLayout {
    ExpandableListAdapter adapter;
    /**
     * Maps each group view to its child views. Group views carry their group index under
     * first_tag, and child views carry their child index under second_tag.
     */
    HashMap<View, List<View>> groupChildren;


    public SimpleExpandableListView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public SimpleExpandableListView(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        init();
    }

    private void init() {
        groupChildren = new HashMap<View, List<View>>();
        this.setOrientation(VERTICAL);
    }

    public void setAdapter(ExpandableListAdapter a) {
        adapter = a;
        registerObserver();
        for (int i = 0; i < a.getGroupCount(); i++) {
            View group = a.getGroupView(i, false, null, null);
            group.setTag(R.id.first_tag, i);
            addView(group);
            List<View> child = new ArrayList<View>();
            int childCount = a.getChildrenCount(i);
            for (int j = 0, lenj = childCount; j < lenj; j++) {
                // The last child of each group is flagged as last, and no convertView or parent is
                // passed, so the adapter creates every view fresh.
                View children = a.getChildView(i, j, j == childCount - 1, null, null);
                children.setTag(R.id.second_tag, j);
                children.setVisibility(View.GONE);
                addView(children);
                child.add(children);
            }
            groupChildren.put(group, child);
        }
    }

    private void registerObserver() {
        adapter.registerDataSetObserver(new DataSetObserver() {
        });
    }

    /**
     * Finds the group by its tag, asks the adapter to redraw the existing group view as expanded,
     * and shows that group's children. The adapter's return value is not kept, so only changes
     * made to that view in place appear.
     */
    public void expandGroup(int groupPosition) {
        for (View groupView : groupChildren.keySet()) {
            if ((Integer) (groupView.getTag(R.id.first_tag)) == groupPosition) {
                adapter.getGroupView((Integer) groupView.getTag(R.id.first_tag), true, groupView, null);
                List<View> l = groupChildren.get(groupView);
                for (View child : l) {
                    child.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void setGroupClickListener(final ExpandableListView.OnGroupClickListener ll) {
        for (final View groupView : groupChildren.keySet()) {
            groupView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ll != null) {
                        // The listener receives a null parent and an id of 0, so it can rely only
                        // on the view and the group position.
                        ll.onGroupClick(null, groupView, (Integer) (groupView.getTag(R.id.first_tag)), 0);
                    }
                }
            });
        }
    }

    public void addItemView(View view) {
        this.addView(view);
    }
}
