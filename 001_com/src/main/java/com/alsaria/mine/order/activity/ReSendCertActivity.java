/*
 * Opens the resend-SMS-voucher screen for one order and gives ReSendCertFragment either the order
 * id or the full response, along with the "from" extra that says which one was sent. The "from"
 * value decides both how the "order" extra is read and how it is written back into the fragment
 * arguments.
 */
package com.alsaria.mine.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.mine.R;
import com.alsaria.mine.order.fragment.ReSendCertFragment;

public class ReSendCertActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        Intent intent = this.getIntent();
        if (null == intent) {
            finish();
            return;
        }
        RopBaseOrderResponse orderDetailBean = null;
        String from = intent.getStringExtra("from");
        String orderId = null;
        // From the order list only an id string is passed. From an order detail the whole
        // RopBaseOrderResponse is expected, and the screen closes if it is missing. For any other
        // from value, both stay null.
        if ("VSTORDERLIST".equals(from)) {
            orderId = intent.getStringExtra("order");
        } else if ("VSTORDER".equals(from)) {
            orderDetailBean = (RopBaseOrderResponse) intent.getSerializableExtra("order");
            if (null == orderDetailBean) {
                finish();
                return;
            }
        }


        // The icon is shown here, but no click listener is set on it in this class.
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.showIcon();
        actionBarView.showTitle().setText("重发短信凭证");
        actionBarView.showMenuOne().setVisibility(View.INVISIBLE);

        ReSendCertFragment reSendCertFragment = new ReSendCertFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, reSendCertFragment);
        Bundle args = new Bundle();
        // Mirrors the read above: any from other than "VSTORDERLIST" puts the bean, which is null
        // unless from was "VSTORDER".
        if ("VSTORDERLIST".equals(from)) {
            args.putString("order", orderId);
        } else {
            args.putSerializable("order", orderDetailBean);
        }
        args.putString("from", from);
        reSendCertFragment.setArguments(args);

        transaction.commitAllowingStateLoss();
    }
}
