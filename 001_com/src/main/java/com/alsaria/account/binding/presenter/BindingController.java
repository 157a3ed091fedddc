package com.alsaria.account.binding.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.account.R;
import com.alsaria.account.binding.PageNavigator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;

/**
 * The binding screen's page host: each page replaces the one in the container and goes on the
 * back stack; back leaves the screen.
 */
public class BindingController implements PageNavigator.PageHost {

    private LvmmBaseActivity activity;

    public BindingController(LvmmBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBack() {
        activity.finish();
    }

    /**
     * The first page of forced binding.
     */
    public void setView(Fragment fragment) {
        showFragment(fragment);
    }
}
