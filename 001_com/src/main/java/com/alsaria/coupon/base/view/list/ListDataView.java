package com.alsaria.coupon.base.view.list;

import java.util.List;

/**
 * A paged list's view: the first page (again after a pull-down), each further page, an empty
 * first page, and the end of the pages.
 */
public interface ListDataView<T> {

    void onRefreshSuccess(List<T> list);

    void onLoadMoreSuccess(List<T> list);

    void onEmpty();

    void onNoMoreData();
}
