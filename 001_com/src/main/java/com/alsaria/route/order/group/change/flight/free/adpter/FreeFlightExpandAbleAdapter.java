/*
 * Backs an expandable list where each group is a flight and each child is one of that flight's
 * seat classes, with flights and seats as parallel lists indexed by group position. A single
 * selectedSeatId string, shared by all groups, marks the chosen seat. A group shows a check mark
 * when any of its seats matches. A collapsed group shows the matching seat's price and class, and
 * a child shows "已选" or "选择". Clicking a seat stores its id, rebinds everything and reports
 * through SeatSelectListener. Clicking a header only reports the requested state, so the caller
 * does the expanding and collapsing. Prices scale the adult and child amounts by percentage rates,
 * then subtract a per-trip discount.
 */
package com.alsaria.route.order.group.change.flight.free.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayFlightModel;
import com.alsaria.route.bean.HolidayFlightSeatModel;
import com.alsaria.route.common.HolidayUtils;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;

public class FreeFlightExpandAbleAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<HolidayFlightModel> flights;
    /**
     * seats.get(i) holds the children of flights.get(i); getChildrenCount needs this list to be
     * non-null and at least as long as flights.
     */
    private List<List<HolidayFlightSeatModel>> seats;

    private SeatSelectListener listener;

    /**
     * The id is compared with String.valueOf(seatId) of each seat; null or empty means no child is
     * marked as chosen.
     */
    private String selectedSeatId;
    private int tripIndex;

    /**
     * The rates are percentages: 100 counts an amount once and 50 counts half of it.
     */
    private int adultRate;
    private int childRate;
    /**
     * The discounts are indexed by tripIndex; an index that is out of range means no discount.
     */
    private double[] discounts;

    public FreeFlightExpandAbleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        // Always reporting non-empty keeps the list from being treated as empty, even before any
        // flights are set.
        return false;
    }

    @Override
    public int getGroupCount() {
        return this.flights == null ? 0 : this.flights.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.seats.get(groupPosition) == null ? 0 : this.seats.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.flights.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.seats.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.holiday_group_change_flight_free_item, parent, false);
            groupViewHolder.container = convertView.findViewById(R.id.container);
            groupViewHolder.selectedMark = convertView.findViewById(R.id.iv_selected_mark);
            groupViewHolder.trafficInfo = convertView.findViewById(R.id.tv_traffic_info);
            groupViewHolder.departureTime = convertView.findViewById(R.id.tv_departure_time);
            groupViewHolder.departureAirport = convertView.findViewById(R.id.tv_departure_airport);
            groupViewHolder.arriveTime = convertView.findViewById(R.id.tv_arrive_time);
            groupViewHolder.arriveAirport = convertView.findViewById(R.id.tv_arrive_airport);
            groupViewHolder.intervalDays = convertView.findViewById(R.id.tv_interval_days);
            groupViewHolder.duration = convertView.findViewById(R.id.tv_duration);
            groupViewHolder.stopCity = convertView.findViewById(R.id.tv_stop_city);
            groupViewHolder.price = convertView.findViewById(R.id.tv_price);
            groupViewHolder.seat = convertView.findViewById(R.id.tv_seat);
            groupViewHolder.moreSeatIcon = convertView.findViewById(R.id.iv_more_seat);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        HolidayFlightModel flight = this.flights.get(groupPosition);
        // The check mark is computed from the flight model's own seat list, while the children
        // come from the separate seats list.
        bindSelectedMark(flight.getSeats(), groupViewHolder.selectedMark);

        // The company name and flight number are joined without a space, and the plane code
        // follows after one space; a null plane code adds nothing.
        groupViewHolder.trafficInfo.setText(String.format("%s %s",
                flight.getCompanyName() + flight.getFlightNo(), StringUtils.nullToEmpty(flight.getPlaneCode())));
        groupViewHolder.departureTime.setText(extractTime(flight.getGoTime()));
        groupViewHolder.departureAirport.setText(flight.getFromAirPort());
        groupViewHolder.arriveTime.setText(extractTime(flight.getArriveTime()));
        groupViewHolder.arriveAirport.setText(flight.getToAirPort());
        groupViewHolder.duration.setText(flight.getRuntime());
        // The "+N天" label appears only when intervalDays parses to a positive number; text that
        // does not parse counts as zero and shows nothing.
        if (HolidayUtils.parseIntOrZero(flight.getIntervalDays()) > 0) {
            groupViewHolder.intervalDays.setText("+" + flight.getIntervalDays() + "天");
        } else {
            groupViewHolder.intervalDays.setText("");
        }
        if (StringUtils.isNotEmpty(flight.getThroughDesc())) {
            groupViewHolder.stopCity.setText(flight.getThroughDesc());
        } else {
            groupViewHolder.stopCity.setText("");
        }

        // An expanded header uses a top-only rounded background that the last child closes with
        // bottom corners; price and seat are made INVISIBLE, not GONE, so the row keeps its
        // layout.
        if (isExpanded) {
            groupViewHolder.container.setBackground(this.context.getResources()
                    .getDrawable(R.drawable.holiday_shape_white_with_top_radius));
            groupViewHolder.moreSeatIcon.setImageResource(R.drawable.holiday_fee_detail_open);
            groupViewHolder.price.setVisibility(View.INVISIBLE);
            groupViewHolder.seat.setVisibility(View.INVISIBLE);
        } else {
            groupViewHolder.container.setBackground(this.context.getResources()
                    .getDrawable(R.drawable.holiday_shape_white_with_radius));
            groupViewHolder.moreSeatIcon.setImageResource(R.drawable.holiday_fee_detail_close);
            groupViewHolder.price.setVisibility(View.VISIBLE);
            groupViewHolder.seat.setVisibility(View.VISIBLE);

            // A collapsed header shows the chosen seat, or the first seat when none matches, so it
            // still has a price to show.
            HolidayFlightSeatModel selectedSeat = findSelectedSeat(flight.getSeats());
            if (selectedSeat != null) {
                groupViewHolder.price.setText(FlightPriceFormatter.formatPriceSpanned(computePrice(selectedSeat)));
                groupViewHolder.seat.setText(selectedSeat.getSeatClassName());
            } else {
                groupViewHolder.price.setText("");
                groupViewHolder.seat.setText("");
            }
        }

        // The header does not expand itself; it passes the opposite of the current state to the
        // listener, which must expand or collapse the group.
        groupViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupToggled(!isExpanded, groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    /**
     * Ids are compared as strings because selectedSeatId is stored as a string. A null or empty
     * seat list gives null.
     */
    private HolidayFlightSeatModel findSelectedSeat(List<HolidayFlightSeatModel> seatList) {
        if (seatList == null || seatList.isEmpty()) {
            return null;
        }
        for (HolidayFlightSeatModel seat : seatList) {
            if (String.valueOf(seat.getSeatId()).equals(selectedSeatId)) {
                return seat;
            }
        }
        // When no seat matches selectedSeatId, the first seat is returned, not null.
        return seatList.get(0);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(this.context)
                    .inflate(R.layout.holiday_group_change_flight_seat_item, null);
            childViewHolder.line = convertView.findViewById(R.id.line);
            childViewHolder.seatName = convertView.findViewById(R.id.tv_seat_name);
            childViewHolder.price = convertView.findViewById(R.id.tv_price);
            childViewHolder.select = convertView.findViewById(R.id.tv_select);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final HolidayFlightSeatModel seat = this.seats.get(groupPosition).get(childPosition);

        childViewHolder.seatName.setText(seat.getSeatClassName());
        childViewHolder.price.setText(FlightPriceFormatter.formatPriceSpanned(computePrice(seat)));

        // Only one seat id is stored, so at most the seats carrying that id show "已选" across all
        // groups.
        if (!TextUtils.isEmpty(selectedSeatId) && selectedSeatId.equals(String.valueOf(seat.getSeatId()))) {
            childViewHolder.select.setBackgroundDrawable(this.context.getResources()
                    .getDrawable(R.drawable.holiday_group_bg_check));
            childViewHolder.select.setTextColor(this.context.getResources().getColor(R.color.color_ff6600));
            childViewHolder.select.setText("已选");
        } else {
            childViewHolder.select.setBackgroundDrawable(this.context.getResources()
                    .getDrawable(R.drawable.holiday_group_bg_normal));
            childViewHolder.select.setTextColor(this.context.getResources()
                    .getColor(R.color.color_ffffff));
            childViewHolder.select.setText("选择");
        }
        // The last child gets the bottom-rounded background that finishes the card started by the
        // expanded header; the other children get a plain white fill.
        if (childPosition == seats.get(groupPosition).size() - 1) {
            convertView.setBackground(this.context.getResources()
                    .getDrawable(R.drawable.holiday_shape_white_with_bottom_radius));
        } else {
            convertView.setBackgroundColor(this.context.getResources().getColor(R.color.color_ffffff));
        }
        childViewHolder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // After the id is stored, every row is rebound, so a seat chosen earlier in
                // another flight loses its mark and the headers update their check marks.
                selectedSeatId = String.valueOf(seat.getSeatId());
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSeatChosen(flights.get(groupPosition), seats.get(groupPosition).get(childPosition),
                            tripIndex, groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    private void bindSelectedMark(List<HolidayFlightSeatModel> seats, final ImageView selectedMark) {
        // A null seat list is treated as empty, so exists emits false and the mark is hidden. With
        // no scheduler, Observable.from runs synchronously, so the visibility is set before
        // getGroupView returns.
        Observable.from(seats == null ? new ArrayList<HolidayFlightSeatModel>() : seats)
                .map(new Func1<HolidayFlightSeatModel, String>() {
                    @Override
                    public String call(HolidayFlightSeatModel item) {
                        return "" + item.getSeatId();
                    }
                }).exists(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String seatId) {
                return seatId.equals(selectedSeatId);
            }
        }).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean visible) {
                if (visible) {
                    selectedMark.setVisibility(View.VISIBLE);
                } else {
                    selectedMark.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private String extractTime(String timeStr) {
        try {
            // The trimmed string has all spaces removed, then characters 10–14 are taken, so
            // "yyyy-MM-dd HH:mm…" yields "HH:mm". A null or shorter string is caught and gives "".
            return timeStr.trim().replaceAll(" ", "").substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
     * 处理价格
     */
    private double computePrice(HolidayFlightSeatModel seat) {
        double result = 0;
        // For example, adultAmt 1000 at rate 100 plus childAmt 500 at rate 50 gives 1000 + 250 =
        // 1250; with discounts {30, 20} and tripIndex 1, the result is 1230.
        result += seat.getAdultAmt() * adultRate / 100.0 + seat.getChildAmt() * childRate / 100.0;
        if (discounts != null && discounts.length > 0 && tripIndex < discounts.length) {
            result -= discounts[tripIndex];
        }
        return result;
    }

    public interface SeatSelectListener {
        /**
         * flightIndex and index are the group and child positions of the seat that was clicked.
         */
        void onSeatChosen(HolidayFlightModel flight, HolidayFlightSeatModel seat, int tripIndex, int flightIndex, int index);

        /**
         * isExpanded is the requested new state, the opposite of the state at the time of the
         * click.
         */
        void onGroupToggled(boolean isExpanded, int groupPosition);
    }

    public void setOnSeatSelectListener(SeatSelectListener listener) {
        this.listener = listener;
    }

    /**
     * tripIndex selects the discount entry and is passed back unchanged in onSeatChosen.
     */
    public void setTripIndex(int tripIndex) {
        this.tripIndex = tripIndex;
    }

    public void setFlights(List<HolidayFlightModel> flights) {
        this.flights = flights;
    }

    public void setSeats(List<List<HolidayFlightSeatModel>> seats) {
        this.seats = seats;
    }

    public void setSelectedSeatId(String selectedSeatId) {
        this.selectedSeatId = selectedSeatId;
    }

    public void setDiscounts(double[] discounts) {
        this.discounts = discounts;
    }

    public void setAdultRate(int adultRate) {
        this.adultRate = adultRate;
    }

    public void setChildRate(int childRate) {
        this.childRate = childRate;
    }

    /**
     * Each holder is kept in its row's tag, so a recycled convertView skips the findViewById
     * lookups.
     */
    class GroupViewHolder {
        ConstraintLayout container;
        ImageView selectedMark;
        TextView trafficInfo;
        TextView departureTime;
        TextView departureAirport;
        TextView arriveTime;
        TextView arriveAirport;
        TextView intervalDays;
        TextView duration;
        TextView stopCity;
        TextView price;
        TextView seat;
        ImageView moreSeatIcon;
    }

    class ChildViewHolder {
        View line;
        TextView seatName;
        TextView price;
        TextView select;
    }
}
