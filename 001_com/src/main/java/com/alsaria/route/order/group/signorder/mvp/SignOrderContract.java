/*
 * Host screen contract that form sections call into: beyond the choose-resource host, it supplies
 * a presenter of type T, the page scroll view, traveller list updates and contacts-permission
 * requests.
 */
package com.alsaria.route.order.group.signorder.mvp;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.alsaria.route.order.view.VerticalScrollView;

import java.util.List;

public interface SignOrderContract<T> extends ChooseResHostView {

    void setPersonList(List<PersonItem> personList);

    @Override
    void refresh();

    T getPresenter();

    VerticalScrollView getScrollView();

    void requestContactsPermission(int requestCode);
}
