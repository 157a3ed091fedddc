/*
 * Empty marker interface implemented by HomeBoModel4Ctrip and V5IndexBoModel2 and extended by
 * IPresenter.
 */
package com.tellevio.android.home.listener.mvplinstener;

public interface IBoModel {

}
