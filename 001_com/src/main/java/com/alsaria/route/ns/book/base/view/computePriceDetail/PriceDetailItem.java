/*
 * One price detail row: left label, right value or styled override, and view type.
 */
package com.alsaria.route.ns.book.base.view.computePriceDetail;

import android.text.SpannableStringBuilder;

public class PriceDetailItem {
    public String label;
    public String value;
    public SpannableStringBuilder highlightValue;
    public int type;
}
