/*
 * Lists cabin categories and shows at most the first four items it is given. bindItem fills each
 * row from a ShipBarnCabinInfoItem. If the item has cabin type data, the first CabinInfo supplies
 * the image, a line with area, window, balcony and occupancy, and the price in whole yuan. Without
 * that data the image falls back to a placeholder and those texts are cleared. The name and the
 * number of room types are set in both cases. Tapping the explain view opens a CabinDetailDialog
 * for the item, and the order button passes the position to an OnCabinClickListener.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.ship.bean.ShipBarnSelectModel;
import com.alsaria.ship.widget.CabinDetailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class CabinTypeAdapter extends BaseAdapter {

    /**
     * A read-only view over the caller's list. Collections.unmodifiableList throws on null, so the
     * constructor needs a non-null list. Later changes to the caller's list still show through.
     */
    private final List<ShipBarnSelectModel.ShipBarnCabinInfoItem> items;

    private final Context context;

    private OnCabinClickListener listener;

    public CabinTypeAdapter(Context context, List<ShipBarnSelectModel.ShipBarnCabinInfoItem> items) {
        this.items = Collections.unmodifiableList(items);
        this.context = context;
    }

    public void setListener(OnCabinClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Caps the rows at four: 6 items give 4 rows, 2 items give 2.
        return items == null ? 0 : Math.min(4,items.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CabinViewHolder holder;

        if (view == null) {
            LayoutInflater inflater
                    = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ship_cabin_type_list_item, null);
            holder = new CabinViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (CabinViewHolder) view.getTag();
        }

        bindItem(holder, position);
        // The click listener is replaced on every bind, so a recycled row opens the dialog for the
        // item it now shows.
        holder.explain.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                new CabinDetailDialog(context, items.get(position)).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        return view;
    }

    private void bindItem(CabinViewHolder holder, final int position) {
        if (items == null || holder == null) {
            return;
        }
        final ShipBarnSelectModel.ShipBarnCabinInfoItem item = items.get(position);

        if (item.getCabinTypeData() != null && !item.getCabinTypeData().isEmpty()) {
            final RopShipProductResponse.CabinInfo cabinInfo = item.getCabinTypeData().get(0);

            // Only the first branch image is loaded, with the 170 cover as placeholder.
            if (cabinInfo.branchImageList != null && !cabinInfo.branchImageList.isEmpty()) {
                ImageLoader.display(cabinInfo.branchImageList.get(0).photoUrl,
                        holder.image,
                        R.drawable.comm_coverdefault_170);
            }

            // Occupancy shows one number when min equals max and a range otherwise, padded with a
            // space on each side. For example, min 2 and max 2 give a single 2, while min 2 and
            // max 4 give 2-4.
            String occupantsNumString =
                    cabinInfo.min_occupant_number == cabinInfo.max_occupant_number ?
                        " 住" + cabinInfo.min_occupant_number+"人 " :
                            " 住" + cabinInfo.min_occupant_number + "-"
                            + cabinInfo.max_occupant_number + "人 ";
            holder.size.setText(cabinInfo.area + "㎡ " + cabinInfo.window + "，"
                    + cabinInfo.balcony + occupantsNumString);

            // The int cast drops the fraction, so a price of 1999.9 shows as 1999.
            String price = "" + (int)cabinInfo.firstGoodsSellPriceYuan;
            holder.price.setText(price);
        } else {
            holder.image.setImageResource(R.drawable.comm_coverdefault_170);
            holder.size.setText("");
            holder.price.setText("");
        }

        holder.name.setText(item.getName());

        // Counts every cabin type entry, not only the first one used above. Null data counts as 0.
        int typeCount = item.getCabinTypeData() == null ? 0 : item.getCabinTypeData().size();
        holder.type.setText("共" + typeCount + "种房型");

        // The order listener is attached only if one is set when the row binds. Rows bound before
        // setListener get it only when they are bound again.
        if (listener != null) {
            holder.orderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    listener.onClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    private class CabinViewHolder {

        ImageView image;

        TextView name;

        TextView size;

        TextView type;

        TextView price;

        /**
         * 预定
         */
        TextView orderButton;

        /**
         * 说明
         */
        TextView explain;

        CabinViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.ship_cabin_img);
            name = (TextView) view.findViewById(R.id.ship_cabin_type_name_tv);
            size = (TextView) view.findViewById(R.id.ship_cabin_size_tv);
            type = (TextView) view.findViewById(R.id.ship_cabin_type_tv);
            price = (TextView) view.findViewById(R.id.ship_cabin_price_tv);
            orderButton = (TextView) view.findViewById(R.id.ship_cabin_order_btn);
            explain = (TextView) view.findViewById(R.id.tv_ship_cabin_explain);
        }
    }

    /**
     * Receives the position of the row whose order button was tapped.
     */
    public interface OnCabinClickListener {
        void onClick(int position);
    }
}
