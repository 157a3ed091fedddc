/*
 * Defines the contract for the group-tour date picker screen as three roles. The model posts a
 * request for the date-price data, and the view renders calendars, month tabs, quantity pickers,
 * prices and messages. The abstract presenter binds one model to one view through ComponentHost.
 * It also declares the accessors for the launch state and the current selection.
 */
package com.alsaria.route.date.group;

import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.ComponentView;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;

import java.util.List;

/**
 * description: 跟团游 日历选择页Contract
 */

public interface HolidayGroupDateContract {

    interface HolidayGroupDateModel extends MvpModel {

        void loadGroupDate(Context context, HttpRequestParams params, RequestCallback callback);

    }

    interface HolidayGroupDateView extends ComponentView {

        void showDateAdapters(List<BaseDatePriceAdapter> adapters);

        void showRemarks(String remarks);

        void showExtra(String extra);

        void showMonthTabs(List<HolidayTabVo> tabs);

        /**
         * Used when counting adults and children. defaultAdult and defaultChild are the counts the
         * pickers start at.
         */
        void showAdultChildCount(ClientQuantity quantity, int defaultAdult, int defaultChild);

        /**
         * Used instead of showAdultChildCount in hotel-combined mode. defaultAdult here is the
         * starting package count.
         */
        void showProductCount(ClientQuantity quantity, int defaultAdult, int baseAdult, int baseChild);

        void showSelectedItem(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item);

        /**
         * After showSelectedItem, the presenter calls either this or showSpecDatePrice, chosen by
         * isHotelComb.
         */
        void showHotelCombPrice(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item, boolean suppChildOnSaleFlag);

        void showSpecDatePrice(RopHolidayTimePriceResponse.RopHolidayTimePriceItem item, boolean suppChildOnSaleFlag);

        void showExtraBundle(Bundle bundle);

        void showMessage(String msg);

        void showError(Throwable throwable);

        void showLoading();

        void hideLoading();

        void initView();

    }

    /**
     * The abstract methods are package-private, so only code in this package can call them.
     */
    abstract class HolidayGroupDateBasePresenter extends ComponentHost<HolidayGroupDateModel, HolidayGroupDateView> {

        protected HolidayGroupDateBasePresenter(HolidayGroupDateModel model) {
            super(model);
        }

        abstract void loadData(Context context);

        abstract ClientQuantity getClientQuantity();

        abstract boolean isHotelComb();

        abstract RopHolidayTimePriceResponse.RopHolidayTimePriceItem getSelectedItem();

        abstract int getDefaultAdult();

        abstract int getDefaultChild();

        abstract int getBaseAdultQuantity();

        abstract int getBaseChildQuantity();

    }

}
