/*
 * Base for order detail screens. It owns one RedPocketFloat and drives it through the
 * CancelListener callbacks: onConfirm shows it, onResult installs its click listener, and onCancel
 * and onDestroy hide it.
 */
package com.alsaria.mine.order.activity;

import android.os.Bundle;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.order.callback.CancelListener;
import com.alsaria.mine.order.util.RedPocketFloat;

public class MineOrderDetailBaseActivity extends LvmmBaseActivity implements CancelListener {

    private RedPocketFloat presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; the null checks in onCancel and onDestroy cover calls that
        // arrive before this line has run.
        presenter = new RedPocketFloat(MineOrderDetailBaseActivity.this);
    }

    @Override
    public void onConfirm() {
        presenter.show();
    }

    @Override
    public void onResult(RedPocketFloat.PocketClickListener listener) {
        presenter.setListener(listener);
    }

    @Override
    public void onCancel() {
        if (presenter != null)
            presenter.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.hide();
    }
}
