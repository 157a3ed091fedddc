/*
 * Shows one level of a nested filter-option tree as a checkable list and lets the user drill down
 * and pick an option. Tapping an entry whose showList flag is set swaps the list for its children
 * and links each child back to it through preFilterItem. The first child row then shows a back
 * header that climbs up again. Picking a leaf writes it into selectedConditions under the
 * conditions type from getConditions, and bind reads that same map to decide which row is checked.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.tellevio.android.view.CheckableLinearLayout;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;

import java.util.HashMap;

public abstract class ConditionFilterAdapter extends BaseListAdapter<RopGroupbuyQueryConditionsProd> {
    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private boolean singleSelect;

    /**
     * Maps a conditions type to the option picked for it. This is the caller's own map object, so
     * every put and clear made here is seen by anyone else holding it.
     */
    public HashMap<String, RopGroupbuyQueryConditionsProd> selectedConditions;
    private CommonDynamicFilterView.FilterChangeListener selectionListener;

    /**
     * Its conditions type is the key into selectedConditions. It is read on every bind and every
     * click, so it must be non-null by then.
     */
    public abstract RopGroupbuyQueryConditions getConditions();

    private CategoryFilterAdapter parentController;
    /**
     * Set to true after any item click and never reset in this class, so callers can poll it to
     * learn that the selection was touched.
     */
    public boolean dataChanged;


    protected ConditionFilterAdapter(Context context, @NonNull HashMap<String, RopGroupbuyQueryConditionsProd> selectedConditions,
                                     @NonNull CategoryFilterAdapter parentController, boolean singleSelect) {
        super(context, null, R.layout.right_filter_layout);
        this.context = context;
        this.selectedConditions = selectedConditions;
        this.parentController = parentController;
        this.singleSelect = singleSelect;
    }

    @Override
    public void bind(CommonViewHolder holder, int position, final RopGroupbuyQueryConditionsProd item) {
        // A drill-down entry is labelled by its group name and a leaf by its value. A leaf with an
        // empty value falls back to the group name when one is present.
        String text2 = item.showList ? item.conditionsType : item.value;
        if (TextUtils.isEmpty(text2) && StringUtils.hasText(item.conditionsType)) {
            text2 = item.conditionsType;
        }
        // Only the first row of a child list carries the back header, and it is labelled with the
        // parent's name.
        if (item.preFilterItem != null && position == 0) {
            holder.findView(R.id.second_list_layout).setVisibility(View.VISIBLE);
            holder.setText2(R.id.father_name_view, item.preFilterItem.conditionsType);
            holder.setOnClickListener2(R.id.father_name_view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back shows the grandparent's children when there is a grandparent.
                    // Otherwise it shows the top-level list that the click handler stored in the
                    // parent's firstList.
                    if (item.preFilterItem.preFilterItem != null) {
                        replaceItems(item.preFilterItem.preFilterItem.conditionsList);
                    } else {
                        replaceItems(item.preFilterItem.firstList);
                    }
                }
            });
        } else {
            holder.findView(R.id.second_list_layout).setVisibility(View.GONE);
        }
        holder.setText2(R.id.filter_name_view, text2);
        final CheckedTextView checkedTextView = (CheckedTextView) holder.findView(R.id.filter_name_view);
        checkedTextView.setCheckMarkDrawable(item.showList ? R.drawable.comm_turn_right_ic : R.drawable.single_choose_check_mark);
        final CheckableLinearLayout checkableLinearLayout = (CheckableLinearLayout) holder.findView(R.id.checkable_layout);
        final TextPaint paint = checkedTextView.getPaint();
        // Row views may be reused, so bold is reset here and set again only for a checked
        // drill-down entry at the top level.
        paint.setFakeBoldText(false);
        final RopGroupbuyQueryConditions conditions = getConditions();
        RopGroupbuyQueryConditionsProd selectedConditionsProd = selectedConditions.get(conditions.getConditionsType());
        // A stored pick is matched by code. With nothing stored for this group, the row whose code
        // is the empty string counts as checked, so that option is highlighted by default.
        boolean checked = selectedConditionsProd != null ? item.getCode().equals(selectedConditionsProd.getCode()) : "".equals(item.getCode());
        if (item.preFilterItem == null) {
            checkableLinearLayout.setChecked(checked);
            if (item.showList) {
                if (checked) {
                    paint.setFakeBoldText(true);
                    checkedTextView.setTextColor(context.getResources().getColor(R.color.black));
                } else {
                    checkedTextView.setTextColor(context.getResources().getColor(R.color.color_535353));
                }
            } else {
                checkedTextView.setTextColor(context.getResources().getColor(checked ? R.color.color_d30775 : R.color.color_535353));
            }
        } else {
            // An unchecked child leaf that has its own list is marked checked when its code equals
            // its first child's code. If that first child has a non-empty list, the comparison
            // uses the first grandchild instead.
            if (!checked && !item.showList && item.conditionsList != null && !item.conditionsList.isEmpty()) {
                RopGroupbuyQueryConditionsProd tempProd = item.conditionsList.get(0);
                if (tempProd.conditionsList == null) {
                    checked = item.getCode().equals(tempProd.getCode());
                } else if (!tempProd.conditionsList.isEmpty()) {
                    tempProd = tempProd.conditionsList.get(0);
                    checked = item.getCode().equals(tempProd.getCode());
                }
            }
            checkableLinearLayout.setChecked(checked);
            if (item.showList) {
                checkedTextView.setTextColor(context.getResources().getColor(R.color.color_535353));
            } else {
                checkedTextView.setTextColor(context.getResources().getColor(checked ? R.color.color_d30775 : R.color.color_535353));
            }
        }


        // The codes "activeFlag=1" and "promotionFlag=1" each show their own badge. Any other code
        // hides both, which also clears badges left on a reused row.
        if ("activeFlag=1".equals(item.getCode())) {
            holder.findView(R.id.ticket_actions).setVisibility(View.VISIBLE);
            holder.findView(R.id.ticket_hui).setVisibility(View.GONE);
        } else {
            if ("promotionFlag=1".equals(item.getCode())) {
                holder.findView(R.id.ticket_actions).setVisibility(View.GONE);
                holder.findView(R.id.ticket_hui).setVisibility(View.VISIBLE);
            } else {
                holder.findView(R.id.ticket_actions).setVisibility(View.GONE);
                holder.findView(R.id.ticket_hui).setVisibility(View.GONE);
            }
        }
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RopGroupbuyQueryConditions conditions = getConditions();
                    // In single-select mode, picking a leaf empties the whole map, other groups'
                    // entries included, before the new pick is stored. Opening a drill-down entry
                    // leaves the map alone.
                    if (singleSelect && !getItem(position).showList) {
                        selectedConditions.clear();
                    }
                    RopGroupbuyQueryConditionsProd item = getItem(position);
                    if (item.showList) {
                        // Linking each child to its parent gives bind its back header and lets the
                        // walk below reach the top level.
                        for (RopGroupbuyQueryConditionsProd temItem : item.conditionsList) {
                            temItem.preFilterItem = item;
                        }
                        replaceItems(item.conditionsList);
                    } else {
                        // The stored option is the leaf itself if it has no children, else its
                        // first child, else that child's first child. A leaf whose first child has
                        // an empty list stores nothing, even though single-select mode has already
                        // emptied the map.
                        if (item.conditionsList == null || item.conditionsList.isEmpty()) {
                            selectedConditions.put(conditions.getConditionsType(), item);
                        } else {
                            RopGroupbuyQueryConditionsProd temItem = item.conditionsList.get(0);
                            if (temItem.conditionsList == null) {
                                selectedConditions.put(conditions.getConditionsType(), temItem);
                            } else if (!temItem.conditionsList.isEmpty()) {
                                selectedConditions.put(conditions.getConditionsType(), item.conditionsList.get(0).conditionsList.get(0));
                            }
                        }
                    }

                    // For a picked child, the parent records the row position. The loop then
                    // reuses item as a cursor up to the top-level ancestor, so firstList lands on
                    // the root rather than on the clicked row.
                    if (item.preFilterItem != null && !item.showList) {
                        item.preFilterItem.nextPosition = position;
                        while (item.preFilterItem != null) {
                            item = item.preFilterItem;
                        }
                        item.firstList = conditions.conditionsList;
                    } else {
                        item.firstList = conditions.conditionsList;
                    }

                    dataChanged = true;

                    if (selectionListener != null) {
                        selectionListener.onChanged();
                    }
                    // The parent adapter is refreshed first, then this one, so both redraw from
                    // the updated map.
                    parentController.notifyDataSetChanged();
                    ConditionFilterAdapter.this.notifyDataSetChanged();
                }
            };
        }
        return itemClickListener;
    }


}
