/*
 * Shows MineHistoryFragment as the only content of the container layout and reports page
 * statistics under the "WD125" page code on resume and pause, plus a "WD128" event on stop. Back
 * closes the activity directly, and other keys go to the base class.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.fragment.MineHistoryFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.StatisticsUtil;

public class MineHistoryActivity  extends LvmmBaseActivity {

    private MineHistoryFragment historyFragment;

    public MineHistoryActivity() {
        super();
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        historyFragment = new MineHistoryFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace clears whatever is in the container before this new fragment is added.
        fragmentTransaction.replace(R.id.fragment_container,historyFragment);
        fragmentTransaction.commit();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        StatisticsUtil.onResume(this, "WD125");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        StatisticsUtil.onPause(this, "WD125");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        StatisticsUtil.onEvent(this, "WD128");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Back is always handled here by finishing, so the base class never sees it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
