/*
 * Defines the MVP contract for the price calendar. Model loads the calendar over HTTP through a
 * loading layout. Presenter is bound to a Model and a View2 through ComponentHost; it requests the
 * data, keeps the selected day and validates the confirmation. View2 receives the display calls:
 * the title, person or product counts, month tabs, per-month date pages, booking limits, errors,
 * messages and the final result bundle.
 */
package com.alsaria.route.ns.date;

import android.os.Bundle;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.bean.HolidayTabVo;
import com.alsaria.route.date.view.dateCalendar.basic.BaseDatePriceAdapter;
import com.alsaria.route.ns.bean.DayPriceDTO;

import java.util.List;

/**
 * 价格日历的 MVP 契约。
 */
public interface PriceCalendarContract {

    interface Model extends MvpModel {
        void loadCalendar(LoadingLayout1 loading, HttpRequestParams params, RequestCallback callback);
    }

    /**
     * The abstract methods have package-private access, so only classes in this package can
     * implement or call them.
     */
    abstract class Presenter extends ComponentHost<Model, View2> {

        protected Presenter(Model model) {
            super(model);
        }

        abstract void requestCalendar();

        abstract void confirm(int adults, int childs, int product);

        abstract DayPriceDTO getSelectedDay();

        abstract int getChildNum();

        abstract int getProductNum();
    }

    interface View2 extends MvpView {

        void showPersonNum(int adultNum, int childNum);

        /**
         * Receives the product count together with the base adult and base child numbers, so the
         * view can show all three at once.
         */
        void showProductNum(int num, int baseA, int baseC);

        void onDateSelected(DayPriceDTO day);

        void showTitle(String singular);

        void showError(Throwable t);

        void showMonthTabs(List<HolidayTabVo> tabs);

        void showDatePagers(List<BaseDatePriceAdapter> adapters);

        void showMessage(String message);

        void showResult(Bundle bundle);

        /**
         * The presenter calls this method in person mode and updateProductLimits in product mode,
         * never both for the same selection.
         */
        void updatePersonLimits(DayPriceDTO day);

        void updateProductLimits(DayPriceDTO day);

        void showPriceExplain(String remark);
    }
}
