/*
 * Shows customer-service orders in a RecyclerView, one card per OrderListItemBean, with a type
 * icon, route or product name, price, state, detail lines and two buttons. The adapter owns the
 * item list and inflates one layout for every row. Binding hands each bean to ItemViewHolder.bind,
 * which runs resetPlayDateView, bindState, bindPrice, bindRoute and bindDetailLines in that order,
 * each choosing its layout from the bean's top-level category code through OrderTypeChecks. The
 * detail button opens the order detail page with a URL from getDetailUrl. The consult button
 * starts a service chat whose title and price are read back from the views that bindRoute and
 * bindPrice filled, so it relies on bind having run for the same bean.
 */
package com.alsaria.mine.customer_service.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.bean.OrderListItemBean;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.customer_service.util.PayCodeResolver;
import com.alsaria.mine.order.util.OrderQueryHelper;
import com.alsaria.mine.orderlist.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OrderServiceV3Adapter extends RecyclerView.Adapter {

    /**
     * Handed to every holder this adapter creates; inflation itself uses the parent's context
     * instead.
     */
    private Context context;
    /**
     * Backing list that starts empty, so getItemCount is zero until setItems or addItems runs;
     * null entries are allowed and are skipped at bind time.
     */
    private List<OrderListItemBean> items = new ArrayList<>();

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored and every row gets the same holder type, which the cast in
        // onBindViewHolder relies on.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only place holders are made, and it
        // always returns an ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    public OrderServiceV3Adapter(Context context) {
        this.context = context;
    }

    @NotNull
    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; passing parent
        // still applies the layout params declared in the layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_os_comment_item_v3, parent, false);
        return new ItemViewHolder(view,context);
    }

    public void bindItem(@NotNull ItemViewHolder holder, int position) {
        // position indexes items directly, so items must not change without a notify call or the
        // index can fall out of range.
        OrderListItemBean item = items.get(position);
        // A null entry is not bound, so the holder keeps whatever it showed for its previous item.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<OrderListItemBean> list) {
        // Appends after the existing rows and refreshes the whole list rather than a range; the
        // argument must be non-null, since addAll throws on null.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 设置items
     */
    public void setItems(List<OrderListItemBean> list) {
        // The elements are copied into the adapter's own list, so later changes to the passed list
        // are not seen until it is set again.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list without notifying, so the RecyclerView only catches up on a later
        // notify, for example from setItems or addItems.
        items.clear();
    }

    /**
     * 是否获取票详情URL地址
     */
    private static String getDetailUrl(String fatherCode, OrderListItemBean bean) {
        // The check is negated: intl flight, bus, car, VIP, finance, pintuan, drive, NS and hotel
        // orders get orderDetailUrl, and every other category gets ticketDetailUrl. For example, a
        // hotel order returns orderDetailUrl.
        String url = "";
        if (!(OrderTypeChecks.isIntlAeroplane(fatherCode) ||
                OrderTypeChecks.isBus(fatherCode) ||
                OrderTypeChecks.isCar(fatherCode) ||
                OrderTypeChecks.isVip(fatherCode) ||
                OrderTypeChecks.isFinance(fatherCode) ||
                OrderTypeChecks.isPintuan(fatherCode) ||
                OrderTypeChecks.isDrive(fatherCode) ||
                OrderTypeChecks.isNs(fatherCode) ||
                OrderTypeChecks.isHotel(fatherCode))) {
            url = bean.ticketDetailUrl;
        } else {
            url = bean.orderDetailUrl;
        }
        return url;
    }

    /**
     * Holds the views of one card. Each bind rewrites text and visibility because a recycled
     * holder may last have shown a different order type.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        // 订单左边type图片
        private final ImageView typeImage;
        // 左边type类型
        private final TextView typeText;
        // 目的地
        private final TextView productName;
        // 目的地(第二个显示的)
        private final TextView productNameSecond;
        // 票种
        private final TextView trafficFlagText;
        // 票种(往返,单程图标)
        private final ImageView trafficFlagImage;

        // 价格布局
        private final LinearLayout priceLayout;
        // 价格标示
        private final TextView priceFlag;
        // 金额
        private final TextView price;
        // 数量等附加信息
        private final TextView goNum;
        // 用于不显示右侧图标占位View
        private final View goNumRightSpace;
        // 游玩日期
        private final TextView playDate;
        // 订单状态
        private final TextView stateText;
        // 详情按钮
        private final TextView detailButton;
        // 咨询按钮
        private final TextView consultButton;
        // 租车还车(用于和取车一同显示)
        private final TextView backupText;
        // 问卷调研
        private final TextView travelSurveyLabel;

        private final Context context;

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;
            typeImage = itemView.findViewById(R.id.image_type);
            typeText = itemView.findViewById(R.id.tv_type);
            stateText = itemView.findViewById(R.id.tv_state);
            productName = itemView.findViewById(R.id.tv_product_name);
            productNameSecond = itemView.findViewById(R.id.tv_product_name_second);
            trafficFlagText = itemView.findViewById(R.id.tv_traffic_flag_text);
            trafficFlagImage = itemView.findViewById(R.id.iv_traffic_flag_middle);
            priceLayout = itemView.findViewById(R.id.ll_price);
            priceFlag = itemView.findViewById(R.id.tv_price_flag);
            price = itemView.findViewById(R.id.tv_price);
            goNum = itemView.findViewById(R.id.tv_go_num);
            goNumRightSpace = itemView.findViewById(R.id.v_go_num_right_space);
            playDate = itemView.findViewById(R.id.tv_play_date);
            detailButton = itemView.findViewById(R.id.tv_detail);
            consultButton = itemView.findViewById(R.id.tv_consult);
            backupText = itemView.findViewById(R.id.tv_backup_tv);
            travelSurveyLabel = itemView.findViewById(R.id.tv_travel_survey_label);
        }

        private void bind(OrderListItemBean bean) {
            // fatherCode 顶级Code
            String fatherCode = bean.fatherCategoryCode;
            String childCode = bean.categoryCode;
            String guarantee = bean.guarantee;

            // Prefers mainClientOrderItemBaseVo, then mainBasicOrderItem, else an empty string;
            // the result feeds the type icon and the WIFI count label in bindDetailLines.
            String productType = bean.mainClientOrderItemBaseVo == null ? //主订单的productType
                    (bean.mainBasicOrderItem == null ? "" :
                            bean.mainBasicOrderItem.productType) : bean.mainClientOrderItemBaseVo.productType;

            //  左上icon标签
            ListUtil.bindTypeView(typeImage, typeText, fatherCode, childCode, bean.productTypeForSuper, productType, bean.cardKangLvFlag);

            // Both branches set visibility so a recycled card does not keep the survey label from
            // its previous order.
            if (bean.firstPlayOrder) {
                travelSurveyLabel.setVisibility(View.VISIBLE);
            } else {
                travelSurveyLabel.setVisibility(View.GONE);
            }

            // Runs before bindDetailLines because only the drive branch hides the right space;
            // without the reset, later non-drive cards would lose it too.
            resetPlayDateView();

            //  订单状态展示
            bindState(bean, fatherCode);

            // 意向需求单无价格，其他订单都有价格
            bindPrice(bean, fatherCode, guarantee);

            // 展示目的地，及目的地值
            bindRoute(bean, fatherCode);

            // 具体产品线
            bindDetailLines(bean, fatherCode, childCode, productType);

            // New listeners replace the old ones on every bind, so a recycled card's buttons act
            // on the bean it now shows; they capture fatherCode, guarantee and bean.
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The URL is computed at click time from the captured bean, not at bind time.
                    String url = getDetailUrl(fatherCode, bean);
                    PayNavigationHelper.openOrderDetail(v.getContext(), bean.orderId, bean.bizType, fatherCode, guarantee, url);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            consultButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    openConsult(v, fatherCode, childCode, bean);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * 展示目的地，及目的地值
         */
        private void bindRoute(OrderListItemBean bean, String fatherCode) {
            // Every branch sets visibility on trafficFlagText, trafficFlagImage and
            // productNameSecond, so recycled cards never keep another type's route parts. Bus
            // always shows the one-way icon and the arrival city without checking it for empty.
            if (OrderTypeChecks.isBus(fatherCode)) {
                trafficFlagText.setVisibility(View.GONE);

                productName.setText(bean.departureCity);

                trafficFlagImage.setVisibility(View.VISIBLE);
                trafficFlagImage.setImageResource(R.drawable.orderlist_plane_go);

                productNameSecond.setVisibility(View.VISIBLE);
                productNameSecond.setText(bean.arriveCity);

            } else if (OrderTypeChecks.isFlight(fatherCode)) {
                if (!StringUtils.isEmpty(bean.flightFrontRouteName)) {
                    trafficFlagText.setVisibility(View.VISIBLE);
                    trafficFlagText.setText(bean.flightFrontRouteName);
                } else {
                    trafficFlagText.setVisibility(View.GONE);
                }
                productName.setText(bean.deptCity);

                if (!StringUtils.isEmpty(bean.arrvCity)) {
                    trafficFlagImage.setVisibility(View.VISIBLE);
                    // Example: flightFrontRouteName "往返" with arrvCity set shows the label, the
                    // go-and-back icon and the arrival city; any other label uses the one-way
                    // icon.
                    if ("往返".equals(bean.flightFrontRouteName)) {
                        trafficFlagImage.setImageResource(R.drawable.orderlist_plane_go_and_back);
                    } else {
                        trafficFlagImage.setImageResource(R.drawable.orderlist_plane_go);
                    }

                    productNameSecond.setVisibility(View.VISIBLE);
                    productNameSecond.setText(bean.arrvCity);
                } else {
                    trafficFlagImage.setVisibility(View.GONE);

                    // The text is cleared as well as hidden because openConsult reads this view's
                    // text to build the chat title.
                    productNameSecond.setText("");
                    productNameSecond.setVisibility(View.GONE);
                }
            } else if (OrderTypeChecks.isIntlAeroplane(fatherCode)){
                if(!StringUtils.isEmpty(bean.zhTripType)){
                    trafficFlagText.setVisibility(View.VISIBLE);
                    trafficFlagText.setText(bean.zhTripType);
                }else{
                    trafficFlagText.setVisibility(View.GONE);
                }
                // International flights show the whole trip from travelShow on one line, with no
                // icon or second name.
                productName.setText(bean.travelShow);

                trafficFlagImage.setVisibility(View.GONE);

                productNameSecond.setText("");
                productNameSecond.setVisibility(View.GONE);
            } else if (OrderTypeChecks.isTrainTraffic(fatherCode)) {
                trafficFlagText.setVisibility(View.GONE);

                productName.setText(bean.deptStation);

                // Trains show the station pair only when an arrival station exists; otherwise just
                // the departure station is shown.
                if(!StringUtils.isEmpty(bean.arrvStation)){
                    trafficFlagImage.setVisibility(View.VISIBLE);
                    trafficFlagImage.setImageResource(R.drawable.orderlist_plane_go);

                    productNameSecond.setVisibility(View.VISIBLE);
                    productNameSecond.setText(bean.arrvStation);
                }else{
                    trafficFlagImage.setVisibility(View.GONE);

                    productNameSecond.setText("");
                    productNameSecond.setVisibility(View.GONE);
                }
            }
            else {
                trafficFlagText.setVisibility(View.GONE);

                trafficFlagImage.setVisibility(View.GONE);

                productNameSecond.setText("");
                productNameSecond.setVisibility(View.GONE);

                if (OrderTypeChecks.isFinance(fatherCode)) {
                    // Joins productName and suppGoodsName with no separator and skips empty parts;
                    // "A" and "B" give "AB", and two empty parts give "".
                    String productName1 = "";
                    if (!StringUtils.isEmpty(bean.productName)) {
                        productName1 = productName1 + bean.productName;
                    }

                    if (bean.mainBasicOrderItem != null && !StringUtils.isEmpty(bean.mainBasicOrderItem.suppGoodsName)) {
                        productName1 = productName1 + bean.mainBasicOrderItem.suppGoodsName;
                    }

                    productName.setText(productName1);
                } else {
                    productName.setText(bean.productName);
                }
            }
        }

        /**
         * 具体产品线
         */
        private void bindDetailLines(OrderListItemBean bean, String fatherCode, String childCode, String productType) {
            // Defaults for every branch: hotel and train set playDate text directly and rely on
            // this visibility, while setPlayDate may hide it again.
            playDate.setVisibility(View.VISIBLE);
            backupText.setVisibility(View.GONE);

            if (OrderTypeChecks.isDrive(fatherCode)) {
                backupText.setVisibility(View.VISIBLE);

                // Only drive hides the right-side space; resetPlayDateView restores it on the next
                // bind.
                goNumRightSpace.setVisibility(View.GONE);

                String pickUpTime = bean.pickUpTime;
                String pickUpStore = bean.pickUpStoreName;
                String returnTime = bean.returnTime;
                String returnStore = bean.returnStoreName;

                // The backup line is built from the return time and store, and the goNum line from
                // the pickup time and store.
                StringBuilder pickUpSb = new StringBuilder();
                pickUpSb.append(returnTime);
                pickUpSb.append(" ").append(returnStore);

                // The value joins two strings around a space, so it is never empty and the pickup
                // line is always shown.
                setGoNum("取车: ", pickUpTime + " " + pickUpStore);
                setBackup("还车: ", pickUpSb.toString());
                setPlayDate("", bean.vehicle);
            } else if (OrderTypeChecks.isFinance(fatherCode)) {
                setGoNum("数     量: ", bean.quantityForShow);
            } else if (OrderTypeChecks.isVip(fatherCode)) {
                setGoNum("数量     : ", bean.bookingSize + "份");
                // Example: visitTime "2024-05-01" and validDay 30 give "2024-05-01 (预订日开始 30天内有效)"
                // after the label.
                String dateValue = bean.visitTime
                        + " (预订日开始 "
                        + bean.validDay
                        + "天内有效)";
                setPlayDate("预订日期: ", dateValue);
            } else if (OrderTypeChecks.isCar(fatherCode)) {
                setGoNum("行     程: ", bean.depLocationName + "-" + bean.arrLocationName);
                // For pickups tied to a flight arrival, fixed text replaces useTime.
                if (bean.pickForFlight) {
                    setPlayDate("用车时间: ", "航班到达后用车");
                } else {
                    setPlayDate("用车时间: ", bean.useTime);
                }
            } else if (OrderTypeChecks.isBus(fatherCode)) {
                setGoNum("出发站点: ", bean.departureStation);
                setPlayDate("出行日期: ", bean.departureDate + " " + bean.departureTime);
            } else if (OrderTypeChecks.isHotel(fatherCode)) {
                setGoNum("房间类型: ", bean.quantityForShow);
                // Check-in and leave times go through OrderQueryHelper to build the label; it is
                // set directly, so the line stays visible from the defaults above.
                CharSequence checkDate = OrderQueryHelper.buildDateLabel(bean.visitTime, bean.leaveTime,true);
                playDate.setText(checkDate);
            } else if (OrderTypeChecks.isTrainTraffic(fatherCode)) {
                setGoNum("车     次: ", bean.productName);

                StringBuilder sb = new StringBuilder();
                sb.append("发到时间: ");
                // Example: fromtime "08:00" and totime "12:30" give "发到时间: 08:00至12:30".
                sb.append(bean.fromtime).append("至").append(bean.totime);

                playDate.setText(sb);
            } else if (OrderTypeChecks.isFlight(fatherCode)) {
                if ("往返".equals(bean.flightFrontRouteName)) {
                    setGoNum("往返航班: ", bean.flightNo);
                    setPlayDate("往返日期: ", bean.takeOffTime);
                } else {
                    setGoNum("航     班: ", bean.flightNo);
                    setPlayDate("出行日期: ", bean.takeOffTime);
                }
            } else if (OrderTypeChecks.isIntlAeroplane(fatherCode)){
                // International flights never call setGoNum, so the quantity line is hidden
                // directly here.
                goNum.setVisibility(View.GONE);
                if ("往返".equals(bean.zhTripType)) {
                    setPlayDate("往返日期: ", bean.fromTime);
                } else {
                    setPlayDate("出行日期: ", bean.fromTime);
                }
            } else if (OrderTypeChecks.isWifi(fatherCode)) {
                setGoNum("数     量: ", bean.quantityForShow);
                setPlayDate("使用日期: ", bean.visitTimeForShow);
            } else {
                // The count label goes by category: non-route, non-NS orders use 数量; route or NS
                // orders use 份数 for the two hotel-combo child codes, 数量 for WIFI with ticket or
                // hotel notes, and 人数 otherwise.
                if (!OrderTypeChecks.isRoute(fatherCode) && !OrderTypeChecks.isNs(fatherCode)) {
                    setGoNum("数     量: ", bean.quantityForShow);
                } else if (("CATEGORY_ROUTE_NEW_HOTELCOMB".equals(childCode) || "CATEGORY_ROUTE_HOTELCOMB".equals(childCode))) {
                    setGoNum("份     数: ", bean.quantityForShow);
                } else if ("CATEGORY_WIFI".equals(childCode) && (OrderTypeChecks.isTicketNotes(productType)
                        || OrderTypeChecks.isHotelNotes(fatherCode))) {
                    setGoNum("数     量: ", bean.quantityForShow);
                } else {
                    setGoNum("人     数: ", bean.quantityForShow);
                }

                // Checked in order: show tickets, then local-play connects, then tickets with
                // visitTimeForShow, and everything else falls back to visitTime.
                if (OrderTypeChecks.isLocalPlayShowTicket(fatherCode, childCode)) {
                    setPlayDate("演出日期: ", bean.visitTimeStr);
                } else if (OrderTypeChecks.isLocalPlayConnects(fatherCode, childCode)) {
                    setPlayDate("使用日期: ", bean.visitTime);
                } else if (OrderTypeChecks.isTicket(fatherCode)) {
                    setPlayDate("游玩日期: ", bean.visitTimeForShow);
                } else {
                    setPlayDate("游玩日期: ", bean.visitTime);
                }
            }
        }

        /**
         * Shows key followed by value, and hides the line when StringUtils.isEmpty reports the
         * value empty, so no bare label is ever shown.
         */
        private void setGoNum(String key, String value) {
            if (StringUtils.isEmpty(value)) {
                goNum.setVisibility(View.GONE);
            } else {
                goNum.setVisibility(View.VISIBLE);
                goNum.setText(new StringBuilder().append(key).append(value));
            }
        }

        /**
         * Same rule for the drive return line: an empty value hides it, otherwise the key and
         * value are shown.
         */
        private void setBackup(String key, String value) {
            if (StringUtils.isEmpty(value)) {
                backupText.setVisibility(View.GONE);
            } else {
                backupText.setVisibility(View.VISIBLE);
                backupText.setText(new StringBuilder().append(key).append(value));
            }
        }

        /**
         * Same rule for the date line; an empty value hides it, overriding the visible default set
         * in bindDetailLines.
         */
        private void setPlayDate(String key, String value) {
            if (StringUtils.isEmpty(value)) {
                playDate.setVisibility(View.GONE);
            } else {
                playDate.setVisibility(View.VISIBLE);
                playDate.setText(new StringBuilder().append(key).append(value));
            }
        }

        /**
         * 订单状态展示
         */
        private void bindState(OrderListItemBean bean, String fatherCode) {
            // The text comes from zhOrderViewState for international flights and zhViewOrderStatus
            // otherwise, but the color below always checks zhViewOrderStatus.
            String value = OrderTypeChecks.isIntlAeroplane(fatherCode)?
                    bean.zhOrderViewState : bean.zhViewOrderStatus;

            stateText.setText(value);
            // The refunding state gets the highlight color and every other state gets grey; both
            // branches set it because holders are recycled.
            if ("退款中".equals(bean.zhViewOrderStatus)) {
                stateText.setTextColor(Color.parseColor("#FF5465"));
            } else {
                stateText.setTextColor(Color.parseColor("#666666"));
            }
        }

        /**
         * 意向需求单无价格，其他订单都有价格
         */
        private void bindPrice(OrderListItemBean bean, String fatherCode, String guarantee) {
            // Intention orders, judged by guarantee, hide the whole price block and clear its
            // text, so openConsult then sends only the currency sign before the state.
            if (OrderTypeChecks.isBizIntention(guarantee)) {
                priceLayout.setVisibility(View.GONE);
                priceFlag.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                price.setText("");
            } else {
                priceLayout.setVisibility(View.VISIBLE);
                priceFlag.setVisibility(View.VISIBLE);
                price.setVisibility(View.VISIBLE);

                //  国际机票取总金额
                double amount =  OrderTypeChecks.isIntlAeroplane(fatherCode) ?
                        bean.totalAmount : bean.oughtAmountYuan;
                // The double becomes a string first, so 128.0 reaches formatPrice as "128.0".
                price.setText(StringUtils.formatPrice(""+amount));
            }
        }


        private void resetPlayDateView() {
            // 还原默认状态
            goNumRightSpace.setVisibility(View.VISIBLE);
            // Zero resource ids remove any drawables and padding a previous bind may have added to
            // the date line.
            playDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            playDate.setCompoundDrawablePadding(0);
        }

        /**
         * @param view       action base view
         * @param fatherCode 顶级Code
         * @param childCode  code
         * @param bean       订单数据
         */
        private void openConsult(View view, String fatherCode, String childCode, OrderListItemBean bean) {
            String url;
            String adminUrl;
            String orderNo; // 订单编号
            // International flights use orderNo for the label, admin link and page link; every
            // other order uses orderId.
            if(OrderTypeChecks.isIntlAeroplane(fatherCode)){
                orderNo = "订单编号：" + bean.orderNo;
                adminUrl = "http://super.orders.example/vst_order/order/orderManage/showOrderStatusManage.do?orderType=parent&orderId="
                        + bean.orderNo;
                url = "http://my/orders/detail?orderIds=" + bean.orderNo;
            }else{
                orderNo = "订单编号：" + bean.orderId;
                adminUrl = "http://super.orders.example/vst_order/order/orderManage/showOrderStatusManage.do?orderType=parent&orderId="
                        + bean.orderId;
                url = "http://my/orders/detail?orderIds=" + bean.orderId;
            }

            // The page URL also carries bizType, fatherCode, guarantee and the same detail URL the
            // detail button opens.
            url = url + "&bizType=" + bean.bizType //【订单中心.产品类型】
                    + "&fatherCode=" + bean.fatherCategoryCode //【订单中心.fatherCode】
                    + "&guarantee=" + bean.guarantee //【订单中心.guarantee】
                    + "&h5Url=" + getDetailUrl(bean.fatherCategoryCode, bean);

            long serviceId = getServiceId(fatherCode);

            String payCode = PayCodeResolver.resolvePayCode(fatherCode, childCode, bean.productTypeForSuper);
            // The title is read from the bound views: "Shanghai" and "Beijing" give
            // "Shanghai-Beijing", and an empty second name leaves just "Shanghai".
            String title = productName.getText().toString().trim();
            String prdSubTitle = productNameSecond.getText().toString().trim();
            if (!TextUtils.isEmpty(prdSubTitle)) {
                title = title + "-" + prdSubTitle;
            }
            String orderState = OrderTypeChecks.isIntlAeroplane(fatherCode) ?
                    bean.zhOrderViewState : bean.zhViewOrderStatus;

            // Example: price text "128" and state S give "¥128      S", with the six spaces kept
            // as they are.
            String content = "¥" + price.getText().toString() + "      " + orderState;
            // 获取订单详情的图片
            String imageUrl = "https://pics.images.example/mobile/coding/v2/kefu/img/order.png";

            QiyuServiceImpl.startConsultWithOrder(view.getContext(), payCode, title, content, orderNo, imageUrl, url, serviceId, 0L, adminUrl);

        }

        /**
         * 选择前往的咨询客服服务号
         *
         * @param productCode 顶级Code
         * @return serviceId
         */
        private long getServiceId(String productCode) {
            // Every category uses the default service id, except new-retail codes, which use the
            // other one.
            long serviceId = 1023669L;
            if (OrderTypeChecks.isNewRetail(productCode)) {
                serviceId = 991217L;
            }
            return serviceId;
        }

    }

}
