/*
 * Marker interface with no methods of its own that joins the model and view roles by extending
 * both IBoModel and IUiView.
 */
package com.tellevio.android.home.listener.mvplinstener;

public interface IPresenter extends IBoModel,IUiView {

}
