/*
 * Defines the model–view–presenter contract for the special-sale main screen. The Model starts
 * requests and reports their results through an ApiCallback rather than a return value. The
 * Presenter is built around a Model, extends ComponentHost over Model and View, and requests pages
 * of the list. The View receives the resulting lists, statuses, sort and city choices, and the
 * loading, refresh, dialog and empty states.
 */
package com.alsaria.special.main.contract;

import android.content.Context;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.special.main.bean.EveryDayListResponse;
import com.alsaria.special.main.bean.SpecialMainItem;
import com.alsaria.special.main.bean.SpecialRecommendListResponse;
import com.alsaria.special.main.bean.SuperTailListResponse;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.vo.SpecialMainPopVo;
import com.alsaria.special.model.vo.SpecialSortVo;

import java.util.List;

public interface SpecialMainContract {
    /**
     * Display callbacks for the screen; each method receives data that is ready to show.
     */
    interface View extends MvpView {
        void showPage(int page);

        /**
         * The channel and productId arguments travel with each list response alongside the data.
         */
        void showEveryDay(EveryDayListResponse.EveryDayData everyDayData, String channel, String productId);

        void showRecommend(SpecialRecommendListResponse.SpecialRecommendData recommendData, String channel, String productId);

        void showSuperTail(SuperTailListResponse.SuperTailData superTailData, String channel, String productId);

        /**
         * Carries the groupbuy and product ids and the product type along with the status data.
         */
        void showSeckillStatus(SeckillStatusModel.SeckillStatusData seckillStatusData, String groupbuyProductId, String productId, int productType);

        void showCity(String name);

        void showSort(String sortBy, String sortType, String from, String to);

        /**
         * Receives the popup options together with the current display and sortBy values, plus two
         * int counters.
         */
        void showPopList(List<SpecialMainPopVo> popVos, String display, String sortBy, int common, int count);

        void showItems(List<SpecialMainItem> items, boolean hasHead2, int fitPageSize);

        void setRefreshing(boolean refreshing);

        void showLoading();

        /**
         * Turns paging on or off for further list loads.
         */
        void setLoadMoreEnabled(final boolean enabled);

        void hideLoading();

        void dialogDismiss();

        void dialogShow(boolean isHotDest);

        void showEmpty();
    }

    /**
     * Abstract base; the constructor requires a Model and passes it to ComponentHost.
     */
    abstract class Presenter extends ComponentHost<Model, View> {
        protected Presenter(Model model) {
            super(model);
        }

        protected abstract void fetchPage(int common);

        /**
         * Adds two flags to the simpler overload: one to reset the list and page, and one to show
         * a dialog.
         */
        protected abstract void fetchPage(int common, boolean isResetListAndPage, boolean isShowDialog);
    }

    /**
     * Each loader takes a Context and delivers its result only through the ApiCallback passed in.
     */
    interface Model extends MvpModel {
        /**
         * Takes the popup display choice, selected city and sort option as request parameters for
         * the main list.
         */
        void loadMainList(Context context, int common, String display, CitySelectedModel cityResponseModel, SpecialSortVo specialSortVo, ApiCallback listener);

        void loadSeckillStatus(Context context, String productId, ApiCallback listener);

        /**
         * Unlike loadSeckillStatus, this takes a groupbuy product id, a group type and a seckill
         * type code in addition to the product id.
         */
        void loadGroupBuyStatus(Context context, String productId, String groupbuyProductId, String groupType, String seckillTypeCode, ApiCallback listener);

        void loadEveryDayList(Context context, String fliterType, ApiCallback listener);

        void loadRecommendList(Context context, String fromPlaceCode, ApiCallback listener);

        void loadSuperTailList(Context context, String channelId, ApiCallback listener);

        void loadHotCollections(Context context, String fromDestId, ApiCallback listener);
    }
}
