/*
 * Builds a sort-and-filter bar for a list of holiday flights and keeps two pieces of state: which
 * sort column and direction is active, and which filter keys were chosen in FilterDialog. Each
 * sort click, and each filter confirm while a listener is set, first narrows the flights of the
 * combo at selectedIndex through filterFlights. It then hands that result, reordered by the active
 * sort, to exactly one SortResultListener callback. createView must run before any click or reset,
 * and the combo list and index must be set before sorting or filtering. The Rx pipelines use no
 * schedulers, so each one finishes synchronously before the next statement reads what it
 * collected.
 */
package com.alsaria.route.order.group.change.flight.free.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.route.R;
import com.alsaria.route.bean.FilterItemModel;
import com.alsaria.route.bean.FilterModel;
import com.alsaria.route.bean.FreeCombiModel;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.change.flight.free.dialog.FilterDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Acts as the single OnClickListener for the three sort labels and the filter area, and dispatches
 * on the view id in onClick.
 */
public class HolidayGroupSortAndFilterView implements View.OnClickListener {
    private Context context;
    /**
     * Combos supplied by setFreeCombiModels. Only the entry at selectedIndex is read, both for its
     * filter definitions (getFilters) and for its flights (getTrafficVos).
     */
    private List<FreeCombiModel> freeCombiModels;
    /**
     * Index into freeCombiModels that defaults to 0 and is never range-checked, so it must point
     * at an existing entry before a click reaches buildFilterKeys or filterFlights.
     */
    private int selectedIndex;

    private View rootView;
    private TextView priceText;
    private TextView timeText;
    private TextView durationText;
    private ConstraintLayout filterLayout;
    private ImageView filterDot;

    /**
     * Six flags encode the sort state. Each toggle method sets exactly one flag of its own pair
     * and clears the other two pairs, so at most one column is active at a time. All false means
     * unsorted, which is the state after construction and after reset.
     */
    private boolean priceAscending;
    private boolean priceDescending;
    private boolean timeAscending;
    private boolean timeDescending;
    private boolean durationAscending;
    private boolean durationDescending;
    /**
     * Filter keys currently chosen, in the form built by buildFilterKeys. It is replaced by the
     * dialog's result list on confirm and cleared in place by reset.
     */
    private List<String> selectedFilters = new ArrayList<>();

    /**
     * Receives every result. While it is null, sort clicks change neither the flags nor the
     * labels, and a filter confirm only updates selectedFilters and the dot.
     */
    private SortResultListener resultListener;

    public HolidayGroupSortAndFilterView(Context context) {
        this.context = context;
    }

    /**
     * 创建排序和筛选视图
     * @return 视图
     */
    public View createView() {
        // Inflated with no parent. bindViews must run right after this, because onClick,
        // refreshSortTexts and reset all use the view fields it assigns.
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_group_sort_filter_view, null, false);
        bindViews();
        return rootView;
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        priceText = rootView.findViewById(R.id.tv_sort_by_price);
        timeText = rootView.findViewById(R.id.tv_sort_by_time);
        durationText = rootView.findViewById(R.id.tv_sort_by_time_consuming);
        filterLayout = rootView.findViewById(R.id.filter);
        filterDot = rootView.findViewById(R.id.iv_filter_dot);

        // All four controls route their clicks to onClick on this same instance.
        priceText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        durationText.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each sort branch toggles its direction first and then filters with the current
        // selection, so a sort always works on the filtered set rather than on the full flight
        // list. The branches are separate ifs, but the ids differ, so only one branch runs per
        // click.
        if (v.getId() == R.id.tv_sort_by_price) {
            if (resultListener != null) {
                togglePriceSort();
                sortByPrice(filterFlights(selectedFilters));
            }
        }

        if (v.getId() == R.id.tv_sort_by_time) {
            if (resultListener != null) {
                toggleTimeSort();
                sortByTime(filterFlights(selectedFilters));
            }
        }

        if (v.getId() == R.id.tv_sort_by_time_consuming) {
            if (resultListener != null) {
                toggleDurationSort();
                sortByDuration(filterFlights(selectedFilters));
            }
        }

