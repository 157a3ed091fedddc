/*
 * On callback, clears the delegate's fragments, resets its index to 0 and shows the given fragment
 * under its tag in a new transaction on the delegate's activity, then applies the primary_dark
 * colour. addFragment works on the delegate's shared transaction field, so it has to run after
 * beginTransaction and before the commit.
 */
package com.alsaria.account;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.user.LoginCallback;
import com.alsaria.android.foundation.utils.DisplayUtils;

class ShowFragmentLoginCallback implements LoginCallback {
    final SsoActivityDelegateImpl delegate;
    final LvmmBaseFragment fragment;
    final String tag;
    
    ShowFragmentLoginCallback(SsoActivityDelegateImpl outer, LvmmBaseFragment fragment, String tag) {
        this.delegate = outer;
        this.fragment = fragment;
        this.tag = tag;
    }
    
    @Override
    public void callback() {
        this.delegate.clearFragments();
        this.delegate.index = 0;
        android.support.v4.app.FragmentManager fragmentManager = this.delegate.activity.getSupportFragmentManager();
        this.delegate.transaction = fragmentManager.beginTransaction();
        this.delegate.addFragment(this.fragment, this.tag);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        this.delegate.transaction.commitAllowingStateLoss();
        DisplayUtils.setColor(this.delegate.activity, com.alsaria.account.R.color.primary_dark);
        return;
    }
}
