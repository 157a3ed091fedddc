package com.alsaria.ship.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

import java.util.ArrayList;

/**
 * An insurance's detail on a cruise's order form ("productBranchId"): the app's insurance page
 * for those goods, which asks the server for the insurance's terms.
 */
public class ShipInsuranceDetailActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> goodsIds = new ArrayList<>();
        String branchId = getIntent().getStringExtra("productBranchId");
        if (branchId != null) {
            goodsIds.add(branchId);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("goodsIds", goodsIds);
        SchemaRouter.openSchemaWithIntent(this, "hybrid/InsuranceDialogWebViewActivity", intent);
        finish();
    }
}
