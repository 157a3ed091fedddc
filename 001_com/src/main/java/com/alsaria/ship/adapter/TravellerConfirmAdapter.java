/*
 * Shows one row per traveller confirmation: the restriction's description above an editable field
 * holding its value. Edits are written straight into the list's item, so the entered values can be
 * read back from the same list passed to the constructor.
 */
package com.alsaria.ship.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.GuardedTextWatcher;
import com.alsaria.ship.bean.ShipOrderFillModel;

import java.util.List;

/**
 * The traveller restrictions an order asks the booker to confirm: each row its description and
 * the value entered for it, kept in the item the order sends.
 */
public class TravellerConfirmAdapter extends BaseAdapter {
    private final Context context;
    private final List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> items;

    public TravellerConfirmAdapter(Context context, List<ShipOrderFillModel.ClientOrderTravellerConfirmVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ShipOrderFillModel.ClientOrderTravellerConfirmVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row and ignores convertView, so every field has its own watcher
        // bound to its own item.
        final ShipOrderFillModel.ClientOrderTravellerConfirmVo item = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView desc = new TextView(context);
        desc.setText(item.travellerRestrictionDesc);
        desc.setTextColor(0xff333333);
        row.addView(desc);
        EditText value = new EditText(context);
        // The text is set before the watcher is added, so filling the field does not write back
        // into the item.
        value.setText(item.travellerRestrictionValue);
        value.addTextChangedListener(new GuardedTextWatcher() {
            @Override
            public void handleText(Editable text) {
                item.travellerRestrictionValue = text.toString();
            }
        });
        row.addView(value);
        return row;
    }
}
