/*
 * Lists per-day room details (date, breakfast text, price per room and room count) and reuses row
 * views through a DetailHolder stored in each view's tag. A null entry renders a blank row. The
 * isGray flag, fixed at construction, greys the price text of every row.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.HotelEverydayDetailData;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;

import java.util.List;

public class EverydayDetailAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount reads its size without a check.
     */
    private List<HotelEverydayDetailData.RopMoneyDetailsResponse> items;

    private Context context;

    private boolean isGray;


    /**
     * context must be an Activity, since getView casts it to get the inflater.
     */
    public EverydayDetailAdapter(List<HotelEverydayDetailData.RopMoneyDetailsResponse> items, Context context, boolean isGray) {
        this.items = items;
        this.context = context;
        this.isGray = isGray;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public HotelEverydayDetailData.RopMoneyDetailsResponse getDetail(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DetailHolder detailHolder;
        // On a row's first use, the layout is inflated and its four TextViews are cached in a
        // holder tag. A recycled row reuses the holder and skips the lookups.
        if (view == null) {
            detailHolder = new DetailHolder();
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.hotel_everyday_detail_item, null);
            detailHolder.dateText = (TextView) view.findViewById(R.id.txt_hotel_detail_date);
            detailHolder.breakfastText = (TextView) view.findViewById(R.id.txtInfo);
            detailHolder.priceText = (TextView) view.findViewById(R.id.txt_hotel_detail_price);
            detailHolder.countText = (TextView) view.findViewById(R.id.txt_room_count);
            view.setTag(detailHolder);
        } else {
            detailHolder = (DetailHolder) view.getTag();
        }

        HotelEverydayDetailData.RopMoneyDetailsResponse item = items.get(position);

        // A null entry clears all four texts, so a recycled row never shows the values of another
        // day.
        if (null == item) {
            detailHolder.dateText.setText("");
            detailHolder.breakfastText.setText("");
            detailHolder.priceText.setText("");
            detailHolder.countText.setText("");
            return view;
        }
        detailHolder.dateText.setText(item.getDetailDate());
        detailHolder.breakfastText.setText(item.getBreakFast());
        // Whatever formatPrice returns is wrapped as "¥…/间". A room count of 2 shows as "x2".
        detailHolder.priceText.setText("¥" + StringUtils.formatPrice(item.getTimePrice()) + "/间");
        detailHolder.countText.setText("x" + item.getRoomCount());

        // isGray never changes after construction, so every row either gets grey price text or
        // keeps the layout's default colour, and no reset branch is needed.
        if (isGray) {
            detailHolder.priceText.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        return view;
    }

    public final class DetailHolder {
        public TextView dateText;
        public TextView breakfastText;
        public TextView priceText;
        public TextView countText;
    }
}
