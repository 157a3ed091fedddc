/*
 * Starts one of two login pages for the binding flow and shows it through a PageHost. It keeps the
 * cooperation channel and the access and refresh tokens, then passes them to whichever page it
 * creates. The setters and setNavigator must be called before openFastLogin, openBindMobileLogin
 * or goBack, because those methods read the fields at call time and call the navigator directly.
 */
package com.alsaria.account.binding.presenter;

import com.alsaria.account.binding.BindingContract;
import com.alsaria.account.binding.PageNavigator;
import com.alsaria.account.binding.view.AccountBoundMobileLoginFragment;
import com.alsaria.account.login.LoginFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

public class BindFlowController implements BindingContract.BindFlowView {

    private PageNavigator.PageHost navigator;
    private String cooperationChannel;
    private LvmmBaseActivity activity;
    private String accessToken;
    private String refreshToken;
    private BindingContract.BindFlowRegistry flowRegistry;

    /**
     * Registers itself with the registry inside the constructor. The registry therefore receives
     * this controller while the tokens, channel and navigator are all still null.
     */
    public BindFlowController(BindingContract.BindFlowRegistry registry, LvmmBaseActivity context) {
        this.flowRegistry = registry;
        this.activity = context;
        this.flowRegistry.onResult(this);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCooperationChannel(String cc) {
        this.cooperationChannel = cc;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public void openFastLogin() {
        // Reads the tokens and channel at this moment, so values set after this call do not reach
        // the fragment.
        LoginFragment fastFragment = new LoginFragment(true, accessToken, refreshToken, cooperationChannel);
        navigator.showFragment(fastFragment);
    }

    @Override
    public void openBindMobileLogin() {
        // Creates the fragment, then a presenter that drives it. The presenter receives copies of
        // the channel, tokens and navigator.
        AccountBoundMobileLoginFragment bindFragment =
                AccountBoundMobileLoginFragment.newInstance(cooperationChannel, accessToken, refreshToken);

        MobileBindPresenter presenter = new MobileBindPresenter(activity, bindFragment);
        presenter.setCooperationChannel(cooperationChannel);
        presenter.setAccessToken(accessToken);
        presenter.setRefreshToken(refreshToken);
        presenter.setNavigator(navigator);
        // Hands the presenter to the fragment through the BindView onResult contract. This happens
        // before the fragment is shown, so the fragment already has its presenter once it is on
        // screen.
        bindFragment.onResult(presenter);

        navigator.showFragment(bindFragment);
    }

    @Override
    public void goBack() {
        navigator.onBack();
    }

    public void setNavigator(PageNavigator.PageHost navigator) {
        this.navigator = navigator;
    }
}
