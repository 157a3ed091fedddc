/*
 * Reads the feature list passed in the launching intent under the key "data", keeps it as the
 * screen's model, and shows a fragment that renders it; the fragment reaches the list through
 * getFeatures on this activity.
 */
package com.alsaria.special.detail.product_feature;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.special.R;
import com.alsaria.special.model.ClientRouteFeatureVo;

import java.util.ArrayList;
import java.util.List;

public class ProductFeatureDetailActivity extends LvmmBaseActivity implements ProductFeatureContract.ProductFeatureView {

    private ArrayList<ClientRouteFeatureVo> features;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_detail);
        LvmmToolBarView toolBar = findViewById(R.id.toolBar);
        toolBar.setTitle("产品特色");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras the field stays null, so the presenter only clears the list and shows
            // nothing.
            features = (ArrayList<ClientRouteFeatureVo>) bundle.getSerializable("data");
        }

        ProductFeatureDetailFragment fragment = new ProductFeatureDetailFragment();
        // The host must be set before the transaction runs, because the fragment's onCreate hands
        // it to the presenter as its model.
        fragment.setHost(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();

    }

    @Override
    public List<ClientRouteFeatureVo> getFeatures() {
        return features;
    }
}
