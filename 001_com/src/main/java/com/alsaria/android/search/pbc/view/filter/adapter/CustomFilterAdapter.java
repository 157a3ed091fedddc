/*
 * Renders a list of filter groups, each as an expandable grid of options, plus two special rows: a
 * departure date range picked from popup lists and a typed price range. Each group's grid state is
 * a GridFilterAdapter held in filterCache by conditions type, so selections survive row rebinding;
 * getOrCreateState both builds and refreshes these adapters. Date and price inputs live in fields
 * of this adapter, and buildConditions turns them into extra condition entries. Picking a date
 * clears the month grid and typing a price clears a single chosen price option, while the grid
 * callbacks onMonthSelected and onPriceRangeSelected reset the custom inputs.
 */
package com.alsaria.android.search.pbc.view.filter.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.R;
import com.alsaria.android.search.pbc.bean.QuickConditionBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.KeyValuePair;
import com.alsaria.android.search.pbc.view.filter.View.ExpandableGridView;
import com.alsaria.android.search.pbc.view.filter.View.SearchFilterCommonView;
import com.alsaria.android.search.pbc.view.filter.View.TimePickerPopup;
import com.alsaria.android.ui.DateSelectListener;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class CustomFilterAdapter extends FilterAdapter2<RopGroupbuyQueryConditions> implements View.OnClickListener {
    /**
     * Per-group grid state keyed by conditions type. The map comes from the caller, and every
     * getOrCreateState call stores into it.
     */
    private HashMap<String, GridFilterAdapter> filterCache;
    private View headerView;
    /**
     * Grid column count. A negative value hides the group header and bottom line and forces each
     * grid to show all of its options.
     */
    private int columns = 1;
    private boolean showAll;

    private List<KeyValuePair> dateItems;
    private TimePickerPopup startDatePicker;
    private TimePickerPopup endDatePicker;
    private EditText lowPriceEdit;
    private EditText highPriceEdit;

    private TextWatcher lowPriceWatcher;
    private TextWatcher highPriceWatcher;

    /**
     * -1 here and Integer.MAX_VALUE in highPrice mean "not entered". Any typed number replaces
     * them, and a non-numeric entry puts them back.
     */
    private int lowPrice = -1;
    private int highPrice = Integer.MAX_VALUE;
    private SearchFilterCommonView.CompletionListener filterListener;
    /**
     * clearSection hands this to the completion listener. When run, it resets dates and prices and
     * redraws the list.
     */
    private SearchFilterCommonView.Completion refreshListener = new SearchFilterCommonView.Completion() {
        @Override
        public void run() {
            clear();
            notifyDataSetChanged();
        }
    };
    private List<QuickConditionBean> quickConditions;

    private String title;
    /**
     * Value of the last chosen price option that a typed price cleared, compared in
     * onPriceChanged.
     */
    private String lastTitleValue = "";

    public CustomFilterAdapter(Context context, View headerView, int columns,
                               boolean showAll, HashMap<String, GridFilterAdapter> filterCache) {
        super(context, R.layout.search_filter_common_list_itme);
        this.headerView = headerView;
        this.columns = columns;
        this.showAll = showAll;
        this.filterCache = filterCache;
    }

    @Override
    public void bindView(ViewHolder2 holder, final RopGroupbuyQueryConditions conditions) {
        holder.setVisible(R.id.layout_filter, columns >= 0);
        holder.setVisible(R.id.bottom_line, columns >= 0);
        holder.setText4(R.id.tv_filter_type, conditions.getConditionsType());
        holder.setVisible(R.id.tv_filter_type_icon, false);
        // The help icon appears only when both icon fields are set and the code is "QUESTION".
        // Tapping it opens iconH5Url in the hybrid web view with the action bar hidden.
        if (conditions.iconCode != null && conditions.iconH5Url != null) {
            holder.setVisible(R.id.tv_filter_type_icon, conditions.iconCode.equals("QUESTION"));
            holder.findView(R.id.tv_filter_type_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("url", conditions.iconH5Url);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                }
            });
        }

        final ExpandableGridView expandableGridView = (ExpandableGridView) holder.findView(R.id.gv_filter_content);
        // On every bind the grid state is fetched from the cache, or created, and refreshed with
        // this group's options.
        final GridFilterAdapter gridAdapter = getOrCreateState(conditions, expandableGridView);
        if (columns < 0) {
            gridAdapter.showAll = true;
        }

        expandableGridView.setItems(gridAdapter, gridAdapter.getSecondAdapter());
        expandableGridView.setItemClickListeners(gridAdapter.getItemClickListener(), gridAdapter.getSecondItemClickListener());
        ((TextView) holder.findView(R.id.tv_filter_content)).setText(joinValues(gridAdapter.selectedProds, conditions));

        final ImageView arrow = (ImageView) holder.findView(R.id.iv_filter_arrow);
        // The arrow appears once the options fill more than four grid rows. With 3 columns, a
        // group of 13 options shows it and a group of 12 does not.
        boolean isShowArrow = conditions.conditionsList.size() > columns * 4;
        arrow.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
        arrow.setImageResource(gridAdapter.showAll ? R.drawable.comm_top_arrow : R.drawable.comm_bottom_down_arrow);
        // Toggling showAll redraws the whole list, so the grid is rebound with the new setting.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!gridAdapter.showAll) {
                    arrow.setImageResource(R.drawable.comm_top_arrow);
                    gridAdapter.showAll = true;
                } else {
                    arrow.setImageResource(R.drawable.comm_bottom_down_arrow);
                    gridAdapter.showAll = false;
                }
                notifyDataSetChanged();
            }
        });

        //出发月份或者价格范围
        if (isMonthFilter(conditions)) {
            holder.setVisible(R.id.ll_filter_custom, true);
            holder.setVisible(R.id.ll_filter_custom2, false);
            holder.findView(R.id.filter_custom_front).setOnClickListener(this);
            holder.findView(R.id.filter_custom_queen).setOnClickListener(this);
            // A picker that does not exist yet, or has no selection, shows a grey placeholder.
            // Otherwise the row shows the selected option's display key in dark text.
            boolean startEmpty = startDatePicker == null || startDatePicker.getSelectedIndex() == -1;
            boolean endEmpty = endDatePicker == null || endDatePicker.getSelectedIndex() == -1;
            final String frontText = startEmpty ? "最早出发" : startDatePicker.getSelectedOption().key;
            final String queenText = endEmpty ? "最晚出发" : endDatePicker.getSelectedOption().key;
            final int frontColor = context.getResources().getColor(startEmpty ? R.color.color_999999 : R.color.color_333333);
            final int queenColor = context.getResources().getColor(endEmpty ? R.color.color_999999 : R.color.color_333333);
            holder.setText4(R.id.filter_custom_front, frontText).setTextColor3(R.id.filter_custom_front, frontColor);
            holder.setText4(R.id.filter_custom_queen, queenText).setTextColor3(R.id.filter_custom_queen, queenColor);
        } else if (isPriceFilter(conditions)) {
            holder.setVisible(R.id.ll_filter_custom2, true);
            holder.setVisible(R.id.ll_filter_custom, false);
            // Rows are recycled, so the watchers are detached from whatever fields they were last
            // on before being attached to this row's fields.
            if (lowPriceEdit != null && lowPriceWatcher != null)
                lowPriceEdit.removeTextChangedListener(lowPriceWatcher);
            if (highPriceEdit != null && highPriceWatcher != null)
                highPriceEdit.removeTextChangedListener(highPriceWatcher);
            lowPriceEdit = (EditText) holder.findView(R.id.filter_custom_low);
            highPriceEdit = (EditText) holder.findView(R.id.filter_custom_high);
            // Text is restored from the stored prices while the watcher is detached, so setText
            // does not re-enter afterTextChanged. Sentinel values restore as empty fields.
            if (lowPriceWatcher != null) {
                lowPriceEdit.removeTextChangedListener(lowPriceWatcher);
                if (lowPrice != -1)
                    lowPriceEdit.setText(lowPrice + "");
                else
                    lowPriceEdit.setText("");
            }
            if (highPriceWatcher != null) {
                highPriceEdit.removeTextChangedListener(highPriceWatcher);
                if (highPrice != Integer.MAX_VALUE)
                    highPriceEdit.setText(highPrice + "");
                else
                    highPriceEdit.setText("");
            }
            if (lowPriceWatcher == null) {
                lowPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A numeric entry updates the bound and may drop a chosen price option
                        // through onPriceChanged. Anything else resets the bound to "not entered".
                        if (StringUtils.isNumeric(s.toString())) {
                            lowPrice = Integer.parseInt(s.toString());
                            String title = "价格范围";
                            onPriceChanged(title);
                        } else {
                            lowPrice = -1;
                        }
                    }
                };
            }
            lowPriceEdit.addTextChangedListener(lowPriceWatcher);
            if (highPriceWatcher == null) {
                highPriceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Same as the low-price watcher, but the text is trimmed before parsing
                        // and the unset value is Integer.MAX_VALUE.
                        if (StringUtils.isNumeric(s.toString())) {
                            highPrice = Integer.parseInt(s.toString().trim());
                            String title = "价格范围";
                            onPriceChanged(title);
                        } else {
                            highPrice = Integer.MAX_VALUE;
                        }
                    }
                };
            }
            highPriceEdit.addTextChangedListener(highPriceWatcher);
        } else {
            holder.setVisible(R.id.ll_filter_custom, false);
            holder.setVisible(R.id.ll_filter_custom2, false);
        }
    }

    /**
     * Joins the display names of the selected options with "、", so "A" and "B" give "A、B". An
     * option whose value is empty or "不限" is shown by its type name instead.
     */
    private String joinValues(ArrayList<RopGroupbuyQueryConditionsProd> prods, RopGroupbuyQueryConditions conditions) {
        String result = "";
        for (RopGroupbuyQueryConditionsProd p : prods) {
            String value = p.value;
            if ((TextUtils.isEmpty(value) || "不限".equals(value)) && !TextUtils.isEmpty(p.conditionsType))
                value = p.conditionsType;
            // An option is kept only when its name occurs in the string form of the group's option
            // list. This is a plain substring test on that string.
            if (conditions.conditionsList.toString().contains(value)) {
                if (!TextUtils.isEmpty(result))
                    result += "、" + value;
                else
                    result = value;
            }
        }
        return StringUtils.nullToEmpty(result);
    }

    private boolean isMonthFilter(RopGroupbuyQueryConditions conditions) {
        // Matches the month group by its type name or, failing that, by "startMonths" appearing
        // anywhere in the group's string form.
        return "出发月份".equals(conditions.getConditionsType()) || conditions.toString().contains("startMonths");
    }

    private boolean isPriceFilter(RopGroupbuyQueryConditions conditions) {
        return "价格范围".equals(conditions.getConditionsType());
    }

    /**
     * On first use for a type, this builds a grid adapter whose callbacks reach back into this
     * adapter. The filter listener is attached only then, so a later setFilterListener call does
     * not reach grids that are already cached.
     */
    public GridFilterAdapter getOrCreateState(RopGroupbuyQueryConditions conditions, ExpandableGridView expandableGridView) {
        GridFilterAdapter gridAdapter = filterCache.get(conditions.getConditionsType());
        if (gridAdapter == null) {
            gridAdapter = new GridFilterAdapter(context, conditions, columns, showAll) {
                @Override
                public void onMonthSelected() {
                    CustomFilterAdapter.this.clear();
                }

                @Override
                public void onPriceRangeSelected() {
                    clearPriceInputs();
                }

                @Override
                public void refreshView() {
                    CustomFilterAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void clearOtherGroups() {
                    // Clears every cached group, including the one that raised the callback.
                    Iterator ite = filterCache.entrySet().iterator();
                    while (ite.hasNext()) {
                        Map.Entry entry = (Map.Entry) ite.next();
                        GridFilterAdapter adapter = ((GridFilterAdapter) entry.getValue());
                        adapter.clear();
                    }
                }
            };
            gridAdapter.setFilterListener(filterListener);
        }
        // Every call reapplies the group, the quick conditions and the options, then stores the
        // adapter, so a fresh conditions object replaces the old one for that type.
        gridAdapter.setConditions(conditions);
        gridAdapter.applyQuickConditions(quickConditions);
        gridAdapter.replaceItems(conditions.conditionsList);
        filterCache.put(conditions.getConditionsType(), gridAdapter);
        return gridAdapter;
    }

    @Override
    public void onClick(View v) {
        // Builds the date list on the first tap.
        initDates();
        if (v.getId() == R.id.filter_custom_front) {
            // Start options are all dates until an end picker exists. After that they run up to
            // the chosen end date inclusive: an end at list index 5 gives indices 0 to 5, and no
            // end choice gives the full list. A start picker created before any end picker keeps
            // its options.
            if (endDatePicker == null && startDatePicker == null) {
                startDatePicker = createDatePicker(dateItems, 0);
            } else if (endDatePicker != null) {
                KeyValuePair selected = endDatePicker.getSelectedOption();
                int index = selected != null ? dateItems.indexOf(selected) + 1 : dateItems.size();
                if (startDatePicker == null)
                    startDatePicker = createDatePicker(dateItems.subList(0, index), 0);
                else {
                    startDatePicker.setOptions(dateItems.subList(0, index));
                }
            }
            startDatePicker.showPopup();
        } else if (v.getId() == R.id.filter_custom_queen) {
            if (startDatePicker == null && endDatePicker == null) {
                // End options begin at index 1 when no start picker exists. Otherwise they begin
                // at the chosen start index, so a start at index 3 gives index 3 onward, while a
                // start at index 0 or no start choice gives index 1 onward.
                endDatePicker = createDatePicker(dateItems.subList(1, dateItems.size()), 1);
            } else if (startDatePicker != null) {
                int index = -1 == startDatePicker.getSelectedIndex() ? 1 : startDatePicker.getSelectedIndex();
                if (index == 0) index = 1;
                if (endDatePicker == null)
                    endDatePicker = createDatePicker(dateItems.subList(index, dateItems.size()), 1);
                else {
                    endDatePicker.setOptions(dateItems.subList(index, dateItems.size()));
                }
            }
            endDatePicker.showPopup();
        }
    }

    /**
     * Fills dateItems once with every day from today through the last day of the month three
     * months ahead. Each day is a pair of a "yyyy-MM-dd" display key and a "yyyyMMdd" value.
     */
    private void initDates() {
        if (dateItems != null) return;
        dateItems = new ArrayList<>();
        final SimpleDateFormat disPlayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final SimpleDateFormat valueFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        int target = calendar.get(Calendar.DAY_OF_YEAR);
        Calendar current = Calendar.getInstance();
        // When the target falls in the next year, its day-of-year is smaller than today's, so the
        // rest of this year is added. Today at day 319 of a 365-day year and a target at day 59
        // give 365 - 319 + 1 + 59 = 106 days.
        int dayCount = target < today ? maxDays - today + 1 + target : target - today + 1;
        for (int i = 0; i < dayCount; i++) {
            KeyValuePair pair = new KeyValuePair(disPlayFormat.format(current.getTime()), valueFormat.format(current.getTime()));
            dateItems.add(pair);
            current.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private TimePickerPopup createDatePicker(final List<KeyValuePair> items, final int index) {
        final TimePickerPopup picker = new TimePickerPopup(context, headerView, items);
        picker.setSelectListener(new DateSelectListener() {
            @Override
            public void onDateSelected() {
                // A real date pick clears the month grid's choices.
                if (-1 != picker.getSelectedIndex() && picker.getSelectedOption() != null) {
                    clearSection("出发月份");
                }
            }
        });
        return picker;
    }

    /**
     * Does nothing when the section has no cached grid. Otherwise it clears that grid's picks,
     * hands refreshListener to the completion listener and redraws.
     */
    private void clearSection(String section) {
        if (filterCache.get(section) != null) {
            filterCache.get(section).selectedProds.clear();
            if (filterListener != null) {
                filterListener.onComplete(refreshListener);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Called with the price section name, and expects that section's grid to be cached already.
     */
    private void onPriceChanged(String section) {
        if (filterCache.get(section).selectedProds != null) {
            ArrayList<RopGroupbuyQueryConditionsProd> selectedProds = filterCache.get(section).selectedProds;
            // A typed price replaces a single chosen price range
            if (selectedProds.size() == 1 && !lastTitleValue.equals(selectedProds.get(0).value)) {
                // Remembering the cleared option means that if the same option is chosen again,
                // further typing no longer clears it.
                lastTitleValue = selectedProds.get(0).value;
                filterCache.get(section).selectedProds.clear();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clear() {
        if (startDatePicker != null)
            startDatePicker.setSelectedIndex(-1);
        if (endDatePicker != null)
            endDatePicker.setSelectedIndex(-1);
        if (lowPriceEdit != null) {
            clearPriceInputs();
            DisplayUtils.hideKeyboard((View) lowPriceEdit, context);
        }
    }

    public void clearPriceInputs() {
        // Returns early until a price row has been bound. bindView assigns both fields together,
        // so a non-null low field means a non-null high one.
        if (lowPriceEdit == null) return;
        lowPriceEdit.clearFocus();
        highPriceEdit.clearFocus();
        lowPriceEdit.setText("");
        highPriceEdit.setText("");
        lowPrice = -1;
        highPrice = Integer.MAX_VALUE;
    }

    /**
     * Works as a pair with saveDates: saveDates copies each picker's selection into its temp
     * index, and this puts that index back.
     */
    public void restoreDates() {
        if (startDatePicker != null) {
            startDatePicker.setSelectedIndex(startDatePicker.getTempIndex());
        }
        if (endDatePicker != null) {
            endDatePicker.setSelectedIndex(endDatePicker.getTempIndex());
        }
    }

    public void saveDates() {
        if (startDatePicker != null) {
            startDatePicker.setTempIndex(startDatePicker.getSelectedIndex());
        }
        if (endDatePicker != null) {
            endDatePicker.setTempIndex(endDatePicker.getSelectedIndex());
        }
    }

    /**
     * Hides the keyboard and turns the date and price inputs into condition entries. Options
     * chosen in the grids are not included here.
     */
    public ArrayList<RopGroupbuyQueryConditionsProd> buildConditions() {
        if (lowPriceEdit != null)
            DisplayUtils.hideKeyboard((View) lowPriceEdit, context);

        ArrayList<RopGroupbuyQueryConditionsProd> parties = new ArrayList<RopGroupbuyQueryConditionsProd>();
        final SimpleDateFormat valueFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        final SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        // The date entry's code is "startDate=" plus the stored "yyyyMMdd" value, and its display
        // value is that date reparsed and reformatted with the year, month and day pattern.
        if (startDatePicker != null && -1 != startDatePicker.getSelectedIndex()) {
            KeyValuePair option = startDatePicker.getSelectedOption();
            String date = option.value;
            // 游玩时间存的是value，"yyyyMMdd"格式
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode("startDate=" + date);
            prod.setValue(displayFormat.format(valueFormat.parse(date, new ParsePosition(0))));
            parties.add(prod);
        }
        if (endDatePicker != null && -1 != endDatePicker.getSelectedIndex()) {
            final KeyValuePair option = endDatePicker.getSelectedOption();
            String date = option.value;
            RopGroupbuyQueryConditionsProd prod = new RopGroupbuyQueryConditionsProd();
            prod.setCode("endDate=" + date);
            prod.setValue(displayFormat.format(valueFormat.parse(date, new ParsePosition(0))));
            parties.add(prod);
        }
        // Reversed bounds are swapped in the fields themselves, so low 500 and high 100 become 100
        // and 500. The lower entry is always added, as "lowerPrice=-1" when only a high bound was
        // typed. The upper entry is added even with no high bound, and its code is then not set.
        if (Integer.MAX_VALUE != highPrice || -1 != lowPrice) {
            if (highPrice < lowPrice) {
                int temp = highPrice;
                highPrice = lowPrice;
                lowPrice = temp;
            }
            RopGroupbuyQueryConditionsProd lowerPrice = new RopGroupbuyQueryConditionsProd(),
                    upperPrice = new RopGroupbuyQueryConditionsProd();
            lowerPrice.setCode("lowerPrice=" + lowPrice);
            if (Integer.MAX_VALUE != highPrice)
                upperPrice.setCode("upperPrice=" + highPrice);
            parties.add(lowerPrice);
            parties.add(upperPrice);
        }
        return parties;
    }

    public void setFilterListener(SearchFilterCommonView.CompletionListener filterListener) {
        this.filterListener = filterListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        onDataChanged();
    }

    public abstract void onDataChanged();

    public void setQuickConditions(List<QuickConditionBean> quickConditions) {
        this.quickConditions = quickConditions;
    }

    /**
     * Goes through getOrCreateState for each group, so missing grid state is created, and quick
     * conditions reapplied, before its picks and quick conditions are cleared.
     */
    public void resetSelections() {
        if (items != null)
            for (int i = 0; i < items.size(); i++) {
                GridFilterAdapter adapter = getOrCreateState(items.get(i), null);
                adapter.selectedProds.clear();
                adapter.clearQuickConditions();
            }
    }
}
