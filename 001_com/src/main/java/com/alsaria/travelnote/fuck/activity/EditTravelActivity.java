/*
 * Routable screen that wraps EditTravelFragment. It hands the fragment the launch "bundle" extra
 * as its arguments and forwards key presses and activity results to it.
 */
package com.alsaria.travelnote.fuck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.fragment.EditTravelFragment;

@Target(path = "/travelnote/EditTravelActivity")
public class EditTravelActivity extends SsoActivity {
	
	private EditTravelFragment editFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// The fragment is created and given its arguments before showFragment receives it along
		// with the saved state and layout.
		editFragment = new EditTravelFragment();
		Bundle extras = getIntent().getBundleExtra("bundle");
		editFragment.setArguments(extras);
		super.showFragment(savedInstanceState, editFragment, R.layout.activity_edit_travel_layout);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whenever the fragment exists, its answer is final for every key; the base handling runs
		// only when it is null.
		if (editFragment != null) {
			return editFragment.onKeyDown(keyCode, event);
		} 
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reaching this activity are passed on to the fragment after the base handling.
        super.onActivityResult(requestCode, resultCode, data);
        if (editFragment != null) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
