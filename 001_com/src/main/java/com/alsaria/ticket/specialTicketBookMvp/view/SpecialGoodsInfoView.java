/*
 * Shows one goods' header: its name, a free-insurance badge, a no-change badge and a
 * booking-notice link. bindData takes the single-goods detail when the order data has one,
 * otherwise the combo product detail, and drives the name text, both badge visibilities and the
 * notice click from that object. Clicking the notice records an event, sets the goods' product id
 * from the booking session, then asks a popup loader to fetch and show the goods detail.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketCombGoodsVo;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse.RopTicketInputOrderData;
import com.alsaria.ticket.detail.TicketDetailPopupLoader;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;

/**
 * 商品信息：名称 + 免费保险 + 不可退改 + 预订须知
 */
public class SpecialGoodsInfoView extends ConstraintLayout {
    private TextView goodsNameView;
    private View freeInsuranceView;
    private View noChangeView;
    private TextView bookNoticeView;

    public SpecialGoodsInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.specialticket_goods_info_view, this);
        goodsNameView = findChild(R.id.tv_goodsName);
        freeInsuranceView = findChild(R.id.free_insurance);
        noChangeView = findChild(R.id.no_change);
        bookNoticeView = findChild(R.id.tv_bookNotice);
    }

    /**
     * Generic return type lets each field assignment in initView infer its own view type without a
     * cast.
     */
    private <V extends android.view.View> V findChild(int id) {
        return findViewById(id);
    }

    /**
     * orderData must be non-null and hold at least one of the two goods details, or the else
     * branch ends in a NullPointerException.
     */
    public void bindData(RopTicketInputOrderData orderData) {
        // 单品
        ClientTicketCombGoodsVo ticketLsit = null;
        if (orderData.getClientTicketGoodsDetailVo() != null) {
            // The single-goods detail is cast to the combo type so both branches share one
            // variable for the badge and click logic below.
            ticketLsit = (ClientTicketCombGoodsVo) orderData.getClientTicketGoodsDetailVo();
            goodsNameView.setText(ticketLsit.getGoodsName());
        } else {
            ticketLsit = orderData.getCombProductDetailVo();
            // For a combo the product name is shown, not a goods name.
            goodsNameView.setText(ticketLsit.getProductName());
        }
        freeInsuranceView.setVisibility(ticketLsit.hasFreeInsurance ? VISIBLE : GONE);
        noChangeView.setVisibility(ticketLsit.isNoChange() ? VISIBLE : GONE);
        bookNoticeView.setOnClickListener(createClickListener(ticketLsit));
    }

    private OnClickListener createClickListener(ClientTicketCombGoodsVo ticketLsit) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.trackEvent(getContext(), EventIdsVo.MP050);
                //商品详情：重置productID
                ticketLsit.setProductId(TicketBookSession.getInstance().productId);
                // The view's context must be an LvmmBaseActivity or this cast throws; the second
                // argument is true only when packageType is non-empty.
                TicketDetailPopupLoader detailLoader= new TicketDetailPopupLoader( (LvmmBaseActivity) getContext(),
                        !TextUtils.isEmpty(ticketLsit.packageType),
                        false,
                        ticketLsit, null);
                detailLoader.requestGoodsDetail(SpecialGoodsInfoView.this);
            }
        };
    }

}
