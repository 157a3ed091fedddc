package com.alsaria.hotel.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.PersonItem;

import java.util.List;

/**
 * The user's saved travellers (reply of the contact list).
 */
public class ContactModel extends BaseModel {

    private List<PersonItem> data;

    public List<PersonItem> getData() {
        return data;
    }
}
