/*
 * Backs a single-list multi-choice filter where each row shows a condition's text, optionally with
 * a smaller grey suffix, and a checkable layout that reflects selectedProds. The click listener,
 * built once, toggles the tapped item in selectedProds, with the empty-code item clearing
 * everything. It then calls the common and dynamic filter listeners, refreshes the rows and calls
 * the subclass hook onSelectionChanged. backupSelection, restoreBackup and resetSelection manage a
 * snapshot in backupProds, and buildQueryProds merges the selection into one key=a,b condition.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.tellevio.android.view.CheckableLinearLayout;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 右侧筛选面板的adapter
 */

public abstract class MultiSelectFilterAdapter extends BaseListAdapter<RopGroupbuyQueryConditionsProd> {
    //选择结果
    public ArrayList<RopGroupbuyQueryConditionsProd> selectedProds = new ArrayList<>();

    //选择结果的备份
    public ArrayList<RopGroupbuyQueryConditionsProd> backupProds = new ArrayList<>();

    /**
     * Reused by buildQueryProds, which clears and refills this same list on each call.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> resultProds = new ArrayList<>();
    /**
     * Read only by indexOfSelected; the rows themselves come from the item list held by the base
     * adapter.
     */
    private RopGroupbuyQueryConditions conditions;

    private CommonDynamicFilterView.FilterChangeListener mDynamicFilterListener;
    private SearchFilterCommonView.CompletionListener mCommFilterListener;

    private AdapterView.OnItemClickListener mItemClickListener;

    /**
     * Passed to the common filter listener on every click; running it drops all selections and
     * refreshes the rows.
     */
    private SearchFilterCommonView.Completion resetCallback = new SearchFilterCommonView.Completion() {
        @Override
        public void run() {
            selectedProds.clear();
            notifyDataSetChanged();
        }
    };

    public MultiSelectFilterAdapter(Context context, RopGroupbuyQueryConditions conditions) {
        // Starts with an empty item list and the right_multi_filter_layout row layout.
        super(context, new ArrayList<RopGroupbuyQueryConditionsProd>(), R.layout.right_multi_filter_layout);
        this.conditions = conditions;
    }

    /**
     * Only swaps the conditions read by indexOfSelected; the rows are not refreshed.
     */
    public void setConditions(RopGroupbuyQueryConditions conditions) {
        this.conditions = conditions;
    }


    @Override
    public void bind(CommonViewHolder holder, int position, RopGroupbuyQueryConditionsProd item) {
        // Only the first four rows with a non-empty append get the styled suffix. For example,
        // value "Hotel" and append "(3)" build "Hotel (3)" (9 chars) and style from index 9 − 3 =
        // 6, so only "(3)" changes.
        if (StringUtils.isNotEmpty(item.append) && position < 4) {
            String str = item.getValue() + " " + item.append;
            setHighlightedText(context, (TextView) holder.findView(R.id.filter_name_view), str, str.length() - item.append.length());
        } else
            holder.setText(R.id.filter_name_view, item.getValue());

        CheckableLinearLayout nameView = (CheckableLinearLayout) holder.findView(R.id.checkable_layout);
        nameView.setChecked(isSelected(item));
    }


    private boolean isSelected(RopGroupbuyQueryConditionsProd item) {
        if (0 == selectedProds.size()) {
            // With no selection, only an item whose code is exactly the empty string shows as
            // checked; otherwise items match by code.
            return !(!"".equals(item.getCode()));
        }
        for (RopGroupbuyQueryConditionsProd selected : selectedProds)
            if (selected.getCode().equals(item.getCode()))
                return true;
        return false;
    }

    /**
     * 选中项对应的index
     */
    public int indexOfSelected() {
        // Returns the index in conditions.conditionsList of the first condition whose code matches
        // any selection, or 0 when nothing matches or nothing is selected.
        for (int k = 0; k < conditions.conditionsList.size(); ++k) {
            RopGroupbuyQueryConditionsProd prod = conditions.conditionsList.get(k);
            for (RopGroupbuyQueryConditionsProd selected : selectedProds)
                if (prod.getCode().equals(selected.getCode()))
                    return k;
        }
        return 0;
    }

    /**
     * 在selectedProds中找到prod
     */
    public RopGroupbuyQueryConditionsProd findSelected(RopGroupbuyQueryConditionsProd prod) {
        for (RopGroupbuyQueryConditionsProd p : selectedProds)
            if (p.getCode().equals(prod.getCode()))
                return p;
        return prod;
    }

