/*
 * Shows a hotel order's detail by placing a MineHotelOrderDetailFragment in the container layout,
 * with the intent's "bundle" extra as its arguments. onCreate also creates the FloatingUtil and
 * initializes the MapViewBase singleton with this activity before committing the fragment. The
 * share() override shows that floating view and onDestroy dismisses it, so share() may only be
 * called after onCreate.
 */
package com.tellevio.android.order.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.Utils.FloatingUtil;
import com.tellevio.android.order.fragment.MineHotelOrderDetailFragment;
import com.tellevio.android.order.util.MapViewBase;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;

public class MineHotelOrderDetailActivity extends MineOrderDetailBaseActivity {

    MineHotelOrderDetailFragment hotelOrderDetailFragment;

    private FloatingUtil floatingUtil2;

    public MineHotelOrderDetailActivity() {
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        floatingUtil2 = new FloatingUtil(this);
        MapViewBase.getInstance().init(this);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        hotelOrderDetailFragment = new MineHotelOrderDetailFragment();
        t.replace(R.id.fragment_container, hotelOrderDetailFragment);
        Bundle argument = getIntent().getBundleExtra("bundle");
        hotelOrderDetailFragment.setArguments(argument);
        t.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here: the "WD067" event is recorded, the activity finishes, and
                // returning true stops the default key handling from also running.
                StatisticsUtil.onEvent(this, "WD067");
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void share() {
        floatingUtil2.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps onDestroy from failing if floatingUtil2 was never assigned.
        if (null != floatingUtil2) {
            floatingUtil2.dismiss();
        }
    }

}
