/*
 * A filter panel shown inside a PopupWindow. It loads groups of query conditions, shows them
 * through a custom filter adapter (grid mode) or a multi-select adapter (list mode), and gathers
 * the user's picks into one product list. Selections live in those adapters and in sectionMap, the
 * per-type GridFilterAdapter map that is handed to the custom filter adapter. OK backs up every
 * adapter's state and then dismisses. The dismiss listener either hands off to dismissListener or
 * restores the backups and reports the restored selection to the tab listener, then calls the
 * subclass hook onFilterClosed. setPopupWindow must run before any click that dismisses, and
 * bindTabListener must run before changes reach the tab.
 */
package com.alsaria.android.search.pbc.view.filter.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.popup.PopupWindowHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.adapter.CustomFilterAdapter;
import com.alsaria.android.search.pbc.view.filter.adapter.GridFilterAdapter;
import com.alsaria.android.search.pbc.view.filter.adapter.MultiSelectFilterAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤视图的基类
 * 自己负责收集筛选条件
 */
public abstract class SearchFilterCommonView extends LinearLayout {
    //筛选的列数
    private int columnCount = 1;
    //本地多选的框
    private MultiSelectFilterAdapter choiceAdapter;
    /**
     * Always created, even in list mode, because collectSelected, the clear and cancel paths and
     * bindTabListener all use it.
     */
    private CustomFilterAdapter filterAdapter;
    private PopupWindow popupWindow;
    private ArrayList<RopGroupbuyQueryConditions> conditionsList;
    /**
     * Forwards each adapter completion to the tab with a freshly collected selection and the tab
     * position. It does nothing until bindTabListener sets tabListener.
     */
    private CompletionListener innerListener = new CompletionListener() {
        @Override
        public void onComplete(Completion notifier) {
            if (tabListener != null) {
                tabListener.onFilterSelected(notifier, getSelectedProds(), tabPosition);
            }
        }
    };
    //每个筛选类型对应的网格适配器
    private HashMap<String, GridFilterAdapter> sectionMap;
    private View anchorView;
    //是否点击了确定 还是其他
    private boolean confirmed;
    //产品总数
    private TextView lineNumberView;
    //过滤后的结果
    private ArrayList<RopGroupbuyQueryConditionsProd> prodList;
    /**
     * Set by bindTabListener; while null, no selection changes are reported.
     */
    private BaseSearchFilterTabView.OnFilterSelectListener tabListener;
    private PopupWindow.OnDismissListener dismissListener;
    private int tabPosition;
    private ListView filterListView;
    /**
     * Only passed to the custom filter adapter; which adapter the list shows depends on the
     * constructor used, not on this flag.
     */
    private boolean gridMode;
    /**
     * Passed to every GridFilterAdapter.getSelectedConditions call in collectSelected; true unless
     * setIncludeDefault changes it.
     */
    private boolean includeDefault = true;

    /**
     * One column in list mode: the list shows the multi-select adapter.
     */
    public SearchFilterCommonView(Context context, View anchor) {
        super(context);
        anchorView = anchor;
        initCollections();
        setupViews(false);
    }

    /**
     * The fields are set before setupViews because createFilterAdapter reads columnCount,
     * anchorView and gridMode. This path always calls setupViews(true), so the list shows the
     * custom filter adapter even when isGrid is false.
     */
    public SearchFilterCommonView(Context context, View anchor, boolean isGrid, int columns) {
        super(context);
        columnCount = columns;
        anchorView = anchor;
        gridMode = isGrid;
        // Must run before setupViews, since the filter adapter's constructor receives sectionMap.
        initCollections();
        setupViews(true);
    }

    private void initCollections() {
        conditionsList = new ArrayList<>();
        prodList = new ArrayList<>();
        sectionMap = new HashMap<>();
    }


