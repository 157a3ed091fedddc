/*
 * Feeds an expandable list in which each group row is one train and its child rows are that
 * train's seat classes, with one seat id held as the selection across all groups. The caller fills
 * the trains, per-train seat lists, per-day base fees, a rate percentage and the day index through
 * setters, then refreshes the list. Group rows show times, stations, duration and, when collapsed,
 * the selected or first seat with its price difference. Tapping a group only reports the wanted
 * expand state to the SelectListener. Tapping a seat's button stores its id, redraws every row and
 * reports the train, seat, day and positions to the listener.
 */
package com.alsaria.route.order.group.change.train.free.adpter;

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
import com.alsaria.route.bean.HolidayTrainSeatVo;
import com.alsaria.route.bean.HolidayTrainVo;
import com.alsaria.route.common.HolidayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FreeTrainExpandAbleAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<HolidayTrainVo> trains;
    /**
     * Indexed in parallel with trains: entry i holds the child rows for train i. It must be set,
     * with an entry for each train, before the list draws, because the child methods read it
     * directly.
     */
    private List<List<HolidayTrainSeatVo>> seatLists;
    private int dayIndex;
    private SelectListener selectListener;
    /**
     * Fixed fee per day, read at dayIndex in formatPriceDiff; a missing array or an out-of-range
     * index counts as zero.
     */
    private double[] baseFees;
    /**
     * Percentage applied to each seat's daily lowest price, e.g. 80 means 80% of it.
     */
    private int ratePercent;
    /**
     * Single selection shared by all trains, compared as a string with each seat's seatId; null or
     * empty means no seat is selected.
     */
    private String selectedSeatId;
    private int pendingIndex;

    public FreeTrainExpandAbleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return trains == null ? 0 : trains.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return seatLists.get(groupPosition) == null ? 0 : seatLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return trains.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return seatLists.get(groupPosition).get(childPosition);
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        TrainViewHolder holder;
        View contentView = convertView;
        // The child views are looked up once per new row and cached in a holder; recycled rows
        // take the cached holder from the tag.
        if (convertView == null){
            holder = new TrainViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_train_free_item, parent, false);
            holder.container = (ConstraintLayout) contentView.findViewById(R.id.container);
            holder.selectedMark = (ImageView) contentView.findViewById(R.id.iv_selected_mark);
            holder.departureTimeView = (TextView) contentView.findViewById(R.id.tv_departure_time);
            holder.departureAirportView = (TextView) contentView.findViewById(R.id.tv_departure_airport);
            holder.arriveTimeView = (TextView) contentView.findViewById(R.id.tv_arrive_time);
            holder.arriveAirportView = (TextView) contentView.findViewById(R.id.tv_arrive_airport);
            holder.intervalDaysView = (TextView) contentView.findViewById(R.id.tv_interval_days);
            holder.durationView = (TextView) contentView.findViewById(R.id.tv_duration);
            holder.trainNumberView = (TextView) contentView.findViewById(R.id.tv_train_number);
            holder.priceView = (TextView) contentView.findViewById(R.id.tv_price);
            holder.seatView = (TextView) contentView.findViewById(R.id.tv_seat);
            holder.moreSeatIcon = (ImageView) contentView.findViewById(R.id.iv_more_seat);
            contentView.setTag(holder);
        } else {
            holder = (TrainViewHolder) convertView.getTag();
        }


        final HolidayTrainVo trainVo = trains.get(groupPosition);
        // The check mark shows when any seat of this train matches the selected id.
        updateCheckMark(trainVo.seats, holder.selectedMark);
        holder.departureTimeView.setText(formatTime(trainVo.goTime));
        holder.departureAirportView.setText(trainVo.startStationString);
        holder.arriveTimeView.setText(formatTime(trainVo.arriveTime));
        holder.arriveAirportView.setText(trainVo.arriveStationString);
        holder.durationView.setText(trainVo.runtime);
        // The day-offset label appears only when intervalDays parses to a positive number, e.g.
        // "1" gives "+1天"; otherwise it is cleared so a recycled row keeps no stale text.
        if (HolidayUtils.parseIntOrZero(trainVo.intervalDays) > 0) {
            holder.intervalDaysView.setText("+" + trainVo.intervalDays + "天");
        } else {
            holder.intervalDaysView.setText("");
        }

        // When expanded, the card gets top-only rounded corners to run on into the seat rows, and
        // the summary price and seat are hidden because the child rows list them. When collapsed,
        // the card is fully rounded and shows the selected seat, or the train's first seat if none
        // matches.
        if (isExpanded) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_top_radius));
            holder.moreSeatIcon.setImageResource(R.drawable.holiday_fee_detail_open);
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.seatView.setVisibility(View.INVISIBLE);
        } else {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_radius));
            holder.moreSeatIcon.setImageResource(R.drawable.holiday_fee_detail_close);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.seatView.setVisibility(View.VISIBLE);
            // findSelectedSeat falls back to the first seat, so trainVo.seats must hold at least
            // one seat here.
            HolidayTrainSeatVo seatVo = findSelectedSeat(trainVo.seats);
            holder.priceView.setText(formatPriceDiff(seatVo));
            holder.seatView.setText(seatVo.seatName);
        }

        holder.trainNumberView.setText(trainVo.trainNo);

        // The adapter does not expand or collapse the group itself; it passes the opposite of the
        // current state to the listener, which must change the list to cause a redraw.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onFeeDetailToggled(!isExpanded, groupPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return contentView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SeatViewHolder holder;
        if (convertView == null){
            holder = new SeatViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_seat_item, null);
            holder.divider = convertView.findViewById(R.id.line);
            holder.seatNameView = (TextView) convertView.findViewById(R.id.tv_seat_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            holder.selectView = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (SeatViewHolder) convertView.getTag();
        }

        final HolidayTrainSeatVo seat = seatLists.get(groupPosition).get(childPosition);
        holder.seatNameView.setText(seat.seatName);
        holder.priceView.setText(formatPriceDiff(seat));

        // Compares the stored id with seat.seatId as a string; an empty selection leaves every
        // button in the unselected "选择" style.
        if(!TextUtils.isEmpty(selectedSeatId) && selectedSeatId.equals(String.valueOf(seat.seatId))) {
            holder.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            holder.selectView.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            holder.selectView.setText("已选");
        } else {
            holder.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            holder.selectView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.selectView.setText("选择");
        }

        // The last seat row gets bottom-rounded corners, closing the card that the expanded group
        // row opened with top-rounded corners. Other rows get a plain white background, so
        // recycled rows lose the rounded shape.
        if (childPosition == seatLists.get(groupPosition).size() - 1) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_bottom_radius));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }



        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The id is stored first so that notifyDataSetChanged redraws every group mark and
                // seat button with the new selection before the listener hears of it.
                selectedSeatId = String.valueOf(seat.seatId);
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSeatSelected(trains.get(groupPosition), seatLists.get(groupPosition).get(childPosition), dayIndex, groupPosition, childPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * Returns the seat whose id matches the selection, else the first seat; an empty list throws
     * IndexOutOfBoundsException.
     */
    private HolidayTrainSeatVo findSelectedSeat(List<HolidayTrainSeatVo> seats) {
       for (HolidayTrainSeatVo seatVo : seats) {
           if (String.valueOf(seatVo.seatId).equals(selectedSeatId)){
               return seatVo;
           }
       }
       return seats.get(0);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    class TrainViewHolder {
        ConstraintLayout container;
        ImageView selectedMark;
        TextView departureTimeView;
        TextView departureAirportView;
        TextView arriveTimeView;
        TextView arriveAirportView;
        TextView intervalDaysView;
        TextView durationView;
        TextView trainNumberView;
        TextView priceView;
        TextView seatView;
        ImageView moreSeatIcon;
    }

    class SeatViewHolder {
        View divider;
        TextView seatNameView;
        TextView priceView;
        TextView selectView;
    }

    private void updateCheckMark(List<HolidayTrainSeatVo> seats, final ImageView markView) {
        // A null seat list counts as empty, so the mark is hidden. The chain has no scheduler, so
        // it runs synchronously and sets the visibility before this method returns. exists emits
        // true at the first matching id and false if none match.
        Observable.from(seats == null ? new ArrayList<HolidayTrainSeatVo>() : seats)
                .map(new Func1<HolidayTrainSeatVo, String>() {
                    @Override
                    public String call(HolidayTrainSeatVo seat) {
                        return seat.seatId;
                    }
                })
                .exists(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s.equals(selectedSeatId);
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            markView.setVisibility(View.VISIBLE);
                        } else {
                            markView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * Callbacks for the two user actions, called from the click handlers above.
     */
    public interface SelectListener {
        void onFeeDetailToggled(boolean expand, int groupPosition);
        void onSeatSelected(HolidayTrainVo trainVo, HolidayTrainSeatVo seatVo, int dayIndex, int groupPosition, int childPosition);
    }

    /**
     * Expects a "yyyy-MM-dd HH:mm..." string: once spaces are removed, characters 10 to 14 are the
     * "HH:mm" part. A null or too-short value is caught and gives an empty string.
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
     * Seat fee is the lowest daily price × ratePercent / 100, minus baseFees[dayIndex] when that
     * index exists. For example, price "500", rate 80 and base fee 450 give 400 − 450 = −50, shown
     * as "-¥" followed by the formatted 50. A zero difference gets "+".
     */
    private String formatPriceDiff(HolidayTrainSeatVo trainSeatVo) {
        double seatFee = HolidayUtils.parseIntOrZero(trainSeatVo.dailyLowestPrice) * ratePercent / 100.0;
        double fixFee = 0;

        double dailyFixFee = 0;
        if (baseFees != null && baseFees.length > 0) {
            if (dayIndex < baseFees.length) {
                dailyFixFee = baseFees[dayIndex];
            }
        }
        fixFee += dailyFixFee;

        double diff = seatFee - fixFee;


        String pre = "";
        if (diff < 0) {
            pre = "-";
        } else {
            pre = "+";
        }
        return pre + "¥" + StringUtils.formatPrice("" + Math.abs(diff));
    }

    /**
     * The setters only store values and do not refresh; call notifyDataSetChanged after changing
     * data.
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setTrains(List<HolidayTrainVo> trains) {
        this.trains = trains;
    }

    public void setSeatLists(List<List<HolidayTrainSeatVo>> seatLists) {
        this.seatLists = seatLists;
    }

    public void setSelectedSeatId(String selectedSeatId) {
        this.selectedSeatId = selectedSeatId;
    }

    public void setBaseFees(double[] baseFees) {
        this.baseFees = baseFees;
    }

    public void setRatePercent(int ratePercent) {
        this.ratePercent = ratePercent;
    }

    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }
}
