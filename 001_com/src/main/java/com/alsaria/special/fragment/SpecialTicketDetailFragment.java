/*
 * Ticket detail section that adds three things from groupBuyDetail to the shared detail view: an
 * alternate payment-target price, tappable offer rows, and a tappable address row. bindContent
 * fills these before handing off to super.bindContent.
 */
package com.alsaria.special.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.android.foundation.utils.StringUtils;

public class SpecialTicketDetailFragment extends SpecialDetailBaseMidFragment {
    public Bundle extras;

    private TextView otherPriceText;
    private LinearLayout mid1Layout;
    private LinearLayout mid2Layout;
    @Override
    public void bindContent(View view) {
        otherPriceText = (TextView) view.findViewById(R.id.other_price);
        // Shown only when zhPaymentTarget is non-null, so an empty string still makes the row
        // visible.
        if (groupBuyDetail.zhPaymentTarget != null) {
            otherLayout.setVisibility(View.VISIBLE);
            otherPriceText.setVisibility(View.VISIBLE);
            otherPriceText.setText(groupBuyDetail.zhPaymentTarget);
        }

        mid1Layout = (LinearLayout) view.findViewById(R.id.special_detail_ticket_mid1);
        mid2Layout = (LinearLayout) view.findViewById(R.id.special_detail_ticket_mid2);

        //优惠说明
        if (groupBuyDetail.getClientProdActivityVos() != null && groupBuyDetail.getClientProdActivityVos().size() > 0) {
            mid1Layout.setVisibility(View.VISIBLE);
            for (SpecialDetailModel.ClientProdActivityVos item : groupBuyDetail.getClientProdActivityVos()) {
                // Offers lacking a theme or a URL get no row. Each row's click goes to a
                // LeaveDialogListener holding this fragment and that offer.
                if (!StringUtils.isEmpty(item.actTheme) && !StringUtils.isEmpty(item.actUrl)) {
                    View mid1Item = LayoutInflater.from(getActivity()).inflate(R.layout.ticket_act_tab, null);
                    ((TextView) mid1Item.findViewById(R.id.special_detail_ticket_mid1_text)).setText(item.actTheme);
                    mid1Item.setOnClickListener(new LeaveDialogListener(this, item));
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    mid1Layout.addView(mid1Item, -1, -2);
                }
            }
            // A full-width line one pixel high, in color_cacaca, closes the offer section. It is
            // added whenever the offer list is non-empty, even if no row qualified.
            ImageView view1 = new ImageView(getActivity());
            view1.setBackgroundColor(getActivity().getResources().getColor(R.color.color_cacaca));
            mid1Layout.addView(view1, -1, 1);
        }
        parseArguments();
        // The parent binding runs last, after this section's own views are filled.
        super.bindContent(view);
    }

    /**
     * Reads groupBuyDetail.address, not the fragment arguments. A non-empty address shows the
     * address row with the positioning icon on its left, and a tap is handled by
     * PersonInfoCallback.
     */
    private void parseArguments() {
        if (!StringUtils.isEmpty(groupBuyDetail.address)) {
            mid2Layout.setVisibility(View.VISIBLE);
            TextView textView = (TextView) mid2Layout.findViewById(R.id.text);
            textView.setText(groupBuyDetail.address);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.positioning, 0, 0, 0);
            mid2Layout.setOnClickListener(new PersonInfoCallback(this));
        }
    }

}
