/*
 * Hosts the draft-list screen as one DraftFragment inside the SSO-aware base activity. It passes
 * the launching intent's "bundle" extra to the fragment as arguments and forwards activity results
 * and key presses to that fragment.
 */
package com.alsaria.travelnote.draft.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.draft.fragment.DraftFragment;

/**
 * @desc 旅行游记主页草稿箱界面
 */
@Target(path = "/travelnote/TravelDraftActivity")
public class TravelDraftActivity extends SsoActivity {

    private DraftFragment draftFragment;

    /**
     * super.onCreate is not called here directly, which the lint suppression covers. A new
     * fragment is built on every call, and its arguments are null when the intent carries no
     * "bundle" extra.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        draftFragment = new DraftFragment();
        draftFragment.setArguments(bundle);
        super.showFragment(savedInstanceState, draftFragment, R.layout.activity_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(draftFragment!=null){
            draftFragment.onActivityResult( requestCode, resultCode, data);
        }
    }
    /**
     * The fragment's return value is ignored, so the result always comes from the base activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(draftFragment!=null){
            draftFragment.onKeyDown(keyCode,event);
        }
        return super.onKeyDown(keyCode,event);
    }
}
