/*
 * Hosts the travel-note comment list as the single fragment under a plain action bar. The Intent's
 * "bundle" extra becomes the fragment's arguments unchanged, and the back key lets the fragment
 * close with a result before the default key handling runs.
 */
package com.alsaria.travelnote.fuck.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.fragment.TravelNotesCommentListFragment;

/**
 * 游记评论回复
 */
@Target(path = "/travelnote/TravelDetailiInfoCommentActivity")
public class TravelDetailiInfoCommentActivity extends BaseTravelActivty {

    /**
     * Created in onCreate and used by onKeyDown; it is the only content placed in the body
     * container.
     */
    private TravelNotesCommentListFragment f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detaili_info_comment_activity);

        initActionBar();

        f = new TravelNotesCommentListFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        //把参数设置回fragment
        f.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.body, f).commit();
    }

    private void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        ActionBarView actionbarView = new ActionBarView(this, true);
        actionbarView.showIcon();

        actionbarView.showTitle().setText("");
        actionbarView.showMenuOne().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press calls closeWithResult and then still falls through to the base
        // handling, which carries on with the usual back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            f.closeWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

}
