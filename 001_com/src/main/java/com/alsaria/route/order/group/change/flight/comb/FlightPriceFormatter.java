/*
 * Formats a price difference as a signed amount with a ¥ sign, either as plain text or with size
 * spans on the sign and the currency symbol.
 */
package com.alsaria.route.order.group.change.flight.comb;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.alsaria.android.foundation.utils.StringUtils;

public class FlightPriceFormatter {
    /**
     * 处理差价格式化
     */
    public static SpannableStringBuilder formatPriceSpanned(double price){
        StringBuilder sb = new StringBuilder();
        // Zero counts as non-negative and gets a plus sign. The amount is the absolute value, so
        // -200 becomes "- ¥" followed by the formatted 200.0.
        if(price<0){
            sb.append("-");
        }else  {
            sb.append("+");
        }
        sb.append(" ¥" + StringUtils.formatAmount(Math.abs(price)+""));
        SpannableStringBuilder builder = new SpannableStringBuilder(sb.toString());
        AbsoluteSizeSpan moneySizeSpan = new AbsoluteSizeSpan(14,true);
        // Index 0 is the sign at 14dp and index 2 is the ¥ at 12dp; index 1 is the space and has
        // no span.
        builder.setSpan(moneySizeSpan, 0 , 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        AbsoluteSizeSpan priceUnitSizeSpan = new AbsoluteSizeSpan(12,true);
        builder.setSpan(priceUnitSizeSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 处理差价格式化
     */
    public static String formatPrice(double price){
        StringBuilder sb = new StringBuilder();
        if(price<0){
            sb.append("-");
        }else  {
            sb.append("+");
        }
        sb.append(" ¥" + StringUtils.formatAmount(Math.abs(price)+""));
        return sb.toString();
    }
}
