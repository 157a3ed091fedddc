/*
 * Adds a date-ordering helper for item presenters that show selectable dates in rows.
 * groupAndSortDates cuts the list into rows by position and sorts each row latest first. It then
 * concatenates the rows back into one list in their original row order.
 */
package com.alsaria.route.order.group.chooseres.base;

import com.alsaria.route.bean.DateVo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Func2;
import rx.Observable;

public abstract class BaseDatePresenter extends BaseChooseResPresenter {

    public BaseDatePresenter(ChooseResHostView chooseView) {
        super(chooseView);
    }

    /**
     * 将所有的日期分组排序
     * 分组: 每行4条数据
     * 排序: 组内按降序排序
     * 合并多个排序后的组取出日期数据
     */
    protected List<DateVo> groupAndSortDates(List<DateVo> dates) {
        // Filled from inside the subscribers; this works because every step below runs
        // synchronously on the calling thread.
        final List<DateVo> result = new ArrayList<>();

        // Parses only the leading yyyy-MM-dd part; SimpleDateFormat.parse ignores any text after
        // it.
        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // A null list becomes empty, so the result is an empty list rather than an exception.
        Observable.from(nonNullCollection(dates))
                .groupBy(new rx.functions.Func1<DateVo, Integer>() {
                    @Override
                    public Integer call(DateVo dateVo) {
                        return rowIndex(dateVo);
                    }

                    Integer rowIndex(DateVo dateVo) {
                        // indexOf finds the first element equal to this one, so a duplicate joins
                        // its first twin's row. Six dates at positions 0 to 5 fall in rows
                        // 0,0,0,0,1,1.
                        return dates.indexOf(dateVo) / 4;
                    }
                })
                .subscribe(new rx.functions.Action1<rx.observables.GroupedObservable<Integer, DateVo>>() {
                    @Override
                    public void call(rx.observables.GroupedObservable<Integer, DateVo> integerDateVob) {
                        sortRows(integerDateVob);
                    }

                    private void sortRows(rx.observables.GroupedObservable<Integer, DateVo> rows) {
                        rows.toSortedList(new Func2<DateVo, DateVo, Integer>() {
                            @Override
                            public Integer call(DateVo lhs, DateVo rhs) {
                                // Returning 1 when the left date is earlier puts later dates first
                                // within a row.
                                try {
                                    Date left = format.parse(lhs.date);
                                    Date right = format.parse(rhs.date);

                                    if (left != null && right != null) {
                                        if (left.before(right)) {
                                            return 1;
                                        } else if (left.after(right)) {
                                            return -1;
                                        } else if (left.equals(right)) {
                                            return 0;
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // An unparsable or null-result date compares equal to everything,
                                // so it keeps no defined place in its row.
                                return 0;
                            }
                        }).subscribe(new rx.functions.Action1<List<DateVo>>() {
                            @Override
                            public void call(List<DateVo> dateVos) {
                                appendGroup(dateVos);
                            }

                            private void appendGroup(List<DateVo> dateVos) {
                                result.addAll(dateVos);
                            }
                        });
                    }
                });

        // Groups are emitted in order of their first element, so row 0 comes before row 1 in the
        // result.
        return result;
    }

}
