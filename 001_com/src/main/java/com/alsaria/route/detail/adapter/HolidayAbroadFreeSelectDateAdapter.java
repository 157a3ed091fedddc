/*
 * Shows a list of dated prices as cards in a RecyclerView and lets the user pick one card at a
 * time. Selection is kept in two places. Each DatePriceBean carries a selected flag, which bind
 * reads to choose colors and background. selectedPosition holds the row index, which the shared
 * click listener uses to find the card it must clear. A click marks the new bean, clears the old
 * one, refreshes both rows and then passes the bean to the DateSelectListener.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.route.R;
import com.alsaria.route.bean.DatePriceBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class HolidayAbroadFreeSelectDateAdapter extends RecyclerView.Adapter {

    private RecyclerView recyclerView;
    /**
     * -1 means no card has been clicked yet, so onClick has no previous bean to deselect.
     */
    private int selectedPosition = -1;
    private ArrayList<DatePriceBean> dates = new ArrayList<>();
    private DateSelectListener<DatePriceBean> selectListener;
    /**
     * One listener instance is attached to every inflated row, and it works out which row was
     * clicked from the view it receives.
     */
    private ItemClickListener clickListener;

    public HolidayAbroadFreeSelectDateAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        clickListener = new ItemClickListener();
    }

    public void setDateSelectListener(DateSelectListener<DatePriceBean> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Keeps the caller's list by reference, so the caller and the adapter share the same bean
     * objects whose selected flags onClick changes.
     */
    public void setDates(ArrayList<DatePriceBean> dates) {
        this.dates = dates;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_abroad_free_select_date_adapter_item, parent, false);
        // Attached once at creation rather than in bind, because the listener looks up the row's
        // current adapter position at click time.
        itemView.setOnClickListener(clickListener);
        return new DateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DateViewHolder) holder).bind(dates.get(position));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    static class DateViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private View rootView;
        private TextView dateText;
        private TextView priceLabelText;
        private TextView priceText;
        private TextView labelText;

        private DateViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            rootView = itemView;
            dateText = itemView.findViewById(R.id.date);
            priceLabelText = itemView.findViewById(R.id.priceLabel);
            priceText = itemView.findViewById(R.id.price);
            labelText = itemView.findViewById(R.id.label);
        }

        private void bind(DatePriceBean date) {
            // Joins the date, the prefix 周 and the week value into one line of text.
            dateText.setText(date.getDate() + " 周" + date.getWeek());
            priceText.setText(date.getSellPrice());
            boolean selected = date.isSelected();
            Resources res = context.getApplicationContext().getResources();
            int firstColor;
            int secondColor;
            Drawable dateDrawable;
            // Selected cards use color_d30775 for every text and the chosen background; other
            // cards use color_aaaaaa for the date, color_000000 for the price and labels, and the
            // normal background. Both branches set every view, so a recycled holder never keeps
            // the other state.
            if (selected) {
                firstColor = secondColor = res.getColor(R.color.color_d30775);
                dateDrawable = res.getDrawable(R.drawable.holiday_comb_date_choose);
            } else {
                firstColor = res.getColor(R.color.color_aaaaaa);
                secondColor = res.getColor(R.color.color_000000);
                dateDrawable = res.getDrawable(R.drawable.holiday_comb_date_normal);
            }
            rootView.setBackground(dateDrawable);
            dateText.setTextColor(firstColor);
            priceLabelText.setTextColor(secondColor);
            priceText.setTextColor(secondColor);
            labelText.setTextColor(secondColor);
        }
    }

    private class ItemClickListener implements View.OnClickListener {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Resolves the clicked row from the view, since the same listener serves all rows.
            int position = recyclerView.getChildAdapterPosition(v);
            // Clicking the card that is already selected does nothing except the click tracking
            // below.
            if (position != selectedPosition) {
                DatePriceBean selectedDate;
                // On the first selection there is no old card, so only the new row needs
                // redrawing.
                if (selectedPosition == -1) {
                    selectedDate = dates.get(position);
                    selectedDate.setSelected(true);
                } else {
                    // Clears the previous bean and refreshes its row so its highlight goes away;
                    // for example, moving from row 2 to row 5 redraws rows 2 and 5.
                    dates.get(selectedPosition).setSelected(false);
                    selectedDate = dates.get(position);
                    selectedDate.setSelected(true);
                    notifyItemChanged(selectedPosition);
                }
                notifyItemChanged(position);
                // The listener receives the bean after its flag is set and before selectedPosition
                // moves to the new row.
                selectListener.onDateSelected(selectedDate);
                selectedPosition = position;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
    }

    public interface DateSelectListener<T> {
        void onDateSelected(T t);
    }
}
