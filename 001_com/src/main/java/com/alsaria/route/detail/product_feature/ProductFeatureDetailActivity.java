/*
 * Hosts the product feature screen and also serves as its model: the feature list comes from the
 * launching intent's "data" extra, and the activity hands itself to the fragment that renders it.
 * A new fragment is added only on first creation; after a restore, the callback registered before
 * super.onCreate gives the recreated fragment this same model.
 */
package com.alsaria.route.detail.product_feature;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientRouteFeatureVo;

import java.util.ArrayList;
import java.util.List;

public class ProductFeatureDetailActivity extends LvmmBaseActivity implements IProductFeatureContract.IProductFeatureModel {

    ArrayList<ClientRouteFeatureVo> rawData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A fragment restored by the system is created inside super.onCreate, so it gets its model here.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle state) {
                if (f instanceof ProductFeatureDetailFragment)
                    ((ProductFeatureDetailFragment) f).setModel(ProductFeatureDetailActivity.this);
            }
        }, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_detail);
        LvmmToolBarView toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("产品特色");

        // Without extras, rawData stays null and the presenter then renders nothing.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            rawData = (ArrayList<ClientRouteFeatureVo>) bundle.getSerializable("data");
        // After a restore the fragment manager already holds the fragment, so adding another here
        // would stack a second copy.
        if (savedInstanceState != null)
            return;
        ProductFeatureDetailFragment productFeatureDetailFragment = new ProductFeatureDetailFragment();
        productFeatureDetailFragment.setModel(this);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, productFeatureDetailFragment).commit();
    }


    @Override
    public List<ClientRouteFeatureVo> getRawData() {
        // rawData is read again from the intent on every onCreate, whether restored or not.
        return rawData;
    }
}
