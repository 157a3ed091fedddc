/*
 * Declares the MVP contract for the product feature screen: the model supplies the list of feature
 * entries, the view only accepts added child views or a clear, and the presenter is built around a
 * model and gets its view attached later.
 */
package com.alsaria.route.detail.product_feature;

import android.view.View;

import com.alsaria.android.foundation.framework.component.mvp.ComponentView;
import com.alsaria.android.foundation.framework.component.mvp.ComponentHost;
import com.alsaria.android.foundation.framework.component.mvp.MvpModel;
import com.alsaria.route.bean.ClientRouteFeatureVo;

import java.io.Serializable;
import java.util.List;

public interface IProductFeatureContract {

    interface IProductFeatureModel extends MvpModel , Serializable{
        List<ClientRouteFeatureVo> getRawData();
    }

    interface ProductFeatureView extends ComponentView{
        void addView(View v);
        void clearViews();
    }

    abstract class ProductFeaturePresenter extends ComponentHost<IProductFeatureModel , ProductFeatureView>{


        public ProductFeaturePresenter(IProductFeatureModel model){
            super(model);
        }

    }

}
