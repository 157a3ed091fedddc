/*
 * Shows one chosen ticket type in the booking form: its name, a row of optional tags, a
 * booking-notice link and a remove button. bindData fills everything and stores the order, ticket
 * type and callback that the click handlers read later. The notice link loads goods details
 * through TicketDetailPopupLoader. It loads them as a package when the order has sub-goods and as
 * single goods otherwise. The remove button asks for confirmation, then resets the ticket type and
 * hands it back through callback.selectTicketType.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.ticket.bean.TicketInputOrderVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.detail.TicketDetailPopupLoader;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class GoodsInfoView extends RelativeLayout{
    private TextView goodsNameText, passLimitText, noChangeText, notNeedTicketText, twoConfirmText, bookNoticeText;
    private View tagLayout, freeInsuranceView, removeView;
    private TicketInputOrderVo orderVo;
    private TicketTypeVo ticketType;
    private TicketBookCallback callback;

    public GoodsInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    private void initViews() {
        DisplayUtils.setViewPadding(this, 0, 19, 0, 15, true);
        inflate(getContext(), R.layout.ticket_book_goods_info_view, this);
        goodsNameText = findView(R.id.tv_goodsName);
        tagLayout = findView(R.id.tag_layout);
        passLimitText = findView(R.id.pass_limit);
        freeInsuranceView = findView(R.id.free_insurance);
        noChangeText = findView(R.id.no_change);
        notNeedTicketText = findView(R.id.not_need_ticket_view);
        twoConfirmText = findView(R.id.two_comfirm_view);
        bookNoticeText = findView(R.id.tv_bookNotice);
        removeView = findView(R.id.remove_view);
    }

    /**
     * Generic findViewById wrapper that lets field assignments skip explicit casts; a wrong target
     * type fails at runtime with ClassCastException.
     */
    private  <T extends View> T findView(int i) {
        return findViewById(i);
    }

    public void bindData(TicketInputOrderVo orderVo, final TicketTypeVo ticketType, boolean hasUserGoods, TicketBookCallback callback) {
        this.orderVo = orderVo;
        this.ticketType = ticketType;
        this.callback = callback;
        goodsNameText.setText(ticketType.supGoodsName);

        // useDesc 备案 是不是特殊担保票门票
        if (!TextUtils.isEmpty(ticketType.useDesc)) {
            passLimitText.setVisibility(VISIBLE);
            passLimitText.setText(ticketType.useDesc);
            passLimitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticket_guarantee, 0,  0,  0);
        } else if(!TextUtils.isEmpty(ticketType.passLimit)) {
            passLimitText.setVisibility(VISIBLE);
            passLimitText.setText(ticketType.passLimit);
            passLimitText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.warn, 0, 0, 0);
        } else {
            passLimitText.setVisibility(GONE);
        }

        freeInsuranceView.setVisibility(ticketType.hasFreeInsurance ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(ticketType.refundType)) {
            noChangeText.setVisibility(VISIBLE);
            noChangeText.setText(ticketType.refundType);
        } else {
            noChangeText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(ticketType.getNeedTicketInfo())) {
            notNeedTicketText.setText(ticketType.getNeedTicketInfo());
            notNeedTicketText.setVisibility(VISIBLE);
        }else {
            notNeedTicketText.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(ticketType.twoConfirm)) {
            twoConfirmText.setText(ticketType.twoConfirm);
            twoConfirmText.setVisibility(VISIBLE);
        }else {
            twoConfirmText.setVisibility(GONE);
        }

        // isShown also requires this view and all its ancestors to be visible and attached. So the
        // tag row appears only if some tag is set and this view is already on screen.
        tagLayout.setVisibility(passLimitText.isShown() || freeInsuranceView.isShown()
                || noChangeText.isShown() ||notNeedTicketText.isShown() ||  twoConfirmText.isShown()? VISIBLE : GONE);
        // The notice link is hidden when cardKangLvFlag is set, but its listener is attached
        // either way.
        bookNoticeText.setVisibility(orderVo.cardKangLvFlag ? GONE :VISIBLE);
        bookNoticeText.setOnClickListener(createBookNoticeListener(ticketType));
        removeView.setVisibility(hasUserGoods ? GONE : VISIBLE);
        // Each bind replaces the previous remove listener. The handler reads ticketType and
        // callback from fields, so it acts on the latest bound values.
        bindRemoveListener();

    }


    private OnClickListener createBookNoticeListener(final TicketTypeVo ticketType) {
        return new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(getContext(), EventIdsVo.MP050);
                // The order counts as a package when subGoodsList is non-empty. In that case the
                // product id from TicketBookParams is replaced by the order's own, and packageType
                // follows supplierType.
                boolean isPacketGoods = null != orderVo.subGoodsList && !orderVo.subGoodsList.isEmpty();
                ClientTicketGoodsVo goodsParam = new ClientTicketGoodsVo();
                goodsParam.setProductId(TicketBookParams.getInstance().productId);
                if (isPacketGoods) {
                    goodsParam.setProductId(orderVo.productId);
                    if (TicketBookParams.getInstance().supplierType) {
                        goodsParam.packageType = "SUPPLIER";
                    } else {
                        goodsParam.packageType = "ALSARIA";
                    }
                } else {
                    // supGoodsId is preferred; an empty one falls back to suppGoodsId.
                    String suppId = TextUtils.isEmpty(ticketType.supGoodsId) ? ticketType.suppGoodsId : ticketType.supGoodsId;
                    goodsParam.setSuppGoodsId(suppId);
                }
                // The cast requires the host context to be an LvmmBaseActivity.
                new TicketDetailPopupLoader((LvmmBaseActivity) getContext(), isPacketGoods, false, goodsParam, null).requestGoodsDetail(GoodsInfoView.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    private void bindRemoveListener() {
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                new CommonDialog(getContext(), null, "确认删除此门票", new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // On confirm, the type is unchecked and its quantity reset to minQuantity,
                        // or to 1 when minQuantity is below 1. For example, minQuantity 0 gives
                        // "1" and minQuantity 3 gives "3". The callback then receives the same
                        // object to update the selection.
                        ticketType.isChecked = false;
                        if (ticketType.minQuantity < 1) {
                            ticketType.quantity = "1";
                        } else {
                            ticketType.quantity = String.valueOf(ticketType.minQuantity);
                        }
                        callback.selectTicketType(ticketType);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }) {
                    // Overrides the layout this confirmation dialog inflates.
                    @Override
                    public int getLayoutId() {
                        return R.layout.new_version_dialog_layout;
                    }
                }.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }
}
