/*
 * Builds the settings screen and wires its rows: a switch tied to the login service, an about row,
 * a survey row, a logout row and a link to the system notification settings. onCreate fetches the
 * LoginModule from ServiceLocator and sets up the action bar. onCreateView inflates the layout,
 * binds listeners in initViews, then syncs the switch to the login state. Login results reach the
 * module through forwardActivityResult, which the hosting activity calls. onResume rewrites the
 * notification text each time the screen comes back, so changes made in system settings show up.
 */
package com.alsaria.mine.settings.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alsaria.account.logout.LogoutHelper;
import com.alsaria.android.account.pbc.contract.LoginModule;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.webview.WebViewHelper;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.NotificationUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.about.ui.activity.MoreAboutActivity;
import com.alsaria.mine.order.ui.view.MessageDialog;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 设置
 */

public class SettingFragment extends LvmmBaseFragment {
    private TextView go2Setting;
    private TextView notificationSetText;
    private View notifiLine;
    private TextView settingTip;
    private View settingTipSpace;
    private View notificationSet;
    private View rootView;
    /**
     * 开关
     */
    private ToggleButton pushToggle;
    /**
     * Obtained in onCreate. initViews, refreshSwitchState and the switch listener all read it, so
     * onCreate must run before onCreateView.
     */
    private LoginModule loginService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginService = ServiceLocator.getService(LoginModule.class);
        // Runs before the view exists and casts the host to LvmmBaseActivity, so hosting this
        // fragment in any other activity type throws ClassCastException here.
        setupActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned before initViews because the last lookups in initViews read from
        // this field, not from the passed view.
        rootView = inflater.inflate(R.layout.fragment_setting_layout, container, false);
        initViews(rootView);
        refreshSwitchState();
        return rootView;
    }

    private void initViews(View v) {
        pushToggle = (ToggleButton) v.findViewById(R.id.slipBtn);
        notificationSetText = (TextView) v.findViewById(R.id.notificationSetText);
        go2Setting = (TextView) v.findViewById(R.id.go2Setting);
        ((TextView) v.findViewById(R.id.set_aboutlvmm_nub))
                .setText(AppUtils.getVersionName(getActivity(), false) + "");
        // Turning the switch on starts a login when the user is logged out, and turning it off
        // ends the session through loginService.finish(). CompoundButton calls this listener only
        // when the checked state actually changes, so the setChecked calls below re-enter it only
        // on a real flip. For example, onLoginFailure moving the switch from true to false runs
        // the off branch and calls finish().
        pushToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SensorsDataInstrumented
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackEvent("", "");
                if (isChecked) {
                    try {
                        // If the package checked here is not installed, its download page is
                        // opened first. This does not stop the login step below.
                        if (!AppUtils.isAppInstalled(getActivity(), "com.sina.weibo")) {
                            WebViewHelper.openWeiboDownload(getActivity());
                        }
                        // When the user is already logged in, nothing else happens and the switch
                        // stays on.
                        if (!loginService.isLoggedIn()) {
                            loginService.startLogin(getActivity(), new LoginModule.LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    pushToggle.setChecked(true);
                                }

                                @Override
                                public void onLoginFailure() {
                                    pushToggle.setChecked(false);
                                }

                                @Override
                                public void onLoginCancel() {
                                    pushToggle.setChecked(false);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any exception from the install check or from starting the login is
                        // reported with a failure toast, and the switch is left checked.
                        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail,
                                "", 0);
                    }
                } else {
                    loginService.finish();
                    // The state is already false here, so this call does not fire the listener
                    // again.
                    pushToggle.setChecked(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Uses UserManager rather than the login module to decide whether the logout row is shown.
        // This is checked only once, when the view is created.
        if (!UserManager.isLoggedIn(getActivity())) {
            v.findViewById(R.id.txtSetLoginOut).setVisibility(View.GONE);
        }
        v.findViewById(R.id.set_aboutlvmm).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(), "");
                trackEvent("", "");
                Intent intent = new Intent();
                intent.setClass(getActivity(), MoreAboutActivity.class);
                getActivity().startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        v.findViewById(R.id.set_join).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                trackEvent("", "参与有奖问卷");
                Intent intent = new Intent();
                intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
                intent.putExtra("title", "");
                // The route is built as hybrid/WebViewActivity, and the page address and title
                // travel as intent extras.
                SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid" + "/" + "WebViewActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        v.findViewById(R.id.txtSetLoginOut).setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                trackEvent("", null);
                // Logging out needs confirmation; only the dialog's confirm button runs the
                // logout.
                MessageDialog dialog = new MessageDialog(getActivity(), "",
                        "您确认要退出登录吗?", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        Analytics.logEvent(getActivity(), "");
                        // Logout runs before onBackPressed, so the session is cleared before the
                        // settings screen is left.
                        LogoutHelper.logout(getActivity());
                        getActivity().onBackPressed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                dialog.setCancelText("");
                dialog.setOkText("");
                dialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        go2Setting.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NotificationUtils.openNotificationSettings(getActivity());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // These lookups use the rootView field, which onCreateView has already set to the same
        // view passed in as v.
        notificationSet = rootView.findViewById(R.id.notificationSet);
        settingTip = (TextView) rootView.findViewById(R.id.settingTip);
        settingTipSpace = rootView.findViewById(R.id.settingTip_space);
        notifiLine = rootView.findViewById(R.id.notifiLine);
    }

    /**
     * 初始化标题
     */
    private void setupActionBar() {
        // The back icon pops the host through onBackPressed. The extra menu slot is made
        // INVISIBLE, so it is hidden but still keeps its space in the bar.
        ActionBarView actionBarView = new ActionBarView(((LvmmBaseActivity) getActivity()), true);
        actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionBarView.showTitle().setText(getResources().getString(R.string.mine_setting));
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    /**
     * Posting to the switch defers setChecked until the view's message queue runs, after
     * onCreateView has returned. Because the listener is already attached, a posted change from
     * off to on runs its on branch. This only happens when the user was found logged in, so only
     * the install check takes place.
     */
    public void refreshSwitchState() {
        if (loginService.isLoggedIn()) {
            pushToggle.post(new Runnable() {
                @Override
                public void run() {
                    pushToggle.setChecked(true);
                }
            });
        } else {
            pushToggle.post(new Runnable() {
                @Override
                public void run() {
                    pushToggle.setChecked(false);
                }
            });
        }
    }

    /**
     * Hands the login module the results of activities it started. The call is skipped if onCreate
     * has not yet fetched the module.
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginService != null) {
            loginService.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the notification settings opened by go2Setting
        // updates the text without rebuilding the view.
        if (NotificationUtils.isNotificationEnabled(getActivity())) {
            go2Setting.setText("");
            notificationSetText.setText("您已开启通知栏消息");
        } else {
            go2Setting.setText("");
            notificationSetText.setText("");
        }
    }

    /**
     * Funnels this screen's click events into SensorsEventHelper with a fixed first argument.
     * Callers pass actionId and an optional label; the logout row passes null as the label.
     */
    private void trackEvent(String actionId, String label) {
        SensorsEventHelper.trackModuleClick("", actionId, label);
    }
}
