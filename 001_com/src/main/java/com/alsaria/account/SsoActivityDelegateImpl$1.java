package com.alsaria.account;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.user.LoginCallback;
import com.alsaria.android.foundation.utils.DisplayUtils;

class SsoActivityDelegateImpl$1 implements LoginCallback {
    final SsoActivityDelegateImpl this$0;
    final LvmmBaseFragment val$fragment;
    final String val$tag;
    
    SsoActivityDelegateImpl$1(SsoActivityDelegateImpl outer, LvmmBaseFragment fragment, String tag) {
        this.this$0 = outer;
        this.val$fragment = fragment;
        this.val$tag = tag;
        return;
    }
    
    @Override
    public void callback() {
        this.this$0.clearFragments();
        this.this$0.index = 0;
        android.support.v4.app.FragmentManager fragmentManager = this.this$0.activity.getSupportFragmentManager();
        this.this$0.transaction = fragmentManager.beginTransaction();
        SsoActivityDelegateImpl delegateImpl = this.this$0;
        LvmmBaseFragment fragment = this.val$fragment;
        String tag = this.val$tag;
        delegateImpl.addFragment(fragment, tag);
        this.this$0.transaction.commitAllowingStateLoss();
        SsoActivityDelegateImpl owner = this.this$0;
        android.app.Activity activity = owner.activity;
        int colorRes = com.alsaria.account.R.color.primary_dark;
        DisplayUtils.setColor(activity, colorRes);
        return;
    }
}
