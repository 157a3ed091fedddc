package com.alsaria.comminfo.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.user.AddressItem;

import java.util.List;

/**
 * The user's common addresses as the address list request answers them.
 */
public class AddressModel extends BaseModel {
    private List<AddressItem> data;

    public List<AddressItem> getData() {
        return data;
    }
}
