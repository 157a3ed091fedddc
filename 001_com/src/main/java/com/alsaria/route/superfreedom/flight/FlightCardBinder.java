/*
 * Builds and fills the flight cards of a RecyclerView list. createViewHolder inflates a card and
 * caches its views, and bindViewHolder writes one ClientFlightVo into it and wires its clicks. A
 * card's seat list is expanded only when its position equals the selectedPosition passed in and
 * its seats are loaded; otherwise tapping the seat footer asks MoreSeatsListener to load seats.
 * Picking a seat marks it chosen in the flight's own seat list and reports the flight through
 * SeatChoiceListener. The selectedPosition given to each bind is kept in a field that the click
 * handlers read later, so they see the value from the most recent bind of any row.
 */
package com.alsaria.route.superfreedom.flight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientFlightVo;
import com.alsaria.route.bean.FlightSearchSeatDto;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票 card RecycleView.ViewHolder 生成和绑定
 */

public class FlightCardBinder {

    /**
     * Used for inflating, resolving colors, building the seat adapter and opening the refund page,
     * where it is cast to Activity, so it must be an Activity for that click to work.
     */
    private Context context;
    private MoreSeatsListener moreSeatsListener;
    private SeatChoiceListener seatChoiceListener;
    /**
     * Overwritten on every bind; click handlers read this field rather than a per-row copy, so
     * they compare against the value from the latest bind.
     */
    private int selectedPosition;

    /**
     * Called when a card's seat footer is tapped while that card is not the selected one or its
     * seats are still null, with the card's bind-time position.
     */
    public interface MoreSeatsListener {
        void onMoreClick(ClientFlightVo flight, int position);
    }

    /**
     * Called after a seat is picked; the flight's seat list already has its isChoice flags updated
     * at that point.
     */
    public interface SeatChoiceListener {
        void onSeatChoice(ClientFlightVo flight, int position);
    }

