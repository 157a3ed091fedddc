/*
 * Draws order-track steps as a vertical timeline in a RecyclerView and turns each step's trailing
 * hrel text into a tappable link. bind styles row 0 as the current step and every other row as a
 * grey dot, and hides the connector line on the last row. It then gets the row text from
 * buildTrackText, where the state string picks the link action: call popup, comment writing, QR
 * code detail or refund detail. Those actions read orderId, order and anchorView, which the host
 * supplies through the setters. The popup and comment actions return early when anchorView or
 * order is null, and the QR action is skipped when orderId is empty.
 */
package com.alsaria.mine.order.track.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.comment.pbc.bean.CommentDetailVo;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.popup.AlertPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.widget.NoUnderlineClickableSpan;
import com.alsaria.mine.order.track.bean.OrderTrackInfoBean;
import com.alsaria.mine.order.util.OrderActions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderTrackAdapter extends BaseRVAdapter<OrderTrackInfoBean.OrderTrackInfo> {

    /**
     * Order id used by the QR-code and refund link actions; set through setOrderId.
     */
    private String orderId;
    /**
     * View the call popup is shown against; while it is null, showCallPopup returns without
     * showing anything.
     */
    private View anchorView;
    /**
     * Most recent call popup. showCallPopup replaces it on each call, so the click listener
     * dismisses the instance currently showing.
     */
    private AlertPopupWindow popup;
    /**
     * Order detail that toCommentBundle copies for the comment screen; while null, the comment
     * link does nothing.
     */
    private RopBaseOrderResponse order;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrder(RopBaseOrderResponse order) {
        this.order = order;
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }

    /**
     * resId is the row layout given to the base adapter; bind looks up iv_state,
     * view_vertical_line, tv_track_info and tv_time inside it.
     */
    public OrderTrackAdapter(Context context, List<OrderTrackInfoBean.OrderTrackInfo> list, int resId) {
        super(context, list, resId);
    }

    /**
     * Rows are recycled, so both branches set every property they touch: text colors, icon, icon
     * size, top and left margins, and the text top margin. Leaving one out of a branch would carry
     * row 0's styling into a reused row, or the reverse.
     */
    @Override
    public void bind(CommonViewHolder holder, int position, OrderTrackInfoBean.OrderTrackInfo bean) {
        ImageView ivState = (ImageView) holder.findView(R.id.iv_state);
        View lineView = holder.findView(R.id.view_vertical_line);
        TextView tvTrackInfo = (TextView) holder.findView(R.id.tv_track_info);
        TextView tvTime = (TextView) holder.findView(R.id.tv_time);
        // Position 0 is styled as the current step: accent color, a 20dp icon with a 10dp top
        // margin and no left margin, and a 10dp top margin on the text. Other rows get grey text,
        // a 10dp dot with a 6dp left margin, and zero top margins.
        if (position == 0) {
            tvTrackInfo.setTextColor(context.getResources().getColor(R.color.color_d30775));
            tvTime.setTextColor(context.getResources().getColor(R.color.color_d30775));
            ivState.setImageResource(R.drawable.state_current);
            LinearLayout.LayoutParams ivStateParams = (LinearLayout.LayoutParams) ivState.getLayoutParams();
            ivStateParams.width = DisplayUtils.dpToPx(20);
            ivStateParams.height = DisplayUtils.dpToPx(20);
            ivStateParams.topMargin = DisplayUtils.dpToPx(10);
            ivStateParams.leftMargin = 0;

            LinearLayout.LayoutParams tvTrackParams = (LinearLayout.LayoutParams) tvTrackInfo.getLayoutParams();
            tvTrackParams.topMargin = DisplayUtils.dipToPx(context, 10f);
        } else {
            tvTrackInfo.setTextColor(context.getResources().getColor(R.color.color_606060));
            tvTime.setTextColor(context.getResources().getColor(R.color.color_606060));
            ivState.setImageResource(R.drawable.dot_d9d9d9);
            LinearLayout.LayoutParams ivStateParams = (LinearLayout.LayoutParams) ivState.getLayoutParams();
            ivStateParams.width = DisplayUtils.dpToPx(10);
            ivStateParams.height = DisplayUtils.dpToPx(10);
            ivStateParams.leftMargin = DisplayUtils.dpToPx(6);
            ivStateParams.topMargin = 0;

            LinearLayout.LayoutParams tvTrackParams = (LinearLayout.LayoutParams) tvTrackInfo.getLayoutParams();
            tvTrackParams.topMargin = 0;
        }

        // Hides the connector under the last row so the line ends at the final step. For example,
        // with 3 items, position 2 hides it and positions 0 and 1 show it.
        if (items != null && items.size() - 1 == position) {// 干掉最后一个竖线
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        SpannableString span = buildTrackText(bean);
        // A null span means no link for this row: hrel or content is empty, or the state is not
        // recognised. The text is then set as plain content plus hrel, with a null hrel added as
        // "".
        if (span == null) {
            tvTrackInfo.setText(bean.content + (bean.hrel == null ? "" : bean.hrel));
        } else {
            tvTrackInfo.setText(span);
            // LinkMovementMethod is what lets the ClickableSpan receive taps, so it is set only
            // when a link span was built.
            tvTrackInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
        holder.setText2(R.id.tv_time, bean.date);
    }

    /**
     * Returns content followed by hrel, with only the hrel part colored and clickable. For
     * example, content "Call us " (8 chars) and hrel "12345" (5 chars) give the span range start
     * 8, end 13. Returns null when either string is empty or the state has no case.
     */
    private SpannableString buildTrackText(OrderTrackInfoBean.OrderTrackInfo val) {
        if (TextUtils.isEmpty(val.hrel) || TextUtils.isEmpty(val.content)) {
            return null;
        }
        String trackInfo = val.content;
        String hrel = val.hrel;
        int index = trackInfo.length();
        int end = index + hrel.length();
        // A null state is mapped to "" so it reaches the default branch; switching on a null
        // String would throw a NullPointerException.
        switch (val.state == null ? "" : val.state) {
            // State "4": the hrel text is passed to showCallPopup as the number the popup's tel
            // button dials.
            case "4":
                return createLinkSpan(trackInfo + hrel, index, end, new NoUnderlineClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        showCallPopup(val.hrel);
                        // Reports the click to the analytics helper after the action runs; each of
                        // the four handlers ends the same way.
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                });
            // State "2": opens comment writing for the order supplied through setOrder.
            case "2":
                return createLinkSpan(trackInfo + hrel, index, end, new NoUnderlineClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        openCommentWrite();
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                });
            // State "3": opens the QR-code detail for orderId with the "TICKETORDER" type string,
            // but only when orderId is non-empty.
            case "3":
                return createLinkSpan(trackInfo + hrel, index, end, new NoUnderlineClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        if (!TextUtils.isEmpty(orderId)) {
                            OrderActions.openQrCodeDetail(context, orderId, "TICKETORDER");
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                });
            // State "1": passes orderId and two false flags to OrderActions.openRefundDetail.
            case "1":
                return createLinkSpan(trackInfo + hrel, index, end, new NoUnderlineClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                       OrderActions.openRefundDetail(context, orderId, false, false);
                       SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                });
            default:
                return null;
        }
    }

    /**
     * Routes to "comment/MineCommentWriteActivity" with the order converted by toCommentBundle
     * under the "bundle" extra. Without an order it returns and nothing opens.
     */
    private void openCommentWrite() {
        if (order == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("bundle", toCommentBundle(order));
        SchemaRouter.openSchemaWithIntent(context, "comment/MineCommentWriteActivity", intent);
    }

    /**
     * Puts a click span and a #2E8DDB foreground color on the same start-to-end range (end
     * exclusive). SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside both spans.
     * The parameter named html is used as plain text.
     */
    private static SpannableString createLinkSpan(String html, int start, int end, NoUnderlineClickableSpan clickableSpan) {
        SpannableString spanStr = new SpannableString(html);
        spanStr.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#2E8DDB")),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Shows an AlertPopupWindow at the bottom center of anchorView's window, with the tel button
     * labelled with phone. A click on any of its buttons dismisses it, and only btn_tel dials.
     * context is cast to Activity, so the adapter must be built with an Activity context, as
     * TicketTrackFragment does with getActivity().
     */
    private void showCallPopup(final String phone) {
        if (anchorView == null) {
            return;
        }
        View.OnClickListener itemsOnClick = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //隐藏弹出窗口
                popup.dismiss();
                if (v.getId() == R.id.btn_tel) {
                    DisplayUtils.callPhone(context, phone);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        // The new popup is stored in the field before it is shown, because the listener reads
        // popup when clicked and so dismisses this instance.
        popup = new AlertPopupWindow((Activity) context, itemsOnClick, null);
        popup.getTelButton().setText(phone);
        popup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Copies the order detail into a serializable CommentDetailVo stored under "commentModel".
     * Main-product fields are copied only when the order has a main item.
     */
    private static Bundle toCommentBundle(RopBaseOrderResponse orderDetail) {
        Bundle bundle = new Bundle();
        CommentDetailVo temp = new CommentDetailVo();
        temp.setOrderId(orderDetail.getOrderId());
        temp.setPlaceId(orderDetail.getPlaceId());
        temp.setPlaceName(orderDetail.getPlaceName());
        temp.setPoiUrl(orderDetail.getPoiUrl());
        if (orderDetail.getMainClientOrderItemBaseVo() != null) {
            CommentDetailVo.MainProductVo mainClientOrderItemBaseVo = new CommentDetailVo.MainProductVo();
            mainClientOrderItemBaseVo.setProductId(orderDetail.getMainClientOrderItemBaseVo().getProductId());
            mainClientOrderItemBaseVo.setCategoryId(orderDetail.getMainClientOrderItemBaseVo().getCategoryId());
            mainClientOrderItemBaseVo.setSuppGoodsId(orderDetail.getMainClientOrderItemBaseVo().getSuppGoodsId());
            mainClientOrderItemBaseVo.setMainProductId(orderDetail.getMainClientOrderItemBaseVo().getMainProductId());
            mainClientOrderItemBaseVo.setProductType(orderDetail.getMainClientOrderItemBaseVo().getProductType());
            mainClientOrderItemBaseVo.setHasTicketAperiodic(orderDetail.getMainClientOrderItemBaseVo().isHasTicketAperiodic());
            mainClientOrderItemBaseVo.ticketAperiodicDateDesc = orderDetail.getMainClientOrderItemBaseVo().getTicketAperiodicDateDesc();
            mainClientOrderItemBaseVo.branchType = orderDetail.getMainClientOrderItemBaseVo().getBranchType();
            temp.setMainClientOrderItemBaseVo(mainClientOrderItemBaseVo);
        }
        temp.setBizType(orderDetail.getBizType());
        temp.setProductName(orderDetail.getProductName());
        temp.cashRefundYuan = orderDetail.getCashRefundYuan();
        // The amount is turned into a String by concatenating it with "".
        temp.oughtAmountYuan = orderDetail.getOughtAmountYuan() + "";
        temp.point = orderDetail.getPoint();
        temp.image = orderDetail.getImage();
        temp.visitTime = orderDetail.getVisitTime();
        temp.leaveTime = orderDetail.getLeaveTime();
        temp.fatherCategoryCode = orderDetail.getFatherCategoryCode();
        temp.categoryCode = orderDetail.getCategoryCode();
        temp.cmtType = orderDetail.getCmtType();
        temp.placeType = orderDetail.getPlaceType();
        temp.hotelDetailUrl = orderDetail.getHotelDetailUrl();
        temp.wapUrl = orderDetail.getWapUrl();
        temp.productDestId = orderDetail.getProductDestId();
        temp.wifiPhoneDetailUrl = orderDetail.getWifiPhoneDetailUrl();
        temp.saleChannel = orderDetail.getSaleChannel();
        temp.cmtValid = orderDetail.isCmtValid();
        temp.isBest = orderDetail.getIsBest();
        temp.isAudit = orderDetail.getIsAudit();
        temp.zhAuditStatu = orderDetail.getZhAuditStatu();
        temp.score = orderDetail.getScore();
        temp.cmtContent = orderDetail.getCmtContent();
        temp.cmtPictures = orderDetail.getCmtPictures();
        temp.cmtCreateTime = orderDetail.getCmtCreateTime();
        temp.showRepurchaseForComment = orderDetail.isShowRepurchaseForComment();
        bundle.putSerializable("commentModel", temp);

        // Selected values are also written under flat string keys next to commentModel. productId,
        // goodsId and categoryId are added only when the main product was copied above, so they
        // are missing from the bundle otherwise.
        bundle.putString("orderId", temp.orderId);
        bundle.putString("poiId", temp.placeId);
        bundle.putString("productURL", temp.getPoiUrl());
        if (temp.getMainClientOrderItemBaseVo() != null) {
            bundle.putString("productId", temp.getMainClientOrderItemBaseVo().productId);
            bundle.putString("goodsId", temp.getMainClientOrderItemBaseVo().suppGoodsId);
            bundle.putString("categoryId", temp.getMainClientOrderItemBaseVo().categoryId);
        }
        bundle.putString("bizType", temp.bizType);
        bundle.putString("title", temp.productName);
        bundle.putString("sum_money", temp.oughtAmountYuan + "");
        bundle.putString("playTime", temp.visitTime);
        bundle.putString("FatherCategoryCode", temp.fatherCategoryCode);
        bundle.putString("categoryCode", temp.categoryCode);
        return bundle;
    }

}
