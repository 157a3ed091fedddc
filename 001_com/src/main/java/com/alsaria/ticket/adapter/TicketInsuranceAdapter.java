/*
 * Lists insurance options with a checkbox, a price and a name whose right drawable opens a
 * description dialog. Selection is the public selectedPosition, where -1 means none. The adapter
 * only reads it to tick the box, so callers set it and then refresh. pricePerPiece picks the unit
 * shown after a paid price.
 */
package com.alsaria.ticket.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.TicketInsuranceVo;
import com.alsaria.ticket.dialog.InsuranceDescDialog;
import com.alsaria.share.sdk.ui.widget.DrawableTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 保险
 */
public class TicketInsuranceAdapter extends TicketBasicAdapter<TicketInsuranceVo> {
    private boolean pricePerPiece;
    /**
     * Created on the first drawable tap and reused afterwards, each time given the insurance that
     * was tapped.
     */
    private InsuranceDescDialog descDialog;
    public int selectedPosition = -1;

    public TicketInsuranceAdapter(Context context, boolean pricePerPiece) {
        super(context);
        this.pricePerPiece = pricePerPiece;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            InsuranceHolder holder = new InsuranceHolder();
            convertView = View.inflate(context, R.layout.ticket_more_insurance_item, null);
            holder.nameView = (DrawableTextView) convertView
                    .findViewById(R.id.name_view);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.price_view);
            holder.checkedView = (CheckBox) convertView
                    .findViewById(R.id.checked_view);
            convertView.setTag(holder);
        }

        InsuranceHolder holder = (InsuranceHolder) convertView.getTag();
        final TicketInsuranceVo insurance = getItem(position);
        // For a "不需要" option, text from the fourth character on takes the grey 12 style and the
        // first three characters keep the default look.
        if (insurance.insuranceName.contains("不需要")) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(insurance.insuranceName);
            stringBuilder.setSpan(new TextAppearanceSpan(context, R.style.style_12_999999), 3, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(stringBuilder);
        }else{
            holder.nameView.setText(insurance.insuranceName);
        }
        // One span per bind, applied to whichever price text is built below.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        TextAppearanceSpan span = new TextAppearanceSpan(context, R.style.style_12_333333);
        // A paid price shows as "¥" plus the formatted price plus "/份" or "/人". The span covers
        // all but the last two chars, so "¥30/份" styles "¥30" and leaves the unit plain.
        if (!StringUtils.isEmpty(insurance.sellPrice) && !insurance.freeFlag) {
            holder.priceView.setVisibility(View.VISIBLE);
            String text = "¥"+ StringUtils.formatPrice(insurance.sellPrice);
            text = text + (pricePerPiece ? "/份" : "/人");
            stringBuilder.append(text);
            stringBuilder.setSpan(span, 0, text.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(stringBuilder);
        } else if(!TextUtils.isEmpty(insurance.suppGoodsId) && insurance.freeFlag) {
            holder.priceView.setVisibility(View.VISIBLE);
            stringBuilder.append("¥0/份");
            stringBuilder.setSpan(span, 0, "¥0/份".length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.priceView.setText(stringBuilder);
        } else {
            // INVISIBLE rather than GONE keeps the price space, so rows stay aligned.
            holder.priceView.setVisibility(View.INVISIBLE);
        }
        // Recycled rows must be re-ticked every time, or a box would keep the state of the row it
        // showed before.
        holder.checkedView.setChecked(selectedPosition == position);
        // The listener is replaced on each bind so that it captures this row's insurance and not a
        // recycled row's one.
        holder.nameView.setOnDrawableClickListener(DrawableTextView.ClickWhich.RIGHT, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (descDialog == null) {
                    descDialog = new InsuranceDescDialog(context);
                }
                descDialog.setInsuranceVo(insurance);
                descDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    private class InsuranceHolder {
        public DrawableTextView nameView;
        public TextView priceView;
        public CheckBox checkedView;
    }
}