        // The dialog opens even when no listener is set; the listener is consulted only inside the
        // confirm callback.
        if (v.getId() == R.id.filter) {
            FilterDialog filterDialog = new FilterDialog();
            // Passes the full key list of the current combo together with the keys chosen so far.
            filterDialog.show(context, buildFilterKeys(), selectedFilters);
            filterDialog.setOnConfirmListener(new FilterDialog.OnFilterConfirmListener() {
                @Override
                public void onFilterConfirm(List<String> result) {
                    // The dialog's list becomes the new selection, and the dot is visible exactly
                    // when that selection is non-empty.
                    selectedFilters = result;
                    if (CollectionUtils.isNotEmpty(result)) {
                        filterDot.setVisibility(View.VISIBLE);
                    } else {
                        filterDot.setVisibility(View.GONE);
                    }
                    if (resultListener != null) {
                        // Reapplies the active sort, in its current direction, to the newly
                        // filtered flights, so the order survives a filter change. Price is
                        // checked first, then time, then duration, although at most one of them
                        // can be active. With no sort active, the filtered flights go to
                        // onFiltered in the order filterFlights produced them.
                        if (priceAscending || priceDescending) {
                            sortByPrice(filterFlights(result));
                        } else if (timeAscending || timeDescending) {
                            sortByTime(filterFlights(result));
                        } else if (durationAscending || durationDescending) {
                            sortByDuration(filterFlights(result));
                        } else {
                            resultListener.onFiltered(filterFlights(result));
                        }
                    }
                }
            });
        }
    }

    /**
     * 切换价格排序状态
     */
    private void togglePriceSort() {
        // Clicking an inactive column, or clicking while descending, gives ascending; clicking
        // while ascending gives descending. For example, three price clicks give ascending, then
        // descending, then ascending again. Only reset returns a column to unsorted.
        if (priceAscending) {
            priceAscending = false;
            priceDescending = true;
        } else {
            priceAscending = true;
            priceDescending = false;
        }
        // Clearing the other two columns keeps a single active sort, which the branch order in the
        // filter-confirm callback relies on.
        timeAscending = false;
        timeDescending = false;
        durationAscending = false;
        durationDescending = false;
        refreshSortTexts();
    }

    /**
     * 切换时间排序状态
     */
    private void toggleTimeSort() {
        // Same rotation as togglePriceSort, applied to departure time, and it clears the price and
        // duration flags.
        if (timeAscending) {
            timeAscending = false;
            timeDescending = true;
        } else {
            timeAscending = true;
            timeDescending = false;
        }
        priceAscending = false;
        priceDescending = false;
        durationAscending = false;
        durationDescending = false;
        refreshSortTexts();
    }

    /**
     * 切换耗时排序状态
     */
    private void toggleDurationSort() {
        // Same rotation again, applied to duration, and it clears the price and time flags.
        if (durationAscending) {
            durationAscending = false;
            durationDescending = true;
        } else {
            durationAscending = true;
            durationDescending = false;
        }
        priceAscending = false;
        priceDescending = false;
        timeAscending = false;
        timeDescending = false;
        refreshSortTexts();
    }

    /**
     * 刷新排序文本显示
     */
    private void refreshSortTexts() {
        // Each label follows only its own flag pair. An inactive column shows its plain title
        // again, so after any toggle at most one label shows a direction.
        if (priceAscending) {
            priceText.setText("价格低-高");
        } else if (priceDescending) {
            priceText.setText("价格高-低");
        } else {
            priceText.setText("价格");
        }

        if (timeAscending) {
            timeText.setText("起飞时间早-晚");
        } else if (timeDescending) {
            timeText.setText("起飞时间晚-早");
        } else {
            timeText.setText("起飞时间");
        }

        if (durationAscending) {
            durationText.setText("耗时短");
        } else if (durationDescending) {
            durationText.setText("耗时长");
        } else {
            durationText.setText("耗时");
        }
    }

    /**
     * 按价格排序并触发回调
     * @param sourceList 待排序的航班列表
     */
    private void sortByPrice(final List<HolidayFlightModel> sourceList) {
        // Sorts a copy of the filtered list. toSortedList emits one sorted list, which reaches
        // onPriceSorted before this method returns.
        final List<HolidayFlightModel> list = new ArrayList<>();
        list.addAll(sourceList);
        rx.Observable.from(list)
                .toSortedList(new Func2<HolidayFlightModel, HolidayFlightModel, Integer>() {
                    @Override
                    public Integer call(HolidayFlightModel i, HolidayFlightModel j) {
                        if (priceAscending) {
                            // Compares adult amounts by their difference cast to int. For example,
                            // 1250 against 980 gives 270, so the 1250 flight comes after the 980
                            // one when ascending. The descending branch swaps the operands.
                            return (int) (i.getAdultAmt() - j.getAdultAmt());
                        }
                        return (int) (j.getAdultAmt() - i.getAdultAmt());
                    }
                })
                .subscribe(new Action1<List<HolidayFlightModel>>() {
                    @Override
                    public void call(List<HolidayFlightModel> sorted) {
                        // Runs inside subscribe. resultListener is not checked again here, because
                        // onClick only reaches the sort methods when it is non-null.
                        dispatchSorted(sorted);
                    }

                    /**
                     * 派发排序后的结果
                     * @param sorted 排序后的列表
                     */
                    private void dispatchSorted(List<HolidayFlightModel> sorted) {
                        resultListener.onPriceSorted(sorted);
                    }
                });
    }

    /**
     * 按起飞时间排序并触发回调
     * @param sourceList 待排序的航班列表
     */
    private void sortByTime(final List<HolidayFlightModel> sourceList) {
        final List<HolidayFlightModel> list = new ArrayList<>();
        list.addAll(sourceList);
        rx.Observable.from(list)
                .toSortedList(new Func2<HolidayFlightModel, HolidayFlightModel, Integer>() {
                    @Override
                    public Integer call(HolidayFlightModel i, HolidayFlightModel j) {
                        if (timeAscending) {
                            // Compares departure instants parsed from getGoTime. Long.compareTo
                            // yields -1, 0 or 1, and the descending branch swaps the operands.
                            return Long.valueOf(parseTimeMillis(i.getGoTime())).compareTo(parseTimeMillis(j.getGoTime()));
                        }
                        return Long.valueOf(parseTimeMillis(j.getGoTime())).compareTo(parseTimeMillis(i.getGoTime()));
                    }
                })
                .subscribe(new Action1<List<HolidayFlightModel>>() {
                    @Override
                    public void call(List<HolidayFlightModel> sorted) {
                        dispatchSorted(sorted);
                    }

                    /**
                     * 派发排序后的结果
                     * @param sorted 排序后的列表
                     */
                    private void dispatchSorted(List<HolidayFlightModel> sorted) {
                        resultListener.onTimeSorted(sorted);
                    }
                });
    }

    /**
     * 解析时间文本为毫秒数
     * @param text 时间文本
     * @return 毫秒数
     */
    private long parseTimeMillis(String text) {
        // Expects the pattern yyyy-MM-dd HH:mm in the device locale. A new formatter is built on
        // every call, so each comparison parses both departure texts again.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A ParseException ends up here and yields 0. The flight is then treated as departing at
        // epoch 0, so it sorts before any later departure when ascending and after them when
        // descending.
        return 0;
    }

    /**
     * 按耗时排序并触发回调
     * @param sourceList 待排序的航班列表
     */
    private void sortByDuration(final List<HolidayFlightModel> sourceList) {
        // Sorts a copy of the filtered list by runtime in minutes and delivers the sorted copy to
        // onDurationSorted.
        final List<HolidayFlightModel> list = new ArrayList<>();
        list.addAll(sourceList);
        rx.Observable.from(list)
                .toSortedList(new Func2<HolidayFlightModel, HolidayFlightModel, Integer>() {
                    @Override
                    public Integer call(HolidayFlightModel i, HolidayFlightModel j) {
                        if (durationAscending) {
                            // Subtracts the minute counts from parseDurationMinutes. For example,
                            // 2h30m (150) against 95m (95) gives 55, which places the 2h30m flight
                            // later when ascending.
                            return parseDurationMinutes(i.getRuntime()) - parseDurationMinutes(j.getRuntime());
                        }
                        return parseDurationMinutes(j.getRuntime()) - parseDurationMinutes(i.getRuntime());
                    }
                }).subscribe(new Action1<List<HolidayFlightModel>>() {
            @Override
            public void call(List<HolidayFlightModel> sorted) {
                dispatchSorted(sorted);
            }

            /**
             * 派发排序后的结果
             * @param sorted 排序后的列表
             */
            private void dispatchSorted(List<HolidayFlightModel> sorted) {
                resultListener.onDurationSorted(sorted);
            }
        });
    }

    /**
     * 解析耗时文本为分钟数
     * @param text 耗时文本
     * @return 分钟数
     */
    private int parseDurationMinutes(String text) {
        // Reads hours as the text before an 'h' and minutes as the text before an 'm', with either
        // part optional. For example, 2h30m becomes 2*60+30 = 150, 45m becomes 45, 3h becomes 180,
        // and null becomes 0.
        try {
            int hours = 0;
            int minutes = 0;
            if (text != null) {
                if (text.contains("h")) {
                    // The hours are the text up to the first 'h', converted with
                    // HolidayUtils.parseIntOrZero.
                    hours = HolidayUtils.parseIntOrZero(text.substring(0, text.indexOf("h")));
                }
                if (text.contains("m")) {
                    if (text.contains("h")) {
                        // When both markers are present, the minutes come from between the first
                        // 'h' and the first 'm'. If the 'm' came before the 'h', substring would
                        // throw and the catch below returns 0.
                        minutes = HolidayUtils.parseIntOrZero(text.substring(text.indexOf("h") + 1, text.indexOf("m")));
                    } else {
                        // Without an 'h', the minutes are everything before the first 'm'.
                        minutes = HolidayUtils.parseIntOrZero(text.substring(0, text.indexOf("m")));
                    }
                }
            }
            return hours * 60 + minutes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so any failure while reading the runtime counts as zero
        // minutes. Such a flight sorts first when ascending.
        return 0;
    }

    /**
     * 构建筛选选项的 key 列表
     * @return key 列表
     */
    private List<String> buildFilterKeys() {
        // Builds the ordered key list offered to FilterDialog: for each filter group, one group
        // key followed by one key per item in that group.
        final List<String> filterKeys = new ArrayList<>();
        // Uses the filters of the combo at selectedIndex. When CollectionUtils reports no filters,
        // the returned list stays empty.
        List<FilterModel> filters = freeCombiModels.get(selectedIndex).getFilters();
        if (CollectionUtils.isNotEmpty(filters)) {
            rx.Observable.from(filters).subscribe(new Action1<FilterModel>() {
                @Override
                public void call(FilterModel filterModel) {
                    addFilterKeys(filterModel);
                }

                /**
                 * 为某个筛选分组构建 key
                 * @param filterModel 筛选分组
                 */
                private void addFilterKeys(final FilterModel filterModel) {
                    // Group key, for example key_Airline for a group named Airline. Split on
                    // underscores it has two parts, so filterFlights drops it, and only item keys
                    // select flights.
                    filterKeys.add(String.format("key_%s", filterModel.getName()));
                    rx.Observable.from(filterModel.getItems())
                            .map(new Func1<FilterItemModel, String>() {
                                @Override
                                public String call(FilterItemModel filterItemModel) {
                                    return toValueKey(filterItemModel);
                                }

                                /**
                                 * 为某个筛选项构建 key
                                 * @param filterItemModel 筛选项
                                 * @return key
                                 */
                                private String toValueKey(FilterItemModel filterItemModel) {
                                    // Item key, for example key_Airline_value_X. Split on
                                    // underscores it gives four parts, with the group name at
                                    // index 1 and the item name at index 3, which are the parts
                                    // filterFlights reads. A name containing an underscore
                                    // produces more parts, and filterFlights then drops that key.
                                    return String.format("key_%s_value_%s", filterModel.getName(), filterItemModel.getName());
                                }
                            }).subscribe(new Action1<String>() {
                                @Override
                                public void call(String key) {
                                    addKey(key);
                                }

                                /**
                                 * 保存某个筛选项 key
                                 * @param key key
                                 */
                                private void addKey(String key) {
                                    filterKeys.add(key);
                                }
                            });
                }
            });
        }
        return filterKeys;
    }

    /**
     * 按筛选结果过滤航班
     * @param filterKeys 已选筛选 key 列表
     * @return 过滤后的航班列表
     */
    private List<HolidayFlightModel> filterFlights(final List<String> filterKeys) {
        // The method's result list. The cabin stage fills it from the flights the first stage left
        // in typeAndGoodsList, or it receives all flights of the combo when nothing is selected.
        final List<HolidayFlightModel> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filterKeys)) {
            // Output of the first stage: the flights that pass every non-cabin group, before any
            // seat is removed.
            final List<HolidayFlightModel> typeAndGoodsList = new ArrayList<>();
            // First stage. isEmpty emits true when no selected key contains 舱型, and in that case
            // every flight of the combo passes on to the second stage unchanged.
            rx.Observable.from(filterKeys)
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String keyString) {
                            return isNotCabinType(keyString);
                        }

                        /**
                         * 判断是否为非舱型筛选 key
                         * @param keyString 筛选 key
                         * @return 是否为非舱型筛选
                         */
                        private Boolean isNotCabinType(String keyString) {
                            return !keyString.contains("舱型");
                        }
                    })
                    .isEmpty()
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean hasKey) {
                            applyNonCabinFilter(hasKey);
                        }

                        /**
                         * 应用舱型之外的筛选条件
                         * @param hasKey 是否没有非舱型筛选 key
                         */
                        private void applyNonCabinFilter(Boolean hasKey) {
                            if (hasKey) {
                                typeAndGoodsList.addAll(freeCombiModels.get(selectedIndex).getTrafficVos());
                            } else {
                                // Otherwise the item keys are grouped by group name. The goods ids
                                // of each group's selected items are unioned, and the groups are
                                // then intersected, so a flight must match at least one selected
                                // item in every group that contributes ids.
                                final List<FilterModel> filters = freeCombiModels.get(selectedIndex).getFilters();
                                // Maps each group name to the deduplicated goods ids of all its
                                // selected items.
                                final Map<String, List<String>> goodsPerType = new HashMap<>();
                                // Holds the goods ids that survive the intersection. It is
                                // separate from the method's result list of the same name, and
                                // containsGoods reads this one.
                                final List<String> list = new ArrayList<>();
                                rx.Observable.from(filterKeys)
                                        .filter(new Func1<String, Boolean>() {
                                            @Override
                                            public Boolean call(String keyString) {
                                                return isNotCabinType(keyString);
                                            }

                                            /**
                                             * 判断是否为非舱型筛选 key
                                             * @param keyString 筛选 key
                                             * @return 是否为非舱型筛选
                                             */
                                            private Boolean isNotCabinType(String keyString) {
                                                return !keyString.contains("舱型");
                                            }
                                        })
                                        .map(new Func1<String, String[]>() {
                                            @Override
                                            public String[] call(String s) {
                                                return splitKey(s);
                                            }

                                            /**
                                             * 拆分筛选 key
                                             * @param s 筛选 key
                                             * @return 拆分后的数组
                                             */
                                            private String[] splitKey(String s) {
                                                return s.split("_");
                                            }
                                        })
                                        .filter(new Func1<String[], Boolean>() {
                                            @Override
                                            public Boolean call(String[] ss) {
                                                return hasFourParts(ss);
                                            }

                                            /**
                                             * 判断筛选 key 是否包含四段
                                             * @param ss 拆分后的数组
                                             * @return 是否有效
                                             */
                                            private Boolean hasFourParts(String[] ss) {
                                                // Keeps only item keys; a group key such as
                                                // key_Airline splits into two parts and is dropped
                                                // here.
                                                return ss != null && ss.length == 4;
                                            }
                                        })
                                        .groupBy(new Func1<String[], String>() {
                                            @Override
                                            public String call(String[] ss) {
                                                return groupName(ss);
                                            }

                                            /**
                                             * 获取分组名称
                                             * @param ss 拆分后的数组
                                             * @return 分组名称
                                             */
                                            private String groupName(String[] ss) {
                                                // Groups by the group name at index 1, so all
                                                // selected items of one group arrive in one
                                                // GroupedObservable.
                                                return ss[1];
                                            }
                                        })
                                        .subscribe(new Action1<rx.observables.GroupedObservable<String, String[]>>() {
                                            @Override
                                            public void call(final rx.observables.GroupedObservable<String, String[]> group) {
                                                collectGroup(group);
                                            }

                                            /**
                                             * 汇总单个筛选分组下的商品编号
                                             * @param group 分组数据
                                             */
                                            private void collectGroup(final rx.observables.GroupedObservable<String, String[]> group) {
                                                final String groupName = group.getKey();
                                                group.map(new Func1<String[], List<String>>() {
                                                    @Override
                                                    public List<String> call(String[] strings) {
                                                        return matchingRefs(strings);
                                                    }

                                                    /**
                                                     * 查找匹配的商品编号列表
                                                     * @param strings 筛选信息
                                                     * @return 商品编号列表
                                                     */
                                                    private List<String> matchingRefs(String[] strings) {
                                                        // Looks up the item by group name and item name in
                                                        // the combo's filter definitions and collects its
                                                        // refs. A null refs list counts as empty through
                                                        // emptyIfNull, and names with no match give an empty
                                                        // list.
                                                        String type = strings[1];
                                                        String value = strings[3];
                                                        List<String> matchingList = new ArrayList<>();
                                                        for (FilterModel filterModel : filters) {
                                                            if (filterModel.getName().equals(type)) {
                                                                for (FilterItemModel innerFilterModel : filterModel.getItems()) {
                                                                    if (innerFilterModel.getName().equals(value)) {
                                                                        matchingList.addAll(emptyIfNull(innerFilterModel.getRefs()));
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        return matchingList;
                                                    }
                                                }).filter(new Func1<List<String>, Boolean>() {
                                                    @Override
                                                    public Boolean call(List<String> strings) {
                                                        // Empty ref lists are dropped. A group whose
                                                        // selected items all have no refs therefore never
                                                        // enters goodsPerType and does not restrict the
                                                        // result.
                                                        return isNotEmptyList(strings);
                                                    }

                                                    /**
                                                     * 判断列表是否非空
                                                     * @param strings 商品编号列表
                                                     * @return 是否非空
                                                     */
                                                    private Boolean isNotEmptyList(List<String> strings) {
                                                        return CollectionUtils.isNotEmpty(strings);
                                                    }
                                                }).subscribe(new Action1<List<String>>() {
                                                    @Override
                                                    public void call(List<String> strings) {
                                                        mergeRefs(strings);
                                                    }

                                                    /**
                                                     * 合并商品编号列表
                                                     * @param strings 商品编号列表
                                                     */
                                                    private void mergeRefs(List<String> strings) {
                                                        // Creates the group's list the first time that group
                                                        // delivers refs.
                                                        if (goodsPerType.get(groupName) == null) {
                                                            goodsPerType.put(groupName, new ArrayList<String>());
                                                        }
                                                        List<String> refs = goodsPerType.get(groupName);
                                                        // Removing ids that are already stored before
                                                        // appending keeps each group's list free of
                                                        // duplicates. For example, a stored [g1, g2] merged
                                                        // with [g2, g3] becomes [g1, g2, g3]. Only the list
                                                        // built by matchingRefs is changed by removeAll.
                                                        strings.removeAll(refs);
                                                        refs.addAll(strings);
                                                        goodsPerType.put(groupName, refs);
                                                    }
                                                });
                                            }
                                        });

                                // 各分组的商品编号取交集
                                boolean first = true;
                                // Intersects the per-group lists: the first entry seeds the list,
                                // and each later entry keeps only the shared ids. For example,
                                // group A [g1, g2, g3] and group B [g2, g4] leave [g2]. The result
                                // does not depend on HashMap order. An empty map leaves the list
                                // empty, which then matches no flight.
                                for (Map.Entry<String, List<String>> entry : goodsPerType.entrySet()) {
                                    if (first) {
                                        list.addAll(entry.getValue());
                                        first = false;
                                    } else {
                                        list.retainAll(entry.getValue());
                                    }
                                }

                                // Keeps the combo's flights whose goods id is in the intersection,
                                // in their original order.
                                rx.Observable.from(freeCombiModels.get(selectedIndex).getTrafficVos())
                                        .filter(new Func1<HolidayFlightModel, Boolean>() {
                                            @Override
                                            public Boolean call(HolidayFlightModel holidayFlightModel) {
                                                return containsGoods(holidayFlightModel);
                                            }

                                            /**
                                             * 判断航班是否命中商品筛选
                                             * @param holidayFlightModel 航班信息
                                             * @return 是否命中
                                             */
                                            private Boolean containsGoods(HolidayFlightModel holidayFlightModel) {
                                                return list.contains(holidayFlightModel.getGoodsId());
                                            }
                                        })
                                        .subscribe(new Action1<HolidayFlightModel>() {
                                            @Override
                                            public void call(HolidayFlightModel holidayFlightModel) {
                                                addFlight(holidayFlightModel);
                                            }

                                            /**
                                             * 添加航班到结果列表
                                             * @param holidayFlightModel 航班信息
                                             */
                                            private void addFlight(HolidayFlightModel holidayFlightModel) {
                                                typeAndGoodsList.add(holidayFlightModel);
                                            }
                                        });
                            }
                        }
                    });

            // Second stage. It must run after the first, because it reads typeAndGoodsList, which
            // the first stage fills. Here isEmpty emits true when no selected key contains 舱型.
            rx.Observable.from(filterKeys)
                    .filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String keyString) {
                            return isCabinType(keyString);
                        }

                        /**
                         * 判断是否为舱型筛选 key
                         * @param keyString 筛选 key
                         * @return 是否为舱型筛选
                         */
                        private Boolean isCabinType(String keyString) {
                            return keyString.contains("舱型");
                        }

                    })
                    .isEmpty()
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean hasKey) {
                            applyCabinFilter(hasKey);
                        }

                        /**
                         * 应用舱型筛选条件
                         * @param hasKey 是否没有舱型筛选 key
                         */
                        private void applyCabinFilter(Boolean hasKey) {
                            if (hasKey) {
                                // Without cabin keys, the first-stage flights are returned as they
                                // are.
                                list.addAll(typeAndGoodsList);
                            } else {
                                // With cabin keys, the selected cabin names become seat class
                                // codes. Seats of other classes are removed from rebuilt copies of
                                // the first-stage flights, and flights left with no seats are
                                // dropped.
                                final List<FilterModel> filters = freeCombiModels.get(selectedIndex).getFilters();
                                // Collects the seat class codes that correspond to the selected
                                // cabin items.
                                final List<String> seatClasses = new ArrayList<>();
                                rx.Observable.from(filterKeys)
                                        .filter(new Func1<String, Boolean>() {
                                            @Override
                                            public Boolean call(String keyString) {
                                                return isCabinType(keyString);
                                            }

                                            /**
                                             * 判断是否为舱型筛选 key
                                             * @param keyString 筛选 key
                                             * @return 是否为舱型筛选
                                             */
                                            private Boolean isCabinType(String keyString) {
                                                return keyString.contains("舱型");
                                            }

                                        })
                                        .map(new Func1<String, String[]>() {
                                            @Override
                                            public String[] call(String keyString) {
                                                return splitKey(keyString);
                                            }

                                            /**
                                             * 拆分筛选 key
                                             * @param keyString 筛选 key
                                             * @return 拆分后的数组
                                             */
                                            private String[] splitKey(String keyString) {
                                                return keyString.split("_");
                                            }

                                        })
                                        .filter(new Func1<String[], Boolean>() {
                                            @Override
                                            public Boolean call(String[] ss) {
                                                return hasFourParts(ss);
                                            }

                                            /**
                                             * 判断筛选 key 是否包含四段
                                             * @param ss 拆分后的数组
                                             * @return 是否有效
                                             */
                                            private Boolean hasFourParts(String[] ss) {
                                                return ss != null && ss.length == 4;
                                            }
                                        })
                                        .map(new Func1<String[], String>() {
                                            @Override
                                            public String call(String[] ss) {
                                                return valuePart(ss);
                                            }

                                            /**
                                             * 获取筛选值
                                             * @param ss 拆分后的数组
                                             * @return 筛选值
                                             */
                                            private String valuePart(String[] ss) {
                                                // Only the item name at index 3 continues down the
                                                // pipeline.
                                                String groupName = ss[1];
                                                return ss[3];
                                            }
                                        })
                                        .filter(new Func1<String, Boolean>() {
                                            @Override
                                            public Boolean call(String s) {
                                                return isNonNull(s);
                                            }

                                            /**
                                             * 判断字符串是否不为 null
                                             * @param s 字符串
                                             * @return 是否不为 null
                                             */
                                            private Boolean isNonNull(String s) {
                                                return s != null;
                                            }
                                        })
                                        .map(new Func1<String, String>() {
                                            @Override
                                            public String call(String s) {
                                                return findCode(s);
                                            }

                                            /**
                                             * 根据舱型名称查找编码
                                             * @param s 舱型名称
                                             * @return 舱型编码
                                             */
                                            private String findCode(String s) {
                                                // Finds the code of the item with this name inside
                                                // the group named 舱型; the first match is returned.
                                                for (FilterModel filterModel : filters) {
                                                    if ("舱型".equals(filterModel.getName())) {
                                                        for (FilterItemModel innerFilterModel : filterModel.getItems()) {
                                                            if (innerFilterModel.getName().equals(s)) {
                                                                return innerFilterModel.getCode();
                                                            }
                                                        }
                                                    }
                                                }
                                                // When no item matches, the result is null, and that
                                                // null is still added to seatClasses.
                                                return null;
                                            }
                                        })
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                addCode(s);
                                            }

                                            /**
                                             * 保存舱型编码
                                             * @param s 舱型编码
                                             */
                                            private void addCode(String s) {
                                                seatClasses.add(s);
                                            }
                                        });

                                rx.Observable.from(typeAndGoodsList)
                                        .map(new Func1<HolidayFlightModel, HolidayFlightModel>() {
                                            @Override
                                            public HolidayFlightModel call(HolidayFlightModel holidayFlightModel) {
                                                return copyWithSeatFilter(holidayFlightModel);
                                            }

                                            /**
                                             * 复制航班并根据舱型筛选结果过滤座位
                                             * @param holidayFlightModel 航班信息
                                             * @return 处理后的航班信息
                                             */
                                            private HolidayFlightModel copyWithSeatFilter(HolidayFlightModel holidayFlightModel) {
                                                // Seats are removed from the object JsonUtil
                                                // rebuilds from the flight's JSON, not from the
                                                // first-stage flight passed in. A null rebuild is
                                                // passed on and removed by the next filter.
                                                HolidayFlightModel clone = JsonUtil.fromJson(JsonUtil.toJson(holidayFlightModel), HolidayFlightModel.class);
                                                if (clone != null) {
                                                    List<HolidayFlightSeatModel> seats = clone.getSeats();
                                                    // Removes through the iterator, because removing
                                                    // from the list inside a for-each loop can throw
                                                    // ConcurrentModificationException.
                                                    Iterator<HolidayFlightSeatModel> iterator = seats.iterator();
                                                    while (iterator.hasNext()) {
                                                        HolidayFlightSeatModel seatModel = iterator.next();
                                                        if (!seatClasses.contains(seatModel.seatClass)) {
                                                            iterator.remove();
                                                        }
                                                    }
                                                    clone.setSeats(seats);
                                                }
                                                return clone;
                                            }
                                        })
                                        .filter(new Func1<HolidayFlightModel, Boolean>() {
                                            @Override
                                            public Boolean call(HolidayFlightModel holidayFlightModel) {
                                                return hasSeats(holidayFlightModel);
                                            }

                                            /**
                                             * 判断航班是否仍包含座位
                                             * @param holidayFlightModel 航班信息
                                             * @return 是否存在座位
                                             */
                                            private Boolean hasSeats(HolidayFlightModel holidayFlightModel) {
                                                // Drops null copies and flights whose every seat was
                                                // filtered out.
                                                return holidayFlightModel != null && CollectionUtils.isNotEmpty(holidayFlightModel.getSeats());
                                            }
                                        })
                                        .toList()
                                        .subscribe(new Action1<List<HolidayFlightModel>>() {
                                            @Override
                                            public void call(List<HolidayFlightModel> holidayFlightModels) {
                                                addAllFlights(holidayFlightModels);
                                            }

                                            /**
                                             * 添加航班到最终列表
                                             * @param holidayFlightModels 航班列表
                                             */
                                            private void addAllFlights(List<HolidayFlightModel> holidayFlightModels) {
                                                // toList emits once with all surviving flights, so
                                                // the result list is filled in a single call, in
                                                // first-stage order.
                                                list.addAll(holidayFlightModels);
                                            }
                                        });
                            }
                        }
                    });
        } else {
            // With no selected keys, the combo's flights are returned unfiltered.
            list.addAll(freeCombiModels.get(selectedIndex).getTrafficVos());
        }
        // Always a new ArrayList, never the combo's own list.
        return list;
    }

    /**
     * 重置排序和筛选状态
     */
    public void reset() {
        // Returns to the unsorted, unfiltered state without notifying the listener.
        priceAscending = false;
        priceDescending = false;
        timeAscending = false;
        timeDescending = false;
        durationAscending = false;
        durationDescending = false;
        priceText.setText("价格");
        timeText.setText("起飞时间");
        durationText.setText("耗时");
        // Clears the selection list in place. After a confirm, this is the same list object the
        // dialog returned.
        selectedFilters.clear();
        filterDot.setVisibility(View.GONE);
    }

    /**
     * 设置自由行组合数据
     * @param freeCombiModels 组合列表
     */
    public void setFreeCombiModels(List<FreeCombiModel> freeCombiModels) {
        // Stored as given. buildFilterKeys and filterFlights read it on each click, so the next
        // action sees the current contents of the list.
        this.freeCombiModels = freeCombiModels;
    }

    /**
     * 设置当前选中索引
     * @param selectedIndex 选中索引
     */
    public void setSelectedIndex(int selectedIndex) {
        // Not range-checked. It takes effect on the next click, while the current sort flags and
        // filter keys stay as they are.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置排序和筛选结果监听器
     * @param resultListener 监听器
     */
    public void setResultListener(SortResultListener resultListener) {
        // While this is unset, sort clicks are ignored entirely.
        this.resultListener = resultListener;
    }

    /**
     * 返回空集合兜底
     * @param collection 原集合
     * @return 非空集合
     */
    private static <T> Collection<T> emptyIfNull(Collection<T> collection) {
        // Substitutes an immutable empty list for null, so that addAll in matchingRefs always
        // receives a collection.
        return collection == null ? Collections.<T>emptyList() : collection;
    }

    /**
     * Each call receives a new list. After a sort click, or a confirm while a sort is active, one
     * of the three sort callbacks fires; after a confirm with no active sort, onFiltered fires.
     */
    public interface SortResultListener {
        void onPriceSorted(List<HolidayFlightModel> sortedList);

        void onTimeSorted(List<HolidayFlightModel> sortedList);

        void onDurationSorted(List<HolidayFlightModel> sortedList);

        void onFiltered(List<HolidayFlightModel> filteredList);
    }
}
