/*
 * List screen callbacks: replace or append items, show empty, show no more.
 */
package com.tellevio.android.mine.base.view.IBase;

import java.util.List;

public interface IListView<T> extends IBaseView {
    void showList(List<T> t);

    void appendList(List<T> t);

    void showEmpty();

    void showNoMore();
}
