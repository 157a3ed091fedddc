/*
 * Shows a product's notice section. The constructor applies a white background, vertical
 * orientation and padding, then inflates detail_notice_layout into this view. bindProduct hands
 * only the first product it receives to a ProductDetailRenderer, which renders everything into
 * this view.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.detail.ProductDetailRenderer;

public class DetailNoticeView extends LinearLayout {

    private ClientTicketProductVo ticketProduct;

    public DetailNoticeView(Context context) {
        this(context, null);
    }

    public DetailNoticeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        DisplayUtils.setPadding(this, 15, 0, 15, 15, true);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);

        inflate(getContext(), R.layout.detail_notice_layout, this);
    }

    public void bindProduct(ClientTicketProductVo ticketProduct) {
        // Only the first product is rendered; later calls return without re-rendering.
        if (this.ticketProduct != null) {
            return;
        }
        this.ticketProduct = ticketProduct;
        ProductDetailRenderer renderer = new ProductDetailRenderer(getContext(), ticketProduct, false);
        renderer.renderAll(this);
    }
}
