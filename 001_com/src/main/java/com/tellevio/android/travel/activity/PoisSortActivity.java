/*
 * Lets the user reorder the points of interest (pois) of the trip being edited by dragging them,
 * then writes the order back. initListView flattens the tripDays of EditTravelFragment's shared
 * instance into SortItemMode rows: one date row per day, followed by that day's named pois. The
 * drop, remove and scroll callbacks of the drag list act on these rows. On confirm, onClick walks
 * the days again and rebuilds each day's tracks from the rows in their current order. It then
 * drops days left empty and has EditTravelFragment reset its first date and recalculate days.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.adapter.PoisSortAdapter;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.widget.sortListView.DragSortListView;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.view.TopBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑Poi排序页面
 *
 */
public class PoisSortActivity extends BaseTravelActivty implements View.OnClickListener {
    private DragSortListView listView = null;
    PoisSortAdapter adapter = null;
    /** Data set used to populate the adapter */
    List<SortItemMode> sortItems = null;
    private TopBarHelper dialog = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().show();
        setContentView(R.layout.activity_travel_destination_sort_layout);
        initDialog();
        initListView();
    }

    private void initDialog() {
        dialog = new TopBarHelper(PoisSortActivity.this, true);
        dialog.getLeftButton().setOnClickListener(this);
        dialog.getRightButton().setText(getResources().getString(R.string.determine));
        dialog.getRightButton().setOnClickListener(this);
        dialog.getTitleView().setText(getResources().getString(R.string.travel_destination_sort));
    }

    private void initListView() {
        listView = (DragSortListView) this.findViewById(R.id.dragSortListView);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setDragScrollProfile(dragScrollProfile);

        sortItems = new ArrayList<SortItemMode>();
        // Pois with an empty poiName get no row; onClick keeps such a nameless first track aside
        // and restores it.
        for (Day dayMode : EditTravelFragment.getInstance().travelMode.data.tripDays) {
            //为poi列表添加日期行
            SortItemMode daySortItem = new SortItemMode();
            daySortItem.label = dayMode.date;
            sortItems.add(daySortItem);
            for (Poi poi : dayMode.tracks) {
                SortItemMode itemMode = new SortItemMode();
                if (!TextUtils.isEmpty(poi.poiName)) {
                    itemMode.poiType = poi.poiType;
                    itemMode.label = poi.poiName;
                    itemMode.date = dayMode.date;
                    itemMode.poi = poi;
                    sortItems.add(itemMode);
                }
            }
        }

        //列表头显示第一天的天数和日期
        if (sortItems.size() > 0) {
            View headerView = getLayoutInflater().inflate(R.layout.travel_day_sort_node_layout, null);
            ((TextView) headerView.findViewById(R.id.dayLable)).setText("Day " + AppInfoUtil.getDayNumber(TravelUtils.getStartDate(EditTravelFragment.getInstance().travelMode), sortItems.get(0).label));
            ((TextView) headerView.findViewById(R.id.dateLable)).setText(AppInfoUtil.formatDate(sortItems.get(0).label, "yyyy年MM月dd日"));
            listView.addHeaderView(headerView);
        } else {
            listView.setVisibility(View.GONE);
            findViewById(R.id.lable).setVisibility(View.VISIBLE);
        }
        adapter = new PoisSortAdapter(sortItems, this);
        listView.setAdapter(adapter);
    }

    /**
     * Field initializers run when the activity is constructed, so these listeners already exist
     * when initListView registers them in onCreate.
     */
    private DragSortListView.DropListener dropListener = new SortDropListener(this);
    private DragSortListView.RemoveListener removeListener = new SortRemoveListener(this);
    private DragSortListView.DragScrollProfile dragScrollProfile = new SortDragScrollProfile(this);


    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bar_icon:
                onBackPressed();
                break;
            case R.id.bar_btn_right:
                List<Day> mDelFragmentMode = new ArrayList<Day>();
                Poi mTmpPoi = null;
                // index is one cursor into sortItems shared by all days, so each day resumes where
                // the previous day stopped.
                int index = 0;
                for (Day dayMode : EditTravelFragment.getInstance().travelMode.data.tripDays) {
                    // A first track without poiName holds unlinked segments (RelevancePoiActivity
                    // stores them at position 0). It is saved before the clear and put back first,
                    // so reordering never drops it.
                    mTmpPoi = null;
                    if (dayMode.tracks != null && dayMode.tracks.size() > 0) {
                        mTmpPoi = dayMode.tracks.get(0);
                    }
                    dayMode.tracks.clear();
                    if (mTmpPoi != null && TextUtils.isEmpty(mTmpPoi.poiName)) {
                        dayMode.tracks.add(mTmpPoi);

                    }

                    // Rows are consumed in list order, with j and index advancing together. A row
                    // with an empty poiType is a date row: index has already moved past it, and
                    // the break ends the current day's run.
                    for (int j = index; j < sortItems.size(); j++) {
                        SortItemMode sortItemMode = sortItems.get(index++);
                        if (TextUtils.isEmpty(sortItemMode.poiType)) {
                            break;
                        } else {
                            // A poi that now sits under another day's rows gets that day's date
                            // written into each of its segments.
                            if (!dayMode.date.equals(sortItemMode.date)) {
                                for (fragment segment : sortItemMode.poi.segments) {
                                    segment.travelDate = dayMode.date;
                                }
                            }
                            addPoiToList(dayMode.tracks, sortItemMode.poi);
                        }
                    }
                    // Empty days are only collected here and removed after the loop, because the
                    // for-each is still iterating over tripDays.
                    if (dayMode.tracks.size() == 0) {
                        mDelFragmentMode.add(dayMode);
                    }
                }
                List<Day> days = EditTravelFragment.getInstance().travelMode.data.tripDays;
                days.removeAll(mDelFragmentMode);
                // The first remaining day's date becomes the trip's first date before days are
                // recalculated.
                if (days != null && days.size() != 0) {
                    String firstId = days.get(0).date;
                    EditTravelFragment.getInstance().setFirstDate(firstId);
                }
                //重新计算行程点的天数
                EditTravelFragment.getInstance().recalculateDays();
                this.onBackPressed();
                break;
        }
    }

    private void addPoiToList(List<Poi> tracks, Poi item) {
        tracks.add(item);
    }

    /**
     * One list row. A date row keeps the default empty poiType and sets only label, to the date. A
     * poi row sets poiType, label to the poi name, date and poi. Rows are told apart only by
     * whether poiType is empty.
     */
    public class SortItemMode {
        public String poiType = "";//真实poi节点是所处日poiType为类型
        public String label = "";//若为真实节点当前类型名称，若为日期节点为日期
        public Poi poi = null;
        public String date = "";
    }


}
