package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;

import java.util.List;

/**
 * The user's common contacts as the contact list request answers them.
 */
public class ContactModel extends BaseModel {
    private List<PersonItem> data;

    public List<PersonItem> getData() {
        return data;
    }
}
