/*
 * Reuses the address page as a single-choice picker. After the base sets up and loads the list, it
 * reads the calling page and the preselected address numbers from the arguments, then gives the
 * toolbar a title and a done action. The stored address numbers decide which entry counts as
 * chosen. submitSelection finds the matching loaded address, places it in the result Intent and
 * closes the activity.
 */
package com.alsaria.mine.commoninfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.commoninfo.ui.view.InfoSelectorFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectAddressInfoFragment extends MineCommonAddressInfoFragment implements InfoSelectorFragment {

    String fromPage;
    /**
     * Address numbers of the chosen entries. It starts empty and may be replaced by the caller's
     * "selectedList" argument.
     */
    List<String> selectedAddressNos = new ArrayList<>();

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, so the list load has already started by the time the arguments are
        // read.
        readArguments();
        initToolbar();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromPage = arguments.getString("from");
            if (arguments.containsKey("selectedList")) {
                Serializable serializable = arguments.getSerializable("selectedList");
                if (serializable != null) {
                    // The cast is unchecked, so a non-string element would only fail later, when
                    // it is used.
                    selectedAddressNos = (List<String>) serializable;
                }
            }
        }
    }

    private void initToolbar() {
        LvmmToolBarView toolBarView =(LvmmToolBarView)rootView.findViewById(R.id.toolBar);
        toolBarView.setTitleText("选择地址");
        toolBarView.setRightText("完成");
        toolBarView.setRightClickListener(new SelectAddressToolBarListener(this));
    }

    @Override public void postSelection() {

    }

    public void submitSelection() {
        // Scans the loaded list. If several addresses match, the last one in list order is
        // returned; if none does, the bundle carries null under "addressItem".
        AddressItem address = null;
        for (AddressItem item : addresses) {
            if (item != null && selectedAddressNos.contains(item.getAddressNo())) {
                address = item;
            }
        }
        // The result is nested: the Intent's "bundle" extra holds a Bundle containing the address.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItem", address);
        intent.putExtra("bundle", bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override protected int getLayoutRes() {
        return R.layout.fragment_select_address_info;
    }

    @Override protected View.OnClickListener createAddClickListener() {
        return new SelectAddressAddClickListener(this);
    }

    @Override protected BaseRVAdapter createAdapter() {
        addressAdapter = new SelectAddressAdapter(this, context, addresses, R.layout.mine_common_address_item);
        addressAdapter.setItemListener(new SelectAddressItemListener(this));
        return addressAdapter;
    }

    // 单选：只保留当前选中的地址
    private void selectAddress(int index) {
        // Clearing first keeps at most one number. For example, picking index 2 after index 0
        // leaves only item 2's number, and then the adapter redraws every row.
        AddressItem item = addresses.get(index);
        selectedAddressNos.clear();
        selectedAddressNos.add(item.getAddressNo());
        addressAdapter.notifyDataSetChanged();
    }
}
