/*
 * Extends ViewHost with a loading toggle and a refresh request for the item presenters.
 */
package com.alsaria.route.order.group.chooseres.base;

import com.alsaria.route.order.group.base.lifecycle.ViewHost;

public interface ChooseResHostView extends ViewHost {

    void setLoading(boolean loading);

    void refresh();

}
