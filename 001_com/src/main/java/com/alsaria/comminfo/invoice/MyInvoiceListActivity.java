/*
 * Hosts two invoice-list tabs over one fragment container. Each tab is backed by a
 * MyInvoiceListFragment that gets invoiceTabFlag "1" or "2" as its argument. onCreate builds both
 * fragments, hides the action bar and passes the first fragment and the layout to
 * initAndShowFragment. The title bar, search menu and tab strip are only set up inside the login
 * callback, so they stay hidden until that callback fires. Each tab click moves the underline and
 * bold weight and shows that tab's fragment, adding it to the container on first use.
 */
package com.alsaria.comminfo.invoice;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.account.pbc.login.LoginCallback;
import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.comminfo.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Target(path = "/comminfo/MyInvoiceListActivity")
public class MyInvoiceListActivity extends SsoActivity {

    private TextView traveledTab;
    private TextView travelingTab;
    private ImageView traveledLine;
    private ImageView travelingLine;
    private ActionBarView actionBar;
    private MyInvoiceListFragment traveledFragment;
    private MyInvoiceListFragment travelingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Both fragments are created up front so tab clicks can show and hide the same two
        // instances. Their bundles carry the tab flag that each fragment sends in its list and
        // cancel requests.
        traveledFragment = new MyInvoiceListFragment();
        travelingFragment = new MyInvoiceListFragment();

        Bundle bN1 = new Bundle();
        bN1.putString("invoiceTabFlag", "1");
        traveledFragment.setArguments(bN1);
        Bundle bN2 = new Bundle();
        bN2.putString("invoiceTabFlag", "2");
        travelingFragment.setArguments(bN2);

        // The callback never inspects resultCode, so the action bar and tabs are set up on any
        // login result. ensureDelegate runs before initTabs.
        this.setLoginCallback(new LoginCallback() {
            @Override
            public void onLoginResult(String resultCode) {
                ensureDelegate();
                initTabs();
            }
        });

        // The action bar stays hidden until ensureDelegate shows it from the login callback.
        actionBar = new ActionBarView(this, true);
        actionBar.hideActionBar();
        // Only the first-tab fragment is handed over here. The second is added to
        // R.id.fragment_container by its own tab click the first time that tab is tapped.
        super.initAndShowFragment(savedInstanceState, traveledFragment, "", R.layout.activity_my_invoice_list);
    }

    /**
     * Shows the action bar with the title, the icon and a search menu entry that opens
     * MyInvoiceSearchActivity.
     */
    private void ensureDelegate() {
        actionBar.showActionBar();
        actionBar.showTitle().setText("我的发票");
        actionBar.showIcon();
        actionBar.showMenuFour().setBackgroundResource(R.drawable.comminfo_search);
        actionBar.showMenuFour().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //搜索
                Intent intent = new Intent(MyInvoiceListActivity.this, MyInvoiceSearchActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Makes the tab strip visible and sets the starting state to match the fragment shown first:
     * the first tab is bold and underlined, and the second is normal with its line gone.
     */
    private void initTabs(){
        findViewById(R.id.top_layout).setVisibility(View.VISIBLE);
        traveledTab = (TextView) findViewById(R.id.traveled);
        travelingTab = (TextView) findViewById(R.id.traveling);
        traveledLine = (ImageView) findViewById(R.id.traveled_line);
        travelingLine = (ImageView) findViewById(R.id.traveling_line);

        traveledLine.setVisibility(View.VISIBLE);
        travelingLine.setVisibility(View.GONE);
        traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        traveledTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                traveledLine.setVisibility(View.VISIBLE);
                travelingLine.setVisibility(View.GONE);
                traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // isAdded keeps repeated clicks from adding the same fragment twice. The add
                // commits in its own transaction and the show/hide runs in a second one. Both use
                // commitAllowingStateLoss, so a click after the state is saved does not throw.
                if (!traveledFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, traveledFragment).commitAllowingStateLoss();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.show(traveledFragment);
                ft.hide(travelingFragment);
                ft.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        travelingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                traveledLine.setVisibility(View.GONE);
                travelingLine.setVisibility(View.VISIBLE);
                traveledTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                travelingTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                // Mirrors the first tab with the roles swapped. On the first click here, the
                // second fragment is added, then shown while the first is hidden.
                if (!travelingFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, travelingFragment).commitAllowingStateLoss();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.hide(traveledFragment);
                ft.show(travelingFragment);
                ft.commitAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
