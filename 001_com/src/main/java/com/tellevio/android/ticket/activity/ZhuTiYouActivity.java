/*
 * Sets up an action bar titled for themes with its first icon hidden, then hosts the theme
 * fragment, passing the intent's "bundle" extra as its arguments.
 */
package com.tellevio.android.ticket.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.ticket.fragment.ZhuTiYouFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 主题游界面
 * 
 */
public class ZhuTiYouActivity extends BaseFragMentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act);
        ZhuTiYouFragment frag = new ZhuTiYouFragment();
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getLeftIcon();
        TextView title = actionBarView.getTitleView();
        title.setText("主题");
        actionBarView.getFirstIcon().setVisibility(View.INVISIBLE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // finish() only schedules closing, so the rest of onCreate still runs with the null
        // bundle.
        if (bundle == null) {
            finish();
        }
        frag.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = manager.beginTransaction();
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation; otherwise an empty transaction is committed.
        if (savedInstanceState == null) {
            beginTransaction.add(R.id.content, frag);
        }
        beginTransaction.commit();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
}
