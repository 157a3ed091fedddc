/*
 * Lists travel messages in a RecyclerView as a timeline grouped by visit time. bindItem compares
 * each message's stringVisitTime with the previous one to decide whether the date marker shows. It
 * also splits that string into a date part and a weekday that it turns into Chinese, and picks a
 * type icon from the condition code. Each content area gets a TravelItemClickListener built from
 * this adapter, the position and the message. The OnItemClickListener from setItemClickListener
 * sits in a package-visible field that this class never calls itself.
 */
package com.tellevio.android.message.travelassistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.TravelMessage;

import java.util.ArrayList;
import java.util.List;

public class TravelListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<TravelMessage> messages = new ArrayList<>();
    OnItemClickListener itemClickListener;


    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public TravelListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TravelItemHolder) holder, position);
    }

    public TravelItemHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_travel_message, parent, false);
        return new TravelItemHolder(view);
    }


    /**
     * A row whose stringVisitTime equals the previous row's hides its point icon and time block,
     * so a run of messages with the same visit time shows one marker; the first row always shows
     * them. TextUtils.equals treats two nulls as equal.
     */
    public void bindItem(TravelItemHolder holder, final int position) {
        TravelMessage message = messages.get(position);
        if (position > 0) {
            TravelMessage preMessage = messages.get(position - 1);

            if (TextUtils.equals(message.stringVisitTime, preMessage.stringVisitTime)) {
                holder.pointIcon.setVisibility(View.GONE);
                holder.timesLayout.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            } else {
                holder.pointIcon.setVisibility(View.VISIBLE);
                holder.timesLayout.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);

            }
        } else {
            holder.pointIcon.setVisibility(View.VISIBLE);
            holder.timesLayout.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);

        }

        // Overrides the line visibility set above: row 0 gets INVISIBLE and every later row gets
        // VISIBLE, so only the point icon and time block follow the grouping.
        holder.line.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

        holder.titleView.setText(message.productName);

        // Text up to the first space goes to timeView and text after the last space becomes the
        // weekday, so "A B Friday" gives "A" and "星期五". Without a space neither view is set, so a
        // recycled row keeps its old text.
        if (!TextUtils.isEmpty(message.stringVisitTime) && message.stringVisitTime.contains(" ")) {

            holder.timeView.setText(message.stringVisitTime.substring(0, message.stringVisitTime.indexOf(" ")));
            String weekday = toChineseWeekday(
                    message.stringVisitTime.substring(
                            message.stringVisitTime.lastIndexOf(" ") + 1));
            holder.weekdayView.setText(weekday);
        }

        holder.typeView.setText(message.productTarget);

        setTypeIcon(message.condition, holder.typeIcon);

        // A new listener is made on each bind so a recycled view carries this row's position and
        // message rather than the ones it was first bound with.
        holder.contentLayout.setOnClickListener(new TravelItemClickListener(this, position, message));

    }

    /**
     * Matches the English day names case-sensitively; any other non-empty input comes back
     * trimmed, and null or empty input gives an empty string.
     */
    private String toChineseWeekday(String weekday) {
        String result = "";

        if (TextUtils.equals("Monday", weekday)) {
            result = "星期一";
        } else if (TextUtils.equals("Tuesday", weekday)) {
            result = "星期二";
        } else if (TextUtils.equals("Wednesday", weekday)) {
            result = "星期三";
        } else if (TextUtils.equals("Thursday", weekday)) {
            result = "星期四";
        } else if (TextUtils.equals("Friday", weekday)) {
            result = "星期五";
        } else if (TextUtils.equals("Saturday", weekday)) {
            result = "星期六";
        } else if (TextUtils.equals("Sunday", weekday)) {
            result = "星期日";
        } else if (!TextUtils.isEmpty(weekday)) {
            result = weekday.trim();
        }

        return result;
    }

    /**
     * Compares case-insensitively. A null or unmatched condition sets no image, so the holder
     * keeps whatever icon it showed before. FLIGHT_HOTEL and TRAFFIC_SERVICE share one drawable.
     */
    private void setTypeIcon(String condition, ImageView typeIcon) {
        if ("CATEGORY_COMB_CRUISE".equalsIgnoreCase(condition)) {

            typeIcon.setImageResource(R.drawable.travel_ship);

        } else if ("CATEGORY_ROUTE_GROUP".equalsIgnoreCase(condition)) {

            typeIcon.setImageResource(R.drawable.travel_group);

        } else if ("CATEGORY_ROUTE_FLIGHT_HOTEL".equalsIgnoreCase(condition)) {

            typeIcon.setImageResource(R.drawable.travel_freedom);

        } else if ("CATEGORY_ROUTE_TRAFFIC_SERVICE".equalsIgnoreCase(condition)) {

            typeIcon.setImageResource(R.drawable.travel_freedom);

        } else if ("CATEGORY_ROUTE_LOCAL".equalsIgnoreCase(condition)) {

            typeIcon.setImageResource(R.drawable.travel_local);

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * Stores the list by reference without copying or notifying; the caller must refresh the
     * RecyclerView after replacing it.
     */
    public void setMessages(List<TravelMessage> messages) {
        this.messages = messages;
    }

    static class TravelItemHolder extends RecyclerView.ViewHolder {
        public View line;
        public ImageView pointIcon;
        public View timesLayout;
        public TextView timeView;
        public TextView weekdayView;
        public TextView titleView;
        public ImageView typeIcon;
        public TextView typeView;
        public View contentLayout;

        public TravelItemHolder(View itemView) {
            super(itemView);

            line = itemView.findViewById(R.id.line1);
            pointIcon = (ImageView) itemView.findViewById(R.id.iv_point);
            timesLayout = itemView.findViewById(R.id.ll_times);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            weekdayView = (TextView) itemView.findViewById(R.id.tv_weekday);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            typeIcon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }

    /**
     * Receives a row's position plus a type and a condition string.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String type, String condition);
    }

}
