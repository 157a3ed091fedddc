/*
 * Hosts the customer service home screen. On first creation it puts a CustomerMainFragment, with
 * showBackIcon set to true, into the container. On both creation and new intents it checks for the
 * notification extra and, when it is present, opens the Qiyu service page.
 */
package com.alsaria.mine.customer_service.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.customer_service.ui.fragment.CustomerMainFragment;

/**
 * 客服中心Activity
 */
@Target(path = "/mine/CustomerMainActivity")
public class CustomerMainActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            CustomerMainFragment fragment = new CustomerMainFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("showBackIcon", true);
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }

        // 检查是否有七鱼相关 intent
        handleUnicornIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets handleUnicornIntent read the extras that just arrived rather
        // than those that started the activity.
        setIntent(intent);
        handleUnicornIntent();
    }

    private void handleUnicornIntent() {
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            QiyuServiceImpl.openService(this);
            // Swapping in an empty intent drops the extra, so a later call on this instance does
            // not open the service again.
            setIntent(new Intent());
        }
    }

}
