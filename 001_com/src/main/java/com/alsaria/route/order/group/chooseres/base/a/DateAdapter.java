/*
 * Shows up to eight dates as tappable text cells and keeps one of them marked as selected.
 * Selection lives in each DateVo's isCheck flag, in the caller's own list. getView styles every
 * cell from that flag and records the checked one as selectedDate. A tap clears the flag on every
 * date in the list, sets it on the tapped one, redraws the cells and reports the full date string
 * to the optional listener.
 */
package com.alsaria.route.order.group.chooseres.base.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.DateVo;

import java.util.List;

import rx.Observable;

public class DateAdapter extends BaseAdapter {

    private Context context;
    public List<DateVo> dates;
    private DateVo selectedDate;

    public DateAdapter(Context context, List<DateVo> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getCount() {
        if (dates == null) return 0;
        // The grid is capped at eight cells, so a list of twelve dates shows only the first eight,
        // while a tap still clears the flag on all twelve.
        return dates.size() <= 8 ? dates.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DateHolder holder;
        if (convertView == null) {
            holder = new DateHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.holiday_group_date_item_normal, parent, false);
            holder.dateText = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (DateHolder) convertView.getTag();
        }

        final DateVo dateVo = dates.get(position);
        // Dates longer than six characters show from index 5 onward; for example, a ten-character
        // value shows its last five characters.
        if (dateVo.date.length() > 6) {
            holder.dateText.setText(dateVo.date.substring(5));
        }
        holder.dateText.setTextSize(13);
        //判断是否 选中
        if (dateVo.isCheck) {
            // selectedDate is updated while drawing, so it follows the last checked cell that was
            // rendered.
            selectedDate = dateVo;
            holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_ff6600));
        } else {
            holder.dateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_shape_white_border));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        holder.dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear the check state of every date before checking the clicked one
                Observable.from(dates).subscribe(new rx.functions.Action1<DateVo>() {
                    @Override
                    public void call(DateVo dateVo) {
                        dateVo.isCheck = false;
                    }
                });
                // dateVo is the final local bound for this position, so the listener marks the
                // date this cell showed when it was bound.
                dateVo.isCheck = true;
                selectedDate = dateVo;
                // Redrawing applies the checked and unchecked backgrounds and colors to every
                // visible cell.
                notifyDataSetChanged();
                if (listener != null) {
                    // The listener gets the untrimmed date string, not the shortened text shown in
                    // the cell.
                    listener.onDateSelected(dateVo.date);
                }
            }
        });
        return convertView;
    }

    class DateHolder {
        TextView dateText;
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    private DateSelectListener listener;

    /**
     * Returns null until a checked date has been drawn or a cell has been tapped.
     */
    public DateVo getSelectedDate() {
        return selectedDate;
    }

    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }
}
