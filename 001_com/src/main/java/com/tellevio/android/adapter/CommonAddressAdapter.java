/*
 * Shows saved delivery addresses and, in edit mode, lets the user pick one by tapping its row. The
 * selection is held as address numbers in selectedAddressNos rather than as positions, and getView
 * checks a row when its item's number is in that list. A tap goes through AddressItemClickListener
 * to selectAddress, which replaces the list with the tapped row's number and calls
 * notifyDataSetChanged so every visible row redraws its check box. The inflater comes from casting
 * context to Activity, so context must be an Activity.
 */
package com.tellevio.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.user.AddressItem;

import java.util.List;

public class CommonAddressAdapter extends BaseAdapter {

    private List<AddressItem> addressList;
    private Context context;
    private boolean editMode;
    private int leftPadding;
    
    /**
     * Must be non-null before getView or selectAddress runs, since both use it directly.
     */
    @SuppressLint("UseSparseArrays")
    public List<String> selectedAddressNos;

    @Override
    public int getCount() {
        return addressList == null ? 0 : addressList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressList != null ? addressList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the address.
        return position;
    }
    
    /**
     * 收货地址选择界面，增加选择按钮。此方法根据标志设置界面样式
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_address_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.mobileText = (TextView) convertView.findViewById(R.id.txtMobile);
            holder.addressText = (TextView) convertView.findViewById(R.id.txtDetailAddress);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imgAddressCheck);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            holder.editLayout = convertView.findViewById(R.id.edit_layout);
            
            holder.addressInfoLayout = (LinearLayout) convertView.findViewById(R.id.llAddressInfo);
            holder.addressMobileText = (TextView) convertView.findViewById(R.id.txtAddressMobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Outside edit mode the check box is hidden and the info block is shifted by leftPadding.
        // In edit mode each bind attaches a fresh listener holding the current position, so a
        // recycled row selects its new item rather than the old one.
        if (!editMode) {
            holder.checkImage.setVisibility(View.GONE);
            holder.addressInfoLayout.setPadding(leftPadding, 0, 0, 0);
        } else {
            holder.itemLayout.setOnClickListener(new AddressItemClickListener(this, position));
        }
        
        AddressItem item = addressList.get(position);
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        holder.nameText.setText(item.getRecipientName() + "");
        holder.mobileText.setText(item.getMobileNumber());
        // Province, city and address are joined with no separator between them.
        holder.addressText.setText(item.getProvince() + item.getCity() + item.getAddress());
        // Matching on address number keeps the right row checked even if the list order changes
        // between binds.
        if(selectedAddressNos.contains(item.getAddressNo())){
            holder.checkImage.setImageResource(R.drawable.checkbox_pressed);
        }
        else{
            holder.checkImage.setImageResource(R.drawable.checkbox_normal);
        }
        return convertView;
    }
    
    public final class ViewHolder {
        public TextView nameText;
        public TextView mobileText;
        public TextView addressText;
        
        //编辑状态时显示
        public ImageView checkImage; 
        public View itemLayout;
        public View editLayout;
        public LinearLayout addressInfoLayout; 
        public TextView addressMobileText;
    }
    
    public void selectAddress(int position){
        // Clearing before adding keeps at most one selected address, so a new tap replaces the old
        // choice.
        this.selectedAddressNos.clear();
        this.selectedAddressNos.add(addressList.get(position).getAddressNo());
        //唤醒数据适配器
        CommonAddressAdapter.this.notifyDataSetChanged();
    }

    /** 编辑状态下点一行即选中这个地址 */
    static class AddressItemClickListener implements View.OnClickListener {
        private final CommonAddressAdapter adapter;
        private final int position;

        AddressItemClickListener(CommonAddressAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            adapter.selectAddress(position);
        }
    }
}
