/*
 * Builds a price and star filter panel shown in a PopupWindow: a single-choice price grid, a
 * multi-choice star grid and, when clearable, a grid of chosen tags with remove icons. setFilters
 * loads each group's options into priceGroups and seeds selectedFilters, the live choice, and
 * savedFilters, the last confirmed one. Grid clicks and tag removals swap a group's list in
 * selectedFilters for a new list, so savedFilters' lists stay as they were. On dismiss, a
 * confirmed choice is saved and the outer dismiss listener is told; otherwise the choice is rolled
 * back. onSelectionChanged runs either way, and setPopupWindow must come before any dismissing
 * click.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.HotelBasicAdapter;
import com.alsaria.hotel.bean.ExpandableGroupEntity;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：酒店星级和价格筛选view
 */
public abstract class HotelPriceAndStarSelectView extends LinearLayout implements View.OnClickListener {

    /**
     * Called at the end of every popup dismissal, after the choice has been either saved or rolled
     * back.
     */
    public abstract void onSelectionChanged();

    private TextView priceAndStarView;
    private GridView priceGrid, starGrid;
    private PopupWindow popupWindow;
    /**
     * Holds the option list of every group, for both grids despite the name; the adapters find
     * their group here, and tag removal falls back to a group's first option from here.
     */
    private HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> priceGroups;
    private ArrayList<HotelListModel.HotelFilter> allFilters;
    /**
     * The live choice per group; each value is replaced with a new list rather than edited in
     * place.
     */
    private HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> selectedFilters;
    /**
     * Set by the OK button and read by the dismiss listener to choose between saving and rolling
     * back.
     */
    private boolean confirmed;
    private PriceAdapter priceAdapter;
    private StarAdapter starAdapter;
    private List<HotelListModel.HotelFilter> tempFilters;
    private List<HotelListModel.HotelFilter> tempPriceFilters;
    private HotelListModel.HotelFilter selectedFilter;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Read by initView to turn the header text into a clear button and to show the tag grid.
     */
    private boolean clearable;
    private WrapHeightGridView tagGrid;
    private SelectedAdapter tagAdapter;
    /**
     * The last confirmed choice; it shares list objects with selectedFilters after each copy,
     * which stays correct only because changes swap in new lists.
     */
    private HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> savedFilters;
    private boolean confirmedOnDismiss;

    public HotelPriceAndStarSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotelPriceAndStarSelectView(Context context, boolean isAddClear) {
        super(context);
        // Set before initView because that method reads it; the XML constructor leaves it false.
        this.clearable = isAddClear;
        initView(context);
    }

    private void initLists() {
        allFilters = new ArrayList<HotelListModel.HotelFilter>();
        selectedFilters = new HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>>();
        priceGroups = new HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>>();
        savedFilters = new HashMap<ExpandableGroupEntity, List<HotelListModel.HotelFilter>>();
    }

