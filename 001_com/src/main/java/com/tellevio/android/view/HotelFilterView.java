/*
 * Provides an abstract popup panel for picking hotel list filters: a left column of filter groups,
 * a right column with the highlighted group's conditions, and a grid of chips for the conditions
 * now chosen. setFilters builds one group entity for each HotelFilter that has conditions, and
 * selectedFilters maps each group to its chosen condition, where an empty code means no filter.
 * LeftGroupAdapter feeds the right list through selectGroup, RightListAdapter writes selections,
 * and SelectedAdapter shows them as removable chips. setPopupWindow must be called before any
 * button is used. On dismiss, a confirmed choice is reported through onSelectionChanged, and an
 * unconfirmed one is rolled back to the defaults.
 */
package com.tellevio.android.view;

import android.app.Activity;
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

import com.tellevio.android.R;
import com.tellevio.android.hotel.model.HotelListModel.HotelFilter;
import com.tellevio.android.ship.activity.ShipListFramgmentActivity;
import com.tellevio.android.ticket.activity.TicketActivity;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.ExpandableGroupEntity;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 *
 * 酒店条件筛选弹窗
 *
 */
public abstract class HotelFilterView extends LinearLayout implements android.view.View.OnClickListener {

    /**
     * Holds the view's own copy of the list last passed to setFilters; getFilters returns this
     * same list object.
     */
    private ArrayList<HotelFilter> filters;

    /**
     * Maps each left-column group entity to that group's condition list as given to setFilters;
     * the right list and the clear and chip-removal logic read conditions from here.
     */
    private HashMap<ExpandableGroupEntity, List<HotelFilter>> groupConditions;

    private WrapHeightGridView selectedGridView;
    private ListView leftListView;
    private ListView rightListView;

    private SelectedAdapter selectedAdapter;
    LeftGroupAdapter leftAdapter;
    RightListAdapter rightAdapter;
    /**
     * Index of the highlighted group in the left list; set only by selectGroup and reused by the
     * clear action to redraw the same group.
     */
    private int selectedGroupPosition;

    private String selectedGroupTitle;

    /**
     * Chosen condition for each group, keyed by entity reference. A value whose code is empty
     * stands for the group's no-filter entry and is left out of the chips and out of
     * getSelectedFilters.
     */
    HashMap<ExpandableGroupEntity, HotelFilter> selectedFilters;
    /**
     * Snapshot of selectedFilters taken at the end of setFilters; it is written back when the
     * popup closes without confirmation.
     */
    HashMap<ExpandableGroupEntity, HotelFilter> defaultSelected;

    private LinearLayout contentLayout;

    /**
     * 是否支持二级条件列表
     */
    private boolean compact;
    /**
     * Host popup given by setPopupWindow; the cancel, backdrop and OK clicks dismiss it, so it
     * must be set before those views are tapped.
     */
    private PopupWindow popupWindow;

    // constructors
    public HotelFilterView(Context context, AttributeSet attrs) {
        // Leaves compact false, so this path always gets the 240dp content height and the flat
        // right list.
        super(context, attrs);

        initViews(context);
    }

    public HotelFilterView(Context context, boolean compact) {
        super(context);
        // Assigned before initViews because initViews reads it to choose the content height.
        this.compact = compact;
        initViews(context);
    }

    private void initLists() {
        filters = new ArrayList<HotelFilter>();
        groupConditions = new HashMap<ExpandableGroupEntity, List<HotelFilter>>();
        selectedFilters = new HashMap<ExpandableGroupEntity, HotelFilter>();
        defaultSelected = new HashMap<ExpandableGroupEntity, HotelFilter>();
    }

