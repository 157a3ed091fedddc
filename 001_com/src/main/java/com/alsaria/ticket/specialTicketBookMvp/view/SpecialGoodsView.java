/*
 * Wraps one goods, single or combo, with child views for its info, visit date, quantity, circus
 * tickets and refund tip. setData picks the goods detail, defaults its quantity and binds every
 * child to the same order data and BookingActions listener; it must run before the other methods,
 * which read those fields. Later callers push time prices and price info in, then read the
 * children back to validate and to fill request params: visit dates, goods ids, quantities and a
 * cost-detail row. For a combo the displayed count is the number of sets, so each member goods
 * gets that same count.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.R;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.ChanglongInfos;
import com.alsaria.ticket.bean.ClientTicketCombGoodsVo;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse.ClientPriceInfoVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse.TicketRefTip;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse.RopTicketInputOrderData;
import com.alsaria.ticket.bean.RopTicketTimePriceResponse.ClientTimePriceVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.specialTicketBookMvp.session.TicketBookSession;
import com.alsaria.ticket.specialTicketBookMvp.view.actions.BookingActions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一个商品的view封装
 *   如果是组合商品，购买数 = 一套商品的数量；
 */
public class SpecialGoodsView extends LinearLayout {
    private RopTicketInputOrderData inputOrderData;
    /**
     * Same object the quantity view writes its quantity into.
     */
    private ClientTicketCombGoodsVo goodsDetail;
    /**
     * Kept for getVisitDates, which reads the first entry for aperiodic tickets.
     */
    private List<ClientTimePriceVo> timePrices;

    // view
    protected SpecialGoodsInfoView infoView;
    protected SpecialGoodsQuantityView quantityView;
    private SpecialCircusInfoView circusView;
    private TextView refundTipsView;
    /**
     * Holds the single date view from the layout; loops over it keep every date check and
     * time-price push in one place.
     */
    private List<SpecialSelectDateView> dateViews = new ArrayList<>();

    public SpecialGoodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据
     */
    public void setData(RopTicketInputOrderData inputOrderData, BookingActions listener) {
        this.inputOrderData = inputOrderData;
        // Same choice as in SpecialGoodsInfoView: single-goods detail first, combo product
        // otherwise.
        if (inputOrderData.getClientTicketGoodsDetailVo() != null) {
            goodsDetail = (ClientTicketCombGoodsVo) inputOrderData.getClientTicketGoodsDetailVo();
        } else {
            goodsDetail = inputOrderData.getCombProductDetailVo();
        }

        //未设置数量时默认为最小购买数
        goodsDetail.quantity = TextUtils.isEmpty(goodsDetail.quantity) ?
                String.valueOf(goodsDetail.minQuantity) : goodsDetail.quantity;

        initChildViews(listener);
    }

    private void initChildViews(BookingActions listener) {
        inflate(getContext(), R.layout.special_goods_view, this);

        infoView = (SpecialGoodsInfoView) findViewById(R.id.info_view);
        quantityView = (SpecialGoodsQuantityView) findViewById(R.id.count_view);

        // 日期选择列表
        SpecialSelectDateView dateView = findViewById(R.id.date_view);
        dateViews.add(dateView);

        circusView =  findViewById(R.id.circus_view);
        refundTipsView = findViewById(R.id.refound_tips);

        // 绑定信息
        infoView.bindData(inputOrderData);
        dateView.setOrderData(inputOrderData, listener);
        quantityView.bind(goodsDetail, listener);

        //长隆套票
        circusView.setCircusListener(inputOrderData.isChangLongFlag(), listener);
    }

    public void setTimePrices(List<ClientTimePriceVo> timePriceVos) {
        timePrices = timePriceVos;
        for (SpecialSelectDateView dateView : dateViews) {
            dateView.setTimePrices(timePrices);
        }
    }

    /**
     * 不可退改
     */
    public void showRefundTips(ClientPriceInfoVo priceInfoVo) {
        // Hidden first so a tip from an earlier price result does not stay shown.
        refundTipsView.setVisibility(GONE);
        if (priceInfoVo == null) {
            return;
        }
        //套票，取最终的不可退改
        if (goodsDetail != null && priceInfoVo.ticketsRefTips != null && !priceInfoVo.ticketsRefTips.isEmpty()) {
            for (TicketRefTip refTip : priceInfoVo.ticketsRefTips) {
                if (goodsDetail.supGoodsId.equals(refTip.goodsId) && !TextUtils.isEmpty(refTip.curDayRefTip)) {
                    refundTipsView.setVisibility(VISIBLE);
                    DisplayUtils.setText(refundTipsView, refTip.curDayRefTip);
                    return;
                }
            }
        } else if (!TextUtils.isEmpty(priceInfoVo.getRefoundTips())) {
            refundTipsView.setVisibility(VISIBLE);
            refundTipsView.setText(priceInfoVo.getRefoundTips());
        }
    }

    public void setChanglongInfos(ChanglongInfos changlongInfos) {
        if (circusView != null) {
            circusView.setCircusInfos(changlongInfos);
        }
    }

    public void putVisitDates(HttpRequestParams params) {
        // false suppresses toasts; the list is null when a date is missing.
        params.addListParam("visitDates", getVisitDates(false));
    }