    private void initView(Context context) {
        // The maps must exist before the adapters are built, because the SelectedAdapter
        // constructor reads selectedFilters.
        initLists();

        LayoutInflater.from(context).inflate(R.layout.hotel_price_select_layout, this, true);
        findViewById(R.id.ll_hotel_parentView).setOnClickListener(this);
        findViewById(R.id.txt_cancel).setOnClickListener(this);
        findViewById(R.id.txt_ok).setOnClickListener(this);
        // Setting a null listener still marks the button bar clickable, so taps on it are consumed
        // there rather than passing to an enclosing clickable view.
        findViewById(R.id.rl_cancel_or_confirm).setOnClickListener(null);
        findViewById(R.id.ll_price_and_star).setOnClickListener(this);

        priceAndStarView = (TextView) findViewById(R.id.txt_price_and_star);
        tagGrid = (WrapHeightGridView) findViewById(R.id.gv_select_price_star);
        if (clearable) {
            priceAndStarView.setOnClickListener(this);
            priceAndStarView.setText(getResources().getText(R.string.clear_filter));
            TextViewUtils.setTextSize(priceAndStarView, 15f);
            priceAndStarView.setTextColor(getResources().getColor(R.color.color_999999));
            priceAndStarView.setBackgroundResource(R.drawable.hotel_c8c8c8_stroke_shape);
            tagGrid.setVisibility(LinearLayout.VISIBLE);
        } else {
            tagGrid.setVisibility(GONE);
        }

        priceGrid = (GridView) findViewById(R.id.gv_price);
        starGrid = (GridView) findViewById(R.id.gv_star);

        priceAdapter = new PriceAdapter(context);
        priceGrid.setAdapter(priceAdapter);
        starAdapter = new StarAdapter(context);
        starGrid.setAdapter(starAdapter);
        tagAdapter = new SelectedAdapter(context);
        tagGrid.setAdapter(tagAdapter);
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                priceAdapter.selectPrice(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        starGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                starAdapter.selectStar(position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    private void clearSelection() {
        // Position 0 is each grid's first option, and selectStar(0) resets the star choice to just
        // that option; an empty grid fails the bounds check and is left alone.
        priceAdapter.selectPrice(0);
        starAdapter.selectStar(0);
        tagAdapter.reloadTags();
        tagAdapter.notifyDataSetChanged();
    }

    public ArrayList<HotelListModel.HotelFilter> getSelectedFilters() {
        ArrayList<HotelListModel.HotelFilter> filters = new ArrayList<HotelListModel.HotelFilter>();
        // Flattens the choices of all groups and drops options whose code is empty, the same rule
        // reloadTags uses; the order follows HashMap iteration.
        for (Map.Entry<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> entry : selectedFilters.entrySet()) {
            for (HotelListModel.HotelFilter filter : entry.getValue()) {
                if (!StringUtils.isEmpty(filter.getCode())) {
                    filters.add(filter);
                }
            }
        }
        return filters;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissing here without setting confirmed makes the dismiss listener roll the choice
        // back.
        if (v.getId() == R.id.ll_hotel_parentView) {
            //点击透明框
            popupWindow.dismiss();
        } else if (v.getId() == R.id.txt_cancel) {
            popupWindow.dismiss();
        } else if (v.getId() == R.id.txt_price_and_star) {
            clearSelection();
        } else if (v.getId() == R.id.txt_ok) {
            // confirmed must be set before dismiss, because dismiss runs the listener that reads
            // it.
            confirmed = true;
            popupWindow.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPopupWindow(PopupWindow popup) {
        this.popupWindow = popup;
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                confirmedOnDismiss = false;
                // A confirmation counts only when a dismiss listener is set; without one the
                // choice is rolled back. Because changes never edit lists in place, the lists in
                // savedFilters still hold the last confirmed state.
                if (!confirmed || dismissListener == null) {
                    // 未确认：恢复为上次确认的选择
                    selectedFilters.clear();
                    selectedFilters.putAll(savedFilters);
                    tagAdapter.reloadTags();
                    tagAdapter.notifyDataSetChanged();
                    priceAdapter.notifyDataSetChanged();
                    starAdapter.notifyDataSetChanged();
                } else {
                    // 已确认：保存当前选择并通知外部
                    confirmedOnDismiss = true;
                    // Reset so the next dismissal rolls back unless OK is pressed again.
                    confirmed = false;
                    savedFilters.clear();
                    // The confirmed lists become the new rollback point.
                    savedFilters.putAll(selectedFilters);
                    dismissListener.onDismiss();
                }
                onSelectionChanged();
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * The groups to choose from, each a type with its options: the star group (its type names 星)
     * fills the star grid, the other the price grid. The first option of each is chosen.
     */
    public void setFilters(List<HotelListModel.HotelFilter> filters) {
        // Every map and both grids are emptied first, so a second call replaces the data rather
        // than adding to it; a null list acts as an empty one.
        allFilters.clear();
        priceGroups.clear();
        selectedFilters.clear();
        savedFilters.clear();
        priceAdapter.clearItems();
        starAdapter.clearItems();
        for (HotelListModel.HotelFilter group : filters == null ? new ArrayList<HotelListModel.HotelFilter>() : filters) {
            List<HotelListModel.HotelFilter> options = group.getConditionsList();
            // Groups without options get no key, no grid items and no choice.
            if (options == null || options.isEmpty()) {
                continue;
            }
            // The group's key carries its type as title, and the same key object is used in
            // priceGroups, selectedFilters and savedFilters.
            ExpandableGroupEntity entity = new ExpandableGroupEntity();
            entity.title = group.getConditionsType();
            priceGroups.put(entity, options);
            allFilters.addAll(options);
            List<HotelListModel.HotelFilter> chosen = new ArrayList<HotelListModel.HotelFilter>();
            chosen.add(options.get(0));
            selectedFilters.put(entity, chosen);
            // Every group whose type lacks that character goes to the price grid, so several such
            // groups would share it.
            boolean star = entity.title != null && entity.title.contains("星");
            (star ? starAdapter : priceAdapter).getItems().addAll(options);
        }
        // Seeding savedFilters makes a cancel before any confirmation return to the first options.
        savedFilters.putAll(selectedFilters);
        tagAdapter.reloadTags();
        tagAdapter.notifyDataSetChanged();
        priceAdapter.notifyDataSetChanged();
        starAdapter.notifyDataSetChanged();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    private class PriceAdapter extends HotelBasicAdapter<HotelListModel.HotelFilter> {
        public PriceAdapter(Context context) {
            super(context);
        }

        /**
         * A grid's group is the first entry, in HashMap order, whose options are all among this
         * adapter's items; it is null while the grid is empty.
         */
        private ExpandableGroupEntity findGroupEntity() {
            ExpandableGroupEntity groupEntity = null;
            for (Map.Entry<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> entry : priceGroups.entrySet()) {
                if (getItems().containsAll(entry.getValue())) {
                    groupEntity = entry.getKey();
                    break;
                }
            }
            return groupEntity;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells are plain centred TextViews 40dp high; recycled cells are reused and only
            // restyled below.
            if (convertView == null) {
                TextView textView = new TextView(context);
                convertView = textView;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 40)));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setPadding(0, 0, 5, 0);
            }
            TextView tv = (TextView) convertView;
            HotelListModel.HotelFilter filter = (HotelListModel.HotelFilter) getItem(position);
            tv.setText(filter.getValue());
            TextViewUtils.setTextSize(tv, 16f);
            ExpandableGroupEntity groupEntity = findGroupEntity();

            // A cell is highlighted when its option is in the group's current selection list, so
            // the notifyDataSetChanged after each change repaints the marks.
            List<HotelListModel.HotelFilter> selects = selectedFilters.get(groupEntity);
            if (selects.contains(filter)) {
                tv.setTextColor(context.getResources().getColor(R.color.color_d30775));
                tv.setBackgroundResource(R.drawable.gridview_item_checked_bg);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_666666));
                tv.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
            }
            return convertView;
        }

        /**
         * Price choice is single: the group's entry is replaced by a new one-item list, leaving
         * the list shared with savedFilters unchanged. Example: clicking position 2 makes the
         * group's choice exactly [item 2].
         */
        public void selectPrice(int position) {
            if (position >= 0 && position < getCount()) {
                ExpandableGroupEntity groupEntity = findGroupEntity();
                if (groupEntity != null) {
                    tempPriceFilters = new ArrayList<HotelListModel.HotelFilter>();
                    tempPriceFilters.add(getItems().get(position));
                    selectedFilters.put(groupEntity, tempPriceFilters);
                    selectedFilter = getItems().get(position);
                    notifyDataSetChanged();
                }
                // Tags are rebuilt even when no group matched.
                tagAdapter.reloadTags();
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    private class StarAdapter extends HotelBasicAdapter<HotelListModel.HotelFilter> {
        public StarAdapter(Context context) {
            super(context);
        }

        private ExpandableGroupEntity findGroupEntity() {
            ExpandableGroupEntity groupEntity = null;
            for (Map.Entry<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> entry : priceGroups.entrySet()) {
                if (getItems().containsAll(entry.getValue())) {
                    groupEntity = entry.getKey();
                    break;
                }
            }
            return groupEntity;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                TextView textView = new TextView(context);
                convertView = textView;
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 40)));
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                textView.setTextColor(getResources().getColor(R.color.color_666666));
                textView.setPadding(0, 0, 5, 0);
            }
            TextView tv = (TextView) convertView;
            HotelListModel.HotelFilter filter = (HotelListModel.HotelFilter) getItem(position);
            tv.setText(filter.getValue());
            TextViewUtils.setTextSize(tv, 16f);
            ExpandableGroupEntity groupEntity = findGroupEntity();
            List<HotelListModel.HotelFilter> selects = selectedFilters.get(groupEntity);
            if (selects.contains(filter)) {
                tv.setTextColor(context.getResources().getColor(R.color.color_d30775));
                tv.setBackgroundResource(R.drawable.gridview_item_checked_bg);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.color_666666));
                tv.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
            }
            return convertView;
        }


