/*
 * Feeds a drop-down list of trip legs that has one row per bean plus one trailing row for closing
 * the list. Rows before the second-to-last show a leg already chosen, with an edit icon. The
 * second-to-last row shows the leg still to choose and the count set through setCount. Callers set
 * beans, count and listener before the adapter is attached. Taps on the edit icon are forwarded to
 * the OnFlightActionListener with the bound row index, and taps on the close row are forwarded
 * with no argument.
 */
package com.alsaria.route.order.group.change.flight.free.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupChangeFlightTopTitleBean;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ShowFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HolidayGroupChangeFlightTopTitleBean> beans;
    /**
     * Shown only in the pending-leg row; it plays no part in getItemCount.
     */
    private int count;
    private OnFlightActionListener listener;

    public ShowFlightAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout is inflated for every view type but kept only for type 0; types 1 and 2
        // inflate their own layout below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_top_title_more, parent, false);
        RecyclerView.ViewHolder rvh = null;
        // View types come from getItemViewType: 0 is the close row, 1 a chosen leg and 2 the
        // pending leg.
        if (viewType == 0) {
            rvh = new MoreViewHolder(inflate);
        }

        if (viewType == 1) {
            View inflate1 = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_top_title_complete, parent, false);
            rvh = new CompleteViewHolder(inflate1);
        }

        if (viewType == 2) {
            View inflate1 = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_flight_top_title_not_complete, parent, false);
            rvh = new NotCompleteViewHolder(inflate1);
        }

        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last position has no bean behind it, so it is handled before beans.get. With three
        // beans there are four rows, and position 3 takes this branch.
        if (position == getItemCount() - 1) {
            if (holder instanceof MoreViewHolder) {
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.moreText.setText("收起");
                moreViewHolder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_up, 0);
                moreViewHolder.moreText.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));
                // The listener field is read at click time, so setting it after binding still
                // takes effect.
                moreViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            // Only positions below beans.size() reach this lookup, so the index stays in range.
            HolidayGroupChangeFlightTopTitleBean bean = beans.get(position);
            if (holder instanceof CompleteViewHolder) {
                CompleteViewHolder completeViewHolder = (CompleteViewHolder) holder;

                // Titles count from one, so position 0 is shown as leg 1.
                String title = "已选第" + (position + 1) + "程：";
                completeViewHolder.titleView.setText(title);
                completeViewHolder.airportInfoView.setText(String.format("%s-%s", bean.fromAirPort, bean.toAirPort));
                // Month-day and hour-minute are cut out of goTime and arriveTime at fixed offsets.
                // If a time string is null or too short, those parts come out empty while the rest
                // of the line still renders.
                completeViewHolder.flightInfoView.setText(String.format("%s 周%s | %s-%s | %s%s",
                        extractMonthDay(bean.goTime),
                        HolidayOrderUtils.getWeekdayName(bean.goTime),
                        extractHourMinute(bean.goTime),
                        extractHourMinute(bean.arriveTime),
                        bean.companyName,
                        bean.flightNo
                ));

                completeViewHolder.editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the position captured at bind time, which is also the index
                            // into beans.
                            listener.onFlightClick(position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            if (holder instanceof NotCompleteViewHolder) {
                NotCompleteViewHolder notCompleteViewHolder = (NotCompleteViewHolder) holder;
                String title = "请选第" + (position + 1) + "程：";
                notCompleteViewHolder.titleView.setText(title);
                notCompleteViewHolder.flightInfoView.setText(String.format("%s-%s %s周%s",
                        bean.fromCityName, bean.toCityName,
                        extractMonthDay(bean.goTime),
                        HolidayOrderUtils.getWeekdayName(bean.goTime)
                ));
                // The same count is shown whichever leg is pending.
                notCompleteViewHolder.countView.setText("共" + count + "条");
            }
        }
    }

    @Override
    public int getItemCount() {
        // With no beans set, even the close row is absent. An empty list still yields one row.
        // setBeans does not notify the adapter, so beans must be in place before the adapter is
        // attached.
        if (beans == null) {
            return 0;
        }
        return beans.size() + 1;
    }

    // Last row collapses the list, the one before it is the leg still to be chosen
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return 0;
        } else if (position == getItemCount() - 2) {
            return 2;
        } else {
            return 1;
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView moreText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreText = itemView.findViewById(R.id.tv_more);
        }
    }

    class CompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView airportInfoView;
        public TextView flightInfoView;
        public ImageView editView;

        public CompleteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            airportInfoView = itemView.findViewById(R.id.tv_airport_info);
            flightInfoView = itemView.findViewById(R.id.tv_flight_info);
            editView = itemView.findViewById(R.id.iv_edit);
        }
    }

    class NotCompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView flightInfoView;
        public TextView countView;

        public NotCompleteViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            flightInfoView = itemView.findViewById(R.id.tv_flight_info);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }

    /**
     * Strips every space and takes characters 5 to 9. For a value shaped yyyy-MM-dd HH:mm:ss, the
     * text becomes yyyy-MM-ddHH:mm:ss and the result is MM-dd. Any exception, such as one from a
     * null or short string, gives an empty string.
     */
    private String extractMonthDay(String dateTime) {
        try {
            String s = dateTime.trim().replaceAll(" ", "");
            return s.substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Works on the same space-stripped text but takes characters 10 to 14, which gives HH:mm for
     * yyyy-MM-dd HH:mm:ss. On failure it returns an empty string.
     */
    private String extractHourMinute(String dateTime) {
        try {
            String s = dateTime.trim().replaceAll(" ", "");
            return s.substring(10, 15);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setBeans(List<HolidayGroupChangeFlightTopTitleBean> beans) {
        this.beans = beans;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setListener(OnFlightActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the edit icon of a chosen leg and for the close row.
     */
    public interface OnFlightActionListener {
        void onFlightClick(int position);

        void onMoreClick();
    }
}
