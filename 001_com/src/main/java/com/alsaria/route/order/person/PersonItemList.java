/*
 * Wraps a list of PersonItem entries, keeping the reference passed to the constructor and
 * returning that same reference from getPersonItems.
 */
package com.alsaria.route.order.person;

import com.alsaria.android.foundation.bean.PersonItem;

import java.util.List;

/**
 * 游客列表
 */
public class PersonItemList {
    private List<PersonItem> personItems;

    public PersonItemList(List<PersonItem> personItems) {
        this.personItems = personItems;
    }

    public List<PersonItem> getPersonItems() {
        return personItems;
    }
}
