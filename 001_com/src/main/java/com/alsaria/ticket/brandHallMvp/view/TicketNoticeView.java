/*
 * Shows a product's order notes and scenic-spot labels in a padded white vertical layout that
 * stays hidden until there is something to show. bindProduct lets ProductDetailRenderer decide
 * whether any content exists and render it, then adds one label view per spot that has both a
 * label and content.
 */
package com.alsaria.ticket.brandHallMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.ScenicSpots;
import com.alsaria.ticket.detail.ProductDetailRenderer;
import com.alsaria.ticket.view.AlignBetweenLayout;

public class TicketNoticeView extends DividerLinearLayout {

    private ViewGroup noticeLayout;

    private AlignBetweenLayout noticeLabels;

    public TicketNoticeView(Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts hidden; only bindProduct makes it visible.
     */
    @Override
    protected void initAttributes() {
        super.initAttributes();
        setVisibility(GONE);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        inflate(getContext(), R.layout.ticket_detail_notice_view, this);
        DisplayUtils.setPaddingDp(this, 15, 15, 15, 20, true);
        noticeLayout = (ViewGroup) findChild(R.id.notice_layout);
        noticeLabels = (AlignBetweenLayout) findChild(R.id.notice_labels);
    }

    /**
     * Both child layouts are cleared on each bind, so binding again replaces rows instead of
     * adding to them.
     */
    public void bindProduct(ClientTicketProductVo product) {
        noticeLayout.removeAllViews();
        ProductDetailRenderer renderer = new ProductDetailRenderer(getContext(), product, true);
        if (renderer.hasDisplayableContent()) {
            setVisibility(VISIBLE);
            renderer.renderAll(noticeLayout);
            showLabels(product);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 订单须知说明：
     */
    private void showLabels(ClientTicketProductVo product) {
        // Spots missing either label or content are skipped. inflate with a root appends the new
        // item, so the last child is the view just added.
        noticeLabels.removeAllViews();
        for (ScenicSpots spots : product.scenicSpots) {
            if (!TextUtils.isEmpty(spots.label) && !TextUtils.isEmpty(spots.content)) {
                inflate(getContext(), R.layout.detail_notice_item, noticeLabels);
                TextView textView =
                        (TextView) noticeLabels.getChildAt(noticeLabels.getChildCount() - 1);
                textView.setText(spots.label);
            }
        }
    }
}
