/*
 * Loads the booking detail of one ticket goods and shows it in a BookDetailPop anchored to a given
 * view. requestGoodsDetail picks request parameters, a cache key and one of three endpoints
 * according to the goods kind: show ticket, combination product, or single goods. A cached
 * CommonModel in ObjectCache is shown immediately. Otherwise a progress dialog is shown and the
 * request is sent, and the callback parses the reply, shows it and caches it. A show-ticket reply
 * is converted into a ClientTicketCombProductVo, so the popup always receives the same model type.
 */
package com.alsaria.ticket.detail;

import android.view.Gravity;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.alsaria.ticket.bean.ClientTicketCombProductVo;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.ticket.bean.ScenicTicketProductVo;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.alsaria.ticket.ticketDetailMvp.view.BookDetailPop;
import com.alsaria.ticket.ticketDetailMvp.view.activity.TicketDetailActivity;
import com.alsaria.ticket.utils.ObjectCache;

public class TicketDetailPopupLoader {

    private LvmmBaseActivity activity;
    private BookDetailPop detailPop;
    private boolean isCombProduct;
    private ClientTicketGoodsVo goodsVo;

    /**
     * The popup is created once here and reused by every requestGoodsDetail call. The restart flag
     * and book-click listener are handed straight to it.
     */
    public TicketDetailPopupLoader(LvmmBaseActivity activity, boolean isCombProduct, boolean needRestartActivity,
                            ClientTicketGoodsVo goodsVo, View.OnClickListener navigationListener) {
        this.activity = activity;
        this.isCombProduct = isCombProduct;
        this.goodsVo = goodsVo;
        this.detailPop = new BookDetailPop(activity);
        detailPop.setNeedRestartActivity(needRestartActivity);
        detailPop.setBookClickListener(navigationListener);
    }

    /**
     * Returns this so a caller can chain the call after construction. Display happens either at
     * once from the cache or later in the callback.
     */
    public TicketDetailPopupLoader requestGoodsDetail(final View parent) {
        String cacheKey;
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("productId", goodsVo.productId);
        //演出只有主商品，没有组合商品
        if (goodsVo.isShowTicket()) {
            // Show tickets send only productId and page id 1001, whatever activity hosts the
            // loader.
            requestParams.addParam("req_page_id", "1001");
        } else {
            // The combination id is sent only for non-supplier goods. Supplier goods inside a
            // combination product are requested by goodsId, like single goods.
            if (isCombProduct && !goodsVo.isSupplier()) {
                requestParams.addParam("combProductId", goodsVo.getProductId());
            } else {
                // Appending "" sends the goods id as text.
                requestParams.addParam("goodsId", goodsVo.getSuppGoodsId() + "");
            }
            // The page id follows the host: 1001 for TicketDetailActivity, 1003 for
            // TicketBookActivity, and none for any other activity.
            if (activity instanceof TicketDetailActivity)
                requestParams.addParam("req_page_id", "1001");
            else if (activity instanceof TicketBookActivity)
                requestParams.addParam("req_page_id", "1003");
        }
        if (goodsVo.isShowTicket()) {
            cacheKey = String.format("method=%s&productId=%s", TicketUrlEnum.SHOW_TICKET_GOODS_DETAIL.name(), goodsVo.productId);
        } else {
            // Whenever isCombProduct is set, the key includes both product and goods ids. For
            // example, combination 7 with goods 9 gives
            // "method=api.com.ticket.goods.getCombProductDetail&combProductId=7&goodsId=9".
            if (isCombProduct) {
                cacheKey = String.format("method=%s&combProductId=%s&goodsId=%s",
                        "api.com.ticket.goods.getCombProductDetail", goodsVo.getProductId(),
                        goodsVo.getSuppGoodsId());
            } else {
                cacheKey = String.format("method=%s&goodsId=%s", "api.com.ticket.goods.getGoodsDetail",
                        goodsVo.getSuppGoodsId());
            }
        }
        // A cache hit skips both the network request and the progress dialog.
        CommonModel model = (CommonModel) ObjectCache.get(cacheKey);
        if (null == model) {
            // The dialog is shown before the request, and both callback paths dismiss it.
            activity.dialogShow(true);
            ApiCallback callBack = createDetailCallback(parent, goodsVo, cacheKey);
            // The endpoint choice repeats the parameter choice above, so each request goes to the
            // endpoint its parameters were built for.
            if (goodsVo.isShowTicket()) {
                ApiProvider.request(activity, TicketUrlEnum.SHOW_TICKET_GOODS_DETAIL, requestParams, callBack);
            } else {
                if (isCombProduct && !goodsVo.isSupplier()) {
                    ApiProvider.request(activity, TicketUrlEnum.TICKET_GET_COMP_GOODS_DETAIL, requestParams, callBack);
                } else {
                    ApiProvider.request(activity, TicketUrlEnum.TICKET_GET_GOODS_DETAIL, requestParams, callBack);
                }
            }
        } else {
            detailPop.showDefaultDetail(goodsVo, model);
            detailPop.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
        return this;
    }

    /**
     * Captures the anchor view, goods and cache key, so the reply is shown and cached under the
     * key computed when the request was made.
     */
    private ApiCallback createDetailCallback(final View parent, final ClientTicketGoodsVo goodsVo, final String cacheKey) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String responseInfo) {
                CommonModel<ClientTicketCombProductVo> model = null;
                // Show-ticket replies arrive as ScenicTicketProductVo. Only the eight fields
                // copied below reach the popup. If the reply has no data, model stays null and
                // nothing is shown.
                if (goodsVo.isShowTicket()) {
                    CommonModel<ScenicTicketProductVo> mainDetailMode = (CommonModel<ScenicTicketProductVo>) JsonUtils
                            .fromJsonType(responseInfo, new TypeToken<CommonModel<ScenicTicketProductVo>>() {
                            }.getType());
                    if (null != mainDetailMode && null != mainDetailMode.data) {
                        model = new CommonModel<>();
                        model.data = new ClientTicketCombProductVo();
                        model.data.productId = mainDetailMode.data.productId;
                        model.data.name = mainDetailMode.data.productName;
                        model.data.bookingNotes = mainDetailMode.data.bookingNotes;
                        model.data.priceDesc = mainDetailMode.data.priceDesc;
                        model.data.safetyAttention = mainDetailMode.data.safetyAttention;
                        model.data.refundDesc = mainDetailMode.data.refundDesc;
                        model.data.unRefundGoods = mainDetailMode.data.unRefundGoods;
                        model.data.warmTips = mainDetailMode.data.warmTips;
                    }
                } else {
                    model = (CommonModel<ClientTicketCombProductVo>) JsonUtils.fromJsonType(responseInfo,
                            new TypeToken<CommonModel<ClientTicketCombProductVo>>() {}.getType());
                }
                // Only a parsed reply with data is shown and cached, so an empty or unparsable
                // reply is fetched again on the next call.
                if (null != model && null != model.data) {
                    detailPop.showDefaultDetail(goodsVo, model);
                    detailPop.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
                    ObjectCache.put(cacheKey, model);
                }
                // Dismissed whether or not the reply could be shown.
                activity.dialogDismiss();
            }

            @Override
            public void onFailure(int statusCode, Throwable e) {
                // On failure nothing is shown or cached. Only the dialog is closed.
                activity.dialogDismiss();
            }
        };
    }


}
