/*
 * Binds one order from an OrderQueryPackage into a row of the customer-service order list, for the
 * RecyclerView adapter base class. convert first fills the tag, title, price and state text. It
 * then runs category branches that overwrite the title, route widgets, quantity line and date
 * line. Last it wires the detail and consult buttons. Each branch sets visibility and drawables
 * both ways because the row views are reused across orders, so a value left by an earlier order
 * must be reset.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.ViewHolderForRecyclerView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.util.CategoryUtil;
import com.alsaria.android.pay.pbc.util.OrderDetailNavigator;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.OrderQuestionModel;
import com.alsaria.mine.customer_service.launcher.CustomerServiceLauncher;
import com.alsaria.mine.order.model.BasicOrderVo;
import com.alsaria.mine.order.util.OrderUtils;
import com.alsaria.mine.orderlist.ListUtil;

@Deprecated
public class OrderServiceV2Adapter extends BaseRVAdapter<OrderQuestionModel.OrderQueryPackage> {

    /**
     * Passes the single item layout that every row inflates; convert looks up views by id in that
     * layout.
     */
    public OrderServiceV2Adapter(Context context) {
        super(context,R.layout.mine_os_comment_item);
    }

    @Override
    public void convert(ViewHolderForRecyclerView holder, int position, final OrderQuestionModel.OrderQueryPackage orderCommentItemBo) {
        // order is read with no null check, so every package handed to this adapter must carry an
        // order.
        final BasicOrderVo order = orderCommentItemBo.order;
        final String fatherCategoryCode = order.fatherCategoryCode;
        String categoryCode = order.categoryCode;

        // tag
        ListUtil.setCategoryTag((ImageView) holder.getView(R.id.iv_type), (TextView) holder.getView(R.id.tv_type), fatherCategoryCode, categoryCode, "", order.productType, order.cardKangLvFlag);
        // 标题
        holder.setText(R.id.tv_title_one, order.productName);
        holder.setText(R.id.tv_price, StringUtils.formatPrice(order.oughtAmountYuan));
        // Train and flight rows first show the route tag, arrow and second title, and take the
        // state from zhOrderViewState. Other rows hide them and take zhViewOrderStatus. Later
        // branches may hide parts again.
        if (CategoryUtil.isTrain(fatherCategoryCode) || CategoryUtil.isFlight(fatherCategoryCode)) {

            holder.setVisible(R.id.tv_traffic_tag, true);
            holder.setVisible(R.id.iv_from_to, true);
            holder.setVisible(R.id.tv_title_two, true);
            holder.setText(R.id.tv_state, order.zhOrderViewState);
            // The refund-pending label gets color #FF5465 and anything else #333333; both are set
            // explicitly so a reused row does not keep the other color.
            if ("退款中".equals(order.zhOrderViewState)) {
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF5465"));
            } else {
                holder.setTextColor(R.id.tv_state, Color.parseColor("#333333"));
            }
        } else {

            holder.setVisible(R.id.tv_traffic_tag, false);
            holder.setVisible(R.id.iv_from_to, false);
            holder.setVisible(R.id.tv_title_two, false);
            holder.setText(R.id.tv_state, order.zhViewOrderStatus);
            if ("退款中".equals(order.zhViewOrderStatus)) {
                holder.setTextColor(R.id.tv_state, Color.parseColor("#FF5465"));
            } else {
                holder.setTextColor(R.id.tv_state, Color.parseColor("#333333"));
            }
        }

        // Pre-sale rows get a logo and 5 dp padding on the left of tv_time; the else branch clears
        // both so a reused row drops the logo.
        if (CategoryUtil.isPreSell(fatherCategoryCode)) {
            holder.setVisible(R.id.tv_sub_title, true);
            TextView textView = (TextView) holder.getView(R.id.tv_time);
            //给textview设置左侧图片，和定金预售标签
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.orderlist_pre_sell_logo, 0, 0, 0);
            textView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
        } else {
            holder.setVisible(R.id.tv_sub_title, false);
            TextView textView = (TextView) holder.getView(R.id.tv_time);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            textView.setCompoundDrawablePadding(0);
        }
        // Pre-sale rows return here. tv_holder is hidden and the detail click handler cleared for
        // them, and the time line shows visitTimeForShow only.
        if (CategoryUtil.isPreSell(fatherCategoryCode)) {
            // Overrides the state text set above once the pre-sale deposit is paid.
            if (order.preSellDownHasPayed) {
                holder.setText(R.id.tv_state, "已付订金");
            }
            holder.setText(R.id.tv_time, order.visitTimeForShow);
            holder.setVisible(R.id.tv_holder, false);
            holder.getView(R.id.tv_detail).setOnClickListener(null);
            return;
        } else if (CategoryUtil.isFlight(fatherCategoryCode)) {
            // Flight: the route tag shows flightFrontRouteName only when it is non-empty. The
            // first title is replaced by the departure city.
            if (TextUtils.isEmpty(order.flightFrontRouteName)) {
                holder.setVisible(R.id.tv_traffic_tag, false);
            } else {
                holder.setVisible(R.id.tv_traffic_tag, true);
                holder.setText(R.id.tv_traffic_tag, order.flightFrontRouteName);
            }
            holder.setText(R.id.tv_title_one, order.deptCity);

            // The arrow and arrival city appear only when arrvCity is non-empty; the arrow uses
            // the round-trip icon only when the route name equals "往返".
            if (TextUtils.isEmpty(order.arrvCity)) {
                holder.setVisible(R.id.iv_from_to, false);
                holder.setVisible(R.id.tv_title_two, false);
            } else {
                holder.setVisible(R.id.iv_from_to, true);
                holder.setVisible(R.id.tv_title_two, true);
                if ("往返".equals(order.flightFrontRouteName)) {
                    holder.setImageResource(R.id.iv_from_to, R.drawable.orderlist_plane_go_and_back);
                } else {
                    holder.setImageResource(R.id.iv_from_to, R.drawable.orderlist_plane_go);
                }
                holder.setText(R.id.tv_title_two, order.arrvCity);
            }
        }
        // 旅游用车
        else if (CategoryUtil.isTravelCar(fatherCategoryCode)) {
            // Travel car: the tag shows zhTripType when present, and travelShow replaces the
            // title. The arrow and second title keep what the first block set.
            if (TextUtils.isEmpty(order.zhTripType)) {
                holder.setVisible(R.id.tv_traffic_tag, false);
            } else {
                holder.setVisible(R.id.tv_traffic_tag, true);
                holder.setText(R.id.tv_traffic_tag, order.zhTripType);
            }
            holder.setText(R.id.tv_title_one, order.travelShow);
            // 火车票
        } else if (CategoryUtil.isTrain(fatherCategoryCode)) {
            // Train always hides the tag that the first block made visible. It shows departure and
            // arrival stations with the one-way icon.
            holder.setVisible(R.id.tv_traffic_tag, false);
            holder.setImageResource(R.id.iv_from_to, R.drawable.orderlist_plane_go);
            holder.setText(R.id.tv_title_one, order.deptStation);
            holder.setText(R.id.tv_title_two, order.arrvStation);
        } else {
            holder.setText(R.id.tv_title_one, order.productName);
        }

        // Every non-pre-sale row re-shows these two lines, because a reused row may have had them
        // hidden by the pre-sale return or the ticket and travel-car branches below.
        holder.setVisible(R.id.tv_holder, true);
        holder.setVisible(R.id.tv_time, true);
        // 酒店
        if (CategoryUtil.isHotel(fatherCategoryCode)) {
            holder.setText(R.id.tv_holder, "房间类型：" + order.quantityForShow);
            holder.setText(R.id.tv_time, OrderUtils.formatDateRange(order.visitTime, order.leaveTime, false));
        }
        // 火车票
        else if (CategoryUtil.isTrain(fatherCategoryCode)) {
            holder.setText(R.id.tv_holder, "车        次: " + order.quantityForShow);
            holder.setText(R.id.tv_time, "发到时间: " + order.fromtime + "至" + order.totime);
            // 飞机票
        } else if (CategoryUtil.isFlight(fatherCategoryCode)) {
            // A round-trip flight uses round-trip labels for both lines; any other route name uses
            // the one-way labels.
            if ("往返".equals(order.flightFrontRouteName)) {
                holder.setText(R.id.tv_holder, "往返航班: " + order.flightNo);
                holder.setText(R.id.tv_time, "往返日期: " + order.takeOffTime);
            } else {
                holder.setText(R.id.tv_holder, "航        班: " + order.flightNo);
                holder.setText(R.id.tv_time, "出行日期: " + order.takeOffTime);
            }
            // 旅游用车
        } else if (CategoryUtil.isTravelCar(fatherCategoryCode)) {
            // Travel car hides the quantity line and labels fromTime by trip type.
            holder.setVisible(R.id.tv_holder, false);
            if ("往返".equals(order.zhTripType)) {
                holder.setText(R.id.tv_time, "往返日期: " + order.fromTime);
            } else {
                holder.setText(R.id.tv_time, "出行日期: " + order.fromTime);
            }
        } else if (CategoryUtil.isUsageProduct(fatherCategoryCode)) {
            holder.setText(R.id.tv_holder, "数        量: " + order.quantityForShow);
            holder.setText(R.id.tv_time, "使用日期: " + order.visitTimeForShow);
        } else {
            // Route orders label the quantity by people, except the two hotel-combo category
            // codes, which label it by portions; non-route orders use the plain quantity label.
            if (CategoryUtil.isRoute(fatherCategoryCode)) {
                if (!"CATEGORY_ROUTE_NEW_HOTELCOMB".equals(categoryCode)&&!"CATEGORY_ROUTE_HOTELCOMB".equals(categoryCode)) {
                    holder.setText(R.id.tv_holder, "人        数: " + order.quantityForShow);
                } else {
                    holder.setText(R.id.tv_holder, "份        数: " + order.quantityForShow);
                }
            } else {
                holder.setText(R.id.tv_holder, "数        量: " + order.quantityForShow);
            }
            // 门票
            RopOrderItemBaseVo mainBasicOrderItem = order.mainBasicOrderItem;
            // A ticket whose main item is aperiodic has no date to show, so the time line is
            // hidden. A null main item falls through to the date labels.
            if (mainBasicOrderItem != null && mainBasicOrderItem.isHasTicketAperiodic() && CategoryUtil.isTicket(fatherCategoryCode)) {
                holder.setVisible(R.id.tv_time, false);
            } else {
                holder.setVisible(R.id.tv_time, true);

                // Show is tested before usage category, so an order that matches both gets the
                // show date, from visitTimeStr.
                if (CategoryUtil.isShow(fatherCategoryCode, categoryCode)) {
                    holder.setText(R.id.tv_time, "演出日期: " + order.visitTimeStr);
                } else if (CategoryUtil.isUsageCategory(fatherCategoryCode, categoryCode)) {
                    holder.setText(R.id.tv_time, "使用日期: " + order.visitTime);
                } else {
                    holder.setText(R.id.tv_time, "游玩日期: " + order.visitTime);
                }
            }
        }

        // Replaced on every bind, so it captures this row's order. Travel-car and order-detail
        // types open orderDetailUrl; all others open ticketDetailUrl.
        holder.getView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailLink;
                if (CategoryUtil.isTravelCar(fatherCategoryCode) || CategoryUtil.isOrderDetailType(fatherCategoryCode)) {
                    detailLink = order.orderDetailUrl;
                } else {
                    detailLink = order.ticketDetailUrl;
                }
                OrderDetailNavigator.goToDetail(OrderServiceV2Adapter.this.mContext, order.orderId, order.bizType, order.fatherCategoryCode, "", detailLink);
            }
        });


        // The consult button ignores the order and opens customer-service consult using the
        // clicked view's context.
        holder.getView(R.id.tv_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.startConsult(v.getContext());
            }
        });

    }
}
