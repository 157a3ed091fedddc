/*
 * Lists promotion entries as a title plus an amount shown as a deduction. Rows reuse their two
 * text views through a PromotionHolder stored in each view's tag, and getItem returns the entry
 * itself.
 */
package com.alsaria.hotel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.HotelRoomV52DatasModel;

import java.util.List;

/**
 * 促销信息adapter
 */
public class PromotionAdapter extends BaseAdapter {

    /**
     * Must be non-null, because getCount reads its size without a check.
     */
    private List<HotelRoomV52DatasModel.ClientPromotionInfo> promotions;

    private Context context;

    /**
     * context must be an Activity, since getView casts it to get the inflater.
     */
    public PromotionAdapter(Context context, List<HotelRoomV52DatasModel.ClientPromotionInfo> promotions) {
        this.context = context;
        this.promotions = promotions;
    }


    @Override
    public int getCount() {
        return promotions.size();
    }

    @Override
    public Object getItem(int position) {
        return getPromotion(position);
    }

    public HotelRoomV52DatasModel.ClientPromotionInfo getPromotion(int position) {
        return promotions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PromotionHolder promotionHolder;
        // Inflates only when no row is passed in. Later calls reuse the holder's two TextViews
        // without looking them up again.
        if (view == null) {
            promotionHolder = new PromotionHolder();
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.hotel_order_event_desc_item, null);
            promotionHolder.titleText = (TextView) view.findViewById(R.id.txt_hotel_event_title);
            promotionHolder.amountText = (TextView) view.findViewById(R.id.txt_hotel_usedAmountToYuan);
            view.setTag(promotionHolder);
        } else {
            promotionHolder = (PromotionHolder) view.getTag();
        }

        // Entries are read directly, so each must be non-null.
        HotelRoomV52DatasModel.ClientPromotionInfo item = promotions.get(position);

        promotionHolder.titleText.setText(item.getTitle());
        // The getter's result is appended as text, so a value of "20" shows as "-¥20".
        promotionHolder.amountText.setText("-¥" + item.getUsedAmountToYuan());

        return view;
    }

    public final class PromotionHolder {
        TextView titleText;
        TextView amountText;
    }
}
