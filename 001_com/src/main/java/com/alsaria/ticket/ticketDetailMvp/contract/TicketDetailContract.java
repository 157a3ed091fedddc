/*
 * Declares the MVP contract for the ticket detail screen. TicketDetailView lists the calls through
 * which loaded results reach the screen: product, supplementary goods with coupons,
 * recommendations, weather, tabs, comment statistics, a share builder and plain messages.
 * BaseTicketDetailPresenter binds that view type to TicketDetailPresenter inside a ComponentHost
 * and builds the presenter itself, so concrete hosts only extend it and pass no presenter in.
 */
package com.alsaria.ticket.ticketDetailMvp.contract;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.RecommentData;
import com.alsaria.android.foundation.bean.ProductOfTab;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.alsaria.ticket.bean.ProductUsableCouponVo;
import com.alsaria.ticket.bean.TicketRecommendInfo;
import com.alsaria.ticket.bean.WeatherInfo;
import com.alsaria.ticket.ticketDetailMvp.presenter.TicketDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface TicketDetailContract {
    interface TicketDetailView extends MvpView {
        void showProduct(ClientTicketProductVo productVo);

        /**
         * Delivers product and goods together in one call, unlike showProduct and showSuppGoods,
         * which each deliver one of them.
         */
        void showProductWithGoods(ClientTicketProductVo productVo, ClientSuppGoodsVoResponse goodsVoResponse);

        void showSuppGoods(ClientSuppGoodsVoResponse goodsVoResponse, ProductUsableCouponVo couponVo);

        void showRecommend(TicketRecommendInfo recommendInfo);

        void showMessage(String msg);

        void showWeather(ArrayList<WeatherInfo> weatherInfos);

        void showExtraParams(HashMap<String, String> params);

        void showTabs(List<ProductOfTab> tabs, String productId);

        void showLatitudeStatistic(ClientLatitudeStatisticVO clientLatitudeStatisticVO);

        void showRecommendList(List<RecommentData> recommentDataList, boolean fromMore);

        void showShareDialog(ShareProvider.ShareBuilder shareBuilder);
    }

    abstract class BaseTicketDetailPresenter extends ComponentHost<TicketDetailPresenter, TicketDetailView> {
        protected BaseTicketDetailPresenter() {
            // Each host instance gets its own newly created presenter.
            super(new TicketDetailPresenter());
        }
    }
}
