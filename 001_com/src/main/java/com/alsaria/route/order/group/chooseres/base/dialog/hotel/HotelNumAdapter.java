/*
 * Adapter behind the room-count list. Each row shows the count followed by the unit, an optional
 * price and a checkbox. Selection is single: a tap clears isCheck on every option, sets it on the
 * tapped one, redraws the list, notifies the listener with that room number, then dismisses the
 * dialog if one was given. The unit, price flag, listener and dialog are set through setters
 * before the list is drawn.
 */
package com.alsaria.route.order.group.chooseres.base.dialog.hotel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;
import com.alsaria.route.order.group.base.SpanStyleBuilder;

import java.util.List;

public class HotelNumAdapter extends BaseAdapter {
    private Context context;
    private List<HolidayGroupHotelNumVo> roomNums;
    private OnRoomNumSelectListener listener;
    private HolidayGroupHotelNumChooseDialog dialog;

    public HotelNumAdapter(Context context, List<HolidayGroupHotelNumVo> roomNums) {
        this.context = context;
        this.roomNums = roomNums;
    }

    /**
     * These defaults match the Builder's, which overwrites both of them.
     */
    private String unit = "间";
    private boolean showPrice = true;

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return roomNums==null?0:roomNums.size();
    }

    @Override
    public Object getItem(int position) {
        return roomNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotelNumHolder holder;
        if (convertView==null){
            holder = new HotelNumHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.holiday_group_hotel_num_choose_item,parent,false);

            holder.roomNumText = (TextView)convertView.findViewById(R.id.tv_num);
            holder.priceText = (TextView)convertView.findViewById(R.id.tv_price);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb_check);

            convertView.setTag(holder);
        }else {
            holder = (HotelNumHolder)convertView.getTag();
        }
        final HolidayGroupHotelNumVo hotelNum = roomNums.get(position);
        // For example, roomNum 2 with unit "间" shows "2间".
        holder.roomNumText.setText(hotelNum.roomNum + unit);
        if(showPrice){
            // The builder is given the price text, size 13, color #333333, and the range 0 to 2.
            SpannableStringBuilder price = new SpanStyleBuilder().setText(hotelNum.price).setTextSize(13).setColor("#333333").setStart(0).setEnd(2).build();
            holder.priceText.setText(price);
        }
        // Visibility is reset on every bind because rows are reused. The first row never shows a
        // price, even when showPrice is true.
        holder.priceText.setVisibility(showPrice&&position!=0?View.VISIBLE:View.GONE);
        // The checkbox only mirrors isCheck; the row's click listener is what changes the
        // selection.
        holder.checkBox.setChecked(hotelNum.isCheck);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (HolidayGroupHotelNumVo h: roomNums){
                    h.isCheck = false;
                }
                hotelNum.isCheck = true;
                // The list is redrawn before the listener runs, so the checkboxes show the new
                // choice.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onRoomNumSelected(hotelNum.roomNum);
                }
                if(dialog != null){
                    // The dialog closes after the listener has received the number.
                    dialog.dismiss();
                }
            }
        });
        return convertView;
    }

    public void setListener(OnRoomNumSelectListener listener) {
        this.listener = listener;
    }

    public void setDialog(HolidayGroupHotelNumChooseDialog dialog) {
        this.dialog = dialog;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    class HotelNumHolder {
        TextView roomNumText;
        TextView priceText;
        CheckBox checkBox;
    }
}
