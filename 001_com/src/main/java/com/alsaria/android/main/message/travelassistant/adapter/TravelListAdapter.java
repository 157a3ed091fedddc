/*
 * Shows travel messages as a timeline. When a row has the same stringVisitTime as the row above
 * it, it hides its point icon and time block, so consecutive messages appear under one date
 * header. The date and the weekday are cut from stringVisitTime at its first and last space, and
 * the weekday is turned into Chinese by translateWeekday. The condition field picks the
 * product-type icon. A tap on a row's content area is reported through OnItemClickListener with
 * the position, orderId and condition.
 */
package com.alsaria.android.main.message.travelassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.TravelMessage;

import java.util.ArrayList;
import java.util.List;

public class TravelListAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context context;

    /**
     * Replaced by setMessages with the caller's list object; getItemCount and binding read it
     * directly.
     */
    private List<TravelMessage> messages = new ArrayList<>();
    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemClickListener listener;

    public TravelListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType){

        View view = inflater.inflate(R.layout.item_travel_message, parent, false);
        MessageViewHolder holder = new MessageViewHolder(view);
        return holder;
    }

    public void bindMessageViewHolder(MessageViewHolder holder, final int position){
        final TravelMessage travelMessage = messages.get(position);
        // Compares with the previous message only, so a run such as A, A, B shows the header on
        // the first and third rows. TextUtils.equals treats two null times as equal.
        if (position > 0 && TextUtils.equals(travelMessage.stringVisitTime, messages.get(position - 1).stringVisitTime)){
            holder.pointIcon.setVisibility(View.GONE);
            holder.timesLayout.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.GONE);
        }else {
            holder.pointIcon.setVisibility(View.VISIBLE);
            holder.timesLayout.setVisibility(View.VISIBLE);
            holder.dividerLine.setVisibility(View.VISIBLE);
        }

        // The divider's final state comes from this line, not from the branch above. Row 0 gets
        // INVISIBLE, which keeps its space, and every other row gets VISIBLE.
        holder.dividerLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.titleView.setText(travelMessage.productName);
        // Needs at least one space; an empty or space-free time leaves the time and weekday views
        // unchanged. For "A B Friday", the time view shows "A" and the weekday view "星期五".
        if (!TextUtils.isEmpty(travelMessage.stringVisitTime) && travelMessage.stringVisitTime.contains(" ")){
            holder.timeView.setText(travelMessage.stringVisitTime.substring(0, travelMessage.stringVisitTime.indexOf(" ")));
            String weekday = translateWeekday(travelMessage.stringVisitTime.substring(travelMessage.stringVisitTime.lastIndexOf(" ") + 1));
            holder.weekdayView.setText(weekday);
        }
        holder.typeView.setText(travelMessage.productTarget);
        setTypeIcon(travelMessage.condition, holder.typeIcon);

        // The listener is read when the tap happens, so a listener set after binding still
        // receives clicks. position and travelMessage are captured at bind time.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onItemClick(position, travelMessage.orderId, travelMessage.condition);
                }
            }
        });
    }

    /**
     * Matches full English day names exactly, case included, for example "Friday" gives "星期五". Any
     * other non-empty text is returned trimmed, and null or empty gives "".
     */
    private String translateWeekday(String weekday){
        String result = "";
        if (TextUtils.equals("Monday", weekday)){
            result = "星期一";
        }else if (TextUtils.equals("Tuesday", weekday)){
            result = "星期二";
        }else if (TextUtils.equals("Wednesday", weekday)){
            result = "星期三";
        }else if (TextUtils.equals("Thursday", weekday)){
            result = "星期四";
        }else if (TextUtils.equals("Friday", weekday)){
            result = "星期五";
        }else if (TextUtils.equals("Saturday", weekday)){
            result = "星期六";
        }else if (TextUtils.equals("Sunday", weekday)){
            result = "星期日";
        }else if (!TextUtils.isEmpty(weekday)){
            result = weekday.trim();
        }

        return result;
    }

    /**
     * The condition is compared without regard to case. The flight-hotel and traffic-service
     * categories share travel_freedom. A null or unknown condition sets no image, so the ImageView
     * keeps whatever it showed before.
     */
    private void setTypeIcon(String condition, ImageView typeIcon) {
        if ("CATEGORY_COMB_CRUISE".equalsIgnoreCase(condition)){
            typeIcon.setImageResource(R.drawable.travel_ship);
        }else if ("CATEGORY_ROUTE_GROUP".equalsIgnoreCase(condition)){
            typeIcon.setImageResource(R.drawable.travel_group);
        }else if ("CATEGORY_ROUTE_FLIGHT_HOTEL".equalsIgnoreCase(condition)){
            typeIcon.setImageResource(R.drawable.travel_freedom);
        }else if ("CATEGORY_ROUTE_TRAFFIC_SERVICE".equalsIgnoreCase(condition)){
            typeIcon.setImageResource(R.drawable.travel_freedom);
        }else if ("CATEGORY_ROUTE_LOCAL".equalsIgnoreCase(condition)){
            typeIcon.setImageResource(R.drawable.travel_local);
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Stores the given list object directly, without checking it for null.
     */
    public void setMessages(List<TravelMessage> messages) {
        this.messages = messages;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The cast holds because onCreateViewHolder only creates MessageViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }


    /**
     * Caches the views of item_travel_message. dividerLine, pointIcon and timesLayout are the
     * parts toggled for grouped rows.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder{
        public View dividerLine, timesLayout;
        public ImageView pointIcon;
        public TextView timeView, weekdayView, titleView, typeView;
        public View contentLayout;
        public ImageView typeIcon;
        public MessageViewHolder(View itemView) {
            super(itemView);
            dividerLine = itemView.findViewById(R.id.line1);
            pointIcon = itemView.findViewById(R.id.iv_point);
            timesLayout = itemView.findViewById(R.id.ll_times);
            timeView = itemView.findViewById(R.id.tv_time);
            weekdayView = itemView.findViewById(R.id.tv_weekday);
            titleView = itemView.findViewById(R.id.tv_title);
            typeIcon = itemView.findViewById(R.id.iv_type_icon);
            typeView = itemView.findViewById(R.id.tv_type);
            contentLayout = itemView.findViewById(R.id.rl_content);

        }
    }

    /**
     * Receives the tapped row's position together with the message's orderId and condition.
     */
    public interface OnItemClickListener{
        void onItemClick(int position, String orderId, String condition);
    }


}
