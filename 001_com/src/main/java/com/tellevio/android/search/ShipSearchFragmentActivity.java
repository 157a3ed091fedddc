/*
 * Shows the cruise search screen: a top bar with a back handler and a hidden right button, above a
 * BaseSearchFragment. The fragment's arguments are the caller's "bundle" extra tagged with from =
 * "from_ship". onResume and onPause report the same page code, YL006, so the statistics calls for
 * entering and leaving the page match.
 */
package com.tellevio.android.search;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.search.fragment.BaseSearchFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.TopBarHelper;

/**
 * 邮轮搜索
 */
public class ShipSearchFragmentActivity extends LvmmBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initTopBar();
        initFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 邮轮搜索
        StatisticsUtil.onPageResume(this, "YL006");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtil.onPagePause(this, "YL006");
    }

    private Bundle buildBundle() {
        Bundle data = getIntent().getBundleExtra("bundle");
        // A missing extra is replaced by an empty Bundle so that the "from" marker can still be
        // added.
        if (data == null) {
            data = new Bundle();
        }
        // The ticket and home search screens put from_ticket and from_v5_index under this same
        // key, so the value marks which entry opened the fragment.
        data.putString("from", "from_ship");
        return data;
    }

    private void initFragment() {
        BaseSearchFragment fragment = new BaseSearchFragment();
        fragment.setArguments(buildBundle());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing leaves only this fragment in the container. The tag is the same one the ticket
        // and holiday screens use.
        fragmentTransaction.replace(R.id.fragment_container, fragment, "ticketSeacherFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initTopBar() {
        TopBarHelper helper = new TopBarHelper(this, true);
        helper.getLeftButton().setOnClickListener(new ShipSearchBackClickListener(this));
        helper.getTitleView().setText("游轮搜索");
        // INVISIBLE rather than GONE keeps the right button's space in the top bar's layout.
        helper.getRightButton().setVisibility(View.INVISIBLE);
    }
}
