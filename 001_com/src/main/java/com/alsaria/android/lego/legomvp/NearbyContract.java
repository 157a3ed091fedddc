/*
 * Declares the three MVP roles of the nearby channel screen. The model fetches a template over
 * HTTP and reports back through a RequestCallback. The presenter is a ComponentHost built with its
 * model, and it drives a view that shows loading and error states, page data, components, a pop-up
 * and a city dialog. The view methods are the outputs of the presenter's load, reload and
 * city-update calls.
 */
package com.alsaria.android.lego.legomvp;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.component.sdk.model.Payload;
import com.alsaria.component.sdk.provider.ItemProvider;

import java.util.List;

public interface NearbyContract {

    /**
     * mvp的model层
     */
    interface NearbyModel extends MvpModel {
        /**
         * Returns nothing; the outcome reaches the caller only through callback.
         */
        void fetchTemplate(Context context, HttpRequestParams params, RequestCallback callback);
    }

    /**
     * mvp的presenter层
     */
    abstract class NearbyPresenter extends ComponentHost<NearbyModel, NearbyView> {

        protected NearbyPresenter(NearbyModel model) {
            super(model);
        }

        /**
         * These methods are package-private abstract, so only subclasses in this package can
         * implement them.
         */
        abstract void reloadTemplate();
        abstract void loadTemplate(String templateId,String legoType,String previewFlag);
        abstract boolean updateCity(String cityName);
    }

    /**
     * mvp的view层
     */
    interface NearbyView extends MvpView {
        void renderBottomBar(Payload data);
        void startComponent(Payload data);
        void bindPageData(TemplateBean.TemplateDataBean data);
        void showLoading();
        void hideLoading();
        void showPopUp(TemplateBean.TemplateDataBean data);
        void onTabChanged(String city);
        void showComponents(List<ItemProvider.Item> data);
        void showHeaderImage(String image, String text);
        void showErrorMessage(String message);
        void showException(Throwable e);
        void showCityChangeDialog(String currentCityName, String appCityName, String areaId);
    }
}