    private void setupViews(boolean isGrid) {
        // Inflates into this view, so the lookups below can go through either views or this.
        View views = View.inflate(getContext(), R.layout.search_filter_common_layout, this);
        LinearLayout linearLayout = (LinearLayout) views.findViewById(R.id.ll_filter_list);
        filterListView = (ListView) views.findViewById(R.id.filter_list_view);
        filterAdapter = createFilterAdapter();
        if (!isGrid) {
            // createChoiceAdapter runs before setAdapter, while the list's adapter is still null
            // rather than filterAdapter, so the item click listener gets installed here.
            filterListView.setAdapter(createChoiceAdapter());
            filterListView.setDividerHeight(1);
            linearLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            filterListView.setAdapter(filterAdapter);
        }

        // A tap on the backdrop acts as a cancel.
        views.findViewById(R.id.parent_view).setOnClickListener(createParentClickListener());
        this.findViewById(R.id.filter_clear_filter).setOnClickListener(createClearListener());
        this.findViewById(R.id.filter_ok_view).setOnClickListener(createOkListener());
        lineNumberView = (TextView) this.findViewById(R.id.filter_line_number);
    }

    private CustomFilterAdapter createFilterAdapter() {
        return new CustomFilterAdapter(getContext(), anchorView, columnCount, gridMode,
                sectionMap) {
            @Override
            public void onDataChanged() {
            }
        };
    }


    private MultiSelectFilterAdapter createChoiceAdapter() {
        // Created at most once; later calls reuse it.
        if (choiceAdapter == null) {
            choiceAdapter = new MultiSelectFilterAdapter(getContext(), null) {
                @Override
                public void onSelectionChanged() {
                }
            };
        }

        // Set only while the list does not show the custom filter adapter, so selectProd in grid
        // mode leaves the list's click handling alone.
        if (filterListView.getAdapter() != filterAdapter) {
            filterListView.setOnItemClickListener(choiceAdapter.getItemClickListener());
        }
        return choiceAdapter;
    }

