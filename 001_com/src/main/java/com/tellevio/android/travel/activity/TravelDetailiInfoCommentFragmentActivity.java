/*
 * Hosts a comment screen without setting up a title bar of its own. onCreate creates a
 * TravelDetailiInfoCommentFragmentFragment, gives it the Bundle from the Intent extra "bundle" as
 * its arguments and places it in R.id.body. The back key is forwarded to the fragment before the
 * base class handles it.
 */
package com.tellevio.android.travel.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.fragment.TravelDetailiInfoCommentFragmentFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

/**
 * 评论
 */
public class TravelDetailiInfoCommentFragmentActivity extends BaseTravelActivty
{
    private TravelDetailiInfoCommentFragmentFragment commentFragment;

    public TravelDetailiInfoCommentFragmentActivity()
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
        setContentView(R.layout.microtravel_detail_comment_activity);
        commentFragment =  new TravelDetailiInfoCommentFragmentFragment();
        // getBundleExtra returns null when the extra is absent, and that null becomes the
        // fragment's arguments.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        commentFragment.setArguments(bundle);
        getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.body, commentFragment)
        .commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The fragment is called only when it has been assigned; the superclass result is
            // returned in every case.
            if(commentFragment!=null){
                commentFragment.onBackKey();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
