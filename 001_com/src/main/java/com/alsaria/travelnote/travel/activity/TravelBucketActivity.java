/*
 * Hosts TravelBucketFragment and passes the intent's "bundle" extra to it as arguments. While a
 * user is logged in, it forwards key presses to the fragment.
 */
package com.alsaria.travelnote.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.travel.fragment.TravelBucketFragment;

@Target(path = "/travelnote/TravelBucketActivity")
public class TravelBucketActivity extends SsoActivity {

    private TravelBucketFragment bucketFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        bucketFragment = new TravelBucketFragment();
        bucketFragment.setArguments(bundle);
        super.showFragment(savedInstanceState, bucketFragment, R.layout.activity_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no logged-in user, any key closes the screen. Returning false reports the key as
        // not handled, and the fragment never sees it.
        if (!UserManager.isLoggedIn(this)) {
            finish();
            return false;
        }
        if (bucketFragment != null) {
            // The fragment's return value is ignored; the activity's default key handling still
            // runs afterwards.
            bucketFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
