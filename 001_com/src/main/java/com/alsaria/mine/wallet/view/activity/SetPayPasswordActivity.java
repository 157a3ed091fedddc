/*
 * Hosts SetPayPasswordFragment, giving it the Bundle from the "bundle" extra as its arguments.
 * Both the back key and back presses are passed to the fragment's onBackPressed.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.SetPayPasswordFragment;

/**
 * 设置支付密码.
 */

public class SetPayPasswordActivity extends LvmmBaseActivity {

    private SetPayPasswordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is created before the extra is checked, so the field is never null in the
        // back handlers.
        fragment = new SetPayPasswordFragment();

        Bundle arguments = getIntent().getBundleExtra("bundle");
        // Without the extra, the fragment is never added and the container stays empty.
        if (arguments == null) {
            return;
        }
        fragment.setArguments(arguments);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed and is consumed. Every other key falls through
        // to the default handling.
        return switch (keyCode) {
            case KeyEvent.KEYCODE_BACK -> {
                onBackPressed();
                yield true;
            }
            default -> super.onKeyDown(keyCode, event);
        };
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity does not finish itself on back.
        // What happens is left to the fragment.
        fragment.onBackPressed();
    }
}
