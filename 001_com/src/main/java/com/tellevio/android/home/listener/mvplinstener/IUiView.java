/*
 * Empty marker interface for view objects, which IPresenter extends alongside IBoModel.
 */
package com.tellevio.android.home.listener.mvplinstener;

public interface IUiView {
}
