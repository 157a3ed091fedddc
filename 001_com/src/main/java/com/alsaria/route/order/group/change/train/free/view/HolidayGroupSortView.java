/*
 * Lets the user sort one group of train options by fare, departure time or travel time, and hands
 * a sorted copy to a listener. createView inflates the three sort labels and makes this object
 * their click handler. setRouteGroups, setSelectedIndex and setListener supply the data and the
 * receiver. Each click flips the tapped column's flags and clears the other columns, rewrites all
 * labels, and then sorts a copy of the selected group. The sort uses a comparator that reads those
 * flags.
 */
package com.alsaria.route.order.group.change.train.free.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.common.HolidayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.functions.Func2;
import rx.Observable;

public class HolidayGroupSortView implements View.OnClickListener {

    private Context context;

    public HolidayGroupSortView(Context context) {
        this.context = context;
    }

    private View sortView;
    private TextView tvSortByPrice;
    private TextView tvSortByTime;
    private TextView tvSortByTimeConsuming;

    /**
     * Each column keeps its direction in two flags, and both false means the column is inactive.
     * The toggle and reset methods keep at most one of all six flags true.
     */
    private boolean priceAscending;
    private boolean priceDescending;

    private boolean timeAscending;
    private boolean timeDescending;

    private boolean durationAscending;
    private boolean durationDescending;

    private List<String> selectedItems = new ArrayList<String>();

    /**
     * onClick sorts only the group at selectedIndex, so both must be set, with an index inside the
     * list, before any sort label is clicked.
     */
    private List<List<HolidayTrainVo>> routeGroups;
    private int selectedIndex;

    /**
     * Must run before any click or refreshLabels, because it binds the three TextViews they use.
     * Calling it again inflates a fresh layout and rebinds the fields to it.
     */
    public View createView() {
        sortView = LayoutInflater.from(context).inflate(R.layout.holiday_group_sort_view, null, false);
        bindViews();
        return sortView;
    }

