/*
 * Callback for list screens: replace or append items, and mark when loading starts and ends.
 */
package com.alsaria.coupon.base.view.callback;

import java.util.List;

public interface ListCallback<T> {

    void showItems(List<T> items);

    void appendItems(List<T> items);

    void onLoadStart();

    void onLoadEnd();
}
