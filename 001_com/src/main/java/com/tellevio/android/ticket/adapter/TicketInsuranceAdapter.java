/*
 * Binds insurance options to list rows, reusing each row's view holder, and shows the insurance
 * name and a price with a per-person suffix. Tapping the tip icon opens a description dialog.
 * getView reads items through the inherited getItem and context. The click listener keeps a
 * reference to the adapter so that the dialog is built with that same context.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.dialog.InsuranceDescDialog;
import com.tellevio.android.ticket.model.TicketInsuranceVo;
import com.tellevio.android.view.CheckableLinearLayout;
import com.alsaria.base.adapter.abslistview.BasicAdapter;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * A simple class for TicketInsurance Adapter
 */
public class TicketInsuranceAdapter extends BasicAdapter<TicketInsuranceVo> {

    public TicketInsuranceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row and its holder are built only when there is no recycled view; the holder rides
        // on the view's tag and is read back below in both cases.
        if (convertView == null) {
            InsuranceHolder holder = new InsuranceHolder();
            CheckableLinearLayout layout = (CheckableLinearLayout) View.inflate(context, R.layout.ticket_more_insurance_item, null);
            holder.checkableLayout = layout;
            holder.nameView = (TextView) layout.findViewById(R.id.name_view);
            holder.priceView = (TextView) layout.findViewById(R.id.price_view);
            holder.tipView = (ImageView) layout.findViewById(R.id.tip_view);
            holder.checkBox = (CheckBox) layout.findViewById(R.id.checked_view);
            layout.setTag(holder);
            convertView = layout;
        }
        InsuranceHolder holder = (InsuranceHolder) convertView.getTag();
        final TicketInsuranceVo vo = getItem(position);
        holder.nameView.setText(vo.insuranceName);
        // With a price, the tip icon and the price appear, so a sellPrice of "20" reads "20/人".
        // With no price, the tip is removed and the price view keeps its space as INVISIBLE.
        if (!StringUtils.isEmpty(vo.sellPrice)) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(vo.sellPrice + "/人");
        } else {
            holder.tipView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.INVISIBLE);
        }
        // A new listener is attached on every bind, so a recycled row's tip always opens the
        // description of the item now shown.
        holder.tipView.setOnClickListener(new TicketInsuranceTipClickListener(this,vo));
        return convertView;
    }


    /** The tip icon shows the insurance's description. */
    static class TicketInsuranceTipClickListener implements View.OnClickListener {
        private final TicketInsuranceAdapter adapter;
        private final TicketInsuranceVo vo;

        TicketInsuranceTipClickListener(TicketInsuranceAdapter adapter, TicketInsuranceVo vo) {
            this.adapter = adapter;
            this.vo = vo;
        }

        @Override
        public void onClick(View v) {
            new InsuranceDescDialog(adapter.context, vo.desc).show();
        }
    }

    private class InsuranceHolder {
        public CheckableLinearLayout checkableLayout;
        public CheckBox checkBox;
        public TextView nameView;
        public TextView priceView;
        public ImageView tipView;
    }
}
