/*
 * Acts as the list view of the product-feature screen: onCreate builds the presenter with the host
 * as model and attaches itself, and onCreateView inflates a LinearLayout, asks the presenter to
 * render into it, then returns it.
 */
package com.alsaria.special.detail.product_feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.special.R;

public class ProductFeatureDetailFragment extends LvmmBaseFragment implements ProductFeatureContract.ProductFeatureListView {

    private ProductFeatureContract.ProductFeatureView host;
    private ProductFeatureContract.ProductFeaturePresenterBase presenter;
    private LinearLayout container;

    /**
     * Must be called before onCreate, since the presenter is built there with whatever host is set
     * at that moment.
     */
    public void setHost(ProductFeatureContract.ProductFeatureView host) {
        this.host = host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new ProductFeaturePresenter(host);
        this.presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        container = (LinearLayout) layoutInflater.inflate(R.layout.layout_product_detail_feature, viewGroup, false);
        // The container is assigned first so that the views added during rendering land in it;
        // they are laid out once the returned container is attached.
        this.presenter.onViewReady();
        return container;
    }

    @Override
    public void addFeatureView(View featureView) {
        // Views added while no container exists, before onCreateView, are dropped.
        if (container != null) {
            container.addView(featureView);
        }
    }

    @Override
    public void clearFeatures() {
        if (container != null) {
            container.removeAllViews();
        }
    }

}
