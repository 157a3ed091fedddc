/*
 * Hosts a content fragment in R.id.fragment_container. When the user is logged out and the
 * launching intent does not allow anonymous access, a login fragment is placed there first. The
 * login callback then swaps in the content fragment, notifies loginResultListener and restores the
 * status bar colour. initContent calls super.onCreate and setContentView itself, so it belongs in
 * the activity's creation step. Activity results go to whatever LoginProcessor was registered
 * through setLoginProcessor.
 */
package com.alsaria.account;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.login.LoginFragment;
import com.alsaria.account.login.LoginListener;
import com.alsaria.account.login.model.LoginCallback;
import com.alsaria.account.login.model.LoginProcessor;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.manager.login.LoginUserStore;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 未登录时先展示登录页，登录成功后再展示内容fragment的activity。
 */
public class SsoActivity extends LvmmBaseActivity implements LoginListener{

    /**
     * 返回登陆结果的监听
     */
    public interface LoginResultListener {
        /**
         * Receives an empty string each time notifyLoginSuccess runs, whether after a successful
         * login or when no login was needed.
         */
        void onLoginResult(String result);
    }

    /**
     * Set through setLoginProcessor; while null, onActivityResult only runs the base handling.
     */
    private LoginProcessor loginProcessor;

    protected LoginResultListener loginResultListener;

    /**
     * Becomes 1 while the login fragment is showing and 0 once its callback runs; the no-login
     * path never sets it, so a fresh instance reports its default of 0.
     */
    protected int loginState;

    public SsoActivity() {
        if (ClassVerifier.PREVENT_VERIFY) {}
    }

    /**
     * Same as the four-argument form with an empty tag, so the content fragment is placed without
     * a tag.
     */
    public void initContent(Bundle savedInstanceState
            , LvmmBaseFragment contentFragment, int contentId) {
        initContent(savedInstanceState, contentFragment, "", contentId);
    }

    /**
     * 支持不需登录即可访问的fragment
     * @param savedInstanceState
     * @param contentFragment 成功登陆或不需登陆时的内容
     * */
    public void initContent(Bundle savedInstanceState,
                            final LvmmBaseFragment contentFragment, final String tag, int contentId) {
        // Base creation and the layout come first because the transactions below replace into
        // R.id.fragment_container, which must exist in the contentId layout.
        super.onCreate(savedInstanceState);
        setContentView(contentId);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing "bundle" extra counts as not allowed, so login is then required.
        boolean allow = bundle != null && bundle.getBoolean("allowUnLogin");

        LogUtil.d("SsoActivity onCreate() allow:" + allow);

        // The login page is shown only when the user is logged out and allowUnLogin is not set; if
        // either condition fails, the content is shown directly.
        if (!LoginUserStore.isLoggedIn(this) && !allow) {

            DisplayUtils.setStatusBarColor(this, R.color.login_status_bar);

            LoginCallback loginCallback = new LoginCallback() {
                @Override
                public void callback() {
                    notifyLoginSuccess();
                    loginState = 0;
                    // A new transaction is needed because the field still holds the one already
                    // committed for the login fragment, and a committed transaction cannot be
                    // reused.
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    replaceFragment(contentFragment, tag);
                    // commitAllowingStateLoss lets the swap go through even if the callback
                    // arrives after state was saved, though the change may then be lost on
                    // restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    DisplayUtils.setStatusBarColor(SsoActivity.this, R.color.primary_dark);
                }
            };
            loginState = 1;
            LogUtil.d("SsoActivity onCreate() need login callback:" + loginCallback);
            LvmmBaseFragment loginFragment = new LoginFragment(loginCallback::callback);

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, loginFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            LogUtil.d("SsoActivity onCreate() success login ");
            notifyLoginSuccess();
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            replaceFragment(contentFragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shared by both branches of initContent and the login callback; each caller begins a
     * transaction here before replaceFragment and commits it afterwards.
     */
    FragmentTransaction fragmentTransaction;

    /**
     * An empty tag replaces without a tag; a non-empty tag is attached so the fragment can later
     * be found by it.
     */
    private void replaceFragment(LvmmBaseFragment contentFragment, String tag) {
        if (StringUtils.isEmpty(tag)) {
            fragmentTransaction.replace(R.id.fragment_container, contentFragment);
        } else {
            fragmentTransaction.replace(R.id.fragment_container, contentFragment, tag);
        }
    }

    private void notifyLoginSuccess() {
        // 通知登陆监听

        if (loginResultListener != null) {
            loginResultListener.onLoginResult("");
        }
    }

    @Override
    public void setLoginProcessor(LoginProcessor loginProcessor) {
        this.loginProcessor = loginProcessor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the registered processor after the base handling.
        if (loginProcessor != null) {
            loginProcessor.onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getLoginState() {
        return loginState;
    }

}
