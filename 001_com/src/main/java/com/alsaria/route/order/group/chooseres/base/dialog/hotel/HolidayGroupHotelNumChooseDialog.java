/*
 * Dialog for choosing a number of rooms (or another counted item) from a list, built through the
 * nested Builder. The Builder collects the options, the listener and display settings. create()
 * inflates the layout, sets the title and hands everything to a HotelNumAdapter. The adapter also
 * receives the dialog itself, so a tapped row both reports its number and closes the dialog. The
 * window is fixed at 250 by 250 dp when a window is available.
 */
package com.alsaria.route.order.group.chooseres.base.dialog.hotel;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayGroupHotelNumVo;

import java.util.List;

public class HolidayGroupHotelNumChooseDialog extends Dialog {
    public HolidayGroupHotelNumChooseDialog(Context context) {
        super(context);
    }

    public HolidayGroupHotelNumChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private List<HolidayGroupHotelNumVo> roomNums;
        private OnRoomNumSelectListener listener;
        /**
         * The default title and unit are Chinese strings; the unit is appended to each number
         * shown in the list.
         */
        private String title = "房间数";
        private String unit ="间";
        private boolean showPrice = true;// default show price
        /**
         * By default, back and outside taps close the dialog.
         */
        private boolean cancelable = true;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The adapter rewrites the isCheck flags on these objects when a row is tapped, so the
         * caller's list reflects the last choice.
         */
        public Builder setRoomNums(List<HolidayGroupHotelNumVo> roomNums) {
            this.roomNums = roomNums;
            return this;
        }

        public Builder setListener(OnRoomNumSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public Builder setUnit(String unit) {
            this.unit = unit;
            return this;
        }

        /**
         * When false, no row shows a price.
         */
        public Builder setShowPrice(boolean showPrice) {
            this.showPrice = showPrice;
            return this;
        }

        /**
         * False keeps the dialog open until a number is picked (back and outside taps do nothing).
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public HolidayGroupHotelNumChooseDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final HolidayGroupHotelNumChooseDialog dialog = new HolidayGroupHotelNumChooseDialog(context, R.style.alsariaDialog);

            final View layout = inflater.inflate(R.layout.holiday_group_hotel_num_choose,
                    null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTv = (TextView) layout.findViewById(R.id.title);
            titleTv.setText(title);

            ListView hotelNums = (ListView) layout.findViewById(R.id.tv_hotel_num);

            // Every adapter setting is applied before the dialog is returned, so it is in place
            // before the list is first drawn.
            HotelNumAdapter adapter = new HotelNumAdapter(context, roomNums);
            hotelNums.setAdapter(adapter);
            adapter.setListener(listener);
            // The adapter keeps this dialog so it can dismiss it after a row is tapped.
            adapter.setDialog(dialog);
            adapter.setUnit(unit);
            adapter.setShowPrice(showPrice);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);

            Window window = dialog.getWindow();
            // If there is no window, the size stays at the theme's default.
            if (window != null) {
                WindowManager.LayoutParams p = window.getAttributes(); //获取对话框当前的参数值
                // The dialog is a fixed 250 dp square regardless of how many options there are;
                // the ListView scrolls the rest.
                p.width = DisplayUtils.dpToPx(250);
                p.height = DisplayUtils.dpToPx(250);
                window.setAttributes(p);
            }

            return dialog;
        }
    }
}
