/*
 * Lists the user's saved addresses inside MineCommonInfoBaseFragment and opens
 * CommonAddressActivity to add or edit one. The base class calls createAdapter while setting up
 * its views. Because getFragmentType returns 257, the base class then starts an address load whose
 * results arrive in showAddresses. That method refills the addresses list, which bind and the
 * item-click handler index into. Both the add button and a row tap launch the activity with
 * request code 4098. A RESULT_OK for that code calls refreshData, so the list reloads after an add
 * or an edit.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.CertUtils;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.comminfo.ui.activity.CommonAddressActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址信息列表
 */
public class MineCommonAddressInfoFragment extends MineCommonInfoBaseFragment {

    /**
     * The same list object is handed to the adapter and read by bind's last-row check and by item
     * clicks, so its order must match the adapter's rows.
     */
    protected List<AddressItem> addresses = new ArrayList<AddressItem>();

    protected BaseRVAdapter<AddressItem> addressAdapter;

    @Override
    protected View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reports the click to two trackers: ModuleClickStats through the base trackEvent,
                // and Analytics.
                trackEvent("", "新增常用地址");
                Analytics.trackEvent(context, "");
                Intent mineUserCommonInfo = new Intent(context, CommonAddressActivity.class);
                Bundle bundle = new Bundle();
                // For an add, the bundle is sent empty; the edit path below fills it with isEdit
                // and the selected address.
                mineUserCommonInfo.putExtra("bundle", bundle);
                // onActivityResult matches 4098 before reloading.
                startActivityForResult(mineUserCommonInfo, 4098);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        addressAdapter = new BaseRVAdapter<AddressItem>(context, addresses,
                R.layout.mine_common_address_item) {

            @Override
            public void bind(CommonViewHolder holder, int position, AddressItem addressItem) {
                // The name tip row appears only when getRecNameTxt has text, and is hidden
                // otherwise so a recycled row does not keep an old tip.
                if (!CertUtils.isEmpty(addressItem.getRecNameTxt())) {
                    holder.findView(R.id.tv_name_tip).setVisibility(View.VISIBLE);
                    holder.setText2(R.id.tv_name_tip, addressItem.getRecNameTxt());
                } else {
                    holder.findView(R.id.tv_name_tip).setVisibility(View.GONE);
                }
                // The check icon in the shared item layout is always hidden in this list.
                holder.findView(R.id.iv_check).setVisibility(View.GONE);
                holder.setText2(R.id.tv_name, addressItem.getRecipientName());
                // The mobile number and street address pass through CertUtils masking. Province
                // and city are shown unmasked and joined to the street with no separator.
                holder.setText2(R.id.tv_mobile, CertUtils.maskMobile(addressItem.getMobileNumber()));
                holder.setText2(R.id.tv_address, addressItem.getProvince() + addressItem.getCity() + CertUtils.maskAddress(addressItem.getAddress()));

                // The divider is hidden on the last row only; for example, with 3 addresses,
                // position 2 shows no bottom line.
                if (position == addresses.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                // 邮编
                if (TextUtils.isEmpty(addressItem.getPostCode())) {
                    holder.findView(R.id.tv_post_code).setVisibility(View.GONE);
                } else {
                    TextView txtView = (TextView) holder.findView(R.id.tv_post_code);
                    txtView.setVisibility(View.VISIBLE);
                    // Concatenating with a string literal makes the post code a String before
                    // setText.
                    txtView.setText("" + addressItem.getPostCode());
                }
            }
        };
        addressAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Analytics.trackEvent(context, "");
                Intent mineUserCommonInfo = new Intent(context, CommonAddressActivity.class);
                Bundle bundle = new Bundle();
                // The click position indexes addresses directly, which relies on that list holding
                // the adapter's current rows.
                AddressItem addressItem = addresses.get(position);
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("address", addressItem);
                mineUserCommonInfo.putExtra("bundle", bundle);
                startActivityForResult(mineUserCommonInfo, 4098);
            }
        });
        return addressAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_address_info;
    }

    @Override
    public void showAddresses(List<AddressItem> results) {
        // Refills the field's list in place so bind and the click handler see the new rows; the
        // adapter receives the same results through replaceAll2. A null results list would throw
        // at addAll.
        addresses.clear();
        addresses.addAll(results);
        addressAdapter.replaceAll2(results);
        // Hides the loading view that loadData showed.
        loadingLayout.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results launched with 4098 that come back with RESULT_OK reload the list; a
        // cancelled edit leaves it unchanged.
        if (requestCode == 4098 && resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    @Override
    protected int getFragmentType() {
        // In the base class's loadData, 257 selects loadAddresses.
        return 257;
    }

    @Override
    protected String getTitle() {
        return "新增常用地址";
    }
}
