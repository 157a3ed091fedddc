/*
 * Sets up the account-binding screen in one of two modes, chosen by an intent extra. In the normal
 * mode it shows a chooser fragment with the third-party account's name and avatar. It wires that
 * fragment to a BindFlowController, which holds the channel and both tokens and uses a
 * BindingController as its navigator. In force-bind mode it builds the mobile login fragment in
 * force-bind form with a MobileBindPresenter and hands the fragment to the controller through
 * setView instead of committing a transaction here. The back key follows the same mode split.
 */
package com.alsaria.account.binding.view;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.account.binding.presenter.BindFlowController;
import com.alsaria.account.binding.presenter.BindingController;
import com.alsaria.account.binding.presenter.MobileBindPresenter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class AccountBoundActivity extends LvmmBaseActivity {
    /**
     * Set once in onCreate; onKeyDown reads it to decide whether back closes the screen at once.
     */
    private boolean forceBindMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        final Bundle params = getIntent().getExtras();
        // Calling equals on the literal means a missing extra yields false rather than throwing,
        // so normal mode is the default.
        forceBindMode = "from_force_bind".equals(params.getString("PARM_FROM_FORCE_BIND"));
        BindingController controller = new BindingController(this);
        if (!forceBindMode) {
            String name = params.getString("PARAM_NAME");
            String headUrl = params.getString("PARAM_ICON");
            String channel = params.getString("PARAM_CHANNEL");
            String accessToken = params.getString("PARAM_ACCESSTOKEN");
            String refreshToken = params.getString("PARAM_REFRESHTOEKN");
            // On recreation the restored back stack is cleared inclusively before a fresh chooser
            // is added. Without this the stack would hold the restored entry plus the new one, and
            // the single-entry check in onKeyDown would pop instead of finishing.
            if (savedInstanceState != null) {
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            AccountBoundChooseFragment fragment = AccountBoundChooseFragment.newInstance(name, headUrl);
            // The flow controller keeps the fragment as its view; the tokens, channel and
            // navigator set next are what it needs for the later login or bind steps.
            BindFlowController bindFlowController = new BindFlowController(fragment, this);
            bindFlowController.setAccessToken(accessToken);
            bindFlowController.setCooperationChannel(channel);
            bindFlowController.setRefreshToken(refreshToken);
            bindFlowController.setNavigator(controller);
            ft.replace(R.id.fragment_container, fragment);
            // Adding the chooser to the back stack makes the count 1 on the first screen, which is
            // the case onKeyDown treats as "finish".
            ft.addToBackStack(null);
            ft.commit();
        } else {
            AccountBoundMobileLoginFragment fragment = AccountBoundMobileLoginFragment.newForceBindInstance();
            MobileBindPresenter presenter = new MobileBindPresenter(this, fragment);
            presenter.setNavigator(controller);
            fragment.onResult(presenter);
            controller.setView(fragment);
        }
    }

    /**
     * Back always sets result 1046 first. Force-bind finishes the activity. With a single back
     * stack entry, back also finishes the activity. Deeper stacks pop one screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1046);
            if (forceBindMode) {
                finish();
                return true;
            } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
                return true;
            } else {
                getSupportFragmentManager().popBackStack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the white status bar is applied again when returning from
        // screens that changed it.
        DisplayUtils.setStatusBarColor(this, R.color.color_ffffff);
    }
}
