/*
 * Holds the state of a ticket booking session in one process-wide object: launch arguments read
 * from a Bundle, the input-order response, and sale channel details. Its builders turn that state
 * into HttpRequestParams for the booking requests. Group-buy and seckill parameters are read back
 * from SharedPreferences rather than from fields, so whatever was last stored there shapes every
 * request that goes through applySalesParams. parseBundle must run before the builders, and
 * saveInputOrder must run before any builder that reads inputOrderData. parseBundle also writes
 * the global page title and price text.
 */
package com.alsaria.ticket.specialTicketBookMvp.session;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.CpsIdStore;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.TicketAppContext;
import com.alsaria.ticket.bean.RopTicketCheckOrderResponse;
import com.alsaria.ticket.bean.RopTicketInputOrderResponse;

import java.util.ArrayList;

/**
 * 预订会话中的参数、临时数据
 *
 */
public class TicketBookSession {
    /**
     * Created lazily and never reset here, so field values carry over from one booking to the next
     * until they are overwritten.
     */
    private static TicketBookSession instance;

    /**
     * Written by parseBundle and saveInputOrder, and persisted only through saveSaleChannel.
     */
    private String saleChannel;
    private String saleId;
    private String branchType;
    private String seckillRuleId;

    public RopTicketInputOrderResponse.RopTicketInputOrderData inputOrderData;
    public String productId;
    public boolean isLosc;
    public ArrayList<String> goodsIds;
    public String combProductId;
    public String bizCategoryId;
    public boolean payTarget;
    public boolean fromTicketDetail;

    private boolean fromBrand; // 是否品牌
    private String brandStoreId; // 品牌门店id
    public String from;
    public boolean supplierType;
    public String newUserTag;

    private TicketBookSession() {
    }

