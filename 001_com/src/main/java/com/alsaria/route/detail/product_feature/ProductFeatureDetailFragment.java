/*
 * Shows the product features as a vertical stack of views built by the presenter. The model must
 * be set before onCreate, which creates the presenter with it. onCreateView then binds the
 * inflated root as the container before starting the presenter, so the views it adds land there.
 */
package com.alsaria.route.detail.product_feature;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.route.R;

public class ProductFeatureDetailFragment extends LvmmBaseFragment implements IProductFeatureContract.ProductFeatureView {

    private IProductFeatureContract.ProductFeaturePresenter presenter;
    private IProductFeatureContract.IProductFeatureModel model;
    private LinearLayout container;

    /**
     * Called by the host activity before the add transaction commits, or from its pre-create
     * callback on restore.
     */
    public void setModel(IProductFeatureContract.IProductFeatureModel model){
        this.model = model;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProductFeaturePresenterImpl(model);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_product_detail_feature, container, false);
        this.container = (LinearLayout)view;
        presenter.start();
        return view;
    }


    @Override
    public void addView(View v) {
        // Calls made before onCreateView, while container is still null, are dropped.
        if(container != null)
            container.addView(v);
    }

    @Override
    public void clearViews() {
        if(container != null)
            container.removeAllViews();
    }
}
