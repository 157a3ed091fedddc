/*
 * Fills a grid or list of departure-date cells, each showing month/day, the weekday and a starting
 * price taken from a GroupDateVoInFive entry. dayCount is the total number of available dates. It
 * decides whether the eighth cell becomes a "more dates" entry instead of a date. Cells are reused
 * through a ViewHolder stored in the view tag, and every visibility is set in both branches so a
 * recycled cell never keeps the other state.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GroupDateVoInFive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * @描述 首发日期
 */
public class HolidayDateAdapter extends BaseAdapter {

    private Context context;
    private List<GroupDateVoInFive> departureDates;
    /**
     * Total number of dates, which may be more than the entries shown. It is used only to decide
     * the "more dates" cell.
     */
    private int dayCount = 0;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
     */
    private String weekNames[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public HolidayDateAdapter(Context context, List<GroupDateVoInFive> departureDates, int dayCount) {
        this.context = context;
        this.departureDates = departureDates;
        this.dayCount = dayCount;
    }

    @Override
    public int getCount() {
        return departureDates.size();
    }

    @Override
    public Object getItem(int position) {
        return departureDates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_date_item, null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linear);
            holder.routeText = (TextView) convertView.findViewById(R.id.route);
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.moreText = (TextView) convertView.findViewById(R.id.more);
            holder.routeWeekText = (TextView) convertView.findViewById(R.id.route_week);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The eighth cell becomes a "more dates" entry when there are more dates than shown
        if (position == 7 && dayCount > 8) {
            holder.moreText.setVisibility(View.VISIBLE);
            holder.moreText.setText("更多日期");
            holder.routeText.setVisibility(View.INVISIBLE);
            holder.dateText.setVisibility(View.INVISIBLE);
            holder.routeWeekText.setVisibility(View.INVISIBLE);
        } else {
            holder.moreText.setVisibility(View.GONE);
            holder.routeText.setVisibility(View.VISIBLE);
            holder.dateText.setVisibility(View.VISIBLE);
            holder.routeWeekText.setVisibility(View.VISIBLE);
            String date = departureDates.get(position).departureDate;
            // A yyyy-MM-dd string becomes yyyy/MM/dd, and its last five characters, MM/dd, are
            // shown. The date must have at least five characters.
            date = date.replaceAll("-", "/");
            holder.routeText.setText(date.substring(date.length() - 5, date.length()));
            if (!StringUtils.isEmpty(departureDates.get(position).lowestSaledPrice)) {
                // Integer division drops the remainder, so "12999" gives ¥129起. An empty price
                // leaves the text blank.
                int price = Integer.parseInt(departureDates.get(position).lowestSaledPrice) / 100;
                holder.dateText.setText("¥" + price + "起");
            } else {
                holder.dateText.setText("");
            }
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // If the date fails to parse, the calendar keeps the current time, so the weekday
                // shown is today's.
                calendar.setTime(sdf.parse(departureDates.get(position).departureDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.routeWeekText.setText(weekNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
        // Every cell gets the same bordered background whatever its state.
        holder.linearLayout.setBackgroundResource(R.drawable.route_border_aaaaaa_corner);

        return convertView;
    }


    /**
     * ListView组件
     */
    private class ViewHolder {
        LinearLayout linearLayout;
        TextView routeText;
        TextView dateText;
        TextView routeWeekText;
        TextView moreText;
    }

}