    /**
     * Returns without locking once the instance exists; the lock is taken only around first
     * creation.
     */
    public static TicketBookSession getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TicketBookSession.class) {
            if (instance == null) {
                instance = new TicketBookSession();
            }
        }
        return instance;
    }

    /**
     * data must be non-null. saleChannel is replaced only when the new value is non-empty, but
     * seckillRuleId is always replaced and can become null.
     */
    public void saveInputOrder(Context context, RopTicketInputOrderResponse.RopTicketInputOrderData data) {
        inputOrderData = data;
        if (!TextUtils.isEmpty(data.saleChannel)) {
            saleChannel = data.saleChannel;
            SharedPrefsUtil.putString(context, "saleChannel", saleChannel);
        }
        seckillRuleId = data.seckillRuleId;
    }

    /**
     * Reads from the input-order data, not from the bizCategoryId field that parseBundle fills, so
     * the two values can differ.
     */
    public String getBizCategoryId() {
        if (inputOrderData == null) {
            return null;
        }
        return inputOrderData.bizCategoryId;
    }

    /**
     * A null or empty bundle returns at once and keeps every earlier value, including the global
     * title and price.
     */
    public void parseBundle(Context context,  Bundle bundle) {
        if (bundle == null) {
            return;
        }
        if(bundle.isEmpty()){
            return ;
        }
        isLosc = bundle.getBoolean("is_losc");
        productId = bundle.getString("productId");
        fromBrand = bundle.getBoolean("from_brand");
        brandStoreId = bundle.getString("brandStoreId");
        goodsIds = (ArrayList<String>) bundle.getSerializable("goodsId");
        combProductId = bundle.getString("combProductId");
        bizCategoryId = bundle.getString("bizCategoryId");
        from = bundle.getString("from");
        supplierType = bundle.getBoolean("supplier_type", false);
        // payTarget defaults to true when the key is absent; the other booleans default to false.
        payTarget = bundle.getBoolean("payTarget", true);
        newUserTag = bundle.getString("newUserTag");

        fromTicketDetail = bundle.getBoolean("from_ticket_special_detail");
        branchType = bundle.getString("branchType");
        // saleId changes only when branchType is present, otherwise the previous value stays. With
        // a combProductId it is that id; if not, "BRANCH" picks suppGoodsId and any other branch
        // type picks productId.
        if (!StringUtils.isEmpty(branchType)) {
            if (!StringUtils.isEmpty(combProductId)) {
                saleId = combProductId;
            } else {
                saleId = "BRANCH".equals(branchType) ? bundle.getString("suppGoodsId") : productId;
            }
        }
        saleChannel = bundle.getString("saleChannel");
        String date = bundle.getString("date");
        if (!TextUtils.isEmpty(date)) {
            AppState.pageTitle = date;
        } else {
            AppState.pageTitle = null;
        }

        String price = bundle.getString("price");
        if (!TextUtils.isEmpty(price)) {
            // Makes sure the price text carries a yuan sign: "12" becomes "¥12", while "¥12" stays
            // as it is. An empty price clears it.
            if (price.startsWith("¥")) {
                TicketAppContext.sessionTicketParam = price;
            } else {
                TicketAppContext.sessionTicketParam = "¥"+price;
            }
        } else {
            TicketAppContext.sessionTicketParam = null;
        }
        // Lowercases the channel and maps tuangou to groupbuy, so "TuanGou" is stored as
        // "groupbuy". An empty channel is not written, which leaves the value stored earlier in
        // place.
        if(!StringUtils.isEmpty(saleChannel))
        {
            saleChannel = saleChannel.toLowerCase();
            if("tuangou".equals(saleChannel))
                saleChannel = "groupbuy";
            SharedPrefsUtil.putString(context,"saleChannel",saleChannel);
        }
    }

    /*** 价格日历查询*/
    public HttpRequestParams buildTimePriceParams(Context context) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        // The calendar request sends the list under goodsIds, while buildAperiodicParams uses
        // goodsId.
        params.addParam("goodsIds", goodsIds);
        params.addParam("combProductId", combProductId);
        applySalesParams(context, params);
        return params;
    }

    // ===== 验单/下单========================begin

    /*** 下单页之 预计数量*/
    public HttpRequestParams buildAperiodicParams(Context context) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        params.addParam("goodsId", goodsIds);
        params.addParam("combProductId", combProductId);
        // inputOrderData must already be set by saveInputOrder, or this line throws.
        params.addParam("aperiodicFlag", String.valueOf(inputOrderData.aperiodic));
        applySalesParams(context, params);
        return params;
    }

    /**
     * 下单之 数量价格
     */
    public HttpRequestParams applyComboParams(Context context, HttpRequestParams params) {
        params.addParam("combProductId", combProductId);
        params.addParam("productId", productId);
        // True only when combProductId is non-empty and the order is not aperiodic. For example,
        // combProductId "88" with aperiodic false gives true.
        params.addParam("isCombTicket", !TextUtils.isEmpty(combProductId) && !inputOrderData.aperiodic);
        params.addParam("bizCategoryId", bizCategoryId);
        applySalesParams(context, params);
        return params;
    }

    /**
     * 下单之 保险
     */
    public HttpRequestParams buildSupplierParams() {
        // Adds no sale channel parameters. The visit date comes from the page title that
        // parseBundle set from the date key.
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("combProductId", combProductId);
        params.addParam("productId", productId);
        params.addParam("suppGoodsIds", goodsIds);
        params.addParam("vistorDate", AppState.pageTitle);
        return params;
    }

    public HttpRequestParams addBizCategory(HttpRequestParams params) {
        params.addParam("bizCategoryId", bizCategoryId);
        return params;
    }

    /**
     * Shared base for requests: product ids, then category, then sale channel parameters, in that
     * order.
     */
    public HttpRequestParams applyBaseParams(Context context, HttpRequestParams params) {
        params.addParam("combProductId", combProductId);
        params.addParam("productId", productId);
        addBizCategory(params);
        applySalesParams(context, params);
        return params;
    }

    /**
     * 下单
     */
    public HttpRequestParams buildOrderParams(Context context, RopTicketCheckOrderResponse.RopTicketCheckOrderData checkOrderData, HttpRequestParams params) {
        addBizCategory(params);
        params.addParam("brandTag", fromBrand);
        params.addParam("brandStoreId", brandStoreId);
        params.addParam("combProductId", combProductId);
        params.addParam("productId", productId);
        // travellerNum is sent only when the check result lists at least one traveller.
        if (checkOrderData != null && checkOrderData.getTravellers() != null && !checkOrderData.getTravellers().isEmpty()) {
            params.addParam("travellerNum", checkOrderData.getTravellers().size());
        }
        // The distributor code is looked up with the component manager's context, not the context
        // passed to this method.
        params.addParam("distributorCode", CpsIdStore.getCpsId(ComponentManager2.getInstance().getContext()));
        applySalesParams(context, params);
        return params;
    }
    // ===== 验单/下单========================end


    /**
     * 秒杀、团购参数
     */
    public void applySalesParams(Context context, HttpRequestParams params) {
        // Only when the session came from the ticket detail page are the current fields written to
        // preferences first. In every other case the values already stored there are used.
        if (fromTicketDetail) {
            params.addParam("fromTicketDetail", true);
            saveSaleChannel(context, saleChannel, saleId, branchType, seckillRuleId);
        }
        appendSeckillParams(context, params);
    }

    /**
     * Writes all four keys each time, including null values, replacing whatever an earlier session
     * stored.
     */
    private void saveSaleChannel(Context context, String sale, String saleId, String branchType, String seckillPk) {
        SharedPrefsUtil.putString(context, "saleChannel", sale);
        SharedPrefsUtil.putString(context, "saleId", saleId);
        SharedPrefsUtil.putString(context, "branchType", branchType);
        SharedPrefsUtil.putString(context, "seckillPk", seckillPk);
    }

    /*** 按保存的销售渠道追加团购、秒杀参数*/
    private HttpRequestParams appendSeckillParams(Context context, HttpRequestParams params) {
        if (params == null) {
            params = new HttpRequestParams();
        }
        String isSeckillStr = SharedPrefsUtil.getString2(context, "saleChannel");
        String saleIdStr = SharedPrefsUtil.getString2(context, "saleId");
        String branchTypeStr = SharedPrefsUtil.getString2(context, "branchType");
        String seckillPkStr = SharedPrefsUtil.getString2(context, "seckillPk");
        AppLogger.logInfo("isSeckillStr:" + isSeckillStr + ",,,saleIdStr:" + saleIdStr + ",,,branchTypeStr:" + branchTypeStr + ",,,seckillPkStr:" + seckillPkStr);


        // groupbuy adds channel, branch type and sale id, and seckill also adds seckillPk. Any
        // other stored channel adds nothing.
        if ("groupbuy".equals(isSeckillStr)) {
            params.addParam("saleChannel", "groupbuy");
            params.addParam("branchType", branchTypeStr);
            params.addParam("saleId", saleIdStr);
        } else if ("seckill".equals(isSeckillStr)) {
            params.addParam("saleChannel", "seckill");
            params.addParam("branchType", branchTypeStr);
            params.addParam("saleId", saleIdStr);
            params.addParam("seckillPk", seckillPkStr);
        }
        AppLogger.logInfo("isSeckillStr params: " + params);
        return params;
    }

}
