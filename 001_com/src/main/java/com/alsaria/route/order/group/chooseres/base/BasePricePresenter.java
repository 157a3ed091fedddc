/*
 * Gives item presenters a helper that styles a price label of the form ¥price/unit. It uses two
 * text colours and three text sizes so the figure stands out from the currency sign and the unit.
 */
package com.alsaria.route.order.group.chooseres.base;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public abstract class BasePricePresenter extends BaseChooseResPresenter {

    public BasePricePresenter(ChooseResHostView chooseView) {
        super(chooseView);
    }

    /**
     * For price "99" and unit "day" the label "¥99/day" has length 7. Indices 0 to 6 are #333333
     * and index 6 to 7 is #666666. "¥" is 12dp, "99" is 14dp and "/day" is 10dp. With an empty
     * unit, the dark colour falls on the last price digit.
     */
    protected SpannableStringBuilder buildPriceLabel(String price, String unit) {
        String label = "¥" + price + "/" + unit;
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        ForegroundColorSpan gray = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan darkGray = new ForegroundColorSpan(Color.parseColor("#666666"));

        AbsoluteSizeSpan sizeSmall = new AbsoluteSizeSpan(12, true);
        AbsoluteSizeSpan sizeMedium = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan sizeSmaller = new AbsoluteSizeSpan(10, true);

        builder.setSpan(gray, 0, label.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(darkGray, label.length() - 1, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(sizeSmall, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeMedium, 1, 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sizeSmaller, 1 + price.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
