/*
 * Builds the editable day-by-day itinerary: each row is one Day of travelMode.data.tripDays, with
 * a "Day N" and date header and one TravelPoiView per POI in that day's tracks. Each POI view gets
 * a PoiActionClickListener for its buttons, a DragGridAdapter that shows the POI's segments as
 * image or text cells, and a PhotoNoteClickListener for those cells. Both listeners carry the day
 * and POI indexes captured when the row was built. Editing screens are opened with those indexes
 * as extras. Removing a POI edits travelMode in place and asks EditTravelFragment to refresh.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.RelevancePoiActivity;
import com.tellevio.android.travel.activity.TravelDetailInfoActivity;
import com.tellevio.android.travel.activity.TravelNoteActivity;
import com.tellevio.android.travel.activity.TravelPicturesActivity;
import com.tellevio.android.travel.bean.Day;
import com.tellevio.android.travel.bean.Poi;
import com.tellevio.android.travel.bean.TravelMode;
import com.tellevio.android.travel.bean.fragment;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.tellevio.android.travel.view.TravelPoiView;
import com.tellevio.android.travel.widget.editTravel.DraggableGridAdapter;
import com.tellevio.android.travel.widget.editTravel.DraggableGridView;
import com.tellevio.android.travel.widget.editTravel.DraggableImageView;
import com.tellevio.android.travel.widget.editTravel.DraggableListView;
import com.tellevio.android.travel.widget.editTravel.DraggableTextView;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.util.AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

public class EditTravelAdapter extends BaseAdapter {

    private Activity activity = null;
    private DraggableListView listView = null;
    private TravelMode travelMode = null;
    /**
     * This field is static, so all instances share it and each constructor overwrites it;
     * DragGridAdapter uses it as the side length of its square grid cells.
     */
    public static int itemSize = 0;
    private DisplayMetrics metrics = null;
    /**
     * Date of the first day, taken again each time row 0 is rendered; every row's "Day N" is
     * measured from it.
     */
    private String firstDate = "";

    public EditTravelAdapter(Activity activity, DraggableListView listView, TravelMode travelMode) {
        super();

        this.activity = activity;
        this.listView = listView;
        this.travelMode = travelMode;
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fits three columns after subtracting the horizontal spacing twice, e.g. a width of 1080
        // with a spacing of 15 gives (1080 - 30) / 3 = 350 pixels.
        itemSize = (metrics.widthPixels - activity.getResources().getDimensionPixelSize(R.dimen.gridview_default_spacing_horizontal) * 2)
                / 3;
    }

    @Override
    public int getCount() {

        // A missing travelMode, data or tripDays gives an empty list instead of an exception.
        return travelMode != null && travelMode.data != null && travelMode.data.tripDays != null ? travelMode.data.tripDays.size() : 0;
    }

    public Day getDay(int position) {

        // No null checks are made here; callers pass positions below getCount.
        return travelMode.data.tripDays.get(position);
    }

    @Override
    public Object getItem(int position) {

        return getDay(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused and a fresh row is inflated on every call, so POI views are
        // never added twice to the same recycled row.
        View v = activity.getLayoutInflater().inflate(R.layout.travel_day_node_layout, null);
        TextView dayLabel = (TextView) v.findViewById(R.id.dayLable);
        TextView dateLabel = (TextView) v.findViewById(R.id.dateLable);

        String date = getDay(position).date;
        // firstDate is set only when row 0 is bound. Until that happens it stays "", and other
        // rows leave their labels unset.
        if (position == 0) {
            firstDate = getDay(0).date;
        }
        // Both dates must be non-empty; otherwise both labels keep their layout text.
        if (!TextUtils.isEmpty(firstDate) && !TextUtils.isEmpty(date)) {
            dayLabel.setText("Day " + AppInfo.daysBetween(firstDate, date));
            dateLabel.setText(AppInfo.formatDate(date, "yyyy年MM月dd日"));
        }

        LinearLayout content = (LinearLayout) v.findViewById(R.id.content);
        fillTracks(content, position);

        return v;
    }

    /**
     * 为当天的每个地点添加一个视图
     */
    private void fillTracks(LinearLayout content, int position) {
        List<Poi> tracks = getDay(position).tracks;
        // Each POI gets its own listeners carrying this day index and its poiIndex, so a click can
        // be traced back to its place in tripDays.
        for (int poiIndex = 0; poiIndex < tracks.size(); poiIndex++) {
            Poi poi = tracks.get(poiIndex);
            TravelPoiView poiView = new TravelPoiView(activity, poi);
            poiView.setOnClickListener(new PoiActionClickListener(position, poiIndex));
            poiView.setDraggableListView(listView);
            poiView.setGridAdapter(new DragGridAdapter(poi));
            poiView.setOnGridItemClickListener(new PhotoNoteClickListener(position, poiIndex));
            content.addView(poiView);
        }
    }

    @NBSInstrumented
    private class PoiActionClickListener implements View.OnClickListener {

        private int dayIndex = -1;
        private int poiIndex = -1;

        public PoiActionClickListener(int dayIndex, int poiIndex) {

            this.dayIndex = dayIndex;
            this.poiIndex = poiIndex;
        }

        @Override
        public void onClick(View v) {
            // The exit call sits after the switch, so every case's break still reaches it.
            NBSEventTraceEngine.onClickEventEnter(v, this);

            Intent it = new Intent();
            switch (v.getId()) {
                case R.id.poiDescribleLayout:
                    it.setClass(activity, TravelNoteActivity.class);
                    // Type "2" marks the POI-description entry; PhotoNoteClickListener sends "1"
                    // for a text segment.
                    it.putExtra("type", "2");
                    it.putExtra("indexDay", dayIndex);
                    it.putExtra("indexPoi", poiIndex);

                    activity.startActivity(it);
                    break;

                case R.id.where_is_here:
                    Day day = getDay(dayIndex);
                    if (day != null) {
                        List<Poi> poiList = day.tracks;

                        // The size check skips a stale index, e.g. poiIndex 3 on a day that now
                        // has only 2 POIs.
                        if (poiList != null && poiList.size() > poiIndex) {

                            poiList.remove(poiIndex);
                            // A day left with no POIs is removed from tripDays entirely.
                            if (poiList.size() == 0) {
                                List<Day> dayList = travelMode.data.tripDays;
                                if (dayList.contains(day)) {
                                    dayList.remove(day);
                                }
                                // When the first day is dropped, the header date is set again from
                                // TravelUtils.getTripDate on the edited travelMode.
                                if (dayIndex == 0) {
                                    String tmpDate = TravelUtils.getTripDate(travelMode);
                                    EditTravelFragment.getInstance().setHeaderDate(tmpDate);
                                }
                            }
                            // Called after any removal, whether or not the day was also dropped.
                            EditTravelFragment.getInstance().refreshTravel();
                        }
                    }

                    break;

                case R.id.relevancePoi:
                    Poi poi = travelMode.data.tripDays.get(dayIndex).tracks.get(poiIndex);

                    // Only a POI with an empty name and an id of exactly "0" goes to
                    // RelevancePoiActivity with its indexes. Any other POI opens
                    // TravelDetailInfoActivity with its name and id.
                    if (poi != null && TextUtils.isEmpty(poi.poiName) && !TextUtils.isEmpty(poi.poiId) && poi.poiId.equals("0")) {
                        it.setClass(activity, RelevancePoiActivity.class);
                        it.putExtra("indexDay", dayIndex);
                        it.putExtra("indexPoi", poiIndex);
                    } else {
                        it.setClass(activity, TravelDetailInfoActivity.class);
                        it.putExtra(TravelConstant.nameKey, poi.poiName);
                        it.putExtra(TravelConstant.destIdKey, poi.poiId);
                    }

                    activity.startActivity(it);
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    private class PhotoNoteClickListener implements DraggableGridView.OnItemClickListener {

        private int dayIndex = -1;
        private int poiIndex = -1;

        public PhotoNoteClickListener(int dayIndex, int poiIndex) {

            this.dayIndex = dayIndex;
            this.poiIndex = poiIndex;
        }

        @Override
        public void onItemClick(View v, int position) {

            Intent it = new Intent();

            // position is the grid cell index, which matches the segment index because
            // DragGridAdapter maps cells to segments one to one.
            fragment fragment = travelMode.data.tripDays.get(dayIndex).tracks.get(poiIndex).segments.get(position);
            // Only type "image" opens the pictures screen; any other type, or an empty one, is
            // treated as a text note.
            if (!TextUtils.isEmpty(fragment.type) && fragment.type.equals("image")) {
                it.setClass(activity, TravelPicturesActivity.class);
            } else {
                it.setClass(activity, TravelNoteActivity.class);
                it.putExtra("type", "1");
            }

            it.putExtra("indexDay", dayIndex);
            it.putExtra("indexPoi", poiIndex);

            // The key "inedxFragment" is used as written, so the receiving activity must read the
            // same key.
            it.putExtra("inedxFragment", position);
            activity.startActivity(it);
        }
    }

    public class DragGridAdapter extends DraggableGridAdapter {
        private Poi poi = null;

        public DragGridAdapter(Poi poi) {
            super(activity);
            this.poi = poi;
        }

        @Override
        public int getCount2() {
            // One grid cell per segment of this POI.
            return poi.segments.size();
        }

        @Override
        public Object getItem2(int position) {

            // Returns the position itself rather than the segment object.
            return position;
        }

        @Override
        public View getView2(int position, View convertView) {

            // Each cell view is created new on every call and convertView is not used.
            View v = null;
            fragment fragment = poi.segments.get(position);
            // Calling equals on the constant tolerates a null type, so a segment without a type
            // becomes a text cell.
            if ("image".equals(fragment.type)) {
                DraggableImageView view = new DraggableImageView(activity);
                // Image cells are squares of itemSize and are centre-cropped.
                view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                TravelUtils.displayImageWithCache(view, fragment.image,
                        1, TravelConstant.CacheType.DISC_AND_MEMORY);
                v = view;
            } else {
                DraggableTextView view = new DraggableTextView(activity);

                view.setText(fragment.text);
                v = view;
            }

            return v;
        }
    }

}
