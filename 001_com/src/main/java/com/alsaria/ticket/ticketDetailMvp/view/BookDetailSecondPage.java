/*
 * Second page of the booking popup, listing promotions. bindPromotions inflates one item layout
 * into detailLayout for each tag that has a promotion, fills it from the tag and from
 * buildPromotionText, and adds the product's promotion remark to the last item. Its back and close
 * controls get their listeners from the popup.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.view.RoundCornerLinearLayout;

import java.util.Collection;
import java.util.List;

public class BookDetailSecondPage extends RoundCornerLinearLayout {
    private ViewGroup detailLayout;

    public BookDetailSecondPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.book_detail_page2, this);
        // A null listener still makes the page's top view clickable, so taps on the page are
        // consumed instead of reaching the popup root behind it, which would dismiss.
        getChildAt(0).setOnClickListener(null);
        detailLayout = findViewById(R.id.detail_layout);
    }

    /**
     * Items are appended and detailLayout is not cleared here, so the index lookups below assume
     * it started with no children.
     */
    public void bindPromotions(CommonModel<ClientTicketCombProductVo> vo) {
        if (vo == null || vo.data == null) return;
        List<ClientTicketGoodsTagItems> secondTagItems = vo.data.secondTagItems;
        // Returns at once for a missing model or an empty tag list, leaving the layout unchanged.
        if (CollectionUtils.isEmpty((Collection) secondTagItems)) return;
        int index = 0;
        for (ClientTicketGoodsTagItems secondTagItem : secondTagItems) {
            // Tags without a promotion are skipped without advancing index, so index counts
            // inflated items only.
            if (secondTagItem.promotionVo == null) continue;

            ClientTicketGoodsTagItems.PromotionVo promotionVo = secondTagItem.promotionVo;

            inflate(getContext(), R.layout.book_detail_item, detailLayout);

            // 每个条目占4个子View
            ViewGroup childAt = (ViewGroup) detailLayout.getChildAt(index * 4);
            // Item k's group child holds title and value; k*4+1 is the type and k*4+2 the detail,
            // so the third item (k=2) uses children 8, 9 and 10.
            TextView titleView = (TextView) childAt.getChildAt(0);
            TextView valueView = (TextView) childAt.getChildAt(1);
            TextView typeView = (TextView) detailLayout.getChildAt(index * 4 + 1);
            TextView detailView = (TextView) detailLayout.getChildAt(index * 4 + 2);
            // A pre-shown promotion shows its title and uses the half-corner border; otherwise the
            // title is hidden and the value gets the full border.
            if (promotionVo.preShow) {
                titleView.setVisibility(View.VISIBLE);
                valueView.setBackgroundResource(R.drawable.ff8800_half_corner_border);
            } else {
                titleView.setVisibility(View.GONE);
                valueView.setBackgroundResource(R.drawable.ff8800_border);
            }

            valueView.setText(secondTagItem.getName());
            typeView.setText(secondTagItem.getDesc());
            detailView.setText(buildPromotionText(promotionVo));
            index++;
        }

        if (index > 0) {
            if (!TextUtils.isEmpty(vo.data.promotionRemark)) {
                // The remark goes only to the last inflated item's detail, at (index-1)*4+2; with
                // two items that is child 6.
                TextView detailView = (TextView) detailLayout.getChildAt((index - 1) * 4 + 2);
                detailView.setText(String.format("", detailView.getText().toString(), vo.data.promotionRemark));
            }
        }
    }

    /**
     * Each present time string becomes its own line; with no activity details the text ends there,
     * otherwise a header line and the details numbered from 1 follow, e.g. ["a", "b"] gives "1.a",
     * a newline, then "2.b" with no newline after the last.
     */
    private String buildPromotionText(ClientTicketGoodsTagItems.PromotionVo promotionVo) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(promotionVo.activityTimeStr)) {
            builder.append("");
            builder.append(promotionVo.activityTimeStr);
            builder.append("\n");
        }
        if (!TextUtils.isEmpty(promotionVo.travelTimeStr)) {
            builder.append("");
            builder.append(promotionVo.travelTimeStr);
            builder.append("\n");
        }
        if (CollectionUtils.isEmpty((Collection) promotionVo.activityDetails)) {
            return builder.toString();
        }
        builder.append("");
        builder.append("\n");
        for (int i = 1; i <= promotionVo.activityDetails.size(); i++) {
            String activityDetail = promotionVo.activityDetails.get(i - 1);
            builder.append(i);
            builder.append(".");
            builder.append(activityDetail);
            if (i < promotionVo.activityDetails.size()) {
                builder.append("\n");
            }
        }

        return builder.toString();
    }

    public void setBackClickListener(OnClickListener listener) {
        findViewById(R.id.back_view).setOnClickListener(listener);
    }

    public void setCloseClickListener(OnClickListener listener) {
        findViewById(R.id.close_view).setOnClickListener(listener);
    }
}
