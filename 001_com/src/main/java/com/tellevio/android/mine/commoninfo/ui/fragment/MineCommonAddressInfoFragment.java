/*
 * Fills in the address variant of MineCommonInfoBaseFragment: type 257, which the base class
 * routes to the address request, plus the add button's title and icon, the layout and the adapter.
 * The adapter is built over the addresses list this class owns. When results arrive,
 * showAddressList replaces that list's contents and the adapter's data, then hides the loading
 * layout. Coming back from a child activity under request code 4098 with RESULT_OK reloads the
 * list.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 个人（地址）信息
 * 
 */
public class MineCommonAddressInfoFragment extends MineCommonInfoBaseFragment {
    /**
     * The same list instance is kept and refilled in place, so the adapter built in createAdapter
     * and subclasses that look items up by position see every refresh.
     */
    protected List<AddressItem> addresses = new ArrayList<>();
    protected BaseRVAdapter<AddressItem> adapter;

    public MineCommonAddressInfoFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected int getType() {
        return 257;
    }

    @Override
    protected int getTitleIcon() {
        return R.drawable.add_address;
    }

    @Override
    protected String getTitle() {
        return "新增常用地址";
    }

    @Override
    protected View.OnClickListener getAddClickListener() {
        return new AddressAddClickListener(this);
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        // Runs from the base class's showLoading, after onActivityCreated has set context, so
        // context is non-null here.
        adapter = new AddressAdapter(this, context, addresses, R.layout.mine_common_address_item);
        adapter.setOnItemClickListener(new AddressItemListener(this));
        return adapter;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine_address_info;
    }

    @Override
    public void showAddressList(List<AddressItem> list) {
        addresses.clear();
        addresses.addAll(list);
        // persons-style alignment: addresses already holds the same items before the adapter is
        // updated, so position lookups into addresses match the displayed rows.
        adapter.updateData(list);
        loadingLayout.hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }
}
