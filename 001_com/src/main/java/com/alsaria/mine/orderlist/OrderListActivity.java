/*
 * Opens the order list screen: reads the launch bundle and builds an OrderListFragment from its
 * query type, source and title. The fragment is shown under a tag derived from the query type. The
 * back key is passed to the fragment before normal handling.
 */
package com.alsaria.mine.orderlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alsaria.android.account.pbc.login.SsoActivity;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;

@Target(path = "/mine/OrderListActivity")
public class OrderListActivity extends SsoActivity {

    private LvmmBaseFragment fragment;

    @Override
    @SuppressLint("all")
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String orderQueryType = "";
        String from = "";
        String actionBarTitle = "";
        if (null != bundle) {
            orderQueryType = bundle.getString("orderQueryType");
            String orderType = bundle.getString("ORDERTYPE");
            // A transport ORDERTYPE stands in for a missing orderQueryType, e.g. ORDERTYPE
            // "flight" becomes the query type.
            if(TextUtils.isEmpty(orderQueryType) && ListUtil.isTransportType(orderType)) {
                orderQueryType = orderType;
            }
            from = bundle.getString("from");
            actionBarTitle = bundle.getString("actionbar_title");
            fragment = OrderListFragment.newInstance(from, actionBarTitle, orderQueryType);
        } else {
            fragment = OrderListFragment.newInstance("", "", "");
        }
        String tag = ListTypeEnum.changeQueryToRequestParam(orderQueryType);
        // An empty query type maps to "ALL"; an unrecognised one maps to null, and the fixed tag
        // "is_order_state" is used instead.
        tag = StringUtils.isEmpty(tag) ? "is_order_state" : tag;
        super.initAndShowFragment(savedInstanceState, fragment, tag, R.layout.orderlist_container);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // goBack runs first and the event still reaches super, so default back handling is
            // kept, not replaced.
            if (null != fragment) {
                ((OrderListFragment) fragment).goBack();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
