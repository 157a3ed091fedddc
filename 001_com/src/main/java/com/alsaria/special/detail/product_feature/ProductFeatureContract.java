/*
 * Defines the MVP contract of the product-feature screen: a presenter is built with the model that
 * supplies the features, then attached to a list view that it fills by clearing it and adding
 * child views in order.
 */
package com.alsaria.special.detail.product_feature;

import android.view.View;

import com.alsaria.android.foundation.framework.component.mvp.BaseModel;
import com.alsaria.android.foundation.framework.component.mvp.BasePresenter;
import com.alsaria.android.foundation.framework.component.mvp.BaseView;
import com.alsaria.special.model.ClientRouteFeatureVo;

import java.util.List;

public interface ProductFeatureContract {

    abstract class ProductFeaturePresenterBase extends BasePresenter<ProductFeatureView, ProductFeatureListView> {
        public ProductFeaturePresenterBase(ProductFeatureView productFeatureView) {
            super(productFeatureView);
        }

        /** The list view is inflated: the features can be shown in it. */
        public abstract void onViewReady();
    }

    interface ProductFeatureView extends BaseModel {

        /**
         * May return null; the presenter then leaves the list empty after clearing it.
         */
        List<ClientRouteFeatureVo> getFeatures();
    }

    interface ProductFeatureListView extends BaseView {
        void addFeatureView(View view);

        void clearFeatures();
    }

}
