/*
 * Backs a header list of at most two rows for the outbound and return legs. The last title is
 * drawn as a prompt still to be chosen, and earlier ones as completed choices with an edit icon.
 * The caller supplies the titles, the count shown in the prompt and an EditListener through
 * setters, then refreshes the list. Times and dates are cut by position from fixed-layout
 * date-time strings.
 */
package com.alsaria.route.order.group.change.train.free.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FreeTrainTopTitleAdapter extends BaseAdapter {
    /**
     * Earlier titles use the completed layout and the last title the prompt layout.
     * getViewTypeCount reports both, so the list recycles each kind separately.
     */
    private static final int TYPE_COMPLETE = 0;
    private static final int TYPE_NOT_COMPLETE = 1;
    private Context context;
    private List<HolidayGroupChangeFlightTopTitleBean> titles;
    private int count;
    private EditListener editListener;

    public FreeTrainTopTitleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Caps the row count at two, so with three titles only the first two are shown.
        if (titles == null) {
            return 0;
        } else if (titles.size() > 2) {
            return 2;
        } else {
            return titles.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the full titles list, not the capped count: with two titles,
        // position 1 is the prompt and position 0 a completed row.
        return (position == titles.size() - 1) ? TYPE_NOT_COMPLETE : TYPE_COMPLETE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolidayGroupChangeFlightTopTitleBean title = titles.get(position);
        switch (getItemViewType(position)) {
            case TYPE_COMPLETE:
                CompleteViewHolder completeViewHolder = new CompleteViewHolder();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_top_title_complete, parent, false);
                    completeViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    completeViewHolder.airportInfoView = (TextView) convertView.findViewById(R.id.tv_airport_info);
                    completeViewHolder.flightInfoView = (TextView) convertView.findViewById(R.id.tv_flight_info);
                    completeViewHolder.editView = (ImageView) convertView.findViewById(R.id.iv_edit);
                    convertView.setTag(completeViewHolder);
                } else {
                    completeViewHolder = (CompleteViewHolder) convertView.getTag();
                }

                // A trafficType of "1" labels the row as the outbound leg; any other value, null
                // included, labels it as the return leg.
                String completeTitle = "1".equals(title.trafficType) ? ("已选" + "去程: ") :
                        ("已选" + "返程: ");
                completeViewHolder.titleView.setText(completeTitle);
                completeViewHolder.airportInfoView.setText(String.format("%s—%s", title.fromAirPort, title.toAirPort));
                // The line reads "MM-dd 周<weekday> | HH:mm-HH:mm | <company><flight no>", built
                // with the helpers below.
                completeViewHolder.flightInfoView.setText(String.format("%s 周%s | %s-%s | %s%s", formatDate(title.goTime), HolidayOrderUtils.getWeekdayName(title.goTime),
                        formatTime(title.goTime), formatTime(title.arriveTime), title.companyName, title.flightNo));

                completeViewHolder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (editListener != null) {
                            // Always reports position 0, whichever completed row was tapped.
                            editListener.onEditClicked(0);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case TYPE_NOT_COMPLETE:
                IncompleteViewHolder incompleteViewHolder = new IncompleteViewHolder();
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_top_title_not_complete, parent, false);
                    incompleteViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                    incompleteViewHolder.flightInfoView = (TextView) convertView.findViewById(R.id.tv_flight_info);
                    incompleteViewHolder.countView = (TextView) convertView.findViewById(R.id.tv_count);
                    convertView.setTag(incompleteViewHolder);
                } else {
                    incompleteViewHolder = (IncompleteViewHolder) convertView.getTag();
                }

                String incompleteTitle = "1".equals(title.trafficType) ? ("请选" + "去程: ") :
                        ("请选" + "返程: ");
                incompleteViewHolder.titleView.setText(incompleteTitle);
                incompleteViewHolder.flightInfoView.setText(String.format("%s—%s %s周%s", title.fromCityName, title.toCityName, formatDate(title.goTime), HolidayOrderUtils.getWeekdayName(title.goTime)));
                // Shows the value given through setCount; it is not derived from titles.
                incompleteViewHolder.countView.setText("共" + count + "条");
                break;
            default:
                break;

        }
        return convertView;
    }

    /**
     * The setters only store values; call notifyDataSetChanged after changing them.
     */
    public void setTitles (List<HolidayGroupChangeFlightTopTitleBean> titles) {
        this.titles = titles;
    }

    public void setCount(int count) {
        this.count = count;
    }

    class CompleteViewHolder {
        TextView titleView;
        TextView airportInfoView;
        TextView flightInfoView;
        ImageView editView;
    }

    class IncompleteViewHolder {
        TextView titleView;
        TextView flightInfoView;
        TextView countView;
    }

    /**
     * Once spaces are removed from a "yyyy-MM-dd HH:mm..." string, characters 10 to 14 are
     * "HH:mm". Null or shorter input is caught and gives "".
     */
    private String formatTime(String time) {
        try {
            return time.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * From the same layout, characters 5 to 9 are the "MM-dd" part; errors give "".
     */
    private String formatDate(String date) {
        try {
            return date.trim().replaceAll(" ", "").substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Callback for the edit icon on completed rows.
     */
    public interface EditListener {
        void onEditClicked(int position);
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

}