    /**
     * 设置弹窗
     */
    public void setPopupWindow(PopupWindow popupWindow) {
        // Replaces any dismiss listener already on the popup, so dismissListener is the only hook
        // left for the owner.
        this.popupWindow = popupWindow;
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the list's window token before any state is
                // touched.
                imm.hideSoftInputFromWindow(filterListView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 未加载数据就返回不处理
                if (conditionsList.isEmpty()) {
                    // With no conditions loaded, the flag is still cleared, but nothing is
                    // restored and onFilterClosed is skipped.
                    confirmed = false;
                    return;
                }

                // The flag is reset so the next dismiss counts as a cancel. Without a
                // dismissListener, a confirmed close takes the restore branch, which rolls back to
                // the backups just taken on OK.
                if (confirmed && dismissListener != null) {
                    confirmed = false;
                    dismissListener.onDismiss();
                } else {
                    confirmed = false;
                    if (choiceAdapter != null) {
                        choiceAdapter.restoreBackup();
                    }

                    for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
                        GridFilterAdapter adapter = entry.getValue();
                        adapter.restoreSelection();
                        // Turns saving back on for grid adapters that the clear button switched
                        // off.
                        adapter.setSaveSelection(true);
                    }
                    filterAdapter.restoreDates();

                    if (tabListener != null) {
                        // The null notifier marks a cancel, as opposed to an adapter completion.
                        tabListener.onFilterSelected(null, getSelectedProds(), tabPosition);
                    }

                    // getSelectedProds above already collects, so this call only matters when no
                    // tab listener is bound.
                    collectSelected();
                }

                // Runs on both the confirmed and the cancel paths.
                onFilterClosed();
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
     * A choice adapter created later by selectProd does not get innerListener unless this is
     * called again.
     */
    public void bindTabListener(BaseSearchFilterTabView.OnFilterSelectListener listener, int tabPosition) {
        tabListener = listener;
        this.tabPosition = tabPosition;
        filterAdapter.setFilterListener(innerListener);

        if (choiceAdapter != null) {
            choiceAdapter.setCommonFilterListener(innerListener);
        }
    }


    /**
     *
     * @param conditions : 所有的筛选条件
     * @param prods 快捷查询条件
     */
    public void setConditions(ArrayList<RopGroupbuyQueryConditions> conditions, RopGroupbuyQueryConditionsProd... prods) {
        // Edits the caller's list in place. A null or empty list leaves the previous conditions
        // untouched, and the varargs are not read.
        if (conditions != null && !conditions.isEmpty()) {
            for (int j = 0; j < conditions.size(); j++) {
                RopGroupbuyQueryConditions queryConditions = conditions.get(j);
                if (queryConditions.getConditionsList() == null || queryConditions.getConditionsList().size() == 0) {// 每个域里面为空 去掉
                    conditions.remove(queryConditions);
                    // Steps back so the element that shifted into the removed slot is checked.
                    // Example: [A(empty), B] with j=0 removes A, j becomes -1, and the loop's j++
                    // brings it back to 0, which is now B.
                    j--;
                } else if (queryConditions.getConditionsList().toString().contains("todayTicketFlag=1")) { // 不显示 今日可游
                    conditions.remove(queryConditions);
                    j--;
                }
            }

            conditionsList.clear();

            filterAdapter.replaceItems(conditions);

            if (choiceAdapter != null && !conditions.isEmpty()) {
                // List mode shows only the first remaining group.
                choiceAdapter.setConditions(conditions.get(0));
                choiceAdapter.replaceItems(conditions.get(0).conditionsList);
            }
            // conditionsList is a separate list from the caller's, filled with the same group
            // objects.
            conditionsList.addAll(conditions);
        }
    }


    /**
     * 快速查询条件 没有三级域
     */
    public void syncProdChecked(RopGroupbuyQueryConditionsProd prod) {
        // Finds the product by code at the first or second level and stops after the first group
        // that has a match. Within a group, a first-level match ends the scan, but a second-level
        // match only ends the inner loop, so later first-level entries are still checked.
        for (RopGroupbuyQueryConditions cd : conditionsList) {
            boolean synced = false;
            for (RopGroupbuyQueryConditionsProd tp : cd.getConditionsList()) {
                if (prod.getCode().equals(tp.getCode())) {
                    updateSelection(prod, cd, tp, false);
                    synced = true;
                    break;
                }
                if (!CollectionUtils.isEmpty(tp.conditionsList)) {
                    // 目前就两层
                    for (RopGroupbuyQueryConditionsProd p : tp.conditionsList) {
                        if (prod.getCode().equals(p.getCode())) {
                            updateSelection(prod, cd, p, true);
                            synced = true;
                            break;
                        }
                    }
                }
            }
            if (synced) {
                return;
            }
        }
    }

    /**
     * prodParent is the entry that matched: the first-level item itself, or the second-level item
     * when filter is true. Both the current and the saved or backup sets are changed, so a later
     * cancel restore keeps the change.
     */
    private void updateSelection(RopGroupbuyQueryConditionsProd prod, RopGroupbuyQueryConditions cd,
                                 RopGroupbuyQueryConditionsProd prodParent, boolean filter) {
        if (prod.isChecked()) {
            // Runs before the sectionMap lookups below.
            filterAdapter.getOrCreateState(cd, null);
            sectionMap.get(cd.getConditionsType()).selectedProds.add(prodParent);
            sectionMap.get(cd.getConditionsType()).savedSelected.add(prodParent);

            if (choiceAdapter != null) {
                choiceAdapter.selectedProds.add(prodParent);
                choiceAdapter.backupProds.add(prodParent);
            }
        } else {
            if (filter) {
                // A second-level uncheck clears the whole type's selection, sub-maps included, not
                // just that entry.
                sectionMap.get(cd.getConditionsType()).selectedProds.clear();
                sectionMap.get(cd.getConditionsType()).savedSelected.clear();
                sectionMap.get(cd.getConditionsType()).selectedSubMap.clear();
                sectionMap.get(cd.getConditionsType()).savedSubMap.clear();
            } else {
                sectionMap.get(cd.getConditionsType()).selectedProds.remove(prodParent);
                sectionMap.get(cd.getConditionsType()).savedSelected.remove(prodParent);
                sectionMap.get(cd.getConditionsType()).selectedSubMap.remove(prodParent.getCode());
                sectionMap.get(cd.getConditionsType()).savedSubMap.remove(prodParent.getCode());
            }

            if (choiceAdapter != null) {
                // The stored instance is looked up first, because the selected set may hold a
                // different object for the same entry.
                RopGroupbuyQueryConditionsProd target = choiceAdapter.findSelected(prodParent);
                choiceAdapter.selectedProds.remove(target);
                choiceAdapter.backupProds.remove(target);
            }
        }
    }

    /**
     * Matches first-level entries only and updates only the choice adapter, so it changes nothing
     * while choiceAdapter is null. Each incoming product stops at the first group that contains
     * its code.
     */
    public void syncProdList(List<RopGroupbuyQueryConditionsProd> prods) {
        if (prods == null || prods.isEmpty()) {
            return;
        }

        for (RopGroupbuyQueryConditionsProd pp : prods) {
            for (RopGroupbuyQueryConditions cd : conditionsList) {
                boolean synced = false;
                for (RopGroupbuyQueryConditionsProd prod : cd.getConditionsList()) {
                    if (!pp.getCode().equals(prod.getCode())) {
                        continue;
                    }

                    synced = true;
                    if (pp.isChecked()) {
                        if (choiceAdapter != null) {
                            choiceAdapter.selectedProds.add(prod);
                            choiceAdapter.backupProds.add(prod);
                        }
                    } else {
                        if (choiceAdapter != null) {
                            RopGroupbuyQueryConditionsProd p =
                                    choiceAdapter.findSelected(prod);
                            choiceAdapter.selectedProds.remove(p);
                            choiceAdapter.backupProds.remove(p);
                        }
                    }
                    break;
                }
                if (synced) {
                    break;
                }
            }
        }
    }

    public void applySearch(String option) {
        // The option text is passed straight to the filter adapter as its title.
        filterAdapter.setTitle(option);
    }

    /**
     * Passed through innerListener to the tab as the notifier; the cancel and clear paths pass
     * null instead.
     */
    public interface Completion {
        void run();
    }

    public interface CompletionListener {
        void onComplete(Completion notifier);
    }

    /**
     * Rebuilds prodList in this order: the custom adapter's conditions, then the choice adapter's
     * products, then each grid adapter in HashMap iteration order, which is not fixed. prodList is
     * the same instance every time, so lists returned earlier change too.
     */
    private void collectSelected() {
        prodList.clear();
        prodList.addAll(filterAdapter.buildConditions());

        if (choiceAdapter != null) {
            prodList.addAll(choiceAdapter.buildQueryProds());
        }

        for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
            prodList.addAll(entry.getValue().getSelectedConditions(includeDefault));
        }
    }


