/*
 * Hosts the travel-note comment screen. After setting up a titled bar, it creates a
 * TravelNotesCommentListFragment, passes the Bundle from the Intent extra "bundle" to it unchanged
 * as its arguments and places it in R.id.body. The back key is reported to the fragment first and
 * then handled by the base class.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelNotesCommentListFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;

/**
 * 评论游记
 */
public class TravelDetailiInfoCommentActivity extends BaseTravelActivty
{
    private TravelNotesCommentListFragment commentFragment;

    public TravelDetailiInfoCommentActivity()
    {
        super();
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_detaili_info_comment_activity);

        setupActionBar();

        commentFragment =  new TravelNotesCommentListFragment();
        // getBundleExtra returns null when no "bundle" extra was sent, in which case the fragment
        // gets null arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        commentFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().replace(R.id.body, commentFragment).commit();
    }

    /**
     * 设置标题栏
     */
    private void setupActionBar()
    {
        // The action bar is shown only when one exists; TopBarHelper is set up either way.
        if(getSupportActionBar() != null)
        {
            getSupportActionBar().show();
        }
        TopBarHelper topBar = new TopBarHelper(this,true);
        topBar.init();
        topBar.getTitleView().setText("评论游记");
        topBar.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK )
        {
            // The fragment hears about back before the superclass handles it, and the value
            // returned is always the superclass's result.
            commentFragment.onBackKey();
        }
        return super.onKeyDown(keyCode, event);
    }
}
