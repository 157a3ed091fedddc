/*
 * Lets the user pick one train seat per travel day, stepping through the days, and returns the
 * picks to the host activity. The host sets the per-day train lists, any earlier seat ids, the
 * base fees and the two counts before the view is built, because initView reads them once. Each
 * pick stores its seat id at that day's index. It then either moves on to the next day's list and
 * title row or, on the last day, resolves the ids back to trains and finishes the activity with
 * them. The top list shows one row per day reached so far, and the sort view reorders the current
 * day's list.
 */
package com.alsaria.route.order.group.change.train.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.bean.HolidayTrainSeatVo;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.order.group.change.train.free.adpter.FreeTrainExpandAbleAdapter;
import com.alsaria.route.order.group.change.train.free.adpter.FreeTrainTopTitleAdapter;
import com.alsaria.route.order.group.change.train.free.view.HolidayGroupSortView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 自选火车班次
 */

public class HolidayFreeTrainFragment extends Fragment {

    private View rootView;
    private Context context;
    private ListView selectedListView;
    private ExpandableListView flightListView;
    private TextView noFlightView;
    private HolidayGroupSortView sortView;

    FreeTrainExpandAbleAdapter expandAbleAdapter;
    FreeTrainTopTitleAdapter topTitleAdapter;

    /**
     * One list of candidate trains per travel day, where the outer index is the day.
     */
    private List<List<HolidayTrainVo>> trainGroups;
    /**
     * Chosen seat id for each day, kept as a string at the day's index. The host may preset it,
     * and picks fill or overwrite it.
     */
    private List<String> selectedSeatIds;
    private double[] prices;

