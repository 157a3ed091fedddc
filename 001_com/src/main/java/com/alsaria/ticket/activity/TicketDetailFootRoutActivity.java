/*
 * Hosts TicketDetailFootRoutFragment in the shared container layout and passes it the intent's
 * "bundle" extra as its arguments. The title depends on that bundle's "from" value: "from_freedom"
 * gets one text, and any other value gets the fixed free-travel-package title. The right-hand
 * top-bar view is hidden.
 */
package com.alsaria.ticket.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.ticket.R;
import com.alsaria.ticket.fragment.TicketDetailFootRoutFragment;

public class TicketDetailFootRoutActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initTitleBar();
        showFootRoutFragment();
    }

    private void initTitleBar() {
        TopBarHelper helper = new TopBarHelper(this,true);
        helper.init();
        // The intent must carry a "bundle" extra, because it is dereferenced here to read "from".
        String from = getIntent().getBundleExtra("bundle").getString("from");
        if ("from_freedom".equals(from)) {
            helper.getTitleView().setText("");
        }else{
            helper.getTitleView().setText("此景点的自由行套餐");
        }
        helper.getRightView().setVisibility(View.INVISIBLE);
    }
    private void showFootRoutFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TicketDetailFootRoutFragment rout = new TicketDetailFootRoutFragment();
        rout.setArguments(getIntent().getBundleExtra("bundle"));
        // replace puts this fragment in place of whatever the container already holds.
        transaction.replace(R.id.fragment_container, rout);
        transaction.commit();
    }
}
