/*
 * Hosts a single ZhuTiYouFragment in the activity_container layout, under a top bar titled "主题"
 * whose right view is hidden. The "bundle" extra of the launching intent becomes the fragment's
 * arguments, so the fragment sees whatever the caller put there.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.ZhuTiYouFragment;

/**
 * 主题游
 */
public class ZhuTiYouActivity extends LvmmBaseActivity {

    public ZhuTiYouActivity() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        ZhuTiYouFragment fragment = new ZhuTiYouFragment();
        TopBarHelper topBarHelper = new TopBarHelper(this, true);
        topBarHelper.init();
        topBarHelper.getTitleView().setText("主题");
        topBarHelper.getRightView().setVisibility(View.INVISIBLE);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // finish() only schedules the close and does not return, so the code below still runs and
        // the fragment gets null arguments.
        if (bundle == null) {
            finish();
        }
        fragment.setArguments(bundle);
        // The fragment is added only on first creation, because on recreation the fragment manager
        // restores the earlier one; adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
}
