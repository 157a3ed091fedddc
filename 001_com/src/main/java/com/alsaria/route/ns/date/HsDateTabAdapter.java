/*
 * Renders month tabs in a RecyclerView from a list of HolidayTabVo entries. Each row shows the
 * month number, either a starting price or a sold-out label, and bold styling with an underline
 * when the entry is selected. The list is supplied through setMonths and read back through
 * getMonths. setMonths does not call any notify method, so whoever changes the list must refresh
 * the adapter. A row click passes its bound position to the registered OnMonthClickListener, if
 * one is set.
 */
package com.alsaria.route.ns.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayTabVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HsDateTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stays null until setMonths is called; getItemCount then returns 0, so onBindViewHolder is
     * never reached with a null list.
     */
    private List<HolidayTabVo> months;
    private OnMonthClickListener listener;

    /**
     * Constructs a new HsDateTabAdapter.
     *
     * @param context The context to use.
     */
    public HsDateTabAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MonthViewHolder holder = new MonthViewHolder(
                LayoutInflater.from(context).inflate(R.layout.ns_hs_date_month_item, parent, false)
        );
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull
                                 RecyclerView.ViewHolder holder, final int position) {
        HolidayTabVo m = months.get(position);
        MonthViewHolder holder1 = (MonthViewHolder) holder;
        // The month value must be at least seven characters long in the yyyy-MM form, because
        // characters 5 and 6 hold the month. A shorter value throws
        // StringIndexOutOfBoundsException.
        String text = m.month.substring(5, 7);
        // Drops a leading zero so that "03" shows as "3月". A month such as "10" does not start
        // with 0, so it is left as it is.
        if(text.startsWith("0")){
            text = text.replaceFirst("0","");
        }
        holder1.titleView.setText(text + "月");
        // A null or empty price shows the sold-out label instead of a "from" price.
        if (StringUtils.isNotEmpty(m.price)) {
            holder1.subtitleView.setText("¥" + m.price + "起");
        } else {
            holder1.subtitleView.setText("售罄");
        }
        // When the row is not selected, the underline is set to INVISIBLE rather than GONE, so the
        // row keeps the same height and width in both states.
        if (m.isSelect) {
            holder1.lineView.setVisibility(View.VISIBLE);
            holder1.titleView.setTextColor(Color.parseColor("#222222"));
            holder1.subtitleView.setTextColor(Color.parseColor("#222222"));
            holder1.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder1.subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder1.lineView.setVisibility(View.INVISIBLE);
            holder1.titleView.setTextColor(Color.parseColor("#555555"));
            holder1.subtitleView.setTextColor(Color.parseColor("#555555"));
            holder1.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder1.subtitleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // The listener field is read when the click happens, so a listener set after binding still
        // receives clicks. The position reported is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMonthClick(position);
                }
                // The analytics helper records the click after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return months == null ? 0 : months.size();
    }

    public void setMonths(List<HolidayTabVo> months) {
        this.months = months;
    }

    public List<HolidayTabVo> getMonths() {
        return months;
    }

    /**
     * Sets on month click listener.
     */
    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.listener = listener;
    }


    /**
     * The interface on month click listener.
     */
    public static interface OnMonthClickListener {
        void onMonthClick(int position);
    }

    /**
     * Looks up the three row views once when a row is inflated, so later binds reuse them instead
     * of searching the layout again.
     */
    private static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView lineView;

        /**
         * Constructs a new MonthViewHolder.
         */
        public MonthViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.hs_month_title);
            subtitleView = (TextView) itemView.findViewById(R.id.hs_month_subtitle);
            lineView = (ImageView) itemView.findViewById(R.id.hs_month_line);
        }
    }
}
