package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;

import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.RelevanceTravelProductFragment;

/**
 * 关联产品: the products a travel note being edited can be linked to, in one list fragment.
 */
public class RelevanceTravelProductActivity extends BaseTravelActivty {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        setContentView(R.layout.activity_relevance_travel_product_layout);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new RelevanceTravelProductFragment()).commit();
    }
}
