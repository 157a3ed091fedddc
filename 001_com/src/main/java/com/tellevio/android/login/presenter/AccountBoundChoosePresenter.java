/*
 * Drives the account-binding choice screen, opening either the common login or the mobile login
 * fragment and passing both the same channel and token values. The constructor registers itself
 * with the view. The three value setters and setActivityPresenter must be called before either
 * open method, since those methods read the tokens and show the fragment through the activity
 * presenter.
 */
package com.tellevio.android.login.presenter;

import com.tellevio.android.fragment.LoginFragment;
import com.tellevio.android.login.BasePresenter;
import com.tellevio.android.login.ThirdAccountBoundContract;
import com.tellevio.android.login.view.AccountBoundMobileLoginFragment;
import com.alsaria.base.app.BaseActivity;

public class AccountBoundChoosePresenter implements ThirdAccountBoundContract.IAccountBoundChoosePresenter{

    private ThirdAccountBoundContract.IAccountBoundChooseView view;
    private BaseActivity activity;
    private BasePresenter.IBoundActivityPresenter activityPresenter;

    private String cooperationChannel;
    private String accessToken;
    private String refreshToken;

    public AccountBoundChoosePresenter(ThirdAccountBoundContract.IAccountBoundChooseView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
        // Registers with the view during construction, so the view holds this presenter before any
        // setter runs.
        view.setPresenter(this);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCooperationChannel(String cooperationChannel) {
        this.cooperationChannel = cooperationChannel;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public void openLoginFragment() {
        // LoginFragment gets the tokens through setters, while the mobile fragment below gets them
        // through newInstance.
        LoginFragment loginFragment = new LoginFragment(true);
        loginFragment.setAccessToken(accessToken);
        loginFragment.setRefreshToken(refreshToken);
        loginFragment.setCooperationChannel(cooperationChannel);
        activityPresenter.showFragment(loginFragment);

    }

    @Override
    public void openMobileLogin() {
        AccountBoundMobileLoginFragment fragment = AccountBoundMobileLoginFragment.newInstance(cooperationChannel, accessToken, refreshToken);
        // A new mobile presenter is built on each open and wired both ways: it gets the values and
        // the activity presenter, and the fragment is given it before being shown.
        AccountBoundMobileLoginPresenter mobileLoginPresenter = new AccountBoundMobileLoginPresenter(activity, fragment);
        mobileLoginPresenter.setCooperationChannel(cooperationChannel);
        mobileLoginPresenter.setAccessToken(accessToken);
        mobileLoginPresenter.setRefreshToken(refreshToken);
        mobileLoginPresenter.setActivityPresenter(activityPresenter);
        fragment.setPresenter(mobileLoginPresenter);
        activityPresenter.showFragment(fragment);
    }

    @Override
    public void handleBack() {
        // Back on the choice screen closes the whole activity rather than popping a fragment.
        activityPresenter.finishActivity();
    }

    public void setActivityPresenter(BasePresenter.IBoundActivityPresenter activityPresenter) {
        this.activityPresenter = activityPresenter;
    }
}
