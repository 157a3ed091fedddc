/*
 * Shows a SelecteCityFragment as the whole screen, gives it the intent's "bundle" extra as
 * arguments, routes key presses to it and can play a slide-to-bottom exit animation.
 */
package com.alsaria.route.channel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.common.SelecteCityFragment;

@Target(path = "/route/HolidayOutsetCityActivity")
public class HolidayOutsetCityActivity extends LvmmBaseActivity {
    private SelecteCityFragment cityFragment;
    private boolean finishAnimFromTop;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        cityFragment = new SelecteCityFragment();
        // The intent must carry a "bundle" extra; it is used without a null check and becomes the
        // fragment's arguments.
        Bundle bd = getIntent().getBundleExtra("bundle");
        finishAnimFromTop = bd.getBoolean("finishAnimFromTop", false);
        cityFragment.setArguments(bd);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, cityFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the fragment exists, every key, Back included, is consumed here; the fragment's own
        // return value is ignored.
        if(cityFragment !=null){
            cityFragment.onKeyDown(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    public void finish() {
        super.finish();
        DisplayUtils.onActivityFinish(this);
        // overridePendingTransition takes effect only right after finish(), hence it follows
        // super.finish().
        if(finishAnimFromTop){
            overridePendingTransition(R.anim.foundation_anim_alpha_show, R.anim.foundation_anim_out_to_bottom);
        }
    }

}
