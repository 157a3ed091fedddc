/*
 * Reuses the address list to pick a single address and return it to the calling activity. After
 * the base class starts loading, this class reads the caller's arguments: a source tag and any
 * previously selected address numbers. It then sets a toolbar whose right-hand button is handled
 * by ToolbarListener. Item taps go to SelectItemListener. selectAddress keeps at most one selected
 * address number, and confirmSelection finishes the activity with the matching AddressItem.
 */
package com.tellevio.android.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.mine.commoninfo.ui.view.ISelectCommonInfoView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.LvmmToolBarView;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressInfoFragment extends MineCommonAddressInfoFragment implements ISelectCommonInfoView {
    String from;
    List<String> selectedIds = new ArrayList<>();

    public SelectAddressInfoFragment() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read after super has built the adapter and issued the request, so from and
        // selectedIds are not yet set during that setup.
        super.onActivityCreated(savedInstanceState);
        readArguments();
        initToolbar();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            from = arguments.getString("from");
            if (arguments.containsKey("selectedList") && arguments.getSerializable("selectedList") != null) {
                // Replaces the default empty list with the caller's. The cast is unchecked, so the
                // stored Serializable must really be a list of strings.
                selectedIds = (List<String>) arguments.getSerializable("selectedList");
            }
        }
    }

    private void initToolbar() {
        LvmmToolBarView toolbar = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolbar.setTitle("选择地址");
        toolbar.setRightText("完成");
        toolbar.setRightClickListener(new ToolbarListener(this));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_select_address_info;
    }

    @Override
    protected View.OnClickListener getAddClickListener() {
        return new AddClickListener(this);
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        adapter = new SelectAddressAdapter(this, context, addresses, R.layout.mine_common_address_item);
        adapter.setOnItemClickListener(new SelectItemListener(this));
        return adapter;
    }

    private void selectAddress(int position) {
        AddressItem address = addresses.get(position);
        // Clearing first makes the choice single: the new address number replaces any earlier one.
        selectedIds.clear();
        selectedIds.add(address.getAddressNo());
        // Redraws every row so the adapter can show the changed selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * 调用者可以通过 key="addressItem" 获得返回的 AddressItem
     */
    public void confirmSelection() {
        // Stays null if no loaded address matches. If several match, the last one in list order
        // wins. Either way, the value is put into the bundle.
        AddressItem address = null;
        for (AddressItem addressItem : addresses) {
            if (addressItem != null && selectedIds.contains(addressItem.getAddressNo())) {
                address = addressItem;
            }
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItem", address);
        // The result is nested under the intent extra key bundle, so the caller reads that bundle
        // first and then addressItem from it.
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void notifySelectionChanged() {

    }

}