    private OnClickListener createParentClickListener() {
        return new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // dismiss runs the popup's dismiss listener first. The restores below follow it
                // and repeat the rollback, dates included.
                popupWindow.dismiss();
                // restore values
                for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
                    // Unlike the dismiss path, saving is not switched back on here.
                    entry.getValue().restoreSelection();
                }
                filterAdapter.restoreDates();
                if (choiceAdapter != null) {
                    choiceAdapter.restoreBackup();
                }
                if (tabListener != null) {
                    // The tab can receive the restored selection twice: once from the dismiss
                    // listener and again here.
                    tabListener.onFilterSelected(null, getSelectedProds(), tabPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    private OnClickListener createClearListener() {
        return new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Nothing is loaded yet, so only the click is tracked.
                if (conditionsList == null || conditionsList.isEmpty()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
                    entry.getValue().clear();
                    // Saving stays off until the cancel path turns it back on. No backup is taken
                    // here, so a later cancel brings back the state from before the clear.
                    entry.getValue().setSaveSelection(false);
                }
                filterAdapter.clear();
                filterAdapter.resetSelections();

                if (choiceAdapter != null) {
                    choiceAdapter.resetSelection();
                    choiceAdapter.notifyDataSetChanged();
                }


                if (tabListener != null) {
                    // Reports the emptied selection with a null notifier; the popup stays open.
                    tabListener.onFilterSelected(null, getSelectedProds(), tabPosition);
                }

                filterAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    //点击确定后 ，给各部分的adapter 留 副本 以便 取消后 恢复
    private OnClickListener createOkListener() {
        return new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Set before dismiss, because the dismiss listener reads it synchronously.
                confirmed = true;
                collectSelected();

                // The dates and selections are backed up before dismiss, so the dismiss listener's
                // restore branch, if taken, returns to exactly this state.
                filterAdapter.saveDates();

                if (choiceAdapter != null) {
                    choiceAdapter.backupSelection();
                }

                for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
                    entry.getValue().backupSelection();
                }

                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 获取选中的结果
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedProds() {
        // Recollects on every call and returns the shared prodList, not a copy.
        collectSelected();
        return prodList;
    }

    public ArrayList<RopGroupbuyQueryConditions> getConditions() {
        return conditionsList;
    }

    public void updateCountView(int count) {
        // -1 hides the count. Otherwise the text reads, for example, 全部12条产品 for 12.
        if (count == -1) {
            lineNumberView.setVisibility(GONE);
        } else {
            lineNumberView.setVisibility(VISIBLE);
            lineNumberView.setText("全部" + count + "条产品");

            if (count == 0) {
                // At 0 only the OK background turns grey; its click listener stays active.
                findViewById(R.id.filter_ok_view).setBackground(getResources().getDrawable(R.color.color_999999));
            } else {
                findViewById(R.id.filter_ok_view).setBackground(getResources().getDrawable(R.drawable.gradient_ok_bg));

            }
        }
    }

    public void setIncludeDefault(boolean includeDefault) {
        this.includeDefault = includeDefault;
    }




    public boolean hasSelection() {
        // Collects as a side effect; the list is never null because prodList is created at
        // construction.
        ArrayList<RopGroupbuyQueryConditionsProd> prods = getSelectedProds();
        return prods != null && prods.size() != 0;
    }

    public void showPopup(View view) {
        // Needs setPopupWindow first.
        PopupWindowHelper.showDropDownInWindow(getContext(), popupWindow, view);
    }

    /**
     * Called at the end of each dismiss, except when no conditions are loaded.
     */
    public abstract void onFilterClosed();

    public void selectProd(RopGroupbuyQueryConditionsProd prod) {
        if (choiceAdapter == null) {
            createChoiceAdapter();
        }

        // A choice adapter created here in grid mode is not attached to the list.
        choiceAdapter.addSelected(prod);
    }

    /**
     * 快捷查询条件
     */
    public void applyQuickConditions(List<QuickConditionBean> quickConditionBeen) {
        dispatchQuickConditions(quickConditionBeen);
    }

    private void dispatchQuickConditions(List<QuickConditionBean> list) {
        // Never null after construction, since the constructors fill it through initCollections.
        if (sectionMap == null) {
            return;
        }

        if (filterAdapter != null) {
            filterAdapter.setQuickConditions(list);
        }

        for (Map.Entry<String, GridFilterAdapter> entry : sectionMap.entrySet()) {
            GridFilterAdapter item = entry.getValue();
            if (item != null) {
                // Null entries are skipped; each grid adapter gets the same list.
                item.applyQuickConditions(list);
            }
        }
    }

}
