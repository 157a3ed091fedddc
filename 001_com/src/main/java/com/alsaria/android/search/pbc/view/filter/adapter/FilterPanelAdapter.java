/*
 * Drives a side filter panel list whose first two rows are departure-date pickers (earliest and
 * latest) and whose optional third row holds multi-choice checkboxes built from a condition list.
 * Tapping a date row builds a day list once and opens a TimePickerPopup wheel. Picking a date or
 * ticking a checkbox updates selectedProds, the conditions' multiSelectPosition and the row
 * values, then notifies the dynamic filter listener, refreshes the list and calls the subclass
 * hook onSelectionChanged. Dates and checkbox choices exclude each other, so choosing one clears
 * the other. backupSelection, restoreSelection, clearSelection and clearAll snapshot and roll back
 * that state, and buildQueryProds turns it into query conditions.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.uikit.view.ChannelView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.KeyValuePair;
import com.alsaria.android.search.pbc.view.filter.View.CommonDynamicFilterView;
import com.alsaria.android.search.pbc.view.filter.View.TimePickerPopup;
import com.alsaria.android.ui.DateSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 右侧筛选面板的adapter
 */

public abstract class FilterPanelAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    /**
     * Anchor handed to every TimePickerPopup this adapter creates.
     */
    private View anchorView;
    private RopGroupbuyQueryConditions conditions;
    private List<RopGroupbuyQueryConditionsProd> panelItems;            //筛选面板中的数据，由顶部日期+筛选里的数据组成
    /**
     * Reused by buildQueryProds, which clears and refills this same list on each call, so a list
     * returned earlier changes on the next call.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> resultProds;

    //日期
    private TimePickerPopup startDateView, endDateView;
    /**
     * Day options built once by initDates and shared by both wheels, which get subList views over
     * it, so this list must not be structurally changed once built.
     */
    private List<KeyValuePair> dateItems;

    /**
     * Checked multi-choice items in tap order; when it is empty and no date is chosen, isChecked
     * shows only the empty-code option as checked.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> selectedProds = new ArrayList<>();
    /**
     * Snapshot of selectedProds taken by backupSelection and copied back by restoreSelection.
     */
    private ArrayList<RopGroupbuyQueryConditionsProd> backupProds = new ArrayList<>();
    /**
     * Optional; told after every date pick or checkbox change, before the list refresh.
     */
    private CommonDynamicFilterView.FilterChangeListener dynamicFilterListener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Rows 0 and 1 are fresh items for the earliest and latest date, whose value later holds the
     * picked date text. A third row wrapping prods is added only when prods has entries, so
     * getCount is 2 or 3. conditions must be non-null because updateMultiSelectPosition reads it
     * at once.
     */
    FilterPanelAdapter(Context cxt, @NonNull RopGroupbuyQueryConditions conditions, List<RopGroupbuyQueryConditionsProd> prods, @NonNull View table) {
        this.context = cxt;
        this.conditions = conditions;
        panelItems = new ArrayList<>();
        this.anchorView = table;
        RopGroupbuyQueryConditionsProd startDate = new RopGroupbuyQueryConditionsProd();                    //顶部日期筛选
        RopGroupbuyQueryConditionsProd endDate = new RopGroupbuyQueryConditionsProd();
        panelItems.add(startDate);
        panelItems.add(endDate);
        //右侧抽屉筛选
        if (null != prods && !prods.isEmpty()) {
            RopGroupbuyQueryConditionsProd t = new RopGroupbuyQueryConditionsProd();
            t.conditionsList = prods;
            panelItems.add(t);
        }

        // The default selection is taken from conditions.conditionsList, not from prods.
        updateMultiSelectPosition();
    }

    /**
     * Keeps the two existing date rows with their picked text and rebuilds only the condition row;
     * selectedProds and multiSelectPosition are left as they were, and the list is not refreshed
     * here.
     */
    public void setConditions(RopGroupbuyQueryConditions conditions) {
        this.conditions = conditions;
        RopGroupbuyQueryConditionsProd timeStart = panelItems.get(0);
        RopGroupbuyQueryConditionsProd timeEnd = panelItems.get(1);
        panelItems.clear();
        panelItems.add(timeStart);
        panelItems.add(timeEnd);
        if (null != conditions.conditionsList && !conditions.conditionsList.isEmpty()) {
            RopGroupbuyQueryConditionsProd temp = new RopGroupbuyQueryConditionsProd();
            temp.conditionsList = conditions.conditionsList;
            panelItems.add(temp);
        }
    }

    @Override
    public int getCount() {
        return panelItems.size();
    }

    public RopGroupbuyQueryConditionsProd getItemAt(int position) {
        return panelItems.get(position);
    }

    /**
     * Position 0 is marked only when the first condition has an empty code, and the backup is
     * seeded with 0 only while it is empty, so an existing backup survives. With a null or empty
     * condition list the positions are just cleared.
     */
    private void updateMultiSelectPosition() {
        conditions.multiSelectPosition.clear();
        if (null == conditions.conditionsList || conditions.conditionsList.isEmpty())
            return;
        if (StringUtils.isEmpty(conditions.conditionsList.get(0).getCode())) {
            conditions.multiSelectPosition.add(0);
            if (conditions.backupMultiSelectPosition.isEmpty())
                conditions.backupMultiSelectPosition.add(0);
        }
    }

    /**
     * Rows 0 and 1 are date rows (type 0); every later row is the checkbox row (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        //日期view
        if (position <= 1)
            return 0;
            //全部筛选view
        else
            return 1;

    }

    @Override public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RopGroupbuyQueryConditionsProd item = getItemAt(position);
        if (getItemViewType(position) == 0) {
            // A recycled view is reused only if its tag is the holder for this row's layout;
            // otherwise a new layout is inflated, because the holder is read back from the tag and
            // cast.
            if (convertView == null || !(convertView.getTag() instanceof FilterNameHolder)) {
                convertView = View.inflate(context, R.layout.right_filter_layout, null);
                new FilterNameHolder(convertView);
            }
            FilterNameHolder holder = (FilterNameHolder) convertView.getTag();
            // With no date picked the row shows the earliest or latest departure prompt, chosen by
            // position; otherwise it shows the picked date text with the display format's padding
            // spaces removed.
            if (StringUtils.isEmpty(item.getValue()))
                holder.nameView.setText(String.format("最%s出发时间", position == 0 ? "早" : "晚"));
            else
                holder.nameView.setText(item.getValue().replaceAll(" ", ""));
            // The position tag tells onClick which wheel to open.
            holder.nameView.setTag(position);
            holder.nameView.setOnClickListener(this);
            return convertView;
        }
        if (convertView == null || !(convertView.getTag() instanceof MultiChooseHolder)) {
            convertView = View.inflate(context, R.layout.multi_choose_filter_layout, null);
            new MultiChooseHolder(convertView);
        }
        MultiChooseHolder holder = (MultiChooseHolder) convertView.getTag();
        // Rebuilds the checkboxes from scratch on every getView.
        holder.bindItems(item);

        return convertView;
    }

    /**
     * 从今天到三个月后的月底，逐日生成日期选项
     */
    private void initDates() {
        // The list is built once per adapter and reused by every later tap.
        if (dateItems != null)
            return;
        dateItems = new ArrayList<>();
        SimpleDateFormat dispatchFormat = new SimpleDateFormat("yyyy年  MM月     dd日", Locale.getDefault());
        SimpleDateFormat codeFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        // Length of the current year, needed when the range runs into the next year.
        int numDays1 = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);             //一年的天数
        int startDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int endDay = calendar.get(Calendar.DAY_OF_YEAR);
        // A fresh calendar restarts the walk at today.
        calendar = Calendar.getInstance();
        // Counts the days from today through that month end inclusive. Example: today is day 300
        // of a 365-day year and the end is day 31 of the next year, so offset = 365 − 300 + 1 + 31
        // = 97; within one year, day 10 to day 120 gives 120 − 10 + 1 = 111.
        int offset = (endDay < startDay) ? numDays1 - startDay + 1 + endDay : endDay - startDay + 1;
        for (int k = 0; k < offset; ++k) {
            // onDateSelected puts an option's key into the row text and buildQueryProds parses its
            // value with yyyyMMdd, so the spaced display text and the yyyyMMdd code must stay
            // paired with those fields.
            KeyValuePair pair = new KeyValuePair(dispatchFormat.format(calendar.getTime()), codeFormat.format(calendar.getTime()));
            dateItems.add(pair);
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * 构建日期滚轮
     */
    private TimePickerPopup createDateWheel(List<KeyValuePair> dateItems, final int position) {
        // position (0 or 1) selects the date row that receives the chosen text.
        final TimePickerPopup wheel = new TimePickerPopup(context, anchorView, dateItems);
        wheel.setSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // Callbacks without a selection are ignored.
                if (-1 == wheel.getSelectedIndex() || wheel.getSelectedOption() == null)
                    return;
                String date = wheel.getSelectedOption().key;
                getItemAt(position).setValue(date);

                //清空多选项
                conditions.multiSelectPosition.clear();
                selectedProds.clear();

                if (dynamicFilterListener != null) {
                    dynamicFilterListener.onChanged();
                }
                notifyDataSetChanged();

                // The subclass hook runs last, after the list refresh.
                onSelectionChanged();
            }
        });
        return wheel;
    }

    /**
     * Called after every date pick, checkbox change and clearSelection; restoreSelection and
     * backupSelection do not call it.
     */
    public abstract void onSelectionChanged();

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both wheels are created lazily and re-scoped on each tap so the start date cannot fall
        // after the end date.
        if (v.getId() == R.id.filter_name_view) {
            initDates();
            if (Integer.valueOf(0).equals(v.getTag())) {              //起始时间
                // If no wheel exists yet, the start wheel gets every day; if only the start wheel
                // exists, it is shown unchanged.
                if (endDateView == null && startDateView == null)
                    startDateView = createDateWheel(dateItems, 0);
                else if (endDateView != null) {
                    int offset;
                    KeyValuePair pair = endDateView.getSelectedOption();
                    KeyValuePair selectedDate = pair;
                    // Start options stop at the chosen end day inclusive: an end at index 5 gives
                    // offset 6, so days 0 to 5; with no end choice all days stay.
                    offset = (pair != null) ? dateItems.indexOf(selectedDate) + 1 : dateItems.size();

                    if (startDateView == null) {
                        List<KeyValuePair> range = dateItems.subList(0, offset);
                        startDateView = createDateWheel(range, 0);
                    } else
                        startDateView.setOptions(dateItems.subList(0, offset));
                }
                startDateView.showPopup();
            } else if (Integer.valueOf(1).equals(v.getTag())) {            //结束时间
                // If no wheel exists yet, the end wheel starts from the second day, leaving out
                // today.
                if (startDateView == null && endDateView == null)
                    endDateView = createDateWheel(dateItems.subList(1, dateItems.size()), 1);
                else if (startDateView != null) {
                    int offset, index;
                    // The start wheel's options are always a prefix of dateItems, so its index
                    // maps straight into dateItems. End options begin at the start day, same day
                    // allowed, except that a start of today or no start choice begins them at day
                    // 1: start index 4 gives days 4 onward, index 0 or -1 gives day 1 onward.
                    index = (-1 == startDateView.getSelectedIndex()) ? 1 : startDateView.getSelectedIndex();
                    offset = (index == 0) ? 1 : index;

                    if (endDateView == null) {
                        List<KeyValuePair> range = dateItems.subList(offset, dateItems.size());
                        endDateView = createDateWheel(range, 1);
                    } else
                        endDateView.setOptions(dateItems.subList(offset, dateItems.size()));
                }
                endDateView.showPopup();
            }
        }
        // Analytics tracking runs for every click, handled or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 构造查询条件
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> buildQueryProds() {
        if (null == resultProds)
            resultProds = new ArrayList<>();
        else
            resultProds.clear();

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        // A wheel counts only when its selected index is not -1; the date is sent as
        // startDate=<yyyyMMdd>, and the value is reformatted to the yyyy年MM月dd日 form.
        if (startDateView != null && -1 != startDateView.getSelectedIndex()) {
            String date = startDateView.getSelectedOption().value;
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode("startDate" + "=" + date);
            prod.setValue(format1.format(format.parse(date, new ParsePosition(0))));

            resultProds.add(prod);
        }
        if (endDateView != null && -1 != endDateView.getSelectedIndex()) {
            String date = endDateView.getSelectedOption().value;
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode("endDate" + "=" + date);
            prod.setValue(format1.format(format.parse(date, new ParsePosition(0))));
            resultProds.add(prod);
        }

        String key = "";
        StringBuilder code1 = new StringBuilder();
        StringBuilder code2 = new StringBuilder();
        String filterName = "";
        //对选项进行拼接 数据格式为 key=1111,222
        Iterator<RopGroupbuyQueryConditionsProd> it = selectedProds.iterator();
        while (it.hasNext()) {
            RopGroupbuyQueryConditionsProd prod = it.next();
            filterName = prod.filterName;
            // Items with an empty code or without "=" are left out of the merge.
            if (StringUtils.isEmpty(prod.getCode()) || !prod.getCode().contains("="))
                continue;
            key = prod.getCode().split("=")[0];
            code1.append(prod.getCode().split("=")[1]);
            code2.append(prod.getValue());
            if (it.hasNext()) {
                code1.append(",");
                code2.append(",");
            }
        }
        // No condition is added when no item contributed a code.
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
     * 清除选项
     */
    public void clearSelection() {
        // Clears both date rows and wheels, restores the default multiSelectPosition and drops all
        // checkbox choices; the backups are kept, so restoreSelection can still bring them back.
        getItemAt(0).setValue("");
        getItemAt(1).setValue("");
        if (startDateView != null)
            startDateView.setSelectedIndex(-1);
        if (endDateView != null)
            endDateView.setSelectedIndex(-1);
        updateMultiSelectPosition();
        selectedProds.clear();
        notifyDataSetChanged();

        onSelectionChanged();
    }

    /**
     * 清除筛选选项和备份
     */
    public void clearAll() {
        // Also wipes the backups and the wheels' temp indexes, so a later restoreSelection yields
        // no dates and no checked items.
        conditions.backupMultiSelectPosition.clear();
        backupProds.clear();
        clearSelection();

        if (startDateView != null)
            startDateView.setTempIndex(-1);

        if (endDateView != null)
            endDateView.setTempIndex(-1);

    }

    /**
     * 从备份中恢复内容
     */
    public void restoreSelection() {
        // Each wheel's temp index, saved by backupSelection, becomes its selection again, and the
        // row text is re-derived from it; the list is not refreshed here.
        if (startDateView != null) {
            startDateView.setSelectedIndex(startDateView.getTempIndex());
            if (-1 != startDateView.getSelectedIndex())
                getItemAt(0).setValue(startDateView.getSelectedOption().key);
            else
                getItemAt(0).setValue("");
        }

        if (endDateView != null) {
            endDateView.setSelectedIndex(endDateView.getTempIndex());
            if (-1 != endDateView.getSelectedIndex())
                getItemAt(1).setValue(endDateView.getSelectedOption().key);
            else
                getItemAt(1).setValue("");
        }
        // Checkbox state is copied back from the backups.
        conditions.multiSelectPosition.clear();
        conditions.multiSelectPosition.addAll(conditions.backupMultiSelectPosition);
        selectedProds.clear();
        selectedProds.addAll(backupProds);
    }

    /**
     * 备份当前选项
     */
    public void backupSelection() {
        // Saves the wheel indexes into their temp slots and copies positions and checked items
        // into the backups; restoreSelection reverses this.
        if (startDateView != null)
            startDateView.setTempIndex(startDateView.getSelectedIndex());
        if (endDateView != null)
            endDateView.setTempIndex(endDateView.getSelectedIndex());
        conditions.backupMultiSelectPosition.clear();
        conditions.backupMultiSelectPosition.addAll(conditions.multiSelectPosition);
        backupProds.clear();
        backupProds.addAll(selectedProds);
    }

    /**
     * The constructor stores the holder as the view tag, which getView relies on to reuse the date
     * row.
     */
    private class FilterNameHolder {

        public CheckedTextView nameView;

        private FilterNameHolder(View convertView) {
            convertView.setTag(this);
            nameView = (CheckedTextView) convertView.findViewById(R.id.filter_name_view);
            nameView.setCheckMarkDrawable(R.drawable.comm_turn_right_ic);
        }
    }

    /**
     * Wraps the container that receives one CheckBox per condition.
     */
    private class MultiChooseHolder {

        private ChannelView channelView;

        private MultiChooseHolder(View convertView) {
            convertView.setTag(this);
            channelView = (ChannelView) convertView.findViewById(R.id.month_layout);
        }

        public void bindItems(final RopGroupbuyQueryConditionsProd item) {
            // Every bind rebuilds all checkboxes, so no listener from an earlier bind remains.
            channelView.removeAllViews();
            if (null == item || null == item.conditionsList || item.conditionsList.isEmpty())
                return;

            for (int j = 0; j < item.conditionsList.size(); ++j) {
                final RopGroupbuyQueryConditionsProd itemProd = item.conditionsList.get(j);
                View.inflate(context, R.layout.multi_choose_item_layout, channelView);
                // View.inflate with a parent attaches the new item to channelView, so the last
                // child is the CheckBox just added.
                CheckBox tv = (CheckBox) channelView.getChildAt(channelView.getChildCount() - 1);
                // The empty-code option gets text size 12, the other options 10.
                float dis = StringUtils.isEmpty(itemProd.getCode()) ? 12 : 10;
                com.alsaria.android.ui.textview.TextViewUtils.setTextSize(tv, dis);
                tv.setText(itemProd.getValue());
                // The checked state is set before the listener is attached, so binding does not
                // fire onCheckedChanged.
                tv.setChecked(isChecked(itemProd));
                tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking any box clears both dates; checking the empty-code option also
                        // clears every other choice, while any other box is appended.
                        if (isChecked) {
                            if (startDateView != null)
                                startDateView.setSelectedIndex(-1);
                            if (endDateView != null)
                                endDateView.setSelectedIndex(-1);
                            getItemAt(0).setValue("");
                            getItemAt(1).setValue("");
                            if (StringUtils.isEmpty(itemProd.getCode())) {
                                conditions.multiSelectPosition.clear();
                                selectedProds.clear();
                            } else {
                                selectedProds.add(itemProd);
                            }
                        } else if (isChecked(itemProd))
                            selectedProds.remove(findSelected(itemProd));

                        if (dynamicFilterListener != null) {
                            dynamicFilterListener.onChanged();
                        }

                        notifyDataSetChanged();

                        onSelectionChanged();
                        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    }
                });
            }
        }
    }

    /**
     * A chosen date leaves every box unchecked; with nothing selected, only an item whose code is
     * exactly the empty string is checked; otherwise items match by code, not by identity.
     */
    private boolean isChecked(RopGroupbuyQueryConditionsProd item) {
        if (startDateView != null && -1 != startDateView.getSelectedIndex())
            return false;
        if (endDateView != null && -1 != endDateView.getSelectedIndex())
            return false;
        if (0 == selectedProds.size())
            return "".equals(item.getCode());
        for (RopGroupbuyQueryConditionsProd selected : selectedProds)
            if (selected.getCode().equals(item.getCode()))
                return true;
        return false;
    }

    /**
     * 在selectedProds中找到prod
     */
    private RopGroupbuyQueryConditionsProd findSelected(RopGroupbuyQueryConditionsProd prod) {
        // Matches by code and returns the argument itself when nothing matches.
        for (RopGroupbuyQueryConditionsProd p : selectedProds)
            if (p.getCode().equals(prod.getCode()))
                return p;
        return prod;
    }

    public void setDynamicFilterListener(CommonDynamicFilterView.FilterChangeListener listener) {
        this.dynamicFilterListener = listener;
    }
}
