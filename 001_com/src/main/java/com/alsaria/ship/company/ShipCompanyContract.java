/*
 * Declares the MVP contract for a product introduction screen. A Presenter base is tied to a Model
 * and a View2. The Model has two network requests: one for the introduction and one for the score.
 * View2 has the callbacks that draw the header, specifications, facility lists, score and loading
 * state.
 */
package com.alsaria.ship.company;

import android.content.Context;
import android.view.View;

import com.alsaria.android.foundation.framework.component.mvp.MvpView;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.ship.bean.ClientProductBranchBaseVo;

import java.util.List;

public interface ShipCompanyContract {

    /**
     * The model is handed to the superclass constructor, so every concrete presenter must supply
     * its Model when it is built.
     */
    abstract class Presenter extends ComponentHost<Model,View2>{

        public Presenter(Model model) {
            super(model);
        }

        abstract void setProductId(String productId);

        abstract void openComments();

        abstract List<View> getImageViews();
    }


    interface Model extends MvpModel {

        void requestIntroduction(Context context, String productId, RequestCallback requestCallback);

        /**
         * Fetches comment score statistics for the same product id that the introduction request
         * uses.
         */
        void requestLatitudeScores(Context context, String productId, RequestCallback latitudeCallback);
    }

   //扩展的View层接口
   interface View2 extends MvpView{

        void showHeaderInfo(String productName, String linerDescription, String specialFeatures);

        void showSpecInfo(String totalTonnage, String deckNumber, String linerLength, String startServiceDate);

        void showRestaurants(List<ClientProductBranchBaseVo> restaurants);

        void showEntertainments(List<ClientProductBranchBaseVo> entertainments);

        void showShoppings(List<ClientProductBranchBaseVo> shoppings);

        /**
         * Unlike the other arguments, starCount is a float, so it can drive a star rating widget
         * directly.
         */
        void showLatitudeScore(String totalCommentCount, String totalAvgScore, float starCount, String avgScore);

        void showLoading();

        /**
         * The presenter switches this layout between loading, hidden and network-error states.
         */
        LoadingLayout getLoadingLayout();
   }

}
