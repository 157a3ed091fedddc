/*
 * Lets presenters swap fragments in the host activity and close it, through the activity passed at
 * construction.
 */
package com.tellevio.android.login.presenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.login.BasePresenter;
import com.alsaria.base.app.BaseActivity;

public class AccountBoundActivityPresenter implements BasePresenter.IBoundActivityPresenter{

    private BaseActivity activity;

    public AccountBoundActivityPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFragment(Fragment fragment){
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces whatever fills the container and records the step on the back stack, so Back
        // returns to the previous fragment.
        transaction.replace(R.id.accoutBoundContainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void finishActivity(){
        activity.finish();
    }
}