    public FlightCardBinder(Context context, MoreSeatsListener moreSeatsListener,
            SeatChoiceListener seatChoiceListener) {
        // Either listener may be null; both call sites check before calling.
        this.context = context;
        this.moreSeatsListener = moreSeatsListener;
        this.seatChoiceListener = seatChoiceListener;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.holiday_super_free_replace_traffic_item, parent, false);
        return new FlightViewHolder(itemView);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, ClientFlightVo flight, int position,
            int selectedPosition) {
        // Stored before the null check, so even a null flight updates what the click handlers
        // compare against.
        this.selectedPosition = selectedPosition;
        FlightViewHolder vh = (FlightViewHolder) holder;
        // With a null flight the card keeps whatever a previous bind wrote, including its old
        // click handler.
        if (flight == null) return;
        // Company name and flight number are joined with " | " only when both are present: company
        // "A" and number "B" give "A | B", a lone number stays "B".
        String flightInfo = "";
        if (!StringUtils.isEmpty(flight.companyName)) {
            flightInfo = flight.companyName;
        }
        if (!StringUtils.isEmpty(flight.flightNo)) {
            if (!StringUtils.isEmpty(flightInfo)) {
                flightInfo += " | ";
            }
            flightInfo += flight.flightNo;
        }
        // The plane code is joined after a company name or flight number when present. Company "A", no
        // number, plane "B" gives "A | B". With both missing, the plane code stands alone.
        if (!StringUtils.isEmpty(flight.planeCode)) {
            if (!StringUtils.isEmpty(flightInfo)) {
                flightInfo += " | ";
            }
            flightInfo += flight.planeCode;
        }
        vh.flightInfo.setText(flightInfo);

        if (!StringUtils.isEmpty(flight.adultAmt)) {
            // adultAmt must be an integer string or parseInt throws; the division truncates, so
            // "12345" shows as "¥123起".
            String price = "¥" + Integer.parseInt(flight.adultAmt) / 100 + "起";
            //特殊处理末尾"起"字的字体大小与颜色
            TextSpanHelper.getInstance()
                    .setSizeColorFrom(context, vh.flightPrice, price, price.length() - 1, 10,
                            R.color.color_666666);
        }
        //离开时间
        if (!StringUtils.isEmpty(flight.goTime)) {
            // Keeps the five characters ending three before the end, so a value ending in
            // "08:30:00" shows "08:30"; the string must be at least eight characters long.
            int length = flight.goTime.length();
            vh.departureTime.setText(flight.goTime.substring(length - 8, length - 3));
        }
        //始发地名称简写
        if (!StringUtils.isEmpty(flight.fromAirPort)) {
            vh.departureAirport.setText(flight.fromAirPort);
        }
        //到达时间
        if (!StringUtils.isEmpty(flight.arriveTime)) {
            int length = flight.arriveTime.length();
            vh.arriveTime.setText(flight.arriveTime.substring(length - 8, length - 3));
        }
        //目的地名称简写
        if (!StringUtils.isEmpty(flight.toAirPort)) {
            vh.arriveAirport.setText(flight.toAirPort);
        }
        //持续时间
        if (!StringUtils.isEmpty(flight.runtime)) {
            vh.duration.setText(flight.runtime);
        }
        //隔天X天
        if (!StringUtils.isEmpty(flight.intervalDays) &&
                Integer.parseInt(flight.intervalDays) > 0) {
            vh.intervalDays.setVisibility(View.VISIBLE);
            vh.intervalDays.setText("+" + flight.intervalDays);
        } else {
            vh.intervalDays.setVisibility(View.GONE);
        }
        //是否中转
        if (flight.throughFlag) {
            vh.stopCity.setText(flight.stopType);
            vh.stopCity.setTextColor(
                    ContextCompat.getColor(context, R.color.color_666666));
            vh.stopIcon.setBackgroundResource(R.drawable.super_free_direct);
        } else {
            vh.stopCity.setText(flight.stopType);
            vh.stopCity.setTextColor(
                    ContextCompat.getColor(context, R.color.color_53d4a2));
            vh.stopIcon.setBackgroundResource(R.drawable.super_free_stop);
        }
        // Every bind resets the card to the collapsed footer first, because a recycled holder may
        // still show another row's expanded state.
        vh.choiceImage.setVisibility(flight.isChoice ? View.VISIBLE : View.GONE);
        vh.cabinMore.setText("查看更多舱位");
        vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
        vh.cabinListView.setVisibility(View.GONE);
        vh.lineDivider.setVisibility(View.GONE);
        //无可售仓位
        if (flight.getSeats() != null && flight.getSeats().size() == 0) {
            vh.cabinMore.setText("无可售舱位");
            vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The list is expanded only for the selected row with at least one seat; -1 means no row
        // is selected.
        if (selectedPosition > -1 &&
                selectedPosition == position &&
                flight.getSeats() != null &&
                flight.getSeats().size() > 0) {
            vh.cabinListView.setVisibility(View.VISIBLE);
            vh.lineDivider.setVisibility(View.VISIBLE);
            vh.cabinMore.setText("收起");
            vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
            // A copy is reordered so the flight's own seat order stays untouched.
            List<FlightSearchSeatDto> tempSeats = new ArrayList<>();
            tempSeats.addAll(flight.getSeats());
            if (flight.isChoice) {//先将已选放在列表首位
                // The last seat flagged isChoice wins; if none is flagged, index 0 is removed and
                // put back at 0, leaving the order unchanged. Seats [a, b, c] with b chosen become
                // [b, a, c].
                int choiceIndex = 0;
                for (int i = 0; i < tempSeats.size(); i++) {
                    if (tempSeats.get(i).isChoice) {
                        choiceIndex = i;
                    }
                }
                tempSeats.remove(choiceIndex);
                // Taking the element from the original list at choiceIndex yields the same seat
                // that was removed, since the copy had the original order.
                tempSeats.add(0, flight.getSeats().get(choiceIndex));
            }
            // A new adapter is built on each bind of the expanded row; its seats are the reordered
            // copy.
            vh.cabinListView.setAdapter(
                    new BaseListAdapter<FlightSearchSeatDto>(context, tempSeats,
                            R.layout.holiday_super_free_replace_traffic_flight_info) {
                        @Override
                        public void bind(CommonViewHolder helper, int position,
                                final FlightSearchSeatDto seat) {
                            // A null seat leaves its row views unbound.
                            if (seat != null) {
                                helper.setText(R.id.cabin_name, seat.seatClassDesc);
                                helper.setText(R.id.refund_change, "退改签")
                                        .setOnClickListener(R.id.refund_change, new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                // Without a rule URL nothing opens, but the click is
                                                // still tracked.
                                                if (!StringUtils.isEmpty(seat.flightTicketRuleUrl)) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("url", seat.flightTicketRuleUrl);
                                                    intent.putExtra("isShowActionBar", false);
                                                    intent.putExtra("isShowCloseView", true);
                                                    // The page opens through the router with the URL and
                                                    // toolbar flags in the intent; the following
                                                    // transition cast needs context to be an Activity.
                                                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity",
                                                            intent);
                                                    ((Activity) context).overridePendingTransition(
                                                            R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                                                }
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                                // 舱位价格
                                if (!StringUtils.isEmpty(seat.adultAmt)) {
                                    // Same truncating division as the card price, without the
                                    // trailing suffix.
                                    helper.setText(R.id.price, "¥" + Integer.parseInt(seat.adultAmt) / 100);
                                }
                                TextView remainTicket = (TextView) helper.findView(R.id.remain_ticket);
                                //剩余票数
                                if (!StringUtils.isEmpty(seat.inventoryCount)) {
                                    // Counts under ten are shown as "余N张" with only the digits
                                    // colored: "3" gives "余3张" and colors the range from 1 to 2.
                                    // An empty count, or ten or more, hides the view.
                                    if (Integer.parseInt(seat.inventoryCount) < 10) {
                                        remainTicket.setVisibility(View.VISIBLE);
                                        TextSpanHelper.getInstance().setColorSpanRange(remainTicket,
                                                "余" + seat.inventoryCount + "张", 1,
                                                1 + seat.inventoryCount.length(),
                                                ContextCompat.getColor(context, R.color.color_ff740d));
                                    } else {
                                        remainTicket.setVisibility(View.GONE);
                                    }
                                } else {
                                    remainTicket.setVisibility(View.GONE);
                                }

                                TextView choiceItem = (TextView) helper.findView(R.id.choice_item);
                                // A seat reads as chosen only when both the flight and the seat
                                // are flagged; text, background and color below all use this same
                                // test.
                                helper.setText(R.id.choice_item,
                                        (flight.isChoice && seat.isChoice) ? "已选" : "选择");
                                choiceItem.setBackgroundResource((flight.isChoice && seat.isChoice) ?
                                        R.drawable.route_solid_d30775_corner :
                                        R.drawable.route_border_d30775_corner);

                                choiceItem.setTextColor(ContextCompat.getColor(context,
                                        (flight.isChoice && seat.isChoice) ? R.color.color_ffffff :
                                                R.color.color_d30775));
                                helper.findView(R.id.choice_item)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            @SensorsDataInstrumented
                                            public void onClick(View v) {
                                                // Seats are matched by identity, so exactly the
                                                // clicked seat becomes chosen and all others are
                                                // cleared; flight.isChoice itself is not changed
                                                // here.
                                                for (FlightSearchSeatDto cabin : flight.getSeats()) {
                                                    if (seat == cabin) {
                                                        cabin.isChoice = true;
                                                    } else {
                                                        cabin.isChoice = false;
                                                    }
                                                }
                                                // Passes the binder's selectedPosition field, which
                                                // is the value from the latest bind, not this row's
                                                // position.
                                                if (seatChoiceListener != null) {
                                                    seatChoiceListener.onSeatChoice(flight,
                                                            FlightCardBinder.this.selectedPosition);
                                                }
                                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                            }
                                        });
                            }
                        }
                    });
        }

        //更多
        vh.cabinMore.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(final View view) {
                // Toggling applies only when this card is the selected row and its seats are
                // loaded; an empty loaded list makes the tap do nothing besides tracking.
                if (FlightCardBinder.this.selectedPosition == position && flight.getSeats() != null) {
                    if (flight.getSeats().size() > 0) {
                        //收起
                        if (vh.cabinListView.getVisibility() == View.VISIBLE) {
                            vh.cabinMore.setText("查看更多舱位");
                            vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
                            vh.cabinListView.setVisibility(View.GONE);
                            vh.lineDivider.setVisibility(View.GONE);
                            //展开
                        } else {
                            StatisticFacade.logEventWithTag(null, "click",
                                    "3tqxxtnggwh", "moreSpace");
                            // The seat adapter is refreshed on expand so seat picks made since the
                            // last bind are redrawn.
                            vh.cabinListView.setVisibility(View.VISIBLE);
                            ((BaseListAdapter) vh.cabinListView.getAdapter()).notifyDataSetChanged();
                            vh.lineDivider.setVisibility(View.VISIBLE);
                            vh.cabinMore.setText("收起");
                            vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
                        }
                    }
                    //加载更多
                } else {
                    // The footer shows a loading label until a later bind replaces it; the
                    // listener gets the position captured at bind time.
                    StatisticFacade.logEventWithTag(null, "click", "3tqxxtnggwh", "moreSpace");
                    vh.cabinMore.setText("加载中");
                    vh.cabinMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (moreSeatsListener != null) {
                        moreSeatsListener.onMoreClick(flight, position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Looks up every child view once per holder so each bind can reuse them.
     */
    private class FlightViewHolder extends RecyclerView.ViewHolder {
        private TextView flightInfo;
        private TextView departureTime;
        private TextView departureAirport;
        private TextView stopCity;
        private TextView duration;
        private TextView arriveTime;
        private TextView intervalDays;
        private TextView arriveAirport;
        private ImageView stopIcon;
        private WrapHeightListView cabinListView;
        private TextView cabinMore;
        private View lineDivider;
        private ImageView choiceImage;
        private TextView flightPrice;

        public FlightViewHolder(View itemView) {
            super(itemView);
            flightInfo = (TextView) itemView.findViewById(R.id.tv_flight_info);
            departureTime = (TextView) itemView.findViewById(R.id.tv_departure_time);
            departureAirport = (TextView) itemView.findViewById(R.id.tv_departure_airport);
            stopCity = (TextView) itemView.findViewById(R.id.tv_stop_city);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            arriveTime = (TextView) itemView.findViewById(R.id.tv_arrive_time);
            intervalDays = (TextView) itemView.findViewById(R.id.tv_interval_days);
            arriveAirport = (TextView) itemView.findViewById(R.id.tv_arrive_airport);
            stopIcon = (ImageView) itemView.findViewById(R.id.iv_stop);
            cabinListView = (WrapHeightListView) itemView.findViewById(R.id.cabin_listview);
            cabinMore = (TextView) itemView.findViewById(R.id.cabin_more);
            lineDivider = itemView.findViewById(R.id.line_depends_listview);
            choiceImage = (ImageView) itemView.findViewById(R.id.choice_img);
            flightPrice = (TextView) itemView.findViewById(R.id.tv_flight_price);
        }
    }
}
