package com.tellevio.android.listener.mvplinstener;

/**
 * Presenter，同时作为业务模型与 View 层接口。
 */
public interface IPresenter extends IBoModel, IUiView {

}
