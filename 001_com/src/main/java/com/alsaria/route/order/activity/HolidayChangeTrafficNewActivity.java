/*
 * Shows the traffic-change screen by hosting HolidayChangeTrafficNewFragment in a generic
 * container layout. Callers build the launch Intent with createIntent, which packs every argument
 * into one Bundle under the "bundle" extra. onCreate reads that Bundle back and passes it
 * unchanged as the fragment's arguments, so the keys written in createIntent are exactly the keys
 * the fragment receives.
 */
package com.alsaria.route.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.order.fragment.HolidayChangeTrafficNewFragment;

import java.util.ArrayList;

public class HolidayChangeTrafficNewActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Removes the window's background drawable, leaving the inflated layout and fragment to
        // paint the screen.
        getWindow().setBackgroundDrawable(null);
        // If the Intent was not built by createIntent and has no "bundle" extra, this is null and
        // the fragment gets null arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        HolidayChangeTrafficNewFragment holidayChangeTrafficNewNewFragment = new HolidayChangeTrafficNewFragment();
        holidayChangeTrafficNewNewFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // There is no savedInstanceState check, so every onCreate, including recreation after a
        // configuration change, swaps in a fresh fragment.
        transaction.replace(R.id.fragment_container, holidayChangeTrafficNewNewFragment);
        transaction.commit();
    }

    /**
     * 将参数打包成 bundle 放入 Intent
     */
    public static Intent createIntent(final Context context,
                                      double[] price, int adultCount,
                                      int childCount, String productId, String date, int productNum, String productDestId, int trafficType,
                                      ArrayList<String> goodsIds,
                                      boolean changeTrafficFlag, ArrayList<String> recommendGoodsIds, String routeType,
                                      boolean autoPackTransport, boolean lineStructure,String shoppingUuid) {
        // Key spellings are mixed, for example "change_traffic_flag" beside "adultCount", and each
        // must match the key the receiver reads.
        Intent intent = new Intent(context, HolidayChangeTrafficNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDoubleArray("price", price);
        bundle.putInt("adultCount", adultCount);
        bundle.putInt("childCount", childCount);
        bundle.putString("productId", productId);
        bundle.putString("date", date);
        bundle.putInt("productNum", productNum);
        bundle.putString("productDestId", productDestId);
        bundle.putInt("trafficType", trafficType);
        bundle.putStringArrayList("goodsIds", goodsIds);
        bundle.putBoolean("change_traffic_flag", changeTrafficFlag);
        bundle.putStringArrayList("extra_recommend_goodsids", recommendGoodsIds);
        bundle.putString("routeType", routeType);
        bundle.putBoolean("autoPackTransport", autoPackTransport);
        bundle.putBoolean("lineStructure", lineStructure);
        bundle.putString("shoppingUuid",shoppingUuid);
        // The arguments are nested as one Bundle rather than flat extras, which is why onCreate
        // uses getBundleExtra("bundle").
        intent.putExtra("bundle", bundle);
        return intent;
    }

}
