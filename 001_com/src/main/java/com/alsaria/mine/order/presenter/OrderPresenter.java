package com.alsaria.mine.order.presenter;

import android.content.Context;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.bean.TicketTrafficRecommendVo;
import com.alsaria.mine.order.model.RefundKangLvCardBean;
import com.alsaria.mine.order.ui.view.RefundView;
import com.alsaria.ticket.http.TicketUrlEnum;
import com.google.gson.reflect.TypeToken;

/**
 * The ticket order page's requests: the ways to travel to the scenic spot's district, and the
 * refund of an order bought with a card (what the refund gives back, then the refund itself).
 * An errorCode of 0 tells the view the request succeeded.
 */
public class OrderPresenter {
    private final RefundView view;

    public OrderPresenter(RefundView view) {
        this.view = view;
    }

    /** Traffic to the district; with none, the view shows its default entries. */
    public void requestCityDistrict(Context context, String cityDistrictName) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("cityDistrictName", cityDistrictName);
        ApiProvider.request(context, TicketUrlEnum.TICKET_TRAFFIC_RECOMMEND, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                CommonModel<TicketTrafficRecommendVo> model = JsonUtils.fromJsonType(content,
                        new TypeToken<CommonModel<TicketTrafficRecommendVo>>() {
                        }.getType());
                if (model != null && model.getCode() == 1 && model.data != null
                        && model.data.trafficRecommendList != null && !model.data.trafficRecommendList.isEmpty()) {
                    view.showRecommendations(model.data.trafficRecommendList, true);
                } else {
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.hideProgress();
            }
        });
    }

    /** What refunding a card order gives back, shown for the user to confirm. */
    public void requestKangLvRefund(Context context, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, MineUrls.MINE_ORDER_REFUND_KANGLV, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                RefundKangLvCardBean bean = JsonUtils.fromJson(content, RefundKangLvCardBean.class);
                if (bean != null && bean.getCode() == 1 && bean.data != null) {
                    view.showKangLvCard("", bean.data, 0);
                } else {
                    view.showKangLvCard(bean == null ? "" : bean.getMessage(), null, 1);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showKangLvCard("网络异常，请稍后重试", null, 1);
            }
        });
    }

    /** Refunds the order; where the money is taken back on a web page, that page opens next. */
    public void requestRefund(Context context, String orderId, boolean businessBuOrder, final String refundMoneyUrl) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        params.addParam("businessType", businessBuOrder ? "BUSINESS" : "");
        ApiProvider.post(context, MineUrls.MINE_ORDER_REFUND_KANGLV_ONLINE, params, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                BaseModel model = JsonUtils.fromJson(content, BaseModel.class);
                if (model != null && model.getCode() == 1) {
                    view.showCouponMessage(model.getMessage(), 0, refundMoneyUrl);
                } else {
                    view.showCouponMessage(model == null ? "退款失败" : model.getMessage(), 1, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                view.showCouponMessage("网络异常，请稍后重试", 1, null);
            }
        });
    }
}