    /**
     * Day whose trains are listed. A pick moves it one day forward, and an edit can jump it back
     * to any shown day.
     */
    private int currentIndex = 0;
    private int adultCount;
    private int childCount;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.holiday_group_change_flight_free_fragment, container, false);
        context = getActivity();

        // rootView and context must be assigned before initView runs, because it inflates and
        // looks up views through them.
        initView();

        return rootView;
    }

    private void initView() {
        selectedListView = rootView.findViewById(R.id.lv_selected_flight);
        flightListView = rootView.findViewById(R.id.elv_flight);
        noFlightView = rootView.findViewById(R.id.tv_no_flight);
        LinearLayout sortAndFilterLayout = rootView.findViewById(R.id.ll_sort_and_filter);

        // 底部
        View footView = LayoutInflater.from(context).inflate(R.layout.holiday_group_foot_view, null, false);
        TextView showAllText = footView.findViewById(R.id.tv_show_all);
        showAllText.setText("已显示所有火车班次");
        // The footer sits below the last train group and is added before any adapter is set on the
        // list.
        flightListView.addFooterView(footView);

        // With no days at all, neither adapter is created and only the empty text is shown.
        if (CollectionUtils.isNotEmpty(trainGroups)) {
            expandAbleAdapter = new FreeTrainExpandAbleAdapter(context);
            topTitleAdapter = new FreeTrainTopTitleAdapter(context);
            updateTrainList(trainGroups.get(0));
            updateTopTitle(0);

            expandAbleAdapter.setSelectListener(new FreeTrainExpandAbleAdapter.SelectListener() {
                @Override
                public void onSeatSelected(HolidayTrainVo trainVo, HolidayTrainSeatVo seat,
                                           int day, int childPosition, int groupPosition) {

                    if (selectedSeatIds == null) {
                        selectedSeatIds = new ArrayList<>();
                    }
                    // Appending puts the id at index day only when day equals the list size, which
                    // holds when days are picked in order. For three days, picks on days 0, 1 and
                    // 2 grow the list to [id0], then [id0, id1], then [id0, id1, id2]. Picking an
                    // earlier day again after an edit overwrites its entry instead.
                    if (day < selectedSeatIds.size()) {
                        selectedSeatIds.set(day, String.valueOf(seat.seatId));
                    } else {
                        selectedSeatIds.add(String.valueOf(seat.seatId));
                    }
                    // With three days, only a pick on day 2 matches size - 1, so the picks are
                    // resolved and returned. Picks on earlier days advance currentIndex instead.
                    if (day == trainGroups.size() - 1) {
                        // 最后一天,结束
                        Intent intent = new Intent();
                        intent.putExtra("isGroup", false);
                        // getSelectedTrains builds an ArrayList, which is what makes this cast to
                        // Serializable hold.
                        intent.putExtra("freeTrains", (Serializable) getSelectedTrains());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        // 下一天
                        currentIndex = day + 1;
                        // sortView is created later in initView, but it is only read here when a
                        // pick arrives, after initView has finished.
                        sortView.reset();
                        sortView.setSelectedIndex(currentIndex);
                        updateTrainList(trainGroups.get(currentIndex));
                        updateTopTitle(currentIndex);
                    }

                }

                // Fee details are shown as the group's children, so the toggle expands or
                // collapses that group.
                @Override
                public void onFeeDetailToggled(boolean isVisible, int groupPosition) {
                    if (isVisible) {
                        flightListView.expandGroup(groupPosition);
                    } else {
                        flightListView.collapseGroup(groupPosition);
                    }
                }
            });
            topTitleAdapter.setEditListener(new FreeTrainTopTitleAdapter.EditListener() {
                @Override
                public void onEditClicked(int day) {
                    // Picks already made for later days stay in selectedSeatIds and are
                    // overwritten when those days are picked again.
                    currentIndex = day;
                    sortView.reset();
                    sortView.setSelectedIndex(currentIndex);
                    updateTopTitle(currentIndex);
                    updateTrainList(trainGroups.get(currentIndex));
                }
            });

            flightListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                @SensorsDataInstrumented
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                    // Returning true consumes the header tap, so a group opens only through the
                    // fee-detail toggle.
                    return true;
                }
            });
        } else {
            noFlightView.setVisibility(View.VISIBLE);
            flightListView.setVisibility(View.GONE);
        }

        // The sort view is built even when there are no days. Its results replace the visible list
        // without changing currentIndex or selectedSeatIds.
        sortView = new HolidayGroupSortView(context);
        sortView.setRouteGroups(trainGroups);
        sortView.setSelectedIndex(currentIndex);
        sortView.setListener(new HolidayGroupSortView.SortResultListener() {
            @Override
            public void onPriceSorted(List<HolidayTrainVo> sortedList) {
                updateTrainList(sortedList);
            }

            @Override
            public void onTimeSorted(List<HolidayTrainVo> sortedList) {
                updateTrainList(sortedList);
            }

            @Override
            public void onDurationSorted(List<HolidayTrainVo> sortedList) {
                updateTrainList(sortedList);
            }
        });
        sortAndFilterLayout.addView(sortView.createView());

    }

    /**
     * 获取已选的火车集合
     */
    private List<HolidayTrainVo> getSelectedTrains() {
        // The result stays empty unless there is exactly one seat id per day.
        List<HolidayTrainVo> selectedTrains = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(trainGroups)
                && CollectionUtils.isNotEmpty(selectedSeatIds)
                && trainGroups.size() == selectedSeatIds.size()) {

            final int count = trainGroups.size();
            for (int i = 0; i < count; i++) {

                final int index = i;

                // Observable.from with no scheduler emits synchronously, so selectedTrains is
                // complete before the return. Every train of the day is scanned, and each seat
                // whose id matches adds an entry. A day whose id matches no seat adds nothing, and
                // an id that matches two seats adds two entries.
                Observable.from(trainGroups.get(i))
                        .subscribe(new Action1<HolidayTrainVo>() {
                            @Override
                            public void call(HolidayTrainVo train) {
                                Observable.from(train.seats)
                                        .filter(new Func1<HolidayTrainSeatVo, Boolean>() {
                                            @Override
                                            public Boolean call(HolidayTrainSeatVo seat) {
                                                return selectedSeatIds.get(index).equals(String.valueOf(seat.seatId));
                                            }
                                        }).subscribe(new Action1<HolidayTrainSeatVo>() {
                                            @Override
                                            public void call(HolidayTrainSeatVo seat) {
                                                selectedTrains.add(applySeat(train, seat));
                                            }
                                        });
                            }
                        });
            }
        }
        return selectedTrains;
    }

    /**
     * Writes the seat's id, name and daily lowest price onto the passed train object itself and
     * returns that same object, so the entry in trainGroups changes too.
     */
    private HolidayTrainVo applySeat(HolidayTrainVo holidayTrainVo, HolidayTrainSeatVo holidayTrainSeatVo) {
        holidayTrainVo.goodsId = holidayTrainSeatVo.seatId;
        holidayTrainVo.seatName = holidayTrainSeatVo.seatName;
        holidayTrainVo.adultAmt = holidayTrainSeatVo.dailyLowestPrice;
        return holidayTrainVo;
    }

    /**
     * When an id is recorded for the day, the bean takes the train holding the matching seat and
     * stays unfilled if no seat matches. Without an id it takes the day's first train, which needs
     * that day's list to be non-empty.
     */
    private HolidayGroupChangeFlightTopTitleBean buildTopTitleBean(int index) {
        HolidayGroupChangeFlightTopTitleBean titleBean = new HolidayGroupChangeFlightTopTitleBean();

        if (selectedSeatIds != null && index < selectedSeatIds.size() && selectedSeatIds.get(index) != null) {
            Observable.from(trainGroups.get(index))
                    .subscribe(new Action1<HolidayTrainVo>() {
                        @Override
                        public void call(HolidayTrainVo train) {
                            Observable.from(train.seats)
                                    .filter(new Func1<HolidayTrainSeatVo, Boolean>() {
                                        @Override
                                        public Boolean call(HolidayTrainSeatVo seat) {
                                            return selectedSeatIds.get(index).equals(String.valueOf(seat.seatId));
                                        }
                                    }).subscribe(new Action1<HolidayTrainSeatVo>() {
                                        @Override
                                        public void call(HolidayTrainSeatVo seat) {
                                            copyTrainInfo(titleBean, train);
                                        }
                                    });
                        }
                    });
        } else {
            copyTrainInfo(titleBean, trainGroups.get(index).get(0));
        }   

        return titleBean;
    }

    /**
     * The station strings fill the airport fields and trainNo fills flightNo, so the shared title
     * bean can describe a train.
     */
    private void copyTrainInfo(HolidayGroupChangeFlightTopTitleBean titleBean, HolidayTrainVo trainVo) {
        titleBean.trafficType = trainVo.trafficType;
        titleBean.fromAirPort = trainVo.startStationString;
        titleBean.toAirPort = trainVo.arriveStationString;
        titleBean.goTime = trainVo.goTime;
        titleBean.arriveTime = trainVo.arriveTime;
        titleBean.flightNo = trainVo.trainNo;
        titleBean.fromCityName = trainVo.fromCityName;
        titleBean.toCityName = trainVo.toCityName;
    }

    /**
     * Builds one row for each day from 0 through day, so day 2 gives three rows, each from
     * buildTopTitleBean. The count passed is the number of trains on that day. The adapter is
     * attached on first use and only notified afterwards.
     */
    private void updateTopTitle(int day) {
        topTitleAdapter.setCount(trainGroups.get(day).size());

        List<HolidayGroupChangeFlightTopTitleBean> titleBeanList = new ArrayList<>();
        for (int i = 0; i <= day; i++) {
            titleBeanList.add(buildTopTitleBean(i));
        }
        topTitleAdapter.setTitles(titleBeanList);

        if (selectedListView.getAdapter() != null) {
            topTitleAdapter.notifyDataSetChanged();
        } else {
            selectedListView.setAdapter(topTitleAdapter);
        }
    }

    private void updateTrainList(List<HolidayTrainVo> flights) {

        if (CollectionUtils.isNotEmpty(flights)) {
            noFlightView.setVisibility(View.GONE);
            flightListView.setVisibility(View.VISIBLE);
        } else {
            noFlightView.setVisibility(View.VISIBLE);
            flightListView.setVisibility(View.GONE);
        }

        // Trains that are null or have no seats add no entry, so allSeats can be shorter than
        // flights.
        final List<List<HolidayTrainSeatVo>> allSeats = new ArrayList<>();
        Observable.from(flights)
                .filter(new Func1<HolidayTrainVo, Boolean>() {
                    @Override
                    public Boolean call(HolidayTrainVo train) {
                        return train != null && CollectionUtils.isNotEmpty(train.seats);
                    }
                })
                .map(new Func1<HolidayTrainVo, List<HolidayTrainSeatVo>>() {
                    @Override
                    public List<HolidayTrainSeatVo> call(HolidayTrainVo train) {
                        return train.seats;
                    }
                })
                .subscribe(new Action1<List<HolidayTrainSeatVo>>() {
                    @Override
                    public void call(List<HolidayTrainSeatVo> seats) {
                        allSeats.add(seats);
                    }
                });

        // currentIndex is read here, so callers must update it before calling. A sort result
        // reuses the current day.
        expandAbleAdapter.setDayIndex(currentIndex);
        expandAbleAdapter.setTrains(flights);
        expandAbleAdapter.setSeatLists(allSeats);
        // A stored pick for this day, if any, is handed to the adapter. A day not yet picked
        // passes nothing, and the adapter keeps whatever it was given before.
        if (selectedSeatIds != null && currentIndex < selectedSeatIds.size()) {
            expandAbleAdapter.setSelectedSeatId(selectedSeatIds.get(currentIndex));
        }
        expandAbleAdapter.setBaseFees(prices);
        expandAbleAdapter.setRatePercent(adultCount);
        expandAbleAdapter.setPendingIndex(childCount);

        // The adapter is attached on the first call and only notified on later ones, so the list
        // keeps one adapter instance.
        if (flightListView.getAdapter() != null) {
            expandAbleAdapter.notifyDataSetChanged();
        } else {
            flightListView.setAdapter(expandAbleAdapter);
        }

        // Every group is collapsed after each reload, so fee details opened on the previous list
        // start closed. indexOf returns the first equal entry, so duplicate trains collapse the
        // same position.
        Observable.from(flights)
                .subscribe(new Action1<HolidayTrainVo>() {
                    @Override
                    public void call(HolidayTrainVo holidayTrainVo) {
                        flightListView.collapseGroup(flights.indexOf(holidayTrainVo));
                    }
                });
    }

    /**
     * These setters feed initView, which reads the values only once, so they must be called before
     * the fragment's view is created.
     */
    public void setTrainGroups(List<List<HolidayTrainVo>> allTrains) {
        this.trainGroups = allTrains;
    }

    public void setSelectedSeatIds(List<String> selectedSeatIds) {
        this.selectedSeatIds = selectedSeatIds;
    }

    public void setPrices(double[] baseFees) {
        this.prices = baseFees;
    }

    public void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * These lifecycle overrides run the normal handling, then forward the event to the analytics
     * auto-track helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
