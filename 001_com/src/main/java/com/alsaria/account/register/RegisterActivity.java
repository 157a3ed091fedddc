/*
 * Hosts a registration flow. onCreate puts the first step fragment into the content layout and
 * passes it the entry source and invitation code from the launching intent. The entry source also
 * sets fromSplash, which onKeyDown later uses to choose how the back key is handled. Without the
 * splash entry, back always asks the user to confirm leaving. From the splash, back is routed by
 * whichever step fragment is currently shown.
 */
package com.alsaria.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path = "/account/RegisterActivity")
public class RegisterActivity extends LvmmBaseActivity {


    /**
     * Set only in onCreate when the intent's registerFrom is "registerFromSplash"; read by
     * onKeyDown.
     */
    private boolean fromSplash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        String registerFrom = getIntent().getStringExtra("registerFrom");
        String invitationCode = getIntent().getStringExtra("invitationCode");
        AppLogger.logInfo("RegisterActivity data:" + registerFrom);
        RegisterStepFirstFragment step1 = new RegisterStepFirstFragment();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.register_contentLayout, step1);
        Bundle bundle = new Bundle();
        // Only the three known sources are copied into the arguments; a null or any other value
        // leaves registerFrom out of the bundle. For example, "registerFromHome" puts
        // "registerFromHome" in the bundle and leaves fromSplash false.
        if (registerFrom != null) {
            if (registerFrom.equals("registerFromLogin")) {
                bundle.putString("registerFrom", "registerFromLogin");
            } else if (registerFrom.equals("registerFromHome")) {
                bundle.putString("registerFrom", "registerFromHome");
            } else if ("registerFromSplash".equals(registerFrom)) {
                bundle.putString("registerFrom", "registerFromSplash");
                fromSplash = true;
            }
        }

        // The invitation code is put even when the extra is absent, in which case the key maps to
        // null.
        bundle.putString("invitationCode", invitationCode);
        // Arguments are attached before the transaction commits, so the fragment has them when it
        // is created.
        step1.setArguments(bundle);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar colour is set again after returning from another
        // screen.
        DisplayUtils.setStatusBarColor(this, R.color.color_ffffff);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity stays open until the dialog's
        // confirm calls onBackPressed.
        if (!fromSplash && keyCode == KeyEvent.KEYCODE_BACK) {
            showUnfinishedRegisterDialog();
            return true;
        } else if (fromSplash && keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.register_contentLayout);
            AppLogger.logDebugWithTag("GuideRegister", fragment.toString());

            // On the first step, back leaves registration for the main screen and finishes this
            // activity.
            if (fragment instanceof RegisterStepFirstFragment) {
                //跳主页
                SchemaRouter.openSchemaWithIntent(this, "app/MainActivity", new Intent());
                finish();
                return false;

            } else if (fragment instanceof RegisterStepTwoFragment || fragment instanceof RegisterStepThirdFragment) {
                // Steps two and three show the red-packet exit dialog; any other fragment falls
                // through and the key is consumed.
                showRedPacketExitDialog();
                return false;
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void showUnfinishedRegisterDialog() {

        RegisterDialog dialog = new RegisterDialog(this, "还差一步就完成注册了,确认返回吗？", new RegisterDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm runs the default back action that onKeyDown held back.
                onBackPressed();
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.getCancelButton().setText("");
        dialog.getConfirmButton().setText("");
        dialog.show();


    }


    private void showRedPacketExitDialog() {

        final CommonDialog dialog = new CommonDialog(this, null, "还差一点就领到红包啦，确认返回吗？",
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // The OK listener only reports the click to analytics; going back happens
                        // only through the cancel listener.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The dialog is dismissed before going back, then the click is recorded.
                dialog.dismiss();
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        dialog.setOkText("");
        dialog.setOkTextColor(getResources().getColor(R.color.color_ff8800));
        dialog.setCancelText("");
        dialog.setCancelTextColor(getResources().getColor(R.color.color_7d7d7d));
        dialog.show();


    }


}