    private void bindViews() {
        tvSortByPrice = (TextView) sortView.findViewById(R.id.tv_sort_by_price);
        tvSortByTime = (TextView) sortView.findViewById(R.id.tv_sort_by_time);
        tvSortByTimeConsuming = (TextView) sortView.findViewById(R.id.tv_sort_by_time_consuming);

        tvSortByPrice.setOnClickListener(this);
        tvSortByTime.setOnClickListener(this);
        tvSortByTimeConsuming.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Sorting happens only when a listener is set. With none, the click is still tracked but
        // the flags and labels stay unchanged. The toggle runs before the sort because the
        // comparator reads the flags it has just set.
        if (id == R.id.tv_sort_by_price && mListener != null) {
            togglePriceSort();
            sortByPrice(routeGroups.get(selectedIndex));
        }
        if (id == R.id.tv_sort_by_time && mListener != null) {
            toggleTimeSort();
            sortByTime(routeGroups.get(selectedIndex));
        }
        if (id == R.id.tv_sort_by_time_consuming && mListener != null) {
            toggleDurationSort();
            sortByDuration(routeGroups.get(selectedIndex));
        }
        // Every click, handled or not, is passed to the analytics SDK's click tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The first click selects ascending and the next selects descending. The one after that
     * returns to ascending, because any state other than ascending falls to the else branch.
     * Example: price, price, time leaves price inactive and time ascending.
     */
    private void togglePriceSort() {
        if (priceAscending) {
            priceAscending = false;
            priceDescending = true;
        } else {
            priceAscending = true;
            priceDescending = false;
        }
        timeAscending = false;
        timeDescending = false;
        durationAscending = false;
        durationDescending = false;
        refreshLabels();
    }

    private void toggleTimeSort() {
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
        refreshLabels();
    }

    private void toggleDurationSort() {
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
        refreshLabels();
    }

    /**
     * Rewrites all three labels from the flags, so a column cleared by another toggle goes back to
     * its plain text. Each label has one text for ascending, one for descending and one for
     * inactive.
     */
    private void refreshLabels() {
        if (priceAscending) {
            tvSortByPrice.setText("价格低-高");
        } else if (priceDescending) {
            tvSortByPrice.setText("价格高-低");
        } else {
            tvSortByPrice.setText("价格");
        }
        if (timeAscending) {
            tvSortByTime.setText("起飞时间早-晚");
        } else if (timeDescending) {
            tvSortByTime.setText("起飞时间晚-早");
        } else {
            tvSortByTime.setText("起飞时间");
        }
        if (durationAscending) {
            tvSortByTimeConsuming.setText("耗时短");
        } else if (durationDescending) {
            tvSortByTimeConsuming.setText("耗时长");
        } else {
            tvSortByTimeConsuming.setText("耗时");
        }
    }

    /**
     * The group is copied first, so the list held in routeGroups is never reordered. toSortedList
     * emits one new list, and with no scheduler set the sort and the listener call run on the
     * clicking thread.
     */
    private void sortByPrice(List<HolidayTrainVo> result) {
        List<HolidayTrainVo> target = new ArrayList<>();
        target.addAll(result);
        Observable.from(target).toSortedList(new Func2<HolidayTrainVo, HolidayTrainVo, Integer>() {
            @Override
            public Integer call(HolidayTrainVo holidayTrainVo, HolidayTrainVo holidayTrainVo2) {
                // For fares read as 300 and 250, ascending returns 50, which places the 250 option
                // first. Descending swaps the operands.
                if (priceAscending) {
                    return HolidayUtils.parseIntOrZero(holidayTrainVo.adultAmt) - HolidayUtils.parseIntOrZero(holidayTrainVo2.adultAmt);
                } else {
                    return HolidayUtils.parseIntOrZero(holidayTrainVo2.adultAmt) - HolidayUtils.parseIntOrZero(holidayTrainVo.adultAmt);
                }
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                deliverPriceSorted((List<HolidayTrainVo>) o);
            }

            public void deliverPriceSorted(List<HolidayTrainVo> result) {
                mListener.onPriceSorted(result);
            }
        });
    }

    /**
     * Follows the same copy, sort and deliver path as sortByPrice, ordered by departure time.
     */
    private void sortByTime(List<HolidayTrainVo> result) {
        List<HolidayTrainVo> target = new ArrayList<>();
        target.addAll(result);
        Observable.from(target).toSortedList(new Func2<HolidayTrainVo, HolidayTrainVo, Integer>() {
            @Override
            public Integer call(HolidayTrainVo holidayTrainVo, HolidayTrainVo holidayTrainVo2) {
                if (timeAscending) {
                    // A goTime that fails to parse counts as 0, so it sorts before every parsed
                    // time when ascending and after them when descending.
                    return Long.valueOf(parseTimeMillis(holidayTrainVo.goTime)).compareTo(parseTimeMillis(holidayTrainVo2.goTime));
                } else {
                    return Long.valueOf(parseTimeMillis(holidayTrainVo2.goTime)).compareTo(parseTimeMillis(holidayTrainVo.goTime));
                }
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                deliverTimeSorted((List<HolidayTrainVo>) o);
            }

            public void deliverTimeSorted(List<HolidayTrainVo> result) {
                mListener.onTimeSorted(result);
            }
        });
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm" pattern in the default locale and time zone. On a
     * ParseException it prints the trace and returns 0.
     */
    private long parseTimeMillis(String goTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        long millis = 0;
        try {
            Date goDate = format.parse(goTime);
            millis = goDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * Follows the same copy, sort and deliver path, ordered by the minutes from
     * parseDurationMinutes.
     */
    private void sortByDuration(List<HolidayTrainVo> result) {
        List<HolidayTrainVo> target = new ArrayList<>();
        target.addAll(result);
        Observable.from(target).toSortedList(new Func2<HolidayTrainVo, HolidayTrainVo, Integer>() {
            @Override
            public Integer call(HolidayTrainVo holidayTrainVo, HolidayTrainVo holidayTrainVo2) {
                if (durationAscending) {
                    return parseDurationMinutes(holidayTrainVo.runtime) - parseDurationMinutes(holidayTrainVo2.runtime);
                } else {
                    return parseDurationMinutes(holidayTrainVo2.runtime) - parseDurationMinutes(holidayTrainVo.runtime);
                }
            }
        }).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                deliverDurationSorted((List<HolidayTrainVo>) o);
            }

            public void deliverDurationSorted(List<HolidayTrainVo> result) {
                mListener.onDurationSorted(result);
            }
        });
    }

    // Converts a duration such as "2h30m" into minutes; 0 if it cannot be parsed.
    private int parseDurationMinutes(String duration) {
        int minutes = 0;
        try {
            // A null duration skips parsing and yields 0. If 'm' comes before 'h', substring gets
            // an end before its start and throws, and the catch leaves the result at 0.
            if (duration != null) {
                int hour = 0;
                // For "2h30m", "2" and "30" pass through parseIntOrZero and combine as hour * 60 +
                // minute, so 2 and 30 give 150. For "45m" only the text before 'm' is used.
                if (duration.contains("h")) {
                    hour = HolidayUtils.parseIntOrZero(duration.substring(0, duration.indexOf("h")));
                }
                int minute = 0;
                if (duration.contains("m")) {
                    if (duration.contains("h")) {
                        minute = HolidayUtils.parseIntOrZero(duration.substring(duration.indexOf("h") + 1, duration.indexOf("m")));
                    } else {
                        minute = HolidayUtils.parseIntOrZero(duration.substring(0, duration.indexOf("m")));
                    }
                }
                minutes = hour * 60 + minute;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minutes;
    }

    /**
     * Clears every direction flag, so the next click on any column starts at ascending. The labels
     * keep their text until a toggle calls refreshLabels.
     */
    public void reset() {
        priceAscending = false;
        priceDescending = false;
        timeAscending = false;
        timeDescending = false;
        durationAscending = false;
        durationDescending = false;
        selectedItems.clear();
    }

    public void setRouteGroups(List<List<HolidayTrainVo>> routeGroups) {
        this.routeGroups = routeGroups;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListener(SortResultListener listener) {
        mListener = listener;
    }

    private SortResultListener mListener;

    public interface SortResultListener {
        void onPriceSorted(List<HolidayTrainVo> result);

        void onTimeSorted(List<HolidayTrainVo> result);

        void onDurationSorted(List<HolidayTrainVo> result);
    }
}
