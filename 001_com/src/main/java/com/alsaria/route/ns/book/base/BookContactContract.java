/*
 * Defines the contract between a contacts view and its presenter: the presenter registers itself
 * with the view, then loads lists shown as all or recent contacts.
 */
package com.alsaria.route.ns.book.base;

import com.alsaria.android.foundation.bean.PersonItem;

import java.util.List;

public interface BookContactContract {

    interface View2 {

        void setPresenter(Presenter presenter);

        void showContacts(List<PersonItem> contacts); // 展示所有联系人

        void showRecentContacts(List<PersonItem> contacts);
    }

    interface Presenter {

        void loadContacts(); //加载所有联系人

        void reloadContacts();
    }
}
