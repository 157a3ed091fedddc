/*
 * Process-wide holder for the booking page's entry parameters. loadFromBundle copies them from the
 * launching Bundle, and the build and fill methods turn them into HttpRequestParams for the base,
 * check-order, schedule, pay and submit requests. buildCheckOrderParams and fillOrderParams also
 * read the TicketInputOrderVo, so setOrderVo has to be called before either of them. Every caller
 * shares the same singleton, so values from an earlier booking stay in place until the next
 * loadFromBundle overwrites them.
 */
package com.alsaria.ticket.ticketBookMvp.support;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.bean.GoodsTravellersInfo;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.TicketInputOrderVo;

import java.util.ArrayList;

public class TicketBookParams {

    private TicketInputOrderVo orderVo;

    /**
     * Lazily created singleton shared by all callers; see getInstance.
     */
    private static TicketBookParams instance;

    public String productId;
    public ArrayList<String> goodsIds;
    public String combProductId;
    public String bizCategoryId;
    public String from;
    public String newUserTag;
    public boolean supplierType;
    public boolean losc;
    public boolean payTarget;
    public boolean fromBrand;
    public String brandStoreId;


    private TicketBookParams(){

    }

    /**
     * The unsynchronized check returns quickly once the singleton exists. The check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static TicketBookParams getInstance(){
        if(null != instance){
            return instance;
        }
        synchronized (TicketBookParams.class){
            if(null == instance){
                instance = new TicketBookParams();
            }
        }
        return instance;
    }

    public void setOrderVo(TicketInputOrderVo orderVo) {
        this.orderVo = orderVo;
    }

    public void loadFromBundle(Bundle bundle){
        // A null or empty Bundle leaves every field as the previous booking left it.
        if(null == bundle){
            return;
        }
        if(bundle.isEmpty()){
            return;
        }
        this.losc = bundle.getBoolean("is_losc");
        this.productId = bundle.getString("productId");
        this.fromBrand = bundle.getBoolean("from_brand");
        // Unlike the other fields, brandStoreId keeps its previous value when the key is absent.
        // The others fall back to null or false.
        brandStoreId = bundle.getString("brandStoreId",this.brandStoreId);
        // The unchecked cast assumes the "goodsId" extra was stored as an ArrayList of String. A
        // missing key yields null.
        this.goodsIds = (ArrayList<String>) bundle.getSerializable("goodsId");
        this.combProductId = bundle.getString("combProductId");
        this.bizCategoryId = bundle.getString("bizCategoryId");
        this.from = bundle.getString("from");
        this.supplierType = bundle.getBoolean("supplier_type", false);
        this.payTarget = bundle.getBoolean("payTarget");
        this.newUserTag = bundle.getString("newUserTag");
    }

    public HttpRequestParams buildBaseParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addListParam("goodsIds", this.goodsIds);
        params.addParam("combProductId", combProductId);
        return params;
    }

    public HttpRequestParams buildCheckOrderParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addListParam("goodsIds", this.goodsIds);
        params.addParam("combProductId", combProductId);
        // Dereferences orderVo, so it throws if setOrderVo has not been called yet.
        params.addParam("aperiodicFlag", String.valueOf(orderVo.aperiodicFlag));
        return params;
    }

    /**
     * 填充预订页必要的参数
     */
    public HttpRequestParams fillOrderParams(HttpRequestParams params) {
        // Only one of combProductId and productId is sent, and the combination id wins when it is
        // non-empty.
        if (!StringUtils.isEmpty(combProductId)) {
            params.addParam("combProductId", combProductId);
        } else {
            params.addParam("productId", productId);
        }

        // For example, combProductId "C1" with aperiodicFlag false gives true, while an empty
        // combProductId or an aperiodic order gives false.
        params.addBooleanParam("isCombTicket", !TextUtils.isEmpty(combProductId) && !orderVo.aperiodicFlag);

        params.addParam("orderFrom", "normal");// 订单来源
        params.addParam("bizCategoryId", orderVo.bizCategoryId);
        params.addParam("productType", orderVo.productType);
        return params;

    }

    public HttpRequestParams buildScheduleParams() {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        // Only the first goods id is sent as mainGoodsId, and it is omitted when the list is null
        // or empty.
        if (goodsIds != null && !goodsIds.isEmpty()) {
            params.addParam("mainGoodsId", goodsIds.get(0));
        }
        if (!StringUtils.isEmpty(combProductId)) {
            params.addParam("combProductId", combProductId);
        }
        // The selected visit date is read from the shared AppState.pageTitle, not from this
        // holder.
        params.addParam("date", AppState.pageTitle);
        return params;
    }

    public HttpRequestParams fillPayParams(HttpRequestParams params) {
        params.addParam("productId", productId);
        params.addListParam("goodsId", goodsIds);
        // Maps the boolean flag to the string "PREPAID" when true and "PAY" when false.
        params.addParam("payTarget", payTarget?"PREPAID":"PAY");
        params.addParam("comProductId",combProductId);

        return params;
    }

    public HttpRequestParams fillBizParams(HttpRequestParams params){
        params.addParam("bizCategoryId", bizCategoryId);
        params.addParam("orderFrom", "normal");// 订单来源
        return params;
    }

    /**
     * Builds the submit request by combining the biz fields, brand fields and one product id. It
     * then adds travellerNum, the total number of travellers across all goods, and the distributor
     * code. checkOrderVo must not be null.
     */
    public HttpRequestParams fillSubmitParams(HttpRequestParams params,RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderVo){
        fillBizParams(params);
        params.addBooleanParam("brandTag", fromBrand);
        params.addParam("brandStoreId", brandStoreId);
        if (!StringUtils.isEmpty(combProductId)) {
            params.addParam("combProductId", combProductId);
        } else if (!StringUtils.isEmpty(productId)) {
            params.addParam("productId", productId);
        }


        // For example, goods entries with 2, null and 3 travellers give travellerNum 5. If the
        // goods list is empty, travellerNum is not sent at all.
        if (!CollectionUtils.isEmpty(checkOrderVo.getGoodsTravellersInfo())) {
            int count = 0;
            for (GoodsTravellersInfo containTravellers : checkOrderVo.getGoodsTravellersInfo()) {
                if (CollectionUtils.isEmpty(containTravellers.travellers)) {
                    continue;
                }
                count += containTravellers.travellers.size();
            }
            params.addIntParam("travellerNum", count);
        }
        params.addParam("distributorCode", CpsIdStore.getCpsId(ComponentManager2.getInstance().getContext()));
        return params;

    }

}