        /**
         * Star choice is multiple: the current list is copied, item 0 is dropped and the clicked
         * item is toggled, while position 0 resets the choice. Example: from [item 0], clicking 2
         * gives [item 2], clicking 3 then gives [item 2, item 3], clicking 2 again gives [item 3],
         * and clicking 0 gives [item 0].
         */
        public void selectStar(int position) {
            if (position < 0 || position >= getCount()) {
                return;
            }
            ExpandableGroupEntity groupEntity = findGroupEntity();
            tempFilters = new ArrayList<HotelListModel.HotelFilter>();
            for (HotelListModel.HotelFilter filter : selectedFilters.get(groupEntity)) {
                tempFilters.add(filter);
            }
            if (tempFilters.contains(getItems().get(0))) {
                tempFilters.remove(getItems().get(0));
            }
            boolean containSelectValue = tempFilters.contains(getItems().get(position));
            if (position == 0) {
                tempFilters.clear();
                tempFilters.add(getItems().get(0));
            }
            if (position != 0) {
                if (!containSelectValue) {
                    tempFilters.add(getItems().get(position));
                } else {
                    tempFilters.remove(getItems().get(position));
                }
            }
            // This repaint runs before the new list is stored; the one after the put is what shows
            // the change.
            notifyDataSetChanged();
            if (groupEntity != null) {
                // If any chosen option's value contains 不限, the choice collapses to item 0 alone.
                for (HotelListModel.HotelFilter hotelFilter : tempFilters) {
                    if (hotelFilter.getValue().contains("不限")) {
                        tempFilters.clear();
                        tempFilters.add(getItems().get(0));
                        break;
                    }
                }
                // The copied list replaces the old entry, so savedFilters' list for this group is
                // untouched.
                selectedFilters.put(groupEntity, tempFilters);
                notifyDataSetChanged();
            }
            tagAdapter.reloadTags();
            tagAdapter.notifyDataSetChanged();
        }
    }

    private class SelectedAdapter extends HotelBasicAdapter<HotelListModel.HotelFilter> {
        public SelectedAdapter(Context context) {
            super(context);
            reloadTags();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.commen_filter_select_item, null);

                holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                holder.label.setTextColor(getResources().getColor(R.color.color_d20674));
                holder.label.setBackgroundResource(R.drawable.gridview_item_unchecked_bg);
                holder.closeIcon = (ImageView) convertView.findViewById(R.id.closeView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HotelListModel.HotelFilter filter = (HotelListModel.HotelFilter) getItem(position);
            holder.label.setText(filter.getValue());
            // A new listener is attached on every bind and carries the position the cell shows
            // now, so a recycled cell removes its current tag.
            holder.closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    removeTag(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        /**
         * Rebuilds the tag list from selectedFilters with the same empty-code rule as
         * getSelectedFilters; grid clicks, clearSelection and setFilters call this and then
         * notifyDataSetChanged.
         */
        public void reloadTags() {
            getItems().clear();
            for (Map.Entry<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> entry : selectedFilters.entrySet()) {
                for (HotelListModel.HotelFilter filter : entry.getValue()) {
                    if (!StringUtils.isEmpty(filter.getCode())) {
                        getItems().add(filter);
                    }
                }
            }
        }

        /**
         * Removes the tag from the tag list directly, without reloadTags, and then drops the same
         * object from its group's choice.
         */
        public void removeTag(int position) {
            if (position < 0 || position >= getCount()) {
                return;
            }
            HotelListModel.HotelFilter filter = getItems().remove(position);
            notifyDataSetChanged();

            ExpandableGroupEntity groupEntity = null;
            for (Map.Entry<ExpandableGroupEntity, List<HotelListModel.HotelFilter>> entry : selectedFilters.entrySet()) {
                for (HotelListModel.HotelFilter f : entry.getValue()) {
                    // Matched by reference, not equals. The entry gets a changed copy of its list,
                    // so the list shared with savedFilters stays as it was; the break below ends
                    // the search and leaves only the inner loop.
                    if (f == filter) {
                        groupEntity = entry.getKey();
                        List<HotelListModel.HotelFilter> remaining = new ArrayList<HotelListModel.HotelFilter>(entry.getValue());
                        remaining.remove(f);
                        if (remaining.size() == 0) {
                            // Emptying a group falls back to its first option, the one setFilters
                            // chose at first.
                            remaining.add(priceGroups.get(entry.getKey()).get(0));
                        }
                        entry.setValue(remaining);
                        break;
                    }
                }
            }
            // Both grids are repainted since the removed tag may belong to either.
            if (groupEntity != null) {
                starAdapter.notifyDataSetChanged();
                priceAdapter.notifyDataSetChanged();
            }

        }

        private class ViewHolder {
            public TextView label;
            public ImageView closeIcon;
        }
    }
}
