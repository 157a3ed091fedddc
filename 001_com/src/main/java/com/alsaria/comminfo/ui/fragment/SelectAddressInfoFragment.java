/*
 * Lets the user pick one saved delivery address and return it to the calling activity. It reuses
 * the parent's address list and adapter, and reads the calling source and any previously selected
 * ids from the fragment arguments. The choice is kept in selectedIds, which bind reads to draw
 * each row's check box. Tapping a row selects that address as the single choice, the edit icon
 * opens CommonAddressActivity, and the toolbar's right button calls loadData, which serializes the
 * chosen address to JSON and finishes the activity with RESULT_OK.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comminfo.R;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.comminfo.ui.activity.CommonAddressActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressInfoFragment extends MineCommonAddressInfoFragment{

    /**
     * Address numbers of the chosen address; selectAddress leaves exactly one, though the
     * arguments may supply a list of any size.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Value of the "from" argument, forwarded to the address editor in both add and edit mode.
     */
    private String fromSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_address_info;
    }

    @Override
    protected View.OnClickListener createAddClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Analytics.logEvent(context, "");
                // Opens the editor in add mode, with the same request code as the edit icon.
                Intent intent = new Intent(context, CommonAddressActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from",fromSource);
                intent.putExtra("bundle", bundle);
                SelectAddressInfoFragment.this.startActivityForResult(intent, 4098);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    @Override
    protected BaseRVAdapter createAdapter() {
        // Replaces the parent's adapter; rows show the name hint, name, mobile, joined address,
        // optional post code and a check box.
        addressAdapter = new BaseRVAdapter<AddressItem>(context, addresses, R.layout.mine_common_address_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position,AddressItem address) {
                // A non-empty name hint text gets its own view; such addresses are refused by
                // selectAddress.
                if (!StringUtils.isEmpty(address.getRecNameTxt())) {
                    holder.findView(R.id.tv_name_tip).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_name_tip, address.getRecNameTxt());
                } else {
                    holder.findView(R.id.tv_name_tip).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_name,address.getRecipientName());
                holder.setText(R.id.tv_mobile, address.getMobileNumber());
                // Province, city and street are joined with no separator, e.g. "A" + "B" + "C"
                // gives "ABC".
                holder.setText(R.id.tv_address, address.getProvince() + address.getCity() + address.getAddress());
                // The last row hides its divider.
                if (position == addresses.size() - 1) {
                    holder.findView(R.id.bottom_line).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.bottom_line).setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(address.getPostCode())) {
                    holder.findView(R.id.tv_post_code).setVisibility(View.GONE);
                } else {
                    TextView tvPostCode = (TextView) holder.findView(R.id.tv_post_code);
                    tvPostCode.setVisibility(View.VISIBLE);
                    tvPostCode.setText("" + address.getPostCode());
                }
                View.OnClickListener onEdit = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Analytics.logEvent(context, "");
                        Intent intent = new Intent(context, CommonAddressActivity.class);
                        Bundle b = new Bundle();
                        // Reads the list again at the position captured when the row was bound, so
                        // it relies on the list not changing in between.
                        AddressItem address = addresses.get(position);
                        b.putBoolean("isEdit", true);
                        b.putSerializable("address", address);
                        b.putString("from",fromSource);
                        intent.putExtra("bundle", b);
                        SelectAddressInfoFragment.this.startActivityForResult(intent, 4098);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                };
                holder.findView(R.id.iv_edit).setOnClickListener(onEdit);
                ImageView check = (ImageView) holder.findView(R.id.iv_check);
                // The check box state follows membership of the address number in selectedIds, and
                // the content description records that state as text on the view.
                if (selectedIds.contains(address.getAddressNo())) {
                    check.setImageResource(R.drawable.comm_checkbox_checked);
                    check.setContentDescription("1");
                } else {
                    check.setImageResource(R.drawable.comm_checkbox_nochcek);
                    check.setContentDescription("0");
                }
            }
        };
        addressAdapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A row tap only selects; editing happens through the edit icon alone.
                selectAddress(position);
            }
        });
        return addressAdapter;
    }

    // An address with a name hint text cannot be selected.
    private void selectAddress(int position) {
        // Clearing first replaces any earlier choice, so one id stays selected; redrawing every
        // row clears the old check mark.
        AddressItem address = addresses.get(position);
        if (StringUtils.isEmpty(address.getRecNameTxt())) {
            selectedIds.clear();
            selectedIds.add(address.getAddressNo());
            addressAdapter.notifyDataSetChanged();
        } else {
            // Otherwise only a toast appears and the selection is unchanged.
            Toast.makeText(context, "用户名不正确", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected String getTitle() {
        return "新增常用收件地址";
    }
    @Override
    public void showError(String msg) {
        // The incoming message is ignored; the same fixed empty-list text is always passed to the
        // base class.
        super.showError("亲，您还没有常用地址" + "\n" + "请点击上方的“新增常用收件地址”进行添加吧");
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the arguments first, then sets up the toolbar, which looks up its view in
        // rootView.
        initViews();
        initToolBar();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        fromSource = bundle.getString("from");
        // A missing or null "selectedList" keeps the empty default list; otherwise the argument's
        // list replaces it.
        if (bundle.containsKey("selectedList")) {
            if (bundle.getSerializable("selectedList") != null) {
                selectedIds = (List<String>) bundle.getSerializable("selectedList");
            }
        }
    }

    private void initToolBar() {
        LvmmToolBarView toolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        toolBarView.setTitle("选择收件地址");
        toolBarView.setRightText("");
        toolBarView.setTitleSize(18.0F);
        toolBarView.getRightView().setTextColor(getResources().getColor(R.color.color_666666));
        toolBarView.getRightView().setTextSize(14.0F);
        toolBarView.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The right button confirms: it returns the chosen address and closes the screen.
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public void loadData() {
        AddressItem resultAddress = null;
        // Scans every address and skips null entries; if several match, the last match is
        // returned.
        for (AddressItem address : addresses) {
            if (address != null && selectedIds.contains(address.getAddressNo())) {
                resultAddress = address;
            }
        }
        Intent intent=new Intent();
        Bundle bundle = new Bundle();
        // With no match, the bundle goes back empty but still with RESULT_OK, so the caller must
        // check for the key.
        if (resultAddress != null) {
            bundle.putString("transfre_address_item_2" , new Gson().toJson(resultAddress));
        }
        intent.putExtra("bundle",bundle);
        // Needs the fragment to be attached, since getActivity() is dereferenced directly.
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

}