    private void initViews(Context context) {
        // Must run before the adapters are built, because the LeftGroupAdapter constructor reads
        // groupConditions and the SelectedAdapter constructor reloads from selectedFilters.
        initLists();

        LayoutInflater.from(context).inflate(R.layout.commen_filter_content_layout, this, true);

        findViewById(R.id.parentView).setOnClickListener(this);

        TextView cancelView = (TextView) findViewById(R.id.cancel_view);
        cancelView.setTextSize(16);
        cancelView.setOnClickListener(this);

        TextView clearView = (TextView) findViewById(R.id.clear_filter);
        clearView.setTextSize(15);
        clearView.setOnClickListener(this);

        TextView okView = (TextView) findViewById(R.id.ok_view);
        okView.setTextSize(16);
        okView.setOnClickListener(this);

        // Setting a listener, even a null one, makes layout1 clickable, so it consumes its own
        // taps. The content area's id falls to the default branch of onClick, so taps there do
        // nothing.
        findViewById(R.id.layout1).setOnClickListener(null);
        contentLayout = (LinearLayout) findViewById(R.id.layout2);
        contentLayout.setOnClickListener(this);

        LayoutParams layoutParams = (LayoutParams) contentLayout.getLayoutParams();

        // Compact mode gets a taller 300dp content area instead of 240dp.
        if (compact) {
            layoutParams.height = DisplayUtils.dpToPx(context, 300);
        } else {
            layoutParams.height = DisplayUtils.dpToPx(context, 240);
        }

        contentLayout.setLayoutParams(layoutParams);

        selectedGridView = (WrapHeightGridView) findViewById(R.id.selected_view);
        leftListView = (ListView) findViewById(R.id.left_view);
        leftListView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        rightListView = (ListView) findViewById(R.id.right_view);
        // selectGroup pushes conditions into rightAdapter, so both adapters must exist before any
        // group is selected; none is selected here, so their creation order does not matter yet.
        leftAdapter = new LeftGroupAdapter(context);
        leftListView.setAdapter(leftAdapter);
        rightAdapter = new RightListAdapter(context);
        rightListView.setAdapter(rightAdapter);
        selectedGridView.setAdapter(selectedAdapter = new SelectedAdapter(context));
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the group that is already highlighted does nothing; any other group is
                // highlighted and its conditions are loaded into the right list.
                if (position != selectedGroupPosition) {
                    leftAdapter.selectGroup(position);
                }
            }
        });

        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightAdapter.onItemClick(position);
            }
        });
    }

    public void setFilters(ArrayList<HotelFilter> filters) {
        // Null input leaves the current state untouched; an empty list passes this check and
        // clears every group and selection.
        if (null == filters || filters.size() < 0) {
            return;
        }

        // The elements are added to the view's own list, so the caller may go on to reuse or
        // change its list.
        this.filters.clear();
        this.filters.addAll(filters);

        groupConditions.clear();
        selectedFilters.clear();
        defaultSelected.clear();
        // getItems is the adapter's backing list; it is edited in place here and redrawn by
        // refreshAdapters at the end.
        leftAdapter.getItems().clear();

        for (HotelFilter group : filters) {
            // Groups with no conditions get no row, so left-column positions may not match indexes
            // in filters. For example, three filters where the second has an empty list give two
            // rows.
            if (group.getConditionsList().size() != 0) {
                ExpandableGroupEntity entity = new ExpandableGroupEntity();

                entity.title = group.getConditionsType();
                leftAdapter.getItems().add(entity);
                groupConditions.put(entity, group.getConditionsList());

                // When a group's first condition has an empty code, it is that group's no-filter
                // entry and becomes the initial selection; otherwise the group starts with no
                // selection at all.
                if (StringUtils.isEmpty(group.getConditionsList().get(0).getCode())) {
                    selectedFilters.put(entity, group.getConditionsList().get(0));
                }
            }
        }

        // Taken after the loop, so the defaults are exactly these initial no-filter choices.
        defaultSelected.putAll(selectedFilters);
        refreshAdapters();
    }

    final void refreshAdapters() {
        // Highlights the first group and loads its conditions; with no groups, selectGroup returns
        // early and the right list keeps what it had.
        leftAdapter.selectGroup(0);

        selectedAdapter.reload();
        selectedAdapter.notifyDataSetChanged();
    }


    /**
     * 子类实现筛选条件改变的回调
     */
    public abstract void onSelectionChanged();

    /**
     * 返回所有筛选维度
     */
    public ArrayList<HotelFilter> getFilters() {
        return filters;
    }

    /**
     * Result order follows HashMap iteration, not the left-column order; groups sitting on their
     * no-filter entry are skipped.
     */
    public ArrayList<HotelFilter> getSelectedFilters() {
        ArrayList<HotelFilter> retList = new ArrayList<HotelFilter>();
        for (Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
            if (!StringUtils.isEmpty(entry.getValue().getCode())) {
                retList.add(entry.getValue());
            }
        }
        return retList;
    }

    @Override
    public void onClick(View v) {
        // Every click is wrapped in the tracing engine's enter and exit calls; exit runs after the
        // switch for every id.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.cancel_view:
                // Dismissing while confirmed is false makes the dismiss listener roll the
                // selections back.
                this.popupWindow.dismiss();
                break;

            case R.id.parentView:
                this.popupWindow.dismiss();
                break;

            case R.id.clear_filter: // 清空
                // 条件恢复到初始状态
                for (Entry<ExpandableGroupEntity, List<HotelFilter>> entry : groupConditions.entrySet()) {
                    ExpandableGroupEntity entity = null;
                    // Reference comparison; only groups that already have a selection are reset,
                    // each to its first condition when that is the "no filter" entry, otherwise the
                    // selection is dropped.
                    for (ExpandableGroupEntity group : selectedFilters.keySet()) {
                        if (entry.getKey() == group) {
                            entity = group;
                            break;
                        }
                    }

                    if (entity != null) {
                        // For example, a group whose conditions are [any (empty code), X] and that
                        // now holds X goes back to "any", while a group whose first entry has a
                        // code loses its key and drops out of the chips. Clearing does not touch
                        // fatherSelectedPosition or a drilled-in sub list.
                        if (StringUtils.isEmpty(entry.getValue().get(0).getCode())) {
                            selectedFilters.put(entity, entry.getValue().get(0));
                        } else {
                            selectedFilters.remove(entity);
                        }
                    }
                }

                // Reselecting the same group redraws the left dots and the right check marks with
                // the reset selections.
                leftAdapter.selectGroup(selectedGroupPosition);
                selectedAdapter.reload();
                selectedAdapter.notifyDataSetChanged();

                break;
            case R.id.ok_view:
                trackOkEvent();
                // Must be set before dismiss, because dismissing runs the listener installed in
                // setPopupWindow, and that listener reads confirmed.
                confirmed = true;
                this.popupWindow.dismiss();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void trackOkEvent() {
        // The host context is cast to Activity, so the view has to be created with an Activity
        // context; event MP025 is sent only when that Activity is a TicketActivity.
        if ((Activity) getContext() instanceof TicketActivity) {
            EventTracker.onEvent(getContext(), EventIdsVo.MP025);
        } else if ((Activity) getContext() instanceof ShipListFramgmentActivity) {
        }
    }

    private class LeftGroupAdapter extends BasicAdapter<ExpandableGroupEntity> {

        public LeftGroupAdapter(Context context) {
            super(context);

            getItems().clear();
            // groupConditions is still empty at construction, so the list starts empty and is
            // filled later by setFilters.
            getItems().addAll(groupConditions.keySet());
            if (getItems().size() > 0) {
                getItems().get(0).isExpanded = true;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            if (convertView == null) {
                tv = new TextView(context);
                // Rows are built in code at a fixed 40dp height; recycled rows are reused as they
                // are, and their colors are set again below on every bind.
                tv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 40)));
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
                tv.setTextColor(getResources().getColor(R.color.color_666666));
                tv.setPadding(0, 0, 5, 0);
                tv.setTextSize(16);
            } else {
                tv = (TextView) convertView;
            }
            ExpandableGroupEntity entity = (ExpandableGroupEntity) getItem(position);
            ExpandableGroupEntity group = null;
            // Reference search over the keys; group ends up non-null only when entity already has
            // a selection.
            for (ExpandableGroupEntity entry : selectedFilters.keySet()) {
                if (entry == entity) {
                    group = entry;
                    break;
                }
            }
            tv.setText(entity.title);
            if (entity.isExpanded) {
                tv.setTextColor(context.getResources().getColor(R.color.color_d30775));
                tv.setBackgroundColor(context.getResources().getColor(R.color.color_fefefe));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_535353));
                tv.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
            }

            // The dot marks a group whose selection is a real filter; a no-filter selection, or no
            // selection at all, shows no dot.
            if (entity == group && !StringUtils.isEmpty(selectedFilters.get(entity).getCode())) {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.d20674_dot, 0);
            } else {
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            return tv;
        }

        public void selectGroup(int position) {
            // Out-of-range positions, including every position when the list is empty, leave both
            // the highlight and the right list unchanged.
            if (position < 0 || position >= getCount()) {
                return;
            }
            for (ExpandableGroupEntity entity : getItems()) {
                entity.isExpanded = false;
            }
            getItems().get(position).isExpanded = true;
            selectedGroupPosition = position;
            selectedGroupTitle = getItems().get(position).title;
            this.notifyDataSetChanged();

            // Hands the group's conditions to the right list, which may show a remembered sub list
            // of the same group instead.
            rightAdapter.setConditions(groupConditions.get(getItems().get(position)));
        }

    }

    private class RightListAdapter extends BasicAdapter<HotelFilter> {

        /**
         * Holds at most one entry: the group the user drilled into, mapped to a copy of the
         * parent-level list shown before drilling in, so the header row can go back to it.
         */
        private HashMap<ExpandableGroupEntity, List<HotelFilter>> subListsByGroup = new HashMap<ExpandableGroupEntity, List<HotelFilter>>();

        /**
         * True while the right list shows the children of a parent condition rather than a group's
         * own list.
         */
        boolean showingSubList;

        private class RightItemHolder {
            private LinearLayout subListLayout;
            private TextView parentNameView;
            TextView todayView;
            TextView activeView;
            TextView promotionView;
            TextView cashbackView;
            TextView nameView;

            public void hideAllTags() {
                todayView.setVisibility(View.GONE);
                activeView.setVisibility(View.GONE);
                cashbackView.setVisibility(View.GONE);
                promotionView.setVisibility(View.GONE);
            }

            /**
             * Maps a condition's code to one badge; any other code, null included, leaves all
             * badges hidden, and the cashback badge is only ever hidden here.
             */
            public void showTagFor(String tag) {
                hideAllTags();

                if ("activeFlag=1".equals(tag)) {
                    activeView.setVisibility(View.VISIBLE);
                } else if ("promotionFlag=1".equals(tag)) {
                    promotionView.setVisibility(View.VISIBLE);
                } else if ("todayTicketFlag=1".equals(tag)) {
                    todayView.setVisibility(View.VISIBLE);
                }
            }

        }

        public RightListAdapter(Context context) {
            super(context);
        }

        public void setConditions(List<HotelFilter> conditions) {
            super.clearItems();

            // Null or empty conditions leave the list empty.
            if (conditions != null && conditions.size() > 0) {
                // 如果包含了二级列表（或者选中了二级列表的一项），那么原样显示即可，不需要显示为一级列表
                // 否则，说明点击了二级列表，展示一级列表

                showingSubList = false;

                if (subListsByGroup.size() > 0) {
                    // Only the first key is checked, since the loop breaks after one pass; the map
                    // never holds more than one. If the incoming list contains the remembered
                    // group's whole list and a parent is recorded, that parent's children are
                    // shown again. For example, drilling into parent 0 of one group, switching to
                    // another group and then back shows parent 0's children again.
                    for (ExpandableGroupEntity entity : subListsByGroup.keySet()) {

                        if (groupConditions.get(entity) != null && conditions.containsAll(groupConditions.get(entity))
                                && -1 != entity.fatherSelectedPosition) {
                            showingSubList = true;
                            getItems().addAll(subListsByGroup.get(entity).get(entity.fatherSelectedPosition).getConditionsList());
                        }
                        break;
                    }

                    // Falls back to the given conditions when the remembered group is a different
                    // one.
                    if (getItems().size() == 0) {
                        getItems().addAll(conditions);
                    }
                } else {
                    getItems().addAll(conditions);
                }

                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        }

        /**
         * Finds the displayed group as the first one, in HashMap order, whose full condition list
         * is contained in the current items; returns null when no group's list is fully contained.
         */
        private ExpandableGroupEntity findGroupOfSelected() {
            for (Entry<ExpandableGroupEntity, List<HotelFilter>> entry : groupConditions.entrySet()) {
                if (getItems().containsAll(entry.getValue())) {
                    return entry.getKey();
                }
            }

            return null;
        }

        /**
         * Checks the remembered drilled-in group first; it counts only if a parent is recorded and
         * the current items contain that parent's children. Otherwise it falls back to
         * findGroupOfSelected.
         */
        final ExpandableGroupEntity getCurrentGroup() {
            ExpandableGroupEntity group = null;

            if (subListsByGroup.size() > 0) {
                for (ExpandableGroupEntity entity : subListsByGroup.keySet()) {
                    if (-1 != entity.fatherSelectedPosition
                            && getItems().containsAll(subListsByGroup.get(entity).get(entity.fatherSelectedPosition).getConditionsList())) {
                        group = entity;
                    }
                    break;
                }

                if (group == null) {
                    group = findGroupOfSelected();
                }
            } else {
                group = findGroupOfSelected();
            }

            return group;
        }

        /**
         * Resets every group: to the first child of its recorded parent when
         * fatherSelectedPosition indexes a parent with a child list, otherwise to the group's
         * first condition. The displayed group then gets the clicked item, so in compact mode a
         * pick discards the choices made in other groups.
         */
        private void selectCondition(int position) {
            // Resolved before anything changes, so it names the group now on screen.
            ExpandableGroupEntity group = getCurrentGroup();

            for (Entry<ExpandableGroupEntity, List<HotelFilter>> entry : groupConditions.entrySet()) {

                if (entry.getKey().fatherSelectedPosition != -1 && entry.getValue().size() > entry.getKey().fatherSelectedPosition
                        && entry.getValue().get(entry.getKey().fatherSelectedPosition).getConditionsList() != null) {
                    selectedFilters.put(entry.getKey(), entry.getValue().get(entry.getKey().fatherSelectedPosition).getConditionsList().get(0));
                } else {
                    selectedFilters.put(entry.getKey(), entry.getValue().get(0));
                }
            }

            if (group != null) {
                selectedFilters.put(group, getItems().get(position));
            }
            notifyDataSetChanged();
        }

        /**
         * Compares by reference. If the group's current choice is not among the shown items, or it
         * has none, the first shown item becomes the choice; for example, drilling into a parent
         * whose children exclude the previous pick selects the first child.
         */
        private void ensureSelection(ExpandableGroupEntity group) {
            if (selectedFilters.get(group) != null) {
                boolean selected = false;

                for (HotelFilter condition : getItems()) {
                    if (selectedFilters.get(group) == condition) {
                        selected = true;
                        break;
                    }
                }
                // 一级的剔除自己的二级判断时
                if (selected == false) {
                    selectedFilters.put(group, getItems().get(0));
                }
            } else {
                // 选中项为空，说明刚开始没有选择过，那个选一个
                selectedFilters.put(group, getItems().get(0));
            }
        }

        public void onItemClick(int position) {
            if (position < 0 || position >= getCount()) {
                return;
            }

            // Resolved before the items are replaced, while the parent-level list is still on
            // screen.
            ExpandableGroupEntity group = findGroupOfSelected();

            if (compact) {
                // 如果显示为二级列表，在这里需要选中二级列表的第一项
                if (hasSubConditions(position)) {
                    showingSubList = true;
                    group.fatherSelectedPosition = position;
                    // Copies the items because clearItems below empties the adapter's own list,
                    // and this copy is what the header row restores.
                    List<HotelFilter> filters = new ArrayList<HotelFilter>();

                    for (HotelFilter f : getItems()) {
                        filters.add(f);
                    }

                    // Read before clearItems, since it indexes the list that is about to be
                    // emptied.
                    final List<HotelFilter> subList = getItems().get(group.fatherSelectedPosition).getConditionsList();
                    clearItems();
                    getItems().addAll(subList);

                    ensureSelection(group);
                    notifyDataSetChanged();

                    // Cleared before the put, so only the latest drilled-in group is remembered.
                    subListsByGroup.clear();
                    subListsByGroup.put(group, filters);

                } else {

                    // A leaf was chosen: the selection is written, then the chips and the left
                    // dots are redrawn to match.
                    selectCondition(position);
                    selectedAdapter.reload();
                    selectedAdapter.notifyDataSetChanged();
                    leftAdapter.notifyDataSetChanged();
                }
            } else {
                // 如果不需要显示二级列表，则此七点不需要特殊处理
                if (group != null) {
                    // Written only when the displayed group was found; the chips and the left
                    // column below are refreshed either way.
                    selectedFilters.put(group, getItems().get(position));
                    notifyDataSetChanged();
                }

                selectedAdapter.reload();
                selectedAdapter.notifyDataSetChanged();
                leftAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RightItemHolder holder = null;
            if (convertView == null) {
                holder = new RightItemHolder();

                convertView = View.inflate(context, R.layout.commen_filter_right_list_item, null);

                holder.subListLayout = (LinearLayout) convertView.findViewById(R.id.second_list_layout);
                holder.parentNameView = (TextView) convertView.findViewById(R.id.father_name_view);

                holder.todayView = (TextView) convertView.findViewById(R.id.ticket_order_today);
                holder.activeView = (TextView) convertView.findViewById(R.id.ticket_actions);
                holder.promotionView = (TextView) convertView.findViewById(R.id.ticket_hui);
                holder.cashbackView = (TextView) convertView.findViewById(R.id.ticket_cashback);
                holder.nameView = (TextView) convertView.findViewById(R.id.filter_name_view);

                // A null listener still makes the header clickable, so taps on it are consumed
                // there and do not select the row.
                holder.subListLayout.setOnClickListener(null);

                // Goes back to the parent list. getCurrentGroup runs before clearItems because it
                // needs the child items on screen to find the remembered group.
                holder.parentNameView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换到上一层
                        showingSubList = false;
                        List<HotelFilter> filters = subListsByGroup.get(getCurrentGroup());
                        clearItems();
                        getItems().addAll(filters);
                        subListsByGroup.clear();
                        notifyDataSetChanged();
                    }
                });
                convertView.setTag(holder);
            }

            // Reads the holder from the tag for both new and recycled rows.
            holder = (RightItemHolder) convertView.getTag();

            HotelFilter condition = (HotelFilter) getItem(position);

            ExpandableGroupEntity group = getCurrentGroup();
            // The header with the parent's name appears only above the first child row while a sub
            // list is shown.
            if (showingSubList && position == 0 && -1 != group.fatherSelectedPosition) {
                holder.subListLayout.setVisibility(View.VISIBLE);
                holder.parentNameView.setText(subListsByGroup.get(getCurrentGroup()).get(group.fatherSelectedPosition).getConditionsType());
            } else {
                holder.subListLayout.setVisibility(View.GONE);
            }

            // Parents show their type name; leaves show their value.
            if (condition.getConditionsList() != null && condition.getConditionsList().size() > 0) {
                holder.nameView.setText(condition.getConditionsType());
            } else {
                holder.nameView.setText(condition.getValue());
            }

            // Size and bold are reset on every bind because rows are recycled.
            holder.nameView.setTextSize(16);
            holder.nameView.getPaint().setFakeBoldText(false);

            // In the top-level list, parent rows get an arrow, and they are bold and black when
            // they are the group's recorded parent.
            if (!showingSubList && hasSubConditions(position)) {

                /*
                 * 通过fatherSelectedPosition来判断是否为当前选中的父项
                 */
                if (!showingSubList && group.fatherSelectedPosition == position) {
                    holder.nameView.getPaint().setFakeBoldText(true);
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_535353));
                }

                holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.turn_right, 0);
            } else {
                // A leaf is checked only when it is, by reference, the displayed group's
                // selection; items with a non-null child list never get the check.
                if (condition == selectedFilters.get(getCurrentGroup()) && condition.getConditionsList() == null) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_d30775));
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mine_commented_icon, 0);
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_535353));
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            holder.showTagFor(condition.getCode());

            return convertView;
        }

        /**
         * True when the item at position has a non-empty child list, which marks it as a parent in
         * compact mode.
         */
        private boolean hasSubConditions(int position) {
            if (getItems().get(position).getConditionsList() != null && getItems().get(position).getConditionsList().size() > 0) {
                return true;
            } else {
                return false;
            }

        }

    }



    private class SelectedAdapter extends BasicAdapter<HotelFilter> {

        public SelectedAdapter(Context context) {
            super(context);
            reload();
        }

        /**
         * Rebuilt from selectedFilters each time with no-filter choices left out, so there is one
         * chip for each group with a real filter, in HashMap order.
         */
        public void reload() {
            getItems().clear();
            for (Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
                if (!StringUtils.isEmpty(entry.getValue().getCode())) {
                    getItems().add(entry.getValue());
                }
            }
        }

        /**
         * Removes a chip and resets its owning group, found by reference, to that group's first
         * condition; the right list is redrawn here and the left column by the caller.
         */
        public void removeSelected(int position) {
            if (position >= 0 && position < getCount()) {
                HotelFilter filter = getItems().remove(position);
                notifyDataSetChanged();

                ExpandableGroupEntity group = null;

                for (Entry<ExpandableGroupEntity, HotelFilter> item : selectedFilters.entrySet()) {
                    if (item.getValue() == filter) {
                        group = item.getKey();
                        break;
                    }
                }

                if (group != null) {
                    selectedFilters.put(group, groupConditions.get(group).get(0));
                    rightAdapter.notifyDataSetChanged();
                }
            }
        }

        private class SelectedItemHolder {
            public TextView label;
            public ImageView closeIcon;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SelectedItemHolder holder = null;

            if (convertView == null) {
                holder = new SelectedItemHolder();

                convertView = View.inflate(context, R.layout.commen_filter_select_item, null);
                holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                holder.label.setTextColor(getResources().getColor(R.color.color_d20674));
                holder.label.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
                holder.label.setPadding(30, 5, 0, 0);
                holder.closeIcon = (ImageView) convertView.findViewById(R.id.closeView);

                convertView.setTag(holder);
            }

            holder = (SelectedItemHolder) convertView.getTag();

            holder.label.setText(((HotelFilter) getItem(position)).getValue());
            // A new listener on every bind captures the current position, so a recycled view never
            // removes the chip it showed before.
            holder.closeIcon.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    removeSelected(position);
                    leftAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }

    /**
     * Replaces any dismiss listener already set on the popup; outside listeners go through
     * setOnDismissListener and are called last.
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 如果点击【确定】，那么需要触发执行搜索
                if (confirmed) {
                    // The subclass reads the confirmed choices through the getters; the left
                    // column then returns to the first group.
                    onSelectionChanged();
                    leftAdapter.selectGroup(0);
                } else {
                    // Writes the snapshot from setFilters back over selectedFilters, then rebuilds
                    // the chips.
                    selectedFilters.putAll(defaultSelected);

                    leftAdapter.selectGroup(0);

                    selectedAdapter.reload();
                    selectedAdapter.notifyDataSetChanged();
                }

                // Reset so that the next dismissal without OK counts as a cancel.
                confirmed = false;

                if (dismissListener != null) dismissListener.onDismiss();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * Outside listener, called after this view has applied or rolled back the selection.
     */
    PopupWindow.OnDismissListener dismissListener;
    /**
     * Set by the OK button, then read and reset by the dismiss listener.
     */
    boolean confirmed;

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        dismissListener = l;
    }

    /**
     * 获取品牌筛选属性
     */
    public String getBrandCode() {
        // Returns the code chosen in the group titled 品牌, which is empty when that group sits on
        // its no-filter entry; returns an empty string when the group has no choice. Titles come
        // from getConditionsType.
        if (selectedFilters == null || selectedFilters.size() == 0) {
            return "";
        }

        for (Map.Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
            if (entry.getKey().title.equals("品牌")) {
                return entry.getValue().getCode();
            }
        }
        return "";
    }

    /**
     * 获取距离筛选属性
     */
    public String getDistanceCode() {
        // Same lookup, for the group titled 距离.
        if (selectedFilters == null || selectedFilters.size() == 0) {
            return "";
        }

        for (Map.Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
            if (entry.getKey().title.equals("距离")) {
                return entry.getValue().getCode();
            }
        }
        return "";
    }

    /**
     * 获取设施筛选属性
     */
    public String getFacilityCode() {
        // Same lookup, for the group titled 设施.
        if (selectedFilters == null || selectedFilters.size() == 0) {
            return "";
        }

        for (Map.Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
            if (entry.getKey().title.equals("设施")) {
                return entry.getValue().getCode();
            }
        }
        return "";
    }

    /**
     * 获取选择的某个有效项，如果一个都没有则返回空字符串
     */
    public String getFirstSelectedCode() {
        // Returns the code of one group holding a real filter; with several such groups, which one
        // is returned depends on HashMap iteration order.
        if (selectedFilters == null || selectedFilters.size() == 0) {
            return "";
        }

        for (Map.Entry<ExpandableGroupEntity, HotelFilter> entry : selectedFilters.entrySet()) {
            if (!StringUtils.isEmpty(entry.getValue().getCode())) {
                return entry.getValue().getCode();
            }
        }

        return "";
    }

}
