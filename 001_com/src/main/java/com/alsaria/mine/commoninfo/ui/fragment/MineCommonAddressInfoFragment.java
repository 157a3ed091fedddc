/*
 * Shows the user's saved addresses as one page of the common-info screen. It fills in the hooks of
 * MineCommonInfoBaseFragment: content type 257 makes the base load addresses, and this class
 * supplies the layout, adapter, add-button text, icon and click listener.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.mine.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 常用信息-常用地址Fragment
 *
 */
public class MineCommonAddressInfoFragment extends MineCommonInfoBaseFragment {

    /**
     * List handed to the adapter when it is built. It is refilled in place and never reassigned,
     * so the reference given to the adapter stays the one this class updates.
     */
    protected List<AddressItem> addresses = new ArrayList<>();
    protected BaseRVAdapter<AddressItem> addressAdapter;

    @Override protected int getContentType() {
        return 257;
    }

    @Override protected int getIconRes() {
        return R.drawable.add_address;
    }

    @Override protected String getTitle() {
        return "新增常用地址";
    }

    @Override protected View.OnClickListener createAddClickListener() {
        return new AddAddressClickListener(this);
    }

    @Override protected BaseRVAdapter createAdapter() {
        addressAdapter = new MineAddressAdapter(this, context, addresses, R.layout.mine_common_address_item);
        addressAdapter.setItemListener(new CommonAddressItemListener(this));
        return addressAdapter;
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_mine_address_info;
    }

    /**
     * Clears and refills the field list before telling the adapter, then ends the loading state
     * that loadData started.
     */
    @Override public void onAddressesLoaded(List<AddressItem> addresses) {
        this.addresses.clear();
        this.addresses.addAll(addresses);
        addressAdapter.updateData(addresses);
        loadingLayout.loadComplete();
    }

    /**
     * A request with code 4098 that returns RESULT_OK fetches the whole list again through the
     * base class.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
