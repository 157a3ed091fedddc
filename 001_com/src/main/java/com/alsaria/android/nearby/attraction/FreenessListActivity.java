/*
 * Hosts FreedomListFragment in a container under an action bar with a fixed title and a hidden
 * right button. The intent's "bundle" extra is passed on as the fragment's arguments; if that
 * extra is missing, the fragment closes this activity.
 */
package com.alsaria.android.nearby.attraction;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.nearby.R;

public class FreenessListActivity extends LvmmBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setupActionBar();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        FreedomListFragment fragment = new FreedomListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment);
        // Arguments are attached before commit, so they are in place when the fragment's onCreate
        // reads them.
        fragment.setArguments(bundle);
        ft.commit();
    }

    private void setupActionBar() {
        ActionBarView headView = new ActionBarView(this, true);
        headView.init();
        headView.getTitleView().setText("自由行列表");
        headView.getRightView().setVisibility(View.INVISIBLE);
    }
}