    public HttpRequestParams buildGoodsParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("goodsId", goodsDetail.supGoodsId);
        // visitTime is filled from AppState.pageTitle, not from a selected date.
        params.addParam("visitTime", AppState.pageTitle);
        return params;
    }

    /**
     * 填充商品id和数量
     */
    public void putGoodsParams(HttpRequestParams params) {
        params.addListParam("goodsIds", getGoodsIds());
        // One quantity entry even for a combo; comQuantity repeats it only when the session has a
        // combo product id.
        params.addListParam("quantities", Collections.singletonList(getQuantity()));
        // 商品组合 外部数组
        if (!TextUtils.isEmpty(TicketBookSession.getInstance().combProductId)) {
            params.addListParam("comQuantity", Collections.singletonList(getQuantity()));
        }

        if (circusView != null) {
            circusView.fillRequestParams(params);
        }
    }

    /**
     * Returns null as soon as one date view has no selection. Aperiodic tickets skip the date
     * views and need timePrices set and non-empty.
     */
    public List<String> getVisitDates(boolean allowShowToast){
        List<String> visitDates = new ArrayList<>();

        // 期票，取第一个价格日期
        if (isAperiodic2()) {
            visitDates.add(timePrices.get(0).getSpecDate());
        } else {
            for (SpecialSelectDateView dateView : dateViews) {
                if (dateView.checkDateSelected(allowShowToast)) {
                    visitDates.add(dateView.getSelectedDate());
                } else {
                    return null;
                }
            }
        }
        return visitDates;
    }


    /**
     * Goes by the same detail that setData chose.
     */
    public boolean isAperiodic2() {
        ClientTicketCombGoodsVo goodsVo = null;
        if (inputOrderData.getClientTicketGoodsDetailVo() != null) {
            goodsVo = (ClientTicketCombGoodsVo) inputOrderData.getClientTicketGoodsDetailVo();
        } else {
            goodsVo = inputOrderData.getCombProductDetailVo();
        }
        return goodsVo.isAperiodic();
    }

    /**
     * 商品id集合
     */
    public List<String> getGoodsIds() {
        // Zero quantity gives an empty list, so no goods are sent.
        if (getQuantity() == 0) {
            return new ArrayList<>();
        }

        if (hasCombProduct()) {
            List<String> goodsIds = new ArrayList<>();
            // For a combo each member's id is listed, e.g. three members give three ids.
            for (ClientTicketCombGoodsVo goodsVo : inputOrderData.getCombProductDetailVo().clientTicketGoodsVos) {
                goodsIds.add(goodsVo.suppGoodsId);
            }
            return goodsIds;
        } else {
            return Collections.singletonList(goodsDetail.suppGoodsId);
        }
    }

    /**
     * 数量集合
     */
    public List<String> getQuantities() {
        if (getQuantity() == 0) {
            return new ArrayList<>();
        }
        // Repeats the count per combo member, e.g. quantity 2 with three members gives
        // ["2","2","2"].
        return repeatQuantity(String.valueOf(getQuantity()));
    }

    private boolean hasCombProduct() {
        return inputOrderData.getCombProductDetailVo() != null;
    }

    private List<String> repeatQuantity(String quantity) {
        if (hasCombProduct()) {
            List<String> quantities = new ArrayList<>();
            for (int i = 0; i < inputOrderData.getCombProductDetailVo().clientTicketGoodsVos.size(); i++) {
                quantities.add(quantity);
            }
            return quantities;
        } else {
            return Collections.singletonList(quantity);
        }
    }

    /**
     * 校验有效性
     */
    public boolean isValid() {
        // Checks run in order and stop at the first failure, so dates (with toasts), then
        // quantity, then circus; at most one of them reports.
        return areDatesValid(true)
                && quantityView.isQuantityValid()
                && (circusView == null ? true : circusView.validateCircus());
    }

    public boolean areDatesValid(boolean allowShowToast) {
        boolean valid = true;
        for (SpecialSelectDateView dateView : dateViews) {
            if (!dateView.checkDateSelected(allowShowToast)) {
                valid = false;
                break;
            }
        }
        return valid;
    }

    /**
     * 增加一组商品信息
     */
    public void addCostDetails(List<CostDetailVo> costDetails) {
        if (getQuantity() > 0) {
            List<TicketTypeVo> goodsList = new ArrayList<>();
            TicketTypeVo ticketTypeVo = new TicketTypeVo();
            // A combo with a product name uses that name; otherwise the goods name is used.
            if (goodsDetail.clientTicketGoodsVos != null &&
                    !goodsDetail.clientTicketGoodsVos.isEmpty() &&
                    !TextUtils.isEmpty(goodsDetail.productName)) {
                ticketTypeVo.supGoodsName = goodsDetail.productName;
            } else {
                ticketTypeVo.supGoodsName = goodsDetail.getGoodsName();
            }
            ticketTypeVo.quantity = String.valueOf(getQuantity());
            ticketTypeVo.sellPrice = goodsDetail.getSellPrice();
            // A non-empty session ticket param replaces the goods' sell price with its parsed
            // value.
            if (TextUtils.isEmpty(TicketAppContext.sessionTicketParam)) {
                ticketTypeVo.sellPrice = goodsDetail.getSellPrice();
            } else {
                ticketTypeVo.sellPrice = StringUtils.parsePrice(TicketAppContext.sessionTicketParam);
            }
            goodsList.add(ticketTypeVo);

            CostDetailVo costDetailsVo = new CostDetailVo();
            // Total is count times unit price, e.g. 2 times "50.00" gives 100.0 before formatting.
            costDetailsVo.totalPrice = StringUtils.formatPrice((getQuantity() * Double.parseDouble(ticketTypeVo.sellPrice)) + "");
            costDetailsVo.categoryName = "门票";
            costDetailsVo.goodsList = goodsList;
            costDetails.add(costDetailsVo);
        }
    }

    public int getQuantity() {
        // Reads the quantity view's text, so it needs setData to have run.
        return quantityView.getQuantity();
    }

    public void refreshCircus() {
        if (circusView != null) {
            circusView.onCircusChanged();
        }
    }

}
