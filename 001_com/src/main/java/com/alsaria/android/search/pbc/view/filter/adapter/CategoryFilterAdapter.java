/*
 * Drives the left column of a two-pane filter, where each row is one condition category labelled
 * by its condition type, and a click swaps the right-hand ListView between three kinds of adapter.
 * Multi-select month rows share one lazily built FilterPanelAdapter. Other multi-select rows get a
 * MultiSelectFilterAdapter per type, cached in the caller's subAdapters map. Single-select rows
 * use the caller's ConditionFilterAdapter, walked level by level. The child adapters call
 * notifyDataSetChanged here when their selection changes, which rebinds the dot indicators and
 * runs refreshItems, while showAll and scrollToSelected pass scroll decisions between the click
 * handler and the show methods.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public abstract class CategoryFilterAdapter extends BaseListAdapter<RopGroupbuyQueryConditions> {
    /**
     * Condition type to multi-select sub adapter; the map comes from the constructor caller, so
     * adapters added by ensureSubAdapter are also visible to its owner, and bind reads it to
     * decide whether a row gets a dot.
     */
    private HashMap<String, MultiSelectFilterAdapter> subAdapters;
    /**
     * Single-select choices keyed by condition type, also supplied by the caller; this class only
     * reads it, in bind and showLevelList.
     */
    private HashMap<String, RopGroupbuyQueryConditionsProd> selectedProds;

    /**
     * The left list itself; its checked item position decides which row bind highlights.
     */
    private ListView listView;
    protected CategoryFilterAdapter(Context context, ListView listView, HashMap<String, RopGroupbuyQueryConditionsProd> subSelectedProds, HashMap<String, MultiSelectFilterAdapter> subAdapters) {
        super(context, null, R.layout.left_filter_layout);

        this.listView = listView;
        this.selectedProds = subSelectedProds;

        this.subAdapters = subAdapters;
    }

    /**
     * A category counts as chosen only if its stored prod has a non-empty code containing "=",
     * e.g. "a=1" gives a dot, while a stored prod with code "a" or "" gives none.
     */
    private boolean isCodeSelected(RopGroupbuyQueryConditions item) {
        RopGroupbuyQueryConditionsProd prod = selectedProds.get(item.getConditionsType());
        return prod != null && !StringUtils.isEmpty(prod.getCode())
                && prod.getCode().contains("=");
    }

    /**
     * True for the fixed month type string, or for any item whose string form contains
     * "startMonths".
     */
    private boolean isMonthCondition(RopGroupbuyQueryConditions item) {
        return "\u51fa\u53d1\u6708\u4efd".equals(item.getConditionsType()) || item.toString().contains("startMonths");
    }

    @Override
    public void bind(CommonViewHolder holder, int position, RopGroupbuyQueryConditions ropGroupbuyQueryConditions) {
        TextView text1 = (TextView) holder.findView(android.R.id.text1);
        holder.setText(android.R.id.text1, ropGroupbuyQueryConditions.getConditionsType());
        // Dot priority: a stored single-select code first, then the month panel's current query
        // prods, then the type's sub adapter; otherwise the right drawable is cleared. The month
        // branch only applies once detailAdapter exists, that is after a month row has been
        // clicked.
        if (isCodeSelected(ropGroupbuyQueryConditions)) {
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.search_d20674_dot, 0);
        } else if (isMonthCondition(ropGroupbuyQueryConditions) && detailAdapter != null) {
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    detailAdapter.buildQueryProds().isEmpty() ? 0 :
                            R.drawable.search_d20674_dot, 0);
        } else if (ropGroupbuyQueryConditions.mutipleFlag
                && subAdapters.get(ropGroupbuyQueryConditions.getConditionsType()) != null) {
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    subAdapters.get(ropGroupbuyQueryConditions.getConditionsType()).buildQueryProds().isEmpty() ? 0 : R.drawable.search_d20674_dot, 0);
        } else {
            text1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Both colours are set on every bind, so a reused row does not keep the highlight of the
        // row it last showed.
        if (listView.getCheckedItemPosition() == position) {
            text1.setTextColor(context.getResources().getColor(R.color.color_d30775));
            text1.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            text1.setTextColor(context.getResources().getColor(R.color.color_535353));
            text1.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebinds first, then runs the subclass hook; the child adapters' onSelectionChanged
        // routes here, so a pick in the right pane refreshes the dots on the left.
        super.notifyDataSetChanged();
        refreshItems();
    }

    public abstract void refreshItems();

    /**
     * Built on the first month click and reused for every later month row; the item given at
     * construction is the first one, and later rows are applied through setConditions.
     */
    private FilterPanelAdapter detailAdapter;

    private void showDetailList(RopGroupbuyQueryConditions item, View filterView, ListView rightList) {
        if (detailAdapter == null) {
            // 一级月份
            detailAdapter = new FilterPanelAdapter(context,
                    item,
                    item.conditionsList, filterView) {
                @Override
                public void onSelectionChanged() {
                    // 由这里选中变化引起
                    CategoryFilterAdapter.this.notifyDataSetChanged();
                }
            };
        }
        // Listener, conditions and data refresh are re-applied on each show, because the single
        // panel instance serves whichever month row was clicked.
        detailAdapter.setDynamicFilterListener(filterCallback);

        detailAdapter.setConditions(item);
        detailAdapter.notifyDataSetChanged();



        // The adapter is set only when the right list is not already showing a FilterPanelAdapter,
        // and the item click listener of the previous adapter is detached.
        if ((!(rightList.getAdapter() instanceof FilterPanelAdapter))) {
            rightList.setAdapter(detailAdapter);
            rightList.setOnItemClickListener(null);
        }
    }

    private CommonDynamicFilterView.FilterChangeListener filterCallback;

    /**
     * Creates at most one sub adapter per condition type; a row with a type already in the map
     * reuses that adapter, whose items and conditions showSubList then replaces.
     */
    public void ensureSubAdapter(RopGroupbuyQueryConditions item) {
        if (subAdapters.get(item.getConditionsType()) == null) {
            MultiSelectFilterAdapter subAdapter = new MultiSelectFilterAdapter(context, item) {
                @Override
                public void onSelectionChanged() {
                    // 由这里选中变化引起
                    CategoryFilterAdapter.this.notifyDataSetChanged();
                }
            };
            subAdapter.setDynamicFilterListener(filterCallback);
            subAdapters.put(item.getConditionsType(), subAdapter);
        }
    }

    private void showSubList(RopGroupbuyQueryConditions item, ListView rightList) {
        ensureSubAdapter(item);
        MultiSelectFilterAdapter subAdapter = subAdapters.get(item.getConditionsType());
        // An identity check, so the adapter and its click listener are swapped only when the type
        // changes, while items and conditions below are refreshed on every call.
        if (rightList.getAdapter() != subAdapter) {
            rightList.setAdapter(subAdapter);
            rightList.setOnItemClickListener(subAdapter.getItemClickListener());
        }
        // 多选二级
        subAdapter.replaceItems(item.conditionsList);

        subAdapter.setConditions(item);
        subAdapter.notifyDataSetChanged();

        // The list scrolls to the first selected entry only when the sub adapter has selections
        // and scrollToSelected is set; in every other case showAll is cleared instead.
        if (!subAdapter.selectedProds.isEmpty()) {
            if (scrollToSelected) {
                rightList.setSelection(subAdapter.indexOfSelected());
            } else {
                showAll = false;
            }
        } else {
            showAll = false;
        }

    }

    /**
     * Requires a non-empty conditions list of prods. A cached code picks selectPosition; if no
     * entry matches, the previous selectPosition is kept.
     */
    private void showLevelList(RopGroupbuyQueryConditions item, ListView rightList, ConditionFilterAdapter adapter) {
        //recommend list, should set the selectedIndex, then get the nextposition due to the selectedPosition
        RopGroupbuyQueryConditionsProd cachedProd = selectedProds.get(item.getConditionsType());
        if (cachedProd != null) {
            for (int i = 0; i < item.getConditionsList().size(); i++) {
                RopGroupbuyQueryConditionsProd prod = (RopGroupbuyQueryConditionsProd) item.getConditionsList().get(i);
                if (cachedProd.getCode().equals(prod.getCode())) {
                    item.selectPosition = i;
                    break;
                }
            }
        } else {
            item.selectPosition = 0;
        }
        RopGroupbuyQueryConditionsProd selectItem = (RopGroupbuyQueryConditionsProd) item.getConditionsList().get(item.selectPosition);
        // Walks down nested lists via nextPosition until reaching a prod without showList. Each
        // step replaces the right adapter's items, so the deepest level shown wins. E.g. top index
        // 2 has showList and nextPosition 1: child 1 has no preFilterItem and neither has item 2,
        // so the top list is shown at 2, and the walk stops if child 1 has no showList.
        if (item.selectPosition != 0 && selectItem.showList) {
            while (selectItem.showList) {
                RopGroupbuyQueryConditionsProd nextitem = selectItem.conditionsList.get(selectItem.nextPosition);
                if (null == nextitem.preFilterItem) {
                    if (null != selectItem.preFilterItem) {
                        adapter.replaceItems(selectItem.preFilterItem.conditionsList);

                        rightList.setSelection(selectItem.preFilterItem.nextPosition);
                    } else {
                        adapter.replaceItems(item.getConditionsList());

                        if (scrollToSelected) {
                            rightList.setSelection(item.selectPosition);
                        } else {
                            showAll = false;
                        }
                    }
                } else {
                    adapter.replaceItems(nextitem.preFilterItem.conditionsList);

                    rightList.setSelection(nextitem.preFilterItem.nextPosition);
                }

                selectItem = nextitem;
            }
        } else {
            // Index 0 or a leaf choice shows the top-level list directly.
            adapter.replaceItems(item.getConditionsList());

            if (scrollToSelected) {
                rightList.setSelection(item.selectPosition);
            } else {
                showAll = false;
            }
        }
    }

    /**
     * Set to the clicked row's condition type on each left-list click.
     */
    public String selectedType = "";
    private AdapterView.OnItemClickListener itemClickListener;

    public void onKeywordChanged(String input) {
    }

    /**
     * Built once with the arguments of the first call; later calls get that same listener and
     * their filterView, rightList and adapter are ignored.
     */
    public AdapterView.OnItemClickListener getItemClickListener(View filterView, ListView rightList, ConditionFilterAdapter adapter) {
        if (itemClickListener == null) {
            itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebinding at the start of the click lets the row highlight follow the list's
                    // checked position.
                    notifyDataSetChanged();
                    RopGroupbuyQueryConditions item = getItem(position);
                    selectedType = item.getConditionsType();

                    // Equivalent to scrollToSelected = !showAll; the show methods then scroll or
                    // clear showAll based on it.
                    if (showAll) {
                        scrollToSelected = false;
                    } else {
                        scrollToSelected = true;
                    }
                    // The month test must come before the generic multi-select test, or a
                    // multi-select month row would be sent to showSubList.
                    if (isMonthCondition(item) && item.mutipleFlag) {
                        // 一级月份
                        showDetailList(item, filterView, rightList);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    // 多选二级
                    if (item.mutipleFlag){
                        showSubList(item, rightList);
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }

                    // The single-select adapter is put back only when the panel or a sub adapter
                    // is showing; any other adapter already set stays.
                    if ((rightList.getAdapter() instanceof FilterPanelAdapter
                                || rightList.getAdapter() instanceof MultiSelectFilterAdapter)) {
                        rightList.setAdapter(adapter);

                        rightList.setOnItemClickListener(adapter.getItemClickListener());
                    }

                    showLevelList(item, rightList, adapter);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            };
        }
        return itemClickListener;
    }

    /**
     * Public flag shared with the owner; the show methods reset it to false whenever they do not
     * scroll to a selection.
     */
    public boolean showAll;

    private boolean scrollToSelected;

    public FilterPanelAdapter getDetailAdapter() {
        return detailAdapter;
    }
}
