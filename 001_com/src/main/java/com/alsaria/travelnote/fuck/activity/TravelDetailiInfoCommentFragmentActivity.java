/*
 * Hosts the comment fragment for a travel note inside R.id.body, passing the Intent's "bundle"
 * extra as its arguments, with no action bar setup here. On the back key the fragment is asked to
 * finish with a result before the base class handles the key.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoCommentFragmentFragment;

/**
 * 游记评论回复
 */
@Target(path = "/travelnote/TravelDetailiInfoCommentFragmentActivity")
public class TravelDetailiInfoCommentFragmentActivity extends BaseTravelActivty {

    private TravelDetailiInfoCommentFragmentFragment f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.microtravel_detail_comment_activity);

        f = new TravelDetailiInfoCommentFragmentFragment();
        // If the extra is missing, the fragment gets null arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        //把参数设置回fragment
        f.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, f).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && f != null) {
            f.finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

}
