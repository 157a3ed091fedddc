/*
 * Hosts OfflineTravelFragment in the shared container layout and passes on to it every activity
 * result that reaches this activity.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.OfflineTravelFragment;

@Target(path = "/travelnote/MineOfflineTravelActivity")
public class MineOfflineTravelActivity extends SsoActivity {
	private OfflineTravelFragment offlineFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_container);
		offlineFragment = new OfflineTravelFragment();

		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// replace puts the fragment into fragment_container of activity_container, displacing
		// anything already there.
		ft.replace(R.id.fragment_container, offlineFragment);
		ft.commit();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is created in onCreate, so results that arrive later go to it after the
        // base handling.
        if (offlineFragment != null) {
            offlineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
