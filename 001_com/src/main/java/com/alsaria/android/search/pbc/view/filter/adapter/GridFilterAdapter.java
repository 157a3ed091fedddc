/*
 * Shows one condition's options as a grid of checkable cells and keeps the chosen options in
 * selectedProds. A cell click changes selectedProds, mirrors the change into a shared
 * quick-condition list, fills the inner TwoLevelFilterAdapter with that cell's sub-options,
 * notifies the completion listener and calls refreshView. getSelectedConditions turns the
 * selection into result prods, one per code or, with disableLogic, merged into a single
 * "key=v1,v2" prod. backupSelection and restoreSelection save and put back selectedProds and
 * selectedSubMap, and getSecondAdapter must run before either click listener fires, as both use
 * secondAdapter without a null check.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class GridFilterAdapter extends FilterAdapter2<RopGroupbuyQueryConditionsProd> {
    private RopGroupbuyQueryConditions conditions;
    private boolean autoConfirm;
    /**
     * Only used to cap the collapsed grid at four rows of cells.
     */
    private int columns = 1;

    public GridFilterAdapter(Context context, @NonNull RopGroupbuyQueryConditions conditions, int column, boolean autoConfirm) {
        super(context, R.layout.item_grid_filter_tv);
        this.conditions = conditions;
        this.columns = column;
        this.autoConfirm = autoConfirm;
    }

    public void setConditions(RopGroupbuyQueryConditions conditions) {
        this.conditions = conditions;
    }

    @Override
    public int getCount() {
        // Counts conditions.conditionsList directly. E.g. with 3 columns and 20 options, 12 cells
        // show while showAll is false and all 20 once it is true.
        int count = conditions.conditionsList.size();
        if (!showAll && count > columns * 4) {
            return columns * 4;
        } else {
            return count;
        }
    }

    @Override
    public void bindView(FilterAdapter2<RopGroupbuyQueryConditionsProd>.ViewHolder2 holder, RopGroupbuyQueryConditionsProd item) {
        if (item == null) {
            return;
        }
        String filterName;
        // Cells with a nested list are labelled by their condition type, others by value. An empty
        // label or the fixed placeholder string falls back to conditionsType when that is not
        // empty.
        if (item.showList) {
            filterName = item.conditionsType;
        } else {
            filterName = item.value;
        }
        if ((TextUtils.isEmpty(filterName) || "\u4e0d\u9650".equals(filterName))
                && !StringUtils.isEmpty(item.conditionsType)) {
            filterName = item.conditionsType;
        }

        // Label and append go on two lines. For filterName "ABC" and append "xy", temp is
        // "ABC\nxy" of length 6 and appendIndex is 5, so the grey span runs from 3 to 6, covering
        // the newline and "xy". The styled builder replaces the plain text set just before.
        if (StringUtils.isNotEmpty(item.append)) {
            String temp = filterName + "\n" + item.append;
            holder.setText4(R.id.ctv_item_grid_filter, temp);
            int filterLen = filterName.length();
            int appendIndex = filterLen + item.append.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(temp);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
                    filterLen, appendIndex + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 11.0F)),
                    0, filterLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(context, 11.0F)),
                    filterLen, appendIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) holder.findView(R.id.ctv_item_grid_filter)).setText(builder);
        } else {
            holder.setText4(R.id.ctv_item_grid_filter, filterName);
        }
        ((CheckedTextView) holder.findView(R.id.ctv_item_grid_filter)).setChecked(isProdSelected(item));
    }


    /**
     * With nothing selected, only the empty-code option shows as checked. Otherwise both code and
     * value must match a stored prod.
     */
    private boolean isProdSelected(RopGroupbuyQueryConditionsProd prod) {
        if (selectedProds.size() == 0) {
            return "".equals(prod.getCode());
        }
        for (RopGroupbuyQueryConditionsProd selectedProd : selectedProds) {
            if (selectedProd.getCode().equals(prod.getCode())
                    && selectedProd.getValue().equals(prod.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on code only and returns the stored instance, so the click handler removes the
     * element actually held in the list. If none matches it returns the argument.
     */
    public RopGroupbuyQueryConditionsProd findSelected(RopGroupbuyQueryConditionsProd prod) {
        for (RopGroupbuyQueryConditionsProd selectedProd : selectedProds) {
            if (selectedProd.getCode().equals(prod.getCode())) {
                return selectedProd;
            }
        }
        return prod;
    }

    /**
     * Current selection; in single-select mode it can hold a first-level prod followed by one
     * chosen sub-option.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> selectedProds = new ArrayList<>();
    /**
     * Snapshot taken by backupSelection, or by applyQuickConditions while saveSelection is true.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> savedSelected = new ArrayList<>();

    /**
     * Reused across calls: each getSelectedConditions clears it and returns the same instance.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> resultList = new ArrayList<>();

    /**
     * First-level code to the sub-option last picked under it, so clicking that first-level cell
     * again re-selects the remembered sub-option.
     */
    public HashMap<String, RopGroupbuyQueryConditionsProd> selectedSubMap = new HashMap<>();
    public HashMap<String, RopGroupbuyQueryConditionsProd> savedSubMap = new HashMap<>();

    private AdapterView.OnItemClickListener itemClickListener;

    public AdapterView.OnItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RopGroupbuyQueryConditionsProd itemAtPosition = getItem(position);
                    // With autoConfirm, the subclass clears the other groups before this group's
                    // selection changes.
                    if (autoConfirm) {
                        clearOtherGroups();
                    }

                    // Turned off so an applyQuickConditions call during this change does not
                    // overwrite the snapshot; backupSelection turns it back on.
                    saveSelection = false;
                    // 二级条件
                    if (itemAtPosition.conditionsList != null && itemAtPosition.conditionsList.size() > 1) {
                        secondAdapter.replaceItems(itemAtPosition.conditionsList);
                    } else {
                        secondAdapter.replaceItems(new ArrayList<RopGroupbuyQueryConditionsProd>());
                    }

                    QuickConditionBean quickConditionBean = new QuickConditionBean();
                    quickConditionBean.prod = itemAtPosition;
                    quickConditionBean.conditionType = conditions.getConditionsType();
                    quickConditionBean.mutipleFlag = conditions.mutipleFlag;

                    // Multi-select uses the cell's checked state before the toggle. Clicking an
                    // unchecked empty-code option clears every choice of this type, clicking
                    // another unchecked option adds it, and clicking a checked one removes the
                    // stored match and its quick condition.
                    if (conditions.mutipleFlag) {
                        CheckedTextView txt = (CheckedTextView) view.findViewById(R.id.ctv_item_grid_filter);
                        if ("\u51fa\u53d1\u6708\u4efd".equals(conditions.getConditionsType())) {
                            onMonthSelected();
                        }
                        if (!txt.isChecked()) {
                            // 所有
                            if (StringUtils.isEmpty(itemAtPosition.getCode())) {
                                selectedProds.clear();

                                clearQuickConditions();
                            } else {
                                itemAtPosition.setSelected(true);

                                selectedProds.add(itemAtPosition);

                                if (quickConditions != null) {
                                    quickConditions.add(quickConditionBean);
                                }
                            }
                        } else {
                            if (isProdSelected(itemAtPosition)) {
                                selectedProds.remove(findSelected(itemAtPosition));

                                removeQuickCondition(quickConditionBean);
                            }
                        }
                    } else {
                        // Single-select replaces the selection with the clicked option, then adds
                        // the remembered sub-option, or else the first sub-option when there are
                        // more than one.
                        selectedProds.clear();

                        clearQuickConditions();

                        if (!StringUtils.isEmpty(itemAtPosition.getCode())) {
                            itemAtPosition.setSelected(true);

                            selectedProds.add(itemAtPosition);

                            if (quickConditions != null) {
                                quickConditions.add(quickConditionBean);
                            }

                            if (selectedSubMap.get(itemAtPosition.getCode()) != null) {
                                selectedSubMap.get(itemAtPosition.getCode()).setSelected(true);

                                selectedProds.add(selectedSubMap.get(itemAtPosition.getCode()));
                            } else if (itemAtPosition.conditionsList != null && itemAtPosition.conditionsList.size() > 1) {
                                itemAtPosition.conditionsList.get(0).setSelected(true);

                                selectedProds.add(itemAtPosition.conditionsList.get(0));
                            }
                        }
                    }

                    // The price hook fires when the clicked prod's filterName equals the fixed
                    // price string.
                    if ("\u4ef7\u683c\u8303\u56f4".equals(itemAtPosition.filterName)) {
                        onPriceRangeSelected();
                    }
                    // The listener gets resetCallback, which can later clear this selection and
                    // redraw.
                    if (GridFilterAdapter.this.filterListener != null) {
                        GridFilterAdapter.this.filterListener.onComplete(resetCallback);
                    }
                    // 切换更新
                    refreshView();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            };
        }
        return itemClickListener;
    }

    public abstract void onPriceRangeSelected();

    public abstract void onMonthSelected();

    /**
     * Removes every entry with the same type and code, duplicates included.
     */
    private void removeQuickCondition(QuickConditionBean quickConditionBean) {
        if (quickConditionBean == null) {
            return;
        }
        if (quickConditions == null || quickConditions.size() < 1) {
            return;
        }
        Iterator<QuickConditionBean> iter = quickConditions.iterator();
        while (iter.hasNext()) {
            QuickConditionBean ele = iter.next();
            if (ele.conditionType.equals(quickConditionBean.conditionType) &&
                    ele.prod.getCode().equals(quickConditionBean.prod.getCode())) {
                iter.remove();
            }
        }
    }

    /**
     * Removes only this adapter's type from the shared list and leaves other groups' entries.
     */
    public void clearQuickConditions() {
        if (quickConditions == null || quickConditions.size() < 1) {
            return;
        }
        String type = conditions.getConditionsType();
        for (Iterator<QuickConditionBean> iter = quickConditions.iterator(); iter.hasNext(); ) {
            QuickConditionBean ele = iter.next();
            if (ele.conditionType.equals(type)) {
                iter.remove();
            }
        }
    }

    public abstract void clearOtherGroups();

    /**
     * Only codes containing "=" are reported. A stored prod with such a code but no longer flagged
     * selected is dropped from selectedProds and selectedSubMap, and i-- keeps the index on the
     * element that slid into its place.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> getSelectedConditions(boolean disableLogic) {
        if (resultList == null) {
            resultList = new ArrayList<>();
        } else {
            resultList.clear();
        }
        StringBuilder codes = new StringBuilder();
        StringBuilder values = new StringBuilder();
        String code = "";
        String filterName = "";
        for (int i = 0; i < selectedProds.size(); i++) {
            RopGroupbuyQueryConditionsProd prod = selectedProds.get(i);
            if (prod.getCode().contains("=")) {
                if (!prod.isSelected()) {
                    selectedProds.remove(prod);
                    selectedSubMap.remove(prod.getCode());
                    i--;
                } else {
                    if (!disableLogic) {
                        resultList.add(prod);
                    } else {
                        // 合并同一 key 下的多个值
                        String prodCode = prod.getCode();
                        String[] split = prodCode.split("=");
                        code = split[0];

                        codes.append(prodCode.substring(prodCode.indexOf("=") + 1)).append(",");
                        values.append(prod.getValue()).append(",");

                        filterName = prod.filterName;
                        if (StringUtils.isBlank(filterName)) {
                            filterName = prod.conditionsType;
                        }
                    }
                }
            }
        }

        if (disableLogic && codes.length() > 0) {
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();

            prod.setCode(code + "=" + codes.substring(0, codes.length() - 1));
            prod.setValue(values.substring(0, values.length() - 1));
            prod.filterName = filterName;

            resultList.add(prod);
        }

        // After the result is built, a lone entry whose code has no "=" is dropped from the
        // selection.
        if (selectedProds.size() == 1) {
            if (!selectedProds.get(0).getCode().contains("=")) {
                selectedProds.remove(0);
            }
        }
        if (secondAdapter != null) {
            // 更新选中
            secondAdapter.notifyDataSetChanged();
        }
        return resultList;
    }

    /**
     * Keeps the list reference, so later clicks and restores mutate the caller's list. The
     * selection is rebuilt from entries whose type equals this condition's type, and entries with
     * a blank type are skipped. A null list leaves the selection as it was and turns off
     * mirroring.
     */
    public void applyQuickConditions(List<QuickConditionBean> quickConditions) {
        this.quickConditions = quickConditions;
        if (quickConditions == null) {
            return;
        }
        selectedProds.clear();

        for (int i = 0; i < quickConditions.size(); i++) {
            QuickConditionBean quickConditionBean = quickConditions.get(i);
            if (!StringUtils.isBlank(quickConditionBean.conditionType)
                    && !StringUtils.isBlank(conditions.getConditionsType())) {
                if (quickConditionBean.conditionType.equals(conditions.getConditionsType())) {
                    selectedProds.add(quickConditionBean.prod);
                }
            }
        }

        if (saveSelection) {
            savedSelected.clear();
            savedSelected.addAll(selectedProds);
        }
    }

    /**
     * Clears the live selection and sub-option map but not the saved snapshot or the quick
     * conditions.
     */
    @Override
    public void clear() {
        selectedProds.clear();
        selectedSubMap.clear();
    }

    private SearchFilterCommonView.Completion resetCallback = new SearchFilterCommonView.Completion() {
        @Override
        public void run() {
            selectedProds.clear();
            refreshView();
        }
    };

    /**
     * Replaces the live selection with the snapshot and rebuilds this type's quick-condition
     * entries from it, each carrying this condition's type and multi-select flag.
     */
    public void restoreSelection() {
        selectedProds.clear();

        clearQuickConditions();

        selectedProds.addAll(savedSelected);

        for (int i = 0; i < savedSelected.size(); i++) {
            RopGroupbuyQueryConditionsProd itemAtPosition = savedSelected.get(i);
            QuickConditionBean quickConditionBean = new QuickConditionBean();
            quickConditionBean.prod = itemAtPosition;
            quickConditionBean.conditionType = conditions.getConditionsType();
            quickConditionBean.mutipleFlag = conditions.mutipleFlag;

            if (quickConditions != null) {
                quickConditions.add(quickConditionBean);
            }
        }

        selectedSubMap.clear();
        selectedSubMap.putAll(savedSubMap);
    }

    /**
     * Takes the snapshot and turns saveSelection back on.
     */
    public void backupSelection() {
        savedSelected.clear();
        savedSelected.addAll(selectedProds);

        saveSelection = true;

        savedSubMap.clear();
        savedSubMap.putAll(selectedSubMap);
    }

    private boolean saveSelection = true;

    public void setSaveSelection(boolean save) {
        saveSelection = save;
    }

    public abstract void refreshView();

    private SearchFilterCommonView.CompletionListener filterListener;

    public void setFilterListener(SearchFilterCommonView.CompletionListener filterListener) {
        this.filterListener = filterListener;
    }

    private List<QuickConditionBean> quickConditions;

    /**
     * Lazily created once, then the same instance is returned on every call.
     */
    public FilterAdapter2 getSecondAdapter() {
        if (secondAdapter != null) {
            return secondAdapter;
        }
        return secondAdapter = new TwoLevelFilterAdapter(context, R.layout.item_grid_filter_tv_two);
    }

    private AdapterView.OnItemClickListener secondItemClickListener;

    public AdapterView.OnItemClickListener getSecondItemClickListener() {
        if (secondItemClickListener == null) {
            secondItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RopGroupbuyQueryConditionsProd itemAtPosition = (RopGroupbuyQueryConditionsProd) secondAdapter.getItem(position);
                    // The first sub-option's code is used to find its parent in the top-level
                    // list, and each top-level option's selected flag is set to whether it
                    // matches.
                    RopGroupbuyQueryConditionsProd firstAlter = (RopGroupbuyQueryConditionsProd) secondAdapter.getItem(0);

                    if (autoConfirm) {
                        clearOtherGroups();
                    }

                    selectedProds.clear();

                    for (RopGroupbuyQueryConditionsProd prod : conditions.conditionsList) {
                        if (firstAlter.getCode().equals(prod.getCode())) {
                            prod.setSelected(true);

                            selectedProds.add(prod);
                        } else {
                            prod.setSelected(false);
                        }
                    }

                    itemAtPosition.setSelected(true);
                    selectedProds.add(itemAtPosition);

                    // A sub-option is remembered only when exactly one parent matched, giving two
                    // entries: the parent at 0 and the clicked child.
                    selectedSubMap.clear();

                    if (selectedProds.size() == 2) {
                        selectedSubMap.put(selectedProds.get(0).getCode(), itemAtPosition);
                    }

                    if (GridFilterAdapter.this.filterListener != null) {
                        GridFilterAdapter.this.filterListener.onComplete(resetCallback);
                    }
                    // 切换更新
                    refreshView();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            };
        }
        return secondItemClickListener;
    }

    private TwoLevelFilterAdapter secondAdapter;

    /**
     * An inner class, so its checks read the outer selectedProds. Its label falls back to
     * conditionsType only for an empty label, without the placeholder-string test of the outer
     * bindView.
     */
    public class TwoLevelFilterAdapter extends FilterAdapter2<RopGroupbuyQueryConditionsProd> {
        public TwoLevelFilterAdapter(Context context, @LayoutRes int resId) {
            super(context, resId);
        }

        @Override
        public void bindView(FilterAdapter2<RopGroupbuyQueryConditionsProd>.ViewHolder2 holder, RopGroupbuyQueryConditionsProd ropGroupbuyQueryConditionsProd) {
            if (ropGroupbuyQueryConditionsProd == null) {
                return;
            }
            String filterName;
            if (ropGroupbuyQueryConditionsProd.showList) {
                filterName = ropGroupbuyQueryConditionsProd.conditionsType;
            } else {
                filterName = ropGroupbuyQueryConditionsProd.value;
            }

            if (TextUtils.isEmpty(filterName)
                    && !StringUtils.isEmpty(ropGroupbuyQueryConditionsProd.conditionsType)) {
                filterName = ropGroupbuyQueryConditionsProd.conditionsType;
            }
            CheckedTextView ctv = (CheckedTextView) holder.findView(R.id.ctv_item_grid_filter);
            ctv.setText(filterName);
            ctv.setChecked(isProdSelected(ropGroupbuyQueryConditionsProd));
        }
    }

    /**
     * While false, getCount caps the grid at four rows.
     */
    public boolean showAll;
}