    /**
     * 部分文字设置高亮色
     */
    public void setHighlightedText(Context context, TextView tv, String des, int position) {
        SpannableString ss = new SpannableString(des);                  //生成一个SpannableString对象
        // Both spans run from position to the end: a 12 dip size (second argument true) and the
        // grey color.
        ss.setSpan(new AbsoluteSizeSpan(12, true), position, des.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.alsaria.android.foundation.R.color.color_999999)), position, des.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (tv != null)
            tv.setText(ss);
    }

    public AdapterView.OnItemClickListener getItemClickListener() {
        // Created on the first request and reused after that, so every caller gets the same
        // listener.
        if (null == mItemClickListener) {
            mItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> av, View deep, int position, long id) {
                    RopGroupbuyQueryConditionsProd prod = getItem(position);
                    // Reads the checked state set at the last bind, before any change. An
                    // unchecked row is added (the empty-code item clears all instead), and a
                    // checked row is removed by matching code.
                    CheckableLinearLayout layout = (CheckableLinearLayout) deep.findViewById(R.id.checkable_layout);
                    if (!layout.isChecked()) {
                        if (StringUtils.isEmpty(prod.getCode()))           //不限的item
                            selectedProds.clear();
                        else
                            selectedProds.add(prod);
                    } else {
                        if (isSelected(prod))
                            selectedProds.remove(findSelected(prod));
                    }

                    // The common listener receives resetCallback so it can clear the selection
                    // later.
                    if (mCommFilterListener != null) {
                        mCommFilterListener.onComplete(resetCallback);
                    }
                    if (mDynamicFilterListener != null) {
                        mDynamicFilterListener.onChanged();
                    }

                    notifyDataSetChanged();
                    onSelectionChanged();
                    SensorsDataAutoTrackHelper.trackListView(av, deep, position);
                }
            };
        }
        return mItemClickListener;
    }

    /**
     * 构造查询条件
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> buildQueryProds() {
        if (null == resultProds)
            resultProds = new ArrayList<>();
        else
            resultProds.clear();

        String key = "";
        StringBuilder code1 = new StringBuilder();
        StringBuilder code2 = new StringBuilder();
        // Commas go only between merged items, so skipped entries leave no stray separators: codes
        // "type=11", "bad" and "type=22" give "type=11,22".
        boolean firstJoined = true;
        String filterName = "";
        //对选项进行拼接 数据格式为 key=1111,222
        Iterator<RopGroupbuyQueryConditionsProd> it = selectedProds.iterator();
        while (it.hasNext()) {
            RopGroupbuyQueryConditionsProd prod = it.next();
            // filterName comes from the last item seen, even a skipped one, and key from the last
            // merged one.
            filterName = prod.filterName;
            if (StringUtils.isEmpty(prod.getCode()) || !prod.getCode().contains("="))
                continue;
            key = prod.getCode().split("=")[0];
            if (!firstJoined) {
                code1.append(",");
                code2.append(",");
            }
            firstJoined = false;
            code1.append(prod.getCode().split("=")[1]);
            code2.append(prod.getValue());
        }
        if (!StringUtils.isEmpty(code1.toString())) {
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode(key + "=" + code1.toString());
            prod.setValue(code2.toString());
            prod.filterName = filterName;
            resultProds.add(prod);
        }
        return resultProds;
    }

    /**
     * Clears only the selection; the backup and the rows are left as they are.
     */
    public void reset() {
        selectedProds.clear();
    }

    public abstract void onSelectionChanged();

    /**
     * Drops the backup as well, so a later restoreBackup gives an empty selection.
     */
    public void resetSelection() {
        backupProds.clear();
        reset();
    }

    /**
     * Does not refresh the rows.
     */
    public void restoreBackup() {
        selectedProds.clear();
        selectedProds.addAll(backupProds);
    }

    public void backupSelection() {
        backupProds.clear();
        backupProds.addAll(selectedProds);
    }

    public void setDynamicFilterListener(CommonDynamicFilterView.FilterChangeListener listener) {
        this.mDynamicFilterListener = listener;
    }

    public void setCommonFilterListener(SearchFilterCommonView.CompletionListener listener) {
        this.mCommFilterListener = listener;
    }

    /**
     * Adds the item and snapshots at once, so a later restoreBackup keeps it.
     */
    public void addSelected(RopGroupbuyQueryConditionsProd oprProduct) {
        selectedProds.add(oprProduct);
        backupSelection();
        notifyDataSetChanged();
    }
}
